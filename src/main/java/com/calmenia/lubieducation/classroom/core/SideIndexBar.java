/*
 * Draws 28 labels down the view: a first special entry, A to Z, then "#". Each label gets an equal
 * slice of the view height, less the navigation-bar height. On down or move, the slice under the
 * finger becomes the current index. Only a change of index shows the label in the optional overlay
 * TextView and notifies the listener, so dragging within one slice fires once. Up or cancel resets
 * the index to -1 and hides the overlay, so touching the same slice again fires anew.
 */
package com.calmenia.lubieducation.classroom.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧 "定 A-Z #" 索引条; 触摸时回调所在的组名并在浮层中显示
 */
public class SideIndexBar extends View {
	private static final String[] INDEX = {"定", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means no slice is held, and no valid index equals it, so the first touch of a gesture
	 * always notifies.
	 */
	private int mCurrentIndex = -1;
	private int mNavigationBarHeight;
	private TextView mOverlayTextView;
	private OnIndexTouchedChangedListener mOnIndexChangedListener;

	public SideIndexBar(Context context) {
		this(context, null);
	}

	public SideIndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				context.getResources().getDisplayMetrics()));
	}

	/** 可用高度去掉导航栏的高度 */
	private float itemHeight() {
		// Example: a height of 600 with a 40 px bar gives 560 / 28 = 20 px per slice. A bar taller
		// than the view makes this zero or negative, and onTouchEvent then ignores touches.
		return (float) (getHeight() - mNavigationBarHeight) / INDEX.length;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = itemHeight();
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		for (int i = 0; i < INDEX.length; i++) {
			// Centres the text in slice i. Ascent is negative, so subtracting half of (ascent +
			// descent) moves the baseline down by half the glyph height from the slice middle.
			float baseline = h * i + h / 2 - (fm.ascent + fm.descent) / 2;
			canvas.drawText(INDEX[i], getWidth() / 2f, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				float h = itemHeight();
				// Example: y = 45 with 20 px slices gives index 2, the label "B". A y past the
				// last slice gives 28 or more, which the bound check below drops.
				int index = h > 0 ? (int) (event.getY() / h) : -1;
				if (index >= 0 && index < INDEX.length && index != mCurrentIndex) {
					mCurrentIndex = index;
					if (mOverlayTextView != null) {
						mOverlayTextView.setVisibility(VISIBLE);
						mOverlayTextView.setText(INDEX[index]);
					}
					if (mOnIndexChangedListener != null) {
						mOnIndexChangedListener.onIndexChanged(INDEX[index], index);
					}
				}
				// Returning true for down keeps the gesture, so the later move and up events reach
				// this view.
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mCurrentIndex = -1;
				if (mOverlayTextView != null) {
					mOverlayTextView.setVisibility(GONE);
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	public void setNavigationBarHeight(int height) {
		this.mNavigationBarHeight = height;
		invalidate();
	}

	public SideIndexBar setOverlayTextView(TextView overlay) {
		this.mOverlayTextView = overlay;
		return this;
	}

	public SideIndexBar setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
		this.mOnIndexChangedListener = listener;
		return this;
	}

	public interface OnIndexTouchedChangedListener {
		void onIndexChanged(String sectionTitle, int position);
	}
}
