/*
 * Runs a login screen with two panels, one for password login and one for SMS-code login, plus
 * buttons that skip login or open registration. Password login POSTs the mobile number and
 * password, and on an "old" user reply it stores the user id, child id and home URL in preferences
 * before opening MainActivity. Code login is a chain. getFirstCode fetches a code and a session
 * cookie and shares the cookie store through MyCookieStore. It XOR-encodes the code with the last
 * four characters of JSESSIONID and hands the result to getCode, which asks for an SMS and starts
 * the button countdown. codeLogin then needs that same number and cookie store, so getFirstCode
 * and getCode must run first.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.bean.CodeInfo;
import com.calmenia.lubieducation.bean.LoginInfo;
import com.calmenia.lubieducation.bean.MyCookieStore;
import com.calmenia.lubieducation.bean.PWLoginBean;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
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

public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * Passed to the analytics page start and end calls in onResume and onPause so the two calls
     * carry the same page name.
     */
    private final String mPageName = "LoginActivity";
    private Button mCodeLoginBtn, mCodeRegister, mRegister, mLogin, mSkip, mGetCode, mCodeSkip;
    private EditText phoneNum, mPassword, code, CodePhoneNum;
    private LinearLayout mCodeLoginLayout, mPwLoginLayout, mCodeLogin, mPwLogin;
    private TextView mForgetPw;
    private Gson gson;
    private RelativeLayout mSkipLayout, mCodeSkipLayout;
    /**
     * Target of the password login POST; unlike codeLoginUrl it is never modified.
     */
    private String loginUrl = "http://203.0.113.10:8080/lbjy-project/loginerByPassword.action";
    /**
     * getCode builds its request URL in a local variable from this base, and both of its callbacks
     * reassign the same base value here.
     */
    private String codeUrl = "http://203.0.113.10:8080/lbjy-project/loginValidationMobile.action";
    /**
     * Fetched first in the code flow; its response body carries validate_code and its client
     * collects the JSESSIONID cookie.
     */
    private String code1Url = "http://203.0.113.10:8080/lbjy-project/loginValidation.action";
    /**
     * codeLogin appends a query string to this field, and both of its callbacks reset it to the
     * bare URL so the next attempt does not append onto the previous query.
     */
    private String codeLoginUrl = "http://203.0.113.10:8080/lbjy-project/loginer.action";
    /**
     * Created once in onCreate, shown while a login request is in flight and dismissed in the
     * login callbacks.
     */
    private Dialog mShowProgressDialog;
    /**
     * mCodeNumber is the number the SMS was requested for (set in getCode); mLogiNumber is the
     * number submitted in codeLogin, which proceeds only when the two are equal.
     */
    private String mCodeNumber, mLogiNumber;
    /**
     * Seconds left on the get-code button; the handler counts it down from 60 and sets it back to
     * 60 when the countdown ends.
     */
    private int count = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
        setContentView(R.layout.activity_passwordlogin);
        gson = new Gson();

        // Built before initView so the dialog exists before any button can be clicked.
        mShowProgressDialog = DialogUtil.ShowProgressDialog(LoginActivity.this);

        BaseApplication application = (BaseApplication) getApplication();
        // Registers this activity with the application object so other code can reach it through
        // BaseApplication.
        application.setLoginActivity(LoginActivity.this);

        initView();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart(mPageName); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(mPageName); // 保证 onPageEnd 在onPause 之前调用,因为
        // onPause 中会保存信息
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so the handler stops rescheduling itself and touching
        // mGetCode once the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mPwLoginLayout = (LinearLayout) findViewById(R.id.ll_pw_login);
        // The password panel is shown first and the code panel hidden; the tv_move_* clicks swap
        // them.
        mPwLoginLayout.setVisibility(View.VISIBLE);
        mCodeLoginLayout = (LinearLayout) findViewById(R.id.ll_code_login);
        mCodeLoginLayout.setVisibility(View.GONE);
        // 密码登录
        mLogin = (Button) findViewById(R.id.btn_login);
        mLogin.setOnClickListener(this);
        mRegister = (Button) findViewById(R.id.btn_register);
        mRegister.setOnClickListener(this);
        mSkip = (Button) findViewById(R.id.btn_skip);
        mSkip.setOnClickListener(this);
        phoneNum = (EditText) findViewById(R.id.et_phonenum);
        mPassword = (EditText) findViewById(R.id.et_password);
        mCodeLogin = (LinearLayout) findViewById(R.id.tv_move_code_login);
        mCodeLogin.setOnClickListener(this);
        mForgetPw = (TextView) findViewById(R.id.tv_forget_pw);
        mForgetPw.setOnClickListener(this);
        // 验证码登录
        mCodeLoginBtn = (Button) findViewById(R.id.btn_code_login);
        mCodeLoginBtn.setOnClickListener(this);
        mCodeRegister = (Button) findViewById(R.id.btn_code_register);
        mCodeRegister.setOnClickListener(this);
        mGetCode = (Button) findViewById(R.id.btn_getcode);
        mGetCode.setOnClickListener(this);
        mCodeSkip = (Button) findViewById(R.id.btn_code_skip);

        mSkipLayout = (RelativeLayout) findViewById(R.id.skip_layout);
        mCodeSkipLayout = (RelativeLayout) findViewById(R.id.code_skip_layout);
        mCodeSkip.setOnClickListener(this);
        mPwLogin = (LinearLayout) findViewById(R.id.tv_move_pw_login);
        mPwLogin.setOnClickListener(this);
        code = (EditText) findViewById(R.id.et_code);
        CodePhoneNum = (EditText) findViewById(R.id.et_code_phonenum);

        String channel = ULogManager.getChannelCode(getApplicationContext());
        // An empty channel or the literal text "null" leaves both skip layouts visible; only "C12"
        // or "c12" hides them.
        if (!TextUtils.isEmpty(channel) && !channel.equals("null")) {
            if (channel.equals("C12") || channel.equals("c12")) {
                mSkipLayout.setVisibility(View.GONE);
                mCodeSkipLayout.setVisibility(View.GONE);
            }
        }
    }

    // 密码登录
    public void login() {
        Editable number = phoneNum.getText();
        Editable password = mPassword.getText();
        // Both fields are trimmed before the empty check, so a password of only spaces counts as
        // empty and gets the "cannot be empty" toast.
        if (!TextUtils.isEmpty(number.toString().trim()) && !TextUtils.isEmpty(password.toString().trim())) {

            // The password must be exactly 6 characters after trimming; for example "12345" or
            // "1234567" fall through to the "wrong number or length" toast without any request.
            if (RexUtils.checkPhoneNum(number.toString().trim()) && password.toString().trim().length() == 6) {
                mShowProgressDialog.show();
                final HttpUtils homeHttpUtils = new HttpUtils();
                // A cache expiry of 0 makes each request go to the server instead of reusing a
                // cached reply.
                homeHttpUtils.configCurrentHttpCacheExpiry(0);
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("mobile", number.toString().trim());
                requestParams.addBodyParameter("password", password.toString().trim());
                homeHttpUtils.send(HttpRequest.HttpMethod.POST, loginUrl, requestParams, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        CLLog.is("---loginUrl-333--" + loginUrl);
                        CLLog.is("---responseInfo--" + responseInfo.result);
                        String result = responseInfo.result;
                        PWLoginBean pwLoginInfo = gson.fromJson(result, PWLoginBean.class);
                        // A success value of "0" shows the server's msg; any other value goes to
                        // the else branch, which acts only on isNewUser "old" or "new".
                        if ("0".equals(pwLoginInfo.CustomerDto.success)) {

                            Toast.makeText(BaseApplication.getContext(), pwLoginInfo.CustomerDto.msg, Toast.LENGTH_SHORT)
                                    .show();
                            mShowProgressDialog.dismiss();
                        } else {
                            mShowProgressDialog.dismiss();
                            if ("old".equals(pwLoginInfo.CustomerDto.isNewUser)) {
                                SharePreferenceUtils.putString(LoginActivity.this, "mobile", number.toString().trim());
                                String isNewUserUrl = pwLoginInfo.CustomerDto.url;
                                String childId = pwLoginInfo.CustomerDto.childId;
                                // The url from the server is relative, so it is prefixed with the
                                // project path; for example a url of "home.action" is stored as
                                // that base followed by "home.action".
                                isNewUserUrl = "http://203.0.113.10:8080/lbjy-project/" + isNewUserUrl;
                                SharePreferenceUtils.putString(BaseApplication.getContext(), "homeUrl", isNewUserUrl);
                                String userId = pwLoginInfo.CustomerDto.userId;
                                SharePreferenceUtils.putUserId(BaseApplication.getContext(), userId);
                                SharePreferenceUtils.putNowBabyId(BaseApplication.getContext(), childId);
                                // Writes the opposite of what skip() writes: a real user id and
                                // child id with the skip flag false.
                                SharePreferenceUtils.putIsSkip(BaseApplication.getContext(), false);
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                // Finishing removes the login screen from the back stack, so back
                                // from MainActivity does not return here.
                                finish();
                            } else if ("new".equals(pwLoginInfo.CustomerDto.isNewUser)) {
                                Toast.makeText(BaseApplication.getContext(), "您还没有注册，请先注册...",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The dialog is dismissed on network failure as well, so it never stays up
                        // after a failed POST.
                        mShowProgressDialog.dismiss();
                        Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT)
                                .show();
                    }
                });

            } else {
                Toast.makeText(BaseApplication.getContext(), "手机号有误或密码长度不为6！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(BaseApplication.getContext(), "号码和密码不能为空！", Toast.LENGTH_SHORT).show();
        }

    }

    public void skip() {
        // Clears the user and child ids, marks the session as skipped and points homeUrl at the
        // skip lesson content page before opening MainActivity.
        SharePreferenceUtils.putUserId(BaseApplication.getContext(), "");
        SharePreferenceUtils.putNowBabyId(BaseApplication.getContext(), "");
        SharePreferenceUtils.putIsSkip(BaseApplication.getContext(), true);
        SharePreferenceUtils.putString(BaseApplication.getContext(), "homeUrl",
                "http://203.0.113.10:8080/lbjy-project/skiperLessonContent.action");
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) opens the exit dialog, and returning true
        // consumes it so the default back handling never closes this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showDialog() {
        final Dialog dialog = new Dialog(LoginActivity.this, R.style.ActivityDialogStyle);
        dialog.setContentView(R.layout.mainactivity_isexit_dialog);
        // The dialog can be closed by touching outside it or by pressing back, as well as by the
        // "no" button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        Button exitYes = (Button) dialog.findViewById(R.id.btn_exit_yes);
        exitYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication application = (BaseApplication) getApplication();
                // The personal and main activities are finished only when a personal activity is
                // registered; the process is killed in either case.
                if (application.getPersonalActivity() != null) {
                    application.getPersonalActivity().finish();
                    application.getMainActivity().finish();
                }
                // Ends the whole app process, so any activity still open goes with it.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        Button exitNo = (Button) dialog.findViewById(R.id.btn_exit_no);
        exitNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_move_pw_login:
                mPwLoginLayout.setVisibility(View.VISIBLE);
                mCodeLoginLayout.setVisibility(View.GONE);
                break;
            // 验证码登录
            case R.id.btn_getcode:
                getFirstCode();
                break;
            case R.id.btn_register:
                // Saves the number typed in the password panel as "mobile" and clears the skip
                // flag before opening registration.
                Editable number = phoneNum.getText();
                SharePreferenceUtils.putString(BaseApplication.getContext(), "mobile", number.toString().trim());
                SharePreferenceUtils.putIsSkip(BaseApplication.getContext(), false);
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            // 密码登录
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_skip:
                skip();
                break;
            case R.id.tv_move_code_login:
                mPwLoginLayout.setVisibility(View.GONE);
                mCodeLoginLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_forget_pw:
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                break;
            case R.id.btn_code_register:
                // Same as btn_register, but takes the number from the code panel's field.
                Editable codeLoginNumber = CodePhoneNum.getText();
                SharePreferenceUtils.putString(BaseApplication.getContext(), "mobile", codeLoginNumber.toString()
                        .trim());
                SharePreferenceUtils.putIsSkip(BaseApplication.getContext(), false);
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.btn_code_login:
                codeLogin();
                break;
            case R.id.btn_code_skip:
                skip();
                break;
        }
    }

    // 当手机点在其他区域时输入法收起
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only for touches that reach the activity itself; it hides the keyboard for
        // whichever view has focus and does nothing when no view is focused.
        if (getCurrentFocus() != null && getCurrentFocus().getApplicationWindowToken() != null) {
            // 隐藏输入法
            InputMethodManager im = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    public void codeLogin() {

        // The number must be non-empty and exactly 11 characters, and the entered code must be
        // non-empty after trimming.
        mLogiNumber = CodePhoneNum.getText().toString().trim();
        Editable enteredCode = code.getText();

        if (!TextUtils.isEmpty(mLogiNumber) && !TextUtils.isEmpty(enteredCode.toString().trim())
                && mLogiNumber.length() == 11) {
            // mCodeNumber stays null until getCode has run, so without a code request this
            // comparison fails and the "wrong number" toast is shown.
            if (mLogiNumber.equals(mCodeNumber)) {
                mShowProgressDialog.show();
                String sessionId = null;
                // Reads the cookie store that getFirstCode published and takes the value of the
                // first cookie named JSESSIONID.
                List<Cookie> cookies = MyCookieStore.cookieStore.getCookies();
                for (int i = 0; i < cookies.size(); i++) {
                    if ("JSESSIONID".equals(cookies.get(i).getName())) {
                        sessionId = cookies.get(i).getValue();
                        break;
                    }
                }
                // 以会话 ID 末四位作为验证码的异或密钥
                String xorKey = (String) sessionId.subSequence(sessionId.length() - 4, sessionId.length());
                // Uses the same key derivation as getFirstCode, since both read JSESSIONID from
                // the same shared cookie store; for a session id ending in "1234" the key is
                // "1234".
                String encode = XORCode.encode(enteredCode.toString().trim(), xorKey);
                // The number and the encoded code travel as query parameters of a GET rather than
                // as a POST body.
                codeLoginUrl = codeLoginUrl + "?mobile=" + mLogiNumber + "&validate_code=" + encode;
                final HttpUtils homeHttpUtils = new HttpUtils();
                // Reusing the shared cookie store sends the same session cookie that the code
                // request used.
                homeHttpUtils.configCookieStore(MyCookieStore.cookieStore);
                homeHttpUtils.configCurrentHttpCacheExpiry(0);
                homeHttpUtils.send(HttpRequest.HttpMethod.GET, codeLoginUrl, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        CLLog.is("---responseInfo--" + responseInfo.result);
                        codeLoginUrl = "http://203.0.113.10:8080/lbjy-project/loginer.action";
                        String result = responseInfo.result;
                        // Drops the first 29 characters and the final character of the body, and
                        // parses only what lies between as JSON.
                        String loginJson = result.substring(29, result.length() - 1);
                        LoginInfo loginInfo = gson.fromJson(loginJson, LoginInfo.class);
                        if ("old".equals(loginInfo.isNewUser)) {
                            mShowProgressDialog.dismiss();
                            SharePreferenceUtils.putString(LoginActivity.this, "mobile", mLogiNumber);
                            String isNewUserUrl = loginInfo.url;
                            String childId = loginInfo.childId;
                            isNewUserUrl = "http://203.0.113.10:8080/lbjy-project/" + isNewUserUrl;
                            SharePreferenceUtils.putString(BaseApplication.getContext(), "homeUrl", isNewUserUrl);
                            String userId = loginInfo.userId;
                            SharePreferenceUtils.putUserId(BaseApplication.getContext(), userId);
                            SharePreferenceUtils.putNowBabyId(BaseApplication.getContext(), childId);
                            SharePreferenceUtils.putIsSkip(BaseApplication.getContext(), false);
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        } else if ("new".equals(loginInfo.isNewUser)) {
                            mShowProgressDialog.dismiss();
                            Toast.makeText(BaseApplication.getContext(), "您还没有注册，请先注册...",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        mShowProgressDialog.dismiss();
                        codeLoginUrl = "http://203.0.113.10:8080/lbjy-project/loginer.action";
                        Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), "手机号码不正确！", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(BaseApplication.getContext(), "号码和验证码不能为空！", Toast.LENGTH_SHORT).show();
        }

    }

    // 获取验证码按钮的倒计时
    private Handler mHandler = new Handler() {
        // Message 1 is one tick of the get-code countdown; each tick posts the next one a second
        // later.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // While count is 0 or more the button shows it, stays unclickable and count
                    // drops by one; after 60 the ticks show 60 down to 0, so count reaches -1 and
                    // the next tick takes the reset branch.
                    if (count >= 0) {
                        mGetCode.setText(count + "s后重试");
                        mGetCode.setClickable(false);
                        count--;
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        // The reset puts count back to 60, restores the label, cancels any queued
                        // tick and makes the button clickable again.
                        count = 60;
                        mGetCode.setText("获取验证码");
                        mHandler.removeMessages(1);
                        mGetCode.setClickable(true);
                    }
                    break;

            }
        }

    };

    /**
     * decode is the XOR-encoded code produced by getFirstCode; the trimmed number is saved in
     * mCodeNumber before validation, so it is overwritten even when the number is rejected.
     */
    public void getCode(String decode) {

        mCodeNumber = CodePhoneNum.getText().toString().trim();
        // getText().toString().trim() always yields a string, so only a null decode reaches the
        // "cannot be empty" toast here.
        if (mCodeNumber != null && decode != null) {
            if (RexUtils.checkPhoneNum(mCodeNumber)) {
                HttpUtils homeHttpUtils = new HttpUtils();
                homeHttpUtils.configCookieStore(MyCookieStore.cookieStore);
                homeHttpUtils.configCurrentHttpCacheExpiry(0);
                // Sends the number and the encoded code as mobile and validate_code_show query
                // parameters, with the shared session cookie attached.
                String requestUrl = codeUrl + "?mobile=" + mCodeNumber + "&validate_code_show=" + decode;
                CLLog.is("---codeUrl-1--" + requestUrl + "--" + decode);
                homeHttpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        CLLog.is("---code1Url-222--" + codeUrl);
                        codeUrl = "http://203.0.113.10:8080/lbjy-project/loginValidationMobile.action";
                        CodeInfo codeInfo = gson.fromJson(responseInfo.result, CodeInfo.class);
                        CLLog.is("---codeInfo---" + responseInfo.result);
                        // Only a success value of "1" starts the countdown; any queued tick is
                        // removed first so a repeated success does not run two countdowns at once.
                        if ("1".equals(codeInfo.success)) {
                            Toast.makeText(BaseApplication.getContext(), "短信发送成功，请稍后...", Toast.LENGTH_SHORT).show();
                            mHandler.removeMessages(1);
                            mHandler.sendEmptyMessage(1);
                        } else {
                            Toast.makeText(BaseApplication.getContext(), "短信发送失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                            // On a rejected request the button is made clickable again so the user
                            // can retry without waiting.
                            mGetCode.setClickable(true);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        CLLog.is("---msg---" + msg);
                        codeUrl = "http://203.0.113.10:8080/lbjy-project/loginValidationMobile.action";
                        Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT)
                                .show();
                    }

                });
            } else {
                Toast.makeText(BaseApplication.getContext(), "手机号有误！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(BaseApplication.getContext(), "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A fresh HttpUtils is used, and after the reply its client's cookie store becomes
     * MyCookieStore.cookieStore, which starts the shared session for getCode and codeLogin.
     */
    private void getFirstCode() {
        final HttpUtils homeHttpUtils = new HttpUtils();
        homeHttpUtils.configCurrentHttpCacheExpiry(0);
        homeHttpUtils.send(HttpRequest.HttpMethod.GET, code1Url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                CLLog.is("---code1Url-111--" + code1Url + "===responseInfo.result:" + responseInfo.result);
                // The cast works because the client returned by xUtils here is a
                // DefaultHttpClient, whose cookie store holds the cookies set by code1Url.
                DefaultHttpClient dh = (DefaultHttpClient) homeHttpUtils.getHttpClient();
                MyCookieStore.cookieStore = dh.getCookieStore();
                List<Cookie> cookies = MyCookieStore.cookieStore.getCookies();
                String sessionId = null;
                for (int i = 0; i < cookies.size(); i++) {
                    if ("JSESSIONID".equals(cookies.get(i).getName())) {
                        sessionId = cookies.get(i).getValue();
                        break;
                    }
                }
                // Takes the last four characters of JSESSIONID as the XOR key; a value ending in
                // "9F2A" gives the key "9F2A".
                String xorKey = (String) sessionId.subSequence(sessionId.length() - 4, sessionId.length());
                CodeInfo codeInfo = gson.fromJson(responseInfo.result, CodeInfo.class);
                CLLog.is("---codeInfo.validate_code.---" + codeInfo.validate_code);
                // Encodes the server's validate_code with the session key and passes the result
                // straight to getCode, so the SMS request follows this reply.
                String decode = XORCode.encode(codeInfo.validate_code, xorKey);
                getCode(decode);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure only a toast is shown; getCode is not called, so no SMS is requested
                // and the countdown does not start.
                Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
