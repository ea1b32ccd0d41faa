/*
 * Turns a millisecond timestamp into a short display string for message lists or history entries.
 * Both static methods read the current time, decide whether the timestamp falls today, this year
 * or earlier, and pick a SimpleDateFormat pattern from that. The device's default time zone and
 * locale apply throughout. A null time gives an empty string, and so does any parse failure caught
 * inside.
 */
package com.calmenia.lubieducation.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 判断日期
 */
public class DataStyleJudgeUtile {
    /**
     * 日期格式化
     *
     * @return 今年内较近的时间显示 09:50，其余显示 2017-04-05 09:50
     */
    public static String formatDisplayTime(Long time, String stringTime) {
        // Stays empty when time is null or when parsing fails below, so callers get "" instead of
        // an exception.
        String displayTime = "";
        //刷新的时间
        String refreshTime = null;

        if (time != null) {
            try {
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // refreshTime is the timestamp cut to whole minutes and is also the text shown for
                // yesterday's messages. It is then parsed back with the caller's pattern, so
                // stringTime must be able to read a yyyy-MM-dd HH:mm string; otherwise the
                // ParseException lands in the catch and "" is returned.
                refreshTime = format1.format(time);

                //刷新的时间
                Date refreshDate = (new SimpleDateFormat(stringTime)).parse(refreshTime);
                /*** 当前日期 */
                Date newNow = new Date();
                /*** 当前年 */
                SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Formatting now with yyyy and parsing it back gives midnight on January 1 of the
                // current year in local time; the next line does the same with the day pattern to
                // get today's midnight.
                Date yearDate = yearFormat.parse(yearFormat.format(newNow));
                Date currentDate = dayFormat.parse(dayFormat.format(newNow));
                //今年的开始
                Date beginToYearDate = new Date(yearDate.getTime());
                //今天的开始
                Date beginCurrentDate = new Date(currentDate.getTime());
                //昨天的开始
                Date beginYesterDay = new Date(beginCurrentDate.getTime() - 24 * 60 * 60 * 1000);

                if (refreshDate != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                    // Milliseconds from the refresh time to now. A future refresh time makes this
                    // negative and falls into the first branch.
                    long diff = newNow.getTime() - refreshDate.getTime();
                    // Anything before the start of this year gets the full date; every later
                    // branch deals with the current year.
                    if (refreshDate.before(beginToYearDate)) {
                        //今年之前的消息，显示完整日期，如 2016-04-05 09:41
                        displayTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(refreshDate);
                    } else {
                        // The first three branches all show only the clock time, formatted from
                        // the raw time argument.
                        SimpleDateFormat TimeFormat = new SimpleDateFormat("HH:mm");
                        String todayTime = TimeFormat.format(time);
                        // Worked example: now is 00:10 and the refresh was 23:50 the night before.
                        // diff is 20 minutes, so the one-hour branch shows 23:50 with no date,
                        // even though the yesterday branch would also match.
                        if (diff < 60000) {
                            //一分钟内的消息，显示 HH:mm
                            displayTime = todayTime;
                        } else if (diff < 3600000) {
                            //一小时内的消息，显示 HH:mm
                            displayTime = todayTime;
                        } else if (diff < 24 * 3600000 && !refreshDate.before(beginCurrentDate)) {
                            //今天之内的消息，显示 HH:mm
                            displayTime = todayTime;
                        } else if (refreshDate.after(beginYesterDay) && refreshDate.before(beginCurrentDate)) {
                            //昨天的消息，显示完整时间
                            displayTime = refreshTime;
                        } else {
                            // Earlier this year but before yesterday. This uses the same full
                            // pattern as the yesterday and pre-year branches, so outside today
                            // only the source of the string differs.
                            displayTime = sdf.format(refreshDate);
                        }
                    }
                }
            } catch (Exception e) {
                // The error is only printed, and the method returns the empty displayTime.
                e.printStackTrace();
            }
        }
        return displayTime;
    }


    /**
     * 按照格式判定 yyyy-MM-dd HH：mm  MM-dd HH：mm HH：mm 发起历史显示时间
     *
     * @param query_time 要转换的毫秒数
     */
    public static String fromqechartsHistoryTime(Long query_time) {
        // A null query_time skips everything and returns "".
        if (query_time != null) {
            SimpleDateFormat sdfForYear = new SimpleDateFormat("yyyy");
            String queryTimeYear = sdfForYear.format(query_time);
            String mCurrentYear = sdfForYear.format(new Date());
            try {
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // 即将转换的String
                String strtemp = format1.format(new Date());
                // 将String转成Date
                Date date1 = format1.parse(strtemp);
                // currenData is now rounded down to the minute. Only its year, month and day are
                // read below, so the rounding never changes the outcome.
                long currenData = date1.getTime();
                // 当前的年份
                int currentYear = Integer.parseInt((new SimpleDateFormat("yyyy")).format(new Date(currenData)));
                // 查询的年份
                int queryYear = Integer.parseInt((new SimpleDateFormat("yyyy")).format(new Date(query_time)));
                // 当前的月
                int currentMonth = Integer.parseInt((new SimpleDateFormat("MM")).format(new Date(currenData)));
                // 查询的月
                int queryMonth = Integer.parseInt((new SimpleDateFormat("MM")).format(new Date(query_time)));
                // 当前的日
                int currentDay = Integer.parseInt((new SimpleDateFormat("dd")).format(new Date(currenData)));
                // 查询的日
                int queryDay = Integer.parseInt((new SimpleDateFormat("dd")).format(new Date(query_time)));
                String timeStrlerShow = null;
                // Both comparisons together mean the years are equal. In the same year, a
                // different month or day gives MM-dd HH:mm and the same day gives HH:mm. For
                // example, an entry from earlier today shows only its time, one from last week
                // shows month-day plus time, and one from last year shows the full yyyy-MM-dd
                // HH:mm.
                if (currentYear <= queryYear && currentYear >= queryYear) {
                    if ((currentMonth - queryMonth) != 0) {
                        // 跟月份有差距显示 MM-dd hh:mm
                        timeStrlerShow = "MM-dd HH:mm";
                    } else {
                        // 月份相等的情况下 判断日期
                        if ((currentDay - queryDay) != 0) {
                            // 日期有差距显示 MM-dd HH:mm
                            timeStrlerShow = "MM-dd HH:mm";
                        } else {
                            // 同一天显示 HH:mm
                            timeStrlerShow = "HH:mm";
                        }
                    }
                } else {
                    timeStrlerShow = "yyyy-MM-dd HH:mm";

                }

                // The chosen pattern formats the original query_time, not the rounded current
                // time.
                SimpleDateFormat formatterAt = new SimpleDateFormat(timeStrlerShow);
                return formatterAt.format(query_time);

            } catch (ParseException e) {
                // After the printout, control falls through to return "".
                e.printStackTrace();
            }
        }
        return "";
    }

}
