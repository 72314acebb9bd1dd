/*
 * Offers insert, read-all and delete operations on the location table, on top of
 * CreateDBForNetworkError. A caller must first call open, which stores a writable database from
 * the helper in the shared database field, then run the operations, then call close. Rows come
 * back as LocationNetworkError objects built column by column from the cursor. The read and delete
 * methods catch and drop their exceptions, so a failure shows up only as a short or empty list, or
 * as a row that is still there.
 */
package com.jalrolix.bss.pos.updateLocationNetworkError.activity;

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
import java.util.List;

public class LocationNetworkErrorDataSource {

    // Biến mô tả kết nối database và table
    private SQLiteDatabase database;
    /**
     * The helper owns the connection, which is why close goes through the helper instead of the
     * database field.
     */
    private CreateDBForNetworkError createDBForNetworkError;

    // Các cột của bảng locationnetworkerror
    private String[] allColumns = { CreateDBForNetworkError.COLUMN_ID, CreateDBForNetworkError.COLUMN_X,CreateDBForNetworkError.COLUMN_Y,
            CreateDBForNetworkError.COLUMN_POINT_TYPE,CreateDBForNetworkError.COLUMN_STAFF_CODE,CreateDBForNetworkError.COLUMN_CREATE_TIME };

    // Khởi tạo
    public LocationNetworkErrorDataSource(Context context) {
        createDBForNetworkError = new CreateDBForNetworkError(context);
    }

    // Hàm tạo và mở đường dẫn đến bảng Error
    public void open() throws SQLException {
        // getWritableDatabase creates the database and runs onCreate the first time it is called.
        database = createDBForNetworkError.getWritableDatabase();
    }

    // Hàm đóng kết nối database
    public void close() {
        createDBForNetworkError.close();
    }

    // Hàm insert
    public long createLocationNetworError(String x,String y,String point_type,
                                          String staff_code) {
        ContentValues values = new ContentValues();
        values.put(CreateDBForNetworkError.COLUMN_X, x);
        values.put(CreateDBForNetworkError.COLUMN_Y, y);
        values.put(CreateDBForNetworkError.COLUMN_POINT_TYPE, point_type);
        values.put(CreateDBForNetworkError.COLUMN_STAFF_CODE, staff_code);
        // The creation time comes from the device's local clock with the day first, so the stored
        // values do not sort in date order when compared as text.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date currentDate = new Date();
        values.put(CreateDBForNetworkError.COLUMN_CREATE_TIME, sdf.format(currentDate));
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. If open was
        // never called, database is still null and this line throws instead.
        long insertId = database.insert(CreateDBForNetworkError.TABLE_NETWOR_ERROR, null, values);
        return insertId;
    }

    // Hàm lấy tất cả bản ghi
    public List<LocationNetworkError> getAllLocationNetworkError() {

        List<LocationNetworkError> lstItem = new ArrayList<LocationNetworkError>();

        try {
            Cursor cursor = database.query(CreateDBForNetworkError.TABLE_NETWOR_ERROR,
                    allColumns, null, null, null, null, null);
            // On an empty table moveToFirst leaves the cursor after the last row, so the loop body
            // never runs and the list stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LocationNetworkError item = cursorToLocationNetworError(cursor);
                lstItem.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception ex) {
        }

        // Any failure, including calling this method before open, is caught above and returns the
        // rows gathered so far, possibly none.
        return lstItem;
    }

    // Hàm delete
    public void deleteLocationNetworkError(LocationNetworkError item) {
        long id = item.getId();
        try {
            // The id is a long, so joining it into the where clause gives a plain numeric
            // comparison such as "_id = 42". An id with no matching row deletes nothing.
            database.delete(CreateDBForNetworkError.TABLE_NETWOR_ERROR, CreateDBForNetworkError.COLUMN_ID
                    + " = " + id, null);
            Log.v("delete LocationNetworkError:", " " + id);
        } catch (Exception ex) {
        }
    }

    // Chuyển cursor thành LocationNetworkError
    private LocationNetworkError cursorToLocationNetworError(Cursor cursor) {
        // Indexes 0 to 5 follow the order of allColumns (id, x, y, point type, staff code,
        // creation time), so the two must change together.
        LocationNetworkError item = new LocationNetworkError();
        item.setId(cursor.getLong(0));
        item.setX(cursor.getString(1));
        item.setY(cursor.getString(2));
        item.setPointType(cursor.getString(3));
        item.setStaffCode(cursor.getString(4));
        item.setDate(cursor.getString(5));
        return item;
    }


}
