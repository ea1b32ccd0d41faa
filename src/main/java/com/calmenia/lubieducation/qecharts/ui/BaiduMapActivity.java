/*
 * Lets the user pick a location on a Baidu map and return it to the calling screen, or view a
 * location that was passed in. onCreate initializes the SDK, registers a receiver for SDK error
 * broadcasts, finds the views and requests permission with code 1. When location(1) is called,
 * setMapView builds the map. Without a "latitude" extra it starts location tracking, whose
 * LocationBean results reach mHandler; with one it marks the passed point and geocodes the passed
 * address. Map and POI taps are reverse-geocoded and the results also go to mHandler. That handler
 * keeps mLocationBean up to date, and sendLocation returns its fields as the activity result.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.bean.LocationBean;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;

/**
 * Name:百度地图
 * Describe:发送定位
 */
public class BaiduMapActivity extends BaseActivity {

    /**
     * Static, so this view reference is shared by every instance of the activity; the lifecycle
     * methods at the end forward pause, resume and destroy to it.
     */
    static MapView mMapView;                           //地图
    private BaiduMap mBaiduMap;                        //获取地图
    private Button sendButton = null;                  //发送定位
    private BaiduSDKReceiver mBaiduReceiver;           //广播接收者
    /**
     * The last chosen location, set by mHandler from either a location fix or a reverse-geocode
     * result, read by sendLocation and cleared in onDestroy.
     */
    private LocationBean mLocationBean;                //位置信息
    /**
     * Inflated from its own layout rather than taken from the content view; showMapMark uses it as
     * the content of every info window.
     */
    private TextView mapHintView;                      //提示信息

    /**
     * Created in setMapView and used both to geocode the passed-in address and to reverse-geocode
     * map taps; destroyed in onDestroy.
     */
    private GeoCoder mSearch;

    /**
     * Handles two kinds of message.obj: a LocationBean from Tools.T_Location and a
     * ReverseGeoCodeResult from onGeoCoderlistener. Any other object, or a null obj, is ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.obj != null
                    && msg.obj instanceof LocationBean) {
                LocationBean locationBean = (LocationBean) msg.obj;
                // A bean counts as a fix only when getIsError is non-zero; that fix ends the
                // loading dialog and enables sending. Its latitude and longitude strings are
                // parsed as doubles, so a non-numeric value throws NumberFormatException.
                if (locationBean != null && locationBean.getIsError() != 0) {
                    WidgetTools.WT_LoadingDialog.hideLoading();
                    sendButton.setEnabled(true);
                    mLocationBean = locationBean;
                    LatLng point = new LatLng(Double.parseDouble(mLocationBean.getLatitude()),
                            Double.parseDouble(mLocationBean.getLongitude()));
                    showMapMark(point, mLocationBean.getAddressInfo());
                }
            } else if (msg != null && msg.obj != null && msg.obj instanceof ReverseGeoCodeResult) {
                ReverseGeoCodeResult data = (ReverseGeoCodeResult) msg.obj;
                LatLng point = data.getLocation();
                // A failed lookup or a missing point leaves the previous selection and marker as
                // they are.
                if (data.error != SearchResult.ERRORNO.NO_ERROR || point == null) {
                    return;
                }

                //保存位置数据
                mLocationBean = new LocationBean();
                mLocationBean.setAddressInfo(data.getAddress());
                mLocationBean.setLatitude(String.valueOf(point.latitude));
                mLocationBean.setLongitude(String.valueOf(point.longitude));
                // Clearing first leaves only the marker for the newly tapped point; the
                // location-fix branch above does not clear.
                mBaiduMap.clear();
                showMapMark(point, data.getAddress());

            }
        }
    };
    /**
     * Address passed in by the caller, kept for the one geocode retry in onGeoCoderlistener.
     */
    private String mAddress = "";
    /**
     * Allows a single retry of the forward geocode; cleared before that retry is sent.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_baidumap);
        isFirst = true;
        initStatusBar(R.color.white);

        registerBaiduReceiver();             //检测网络及key状态
        initView();                          //初始化视图
        authorityPermissions(1);        //申请权限
    }

    @Override
    protected void location(int requestCode) {
        // Only request code 1, the code passed to authorityPermissions in onCreate, builds the
        // map.
        if (requestCode == 1) {
            setMapView();    //设置地图
        }
    }

    /***
     * 初始化视图
     */
    private void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        sendButton = (Button) findViewById(R.id.btn_location_send);
        View inflate = LayoutInflater.from(this).inflate(R.layout.ac_map_hint, null);
        mapHintView = (TextView) inflate.findViewById(R.id.ac_map_hint_tx);
    }

    /**
     * 设置地图
     */
    private void setMapView() {
        Intent intent = getIntent();
        double latitudex = intent.getDoubleExtra("latitude", 0.0);
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

        mBaiduMap = mMapView.getMap();

        //设置地图点击事件
        mBaiduMap.setOnMapClickListener(onMapClickListener);
        mSearch = GeoCoder.newInstance();
        //设置地址信息监听
        mSearch.setOnGetGeoCodeResultListener(onGeoCoderlistener);
        //初始化地图 当纬度为0时,表示为第一次打开,需要定位,否则显示传递过来的参数
        if (latitudex == 0.0) {
            // A null custom marker keeps the SDK's default icon for the my-location layer.
            MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, null);
            mBaiduMap.setMyLocationConfigeration(config);        //设置定位图层配置信息
            openLocation();    //开启定位功能
        } else {
            // View mode: the passed coordinates are marked at once, and the geocode result for the
            // passed address adds another marker when the listener receives it.
            double longitude = intent.getDoubleExtra("longitude", 0.0);
            mAddress = intent.getStringExtra("address");   //获取传递过来的地理描述信息
            LatLng llLatLng = new LatLng(latitudex, longitude);
            //根据地址来定位坐标
            mSearch.geocode(new GeoCodeOption().address(mAddress).city(""));
            sendButton.setVisibility(View.GONE);
            //设置地址及文本信息
            showMapMark(llLatLng, mAddress);
        }

    }

    /***
     * 注册百度广播的监听器
     */
    private void registerBaiduReceiver() {
        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        // onReceive compares against these exact action strings, so they must stay identical in
        // both places.
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mBaiduReceiver = new BaiduSDKReceiver();
        this.registerReceiver(mBaiduReceiver, iFilter);
    }

    /**
     * 设置自定义地图显示Marker以及文本信息
     *
     * @param llLatLng
     * @param title
     */
    private void showMapMark(LatLng llLatLng, String title) {
        // A null point adds no marker and leaves the camera where it is.
        if (llLatLng == null)
            return;
        // Every call adds a new overlay, so paths that do not clear the map first can leave more
        // than one marker.
        MarkerOptions option = new MarkerOptions().position(llLatLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_map_mark)).zIndex(4)
                .draggable(true);
        mBaiduMap.addOverlay(option);
        // Zoom level 17, animated, with the point at the centre.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(llLatLng, 17);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        mapHintView.setText(title);
        // A y offset of -120 lifts the hint above the marker icon; the same TextView is reused
        // each time.
        InfoWindow infoWindow = new InfoWindow(mapHintView, llLatLng, -120);
        mBaiduMap.showInfoWindow(infoWindow);
    }

    /**
     * 百度地图定位
     */
    private void openLocation() {
        // The dialog stays open until mHandler receives a LocationBean with a non-zero isError.
        WidgetTools.WT_LoadingDialog.showLoading(this, getResources()
                .getString(R.string.Making_sure_your_location));
        // Results come back as messages on mHandler, not through a callback here.
        Tools.T_Location.startLocation(this, mHandler);
    }

    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        // 关闭当前界面
        AppActivityManager.getAppActivityManager().finishActivity();
    }

    /**
     * 发送位置
     *
     * @param view
     */
    public void sendLocation(View view) {
        // Reuses the launch intent as the result. The coordinates go back as strings, not the
        // doubles that setMapView reads, and mLocationBean must already be set by a fix or a tap.
        Intent intent = getIntent();
        intent.putExtra("latitude", mLocationBean.getLatitude());
        intent.putExtra("longitude", mLocationBean.getLongitude());
        intent.putExtra("address", mLocationBean.getAddressInfo());
        this.setResult(RESULT_OK, intent);
        //从右边滑动出去
        AppActivityManager.getAppActivityManager().finishActivity();
        // Overrides the exit animation after finishing, so the screen slides out to the right.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * 通过百度地图回调界面获取坐标以及详细地址信息
     */
    BaiduMap.OnMapClickListener onMapClickListener = new BaiduMap.OnMapClickListener() {

        @Override
        public boolean onMapPoiClick(MapPoi poi) {
            // POI taps go through the same reverse geocode as plain taps; returning true marks the
            // click as handled.
            LatLng point = poi.getPosition();
            //调用百度地图解析反地址
            mSearch.reverseGeoCode((new ReverseGeoCodeOption().location(point)));
            return true;
        }

        @Override
        public void onMapClick(LatLng point) {
            //调用百度地图解析反地址
            mSearch.reverseGeoCode((new ReverseGeoCodeOption().location(point)));
        }
    };

    /***
     * 百度地图返回的回调结果
     */
    OnGetGeoCoderResultListener onGeoCoderlistener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // On a failed forward geocode the same address is tried again once while isFirst is
            // set and mAddress is not empty; isFirst is cleared first, so a second failure does
            // not repeat the request.
            if (null == result
                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
                // 未解析到该地址时,再按地址重新解析一次
                if (isFirst && !TextUtils.isEmpty(mAddress)) {
                    isFirst = false;
                    mSearch.geocode(new GeoCodeOption().address(mAddress).city(""));
                }
            }
            // A marker is drawn whenever the result carries a location, even if the error branch
            // above was taken.
            if (result != null && result.getLocation() != null) {
                LatLng point = result.getLocation();
                // 设置地图显示信息(针对地址描述信息)
                showMapMark(point, result.getAddress());
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null) {
                SearchResult.ERRORNO error = result.error;
                SearchResult.ERRORNO noError = SearchResult.ERRORNO.NO_ERROR;
            }
            // The result is forwarded even when null; mHandler then drops it through its null and
            // instanceof checks.
            Message message = Message.obtain();
            message.obj = result;
            mHandler.sendMessage(message);

        }
    };

    /**
     * 百度地图广播的接收者
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            String errLow = getResources().getString(R.string.Network_error);
            if (s.equals("permission check error")) {
                String tip = getResources().getString(R.string.please_check);
                // mContext is supplied by BaseActivity.
                Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
            } else if (s.equals("network error")) {
                Toast.makeText(mContext, errLow, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        //百度定位,停止定位功能
        Tools.T_Location.stopLocation();
        mLocationBean = null;
        if (mMapView != null)
            mMapView.onDestroy();
        if (mSearch != null)
            mSearch.destroy();
        // Balances the registration made in onCreate.
        if (mBaiduReceiver != null)
            unregisterReceiver(mBaiduReceiver);
        super.onDestroy();
    }

}
