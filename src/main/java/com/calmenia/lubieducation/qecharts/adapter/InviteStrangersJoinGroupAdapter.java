/*
 * Lists found users for inviting to a group, each row with a checkbox. Each bound row looks up the
 * local IsGroupMember table by user id. A user found there gets a marker instead of a checkbox.
 * Anyone else gets a checkbox that is checked when their id is in isSelectIdList. The caller owns
 * the selection list and can replace it through setSelectId; this adapter only reads it and sets
 * no click listener.
 */
package com.calmenia.lubieducation.qecharts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.response.SearchFriends;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.qecharts.bean.IsGroupMember;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;

import java.util.List;

public class InviteStrangersJoinGroupAdapter extends BaseAdapter {
	private List<SearchFriends> list; 
	private Context context;
	private List<String> isSelectIdList;

	public InviteStrangersJoinGroupAdapter(List<SearchFriends> list,Context context, List<String> isSelectIdList) {
		super();
		this.list = list;
		this.context=context;
		this.isSelectIdList = isSelectIdList;
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		// Returns the Integer 0 rather than null when there is no list.
		return list != null ? list.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldyView holder = null;
		if (convertView == null) {
			holder = new HoldyView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_invite_other_join_group,null);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox_invite);
			holder.ac_addressbook_nochoose = (ImageView) convertView.findViewById(R.id.ac_addressbook_nochoose);
			holder.image = (ImageView) convertView.findViewById(R.id.view_imagehead_invite_other);
			holder.name = (TextView) convertView.findViewById(R.id.view_nicknames_invite_other);
			convertView.setTag(holder);
		} else {
			holder = (HoldyView) convertView.getTag();
		}
		SearchFriends bean = list.get(position);
		// Runs one database query per bind, on the thread that calls getView; the first matching
		// record decides membership.
		IsGroupMember groupMember = DB.getDbUtils(0).findFirst(Selector.from(IsGroupMember.class).where("userId",
				"=", bean.getUserId()));
		
		if (groupMember != null) {
			holder.checkbox.setVisibility(View.GONE);
			holder.ac_addressbook_nochoose.setVisibility(View.VISIBLE);
		} else {
			holder.checkbox.setVisibility(View.VISIBLE);
			holder.ac_addressbook_nochoose.setVisibility(View.GONE);
			// A null selection list leaves every non-member unchecked.
			if (isSelectIdList != null && isSelectIdList.contains(bean.getUserId())) {
				holder.checkbox.setChecked(true);
			} else {
				holder.checkbox.setChecked(false);
			}
		}

		// If both the name and the user id are empty, no text is set in this bind. The id fallback
		// needs an id that Long.parseLong accepts.
		if (!TextUtils.isEmpty(bean.getName())) {
			holder.name.setText(bean.getName());
		} else if (!TextUtils.isEmpty(bean.getUserId())) {
			holder.name.setText(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(bean.getUserId()))));
		}
		if(!TextUtils.isEmpty(bean.getImager())){
			NetConfig.getInstance().displayImage(1,bean.getImager(), holder.image);
		}else{
			NetConfig.getInstance().displayImage(1,"drawable://" + R.drawable.ac_friend_head, holder.image);
		}

		return convertView;
	}
	

	/**
	 * 设置选中集合
	 */
	public void setSelectId(List<String> isSelectIdList) {
		// Does not rebind; visible rows change only after the adapter is notified.
		this.isSelectIdList = isSelectIdList;

	}

	/**
	 * 返回选中的集合
	 */
	public List<String> getSelectId() {
		// Returns the stored list itself, the same reference that was given to the constructor or
		// to setSelectId.
		return isSelectIdList;
	}

	public class HoldyView {
		private ImageView image;
		private TextView name;
		private CheckBox checkbox;
		private ImageView ac_addressbook_nochoose;
		
	}
}
