/*
 * Supplies grid cells, one per TradeCategoryBean, each with an icon taken from a drawable resource
 * id and a category name. Child views are found once when a cell is inflated and cached in a
 * HoeldyView tag, so a recycled cell only has its data bound again.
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
import com.calmenia.lubieducation.trade.bean.TradeCategoryBean;

import java.util.List;

/**
 * Description: 交易首页gridview的适配器
 */
public class TradeCategoryAdapter extends BaseAdapter {
    private Context context;
    private List<TradeCategoryBean> mList;

    public TradeCategoryAdapter(Context context, List<TradeCategoryBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list makes this return the Integer 0 instead of a TradeCategoryBean.
        return mList != null ? mList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoeldyView holdyView = null;

        // Only a newly inflated cell runs findViewById; a recycled cell reuses the holder kept in
        // its tag.
        if (convertView == null) {
            holdyView = new HoeldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trade_gridview_category, null);

            holdyView.ac_text_trade_category_name = (TextView) convertView.
                    findViewById(R.id.ac_text_trade_category_name);
            holdyView.ac_image_trade_category = (ImageView) convertView.findViewById(R.id.ac_image_trade_category);
            convertView.setTag(holdyView);
        } else {
            holdyView = (HoeldyView) convertView.getTag();
        }

        TradeCategoryBean bean = mList.get(position);
        // getImagehead must return a drawable resource id; an unknown id makes getDrawable throw.
        // The drawable is set as the view's background, so it is stretched to the view's bounds.
        holdyView.ac_image_trade_category.setBackgroundDrawable(context.getResources().
                getDrawable(bean.getImagehead()));
        holdyView.ac_text_trade_category_name.setText(bean.getCategoryname());
        return convertView;
    }


    /**
     * Caches the two child views found at inflation so that recycled cells skip findViewById.
     */
    public class HoeldyView {
        private TextView ac_text_trade_category_name;
        private ImageView ac_image_trade_category;
    }


}
