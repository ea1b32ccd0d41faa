package com.calmenia.lubieducation.new_soft_schedule.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.new_soft_schedule.bean.EventTime;
import com.calmenia.lubieducation.new_soft_schedule.bean.Schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * More options of the add/edit screen: reminder, remark and the schedule's further time slots
 * (the first slot stays on the main form), each in a MoreTimeView_New.
 */
public class MoreLayoutView_New extends LinearLayout implements MoreTimeView_New.OnDeleteListener {

    private Schedule mSchedule;
    private final LinearLayout mTimesLayout;
    private final EditText mRemindTime;
    private final EditText mRemark;
    private final List<MoreTimeView_New> mTimeViews = new ArrayList<>();
    private OnMoreViewAddedListener mListener;

    public MoreLayoutView_New(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_more_layout_new, this);
        mTimesLayout = (LinearLayout) findViewById(R.id.ll_more_times);
        mRemindTime = (EditText) findViewById(R.id.et_remind_time);
        mRemark = (EditText) findViewById(R.id.et_remark);
        findViewById(R.id.tv_add_time).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addTimeView(new EventTime());
                if (mListener != null) {
                    mListener.onMoreViewAdded();
                }
            }
        });
    }

    public void setSchedule(Schedule schedule) {
        mSchedule = schedule;
        mRemindTime.setText(schedule.getRemindTime());
        mRemark.setText(schedule.getRemark());
        List<EventTime> times = schedule.getEventTimeList();
        for (int i = 1; times != null && i < times.size(); i++) {
            addTimeView(times.get(i));
        }
    }

    private void addTimeView(EventTime eventTime) {
        MoreTimeView_New view = new MoreTimeView_New(getContext());
        view.setEventTime(eventTime);
        view.setMoreTimeIndex(mTimeViews.size() + 2);
        view.setOnDeleteListener(this);
        mTimeViews.add(view);
        mTimesLayout.addView(view);
    }

    /** position is the slot's place in the schedule's list; the main form holds place 0. */
    @Override
    public void onDelete(int position) {
        MoreTimeView_New view = mTimeViews.remove(position - 1);
        mTimesLayout.removeView(view);
        for (int i = 0; i < mTimeViews.size(); i++) {
            mTimeViews.get(i).setMoreTimeIndex(i + 2);
        }
    }

    /** The schedule with reminder, remark and all time slots read from the views (edit mode). */
    public Schedule getScheduleFromMoreView() {
        mSchedule.setRemindTime(mRemindTime.getText().toString().trim());
        mSchedule.setRemark(mRemark.getText().toString().trim());
        List<EventTime> times = new ArrayList<>();
        times.add(mSchedule.getEventTimeList().get(0));
        for (MoreTimeView_New view : mTimeViews) {
            times.add(view.getEventTimeFromUI());
        }
        mSchedule.setEventTimeList(times);
        return mSchedule;
    }

    /** Add mode: the same reading, on the placeholder schedule the screen created. */
    public Schedule getScheduleFromMoreView1() {
        return getScheduleFromMoreView();
    }

    public void setOnMoreViewAddedListener(OnMoreViewAddedListener listener) {
        mListener = listener;
    }

    public interface OnMoreViewAddedListener {
        void onMoreViewAdded();
    }
}
