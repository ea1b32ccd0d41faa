/*
 * Binds a list of product items to grid cells that show an image, name, price, brand, sales figure
 * and channel badge, and opens BuyDetail with the item's fields when its image is tapped. The
 * constructor registers a main-looper RefreshBuyHandler with the application. Other code can send
 * it REFRESH_COLLECTION to set favoriteFlag to "1" on the item last tapped. mCurPos is the state
 * shared between the click listener and that handler. Two private helpers send GET requests that
 * add or remove a favorite, and on success swap the holder's like icons and update the item's
 * flag.
 */
package com.calmenia.lubieducation.adapter;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.BuyGridViewInfo.ProductItemList;
import com.calmenia.lubieducation.fragment.BuyDetail;
import com.calmenia.lubieducation.global.BaseApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 买精选-----gridview
 */
public class BuyGridviewAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, and replaced by setProductItemList. getView, the favorite
	 * callbacks and the handler all index into it by position.
	 */
	private ArrayList<ProductItemList> mProductItemList;
	public static final int REFRESH_COLLECTION = 0x10;
	/**
	 * Written by the image click listener and read by RefreshBuyHandler. It stays 0 until a cell
	 * is tapped.
	 */
	private int mCurPos;
	/**
	 * app must be a BaseApplication, or the cast throws ClassCastException.
	 */
	public BuyGridviewAdapter(Application app,ArrayList<ProductItemList> list) {
		this.mProductItemList=list;
		// The handler is bound to the main looper, so handleMessage runs on the UI thread, the
		// same thread that binds cells from the list.
		RefreshBuyHandler handler = new RefreshBuyHandler();
		BaseApplication baseApp = (BaseApplication) app;
		baseApp.setRefreshBuyHandler(handler);
	}

	@Override
	public int getCount() {
		return mProductItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mProductItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// A new cell is inflated and its views are looked up once and cached in the tag. A
		// recycled cell reuses the cached holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.buy_gridview_item,
					null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.buy_item_name);
			holder.price = (TextView) convertView.findViewById(R.id.buy_item_price);
			holder.brand = (TextView) convertView.findViewById(R.id.buy_item_brand);
			holder.sale = (TextView) convertView.findViewById(R.id.buy_item_sale);
			holder.like = (ImageView) convertView.findViewById(R.id.buy_gridview_like);
			holder.liked = (ImageView) convertView.findViewById(R.id.buy_gridview_likeed);
			holder.channel = (ImageView) convertView.findViewById(R.id.buy_item_channel);
			holder.bg = (ImageView) convertView.findViewById(R.id.buy_item_iv_bg);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ProductItemList list = mProductItemList.get(position);
		final String Imageurl = list.imageUrl;
		// imageUrl may hold several comma-separated URLs, and only the first is displayed. For
		// example, "a.jpg,b.jpg" shows "a.jpg".
		if(Imageurl.contains(",")){
			String[] url = Imageurl.split(",");
			ImageLoader.getInstance().displayImage(url[0], holder.bg);
		}else{
			ImageLoader.getInstance().displayImage(Imageurl, holder.bg);
		}
		// A missing productChannel gives a null code, which falls through to the branch that
		// clears the badge.
		final String channel = list.productChannel == null ? null : list.productChannel.code;
		// Codes other than 101, 102 and 103 clear the background, so a recycled cell drops the
		// badge it last showed.
		if ("101".equals(channel)) {
			holder.channel.setBackgroundResource(R.drawable.buy_tm);
		} else if ("102".equals(channel)) {
			holder.channel.setBackgroundResource(R.drawable.buy_jd);
		} else if ("103".equals(channel)) {
			holder.channel.setBackgroundResource(R.drawable.buy_1hd);
		} else {
			holder.channel.setBackgroundResource(0);
		}
		holder.sale.setText(list.sale);
		holder.name.setText(list.name);
		holder.price.setText(list.price);
		holder.brand.setText(list.brand);

		// The listener is replaced on every bind, so it always captures this position's item,
		// channel and full URL string.
		holder.bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Records which item a later REFRESH_COLLECTION message should mark as favorited.
				mCurPos = position;
				Intent intent = new Intent();
				intent.setClass(BaseApplication.getContext(), BuyDetail.class);
				intent.putExtra("name", list.name);// 名字
				intent.putExtra("sale", list.sale);// 销量
				intent.putExtra("price", list.price);// 价格
				intent.putExtra("brand", list.brand);// 品牌
				intent.putExtra("webUrl", list.webUrl);
				intent.putExtra("channel", channel);
				// The full comma-joined string is passed, not only the first URL that was
				// displayed.
				intent.putExtra("imageurl", Imageurl); // imageUrl
				intent.putExtra("details", list.details); // details
				intent.putExtra("favoriteFlag", list.favoriteFlag); // favoriteFlag

				intent.putExtra("id", list.id);

				// NEW_TASK is required because the activity is started from the application
				// context rather than from an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				BaseApplication.getContext().startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView name;
		private TextView price;
		private TextView brand;
		private TextView sale;
		private ImageView like;
		private ImageView liked;
		private ImageView channel;
		private ImageView bg;
	}

	/**
	 * 添加收藏
	 */
	private void addFavoriteCourse(final String addFavoriteUrl ,
			final ViewHolder holder, final int position) {
		// 5000 ms timeout. Expiry 0 keeps each GET from being answered from the HttpUtils cache.
		HttpUtils http = new HttpUtils(5000);
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, addFavoriteUrl, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 变更为已收藏
				holder.liked.setVisibility(View.VISIBLE);
				holder.like.setVisibility(View.GONE);
				// Updates whichever item is at position when the response arrives.
				mProductItemList.get(position).favoriteFlag = "1";

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure only a toast is shown, and the icons and flag stay as they were.
				Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * 添加取消收藏
	 */
	private void deleteFavoriteCourse(final String deleteFavoriteUrl, final int position, final ViewHolder holder) {
		Log.i("devlog", "deleteFavoriteUrl====" + deleteFavoriteUrl);
		HttpUtils http = new HttpUtils(5000);
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET,deleteFavoriteUrl, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 变更为取消收藏
				holder.liked.setVisibility(View.GONE);
				holder.like.setVisibility(View.VISIBLE);
				// Mirrors the add path and sets the flag back to "0".
				mProductItemList.get(position).favoriteFlag = "0";
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();

			}
		});
	}

	public void setProductItemList(
			ArrayList<ProductItemList> productItemList) {
		// The old list is emptied in place before the reference is swapped, so any other code
		// holding that list object sees it empty. No redraw happens here, so the caller must call
		// notifyDataSetChanged.
		if (mProductItemList != null) {
			if (mProductItemList.size() != 0) {
				mProductItemList.clear();
			}
		}
		this.mProductItemList = productItemList;
	}

	public class RefreshBuyHandler extends Handler {

		public RefreshBuyHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_COLLECTION:
				// Only the flag changes, and the cell is not redrawn here. Other message codes are
				// ignored.
				mProductItemList.get(mCurPos).favoriteFlag = "1";
				break;
			}
		}

	}
}
