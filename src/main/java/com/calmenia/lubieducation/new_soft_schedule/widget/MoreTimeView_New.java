/*
 * Shows and edits one time interval of a schedule entry as a card with a numbered title, start and
 * end dates and times, an all-day switch, a location, weekday repetition and a delete button.
 * setEventTime loads an EventTime bean into three shared Time objects (start, end, and a deadline
 * holding the end-date label's date) and draws the labels. Picker dialogs then edit those objects
 * in place, and each start change drags the end along. RepeatWeekView reports repeat changes,
 * which decide whether the end date may differ from the start date. getEventTimeFromUI writes the
 * result back into the same bean, so setEventTime must come first.
 */
package com.calmenia.lubieducation.new_soft_schedule.widget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.new_soft_schedule.bean.EventTime;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Utils;
import com.calmenia.lubieducation.utils.Tools;

/**
 * desc    : 新加日程底部多个时间段布局
 */

public class MoreTimeView_New extends FrameLayout implements RepeatWeekView.OnRepeatListener {


    /**
     * The grey hint color marks a label that currently has no picker; the dark normal color marks
     * one that opens a picker.
     */
    private static final String NORMAL_TEXT_COLOR = "#333333";
    private static final String HINT_TEXT_COLOR = "#999999";
    private static final String TAG = "MoreTimeView";
    @Bind(R.id.more_time_index)
    TextView mTvMoreTimeIndex;//卡片角标
    @Bind(R.id.start_date)
    TextView mStartDateTextView;
    @Bind(R.id.start_time)
    TextView mStartTimeTextView;
    @Bind(R.id.end_date)
    TextView mDeadLineDateTextView; // 没有重复时,显示的结束时间是 起始时间拼上 deadline time
    @Bind(R.id.end_time)
    TextView mEndTimeTextView;
    @Bind(R.id.all_day_toggle)
    LinearLayout mAllDayToggleButton;
    @Bind(R.id.cb_check)
    CheckBox mCheckBox;
    @Bind(R.id.location)
    EditText mLocation;
    @Bind(R.id.ib_delete)
    ImageButton mIbDelete;
    @Bind(R.id.repeat_view)
    RepeatWeekView mRepeatWeekView;
    /**
     * Position shown in the title; the delete callback reports it minus one, so 1 becomes 0.
     */
    private int mMoreTimeIndex; //角标
    private String mTimeIndexText; //时间段标题
    /**
     * The click listeners hold these same Time objects, so the code changes them through set() and
     * field writes rather than by assigning new instances.
     */
    private Time mStartTime = new Time(); //开始时间
    private Time mEndTime = new Time();   //结束时间
    /**
     * Date the end-date label shows; it is copied into mEndTime's date only while a weekday
     * repeats, and otherwise follows the start date.
     */
    private Time mDeadLineTime = new Time();
    private EventTime mEventTime;
    /**
     * Start and end instants read from the bean, or defaulted in getWhenFromEvent when the bean
     * holds zero.
     */
    private long mStartMillis;
    private long mEndMillis;
    /**
     * Last applied all-day state; setAllDayViewsVisibility compares against it to decide whether a
     * midnight end moves a day, so that method updates it only after both comparisons.
     */
    private boolean mAllDay;
    private Context mContext;
    private OnDeleteListener mOnDeleteListener;

    /**
     * Inflates into this frame and binds before init, because init attaches listeners to the bound
     * fields; the labels show the bean's times only after setEventTime.
     */
    public MoreTimeView_New(Context context) {
        super(context);
        mContext = context;
        View view = inflate(context, R.layout.item_more_time_view_new, this);
        ButterKnife.bind(this, view);
        init();
    }

    /**
     * 初始化参数
     */
    private void init() {
        // The title resource is kept as a format pattern that setupIndex fills with the index.
        mTimeIndexText = getContext().getResources().getString(R.string.time_interval_number);
        //删除
        mIbDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnDeleteListener must have been called before this button can be tapped.
                mOnDeleteListener.onDelete(mMoreTimeIndex - 1);
            }
        });
        //全天
        mAllDayToggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flips the current checkbox state.
                setAllDayStateView(!mCheckBox.isChecked());
            }
        });
        // Attaches the date and time pickers; whether the end-date label gets one depends on
        // whether a weekday is already checked.
        populateWhen();
        mRepeatWeekView.setOnRepeatListener(this);
    }

    /**
     * RepeatWeekView calls this only when the repeat state flips, not on every day toggle.
     */
    @Override
    public void onRepeatChange(boolean repeatFlag) {
        setEndDateRightState(repeatFlag);
        // With no weekday left, the end keeps its time but moves from the last repeating day back
        // to the start's date, which the end date label now shows.
        if (!repeatFlag) {
            mEndTime.year = mStartTime.year;
            mEndTime.month = mStartTime.month;
            mEndTime.monthDay = mStartTime.monthDay;
        }
    }


    /**
     * 如果设置为可重复，就可以设置结束时间
     * 如果不重复 deadline time只能和对应的起始时间拼在一起，点击结束时间只能选择时分
     *
     * @param mRepeated
     */
    private void setEndDateRightState(boolean mRepeated) {
        if (mRepeated) {
            // With repetition the user may pick a deadline on another day, edited through
            // mDeadLineTime.
            mDeadLineDateTextView.setOnClickListener(new DateClickListener(mDeadLineTime));
            mDeadLineDateTextView.setTextColor(Color.parseColor(NORMAL_TEXT_COLOR));
        } else {
            mDeadLineDateTextView.setOnClickListener(null);
            mDeadLineDateTextView.setTextColor(Color.parseColor(HINT_TEXT_COLOR));
            // Without repetition the deadline collapses onto the start's date while keeping its
            // own hour and minute.
            mDeadLineTime.year = mStartTime.year;
            mDeadLineTime.month = mStartTime.month;
            mDeadLineTime.monthDay = mStartTime.monthDay;
            long millis = mDeadLineTime.toMillis(true);
            Utils.setDate(mDeadLineDateTextView, millis, mContext);
        }
    }

    /**
     * 将传递过来的bean填入控件中
     */
    private void bindEventTimeToView() {
        // 设置开始时间和结束时间
        getWhenFromEvent();
        // Labels are drawn from the millis computed above; the end-date label shows the end's own
        // date here, but setEndDateRightState below replaces it with the start's date when no
        // weekday repeats.
        Utils.setDate(mStartDateTextView, mStartMillis, mContext);
        Utils.setDate(mDeadLineDateTextView, mEndMillis, mContext);
        Utils.setTime(mStartTimeTextView, mStartMillis, mContext);
        Utils.setTime(mEndTimeTextView, mEndMillis, mContext);
        // mAllDay takes the bean's value before setAllDayStateView runs, so old and new states
        // match and a midnight end is not shifted a day during loading.
        mAllDay = mEventTime.isAllDay();
        // 设置全天状态
        setAllDayStateView(mAllDay);
        // 设置位置信息
        mLocation.setText(mEventTime.getLocation());
        // Weekdays are restored first so that isRepeat reflects the bean when the end-date label's
        // state is chosen.
        mRepeatWeekView.setRepeatWeekList(mEventTime.getRepeatWeekdayList());
        setEndDateRightState(mRepeatWeekView.isRepeat());
    }


    /**
     * 根据角标设置标题
     */
    private void setupIndex() {
        String timeIntervalTitle = String.format(mTimeIndexText, mMoreTimeIndex);
        mTvMoreTimeIndex.setText(timeIntervalTitle);
    }

    /**
     * 为控件添加监听器
     */
    private void populateWhen() {
        mStartDateTextView.setOnClickListener(new DateClickListener(mStartTime));
        setEndDateRightState(mRepeatWeekView.isRepeat());
        mStartTimeTextView.setOnClickListener(new TimeClickListener(mStartTime));
        mEndTimeTextView.setOnClickListener(new TimeClickListener(mEndTime));
    }


    /**
     * 设置开始时间和结束时间
     */
    private void getWhenFromEvent() {
        // The default start is now rounded up to the half hour: 10:17 becomes 10:30 and 10:45
        // becomes 11:00 (hour raised, minute zeroed); an exact :00 or :30 stays, and seconds are
        // kept.
        Time now = new Time();
        now.setToNow(); // 当前系统时间
        // 设置时间附带偏移量
        if (now.minute > 30) {
            now.hour++;
            now.minute = 0;
        } else if (now.minute > 0 && now.minute < 30) {
            now.minute = 30;
        }
        mEndTime.year = mStartTime.year;
        mEndTime.month = mStartTime.month;
        mEndTime.monthDay = mStartTime.monthDay;
        // 设置开始时间
        mStartMillis = mEventTime.getStartMillis();
        // Zero in the bean means no start was set, so the rounded now is used; the default end is
        // one hour after it, e.g. 10:30 to 11:30.
        if (mStartMillis == 0) {
            mStartMillis = now.toMillis(true);
        }
        // 设置结束时间
        mEndMillis = mEventTime.getEndMillis();
        if (mEndMillis == 0) {
            mEndMillis = now.toMillis(true) + DateUtils.HOUR_IN_MILLIS;
        }
        mStartTime.set(mStartMillis);
        //将Time中的时间毫秒数统一
        mStartTime.normalize(true);
        mEndTime.set(mEndMillis);
        mEndTime.normalize(true);
        //截止时间
        mDeadLineTime.set(mEndTime);
    }

    /**
     * 设置全天
     *
     * @param allDay
     */
    public void setAllDayStateView(boolean allDay) {
        // The checkbox only displays the state; mAllDay, set by the call below, is what
        // getEventTimeFromUI reads.
        mCheckBox.setChecked(allDay);
        setAllDayViewsVisibility(allDay);
    }

    /**
     * 设置全天点击之后的结束时间转换
     *
     * @param isAllDay
     */
    public void setAllDayViewsVisibility(boolean isAllDay) {
        // 全天状态下结束时间为最大值
        if (isAllDay) {
            // A midnight end is the exclusive next day. Turning all-day on moves it back one day,
            // so an end of 00:00 on the 5th shows as the 4th. The shift happens only when the
            // current all-day state differs from the new state.
            if (mEndTime.hour == 0 && mEndTime.minute == 0) {
                // Comparing with the previous state keeps a repeated call with the same value from
                // moving the end again.
                if (mAllDay != isAllDay) {
                    mEndTime.monthDay--;
                }
                long mEndMillisFollowingAllDay = mEndTime.normalize(true);
                // A one-day move can put the end before the start: with start 22:00 on the 4th and
                // end 00:00 on the 5th, the end becomes 00:00 on the 4th and is pinned to 22:00 on
                // the 4th; being no longer at midnight, it stays there when all-day is switched
                // off.
                if (mEndTime.before(mStartTime)) {
                    mEndTime.set(mStartTime);
                    mEndMillisFollowingAllDay = mEndTime.normalize(true);
                }
                Utils.setDate(mDeadLineDateTextView, mEndMillisFollowingAllDay, mContext);

                Utils.setTime(mEndTimeTextView, mEndMillisFollowingAllDay, mContext);
            }
            // In all-day mode the time labels lose their pickers and turn grey, leaving only the
            // dates editable.
            mStartTimeTextView.setOnClickListener(null);
            mStartTimeTextView.setTextColor(Color.parseColor(HINT_TEXT_COLOR));
            mEndTimeTextView.setOnClickListener(null);
            mEndTimeTextView.setTextColor(Color.parseColor(HINT_TEXT_COLOR));
        } else {
            // Switching off reverses the move, so an end at 00:00 on the 4th goes forward to the
            // 5th.
            if (mEndTime.hour == 0 && mEndTime.minute == 0) {
                if (mAllDay != isAllDay) {
                    mEndTime.monthDay++;
                }
                long mEndMillisFollowingAllDay = mEndTime.normalize(true);
                Utils.setDate(mDeadLineDateTextView, mEndMillisFollowingAllDay, mContext);
                Utils.setTime(mEndTimeTextView, mEndMillisFollowingAllDay, mContext);
            }
            mStartTimeTextView.setTextColor(Color.parseColor(NORMAL_TEXT_COLOR));
            mStartTimeTextView.setOnClickListener(new TimeClickListener(mStartTime));
            mEndTimeTextView.setTextColor(Color.parseColor(NORMAL_TEXT_COLOR));
            mEndTimeTextView.setOnClickListener(new TimeClickListener(mEndTime));
        }
        // Assigned last because both branches compare the old value with the new one.
        this.mAllDay = isAllDay;
    }

    /**
     * This must be called before getEventTimeFromUI, since it reads mEventTime.
     */
    public void setEventTime(EventTime eventTime) {
        // The bean is kept and later filled and returned by getEventTimeFromUI, so both calls work
        // on the same object.
        mEventTime = eventTime;
        bindEventTimeToView();
    }

    public void setMoreTimeIndex(int mMoreTimeIndex) {
        this.mMoreTimeIndex = mMoreTimeIndex;
        setupIndex();
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        mOnDeleteListener = onDeleteListener;
    }

    /**
     * 获取当前卡片内开始和结束时分的设置结果
     */
    public EventTime getEventTimeFromUI() {
        // The end takes the deadline's date only when at least one weekday is checked; the repeat
        // type is always written, empty when no weekday is checked.
        if (mRepeatWeekView.isRepeat()) {
            mEndTime.year = mDeadLineTime.year;
            mEndTime.month = mDeadLineTime.month;
            mEndTime.monthDay = mDeadLineTime.monthDay;
        }
        String repeatResult = Utils.getRepeatResult(mRepeatWeekView.getRepeatWeekList());
        mEventTime.setRepeatType(repeatResult);
        mEventTime.setAllDay(mAllDay);
        // All-day writes the full span of each chosen day, 00:00:00 to 23:59:59, into the view's
        // own Time fields, so after this call a toggle-off finds no midnight end to move.
        if (mAllDay) {
            mStartTime.hour = 0;
            mStartTime.minute = 0;
            mStartTime.second = 0;
            mEndTime.hour = 23;
            mEndTime.minute = 59;
            mEndTime.second = 59;
        }
        // The end date comes from mEndTime, whose date only a repeat copies from the deadline.
        mEventTime.setStartMillis(mStartTime.toMillis(true));
        mEventTime.setEndMillis(mEndTime.toMillis(true));
        // The location is stored without surrounding whitespace.
        mEventTime.setLocation(mLocation.getText().toString().trim());

        // Returns the same bean given to setEventTime, updated in place.
        return mEventTime;
    }

    public interface OnDeleteListener {
        public void onDelete(int position);
    }

    /**
     * Opens a date picker preset to the Time it was built with; the Time is read at click time, so
     * the dialog shows its latest value.
     */
    private class DateClickListener implements OnClickListener {
        private Time mTime;

        public DateClickListener(Time time) {
            mTime = time;
        }

        @Override
        public void onClick(View v) {
            // The tapped view is passed on so DateListener can tell the start label from the end
            // label.
            DatePickerDialog dialog = new DatePickerDialog(mContext, new DateListener
                    (v), mTime.year, mTime.month, mTime.monthDay);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

    }

    private class DateListener implements DatePickerDialog.OnDateSetListener {
        View mView;

        public DateListener(View view) {
            mView = view;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            // 将选择的时间值用于设置对应的时间
            Time startTime = mStartTime;
            Time endTime = mEndTime;
            Time deadLineTime = mDeadLineTime;
            long startMillis;
            long endMillis;
            // The day gap between deadline and start is measured before the start moves, so a
            // multi-day span keeps its length: with start 3 June and deadline 6 June, moving the
            // start to 29 June gives deadline monthDay 32, which normalize turns into 2 July.
            if (mView == mStartDateTextView) {
                // 保证时间差在合理范围内
                int dayDuration = Time.getJulianDay(deadLineTime.toMillis(true), deadLineTime.gmtoff)
                        - Time.getJulianDay(startTime.toMillis(true), startTime.gmtoff);
                endTime.year = year;
                startTime.year = year;
                endTime.month = monthOfYear;
                startTime.month = monthOfYear;
                // mEndTime takes the new date as well, since without repetition the end lies on
                // the start's day.
                endTime.monthDay = dayOfMonth;
                startTime.monthDay = dayOfMonth;
                // Cascade the start date change to the deadline date
                startMillis = startTime.normalize(true);
                deadLineTime.year = year;
                deadLineTime.month = monthOfYear;
                deadLineTime.monthDay = dayOfMonth + dayDuration;
                endMillis = deadLineTime.normalize(true);
            } else {
                // 从起始时间到终止时间，开始时间不变，设置结束时间，且保证正确的结束时间
                startMillis = startTime.toMillis(true);
                // Only the end-date label reaches this branch, and it has a picker only while a
                // weekday repeats.
                deadLineTime.year = year;
                deadLineTime.month = monthOfYear;
                deadLineTime.monthDay = dayOfMonth;
                // The check below compares full instants, so a deadline on the start's own date
                // but at an earlier hour is also reset to the start.
                endMillis = deadLineTime.normalize(true);
                // If the user sets the end date before the start date,
                // adjust the end date to be the start date.
                if (deadLineTime.before(startTime)) {
                    // 结束比开始早,以开始为基准
                    deadLineTime.set(startTime);
                    endMillis = startMillis;
                }
            }
            // Only the two date labels are redrawn, because a date pick leaves hours and minutes
            // unchanged.
            Utils.setDate(mStartDateTextView, startMillis, mContext);
            Utils.setDate(mDeadLineDateTextView, endMillis, mContext);
        }

    }

    private class TimeClickListener implements OnClickListener {
        private Time mTime;

        public TimeClickListener(Time time) {
            mTime = time;
        }

        @Override
        public void onClick(View v) {
            // Opens at the Time's current hour and minute, in 12- or 24-hour format following the
            // device setting.
            TimePickerDialog dialog = new TimePickerDialog(mContext,
                    new TimeListener(v), mTime.hour, mTime.minute,
                    DateFormat.is24HourFormat(mContext));
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

    }

    private class TimeListener implements TimePickerDialog.OnTimeSetListener {
        private View mView;

        public TimeListener(View view) {
            mView = view;
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Time startTime = mStartTime;
            Time endTime = mEndTime;
            long startMillis;
            long endMillis;
            if (mView == mStartTimeTextView) {
                // 开始时间和结束时间均改变
                int hourDuration = endTime.hour - startTime.hour;
                int minuteDuration = endTime.minute - startTime.minute;
                startTime.hour = hourOfDay;
                startTime.minute = minute;
                // Cascade the start time change to the end time
                startMillis = startTime.normalize(true);
                endTime.hour = hourOfDay + hourDuration;
                endTime.minute = minute + minuteDuration;
                endMillis = endTime.normalize(true);
            } else {
                // 结束时间改变,改变结束时间设置不合理,则取为开始时间
                startMillis = startTime.toMillis(true);
                endTime.hour = hourOfDay;
                endTime.minute = minute;
                endMillis = endTime.normalize(true);
                // Both times go to compareDate2 as unpadded hour:minute strings with the HH:mm
                // pattern; a result of -1 replaces the end with a full copy of the start, date
                // included.
                int compareTime = Tools.T_Date.compareDate2("HH:mm", endTime.hour + ":" + endTime
                        .minute, startTime.hour + ":" + startTime.minute, 0L);
                if (compareTime == -1) {
                    endTime.set(startTime);
                    endMillis = startMillis;
                }
            }
            // Both time labels are redrawn because a start pick also moves the end.
            Utils.setTime(mStartTimeTextView, startMillis, mContext);
            Utils.setTime(mEndTimeTextView, endMillis, mContext);
        }
    }
}
