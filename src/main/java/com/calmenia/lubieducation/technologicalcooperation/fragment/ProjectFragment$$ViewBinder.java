/*
 * Wires the views of an inflated project-detail layout into a ProjectFragment, routes clicks on
 * three layouts to its onClick, and releases those view references on unbind. bind runs one
 * findRequiredView and castView pair per field and attaches a debouncing listener to the apply,
 * contact and collect layouts. unbind nulls every field that bind assigned, so the fragment stops
 * holding views once its layout is torn down.
 */
package com.calmenia.lubieducation.technologicalcooperation.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calmenia.lubieducation.R;

/**
 * Generic over T so subclasses of ProjectFragment reuse the same binder. It only writes fields and
 * calls onClick, so those members must stay non-private and keep their declared types.
 */
public class ProjectFragment$$ViewBinder<T extends ProjectFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A single View local is reused for each lookup. findRequiredView throws, with the quoted
        // description, when the id is absent from source, so a layout missing any of these ids
        // fails at bind time rather than later with a null field.
        View view;
        view = finder.findRequiredView(source, R.id.ac_collect_project_name, "field 'ac_collect_project_name'");
        // castView casts to the field's declared type, here TextView. If the layout's view has
        // another type it throws, naming the field in the message.
        target.ac_collect_project_name = finder.castView(view, R.id.ac_collect_project_name, "field 'ac_collect_project_name'");
        view = finder.findRequiredView(source, R.id.ac_collect_company_name, "field 'ac_collect_company_name'");
        target.ac_collect_company_name = finder.castView(view, R.id.ac_collect_company_name, "field 'ac_collect_company_name'");
        view = finder.findRequiredView(source, R.id.ac_collect_project_pubtime, "field 'ac_collect_project_pubtime'");
        target.ac_collect_project_pubtime = finder.castView(view, R.id.ac_collect_project_pubtime, "field 'ac_collect_project_pubtime'");
        view = finder.findRequiredView(source, R.id.ac_collect_project_time, "field 'ac_collect_project_time'");
        target.ac_collect_project_time = finder.castView(view, R.id.ac_collect_project_time, "field 'ac_collect_project_time'");
        view = finder.findRequiredView(source, R.id.ac_collect_project_pay, "field 'ac_collect_project_pay'");
        target.ac_collect_project_pay = finder.castView(view, R.id.ac_collect_project_pay, "field 'ac_collect_project_pay'");
        view = finder.findRequiredView(source, R.id.ac_collecy_project_about, "field 'ac_collecy_project_about'");
        target.ac_collecy_project_about = finder.castView(view, R.id.ac_collecy_project_about, "field 'ac_collecy_project_about'");
        view = finder.findRequiredView(source, R.id.ac_collect_project_num, "field 'ac_collect_project_num'");
        target.ac_collect_project_num = finder.castView(view, R.id.ac_collect_project_num, "field 'ac_collect_project_num'");
        view = finder.findRequiredView(source, R.id.ac_collect_infor_project_view, "field 'ac_collect_infor_project_view'");
        // The field is declared as plain View, so no cast is needed and the found view is assigned
        // directly.
        target.ac_collect_infor_project_view = view;
        view = finder.findRequiredView(source, R.id.ac_collect_op_lay, "field 'ac_collect_op_lay'");
        target.ac_collect_op_lay = finder.castView(view, R.id.ac_collect_op_lay, "field 'ac_collect_op_lay'");
        // The description names both the field and the method because this id feeds a field and a
        // click binding; the listener is then set on the same found view.
        view = finder.findRequiredView(source, R.id.ac_layout_apply, "field 'ac_layout_apply' and method 'onClick'");
        target.ac_layout_apply = finder.castView(view, R.id.ac_layout_apply, "field 'ac_layout_apply'");
        // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself
        // on the next main-thread pass, so a rapid double tap reaches onClick once. doClick
        // forwards the clicked view so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ac_image_apply, "field 'ac_image_apply'");
        target.ac_image_apply = finder.castView(view, R.id.ac_image_apply, "field 'ac_image_apply'");
        view = finder.findRequiredView(source, R.id.ac_text_apply, "field 'ac_text_apply'");
        target.ac_text_apply = finder.castView(view, R.id.ac_text_apply, "field 'ac_text_apply'");
        view = finder.findRequiredView(source, R.id.ac_collect_project_hint, "field 'ac_collect_project_hint'");
        target.ac_collect_project_hint = finder.castView(view, R.id.ac_collect_project_hint, "field 'ac_collect_project_hint'");
        view = finder.findRequiredView(source, R.id.ac_text_contact, "field 'ac_text_contact'");
        target.ac_text_contact = finder.castView(view, R.id.ac_text_contact, "field 'ac_text_contact'");
        view = finder.findRequiredView(source, R.id.ac_image_collect, "field 'ac_image_collect'");
        target.ac_image_collect = finder.castView(view, R.id.ac_image_collect, "field 'ac_image_collect'");
        view = finder.findRequiredView(source, R.id.ac_text_collect, "field 'ac_text_collect'");
        target.ac_text_collect = finder.castView(view, R.id.ac_text_collect, "field 'ac_text_collect'");
        view = finder.findRequiredView(source, R.id.ac_layout_contact, "field 'ac_layout_contact' and method 'onClick'");
        target.ac_layout_contact = finder.castView(view, R.id.ac_layout_contact, "field 'ac_layout_contact'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ac_image_contact, "field 'ac_image_contact'");
        target.ac_image_contact = finder.castView(view, R.id.ac_image_contact, "field 'ac_image_contact'");
        // The collect layout has only a click binding and no field, so nothing is stored on target
        // and unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.ac_layout_collect, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only field references are cleared. The listeners set in bind stay attached to their
        // views and still capture target until those views are released.
        target.ac_collect_project_name = null;
        target.ac_collect_company_name = null;
        target.ac_collect_project_pubtime = null;
        target.ac_collect_project_time = null;
        target.ac_collect_project_pay = null;
        target.ac_collecy_project_about = null;
        target.ac_collect_project_num = null;
        target.ac_collect_infor_project_view = null;
        target.ac_collect_op_lay = null;
        target.ac_layout_apply = null;
        target.ac_image_apply = null;
        target.ac_text_apply = null;
        target.ac_collect_project_hint = null;
        target.ac_text_contact = null;
        target.ac_image_collect = null;
        target.ac_text_collect = null;
        target.ac_layout_contact = null;
        target.ac_image_contact = null;
    }
}
