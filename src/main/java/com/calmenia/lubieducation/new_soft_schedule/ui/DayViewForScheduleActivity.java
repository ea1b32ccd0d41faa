/*
 * Shows one day's events as a list. onCreate titles the screen with the date of the passed time
 * and attaches an adapter that starts empty. It then asks LoadDayViewEventPresenter, which gets
 * this activity as its view, for events between that day's 00:00:00 and 23:59:59, and bindData
 * swaps the results into the adapter.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.new_soft_schedule.adapter.DayViewForScheduleAdapter;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseActivity;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.presenters.BlankPresenter;
import com.calmenia.lubieducation.new_soft_schedule.presenters.LoadDayViewEventPresenter;
import com.calmenia.lubieducation.new_soft_schedule.views.DayViewScheduleView;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The schedules of one day as a list. */
public class DayViewForScheduleActivity extends BaseActivity implements DayViewScheduleView {

    /**
     * Key under which getJumpIntent stores the epoch-millisecond time that onCreate reads back.
     */
    private static final String EXTRA_TIME = "current_time";

    private DayViewForScheduleAdapter mAdapter;

    public static Intent getJumpIntent(Context context, long currentTime) {
        Intent intent = new Intent(context, DayViewForScheduleActivity.class);
        intent.putExtra(EXTRA_TIME, currentTime);
        return intent;
    }

    @Override
    protected MvpPresenter generatePresenter() {
        // The base class's presenter slot gets a do-nothing presenter; event loading goes through
        // the LoadDayViewEventPresenter created in onCreate instead.
        return new BlankPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sc_dayview);
        // Without the extra the screen falls back to the current time, so it shows today.
        long time = getIntent().getLongExtra(EXTRA_TIME, System.currentTimeMillis());
        ((TextView) findViewById(R.id.tv_sc_title)).setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_sc_day_events);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DayViewForScheduleAdapter(this, new ArrayList<Event>());
        recyclerView.setAdapter(mAdapter);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        // Zeroing hour, minute and second gives the start of the day; milliseconds stay as they
        // are, but the format below has no field for them.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String start = format.format(day.getTime());
        // One day forward and one second back lands on the last second of the same day, e.g.
        // 00:00:00 becomes 23:59:59, so the range covers the whole day at both ends.
        day.add(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.SECOND, -1);
        new LoadDayViewEventPresenter(this).loadEvents(start, format.format(day.getTime()));
    }

    @Override
    public void bindData(List<Event> events) {
        // Replaces the whole list rather than appending to it, then redraws every row.
        mAdapter.setDatas(events);
        mAdapter.notifyDataSetChanged();
    }
}
