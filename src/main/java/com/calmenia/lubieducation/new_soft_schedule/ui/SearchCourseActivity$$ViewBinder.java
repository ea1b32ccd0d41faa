/*
 * Connects a SearchCourseActivity to the views of its inflated layout. bind stores three views in
 * the activity's fields and sends taps on the back and search buttons to the activity's onClick.
 * unbind nulls the same fields again. bind must run after the layout is set and before any of
 * those fields is read.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmenia.lubieducation.R;

public class SearchCourseActivity$$ViewBinder<T extends SearchCourseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field name when the id is missing from the
        // layout, and castView reports a wrong view type the same way.
        target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
        target.mContentLay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ac_soft_course_listlay, "field 'mContentLay'"), R.id.ac_soft_course_listlay, "field 'mContentLay'");
        target.courseName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.course_name, "field 'courseName'"), R.id.course_name, "field 'courseName'");
        ((View) finder.findRequiredView(source, R.id.iv_back, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View view
            ) {
                // Both listeners forward the tapped view, so onClick tells the two buttons apart
                // by view id; the debouncing listener drops rapid repeat taps.
                target.onClick(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.btn_train_course_search, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View view
            ) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTvTitle = null;
        target.mContentLay = null;
        target.courseName = null;
    }
}
