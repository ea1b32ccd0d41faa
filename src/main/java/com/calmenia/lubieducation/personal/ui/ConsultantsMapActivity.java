/*
 * Shows a map with consultant markers, either around coordinates passed in the starting intent or
 * around the device's current location when no latitude is given. The map is built in location(1)
 * after the permission request from onCreate, and map taps are reverse-geocoded through GeoCoder.
 * Location fixes and geocode results both reach mHandler, which updates mLocationBean and redraws
 * the markers. Tapping a marker shows an info window, and tapping that window opens
 * MyConsultantsActivity. sendLocation returns the last chosen coordinates and address to the
 * caller as the activity result.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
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
 * <p>
 * Title: ConsultantsMapActivity.java
 * </p>
 * <p>
 * Description: 其他咨询师详情
 * </p>
 */

public class ConsultantsMapActivity extends BaseActivity {
    MapView mMapView;
    private LocationBean mLocationBean;
    private BaiduSDKReceiver mBaiduReceiver;
    private TextView mapHintView;
    private GeoCoder mSearch;
    private BaiduMap mBaiduMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu map SDK is initialized with the application context before the layout holding
        // the MapView is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_consultansmap);
        registerBaiduReceiver();
        initView();
        // The override of location below acts only on code 1, which is the code passed here.
        authorityPermissions(1);
    }
    /**
     * 请求码为 1 时设置地图
     */
    @Override
    protected void location(int registerCode) {
        if (registerCode == 1) {
            setMapView();
        }
    }
    /**
     * 初始化布局
     */
    private void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        // 信息提示框布局对象初始化
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated without a parent; only its text view is kept and reused as the content of every
        // marker info window.
        View popView = layoutInflater.inflate(R.layout.ac_map_hint, null);
        mapHintView = (TextView) popView.findViewById(R.id.ac_map_hint_tx);
    }

    /**
     * 设置地图视图
     */
    private void setMapView(){
        Intent intent = getIntent();
        // A latitude of 0, also the default when the extra is missing, selects the
        // locate-the-device branch.
        double latitude = intent.getDoubleExtra("latitude", 0);
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // Listeners and markers attach to the map of the layout's MapView.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapClickListener(onMapClickListener);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(onGeoCoderlistener);
        if (latitude == 0) {// 初次进来定位中心点
            // Turns on the my-location layer in normal mode; openLocation then shows a loading
            // dialog and the fix arrives later in mHandler.
            mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
            openLocation();
        } else {
            // 经纬度
            double longitude = intent.getDoubleExtra("longitude", 0);
            String address = intent.getStringExtra("address");
            LatLng latLng = new LatLng(latitude, longitude);
            // The passed coordinates and address are stored so sendLocation can return them even
            // without any tap.
            mLocationBean = new LocationBean();
            mLocationBean.setAddressInfo(address);
            mLocationBean.setLatitude(String.valueOf(latitude));
            mLocationBean.setLongitude(String.valueOf(longitude));
            showMapMark(latLng, address);
        }
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The label uses the marker's z-index, which showMapMark sets to 1 through 4.
                // Example: the second marker shows "咨询师2".
                mapHintView.setText("咨询师" + marker.getZIndex());
                // The window is anchored at the marker position with a y offset of -120.
                InfoWindow window = new InfoWindow(mapHintView, marker.getPosition(), -120);
                mBaiduMap.showInfoWindow(window);
                // The click listener is set again on each marker tap; it hides the window and then
                // opens MyConsultantsActivity with no extras.
                mapHintView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mBaiduMap.hideInfoWindow();
                        Tools.T_Intent.startActivity(ConsultantsMapActivity.this,
                                MyConsultantsActivity.class, null);
                    }
                });
                // Returning false leaves the map's own marker-click handling in place.
                return false;
            }
        });
    }

    private void registerBaiduReceiver() {
        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        // These two action strings are the same ones BaiduSDKReceiver compares in onReceive.
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mBaiduReceiver = new BaiduSDKReceiver();
        registerReceiver(mBaiduReceiver, iFilter);
    }

    /*
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any other action shows nothing.
            String networkError = getResources().getString(R.string.Network_error);
            if (action.equals("permission check error")) {
                String pleaseCheck = getResources().getString(R.string.please_check);
                Toast.makeText(mContext, pleaseCheck, Toast.LENGTH_SHORT).show();
            } else if (action.equals("network error")) {
                Toast.makeText(mContext, networkError, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 处理定位结果和反地理编码结果
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Two kinds of message are handled: a LocationBean from the location tool and a
            // ReverseGeoCodeResult from onGeoCoderlistener; any other obj, including null, is
            // ignored.
            if (msg != null && msg.obj != null && msg.obj instanceof LocationBean) {
                LocationBean locationBean = (LocationBean) msg.obj;
                // Only a fix with a nonzero getIsError() hides the loading dialog and draws
                // markers; its coordinates are stored as strings and parsed back to doubles here.
                if (locationBean != null && locationBean.getIsError() != 0) {
                    WidgetTools.WT_LoadingDialog.hideLoading();
                    mLocationBean = locationBean;
                    LatLng latLng = new LatLng(Double.parseDouble(mLocationBean.getLatitude()),
                            Double.parseDouble(mLocationBean.getLongitude()));
                    showMapMark(latLng, mLocationBean.getAddressInfo());
                }
            } else if (msg != null && msg.obj != null && msg.obj instanceof ReverseGeoCodeResult) {
                ReverseGeoCodeResult reverseGeoCodeResult = (ReverseGeoCodeResult) msg.obj;
                LatLng latLng = reverseGeoCodeResult.getLocation();
                mLocationBean = new LocationBean();
                mLocationBean.setAddressInfo(reverseGeoCodeResult.getAddress());
                mLocationBean.setLatitude(String.valueOf(latLng.latitude));
                mLocationBean.setLongitude(String.valueOf(latLng.longitude));
                // Clearing first removes the previous four markers, so each tap leaves one group
                // on the map; the location branch above adds markers without clearing.
                mBaiduMap.clear();
                showMapMark(latLng, reverseGeoCodeResult.getAddress());
            }
        }
    };

    BaiduMap.OnMapClickListener onMapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // The lookup is asynchronous; its result comes back through onGetReverseGeoCodeResult.
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            LatLng latLng = mapPoi.getPosition();
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            // Returning true marks the place-of-interest tap as handled after starting the same
            // reverse lookup as a plain map tap.
            return true;
        }
    };

    OnGetGeoCoderResultListener onGeoCoderlistener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // Forward geocode results are not used; this method only returns.
            if (result != null) {
                if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // A result with an error is dropped, but a null result is still sent, with a null obj
            // that mHandler skips.
            if (reverseGeoCodeResult != null) {
                if (reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
            }
            Message msg = Message.obtain();
            msg.obj = reverseGeoCodeResult;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * 地图定位中心图标
     */
    private void showMapMark(LatLng latLng, String address) {
        // Adds four markers stepping 0.0001 degrees in both latitude and longitude from the given
        // point. Example: for i = 3 the marker sits at latitude + 0.0003 and longitude + 0.0003
        // with z-index 3. The same MarkerOptions object is updated and added on each pass.
        MarkerOptions mMarkerOptions = new MarkerOptions();
        for (int i = 1; i < 5; i++) {
            LatLng points = new LatLng(latLng.latitude + i * 0.0001, latLng.longitude + i * 0.0001);
            mMarkerOptions.position(points).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_mark))
                    .zIndex(i).draggable(true);
            mBaiduMap.addOverlay(mMarkerOptions);
            // The camera animates to each marker in turn at zoom 22, so it ends on the fourth one.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(points, 22.0f);
            mBaiduMap.animateMapStatus(u);
        }
    }

    /**
     * 开始定位
     */
    private void openLocation() {
        // The dialog stays up until mHandler receives a fix with a nonzero getIsError().
        WidgetTools.WT_LoadingDialog.showLoading(this,getResources().getString(R.string.Making_sure_your_location));
        Tools.T_Location.startLocation(this, mHandler);
    }

    /**
     * 返回键关闭当前页面
     */
    public void back(View v) {
        AppActivityManager.getAppActivityManager().finishActivity();
    }

    /**
     * 发送位置信息
     */
    public void sendLocation(View view) {
        // The result is written into the intent that started this activity and returned with
        // RESULT_OK before the screen closes with a slide animation.
        Intent intent = getIntent();
        // mLocationBean comes from the extras, a location fix or a map tap, and its coordinates
        // are returned as strings.
        intent.putExtra("latitude", mLocationBean.getLatitude());
        intent.putExtra("longitude", mLocationBean.getLongitude());
        intent.putExtra("address", mLocationBean.getAddressInfo());
        setResult(RESULT_OK, intent);
        AppActivityManager.getAppActivityManager().finishActivity();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected void onPause() {
        // Pause and resume are forwarded to the MapView so the map view follows the activity's
        // lifecycle.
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
        // Stops location updates, destroys the map view and the geocoder, and unregisters the
        // receiver added in onCreate before the base class finishes tearing down.
        Tools.T_Location.stopLocation();
        mLocationBean = null;
        if (mMapView != null)
            mMapView.onDestroy();
        if (mSearch != null)
            mSearch.destroy();
        if (mBaiduReceiver != null)
            unregisterReceiver(mBaiduReceiver);
        super.onDestroy();
    }
}
