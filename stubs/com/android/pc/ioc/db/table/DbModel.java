// Stand-in for android-pc-ioc's DbModel: one row of a free SQL query, read by column name.
package com.android.pc.ioc.db.table;

import android.database.Cursor;

import java.util.HashMap;

public class DbModel {

    private final HashMap<String, String> values = new HashMap<String, String>();

    public DbModel(Cursor cursor) {
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            values.put(cursor.getColumnName(i), cursor.isNull(i) ? null : cursor.getString(i));
        }
    }

    public String getString(String column) {
        return values.get(column);
    }
}
