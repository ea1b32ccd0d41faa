/*
 * Draws a bar with evenly spaced ticks, a line between two thumbs, and the thumbs themselves. Tick
 * indices map to x through xOf and back through indexAt, inset by half the thumb width. On touch
 * down the nearer thumb is picked, on move it snaps to the nearest tick without crossing the
 * other, and on release both indices go to the listener.
 */
package com.calmenia.lubieducation.view.rangebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块区间选择条：刻度从 0 起，两个滑块停在刻度上，拖动后回调新的左右刻度
 */
public class RangeBar extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts with 2 ticks and thumbs at 0 and 1; the count only grows, through setThumbIndices.
     */
    private int tickCount = 2;
    private float tickHeight;
    private int leftIndex;
    private int rightIndex = 1;
    private Bitmap thumb;
    private boolean draggingLeft;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.LTGRAY);
        barPaint.setStrokeWidth(2);
        linePaint.setColor(Color.BLUE);
        linePaint.setStrokeWidth(4);
        tickPaint.setColor(Color.GRAY);
    }

    /** 设置两个滑块的刻度；刻度数至少到右滑块所在刻度 */
    public void setThumbIndices(int left, int right) {
        // With 2 ticks, setThumbIndices(-2, 7) gives tickCount 8, left 0 and right 7. Right is
        // kept at least left and at most the last tick.
        tickCount = Math.max(tickCount, right + 1);
        leftIndex = Math.max(0, left);
        rightIndex = Math.min(tickCount - 1, Math.max(leftIndex, right));
        invalidate();
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public void setTickHeight(float tickHeight) {
        this.tickHeight = tickHeight;
        invalidate();
    }

    public void setThumbImageNormal(int resId) {
        thumb = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setConnectingLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setBarWeight(float weight) {
        barPaint.setStrokeWidth(weight);
        linePaint.setStrokeWidth(weight);
        invalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private float margin() {
        // The inset is 20px without a thumb bitmap, otherwise half the bitmap width, so the end
        // thumbs stay inside the view.
        return thumb != null ? thumb.getWidth() / 2f : 20;
    }

    private float xOf(int index) {
        float m = margin();
        // The divisor is at least 1, so a single tick cannot divide by zero. With width 440, inset
        // 20 and 5 ticks, index 2 lands at 20 + 400*2/4 = 220.
        return m + (getWidth() - 2 * m) * index / (float) Math.max(tickCount - 1, 1);
    }

    private int indexAt(float x) {
        float m = margin();
        float step = (getWidth() - 2 * m) / Math.max(tickCount - 1, 1);
        // Rounds to the nearest tick and clamps to 0..tickCount-1, so touches past either end snap
        // to the end ticks. With the numbers above, x=130 gives round(1.1) = 1.
        return Math.max(0, Math.min(tickCount - 1, Math.round((x - m) / step)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired height is the thumb height (40 without a thumb) or the tick height if
        // larger, limited by the parent's spec.
        int h = (int) Math.max(thumb != null ? thumb.getHeight() : 40, tickHeight);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        canvas.drawLine(xOf(0), cy, xOf(tickCount - 1), cy, barPaint);
        for (int i = 0; i < tickCount && tickHeight > 0; i++) {
            canvas.drawLine(xOf(i), cy - tickHeight / 2, xOf(i), cy + tickHeight / 2, tickPaint);
        }
        canvas.drawLine(xOf(leftIndex), cy, xOf(rightIndex), cy, linePaint);
        for (int index : new int[]{leftIndex, rightIndex}) {
            if (thumb != null) canvas.drawBitmap(thumb, xOf(index) - thumb.getWidth() / 2f, cy - thumb.getHeight() / 2f, null);
            else canvas.drawCircle(xOf(index), cy, 15, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = indexAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The left thumb is chosen only when strictly nearer, so ties, including both
                // thumbs on one tick, move the right thumb.
                draggingLeft = Math.abs(event.getX() - xOf(leftIndex)) < Math.abs(event.getX() - xOf(rightIndex));
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamping to the other thumb's index keeps left at or below right, so the thumbs
                // can meet but never cross.
                if (draggingLeft) leftIndex = Math.min(index, rightIndex);
                else rightIndex = Math.max(index, leftIndex);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The listener is called only on release, not during the drag; a tap with no
                // movement still reports the unchanged indices.
                if (listener != null) listener.onIndexChangeListener(this, leftIndex, rightIndex);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }
}
