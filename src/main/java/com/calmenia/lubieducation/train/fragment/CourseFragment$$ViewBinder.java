/*
 * Connects a CourseFragment to the views of its inflated layout. bind looks up each view by
 * resource id in source, casts it to the field's declared type and stores it on the target. It
 * also hooks three title containers so that their clicks reach the fragment's onClick. unbind
 * clears the same fields, so the fragment holds no view references once its view is gone. bind
 * must run before any of these fields is read, and the fragment calls ButterKnife.bind right after
 * inflating its layout.
 */
package com.calmenia.lubieducation.train.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.widget.universalvideoview.UniversalMediaController;
import com.calmenia.lubieducation.common.widget.universalvideoview.UniversalVideoView;

public class CourseFragment$$ViewBinder<T extends CourseFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how views are looked up in source, which here is the inflated root view. Each
   * lookup is required: a missing id or a view of the wrong class makes the call fail with the
   * quoted description instead of leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      // One scratch reference is reused for every lookup, so each click listener has to be
      // attached before the next lookup overwrites it.
      View view;
      view = finder.findRequiredView(source, R.id.findjob_title_linear, "field 'findjob_title_linear'");
      target.findjob_title_linear = (LinearLayout) finder.castView(view, R.id.findjob_title_linear, "field 'findjob_title_linear'");
      view = finder.findRequiredView(source, R.id.ac_course_vedio_toplay, "field 'ac_course_vedio_toplay'");
      target.ac_course_vedio_toplay = (RelativeLayout) finder.castView(view, R.id.ac_course_vedio_toplay, "field 'ac_course_vedio_toplay'");
      // The id and field names differ here: the view with id sell_goods_scrollview goes into
      // scrollView, and the description names the field so that an error points at the Java side.
      view = finder.findRequiredView(source, R.id.sell_goods_scrollview, "field 'scrollView'");
      target.scrollView = (ScrollView) finder.castView(view, R.id.sell_goods_scrollview, "field 'scrollView'");
      view = finder.findRequiredView(source, R.id.course_kc_name, "field 'course_kc_name'");
      target.course_kc_name = (TextView) finder.castView(view, R.id.course_kc_name, "field 'course_kc_name'");
      view = finder.findRequiredView(source, R.id.course_kc_price, "field 'course_kc_price'");
      target.course_kc_price = (TextView) finder.castView(view, R.id.course_kc_price, "field 'course_kc_price'");
      view = finder.findRequiredView(source, R.id.course_kc_dz, "field 'course_kc_dz'");
      target.course_kc_dz = (TextView) finder.castView(view, R.id.course_kc_dz, "field 'course_kc_dz'");
      view = finder.findRequiredView(source, R.id.trian_course_lx, "field 'trian_course_lx'");
      target.trian_course_lx = (TextView) finder.castView(view, R.id.trian_course_lx, "field 'trian_course_lx'");
      view = finder.findRequiredView(source, R.id.course_sk_teach, "field 'course_sk_teach'");
      target.course_sk_teach = (TextView) finder.castView(view, R.id.course_sk_teach, "field 'course_sk_teach'");
      view = finder.findRequiredView(source, R.id.course_bx_titl, "field 'course_bx_titl'");
      target.course_bx_titl = (TextView) finder.castView(view, R.id.course_bx_titl, "field 'course_bx_titl'");
      view = finder.findRequiredView(source, R.id.course_rs_neirong, "field 'course_rs_neirong'");
      target.course_rs_neirong = (TextView) finder.castView(view, R.id.course_rs_neirong, "field 'course_rs_neirong'");
      view = finder.findRequiredView(source, R.id.course_sj_neirong, "field 'course_sj_neirong'");
      target.course_sj_neirong = (TextView) finder.castView(view, R.id.course_sj_neirong, "field 'course_sj_neirong'");
      view = finder.findRequiredView(source, R.id.course_xs_neirong, "field 'course_xs_neirong'");
      target.course_xs_neirong = (TextView) finder.castView(view, R.id.course_xs_neirong, "field 'course_xs_neirong'");
      view = finder.findRequiredView(source, R.id.course_sk_dz, "field 'course_sk_dz'");
      target.course_sk_dz = (TextView) finder.castView(view, R.id.course_sk_dz, "field 'course_sk_dz'");
      view = finder.findRequiredView(source, R.id.course_kc_xq, "field 'course_kc_xq'");
      target.course_kc_xq = (TextView) finder.castView(view, R.id.course_kc_xq, "field 'course_kc_xq'");
      // The description names both the field and onClick because this view serves both: it is cast
      // into the field and then receives the click listener.
      view = finder.findRequiredView(source, R.id.course_title_sqq, "field 'course_title_sqq' and method 'onClick'");
      target.course_title_sqq = (LinearLayout) finder.castView(view, R.id.course_title_sqq, "field 'course_title_sqq'");
      // DebouncingOnClickListener ignores a tap that follows another too closely, so a quick
      // double tap does not run onClick twice.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            // All three containers go to the single onClick, which tells them apart by view id.
            target.onClick(
              p0
            );
          }
        });
      view = finder.findRequiredView(source, R.id.course_title_sc, "field 'course_title_sc' and method 'onClick'");
      target.course_title_sc = (LinearLayout) finder.castView(view, R.id.course_title_sc, "field 'course_title_sc'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(
              p0
            );
          }
        });
      view = finder.findRequiredView(source, R.id.course_title_lx, "field 'course_title_lx' and method 'onClick'");
      target.course_title_lx = (LinearLayout) finder.castView(view, R.id.course_title_lx, "field 'course_title_lx'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(
              p0
            );
          }
        });
      view = finder.findRequiredView(source, R.id.course_title_sc_tv, "field 'course_title_sc_tv'");
      target.course_title_sc_tv = (TextView) finder.castView(view, R.id.course_title_sc_tv, "field 'course_title_sc_tv'");
      view = finder.findRequiredView(source, R.id.sell_goods_texiew, "field 'sell_goods_texiew'");
      target.sell_goods_texiew = (TextView) finder.castView(view, R.id.sell_goods_texiew, "field 'sell_goods_texiew'");
      view = finder.findRequiredView(source, R.id.course_title_sc_im, "field 'course_title_sc_im'");
      target.course_title_sc_im = (ImageView) finder.castView(view, R.id.course_title_sc_im, "field 'course_title_sc_im'");
      // No cast is done here because the field is declared as a plain View. The id is
      // ac_linee_course while the field is ac_line_course.
      view = finder.findRequiredView(source, R.id.ac_linee_course, "field 'ac_line_course'");
      target.ac_line_course = view;
      view = finder.findRequiredView(source, R.id.ac_video_layout, "field 'video_layout'");
      target.video_layout = (FrameLayout) finder.castView(view, R.id.ac_video_layout, "field 'video_layout'");
      view = finder.findRequiredView(source, R.id.ac_lay_start_pro, "field 'ac_lay_start_pro'");
      target.ac_lay_start_pro = (RelativeLayout) finder.castView(view, R.id.ac_lay_start_pro, "field 'ac_lay_start_pro'");
      view = finder.findRequiredView(source, R.id.ac_void_start, "field 'ac_void_start'");
      target.ac_void_start = (ImageView) finder.castView(view, R.id.ac_void_start, "field 'ac_void_start'");
      // The video view and its controller are only stored here; the fragment links them to each
      // other later, in onSetListener.
      view = finder.findRequiredView(source, R.id.ac_videoView, "field 'mVideoView'");
      target.mVideoView = (UniversalVideoView) finder.castView(view, R.id.ac_videoView, "field 'mVideoView'");
      view = finder.findRequiredView(source, R.id.media_controller, "field 'mMediaController'");
      target.mMediaController = (UniversalMediaController) finder.castView(view, R.id.media_controller, "field 'mMediaController'");
  }

  /**
   * Clears every field that bind set, so no view outlives its layout through the fragment. The
   * click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
      target.findjob_title_linear = null;
      target.ac_course_vedio_toplay = null;
      target.scrollView = null;
      target.course_kc_name = null;
      target.course_kc_price = null;
      target.course_kc_dz = null;
      target.trian_course_lx = null;
      target.course_sk_teach = null;
      target.course_bx_titl = null;
      target.course_rs_neirong = null;
      target.course_sj_neirong = null;
      target.course_xs_neirong = null;
      target.course_sk_dz = null;
      target.course_kc_xq = null;
      target.course_title_sqq = null;
      target.course_title_sc = null;
      target.course_title_lx = null;
      target.course_title_sc_tv = null;
      target.sell_goods_texiew = null;
      target.course_title_sc_im = null;
      target.ac_line_course = null;
      target.video_layout = null;
      target.ac_lay_start_pro = null;
      target.ac_void_start = null;
      target.mVideoView = null;
      target.mMediaController = null;
    }
}
