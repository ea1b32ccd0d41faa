/*
 * Binds CreateClassActivity's annotated fields to views by id and routes clicks on ivBack and
 * tvOther to target.onClick. The routing goes through DebouncingOnClickListener, which drops
 * clicks that arrive in quick succession. findRequiredView fails when a view is missing, and the
 * quoted field description is used in that error message. unbind sets all eight fields back to
 * null.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmenia.lubieducation.R;

public class CreateClassActivity$$ViewBinder<T extends com.calmenia.lubieducation.new_soft_schedule.ui.CreateClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is kept in a local so that it can be cast into the field and also given the click
    // listener.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvTitle and the other views below only get their fields assigned and have no click handling.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_other, "field 'tvOther' and method 'onClick'");
    target.tvOther = finder.castView(view, R.id.tv_other, "field 'tvOther'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivMore = finder.castView(finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'"), R.id.iv_more, "field 'ivMore'");
    target.editShcoolName = finder.castView(finder.findRequiredView(source, R.id.edit_shcool_name, "field 'editShcoolName'"), R.id.edit_shcool_name, "field 'editShcoolName'");
    target.editClasName = finder.castView(finder.findRequiredView(source, R.id.edit_clas_name, "field 'editClasName'"), R.id.edit_clas_name, "field 'editClasName'");
    target.secondLayout = finder.castView(finder.findRequiredView(source, R.id.secondLayout, "field 'secondLayout'"), R.id.secondLayout, "field 'secondLayout'");
    target.textSerch = finder.castView(finder.findRequiredView(source, R.id.text_serch, "field 'textSerch'"), R.id.text_serch, "field 'textSerch'");
  }

  @Override
  public void unbind(T target) {
    // Clears every bound reference so the activity stops holding views after it is unbound.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvOther = null;
    target.ivMore = null;
    target.editShcoolName = null;
    target.editClasName = null;
    target.secondLayout = null;
    target.textSerch = null;
  }
}
