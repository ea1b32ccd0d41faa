/*
 * Drives a RecyclerView that shows one company header, a list of that company's job vacancies, and
 * a footer. onCreate maps view type 2 to the header, 1 to the footer and 0 to a job row. onBind
 * then dispatches on the holder's class. The header is filled from the GetjobFunctionBean passed
 * to the constructor. Each job row reads the base class's data list at its position minus one,
 * because the header takes position 0. Addresses in both the header and the rows go through
 * Characteer.getFormateAddr before display.
 */
package com.calmenia.lubieducation.getjob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.adapter.RecyclerViewAdapter;
import com.calmenia.lubieducation.base.adapter.RecyclerViewNoHeadAdapter;
import com.calmenia.lubieducation.getjob.bean.GetJobVacancyListBean;
import com.calmenia.lubieducation.getjob.bean.GetjobFunctionBean;
import com.calmenia.lubieducation.getjob.ui.Characteer;
import com.calmenia.lubieducation.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Job企业信息 Adapter
 */
public class GetJobCompanyAdapter extends RecyclerViewAdapter<GetJobVacancyListBean.GetJobVacancyBean> {
    /**
     * May be null. In that case onBind leaves the header exactly as it was inflated.
     */
    private GetjobFunctionBean functionBean;
    /**
     * Created lazily on the first address bind. getFormateAddr is called through the class, so the
     * instance plays no part in the result.
     */
    private Characteer mCharacter;//转换地址工具类

    public GetJobCompanyAdapter(Context context, GetjobFunctionBean functionBean, List<GetJobVacancyListBean.GetJobVacancyBean> list) {
        super(context, list);
        this.functionBean = functionBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        //返回Head布局
        if (viewType == 2) {
            View view = getInflater().inflate(R.layout.findjob_companyinfo, parent, false);
            return new HeadViewHolder(view);
        } //返回Foot布局
        else if (viewType == 1) {
            View view = getInflater().inflate(R.layout.item_recyclerview_foot, parent, false);
            return new RecyclerViewNoHeadAdapter.FootViewHolder(view);
        }
        //返回Item布局
        else if (viewType == 0) {
            View view = getInflater().inflate(R.layout.findjob_job_item, parent, false);
            return new ItemViewHolder(view);
        }
        // Any view type other than 0, 1 or 2 yields no holder.
        return null;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            if (functionBean == null) {
                return;
            }
            onBindHeadView(holder);
        } else if (holder instanceof RecyclerViewNoHeadAdapter.FootViewHolder) {
            // footViewChange comes from the base adapter and decides the footer's state there.
            footViewChange(holder);
        } else if (holder instanceof ItemViewHolder) {
            // Adapter position 1 reads data index 0, position 2 reads index 1, and so on.
            onBindItemView(holder, position - 1);
        }
    }

    /**
     * 加载HeadView布局数据
     */
    private void onBindHeadView(RecyclerView.ViewHolder holder) {
        HeadViewHolder headHolder = (HeadViewHolder) holder;
        //公司名字
        headHolder.companyName.setText(functionBean.getCompanyName());
        //所属行业
        headHolder.industryName.setText(functionBean.getIndustry());
        //公司类型
        headHolder.companyType.setText(functionBean.getCompanyType());
        //是否有电话
        if(TextUtils.isEmpty(functionBean.getPhone())){
            // Empty values are written as "" instead of being skipped, so a recycled header never
            // keeps an earlier company's phone. The same pattern applies to size and website
            // below.
            headHolder.findjob_company_phnum.setText("");
        }else {
            headHolder.findjob_company_phnum.setText(functionBean.getPhone());
        }
        //公司规模
        if(TextUtils.isEmpty(functionBean.getCompanySize())){
            headHolder.companySize.setText("");
        }else {
            headHolder.companySize.setText(functionBean.getCompanySize());
        }
        //公司地址转换
        try {
            if (mCharacter == null) {
                mCharacter = new Characteer();
            }
            // All spaces are stripped from the formatted address. If the call throws, the
            // exception is only printed and formateAddr keeps its previous text.
            headHolder.formateAddr.setText(Characteer.getFormateAddr(functionBean.getCompanyStreets()).replace(" ", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //公司网址
        if(TextUtils.isEmpty(functionBean.getWebsite())){
            headHolder.website.setText("");
        }else {
            headHolder.website.setText(functionBean.getWebsite());
        }
        //公司简介
        headHolder.companyIntroduction.setText(functionBean.getCompanyProfile());
    }

    /**
     * 加载ItemView布局数据
     */
    private void onBindItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        GetJobVacancyListBean.GetJobVacancyBean bean = getDatas().get(position);
        //工作标题
        itemHolder.jobName.setText(bean.getJobTitle());
        //时间戳转换
        try {
            // createTime must match yyyy-MM-dd HH:mm:ss. The parsed epoch millis go to
            // formatDisplayTimeTrade. If createTime is null or does not parse, jobTime is
            // cleared.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long timestamp = format.parse(bean.getCreateTime()).getTime();
            // SimpleDateFormat reads createTime in the device's default time zone before producing
            // these epoch milliseconds.
            String timedistance = Tools.T_Date.formatDisplayTimeTrade(timestamp);
            itemHolder.jobTime.setText(timedistance);
        } catch (Exception e) {
            itemHolder.jobTime.setText("");
            e.printStackTrace();
        }
        //工作薪资
        if ("面议".equals(bean.getSalaryRange())) {
            itemHolder.jobCompensation.setText(bean.getSalaryRange());
        } else if (bean.getSalaryRange() == null) {
            itemHolder.jobCompensation.setText("面议");
        } else {
            itemHolder.jobCompensation.setText((bean.getSalaryRange()+"/月"));
        }
        //地址转换
        try {
            if (mCharacter == null) {
                mCharacter = new Characteer();
            }
            String siteAddress = Characteer.getFormateAddr(bean.getSite());
            // The length check runs after "市辖区" is removed, and replace swaps every "市". For
            // example, "A市市辖区B区" becomes "A市B区", which has 4 characters, so it becomes "A-B区".
            // "A市" has only 2 characters and is shown unchanged.
            if (siteAddress.contains("市辖区")) {
                siteAddress = siteAddress.replace("市辖区", "");
                if (siteAddress.contains("市") && siteAddress.length() > 3) {
                    itemHolder.jobAddress.setText(siteAddress.replace("市", "-"));
                } else {
                    itemHolder.jobAddress.setText(siteAddress);
                }
            } else if (siteAddress.contains("市") && siteAddress.length() > 3) {
                itemHolder.jobAddress.setText(siteAddress.replace("市", "-"));
            } else {
                itemHolder.jobAddress.setText(siteAddress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HeadView的ViewHolder
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        /**
         * The fields are package-private so the ButterKnife binder in this package can assign
         * them. That binder fills them during the constructor's bind call.
         */
        @Bind(R.id.findjob_company_name)
        TextView companyName;
        @Bind(R.id.findjob_industry_name)
        TextView industryName;
        @Bind(R.id.findjob_company_type)
        TextView companyType;
        @Bind(R.id.findjob_company_size)
        TextView companySize;
        @Bind(R.id.findjob_company_formateaddr)
        TextView formateAddr;
        @Bind(R.id.findjob_company_website)
        TextView website;
        @Bind(R.id.findjob_company_introduction)
        TextView companyIntroduction;
        @Bind(R.id.findjob_company_phone)
        TextView findjob_company_phone;
        @Bind(R.id.findjob_company_phnum)
        TextView findjob_company_phnum;

        public HeadViewHolder(View view) {
            super(view);
            // All nine fields are set here, before the holder is returned from onCreate.
            ButterKnife.bind(HeadViewHolder.this, view);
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
        @Bind(R.id.findjob_job_time)
        TextView jobTime;

        /**
         * jobTime is the view that onBindItemView writes the relative posting time into.
         */
        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(ItemViewHolder.this, view);
        }
    }
}
