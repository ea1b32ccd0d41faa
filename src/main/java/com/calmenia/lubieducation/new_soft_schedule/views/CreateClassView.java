/*
 * Defines what a class-creation screen offers its presenter: the school and class names typed in,
 * the event, a popup list that can be shown or dismissed, and a way to report the result.
 */
package com.calmenia.lubieducation.new_soft_schedule.views;

import com.calmenia.lubieducation.new_soft_schedule.base.BaseActivityHelpView;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseHintView;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface CreateClassView extends MvpView, BaseHintView, BaseActivityHelpView {
    String getSchoolName();

    String getClassName();

    void setResult();

    Event getevent();

    void showInPop(List<String> datas);

    void dismissPopIfShowing();
}
