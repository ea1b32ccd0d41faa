/*
 * Connects each view field of ActionConfirmOrderActivity to its view in the layout by resource id,
 * and clears those fields again on unbind. For each field, bind finds the view with
 * findRequiredView and then casts it to the field's type with castView. unbind sets the same 15
 * fields back to null. The text passed with each id names the field in the error the finder raises
 * when a required view is missing or has the wrong type.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;

/**
 * The type parameter lets one binder serve ActionConfirmOrderActivity or any subclass, since it
 * only touches fields declared on that class.
 */
public class ActionConfirmOrderActivity$$ViewBinder<T extends ActionConfirmOrderActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object the finder searches, here the activity whose content view is already
     * set. Every view is required, so bind either fills all fields or fails.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
        target.img_back = finder.castView(view, R.id.img_back, "field 'img_back'");
        view = finder.findRequiredView(source, R.id.tv_titleName, "field 'tv_titleName'");
        target.tv_titleName = finder.castView(view, R.id.tv_titleName, "field 'tv_titleName'");
        view = finder.findRequiredView(source, R.id.tvCityCenter, "field 'tvCityCenter'");
        target.tvCityCenter = finder.castView(view, R.id.tvCityCenter, "field 'tvCityCenter'");
        // Some ids and field names differ: R.id.img fills imageView, and cart_num, cart_money and
        // cart_shopp_moular fill cartNum, cartMoney and cartShoppMoular.
        view = finder.findRequiredView(source, R.id.img, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.img, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.tv_ActionName, "field 'tv_ActionName'");
        target.tv_ActionName = finder.castView(view, R.id.tv_ActionName, "field 'tv_ActionName'");
        view = finder.findRequiredView(source, R.id.tvBasePrice, "field 'tvBasePrice'");
        target.tvBasePrice = finder.castView(view, R.id.tvBasePrice, "field 'tvBasePrice'");
        view = finder.findRequiredView(source, R.id.tvOnePrice, "field 'tvOnePrice'");
        target.tvOnePrice = finder.castView(view, R.id.tvOnePrice, "field 'tvOnePrice'");
        view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
        target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
        view = finder.findRequiredView(source, R.id.item_chlid_close, "field 'item_chlid_close'");
        target.item_chlid_close = finder.castView(view, R.id.item_chlid_close, "field 'item_chlid_close'");
        view = finder.findRequiredView(source, R.id.item_chlid_num, "field 'item_chlid_num'");
        target.item_chlid_num = finder.castView(view, R.id.item_chlid_num, "field 'item_chlid_num'");
        view = finder.findRequiredView(source, R.id.item_chlid_add, "field 'item_chlid_add'");
        target.item_chlid_add = finder.castView(view, R.id.item_chlid_add, "field 'item_chlid_add'");
        view = finder.findRequiredView(source, R.id.cart_num, "field 'cartNum'");
        target.cartNum = finder.castView(view, R.id.cart_num, "field 'cartNum'");
        view = finder.findRequiredView(source, R.id.cart_money, "field 'cartMoney'");
        target.cartMoney = finder.castView(view, R.id.cart_money, "field 'cartMoney'");
        view = finder.findRequiredView(source, R.id.cart_shopp_moular, "field 'cartShoppMoular'");
        target.cartShoppMoular = finder.castView(view, R.id.cart_shopp_moular, "field 'cartShoppMoular'");
    }

    /**
     * Drops the references to every view bound above so the activity no longer holds them. When a
     * view is added to or removed from bind, this list must change with it.
     */
    @Override public void unbind(T target) {
        target.img_back = null;
        target.tv_titleName = null;
        target.tvCityCenter = null;
        target.imageView = null;
        target.tv_ActionName = null;
        target.tvBasePrice = null;
        target.tvOnePrice = null;
        target.tvDate = null;
        target.tvAddress = null;
        target.item_chlid_close = null;
        target.item_chlid_num = null;
        target.item_chlid_add = null;
        target.cartNum = null;
        target.cartMoney = null;
        target.cartShoppMoular = null;
    }
}
