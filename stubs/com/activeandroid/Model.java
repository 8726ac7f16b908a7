// Stand-in for ActiveAndroid's Model (not served here): a row of the class's table; save() inserts it
// (or updates the row it came from) and sets its id, delete() removes that row. The id field is
// transient so Gson leaves it out.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public abstract class Model {
    transient Long mId;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    public Long save() {
        TableInfo info = ActiveAndroid.getTableInfo(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (mId != null) {
            SQLiteStatement update = db.compileStatement(info.getUpdateSql());
            try {
                int n = info.bindColumns(update, this);
                update.bindLong(n + 1, mId);
                if (update.executeUpdateDelete() > 0) return mId;
            } finally {
                update.close();
            }
        }
        // Not stored yet, or its row is gone (deleted, or replaced by a row with the same unique value).
        SQLiteStatement insert = db.compileStatement(info.getInsertSql());
        try {
            info.bindColumns(insert, this);
            mId = insert.executeInsert();
        } finally {
            insert.close();
        }
        return mId;
    }

    public void delete() {
        if (mId == null) return;
        TableInfo info = ActiveAndroid.getTableInfo(getClass());
        ActiveAndroid.getDatabase().execSQL("DELETE FROM " + TableInfo.quote(info.getTableName())
                + " WHERE " + TableInfo.ID + " = ?", new Object[]{mId});
    }
}
