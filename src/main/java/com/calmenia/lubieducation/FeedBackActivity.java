/*
 * Lets the user send feedback text and shows the list of feedback entries returned by the server.
 * onCreate reads the stored ids, binds views, creates the progress dialog and loads existing
 * feedback with a GET. Tapping send POSTs the trimmed text after UnicodeUtil.string2Unicode, and
 * the reply is parsed the same way. Both replies go through resolvingData, which creates the
 * adapter on the first result and replaces its list after that. Entering and leaving write P016
 * user-log lines.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.adapter.FeedBackListAdapter;
import com.calmenia.lubieducation.bean.FeedBackInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.manager.UnicodeUtil;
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
 * 设置Activity--意见反馈
 *
 */
public class FeedBackActivity extends Activity implements View.OnClickListener {
	
	private final String mPageName = "FeedBackActivity";
	private ImageView mBackToSetting;
	private TextView mTitle,mSend;
	private EditText mFeedbackText;
	private ListView mListView;
	private FeedBackListAdapter mAdapter;
	private String nowBabyId,userId;
	private Dialog mShowProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		nowBabyId = SharePreferenceUtils.getNowBabyId(BaseApplication.getContext());
		// Read once here; the GET query and the POST body both use this value, so a later change
		// to the stored id is not seen until the activity is created again.
		userId = SharePreferenceUtils.getUserId(BaseApplication.getContext());
		initView();
		// Created before the first request because both GET callbacks dismiss it; only the send
		// path ever calls show.
		mShowProgressDialog = DialogUtil.ShowProgressDialog(this);
		getDataFromNet();
		ULogManager.writeUserLog(this,"P016,0,"+ULogManager.getCurTime());		//	日志信息 --反馈
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	private void initView() {
		mBackToSetting = (ImageView) findViewById(R.id.iv_back);
		mFeedbackText = (EditText)findViewById(R.id.feedback_et);
		mListView = (ListView)findViewById(R.id.feedback_listview);
		mTitle = (TextView)findViewById(R.id.tv_title);
		mSend =(TextView)findViewById(R.id.tv_send);
		mSend.setText("发送");
		mTitle.setText("意见反馈");
		
		mBackToSetting.setVisibility(View.VISIBLE);
		mSend.setVisibility(View.VISIBLE);
		mTitle.setVisibility(View.VISIBLE);
		
		mBackToSetting.setOnClickListener(this);
		mSend.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			ULogManager.writeUserLog(this,"P016,1,"+ULogManager.getCurTime());		//	日志信息 --反馈
			finish();
			break;
		case R.id.tv_send:
			sendToNet();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 返回键写日志
	 */
	@Override
	public void onBackPressed() {
		ULogManager.writeUserLog(this,"P016,1,"+ULogManager.getCurTime());		//	日志信息 --反馈
		super.onBackPressed();
	}
	
	private void sendToNet(){
		// Because of trim, text of only spaces counts as empty and gets the warning toast instead
		// of a request.
		String feedBackText = mFeedbackText.getText().toString().trim();
		if ( !TextUtils.isEmpty(feedBackText) ) {
			//中文转unicode
			String string2Unicode = UnicodeUtil.string2Unicode(feedBackText);
			// Shown before sending; each callback dismisses it, on success or failure.
			mShowProgressDialog.show();
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("content", string2Unicode);
			CLLog.iz("userId==="+userId+"  content==="+string2Unicode);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1:8080/lbjy-project/addFeedback.action", params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					mShowProgressDialog.dismiss();
					// The input is cleared only on success, so after a failure the text stays for
					// another try.
					mFeedbackText.setText("");
					Toast.makeText(BaseApplication.getContext(), R.string.information_feedback, Toast.LENGTH_SHORT).show();
					// The POST reply is parsed as a FeedBackInfo like the GET reply, so the list
					// shows what the server returns after the send.
					resolvingData(responseInfo.result);
					CLLog.iz("意见反馈============"+responseInfo.result);
					
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					mShowProgressDialog.dismiss();
					Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
				}
			});
		}else {
			Toast.makeText(this, "反馈信息不能为空！", Toast.LENGTH_SHORT).show();
		}
	}
	

	
	/**
	 * 解析网络数据
	 * @param result
	 */
	private void resolvingData(String result) {
		Gson gson = new Gson();
		FeedBackInfo mFeedBackInfo = gson.fromJson(result, FeedBackInfo.class);
		// The first successful reply creates and attaches the adapter; later ones, such as after a
		// send, swap in the new list and notify.
		if (mAdapter != null) {
			mAdapter.setList(mFeedBackInfo.FeedbackList);
			mAdapter.notifyDataSetChanged();
		}else {
			// The adapter is given the application context rather than this activity.
			mAdapter = new FeedBackListAdapter(getApplicationContext(), mFeedBackInfo.FeedbackList);
			mListView.setAdapter(mAdapter);
		}
	}

	private void getDataFromNet() {
		HttpUtils httpUtils = new HttpUtils();
		// userId travels in the query string; unlike the essay screen, cache expiry is left at the
		// HttpUtils default.
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://203.0.113.1:8080/lbjy-project/findInfoFeedback.action?userId="+ userId, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mShowProgressDialog.dismiss();
				resolvingData(responseInfo.result);
				CLLog.iz("意见反馈============"+responseInfo.result);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				mShowProgressDialog.dismiss();
				Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
