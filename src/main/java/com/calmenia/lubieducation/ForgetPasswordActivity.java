/*
 * Drives a two-step password reset: the first page asks for a phone number and an SMS code, and
 * the second page, held in a locked drawer, takes the new password. Requesting a code first
 * fetches a session and a server code, keys that code with the last four characters of the
 * JSESSIONID cookie, and only then asks the server to text the phone. The shared cookie store
 * carries that session into later calls. Verifying the code opens the drawer, and submitting posts
 * the new password by phone number, or by the stored user id when opened from the home screen,
 * which goes straight to the drawer.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Acts as the click listener for all five clickable views wired up in initView.
 */
public class ForgetPasswordActivity extends Activity implements View.OnClickListener {
	// Dialog
	private Dialog mShowProgressDialog;
	/**
	 * Page name passed to the analytics agent in both onResume and onPause, so the start and end
	 * calls name the same page.
	 */
	private final String mPageName = "ForgetPasswordActivity";
	private TextView mNextPage;
	private ImageView mBack;
	private ImageView mBack1;
	private Button mGetMsg;
	private EditText mVerifyNum;
	private EditText mVerifyCode;
	/**
	 * Phone number the code was requested for in getCode; next() only accepts a number equal to
	 * this one.
	 */
	private String mNum;
	private boolean isFromHome;
	private DrawerLayout mDrawer;
	private LinearLayout mLLDrawer;
	private EditText mNewPw;
	private EditText mVerifyPw;
	private TextView mTiJiao;
	/**
	 * Phone number entered at verification time; submit() sends it as the mobile parameter when
	 * the page was not opened from home.
	 */
	private String num;
	private String forgetPwUrl = "http://203.0.113.10:8080/lbjy-project/loginValidationMobile.action";
	private String forgetPwUrl1 = "http://203.0.113.10:8080/lbjy-project/loginValidation.action";
	/**
	 * Base verification URL; next() appends its query to this field itself, so both of its
	 * callbacks put the base back to stop queries piling up.
	 */
	private String mNextUrl = "http://203.0.113.10:8080/lbjy-project/validCustomer.action";
	private String mSubmitUrl = "http://203.0.113.10:8080/lbjy-project/modifyPasswordCustomer.action";
	/**
	 * Seconds left on the resend countdown; the handler counts it from 60 down to 0 and then
	 * resets it to 60.
	 */
	private int count = 60;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pw);
		// Created once here and shown or dismissed around each request.
		mShowProgressDialog = DialogUtil.ShowProgressDialog(ForgetPasswordActivity.this);
		// 拿到Intent
		Intent intent = getIntent();
		// 从Intent中拿到Boolean值，默认值false
		isFromHome = intent.getBooleanExtra("isFromHome", false);
		// 初始化
		initView();
	}

	@Override
	protected void onResume() {
		// 友盟数据统计Resume
		MobclickAgent.onPageStart(mPageName);
		// youmeng
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 友盟数据统计Pause
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops any pending countdown tick so the handler does not touch the button after the
		// activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initView() {
		// 第一页 忘记密码
		// 返回
		mBack = (ImageView) findViewById(R.id.iv_forgrtpw_back);
		mBack.setOnClickListener(this);
		// 下一页
		mNextPage = (TextView) findViewById(R.id.tv_forget_next);
		mNextPage.setOnClickListener(this);
		// 验证手机号
		mVerifyNum = (EditText) findViewById(R.id.et_verify_phonenum);
		// 验证码
		mVerifyCode = (EditText) findViewById(R.id.et_forget_code);
		// 获取验证码
		mGetMsg = (Button) findViewById(R.id.btn_get_msg);
		mGetMsg.setOnClickListener(this);
		// 第二页 设置密码
		mDrawer = (DrawerLayout) findViewById(R.id.forgetpassword_drawerLayout);
		// Locked closed so the password page cannot be swiped open; it only opens through the
		// openDrawer calls in code.
		mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// A transparent scrim keeps the first page undimmed behind the drawer.
		mDrawer.setScrimColor(Color.TRANSPARENT);
		// 主界面布局
		mLLDrawer = (LinearLayout) findViewById(R.id.ll_drawer);
		// 返回
		mBack1 = (ImageView) findViewById(R.id.iv_forgrtpw_back1);
		mBack1.setOnClickListener(this);
		// 提交
		mTiJiao = (TextView) findViewById(R.id.tv_forget_next1);
		mTiJiao.setOnClickListener(this);
		// 新密码
		mNewPw = (EditText) findViewById(R.id.et_forget_new_pw);
		// 验证密码
		mVerifyPw = (EditText) findViewById(R.id.et_forget_verify_pw);

		// 在侧边栏父布局后面进行
		if (isFromHome) {
			// Coming from home, the phone check is skipped and the password page shows at once.
			mDrawer.openDrawer(mLLDrawer);
		} else {
			mDrawer.closeDrawer(mLLDrawer);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_forgrtpw_back:// 第一页返回
			finish();
			break;
		case R.id.tv_forget_next:// 第一页提交
			next();
			break;
		case R.id.btn_get_msg:// 短信验证码发送按钮
			getFirstCode();
			break;
		case R.id.iv_forgrtpw_back1:// 第二页返回
			if (isFromHome) {// 如果是从首页过来的，点击后关闭这个页面
				finish();
			}else{
				mDrawer.closeDrawer(mLLDrawer);
			}
			break;
		case R.id.tv_forget_next1:// 第二页提交
			submit();
			break;

		default:
			break;
		}
	}

	private void submit() {
		String newPw = mNewPw.getText().toString().trim();
		String verifyPw = mVerifyPw.getText().toString().trim();

		final String phoneNum = num;
		// Both fields must be non-empty and the new password exactly six characters after
		// trimming; for example, "12345" fails here before the two entries are compared.
		if (!TextUtils.isEmpty(newPw) && !TextUtils.isEmpty(verifyPw) && newPw.length() == 6) {
			if (newPw.equals(verifyPw)) {

				mShowProgressDialog.show();
				HttpUtils httpUtils = new HttpUtils();
				RequestParams requestParams = new RequestParams();
				// From home, the account is named by the saved user id; otherwise it is named by
				// the phone number checked in next().
				if (isFromHome) {
					requestParams.addBodyParameter("userId", SharePreferenceUtils.getUserId(getApplicationContext()));
				} else {
					requestParams.addBodyParameter("mobile", phoneNum);
				}
				requestParams.addBodyParameter("password", newPw);
				httpUtils.send(HttpRequest.HttpMethod.POST, mSubmitUrl, requestParams, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						ShareBean submitInfo = gson.fromJson(responseInfo.result, ShareBean.class);
						// The server reports success with "1"; any other value shows the server's
						// own msg text instead.
						if ("1".equals(submitInfo.success)) {
							Toast.makeText(BaseApplication.getContext(), "密码设置成功！", Toast.LENGTH_SHORT).show();
							if (isFromHome) {
								// 发广播刷新列表
								Intent intent = new Intent();
								intent.setAction("refresh_course_receiver");
								sendBroadcast(intent);
							}
							finish();
						} else {
							Toast.makeText(BaseApplication.getContext(), submitInfo.msg, Toast.LENGTH_SHORT).show();
						}
						mShowProgressDialog.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mShowProgressDialog.dismiss();
						Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
					}
				});
				// 开始请求网络，设置用户新密码，以后根据用户信息访问数据
			} else {
				Toast.makeText(BaseApplication.getContext(), "两次输入密码不同！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(BaseApplication.getContext(), "密码长度为6并且不能为空！", Toast.LENGTH_SHORT).show();
		}
	}

	private void next() {
		// 输入手机号和验证码
		num = mVerifyNum.getText().toString().trim();
		String code = mVerifyCode.getText().toString().trim();
		if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(code)) {
			// The number must match the one the code was sent to, so a code cannot be checked
			// against a different phone.
			if (num.equals(mNum)) {
				mShowProgressDialog.show();
				// 短信验证码加密
				List<Cookie> cookies = MyCookieStore.cookieStore.getCookies();
				String sessionId = null;
				for (int i = 0; i < cookies.size(); i++) {
					if ("JSESSIONID".equals(cookies.get(i).getName())) {
						sessionId = cookies.get(i).getValue();
						break;
					}
				}
				// The key is the last four characters of the session id; for example, an id ending
				// in "A1B2" gives the key "A1B2".
				String xorKey = (String) sessionId.subSequence(sessionId.length() - 4, sessionId.length());
				String encode = XORCode.encode(code, xorKey);

				// Appended to the field, not to a local copy; the callbacks below restore the base
				// URL.
				mNextUrl = mNextUrl + "?mobile=" + num + "&validate_code=" + encode + "&action=20";// 将短信验证码传递给后台
				CLLog.is("==next==code==");
				final HttpUtils httpUtils = new HttpUtils();
				// A cache expiry of zero makes each GET reach the server instead of reusing an
				// earlier reply for the same URL.
				httpUtils.configCurrentHttpCacheExpiry(0);
				// Sharing the cookie store sends the same session the code was requested under.
				httpUtils.configCookieStore(MyCookieStore.cookieStore);
				httpUtils.send(HttpRequest.HttpMethod.GET, mNextUrl, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mNextUrl = "http://203.0.113.10:8080/lbjy-project/validCustomer.action";
						CLLog.is("==getcode==result==" + responseInfo.result);
						Gson gson = new Gson();
						ShareBean nextInfo = gson.fromJson(responseInfo.result, ShareBean.class);
						// success "0" with msg "30" means an expired code, and any other "0" reply
						// is shown as a wrong code; any non-"0" reply opens the password page.
						if ("0".equals(nextInfo.success)) {
							if ("30".equals(nextInfo.msg)) {
								Toast.makeText(BaseApplication.getContext(), "验证码失效！", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(BaseApplication.getContext(), "验证码错误！", Toast.LENGTH_SHORT).show();
							}
						} else {
							mDrawer.openDrawer(mLLDrawer);
						}
						mShowProgressDialog.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mShowProgressDialog.dismiss();
						mNextUrl = "http://203.0.113.10:8080/lbjy-project/validCustomer.action";
						Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				Toast.makeText(BaseApplication.getContext(), "手机号有误！", Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(BaseApplication.getContext(), "手机号和验证码不能为空！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 输入手机号，获取验证码
	 */
	private void getCode(final String code) {
		// Stored so next() can later insist on the same number.
		mNum = mVerifyNum.getText().toString().trim();
		if (RexUtils.checkPhoneNum(mNum)) {
			// 1.获取验证码
			// 获取验证码并通过短信通知用户--必须有手机号和服务器对应的验证码
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCookieStore(MyCookieStore.cookieStore);
			httpUtils.configCurrentHttpCacheExpiry(0);
			// The keyed server code goes along with the phone number, under the session kept in
			// the shared cookie store.
			String url = forgetPwUrl + "?mobile=" + mNum + "&validate_code_show=" + code;
			httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					forgetPwUrl = "http://203.0.113.10:8080/lbjy-project/loginValidationMobile.action";
					CLLog.is("==getcode==result==" + responseInfo.result);
					Gson gson = new Gson();
					CodeInfo codeInfo = gson.fromJson(responseInfo.result, CodeInfo.class);
					CLLog.is("---codeInfo---" + responseInfo.result);
					if ("1".equals(codeInfo.success)) {
						CLLog.is("---codeInfo.validate_code---");
						Toast.makeText(BaseApplication.getContext(), "短信发送成功，请稍后...", Toast.LENGTH_SHORT).show();
						// Removing pending ticks first keeps only one countdown running if a code
						// is requested again.
						mHandler.removeMessages(1);
						mHandler.sendEmptyMessage(1);
					} else {
						Toast.makeText(BaseApplication.getContext(), "短信发送失败，请稍后重试！", Toast.LENGTH_SHORT).show();
						// Makes sure the button can be pressed again, since no countdown was
						// started.
						mGetMsg.setClickable(true);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					forgetPwUrl = "http://203.0.113.10:8080/lbjy-project/loginValidationMobile.action";
					Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
				}
			});

		} else {
			Toast.makeText(getApplicationContext(), "手机号码有误！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs the resend countdown: each message 1 shows the seconds left, disables the button and
	 * schedules the next tick one second later. Starting at 60, it shows 60s down to 0s; the
	 * following tick finds count at -1, resets it to 60, restores the label and re-enables the
	 * button, about 61 seconds in all.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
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
	/**
	 * First half of a code request: a fresh client fetches the session and the server's code, and
	 * its cookie store becomes the shared one that later calls reuse.
	 */
	private void getFirstCode() {
		final HttpUtils homeHttpUtils = new HttpUtils();
		homeHttpUtils.configCurrentHttpCacheExpiry(0);
		homeHttpUtils.send(HttpRequest.HttpMethod.GET, forgetPwUrl1, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				DefaultHttpClient dh = (DefaultHttpClient) homeHttpUtils.getHttpClient();
				// Replaces the shared store, so each press of the button starts a new session and
				// a new key.
				MyCookieStore.cookieStore = dh.getCookieStore();//保存获取的cookie

				List<Cookie> cookies = MyCookieStore.cookieStore.getCookies();
				String sessionId = null;
				for (int i = 0; i < cookies.size(); i++) {
					if ("JSESSIONID".equals(cookies.get(i).getName())) {
						sessionId = cookies.get(i).getValue();
						break;
					}
				}
				String xorKey = (String) sessionId.subSequence(sessionId.length() - 4, sessionId.length());

				// 解析验证码
				Gson gson = new Gson();
				CodeInfo codeInfo = gson.fromJson(responseInfo.result, CodeInfo.class);
				// The server's code is run through the same encode routine with the session key,
				// and the result is handed to getCode.
				String decode = XORCode.encode(codeInfo.validate_code, xorKey);


				getCode(decode);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Touches that reach the activity, meaning no child view consumed them, hide the soft keyboard
	 * of the focused field before normal handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			im.hideSoftInputFromWindow(focus.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}
}
