/*
 * Screen that sets its title, hooks the back button, and shows the application icon plus a version
 * line built from ULogManager's version name.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.manager.ULogManager;

/**
 * 关于: the app's icon, name and installed version.
 */
public class PersonalAboutIndexActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the findViewById calls below, which return null until the layout is set.
		setContentView(R.layout.ac_personal_about_index);
		((TextView) findViewById(R.id.tv_titleName)).setText(R.string.personal_about_title);
		findViewById(R.id.img_back).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_about_logo)).setImageResource(getApplicationInfo().icon);
		((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.personal_about_version, ULogManager.getVersionName(this)));
	}

	@Override
	public void onClick(View v) {
		// Only the back image has this listener, so other ids fall through with no effect;
		// finishing goes through AppActivityManager rather than a direct finish call.
		if (v.getId() == R.id.img_back) {
			AppActivityManager.getAppActivityManager().finishActivity();
		}
	}
}
