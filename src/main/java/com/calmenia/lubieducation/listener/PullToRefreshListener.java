/*
 * Answers the pull-to-refresh layout's refresh and load-more callbacks. Each waits three seconds
 * on a Handler, shows a short toast and then reports SUCCEED back to the same layout, so the
 * layout can end its animation.
 */
package com.calmenia.lubieducation.listener;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.view.PullToRefreshLayout;

/**
 * 下拉刷新监听
 */
public class PullToRefreshListener implements PullToRefreshLayout.OnRefreshListener{
    /**
     * new Handler() attaches to the looper of the calling thread, so this must be called on a
     * thread that has one; the only work is a fixed 3000 ms delay before success is reported.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                Toast.makeText(BaseApplication.getContext(),"下拉刷新",Toast.LENGTH_SHORT).show();
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                Toast.makeText(BaseApplication.getContext(),"加载更多",Toast.LENGTH_SHORT).show();
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 3000);
    }
}
