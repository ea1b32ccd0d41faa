/*
 * Turns an area code into one joined area name. It looks up the first 2 characters, the first 4
 * and then the full code in the AreaInfo table of the external database, and appends each name it
 * finds. A null or empty code gives an empty string.
 */
package com.calmenia.lubieducation.getjob.ui;

import android.text.TextUtils;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.train.bean.AreaInfo;

/**
 * 地区编码转地区名：省(前2位)、市(前4位)、区县(全码)的名字依次相连，如 "北京市市辖区东城区"。
 * 名字取自外库 AreaInfo 表，查不到的一级略过。
 */
public class Characteer {

	public static String getFormateAddr(String code) {
		StringBuilder addr = new StringBuilder();
		if (TextUtils.isEmpty(code)) {
			return addr.toString();
		}
		DbUtils db = DB.getDbUtils(DB.FLAG_OUT_DB);
		String last = null;
		// "110105" looks up "11", "1101" and "110105". "1101" looks up "11" and "1101" once each,
		// because the repeated full prefix is skipped. "1" stops before any lookup.
		for (int len : new int[] { 2, 4, code.length() }) {
			if (len > code.length()) {
				break;
			}
			String part = code.substring(0, len);
			if (part.equals(last)) {
				continue;
			}
			last = part;
			AreaInfo info = db.findFirst(Selector.from(AreaInfo.class).where("areaCode", "=", part));
			if (info != null && info.getAreaName() != null) {
				addr.append(info.getAreaName());
			}
		}
		return addr.toString();
	}
}
