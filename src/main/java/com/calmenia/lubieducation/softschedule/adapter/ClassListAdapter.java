/*
 * Lists class groups with their names and member counts. On every getView call, before the row is
 * built, it writes "2" or "3" into the application's strHarvest field. The value depends on
 * whether the hosting ClassListActivity's mEvent reports create-author. The context must therefore
 * be a ClassListActivity, or the cast fails.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.new_soft_schedule.bean.ClassGroup;
import com.calmenia.lubieducation.softschedule.ui.ClassListActivity;

import java.util.List;

/**
 * @entity 说明: 班级人员列表adp
 */
public class ClassListAdapter extends BaseAdapter {
    /**
     * Kept by reference. getCount tolerates null, but getItem and getView index it directly.
     */
    private List<ClassGroup> mList;

    private Context context;

    /**
     * Takes the context first and the list second, in the opposite order to most adapters here.
     */
    public ClassListAdapter(Context context, List<ClassGroup> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassGroup bean = mList.get(position);
        // Runs on every bind, so strHarvest reflects mEvent at the latest getView, not at
        // construction. A context that is not a ClassListActivity throws ClassCastException here.
        if (!((ClassListActivity) context).mEvent.isCreateAuthor()) {
            ThinkCooApp.getInstance().strHarvest = "2";
        } else {
            ThinkCooApp.getInstance().strHarvest = "3";
        }
        // Always null. getActieView assigns its own holder, so the parameter acts only as a local
        // variable.
        ViewHolder viewHolder1 = null;
        return getActieView(viewHolder1, convertView, bean) ;
    }

    private View getActieView(ViewHolder holder, View convertView, ClassGroup bean) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ac_active_list_item, null);
            holder.ac_class_textView = (TextView) convertView.findViewById(R.id.ac_class_textView);
            holder.ac_class_number = (TextView) convertView.findViewById(R.id.ac_class_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (bean != null) {
            holder.ac_class_textView.setText(bean.getGroupName());
            // The count is concatenated with the 人 suffix; for example, a count of 12 shows as
            // "12人".
            holder.ac_class_number.setText(bean.getGroupCnt() + "人");
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView ac_class_textView;
        TextView ac_class_number;
    }
}
