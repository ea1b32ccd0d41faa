/*
 * Shows search history, stored as one comma-separated string, with one row per entry. Tapping a
 * row writes a user-log line and asks BuyFragment to search for that term. Tapping its delete icon
 * removes the entry, redraws the list and saves the remaining entries back through
 * SharePreferenceUtils, joined with commas. When no entries remain, the clear controls passed to
 * the constructor are hidden. The constructor and setList split the string the same way.
 */
package com.calmenia.lubieducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.fragment.BuyFragment;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;

import java.util.ArrayList;

/**
 * 买 界面 搜素记录
 * 
 */
public class BuyListViewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater = null;
	private TextView mClearSearch;
	private View mClearSearchLine;
	private BuyFragment mBuyFragment;
	private ArrayList<String> mList = new ArrayList<String>();

	/**
	 * The mList string is split on commas. For example, "a,b" gives two rows. A string with no
	 * comma, including "", becomes a single row. String.split drops trailing empty parts, so
	 * "a,b," also gives two rows.
	 */
	public BuyListViewAdapter(BuyFragment buyFragment, Context mContext,String mList, TextView mClearSearch, View mClearSearchLine) {
		super();
		this.mContext = mContext;
		this.mClearSearch = mClearSearch;
		this.mClearSearchLine = mClearSearchLine;
		mBuyFragment = buyFragment;

		if (this.mList != null && this.mList.size() > 0) {
			this.mList.clear();
		}
		if(mList.contains(",")){
			String[] value = mList.split(",");
			int len = value.length;
			for (int i = 0; i < len; i++) {
				this.mList.add(value[i]);
			}
		}else{
			this.mList.add(mList);
		}
		

		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.buy_list_item, null);
			holder = new ViewHolder();
			holder.mAllView = (RelativeLayout) convertView.findViewById(R.id.buy_list_item_Layout);
			holder.mContent = (TextView) convertView.findViewById(R.id.buy_list_item_tv);
			holder.mDelete = (ImageView) convertView.findViewById(R.id.buy_list_item_delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final String content = mList.get(position);
		holder.mContent.setText(content);

		holder.mAllView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The term is converted by UnicodeUtil before it goes into the log line
				// "T014,<term>,<time>".
				String unicode = UnicodeUtil.string2Unicode(content);
				ULogManager.writeUserLog(BaseApplication.getContext(), "T014,"+unicode+ "," + ULogManager.getCurTimeN());
				mBuyFragment.getDataBySearch("http://203.0.113.1:8080/lbjy-project/queryProduct.action",content,null,null);
			}
		});

		holder.mDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// remove(Object) drops only the first equal entry, so with a duplicate term one
				// copy stays.
				if (mList.contains(content)) {
					mList.remove(content);
					notifyDataSetChanged();
					// 提交
					String save = "";
					if (mList.size() == 0) {
						// An emptied history is saved as "", and the clear controls are hidden
						// only when both views were given.
						SharePreferenceUtils.setBuySearch(mContext,"");
						if(mClearSearch!=null && mClearSearchLine!=null){
							mClearSearch.setVisibility(View.GONE);
							mClearSearchLine.setVisibility(View.GONE);
						}
					} else {
						for (int i = 0; i < mList.size(); i++) {
							// Rebuilds the saved string in list order. For example, [a, b, c]
							// becomes "a,b,c".
							save = i == 0 ? mList.get(i) : save + "," + mList.get(i);
						}
						SharePreferenceUtils.setBuySearch(mContext,save);
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Splits the string like the constructor does but does not redraw, so the caller must call
	 * notifyDataSetChanged.
	 */
	public void setList(String mList) {
		if(this.mList!=null&&this.mList.size()>0){
			this.mList.clear();
		}
		if(mList.contains(",")){
			String[] value = mList.split(",");
			for (int i = 0; i < value.length; i++) {
				this.mList.add(value[i]);
			}
		}else{
			this.mList.add(mList);
		}
		
	}

	class ViewHolder {
		RelativeLayout mAllView;
		TextView mContent;
		ImageView mDelete;
	}

}
