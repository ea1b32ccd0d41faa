/*
 * Draws clickable text in the paint's link colour with no underline, while subclasses supply
 * onClick.
 */
package com.calmenia.lubieducation.common.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 不带下划线的可点击文字，点击由使用处实现
 */
public abstract class NoLineCllikcSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
