/*
 * Lists organizations, each row with an image, name, description and distance. Tapping a row sends
 * a GET for that organization's courses, using its id. The shared loading dialog shows while the
 * request runs. On success the response goes to BuyFragment for parsing, and the fragment's drawer
 * is then opened. Rows are supplied only through setDataList.
 */
package com.calmenia.lubieducation.adapter;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.MainActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.BuyStoreListInfo.OrganizationList;
import com.calmenia.lubieducation.fragment.BuyFragment;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.utils.CLLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 附近-----机构商铺----左侧列表
 * 
 * 
 */
public class BuySchoolListViewAdapter extends BaseAdapter {

	/**
	 * May be null, and every use checks for that before showing or dismissing it.
	 */
	private Dialog mBuyLoading;
	private BuyFragment mBuyfragment;
	/**
	 * Starts empty, so no rows appear until setDataList is called.
	 */
	private ArrayList<OrganizationList> mList = new ArrayList<OrganizationList>();
	private LayoutInflater inflater = null;

	public BuySchoolListViewAdapter(MainActivity mContext, BuyFragment buyFragment, Dialog buyLoading) {
		mBuyfragment = buyFragment;
		mBuyLoading = buyLoading;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.buy_list_school_item, null);
			holder = new ViewHolder();
			holder.mAllView = (LinearLayout) convertView.findViewById(R.id.buy_list_school_item_Layout);
			holder.mImage = (ImageView) convertView.findViewById(R.id.buy_list_school_item_image);
			holder.mtitle = (TextView) convertView.findViewById(R.id.buy_list_school_item_title);
			holder.mContent = (TextView) convertView.findViewById(R.id.buy_list_school_item_content);
			holder.mKm = (TextView) convertView.findViewById(R.id.buy_list_school_item_km);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(mList.size()>0){
			final OrganizationList info = mList.get(position);
			holder.mContent.setText(info.content);
			holder.mtitle.setText(info.name);
			// The distance is shown with "km" appended. For example, 1.2 displays as "1.2km".
			holder.mKm.setText(info.distance + "km");
			final String imageUrl = info.imageUrl;
			
			// An empty URL loads nothing, so the row's image is cleared instead.
			if(!TextUtils.isEmpty(imageUrl)){
				ImageLoader.getInstance().displayImage(imageUrl, holder.mImage);
			} else {
				// Cancelling stops a load still pending from the view's previous binding, which
				// could otherwise fill this recycled row with the old image later.
				ImageLoader.getInstance().cancelDisplayTask(holder.mImage);
				holder.mImage.setImageDrawable(null);
			}
			
			holder.mAllView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The organization's id is appended directly to the query string.
					getSchoolStoreFromNet("http://203.0.113.1:8080/lbjy-project/getByOrgIdCourse.action?id="+info.id);
				}
			});
		}

		return convertView;
	}
	
	
	
	private void getSchoolStoreFromNet(String url) {

		// A null url sends nothing and shows no dialog.
		if (url != null) {
			
			CLLog.iz("机构商铺 url============="+url);

			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(0); // 取消HttpUtils缓存
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					// The dialog is shown when the request starts and dismissed in both the
					// success and failure callbacks.
					if (mBuyLoading != null) {
						mBuyLoading.show();
					}
					super.onStart();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (mBuyLoading != null) {
						mBuyLoading.dismiss();
					}
					// The response is parsed before the drawer is opened.
					mBuyfragment.resolvingSchoolStoreData(responseInfo.result);
					mBuyfragment.openDrawerSchool();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if (mBuyLoading != null) {
						mBuyLoading.dismiss();
					}
					// On failure only a toast is shown, and the fragment is not called.
					Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public void setDataList(ArrayList<OrganizationList> list) {
		// The given list is kept by reference, and the view redraws immediately.
		mList = list;
		notifyDataSetChanged();
	}

	class ViewHolder {
		LinearLayout mAllView;
		ImageView mImage;
		TextView mtitle;
		TextView mContent;
		TextView mKm;
	}
}
