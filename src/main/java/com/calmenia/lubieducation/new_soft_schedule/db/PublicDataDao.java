/*
 * Searches stored school names by substring through a raw SQL query on the database handle
 * obtained at construction. The search text has its single quotes doubled and is wrapped in %
 * wildcards before it goes into the LIKE pattern. Each result row's schoolName column is collected
 * in order. Any exception is logged and yields an empty list.
 */
package com.calmenia.lubieducation.new_soft_schedule.db;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.SqlInfo;
import com.android.pc.ioc.db.table.DbModel;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PublicDataDao {
    private final static String TAG = "PublicDataDao";
    DbUtils mDbUtils;

    String SEARCH_SCHOOL_SQL = "SELECT schoolName FROM com_thinkcoo_mobile_softschedule_bean_SchoolInfo WHERE schoolName LIKE '%s'";

    public PublicDataDao() {
        mDbUtils = DB.getDbUtils(1);
    }

    public List<String> searchSchool(String queryStr) {
        // 转义单引号，避免拼接进SQL字符串字面量时被截断
        String keyword = queryStr == null ? null : queryStr.replace("'", "''");
        // For "O'Neil" the query ends in LIKE '%O''Neil%'.
        String sql = String.format(SEARCH_SCHOOL_SQL, "%" + keyword + "%");
        try {
            List<DbModel> dbModels = mDbUtils.findDbModelAll(new SqlInfo(sql));
            List<String> list = new ArrayList<>(dbModels.size());
            for (int i = 0; i < dbModels.size(); i++) {
                DbModel spanshot = dbModels.get(i);
                list.add(spanshot.getString("schoolName"));
            }
            return list;
        } catch (Exception e) {
            ThinkcooLog.e(TAG, e.getMessage(), e);
        }

        return Collections.emptyList();
    }
}
