/*
 * Shows the details of one banner event. onCreate binds the views and sends a GET for the id taken
 * from the "id" extra. resolvingData then parses the reply with Gson and fills the image, name,
 * time, address and remark. A failed request shows a network error toast and leaves the fields
 * blank. Analytics page tracking is opened in onResume and closed in onPause.
 */
package com.calmenia.lubieducation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.HomeAdvDetailInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.utils.CLLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页banner的活动详情（广告类型102）
 */
public class HomeAdvDetail extends Activity implements View.OnClickListener {
	private final String mPageName = "HomeAdvDetail";
	private ImageView mImage;
	private TextView mName, mTime, mAddress, mRemark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_adv_detail_layout);
		((TextView) findViewById(R.id.tv_title)).setText("活动详情");
		findViewById(R.id.iv_back).setOnClickListener(this);
		mImage = (ImageView) findViewById(R.id.home_adv_detail_image);
		mName = (TextView) findViewById(R.id.home_adv_detail_name);
		mTime = (TextView) findViewById(R.id.home_adv_detail_time);
		mAddress = (TextView) findViewById(R.id.home_adv_detail_address);
		mRemark = (TextView) findViewById(R.id.home_adv_detail_remark);

		String url = "http://203.0.113.10:8080/lbjy-project/proLessonAdviertise.action?laId="
				+ getIntent().getStringExtra("id");
		CLLog.iz("banner活动详情 url=============" + url);
		HttpUtils http = new HttpUtils();
		// Cache expiry 0 makes each opening fetch fresh data instead of a cached reply.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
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

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void resolvingData(String result) {
		HomeAdvDetailInfo mData = new Gson().fromJson(result, HomeAdvDetailInfo.class);
		// Returns quietly when the body parses to null, as Gson does for an empty body, or has no
		// Activity object, leaving the page blank.
		if (mData == null || mData.Activity == null) {
			return;
		}
		HomeAdvDetailInfo.Activity act = mData.Activity;
		if (!TextUtils.isEmpty(act.imageUrl)) {
			// imageUrl may hold several addresses separated by commas; only the first is shown, so
			// "a.jpg,b.jpg" shows a.jpg.
			ImageLoader.getInstance().displayImage(act.imageUrl.split(",")[0], mImage);
		}
		mName.setText(act.name);
		// Prefers the string form and falls back to the raw actDatetime when the string form is
		// empty; the remark below does the same.
		mTime.setText(TextUtils.isEmpty(act.actDatetimeString) ? act.actDatetime : act.actDatetimeString);
		mAddress.setText(act.address);
		mRemark.setText(TextUtils.isEmpty(act.remarkString) ? act.remark : act.remarkString);
	}
}
