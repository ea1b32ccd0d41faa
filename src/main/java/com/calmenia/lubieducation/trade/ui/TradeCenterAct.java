/*
 * Menu screen for the user's own trade activity: each row opens a list or a form screen, and the
 * back button closes it. All navigation happens in onClick, which picks the target from the tapped
 * view's ID.
 */
package com.calmenia.lubieducation.trade.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.utils.Tools;

public class TradeCenterAct extends BaseActivity implements View.OnClickListener {
	private TextView titleTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_mytrade_center);
		initView();
	}

	/**
	 * Every clickable row registers this activity as its listener; a row not registered here would
	 * not react to taps.
	 */
	public void initView() {
		titleTextView = (TextView) findViewById(R.id.tv_titleName);
		titleTextView.setText(R.string.trade_my_trade);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.rl_mytrade_collect).setOnClickListener(this);
		findViewById(R.id.rl_mytrade_sale).setOnClickListener(this);
		findViewById(R.id.rl_mytrade_tobuy).setOnClickListener(this);
		findViewById(R.id.rl_mytrade_release_sale).setOnClickListener(this);
		findViewById(R.id.rl_mytrade_release_tobuy).setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	@Override
	public void onClick(View v) {
		// A fresh Bundle is made on each click. The sale and to-buy lists get it empty, and only
		// the release to-buy case adds "fromact" = "TradeCenter", so nothing carries over between
		// taps.
		Bundle intent = new Bundle();
		switch (v.getId()) {
		case R.id.rl_mytrade_collect:
			// The favourites screen is started with a null bundle rather than an empty one.
			Tools.T_Intent.startActivity(this, MyCollections.class,null);
			break;
		case R.id.rl_mytrade_sale:
			Tools.T_Intent.startActivity(this, TradeSaleListAct.class,intent);
			break;
		case R.id.rl_mytrade_tobuy:
			Tools.T_Intent.startActivity(this, TradeToBuyListAct.class, intent);
			break;
		case R.id.rl_mytrade_release_sale:
			// The release-for-sale form gets its own bundle with "fromGoodsInfo" set to "2".
			Bundle bundle = new Bundle();
			bundle.putString("fromGoodsInfo", "2");
			Tools.T_Intent.startActivity(this, SellGoodsDetailsWrite.class, bundle);
			break;
		case R.id.rl_mytrade_release_tobuy:
			intent.putString("fromact", "TradeCenter");
			Tools.T_Intent.startActivity(this, ReleaseToBuyAct.class, intent);
			break;
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		default:
			break;
		}

	}

}
