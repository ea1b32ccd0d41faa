/*
 * Groups static UI helpers in nested classes: a single progress dialog, overlay windows added
 * through the WindowManager, WebView setup and cache clearing, a bottom-anchored wheel picker
 * popup, toasts, alarms, notifications, badges, update messages and text formatting. Most helpers
 * keep their current dialog, view, popup or toast in static fields, so a hide or update call acts
 * on whatever the last show call created. The picker popup reads its whole configuration from the
 * application's WheelConfig and reports results through the static SelectDataBack or
 * SelectDataClikBack listeners, which are read at tap time. Alarm setting and cancelling rebuild
 * the same PendingIntent from an AlarmInfoBean so a cancel matches the earlier set.
 */
package com.calmenia.lubieducation.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.AlarmInfoBean;
import com.calmenia.lubieducation.common.widget.BadgeView;
import com.calmenia.lubieducation.common.widget.TipsToast;
import com.calmenia.lubieducation.common.widget.wheelview.LinkSelectPicker;
import com.calmenia.lubieducation.common.widget.wheelview.SelectDatePicker;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.SelectPicker;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 全局控件工具类 Window显示和PopupWindow显示以及其他
 */
public class WidgetTools {

	private static WidgetTools instance;
	private static WheelConfig mWheelConfig;
	/**
	 * Receives the chosen items when a picker's complete button is tapped; one listener is shared
	 * by every picker shown.
	 */
	private static SelectDataBack dataBack;
	/**
	 * Receives title taps when the WheelConfig enables title clicks; although the type extends
	 * SelectDataBack, completion results go only to the dataBack field, not to this one.
	 */
	private static SelectDataClikBack dataClikBack;
	/**
	 * Re-created per popup with one slot per row, and filled with names only when the row count is
	 * 3; otherwise its slots stay null.
	 */
	private static String[] rowsValues;

	public static void setDataBack(SelectDataBack dataBack) {
		WidgetTools.dataBack = dataBack;
	}

	public static void setDataClikBack(SelectDataClikBack dataClikBack) {
		WidgetTools.dataClikBack = dataClikBack;
	}

	/**
	 * Instance getter for the static array, holding the names from the last three-row selection.
	 */
	public String[] getRowsValues() {
		return rowsValues;
	}

	public WidgetTools() {
	}

	/**
	 * Lazily creates the shared instance; synchronized so concurrent first calls cannot create
	 * two.
	 */
	public static synchronized WidgetTools getInstance() {
		if (instance == null) {
			instance = new WidgetTools();
		}
		return instance;
	}

	/**
	 * Called with the target TextView taken from WheelConfig and the selected items in row order.
	 */
	public interface SelectDataBack {
		public void dataBack(TextView in, ArrayList<SelectItem> ints);
	}

	public interface SelectDataClikBack extends SelectDataBack {
		public void clickBack(TextView in);
	}

	/**
	 * 菊花显示工具
	 */
	public static class WT_LoadingDialog {

		/**
		 * Only the most recently created dialog is tracked; hideLoading and setTextLoading act on
		 * it alone.
		 */
		private static ProgressDialog mLoadingDialog;

		/**
		 * Creates a new dialog on every call and replaces the tracked reference with it.
		 */
		public static void showLoading(Context context, String message) {
			mLoadingDialog = new ProgressDialog(context);
			mLoadingDialog.setMessage(message);
			mLoadingDialog.show();
		}

		public static boolean isShowing(){
			if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
				return true;
			}else
				return false;
		}

		/**
		 * Does nothing when no dialog was shown or it is already closed; the reference is kept
		 * after dismiss.
		 */
		public static void hideLoading() {
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}

		/**
		 * The message changes only while the dialog is visible; otherwise the new text is dropped.
		 */
		public static void setTextLoading(String message) {
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.setMessage(message);
			}
		}

		/**
		 * 显示程序崩溃提示框
		 *
		 * @param context
		 */
		public static void showCrashReport(final Context context) {
			// The single button exits the application through AppActivityManager using the same
			// context.
			new AlertDialog(context)
					.builder()
					.setMsg(context.getResources().getString(
							R.string.app_error_message))
					.setNegativeButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
								AppActivityManager.getAppActivityManager()
										.appExit(context);
						}
					}).show();
		}

	}

	public static class WT_ShowNoDataView {
		/**
		 * Both fields hold the most recent overlay so hideNoDataView can remove it later.
		 */
		private static WindowManager windowManager;
		private static View mView;

		public static void showNoDataView(Context context) {
			// Adds a centered, non-focusable, fully opaque overlay of type TYPE_PHONE; each call
			// adds a new view and replaces mView, so only the latest one can be removed.
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			final LayoutParams params = new LayoutParams();
			params.gravity = Gravity.CENTER;
			params.type = LayoutParams.TYPE_PHONE;
			params.format = PixelFormat.RGBA_8888;
			params.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
			params.alpha = 1.0f;
			params.width = LayoutParams.WRAP_CONTENT;
			params.height = LayoutParams.WRAP_CONTENT;
			mView = LayoutInflater.from(context).inflate(R.layout.v_nodata,
					null);
			windowManager.addView(mView, params);
		}

		public static void hideNoDataView() {
			if (windowManager != null && mView != null) {
				windowManager.removeView(mView);
				// Clearing mView makes a second call do nothing instead of removing the same view
				// twice.
				mView = null;
			}
		}
	}

	/**
	 * WebView相关工具类
	 */
	public static class WT_WebView {

		/**
		 * Configures the given WebView in place and returns the same instance. With LOAD_CACHE
		 * true the cache mode follows Tools.T_Network.showNetworkState: normal loading when it
		 * returns true, cache-first otherwise; with LOAD_CACHE false it is always cache-first.
		 */
		public static WebView initSetWebView(final Context mContext,
				WebView wb, boolean LOAD_CACHE) {
			wb.getSettings().setJavaScriptEnabled(true);
			wb.getSettings().setRenderPriority(
					RenderPriority.HIGH);
			if (LOAD_CACHE) {
				if(Tools.T_Network.showNetworkState(mContext)){
					wb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				}else{
					wb.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				}
			}else{
				wb.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			// WebView打开本地缓存提供JS调用,至关重要
			wb.getSettings().setDomStorageEnabled(true);
			// 添加访问数据库权限 ---数据库缓存
			wb.getSettings().setDatabaseEnabled(true);
			// 设置数据库缓存路径 ---数据库缓存
			String dbPath = mContext.getFilesDir().getAbsolutePath()
					+File.separator + "thinkcoo-mobile"
					+ File.separator + "webviewCache";
			// Database and application cache share one directory under the app's files dir, the
			// same path clearWebViewCache deletes.
			wb.getSettings().setDatabasePath(dbPath);
			// 设置Application缓存目录
			wb.getSettings().setAppCachePath(dbPath);
			// 开启Application缓存
			wb.getSettings().setAppCacheEnabled(true);
			// Keeps link navigation inside this WebView by loading each requested URL itself and
			// returning true.
			wb.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// On a load error for a URL containing '#', loads the part before the first
					// '#', sleeps 400 ms on the thread running this callback, then steps back in
					// history; errors for URLs without '#' are ignored. For example, a failure on
					// page.html#top loads page.html.
					try {
						if (failingUrl.contains("#")) {
							view.loadUrl(failingUrl.split("#")[0]);
							Thread.sleep(400);
							view.goBack();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
			wb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			return wb;
		}

		// 清除WebView缓存
		public static void clearWebViewCache(Context mContext) {
			// 清理Webview缓存数据库
			try {
				// Deletes the WebView databases by name; any exception is printed and the
				// directory cleanup below still runs.
				mContext.deleteDatabase("webview.db");
				mContext.deleteDatabase("webviewCache.db");

				mContext.deleteDatabase("webviewCookiesChromium.db");
				mContext.deleteDatabase("webviewCookiesChromiumPrivate.db");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// WebView 缓存文件
			File appCacheDir = new File(mContext.getFilesDir()
					.getAbsolutePath() +File.separator + "thinkcoo-mobile"
					+ File.separator
					+ "webviewCache");
			File webviewCacheDir = new File(mContext.getCacheDir()
					.getAbsolutePath() + "/webviewCacheChromium");
			File webviewCacheDir1 = new File(mContext.getCacheDir()
					.getAbsolutePath() + "/webviewCacheChromiumStaging");

			// 删除webview 缓存目录
			if (appCacheDir.exists()) {
				// Each cache directory is deleted only if it exists, so missing folders are
				// skipped silently.
				FileUtils.File_Public.deleteDirOrFile(appCacheDir);
			}
			if (webviewCacheDir.exists()) {
				FileUtils.File_Public.deleteDirOrFile(webviewCacheDir);
			}

			if (webviewCacheDir1.exists()) {
				FileUtils.File_Public.deleteDirOrFile(webviewCacheDir1);
			}
		}


	}

	/**
	 * PopupWindow 显示Class
	 */
	public static class WT_PopupWindow {

		/**
		 * Only the latest popup is tracked; the click handlers dismiss whatever this static field
		 * holds when they run.
		 */
		private static PopupWindow selectPop;

		/**
		 * One of these three is assigned per selectDo, matching the layout chosen; the complete
		 * handler picks which to read with the same isLink and pickType tests.
		 */
		private static SelectPicker ac_picker;
		private static LinkSelectPicker ac_linkpicker;
		private static SelectDatePicker ac_date_picker;

		protected void onDestroy() {
			selectPop = null;
		}

		/**
		 * Entry point; a WheelConfig must already be stored in ThinkCooApp, since selectDo reads
		 * every setting from it.
		 */
		public static void showPwSelect(final Activity mActivity) {
			selectDo(mActivity);
		}

		/**
		 * PopWindow打开动作
		 *
		 * @param mActivity
		 */
		private static void selectDo(final Activity mActivity) {
			// Any exception while building the popup, including a missing WheelConfig or view, is
			// printed and no popup appears.
			try {
				mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
				final int rowNum = mWheelConfig.getRowNum();
				final View mView = mWheelConfig.getView();
				// rowNum, isShow, isNeedBlank and the other settings are copied into locals here,
				// so clearData in the handlers does not change how the result is shown.
				rowsValues = new String[rowNum];
				final String mTitle = mWheelConfig.getTitle();
				final boolean isShow = mWheelConfig.GetShow();
				final boolean getTitleClick = mWheelConfig.getTitleClick();
				final boolean isLink = mWheelConfig.getLink();
				final int pickType = mWheelConfig.getPickType();
				final boolean isNeedBlank = mWheelConfig.isNeedBlank();

				selectPop = new PopupWindow(mActivity);
				View view = null;

				// Link mode uses v_linkselect; otherwise pickType 1 uses the date layout
				// v_date_select and any other value uses v_select.
				if (!isLink) {
					if(pickType==1){
						view = View.inflate(mActivity,
								R.layout.v_date_select, null);
					}else{
						view = View.inflate(mActivity, R.layout.v_select,
								null);
					}
				} else {
					view = View.inflate(mActivity, R.layout.v_linkselect,
							null);
				}

				// Taps on the root layout that no child consumes close the popup and clear the
				// shared WheelConfig data.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						selectPop.dismiss();
						mWheelConfig.clearData();
					}
				});

				final TextView titleView = (TextView) view
						.findViewById(R.id.ac_select_title);
				titleView.setTextColor(Color.parseColor("#338dff"));
				TextView complete = (TextView) view
						.findViewById(R.id.ac_select_complete);

				titleView.setText(mTitle);

				// The title becomes clickable only when enabled in the config; tapping it closes
				// the popup and passes the target view to dataClikBack without any selection.
				if (getTitleClick) {
					titleView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							selectPop.dismiss();
							mWheelConfig.clearData();

							// The callback fires only when the configured view is a TextView.
							if (dataClikBack != null&& mView!=null&&(mView instanceof TextView)) {
								dataClikBack.clickBack((TextView) mView);
							}

						}
					});
				}

				// The popup is dismissed and config data cleared before the picker is read; the
				// selection comes from the picker field, not from WheelConfig.
				complete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectPop.dismiss();
						mWheelConfig.clearData();

						ArrayList<SelectItem> arrays = null;
						if (!isLink) {
							if(pickType==1){
								arrays = (ArrayList<SelectItem>) ac_date_picker.getSelectData();
							}else{
								arrays = (ArrayList<SelectItem>) ac_picker.getSelectData();
							}
						} else {
							arrays = (ArrayList<SelectItem>) ac_linkpicker
									.getSelectData();
						}

						// Joins the first rowNum item names into the target TextView when isShow
						// is set. With three rows and items A, B, C, isNeedBlank gives "A B C",
						// otherwise "ABC". Row counts outside 1 to 4 set no text, but dataBack
						// below still receives the list.
						switch (rowNum) {
						case 1:
							SelectItem one = arrays.get(0);
							if (mView != null&&(mView instanceof TextView) &&isShow) {
								((TextView) mView).setText(one.getName());
							}
							break;

						case 2:
							SelectItem two = arrays.get(0);
							SelectItem three = arrays.get(1);

							if (mView != null&&(mView instanceof TextView) &&isShow) {
								((TextView) mView).setText(two.getName()
										+ three.getName());
							}
							break;

						case 3:
							SelectItem four = arrays.get(0);
							SelectItem five = arrays.get(1);
							SelectItem six = arrays.get(2);
							// Only this branch stores names in rowsValues for getRowsValues.
							rowsValues[0] = four.getName();
							rowsValues[1] = five.getName();
							rowsValues[2] = six.getName();

							if (mView != null&&(mView instanceof TextView) &&isShow) {
								if (isNeedBlank) {
									((TextView) mView).setText(four.getName()
											+ " " + five.getName() + " "
											+ six.getName());
								} else {
									((TextView) mView).setText(four.getName()
											+ five.getName() + six.getName());
								}
							}
							break;

						case 4:
							SelectItem seven = arrays.get(0);
							SelectItem eight = arrays.get(1);
							SelectItem nine = arrays.get(2);
							SelectItem ten = arrays.get(3);

							if (mView != null&&(mView instanceof TextView) &&isShow) {
								((TextView) mView).setText(seven.getName()
										+ eight.getName() + nine.getName()
										+ ten.getName());
							}
							break;
						}

						// dataBack runs for any row count, even when isShow is false, as long as
						// the target is a TextView.
						if (dataBack != null && mView != null&&(mView instanceof TextView)) {
							dataBack.dataBack((TextView) mView, arrays);
						}
					}
				});

				// The date and plain pickers share the id ac_picker, so the cast depends on the
				// same layout choice made above.
				if (!isLink) {
					if(pickType==1){
						ac_date_picker = (SelectDatePicker) view.findViewById(R.id.ac_picker);
					}else{
						ac_picker = (SelectPicker) view.findViewById(R.id.ac_picker);
					}
				} else
					ac_linkpicker = (LinkSelectPicker) view
							.findViewById(R.id.ac_linkpicker);

				selectPop.setContentView(view);
				selectPop.setWidth(LayoutParams.MATCH_PARENT);
				selectPop.setHeight(LayoutParams.WRAP_CONTENT);
				// Anchors to the configured view at the bottom of its window; that view must be
				// attached for showAtLocation to obtain a window token.
				popupWindowSet(selectPop, mView, 0);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Shared display setup: focusable, closable by outside touches (which relies on a
		 * background drawable being set) and resized for the soft keyboard. location 0 shows at
		 * the bottom, 1 at the center, and any other value only applies the settings without
		 * showing it.
		 */
		public static void popupWindowSet(PopupWindow popupWindow, View view,
				int location) {
			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(android.R.anim.fade_in);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			if (location == 0)
				popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			else if (location == 1)
				popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

			popupWindow.update();
		}

	}

	/**
	 * 显示提示类信息的
	 */
	public static class WT_Toast {
		/**
		 * One TipsToast is reused across calls; only the first call's context and duration are
		 * used to create it.
		 */
		private static TipsToast mTipsToast;

		/**
		 * Toast显示文字提示框
		 */
		public static void showToast(Context mContext, String mMessage,
				int showTimeFlag) {
			// Below API level 14 the existing toast is cancelled before being shown again; later
			// levels re-show it directly. The text is set on every call, so a reused toast shows
			// the new message.
			if (mTipsToast != null) {
				if (Build.VERSION.SDK_INT < 14)
					mTipsToast.cancel();
			} else {
				mTipsToast = TipsToast.makeText(mContext, mMessage,
						showTimeFlag);
			}
			mTipsToast.show();
			mTipsToast.setText(mMessage);
		}
	}

	/**
	 * 设置Window显示相关的工具类
	 */
	public static class WT_Window {

		/**
		 * Adds a non-focusable overlay of type TYPE_PHONE at 0.8 alpha showing the text; it stays
		 * until its OK button removes it. The view is local, so each call adds an independent
		 * window.
		 */
		public static void showWindow(Context mContext, String text) {
			final WindowManager windowManager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			final LayoutParams params = new LayoutParams();
			params.gravity = Gravity.CENTER;
			params.type = LayoutParams.TYPE_PHONE;
			params.format = PixelFormat.RGBA_8888;
			params.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
			params.alpha = 0.8f;
			params.width = LayoutParams.WRAP_CONTENT;
			params.height = LayoutParams.WRAP_CONTENT;
			final View mView = LayoutInflater.from(mContext).inflate(
					R.layout.v_alarm_remind, null);
			((TextView) mView.findViewById(R.id.v_alarm_remind_text))
					.setText(text);
			windowManager.addView(mView, params);
			mView.findViewById(R.id.v_alarm_remind_ok).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							windowManager.removeView(mView);
						}
					});
		}
	}

	/**
	 * 跟闹钟有关系的工具类
	 */
	public static class WT_AlarmManager {
		/**
		 * 闹钟设置
		 *
		 * @param context
		 */
		public static void alarmSetting(Context context, AlarmInfoBean ali) {
			// 用AlarmManager设置闹钟
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// 闹钟的操作 比如 Intent
			PendingIntent pi = newPendingIntent(context, ali);
			// Starts from the current time; year, month and minute are overwritten, day and hour
			// only by the cases below, while seconds and milliseconds keep their current values.
			Calendar c = Calendar.getInstance();
			// 设置时间 day/month/year hour/minute
			String[] split = ali.getReMindData().split("-");
			// The reminder date is three '-' separated numbers, year first; a non-numeric or
			// missing part throws and no alarm is set.
			int year = Integer.parseInt(split[0].trim());
			int month = Integer.parseInt(split[1].trim());
			int day = Integer.parseInt(split[2].trim());

			// Times are hour:minute; anything after the second ':' is ignored.
			String[] split2 = ali.getReMindTimes().split(":");
			int hour = Integer.parseInt(split2[0].trim());
			int minute = Integer.parseInt(split2[1].trim());

			c.set(Calendar.YEAR, year);
			// Calendar months start at 0, so a parsed month of 5 becomes 4.
			c.set(Calendar.MONTH, month - 1);
			int parseInt = Integer.parseInt(ali.getExamTypeStr());
			// ExamTypeStr picks the lead time: 2 is one hour before, 3 two hours before, 4 one day
			// before, 5 two days before; any other value leaves day and hour at the current time.
			// Calendar is lenient by default, so a 00:30 reminder with type 2 sets hour -1 and
			// rolls to 23:30 the day before.
			switch (parseInt) {
			case 2:
				// 提前1小时提醒
				c.set(Calendar.DAY_OF_MONTH, day);
				c.set(Calendar.HOUR_OF_DAY, hour - 1);
				break;
			case 3:
				// 提前2小时提醒
				c.set(Calendar.DAY_OF_MONTH, day);
				c.set(Calendar.HOUR_OF_DAY, hour - 2);
				break;
				case 4:
					c.set(Calendar.DAY_OF_MONTH, day-1);
					c.set(Calendar.HOUR_OF_DAY, hour);
					break;
				case 5:
					c.set(Calendar.DAY_OF_MONTH, day-2);
					c.set(Calendar.HOUR_OF_DAY, hour);
					break;
			}
			c.set(Calendar.MINUTE, minute);
			// RTC_WAKEUP fires at wall-clock time even while the device sleeps; setting again with
			// an equal PendingIntent replaces the earlier alarm.
			am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
		}

		/**
		 * 取消闹钟
		 *
		 * @param context
		 */
		public static void cancelClock(Context context, AlarmInfoBean ali) {
			// Works because newPendingIntent rebuilds an equal intent with the same request code
			// used when the alarm was set.
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			PendingIntent pi = newPendingIntent(context, ali);
			am.cancel(pi);
		}

		/**
		 * 新建闹钟的PendingIntent
		 *
		 * @param context
		 */
		private static PendingIntent newPendingIntent(Context context,
													  AlarmInfoBean ali) {
			// The request code separates alarms: type 1 gives 10000 plus remindId, type 2 gives
			// 20000 plus remindId, e.g. remindId 7 of type 2 gives 20007; any other type uses 0,
			// so those alarms share one code.
			Intent i = newIntent(ali);
			int parseInt = Integer.parseInt(ali.getType());
			int code = 0;
			switch (parseInt) {
			case 1:
				code = 10000 + Integer.parseInt(ali.getRemindId());
				break;

			case 2:
				code = 20000 + Integer.parseInt(ali.getRemindId());
				break;
			}
			// FLAG_UPDATE_CURRENT keeps a matching PendingIntent but replaces its extras with the
			// current alarm info.
			PendingIntent pi = PendingIntent.getBroadcast(context, code, i,
					PendingIntent.FLAG_UPDATE_CURRENT);
			return pi;
		}

		/**
		 * 新建一个Intent
		 */
		private static Intent newIntent(AlarmInfoBean ali) {
			// Action and category, not extras, decide whether two intents match for PendingIntent
			// reuse; the bean travels as its toString text under alarmInfo.
			Intent i = new Intent("android.intent.action.ALARM_RECEIVER");
			i.addCategory("com.calmenia.lubieducation.ALARM_RECEIVER");
			i.putExtra("alarmInfo", ali.toString());
			return i;
		}
	}

	/**
	 * 显示和管理Notification类
	 */
	public static class WT_Notification {
		private static WT_Notification instance;
		/**
		 * Last context passed to showNotification, used to reach the NotificationManager.
		 */
		private static Context mContext;

		public WT_Notification() {
		}

		public static synchronized WT_Notification getInstance() {
			if (instance == null) {
				instance = new WT_Notification();
			}
			return instance;
		}

		// 状态栏消息显示 ID 全局
		public static final int NOTIFICATION_FLAG = 1;

		/**
		 * Every notification uses id NOTIFICATION_FLAG, so a new one replaces the previous one in
		 * the status bar. On API 15 and below the text becomes the title and getNotification
		 * builds it; above that it is content text with number 1, built with build().
		 */
		@SuppressLint("NewApi")
		public static void showNotification(Context mContext,
				String notificationTxt, Object intent) {
			try {
				WT_Notification.mContext = mContext;
				// 获取NotificationManager实例
				NotificationManager mNotificationManager = (NotificationManager) WT_Notification.mContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// 实例化Notification
				Notification mNotification = null;

				// 当Android系统版本小于等于15时 显示一个普通的Notification
				if (Build.VERSION.SDK_INT <= 15) {
					mNotification = new Notification.Builder(
							WT_Notification.mContext)
							.setSmallIcon(R.drawable.logo)
							.setTicker("[一条提醒消息]")
							.setContentTitle(notificationTxt)
							.setContentIntent(null).getNotification();
					// 点击后自动清除该通知
					mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
					// 启动该通知
					mNotificationManager.notify(NOTIFICATION_FLAG,
							mNotification);
				} else {
					mNotification = new Notification.Builder(
							WT_Notification.mContext)
							.setSmallIcon(R.drawable.logo)
							.setTicker("[一条提醒消息]")
							.setContentText(notificationTxt)
							.setContentIntent(null).setNumber(1).build();

					// 点击后自动清除该通知
					mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
					// 启动该通知
					mNotificationManager.notify(NOTIFICATION_FLAG,
							mNotification);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// Badge显示相关
	public static class WT_BadgeView {

		/**
		 * Attaches a badge to the given view with the new_message background and white size-10
		 * text; position 2 is passed as BadgeView defines it.
		 */
		public static BadgeView initBadgeView(Context mContext, View view) {
			BadgeView badgeProject = new BadgeView(mContext, view);
			badgeProject.setBackgroundResource(R.drawable.new_message);
			badgeProject.setIncludeFontPadding(false);
			badgeProject.setGravity(Gravity.CENTER);
			badgeProject.setBadgePosition(2);
			badgeProject.setTextSize(10);
			badgeProject.setTextColor(Color.WHITE);
			return badgeProject;
		}

		/**
		 * Positive counts show the number, zero hides the badge, and negative counts leave it as
		 * it was.
		 */
		public static void showCount(BadgeView mBadgeView, int count) {
			if (count > 0) {
				mBadgeView.setText(String.valueOf(count));
				mBadgeView.show();
			} else if (count == 0)
				mBadgeView.hide();
		}
	}

	/**
	 * 版本升级工具类
	 */
	public static class WT_Update implements Handler.Callback {
		/**
		 * Message codes read by handleMessage; MSG_UPDATE_YES has no case there and produces no
		 * toast.
		 */
		public static final int MSG_UPDATE_NO = 1;
		public static final int MSG_UPDATE_NONEWIFI = 2;
		public static final int MSG_UPDATE_TIMEOUT = 3;
		public static final int MSG_UPDATE_YES = 0;

		/**
		 * Must be set before a message reaches handleMessage, since every toast there uses it.
		 */
		static Context mContext;
		private static WT_Update instance;

		public static synchronized WT_Update getInstance() {
			if (instance == null) {
				instance = new WT_Update();
			}
			return instance;
		}

		public WT_Update() {

		}

		/**
		 * Maps each message code to a long toast and returns false, so the Handler's own
		 * handleMessage still runs.
		 */
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_NO:
				WT_Toast.showToast(mContext,
						mContext.getString(R.string.no_update),
						Toast.LENGTH_LONG);
				break;
			case MSG_UPDATE_NONEWIFI:
				WT_Toast.showToast(mContext,
						mContext.getString(R.string.none_wifi),
						Toast.LENGTH_LONG);
				break;
			case MSG_UPDATE_TIMEOUT:
				WT_Toast.showToast(mContext,
						mContext.getString(R.string.timeout),
						Toast.LENGTH_LONG);
				break;
			}
			return false;
		}
	}

	/**
	 * 通用控件设置
	 */
	public static class WT_TextView {

		/**
		 * A null or empty name shows an empty string.
		 */
		public static void setText(TextView mName, String name) {
			setText(mName, name, "");
		}

		/**
		 * none is the fallback text shown when name is null or empty.
		 */
		public static void setText(TextView mName, String name, String none) {
			if (TextUtils.isEmpty(name)) {
				mName.setText(none);
				return;
			}
			mName.setText(name);
		}

		/**
		 * format is a string resource id whose text is a format pattern, e.g. "%s" replaced by
		 * name.
		 */
		public static void setText(TextView mName, Context mContext,
				String name, int format) {
			String showTxt = mContext.getResources().getString(format);
			mName.setText(String.format(showTxt, name));
		}

		public static void setText(TextView mName, Context mContext, int number,
								   int format) {
			String showTxt = mContext.getResources().getString(format);
			mName.setText(String.format(showTxt, number));
		}

		public static void setText(TextView mName, Context mContext,
				String number, String str, int format) {
			String showTxt = mContext.getResources().getString(format);
			mName.setText(String.format(showTxt, number, str));
		}

		/**
		 * The strike-through flag is added to the existing paint flags, so flags already set stay
		 * on.
		 */
		public static void setTextViewStyle(TextView mTextView, String text) {
			mTextView.setText(text);
			mTextView.getPaint().setFlags(mTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}

		/**
		 * Draws a filled rounded rectangle of the given size into a new bitmap and sets it as the
		 * view's background. A radius of 0 is replaced by a share of screen height using integer
		 * division: height 1920 gives 1920/100 = 19, times 1.5 = 28.5, cast to 28. Width and
		 * height must be positive for createBitmap.
		 */
		public static void setBackgroundRounded(Context mContext, int width,
				int height, View view, int color, int mReasonSelectNormalRound) {

			if (mReasonSelectNormalRound == 0) {
				mReasonSelectNormalRound = (int) ((mContext.getResources()
						.getDisplayMetrics().heightPixels / 100) * 1.5);
			}

			// 创建一个与你需要设置的背景大小一样的Bitmap
			Bitmap output = Bitmap.createBitmap(width, height,
					Config.ARGB_8888);

			// 创建一个Canvas
			Canvas canvas = new Canvas(output);

			final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
			paint.setAntiAlias(true);
			paint.setColor(color);

			RectF rectF = new RectF(0, 0, width, height);

			// 调用画方法,第二个参数设置圆角半径,第三个参数设置圆角半径
			canvas.drawRoundRect(rectF, mReasonSelectNormalRound,
					mReasonSelectNormalRound, paint);

			view.setBackgroundDrawable(new BitmapDrawable(mContext
					.getResources(), output));
		}

	}

}
