/*
 * Shows LiveClassBean entries in a list, one row per class with a rounded thumbnail and four text
 * fields. getView reuses a recycled row and its tagged holder, then copies the class title,
 * subheading, time and status into the row. refresh replaces the list with a copy and redraws.
 */
package com.calmenia.lubieducation.classroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.classroom.bean.LiveClassBean;
import com.calmenia.lubieducation.common.net.NetConfig;

import java.util.ArrayList;
import java.util.List;

public class MyClassRoomAdapter extends BaseAdapter {
    private List<LiveClassBean> mlist;
    private Context context;

    public MyClassRoomAdapter(Context context, List<LiveClassBean> mlist) {
        this.context = context;
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An absent list yields the Integer 0 instead of a bean, so callers casting the result
        // rely on a non-null list.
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
        if (convertView == null) {
            holder = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_classroom, null);
            convertView.setTag(holder);
        } else {
            holder = (HoldyView) convertView.getTag();
        }
        // Children are looked up again on each call, so the holder always matches the row being
        // returned.
        holder.ac_image_teacher = (ImageView) convertView.findViewById(R.id.ac_image_teacher);
        holder.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
        holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
        holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
        if (mlist != null) {
            LiveClassBean team = mlist.get(position);
            NetConfig.getInstance().displayRoundImage(team.getThumbnailPath(),
                    holder.ac_image_teacher);
            holder.tv_className.setText(team.getClassTitle());
            // tvTime receives the subheading and tvAddress receives the time value; the layout ids
            // decide where each one appears on screen.
            holder.tvTime.setText(team.getClassSubheading());
            holder.tvAddress.setText(team.getTime());
            // The status is shown as the raw string from the bean, with no mapping applied.
            holder.tvStatus.setText(team.getStatus());
        }
        return convertView;
    }

    public class HoldyView {
        public TextView tv_className;
        public TextView tvTime;
        public TextView tvAddress;
        public TextView tvStatus;
        private ImageView ac_image_teacher;
    }

    public void refresh(List<LiveClassBean> list) {
        // Later edits to the passed list are not seen until refresh runs again, and a null
        // argument throws here.
        mlist = new ArrayList<LiveClassBean>(list);
        notifyDataSetChanged();
    }

    
}
