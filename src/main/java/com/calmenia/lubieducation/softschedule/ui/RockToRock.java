/*
 * Runs the shake screen for one course. onCreate looks up the stored SettingBean for the course in
 * the local database and opens CallNameSetting when there is none or its isRadiu is 0. A shake
 * plays the two-image animation, a sound and a vibration, stops the listener, and after two
 * seconds calls authorityPermissions(1). The callback location(1) then starts a location fix and
 * restarts listening. The fix arrives on mHandler, which creates a new uuid and sends it with the
 * coordinates under request key 108. callBackSwitch maps reply message "1" to "4" to a toast, and
 * "1" also opens CallNameResult with that uuid.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.app.Service;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.LocationBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.bean.SettingBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.listener.ShakeListener;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

public class RockToRock extends BaseActivity implements View.OnClickListener {
	private ImageView ac_rock_index_back;
	private TextView rock_right;
	private Vibrator mVibrator;
	private ShakeListener mShakeListener = null;
	private RelativeLayout mImgUp = null;
	private RelativeLayout mImgDn = null;
	private CourseInfo courseInfo = null;
	/**
	 * Starts as an empty bean, then becomes the database row or null, and is passed to
	 * CallNameSetting in whatever state it is in.
	 */
	private SettingBean settingBean = null;
	private DbUtils dbUtils;
	/**
	 * Set each time a location arrives and read in callBackSwitch, so CallNameResult gets the uuid
	 * sent with the latest request.
	 */
	private String uuid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_rocktorock);
		// getExtras() returns null when the intent has no extras, so the caller must supply
		// "courseInfo". Its course id is needed by the database lookup just below.
		courseInfo = (CourseInfo) getIntent().getExtras().getSerializable(
				"courseInfo");
		settingBean = new SettingBean();
		dbUtils = DB.getDbUtils(0);

		// With no table yet, no setting can exist, so the setting screen opens at once and
		// findFirst is not called.
		if (!dbUtils.tableIsExist(SettingBean.class)) {
			GotoCallSet();
		} else {
			settingBean = dbUtils.findFirst(Selector.from(SettingBean.class)
					.where("courseId", "=", courseInfo.getCourseId()));
			// An isRadiu of 0 is treated the same as having no stored setting.
			if (settingBean == null
					|| (settingBean != null && settingBean.getIsRadiu() == 0)) {
				GotoCallSet();

			}
		}

		// Kept so that requestSuccess can cancel the shake vibration.
		mVibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);
		mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
		mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
		rock_right = (TextView) findViewById(R.id.rock_right);

		ac_rock_index_back = (ImageView) findViewById(R.id.ac_rock_index_back);
		ac_rock_index_back.setOnClickListener(this);

		rock_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The setting screen opens when there is no setting or when its attendance radius
				// text is non-empty. With a setting whose radius is empty, a tap does nothing.
				if (settingBean == null
						|| (!TextUtils.isEmpty(settingBean.getAttenceRadiu()))) {
					GotoCallSet();
				}
			}
		});
		mShakeListener = new ShakeListener(RockToRock.this);
		// 设置震动监听事件
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				// 开启上下图标动画
				startAnim();
				// 开启震动
				startVibrato();
				// Stopping here keeps further shakes from starting more rounds while this one
				// runs. requestSuccess and onResume start the listener again.
				mShakeListener.stop();
				// The 2000 ms delay outlasts the animation: its second leg starts at 1000 ms and
				// runs 500 ms, ending at 1500 ms.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						authorityPermissions(1);

					}
				}, 2000);
			}
		});
	}

	// 权限回调方法
	@Override
	protected void location(int requestCode) {
		// Only request code 1, the code the shake passes, leads on to the location step. Other
		// codes are ignored here.
		if (requestCode == 1) {
			requestSuccess();
		}

	}

	// 跳转到设置界面
	private void GotoCallSet() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseInfo", courseInfo);
		bundle.putSerializable("settingBean", settingBean);
		bundle.putString("type", "1");// 1摇一摇
		Tools.T_Intent.startActivity(RockToRock.this, CallNameSetting.class,
				bundle);
	}

	private void httpRockToRock(String longitude, String latitude,
			String randCodeVal) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("courseId", courseInfo.getCourseId());
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("uuid", randCodeVal);
		params.put("type", "2");
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.COURSE_PREFIX) + "findstudentmentions.json";
		TypeToken<BaseResponse<String>> mToken = new TypeToken<BaseResponse<String>>() {
		};
		// Key 108 comes back on the response and selects the branch in callBackSwitch.
		RequestNetBean mRequestNetBean = new RequestNetBean(this, url, params,
				108, true, 1, mToken, RockToRock.class);
		ThinkCooApp.getInstance().get(mRequestNetBean);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> mResponse) {
		int key = mResponse.getKey();
		int status = mResponse.getStatus();
		switch (key) {
		// 摇一摇跟老师互动是否开启
		case 108:
			if (status == 1) {
				// The outcome code is read from the response message, not from data.
				String statusCode = mResponse.getMsg();
				// Only "1" leaves this screen, by opening CallNameResult with the uuid from the
				// request. "2" to "4" only show their toast; any other code, or a status other
				// than 1, does nothing.
				if ("1".equals(statusCode)) {
					String mst = getResources()
							.getString(R.string.soft_rock2rock1);
					WidgetTools.WT_Toast.showToast(mContext, mst, Toast.LENGTH_SHORT);
					Bundle bundle = new Bundle();
					bundle.putString("uuid", uuid);
					bundle.putSerializable("courseInfo", courseInfo);
					Tools.T_Intent.startActivity(RockToRock.this,
							CallNameResult.class, bundle);
				} else if ("2".equals(statusCode)) {
					String mst = getResources()
							.getString(R.string.soft_rock2rock2);
					WidgetTools.WT_Toast.showToast(mContext, mst, Toast.LENGTH_SHORT);
				} else if ("3".equals(statusCode)) {
					String mst = getResources()
							.getString(R.string.soft_rock2rock3);
					WidgetTools.WT_Toast.showToast(mContext, mst, Toast.LENGTH_SHORT);
				} else if ("4".equals(statusCode)) {
					String mst = getResources()
							.getString(R.string.soft_rock2rock4);
					WidgetTools.WT_Toast.showToast(mContext, mst, Toast.LENGTH_SHORT);
				}
			}
			break;
		default:
			break;
		}
	}

	// 重写onResume、onPause方法
	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
		// Listening restarts whenever the screen resumes. It is stopped in onStop, not in onPause.
		if (mShakeListener != null) {
			// 开启震动监听器
			mShakeListener.start();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	/**
	 * 动画效果
	 */
	public void startAnim() {

		// The two legs compose. The first moves the top image up by 22% of its own height over
		// 0–500 ms and holds there. The second, starting at 1000 ms, adds 22% downward and brings
		// the image back to its place by 1500 ms.
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mytranslateanim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -0.22f);
		mytranslateanim.setDuration(500);
		TranslateAnimation mytranslateanim1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.22f);
		mytranslateanim1.setDuration(500);
		mytranslateanim1.setStartOffset(1000);
		animup.addAnimation(mytranslateanim);
		animup.addAnimation(mytranslateanim1);
		mImgUp.startAnimation(animup);

		// Mirror of the top set: the bottom image moves down 22% of its height by 500 ms and
		// returns between 1000 and 1500 ms.
		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mytranslateanimdn = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.22f);
		mytranslateanimdn.setDuration(500);
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -0.22f);
		mytranslateanimdn1.setDuration(500);
		mytranslateanimdn1.setStartOffset(1000);
		animdn.addAnimation(mytranslateanimdn);
		animdn.addAnimation(mytranslateanimdn1);
		mImgDn.startAnimation(animdn);
	}

	/**
	 * 声音与震动
	 */
	public void startVibrato() {

		// A new player is created for each shake and releases itself when playback completes.
		MediaPlayer player = MediaPlayer.create(RockToRock.this,
				R.raw.aw);
		player.setLooping(false);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
		// The four entries add up to 1400 ms, which is less than the 2000 ms before requestSuccess
		// cancels the vibrator.
		mVibrator
				.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 第一个｛｝里面是节奏数组，
																	// 第二个参数是重复次数，-1为不重复，非-1为从pattern的指定下标开始重复
																	// 振动500ms
																	// 静止200ms
																	// 振动500ms
																	// 静止200ms
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ac_rock_index_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		}
	}

	@Override
	protected void onStop() {
		// The listener keeps running through onPause and is stopped here once the screen is no
		// longer visible.
		super.onStop();
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
		// The listener is stopped before its reference is dropped.
		mShakeListener = null;
		mVibrator = null;
		courseInfo = null;
		settingBean = null;
		mImgUp = null;
		mImgDn = null;
	}

	/**
	 * Runs after permission code 1 is granted. It starts a location fix whose result is posted to
	 * mHandler, cuts the shake vibration short, and restarts the listener that onShake stopped.
	 */
	private void requestSuccess() {
		Tools.T_Location.startLocation(this, mHandler);
		mVibrator.cancel(); // 取消震动
		mShakeListener.start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages without an object are ignored, and only a LocationBean leads to a request.
			if (msg == null || msg.obj == null) {
				return;
			}
			if (msg.obj instanceof LocationBean) {
				LocationBean location = (LocationBean) msg.obj;
				// A fix whose isError is 0 is dropped with no request sent.
				if (location == null || location.getIsError() == 0) {
					return;
				}

				// A new uuid is made for each fix and kept in the field, so the success branch can
				// pass the same value to CallNameResult.
				uuid = Tools.T_String.getUUID();
				httpRockToRock(location.getLongitude(),
						location.getLatitude(), uuid);
				return;

			}

		}

	};
}
