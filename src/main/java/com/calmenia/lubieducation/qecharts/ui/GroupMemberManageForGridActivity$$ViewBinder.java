/*
 * Wires the activity's views to its fields: bind looks up the title text and the recycler view by
 * id, casts them and stores them on the target, and sends taps on the left title image to
 * target.onClick through a debouncing listener. unbind clears the two fields only.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.widget.recycleview.CustomRecyclerView;

public class GroupMemberManageForGridActivity$$ViewBinder<T extends GroupMemberManageForGridActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in the error raised when the required id is not found
    // in the source.
    view = finder.findRequiredView(source, R.id.view_title, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.view_title, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.ac_groupmembermanage_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.ac_groupmembermanage_rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.view_img_left, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.titleName = null;
    target.mRecyclerView = null;
  }
}
