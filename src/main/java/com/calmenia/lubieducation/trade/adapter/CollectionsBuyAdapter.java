/*
 * Binds CollectBean.CollectList items into a RecyclerView, with rows showing commodity name,
 * school and publish time. The base RecyclerViewNoHeadAdapter supplies the inflater, the data list
 * and the footer handling. View type 0 uses the item_list_trade_buy row and type 1 the shared
 * footer. onCreate builds the holders and onBind fills them, parsing the publish timestamp into
 * milliseconds before Tools.T_Date turns it into display text.
 */
package com.calmenia.lubieducation.trade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.adapter.RecyclerViewNoHeadAdapter;
import com.calmenia.lubieducation.trade.bean.CollectBean;
import com.calmenia.lubieducation.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CollectionsBuyAdapter extends
		RecyclerViewNoHeadAdapter<CollectBean.CollectList> {
	

	public CollectionsBuyAdapter(Context context,
			ArrayList<CollectBean.CollectList> beans) {
		super(context, beans);
	}

	/**
	 * View type 1 gets the footer layout and 0 a row layout; any other type returns null, so the
	 * base class must report only these two.
	 */
	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
	
		if (viewType == 1) {
			View view = getInflater().inflate(R.layout.item_recyclerview_foot,
					parent, false);
			return new FootViewHolder(view);
		} else if (viewType == 0) {
			View view = getInflater().inflate(R.layout.item_list_trade_buy,
					parent, false);
			return new ItemViewHolder(view);
		}
		return null;
	}

	@Override
	public void onBind(RecyclerView.ViewHolder holderP, final int position) {
		try {
			// Footer rows go back to the base class through footViewChange, and only item rows
			// read getDatas() at this position.
			if (holderP instanceof FootViewHolder) {
				footViewChange(holderP);
			} else if (holderP instanceof ItemViewHolder){
				ItemViewHolder holder = (ItemViewHolder) holderP;
				final CollectBean.CollectList bean = getDatas().get(position);
				// Each missing field is set to empty text, so a recycled holder never keeps text
				// from an earlier row.
				if(!TextUtils.isEmpty(bean.getCommodityName())){
					holder.ac_text_trade_goodsbuy_name.setText(bean.getCommodityName());
				} else {
					holder.ac_text_trade_goodsbuy_name.setText("");
				}
				if(!TextUtils.isEmpty(bean.getSchool())){
					holder.ac_text_tradebuy_school.setText(bean.getSchool());
				} else {
					holder.ac_text_tradebuy_school.setText("");
				}
				if(!TextUtils.isEmpty(bean.getPublishTime())){
					String time = bean.getPublishTime();
					try {
						// publishTime must match yyyy-MM-dd HH:mm:ss and is read in the device's
						// default time zone. On a parse failure the time text is cleared.
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
						Date d1 = sdf1.parse(time);
						long timeMillis = d1.getTime();
						String data = Tools.T_Date.formatDisplayTimeTrade(timeMillis);
						holder.ac_text_tradebuy_time.setText(data);
					} catch (Exception e) {
						e.printStackTrace();
						holder.ac_text_tradebuy_time.setText("");
					} 
				} else {
					holder.ac_text_tradebuy_time.setText("");
				}
			}   
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the three text views once when a row is inflated, so binding only sets their text.
	 */
	static class ItemViewHolder extends RecyclerView.ViewHolder {

		private TextView ac_text_trade_goodsbuy_name;
		private TextView ac_text_tradebuy_school;
		private TextView ac_text_tradebuy_time;

		public ItemViewHolder(View view) {
			super(view);
			ac_text_trade_goodsbuy_name = (TextView) view.findViewById(R.id.ac_text_trade_goodsbuy_name);
			ac_text_tradebuy_school   = (TextView) view.findViewById(R.id.ac_text_tradebuy_school);
			ac_text_tradebuy_time    = (TextView) view.findViewById(R.id.ac_text_tradebuy_time);
		
		}

	}

}
