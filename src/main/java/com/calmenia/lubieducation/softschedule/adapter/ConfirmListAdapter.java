/*
 * Shows a list of students, each row with a student number, a real name and a checkbox. Whether a
 * row's checkbox is ticked depends only on whether that student is in the selection list given to
 * the constructor or later to set(). No listener is attached to the checkbox here, so ticking it
 * does not change the selection list. The row views are inflated once and then reused through a
 * ViewHolder stored as the view's tag.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.new_soft_schedule.bean.Student;

import java.util.HashMap;
import java.util.List;

public class ConfirmListAdapter extends BaseAdapter {
	/**
	 * Static, so one map is shared by every instance of the adapter and kept between them. It is
	 * keyed by row position, the constructor empties it, and getView adds false for each position
	 * it binds.
	 */
	public static HashMap<Integer, Boolean> isselect = new HashMap<>();
	private List<Student> list ;
	private List<Student> isselectlistBeans;
	private Context context;
	


	public ConfirmListAdapter(Context context, List<Student> lists,
			List<Student> isselectlistBeans2) {
		this.context = context;
		this.list =lists;
		isselect.clear();
		this.isselectlistBeans=isselectlistBeans2;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder mViewHolder = null;
		if (null == view) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_confirm_select, null);
			mViewHolder = new ViewHolder();
			mViewHolder.item_user_num = (TextView) view
					.findViewById(R.id.item_user_num);
			mViewHolder.item_user_name = (TextView) view
					.findViewById(R.id.item_user_name);
			mViewHolder.file_checkbox = (CheckBox) view
					.findViewById(R.id.file_checkbox);
			view.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) view.getTag();
		}

		if (!isselect.containsKey(position)) {
			isselect.put(position, false);
		}
		final Student student = list.get(position);
		// The checked state is set on every bind, including to false, because recycled row views
		// still hold the previous row's state. Membership uses List.contains, so it follows
		// Student.equals.
		if(isselectlistBeans!=null&&isselectlistBeans.size()>0){
			if (isselectlistBeans.contains(student)) {
				mViewHolder.file_checkbox.setChecked(true);
			} else {
				mViewHolder.file_checkbox.setChecked(false);
			}
		}else{
			mViewHolder.file_checkbox.setChecked(false);
		}

		// A null student keeps whatever text the recycled view last showed.
		if(student != null){
			mViewHolder.item_user_num.setText(student.getStudentNo());
			mViewHolder.item_user_name.setText(student.getRealName());
		}


		return view;
	}
	/**
	 * This stores the caller's list reference as it is. Rows reflect the new selection the next
	 * time getView runs for them.
	 */
	public void set(List<Student> listBeans) {
		isselectlistBeans = listBeans;
	}
	public List<Student> get(){
		return isselectlistBeans;
		
	}

	public static class ViewHolder {
		TextView item_user_num;
		TextView item_user_name;
		CheckBox file_checkbox;
	}

	
}
