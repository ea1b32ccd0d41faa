/*
 * An ImageView that pinch-zooms and drags its image through the image matrix. On a confirmed
 * single tap, it finishes the hosting Activity if that Activity is an instance of clickCloseClass.
 */
package com.calmenia.lubieducation.common.widget.photoview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片；单击时若所在界面是 clickCloseClass 则关闭该界面
 */
public class PhotoView extends ImageView {

    /**
     * The field is static, so one value is shared by every PhotoView, and null turns off closing
     * on tap.
     */
    public static Class<?> clickCloseClass;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The first pinch switches to MATRIX mode from the matrix FIT_CENTER produced, so
                // the picture does not jump.
                startMatrix();
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Context c = getContext();
                if (c instanceof Activity && clickCloseClass != null && clickCloseClass.isInstance(c)) {
                    ((Activity) c).finish();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Dragging does nothing until a pinch has switched the view to MATRIX mode.
                if (getScaleType() != ScaleType.MATRIX) return false;
                matrix.postTranslate(-dx, -dy);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    private void startMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
