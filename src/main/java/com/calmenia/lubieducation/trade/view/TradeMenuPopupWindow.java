/*
 * Inflates a three-row menu layout into a popup sized to its content and keeps the three row
 * views, which callers get through the getters. Callers can also relabel each row or show and hide
 * all three icons together.
 */
package com.calmenia.lubieducation.trade.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmenia.lubieducation.R;

/**
 * 市场首页右上角菜单：我的出售、我的求购、我的收藏。
 */
public class TradeMenuPopupWindow extends PopupWindow {
	private View mSellLayout;
	private View mBuyLayout;
	private View mCollectLayout;

	public TradeMenuPopupWindow(Activity context) {
		// The last argument makes the popup focusable, so while it is shown it receives key events
		// such as back.
		super(LayoutInflater.from(context).inflate(R.layout.pop_trade_menu, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View root = getContentView();
		mSellLayout = root.findViewById(R.id.ll_trade_menu_sell);
		mBuyLayout = root.findViewById(R.id.ll_trade_menu_buy);
		mCollectLayout = root.findViewById(R.id.ll_trade_menu_collect);
		// 点外部可关闭
		setOutsideTouchable(true);
		// Sets a fully transparent background; on older Android versions, outside touches and the
		// back key dismiss a popup only when it has a background.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/** 三项菜单的图标一起显示或隐藏 */
	public void setImageVisible(int visibility) {
		// Views are looked up on every call rather than cached, so these setters work at any time
		// after construction.
		View root = getContentView();
		root.findViewById(R.id.iv_trade_menu_sell).setVisibility(visibility);
		root.findViewById(R.id.iv_trade_menu_buy).setVisibility(visibility);
		root.findViewById(R.id.iv_trade_menu_collect).setVisibility(visibility);
	}

	public void setSellText(String text) {
		((TextView) getContentView().findViewById(R.id.tv_trade_menu_sell)).setText(text);
	}

	public void setBuyText(String text) {
		((TextView) getContentView().findViewById(R.id.tv_trade_menu_buy)).setText(text);
	}

	public void setCollectText(String text) {
		((TextView) getContentView().findViewById(R.id.tv_trade_menu_collect)).setText(text);
	}

	public View getSellLayout() {
		return mSellLayout;
	}

	public View getBuyteLayout() {
		return mBuyLayout;
	}

	public View getCollectLayout() {
		return mCollectLayout;
	}
}
