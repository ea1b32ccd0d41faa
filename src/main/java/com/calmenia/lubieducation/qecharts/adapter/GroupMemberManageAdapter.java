/*
 * Binds group member rows for a list shown in a SwipeListView, each with an avatar, a display
 * name, an optional student number, an optional checkbox and a delete button. getView picks each
 * row's name by fallback, records the ids of bound members in noSelectIds, and keeps checkbox
 * state per position in isselect. A checkbox tap toggles that map and passes the whole map to the
 * GroupMemberChoose set through getcallback. A delete tap goes to the AdapterViewItemCallBack held
 * by ThinkCooApp. The constructor flags fix which parts are visible for the life of the adapter.
 */
package com.calmenia.lubieducation.qecharts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.response.ResponseGroupMemberList;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.swipe.SwipeListView;
import com.calmenia.lubieducation.qecharts.ui.GroupMemberManage;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberManageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ResponseGroupMemberList> mList;
	private boolean isNoShow;
	private boolean isSeleShow;
	private int groupFlag;
	private String groupMemberNameString;
	private boolean isManager;
	private String oldUserIdString = "0";

	private HashMap<Integer, ResponseGroupMemberList> mSelectMap = new HashMap<Integer, ResponseGroupMemberList>();
	/**
	 * Public and filled only by getView, so it holds the ids of rows bound so far, in the order
	 * they were first bound.
	 */
	public List<String> noSelectIds = null;
	/**
	 * Keyed by adapter position, not by member, so a stored check belongs to whichever member
	 * later sits at that position.
	 */
	private HashMap<Integer, Boolean> isselect;
	/**
	 * Set only by getcallback, and a checkbox tap calls it, so getcallback must run before the
	 * first tap.
	 */
	private GroupMemberChoose groupmember;

	public GroupMemberManageAdapter(Context context, ArrayList<ResponseGroupMemberList> mList, boolean isNoShow,
			boolean isSeleShow, int groupFlag, boolean isManager, String oldUserIdString) {
		super();
		this.context = context;
		this.mList = mList;
		this.isNoShow = isNoShow;
		this.isSeleShow = isSeleShow;
		this.groupFlag = groupFlag;
		this.isManager = isManager;
		this.noSelectIds = new ArrayList<String>();
		this.isselect = new HashMap<Integer, Boolean>();
		this.oldUserIdString = oldUserIdString;
	}

	@Override
	public int getCount() {
		return this.mList != null ? this.mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.mList != null ? this.mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// With groupFlag 3, or when the viewer is not the manager, update2NoneMode is called for
		// every row; for a manager only row 0 gets the call.
		if (this.groupFlag == 3) {
			SwipeListView.<GroupMemberManageAdapter> update2NoneMode(GroupMemberManageAdapter.class, position);
		} else {
			if (this.isManager) {// 是群主
				if (position == 0) {
					SwipeListView.<GroupMemberManageAdapter> update2NoneMode(GroupMemberManageAdapter.class, position);
				}
			} else {// 不是群主
				SwipeListView.<GroupMemberManageAdapter> update2NoneMode(GroupMemberManageAdapter.class, position);
			}
		}

		final ResponseGroupMemberList bean = this.mList.get(position);

		String userId = bean.getUserId();
		// This runs on every bind, but an id already in the list is not added again. The current
		// user is never added.
		if (!ThinkCooApp.mUserBean.getUserId().equals(userId) && !noSelectIds.contains(userId)) {
			noSelectIds.add(userId);
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_group_member_manage, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A position seen for the first time starts unchecked, so the setChecked call below always
		// finds a value to unbox.
		if (!isselect.containsKey(position))//判断是否存在
			isselect.put(position, false);
		
		if (1 != groupFlag)
			holder.groupinfo_sno.setVisibility(View.GONE);
		
		// Only the first row shows ac_group_ico, whichever member sits there.
		if (position == 0) {
			holder.ac_group_ico.setVisibility(View.VISIBLE);
		} else {
			holder.ac_group_ico.setVisibility(View.GONE);
		}
		NetConfig.getInstance().displayImage(1, bean.getImager(), holder.groupinfo_imagehead);
		
		// Fallback order is remark name, circle nickname, real name, then the value
		// getEasemobUserName returns for the user id parsed as a long. Long.parseLong throws if
		// the id is not numeric. The first three branches also put that value into
		// groupinfo_school.
		if(!TextUtils.isEmpty(bean.getRemarkName())){//优先判断是否设置了备注
			groupMemberNameString = bean.getRemarkName();
			holder.groupinfo_school.setText(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(bean.getUserId()))));
		}else if(!TextUtils.isEmpty(bean.getCircleNick())){//设置了圈昵称就取值 没设置就取真实姓名
			groupMemberNameString = bean.getCircleNick();
			holder.groupinfo_school.setText(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(bean.getUserId()))));
		}else if(!TextUtils.isEmpty(bean.getRealName())){
			groupMemberNameString = bean.getRealName();
			holder.groupinfo_nicknames.setText(bean.getRealName());
			holder.groupinfo_school.setText(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(bean.getUserId()))));
		}else{
			groupMemberNameString = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(bean.getUserId())));
		}
		 // Only the row whose user id equals oldUserIdString is shortened: a 12-character name
		 // shows its first 10 characters plus "...", while a 10-character name shows whole. Every
		 // other row shows the full name.
		 if(this.oldUserIdString.equals(bean.getUserId())){
			 if(groupMemberNameString.length()>10){
				 holder.groupinfo_nicknames.setText(groupMemberNameString.subSequence(0, 10)+"...");
			 }else{
				 holder.groupinfo_nicknames.setText(groupMemberNameString);
			 }
		 }else{
			 holder.groupinfo_nicknames.setText(groupMemberNameString);
		 }
 		
		 // Whatever groupFlag did above, isNoShow alone sets the final visibility and text of the
		 // student number.
		 if (isNoShow) {
			 holder.groupinfo_sno.setVisibility(View.VISIBLE);
			 holder.groupinfo_sno.setText(bean.getSno());
		 }else{
			 holder.groupinfo_sno.setVisibility(View.GONE);
		 }
		 if(isSeleShow){
			 holder.groupinfo_checkbox.setVisibility(View.VISIBLE);
		 }else{
			 holder.groupinfo_checkbox.setVisibility(View.GONE);
		 }
		 holder.groupinfo_dele.setOnClickListener(new View.OnClickListener() {
			
			// Acts only when the current user's id equals GroupMemberManage.oldUserId; for anyone
			// else the tap does nothing. It sends operation 1, position 0 and this row's bean, and
			// skips the call when no callback is registered.
			@Override
			public void onClick(View v) {
				//这是群主
		    	if(ThinkCooApp.mUserBean.getUserId().equals(GroupMemberManage.oldUserId)){
					AdapterViewItemCallBack adapterViewItemcallBack = ThinkCooApp.getInstance()
							.getAdapterViewItemcallBack();
			    	if (adapterViewItemcallBack != null) {
			    		adapterViewItemcallBack.itemOperation(1,null,0,bean);
			    	}
		    	}
			}
		});
		 // Set before the listener so that a recycled checkbox shows this position's state and not
		 // the previous row's.
		 holder.groupinfo_checkbox.setChecked(this.isselect.get(position));
		 holder.groupinfo_checkbox.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							 // Toggles the stored state rather than reading the CheckBox, then
							 // passes the entire map, not only this change.
							 if (isselect.get(position)) {
									isselect.put(position, false);
								} else {
									isselect.put(position, true);
								}
							groupmember.setData(isselect);
						}
					});
		return convertView;
	}
	
	
public interface GroupMemberChoose{
		
		void setData(HashMap<Integer, Boolean> isselect2);
	}

	// 新建list集合，存入选中项，传递参数时使用
	public List<String> getSelectItems() {
		// Builds a new list on each call; its order follows HashMap iteration, not row order.
		List<String> list = new ArrayList<String>();
		for (Map.Entry<Integer, ResponseGroupMemberList> map : mSelectMap.entrySet()) {
			list.add(map.getValue().getUserId());
		}
		return list;
	}
	
	/**
	 * Only one receiver is kept; a later call replaces the earlier one.
	 */
	public void getcallback(GroupMemberChoose groupmember){
		this.groupmember=groupmember;
		
	}
	

	public class ViewHolder {
		// 头像
		private ImageView groupinfo_imagehead;
		// 昵称
		private TextView groupinfo_nicknames;
		// 学校
		private TextView groupinfo_school;
		// 学号
		private TextView groupinfo_sno;
		// 群主标记
		private ImageView ac_group_ico;
		// 删除按钮
		public Button groupinfo_dele;
		// checkbox
		public CheckBox groupinfo_checkbox;

		public ViewHolder(View view) {
			this.ac_group_ico = (ImageView) view.findViewById(R.id.ac_group_ico);
			this.groupinfo_nicknames = (TextView) view.findViewById(R.id.groupinfo_nicknames);
			this.groupinfo_school = (TextView) view.findViewById(R.id.groupinfo_school);
			this.groupinfo_sno = (TextView) view.findViewById(R.id.groupinfo_sno);
			this.groupinfo_imagehead = (ImageView) view.findViewById(R.id.groupinfo_imagehead);
			this.groupinfo_checkbox = (CheckBox) view.findViewById(R.id.groupinfo_checkbox);
			this.groupinfo_dele = (Button) view.findViewById(R.id.groupinfo_dele);
		}
	}
}
