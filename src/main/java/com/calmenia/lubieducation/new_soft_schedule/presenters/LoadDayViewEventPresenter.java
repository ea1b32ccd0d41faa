/*
 * Loads the events between a start and an end date-time for a day-view schedule and hands them to
 * the view. It then starts HandleAlarmService with the action "register_alarm" to register alarms
 * for those events that have a reminder and have not yet started. Unlike the Mosby presenters, it
 * holds its view in a plain field set through the constructor. An EmptyException from the use case
 * binds an empty list so the view is cleared; any other error is ignored, and no alarm service is
 * started on any error.
 */
package com.calmenia.lubieducation.new_soft_schedule.presenters;

import android.content.Intent;
import android.os.Bundle;

import com.calmenia.lubieducation.new_soft_schedule.bean.exception.EmptyException;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.LoadEventListUseCase;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.service.HandleAlarmService;
import com.calmenia.lubieducation.new_soft_schedule.views.DayViewScheduleView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class LoadDayViewEventPresenter {
    private LoadEventListUseCase mLoadEventListUseCase;
    private DayViewScheduleView view;

    public LoadDayViewEventPresenter(DayViewScheduleView view) {
        setView(view);
        mLoadEventListUseCase = new LoadEventListUseCase();
    }

    public void loadEvents(String startDateTime, String endDateTiem) {
        mLoadEventListUseCase.execute(getLoadEventsSub(), new String[]{startDateTime, endDateTiem});
    }

    private Subscriber getLoadEventsSub() {
        return new Subscriber<List<Event>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Only the empty-result case updates the view; other failures leave the previously
                // bound events shown.
                if (e instanceof EmptyException) {
                    ArrayList<Event> list = new ArrayList<Event>();
                    getView().bindData(list);
                }
            }

            @Override
            public void onNext(List<Event> events) {
                // The service is started on every successful load, even when the filtered list is
                // empty.
                getView().bindData(events);
                //开启一个服务，用于注册所有闹钟
                startHandleAlarmService(filterHasAlarmEvents(events));
            }
        };
    }

    private void startHandleAlarmService(ArrayList<Event> events) {
        Intent intent = new Intent(getView().getActivityContext(), HandleAlarmService.class);
        intent.setAction("register_alarm");
        Bundle bundle = new Bundle();
        // ArrayList is Serializable, which lets the filtered list go into the bundle under the key
        // "alarm_event".
        bundle.putSerializable("alarm_event", events);
        intent.putExtras(bundle);
        // 打开服务
        getView().getActivityContext().startService(intent);
    }

    /**
     * 筛选出有闹钟且尚未开始的日程
     */
    private ArrayList<Event> filterHasAlarmEvents(List<Event> events) {
        ArrayList<Event> returnList = new ArrayList<>();
        for (Event event :
                events) {
            // The comparison is inclusive: an event starting exactly now is kept, while one that
            // started a second ago is dropped.
            if (event.hasReminder() && event.getStartMillis() >= System.currentTimeMillis()) {
                returnList.add(event);
            }
        }
        return returnList;
    }

    public DayViewScheduleView getView() {
        return view;
    }

    public void setView(DayViewScheduleView view) {
        this.view = view;
    }
}
