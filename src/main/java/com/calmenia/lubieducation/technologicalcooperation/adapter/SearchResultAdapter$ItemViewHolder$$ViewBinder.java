/*
 * Binds the five text views of a search-result row onto an ItemViewHolder and releases them again.
 * When ItemViewHolder's constructor calls ButterKnife.bind, the library runs bind here. bind looks
 * up each view by its resource id in the source and narrows it to TextView. unbind nulls the same
 * five fields.
 */
package com.calmenia.lubieducation.technologicalcooperation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;

public class SearchResultAdapter$ItemViewHolder$$ViewBinder<T extends SearchResultAdapter.ItemViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // This local is reused for every lookup and holds the plain View before castView narrows
        // it for the matching field.
        View view;
        // findRequiredView fails with an error, instead of returning null, when the id is absent
        // from the row layout; the description string names the field in that error.
        view = (View) finder.findRequiredView(source, R.id.ac_textview_coll_name, "field 'ac_textview_coll_name'");
        target.ac_textview_coll_name = (TextView) finder.castView(view, R.id.ac_textview_coll_name, "field 'ac_textview_coll_name'");
        view = (View) finder.findRequiredView(source, R.id.ac_text_company_name, "field 'ac_text_company_name'");
        target.ac_text_company_name = (TextView) finder.castView(view, R.id.ac_text_company_name, "field 'ac_text_company_name'");
        view = (View) finder.findRequiredView(source, R.id.ac_text_collect_pay, "field 'ac_text_collect_pay'");
        target.ac_text_collect_pay = (TextView) finder.castView(view, R.id.ac_text_collect_pay, "field 'ac_text_collect_pay'");
        view = (View) finder.findRequiredView(source, R.id.ac_text_collect_time, "field 'ac_text_collect_time'");
        target.ac_text_collect_time = (TextView) finder.castView(view, R.id.ac_text_collect_time, "field 'ac_text_collect_time'");
        view = (View) finder.findRequiredView(source, R.id.ac_text_collect_browseCnt, "field 'ac_text_collect_browseCnt'");
        target.ac_text_collect_browseCnt = (TextView) finder.castView(view, R.id.ac_text_collect_browseCnt, "field 'ac_text_collect_browseCnt'");
    }
    @Override
    public void unbind(T target) {
        // Nulling each field drops the holder's references to the row's views once unbinding is
        // requested.
        target.ac_textview_coll_name = null;
        target.ac_text_company_name = null;
        target.ac_text_collect_pay = null;
        target.ac_text_collect_time = null;
        target.ac_text_collect_browseCnt = null;
    }
}
