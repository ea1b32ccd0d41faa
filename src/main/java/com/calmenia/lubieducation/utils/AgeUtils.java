/*
 * Tells whether a yyyy-MM-dd date string lies between 1 and 4383 whole days before the current
 * time, logging each intermediate value.
 */
package com.calmenia.lubieducation.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

    public class AgeUtils {
        public static boolean  judgeAge(String age){
            Date dt = new Date();
            long time = dt.getTime();
            CLLog.is("==time:"+time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            long longDate = 0;
            // If parsing fails, longDate stays 0, so c becomes the day count since the epoch, well
            // above 4383, and the result is false.
            try {
                date = sdf.parse(age);
                longDate = date.getTime();
                CLLog.is("==longDate:"+longDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long c = (time - longDate) / (24 * 60 * 60 * 1000);
            CLLog.is("==c:"+c);
            // A date in the future gives a negative c and also returns false.
            if (c >= 1 && c <= 4383) {
                return true;
            } else {
                return false;
            }
        }
    }
