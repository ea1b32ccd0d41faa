package com.calmenia.lubieducation.new_soft_schedule.views;

import com.calmenia.lubieducation.new_soft_schedule.base.BaseHintView;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * 我的课程Fragment(新版)
 */

public interface ScheduleView extends MvpView,BaseHintView {
}
