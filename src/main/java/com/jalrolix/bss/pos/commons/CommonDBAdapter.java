/*
 * Abstract base that owns the local SQLite database holding seven lookup tables for work and
 * channel data. The constructor only builds the helper, and open() fetches the writable handle
 * into db, which subclass queries use. The helper builds the schema on first open and rebuilds it
 * from scratch when the version changes. deleteAllTable clears rows but keeps the tables, while
 * cleanDbLocal removes the whole database by name.
 */
package com.jalrolix.bss.pos.commons;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Concrete subclasses reach the tables through the protected db field and the table-name
 * constants, and must supply unitestData.
 */
public abstract class CommonDBAdapter {

	/** The Constant DATABASE_VERSION. */
	protected static final int DATABASE_VERSION = 2;

	/** The Constant DATABASE_NAME. */
	protected static final String DATABASE_NAME = "POS_ANDROID_OA";

	/** The Constant TABLE_WORK_CHANNEL. */
	protected static final String TABLE_WORK_CHANNEL = "WORK_CHANNEL";

	/** The Constant TABLE_WORK_CHANNEL_CREATE. */
	private static final String TABLE_WORK_CHANNEL_CREATE = "create table "
			+ TABLE_WORK_CHANNEL
			+ " (CHANNEL_ID text, CHANNEL_NAME text, CHANNEL_TYPE_ID text, "
			+ "primary key (CHANNEL_ID, CHANNEL_TYPE_ID));";

	/** The Constant TABLE_WORK_CHANNEL_TYPE. */
	protected static final String TABLE_WORK_CHANNEL_TYPE = "WORK_CHANNEL_TYPE";

	/** The Constant TABLE_WORK_CHANNEL_TYPE_CREATE. */
	private static final String TABLE_WORK_CHANNEL_TYPE_CREATE = "create table "
			+ TABLE_WORK_CHANNEL_TYPE
			+ " (CHANNEL_TYPE_ID text primary key, CHANNEL_TYPE_NAME text);";

	/** The Constant TABLE_WORK_TYPE. */
	protected static final String TABLE_WORK_TYPE = "WORK_TYPE";

	/** The Constant TABLE_WORK_TYPE_CREATE. */
	private static final String TABLE_WORK_TYPE_CREATE = "create table "
			+ TABLE_WORK_TYPE
			+ " (WORK_TYPE_ID text primary key, WORK_TYPE_NAME text);";

	/** The Constant TABLE_CHANNEL_CHANNEL. */
	protected static final String TABLE_CHANNEL_CHANNEL = "CHANNEL_CHANNEL";

	/** The Constant TABLE_CHANNEL_CHANNEL_CREATE. */
	private static final String TABLE_CHANNEL_CHANNEL_CREATE = "create table "
			+ TABLE_CHANNEL_CHANNEL
			+ " (CHANNEL_ID text, CHANNEL_NAME text, CHANNEL_TYPE_ID text, "
			+ "primary key (CHANNEL_ID, CHANNEL_TYPE_ID));";

	/** The Constant TABLE_CHANNEL_CHANNEL_TYPE. */
	protected static final String TABLE_CHANNEL_CHANNEL_TYPE = "CHANNEL_CHANNEL_TYPE";

	/** The Constant TABLE_CHANNEL_CHANNEL_TYPE_CREATE. */
	private static final String TABLE_CHANNEL_CHANNEL_TYPE_CREATE = "create table "
			+ TABLE_CHANNEL_CHANNEL_TYPE
			+ " (CHANNEL_TYPE_ID text primary key, CHANNEL_TYPE_NAME text);";

	/** The Constant TABLE_CHANNEL_REASON_TYPE. */
	protected static final String TABLE_CHANNEL_REASON_TYPE = "CHANNEL_REASON_TYPE";

	/** The Constant TABLE_CHANNEL_REASON_TYPE_CREATE. */
	private static final String TABLE_CHANNEL_REASON_TYPE_CREATE = "create table "
			+ TABLE_CHANNEL_REASON_TYPE
			+ " (REASON_TYPE_ID text primary key, REASON_TYPE_NAME text);";

	/** The Constant TABLE_CHANNEL_OBJ_CAT. */
	protected static final String TABLE_CHANNEL_OBJ_CAT = "CHANNEL_OBJ_CAT";

	/** The Constant TABLE_CHANNEL_OBJ_CAT_CREATE. */
	private static final String TABLE_CHANNEL_OBJ_CAT_CREATE = "create table "
			+ TABLE_CHANNEL_OBJ_CAT
			+ " (ID text primary key, CODE text, TYPE text, VALUE text);";

	/**
	 * Kept for building the helper and for deleteDatabase in cleanDbLocal.
	 */
	private final Context context;

	/** The db helper. */
	public DatabaseHelper dbHelper;

	/** The db. */
	protected SQLiteDatabase db;

	/**
	 * No database is opened here; open() must run before any method that uses db, since db stays
	 * null until then.
	 */
	public CommonDBAdapter(Context ctx) {
		this.context = ctx;
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * Open.
	 * 
	 * @return the common db adapter
	 * @throws SQLException
	 *             the SQL exception
	 */
	public CommonDBAdapter open() throws SQLException {
		// The first call on a device runs onCreate, and a stored version other than
		// DATABASE_VERSION runs onUpgrade before the handle is returned.
		db = dbHelper.getWritableDatabase();
		// Returning this lets creation and opening be chained, as in new Sub(ctx).open().
		return this;
	}

	public void close() {
		// Requires a prior open(), because db is dereferenced here.
		dbHelper.close();
		db.close();
	}
	
	/**
	 * Ham xoa tat ca bang
	 */
	public void deleteAllTable(){
		// A null where clause deletes every row, while the table definitions stay. No foreign keys
		// are declared, so the order of these deletes does not matter.
		db.delete(TABLE_WORK_TYPE,null,null);
		db.delete(TABLE_WORK_CHANNEL_TYPE,null,null);
		db.delete(TABLE_WORK_CHANNEL,null,null);
		db.delete(TABLE_CHANNEL_CHANNEL_TYPE,null,null);
		db.delete(TABLE_CHANNEL_CHANNEL,null,null);
		db.delete(TABLE_CHANNEL_REASON_TYPE,null,null);
		db.delete(TABLE_CHANNEL_OBJ_CAT,null,null);
	}

	/**
	 * Xoa DB
	 * 
	 * @throws Exception
	 */
	public final void cleanDbLocal() throws Exception {
		// Removes the database file by its name, so the next open() runs onCreate on an empty
		// database.
		context.deleteDatabase(DATABASE_NAME);
	}

	/**
	 * The Class DatabaseHelper.
	 * 
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// The null cursor factory selects default cursors. Raising DATABASE_VERSION makes
			// devices holding an older copy run onUpgrade.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database
		 * .sqlite.SQLiteDatabase)
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

			// IF EXISTS keeps these drops from failing on a fresh file. Dropping first lets
			// onCreate also serve onUpgrade when the tables still exist.
			db.execSQL("DROP TABLE IF EXISTS WORK_CHANNEL");
			db.execSQL("DROP TABLE IF EXISTS WORK_CHANNEL_TYPE");
			db.execSQL("DROP TABLE IF EXISTS WORK_TYPE");
			db.execSQL("DROP TABLE IF EXISTS CHANNEL_CHANNEL");
			db.execSQL("DROP TABLE IF EXISTS CHANNEL_CHANNEL_TYPE");
			db.execSQL("DROP TABLE IF EXISTS CHANNEL_REASON_TYPE");
			db.execSQL("DROP TABLE IF EXISTS CHANNEL_OBJ_CAT");

			// WORK_CHANNEL and CHANNEL_CHANNEL use the composite key (CHANNEL_ID,
			// CHANNEL_TYPE_ID), so one channel id may appear once for each type. The other five
			// tables have single-column keys.
			db.execSQL(TABLE_WORK_CHANNEL_CREATE);
			db.execSQL(TABLE_WORK_CHANNEL_TYPE_CREATE);
			db.execSQL(TABLE_WORK_TYPE_CREATE);

			db.execSQL(TABLE_CHANNEL_CHANNEL_CREATE);
			db.execSQL(TABLE_CHANNEL_CHANNEL_TYPE_CREATE);
			db.execSQL(TABLE_CHANNEL_REASON_TYPE_CREATE);
			db.execSQL(TABLE_CHANNEL_OBJ_CAT_CREATE);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database
		 * .sqlite.SQLiteDatabase, int, int)
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Whatever oldVersion and newVersion are, every table is dropped and onCreate rebuilds
			// it empty, so an upgrade discards all stored rows.
			db.execSQL("DROP TABLE IF EXISTS WORK_CHANNEL");
			db.execSQL("DROP TABLE IF EXISTS WORK_CHANNEL_TYPE");
			db.execSQL("DROP TABLE IF EXISTS WORK_TYPE");
			db.execSQL("DROP TABLE IF EXISTS CHANNEL_CHANNEL");
			db.execSQL("DROP TABLE IF EXISTS CHANNEL_CHANNEL_TYPE");
			db.execSQL("DROP TABLE IF EXISTS CHANNEL_REASON_TYPE");
			db.execSQL("DROP TABLE IF EXISTS CHANNEL_OBJ_CAT");

			onCreate(db);

		}
	}

	/**
	 * Abstract hook that each concrete adapter implements in its own way.
	 */
	public abstract void unitestData();
}
