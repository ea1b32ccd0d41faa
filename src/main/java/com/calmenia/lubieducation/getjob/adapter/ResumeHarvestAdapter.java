/*
 * Shows a list of ResumeItemBean entries as rows with a name and a date text, reusing each row's
 * HolderView through the view tag. A null list gives zero rows. getView reads the list directly,
 * so it relies on getCount to keep positions in range.
 */
package com.calmenia.lubieducation.getjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;

import java.util.ArrayList;

public class ResumeHarvestAdapter extends BaseAdapter {

    private ArrayList<ResumeItemBean> array;
    private Context context;

    public ResumeHarvestAdapter(ArrayList<ResumeItemBean> array, Context context) {
        this.array = array;
        this.context = context;
    }

    @Override
    public int getCount() {
        return array == null ? 0 : array.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the boxed value 0 rather than a bean.
        return array == null ? 0 : array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        // A new row is inflated and its two TextViews are cached in a HolderView tag, while a
        // recycled row takes them back from the tag. Because rows are reused, both branches must
        // set every field below.
        if (convertView == null) {
            holder = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_resume_listview, null);
            holder.resume_content_item_time = (TextView) convertView.findViewById(R.id.resume_content_item_time);
            holder.resume_content_item_name = (TextView) convertView.findViewById(R.id.resume_content_item_name);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        holder.resume_content_item_name.setText(array.get(position).getName());

        // A time longer than 10 chars is cut to its first 10, so "yyyy-MM-dd HH:mm:ss" shows only
        // "yyyy-MM-dd". A null time shows an empty field.
        if (array.get(position).getTime() != null) {
            if (array.get(position).getTime().length() > 10) {
                holder.resume_content_item_time.setText(array.get(position).getTime().substring(0, 10));
            } else {
                holder.resume_content_item_time.setText(array.get(position).getTime());
            }
        } else {
            holder.resume_content_item_time.setText("");
        }
        return convertView;
    }

    public class HolderView {
        private TextView resume_content_item_time;
        private TextView resume_content_item_name;
    }


}
