/*
 * Turns a list of job beans into RecyclerView rows through the base RecyclerViewNoHeadAdapter,
 * which calls onCreate to build holders and onBind with a position in the data list. View type 1
 * gets a footer row and view type 0 a job row. onBind tells them apart by holder class, passing
 * footers to footViewChange and job rows to onBindItemView. Each job row writes its bean's text
 * fields into the six TextViews cached by ItemViewHolder, with fallbacks for an empty view count,
 * an unparsable time and a missing salary.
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
import com.calmenia.lubieducation.getjob.bean.GetJobsListBean;
import com.calmenia.lubieducation.getjob.ui.Characteer;
import com.calmenia.lubieducation.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.List;

public class JobsAdapter extends RecyclerViewNoHeadAdapter<GetJobsListBean.JobsBean> {
    private Characteer character;

    public JobsAdapter(Context context, List<GetJobsListBean.JobsBean> jobsBeanList) {
        super(context, jobsBeanList);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // 1: 底部加载视图, 0: 内容视图
        if (viewType == 1) {
            View view = this.getInflater().inflate(R.layout.item_recyclerview_foot, parent, false);
            return new RecyclerViewNoHeadAdapter.FootViewHolder(view);
        } else if (viewType == 0) {
            View view = this.getInflater().inflate(R.layout.findjob_sq_item, parent, false);
            return new ItemViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int real_position) {
        if (viewHolder instanceof RecyclerViewNoHeadAdapter.FootViewHolder) {
            RecyclerViewNoHeadAdapter.FootViewHolder footViewHolder = (RecyclerViewNoHeadAdapter.FootViewHolder) viewHolder;
            footViewChange(footViewHolder);
        } else if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            onBindItemView(itemViewHolder, real_position);
        }
    }

    /**
     * 主体内容的更新
     */
    private void onBindItemView(ItemViewHolder holder, int position) {
        GetJobsListBean.JobsBean jobsBean = getDatas().get(position);
        character = new Characteer();
        holder.jobTitle_textview.setText(jobsBean.getJobTitle());
        String browseCnt = jobsBean.getBrowseCnt();
        // TextUtils.isEmpty is true for null as well as for an empty string, so both cases show a
        // count of 0.
        if (!TextUtils.isEmpty(browseCnt)) {
            holder.browseCnt_textview.setText("浏览" + browseCnt + "次");
        } else {
            holder.browseCnt_textview.setText("浏览0次");
        }

        // The pattern needs both the date and the time part; a value with only the date part fails
        // to parse and falls into the catch.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String createTime = jobsBean.getCreateTime();
        long time = 0;
        try {
            time = sdf.parse(createTime).getTime();
            String strTime = Tools.T_Date.formatDisplayTimeTrade(time);
            holder.createTime_textview.setText(strTime);
        } catch (Exception e) {
            e.printStackTrace();
            holder.createTime_textview.setText("");
        }
        // There are three cases: the literal 面议 is shown unchanged, null also shows 面议, and
        // anything else gets /月 appended, so 5000-8000 becomes 5000-8000/月. An empty string takes
        // the last branch and shows only /月.
        if ("面议".equals(jobsBean.getSalaryRange())) {
            holder.salaryRange_textview.setText(jobsBean.getSalaryRange());
        } else if (jobsBean.getSalaryRange() == null) {
            holder.salaryRange_textview.setText("面议");
        } else {
            holder.salaryRange_textview.setText(jobsBean.getSalaryRange() + "/月");
        }
        character = new Characteer();
        String site = character.getFormateAddr(jobsBean.getSite());
        // Suppose the site is 北京市市辖区朝阳区. Dropping 市辖区 gives 北京市朝阳区, which is longer than 3 chars
        // and contains 市, so every 市 becomes a dash and the row shows 北京-朝阳区. Addresses of 3 chars
        // or fewer keep their 市. The value from getFormateAddr must be non-null, since contains is
        // called on it.
        if (site.contains("市辖区")) {
            String addr = site.replace("市辖区", "");
            if (addr.contains("市") && addr.length() > 3) {
                holder.site_textview.setText(addr.replace("市", "-"));
            } else {
                holder.site_textview.setText(addr);
            }
        } else if (site.contains("市") && site.length() > 3) {
            holder.site_textview.setText(site.replace("市", "-"));
        } else {
            holder.site_textview.setText(site);
        }
        holder.companyName_textview.setText(jobsBean.getCompanyName());
    }


    /**
     * 这是采用缓存View的另外一种方法
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView jobTitle_textview;// 标题
        private TextView browseCnt_textview;// 浏览数目
        private TextView createTime_textview;// 创建时间
        private TextView salaryRange_textview;// 工资范围
        private TextView site_textview;// 工作地点
        private TextView companyName_textview;// 公司名字

        /**
         * Looks up the six TextViews once, when a row is inflated, so onBindItemView only has to
         * set text on recycled holders.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);

            jobTitle_textview = (TextView) itemView.findViewById(R.id.findjob_sq_zw);
            createTime_textview = (TextView) itemView.findViewById(R.id.findjob_sq_sj);
            salaryRange_textview = (TextView) itemView.findViewById(R.id.findjob_sq_xz);
            site_textview = (TextView) itemView.findViewById(R.id.findjob_sq_dz);
            companyName_textview = (TextView) itemView.findViewById(R.id.findjob_sq_gs);
            browseCnt_textview = (TextView) itemView.findViewById(R.id.findjob_sq_browseCnt);

        }
    }
}
