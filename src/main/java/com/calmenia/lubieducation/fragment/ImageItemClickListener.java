/*
 * Toggles the selected state of the tapped image by calling toggle(position) on the grid's
 * ImageGridAdapter; the constructor's activity argument is not stored.
 */
package com.calmenia.lubieducation.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.calmenia.lubieducation.adapter.ImageGridAdapter;

/**
 * 点击图片：切换选中状态
 */
public class ImageItemClickListener implements AdapterView.OnItemClickListener {

	public ImageItemClickListener(Activity activity) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((ImageGridAdapter) parent.getAdapter()).toggle(position);
	}
}
