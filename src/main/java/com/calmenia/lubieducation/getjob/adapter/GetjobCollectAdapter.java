/*
 * Lists the user's collected jobs in a RecyclerView that has a footer but no header. onCreate maps
 * view type 1 to the footer and 0 to a job row. onBind dispatches on the holder's class. Item
 * positions are used directly as data indices, because nothing precedes the items. Each row shows
 * the job title, company name, salary and a reformatted address taken from the base class's data
 * list.
 */
package com.calmenia.lubieducation.getjob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.adapter.RecyclerViewNoHeadAdapter;
import com.calmenia.lubieducation.getjob.bean.CollectJobsListBean;
import com.calmenia.lubieducation.getjob.ui.Characteer;

import java.util.List;

/**
 * 我收藏的Adapter
 */
public class GetjobCollectAdapter extends RecyclerViewNoHeadAdapter<CollectJobsListBean.CollectJobsBean> {

    public GetjobCollectAdapter(Context context, List<CollectJobsListBean.CollectJobsBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        //返回Foot布局
        if(viewType == 1){
            View view = getInflater().inflate(R.layout.item_recyclerview_foot, parent, false);
            return new RecyclerViewNoHeadAdapter.FootViewHolder(view);
        }
        //返回Item布局
        else if(viewType == 0){
            View view = getInflater().inflate(R.layout.findjob_job_item, parent, false);
            return new ItemViewHolder(view);
        }
        // Any view type other than 0 or 1 yields no holder.
        return null;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a null site reaching the address step, is only
        // printed. The row keeps whatever its views already showed.
        try {
            if (holder instanceof RecyclerViewNoHeadAdapter.FootViewHolder) {
                footViewChange(holder);
            } else if (holder instanceof ItemViewHolder) {
                    onBindItemView((ItemViewHolder) holder,position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    private void onBindItemView(ItemViewHolder itemHolder, int position) {
        // There is no header here, so position maps to the same data index, unlike
        // GetJobCompanyAdapter.
        CollectJobsListBean.CollectJobsBean jobsBean=getDatas().get(position);
        // getFormateAddr is called statically below, so the result does not depend on this
        // instance.
        Characteer characteer = new Characteer();
        itemHolder.jobName.setText(jobsBean.getJobTitle());
        itemHolder.jobCompanyName.setText(jobsBean.getCompanyName());
        // The order of checks matters. "" stays empty, null becomes "面议", and "面议" is shown as is.
        // Any other value gets "/月" appended, so "3000" becomes "3000/月".
        if("".equals(jobsBean.getSalaryRange())){
            itemHolder.jobCompensation.setText(jobsBean.getSalaryRange());
        }else if (jobsBean.getSalaryRange()==null){
            itemHolder.jobCompensation.setText("面议");
        }else if("面议".equals(jobsBean.getSalaryRange())){
            itemHolder.jobCompensation.setText(jobsBean.getSalaryRange());
        }else {
            itemHolder.jobCompensation.setText((jobsBean.getSalaryRange()+"/月"));
        }
        String siteAddress = Characteer.getFormateAddr(jobsBean.getSite());
            // This follows the same rule as GetJobCompanyAdapter. "市辖区" is removed first, then
            // every "市" becomes "-" when the result is longer than 3 characters. For example,
            // "A市市辖区B区" gives "A-B区".
            if(siteAddress.contains("市辖区")){
                String adsss=(siteAddress.replace("市辖区","" ));
                if(adsss.contains("市")&&adsss.length()>3){
                    itemHolder.jobAddress.setText(adsss.replace("市","-"));
                }else {
                    itemHolder.jobAddress.setText(adsss);
                }
            }else {
                if((siteAddress.contains("市"))&&siteAddress.length()>3){
                    itemHolder.jobAddress.setText(siteAddress.replace("市","-" ));
                }else {
                    itemHolder.jobAddress.setText(siteAddress);
                }
            }
    }

    /**
     * ItemView的ViewHolder
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.findjob_job_name)
        TextView jobName;
        @Bind(R.id.findjob_job_address)
        TextView jobAddress;
        @Bind(R.id.findjob_job_compensation)
        TextView jobCompensation;
        /**
         * This field is bound to the findjob_job_time view, so the company name is shown where the
         * layout places the time.
         */
        @Bind(R.id.findjob_job_time)
        TextView jobCompanyName;
        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(ItemViewHolder.this, view);
        }
    }
}
