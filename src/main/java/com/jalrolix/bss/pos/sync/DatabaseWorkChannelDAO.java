/*
 * Reads lookup data from the local SQLite database opened through the Database base class and maps
 * each result row to a small value object. Each method builds its SQL, binds its arguments, walks
 * the cursor from the first row to the last and closes it in a finally block. Most methods catch
 * any failure, print it and return the list gathered so far, often empty; getChannelType10 and
 * getChannelType80043 rethrow instead. openDatabase must be called first, since every query goes
 * through the inherited db field.
 */
package com.jalrolix.bss.pos.sync;

import android.content.Context;
import android.database.Cursor;

import com.jalrolix.bss.pos.channel.object.ChannelObjCat;
import com.jalrolix.bss.pos.channel.object.ChannelReasonType;
import com.jalrolix.bss.pos.work.object.WorkChannel;
import com.jalrolix.bss.pos.work.object.WorkChannelType;
import com.jalrolix.bss.pos.work.object.WorkType;

import java.util.ArrayList;
import java.util.List;

public class DatabaseWorkChannelDAO extends Database {

    public DatabaseWorkChannelDAO(Context context) {
        super(context);
    }

    /**
     * Returns ap_param rows named TASK_PURPOSE, ordered by par_type, as type and description
     * pairs. If db was never opened, the resulting NullPointerException is caught and an empty
     * list comes back.
     */
    public List<ChannelReasonType> getAllChannelReasonType() {
        List<ChannelReasonType> list = new ArrayList<ChannelReasonType>();
        try {
            String sql = "select * from ap_param where par_name = ? order by par_type";
            Cursor cursor = db.rawQuery(sql, new String[]{"TASK_PURPOSE"});
            try {
            // moveToFirst is false on an empty result, so the do-while body never reads from a
            // cursor with no rows.
            if (cursor.moveToFirst()) {
                do {
                    String parType = cursor.getString(cursor.getColumnIndex("par_type"));
                    String description = cursor.getString(cursor.getColumnIndex("description"));
                    list.add(new ChannelReasonType(parType,
                            description));
                } while (cursor.moveToNext());
            }
            } finally {
                // Closed in finally so the cursor is released even if a column read throws; the
                // outer catch then still returns the rows added before the failure.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Lists obj_cat rows of type TOOL ordered by value; getAllChannelBoard and getAllChannelStatus
     * run the same query and differ only in the bound type.
     */
    public List<ChannelObjCat> getAllChannelTool() {
        List<ChannelObjCat> list = new ArrayList<ChannelObjCat>();
        try {
            String sql = "select * from obj_cat where type = ? order by value";
            Cursor cursor = db.rawQuery(sql, new String[]{"TOOL"});
            try {
            if (cursor.moveToFirst()) {
                do {
                    // A column missing from the result gives index -1, and reading it fails, which
                    // the outer catch turns into a partial list.
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String code = cursor.getString(cursor.getColumnIndex("code"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String value = cursor.getString(cursor.getColumnIndex("value"));
                    list.add(new ChannelObjCat(id, code, type, name, value));
                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same query as getAllChannelTool with the type bound to BOARD.
     */
    public List<ChannelObjCat> getAllChannelBoard() {
        List<ChannelObjCat> list = new ArrayList<ChannelObjCat>();
        try {
            String sql = "select * from obj_cat where type = ? order by value";
            Cursor cursor = db.rawQuery(sql, new String[]{"BOARD"});
            try {
            if (cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String code = cursor.getString(cursor.getColumnIndex("code"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String value = cursor.getString(cursor.getColumnIndex("value"));
                    list.add(new ChannelObjCat(id, code, type, name, value));
                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same query as getAllChannelTool with the type bound to STATUS.
     */
    public List<ChannelObjCat> getAllChannelStatus() {
        List<ChannelObjCat> list = new ArrayList<ChannelObjCat>();
        try {
            String sql = "select * from obj_cat where type = ? order by value";
            Cursor cursor = db.rawQuery(sql, new String[]{"STATUS"});
            try {
            if (cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String code = cursor.getString(cursor.getColumnIndex("code"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String value = cursor.getString(cursor.getColumnIndex("value"));
                    list.add(new ChannelObjCat(id, code, type, name, value));
                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads ap_param rows named OBJECT_GROUP, aliasing par_type to channel_type_id and description
     * to name; objType is passed as null because ap_param supplies none.
     */
    public List<WorkChannelType> getAllChannelTypeForWork() {
        List<WorkChannelType> list = new ArrayList<WorkChannelType>();
        try {
            String sql = "select par_type as channel_type_id, description as name " +
                    " from ap_param where par_name = ? order by name;";
            Cursor cursor = db.rawQuery(sql, new String[]{"OBJECT_GROUP"});
            try {

            if (cursor.moveToFirst()) {
                do {
                    // Read by alias, since the aliased columns appear in the result only under
                    // their new names.
                    String id = cursor.getString(cursor.getColumnIndex("channel_type_id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    list.add(new WorkChannelType(id, name, null));
                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Merges staff rows (typed 7), shop rows (typed 3) and object_map rows (typed by obj_type)
     * into one id, code, name, type shape and keeps those whose type matches the given id. A null
     * type id skips the query and returns an empty list; a null workChannelType is caught like any
     * other failure.
     */
    public List<WorkChannel> getAllChannelForWork(WorkChannelType workChannelType) {
        List<WorkChannel> list = new ArrayList<WorkChannel>();
        try {
            if (workChannelType.getChannelTypeId() != null) {
                // UNION drops rows identical in all four columns across the three sources; staff
                // and shops use their codes as ids here.
                String sql = " select * from " +
                        " ( " +
                        " select staff_code as id, staff_code as code, name as name, 7 as channel_type_id " +
                        " from staff " +
                        " union " +
                        " select shop_code as id, shop_code as code, name as name, 3 as channel_type_id " +
                        " from shop " +
                        " union " +
                        " select obj_id as id, obj_code as code, name as name, obj_type as channel_type_id " +
                        " from object_map " +
                        " ) " +
                        " where channel_type_id like ? order by name; ";
                // The filter uses like, so a % or _ in the type id acts as a wildcard; an id of 7
                // matches only rows typed 7, which gives every staff row plus any object_map rows
                // with obj_type 7.
                Cursor cursor = db.rawQuery(sql, new String[]{workChannelType.getChannelTypeId()});
                try {

            if (cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String code = cursor.getString(cursor.getColumnIndex("code"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String channelTypeId = cursor.getString(cursor.getColumnIndex("channel_type_id"));
                    list.add(new WorkChannel(id, code, name, channelTypeId));
                } while (cursor.moveToNext());
            }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps shop and staff rows of exactly the given channel type whose code or name contains
     * keySearch. Here the ids come from shop_id and staff_id rather than from the codes.
     */
    public List<WorkChannel> searchChannel(WorkChannelType workChannelType, String keySearch) {
        List<WorkChannel> list = new ArrayList<WorkChannel>();
        try {
            if (workChannelType.getChannelTypeId() != null) {
                String sql = " select * from " +
                        " ( " +
                        " select shop_id as id, shop_code as code, name as name, channel_type_id as channel_type_id " +
                        " from shop " +
                        " union " +
                        " select staff_id as id, staff_code as code, name as name, channel_type_id as channel_type_id " +
                        " from staff " +
                        " ) " +
                        " where channel_type_id = ? " +
                        " and (code like ? " +
                        " or name like ?) " +
                        "order by name; ";
                // keySearch is wrapped as %keySearch%, so an empty string matches every non-null
                // code and name, and a % or _ typed by the user acts as a wildcard. Example: type
                // 10 with keySearch ab binds 10, %ab%, %ab%.
                Cursor cursor = db.rawQuery(sql, new String[]{workChannelType.getChannelTypeId(), "%" + keySearch + "%", "%" + keySearch + "%"});
                try {

                if (cursor.moveToFirst()) {
                    do {
                        String id = cursor.getString(cursor.getColumnIndex("id"));
                        String code = cursor.getString(cursor.getColumnIndex("code"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        String channelTypeId = cursor.getString(cursor.getColumnIndex("channel_type_id"));
                        list.add(new WorkChannel(id, code, name, channelTypeId));
                    } while (cursor.moveToNext());
                }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads every channel_type row ordered by name, with no filter and no bound arguments, keeping
     * obj_type as the third field.
     */
    public List<WorkChannelType> getAllChannelType() {
        List<WorkChannelType> list = new ArrayList<WorkChannelType>();
        try {
            String sql = "select * from channel_type order by name;";
            // null selection arguments, since this SQL has no placeholders.
            Cursor cursor = db.rawQuery(sql, null);
            try {

            if (cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex("channel_type_id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String objType = cursor.getString(cursor.getColumnIndex("obj_type"));
                    list.add(new WorkChannelType(id, name, objType));
                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Works like searchChannel, but the code or name filter is added only for a non-empty
     * keySearch, so a null or empty key lists every shop and staff row of the type.
     */
    public List<WorkChannel> getAllChannel(WorkChannelType workChannelType, String keySearch) {
        List<WorkChannel> list = new ArrayList<WorkChannel>();
        try {
            if (workChannelType.getChannelTypeId() != null) {
                StringBuilder sql = new StringBuilder();
                sql.append(" select * from ");
                sql.append(" ( ");
                sql.append(" select shop_id as id, shop_code as code, name as name, channel_type_id as channel_type_id ");
                sql.append(" from shop ");
                sql.append(" union ");
                sql.append(" select staff_id as id, staff_code as code, name as name, channel_type_id as channel_type_id ");
                sql.append(" from staff ");
                sql.append(" ) ");
                sql.append(" where channel_type_id = ? ");

                String[] param;
                // The argument array is built alongside the clause so its length matches the
                // placeholder count: three with the filter, one without.
                if (keySearch != null && !keySearch.isEmpty()) {
                    sql.append(" and (code like ? or name like ?) ");
                    param = new String[]{workChannelType.getChannelTypeId(), "%" + keySearch + "%", "%" + keySearch + "%"};
                } else {
                    param = new String[]{workChannelType.getChannelTypeId()};
                }
                sql.append("order by name; ");
                Cursor cursor = db.rawQuery(sql.toString(), param);
                try {
                if (cursor.moveToFirst()) {
                    do {
                        String id = cursor.getString(cursor.getColumnIndex("id"));
                        String code = cursor.getString(cursor.getColumnIndex("code"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        String channelTypeId = cursor.getString(cursor.getColumnIndex("channel_type_id"));
                        list.add(new WorkChannel(id, code, name, channelTypeId));
                    } while (cursor.moveToNext());
                }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns shop and staff rows of channel type 10, optionally narrowed by keySearch as in
     * getAllChannel. Unlike most methods here, any failure reaches the caller.
     */
    public List<WorkChannel> getChannelType10(String keySearch) throws Exception {
        try {
            List<WorkChannel> list = new ArrayList<WorkChannel>();
            StringBuilder sql = new StringBuilder("");
            sql.append(" select * from ");
            sql.append(" ( ");
            sql.append(" select shop_id as id, shop_code as code, name as name, channel_type_id as channel_type_id ");
            sql.append(" from shop ");
            sql.append(" union ");
            sql.append(" select staff_id as id, staff_code as code, name as name, channel_type_id as channel_type_id");
            sql.append(" from staff");
            sql.append(" ) ");
            sql.append(" where channel_type_id = 10 ");

            // Stays null when there is no keySearch; rawQuery accepts null when the SQL has no
            // placeholders.
            String[] param = null;
            if (keySearch != null && !keySearch.isEmpty()) {
                sql.append(" and (code like ? or name like ?) ");
                param = new String[]{"%" + keySearch + "%", "%" + keySearch + "%"};
            }

            sql.append(" order by name;");

            Cursor cursor = db.rawQuery(sql.toString(), param);
            try {
            if (cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String code = cursor.getString(cursor.getColumnIndex("code"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String channelTypeId = cursor.getString(cursor.getColumnIndex("channel_type_id"));
                    list.add(new WorkChannel(id, code, name, channelTypeId));
                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
            return list;
        } catch (Exception e) {
            // Rethrown unchanged; the cursor has already been closed by the inner finally.
            throw e;
        }
    }

    /**
     * Combines every shop and staff row of channel type 80043 with type-10 rows. Type-10 staff
     * must also have point_of_sale = 1, while all type-10 shops are kept. The outer UNION drops
     * exact duplicates between the two halves.
     */
    public List<WorkChannel> getChannelType80043(String keySearch) throws Exception {
        try {
            List<WorkChannel> list = new ArrayList<WorkChannel>();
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
            sql.append(" select * from (");
            sql.append(" select shop_id as id, shop_code as code, name as name, channel_type_id as channel_type_id ");
            sql.append(" from shop ");
            sql.append(" union ");
            sql.append(" select staff_id as id, staff_code as code, name as name, channel_type_id as channel_type_id");
            // This point_of_sale condition sits inside the staff select only, so it does not limit
            // the shop half of the type-10 subquery.
            sql.append(" from staff  where point_of_sale = 1");
            sql.append(" ) ");
            sql.append(" where channel_type_id = 10 ");
            sql.append(") ");

            String[] param = null;
            if (keySearch != null && !keySearch.isEmpty()) {
                // Applied to the outer combined result, so it filters both halves; with no
                // keySearch nothing is bound and every combined row is returned.
                sql.append(" where code like ? or name like ?");
                param = new String[]{"%" + keySearch + "%", "%" + keySearch + "%"};
            }

            sql.append(" order by name;");

            Cursor cursor = db.rawQuery(sql.toString(), param);
            try {
            if (cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String code = cursor.getString(cursor.getColumnIndex("code"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String channelTypeId = cursor.getString(cursor.getColumnIndex("channel_type_id"));
                    list.add(new WorkChannel(id, code, name, channelTypeId));
                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
            return list;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Same TASK_PURPOSE rows as getAllChannelReasonType, mapped to WorkType, but with no order
     * clause, so row order is whatever SQLite returns.
     */
    public List<WorkType> getAllWorkType() {
        List<WorkType> list = new ArrayList<WorkType>();
        try {
            String sql = "select * from ap_param where par_name = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{"TASK_PURPOSE"});
            try {
            if (cursor.moveToFirst()) {
                do {
                    String parType = cursor.getString(cursor.getColumnIndex("par_type"));
                    String description = cursor.getString(cursor.getColumnIndex("description"));
                    list.add(new WorkType(parType,
                            description));
                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
