/*
 * Lists the device's photo albums as a grid of buckets; tapping one opens DiaryImageGridActivity
 * with that bucket's image list and closes this screen. onCreate hides the title bar's send
 * controls, then initialises the shared AlbumHelper and loads the bucket list before initView
 * builds the adapter on it, so the list must be loaded first. onResume and onPause report page
 * start and end to MobclickAgent.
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

/**
 * 日记 获取相册里的相片列表
 *
 */
public class DiaryImageActivity extends Activity implements View.OnClickListener{

	/**
	 * Intent extra key under which the chosen bucket's image list is handed to the grid screen.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	/**
	 * Static, so the decoded placeholder bitmap can be reached by name from other classes after
	 * this activity ends; it is decoded again each time onCreate runs.
	 */
	public static Bitmap bimap;

	private final String mPageName = "DiaryImageActivity";
	private ImageView mBack;
	private TextView mSend;
	private AlbumHelper helper;
	private GridView gridView;
	private List<ImageBucket> dataList;
	private DiaryImageBucketAdapter adapter;// 自定义的适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_image_layout);
		
		// 标题栏返回键
		mBack = (ImageView)findViewById(R.id.riji_title_bar_back);
		mSend = (TextView)findViewById(R.id.riji_title_bar_send);
		TextView mSendNo = (TextView)findViewById(R.id.riji_title_bar_sendNo);
		mBack.setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the space of the send views in the title bar layout.
		mSend.setVisibility(View.INVISIBLE);
		mSendNo.setVisibility(View.INVISIBLE);
		
		helper = AlbumHelper.getHelper();
		// The helper is given the application context, which lives beyond this activity.
		helper.init(getApplicationContext());
		dataList = helper.getImagesBucketList(true);
		bimap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_addpic_unfocused);
		
		initView();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.riji_title_bar_back:		//标题栏返回键
			finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Page tracking starts before super.onResume and ends before super.onPause, so each start
		// has a matching end.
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
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new DiaryImageBucketAdapter(DiaryImageActivity.this,dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				Intent intent = new Intent(DiaryImageActivity.this,DiaryImageGridActivity.class);
				// putExtra needs the cast to Serializable, so the runtime list type must be
				// serializable; finish after startActivity drops this picker from the back stack,
				// so going back from the grid skips it.
				intent.putExtra(DiaryImageActivity.EXTRA_IMAGE_LIST,(Serializable) dataList.get(position).imageList);
				startActivity(intent);
				finish();
			}
		});
	}
}
