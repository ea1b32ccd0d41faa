/*
 * Hosts the mall's home screen by placing a new MallHomeFragment into the container view once the
 * layout is set. It also routes activity results for request code 6 down to that fragment.
 * initFragment must run before any result arrives, because onActivityResult reads the fragment
 * field it sets.
 */
package com.calmenia.lubieducation.mall;

import android.content.Intent;
import android.os.Bundle;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;

public class MallActivity extends BaseFragmentActivity {
	private MallHomeFragment mallHomeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall);
		initFragment();
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		mallHomeFragment = new MallHomeFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.container,
				mallHomeFragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 6 reaches the fragment, and it always gets result code 8 in place of
		// the real resultCode. Any other request code stops at the superclass call.
		if (requestCode == 6) {
			mallHomeFragment.onActivityResult(6, 8, data);
		}
	}
}
