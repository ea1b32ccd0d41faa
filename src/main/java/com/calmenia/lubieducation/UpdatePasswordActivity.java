/*
 * Lets a signed-in user change their password. onCreate reads the stored user id and builds the
 * progress dialog, and the title-bar submit button calls send. send checks the three fields
 * locally, then posts the user id, old password and new password to the server. The reply is
 * parsed with Gson into a ShareBean, whose success value decides between closing the screen and
 * showing the server's message. Opening the page, submitting, and leaving by the toolbar arrow or
 * the system back key each write a user log line stamped with the current time, and analytics page
 * tracking runs from onResume to onPause.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.bean.ShareBean;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.utils.CLLog;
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
 * Change the password
 * 
 */
public class UpdatePasswordActivity extends Activity implements View.OnClickListener {

	/**
	 * Created once in onCreate and reused for every submit; shown before the request and dismissed
	 * in both callbacks.
	 */
	private Dialog mShowProgressDialog;
	private TextView mTitle, mSubmit;
	private EditText mOldPW, mNewPW, mVerifyPW;
	private ImageView mBack;
	/**
	 * Read once in onCreate, so it reflects the id stored when the screen opened.
	 */
	private String userId;
	private final String mPageName = "UpdatePasswordActivity";
	// 更改密码接口
	private String updatePWUrl = "http://203.0.113.10:8080/lbjy-project/modifyPasswordByIdCustomer.action";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepassword);
		userId = SharePreferenceUtils.getUserId(UpdatePasswordActivity.this);
		mShowProgressDialog = DialogUtil.ShowProgressDialog(this);
		initView();
		ULogManager.writeUserLog(this, "P034,0,"+ULogManager.getCurTime());
	}

	@Override
	protected void onResume() {
		// Page start and end are reported under the same mPageName in onResume and onPause, so
		// each start is matched by an end.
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

	/**
	 * Shows the title, the submit text and the back arrow of the shared title bar, and wires
	 * submit and back to onClick; the three password fields are only looked up here and are read
	 * in send.
	 */
	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText("修改密码");
		mSubmit = (TextView) findViewById(R.id.tv_send);
		mSubmit.setVisibility(View.VISIBLE);
		mSubmit.setText("提交");
		mSubmit.setOnClickListener(this);

		mBack = (ImageView) findViewById(R.id.iv_back);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);

		mOldPW = (EditText) findViewById(R.id.et_old_pw);
		mNewPW = (EditText) findViewById(R.id.et_new_pw);
		mVerifyPW = (EditText) findViewById(R.id.et_verify_pw);

	}

	private void send() {
		String oldPW = mOldPW.getText().toString().trim();
		String newPW = mNewPW.getText().toString().trim();
		String verifyPW = mVerifyPW.getText().toString().trim();
		String mobile = SharePreferenceUtils.getString(
				getApplicationContext(), "mobile", null);
		CLLog.is("==mobile==:" + mobile);
		// Fields are trimmed first, so spaces alone count as empty. Only the new password has a
		// length rule, exactly 6 characters: "12345" and "1234567" are rejected, while the old
		// password may be any non-empty length.
		if (TextUtils.isEmpty(oldPW) || TextUtils.isEmpty(newPW)
				|| TextUtils.isEmpty(verifyPW) || newPW.length() != 6) {
			Toast.makeText(getApplicationContext(), "密码长度为6并且不能为空！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Compared after trimming, so "123456 " and "123456" count as equal.
		if (!newPW.equals(verifyPW)) {
			Toast.makeText(getApplicationContext(), "两次输入密码不同！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog stays up until one of the callbacks below dismisses it.
		mShowProgressDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("userId", userId);
		requestParams.addBodyParameter("password", oldPW);
		requestParams.addBodyParameter("newPassword", newPW);
		httpUtils.send(HttpRequest.HttpMethod.POST, updatePWUrl, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mShowProgressDialog.dismiss();
						Gson gson = new Gson();
						ShareBean result = gson.fromJson(responseInfo.result,
								ShareBean.class);
						// Only a success value of "1" counts as changed; any other value shows
						// result.msg and keeps the screen open for another try.
						if ("1".equals(result.success)) {
							Toast.makeText(BaseApplication.getContext(),
									"密码修改成功！", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(BaseApplication.getContext(),
									result.msg, Toast.LENGTH_SHORT).show();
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

	@Override
	public void onClick(View v) {
		// The back arrow and the system back key both write the same leave entry, so a leave is
		// logged whichever way the user exits.
		switch (v.getId()) {
		// 返回
		case R.id.iv_back:
			finish();
			ULogManager.writeUserLog(this, "P034,1,"+ULogManager.getCurTime());
			break;
		// 发送密码
		case R.id.tv_send:
			ULogManager.writeUserLog(this, "B093,"+ULogManager.getCurTime());
			send();
			break;
		}
	}
	@Override
	public void onBackPressed() {
		ULogManager.writeUserLog(this, "P034,1,"+ULogManager.getCurTime());
		super.onBackPressed();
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
