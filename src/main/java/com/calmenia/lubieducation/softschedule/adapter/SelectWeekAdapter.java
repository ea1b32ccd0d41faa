/*
 * Shows week cells in a grid. Each list entry is a string of the form "index,flag", where the
 * index is zero-based.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;

import java.util.ArrayList;

/**
 * 选择周次GridView适配器
 */

public class SelectWeekAdapter extends BaseAdapter {
	
	private LayoutInflater layoutInflater;
	private ArrayList<String> mList;
	
	public SelectWeekAdapter(Context context, ArrayList<String> list){
		mList=list;
        layoutInflater = (LayoutInflater)context.getSystemService 
            (Context.LAYOUT_INFLATER_SERVICE); 
    }
	
	@Override
	public int getCount() {
		// The list must be non-null, because there is no guard here.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldyView holdyView = null;
		if (convertView == null) {
			holdyView 	= new HoldyView();
			convertView = layoutInflater.inflate(R.layout.item_select_week_gridview,null);
			holdyView.item_select_week_text	= (TextView)convertView.findViewById(R.id.item_select_week_text);
			convertView.setTag(holdyView);
		} else {
			holdyView = (HoldyView) convertView.getTag();
		}
		String booValue=mList.get(position);
		// An entry that is empty or has no comma leaves a recycled cell showing its previous
		// number and background.
		if(!TextUtils.isEmpty(booValue)){
			if(booValue.contains(",")){
				String str[]=booValue.split(",");
				// Adds one to the zero-based index for display. For example, "4,false" shows 5 on
				// the textviewbordertwo background, and "0,true" shows 1 on textviewborderone.
				// Integer.parseInt throws NumberFormatException if the text before the comma is
				// not an integer.
				holdyView.item_select_week_text.setText((Integer.parseInt(str[0])+1)+"");
				// A flag other than exactly "true" or "false" keeps whatever background the view
				// already had.
				if("true".equals(str[1])){	
					holdyView.item_select_week_text.setBackgroundResource(R.drawable.textviewborderone);
				}else if("false".equals(str[1])){
					holdyView.item_select_week_text.setBackgroundResource(R.drawable.textviewbordertwo);
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Holder for the cell's text view, reused along with the recycled convertView.
	 */
	public static class HoldyView {
		public TextView item_select_week_text;
		
	}
}
