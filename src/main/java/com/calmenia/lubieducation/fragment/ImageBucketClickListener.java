/*
 * Handles a tap on an album row. It passes that album's image list as the "imagelist" extra to
 * DiaryImageGridActivity and then finishes the hosting activity, so that activity does not stay on
 * the back stack.
 */
package com.calmenia.lubieducation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calmenia.lubieducation.bean.ImageBucket;

import java.io.Serializable;

/**
 * 点击相册：打开该相册的图片选择页，并关闭相册列表
 */
public class ImageBucketClickListener implements AdapterView.OnItemClickListener {

	private Activity mActivity;

	public ImageBucketClickListener(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageBucket bucket = (ImageBucket) parent.getItemAtPosition(position);
		Intent intent = new Intent(mActivity, DiaryImageGridActivity.class);
		// The cast succeeds only if the list's runtime class is Serializable, such as an
		// ArrayList.
		intent.putExtra("imagelist", (Serializable) bucket.imageList);
		mActivity.startActivity(intent);
		mActivity.finish();
	}
}
