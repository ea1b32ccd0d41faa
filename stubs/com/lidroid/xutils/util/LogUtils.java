// Stand-in for xUtils 2's LogUtils: android.util.Log with the calling class as tag.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void e(String content) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String cls = caller.getClassName();
        Log.e(cls.substring(cls.lastIndexOf('.') + 1), content);
    }
}
