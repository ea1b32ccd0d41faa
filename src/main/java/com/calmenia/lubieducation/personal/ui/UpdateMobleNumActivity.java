/*
 * Lets the signed-in user move their account to a new phone number, in two server round trips that
 * must happen in order. Typing a valid number enables the code button, and tapping it sends
 * request 67 with the number saved in callnum. A successful reply stores the returned Verification
 * and starts a 60-second countdown on the button. Submitting then checks that the field still
 * holds callnum and that the password matches the locally stored one, and sends request 170 with
 * the code and the Verification's encrypted string. callBackSwitch routes both replies by key, and
 * success on 170 clears the stored number and returns to login.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.login.bean.User;
import com.calmenia.lubieducation.login.bean.Verification;
import com.calmenia.lubieducation.login.ui.LoginActivity;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改手机号
 * 
 */
public class UpdateMobleNumActivity extends BaseActivity implements
		View.OnClickListener {
	private Button butt_obtain_gettesting_num;
	private EditText edit_new_call_num;
	private EditText edit_input_testing_num;
	private EditText edit_user_login_paw;
	/**
	 * The number the last code request was sent for; submit compares the field against it, so
	 * changing the number after requesting a code blocks submission until a new code is requested.
	 */
	private String callnum;
	private DbUtils mDbUtils;
	private ImageView img_back;
	private TextView tv_back_hiti;
	private TextView tv_titleName;
	private TextView tv_titleComplete;
	/**
	 * Seconds left on the resend countdown, decremented by the background thread and read by
	 * posted UI runnables.
	 */
	private int countdown;
	/**
	 * Generation counter bumped by each getCode call, so a countdown thread from an earlier
	 * request sees a mismatch and stops instead of ticking alongside the new one.
	 */
	private int countdownGen;
	/**
	 * Set only by a successful key-67 reply; httpupdatecallnum refuses to send until it is
	 * non-null, because the update needs its encrypted string.
	 */
	private Verification mVerification;
	private TextView txt_old_phone_num; // 已绑定的手机号
	private boolean flag = false;
	/**
	 * Created on the main thread, so runnables posted from the countdown thread touch the button
	 * on the UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_update_mobile_num);
		mDbUtils = DB.getDbUtils(0);
		initview();
	}

	public void initview() {
		butt_obtain_gettesting_num = (Button) findViewById(R.id.butt_obtain_gettesting_num);
		edit_new_call_num = (EditText) findViewById(R.id.edit_new_call_num);
		edit_input_testing_num = (EditText) findViewById(R.id.edit_input_testing_num);
		edit_user_login_paw = (EditText) findViewById(R.id.edit_user_login_paw);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_back_hiti = (TextView) findViewById(R.id.tv_back_hiti);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		txt_old_phone_num = (TextView) findViewById(R.id.txt_old_phone_num);
		tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleComplete.setText("提交");
		tv_titleName.setText("修改手机号");
		String phonenum = ThinkCooApp.mUserBean.getTelephonenum();
		String phone = "";
		// The stored number may be plain digits or Base64 text: a value the numeric pattern
		// accepts is shown as it is, and anything else is Base64-decoded before display.
		if (!isNumericzidai(phonenum)) {
			phone = new String(Base64.decode(
					ThinkCooApp.mUserBean.getTelephonenum(), Base64.DEFAULT));
		} else {
			phone = phonenum;
		}
		txt_old_phone_num.setText("已绑定的手机号为" + phone);
		butt_obtain_gettesting_num.setOnClickListener(this);
		tv_back_hiti.setOnClickListener(this);
		tv_titleComplete.setOnClickListener(this);

		tv_back_hiti.setVisibility(View.VISIBLE);

		img_back.setVisibility(View.GONE);

		edit_user_login_paw
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		Editable etext = edit_user_login_paw.getText();

		Selection.setSelection(etext, etext.length());
		butt_obtain_gettesting_num
				.setBackgroundResource(R.drawable.button_getchecknumber);
		// The code button starts disabled; only the text watcher below enables it, once the field
		// holds a number that Tools.T_String.isPhoneNum accepts.
		butt_obtain_gettesting_num.setClickable(false);
		edit_new_call_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (Tools.T_String.isPhoneNum(edit_new_call_num.getText().toString()
						.trim())) {
					butt_obtain_gettesting_num.setClickable(true);
					butt_obtain_gettesting_num
							.setBackgroundResource(R.drawable.ac_shape_but_bule);

				} else {
					// An invalid entry disables the button and shows the format toast only at
					// exactly 11 characters; at any other length the button keeps whatever state
					// it already had.
					if (edit_new_call_num.getText().toString().trim().length() == 11) {
						butt_obtain_gettesting_num.setClickable(false);
						butt_obtain_gettesting_num
								.setBackgroundResource(R.drawable.button_getchecknumber);
						Toast.makeText(UpdateMobleNumActivity.this,
								R.string.personal_no_geshi_pasw,
								Toast.LENGTH_SHORT).show();

					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.butt_obtain_gettesting_num:
			callnum = edit_new_call_num.getText().toString().trim();
			if (!TextUtils.isEmpty(callnum)) {
				if (!Tools.T_String.isPhoneNum(callnum)) {
					Toast.makeText(this, R.string.personal_no_geshi_pasw,
							Toast.LENGTH_SHORT).show();
					return;
				}
				// This repeats the two checks just above, so reaching it always leads to the
				// request; "1" is passed as isValidate.
				if (!TextUtils.isEmpty(callnum)
						&& Tools.T_String.isPhoneNum(callnum)) {
					httpAppGetCode("1");
				}
			} else {
				Toast.makeText(this, R.string.personal_no_haoma,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_back_hiti:
			Intent intent = new Intent(this, HomeActivity.class);
			// Clears the flag so the personal page reloads, then returns to HomeActivity with the
			// "MY" extra and finishes this screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			ThinkCooApp.isRefreshPersonal = true;
			intent.putExtra("MY", true);
			startActivity(intent);
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.tv_titleComplete:
			String newnum = edit_new_call_num.getText().toString().trim();
			String login_password = edit_user_login_paw.getText().toString()
					.trim();
			// Submit needs a code to have been requested (callnum set) for the very number now in
			// the field, and a non-empty password. For example, requesting a code for one number
			// and then editing the field makes callnum differ from newnum and shows this toast.
			if (TextUtils.isEmpty(callnum) || !callnum.equals(newnum)
					|| TextUtils.isEmpty(login_password)) {

				Toast.makeText(mContext, R.string.personal_no_haoma_pasw,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (Tools.T_String.isPhoneNum(callnum)) {
				if (callnum.equals(newnum)) {
					// The first User row holds the saved login; both its password and its phone
					// number are stored Base64-encoded and are decoded here for comparison and for
					// the oldUserName parameter.
					User user = (User) mDbUtils.findFirst(Selector.from(User.class));
					String user_pas = new String(Base64.decode(
							user.getPassword(), Base64.DEFAULT));
					String telephonenum = new String(Base64.decode(
							user.getTelephonenum(), Base64.DEFAULT));
					if (user_pas.equals(login_password)) {
						httpupdatecallnum(telephonenum);
					} else {
						Toast.makeText(mContext, R.string.personal_cuowu_pasw,
								Toast.LENGTH_SHORT).show();
					}
				}

			} else {
				Toast.makeText(mContext, R.string.personal_no_geshi_pasw,
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}

	private void getCode() {
		flag = true;
		// Each call resets the countdown to 60 and starts a fresh generation under the same lock
		// the thread uses, so an older thread breaks on its next tick.
		if (flag) {
			synchronized (this) {
				countdown = 60;
				countdownGen++;
			}
			final int gen = countdownGen;
			butt_obtain_gettesting_num.setClickable(false);
			butt_obtain_gettesting_num.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.ac_shape_but_gray));
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Each tick decrements and then posts, so the first label shows 59. After the
					// tick that reaches 0 the button turns blue, reads "重新发送" and becomes
					// clickable again. One more tick drops the count to -1 and ends the loop.
					while (countdown >= 0) {
						synchronized (UpdateMobleNumActivity.this) {
							if (gen != countdownGen) {
								break;
							}
							countdown--;
						}
						handler.post(new Runnable() {

							@Override
							public void run() {
								// update ui
								butt_obtain_gettesting_num.setText(countdown
										+ "秒后重新获取");
								// The runnable reads countdown when it runs, not when it was
								// posted, so the label shows the latest value.
								if (countdown <= 0) {
									butt_obtain_gettesting_num
											.setBackgroundDrawable(getResources()
													.getDrawable(
															R.drawable.ac_shape_but_bule));
									butt_obtain_gettesting_num
											.setText("重新发送");
									butt_obtain_gettesting_num
											.setClickable(true);

								}
							}
						});
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}

	}

	// 修改手机号
	private void httpupdatecallnum(String oldcall) {
		if (mVerification == null) {
			Toast.makeText(mContext, "请先获取验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("oldUserName", oldcall);
		map.put("newUserName", callnum);
		map.put("checkCode", edit_input_testing_num.getText().toString());
		// The cert comes from the key-67 reply, so it is tied to the number the code was requested
		// for.
		map.put("cert", mVerification.getEncryptStr());
		String url = Constant.URL.SERVER_LOGINURL + "updatenoteusername.json";

		TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
		};
		// Key 170 is what callBackSwitch matches to handle this reply.
		RequestNetBean requestNetBean = new RequestNetBean(this, url, map,
				170, true,
				1, type, UpdateMobleNumActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	// 验证码
	private void httpAppGetCode(String isValidate) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("phoneNumber", callnum);
		map.put("isValidate", isValidate);
		map.put("moduleType", "1");
		String url = Constant.URL.SERVER_LOGINURL + "appgetcode.json";
		TypeToken<BaseResponse<Verification>> type = new TypeToken<BaseResponse<Verification>>() {
		};
		// Key 67 routes the reply to the verification branch of callBackSwitch.
		RequestNetBean requestNetBean = new RequestNetBean(this, url, map,
				67, true, 1,
				type, UpdateMobleNumActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> rs) {
		switch (rs.getKey()) {
		case 67:
			int status = rs.getStatus();
			if (1 == status) {
				if (rs.getData() != null) {
					// The countdown starts only once the server has returned verification data; a
					// status-1 reply with null data leaves the button as it was.
					mVerification = (Verification) rs.getData();
					mVerification.setPhoneNumber(callnum);
					getCode();
				}

			} else if (0 == status) {
				WidgetTools.WT_Toast.showToast(mContext, rs.getMsg(), Toast.LENGTH_SHORT);
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, rs.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, rs.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case 170:
			int status1 = rs.getStatus();
			if (status1 == 0) {
				WidgetTools.WT_Toast.showToast(mContext, rs.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status1) {
				// After a successful change, the local User row's telephonenum is blanked. Every
				// activity is finished and login is started, so the user signs in again under the
				// new number.
				Table table = Table.get(User.class);
				mDbUtils.execNonQuery("update " + table.getTableName()
						+ " set telephonenum = '' where userId = '"
						+ ThinkCooApp.mUserBean.getUserId() + "'");
				AppActivityManager.getAppActivityManager().finishAllActivity();
				Tools.T_Intent.startActivity(mContext, LoginActivity.class, null);
			} else if (-1 == status1) {
				WidgetTools.WT_Toast.showToast(mContext, rs.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status1) {
				WidgetTools.WT_Toast.showToast(mContext, rs.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	// 正则表达式验证 是否是数字
	private static boolean isNumericzidai(String str) {
		// Accepts an optional minus sign, digits, and an optional decimal part. For example,
		// "12345" and "-12.5" match, while "abc=" does not.
		Pattern pattern = Pattern.compile("-?[0-9]+\\.?[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}
}
