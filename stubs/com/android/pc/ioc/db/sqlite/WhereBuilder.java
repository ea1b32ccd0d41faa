// Stand-in for android-pc-ioc's WhereBuilder: a WHERE clause whose values are bound as parameters.
package com.android.pc.ioc.db.sqlite;

import com.android.pc.ioc.db.table.Table;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().append(column, op, value);
    }

    /** Adds a condition, joined to the ones before by AND. */
    public WhereBuilder append(String column, String op, Object value) {
        return and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        String o = op.trim().toUpperCase();
        sql.append('"').append(column.trim()).append("\" ");
        if (value == null) {
            sql.append("=".equals(o) ? "IS NULL" : "IS NOT NULL");
        } else {
            sql.append(o).append(" ?");
            args.add(String.valueOf(Table.toColumnValue(value, null)));
        }
        return this;
    }

    String getSql() {
        return sql.toString();
    }

    String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }
}
