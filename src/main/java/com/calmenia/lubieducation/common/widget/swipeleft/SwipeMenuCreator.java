/*
 * A callback that fills a newly created SwipeMenu with buttons.
 */
package com.calmenia.lubieducation.common.widget.swipeleft;

/**
 * 为每一行生成左滑菜单
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
