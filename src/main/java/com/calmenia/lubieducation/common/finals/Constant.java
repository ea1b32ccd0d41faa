/*
 * Holds app-wide constants: server URLs, database names, preference key suffixes, chat message
 * markers, color palettes and trade category tables. Only the nested URL class changes at run
 * time. Its public URL strings are built from one host when the class loads, and chageWork
 * rebuilds all of them together. Any URL string copied before chageWork keeps the old host.
 */
package com.calmenia.lubieducation.common.finals;

import android.widget.Toast;

import com.calmenia.lubieducation.R;

/**
 * 全局常量
 */
public class Constant {

	/**
	 * 本应用的签名级权限（见 AndroidManifest）。Android 13 以下注册应用内广播的接收器时要求发送方持有它，
	 * 与 13 起的 Context.RECEIVER_NOT_EXPORTED 一样，只收本应用发出的广播。
	 */
	public static final String RECEIVER_PERMISSION = "com.calmenia.lubieducation.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

	/**
	 * 服务器地址。系统属性 lubieducation.server 有值时所有地址以它为主机，
	 * 否则为测试环境主机，chageWork() 切到正式环境主机。
	 */
	public static class URL {
		private static final String SERVER_PROPERTY = "lubieducation.server";
		private static final String TEST_HOST = "http://203.0.113.20:8080/";
		private static final String WORK_HOST = "http://203.0.113.10:8080/";

		/**
		 * Static fields initialise in text order, so this prefix is set before the three URLs
		 * below append their paths to it.
		 */
		public static String LOGINPREFIX = host(TEST_HOST);
		public static String SERVER_LOGINURL = LOGINPREFIX + "yingzi-mobile2/login/";
		public static String CHECK_APK_UPDATE = LOGINPREFIX + "service-entry-mobile/checkApkUpdate.json";
		public static String URL_SOFTSCHEDULE_SELECT_FILE_HEAD = LOGINPREFIX + "yingzi-mobile2/preview.html?path=";

		// 登录应答 modules 中各模块的 symbol，作为 getWebNodes() 的 key
		public static final String COURSE_PREFIX = "COURSE_PREFIX";
		public static final String QECHART_PREFIX = "QECHART_PREFIX";
		public static final String PERSONAL_PREFIX = "PERSONAL_PREFIX";
		public static final String PERSONAL_MSG_PREFIX = "PERSONAL_MSG_PREFIX";
		public static final String GETJOB_PREFIX = "GETJOB_PREFIX";
		public static final String TRADE_PREFIX = "TRADE_PREFIX";
		public static final String TRAIN_PREFIX = "TRAIN_PREFIX";
		public static final String TECHNICAL_COLLABORATE = "TECHNICAL_COLLABORATE";
		public static final String COURSE_RESOURSE = "COURSE_RESOURSE";
		public static final String YINGZI_ALL_MOBILE2 = "YINGZI_ALL_MOBILE2";
		public static final String STONE_PREFIX = "STONE_PREFIX";

		private static String host(String fixed) {
			String server = System.getProperty(SERVER_PROPERTY);
			if (server == null || server.length() == 0) return fixed;
			// Adds a trailing slash so the fixed paths, which have no leading slash, join
			// directly. A property value without a final "/" becomes that value plus "/".
			return server.endsWith("/") ? server : server + "/";
		}

		/** 切换到正式环境 */
		public static void chageWork() {
			// Each derived field has to be reassigned here, because each one holds its own
			// concatenated string, not a link to LOGINPREFIX. host() still lets the system
			// property win over the work host.
			LOGINPREFIX = host(WORK_HOST);
			SERVER_LOGINURL = LOGINPREFIX + "yingzi-mobile2/login/";
			CHECK_APK_UPDATE = LOGINPREFIX + "service-entry-mobile/checkApkUpdate.json";
			URL_SOFTSCHEDULE_SELECT_FILE_HEAD = LOGINPREFIX + "yingzi-mobile2/preview.html?path=";
		}
	}

	// 数据库
	public static String INDBNAME = "thinkcoo_0.db";
	/**
	 * INDBNAME above is not final, so it can be replaced while running. The version numbers and
	 * other names here are fixed.
	 */
	public static final int INDBVERSION = 1;
	public static final String DEFAULTINDBNAME = "thinkcoo.db";
	public static final String OUTDBNAME = "thinkcoo_out.db";
	public static final int OUTDBVERSION = 1;

	/**
	 * Toast.LENGTH_SHORT is a duration flag for Toast, not a count of milliseconds.
	 */
	public static final int WAITTIME = Toast.LENGTH_SHORT;
	public static final String MONEYCODE = "¥";
	/** 单个上传文件的上限：100MB */
	public static final long MAX_VIDEO_SIZE = 100L * 1024 * 1024;
	// 按用户保存的偏好 key 后缀
	public static final String BACKGROUP_COLOR = "_backgroup_color";
	public static final String COURSE_SCHOOL = "_course_school";

	// 聊天消息中的标识
	public static final String QCHART_SYSTEMMSG = "SYSTEMMSG";
	public static final String QCHART_RICHMEDIA = "richMedia";
	public static final String QCHART_SOFTPUBLICRESOURCE = "SOFTPUBLICRESOURCE";

	/** 爱好、技能标签背景色（追加在名称后，以最后一个 # 分隔） */
	public static final String[] colorBg = {"#f17c67", "#6fb3e0", "#87b87f", "#ffb752", "#d15b47", "#a069c3",
			"#4fc1e9", "#48cfad", "#ac92ec", "#ec87c0", "#5d9cec", "#a0d468", "#fc6e51", "#ffce54", "#ed5565",
			"#37bc9b", "#3bafda", "#967adc", "#d770ad", "#8cc152", "#e9573f", "#f6bb42", "#da4453", "#4a89dc",
			"#f59c1a", "#2dc3e8", "#e46f61", "#53a93f", "#8b6fb8", "#ef6d89"};

	/** 课程表课程颜色（不带 #） */
	public static final String[] colorBg2 = {"f17c67", "6fb3e0", "87b87f", "ffb752", "d15b47", "a069c3",
			"4fc1e9", "48cfad", "ac92ec", "ec87c0", "5d9cec", "a0d468"};

	/** 二手交易分类，编码为下标 + 1；最后一项“附近”只在有定位时显示 */
	public static final String[] goodsTypes = {"图书/音像", "文体户外", "生活用品", "小家电", "电脑/配件", "数码产品", "其他", "附近"};
	/**
	 * Parallel to goodsTypes: entry i is the icon for category i, so the two arrays must keep the
	 * same length and order. Category code c maps to index c - 1 in both.
	 */
	public static final int[] goodsTypesImage = {R.drawable.trade_type_books, R.drawable.trade_type_sports,
			R.drawable.trade_type_daily, R.drawable.trade_type_appliance, R.drawable.trade_type_computer,
			R.drawable.trade_type_digital, R.drawable.trade_type_other, R.drawable.trade_type_nearby};
}
