/*
 * Stores records of web-service calls in a local SQLite table and starts the SendLog service
 * whenever a write is attempted. insertLog copies the fields of a TransLog into one row and blanks
 * the service code for three marker values. getLastLog and getAllLog read the newest row back into
 * TransLog objects. deleteLogLastRecord removes that newest row, and deleteAllLog clears the
 * table. The auto-incrementing id gives the row order, so "newest" means the highest id. Every
 * method opens the database and closes it before returning.
 */
package com.jalrolix.bss.pos.SQLite.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalrolix.bss.pos.sale.object.TransLog;
import com.jalrolix.bss.pos.sync.SendLog;

import java.util.ArrayList;

// Ghi log cac giao dich
public class TransLogDB extends SQLiteOpenHelper {

    /**
     * Needed in insertLog to start the SendLog service, so it must be a Context that can start
     * services.
     */
    Context context;
    // Database version
    private static final int DATABASE_VERSION = 1;
    // Database name
    private static final String DATABASE_NAME = "TransLogDb";
    // Table Name
    private static final String TABLE_NAME = "translog";
    // Phan tu bang Log
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN_VALUE = "token_value";
    private static final String KEY_START_TIME = "start_time";
    private String token_value, start_time, end_time;
    private static final String KEY_END_TIME = "end_time";
    private String ws_code, class_name, method_name, ws_request,
            ws_response;
    private static final String KEY_WS_CODE = "ws_code";
    private static final String KEY_CLASS_NAME = "class_name";
    private static final String KEY_METHOD_NAME = "method_name";
    private static final String KEY_WS_REQUEST = "ws_request";
    private static final String KEY_WS_RESPONSE = "ws_response";
    private static final String KEY_ERROR_CODE = "error_code";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_OS_SYSTEM = "os_system";
    private static final String KEY_SIGNAL = "signal";
    private String error_code, message, os_system;
    private static final String KEY_STATUS = "status";
    private String status;

    public TransLogDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * With AUTOINCREMENT, SQLite never reuses an id, even after the highest row is deleted. This
     * keeps MAX(id) pointing at the most recent surviving insert and ORDER BY id DESC in insertion
     * order.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Cau lenh tao bang
        String CREATE_CATEGORIES_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + KEY_TOKEN_VALUE + " TEXT," + KEY_START_TIME + " TEXT,"
                + KEY_END_TIME + " TEXT," + KEY_WS_CODE + " TEXT,"
                + KEY_CLASS_NAME + " TEXT," + KEY_METHOD_NAME + " TEXT,"
                + KEY_WS_REQUEST + " TEXT," + KEY_WS_RESPONSE + " TEXT,"
                + KEY_ERROR_CODE + " TEXT," + KEY_MESSAGE + " TEXT,"
                + KEY_SIGNAL + " TEXT," + KEY_OS_SYSTEM + " TEXT" + ")";

        db.execSQL(CREATE_CATEGORIES_TABLE);
        Log.d(DATABASE_NAME, "Created table" + TABLE_NAME);

    }

    /**
     * Any version change discards every stored log row, including rows not yet handled by SendLog.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // Tao bang moi
        onCreate(db);
    }

    /**
     * The SendLog service is started in the finally block, so it is launched after every call:
     * when the row was written, when the insert threw and was rolled back, and before the database
     * is closed.
     */
    public void insertLog(TransLog log) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Khoi tao transaction
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_TOKEN_VALUE, log.getToken());
            values.put(KEY_START_TIME, log.getStartTime());
            values.put(KEY_END_TIME, log.getEndTime());
            // The non-short-circuit | evaluates all three equals calls. A null ws code throws a
            // NullPointerException that the catch below logs, so no row is written for it. For
            // example, a code of "error_by_user" is stored as an empty string, while any other
            // code is stored unchanged.
            if (log.getWsCode().equals("Debug")
                    | log.getWsCode().equals("error_by_phone")
                    | log.getWsCode().equals("error_by_user")) {
                values.put(KEY_WS_CODE, "");
            } else {
                values.put(KEY_WS_CODE, log.getWsCode());
            }
            values.put(KEY_CLASS_NAME, log.getClassName());
            values.put(KEY_METHOD_NAME, log.getMethodName());
            values.put(KEY_WS_REQUEST, log.getRequest());
            values.put(KEY_WS_RESPONSE, log.getResponse());
            values.put(KEY_ERROR_CODE, log.getErrorCode());
            values.put(KEY_MESSAGE, log.getMessage());
            values.put(KEY_OS_SYSTEM, log.getOsSystem());
            values.put(KEY_SIGNAL, log.getSignal());
            // Chen log vao bang
            db.insert(TABLE_NAME, null, values);
            // Reached only if no put or insert threw; otherwise endTransaction discards the row.
            db.setTransactionSuccessful();
            Log.d(DATABASE_NAME, "Inserted table: " + TABLE_NAME);
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "Error in transaction" + e.toString());
        } finally {
            // lúc nào cũng đóng transaction
            db.endTransaction();
            Log.d(DATABASE_NAME, "End the transaction");
            // mở service gửi log
            Intent i = new Intent(context, SendLog.class);
            // Started even when the row was rolled back, so the service may run with nothing new
            // to send.
            context.startService(i);
            // dong cac thao tac
            db.close();
        }
    }

    /**
     * Deletes every row but, with AUTOINCREMENT, new ids continue above the highest id used
     * before.
     */
    public void deleteAllLog() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        Log.d(DATABASE_NAME, "Deleted data of table: " + TABLE_NAME);
        db.close();
    }

    /**
     * Returns true whenever the statement runs, including on an empty table: MAX(id) is then NULL,
     * "id = NULL" matches no row, and nothing is deleted. Example: with ids 5, 6 and 7 present,
     * only the row with id 7 is removed.
     */
    public boolean deleteLogLastRecord() {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean result = false;
        try {
            db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE id = "
                    + "(SELECT MAX(id) FROM " + TABLE_NAME + ")");
            Log.d(DATABASE_NAME, "Deleted data of table: " + TABLE_NAME);
            result = true;
        } catch (Exception e) {
            Log.d(DATABASE_NAME, "Delete data of table: " + TABLE_NAME
                    + " Failed");
            result = false;
        } finally {
            db.close();
        }

        return result;
    }

    /**
     * Returns a list of zero or one entry, the row with the highest id, because the query ends in
     * LIMIT 1; the do-while body runs at most once.
     */
    public ArrayList<TransLog> getLastLog() {
        ArrayList<TransLog> dataList = new ArrayList<TransLog>();
        // Cau lenh select all
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " ORDER BY "
                + KEY_ID + " DESC LIMIT 1";
        // A writable handle is opened even though the method only reads.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                TransLog log = new TransLog();
                log.setToken(cursor.getString(cursor
                        .getColumnIndex(KEY_TOKEN_VALUE)));
                log.setStartTime(cursor.getString(cursor
                        .getColumnIndex(KEY_START_TIME)));
                log.setEndTime(cursor.getString(cursor
                        .getColumnIndex(KEY_END_TIME)));
                log.setWsCode(cursor.getString(cursor.getColumnIndex(KEY_WS_CODE)));
                log.setClassName(cursor.getString(cursor
                        .getColumnIndex(KEY_CLASS_NAME)));
                log.setMethodName(cursor.getString(cursor
                        .getColumnIndex(KEY_METHOD_NAME)));
                log.setRequest(cursor.getString(cursor
                        .getColumnIndex(KEY_WS_REQUEST)));
                log.setResponse(cursor.getString(cursor
                        .getColumnIndex(KEY_WS_RESPONSE)));
                log.setErrorCode(cursor.getString(cursor
                        .getColumnIndex(KEY_ERROR_CODE)));
                log.setMessage(cursor.getString(cursor.getColumnIndex(KEY_MESSAGE)));
                log.setOsSystem(cursor.getString(cursor
                        .getColumnIndex(KEY_OS_SYSTEM)));
                log.setSignal(cursor.getString(cursor.getColumnIndex(KEY_SIGNAL)));

                dataList.add(log);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return dataList;
    }

    /**
     * Runs the same LIMIT 1 query as getLastLog, so the list holds at most the newest row, not
     * every log.
     */
    public ArrayList<TransLog> getAllLog() {
        ArrayList<TransLog> dataList = new ArrayList<TransLog>();
        // Cau lenh select all
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " ORDER BY "
                + KEY_ID + " DESC LIMIT 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // An exception while reading columns is swallowed. The entries added so far are kept, and
        // the cursor and database are still closed below.
        try {
            if (cursor.moveToFirst()) {
                do {
                    TransLog log = new TransLog();
                    log.setToken(cursor.getString(cursor
                            .getColumnIndex(KEY_TOKEN_VALUE)));
                    log.setStartTime(cursor.getString(cursor
                            .getColumnIndex(KEY_START_TIME)));
                    log.setEndTime(cursor.getString(cursor
                            .getColumnIndex(KEY_END_TIME)));
                    log.setWsCode(cursor.getString(cursor.getColumnIndex(KEY_WS_CODE)));
                    log.setClassName(cursor.getString(cursor
                            .getColumnIndex(KEY_CLASS_NAME)));
                    log.setMethodName(cursor.getString(cursor
                            .getColumnIndex(KEY_METHOD_NAME)));
                    log.setRequest(cursor.getString(cursor
                            .getColumnIndex(KEY_WS_REQUEST)));
                    log.setResponse(cursor.getString(cursor
                            .getColumnIndex(KEY_WS_RESPONSE)));
                    log.setErrorCode(cursor.getString(cursor
                            .getColumnIndex(KEY_ERROR_CODE)));
                    log.setMessage(cursor.getString(cursor.getColumnIndex(KEY_MESSAGE)));
                    log.setOsSystem(cursor.getString(cursor
                            .getColumnIndex(KEY_OS_SYSTEM)));
                    log.setSignal(cursor.getString(cursor.getColumnIndex(KEY_SIGNAL)));

                    dataList.add(log);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        }

        // These run outside any finally block, so an exception thrown by rawQuery above leaves
        // nothing open, but one thrown by close itself propagates to the caller.
        cursor.close();
        db.close();
        return dataList;
    }
}
