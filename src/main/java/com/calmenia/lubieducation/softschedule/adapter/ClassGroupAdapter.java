/*
 * Shows one text row per saved team or group, taking the text from getClassString. Rows are reused
 * through a HoldyView tag, and rows have no click handling.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.softschedule.bean.SaveTeamOrGroup;

import java.util.List;

public class ClassGroupAdapter extends BaseAdapter {

    /**
     * Kept by reference. A null list gives a count of 0, while getItem and getView index it
     * directly.
     */
    private List<SaveTeamOrGroup> mList;

    private Context context;

    public ClassGroupAdapter(List<SaveTeamOrGroup> mList, Context context) {
        super();
        this.mList = mList;
        this.context = context;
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
        HoldyView holder;
        if (convertView == null) {
            holder = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.ac_school_history, null);
            holder.ac_school_history = (TextView) convertView.findViewById(R.id.ac_school_history);
            convertView.setTag(holder);
        } else {
            holder = (HoldyView) convertView.getTag();
        }
        SaveTeamOrGroup saveBean = mList.get(position);
        if (saveBean != null) {
            // toString accepts whatever object getClassString returns, but that value must be
            // non-null, or the call throws NullPointerException.
            String classString = saveBean.getClassString().toString();
            holder.ac_school_history.setText(classString);
        }
        return convertView;
    }

    /**
     * Caches the single TextView of a row in its tag.
     */
    public static class HoldyView {
        private TextView ac_school_history;
    }
}
