/*
 * Builds one row per beauty setting, each with a label and a SeekBar, and keeps one shared
 * BeautyParams object. Every progress change first writes the new value into that object and then
 * calls the listener with the whole object and the changed key, so the listener always sees the
 * current values of all settings. The listener is optional and can be set later. Changes made
 * before it is set still update the shared object but are not reported.
 */
package com.calmenia.lubieducation.classroom.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 直播美颜面板: 每个滑杆改变一项参数, 并以该项的 key 回调监听者
 * (key: 0曝光 1磨皮 2美白 3瘦脸 4大眼 10红润 11瘦鼻 12下巴 13V脸 14短脸)
 */
public class BeautySettingPannel extends LinearLayout {
	private static final String[] NAMES = {"曝光", "磨皮", "美白", "红润", "瘦脸", "大眼", "瘦鼻", "下巴", "V脸", "短脸"};
	/**
	 * Paired with NAMES by index, so the two arrays must keep the same length and order; for
	 * example, index 3 is 红润 with key 10, not 3.
	 */
	private static final int[] KEYS = {0, 1, 2, 10, 3, 4, 11, 12, 13, 14};

	private BeautyParams mBeautyParams = new BeautyParams();
	private IOnBeautyParamsChangeListener mBeautyParamsChangeListener;

	public BeautySettingPannel(Context context) {
		this(context, null);
	}

	public BeautySettingPannel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		for (int i = 0; i < NAMES.length; i++) {
			// Copied into a final local so that each row's listener keeps that row's own key.
			final int key = KEYS[i];
			LinearLayout row = new LinearLayout(context);
			TextView name = new TextView(context);
			name.setText(NAMES[i]);
			row.addView(name);
			SeekBar bar = new SeekBar(context);
			// 曝光 -10..10 (中间为0), 其余 0..9
			bar.setMax(key == 0 ? 20 : 9);
			// The start value is set before the listener is attached, so it does not trigger
			// setParam.
			bar.setProgress(key == 0 ? 10 : 0);
			bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					setParam(key, progress);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			row.addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			addView(row);
		}
	}

	private void setParam(int key, int progress) {
		switch (key) {
			case 0:
				// Maps 0..20 to -1.0..1.0: progress 10 gives 0.0, progress 15 gives 0.5, and
				// progress 0 gives -1.0.
				mBeautyParams.mExposure = (progress - 10) / 10.f;
				break;
			case 1:
				mBeautyParams.mBeautyLevel = progress;
				break;
			case 2:
				mBeautyParams.mWhiteLevel = progress;
				break;
			case 3:
				mBeautyParams.mFaceSlimLevel = progress;
				break;
			case 4:
				mBeautyParams.mBigEyeLevel = progress;
				break;
			case 10:
				mBeautyParams.mRuddyLevel = progress;
				break;
			case 11:
				mBeautyParams.mNoseScaleLevel = progress;
				break;
			case 12:
				mBeautyParams.mChinSlimLevel = progress;
				break;
			case 13:
				mBeautyParams.mFaceVLevel = progress;
				break;
			case 14:
				mBeautyParams.mFaceShortLevel = progress;
				break;
		}
		// The same BeautyParams instance is passed every time, so a listener that keeps it also
		// sees later changes.
		if (mBeautyParamsChangeListener != null) {
			mBeautyParamsChangeListener.onBeautyParamsChange(mBeautyParams, key);
		}
	}

	public void setBeautyParamsChangeListener(IOnBeautyParamsChangeListener listener) {
		this.mBeautyParamsChangeListener = listener;
	}

	public interface IOnBeautyParamsChangeListener {
		void onBeautyParamsChange(BeautyParams params, int key);
	}

	/** 美颜参数; 滤镜/动效/绿幕 没有对应的滑杆, 保持为空 */
	public static class BeautyParams {
		public float mExposure = 0;
		public int mBeautyStyle = 0;
		public int mBeautyLevel = 0;
		public int mWhiteLevel = 0;
		public int mRuddyLevel = 0;
		public int mFaceSlimLevel = 0;
		public int mBigEyeLevel = 0;
		public int mNoseScaleLevel = 0;
		public int mChinSlimLevel = 0;
		public int mFaceVLevel = 0;
		public int mFaceShortLevel = 0;
		public Bitmap mFilterBmp;
		public int mFilterMixLevel = 0;
		public String mMotionTmplPath;
		public String mGreenFile;
	}
}
