/*
 * Shows the personal-centre screen for the current child. It loads a JSON profile from the server,
 * or parses the cached copy when offline, and fills the header views. It hosts three fragments in
 * a ViewPager that a RadioGroup and a sliding underline control. A sign-in request, when the last
 * profile reported not signed, goes through mHandler: it plays an animation, switches pages and
 * reloads. The static points value is broadcast after each parse and read by other screens through
 * getPoints. A receiver registered in onCreate reloads the profile whenever "refresh_pic_receiver"
 * is broadcast.
 */
package com.calmenia.lubieducation;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.bean.PersonCenterInfo;
import com.calmenia.lubieducation.bean.ShareBean;
import com.calmenia.lubieducation.fragment.CollectionFragment;
import com.calmenia.lubieducation.fragment.IntegralFragment;
import com.calmenia.lubieducation.fragment.SettingFragment;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.utils.BitmapHelper;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.CacheUtils;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.NetworkUtils;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.view.CircularImage;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PersonalActivity extends FragmentActivity {

	// 页面标题
	private final String mPageName = "PersonalActivity";
	// 个人中心缓存数据标识符
	private String mPersonalCache = "PERSONAL_CACHE";
	// 宝贝们URL
	private String centerPersonUrl = "http://203.0.113.1:8080/lbjy-project/centerChild.action";
	// 签到
	private String centerPersonSignUrl = "http://203.0.113.1:8080/lbjy-project/signChild.action";
	// 获取积分总额
	private static String points;

	// 关闭推广码框图标
	private ImageView exitTGM;
	// 发送TGM
	private String mSendTGMUrl = "http://203.0.113.1:8080/lbjy-project/editContriveCustomer.action";
	// ProgressDialog
	private Dialog mShowProgressDialog;
	// TGM框
	private RelativeLayout mTGM;
	// 宝贝是否签到
	private String isSign;
	// 默认该宝贝的ID
	private String nowBabyId;
	// 用户ID
	private String userId;
	// 签到
	private ImageView mSignIn;
	// 跟换宝贝
	private ImageView changeBabyPic;
	// 当前宝贝图片
	private ImageView nowBabyPic;
	// 当前宝贝名字
	private TextView nowBabyName;
	// 当前宝贝性别
	private ImageView nowBabyGender;
	// 当前宝贝生日
	private TextView nowBabyBirthday;
	// 返回首页
	private ImageView backHome;

	// 积分
	private RadioButton mIntegral;

	// 收藏
	private RadioButton mCollection;

	// 设置
	private RadioButton mSetting;

	// 底部下划线
	private TextView indicator_line;

	/**
	 * Its listener maps each radio button to a page index and moves the underline to match.
	 */
	private RadioGroup main_rg;

	private ViewPager viewPager;

	private MyAdapter mAdapter;

	/**
	 * Screen width in pixels, read once in onCreate before initView. The underline width and tab
	 * offsets are thirds of it: at 1080 px the line is 360 wide and tab 2 starts at 720.
	 */
	private int displayWidth;
	private WindowManager wm;

	// 签到成功动画
	private ImageView signSuccess;
	/**
	 * Built once in initView and replayed by mHandler after each successful sign-in.
	 */
	private AnimationSet set;

	private ImageView redDot;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so those two calls must stay paired.
	 */
	private RefreshPicReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		BaseApplication app = (BaseApplication) this.getApplication();
		app.setPersonalActivity(this);
		// userId and nowBabyId are read only here; every later reload, including those the
		// receiver triggers, reuses these values.
		userId = SharePreferenceUtils.getUserId(BaseApplication.getContext());
		nowBabyId = SharePreferenceUtils.getNowBabyId(BaseApplication
				.getContext());

		// Automatic activity timing is turned off, so page duration comes only from the
		// onPageStart/onPageEnd pair in onResume and onPause.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setScenarioType(PersonalActivity.this,
				MobclickAgent.EScenarioType.E_UM_NORMAL);

		wm = this.getWindowManager();
		// Must be set before initView, which sizes the underline from displayWidth.
		displayWidth = wm.getDefaultDisplay().getWidth();

		initView();

		// Created before any request because getDataFromNet shows it at once.
		mShowProgressDialog = DialogUtil.ShowProgressDialog(this);
		// 无缓存或网络可用时从网络获取，否则使用缓存
		if (CacheUtils.getStringCache(mPersonalCache) == null) {
			getDataFromNet();
		} else {
			// Even with a cached copy the network is preferred; the cache is parsed directly only
			// when no network is available.
			if (!NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
				resolveData(CacheUtils.getStringCache(mPersonalCache));
			} else {
				getDataFromNet();
			}
		}

		mReceiver = new RefreshPicReceiver();
		IntentFilter intentFilter = new IntentFilter("refresh_pic_receiver");
		// Registered after initView and the dialog exist, because onReceive calls getDataFromNet,
		// which uses both.
		registerReceiver(mReceiver, intentFilter);
		
		//写用户日志
		ULogManager.writeUserLog(this, "P014,0,"+ULogManager.getCurTime());

	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so no later broadcast can start a reload on a
		// destroyed screen.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		// 统计页面
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 统计时长
		MobclickAgent.onPageEnd(mPageName);
		// 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		//写用户日志
		ULogManager.writeUserLog(this, "P014,1,"+ULogManager.getCurTime());
		
		super.onBackPressed();
	}

	private void setIndicatorMargin(int position) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicator_line.getLayoutParams();
		// Left margin is one third of the screen per index, so position 1 on a 1080 px screen
		// gives 360.
		lp.setMargins(displayWidth * position / 3, 0, 0, 0);
		indicator_line.setLayoutParams(lp);
	}

	private void initView() {

		// 获取布局控件ID
		mIntegral = (RadioButton) findViewById(R.id.rb_collect);
		mCollection = (RadioButton) findViewById(R.id.rb_integral);
		mSetting = (RadioButton) findViewById(R.id.rb_setting);

		indicator_line = (TextView) findViewById(R.id.indicator_line);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicator_line.getLayoutParams();
		lp.width = displayWidth / 3;
		indicator_line.setLayoutParams(lp);

		viewPager = (ViewPager) findViewById(R.id.main_viewPager);
		mAdapter = new MyAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);

		// 滑动时移动底部下划线
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// The margin follows the finger: first button width × (position + offset). With 360 px
			// buttons, halfway from page 0 to 1 gives 180. The width snaps to the current page's
			// button through getIndicatorWidth.
			@Override
			public void onPageScrolled(int position, float offSet,
					int offSetPixels) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicator_line
						.getLayoutParams();
				lp.setMargins(
						(int) (mIntegral.getWidth() * (position + offSet)), 0,
						0, 0);
				lp.width = getIndicatorWidth(position);
				indicator_line.setLayoutParams(lp);
			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		main_rg = (RadioGroup) findViewById(R.id.main_rg);
		main_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Page indices here must match the order of the list in MyAdapter: setting 0,
				// collection 1, integral 2.
				switch (checkedId) {
				case R.id.rb_setting: // 设置
					// 统计
					ULogManager.writeUserLog(getApplicationContext(),
							"B041," + ULogManager.getCurTime());
					viewPager.setCurrentItem(0);
					setIndicatorMargin(0);
					break;
				case R.id.rb_integral: // 积分
					ULogManager.writeUserLog(getApplicationContext(),
							"B026," + ULogManager.getCurTime());
					viewPager.setCurrentItem(2);
					setIndicatorMargin(2);
					break;

				case R.id.rb_collect: // 收藏
					ULogManager.writeUserLog(getApplicationContext(),
							"B040," + ULogManager.getCurTime());
					viewPager.setCurrentItem(1);
					setIndicatorMargin(1);
					break;
				}
			}
		});

		// 个人中心Content

		// 签到图标
		mSignIn = (ImageView) findViewById(R.id.iv_sign);

		redDot = (ImageView) findViewById(R.id.iv_redpoint);

		// 更换宝贝
		changeBabyPic = (CircularImage) findViewById(R.id.user_back_pic);
		// Tapping either avatar opens the same child picker with the reminder flag set.
		changeBabyPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalActivity.this,
						ChangeBabyActivity.class);
				intent.putExtra("isShowBabyRamindInfo", true);
				startActivity(intent);

			}
		});

		// 当前宝贝
		nowBabyPic = (CircularImage) findViewById(R.id.user_front_pic);
		nowBabyPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalActivity.this,
						ChangeBabyActivity.class);
				intent.putExtra("isShowBabyRamindInfo", true);
				startActivity(intent);

			}
		});

		// 当前宝贝的名字
		nowBabyName = (TextView) findViewById(R.id.tv_nowbaby_name);

		// 宝贝性别
		nowBabyGender = (ImageView) findViewById(R.id.iv_nowbaby_gender);

		// 宝贝生日
		nowBabyBirthday = (TextView) findViewById(R.id.tv_nowbaby_birthday);

		// 签到成功图标
		signSuccess = (ImageView) findViewById(R.id.iv_sign_success);

		// 设置签到成功动画
		int left = signSuccess.getLeft();
		int top = signSuccess.getTop();

		// Moves the view 150 px upward from its current offset over one second, then repeats four
		// more times.
		TranslateAnimation ta = new TranslateAnimation(left, left, top,
				top - 150);
		ta.setDuration(1000);
		ta.setRepeatCount(4);

		AlphaAnimation aa = new AlphaAnimation(1, 0);
		aa.setDuration(1000);
		// fillAfter keeps the view fully transparent once the fade ends. AnimationSet(false) lets
		// each child keep its own interpolator.
		aa.setFillAfter(true);

		set = new AnimationSet(false);
		set.addAnimation(ta);
		set.addAnimation(aa);

		// 为返回首页图标绑定事件
		backHome = (ImageView) findViewById(R.id.iv_back);
		backHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 统计
				ULogManager.writeUserLog(PersonalActivity.this, "P014,1,"
						+ ULogManager.getCurTime());
				Intent intent = new Intent();
				// The home icon tells "refresh_course_receiver" listeners to reload before
				// finishing; the system back key only logs.
				intent.setAction("refresh_course_receiver");
				sendBroadcast(intent);
				PersonalActivity.this.finish();

			}
		});

		// 推广码框是否显示
		boolean isShowTGM = SharePreferenceUtils
				.getIsShowTGM(PersonalActivity.this);
		mTGM = (RelativeLayout) findViewById(R.id.rl_tgm);
		Button tgmBtn = (Button) findViewById(R.id.btn_tgm);

		// The open-dialog listener is attached only when the panel starts visible. Once the close
		// icon or a successful send clears the flag, the panel stays hidden on later visits.
		if (isShowTGM) {// 推广码框是否显示(true显示，false不显示)
			mTGM.setVisibility(View.VISIBLE);

			// 点击弹出推广码对话框
			tgmBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showTGMDialog();
				}
			});
		} else {
			mTGM.setVisibility(View.GONE);
		}

		// 关闭推广码框
		exitTGM = (ImageView) findViewById(R.id.iv_exit_tgm);
		exitTGM.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTGM.setVisibility(View.GONE);
				SharePreferenceUtils.putIsShowTGM(PersonalActivity.this, false);
			}
		});
	}

	/**
	 * Holds three fragment instances created once. Their list position is the page index that the
	 * RadioGroup, the underline and mHandler rely on.
	 */
	class MyAdapter extends FragmentPagerAdapter {

		private ArrayList<Fragment> list;

		public MyAdapter(FragmentManager fm) {
			super(fm);

			list = new ArrayList<Fragment>();
			// Gets points as it stands when the adapter is built in initView, before any load.
			// Because the field is static, it is null on a first visit or holds a value from an
			// earlier load.
			IntegralFragment integralF = IntegralFragment.getInstance(points);
			CollectionFragment collectionF = CollectionFragment.getInstance();
			SettingFragment settingF = SettingFragment.getInstance();
			list.add(settingF);
			list.add(collectionF);
			list.add(integralF);

			// Each fragment receives its list position under "index" in its arguments.
			for (int i = 0; i < list.size(); i++) {
				Fragment fragment = list.get(i);
				Bundle args = new Bundle();
				args.putInt("index", i);
				fragment.setArguments(args);
			}
		}

		@Override
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	/**
	 * Returns the width of the button for pages 0–2, and the underline's own current width for any
	 * other position.
	 */
	private int getIndicatorWidth(int position) {
		int width;
		switch (position) {
		case 0:
			width = mIntegral.getWidth();
			break;
		case 1:
			width = mCollection.getWidth();
			break;
		case 2:
			width = mSetting.getWidth();
			break;
		default:
			width = indicator_line.getWidth();
			break;
		}
		return width;
	}

	// 签到
	public void signIn(View v) {

		// The client gets a 10000 ms timeout; the cache expiry of 0 forces a fresh response on
		// each call.
		HttpUtils utils = new HttpUtils(10000);
		// 配置能够再次缓存新的数据
		utils.configCurrentHttpCacheExpiry(0);
		String signUrl = centerPersonSignUrl + "?userId=" + userId
				+ "&childId=" + nowBabyId;

		utils.send(HttpRequest.HttpMethod.GET, signUrl,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The animation and reload happen only when the last parsed profile said
						// "0". If isSign is null or "1", the request is still sent but the screen
						// does not change.
						if (!TextUtils.isEmpty(isSign) && "0".equals(isSign)) {
							signSuccess.setVisibility(View.VISIBLE);
							mHandler.sendEmptyMessage(1);
						}

						// Resets the URL field to its starting value after every response, success
						// or failure.
						centerPersonSignUrl = "http://203.0.113.1:8080/lbjy-project/signChild.action";
					}

					// 失败时调用
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(BaseApplication.getContext(),
								R.string.system_network_error,
								Toast.LENGTH_SHORT).show();
						centerPersonSignUrl = "http://203.0.113.1:8080/lbjy-project/signChild.action";
					}
				});

	}

	// 从网络中获宝贝们的数据
	private void getDataFromNet() {
		mShowProgressDialog.show();
		HttpUtils utils = new HttpUtils();
		// 配置能够再次缓存新的数据
		utils.configCurrentHttpCacheExpiry(0);
		// The child and user ids are appended as query parameters without encoding.
		String requestUrl = centerPersonUrl + "?userId=" + userId + "&childId="
				+ nowBabyId;
		CLLog.is("-------rcenterPersonUrlt--------" + requestUrl);
		utils.send(HttpRequest.HttpMethod.GET, requestUrl,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Drops the first 27 characters and the last one before parsing. A
						// 100-character body leaves characters 27–98, which is 72 characters. The
						// body must be at least 28 characters long or subSequence throws.
						String result = responseInfo.result.subSequence(27,
								responseInfo.result.length() - 1).toString();

						// The old entry is cleared before the new trimmed JSON is stored, so the
						// cache always holds the latest successful response.
						if (CacheUtils.getStringCache(mPersonalCache) != null) {
							CacheUtils.clesrStringCache(mPersonalCache);
						}

						CacheUtils.putStringCache(mPersonalCache, result);

						// Dismissed before parsing, so a parse error does not leave the dialog up.
						mShowProgressDialog.dismiss();
						centerPersonUrl = "http://203.0.113.1:8080/lbjy-project/centerChild.action";
						resolveData(result);
					}

					// 失败时调用
					@Override
					public void onFailure(HttpException error, String msg) {
						centerPersonUrl = "http://203.0.113.1:8080/lbjy-project/centerChild.action";
						// Falls back to the cached copy. With no cache, Gson returns null for the
						// null string, so resolveData changes nothing.
						resolveData(CacheUtils.getStringCache(mPersonalCache));
						mShowProgressDialog.dismiss();
						Toast.makeText(BaseApplication.getContext(),
								R.string.system_network_error,
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	// 解析从网络中得到的数据
	private void resolveData(String json) {

		BitmapUtils bitmapUtils = BitmapHelper.getBitmapUtils(BaseApplication
				.getContext());
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.app_icon);

		Gson gson = new Gson();
		// Parses the JSON into a PersonCenterInfo object.
		PersonCenterInfo centerJson = gson.fromJson(json,
				PersonCenterInfo.class);

		// A null parse result skips every view update, the points broadcast and the sign state.
		if (centerJson != null) {
			// child supplies only the back avatar. presentChild supplies the front avatar, name,
			// birthday and gender.
			PersonCenterInfo.child cld = centerJson.child;
			PersonCenterInfo.presentChild pCld = centerJson.presentChild;

			// 电话号码
			String mPhoneNum = centerJson.mobile;
			// The mobile number is saved under "mobile" in preferences on every parse, even when
			// it is null.
			SharePreferenceUtils.putString(PersonalActivity.this,
					"mobile", mPhoneNum);
			CLLog.is("-------mPhoneNum--------" + mPhoneNum);

			// 更换宝贝的头像
			if (!TextUtils.isEmpty(cld.headIcon)) {
				// The image loader uses the app icon when a load fails; an empty URL shows the
				// icon directly.
				bitmapUtils.display(changeBabyPic, cld.headIcon);
			} else {
				changeBabyPic.setImageResource(R.drawable.app_icon);
			}

			// 当前宝贝的头像
			if (!TextUtils.isEmpty(pCld.headIcon)) {
				bitmapUtils.display(nowBabyPic, pCld.headIcon);
			} else {
				nowBabyPic.setImageResource(R.drawable.app_icon);
			}

			// 当前宝贝的名字
			if (!TextUtils.isEmpty(pCld.name)) {
				// Names longer than six characters go through UnicodeUtil.unicode2String; shorter
				// ones are shown as they are.
				if (pCld.name.length() > 6) {
					nowBabyName.setText(UnicodeUtil.unicode2String(pCld.name));
				} else {
					nowBabyName.setText(pCld.name);
				}
			} else {
				nowBabyName.setText("鲁比");
			}

			// 当前宝贝的生日
			String[] birthday = pCld.birthday.split(" ");
			// Keeps only the text before the first space, so a value with a time part after a
			// space shows just the leading part.
			nowBabyBirthday.setText(birthday[0]);

			// 当前宝贝的性别
			if ("0".equals(pCld.gender)) {
				// Only "0" selects the female icon; any other value, including null, shows the
				// male icon.
				nowBabyGender.setImageResource(R.drawable.icon_female);
			} else {
				nowBabyGender.setImageResource(R.drawable.icon_male);
			}

			// 获取积分总数
			points = centerJson.points;
			System.out.println("points--------" + points);
			// Defaults to "0" so the broadcast and getPoints never carry null after a parse.
			if (points == null) {
				points = "0";
			}
			Intent intent = new Intent();
			intent.putExtra("points", points);
			// Sends the points total to any "refresh_points_receiver" listener.
			intent.setAction("refresh_points_receiver");
			sendBroadcast(intent);
			mAdapter.notifyDataSetChanged();

			// 签到
			isSign = centerJson.isSign;
			// Only "1" switches to the signed icon and hides the red dot; no branch switches them
			// back.
			if ("1".equals(isSign)) {
				mSignIn.setImageResource(R.drawable.icon_signed);
				redDot.setVisibility(View.GONE);
			}

		}
	}

	// 为Handler传递消息为执行动作
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 1, sent only by signIn's success callback, is the only one handled.
			switch (msg.what) {
			case 1:
				mSignIn.setImageResource(R.drawable.icon_signed);
				redDot.setVisibility(View.GONE);
				signSuccess.startAnimation(set);
				signSuccess.setVisibility(View.GONE);
				// Jumps to page 2 and reloads, so the new points and isSign value replace the old
				// ones.
				viewPager.setCurrentItem(2);
				getDataFromNet();
				break;

			default:
				break;
			}
		}

	};

	// 推广码对话框
	private void showTGMDialog() {

		final Dialog dialog = new Dialog(this, R.style.ActivityDialogStyle);
		dialog.setContentView(R.layout.show_tgm_dialog_layout);
		// Touching outside the dialog or pressing back cancels it without sending.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		// 设置居中显示
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);

		dialog.show();

		final EditText tgm = (EditText) dialog.findViewById(R.id.et_tgm);

		// 点击确定发送
		Button updateYes = (Button) dialog.findViewById(R.id.btn_tgm_yes);
		updateYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tgmStr = tgm.getText().toString().trim();
				// Trimmed empty input shows a toast and sends nothing. The dialog closes in both
				// cases.
				if (!TextUtils.isEmpty(tgmStr)) {
					sendTGMToNet(tgmStr);
				} else {
					Toast.makeText(getApplicationContext(), "推广码不能为空",
							Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});

		// 点击取消发送
		Button updateNo = (Button) dialog.findViewById(R.id.btn_tgm_no);
		updateNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	// 发送推广码
	private void sendTGMToNet(String contriveNo) {
		mShowProgressDialog.show();
		final Gson gson = new Gson();

		com.lidroid.xutils.HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("contriveNo", contriveNo);
		// Posts userId and the entered code as body parameters.
		httpUtils.send(HttpRequest.HttpMethod.POST, mSendTGMUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mShowProgressDialog.dismiss();

						String json = responseInfo.result;
						ShareBean sBean = gson.fromJson(json, ShareBean.class);
						// 发送数据至网络成功之后
						if ("1".equals(sBean.success)) {
							Toast.makeText(BaseApplication.getContext(),
									"推广码发送成功！", Toast.LENGTH_SHORT).show();
							// A success value of "1" hides the panel and stores both flags, so the
							// panel does not return on later visits.
							mTGM.setVisibility(View.GONE);
							SharePreferenceUtils.putIsSendTGM(
									BaseApplication.getContext(), true);
							SharePreferenceUtils.putIsShowTGM(
									PersonalActivity.this, false);
						} else {
							Toast.makeText(BaseApplication.getContext(),
									"发送失败，请稍后重试！", Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mShowProgressDialog.dismiss();
						Toast.makeText(BaseApplication.getContext(),
								R.string.system_network_error,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	// 在其它的页面上获取积分
	public static String getPoints() {
		// Other screens get "0" until a profile has been parsed at least once in this process.
		if (points != null) {
			return points;
		}
		return "0";
	}

	class RefreshPicReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Every broadcast triggers a full reload with the progress dialog, using the ids read
			// in onCreate.
			getDataFromNet();
		}
	}

}
