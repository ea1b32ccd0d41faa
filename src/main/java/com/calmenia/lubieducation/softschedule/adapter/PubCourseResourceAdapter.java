/*
 * Adapts a list of public-resource categories to single-line rows. Each row shows the category
 * name and a left icon looked up by category code.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.softschedule.bean.PubResourceListBean;

import java.util.List;

/** Public-resource categories, one name per row, with the category's icon when the app has one. */
public class PubCourseResourceAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<PubResourceListBean> mList;

    public PubCourseResourceAdapter(Context context, List<PubResourceListBean> list) {
        mContext = context;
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
            // Uses the platform one-line layout. Recycled rows are reused, and text and icon are
            // set again on every call so no old values remain.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        PubResourceListBean bean = mList.get(position);
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(bean.getCategoryName());
        // The drawable name is "pubsourse_" plus the code; for code "3" it is pubsourse_3.
        // getIdentifier gives 0 when there is none, and 0 in the next call means no left drawable.
        int icon = mContext.getResources().getIdentifier("pubsourse_" + bean.getCategoryCode(), "drawable", mContext.getPackageName());
        text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        return convertView;
    }
}
