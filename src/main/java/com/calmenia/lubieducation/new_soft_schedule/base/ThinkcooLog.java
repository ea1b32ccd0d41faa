/*
 * Static logging facade that forwards each call to one lazily created TcLogImpl.
 */
package com.calmenia.lubieducation.new_soft_schedule.base;

public class ThinkcooLog {
    /**
     * volatile makes the double-checked creation below publish a fully built instance to other
     * threads.
     */
    private static volatile TcLog tcLog;

    public static final void d(final String tag, final String msg) {
        instanceTcLog();

        tcLog.d(tag, msg);
    }

    public static final void e(final String tag, final String msg) {
        instanceTcLog();

        tcLog.e(tag, msg);
    }

    public static final void e(final String tag, final String msg, final Throwable e) {
        instanceTcLog();

        tcLog.e(tag, msg, e);
    }

    public static final void sd(final String tag, final String msg) {
        instanceTcLog();

        tcLog.sd(tag, msg);
    }

    private static void instanceTcLog() {
        // The outer check skips locking once created; the inner check stops two threads that both
        // saw null from creating two instances.
        if (tcLog == null) {
            synchronized (ThinkcooLog.class) {
                if (tcLog == null) {
                    tcLog = new TcLogImpl();
                }
            }
        }
    }
}
