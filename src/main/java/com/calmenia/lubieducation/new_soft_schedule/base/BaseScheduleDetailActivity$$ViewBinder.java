/*
 * Connects the schedule detail activity's view fields to its layout and sends taps to its single
 * click handler. bind looks up each view by resource id in source, casts it to the field's type
 * and stores it on target, reusing one local for every lookup. Ten of these views also get a
 * debouncing listener that forwards to target.onClick. unbind clears the same 27 fields. Every
 * lookup is required, so bind has to run once the layout holding all these ids is in place.
 */
package com.calmenia.lubieducation.new_soft_schedule.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmenia.lubieducation.R;

/**
 * T can be the detail activity or any subclass, so subclasses share these bindings. The binder
 * assigns the fields directly, which is why none of them can be private.
 */
public class BaseScheduleDetailActivity$$ViewBinder<T extends com.calmenia.lubieducation.new_soft_schedule.base.BaseScheduleDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the quoted field when the id is missing from
    // source. castView fails the same way when the view's class does not match the field. A layout
    // change that drops or retypes one of these views therefore stops bind at the first mismatch
    // instead of leaving a null field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_activitytitle, "field 'content'");
    target.content = finder.castView(view, R.id.tv_activitytitle, "field 'content'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart'");
    target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'location'");
    target.location = finder.castView(view, R.id.tv_location, "field 'location'");
    view = finder.findRequiredView(source, R.id.tv_teachername, "field 'tvTeachername'");
    target.tvTeachername = finder.castView(view, R.id.tv_teachername, "field 'tvTeachername'");
    // The description names both the field and onClick because this one view serves two bindings,
    // so a missing view fails both at once.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // view still refers to the back button here, so the listener must be attached before view is
    // reassigned by the next lookup. ButterKnife's DebouncingOnClickListener ignores a further tap
    // that arrives before the current one has been dispatched, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          // Each debounced listener passes on the tapped view, and target.onClick tells them apart
          // by v.getId(). Making another view clickable here also needs a matching case there.
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onClick'");
    target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_member, "field 'tvMember'");
    target.tvMember = finder.castView(view, R.id.tv_member, "field 'tvMember'");
    // lineOne through lineFour are the rows that the activity's onClick sends to the class list,
    // roll call, score pages and notices.
    view = finder.findRequiredView(source, R.id.line_one, "field 'lineOne' and method 'onClick'");
    target.lineOne = finder.castView(view, R.id.line_one, "field 'lineOne'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_call, "field 'tvCall'");
    target.tvCall = finder.castView(view, R.id.tv_call, "field 'tvCall'");
    view = finder.findRequiredView(source, R.id.line_two, "field 'lineTwo' and method 'onClick'");
    target.lineTwo = finder.castView(view, R.id.line_two, "field 'lineTwo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_wechat, "field 'tvWechat'");
    target.tvWechat = finder.castView(view, R.id.tv_wechat, "field 'tvWechat'");
    view = finder.findRequiredView(source, R.id.line_three, "field 'lineThree' and method 'onClick'");
    target.lineThree = finder.castView(view, R.id.line_three, "field 'lineThree'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_notice, "field 'tvNotice'");
    target.tvNotice = finder.castView(view, R.id.tv_notice, "field 'tvNotice'");
    view = finder.findRequiredView(source, R.id.line_four, "field 'lineFour' and method 'onClick'");
    target.lineFour = finder.castView(view, R.id.line_four, "field 'lineFour'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.location_layout, "field 'locationLayout'");
    target.locationLayout = finder.castView(view, R.id.location_layout, "field 'locationLayout'");
    view = finder.findRequiredView(source, R.id.middle_layout, "field 'middleLayout'");
    target.middleLayout = finder.castView(view, R.id.middle_layout, "field 'middleLayout'");
    view = finder.findRequiredView(source, R.id.fl_resource_container, "field 'mFlResourceContainer'");
    target.mFlResourceContainer = finder.castView(view, R.id.fl_resource_container, "field 'mFlResourceContainer'");
    view = finder.findRequiredView(source, R.id.img_add_resource, "field 'mImgAddResource' and method 'onClick'");
    target.mImgAddResource = finder.castView(view, R.id.img_add_resource, "field 'mImgAddResource'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.img_show_uploading_resource, "field 'mImgShowUploadingResource' and method 'onClick'");
    target.mImgShowUploadingResource = finder.castView(view, R.id.img_show_uploading_resource, "field 'mImgShowUploadingResource'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_resource, "field 'mTvResource' and method 'onClick'");
    target.mTvResource = finder.castView(view, R.id.tv_resource, "field 'mTvResource'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_home_work, "field 'mTvHomeWork' and method 'onClick'");
    target.mTvHomeWork = finder.castView(view, R.id.tv_home_work, "field 'mTvHomeWork'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The last three are plain fields with no listener; mScrollView is the view that scrollToTop
    // moves.
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.scroll_view_detail_event, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view_detail_event, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.tv_resource_notice, "field 'mResourceNotice'");
    target.mResourceNotice = finder.castView(view, R.id.tv_resource_notice, "field 'mResourceNotice'");
  }

  @Override
  public void unbind(T target) {
    target.content = null;
    target.tvStart = null;
    target.tvDate = null;
    target.tvTime = null;
    target.location = null;
    target.tvTeachername = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivMore = null;
    target.tvMember = null;
    target.lineOne = null;
    target.tvCall = null;
    target.lineTwo = null;
    target.tvWechat = null;
    target.lineThree = null;
    target.tvNotice = null;
    target.lineFour = null;
    target.locationLayout = null;
    target.middleLayout = null;
    target.mFlResourceContainer = null;
    target.mImgAddResource = null;
    target.mImgShowUploadingResource = null;
    target.mTvResource = null;
    target.mTvHomeWork = null;
    target.mTabLayout = null;
    target.mScrollView = null;
    target.mResourceNotice = null;
  }
}
