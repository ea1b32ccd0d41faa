/*
 * Connects the fragment's homework list field to its view. bind finds the view by id, casts it to
 * MeasureSwipeListView and stores it in the fragment, and unbind sets the field back to null so
 * the fragment stops holding the view.
 */
package com.calmenia.lubieducation.new_soft_schedule.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.widget.swipe.MeasureSwipeListView;

public class ScheduleHomeWorkFragment$$ViewBinder<T extends ScheduleHomeWorkFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the inflated layout has no view with this id. The quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.ac_task_listView, "field 'mCourseListView'");
    target.mCourseListView = (MeasureSwipeListView) finder.castView(view, R.id.ac_task_listView, "field 'mCourseListView'");
  }

  @Override
  public void unbind(T target) {
    target.mCourseListView = null;
  }
}
