/*
 * Connects the widgets of one time-interval card to the fields of a MoreTimeView_New: bind looks
 * each view up by its id in the inflated layout, casts it to the field's type and stores it in the
 * target, and unbind clears the same ten fields. ButterKnife.bind in the card's constructor drives
 * this class, so the fields are filled before the card's init code attaches its listeners. The
 * fields are package-private in the target, which is why a class in the same package can assign
 * them directly.
 */
package com.calmenia.lubieducation.new_soft_schedule.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;

public class MoreTimeView_New$$ViewBinder<T extends MoreTimeView_New> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails instead of returning null when source lacks the id; the quoted
        // field name only labels that failure and a failed cast in castView.
        view = finder.findRequiredView(source, R.id.more_time_index, "field 'mTvMoreTimeIndex'");
        target.mTvMoreTimeIndex = (TextView) finder.castView(view, R.id.more_time_index, "field 'mTvMoreTimeIndex'");


        view = finder.findRequiredView(source, R.id.start_date, "field 'mStartDateTextView'");
        target.mStartDateTextView = (TextView) finder.castView(view, R.id.start_date, "field 'mStartDateTextView'");


        view = finder.findRequiredView(source, R.id.start_time, "field 'mStartTimeTextView'");
        target.mStartTimeTextView = (TextView) finder.castView(view, R.id.start_time, "field 'mStartTimeTextView'");


        view = finder.findRequiredView(source, R.id.end_date, "field 'mDeadLineDateTextView'");
        target.mDeadLineDateTextView = (TextView) finder.castView(view, R.id.end_date, "field 'mDeadLineDateTextView'");


        view = finder.findRequiredView(source, R.id.end_time, "field 'mEndTimeTextView'");
        target.mEndTimeTextView = (TextView) finder.castView(view, R.id.end_time, "field 'mEndTimeTextView'");

        view = finder.findRequiredView(source, R.id.all_day_toggle, "field 'mAllDayToggleButton'");
        target.mAllDayToggleButton = (LinearLayout) finder.castView(view, R.id.all_day_toggle, "field 'mAllDayToggleButton'");

        view = finder.findRequiredView(source, R.id.cb_check, "field 'mCheckBox'");
        target.mCheckBox = (CheckBox) finder.castView(view, R.id.cb_check, "field 'mCheckBox'");

        view = finder.findRequiredView(source, R.id.location, "field 'mLocation'");
        target.mLocation = (EditText) finder.castView(view, R.id.location, "field 'mLocation'");

        view = finder.findRequiredView(source, R.id.ib_delete, "field 'mIbDelete'");
        target.mIbDelete = (ImageButton) finder.castView(view, R.id.ib_delete, "field 'mIbDelete'");

        view = finder.findRequiredView(source, R.id.repeat_view, "field 'mRepeatWeekView'");
        // RepeatWeekView is a custom view, so the repeat_view element in the layout must be that
        // class for this cast to succeed.
        target.mRepeatWeekView = (RepeatWeekView) finder.castView(view, R.id.repeat_view, "field 'mRepeatWeekView'");


    }

    @Override
    public void unbind(T target) {
        // Clears every bound field; after this the card's listeners and methods, which read them,
        // can no longer be used.
        target.mTvMoreTimeIndex = null;
        target.mStartDateTextView = null;
        target.mStartTimeTextView = null;
        target.mDeadLineDateTextView = null;
        target.mEndTimeTextView = null;
        target.mAllDayToggleButton = null;
        target.mCheckBox = null;
        target.mLocation = null;
        target.mIbDelete = null;
        target.mRepeatWeekView = null;
    }
}
