/*
 * A GridLayoutManager whose canScrollVertically always answers false, so the RecyclerView never
 * scrolls vertically by itself and leaves that to whatever scrolls around it.
 */
package com.calmenia.lubieducation.common.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 不自己滚动的网格布局（嵌在滚动视图中，全部显示）
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
