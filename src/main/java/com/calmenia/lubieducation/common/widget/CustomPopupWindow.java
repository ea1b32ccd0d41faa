/*
 * Creates a PopupWindow of fixed size that takes focus and closes on touches outside it.
 */
package com.calmenia.lubieducation.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * 指定宽高、点外部可关闭的弹出窗口
 */
public class CustomPopupWindow extends PopupWindow {

    public CustomPopupWindow(Context context, int width, int height) {
        super(context);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set because outside-touch dismissal relies on the window having
        // one. Color 0 makes it fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
