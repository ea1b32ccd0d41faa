/*
 * Binds training-course beans to a RecyclerView through the project's no-header base adapter,
 * which supplies the data list, the inflater, the context and a footer holder. onCreate picks the
 * layout by view type, and onBind sends footer holders to footViewChange and course holders to
 * onBindItemView. The type given to the constructor decides whether each course row also shows its
 * browse count.
 */
package com.calmenia.lubieducation.train.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.adapter.RecyclerViewNoHeadAdapter;
import com.calmenia.lubieducation.train.bean.TrainCourseBean;

import java.util.ArrayList;

public class TrainCourseAdapter extends RecyclerViewNoHeadAdapter<TrainCourseBean> {
    /**
     * With type 0, rows show a browse count; with any other type the browse-count view is left as
     * the layout or an earlier bind left it.
     */
    private int type = 0;

    public TrainCourseAdapter(Context context, ArrayList<TrainCourseBean> datas, int type) {
        super(context, datas);
        this.type = type;
    }


    /**
     * Looks up the row's six views once per inflated row, so binding only sets text and
     * visibility.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        private View line;
        private TextView kc_appointment_content;
        private TextView dd_appointment_content;
        private TextView lx_appointment_content;
        private TextView price_appointment_content;
        private TextView train_browseCnt;

        public ItemViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            kc_appointment_content = (TextView) itemView.findViewById(R.id.tv_train_course);
            dd_appointment_content = (TextView) itemView.findViewById(R.id.tv_train_school);
            lx_appointment_content = (TextView) itemView.findViewById(R.id.tv_train_courseType);
            price_appointment_content = (TextView) itemView.findViewById(R.id.tv_train_coursePrice);
            train_browseCnt = (TextView) itemView.findViewById(R.id.tv_train_browseCnt);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Only view types 1 (footer) and 0 (course row) produce a holder; any other type leaves
        // this null.
        RecyclerView.ViewHolder holder = null;

        // 1: 底部视图, 0: 普通条目
        if (viewType == 1) {
            // Inflating with the parent but not attaching applies the parent's layout params and
            // leaves attaching to the RecyclerView.
            View footView = getInflater().inflate(R.layout.item_recyclerview_foot, parent, false);
            holder = new FootViewHolder(footView);
        } else if (viewType == 0) {
            View itemView = getInflater().inflate(R.layout.item_list_train_course, parent, false);
            holder = new ItemViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, so that row keeps whatever views
        // it had and the list keeps running.
        try {
            if (holder instanceof FootViewHolder) {
                footViewChange(holder);
            } else if (holder instanceof ItemViewHolder) {
                onBindItemView((ItemViewHolder) holder, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBindItemView(ItemViewHolder holder, int position) {
        // The position indexes getDatas() directly, with no offset for a header row.
        TrainCourseBean bean = getDatas().get(position);
        int visibility = position == 0 ? View.VISIBLE : View.INVISIBLE;
        holder.line.setVisibility(visibility);
        // 课程名称
        holder.kc_appointment_content.setText(bean.getCourseName());
        // 机构名称
        holder.dd_appointment_content.setText(bean.getCompanyName());
        // 课程 类型
        holder.lx_appointment_content.setText(bean.getClassType());
        if (type == 0) {
            //课程浏览次数
            String browseCnt = bean.getBrowseCnt();
            // For example, "12" gives "浏览12次", while null or an empty string gives "浏览0次".
            if (!TextUtils.isEmpty(browseCnt)) {
                holder.train_browseCnt.setText("浏览" + browseCnt + "次");
            } else {
                holder.train_browseCnt.setText("浏览0次");
            }
        }

        // 课程费用
        String isOverdue = bean.getIsOverdue();
        // "0" shows the price in red, e.g. "￥120元"; "1" shows the ended text in grey; other values
        // clear the text.
        if ("0".equals(isOverdue)) {
            // For example, a price of 120 gives "￥120元", drawn in red; "1" shows the ended text in
            // grey, and any other value clears the text.
            String price_content = "￥" + bean.getCoursePrice() + "元";
            holder.price_appointment_content
                    .setText(price_content);
            int redCole = mContext.getResources().getColor(R.color.red);
            holder.price_appointment_content.setTextColor(redCole);
            /* 1已结束 0未结束 */
        } else if ("1".equals(isOverdue)) {
            holder.price_appointment_content.setText("课程已结束");
            int huiCole = mContext.getResources().getColor(R.color.font6);
            holder.price_appointment_content.setTextColor(huiCole);

        } else {
            holder.price_appointment_content.setText("");
        }
    }


}
