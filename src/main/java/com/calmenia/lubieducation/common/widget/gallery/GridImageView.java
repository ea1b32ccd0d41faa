/*
 * An ImageView that reports its measured width and height to an optional listener after every
 * measure pass.
 */
package com.calmenia.lubieducation.common.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 相册格子中的图片：测量后把自己的宽高告诉监听者（用于按格子大小加载缩略图）
 */
public class GridImageView extends ImageView {

    private OnMeasureListener onMeasureListener;

    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMeasureListener(OnMeasureListener listener) {
        onMeasureListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onMeasure can run several times, so the listener may receive the same or changing sizes
        // more than once.
        if (onMeasureListener != null) onMeasureListener.onMeasureSize(getMeasuredWidth(), getMeasuredHeight());
    }

    public interface OnMeasureListener {
        void onMeasureSize(int width, int height);
    }
}
