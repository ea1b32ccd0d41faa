/*
 * A vertical LinearLayout whose own click toggles an expanded flag. Items added with addItem go to
 * the top, hidden or shown to match the flag. Clicking an item collapses the menu before running
 * its listener.
 */
package com.calmenia.lubieducation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 日记页的展开菜单：点第一个（主）按钮展开/收起其余菜单项，点菜单项执行其动作后收起
 */
public class DiaryMenu extends LinearLayout {

    private boolean expanded;

    public DiaryMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
    }

    public void addItem(View item, final OnClickListener listener) {
        item.setVisibility(expanded ? VISIBLE : GONE);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(false);
                if (listener != null) listener.onClick(v);
            }
        });
        addView(item, 0);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only children with click listeners are toggled. addItem always sets one, so every
            // added item follows the flag, while children without a listener keep their
            // visibility.
            if (child.hasOnClickListeners()) child.setVisibility(expanded ? VISIBLE : GONE);
        }
    }
}
