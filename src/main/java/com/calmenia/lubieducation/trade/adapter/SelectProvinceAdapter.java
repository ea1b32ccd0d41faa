/*
 * Lists areas for a province picker with a letter index, showing level 1 areas as grey rows and
 * level 2 areas as indented white rows. The SectionIndexer methods map a first letter to the first
 * level 1 row whose sort letters start with it. updateListView swaps in a new list and refreshes
 * the view.
 */
package com.calmenia.lubieducation.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.train.bean.AreaInfo;

import java.util.List;

/**
 * 地区适配器
 */
public class SelectProvinceAdapter extends BaseAdapter implements SectionIndexer{
	private List<AreaInfo> mList = null;
	private Context mContext;

	public SelectProvinceAdapter(Context mContext, List<AreaInfo> provinceInfos) {
		this.mContext = mContext;
		this.mList = provinceInfos;
	}
	public void updateListView(List<AreaInfo> list){
		this.mList = list;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		if(mList !=null){
			return this.mList.size();
		}else{
			return 0;
		}
		 
	}

	public Object getItem(int position) {
		if(mList !=null){
			return mList.get(position);
		}else{
			return 0;
		}
	
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The holder is reused through the view tag, and tvTitle is always hidden, so only tvLetter
	 * shows text.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		AreaInfo info=mList.get(position);
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_select_city, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.ac_city_name);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.ac_city_catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.tvTitle.setVisibility(View.GONE);
		if ("1".equals(info.getAreaLevel())) {
			viewHolder.tvLetter.setBackgroundColor(mContext.getResources().getColor(R.color.grey));
			viewHolder.tvLetter.setText(info.getAreaName());
		}else if("2".equals(info.getAreaLevel())){
			viewHolder.tvLetter.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			// Four level 2 codes show a fixed municipality name in place of their area name, and
			// all level 2 text gets four leading spaces.
			if("1101".equals(info.getAreaCode())){
				viewHolder.tvLetter.setText("    "+"北京市");
			}else if("1201".equals(info.getAreaCode())){
				viewHolder.tvLetter.setText("    "+"天津市");
			}else if("3101".equals(info.getAreaCode())){
				viewHolder.tvLetter.setText("    "+"上海市");
			}else if("5001".equals(info.getAreaCode())){
				viewHolder.tvLetter.setText("    "+"重庆市");
			}else{
				viewHolder.tvLetter.setText("    "+info.getAreaName());
			}	
		}
		return view;

	}

	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}


	/**
	 * Returns the char value of the first sort letter without uppercasing it, so 'b' gives 98.
	 */
	public int getSectionForPosition(int position) {
		return mList.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类首字母的char值获取第一个对应的一级地区的位置
	 */
	public int getPositionForSection(int section) {
		// Only level 1 rows can match, and they are compared after uppercasing: for section 66
		// ('B'), the first level 1 row whose sort letters start with b or B wins, and -1 means no
		// row matched.
		for (int i = 0; i < getCount(); i++) {
			AreaInfo sc = mList.get(i);
			if(sc!=null){
				if("1".equals(sc.getAreaLevel())){
					if (sc.getSortLetters().toUpperCase().charAt(0) == section) {
						return i;
					}
				}
			}
			
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
