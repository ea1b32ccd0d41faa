/*
 * Shows the chat settings screen with three switches, for message reminders, friend verification
 * and receiving strangers, and keeps their state as "1"/"0" strings. onResume loads the first
 * SystemSetingFlage row from the local database, or saves a new all-"1" row when the table does
 * not exist yet. From that row it sets the switches, the static fields and the chat invitation
 * option. The switch listeners change only the static fields, plus the chat options for
 * verification. onStop copies the fields back into the row and sends them to the server's
 * setting.json. Two further rows open the blacklist and daily share screens.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.WhereBuilder;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.ThirdBaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.personal.view.SlipButton;
import com.calmenia.lubieducation.qecharts.applib.HXSDKHelper;
import com.calmenia.lubieducation.qecharts.bean.SystemSetingFlage;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.Tools_ht;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class SystemSetting extends BaseActivity implements View.OnClickListener {
	private TextView tv_titleName;
	private ImageView img_back;
	private RelativeLayout rl_setting3;// 黑名单

	private RelativeLayout rl_setting4;// 每日分享限制
	private SlipButton slipButton_switch3;
	private SlipButton slipButton_switch1, slipButton_switch2;
	/**
	 * Public static, so their last values outlive this activity instance. Each holds "1" when its
	 * switch is on and "0" when off, and all three go to the local row and to the request in
	 * onStop.
	 */
	public static String isMessageRemind, isVerify, isReceveStranger;
	/**
	 * Database handle that holds the single SystemSetingFlage row read in onResume and updated in
	 * onStop.
	 */
	private DbUtils mDbUtils;
	/**
	 * Obtained in onResume, so the verification listener edits the chat options that were current
	 * when the screen was last shown.
	 */
	private EMChatOptions chatOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_setting);
		// Passes this activity to the app object as its callback target; both callback methods
		// below are empty.
		ThinkCooApp.getInstance().setCallBackInter(this);
		mDbUtils = DB.getDbUtils(0);
		init();
		// Listeners change the static string (and, for verification, the chat options). The local
		// row and the server get the new value in onStop.
		slipButton_switch1.SetOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					isMessageRemind = "1";
				} else {
					isMessageRemind = "0";
				}
			}
		});

		slipButton_switch2.SetOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					isVerify = "1";
				} else {
					isVerify = "0";
				}
				// Verification is the inverse of auto-accept. Switch on gives isVerify "1" and
				// setAcceptInvitationAlways(false), so invitations wait for the user; switch off
				// gives "0" and true.
				chatOptions.setAcceptInvitationAlways(!CheckState);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				// The same flag is mirrored into the HXSDKHelper model so it matches the options
				// just handed to EMChatManager.
				HXSDKHelper.getInstance().getModel()
						.setAcceptInvitationAlways(!CheckState);
			}
		});
		slipButton_switch3.SetOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					isReceveStranger = "1";
				} else {
					isReceveStranger = "0";
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
		chatOptions = EMChatManager.getInstance().getChatOptions();
		// Only a first visit finds no table; that branch creates the row that onStop later reads
		// and updates.
		if (mDbUtils.tableIsExist(SystemSetingFlage.class)) {
			// Settings live in one row, and only the first row is read.
			SystemSetingFlage setingFlage = mDbUtils.findFirst(Selector
					.from(SystemSetingFlage.class));
			isMessageRemind = setingFlage.getIsMessageRemind();
			isVerify = setingFlage.getIsVerify();
			isReceveStranger = setingFlage.getIsReceveStranger();
			// Any value other than "1", null included, shows the switch off.
			if ("1".equals(setingFlage.getIsMessageRemind())) {
				slipButton_switch1.setChecked(true);
			} else {
				slipButton_switch1.setChecked(false);
			}
			if ("1".equals(setingFlage.getIsVerify())) {
				slipButton_switch2.setChecked(true);
				chatOptions.setAcceptInvitationAlways(false);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel()
						.setAcceptInvitationAlways(false);
			} else {
				slipButton_switch2.setChecked(false);
				chatOptions.setAcceptInvitationAlways(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel()
						.setAcceptInvitationAlways(true);
			}
			if ("1".equals(setingFlage
					.getIsReceveStranger())) {
				slipButton_switch3.setChecked(true);
			} else {
				slipButton_switch3.setChecked(false);
			}
		} else {
			// Defaults are all on: reminders enabled, verification required (so auto-accept is
			// off) and strangers allowed.
			SystemSetingFlage systemSetingFlage = new SystemSetingFlage();
			systemSetingFlage.setIsMessageRemind("1");
			systemSetingFlage.setIsReceveStranger("1");
			systemSetingFlage.setIsVerify("1");
			mDbUtils.save(systemSetingFlage);
			slipButton_switch1.setChecked(true);
			slipButton_switch2.setChecked(true);
			slipButton_switch3.setChecked(true);
			isMessageRemind = "1";
			isVerify = "1";
			isReceveStranger = "1";
			chatOptions.setAcceptInvitationAlways(false);
			EMChatManager.getInstance().setChatOptions(chatOptions);
			HXSDKHelper.getInstance().getModel()
					.setAcceptInvitationAlways(false);
		}
	}

	private void init() {
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);// 标题
		tv_titleName.setText(this.getResources().getString(R.string.set));// 标题内容
		img_back = (ImageView) findViewById(R.id.img_back);// 返回
		img_back.setOnClickListener(this);

		rl_setting3 = (RelativeLayout) findViewById(R.id.rl_setting3);// 黑名单
		rl_setting4 = (RelativeLayout) findViewById(R.id.rl_setting4);// 每日分享限制
		rl_setting3.setOnClickListener(this);
		rl_setting4.setOnClickListener(this);

		String userId = ThinkCooApp.mUserBean.getUserId();
		// Only the user ids "100" and "1010" get the daily share row; for everyone else it is
		// removed from the layout.
		if ("100".equals(userId)||"1010".equals(userId)) {// 参加分享的
			rl_setting4.setVisibility(View.VISIBLE);
		} else {
			rl_setting4.setVisibility(View.GONE);
		}

		slipButton_switch1 = (SlipButton) findViewById(R.id.slipButton_switch1);// 开关按钮
		slipButton_switch1.setLayoutParams(Tools_ht.setLayout(this));// 开关按钮大小
		slipButton_switch2 = (SlipButton) findViewById(R.id.slipButton_switch2);// 开关按钮
		slipButton_switch2.setLayoutParams(Tools_ht.setLayout(this));// 开关按钮
		slipButton_switch3 = (SlipButton) findViewById(R.id.slipButton_switch3);// 开关按钮
		slipButton_switch3.setLayoutParams(Tools_ht.setLayout(this));// 开关按钮大小

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:// 标题部分返回
			AppActivityManager.getAppActivityManager().finishActivity();
			break;

		case R.id.rl_setting3:// 黑名单
			Tools.T_Intent.startActivity(SystemSetting.this, BlackList.class,
					null);
			break;
		case R.id.rl_setting4:// 到每日分享页面
			Tools.T_Intent.startActivity(SystemSetting.this,
					DailyShareActivity.class, null);
		default:
			break;
		}
	}

	/**
	 * Sends the three static values as newMessage, textingMsg and unfamiliarMsg, together with the
	 * current user id. 16 is the key a reply would carry back to callBackSwitch, which does
	 * nothing with it.
	 */
	private void HttpSystemSeting() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("newMessage", isMessageRemind);
		map.put("textingMsg", isVerify);
		map.put("unfamiliarMsg", isReceveStranger);

		String mUrl = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.QECHART_PREFIX)
				+ "setting.json";
		TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean<?> request = new RequestNetBean<String>(SystemSetting.this, mUrl,
				map, 16, false,
				1, token, SystemSetting.class);
		ThinkCooApp.getInstance().get(request);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs whenever the screen leaves view, so several toggles in one visit produce one save
		// and one request. It relies on the row that onResume read or created.
		SystemSetingFlage setingFlage = mDbUtils.findFirst(Selector
				.from(SystemSetingFlage.class));
		setingFlage.setIsMessageRemind(isMessageRemind);
		setingFlage.setIsVerify(isVerify);
		setingFlage.setIsReceveStranger(isReceveStranger);
		mDbUtils.update(setingFlage, WhereBuilder.b());
		// The server gets the same static values, after the local row has been written.
		HttpSystemSeting();
	}

	/**
	 * No reply is handled here, so the local row keeps the new values whatever the server answers.
	 */
	@Override
	public void callBackSwitch(BaseResponse<?> response) {

	}

	@Override
	public void callBackOtherSwitch(ThirdBaseResponse response) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}
}
