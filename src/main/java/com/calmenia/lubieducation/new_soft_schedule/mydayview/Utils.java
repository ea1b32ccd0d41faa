/*
 * Static helpers for the schedule screens: number parsing that falls back to a default, date and
 * time text from Android's DateUtils using the device's locale and settings, and the comma list of
 * repeat weekdays.
 */
package com.calmenia.lubieducation.new_soft_schedule.mydayview;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.calmenia.lubieducation.new_soft_schedule.bean.Weekday;

import java.util.List;

/** Time and parsing helpers of the schedule screens. */
public class Utils {

    public static int StringToInt(String value, int defaultValue) {
        try {
            // Any failure, including a null value or text such as "4.2", returns defaultValue;
            // surrounding spaces are trimmed, so " 42 " gives 42.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long StringToLong(String value, long defaultValue) {
        // Same rules as StringToInt, for long values.
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** Date and time of millis in the device's format, e.g. for a reminder text. */
    public static String getTimeString(long millis, Context context) {
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    /** Checked weekday indexes joined by ",", empty when no day repeats (EventTime's repeatType). */
    public static String getRepeatResult(List<Weekday> weekdays) {
        StringBuilder sb = new StringBuilder();
        // Order follows the list: checked indexes 1, 3 and 5 give "1,3,5".
        for (Weekday weekday : weekdays) {
            if (weekday.isChecked) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(weekday.index);
            }
        }
        return sb.toString();
    }

    public static void setDate(TextView view, long millis, Context context) {
        // Shows the year and an abbreviated weekday along with the date.
        view.setText(DateUtils.formatDateTime(context, millis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY));
    }

    public static void setTime(TextView view, long millis, Context context) {
        view.setText(DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_TIME));
    }
}
