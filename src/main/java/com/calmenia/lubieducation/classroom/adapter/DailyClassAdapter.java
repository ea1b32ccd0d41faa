/*
 * Feeds a list view with course rows built from ClassRoomlBean items. getCount and getItem read
 * the shared mlist, and getView inflates item_list_class, fills a row holder, and writes the
 * thumbnail, course name, tutor, learner count and module text. refresh replaces mlist with a copy
 * of the given list and asks the view to redraw.
 */
package com.calmenia.lubieducation.classroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.common.net.NetConfig;

import java.util.ArrayList;
import java.util.List;

public class DailyClassAdapter extends BaseAdapter {
    /**
     * Rows come from this list. It may be null, in which case getCount reports zero and getView
     * writes nothing.
     */
    private List<ClassRoomlBean> mlist;
    private Context context;
    private boolean isFlag=false;

    public DailyClassAdapter(Context context, List<ClassRoomlBean> mlist) {
        this.context = context;
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns the Integer 0 rather than a bean, so callers that cast the
        // result to ClassRoomlBean rely on a non-null list.
        return mlist != null ? mlist.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldyView holder = null;
        // A recycled row already carries its holder in its tag, so only a fresh inflation creates
        // and attaches one.
        if (convertView == null) {
            holder = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_class, null);
            convertView.setTag(holder);
        } else {
            holder = (HoldyView) convertView.getTag();
        }
        // Child views are looked up again on every call, so the holder always points at the
        // children of the row being returned.
        holder.ac_image_teacher = (ImageView) convertView.findViewById(R.id.ac_image_teacher);
        holder.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
        holder.tv_classType = (TextView) convertView.findViewById(R.id.tv_classType);
        holder.tvTurtorName = (TextView) convertView.findViewById(R.id.tvTurtorName);
        holder.tvStuNum = (TextView) convertView.findViewById(R.id.tvStuNum);
        holder.tv_classType.setVisibility(View.VISIBLE);
        if (mlist != null) {
            ClassRoomlBean team = mlist.get(position);
            NetConfig.getInstance().displayRoundImage(team.getThumbnailPath(),
                    holder.ac_image_teacher);
            holder.tv_className.setText(team.getCourseName());
            holder.tvTurtorName.setText(team.getTutorName());
            // An empty or null watch count shows as 0 learners; otherwise the count string is used
            // as given, e.g. "12" becomes "12人学习".
            if(TextUtils.isEmpty(team.getWatchNumber())){
                holder.tv_classType.setText("0人学习");
            }else {
                holder.tv_classType.setText( team.getWatchNumber() + "人学习");
            }
            holder.tvStuNum.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvStuNum.setTextSize(14);
            holder.tvStuNum.setText(team.getModule());


        }
        return convertView;
    }

    public class HoldyView {
        private TextView tv_className;
        private ImageView ac_image_teacher;
        private ImageView image_play;
        private TextView tv_classType;
        private TextView tvTurtorName;
        private TextView tvStuNum;
    }

    public void refresh(List<ClassRoomlBean> list) {
        // Because the list is copied, later edits to the caller's list stay hidden until the next
        // refresh, and a null argument throws here before notifyDataSetChanged is reached.
        mlist = new ArrayList<ClassRoomlBean>(list);
        notifyDataSetChanged();
    }
    public void setType(boolean flag) {
        this.isFlag=flag;
    }

}
