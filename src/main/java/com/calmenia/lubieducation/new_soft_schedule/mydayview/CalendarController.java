/*
 * Keeps one controller per Context, holding the selected time, a navigator and a title listener
 * that one screen's views share. getInstance creates the controller on first use and
 * removeInstance drops it. setNavigator must run before createEvent.
 */
package com.calmenia.lubieducation.new_soft_schedule.mydayview;

import android.content.Context;
import android.text.format.Time;

import com.calmenia.lubieducation.new_soft_schedule.base.Navigator;

import java.util.WeakHashMap;

/** Shared state of one calendar screen: the selected time, the title and navigation. */
public class CalendarController {

    /**
     * Every read and write of this map is done while synchronized on the map itself.
     */
    private static final WeakHashMap<Context, CalendarController> sInstances = new WeakHashMap<>();

    private final Context mContext;
    private final Time mTime = new Time();
    private Navigator mNavigator;
    private TitleChangeListener mTitleChangeListener;

    private CalendarController(Context context) {
        mContext = context;
        mTime.setToNow();
    }

    /**
     * Returns the same controller for the same Context; the first call creates it with its time
     * set to now.
     */
    public static CalendarController getInstance(Context context) {
        synchronized (sInstances) {
            CalendarController controller = sInstances.get(context);
            if (controller == null) {
                controller = new CalendarController(context);
                sInstances.put(context, controller);
            }
            return controller;
        }
    }

    public static void removeInstance(Context context) {
        synchronized (sInstances) {
            sInstances.remove(context);
        }
    }

    public void setNavigator(Navigator navigator) {
        mNavigator = navigator;
    }

    public Navigator getNavigator() {
        return mNavigator;
    }

    public void setTime(long millis) {
        // Replaces the shared time, so every holder of this controller sees the new value.
        mTime.set(millis);
    }

    /** A copy of the selected time. */
    public Time getTime() {
        // Returns a copy, so callers can change their Time without moving the shared selection.
        Time time = new Time();
        time.set(mTime);
        return time;
    }

    /** Opens the add screen for a new schedule in the given span. */
    public void createEvent(long startMillis, long endMillis, long eventId) {
        // Throws NullPointerException if no navigator was set. The last argument is always false.
        mNavigator.navigateToEditScheduleToAdd(mContext, startMillis, endMillis, false);
    }

    public void setTitleChangeListener(TitleChangeListener listener) {
        mTitleChangeListener = listener;
    }

    void updateTitle(String title) {
        // The title is dropped when no listener is set. The method is package-private, so only
        // classes in this package can push titles.
        if (mTitleChangeListener != null) {
            mTitleChangeListener.update(title);
        }
    }

    public interface TitleChangeListener {
        void update(String content);
    }
}
