/*
 * A ListView that answers the Pullable checks from its scroll position. Each direction is also
 * gated by a flag that a setter can switch off, and both flags start true.
 */
package com.calmenia.lubieducation.common.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView，两个方向可分别关闭
 */
public class PullableListView extends ListView implements Pullable {

    private boolean canPullDown = true;
    private boolean canPullUp = true;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    @Override
    public boolean canPullDown() {
        if (!canPullDown) return false;
        // An empty list counts as being at the top. Otherwise row 0 must be on screen and its top
        // edge must not sit above the list's top.
        return getCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean canPullUp() {
        if (!canPullUp || getCount() == 0) return false;
        // The adapter's last item must be visible: with 10 items, the last visible position must
        // be 9.
        if (getLastVisiblePosition() != getCount() - 1) return false;
        // Turns the adapter position into a child index: first visible 6 and last visible 9 give
        // child 3.
        android.view.View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        return last != null && last.getBottom() <= getMeasuredHeight();
    }
}
