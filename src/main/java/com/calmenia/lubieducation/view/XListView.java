/*
 * A ListView with load-more and pull-refresh callbacks, driven by its own scroll listener. A text
 * footer shows the load state. Tapping it, or coming to rest with the last position visible,
 * requests more. A downward overscroll at the top fires onRefresh once per drag. mPullLoading
 * blocks repeat loads until stopLoadMore is called.
 */
package com.calmenia.lubieducation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可上拉加载更多的 ListView：滑到底（或点底部“加载更多”）时回调 onLoadMore；
 * 下拉刷新开启时，在顶部继续下拉回调 onRefresh
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private final TextView mFooterView;
    private IXListViewListener mListener;
    private boolean mEnablePullLoad;
    private boolean mEnablePullRefresh;
    private boolean mPullLoading;
    /**
     * Limits onRefresh to one call per drag; it is reset when a new touch scroll starts.
     */
    private boolean mRefreshFired;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooterView.setPadding(pad, pad, pad, pad);
        mFooterView.setText("查看更多");
        mFooterView.setVisibility(GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // This view is its own scroll listener; another setOnScrollListener call would replace it
        // and stop the end-of-list trigger.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added before the adapter is set, and only while the list has no footers,
        // so calling setAdapter again does not add it twice.
        if (getFooterViewsCount() == 0) addFooterView(mFooterView);
        super.setAdapter(adapter);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    private void startLoadMore() {
        // Skips the request when loading is disabled, a load is already running, or no listener is
        // set. This stops taps and scroll-end triggers from stacking.
        if (!mEnablePullLoad || mPullLoading || mListener == null) return;
        mPullLoading = true;
        mFooterView.setText("正在加载...");
        mListener.onLoadMore();
    }

    /**
     * Callers have to call this when their load finishes; until then, mPullLoading blocks further
     * onLoadMore calls.
     */
    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setText("查看更多");
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // A touch-driven deltaY below zero means dragging past the top; with position 0 visible,
        // this is the pull-down gesture.
        if (isTouchEvent && deltaY < 0 && mEnablePullRefresh && mListener != null && getFirstVisiblePosition() == 0
                && !mRefreshFired) {
            mRefreshFired = true;
            mListener.onRefresh();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) mRefreshFired = false;
        // getCount includes the footer, so this fires when the footer's position is visible once
        // scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) startLoadMore();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
