/*
 * Draws one circle per adapter page of the attached ViewPager, filling the current page's circle
 * white and the rest light grey. A page listener keeps the current index in step and redraws.
 */
package com.calmenia.lubieducation.common.widget.jazzypager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器：每页一个圆点，当前页实心
 */
public class CirclePageIndicator extends View {

    private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    /**
     * The radius is in pixels; a value of 0 or less draws nothing.
     */
    private float mRadius = 8;
    private boolean mCentered;
    private int mCurrentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintPage.setColor(Color.LTGRAY);
        paintFill.setColor(Color.WHITE);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    public void setCentered(boolean centered) {
        mCentered = centered;
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        mViewPager = view;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                invalidate();
            }
        });
        // The current page is read once here because the listener reports only later page changes.
        mCurrentPage = view.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null || mRadius <= 0) return;
        int count = mViewPager.getAdapter().getCount();
        // Circles are spaced three radii apart; for example, radius 8 and 5 pages give a 120-pixel
        // row, which centred in a 300-pixel view starts at 90 with the first centre at 98.
        float step = mRadius * 3;
        float width = count * step;
        float left = mCentered ? (getWidth() - width) / 2f : getPaddingLeft();
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step + mRadius, cy, mRadius, i == mCurrentPage ? paintFill : paintPage);
        }
    }
}
