/*
 * Lazily creates and caches one DbUtils handle per database flag, all held by a single
 * process-wide DB instance. getDbUtils checks the cache and, on a miss, opens a handle through Ioc
 * with the name and version chosen by the flag, then caches it. The user database name comes from
 * the logged-in user's id. Since handles stay cached, the user flag's entry has to be cleared
 * before a different user's database can be opened.
 */
package com.calmenia.lubieducation.common.db;

import android.content.Context;
import android.util.SparseArray;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.DbUtils;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.finals.Constant;

/**
 * 用于管理数据库DbUtils对象。
 */
public class DB {
	
	/**
	 * Keyed by the FLAG_ constants; a missing key means no handle has been created yet, or it has
	 * been cleared.
	 */
	private SparseArray<DbUtils> dbUtilsCache = new SparseArray<DbUtils>();
	
	// 用户库
    public static final int FLAG_USER_DB = 0;
    // 默认库
    public static final int FLAG_DEFAULT_IN_DB = 2;
    // 外库
    public static final int FLAG_OUT_DB = 1;
    
    private DB(){}
    
    /**
     * After a miss the new handle is stored, so later calls with the same flag return the same
     * object until the cache is cleared.
     */
    private DbUtils getInnerDbUtils(int flag) {
    	DbUtils db = getUtilsFromCache(flag);
    	if (db == null) {
    		db = createDbUtilsByFlag(flag);
    		cacheDbUtils(flag, db);
    	}
    	return db;
    }
    
    /**
     * 获取 {@link DbUtils}，未缓存时创建并缓存
     */
    public static DbUtils getDbUtils(int flag) {
        return DBHolder.db.getInnerDbUtils(flag);
    }
    
    // 存入缓存
    private void cacheDbUtils(int flag, DbUtils db) {
    	dbUtilsCache.put(flag, db);
    }

    // 创建dbutils对象
    private DbUtils createDbUtilsByFlag(int flag) {
    	DbUtils db = null;
    	if (flag == DB.FLAG_USER_DB) {
			String dbName = getDbNameUseUserInstance();
			// Leaves the chosen user database name in Constant.INDBNAME as well.
			Constant.INDBNAME=dbName;
			db = Ioc.getIoc().getDb(null, Constant.INDBNAME, Constant.INDBVERSION);
		} else if (flag == DB.FLAG_OUT_DB) {
			db = Ioc.getIoc().getDb(null, Constant.OUTDBNAME, Constant.OUTDBVERSION);
		} else if (flag == DB.FLAG_DEFAULT_IN_DB){
			// The default database uses the same version constant as the user database.
			db = Ioc.getIoc().getDb(null, Constant.DEFAULTINDBNAME, Constant.INDBVERSION);
		} else {
			// Any flag other than 0, 1 or 2 ends up here.
			throw new IllegalArgumentException("unknow flag : " + flag);
		}
    	return db;
    }

    private String getDbNameUseUserInstance() {
		// For id "42" the result is "thinkcoo_42.db". For id "0" the "urseId" value stored in the
		// "personCenter" preferences is used, and if none is stored that gives "thinkcoo_0.db".
		String userId=ThinkCooApp.mUserBean.getUserId();
		// 通过用户ID设置数据库
		return "thinkcoo_" + ("0".equals(userId)?
				ThinkCooApp.getInstance().getSharedPreferences("personCenter", Context.MODE_PRIVATE).getString("urseId", "0") : userId) + ".db";
	}
    
    // 从缓存取出dbutils
	private DbUtils getUtilsFromCache(int flag) {
		return dbUtilsCache.get(flag);
	}
    
    /**
     * The JVM initializes the holder class on its first use, so the single DB instance is created
     * once, on first access.
     */
    private static class DBHolder {
        public static DB db = new DB();
    }
    
    /**
     * 清空所有数据库缓存。
     */
    public static void clearDBCacheAll() {
    	DBHolder.db.dbUtilsCache.clear();
    }
    
    /**
     * 清空指定数据库缓存。
     */
    public static void clearDBCache(int db_flag) {
    	DBHolder.db.dbUtilsCache.delete(db_flag);
    }
    
    /**
     * 判断对应缓存是否存在
     */
    public static boolean isHaveDBCache(int db_flag) {
    	return DBHolder.db.dbUtilsCache.get(db_flag) != null;
    }
    
}
