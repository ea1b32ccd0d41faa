/*
 * Widens a SwipeListView's height measurement so it can grow to its full content height instead of
 * the height its parent offers.
 */
package com.calmenia.lubieducation.common.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;

public class MeasureSwipeListView extends SwipeListView {

    public MeasureSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureSwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by two keeps the size within the bits a measure spec can hold, and AT_MOST lets
        // the list grow to its content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
