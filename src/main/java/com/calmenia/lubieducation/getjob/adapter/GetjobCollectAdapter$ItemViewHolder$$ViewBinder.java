/*
 * Fills GetjobCollectAdapter.ItemViewHolder's four text fields from a findjob_job_item view tree,
 * then clears them on unbind. Each field is found by id and cast to TextView. A missing id stops
 * the bind with an error that names the field.
 */
package com.calmenia.lubieducation.getjob.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;

public class GetjobCollectAdapter$ItemViewHolder$$ViewBinder<T extends GetjobCollectAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.findjob_job_name, "field 'jobName'");
    target.jobName = finder.castView(view, R.id.findjob_job_name, "field 'jobName'");
    view = finder.findRequiredView(source, R.id.findjob_job_address, "field 'jobAddress'");
    target.jobAddress = finder.castView(view, R.id.findjob_job_address, "field 'jobAddress'");
    view = finder.findRequiredView(source, R.id.findjob_job_compensation, "field 'jobCompensation'");
    target.jobCompensation = finder.castView(view, R.id.findjob_job_compensation, "field 'jobCompensation'");
    // The findjob_job_time view is assigned to the jobCompanyName field. The company name
    // therefore appears in the slot that the company adapter uses for posting time.
    view = finder.findRequiredView(source, R.id.findjob_job_time, "field 'jobCompanyName'");
    target.jobCompanyName = finder.castView(view, R.id.findjob_job_time, "field 'jobCompanyName'");
  }

  /**
   * This clears the same four fields bind assigned, leaving no references to the row's views.
   */
  @Override public void unbind(T target) {
    target.jobName = null;
    target.jobAddress = null;
    target.jobCompensation = null;
    target.jobCompanyName = null;
  }
}
