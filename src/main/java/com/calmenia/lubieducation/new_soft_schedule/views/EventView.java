/*
 * MVP view that takes a list of calendar events and supplies a Context to its presenter.
 */
package com.calmenia.lubieducation.new_soft_schedule.views;

import android.content.Context;

import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface EventView extends MvpView {
    Context getActivityContext();
    void setEvents(List<Event> events);
}
