/*
 * Lets the user pick images from one album whose items arrive as the "imagelist" intent extra. The
 * grid adapter records chosen paths in its selectedPaths map and receives the ImageSelectHandler.
 * On confirm, the selected paths are appended to the shared Bimp.drr list, which is capped at nine
 * entries, then DiaryPublishedActivity is opened and this screen finishes. The header's back icon
 * is hidden, so confirm is the only on-screen way to leave.
 */
package com.calmenia.lubieducation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.adapter.ImageGridAdapter;
import com.calmenia.lubieducation.bean.ImageItem;
import com.calmenia.lubieducation.utils.AlbumHelper;
import com.calmenia.lubieducation.utils.Bimp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class DiaryImageGridActivity extends Activity implements
		View.OnClickListener {
	GridView gridView;
	ImageGridAdapter gridAdapter;
	AlbumHelper albumHelper;
	/**
	 * Created at field initialisation so it already exists when setupGridView passes it to the
	 * adapter.
	 */
	Handler handler = new ImageSelectHandler(this);
	List<ImageItem> imageList;
	private ImageView backButton;
	private TextView confirmButton;

	private void setupGridView() {
		gridView = (GridView) findViewById(R.id.gridview);
		// A transparent selector removes the grid's default press highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridAdapter = new ImageGridAdapter(DiaryImageGridActivity.this,
				imageList,handler);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new ImageItemClickListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.onset_text:
			// Values are copied out first, in the map's own iteration order.
			final ArrayList<String> list = new ArrayList<String>();
			Collection<String> c = gridAdapter.selectedPaths.values();
			Iterator<String> it = c.iterator();
			while (it.hasNext()) {
				list.add(it.next());
			}
			// The new activity is created only after this click handler returns, so it sees the
			// paths added below.
			Intent intent = new Intent(DiaryImageGridActivity.this,DiaryPublishedActivity.class);
			startActivity(intent);
			// Adds paths only while drr holds fewer than nine; e.g. with 7 already stored and 4
			// selected, the first 2 are added and the other 2 are dropped.
			for(int i=0;i<list.size();i++){
				if (Bimp.drr.size() < 9) {
					Bimp.drr.add(list.get(i));
					}
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diaryimagegrid);
		albumHelper = AlbumHelper.getHelper();
		albumHelper.init(getApplicationContext());
		// Must be set before setupGridView, which hands this list to the adapter; it is null if
		// the extra is absent.
		imageList = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");
		setupGridView();

		backButton = (ImageView) findViewById(R.id.onback_text);
		confirmButton = (TextView) findViewById(R.id.onset_text);
		confirmButton.setText(getResources().getString(R.string.confirm));
		confirmButton.setTextColor(getResources().getColor(R.color.deep_blue));
		// Only the confirm text is wired to this click listener.
		backButton.setVisibility(View.INVISIBLE);
		confirmButton.setOnClickListener(this);
	}

}
