/*
 * Banner pager adapter that builds one image page per data item on top of BannerAdapter, which
 * provides the inflater, the layout id, the data list and the JazzyViewPager. Each page loads its
 * image through NetConfig and notifies the optional listener. The page is then added to the
 * container and recorded with the pager by position. Tapping a page opens BigImagePhotoViewPage on
 * the whole list, starting at that page.
 */
package com.calmenia.lubieducation.trade.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.adapter.AdapterTools;
import com.calmenia.lubieducation.base.adapter.BannerAdapter;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.jazzypager.JazzyViewPager;
import com.calmenia.lubieducation.common.widget.jazzypager.NavigationBean;
import com.calmenia.lubieducation.home.bean.HomeImageBean;
import com.calmenia.lubieducation.softschedule.bean.SoftScheduleUserInfo;
import com.calmenia.lubieducation.trade.ui.BigImagePhotoViewPage;
import com.calmenia.lubieducation.utils.Tools;

import java.io.Serializable;
import java.util.List;

public class NavigationAdapter<T> extends BannerAdapter<T> {

	private IBannerAdapter listener;
	private SoftScheduleUserInfo softScheBean;

	public void setListener(IBannerAdapter listener) {
		this.listener = listener;
	}

	public NavigationAdapter(Context context, List<T> aList, int resId,
			int flag, JazzyViewPager viewPager) {
		super(context, aList, resId, flag, viewPager);
	}

	public NavigationAdapter(Context context, List<T> list, int resId,
			JazzyViewPager viewPager) {
		super(context, list, resId, viewPager);
	}

	@Override
	public int getCount() {
		return this.mDataList != null ? this.mDataList.size() : 0;
	}

	@Override
	public Object getInstantiateItem(ViewGroup viewGroup, final int position) {
		View view = mInflater.inflate(mResId, null);
		ImageView imageView = (ImageView) AdapterTools.get(view, R.id.item_banner_imgView);
		// Items must be NavigationBean or HomeImageBean, since any other type fails the
		// HomeImageBean cast; NavigationBean pages also store their step flag as the image tag.
		final T object = mDataList.get(position);
		if (object instanceof NavigationBean) {
			NavigationBean info = (NavigationBean) object;
			imageView.setTag(info.getStepFlag());
			NetConfig.getInstance().displayImage(info.getImgUrl(), imageView);
		} else {
			HomeImageBean info = (HomeImageBean) object;
			NetConfig.getInstance().displayImage(info.getPicPath(), imageView);
		}
		// The listener is optional and receives each page index as that page is built.
		if (listener != null) {
			listener.onItem(position);
		}
		viewGroup.addView(view);
		mViewPager.setObjectForPosition(view, position);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("forming", "1");
				// The whole data list goes into the bundle, so it must be Serializable, for
				// example an ArrayList of serializable beans; forming is always 1 here.
				bundle.putSerializable("imageList", (Serializable) mDataList);
				bundle.putInt("position", position);
				Tools.T_Intent.startActivity(mContext, BigImagePhotoViewPage.class, bundle);
				((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			
		});
		return view;
	}

	public interface IBannerAdapter {
		public void onItem(int position);
	}
}
