/*
 * Holds one lazily created instance that builds request configs and a set of shared Universal
 * Image Loader display options. Each option set pairs one placeholder drawable, used for an empty
 * URI, while loading and on failure, with RGB_565 decoding, memory and disk caching, exact
 * stretched scaling and a displayer: plain, rounded with radius 15, or Displayer(0). The display
 * methods pass a URL and an ImageView to the ImageLoader singleton with one of these sets, so that
 * loader must be initialized before any of them is called. The option fields are public, static
 * and not final, so reassigning one changes every later display that uses it.
 */
package com.calmenia.lubieducation.common.net;

import android.graphics.Bitmap.Config;
import android.widget.ImageView;

import com.android.pc.ioc.internet.InternetConfig;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.widget.Displayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class NetConfig {
	/**
	 * Created on the first getInstance call; the synchronized static method keeps two threads from
	 * each creating an instance.
	 */
	private static NetConfig instance = null;

	public synchronized static NetConfig getInstance() {
		if (instance == null) {
			instance = new NetConfig();
		}
		return instance;
	}

	/**
	 * Returns a new InternetConfig on every call, with UTF-8 charset, a 30 * 1000 = 30000 ms time
	 * value and the given id as action id; nothing is cached or shared between calls.
	 */
	public InternetConfig setConfig(int id) {
		InternetConfig ic = new InternetConfig();
		ic.setCharset("UTF-8");
		ic.setTime(30 * 1000);
		ic.setActionId(id);
		return ic;
	}


	/**
	 * Uses icon_turtor for all three placeholders. RGB_565 stores 2 bytes per pixel instead of the
	 * 4 of ARGB_8888, which halves bitmap memory but drops alpha.
	 */
	public static DisplayImageOptions mTurtorOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_turtor)
			.showImageOnLoading(R.drawable.icon_turtor).showImageOnFail(R.drawable.icon_turtor).bitmapConfig(Config.RGB_565)
			.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.displayer(new SimpleBitmapDisplayer()).build();

	/**
	 * The only set here with considerExifParams(true), so images are rotated by their EXIF
	 * orientation. It serves both displayImage overloads when type is 0.
	 */
	public static DisplayImageOptions mImgOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_no_image)
			.showImageOnLoading(R.drawable.default_no_image).showImageOnFail(R.drawable.default_no_image).bitmapConfig(Config.RGB_565)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.displayer(new SimpleBitmapDisplayer()).build();
	
	/**
	 * Same placeholders as mImgOptions, but corners are rounded with a 15-pixel radius and EXIF
	 * orientation is not applied.
	 */
	public static DisplayImageOptions mImgRoundOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_no_image)
			.showImageOnLoading(R.drawable.default_no_image).showImageOnFail(R.drawable.default_no_image).bitmapConfig(Config.RGB_565)
			.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.displayer(new RoundedBitmapDisplayer(15)).build();
 

	/**
	 * 个人头像小图显示配置
	 */
	public static DisplayImageOptions mPersonOptionsmin = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_person_imagemin)
			.showImageOnLoading(R.drawable.default_person_imagemin).showImageOnFail(R.drawable.default_person_imagemin)
			.bitmapConfig(Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.displayer(new RoundedBitmapDisplayer(15)).build();

	/**
	 * 个人头像大图显示配置
	 */
	public static DisplayImageOptions mPersonOptionsmax = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_person_imagemax)
			.showImageOnLoading(R.drawable.default_person_imagemax).showImageOnFail(R.drawable.default_person_imagemax)
			.bitmapConfig(Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.displayer(new RoundedBitmapDisplayer(15)).build();

	/**
	 * 个人头像大图显示配置
	 */
	public static DisplayImageOptions mCircleptionsmax = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_person_imagemax)
			.showImageOnLoading(R.drawable.default_person_imagemax).showImageOnFail(R.drawable.default_person_imagemax)
			.bitmapConfig(Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.displayer(new Displayer(0)).build();

	
	/**
	 * 圆形图片显示配置
	 */
	public static DisplayImageOptions mCircleption = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_no_img_circle)
			.showImageOnLoading(R.drawable.default_no_img_circle).showImageOnFail(R.drawable.default_no_img_circle)
			.bitmapConfig(Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.displayer(new Displayer(0)).build();

	/**
	 * 群组头像小图显示配置
	 */
	public static DisplayImageOptions mGroupOptionsmin = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_group_imagemin)
			.showImageOnLoading(R.drawable.default_group_imagemin).showImageOnFail(R.drawable.default_group_imagemin)
			.bitmapConfig(Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.displayer(new RoundedBitmapDisplayer(15)).build();

	/**
	 * 群组头像大图显示配置
	 */
	public static DisplayImageOptions mGroupOptionsmax = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_group_imagemax)
			.showImageOnLoading(R.drawable.default_group_imagemax).showImageOnFail(R.drawable.default_group_imagemax)
			.bitmapConfig(Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.displayer(new RoundedBitmapDisplayer(15)).build();

	/**
	 * Uses the circular placeholder with SimpleBitmapDisplayer, so the loaded bitmap is drawn as
	 * decoded; mCircleption pairs the same placeholder with Displayer(0).
	 */
	public static DisplayImageOptions mImgCircleOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_no_img_circle)
			.showImageOnLoading(R.drawable.default_no_img_circle).showImageOnFail(R.drawable.default_no_img_circle).bitmapConfig(Config.RGB_565)
			.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.displayer(new SimpleBitmapDisplayer()).build();

	public void displayImage(String url, ImageView icon) {
		ImageLoader.getInstance().displayImage(url, icon, mImgOptions);
	}
	
	public void displayRoundImage(String url, ImageView icon) {
		ImageLoader.getInstance().displayImage(url, icon, mImgRoundOptions);
	}
	
	public void displayCircleImage(String url, ImageView icon) {
		ImageLoader.getInstance().displayImage(url, icon, mImgCircleOptions);
	}
	
	/**
	 * Maps type codes to option sets: 0 mImgOptions, 1 mPersonOptionsmin, 2 mGroupOptionsmin, 3
	 * mPersonOptionsmax, 4 mGroupOptionsmax, 5 mTurtorOptions, 6 mCircleptionsmax, 7 mCircleption.
	 * Any other value loads nothing and leaves the ImageView unchanged. For example, type 3 shows
	 * default_person_imagemax while loading, then the image with rounded corners.
	 */
	public void displayImage(int type, String url, ImageView icon) {
		if (type == 0) {
			ImageLoader.getInstance().displayImage(url, icon, mImgOptions);  
		} else if (type == 1) {
			ImageLoader.getInstance().displayImage(url, icon, mPersonOptionsmin);
		} else if (type == 2) {
			ImageLoader.getInstance().displayImage(url, icon, mGroupOptionsmin);
		} else if (type == 3) {
			ImageLoader.getInstance().displayImage(url, icon, mPersonOptionsmax);
		} else if (type == 4) {
			ImageLoader.getInstance().displayImage(url, icon, mGroupOptionsmax);
		} else if (type == 5) {
			ImageLoader.getInstance().displayImage(url, icon, mTurtorOptions);
		}  else if (type == 6) {
			ImageLoader.getInstance().displayImage(url, icon, mCircleptionsmax);
		}  else if (type == 7) {
			ImageLoader.getInstance().displayImage(url, icon, mCircleption);
		}
	}
}
