/*
 * Stores and reads scan history rows in one SQLite table. Each row holds the scanned text and its
 * date as TEXT beside an autoincrement id. Every public call builds its own DatabaseHelper from
 * the given context, opens the database, does one operation and closes the helper, so no
 * connection is kept between calls. getAll turns each cursor row into an InfoHistory through
 * cursorToObject, which reads columns by name and does not copy the id.
 */
package velrilio.camerascaneapp.documentscanner.SQLite.ORM;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import velrilio.camerascaneapp.documentscanner.Utils.InfoHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan history kept in its own SQLite table. Needs no context when built, so it can be created
 * before the activity's onCreate; each call opens the database with the context it is given.
 */
public class InfoHistoryORM implements InfoInterfaceORM<InfoHistory> {

    private static final String DATABASE_NAME = "qr_history.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; onCreate runs only when
     * the file has no table yet.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "history";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_CONTEXT = "context";
    private static final String COLUMN_DATE = "date";

    @Override
    public void add(Context context, InfoHistory arg) {
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_CONTEXT, arg.getContext());
        values.put(COLUMN_DATE, arg.getDate());
        db.insert(TABLE_NAME, null, values);
        helper.close();
    }

    /**
     * Oldest scan first.
     */
    @Override
    public List<InfoHistory> getAll(Context context) {
        List<InfoHistory> list = new ArrayList<>();
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // The autoincrement ids only grow, so ascending id order is insertion order and the oldest
        // scan comes first.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_ID + " ASC");
        while (cursor.moveToNext()) {
            list.add(cursorToObject(cursor));
        }
        cursor.close();
        helper.close();
        return list;
    }

    @Override
    public void clearAll(Context context) {
        DatabaseHelper helper = new DatabaseHelper(context);
        // A null where clause deletes every row, but the table stays and AUTOINCREMENT does not
        // reuse the old ids afterwards.
        helper.getWritableDatabase().delete(TABLE_NAME, null, null);
        helper.close();
    }

    @Override
    public InfoHistory cursorToObject(Cursor cursor) {
        InfoHistory infoHistory = new InfoHistory();
        // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent instead
        // of returning -1, so a cursor without these columns fails here.
        infoHistory.setContext(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CONTEXT)));
        infoHistory.setDate(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATE)));
        return infoHistory;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The id column exists only for ordering; add never sets it and cursorToObject never
            // reads it.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_CONTEXT + " TEXT, " + COLUMN_DATE + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
