/*
 * Shows the identity-card page: it loads its layout, sets the title text and makes the back image
 * close the screen through AppActivityManager; no data is loaded or sent.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseActivity;

/**
 * 
 * @Description 功能描述:我的身份证
 * 
 */
public class MyIdentityInfo extends BaseActivity implements View.OnClickListener {

	/** 返回 */
	private ImageView img_back;
	/** 标题 */
	private TextView tv_titleName;
	
	private String certificateKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_identity_info);
		
		init();
	}

	private void init() {
		img_back = (ImageView) this.findViewById(R.id.img_back);
		tv_titleName = (TextView) this.findViewById(R.id.tv_titleName);
		// The activity itself is the click listener, so onClick switches on the view id, and only
		// img_back is handled there.
		img_back.setOnClickListener(this);
		tv_titleName.setText(R.string.personal_personalabout_my);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				AppActivityManager.getAppActivityManager().finishActivity();
				break;
		}
	}

}
