/*
 * Guards ViewPager's touch interception. An IllegalArgumentException thrown there is caught, and
 * the event is simply not intercepted.
 */
package com.calmenia.lubieducation.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 承载可缩放图片的 ViewPager：多指缩放时 ViewPager 可能抛出的 IllegalArgumentException 被忽略
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves this event with the child view that is already handling it.
            return false;
        }
    }
}
