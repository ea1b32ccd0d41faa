/*
 * Draws a column of index letters, each in an equal share of the view's height, and maps the
 * finger's height to one of them. When the touched letter changes, it calls the listener and shows
 * that letter in the optional dialog TextView. Lifting the finger clears the highlight and hides
 * the dialog.
 */
package com.calmenia.lubieducation.common.widget.addressbook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧字母索引条：按住滑动时回调所指字母，并在提示 TextView 中显示
 */
public class SideBar extends View {

    private static final String[] ALL = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView mTextDialog;
    /**
     * These are the letters currently drawn, from top to bottom.
     */
    private String[] b = ALL;
    /**
     * This is the index of the highlighted letter, or -1 when no finger is down.
     */
    private int choose = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** 提示框与要显示的字母（为空时显示 A-Z 和 #） */
    public void setTextView(TextView textDialog, java.util.List<String> letters) {
        mTextDialog = textDialog;
        b = letters == null || letters.isEmpty() ? ALL : letters.toArray(new String[letters.size()]);
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float single = getHeight() / (float) b.length;
        for (int i = 0; i < b.length; i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
            float x = getWidth() / 2f - paint.measureText(b[i]) / 2;
            // The baseline sits at the bottom of slot i, so letter i is drawn between single*i and
            // single*(i+1).
            canvas.drawText(b[i], x, single * i + single, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The y fraction is scaled to an index; for example, y=110 on a 540-pixel bar with 27
        // letters gives 110/540*27 = 5.5, truncated to 5, the sixth letter.
        int c = (int) (event.getY() / getHeight() * b.length);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            choose = -1;
            if (mTextDialog != null) mTextDialog.setVisibility(View.INVISIBLE);
        } else if (c != choose && c >= 0 && c < b.length) {
            if (listener != null) listener.onTouchingLetterChanged(b[c]);
            if (mTextDialog != null) {
                mTextDialog.setText(b[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
        }
        invalidate();
        // It always consumes the event, so the rest of the gesture, including ACTION_UP, keeps
        // coming to this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
