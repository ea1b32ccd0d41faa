/*
 * Reads and writes app settings and flags in one private SharedPreferences file, such as location,
 * upload time, share url, search words, the current baby and user ids, and several show or skip
 * switches. Each typed getter and setter looks the file up by name on every call and uses its own
 * fixed key. The generic put and get helpers take any key and go through a static cached instance
 * of the same file, so both styles see the same entries. Every write goes through commit, so a
 * getter called right after a setter on the same thread sees the new value. Either clear method
 * removes every key, after which all getters fall back to their own default values.
 */
package com.calmenia.lubieducation.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharePreferenceUtils {

	/**
	 * Every method opens the file by this name and mode, so the typed accessors and the generic
	 * helpers below share one store.
	 */
	private static final String SHARE_PREFS_NAME = "calmenia";
	private static final int MODE = Context.MODE_PRIVATE;
	/**
	 * These key strings are what is saved on the device; changing one here leaves its older saved
	 * value unreachable, and its getter then returns its default.
	 */
	private static final String DOWNLOAD = "download_change";
	private static final String PLAYFROMSDCARD = "download_IsPlayFromSdCard";
	private static final String LONFITUDE = "Longitude";
	private static final String LATITUDE = "Latitude";
	private static final String UPLOADTIME = "uploadTime";
	private static final String SHARE_VIDEO_URL = "shareUrl";
	private static final String BUY_SEARCH = "Buy_search";
	private static final String ISUSERLOG = "isUserLog";
	private static final String ADD_SEARCH = "mFindDes";
	private static final String DLNA_POS = "Dlna_pos";
	private static final String DIARY_PUBLISH = "Diary_publish";
	private static final String REFRESH_JYZX = "RefreshJYZX";

	private static final String ISCLOCK = "isClock";
	private static final String ISSHOWBIRTHDAY = "isShowBirthday";

	private static final String NOW_BOBYID = "now_babyId";

	private static final String ISSKIP = "isSkip";

	private static final String ISSHOWTGM = "isShowTGM";

	private static final String ISSENDTGM = "isSendTGM";

	private static final String ISSAVE = "isSave";

	private static final String USER_ID = "userId";

	// 加载该参数读取指导页信息；
	private static final String IS_SHOWED_HELP_PAGER = "is_show_help_pager";

	/**
	 * Used only by the generic helpers. The first call fills it from the context it is given and
	 * it stays set for the life of the process, so later context arguments are ignored there.
	 */
	private static SharedPreferences mSharedPreferences;

	// 根据Key，在sp文件中判断值为true，则从SD卡播放，否则从网络播放
	public static boolean getIsPlayFromSdCard(Context mContext) {
		// Returns false until setIsPlayFromSdCard has stored a value.
		SharedPreferences sp = mContext.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		return sp.getBoolean(PLAYFROMSDCARD, false);
	}

	// true：从SD卡播放，false:从网络播放
	public static void setIsPlayFromSdCard(Context mContext,
			boolean isPlayFromSdCard) {
		SharedPreferences sp = mContext.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		editor.putBoolean(PLAYFROMSDCARD, isPlayFromSdCard);
		// commit writes the change to disk on the calling thread and returns whether it succeeded;
		// that result is dropped here and in every other setter.
		editor.commit();
	}

	/**
	 * 是否下载视屏之后修改列表
	 * 
	 * @return
	 */
	public static boolean getIsDownloadChange(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		return sp.getBoolean(DOWNLOAD, false);
	}

	// 设置是否下载视屏之后修改列表
	public static void setIsDownloadChange(Context context, boolean IsChange) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		editor.putBoolean(DOWNLOAD, IsChange);
		editor.commit();
	}

	// 获得保存的经度
	public static String getLongitude(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
	

		// Gives an empty string when no longitude has been saved. The value is kept as text, so
		// callers must parse it themselves.
		return sp.getString(LONFITUDE, "");

	}

	// 设置经度
	public static void setLongitude(Context context, String Longitude) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		editor.putString(LONFITUDE, Longitude);
		editor.commit();

	}

	// 获得保存的纬度
	public static String getLatitude(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);

		// Like the longitude, this is stored as text and is empty until setLatitude has run.
		return sp.getString(LATITUDE, "");

	}

	// 设置纬度
	public static void setLatitude(Context context, String Latitude) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		editor.putString(LATITUDE, Latitude);
		editor.commit();

	}

	// 获取上传时间

	public static int getUploadTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);

		// Falls back to 10 when no upload time has been stored.
		return sp.getInt(UPLOADTIME, 10);

	}

	// 设置上传时间
	public static void setUploadTime(Context context, String uploadTime) {

		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		// The text is parsed as a decimal int; for example "30" is stored as 30. A null or
		// non-numeric string such as "30s" makes Integer.valueOf throw NumberFormatException, and
		// then nothing is written.
		editor.putInt(UPLOADTIME, Integer.valueOf(uploadTime));
		editor.commit();

	}

	// 获取分享视屏的url
	public static String getShareUrl(Context context) {

		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);

		return sp.getString(SHARE_VIDEO_URL, "");

	}

	// 设置分享视屏的url
	public static void setShareUrl(Context context, String tJyzxUrl) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		editor.putString(SHARE_VIDEO_URL, tJyzxUrl);
		editor.commit();

	}

	// 获取购买商品列表的关键字
	public static String getBuySearch(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);

		return sp.getString(BUY_SEARCH, "");

	}

	// 设置购买商品列表的关键字
	public static void setBuySearch(Context context, String search) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		editor.putString(BUY_SEARCH, search);
		editor.commit();

	}

	// 设置添加宝贝列表的关键字
		public static void setAddSearch(Context context, String des) {
			// Saved under the key "mFindDes"; getAddSearch reads that same key and returns an
			// empty string if it is absent.
			SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
					MODE);
			Editor editor = sp.edit();
			editor.putString(ADD_SEARCH, des);
			editor.commit();

		}
		// 获取添加宝贝列表的关键字
		public static String getAddSearch(Context context) {
			SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
					MODE);
			return sp.getString(ADD_SEARCH, "");
		}

	/**
	 * 是否记录用户操作日志
	 * 
	 * @return
	 */
	public static boolean getIsUserlog(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		return sp.getBoolean(ISUSERLOG, false);
	}

	// 设置是否记录用户操作日志
	public static void putIsUserlog(Context context, boolean isUserlog) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		editor.putBoolean(ISUSERLOG, isUserlog);
		editor.commit();
	}

	// 获取当前投屏位置
	public static int getDlnaPostion(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		// Returns 100 when no position has been stored.
		return sp.getInt(DLNA_POS, 100);
	}

	// 设置当前投屏位置
	public static void putDlnaPostion(Context context, int position) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		editor.putInt(DLNA_POS, position);
		editor.commit();
	}

	// 获取日记是否发表过
	public static boolean getIsDiaryPublished(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		return sp.getBoolean(DIARY_PUBLISH, false);
	}

	// 设置日记是否发表过
	public static void putIsDiaryPublished(Context context, boolean published) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		editor.putBoolean(DIARY_PUBLISH, published);
		editor.commit();
	}

	// 获取教育资讯是否刷新
	public static boolean getRefreshJYZX(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		return sp.getBoolean(REFRESH_JYZX, false);
	}

	// 设置教育资讯是否刷新
	public static void putRefreshJYZX(Context context, boolean refresh) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		editor.putBoolean(REFRESH_JYZX, refresh);
		editor.commit();
	}

	// 获取指导页信息
	public static boolean getIsShowHelpPager(Context context) {

		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		// Reads false until putIsShowHelpPager has stored true, so a fresh install or a cleared
		// file reports the help pages as not yet shown.
		return sp.getBoolean(IS_SHOWED_HELP_PAGER, false);
	}

	// 设置指导页信息
	public static void putIsShowHelpPager(Context context, boolean helppager) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		editor.putBoolean(IS_SHOWED_HELP_PAGER, helppager);
		editor.commit();
	}
	
	

	// 获取闹钟同步
	public static boolean getIsClock(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		return sp.getBoolean(ISCLOCK, false);
	}

	// 设置闹钟同步
	public static void putIsClock(Context context, boolean isclock) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		editor.putBoolean(ISCLOCK, isclock);
		editor.commit();
	}

	/**
	 * 是否显示宝宝满月的界面
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsShowBirthday(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		return sp.getBoolean(ISSHOWBIRTHDAY, false);
	}

	/**
	 * 设置是否显示宝宝满月的界面
	 * 
	 * @param context
	 * @param isShowBirthday
	 */
	public static void putIsShowBirthday(Context context, boolean isShowBirthday) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		editor.putBoolean(ISSHOWBIRTHDAY, isShowBirthday);
		editor.commit();
	}

	/**
	 * 得到当前的宝贝ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getNowBabyId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		return sp.getString(NOW_BOBYID, "");
	}

	/**
	 * 把当前宝贝ID保存
	 * 
	 * @param context
	 * @param value
	 */
	public static void putNowBabyId(Context context, String value) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		editor.putString(NOW_BOBYID, value);
		editor.commit();
	}

	/**
	 * 跳过注册价
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsSkip(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		// Defaults to true, so the skip flag counts as set until putIsSkip stores false.
		return sp.getBoolean(ISSKIP, true);
	}

	/**
	 * 跳过注册价
	 * 
	 * @param context
	 * @param isSkip
	 */
	public static void putIsSkip(Context context, Boolean isSkip) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		// isSkip is a boxed Boolean and is unboxed here; passing null throws NullPointerException
		// before commit runs. The same holds for putIsShowTGM, putIsSendTGM and putIsSave.
		editor.putBoolean(ISSKIP, isSkip);
		editor.commit();
	}

	/**
	 * 得到是否显示梯高米
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsShowTGM(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		// Defaults to true when the flag has never been written.
		return sp.getBoolean(ISSHOWTGM, true);
	}

	/**
	 * 设置是否显示梯高米
	 * 
	 * @param context
	 * @param isShowTGM
	 */
	public static void putIsShowTGM(Context context, Boolean isShowTGM) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		editor.putBoolean(ISSHOWTGM, isShowTGM);
		editor.commit();
	}

	/**
	 * 得到是否已经发送梯高米
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsSendTGM(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		return sp.getBoolean(ISSENDTGM, false);
	}

	/**
	 * 设置是否已经发送梯高米
	 * 
	 * @param context
	 * @param isSendTGM
	 */
	public static void putIsSendTGM(Context context, Boolean isSendTGM) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		editor.putBoolean(ISSENDTGM, isSendTGM);
		editor.commit();
	}

	/**
	 * 设置全局分享开关
	 * 
	 * @param context
	 * @param isSave
	 */
	public static void putIsSave(Context context, Boolean isSave) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		editor.putBoolean(ISSAVE, isSave);
		editor.commit();
	}

	/**
	 * 获取全局分享开关
	 * 
	 * @param context
	 */
	public static boolean getIsSave(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		// Defaults to true, so this switch counts as on until putIsSave stores false.
		return sp.getBoolean(ISSAVE, true);
	}

	
	/**
	 * 获得用户id
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		// Gives an empty string when no user id has been saved, and also after either clearData
		// call.
		return sp.getString(USER_ID, "");
	}

	
	/**
	 * 保存用户id
	 * 
	 * @param context
	 * @param userId
	 */
	public static void putUserId(Context context, String userId) {

		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME,
				MODE);
		Editor editor = sp.edit();
		editor.putString(USER_ID, userId);
		editor.commit();

	}
	
	/**
	 * 使用缓存的SharedPreferences保存数据
	 * 
	 * @param ctx
	 * @param key
	 * @param value
	 */
	public static void putBoolean(final Context ctx, final String key,
			final boolean value) {
		// The context is used only when the cache is empty, for example on the first generic call
		// in the process.
		if (mSharedPreferences == null)
			mSharedPreferences = ctx.getSharedPreferences(SHARE_PREFS_NAME, MODE);
		// The key can be any string, including the typed keys above; for example putBoolean(ctx,
		// "isSkip", false) changes what getIsSkip returns.
		mSharedPreferences.edit().putBoolean(key, value).commit();

	}

	public static boolean getBoolean(final Context ctx, final String key,
			final boolean defaultValue) {
		if (mSharedPreferences == null)
			mSharedPreferences = ctx.getSharedPreferences(SHARE_PREFS_NAME, MODE);
		// Returns defaultValue only when the key is absent. If the key holds another type,
		// SharedPreferences throws ClassCastException; the same applies to getString and getInt.
		return mSharedPreferences.getBoolean(key, defaultValue);
	}

	public static void putString(final Context ctx, final String key,
			final String value) {
		if (mSharedPreferences == null)
			mSharedPreferences = ctx.getSharedPreferences(SHARE_PREFS_NAME, MODE);
		// Writes synchronously through the cached instance, like the typed setters do through
		// their own lookup.
		mSharedPreferences.edit().putString(key, value).commit();
	}

	public static String getString(final Context ctx, final String key,
			final String defaultValue) {
		if (mSharedPreferences == null)
			mSharedPreferences = ctx.getSharedPreferences(SHARE_PREFS_NAME, MODE);
		return mSharedPreferences.getString(key, defaultValue);
	}

	public static void putInt(final Context ctx, final String key, final int value) {
		if (mSharedPreferences == null)
			mSharedPreferences = ctx.getSharedPreferences(SHARE_PREFS_NAME, MODE);
		mSharedPreferences.edit().putInt(key, value).commit();
	}

	/**
	 * For example, getInt(ctx, "uploadTime", 0) returns the value stored by setUploadTime, while
	 * getInt on "Longitude" throws because that key holds a String.
	 */
	public static int getInt(final Context ctx, final String key, final int defaultValue) {
		if (mSharedPreferences == null)
			mSharedPreferences = ctx.getSharedPreferences(SHARE_PREFS_NAME, MODE);
		return mSharedPreferences.getInt(key, defaultValue);
	}

	//清空数据
	public static void clearData(final Context ctx, final String key, final String defaultValue) {
		if (mSharedPreferences == null)
			mSharedPreferences = ctx.getSharedPreferences(SHARE_PREFS_NAME, MODE);
		
		// Removes every entry in the file, not only one key, so afterwards getIsSkip reads true
		// and getUserId reads an empty string.
		mSharedPreferences.edit().clear().commit();
	}

	
	/**
	 * 删除sp里的数据
	 * @param context
	 */
	public static void clearData(Context context){
		
		// Has the same effect as the other clearData, but it looks the file up directly and does
		// not fill the cached instance.
		SharedPreferences sp = context.getSharedPreferences(SHARE_PREFS_NAME, MODE);
		Editor editor = sp.edit();
		
		editor.clear();
		editor.commit();
		
		
	}

}
