/*
 * Lists place search results, one PoiAddress.Results per row, showing name and address through
 * WidgetTools.WT_TextView.setText. Each row's location value is also stored as the tag of its name
 * view, so code holding a row view can read the location without going back to the list.
 */
package com.calmenia.lubieducation.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.response.PoiAddress;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.util.List;

/**
 *选择地址的listview的adapter
 */
public class TradeChooseAddressAdapter extends BaseAdapter {
    private Context context;
    private List<PoiAddress.Results> list;

    /**
     * The list comes before the context here, the reverse of the other trade adapters'
     * constructors.
     */
    public TradeChooseAddressAdapter(List<PoiAddress.Results> list,Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the Integer 0 rather than a Results object.
        return list==null?0:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView==null){
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_seach_activiaddress,null);
            holderView.name=(TextView) convertView.findViewById(R.id.item_seach_activiaddress_name);
            holderView.address=(TextView) convertView.findViewById(R.id.item_seach_activiaddress_addre);
            convertView.setTag(holderView);
        }else {
            holderView = (HolderView) convertView.getTag();
        }
        WidgetTools.WT_TextView.setText(holderView.name,list.get(position).getName());
        WidgetTools.WT_TextView.setText(holderView.address,list.get(position).getAddress());
        // The tag is rewritten on every bind, so a recycled row never keeps the location of the
        // item it showed before.
        holderView.name.setTag(list.get(position).getLocation());

        return convertView;
    }

    public class HolderView{
        private TextView name,address;
    }
}
