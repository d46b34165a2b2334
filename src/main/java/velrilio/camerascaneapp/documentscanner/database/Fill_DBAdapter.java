/*
 * Keeps scanned-document records, saved signatures and per-page annotations in one local SQLite
 * file, Fill.db, with three tables: signatureOrder, documentDetail and AnnotationDetail. The
 * constructor builds DatabaseHelper, which creates or upgrades the schema, and open() then opens a
 * second, raw handle on the same file, which every query and update method uses, so open() must be
 * called first. Annotation rows point at their document through rec_id, which holds a
 * documentDetail id, and document rows are found either by that id or by docKey. Readers either
 * map rows into Info_Signature or Info_DocumentDetail by column position, or return a cursor
 * already moved to its first row. addNewDocumentDetails hands the new row id to other code through
 * the static Info_Constant.Rec_id.
 */
package velrilio.camerascaneapp.documentscanner.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.model.Info_DocumentDetail;
import velrilio.camerascaneapp.documentscanner.EditTool.model.Info_Signature;
import velrilio.camerascaneapp.documentscanner.EditTool.utils.Info_Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Fill_DBAdapter {


    //Signature Fill Table//
    public static final String tblSignature = "signatureOrder";
    /**
     * Column name shared by signatureOrder, where it identifies a saved signature, and by
     * documentDetail, where it holds the document's file name.
     */
    public static final String fileName = "fileName";

    /**
     * Column of AnnotationDetail that every add*Anno method fills with its matrx argument and that
     * getLatestSizeOfText and isTextAnno read back.
     */
    public static final String annotationProperty = "annoProperty";
    /**
     * Raw connection opened by open(); it stays null until then, and it is a different connection
     * from the one DBHelper owns, so both are closed in close().
     */
    private SQLiteDatabase db;
    // Fill Table Columns
    public static final String COLUMN_ID = "id";
    private final Context context;
    /**
     * Helper whose only visible job here is creating and upgrading the schema; the data methods go
     * through db instead.
     */
    private DatabaseHelper DBHelper;

    public static final String COLUMN_SIGN_TYPE = "signType";

    /**
     * Declared integer in onCreate but written and read as a string; SQLite stores each value with
     * its own type, so the text comes back unchanged.
     */
    public static final String COLUMN_TEXT = "text";

    /**
     * documentDetail column set by updateDocumentType and copied by clonerow; new rows get the
     * empty-string default from the schema.
     */
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_TEXT_COLOR = "textColor";
    public static final String COLUMN_FONT_FAMILY = "fontFamily";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_STATUS_COLOR = "statusColor";
    public static final String COLUMN_RECEIVER_EMAIL = "receiverEmail";
    public static final String COLUMN_SENDER_EMAIL = "senderEmail";
    public static final String COLUMN_EMAIL_MESSAGE = "emailMessage";
    public static final String COLUMN_DUE_DATE = "dueDate";
    public static final String COLUMN_REMAIN_DAYS = "remainDays";
    private final String DATABASE_NAME = "Fill.db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open of an existing
     * file.
     */
    private final int DATABASE_VERSION = 7;
    public static final String COLUMN_IS_EXPIRED = "isExpired";
    public static final String COLUMN_REMAIN_DUE_DATE = "remainDueDate";
    public static final String COLUMN_DOC_UPDATE_NOW = "docUpdateNow";

    /**
     * Written only when a non-empty value is passed to updateDocumentStatus, so an empty argument
     * keeps the stored value.
     */
    public static final String COLUMN_SHARE_DOC_ID = "shareDocId";

    //document detail table value//
    public static final String tblDocumentDetail = "documentDetail";
    /**
     * A value of 0 in this column is what getDocumentOfZeroPage selects on.
     */
    public static final String pageCount = "pageCount";
    public static final String isLoaded = "isLoaded";
    public static final String attachdate = "attach_date";
    public static final String rec_time = "rec_time";
    /**
     * AnnotationDetail column holding the documentDetail id an annotation belongs to; several
     * methods also have an int parameter with this same name, which shadows this constant inside
     * them.
     */
    public static final String rec_id = "rec_id";
    public static final String istblExport = "isExport";
    public static final String isDeleted = "isDeleted";
    /**
     * Constant name differs from its column name, textSize, which sits at position 8 in
     * documentDetail.
     */
    public static final String lastStoreTextSize = "textSize";
    public static final String COLUMN_IS_OWNER = "isOwner";
    public static final String COLUMN_DEEP_LINK = "deepLink";
    public static final String COLUMN_DOC_KEY = "docKey";
    public static final String COLUMN_LINK_ID = "linkId";
    public static final String COLUMN_ORIGIN_FILE_PATH = "originPath";

    //Annotation Table//
    public static final String tblAnnotationDetail = "AnnotationDetail";
    /**
     * Column name is PageNo; getAllAnno and getAnnoTypeforevent sort by it.
     */
    public static final String pdfPageNumber = "PageNo";

    public static final String annotationType = "annoType";
    /**
     * Only updateAnnotation writes this column; the add*Anno methods leave it null and store their
     * data in annoProperty.
     */
    public static final String pdfMatrix = "Matrix";

    /**
     * Placeholder only: the constructor replaces it with the parent directory the platform reports
     * for Fill.db, plus a trailing slash.
     */
    public String DB_PATH = "/data/data/velrilio.camerascaneapp.documentscanner/databases/";


    /**
     * Overwrites the Matrix column of the one annotation whose id matches; SQLite treats == the
     * same as =, and no row changes if the id is absent.
     */
    public void updateAnnotation(String matrix,int id){

        ContentValues values = new ContentValues();
        values.put(pdfMatrix, matrix);
        db.update(tblAnnotationDetail, values, COLUMN_ID + "==" + id, null);
    }

    /**
     * Replaces the stored property string of a single annotation, found by its own id rather than
     * by the document it belongs to.
     */
    public void updateannoProperty(int id, String annoProperty) {
        ContentValues values = new ContentValues();
        values.put(Fill_DBAdapter.annotationProperty, annoProperty);
        db.update(tblAnnotationDetail, values, COLUMN_ID + "==" + id, null);


    }

    /**
     * Renames a document row; the int argument is the documentDetail id, not an annotation id.
     */
    public void updateFilename(String filen,int rec_id){
        ContentValues values = new ContentValues();
        values.put(fileName, filen);
        db.update(tblDocumentDetail, values, COLUMN_ID + "==" + rec_id, null);
    }

    /**
     * Removes one annotation by its own id; the document row and other annotations stay.
     */
    public void deleteAnno(int idanno){

        db.delete(tblAnnotationDetail, COLUMN_ID + "==" + idanno, null);
    }


    /**
     * Removes every annotation whose rec_id equals the given document id, for example all
     * annotations placed on document 7.
     */
    public void deleteAllAnno(int recID){

        db.delete(tblAnnotationDetail, rec_id + "==" + recID, null);
    }

    /**
     * Copies the listed columns of the row with id 1 into a new row; since id is an integer
     * primary key the copy gets a fresh id, unlisted columns such as docKey and deepLink fall back
     * to their schema defaults, and nothing is inserted when id 1 does not exist.
     */
    public void clonerow(){

        db.execSQL("INSERT INTO "+tblDocumentDetail+"(" +fileName+", "+pageCount+", "+isLoaded+", "+istblExport+", " +attachdate+", "+rec_time+", "+isDeleted+", "+COLUMN_IS_OWNER+", "+COLUMN_TYPE+")" +
                " select " +fileName+", "+pageCount+", "+isLoaded+", "+istblExport+", " +attachdate+", "+rec_time+", "+isDeleted+", "+COLUMN_IS_OWNER+", "+COLUMN_TYPE+" FROM "+tblDocumentDetail+" WHERE "+COLUMN_ID+" = 1");
    }

    /**
     * Builds the helper before anything else so the file and its tables exist on disk when open()
     * later opens it directly.
     */
    public Fill_DBAdapter(Context ctx) {
        this.context = ctx;
        // Derives the directory from Context.getDatabasePath, e.g. a parent of /x/databases
        // becomes /x/databases/, so DB_PATH + DATABASE_NAME points at the helper's file.
        DB_PATH = ctx.getDatabasePath(DATABASE_NAME).getParent() + "/";
        DBHelper = new DatabaseHelper(context);
        // Opening writable forces onCreate or onUpgrade to run now rather than on first use.
        DBHelper.getWritableDatabase();
    }

    /**
     * Must run before any method that touches db; calling it again first closes the previous raw
     * handle so only one stays open.
     */
    public Fill_DBAdapter open() throws SQLException {

        try {

            File dbFile = new File(DB_PATH + DATABASE_NAME);
            if (db != null && db.isOpen()) {
                db.close();
            }
            // Flags without OPEN_READONLY open the file read-write, and NO_LOCALIZED_COLLATORS
            // skips setting up locale collation; without CREATE_IF_NECESSARY the file must already
            // exist, which the constructor ensures.
            db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(),
                    null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            DBHelper.getWritableDatabase();
        } catch (Exception e) {
            // Failures are printed, not thrown, so the caller gets this adapter back whether or
            // not db was opened.
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Releases both connections: the helper's and the raw one from open().
     */
    public void close() {
        if (DBHelper != null) {
            DBHelper.close();
        }
        if (db != null) {
            db.close();
        }
    }

    /**
     * This method is used to return the rows of signature table
     *
     * @return list which contains all data of signature table
     */
    public List<Info_Signature> getSignatures() {
        // Reads every row of signatureOrder in table order and maps each through
        // handleSignatureCursor; an empty table gives an empty list.
        List<Info_Signature> signatures = new ArrayList<>();
        Cursor fillCursor = db.rawQuery("select * from " + tblSignature, null /* selparams */);
        if (fillCursor != null && fillCursor.moveToFirst() && fillCursor.getCount() > 0) {
            do {
                signatures.add(handleSignatureCursor(fillCursor));
            } while (fillCursor.moveToNext());
        }
        return signatures;
    }

    /**
     * This method is used to insert signature parameter into signature table
     *
     * @param filenam signature filename
     */
    public void addSignature(String filenam, int signType, String text, int textColor, int fontFamily) {

        // Inserts a new row even if a signature with the same file name already exists; the id
        // comes from AUTOINCREMENT.
        ContentValues fillValue = new ContentValues();
        fillValue.put(fileName, filenam);
        fillValue.put(COLUMN_SIGN_TYPE, signType);
        fillValue.put(COLUMN_TEXT, text);
        fillValue.put(COLUMN_TEXT_COLOR, textColor);
        fillValue.put(COLUMN_FONT_FAMILY, fontFamily);
        db.insert(tblSignature, null, fillValue);
    }

    /**
     * Rows are matched by file name, so every row sharing that name is updated, while the file
     * name itself is left as it is.
     */
    public void updateSignature(String filenam, int signType, String text, int textColor, int fontFamily) {

        ContentValues fillValue = new ContentValues();
        fillValue.put(COLUMN_SIGN_TYPE, signType);
        fillValue.put(COLUMN_TEXT, text);
        fillValue.put(COLUMN_TEXT_COLOR, textColor);
        fillValue.put(COLUMN_FONT_FAMILY, fontFamily);
        db.update(tblSignature, fillValue, fileName + " = ?", new String[]{String.valueOf(filenam)});
    }

    /**
     * Returns the first row whose file name matches, mapped by handleSignatureCursor, and closes
     * the cursor before returning.
     */
    public Info_Signature getSignature(String filename) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + tblSignature + " WHERE " + fileName + " = ?", new String[]{String.valueOf(filename)});
        if (cursor != null) {
            cursor.moveToFirst();
            Info_Signature signature = handleSignatureCursor(cursor);
            if (cursor != null) {
                cursor.close();
            }
            return signature;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Positions follow the signatureOrder layout in onCreate: 0 id, 1 fileName, 2 signType, 3
     * text, 4 textColor, 5 fontFamily.
     */
    private Info_Signature handleSignatureCursor(Cursor cursor) {
        return new Info_Signature(cursor.getInt(0), cursor.getString(1),
                cursor.getInt(2), cursor.getString(3), cursor.getInt(4), cursor.getInt(5));
    }

    /**
     * This method is used to insert Signature information in Annotation table
     *
     * @param recid record id of the document
     * @param pageNo which page number in pdf user place signature
     * @param anntyp annotation type
     * @param matrx annotation property
     */
    public void addSignatureAnno(float recid, int pageNo, int anntyp, String matrx) {

        // The float record id goes into an integer-affinity column, so a whole value such as 12.0
        // is stored as integer 12 and still matches deleteAllAnno and getAllAnno for document 12.
        ContentValues fillValue = new ContentValues();
        fillValue.put(rec_id, recid);
        fillValue.put(pdfPageNumber, pageNo);
        fillValue.put(annotationType, anntyp);
        fillValue.put(annotationProperty, matrx);
        db.insert(tblAnnotationDetail, null, fillValue);
    }

    /**
     * This method is used to insert date anno information in Annotation table
     *
     * @param recid record id of the document
     * @param pageNo which page number in pdf user place date anno
     * @param anntyp annotation type
     * @param matrx annotation property
     */
    public void addDateAnno(float recid, int pageNo, int anntyp, String matrx) {

        // Writes the same four columns as addSignatureAnno; only the type value passed by the
        // caller tells a date annotation apart.
        ContentValues fillValue = new ContentValues();
        fillValue.put(rec_id, recid);
        fillValue.put(pdfPageNumber, pageNo);
        fillValue.put(annotationType, anntyp);
        fillValue.put(annotationProperty, matrx);
        db.insert(tblAnnotationDetail, null, fillValue);
    }

    // ---insert a document into the database---
    public void addNewDocumentDetails(String Filename, int pageCnt, int isLoad, int isExprt, String attachDate, String attachTime, String originFilePath, String isOwner) {

        // New documents always start with isDeleted 0; columns not set here, such as docKey or
        // status, take their schema defaults.
        ContentValues filValue = new ContentValues();
        filValue.put(fileName, Filename);
        filValue.put(pageCount, pageCnt);
        filValue.put(isLoaded, isLoad);
        filValue.put(istblExport, isExprt);
        filValue.put(attachdate, attachDate);
        filValue.put(rec_time, attachTime);
        filValue.put(isDeleted, 0);
        filValue.put(COLUMN_IS_OWNER, isOwner);
        filValue.put(COLUMN_ORIGIN_FILE_PATH, originFilePath);

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
        // value becomes the shared current document id.
        Info_Constant.Rec_id = db.insert(tblDocumentDetail, null, filValue);

    }

    /**
     * Sets the type string of the document row with this id.
     */
    public void updateDocumentType(long id, String type) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, type);
        db.update(tblDocumentDetail, values, COLUMN_ID + "==" + id, null);
    }

    /**
     * Stores a new page count; storing 0 makes the row show up in getDocumentOfZeroPage.
     */
    public void updatePageCount(long id, int pageCounts) {
        ContentValues values = new ContentValues();
        values.put(pageCount, pageCounts);
        db.update(tblDocumentDetail, values, COLUMN_ID + "==" + id, null);
    }

    /**
     * Looks the row up by docKey instead of id; shareDocId must not be null because isEmpty is
     * called on it.
     */
    public void updateDocumentStatus(String docKey, String status, String statusColor, String shareDocId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, status);
        values.put(COLUMN_STATUS_COLOR, statusColor);
        if (!shareDocId.isEmpty())
            values.put(COLUMN_SHARE_DOC_ID, shareDocId);
        db.update(tblDocumentDetail, values, COLUMN_DOC_KEY + "==?", new String[]{String.valueOf(docKey)});
    }

    /**
     * Same as the docKey overload but addressed by row id.
     */
    public void updateDocumentStatus(long id, String status, String statusColor, String shareDocId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, status);
        values.put(COLUMN_STATUS_COLOR, statusColor);
        if (!shareDocId.isEmpty())
            values.put(COLUMN_SHARE_DOC_ID, shareDocId);
        db.update(tblDocumentDetail, values, COLUMN_ID + "==" + id, null);

    }

    /**
     * Stores preformatted date and time strings for every row with this docKey.
     */
    public void updateTime(String docKey, String attachmentDate, String attachmentTime){
        ContentValues values = new ContentValues();
        values.put(attachdate, attachmentDate);
        values.put(rec_time, attachmentTime);
        db.update(tblDocumentDetail, values, COLUMN_DOC_KEY + "==?", new String[]{String.valueOf(docKey)});
    }

    /**
     * Splits one timestamp into the date and time strings produced by Info_Utils before storing
     * them, so both fields come from the same instant.
     */
    public void updateTime(String docKey, long timestamp){
        ContentValues values = new ContentValues();
        values.put(attachdate, Info_Utils.getDateForDbEntry(timestamp));
        values.put(rec_time, Info_Utils.getTimeForDbEntry(timestamp));
        db.update(tblDocumentDetail, values, COLUMN_DOC_KEY + "==?", new String[]{String.valueOf(docKey)});
    }

    /**
     * A due date of -1 means leave the stored due date unchanged; any other value, including 0, is
     * written.
     */
    public void setRequestSignatureData(long id, String receiverEmail, String message, long dueDate) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_RECEIVER_EMAIL, receiverEmail);
        values.put(COLUMN_EMAIL_MESSAGE, message);
        if (dueDate != -1) {
            values.put(COLUMN_DUE_DATE, dueDate);
        }
        db.update(tblDocumentDetail, values, COLUMN_ID + "==" + id, null);
    }

    /**
     * Empty strings leave the matching column as it is; at least one address must be non-empty,
     * since update rejects an empty ContentValues.
     */
    public void setEmails(long id, String receiverEmail, String senderEmail) {
        ContentValues values = new ContentValues();
        if (!receiverEmail.isEmpty())
            values.put(COLUMN_RECEIVER_EMAIL, receiverEmail);
        if (!senderEmail.isEmpty())
            values.put(COLUMN_SENDER_EMAIL, senderEmail);
        db.update(tblDocumentDetail, values, COLUMN_ID + "==" + id, null);
    }

    /**
     * Unlike setRequestSignatureData, this always writes the due date, -1 included.
     */
    public void setDueDate(long id, long dueDate) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DUE_DATE, dueDate);
        db.update(tblDocumentDetail, values, COLUMN_ID + "==" + id, null);
    }

    /**
     * True when one or more rows carry this docKey; the cursor is closed before returning.
     */
    public boolean isDocumentAvailable(String docKey) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + tblDocumentDetail + " WHERE " + COLUMN_DOC_KEY + " = ?", new String[]{String.valueOf(docKey)});
        boolean isAvailable = cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return isAvailable;
    }

    //for insert Icon annotation..
    public void addIconAnno(long recidImgPDF, int pageNo, int anntyp, String matrx) {

        // Stores an icon annotation against a document id given as a long; the columns match the
        // other add*Anno methods.
        ContentValues fillValue = new ContentValues();
        fillValue.put(rec_id, recidImgPDF);
        fillValue.put(pdfPageNumber, pageNo);
        fillValue.put(annotationType, anntyp);
        fillValue.put(annotationProperty, matrx);
        db.insert(tblAnnotationDetail, null, fillValue);
    }

    //for insert stamp annotation
    public void addStampAnno(long recidImgPDF, int pageNo, int anntyp, String matrx) {

        // Identical insert to addIconAnno; the caller's type value is what marks it as a stamp.
        ContentValues fillValue = new ContentValues();
        fillValue.put(rec_id, recidImgPDF);
        fillValue.put(pdfPageNumber, pageNo);
        fillValue.put(annotationType, anntyp);
        fillValue.put(annotationProperty, matrx);
        db.insert(tblAnnotationDetail, null, fillValue);
    }

    //update text size update in text box
    public void updateTextSize(float textSize, int rec_Id) {

        // Stores the last text size on the document row, not on an annotation.
        ContentValues values = new ContentValues();
        values.put(lastStoreTextSize, textSize);

        db.update(tblDocumentDetail, values, COLUMN_ID + "==" + rec_Id, null);
    }

    /**
     * Sets the originPath column of one document row.
     */
    public void updateOriginFilePath(int id, String path) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ORIGIN_FILE_PATH, path);
        db.update(tblDocumentDetail, values, COLUMN_ID + "==" + id, null);
    }

    /**
     * Writes the deep link, docKey and linkId together; after this the row no longer has an empty
     * deepLink, so getOldDocumentForUpload skips it.
     */
    public void updateShareLink(String docKey, String linkId, String shareLink, int id){
        ContentValues values = new ContentValues();
        values.put(COLUMN_DEEP_LINK, shareLink);
        values.put(COLUMN_DOC_KEY, docKey);
        values.put(COLUMN_LINK_ID, linkId);
        db.update(tblDocumentDetail, values, COLUMN_ID + "==" + id, null);
    }

    /**
     * Returns the linkId of the document row with this id, the same value
     * handleDocumentDetailCursor puts in fileId.
     */
    public String getFileId(long rec_Id) {
        Cursor cursor = db.rawQuery("SELECT " + COLUMN_LINK_ID + " FROM " + tblDocumentDetail + " WHERE " + COLUMN_ID + " = " + rec_Id, null);
        if (cursor != null) {
            cursor.moveToFirst();
            String fileId = cursor.getString(0);
            if (cursor != null) {
                cursor.close();
            }
            return fileId;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Sets the expiry flag and remaining days for every row sharing the docKey.
     */
    public void setIsExpired(String docKey, int days, int remainDays){
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_EXPIRED, days);
        values.put(COLUMN_REMAIN_DAYS, remainDays);
        db.update(tblDocumentDetail, values, COLUMN_DOC_KEY + "==?", new String[]{String.valueOf(docKey)});
    }
    /**
     * Leaves remainDays untouched; use the three-argument overload to change both.
     */
    public void setIsExpired(long rec_Id, int days){
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_EXPIRED, days);
        db.update(tblDocumentDetail, values, COLUMN_ID + "==" + rec_Id, null);
    }

    /**
     * Same as the docKey overload but for a single row id.
     */
    public void setIsExpired(long rec_Id, int days, int remainDays){
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_EXPIRED, days);
        values.put(COLUMN_REMAIN_DAYS, remainDays);
        db.update(tblDocumentDetail, values, COLUMN_ID + "==" + rec_Id, null);
    }

    /**
     * Stores the remaining due-date count for rows with this docKey.
     */
    public void setRemainDueDate(String docKey, int days){
        ContentValues values = new ContentValues();
        values.put(COLUMN_REMAIN_DUE_DATE, days);
        db.update(tblDocumentDetail, values, COLUMN_DOC_KEY + "==?", new String[]{String.valueOf(docKey)});
    }
    /**
     * Row-id variant of setRemainDueDate.
     */
    public void setRemainDueDate(long rec_Id, int days){
        ContentValues values = new ContentValues();
        values.put(COLUMN_REMAIN_DUE_DATE, days);
        db.update(tblDocumentDetail, values, COLUMN_ID + "==" + rec_Id, null);
    }

    /**
     * Stores the update flag on the document with this id.
     */
    public void setDocUpdateNow(long rec_Id, int newDown){
        ContentValues values = new ContentValues();
        values.put(COLUMN_DOC_UPDATE_NOW, newDown);
        db.update(tblDocumentDetail, values, COLUMN_ID + "==" + rec_Id, null);
    }

    /**
     * docKey variant of setDocUpdateNow.
     */
    public void setDocUpdateNow(String docKey, int newDown){
        ContentValues values = new ContentValues();
        values.put(COLUMN_DOC_UPDATE_NOW, newDown);
        db.update(tblDocumentDetail, values, COLUMN_DOC_KEY + "==?", new String[]{String.valueOf(docKey)});
    }


    /**
     * Selects the property string of the newest annotation of type 2 or 3 on the document, newest
     * meaning the highest id; the cursor is left on that row, or is empty when none exists, and
     * the caller closes it.
     */
    public Cursor getLatestSizeOfText(int recid) {
        Cursor cursor = db.rawQuery("select "+ annotationProperty +" from " + tblAnnotationDetail +
                " where " +rec_id+" == "+recid +
                " AND " +
                "("+annotationType + " == 2 OR " +annotationType + " == 3" +")" +
                " ORDER BY " + COLUMN_ID + " DESC LIMIT 1",null);

        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();

        return cursor;
    }

    public void updatePageLoad(int rec_Id){

        ContentValues values = new ContentValues();
        // Marks the document as loaded by setting isLoaded to 1; there is no path here that sets
        // it back to 0.
        values.put(isLoaded, 1);

        db.update(tblDocumentDetail, values, COLUMN_ID + "==" + rec_Id, null);
        db.update(tblDocumentDetail, values, COLUMN_ID + "==" + rec_Id, null);

    }

    /**
     * Stores date and time strings given by the caller for the row with this id.
     */
    public void updateDateTime(String date, String time, int rec_Id){

        ContentValues values = new ContentValues();
        values.put(attachdate, date);
        values.put(rec_time, time);

        db.update(tblDocumentDetail, values, COLUMN_ID + "==" + rec_Id, null);
    }

    /**
     * Timestamp variant that formats both parts through Info_Utils.
     */
    public void updateDateTime(long id, long timestamp){

        ContentValues values = new ContentValues();
        values.put(attachdate, Info_Utils.getDateForDbEntry(timestamp));
        values.put(rec_time, Info_Utils.getTimeForDbEntry(timestamp));

        db.update(tblDocumentDetail, values, COLUMN_ID + "==" + id, null);
    }


    /**
     * Stores the export state; getOldDocumentForUpload treats values 1 and 2 as exported.
     */
    public void updateExport(int rec_Id, int exportValue){

        ContentValues values = new ContentValues();
        values.put(istblExport, exportValue);

        db.update(tblDocumentDetail, values, COLUMN_ID + "==" + rec_Id, null);
    }


    /**
     *
     * @return filename of file which is open in editor
     */
    public Cursor getFileName( int rec_id) {

        // Column 0 of the result is fileName and column 1 is isExport; the parameter rec_id here
        // is the int id, shadowing the column-name constant.
        Cursor cursor = db.rawQuery("select " + fileName + ", " + istblExport + " from "
                + tblDocumentDetail + " where " + COLUMN_ID + " == " + rec_id, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;

    }

    /**
     * Returns a cursor over the isLoaded value of one document, moved to its first row.
     */
    public Cursor getPageLoadValue(int rec_Id){
        Cursor cursor = db.rawQuery("select " + isLoaded + " from "
                + tblDocumentDetail + " where " + COLUMN_ID + " == " + rec_Id, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }





    /**
     * isOwner is stored as text with default "1", so read it with getString.
     */
    public Cursor getOwnerInfo( int rec_id) {

        Cursor cursor = db.rawQuery("select " + COLUMN_IS_OWNER + " from "
                + tblDocumentDetail + " where " + COLUMN_ID + " == " + rec_id, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;

    }

    /**
     * Given an annotation id, returns the document id it belongs to in column 0.
     */
    public Cursor getRecId(int pdfID) {

        Cursor cursor = db.rawQuery("select " + rec_id + " from "
                + tblAnnotationDetail + " where " + COLUMN_ID + " == " + pdfID, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Rows come back in AnnotationDetail order, 0 id, 1 rec_id, 2 PageNo, 3 Matrix, 4 annoType, 5
     * annoProperty, sorted by page number.
     */
    public Cursor getAllAnno(long reccID) {
        Cursor cursor = db.rawQuery("select * from "+ tblAnnotationDetail
                +" where "+rec_id+" == "+ reccID +
                " ORDER by " + pdfPageNumber,null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }
    /**
     * This method is used to return  annotation type information from annotation table
     *
     *
     * @return cursor of distinct annotation types
     */
    public Cursor getAnnoTypeforevent(int recidno){

        // Yields one row per annotation type used in the document.
        Cursor cursor = db.rawQuery("select DISTINCT " + annotationType + " from "
                + tblAnnotationDetail  + " where "+rec_id+" == "+recidno +
                " ORDER by " + pdfPageNumber,null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }


    /**
     *
     * @param resID is the id of selected annotation on pdf
     * @return cursor of annotation table
     */
    public Cursor isTextAnno(int resID){
        // Column 0 is the type and column 1 the property string; on a new cursor moveToNext lands
        // on the first row just as moveToFirst would.
        Cursor cursor = db.rawQuery("select " + annotationType + ","+annotationProperty + " from " + tblAnnotationDetail
                + " where " + COLUMN_ID + " == " + resID, null);

        if (cursor == null) {
            return null;
        }
        cursor.moveToNext();

        return cursor;

    }


    /**
     * Returns only the type of one annotation, found by its own id.
     */
    public Cursor getAnnoType(int resID){

        Cursor cursor = db.rawQuery("select " + annotationType + " from "
                + tblAnnotationDetail  + " where "+COLUMN_ID+" == "+resID,null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }


    /**
     * Reads the textSize column of one document row.
     */
    public Cursor getTextSize(int rec_id) {

        Cursor cursor = db.rawQuery("select " + lastStoreTextSize + " from "
                + tblDocumentDetail + " where " + COLUMN_ID + " == " + rec_id, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;

    }



    /**
     * Despite the parameter name, this looks up a signatureOrder row by its id.
     */
    public Cursor getTextColor(int recId) {

        Cursor cursor = db.rawQuery("select " + COLUMN_TEXT_COLOR + " from "
                + tblSignature + " where " + COLUMN_ID + " == " + recId, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;

    }

    /**
     * Highest id in AnnotationDetail, usually the annotation inserted last; the cursor is empty
     * when the table has no rows.
     */
    public Cursor getLastID(){
        Cursor cursor = db.rawQuery("SELECT " + COLUMN_ID + " FROM " + tblAnnotationDetail + " ORDER BY " + COLUMN_ID + " DESC LIMIT 1", null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Same lookup on documentDetail; its id has no AUTOINCREMENT, so after the top row is deleted
     * the next insert can reuse that id.
     */
    public Cursor getDetailLastID(){
        Cursor cursor = db.rawQuery("SELECT " + COLUMN_ID + " FROM " + tblDocumentDetail + " ORDER BY " + COLUMN_ID + " DESC LIMIT 1", null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * method to clear the table
     *
     * @param delFromTableName table name which data are deleted
     */
    public void cleartable(String delFromTableName) {
        // Deletes all rows of the named table but keeps the table; pass one of the table
        // constants, e.g. tblAnnotationDetail.
        db.execSQL("DELETE FROM " + delFromTableName);
    }

    /**
     * Returns every signature row in a cursor moved to its first row; getSignatures gives the same
     * rows as objects.
     */
    public Cursor getAllSignature() {
        Cursor cursor = db.rawQuery("select * from " + tblSignature, null /* selparams */);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Deletes one signature by its AUTOINCREMENT id, which is never handed out again.
     */
    public void removeSignature(int id) {
        db.delete(Fill_DBAdapter.tblSignature, Fill_DBAdapter.COLUMN_ID + " == " + id, null);
    }

    /**
     * Maps the document row with this id through handleDocumentDetailCursor and closes the cursor.
     */
    public Info_DocumentDetail getDocumentDetail(long id) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + tblDocumentDetail + " WHERE " + COLUMN_ID + " = " + id, null);
        if (cursor != null) {
            cursor.moveToFirst();
            Info_DocumentDetail detail = handleDocumentDetailCursor(cursor);
            if (cursor != null) {
                cursor.close();
            }
            return detail;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    public List<Info_DocumentDetail> getDoneDocuments() {
        return null;
    }

    public List<Info_DocumentDetail> getDocumentsForOthers() {
        return null;
    }

    public List<Info_DocumentDetail> getDocumentsForMe() {
        return null;
    }

    public List<Info_DocumentDetail> getAllDocumentDetail() {
        return null;
    }

    public List<Info_DocumentDetail> getOldDocumentForUpload(){
        List<Info_DocumentDetail> documentDetails = new ArrayList<>();
        if(db != null) {
            // Picks documents exported with value 1 or 2 whose deepLink is still the empty
            // default; rows where deepLink is NULL do not match.
            Cursor cursor = db.rawQuery("SELECT * FROM " + tblDocumentDetail + " WHERE (" + istblExport + " = 1 OR " + istblExport + " = 2) AND " + COLUMN_DEEP_LINK + " = \"\"", null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    do {
                        documentDetails.add(handleDocumentDetailCursor(cursor));
                    } while (cursor.moveToNext());
                }
            }
        }
        return documentDetails;
    }

    public List<Info_DocumentDetail> getDocumentOfZeroPage(){
        List<Info_DocumentDetail> documentDetails = new ArrayList<>();
        if(db != null) {
            // Rows with a NULL page count are not returned, only those holding 0.
            Cursor cursor = db.rawQuery("SELECT * FROM " + tblDocumentDetail + " WHERE " + pageCount + " = 0", null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    do {
                        documentDetails.add(handleDocumentDetailCursor(cursor));
                    } while (cursor.moveToNext());
                }
            }
        }
        return documentDetails;
    }

    /**
     * Returns the id of the first row with this docKey; a row with that key is expected to exist.
     */
    public int getRecIdFromDocKey(String docKey) {
        Cursor cursor = db.rawQuery("SELECT " + COLUMN_ID + " FROM " + tblDocumentDetail + " WHERE " + COLUMN_DOC_KEY + " = ?", new String[]{String.valueOf(docKey)});
        if (cursor != null) {
            cursor.moveToFirst();
            int rec_Id = cursor.getInt(0);
            if (cursor != null) {
                cursor.close();
            }
            return rec_Id;
        }
        if (cursor != null) {
            cursor.close();
        }
        return 0;
    }

    /**
     * Removes only the document row; its annotations stay until deleteAllAnno is called with the
     * same id.
     */
    public  void deleteDocumentPermanent(long id) {
        db.delete(tblDocumentDetail, COLUMN_ID + " == " + id, null);
    }

    /**
     * Positions follow the documentDetail layout in onCreate, 0 id through 25 remainDays; columns
     * 3 isLoaded, 7 isDeleted and 8 textSize are not mapped, and adding a column before position
     * 25 there shifts every later index here.
     */
    private Info_DocumentDetail handleDocumentDetailCursor(Cursor cursor){
        Info_DocumentDetail cabinet = new Info_DocumentDetail();
        cabinet.rec_id = cursor.getInt(0);
        cabinet.filename = cursor.getString(1);
        cabinet.pageCount = cursor.getInt(2);

        cabinet.isExported = cursor.getInt(4);
        cabinet.attachDate = cursor.getString(5);
        cabinet.attachTime = cursor.getString(6);
        cabinet.isOwner = cursor.getString(9);
        cabinet.deepLink = cursor.getString(10);
        cabinet.doc_key = cursor.getString(11);
        cabinet.fileId = cursor.getString(12);
        cabinet.filePath = cursor.getString(13);
        cabinet.type = cursor.getString(14);
        cabinet.status = cursor.getString(15);
        cabinet.statusColor = cursor.getString(16);
        cabinet.shareDocId = cursor.getString(17);
        cabinet.receiverEmail = cursor.getString(18);
        cabinet.senderEmail = cursor.getString(19);
        cabinet.emailMessage = cursor.getString(20);
        cabinet.dueDate = cursor.getLong(21);
        cabinet.isExpired = cursor.getInt(22);
        cabinet.remainDueDate = cursor.getInt(23);
        cabinet.docUpdateNow = cursor.getInt(24);
        cabinet.remainDays = cursor.getInt(25);
        return cabinet;
    }

    /**
     * Returns the pageCount of one document in column 0.
     */
    public Cursor getpageCount(int rec_Id) {

        Cursor cursor = db.rawQuery("select " + pageCount + " from "
                + tblDocumentDetail + " where " + COLUMN_ID + " = " + rec_Id, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;

    }

    // get ids of all local DB's deleted documents
    public List<Integer> getOldDeletedDocuments() {
        // Collects column 0, the id, of every row flagged isDeleted = 1, and closes the cursor; an
        // unopened db gives an empty list.
        List<Integer> deletedDocumentId = new ArrayList<>();
        if(db != null) {
            Cursor cursor = db.rawQuery("SELECT * FROM " + tblDocumentDetail + " WHERE " + isDeleted + " = 1",null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    deletedDocumentId.add(cursor.getInt(0));
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
        }
        return deletedDocumentId;
    }




    /*
     * Provide a helper class to actually create and manage
     * the database.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Creates the helper and opens the database once
         *
         * @param context
         */
        DatabaseHelper(Context context) {
            // getWritableDatabase runs onCreate or onUpgrade immediately; any error is swallowed
            // here and would resurface on the adapter's own getWritableDatabase call.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            try {
                getWritableDatabase();
            } catch (Exception e) {
            }
        }

        /**
         * Runs each time the helper opens its connection and turns write-ahead logging off for it.
         */
        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            db.disableWriteAheadLogging();
        }

        /**
         * Called when the database is created for the first time. This is where the creation of tables and the initial population of the tables should happen.
         *
         * @param db The database.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creates all three tables; if not exists makes a repeat call harmless, and any SQL
            // error is printed rather than thrown.
            try {
                db.execSQL("create table if not exists " + tblSignature + " (" +
                        COLUMN_ID + " integer primary key autoincrement, " +
                        fileName + " varchar, " +
                        COLUMN_SIGN_TYPE + " integer, " +
                        COLUMN_TEXT + " integer, " +
                        COLUMN_TEXT_COLOR + " integer, " +
                        COLUMN_FONT_FAMILY + " integer" +
                        ")");

                // id is an integer primary key without AUTOINCREMENT, and the column order here
                // fixes the indexes used by handleDocumentDetailCursor.
                db.execSQL("create table if not exists " + tblDocumentDetail + " (" +
                        COLUMN_ID + " integer primary key, " +
                        fileName + " varchar, " +
                        pageCount + " integer, " +
                        isLoaded + " integer, " +
                        istblExport + " integer, " +
                        attachdate + " varchar, " +
                        rec_time + " varchar, " +
                        isDeleted + " integer, " +
                        lastStoreTextSize + " float, " +
                        COLUMN_IS_OWNER + " varchar DEFAULT \"1\"," +
                        COLUMN_DEEP_LINK + " varchar DEFAULT \"\"," +
                        COLUMN_DOC_KEY + " varchar," +
                        COLUMN_LINK_ID + " varchar," +
                        COLUMN_ORIGIN_FILE_PATH + " varchar," +
                        COLUMN_TYPE + " varchar DEFAULT \"\"," +
                        COLUMN_STATUS + " varchar DEFAULT \"\"," +
                        COLUMN_STATUS_COLOR + " varchar DEFAULT \"\"," +
                        COLUMN_SHARE_DOC_ID + " varchar," +
                        COLUMN_RECEIVER_EMAIL + " varchar DEFAULT \"\"," +
                        COLUMN_SENDER_EMAIL + " varchar DEFAULT \"\"," +
                        COLUMN_EMAIL_MESSAGE + " varchar DEFAULT \"\"," +
                        COLUMN_DUE_DATE + " integer DEFAULT 0," +
                        COLUMN_IS_EXPIRED + " integer," +
                        COLUMN_REMAIN_DUE_DATE + " integer," +
                        COLUMN_DOC_UPDATE_NOW + " integer DEFAULT 0," +
                        COLUMN_REMAIN_DAYS + " integer  DEFAULT -1" +
                        ")");

                // rec_id links each annotation to a documentDetail id; no foreign key is declared,
                // so deleting a document leaves its annotations in place.
                db.execSQL("create table if not exists " + tblAnnotationDetail + " (" +
                        COLUMN_ID + " integer primary key, " +
                        rec_id + " integer, " +
                        pdfPageNumber + " integer, " +
                        pdfMatrix + " varchar, " +
                        annotationType + " integer, " +
                        annotationProperty + " varchar" +
                        ")");

            } catch (Exception sqle) {
                sqle.printStackTrace();
            }
        }

        /**
         * This method is used for check version code of database. If new version is greater than old version, do database migration.
         *
         * @param db         The database.
         * @param oldVersion The old database version.
         * @param newVersion The new database version.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Runs for any version increase and re-issues every ALTER regardless of the old
            // version; an ALTER for a column that already exists fails with an SQLException, which
            // is printed.
            Log.e("DBVersion", oldVersion + "::" + newVersion);
            if (newVersion > oldVersion){

                // Each try block is independent, so an error in one group does not stop the next;
                // e.g. an existing isDeleted column fails here but textSize is still attempted.
                try {
                    db.execSQL("ALTER TABLE documentDetail ADD COLUMN isDeleted integer");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE documentDetail ADD COLUMN textSize float");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // Inside a group the first failing statement skips the remaining ones in that
                // group, because they share one try.
                try {
                    db.execSQL("ALTER TABLE documentDetail ADD COLUMN isOwner varchar DEFAULT \"1\"");
                    db.execSQL("ALTER TABLE documentDetail ADD COLUMN deepLink varchar DEFAULT \"\"");
                    db.execSQL("ALTER TABLE documentDetail ADD COLUMN docKey varchar");
                    db.execSQL("ALTER TABLE documentDetail ADD COLUMN linkId varchar");
                    db.execSQL("ALTER TABLE documentDetail ADD COLUMN originPath varchar");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE documentDetail ADD COLUMN type varchar DEFAULT \"\"");
                    db.execSQL("ALTER TABLE documentDetail ADD COLUMN status varchar DEFAULT \"\"");
                    db.execSQL("ALTER TABLE documentDetail ADD COLUMN statusColor varchar DEFAULT \"\"");
                    db.execSQL("ALTER TABLE documentDetail ADD COLUMN shareDocId varchar");
                    db.execSQL("ALTER TABLE documentDetail ADD COLUMN receiverEmail varchar DEFAULT \"\"");
                    db.execSQL("ALTER TABLE documentDetail ADD COLUMN senderEmail varchar DEFAULT \"\"");
                    db.execSQL("ALTER TABLE documentDetail ADD COLUMN emailMessage varchar DEFAULT \"\"");
                    db.execSQL("ALTER TABLE documentDetail ADD COLUMN dueDate integer DEFAULT 0");
                    db.execSQL("ALTER TABLE documentDetail ADD COLUMN isExpired integer");
                    db.execSQL("ALTER TABLE documentDetail ADD COLUMN remainDueDate integer");
                    db.execSQL("ALTER TABLE documentDetail ADD COLUMN docUpdateNow integer DEFAULT 0");
                    db.execSQL("ALTER TABLE documentDetail ADD COLUMN remainDays integer DEFAULT -1");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // Adds the signature styling columns to signatureOrder, with defaults that rows
                // created before the upgrade pick up.
                try {
                    db.execSQL("ALTER TABLE signatureOrder ADD COLUMN signType integer DEFAULT 1");
                    db.execSQL("ALTER TABLE signatureOrder ADD COLUMN text integer DEFAULT \"\"");
                    db.execSQL("ALTER TABLE signatureOrder ADD COLUMN textColor integer DEFAULT 0");
                    db.execSQL("ALTER TABLE signatureOrder ADD COLUMN fontFamily integer DEFAULT 0");
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }

        }
    }

}
