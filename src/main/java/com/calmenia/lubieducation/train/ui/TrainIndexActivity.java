/*
 * Entry screen for training information: it keeps a current city in mLocationBean, resolves that
 * city's area code from a local table, and shows a shortened city name. The city comes from two
 * sources: location results delivered as messages to mHandler, or the province/city picker
 * answering through onActivityResult. The search button forwards that city, its code and the
 * trimmed keyword to TrainSearchActivity. The "more" icon opens a popup linking to the appointment
 * and collection screens.
 */
package com.calmenia.lubieducation.train.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.LocationBean;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.trade.ui.SelectProvinceCityActivity;
import com.calmenia.lubieducation.train.bean.AreaInfo;
import com.calmenia.lubieducation.utils.Tools;

/**
 * 培训讯息主页面
 */

public class TrainIndexActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_titleName; // 标题
    /**
     * Current "more" popup; null until first opened and reset to null when dismissed by the back
     * key or a touch on its content.
     */
    private PopupWindow pop;
    private ImageView back_imageview, index_moree; // 返回键、更多
    // 选择地点
    private RelativeLayout ac_layout_trade_location;
    private Button btn_train_search; // 搜索
    private EditText ac_edittext_search_title;
    private TextView ac_trade_location;
    /**
     * Opened in initView, so queryCityCode works only after initView has run.
     */
    private DbUtils mOutDbUtils;// 数据库
    /**
     * City from the last location result or picker answer; on location failure it holds the
     * train_index_dw text, which the picker receives as "locations".
     */
    private String dw_cityName;// 定位地址名称
    private String cityCode; // 地址code
    private String selectCityName; //地址
    private String cityNameCut;// 地址（切割后）
    /**
     * Screen width in pixels, read once in onCreate and used to size the popup.
     */
    private int Width;// 手机屏幕分辨率宽
    /**
     * City and area code handed to the search screen; both are set to null when no location is
     * known.
     */
    public LocationBean mLocationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays before setContentView and initView, matching the base class's permission flow.
        authorityPermissions(1);
        setContentView(R.layout.train_home);
        initView();
        initgetphon();
    }
    @Override
    protected void location(int rt) {
        // Only rt 1 starts location; mHandler receives the outcome as what -1 or 1.
        if (rt == 1) {
            Tools.T_Location.startLocation(TrainIndexActivity.this, mHandler);
        }
    }
    // 获取手机分辨率
    private void initgetphon() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        this.Width = width;
    }
    private void initView() {
        // ORM
        mOutDbUtils = DB.getDbUtils(1);
        mLocationBean = new LocationBean();
        // 标题
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        back_imageview = (ImageView) findViewById(R.id.img_back);// 返回
        index_moree = (ImageView) findViewById(R.id.index_moree);// 更多
        ac_layout_trade_location = (RelativeLayout) findViewById(R.id.ac_layout_trade_location); // 地址
        ac_trade_location = (TextView) findViewById(R.id.ac_trade_location); // 地址名称
        ac_edittext_search_title = (EditText) findViewById(R.id.ac_edittext_search_title); // 搜索关键字
        ac_layout_trade_location.setOnClickListener(this);
        tv_titleName.setText(getResources().getString(
                R.string.train_index_title));
        btn_train_search = (Button) findViewById(R.id.btn_train_search);
        btn_train_search.setOnClickListener(this);
        back_imageview.setOnClickListener(this);
        index_moree.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_layout_trade_location:
                Bundle mMillstoneResoureBundle = new Bundle();
                // Passes the located name and the "froming" tag with request code 6;
                // onActivityResult handles only that code.
                mMillstoneResoureBundle.putString("locations", dw_cityName);
                mMillstoneResoureBundle.putString("froming",
                        "TrainIndexActivity");
                Tools.T_Intent.startActivityForResult(TrainIndexActivity.this,
                        SelectProvinceCityActivity.class,
                        mMillstoneResoureBundle,
                        6);
                break;
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.btn_train_search:
                Bundle seaBundle = new Bundle();
                String strs = ac_edittext_search_title.getText().toString()
                        .trim();
                // Values come from mLocationBean, so they may be null if no city was located or
                // chosen yet.
                seaBundle.putString("cityName", mLocationBean.getCity());
                seaBundle.putString("cityCode", mLocationBean.getCityCode());
                seaBundle.putString("keyword", strs);
                Tools.T_Intent.startActivity(TrainIndexActivity.this,
                        TrainSearchActivity.class, seaBundle);
                break;
            case R.id.index_moree:
                // 更多
                View view = LayoutInflater.from(this).inflate(
                        R.layout.train_row_pop_item, null);
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                RelativeLayout rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
                RelativeLayout rl2 = (RelativeLayout) view.findViewById(R.id.rl2);
                // Width is 0.37037 of the screen: on a 1080 px screen, 1080 × 0.37037 = 399.9996,
                // which the int cast truncates to 399.
                pop = new PopupWindow(view, (int) (this.Width * 0.37037), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                pop.showAsDropDown(index_moree);
                // The popup view takes focus so it receives the back key; consuming it stops the
                // key from reaching the activity while the popup is open.
                view.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (pop != null && pop.isShowing()) {
                                pop.dismiss();
                                pop = null;
                            }
                            return true;
                        }
                        return false;
                    }
                });
                // Returning false lets the touch reach rl1 or rl2 after the popup is already
                // dismissed.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (pop != null && pop.isShowing()) {
                            pop.dismiss();
                            pop = null;
                        }
                        return false;
                    }
                });
                rl1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 我的预约
                        ThinkCooApp.getInstance().strHarvest = "1";
                        Tools.T_Intent.startActivity(TrainIndexActivity.this,
                                MyAppointmentActity.class, null);
                        pop.dismiss();
                    }
                });
                rl2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 我的收藏
                        Bundle mMillstoneResoureBundle = new Bundle();
                        Tools.T_Intent.startActivity(TrainIndexActivity.this,
                                MyCollectActivity.class, mMillstoneResoureBundle);
                        pop.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {

        // Here pop is only dismissed, not nulled; isShowing then returns false, so the next back
        // press finishes normally.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        } else {
            super.onBackPressed();
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        super.onActivityResult(requestCode, resultCode, data);
        // Make sure the request was successful
        if (requestCode == 6
                && resultCode == 6) { // 跳转返回
            // Result 6 carries a picked city; its name is looked up for a code, stored in
            // mLocationBean and shown in shortened form.
            LocationBean mLocationBean = (LocationBean) data
                    .getSerializableExtra("location"); // 获取修改后的信息
            selectCityName = mLocationBean.getCity();
            cityCode = queryCityCode(selectCityName);
            this.mLocationBean.setCityCode(cityCode);
            this.mLocationBean.setCity(selectCityName);
            cityNameCut = removeCharacter(selectCityName);
            ac_trade_location.setText(cityNameCut);
        }
        // Result 2 carries the located city; it is used only when it differs from the
        // train_index_dw text.
        if (requestCode == 6
                && resultCode == 2) { // 跳转返回
            LocationBean mLocationBean = (LocationBean) data
                    .getSerializableExtra("location"); // 获取修改后的信息
            this.dw_cityName = mLocationBean.getCity();
            if (!getString(R.string.train_index_dw).equals(dw_cityName)) {
                cityCode = queryCityCode(dw_cityName);
                this.mLocationBean.setCityCode(cityCode);
                this.mLocationBean.setCity(dw_cityName);
                cityNameCut = removeCharacter(dw_cityName);
                ac_trade_location.setText(cityNameCut);
            } else { // 没有定位
                // No location: the placeholder is shown and city and code are cleared, so a search
                // sends nulls.
                ac_trade_location.setText(R.string.train_index_dw);
                this.mLocationBean.setCityCode(null);
                this.mLocationBean.setCity(null);
            }
        }
    }
    /**
     * 截取字符串方法
     *
     * @param str 需要被截取的字符串
     * @return String
     */
    public String removeCharacter(String str) {
        // Drops one trailing character marked as the province or city suffix, then caps the rest
        // at three characters plus "...".
        String temp = "";
        if (str.endsWith("\u7701"))// 省份
        {
            temp = str
                    .substring(0, str.lastIndexOf("\u7701"));// 去掉省
        } else if (str.endsWith("\u5e02")) {// 城市
            temp = str.substring(0, str.lastIndexOf("\u5e02"));
        } else {
            temp = str;
        }
        // Example: a five-character name ending in the city suffix leaves four, so the first three
        // plus "..." are returned; a three-character name ending in the province suffix leaves
        // two, returned as they are.
        if (temp.length() > 3) {
            return temp.substring(0, 3).concat("...");
        } else {
            return temp;
        }
    }
    /**
     * @return cityCode 根据地址获取城市编号
     */
    private String queryCityCode(String cityName) {
        // Stays null when no AreaInfo row has this exact areaName.
        String cityCode = null;
        // 转义单引号，防止SQL注入
        String safeName = cityName == null ? null : cityName.replace("'", "''");
        // Table name comes from the AreaInfo mapping; limit 1 keeps only the first match when
        // names repeat.
        String sql = "SELECT areaCode FROM " + Table.get(AreaInfo.class).getTableName()
                + " WHERE areaName='" + safeName + "' limit 1";
        Cursor cursor = mOutDbUtils.execQuery(sql);
        int columnIndex;
        // moveToNext on a fresh cursor moves to the first row, so this reads at most one code.
        if (cursor != null && cursor.moveToNext()) {
            columnIndex = cursor.getColumnIndex("areaCode");
            cityCode = cursor.getString(columnIndex);
        }
        // Closed on both paths, found or not, so the cursor is released after each lookup.
        if (cursor != null) {
            cursor.close();
        }
        return cityCode;
    }
    /**
     * Runs on the main thread's looper, so its cases may update ac_trade_location directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Failure sets dw_cityName to the train_index_dw text, the same value the picker
                // branch checks against; mLocationBean is left unchanged.
                case -1: // 定位失败
                    Toast.makeText(TrainIndexActivity.this, getString(R.string.location_failure_check_network),
                            Toast.LENGTH_SHORT).show();
                    ac_trade_location.setText(R.string.location_failure);
                    dw_cityName = getString(R.string.train_index_dw);
                    break;
                case 1://定位成功
                    // Both checks guard against a message arriving before the views exist or
                    // without a result object.
                    if (ac_trade_location != null && msg.obj != null) {
                        LocationBean temp = (LocationBean) msg.obj;
                        if (temp != null) {
                            // The city field of the location result is what gets stored, shown and
                            // used for the code lookup.
                            dw_cityName = temp.getCity();
                            mLocationBean.setCity(dw_cityName);
                            // Code lookup and display use the same city; an unknown city gives a
                            // null code while its name still shows.
                            cityCode = queryCityCode(dw_cityName);
                            cityNameCut = removeCharacter(dw_cityName);
                            ac_trade_location.setText(cityNameCut);
                            mLocationBean.setCityCode(cityCode);
                        } else {
                            // Reached only if msg.obj was not null yet temp is, which the outer
                            // check already rules out.
                            Toast.makeText(TrainIndexActivity.this, getString(R.string.location_failure_check_network),
                                    Toast.LENGTH_SHORT).show();
                            ac_trade_location.setText(R.string.location_failure);
                            mLocationBean.setCity(null);
                            mLocationBean.setCityCode(null);
                        }
                    }
                    break;
            }
        }
    };
}
