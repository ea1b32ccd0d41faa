/*
 * Wires MyOrderActivity's four view fields to its layout: bind looks up each view by resource id
 * in the source, casts it to the field's type and assigns it to the target, and unbind sets the
 * same four fields back to null.
 */
package com.calmenia.lubieducation.mall.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;

public class MyOrderActivity$$ViewBinder<T extends MyOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the description string names the field in the error raised when
   * that id is absent from the source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = finder.castView(view, R.id.img_back, "field 'img_back'");
    view = finder.findRequiredView(source, R.id.tv_titleName, "field 'tv_titleName'");
    target.tv_titleName = finder.castView(view, R.id.tv_titleName, "field 'tv_titleName'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tablayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.img_back = null;
    target.tv_titleName = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
