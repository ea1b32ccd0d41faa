/*
 * A SwipeRefreshLayout that can start a refresh from code, showing the spinner and then calling
 * the same OnRefreshListener a user pull would. It also forwards its vertical scroll offset to an
 * optional callback.
 */
package com.calmenia.lubieducation.common.widget.swiperefreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 可代码触发刷新（显示转圈并回调 OnRefreshListener）的 SwipeRefreshLayout，滚动时通知回调
 */
public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {

    private OnRefreshListener mListener;
    private SwipeRefreshLayoutScrollCallBack mScrollCallBack;

    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        // Kept here as well because autoRefresh has to call the listener itself.
        mListener = listener;
        super.setOnRefreshListener(listener);
    }

    public void setScrollCallBackListener(SwipeRefreshLayoutScrollCallBack callBack) {
        mScrollCallBack = callBack;
    }

    /** 显示刷新并回调 onRefresh */
    public void autoRefresh() {
        setRefreshing(true);
        // as the library's setRefreshing(true, notify): the listener hears it once the view is shown
        post(new Runnable() {
            @Override
            public void run() {
                // The field is read when the runnable runs, so a listener set after autoRefresh
                // but before that pass is the one that gets called.
                if (mListener != null) mListener.onRefresh();
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new vertical offset t is passed on; the horizontal and old values are dropped.
        if (mScrollCallBack != null) mScrollCallBack.onScrollChanged(t);
    }
}
