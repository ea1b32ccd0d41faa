/*
 * ScrollView that reports to the pull-to-refresh widget whether it is at the top, which allows a
 * pull down, or at the bottom, which allows a pull up. Both checks read the current scroll offset.
 * canPullUp needs exactly one child, as ScrollView usually has.
 */
package com.calmenia.lubieducation.classroom.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.calmenia.lubieducation.common.widget.pull.Pullable;

/**
 * 可以下拉刷新的ScrollView
 */
public class PullableScrollView extends ScrollView implements Pullable {

	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		// A pull down is allowed only when scrolled exactly to the top.
		if (getScrollY() == 0)
			return true;
		else
			return false;
	}

	@Override
	public boolean canPullUp() {
		// The bottom is reached when scrollY reaches child height minus view height. With a 1500px
		// child in a 1000px view, that happens at scrollY 500 or more. A child shorter than the
		// view gives a negative limit, so pulling up is always allowed.
		if (getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight()))
			return true;
		else
			return false;
	}

}
