/*
 * Adds banner helpers on top of the inherited image-view factory: an overload that ignores the
 * pager and delegates to getImageView(context, url), and a one-time ImageLoader setup.
 */
package com.calmenia.lubieducation.utils;

import android.content.Context;
import android.widget.ImageView;

import com.calmenia.lubieducation.adv.CycleViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 轮播图片视图与图片加载器配置（getImageView(Context, String) 继承自 home.ui.ViewFactory）
 */
public class ViewFactory extends com.calmenia.lubieducation.home.ui.ViewFactory {

	public static ImageView getImageView(Context context, CycleViewPager pager, String url) {
		return getImageView(context, url);
	}

	public static void configImageLoader(Context context) {
		// The isInited check lets this be called repeatedly; init runs only once, with the default
		// configuration.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
	}
}
