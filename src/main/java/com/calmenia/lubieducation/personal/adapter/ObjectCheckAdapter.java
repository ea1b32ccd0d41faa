/*
 * Shows a list of ModuleBean rows that can be checked or unchecked by tapping. A row is selectable
 * when from equals "obj" or the bean has no subset data; otherwise it is shown read-only in a
 * different colour and disabled. Selection lives in two places that move together: the bean's
 * select flag and mSelectMap, keyed by list position. setDefaultData preloads that map, and
 * getSelectItems and getSelectItemsAll read back the entries whose flag is true.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.personal.bean.ModuleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择专业方向的选择器
 */
public class ObjectCheckAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<ModuleBean> dataList;
    private LayoutInflater mInflater = null;
    /**
     * Keys are list positions rather than bean identity, so after setData swaps the list an old
     * key marks whatever row now sits at that index.
     */
    private HashMap<Integer, ModuleBean> mSelectMap = new HashMap<>();
    private final String from;

    /**
     * @param context  上下文
     */

    public ObjectCheckAdapter(Context context, List<ModuleBean> list, String from) {
        this.mContext = context;
        this.dataList = list;
        this.from = from;

        if (context != null) {
            // getView inflates through mInflater, so the adapter needs a non-null context before
            // any row is drawn.
            mInflater = LayoutInflater.from(context);
        }
    }

    public void setData(List<ModuleBean> list) {
        // Neither refreshes the list nor clears mSelectMap; the caller must call
        // notifyDataSetChanged.
        this.dataList = list;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final ModuleBean bean = dataList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.item_industry_direction_listivew, null);
            holder.txt_item_direction_name = (TextView) convertView.findViewById(R.id.txt_item_direction_name);
            holder.image_item_direction_check = (ImageView) convertView.findViewById(R.id.image_item_direction_check);
            holder.rl_item_direction = (RelativeLayout) convertView.findViewById(R.id.rl_item_direction);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With from "obj" every row is selectable; otherwise a bean with null or empty subset data
        // is selectable, and a bean with, say, three subsets is read-only.
        if ("obj".equals(from)//如果是方向，作为初始有和无设定
                || bean.getSubsetData() == null
                || (bean.getSubsetData() != null && bean.getSubsetData().size() == 0)) {
            //数据无下级
            holder.txt_item_direction_name.setTextColor(Color.parseColor("#666666"));
            // The checked look comes only from the map entry and its flag, so recycled rows are
            // reset here either way.
            if (mSelectMap.containsKey(position) && mSelectMap.get(position).isSelect()) {
                holder.txt_item_direction_name.setTextColor(Color.parseColor("#ffb648"));
                holder.image_item_direction_check.setVisibility(View.VISIBLE);
            }else {
                holder.txt_item_direction_name.setTextColor(Color.parseColor("#666666"));
                holder.image_item_direction_check.setVisibility(View.GONE);
            }
            // A disabled view does not perform clicks, so setEnabled(false) on read-only rows
            // keeps the listener below from firing.
            holder.rl_item_direction.setEnabled(true);
        } else {
            //只读
            holder.image_item_direction_check.setVisibility(View.GONE);
            holder.txt_item_direction_name.setTextColor(Color.parseColor("#338dff"));
            holder.rl_item_direction.setEnabled(false);
        }
        holder.rl_item_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The visibility of the check icon stands in for the row's current state.
                if (holder.image_item_direction_check.getVisibility() == View.GONE) {
                    // This inner check only decides the icon; the flag, colour and map entry are
                    // set either way.
                    if (!mSelectMap.containsKey(position) || (mSelectMap.get(position) != null && !mSelectMap.get(position).isSelect())) {//保证只设置一次
                        holder.image_item_direction_check.setVisibility(View.VISIBLE);
                    }
                    bean.setSelect(true);
                    holder.txt_item_direction_name.setTextColor(Color.parseColor("#ffb648"));
                    // put replaces any earlier entry for the same position.
                    mSelectMap.put(position, bean);
                } else {
                    holder.txt_item_direction_name.setTextColor(Color.parseColor("#666666"));
                    holder.image_item_direction_check.setVisibility(View.GONE);
                    bean.setSelect(false);
                    // Unchecking removes the entry rather than storing a false flag.
                    mSelectMap.remove(position);
                }
            }
        });
        holder.txt_item_direction_name.setText(dataList.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        private TextView txt_item_direction_name;
        private ImageView image_item_direction_check;
        private RelativeLayout rl_item_direction;
    }

    /**
     * Follows HashMap iteration order, not the order of the list.
     */
    public List<String> getSelectItems() {
        List<String> list = new ArrayList<>();
        for (Map.Entry<Integer, ModuleBean> entry : mSelectMap.entrySet()) {
            if (entry.getValue().isSelect()) {
                list.add(entry.getValue().getName());
            }
        }
        return list;
    }

    public List<ModuleBean> getSelectItemsAll() {
        List<ModuleBean> list = new ArrayList<>();
        for (Map.Entry<Integer, ModuleBean> entry : mSelectMap.entrySet()) {
            if (entry.getValue().isSelect()) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    /**
     * Existing keys are overwritten and no refresh is triggered; entries whose bean flag is false
     * draw unchecked and are left out of getSelectItems.
     */
    public void setDefaultData(Map<Integer, ModuleBean> value) {
        for (Map.Entry<Integer, ModuleBean> entry : value.entrySet()) {
            mSelectMap.put(entry.getKey(), entry.getValue());
        }
    }

}
