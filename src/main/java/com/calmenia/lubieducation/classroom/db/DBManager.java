/*
 * Builds a city list with a placeholder located-city entry first. After it come all level-2 rows
 * of the AreaInfo table in database 1, ordered by citySpell. If that table does not exist, only
 * the placeholder is returned.
 */
package com.calmenia.lubieducation.classroom.db;

import android.content.Context;
import android.database.Cursor;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.classroom.bean.City;
import com.calmenia.lubieducation.classroom.bean.LocatedCity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.train.bean.AreaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市库: 读本地行政区划表 (AreaInfo) 中的全部地级市, 按拼音排序
 */
public class DBManager {

	public DBManager(Context context) {
		// 城市数据在应用数据库 (DB 1) 中, 无需准备
	}

	/**
	 * 第0项是"定位"项, 由列表的定位状态更新
	 */
	public List<City> getAllCities() {
		List<City> result = new ArrayList<City>();
		// The placeholder is added before any lookup, so even with no table or no rows the list
		// holds at least this entry at position 0.
		result.add(new LocatedCity("", "", ""));
		DbUtils db = DB.getDbUtils(1);
		if (!db.tableIsExist(AreaInfo.class)) {
			return result;
		}
		Cursor cursor = db.execQuery("select areaCode,areaName,citySpell,parentCode from "
				+ Table.get(AreaInfo.class).getTableName() + " where arealevel='2' order by citySpell");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				result.add(new City(cursor.getString(0), cursor.getString(1), cursor.getString(2),
						cursor.getString(3)));
			}
			cursor.close();
		}
		return result;
	}
}
