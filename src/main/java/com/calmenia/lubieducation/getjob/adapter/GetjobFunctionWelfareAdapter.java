/*
 * Shows an array of strings as a list of text rows, one row per element, each inflated from the
 * welfare_itme layout. A null array gives zero rows, and getItem then returns null. setData swaps
 * the array without notifying, so the caller must call notifyDataSetChanged for the list to
 * redraw.
 */
package com.calmenia.lubieducation.getjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;

/**
 * 职位功能/福利
 */

public class GetjobFunctionWelfareAdapter extends BaseAdapter {
    private Context context;
    private String[] strArray;

    public GetjobFunctionWelfareAdapter(Context context, String[] strArray) {
        this.context = context;
        this.strArray = strArray;
    }

    @Override
    public int getCount() {

        return strArray != null?strArray.length:0;
    }

    @Override
    public Object getItem(int position) {

        return strArray != null?strArray[position]:null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public void setData(String[] strArray) {
        this.strArray = strArray;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row stores its holder in the view tag and a recycled row reads it back; the text
        // view is looked up again on every bind either way.
        HolderView holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.welfare_itme, null);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        holderView.welfare_textview = (TextView) convertView.findViewById(R.id.welfare_text);
        // For any position below the array length the modulo leaves the index unchanged, e.g.
        // position 2 of a four-element array reads element 2.
        holderView.welfare_textview.setText(strArray[(position % strArray.length)]);

        return convertView;
    }

    public class HolderView {
        private TextView welfare_textview;
    }
}
