/*
 * Shows one product's details, all passed in as Intent extras: name, price, sale, brand, a channel
 * code, comma-separated slideshow image URLs, and either a relative web page path or
 * comma-separated detail image URLs. onCreate fills the views, preferring the web page over the
 * detail images when both are given, and writes a page-enter record to the user log. Leaving
 * through the back button or the back key clears the image memory cache and writes the matching
 * exit record. The add button sends a GET with the product id and the current child id, and on
 * success posts a refresh message to the handler held by BaseApplication.
 */
package com.calmenia.lubieducation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

/**
 * 购买详情页面
 */
public class BuyDetail extends Activity implements View.OnClickListener {
    //统计用页面名
    private final String mPageName = "BuyDetail";
    private ImageView mBack, mChannel;
    private SlideShowView mSlide;
    private TextView mName, mPrice, mSale, mBrand, mAdd, mGo;
    private LinearLayout mImageList;
    private WebView mWebView;
    /**
     * Current child id, read once from preferences in onCreate and sent with each add request.
     */
    private String childId;
    /**
     * Product id from the "id" extra; it is inserted unchanged into the add request.
     */
    private String mId;
    //要加入购物车的商品id
    private float screenWidth;
    /**
     * Handler obtained from BaseApplication; it receives REFRESH_COLLECTION after each successful
     * add request.
     */
    private BuyGridviewAdapter.RefreshBuyHandler mRefreshBuyHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_detail_layout);
        // Applies the dialog_animstyle animations to this activity's window.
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
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String sale = intent.getStringExtra("sale");
        String price = intent.getStringExtra("price");
        String webUrl = intent.getStringExtra("webUrl");
        String brand = intent.getStringExtra("brand");
        String channel = intent.getStringExtra("channel");
        String imageurl = intent.getStringExtra("imageurl");
        String details = intent.getStringExtra("details");
        mId = intent.getStringExtra("id");

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();

        CLLog.iz("imageurl===" + imageurl + "  webUrl==" + webUrl);
        CLLog.iz("details===" + details);
        // A value like "a,b" gives two slides, a value without a comma gives one, and an empty or
        // missing value leaves the slideshow untouched.
        ArrayList<String> imageUrlList = new ArrayList<String>();
        if (!TextUtils.isEmpty(imageurl)) {
            if (imageurl.contains(",")) {
                String[] url = imageurl.split(",");
                for (String str : url) {
                    imageUrlList.add(str);
                }
            } else {
                imageUrlList.add(imageurl);
            }
            mSlide.updateData(imageUrlList);
        }

        // A non-empty web path wins: the page is shown and the detail images are never loaded,
        // even if details is also set.
        if (!TextUtils.isEmpty(webUrl)) {
            mWebView.setVisibility(View.VISIBLE);
            mImageList.setVisibility(View.GONE);
            // 支持javascript
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // The extra holds only a relative path, which is appended to a fixed base address.
            String url = "http://app-host.example/app/" + webUrl;
            mWebView.loadUrl(url);
            CLLog.iz("weburl=====" + url);
        } else if (!TextUtils.isEmpty(details)) {
            mImageList.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            if (details.contains(",")) {
                String[] url = details.split(",");
                for (String str : url) {
                    // Each URL gets its own ImageView appended in order, so the images stack
                    // vertically in the order they appear in the string.
                    ImageView image = new ImageView(getApplication());
                    mImageList.addView(image);
                    ImageLoader.getInstance().displayImage(str, image,
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    // The view is resized to screen width while keeping the
                                    // bitmap's aspect ratio: screen 1080 px and bitmap 540×800
                                    // give wi = 2.0 and a height of 1600 px. Because the ratios
                                    // then match, CENTER_CROP has at most a pixel or so to trim
                                    // from the int truncation.
                                    float wi = screenWidth / loadedImage.getWidth();
                                    image.setLayoutParams(new LinearLayout.LayoutParams(
                                            (int) screenWidth, (int) (wi * loadedImage
                                            .getHeight())));
                                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });

                }
            } else {

                // Same loading and scaling as in the loop, applied to a single URL.
                ImageView image = new ImageView(getApplication());
                mImageList.addView(image);
                ImageLoader.getInstance().displayImage(details, image,
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                float wi = screenWidth / loadedImage.getWidth();
                                image.setLayoutParams(new LinearLayout.LayoutParams(
                                        (int) screenWidth, (int) (wi * loadedImage
                                        .getHeight())));
                                image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
            }
        } else {
            // With neither a web path nor detail images, both areas are hidden.
            mImageList.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
        }

        // Each of the three channel codes selects its own badge drawable; any other or empty value
        // leaves the layout's default background.
        if (!TextUtils.isEmpty(channel) && "101".equals(channel)) {
            mChannel.setBackgroundResource(R.drawable.buy_tm_big);
        } else if (!TextUtils.isEmpty(channel) && "102".equals(channel)) {
            mChannel.setBackgroundResource(R.drawable.buy_jd_big);
        } else if (!TextUtils.isEmpty(channel) && "103".equals(channel)) {
            mChannel.setBackgroundResource(R.drawable.buy_1hd_big);
        }

        // Empty or missing extras leave the layout's default text in place.
        if (!TextUtils.isEmpty(sale)) {
            mSale.setText(sale);
        }
        if (!TextUtils.isEmpty(name)) {
            mName.setText(name);
        }
        if (!TextUtils.isEmpty(price)) {
            mPrice.setText(price);
        }
        if (!TextUtils.isEmpty(brand)) {
            mBrand.setText(brand);
        }

        mBack.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mGo.setOnClickListener(this);
        BaseApplication base = (BaseApplication) BuyDetail.this.getApplication();
        // Taken from the application so the add callback can signal a screen that this activity
        // does not reference directly.
        mRefreshBuyHandler = base.getRefreshBuyHandler();

        // The ",0," record is written here on entry, and the ",1," record on both exit paths;
        // other ways of leaving the activity write no exit record.
        ULogManager.writeUserLog(this, "P027,0," + ULogManager.getCurTime());
    }

    @Override
    protected void onResume() {
        /**
         * 重写此方法，以用于页面计数等操作
         */
        //友盟统计页面调用
        MobclickAgent.onPageStart(mPageName);
        //友盟统计页面调用
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        /**
         * 重写此方法，以用于页面计数等操作
         */
        //友盟统计页面调用
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Same cleanup as the back button: clear the image memory cache, request a GC and write
        // the exit record. This path then lets the superclass finish the activity.
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
        ULogManager.writeUserLog(this, "P027,1," + ULogManager.getCurTime());
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_detail_back:
                ImageLoader.getInstance().clearMemoryCache();
                System.gc();
                ULogManager
                        .writeUserLog(this, "P027,1," + ULogManager.getCurTime());
                finish();
                break;
            case R.id.buy_detail_add:
                // Built from the product id and child id captured in onCreate.
                String addBuyUrl = "http://203.0.113.1:8080/lbjy-project/addCart.action?productId=" + mId
                        + "&childId=" + childId;
                addFavoriteCourse(addBuyUrl);
                ULogManager.writeUserLog(BaseApplication.getContext(), "G003,"
                        + ULogManager.getCurTime());
                break;
            case R.id.buy_detail_go:
                // The buy button only shows a message and writes a log record; it does not
                // navigate anywhere.
                Toast.makeText(getApplicationContext(), R.string.buy_buy,
                        Toast.LENGTH_SHORT).show();
                ULogManager.writeUserLog(BaseApplication.getContext(), "B048,"
                        + ULogManager.getCurTime());
                break;
            default:
                break;
        }
    }

    /**
     * 添加商品收藏
     */
    private void addFavoriteCourse(String url) {
        CLLog.iz("商品收藏=====" + url);

        // Uses a 5000 ms timeout and a zero cache lifetime, so each add request goes to the server
        // instead of reusing an earlier reply.
        HttpUtils httpUtils = new HttpUtils(5000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // Only a message is shown on failure; the cart refresh is not triggered.
                Toast.makeText(BaseApplication.getContext(),
                        R.string.system_network_error, Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                AddCourseInfo.IsAddCourseSuccess mData = gson.fromJson(
                        responseInfo.result, AddCourseInfo.IsAddCourseSuccess.class);
                //加入购物车的请求完成后，发空消息去更新购物车
                mRefreshBuyHandler.sendEmptyMessage(BuyGridviewAdapter.REFRESH_COLLECTION);
                // The refresh message has already been sent at this point, whatever the reply
                // says. The server's msg is shown only when it is non-empty.
                if (!TextUtils.isEmpty(mData.msg)) {
                    Toast.makeText(getApplicationContext(), mData.msg,
                            Toast.LENGTH_SHORT).show();
                }
            }

        });
    }
}
