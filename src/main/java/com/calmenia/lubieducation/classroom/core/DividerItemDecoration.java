/*
 * Draws a thin horizontal line under each RecyclerView item except the last visible one. The color
 * comes from the theme's cpSectionBackground attribute, and the thickness is 0.5dp. getItemOffsets
 * reserves that height below each item, and onDraw paints a rectangle into that gap between the
 * parent's left and right padding.
 */
package com.calmenia.lubieducation.classroom.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.calmenia.lubieducation.R;

/**
 * RecyclerView分割线
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float dividerHeight;

	public DividerItemDecoration(Context context) {
		TypedValue typedValue = new TypedValue();
		// The attribute must resolve to a color resource, because its resourceId is passed to
		// getColor.
		context.getTheme().resolveAttribute(R.attr.cpSectionBackground, typedValue, true);
		mPaint.setColor(context.getResources().getColor(typedValue.resourceId));
		// 0.5dp converted to pixels. For example, at density 3.0 this is 1.5px, which
		// getItemOffsets truncates to a 1px gap while onDraw paints the full 1.5px.
		dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics());
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		outRect.bottom = (int) dividerHeight;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int childCount = parent.getChildCount();
		int dividerLeft = parent.getPaddingLeft();
		int dividerRight = parent.getWidth() - parent.getPaddingRight();
		// Stops before the last visible child, so no line is drawn under the bottom row on screen.
		for (int i = 0; i < childCount - 1; i++) {
			View view = parent.getChildAt(i);
			c.drawRect(dividerLeft, view.getBottom(), dividerRight, view.getBottom() + dividerHeight, mPaint);
		}
	}
}
