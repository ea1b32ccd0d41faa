/*
 * Connects a job-detail fragment to its inflated layout by looking up each annotated view by
 * resource id, storing it in the fragment's field, and routing three clickable views to the
 * fragment's single onClick handler. bind must run before the fragment touches any of these
 * fields. unbind later sets the view fields back to null.
 */
package com.calmenia.lubieducation.getjob.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.widget.flowlayout.TagFlowLayout;

// Generated code from Butter Knife. Do not modify!
public class GetjobFunctionFragment$$ViewBinder<T extends GetjobFunctionFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call searches source for the given id and fails with the quoted
   * description when the view is absent. castView then converts the found view to the field's
   * declared type, so a layout whose view type differs from the field also fails here rather than
   * later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sell_goods_name, "field 'sell_goods_name'");
    target.sell_goods_name = finder.castView(view, R.id.sell_goods_name, "field 'sell_goods_name'");
    view = finder.findRequiredView(source, R.id.sell_goods_price, "field 'sell_goods_price'");
    target.sell_goods_price = finder.castView(view, R.id.sell_goods_price, "field 'sell_goods_price'");
    view = finder.findRequiredView(source, R.id.ac_sell_goods_details_sort_textview, "field 'ac_sell_goods_details_sort_textview'");
    target.ac_sell_goods_details_sort_textview = finder.castView(view, R.id.ac_sell_goods_details_sort_textview, "field 'ac_sell_goods_details_sort_textview'");
    view = finder.findRequiredView(source, R.id.findjob_qz_titl, "field 'findjob_qz_titl'");
    target.findjob_qz_titl = finder.castView(view, R.id.findjob_qz_titl, "field 'findjob_qz_titl'");
    view = finder.findRequiredView(source, R.id.findjob_qz_neirong, "field 'findjob_qz_neirong'");
    target.findjob_qz_neirong = finder.castView(view, R.id.findjob_qz_neirong, "field 'findjob_qz_neirong'");
    view = finder.findRequiredView(source, R.id.findjob_gz_neirong, "field 'findjob_gz_neirong'");
    target.findjob_gz_neirong = finder.castView(view, R.id.findjob_gz_neirong, "field 'findjob_gz_neirong'");
    // The field findjob_zp_neirong is filled from the view with id findjob_zp_titl, which matches
    // the @Bind id on that field in the fragment.
    view = finder.findRequiredView(source, R.id.findjob_zp_titl, "field 'findjob_zp_neirong'");
    target.findjob_zp_neirong = finder.castView(view, R.id.findjob_zp_titl, "field 'findjob_zp_neirong'");
    view = finder.findRequiredView(source, R.id.findjob_dd_neirong, "field 'findjob_dd_neirong'");
    target.findjob_dd_neirong = finder.castView(view, R.id.findjob_dd_neirong, "field 'findjob_dd_neirong'");
    view = finder.findRequiredView(source, R.id.findjob_xl_neirong, "field 'findjob_xl_neirong'");
    target.findjob_xl_neirong = finder.castView(view, R.id.findjob_xl_neirong, "field 'findjob_xl_neirong'");
    view = finder.findRequiredView(source, R.id.findjob_gw_textnr, "field 'findjob_gw_textnr'");
    target.findjob_gw_textnr = finder.castView(view, R.id.findjob_gw_textnr, "field 'findjob_gw_textnr'");
    view = finder.findRequiredView(source, R.id.findjob_zhize_neirong, "field 'findjob_zhize_neirong'");
    target.findjob_zhize_neirong = finder.castView(view, R.id.findjob_zhize_neirong, "field 'findjob_zhize_neirong'");
    view = finder.findRequiredView(source, R.id.findjob_title_sc_tv, "field 'findjob_title_sc_tv'");
    target.findjob_title_sc_tv = finder.castView(view, R.id.findjob_title_sc_tv, "field 'findjob_title_sc_tv'");
    view = finder.findRequiredView(source, R.id.findjob_title_sq_tv, "field 'findjob_title_sq_tv'");
    target.findjob_title_sq_tv = finder.castView(view, R.id.findjob_title_sq_tv, "field 'findjob_title_sq_tv'");
    view = finder.findRequiredView(source, R.id.findjob_title_sc_im, "field 'findjob_title_sc_im'");
    target.findjob_title_sc_im = finder.castView(view, R.id.findjob_title_sc_im, "field 'findjob_title_sc_im'");
    view = finder.findRequiredView(source, R.id.findjob_title_sq_im, "field 'findjob_title_sq_im'");
    target.findjob_title_sq_im = finder.castView(view, R.id.findjob_title_sq_im, "field 'findjob_title_sq_im'");
    view = finder.findRequiredView(source, R.id.ac_line_findjob, "field 'ac_line_findjob'");
    // ac_line_findjob is declared as a plain View, so the found view is stored without a castView
    // step.
    target.ac_line_findjob = view;
    view = finder.findRequiredView(source, R.id.findjob_fuli_titl, "field 'findjob_fuli_titl'");
    target.findjob_fuli_titl = finder.castView(view, R.id.findjob_fuli_titl, "field 'findjob_fuli_titl'");
    view = finder.findRequiredView(source, R.id.ac_getjob_labellay, "field 'mFlowLayout'");
    target.mFlowLayout = finder.castView(view, R.id.ac_getjob_labellay, "field 'mFlowLayout'");
    // The apply, collect and contact views each get their own DebouncingOnClickListener, which
    // drops rapid repeated clicks. All three forward to the same target.onClick, which tells them
    // apart by view id.
    view = finder.findRequiredView(source, R.id.findjob_title_sqq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.findjob_title_sc, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.findjob_title_lx, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared here; the click listeners attached in bind stay on the views,
   * and the fragment's non-view state is left untouched.
   */
  @Override public void unbind(T target) {
    target.sell_goods_name = null;
    target.sell_goods_price = null;
    target.ac_sell_goods_details_sort_textview = null;
    target.findjob_qz_titl = null;
    target.findjob_qz_neirong = null;
    target.findjob_gz_neirong = null;
    target.findjob_zp_neirong = null;
    target.findjob_dd_neirong = null;
    target.findjob_xl_neirong = null;
    target.findjob_gw_textnr = null;
    target.findjob_zhize_neirong = null;
    target.findjob_title_sc_tv = null;
    target.findjob_title_sq_tv = null;
    target.findjob_title_sc_im = null;
    target.findjob_title_sq_im = null;
    target.ac_line_findjob = null;
    target.findjob_fuli_titl = null;
    target.mFlowLayout = null;
  }
}
