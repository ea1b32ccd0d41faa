/*
 * Lists consultants (MyConsultData) with avatar, name, customer count and star rating, plus a
 * button for choosing the consultant as one's own. The constructor reads the first
 * PersonalUserInfo row from database 0 once. getView compares that row's counselor id with each
 * entry's account id to style the button as "my consultant" or "become my consultant". Tapping the
 * button on any other consultant calls updateCounselorInfo on the hosting ConsultantListActivity
 * with the entry's id.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.personal.bean.MyConsultData;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.ui.ConsultantListActivity;

import java.util.List;

/**
 *
 * 咨询师Adapter
 *
 */
public class ConsultantAdater extends BaseAdapter {

	private List<MyConsultData> mlist;
	private Context context;
	/**
	 * The constructor casts the context to ConsultantListActivity, so the adapter must be created
	 * with that activity.
	 */
	private final ConsultantListActivity activity;
	private final DbUtils dbUtils;
	/**
	 * Read once in the constructor, so a counselor change made afterwards is not reflected until a
	 * new adapter is built.
	 */
	private final PersonalUserInfo personalUserInfo;

	public ConsultantAdater(Context context, List<MyConsultData> mlist) {
		this.context = context;
		activity = (ConsultantListActivity) context;
		this.mlist = mlist;
		dbUtils = DB.getDbUtils(0);
		personalUserInfo = (PersonalUserInfo) dbUtils.findFirst(Selector.from(PersonalUserInfo.class));
	}

	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mlist == null ? 0:mlist.get(position);
	}
	
	/**
	 * Only swaps the list reference and does not call notifyDataSetChanged, so the caller has to
	 * refresh the view.
	 */
	public void setData(List<MyConsultData> mlist){
		this.mlist = mlist;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * setBackground on the button needs API level 16.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView view = null;
		if (convertView == null) {
			view = new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_consult, null);
			convertView.setTag(view);
		} else {
			view = (HolderView) convertView.getTag();
		}
		
		// The views are looked up on every call, recycled rows included, because the holder fields
		// are not filled when the row is first created.
		view.imgConsult = (ImageView) convertView.findViewById(R.id.imgConsult);
		view.tvConsultName = (TextView) convertView.findViewById(R.id.tvConsultName);
		view.allRatingBar = (RatingBar) convertView.findViewById(R.id.allRatingBar);
		view.tvCustomer = (TextView) convertView.findViewById(R.id.tvCustomer);
		view.btnBeConsult = (TextView) convertView.findViewById(R.id.btnBeConsult);

		MyConsultData data = mlist.get(position);
		NetConfig.getInstance().displayImage(1, data.getHeadPortrait(), view.imgConsult);

		view.tvConsultName.setText(data.getFullName());
		// An empty recommend count is shown as 0人.
		if(TextUtils.isEmpty(data.getRecommendCount())){
			view.tvCustomer.setText(context.getString(R.string.customer_count) + "0人");
		}else{
			view.tvCustomer.setText(context.getString(R.string.customer_count) +data.getRecommendCount()+"人");
		}
		String major = data.getMajor();
		if(!TextUtils.isEmpty(major)){
			// major is parsed as a whole number and used as the star count; an empty value gives
			// zero stars.
			view.allRatingBar.setRating(Integer.parseInt(major));
		}else{
			view.allRatingBar.setRating(0);
		}

		// This is the user's current counselor: gray border, text_2 color and the "my consultant"
		// text.
		if(personalUserInfo !=null && !TextUtils.isEmpty(personalUserInfo.getCounselorId()) && personalUserInfo.getCounselorId().equals(data.getAccountId())){
			view.btnBeConsult.setText(context.getString(R.string.my_consultant));
			view.btnBeConsult.setBackground(context.getResources().getDrawable(R.drawable.textviewborder_gray));
			view.btnBeConsult.setTextColor(context.getResources().getColor(R.color.text_2));
		}else{
			view.btnBeConsult.setBackground(context.getResources().getDrawable(R.drawable.textviewborder_white));
			view.btnBeConsult.setText(context.getString(R.string.become_my_consultants));
			view.btnBeConsult.setTextColor(context.getResources().getColor(R.color.consult_orange));
		}

		// The entry travels in the button's tag, so the listener reads the data of the row as last
		// bound, even after recycling.
		view.btnBeConsult.setTag(data);
		view.btnBeConsult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyConsultData myConsultData = (MyConsultData) v.getTag();
				// Repeats the check from getView, so tapping the user's own consultant does
				// nothing.
				if(personalUserInfo ==null || TextUtils.isEmpty(personalUserInfo.getCounselorId()) || !personalUserInfo.getCounselorId().equals(myConsultData.getAccountId())) {
					activity.updateCounselorInfo(myConsultData.getId());
				}
			}
		});
		return convertView;
	}

	public class HolderView {
		public ImageView imgConsult;
		public TextView tvConsultName;
		public RatingBar allRatingBar;
		public TextView tvCustomer;
		public TextView btnBeConsult;
	}

}
