/*
 * Formats dates as yyyy-MM-dd in the default locale and finds day, week and month boundaries
 * through Calendar in the default time zone.
 */
package com.calmenia.lubieducation.common.jlog.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期区间工具（yyyy-MM-dd）
 */
public class TimeUtils {

    public static String dateToString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    public static String getCurDate() {
        return dateToString(new Date());
    }

    /** 今天 0 点 */
    public static Date getDayBegin() {
        Calendar cal = Calendar.getInstance();
        // Clears hour, minute, second and millisecond, leaving the start of the current day.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static Date getBeginDayOfTomorrow() {
        Calendar cal = Calendar.getInstance();
        // Adds one calendar day to today's midnight, which gives tomorrow's midnight.
        cal.setTime(getDayBegin());
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    /** date 所在周（周一至周日）的最后一天 */
    public static String getFristAndLashOfWeekDay(Date date) {
        Calendar cal = Calendar.getInstance();
        // With Monday as the first day of the week, setting DAY_OF_WEEK to Sunday stays inside
        // that week. A Wednesday yields the Sunday after it, and a Sunday yields itself.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return dateToString(cal.getTime());
    }

    /** date 所在月的最后一天 */
    public static String getFristAndLashOfMonthDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // getActualMaximum follows the month and year, for example 29 for February in a leap year
        // and 28 otherwise.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return dateToString(cal.getTime());
    }
}
