/*
 * Lists harvest entries, one row per entry with the grant picture, the grant name and the grant
 * units. Rows are recycled through a HolderView stored in each view's tag, and every field is
 * rewritten on each bind, so a recycled row never shows the previous entry's data. setData
 * replaces the list without calling notifyDataSetChanged, so the caller must notify the adapter
 * afterwards.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.personal.bean.HarvestListBean;

import java.util.ArrayList;

public class HarvestAdapter extends BaseAdapter {
    //创建数据源
    private ArrayList<HarvestListBean.HarvestList> array;
    //上下文对象
    private Context context;

    public HarvestAdapter(ArrayList<HarvestListBean.HarvestList> array, Context context) {

        this.array = array;
        this.context = context;

    }

    public void setData(ArrayList<HarvestListBean.HarvestList> array) {
        this.array = array;
    }

    @Override
    public int getCount() {

        return array == null ? 0 : array.size();
    }

    @Override
    public Object getItem(int position) {
        // When the list is null this returns an Integer 0 rather than null.
        return array == null ? 0 : array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderView holderView;
        View view = null;

        // A new row is inflated only when there is no view to recycle. Otherwise the holder comes
        // back from the recycled view's tag.
        if (null == convertView) {

            holderView = new HolderView();
            view = LayoutInflater.from(context).inflate(R.layout.item_harvest, null);

            holderView.image_harvest = (ImageView) view.findViewById(R.id.image_harvest);
            holderView.image_harvest_name = (TextView) view.findViewById(R.id.image_harvest_name);
            holderView.image_harvest_content = (TextView) view.findViewById(R.id.image_harvest_content);
            view.setTag(holderView);
        } else {

            holderView = (HolderView) convertView.getTag();
            view = convertView;

        }

        // This is only reached for positions below getCount, so the list is non-null here.
        HarvestListBean.HarvestList harvest = array.get(position);

        // Each field is set only when its value is non-empty. An empty value clears
        // that view.
        if (!TextUtils.isEmpty(harvest.getGrantPic())) {

            NetConfig.getInstance().displayImage(harvest.getGrantPic(), holderView.image_harvest);

        } else {
            holderView.image_harvest.setImageDrawable(null);
        }

        if (!TextUtils.isEmpty(harvest.getGrantName())) {

            holderView.image_harvest_name.setText(harvest.getGrantName());
        } else {
            holderView.image_harvest_name.setText("");
        }

        if (!TextUtils.isEmpty(harvest.getGrantUnits())) {

            holderView.image_harvest_content.setText(harvest.getGrantUnits());
        } else {
            holderView.image_harvest_content.setText("");
        }

        return view;
    }

    //=======================codeHolderView=====================================
    public class HolderView {

        private ImageView image_harvest;
        private TextView image_harvest_name;
        private TextView image_harvest_content;

    }
}
