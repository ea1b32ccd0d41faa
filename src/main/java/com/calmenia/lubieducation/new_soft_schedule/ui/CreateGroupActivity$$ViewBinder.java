/*
 * Binds CreateGroupActivity's annotated fields to views by id and sends clicks on ivBack and
 * tvOther to target.onClick through DebouncingOnClickListener, which ignores rapid repeat clicks.
 * findRequiredView fails on a missing view and uses the quoted description in its message. unbind
 * nulls all six fields.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmenia.lubieducation.R;

public class CreateGroupActivity$$ViewBinder<T extends com.calmenia.lubieducation.new_soft_schedule.ui.CreateGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is held in a local so that it can be cast into the field and also receive the click
    // listener.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    target.editActiveName = finder.castView(finder.findRequiredView(source, R.id.edit_active_name, "field 'editActiveName'"), R.id.edit_active_name, "field 'editActiveName'");
    target.textSerch = finder.castView(finder.findRequiredView(source, R.id.text_serch, "field 'textSerch'"), R.id.text_serch, "field 'textSerch'");
  }

  @Override
  public void unbind(T target) {
    // Drops every view reference the target holds.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvOther = null;
    target.ivMore = null;
    target.editActiveName = null;
    target.textSerch = null;
  }
}
