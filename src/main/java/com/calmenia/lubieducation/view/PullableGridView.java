/*
 * Tells the pull layout when a pull may start. Pulling down works when the grid is empty or cannot
 * scroll further up; pulling up works only when it has items and cannot scroll further down.
 */
package com.calmenia.lubieducation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.calmenia.lubieducation.common.widget.pull.Pullable;

/**
 * 可下拉刷新、上拉加载的 GridView
 */
public class PullableGridView extends GridView implements Pullable {

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return getCount() == 0 || !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return getCount() > 0 && !canScrollVertically(1);
    }
}
