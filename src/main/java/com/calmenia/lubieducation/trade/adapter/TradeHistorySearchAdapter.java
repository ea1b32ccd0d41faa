/*
 * Shows saved trade search terms as single-text rows, one TreadeSearchHistoryBean each. getCount
 * caps the rows, so entries past the cap stay in the list but are never bound to a view. Rows are
 * recycled through a HoeldyView kept in the view tag.
 */
package com.calmenia.lubieducation.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.trade.bean.TreadeSearchHistoryBean;

import java.util.List;

/**
 * Description: 交易搜索历史  adapter
 */
public class TradeHistorySearchAdapter extends BaseAdapter {
    private Context context;
    private List<TreadeSearchHistoryBean> mlist;

    public TradeHistorySearchAdapter(Context context, List<TreadeSearchHistoryBean> mlist) {
        this.context = context;
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        // at most 20 history entries are shown
        int i = 0;
        // A null list counts as 0. Example: 35 entries give a count of 20, so only list positions
        // 0 to 19 are shown, and the order the caller gives the list decides which entries are
        // kept.
        if (null != mlist) {
            if (mlist.size() > 20) {
                i = 20;
            } else {
                i = mlist.size();
            }
        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        // This is not capped like getCount: a direct call with position 25 still returns the 26th
        // entry.
        return mlist != null ? mlist.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoeldyView holdyView = null;

        if (convertView == null) {
            holdyView = new HoeldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trade_search_history, null);
            holdyView.ac_trade_histroy_name = (TextView) convertView.findViewById(R.id.ac_trade_histroy_name);
            convertView.setTag(holdyView);
        } else {
            holdyView = (HoeldyView) convertView.getTag();
        }
        // Positions passed in are always below the capped count, so this index stays within the
        // list.
        TreadeSearchHistoryBean bean = mlist.get(position);
        holdyView.ac_trade_histroy_name.setText(bean.getSearchName());
        return convertView;
    }


    public class HoeldyView {
        private TextView ac_trade_histroy_name;
    }
}
