/*
 * Shows one course's details and lets the user pick a spec, add it to the cart or dial the seller.
 * onCreate reads the course id and phone number from the launching intent and starts an
 * asynchronous GET. resolvingData then fills a slideshow, either a web page or a column of images,
 * the text fields and the spec list. Picking a spec in SingleSelectCheckBoxs swaps the shown
 * prices and records mSelect and mSelectTypeId, which the add button needs before it builds its
 * request. User log entries are written on entering and leaving the page and on each button, and
 * the analytics agent tracks the page in onResume and onPause.
 */
package com.calmenia.lubieducation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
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
import com.calmenia.lubieducation.bean.BuyStoreDetailInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.view.SingleSelectCheckBoxs;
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
import java.util.HashMap;
import java.util.Map;

/**
 * 封装教育机构课程界面(商城详情)
 *
 */
public class BuyStoreDetail extends Activity implements View.OnClickListener
{
    private ImageView mBack, mChannel;
    private SlideShowView mSlide;  //轮播图
    private TextView mName, mPrice, mPriceOld, mSold, mBrand;
    private LinearLayout mImageList;  //图片集
    private WebView mWebView;
    /**
     * Course id from the intent extra "id"; it goes into both the detail request and the
     * add-to-cart request.
     */
    private String mId;
    private SingleSelectCheckBoxs mSelectType;
    private TextView mAdd, mGo;
    /**
     * Read from preferences in onCreate; an empty value makes the add button send nothing.
     */
    private String mUserId;
    /**
     * Set only in onSelect for a position of 0 or more with a non-null spec. It keeps its last
     * value when the selection returns to -1, so the add button checks mSelect first.
     */
    private String mSelectTypeId;
    private BuyGridviewAdapter.RefreshBuyHandler mRefreshBuyHandler;
    /**
     * Parsed detail kept so onSelect can look up the spec at a chosen position.
     */
    private BuyStoreDetailInfo.CourseDetial mDetialData;
    /**
     * Maps list position to spec name; each key equals the index into mDetialData.types, which
     * onSelect relies on.
     */
    private Map<Integer, String> mtypeData; //商品规格集合
    private String mPhoneNumber;
    /**
     * Base prices from the course, kept so onSelect can restore them when the selection is
     * cleared.
     */
    private String price;
    private String priceOld;
    /**
     * -1 means no spec is selected, and the add button then only shows a toast.
     */
    private int mSelect = -1;
    /**
     * Screen width in pixels, kept as a float so the image scale factor below is computed without
     * integer division.
     */
    private float screenWidth;
    /**
     * Page name passed to the analytics agent in onResume and onPause.
     */
    private final String mPageName = "BuyStoreDetail";

    public BuyStoreDetail()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_store_detail_layout);
        getWindow().setWindowAnimations(R.style.dialog_animstyle); //设置窗口弹出动画
        mSelectType = (SingleSelectCheckBoxs) findViewById(R.id.sscb);
        mBack = (ImageView) findViewById(R.id.buy_detail_back);
        mChannel = (ImageView) findViewById(R.id.buy_detail_channel);
        mSlide = (SlideShowView) findViewById(R.id.buy_detail_slide);
        mName = (TextView) findViewById(R.id.buy_detail_name);
        mPrice = (TextView) findViewById(R.id.buy_detail_price);
        mPriceOld = (TextView) findViewById(R.id.buy_detail_priceold);
        mSold = (TextView) findViewById(R.id.buy_detail_sale);
        mImageList = (LinearLayout) findViewById(R.id.buy_detail_Imagelist);
        mWebView = (WebView) findViewById(R.id.buy_detail_WebView);
        mBrand = (TextView) findViewById(R.id.buy_detail_brand);
        mAdd = (TextView) findViewById(R.id.buy_detail_add);
        mGo = (TextView) findViewById(R.id.buy_detail_go);
        mUserId = SharePreferenceUtils.getUserId(BuyStoreDetail.this);
        Intent intent = getIntent();
        // The id must be read before the detail URL is built below.
        mId = intent.getStringExtra("id");
        CLLog.iz("===mId: " + mId);
        mPhoneNumber = intent.getStringExtra("phonenumber");
        mSelectType.setOnSelectListener(new OnSSChkClickEvent());
        // The request is asynchronous; its body is handled later in resolvingData, so the views
        // start empty.
        getStoreDataFromNet("http://203.0.113.10:8080/edu-project/detialCourse.action?id=" + mId);
        mBack.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mGo.setOnClickListener(this);
        BaseApplication base = (BaseApplication) getApplication();
        mRefreshBuyHandler = base.getRefreshBuyHandler();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Read once here; content images loaded later are stretched to this width.
        screenWidth = wm.getDefaultDisplay().getWidth();//获取屏幕的宽度
        // Logs entry to page P031 with flag 0; the back key and the back button write the same
        // page with flag 1.
        ULogManager.writeUserLog(BuyStoreDetail.this, "P031,0," + ULogManager.getCurTime());
    }

    /**
     * 从网络获取数据
     */
    private void getStoreDataFromNet(String url)
    {
        // A null URL sends nothing and leaves the page empty.
        if (url != null)
        {
            CLLog.iz("培训机构 url=============" + url);
            HttpUtils http = new HttpUtils();
            // A cache expiry of 0 makes each GET reach the server instead of reusing a cached
            // response.
            http.configCurrentHttpCacheExpiry(0);
            CLLog.iz("==22222222=url: " + url);
            http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>()
            {
                @Override
                public void onStart()
                {
                    super.onStart();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo)
                {
                    resolvingData(responseInfo.result);
                }

                @Override
                public void onFailure(HttpException error, String msg)
                {
                    // On failure only a toast is shown; the views stay blank and no retry is made.
                    Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * @param result 教育机构课程界面JSON数据
     */
    private void resolvingData(String result)
    {
        CLLog.iz("教育机构课程界面======" + result);

        final Gson gson = new Gson();
        // Gson maps the JSON body onto BuyStoreDetailInfo; everything shown comes from its
        // CourseDetial member.
        final BuyStoreDetailInfo mData = gson.fromJson(result, BuyStoreDetailInfo.class);
        mDetialData = mData.CourseDetial;
        // Without a CourseDetial object nothing is filled in.
        if (mDetialData != null)
        {
            // Each of the three URLs is null when the course object is absent, which the emptiness
            // checks below treat as absent content.
            String titleImageUrl = mDetialData.course != null ? mDetialData.course.headerUrl : null;
            String contentUrl = mDetialData.course != null ? mDetialData.course.contentUrl : null;
            String webUrl = mDetialData.course != null ? mDetialData.course.webUrl : null;
            ArrayList<String> titleUrlList = new ArrayList<>();  //标题图片List接收
            /**把标题图片放到轮播图**/
            if (!TextUtils.isEmpty(titleImageUrl))
            {
                // A comma-separated value such as "a.jpg,b.jpg" becomes two slides; a value
                // without a comma becomes one.
                if (titleImageUrl.contains(","))
                {
                    String[] url = titleImageUrl.split(",");
                    for (String str : url)
                    {
                        titleUrlList.add(str);
                    }
                } else
                {
                    titleUrlList.add(titleImageUrl);
                }
                // The slideshow is updated only when header images exist.
                mSlide.updateData(titleUrlList);
            }
            /**界面判断**/
            if (!TextUtils.isEmpty(webUrl))
            {
                mWebView.setVisibility(View.VISIBLE);
                mImageList.setVisibility(View.GONE);
                // Wide viewport plus overview mode make the page fit the screen width.
                mWebView.getSettings().setUseWideViewPort(true);
                mWebView.getSettings().setLoadWithOverviewMode(true);
                mWebView.getSettings().setJavaScriptEnabled(true);
                // webUrl is a relative path appended to the fixed site base.
                String url = "http://www.edu-app.example/app/" + webUrl;
                mWebView.loadUrl(url);
                CLLog.iz("weburl=====" + url);
            } else if (!TextUtils.isEmpty(contentUrl))
            {
                mImageList.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                // Each comma-separated image gets its own ImageView, appended in list order.
                if (contentUrl.contains(","))
                {
                    String[] url = contentUrl.split(",");
                    for (final String str : url)
                    {
                        final ImageView image = new ImageView(getApplication());
                        mImageList.addView(image);
                        ImageLoader.getInstance().displayImage(str, image, new ImageLoadingListener()
                        {
                            @Override
                            public void onLoadingStarted(String imageUri, View view)
                            {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                            {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                            {
                                // Scales to full screen width and keeps the aspect ratio: a
                                // 540x800 bitmap on a 1080 px screen gives w = 2.0 and a 1080x1600
                                // view.
                                float w = screenWidth / loadedImage.getWidth();
                                image.setLayoutParams(new LinearLayout.LayoutParams((int)screenWidth, (int)(loadedImage.getHeight() * w)));//设置长宽比例
                                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view)
                            {

                            }
                        });

                    }
                } else
                {
                    // Single image: same sizing as in the loop above.
                    final ImageView image = new ImageView(getApplication());
                    mImageList.addView(image);
                    ImageLoader.getInstance().displayImage(contentUrl, image, new ImageLoadingListener()
                    {
                        @Override
                        public void onLoadingStarted(String imageUri, View view)
                        {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                        {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                        {
                            float w = screenWidth / loadedImage.getWidth();
                            image.setLayoutParams(new LinearLayout.LayoutParams((int)screenWidth, (int)(loadedImage.getHeight() * w)));//设置长宽比例
                            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view)
                        {

                        }
                    });
                }
            } else
            {
                // Neither a web page nor content images: both areas are hidden.
                mImageList.setVisibility(View.GONE);
                mWebView.setVisibility(View.GONE);
            }

            BuyStoreDetailInfo.course cour = mDetialData.course;
            if (cour != null)
            {
                String sold = mDetialData.sold;
                String name = cour.name;
                // price and priceOld are stored in fields rather than locals so onSelect can
                // restore them.
                price = cour.price;
                priceOld = cour.originalPrice;
                String content = cour.content;

                // Each text view is set to an empty string when its value is missing.
                if (!TextUtils.isEmpty(sold))
                {
                    mSold.setText(sold);
                } else
                {
                    mSold.setText("");
                }
                if (!TextUtils.isEmpty(name))
                {
                    mName.setText(name);
                } else
                {
                    mName.setText("");
                }
                if (!TextUtils.isEmpty(price))
                {
                    mPrice.setText("¥" + price);
                } else
                {
                    mPrice.setText("");
                }
                if (!TextUtils.isEmpty(priceOld))
                {
                    mPriceOld.setText("¥" + priceOld);
                    // OR-ing the strike-through flag onto the existing paint flags keeps the other
                    // flags set.
                    mPriceOld.getPaint().setFlags(mPriceOld.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //文字删除线
                } else
                {
                    mPriceOld.setText("");
                }
                if (!TextUtils.isEmpty(content))
                {
                    mBrand.setText(content);
                } else
                {
                    mBrand.setText("");
                }

            }

            // When types is null no spec list is built and mtypeData stays null.
            if (mData.CourseDetial.types != null)
            {
                mtypeData = new HashMap<>();
                // An empty list builds an empty map but never calls setData.
                if (mData.CourseDetial.types.size() > 0)
                {
                    // Key i is the index into types, so the position reported to onSelect maps
                    // straight back to the same spec.
                    for (int i = 0; i < mData.CourseDetial.types.size(); i++)
                    {
                        String type = mData.CourseDetial.types.get(i).name;
                        mtypeData.put(i, type);
                    }
                    mSelectType.setData(mtypeData);
                }
            }
        }

    }

    /**
     * 商品点击监听
     */
    private class OnSSChkClickEvent implements SingleSelectCheckBoxs.OnSelectListener
    {

        @Override
        public void onSelect(int position)
        {
            // Stored for the add button; -1 means the selection was cleared.
            mSelect = position;
            if (position == -1)
            {
                // Cleared selection: the course's base prices are shown again.
                mPriceOld.setText("¥" + priceOld);
                mPrice.setText("¥" + price);
            } else
            {
                // Position is an index into types, in the same order that was used to build
                // mtypeData.
                BuyStoreDetailInfo.types type = mDetialData.types.get(position);
                if (type != null)
                {
                    // The chosen spec's own prices replace the base prices.
                    mPriceOld.setText("¥" + type.originalCost);
                    mPrice.setText("¥" + type.cost);
                    mSelectTypeId = type.id;
                }
            }

        }
    }

    @Override
    protected void onResume()
    {
        // Page start is recorded before the superclass resume; onPause ends it before the
        // superclass pause.
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(BuyStoreDetail.this);
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        // Frees the image loader's memory cache and requests a garbage collection before leaving,
        // then logs the exit. Unlike the back button, this path sends no refresh broadcast.
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
        ULogManager.writeUserLog(BuyStoreDetail.this, "P031,1," + ULogManager.getCurTime());
        super.onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Does the same cleanup and exit log as the back key. It also broadcasts
            // "refresh_buycollection_receiver" so that any receiver registered for that action can
            // refresh before this activity finishes.
            case R.id.buy_detail_back:
                ImageLoader.getInstance().clearMemoryCache();
                System.gc();
                ULogManager.writeUserLog(BuyStoreDetail.this, "P031,1," + ULogManager.getCurTime());
                Intent intent = new Intent();
                intent.setAction("refresh_buycollection_receiver");
                sendBroadcast(intent);
                finish();
                break;
            case R.id.buy_detail_add:  //加入收藏
                // No spec chosen: a toast asks for one and no request is sent.
                if (mSelect == -1)
                {
                    Toast.makeText(getApplicationContext(), R.string.buy_select_null, Toast.LENGTH_SHORT).show();
                } else
                {
                    // The user, course and spec ids must all be non-empty; otherwise nothing
                    // happens.
                    if (!TextUtils.isEmpty(mUserId) && !TextUtils.isEmpty(mId) && !TextUtils.isEmpty(mSelectTypeId))
                    {
                        String url = "http://203.0.113.10:8080/edu-project/addCarts.action?customerId=" + mUserId + "&courseId=" + mId + "&courseTypeId=" + mSelectTypeId;
                        addFavoriteCourse(url);
                        // Button log B074 is written only when a request is actually sent.
                        ULogManager.writeUserLog(BaseApplication.getContext(), "B074," + ULogManager.getCurTime());
                    }
                }
                break;
            case R.id.buy_detail_go: //打电话
                showNumberDialog();
                // B073 is logged on every tap, after the dialog has been requested.
                ULogManager.writeUserLog(BaseApplication.getContext(), "B073," + ULogManager.getCurTime());
                break;
            default:
                break;
        }
    }

    /**
     * 添加至我的商品收藏
     */
    private void addFavoriteCourse(String url)
    {
        CLLog.iz("商品收藏=====" + url);
        // 5000 ms connection timeout, with caching off so each add reaches the server.
        HttpUtils httpUtils = new HttpUtils(5000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                Gson gson = new Gson();
                AddCourseInfo.IsAddCourseSuccess mData = gson.fromJson(responseInfo.result, AddCourseInfo.IsAddCourseSuccess.class);
                // The server's msg text is shown as is; an empty msg shows nothing.
                if (!TextUtils.isEmpty(mData.msg))
                {
                    Toast.makeText(getApplicationContext(), mData.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                // A network failure shows only a generic toast; the cart is left unchanged.
                Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 拨打电话提示框
     */
    private void showNumberDialog()
    {
        // Logs the dialog opening as P032 with flag 0; both buttons log flag 1 when closing it.
        ULogManager.writeUserLog(BuyStoreDetail.this, "P032,0," + ULogManager.getCurTime());
        DialogUtil.showDialog(BuyStoreDetail.this,
                getResources().getString(R.string.buy_phone_title),
                mPhoneNumber,
                getResources().getString(R.string.ok),
                getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        ULogManager.writeUserLog(BaseApplication.getContext(), "B075," + ULogManager.getCurTime());
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + mPhoneNumber);
                        intent.setData(data);
                        startActivity(intent);
                        dialog.dismiss();
                        ULogManager.writeUserLog(BuyStoreDetail.this, "P032,1," + ULogManager.getCurTime());
                    }
                }, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Cancel logs B076 and only closes the dialog.
                        ULogManager.writeUserLog(BaseApplication.getContext(), "B076," + ULogManager.getCurTime());
                        dialog.dismiss();
                        ULogManager.writeUserLog(BuyStoreDetail.this, "P032,1," + ULogManager.getCurTime());
                    }
                });
    }

}
