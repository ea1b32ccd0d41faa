/*
 * Serves two roles: an exception that tags a failure with one of the TYPE_ codes (plus the status
 * code for HTTP status errors), and a default uncaught-exception handler. Static factories such as
 * io and network sort a caught exception into a type, the private constructor logs the cause, and
 * makeToast turns the type into a short localized message. getAppExceptionHandler builds an
 * instance that remembers the handler that was default at that moment. uncaughtException shows a
 * crash report over the current activity, and forwards to the remembered handler only when no
 * report can be shown.
 */
package com.calmenia.lubieducation;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.calmenia.lubieducation.common.jlog.JLog;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * @ClassName: AppException
 */
public class AppException extends Exception implements
        Thread.UncaughtExceptionHandler {

    private static final long serialVersionUID = 1L;

    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /** 网络环境异常 */
    public final static byte TYPE_NETWORK = 0x01;
    /** Socket异常 */
    public final static byte TYPE_SOCKET = 0x02;
    /** HTTP状态码异常 */
    public final static byte TYPE_HTTP_CODE = 0x03;
    /** 网络连接异常 */
    public final static byte TYPE_HTTP_ERROR = 0x04;
    /** XML解析异常 */
    public final static byte TYPE_XML = 0x05;
    /** 系统IO异常 */
    public final static byte TYPE_IO = 0x06;

    /** 运行异常 */
    public final static byte TYPE_RUN = 0x07;

    /** json解析异常 */
    public final static byte TYPE_JSON = 0x08;

    /**
     * HTTP status code; 0 for every type except TYPE_HTTP_CODE.
     */
    private int code;

    private byte type;

    /**
     * Handler-only instance: type stays 0, which matches no TYPE_ constant, so makeToast shows
     * nothing for it.
     */
    private AppException(Context context) {
        this.init();
    }

    private AppException(byte type, int code, Exception excp) {
        super(excp);
        this.type = type;
        this.code = code;
        // Each typed instance logs its cause once, when it is created.
        JLog.e(excp);
    }

    public void init() {
        // 获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static AppException getAppExceptionHandler(Context context) {
        return new AppException(context);
    }

    /**
     * get app exception code
     *
     * @return
     */
    public int getCode() {
        return this.code;
    }

    public int getType() {
        return this.type;
    }

    public void makeToast(Context context) {
        // A type with no case, such as the 0 of a handler instance, shows no toast. TYPE_JSON
        // reuses the XML parse-failure message.
        switch (this.getType()) {
            case TYPE_HTTP_CODE:
                // The status code is formatted into the message, e.g. 404 for http(404).
                Toast.makeText(context,
                        context.getString(
                                R.string.http_status_code_error,
                                this.getCode()), Toast.LENGTH_SHORT).show();
                break;
            case TYPE_HTTP_ERROR:
                Toast.makeText(context, R.string.http_exception_error,
                        Toast.LENGTH_SHORT).show();
                break;
            case TYPE_SOCKET:
                Toast.makeText(context, R.string.socket_exception_error,
                        Toast.LENGTH_SHORT).show();
                break;
            case TYPE_IO:
                Toast.makeText(context, R.string.io_exception_error,
                        Toast.LENGTH_SHORT).show();
                break;
            case TYPE_XML:
                Toast.makeText(context, R.string.xml_parser_failed,
                        Toast.LENGTH_SHORT).show();
                break;
            case TYPE_JSON:
                Toast.makeText(context, R.string.xml_parser_failed,
                        Toast.LENGTH_SHORT).show();
                break;
            case TYPE_NETWORK:
                Toast.makeText(context, R.string.network_not_connected,
                        Toast.LENGTH_SHORT).show();
                break;
            case TYPE_RUN:
                Toast.makeText(context, R.string.app_run_code_error,
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public static AppException http(int code) {
        return new AppException(TYPE_HTTP_CODE, code, null);
    }

    public static AppException http(Exception excp) {
        return new AppException(TYPE_HTTP_ERROR, 0, excp);
    }

    public static AppException socket(Exception excp) {
        return new AppException(TYPE_SOCKET, 0, excp);
    }

    public static AppException io(Exception excp) {
        // UnknownHostException and ConnectException are also IOExceptions, so they must be tested
        // before the general IOException branch to be reported as no network. Anything that is not
        // an IOException becomes TYPE_RUN.
        if (excp instanceof UnknownHostException
                || excp instanceof ConnectException) {
            return new AppException(TYPE_NETWORK, 0, excp);
        } else if (excp instanceof IOException) {
            return new AppException(TYPE_IO, 0, excp);
        }
        return run(excp);
    }

    public static AppException xml(Exception excp) {
        return new AppException(TYPE_XML, 0, excp);
    }

    public static AppException json(Exception excp) {
        return new AppException(TYPE_JSON, 0, excp);
    }

    public static AppException network(Exception excp) {
        // ConnectException is a subclass of SocketException, so this test has to come first, or a
        // refused connection would be reported as a socket error. Everything else, including a
        // plain IOException, becomes TYPE_HTTP_ERROR.
        if (excp instanceof UnknownHostException
                || excp instanceof ConnectException) {
            return new AppException(TYPE_NETWORK, 0, excp);
        } else if (excp instanceof SocketException) {
            return socket(excp);
        }
        return http(excp);
    }

    public static AppException run(Exception excp) {
        return new AppException(TYPE_RUN, 0, excp);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // When the crash report is shown, the remembered default handler is not called.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 自定义异常处理:记录错误信息&显示错误报告
     *
     * @param ex
     * @return true:处理了该异常信息;否则返回false
     */
    private boolean handleException(final Throwable ex) {
        if (ex == null)
            return false;
        // The top of the activity stack serves as the context; with no tracked activity there is
        // nothing to show the report on.
        final Context context = AppActivityManager.getAppActivityManager().currentActivity();
        if (context == null) {
            return false;
        }
        // The new thread prepares its own Looper so that dialogs and toasts can be created off the
        // crashed thread. Looper.loop then blocks, keeping the thread processing messages while
        // the report is visible.
        new Thread() {
            public void run() {
                try {
                    Looper.prepare();
                    JLog.e(ex instanceof Exception ? (Exception) ex : new Exception(ex));

                    // 显示错误界面
                    WidgetTools.WT_LoadingDialog.showCrashReport(context);

                    Looper.loop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // Returns true as soon as the thread is started, before the report actually appears.
        return true;
    }
}
