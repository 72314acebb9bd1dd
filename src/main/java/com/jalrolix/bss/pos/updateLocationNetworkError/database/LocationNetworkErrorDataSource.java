/*
 * Owns the helper for the record table and exposes insert, grouped read and delete operations over
 * it. open() must be called before any other method, because the database field stays null until
 * then. getAllLocationNetworkError first collects the distinct staff codes and then runs one query
 * per code. Callers delete records one at a time by id.
 */
package com.jalrolix.bss.pos.updateLocationNetworkError.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalrolix.bss.pos.updateLocationNetworkError.object.LocationNetworkError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LocationNetworkErrorDataSource {
	private SQLiteDatabase database;
	private CreateDBForNetworkError createDBForNetworkError;
	private String[] allColumns = {CreateDBForNetworkError.COLUMN_ID, CreateDBForNetworkError.COLUMN_X,
	        CreateDBForNetworkError.COLUMN_Y, CreateDBForNetworkError.COLUMN_POINT_TYPE, CreateDBForNetworkError.COLUMN_STAFF_CODE,
	        CreateDBForNetworkError.COLUMN_NOTE, CreateDBForNetworkError.COLUMN_CREATE_TIME};

	public LocationNetworkErrorDataSource(Context context) {
		createDBForNetworkError = new CreateDBForNetworkError(context);
	}

	public void open() throws SQLException {
		// The first call creates the file, or upgrades it, through the helper's onCreate and
		// onUpgrade.
		database = createDBForNetworkError.getWritableDatabase();
	}

	public void close() {
		// Closing the helper also closes the database; calling open() again reopens it.
		createDBForNetworkError.close();
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
	 */
	public long createLocationNetworError(String x, String y, String pointType, String note,
										  String staffCode) {

		ContentValues values = new ContentValues();
		values.put(CreateDBForNetworkError.COLUMN_X, x);
		values.put(CreateDBForNetworkError.COLUMN_Y, y);
		values.put(CreateDBForNetworkError.COLUMN_POINT_TYPE, pointType);
		values.put(CreateDBForNetworkError.COLUMN_STAFF_CODE, staffCode);
		values.put(CreateDBForNetworkError.COLUMN_NOTE, note);
		// Day-first format with a 24-hour clock in the default time zone, so ordering by this text
		// column is not chronological.
		SimpleDateFormat sdff = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String time = sdff.format(new Date());
		values.put(CreateDBForNetworkError.COLUMN_CREATE_TIME, time);

		// The null column hack is never needed, because values always holds six entries.
		long insertId = database.insert(CreateDBForNetworkError.TABLE_NETWOR_ERROR,
		        null, values);
		return insertId;
	}

	public List<LocationNetworkError> getAllLocationNetworkErrorByStaffCode() {
        List<LocationNetworkError> lsLocationNetworkError = new ArrayList<>();
        try {
            // Rows with a null staff_code together produce one entry whose code is null.
            Cursor cursor = database.rawQuery("Select distinct staff_code from  " + CreateDBForNetworkError.TABLE_NETWOR_ERROR, null);
            cursor.moveToFirst();
            // On an empty table the cursor is already after the last row, so nothing is added.
            while (!cursor.isAfterLast()) {
                LocationNetworkError ln = cursorToLocationNetworErrorStaffCode(cursor);
                lsLocationNetworkError.add(ln);
                cursor.moveToNext();
            }
            cursor.close();
        }catch (Exception e){
            // Codes read before a failure are still returned.
            e.printStackTrace();
        }
		return lsLocationNetworkError;
	}

    /**
     * Groups every row by staff_code, running one query per distinct code. A code whose query
     * fails (a null code cannot be bound) is left out, and the codes after it are still read.
     */
    public HashMap<String, List<LocationNetworkError>> getAllLocationNetworkError() {
        HashMap<String, List<LocationNetworkError>> lsLocationNetworkError = new HashMap<>();
        List<LocationNetworkError> staffCodes = getAllLocationNetworkErrorByStaffCode();
        for (LocationNetworkError ns : staffCodes) {
            try {
                List<LocationNetworkError> ls = new ArrayList<>();
                // The code is bound as a parameter, not concatenated into the SQL.
                Cursor cursor = database.rawQuery("Select * from " + CreateDBForNetworkError.TABLE_NETWOR_ERROR
                        + " where " + CreateDBForNetworkError.COLUMN_STAFF_CODE + " = ?", new String[]{ns.getStaffCode()});
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    LocationNetworkError ln = cursorToLocationNetworError(cursor);
                    ls.add(ln);
                    cursor.moveToNext();
                }
                cursor.close();
                // Each distinct code maps to its own list; a later repeat of the same code would
                // replace the earlier one.
                lsLocationNetworkError.put(ns.getStaffCode(), ls);
            }catch (Exception e){

            }
        }

        return lsLocationNetworkError;
    }

	/**
	 * Deletes by id only; the other fields of item are ignored.
	 */
	public void deleteLocationNetworkError(LocationNetworkError item) {
		// Only the id is read from item.
		long id = item.getId();
        try {
            // The id is a long, so the concatenated WHERE clause holds only digits.
            database.delete(CreateDBForNetworkError.TABLE_NETWOR_ERROR, CreateDBForNetworkError.COLUMN_ID
                    + " = " + id, null);
            Log.v("delete LocationNetworkError:", " " + id);
        }catch (Exception e){

        }

	}

	/**
	 * Indexes 0 to 6 follow the column order in DATABASE_CREATE, because the caller selects *;
	 * reordering that statement breaks this mapping.
	 */
	private LocationNetworkError cursorToLocationNetworError(Cursor cursor) {
		LocationNetworkError item = new LocationNetworkError();
		item.setId(cursor.getLong(0));
		item.setX(cursor.getString(1));
		item.setY(cursor.getString(2));
		item.setPointType(cursor.getString(3));
		item.setStaffCode(cursor.getString(4));
		item.setNote(cursor.getString(5));
		item.setDate(cursor.getString(6));
		return item;
	}

	private LocationNetworkError cursorToLocationNetworErrorStaffCode(Cursor cursor) {
		LocationNetworkError item = new LocationNetworkError();
        // The distinct query returns a single column; every other field keeps its default.
        item.setStaffCode(cursor.getString(0));
		return item;

	}
}
