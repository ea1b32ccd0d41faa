/*
 * Resume-management screen reached with a chosen guide id.
 */
package com.welrotor;

import android.content.Context;
import android.content.Intent;

import com.calmenia.lubieducation.getjob.ui.ResumeManagerActivity;

/**
 * 石头学院网页打开的学生简历: 即本人的简历管理, 带上所选的指导 (guideId)
 */
public class StudentResumeManagerActivity extends ResumeManagerActivity {

	/**
	 * Starts this screen from the given context, passing guideId as the string extra named
	 * "guideId".
	 */
	public static void openMe(Context context, String guideId) {
		Intent intent = new Intent(context, StudentResumeManagerActivity.class);
		intent.putExtra("guideId", guideId);
		context.startActivity(intent);
	}
}
