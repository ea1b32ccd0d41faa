/*
 * Binds a list of applied-for job entries into a RecyclerView, with a footer row handled by the
 * RecyclerViewNoHeadAdapter base class. onCreate picks the layout from the view type, and onBind
 * dispatches to the footer path or to onBindItemView. onBindItemView fills the title, application
 * time, salary, formatted address and company name from the bean at that data position. Every
 * field is cleared before it is filled, and exceptions thrown while binding are caught and printed
 * rather than propagated.
 */
package com.calmenia.lubieducation.getjob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.adapter.RecyclerViewNoHeadAdapter;
import com.calmenia.lubieducation.getjob.bean.JobVacancyApplyforListBean;
import com.calmenia.lubieducation.getjob.ui.Characteer;
import com.calmenia.lubieducation.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 应聘职位
 */

public class GetjobVacancyApplyforAdapter extends RecyclerViewNoHeadAdapter<JobVacancyApplyforListBean.JobVacancyApplyforBean> {
    private Characteer character;

    public GetjobVacancyApplyforAdapter(Context context, List<JobVacancyApplyforListBean.JobVacancyApplyforBean> jobvacancyapplyforlist) {
        super(context, jobvacancyapplyforlist);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // 1: footer, 0: item
        if (viewType == 1) {
            View foot_item = getInflater().inflate(R.layout.item_recyclerview_foot, parent, false);
            return new FootViewHolder(foot_item);
        } else if (viewType == 0) {
            View item = getInflater().inflate(R.layout.findjob_sq_item, parent, false);
            return new ItemViewHolder(item);
        } else return null;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition) {
        // An exception from footer or item binding is caught and printed, so one malformed bean
        // leaves its row partly filled instead of breaking the whole list.
        try {
            if (holder instanceof FootViewHolder) {
                footViewChange(holder);
            } else if (holder instanceof ItemViewHolder) {
                onBindItemView((ItemViewHolder) holder, RealPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void onBindItemView(ItemViewHolder holder, final int position) {
        // The position is the data index handed on by onBind and is used directly against the base
        // class's list.
        final JobVacancyApplyforListBean.JobVacancyApplyforBean data = getDatas().get(position);
        //职位名称
        character = new Characteer();
        // Holders are recycled, so all five texts are reset first; otherwise a field that is empty
        // in this bean would keep the previous row's value.
        holder.jobTitle_textview.setText("");
        holder.createTime_textview.setText("");
        holder.salaryRange_textview.setText("");
        holder.site_textview.setText("");
        holder.companyName_textview.setText("");
        if (!TextUtils.isEmpty(data.getJobTitle())) {
            holder.jobTitle_textview.setText(data.getJobTitle());
        }
        //申请时间
        try {
            // operateTime must match yyyy-MM-dd HH:mm:ss exactly. A null or differently shaped
            // value throws, is caught below, and the time text is left empty.
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The parsed time is passed to Tools.T_Date.formatDisplayTimeTrade as epoch
            // milliseconds, and its result is shown as is.
            String timer = Tools.T_Date.formatDisplayTimeTrade(sd.parse(data.getOperateTime()).getTime());
            holder.createTime_textview.setText(timer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //薪资
        if (!TextUtils.isEmpty(data.getSalaryRange())) {
            // The literal "面议" is shown unchanged, and any other non-empty range gets "/月"
            // appended, e.g. "5000-8000" becomes "5000-8000/月".
            if ("面议".equals(data.getSalaryRange())) {
                holder.salaryRange_textview.setText(data.getSalaryRange());
            } else if (data.getSalaryRange() == null) {
                holder.salaryRange_textview.setText("面议");
            } else {
                holder.salaryRange_textview.setText(data.getSalaryRange() + "/月");
            }
        }
        //地址
        if (!TextUtils.isEmpty(data.getSite())) {
            try {
                // The site is first normalised by Characteer.getFormateAddr; anything it throws is
                // caught below, and the address text then stays empty.
                String dz = Characteer.getFormateAddr(data.getSite());
                // "市辖区" is removed first. Then every "市" becomes "-" when the remaining string is
                // longer than three characters, e.g. "AB市CD区" becomes "AB-CD区", while a
                // three-character "AB市" is kept as is.
                if (dz.contains("市辖区")) {
                    String str = dz.replace("市辖区", "");
                    if (str.contains("市") && str.length() > 3) {
                        String newdz = str.replace("市", "-");
                        holder.site_textview.setText(newdz);
                    } else {
                        holder.site_textview.setText(str);
                    }
                } else {
                    // Applies the same city-to-dash rule when there was nothing to remove.
                    if (dz.contains("市") && dz.length() > 3) {
                        String newdz1 = dz.replace("市", "-");
                        holder.site_textview.setText(newdz1);
                    } else {
                        holder.site_textview.setText(dz);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //公司名称
        if (!TextUtils.isEmpty(data.getCompanyName())) {
            holder.companyName_textview.setText(data.getCompanyName());
        }

    }
    /**
     * Holds the five text views of findjob_sq_item, which are looked up once when the holder is
     * created.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView jobTitle_textview; //发布的职位
        private TextView createTime_textview;//时间
        private TextView salaryRange_textview;//薪资
        private TextView site_textview;//地址
        private TextView companyName_textview;//公司名字

        public ItemViewHolder(View view) {
            super(view);
            jobTitle_textview = (TextView) view.findViewById(R.id.findjob_sq_zw);
            createTime_textview = (TextView) view.findViewById(R.id.findjob_sq_sj);
            salaryRange_textview = (TextView) view.findViewById(R.id.findjob_sq_xz);
            site_textview = (TextView) view.findViewById(R.id.findjob_sq_dz);
            companyName_textview = (TextView) view.findViewById(R.id.findjob_sq_gs);
        }
    }
}
