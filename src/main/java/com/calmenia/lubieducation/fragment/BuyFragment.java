/*
 * Runs the shopping tab, which has three views: a home view of category buttons and hot keywords,
 * a search panel with saved history and age shortcuts, and a list of nearby education
 * organizations. User actions come in through onClick, the text watcher and the key listener.
 * These switch panels with isShowSearch and isShowSchoolView and send HTTP requests, whose
 * callbacks parse JSON with Gson and fill either this fragment's views or the right drawer owned
 * by MainActivity. The flags isShowSearch, isShowSchool and isOpenDrawer record which panel and
 * drawer are showing, and they gate the text watcher. getInstance must run before the view is
 * created, because every drawer call goes through the static activity it stores.
 */
package com.calmenia.lubieducation.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.calmenia.lubieducation.MainActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.adapter.BuyGridviewAdapter;
import com.calmenia.lubieducation.adapter.BuyListViewAdapter;
import com.calmenia.lubieducation.adapter.BuySchoolListViewAdapter;
import com.calmenia.lubieducation.adapter.BuySchoolStoreListViewAdapter;
import com.calmenia.lubieducation.bean.BaiduInfo;
import com.calmenia.lubieducation.bean.BuyGridViewInfo;
import com.calmenia.lubieducation.bean.BuyInfo;
import com.calmenia.lubieducation.bean.BuyStoreInfo;
import com.calmenia.lubieducation.bean.BuyStoreListInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.tv.DlnaHelper;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.KeyboardUtils;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.ViewUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class BuyFragment extends Fragment implements View.OnClickListener, TextWatcher, View.OnKeyListener {

    /**
     * Static, so every instance shares the activity passed to the most recent getInstance call;
     * initSchool and all drawer methods read it.
     */
    private static MainActivity mMainActivity;

    private final String mPageName = "BuyFragment"; // 统计

    /**
     * 获取购物控件
     */
    private Button mBtnWear, mBtnUse, mBtnLearn, mBtnPlay, mBtnEat, mBtnSchool;

    private LinearLayout mSearchViewAge, mCategoryView, mSearchView, mSchoolLayout, mSchoolbottomView;

    private LinearLayout mLlEat, mLlWear, mLlPlay, mLlLearn, mLlUse;

    private ObjectAnimator mAnimCity, mAnimQq;

    private ImageView mBack, mQq, mBuy, mTypeEat, mTypeUse, mTypeWear, mTypePlay, mTypeLearn, mTypeSearch;

    private TextView mTitle, mHotTitle, mHotTv1, mHotTv2, mHotTv3, mHotTv4, mHotTv5, mClearSearch, mAgeWear, mAgePlay, mAgeEat, mAgeUse, mAgeLearn;

    private FrameLayout mSearch, mEtLayout;

    private View mClearSearchLine;

    private EditText mEt;

    private LinearLayout mHotLL1, mHotLL2;

    private ListView mListView, mSchoolList;

    private BuyListViewAdapter mListAdapter;

    private BuySchoolListViewAdapter mBuySchoolApt;

    private BuySchoolStoreListViewAdapter mStoreListApt;

    private String[] mAgeArray;

    /**
     * Length of the saved search history as read in onCreateView; updateListView rebuilds the
     * history list only when the current length differs from this value.
     */
    private int mSaveLenth;

    /**
     * mWaitDialog covers the keyword and age searches; mBuyLoading covers the organization request
     * and is handed to both school adapters.
     */
    private Dialog mWaitDialog, mBuyLoading; // 进度条

    private BuyGridviewAdapter buyAdapter;

    private String childId;

    /**
     * isShowSearch and isShowSchool mirror which panel isShowSearch and isShowSchoolView last
     * showed; isOpenDrawer is true between an openDrawer call and the next close, and while it is
     * set the text watcher leaves the panels alone.
     */
    public boolean isShowSearch = false, isShowSchool = false, isOpenDrawer = false;// 是否显示搜索窗口

    /**
     * mCurSearchType holds the category code of the last category button pressed (101 to 105), or
     * an empty string when none is active, in which case getDataBySearch sends no type.
     * mPhoneNumber is the organization phone used by the dial dialog.
     */
    private String mCurSearchType = "", mPhoneNumber;

    private String mStrEat, mStrWear, mStrPlay, mStrLearn, mStrUse;

    /**
     * Coordinates of the organization shown in the drawer, set by resolvingSchoolStoreData; both
     * being 0.0 means no location is known, and startRoutePlanDriving then refuses to plan a
     * route.
     */
    private double mLat2 = 0.0, mLon2 = 0.0;

    /**
     * Kept so that setLocationOption can stop an earlier client and the listener can stop it after
     * the first fix.
     */
    private LocationClient locationClient = null;

    /**
     * Posts delayed drawer updates such as hiding panels after a close and scrolling the store
     * view to the top.
     */
    private Handler mHandler = new Handler();

    /**
     * 创建实例
     */
    public static BuyFragment getInstance(MainActivity mainActivity) {

        // The activity is kept in the static field, not in fragment arguments, so it is not
        // restored on its own when the system recreates the fragment.
        BuyFragment mBuyFragment = new BuyFragment();
        mMainActivity = mainActivity;
        return mBuyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mBuyView = inflater.inflate(R.layout.fragment_buy, container, false);
        // initView must run first: it creates mBuyLoading at its end, and initSchool passes that
        // dialog to both school adapters.
        initView(mBuyView);
        initSchool(mBuyView);

        // Loads the home data, whose callback fills the five hot keyword labels in resolvingData.
        getDataFromNet("http://203.0.113.10:8080/shop-project/homeProduct.action");
        String saveSearch = SharePreferenceUtils.getBuySearch(getActivity());
        childId = SharePreferenceUtils.getNowBabyId(BaseApplication.getContext());
        mWaitDialog = DialogUtil.ShowProgressDialog(getActivity());

        // The history is one comma-separated string; if it is present, the list adapter and the
        // clear button show, and if not, all three views are hidden.
        if (!TextUtils.isEmpty(saveSearch)) {
            mListAdapter = new BuyListViewAdapter(this, getActivity(), saveSearch, mClearSearch, mClearSearchLine);
            mListView.setAdapter(mListAdapter);
            mClearSearch.setVisibility(View.VISIBLE);
            mClearSearchLine.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
            mClearSearch.setVisibility(View.GONE);
            mClearSearchLine.setVisibility(View.GONE);
        }

        // Records the starting history length, which updateListView compares against to decide
        // whether to refresh.
        mSaveLenth = saveSearch.length();

        return mBuyView;
    }

    private void initSchool(View mBuyView) {
        mSchoolLayout = (LinearLayout) mBuyView.findViewById(R.id.buy_view_school);
        mSchoolList = (ListView) mBuyView.findViewById(R.id.buy_list_school);
        // Both adapters get the shared activity and the loading dialog; the store adapter is only
        // attached to a list later, in resolvingSchoolStoreData.
        mBuySchoolApt = new BuySchoolListViewAdapter(mMainActivity, this, mBuyLoading);
        mStoreListApt = new BuySchoolStoreListViewAdapter(mMainActivity, mBuyLoading);
        mSchoolList.setAdapter(mBuySchoolApt);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bounce animations are created in initView; they restart here and are cancelled in
        // onPause, so they only run while the page is resumed.
        if (mAnimCity != null) {
            mAnimCity.start();
        }
        if (mAnimQq != null) {
            mAnimQq.start();
        }
        // Page timing for analytics is paired: onPageStart here and onPageEnd in onPause, under
        // the same page name.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(mPageName);
        if (mAnimCity != null) {
            mAnimCity.cancel();
        }
        if (mAnimQq != null) {
            mAnimQq.cancel();
        }
        super.onPause();
    }

    private void initView(View mBuyView) {
        mEtLayout = (FrameLayout) mBuyView.findViewById(R.id.fl_sel);
        mTitle = (TextView) mBuyView.findViewById(R.id.buy_title);
        // Age strings that afterTextChanged matches exactly against the typed text to decide
        // whether to show the age shortcut panel.
        mAgeArray = getResources().getStringArray(R.array.buy_age_array);

        mBack = (ImageView) mBuyView.findViewById(R.id.buy_frament_back);

        mEt = (EditText) mBuyView.findViewById(R.id.et_course_des);

        mBtnWear = (Button) mBuyView.findViewById(R.id.btn_wear);
        mBtnUse = (Button) mBuyView.findViewById(R.id.btn_use);
        mBtnLearn = (Button) mBuyView.findViewById(R.id.btn_learn);
        mBtnPlay = (Button) mBuyView.findViewById(R.id.btn_playing);
        mBtnEat = (Button) mBuyView.findViewById(R.id.btn_eat);

        mSearchView = (LinearLayout) mBuyView.findViewById(R.id.buy_view_search);
        mSearchViewAge = (LinearLayout) mBuyView.findViewById(R.id.buy_view_search_age);
        mSearchViewAge.setVisibility(View.GONE);
        mCategoryView = (LinearLayout) mBuyView.findViewById(R.id.buy_view);
        mSearch = (FrameLayout) mBuyView.findViewById(R.id.fl_find);
        mListView = (ListView) mBuyView.findViewById(R.id.buy_list);
        mClearSearch = (TextView) mBuyView.findViewById(R.id.buy_clear_search);
        mClearSearchLine = mBuyView.findViewById(R.id.buy_clear_search_line);

        mAgeEat = (TextView) mBuyView.findViewById(R.id.buy_list_age_item_tv_eat);
        mAgeWear = (TextView) mBuyView.findViewById(R.id.buy_list_age_item_tv_wear);
        mAgePlay = (TextView) mBuyView.findViewById(R.id.buy_list_age_item_tv_play);
        mAgeLearn = (TextView) mBuyView.findViewById(R.id.buy_list_age_item_tv_learn);
        mAgeUse = (TextView) mBuyView.findViewById(R.id.buy_list_age_item_tv_use);

        mLlEat = (LinearLayout) mBuyView.findViewById(R.id.buy_list_age_item_ll_eat);
        mLlWear = (LinearLayout) mBuyView.findViewById(R.id.buy_list_age_item_ll_wear);
        mLlPlay = (LinearLayout) mBuyView.findViewById(R.id.buy_list_age_item_ll_play);
        mLlLearn = (LinearLayout) mBuyView.findViewById(R.id.buy_list_age_item_ll_learn);
        mLlUse = (LinearLayout) mBuyView.findViewById(R.id.buy_list_age_item_ll_use);

        mTypeEat = (ImageView) mBuyView.findViewById(R.id.buy_type_eat);
        mTypeLearn = (ImageView) mBuyView.findViewById(R.id.buy_type_learn);
        mTypePlay = (ImageView) mBuyView.findViewById(R.id.buy_type_play);
        mTypeUse = (ImageView) mBuyView.findViewById(R.id.buy_type_use);
        mTypeWear = (ImageView) mBuyView.findViewById(R.id.buy_type_wear);
        mTypeSearch = (ImageView) mBuyView.findViewById(R.id.buy_type_search);

        mHotTv1 = (TextView) mBuyView.findViewById(R.id.buy_hot_1);
        mHotTv2 = (TextView) mBuyView.findViewById(R.id.buy_hot_2);
        mHotTv3 = (TextView) mBuyView.findViewById(R.id.buy_hot_3);
        mHotTv4 = (TextView) mBuyView.findViewById(R.id.buy_hot_4);
        mHotTv5 = (TextView) mBuyView.findViewById(R.id.buy_hot_5);

        // Suffixes added after the typed age to label the five age shortcut rows, e.g. age text
        // plus the eat suffix.
        mStrEat = getResources().getString(R.string.buy_age_eat);
        mStrWear = getResources().getString(R.string.buy_age_wear);
        mStrPlay = getResources().getString(R.string.buy_age_play);
        mStrLearn = getResources().getString(R.string.buy_age_Learn);
        mStrUse = getResources().getString(R.string.buy_age_use);

        mBuy = (ImageView) mBuyView.findViewById(R.id.buy_con);

        mHotTitle = (TextView) mBuyView.findViewById(R.id.buy_hot_title);

        mHotLL1 = (LinearLayout) mBuyView.findViewById(R.id.buy_hot_ll1);

        mHotLL2 = (LinearLayout) mBuyView.findViewById(R.id.buy_hot_ll2);
        mBtnSchool = (Button) mBuyView.findViewById(R.id.btn_school);
        mQq = (ImageView) mBuyView.findViewById(R.id.buy_qq);
        // Both animations start right away; onResume starts them again and onPause cancels them.
        animCity(mBtnSchool);
        animQq(mQq);
        mBtnSchool.setOnClickListener(this);

        mBack.setOnClickListener(this);
        mBuy.setOnClickListener(this);

        mHotTv1.setOnClickListener(this);
        mHotTv2.setOnClickListener(this);
        mHotTv3.setOnClickListener(this);
        mHotTv4.setOnClickListener(this);
        mHotTv5.setOnClickListener(this);

        mLlEat.setOnClickListener(this);
        mLlWear.setOnClickListener(this);
        mLlPlay.setOnClickListener(this);
        mLlLearn.setOnClickListener(this);
        mLlUse.setOnClickListener(this);

        mClearSearch.setOnClickListener(this);

        mSearch.setOnClickListener(this);
        // The fragment listens to its own edit text for both text changes and keys, so typing
        // switches panels and Enter runs search.
        mEt.addTextChangedListener(this);

        mEt.setOnKeyListener(this);

        mBtnWear.setOnClickListener(this);
        mBtnUse.setOnClickListener(this);
        mBtnLearn.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);
        mBtnEat.setOnClickListener(this);
        // Created last in initView; initSchool, called right after, depends on it not being null.
        mBuyLoading = DialogUtil.ShowBuyLoading(getActivity());

    }

    /**
     * 更新历史记录
     */

    private void updateListView() {
        // Reads the history again so that searches saved by search() since the view was built show
        // up.
        String getSearch = SharePreferenceUtils.getBuySearch(getActivity());
        // An empty history hides the list, the clear button and its divider line, whatever the
        // stored length.
        if (mListView != null && TextUtils.isEmpty(getSearch)) {
            mListView.setVisibility(View.GONE);
            mClearSearch.setVisibility(View.GONE);
            mClearSearchLine.setVisibility(View.GONE);
        } else if (mListView != null && mSaveLenth != getSearch.length()) {
            // The adapter is created here only when the view started with no history; otherwise
            // the existing one gets the new string and is told to redraw.
            if (mListAdapter == null) {
                mListAdapter = new BuyListViewAdapter(this, getActivity(), getSearch, mClearSearch,
                        mClearSearchLine);
                mListView.setVisibility(View.VISIBLE);
                mListView.setAdapter(mListAdapter);
                mClearSearch.setVisibility(View.VISIBLE);
                mClearSearchLine.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                mListView.setAdapter(mListAdapter);
                mListAdapter.setList(getSearch);
                mListAdapter.notifyDataSetChanged();
                mClearSearch.setVisibility(View.VISIBLE);
                mClearSearchLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 打开右侧搜索
     */
    public void openDrawerSearch() {
        // The drawer is shared by search results and organization details; only one of its two
        // panels is made visible.
        mMainActivity.getDrawerLayout().openDrawer(mMainActivity.getDrawerRight());
        mMainActivity.getDrawerSearchLayout().setVisibility(View.VISIBLE);
        mMainActivity.getDrawerSchoolLayout().setVisibility(View.GONE);
        // The flag is set before the text is cleared below, so onTextChanged sees the drawer as
        // open and does not fold the search panel back to the home view.
        isOpenDrawer = true;
        // Closes the keyboard and clears the input after results arrive, then refreshes the
        // history so the new term appears.
        KeyboardUtils.closeKeybord(mEt, getActivity());
        mEt.setText("");
        updateListView();
        ULogManager.writeUserLog(getActivity(), "P025,0," + ULogManager.getCurTime());
    }

    /**
     * 打开右侧教育机构
     */
    public void openDrawerSchool() {
        mMainActivity.getDrawerLayout().openDrawer(mMainActivity.getDrawerRight());
        mMainActivity.getDrawerSearchLayout().setVisibility(View.GONE);
        mMainActivity.getDrawerSchoolLayout().setVisibility(View.VISIBLE);
        // Focus moves to the organization panel so it, not the search field, holds focus while the
        // drawer is open.
        mMainActivity.getDrawerSchoolLayout().requestFocus();
        isOpenDrawer = true;
        // Leaving search mode here means the next non-empty text change will open the search panel
        // again through onTextChanged.
        isShowSearch = false;
        ULogManager.writeUserLog(getActivity(), "P030,0," + ULogManager.getCurTime());
    }

    /**
     * 关闭抽屉
     */
    public void closeDrawer() {
        mMainActivity.getDrawerLayout().closeDrawer(mMainActivity.getDrawerRight());
        // getActivity is checked because this may run after the fragment has been detached, when
        // there is no context for the log.
        if (getActivity() != null) {
            ULogManager.writeUserLog(getActivity(), "P025,1," + ULogManager.getCurTime());
        }
        // Both drawer panels stay visible for 200 ms after the close request and are then hidden
        // together.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMainActivity.getDrawerSearchLayout().setVisibility(View.GONE);
                mMainActivity.getDrawerSchoolLayout().setVisibility(View.GONE);
            }
        }, 200);

        // Cleared at once, not in the delayed task, so text changes after this point switch panels
        // again.
        isOpenDrawer = false;
    }

    /**
     * 关闭右侧教育机构
     */
    public void closeDrawerByStore() {
        mMainActivity.getDrawerLayout().closeDrawer(mMainActivity.getDrawerRight());
        if (getActivity() != null) {
            ULogManager.writeUserLog(getActivity(), "P030,1," + ULogManager.getCurTime());
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMainActivity.getDrawerSearchLayout().setVisibility(View.GONE);
                mMainActivity.getDrawerSchoolLayout().setVisibility(View.GONE);
                mMainActivity.getSchoolSlideShowView().destoryBitmaps();
                ImageLoader.getInstance().clearMemoryCache();
                System.gc();
            }
        }, 200);

        isOpenDrawer = false;
    }

    /**
     * 底部事件
     */
    public void backPressed() {
        // Returns to the home view before clearing the text; at that point both panel flags are
        // false, so the text watcher does nothing.
        isShowSearch(false);
        mEt.setText("");
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for every view that registered this fragment, including the drawer's
        // location and phone layouts wired up in resolvingSchoolStoreData.
        switch (v.getId()) {
            case R.id.et_course_des:

                // Tapping the input while results are open closes the drawer first, then toggles
                // search mode.
                if (isOpenDrawer) { // 打開右側界面后使用
                    closeDrawer();
                }
                if (!isShowSearch) { // 点击输入框准备搜索
                    isShowSearch(true);

                } else if (isShowSearch && mEt.getText().toString().trim().length() == 0) { // 准备输入关键词
                    isShowSearch(false);
                }
                break;
            case R.id.fl_find: // 放大镜搜索按钮
                search();
                break;
            case R.id.buy_con: // 购物车
                ULogManager.writeUserLog(mMainActivity, "G005," + ULogManager.getCurTime());
                KeyboardUtils.closeKeybord(mEt, getActivity());
                Intent intent = new Intent();
                intent.setClass(getActivity(), BuyCollectionActivity.class);
                // 防止重复界面
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.buy_frament_back: // 顶部back
                backPressed();
                break;
            // Each category button opens search, marks its own type icon, shows hot keywords, sets
            // a category hint and stores the type code sent by search(): eat 101, wear 102, use
            // 103, play 104, learn 105.
            case R.id.btn_eat:
                isShowSearch(true);
                showTypeEat();
                isShowHot(true);
                mEt.setHint(R.string.buy_type_eat);
                mCurSearchType = "101";
                ULogManager.writeUserLog(getActivity(), "B042," + ULogManager.getCurTime());
                break;
            case R.id.btn_wear:
                isShowSearch(true);
                showTypeWear();
                isShowHot(true);
                mEt.setHint(R.string.buy_type_wear);
                mCurSearchType = "102";
                ULogManager.writeUserLog(getActivity(), "B043," + ULogManager.getCurTime());
                break;
            case R.id.btn_playing:
                isShowSearch(true);
                showTypePlay();
                isShowHot(true);
                mEt.setHint(R.string.buy_type_play);
                mCurSearchType = "104";
                ULogManager.writeUserLog(getActivity(), "B044," + ULogManager.getCurTime());
                break;
            case R.id.btn_learn:
                isShowSearch(true);
                showTypeLearn();
                isShowHot(true);
                mEt.setHint(R.string.buy_type_learn);
                mCurSearchType = "105";
                ULogManager.writeUserLog(getActivity(), "B045," + ULogManager.getCurTime());
                break;
            case R.id.btn_use:
                isShowSearch(true);
                showTypeUse();
                isShowHot(true);
                mEt.setHint(R.string.buy_type_use);
                mCurSearchType = "103";
                ULogManager.writeUserLog(getActivity(), "B046," + ULogManager.getCurTime());
                break;
            // Uses stored coordinates if present; if not, it starts a location request and
            // returns, and mapListener then fetches the organization list once a fix arrives.
            case R.id.btn_school:

                ULogManager.writeUserLog(getActivity(), "B070," + ULogManager.getCurTime());
                String lat = SharePreferenceUtils.getLatitude(getActivity());
                String lng = SharePreferenceUtils.getLongitude(getActivity());
                CLLog.iz("lat========" + lat + "         lng=======" + lng);
                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                    setLocationOption();
                    return;
                }
                getSchoolDataFromNet("http://203.0.113.10:8080/shop-project/indexOrg.action?lat=" + lat
                        + "&lng=" + lng);
                break;
            // The drawer's location layout; opens a walking route from the stored device position
            // to the organization set in mLat2 and mLon2.
            case R.id.buy_school_loc:
                ULogManager.writeUserLog(mMainActivity, "B071," + ULogManager.getCurTime());
                startRoutePlanDriving();
                break;
            case R.id.buy_school_number_layout:
                ULogManager.writeUserLog(mMainActivity, "B072," + ULogManager.getCurTime());
                showNumberDialog();
                break;
            // Hot keyword taps search by the label text alone, with null type and age, so any
            // selected category is not sent.
            case R.id.buy_hot_1:
                String unicode1 = UnicodeUtil.string2Unicode(mHotTv1.getText().toString().trim());
                ULogManager.writeUserLog(BaseApplication.getContext(), "T004," + unicode1 + "," + ULogManager.getCurTimeN());
                getDataBySearch("http://203.0.113.10:8080/shop-project/queryProduct.action",
                        mHotTv1.getText().toString().trim(), null, null);
                break;
            case R.id.buy_hot_2:
                String unicode2 = UnicodeUtil.string2Unicode(mHotTv2.getText().toString().trim());
                ULogManager.writeUserLog(BaseApplication.getContext(), "T005," + unicode2 + "," + ULogManager.getCurTimeN());
                getDataBySearch("http://203.0.113.10:8080/shop-project/queryProduct.action",
                        mHotTv2.getText().toString().trim(), null, null);
                break;
            case R.id.buy_hot_3:
                String unicode3 = UnicodeUtil.string2Unicode(mHotTv3.getText().toString().trim());
                ULogManager.writeUserLog(BaseApplication.getContext(), "T006," + unicode3 + "," + ULogManager.getCurTimeN());
                getDataBySearch("http://203.0.113.10:8080/shop-project/queryProduct.action",
                        mHotTv3.getText().toString().trim(), null, null);
                break;
            case R.id.buy_hot_4:
                String unicode4 = UnicodeUtil.string2Unicode(mHotTv4.getText().toString().trim());
                ULogManager.writeUserLog(BaseApplication.getContext(), "T007," + unicode4 + "," + ULogManager.getCurTimeN());
                getDataBySearch("http://203.0.113.10:8080/shop-project/queryProduct.action",
                        mHotTv4.getText().toString().trim(), null, null);
                break;
            case R.id.buy_hot_5:
                String unicode5 = UnicodeUtil.string2Unicode(mHotTv5.getText().toString().trim());
                ULogManager.writeUserLog(BaseApplication.getContext(), "T008," + unicode5 + "," + ULogManager.getCurTimeN());
                getDataBySearch("http://203.0.113.10:8080/shop-project/queryProduct.action",
                        mHotTv5.getText().toString().trim(), null, null);
                break;
            // Clearing stores an empty history, so the next updateListView call takes its empty
            // branch and keeps the list hidden.
            case R.id.buy_clear_search:
                SharePreferenceUtils.setBuySearch(getActivity(), "");
                mListView.setVisibility(View.GONE);
                mClearSearch.setVisibility(View.GONE);
                mClearSearchLine.setVisibility(View.GONE);
                break;
            // Age shortcut rows send the raw trimmed input text as the age, together with the
            // row's type code and the current child id, in a GET query string.
            case R.id.buy_list_age_item_ll_eat:
                String unicode6 = UnicodeUtil.string2Unicode(mEt.getText().toString().trim());
                ULogManager.writeUserLog(BaseApplication.getContext(), "T009," + unicode6 + "," + ULogManager.getCurTimeN());
                getDataByAge("http://203.0.113.10:8080/shop-project/subProduct.action?age=" + mEt.getText().toString().trim() + "&type=101" + "&childId="
                        + childId);
                break;
            case R.id.buy_list_age_item_ll_wear:
                String unicode7 = UnicodeUtil.string2Unicode(mEt.getText().toString().trim());
                ULogManager.writeUserLog(BaseApplication.getContext(), "T010," + unicode7 + "," + ULogManager.getCurTimeN());
                getDataByAge("http://203.0.113.10:8080/shop-project/subProduct.action?age=" + mEt.getText().toString().trim() + "&type=102" + "&childId="
                        + childId);
                break;
            case R.id.buy_list_age_item_ll_play:
                String unicode8 = UnicodeUtil.string2Unicode(mEt.getText().toString().trim());
                ULogManager.writeUserLog(BaseApplication.getContext(), "T011," + unicode8 + "," + ULogManager.getCurTimeN());
                getDataByAge("http://203.0.113.10:8080/shop-project/subProduct.action?age=" + mEt.getText().toString().trim() + "&type=104" + "&childId="
                        + childId);
                break;
            case R.id.buy_list_age_item_ll_learn:
                String unicode9 = UnicodeUtil.string2Unicode(mEt.getText().toString().trim());
                ULogManager.writeUserLog(BaseApplication.getContext(), "T012," + unicode9 + "," + ULogManager.getCurTimeN());
                getDataByAge("http://203.0.113.10:8080/shop-project/subProduct.action?age=" + mEt.getText().toString().trim() + "&type=105" + "&childId="
                        + childId);
                break;
            case R.id.buy_list_age_item_ll_use:
                String unicode10 = UnicodeUtil.string2Unicode(mEt.getText().toString().trim());
                ULogManager.writeUserLog(BaseApplication.getContext(), "T013," + unicode10 + "," + ULogManager.getCurTimeN());
                getDataByAge("http://203.0.113.10:8080/shop-project/subProduct.action?age=" + mEt.getText().toString().trim() + "&type=103" + "&childId="
                        + childId);
                break;

            default:
                break;
        }
    }

    /**
     * Handles a location fix: stores the coordinates as strings, stops the client so it gives one
     * fix per start, loads the organization list and asks the server whether to log the address.
     */
    public BDLocationListener mapListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            String province = location.getProvince();
            String city = location.getCity();
            String district = location.getDistrict();
            String street = location.getStreet();
            String all = location.getAddrStr();
            String cityCode = location.getCityCode();
            String time = location.getTime();
            String Longitude = "" + location.getLongitude();
            String Latitude = "" + location.getLatitude();
            // Stored coordinates are what btn_school and startRoutePlanDriving read later, so
            // later taps skip the location step.
            SharePreferenceUtils.setLatitude(getActivity(), Latitude);
            SharePreferenceUtils.setLongitude(getActivity(), Longitude);
            if (locationClient != null) {
                locationClient.stop();
            }
            CLLog.iz(province + "   " + city + "  " + district + "  " + street + "   " + all +
                    "  "
                    + cityCode + "  " + Longitude + "  " + Latitude + "  " + time);
            if (!TextUtils.isEmpty(Latitude) && !TextUtils.isEmpty(Longitude)) {
                // 获取学校列表action
                getSchoolDataFromNet("http://203.0.113.10:8080/shop-project/indexOrg.action?lat="
                        + Latitude + "&lng=" + Longitude);
            }
            // 查询是否记录log
            getIsUserLogFromNet("http://203.0.113.10:8080/shop-project/getBaidu.action?cityCode="
                    + cityCode + "&channelId=" + ULogManager.getChannelCode(getActivity()), province, city,
                    district, street, all, time);
        }
    };

    /**
     * 设置相关参数
     */
    public void setLocationOption() {

        // Stops any earlier client so two clients never deliver fixes into the same listener.
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(getActivity());
        locationClient.registerLocationListener(mapListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置高精度定位模式
        // bd09ll coordinates are stored and later passed unchanged to the route planner.
        option.setCoorType("bd09ll"); // 设置返回值坐标类型。
        // Asks for a fix every 2000 ms, but the listener stops the client after the first result.
        option.setScanSpan(2000); // 设置发起定位请求时间间隔 ms
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 查询是表示否上传log日志
     * 
     * @param url
     * @param time
     * @param all
     * @param street
     * @param district
     * @param city
     * @param province
     */
    public void getIsUserLogFromNet(String url, final String province, final String city, final String district, final String street,
            final String all, final String time) {
        // A null url skips the request, so no log state is stored.
        if (url != null) {
            CLLog.iz("url==========" + url);
            HttpUtils http = new HttpUtils();
            // Cache expiry 0 makes each request go to the network and not reuse a cached reply;
            // all requests in this class set it.
            http.configCurrentHttpCacheExpiry(0);
            http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Gson gson = new Gson();
                    BaiduInfo mData = gson.fromJson(responseInfo.result, BaiduInfo.class);
                    String cityState = mData.cityState;
                    String channelState = mData.channelState;
                    String uploadTime = mData.uploadTime;
                    // The upload time is saved only when the server sends one; an empty value
                    // keeps the earlier stored time.
                    if (!TextUtils.isEmpty(uploadTime)) {

                        SharePreferenceUtils.setUploadTime(getActivity(), uploadTime);
                    }

                    CLLog.iz("log状态==========" + "cityState=" + cityState + "  channelState="
                            + channelState);
                    // Logging is turned on only when neither state equals "1"; in that case the
                    // address parts are written Unicode-escaped, separated by commas and ending
                    // with "|".
                    if (!"1".equals(cityState) && !"1".equals(channelState)) {
                        CLLog.iz("记录log==========");
                        SharePreferenceUtils.putIsUserlog(getActivity(), true);
                        ULogManager.writeUserLog(getActivity(), "Address:"
                                + UnicodeUtil.string2Unicode(province) + ","
                                + UnicodeUtil.string2Unicode(city) + ","
                                + UnicodeUtil.string2Unicode(district) + ","
                                + UnicodeUtil.string2Unicode(street) + "," + UnicodeUtil.string2Unicode(all) + ","
                                + time
                                + "|");
                    } else {
                        SharePreferenceUtils.putIsUserlog(getActivity(), false);
                        CLLog.iz("不记录log==========");
                    }
                    // The listener is unregistered after a successful answer, so a later
                    // setLocationOption on the same client does not deliver into it again.
                    if (locationClient != null && mapListener != null) {
                        locationClient.unRegisterLocationListener(mapListener);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
                    CLLog.iz(error + "===========" + msg);
                }
            });
        }
    }

    /**
     * 发起路线规划 步行
     */
    public void startRoutePlanDriving() {
        // Start point is the device position saved by mapListener; end point is the organization
        // position loaded by resolvingSchoolStoreData.
        String mLat1 = SharePreferenceUtils.getLatitude(getActivity());
        String mLon1 = SharePreferenceUtils.getLongitude(getActivity());
        CLLog.iz("mLat1===" + mLat1 + "  mLon1==" + mLon1);

        // If either stored coordinate string is empty, or both organization coordinates are 0.0,
        // it shows an error toast and opens no route.
        if (TextUtils.isEmpty(mLat1) || TextUtils.isEmpty(mLon1) || (mLat2 == 0.0 && mLon2 == 0.0)) {
            Toast.makeText(getActivity(), "位置错误", Toast.LENGTH_SHORT).show();
            return;
        }
        LatLng ptStart = new LatLng(Double.valueOf(mLat1), Double.valueOf(mLon1));
        LatLng ptEnd = new LatLng(mLat2, mLon2);
        CLLog.iz("mLat2===" + mLat2 + "  mLon2==" + mLon2);
        RouteParaOption para = new RouteParaOption().startPoint(ptStart).endPoint(ptEnd);
        try {
            // Opens a walking route in the Baidu map app; the exception thrown when the app cannot
            // handle it is caught and logged, and nothing is shown to the user.
            BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, getActivity());
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            CLLog.iz("startRoutePlanDriving==2222222222====" + e);
        }

    }

    /**
     * 上下抖动
     */
    private void animCity(View view) {
        // Moves the school button up and down between -8 and 8 px over 1500 ms and repeats without
        // end; onPause cancels it.
        mAnimCity = ObjectAnimator.ofFloat(view, "translationY", -8, 8, -8);
        mAnimCity.setDuration(1500);
        mAnimCity.setRepeatCount(ValueAnimator.INFINITE);
        mAnimCity.setRepeatMode(ValueAnimator.INFINITE);
        mAnimCity.start();
    }

    /**
     * 上下抖动
     */
    private void animQq(View view) {
        // Smaller, slower bounce for the QQ icon: -4 to 4 px over 2000 ms, repeating.
        mAnimQq = ObjectAnimator.ofFloat(view, "translationY", -4, 4, -4);
        mAnimQq.setDuration(2000);
        mAnimQq.setRepeatCount(ValueAnimator.INFINITE);
        mAnimQq.setRepeatMode(ValueAnimator.INFINITE);
        mAnimQq.start();

    }

    /**
     * 搜素
     */
    private void search() {
        // Trims the input; text made only of spaces counts as empty and gets the prompt toast.
        String str = mEt.getText().toString().trim();
        if (!TextUtils.isEmpty(str)) {
            String save;
            String searchValue = SharePreferenceUtils.getBuySearch(getActivity());

            // Matching wraps both sides in commas so a term only matches a whole entry, e.g. "toy"
            // is not found in "toys,milk". A new term is put first: "book" with history "milk,toy"
            // gives "book,milk,toy".
            if (!TextUtils.isEmpty(searchValue) && !("," + searchValue + ",").contains("," + str + ",")) {
                save = str + "," + searchValue;
            } else if (!TextUtils.isEmpty(searchValue) && ("," + searchValue + ",").contains("," + str + ",")) {
                save = searchValue;
            } else {
                save = str;
            }

            String unnicide = UnicodeUtil.string2Unicode(str);
            ULogManager.writeUserLog(getActivity(), "T003," + unnicide + "," + ULogManager.getCurTimeN());

            SharePreferenceUtils.setBuySearch(getActivity(), save);
            // Sends the current category code; an empty code is left out by getDataBySearch,
            // giving a search across all categories.
            getDataBySearch("http://203.0.113.10:8080/shop-project/queryProduct.action", str, mCurSearchType, null);
        } else {
            mEt.setText("");
            Toast.makeText(BaseApplication.getContext(), "请输入您需要的商品", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each showType method makes one category icon visible and hides the other four and the
     * generic search icon.
     */
    private void showTypeEat() {
        mTypeEat.setVisibility(View.VISIBLE);
        mTypeLearn.setVisibility(View.GONE);
        mTypePlay.setVisibility(View.GONE);
        mTypeUse.setVisibility(View.GONE);
        mTypeWear.setVisibility(View.GONE);
        mTypeSearch.setVisibility(View.GONE);
    }

    private void showTypeLearn() {
        mTypeLearn.setVisibility(View.VISIBLE);
        mTypeEat.setVisibility(View.GONE);
        mTypePlay.setVisibility(View.GONE);
        mTypeUse.setVisibility(View.GONE);
        mTypeWear.setVisibility(View.GONE);
        mTypeSearch.setVisibility(View.GONE);
    }

    private void showTypePlay() {
        mTypePlay.setVisibility(View.VISIBLE);
        mTypeLearn.setVisibility(View.GONE);
        mTypeEat.setVisibility(View.GONE);
        mTypeUse.setVisibility(View.GONE);
        mTypeWear.setVisibility(View.GONE);
        mTypeSearch.setVisibility(View.GONE);
    }

    private void showTypeWear() {
        mTypeWear.setVisibility(View.VISIBLE);
        mTypePlay.setVisibility(View.GONE);
        mTypeLearn.setVisibility(View.GONE);
        mTypeEat.setVisibility(View.GONE);
        mTypeUse.setVisibility(View.GONE);
        mTypeSearch.setVisibility(View.GONE);
    }

    private void showTypeUse() {
        mTypeUse.setVisibility(View.VISIBLE);
        mTypeWear.setVisibility(View.GONE);
        mTypePlay.setVisibility(View.GONE);
        mTypeLearn.setVisibility(View.GONE);
        mTypeEat.setVisibility(View.GONE);
        mTypeSearch.setVisibility(View.GONE);
    }

    /**
     * Shows the generic search icon and restores the default hint; used whenever the view returns
     * home and the category is reset.
     */
    private void hiteTypeAll() {
        mTypeUse.setVisibility(View.GONE);
        mTypeWear.setVisibility(View.GONE);
        mTypePlay.setVisibility(View.GONE);
        mTypeLearn.setVisibility(View.GONE);
        mTypeEat.setVisibility(View.GONE);
        mTypeSearch.setVisibility(View.VISIBLE);
        mEt.setHint(R.string.buy_et_hite);
    }

    private void isShowHot(boolean isShow) {
        if (isShow) {
            mHotTitle.setVisibility(View.VISIBLE);
            mHotLL1.setVisibility(View.VISIBLE);
            mHotLL2.setVisibility(View.VISIBLE);
        } else {
            mHotTitle.setVisibility(View.GONE);
            mHotLL1.setVisibility(View.GONE);
            mHotLL2.setVisibility(View.GONE);
        }
    }

    /**
     * ture 搜索 false 5个字
     * 
     * @param isShow
     */
    private void isShowSearch(boolean isShow) {
        if (isShow) {
            mEtLayout.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
            mSchoolLayout.setVisibility(View.GONE);
            ULogManager.writeUserLog(mMainActivity, "P029,1," + ULogManager.getCurTime());
            mSearchView.setVisibility(View.VISIBLE);
            mCategoryView.setVisibility(View.GONE);
            mBtnSchool.setVisibility(View.GONE);
            mSearchViewAge.setVisibility(View.GONE);
            // Opens the keyboard and focuses the input as soon as the search panel appears.
            KeyboardUtils.openKeybord(mEt, getActivity());
            mEt.requestFocus();
            mBack.setVisibility(View.VISIBLE);
            isShowSearch = true;
            isShowSchool = false;
        } else {
            mEtLayout.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.buy_xishi);
            mSearchView.setVisibility(View.GONE);
            mCategoryView.setVisibility(View.VISIBLE);
            mBtnSchool.setVisibility(View.VISIBLE);
            mSearchViewAge.setVisibility(View.GONE);
            mBack.setVisibility(View.GONE);
            mSchoolLayout.setVisibility(View.GONE);
            ULogManager.writeUserLog(mMainActivity, "P029,1," + ULogManager.getCurTime());
            KeyboardUtils.closeKeybord(mEt, getActivity());
            isShowSearch = false;
            isShowSchool = false;
            // Going home clears the category, so the next search() sends no type until a category
            // button is pressed again.
            mCurSearchType = "";

            // Leaving search also clears the image memory cache and calls System.gc, then hides
            // the category icons.
            ImageLoader.getInstance().clearMemoryCache();
            System.gc();
            hiteTypeAll();
        }
    }

    /**
     * true 教育机构列表 false 5个字
     * 
     * @param isShow
     */
    private void isShowSchoolView(boolean isShow) {
        if (isShow) {
            ULogManager.writeUserLog(mMainActivity, "P029,0," + ULogManager.getCurTime());
            mSchoolLayout.setVisibility(View.VISIBLE);
            mEtLayout.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.buy_school);
            mSearchView.setVisibility(View.GONE);
            mCategoryView.setVisibility(View.GONE);
            mBtnSchool.setVisibility(View.GONE);
            mSearchViewAge.setVisibility(View.GONE);
            mBack.setVisibility(View.VISIBLE);
            isShowSchool = true;
            isShowSearch = false;
        } else {
            mEtLayout.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.buy_xishi);
            mSearchView.setVisibility(View.GONE);
            mCategoryView.setVisibility(View.VISIBLE);
            mBtnSchool.setVisibility(View.VISIBLE);
            mSearchViewAge.setVisibility(View.GONE);
            mSchoolLayout.setVisibility(View.GONE);
            ULogManager.writeUserLog(mMainActivity, "P029,1," + ULogManager.getCurTime());
            mBack.setVisibility(View.GONE);
            KeyboardUtils.closeKeybord(mEt, getActivity());
            isShowSchool = false;
            isShowSearch = false;
            mCurSearchType = "";

            ImageLoader.getInstance().clearMemoryCache();
            System.gc();
            hiteTypeAll();
        }
    }

    /**
     * Loads the home data with GET; on success resolvingData fills the hot keywords, and on
     * failure only a toast is shown.
     */
    private void getDataFromNet(String url) {
        if (url != null) {
            CLLog.iz("url=============" + url);
            HttpUtils http = new HttpUtils();
            http.configCurrentHttpCacheExpiry(0);
            http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    resolvingData(responseInfo.result);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * 获取教育机构列表
     * 
     * @param url
     */
    private void getSchoolDataFromNet(String url) {
        if (url != null) {
            CLLog.iz("培训机构 url=============" + url);
            HttpUtils http = new HttpUtils();
            http.configCurrentHttpCacheExpiry(0);
            http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    // The loading dialog is shown before the request and dismissed on success,
                    // after parsing, and on failure.
                    mBuyLoading.show();
                    super.onStart();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    resolvingStoreData(responseInfo.result);
                    mBuyLoading.dismiss();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    mBuyLoading.dismiss();
                    Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * 搜索获取网络数据
     * 
     * @param url
     */
    public void getDataBySearch(String url, String content, String type, final String age) {
        if (url != null) {
            // POST form with childId always present; content is Unicode-escaped before sending,
            // type is sent only if non-empty and age only if not null.
            KeyboardUtils.closeKeybord(mEt, getActivity());
            CLLog.iz("搜索url=============" + url);
            HttpUtils http = new HttpUtils();
            http.configCurrentHttpCacheExpiry(0);
            RequestParams params = new RequestParams();
            params.addBodyParameter("childId", childId);
            if (content != null) {
                params.addBodyParameter("content", UnicodeUtil.string2Unicode(content));
            }
            if (!TextUtils.isEmpty(type)) {
                params.addBodyParameter("type", type);
            }
            if (age != null) {
                params.addBodyParameter("age", age);
            }
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    mWaitDialog.show();
                    super.onStart();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // On success the grid is filled and the drawer opened before the wait dialog
                    // is closed.
                    updateBuyGridView(responseInfo.result);
                    openDrawerSearch();
                    mWaitDialog.dismiss();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
                    mWaitDialog.dismiss();
                    // A failed search is written to the user log with an error marker; the same
                    // marker is used for age searches.
                    ULogManager.writeUserLog(getActivity(), "TR,error," + ULogManager.getCurTime());
                }
            });
        }
    }

    /**
     * 搜索年龄
     * 
     * @param url
     */
    public void getDataByAge(String url) {
        if (url != null) {
            KeyboardUtils.closeKeybord(mEt, getActivity());
            CLLog.iz("搜索url=============" + url);
            HttpUtils http = new HttpUtils();
            http.configCurrentHttpCacheExpiry(0);
            http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    mWaitDialog.show();
                    super.onStart();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    updateBuyGridView(responseInfo.result);
                    openDrawerSearch();
                    mWaitDialog.dismiss();
                    // If search mode is still on when results arrive, the normal search panel is
                    // shown again in place of the age panel.
                    if (isShowSearch) {
                        mSearchView.setVisibility(View.VISIBLE);
                        mCategoryView.setVisibility(View.GONE);
                        mBtnSchool.setVisibility(View.GONE);
                        mSearchViewAge.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
                    mWaitDialog.dismiss();
                    ULogManager.writeUserLog(getActivity(), "TR,error," + ULogManager.getCurTime());
                }
            });
        }
    }

    /**
     * 更新gridView
     * 
     * @param result
     */
    private void updateBuyGridView(String result) {
        CLLog.iz("西市商品列表 ======" + result);
        Gson gson = new Gson();
        BuyGridViewInfo mData = gson.fromJson(result, BuyGridViewInfo.class);
        // Writes the number of products returned to the user log, then picks an empty page or the
        // grid based on that count.
        ULogManager.writeUserLog(getActivity(), "TR," + mData.ProductItemList.size() + "," + ULogManager.getCurTime());
        if (mData.ProductItemList.size() == 0) {
            mMainActivity.getBuyGridView().setVisibility(View.GONE);
            mMainActivity.getDrawDefaultPage().setVisibility(View.VISIBLE);
        } else {
            mMainActivity.getDrawDefaultPage().setVisibility(View.GONE);
            // The adapter is created once with the application context and reused later with new
            // lists, so the grid keeps the same adapter across searches.
            if (buyAdapter == null) {
                buyAdapter = new BuyGridviewAdapter(getActivity().getApplication(), mData.ProductItemList);
                mMainActivity.getBuyGridView().setAdapter(buyAdapter);
            } else {
                buyAdapter.setProductItemList(mData.ProductItemList);
                buyAdapter.notifyDataSetChanged();
            }
            // Sets the grid's height from its children through ViewUtil after the data changes.
            ViewUtil.setGridViewHeightBasedOnChildren(mMainActivity.getBuyGridView());
            mMainActivity.getBuyGridView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 解析大数据格式json数据
     * 
     * @param result
     */
    private void resolvingData(String result) {
        CLLog.iz("西市初始化 ======" + result);
        Gson gson = new Gson();
        BuyInfo mData = gson.fromJson(result, BuyInfo.class);
        // Labels change only if at least five hot entries arrive; with fewer, all five labels keep
        // their layout text.
        if (mData != null && mData.ProductDto != null && mData.ProductDto.hots != null
                && mData.ProductDto.hots.size() >= 5) {

            String hotName1 = mData.ProductDto.hots.get(0).name;
            String hotName2 = mData.ProductDto.hots.get(1).name;
            String hotName3 = mData.ProductDto.hots.get(2).name;
            String hotName4 = mData.ProductDto.hots.get(3).name;
            String hotName5 = mData.ProductDto.hots.get(4).name;

            // An empty name leaves its own label unchanged; the other labels are still updated.
            if (!TextUtils.isEmpty(hotName1)) {
                mHotTv1.setText(hotName1);
            }
            if (!TextUtils.isEmpty(hotName2)) {
                mHotTv2.setText(hotName2);
            }
            if (!TextUtils.isEmpty(hotName3)) {
                mHotTv3.setText(hotName3);
            }
            if (!TextUtils.isEmpty(hotName4)) {
                mHotTv4.setText(hotName4);
            }
            if (!TextUtils.isEmpty(hotName5)) {
                mHotTv5.setText(hotName5);
            }

        }
    }

    /**
     * 解析教育机构列表
     * 
     * @param result
     */
    private void resolvingStoreData(String result) {
        CLLog.iz("西市教育机构 ======" + result);
        Gson gson = new Gson();
        BuyStoreListInfo mData = gson.fromJson(result, BuyStoreListInfo.class);
        // A null or empty organization list shows a toast and keeps the current view; otherwise
        // the list is filled, sized to its children, and the school view is shown.
        if (mData != null && mData.OrganizationList != null && mData.OrganizationList.size() > 0) {
            mBuySchoolApt.setDataList(mData.OrganizationList);
            ViewUtil.setListViewHeightBasedOnChildren(mSchoolList);
            isShowSchoolView(true);
        } else {
            Toast.makeText(getActivity(), R.string.buy_school_no, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Panels switch only while the drawer is closed: text cleared while search or school is
     * showing goes home, and the first character typed while search is off opens search.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        if (str.length() == 0 && (isShowSearch || isShowSchool) && !isOpenDrawer) {
            isShowSearch(false);
        } else if (str.length() != 0 && !isShowSearch && !isOpenDrawer) {
            isShowSearch(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        // Typed text that equals one of the age strings shows the age shortcut rows, each labelled
        // age plus category suffix; any other text shows the normal search panel.
        if (str.length() != 0 && (isShowSearch || isShowSchool)) {
            boolean isChange = false;
            for (String age : mAgeArray) {
                if (str.equals(age)) {
                    mSearchViewAge.setVisibility(View.VISIBLE);
                    mSearchView.setVisibility(View.GONE);
                    mAgeEat.setText(str + mStrEat);
                    mAgeWear.setText(str + mStrWear);
                    mAgePlay.setText(str + mStrPlay);
                    mAgeLearn.setText(str + mStrLearn);
                    mAgeUse.setText(str + mStrUse);
                    isChange = true;
                }
            }
            // Without a match, the age panel is hidden again, so the age panel is only up while
            // the text exactly equals an age string.
            if (!isChange) {
                mSearchViewAge.setVisibility(View.GONE);
                mSearchView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        switch (v.getId()) {
            case R.id.et_course_des:
                // Search runs on key release only, so one press of Enter runs it once and not on
                // both down and up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {

                    search();
                }
                break;

            default:
                break;
        }

        // Returning false lets the edit text also handle the key normally.
        return false;
    }

    private void playDlnaVideo(final String name, final String courseUrl) {
        // The DLNA call runs on a new thread; getActivity is called inside it, so it needs the
        // fragment to still be attached at that moment.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseApplication app = (BaseApplication) getActivity().getApplication();
                DlnaHelper mDlnaHelper = app.getDlnaHelper();
                mDlnaHelper.playVideo(1, UnicodeUtil.string2Unicode(name), 0, courseUrl);
            }
        }).start();
    }

    /**
     * 解析店铺界面
     */
    public void resolvingSchoolStoreData(String result) {
        CLLog.iz("店铺界面数据 ======" + result);
        Gson gson = new Gson();
        BuyStoreInfo mData = gson.fromJson(result, BuyStoreInfo.class);
        // Fills the drawer header straight from OrgBean; the telephone string is also kept for the
        // dial dialog.
        mMainActivity.getSchoolAddress().setText(mData.OrgBean.address);
        mMainActivity.getTitleSchool1().setText(mData.OrgBean.name);
        mMainActivity.getTitleSchool2().setText(mData.OrgBean.shortname);
        mMainActivity.getTitleSchool2Con().setText(mData.OrgBean.content);
        mMainActivity.getSchoolNumber().setText(mData.OrgBean.tel);
        String stroeLat = mData.OrgBean.lat;// lat
        String stroeLng = mData.OrgBean.lng;// lng
        // Store coordinates are parsed only if both strings are non-empty; otherwise both are
        // reset to 0.0, which startRoutePlanDriving treats as no location.
        if (!TextUtils.isEmpty(stroeLng) && !TextUtils.isEmpty(stroeLat)) {

            mLat2 = Double.valueOf(stroeLat);
            mLon2 = Double.valueOf(stroeLng);
        } else {
            mLat2 = 0.0;
            mLon2 = 0.0;
        }

        mPhoneNumber = mData.OrgBean.tel;

        if (!TextUtils.isEmpty(mData.OrgBean.bkUrl)) {
            ImageLoader.getInstance().displayImage(mData.OrgBean.bkUrl, mMainActivity.getTitleIvBg());
        }

        if (!TextUtils.isEmpty(mData.OrgBean.inUrl)) {
            ImageLoader.getInstance().displayImage(mData.OrgBean.inUrl, mMainActivity.getTitleIcon());
        }

        // The slideshow and course list are hidden or replaced by a default page when their lists
        // are empty.
        if (mData.OrgBean.adviertises.size() > 0) {

            mMainActivity.getSchoolSlideShowView().updateData(mData.OrgBean.adviertises);
            mMainActivity.getSchoolSlideShowView().setVisibility(View.VISIBLE);
        } else {
            mMainActivity.getSchoolSlideShowView().setVisibility(View.GONE);
        }

        if (mData.OrgBean.courses.size() > 0) {
            // The store adapter is attached here, each time store data arrives, and gets the
            // courses together with the phone number.
            mMainActivity.getSchoolListStore().setAdapter(mStoreListApt);
            mStoreListApt.setDataList(mData.OrgBean.courses, mPhoneNumber);
            ViewUtil.setListViewHeightBasedOnChildren(mMainActivity.getSchoolListStore());
            mMainActivity.getListBottomView().setVisibility(View.VISIBLE);
            mMainActivity.getSchoolDefaultPage().setVisibility(View.GONE);
        } else {
            mMainActivity.getListBottomView().setVisibility(View.GONE);
            mMainActivity.getSchoolDefaultPage().setVisibility(View.VISIBLE);
        }

        // 地图
        mMainActivity.getmSchoolLocLayout().setOnClickListener(this);
        // 电话
        mMainActivity.getSchoolNumberLayout().setOnClickListener(this);

        // After 100 ms the store view scrolls to the top and the school panel takes focus again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMainActivity.getStoreScrowView().scrollTo(0, 0);
                mMainActivity.getDrawerSchoolLayout().requestFocus();
            }
        }, 100);

    }

    /**
     * 点击电话按钮dialog
     */
    private void showNumberDialog() {

        ULogManager.writeUserLog(getActivity(), "P032,0," + ULogManager.getCurTime());
        DialogUtil.showDialog(getActivity(), getResources().getString(R.string.buy_phone_title),
                mPhoneNumber, getResources().getString(R.string.ok),
                getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent intent = new Intent("android.intent.action.DIAL");
                        Uri data = Uri.parse("tel:" + mPhoneNumber);
                        intent.setData(data);
                        startActivity(intent);
                        dialog.dismiss();
                        ULogManager.writeUserLog(getActivity(), "P032,0," + ULogManager.getCurTime());
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancel writes the same log event as confirm, so the log does not show
                        // which button was chosen.
                        ULogManager.writeUserLog(getActivity(), "P032,0," + ULogManager.getCurTime());
                    }
                });
    }

}
