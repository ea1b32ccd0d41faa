/*
 * Wraps an Android Dialog built from the ac_personal_state_dialog layout, with a message line and
 * yes/no text buttons, shown at the bottom centre of the screen. builder() must be called first,
 * since it creates the Dialog and finds the views that every setter, show and hide use. The
 * setters return this so calls can be chained, as ShowDialog does.
 */
package com.calmenia.lubieducation.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;

/**
 * 定义State_小框弹出框
 *
 */
public class State_dialog {
	
	private Context context;
	private Dialog dialog;
	private LinearLayout linearLayout;
	private TextView personal_state_yes,personal_state_no,personal_state_titel;
	/**
	 * The default display is read once in the constructor and used by builder() to size the
	 * dialog.
	 */
	private Display display;

	public State_dialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}
	/**
	 * 获得Builder
	 * */
	public State_dialog builder() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.ac_personal_state_dialog, null);

		// 定义Dialog布局和参数
		view.setMinimumWidth((int) (display.getWidth() * 0.94));

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);

		// 初始化控件
		initDialogWidget(view);
		
		// 获取Dialog的Window
		Window dialog_window = dialog.getWindow();

		// 设置Dialog的Gravity
		dialog_window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		// 设置Dialog的位置及偏移量
		WindowManager.LayoutParams params = dialog_window.getAttributes();
		// With bottom gravity, y moves the window 20 pixels up from the bottom edge, and x 0 keeps
		// it centred horizontally.
		params.x = 0;
		params.y = 20;
		dialog_window.setAttributes(params);

		return this;
	}

	/**
	 * 实例化Dialog控件
	 * 
	 * @param view
	 */
	private void initDialogWidget(View view) {
		linearLayout = (LinearLayout) view.findViewById(R.id.state_dialog_top);
		personal_state_yes = (TextView) view.findViewById(R.id.personal_state_yes);
		personal_state_no = (TextView) view.findViewById(R.id.personal_state_no);
		personal_state_titel = (TextView) view.findViewById(R.id.personal_state_titel);
		
	}
	
	/**
	 * Dialog开关
	 * 
	 * @param cancel
	 * @return
	 */
	public State_dialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}
	/**
	 * Dialog文字内容
	 * 
	 * @param strContent
	 * @return
	 */
	public State_dialog setContent(String strContent) {
		// Empty or null text is skipped, leaving whatever text the layout already shows; the
		// button setters do the same.
		if (!TextUtils.isEmpty(strContent)) {
			personal_state_titel.setText(strContent);
		}
		return this;
	}
	
	/**
	 * 设置是按钮
	 * 
	 * @param yesStr
	 * @param onclicklistener
	 * @return
	 */
	public State_dialog setPositiveButton(String yesStr, final View.OnClickListener onclicklistener) {
		
		if (!TextUtils.isEmpty(yesStr)) {
			personal_state_yes.setText(yesStr);
		}
		
		// The given listener must be non-null. It runs on each tap with the tapped view and does
		// not dismiss the dialog, so callers call hide() themselves.
		personal_state_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onclicklistener.onClick(v);
			}
		});
		return this;
	}
	
	/**
	 * 设置否按钮
	 * 
	 * @param noStr
	 * @param onclicklistener
	 * @return
	 */
	public State_dialog setNegativeButton(String noStr, final View.OnClickListener onclicklistener) {
		
		if (!TextUtils.isEmpty(noStr)) {
			personal_state_no.setText(noStr);
		}
		
		personal_state_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onclicklistener.onClick(v);
			}
		});
		return this;
	}

	
	/**
	 * 显示
	 */
	public void show() {
		dialog.show();
	}
	
	/**
	 * 隐藏
	 */
	public void hide() {
		dialog.dismiss();
	}

}
