/*
 * Adapts sub-categories to two-line platform rows. The first line is the sub-category name; the
 * second is the parent name given to the constructor, the same on every row.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.softschedule.bean.PubResourceSchoolBean;

import java.util.List;

/** Sub-categories of a public-resource category; each row names its parent category below. */
public class PubResourceSecondAdapter extends BaseAdapter {

    private final Context mContext;
    private final String mParentName;
    private final List<PubResourceSchoolBean> mList;

    public PubResourceSecondAdapter(Context context, String parentName, List<PubResourceSchoolBean> list) {
        mContext = context;
        mParentName = parentName;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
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
        if (convertView == null) {
            // simple_list_item_2 provides text1 and text2. Both are set on every call, so a
            // recycled row shows current values.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position).getCategoryName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(mParentName);
        return convertView;
    }
}
