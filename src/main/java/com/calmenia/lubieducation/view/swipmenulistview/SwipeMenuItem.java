/*
 * Subclass of the shared swipe menu button that only forwards its constructor, so baby-side code
 * can use a type from its own package.
 */
package com.calmenia.lubieducation.view.swipmenulistview;

import android.content.Context;

/**
 * 宝宝端左滑菜单按钮，同 common.widget.swipeleft.SwipeMenuItem
 */
public class SwipeMenuItem extends com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuItem {

    public SwipeMenuItem(Context context) {
        super(context);
    }
}
