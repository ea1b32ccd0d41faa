/*
 * Inflates the view_banner layout as an ImageView for one banner entry and passes it, with the
 * image URL, to NetConfig's displayImage to be filled.
 */
package com.calmenia.lubieducation.home.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;

/**
 * 
  * ClassName: ViewFactory 
  * Function: banner数据填充 
 */
public class ViewFactory {

	/**
	 * 
	 * getImageView(获取imageView视图)
	 *
	 * @param context
	 * @param url
	 * @return
	 */
	public static ImageView getImageView(Context context, String url){
		 // The root of view_banner must be an ImageView or this cast throws; it is inflated with
		 // no parent, so it is not attached to anything yet.
		 ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		 
		 NetConfig.getInstance().displayImage(0, url, imageView);
		 
		 return imageView;
	}	
}
