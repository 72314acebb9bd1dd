/*
 * Defines the on-device SQLite schema for the records that LocationNetworkErrorDataSource writes
 * and reads: coordinates, point type, staff code, note and creation time, all stored as text under
 * an autoincrement id. SQLiteOpenHelper calls onCreate the first time the database file is opened,
 * and calls onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package com.jalrolix.bss.pos.updateLocationNetworkError.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CreateDBForNetworkError extends SQLiteOpenHelper {
    /**
     * The table and column names are public so the data source can build its queries from the same
     * constants.
     */
    public static final String TABLE_NETWOR_ERROR = "locationnetworkerror";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_X = "x";
    public static final String COLUMN_Y = "y";
    public static final String COLUMN_POINT_TYPE = "point_type";
    public static final String COLUMN_STAFF_CODE = "staff_code";
    public static final String COLUMN_NOTE = "note";
    public static final String COLUMN_CREATE_TIME = "create_time";

    private static final String DATABASE_NAME = "LOCATION_NETWORK_ERROR_OA";
    /**
     * Raising this number runs onUpgrade on the next open, which deletes every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * AUTOINCREMENT keeps SQLite from reusing the id of a deleted row, so an id always refers to
     * one record.
     */
    private static final String DATABASE_CREATE = "create table "
            + TABLE_NETWOR_ERROR + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_X + " text, "
            + COLUMN_Y + " text, " + COLUMN_POINT_TYPE + " text, "
            + COLUMN_STAFF_CODE + " text, " + COLUMN_NOTE + " text, "
            + COLUMN_CREATE_TIME + " text);";

    public CreateDBForNetworkError(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(CreateDBForNetworkError.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // Dropping the table and rebuilding it keeps no rows across versions.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NETWOR_ERROR);
        onCreate(db);
    }

}
