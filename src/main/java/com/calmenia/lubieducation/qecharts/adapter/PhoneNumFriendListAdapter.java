/*
 * Binds a ListView of group members sorted by letter, showing a letter header above the first
 * member of each letter group. SectionIndexer methods map a position to the char code of its sort
 * letter and back to the first position with that letter. A member's name comes first from a
 * ContactBean in the local database whose phoneNum equals the member's user name, then from the
 * member's own name. The add button reports to the application-wide callback as a direct or
 * reviewed add, based on getIsVerify.
 */
package com.calmenia.lubieducation.qecharts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.response.ResponseGroupMemberList;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.qecharts.bean.ContactBean;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;

import java.util.List;

public class PhoneNumFriendListAdapter extends BaseAdapter implements SectionIndexer{
	private Context mContext = null;
	/**
	 * Database handle from DB.getDbUtils(0), queried on every getView to find contacts.
	 */
	private DbUtils mDbUtils;
	private List<ResponseGroupMemberList> mList = null;	
	private AdapterViewItemCallBack callBack;
	
	public PhoneNumFriendListAdapter(Context mContext, List<ResponseGroupMemberList> mList) {
		this.mContext = mContext;
		this.mList = mList;
		mDbUtils = DB.getDbUtils(0);
	}
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(List<ResponseGroupMemberList> list){
		// Keeps the caller's list object itself, so changes the caller makes to it later show up
		// here.
		this.mList = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		// mList must not be null. No null check is made here or in the other list reads.
		return this.mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_listview, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.ac_qechart_phonenum_sortletter);
			viewHolder.image = (ImageView) view.findViewById(R.id.view_image);
			viewHolder.groupname = (TextView) view.findViewById(R.id.view_groupname);
			viewHolder.view_but_add = (TextView) view.findViewById(R.id.view_but_add);
			viewHolder.groupnum = (TextView) view.findViewById(R.id.view_groupnum);
			viewHolder.ac_phnoeuser_sex = (ImageView) view.findViewById(R.id.ac_phnoeuser_sex);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final ResponseGroupMemberList mContent = mList.get(position);
		// Example: for sort letters "A", "A", "B", position 1 has section 65, whose first position
		// is 0, so no header shows. Position 2 has section 66, whose first position is 2, so "B"
		// shows.
		int section = getSectionForPosition(position);		
		// 分组的第一项显示首字母
		if(position == getPositionForSection(section)){
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		}else{
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		// Cleared first, so a sex value matching neither string leaves no icon instead of a
		// recycled one.
		viewHolder.ac_phnoeuser_sex.setBackgroundResource(0);
		if(mContext.getResources().getString(R.string.nan).equals(mContent.getSex())){
			viewHolder.ac_phnoeuser_sex.setBackgroundResource(R.drawable.man);
		}else if(mContext.getResources().getString(R.string.nv).equals(mContent.getSex())){
			viewHolder.ac_phnoeuser_sex.setBackgroundResource(R.drawable.women);
		}		
		// "1" shows the added text on a transparent background and removes the listener. "0" shows
		// the join button with a gray outline and a listener for this position.
		if("1".equals(mContent.getIsFriends())){//1已添加 0 未添加
			viewHolder.view_but_add.setText(mContext.getResources().getString(R.string.yitianjia)); 
    		viewHolder.view_but_add.setBackgroundResource(R.color.transparent);
    		viewHolder.view_but_add.setOnClickListener(null);
    	}else if("0".equals(mContent.getIsFriends())){
			viewHolder.view_but_add.setText(mContext.getResources().getString(R.string.qechars_join)); 
    		viewHolder.view_but_add.setBackgroundResource(R.drawable.ac_shape_but_line_gray);
    		viewHolder.view_but_add.setOnClickListener(new MOnClickListener(position));
    	}
		
		// Returns the first contact whose phoneNum equals the member's user name, or null if none
		// matches.
		ContactBean contactBean = mDbUtils.findFirst(Selector.from(ContactBean.class).where("phoneNum", "=",mContent.getUserName()));
		if(contactBean!=null){
			// A non-empty contact display name wins over the member's name.
			if(!TextUtils.isEmpty(contactBean.getDesplayName())){//1本地tongxunlu
				viewHolder.groupname.setText(contactBean.getDesplayName());
			}else if(!TextUtils.isEmpty(mContent.getName())){
				viewHolder.groupname.setText(mContent.getName());
			}
		}else{
			// Cleared before the optional name so a recycled row never keeps the previous member's
			// name.
			viewHolder.groupname.setText("");
			if(!TextUtils.isEmpty(mContent.getName())){
				viewHolder.groupname.setText(mContent.getName());
			}			
		}
		// An empty user id leaves the recycled id text in place. A non-numeric id makes
		// Long.parseLong throw.
		if(!TextUtils.isEmpty(mContent.getUserId())){//显示 id
			viewHolder.groupnum.setText("思扣:"+String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(mContent.getUserId()))));
		}		
		String  imageUrl= mContent.getImager();
		if(!TextUtils.isEmpty(imageUrl)){
        	NetConfig.getInstance().displayImage(1,imageUrl, viewHolder.image);
        }else{
        	// Without a URL the default image is set, so a recycled row never shows an old avatar.
        	viewHolder.image.setImageResource(R.drawable.default_no_image);
        }
		return view;
	}
	
	final static class ViewHolder {
		TextView tvLetter;
		ImageView image,ac_phnoeuser_sex;
		TextView groupname,groupnum,view_but_add;
	}
	@Override
	public int getSectionForPosition(int position) {
		// Gives the char code of the first sort letter, for example 66 for "B". The sort letters
		// must be non-empty.
		return mList.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Scans linearly for the first item whose upper-cased first sort letter equals the section
	 * code. Returns -1 when none matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * itemclick监听
	 *
	 */
	class MOnClickListener implements View.OnClickListener {

	    private int mPosition;

	    MOnClickListener(int position)
	    {
	        mPosition = position;
	    }

	    @Override
	    public void onClick(View v) {
	        int viewId = v.getId();
	        switch (viewId){
	            case R.id.view_but_add:// 添加好友
	            	ResponseGroupMemberList bean = mList.get(mPosition);
	            	// isVerify "0" reports type 1 and "1" reports type 2. Any other value makes no
	            	// callback.
	            	if("0".equals(bean.getIsVerify())){//直接添加
	            		onItemClick(1);
	            	}else if("1".equals(bean.getIsVerify())){//审核添加
	            		onItemClick(2);
	            	}	            	
	                break;
	            default:
	                break;
	        }

	    }

	    private void onItemClick(int type)
	    {
	        if (callBack == null)
	        {
	            callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
	        }
	        callBack.itemOperation(type, null, mPosition, null);
	    }
	}
	
	@Override
	public Object[] getSections() {
		// No section labels are supplied. Only the position and section mappings above are
		// provided.
		return null;
	}
}
