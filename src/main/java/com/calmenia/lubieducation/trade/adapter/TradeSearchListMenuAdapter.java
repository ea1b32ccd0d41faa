/*
 * Renders a menu list whose String entries each hold a label and a selected flag. Each row shows
 * the label and makes its indicator image visible only when the flag is "true". Selection state
 * lives entirely in the strings, so callers change it by rewriting the entries and notifying the
 * adapter.
 */
package com.calmenia.lubieducation.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;

import java.util.List;

/**
 * Description: 查询列表的显示
 */
public class TradeSearchListMenuAdapter extends BaseAdapter {
    private Context context;
    private List<String> mlist;

    public TradeSearchListMenuAdapter(List<String> mlist, Context context) {
        this.mlist = mlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw encoded string, flag included, or the Integer 0 for a null list.
        return mlist != null ? mlist.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoledyView holdyView = null;

        if (convertView == null) {
            holdyView = new HoledyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_menu_list, null);
            holdyView.ac_search_menu_list_name = (TextView) convertView.findViewById(R.id.ac_search_menu_list_name);
            holdyView.ac_search_menu_image = (ImageView) convertView.findViewById(R.id.ac_search_menu_image);
            convertView.setTag(holdyView);
        } else {
            holdyView = (HoledyView) convertView.getTag();
        }

        // each entry is "name,selected"
        String str = mlist.get(position);
        // Example: "Price,true" splits into Price and true and shows the image. "Price," or
        // "Price" gives a one-element array, so str1[1] throws. A label containing a comma moves
        // its flag to a later index.
        String[] str1 = str.split(",");
        holdyView.ac_search_menu_list_name.setText(str1[0]);
        if ("true".equals(str1[1])) {
            holdyView.ac_search_menu_image.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so labels stay aligned whether
            // or not a row is selected.
            holdyView.ac_search_menu_image.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }


    public class HoledyView {
        private TextView ac_search_menu_list_name;
        private ImageView ac_search_menu_image;
    }

}
