// Stand-in for ActiveAndroid's TableInfo (not served here): a Model class's table name and @Column
// fields, with the SQL to create the table and the moves between fields and rows.
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteProgram;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {
    public static final String ID = "Id";

    private final Class<?> mType;
    private final String mName;
    private final Map<String, Field> mColumns = new LinkedHashMap<>();

    TableInfo(Class<?> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        mName = table != null ? table.name() : type.getSimpleName();
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                mColumns.put(column.name().isEmpty() ? field.getName() : column.name(), field);
            }
        }
    }

    public String getTableName() {
        return mName;
    }

    List<Class<?>> getReferencedTypes() {
        List<Class<?>> types = new ArrayList<>();
        for (Field field : mColumns.values()) {
            if (isModel(field.getType()) && field.getType() != mType) types.add(field.getType());
        }
        return types;
    }

    String getCreateSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(mName))
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
            Class<?> type = entry.getValue().getType();
            Column column = entry.getValue().getAnnotation(Column.class);
            sql.append(", ").append(quote(entry.getKey())).append(' ').append(sqlType(type));
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
            if (isModel(type)) {
                sql.append(" REFERENCES ").append(quote(type == mType ? mName : ActiveAndroid.getTableInfo(type).mName))
                        .append('(').append(ID).append(") ON DELETE ").append(column.onDelete().toSql());
            }
        }
        return sql.append(')').toString();
    }

    String getInsertSql() {
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (String name : mColumns.keySet()) {
            if (names.length() > 0) {
                names.append(", ");
                marks.append(", ");
            }
            names.append(quote(name));
            marks.append('?');
        }
        if (names.length() == 0) return "INSERT INTO " + quote(mName) + " DEFAULT VALUES";
        return "INSERT INTO " + quote(mName) + " (" + names + ") VALUES (" + marks + ")";
    }

    /** Column values bind to ?1..?n; the row id, where given, binds to ?n+1. */
    String getUpdateSql() {
        StringBuilder sets = new StringBuilder();
        for (String name : mColumns.keySet()) {
            sets.append(sets.length() > 0 ? ", " : "").append(quote(name)).append(" = ?");
        }
        if (sets.length() == 0) sets.append(ID).append(" = ").append(ID);
        return "UPDATE " + quote(mName) + " SET " + sets + " WHERE " + ID + " = ?";
    }

    int bindColumns(SQLiteProgram program, Model model) {
        int index = 0;
        try {
            for (Field field : mColumns.values()) {
                bind(program, ++index, field.get(model));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return index;
    }

    /** Binds a value of a column or a where argument by its type; a Model binds as its id. */
    public static void bind(SQLiteProgram program, int index, Object value) {
        if (value instanceof Model) value = ((Model) value).getId();
        if (value == null) {
            program.bindNull(index);
        } else if (value instanceof Boolean) {
            program.bindLong(index, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            program.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            program.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            program.bindBlob(index, (byte[]) value);
        } else {
            program.bindString(index, value.toString());
        }
    }

    /** A new instance of the Model class filled from the cursor's current row. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T load(Cursor cursor) {
        try {
            // Each load builds a new instance, while ActiveAndroid first looks in its entity cache
            // and reuses the instance already loaded for that id.
            Constructor<?> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = (T) constructor.newInstance();
            model.mId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
            for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
                int i = cursor.getColumnIndex(entry.getKey());
                if (i < 0 || cursor.isNull(i)) continue;
                Field field = entry.getValue();
                Class<?> type = field.getType();
                // Only these field types are read back. An enum field, or one of any other type,
                // keeps the value its constructor gave, whereas ActiveAndroid reads enums by name
                // and other types through its type serializers.
                if (type == String.class) field.set(model, cursor.getString(i));
                else if (type == int.class || type == Integer.class) field.set(model, cursor.getInt(i));
                else if (type == long.class || type == Long.class) field.set(model, cursor.getLong(i));
                else if (type == short.class || type == Short.class) field.set(model, cursor.getShort(i));
                else if (type == boolean.class || type == Boolean.class) field.set(model, cursor.getInt(i) != 0);
                else if (type == float.class || type == Float.class) field.set(model, cursor.getFloat(i));
                else if (type == double.class || type == Double.class) field.set(model, cursor.getDouble(i));
                else if (type == byte[].class) field.set(model, cursor.getBlob(i));
                else if (isModel(type)) {
                    field.set(model, new Select().from((Class<? extends Model>) type)
                            .where(ID + " = ?", cursor.getLong(i)).executeSingle());
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + mType.getName(), e);
        }
    }

    private static boolean isModel(Class<?> type) {
        return Model.class.isAssignableFrom(type);
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        if (type == byte[].class) return "BLOB";
        return "INTEGER";
    }

    public static String quote(String name) {
        return "\"" + name + "\"";
    }
}
