/*
 * Lists an organization's courses, each row with an image, name, number sold, price and
 * struck-through original price. Tapping a row opens BuyStoreDetail with the course id and the
 * phone number given to setDataList. setDataList sets the list and the phone number together and
 * redraws. A private helper sends a GET with the loading dialog shown. Its success callback only
 * dismisses the dialog and does not read the response.
 */
package com.calmenia.lubieducation.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.calmenia.lubieducation.bean.BuyStoreInfo.courses;
import com.calmenia.lubieducation.fragment.BuyStoreDetail;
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
 * 附近-----机构商铺----右侧列表
 * 
 * 
 */
public class BuySchoolStoreListViewAdapter extends BaseAdapter {

	private Dialog mBuyLoading;
	/**
	 * One number shared by every row, and null until setDataList is called.
	 */
	private String mPhoneNumber;
	private ArrayList<courses> mList = new ArrayList<courses>();
	private LayoutInflater inflater = null;

	public BuySchoolStoreListViewAdapter(Context mContext, Dialog buyLoading) {
		mBuyLoading = buyLoading;
		inflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Same body as the Context constructor. Java picks this overload when the caller's argument is
	 * statically typed as MainActivity.
	 */
	public BuySchoolStoreListViewAdapter(MainActivity mContext, Dialog buyLoading) {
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
			convertView = inflater.inflate(R.layout.buy_list_store_item, null);
			holder = new ViewHolder();
			holder.mAllView = (LinearLayout) convertView.findViewById(R.id.buy_list_store_item_Layout);
			holder.mImage = (ImageView) convertView.findViewById(R.id.buy_list_store_item_image);
			holder.mtitle = (TextView) convertView.findViewById(R.id.buy_list_store_item_title);
			holder.mXl = (TextView) convertView.findViewById(R.id.buy_list_store_item_xl);
			holder.mPrice = (TextView) convertView.findViewById(R.id.buy_list_store_item_price);
			holder.mPriceOld = (TextView) convertView.findViewById(R.id.buy_list_store_item_price_old);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(mList.size()>0){
			final courses info = mList.get(position);
			holder.mtitle.setText(info.name);
			// Labels are prefixed onto the values. For example, a sold count of 12 shows "已售 12"
			// and a price of 99 shows "¥ 99".
			holder.mXl.setText("已售 "+ info.sold);
			holder.mPrice.setText("¥ "+ info.price);
			holder.mPriceOld.setText("¥ "+ info.originalPrice);
			final String imageUrl = info.headerUrl;
			
			// With no header URL, any pending load is cancelled and the image cleared, so a
			// recycled row does not keep another course's picture.
			if(!TextUtils.isEmpty(imageUrl)){
				ImageLoader.getInstance().displayImage(imageUrl, holder.mImage);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(holder.mImage);
				holder.mImage.setImageDrawable(null);
			}
			
			holder.mAllView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(BaseApplication.getContext(), BuyStoreDetail.class);
					intent.putExtra("id", info.id);
					// The phone number comes from the adapter, not from the course, so every
					// course opens with the same number.
					intent.putExtra("phonenumber", mPhoneNumber);
					// NEW_TASK is required because the activity is started from the application
					// context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					BaseApplication.getContext().startActivity(intent);
				}
			});
			// setFlags adds the strike-through flag to the paint's existing flags. It runs on
			// every bind, so recycled rows keep the line.
			holder.mPriceOld.getPaint().setFlags(holder.mPriceOld.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //加横线
		}

		return convertView;
	}



	private void getSchoolStoreFromNet(String url) {

		// A null url sends nothing.
		if (url != null) {
			
			CLLog.iz("机构商铺 url============="+url);

			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(0); // 取消HttpUtils缓存
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					if (mBuyLoading != null) {
						mBuyLoading.show();
					}
					super.onStart();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (mBuyLoading != null) {
						// The response body is not used here, and only the dialog is dismissed.
						mBuyLoading.dismiss();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if (mBuyLoading != null) {
						mBuyLoading.dismiss();
					}
					Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public void setDataList(ArrayList<courses> list, String phoneNumber) {
		// The list is kept by reference, and the phone number is replaced together with it before
		// the redraw.
		mList = list;
		mPhoneNumber = phoneNumber;
		notifyDataSetChanged();
	}

	class ViewHolder {
		LinearLayout mAllView;
		ImageView mImage;
		TextView mtitle;
		TextView mXl;
		TextView mPrice;
		TextView mPriceOld;
	}
}
