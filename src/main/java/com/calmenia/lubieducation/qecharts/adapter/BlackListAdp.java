/*
 * Binds blacklisted friends to a RecyclerView, with one extra footer row that the base adapter
 * manages. onCreate inflates the footer layout for TYPE_FOOTER and the blacklist item layout
 * otherwise. onBind hands the footer to the base class and fills item rows from getDatas().
 */
package com.calmenia.lubieducation.qecharts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.adapter.RecyclerViewNoHeadAdapter;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.qecharts.bean.FriendList;

import java.util.List;

/**
 * Blacklisted friends: picture and name (remark, else real name), with the paging footer.
 */
public class BlackListAdp extends RecyclerViewNoHeadAdapter<FriendList> {

    public BlackListAdp(Context context, List<FriendList> lists) {
        super(context, lists);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // The footer view type comes from the base class, and every other view type gets a
        // blacklist row.
        if (viewType == TYPE_FOOTER) {
            return new FootViewHolder(getInflater().inflate(R.layout.item_recyclerview_foot, parent, false));
        }
        return new ItemViewHolder(getInflater().inflate(R.layout.item_black_list, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder h, int p) {
        if (h instanceof FootViewHolder) {
            // footViewChange sets the footer's paging state, so a footer bind never reads an item
            // from getDatas().
            footViewChange(h);
            return;
        }
        ItemViewHolder holder = (ItemViewHolder) h;
        FriendList bean = getDatas().get(p);
        NetConfig.getInstance().displayImage(1, bean.getImage(), holder.head);
        // A null or empty remark falls back to the real name, because TextUtils.isEmpty treats ""
        // the same as null.
        holder.name.setText(!TextUtils.isEmpty(bean.getRemarkName()) ? bean.getRemarkName() : bean.getRealName());
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView head;
        private TextView name;

        /**
         * Views are looked up once per holder, so binding a recycled row only sets its content.
         */
        ItemViewHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.iv_black_head);
            name = (TextView) itemView.findViewById(R.id.tv_black_name);
        }
    }
}
