/*
 * Converts between millisecond timestamps and text with four shared SimpleDateFormat patterns, and
 * turns elapsed or remaining time into short Chinese relative phrases. Parse failures fall back to
 * 0 or to the current time instead of throwing.
 */
package com.calmenia.lubieducation.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	private static SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat formatWhole = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat formatNormal = new SimpleDateFormat(
			"yyyy年MM月dd日");
	private static SimpleDateFormat formatTask = new SimpleDateFormat(
			"MM-dd HH:mm");
	
	public static String getHHMM(long time) {
		String s = "NULL";
		try {
			s = formatHM.format(new Date(time));
		} catch (Exception e) {
		}
		return s;
	}
	
	/**
	 * For a time 90 minutes ago: second 5400, minute 90, hour 1.5, so the result is "1小时前"; each
	 * unit is truncated, not rounded.
	 */
	public static String getLastUpdateString(long time) {
		if (time <= 0) {
			return "";
		}
		String s = "";
		long now = System.currentTimeMillis();
		if (now <= time) {
			return "刚刚";
		}
		// The division is done on longs, so the sub-second part is dropped before the float
		// conversion.
		float second = (now - time) / 1000;
		if (second < 60) {
			return "刚刚";
		}
		float minute = second / (float) 60;
		if (minute < 60) {
			s = (int) minute + "分钟前";
			return s;
		}
		float hour = minute / (float) 60;
		if (hour < 24) {
			s = (int) hour + "小时前";
			return s;
		}
		float day = hour / (float) 24;
		s = (int) day + "天前";
		return s;
	}

	/**
	 * Follows getLastUpdateString for the first day. Then 1 to 2 days gives 昨天, 2 to 3 days gives
	 * 前天, and anything older gives the full date from getYYMMDD. Text that does not parse becomes
	 * 0 and so returns "".
	 */
	public static String getDateString(String timeStr) {
		if (TextUtils.isEmpty(timeStr)) {
			return "";
		}
		long time = getTimeMillis(timeStr);
		if (time <= 0) {
			return "";
		}
		String s = "";
		long now = System.currentTimeMillis();
		if (now <= time) {
			return "刚刚";
		}
		float second = (now - time) / 1000;
		if (second < 60) {
			return "刚刚";
		}
		float minute = second / (float) 60;
		if (minute < 60) {
			s = (int) minute + "分钟前";
			return s;
		}
		float hour = minute / (float) 60;
		if (hour < 24) {
			s = (int) hour + "小时前";
			return s;
		}
		float day = hour / (float) 24;
		if (day < 2) {
			return "昨天";
		}
		if (day < 3) {
			return "前天";
		}
		s = getYYMMDD(time);
		return s;
	}

	/**
	 * The argument is seconds until an event; any value below 60 except 0, negatives included,
	 * gives "1分钟内".
	 */
	public static String getNotifyString(long second) {
		String s = "";
		if (second == 0) {
			return "立即";
		}
		if (second < 60) {
			return "1分钟内";
		}
		float minute = second / (float) 60;
		if (minute < 60) {
			s = (int) minute + "分钟后";
			return s;
		}
		float hour = minute / (float) 60;
		if (hour < 24) {
			s = (int) hour + "小时后";
			return s;
		}
		float day = hour / (float) 24;
		s = (int) day + "天后";
		return s;
	}

	/**
	 * Returns 0 for text not in yyyy-MM-dd HH:mm:ss form, and getDateString reads 0 as no date.
	 */
	public static long getTimeMillis(String time) {
		long l = 0;
		Date date = null;
		try {
			date = formatWhole.parse(time);
			l = date.getTime();
		} catch (ParseException e) {
		}
		return l;
	}

	public static String getYYMMDDHHMM(long time) {
		String s = "NULL";
		try {
			s = formatWhole.format(new Date(time));
		} catch (Exception e) {
		}
		return s;
	}

	public static String getYYMMDD(long time) {
		String s = "NULL";
		try {
			s = formatNormal.format(new Date(time));
		} catch (Exception e) {
		}
		return s;
	}

	public static long parseDate(String date) {
		Date mDate;
		try {
			mDate = formatNormal.parse(date);
		} catch (ParseException e) {
			// Text that does not parse falls back to the current time.
			mDate = new Date(System.currentTimeMillis());
		}
		return mDate.getTime();
	}
	
	public static String getYYYYMMDD(){
		return formatNormal.format(new Date(System.currentTimeMillis()));
		
	}

}
