/*
 * Lets the user pick a city, either from a database-backed list with a side letter index or from a
 * location lookup, and returns the choice to the caller with result code 8. initData loads the
 * cities from DBManager before initView builds the RecyclerView, its two decorations and
 * PickerCityListAdapter from that same list. When BaseActivity calls location with action 1, a
 * location request starts and its outcome arrives on mHandler, which writes the city into
 * currentCity. Tapping a list city (dismiss) or the located city text puts cityId and cityName
 * extras on the result and finishes through AppActivityManager. The static helpers measure the
 * system navigation bar so the side index bar can allow for it.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.bean.LocationBean;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.classroom.adapter.PickerCityListAdapter;
import com.calmenia.lubieducation.classroom.bean.City;
import com.calmenia.lubieducation.classroom.bean.CityOperate;
import com.calmenia.lubieducation.classroom.bean.LocatedCity;
import com.calmenia.lubieducation.classroom.core.DividerItemDecoration;
import com.calmenia.lubieducation.classroom.core.InnerListener;
import com.calmenia.lubieducation.classroom.core.SectionItemDecoration;
import com.calmenia.lubieducation.classroom.core.SideIndexBar;
import com.calmenia.lubieducation.classroom.db.DBManager;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.util.ArrayList;
import java.util.List;

public class PickerCityActivity extends BaseActivity implements View.OnClickListener,
        SideIndexBar.OnIndexTouchedChangedListener, InnerListener {

    private TextView currentCity;
    private ImageView imgBack;

    private List<CityOperate> cityList = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private List<City> mResults;

    private TextView mOverlayTextView; // 中间显示当前点击字母的centerTextView
    private SideIndexBar mIndexBar; // 右边导航条

    private PickerCityListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    private int locateState; // 定位状态值

    private List<City> mAllCities; // 全部城市

    private View mEmptyView;

    private DbUtils mDbUtils;
    private LocationBean mLocationBean;
    private DBManager dbManager;
    private LocatedCity mLocatedCity; // 当前定位的城市

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ac_pickercity);
        authorityPermissions(1);
        // initData must run first, because initView hands mAllCities to SectionItemDecoration and
        // to the adapter; if the order were reversed, both would receive null.
        initData();
        initView();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        currentCity = (TextView) findViewById(R.id.currentCity);

        mRecyclerView = (RecyclerView) findViewById(R.id.cp_city_recyclerview);

        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setHasFixedSize(true);

        // The explicit indexes fix the decoration order: the section decoration sits at index 0
        // and the divider at index 1, so the section decoration is applied before the divider.
        mRecyclerView.addItemDecoration(new SectionItemDecoration(this, mAllCities), 0);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this), 1);

        mAdapter = new PickerCityListAdapter(this, mAllCities, locateState);

        mAdapter.autoLocate(true);
        mAdapter.setInnerListener(this);
        mAdapter.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滑动时，通知Adapter重新定位
                    mAdapter.refreshLocationItem();
                }
            }
        });

        mOverlayTextView = (TextView) findViewById(R.id.cp_overlay);
        mIndexBar = (SideIndexBar) findViewById(R.id.cp_side_index_bar);
        // The index bar gets the navigation bar height in pixels, which is 0 when no bar is found,
        // before its overlay and listener are attached.
        mIndexBar.setNavigationBarHeight(getNavigationBarHeight(this));
        mIndexBar.setOverlayTextView(mOverlayTextView).setOnIndexChangedListener(this);

        currentCity.setOnClickListener(this);

    }

    private void initData() {
        dbManager = new DBManager(this);
        mAllCities = dbManager.getAllCities();
        // mResults refers to the same list object as mAllCities, so a change through either
        // reference is seen by the other.
        mResults = mAllCities;

    }

    @Override
    protected void location(int action) {
        switch (action) {
            case 1:
                openLocation();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;

            case R.id.currentCity: {
                // 设置为当前定位的城市
                String cityName = currentCity.getText().toString();
                // The result is only set for a real located name; an empty text or the
                // location_failure text finishes with no result set, so the caller gets the
                // default cancelled result.
                if (!TextUtils.isEmpty(cityName)
                        && !cityName.equals(getString(R.string.location_failure))) {
                    Intent intent = new Intent();
                    // Unlike dismiss, cityId here carries the trimmed displayed name rather than a
                    // city code.
                    intent.putExtra("cityId", currentCity.getText().toString().trim());
                    intent.putExtra("cityName", cityName);
                    this.setResult(8, intent);
                }
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here; repeats from a held key fall through to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            AppActivityManager.getAppActivityManager().finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 选择了城市
     *
     * @param position
     * @param city
     */
    @Override
    public void dismiss(int position, City city) {
        // Called by the adapter through InnerListener when a list city is tapped; the result
        // carries the city's code and name.
        Intent intent = new Intent();
        intent.putExtra("cityId", city.getCode());
        intent.putExtra("cityName", city.getName());
        this.setResult(8, intent);
        AppActivityManager.getAppActivityManager().finishActivity();
    }

    @Override
    public void onIndexChanged(String sectionTitle, int position) {
        // The position argument is not used; the adapter finds the scroll target from the section
        // title alone.
        mAdapter.scrollToSection(sectionTitle);
    }

    @Override
    public void locate() {
    }

    /**
     * Looks up a framework dimension by name and returns 0 if it is missing or cannot be read. The
     * pixel size is scaled by system density over app density. For example, 96 px at densities 3.0
     * and 2.0 gives round(96 * 3.0 / 2.0) = 144.
     */
    private static int getInternalDimensionSize(Context context, String key) {
        int result = 0;
        try {
            int resourceId = context.getResources().getIdentifier(key, "dimen", "android");
            if (resourceId > 0) {
                result = Math.round(context.getResources().getDimensionPixelSize(resourceId)
                        * Resources.getSystem().getDisplayMetrics().density / context
                        .getResources().getDisplayMetrics().density);
            }
        } catch (Resources.NotFoundException ex) {
        }
        return result;
    }

    public static int getStatusBarHeight(Context context) {
        // Uses the same helper, so it returns 0 when the framework has no status_bar_height
        // dimension.
        return getInternalDimensionSize(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        final boolean isPortrait =
                context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // The context must be an Activity because of the cast; any other Context throws
        // ClassCastException. The result is 0 below API 14 or when hasNavBar finds no bar.
        if (Build.VERSION.SDK_INT >= 14 && hasNavBar((Activity) context)) {
            String key;
            // The orientation picks which framework dimension is read, since portrait and
            // landscape bar heights are stored under separate keys.
            if (isPortrait) {
                key = "navigation_bar_height";
            } else {
                key = "navigation_bar_height_landscape";
            }
            return getInternalDimensionSize(context, key);
        } else {
            return 0;
        }
    }

    private static boolean hasNavBar(Activity activity) {
        // A non-zero global setting force_fsg_nav_bar makes this report no bar, whatever the
        // metrics show.
        if (Build.VERSION.SDK_INT >= 17
                && Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
            return false;
        }

        // 比较屏幕真实尺寸与可用尺寸，有差值说明存在导航栏
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        // Below API 17 realMetrics keeps its zero sizes. The differences below are then negative,
        // so the method returns false.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(realMetrics);
        }
        int realHeight = realMetrics.heightPixels;
        int realWidth = realMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // Compares the real and usable display sizes. For example, real 1080x2340 and usable
        // 1080x2214 leave 126 px of height, which gives true.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    private void openLocation() {
        // The loading dialog is hidden in mHandler's LocationBean branch or on a failed location.
        WidgetTools.WT_LoadingDialog.showLoading(this, getResources().getString(R.string.Making_sure_your_location));
        // The location tool reports back by posting messages to mHandler, which hides the loading
        // dialog again.
        Tools.T_Location.startLocation(this, mHandler);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage can update currentCity directly.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message != null && message.obj != null) {
                if (message.obj instanceof LocationBean) {
                    LocationBean loc = (LocationBean) message.obj;
                    // Only a LocationBean whose getIsError() is non-zero is taken. Every "市"
                    // character is removed from the city name, so "北京市" is shown as "北京".
                    if (loc != null && loc.getIsError() != 0) {
                        WidgetTools.WT_LoadingDialog.hideLoading();
                        mLocationBean = loc;
                        String cit = "";
                        if (mLocationBean.getCity().contains("市")) {
                            cit = mLocationBean.getCity().replace("市", "");
                        } else {
                            cit = mLocationBean.getCity();
                        }
                        currentCity.setText(cit);
                    }
                }
            }

            // A what of -1 is checked separately from obj; it hides the dialog and shows
            // location_failure, a text that onClick will not return as a city.
            if (message.what == -1) {
                WidgetTools.WT_LoadingDialog.hideLoading();
                currentCity.setText(getString(R.string.location_failure));
            }
        }

    };
}
