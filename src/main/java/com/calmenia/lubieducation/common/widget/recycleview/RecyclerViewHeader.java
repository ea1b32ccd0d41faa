/*
 * A LinearLayout that always stacks its children vertically, overriding any orientation given in
 * layout XML.
 */
package com.calmenia.lubieducation.common.widget.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 列表上方的头部区域（刷新列表布局中显示搜索栏等）
 */
public class RecyclerViewHeader extends LinearLayout {

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
