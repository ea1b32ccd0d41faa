/*
 * Drives the first step of phone registration: a get-code tap fetches a session and a value from
 * the server, a second request asks for an SMS code for the entered number, and a next tap submits
 * the number with the typed code. getFirstCode stores the session cookies in the shared
 * MyCookieStore.cookieStore, and getCode and nextPage reuse them, so a code must be requested
 * before next can succeed. Each code sent to the server is passed through XORCode.encode keyed on
 * the last four characters of the JSESSIONID cookie. A Handler loop counts the get-code button
 * down, and the agreement tick gates the next button.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.bean.CodeInfo;
import com.calmenia.lubieducation.bean.MyCookieStore;
import com.calmenia.lubieducation.bean.ShareBean;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.RexUtils;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.XORCode;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 手机注册的第一步，请求验证码的Activity。
 * 
 * 
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	// 手机号输入框
	private EditText mPhoneNum;
	// 验证码输入框
	private EditText mCode;
	// 获取验证码按钮
	private Button mGetCodeBtn;
	// 下一步按钮
	private Button mNextBtn;
	// 同意使用协议
	private TextView mAgreement;
	// 同意使用协议的勾
	private ImageView mAgreementPic;
	/**
	 * Starts true, so the tick shows as agreed and the next button is active at first; each tap on
	 * the tick image flips it.
	 */
	private boolean isReadAgree = true;
	/**
	 * Base address for the next-step check; nextPage appends its query to this field itself, so
	 * both of its callbacks put the base address back before another attempt.
	 */
	private String mNextUrl = "http://203.0.113.10:8080/lbjy-project/validCustomer.action";

	// 加载窗口
	private Dialog mShowProgressDialog;

	/**
	 * Address for the SMS request; getCode builds its query in a local string, so this field keeps
	 * the base address.
	 */
	private String mRegisterUrl = "http://203.0.113.10:8080/lbjy-project/loginValidationMobile.action";
	/**
	 * Address of the first request, sent without the shared cookie store; the cookies that come
	 * back with it become the session for the later calls.
	 */
	private String mRegisterUrl1 = "http://203.0.113.10:8080/lbjy-project/loginValidation.action";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Built once here and then shown or dismissed around each next-step request.
		mShowProgressDialog = DialogUtil.ShowProgressDialog(this);
		initView();
	}

	private final String mPageName = "RegisterActivity";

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
	protected void onDestroy() {
		// Drops any pending countdown message, so the one-second loop stops and no longer touches
		// the button after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private TextView mTvBackToLogin;

	private void initView() {
		mPhoneNum = (EditText) findViewById(R.id.et_phonenum);
		mCode = (EditText) findViewById(R.id.et_code);
		mGetCodeBtn = (Button) findViewById(R.id.btn_getcode);
		mGetCodeBtn.setOnClickListener(RegisterActivity.this);
		mNextBtn = (Button) findViewById(R.id.btn_next);
		mNextBtn.setOnClickListener(RegisterActivity.this);
		mAgreement = (TextView) findViewById(R.id.tv_use_agreement);
		mAgreement.setOnClickListener(RegisterActivity.this);
		mAgreementPic = (ImageView) findViewById(R.id.iv_use_agreement);
		mAgreementPic.setOnClickListener(RegisterActivity.this);
		if(isReadAgree){
			mAgreementPic.setImageResource(R.drawable.icon_agree);
		}
		else{
			mAgreementPic.setImageResource(R.drawable.icon_disagree);
		}
		mTvBackToLogin = (TextView) findViewById(R.id.tv_back_to_login);
		mTvBackToLogin.getPaint().setFlags((Paint.UNDERLINE_TEXT_FLAG)); //下划线
		mTvBackToLogin.getPaint().setAntiAlias(true);//抗锯齿
		mTvBackToLogin.setOnClickListener(RegisterActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getcode:
			getFirstCode();
			break;
		case R.id.btn_next:
			nextPage();
			break;
		case R.id.iv_use_agreement:
			// Unticking greys the next button and makes it unclickable, so nextPage can't run
			// until the tick is set again; ticking restores the selector background and white
			// text.
			if (!isReadAgree) {
				mAgreementPic.setImageResource(R.drawable.icon_agree);
				mNextBtn.setBackgroundResource(R.drawable.login_selector);
				mNextBtn.setTextColor(Color.WHITE);
				mNextBtn.setClickable(true);
				isReadAgree = true;
			} else {
				mAgreementPic.setImageResource(R.drawable.icon_disagree);
				mNextBtn.setBackgroundResource(R.drawable.icon_login_bg_not_sel);
				mNextBtn.setTextColor(Color.parseColor("#FF6633"));
				mNextBtn.setClickable(false);
				isReadAgree = false;
			}
			break;
		case R.id.tv_use_agreement:
			startActivity(new Intent(this, UseAgreementActivity.class));
			break;
		case R.id.tv_back_to_login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		default:
			break;
		}

	}

	/**
	 * 点下一步执行的方法。
	 */
	private void nextPage() {
		String phoneNum = mPhoneNum.getText().toString().trim();
		String code = mCode.getText().toString().trim();
		// Both fields are trimmed first, so input made only of spaces counts as empty.
		if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(code)) {
			Toast.makeText(BaseApplication.getContext(), "手机号和验证码不能为空！",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// mNum is the number getCode last read, so the code is only checked for the number it was
		// requested for; a changed number, or no request yet while mNum is null, gives the
		// wrong-number toast.
		if (phoneNum.equals(mNum)) {
			mShowProgressDialog.show();
			List<org.apache.http.cookie.Cookie> cookies = MyCookieStore.cookieStore
					.getCookies();
			String sessionId = null;
			// Takes the value of the first cookie named JSESSIONID from the store that
			// getFirstCode filled.
			for (int i = 0; i < cookies.size(); i++) {
				if ("JSESSIONID".equals(cookies.get(i).getName())) {
					sessionId = cookies.get(i).getValue();
					break;
				}
			}
			// The key is the last four characters of the session id, the same key getFirstCode
			// used; for example a value ABCD1234 gives the key 1234.
			String xorKey = (String) sessionId.subSequence(sessionId.length() - 4, sessionId.length());
			String encode = XORCode.encode(code, xorKey);
			// For a typed code and number the request ends in
			// ?mobile=<number>&validate_code=<encoded code>&action=10.
			mNextUrl += "?mobile=" + phoneNum + "&validate_code=" + encode
					+ "&action=10";
			HttpUtils httpUtils2 = new HttpUtils();
			// 关键处！保持Cookies一致
			httpUtils2.configCookieStore(MyCookieStore.cookieStore);
			// Expiry 0 keeps xUtils from answering this GET from its response cache, so each tap
			// reaches the server.
			httpUtils2.configCurrentHttpCacheExpiry(0);
			httpUtils2.send(HttpRequest.HttpMethod.GET, mNextUrl,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// 将地址初始化，以清除参数
							mNextUrl = "http://203.0.113.10:8080/lbjy-project/validCustomer.action";
							Gson gson = new Gson();
							ShareBean nextInfo = gson.fromJson(
									responseInfo.result, ShareBean.class);
							// 验证失败
							if ("0".equals(nextInfo.success)) {
								// Failure codes 30, 40 and 50 each map to one toast below; any
								// other code with success 0 shows nothing and only closes the
								// dialog.
								if ("30".equals(nextInfo.msg)) {
									Toast.makeText(BaseApplication.getContext(), "验证码失效！",
											Toast.LENGTH_SHORT).show();
								} else if ("40".equals(nextInfo.msg)) {
									Toast.makeText(BaseApplication.getContext(), "验证码错误！",
											Toast.LENGTH_SHORT).show();
								} else if ("50".equals(nextInfo.msg)) {
									Toast.makeText(BaseApplication.getContext(),
											"电话号码已经注册！", Toast.LENGTH_SHORT)
											.show();
								}
							}
							// 验证成功
							else {
								// On success the number is saved under the key mobile before
								// GetSimpleDataActivity starts; this activity is not finished.
								SharePreferenceUtils.putString(RegisterActivity.this,
										"mobile", phoneNum);
								startActivity(new Intent(RegisterActivity.this,
										GetSimpleDataActivity.class));
							}
							// Reached on both branches, so the dialog closes whether or not the
							// check passed.
							mShowProgressDialog.dismiss();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							mShowProgressDialog.dismiss();
							mNextUrl = "http://203.0.113.10:8080/lbjy-project/validCustomer.action";
							Toast.makeText(BaseApplication.getContext(), R.string.system_network_error,
									Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			Toast.makeText(BaseApplication.getContext(), "手机号有误！", Toast.LENGTH_SHORT)
					.show();
		}

	}

	private String mNum;

	/**
	 * 获取验证码的方法。
	 */
	private void getCode(String validateCodeShow) {
		// Stored in the field nextPage compares against before validation, so even a rejected
		// number replaces the previous one.
		mNum = mPhoneNum.getText().toString().trim();
		if (!RexUtils.checkPhoneNum(mNum)) {
			Toast.makeText(getApplicationContext(), "手机号码有误！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 使用XUtils访问网络，传进URL。
		HttpUtils httpUtils = new HttpUtils();
		// 关键处！保持Cookies一致
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.configCurrentHttpCacheExpiry(0);

		// validateCodeShow is the encoded value handed over by getFirstCode, sent back together
		// with the number.
		String registerUrl = mRegisterUrl + "?mobile=" + mNum + "&validate_code_show="
				+ validateCodeShow;
		httpUtils.send(HttpRequest.HttpMethod.GET, registerUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mRegisterUrl = "http://203.0.113.10:8080/lbjy-project/loginValidationMobile.action";
						CLLog.is("==getcode==result==" + responseInfo.result);

						Gson gson = new Gson();
						CodeInfo codeInfo = gson.fromJson(responseInfo.result,
								CodeInfo.class);
						CLLog.is("---codeInfo---" + responseInfo.result);
						if ("1".equals(codeInfo.success)) {
							Toast.makeText(BaseApplication.getContext(),
									"短信发送成功，请稍后...", Toast.LENGTH_SHORT).show();
							// Clears any countdown already queued before starting one, so repeated
							// successes don't run two one-second loops at once.
							mHandler.removeMessages(1);
							mHandler.sendEmptyMessage(1);
						} else {
							Toast.makeText(BaseApplication.getContext(),
									"短信发送失败，请稍后重试！", Toast.LENGTH_SHORT).show();
							// When the server refuses, the button is made clickable again so the
							// user can retry at once.
							mGetCodeBtn.setClickable(true);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mRegisterUrl = "http://203.0.113.10:8080/lbjy-project/loginValidationMobile.action";
						Toast.makeText(BaseApplication.getContext(), R.string.system_network_error,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void getFirstCode() {
		// A fresh HttpUtils without the shared store; it is final so the callback can read its
		// client's cookies.
		final HttpUtils homeHttpUtils = new HttpUtils();
		homeHttpUtils.configCurrentHttpCacheExpiry(0);
		homeHttpUtils.send(HttpRequest.HttpMethod.GET, mRegisterUrl1,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 保持Cookies一致
						DefaultHttpClient dh = (DefaultHttpClient) homeHttpUtils
								.getHttpClient();
						// Replaces the shared store with this client's, so getCode and nextPage
						// send the session cookie that came with this response.
						MyCookieStore.cookieStore = dh.getCookieStore();
						// 后四个字符
						List<Cookie> cookies = MyCookieStore.cookieStore
								.getCookies();
						String sessionId = null;
						for (int i = 0; i < cookies.size(); i++) {
							if ("JSESSIONID".equals(cookies.get(i).getName())) {
								sessionId = cookies.get(i).getValue();
								break;
							}
						}
						String xorKey = (String) sessionId.subSequence(sessionId.length() - 4,
								sessionId.length());
						Gson gson = new Gson();
						CodeInfo codeInfo = gson.fromJson(responseInfo.result,
								CodeInfo.class);
						// The server's validate_code is encoded with the session key and passed
						// straight to getCode, so the SMS request only starts after this one
						// succeeds.
						String decode = XORCode.encode(codeInfo.validate_code,
								xorKey);
						getCode(decode);// 调用获取验证码
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(BaseApplication.getContext(), R.string.system_network_error,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Message 1 drives the countdown: each tick shows count, disables the button, decrements count
	 * and posts itself again after 1000 ms.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 获取验证码倒计时。
			{
				// With count at 60 the label runs from 60s down to 0s over 61 ticks; at -1 count
				// goes back to 60 and the button shows its normal text and is enabled again.
				if (count >= 0) {
					mGetCodeBtn.setText(count + "s后重试");
					mGetCodeBtn.setClickable(false);
					count--;
					mHandler.sendEmptyMessageDelayed(1, 1000);
				} else {
					count = 60;
					mGetCodeBtn.setText("获取验证码");
					mHandler.removeMessages(1);
					mGetCodeBtn.setClickable(true);

				}
			}
				break;
			}
		};
	};

	/**
	 * Seconds left in the countdown; only the handler changes it.
	 */
	private int count = 60;

	// 点击空白位置 隐藏软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs for touches that no view consumed; the focus check avoids asking for a window token
		// when nothing has focus.
		if (null != this.getCurrentFocus()) {
			InputMethodManager mInputMethodManager = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

}
