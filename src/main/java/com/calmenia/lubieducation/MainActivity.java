/*
 * Hosts the main screen: a five-page pager that cannot be swiped and changes page only through the
 * tab buttons, plus drawer views for the buy page that other code reaches through public getters.
 * onCreate must run initView first, because it creates the pager and adapter that addLintener and
 * the tab handlers use; then it finds the drawer views, adds a page listener and a connectivity
 * receiver, and starts a location request when no latitude is stored yet. A location fix is saved
 * and sent with a city code to a server whose answer turns user logging on or off. Tab clicks pass
 * a lock dialog and a login prompt before switching pages, and most switches write enter and leave
 * records through ULogManager.
 */
package com.calmenia.lubieducation;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calmenia.lubieducation.adapter.FragmentAdapter;
import com.calmenia.lubieducation.bean.BaiduInfo;
import com.calmenia.lubieducation.fragment.BuyCollectionActivity;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.KeyboardUtils;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.view.NoScrollViewPager;
import com.calmenia.lubieducation.view.PullableGridView;
import com.calmenia.lubieducation.view.SlideShowViewByStore;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Page name given to the analytics page timer in onResume and onPause; it must be the same in
     * both calls so each start is paired with its end.
     */
    private final String mPageName = "MainActivity";
    /**
     * 资讯
     */
    public static final int TAB_INFORMATION = 0;
    /**
     * 日记
     */
    public static final int TAB_DIRAY = 1;
    /**
     * 首页
     */
    public static final int TAB_HOME = 2;
    /**
     * 秀场
     */
    public static final int TAB_SHOWS = 3;
    /**
     * 购物
     */
    public static final int TAB_BUY = 4;

    // 无滑动的VIew pager
    private NoScrollViewPager mViewPager;

    private FragmentAdapter mAdapter;
    private RadioButton information;
    private RadioButton diray;
    private RadioButton home;
    private RadioButton buy;
    private RadioButton shows;
    /**
     * Tab whose page is currently showing. getLastTime reads it to write a leave record for the
     * old page, and a failed unlock checks it again so the tab bar matches the visible page. It
     * starts as home because the pager opens on page 2.
     */
    private RadioButton mOldClickView;
    /**
     * Banner shown by connectionReceiver while neither mobile data nor Wi-Fi is connected, and
     * hidden again once either one connects.
     */
    private View waring;


    /**
     * Makes the first connected broadcast send the stored user and crash logs, once for each
     * instance of this activity.
     */
    private boolean isFirst = true;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawerRight;
    private LinearLayout mDrawerSearchLayout;
    private LinearLayout mDrawerSchoolLayout;
    private PullableGridView mBuyGridView;
    private View mDrawDefaultPage;
    private ImageView mBuyBack;
    private ImageView mBuy;
    private TextView mDrawDefaultTv;
    /**
     * Read once in onCreate. When true, a click on any tab other than home opens the login prompt
     * instead of switching pages.
     */
    private boolean isSkip;
    private LinearLayout mSchoolLocLayout;
    private LinearLayout mSchoolNumberLayout;
    private TextView mSchoolAddress;
    private TextView mSchoolNumber;
    private ImageView mBackSchool;
    private ImageView mLikeSchool;
    private ImageView mTitleIvBg;
    private ImageView mTitleIcon;
    private TextView mTitleSchool1;
    private TextView mTitleSchool2;
    private TextView mTitleSchool2Content;
    private SlideShowViewByStore mSchoolSlideShowView;
    private ListView mSchoolListStore;
    private View mSchoolDefaultPage;
    private TextView mBuyStoreDefaultPageTv;
    private ScrollView mStoreScrowView;
    private LinearLayout mListBottomView;
    /**
     * Tab that was clicked while the lock was on. After the code is entered, onClick reads it to
     * decide which page to open, or which check mark to clear.
     */
    private View mCurClickView;
    private Dialog mLockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BaseApplication application = (BaseApplication) getApplication();
        application.setMainActivity(this);
        // Location is requested only when no latitude is stored yet. mapListener saves one on its
        // first fix, so later launches skip the request and its server call.
        String lat = SharePreferenceUtils.getLatitude(MainActivity.this);
        if (TextUtils.isEmpty(lat)) {
            setLocationOption();
        }
        // 隐藏输入框并接着输入前的页面
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // isSkip must be read before any tab can be clicked, because onClick checks it on every
        // non-home tab click.
        isSkip = SharePreferenceUtils.getIsSkip(BaseApplication.getContext());
        // initView must come before addLintener and setNoScroll, since it is where mViewPager and
        // mAdapter are assigned.
        initView();

        initBuySchool();

        addLintener();
        mViewPager.setNoScroll(true);
        // The analytics profile sign-in is skipped when the user skipped login, and also when no
        // baby id is stored.
        if (false == isSkip) {
            // 统计用户的唯一表示
            String id = SharePreferenceUtils.getNowBabyId(this);
            if (!TextUtils.isEmpty(id)) {
                MobclickAgent.onProfileSignIn(id);
            }
        }
        initDrawer();
        // Automatic activity timing is turned off because onResume and onPause time the page by
        // name instead.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    private void initBuySchool() {
        mTitleSchool1 = (TextView) findViewById(R.id.tv_title_school);
        mBackSchool = (ImageView) findViewById(R.id.buy_back_school);
        mLikeSchool = (ImageView) findViewById(R.id.buy_like_school);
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
        mSchoolDefaultPage = findViewById(R.id.buy_store_defaultPage);
        // tv_defaultPager is also looked up activity-wide in initDrawer, so this search is scoped
        // to mSchoolDefaultPage to get the copy inside that page.
        mBuyStoreDefaultPageTv = (TextView) mSchoolDefaultPage
                .findViewById(R.id.tv_defaultPager);
        mBuyStoreDefaultPageTv.setText(R.string.buy_default_page);

        // Both buttons are routed to onClick, which acts on them only while the buy page is
        // current and its fragment exists; otherwise the buy_like_school click still writes a log
        // record.
        mBackSchool.setOnClickListener(this);
        mLikeSchool.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        //统计页面停留时间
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

    private void initDrawer() {
        mBuyBack = (ImageView) findViewById(R.id.buy_back);
        mBuyGridView = (PullableGridView) findViewById(R.id.buy_gridView);
        mDrawDefaultPage = findViewById(R.id.buy_defaultPage);
        mDrawDefaultTv = (TextView) findViewById(R.id.tv_defaultPager);
        // The activity-wide lookup returns whichever tv_defaultPager view it finds first in the
        // layout, and this call sets that view's text.
        mDrawDefaultTv.setText(R.string.buy_defaultPage);
        mBuy = (ImageView) findViewById(R.id.buy_like);
        mBuyBack.setOnClickListener(this);
        mBuy.setOnClickListener(this);
    }

    private void addLintener() {
        // 监听页面改变
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 设置点击的效果
                switch (position) {
                    case TAB_INFORMATION:
                        information.setChecked(true);
                        break;

                    case TAB_DIRAY:
                        diray.setChecked(true);
                        break;

                    // Home does not set a check mark here. Instead it refreshes the home
                    // fragment's lock icon from the stored lock flag, because an unlock elsewhere
                    // may have changed that flag since the icon was drawn.
                    case TAB_HOME:
                        if (mAdapter != null && mAdapter.getHomeFragment() != null && mAdapter.getHomeFragment().getLock() != null) {
                            boolean isClock = SharePreferenceUtils.getIsClock(MainActivity.this);
                            if (isClock) {
                                mAdapter.getHomeFragment().getLock().setImageResource(R.drawable.btn_lock);

                            } else {
                                mAdapter.getHomeFragment().getLock().setImageResource(R.drawable.btn_unlock);
                            }
                        }
                        break;

                    case TAB_SHOWS:
                        shows.setChecked(true);
                        break;
                    case TAB_BUY:
                        buy.setChecked(true);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy. The receiver field is never null, so
        // onDestroy always unregisters it.
        registerReceiver(connectionReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
        }
        if (locationClient != null) {
            locationClient.stop();
        }
        // Clears both the memory cache and the disk cache of the image loader, so the next launch
        // downloads images again.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.buy_drawerLayout);
        // The drawer cannot be opened or closed by swiping, only by code, and a scrim color of 0
        // leaves the content under it undimmed.
        mDrawerLayout
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setScrimColor(0); // 设置阴影部分为透明
        mDrawerRight = (LinearLayout) findViewById(R.id.buy_drawer_right);
        mDrawerSearchLayout = (LinearLayout) findViewById(R.id.buy_search_drawer_layout);
        mDrawerSchoolLayout = (LinearLayout) findViewById(R.id.buy_school_drawer_layout);

        mViewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        // With the pager starting on page 2, every other page (0 to 4) lies within 3 pages, so all
        // of them stay alive while home is shown.
        mViewPager.setOffscreenPageLimit(3);
        home = (RadioButton) findViewById(R.id.main_tab_home);
        mOldClickView = home;
        information = (RadioButton) findViewById(R.id.main_tab_info);
        diray = (RadioButton) findViewById(R.id.main_tab_dairy);
        buy = (RadioButton) findViewById(R.id.main_tab_buy);
        shows = (RadioButton) findViewById(R.id.main_tab_shows);
        waring = findViewById(R.id.main_waring);
        home.setOnClickListener(this);
        information.setOnClickListener(this);
        diray.setOnClickListener(this);
        buy.setOnClickListener(this);
        shows.setOnClickListener(this);
        // The adapter is given the pager and the activity, and it exposes the home and buy
        // fragments that onClick, onBackPressed and the page listener query, each after a null
        // check.
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mViewPager, this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(2);// 首页

    }

    @Override
    public void onBackPressed() {
        // On the buy page, back first closes an open drawer, then leaves the search or school
        // view. Each case returns, so only one step happens per press.
        if (TAB_BUY == mViewPager.getCurrentItem()
                && mAdapter.getBuyFragment() != null) {
            if (this.mAdapter.getBuyFragment().isOpenDrawer) {
                this.mAdapter.getBuyFragment().closeDrawer();
                return;
            } else if (this.mAdapter.getBuyFragment().isShowSearch
                    || this.mAdapter.getBuyFragment().isShowSchool) {
                this.mAdapter.getBuyFragment().backPressed();
                return;
            }
        }
        // From any other page, back returns to home. On home it asks whether to exit instead of
        // finishing the activity.
        if (TAB_HOME != mViewPager.getCurrentItem()) {
            mViewPager.setCurrentItem(TAB_HOME);
        } else {
            showDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // The buy drawer's back buttons act only while the buy page is current; otherwise the
        // click goes through the branches below.
        if (v.getId() == R.id.buy_back && TAB_BUY == mViewPager
                .getCurrentItem() && mAdapter.getBuyFragment() != null) {
            mAdapter.getBuyFragment().closeDrawer();
        } else if (v.getId() == R.id.buy_back_school && TAB_BUY == mViewPager
                .getCurrentItem() && mAdapter.getBuyFragment() != null) {
            mAdapter.getBuyFragment().closeDrawerByStore();
        } else {
            // Both like buttons write a log record. They open the collection screen only on the
            // buy page; otherwise they go on through the tab branches, where they can still
            // trigger the lock dialog.
            if (v.getId() == R.id.buy_like || v.getId() == R.id.buy_like_school) {
                ULogManager.writeUserLog(MainActivity.this, "G005," + ULogManager.getCurTime());
                if (TAB_BUY == mViewPager.getCurrentItem() && mAdapter.getBuyFragment() != null) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, BuyCollectionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }
            }
            // Home is handled before the lock and login checks, so it is always reachable. The
            // other four tabs are unchecked by hand, and the lock icon is refreshed the same way
            // as in onPageSelected.
            if (v.getId() == R.id.main_tab_home) {
                information.setChecked(false);
                diray.setChecked(false);
                shows.setChecked(false);
                buy.setChecked(false);
                getLastTime(v);
                mOldClickView = home;
                mViewPager.setCurrentItem(TAB_HOME, false);
                if (mAdapter != null && mAdapter.getHomeFragment() != null && mAdapter.getHomeFragment().getLock() != null) {
                    boolean isClock = SharePreferenceUtils.getIsClock(this);
                    if (isClock) {
                        mAdapter.getHomeFragment().getLock().setImageResource(R.drawable.btn_lock);
                    } else {
                        mAdapter.getHomeFragment().getLock().setImageResource(R.drawable.btn_unlock);
                    }
                }
                ULogManager.writeUserLog(
                        this.getApplicationContext(), "P001,0," + ULogManager.getCurTime());
            } else if (SharePreferenceUtils.getIsClock(this) && v.getId() != R.id.dialog_lock_tv) {
                mCurClickView = v;
                mLockDialog = DialogUtil.ShowLockDialog(this, this);
                DialogUtil.setLockDialogTvQuestion(this);
                mLockDialog.show();
            } else if ((v.getId() == R.id.main_tab_dairy || v.getId() == R.id.main_tab_buy
                    || v.getId() == R.id.main_tab_info || v.getId() == R.id.main_tab_shows)
                    && isSkip) {
                // The lock check comes first, so a user who skipped login and has the lock on sees
                // the lock dialog before the login prompt.
                showLoginDialog();
            } else {
                // 设置点击的效果
                switch (v.getId()) {
                    case R.id.main_tab_home:
                        getLastTime(v);
                        mOldClickView = home;
                        mViewPager.setCurrentItem(TAB_HOME, false);
                        ULogManager.writeUserLog(
                                this.getApplicationContext(), "P001,0," + ULogManager.getCurTime());

                        break;

                    case R.id.main_tab_info:
                        getLastTime(v);
                        mOldClickView = information;
                        mViewPager.setCurrentItem(TAB_INFORMATION, false);
                        ULogManager.writeUserLog(
                                this.getApplicationContext(), "P024,0," + ULogManager.getCurTime());

                        break;

                    case R.id.main_tab_dairy:
                        getLastTime(v);
                        mOldClickView = diray;
                        mViewPager.setCurrentItem(TAB_DIRAY, false);
                        ULogManager.writeUserLog(
                                this.getApplicationContext(), "P010,0," + ULogManager.getCurTime());
                        break;

                    // Shows switches the page without calling getLastTime and writes no log
                    // record, and getLastTime has no code for this tab either.
                    case R.id.main_tab_shows:

                        mViewPager.setCurrentItem(TAB_SHOWS, false);
                        mOldClickView = shows;
                        break;
                    case R.id.main_tab_buy:
                        getLastTime(v);
                        mOldClickView = buy;
                        mViewPager.setCurrentItem(TAB_BUY, false);
                        ULogManager.writeUserLog(
                                this.getApplicationContext(), "P023,0," + ULogManager.getCurTime());
                        break;
                    case R.id.dialog_lock_tv:
                        String mStr = DialogUtil.getLockDialogEt().getText()
                                .toString().trim();
                        // The unlock succeeds only when a key is set and the trimmed input equals
                        // it exactly. An empty key never unlocks, whatever is typed.
                        if (!TextUtils.isEmpty(DialogUtil.mLockKey) && mStr.equals(DialogUtil.mLockKey)) {
                            Toast.makeText(this, "解锁成功", Toast.LENGTH_SHORT).show();
                            KeyboardUtils.closeKeybord(DialogUtil.getLockDialogEt(), this);
                            DialogUtil.dismissLockDialog();
                            // Clearing the stored lock flag lets later tab clicks skip the dialog.
                            // The saved clicked tab then picks the page to open; a click on any
                            // other view only closes the dialog.
                            SharePreferenceUtils.putIsClock(getApplicationContext(), false);

                            switch (mCurClickView.getId()) {
                                case R.id.main_tab_info:
                                    mViewPager.setCurrentItem(0);
                                    mOldClickView = information;
                                    information.setChecked(true);
                                    break;
                                case R.id.main_tab_buy:
                                    mViewPager.setCurrentItem(4);
                                    mOldClickView = buy;
                                    buy.setChecked(true);
                                    break;
                                case R.id.main_tab_dairy:
                                    mViewPager.setCurrentItem(1);
                                    mOldClickView = diray;
                                    diray.setChecked(true);
                                    break;
                                case R.id.main_tab_shows:
                                    mViewPager.setCurrentItem(3);
                                    mOldClickView = shows;
                                    shows.setChecked(true);
                                    break;
                            }
                        } else {
                            Toast.makeText(this, "解锁失败", Toast.LENGTH_SHORT).show();
                            KeyboardUtils.closeKeybord(DialogUtil.getLockDialogEt(), this);
                            DialogUtil.dismissLockDialog();

                            // On failure the page stays as it was. The clicked tab's check mark is
                            // cleared, and the last shown tab is checked again so the tab bar
                            // matches the visible page.
                            switch (mCurClickView.getId()) {
                                case R.id.main_tab_info:
                                    information.setChecked(false);
                                    break;
                                case R.id.main_tab_dairy:
                                    diray.setChecked(false);
                                    break;
                                case R.id.main_tab_buy:
                                    buy.setChecked(false);
                                case R.id.main_tab_shows:
                                    shows.setChecked(false);
                                    break;
                                case R.id.main_tab_home:
                                    home.setEnabled(false);
                                    break;
                            }

                            mOldClickView.setChecked(true);
                        }

                        break;
                }
            }
        }
    }


    /**
     * 获取请求数据
     *
     * @param url
     */
    public void getIsUserLogFromNet(String url, final String province, final String city, final String district, final String street, final String all, final String time) {
        // A null url sends nothing. Setting the cache expiry to 0 means each GET goes to the
        // server and no earlier response is reused.
        if (url != null) {
            CLLog.iz("url==========" + url);
            HttpUtils http = new HttpUtils();
            http.configCurrentHttpCacheExpiry(0);
            // xutils方式请求数据
            http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                /**
                 * 根据城市状态和渠道状态判断是否记录用户日志
                 */
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Gson gson = new Gson();
                    BaiduInfo mData = gson.fromJson(responseInfo.result, BaiduInfo.class);
                    String cityState = mData.cityState;// 城市状态
                    String channelState = mData.channelState;// 渠道状态
                    String uploadTime = mData.uploadTime;// 上数时间间隔

                    if (!TextUtils.isEmpty(uploadTime)) {
                        SharePreferenceUtils.setUploadTime(
                                MainActivity.this.getApplicationContext(), uploadTime);
                    }
                    CLLog.iz("log状态" + "==getsimple" + "========cityState=" + cityState + "  channelState=" + channelState);

                    // A value of "1" in either the city state or the channel state turns user
                    // logging off. Any other value, including a missing one, turns it on and
                    // writes one address record: five Unicode-escaped fields joined by commas,
                    // then the fix time, ending with "|".
                    if ("1".equals(cityState) || "1".equals(channelState)) {
                        SharePreferenceUtils.putIsUserlog(
                                getApplicationContext(), false);
                        CLLog.iz("不记录log==========");
                    } else {
                        CLLog.iz("记录log==========");
                        SharePreferenceUtils.putIsUserlog(
                                getApplicationContext(), true);
                        ULogManager.writeUserLog(MainActivity.this, "Address:" + UnicodeUtil.string2Unicode(province) + "," + UnicodeUtil.string2Unicode(city) + "," + UnicodeUtil.string2Unicode(district) + "," + UnicodeUtil.string2Unicode(street) + "," + UnicodeUtil.string2Unicode(all) + "," + time + "|");

                    }

                    // The location listener is removed only after a successful reply. mapListener
                    // has already stopped the client on its first fix.
                    if (locationClient != null && mapListener != null) {
                        locationClient.unRegisterLocationListener(mapListener);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // On failure only a toast is shown, so the stored logging flag and upload
                    // interval keep their earlier values.
                    Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
                    CLLog.iz(error + "===========" + msg);
                }
            });
        }

    }


    private LocationClient locationClient = null;
    BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mobNetInfo = connectMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A network type that the connectivity manager does not report (null) counts as
            // disconnected. The banner is shown only when both types are down.
            if ((mobNetInfo == null || !mobNetInfo.isConnected())
                    && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                CLLog.iz("没有连接网络");
                waring.setVisibility(View.VISIBLE);
            } else {
                // 用户相关日志
                CLLog.iz("已连接网络");
                waring.setVisibility(View.GONE);

                // The first broadcast that finds a connection sends the stored user and crash
                // logs. Later broadcasts only toggle the banner.
                if (isFirst) {
                    ULogManager.sendUserLog(getApplicationContext());
                    ULogManager.sendCrashLog(getApplicationContext());
                    isFirst = false;
                }
            }
        }
    };
    public BDLocationListener mapListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {


            //省
            String province = location.getProvince();
            //市
            String city = location.getCity();

            // 区
            String district = location.getDistrict();
            //街道
            String street = location.getStreet();
            //地址
            String all = location.getAddrStr();
            // 获取cityCode
            String cityCode = location.getCityCode();


            String time = location.getTime();
            String Longitude = location.getLongitude() + "";// 经度
            String Latitude = location.getLatitude() + "";// 纬度

            // Coordinates are stored as decimal strings made from the doubles. Once a latitude is
            // stored, onCreate skips location requests on later launches.
            SharePreferenceUtils.setLatitude(getApplicationContext(), Latitude);
            SharePreferenceUtils.setLongitude(getApplicationContext(), Longitude);

            // The client is set to report every 2000 ms, so it is stopped here after the first fix
            // to make that fix the only one reported and sent to the server.
            if (locationClient != null) {
                locationClient.stop();
            }

            CLLog.iz(province + "   " + city + "  " + district + "  " + street + "   " + all + "  " + cityCode + "  " + Longitude + "  " + Latitude + "  " + time);

            // The server is queried with the fix's city code and the app's channel code, and the
            // address parts are passed along so onSuccess can log them if logging is turned on.
            getIsUserLogFromNet("http://203.0.113.10:8080/app-project/getBaidu.action?cityCode=" + cityCode + "&channelId=" + ULogManager.getChannelCode(MainActivity.this), province, city, district, street, all, time);
        }

    };

    /**
     * 设置地图参数
     */
    public void setLocationOption() {
        locationClient = new LocationClient(getApplicationContext());
        // The listener is registered before start so that the first result is delivered to it.
        locationClient.registerLocationListener(mapListener);

        LocationClientOption option = new LocationClientOption();

        // 设置是否打开GPS
        option.setOpenGps(true);
        //设置定位方式的优先级。
        // LocationMode.Battery_Saving：省电模式，只会使用网络定位（Wi-Fi和基站定位）;
        // LocationMode.Device_Sensors：仅用设备（Gps）定位模式;
        // LocationMode.Hight_Accuracy：高精度定位模式，这种情况下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果，以及对应的地址描述信息;
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置定位结果类型为百度09经纬度
        option.setCoorType("bd09ll");
        // 每个多少秒获取位置
        option.setScanSpan(2000);
        // 获取位置详细信息
        option.setIsNeedAddress(true);
        //可选，设置是否需要设备方向结果，
        option.setNeedDeviceDirect(true);
        // 设置option
        locationClient.setLocOption(option);
        //开启定位
        locationClient.start();
    }

    private void getLastTime(View v) {
        // Writes nothing when the same tab is clicked again, or when the previous tab is shows,
        // which has no code in this switch and leaves page null.
        if (mOldClickView.getId() != v.getId()) {
            String page = null;
            switch (mOldClickView.getId()) {
                case R.id.main_tab_info:
                    page = "P024,";
                    break;
                case R.id.main_tab_buy:
                    page = "P023,";
                    break;
                case R.id.main_tab_dairy:
                    page = "P010,";
                    break;

                case R.id.main_tab_home:
                    page = "P001,";
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(page)) {
                ULogManager.writeUserLog(this.getApplicationContext(), page + "1," + ULogManager.getCurTime());
            }
        }
    }

    /**
     * 显示退出确认对话框
     */
    private void showDialog() {

        // The exit dialog can be dismissed by back or by a touch outside it, which leaves the app
        // running.
        final Dialog dialog = new Dialog(this, R.style.ActivityDialogStyle);
        dialog.setContentView(R.layout.mainactivity_isexit_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        Button exitYes = (Button) dialog.findViewById(R.id.btn_exit_yes);
        exitYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The analytics agent is told first because killProcess ends the process at once,
                // and onDestroy and the other lifecycle callbacks do not run after it.
                MobclickAgent.onKillProcess(MainActivity.this);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        Button exitNo = (Button) dialog.findViewById(R.id.btn_exit_no);
        exitNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * The getters return views found in initDrawer and initBuySchool. They are null until onCreate
     * has run those methods.
     */
    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    public LinearLayout getDrawerRight() {
        return mDrawerRight;
    }

    public LinearLayout getDrawerSearchLayout() {
        return mDrawerSearchLayout;
    }

    public LinearLayout getDrawerSchoolLayout() {
        return mDrawerSchoolLayout;
    }

    public PullableGridView getBuyGridView() {
        return mBuyGridView;
    }

    public View getDrawDefaultPage() {
        return mDrawDefaultPage;
    }

    /**
     * 显示登录提示对话框
     */
    private void showLoginDialog() {

        final Dialog dialog = new Dialog(this, R.style.ActivityDialogStyle);
        dialog.setContentView(R.layout.skip_login_dialog);
        // The login prompt cannot be cancelled, so one of its two buttons has to be pressed to
        // close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        Button updateYes = (Button) dialog.findViewById(R.id.btn_skip_no);
        updateYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAdapter != null && mAdapter.getHomeFragment() != null && mAdapter.getHomeFragment().mAdapter != null) {
                    // Dismissing without logging in resets the home fragment adapter's mPlayCount
                    // to 0, if that adapter exists.
                    mAdapter.getHomeFragment().mAdapter.mPlayCount = 0;
                }
                dialog.dismiss();
                // The first test is always true when the second one holds, so this re-checks the
                // info tab button only when the info page is showing.
                if (mViewPager.getCurrentItem() != TAB_HOME && mViewPager.getCurrentItem() == TAB_INFORMATION) {
                    information.setChecked(true);
                }
            }
        });
        Button updateNo = (Button) dialog.findViewById(R.id.btn_skip_yes);
        updateNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this,
                        LoginActivity.class));
                // Opens LoginActivity and finishes this activity, so onDestroy unregisters the
                // receiver and clears the image caches.
                finish();
                dialog.dismiss();
            }
        });

    }

    /**
     * The school-page getters hand out the views found in initBuySchool, unchanged, so other code
     * can fill them in.
     */
    public LinearLayout getmSchoolLocLayout() {
        return mSchoolLocLayout;
    }

    public LinearLayout getSchoolNumberLayout() {
        return mSchoolNumberLayout;
    }

    public TextView getTitleSchool1() {
        return mTitleSchool1;
    }

    public TextView getTitleSchool2() {
        return mTitleSchool2;
    }

    public TextView getTitleSchool2Con() {
        return mTitleSchool2Content;
    }

    public TextView getSchoolAddress() {
        return mSchoolAddress;
    }

    public TextView getSchoolNumber() {
        return mSchoolNumber;
    }

    public ImageView getTitleIvBg() {
        return mTitleIvBg;
    }

    public ImageView getTitleIcon() {
        return mTitleIcon;
    }

    public SlideShowViewByStore getSchoolSlideShowView() {
        return mSchoolSlideShowView;
    }

    public ListView getSchoolListStore() {
        return mSchoolListStore;
    }

    public View getSchoolDefaultPage() {
        return mSchoolDefaultPage;
    }

    public ScrollView getStoreScrowView() {
        return mStoreScrowView;
    }

    public View getListBottomView() {
        return mListBottomView;
    }
}
