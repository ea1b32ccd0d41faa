/*
 * Static helpers for schedule and goods screens: they turn a course time entry's weekday index and
 * period range into a Chinese label, compress a comma-separated week list into ranges or the names
 * for odd, even or all weeks, convert between weekday names and the indexes "0".."6", check a list
 * of per-week "label,true/false" selections against three fixed patterns to highlight a TextView
 * or answer a query, and map goods category names to and from numeric codes. The methods keep no
 * state and none depends on another being called first. Weekday index 0 is Monday and 6 is Sunday
 * in every method that uses one.
 */
package com.calmenia.lubieducation.base.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;

import java.util.ArrayList;

/**
 * 校园的一些公共方法
 */
public class CommonOperator {


    /**
     * Reminder choices in order: no reminder, 1 hour before, 2 hours before, 1 day before, 2 days
     * before; no method in this class reads the array.
     */
    public static java.lang.String[] remindTimes = new String[]{"不提醒", "提前1小时", "提前2小时", "提前1天", "提前2天"};

    //    获取第几节课格式化
    public static String getPitchData(CourseInfo.CourseTimeList courseTimeInDto) {
        // Stays null when weeks, courseNoFirst or courseNoLast is empty, or when weeks parses to a
        // value outside 0..6, so callers must handle a null label; a non-numeric weeks throws
        // NumberFormatException. Example: weeks "2", first "3", last "4" gives "周三 3到4".
        String S = null;
        if (!TextUtils.isEmpty(courseTimeInDto.getWeeks()) && !TextUtils.isEmpty(courseTimeInDto.getCourseNoFirst()) && !TextUtils.isEmpty(courseTimeInDto.getCourseNoLast())) {
            switch (Integer.parseInt(courseTimeInDto.getWeeks())) {
                case 0:
                    S = "周一 " + courseTimeInDto.getCourseNoFirst() + "到" + courseTimeInDto.getCourseNoLast();
                    break;
                case 1:
                    S = "周二 " + courseTimeInDto.getCourseNoFirst() + "到" + courseTimeInDto.getCourseNoLast();
                    break;
                case 2:
                    S = "周三 " + courseTimeInDto.getCourseNoFirst() + "到" + courseTimeInDto.getCourseNoLast();
                    break;
                case 3:
                    S = "周四 " + courseTimeInDto.getCourseNoFirst() + "到" + courseTimeInDto.getCourseNoLast();
                    break;
                case 4:
                    S = "周五 " + courseTimeInDto.getCourseNoFirst() + "到" + courseTimeInDto.getCourseNoLast();
                    break;
                case 5:
                    S = "周六 " + courseTimeInDto.getCourseNoFirst() + "到" + courseTimeInDto.getCourseNoLast();
                    break;
                case 6:
                    S = "周日 " + courseTimeInDto.getCourseNoFirst() + "到" + courseTimeInDto.getCourseNoLast();
                    break;
            }
        }
        return S;
    }

    //    获取第几节课格式化
    public static String getPitch(CourseInfo.CourseTimeList courseTimeInDto) {
        // Same checks and same output as getPitchData for every input, including null when a field
        // is empty or the index is out of range.
        String S = null;
        if (!TextUtils.isEmpty(courseTimeInDto.getWeeks()) && !TextUtils.isEmpty(courseTimeInDto.getCourseNoFirst()) && !TextUtils.isEmpty(courseTimeInDto.getCourseNoLast())) {
            switch (Integer.parseInt(courseTimeInDto.getWeeks())) {
                case 0:
                    S = "周一 " + courseTimeInDto.getCourseNoFirst() + "到" + courseTimeInDto.getCourseNoLast();
                    break;
                case 1:
                    S = "周二 " + courseTimeInDto.getCourseNoFirst() + "到" + courseTimeInDto.getCourseNoLast();
                    break;
                case 2:
                    S = "周三 " + courseTimeInDto.getCourseNoFirst() + "到" + courseTimeInDto.getCourseNoLast();
                    break;
                case 3:
                    S = "周四 " + courseTimeInDto.getCourseNoFirst() + "到" + courseTimeInDto.getCourseNoLast();

                    break;
                case 4:
                    S = "周五 " + courseTimeInDto.getCourseNoFirst() + "到" + courseTimeInDto.getCourseNoLast();
                    break;
                case 5:
                    S = "周六 " + courseTimeInDto.getCourseNoFirst() + "到" + courseTimeInDto.getCourseNoLast();
                    break;
                case 6:
                    S = "周日 " + courseTimeInDto.getCourseNoFirst() + "到" + courseTimeInDto.getCourseNoLast();
                    break;
            }
        }
        return S;
    }


    /**
     * Turns a comma-separated, ascending week list into a compact label, e.g. "1,2,3,5" becomes
     * "1-3,5"; empty input gives "" and a single week comes back unchanged.
     */
    public static String getWeekConver(String week) {
        try {
            if (TextUtils.isEmpty(week)) {
                return "";
            }
            if (week.indexOf(",") == -1) {
                return week;
            }
            // The three named patterns are matched as exact strings, so a list with the same weeks
            // but different order, spacing or fewer weeks falls through to range compression
            // instead.
            if (week.compareTo("1,3,5,7,9,11,13,15,17,19,21,23") == 0) {
                return "单周";
            }
            if (week.compareTo("2,4,6,8,10,12,14,16,18,20,22,24") == 0) {
                return "双周";
            }
            if (week.compareTo("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24") == 0) {
                return "全部";
            }

            // The sentinel 100 gives the last real week a successor that is not one greater, so
            // the loop's final step always flushes it. Trace for "1,2,3,5": 1→2 sets start "1";
            // 2→3 keeps it; 3→5 writes "1-3,"; 5→100 writes "5,"; result "1-3,5".
            week += ",100";
            String[] weeks = week.split(",");
            String result = ""; // 结果集
            String start = ""; // 开始点
            // Compares each week with the next one, so the loop stops one short of the array end
            // and never reads past the sentinel.
            for (int i = 0; i < weeks.length - 1; i++) {
                int currentInt = Integer.parseInt(weeks[i]);
                int nextInt = Integer.parseInt(weeks[i + 1]);
                if (nextInt - currentInt == 1) {
                    // Only the first week of a consecutive run is recorded; later steps in the
                    // same run leave start alone until the run breaks.
                    if ("".equals(start)) {
                        start += currentInt;
                    }
                } else {
                    // A week whose neighbours both differ by more than one is written on its own;
                    // otherwise the run start-to-current is written and start is cleared for the
                    // next run.
                    if ("".equals(start)) {
                        result += (currentInt + ",");
                    } else {
                        result += (start + "-" + currentInt + ",");
                        start = "";
                    }
                }
            }
            // The last flush always appends at least one entry, so result is never empty here; this
            // drops the trailing comma.
            return result.substring(0, result.length() - 1);
        } catch (Exception e) {
            // Non-numeric entries raise NumberFormatException in the loop and end up here rather
            // than reaching the caller.
            e.printStackTrace();
            return week;
        }
    }

    /**
     * Maps a weekday name to its index string; any unrecognised name yields "0", the same as
     * Monday, and a null argument throws NullPointerException from the string switch.
     */
    public static String getWeek2Num(String week) {
        String s = "0";
        switch (week) {
            case "周一":
                s = "0";
                break;
            case "周二":
                s = "1";
                break;
            case "周三":
                s = "2";
                break;
            case "周四":
                s = "3";
                break;
            case "周五":
                s = "4";
                break;
            case "周六":
                s = "5";
                break;
            case "周日":
                s = "6";
                break;
        }
        return s;
    }


    /**
     * Inverse of getWeek2Num for "0".."6"; any other input yields "0", which is a digit rather
     * than a weekday name, and null throws NullPointerException.
     */
    public static String getWeek2Value(String  num) {
        String week = "0";
        switch (num) {
            case "0":
                week = "周一";
                break;
            case "1":
                week = "周二";
                break;
            case "2":
                week = "周三";
                break;
            case "3":
                week = "周四";
                break;
            case "4":
                week = "周五";
                break;
            case "5":
                week = "周六";
                break;
            case "6":
                week = "周日";
                break;
        }
        return week;
    }


    /**
     * Needs at least 24 entries, each of the form "something,true" or "something,false"; a shorter
     * list throws IndexOutOfBoundsException and an entry with no comma throws
     * ArrayIndexOutOfBoundsException. Entries past index 23 are ignored.
     */
    public static void judgeFlag(ArrayList<String> toClasss, TextView tvQuan, TextView tvDan, TextView tvShuang) {
        // Odd-week pattern: indexes 0,2,…,22 are "true" and 1,3,…,23 are "false", which matches
        // weeks 1,3,…,23 if index i stands for week i+1.
        if (toClasss.get(0).split(",")[1].equals("true") && toClasss.get(2).split(",")[1].equals("true") && toClasss.get(4).split(",")[1].equals("true") && toClasss.get(6).split(",")[1].equals("true") && toClasss.get(8).split(",")[1].equals("true") && toClasss.get(10).split(",")[1].equals("true") && toClasss.get(12).split(",")[1].equals("true") && toClasss.get(14).split(",")[1].equals("true") && toClasss.get(16).split(",")[1].equals("true") && toClasss.get(18).split(",")[1].equals("true") && toClasss.get(20).split(",")[1].equals("true") && toClasss.get(22).split(",")[1].equals("true") && toClasss.get(1).split(",")[1].equals("false") && toClasss.get(3).split(",")[1].equals("false") && toClasss.get(5).split(",")[1].equals("false") && toClasss.get(7).split(",")[1].equals("false") && toClasss.get(9).split(",")[1].equals("false") && toClasss.get(11).split(",")[1].equals("false") && toClasss.get(13).split(",")[1].equals("false") && toClasss.get(15).split(",")[1].equals("false") && toClasss.get(17).split(",")[1].equals("false") && toClasss.get(19).split(",")[1].equals("false") && toClasss.get(21).split(",")[1].equals("false") && toClasss.get(23).split(",")[1].equals("false")) {
            // Only tvDan is changed here; tvShuang and tvQuan keep whatever background they had,
            // so a previous highlight on them is not cleared by this branch.
            tvDan.setBackgroundResource(R.drawable.textviewborderone);
        } else if (toClasss.get(0).split(",")[1].equals("false") && toClasss.get(2).split(",")[1].equals("false") && toClasss.get(4).split(",")[1].equals("false") && toClasss.get(6).split(",")[1].equals("false") && toClasss.get(8).split(",")[1].equals("false") && toClasss.get(10).split(",")[1].equals("false") && toClasss.get(12).split(",")[1].equals("false") && toClasss.get(14).split(",")[1].equals("false") && toClasss.get(16).split(",")[1].equals("false") && toClasss.get(18).split(",")[1].equals("false") && toClasss.get(20).split(",")[1].equals("false") && toClasss.get(22).split(",")[1].equals("false") && toClasss.get(1).split(",")[1].equals("true") && toClasss.get(3).split(",")[1].equals("true") && toClasss.get(5).split(",")[1].equals("true") && toClasss.get(7).split(",")[1].equals("true") && toClasss.get(9).split(",")[1].equals("true") && toClasss.get(11).split(",")[1].equals("true") && toClasss.get(13).split(",")[1].equals("true") && toClasss.get(15).split(",")[1].equals("true") && toClasss.get(17).split(",")[1].equals("true") && toClasss.get(19).split(",")[1].equals("true") && toClasss.get(21).split(",")[1].equals("true") && toClasss.get(23).split(",")[1].equals("true")) {
            // Reached for the exact mirror of the odd pattern: even indexes "false", odd indexes
            // "true".
            tvShuang.setBackgroundResource(R.drawable.textviewborderone);
        } else if (toClasss.get(0).split(",")[1].equals("true") && toClasss.get(1).split(",")[1].equals("true") && toClasss.get(2).split(",")[1].equals("true") && toClasss.get(3).split(",")[1].equals("true") && toClasss.get(4).split(",")[1].equals("true") && toClasss.get(5).split(",")[1].equals("true") && toClasss.get(6).split(",")[1].equals("true") && toClasss.get(7).split(",")[1].equals("true") && toClasss.get(8).split(",")[1].equals("true") && toClasss.get(9).split(",")[1].equals("true") && toClasss.get(10).split(",")[1].equals("true") && toClasss.get(11).split(",")[1].equals("true") && toClasss.get(12).split(",")[1].equals("true") && toClasss.get(13).split(",")[1].equals("true") && toClasss.get(14).split(",")[1].equals("true") && toClasss.get(15).split(",")[1].equals("true") && toClasss.get(16).split(",")[1].equals("true") && toClasss.get(17).split(",")[1].equals("true") && toClasss.get(18).split(",")[1].equals("true") && toClasss.get(19).split(",")[1].equals("true") && toClasss.get(20).split(",")[1].equals("true") && toClasss.get(21).split(",")[1].equals("true") && toClasss.get(22).split(",")[1].equals("true") && toClasss.get(23).split(",")[1].equals("true")) {
            // Every one of the 24 entries must be "true"; the two alternating patterns are tested
            // first, but neither can also match this one.
            tvQuan.setBackgroundResource(R.drawable.textviewborderone);
        } else {
            // Any mixed selection, including all "false", resets all three views to the
            // unhighlighted border.
            tvDan.setBackgroundResource(R.drawable.textviewbordertwo);
            tvShuang.setBackgroundResource(R.drawable.textviewbordertwo);
            tvQuan.setBackgroundResource(R.drawable.textviewbordertwo);
        }
    }

    /**
     * Applies the same three pattern tests as judgeFlag for a single tag: "dan" for even indexes
     * true and odd false, "shuang" for the reverse, "quan" for all 24 true. The list has the same
     * size and format needs as in judgeFlag.
     */
    public static boolean flagSelece(ArrayList<String> toClasss, String tag) {
        // flag is never set, so the method returns false for an unknown tag, a null tag, or a list
        // that does not match the requested pattern; a match returns true directly.
        boolean flag = false;
        if ("dan".equals(tag)) {
            if (toClasss.get(0).split(",")[1].equals("true") && toClasss.get(2).split(",")[1].equals("true") && toClasss.get(4).split(",")[1].equals("true") && toClasss.get(6).split(",")[1].equals("true") && toClasss.get(8).split(",")[1].equals("true") && toClasss.get(10).split(",")[1].equals("true") && toClasss.get(12).split(",")[1].equals("true") && toClasss.get(14).split(",")[1].equals("true") && toClasss.get(16).split(",")[1].equals("true") && toClasss.get(18).split(",")[1].equals("true") && toClasss.get(20).split(",")[1].equals("true") && toClasss.get(22).split(",")[1].equals("true") && toClasss.get(1).split(",")[1].equals("false") && toClasss.get(3).split(",")[1].equals("false") && toClasss.get(5).split(",")[1].equals("false") && toClasss.get(7).split(",")[1].equals("false") && toClasss.get(9).split(",")[1].equals("false") && toClasss.get(11).split(",")[1].equals("false") && toClasss.get(13).split(",")[1].equals("false") && toClasss.get(15).split(",")[1].equals("false") && toClasss.get(17).split(",")[1].equals("false") && toClasss.get(19).split(",")[1].equals("false") && toClasss.get(21).split(",")[1].equals("false") && toClasss.get(23).split(",")[1].equals("false")) {

                return true;
            }
        } else if ("shuang".equals(tag)) {
            if (toClasss.get(0).split(",")[1].equals("false") && toClasss.get(2).split(",")[1].equals("false") && toClasss.get(4).split(",")[1].equals("false") && toClasss.get(6).split(",")[1].equals("false") && toClasss.get(8).split(",")[1].equals("false") && toClasss.get(10).split(",")[1].equals("false") && toClasss.get(12).split(",")[1].equals("false") && toClasss.get(14).split(",")[1].equals("false") && toClasss.get(16).split(",")[1].equals("false") && toClasss.get(18).split(",")[1].equals("false") && toClasss.get(20).split(",")[1].equals("false") && toClasss.get(22).split(",")[1].equals("false") && toClasss.get(1).split(",")[1].equals("true") && toClasss.get(3).split(",")[1].equals("true") && toClasss.get(5).split(",")[1].equals("true") && toClasss.get(7).split(",")[1].equals("true") && toClasss.get(9).split(",")[1].equals("true") && toClasss.get(11).split(",")[1].equals("true") && toClasss.get(13).split(",")[1].equals("true") && toClasss.get(15).split(",")[1].equals("true") && toClasss.get(17).split(",")[1].equals("true") && toClasss.get(19).split(",")[1].equals("true") && toClasss.get(21).split(",")[1].equals("true") && toClasss.get(23).split(",")[1].equals("true")) {
                return true;
            }
        } else if ("quan".equals(tag)) {
            if (toClasss.get(0).split(",")[1].equals("true") && toClasss.get(1).split(",")[1].equals("true") && toClasss.get(2).split(",")[1].equals("true") && toClasss.get(3).split(",")[1].equals("true") && toClasss.get(4).split(",")[1].equals("true") && toClasss.get(5).split(",")[1].equals("true") && toClasss.get(6).split(",")[1].equals("true") && toClasss.get(7).split(",")[1].equals("true") && toClasss.get(8).split(",")[1].equals("true") && toClasss.get(9).split(",")[1].equals("true") && toClasss.get(10).split(",")[1].equals("true") && toClasss.get(11).split(",")[1].equals("true") && toClasss.get(12).split(",")[1].equals("true") && toClasss.get(13).split(",")[1].equals("true") && toClasss.get(14).split(",")[1].equals("true") && toClasss.get(15).split(",")[1].equals("true") && toClasss.get(16).split(",")[1].equals("true") && toClasss.get(17).split(",")[1].equals("true") && toClasss.get(18).split(",")[1].equals("true") && toClasss.get(19).split(",")[1].equals("true") && toClasss.get(20).split(",")[1].equals("true") && toClasss.get(21).split(",")[1].equals("true") && toClasss.get(22).split(",")[1].equals("true") && toClasss.get(23).split(",")[1].equals("true")) {
                return true;
            }
        }
        return flag;
    }


    //    物品类型 1-图书/音像 2-文体户外 3-生活用品 4-小家电 5-电脑/配件 6-数码产品 7-其他
    public static String getGoodsTypeName(String commodityType) {
        // Returns the numeric code for a category name, not a name; any name outside the seven
        // listed yields "", and a null commodityType throws NullPointerException from equals.
        String id = "";
        if (commodityType.equals("图书/音像")) {
            id = "1";
        } else if (commodityType.equals("文体户外")) {
            id = "2";
        } else if (commodityType.equals("生活用品")) {
            id = "3";
        } else if (commodityType.equals("小家电")) {
            id = "4";
        } else if (commodityType.equals("电脑/配件")) {
            id = "5";
        } else if (commodityType.equals("数码产品")) {
            id = "6";
        } else if (commodityType.equals("其他")) {
            id = "7";
        }
        return id;
    }

    /**
     * Inverse of getGoodsTypeName: a code from 1 to 7 sets the matching category name on the view.
     * Any other number leaves the view's text unchanged, and a non-numeric or empty goodstype
     * throws NumberFormatException before the view is touched.
     */
    public static void setGoodsTypeName(TextView commodityType, String goodstype) {
        switch (Integer.parseInt(goodstype)) {
            case 1:
                commodityType.setText("图书/音像");
                break;
            case 2:
                commodityType.setText("文体户外");
                break;
            case 3:
                commodityType.setText("生活用品");
                break;
            case 4:
                commodityType.setText("小家电");
                break;
            case 5:
                commodityType.setText("电脑/配件");
                break;
            case 6:
                commodityType.setText("数码产品");
                break;
            case 7:
                commodityType.setText("其他");
                break;
        }
    }
}
