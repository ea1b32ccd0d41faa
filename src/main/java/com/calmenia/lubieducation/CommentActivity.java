/*
 * Shows one baby show, chosen by the intent extra showId, and lets the user play its video, read
 * its comments and post new ones. onCreate hands mComments to CommentAdapter and loads the show
 * with getDataFromNet, which replaces the list with the server's comments. sendComment posts one
 * comment; on success it puts the sent text at the top of mComments instead of reloading. Both
 * callbacks change mComments in place and then call notifyDataSetChanged.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.adapter.CommentAdapter;
import com.calmenia.lubieducation.bean.CommInfo;
import com.calmenia.lubieducation.bean.ShareBean;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.mediaplayer.entity.MediaModel;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.ViewUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 宝宝秀详情：播放视频，查看和发表评论
 */
public class CommentActivity extends Activity implements View.OnClickListener {
	private final String mPageName = "CommentActivity";
	/**
	 * The show id is appended directly as the value of the query parameter.
	 */
	private String mShowUrl = "http://203.0.113.10:8080/lbjy-project/getByIdShows.action?showId=";
	private String mCommentUrl = "http://203.0.113.10:8080/lbjy-project/addShowsComment.action";

	private String mShowId;
	private String mVideoUrl;
	private EditText mEt;
	/**
	 * Text-only list given to CommentAdapter; code here changes it in place and then notifies the
	 * adapter, never swapping in a new list.
	 */
	private ArrayList<String> mComments = new ArrayList<String>();
	private CommentAdapter mAdapter;
	private Dialog mShowProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		// Both extras are read once; mShowId is used for loading, for playing and for posting.
		mShowId = getIntent().getStringExtra("showId");
		mVideoUrl = getIntent().getStringExtra("videoUrl");
		mShowProgressDialog = DialogUtil.ShowProgressDialog(this);

		((TextView) findViewById(R.id.tv_title)).setText("宝宝秀");
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_comment_play).setOnClickListener(this);
		findViewById(R.id.tv_comment_send).setOnClickListener(this);
		mEt = (EditText) findViewById(R.id.et_comment);
		mAdapter = new CommentAdapter(mComments);
		((ListView) findViewById(R.id.lv_comment)).setAdapter(mAdapter);
		getDataFromNet();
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
		case R.id.iv_comment_play:
			// Playback receives only the show id, a fixed title and the video URL from the intent.
			MediaModel media = new MediaModel();
			media.setId(mShowId);
			media.setTitle("宝宝秀");
			media.setUrl(mVideoUrl);
			ViewUtil.startVideoActivity(this, media);
			break;
		case R.id.tv_comment_send:
			sendComment();
			break;
		default:
			break;
		}
	}

	private void getDataFromNet() {
		HttpUtils httpUtils = new HttpUtils();
		// Cache expiry 0 keeps xUtils from answering this GET from its cache, so reopening a show
		// fetches its current comments.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, mShowUrl + mShowId, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				CommInfo info = new Gson().fromJson(responseInfo.result, CommInfo.class);
				// If the show or its comments are missing, the current list is left as it is and
				// no message is shown.
				if (info.BabyShow == null || info.BabyShow.comments == null) {
					return;
				}
				// Clearing before refilling keeps the list to exactly the server's comments, in
				// server order.
				mComments.clear();
				for (CommInfo.BabyShow.Comment comment : info.BabyShow.comments) {
					mComments.add(comment.content);
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void sendComment() {
		String text = mEt.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(getApplicationContext(), "评论内容不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The converted string is kept final so the success callback inserts the same value that
		// was sent.
		final String content = UnicodeUtil.string2Unicode(text);
		mShowProgressDialog.show();
		RequestParams params = new RequestParams();
		// The comment is credited to the current child id from preferences, not to a user id.
		params.addBodyParameter("childId", SharePreferenceUtils.getNowBabyId(BaseApplication.getContext()));
		params.addBodyParameter("showId", mShowId);
		params.addBodyParameter("content", content);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, mCommentUrl, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mShowProgressDialog.dismiss();
				ShareBean result = new Gson().fromJson(responseInfo.result, ShareBean.class);
				if ("1".equals(result.success)) {
					// Index 0 places the new comment at the top without refetching the show.
					mComments.add(0, content);
					mAdapter.notifyDataSetChanged();
					// The input is cleared only on success; after a failure the typed text stays
					// for a retry.
					mEt.setText("");
				} else {
					Toast.makeText(BaseApplication.getContext(), result.msg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mShowProgressDialog.dismiss();
				Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
