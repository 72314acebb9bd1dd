/*
 * Base for local SQLite access. A subclass is built with a Context, must call openDatabase before
 * anything touches db, and closeDatabae releases the connection.
 */
package com.jalrolix.bss.pos.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

public class Database {

    protected SQLiteDatabase db;
    private Context context;

    protected Database(Context context) {
        this.context = context;
    }

    public void openDatabase() {
        db = context.openOrCreateDatabase("POS_ANDROID_OA",
                SQLiteDatabase.CREATE_IF_NECESSARY, null);
        // Every open stamps version 3 onto the file; no upgrade step runs here.
        db.setVersion(3);
        db.setLocale(Locale.getDefault());
        db.setLockingEnabled(true);
    }

    public void closeDatabae() {
        db.close();
    }
}
