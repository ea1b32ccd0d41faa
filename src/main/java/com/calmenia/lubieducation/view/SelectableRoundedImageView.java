/*
 * Clips drawing to a rounded rectangle that fills the view. The per-corner radii are given in dp
 * and stored as pixel x/y pairs in the array layout that Path.addRoundRect reads.
 */
package com.calmenia.lubieducation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 四个角可分别设置圆角的 ImageView
 */
public class SelectableRoundedImageView extends ImageView {

    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 左上、右上、左下、右下的圆角半径（dp） */
    public void setCornerRadiiDP(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        float density = getResources().getDisplayMetrics().density;
        // The corners are reordered clockwise from top-left (top-left, top-right, bottom-right,
        // bottom-left) to match addRoundRect's order, so the parameters' left-bottom/right-bottom
        // order lands on the correct corners.
        float[] dp = {leftTop, rightTop, rightBottom, leftBottom};
        for (int i = 0; i < 4; i++) {
            // Each corner uses the same x and y radius; 8dp at density 2 becomes 16px for both.
            radii[2 * i] = dp[i] * density;
            radii[2 * i + 1] = dp[i] * density;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
