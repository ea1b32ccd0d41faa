/*
 * Wraps a non-cancelable Dialog that shows a spinning image and an optional message.
 * createLoadingDialog must run first, because it builds the dialog and finds the message view.
 * Before that, show, dismiss and the cancel setters do nothing, and setMsg returns at once. Each
 * call to createLoadingDialog builds a new dialog and replaces the earlier one in mDialog.
 */
package com.calmenia.lubieducation.classroom.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;

/**
 * 进度条
 */
public class CustomProgressDialog {

	private Dialog mDialog;
	private TextView tvMsg;

	public void createLoadingDialog(Context context, String msg) {

		View v = LayoutInflater.from(context).inflate(R.layout.layout_loading_progress, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout_progress);
		ImageView progressImg = (ImageView) v.findViewById(R.id.progress_img);
		tvMsg = (TextView) v.findViewById(R.id.msg_tv);
		// With a null message, setMsg is skipped and tvMsg keeps whatever visibility and text the
		// layout gives it.
		if (msg != null)
			setMsg(msg);

		// The rotation starts on the image right away, before the dialog is shown.
		Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.load_progress_animation);

		progressImg.startAnimation(rotateAnimation);

		mDialog = new Dialog(context, R.style.loading_dialog);

		// Back presses are ignored by default; call setCancelable(true) afterwards to allow them.
		mDialog.setCancelable(false);

		mDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

	}

	public void setCancelable(boolean bool) {
		if (mDialog != null)
			mDialog.setCancelable(bool);
	}

	public void setCanceledOnTouchOutside(boolean bool) {
		if (mDialog != null)
			mDialog.setCanceledOnTouchOutside(bool);
	}

	public void show() {
		if (mDialog != null)
			mDialog.show();
	}

	public void dismiss() {
		if (mDialog != null)
			mDialog.dismiss();
	}

	/**
	 * Makes tvMsg visible if it was GONE, so a message set after creation appears even when the
	 * layout hides the label at first.
	 */
	public void setMsg(String msg) {
		if (tvMsg == null)
			return;
		if (tvMsg.getVisibility() == View.GONE) {
			tvMsg.setVisibility(View.VISIBLE);
		}
		tvMsg.setText(msg);
	}
}
