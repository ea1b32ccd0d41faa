/*
 * Binds the eight TextView fields of CompanyInforFragment to views found under the given source by
 * resource id, and clears them again. bind finds each required view and casts it to the field's
 * type, and unbind sets the same eight fields to null so the fragment no longer holds the views.
 */
package com.calmenia.lubieducation.technologicalcooperation.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;

public class CompanyInforFragment$$ViewBinder<T extends CompanyInforFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair looks a view up by id and casts it to the field's type; the quoted string names the
   * field in the finder's error when the view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ac_text_company_name, "field 'ac_text_company_name'");
    target.ac_text_company_name = finder.castView(view, R.id.ac_text_company_name, "field 'ac_text_company_name'");
    view = (View) finder.findRequiredView(source, R.id.ac_text_hangye_name, "field 'ac_text_hangye_name'");
    target.ac_text_hangye_name = finder.castView(view, R.id.ac_text_hangye_name, "field 'ac_text_hangye_name'");
    view = (View) finder.findRequiredView(source, R.id.ac_text_xingzhi, "field 'ac_text_xingzhi'");
    target.ac_text_xingzhi = finder.castView(view, R.id.ac_text_xingzhi, "field 'ac_text_xingzhi'");
    view = (View) finder.findRequiredView(source, R.id.ac_text_guimo, "field 'ac_text_guimo'");
    target.ac_text_guimo = finder.castView(view, R.id.ac_text_guimo, "field 'ac_text_guimo'");
    view = (View) finder.findRequiredView(source, R.id.ac_text_wangzhan, "field 'ac_text_wangzhan'");
    target.ac_text_wangzhan = finder.castView(view, R.id.ac_text_wangzhan, "field 'ac_text_wangzhan'");
    view = (View) finder.findRequiredView(source, R.id.ac_text_dizhi, "field 'ac_text_dizhi'");
    target.ac_text_dizhi = finder.castView(view, R.id.ac_text_dizhi, "field 'ac_text_dizhi'");
    view = (View) finder.findRequiredView(source, R.id.ac_text_jianjie, "field 'ac_text_jianjie'");
    target.ac_text_jianjie = finder.castView(view, R.id.ac_text_jianjie, "field 'ac_text_jianjie'");
    view = (View) finder.findRequiredView(source, R.id.ac_company_text, "field 'ac_company_text'");
    target.ac_company_text = finder.castView(view, R.id.ac_company_text, "field 'ac_company_text'");
  }

  /**
   * Clears exactly the fields bind set, so after unbind any use of them in the fragment throws a
   * NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.ac_text_company_name = null;
    target.ac_text_hangye_name = null;
    target.ac_text_xingzhi = null;
    target.ac_text_guimo = null;
    target.ac_text_wangzhan = null;
    target.ac_text_dizhi = null;
    target.ac_text_jianjie = null;
    target.ac_company_text = null;
  }
}
