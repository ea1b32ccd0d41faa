/*
 * Shared state and callbacks for the upgrade flow, reached through the lazily created singleton
 * from the(). Callers set the context, the local version number and a config before calling
 * startUpgradeService, which reads the check URL from that config and starts UpgradeService. The
 * config's listener is copied when setUpgradeConfig runs, and each callBack method passes it one
 * of the UpgradeInterface result codes. Debug logging and the APK download directory are also
 * resolved here.
 */
package com.ry.upgrade.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.ry.upgrade.UpgradeConfig;
import com.ry.upgrade.UpgradeInterface;
import com.ry.upgrade.listener.UpgradeListener;
import com.ry.upgrade.service.UpgradeService;

import java.io.File;

public class UpgradeCore {
	private static UpgradeCore mCore;
	private static final String TAG = "UpgradeCore";
	private Context mContext;
	private String mPackageName;
	private boolean mIsMustUpdate;//是否强制升级
	private UpgradeListener mUpgradeListener;
	private int mVersionCode = 0;
	private UpgradeConfig upgradeConfig;
	/**
	 * 直接获取处理类
	 * @return 返回升级处理类
	 */
	public static UpgradeCore the(){
		// The first call creates the instance, and later calls return that same instance until
		// clear() sets it back to null.
		if(mCore == null){
			mCore = new UpgradeCore();
		}
		return mCore;
	}

	/**
	 * 升级类 核心处理类
	 */
	public UpgradeCore() {
		initData();
	}
	public void initData() {
		mIsMustUpdate = false;
		mPackageName = "";
		mUpgradeListener = null;
		// A version of 0 makes isLocationVersionInvalid true until setmVersionCode stores a
		// positive value.
		mVersionCode = 0;
	}

	public void clear() {
		mPackageName = "";
		mCore = null;
		mUpgradeListener = null;
	}

	public void showToast(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
	}

	public void printd(String msg) {
		// Logs only when a config is set and its debug flag is on; a null message is logged as an
		// empty string.
		if (upgradeConfig != null && upgradeConfig.isDebug()) {
			Log.d(TAG, msg == null ? "" : msg);
		}
	}

	public void printe(Throwable err, String msg) {
		if (upgradeConfig != null && upgradeConfig.isDebug()) {
			Log.e(TAG, msg == null ? "" : msg, err);
		}
	}

	public void startUpgradeService(){
		// Needs setUpgradeConfig first, since the URL comes from the config; a config from
		// Buidler.build() always carries a non-empty URL.
		if( getmUrlExamineUpdate().equals("")){
			mCore.printd("The examine update url is null.");
			if(this.mUpgradeListener != null){
				this.mUpgradeListener.onUpgradeResult(UpgradeInterface.FAILURE_GET_VERSION);
			}
			return;
		}
		Intent intent = new Intent(mContext, UpgradeService.class);
		// Needs setmContext first; the service is started with the application context stored
		// there.
		mContext.startService(intent);
	}

	public void stopUpgradeService(){
		Intent intent = new Intent(mContext, UpgradeService.class);
		mContext.stopService(intent);
	}
	/**获取存储apk包的路径
	 * @return 返回存储apk包的路径
	 * */
	@SuppressLint("SdCardPath")
	public String getApkPath(){
		File externalDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		// 外部存储不可用时退回到缓存目录
		String apkPath = externalDir == null ? mContext.getCacheDir().getPath()+"/" : externalDir.getPath()+"/";
		// Even when the external directory exists, the cache directory is used unless external
		// storage reports MEDIA_MOUNTED.
		if (!(Environment.MEDIA_MOUNTED).equals(Environment.getExternalStorageState())) {
			apkPath = mContext.getCacheDir().getPath()+"/";
		}
		File fileDir = new File(apkPath);
		// Creates any missing parent directories; the result of mkdirs is not checked, and the
		// returned path always ends with a slash.
		if(!fileDir.exists()){
			fileDir.mkdirs();
		}
		return apkPath;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		// Only the application context is kept, so the singleton does not hold on to an Activity.
		this.mContext = mContext == null ? null : mContext.getApplicationContext();
	}

	public boolean isLocationVersionInvalid() {
		return getmVersionCode() <= 0;
	}

	public String getmPackageName() {
		return mPackageName;
	}

	public void setmPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}

	public boolean ismIsMustUpdate() {
		return mIsMustUpdate;
	}

	public void setmIsMustUpdate(boolean mIsMustUpdate) {
		this.mIsMustUpdate = mIsMustUpdate;
	}

	public UpgradeListener getmUpgradeListener() {
		return mUpgradeListener;
	}

	public int getmVersionCode() {
		return mVersionCode;
	}

	public void setmVersionCode(int mVersionCode) {
		this.mVersionCode = mVersionCode;
	}

	public void setUpgradeConfig(UpgradeConfig config) {
		this.upgradeConfig = config;
		// The listener is read here, so config must not be null.
		this.mUpgradeListener  = config.getUpgradeListener();
	}

	public String getmUrlExamineUpdate() {
		return upgradeConfig.getCheckUpdateUrl();
	}

	public boolean ismIsDeltaUpdate() {
		return upgradeConfig.isDeltaUpdate();
	}

	/**<p>获取本地版本号失败的回调
	 * 
	 */
	public void callBackGetLocationVersionFilarue(){
		if( this.mUpgradeListener != null ){
			this.mUpgradeListener.onUpgradeResult(UpgradeInterface.FAILURE_GET_VERSION);
		}
	}
	/**<p>没有新版本的回调
	 * 
	 */
	public void callBackNoNewVersion(){
		if( this.mUpgradeListener != null ){
			this.mUpgradeListener.onUpgradeResult(UpgradeInterface.NO_NEW_VERSION);
		}
	}

	/**<p>有新版本的回调
	 * 
	 */
	public void callBackHasNewVersion(){
		if( this.mUpgradeListener != null ){
			this.mUpgradeListener.onUpgradeResult(UpgradeInterface.HAS_NEW_VERSION);
		}
	}

	/**<p>不支持当前本地版本的回调
	 * 
	 */
	public void callBackNoSupportThisVersion(){
		if( this.mUpgradeListener != null ){
			this.mUpgradeListener.onUpgradeResult(UpgradeInterface.NO_SUPPORT_THIS_VERSION);
		}
	}
	/**<p>正在检查、下载或安装中，状态忙碌的回调
	 * 
	 */
	public void callBackBusy(){
		if( this.mUpgradeListener != null ){
			this.mUpgradeListener.onUpgradeResult(UpgradeInterface.BUSYING);
		}
	}
}
