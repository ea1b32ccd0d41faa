/*
 * Screen contract for adding or editing a schedule: the presenter fills in and reads back a
 * Schedule, then hands the saved one to setResultOk.
 */
package com.calmenia.lubieducation.new_soft_schedule.views;

import com.calmenia.lubieducation.new_soft_schedule.base.BaseActivityHelpView;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseHintView;
import com.calmenia.lubieducation.new_soft_schedule.bean.Schedule;
import com.hannesdorfmann.mosby.mvp.MvpView;

public interface AddEditScheduleView extends MvpView, BaseActivityHelpView, BaseHintView {
    void setSchedule(Schedule schedule);
    Schedule getSchedule();
    void setResultOk(Schedule schedule);
}
