/*
 * Connects a ChatAllHistoryFragment to its inflated layout. bind finds the error banner and the
 * swipe list by id and stores them in the fragment's fields. It also sends clicks on the search,
 * setting and address-book views to the fragment's onClick. unbind clears the two fields, but the
 * click listeners stay attached to their views.
 */
package com.calmenia.lubieducation.qecharts.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuListView;

public class ChatAllHistoryFragment$$ViewBinder<T extends ChatAllHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so all
    // five ids must exist in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.rl_error_item, "field 'errorItem'");
    target.errorItem = (RelativeLayout) finder.castView(view, R.id.rl_error_item, "field 'errorItem'");
    view = (View) finder.findRequiredView(source, R.id.ac_chat_history_list, "field 'mListView'");
    target.mListView = (SwipeMenuListView) finder.castView(view, R.id.ac_chat_history_list, "field 'mListView'");
    view = (View) finder.findRequiredView(source, R.id.ac_chat_search, "method 'onClick'");
    // DebouncingOnClickListener passes each click on as doClick. All three views share one
    // fragment handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ac_chat_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ac_chat_addressbook, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the two view fields are released here; no listener is removed.
   */
  @Override public void unbind(T target) {
    target.errorItem = null;
    target.mListView = null;
  }
}
