/*
 * ButterKnife view binder for RubeyActivity: bind finds the required back image by id, casts it to
 * ImageView and stores it in the public img_back field; unbind clears that field.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;

public class RubeyActivity$$ViewBinder<T extends RubeyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
        target.img_back = (ImageView) finder.castView(view, R.id.img_back, "field 'img_back'");
    }

    @Override
    public void unbind(T target) {
        target.img_back = null;
    }
}
