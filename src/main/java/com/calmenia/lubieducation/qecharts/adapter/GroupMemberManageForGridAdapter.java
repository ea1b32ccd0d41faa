/*
 * Shows group members as grid tiles in a RecyclerView and, in the owner's view, adds an add tile
 * and a remove tile at the end. Each bind records the ids of members other than the current user
 * in noSelectIds, picks a display name by fallback and sets one MOnClickListener per tile. Taps
 * become status codes for the AdapterViewItemCallBack held by ThinkCooApp. The remove tile is the
 * exception: it flips isModifyStatus and rebinds every tile. Exceptions during a bind are printed
 * and swallowed.
 */
package com.calmenia.lubieducation.qecharts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.adapter.RecyclerViewNoAllAdapter;
import com.calmenia.lubieducation.base.response.ResponseGroupMemberList;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberManageForGridAdapter
		extends RecyclerViewNoAllAdapter<ResponseGroupMemberList> {
	/**
	 * When true, member tiles show their delete mark and the remove tile shows the cancel icon.
	 */
	private boolean isModifyStatus = false;
	/**
	 * Fetched from ThinkCooApp on the first tap, then reused.
	 */
	private AdapterViewItemCallBack callBack;
	public List<String> noSelectIds = null;
	// 是否为群主
	private boolean isGroupMaster;
	private boolean isHideDelete;

	public GroupMemberManageForGridAdapter(Context context,
			List<ResponseGroupMemberList> beans, boolean isGroupMaster,boolean isHideDelete) {
		super(context, beans);
		this.isGroupMaster = isGroupMaster;
		noSelectIds = new ArrayList<String>();
		this.isHideDelete = isHideDelete;
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
		// Only view type 0 gets a holder; any other type returns null.
		switch (viewType) {
		case 0:
			View view = getInflater().inflate(R.layout.item_groupmember_gridview, parent, false);
			return new ItemViewHolder(view);
		}
		return null;
	}

	@Override
	public void onBind(RecyclerView.ViewHolder holder, int position) {
		try {
			if (holder instanceof ItemViewHolder) {
				ItemViewHolder itemHolder = (ItemViewHolder) holder;
				ResponseGroupMemberList bean = getDatas().get(position);
				String userId = bean.getUserId();
				// This runs on every bind, but an id already in the list is not added again.
				if (!ThinkCooApp.mUserBean.getUserId().equals(userId) && !noSelectIds.contains(userId)) {
					noSelectIds.add(userId);
				}

					if (isGroupMaster) {// 是群主
						// In owner mode the last two data entries stand for tiles, not members.
						// With 7 entries, positions 0 to 4 are members, 5 is the add tile and 6 is
						// the remove tile, so the list must end with two such entries.
						if (position == getDatas().size() - 2) {// 加人
							onHideView(itemHolder);
							itemHolder.usericon.setImageResource(R.drawable.ac_chat_member_add);
							itemHolder.usericon.setOnClickListener(new MOnClickListener(itemHolder,
									1));
						} else if (position == getDatas().size() - 1) {// 移除
							// The last tile is set up as the remove tile only when isHideDelete is
							// false.
							if(!isHideDelete){
								onHideView(itemHolder);
								if (isModifyStatus) {
									itemHolder.usericon.setImageResource(R.drawable.ac_chat_member_cancel);
								} else {
									itemHolder.usericon.setImageResource(R.drawable.ac_chat_member_sub);
								}
								itemHolder.usericon.setOnClickListener(new MOnClickListener(
										itemHolder, 2));
							}
						} else {
							onBindStandardItem(itemHolder, bean, position);
						}
						// Every tile in owner mode gets a delete listener; a click on the delete
						// view ignores mType.
						itemHolder.delete.setOnClickListener(new MOnClickListener(itemHolder, 0));
					} else {
						// Outside owner mode every position, the last two included, is bound as a
						// member.
						onBindStandardItem(itemHolder, bean, position);
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaves only the icon visible; INVISIBLE keeps the tile's space, unlike GONE.
	 */
	private void onHideView(ItemViewHolder itemHolder) {
		itemHolder.is_owner.setVisibility(View.INVISIBLE);
		itemHolder.delete.setVisibility(View.INVISIBLE);
		itemHolder.name.setVisibility(View.INVISIBLE);
	}

	private void onBindStandardItem(ItemViewHolder holder, ResponseGroupMemberList bean,
			int position) {
		// 设置is_owners显示
		if ("1".equals(bean.getIdType())) {
			// An idType of "1" shows the is_owner mark.
			holder.is_owner.setVisibility(View.VISIBLE);
		} else {
			holder.is_owner.setVisibility(View.INVISIBLE);
		}
		// 设置delete显示
		if (isModifyStatus) {
			holder.delete.setVisibility(View.VISIBLE);
		} else {
			holder.delete.setVisibility(View.INVISIBLE);
		}
		// A holder last used for the add or remove tile has its name hidden.
		holder.name.setVisibility(View.VISIBLE);
		onBindNameView(holder, bean);
		NetConfig.getInstance().displayImage(1, bean.getImager(),
				holder.usericon);
		holder.usericon.setOnClickListener(new MOnClickListener(holder, 0));
	}

	private void onBindNameView(ItemViewHolder holder, ResponseGroupMemberList bean) {
		String name ;
		if (!TextUtils.isEmpty(bean.getRemarkName())) {// 优先判断是否设置了备注
			name = bean.getRemarkName();
		} else if (!TextUtils.isEmpty(bean.getCircleNick())) {// 设置了圈昵称就取值 没设置就取真实姓名
			name = bean.getCircleNick();
		} else if (!TextUtils.isEmpty(bean.getRealName())) {
			name = bean.getRealName();
		} else {
			// This last fallback needs a numeric user id; if the parse fails, onBind catches the
			// exception.
			name = EasemobConstantsUtils.getEasemobUserName(Long.parseLong(bean.getUserId())) + "";
		}
		// Names over 10 characters are cut, so "abcdefghijkl" shows as "abcdefghij...".
		if (name.length() > 10) {
			holder.name.setText(name.subSequence(0, 10) + "...");
		} else {
			holder.name.setText(name);
		}
	}

	/**
	 * Does not rebind; tiles change only after the adapter is notified.
	 */
	public void setModifyStatus(boolean isModifyStatus) {
		this.isModifyStatus = isModifyStatus;
	}

	static class ItemViewHolder extends RecyclerView.ViewHolder {
		private ImageView usericon;
		private TextView name;
		private ImageView is_owner;
		private ImageView delete;

		public ItemViewHolder(View itemView) {
			super(itemView);
			this.usericon = (ImageView) itemView.findViewById(R.id.ac_group_member_usericon);
			this.is_owner = (ImageView) itemView.findViewById(R.id.ac_group_member_is_owner);
			this.delete = (ImageView) itemView.findViewById(R.id.ac_group_member_delete);
			this.name = (TextView) itemView.findViewById(R.id.ac_group_member_name);
		}
	}

	class MOnClickListener implements View.OnClickListener {
		// The tile's holder, not its position when bound: a member removed before it moves it up
		// without binding it again.
		private RecyclerView.ViewHolder mHolder;
		/**
		 * 0 点击item 1 点击加号增加人员 2 点击减号删除人员
		 */
		private int mType = 0;

		MOnClickListener(RecyclerView.ViewHolder holder, int type) {
			this.mHolder = holder;
			this.mType = type;
		}

		@Override
		public void onClick(View v) {
			// Dispatch is by the clicked view's id first, then by mType for the icon: the delete
			// mark sends 2, a member icon 1 and the add icon 3.
			switch (v.getId()) {
			case R.id.ac_group_member_delete:
				/**
				 * 点击某一个item进行删除
				 */
				onItemClick(2);
				break;
			case R.id.ac_group_member_usericon:
				if (mType == 0) {
					onItemClick(1);
				} else if (mType == 1) {
					onItemClick(3);
				} else if (mType == 2) {
					/**
					 * 点击减号时需要把减号的点击底色变换
					 */
					if (isModifyStatus) {
						isModifyStatus = false;
					} else {
						isModifyStatus = true;
					}
					// Every tile is bound again: members show or hide their delete mark, and the
					// remove tile swaps its icon; the data list itself is not changed.
					notifyDataSetChanged();
				}
				break;
			}
		}

		private void onItemClick(int status) {
			if (callBack == null) {
				callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
			}
			// Sends the holder's current layout position and no bean, so the receiver must look
			// the member up in its own list.
			callBack.itemOperation(status, null, mHolder.getLayoutPosition(), null);
		}
	}
}
