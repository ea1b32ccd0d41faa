/*
 * Shows one web page in a WebViewProgress-wrapped WebView, with the URL and title taken from the
 * extras that bindIntent builds. The WebView is set up with caching off, JavaScript on and pinch
 * zoom, and then loads the URL. When the wrapper reports through onLoaded that the starting URL
 * has finished loading, callJs calls the page's userInfoFromNative function with a JSON
 * StoneUserBean that holds the current user's id encrypted by AESOperator. The back button and the
 * hardware back key both destroy the WebView and finish the screen through AppActivityManager.
 */
package com.calmenia.lubieducation.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.listener.WebLoadCallBack;
import com.calmenia.lubieducation.common.widget.webview.WebViewProgress;
import com.calmenia.lubieducation.utils.AESOperator;
import com.google.gson.Gson;
import com.welrotor.StoneUserBean;

public class WebViewActivity extends BaseActivity implements View.OnClickListener,
		WebLoadCallBack {

	/**
	 * Wraps the WebView and reports finished loads back to this activity through the
	 * WebLoadCallBack interface.
	 */
	private WebViewProgress mWebViewWithProgress;
	private WebView mWebView;

	private ImageView img_back;
	private TextView tv_titleName;

	/**
	 * Both come from the "imageLinkUrl" and "title" extras. They stay null when the activity is
	 * started without extras.
	 */
	private String linkUrl;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_home_webview);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			linkUrl = extras.getString("imageLinkUrl");
			title = extras.getString("title");
		}

		initView();
	}

	private void initView() {
		// 标题
		img_back = (ImageView) findViewById(R.id.img_back);

		img_back.setOnClickListener(this);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		// The title view keeps its layout text unless a non-empty title was passed.
		if (!TextUtils.isEmpty(title)) {
			tv_titleName.setText(title);
		}

		// WebView区域
		mWebViewWithProgress = (WebViewProgress) findViewById(R.id.detail_webview);
		// The callback is registered before loadUrl at the end of this method, so onLoaded can see
		// the first page load.
		mWebViewWithProgress.setLoadCallBack(this);
		mWebView = mWebViewWithProgress.getWebView();
		// 清除缓存
		mWebView.clearCache(true);
		// JavaScript must be on for the javascript: URL that callJs loads to run
		// userInfoFromNative.
		mWebView.getSettings().setJavaScriptEnabled(true);// 设置支持Js
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setBlockNetworkImage(false);
		/** 设置网页放大缩小 **/
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		// Built-in pinch zoom stays active while the on-screen zoom buttons are hidden.
		mWebView.getSettings().setDisplayZoomControls(false);
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		/** 滚动条覆盖在内容外侧 **/
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.loadUrl(linkUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// The WebView is destroyed before the activity is finished. onDestroy later calls
			// destroy on it again through onDestory.
			mWebView.destroy();
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		}
	}

	private void onDestory() {
		mWebView.destroy();
	}

	@Override
	protected void onDestroy() {
		onDestory();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press is handled here; repeats from a held key go to
		// the default handling. Returning true stops the default back behavior.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mWebView.destroy();
			AppActivityManager.getAppActivityManager().finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoaded(String url) {
		callJs(url);
	}

	private void callJs(String url) {
		try {
			// User info is injected only when the finished URL equals the starting URL exactly, so
			// pages reached by navigating away do not receive it. A null url throws here and the
			// catch below swallows it.
			if (url.equals(linkUrl)) {
				String jsParams = buildFakeJsParams();
				// The JSON is placed inside single quotes, so the page gets it as one string
				// argument.
				mWebView.loadUrl("javascript:userInfoFromNative('" + jsParams
						+ "')");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the user id from ThinkCooApp.mUserBean and encrypts it, so a user bean must already be
	 * set. Any exception on the way makes this return null.
	 */
	private String buildFakeJsParams() {
		try {
			StoneUserBean bean = new StoneUserBean();
			String userId = AESOperator.getInstance().encrypt(
					ThinkCooApp.mUserBean.getUserId());
			bean.setUserId(userId);
			Gson gson = new Gson();
			return gson.toJson(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 
	 * bindIntent(页面绑定)
	 * 
	 * @param context
	 * @param imageLinkUrl
	 * @param title
	 * @return
	 */
	public static Intent bindIntent(Context context, String imageLinkUrl,
			String title) {
		// The extra keys must match the ones onCreate reads: "imageLinkUrl" and "title".
		Intent it = new Intent(context, WebViewActivity.class);
		Bundle b = new Bundle();
		b.putString("imageLinkUrl", imageLinkUrl);
		b.putString("title", title);
		it.putExtras(b);
		return it;
	}

}
