/*
 * Turns a list of month groups into one flat list. Each RecommendUserListBean adds one header row
 * for its month, followed by one row per user in its thisMonthData. getCount, getItem and
 * getItemViewType all walk the groups with running start and end offsets to map a flat position to
 * a header or a user. Header rows are disabled, and the two view types let the ListView recycle
 * headers and user rows separately.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.personal.bean.RecommendUserBean;
import com.calmenia.lubieducation.personal.bean.RecommendUserListBean;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;

import java.util.List;

public class RecommendUsersAdapter extends BaseAdapter {
	/**
	 * TYPE_ITEM marks the month header row and CONTENT_ITEM a user row; both lie in the range 0..1
	 * allowed by getViewTypeCount.
	 */
	private static final int TYPE_ITEM = 0;
	public static final int CONTENT_ITEM = 1;
	private Context mContext;
	private LayoutInflater mInflater;
	List<RecommendUserListBean> recomUserList;

	public RecommendUsersAdapter(Context context,
			List<RecommendUserListBean> recomUserList) {
		this.recomUserList = recomUserList;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		int count = 0;
		if (recomUserList != null) {
			for (RecommendUserListBean cylbean : recomUserList) {
				// Groups with 2 users and 0 users give (2+1) + (0+1) = 4 rows.
				count = count + cylbean.getThisMonthData().size() + 1;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		if (recomUserList == null || position < 0
				|| position > getCount()) {
			return null;
		}
		// For groups of sizes 2 and 1, the rows are 0 header, 1-2 users, 3 header, 4 user;
		// position 4 fails the first group (4-0 is not below 3), then in the second 4-3=1 picks
		// user index 0.
		int start = 0, end = 0;
		for (RecommendUserListBean cylbean : recomUserList) {
			start = end;
			end += cylbean.getThisMonthData().size() + 1;

			if (position - start < cylbean.getThisMonthData().size() + 1) {

				if (position - start == 0) {
					return cylbean.getMonth();
				} else {
					return cylbean.getThisMonthData().get(position - start - 1);
				}
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if (recomUserList == null || position < 0
				|| position > getCount()) {
			return TYPE_ITEM;
		}
		int start = 0, end = 0;
		// Only an offset that equals a group's start is a header; any other position is a user
		// row.
		for (RecommendUserListBean cylbean : recomUserList) {
			start = end;
			end += cylbean.getThisMonthData().size() + 1;
			if (position - start == 0) {
				return TYPE_ITEM;
			}
		}
		return CONTENT_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		// Month headers cannot be selected or clicked.
		if (getItemViewType(position) == TYPE_ITEM) {
			return false;
		}
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the ListView ask isEnabled for each row.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		RecordViewHolder holder=null;
		switch (type) {
		// 标题处理
		case TYPE_ITEM:
			// Header rows keep no holder, so their TextView is looked up on every bind.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_recommend_list_header, null);
			}
			TextView header = (TextView) convertView
					.findViewById(R.id.bill_record_header);
			// For a header position getItem returns getMonth, and the cast requires that value to
			// be a String.
			header.setText((String) getItem(position));
			break;
		// 内容处理
		case CONTENT_ITEM:
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_list_recommend,
						null);
				holder=new RecordViewHolder();
				holder.imgRecommendUser=(ImageView)convertView.findViewById(R.id.imgRecommendUser);
				holder.tvRecoUserName=(TextView)convertView.findViewById(R.id.tvRecoUserName);
				holder.tvRecoUserId=(TextView)convertView.findViewById(R.id.tvRecoUserId);
				convertView.setTag(holder);
			}else{
				holder=(RecordViewHolder)convertView.getTag();
			}
			RecommendUserBean item=(RecommendUserBean) getItem(position);
			// userId must parse as a long, or Long.parseLong throws NumberFormatException; the
			// shown id is a user name derived from that number behind a fixed label prefix.
			holder.tvRecoUserId.setText("鲁比号："+EasemobConstantsUtils.getEasemobUserName(Long.parseLong(item.getUserId())));
			holder.tvRecoUserName.setText(item.getRecName());
			// Image loading is handed to the NetConfig singleton, which fills the row's ImageView.
			NetConfig.getInstance().displayImage(1, item.getRecImage(), holder.imgRecommendUser);
			break;
		}
		return convertView;
	}
	class RecordViewHolder{
		public ImageView imgRecommendUser;
		public TextView tvRecoUserId;
		public TextView tvRecoUserName;
	}
}
