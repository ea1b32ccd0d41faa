/*
 * Fills a ListView with GetjobPingbiBean rows, showing each item's content and the first ten
 * characters of its time. setData only swaps the list reference, so rows change after
 * notifyDataSetChanged. A null list shows as empty.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.getjob.bean.GetjobPingbiListBean;

import java.util.List;

public class WorkJyAdater extends BaseAdapter {
	
	private Context context;
	private List<GetjobPingbiListBean.GetjobPingbiBean> mlist;

	public WorkJyAdater(Context context, List<GetjobPingbiListBean.GetjobPingbiBean> mlist) {
		super();
		this.context = context;
		this.mlist = mlist;
	}
	
	@Override
	public int getCount() {
		return mlist !=null ? mlist.size():0;
	}

	@Override
	public Object getItem(int i) {
		// Returns the boxed Integer 0 instead of a bean when the list is null.
		return mlist !=null ? mlist.get(i) : 0;
	}
	

	@Override
	public long getItemId(int i) {
		return i;
	}
	
	public void setData(List<GetjobPingbiListBean.GetjobPingbiBean> mlist) {
		this.mlist = mlist;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.workjyitem , null);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// Both TextViews are looked up on every call, new or recycled, because the holder is
		// stored before they are found.
		holderView.jycontent_textview = (TextView) convertView.findViewById(R.id.pingbi_company_text);
		holderView.jytime_textview = (TextView) convertView.findViewById(R.id.pingbi_time_text);
		
		GetjobPingbiListBean.GetjobPingbiBean counselorInf = mlist.get(position);
		
		holderView.jycontent_textview.setText(counselorInf.getContent());
		String timeStart = counselorInf.getTime();
		// The time needs at least 10 characters or subSequence throws. For an empty time the view
		// keeps the text from its previous row.
		if(!TextUtils.isEmpty(timeStart)){
			holderView.jytime_textview.setText(timeStart.subSequence(0, 10));
		}
		return convertView;
	}

	public class HolderView {
		private TextView jycontent_textview;
		private TextView jytime_textview;
	}

}
