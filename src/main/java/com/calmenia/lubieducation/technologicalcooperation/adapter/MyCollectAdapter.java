/*
 * A RecyclerView adapter that shows CollaborateBean rows plus a footer row, built on
 * RecyclerViewNoHeadAdapter. onCreate builds a footer or item holder by view type. onBind hands
 * footers to footViewChange and fills item rows from getDatas() by position. Each item holder
 * records its layout's original text colors when created, so a non-overdue row can get them back
 * after the holder showed an overdue row in grey. Any exception while binding is caught and only
 * logged.
 */
package com.calmenia.lubieducation.technologicalcooperation.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.adapter.RecyclerViewNoHeadAdapter;
import com.calmenia.lubieducation.technologicalcooperation.bean.CollaborateBean;
import com.calmenia.lubieducation.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 我的收藏 adapter
 */
public class MyCollectAdapter extends RecyclerViewNoHeadAdapter<CollaborateBean> {


	/**
	 * The context and bean list go straight to the base adapter, which provides getInflater,
	 * getDatas and mContext.
	 */
	public MyCollectAdapter(Context mContext, ArrayList<CollaborateBean> t) {
        super(mContext, t);
	}

	@Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int i) {
        // 1: footer, 0: normal item
        if (i == 1) {
            View itemView = getInflater().inflate(R.layout.item_recyclerview_foot, viewGroup, false);
            return new FootViewHolder(itemView);
        } else if (i == 0) {
            View view = getInflater().inflate(R.layout.item_collect_list, viewGroup, false);
            return new ItemViewHolder(view);
        }

        // Any view type other than 0 or 1 yields null.
        return null;
	}

	@Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int i) {
        // An exception anywhere in binding, such as a position outside the data, is logged, and
        // the holder keeps whatever it showed last.
        try {
            if (viewHolder instanceof FootViewHolder) {
                // Footer content is handled entirely by the base class.
                footViewChange(viewHolder);
            } else if (viewHolder instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                // The bind position is used directly as the data index.
                CollaborateBean bean =  getDatas().get(i);
                // Overdue rows ("1") get the grey color. Other values, including null, get back the
                // colors from the layout.
                if ("1".equals(bean.getIsOverdue())) {
                    holder.ac_textview_coll_name.setTextColor(mContext.getResources().getColor(R.color.text_3));
                    holder.ac_text_company_name.setTextColor(mContext.getResources().getColor(R.color.text_3));
                    holder.ac_text_collect_pay.setTextColor(mContext.getResources().getColor(R.color.text_3));
                    holder.ac_text_collect_time.setTextColor(mContext.getResources().getColor(R.color.text_3));
                } else {
                    holder.ac_textview_coll_name.setTextColor(holder.collNameColors);
                    holder.ac_text_company_name.setTextColor(holder.companyNameColors);
                    holder.ac_text_collect_pay.setTextColor(holder.collectPayColors);
                    holder.ac_text_collect_time.setTextColor(holder.collectTimeColors);
                }
                if (!TextUtils.isEmpty(bean.getProjectName())) {
                    holder.ac_textview_coll_name.setText(bean.getProjectName());
                } else {
                    holder.ac_textview_coll_name.setText("");
                }
                if (!TextUtils.isEmpty(bean.getCompanyName())) {
                    holder.ac_text_company_name.setText(bean.getCompanyName());
                } else {
                    holder.ac_text_company_name.setText("");
                }
                // The budget text sits between two string resources, for example prefix + "5000" +
                // suffix. An empty or null budget clears the text.
                if (!TextUtils.isEmpty(bean.getBudget())) {
                    holder.ac_text_collect_pay.setText(mContext.getResources().getString(R.string.thinkcoo_tech_ys) + bean.getBudget() + mContext.getResources().getString(R.string.thinkcoo_tech_y));
                } else {
                    holder.ac_text_collect_pay.setText("");
                }
                if (!TextUtils.isEmpty(bean.getReleaseTime())) {
                    try {
                        // The formatter is local to the call and uses the default locale and time
                        // zone. The release time must begin with "yyyy-MM-dd HH:mm:ss", or the
                        // inner catch logs the error and clears the time text.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date dateFor = format.parse(bean.getReleaseTime());

                        // The parsed date is passed on as epoch milliseconds for display
                        // formatting.
                        String prasenttime = Tools.T_Date.formatDisplayTimeTrade(dateFor.getTime());

                        holder.ac_text_collect_time.setText(prasenttime);
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.ac_text_collect_time.setText("");
                    }

                } else {
                    // A missing release time also clears the text, so a recycled holder does not
                    // keep the previous row's time.
                    holder.ac_text_collect_time.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}


    /**
     * Holds one item row's text views and the colors the layout gave them. It is static, so it
     * keeps no reference to the adapter.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView ac_text_collect_pay;
        private TextView ac_text_collect_time;
        private TextView ac_text_company_name;
        private TextView ac_textview_coll_name;
        /**
         * These are final and captured before any bind, so they always hold the layout's colors,
         * never the grey.
         */
        private final ColorStateList collNameColors;
        private final ColorStateList companyNameColors;
        private final ColorStateList collectPayColors;
        private final ColorStateList collectTimeColors;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ac_textview_coll_name = (TextView) itemView.findViewById(R.id.ac_textview_coll_name);
            ac_text_company_name = (TextView) itemView.findViewById(R.id.ac_text_company_name);
            ac_text_collect_pay = (TextView) itemView.findViewById(R.id.ac_text_collect_pay);
            ac_text_collect_time = (TextView) itemView.findViewById(R.id.ac_text_collect_time);
            // getTextColors returns the full state list, not one color, so restoring it also
            // restores pressed and disabled colors from the layout.
            collNameColors = ac_textview_coll_name.getTextColors();
            companyNameColors = ac_text_company_name.getTextColors();
            collectPayColors = ac_text_collect_pay.getTextColors();
            collectTimeColors = ac_text_collect_time.getTextColors();
        }
    }
}
