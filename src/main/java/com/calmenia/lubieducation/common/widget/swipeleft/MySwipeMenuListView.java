/*
 * A SwipeMenuListView for use inside a scrolling parent: it measures every row and takes their
 * full height instead of scrolling.
 */
package com.calmenia.lubieducation.common.widget.swipeleft;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在滚动视图中的左滑菜单列表：按全部行的高度测量
 */
public class MySwipeMenuListView extends SwipeMenuListView {

    public MySwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911, which fits the 30-bit size field of a MeasureSpec.
        // AT_MOST with that size lets the list grow to the total height of all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
