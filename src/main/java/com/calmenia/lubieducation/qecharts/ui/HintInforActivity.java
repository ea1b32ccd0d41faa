/*
 * Hosts the message-and-verification screen. onCreate sets the red-dot state through strHarvest,
 * clears the stored notification markers, puts a new MessageVerification fragment into the frame
 * and sets up the title bar with the more button hidden. Tapping the verification tab recolors it
 * and replaces the fragment with a new instance; the back icon and the back key both close through
 * the app's activity manager.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.qecharts.bean.NotifyRedBean;
import com.calmenia.lubieducation.qecharts.fragment.MessageVerification;

import java.util.List;

public class HintInforActivity extends BaseFragmentActivity {
	private LinearLayout ac_message_verification;// 消息与验证
	private TextView ac_but_verification;// 消息与验证

	private FragmentTransaction ftVerification;
	private FragmentManager messageVerificationManager;
	private MessageVerification messageVerification;

	private ImageView view_img_left;// 返回
	private TextView view_title;// 标题
	private ImageView view_img_more;// 更多

	private boolean flagAgain_verification = true;

	private FragmentTransaction ftNotification;

	/** 消息验证下面的显示 */
	private View message_ver;

	private DbUtils dbUtils;
	private DB db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_hint_infor);
		/** 设置红点隐藏状态 */
		ThinkCooApp.getInstance().strHarvest = "1";
		dbUtils = DB.getDbUtils(0);
		List<NotifyRedBean> list = dbUtils.findAll(Selector.from(NotifyRedBean.class).where("flagRed", "=",
				"true"));
		// Only checks whether any row has flagRed "true", yet deleteAll then removes every
		// NotifyRedBean row, flagged or not.
		if (list != null && list.size() > 0) {
			dbUtils.deleteAll(NotifyRedBean.class);
		}
		/** 消息验证 */
		messageVerificationManager = this.getSupportFragmentManager();
		ftVerification = messageVerificationManager.beginTransaction();
		messageVerification = new MessageVerification();
		// replace keeps a single fragment in the frame; a new instance is created each time, so
		// none of the earlier fragment's state carries over.
		ftVerification.replace(R.id.frameLayout_message, messageVerification);
		ftVerification.commit();

		view_img_left = (ImageView) findViewById(R.id.view_img_left);
		// One listener class serves both the back icon and the tab, telling them apart by view id.
		view_img_left.setOnClickListener(new click());
		view_title = (TextView) findViewById(R.id.view_title);
		view_title.setText(getResources().getString(R.string.app_name));
		view_img_more = (ImageView) findViewById(R.id.view_img_more);
		view_img_more.setVisibility(View.GONE);
		initview();
	}

	private void initview() {
		ac_message_verification = (LinearLayout) findViewById(R.id.ac_message_verification);
		ac_but_verification = (TextView) findViewById(R.id.ac_but_verification);
		ac_message_verification.setOnClickListener(new click());

		message_ver = findViewById(R.id.message_ver);
		// The indicator under the tab starts visible, and tapping the tab sets it visible again.
		message_ver.setVisibility(View.VISIBLE);

	}

	public class click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ac_message_verification:
				// Every tap creates a fresh MessageVerification, even when one is already showing.
				ac_but_verification.setTextColor(getResources().getColor(R.color.draw_but));
				message_ver.setVisibility(View.VISIBLE);
				// 消息验证
				messageVerificationManager = getSupportFragmentManager();
				ftVerification = messageVerificationManager.beginTransaction();
				messageVerification = new MessageVerification();
				ftVerification.replace(R.id.frameLayout_message, messageVerification);
				ftVerification.commit();
				break;
			case R.id.view_img_left:// 返回
				AppActivityManager.getAppActivityManager().finishActivity();
				break;
			default:
				break;
			}
		}

	}
	@Override
	public void onBackPressed() {
		// The default back handling runs first, then the app's activity manager is also asked to
		// finish.
		super.onBackPressed();
		AppActivityManager.getAppActivityManager().finishActivity();
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// pauseAnalyze here is paired with resumeAnalyze in onResume.
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
	}
}
