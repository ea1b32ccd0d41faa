/*
 * ImageView that derives one side from the other using a width-to-height ratio, 2.43 by default,
 * when only one side is fixed exactly; in every other case it measures like a plain ImageView.
 */
package com.calmenia.lubieducation.getjob.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 用于自动调整比例的ImageView,根据宽或高来适配，正常使用不会失真，但调用时要需要设置比例
 *
 */
public class SmartImageView extends ImageView {
	private float ratio = 2.43f; // 比例=宽/高;

	/**
	 * 需要手动调用此构造函数,设置比列
	 * 
	 * @param context
	 */
	public SmartImageView(Context context) {
		super(context);
	}

	/**
	 * 设置比例
	 * 
	 * @param ratio
	 */
	public void setRatio(float ratio) {
		// The new ratio takes effect on the next measure pass; this setter does not request a new
		// layout itself.
		this.ratio = ratio;
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	public SmartImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Width and height here are content sizes with padding removed; padding is added back when
		// the derived spec is built.
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

		if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0) { // 宽确定、高不确定
			// Example: an exact width of 486 with no padding and ratio 2.43 gives 486/2.43 = 200,
			// and adding 0.5 before the cast rounds this to 200 px. A ratio of 0 skips both
			// branches, so there is no division by zero.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio + 0.5f) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
		} else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && ratio != 0) { // 高确定、宽不确定
			widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * ratio + 0.5f) + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec); // 在基类中调用setMeasuredDimension设置宽高
	}
}
