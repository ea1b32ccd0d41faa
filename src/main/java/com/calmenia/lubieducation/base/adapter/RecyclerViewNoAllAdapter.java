/*
 * List adapter with neither header nor footer: every row is an item, and the row count equals the
 * list size, overriding the footer row its parent adds.
 */
package com.calmenia.lubieducation.base.adapter;

import android.content.Context;

import java.util.List;

/**
 * @ClassName: RecyclerViewNoAllAdapter
 * @Description: 无头部和尾部的列表adapter
 */
public abstract class RecyclerViewNoAllAdapter<T> extends RecyclerViewNoHeadAdapter<T> {

    protected static final int TYPE_ITEM = 0;


	public RecyclerViewNoAllAdapter(Context mContext, List<T> datas) {
        super(mContext, datas);
	}

	@Override
	public int getItemCount() {
		return getDatas().size()==0 ? 0 : getDatas().size();
	}

	@Override
	public int getItemViewType(int position) {
        return TYPE_ITEM;
	}

}
