/*
 * Runs the screen for creating a schedule or editing an existing one, keeping the form state in
 * Time objects and handing loading and saving to an AddEditSchedulePresenter. onCreate reads the
 * mode and times from the launching intent, sets up views and listeners, and shows the intent
 * times. In edit mode it then asks the presenter to load the schedule, and setSchedule fills the
 * form with the result. Date and time pickers write straight into the shared mStartTime, mEndTime
 * and mDeadLineTime: start and end carry the time of day, and the deadline carries the last date
 * of a repeat. getScheduleFromUI merges these, the all-day flag and the optional more-options
 * panel into a Schedule, and setResultOk returns the saved one to the caller.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseActivity;
import com.calmenia.lubieducation.new_soft_schedule.bean.EventTime;
import com.calmenia.lubieducation.new_soft_schedule.bean.Schedule;
import com.calmenia.lubieducation.new_soft_schedule.bean.Weekday;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Utils;
import com.calmenia.lubieducation.new_soft_schedule.presenters.AddEditSchedulePresenter;
import com.calmenia.lubieducation.new_soft_schedule.views.AddEditScheduleView;
import com.calmenia.lubieducation.new_soft_schedule.widget.ActionSheetDialog;
import com.calmenia.lubieducation.new_soft_schedule.widget.MoreLayoutView_New;
import com.calmenia.lubieducation.new_soft_schedule.widget.RepeatWeekView;
import com.calmenia.lubieducation.personal.view.SlipButton;
import com.calmenia.lubieducation.softschedule.bean.ClassSchoolBean;
import com.calmenia.lubieducation.softschedule.ui.SchoolListActivity;
import com.calmenia.lubieducation.utils.Tools;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The activity is its own repeat listener (onRepeatChange) and its own more-view listener
 * (onMoreViewAdded, which does nothing).
 */
public class AddEditScheduleActivity_New extends BaseActivity implements AddEditScheduleView,
        MoreLayoutView_New.OnMoreViewAddedListener, RepeatWeekView.OnRepeatListener {

    private static final String TAG = "AddEditScheduleActivity";
    public static final String IS_ALL_DAY = "is_all_day";
    public static final String START_MILLIS = "start_millis";
    public static final String END_MILLIS = "end_millis";
    public static final String MODE_KEY = "mode";
    public static final String SCHEDULE_ID = "schedule_id";
    public static final String UPDATED_SCHEDULE = "updated_schedule";
    /**
     * Request code for the school picker opened from the organization row; onActivityResult reacts
     * only to results that carry this code.
     */
    public static final int REQUEST_CODE = 3;
    /**
     * Mode values stored under MODE_KEY. Any other value sets no title and no times.
     */
    public static final int ADD_MODE = 2;
    public static final int EDIT_MODE = 1;

    private static final String NO_MODE_ERROR_MSG = "You must pass activity mode to this activity";
    private static final String NO_SCHEDULE_ERROR_MSG = "Your mode is edit mode,"
            + "you must pass schedule id to this activity";

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_other)
    TextView mTvOther;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_schedule_name)
    EditText mTvScheduleName;
    @Bind(R.id.tv_schedule_type)
    TextView mTvScheduleType;
    @Bind(R.id.ll_schedule_type)
    LinearLayout mLlScheduleType;
    @Bind(R.id.start_date)
    TextView mStartDateTextView;
    @Bind(R.id.end_date)
    TextView mDeadLineDateTextView;
    @Bind(R.id.start_time)
    TextView mStartTimeTextView;
    @Bind(R.id.end_time)
    TextView mEndTimeTextView;
    @Bind(R.id.tv_more_options)
    TextView mMoreOptionsToggle;
    @Bind(R.id.all_day_toggle)
    LinearLayout mAllDayToggleButton;
    @Bind(R.id.cb_check)
    CheckBox mCheckBox;
    @Bind(R.id.scroll_view)
    ScrollView mScrollView;
    @Bind(R.id.location)
    EditText etLocation;
    @Bind(R.id.more_options_content)
    LinearLayout mMoreOptionsContext;
    @Bind(R.id.repeat_view)
    RepeatWeekView mRepeatWeekView;
    @Bind(R.id.ll_schedule_organization)
    LinearLayout mLlOrganizationContainer;
    @Bind(R.id.ll_schedule_course_open)
    LinearLayout mLlScheduleCourseOpen;
    @Bind(R.id.tv_schedule_organization)
    TextView mTvScheduleOrganization;
    @Bind(R.id.ll_schedule_course_slipButton)
    SlipButton mLlScheduleCourseSlipButton;

    protected int mCurrentMode;
    private boolean mAllDay;
    private long mStartMillis;
    private long mEndMillis;
    private List<Weekday> mRepeatWeekdayList;
    /**
     * The click listeners hold references to these same Time objects, so the fields are only
     * mutated, never replaced; a replaced object would leave the listeners editing a stale copy.
     */
    private Time mStartTime = new Time(), mEndTime = new Time(), mDeadLineTime = new Time();
    private String mScheduleId;
    private Schedule mSchedule;
    private MoreLayoutView_New mMoreLayoutView;
    private boolean mIsMoreViewOpened = false;
    /**
     * 1-based index into mScheduleTypeNames, matching the i + 1 codes of the sheet items. In add
     * mode it stays 0 until a type is picked.
     */
    private int mCurrentScheduleType;
    private String[] mScheduleTypeNames;
    /**
     * Used as the text color of the type row in edit mode, where the type cannot be changed.
     */
    private String NO_EDIT_BACKGROUND_COLOR = "#999999";
    private static final String NORMAL_TEXT_COLOR = "#333333";
    private static final String HINT_TEXT_COLOR = "#999999";

    /**
     * Public flag sent with the schedule as the string "0" or "1". Only the slip button listener
     * and bindCourseIsOpenStatus change it.
     */
    private String isPublic = "0";

    /**
     * Created together with the activity; generatePresenter hands this same instance to
     * BaseActivity.
     */
    AddEditSchedulePresenter mAddEditSchedulePresenter = new AddEditSchedulePresenter();

    /**
     * Builds the intent for add mode. getDataFromIntent reads these exact keys, with start and end
     * in epoch milliseconds.
     */
    public static Intent getScheduleIntentWithAddMode(Context context, long start, long end,
                                                      boolean allDay) {
        Intent intent = new Intent(context, AddEditScheduleActivity_New.class);
        Bundle bundle = new Bundle();
        bundle.putLong(START_MILLIS, start);
        bundle.putLong(END_MILLIS, end);
        bundle.putBoolean(IS_ALL_DAY, allDay);
        bundle.putInt(MODE_KEY, ADD_MODE);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Edit mode needs only the id, because the times come from the loaded schedule. An intent
     * without the id makes onCreate throw.
     */
    public static Intent getScheduleIntentWithEditMode(Context context, String scheduleId) {
        Intent intent = new Intent(context, AddEditScheduleActivity_New.class);
        Bundle bundle = new Bundle();
        bundle.putInt(MODE_KEY, EDIT_MODE);
        bundle.putString(SCHEDULE_ID, scheduleId);
        intent.putExtras(bundle);
        return intent;
    }

    // /////////////////////////////////////////////////////////////////////////
    // Implements BaseActivity abstract methods
    // /////////////////////////////////////////////////////////////////////////

    @Override
    protected MvpPresenter generatePresenter() {
        return mAddEditSchedulePresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_schedule);
        // Binding must come before any of the field uses that follow.
        ButterKnife.bind(this);

        // Order matters: the intent is read before initViews, which picks the title from
        // mCurrentMode, and before bindIntentDataOnUI, which shows mStartMillis and mEndMillis. In
        // edit mode those millis are still 0 at this point, and the labels change when setSchedule
        // rebinds them.
        getDataFromIntent();
        initViews();
        bindIntentDataOnUI();
        loadSchedule();
    }

    private void bindIntentDataOnUI() {
        // Init Views according to intent data
        setAllDayStateView(mAllDay);
        Utils.setDate(mStartDateTextView, mStartMillis, this);
        Utils.setDate(mDeadLineDateTextView, mEndMillis, this);
        Utils.setTime(mStartTimeTextView, mStartMillis, this);
        Utils.setTime(mEndTimeTextView, mEndMillis, this);
    }

    private void initViews() {
        ivBack.setVisibility(View.GONE);
        tvCancel.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvOther.setVisibility(View.VISIBLE);
        mTvOther.setText(R.string.save);

        // In edit mode the type row is greyed because the click handler below refuses to change
        // the type.
        if (mCurrentMode == ADD_MODE) {
            mTvTitle.setText(R.string.new_event);
        } else if (mCurrentMode == EDIT_MODE) {
            mTvTitle.setText(R.string.edit_event);
            mTvScheduleType.setTextColor(Color.parseColor(NO_EDIT_BACKGROUND_COLOR));
        }

        // Loaded once here; the sheet items and bindScheduleToUI both index this array.
        mScheduleTypeNames = getResources().getStringArray(R.array.schedule_types);

        mAllDayToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row acts as the toggle: each tap flips the checkbox's current state.
                setAllDayStateView(!mCheckBox.isChecked());
            }
        });

        mLlScheduleType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentMode == ADD_MODE) {
                    showSelectTypeDialog();
                } else {
                    showToast(getString(R.string.schedule_type_cannot_be_modifed));
                }
            }
        });

        // Must run after the views are bound, because it reads mRepeatWeekView's current repeat
        // state to set up the deadline row.
        populateWhen();
    }

    /**
     * 重复条件改变回调中修改截止日期
     *
     * @param isRepeat 是否开启重复功能
     */
    @Override
    public void onRepeatChange(boolean isRepeat) {
        setDeadLineDateRightState(isRepeat);
    }

    private void populateWhen() {
        mStartDateTextView.setOnClickListener(new DateClickListener(mStartTime));
        // Unlike the start date, the deadline row gets its listener from
        // setDeadLineDateRightState, which depends on whether repeat is on.
        setDeadLineDateRightState(mRepeatWeekView.isRepeat());
        mStartTimeTextView.setOnClickListener(new TimeClickListener(mStartTime));
        mEndTimeTextView.setOnClickListener(new TimeClickListener(mEndTime));
        mRepeatWeekView.setOnRepeatListener(this);
        mLlScheduleCourseSlipButton.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checkState) {
                // isPublic follows the switch only while the app holds an adapter item callback;
                // otherwise toggling keeps the previous value.
                if (ThinkCooApp.getInstance().getAdapterViewItemcallBack() != null) {
                    if (checkState) {
                        isPublic = "1";
                    } else {
                        isPublic = "0";
                    }
                }
            }
        });
    }

    /**
     * setAllDayViewsVisibility compares the new state with the old mAllDay before overwriting it,
     * so for a real toggle mAllDay must still hold the previous state when this is called.
     */
    public void setAllDayStateView(boolean isAllDay) {
        mCheckBox.setChecked(isAllDay);
        setAllDayViewsVisibility(isAllDay);
    }

    private void showSelectTypeDialog() {
        // The sheet can be closed with back but not by touching outside it. The chosen item goes
        // to showSelectTypeByType.
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setSheetItems(getSheetItemEntities(mScheduleTypeNames), false)
                .addSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(ActionSheetDialog.SheetItemEntity item) {
                        showSelectTypeByType(item);
                    }
                }).show();
    }

    private void showSelectTypeByType(ActionSheetDialog.SheetItemEntity item) {
        String itemName = item.getItemName();
        mTvScheduleType.setText(itemName);
        // The code comes from getSheetItemEntities, so parseInt gets a number from 1 up to the
        // length of the names array.
        int code = Integer.parseInt(item.getCode());
        mCurrentScheduleType = code;
        // Example: picking the second entry gives code 2, which shows both the organization row
        // and the course-open row.
        refreshView(code);
    }

    /**
     * Returns an empty list for a null array. Otherwise item i gets code i + 1, so three names
     * give the codes "1", "2" and "3".
     */
    private LinkedList<ActionSheetDialog.SheetItemEntity> getSheetItemEntities(String[] scheduleTypeNames) {
        LinkedList<ActionSheetDialog.SheetItemEntity> entities = new LinkedList<>();
        if (scheduleTypeNames == null) {
            return entities;
        }
        for (int i = 0; i < scheduleTypeNames.length; i++) {
            ActionSheetDialog.SheetItemEntity mSheetItemEntity = new ActionSheetDialog.SheetItemEntity(scheduleTypeNames[i], (i + 1) + "", null);
            entities.add(mSheetItemEntity);
        }
        return entities;
    }

    /**
     * Accepts only codes 0 to 4 and throws for anything else, which also aborts bindScheduleToUI
     * for an unknown loaded type. Codes 0 and 1 show only the organization row, 2 also shows the
     * course-open switch, and 3 and 4 hide both.
     */
    public void refreshView(int code) {
        switch (code) {
            case 0:
            case 1:
                mLlOrganizationContainer.setVisibility(View.VISIBLE);
                mLlScheduleCourseOpen.setVisibility(View.GONE);
                break;
            case 2:
                mLlOrganizationContainer.setVisibility(View.VISIBLE);
                mLlScheduleCourseOpen.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                mLlOrganizationContainer.setVisibility(View.GONE);
                mLlScheduleCourseOpen.setVisibility(View.GONE);
                break;
            default:
                throw new IllegalArgumentException("invalid  type");
        }
    }

    private void loadSchedule() {
        // Add mode has nothing to load.
        if (mCurrentMode == ADD_MODE) {
            return;
        }
        // The presenter loads the schedule; the form is filled when setSchedule is called with the
        // result.
        mAddEditSchedulePresenter.loadSchedule(mScheduleId);
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Missing extras or a missing mode make the activity fail at once.
        if (bundle == null || !bundle.containsKey(MODE_KEY)) {
            throw new IllegalArgumentException(NO_MODE_ERROR_MSG);
        }
        mCurrentMode = bundle.getInt(MODE_KEY);
        if (mCurrentMode == ADD_MODE) {
            mAllDay = bundle.getBoolean(IS_ALL_DAY);
            // A missing start falls back to now and a missing end to one hour after now, so an add
            // intent without times still gives a one-hour slot.
            mStartMillis = bundle.getLong(START_MILLIS,
                    System.currentTimeMillis());
            mStartTime.set(mStartMillis);
            mStartTime.normalize(true);

            mEndMillis = bundle.getLong(END_MILLIS,
                    System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS);
            mEndTime.set(mEndMillis);
            mEndTime.normalize(true);

            // The deadline starts as a copy of the end. populateWhen then moves its date to the
            // start date while repeat is off.
            mDeadLineTime.set(mEndTime);
        } else if (mCurrentMode == EDIT_MODE) {
            if (!bundle.containsKey(SCHEDULE_ID)) {
                throw new IllegalArgumentException(NO_SCHEDULE_ERROR_MSG);
            }
            mScheduleId = bundle.getString(SCHEDULE_ID);
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // Implements AddEditSchedule interface methods
    // /////////////////////////////////////////////////////////////////////////


    @Override
    public void setSchedule(Schedule schedule) {
        // mSchedule must be set before binding, because bindScheduleToUI may call
        // openMoreOptionView, which reads mSchedule's first event time.
        mSchedule = schedule;
        bindScheduleToUI(schedule);
    }

    /**
     * 将获取的数据更新到界面中
     *
     * @param schedule 详情
     */
    private void bindScheduleToUI(Schedule schedule) {
        mTvScheduleName.setText(schedule.getName());
        mCurrentScheduleType = schedule.getType();
        refreshView(mCurrentScheduleType);
        // Types are 1-based, so type 2 reads index 1. A type of 0, or one past the end of the
        // array, throws here.
        mTvScheduleType.setText(mScheduleTypeNames[mCurrentScheduleType - 1]);
        bindCourseIsOpenStatus(schedule);
        mTvScheduleOrganization.setText(schedule.getOrganization());
        List<EventTime> eventTimeList = schedule.getEventTimeList();
        // Only the first event time drives the form, so the list must hold at least one entry.
        EventTime eventTime = eventTimeList.get(0);
        mAllDay = eventTime.isAllDay();
        setAllDayStateView(mAllDay);
        mStartMillis = eventTime.getStartMillis();
        mEndMillis = eventTime.getEndMillis();
        mStartTime.set(mStartMillis);
        mDeadLineTime.set(mEndMillis);
        mEndTime.set(mEndMillis);
        // The end keeps its time of day but moves to the start's date, because mDeadLineTime holds
        // the end date. Example: start on the 10th at 09:00 and end on the 15th at 10:00 give
        // mEndTime the 10th at 10:00 and a deadline on the 15th.
        mEndTime.year = mStartTime.year;
        mEndTime.month = mStartTime.month;
        mEndTime.monthDay = mStartTime.monthDay;

        Utils.setDate(mStartDateTextView, mStartMillis, this);
        Utils.setDate(mDeadLineDateTextView, mEndMillis, this);

        Utils.setTime(mStartTimeTextView, mStartMillis, this);
        Utils.setTime(mEndTimeTextView, mEndMillis, this);

        mRepeatWeekdayList = eventTime.getRepeatWeekdayList();
        mRepeatWeekView.setRepeatWeekList(mRepeatWeekdayList);
        // Runs after the repeat list is set so the deadline row matches the loaded repeat state.
        // With repeat off it also moves the deadline date back to the start date.
        setDeadLineDateRightState(mRepeatWeekView.isRepeat());

        etLocation.setText(eventTime.getLocation());
        // modify:如果日程设置了提醒或者有备注信息,需要自动展开更多设置界面
        if ((!TextUtils.isEmpty(schedule.getRemindTime()) && !"0"
                .equals(schedule.getRemindTime()))
                || !TextUtils.isEmpty(schedule.getRemark())
                || eventTimeList.size() > 1) {
            // Besides a reminder or a remark, more than one event time also opens the panel, since
            // the main form shows only the first one.
            openMoreOptionView();
        }
    }

    private void bindCourseIsOpenStatus(Schedule schedule) {
        // Only type 2 has a public switch, which matches refreshView showing that row only for
        // code 2; other types leave isPublic unchanged.
        if (2 == mCurrentScheduleType) {
            if ("1".equals(schedule.getIsPublic())) {
                mLlScheduleCourseSlipButton.setChecked(true);
                isPublic = "1";
            } else {
                mLlScheduleCourseSlipButton.setChecked(false);
                isPublic = "0";
            }
        }
    }

    /**
     * 设置截止日期的显示和点击事件
     *
     * @param isRepeat 是否开启重复
     */
    private void setDeadLineDateRightState(boolean isRepeat) {
        if (isRepeat) {
            // The listener wraps the same mDeadLineTime object, so the picker opens at the current
            // deadline.
            mDeadLineDateTextView.setOnClickListener(new DateClickListener(mDeadLineTime));
            mDeadLineDateTextView.setTextColor(Color.parseColor(NORMAL_TEXT_COLOR));
        } else {
            mDeadLineDateTextView.setOnClickListener(null);
            mDeadLineDateTextView.setTextColor(Color.parseColor(HINT_TEXT_COLOR));

            // With repeat off, the deadline date is set to the start date and shown greyed, while
            // its time of day is kept. Example: start on the 10th and a deadline on the 15th
            // becomes the 10th.
            mDeadLineTime.year = mStartTime.year;
            mDeadLineTime.month = mStartTime.month;
            mDeadLineTime.monthDay = mStartTime.monthDay;
            long millis = mDeadLineTime.toMillis(true);
            Utils.setDate(mDeadLineDateTextView, millis, this);
        }
    }

    @Override
    public Schedule getSchedule() {
        // Builds a new snapshot of the form on each call; getScheduleFromUI also changes the Time
        // fields as a side effect.
        return getScheduleFromUI();
    }

    @Override
    public void setResultOk(Schedule updatedSchedule) {
        // Returns the saved schedule to the caller under UPDATED_SCHEDULE and closes the screen.
        Intent intent = new Intent();
        intent.putExtra(UPDATED_SCHEDULE, updatedSchedule);
        setResult(RESULT_OK, intent);
        finish();
    }

    // /////////////////////////////////////////////////////////////////////////
    // Helper methods
    // /////////////////////////////////////////////////////////////////////////

    private Schedule getScheduleFromUI() {
        Schedule schedule;
        List<EventTime> eventTimes;
        EventTime eventTime;

        // Once the more-options panel has been opened, its view supplies the schedule (the mode
        // picks which of its two getters is used) and the form fields below are written onto it.
        // Otherwise a new Schedule reuses the loaded event time list, or a new list with one
        // entry.
        if (mMoreLayoutView != null) {
            if (mCurrentMode == ADD_MODE) {
                schedule = mMoreLayoutView.getScheduleFromMoreView1();
            } else {
                schedule = mMoreLayoutView.getScheduleFromMoreView();
            }
            eventTimes = schedule.getEventTimeList();
            eventTime = eventTimes.get(0);
        } else {
            schedule = new Schedule();
            if (mSchedule == null) {
                eventTimes = new ArrayList<>();
                eventTime = new EventTime();
                eventTimes.add(eventTime);
            } else {
                // In edit mode without the panel, the first event time of the loaded schedule is
                // changed in place.
                eventTimes = mSchedule.getEventTimeList();
                eventTime = eventTimes.get(0);
            }
        }
        schedule.setOrganization(mTvScheduleOrganization.getText().toString().trim());
        // In add mode mScheduleId is null.
        schedule.setScheduleId(mScheduleId);
        schedule.setName(mTvScheduleName.getText()
                .toString().trim());
        schedule.setType(mCurrentScheduleType);
        schedule.setIsPublic(isPublic);

        eventTime.setAllDay(mAllDay);

        // All-day events are stored as 00:00:00 to 23:59:59. This overwrites mStartTime and
        // mEndTime, so the form keeps these values after a save attempt.
        if (mAllDay) {
            mStartTime.hour = 0;
            mStartTime.minute = 0;
            mStartTime.second = 0;
            mEndTime.hour = 23;
            mEndTime.minute = 59;
            mEndTime.second = 59;
        }

        // With repeat on, the end takes the deadline date but keeps its own time of day. Example:
        // an end on the 10th at 10:00 with a deadline on the 20th becomes the 20th at 10:00.
        if (mRepeatWeekView.isRepeat()) {
            mEndTime.year = mDeadLineTime.year;
            mEndTime.month = mDeadLineTime.month;
            mEndTime.monthDay = mDeadLineTime.monthDay;
        }

        // The repeat type is derived from the selected weekdays.
        eventTime.setRepeatType(Utils.getRepeatResult(mRepeatWeekView
                .getRepeatWeekList()));

        eventTime.setStartMillis(mStartTime.toMillis(true));
        eventTime.setEndMillis(mEndTime.toMillis(true));
        eventTime.setLocation(etLocation.getText().toString().trim());

        // The whole list is stored, so when it holds several event times only the first carries
        // the form's values.
        schedule.setEventTimeList(eventTimes);

        return schedule;
    }

    /**
     * Handles the four clicks wired by the view binder, telling them apart by view id.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_other, R.id.tv_more_options, R.id.ll_schedule_organization})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_schedule_organization:
                startActivityForResult(SchoolListActivity.getJumpIntent(this, null), REQUEST_CODE);
                break;
            case R.id.tv_more_options:
                // addMoreLayoutView reads mSchedule's first event time, so in add mode a Schedule
                // with one empty EventTime is created before the panel can open.
                if (mSchedule == null) {
                    mSchedule = new Schedule();
                    List<EventTime> eventTimes = new ArrayList<>();
                    eventTimes.add(new EventTime());
                    mSchedule.setEventTimeList(eventTimes);
                }
                toggleMoreOptions();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_other:
                // Saving is refused while offline, and the presenter is not called.
                if (!isNetworkConnected()) {
                    showToast(getString(R.string.net_no));
                    return;
                }
                // The presenter does the saving; the mode decides whether it adds or updates.
                if (mCurrentMode == ADD_MODE) {
                    mAddEditSchedulePresenter.addSchedule();

                } else if (mCurrentMode == EDIT_MODE) {
                    mAddEditSchedulePresenter.updateSchedule();
                }
                break;
        }
    }

    private void toggleMoreOptions() {
        if (mIsMoreViewOpened) {
            closeMoreOptionView();
        } else {
            openMoreOptionView();
        }
    }


    public void openMoreOptionView() {
        mIsMoreViewOpened = true;
        // The toggle is hidden while the panel is open.
        mMoreOptionsToggle.setVisibility(View.GONE);
        addMoreLayoutView();
    }

    private void addMoreLayoutView() {
        // The panel view is built only once, and at that point it is seeded from the form: the
        // location, plus start and end instants computed with toMillis(false). Later opens re-add
        // the same view without seeding it again.
        if (mMoreLayoutView == null) {
            mMoreLayoutView = new MoreLayoutView_New(this);
            EventTime eventTime = mSchedule.getEventTimeList().get(0);
            eventTime.setLocation(etLocation.getText().toString().trim());
            eventTime.setStartMillis(mStartTime.toMillis(false));
            eventTime.setEndMillis(mEndTime.toMillis(false));
            mMoreLayoutView.setSchedule(mSchedule);
            mMoreLayoutView.setOnMoreViewAddedListener(this);
        }
        // The panel is added on each open and removed by closeMoreOptionView, so opens and closes
        // must alternate.
        mMoreOptionsContext.addView(mMoreLayoutView);
        if (TextUtils.isEmpty(mSchedule.getRemark())
                || TextUtils.isEmpty(mSchedule.getRemindTime())) {
            mSchedule.getEventTimeList().size();
        }
    }

    public void closeMoreOptionView() {
        // Only detaches the panel. mMoreLayoutView is kept, so getScheduleFromUI still reads from
        // it.
        mIsMoreViewOpened = false;
        mMoreOptionsToggle.setText(R.string.open_more_options);
        mMoreOptionsContext.removeView(mMoreLayoutView);
    }

    /**
     * Required by OnMoreViewAddedListener; nothing happens here.
     */
    @Override
    public void onMoreViewAdded() {

    }

    /**
     * Example: with the end at 00:00 on the 11th and the start at 09:00 on the 10th, turning
     * all-day on moves the end to 00:00 on the 10th. That is before the start, so the end is reset
     * to the start instant. Turning all-day off moves an end at 00:00 forward one day. The shift
     * happens only when mAllDay differs from isChecked, and mAllDay is updated last, so applying
     * the same state twice changes nothing.
     */
    protected void setAllDayViewsVisibility(boolean isChecked) {
        if (isChecked) {
            if (mEndTime.hour == 0 && mEndTime.minute == 0) {
                // EndTime是第二天的凌晨00:00:00, 退回到前一天
                if (mAllDay != isChecked) {
                    --mEndTime.monthDay;
                }
                // normalize turns a monthDay of 0 into the last day of the previous month.
                long endMillis = mEndTime.normalize(true);
                if (mEndTime.before(mStartTime)) {
                    mEndTime.set(mStartTime);
                    endMillis = mEndTime.normalize(true);
                }
                Utils.setDate(mDeadLineDateTextView, endMillis, this);
                Utils.setTime(mEndTimeTextView, endMillis, this);
            }

            // 禁用时间选择控件
            mStartTimeTextView.setOnClickListener(null);
            mStartTimeTextView.setTextColor(Color.parseColor(HINT_TEXT_COLOR));
            mEndTimeTextView.setOnClickListener(null);
            mEndTimeTextView.setTextColor(Color.parseColor(HINT_TEXT_COLOR));
        } else {
            if (mEndTime.hour == 0 && mEndTime.minute == 0) {
                // 从全天日程变成普通日程
                // EndTime改为第二天的凌晨00:00:00
                if (mAllDay != isChecked) {
                    ++mEndTime.monthDay;
                }
                long endMillis = mEndTime.normalize(true);
                Utils.setDate(mDeadLineDateTextView, endMillis, this);
                Utils.setTime(mEndTimeTextView, endMillis, this);
            }

            // 启用时间选择控件
            mStartTimeTextView.setTextColor(Color.parseColor(NORMAL_TEXT_COLOR));
            mStartTimeTextView.setOnClickListener(new TimeClickListener(mStartTime));
            mEndTimeTextView.setTextColor(Color.parseColor(NORMAL_TEXT_COLOR));
            mEndTimeTextView.setOnClickListener(new TimeClickListener(mEndTime));
        }
        mAllDay = isChecked;
    }

    // /////////////////////////////////////////////////////////////////////////
    // Class for select date and time
    // /////////////////////////////////////////////////////////////////////////

    private class DateClickListener implements View.OnClickListener {

        /**
         * Refers to one of the activity's Time fields and reads it when the dialog opens, so the
         * picker starts at the current value.
         */
        private Time mTime;

        public DateClickListener(Time time) {
            mTime = time;
        }

        @Override
        public void onClick(View v) {
            // DatePickerDialog and Time both count months from 0, so the fields pass straight
            // through.
            DatePickerDialog dialog = new DatePickerDialog(AddEditScheduleActivity_New.this, new DateListener(v),
                    mTime.year, mTime.month, mTime.monthDay);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    private class TimeClickListener implements View.OnClickListener {

        private Time mTime;

        public TimeClickListener(Time time) {
            mTime = time;
        }

        @Override
        public void onClick(View v) {
            // Opens at the stored hour and minute and follows the device's 12/24-hour setting.
            TimePickerDialog dialog = new TimePickerDialog(AddEditScheduleActivity_New.this, new TimeListener(v),
                    mTime.hour, mTime.minute,
                    DateFormat.is24HourFormat(AddEditScheduleActivity_New.this));
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * 日期选择之后发生改变
     */
    private class DateListener implements DatePickerDialog.OnDateSetListener {
        View mView;

        /**
         * The clicked view tells onDateSet whether the start date or the deadline was picked.
         */
        public DateListener(View view) {
            mView = view;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int monthDay) {
            // Cache the member variables locally to avoid inner class overhead.
            Time startTime = mStartTime;
            Time endTime = mEndTime;
            Time deadLineTime = mDeadLineTime;

            // Cache the start and end millis so that we limit the number of calls to normalize()
            long startMillis;
            long endDateMillis;

            // A start date change moves start and end to the picked day and shifts the deadline so
            // it keeps the same number of days after the start. Example: start day 10 and deadline day 15
            // of one month, then picking day 20 gives day 25. normalize rolls overflow such as
            // monthDay 35 into the next month.
            if (mView == mStartDateTextView) {
                // Days from start to deadline, counted as Julian days so that month lengths and
                // time of day do not matter.
                int dayDuration = Time.getJulianDay(deadLineTime.toMillis(true), deadLineTime.gmtoff)
                        - Time.getJulianDay(startTime.toMillis(true), startTime.gmtoff);

                endTime.year = year;
                startTime.year = year;
                endTime.month = month;
                startTime.month = month;
                endTime.monthDay = monthDay;
                startTime.monthDay = monthDay;
                startMillis = startTime.normalize(true);

                deadLineTime.year = year;
                deadLineTime.month = month;
                deadLineTime.monthDay = monthDay + dayDuration;
                endDateMillis = deadLineTime.normalize(true);
            } else {
                // Deadline case: the start stays as it is.
                startMillis = startTime.toMillis(true);

                deadLineTime.year = year;
                deadLineTime.month = month;
                deadLineTime.monthDay = monthDay;
                endDateMillis = deadLineTime.normalize(true);

                // Make sure the end date is not set prior to the start date
                if (deadLineTime.before(startTime)) {
                    // before compares full instants, so a deadline on the start day but earlier in
                    // that day is also reset to the start.
                    deadLineTime.set(startTime);
                    endDateMillis = startMillis;
                }
            }
            // Only the date labels are refreshed, because only dates changed.
            Utils.setDate(mStartDateTextView, startMillis, AddEditScheduleActivity_New.this);
            Utils.setDate(mDeadLineDateTextView, endDateMillis, AddEditScheduleActivity_New.this);

        }
    }

    /**
     * 时间选择之后发生改变
     */
    private class TimeListener implements TimePickerDialog.OnTimeSetListener {

        private View mView;

        public TimeListener(View view) {
            // The clicked view tells onTimeSet whether the start or the end time was picked.
            mView = view;
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Cache the member variables locally to avoid inner class overhead.
            Time startTime = mStartTime;
            Time endTime = mEndTime;

            // Cache the start and end millis so that we limit the number of calls to normalize()
            long startMillis;
            long endMillis;

            if (mView == mStartTimeTextView) {
                // The start time was changed.
                int hourDuration = endTime.hour - startTime.hour;
                int minuteDuration = endTime.minute - startTime.minute;

                startTime.hour = hourOfDay;
                startTime.minute = minute;
                startMillis = startTime.normalize(true);

                endTime.hour = hourOfDay + hourDuration;
                endTime.minute = minute + minuteDuration;
                endMillis = endTime.normalize(true);

            } else {
                // The end time was changed.
                startMillis = startTime.toMillis(true);
                endTime.hour = hourOfDay;
                endTime.minute = minute;
                endMillis = endTime.normalize(true);

                // Compares only hour and minute, passed as "hour:minute" text to the helper. When
                // it returns -1, the end is set back to the start instant.
                int diff = Tools.T_Date.compareDate2("HH:mm",
                        endTime.hour + ":" + endTime.minute, startTime.hour + ":" + startTime.minute, 0L);
                if (diff == -1) {
                    // The end time is before the start time. Reset the end time
                    // to the start time.
                    endTime.set(startTime);
                    endMillis = startMillis;
                }
            }
            // Both labels are refreshed, because a start change also moves the end.
            Utils.setTime(mStartTimeTextView, startMillis, AddEditScheduleActivity_New.this);
            Utils.setTime(mEndTimeTextView, endMillis, AddEditScheduleActivity_New.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the school picker's result with its own result code; the chosen school's
        // name fills the organization row.
        if (requestCode == REQUEST_CODE && resultCode == SchoolListActivity.RESULT_CODE) {

            Bundle bundle = data.getExtras();
            // The picker returns the school as a Serializable under the key "School".
            ClassSchoolBean schoolBean = (ClassSchoolBean) bundle.getSerializable("School");
            if (schoolBean == null) {
                new RuntimeException("ClassSchoolBean null point exception");
            } else {
                mTvScheduleOrganization.setText(schoolBean.getSchool());
            }
        }
    }
}
