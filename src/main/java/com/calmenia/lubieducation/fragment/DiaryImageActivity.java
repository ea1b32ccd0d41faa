/*
 * Shows the device's image albums as a grid of buckets and closes when the back icon is tapped.
 * onCreate hides the unused header views, initialises AlbumHelper with the application context,
 * loads the bucket list, decodes a shared default bitmap and only then builds the grid. Taps on a
 * bucket are handled by ImageBucketClickListener.
 */
package com.calmenia.lubieducation.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.adapter.DiaryImageBucketAdapter;
import com.calmenia.lubieducation.bean.ImageBucket;
import com.calmenia.lubieducation.utils.AlbumHelper;

import java.util.List;

public class DiaryImageActivity extends Activity implements View.OnClickListener{
	private GridView gridView;
	private DiaryImageBucketAdapter bucketAdapter;
	private TextView titleView;
	private ImageView backButton;
	
	private AlbumHelper albumHelper;
	/**
	 * Filled in onCreate before initBucketGrid runs; the adapter keeps a reference to this list.
	 */
	List<ImageBucket> bucketList;
	
	/**
	 * Static, so it is shared by every instance and replaced each time onCreate runs.
	 */
	public static Bitmap defaultBitmap;
	/**
	 * Must run after bucketList is assigned, otherwise the adapter is built with null.
	 */
	private void initBucketGrid() {
		gridView = (GridView) findViewById(R.id.gridview);
		bucketAdapter = new DiaryImageBucketAdapter(DiaryImageActivity.this, bucketList);
		gridView.setAdapter(bucketAdapter);
		gridView.setOnItemClickListener(new ImageBucketClickListener(this));
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the back icon is handled; clicks from any other view fall through and do nothing.
		case R.id.onback_text:
			finish();
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diaryimagebucket);
		backButton=(ImageView) findViewById(R.id.onback_text);
		titleView=(TextView) findViewById(R.id.onaddadvice_text);
		TextView textView=(TextView) findViewById(R.id.onset_text);
		backButton.setOnClickListener(this);
		// The title and right-hand header text are hidden, leaving the back icon as the only
		// header control.
		titleView.setVisibility(View.INVISIBLE);
		textView.setVisibility(View.INVISIBLE);
		
		albumHelper = AlbumHelper.getHelper();
		// The helper is initialised before any bucket list is requested from it.
		albumHelper.init(getApplicationContext());
		bucketList = albumHelper.getImagesBucketList(true);
		defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
		initBucketGrid();
	}
}
