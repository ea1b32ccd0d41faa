package com.calmenia.lubieducation.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.LocationBean;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.home.ui.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 常用工具集合
 */
public class Tools {

	/**
	 * 界面跳转
	 */
	public static class T_Intent {

		public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
			Intent intent = new Intent(context, cls);
			if (bundle != null) intent.putExtras(bundle);
			if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

		public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
			Intent intent = new Intent(activity, cls);
			if (bundle != null) intent.putExtras(bundle);
			activity.startActivityForResult(intent, requestCode);
		}

		/** 用系统中能打开该类型的应用打开文件，没有这样的应用时返回 false */
		public static boolean openFileBySystemApp(Context context, String path) {
			File file = new File(path);
			String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase(Locale.getDefault());
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(file);
			intent.setDataAndType(uri, type == null ? "*/*" : type);
			try {
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}

		/** 拨号 */
		public static void tell(Context context, String phone) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

		/**
		 * 广告链接：http(s) 在应用内网页打开；app://包名.类名?k=v 打开应用内界面，参数作为 extras
		 */
		public static void goProtocolAnalysis(Context context, String url) {
			ProtocolAnalysisTool.urlParse(url);
			String protocol = ProtocolAnalysisTool.urlMap.get("protocol");
			if ("http".equals(protocol) || "https".equals(protocol)) {
				Bundle bundle = new Bundle();
				bundle.putString("imageLinkUrl", url);
				startActivity(context, WebViewActivity.class, bundle);
				return;
			}
			String page = ProtocolAnalysisTool.urlMap.get("page");
			if (TextUtils.isEmpty(page)) return;
			Bundle bundle = new Bundle();
			for (Map.Entry<String, String> entry : ProtocolAnalysisTool.mapRequest.entrySet()) {
				bundle.putString(entry.getKey(), entry.getValue());
			}
			try {
				startActivity(context, Class.forName(page.split("[?]")[0]), bundle);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 日期时间
	 */
	public static class T_Date {

		public static String getCurrentTime(String pattern) {
			return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
		}

		public static String getStringFromTime(Date date, String pattern) {
			return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
		}

		/** 把 from 格式的时间串转为 to 格式，无法解析时原样返回 */
		public static String formatStrTime(String time, String from, String to) {
			try {
				return new SimpleDateFormat(to, Locale.getDefault())
						.format(new SimpleDateFormat(from, Locale.getDefault()).parse(time));
			} catch (ParseException e) {
				return time;
			}
		}

		/** 指定时间距现在的毫秒数（已过去为负），无法解析时为 0 */
		public static long getLongTime(String time, String pattern) {
			try {
				return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime()
						- System.currentTimeMillis();
			} catch (ParseException e) {
				return 0;
			}
		}

		/**
		 * 比较 date1 减去 time 毫秒后与 date2 的先后：晚于为 1，早于为 -1，相同或无法解析为 0
		 */
		public static int compareDate2(String pattern, String date1, String date2, long time) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
			try {
				long d1 = format.parse(date1).getTime() - time;
				long d2 = format.parse(date2).getTime();
				return d1 > d2 ? 1 : (d1 < d2 ? -1 : 0);
			} catch (ParseException e) {
				return 0;
			}
		}

		/** 发布时间显示：刚刚、x分钟前、x小时前、昨天、x天前，更早显示日期 */
		public static String formatDisplayTimeTrade(long time) {
			long diff = System.currentTimeMillis() - time;
			long minute = 60 * 1000L;
			long hour = 60 * minute;
			long day = 24 * hour;
			if (diff < minute) return "刚刚";
			if (diff < hour) return diff / minute + "分钟前";
			if (diff < day) return diff / hour + "小时前";
			if (diff < 2 * day) return "昨天";
			if (diff < 7 * day) return diff / day + "天前";
			return getStringFromTime(new Date(time), "yyyy-MM-dd");
		}
	}

	/**
	 * 选择器数据解析：{"first":[{"id":..,"name":..}], "second":{"父id":[...]}}
	 */
	public static class T_Json {

		public static List<SelectItem> getJSONParserResult(String json, String key) {
			List<SelectItem> list = new ArrayList<SelectItem>();
			try {
				JSONArray array = new JSONObject(json).optJSONArray(key);
				if (array != null) list = toItems(array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}

		/** 取 id 在 from 到 to 之间的项（含两端；年份如 1950-2026，日如 1-30） */
		public static List<SelectItem> getJSONParserResult(String json, String key, int from, int to) {
			List<SelectItem> list = new ArrayList<SelectItem>();
			for (SelectItem item : getJSONParserResult(json, key)) {
				int id = Integer.parseInt(item.getId());
				if (id >= from && id <= to) list.add(item);
			}
			return list;
		}

		public static HashMap<String, List<SelectItem>> getJSONParserResultArray(String json, String key) {
			HashMap<String, List<SelectItem>> map = new HashMap<String, List<SelectItem>>();
			try {
				JSONObject object = new JSONObject(json).optJSONObject(key);
				if (object != null) {
					Iterator<String> keys = object.keys();
					while (keys.hasNext()) {
						String parent = keys.next();
						map.put(parent, toItems(object.getJSONArray(parent)));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}

		private static List<SelectItem> toItems(JSONArray array) throws JSONException {
			List<SelectItem> list = new ArrayList<SelectItem>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				SelectItem item = new SelectItem();
				item.setId(object.optString("id"));
				item.setName(object.optString("name"));
				list.add(item);
			}
			return list;
		}
	}

	/**
	 * 定位：结果以 LocationBean 放在 msg.obj 发给 handler（what 1 定位成功，-1 失败），并记为应用的最近位置
	 */
	public static class T_Location {

		private static LocationClient mLocationClient;

		public static void startLocation(Context context, final Handler handler) {
			stopLocation();
			mLocationClient = new LocationClient(context.getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setIsNeedAddress(true);
			mLocationClient.setLocOption(option);
			mLocationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					LocationBean bean = new LocationBean();
					if (location != null && (location.getLatitude() != 0 || location.getLongitude() != 0)) {
						bean.setLatitude(String.valueOf(location.getLatitude()));
						bean.setLongitude(String.valueOf(location.getLongitude()));
						bean.setProvince(location.getProvince());
						bean.setCity(location.getCity());
						bean.setCityCode(location.getCityCode());
						bean.setAddressInfo(location.getAddrStr());
						bean.setIsError(1);
						ThinkCooApp.getInstance().locationBean = bean;
					}
					stopLocation();
					Message msg = Message.obtain();
					msg.what = bean.getIsError() == 1 ? 1 : -1;
					msg.obj = bean;
					handler.sendMessage(msg);
				}
			});
			mLocationClient.start();
		}

		public static void stopLocation() {
			if (mLocationClient != null) {
				mLocationClient.stop();
				mLocationClient = null;
			}
		}
	}

	/**
	 * 网络状态
	 */
	public static class T_Network {

		/** 是否有可用网络 */
		public static boolean showNetworkState(Context context) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
			return info != null && info.isConnected();
		}
	}

	/**
	 * 字符串校验
	 */
	public static class T_String {

		/** 11 位手机号 */
		public static boolean isPhoneNum(String str) {
			return str != null && str.matches("^1[3-9]\\d{9}$");
		}

		public static boolean isEmail(String str) {
			return str != null && str.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
		}

		/** 18 位（末位可为 X）或 15 位身份证号 */
		public static boolean isIdCard(String str) {
			return str != null && str.matches("^(\\d{17}[\\dXx]|\\d{15})$");
		}

		/** 港澳居民身份证：1~2 个字母加 6 位数字，括号内 1 位校验 */
		public static boolean gaIdCard(String str) {
			return str != null && str.matches("^[A-Za-z]{1,2}\\d{6}[(（]?[\\dAa][)）]?$");
		}

		/** 护照号：字母开头，共 5~17 位字母数字 */
		public static boolean ishzCard(String str) {
			return str != null && str.matches("^[A-Za-z][A-Za-z0-9]{4,16}$");
		}

		/** 银行卡号：16~19 位数字且通过 Luhn 校验 */
		public static boolean chenk(String str) {
			if (str == null || !str.matches("^\\d{16,19}$")) return false;
			int sum = 0;
			for (int i = str.length() - 1, n = 0; i >= 0; i--, n++) {
				int d = str.charAt(i) - '0';
				if (n % 2 == 1) {
					d *= 2;
					if (d > 9) d -= 9;
				}
				sum += d;
			}
			return sum % 10 == 0;
		}

		public static boolean IsAllNum(String str) {
			return str != null && str.matches("^\\d+$");
		}

		/** 6~16 位，仅字母和数字 */
		public static boolean isNumOrLetter2(String str) {
			return str != null && str.matches("^[A-Za-z0-9]{6,16}$");
		}

		public static boolean isBlank(String str) {
			return str == null || str.trim().length() == 0;
		}

		public static String getUUID() {
			return UUID.randomUUID().toString().replace("-", "");
		}
	}
}
