// Stand-in for ActiveAndroid's query.From (not served here): builds the WHERE / ORDER BY / LIMIT /
// OFFSET of a Select or Delete, with every where value bound as an SQL parameter, and runs it.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class From {
    private final TableInfo mTable;
    private final boolean mDelete;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<>();
    private String mOrderBy;
    private Integer mLimit;
    private Integer mOffset;

    From(Class<? extends Model> table, boolean delete) {
        mTable = ActiveAndroid.getTableInfo(table);
        mDelete = delete;
    }

    public From where(String clause) {
        return where(clause, new Object[0]);
    }

    public From where(String clause, Object... args) {
        mWhere.setLength(0);
        mArgs.clear();
        return and(clause, args);
    }

    public From and(String clause) {
        return and(clause, new Object[0]);
    }

    public From and(String clause, Object... args) {
        mWhere.append(mWhere.length() > 0 ? " AND (" : "(").append(clause).append(')');
        if (args != null) Collections.addAll(mArgs, args);
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = limit;
        return this;
    }

    public From offset(int offset) {
        mOffset = offset;
        return this;
    }

    /** The matching rows as models; a Delete removes them and returns null. */
    public <T extends Model> List<T> execute() {
        if (mDelete) {
            SQLiteStatement delete = ActiveAndroid.getDatabase().compileStatement("DELETE" + fromSql(false));
            try {
                for (int i = 0; i < mArgs.size(); i++) TableInfo.bind(delete, i + 1, mArgs.get(i));
                // Nothing is announced to the content resolver here, as ActiveAndroid does after a
                // Delete.
                delete.executeUpdateDelete();
            } finally {
                delete.close();
            }
            return null;
        }
        List<T> models = new ArrayList<>();
        Cursor cursor = query("SELECT *" + fromSql(true));
        try {
            while (cursor.moveToNext()) models.add(mTable.<T>load(cursor));
        } finally {
            cursor.close();
        }
        return models;
    }

    /** The first matching row, or null. */
    public <T extends Model> T executeSingle() {
        Integer limit = mLimit;
        mLimit = 1;
        try {
            List<T> models = execute();
            return models == null || models.isEmpty() ? null : models.get(0);
        } finally {
            // The earlier limit is restored, so the same From can still run a wider query
            // afterwards, whereas ActiveAndroid's executeSingle leaves the limit at 1.
            mLimit = limit;
        }
    }

    public int count() {
        Cursor cursor = query("SELECT COUNT(*) FROM (SELECT " + TableInfo.ID + fromSql(true) + ")");
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public boolean exists() {
        return count() > 0;
    }

    private String fromSql(boolean select) {
        StringBuilder sql = new StringBuilder(" FROM ").append(TableInfo.quote(mTable.getTableName()));
        if (mWhere.length() > 0) sql.append(" WHERE ").append(mWhere);
        if (select) {
            if (mOrderBy != null) sql.append(" ORDER BY ").append(mOrderBy);
            if (mLimit != null || mOffset != null) sql.append(" LIMIT ").append(mLimit != null ? mLimit : -1);
            if (mOffset != null) sql.append(" OFFSET ").append(mOffset);
        }
        return sql.toString();
    }

    private Cursor query(String sql) {
        String[] args = new String[mArgs.size()];
        for (int i = 0; i < args.length; i++) {
            Object arg = mArgs.get(i);
            if (arg instanceof Model) arg = ((Model) arg).getId();
            if (arg instanceof Boolean) arg = (Boolean) arg ? 1 : 0;
            args[i] = arg == null ? null : arg.toString();
        }
        return ActiveAndroid.getDatabase().rawQuery(sql, args);
    }
}
