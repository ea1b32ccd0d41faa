/*
 * Paints an hour-by-column grid for the span that begins at mBaseDate, shifted up by the scroll
 * offset mViewStartY. Loaded events are drawn as colored boxes, and a red line marks the current
 * time. A GestureDetector turns touches into offset changes, page switches through the
 * ViewSwitcher's other child, or taps that are resolved with the same eventRect geometry used for
 * drawing. reloadEvents asks the presenter for the span's range, and the answer arrives through
 * bindData. A Handler redraws once a minute from the time attache or restartCurrentTimeUpdates
 * starts it until detach or cleanup removes it.
 */
package com.calmenia.lubieducation.new_soft_schedule.mydayview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewSwitcher;

import com.calmenia.lubieducation.new_soft_schedule.presenters.LoadDayViewEventPresenter;
import com.calmenia.lubieducation.new_soft_schedule.views.DayViewScheduleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Timetable of numDays days (a week starts on Sunday) with one row per hour. Scrolls vertically,
 * a horizontal fling moves to the next or previous span, a tap opens the event under the finger
 * or starts a new one at that hour. Events come from the server through LoadDayViewEventPresenter.
 */
public class MyDayView extends View implements DayViewScheduleView {

    private static final int HOURS = 24;
    /**
     * One minute, so the red current-time line moves at most this often.
     */
    private static final long UPDATE_CURRENT_TIME_DELAY = 60 * 1000;

    private final CalendarController mController;
    private final ViewSwitcher mSwitcher;
    private final int mNumDays;
    private final OnHoursWidthListener mHoursWidthListener;
    private final LoadDayViewEventPresenter mPresenter;
    private final GestureDetector mGestureDetector;
    private final Handler mHandler = new Handler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * After setSelected this is midnight of the first column; for a seven-day view it is always a
     * Sunday.
     */
    private final Time mBaseDate = new Time();
    private final List<Event> mEvents = new ArrayList<>();
    private final float mHourHeight;
    private final int mHoursWidth;
    /**
     * Vertical scroll offset in pixels, kept by scrollBy between 0 and the content height (24
     * rows) minus the view height.
     */
    private float mViewStartY;
    /**
     * Hour wanted at the top, kept so the first onSizeChanged can apply it once a real height is
     * known.
     */
    private int mFirstVisibleHour = 8;
    private boolean mHoursWidthReported;

    /**
     * Reposts itself after each run, so a single post keeps one redraw a minute going until
     * removeCallbacks.
     */
    private final Runnable mUpdateCurrentTime = new Runnable() {
        @Override
        public void run() {
            invalidate();
            mHandler.postDelayed(this, UPDATE_CURRENT_TIME_DELAY);
        }
    };

    public MyDayView(Context context, CalendarController controller, ViewSwitcher switcher, int numDays,
                     OnHoursWidthListener listener) {
        super(context);
        mController = controller;
        mSwitcher = switcher;
        mNumDays = numDays;
        mHoursWidthListener = listener;
        mPresenter = new LoadDayViewEventPresenter(this);
        float density = context.getResources().getDisplayMetrics().density;
        // Row height is 56 dp; with density 2 that is 112 px per hour and 2688 px for the whole
        // day.
        mHourHeight = 56 * density;
        mPaint.setTextSize(12 * density);
        // Gutter for the hour labels: the measured width of a label such as 00:00 plus 12 dp of
        // padding.
        mHoursWidth = (int) (mPaint.measureText("00:00") + 12 * density);
        mBaseDate.setToNow();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the detector receive the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises the offset and
                // shows later hours.
                scrollBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Counts only clearly horizontal flings: velocityX -1500 with velocityY 500 passes
                // (1500 > 1000), and a leftward fling moves forward.
                if (Math.abs(velocityX) > Math.abs(velocityY) * 2) {
                    switchViews(velocityX < 0);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gutter width goes to the listener only once, on the first size change.
        if (!mHoursWidthReported && mHoursWidthListener != null) {
            mHoursWidthReported = true;
            mHoursWidthListener.onHoursWidthInitListener(mHoursWidth);
        }
        // oldh is 0 on the first layout, when the stored hour can at last be clamped against a
        // real height; later size changes only re-clamp the current offset.
        if (oldh == 0) {
            setFirstVisibleHour(mFirstVisibleHour);
        } else {
            scrollBy(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector does not consume fall back to View's own handling.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void scrollBy(float dy) {
        // Largest offset is the content height minus the view height, or 0 when the view is
        // taller, e.g. 2688 - 1000 = 1688.
        float max = Math.max(0, mHourHeight * HOURS - getHeight());
        mViewStartY = Math.max(0, Math.min(max, mViewStartY + dy));
        invalidate();
    }

    private float dayWidth() {
        // Width left after the gutter, split equally among the columns; it is a float, so column
        // edges can fall between pixels.
        return (getWidth() - mHoursWidth) / (float) mNumDays;
    }

    /** Julian day of the first column. */
    private int firstJulianDay() {
        return Time.getJulianDay(mBaseDate.toMillis(true), mBaseDate.gmtoff);
    }

    private long dayStartMillis(int dayIndex) {
        // Adding to monthDay and normalizing lets the date roll over, e.g. the 31st plus one day
        // becomes the 1st of the next month.
        Time day = new Time(mBaseDate);
        day.monthDay += dayIndex;
        day.hour = 0;
        day.minute = 0;
        day.second = 0;
        return day.normalize(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dayWidth = dayWidth();
        canvas.save();
        // Everything below is drawn in content coordinates; shifting the canvas by the offset
        // scrolls the whole grid.
        canvas.translate(0, -mViewStartY);
        mPaint.setColor(Color.LTGRAY);
        // Using <= draws 25 lines so the bottom of the last row is closed; the column loop below
        // closes the right edge the same way.
        for (int hour = 0; hour <= HOURS; hour++) {
            float y = hour * mHourHeight;
            canvas.drawLine(mHoursWidth, y, getWidth(), y, mPaint);
        }
        for (int day = 0; day <= mNumDays; day++) {
            float x = mHoursWidth + day * dayWidth;
            canvas.drawLine(x, 0, x, HOURS * mHourHeight, mPaint);
        }
        mPaint.setColor(Color.GRAY);
        for (int hour = 0; hour < HOURS; hour++) {
            // Each label's baseline sits one text height below its line, which keeps the text
            // inside its row.
            canvas.drawText(String.format(Locale.getDefault(), "%02d:00", hour), 4, hour * mHourHeight + mPaint.getTextSize(), mPaint);
        }
        RectF rect = new RectF();
        for (Event event : mEvents) {
            // An event that spans several days is drawn once in each column it touches.
            for (int day = 0; day < mNumDays; day++) {
                if (eventRect(event, day, rect)) {
                    mPaint.setColor(event.getColor());
                    canvas.drawRect(rect, mPaint);
                    mPaint.setColor(Color.WHITE);
                    canvas.save();
                    // Clipping keeps a long title inside its box.
                    canvas.clipRect(rect);
                    canvas.drawText(event.getTitle() == null ? "" : event.getTitle(), rect.left + 4,
                            rect.top + mPaint.getTextSize() + 2, mPaint);
                    canvas.restore();
                }
            }
        }
        long now = System.currentTimeMillis();
        for (int day = 0; day < mNumDays; day++) {
            long dayStart = dayStartMillis(day);
            // Only the column holding now gets the line; its y is the elapsed hours times the row
            // height, so 14:30 lands 14.5 rows down.
            if (now >= dayStart && now < dayStart + DateUtils.DAY_IN_MILLIS) {
                float y = (now - dayStart) / (float) DateUtils.HOUR_IN_MILLIS * mHourHeight;
                mPaint.setColor(Color.RED);
                canvas.drawLine(mHoursWidth + day * dayWidth, y, mHoursWidth + (day + 1) * dayWidth, y, mPaint);
            }
        }
        canvas.restore();
    }

    /** The part of the event that falls on column day, in content coordinates; false when none. */
    private boolean eventRect(Event event, int day, RectF rect) {
        long dayStart = dayStartMillis(day);
        long dayEnd = dayStart + DateUtils.DAY_IN_MILLIS;
        // All-day events fill the whole column, and timed ones are cut to the part inside this
        // day.
        long start = event.isAllDay() ? dayStart : Math.max(event.getStartMillis(), dayStart);
        long end = event.isAllDay() ? dayEnd : Math.min(event.getEndMillis(), dayEnd);
        // The overlap test uses the event's raw times for both kinds, so an all-day event appears
        // only on days its times touch.
        if (event.getEndMillis() <= dayStart || event.getStartMillis() >= dayEnd || end <= start) {
            return false;
        }
        float dayWidth = dayWidth();
        // A one-pixel inset on each side keeps boxes in neighbouring columns apart.
        rect.left = mHoursWidth + day * dayWidth + 1;
        rect.right = rect.left + dayWidth - 2;
        rect.top = (start - dayStart) / (float) DateUtils.HOUR_IN_MILLIS * mHourHeight;
        // A very short event still gets room for one line: 9:00 to 9:05 with 112 px rows and 24 px
        // text gives top 1008 and bottom max(1036, about 1017) = 1036.
        rect.bottom = Math.max(rect.top + mPaint.getTextSize() + 4, (end - dayStart) / (float) DateUtils.HOUR_IN_MILLIS * mHourHeight);
        return true;
    }

    private void onTap(float x, float y) {
        // Taps on the hour gutter do nothing.
        if (x < mHoursWidth) {
            return;
        }
        // Adding the offset turns the touch's view y into content y, the same space eventRect
        // works in.
        float contentY = y + mViewStartY;
        // The min keeps a tap on the right edge, where the division gives mNumDays, in the last
        // column.
        int day = Math.min(mNumDays - 1, (int) ((x - mHoursWidth) / dayWidth()));
        RectF rect = new RectF();
        for (Event event : mEvents) {
            // The first event in list order whose box holds the point is opened.
            if (eventRect(event, day, rect) && rect.contains(x, contentY)) {
                openEvent(event);
                return;
            }
        }
        // An empty spot starts a one-hour event at the top of the tapped row: content y 1000 with
        // 112 px rows is row 8, so 08:00 to 09:00.
        long start = dayStartMillis(day) + (int) (contentY / mHourHeight) * DateUtils.HOUR_IN_MILLIS;
        mController.createEvent(start, start + DateUtils.HOUR_IN_MILLIS, -1L);
    }

    /** Type 4 is an activity, 2 a course, 3 self-study; other schedules open in the edit screen. */
    private void openEvent(Event event) {
        switch (event.getScheduleType()) {
            case 4:
                mController.getNavigator().navigateToActivityDetail(getContext(), event);
                break;
            case 2:
                mController.getNavigator().navigateToCourseDetail(getContext(), event);
                break;
            case 3:
                mController.getNavigator().navigateToSelfLeanDetail(getContext(), event);
                break;
            default:
                mController.getNavigator().navigateToEditScheduleToEdit(getContext(), event.getScheduleId());
        }
    }

    private void switchViews(boolean forward) {
        // The new span begins exactly mNumDays days before or after this one.
        Time target = new Time(mBaseDate);
        target.monthDay += forward ? mNumDays : -mNumDays;
        target.normalize(true);
        // The switcher's other child must be a MyDayView; it gets its scroll position, date, event
        // request and title before showNext makes it visible.
        MyDayView next = (MyDayView) mSwitcher.getNextView();
        next.setFirstVisibleHour(getFirstVisibleHour());
        // ignoreTime true keeps the copied scroll position instead of jumping to the target's
        // hour.
        next.setSelected(target, true, false);
        next.reloadEvents();
        mSwitcher.showNext();
        next.requestFocus();
        next.updateTitle();
        next.restartCurrentTimeUpdates();
        // The controller is told last, with the new span's first midnight.
        mController.setTime(target.toMillis(true));
    }

    /** Shows the span holding time; unless ignoreTime, scrolls so that its hour is near the top. */
    public void setSelected(Time time, boolean ignoreTime, boolean animateToday) {
        mBaseDate.set(time);
        // Seven-day views start on Sunday because Time.weekDay counts Sunday as 0, so a Wednesday
        // the 17th (weekDay 3) gives the 14th.
        if (mNumDays == 7) {
            mBaseDate.monthDay -= time.weekDay;
        }
        mBaseDate.hour = 0;
        mBaseDate.minute = 0;
        mBaseDate.second = 0;
        mBaseDate.normalize(true);
        if (!ignoreTime) {
            // Leaves one hour of context above: 10:xx puts row 9 at the top, and hour 0 stays 0.
            setFirstVisibleHour(Math.max(0, time.hour - 1));
        }
        invalidate();
    }

    /** Negative when time is before the shown span, positive after it, 0 inside it. */
    public int compareToVisibleTimeRange(Time time) {
        // Comparing Julian day numbers compares whole days whatever the time of day; with 7
        // columns, the day after the last column returns 1.
        int julianDay = Time.getJulianDay(time.toMillis(true), time.gmtoff);
        int first = firstJulianDay();
        if (julianDay < first) {
            return -1;
        }
        if (julianDay >= first + mNumDays) {
            return 1;
        }
        return 0;
    }

    public int getFirstVisibleHour() {
        // Truncates to the row that the top edge falls in.
        return (int) (mViewStartY / mHourHeight);
    }

    public void setFirstVisibleHour(int hour) {
        mFirstVisibleHour = hour;
        // Resetting and then scrolling sends the value through scrollBy's clamping; before layout
        // the height is 0, so only the content height limits it.
        mViewStartY = 0;
        scrollBy(hour * mHourHeight);
    }

    public void updateTitle() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月", Locale.getDefault());
        // The title shows the year and month of the first column.
        mController.updateTitle(format.format(mBaseDate.toMillis(true)));
    }

    public void reloadEvents() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The range runs from the first column's midnight to one second before the midnight after
        // the last column, e.g. Sunday 00:00:00 to Saturday 23:59:59 for a week; results come back
        // through bindData.
        mPresenter.loadEvents(format.format(dayStartMillis(0)), format.format(dayStartMillis(mNumDays) - 1000));
    }

    public void clearCacheEvents() {
        // Drops the shown events and redraws an empty grid.
        mEvents.clear();
        invalidate();
    }

    @Override
    public void bindData(List<Event> events) {
        // Replaces rather than merges, so each load shows only its own span.
        mEvents.clear();
        mEvents.addAll(events);
        invalidate();
    }

    @Override
    public Context getActivityContext() {
        return getContext();
    }

    public void attache() {
        restartCurrentTimeUpdates();
    }

    public void detach() {
        mHandler.removeCallbacks(mUpdateCurrentTime);
    }

    public void restartCurrentTimeUpdates() {
        // Removing first keeps at most one pending redraw, so repeated calls do not speed up the
        // timer.
        mHandler.removeCallbacks(mUpdateCurrentTime);
        mHandler.postDelayed(mUpdateCurrentTime, UPDATE_CURRENT_TIME_DELAY);
    }

    public void cleanup() {
        mHandler.removeCallbacks(mUpdateCurrentTime);
        // Unlike clearCacheEvents, this does not redraw.
        mEvents.clear();
    }

    /**
     * Receives the hour gutter width in pixels, once, after the first layout.
     */
    public interface OnHoursWidthListener {
        void onHoursWidthInitListener(int hoursWidth);
    }
}
