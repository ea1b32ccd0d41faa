package com.welrotor;

import com.calmenia.lubieducation.getjob.ui.ResumeManagerActivity;

/**
 * 石头学院网页打开的老师简历: 即本人的简历管理
 */
public class TeacherResumeManagerActivity extends ResumeManagerActivity {
}
