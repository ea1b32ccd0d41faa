/*
 * Shows the user agreement page. onCreate puts the agreement title in the shared title bar and
 * makes the back arrow close the screen. onResume and onPause report both the page and the session
 * to Umeng analytics.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 用户使用协议
 */
public class UseAgreementActivity extends Activity implements View.OnClickListener {
	/**
	 * The same string must reach both onPageStart and onPageEnd so that the two calls pair into
	 * one page visit.
	 */
	private final String mPageName = "UseAgreementActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_agreement);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.use_agreement_title);
		ImageView back = (ImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(this);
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
}
