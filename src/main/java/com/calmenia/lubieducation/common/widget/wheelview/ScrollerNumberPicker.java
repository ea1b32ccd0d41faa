/*
 * Draws a vertical wheel of item names with five rows in view and the selected row centred between
 * two grey lines. Dragging adds up a pixel offset. Whenever the offset passes half a row, the
 * selection steps and the offset shifts back by one row, so the text follows the finger. Each move
 * reports the current pick, and lifting or cancelling snaps the offset to zero and reports the
 * final pick.
 */
package com.calmenia.lubieducation.common.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮选择器：上下拖动选择一项，中间一行为选中项；拖动中回调 selecting，松手停稳后回调 endSelect
 */
public class ScrollerNumberPicker extends View {

    private static final int SHOW_COUNT = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private ArrayList<SelectItem> itemList = new ArrayList<SelectItem>();
    private int selected;
    private float offset;
    private float lastY;
    private OnSelectListener onSelectListener;

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
    }

    public void setData(ArrayList<SelectItem> list) {
        // A null list becomes an empty one, so later size checks and touch handling need no null
        // test.
        itemList = list == null ? new ArrayList<SelectItem>() : list;
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setDefault(int index) {
        // Indexes outside the list are ignored and the current selection stays.
        if (index >= 0 && index < itemList.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public int getSelected() {
        return selected;
    }

    public SelectItem getSelectedValue() {
        // Null when the list is empty.
        return selected < itemList.size() ? itemList.get(selected) : null;
    }

    public int getListSize() {
        return itemList.size();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    private float rowHeight() {
        // Before layout the height is zero, so a row falls back to twice the text size.
        return getHeight() > 0 ? getHeight() / (float) SHOW_COUNT : textPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for ten text heights, two per row. At 16sp with scaledDensity 2 the text is 32 px
        // and the request is 320 px, unless the parent's spec limits it.
        int h = (int) (textPaint.getTextSize() * 2 * SHOW_COUNT);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - row / 2, getWidth(), center - row / 2, linePaint);
        canvas.drawLine(0, center + row / 2, getWidth(), center + row / 2, linePaint);
        for (int i = 0; i < itemList.size(); i++) {
            float y = center + (i - selected) * row + offset;
            // Rows lying more than one row above or below the view are skipped. The margin lets
            // partly visible rows still draw.
            if (y < -row || y > getHeight() + row) continue;
            textPaint.setColor(i == selected ? Color.BLACK : Color.GRAY);
            String name = itemList.get(i).getName();
            // Subtracting half of descent plus ascent (ascent is negative) moves the baseline so
            // the glyphs sit centred on y.
            canvas.drawText(name == null ? "" : name, getWidth() / 2f, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemList.isEmpty()) return true;
        float row = rowHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Example with 64 px rows: a 40 px downward drag makes offset 40, above 32, so the
                // previous item is selected and offset becomes -24. At either end of the list the
                // loops stop, and the offset keeps growing with the drag until release.
                while (offset > row / 2 && selected > 0) {
                    selected--;
                    offset -= row;
                }
                while (offset < -row / 2 && selected < itemList.size() - 1) {
                    selected++;
                    offset += row;
                }
                if (onSelectListener != null) onSelectListener.selecting(selected, itemList.get(selected).getName());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                if (onSelectListener != null) onSelectListener.endSelect(selected, itemList.get(selected).getName());
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    public interface OnSelectListener {
        void selecting(int id, String text);

        void endSelect(int id, String text);
    }
}
