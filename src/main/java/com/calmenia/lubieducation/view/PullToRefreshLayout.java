/*
 * Subclasses the common pull-to-refresh layout and adapts its listener. setOnRefreshListener wraps
 * this class's OnRefreshListener in the parent's listener type, so both callbacks receive this
 * subclass instance.
 */
package com.calmenia.lubieducation.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 宝宝端下拉刷新布局：同 common.widget.pull.PullToRefreshLayout，回调参数为本类
 */
public class PullToRefreshLayout extends com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout {

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call installs a new wrapper, replacing any listener set before.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout layout) {
                // Passes PullToRefreshLayout.this instead of the parent-typed argument, so
                // listeners get this subtype without casting.
                listener.onRefresh(PullToRefreshLayout.this);
            }

            @Override
            public void onLoadMore(com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout layout) {
                listener.onLoadMore(PullToRefreshLayout.this);
            }
        });
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
