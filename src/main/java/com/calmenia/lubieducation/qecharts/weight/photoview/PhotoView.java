package com.calmenia.lubieducation.qecharts.weight.photoview;

import android.content.Context;

/**
 * The chat's big-image view: the app's zoomable PhotoView under the name the chat tasks use.
 */
public class PhotoView extends com.calmenia.lubieducation.common.widget.photoview.PhotoView {

	public PhotoView(Context context) {
		super(context);
	}
}
