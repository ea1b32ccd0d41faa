/*
 * Binds group members into rows of a layout that the caller supplies, each showing a name, a
 * second line and an avatar. The name is the remark name, circle nickname or real name, in that
 * order. When one of them is used, the second line shows the value getEasemobUserName returns for
 * the numeric user id. When none is set, that value becomes the name and the second line is
 * cleared. Any exception while filling a row is swallowed, and the row is returned as it stands.
 */
package com.calmenia.lubieducation.qecharts.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.response.ResponseGroupMemberList;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;

import java.util.ArrayList;

public class GroupTransferorAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ResponseGroupMemberList> list;
	/**
	 * Layout resource id; it must contain the four view ids that getView looks up.
	 */
	private int item_group_transferor;

	public GroupTransferorAdapter(Context context,ArrayList<ResponseGroupMemberList> list,int item_group_transferor) {
		super();
		this.context = context;
		this.list = list;
		this.item_group_transferor = item_group_transferor;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the Integer 0 rather than null when there is no list; getCount returns 0 in that
		// case.
		return list != null ? list.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and kept in the tag for reuse.
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(item_group_transferor, null);
			holder.friendsName = (TextView) convertView
					.findViewById(R.id.ac_groupinfo_nicknames);
			holder.school = (TextView) convertView
					.findViewById(R.id.ac_groupinfo_school);
			holder.sno = (TextView) convertView
					.findViewById(R.id.ac_groupinfo_sno);
			holder.ac_group_transferor_imageview = (ImageView) convertView
					.findViewById(R.id.ac_group_transferor_imageview);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		try {

			// Long.parseLong needs a numeric user id. A non-numeric id throws into the catch
			// below, leaving the row's texts as they were set up to that point.
			if (!TextUtils.isEmpty(list.get(position).getRemarkName())) {// 优先判断是否设置了备注
				holder.friendsName.setText(list.get(position).getRemarkName()
						.toString());
				holder.school.setText(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(this.list.get(position).getUserId()))));
			} else if (!TextUtils.isEmpty(list.get(position).getCircleNick())) {// 设置了圈昵称就取值 没设置就取真实姓名
				holder.friendsName.setText(list.get(position).getCircleNick()
						.toString());
				holder.school.setText(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(this.list.get(position).getUserId()))));
			} else if (!TextUtils.isEmpty(list.get(position).getRealName())) {
				holder.friendsName.setText(list.get(position).getRealName());
				holder.school.setText(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(this.list.get(position).getUserId()))));
			} else {
				holder.friendsName.setText(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(this.list.get(position).getUserId()))));
				holder.school.setText("");
			}
			String imager = list.get(position).getImager();
			// An empty imager shows the loader's default person image.
			if (!TextUtils.isEmpty(imager)) {
				NetConfig.getInstance().displayImage(1, imager,
						holder.ac_group_transferor_imageview);
			} else {
				NetConfig.getInstance().displayImage(1, "", holder.ac_group_transferor_imageview);
			}
		} catch (Exception e) {
		}

		return convertView;
	}

	public class Holder {
		// 该值为用户名
		private TextView friendsName;
		private TextView school;
		private TextView sno;
		private ImageView ac_group_transferor_imageview;
	}
}
