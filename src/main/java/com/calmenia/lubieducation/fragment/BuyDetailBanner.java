/*
 * Shows the detail page of one product opened from a banner. onCreate binds the views, reads the
 * "id" extra and the current child id, and starts a GET request. resolvingData parses the JSON
 * reply into a BannerDetailInfo and fills the slideshow, the text fields, the channel icon and
 * either a WebView or a column of full-width images. The add button sends a second GET carrying
 * both ids, then asks the shop grid's handler, taken from the application object, to refresh its
 * collection. Leaving by the back button or the system back key clears the image cache and writes
 * a leave log entry.
 */
package com.calmenia.lubieducation.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.adapter.BuyGridviewAdapter;
import com.calmenia.lubieducation.bean.AddCourseInfo;
import com.calmenia.lubieducation.bean.BannerDetailInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.view.SlideShowView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BuyDetailBanner extends Activity implements View.OnClickListener {
	private SlideShowView mSlide;
	private TextView mName, mPrice, mSale, mAdd, mGo, mBrand;
	private LinearLayout mImageList;
	private ImageView mBack, mChannel;
	private WebView mWebView;
	/**
	 * Display width in pixels, read in onCreate; the image-load callbacks use it to stretch each
	 * detail image across the screen.
	 */
	private float screenWidth;
	private BuyGridviewAdapter.RefreshBuyHandler mRefreshBuyHandler;
	/**
	 * mId is the product id from the launching intent and is used both in the detail query and as
	 * productId when adding; childId is the selected child's id read from preferences.
	 */
	private String mId,childId;
	/**
	 * The same name goes to onPageStart and onPageEnd so the two analytics calls pair up.
	 */
	private final String mPageName = "BuyDetailBanner";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_detail_layout);
		getWindow().setWindowAnimations(R.style.dialog_animstyle);
		
		mBack = (ImageView) findViewById(R.id.buy_detail_back);
		mChannel = (ImageView) findViewById(R.id.buy_detail_channel);
		mSlide = (SlideShowView) findViewById(R.id.buy_detail_slide);
		mName = (TextView) findViewById(R.id.buy_detail_name);
		mPrice = (TextView) findViewById(R.id.buy_detail_price);
		mSale = (TextView) findViewById(R.id.buy_detail_sale);
		mImageList = (LinearLayout) findViewById(R.id.buy_detail_Imagelist);
		mWebView = (WebView) findViewById(R.id.buy_detail_WebView);
		mBrand = (TextView) findViewById(R.id.buy_detail_brand);
		mAdd = (TextView) findViewById(R.id.buy_detail_add);
		mGo = (TextView) findViewById(R.id.buy_detail_go);

		childId = SharePreferenceUtils.getNowBabyId(BaseApplication
				.getContext());
		mId = this.getIntent().getStringExtra("id");
		
		// The product id from the intent is appended unchanged as the laId query parameter.
		String url = "http://203.0.113.10:8080/lbjy-project/proLessonAdviertise.action?laId=" + mId;
		getDataFromNet(url);
		
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		
		mBack.setOnClickListener(this);
		mAdd.setOnClickListener(this);
		mGo.setOnClickListener(this);

		BaseApplication base = (BaseApplication) this.getApplication();
		mRefreshBuyHandler = base.getRefreshBuyHandler();
		// The "P027,0," entry marks opening this page; both exit paths write "P027,1," with the
		// current time.
		ULogManager.writeUserLog(BuyDetailBanner.this, "P027,0,"+ULogManager.getCurTime());
	}
	
	/**
	 * 根据网络地址加载数据
	 * 
	 * @param url
	 */
	private void getDataFromNet(String url) {
		if (url != null) {
			
			CLLog.iz("banner商品详情 url============="+url);
			HttpUtils http = new HttpUtils();
			// A cache expiry of 0 makes each opening of the page fetch a fresh reply instead of a
			// cached one.
			http.configCurrentHttpCacheExpiry(0);
			http.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							resolvingData(result);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// On failure only a toast appears and every view keeps its layout
							// defaults.
							Toast.makeText(BaseApplication.getContext(),
									R.string.system_network_error,
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}
	
	/**
	 * 解析数据
	 * 
	 * @param result
	 */
	private void resolvingData(String result) {
		CLLog.iz("banner 商品详情返回======"+result);
		
		Gson gson = new Gson();
		BannerDetailInfo mData = gson.fromJson(
				result, BannerDetailInfo.class);
		// When parsing yields no object, or no ProductItem, nothing is filled and the page stays
		// as laid out.
		if (mData != null ) {
			if(null != mData.ProductItem){
				String name = mData.ProductItem.name;
				String sale = mData.ProductItem.sale;
				String price = mData.ProductItem.price;
				String weburl = mData.ProductItem.webUrl ;
				String brand = mData.ProductItem.brand;
				// The channel code is read only when the channel object is present, so a missing
				// channel leaves productChannel null.
				String productChannel = mData.ProductItem.productChannel == null ? null : mData.ProductItem.productChannel.code;
				String imageurl = mData.ProductItem.imageUrl ;
				String details = mData.ProductItem.details ;
				CLLog.iz("imageurl==="+imageurl+"  webUrl=="+weburl);
				CLLog.iz("details==="+details);
				
				ArrayList<String>imageUrlList = new ArrayList<String>();
				if(!TextUtils.isEmpty(imageurl)){
					
					// Example: "a.jpg,b.jpg" becomes two slides, and a value with no comma becomes
					// one slide; an empty value skips updateData entirely.
					if(imageurl.contains(",")){
						String[] url = imageurl.split(",");
						for (String string : url) {
							imageUrlList.add(string);
						}
					}else{
						imageUrlList.add(imageurl);
					}

					mSlide.updateData(imageUrlList);
				}
				
				// webUrl wins over details: when both are present only the WebView is shown and
				// the image column stays hidden.
				if(!TextUtils.isEmpty(weburl)){
					mWebView.setVisibility(View.VISIBLE);
					mImageList.setVisibility(View.GONE);
					// Wide viewport plus overview mode scale the loaded page to fit the screen
					// width.
					mWebView.getSettings().setUseWideViewPort(true);
					mWebView.getSettings().setLoadWithOverviewMode(true);
					mWebView.getSettings().setJavaScriptEnabled(true);
					
					// The server sends a relative path, which is joined onto a fixed base address
					// before loading.
					String web = "http://www.shop.example/app/"+weburl;
					
					mWebView.loadUrl(web);
					
					CLLog.iz("weburl====="+web);
					
				}else if(!TextUtils.isEmpty(details)){
					mImageList.setVisibility(View.VISIBLE);
					mWebView.setVisibility(View.GONE);
					// Each comma-separated entry gets its own ImageView, added to the column in
					// the same order as the list.
					if(details.contains(",")){
						String[] url = details.split(",");
						for (String string : url) {
							final ImageView image = new ImageView(BuyDetailBanner.this.getApplication());
							mImageList.addView(image);
							ImageLoader.getInstance().displayImage(string,image,new ImageLoadingListener() {
								
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									
								}
								
								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									
								}
								
								@Override
								public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
									// Example: with a 1080 px screen and a 540x300 bitmap, scale
									// is 2.0 and the view becomes 1080x600, so the image keeps its
									// aspect ratio at full width.
									float scale = screenWidth / loadedImage.getWidth();
									image.setLayoutParams(new LinearLayout.LayoutParams((int)(screenWidth), (int) (loadedImage.getHeight() * scale)));
									image.setScaleType(ImageView.ScaleType.CENTER_CROP);
								}
								
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									
								}
							});
						}
					}else{
						// A single detail image goes through the same full-width sizing as each
						// entry of a list.
						final ImageView image = new ImageView(BuyDetailBanner.this.getApplication());
						mImageList.addView(image);
						ImageLoader.getInstance().displayImage(details,image,new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
								float scale = screenWidth / loadedImage.getWidth();
								image.setLayoutParams(new LinearLayout.LayoutParams((int) screenWidth, (int) (loadedImage.getHeight() * scale)));
								image.setScaleType(ImageView.ScaleType.CENTER_CROP);
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								
							}
						});
					}
				}else {
					// With neither a web path nor detail images, both areas are hidden.
					mImageList.setVisibility(View.GONE);
					mWebView.setVisibility(View.GONE);
				}
				
				// The codes "101", "102" and "103" each pick one of three drawables; an empty or
				// any other code leaves the icon as laid out.
				if(!TextUtils.isEmpty(productChannel)&&"101".equals(productChannel)){
					mChannel.setBackgroundResource(R.drawable.buy_tm_big);	
				}else if (!TextUtils.isEmpty(productChannel)&&"102".equals(productChannel)) {
					mChannel.setBackgroundResource(R.drawable.buy_jd_big);
				}else if (!TextUtils.isEmpty(productChannel)&&"103".equals(productChannel)) {
					mChannel.setBackgroundResource(R.drawable.buy_1hd_big);
				}

				// Empty fields leave the matching text view with its layout text instead of
				// clearing it.
				if (!TextUtils.isEmpty(sale)) {
					mSale.setText(sale);
				}

				if (!TextUtils.isEmpty(name)) {
					mName.setText(name);
				}

				if (!TextUtils.isEmpty(price)) {
					mPrice.setText(price);
				}
				
				if(!TextUtils.isEmpty(brand)){
					mBrand.setText(brand);
				}

			}
		}
	}

	
	@Override
	protected void onResume() {
		// Analytics page tracking starts here and ends in onPause under the same page name.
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

	/**
	 * 返回时清除ImageLoader的内存缓存并记录日志
	 */
	@Override
	public void onBackPressed() {
		// Does the same as the back button's click branch: clear the image memory cache, request a
		// collection and log the exit before the activity closes.
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
		ULogManager.writeUserLog(BuyDetailBanner.this, "P027,1,"+ULogManager.getCurTime());
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_detail_back:
			// Mirrors onBackPressed so that both ways out log the same exit code; here the page is
			// closed with finish().
			ImageLoader.getInstance().clearMemoryCache();
			System.gc();
			ULogManager.writeUserLog(BuyDetailBanner.this,"P027,1,"+ULogManager.getCurTime());
			finish();
			break;

		case R.id.buy_detail_add:
			// The add request carries the product id and the child id read in onCreate.
			String url = "http://203.0.113.10:8080/lbjy-project/addCart.action?productId=" + mId
					+ "&childId=" + childId;
			addFavoriteCourse(url);
			// Adding logs G003 and the go button logs B048, each with the current time.
			ULogManager.writeUserLog(BaseApplication.getContext(),"G003,"+ULogManager.getCurTime());
			break;

		case R.id.buy_detail_go:
			// The go button only shows a toast and sends no request.
			Toast.makeText(this.getApplicationContext(), R.string.buy_buy,
					Toast.LENGTH_SHORT).show();
			ULogManager.writeUserLog(BaseApplication.getContext(),"B048,"+ULogManager.getCurTime());
			break;

		}
	}

	private void addFavoriteCourse(String url) {

		CLLog.iz("商品收藏====="+url);
		// This client is built with 5000 ms, unlike the detail request, which uses the default
		// client.
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Gson gson = new Gson();
						AddCourseInfo.IsAddCourseSuccess mData = gson.fromJson(result,
								AddCourseInfo.IsAddCourseSuccess.class);
						// The shop's product grid registers this handler, so there is none when the
						// banner is opened before the shop has shown its products.
						if (mRefreshBuyHandler != null) {
							mRefreshBuyHandler.sendEmptyMessage(BuyGridviewAdapter.REFRESH_COLLECTION);
						}
						// The server's msg is shown only when non-empty; the refresh message above
						// is sent either way.
						if (!TextUtils.isEmpty(mData.msg)) {
							Toast.makeText(BuyDetailBanner.this.getApplicationContext(),
									mData.msg, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed add shows the network error toast and sends no refresh to the
						// grid.
						Toast.makeText(BaseApplication.getContext(),
								R.string.system_network_error,
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
