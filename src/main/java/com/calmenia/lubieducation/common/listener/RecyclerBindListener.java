/*
 * Callbacks a refreshable list hands back: pull-to-refresh and load-more with a page number, and
 * taps on an item or on blank space.
 */
package com.calmenia.lubieducation.common.listener;

import android.view.View;

/**
 * 刷新列表界面的数据与操作回调
 */
public interface RecyclerBindListener {

    void onLoadMoreDeal(int pageNo);

    void onPullToRefreshDeal(int pageNo);

    void onItemClickDeal(View view, int position);

    void onItemClickDeal(float x, float y);
}
