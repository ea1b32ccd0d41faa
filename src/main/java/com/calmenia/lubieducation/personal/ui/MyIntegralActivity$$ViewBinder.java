/*
 * Connects MyIntegralActivity's fields to its layout: bind looks up the back image, the title text
 * and the integral container, each as a required view, and casts them into the target's fields,
 * and unbind sets those three fields back to null. The back image also gets a click listener that
 * forwards to target.onClick.
 */
package com.calmenia.lubieducation.personal.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmenia.lubieducation.R;

public class MyIntegralActivity$$ViewBinder<T extends com.calmenia.lubieducation.personal.ui.MyIntegralActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    // DebouncingOnClickListener drops clicks that come too soon after one it let through, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    target.tvTitleName = finder.castView(finder.findRequiredView(source, R.id.tv_titleName, "field 'tvTitleName'"), R.id.tv_titleName, "field 'tvTitleName'");
    target.mPersonIntegralLay = finder.castView(finder.findRequiredView(source, R.id.ac_person_integral_lay, "field 'mPersonIntegralLay'"), R.id.ac_person_integral_lay, "field 'mPersonIntegralLay'");
  }

  @Override public void unbind(T target) {
    target.imgBack = null;
    target.tvTitleName = null;
    target.mPersonIntegralLay = null;
  }
}
