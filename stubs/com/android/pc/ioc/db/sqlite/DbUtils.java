// Stand-in for android-pc-ioc's DbUtils: a small SQLite ORM (one table per bean class) on android.database.sqlite.
package com.android.pc.ioc.db.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.table.DbModel;
import com.android.pc.ioc.db.table.Table;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** SQL errors are logged and answered with null, an empty list or false, as the app never catches them. */
public class DbUtils {

    private static final String TAG = "DbUtils";

    private final String dir;
    private final String name;
    private final int version;
    private SQLiteDatabase db;
    private final Set<String> createdTables = new HashSet<String>();

    /** dir null: the databases folder of the Application given to Ioc (read when the database is opened). */
    public DbUtils(String dir, String name, int version) {
        this.dir = dir;
        this.name = name;
        this.version = version;
    }

    private SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            if (dir == null) {
                db = Ioc.getIoc().getApplication().openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
            } else {
                new File(dir).mkdirs();
                db = SQLiteDatabase.openOrCreateDatabase(new File(dir, name), null);
            }
            if (db.getVersion() < version) {
                db.setVersion(version);
            }
        }
        return db;
    }

    /** Closes the database; the next call opens it again (and re-reads which tables exist). */
    public synchronized void initDB() {
        if (db != null && db.isOpen()) {
            db.close();
        }
        db = null;
        createdTables.clear();
    }

    public synchronized boolean tableIsExist(Class<?> type) {
        String table = Table.get(type).getTableName();
        if (createdTables.contains(table)) {
            return true;
        }
        Cursor c = null;
        try {
            c = db().rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
            if (c.moveToFirst() && c.getInt(0) > 0) {
                createdTables.add(table);
                return true;
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    private void createTableIfNotExist(Table table) {
        if (!createdTables.contains(table.getTableName())) {
            db().execSQL(table.getCreateSql());
            createdTables.add(table.getTableName());
        }
    }

    /** Inserts the entity (each element when given a List); an auto-increment id is written back into it. */
    public synchronized void save(Object entity) {
        if (entity instanceof List) {
            for (Object e : (List<?>) entity) {
                save(e);
            }
            return;
        }
        Table table = Table.get(entity.getClass());
        try {
            createTableIfNotExist(table);
            long rowId = db().insertOrThrow('"' + table.getTableName() + '"', null, table.toValues(entity));
            table.setAutoId(entity, rowId);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /** Writes all the entity's columns (an auto-increment id excepted) into the rows the where clause selects. */
    public synchronized void update(Object entity, WhereBuilder where) {
        Table table = Table.get(entity.getClass());
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        try {
            db().update('"' + table.getTableName() + '"', table.toValues(entity), emptyToNull(where.getSql()), where.getArgs());
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public synchronized void delete(Class<?> type, WhereBuilder where) {
        if (!tableIsExist(type)) {
            return;
        }
        try {
            db().delete('"' + Table.get(type).getTableName() + '"', emptyToNull(where.getSql()), where.getArgs());
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public synchronized void deleteAll(Class<?> type) {
        delete(type, WhereBuilder.b());
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(Selector selector) {
        List<T> list = find(selector, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized <T> List<T> findAll(Selector selector) {
        return find(selector, -1);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> find(Selector selector, int maxRows) {
        List<T> list = new ArrayList<T>();
        if (!tableIsExist(selector.type)) {
            return list;
        }
        Table table = Table.get(selector.type);
        Cursor c = execQuery(selector.toSqlInfo(maxRows));
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    list.add((T) table.fromCursor(c));
                }
            } finally {
                c.close();
            }
        }
        return list;
    }

    public synchronized DbModel findDbModelFirst(SqlInfo sqlInfo) {
        List<DbModel> list = findDbModels(sqlInfo, true);
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized List<DbModel> findDbModelAll(SqlInfo sqlInfo) {
        return findDbModels(sqlInfo, false);
    }

    private List<DbModel> findDbModels(SqlInfo sqlInfo, boolean first) {
        List<DbModel> list = new ArrayList<DbModel>();
        Cursor c = execQuery(sqlInfo);
        if (c != null) {
            try {
                while ((!first || list.isEmpty()) && c.moveToNext()) {
                    list.add(new DbModel(c));
                }
            } finally {
                c.close();
            }
        }
        return list;
    }

    /** The caller closes the cursor; null when the query fails. */
    public synchronized Cursor execQuery(SqlInfo sqlInfo) {
        try {
            return db().rawQuery(sqlInfo.sql, sqlInfo.getStringArgs());
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    public synchronized Cursor execQuery(String sql) {
        return execQuery(new SqlInfo(sql));
    }

    public synchronized void execNonQuery(String sql) {
        try {
            db().execSQL(sql);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private static String emptyToNull(String s) {
        return s.length() == 0 ? null : s;
    }
}
