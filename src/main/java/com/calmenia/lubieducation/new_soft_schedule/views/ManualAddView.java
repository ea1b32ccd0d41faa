/*
 * Screen contract that shows a list of students for an event. It supplies that event and the
 * entered text to the presenter, and is told through setResult to set its result.
 */
package com.calmenia.lubieducation.new_soft_schedule.views;

import com.calmenia.lubieducation.new_soft_schedule.base.BaseActivityHelpView;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseHintView;
import com.calmenia.lubieducation.new_soft_schedule.bean.Student;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface ManualAddView extends MvpView, BaseHintView, BaseActivityHelpView {
    void setStudentList(List<Student> students);
    Event getEvent();
    void setResult();
    String getContent();
}
