/*
 * Connects an ActivityDetailActivity's layout views to its fields and sends taps on ten of them to
 * its single onClick method, as a ButterKnife view binder. bind looks up each view by id in the
 * source through the Finder, casts it to the field's type and stores it on the target; a missing
 * id or a failed cast stops binding with an error that carries the description string. Views that
 * take clicks also get a debouncing listener that forwards to target.onClick. unbind sets back to
 * null the same 29 fields that bind assigns, so the activity stops holding views after it is
 * unbound.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmenia.lubieducation.R;

/**
 * The type parameter lets the same binder serve subclasses of the activity, because it only writes
 * fields declared on ActivityDetailActivity.
 */
public class ActivityDetailActivity$$ViewBinder<T extends ActivityDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches for views; each lookup is independent, so the order
   * only mirrors the field order of the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every view that needs both a field and a click listener, so one lookup serves
    // both steps.
    View view;
    // The quoted description is used only to build the error message when the id is missing or the
    // view has the wrong type.
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one expression, with no listener
    // attached.
    target.mScrollView = finder.castView(finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'"), R.id.scrollView, "field 'mScrollView'");
    target.imgActionLogo = finder.castView(finder.findRequiredView(source, R.id.imgActionLogo, "field 'imgActionLogo'"), R.id.imgActionLogo, "field 'imgActionLogo'");
    target.tvTypePrice = finder.castView(finder.findRequiredView(source, R.id.tvTypePrice, "field 'tvTypePrice'"), R.id.tvTypePrice, "field 'tvTypePrice'");
    target.tvPrice = finder.castView(finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'"), R.id.tvPrice, "field 'tvPrice'");
    target.tvActionTitle = finder.castView(finder.findRequiredView(source, R.id.tvActionTitle, "field 'tvActionTitle'"), R.id.tvActionTitle, "field 'tvActionTitle'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
    target.tvPesonNum = finder.castView(finder.findRequiredView(source, R.id.tvPesonNum, "field 'tvPesonNum'"), R.id.tvPesonNum, "field 'tvPesonNum'");
    target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'"), R.id.tvTime, "field 'tvTime'");
    target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'"), R.id.tvAddress, "field 'tvAddress'");
    // Same find, cast and listener pattern as imgBack; onClick tells the views apart by their id.
    view = finder.findRequiredView(source, R.id.imgMap, "field 'imgMap' and method 'onClick'");
    target.imgMap = finder.castView(view, R.id.imgMap, "field 'imgMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each line row and its text view are bound separately: the row takes the click and the text
    // view only shows the label.
    target.tvMember = finder.castView(finder.findRequiredView(source, R.id.tv_member, "field 'tvMember'"), R.id.tv_member, "field 'tvMember'");
    view = finder.findRequiredView(source, R.id.line_one, "field 'lineOne' and method 'onClick'");
    target.lineOne = finder.castView(view, R.id.line_one, "field 'lineOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCall = finder.castView(finder.findRequiredView(source, R.id.tv_call, "field 'tvCall'"), R.id.tv_call, "field 'tvCall'");
    view = finder.findRequiredView(source, R.id.line_two, "field 'lineTwo' and method 'onClick'");
    target.lineTwo = finder.castView(view, R.id.line_two, "field 'lineTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWechat = finder.castView(finder.findRequiredView(source, R.id.tv_wechat, "field 'tvWechat'"), R.id.tv_wechat, "field 'tvWechat'");
    view = finder.findRequiredView(source, R.id.line_three, "field 'lineThree' and method 'onClick'");
    target.lineThree = finder.castView(view, R.id.line_three, "field 'lineThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNotice = finder.castView(finder.findRequiredView(source, R.id.tv_notice, "field 'tvNotice'"), R.id.tv_notice, "field 'tvNotice'");
    view = finder.findRequiredView(source, R.id.line_four, "field 'lineFour' and method 'onClick'");
    target.lineFour = finder.castView(view, R.id.line_four, "field 'lineFour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.middleLayout = finder.castView(finder.findRequiredView(source, R.id.middle_layout, "field 'middleLayout'"), R.id.middle_layout, "field 'middleLayout'");
    target.mFlResourceContainer = finder.castView(finder.findRequiredView(source, R.id.fl_resource_container, "field 'mFlResourceContainer'"), R.id.fl_resource_container, "field 'mFlResourceContainer'");
    view = finder.findRequiredView(source, R.id.img_add_resource, "field 'mImgAddResource' and method 'onClick'");
    target.mImgAddResource = finder.castView(view, R.id.img_add_resource, "field 'mImgAddResource'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_show_uploading_resource, "field 'mImgShowUploadingResource' and method 'onClick'");
    target.mImgShowUploadingResource = finder.castView(view, R.id.img_show_uploading_resource, "field 'mImgShowUploadingResource'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_resource, "field 'mTvResource' and method 'onClick'");
    target.mTvResource = finder.castView(view, R.id.tv_resource, "field 'mTvResource'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_home_work, "field 'mTvHomeWork' and method 'onClick'");
    target.mTvHomeWork = finder.castView(view, R.id.tv_home_work, "field 'mTvHomeWork'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are display only; the activity fills them or hides them after its data
    // loads.
    target.mTabLayout = finder.castView(finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'"), R.id.tab_layout, "field 'mTabLayout'");
    target.mResourceNotice = finder.castView(finder.findRequiredView(source, R.id.tv_resource_notice, "field 'mResourceNotice'"), R.id.tv_resource_notice, "field 'mResourceNotice'");
    target.picGridView = finder.castView(finder.findRequiredView(source, R.id.picGridView, "field 'picGridView'"), R.id.picGridView, "field 'picGridView'");
    target.resourcelistView = finder.castView(finder.findRequiredView(source, R.id.resourcelistView, "field 'resourcelistView'"), R.id.resourcelistView, "field 'resourcelistView'");
  }

  /**
   * Clears only fields; listeners attached in bind stay on the views, which are released together
   * with the target's layout.
   */
  @Override public void unbind(T target) {
    target.imgBack = null;
    target.mScrollView = null;
    target.imgActionLogo = null;
    target.tvTypePrice = null;
    target.tvPrice = null;
    target.tvActionTitle = null;
    target.tvTitle = null;
    target.tvPesonNum = null;
    target.tvTime = null;
    target.tvAddress = null;
    target.imgMap = null;
    target.tvMember = null;
    target.lineOne = null;
    target.tvCall = null;
    target.lineTwo = null;
    target.tvWechat = null;
    target.lineThree = null;
    target.tvNotice = null;
    target.lineFour = null;
    target.middleLayout = null;
    target.mFlResourceContainer = null;
    target.mImgAddResource = null;
    target.mImgShowUploadingResource = null;
    target.mTvResource = null;
    target.mTvHomeWork = null;
    target.mTabLayout = null;
    target.mResourceNotice = null;
    target.picGridView = null;
    target.resourcelistView = null;
  }
}
