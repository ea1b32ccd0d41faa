/*
 * Catches uncaught exceptions, writes a text crash report to a log file, then kills the app's own
 * process. saveCrashInfoToFile clears the shared buffer `sb`, has collectCrashDeviceInfo append
 * package, screen, telephony and Build values, then adds the crash time and the stack traces. It
 * writes the result as UTF-8 to a timestamped file in the directory that
 * ConfigUtils.getCrashLogPath returns. uncaughtException uses flag 1, so its files start with
 * "crash-"; any other flag gives "error-".
 */
package com.calmenia.lubieducation.exception;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.ConfigUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误报告.
 */
@SuppressLint("SimpleDateFormat")
public class UEHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Report buffer shared by both methods: saveCrashInfoToFile empties it, while
	 * collectCrashDeviceInfo only appends, so calling the latter alone adds to whatever the last
	 * report left.
	 */
	private StringBuffer sb = new StringBuffer();

	private static final String RESOLUTION = "resolution";

	private static final String VERSION_CODE = "versionCode";

	private static final String VERSION_NAME = "versionName";

	private static final String PET_NAME = "petName";

	private static final String CRASH_TIME = "crashTime";

	private static final String CRASH_REPORTER_EXTENSION = ".log";

	/**
	 * Context used for package info, display metrics, the telephony service and the log directory.
	 */
	private Context mContext;

	public UEHandler(Context application) {
		this.mContext = application;
	}

	/**
	 * Saves the report, waits three seconds, then kills the process; no other handler is invoked,
	 * so the process ends here.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// 将异常信息保存到本地log日志
		saveCrashInfoToFile(ex,1);
		
		try {
			// An interrupt cuts the wait short and is ignored, and the kill still follows.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}

		
		// 退出程序
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex 异常
	 * @param flag 1 为崩溃日志，其他为错误日志
	 * @return 文件名，失败时为 null
	 */
	public String saveCrashInfoToFile(Throwable ex,int flag) {
		
		Writer info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);

		// Fills the in-memory trace for the report; the next call prints the same trace to
		// standard error as well.
		ex.printStackTrace(printWriter);
		// 打印stack trace信息
		ex.printStackTrace();

		Throwable cause = ex.getCause();
		// Walks getCause until null and appends each cause's full trace after the outer one. For a
		// chain A→B→C, B and C are printed again in addition to the "Caused by" sections A's trace
		// already holds.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}

		String result = info.toString();
		printWriter.close();
		// Reset before collecting so each report holds only this call's data: device lines first,
		// then time, then trace.
		sb.setLength(0);
		collectCrashDeviceInfo(mContext);
		// Each call to format is separate, so the crashTime line and the file name can differ by a
		// second. Two reports in the same second share a name, and the later write replaces the
		// earlier file.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		sb.append(CRASH_TIME + "=").append(df.format(new Date())).append("\n");
		sb.append("STACK_TRACE=").append(result);
		try {
			String fileName = "";
			if(flag == 1){
				fileName = "crash-" + df.format(new Date()) + CRASH_REPORTER_EXTENSION;
			}
			else{
				fileName = "error-" + df.format(new Date()) + CRASH_REPORTER_EXTENSION;
			}
			// storage path
			File s = new File(ConfigUtils.getCrashLogPath(mContext));
			// If the directory cannot be created, opening the stream below throws; the catch logs
			// it and the method returns null.
			if (s != null && !s.exists())
				s.mkdirs();
			File file = new File(s, fileName);
			
			FileOutputStream trace = new FileOutputStream(file);
			try {
				trace.write(sb.toString().getBytes("utf-8"));
				trace.flush();
			} finally {
				// Closes the file even when write fails; that exception still reaches the outer
				// catch.
				trace.close();
			}
			return fileName;
		} catch (Exception e) {
			CLLog.iz("an error occured while writing report file..."
					+ e.getMessage());
		}
		return null;
	}
	
	/**
	 * A missing package only skips the package block; the telephony and Build lines are still
	 * appended.
	 */
	public void collectCrashDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);

			if (pi != null) {
				sb.append(PET_NAME + "=").append(Build.MODEL).append("\n");
				sb.append(VERSION_NAME + "=").append(
						pi.versionName == null ? "not set" : pi.versionName)
						.append("\n");
				sb.append(RESOLUTION + "=").append(
						ctx.getResources().getDisplayMetrics().widthPixels
								+ " * "
								+ ctx.getResources().getDisplayMetrics().heightPixels)
						.append("\n");
				sb.append(VERSION_CODE + "=").append(pi.versionCode)
						.append("\n");
				sb.append("SDK_VERSION=").append(Build.VERSION.SDK_INT).append("\n");
				sb.append("RELEASE=").append(Build.VERSION.RELEASE).append("\n");
				
			}
		} catch (PackageManager.NameNotFoundException e) {
			CLLog.iz("Error while collect package info" + e.getMessage());
		}
		
		// Each identifier falls back to "unknow" when the manager returns null; both lines are
		// skipped entirely if the service is null.
		TelephonyManager telMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		if (telMgr != null) {
          String imsi = "unknow"; 
          if(telMgr.getSubscriberId() != null){ 
             imsi = telMgr.getSubscriberId(); 
          }
          String imei = "unknow";
          if(telMgr.getDeviceId() != null){
        	  imei = telMgr.getDeviceId();
          }
          sb.append("Globe.REQUEST_HEADER_IMSI=").append(imsi).append("\n"); 
  		  sb.append("Globe.REQUEST_HEADER_IMEI=").append(imei).append("\n"); 
       }
		
		// Appends every field declared on Build as name=value; get(null) reads static fields, and
		// a field that throws is logged and skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				sb.append(field.getName() + "=").append(field.get(null))
						.append("\n");
			} catch (Exception e) {
				CLLog.iz("Error while collect crash info" + e.getMessage());
			}
		}
	}
}
