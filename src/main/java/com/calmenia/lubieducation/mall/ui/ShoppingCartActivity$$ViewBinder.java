/*
 * Wires the shopping cart screen's widgets into the activity's fields. bind looks up each widget
 * by resource id in the source and stores it, cast to the field's type, in the target. unbind sets
 * the same twelve fields back to null.
 */
package com.calmenia.lubieducation.mall.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;

/**
 * The type bound T may be ShoppingCartActivity or a subclass, so the same binder can fill any of
 * them.
 */
public class ShoppingCartActivity$$ViewBinder<T extends ShoppingCartActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A single scratch variable is reused for every lookup, because each view is cast and
        // stored before the next lookup replaces it.
        View view;
        // Each lookup is required: ButterKnife fails binding if the id is absent from the layout.
        // The quoted text names the field in that error message.
        view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
        // castView converts the found View to the field's declared type, such as ImageView here,
        // and reports the same field text if the cast does not fit.
        target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
        view = finder.findRequiredView(source, R.id.tv_titleName, "field 'tv_titleName'");
        target.tv_titleName = finder.castView(view, R.id.tv_titleName, "field 'tv_titleName'");
        view = finder.findRequiredView(source, R.id.cart_expandablelistview, "field 'cartExpandablelistview'");
        target.cartExpandablelistview = finder.castView(view, R.id.cart_expandablelistview, "field 'cartExpandablelistview'");
        view = finder.findRequiredView(source, R.id.cart_num, "field 'cartNum'");
        target.cartNum = finder.castView(view, R.id.cart_num, "field 'cartNum'");
        view = finder.findRequiredView(source, R.id.cart_money, "field 'cartMoney'");
        target.cartMoney = finder.castView(view, R.id.cart_money, "field 'cartMoney'");
        view = finder.findRequiredView(source, R.id.cart_shopp_moular, "field 'cartShoppMoular'");
        target.cartShoppMoular = finder.castView(view, R.id.cart_shopp_moular, "field 'cartShoppMoular'");
        view = finder.findRequiredView(source, R.id.bottomRe, "field 'bottomRe'");
        target.bottomRe = finder.castView(view, R.id.bottomRe, "field 'bottomRe'");
        view = finder.findRequiredView(source, R.id.imgEmptRe, "field 'imgEmptRe'");
        target.imgEmptRe = finder.castView(view, R.id.imgEmptRe, "field 'imgEmptRe'");
        view = finder.findRequiredView(source, R.id.tvComplete, "field 'tvComplete'");
        target.tvComplete = finder.castView(view, R.id.tvComplete, "field 'tvComplete'");
        view = finder.findRequiredView(source, R.id.checkAll, "field 'checkAll'");
        target.checkAll = finder.castView(view, R.id.checkAll, "field 'checkAll'");
        view = finder.findRequiredView(source, R.id.totalRe, "field 'totalRe'");
        target.totalRe = finder.castView(view, R.id.totalRe, "field 'totalRe'");
        view = finder.findRequiredView(source, R.id.deleteRe, "field 'deleteRe'");
        target.deleteRe = finder.castView(view, R.id.deleteRe, "field 'deleteRe'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields bind set, so the target no longer holds references to the
        // layout's views.
        target.imgBack = null;
        target.tv_titleName = null;
        target.cartExpandablelistview = null;
        target.cartNum = null;
        target.cartMoney = null;
        target.cartShoppMoular = null;
        target.bottomRe = null;
        target.imgEmptRe = null;
        target.tvComplete = null;
        target.checkAll = null;
        target.totalRe = null;
        target.deleteRe = null;
    }
}
