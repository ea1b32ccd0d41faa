/*
 * Callbacks that a schedule-detail screen receives. They deliver the event's classroom data and
 * time, the resource and homework lists, notice after a resource or homework item is deleted, and
 * a roll-call uuid for opening its result page.
 */
package com.calmenia.lubieducation.new_soft_schedule.views;

import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseActivityHelpView;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseHintView;
import com.calmenia.lubieducation.new_soft_schedule.bean.serverresponse.EventTimeResponse;
import com.calmenia.lubieducation.softschedule.bean.CoursewareListBean;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface BaseScheduleDetailView extends MvpView, BaseHintView, BaseActivityHelpView{
    void setEvent(ClassRoomlBean classRoomlBean);
    void setEventTime(EventTimeResponse eventTimeResponse);
    /**
     * Resources and homework share the same courseware bean type.
     */
    void setResourceList(List<CoursewareListBean.CoursewreBean> data);
    void setHomeWorkList(List<CoursewareListBean.CoursewreBean> homeWorkList);
    void deleteResourceSuccess();
    void deleteHomeWorkSuccess();
    void gotoRollCallResultPage(String uuid);
}
