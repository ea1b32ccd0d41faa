/*
 * Connects the four view fields of RockStudentResultAdapter's row holder to their layout views and
 * releases them again. bind looks up each id in the source view, requires it to exist, and casts
 * it to the field's type. unbind sets the same fields back to null, so the holder no longer
 * references the row's views.
 */
package com.calmenia.lubieducation.new_soft_schedule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;

public class RockStudentResultAdapter$StudentResultViewHolder$$ViewBinder<T extends RockStudentResultAdapter.StudentResultViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup passes the field name, which ButterKnife puts in its error message when the view
    // is absent.
    target.mStudentName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_student_name, "field 'mStudentName'"), R.id.tv_student_name, "field 'mStudentName'");
    target.mStudentNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_student_number, "field 'mStudentNumber'"), R.id.tv_student_number, "field 'mStudentNumber'");
    target.mTvRightColor = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_right_color, "field 'mTvRightColor'"), R.id.tv_right_color, "field 'mTvRightColor'");
    target.mSoftRockModify = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ac_soft_rock_modify, "field 'mSoftRockModify'"), R.id.ac_soft_rock_modify, "field 'mSoftRockModify'");
  }

  @Override
  public void unbind(T target) {
    target.mStudentName = null;
    target.mStudentNumber = null;
    target.mTvRightColor = null;
    target.mSoftRockModify = null;
  }
}
