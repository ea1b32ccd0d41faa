/*
 * Fills a ListView with PersonStaticBean rows: a name, a status text, a date split into day and
 * month parts, an optional delete icon and a SlipButton switch. Each row's state comes from its
 * bean plus two adapter-wide settings: flag enables the switches, and strFlag decides whether
 * deletable rows show the icon. A delete tap posts message 0 with the row position to the
 * constructor's Handler. A switch change calls the app-wide AdapterViewItemCallBack with 1 or 0.
 * The setters only store values, so rows change after the next notifyDataSetChanged.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.personal.bean.PersonStaticBean;
import com.calmenia.lubieducation.personal.view.SlipButton;
import com.calmenia.lubieducation.utils.Tools_ht;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StateListadapter extends BaseAdapter {
	
	private List<PersonStaticBean> mList = null;
	private Context context;
	private Handler handler;
	private String strFlag;
	private boolean flag;
	private int deleflag;

	public StateListadapter(List<PersonStaticBean> list, Context context,Handler handler) {
		super();
		this.mList = list;
		this.context = context;
		this.handler = handler;
	}

	public void setData(List<PersonStaticBean> list) {
		mList = list;
	}

	
	
	public void setStrFlag(String strFlag) {
		this.strFlag = strFlag;
	}
	
	

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list this returns the boxed Integer 0 rather than a bean, so callers must check
		// the type before casting.
		return mList == null ? 0 : mList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		
		// Views are looked up once per new row and kept in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ac_new_state_item, null);
			holder.textview_name = (TextView) convertView.findViewById(R.id.textview_name);
			holder.textview_date = (TextView) convertView.findViewById(R.id.textview_date);
			holder.slipButton = (SlipButton) convertView.findViewById(R.id.slipButton);
			holder.show_time_month = (TextView) convertView.findViewById(R.id.show_time_month);
			holder.show_time_day = (TextView) convertView.findViewById(R.id.show_time_day);
			holder.deleteTextView = (ImageView) convertView.findViewById(R.id.dalet_textview_date);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		
		if(flag ==true){
			holder.slipButton.setEnabled(true);
		}else if(flag ==false){
			holder.slipButton.setEnabled(false);
		}
		
		holder.slipButton.setLayoutParams(Tools_ht.setLayout(context));
		
		holder.textview_name.setText(mList.get(position).getName());

		// Status codes "1" to "7" map to fixed education-level labels. Null shows nothing, and any
		// other value is shown as it is.
		if (mList.get(position).getLogContent() == null){
			holder.textview_date.setText("");
		}else if (mList.get(position).getLogContent().equals("1")) {
			holder.textview_date.setText("博士后");
		}else if(mList.get(position).getLogContent().equals("2")){
			holder.textview_date.setText("博士");
		}else if(mList.get(position).getLogContent().equals("3")){
			holder.textview_date.setText("硕士");
		}else if(mList.get(position).getLogContent().equals("4")){
			holder.textview_date.setText("本科");
		}else if(mList.get(position).getLogContent().equals("5")){
			holder.textview_date.setText("大专");
		}else if(mList.get(position).getLogContent().equals("6")){
			holder.textview_date.setText("高中/中专");
		}else if(mList.get(position).getLogContent().equals("7")){
			holder.textview_date.setText("初中及以下");
		}else{
			holder.textview_date.setText(mList.get(position).getLogContent());
		}
	
		PersonStaticBean personStaticBean = mList.get(position);
		String deleFlag = personStaticBean.getDeleteFlag();
		personStaticBean.getStatusCategory();
		// A deleteFlag other than "1" or "0", or a strFlag other than "3" or "4", leaves the icon
		// visibility that this view had for its previous row.
		if("1".equals(deleFlag)){				//可以删除
			if("4".equals(strFlag)){
				holder.deleteTextView.setVisibility(View.GONE);
			}else if("3".equals(strFlag)){
					holder.deleteTextView.setVisibility(View.VISIBLE);
			}
		}else if("0".equals(deleFlag)){			//不可以删除
			holder.deleteTextView.setVisibility(View.GONE);
		}
		
		String statuTime = personStaticBean.getStatuTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		Date date = new Date();
		String currentYear = sdf.format(date);
		int currentyear = Integer.valueOf(currentYear);
		if(!TextUtils.isEmpty(statuTime)){
			// statuTime must have at least 10 characters with four digits first, or substring or
			// valueOf throws. The first 10 characters are taken as a yyyy-MM-dd date.
			String onlyYear = statuTime.substring(0, 4); 
			String onlyDate = statuTime.substring(0, 10); 
			int yearint = Integer.valueOf(onlyYear);
			// For a past year, split gives year, month and day at indexes 0 to 2, and the row
			// shows the day plus month and year on two lines. For the current year it shows day
			// and month only. A later year sets nothing and keeps the old text.
			if(currentyear > yearint){
				if(onlyDate.contains("-")){
					String[] split = onlyDate.split("-");
					
					holder.show_time_day.setText(split[2]);
					holder.show_time_month.setText(split[1] + "月\n" + split[0]+"年");
				}
			} else if(currentyear == yearint){
				//月-日
				if(onlyDate.contains("-")){
					String[] split = onlyDate.split("-");
					holder.show_time_day.setText(split[2]);
					holder.show_time_month.setText(split[1] + "月");
				}
			}
		}
		
		holder.deleteTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what = 0;
				// position is captured at bind time, so the handler receives the index this view
				// showed when it was last bound.
				message.arg1 = position;
				handler.sendMessage(message);
			}
		});
		
		// Only "0" and "1" set the switch. An empty or other value leaves the checked state from
		// the recycled row.
		if(!TextUtils.isEmpty(personStaticBean.getDisplayConfig())){
			if (mList.get(position).getDisplayConfig().equals("0")) {
				holder.slipButton.setChecked(false);
			} else if (mList.get(position).getDisplayConfig().equals("1")) {
				holder.slipButton.setChecked(true);
			}
		}
		
		holder.slipButton.SetOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				// The callback is fetched when the switch changes, so whichever one the app holds
				// then receives the event. With none set, the change is dropped.
				AdapterViewItemCallBack adapterViewItemcallBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();

				if (adapterViewItemcallBack != null) {
					if (CheckState) {
						// 1 means switched on and 0 means switched off. The other two arguments
						// are always null here.
						adapterViewItemcallBack.itemOperation(1, null,
								position, null);
					} else {
						adapterViewItemcallBack.itemOperation(0, null,
								position, null);
					}
				}
			}
		});

		return convertView;
	}

	public static class HolderView {
		private TextView textview_name;
		private TextView textview_date;
		private SlipButton slipButton;
		private TextView show_time_day;
		private TextView show_time_month;
		private ImageView deleteTextView;
		
	}

	

}
