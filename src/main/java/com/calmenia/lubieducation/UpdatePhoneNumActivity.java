/*
 * Lets the user replace the stored mobile number through an SMS verification round trip. Tapping
 * the code button runs getFirstCode, which fetches a session and a value from the server and
 * stores the session's cookies in the shared MyCookieStore.cookieStore. It XOR-encodes that value
 * with the last four characters of the JSESSIONID and hands it to getCode, which asks the server
 * to text a code to the typed number and starts a 60-second countdown on mHandler. Submit runs
 * checkCode, which encodes the typed code the same way and verifies it over the same session, and
 * only then calls send to post the number change. mNum, set in getCode, ties the number that
 * received the code to the one send accepts.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Change mobile phone
 * 
 */
public class UpdatePhoneNumActivity extends Activity implements View.OnClickListener {
	private TextView mTitle, mSubmit, mOldNum;
	private EditText mNewNum, mUpdatenumCode;
	private Dialog mShowProgressDialog;
	private Button mGetMsg;
	private ImageView mBack;
	private String userId;
	/**
	 * Current number read from preferences in onCreate; shown as the old number and sent as
	 * "mobile" in send.
	 */
	private String mobile;
	/**
	 * Number captured when a code was last requested; send rejects any other number.
	 */
	private String mNum;
	private final String mPageName = "UpdatePhoneNumActivity";

	// 更新手机号地址
	private String mUpdateNumUrl = "http://203.0.113.10:8080/lbjy-project/changeMobileCustomer.action";
	// 获取验证码地址
	private int count = 60;
	/**
	 * Called with the target number and the encoded value from getFirstCode; getCode builds its
	 * URL from this field each time.
	 */
	private String mUpdateGetCodeUrl = "http://203.0.113.10:8080/lbjy-project/loginValidationMobile.action";
	/**
	 * Requested without a cookie store, so its reply sets up a new session whose cookies
	 * getFirstCode then publishes.
	 */
	private String mUpdateGetCodeUrl1 = "http://203.0.113.10:8080/lbjy-project/loginValidation.action";

	// 校验验证码
	private String mCkeckCodeUrl = "http://203.0.113.10:8080/lbjy-project/validCustomer.action";
	/**
	 * Countdown driven by message 1. Each tick shows count, disables the button, decrements, and
	 * reposts itself after 1000 ms. Starting at 60 it shows 60s down to 0s; count then becomes -1,
	 * and the next tick resets count to 60, restores the button text and re-enables the button.
	 * The button therefore stays locked for about 61 seconds.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (count >= 0) {
					mGetMsg.setText(count + "s后重试");
					mGetMsg.setClickable(false);
					count--;
					mHandler.sendEmptyMessageDelayed(1, 1000);
				} else {
					count = 60;
					mGetMsg.setText("获取验证码");
					mHandler.removeMessages(1);
					mGetMsg.setClickable(true);
				}
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatephonenum);
		mobile = SharePreferenceUtils.getString(getApplicationContext(),
				"mobile", null);
		userId = SharePreferenceUtils.getUserId(UpdatePhoneNumActivity.this);
		CLLog.is("==mobile==:" + mobile);
		mShowProgressDialog = DialogUtil.ShowProgressDialog(this);
		initView();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText("更换手机号");
		mSubmit = (TextView) findViewById(R.id.tv_send);
		mSubmit.setVisibility(View.VISIBLE);
		mSubmit.setText("提交");
		mSubmit.setOnClickListener(this);

		mBack = (ImageView) findViewById(R.id.iv_back);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);

		mOldNum = (TextView) findViewById(R.id.tv_update_oldnum);
		mOldNum.setText(mobile);
		mNewNum = (EditText) findViewById(R.id.et_new_phonenum);
		mUpdatenumCode = (EditText) findViewById(R.id.et_updatenum_code);
		mGetMsg = (Button) findViewById(R.id.btn_get_msg);
		mGetMsg.setOnClickListener(this);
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
	protected void onDestroy() {
		// Drops any pending countdown tick so none runs against the views after the screen is
		// gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void checkCode() {
		String newNum = mNewNum.getText().toString().trim();
		String code = mUpdatenumCode.getText().toString().trim();
		if (TextUtils.isEmpty(newNum) || TextUtils.isEmpty(code)) {
			Toast.makeText(BaseApplication.getContext(), "手机号和验证码不能为空！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		mShowProgressDialog.show();
		// The session id comes from the cookies that getFirstCode stored. Without a JSESSIONID no
		// code was requested in this session, so the user is told to get a code first.
		String sessionId = null;
		if (MyCookieStore.cookieStore != null) {
			List<Cookie> cookies = MyCookieStore.cookieStore.getCookies();
			for (int i = 0; i < cookies.size(); i++) {
				if ("JSESSIONID".equals(cookies.get(i).getName())) {
					sessionId = cookies.get(i).getValue();
					break;
				}
			}
		}
		if (sessionId == null) {
			mShowProgressDialog.dismiss();
			Toast.makeText(BaseApplication.getContext(), "请先获取验证码！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The key is the last four characters of the session id; an id ending in "A1B2" gives the
		// key "A1B2". This is the same derivation getFirstCode uses, so both encodings share one
		// key per session.
		CharSequence xorKey = sessionId.subSequence(sessionId.length() - 4, sessionId.length());
		String encode = XORCode.encode(code, (String) xorKey);

		// The query is appended to the field itself, which is why both callbacks reset it to the
		// bare address; otherwise a second submit would stack a second query onto the first.
		mCkeckCodeUrl += "?mobile=" + newNum + "&validate_code=" + encode
				+ "&action=" + 30;
		CLLog.is("==next==code==" + code);
		HttpUtils httpUtils = new HttpUtils();
		// 不用缓存，立即获取数据。
		httpUtils.configCurrentHttpCacheExpiry(0);
		// Reuses the cookie store from getFirstCode so this request carries the same session the
		// code was issued under.
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.GET, mCkeckCodeUrl,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mCkeckCodeUrl = "http://203.0.113.10:8080/lbjy-project/validCustomer.action";
						CLLog.is("==getcode==result==" + responseInfo.result);
						Gson gson = new Gson();
						ShareBean nextInfo = gson.fromJson(responseInfo.result,
								ShareBean.class);
						// A success of "0" is a rejection: msg "30" selects one toast and any
						// other msg selects the other. Every other success value counts as
						// verified and moves on to send, leaving the dialog up for send to
						// dismiss.
						if ("0".equals(nextInfo.success)) {
							mShowProgressDialog.dismiss();
							if ("30".equals(nextInfo.msg)) {
								Toast.makeText(BaseApplication.getContext(),
										"验证码失效！", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(BaseApplication.getContext(),
										"验证码错误！", Toast.LENGTH_SHORT).show();
							}
						} else {
							send();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mShowProgressDialog.dismiss();
						mCkeckCodeUrl = "http://203.0.113.10:8080/lbjy-project/validCustomer.action";
						Toast.makeText(BaseApplication.getContext(),
								R.string.system_network_error,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void send() {
		String newNum = mNewNum.getText().toString().trim();
		// Re-reads the new-number field rather than trusting the one checked in checkCode; each
		// early return dismisses the dialog that checkCode showed.
		if (TextUtils.isEmpty(newNum)) {
			mShowProgressDialog.dismiss();
			Toast.makeText(getApplicationContext(), "号码不能为空！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The field must equal mNum, the number that requested the code. Requesting a code for one
		// number and then typing another before submitting is rejected here.
		if (!newNum.equals(mNum)) {
			mShowProgressDialog.dismiss();
			Toast.makeText(BaseApplication.getContext(), "手机号有误！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		// Posts the old number from preferences, the new number from the field and the user id.
		requestParams.addBodyParameter("mobile", mobile);
		requestParams.addBodyParameter("newMobile", newNum);
		requestParams.addBodyParameter("userId", userId);
		httpUtils.send(HttpRequest.HttpMethod.POST, mUpdateNumUrl, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						CLLog.is("==responseInfo==:" + responseInfo.result);
						Gson gson = new Gson();
						ShareBean nextInfo = gson.fromJson(responseInfo.result,
								ShareBean.class);
						// On success the stored "mobile" preference is overwritten with the new
						// number before the screen finishes, so later reads see the new number;
						// the dialog is dismissed after either branch.
						if ("1".equals(nextInfo.success)) {
							SharePreferenceUtils.putString(
									getApplicationContext(),
									"mobile", newNum);
							Toast.makeText(BaseApplication.getContext(),
									"手机号码更改成功！", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(BaseApplication.getContext(),
									nextInfo.msg, Toast.LENGTH_SHORT).show();

						}
						mShowProgressDialog.dismiss();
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

	@Override
	public void onClick(View v) {
		// The get-code button starts the getFirstCode then getCode chain; submit starts the
		// checkCode then send chain.
		switch (v.getId()) {
		// 发送信息
		case R.id.btn_get_msg:
			getFirstCode();
			break;
		case R.id.tv_send:
			checkCode();
			break;
		// 返回
		case R.id.iv_back:
			finish();
			break;
		}
	}

	/**
	 * 获取验证码
	 */

	private void getCode(String code) {
		// mNum is saved before validation, so even a number that RexUtils.checkPhoneNum rejects
		// replaces the previous one.
		mNum = mNewNum.getText().toString().trim();
		if (!RexUtils.checkPhoneNum(mNum)) {
			Toast.makeText(getApplicationContext(), "手机号码有误！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		// 不用缓存，立即获取数据。
		httpUtils.configCurrentHttpCacheExpiry(0);
		// code is the encoded value from getFirstCode, passed as validate_code_show alongside the
		// number.
		String getCodeUrl = mUpdateGetCodeUrl + "?mobile=" + mNum + "&validate_code_show=" + code;

		httpUtils.send(HttpRequest.HttpMethod.GET, getCodeUrl,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mUpdateGetCodeUrl = "http://203.0.113.10:8080/lbjy-project/loginValidationMobile.action";
						CLLog.is("==getcode==result==" + responseInfo.result);
						Gson gson = new Gson();
						CodeInfo codeInfo = gson.fromJson(responseInfo.result,
								CodeInfo.class);
						CLLog.is("---codeInfo---" + responseInfo.result);
						if ("1".equals(codeInfo.success)) {
							Toast.makeText(BaseApplication.getContext(),
									"短信发送成功，请稍后...", Toast.LENGTH_SHORT).show();
							// Removing pending ticks before sending a fresh one keeps a single
							// countdown running, even if a second code request succeeds
							// mid-countdown.
							mHandler.removeMessages(1);
							mHandler.sendEmptyMessage(1);
						} else {
							Toast.makeText(BaseApplication.getContext(),
									"短信发送失败，请稍后重试！", Toast.LENGTH_SHORT).show();
							// Only this branch re-enables the button; onFailure leaves its
							// clickable state as it was.
							mGetMsg.setClickable(true);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mUpdateGetCodeUrl = "http://203.0.113.10:8080/lbjy-project/loginValidationMobile.action";
						Toast.makeText(BaseApplication.getContext(),
								R.string.system_network_error,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 获取初始的cookies
	 */
	private void getFirstCode() {
		// Final so that the success callback can read this client's cookie store after the request
		// completes.
		final HttpUtils homeHttpUtils = new HttpUtils();
		// 不用缓存，立即获取数据。
		homeHttpUtils.configCurrentHttpCacheExpiry(0);
		homeHttpUtils.send(HttpRequest.HttpMethod.GET, mUpdateGetCodeUrl1,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						DefaultHttpClient dh = (DefaultHttpClient) homeHttpUtils
								.getHttpClient();
						// Publishing this client's store into the static MyCookieStore.cookieStore
						// is what lets getCode and checkCode send the same session with their
						// requests.
						MyCookieStore.cookieStore = dh.getCookieStore();

						List<Cookie> cookies = MyCookieStore.cookieStore
								.getCookies();
						String sessionId = null;
						for (int i = 0; i < cookies.size(); i++) {
							if ("JSESSIONID".equals(cookies.get(i).getName())) {
								sessionId = cookies.get(i).getValue();
								break;
							}
						}
						CharSequence xorKey = sessionId.subSequence(sessionId.length() - 4,
								sessionId.length());
						Gson gson = new Gson();
						CodeInfo codeInfo = gson.fromJson(responseInfo.result,
								CodeInfo.class);
						// The server's validate_code is XOR-encoded with the session's last four
						// characters, the same key checkCode uses, and the result is what getCode
						// sends.
						String decode = XORCode.encode(codeInfo.validate_code,
								(String) xorKey);
						getCode(decode);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(BaseApplication.getContext(),
								R.string.system_network_error,
								Toast.LENGTH_SHORT).show();
					}
				});

	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

}
