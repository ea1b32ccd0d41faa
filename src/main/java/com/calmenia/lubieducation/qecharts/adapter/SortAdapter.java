package com.calmenia.lubieducation.qecharts.adapter;

import android.content.Context;

import com.calmenia.lubieducation.new_soft_schedule.adapter.SelectMerberAdapter;
import com.calmenia.lubieducation.qecharts.bean.FriendList;

import java.util.List;

/**
 * The contact list of the address book: the same letter-grouped, optionally multi-choice list of
 * friends as SelectMerberAdapter.
 */
public class SortAdapter extends SelectMerberAdapter {

	public SortAdapter(Context mContext, List<FriendList> list, Boolean isChoose, List<String> noSelectIds) {
		super(mContext, list, isChoose, noSelectIds);
	}
}
