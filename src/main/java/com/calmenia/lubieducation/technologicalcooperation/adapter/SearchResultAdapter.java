/*
 * Shows collaboration search results in a RecyclerView, with one row per CollaborateBean and a
 * footer row. RecyclerViewNoHeadAdapter supplies the inflater, context and data list. View type 1
 * creates a footer holder and 0 creates an item holder. onBind dispatches on the holder's class:
 * footers go to footViewChange, and items go to onBindItemView. onBindItemView fills the name,
 * company, budget, view count and release time from the bean at that position.
 */
package com.calmenia.lubieducation.technologicalcooperation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.adapter.RecyclerViewNoHeadAdapter;
import com.calmenia.lubieducation.technologicalcooperation.bean.CollaborateBean;
import com.calmenia.lubieducation.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchResultAdapter extends RecyclerViewNoHeadAdapter<CollaborateBean> {


    public SearchResultAdapter(Context context, List<CollaborateBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        // Both layouts are inflated against the parent with attachToRoot false, so their layout
        // params come from the parent while the RecyclerView does the attaching itself.
        if (viewType == 1) {
            View foot = getInflater().inflate(R.layout.item_recyclerview_foot,
                    parent, false);

            holder = new RecyclerViewNoHeadAdapter.FootViewHolder(foot);
        } else if (viewType == 0) {
            View view = getInflater().inflate(R.layout.item_collect_list,
                    parent, false);
            holder = new ItemViewHolder(view);
        } else {
            holder = null;
        }
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding a row is printed and swallowed, so the list keeps
        // scrolling and that row keeps whatever its views already showed.
        try{
            // The branch is chosen by the holder's class rather than by the position, so only
            // holders built by onCreate are handled.
            if (holder instanceof FootViewHolder) {
                footViewChange(holder);
            } else if (holder instanceof ItemViewHolder) {
                onBindItemView((ItemViewHolder) holder, position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** 列表项的ViewHolder */
    static class ItemViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.ac_textview_coll_name)
        TextView ac_textview_coll_name;
        @Bind(R.id.ac_text_company_name)
        TextView ac_text_company_name;
        @Bind(R.id.ac_text_collect_pay)
        TextView ac_text_collect_pay;
        @Bind(R.id.ac_text_collect_time)
        TextView ac_text_collect_time;
        @Bind(R.id.ac_text_collect_browseCnt)
        TextView ac_text_collect_browseCnt;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /** 绑定列表项数据 */
    private void onBindItemView(ItemViewHolder holder, int position) {
        // The position indexes the data list directly, and only item holders reach this method.
        CollaborateBean collaborateBean = getDatas().get(position);
        // Empty name, company or budget fields clear their views, so a recycled holder shows no
        // text left from an earlier item.
        if (!TextUtils.isEmpty(collaborateBean.getProjectName())){
            holder.ac_textview_coll_name.setText(collaborateBean.getProjectName());
        } else {
            holder.ac_textview_coll_name.setText("");
        }
        String browseCnt = collaborateBean.getBrowseCnt();
        // A count of "12" shows as 浏览12次, and an empty or null count shows as 浏览0次 instead of a
        // blank view.
        if (!TextUtils.isEmpty(browseCnt)){
            holder.ac_text_collect_browseCnt.setText("浏览"+browseCnt+"次");
        } else {
            holder.ac_text_collect_browseCnt.setText("浏览"+0+"次");
        }
        if (!TextUtils.isEmpty(collaborateBean.getCompanyName())){
            holder.ac_text_company_name.setText(collaborateBean.getCompanyName());
        } else {
            holder.ac_text_company_name.setText("");
        }

        // The budget sits between two string resources: the thinkcoo_tech_ys prefix, then the raw
        // budget text, then the thinkcoo_tech_y suffix.
        if (!TextUtils.isEmpty(collaborateBean.getBudget())){
            holder.ac_text_collect_pay.setText(mContext.getResources().getString(R.string.thinkcoo_tech_ys)+
                    collaborateBean.getBudget()+mContext.getResources().getString(R.string.thinkcoo_tech_y));

        } else {
            holder.ac_text_collect_pay.setText("");
        }

        String time = collaborateBean.getReleaseTime();
        if (!TextUtils.isEmpty(time)){
            // releaseTime must match "yyyy-MM-dd HH:mm:ss" and is read in the device's default
            // time zone. If parsing fails, the error is printed and the time view is cleared.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = dateFormat.parse(time);
                // The parsed time is turned into epoch milliseconds because formatDisplayTimeTrade
                // takes a timestamp, not a Date.
                long timeStamp = date.getTime();
                String s = Tools.T_Date.formatDisplayTimeTrade(timeStamp);
                holder.ac_text_collect_time.setText(s);
            } catch (Exception e) {
                e.printStackTrace();
                holder.ac_text_collect_time.setText("");
            }
        } else {
            holder.ac_text_collect_time.setText("");
        }

    }

}
