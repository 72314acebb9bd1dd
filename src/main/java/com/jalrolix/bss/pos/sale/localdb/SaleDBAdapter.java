/*
 * Keeps a local SQLite store for the point-of-sale screens and offers insert and lookup methods
 * for areas (city, district, village), sale services, channel types and sale channels built from
 * shop and staff rows. Callers construct the adapter, call open() to fill the shared db field,
 * then use the add and get methods, and finish with close(). Each read runs a raw query, steps a
 * cursor from moveToFirst, and copies columns by position into setters, so the column order of
 * each create statement or SELECT list must match the indexes the readers use. The helper's
 * onCreate builds only the sale_service table; the static create methods drop and rebuild their
 * own tables when called.
 */
package com.jalrolix.bss.pos.sale.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalrolix.bss.pos.sale.object.City;
import com.jalrolix.bss.pos.sale.object.District;
import com.jalrolix.bss.pos.sale.object.SaleChannel;
import com.jalrolix.bss.pos.sale.object.SaleChannelType;
import com.jalrolix.bss.pos.sale.object.SaleService;
import com.jalrolix.bss.pos.sale.object.Village;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Staff;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one DatabaseHelper and one db handle that all query and insert methods share; it holds no
 * locking of its own.
 */
public class SaleDBAdapter {

    /**
     * Passed to the helper, which compares it with the version stored in the file to choose
     * onCreate, onUpgrade or onDowngrade; both change hooks are empty, so changing this number
     * alters no table.
     */
    protected static final int DATABASE_VERSION = 2;
    /**
     * Built once in the constructor and used by open(), close() and create().
     */
    public DatabaseHelper DBHelper;
    protected static final String GROUP_PRODUCT = "group_product";
    /**
     * Table names used by the static create methods and some queries; other queries spell city,
     * district, village and channel_type literally, so renaming a constant changes only the
     * statements that concatenate it.
     */
    protected static final String TABLE_SALE_SERVICE = "sale_service";
    protected static final String TABLE_SALE_CHANNEL = "sale_channel";
    protected static final String TABLE_SALE_CHANNEL_TYPE = "channel_type";
    protected static final String TABLE_CITY = "city";
    protected static final String TABLE_DISTRICT = "district";
    protected static final String TABLE_VILLAGE = "village";
    protected static final String AP_DOMAIN = "ap_domain";
    /**
     * Null until open() succeeds; every add and get method dereferences it directly.
     */
    protected SQLiteDatabase db;
    private final Context context;

    /**
     * Only builds the helper; SQLiteOpenHelper does not touch the file until getWritableDatabase
     * is called in open().
     */
    public SaleDBAdapter(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * Runs onCreate against the current db, which drops and recreates sale_service, so all stored
     * services are lost. Call it after open(): with db still null the drop statement throws, and
     * onCreate only logs the error.
     */
    public void create() throws Exception {
        DBHelper.onCreate(db);
    }

    /**
     * Opens the database file named in the super call; table creation is left to onCreate and to
     * the static create methods of the outer class.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // A null factory makes the framework use its default cursor factory.
            super(context, "POS_ANDROID_OA", null, DATABASE_VERSION);
        }

        /**
         * The framework calls this once, when getWritableDatabase finds no stored version;
         * create() also calls it. Errors are logged and not rethrown, so opening still succeeds
         * even if sale_service was not built.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                createServiceTable(db);
            } catch (Exception ex) {
                Log.e("ViettelPOS", ex.getMessage());
            }
        }

        /**
         * Empty, so a file stored at version 1 is stamped version 2 with its tables untouched.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * The sync (pos.sync.Database) stamps version 3 on this same file; reading it as version 2
         * changes no table either.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Must run before any query or insert, since they all go through db. On failure the error is
     * logged and thrown on to the caller, and db keeps its earlier value.
     */
    public SaleDBAdapter open() throws SQLException {
        // getWritableDatabase creates or opens the file and runs onCreate, onUpgrade or
        // onDowngrade first when the stored version differs.
        try {
            db = DBHelper.getWritableDatabase();
        } catch (Exception ex) {
            Log.e("get Writable Database ", "Exception", ex);
            throw ex;
        }
        // Returning this lets a caller chain construction and opening, as in new
        // SaleDBAdapter(ctx).open().
        return this;
    }

    /**
     * Closes the helper's database; db still points at it, so call open() again before any further
     * query or insert.
     */
    public void close() throws Exception {
        DBHelper.close();
    }

    /**
     * SQLiteDatabase.insert reports failure by returning -1 rather than throwing, and the result
     * is not checked, so a city whose code is already stored (code is the primary key) leaves the
     * table unchanged.
     */
    public void addCity(City city) throws Exception {
        ContentValues values = new ContentValues();
        values.put("code", city.getCode());
        values.put("name", city.getName());
        db.insert(TABLE_CITY, null, values);
    }

    /**
     * District rows are keyed on (code, city_code) in createAreaTable, so the same district code
     * may be stored once under each city.
     */
    public void addDistrict(District district) throws Exception {
        ContentValues values = new ContentValues();
        values.put("code", district.getCode());
        values.put("name", district.getName());
        values.put("city_code", district.getCityCode());
        db.insert(TABLE_DISTRICT, null, values);
    }

    /**
     * Village rows are keyed on (city_code, district_code, code); a repeated triple fails the
     * insert without an exception.
     */
    public void addVillage(Village village) throws Exception {
        ContentValues values = new ContentValues();
        values.put("code", village.getCode());
        values.put("name", village.getName());
        values.put("district_code", village.getDistrictCode());
        values.put("city_code", village.getCityCode());
        db.insert(TABLE_VILLAGE, null, values);
    }

    /**
     * Reads index 0 as code and 1 as name, following the column order in createAreaTable; an empty
     * table gives an empty list, never null.
     */
    public List<City> getAllCity() throws Exception {

        List<City> result = new ArrayList<>();
        String selectQuery = "SELECT  * FROM city order by code";
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst is false on an empty result and skips the loop; the do-while form reads the
        // first row before advancing.
        if (cursor.moveToFirst()) {

            do {
                City city = new City();
                city.setCode(cursor.getString(0));
                city.setName(cursor.getString(1));
                result.add(city);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;

    }

    /**
     * Returns null without querying when code is null. cityCode must be non-null, since rawQuery
     * rejects null bind arguments. Indexes follow the district column order (code, city_code,
     * name), which is why name is read from 2 and cityCode from 1.
     */
    public District getDistrict(String code, String cityCode) throws Exception {
        District result = null;
        if (code != null) {
            String sql = "SELECT  * FROM district where code = ? and city_code = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{code, cityCode});
            // Only the first row is read; with (code, city_code) as the primary key, at most one
            // row can match.
            if (cursor.moveToFirst()) {
                result = new District();
                result.setCode(cursor.getString(0));
                result.setName(cursor.getString(2));
                result.setCityCode(cursor.getString(1));

            }
            cursor.close();
        }

        return result;
    }

    /**
     * A null code or no match returns null; the cursor is closed on both paths before returning.
     */
    public City getCity(String code) throws Exception {

        if (code != null) {
            String sql = "SELECT  * FROM city where code = ? ;";
            Cursor cursor = db.rawQuery(sql, new String[]{code});
            if (cursor.moveToFirst()) {
                City city = new City();
                city.setCode(cursor.getString(0));
                city.setName(cursor.getString(1));
                cursor.close();
                return city;
            }
            cursor.close();
        }

        return null;
    }

    /**
     * city itself must not be null, because getCode is called on it; a null code gives an empty
     * list. Rows come sorted by code, with the same index mapping as the single-district lookup.
     */
    public List<District> getDistrict(City city) throws Exception {
        List<District> result = new ArrayList<>();
        if (city.getCode() != null) {
            String sql = "SELECT  * FROM district where city_code = ? order by code";
            Cursor cursor = db.rawQuery(sql, new String[]{city.getCode()});
            if (cursor.moveToFirst()) {

                do {
                    District district = new District();
                    district.setCode(cursor.getString(0));
                    district.setName(cursor.getString(2));
                    district.setCityCode(cursor.getString(1));
                    result.add(district);
                } while (cursor.moveToNext());

            }
            cursor.close();
        }
        return result;

    }

    /**
     * A null district gives an empty list. Village columns are (code, name, district_code,
     * city_code), read as indexes 0 to 3, and both codes must match because a district code is
     * only unique within its city.
     */
    public List<Village> getVillage(District district) throws Exception {
        List<Village> result = new ArrayList<>();
        if (district != null) {
            String sql = "SELECT  * FROM village where district_code = ? and city_code = ? order by code";
            Cursor cursor = db.rawQuery(sql, new String[]{district.getCode(), district.getCityCode()});
            if (cursor.moveToFirst()) {
                do {
                    Village village = new Village();
                    village.setCode(cursor.getString(0));
                    village.setName(cursor.getString(1));
                    village.setDistrictCode(cursor.getString(2));
                    village.setCityCode(cursor.getString(3));

                    result.add(village);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return result;

    }

    /**
     * Same filter and mapping as getVillage(District), but rows are sorted by village name instead
     * of by code.
     */
    public List<Village> getVillageOrderByName(District district) throws Exception {
        List<Village> result = new ArrayList<>();
        if (district != null) {
            String sql = "SELECT  * FROM village where district_code = ? and city_code = ? order by name";
            Cursor cursor = db.rawQuery(sql, new String[]{district.getCode(), district.getCityCode()});
            if (cursor.moveToFirst()) {
                do {
                    Village village = new Village();
                    village.setCode(cursor.getString(0));
                    village.setName(cursor.getString(1));
                    village.setDistrictCode(cursor.getString(2));
                    village.setCityCode(cursor.getString(3));

                    result.add(village);
                } while (cursor.moveToNext());
            }
        }
        return result;

    }

    /**
     * District and city codes on the result are copied from the arguments rather than the row;
     * they are equal because the WHERE clause matches them exactly. A null code returns null
     * without a query.
     */
    public Village getVillage(String code, String districtCode, String cityCode) throws Exception {

        if (code != null) {
            String sql = "SELECT  * FROM village where code = ? and district_code = ? and city_code = ? ;";
            Cursor cursor = db.rawQuery(sql, new String[]{code, districtCode, cityCode});
            if (cursor.moveToFirst()) {
                Village village = new Village();
                village.setCode(cursor.getString(0));
                village.setName(cursor.getString(1));
                village.setDistrictCode(districtCode);
                village.setCityCode(cityCode);
                return village;
            }
        }
        return null;
    }

    /**
     * The service id goes into the code column, the primary key of sale_service, so inserting an
     * id that is already stored fails and returns -1 without an exception.
     */
    public void addSerivce(SaleService service) throws Exception {
        ContentValues values = new ContentValues();
        values.put("code", service.getServiceId());
        values.put("name", service.getName());
        values.put("telecom_code", service.getTelecomServiceId());
        db.insert(TABLE_SALE_SERVICE, null, values);
    }

    /**
     * Drops before creating, so each call empties the service table. The column order (name, code,
     * telecom_code) is what getAllService relies on when it reads indexes 0, 1 and 2.
     */
    static void createServiceTable(SQLiteDatabase db) throws Exception {
        try {
            String DATABASE_CREATE_SQL = "drop table if exists " + TABLE_SALE_SERVICE + ";";
            db.execSQL(DATABASE_CREATE_SQL);
            DATABASE_CREATE_SQL = "create table " + TABLE_SALE_SERVICE + " (name text, code text primary key, telecom_code text);";

            db.execSQL(DATABASE_CREATE_SQL);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Sorted by name. Index 0 is the name and index 1 the service id, because name is the first
     * column in createServiceTable.
     */
    public List<SaleService> getAllService() throws Exception {

        List<SaleService> result = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_SALE_SERVICE + " order by name";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {

            do {
                SaleService service = new SaleService();
                service.setName(cursor.getString(0));
                service.setServiceId(cursor.getString(1));
                service.setTelecomServiceId(cursor.getString(2));

                result.add(service);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;

    }

    /**
     * Drops city, district and village, then rebuilds them with composite primary keys, so all
     * area rows are lost. The column orders here fix the cursor indexes used by every area reader.
     */
    static void createAreaTable(SQLiteDatabase db) throws Exception {

        try {
            String DATABASE_CREATE_SQL = "drop table if exists " + TABLE_CITY + " ;";
            db.execSQL(DATABASE_CREATE_SQL);
            DATABASE_CREATE_SQL = "drop table if exists " + TABLE_DISTRICT + "  ;";
            db.execSQL(DATABASE_CREATE_SQL);
            DATABASE_CREATE_SQL = "drop table if exists " + TABLE_VILLAGE + " ;";
            db.execSQL(DATABASE_CREATE_SQL);

            DATABASE_CREATE_SQL = "CREATE TABLE city (code text, name text, PRIMARY KEY (code));";
            db.execSQL(DATABASE_CREATE_SQL);
            DATABASE_CREATE_SQL = "CREATE TABLE district (code text, city_code text, name text, PRIMARY KEY (code,city_code));";
            db.execSQL(DATABASE_CREATE_SQL);

            DATABASE_CREATE_SQL = "CREATE TABLE village (code text, name text,  district_code  text, city_code  text, PRIMARY KEY (city_code,district_code,code));";
            db.execSQL(DATABASE_CREATE_SQL);

        } catch (Exception e) {
            throw e;
        }
    }


    /**
     * Maps the channel's code, name, sale id and type code to like-named columns of sale_channel.
     */
    public void addChannel(SaleChannel channel) throws Exception {
        ContentValues values = new ContentValues();
        values.put("code", channel.getCode());
        values.put("name", channel.getName());
        values.put("sale_id", channel.getSaleId());
        values.put("type_code", channel.getTypeCode());

        db.insert(TABLE_SALE_CHANNEL, null, values);
    }

    /**
     * Drops both channel_type and sale_channel, then creates channel_type with channel_type_id as
     * its key; any stored channel types are lost.
     */
    static void createSaleChannelTable(SQLiteDatabase db) throws Exception {
        try {
            String DATABASE_CREATE_SQL = "drop table if exists " + TABLE_SALE_CHANNEL_TYPE + " ;";
            db.execSQL(DATABASE_CREATE_SQL);
            DATABASE_CREATE_SQL = "drop table if exists " + TABLE_SALE_CHANNEL + " ;";
            db.execSQL(DATABASE_CREATE_SQL);
            DATABASE_CREATE_SQL = "create table " + TABLE_SALE_CHANNEL_TYPE + " (channel_type_id text,name text,obj_type text, PRIMARY KEY(channel_type_id));";
            db.execSQL(DATABASE_CREATE_SQL);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * The type's code is stored as channel_type_id. obj_type is not set and stays null, so rows
     * added here never match the obj_type = 2 filter in getChannelType(String[]).
     */
    public void addChannelType(SaleChannelType channel) throws Exception {
        ContentValues values = new ContentValues();
        values.put("channel_type_id", channel.getCode());
        values.put("name", channel.getName());
        db.insert(TABLE_SALE_CHANNEL_TYPE, null, values);
    }

    /**
     * Sorted by channel_type_id; index 0 is the id and 1 the name, following the create order.
     */
    public List<SaleChannelType> getAllChannelType() throws Exception {

        List<SaleChannelType> result = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_SALE_CHANNEL_TYPE + " order by channel_type_id";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                SaleChannelType saleChannelType = new SaleChannelType();
                saleChannelType.setName(cursor.getString(1));
                saleChannelType.setCode(cursor.getString(0));
                result.add(saleChannelType);
            } while (cursor.moveToNext());
        }
        return result;

    }

    /**
     * Since channel_type_id is the primary key, the list holds at most one element. Any exception
     * is turned into null, so a null code, which rawQuery rejects as a bind argument, returns null
     * rather than throwing; callers must check for both null and empty.
     */
    public List<SaleChannelType> getChannelType(String code) throws Exception {
        try {
            List<SaleChannelType> result = new ArrayList<>();
            String sql = "SELECT * FROM " + TABLE_SALE_CHANNEL_TYPE
                    + " where channel_type_id = ?;";
            Cursor cursor = db.rawQuery(sql, new String[]{code});
            if (cursor.moveToFirst()) {
                do {
                    SaleChannelType saleChannelType = new SaleChannelType();
                    saleChannelType.setName(cursor.getString(1));
                    saleChannelType.setCode(cursor.getString(0));
                    result.add(saleChannelType);
                } while (cursor.moveToNext());
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Selects the two columns explicitly, so indexes 0 and 1 do not depend on table layout. An
     * error prints its stack trace and gives null instead of a list.
     */
    public List<SaleChannelType> getChannelGroup() throws Exception {
        try {
            List<SaleChannelType> result = new ArrayList<>();
            String sql = "select channel_type_id, name from channel_type ;";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor == null)
                return null;
            if (cursor.moveToFirst()) {
                do {
                    SaleChannelType saleChannelType = new SaleChannelType();
                    saleChannelType.setName(cursor.getString(1));
                    saleChannelType.setCode(cursor.getString(0));
                    result.add(saleChannelType);
                } while (cursor.moveToNext());
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads channel_type_detail rows of one channel type that have status 1; the detail id is
     * stored as the code of each SaleChannelType. Errors give null.
     */
    public List<SaleChannelType> getLstChannelType(String code) throws Exception {
        try {
            List<SaleChannelType> result = new ArrayList<>();
            String sql = "select channel_type_detail_id, name from channel_type_detail where channel_type_id = ? and status = 1 ";
            Cursor cursor = db.rawQuery(sql, new String[]{code});
            if (cursor == null)
                return null;
            if (cursor.moveToFirst()) {
                do {
                    SaleChannelType saleChannelType = new SaleChannelType();
                    saleChannelType.setName(cursor.getString(1));
                    saleChannelType.setCode(cursor.getString(0));
                    result.add(saleChannelType);
                } while (cursor.moveToNext());
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as getLstChannelType but without the status filter, so rows of every status are
     * returned.
     */
    public List<SaleChannelType> getLstChannelType1(String code) throws Exception {
        try {
            List<SaleChannelType> result = new ArrayList<>();
            String sql = "select channel_type_detail_id, name from channel_type_detail where channel_type_id = ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{code});
            if (cursor == null)
                return null;
            if (cursor.moveToFirst()) {
                do {
                    SaleChannelType saleChannelType = new SaleChannelType();
                    saleChannelType.setName(cursor.getString(1));
                    saleChannelType.setCode(cursor.getString(0));
                    result.add(saleChannelType);
                } while (cursor.moveToNext());
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The statement has four placeholders, so code must hold four non-null ids; to look up fewer,
     * repeat one, as in {"1","2","3","3"}. An array longer than four makes rawQuery throw, which
     * is caught and returned as null.
     */
    public List<SaleChannelType> getChannelType(String[] code) throws Exception {
        try {
            List<SaleChannelType> result = new ArrayList<>();
            String sql = "select * from channel_type where obj_type = 2 and channel_type_id in (?,?,?,?);";
            Cursor cursor = db.rawQuery(sql, code);
            if (cursor == null)
                return null;
            if (cursor.moveToFirst()) {
                do {
                    SaleChannelType saleChannelType = new SaleChannelType();
                    saleChannelType.setName(cursor.getString(1));
                    saleChannelType.setCode(cursor.getString(0));
                    result.add(saleChannelType);
                } while (cursor.moveToNext());
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Merges shop and staff rows into one (id, code, name, channel_type_id) shape; UNION also
     * drops rows that are identical across both. The optional key adds a substring match on code
     * or name. Cursor index 0 becomes the sale id, 1 the code, 2 the name and 3 the type code. A
     * null type gives an empty list.
     */
    public List<SaleChannel> getChannelByType(String type, String key) throws Exception {

        List<SaleChannel> result = new ArrayList<>();
        if (type != null) {

            StringBuilder sql = new StringBuilder("");
            sql.append(" select * from ");
            sql.append(" ( ");
            sql.append(" select shop_id as id, shop_code as code, name as name, channel_type_id as channel_type_id ");
            sql.append(" from shop ");
            sql.append(" union ");
            sql.append(" select staff_id as id, staff_code as code, name as name, channel_type_id as channel_type_id ");
            sql.append(" from staff ");
            sql.append(" ) ");
            sql.append(" where channel_type_id = ? ");
            // This test repeats the one that builds params below; both must stay the same so the
            // number of placeholders equals the number of arguments.
            if (key != null && !key.isEmpty()) {
                sql.append(" and (code like ? or name like ?) ");
            }
            sql.append("order by name; ");

            String[] params = new String[]{type};
            if (key != null && !key.isEmpty()) {
                // Wraps the key in % for a substring match: key "ab" becomes "%ab%". SQLite LIKE
                // ignores case only for ASCII letters.
                params = new String[]{type, "%" + key + "%", "%" + key + "%"};
            }
            Cursor cursor = db.rawQuery(sql.toString(), params);
            if (cursor.moveToFirst()) {
                do {
                    SaleChannel channel = new SaleChannel();
                    channel.setName(cursor.getString(2));
                    channel.setCode(cursor.getString(1));
                    channel.setSaleId(cursor.getString(0));
                    channel.setTypeCode(cursor.getString(3));

                    result.add(channel);
                } while (cursor.moveToNext());
            }
            cursor.close();

        }


        return result;

    }

    /**
     * Channel type is fixed at 10 and the staff branch keeps only point_of_sale = 2; shop rows of
     * type 10 are not filtered on that column. Exceptions are rethrown unchanged.
     */
    public List<SaleChannel> getChannelType10(String key) throws Exception {
        try {
            List<SaleChannel> result = new ArrayList<>();
            StringBuilder sql = new StringBuilder("");
            sql.append(" select * from ");
            sql.append(" ( ");
            sql.append(" select shop_id as id, shop_code as code, name as name, channel_type_id as channel_type_id ");
            sql.append(" from shop ");
            sql.append(" union ");
            sql.append(" select staff_id as id, staff_code as code, name as name, channel_type_id as channel_type_id");
            sql.append(" from staff  where point_of_sale = 2");// chi lay ra nhung so desale duoc tao ban hang
            sql.append(" ) ");
            sql.append(" where channel_type_id = 10 ");
            if (key != null && !key.isEmpty()) {
                sql.append(" and (code like ? or name like ?) ");
            }
            sql.append("order by name; ");

            // Stays null when there is no key, because the statement then has no placeholders.
            String[] params = null;
            if (key != null && !key.isEmpty()) {
                params = new String[]{"%" + key + "%", "%" + key + "%"};
            }
            Cursor cursor = db.rawQuery(sql.toString(), params);
            if (cursor.moveToFirst()) {
                do {
                    SaleChannel channel = new SaleChannel();
                    channel.setName(cursor.getString(2));
                    channel.setCode(cursor.getString(1));
                    channel.setSaleId(cursor.getString(0));
                    channel.setTypeCode(cursor.getString(3));
                    result.add(channel);
                } while (cursor.moveToNext());
            }
            return result;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns the union of every shop or staff row of type 80043 and the type 10 rows from shops
     * plus staff with point_of_sale = 1. Overlapping rows appear once because of UNION.
     */
    public List<SaleChannel> getChannelType80043(String key) throws Exception {
        try {
            List<SaleChannel> result = new ArrayList<>();
            StringBuilder sql = new StringBuilder("");
            sql.append(" select * from ");
            sql.append(" (select * from ( ");
            sql.append(" select shop_id as id, shop_code as code, name as name, channel_type_id as channel_type_id ");
            sql.append(" from shop ");
            sql.append(" union ");
            sql.append(" select staff_id as id, staff_code as code, name as name, channel_type_id as channel_type_id ");
            sql.append(" from staff ");
            sql.append(" ) ");
            sql.append(" where channel_type_id = 80043 ");

            sql.append(" union ");
            //so sale duoc tao ban hang
            sql.append(" select * from (");
            sql.append(" select shop_id as id, shop_code as code, name as name, channel_type_id as channel_type_id ");
            sql.append(" from shop ");
            sql.append(" union ");
            sql.append(" select staff_id as id, staff_code as code, name as name, channel_type_id as channel_type_id");
            sql.append(" from staff  where point_of_sale = 1");// chi lay ra nhung so desale duoc tao ban hang
            sql.append(" ) ");
            sql.append(" where channel_type_id = 10 ");
            sql.append(") ");
            // Added after the outer subquery closes, so the key filter applies to the combined
            // rows of both channel types.
            if (key != null && !key.isEmpty()) {
                sql.append(" where code like ? or name like ? ");
            }
            sql.append("order by name; ");

            String[] params = null;
            if (key != null && !key.isEmpty()) {
                params = new String[]{"%" + key + "%", "%" + key + "%"};
            }
            Cursor cursor = db.rawQuery(sql.toString(), params);
            if (cursor.moveToFirst()) {
                do {
                    SaleChannel channel = new SaleChannel();
                    channel.setName(cursor.getString(2));
                    channel.setCode(cursor.getString(1));
                    channel.setSaleId(cursor.getString(0));
                    channel.setTypeCode(cursor.getString(3));

                    result.add(channel);
                } while (cursor.moveToNext());
            }
            return result;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * key is not null-checked; a null key is concatenated as the text null, giving the pattern
     * "%null%". A null type gives an empty list. No ORDER BY is applied, so row order is whatever
     * SQLite produces.
     */
    public List<SaleChannel> searchChannel(String type, String key) throws Exception {

        List<SaleChannel> result = new ArrayList<>();
        if (type != null) {
            String sql = " select * from ";
            sql += " ( ";
            sql += " select shop_id as id, shop_code as code, name as name, channel_type_id as channel_type_id ";
            sql += " from shop ";
            sql += " union ";
            sql += " select staff_id as id, staff_code as code, name as name, channel_type_id as channel_type_id ";
            sql += " from staff ";
            sql += " ) ";
            sql += " where channel_type_id = ?";
            // The name and code matches are grouped, so the channel type filter applies to both.
            sql += " and (name like ? or code like ?); ";
            Cursor cursor = db.rawQuery(sql, new String[]{type, "%" + key + "%", "%" + key + "%"});
            if (cursor.moveToFirst()) {
                do {
                    SaleChannel channel = new SaleChannel();
                    channel.setName(cursor.getString(2));
                    channel.setCode(cursor.getString(1));
                    channel.setSaleId(cursor.getString(0));
                    channel.setTypeCode(cursor.getString(3));

                    result.add(channel);
                } while (cursor.moveToNext());
            }

        }


        return result;

    }

    /**
     * A null key becomes "", so the pattern "%%" matches every row with a non-null name or code.
     * Both sides are lowercased, so key "AB" becomes "%ab%" and matches stored "Ab01". agent_type
     * is selected as index 4 but is not copied into the result. Rows come sorted by code.
     */
    public List<SaleChannel> searchChannel(String type,
                                           String agentType,
                                           String key) throws Exception {

        if (key == null) key = "";
        List<SaleChannel> result = new ArrayList<>();
        String sql = " select * from ";
        sql += " ( ";
        sql += " select shop_id as id, shop_code as code, name as name, channel_type_id as channel_type_id, agent_type as agent_type ";
        sql += " from shop ";
        sql += " union ";
        sql += " select staff_id as id, staff_code as code, name as name, channel_type_id as channel_type_id, agent_type as agent_type ";
        sql += " from staff ";
        sql += " ) ";
        sql += " where channel_type_id = ?";
        sql += " and agent_type = ?";
        sql += " and (lower(name) like ? or lower(code) like ? ) order by code;";
        // Logs the search inputs at error level on every call.
        Log.e("Search: ", "channelTypeId = " + type + " agentType = " + agentType + " input = " + key);

        Cursor cursor = db.rawQuery(sql, new String[]{
                type,
                agentType,
                "%" + key.toLowerCase() + "%",
                "%" + key.toLowerCase() + "%"});
        if (cursor.moveToFirst()) {
            do {
                SaleChannel channel = new SaleChannel();
                channel.setName(cursor.getString(2));
                channel.setCode(cursor.getString(1));
                channel.setSaleId(cursor.getString(0));
                channel.setTypeCode(cursor.getString(3));

                result.add(channel);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return result;

    }

    /**
     * Lists every shop or staff row with the given channel type and agent type, sorted by code,
     * without any text filter.
     */
    public List<SaleChannel> getAllChannelType(String type, String agentType) throws Exception {

        List<SaleChannel> result = new ArrayList<>();
        String sql = " select * from ";
        sql += " ( ";
        sql += " select shop_id as id, shop_code as code, name as name, channel_type_id as channel_type_id, agent_type as agent_type ";
        sql += " from shop ";
        sql += " union ";
        sql += " select staff_id as id, staff_code as code, name as name, channel_type_id as channel_type_id, agent_type as agent_type ";
        sql += " from staff ";
        sql += " ) ";
        sql += " where channel_type_id = ?";
        sql += " and agent_type = ?";
        sql += "  order by code;";
        Cursor cursor = db.rawQuery(sql, new String[]{type, agentType});
        if (cursor.moveToFirst()) {
            do {
                SaleChannel channel = new SaleChannel();
                channel.setName(cursor.getString(2));
                channel.setCode(cursor.getString(1));
                channel.setSaleId(cursor.getString(0));
                channel.setTypeCode(cursor.getString(3));

                result.add(channel);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return result;

    }

    /**
     * Filters only on channel type; only id, code and name are copied into each SaleChannel.
     */
    public List<SaleChannel> getAllChannelType1(String type, String agentType) throws Exception {

        List<SaleChannel> result = new ArrayList<>();
        String sql = " select * from ";
        sql += " ( ";
        sql += " select shop_id as id, shop_code as code, name as name, channel_type_id as channel_type_id";
        sql += " from shop ";
        sql += " union ";
        sql += " select staff_id as id, staff_code as code, name as name, channel_type_id as channel_type_id";
        sql += " from staff ";
        sql += " ) ";
        sql += " where channel_type_id = ?";
        sql += "  order by code;";
        Cursor cursor = db.rawQuery(sql, new String[]{type});
        if (cursor.moveToFirst()) {
            do {
                SaleChannel channel = new SaleChannel();
                channel.setName(cursor.getString(2));
                channel.setCode(cursor.getString(1));
                channel.setSaleId(cursor.getString(0));

                result.add(channel);
            } while (cursor.moveToNext());
        }

        return result;

    }

    /**
     * Returns a Staff carrying its id and shop id. No match, or any error, gives null.
     */
    public Staff getStaffByStaffCode(String key) {
        try {

            // Aliases do not affect the reads, which go by position: index 0 is the staff id and 1
            // the shop id.
            String sql = "select staff_id as staffId, shop_id as shopId from staff where staff_code = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{key});
            // Only the first row is used if a staff code appears more than once.
            if (cursor.moveToFirst()) {
                Staff staff = new Staff();
                staff.setStaffId(cursor.getString(0));
                staff.setShopId(cursor.getString(1));
                Log.e("Staff:", staff.getShopId() + ":" + staff.getStaffId());

                cursor.close();
                return staff;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Looks up the staff first and returns null, not an empty list, when no staff has that code.
     * The result has two parts joined with UNION ALL, so duplicates are kept: active child shops
     * of that staff's shop whose channel type is an active channel_type row with is_vt_unit 2 and
     * object_type 1, and active type 10 staff owned by this staff with point_of_sale 1. Only code
     * and name are copied into each channel.
     */
    public List<SaleChannel> getAllChannelAndGent(String staffCode) throws Exception {
        Staff s = getStaffByStaffCode(staffCode);
        if (s != null) {
            String staffOwnerId = s.getStaffId();
            Log.e("Staff id:", staffOwnerId);
            String shopId = s.getShopId();
            Log.e("Shop id:", shopId);
            List<SaleChannel> result = new ArrayList<>();
            String sql = " select shop_code as code, shop.name as name ";
            sql += " from shop ";
            sql += " where parent_shop_id =?";
            sql += " and channel_type_id in ";
            sql += " ( ";
            sql += " select channel_type_id ";
            sql += " from " + TABLE_SALE_CHANNEL_TYPE + " ";
            sql += " where is_vt_unit = 2 ";
            sql += " and object_type = 1 ";
            sql += " and status= 1 ";
            sql += " ) ";
            sql += " and status= 1 ";
            sql += " union all ";
            sql += " select staff_code as code, name as name ";
            sql += " from staff st";
            sql += " where staff_owwner_id = ? ";
            sql += " and st.channel_type_id = 10 ";
            sql += " and st.status= 1";
            sql += " and st.point_of_sale = 1;";
            Log.e("Sql devuser:", sql);
            // Arguments follow the placeholders in order: the shop id for parent_shop_id, then the
            // staff id for the owner column.
            Cursor cursor = db.rawQuery(sql, new String[]{shopId, staffOwnerId});
            if (cursor.moveToFirst()) {
                do {
                    SaleChannel channel = new SaleChannel();
                    channel.setCode(cursor.getString(0));
                    channel.setName(cursor.getString(1));
                    result.add(channel);
                } while (cursor.moveToNext());
            }

            return result;
        }
        return null;

    }


    /**
     * Copies only id, code and name into each Staff; an empty staff table gives an empty list.
     */
    public List<Staff> getAllStaff() throws Exception {

        List<Staff> stafflist = new ArrayList<>();
        String sql = "select staff_id as staffId,staff_code staffCode,name name from staff";

        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                Staff s = new Staff();
                s.setStaffId(cursor.getString(0));
                s.setStaffCode(cursor.getString(1));
                s.setStaffName(cursor.getString(2));

                stafflist.add(s);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return stafflist;
    }


}
