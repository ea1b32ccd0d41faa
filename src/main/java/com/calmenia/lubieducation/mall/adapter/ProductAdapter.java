/*
 * Binds a list of ProductBean items to product cells that show an image, a name and a "¥"-prefixed
 * price. Rows reuse convertView through the HoeldyView holder stored in its tag. Images load
 * through Universal Image Loader with rounded corners and memory and disk caching.
 */
package com.calmenia.lubieducation.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.mall.entity.ProductBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ProductAdapter extends BaseAdapter {

	private Context context;
	private List<ProductBean> mList;
	public ProductAdapter(Context context, List<ProductBean> list){
		this.context = context;
		this.mList = list;
	}
	@Override
	public int getCount() {
		if(mList != null){
			return mList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(mList != null){
			return mList.get(position);
		}
		// With a null list this returns the boxed Integer 0 rather than a ProductBean. Callers
		// casting the result would fail.
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoeldyView holeder;
		if(convertView == null){
			holeder = new HoeldyView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product,null);
			holeder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holeder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holeder.tvTypePrice = (TextView) convertView.findViewById(R.id.tvTypePrice);
			holeder.ac_image_trade_category = (ImageView) convertView.findViewById(R.id.ac_image_trade_category);
			convertView.setTag(holeder);
		}else{
			holeder = (HoeldyView) convertView.getTag();
		}
		// getCount returns 0 for a null list, so this line only runs when mList is set.
		ProductBean bean = mList.get(position);
		// The same placeholder drawable covers empty URIs, loading and failures. RGB_565 uses two
		// bytes per pixel instead of four, and the displayer rounds corners with radius 15.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_no_image)
				.showImageOnLoading(R.drawable.default_no_image)
				.showImageOnFail(R.drawable.default_no_image)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(15)).build();
		ImageLoader.getInstance().displayImage(bean.getCommodityImgs(), holeder.ac_image_trade_category, options);
		
		holeder.tvTitle.setText(bean.getCommodityName());
		holeder.tvPrice.setText("¥"+bean.getCommodityPrice());
		// The type price view is always hidden, whatever the item.
		holeder.tvTypePrice.setVisibility(View.GONE);
		return convertView;
	}

	public class HoeldyView {
		private TextView tvTitle,tvTypePrice,tvPrice;
		private ImageView ac_image_trade_category;
	}
}
