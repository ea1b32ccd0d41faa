/*
 * Assigns GetJobCompanyAdapter.HeadViewHolder's nine text fields from a view tree and clears them
 * again. bind works through the fields in pairs. findRequiredView looks up one id in the source,
 * and castView assigns the result to the field of the same name. unbind then sets every one of
 * those fields back to null. The quoted "field '...'" strings only label the lookup, so any error
 * names the holder field that went unfilled.
 */
package com.calmenia.lubieducation.getjob.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;

/**
 * The type bound limits this binder to HeadViewHolder and its subclasses, whose package-private
 * fields it writes directly.
 */
public class GetJobCompanyAdapter$HeadViewHolder$$ViewBinder<T extends GetJobCompanyAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails here if the source has no view with this id. The later fields are not
    // assigned in that case.
    view = finder.findRequiredView(source, R.id.findjob_company_name, "field 'companyName'");
    // castView converts the found View to the field's declared type, TextView.
    target.companyName = finder.castView(view, R.id.findjob_company_name, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.findjob_industry_name, "field 'industryName'");
    target.industryName = finder.castView(view, R.id.findjob_industry_name, "field 'industryName'");
    view = finder.findRequiredView(source, R.id.findjob_company_type, "field 'companyType'");
    target.companyType = finder.castView(view, R.id.findjob_company_type, "field 'companyType'");
    view = finder.findRequiredView(source, R.id.findjob_company_size, "field 'companySize'");
    target.companySize = finder.castView(view, R.id.findjob_company_size, "field 'companySize'");
    view = finder.findRequiredView(source, R.id.findjob_company_formateaddr, "field 'formateAddr'");
    target.formateAddr = finder.castView(view, R.id.findjob_company_formateaddr, "field 'formateAddr'");
    view = finder.findRequiredView(source, R.id.findjob_company_website, "field 'website'");
    target.website = finder.castView(view, R.id.findjob_company_website, "field 'website'");
    view = finder.findRequiredView(source, R.id.findjob_company_introduction, "field 'companyIntroduction'");
    target.companyIntroduction = finder.castView(view, R.id.findjob_company_introduction, "field 'companyIntroduction'");
    // Both phone fields are bound, although the head binding in GetJobCompanyAdapter only ever
    // writes text into findjob_company_phnum.
    view = finder.findRequiredView(source, R.id.findjob_company_phone, "field 'findjob_company_phone'");
    target.findjob_company_phone = finder.castView(view, R.id.findjob_company_phone, "field 'findjob_company_phone'");
    view = finder.findRequiredView(source, R.id.findjob_company_phnum, "field 'findjob_company_phnum'");
    target.findjob_company_phnum = finder.castView(view, R.id.findjob_company_phnum, "field 'findjob_company_phnum'");
  }

  /**
   * Nulls each field that bind set, so the holder no longer references the views.
   */
  @Override public void unbind(T target) {
    target.companyName = null;
    target.industryName = null;
    target.companyType = null;
    target.companySize = null;
    target.formateAddr = null;
    target.website = null;
    target.companyIntroduction = null;
    target.findjob_company_phone = null;
    target.findjob_company_phnum = null;
  }
}
