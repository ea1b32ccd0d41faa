/*
 * Lists FilesBrowseBean entries as rows inflated from item_file_browse, reusing recycled rows
 * through a HoldyView kept as the row's tag.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;

import java.util.List;

public class FileBrowseAdapter extends BaseAdapter {
	
	private List<FilesBrowseBean> mlist;
	private Context context;
	
	/**
	 * 构造函数
	 * @param mlist 集合数据
	 */
	public FileBrowseAdapter(List<FilesBrowseBean> mlist,Context context){
		this.mlist=mlist;
		this.context=context;
	}
	
	/**
	 * A null list gives zero rows.
	 */
	@Override
	public int getCount() {
		// 集合数据长度
		return mlist !=null ? mlist.size():0;
	}

	@Override
	public Object getItem(int position) {
		// 根据索引获得集合的数据
		return mlist.get(position);
	}

	/**
	 * The id is the position itself.
	 */
	@Override
	public long getItemId(int position) {
		// 获得id
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		HoldyView holderView=null;
		if(convertView==null){
			holderView=new HoldyView();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_file_browse, null);
			convertView.setTag(holderView);
		}else{
			
			holderView=(HoldyView) convertView.getTag();
		}
		// These lookups run on every call, not only on inflation, so the holder is refreshed with
		// this row's views each time.
		holderView.text_file_username=(TextView)convertView.findViewById(R.id.text_file_username);
		holderView.it_head_file_browse=(ImageView)convertView.findViewById(R.id.it_head_file_browse);
		
		return convertView;
	}
	/**
	 * Holder for the user name text and the head image of one row.
	 */
	public static class HoldyView{
		private TextView text_file_username;//用户名
		private ImageView it_head_file_browse;//显示用户头像
	}
}
