/*
 * Lists point-card records, one row per record. Each row shows the explanation, the creation time
 * cut at its first dot, and the points amount signed and coloured by record type. Rows are
 * recycled through a HoledyView kept in the view's tag, and the three TextViews are looked up
 * again on every bind. refresh copies the given list before notifying, so later changes to the
 * caller's list do not reach the adapter.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.personal.bean.IntegralCardBean;

import java.util.ArrayList;
import java.util.List;

public class IntegralCardAdapter extends BaseAdapter {

	private List<IntegralCardBean> mlist;
	private Context context;

	public IntegralCardAdapter(Context context, List<IntegralCardBean> mlist) {
		this.context = context;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist != null ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// When the list is null this returns an Integer 0 rather than null.
		return mlist != null ? mlist.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoledyView holder;
		View view = null;
		if (convertView == null) {
			holder = new HoledyView();
			view = LayoutInflater.from(context).inflate(R.layout.item_integral,
					null);
			view.setTag(holder);
		} else {
			holder = (HoledyView) convertView.getTag();
			view = convertView;
		}
		IntegralCardBean model = mlist.get(position);
		// id
		holder.tvName = (TextView) view.findViewById(R.id.tvName);
		holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
		holder.tvIntegral = (TextView) view.findViewById(R.id.tvIntegral);

		holder.tvName.setText(model.getExplain());

		// 时间
		String time = model.getCreateTime();
		// The split is on a literal dot. For example, "10:15:30.0" is shown as "10:15:30", and a
		// time with no dot is shown whole.
		String times[] = time.split("\\.");
		// The array comes out empty only when the time consists entirely of dots. In that case the
		// raw value is shown.
		if (times.length > 0) {
			holder.tvTime.setText(times[0]);
		} else {
			holder.tvTime.setText(model.getCreateTime());
		}

		// Type "1" is shown as "+" in the draw_but colour. Any other type, including null, is
		// shown as "-" in the unselected colour.
		if ("1".equals(model.getType())) {
			holder.tvIntegral.setTextColor(context.getResources().getColor(
					R.color.draw_but));
			holder.tvIntegral.setText("+" + model.getIntegral());

		} else {
			holder.tvIntegral.setTextColor(context.getResources().getColor(
					R.color.textcolor_tabunselect));
			holder.tvIntegral.setText("-" + model.getIntegral());
		}
		return view;
	}

	/**
	 * 刷新
	 *
	 * @param datalist
	 */
	public void refresh(List<IntegralCardBean> datalist) {
		// The ArrayList copy constructor throws if datalist is null.
		mlist = new ArrayList<>(datalist);
		notifyDataSetChanged();
	}

	public class HoledyView {
		private TextView tvName;
		private TextView tvTime;
		private TextView tvIntegral;
	}
}
