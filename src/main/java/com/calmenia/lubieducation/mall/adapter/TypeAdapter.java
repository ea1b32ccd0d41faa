/*
 * Lists commodity categories as text rows and colors the row at selectedPosition with the
 * highlight color, with every other row in the plain title color. selectedPosition starts at -1,
 * so no row is highlighted until clearSelection sets an index and the list is redrawn.
 */
package com.calmenia.lubieducation.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.mall.entity.CategoryBean;

import java.util.List;

/**
 * 商品分类, 选中的分类高亮
 */
public class TypeAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryBean> mlist;
    private int selectedPosition = -1;

    public TypeAdapter(Context context, List<CategoryBean> mlist) {
        this.context = context;
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is cast straight to TextView, so the root of the row layout must be a
        // TextView.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = (TextView) LayoutInflater.from(context).inflate(R.layout.trade_item_label_tv, parent, false);
        }
        tv.setText(mlist.get(position).getCommodityTypeName());
        // With selectedPosition 2, only row 2 gets draw_but. Every other row is set to titleblack,
        // which also clears a highlight left on a recycled view.
        tv.setTextColor(context.getResources().getColor(selectedPosition == position ? R.color.draw_but : R.color.titleblack));
        return tv;
    }

    /**
     * 设置选中的位置, notifyDataSetChanged 后生效
     */
    public void clearSelection(int position) {
        selectedPosition = position;
    }
}
