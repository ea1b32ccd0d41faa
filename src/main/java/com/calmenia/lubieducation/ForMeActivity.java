/*
 * Shows the activity_forme layout and reports page start and end, with resume and pause, to the
 * analytics agent under the name ForMeActivity.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

public class ForMeActivity extends Activity{
	private final String mPageName = "ForMeActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forme);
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
}
