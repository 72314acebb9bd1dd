/*
 * Keeps a local SQLite table of stations, each row stamped with a date and the user name current
 * when it was written. insertStation adds one row per call inside a transaction. getListStation
 * reads all rows back, sorted by code. isCreatedUser checks whether the user in
 * MainActivity.userName has written any row, and deleteAllData empties the table. Every public
 * method opens the database through the helper and closes it before returning, so no connection is
 * held between calls.
 */
package com.jalrolix.bss.pos.SQLite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Station;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// Luu danh sach tram ky thuat
public class TechnicalStationDB extends SQLiteOpenHelper {
    // Logcat tag
    private static final String DATABASE_NAME = "TechnicalStation";
    private static final int DATABASE_VERSION = 1;
    // Table Name
    private static final String TABLE_NAME = "TECHINCAL_STATION";
    private static final String STATION_ID = "station_id";
    private static final String STATION_CODE = "station_code";
    private static final String CREATE_DATE = "create_date";
    private static final String CREATE_USER = "create_user";
    private Context context;
    private SimpleDateFormat sdf;
    private Date currentDate;

    /**
     * currentDate is captured once here, so every row inserted through this instance carries the
     * day the helper was built, not the day of the insert.
     */
    public TechnicalStationDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        this.currentDate = new Date();
        // The pattern gives a four-digit year, two-digit month and two-digit day joined by
        // hyphens, stored as TEXT.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * The table has no primary key or unique constraint, so inserting the same station_id twice
     * leaves two rows.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Station table create query
        String CREATE_CATEGORIES_TABLE = "CREATE TABLE " + TABLE_NAME
                + "(" + STATION_ID + " INTEGER ," + STATION_CODE
                + " TEXT," + CREATE_DATE + " TEXT," + CREATE_USER
                + " TEXT" + ")";
        db.execSQL(CREATE_CATEGORIES_TABLE);
        Log.d(DATABASE_NAME, "Created table" + TABLE_NAME);

    }

    /**
     * Any version change drops the table with all its rows and rebuilds it empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // Create tables again
        onCreate(db);
    }

    /**
     * Each call writes exactly one row in its own transaction and closes the database afterwards,
     * so bulk loading means one open and close per station.
     */
    public void insertStation(Station station) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // Data cho mot tram
            ContentValues values = new ContentValues();
            values.put(STATION_ID, station.getStationId());
            values.put(STATION_CODE, station.getStationCode());
            values.put(CREATE_DATE, sdf.format(currentDate));
            values.put(CREATE_USER, MainActivity.userName);
            // insert tram trong transaction
            db.insert(TABLE_NAME, null, values);
            // This is reached only if nothing above threw; otherwise endTransaction rolls the
            // insert back and the error is only logged.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "Error in transaction" + e.toString());
        } finally {
            db.endTransaction();
            Log.d(DATABASE_NAME, "End the transaction");
            db.close();
        }
    }

    /**
     * Returns an empty list when the table has no rows, because moveToFirst fails and the loop is
     * skipped.
     */
    public List<Station> getListStation() {
        List<Station> dataList = new ArrayList<Station>();
        // Cau lenh Select all
        String selectQuery = "SELECT  * FROM " + TABLE_NAME
                + " ORDER BY station_code " + " DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Station station = new Station();
                // station_id is declared INTEGER but read with getString, which SQLite returns as
                // its decimal text.
                station.setStationId(cursor.getString(cursor
                        .getColumnIndex(STATION_ID)));
                station.setStationCode(cursor.getString(cursor
                        .getColumnIndex(STATION_CODE)));

                dataList.add(station);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return dataList;
    }

    /**
     * Matches on the value of MainActivity.userName at call time. A row by any other user does not
     * count.
     */
    public boolean isCreatedUser() {
        SQLiteDatabase db = null;
        String countQuery = "SELECT create_user FROM TECHINCAL_STATION WHERE create_user = ?";
        boolean isCreateUser = true;
        try {
            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, new String[]{MainActivity.userName});
            // Any matching row, even a duplicate, makes the result true.
            if (cursor.getCount() <= 0) {
                isCreateUser = false;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in opening or querying is reported as "not created" rather than thrown.
            isCreateUser = false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return isCreateUser;
    }

    public void deleteAllData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        Log.d(DATABASE_NAME, "Deleted data of table: " + TABLE_NAME);
        db.close();
    }
}
