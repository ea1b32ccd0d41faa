/*
 * Lets Butter Knife fill in the view fields of a FindCircle and remove them again. bind looks up
 * each view in source, casts it into the matching field, and gives the back and add buttons click
 * listeners that both call the target's single onClick. unbind sets the same five fields back to
 * null.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmenia.lubieducation.R;

public class FindCircle$$ViewBinder<T extends com.calmenia.lubieducation.qecharts.ui.FindCircle> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, using the given description, when an id is missing from source, so
   * all five views must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'onClick'");
    target.img_back = finder.castView(view, R.id.img_back, "field 'img_back'");
    // DebouncingOnClickListener drops quick repeat taps before it passes the view on, and onClick
    // then switches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.index_more, "field 'index_more' and method 'onClick'");
    target.index_more = finder.castView(view, R.id.index_more, "field 'index_more'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_titleName, "field 'tv_titleName'");
    target.tv_titleName = finder.castView(view, R.id.tv_titleName, "field 'tv_titleName'");
    view = finder.findRequiredView(source, R.id.lv_findcircle, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_findcircle, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ed_findCircle, "field 'ed_findCircle'");
    target.ed_findCircle = finder.castView(view, R.id.ed_findCircle, "field 'ed_findCircle'");
  }

  @Override public void unbind(T target) {
    target.img_back = null;
    target.index_more = null;
    target.tv_titleName = null;
    target.listView = null;
    target.ed_findCircle = null;
  }
}
