/*
 * Wires CooperationIntroduceActivity's annotated fields and click handler to the views of its
 * layout when ButterKnife.bind is called. bind looks up each view by ID and casts it into the
 * matching field. For the four clickable IDs it installs a listener that forwards to
 * target.onClick, while unbind clears only the field references.
 */
package com.calmenia.lubieducation.technologicalcooperation.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmenia.lubieducation.R;

public class CooperationIntroduceActivity$$ViewBinder<T extends CooperationIntroduceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the ID is absent from the layout, and the quoted description
    // names the field or method in that error; castView then casts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.ac_tech_appdescribe_editview, "field 'appdescribe_edit'");
    target.appdescribe_edit = finder.castView(view, R.id.ac_tech_appdescribe_editview, "field 'appdescribe_edit'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = finder.castView(view, R.id.img_back, "field 'img_back'");
    view = finder.findRequiredView(source, R.id.tv_back_hiti, "field 'tv_back_hiti' and method 'onClick'");
    target.tv_back_hiti = finder.castView(view, R.id.tv_back_hiti, "field 'tv_back_hiti'");
    // DebouncingOnClickListener drops a click that arrives in quick succession after another, so a
    // fast double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleName, "field 'tv_titleName'");
    target.tv_titleName = finder.castView(view, R.id.tv_titleName, "field 'tv_titleName'");
    view = finder.findRequiredView(source, R.id.tv_titleComplete, "field 'tv_titleComplete' and method 'onClick'");
    target.tv_titleComplete = finder.castView(view, R.id.tv_titleComplete, "field 'tv_titleComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views have no field; they are looked up only to attach the click forwarder, and
    // onClick tells them apart by ID.
    view = finder.findRequiredView(source, R.id.ac_tech_appdescribe_resume, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ac_tech_appdescribe_apply, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners set in bind stay on the views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.appdescribe_edit = null;
    target.img_back = null;
    target.tv_back_hiti = null;
    target.tv_titleName = null;
    target.tv_titleComplete = null;
  }
}
