/*
 * Keeps a plain-text user activity log and crash log files on the device and uploads them with
 * xUtils HTTP posts. Callers build log records by joining the string constants below with their
 * values, then pass each record to writeUserLog. writeUserLog appends only while the user-log
 * preference is on. When it creates a new log file, it first writes a child-id header and a device
 * line. sendUserLog and sendCrashLog read the logs, post them, and clear them in the success
 * callback. The upload paths share the log files with writeUserLog and have no locking.
 */
package com.calmenia.lubieducation.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.ConfigUtils;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.UUID;

public class ULogManager {

	/**
	 * Each prefix and separator carries its own trailing or leading comma. Plain concatenation
	 * such as TR + value + TIME + getCurTime() therefore yields comma-separated fields without
	 * extra joins. Many separators are a bare "," and differ only by name.
	 */
	public static final String START = "0,";
	public static final String END = "1,";
	public static final String TIME = ",";
	public static final String AS = ",AS:";
	public static final String API = ",";
	public static final String SDK = ",";
	public static final String MODEL = ",";
	public static final String DIST = ",";
	public static final String STREET = ",";
	public static final String CITY = ",";
	public static final String CHANNEL = ",";
	public static final String MODELBARAND = ",";
	public static final String TR = "TR,";
	public static final String VER = "Model:";
	public static final String IMEI = ",";
	public static final String ALLLOCATION = ",";
	public static final String LOCATION = "Address:";
	public static final String ID = "ID:";
	public static final String CHILDID = "ChildId:";

	public static final String ERROR = "error,";

	// Event codes written into the user log
	public static final String B1 = "B001,";
	public static final String B2 = "B002,";
	public static final String B3 = "B003,";
	public static final String B4 = "B004,";
	public static final String B5 = "B005,";
	public static final String B6 = "B006,";
	public static final String B7 = "B007,";
	public static final String B8 = "B008,";
	public static final String B9 = "B009,";
	public static final String B10 = "B010,";
	public static final String B11 = "B011,";
	public static final String B12 = "B012,";
	public static final String B13 = "B013,";
	public static final String B14 = "B014,";
	public static final String B15 = "B015,";
	public static final String B16 = "B016,";
	public static final String B17 = "B017,";
	public static final String B18 = "B018,";
	public static final String B19 = "B019,";

	public static final String B20 = "B020,";
	public static final String B21 = "B021,";
	public static final String B22 = "B022,";
	public static final String B23 = "B023,";
	public static final String B24 = "B024,";
	public static final String B25 = "B025,";
	public static final String B26 = "B026,";
	public static final String B27 = "B027,";
	public static final String B28 = "B028,";
	public static final String B29 = "B029,";

	public static final String B30 = "B030,";
	public static final String B31 = "B031,";
	public static final String B32 = "B032,";
	public static final String B33 = "B033,";
	public static final String B34 = "B034,";
	public static final String B35 = "B035,";
	public static final String B36 = "B036,";
	public static final String B37 = "B037,";
	public static final String B38 = "B038,";
	public static final String B39 = "B039,";

	public static final String B40 = "B040,";
	public static final String B41 = "B041,";
	public static final String B42 = "B042,";
	public static final String B43 = "B043,";
	public static final String B44 = "B044,";
	public static final String B45 = "B045,";
	public static final String B46 = "B046,";
	public static final String B48 = "B048,";

	public static final String B50 = "B050,";

	public static final String B60 = "B060,";
	public static final String B61 = "B061,";
	public static final String B62 = "B062,";
	public static final String B64 = "B064,";
	public static final String B65 = "B065,";

	public static final String B70 = "B070,";
	public static final String B71 = "B071,";
	public static final String B72 = "B072,";
	public static final String B73 = "B073,";
	public static final String B74 = "B074,";
	public static final String B75 = "B075,";
	public static final String B76 = "B076,";
	public static final String B77 = "B077,";
	public static final String B78 = "B078,";
	public static final String B79 = "B079,";

	public static final String B80 = "B080,";
	public static final String B81 = "B081,";
	public static final String B82 = "B082,";
	public static final String B83 = "B083,";
	public static final String B84 = "B084,";
	public static final String B85 = "B085,";
	public static final String B86 = "B086,";
	public static final String B87 = "B087,";
	public static final String B88 = "B088,";
	public static final String B89 = "B089,";

	public static final String B90 = "B090,";
	public static final String B91 = "B091,";
	public static final String B92 = "B092,";
	public static final String B93 = "B093,";
	public static final String B94 = "B094,";
	public static final String B95 = "B095,";

	public static final String P1 = "P001,";
	public static final String P2 = "P002,";
	public static final String P3 = "P003,";
	public static final String P4 = "P004,";
	public static final String P5 = "P005,";
	public static final String P6 = "P006,";
	public static final String P7 = "P007,";
	public static final String P8 = "P008,";

	public static final String P10 = "P010,";
	public static final String P12 = "P012,";
	public static final String P13 = "P013,";
	public static final String P14 = "P014,";
	public static final String P16 = "P016,";
	public static final String P17 = "P017,";
	public static final String P18 = "P018,";

	public static final String P20 = "P020,";
	public static final String P21 = "P021,";
	public static final String P22 = "P022,";
	public static final String P23 = "P023,";
	public static final String P24 = "P024,";
	public static final String P25 = "P025,";
	public static final String P26 = "P026,";
	public static final String P27 = "P027,";
	public static final String P28 = "P028,";
	public static final String P29 = "P029,";

	public static final String P30 = "P030,";
	public static final String P31 = "P031,";
	public static final String P32 = "P032,";
	public static final String P33 = "P033,";
	public static final String P34 = "P034,";

	public static final String T1 = "T001,";
	public static final String T2 = "T002,";
	public static final String T3 = "T003,";
	public static final String T4 = "T004,";
	public static final String T5 = "T005,";
	public static final String T6 = "T006,";
	public static final String T7 = "T007,";
	public static final String T8 = "T008,";
	public static final String T9 = "T009,";
	public static final String T10 = "T010,";
	public static final String T11 = "T011,";
	public static final String T12 = "T012,";
	public static final String T13 = "T013,";
	public static final String T14 = "T014,";

	public static final String C1 = "C001,";
	public static final String C2 = "C002,";

	public static final String CB1 = "CB01,";
	public static final String CB2 = "CB02,";
	public static final String CB3 = "CB03,";
	public static final String CB4 = "CB04,";
	public static final String CB5 = "CB05,";

	public static final String G1 = "G001,";
	public static final String G2 = "G002,";
	public static final String G3 = "G003,";
	public static final String G4 = "G004,";
	public static final String G5 = "G005,";

	/**
	 * Returns true only when userLog.txt existed as a regular file and File.delete succeeded. A
	 * missing file or a directory gives false.
	 */
	public static boolean deleteUserLog(Context context) {
		// java.io.File collapses the doubled slash, so this names the same file that writeUserLog
		// and readUserLog build with new File(dir, "userLog.txt").
		String filepath = ConfigUtils.getContactPath(context)
				+ "//userLog.txt";

		boolean isDelete = false;
		File file = new File(filepath);
		if (file != null && file.exists() && !file.isDirectory()) {
			CLLog.iz("Userlog文件删除==========");
			isDelete = file.delete();
		}
		return isDelete;
	}

	/**
	 * Deletes every entry in the crash log directory, including entries whose names lack "crash",
	 * which readCrashLog would skip. It returns true once the directory had at least one entry,
	 * whatever each delete returned.
	 */
	public static boolean deleteCrashLog(Context context) {
		String filepath = ConfigUtils.getCrashLogPath(context);

		boolean isDelete = false;
		File file = new File(filepath);
		if (file != null && file.exists() && file.isDirectory()) {
			if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (File f : files) {
					f.delete();
					CLLog.iz("crashlog文件删除==========");
					isDelete = true;
				}
			}
		}

		return isDelete;
	}

	/**
	 * Appends cmd as given, with no separator or newline added, so each caller must end its record
	 * itself, for example with getCurTime(). When the preference is off, nothing is written and no
	 * file is created.
	 */
	public static void writeUserLog(Context context, String cmd) {
		if (SharePreferenceUtils.getIsUserlog(context)) {

			try {
				// 判断file文件是否存在，若不存在则新建文件
	        	String filename = ConfigUtils.getContactPath(context);
	        	File txtFile = new File(filename, "userLog.txt");
				if (!txtFile.exists()) {
					CLLog.iz("生成log文件==========");
					txtFile.createNewFile();
					// The file now exists, so this recursive call skips the creation branch and
					// appends the header directly. It runs before the device line, so a new file
					// begins like "ChildId:7|Model:1.2,...|" and only then holds cmd.
					writeUserLog(context, CHILDID+SharePreferenceUtils.getNowBabyId(context)+ "|");

					getPhoneDate(context);
				}

				// Opened in append mode, so earlier records are kept. Any exception, including a
				// failed createNewFile, is only logged, and the record is lost.
				FileWriter fw = new FileWriter(filename+"//userLog.txt", true);
				fw.append(cmd);

				CLLog.iz("生成log文件==========" + cmd);

				fw.flush();
				fw.close();

			} catch (Exception e) {
				CLLog.iz("writeSDFile===" + e);
			}
		}
	}

	// Writes version, channel, IMEI, brand, model, Android release and SDK into the user log
	private static void getPhoneDate(Context context) {
		TelephonyManager mTm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = mTm.getDeviceId();
		String model = Build.MODEL;
		String modelBrand = Build.BRAND;
		String modelAndroidSdk = Build.VERSION.SDK;
		String modelAndroidApi = Build.VERSION.RELEASE;
		String ver = getVersionName(context);
		String channel = getChannelCode(context);

		CLLog.iz("ver=" + ver + "  channel=" + channel + " imei==" + imei
				+ "  modelBrand==" + modelBrand + "  model==" + model
				+ "  modelAndroidApi==" + modelAndroidApi + "  modelAndroidSdk=="
				+ modelAndroidSdk);
		// With version "1.2" and no channel meta-data, the record reads
		// "Model:1.2,null,<imei>,<brand>,<model>,<release>,<sdk>,<time>|". The getCurTime suffix
		// closes it with "|".
		writeUserLog(context, VER + ver + CHANNEL + channel + IMEI + imei
				+ MODELBARAND + modelBrand + MODEL + model + API
				+ modelAndroidApi + SDK + modelAndroidSdk + TIME + getCurTime());

	}

	/**
	 * Returns "" when the log file is absent. On an IOException mid-read, it returns the
	 * characters read so far instead of failing.
	 */
	public static String readUserLog(Context context) {
		String filename = ConfigUtils.getContactPath(context);

		StringBuffer sb = new StringBuffer();

		try {
			File txtFile = new File(filename, "userLog.txt");
			if (txtFile != null && txtFile.exists() && !txtFile.isDirectory()) {
				// No charset is given, so the reader uses the platform default. The file is read
				// one char at a time into the buffer.
				InputStreamReader fis = new InputStreamReader(
						new FileInputStream(txtFile));
				int ch;
				while ((ch = fis.read()) != -1) {
					sb.append((char) ch);
				}
				fis.close();
			} else {

				return "";
			}

		} catch (FileNotFoundException e) {
			CLLog.iz("readSDFile===" + e);
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			CLLog.iz("readSDFile===" + e);
		}
		return sb.toString();

	}

	/**
	 * Joins every file in the crash directory whose name contains "crash". Each one is preceded by
	 * a "=====name=====" line ending in CRLF. When the path is not a directory, it returns "".
	 */
	public static String readCrashLog(Context context) {

		String filename = ConfigUtils.getCrashLogPath(context);

		StringBuffer sb = new StringBuffer();

		try {
			File txtFile = new File(filename);
			if (txtFile.isDirectory()) {
				File files[] = txtFile.listFiles();
				for (File f : files) {
					if (f != null
							&& f.getName().toString().contains("crash")) {
						// Crash files are decoded as UTF-8, unlike the user log, which is read
						// with the platform default charset.
						InputStreamReader fis = new InputStreamReader(
								new FileInputStream(f), "utf-8");

						sb.append("=====" + f.getName().toString() + "=====");
						sb.append("\r\n");

						int ch;
						while ((ch = fis.read()) != -1) {
							sb.append((char) ch);

						}
						fis.close();
					}
				}

			}

		} catch (FileNotFoundException e) {
			CLLog.iz("readSDCrashLog===" + e);
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			CLLog.iz("readSDCrashLog===" + e);
		}

		return sb.toString();
	}

	/**
	 * 上传用户log文件，上传成功后删除该文件
	 * 
	 * @param context
	 */
	public static void sendUserLog(final Context context) {

		if (SharePreferenceUtils.getIsUserlog(context)) {
			final String sendLog = readUserLog(context);
			if (!sendLog.equals("") && sendLog != null) {
				CLLog.iz("sendUserLog===" + sendLog);
				RequestParams params = new RequestParams();
				params.addBodyParameter("userLog", sendLog);
				HttpUtils http = new HttpUtils();
				http.send(
						HttpRequest.HttpMethod.POST,
						"http://203.0.113.10:8080/app-project/"
								+ "loggerFile.action",
						params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								CLLog.iz("userlog 上传成功==" + responseInfo.result);
								// Reads the file again because writeUserLog may have appended
								// after the snapshot was taken. Only the part beyond the sent text
								// is kept.
								String current = readUserLog(context);
								deleteUserLog(context);
								// Example: sent "ChildId:7|A", file now "ChildId:7|AB". The file
								// is deleted and "B" is rewritten. Because the file is then
								// missing, writeUserLog first adds a fresh header and device line.
								// If the file no longer starts with the sent text, nothing is
								// rewritten.
								if (current.startsWith(sendLog)
										&& current.length() > sendLog.length()) {
									writeUserLog(context, current.substring(sendLog.length()));
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// On failure the file is left as it was, so the next sendUserLog
								// call sends the same content plus anything newer.
								CLLog.iz("数据请求失败 " + error + " msg=" + msg);
							}
						}

				);

			}
		}

	}

	/**
	 * 上传crash log文件，上传成功后删除这些文件
	 * 
	 * @param context
	 */
	public static void sendCrashLog(final Context context) {

		if (SharePreferenceUtils.getIsUserlog(context)) {
			final String sendLog = readCrashLog(context);
			CLLog.iz("sendCrashLog===" + sendLog);

			// Posts only when at least 10 characters were gathered. The "=====name=====" header
			// alone already exceeds that, so any matching file, even an empty one, is sent.
			if (!sendLog.equals("") && sendLog.length() >= 10) {
				RequestParams params = new RequestParams();

				params.addBodyParameter("errorLog", sendLog);
				// The server receives a fixed device field of "1" with every crash upload.
				params.addBodyParameter("device", "1");
				HttpUtils http = new HttpUtils();
				http.send(
						HttpRequest.HttpMethod.POST,
						"http://203.0.113.10:8080/app-project/"
								+ "errorFile.action",
						params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								CLLog.iz("userlog 上传成功==" + responseInfo.result);
								// Success empties the whole crash directory, including files that
								// were never read because their names lack "crash", or that
								// appeared during the upload.
								deleteCrashLog(context);
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								CLLog.iz("数据请求失败 " + error + " msg=" + msg);
							}
						}

				);

			}
		}

	}

	/**
	 * Formats the current time as "yyyy-MM-dd HH:mm:ss" in the default time zone and adds "|" to
	 * end a record. A new formatter is built on each call, so calls from several threads share no
	 * formatter.
	 */
	public static String getCurTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new java.util.Date(System
				.currentTimeMillis()));
		return date + "|";

	}
	/**
	 * Same format, but ends with "," so the time becomes a field inside a record rather than its
	 * end.
	 */
	public static String getCurTimeN() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new java.util.Date(System
				.currentTimeMillis()));
		return date + ",";

	}

	/**
	 * Returns null when the package lookup fails. getPhoneDate then writes the text "null" after
	 * "Model:".
	 */
	public static String getVersionName(Context context) {

		PackageManager manager = context.getPackageManager();

		PackageInfo packInfo = null;

		try {
			packInfo = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			CLLog.iz("NameNotFoundException=" + e);
		}

		if (null != packInfo) {
			return packInfo.versionName;
		}

		return null;

	}

	/**
	 * Replaces a missing meta-data value with the literal text "null", so the channel field in the
	 * device line is never empty.
	 */
	public static String getChannelCode(Context context) {

		String channelCode = getMetaData(context, "UMENG_CHANNEL");

		if (channelCode == null) {

			channelCode = "null";
		}

		return channelCode;

	}

	/**
	 * Any exception yields null. This includes the NullPointerException raised when the
	 * application has no meta-data bundle. A present value of any type is turned into text with
	 * toString.
	 */
	private static String getMetaData(Context context, String name) {

		try {

			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			Object value = ai.metaData.get(name);

			if (value != null) {

				return value.toString();

			}

		} catch (Exception e) {

		}

		return null;

	}

	/**
	 * Prefixes a random UUID and an underscore, so "report.txt" becomes "<uuid>_report.txt".
	 * Repeated calls with the same name therefore give different names.
	 */
	private String makeFileName(String filename) {
		return UUID.randomUUID().toString() + "_" + filename;
	}
}
