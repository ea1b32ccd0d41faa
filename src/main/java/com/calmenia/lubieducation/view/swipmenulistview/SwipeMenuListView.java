/*
 * Adapts the shared swipe-menu list to this package's menu types. createMenu makes every menu a
 * local SwipeMenu. The creator and click-listener setters wrap local callbacks in the shared
 * interfaces and cast the menu back on each call. Those casts hold only because createMenu
 * supplies the subclass. The list also sizes itself to all its rows when its parent gives no
 * height limit.
 */
package com.calmenia.lubieducation.view.swipmenulistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 宝宝端左滑菜单列表：同 common.widget.swipeleft.SwipeMenuListView，菜单与回调用本包的类型
 */
public class SwipeMenuListView extends com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuListView {

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 嵌在列表行中（高度不限）时按全部行的高度测量，如购物车里每个学校的课程 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED height, as inside another list row, becomes AT_MOST with a huge size. The
        // size is Integer.MAX_VALUE >> 2 because a measure spec keeps its mode in the top two
        // bits, and the size must fit below them.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected SwipeMenu createMenu() {
        return new SwipeMenu();
    }

    public void setMenuCreator(final SwipeMenuCreator creator) {
        super.setMenuCreator(new com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuCreator() {
            @Override
            public void create(com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenu menu) {
                creator.create((SwipeMenu) menu);
            }
        });
    }

    public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        super.setOnMenuItemClickListener(new com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenu menu, int index) {
                listener.onMenuItemClick(position, (SwipeMenu) menu, index);
            }
        });
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
