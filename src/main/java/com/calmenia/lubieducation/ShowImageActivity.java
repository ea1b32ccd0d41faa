/*
 * Lists the phone's image albums in a grid and, when one is tapped, opens DiaryImageGridActivity
 * with that album's images and closes itself. Albums come from the AlbumHelper singleton, which is
 * given the application context before its list is read, and the same list backs both the adapter
 * and the click handler.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.adapter.DiaryImageBucketAdapter;
import com.calmenia.lubieducation.bean.ImageBucket;
import com.calmenia.lubieducation.fragment.DiaryImageGridActivity;
import com.calmenia.lubieducation.utils.AlbumHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

public class ShowImageActivity extends Activity implements View.OnClickListener {

	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	private final String mPageName = "DiaryImageActivity";
	// 显示手机里的所有相册的列表控件
	private GridView gridView;

	// 返回，完成按钮
	private ImageView mBack;
	private TextView mSend;
	// GridView对应的Adapter
	private DiaryImageBucketAdapter adapter;
	private AlbumHelper helper;
	private List<ImageBucket> dataList;

	// 添加图片的占位图
	public static Bitmap bimap;

	/**
	 * Extra key under which the chosen album's image list is sent.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 当前界面变为相册显示界面
		setContentView(R.layout.activity_show_image);

		mBack = (ImageView) findViewById(R.id.riji_title_bar_back);
		mSend = (TextView) findViewById(R.id.riji_title_bar_send);
		TextView mSendNo = (TextView) findViewById(R.id.riji_title_bar_sendNo);
		mBack.setOnClickListener(ShowImageActivity.this);
		// Both send labels are hidden, leaving back as the only title-bar action.
		mSend.setVisibility(View.INVISIBLE);
		mSendNo.setVisibility(View.INVISIBLE);
		helper = AlbumHelper.getHelper();

		// init takes the application context and must run before getImagesBucketList reads the
		// albums.
		helper.init(getApplicationContext());
		dataList = helper.getImagesBucketList(true);

		// Decoded again on every onCreate into the public static field, replacing any earlier
		// bitmap.
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.riji_title_bar_back:
			finish();
			break;

		default:
			break;
		}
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

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new DiaryImageBucketAdapter(
				this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ShowImageActivity.this,
						DiaryImageGridActivity.class);
				// position indexes dataList, the list the adapter was built from; the cast needs
				// the runtime list to be Serializable, otherwise it throws ClassCastException.
				intent.putExtra(EXTRA_IMAGE_LIST,
						(Serializable) dataList.get(position).imageList);
				startActivity(intent);
				// Finishing here means going back from the image grid doesn't return to this album
				// list.
				finish();
			}
		});

	}

}
