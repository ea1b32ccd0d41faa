/*
 * Callback that fills one row's swipe menu, typed to this package's SwipeMenu.
 */
package com.calmenia.lubieducation.view.swipmenulistview;

/**
 * 为每一行生成宝宝端左滑菜单
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
