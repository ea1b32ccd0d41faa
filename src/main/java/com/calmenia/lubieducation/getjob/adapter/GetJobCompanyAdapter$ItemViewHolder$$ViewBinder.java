/*
 * Fills GetJobCompanyAdapter.ItemViewHolder's four text fields from one row's view tree. bind
 * looks up each required id and casts it to the field's type. unbind nulls each of the same four
 * fields.
 */
package com.calmenia.lubieducation.getjob.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;

public class GetJobCompanyAdapter$ItemViewHolder$$ViewBinder<T extends GetJobCompanyAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with a message that names the jobName field, and
    // the remaining fields stay unset.
    view = finder.findRequiredView(source, R.id.findjob_job_name, "field 'jobName'");
    target.jobName = finder.castView(view, R.id.findjob_job_name, "field 'jobName'");
    view = finder.findRequiredView(source, R.id.findjob_job_address, "field 'jobAddress'");
    target.jobAddress = finder.castView(view, R.id.findjob_job_address, "field 'jobAddress'");
    view = finder.findRequiredView(source, R.id.findjob_job_compensation, "field 'jobCompensation'");
    target.jobCompensation = finder.castView(view, R.id.findjob_job_compensation, "field 'jobCompensation'");
    view = finder.findRequiredView(source, R.id.findjob_job_time, "field 'jobTime'");
    target.jobTime = finder.castView(view, R.id.findjob_job_time, "field 'jobTime'");
  }

  /**
   * This mirrors bind field for field, so adding a bound field means adding its reset here as
   * well.
   */
  @Override public void unbind(T target) {
    target.jobName = null;
    target.jobAddress = null;
    target.jobCompensation = null;
    target.jobTime = null;
  }
}
