/*
 * Shows the hometown-region screen by setting its layout ac_choose_where, with no behaviour of its
 * own.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Bundle;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseActivity;

/**
 * 个人中家乡地区选择完善
 */

public class ChooseWehereActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_choose_where);
	}
}
