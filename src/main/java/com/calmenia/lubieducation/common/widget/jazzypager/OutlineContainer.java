/*
 * A plain FrameLayout subclass that has only the context constructor.
 */
package com.calmenia.lubieducation.common.widget.jazzypager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * JazzyViewPager 中包住一页的容器
 */
public class OutlineContainer extends FrameLayout {

    public OutlineContainer(Context context) {
        super(context);
    }
}
