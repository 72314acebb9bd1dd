package com.jalrolix.bss.pos.SQLite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalrolix.bss.pos.SQLite.object.ConfigTableObject;

/**
 * open must be called before any read or write, since database stays null until then.
 */
public class ConfigTableDataSource {
    private SQLiteDatabase database;
    private ConfigTable configTable;
    private String[] allColumns = { ConfigTable.COLUMN_ID,
            ConfigTable.COLUMN_KEY, ConfigTable.COLUMN_VALUE};

    public ConfigTableDataSource(Context context) {
        configTable = new ConfigTable(context);
    }

    public void open() throws SQLException {
        database = configTable.getWritableDatabase();
    }

    public void close() {
        configTable.close();
    }

    /**
     * Replaces by key: old rows for the key are deleted first, so at most one row per key remains.
     * Returns the new row id, or -1 if the insert fails.
     */
    public long createConfigTable(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(ConfigTable.COLUMN_KEY, key);
        values.put(ConfigTable.COLUMN_VALUE, value);
        String queryString = "Delete From " + ConfigTable.TABLE_CONFIG + " Where "
                + ConfigTable.COLUMN_KEY + " = ?";
        database.execSQL(queryString, new String[] {key});
        return database.insert(ConfigTable.TABLE_CONFIG, null, values);
    }

    /**
     * Returns the value of the first row matching key. Returns an empty string when no row matches
     * or the query throws, and null when the stored value is null.
     */
    public String getValueByKeyFromConfigTable(String key) {
        try {
            String queryString = "Select * from  " + ConfigTable.TABLE_CONFIG
                    + " where " + ConfigTable.COLUMN_KEY + " = ?";

            Cursor cursor = database.rawQuery(queryString, new String[] { key });

            Log.d("ConfigTableDataSource.getValueByKeyFromConfigTable", "key:" + key);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ConfigTableObject configTableObject = cursorToConfigTable(cursor);
                cursor.close();
                return configTableObject.getValue();
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    private ConfigTableObject cursorToConfigTable(Cursor cursor) {
        ConfigTableObject configTableObject = new ConfigTableObject();
        // Positions follow the table's column order from "Select *": 0 is id, 1 is key, 2 is
        // value.
        configTableObject.setId(cursor.getLong(0));
        configTableObject.setKey(cursor.getString(1));
        configTableObject.setValue(cursor.getString(2));
        return configTableObject;
    }
}
