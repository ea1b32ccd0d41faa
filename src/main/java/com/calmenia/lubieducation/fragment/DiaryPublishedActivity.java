/*
 * Lets the user compose a photo diary. The grid shows the photo file paths held in the shared list
 * Bimp.drr, followed by an add cell, and the text box is backed by the static draft. Tapping the
 * add cell saves the draft, opens DiaryImageActivity and closes this page, so the draft and the
 * shared list are what carry the state to the next instance; tapping a photo removes it. Send
 * posts the user id, child id, type code, escaped text and every photo as a multipart body, and on
 * success marks a diary as published and clears both the draft and the list, as back does too.
 */
package com.calmenia.lubieducation.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.utils.Bimp;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * @ClassName 发布照片日记：已选照片在Bimp.drr（最多9张），加号进入相册选择
 */
public class DiaryPublishedActivity extends Activity implements View.OnClickListener {

	/**
	 * Page name reported to analytics on page start and end.
	 */
	private final String mPageName = "DiaryPublishedActivity";
	/** 去相册选图时本页关闭，选完后新开一页，文字暂存于此 */
	private static String sDraft = "";

	private EditText mEt;
	private GridView mGrid;
	private PhotoAdapter mAdapter;
	/**
	 * Progress dialog shown from onStart of the upload until success or failure.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_published_layout);
		mDialog = DialogUtil.ShowProgressDialog(this);
		findViewById(R.id.riji_title_bar_back).setOnClickListener(this);
		findViewById(R.id.riji_title_bar_send).setOnClickListener(this);
		mEt = (EditText) findViewById(R.id.riji_published_content);
		// Restores the text the previous instance saved before it went to the album.
		mEt.setText(sDraft);
		mGrid = (GridView) findViewById(R.id.riji_published_grid);
		mAdapter = new PhotoAdapter();
		mGrid.setAdapter(mAdapter);
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The add cell sits at index drr.size(). With 3 photos, positions 0 to 2 remove a
				// photo and position 3 opens the album; with 9 photos the grid has no add cell, so
				// every tap removes one.
				if (position == Bimp.drr.size()) {
					sDraft = mEt.getText().toString();
					startActivity(new Intent(DiaryPublishedActivity.this, DiaryImageActivity.class));
					// Finished because the album flow opens a fresh instance of this page instead
					// of returning here.
					finish();
				} else {
					Bimp.drr.remove(position);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		super.onResume();
		// 相册页在打开本页之后才把照片加入Bimp.drr
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Clears the draft and photos so the next compose starts empty.
		clear();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.riji_title_bar_back:
			clear();
			finish();
			break;
		case R.id.riji_title_bar_send:
			publish();
			break;
		default:
			break;
		}
	}

	private void clear() {
		sDraft = "";
		Bimp.drr.clear();
	}

	/**
	 * @Description 发布照片和文字
	 */
	private void publish() {
		// Photos are required; the text may be empty.
		if (Bimp.drr.size() == 0) {
			Toast.makeText(this, "请选择照片", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(getApplicationContext()));
		params.addBodyParameter("childId", SharePreferenceUtils.getNowBabyId(getApplicationContext()));
		params.addBodyParameter("typeCode", "101");
		// The text is escaped by UnicodeUtil before it is sent.
		params.addBodyParameter("content", UnicodeUtil.string2Unicode(mEt.getText().toString()));
		for (int i = 0; i < Bimp.drr.size(); i++) {
			// Parts are named attachment[0], attachment[1] and so on, in list order.
			params.addBodyParameter("attachment[" + i + "]", new File(Bimp.drr.get(i)), "multipart/form-data");
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10:8080/lbjy-project/addImageAcrticle.action", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						mDialog.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mDialog.dismiss();
						// Records in the preferences that a diary was published, then drops the
						// local draft and photos.
						SharePreferenceUtils.putIsDiaryPublished(getApplicationContext(), true);
						clear();
						finish();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mDialog.dismiss();
						// On failure the draft and photos are kept, so the user can press send
						// again.
						Toast.makeText(BaseApplication.getContext(), R.string.system_network_error,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 已选照片，最后一格为加号（满9张时不显示）
	 */
	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra add cell while there are fewer than 9 photos: 4 photos give 5 cells, and 9
			// photos give 9 cells.
			return Bimp.drr.size() < 9 ? Bimp.drr.size() + 1 : Bimp.drr.size();
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no path, so it returns null.
			return position < Bimp.drr.size() ? Bimp.drr.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(DiaryPublishedActivity.this, R.layout.item_image_grid, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.iv_grid_image);
			if (position < Bimp.drr.size()) {
				ImageLoader.getInstance().displayImage("file://" + Bimp.drr.get(position), image);
			} else {
				// Cancels any photo load still pending on a recycled view, so it cannot replace
				// the add icon after it is set.
				ImageLoader.getInstance().cancelDisplayTask(image);
				image.setImageResource(R.drawable.icon_addpic_unfocused);
			}
			return convertView;
		}
	}
}
