package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/** ActiveAndroid stand-in: the open database and the table of each model class. */
public final class Cache {
    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteDatabase database;
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

    private Cache() {
    }

    static synchronized void initialize(Context context) {
        if (database != null) {
            database.close();
        }
        TABLES.clear();
        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    public static synchronized SQLiteDatabase openDatabase() {
        return database;
    }

    /** The model's table, created in the database the first time it is asked for. */
    public static synchronized TableInfo getTableInfo(Class<?> type) {
        TableInfo info = TABLES.get(type);
        if (info == null) {
            info = new TableInfo(type);
            database.execSQL(info.getCreateSql());
            TABLES.put(type, info);
        }
        return info;
    }
}
