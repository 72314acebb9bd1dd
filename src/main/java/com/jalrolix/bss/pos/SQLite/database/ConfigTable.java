package com.jalrolix.bss.pos.SQLite.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Helper for a single key/value table kept in its own database file. The key column is not unique;
 * only writes through ConfigTableDataSource.createConfigTable keep one row per key.
 */
public class ConfigTable extends SQLiteOpenHelper {

    public static final String TABLE_CONFIG = "ConfigTable";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_VALUE = "value";

    private static final String DATABASE_NAME = "DATABASE_CONFIG_OA";
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_CREATE = "create table "
            + TABLE_CONFIG + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_KEY
            + " text, " + COLUMN_VALUE
            + " text);";


    public ConfigTable(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void initDataTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(DATABASE_CREATE);
    }

    /**
     * Any version change drops the table and recreates it empty, so all stored settings are lost
     * when DATABASE_VERSION is raised.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(ConfigTable.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONFIG);
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        initDataTable(db);
    }
}
