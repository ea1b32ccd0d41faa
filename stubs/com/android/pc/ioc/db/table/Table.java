// Stand-in for android-pc-ioc's db.table.Table: the table a bean class maps to (its name, its fields as columns, its id).
package com.android.pc.ioc.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.pc.ioc.db.annotation.Id;
import com.android.pc.ioc.db.annotation.NoAutoIncrement;
import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Table {

    private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();
    private static final Gson GSON = new Gson();

    private final Class<?> type;
    private final String tableName;
    private final List<Field> columns = new ArrayList<Field>();
    private Field id;
    private boolean autoIncrement;

    private Table(Class<?> type) {
        this.type = type;
        com.android.pc.ioc.db.annotation.Table named = type.getAnnotation(com.android.pc.ioc.db.annotation.Table.class);
        tableName = named != null ? named.name() : type.getName().replace('.', '_');
        Set<String> names = new HashSet<String>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || !names.add(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                columns.add(f);
                if (f.isAnnotationPresent(Id.class) || (id == null && ("id".equals(f.getName()) || "_id".equals(f.getName())))) {
                    id = f;
                }
            }
        }
        if (id != null) {
            Class<?> t = id.getType();
            autoIncrement = !id.isAnnotationPresent(NoAutoIncrement.class)
                    && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
        }
    }

    public static synchronized Table get(Class<?> cls) {
        Table table = TABLES.get(cls);
        if (table == null) {
            table = new Table(cls);
            TABLES.put(cls, table);
        }
        return table;
    }

    public String getTableName() {
        return tableName;
    }

    /** CREATE TABLE statement: one column per persisted field, the id as primary key. */
    public String getCreateSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName).append("\" (");
        for (int i = 0; i < columns.size(); i++) {
            Field f = columns.get(i);
            sql.append(i == 0 ? "" : ", ").append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
            if (f == id) {
                sql.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        if (columns.isEmpty()) {
            sql.append("\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
        }
        return sql.append(')').toString();
    }

    /** The entity's fields as column values; an auto-increment id is left to SQLite. */
    public ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns) {
                if (f == id && autoIncrement) {
                    continue;
                }
                Object v = toColumnValue(f.get(entity), f);
                String name = '"' + f.getName() + '"';
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Long) {
                    values.put(name, (Long) v);
                } else if (v instanceof Double) {
                    values.put(name, (Double) v);
                } else if (v instanceof byte[]) {
                    values.put(name, (byte[]) v);
                } else {
                    values.put(name, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Writes the row id SQLite gave an auto-increment id back into the entity. */
    public void setAutoId(Object entity, long rowId) {
        if (id == null || !autoIncrement) {
            return;
        }
        try {
            Class<?> t = id.getType();
            id.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new entity filled from the cursor's current row (columns matched by field name). */
    public Object fromCursor(Cursor cursor) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (Field f : columns) {
                int index = cursor.getColumnIndex(f.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Object v = readColumn(cursor, index, f);
                if (v != null || !f.getType().isPrimitive()) {
                    f.set(entity, v);
                }
            }
            return entity;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + type.getName() + " from " + tableName, e);
        }
    }

    /** A value as SQLite stores it: booleans 1/0, dates in ms, other objects as JSON. */
    public static Object toColumnValue(Object v, Field f) {
        if (v == null || v instanceof String || v instanceof byte[]) {
            return v;
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1L : 0L;
        }
        if (v instanceof Date) {
            return ((Date) v).getTime();
        }
        if (v instanceof Float || v instanceof Double) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof Character) {
            return v.toString();
        }
        return f == null ? v.toString() : GSON.toJson(v, f.getGenericType());
    }

    private static Object readColumn(Cursor c, int i, Field f) {
        Class<?> t = f.getType();
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? null : s.charAt(0);
        }
        if (t == byte[].class) return c.getBlob(i);
        if (Date.class.isAssignableFrom(t)) return new Date(c.getLong(i));
        return GSON.fromJson(c.getString(i), f.getGenericType());
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || Date.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return t == byte[].class ? "BLOB" : "TEXT";
    }
}
