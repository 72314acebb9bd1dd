/*
 * Defines the SQLite schema for a local table of location records. Each row holds x, y, point
 * type, staff code and creation time, all stored as text, next to an autoincrement id.
 * SQLiteOpenHelper calls onCreate when the database does not exist yet and onUpgrade when
 * DATABASE_VERSION is higher than the stored version. The data source class opens the database
 * through this helper.
 */
package com.jalrolix.bss.pos.updateLocationNetworkError.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CreateDBForNetworkError extends SQLiteOpenHelper {

    public static final String TABLE_NETWOR_ERROR = "locationnetworkerror";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_X = "x";
    public static final String COLUMN_Y = "y";
    public static final String COLUMN_POINT_TYPE = "point_type";
    public static final String COLUMN_STAFF_CODE = "staff_code";
    public static final String COLUMN_CREATE_TIME = "create_time";

    private static final String DATABASE_NAME = "LOCATION_NETWORK_ERROR_OA";

    /**
     * Raising this number makes onUpgrade run on existing installs, and that discards every stored
     * row.
     */
    private static final int DATABASE_VERSION = 1;

    // Câu truy vấn tạo bảng locationnetworkerror
    private static final String DATABASE_CREATE = "create table " + TABLE_NETWOR_ERROR + "("
            + COLUMN_ID + " integer primary key autoincrement, " + COLUMN_X + " text, "
            + COLUMN_Y + " text, " + COLUMN_POINT_TYPE + " text, "
            + COLUMN_STAFF_CODE + " text, " + COLUMN_CREATE_TIME + " text"
            + ");";


    public CreateDBForNetworkError(Context context) {
        // Passing null as the cursor factory makes queries use the default cursor.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(CreateDBForNetworkError.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // Dropping and recreating the table, rather than migrating it, keeps the schema in step
        // with DATABASE_CREATE at the cost of the saved records.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NETWOR_ERROR);
        onCreate(db);
    }
}
