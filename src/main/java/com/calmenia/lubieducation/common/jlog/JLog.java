/*
 * All logging goes through one shared instance. The static d, i and e methods each call print,
 * which writes to logcat while debug is on and appends to a daily text file while writeToFile is
 * on. The chained setters reached through init configure that same instance, so a setting applies
 * to every later call from any class. File writes are serialised on the instance; logcat output is
 * not.
 */
package com.calmenia.lubieducation.common.jlog;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志：调试时输出到 logcat，可同时按天写入 SD 卡日志目录
 */
public class JLog {

    private static final String DEFAULT_TAG = "JLog";
    /**
     * Created eagerly, so the static methods work even if init is never called; the defaults are
     * debug on and file output off.
     */
    private static final JLog instance = new JLog();

    private boolean debug = true;
    private boolean writeToFile;
    private String logDir = "log";
    private String logPrefix = "log";

    /**
     * The context is not used; this only returns the shared instance so its setters can be
     * chained.
     */
    public static JLog init(Context context) {
        return instance;
    }

    public JLog setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public JLog writeToFile(boolean writeToFile) {
        this.writeToFile = writeToFile;
        return this;
    }

    public JLog setLogDir(String logDir) {
        this.logDir = logDir;
        return this;
    }

    public JLog setLogPrefix(String logPrefix) {
        this.logPrefix = logPrefix;
        return this;
    }

    public static void d(String tag, String msg) {
        instance.print(Log.DEBUG, tag, msg);
    }

    public static void i(String msg) {
        instance.print(Log.INFO, DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        instance.print(Log.INFO, tag, msg);
    }

    public static void e(String msg) {
        instance.print(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        instance.print(Log.ERROR, tag, msg);
    }

    public static void e(Throwable e) {
        instance.print(Log.ERROR, DEFAULT_TAG, Log.getStackTraceString(e));
    }

    private void print(int priority, String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches logcat.
        if (debug) Log.println(priority, tag, String.valueOf(msg));
        if (writeToFile) write(tag, msg);
    }

    private synchronized void write(String tag, String msg) {
        File dir = new File(Environment.getExternalStorageDirectory(), logDir);
        // If the directory is missing and cannot be created, the file copy is dropped without any
        // report. The message may still have gone to logcat.
        if (!dir.exists() && !dir.mkdirs()) return;
        Date now = new Date();
        // New formatters on each call avoid sharing SimpleDateFormat state. Both format the same
        // Date, so the file's day and the line's time agree.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(now);
        FileWriter writer = null;
        try {
            // Opens in append mode, writes one line and closes each time, so a day's messages
            // collect in one file named prefix_yyyyMMdd.txt.
            writer = new FileWriter(new File(dir, logPrefix + "_" + day + ".txt"), true);
            writer.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // A failed write is only reported to logcat and not rethrown, so logging never throws
            // into the caller.
            Log.e(DEFAULT_TAG, "write log failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
