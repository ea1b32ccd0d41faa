package com.calmenia.lubieducation.utils;

import android.util.Log;

/**
 * 宝宝端调试日志，统一 tag
 */
public class CLLog {

    private static final String TAG = "CLLog";

    public static void iz(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void is(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void in(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void iw(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
