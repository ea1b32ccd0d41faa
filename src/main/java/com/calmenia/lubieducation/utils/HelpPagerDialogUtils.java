package com.calmenia.lubieducation.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calmenia.lubieducation.R;

/**
 * 用于显示指导页面的
 * 
 */
public class HelpPagerDialogUtils {

	// 当前显示到第几个界面了
	private static int mCurrentPager = 0;
	// 显示使用指导条目以及图片资源
	private static int[] mUsePager = {R.drawable.use_helper01,
			R.drawable.use_helper02, R.drawable.use_helper03,
			R.drawable.use_helper04};

	// 显示第几次指导的布局
	private static LinearLayout useHelp;

	/**
	 * 用于显示第一个指导界面
	 * 
	 * @param context
	 */
	public static void showHelperDialog(Context context) {

		// Each call builds a new dialog and starts again at the first page; the layout reference is
		// static, so it is shared with any earlier dialog.
		final Dialog dialog = new Dialog(context, R.style.ActivityDialogStyle);
		dialog.setContentView(R.layout.dialog_helper);
		mCurrentPager = 0;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.show();

		// 显示使用指导界面的布局

		useHelp = (LinearLayout) dialog.findViewById(R.id.ll_use_help);

		// 使用指导界面的点击事件
		useHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Advances before drawing, so the first tap shows the second image; at 4, the
				// length of mUsePager, it closes instead of indexing past the array.
				mCurrentPager++;
				if (mCurrentPager < 4) {
					useHelp.setBackgroundResource(mUsePager[mCurrentPager]);
				} else {
					dialog.dismiss();
				}

			}
		});

	}


}
