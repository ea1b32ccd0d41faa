// Stand-in for android-pc-ioc's SqlInfo: an SQL statement with its bound arguments.
package com.android.pc.ioc.db.sqlite;

public class SqlInfo {

    final String sql;
    final Object[] args;

    public SqlInfo(String sql, Object... args) {
        this.sql = sql;
        this.args = args == null ? new Object[0] : args;
    }

    String[] getStringArgs() {
        String[] s = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            s[i] = args[i] == null ? null : String.valueOf(args[i]);
        }
        return s;
    }
}
