/*
 * Connects SearchResultActivity's layout to its fields and its click handler. bind looks up each
 * required view by id, casts four of them into the activity's fields, and gives four views a
 * debounced listener that forwards to target.onClick. unbind clears those fields. bind has to run
 * before the fields are used, and the activity calls it right after setContentView.
 */
package com.calmenia.lubieducation.technologicalcooperation.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmenia.lubieducation.R;

public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the exception ButterKnife raises when the id is missing
    // from the layout, so a missing view fails at bind time instead of later.
    view = finder.findRequiredView(source, R.id.index_more, "field 'ac_tech_title_more' and method 'onClick'");
    target.ac_tech_title_more = finder.castView(view, R.id.index_more, "field 'ac_tech_title_more'");
    // DebouncingOnClickListener drops clicks that arrive too soon after one it has already
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleName, "field 'ac_tech_title_name'");
    target.ac_tech_title_name = finder.castView(view, R.id.tv_titleName, "field 'ac_tech_title_name'");
    view = finder.findRequiredView(source, R.id.ac_tech_projecttime_value, "field 'ac_tech_projecttime'");
    target.ac_tech_projecttime = finder.castView(view, R.id.ac_tech_projecttime_value, "field 'ac_tech_projecttime'");
    view = finder.findRequiredView(source, R.id.ac_tech_search_editview, "field 'ac_tech_editview'");
    target.ac_tech_editview = finder.castView(view, R.id.ac_tech_search_editview, "field 'ac_tech_editview'");
    // The back, cycle and search views are only wired to onClick and have no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ac_tech_projecttime_lay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ac_tech_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the four fields are nulled; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.ac_tech_title_more = null;
    target.ac_tech_title_name = null;
    target.ac_tech_projecttime = null;
    target.ac_tech_editview = null;
  }
}
