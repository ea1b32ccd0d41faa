/*
 * Base for timers, holding a final context and an interval in milliseconds for subclasses to read;
 * the interval stays 0 until setTimeInterval is called.
 */
package com.calmenia.lubieducation.mediaplayer.entity;

import android.content.Context;

/**
 * 播放计时器基类：保存上下文与计时间隔（毫秒）
 */
public abstract class AbstractTimer {

	protected final Context mContext;
	protected int mTimeInterval;

	public AbstractTimer(Context context) {
		mContext = context;
	}

	public void setTimeInterval(int interval) {
		mTimeInterval = interval;
	}
}
