/*
 * Converts dp to pixels using the screen density, and builds 50x30 dp LinearLayout params from
 * that conversion.
 */
package com.calmenia.lubieducation.utils;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 尺寸工具
 */
public class Tools_ht {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 30dp at density 1.75 gives
		// 52.5 + 0.5, which becomes 53.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 开关按钮的统一大小：50dp x 30dp */
	public static LinearLayout.LayoutParams setLayout(Context context) {
		return new LinearLayout.LayoutParams(dip2px(context, 50), dip2px(context, 30));
	}
}
