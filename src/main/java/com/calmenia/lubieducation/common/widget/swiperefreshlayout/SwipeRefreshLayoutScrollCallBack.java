/*
 * Receives the new vertical scroll offset of the refresh layout.
 */
package com.calmenia.lubieducation.common.widget.swiperefreshlayout;

/**
 * 下拉刷新布局的滚动回调
 */
public interface SwipeRefreshLayoutScrollCallBack {

    void onScrollChanged(int scrollY);
}
