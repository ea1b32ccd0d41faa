/*
 * Fills image cells from HomeTradeBean entries, one cell per entry. getView inflates
 * item_home_trade only when no recycled view is given and keeps its ImageView in a HolderView tag.
 * It then hands each entry's picPath to the NetConfig singleton, which loads the picture into that
 * view.
 */
package com.calmenia.lubieducation.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.home.bean.HomeTradeBean;

import java.util.List;

public class HomeTradeAdapter extends BaseAdapter {

    private Context context;
    private List<HomeTradeBean> list;

    public HomeTradeAdapter(Context context, List<HomeTradeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no cells are requested.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if(convertView==null){
            holderView=new HolderView();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_home_trade,null);
            holderView.item_home_trade= (ImageView) convertView.findViewById(R.id.item_home_trade);
            // The tag is read back when the view is recycled, which saves a findViewById on every
            // bind.
            convertView.setTag(holderView);
        }else{
            holderView= (HolderView) convertView.getTag();
        }
        HomeTradeBean bean = list.get(position);
        // The load is requested on every bind, recycled views included, so the cell follows the
        // picPath of its current position.
        NetConfig.getInstance().displayImage(bean.getPicPath(),holderView.item_home_trade);
        return convertView;
    }
    public class HolderView{
        /**图片**/
        private ImageView item_home_trade;
    }
}
