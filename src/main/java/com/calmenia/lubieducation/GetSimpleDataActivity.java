/*
 * Second step of registration. It collects a 6-character password, typed twice, and the first
 * child's name, birthday and gender, then posts them together with the mobile number saved in
 * preferences by an earlier step. On success it stores the home URL, user id and current child id,
 * sets IsSkip to false, and opens MainActivity in a new task that replaces the registration
 * screens. Each failed check, and each server or network error, shows a toast and keeps the form
 * as it is.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.bean.PWLoginBean;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册第二步：设置6位密码并填写宝宝资料，注册成功后同登录一样进入主页
 */
public class GetSimpleDataActivity extends Activity implements View.OnClickListener {
	private final String mPageName = "GetSimpleDataActivity";
	/**
	 * Registration endpoint; the reply is parsed as PWLoginBean, whose CustomerDto carries the
	 * status and the new ids.
	 */
	private String registerUrl = "http://203.0.113.10:8080/lbjy-project/addCustomer.action";

	private EditText mPassword, mVerifyPassword, mName;
	private RadioButton mMale, mFemale;
	private TextView mBirthday;
	private Dialog mShowProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_simple_data);
		mShowProgressDialog = DialogUtil.ShowProgressDialog(this);
		((TextView) findViewById(R.id.tv_title)).setText("完善资料");
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_register_done).setOnClickListener(this);
		// Here the birthday hint is shown every time; BabySettingActivity shows it only once.
		findViewById(R.id.tv_birthday_hint).setVisibility(View.VISIBLE);
		mPassword = (EditText) findViewById(R.id.et_register_pw);
		mVerifyPassword = (EditText) findViewById(R.id.et_register_verify_pw);
		mName = (EditText) findViewById(R.id.et_baby_name);
		mMale = (RadioButton) findViewById(R.id.rb_baby_male);
		mFemale = (RadioButton) findViewById(R.id.rb_baby_female);
		mBirthday = (TextView) findViewById(R.id.tv_baby_birthday);
		mBirthday.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_baby_birthday:
			// Reuses the shared date picker, so the birthday is written in the same yyyy-MM-dd
			// text that BabySettingActivity sends.
			BabySettingActivity.showDatePicker(this, mBirthday);
			break;
		case R.id.btn_register_done:
			register();
			break;
		default:
			break;
		}
	}

	private void register() {
		String password = mPassword.getText().toString().trim();
		String verify = mVerifyPassword.getText().toString().trim();
		String name = mName.getText().toString().trim();
		String birthday = mBirthday.getText().toString().trim();
		// Length must be exactly 6 after trimming; empty input fails this check too, before the
		// match check runs.
		if (password.length() != 6) {
			Toast.makeText(getApplicationContext(), "密码长度为6并且不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Both entries are compared after trimming, so surrounding spaces do not cause a mismatch.
		if (!password.equals(verify)) {
			Toast.makeText(getApplicationContext(), "两次输入密码不同！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(birthday) || (!mMale.isChecked() && !mFemale.isChecked())) {
			Toast.makeText(getApplicationContext(), "请填写宝宝的姓名、生日和性别！", Toast.LENGTH_SHORT).show();
			return;
		}
		mShowProgressDialog.show();
		RequestParams params = new RequestParams();
		// The mobile number comes from preferences with a null default, rather than from a field
		// on this screen.
		params.addBodyParameter("mobile", SharePreferenceUtils.getString(getApplicationContext(), "mobile", null));
		params.addBodyParameter("password", password);
		params.addBodyParameter("name", UnicodeUtil.string2Unicode(name));
		params.addBodyParameter("gender", mMale.isChecked() ? "1" : "0");
		params.addBodyParameter("birthday", birthday);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, registerUrl, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mShowProgressDialog.dismiss();
				PWLoginBean info = new Gson().fromJson(responseInfo.result, PWLoginBean.class);
				// Only success "0" is treated as failure; any other value continues with the login
				// steps.
				if ("0".equals(info.CustomerDto.success)) {
					Toast.makeText(BaseApplication.getContext(), info.CustomerDto.msg, Toast.LENGTH_SHORT).show();
					return;
				}
				// The returned url is relative and is joined to the server prefix before being
				// saved as homeUrl.
				SharePreferenceUtils.putString(BaseApplication.getContext(), "homeUrl",
						"http://203.0.113.10:8080/lbjy-project/" + info.CustomerDto.url);
				SharePreferenceUtils.putUserId(BaseApplication.getContext(), info.CustomerDto.userId);
				SharePreferenceUtils.putNowBabyId(BaseApplication.getContext(), info.CustomerDto.childId);
				SharePreferenceUtils.putIsSkip(BaseApplication.getContext(), false);
				Intent intent = new Intent(GetSimpleDataActivity.this, MainActivity.class);
				// NEW_TASK with CLEAR_TASK empties the back stack, so pressing back in
				// MainActivity cannot return to the registration screens.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mShowProgressDialog.dismiss();
				Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
