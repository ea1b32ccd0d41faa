/*
 * Shows public resources as rows with a file name and a check box, and records which rows the user
 * ticks. Ticks are stored in mSelectMap keyed by list position, with only true values ever put. A
 * tap removes an entry or adds one, with no limit on how many. getView restores each box from the
 * map, and callers read the ticked positions through getmSelectMap.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.softschedule.bean.PubResourceListBeanNew;

import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class PubResourceDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Used as given; getCount calls size() on it directly, so it must not be null.
     */
    private List<PubResourceListBeanNew.ListBean> list;

    //采用HashMap来保存选中的数据
    public HashMap<Integer, Boolean> mSelectMap = null;

    public PubResourceDetailAdapter(Context mContext, List<PubResourceListBeanNew.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
        mSelectMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // Views are found once per inflated row and kept in the tag; the check box is made
            // visible only here and is not touched again on rebind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pubcourse_source, null);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.ac_check_statu);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.checkbox_container);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.courseName = (TextView) convertView.findViewById(R.id.ac_coursename);
            viewHolder.arrow = (ImageView) convertView.findViewById(R.id.ac_course_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PubResourceListBeanNew.ListBean resourceBrowserBean = list.get(position);

        //如果不存在指定的key,那就返回default value
        boolean isCanSelect = mSelectMap.containsKey(position) ? mSelectMap.get(position) : false;
        // Restored from the map on each bind so a recycled row does not keep another row's tick.
        viewHolder.checkBox.setChecked(isCanSelect);
        viewHolder.courseName.setText(resourceBrowserBean.getFileName());
        // Replaced on each bind to capture this row's position. The CheckBox has already toggled
        // by the time onClick runs, so adding an entry needs no setChecked call.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mSelectMap.containsKey(position) && mSelectMap.get(position)) {
                    mSelectMap.remove(position);
                    viewHolder.checkBox.setChecked(false);
                } else {
                    mSelectMap.put(position, true);
                }
            }
        });
        return convertView;
    }

    /**
     * Returns the live map; a key present means that position is ticked.
     */
    public HashMap<Integer, Boolean> getmSelectMap() {
        return mSelectMap;
    }

    public static class ViewHolder {
        private CheckBox checkBox;
        private TextView courseName;
        private ImageView arrow;
        private RelativeLayout container;
    }
}
