/*
 * When started, the service asks Tools.T_Location for a location, which is delivered to mHandler.
 * The handler reads latitude and longitude, adds the app uuid and the user id, and sends them
 * through HttpTools.getAsy. The service stops itself when that request's callback fires.
 */
package com.calmenia.lubieducation.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.LocationBean;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.jlog.JLog;
import com.calmenia.lubieducation.common.net.HttpTools;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.util.LinkedHashMap;

public class LocaltionService extends Service {

	private final static String TAG = "LocaltionService";
	private Context mContext;

	@Override
	public void onCreate() {
		// The service itself, used as the context for startLocation.
		mContext = this;
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		JLog.i(TAG, "LocaltionService-onStart");
		// The default onStartCommand calls onStart, so each startService call starts a new
		// location lookup.
		Tools.T_Location.startLocation(mContext, mHandler);
	}
	   
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		JLog.i(TAG, "LocaltionService-onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		JLog.i(TAG, "LocaltionService-onBind");
		// Null means clients cannot bind; the service runs only in started mode.
		return null;
	}

	@Override
	public void onDestroy() {
		JLog.i(TAG, "LocaltionService-onDestroy");
		super.onDestroy();
	}
	
	/**
	 * Constructed with the service on the main thread and tied to its looper, so handleMessage
	 * runs there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any failure, such as msg.obj not being a LocationBean or a null mUserBean inside
			// httpRockToRock, is logged and drops this location without sending it.
			try {
				LocationBean locaBean = (LocationBean) msg.obj;
				String lat = locaBean.getLatitude();
				String lon = locaBean.getLongitude();
				String uuid = ThinkCooApp.getInstance().getUuid();

				httpRockToRock(lat, lon, uuid);
			} catch (Exception e) {
				JLog.i(TAG, "LocaltionService-handleMessage failed: " + e);
			}
		};
	};

	/***
	 * 摇一摇接口
	 */
	private void  httpRockToRock(String lat, String lon, String uuid) {
		// LinkedHashMap keeps the parameters in insertion order; courseId is sent empty and type
		// is fixed to "1".
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("courseId", "");
		params.put("latitude", lat);
		params.put("longitude", lon);
		params.put("uuid", uuid);
		params.put("type", "1");
		// The URL is the COURSE_PREFIX entry of the web node map with findstudentmentions.json
		// appended.
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "findstudentmentions.json";
		// 108 and 1 are passed through to HttpTools unchanged; the response lands in
		// localAsyCallback.
		HttpTools.getInstance().getAsy(url, params, 108, null, localAsyCallback, 1, LocaltionService.class);
	}
	
	protected AjaxCallBack localAsyCallback=new AjaxCallBack(){

        // The response content is not inspected, so each start leads to one upload and then
        // shutdown.
        @Override
        public void callBack(ResponseEntity responseEntity) {
            // Stops the service once the request has completed.
            LocaltionService.this.stopSelf();
        
        }

        @Override
        public void progress(ResponseEntity responseEntity, int count) {
            
        }

		// Hides any loading dialog; returning false answers that the request need not stop.
		@Override
		public boolean stop() {
			WidgetTools.WT_LoadingDialog.hideLoading();
			return false;
		}};
	
}
