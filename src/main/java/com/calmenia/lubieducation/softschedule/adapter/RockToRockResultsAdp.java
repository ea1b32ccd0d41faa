/*
 * Binds a list of RockResultListBean rows to list item views. Each row shows the check date, the
 * weeks and the course number in three text views. getView reuses recycled rows through a holder
 * kept in the view's tag, so the three findViewById lookups run only when a row is first inflated.
 * The adapter keeps the caller's list reference, so later changes to that list show up after the
 * view refreshes.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.softschedule.bean.RockResultListBean;

import java.util.ArrayList;

public class RockToRockResultsAdp extends BaseAdapter {

	private ArrayList<RockResultListBean>   mList;
	private Context context;
	
	public RockToRockResultsAdp(ArrayList<RockResultListBean> list,Context context) {
		this.mList    =  list;
		this.context  =  context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing.
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList!=null?mList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldyView holdyView = null;
		if (convertView == null) {
			holdyView = new HoldyView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_rock_reslist,null);
			holdyView.ac_rock_datas = (TextView) convertView.findViewById(R.id.ac_rock_datas);
			holdyView.ac_rock_cont  = (TextView) convertView.findViewById(R.id.ac_rock_cont);
			holdyView.ac_rock_joint = (TextView) convertView.findViewById(R.id.ac_rock_joint);
			convertView.setTag(holdyView);
		} else {
			holdyView = (HoldyView) convertView.getTag();
		}
		// This read has no null check, but getCount returns zero for a null list, so no row is
		// requested then.
		RockResultListBean   rockResl = mList.get(position);
		// If an entry is null, the row's text is not set, so a recycled view keeps the text from
		// its earlier row.
		if (rockResl != null) {
			holdyView.ac_rock_cont.setText(rockResl.getWeeks());
			holdyView.ac_rock_joint.setText(rockResl.getCourseNo());
			holdyView.ac_rock_datas.setText(rockResl.getCheckDate()+" ");
		}
		return convertView;
	}
	
	/**
	 * Holds the three text views of one inflated row and is stored as that row's tag.
	 */
	public static class HoldyView {
		private TextView ac_rock_datas;
		private TextView ac_rock_cont;
		private TextView ac_rock_joint;
		
	}
}
