/*
 * Lists school names, one TextView per row, reused through a HoldyView tag. A null or empty name
 * shows as blank text.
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
import com.calmenia.lubieducation.softschedule.bean.ClassSchoolBean;

import java.util.List;

/**
 * @entity 说明: 学校
 */
public class ClassSchoolAdapter extends BaseAdapter{
	
	/**
	 * Kept by reference; a null list gives a count of 0.
	 */
	private List<ClassSchoolBean> list;
	 
	private Context context;
	
	public ClassSchoolAdapter(Context context, List<ClassSchoolBean> list) {
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		if(list != null){
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed Integer 0, not null, when the list is null.
		if(list != null){
			return list.get(position);
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldyView holder;
		if(convertView == null){
			holder = new HoldyView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_class_school, null);
			holder.item_school_name = (TextView) convertView.findViewById(R.id.item_school_name);
			convertView.setTag(holder);
		}else{
			holder = (HoldyView) convertView.getTag();
		}
		// list is non-null here because getView only runs for positions below getCount. An empty
		// or null school name clears the view.
		String school = list.get(position).getSchool();
		if(!TextUtils.isEmpty(school)){
			holder.item_school_name.setText(school);
		}else{
			holder.item_school_name.setText("");
		}
		return convertView;
	}
	
	/**
	 * An inner, non-static class, so each holder keeps a reference to its adapter.
	 */
	public class HoldyView{
		private TextView item_school_name;
	}
}
