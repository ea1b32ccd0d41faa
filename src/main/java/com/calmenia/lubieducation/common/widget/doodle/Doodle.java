/*
 * Records freehand strokes. Each ACTION_DOWN starts a new Path with its own Paint built from the
 * current colour and size, moves extend it, and ACTION_UP ends it and hands that stroke's
 * coordinates to the LocCallBack. paths and paints are parallel lists drawn together in onDraw,
 * and getBitmap renders the same strokes over white.
 */
package com.calmenia.lubieducation.common.widget.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦板：按当前颜色和粗细画手写路径；每画完一笔把这一笔的坐标（"x,y;x,y;..."）交给 LocCallBack
 */
public class Doodle extends View {

    public enum ActionType {
        Path
    }

    /**
     * This list has the same length and order as paints, and index i of both lists forms one
     * stroke.
     */
    private final List<Path> paths = new ArrayList<Path>();
    private final List<Paint> paints = new ArrayList<Paint>();
    /**
     * This holds the coordinates of the stroke in progress only and is emptied on every
     * ACTION_DOWN.
     */
    private final StringBuilder points = new StringBuilder();
    private ActionType type = ActionType.Path;
    private int color = Color.BLACK;
    private int size = 6;
    private Path current;
    private LocCallBack locCallBack;

    public Doodle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(String color) {
        // It accepts what Color.parseColor accepts, such as "#RRGGBB"; other strings throw
        // IllegalArgumentException.
        this.color = Color.parseColor(color);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(ActionType type) {
        this.type = type;
    }

    public void setLoc(LocCallBack callBack) {
        locCallBack = callBack;
    }

    public void clearDraw() {
        paths.clear();
        paints.clear();
        invalidate();
    }

    /** 当前画面（白底） */
    public Bitmap getBitmap() {
        // The size is at least 1x1 because Bitmap.createBitmap rejects a zero size, which it would
        // get before the first layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < paths.size(); i++) canvas.drawPath(paths.get(i), paints.get(i));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh Paint per stroke keeps earlier strokes in their own colour and width
                // after setColor or setSize.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(color);
                paint.setStrokeWidth(size);
                current = new Path();
                current.moveTo(x, y);
                paths.add(current);
                paints.add(paint);
                points.setLength(0);
                points.append(x).append(',').append(y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null && type == ActionType.Path) current.lineTo(x, y);
                // Points are recorded even when type is not Path, so the callback still gets the
                // whole trace.
                points.append(';').append(x).append(',').append(y);
                break;
            case MotionEvent.ACTION_UP:
                // For example, a press at (10,20) released at (15,25) with no moves sends
                // "10.0,20.0;15.0,25.0".
                if (current != null) current.lineTo(x, y);
                points.append(';').append(x).append(',').append(y);
                current = null;
                if (locCallBack != null) locCallBack.setTouchListener(points.toString());
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    public interface LocCallBack {
        void setTouchListener(String data);
    }
}
