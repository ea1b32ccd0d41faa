/*
 * Connects the schedule layout's views to ScheduleFragment's fields, and sends clicks on the today
 * label, the add button and the back icon to its single OnClick method, which switches on the view
 * id. bind looks up each required view in the given source, casts it to the field's type and
 * stores it on the target. unbind sets the same seven fields back to null, so the fragment holds
 * no views once its view hierarchy is gone.
 */
package com.calmenia.lubieducation.new_soft_schedule.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmenia.lubieducation.R;

public class ScheduleFragment$$ViewBinder<T extends ScheduleFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is not in the source; the description string names the
        // field and method for that error message.
        view = finder.findRequiredView(source, R.id.switcher, "field 'mViewSwitcher'");
        target.mViewSwitcher = finder.castView(view, R.id.switcher, "field 'mViewSwitcher'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
        target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
        view = finder.findRequiredView(source, R.id.tv_today, "field 'mTvToday' and method 'OnClick'");
        target.mTvToday = finder.castView(view, R.id.tv_today, "field 'mTvToday'");
        // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so a double tap
        // reaches OnClick once; all three listeners share that one method.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.OnClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.fab_add, "field 'mAdd' and method 'OnClick'");
        target.mAdd = finder.castView(view, R.id.fab_add, "field 'mAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.OnClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'OnClick'");
        target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.OnClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.week_container, "field 'mWeekContainer'");
        target.mWeekContainer = finder.castView(view, R.id.week_container, "field 'mWeekContainer'");
        view = finder.findRequiredView(source, R.id.tv_empty_view, "field 'mTvEmptyView'");
        target.mTvEmptyView = finder.castView(view, R.id.tv_empty_view, "field 'mTvEmptyView'");
    }

    @Override
    public void unbind(T target) {
        // Reached from ScheduleFragment.onDestroyView through ButterKnife.unbind, after the day
        // views have been detached and cleaned up.
        target.mViewSwitcher = null;
        target.mTvDate = null;
        target.mTvToday = null;
        target.mAdd = null;
        target.mIvBack = null;
        target.mWeekContainer = null;
        target.mTvEmptyView = null;
    }
}
