/*
 * Binds the five view fields of ConfirmOrderActivity to their views in the layout when ButterKnife
 * binds, and clears them again when it unbinds.
 */
package com.calmenia.lubieducation.mall.ui;

import android.view.View;

import com.calmenia.lubieducation.R;

public class ConfirmOrderActivity$$ViewBinder<T extends com.calmenia.lubieducation.mall.ui.ConfirmOrderActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView makes every id mandatory, so a layout without one of them fails here and no
   * field is left null. castView then turns each view into the field's declared type, and the
   * quoted field name is used in the error text.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.cart_expandablelistview, "field 'cartExpandablelistview'");
    target.cartExpandablelistview = finder.castView(view, R.id.cart_expandablelistview, "field 'cartExpandablelistview'");
    view = finder.findRequiredView(source, R.id.cart_num, "field 'cartNum'");
    target.cartNum = finder.castView(view, R.id.cart_num, "field 'cartNum'");
    view = finder.findRequiredView(source, R.id.cart_money, "field 'cartMoney'");
    target.cartMoney = finder.castView(view, R.id.cart_money, "field 'cartMoney'");
    view = finder.findRequiredView(source, R.id.cart_shopp_moular, "field 'cartShoppMoular'");
    target.cartShoppMoular = finder.castView(view, R.id.cart_shopp_moular, "field 'cartShoppMoular'");
  }

  /**
   * Releases the views set in bind, so reading any of these fields afterwards gives null.
   */
  @Override public void unbind(T target) {
    target.imgBack = null;
    target.cartExpandablelistview = null;
    target.cartNum = null;
    target.cartMoney = null;
    target.cartShoppMoular = null;
  }
}
