/*
 * Generic contract for adding, listing, clearing and cursor-mapping stored records of model type
 * T.
 */
package velrilio.camerascaneapp.documentscanner.SQLite.ORM;

import android.content.Context;
import android.database.Cursor;

import java.util.List;

// T: Type of model
public interface InfoInterfaceORM <T> {
     void add(Context context, T arg);
     List<T> getAll(Context context);
     void clearAll(Context context);
     T cursorToObject(Cursor cursor);
}
