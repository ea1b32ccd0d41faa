/*
 * Shows a collections screen with two tabs that share one container, R.id.frameLayout. onCreate
 * inflates the layout, wires the click handlers in initView, then opens the sell tab. Each tab
 * click builds a new fragment and replaces whatever the container holds, so a switch never reuses
 * an earlier fragment instance. The two indicator views mark the active tab, and analytics calls
 * follow the resume and pause lifecycle.
 */
package com.calmenia.lubieducation.trade.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.trade.fragment.CollectionsBuyFragment;
import com.calmenia.lubieducation.trade.fragment.CollectionsSellFragment;

/**
 * 我的收藏：在出售收藏与求购收藏两个列表之间切换
 */
public class MyCollections extends BaseFragmentActivity implements
		OnClickListener {

	private LinearLayout ac_sell_fragment;
	private LinearLayout ac_buy_fragment;
	private View sell_view;
	private View buy_view;
	private ImageView img_back;
	private TextView tv_titleName;
	/**
	 * Set only in showSellFragment; showBuyFragment reads it, so the sell tab must be shown first,
	 * as onCreate does.
	 */
	private FragmentManager fragmentManage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_collect);

		initView();
		// Must come after initView, which assigns the indicator views this method uses.
		showSellFragment();
	}

	public void initView() {
		this.ac_sell_fragment = (LinearLayout) findViewById(R.id.ac_sell_fragment);
		this.ac_buy_fragment = (LinearLayout) findViewById(R.id.ac_buy_fragment);

		this.sell_view = findViewById(R.id.sell_view);
		this.buy_view = findViewById(R.id.buy_view);

		this.img_back = (ImageView) findViewById(R.id.img_back);
		this.tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		this.tv_titleName.setText(R.string.trade_my_collections);

		ac_sell_fragment.setOnClickListener(this);
		ac_buy_fragment.setOnClickListener(this);

		img_back.setOnClickListener(this);

	}

	private void showSellFragment() {
		sell_view.setVisibility(View.VISIBLE);
		// INVISIBLE, not GONE, keeps the hidden indicator's space so the tab bar layout does not
		// shift.
		buy_view.setVisibility(View.INVISIBLE);
		fragmentManage = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManage.beginTransaction();
		// A new instance on every call, so tapping the already active tab rebuilds its list.
		Fragment sellFragment = new CollectionsSellFragment();
		transaction.replace(R.id.frameLayout, sellFragment);
		transaction.commit();

	}

	private void showBuyFragment() {
		sell_view.setVisibility(View.INVISIBLE);
		buy_view.setVisibility(View.VISIBLE);

		// Relies on fragmentManage having been set by the earlier showSellFragment call.
		FragmentTransaction transaction = fragmentManage.beginTransaction();
		Fragment sellFragment = new CollectionsBuyFragment();
		transaction.replace(R.id.frameLayout, sellFragment);
		transaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ac_sell_fragment:
			showSellFragment();
			break;
		case R.id.ac_buy_fragment:
			showBuyFragment();
			break;
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with resumeAnalyze in onResume.
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

}
