/*
 * Shows a points history in a RecyclerView with a header, item rows and a footer, built on the
 * RecyclerViewAdapter base class. View type 2 inflates the header, 1 the footer and 0 a record
 * row. onBind dispatches on the holder's class. The header shows the current user's points from
 * the ThinkCooApp singleton and a help icon whose tap is reported through an
 * AdapterViewItemCallBack. Item rows map adapter positions to data indexes by subtracting one for
 * the header.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.adapter.RecyclerViewAdapter;
import com.calmenia.lubieducation.base.adapter.RecyclerViewNoHeadAdapter;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.personal.bean.IntegralRecordBean;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;

import java.util.List;

public class IntegralAdapter extends RecyclerViewAdapter<IntegralRecordBean> {

    /**
     * Filled in on the first help-icon tap if nothing has set it before.
     */
    private AdapterViewItemCallBack callBack;

    public IntegralAdapter(Context context, List<IntegralRecordBean> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View headView = getInflater().inflate(R.layout.item_person_integral_title, parent, false);
            return new HeadViewHolder(headView);
        } else if (viewType == 1) {
            View footView = getInflater().inflate(R.layout.item_recyclerview_foot, parent, false);
            return new RecyclerViewNoHeadAdapter.FootViewHolder(footView);

        } else if (viewType == 0) {
            View itemView = getInflater().inflate(R.layout.item_person_integral_item, parent, false);
            return new ItemViewHolder(itemView);
        }
        // Any other view type yields a null holder.
        return null;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding is printed and swallowed, which can leave the row
        // partly bound.
        try {
            if (holder instanceof RecyclerViewNoHeadAdapter.FootViewHolder) {
                footViewChange(holder);
            } else if (holder instanceof ItemViewHolder) {
                // The header sits at adapter position 0, so adapter position 1 maps to data index
                // 0.
                onBindItemView(holder, position - 1);
            } else if (holder instanceof HeadViewHolder) {
                onBindHeadView(holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBindHeadView(RecyclerView.ViewHolder holder) {
        HeadViewHolder headViewHolder = (HeadViewHolder) holder;
        headViewHolder.tv_my_score_hz.setText("我的积分");
        PersonalUserInfo userInfo = ThinkCooApp.getInstance().getPersonalUserInfo();
        // The points total is read from the user info's reserve01 field.
        headViewHolder.tv_my_score_num.setText(userInfo.getReserve01());
        headViewHolder.person_integral_title.setText("积分明细");
        headViewHolder.iv_ask.setImageResource(R.drawable.my_integral);
        // A new listener is attached on every header bind.
        headViewHolder.iv_ask.setOnClickListener(new MOnClickListener());


    }

    private void onBindItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        IntegralRecordBean recordBean = getDatas().get(position);
        //登录积分
        itemViewHolder.tv_login_point.setText(recordBean.getCreditDetail());
        // Long timestamps are cut to their first 19 characters, so a 23-character value keeps
        // characters 0 through 18. Shorter values are shown whole.
        if (recordBean.getCreateTime().length() >= 19) {
            itemViewHolder.tv_current_time.setText(recordBean.getCreateTime().toString().substring(0, 19));
        } else {
            itemViewHolder.tv_current_time.setText(recordBean.getCreateTime());
        }
        itemViewHolder.tv_add_score.setText(recordBean.getCredit());
    }

    protected class HeadViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_my_score_hz, tv_my_score_num, tv_score, person_integral_title;
        public ImageView iv_ask;
        public View viewline;

        public HeadViewHolder(View itemView) {
            super(itemView);
            tv_my_score_hz = (TextView) itemView.findViewById(R.id.tv_my_score_hz);
            tv_my_score_num = (TextView) itemView.findViewById(R.id.tv_my_score_num);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
            iv_ask = (ImageView) itemView.findViewById(R.id.iv_ask);
            viewline = itemView.findViewById(R.id.view_line_two);
            person_integral_title = (TextView) itemView.findViewById(R.id.ac_person_integral_title);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_login_point, tv_current_time, tv_add_score;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_login_point = ((TextView) itemView.findViewById(R.id.tv_login_point));
            tv_current_time = ((TextView) itemView.findViewById(R.id.tv_current_time));
            tv_add_score = ((TextView) itemView.findViewById(R.id.tv_add_score));
        }
    }

    class MOnClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_ask)
                onItemClick(1);
        }

        /**
         * The request code is the only value passed. The other arguments are null or 0.
         */
        private void onItemClick(int requestCode) {
            // The callback is fetched from the app singleton and kept in the adapter field, so
            // later taps reuse it.
            if (callBack == null) {
                callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
            }
            callBack.itemOperation(requestCode, null, 0, null);
        }
    }
}
