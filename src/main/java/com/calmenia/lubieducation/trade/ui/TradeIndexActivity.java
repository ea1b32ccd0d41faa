/*
 * Runs the trade home screen: it shows either a sell or a buy listing fragment in one container,
 * finds the user's city and asks the visible fragment to reload for that city. onCreate shows the
 * sell fragment and then checks location permission; once it is granted, location() starts a
 * lookup whose outcome arrives in mHandler as message 1 or -1. Both the handler and the city
 * picker result turn a city name into an area code through queryCityCode and pass it to
 * callFragmentRefresh, which reaches only the fragment matching operationType. The current
 * location is shared as the static mLocationBean and stored as a single row in the database from
 * DB.getDbUtils(0), while area codes are read from the one from DB.getDbUtils(1).
 */
package com.calmenia.lubieducation.trade.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.LocationBean;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.trade.fragment.FragmentFactory;
import com.calmenia.lubieducation.trade.fragment.TradeBuyFragment;
import com.calmenia.lubieducation.trade.fragment.TradeSellFragment;
import com.calmenia.lubieducation.trade.view.TradeMenuPopupWindow;
import com.calmenia.lubieducation.train.bean.AreaInfo;
import com.calmenia.lubieducation.utils.PermissionManager;
import com.calmenia.lubieducation.utils.Tools;

/**
 * Every view registered in initView sends its clicks to the single onClick switch on view id.
 */
public class TradeIndexActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView ac_textview_sell, ac_textview_buy, ac_trade_location;

	private RelativeLayout ac_layout_trade_location, ac_Textview_trade_index_select;

	/**
	 * Province from the last successful location fix. It starts empty, is only overwritten by a
	 * non-empty value, and isShowTage compares picker results against it.
	 */
	private String provinceStr = "";

	/**
	 * Full city name from the last fix, kept uncut. It is sent to the city picker and matched in
	 * isShowTage, while cityNameCut holds the shortened label shown on screen.
	 */
	private String cityName = "";

    private String cityNameCut;

	private ImageView img_back_trade, iv_titleComplete_trade, trade_sell, trade_buy;

    private FragmentManager fragmentmanager;

    /**
     * Begun again on every click in onClick, because a committed transaction cannot be committed a
     * second time.
     */
    private FragmentTransaction ft;

    private CheckBox trade_edite;

	private TradeMenuPopupWindow mTradeMenuPopupWindow;

    TradeSellFragment sellfragment = null;

    TradeBuyFragment buyfragment = null;

    public static boolean isRefresh = true;

    /**
     * Area code of the city last used for a refresh, passed on to the filter screen; it is null
     * when queryCityCode found no match.
     */
    private String fromCityCode;

	/**
	 * Static, so the last location outlives this activity instance and is visible to other
	 * classes; setDefautCity can replace it with the row stored in the database.
	 */
	public static LocationBean mLocationBean = new LocationBean();

	private DbUtils dbUtils;

	/**
	 * Second database (index 1), holding the AreaInfo table that queryCityCode reads.
	 */
	private DbUtils mOutDbUtils;

    /**1 售卖 2 求购*/
    private int operationType = 1;

    /**
     * Shared by requestPermissions and onRequestPermissionsResult so the callback can recognise
     * its own result.
     */
    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;

    /**
     * Receives the outcome of Tools.T_Location.startLocation: what 1 carries a LocationBean in
     * obj, and what -1 means the lookup failed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The whole update is skipped when the location view is not bound yet or the
                    // message has no payload.
                    if (ac_trade_location != null && msg.obj !=null) {
                        LocationBean mBean =  (LocationBean)msg.obj;
                        if (mBean != null) {

                            // Blank fields leave the previous province and city in place, so a
                            // partial fix still shows the last known name.
                            if (! TextUtils.isEmpty(mBean.getProvince())) {
                                provinceStr = mBean.getProvince();
                            }
                            if (! TextUtils.isEmpty(mBean.getCity())) {
                                cityName = mBean.getCity();
                            }
                            // Example: 广州市 loses its trailing 市 and becomes 广州, which has three
                            // characters or fewer and so is shown without an ellipsis.
                            cityNameCut = removeCharacter(cityName);
                            ac_trade_location.setText(cityNameCut);
                            mLocationBean.setCity(cityName);
                            mLocationBean.setCityCode(mBean.getCityCode());
                            mLocationBean.setLongitude(mBean.getLongitude());
                            mLocationBean.setLatitude(mBean.getLatitude());

                            // Clearing the table before saving keeps at most one stored location,
                            // which setDefautCity reads back with findFirst.
                            if (dbUtils.tableIsExist(LocationBean.class)) {
                                dbUtils.deleteAll(LocationBean.class);
                            }
                            dbUtils.save(mLocationBean);

                            // 首次调用接口
                            String cityCode = queryCityCode(mLocationBean.getCity());
                            // The code is looked up from the full city name rather than the cut
                            // label, because queryCityCode matches names by prefix.
                            fromCityCode = cityCode;

                            // isFrist is true because this is the first load after locating; only
                            // the fragment for the current operationType is refreshed.
                            callFragmentRefresh(operationType, true, cityCode);
                        } else {
                            Toast.makeText(TradeIndexActivity.this, getString(R.string.location_failure_check_network), Toast.LENGTH_SHORT).show();
                            ac_trade_location.setText(R.string.location_failure);
                        }

                    }
                    break;
                // A failed lookup leaves provinceStr, cityName and mLocationBean unchanged.
                case -1:
                    // 定位失败
                    Toast.makeText(TradeIndexActivity.this, getString(R.string.location_failure_check_network), Toast.LENGTH_SHORT).show();
                    ac_trade_location.setText(R.string.location_failure);
                    break;
            }
        }
    };

    /**
     * Dispatches on type, 1 for sell and 2 for buy. Any other value, or a fragment reference that
     * is still null, does nothing: before the buy tab is first clicked, buyfragment is null, so
     * type 2 is ignored.
     */
    private void callFragmentRefresh(int type, boolean isFrist, String cityCode) {
        if (type == 1) {
            if (sellfragment != null) {
                sellfragment.refresh(isFrist, cityCode);
            }
        } else if (type == 2) {
            if (buyfragment != null) {
                buyfragment.refresh(isFrist, cityCode);
            }
        }
    }

    /**
     * Replaces mLocationBean with the first stored row when the table exists; otherwise the
     * in-memory bean is kept.
     */
    public void setDefautCity() {
		if (dbUtils.tableIsExist(LocationBean.class)) {
			mLocationBean = (LocationBean) dbUtils.findFirst(Selector.from(LocationBean.class));
		}

	}

	/**
	 * Each of the three menu entries dismisses the popup before opening its screen, so the menu is
	 * not left showing behind the next screen.
	 */
	private void setPopupWindow() {
		mTradeMenuPopupWindow = new TradeMenuPopupWindow(this);
		mTradeMenuPopupWindow.getSellLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTradeMenuPopupWindow.dismiss();
				Bundle bundle = new Bundle();
				Tools.T_Intent.startActivity(TradeIndexActivity.this, TradeSaleListAct.class, bundle);
			}
		});

		mTradeMenuPopupWindow.getBuyteLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTradeMenuPopupWindow.dismiss();
				Bundle bundle = new Bundle();
				Tools.T_Intent.startActivity(TradeIndexActivity.this, TradeToBuyListAct.class, bundle);
			}
		});

		mTradeMenuPopupWindow.getCollectLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTradeMenuPopupWindow.dismiss();
				Tools.T_Intent.startActivity(TradeIndexActivity.this, MyCollections.class, null);
			}
		});

	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both database handles are obtained before super.onCreate, so they exist before any
        // layout or fragment work starts.
        dbUtils = DB.getDbUtils(0);
        mOutDbUtils = DB.getDbUtils(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_trade_index);
        initView();
        fragmentmanager = this.getSupportFragmentManager();
        // 获取发那开始事务
        ft = fragmentmanager.beginTransaction();
        // The sell fragment is shown first, matching the initial operationType of 1.
        sellfragment = (TradeSellFragment) FragmentFactory.getFragmentByTag("sell");
        // 向容器中添加或替换一个碎片
        ft.replace(R.id.ac_trade_index_framelayout, sellfragment);
        // 提交事务，添加
        ft.commit();

        // Permission is checked only after the fragment is committed, so a later location result
        // finds sellfragment already set for callFragmentRefresh.
        authorityLocPermissions();
    }

    /**
     * 定位权限
     */
    private void authorityLocPermissions() {
        // 判断权限
        String[] noPermissions = PermissionManager
                .authorityPermissions(this, REQUEST_CODE_ACCESS_COARSE_LOCATION);
        // 如果有未获取的权限
        if (noPermissions != null) {
            // 请求权限
            ActivityCompat.requestPermissions(this, noPermissions,
                    REQUEST_CODE_ACCESS_COARSE_LOCATION);
        } else {
            // 定位
            location();
        }
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {

        // An empty grantResults array, which Android delivers when the request is interrupted,
        // only shows a toast; the screen stays open without starting a location lookup.
        if (requestCode == REQUEST_CODE_ACCESS_COARSE_LOCATION) {
            // 有权限被取消
            if (grantResults.length > 0) {
                // A single denied entry shows a toast and closes the screen through
                // AppActivityManager; location() runs only when every result is granted.
                for (int codeTemp : grantResults) {
                    if (codeTemp != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getApplicationContext(), getResources()
                                .getString(R.string.agrees_all_permission), Toast.LENGTH_LONG).show();
                        AppActivityManager.getAppActivityManager().finishActivity();
                        return;
                    }
                }
                // 权限允许
                location();
            } else {
                // 被禁止
                Toast.makeText(getApplicationContext(), getResources()
                        .getString(R.string.deny_permission), Toast.LENGTH_LONG).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 定位
     */
    private void location() {
        // 定位
        Tools.T_Location.startLocation(this, mHandler);
    }

    @Override
    protected void onResume() {
        // Each resume is reported to the app-wide analytics, and onPause reports the matching
        // pause.
        super.onResume();
        // 移动数据统计分析 activity resume
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    /**
     * Binds the header, tab, location and publish views and routes their clicks to onClick. The
     * checkbox instead toggles the two publish buttons, and the popup menu is built last.
     */
    private void initView() {
        img_back_trade = (ImageView) findViewById(R.id.img_back_trade);
        ac_textview_sell = (TextView) findViewById(R.id.ac_textview_sell);
        ac_textview_buy = (TextView) findViewById(R.id.ac_textview_buy);
        ac_Textview_trade_index_select = (RelativeLayout) findViewById(R.id.ac_Textview_trade_index_select);

        iv_titleComplete_trade = (ImageView) findViewById(R.id.iv_titleComplete_trade);
        iv_titleComplete_trade.setImageResource(R.drawable.index_more_but);

        ac_trade_location = (TextView) findViewById(R.id.ac_trade_location);

        trade_sell = (ImageView) findViewById(R.id.trade_sell);
        trade_buy = (ImageView) findViewById(R.id.trade_buy);
        trade_edite = (CheckBox) findViewById(R.id.trade_edite);

        ac_layout_trade_location = (RelativeLayout) findViewById(R.id.ac_layout_trade_location);
        ac_layout_trade_location.setOnClickListener(this);
        ac_textview_buy.setOnClickListener(this);
        ac_textview_sell.setOnClickListener(this);
        img_back_trade.setOnClickListener(this);
        ac_Textview_trade_index_select.setOnClickListener(this);
        trade_sell.setOnClickListener(this);
        iv_titleComplete_trade.setOnClickListener(this);
        trade_buy.setOnClickListener(this);
        trade_edite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows both publish shortcuts; unchecked removes them from the layout
                // with GONE.
                if (isChecked) {
                    trade_sell.setVisibility(View.VISIBLE);
                    trade_buy.setVisibility(View.VISIBLE);
                } else {
                    trade_sell.setVisibility(View.GONE);
                    trade_buy.setVisibility(View.GONE);
                }
            }
        });
        setPopupWindow();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onClick(View v) {
        // A new transaction is begun on every click, even for ids that never use it; only the two
        // tab cases commit it.
        fragmentmanager = this.getSupportFragmentManager();
        // 获取发那开始事务
        ft = fragmentmanager.beginTransaction();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ac_textview_sell: //售卖
                ac_textview_sell.setBackgroundResource(R.drawable.textviewborder_white);
                ac_textview_buy.setBackgroundResource(R.drawable.textviewborder_blue);
                ac_textview_buy.setTextColor(getResources().getColor(R.color.white));
                ac_textview_sell.setTextColor(getResources().getColor(R.color.draw_but));

                // operationType is set before callFragmentRefresh so the refresh reaches the
                // fragment just placed in the container.
                operationType = 1;

                // FragmentFactory is asked for the fragment by tag on every tab click, and the
                // returned instance replaces whatever is in the container.
                sellfragment = (TradeSellFragment) FragmentFactory.getFragmentByTag("sell");
                // 向容器中添加或替换一个碎片
                ft.replace(R.id.ac_trade_index_framelayout, sellfragment);
                // 提交事务，添加
                ft.commit();

                // The tab switch shows the full city name from mLocationBean, without passing it
                // through removeCharacter.
                ac_trade_location.setText(mLocationBean.getCity());

                String cityCode = queryCityCode(mLocationBean.getCity());
                fromCityCode = cityCode;

                callFragmentRefresh(operationType, true, cityCode);

                break;
            case R.id.ac_textview_buy: //求购
                ac_textview_sell.setBackgroundResource(R.drawable.textviewborder_white2);
                ac_textview_buy.setBackgroundResource(R.drawable.textviewborder_blue2);
                ac_textview_sell.setTextColor(getResources().getColor(R.color.white));
                ac_textview_buy.setTextColor(getResources().getColor(R.color.draw_but));

                operationType = 2;

                buyfragment = (TradeBuyFragment) FragmentFactory.getFragmentByTag("buy");
                // 向容器中添加或替换一个碎片
                ft.replace(R.id.ac_trade_index_framelayout, buyfragment);

                // 提交事务，添加
                ft.commit();

                ac_trade_location.setText(mLocationBean.getCity());

                String cityCode2 = queryCityCode(mLocationBean.getCity());
                fromCityCode = cityCode2;

                callFragmentRefresh(operationType, true, cityCode2);
                break;
            case R.id.img_back_trade:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;

            case R.id.ac_Textview_trade_index_select:
                // The filter screen receives the current tab type and the last area code, which is
                // null if no city has been resolved yet.
                bundle.putInt("operationType", operationType);
                bundle.putString("froming", "TradeIndexActivity");
                bundle.putString("fromcitycode", fromCityCode);
                Tools.T_Intent.startActivity(mContext, TradeSelectIndexActivity.class, bundle);
                break;

            case R.id.ac_layout_trade_location:
                bundle.putString("locations", cityName);
                bundle.putString("froming", "TradeIndexActivity");
                // Request code 6 is the one onActivityResult handles; the picker must also answer
                // with result code 6 for the city to be applied.
                Tools.T_Intent.startActivityForResult(this, SelectProvinceCityActivity.class, bundle, 6);
                break;

            case R.id.iv_titleComplete_trade:

                mTradeMenuPopupWindow.showAsDropDown(iv_titleComplete_trade);

                break;

            case R.id.trade_sell:// 发布售卖商品
                // Uses its own bundle with fromGoodsInfo set to "2", so the shared bundle goes
                // unused in this case.
                Bundle bundlesell = new Bundle();
                bundlesell.putString("fromGoodsInfo", "2");
                Tools.T_Intent.startActivity(mContext, SellGoodsDetailsWrite.class, bundlesell);

                break;
            case R.id.trade_buy://发布求购
                bundle.putString("fromact", "TradeCenter");
                Tools.T_Intent.startActivity(mContext, ReleaseToBuyAct.class, bundle);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 移动数据统计分析 activity pause
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 6 with result 6 is handled; any other result, such as a cancel, leaves the
        // label and the fragments unchanged.
        switch (requestCode) {
            case 6:// 接收城市名称返回选中城市
                if (resultCode == 6) {
                    String mCityName = data.getStringExtra("mCityName");
                    ac_trade_location.setText(removeCharacter(mCityName));

                    // isShow becomes the isFrist flag, so the refresh counts as a first load only
                    // when the picked name equals the located province or city.
                    boolean isShow = isShowTage(mCityName);
                    String cityCode = queryCityCode(mCityName);
                    fromCityCode = cityCode;

                    callFragmentRefresh(operationType, isShow, cityCode);
                }

                break;
        }

    }

    /**
     * 选中的城市同定位城市相同显示“定位“箭头
     *
     * @param cityName 选中的城市
     */
    private boolean isShowTage(String cityName) {

        // Example: with provinceStr 北京市, picking 北京市 returns true at the province check, while
        // picking 上海市 fails both the province and the city comparison and returns false. When no
        // province is known, only the city comparison applies.
        if (TextUtils.isEmpty(cityName)) {
            return false;
        }

        if (!TextUtils.isEmpty(provinceStr)) {
            if (provinceStr.equals(cityName)) {
                return true;
            } else {
                if (!TextUtils.isEmpty(this.cityName) && this.cityName.equals(cityName)) {
                    return true;
                }
            }
        } else {
            if (!TextUtils.isEmpty(this.cityName) && this.cityName.equals(cityName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 本地查询city code
     */
    private String queryCityCode(String name) {
        // Stays null, and is returned as null, when the cursor is null or has no row.
        String cityCode = null;
        // 转义单引号，避免拼接出错误的SQL
        String safeName = name == null ? null : name.replace("'", "''");
        // LIKE with a trailing % is a prefix match and limit 1 keeps one row, so the name 广州 also
        // matches an area named 广州市.
        String sql = "SELECT areaCode FROM " + Table.get(AreaInfo.class)
                .getTableName() + " WHERE areaName like'" + safeName + "%' limit 1";

        Cursor cursor = mOutDbUtils.execQuery(sql);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                // The column is found by name, so the result does not depend on column order.
                int cityCodeIndex = cursor.getColumnIndex("areaCode");
                cityCode = cursor.getString(cityCodeIndex);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return cityCode;
    }

    /**
     * Drops one trailing 省 or 市 (省 is checked first) and then cuts the rest to three characters
     * plus "...". Example: 黑龙江省 becomes 黑龙江 and stays that way, while 呼和浩特市 becomes 呼和浩特 and then
     * 呼和浩... . str must not be null, because endsWith is called on it.
     */
    public String removeCharacter(String str) {
        String sstr = str;
        if (str.endsWith("省")) {
            // endsWith was true, so lastIndexOf points at the final character and exactly that one
            // character is removed.
            sstr = sstr.substring(0, sstr.lastIndexOf("省"));
        } else if (str.endsWith("市")) {
            sstr = sstr.substring(0, sstr.lastIndexOf("市"));
        }

        // length counts UTF-16 units, and common Chinese characters take one unit each, so the
        // limit is three visible characters.
        if (sstr.length() > 3) {
            sstr = sstr.substring(0, 3);
            sstr = sstr.concat("...");
        }

        return sstr;
    }
}
