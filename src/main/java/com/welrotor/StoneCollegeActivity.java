/*
 * Hosts a web page in a WebView and bridges it with native screens. onCreate builds the page URL
 * from the app's web node map, enables JavaScript and exposes a "callBack" object to the page.
 * When a page load is reported through onLoaded, location is requested if none is known. Once a
 * location arrives through mHandler, user data is injected as JSON into userInfoFromNative. The
 * page calls back to close the activity or open chat, teacher-resume or student-resume screens. A
 * refresh type sent through onResumePageGotoMe reaches isFreshData via onNewIntent.
 */
package com.welrotor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.SqlInfo;
import com.android.pc.ioc.db.table.DbModel;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.LocationBean;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.listener.WebLoadCallBack;
import com.calmenia.lubieducation.common.widget.webview.WebViewProgress;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.qecharts.bean.HistoryImageNick;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.Gson;

public class StoneCollegeActivity extends BaseActivity implements WebLoadCallBack {

	/**
	 * String.format puts the area name directly into this SQL text before the query runs on
	 * database 1.
	 */
	private static final String Query_city_code_sql="SELECT areaCode FROM com_thinkcoo_mobile_softschedule_bean_CityCodeInfo WHERE areaName='%s'";
	
	/**
	 * Entry page URL; callJs injects user data only when the reported URL equals this value.
	 */
	private String loadUrl;

	private DbUtils mDbUtils;
	private WebView mWebView;
	private WebViewProgress mWebViewWithProgress;
	private LocationBean mLocationBean;
	/**
	 * Last URL reported by onLoaded, kept so that the asynchronous location result can still call
	 * callJs with it.
	 */
	private String mUrl;

	private static final String KEY_RESUME_PAGE_TYPE="RESUME_PAGE_TYPE";
	
	/**
	 * These values are sent to the page as the isfresh string, for example 1 becomes "1".
	 */
	public static final int RESUME_PAGE_TYPE_NOFRESH=0;
	public static final int RESUME_PAGE_TYPE_THFRESH=1;
	public static final int RESUME_PAGE_TYPE_STUFRESH=2;
	
	/**
	 * Only onNewIntent reads this extra; onCreate ignores it, so the refresh type reaches the page
	 * only when an existing instance receives the intent.
	 */
	public static void onResumePageGotoMe(Context context,int resumePageType){
		Intent intent=new Intent(context, StoneCollegeActivity.class);
		intent.putExtra(KEY_RESUME_PAGE_TYPE, resumePageType);
		context.startActivity(intent);
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stone_colleage);
		mWebViewWithProgress = (WebViewProgress) findViewById(R.id.detail_webview);
		// Must run before loadUrl below, which loads the URL it builds.
		initUrl();
		mWebView = mWebViewWithProgress.getWebView();
		mWebView.getSettings().setJavaScriptEnabled(true);// 支持js
		mWebView.getSettings().setDisplayZoomControls(false);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebViewWithProgress.setLoadCallBack(this);
		mWebView.loadUrl(loadUrl);
		mWebView.addJavascriptInterface(new CallBackV17(), "callBack");
		// Database 0 holds the group and chat history records saved later; getCityCode opens
		// database 1 separately.
		mDbUtils=DB.getDbUtils(0);
	}

	private void initUrl(){
		loadUrl= ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.STONE_PREFIX)+"index.html";
		ThinkcooLog.d(TAG, "loadUrl=="+loadUrl);
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		processResumePageIntent(intent);
	}

	private void processResumePageIntent(Intent intent){
		if(intent!=null){
			if(intent.hasExtra(KEY_RESUME_PAGE_TYPE)){
				// hasExtra is checked first, so the THFRESH default applies only when the stored
				// value is not an int.
				int pageType = intent.getIntExtra(KEY_RESUME_PAGE_TYPE, RESUME_PAGE_TYPE_THFRESH);
				callJsIsFreshData(pageType);
			}
		}
	}
	
	@Override
	public void onLoaded(String mUrl) {
		this.mUrl = mUrl;
		if (mLocationBean == null) {// 未取到经纬度信息，不开始view的加载
			// Tag 1 is the value that location() maps to starting location, so the page data waits
			// for a location fix.
			authorityPermissions(1);
		} else {
			callJs(mUrl, mLocationBean);
		}
	}

	@Override
	protected void location(int tag) {
		// Only tag 1, the value passed by onLoaded, starts location; other tags do nothing.
		switch (tag) {
		case 1:
			Tools.T_Location.startLocation(this, mHandler);// 开始定位
			break;
		default:
			break;
		}

	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int msgFlag = msg.what;
			// what 1 means success and carries a LocationBean in obj; any other value shows a
			// toast and closes an activity through AppActivityManager.
			if (msgFlag == 1) {
				mLocationBean = (LocationBean) msg.obj;
				callJs(mUrl, mLocationBean);
			} else {
				Toast.makeText(StoneCollegeActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
				AppActivityManager.getAppActivityManager().finishActivity();
			}
		};
	};

	private void callJs(String url, LocationBean locationBean) {
		// Only the entry page gets user data. The location is only logged here; the JSON payload
		// is built without it.
		if (url.equals(loadUrl)) {
			ThinkcooLog.d(TAG, locationBean + "");
			mWebView.loadUrl("javascript:userInfoFromNative('"+buildFakeJsParams()+"')");
		}
	}

	private void callJsIsFreshData(int pageType){
		ThinkcooLog.d(TAG, "callJsIsFreshData("+pageType+")");
		// For example, pageType 2 produces javascript:isFreshData('{"isfresh":"2"}').
		mWebView.loadUrl("javascript:isFreshData('"+buildFreshDataByType(pageType)+"')");
	}
	
	private String buildFreshDataByType(int pageType){
		PageFreshBean pageFreshBean = new PageFreshBean();
		pageFreshBean.setIsfresh(String.valueOf(pageType));
		return new Gson().toJson(pageFreshBean);
	}
	
	/**
	 * The city code is looked up for an empty name, the name and trade fields are empty strings,
	 * platform is "1", and the user id comes from the app's user bean.
	 */
	private String buildFakeJsParams(){
		StoneUserBean stoneUserBean = new StoneUserBean();
		stoneUserBean.setCityCode(getCityCode(""));
		stoneUserBean.setCityName("");
		stoneUserBean.setPlatform("1");
		stoneUserBean.setTreadCode("");
		stoneUserBean.setTreadName("");
		stoneUserBean.setUserId(getRealUserId());
		return new Gson().toJson(stoneUserBean);
	}
	
	private String getRealUserId(){
		return ThinkCooApp.getUserBean().getRealUserId();
	}
	
	private String getCityCode(String cityName){
		DbUtils dbUtils = DB.getDbUtils(1);
		String query_sql=String.format(Query_city_code_sql, cityName);
		// Uses the first matching row's areaCode; when no row matches, the fixed default "6101" is
		// returned.
		DbModel dbModel = dbUtils.findDbModelFirst(new SqlInfo(query_sql));
		String cityCode = "6101";
		if(dbModel!=null){
			cityCode =dbModel.getString("areaCode");
		}
		return cityCode;
	}
	
	private final class CallBack{
		public void call(){
			finish();
		}
	}
	
	private final class CallBackV17{
        @JavascriptInterface
        public void call(){
            StoneCollegeActivity.this.finish();
        }
        
        @JavascriptInterface
        public void openPage(String data){
        	// Empty or null data opens the teacher resume page. Otherwise the JSON is parsed and
        	// dispatched, and any parse or open error is logged and dropped.
        	if(TextUtils.isEmpty(data)){
        		openTeacherResumePage();
        	}else{
        		try {
        			ThinkcooLog.d(TAG, "=== openPage by "+data+" ===");
        			StoneOpenPageBean openPageBean = new Gson().fromJson(data, StoneOpenPageBean.class);
        			openPageByJsBean(openPageBean);
				} catch (Exception e) {
					ThinkcooLog.e(TAG, e.getMessage(), e);
				}
        	}
        }
    
	}
	
	private void openPageByJsBean(StoneOpenPageBean bean){
		// Type "1" opens a chat, "2" the teacher resume and "3" the student resume; any other type
		// does nothing.
		String pageType = bean.getType();
		switch (pageType) {
		case "1":
			openChatPage(bean);// 聊天
			break;
		case "2":// 老师简历
			openTeacherResumePage();
			break;
		case "3":// 学生简历
			openStudentResumePage(bean.getGuideId());
			break;
		}
	}
	
	private void openStudentResumePage(String guideId) {
		StudentResumeManagerActivity.openMe(StoneCollegeActivity.this,guideId);
	}

	private void openTeacherResumePage() {
		startActivity(new Intent(this, TeacherResumeManagerActivity.class));
	}
	
	
	private void openChatPage(StoneOpenPageBean chatBean){
		// chatType "1" opens a single chat; any other value, including a missing one, takes the
		// group path.
		if("1".equals(chatBean.getChatType())){
			openSingleChatActivity(chatBean.getAccountId(),chatBean.getRealName());
		}else{
			openGroupChatActivity(chatBean.getRealName(),chatBean.getEasemobGroupId(),chatBean.getCircleId(),chatBean.getAccountId());
		}
	}
	
	// 打开群聊的页面
		private void openGroupChatActivity(String real_name, String easemobGroupId, String circleId, String accountId) {
			// Makes sure a local group record keyed by circleId exists before the chat opens. A
			// lookup or save failure is logged, and the chat still opens.
			try {
				GropuInfoResponse gInfo = mDbUtils.findFirst(Selector.from(GropuInfoResponse.class).where("groupId", "=", circleId));
				if (gInfo == null) {
					GropuInfoResponse newInfo = new GropuInfoResponse();
					newInfo.setGroupName(real_name);
					newInfo.setGroupId(circleId);
					newInfo.setEasemobGroupId(easemobGroupId);
					newInfo.setOldUserId(accountId);
					mDbUtils.save(newInfo);
				}
			} catch (Exception e) {
				// 查询异常
				ThinkcooLog.e(TAG, e.getMessage(), e);
			}
			Bundle bundle = new Bundle();
			// Group chats are opened with chatType 2 and the group id passed as username.
			bundle.putInt("chatType", 2);
			bundle.putString("username", easemobGroupId);
			Tools.T_Intent.startActivity(StoneCollegeActivity.this, ChatActivity.class, bundle);
		}
	
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// With history, the page is told via onBack() and the WebView steps back. Without
			// history, Back finishes the activity; other keys are handled as usual.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
				try{
					mWebView.loadUrl("javascript:onBack()");
				}catch(Exception e){
					e.printStackTrace();
				}
				mWebView.goBack();
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				// Back without web history finishes the activity.
				return false;
			}
			return super.onKeyDown(keyCode, event);
		}
		
		/**
		 * 打开单聊的页面
		 * 
		 * @param chatAccountId
		 * @param realName
		 */
		private void openSingleChatActivity(String chatAccountId,String realName) {
			// The account id must be non-empty and not "0". A non-numeric id makes Long.parseLong
			// throw, which the catch in openPage logs.
			if (!TextUtils.isEmpty(chatAccountId) && !chatAccountId.equals("0")) {
				HistoryImageNick historyImageNick = new HistoryImageNick();
				historyImageNick.setFriendLocalId(chatAccountId);
				historyImageNick.setFriendNick(realName);
				historyImageNick.setFriendImage("");
				// A nickname record for the contact is saved before the chat screen starts.
				DB.getDbUtils(0).save(historyImageNick);
				Bundle bundle = new Bundle();
				bundle.putString("username", String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(chatAccountId))));
				Tools.T_Intent.startActivity(StoneCollegeActivity.this, ChatActivity.class, bundle);
			} else {
				Toast.makeText(StoneCollegeActivity.this, getString(R.string.cannot_contact_temporarily), Toast.LENGTH_SHORT).show();
			}
		}
}
