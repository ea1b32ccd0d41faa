/*
 * Lists course search results with course name, unit, teacher and an apply button, plus a footer
 * row that the base adapter updates through footViewChange. Pressing apply forwards the position
 * and course to an app-wide item callback. The adapter fetches that callback from ThinkCooApp on
 * first use and then keeps it.
 */
package com.calmenia.lubieducation.new_soft_schedule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.adapter.RecyclerViewNoHeadAdapter;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.new_soft_schedule.bean.CourseEvent;

import java.util.ArrayList;

/**
 * 搜索适配
 */
public class SearchCourseAdapter extends RecyclerViewNoHeadAdapter<CourseEvent> {

    public SearchCourseAdapter(Context context, ArrayList<CourseEvent> mDatas) {
        super(context, mDatas);
    }
    private AdapterViewItemCallBack callBack;

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // View type 1 is the footer and 0 a course row; any other type gets no holder.
        if (viewType == 1) {
            View view = getInflater().inflate(R.layout.item_recyclerview_foot, parent, false);
            return new FootViewHolder(view);
        } else if (viewType == 0) {
            View view = getInflater().inflate(R.layout.item_list_search_course, parent, false);
            return new ItemViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof FootViewHolder) {
                footViewChange(holder);
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder ivh = (ItemViewHolder) holder;
                final CourseEvent data = getDatas().get(position);
                ivh.courseName.setText(data.getEventName());
                ivh.unitName.setText(data.getEventUnit());
                ivh.teacherName.setText(data.getRealName());
                // Only an exact "0" shows the join label; null or any other value shows the
                // already-applied label.
                if ("0".equals(data.getIsApply())) {
                    ivh.apply.setText("申请加入");
                } else {
                    ivh.apply.setText("已申请");
                }
                // The course is stored as the row's tag so other handlers on the item view can
                // read it.
                ivh.itemView.setTag(data);
                ivh.apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback is looked up at click time rather than in the constructor,
                        // and cached in the adapter for later clicks.
                        if(callBack == null){
                            callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
                        }
                        // The position passed is the one captured when this row was bound, sent
                        // along with the course object the row showed.
                        callBack.itemOperation(1, null, position, data);
                    }
                });
            }
        } catch (Exception e) {
            // Any binding exception is printed, and the row is left partly filled.
            e.printStackTrace();
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView courseName;
        private TextView unitName;
        private TextView teacherName;
        private Button apply;

        public ItemViewHolder(View itemView) {
            super(itemView);
            courseName = (TextView) itemView.findViewById(R.id.ac_searchevent_name);
            unitName = (TextView) itemView.findViewById(R.id.ac_searchunit_name);
            teacherName = (TextView) itemView.findViewById(R.id.ac_searchteacher_name);
            apply = (Button) itemView.findViewById(R.id.ac_searchapply);
        }
    }

}
