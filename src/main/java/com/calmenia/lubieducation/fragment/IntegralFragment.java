/*
 * Shows the user's point total and keeps it current. initView reads the total from
 * PersonalActivity.getPoints(), falling back to "0", so the value passed to getInstance is
 * replaced. A receiver registered on the host activity for "refresh_points_receiver" rewrites the
 * text from each broadcast's "points" extra, and onDestroy unregisters it.
 */
package com.calmenia.lubieducation.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmenia.lubieducation.PersonalActivity;
import com.calmenia.lubieducation.R;
import com.umeng.analytics.MobclickAgent;

public class IntegralFragment extends Fragment {
	private String mPoints;
	private TextView mIntegral;
	private final String mPageName = "IntegralFragment";
	/**
	 * Created and registered on the first onCreateView only, so a rebuilt view does not register a
	 * second receiver.
	 */
	private RefreshPointsReceiver receiver;

	/** 获取实例 */
	public static IntegralFragment getInstance(String points) {
		IntegralFragment integralFragment = new IntegralFragment();
		// Replaced by PersonalActivity.getPoints() in initView before the text is shown.
		integralFragment.mPoints = points;

		return integralFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_integral, container,
				false);
		// 注册广播接收者
		if (receiver == null) {
			receiver = new RefreshPointsReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("refresh_points_receiver");
			System.out.println("points=================");
			getActivity().registerReceiver(receiver, filter);
		}

		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart(mPageName);
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd(mPageName);
		super.onPause();
	}

	private void initView(View view) {
		mIntegral = (TextView) view.findViewById(R.id.tv_integral);
		// 获取当前积分
		mPoints = PersonalActivity.getPoints();
		// A missing total is shown as 0.
		if (mPoints == null) {
			mPoints = "0";
		}
		mIntegral.setText("当前积分：" + mPoints);
	}

	/** 积分页广播接收者 */
	class RefreshPointsReceiver extends BroadcastReceiver {

		/**
		 * Relies on mIntegral set by initView; a broadcast without the extra makes the
		 * concatenation show the text "null".
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取积分
			String points = intent.getStringExtra("points");
			mPoints = points;
			System.out.println("points=================" + points);
			mIntegral.setText("当前积分：" + points);
		}

	}

	@Override
	public void onDestroy() {
		// 注销广播接收者
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}
}
