/*
 * Binds a list of GoodsListBean purchase requests to list rows, filling each row with the goods
 * name, a formatted publish time and a browse count. Each row also wires three text buttons.
 * Update opens ReleaseToBuyAct with the row's bean in a Bundle. Delete and refresh do no work
 * here: each posts a Message to the Handler given at construction, with what set to 0 or 1 and
 * arg1 set to the row position. setData only swaps the list reference, so the list redraws only
 * after the owner calls notifyDataSetChanged.
 */
package com.calmenia.lubieducation.trade.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.trade.bean.GoodsListBean;
import com.calmenia.lubieducation.trade.ui.ReleaseToBuyAct;
import com.calmenia.lubieducation.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.List;

public class TradeToBuyListAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	/**
	 * Read by getCount, by getView and by each click listener at click time, so a list swapped
	 * through setData changes what a later click sees.
	 */
	private List<GoodsListBean> dataList;
	/**
	 * Receives the delete (what 0) and refresh (what 1) requests and is never null-checked, so it
	 * must be supplied whenever those buttons can be clicked.
	 */
	private Handler handler;

	/**
	 * A context is required for getView, which inflates through mInflater. It must also be an
	 * Activity, because the update click casts it to one.
	 */
	public TradeToBuyListAdapter(Context context,
			List<GoodsListBean> dataList, Handler handler) {
		this.mContext = context;
		this.dataList = dataList;
		this.handler = handler;
		if (context != null) {
			this.mInflater = LayoutInflater.from(context);
		}
	}

	public void setData(List<GoodsListBean> list) {
		dataList = list;
	}

	@Override
	public int getCount() {

		// A null list reports zero rows, so getView is never asked for a position.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the bean, so callers must index their own
		// list to reach the data.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Caches the row's TextViews in the view's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		private TextView goodsNameTextView;

		private TextView browsecountsTextView;

		private TextView createtimeTextView;

		private TextView goodsPriceTextView;
		private TextView updateTextView;
		private TextView deleteTextView;
		private TextView refreshTextView;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated and its views are looked up once. A recycled row takes the else
		// branch and reuses the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_mymall_tobuy_list_body, null);
			holder.goodsNameTextView = (TextView) convertView
					.findViewById(R.id.item_release_book_list_txt_goods_title);
			holder.browsecountsTextView = (TextView) convertView
					.findViewById(R.id.item_release_book_list_txt_goods_browcounts);
			holder.createtimeTextView = (TextView) convertView
					.findViewById(R.id.item_release_book_list_txt_goods_createtime);
			holder.updateTextView = (TextView) convertView
					.findViewById(R.id.item_release_book_list_txt_update);
			holder.deleteTextView = (TextView) convertView
					.findViewById(R.id.item_release_book_list_txt_delete);
			holder.refreshTextView = (TextView) convertView
					.findViewById(R.id.item_release_book_list_txt_refresh);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.goodsNameTextView.setText(dataList.get(position)
				.getCommodityName());
		// publishTime must match this pattern. A value that does not parse is logged, and the
		// time text is cleared for this row.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		java.util.Date date;
		try {
			date = sdf.parse(dataList.get(position).getPublishTime());
			// formatDisplayTimeTrade takes epoch milliseconds. A null publishTime makes parse
			// throw NullPointerException, which the same catch handles.
			String result = Tools.T_Date.formatDisplayTimeTrade(date
					.getTime());
			holder.createtimeTextView.setText(result);
		} catch (Exception e) {
			e.printStackTrace();
			holder.createtimeTextView.setText("");
		}
		// browseCnt is a String, so a null count is shown as the text null between the two labels.
		holder.browsecountsTextView.setText("浏览"
				+ dataList.get(position).getBrowseCnt() + "次");
		// Listeners are set again on every bind, so a recycled view's buttons always act on the
		// position bound last.
		holder.updateTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Bundle carries fromact, the buyId, and the list element itself under data
				// for ReleaseToBuyAct to read.
				Bundle bundle = new Bundle();
				bundle.putString("fromact", "tobuylistact");
				bundle.putString("buyId", dataList.get(position).getBuyId());
				GoodsListBean releaseToBuyActDataBean = dataList.get(position);
				releaseToBuyActDataBean.setCommodityName(dataList
						.get(position).getCommodityName());
				releaseToBuyActDataBean.setPrice(dataList.get(position)
						.getPrice());
				releaseToBuyActDataBean.setCommodityCategory(dataList.get(
						position).getCommodityCategory());
				releaseToBuyActDataBean
						.setSchool(dataList.get(position).getSchool());
				releaseToBuyActDataBean.setAddress(dataList.get(
						position).getAddress());
				releaseToBuyActDataBean.setCommodityDetails(dataList.get(
						position).getCommodityDetails());
				bundle.putSerializable("data", releaseToBuyActDataBean);
				// The cast throws ClassCastException if the adapter was built with a context that
				// is not an Activity.
				Tools.T_Intent.startActivity((Activity) mContext, ReleaseToBuyAct.class, bundle);
			}
		});

		holder.deleteTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete only posts what 0 with the row index in arg1. The Handler's owner does
				// the removal and any list update.
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});

		holder.refreshTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refresh posts what 1 with the same arg1 index, so the handler tells the two
				// actions apart by what alone.
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});


		return convertView;
	}
}
