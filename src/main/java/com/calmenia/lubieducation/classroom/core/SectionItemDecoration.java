/*
 * Adds a gap above each row that starts a new section and paints a grey band holding the section
 * text. Both getItemOffsets and onDraw use isSectionStart, which compares a row's section with the
 * previous row's, so the list must already be sorted by section for each heading to appear only
 * once. The list is held by reference, so if it changes, the decoration reads the new contents on
 * the next layout.
 */
package com.calmenia.lubieducation.classroom.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.calmenia.lubieducation.classroom.bean.City;

import java.util.List;

/**
 * 城市列表的分组标题: 每组第一行上方画出组名
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {
	private List<City> mData;
	private Paint mBgPaint = new Paint();
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mSectionHeight;
	private int mTextOffset;

	public SectionItemDecoration(Context context, List<City> data) {
		this.mData = data;
		mBgPaint.setColor(Color.parseColor("#f4f4f4"));
		mTextPaint.setColor(Color.GRAY);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				context.getResources().getDisplayMetrics()));
		mSectionHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
				context.getResources().getDisplayMetrics());
		mTextOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				context.getResources().getDisplayMetrics());
	}

	private boolean isSectionStart(int position) {
		// Null data or an out-of-range position gives no header, so RecyclerView.NO_POSITION (-1)
		// is ignored.
		if (mData == null || position < 0 || position >= mData.size()) return false;
		// Position 0 is checked first, so get(position - 1) is never called with -1.
		return position == 0 || !TextUtils.equals(mData.get(position).getSection(),
				mData.get(position - 1).getSection());
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
		if (isSectionStart(position)) {
			outRect.set(0, mSectionHeight, 0, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
			if (isSectionStart(position)) {
				int bottom = child.getTop();
				c.drawRect(left, bottom - mSectionHeight, right, bottom, mBgPaint);
				Paint.FontMetrics fm = mTextPaint.getFontMetrics();
				// Centres the text vertically: the baseline is the band's centre minus half of
				// (ascent + descent), where ascent is negative.
				float baseline = bottom - mSectionHeight / 2f - (fm.ascent + fm.descent) / 2f;
				c.drawText(mData.get(position).getSection(), left + mTextOffset, baseline, mTextPaint);
			}
		}
	}
}
