/*
 * Lets the user pick industry directions from a list, up to the limit passed in as selected. Rows
 * whose numeric code is above 100 can be picked; the others are drawn in a different color and
 * their row is disabled. Picks are kept in mSelectMap, keyed by list position. The click listener,
 * getView's coloring, setDefaultData and both getters all share this map, and together with each
 * bean's select flag it describes the current choice.
 */
package com.calmenia.lubieducation.getjob.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.getjob.bean.IndustryDirectionBean;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择行业方向设置Adapter
 **/

public class IndustryDirectionAdapter extends BaseAdapter {

    private Context mContext = null;
    private List<IndustryDirectionBean> dataList;
    private LayoutInflater mInflater = null;
    /**
     * This is the maximum number of picks; the click handler compares mSelectMap's size against
     * it.
     */
    private int selected;
    /**
     * The map is keyed by row position rather than by code, so each key refers to whatever bean
     * currently sits at that position in dataList.
     */
    private HashMap<Integer, IndustryDirectionBean> mSelectMap = new HashMap<>();

    public IndustryDirectionAdapter(Context context, List<IndustryDirectionBean> list, int selected) {
        this.mContext = context;
        this.dataList = list;
        this.selected = selected;
        if (mContext != null) {
            mInflater = LayoutInflater.from(mContext);
        }
    }

    /**
     * Replaces the list without clearing mSelectMap or notifying the view, so the existing
     * position keys now apply to the beans of the new list.
     */
    public void setData(List<IndustryDirectionBean> mlist) {
        this.dataList = mlist;
    }

    @Override
    public int getCount() {
        if (dataList == null) {
            return 0;
        } else {
            return dataList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The listener attached below captures this bean and this position, so each bind wires the
        // row to the bean it currently shows.
        final IndustryDirectionBean bean = dataList.get(position);
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_industry_direction_listivew, null);
            holder.txt_item_direction_name = (TextView) convertView.findViewById(R.id
                    .txt_item_direction_name);
            holder.image_item_direction_check = (ImageView) convertView.findViewById(R.id
                    .image_item_direction_check);
            holder.rl_item_direction = (RelativeLayout) convertView.findViewById(R.id
                    .rl_item_direction);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getCode must parse as an integer, or getView throws NumberFormatException. For example,
        // code "101" can be picked and code "100" cannot.
        if (Integer.parseInt(bean.getCode()) > 100) {
            holder.txt_item_direction_name.setTextColor(Color.parseColor("#666666"));
            // The color and check mark follow the map entry's select flag, so an entry added by
            // setDefaultData with isSelect false is shown unchecked.
            if (mSelectMap.containsKey(position)) {
                if (mSelectMap.get(position).isSelect()) {
                    holder.txt_item_direction_name.setTextColor(Color.parseColor("#ffb648"));
                    holder.image_item_direction_check.setVisibility(View.VISIBLE);
                } else {
                    holder.txt_item_direction_name.setTextColor(Color.parseColor("#666666"));
                    holder.image_item_direction_check.setVisibility(View.GONE);
                }
            } else {
                holder.txt_item_direction_name.setTextColor(Color.parseColor("#666666"));
                holder.image_item_direction_check.setVisibility(View.GONE);
            }
            holder.rl_item_direction.setEnabled(true);
        } else {
            holder.image_item_direction_check.setVisibility(View.GONE);
            holder.txt_item_direction_name.setTextColor(Color.parseColor("#338dff"));
            // Disabling the row layout stops its click listener from firing for codes of 100 or
            // less.
            holder.rl_item_direction.setEnabled(false);
        }
        final ViewHolder viewHolder = holder;
        holder.rl_item_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current state is read from the check icon's visibility, not from the map.
                if (viewHolder.image_item_direction_check.getVisibility() == View.GONE) {
                    // Every map entry counts toward the limit. With selected = 3 and three
                    // entries, a fourth tap shows the toast and changes nothing.
                    if (mSelectMap.size() >= selected) {
                        WidgetTools.WT_Toast.showToast(mContext, "亲,您最多只能选择" + selected + "个行业！", Toast.LENGTH_LONG);
                    } else {
                        if (!mSelectMap.containsKey(position) || mSelectMap.get(position) != null && !mSelectMap.get(position).isSelect()) {
                            viewHolder.image_item_direction_check.setVisibility(View.VISIBLE);
                        }
                        bean.setSelect(true);
                        viewHolder.txt_item_direction_name.setTextColor(Color.parseColor("#ffb648"));
                        mSelectMap.put(position, bean);
                    }
                } else {
                    viewHolder.txt_item_direction_name.setTextColor(Color.parseColor("#666666"));
                    viewHolder.image_item_direction_check.setVisibility(View.GONE);
                    bean.setSelect(false);
                    // Removing the entry frees one slot against the limit.
                    mSelectMap.remove(position);
                }
            }
        });
        holder.txt_item_direction_name.setText(dataList.get(position).getName());
        return convertView;
    }

    /**
     * 选中项的List集合
     *
     * @return
     */
    public List<String> getSelectItems() {
        // Only entries whose bean is flagged as selected are returned, in HashMap iteration order,
        // which need not match list order.
        List<String> selectItem = new ArrayList<String>();
        for (Map.Entry<Integer, IndustryDirectionBean> entry : mSelectMap.entrySet()) {
            if (entry.getValue().isSelect()) {
                selectItem.add(entry.getValue().getName());
            }
        }
        return selectItem;
    }

    /**
     * 获取全部选中项目集合
     *
     * @return
     */
    public List<IndustryDirectionBean> getSelectItemsAll() {
        List<IndustryDirectionBean> selectItemBeans = new ArrayList<IndustryDirectionBean>();
        for (Map.Entry<Integer, IndustryDirectionBean> entry : mSelectMap.entrySet()) {
            if (entry.getValue().isSelect()) {
                selectItemBeans.add(entry.getValue());
            }
        }
        return selectItemBeans;
    }

    /**
     * Entries are copied in as given and replace any entry at the same position. They are not
     * checked against the limit, and the rows change only on their next getView.
     */
    public void setDefaultData(Map<Integer, IndustryDirectionBean> defaultsMap) {
        for (Map.Entry<Integer, IndustryDirectionBean> entry : defaultsMap.entrySet()) {
            mSelectMap.put(entry.getKey(), entry.getValue());
        }
    }

    class ViewHolder {
        private TextView txt_item_direction_name;
        private ImageView image_item_direction_check;
        private RelativeLayout rl_item_direction;
    }

}
