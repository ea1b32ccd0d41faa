/*
 * Screen where the user writes a text diary entry for the current child and posts it. Each edit
 * updates a remaining-characters label and switches between the active send button and an inactive
 * placeholder. Send posts the text with the user and child ids from preferences. On success it
 * sets the published flag that DiaryFragment reads in onResume to reload, then closes. User-log
 * entries with code P012 record opening (0) and leaving (1).
 */
package com.calmenia.lubieducation.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName 发布文字
 */
public class DiaryTextActivity extends Activity implements View.OnClickListener,
		TextWatcher {

	private final String mPageName = "DiaryTextActivity";
	
	/** 标题栏 */
	private ImageView mBack;
	private TextView mSend;
	private TextView mSendNo;
	private EditText mEt;
	private TextView mtv;
	private Dialog mDialog;
	/**
	 * Text placed before and after the remaining count in mtv.
	 */
	private String mRemainPrefix, mRemainSuffix;
	private Handler mHandler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_text_layout);
		// Created once here; each post shows it in onStart and dismisses it in both outcomes.
		mDialog = DialogUtil.ShowProgressDialog(this);
		mBack = (ImageView) findViewById(R.id.riji_title_bar_back);
		mSend = (TextView) findViewById(R.id.riji_title_bar_send);
		mSendNo = (TextView) findViewById(R.id.riji_title_bar_sendNo);
		mtv = (TextView) findViewById(R.id.riji_title_bar_tv);
		mEt = (EditText) findViewById(R.id.riji_title_bar_content);
		mEt.addTextChangedListener(this);
		mBack.setOnClickListener(this);
		mSend.setOnClickListener(this);
		// P012 with 0 records that the screen was opened; both exit paths log P012 with 1.
		ULogManager.writeUserLog(this,"P012,0,"+ULogManager.getCurTime());
		mRemainPrefix = getResources().getString(R.string.diary_text_tv);
		mRemainSuffix = getResources().getString(R.string.diary_text_tv1);
	}

	@Override
	public void onBackPressed() {
		ULogManager.writeUserLog(this,"P012,1,"+ULogManager.getCurTime());
		super.onBackPressed();
	}
	
	/**
	 * 备注：友盟统计时长
	 */
	@Override
	protected void onResume() {
		//友盟统计
		MobclickAgent.onPageStart(mPageName);
		// Session tracking runs alongside the page-level start/end calls.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		//友盟统计
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.riji_title_bar_back:// 返回键点击事件
				// Logged here too, because finish() does not go through onBackPressed.
				ULogManager.writeUserLog(this,"P012,1,"+ULogManager.getCurTime());
				finish();
				break;
			case R.id.riji_title_bar_send:// 发布文字事件
				publishContent();
				break;
			default:

				break;
		}
	}

	/**
	 * @Description 发布文字
	 */
	public void publishContent() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(this.getApplicationContext()));
		params.addBodyParameter("childId", SharePreferenceUtils.getNowBabyId(this.getApplicationContext()));
		// Every post from this screen sends the fixed typeCode "102"; DiaryFragment keeps each
		// article's typeCode in its detail type list.
		params.addBodyParameter("typeCode", "102");
		// Encoded with string2Unicode; DiaryFragment decodes it with unicode2String for display.
		params.addBodyParameter("content", UnicodeUtil.string2Unicode(mEt.getText().toString()));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10:8080/lbjy-project/addTextAcrticle.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						mDialog.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Set before finish() so the diary fragment reloads once when it resumes.
						SharePreferenceUtils.putIsDiaryPublished(getApplicationContext(), true);
						mDialog.dismiss();
						finish();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The screen stays open with the text still in place, so the user can send
						// again.
						Toast.makeText(BaseApplication.getContext(),
								R.string.system_network_error, Toast.LENGTH_SHORT)
								.show();
						mDialog.dismiss();
					}
				});

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Remaining count is 74 minus the current length; for example, 10 characters gives 64,
		// shown as prefix, 64, suffix.
		int lenth = 74 - s.length();
		mtv.setText(mRemainPrefix + lenth + mRemainSuffix);
		// Any non-empty text, including spaces only, shows the active send button; empty text
		// shows the inactive placeholder instead.
		if(s.length()>0) {
			mSend.setVisibility(View.VISIBLE);
			mSendNo.setVisibility(View.GONE);
		}else{
			mSend.setVisibility(View.GONE);
			mSendNo.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
