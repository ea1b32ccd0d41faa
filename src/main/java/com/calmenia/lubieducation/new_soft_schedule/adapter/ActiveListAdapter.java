/*
 * Feeds a list of class groups into a list-style view, one row per group showing its name and
 * member count. Rows are reused through a holder stored as the view's tag, so id lookups happen
 * only when a row is first inflated.
 */
package com.calmenia.lubieducation.new_soft_schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.new_soft_schedule.bean.ClassGroup;

import java.util.List;

public class ActiveListAdapter extends BaseAdapter{
	private Context context;
	private List<ClassGroup> mList;
	
	public ActiveListAdapter(Context context, List<ClassGroup> mList) {
		this.context = context;
		this.mList = mList;
	}
	
	@Override
	public int getCount() {
		// A null list is reported as zero rows rather than failing.
		return mList != null ? mList.size()  : 0;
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
		ViewHolder holder;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.ac_class_list_item,null);
			holder=new ViewHolder();
			holder.ac_class_textView=(TextView) convertView.findViewById(R.id.ac_class_textView);
			holder.ac_class_number=(TextView) convertView.findViewById(R.id.ac_class_number);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// A null entry is skipped, so a reused row keeps whatever text it last held.
		ClassGroup classGroup = mList.get(position);
		if (classGroup != null) {
			holder.ac_class_textView.setText(classGroup.getGroupName());
			// The count gets the 人 suffix, so 25 is shown as "25人".
			holder.ac_class_number.setText(classGroup.getGroupCnt()+"人");//人数
		}
		return convertView;
	}
	
	public static class ViewHolder {
		TextView ac_class_textView;
		TextView ac_class_number;
	}
}
