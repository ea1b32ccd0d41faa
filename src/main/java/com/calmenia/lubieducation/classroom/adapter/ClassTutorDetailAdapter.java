/*
 * Lists courses for a tutor, one row per CourseData. Each row shows a thumbnail loaded from the
 * course's path, the course and theme names, and the course labels joined into one line. getView
 * reuses a recycled row through its holder tag and re-finds its views before binding. refresh
 * swaps in a copy of a new list and redraws.
 */
package com.calmenia.lubieducation.classroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.classroom.bean.TutorDetailBean.CourseData;
import com.calmenia.lubieducation.common.net.NetConfig;

import java.util.ArrayList;
import java.util.List;

public class ClassTutorDetailAdapter extends BaseAdapter {
	private Context context;
	private List<CourseData> mlist;

	public ClassTutorDetailAdapter(Context context, List<CourseData> mlist) {
		this.context = context;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist != null ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mlist != null ? mlist.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldyView holdyView = null;
		if (null == convertView) {
			holdyView = new HoldyView();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_tutordetail,
					null);
			convertView.setTag(holdyView);
		} else {
			holdyView = (HoldyView) convertView.getTag();
		}

		holdyView.ac_image_teacher= convertView.findViewById(R.id.ac_image_teacher);
		holdyView.tv_className= convertView.findViewById(R.id.tv_className);
		holdyView.tv_classType= convertView.findViewById(R.id.tv_classType);
		holdyView.tvTurtorName= convertView.findViewById(R.id.tvTurtorName);
		holdyView.tvStuNum= convertView.findViewById(R.id.tvStuNum);


		if (null != mlist) {
			 CourseData courseData =	mlist.get(position);
			NetConfig.getInstance().displayImage(courseData.getThumbnailPath(),holdyView.ac_image_teacher);
			holdyView.tv_className.setText(courseData.getCourseName());
			holdyView.tvTurtorName.setText(courseData.getThemeName());
			// Each label is followed by a comma, then the last comma is dropped: ["a", "b"] builds
			// "a,b," and shows "a,b" after the prefix. The size check keeps deleteCharAt from
			// running on an empty builder.
			StringBuilder builder=new StringBuilder();
			if (courseData.getLabels()!=null && courseData.getLabels().size()>0){
				for (String labels:courseData.getLabels()) {
					builder.append(labels);
					builder.append(",");
				}
				builder.deleteCharAt(builder.length()-1);
				holdyView.tvStuNum.setText("对象："+builder.toString());
			} else {
				// The text is cleared for courses without labels, so a recycled row does not keep
				// the previous course's labels.
				holdyView.tvStuNum.setText("");
			}
			// The watch count is a fixed string, not taken from courseData.
			holdyView.tv_classType.setText("1.2万人观看");

		}

		return convertView;
	}
	public class HoldyView {
		private ImageView ac_image_teacher;
		private ImageView image_play;
		private TextView tv_className;
		private TextView tv_classType;
		private TextView tvTurtorName,tvStuNum;
	}
	public void refresh(List<CourseData> list) {
		// Copies the given list, which must not be null, so later edits by the caller do not reach
		// the adapter.
		mlist = new ArrayList<CourseData>(list);
		notifyDataSetChanged();
	}
}
