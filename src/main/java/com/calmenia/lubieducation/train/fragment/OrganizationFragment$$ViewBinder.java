/*
 * Connects the view fields of OrganizationFragment to views in the inflated layout: bind finds
 * each view by id, casts it to the field's type and stores it on the target, and unbind sets the
 * same ten fields back to null. ButterKnife calls bind for ButterKnife.bind(this, view) and unbind
 * for ButterKnife.unbind(this), so the fields are usable only between those two calls.
 */
package com.calmenia.lubieducation.train.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;

public class OrganizationFragment$$ViewBinder<T extends OrganizationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each view goes straight from the finder into its
        // field.
        View view;
        // findRequiredView throws if the id is missing from the source, using the quoted field
        // description in its message, so a layout without any of these ids fails at bind time.
        view = finder.findRequiredView(source, R.id.organization_company_name, "field \'company_name\'");
        // castView converts the found view to the field's TextView type and reports the same field
        // description if the cast fails.
        target.company_name = finder.castView(view, R.id.organization_company_name, "field \'company_name\'");
        view = finder.findRequiredView(source, R.id.organization_company_industry, "field \'company_industry\'");
        target.company_industry = finder.castView(view, R.id.organization_company_industry, "field \'company_industry\'");
        view = finder.findRequiredView(source, R.id.organization_company_type, "field \'company_type\'");
        target.company_type = finder.castView(view, R.id.organization_company_type, "field \'company_type\'");
        view = finder.findRequiredView(source, R.id.organization_company_size, "field \'company_size\'");
        target.company_size = finder.castView(view, R.id.organization_company_size, "field \'company_size\'");
        view = finder.findRequiredView(source, R.id.organization_company_phone, "field \'company_phone\'");
        target.company_phone = finder.castView(view, R.id.organization_company_phone, "field \'company_phone\'");
        view = finder.findRequiredView(source, R.id.organization_company_address, "field \'company_address\'");
        target.company_address = finder.castView(view, R.id.organization_company_address, "field \'company_address\'");
        view = finder.findRequiredView(source, R.id.organization_company_website, "field \'company_website\'");
        target.company_website = finder.castView(view, R.id.organization_company_website, "field \'company_website\'");
        view = finder.findRequiredView(source, R.id.organization_company_introduction_hint, "field \'company_introduction_hint\'");
        target.company_introduction_hint = finder.castView(view, R.id.organization_company_introduction_hint, "field \'company_introduction_hint\'");
        view = finder.findRequiredView(source, R.id.organization_company_introduction, "field \'company_introduction\'");
        target.company_introduction = finder.castView(view, R.id.organization_company_introduction, "field \'company_introduction\'");
        view = finder.findRequiredView(source, R.id.organization_company_real_address, "field \'company_real_address\'");
        target.company_real_address = finder.castView(view, R.id.organization_company_real_address, "field \'company_real_address\'");
    }

    @Override
    public void unbind(T target) {
        // Clearing all ten fields stops the fragment from holding the destroyed view tree once its
        // view is gone.
        target.company_name = null;
        target.company_industry = null;
        target.company_type = null;
        target.company_size = null;
        target.company_phone = null;
        target.company_address = null;
        target.company_website = null;
        target.company_introduction_hint = null;
        target.company_introduction = null;
        target.company_real_address = null;
    }
}
