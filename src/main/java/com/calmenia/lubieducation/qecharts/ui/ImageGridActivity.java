/*
 * Shows the recorded-video grid by adding a RecorderVideoGridFragment as the whole content view.
 * Checking the tag first means a recreated activity keeps the fragment the manager restored
 * instead of stacking a second copy.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.calmenia.lubieducation.qecharts.fragment.RecorderVideoGridFragment;

/**
 * 录像界面
 * */
public class ImageGridActivity extends FragmentActivity {

	private static final String TAG = "ImageGridActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(android.R.id.content, new RecorderVideoGridFragment(), TAG);
			transaction.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
