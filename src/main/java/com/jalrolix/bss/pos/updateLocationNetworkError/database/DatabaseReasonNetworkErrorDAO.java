/*
 * Reads reason options from the shared ap_param table through the db handle inherited from
 * Database. Each matching row becomes a ReasonNetworkError built from its par_value and
 * description.
 */
package com.jalrolix.bss.pos.updateLocationNetworkError.database;

import android.content.Context;
import android.database.Cursor;

import com.jalrolix.bss.pos.sync.Database;
import com.jalrolix.bss.pos.updateLocationNetworkError.object.ReasonNetworkError;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReasonNetworkErrorDAO extends Database {

	public DatabaseReasonNetworkErrorDAO(Context context) {
		super(context);
	}

	public List<ReasonNetworkError> getAllReason() {
		List<ReasonNetworkError> list = new ArrayList<ReasonNetworkError>();
		Cursor c = null;
		try {
			// Only rows named OBJECT_GROUP with par_type 13, 14 or 15 count as reasons.
			String query = "select * from ap_param where par_name = ? and par_type in (13,14,15)";
			c = db.rawQuery(query, new String[] {"OBJECT_GROUP"});
			// moveToFirst is false on an empty result, so the list comes back empty.
			if (c.moveToFirst()) {
				do {
					ReasonNetworkError resNetworkError = new ReasonNetworkError(c.getString(c.getColumnIndex("par_value")),
							c.getString(c.getColumnIndex("description")));
					list.add(resNetworkError);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			// A failure part way through returns the rows read before it.
			e.printStackTrace();
		} finally {
			// c is still null if rawQuery threw.
			if (c != null) {
				c.close();
			}
		}

		return list;
	}

}
