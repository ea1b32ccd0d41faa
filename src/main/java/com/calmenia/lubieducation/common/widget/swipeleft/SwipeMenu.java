/*
 * An ordered list of menu buttons for one row. The list view builds the buttons in insertion order
 * and reports a clicked button by its index in this list.
 */
package com.calmenia.lubieducation.common.widget.swipeleft;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的左滑菜单（按钮列表）
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
