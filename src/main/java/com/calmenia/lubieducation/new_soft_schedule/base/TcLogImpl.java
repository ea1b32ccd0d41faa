/*
 * Log backend writing through android.util.Log. Every message passes through String.valueOf, so a
 * null message logs as "null" instead of failing.
 */
package com.calmenia.lubieducation.new_soft_schedule.base;

import android.util.Log;

/** TcLog on android.util.Log. */
class TcLogImpl implements TcLog {

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    @Override
    public void sd(String tag, String msg) {
        // sd writes at info level rather than debug.
        Log.i(tag, String.valueOf(msg));
    }
}
