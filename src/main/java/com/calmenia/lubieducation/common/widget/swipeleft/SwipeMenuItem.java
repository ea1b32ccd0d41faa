/*
 * Holds the appearance of one swipe-menu button. The setters are public and the getters
 * package-private, read by SwipeMenuListView when it builds the button views. The resource setters
 * resolve drawables immediately through the stored context.
 */
package com.calmenia.lubieducation.common.widget.swipeleft;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 左滑菜单中的一个按钮：背景、宽度、图标或文字
 */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable background;
    private Drawable icon;
    private String title;
    /**
     * Left at 0 when unset, which as a color int is fully transparent, so a title needs
     * setTitleColor to be visible.
     */
    private int titleColor;
    /**
     * Size in sp; a value of 0 or less keeps the TextView's default size.
     */
    private int titleSize;
    /**
     * Pixel width of the button; left at 0, the button gets zero width in the menu strip.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(int resId) {
        background = ContextCompat.getDrawable(mContext, resId);
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setIcon(int resId) {
        icon = ContextCompat.getDrawable(mContext, resId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    Drawable getBackground() {
        return background;
    }

    Drawable getIcon() {
        return icon;
    }

    String getTitle() {
        return title;
    }

    int getTitleColor() {
        return titleColor;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getWidth() {
        return width;
    }
}
