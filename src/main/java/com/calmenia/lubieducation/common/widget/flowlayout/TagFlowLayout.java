/*
 * Turns a TagAdapter's items into child views. setAdapter links the adapter back to this layout
 * and builds the tags, and each onChanged discards every child and asks the adapter for new views.
 */
package com.calmenia.lubieducation.common.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 由 TagAdapter 生成标签的流式布局；数据变化后调用 onChanged 重建
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.attach(this);
        onChanged();
    }

    @SuppressWarnings("unchecked")
    public void onChanged() {
        removeAllViews();
        if (mTagAdapter == null) return;
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            addView(mTagAdapter.getView(this, i, mTagAdapter.getItem(i)));
        }
    }
}
