// Stand-in for android-pc-ioc's Selector: a SELECT on a bean's table (where, and, orderBy, limit).
package com.android.pc.ioc.db.sqlite;

import com.android.pc.ioc.db.table.Table;

public class Selector {

    final Class<?> type;
    private WhereBuilder where;
    private final StringBuilder orderBy = new StringBuilder();
    private int limit = -1;

    private Selector(Class<?> type) {
        this.type = type;
    }

    public static Selector from(Class<?> type) {
        return new Selector(type);
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector where(WhereBuilder builder) {
        where = builder;
        return this;
    }

    public Selector and(String column, String op, Object value) {
        if (where == null) {
            return where(column, op, value);
        }
        where.and(column, op, value);
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        orderBy.append(orderBy.length() == 0 ? "" : ", ").append('"').append(column).append(desc ? "\" DESC" : "\" ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    SqlInfo toSqlInfo(int maxRows) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(Table.get(type).getTableName()).append('"');
        String[] args = new String[0];
        if (where != null && where.getSql().length() > 0) {
            sql.append(" WHERE ").append(where.getSql());
            args = where.getArgs();
        }
        if (orderBy.length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        int n = limit < 0 ? maxRows : (maxRows < 0 ? limit : Math.min(limit, maxRows));
        if (n >= 0) {
            sql.append(" LIMIT ").append(n);
        }
        return new SqlInfo(sql.toString(), (Object[]) args);
    }
}
