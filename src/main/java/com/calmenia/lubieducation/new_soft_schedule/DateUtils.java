package com.calmenia.lubieducation.new_soft_schedule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date formatting for the schedule lists. */
public class DateUtils {

    /** Millis as "HH:mm". */
    public static String millisToString4(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
