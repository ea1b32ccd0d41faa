/*
 * Passes the list and context straight to TradeSearchListMenuAdapter and adds nothing, so any
 * change there also changes the training search menus.
 */
package com.calmenia.lubieducation.train.adapter;

import android.content.Context;

import com.calmenia.lubieducation.trade.adapter.TradeSearchListMenuAdapter;

import java.util.List;

/**
 * 培训搜索的筛选菜单: 与交易搜索菜单相同 (每项 "名称,是否选中,...")
 */
public class TrainSearchListMenuAdapter extends TradeSearchListMenuAdapter {
	public TrainSearchListMenuAdapter(List<String> mlist, Context context) {
		super(mlist, context);
	}
}
