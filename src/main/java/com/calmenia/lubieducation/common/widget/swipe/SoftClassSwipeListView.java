/*
 * Gives a SwipeMenuListView the same full-content height measurement as MeasureSwipeListView, with
 * all three standard view constructors.
 */
package com.calmenia.lubieducation.common.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;

import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuListView;

public class SoftClassSwipeListView extends SwipeMenuListView {

	public SoftClassSwipeListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SoftClassSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SoftClassSwipeListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is ignored, so the list can lay out every row instead of
		// scrolling within a limited height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
