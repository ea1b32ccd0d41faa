/*
 * Settings screen that routes taps on its rows either to other screens or to network tasks.
 * onCreateView binds each row to onClick, which logs a user event for some rows and then opens an
 * activity, checks the version, fetches the promotion code, or asks whether to sign out. A version
 * check flows from requestNetFindVersion to resolvingData to compareVersion. A newer server
 * version leads through a confirm dialog to downApk and then installApk. The download dialog, its
 * progress bar and text, and the APK URL are kept in fields because the download callbacks set and
 * read them across separate calls.
 */
package com.calmenia.lubieducation.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.LoginActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ShareActivity;
import com.calmenia.lubieducation.UpdatePasswordActivity;
import com.calmenia.lubieducation.UpdatePhoneNumActivity;
import com.calmenia.lubieducation.bean.ShareBean;
import com.calmenia.lubieducation.bean.UpdateInfoBean;
import com.calmenia.lubieducation.downloadmanager.DownloadListActivity;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.VersionUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 设置界面fragment
 */
public class SettingFragment extends Fragment implements OnClickListener{
	
	/**
	 * Page name reported to the analytics agent in both onResume and onPause, so each page start
	 * and end pair up under the same key.
	 */
	private final String mPageName = "SettingFragment";
	private TextView mVersion;
	private RelativeLayout mVersionTest;
	private RelativeLayout exitNowNum;
	/**
	 * Set by resolvingData from the server reply and read later by downApk; stays null until a
	 * version check has parsed a reply that has UpdateInfo.
	 */
	private String mApkurl;
	/**
	 * Download progress dialog, created in the download's onStart and dismissed in onSuccess or
	 * onFailure.
	 */
	private Dialog dialog;
	private ProgressBar mProgressBar;
	private TextView mLoadingDesc;
	private DecimalFormat df ;
	private RelativeLayout mDownloadList;
	private RelativeLayout mUpdatePhoneNum;
	private RelativeLayout mUpdatePassword;
	private RelativeLayout mYQM;
	private RelativeLayout mRlShare;
	private String mVersionUrl="http://203.0.113.10:8080/lbjy-project/versionUpdateInfo.action";
	/**
	 * Base promotion-code URL; getTGMFromNet appends the user id to it, and both of its callbacks
	 * write the base back so the next request starts from it again.
	 */
	private String mSeeTGMUrl="http://203.0.113.10:8080/lbjy-project/getContriveCustomer.action";
	/**
	 * Built in onCreateView, so getTGMFromNet relies on the view having been created before any
	 * row can be tapped.
	 */
	private Dialog mShowProgressDialog;

	public SettingFragment(){

	}
	
	//fragment 加载
	public static SettingFragment getInstance(){
		return new SettingFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, container,false);
		// Formatter set up with every view creation.
		df = new DecimalFormat("0.00");
		//下载列表 //更换手机号码 //修改密码 //版本检测 //退出 //推广码 //分享
		mDownloadList = (RelativeLayout) view.findViewById(R.id.rl_dpwnload_list);
		mDownloadList.setOnClickListener(this);
		mUpdatePhoneNum = (RelativeLayout) view.findViewById(R.id.rl_update_phone_num);
		mUpdatePhoneNum.setOnClickListener(this);
		mUpdatePassword = (RelativeLayout) view.findViewById(R.id.rl_update_password);
		mUpdatePassword.setOnClickListener(this);
		mVersionTest = (RelativeLayout) view.findViewById(R.id.rl_version_test);
		mVersionTest.setOnClickListener(this);
		exitNowNum = (RelativeLayout)view.findViewById(R.id.rl_exit);
		exitNowNum.setOnClickListener(this);
		mYQM = (RelativeLayout) view.findViewById(R.id.rl_tgm);
		mYQM.setOnClickListener(this);
		mRlShare = (RelativeLayout) view.findViewById(R.id.rl_share);
		mRlShare.setOnClickListener(this);
		mVersion = (TextView) view.findViewById(R.id.tv_version);
		mVersion.setText("当前版本："+VersionUtils.getVersion());
		// Progress dialog created once per view and shown and dismissed around each promotion-code
		// request.
		mShowProgressDialog = DialogUtil.ShowProgressDialog(getActivity());
		return view;
	}
	//开始页面调用
	 @Override
	public void onResume() {
		MobclickAgent.onPageStart(mPageName); // 统计页面
		super.onResume();
	}
	
	//结束页面调用
	@Override
	public void onPause() {
		 MobclickAgent.onPageEnd(mPageName);
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		// Dispatch on the tapped row's id; the logged rows write an event code joined with the
		// current time before acting.
		switch(v.getId()){
		case R.id.rl_tgm:
			ULogManager.writeUserLog(getActivity(), "B090,"+ULogManager.getCurTime());
			getTGMFromNet();
			break;
			//下载列表
		case R.id.rl_dpwnload_list:
			startActivity(new Intent(BaseApplication.getContext(), DownloadListActivity.class));
			break;
			//更换手机号码
		case R.id.rl_update_phone_num:
			startActivity(new Intent(BaseApplication.getContext(), UpdatePhoneNumActivity.class));
			break;
			//修改密码
		case R.id.rl_update_password:
			startActivity(new Intent(BaseApplication.getContext(), UpdatePasswordActivity.class));
			break;
			//分享
		case R.id.rl_share:
			ULogManager.writeUserLog(getActivity(), "B091,"+ULogManager.getCurTime());
			startActivity(new Intent(getActivity(), ShareActivity.class));
			break;
			//版本检测
		case R.id.rl_version_test:
			ULogManager.writeUserLog(getActivity(), "B064,"+ULogManager.getCurTime());
			requestNetFindVersion();
			break;
			//退出系统
		case R.id.rl_exit:
			showIsExitDialog();
			break;
		}
	}
	
	/**
	 * 请求网络查找最新版本
	 */
	private void requestNetFindVersion() {
		// 10000 is passed to HttpUtils as its timeout, and a cache expiry of 0 makes each check
		// reach the server instead of reusing an earlier reply.
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpMethod.GET, mVersionUrl,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				resolvingData(responseInfo.result);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 解析返回的json数据
	 * @param result
	 */
	private void resolvingData(String result) {
		Gson gson = new Gson();
		UpdateInfoBean updateInfoBean = gson.fromJson(result, UpdateInfoBean.class);
		// Gson yields null for an empty body; both that case and a reply without UpdateInfo end
		// the check with no dialog and no toast.
		if (updateInfoBean == null || updateInfoBean.UpdateInfo == null) {
			return;
		}
		// URL stored before the version test so that downApk can use it if the user confirms the
		// update.
		mApkurl = updateInfoBean.UpdateInfo.url;
		String serviceVersion = updateInfoBean.UpdateInfo.version;
		String nowVersion= VersionUtils.getVersion();
		// An empty server version shows nothing at all, neither the update dialog nor the
		// up-to-date toast.
		if(!TextUtils.isEmpty(serviceVersion)){
			// stringToInt is used only for this log line; the actual decision goes through
			// compareVersion.
			CLLog.is("--当前网络版本和本地版本号--serviceVersion--"+stringToInt(serviceVersion)+"===nowVersion=="+stringToInt(nowVersion));
			if(compareVersion(serviceVersion, nowVersion) > 0){
				showIsUpdateVersionDialog();
			}else{
				showNewVersionDialog();
			}
		}
	}

	/**
	 * Drops the dots and parses the rest as one number, e.g. "1.2.3" gives 123; any part that
	 * isn't digits makes parseInt throw NumberFormatException.
	 */
	private int stringToInt(String str) {
		String newStr = str.trim().replace(".", "");
		return Integer.parseInt(newStr);
	}

	/**
	 * Compares dotted versions part by part as numbers, treating missing parts of the shorter one
	 * as 0. For example, "1.10" against "1.9" gives 1 since 10 > 9, and "2.0" against "2" gives 0.
	 * Returns -1, 0 or 1; a non-numeric part throws NumberFormatException.
	 */
	private int compareVersion(String a, String b) {
		String[] x = a.trim().split("\\.");
		String[] y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) return p < q ? -1 : 1;
		}
		return 0;
	}

	//显示更新新版本
	private void showIsUpdateVersionDialog() {
		final Dialog dialog = new Dialog(getActivity(),R.style.ActivityDialogStyle);
		dialog.setContentView(R.layout.version_update_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		
		//当前版本更新
		Button updateYes = (Button) dialog.findViewById(R.id.btn_update_yes);
		updateYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The download starts before the dialog is dismissed, and dismissing the dialog
				// does not stop it.
				downApk();
				dialog.dismiss();
			}
		});
		//取消更新
		Button updateNo = (Button) dialog.findViewById(R.id.btn_update_no);
		updateNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	
	/**
	 * 展示是否退出系统
	 */
	private void showIsExitDialog() {
		// Reuses the update dialog's layout, then overrides its message and both button labels for
		// the sign-out question.
		final Dialog dialog = new Dialog(getActivity(),R.style.ActivityDialogStyle);
		dialog.setContentView(R.layout.version_update_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		
		TextView textView = (TextView) dialog.findViewById(R.id.tv_content_desc);
		textView.setText("确认退出？");
		
		Button updateYes = (Button) dialog.findViewById(R.id.btn_update_yes);
		updateYes.setText("确定");
		updateYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//用户退出
				ULogManager.writeUserLog(getActivity(), "B065,"+ULogManager.getCurTime());
				MobclickAgent.onProfileSignOff();
				// Clears all stored preferences first and only then writes is_show_guide, so that
				// flag survives the wipe.
				SharePreferenceUtils.clearData(BaseApplication.getContext());
				SharePreferenceUtils.putBoolean(BaseApplication.getContext(), "is_show_guide", true);
				BaseApplication application=(BaseApplication) getActivity().getApplication();
				//退出两个界面 一个是 个人中心内部界面 一个是MainActivity
				if(application.getPersonalActivity()!=null){
					application.getPersonalActivity().finish();
					application.getMainActivity().finish();
				}
				startActivity(new Intent(BaseApplication.getContext(), LoginActivity.class));
				dialog.dismiss();
			}
		});
		
		Button updateNo = (Button) dialog.findViewById(R.id.btn_update_no);
		updateNo.setText("取消");
		updateNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 展示已更新到最新版本
	 */
	private void showNewVersionDialog() {
		Toast.makeText(BaseApplication.getContext(), "当前已是最新版本！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 下载新版本
	 */
	private void downApk() {
		// Without a URL from a prior version check, the call does nothing.
		if(!TextUtils.isEmpty(mApkurl)){
			HttpUtils http = new HttpUtils();
			//7.0起存入应用私有目录，经FileProvider交给安装器读取
			File dir = Build.VERSION.SDK_INT >= 24 ? BaseApplication.getContext().getCacheDir() : Environment.getExternalStorageDirectory();
			// Saved under the fixed name LuBiEducation.apk in the chosen directory, so each
			// download writes to the same path.
			http.download(mApkurl,dir+"/LuBiEducation.apk",
					new RequestCallBack<File>() { 

						@Override
						public void onStart() {
							super.onStart();
							dialog = new Dialog(getActivity(),R.style.ActivityDialogStyle);
							dialog.setContentView(R.layout.loading_progress_diaolog);
							// Not cancelable by the user, so it stays up until onSuccess or
							// onFailure dismisses it.
							dialog.setCancelable(false);

							Window dialogWindow = dialog.getWindow();
							WindowManager.LayoutParams lp = dialogWindow.getAttributes();
							lp.gravity = Gravity.CENTER;
							dialog.getWindow().setAttributes(lp);
							dialog.show();

							mLoadingDesc = (TextView) dialog.findViewById(R.id.tv_content_desc);
							mProgressBar = (ProgressBar) dialog.findViewById(R.id.progress_horizontal_color);
							mProgressBar.setProgress(0);//设置进度条的初始进度为0 
							mProgressBar.setIndeterminate(false);	

						}
						@Override
						public void onLoading(long total, long current,boolean isUploading) {
							super.onLoading(total, current, isUploading);
							// Percentage comes from the byte ratio: total 2000 and current 500
							// give 0.25, shown as 25%. The bar's max is the total byte count, so
							// progress uses raw bytes, and the check keeps progress from passing
							// max.
							float num = (float)current/total;
							mLoadingDesc.setText("正在下载（"+(int)(num*100)+"%）");	
							mProgressBar.setMax((int) total);//设置进度条的总长度
							if(total >= current){
								mProgressBar.setProgress((int) current);//设置进度条的当前进度  
							}
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							dialog.dismiss();
							File file = responseInfo.result;
							Log.i("log", "=111=file=="+file);
							// Install starts only when the library hands back a file.
							if(file !=null){
								installApk(file);
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							error.printStackTrace();
							dialog.dismiss();
							Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();

						}
					});
		}

	}
	/**
	 * 安装
	 * @param file
	 */
	private void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// From API 24 the content URI comes from FileProvider under this authority, which must
		// match a provider declared for the app; older versions get a plain file URI. The
		// read-permission flag lets the installer open the content URI.
		Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(BaseApplication.getContext(), "com.calmenia.lubieducation.provider", file) : Uri.fromFile(file);
		intent.setDataAndType(uri,"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		startActivity(intent);    	 
	}
	
	/**
	 * 查看推广码展示
	 */
	private void seeTGMDialog(String msg) {
		// Shows the given code in a centred dialog whose only button dismisses it.
		final Dialog dialog = new Dialog(getActivity(),R.style.ActivityDialogStyle);
		dialog.setContentView(R.layout.show_see_tgm_dialog_layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		//推广码
		TextView tgm = (TextView) dialog.findViewById(R.id.tv_tgm);
		tgm.setText(msg);
		//确定按钮
		Button updateYes = (Button) dialog.findViewById(R.id.btn_see_tgm_yes);
		updateYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	
	/**
	 * 从网络端获取推广码
	 */
	private void getTGMFromNet() {
		// 参数从SharePreference中获取
		String userId = SharePreferenceUtils.getUserId(getActivity());
		final Gson gson = new Gson();
		// Progress dialog shown before the request; both callbacks dismiss it.
		mShowProgressDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		mSeeTGMUrl=mSeeTGMUrl+"?userId="+userId;
		CLLog.is("==mSeeTGMUrl=1=:"+mSeeTGMUrl);
		httpUtils.send(HttpMethod.GET, mSeeTGMUrl, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				CLLog.is("==mSeeTGMUrl=2=:"+mSeeTGMUrl);
				//恢复为默认地址，下次请求时重新拼接userId
				mSeeTGMUrl="http://203.0.113.10:8080/lbjy-project/getContriveCustomer.action";
				mShowProgressDialog.dismiss();
				ShareBean tgmBean = gson.fromJson(responseInfo.result, ShareBean.class);
				//判断请求是否成功
				if("1".equals(tgmBean.success)){
					// String.valueOf turns a null msg into "null", so this branch catches both a
					// missing msg and the literal text "null".
					if("null".equals(String.valueOf(tgmBean.msg))){
						Toast.makeText(getActivity(), "您尚未输入推广码，请在右下角输入验证。", Toast.LENGTH_SHORT).show();
					}else{
					seeTGMDialog(tgmBean.msg);
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				mSeeTGMUrl="http://203.0.113.10:8080/lbjy-project/getContriveCustomer.action";
				mShowProgressDialog.dismiss();
				Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
