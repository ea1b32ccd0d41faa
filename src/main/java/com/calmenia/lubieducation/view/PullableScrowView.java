/*
 * Allows pulling down only when scrolled to the very top. Pulling up is allowed when there is no
 * child, or when the scroll offset reaches the first child's height minus the view height.
 */
package com.calmenia.lubieducation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.calmenia.lubieducation.common.widget.pull.Pullable;

/**
 * 可下拉刷新、上拉加载的 ScrollView
 */
public class PullableScrowView extends ScrollView implements Pullable {

    public PullableScrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return getScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        // A child 1500px tall in a view 1000px tall allows pulling up from scrollY 500 onward.
        return getChildCount() == 0 || getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
    }
}
