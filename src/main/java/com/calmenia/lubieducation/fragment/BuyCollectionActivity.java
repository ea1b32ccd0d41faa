/*
 * Shows the signed-in user's cart grouped by organization and lets the user change quantities,
 * remove entries and open a store drawer for an organization. onCreate builds the swipe-menu
 * factory, number format and dialogs, wires the drawer views, then loads the cart. resolvingData
 * builds MyFuAdapter, and each of its rows nests a SwipeMenuListView driven by MySonAdapter. The
 * cart totals mTotalCount and mTotalPrice are shared by every nested row: they start from the
 * server's figures and change locally on each plus or minus tap while an update request is sent.
 * Tapping an organization name fetches its store data, fills the right-hand drawer and only then
 * opens it; closing the drawer reloads the cart, as does a broadcast with action
 * "refresh_buycollection_receiver".
 */
package com.calmenia.lubieducation.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.adapter.BuySchoolStoreListViewAdapter;
import com.calmenia.lubieducation.bean.BuyCollectionBean;
import com.calmenia.lubieducation.bean.BuyStoreInfo;
import com.calmenia.lubieducation.bean.ShareBean;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.ViewUtil;
import com.calmenia.lubieducation.view.SlideShowViewByStore;
import com.calmenia.lubieducation.view.swipmenulistview.SwipeMenu;
import com.calmenia.lubieducation.view.swipmenulistview.SwipeMenuCreator;
import com.calmenia.lubieducation.view.swipmenulistview.SwipeMenuItem;
import com.calmenia.lubieducation.view.swipmenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.ArrayList;

public class BuyCollectionActivity extends Activity implements View.OnClickListener {
	private final String mPageName = "BuyCollectionActivity";
	private ImageView mBack;
	private View mDefaultPage;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerRight;
	private ListView mFuListView;
	private MyFuAdapter myFuAdapter;
	private TextView mAllCount;
	private TextView mAllPrice;
	private Dialog mShowProgressDialog;
	/**
	 * Base URL for loading the cart; the user id is appended as a query parameter on each request.
	 */
	private String mBuyCollectionUrl = "http://203.0.113.10:8080/lbjy-project/showCarts.action";
	private String mBuyUpdateCollectionCountUrl = "http://203.0.113.10:8080/lbjy-project/saveCarts.action";
	/**
	 * Base URL for removing one cart entry; the delete handler appends the entry id to this field
	 * itself, so both of its callbacks set it back to the base.
	 */
	private String mBuyDeleteCollectionUrl = "http://203.0.113.10:8080/lbjy-project/deleteCarts.action";
	private String userId;
	/**
	 * Set up in onCreate to show at least two decimals, and used for every price shown on screen.
	 */
	private NumberFormat nbf;
	/**
	 * Built in onCreate and given to each nested list, so every cart entry swipes to reveal the
	 * same single menu item at index 0.
	 */
	private SwipeMenuCreator creator;
	private BuySchoolStoreListViewAdapter mStoreListApt;
	/**
	 * Loading dialog shared with the store list adapter and shown while store data is fetched.
	 */
	private Dialog mBuyLoading;
	/**
	 * Cart-wide total price and item count; set from the server reply in resolvingData, then moved
	 * up or down by one unit on each plus or minus tap.
	 */
	private double mTotalPrice;
	private int mTotalCount;
	private RefreshBuycollectionReceiver mReceiver;
	/**
	 * Store coordinates for route planning; they stay 0 until a store reply carries both latitude
	 * and longitude, and keep the previous store's values when a later reply lacks them.
	 */
	private double mLat2 = 0;
	private double mLon2 = 0;
	private View mSchoolDefaultPage;
	private LinearLayout mSchoolLocLayout;
	private LinearLayout mSchoolNumberLayout;
	private TextView mSchoolAddress;
	private ImageView mBackSchool;
	private ImageView mLikeSchool;
	private TextView mSchoolNumber;
	private ListView mSchoolListStore;
	private SlideShowViewByStore mSchoolSlideShowView;
	private TextView mTitleSchool1;
	private TextView mBuyStoreDefaultPageTv;
	private LinearLayout mListBottomView;
	private ScrollView mStoreScrowView;
	private LinearLayout mDrawerSchoolLayout;
	private ImageView mTitleIvBg;
	private ImageView mTitleIcon;
	/**
	 * True while the store drawer is open; onBackPressed uses it to close the drawer instead of
	 * leaving.
	 */
	private boolean isCloseSrawer = false;
	private TextView mTitleSchool2;
	private TextView mTitleSchool2Content;
	/**
	 * Phone number of the store last loaded into the drawer, used by the call dialog and handed to
	 * the store list adapter.
	 */
	private String mPhoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_collection_layout);
		// Applies the dialog animation style to this activity's window.
		getWindow().setWindowAnimations(R.style.dialog_animstyle); 
		// The user id read here goes into every cart request, so it is fixed for the lifetime of
		// the activity.
		userId = SharePreferenceUtils.getUserId(this);

		creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Only one item is added, so onMenuItemClick receives index 0 for removing an
				// entry. Its width is 70dp, e.g. 140px at a density of 2.0.
				SwipeMenuItem Item = new SwipeMenuItem(
						getApplicationContext());
				Item.setWidth(dp2px(70));
				Item.setBackground(R.color.mff944d);// 设置背景颜色
				Item.setTitle("取消收藏");// 设置文字
				Item.setTitleColor(Color.WHITE);// 设置文字颜色
				Item.setTitleSize(15);// 设置文字大小
				menu.addMenuItem(Item);
			}
		};
		// Two minimum fraction digits, so 120.5 is shown as 120.50; the default locale also adds
		// grouping separators to large amounts.
		nbf = NumberFormat.getInstance();
		nbf.setMinimumFractionDigits(2);
		// The progress dialog must exist before initView, because initView starts the cart request
		// that shows it.
		mShowProgressDialog = DialogUtil.ShowProgressDialog(BuyCollectionActivity.this);
		// Drawer views and the store adapter are set up first so they are ready when a name tap
		// loads the store drawer.
		initBuySchool();
		initView();
		// Registered here and unregistered in onDestroy, so a refresh broadcast reloads the cart
		// for as long as the activity exists.
		mReceiver=new RefreshBuycollectionReceiver();
		IntentFilter mFilter = new IntentFilter("refresh_buycollection_receiver");
		this.registerReceiver(mReceiver, mFilter);	
		// Logs entry to this page; leaving by the back button or the back key logs the same code
		// with 1 instead of 0.
		ULogManager.writeUserLog(this, "P026,0," + ULogManager.getCurTime());
	}

	private void initView() {
		// Binds the cart views and starts loading; onCreate calls this after initBuySchool.
		mBack = (ImageView) findViewById(R.id.buy_con_back);
		mBack.setOnClickListener(this);
		mDefaultPage = findViewById(R.id.buy_con_defaultPage);
		mFuListView = (ListView) findViewById(R.id.buy_listView);
		mAllCount = (TextView) findViewById(R.id.tv_all_count);
		mAllPrice = (TextView) findViewById(R.id.tv_all_price);
		getDataFromNet();
	}

	private void initBuySchool() {
		// 结构同样的抽屉 关联的是 DrawLayout
		mDrawerLayout = (DrawerLayout) findViewById(R.id.buy_drawerLayout);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.buy_drawerLayout);
		// Locked closed, so the user cannot swipe the drawer open; it opens only through
		// openDrawer after store data arrives. A scrim color of 0 leaves the cart unshaded behind
		// the open drawer.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mDrawerLayout.setScrimColor(0);
		mDrawerRight = (LinearLayout) findViewById(R.id.buy_drawer_right);
		
		mDrawerSchoolLayout = (LinearLayout) findViewById(R.id.buy_school_drawer_layout);
		mTitleSchool1 = (TextView) findViewById(R.id.tv_title_school);
		mBackSchool = (ImageView) findViewById(R.id.buy_back_school);
		mLikeSchool = (ImageView) findViewById(R.id.buy_like_school);
		mLikeSchool.setVisibility(View.GONE);
		mTitleIvBg = (ImageView) findViewById(R.id.buy_school_title_iv_bg);
		mTitleIcon = (ImageView) findViewById(R.id.buy_school_title_icon);
		mTitleSchool2 = (TextView) findViewById(R.id.buy_school_title);
		mTitleSchool2Content = (TextView) findViewById(R.id.buy_school_title_con);
		mSchoolSlideShowView = (SlideShowViewByStore) findViewById(R.id.buy_adv);
		mSchoolLocLayout = (LinearLayout) findViewById(R.id.buy_school_loc);
		mSchoolAddress = (TextView) findViewById(R.id.buy_school_address);
		mSchoolNumberLayout = (LinearLayout) findViewById(R.id.buy_school_number_layout);
		mSchoolNumber = (TextView) findViewById(R.id.buy_school_number);
		mSchoolListStore = (ListView) findViewById(R.id.buy_list_school_store);
		mListBottomView = (LinearLayout) findViewById(R.id.buy_list_bottomView);
		mStoreScrowView = (ScrollView) findViewById(R.id.buy_store_scrow);
		mSchoolDefaultPage=findViewById(R.id.buy_store_defaultPage);
		// The empty-state text of the store page is looked up inside its own included view.
		mBuyStoreDefaultPageTv=(TextView) mSchoolDefaultPage.findViewById(R.id.tv_defaultPager);
		mBuyStoreDefaultPageTv.setText(R.string.buy_default_page);
		mBuyLoading = DialogUtil.ShowBuyLoading(BuyCollectionActivity.this);
		// Created once and reused for every store loaded into the drawer.
		mStoreListApt=new BuySchoolStoreListViewAdapter(this,mBuyLoading);
		mBackSchool.setOnClickListener(this);
		mLikeSchool.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The location and phone layouts only get this listener once store data has been loaded,
		// so their cases cannot fire before mLat2, mLon2 and mPhoneNumber are filled.
		switch (v.getId()) {
		case R.id.buy_con_back:// 清除图片内存缓存后退出
			// Same exit steps as onBackPressed with the drawer closed: drop the image memory
			// cache, log the exit, then finish.
			ImageLoader.getInstance().clearMemoryCache();
			System.gc();
			ULogManager.writeUserLog(this, "P026,1," + ULogManager.getCurTime());
			BuyCollectionActivity.this.finish();
			break;
		case R.id.buy_back_school:// 抽屉返回不需要统计
			// Closing the drawer also reloads the cart.
			closeDrawer();
			break;
		case R.id.buy_school_loc://点击事件不需要统计
			startRoutePlanDriving();
			break;	case R.id.buy_school_number_layout:
				showNumberDialog();
			break;
			
		default:
			break;
		}
	}
//启动百度地图导航
	public void startRoutePlanDriving() {
		// The start point is the user's position saved in preferences; the end point is the store
		// coordinates set by resolvingSchoolStoreData.
		String mLat1 = SharePreferenceUtils.getLatitude(BuyCollectionActivity.this);
		String mLon1 = SharePreferenceUtils.getLongitude(BuyCollectionActivity.this);
		CLLog.iz("mLat1===" + mLat1 + "  mLon1==" + mLon1);
		if (!TextUtils.isEmpty(mLat1) && !TextUtils.isEmpty(mLon1)
				&& !TextUtils.isEmpty(mLat2 + "")
				&& !TextUtils.isEmpty(mLon2 + "")) {
			LatLng ptStart = new LatLng(Double.valueOf(mLat1),
					Double.valueOf(mLon1));
			LatLng ptEnd = new LatLng(mLat2, mLon2);
			CLLog.iz("mLat2===" + mLat2 + "  mLon2==" + mLon2);
			RouteParaOption para = new RouteParaOption().startPoint(ptStart)
					.endPoint(ptEnd);
			// Opens a walking route in the external map app; if that call throws
			// BaiduMapAppNotSupportNaviException, the error is only logged and the user sees
			// nothing.
			try {
				BaiduMapRoutePlan.openBaiduMapWalkingRoute(para,BuyCollectionActivity.this);
			} catch (BaiduMapAppNotSupportNaviException e) {
				// 如果没有安装百度地图客户端，调用此方法会抛出异常
				e.printStackTrace();
				CLLog.iz("startRoutePlanDriving==2222222222====" + e);
			}
		} else {
			// Shown when no saved user position exists.
			Toast.makeText(BuyCollectionActivity.this, "位置错误",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Asks for confirmation before dialing the store number held in mPhoneNumber.
	 */
	private void showNumberDialog(){
		ULogManager.writeUserLog(this, "P032,0," + ULogManager.getCurTime());
		DialogUtil.showDialog(BuyCollectionActivity.this, getResources().getString(R.string.buy_phone_title), mPhoneNumber,
				getResources().getString(R.string.ok), getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL only fills the dialer with the number; the user still places
						// the call.
						Intent intent=new Intent("android.intent.action.DIAL"); 
						Uri data=Uri.parse("tel:"+mPhoneNumber);
						intent.setData(data);
						startActivity(intent);
						dialog.dismiss();
						// Both buttons write the same log code, so the log does not tell a call
						// from a cancel.
						ULogManager.writeUserLog(BuyCollectionActivity.this, "P032,1," + ULogManager.getCurTime());
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ULogManager.writeUserLog(BuyCollectionActivity.this, "P032,1," + ULogManager.getCurTime());
					}
				});
	}

	/**
	 * Converts density-independent pixels to pixels using the screen metrics and truncates the
	 * result; e.g. 70dp at density 1.5 gives 105.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/*
	 * 获取网络数据！！！！！！！！
	 */
	private void getDataFromNet() {
		// The dialog is dismissed in both callbacks, so it stays up until the reply or the failure
		// arrives.
		mShowProgressDialog.show();
		HttpUtils http = new HttpUtils();
		// Zero cache expiry sends every call to the server, which matters because this same call
		// is the refresh after a delete, a drawer close or a broadcast.
		http.configCurrentHttpCacheExpiry(0);// 缓存有效期：0秒没有缓存
		final String url = mBuyCollectionUrl + "?custId=" + userId;
		CLLog.iz("mBuyCollectionUrl==" + url);
		// 发送请求
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					// 开始连接
					public void onStart() {
						super.onStart();
					}

					@Override
					// 请求成功
					public void onSuccess(ResponseInfo<String> responseInfo) {
						CLLog.is("mBuyCollectionUrl:" + mBuyCollectionUrl);
						mBuyCollectionUrl = "http://203.0.113.10:8080/lbjy-project/showCarts.action";
						// Parsing runs before the dismiss, so the progress dialog stays up while
						// the list is rebuilt.
						resolvingData(responseInfo.result);
						mShowProgressDialog.dismiss();
					}

					@Override
					// 请求失败
					public void onFailure(HttpException error, String msg) {
						mBuyCollectionUrl = "http://203.0.113.10:8080/lbjy-project/showCarts.action";
						Toast.makeText(BaseApplication.getContext(),
								R.string.system_network_error, Toast.LENGTH_SHORT).show();
						mShowProgressDialog.dismiss();
					}
				});
	}

	/*
	 *解析网络数据！！！！！！！！！
	 */
	private void resolvingData(String result) {
		CLLog.iz("西市收藏界面 ======" + result);
		Gson gson = new Gson();
		// Gson returns null for an empty reply, and in that case the screen is left as it was.
		BuyCollectionBean mData = gson.fromJson(result,
				BuyCollectionBean.class);
		if (mData != null) {
			CLLog.is("==result" + result);
			CLLog.is("==mData.OrgBeanList.size():"
					+ (mData.OrgBeanList == null ? 0 : mData.OrgBeanList.size()));
			// An empty or missing group list shows the empty page and leaves the list and totals
			// untouched.
			if (mData.OrgBeanList == null || mData.OrgBeanList.size() == 0) {
				mDefaultPage.setVisibility(View.VISIBLE);
			} else {
				mDefaultPage.setVisibility(View.GONE);
				// A new adapter is built for each reply, so every nested row adapter and its
				// subtotal are rebuilt from server data.
				myFuAdapter = new MyFuAdapter(mData.OrgBeanList);
				mFuListView.setAdapter(myFuAdapter);
				// The totals come from the server here and are then changed locally by the plus
				// and minus handlers. For example, totPrice "¥120.5" loses the currency sign,
				// parses to 120.5 and is shown as ¥120.50. total must be an integer string, or
				// parseInt throws.
				mTotalCount = Integer.parseInt(mData.total);
				mTotalPrice = Double.parseDouble(mData.totPrice.replace("¥",
						"").trim());
				mAllCount.setText(mData.total);
				mAllPrice
						.setText("¥"
								+ nbf.format(mTotalPrice));
			}

		}
	}

	private void closeDrawer() {
		// Marks the drawer closed, closes it and reloads the cart, so the list and totals are
		// fetched anew after the store view.
		if (mDrawerLayout != null) {
			isCloseSrawer = false;
			mDrawerLayout.closeDrawer(mDrawerRight);
			getDataFromNet();
		}
	}

	private void openDrawer() {
		if (mDrawerLayout != null) {
			// Called only from the store request's success callback, after
			// resolvingSchoolStoreData has filled the drawer.
			isCloseSrawer = true;
			mDrawerLayout.openDrawer(mDrawerRight);
			
		}
	}
	/*
	 * 商家店铺数据 
	 */
	private void getSchoolStoreFromNet(String url) {
		// A null URL sends nothing. On success the reply fills the drawer and then opens it; on
		// failure the drawer stays as it was and a network error toast is shown.
		if (url != null) {
			CLLog.iz("机构商铺 url=============" + url);
			HttpUtils http = new HttpUtils();
			http.configCurrentHttpCacheExpiry(0);// 缓存有效期：0秒没有缓存
			// 发送请求
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				// 开始连接
				public void onStart() {
					// The loading dialog is shown from onStart and dismissed in both outcome
					// callbacks.
					if(mBuyLoading!=null){
						mBuyLoading.show();
					}
					super.onStart();
				}

				@Override
				// 请求成功
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if(mBuyLoading!=null){
						mBuyLoading.dismiss();
					}
					resolvingSchoolStoreData(responseInfo.result);
					// 仅仅是打开右抽屉
					openDrawer();
				}

				@Override
				// 请求失败
				public void onFailure(HttpException error, String msg) {
					if(mBuyLoading!=null){
						mBuyLoading.dismiss();
					}
					Toast.makeText(BaseApplication.getContext(),
							R.string.system_network_error, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	/*
	 * 解析数据商家店铺数据
	 */
	public void resolvingSchoolStoreData(String result) {
		// Fills the drawer from one store reply; OrgBean and its adviertises and courses lists are
		// read without null checks, so the reply must carry them.
		CLLog.iz("店铺界面数据 ======" + result);
		Gson gson = new Gson();
		BuyStoreInfo mData = gson.fromJson(result,
				BuyStoreInfo.class);

		mSchoolAddress.setText(mData.OrgBean.address);
		mTitleSchool1.setText(mData.OrgBean.name);
		mTitleSchool2.setText(mData.OrgBean.shortname);
		mTitleSchool2Content.setText(mData.OrgBean.content);
		mSchoolNumber.setText(mData.OrgBean.tel);
		String stroeLat = mData.OrgBean.lat;
		String stroeLng = mData.OrgBean.lng;
		// The coordinates are replaced only when both strings are non-empty.
		if (!TextUtils.isEmpty(stroeLng) && !TextUtils.isEmpty(stroeLat)) {
			mLat2 = Double.valueOf(stroeLat);
			mLon2 =Double.valueOf(stroeLng);
		}
		// Stored so that the call dialog and the course list adapter use this store's number.
		mPhoneNumber=mData.OrgBean.tel;
		if (!TextUtils.isEmpty(mData.OrgBean.bkUrl)) {
			ImageLoader.getInstance().displayImage(mData.OrgBean.bkUrl,
					mTitleIvBg);
		}
		if (!TextUtils.isEmpty(mData.OrgBean.inUrl)) {
			ImageLoader.getInstance().displayImage(mData.OrgBean.inUrl,
					mTitleIcon);
		}
		// An empty advert list hides the slideshow instead of showing a blank one.
		if (mData.OrgBean.adviertises.size() > 0) {
			mSchoolSlideShowView.updateData(mData.OrgBean.adviertises);
			mSchoolSlideShowView.setVisibility(View.VISIBLE);
		} else {
			mSchoolSlideShowView.setVisibility(View.GONE);
		}
		if (mData.OrgBean.courses.size() > 0) {
			mSchoolListStore.setAdapter(mStoreListApt);
			mStoreListApt.setDataList(mData.OrgBean.courses,mPhoneNumber);
			// Sizes the list to fit all its rows, since it scrolls as part of the surrounding
			// ScrollView.
			ViewUtil.setListViewHeightBasedOnChildren(mSchoolListStore);
			mListBottomView.setVisibility(View.VISIBLE);
			mSchoolDefaultPage.setVisibility(View.GONE);
		} else {
			// With no courses, the list footer is hidden and the store empty page is shown.
			mListBottomView.setVisibility(View.GONE);
			mSchoolDefaultPage.setVisibility(View.VISIBLE);
		}
		// These listeners are set only here, so location and phone taps do nothing until a store
		// has been loaded.
		mSchoolLocLayout.setOnClickListener(this);// 地点
		mSchoolNumberLayout.setOnClickListener(this);// 号码
		// Posted 100 ms later so the scroll to the top happens after the new content is laid out;
		// focus goes to the drawer layout rather than to a child view.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 页面滚动到0,0的位置
				mStoreScrowView.scrollTo(0, 0);
				mDrawerSchoolLayout.requestFocus();
			}
		}, 100);
		
	}
	/**
	 * Reloads the cart whenever the refresh broadcast registered in onCreate arrives.
	 */
	class RefreshBuycollectionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		
			getDataFromNet();
		}
	}

	/**
	 * Lists one row per organization group; each row shows the group name and subtotal and nests a
	 * swipeable list of that group's entries.
	 */
	private class MyFuAdapter extends BaseAdapter {
		private ArrayList<BuyCollectionBean.ProductItemList> orgBeanList;
		/**
		 * Touch-down position of the current gesture on any nested list; shared by all rows and
		 * reset to 0 on release.
		 */
		private int localWigth = 0;
		private int localHeigth = 0;

		public MyFuAdapter(ArrayList<BuyCollectionBean.ProductItemList> orgBeanList) {
			this.orgBeanList = orgBeanList;
		}

		@Override
		public int getCount() {
			return orgBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return orgBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// View holder reuse: views are looked up once per inflated row and kept in the row's
			// tag.
			ViewHolder1 holder1 = null;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.activity_buycollection_listview_item, null);
				holder1 = new ViewHolder1();
				holder1.itemName = (TextView) convertView
						.findViewById(R.id.tv_item_name);
				holder1.itemPrice = (TextView) convertView
						.findViewById(R.id.tv_item_price);
				holder1.llName = (LinearLayout) convertView
						.findViewById(R.id.ll_name);
				holder1.sonItemListview = (SwipeMenuListView) convertView
						.findViewById(R.id.lv_son);
				convertView.setTag(holder1);
			} else {
				holder1 = (ViewHolder1) convertView.getTag();
			}

			holder1.itemName.setText(orgBeanList.get(position).name);

			// The subtotal string must parse as a double; its value seeds the nested adapter,
			// which moves it on each plus or minus tap.
			Double mItemTotalPrice = Double
					.parseDouble(orgBeanList.get(position).subtotal);
			holder1.itemPrice.setText("¥" + nbf.format(mItemTotalPrice));
			// A new nested adapter is set on every bind, so a recycled row never keeps another
			// group's entries.
			holder1.sonItemListview.setAdapter(new MySonAdapter(
					orgBeanList.get(position).customerCourses,
					holder1.itemPrice, mItemTotalPrice,
					orgBeanList.get(position).id, orgBeanList.get(position).tel,
					holder1.sonItemListview, orgBeanList, position));
			CLLog.is("===orgBeanList.get(position).id: "
					+ orgBeanList.get(position).id);
			// On each move, decides whether the outer cart list may take the gesture from the
			// nested list. The vertical check runs last and settles it: with a touch-down at
			// y=300, a move to y=250 gives 50, inside -100..99, so the outer list is kept from
			// intercepting; a move to y=450 gives -150 and lets it scroll.
			holder1.sonItemListview.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					int localX;
					int localY;
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						localWigth = (int) event.getX();
						localHeigth = (int) event.getY();

						break;
					case MotionEvent.ACTION_UP:

						localWigth = 0;
						localHeigth = 0;
						break;
					case MotionEvent.ACTION_MOVE:

						localX = (int) event.getX();
						localY = (int) event.getY();
						if (localWigth - localX <= 50
								&& localWigth - localX >= 50) {
							mFuListView
									.requestDisallowInterceptTouchEvent(false);
						} else {
							mFuListView
									.requestDisallowInterceptTouchEvent(true);
						}

						if (localHeigth - localY < 100
								&& localHeigth - localY >= -100) {
							mFuListView
									.requestDisallowInterceptTouchEvent(true);
						} else {
							mFuListView
									.requestDisallowInterceptTouchEvent(false);
						}
						break;

					default:
						break;
					}
					// Returning false lets the nested list handle the event itself, including its
					// swipe menu.
					return false;
				}

			});
			holder1.sonItemListview.setMenuCreator(creator);
			// Rows whose id is "999" get no name listener; setting null clears any listener a
			// recycled row may still carry.
			if (!"999".equals(orgBeanList.get(position).id)) {
				holder1.llName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Fetches this group's store data by its id; the drawer opens once that
						// reply is parsed.
						getSchoolStoreFromNet("http://203.0.113.10:8080/lbjy-project/getByOrgIdCourse.action?id="
								+ orgBeanList.get(position).id);
					}
				});
			} else {
				holder1.llName.setOnClickListener(null);
			}
			return convertView;
		}

	}

	/**
	 * Binds one group's cart entries and keeps the group subtotal, the group's price view and the
	 * cart totals in step with plus, minus and remove actions.
	 */
	private class MySonAdapter extends BaseAdapter {
		private ArrayList<BuyCollectionBean.ProductItem> customerCourses;
		private TextView itemPrice;
		/**
		 * Subtotal for this group; each tap changes it by one unit price, and the new value is
		 * written to itemPrice.
		 */
		private double mItemTotalPrice;
		/**
		 * Shared by all rows of this adapter; each handler first reads the current count from its
		 * row's count button, so the stored value only holds the last row touched.
		 */
		private int count = 1;// 初始数量为1
		private String id;
		private Double price;
		private SwipeMenuListView sonItemListview;
		private ArrayList<BuyCollectionBean.ProductItemList> orgBeanList;
		private int pos;
		private String tel;

		private MySonAdapter(ArrayList<BuyCollectionBean.ProductItem> customerCourses,
				TextView itemPrice, Double itemTotalPrice, String id,
				String tel, SwipeMenuListView sonItemListview,
				ArrayList<BuyCollectionBean.ProductItemList> orgBeanList, int pos) {
			this.customerCourses = customerCourses;
			this.itemPrice = itemPrice;
			this.mItemTotalPrice = itemTotalPrice;
			this.id = id;
			this.tel = tel;
			this.sonItemListview = sonItemListview;
			this.orgBeanList = orgBeanList;
			this.pos = pos;
		}

		@Override
		public int getCount() {
			return customerCourses.size();
		}

		@Override
		public Object getItem(int position) {
			return customerCourses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder2 holder2 = null;
			if (convertView == null) {
				convertView = View
						.inflate(
								getApplicationContext(),
								R.layout.activity_buyclooection_listview_son_item,
								null);
				holder2 = new ViewHolder2();
				holder2.sonItem = (LinearLayout) convertView
						.findViewById(R.id.ll_sonitem);
				holder2.buycollectionPic = (ImageView) convertView
						.findViewById(R.id.iv_buycollection_pic);
				holder2.buycollectionDesc01 = (TextView) convertView
						.findViewById(R.id.tv_buycollection_desc01);
				holder2.buycollectionDesc02 = (TextView) convertView
						.findViewById(R.id.tv_buycollection_desc02);
				holder2.sonItemPrice = (TextView) convertView
						.findViewById(R.id.tv_sonitem_price);
				holder2.sonItemOldPrice = (TextView) convertView
						.findViewById(R.id.tv_sonitem_old_price);
				// The strike-through is set once, when the view is inflated, and stays on the
				// recycled view.
				holder2.sonItemOldPrice.getPaint().setFlags(
						holder2.sonItemOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder2.jianhaoBtn = (Button) convertView
						.findViewById(R.id.btn_jianhao);
				holder2.countBtn = (Button) convertView
						.findViewById(R.id.btn_count);
				holder2.jiahaoBtn = (Button) convertView
						.findViewById(R.id.btn_jiahao);
				convertView.setTag(holder2);
			} else {
				holder2 = (ViewHolder2) convertView.getTag();
			}
			// 点击图片跳转到详情
			holder2.buycollectionPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The intent is started from the application context, which is why
					// FLAG_ACTIVITY_NEW_TASK is set; the detail page receives the course id and
					// the group's phone number.
					Intent intent = new Intent();
					intent.setClass(BaseApplication.getContext(),
							BuyStoreDetail.class);
					CLLog.is("===id: " + id);
					CLLog.is("===customerCourses.get(position).courseType.id: "
							+ customerCourses.get(position).courseType.id);
					CLLog.is("===customerCourses.get(position).course.id: "
							+ customerCourses.get(position).course.id);
					intent.putExtra("id", customerCourses.get(position).course.id);
					intent.putExtra("phonenumber", tel);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP); // 以栈的形式存在！！！！任务栈新建一个任务！！
					BaseApplication.getContext().startActivity(intent);
				}
			});
			// 加载数据
			ImageLoader.getInstance().displayImage(
					customerCourses.get(position).course.headerUrl,
					holder2.buycollectionPic);
			holder2.buycollectionDesc01
					.setText(customerCourses.get(position).course.name);
			holder2.buycollectionDesc02
					.setText(customerCourses.get(position).courseType.name);
			// amount must be an integer string, because it is parsed back from the button text
			// below.
			holder2.countBtn.setText(customerCourses.get(position).amount);
			// The shown price is the cost string with a literal "0" appended.
			holder2.sonItemPrice.setText("¥"
					+ customerCourses.get(position).courseType.cost + "0");
			holder2.sonItemOldPrice.setText("¥"
					+ customerCourses.get(position).courseType.originalCost + "0");
			// 当数量为1时 不能再点击-号
			count = Integer.parseInt(holder2.countBtn.getText().toString()
					.trim());
			// A count of 1 greys out the minus button and marks it not clickable.
			if (count == 1) {
				holder2.jianhaoBtn
						.setBackgroundResource(R.drawable.icon_buycollection_jianhao_no);
				holder2.jianhaoBtn.setClickable(false);
			} else {
				holder2.jianhaoBtn
						.setBackgroundResource(R.drawable.btn_buycollection_jianhao_bg_selector);
				holder2.jianhaoBtn.setClickable(true);
			}
			// The unit price used for totals is parsed back from the shown text; e.g. cost "12.5"
			// shows ¥12.50, which parses to 12.5.
			price = Double.parseDouble(holder2.sonItemPrice.getText()
					.toString().trim().replace("¥", "").trim());
			// Captured as a final local so that each row's handlers use that row's unit price
			// rather than the shared price field, which changes as other rows bind.
			final double rowPrice = price;
			final ViewHolder2 holder = holder2;
			// 数量-1处理事件
			holder2.jianhaoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Setting a click listener makes the button clickable again, so this check of
					// count > 1 is what keeps the count from dropping below 1; otherwise the count
					// resets to 1 with a toast.
					count = Integer.parseInt(holder.countBtn.getText()
							.toString().trim());
					// The totals change before the request is sent. For example, count 3 at unit
					// 12.5 with subtotal 37.5 becomes count 2 and subtotal 25.0, and the cart
					// totals drop by 1 and by 12.5.
					if (count > 1) {
						holder.jianhaoBtn
								.setBackgroundResource(R.drawable.btn_buycollection_jianhao_bg_selector);
						holder.jianhaoBtn.setClickable(true);
						count = count - 1;

						mItemTotalPrice = mItemTotalPrice - rowPrice;
						itemPrice.setText("¥"
								+ nbf.format(mItemTotalPrice));
						mTotalCount = mTotalCount - 1;
						mAllCount.setText(mTotalCount + "");
						mTotalPrice = mTotalPrice - rowPrice;
						mAllPrice.setText("¥"
								+ nbf.format(mTotalPrice));
						holder.countBtn.setText(count + "");
						// 发送网络请求更新数量
						HttpUtils http = new HttpUtils();
						http.configCurrentHttpCacheExpiry(0);// 缓存有效期：0秒没有缓存
						// Sends the new absolute amount for this entry, not a difference, so the
						// server holds the last value sent.
						final String updateUrl = mBuyUpdateCollectionCountUrl
								+ "?ccId="
								+ customerCourses.get(position).id
								+ "&amount=" + count;
						// 发送请求
						http.send(HttpRequest.HttpMethod.GET,
								updateUrl,
								new RequestCallBack<String>() {

									@Override
									// 开始连接
									public void onStart() {
										mShowProgressDialog.show();
										super.onStart();
									}

									@Override
									// 请求成功
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										Gson gson = new Gson();
										ShareBean mData = gson.fromJson(
												responseInfo.result,
												ShareBean.class);
										// A success value other than "1" shows an edit-failed
										// toast; the on-screen counts and totals keep their new
										// values either way.
										if (!"1".equals(mData.success)) {
											Toast.makeText(
													BaseApplication.getContext(),
													"编辑失败，请稍后重试！",
													Toast.LENGTH_SHORT).show();
										}
										mShowProgressDialog.dismiss();
										mBuyUpdateCollectionCountUrl = "http://203.0.113.10:8080/lbjy-project/saveCarts.action";
									}

									@Override
									// 请求失败
									public void onFailure(HttpException error,
											String msg) {
										mBuyUpdateCollectionCountUrl = "http://203.0.113.10:8080/lbjy-project/saveCarts.action";
										Toast.makeText(
												BaseApplication.getContext(),
												R.string.system_network_error,
												Toast.LENGTH_SHORT).show();
										mShowProgressDialog.dismiss();
									}
								});

					} else {
						count = 1;
						holder.countBtn.setText(count + "");
						holder.jianhaoBtn
								.setBackgroundResource(R.drawable.icon_buycollection_jianhao_no);
						holder.jianhaoBtn.setClickable(false);
						Toast.makeText(getApplicationContext(),
								"商品数量不能小于1", Toast.LENGTH_SHORT).show();
					}

				}
			});
			// 数量+1按钮对应的方法
			holder2.jiahaoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// No upper bound is checked; each tap adds one unit to the count, the subtotal
					// and both cart totals, then sends the new amount.
					count = Integer.parseInt(holder.countBtn.getText()
							.toString().trim());
					CLLog.is("--count--:" + count);
					// Any count above 1 re-enables the minus button.
					holder.jianhaoBtn
							.setBackgroundResource(R.drawable.btn_buycollection_jianhao_bg_selector);
					holder.jianhaoBtn.setClickable(true);
					count = count + 1;
					holder.countBtn.setText(count + "");

					mItemTotalPrice = mItemTotalPrice + rowPrice;
					itemPrice
							.setText("¥" + nbf.format(mItemTotalPrice));
					mTotalCount = mTotalCount + 1;
					mAllCount.setText(mTotalCount + "");
					mTotalPrice = mTotalPrice + rowPrice;
					mAllPrice.setText("¥"
							+ nbf.format(mTotalPrice));

					// 发送网络请求更新数量
					HttpUtils http = new HttpUtils();
					http.configCurrentHttpCacheExpiry(0);// 缓存有效期：0秒没有缓存
					final String updateUrl = mBuyUpdateCollectionCountUrl
							+ "?ccId=" + customerCourses.get(position).id
							+ "&amount=" + count;
					CLLog.is("--mBuyUpdateCollectionCountUrl--:"
							+ updateUrl);
					// 发送请求
					http.send(HttpRequest.HttpMethod.GET, updateUrl,
							new RequestCallBack<String>() {

								@Override
								// 开始连接
								public void onStart() {
									mShowProgressDialog.show();
									super.onStart();
								}

								@Override
								// 请求成功
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									Gson gson = new Gson();
									ShareBean mData = gson.fromJson(
											responseInfo.result,
											ShareBean.class);
									if (!"1".equals(mData.success)) {
										Toast.makeText(
												BaseApplication.getContext(),
												"编辑失败，请稍后重试！",
												Toast.LENGTH_SHORT).show();
									}
									mShowProgressDialog.dismiss();
									mBuyUpdateCollectionCountUrl = "http://203.0.113.10:8080/lbjy-project/saveCarts.action";
								}

								@Override
								// 请求失败
								public void onFailure(HttpException error,
										String msg) {
									mBuyUpdateCollectionCountUrl = "http://203.0.113.10:8080/lbjy-project/saveCarts.action";
									Toast.makeText(
											BaseApplication.getContext(),
											R.string.system_network_error,
											Toast.LENGTH_SHORT).show();
									mShowProgressDialog.dismiss();
								}
							});
				}
			});

			/**
			 * 子侧滑界面
			 * 
			 */
			sonItemListview
					.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
						// This listener is set on the adapter's nested list on each getView;
						// position1 is the swiped entry's index within this group.
						@Override
						public void onMenuItemClick(int position1,
								SwipeMenu menu, int index) {
							switch (index) {
							// Index 0 is the only menu item the shared creator adds.
							case 0: // 对应取消的方法
								HttpUtils http = new HttpUtils();
								http.configCurrentHttpCacheExpiry(0);// 缓存有效期：0秒没有缓存
								// The entry id is appended to the field itself; both callbacks set
								// the field back to the base URL.
								mBuyDeleteCollectionUrl = mBuyDeleteCollectionUrl
										+ "?ccId="
										+ customerCourses.get(position1).id;
								// 发送请求
								http.send(HttpRequest.HttpMethod.GET,
										mBuyDeleteCollectionUrl,
										new RequestCallBack<String>() {

											@Override
											// 开始连接
											public void onStart() {
												mShowProgressDialog.show();
												super.onStart();
											}

											@Override
											// 请求成功
											public void onSuccess(
													ResponseInfo<String> responseInfo) {
												mBuyDeleteCollectionUrl = "http://203.0.113.10:8080/lbjy-project/deleteCarts.action";
												mShowProgressDialog.dismiss();
												Gson gson = new Gson();
												ShareBean mData = gson
														.fromJson(
																responseInfo.result,
																ShareBean.class);
												// On success the whole cart is reloaded, which
												// rebuilds every group, subtotal and cart total from
												// the server.
												if ("1".equals(mData.success)) {

													// 成功
													getDataFromNet();

												} else {
													Toast.makeText(
															BaseApplication
																	.getContext(),
															"取消失败，请稍后重试！",
															Toast.LENGTH_SHORT).show();
												}
											}

											@Override
											// 请求失败
											public void onFailure(
													HttpException error,
													String msg) {
												mBuyDeleteCollectionUrl = "http://203.0.113.10:8080/lbjy-project/deleteCarts.action";
												mShowProgressDialog.dismiss();
												Toast.makeText(
														BaseApplication
																.getContext(),
														R.string.system_network_error,
														Toast.LENGTH_SHORT)
														.show();
											}
										});
								break;
							default:
								break;
							}
						}
					});
			return convertView;
		}

	}

	/**
	 * Holds the views of one group row.
	 */
	class ViewHolder1 {
		public TextView itemName;
		public TextView itemPrice;
		public LinearLayout llName;
		public SwipeMenuListView sonItemListview;
	}

	/**
	 * Holds the views of one cart entry row.
	 */
	class ViewHolder2 {
		public LinearLayout sonItem;
		public ImageView buycollectionPic;
		public TextView buycollectionDesc01;
		public TextView buycollectionDesc02;
		public TextView sonItemPrice;
		public TextView sonItemOldPrice;
		public Button jianhaoBtn;
		public Button countBtn;
		public Button jiahaoBtn;
	}

	@Override
	protected void onResume() {
		
		// Page start and end calls are paired across onResume and onPause for the analytics
		// library.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {

		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
		super.onPause();

	}
	@Override
	protected void onDestroy() {
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(mReceiver);
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// 防止打开的情况下 隐藏界面
		if (isCloseSrawer) {
			// While the drawer is open, back closes it and reloads the cart instead of leaving.
			closeDrawer();
		} else {
			ImageLoader.getInstance().clearMemoryCache();
			System.gc();
			ULogManager.writeUserLog(this, "P026,1," + ULogManager.getCurTime());
			super.onBackPressed();
		}
	}
}
