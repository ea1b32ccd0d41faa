/*
 * Static helpers that show a State_dialog with a message and two buttons, where one button only
 * dismisses the dialog and the other also ends an activity. The variants differ in which button
 * does the closing. The first closes through AppActivityManager on the positive button, the second
 * does so on the negative one, and showPromptDialog_New finishes the passed context itself when it
 * is an Activity.
 */
package com.calmenia.lubieducation.personal.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calmenia.lubieducation.AppActivityManager;

/**
 * 对state_dialog的调用
 *
 */
public class ShowDialog {
	
	/**
	 * 对state_dialog的调用
	 * 
	 * @param context
	 * @param msg
	 * @param no_dialog_showStr
	 * @param yes_dialog_showStr
	 * 
	 */
	public static void showPromptDialog(Context context, String msg,
			String no_dialog_showStr, String yes_dialog_showStr) {
		final State_dialog dialog = new State_dialog(context);
		dialog.builder()
				.setPositiveButton(no_dialog_showStr, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
				AppActivityManager.getAppActivityManager().finishActivity();
			}
		})
		.setNegativeButton(yes_dialog_showStr, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
			}
		})
		.setContent(msg).show();
	}
	
	public static void showPromptDialog1(Context context, String msg,
			String no_dialog_showStr, String yes_dialog_showStr) {
		final State_dialog dialog = new State_dialog(context);
		dialog.builder()
				.setPositiveButton(no_dialog_showStr, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
			}
		})
		.setNegativeButton(yes_dialog_showStr, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
				AppActivityManager.getAppActivityManager().finishActivity();
			}
		})
		.setContent(msg).show();
	}
	
	public static void compareStr(Context context, String str1, String str2, String msg,
			String no_dialog_showStr, String yes_dialog_showStr) {
		
		// Both strings must be non-null. If either is empty nothing happens; if they differ the
		// user is asked through showPromptDialog1, and if they are equal the screen is closed at
		// once.
		if (str1.length() > 0 && str2.length() > 0) {
			if (str1.compareTo(str2) != 0) {
				ShowDialog.showPromptDialog1(context, msg, no_dialog_showStr, yes_dialog_showStr);
			}else {
				AppActivityManager.getAppActivityManager().finishActivity();
			}
		}
	}
	
	public static void showPromptDialog_New(final Context context, String msg,
											String no_dialog_showStr, String yes_dialog_showStr) {
		final State_dialog dialog = new State_dialog(context);
		dialog.builder()
				.setPositiveButton(yes_dialog_showStr, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.hide();
						// Only a context that is an Activity is finished; with any other context
						// the click just dismisses the dialog.
						if (context instanceof Activity) {
							((Activity) context).finish();
						}
					}
				})
				.setNegativeButton(no_dialog_showStr, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.hide();
					}
				})
				.setContent(msg).show();
	}
	
}
