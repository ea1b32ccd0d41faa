/*
 * Day-view contract that receives the events to draw and supplies a Context.
 */
package com.calmenia.lubieducation.new_soft_schedule.views;

import android.content.Context;

import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;

import java.util.List;

public interface DayViewScheduleView {
    void bindData(List<Event> events);

    Context getActivityContext();
}
