/*
 * Lets a pull container ask its content view which pull directions may currently start.
 */
package com.calmenia.lubieducation.common.widget.pull;

/**
 * PullToRefreshLayout 的内容视图：是否已到顶可下拉、到底可上拉
 */
public interface Pullable {

    boolean canPullDown();

    boolean canPullUp();
}
