/*
 * State lives in checked alone: setChecked and taps change it, each calls invalidate, and onDraw
 * repaints from it.
 */
package com.calmenia.lubieducation.personal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a knob. A tap flips it and tells the listener;
 * setChecked only changes what is shown.
 */
public class SlipButton extends View {
	private boolean checked;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SlipButton(Context context) {
		super(context);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 52 by 30 dp; at density 2 that is 104 by 60 px, and resolveSize keeps it unless
		// the parent's spec is exact or smaller.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float radius = h / 2;
		rect.set(0, 0, getWidth(), h);
		// Disabled wins over checked, so a disabled switch is light gray whether on or off.
		paint.setColor(!isEnabled() ? Color.LTGRAY : checked ? Color.rgb(76, 217, 100) : Color.rgb(204, 204, 204));
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(Color.WHITE);
		float cx = checked ? getWidth() - radius : radius;
		// The knob is inset 2 dp from the track edge: with a height of 60 px at density 2, the
		// track radius is 30 and the knob radius 26.
		canvas.drawCircle(cx, radius, radius - 2 * getResources().getDisplayMetrics().density, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Disabled views refuse the event, so it passes on to the parent and nothing toggles.
		if (!isEnabled()) {
			return false;
		}
		// Flips only on ACTION_UP, wherever the finger lifts; returning true below for every event
		// is what keeps DOWN and MOVE events coming.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			checked = !checked;
			invalidate();
			if (listener != null) {
				listener.OnChanged(checked);
			}
		}
		return true;
	}

	public interface OnChangedListener {
		void OnChanged(boolean checkState);
	}
}
