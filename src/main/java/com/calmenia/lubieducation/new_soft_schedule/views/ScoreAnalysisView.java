/*
 * Declares the calls a score-analysis screen offers a Mosby presenter: shared hints, activity
 * helpers, and a class-list setter.
 */
package com.calmenia.lubieducation.new_soft_schedule.views;

import com.calmenia.lubieducation.new_soft_schedule.base.BaseActivityHelpView;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseHintView;
import com.calmenia.lubieducation.new_soft_schedule.bean.ClassGroup;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

/**
 * 成绩详情Activity
 */

public interface ScoreAnalysisView extends MvpView,BaseHintView,BaseActivityHelpView {
    /**
     * Hands the view ClassGroup entries to display; no null or empty rule is set here.
     */
    void setClassList(List<ClassGroup> list);
}
