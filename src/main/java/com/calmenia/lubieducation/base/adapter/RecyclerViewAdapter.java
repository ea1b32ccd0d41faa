/*
 * Adds a header row before the items, on top of the footer row from the parent.
 */
package com.calmenia.lubieducation.base.adapter;

import android.content.Context;

import java.util.List;

/**
 * @ClassName: RecyclerViewAdapter
 */
public abstract  class RecyclerViewAdapter<T> extends RecyclerViewNoHeadAdapter<T> {

    protected static final int TYPE_HEAD = 2;


    public RecyclerViewAdapter(Context mContext, List<T> datas) {
        super(mContext, datas);
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing; otherwise one header and one footer are added, e.g. 3 items
        // give 5 rows: 0 header, 1 to 3 items, 4 footer.
        return getDatas().size()==0?0:getDatas().size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        if (position == 0) {
            return TYPE_HEAD;
        }
        return TYPE_ITEM;
    }

}
