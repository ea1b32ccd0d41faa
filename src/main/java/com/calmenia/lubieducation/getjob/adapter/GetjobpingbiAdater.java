/*
 * Lists company entries and shows only each bean's company name in a getjobpingbi_item row.
 * setData stores a new list reference without notifying the view. A null list gives zero rows, and
 * getItem then answers 0 rather than a bean.
 */
package com.calmenia.lubieducation.getjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.getjob.bean.GetjobPingbiListBean;

import java.util.List;

/**
 * 屏蔽公司
 */

public class GetjobpingbiAdater extends BaseAdapter {
    private Context context;
    private List<GetjobPingbiListBean.GetjobPingbiBean> mlist;

    public GetjobpingbiAdater(Context context, List<GetjobPingbiListBean.GetjobPingbiBean> list) {
        this.context = context;
        this.mlist = list;

    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mlist != null ? mlist.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List<GetjobPingbiListBean.GetjobPingbiBean> datalist) {
        this.mlist = datalist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row stores its holder in the view tag and a recycled row reads it back; the text
        // view is looked up again on every bind.
        HolderView holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.getjobpingbi_item, null);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        holderView.companyName_textview = (TextView) convertView.findViewById(R.id.pingbi_company_text);
        // mlist needs no null check here: a null list makes getCount return zero, so the ListView
        // asks getView for no rows.
        GetjobPingbiListBean.GetjobPingbiBean data = mlist.get(position);
        holderView.companyName_textview.setText(data.getCompanyName());
        return convertView;
    }

    public class HolderView {
        private TextView companyName_textview;
    }
}
