/*
 * Feeds a list view with buy-side trade entries, one row per TradeSellBean, showing the commodity
 * name, the school and a relative publish time made by Tools.T_Date.formatDisplayTimeTrade. The
 * constructor stores the caller's list itself rather than a copy, so changes to that list reach
 * the rows only after notifyDataSetChanged. Rows are recycled through a HoldyView kept in the view
 * tag.
 */
package com.calmenia.lubieducation.trade.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.trade.bean.TradeSellListBean;
import com.calmenia.lubieducation.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TradeBuyAdapter extends BaseAdapter {
    private Context context;
    private List<TradeSellListBean.TradeSellBean> mlist;

    public TradeBuyAdapter(Context context, List<TradeSellListBean.TradeSellBean> mlist) {
        this.context = context;
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view simply draws no rows.
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the Integer 0 rather than a bean, so a caller that casts
        // the result to TradeSellBean must know the list is set.
        return mlist != null ? mlist.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids change whenever items are inserted or removed.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldyView holdyView = null;
        // A new row gets a fresh holder stored as its tag; a recycled row reads its holder back
        // from the tag.
        if (null == convertView) {
            holdyView = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_trade_buy, null);
            convertView.setTag(holdyView);
        } else {
            holdyView = (HoldyView) convertView.getTag();
        }
        // All three text views are looked up again on every call, for new and recycled rows alike,
        // so the holder fields always point at this row's views.
        holdyView.ac_text_trade_goodsbuy_name = (TextView) convertView.findViewById(R.id.ac_text_trade_goodsbuy_name);
        holdyView.ac_text_tradebuy_school = (TextView) convertView.findViewById(R.id.ac_text_tradebuy_school);
        holdyView.ac_text_tradebuy_time = (TextView) convertView.findViewById(R.id.ac_text_tradebuy_time);
        // No null check is needed here, because getView is only called for positions below
        // getCount, and getCount is zero for a null list.
        TradeSellListBean.TradeSellBean tradeSellBean = mlist.get(position);
        holdyView.ac_text_trade_goodsbuy_name.setText(tradeSellBean.getCommodityName());
        holdyView.ac_text_tradebuy_school.setText(tradeSellBean.getSchool());
        // publishTime must match yyyy-MM-dd HH:mm:ss and is read in the device time zone. On any
        // failure, including a null time, the exception is logged and the time view is cleared.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = formatter.parse(tradeSellBean.getPublishTime());
            String trade = Tools.T_Date.formatDisplayTimeTrade(date.getTime());
            holdyView.ac_text_tradebuy_time.setText(trade);
        }catch (Exception e){
            e.printStackTrace();
            holdyView.ac_text_tradebuy_time.setText("");
        }
        return convertView;
    }


    public class HoldyView {
        private TextView ac_text_trade_goodsbuy_name, ac_text_tradebuy_school, ac_text_tradebuy_time;
    }
}
