/*
 * Shows one row per ForumRecord order, with the tutor name, price and pay time, built from the
 * item_list_forumhistory layout. Rows are recycled through the HoldyView tag. refresh replaces the
 * data with a copy of the given list and then redraws.
 */
package com.welrotor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.welrotor.bean.ForumRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家行家论坛订单
 */
public class ForumHistoryAdapter extends BaseAdapter
{

    private Context context;

    private List<ForumRecord> mlist;

    private int mType = 0;

    public ForumHistoryAdapter(Context context, List<ForumRecord> mlist)
    {
        this.context = context;
        this.mlist = mlist;
    }

    @Override
    public int getCount()
    {
        // A null list means zero rows.
        return null != mlist ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null != mlist ? mlist.get(position) : 0;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HoldyView holdyView = null;
        if (null == convertView)
        {
            holdyView = new HoldyView();
            // Inflated with a null parent, so layout params from the row's root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_forumhistory, null);
            convertView.setTag(holdyView);
        }
        else
        {
            holdyView = (HoldyView) convertView.getTag();
        }

        // The views are looked up on every call, recycled or not.
        holdyView.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        holdyView.tvTutorName = (TextView) convertView.findViewById(R.id.tvTutorName);
        holdyView.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);

        if (null != mlist)
        {
            ForumRecord history = mlist.get(position);
            holdyView.tvTutorName.setText(history.getFullName());
            // The price gets a fullwidth yen sign in front, e.g. a total of 99 shows "￥99".
            holdyView.tvPrice.setText("￥" + history.getTotalPrice());
            holdyView.tvTime.setText(history.getPayDateTime());
        }

        return convertView;
    }

    public void refresh(List<ForumRecord> list)
    {
        // Copies the list so the adapter doesn't follow later edits to the caller's list, and a
        // null argument throws.
        this.mlist = new ArrayList<ForumRecord>(list);
        notifyDataSetChanged();
    }

    public void setType(int type)
    {
        this.mType = type;
    }

    public class HoldyView
    {
        private TextView tvTutorName;

        private TextView tvPrice;

        private TextView tvTime;
    }

}
