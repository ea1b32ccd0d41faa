/*
 * Drives the seller's own goods list: each GoodsListBean becomes a row with a picture, name,
 * price, relative publish time, view count and a status label. Row actions are handled in two
 * ways. Editing opens SellGoodsDetailsWrite directly with the item in a Bundle. Refresh, delete
 * and status taps are sent as Messages to the Handler given to the constructor, with the action
 * code in what and the row position in arg1. The receiving handler therefore has to index the same
 * list that this adapter shows.
 */
package com.calmenia.lubieducation.trade.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.trade.bean.GoodsListBean;
import com.calmenia.lubieducation.trade.ui.SellGoodsDetailsWrite;
import com.calmenia.lubieducation.trade.utils.PriceFormatUtils;
import com.calmenia.lubieducation.utils.Tools;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Description: 我在售卖商品Adapter
 */
public class TradeSaleListAdapter extends BaseAdapter {

    /**
     * 上下文类
     */
    private Context mContext = null;
    /**
     * Only set when the constructor gets a non-null context, and getView inflates every new row
     * through it, so a context is required.
     */
    private LayoutInflater mInflater = null;

    /**
     * 数据
     */
    private List<GoodsListBean> dataList;

    /**
     * Receives the action messages from the row buttons; it must be non-null before any refresh,
     * delete or status label is tapped.
     */
    private Handler handler;

    public TradeSaleListAdapter(Context context, List<GoodsListBean> data, Handler handler) {
        super();
        this.mContext = context;
        dataList = data;
        this.handler = handler;
        if (mContext != null) {
            mInflater = LayoutInflater.from(mContext);
        }
    }

    /**
     * Only swaps the list reference, so notifyDataSetChanged must follow before the list view
     * redraws with the new data.
     */
    public void setData(List<GoodsListBean> data) {
        dataList = data;
    }

    @Override
    public int getCount() {
        return null == dataList ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the GoodsListBean, so callers look
        // items up in their own copy of the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // A new row finds all nine child views once and stores them in the holder; recycled
            // rows read the holder from their tag.
            convertView = mInflater.inflate(R.layout.item_mymall_saling_list_body, null);
            holder.logoImageView = (ImageView) convertView.findViewById(R.id.item_my_sale_list_img_body_pic);
            holder.goodsNameTextView = (TextView) convertView.findViewById(R.id.item_my_sale_list_txt_goods_name);
            holder.goodsPriceTextView = (TextView) convertView.findViewById(R.id.item_my_sale_list_txt_goods_price);
            holder.createtimeTextView = (TextView) convertView.findViewById(R.id.item_my_sale_list_txt_goods_createtime);
            holder.browsecountsTextView = (TextView) convertView.findViewById(R.id.item_my_sale_list_txt_goods_browsecounts);

            holder.updateTextView = (TextView) convertView.findViewById(R.id.item_my_sale_list_txt_update);
            holder.refreshTextView = (TextView) convertView.findViewById(R.id.item_my_sale_list_txt_refresh);
            holder.deleteTextView = (TextView) convertView.findViewById(R.id.item_my_sale_list_txt_delete);
            holder.soldoutTextView = (TextView) convertView.findViewById(R.id.item_my_sale_list_txt_goods_sold_out);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Status "1" shows the refresh button, with the name in text_1 and the price in red. Any
        // other value, null included, hides refresh and greys both texts with text_3. Every branch
        // sets all four properties, so a recycled row never keeps the previous item's look.
        if ("1".equals(dataList.get(position).getCommodityStatus())) {
            holder.soldoutTextView.setText(mContext.getString(R.string.trade_off_sale));
            holder.refreshTextView.setVisibility(View.VISIBLE);
            holder.goodsNameTextView.setTextColor(mContext.getResources().getColor(R.color.text_1));
            holder.goodsPriceTextView.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            holder.soldoutTextView.setText(mContext.getString(R.string.trade_on_sale));
            holder.refreshTextView.setVisibility(View.GONE);
            holder.goodsNameTextView.setTextColor(mContext.getResources().getColor(R.color.text_3));
            holder.goodsPriceTextView.setTextColor(mContext.getResources().getColor(R.color.text_3));
        }
        // The picture is loaded by URL through the shared NetConfig instance into the row's image
        // view.
        NetConfig.getInstance().displayImage(dataList.get(position).getPicPath(), holder.logoImageView);
        holder.goodsNameTextView.setText(dataList.get(position).getCommodityName());
        // publishTime must match yyyy-MM-dd HH:mm:ss. On any failure the exception is logged and
        // the time view is cleared.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // This parse uses the same yyyy-MM-dd HH:mm:ss pattern as the other trade adapters, so
            // publish times from the server must follow that pattern.
            Date date = formatter.parse(dataList.get(position).getPublishTime());
            String trade = Tools.T_Date.formatDisplayTimeTrade(date.getTime());
            holder.createtimeTextView.setText(trade);
        }catch (Exception e){
            e.printStackTrace();
            holder.createtimeTextView.setText("");
        }
        // The view count is placed between the two fixed Chinese label parts, so a count of 12
        // shows as 浏览12次.
        holder.browsecountsTextView.setText("浏览" + dataList.get(position).getBrowseCnt() + "次");
        // The raw price is formatted by PriceFormatUtils and then wrapped in the ￥ sign and the 元
        // suffix.
        String priceShow = PriceFormatUtils.FormatPriceToShow(dataList.get(position).getPrice());
        holder.goodsPriceTextView.setText("￥" + priceShow + "元");

        // All four listeners are attached again on every bind. Each one captures the final
        // position parameter, so a recycled row reports its current position and not the one it
        // was built for.
        holder.updateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The cast needs GoodsListBean to be Serializable, or it throws
                // ClassCastException. The extra fromGoodsInfo with value "1" is sent along with
                // the item to the edit screen.
                bundle.putSerializable("updateSellGoodsInfo", (Serializable) dataList.get(position));
                bundle.putString("fromGoodsInfo", "1");
                Tools.T_Intent.startActivity(mContext, SellGoodsDetailsWrite.class, bundle);
            }
        });

        holder.refreshTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Codes sent to the handler: refresh sends 1, delete sends 0 and the status label
                // sends 2. In every case arg1 is the row position in dataList.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });

        holder.deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete only posts code 0; removing the item and refreshing the list are left to
                // the handler.
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });

        holder.soldoutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status label also acts as a button, posting code 2 for whichever status the
                // row shows.
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });

        return convertView;
    }

    //自定义显示对象
    class ViewHolder {
        private ImageView logoImageView;
        private TextView goodsNameTextView;
        private TextView goodsPriceTextView;
        private TextView browsecountsTextView;
        private TextView createtimeTextView;
        private TextView updateTextView;
        private TextView deleteTextView;
        private TextView refreshTextView;
        private TextView soldoutTextView;
    }

}
