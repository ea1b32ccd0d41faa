/*
 * A ListView adapter that shows CollaborateBean entries as rows of project name, company, budget
 * and release time, drawing overdue entries in grey. Every text and color is set on each bind,
 * with an empty string when a field is missing, so a recycled row never keeps the previous entry's
 * content.
 */
package com.calmenia.lubieducation.technologicalcooperation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.technologicalcooperation.bean.CollaborateBean;
import com.calmenia.lubieducation.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的申请 adapter
 */
public class MyApplyAdapter extends BaseAdapter {

	private List<CollaborateBean> mList;
	private Context context;

	public MyApplyAdapter(List<CollaborateBean> mList, Context context) {
		this.mList = mList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// With no list, this returns an Integer 0 instead of a bean.
		return mList != null ? mList.get(arg0) : 0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		HodlyView hodlyView;
		if (convertView == null) {
			hodlyView = new HodlyView();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_list, null);

			hodlyView.ac_textview_coll_name = (TextView) convertView.findViewById(R.id.ac_textview_coll_name);
			hodlyView.ac_text_company_name = (TextView) convertView.findViewById(R.id.ac_text_company_name);
			hodlyView.ac_text_collect_pay = (TextView) convertView.findViewById(R.id.ac_text_collect_pay);
			hodlyView.ac_text_collect_time = (TextView) convertView.findViewById(R.id.ac_text_collect_time);

			convertView.setTag(hodlyView);
		} else {
			hodlyView = (HodlyView) convertView.getTag();
		}

		CollaborateBean bean = mList.get(position);
		// Only the value "1" counts as overdue. Both branches set all four colors, so a recycled
		// row never keeps the grey from an earlier overdue entry.
		if ("1".equals(bean.getIsOverdue())) {
			hodlyView.ac_textview_coll_name.setTextColor(context.getResources().getColor(R.color.text_3));
			hodlyView.ac_text_company_name.setTextColor(context.getResources().getColor(R.color.text_3));
			hodlyView.ac_text_collect_pay.setTextColor(context.getResources().getColor(R.color.text_3));
			hodlyView.ac_text_collect_time.setTextColor(context.getResources().getColor(R.color.text_3));
		} else {
			hodlyView.ac_textview_coll_name.setTextColor(context.getResources().getColor(R.color.font5));
			hodlyView.ac_text_company_name.setTextColor(context.getResources().getColor(R.color.font3));
			hodlyView.ac_text_collect_pay.setTextColor(context.getResources().getColor(R.color.font3));
			hodlyView.ac_text_collect_time.setTextColor(context.getResources().getColor(R.color.font3));
		}
		if (!TextUtils.isEmpty(bean.getProjectName())) {
			hodlyView.ac_textview_coll_name.setText(bean.getProjectName());
		} else {
			hodlyView.ac_textview_coll_name.setText("");
		}
		if (!TextUtils.isEmpty(bean.getCompanyName())) {
			hodlyView.ac_text_company_name.setText(bean.getCompanyName());
		} else {
			hodlyView.ac_text_company_name.setText("");
		}
		if (!TextUtils.isEmpty(bean.getBudget())) {
			// The budget text sits between two string resources, for example prefix + "5000" +
			// suffix.
			hodlyView.ac_text_collect_pay.setText(context.getResources().getString(R.string.thinkcoo_tech_ys) +   bean.getBudget()+ context.getResources().getString(R.string.thinkcoo_tech_y));
		} else {
			hodlyView.ac_text_collect_pay.setText("");
		}
		if (!TextUtils.isEmpty(bean.getReleaseTime())) {
			try {
				// A fresh formatter on each bind uses the default locale and time zone. The text
				// must begin with this pattern, and extra trailing characters are ignored by
				// parse.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date dateFor = format.parse(bean.getReleaseTime());

				// The parsed date is passed on as epoch milliseconds for display formatting.
				String prasenttime = Tools.T_Date.formatDisplayTimeTrade(dateFor.getTime());

				hodlyView.ac_text_collect_time.setText(prasenttime);
			} catch (Exception e) {
				e.printStackTrace();
				hodlyView.ac_text_collect_time.setText("");
			}

		} else {
			hodlyView.ac_text_collect_time.setText("");
		}
		return convertView;
	}

	/**
	 * Holds the four text views found once per inflated row and kept in the view's tag.
	 */
	class HodlyView {
		private TextView ac_text_collect_pay;
		private TextView ac_text_collect_time;
		private TextView ac_text_company_name;
		private TextView ac_textview_coll_name;

	}
}
