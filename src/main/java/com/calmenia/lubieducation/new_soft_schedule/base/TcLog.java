package com.calmenia.lubieducation.new_soft_schedule.base;

/** Log backend behind ThinkcooLog. */
interface TcLog {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable e);

    /** Debug line that is also kept when the build is not debuggable. */
    void sd(String tag, String msg);
}
