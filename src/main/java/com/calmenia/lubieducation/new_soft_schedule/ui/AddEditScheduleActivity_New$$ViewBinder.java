/*
 * Connects the views of the add/edit schedule screen to the fields of an
 * AddEditScheduleActivity_New through ButterKnife, and clears those fields again. bind finds each
 * view by resource id in the given source, casts it to the field's type and stores it on the
 * target. Four of the views (the ids tv_cancel, tv_other, tv_more_options and
 * ll_schedule_organization) also get a click listener that passes the click to the target's single
 * onClick. unbind sets each field that bind filled back to null. bind must run before the activity
 * touches any of these fields, and the fields must not be used after unbind.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.new_soft_schedule.widget.RepeatWeekView;
import com.calmenia.lubieducation.personal.view.SlipButton;

/**
 * T is bounded to the activity so the binder can write its package-private view fields and call
 * its onClick directly.
 */
public class AddEditScheduleActivity_New$$ViewBinder<T extends com.calmenia.lubieducation.new_soft_schedule.ui.AddEditScheduleActivity_New> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'"), R.id.iv_back, "field 'ivBack'");
    // view is reused for each id that needs both a field and a listener, so that view is looked up
    // once, then cast and given its listener.
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = (TextView) finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    // DebouncingOnClickListener ignores a click that follows closely on another, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same target.onClick, which tells the views apart by their
        // id.
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_other, "field 'mTvOther' and method 'onClick'");
    target.mTvOther = (TextView) finder.castView(view, R.id.tv_other, "field 'mTvOther'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
    target.mTvScheduleName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.tv_schedule_name, "field 'mTvScheduleName'"), R.id.tv_schedule_name, "field 'mTvScheduleName'");
    target.mTvScheduleType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_schedule_type, "field 'mTvScheduleType'"), R.id.tv_schedule_type, "field 'mTvScheduleType'");
    target.mLlScheduleType = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_schedule_type, "field 'mLlScheduleType'"), R.id.ll_schedule_type, "field 'mLlScheduleType'");
    target.mStartDateTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.start_date, "field 'mStartDateTextView'"), R.id.start_date, "field 'mStartDateTextView'");
    target.mDeadLineDateTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.end_date, "field 'mDeadLineDateTextView'"), R.id.end_date, "field 'mDeadLineDateTextView'");
    target.mStartTimeTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.start_time, "field 'mStartTimeTextView'"), R.id.start_time, "field 'mStartTimeTextView'");
    target.mEndTimeTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.end_time, "field 'mEndTimeTextView'"), R.id.end_time, "field 'mEndTimeTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_more_options, "field 'mMoreOptionsToggle' and method 'onClick'");
    target.mMoreOptionsToggle = (TextView) finder.castView(view, R.id.tv_more_options, "field 'mMoreOptionsToggle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAllDayToggleButton = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.all_day_toggle, "field 'mAllDayToggleButton'"), R.id.all_day_toggle, "field 'mAllDayToggleButton'");
    target.mCheckBox = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_check, "field 'mCheckBox'"), R.id.cb_check, "field 'mCheckBox'");
    target.mScrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'"), R.id.scroll_view, "field 'mScrollView'");
    target.etLocation = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.location, "field 'etLocation'"), R.id.location, "field 'etLocation'");
    target.mMoreOptionsContext = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.more_options_content, "field 'mMoreOptionsContext'"), R.id.more_options_content, "field 'mMoreOptionsContext'");
    target.mRepeatWeekView = (RepeatWeekView) finder.castView((View) finder.findRequiredView(source, R.id.repeat_view, "field 'mRepeatWeekView'"), R.id.repeat_view, "field 'mRepeatWeekView'");
    view = (View) finder.findRequiredView(source, R.id.ll_schedule_organization, "field 'mLlOrganizationContainer' and method 'onClick'");
    target.mLlOrganizationContainer = (LinearLayout) finder.castView(view, R.id.ll_schedule_organization, "field 'mLlOrganizationContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlScheduleCourseOpen = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_schedule_course_open, "field 'mLlScheduleCourseOpen'"), R.id.ll_schedule_course_open, "field 'mLlScheduleCourseOpen'");
    target.mTvScheduleOrganization = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_schedule_organization, "field 'mTvScheduleOrganization'"), R.id.tv_schedule_organization, "field 'mTvScheduleOrganization'");
    target.mLlScheduleCourseSlipButton = (SlipButton) finder.castView((View) finder.findRequiredView(source, R.id.ll_schedule_course_slipButton, "field 'mLlScheduleCourseSlipButton'"), R.id.ll_schedule_course_slipButton, "field 'mLlScheduleCourseSlipButton'");
  }

  /**
   * Only the field references are cleared. Listeners already set on the views stay attached, and
   * any later use of these fields by the target finds null.
   */
  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvCancel = null;
    target.mTvOther = null;
    target.mTvTitle = null;
    target.mTvScheduleName = null;
    target.mTvScheduleType = null;
    target.mLlScheduleType = null;
    target.mStartDateTextView = null;
    target.mDeadLineDateTextView = null;
    target.mStartTimeTextView = null;
    target.mEndTimeTextView = null;
    target.mMoreOptionsToggle = null;
    target.mAllDayToggleButton = null;
    target.mCheckBox = null;
    target.mScrollView = null;
    target.etLocation = null;
    target.mMoreOptionsContext = null;
    target.mRepeatWeekView = null;
    target.mLlOrganizationContainer = null;
    target.mLlScheduleCourseOpen = null;
    target.mTvScheduleOrganization = null;
    target.mLlScheduleCourseSlipButton = null;
  }
}
