/*
 * Shows a list of job names from which the user can pick up to five, keeping the picks in
 * mSelectMap keyed by list position. getView colours each row and shows its check icon according
 * to that map. A click listener toggles the row, updating the bean's select flag, the map and the
 * row's views together. getSelectItems and getSelectItemsAll read back only entries whose bean is
 * flagged selected. setDefaultData seeds the map so rows start out checked.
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
import com.calmenia.lubieducation.getjob.bean.NormalJobBean;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NormalJobAdapter extends BaseAdapter{
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<NormalJobBean> dataList;
	/**
	 * Keys are row positions, not bean identities, so an entry stays tied to its position even
	 * after setData swaps the list.
	 */
	private HashMap<Integer, NormalJobBean> mSelectMap = new HashMap<Integer, NormalJobBean>();
	public NormalJobAdapter(Context context,List<NormalJobBean> dataList){
		this.mContext = context;
		this.dataList = dataList;
		if(context != null){
			mInflater = LayoutInflater.from(context);
		}
	}
	
	/**
	 * 更新数据
	 */
	public void setData(List<NormalJobBean> dataList){
		// Only replaces the list reference; it does not call notifyDataSetChanged itself.
		this.dataList = dataList;
	}
	
	@Override
	public int getCount() {
		if(dataList == null){
			return 0;
		}
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
        final NormalJobBean jobitem = dataList.get(position);
        if (convertView == null) {
        	viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_industry_direction_listivew, null);
            viewHolder.txt_item_direction_name = (TextView) convertView.findViewById(R.id.txt_item_direction_name);
            viewHolder.image_item_direction_check = (ImageView) convertView.findViewById(R.id.image_item_direction_check);
            viewHolder.rl_item_direction = (RelativeLayout) convertView.findViewById(R.id.rl_item_direction);
            convertView.setTag(viewHolder);
        }else {
        	viewHolder = (ViewHolder)convertView.getTag();
		}
        
        // 根据isSelected来设置checkbox的选中状况
        boolean bSelect = mSelectMap.containsKey(position);
        // A row counts as checked only if its position is in the map and the stored bean is
        // flagged; an entry whose flag is false shows as unchecked.
        if(bSelect && mSelectMap.get(position).isSelect()){
        	viewHolder.txt_item_direction_name.setTextColor(Color.parseColor("#ffb648"));
        	viewHolder.image_item_direction_check.setVisibility(View.VISIBLE);
        }else{
        	viewHolder.txt_item_direction_name.setTextColor(Color.parseColor("#666666"));
        	viewHolder.image_item_direction_check.setVisibility(View.GONE);
        }
        // jobitem and viewHolder are final because this listener captures them. A new listener is
        // set on every call, so a recycled row acts on its current position and bean.
        viewHolder.rl_item_direction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon's visibility is the toggle state: when it is gone a click selects the
				// row, and when it is visible a click deselects it.
				if(viewHolder.image_item_direction_check.getVisibility() == View.GONE){
					// The cap counts every map entry, including ones put there by setDefaultData;
					// once there are five entries, a further pick only shows a toast.
					if(mSelectMap.size() < 5){
						// When the map already holds a selected bean for this position, the icon
						// is left as it is while the rest of the branch still runs.
						if(!mSelectMap.containsKey(position) || (mSelectMap.get(position)!=null&&!mSelectMap.get(position).isSelect())){
							viewHolder.image_item_direction_check.setVisibility(View.VISIBLE);
						}
						jobitem.setSelect(true);
						viewHolder.txt_item_direction_name.setTextColor(Color.parseColor("#ffb648"));
						mSelectMap.put(position, jobitem);
					}else{
						WidgetTools.WT_Toast.showToast(mContext, "亲,您最多只能选择5个职位！", Toast.LENGTH_LONG);
					}
				}else{
					viewHolder.txt_item_direction_name.setTextColor(Color.parseColor("#666666"));
					viewHolder.image_item_direction_check.setVisibility(View.GONE);
					jobitem.setSelect(false);
					// Removing the entry frees a slot under the cap of five.
					mSelectMap.remove(position);
				}
			}
		});
		viewHolder.txt_item_direction_name.setText(dataList.get(position).getName());
		return convertView;
	}

	class ViewHolder {  
		private TextView txt_item_direction_name;
		private ImageView image_item_direction_check;
		private RelativeLayout rl_item_direction;
    }
	
	public List<String> getSelectItems(){
		List<String> selects = new ArrayList<String>();
		// HashMap iteration order is unspecified, so the names do not come back in list order.
		for(Map.Entry<Integer, NormalJobBean> entry:mSelectMap.entrySet()){
			if(entry.getValue().isSelect()){
				selects.add(entry.getValue().getName());
			}
		}
		return selects;
	}
	
	public List<NormalJobBean> getSelectItemsAll(){
		List<NormalJobBean> selects = new ArrayList<NormalJobBean>();
		for(Map.Entry<Integer, NormalJobBean> entry:mSelectMap.entrySet()){
			if(entry.getValue().isSelect()){
				selects.add(entry.getValue());
			}
		}
		return selects;
	}
	
	/**
	 * Entries are copied in as given and overwrite any entry already at the same position; rows
	 * show them on their next getView.
	 */
	public void setDefaultData(Map<Integer, NormalJobBean> dataMap){
		for(Map.Entry<Integer, NormalJobBean> entry:dataMap.entrySet()){
			mSelectMap.put(entry.getKey(), entry.getValue());
		}
	}
	
}
