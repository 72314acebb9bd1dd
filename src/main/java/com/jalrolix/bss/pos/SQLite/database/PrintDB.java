package com.jalrolix.bss.pos.SQLite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalrolix.bss.viettelpos.vtc.activity.data.model.PrintItems;

import java.util.ArrayList;

/**
 * Local log of printed records. Every column, including amounts and dates, is stored as TEXT.
 */
public class PrintDB extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "PrintDB";
    /**
     * Raising this version runs onUpgrade, which drops every saved print record.
     */
    private static final int DATABASE_VERSION = 14;
    private static final String TABLE_NAME = "print";

    private static final String KEY_ID = "id";
    private static final String KEY_TID = "tId";
    private static final String KEY_DATE = "date";
    private static final String KEY_HOT_LINE = "hot_line";
    private static final String KEY_ISDN = "isdn";
    private static final String KEY_STAFF_NAME = "staff_name";
    private static final String KEY_CUSTOMER_NAME = "customer_name";
    private static final String KEY_CONTRACT_NO = "contract_no";
    private static final String KEY_ISDN_CONTRACT = "isdn_contract";

    private static final String KEY_PAY_METHOD = "pay_method";
    private static final String KEY_REASON = "reason";
    private static final String KEY_PAY_AMOUNT = "pay_amount";
    private static final String KEY_DISCOUNT = "discount";
    private static final String KEY_TOTAL_AMOUNT = "total_amount";
    private static final String KEY_DESCRIPTION = "discription";
    private static final String KEY_CREATE_DATE = "create_date";
    private static final String KEY_EXCHANGE_RATE = "exchange_rate";

    public PrintDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each column added here also needs a put in insertLog and a read in getAllList. The
        // description column is named "discription" in existing tables, so keep that value.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "(" + KEY_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + KEY_TID
                + " TEXT," + KEY_DATE + " TEXT," + KEY_HOT_LINE + " TEXT,"
                + KEY_ISDN + " TEXT," + KEY_STAFF_NAME + " TEXT,"
                + KEY_CUSTOMER_NAME + " TEXT," + KEY_CONTRACT_NO + " TEXT,"
                + KEY_ISDN_CONTRACT + " TEXT," + KEY_PAY_METHOD + " TEXT,"
                + KEY_REASON + " TEXT," + KEY_PAY_AMOUNT + " TEXT,"
                + KEY_DISCOUNT + " TEXT," + KEY_TOTAL_AMOUNT + " TEXT,"
                + KEY_DESCRIPTION + " TEXT, " + KEY_CREATE_DATE + " TEXT," + KEY_EXCHANGE_RATE + " TEXT )");
        Log.d(DATABASE_NAME, "Created table" + TABLE_NAME);


    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // There is no migration: the table is discarded and rebuilt with the current schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        // Create tables again
        onCreate(db);
    }

    Context context;

    // insert list print
    public void insertLog(PrintItems itemPrint) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The transaction wraps one insert. If an exception is thrown, it ends unmarked, nothing
        // is kept and the error is only logged. db.insert reports failure by returning -1 rather
        // than throwing.
        db.beginTransaction();

        try {

            ContentValues values = new ContentValues();

            values.put(KEY_TID, itemPrint.gettID());
            values.put(KEY_DATE, itemPrint.getDate());
            values.put(KEY_HOT_LINE, itemPrint.getHotLine());
            values.put(KEY_ISDN, itemPrint.getIsdn());
            values.put(KEY_STAFF_NAME, itemPrint.getStaffName());
            values.put(KEY_CUSTOMER_NAME, itemPrint.getCustomerName());
            values.put(KEY_CONTRACT_NO, itemPrint.getContractNo());
            values.put(KEY_ISDN_CONTRACT, itemPrint.getIsdnContract());
            values.put(KEY_PAY_METHOD, itemPrint.getPayMethod());
            values.put(KEY_REASON, itemPrint.getReason());
            values.put(KEY_PAY_AMOUNT, itemPrint.getPayAmount());
            values.put(KEY_DISCOUNT, itemPrint.getDiscount());
            values.put(KEY_TOTAL_AMOUNT, itemPrint.getTotalAmount());
            values.put(KEY_DESCRIPTION, itemPrint.getDescription());
            values.put(KEY_CREATE_DATE, itemPrint.getCreateDateStr());
            values.put(KEY_EXCHANGE_RATE, itemPrint.getExchangeRate());

            db.insert(TABLE_NAME, null, values);
            db.setTransactionSuccessful();
            Log.d(DATABASE_NAME, "Inserted table: " + TABLE_NAME + ":" + values);
        } catch (Exception ex) {
            Log.e(DATABASE_NAME, "Error in transaction" + ex.toString());
        } finally {
            db.endTransaction();
        }
    }

    // delete all log
    public void deleteAllLog() {

        // The database is closed afterwards, so the next call reopens it.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);// delete all
        // delete all rows in a table

        Log.d(DATABASE_NAME, "Deleted data of table: " + TABLE_NAME);
        db.close();
    }

    // query all printlist
    public ArrayList<PrintItems> getAllList() {

        ArrayList<PrintItems> logList = new ArrayList<>();

        // select query
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " ORDER BY "
                + KEY_DATE + " desc ";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                PrintItems itemPrint = new PrintItems();

                // Columns are looked up by name, so their order in the table does not matter. The
                // id column is not copied into the item.
                itemPrint.settID(cursor.getString(cursor.getColumnIndex(KEY_TID)));
                itemPrint.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));
                itemPrint.setHotLine(cursor.getString(cursor.getColumnIndex(KEY_HOT_LINE)));
                itemPrint.setIsdn(cursor.getString(cursor.getColumnIndex(KEY_ISDN)));
                itemPrint.setStaffName(cursor.getString(cursor.getColumnIndex(KEY_STAFF_NAME)));
                itemPrint.setCustomerName(cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_NAME)));
                itemPrint.setContractNo(cursor.getString(cursor.getColumnIndex(KEY_CONTRACT_NO)));
                itemPrint.setIsdnContract(cursor.getString(cursor.getColumnIndex(KEY_ISDN_CONTRACT)));

                itemPrint.setPayMethod(cursor.getString(cursor.getColumnIndex(KEY_PAY_METHOD)));
                itemPrint.setReason(cursor.getString(cursor.getColumnIndex(KEY_REASON)));
                itemPrint.setPayAmount(cursor.getString(cursor.getColumnIndex(KEY_PAY_AMOUNT)));
                itemPrint.setDiscount(cursor.getString(cursor.getColumnIndex(KEY_DISCOUNT)));
                itemPrint.setTotalAmount(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_AMOUNT)));
                itemPrint.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
                itemPrint.setCreateDateStr(cursor.getString(cursor.getColumnIndex(KEY_CREATE_DATE)));
                itemPrint.setExchangeRate(cursor.getString(cursor.getColumnIndex(KEY_EXCHANGE_RATE)));
                // Adding item to list
                logList.add(itemPrint);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        // return print list
        return logList;
    }
}
