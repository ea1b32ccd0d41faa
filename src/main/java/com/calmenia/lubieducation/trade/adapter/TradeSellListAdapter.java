/*
 * Backs the sell listing with one row per TradeSellBean: a picture loaded through NetConfig, the
 * commodity name, the school, a formatted price and a relative publish time. The constructor
 * stores the caller's list directly, while refresh copies the incoming list into a new ArrayList
 * and then notifies the view. After a refresh, later changes to the caller's list do not reach the
 * rows until refresh is called again.
 */
package com.calmenia.lubieducation.trade.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.trade.bean.TradeSellListBean;
import com.calmenia.lubieducation.trade.utils.PriceFormatUtils;
import com.calmenia.lubieducation.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TradeSellListAdapter extends BaseAdapter {

    private Context context;
    private List<TradeSellListBean.TradeSellBean> mlist;

    public TradeSellListAdapter(Context context, List<TradeSellListBean.TradeSellBean> mlist) {
        this.context = context;
        this.mlist = mlist;
    }


    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list makes this return the Integer 0 rather than a bean.
        return mlist != null ? mlist.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets a fresh holder stored as its tag; a recycled row reads its holder back
        // from the tag.
        HoldyView holdyView = null;
        if (null == convertView) {
            holdyView = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_trade_sell, null);
            convertView.setTag(holdyView);
        } else {
            holdyView = (HoldyView) convertView.getTag();
        }

        // All five child views are looked up again on every call, so the holder always refers to
        // this row's own views.
        holdyView.ac_image_trade = (ImageView) convertView.findViewById(R.id.ac_image_trade);
        holdyView.ac_text_trade_goods_name = (TextView) convertView.findViewById(R.id.ac_text_trade_goods_name);
        holdyView.ac_text_trade_school = (TextView) convertView.findViewById(R.id.ac_text_trade_school);
        holdyView.ac_text_trade_price = (TextView) convertView.findViewById(R.id.ac_text_trade_price);
        holdyView.ac_text_trade_time = (TextView) convertView.findViewById(R.id.ac_text_trade_time);

        // If the list is null, the row is returned unbound, though getCount keeps this from
        // happening in normal use.
        if (null != mlist) {
            TradeSellListBean.TradeSellBean tradeSellBean = mlist.get(position);
            NetConfig.getInstance().displayImage(tradeSellBean.getPicPath(), holdyView.ac_image_trade);
            holdyView.ac_text_trade_goods_name.setText(tradeSellBean.getCommodityName());
            holdyView.ac_text_trade_school.setText(tradeSellBean.getSchool());
            // The raw price is formatted by PriceFormatUtils and then wrapped in the ￥ sign and
            // the 元 suffix.
            String priceShow = PriceFormatUtils.FormatPriceToShow(tradeSellBean.getPrice());
            holdyView.ac_text_trade_price.setText("￥" + priceShow + "元");
            // publishTime must match yyyy-MM-dd HH:mm:ss. On any failure the exception is logged
            // and the time view is cleared.
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = formatter.parse(tradeSellBean.getPublishTime());
                String trade = Tools.T_Date.formatDisplayTimeTrade(date.getTime());
                holdyView.ac_text_trade_time.setText(trade);
            } catch (Exception e) {
                e.printStackTrace();
                holdyView.ac_text_trade_time.setText("");
            }
        }
        return convertView;
    }

    /**
     * mlists must not be null, because the ArrayList copy constructor throws on null. Because of
     * the copy, the caller may clear or reuse its list after the call, for example between pages,
     * without changing what is shown.
     */
    public void refresh(List<TradeSellListBean.TradeSellBean> mlists) {
        mlist = new ArrayList<>(mlists);
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views between binds; its fields are reassigned by getView on every
     * call.
     */
    public class HoldyView {
        private ImageView ac_image_trade;
        private TextView ac_text_trade_goods_name, ac_text_trade_school, ac_text_trade_price, ac_text_trade_time;
    }
}
