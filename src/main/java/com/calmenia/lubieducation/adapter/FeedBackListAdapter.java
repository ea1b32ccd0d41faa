/*
 * Lists feedback entries as question-and-answer rows. Each row shows the decoded question text,
 * its formatted creation time, the decoded answer or a placeholder string when there is none, and
 * the answer time. Rows are inflated once from feedback_list_item, with their views cached in a
 * ViewHolder tag, and setList swaps the backing list.
 */
package com.calmenia.lubieducation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.FeedBackInfo.FeedbackList;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.utils.DateUtil;

import java.util.ArrayList;

/**
 * @describe 意见反馈的列表
 * 
 */
public class FeedBackListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private ArrayList<FeedbackList> mList;

	private ViewHolder holder;

	public FeedBackListAdapter(Context mContext, ArrayList<FeedbackList> mList) {
		if (this.mList != null && this.mList.size() > 0) {
			this.mList.clear();
		}
		// The caller's list is held by reference, so later changes to it show once the list view
		// refreshes.
		this.mList = mList;
		// The inflater is taken once from the given context and reused for every new row.
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {

		return this.mList.size();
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
		// holder is a field shared by all getView calls; it is reset here and reassigned before
		// use, so nothing carries over between rows.
		holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.feedback_list_item, null);
			holder = new ViewHolder();
			holder.q = (TextView) convertView.findViewById(R.id.feedback_q);
			holder.qTime = (TextView) convertView
					.findViewById(R.id.feedback_q_time);

			holder.a = (TextView) convertView.findViewById(R.id.feedback_a);
			holder.aTime = (TextView) convertView
					.findViewById(R.id.feedback_a_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String qStr = UnicodeUtil
				.unicode2String(mList.get(position).content);
		String qtime = DateUtil.getDateString(mList.get(position).createTime);
		String aStr = UnicodeUtil
				.unicode2String(mList.get(position).answer);
		String aTime = mList.get(position).answerTime;
		holder.q.setText(qStr);
		holder.qTime.setText(qtime);
		// The answer may decode to empty text or to the literal text "null"; both show the
		// information_feedback_answer string instead.
		if(TextUtils.isEmpty(aStr) || aStr.equals("null")){
			holder.a.setText(R.string.information_feedback_answer);
		}else{
			holder.a.setText(aStr);
		}
		// The answer time is formatted only when present and not "null". Otherwise the aTime view
		// is cleared.
		if(!TextUtils.isEmpty(aTime) && !aTime.equals("null")){
			holder.aTime.setText(DateUtil.getDateString(aTime));
		}else{
			holder.aTime.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		TextView q;
		TextView qTime;
		TextView a;
		TextView aTime;
	}

	public void setList(
			ArrayList<FeedbackList> mList) {
		// Replaces the list without notifying the view; call notifyDataSetChanged afterward so the
		// ListView re-reads the count and rows.
		this.mList = mList;
	}
}
