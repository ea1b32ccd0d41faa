/*
 * Lists class names, each row with a delete button. getView binds the name and sets a click
 * listener that captures the row position. A click forwards that position to the app-wide item
 * callback with operation 1, so the receiver decides what to do with the list.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.softschedule.bean.ScoreClassBean;

import java.util.List;

/**
 * @entity 说明: 班级分组
 */
public class ClassGroupListAdapter extends BaseAdapter {

    /**
     * Kept by reference. getCount tolerates null, but getItem and getView index it directly.
     */
    private List<ScoreClassBean> mList;

    private Context context;

    public ClassGroupListAdapter(List<ScoreClassBean> mList, Context context) {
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

    /**
     * position is final so the anonymous listener can capture it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldyView holder;
        if (convertView == null) {
            holder = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classgroup, null);
            holder.item_classgroup_text = (TextView) convertView.findViewById(R.id.item_classgroup_text);
            holder.item_classgroup_dele = (Button) convertView.findViewById(R.id.item_classgroup_dele);
            convertView.setTag(holder);
        } else {
            holder = (HoldyView) convertView.getTag();
        }
        ScoreClassBean beang = mList.get(position);
        if (beang != null) {
            holder.item_classgroup_text.setText(beang.getClassName());
            // A new listener replaces the old one on every bind, so a recycled button always
            // reports the position of the row now shown.
            holder.item_classgroup_dele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdapterViewItemCallBack adapterViewItemcallBack = ThinkCooApp.getInstance()
                            .getAdapterViewItemcallBack();
                    if (adapterViewItemcallBack != null) {
                        // The item is identified only by position, and the bean argument is null.
                        // The receiver has to look the position up in the same list it gave this
                        // adapter.
                        adapterViewItemcallBack.itemOperation(1, null, position, null);
                    }
                }
            });
        }
        return convertView;
    }

    public static class HoldyView {
        private TextView item_classgroup_text;
        private Button item_classgroup_dele;
    }
}
