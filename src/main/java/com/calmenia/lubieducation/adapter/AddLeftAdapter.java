/*
 * Supplies the rows of the left-hand category list. Each row shows a showType's name, an icon
 * picked by its code, and a background that marks the one selected row. upDateData swaps in the
 * backing list. setSelectedPosition records which row is highlighted and returns that row's code
 * for the caller to use.
 */
package com.calmenia.lubieducation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.AddCourseInfo1;

import java.util.ArrayList;

/**
 * 发现课程 左侧适配器
 */

public class AddLeftAdapter extends BaseAdapter{

	/**
	 * -1 means no row is highlighted until setSelectedPosition is called, because no position ever
	 * equals it.
	 */
	private int selectPosition = -1;
	private ArrayList<AddCourseInfo1.showType> mShowType;
	LayoutInflater inflater = null;
	public AddLeftAdapter(Context mContext){
		inflater = LayoutInflater.from(mContext);
	}
	/**
	 * 为适配器更新数据
	 */
	public void upDateData(ArrayList<AddCourseInfo1.showType> showType) {
		// Holds the caller's list by reference. getCount calls size() on it, so it must be set
		// before the list asks for its count.
		mShowType = showType;
	}
	@Override
	public int getCount() {
		return mShowType.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mShowType.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			// Inflated against the parent without attaching, so the parent's layout params apply
			// and the ListView adds the row itself.
			convertView = inflater.inflate(R.layout.activity_add_left_listview_item,parent,false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.img = (ImageView) convertView.findViewById(R.id.iv);
			holder.left = (LinearLayout) convertView.findViewById(R.id.ll_left);
			// The holder is cached in the tag, so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(mShowType!=null && mShowType.size()>0){
			holder.title.setText(mShowType.get(position).name);
			// The literal comes first, so a null code falls through to the final else. For
			// example, code "202" gets kexuchuangzao, while any unlisted code, or null, gets
			// kehoudonghua.
			if("100".equals(mShowType.get(position).code)){
				holder.img.setImageResource(R.drawable.shenglifayu);
			}else if("101".equals(mShowType.get(position).code)){
				holder.img.setImageResource(R.drawable.renzhinengli);
			}else if("102".equals(mShowType.get(position).code)){
				holder.img.setImageResource(R.drawable.shejiaonengli);
			}else if("103".equals(mShowType.get(position).code)){
				holder.img.setImageResource(R.drawable.yuyannengli);
			}else if("104".equals(mShowType.get(position).code)){
				holder.img.setImageResource(R.drawable.jingxidongzuo);
			}else if("203".equals(mShowType.get(position).code)){
				holder.img.setImageResource(R.drawable.jingdianbaike);
			}else if("202".equals(mShowType.get(position).code)){
				holder.img.setImageResource(R.drawable.kexuchuangzao);
			}else if("205".equals(mShowType.get(position).code)){
				holder.img.setImageResource(R.drawable.renyushehui);
			}else if("201".equals(mShowType.get(position).code)){
				holder.img.setImageResource(R.drawable.xinlingshouqiao);
			}else if("204".equals(mShowType.get(position).code)){
				holder.img.setImageResource(R.drawable.yidongkongjian);
			}else{
				holder.img.setImageResource(R.drawable.kehoudonghua);
			}
			
			// Both branches set a background because a recycled row may still carry another row's
			// highlight.
			if(selectPosition == position ){
				holder.left.setBackgroundResource(R.drawable.xuanzhong);
			}else{
				holder.left.setBackgroundResource(R.drawable.weixuanzhong);
			}
		}
		return convertView;
	}
	
	/**
	 * When no list is loaded yet, returns "100" if isSelect06 is true and "201" otherwise. It does
	 * not call notifyDataSetChanged, so the new highlight appears once the list redraws its rows.
	 */
	public String setSelectedPosition(int position,boolean isSelect06){
		selectPosition = position;
		if(mShowType == null){
			return isSelect06?"100":"201";
		}
		return mShowType.get(position).code;
	}
	
	static class ViewHolder{
		TextView title;
		ImageView img;
		LinearLayout left;
	}
}
