// Stand-in for ActiveAndroid (not served here): opens the app's SQLite database, creates each Model's
// table on first use, and passes transactions through to the database.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class ActiveAndroid {
    private static final String DB_NAME = "Application.db";
    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<?>, TableInfo> sTables = new HashMap<>();

    private ActiveAndroid() {
    }

    /** Opens (or reopens, for a new Context) the database; tables are made when first used. */
    public static synchronized void initialize(Context context) {
        if (sHelper != null) {
            sHelper.close();
        }
        synchronized (sTables) {
            sTables.clear();
        }
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static void setLoggingEnabled(boolean enabled) {
        Log.setEnabled(enabled);
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
        }
        return sHelper.getWritableDatabase();
    }

    /** The table of a Model class, created in the database the first time it is asked for. */
    public static TableInfo getTableInfo(Class<?> type) {
        synchronized (sTables) {
            TableInfo info = sTables.get(type);
            if (info != null) return info;
        }
        // Created outside the lock: another thread may hold the database in a transaction while it
        // asks for a table. CREATE TABLE IF NOT EXISTS makes a second creation harmless.
        TableInfo info = new TableInfo(type);
        for (Class<?> referenced : info.getReferencedTypes()) {
            getTableInfo(referenced);
        }
        getDatabase().execSQL(info.getCreateSql());
        synchronized (sTables) {
            sTables.put(type, info);
        }
        return info;
    }
}
