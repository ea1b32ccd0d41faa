/*
 * Lets a user pick a province, city and district, type a detailed address, and returns both to the
 * calling activity as a result. Starting values come from intent extras, and an area code is
 * turned into a space-separated "province city district" string, either from fixed labels or by
 * joining the local area table to itself. That string presets the rows of a shared three-column
 * wheel picker. The picker's choice comes back through dataBack and replaces the string, the code
 * and the city name.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.util.ArrayList;

/**
 * 省市区选择
 */
public class SelectCityActivity extends BaseActivity implements
        View.OnClickListener, WidgetTools.SelectDataBack {
    private ImageView img_back; // 返回
    private TextView tv_back_hiti; // 返回提示
    private TextView tv_titleName; // 标题名
    private TextView tv_titleComplete; // 完成

    private EditText et_select_city_details_addr; // 详细地址

    private RelativeLayout rl_select_city;// 省市区选择布局
    private TextView tv_select_city;

    private WheelConfig mWheelConfig = null;
    /**
     * Space-separated province, city and district names, split in onClick to preset the wheel rows
     * and rebuilt from each picker choice.
     */
    private String areaNameSelect = "";
    private String titelName = null; // 标题名
    /**
     * Null until the picker returns a choice, then the id of the third (district) column.
     */
    private String callBackCityCode = null; // 回调城市code
    private DbUtils dbOutUtils = null; // 数据库

    /**
     * City name sent back with the 地址 and 居住地 results; only dataBack fills it.
     */
    private String mCity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_city);
        initView();
        initData();
    }

    /** 数据的初始化 **/
    private void initData() {
        // The key is spelled "titelName", so callers must use that spelling. The value also picks
        // the result code on completion.
        titelName = getIntent().getStringExtra("titelName");
        initBindView(getIntent().getStringExtra("city"), getIntent()
                .getStringExtra("areaCode"), getIntent()
                .getStringExtra("detailAddr"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here means picker choices reach this activity each time it returns to the
        // front. The shared wheel config is also fetched here, so onClick depends on onResume
        // having run.
        WidgetTools.setDataBack(this);
        mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        rl_select_city = (RelativeLayout) findViewById(R.id.rl_select_city);
        et_select_city_details_addr = (EditText) findViewById(R.id.et_select_city_details_addr);
        tv_select_city = (TextView) findViewById(R.id.tv_select_city);
        tv_back_hiti = (TextView) findViewById(R.id.tv_back_hiti);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);

        tv_titleComplete.setVisibility(View.VISIBLE);

        tv_back_hiti.setOnClickListener(this); // 返回
        rl_select_city.setOnClickListener(this); // 城市选择
        tv_titleComplete.setOnClickListener(this); // 完成
        tv_back_hiti.setVisibility(View.VISIBLE);
        img_back.setVisibility(View.GONE);

    }

    private void initBindView(String city, String cityCode, String detailsAddr) {
        // 绑定标题名
        tv_titleName.setText(titelName);
        // Two-character codes are mapped only for 81, 82 and 71, giving for example city + " 香港
        // 香港". Any other two-character code leaves areaNameSelect empty, so no wheel row is
        // preset. Longer codes go to the database and need at least four characters for the
        // substring calls there.
        if (!TextUtils.isEmpty(cityCode)) {
            if (cityCode.length() == 2) {
                if ("81".equals(cityCode)) {
                    areaNameSelect = city + " 香港 香港";
                } else if ("82".equals(cityCode)) {
                    areaNameSelect = city + " 澳门 澳门";
                } else if ("71".equals(cityCode)) {
                    areaNameSelect = city + " 台湾 台湾";
                }
            } else {
                doAreaInfo(cityCode);// 处理获取省份信息
            }
        } else {
            // Without a code the city text is kept as it is, and it presets the wheel only if it
            // contains a space.
            areaNameSelect = city;
        }
        // 绑定数据
        tv_select_city.setText(city);
        et_select_city_details_addr.setText(detailsAddr);
    }

    /** 处理获取地址数据 **/
    private void doAreaInfo(String cityCode) {
        dbOutUtils = DB.getDbUtils(1);
        // 转义单引号，避免拼接 SQL 时被注入
        String provinceCode = cityCode.substring(0, 2).replace("'", "''");
        // Codes work by prefix. For a code "123456" the province row has areacode "12", the city
        // row "1234" and the district row the full "123456", each found by exact match.
        String cityPrefix = cityCode.substring(0, 4).replace("'", "''");
        String townCode = cityCode.replace("'", "''");
        String whereSql = "SELECT a.areaName AS areaName1,b.areaName AS areaName2,c.areaName AS areaName3"
                + " FROM com_thinkcoo_mobile_train_bean_AreaInfo a"
                + " LEFT JOIN com_thinkcoo_mobile_train_bean_AreaInfo b ON b.areacode='" + cityPrefix + "'"
                + " LEFT JOIN com_thinkcoo_mobile_train_bean_AreaInfo c ON c.areacode='" + townCode + "' WHERE "
                + " a.areacode='" + provinceCode + "'";
        Cursor cusror = dbOutUtils.execQuery(whereSql);
        if (cusror != null) {
            // Columns 0, 1 and 2 hold the province, city and district names in the order the
            // SELECT lists them.
            while (cusror.moveToNext()) {
                String areaProvince = cusror.getString(0);
                // For the four municipalities the province name is also used as the city name, in
                // place of the city column.
                String areaCity = "北京市";
                if (!"北京市".equals(areaProvince)) {
                    if ("上海市".equals(areaProvince)) {
                        areaCity = "上海市";
                    } else if ("天津市".equals(areaProvince)) {
                        areaCity = "天津市";
                    } else if ("重庆市".equals(areaProvince)) {
                        areaCity = "重庆市";
                    } else {
                        areaCity = cusror.getString(1);
                    }
                }
                String areaTown = cusror.getString(2);
                // For example, province P, city C and district D give "P C D", which onClick
                // splits into three preset rows.
                areaNameSelect = areaProvince + " " + areaCity + " " + areaTown;
                cusror.close();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.tv_back_hiti: // 返回
            AppActivityManager.getAppActivityManager().finishActivity();
            break;
        case R.id.rl_select_city:
            // Three linked columns are loaded from the area JSON asset. The choice is written into
            // tv_select_city and delivered through dataBack.
            mWheelConfig.setRowNum(3); // 设置列数
            mWheelConfig.setJsonPath("json/area.json");
            mWheelConfig.setView(tv_select_city);
            mWheelConfig.setTitle("选择省市区");
            mWheelConfig.setLink(true);
            mWheelConfig.setShow(true);
            mWheelConfig.setNeedBlank(true);
            String area = areaNameSelect;
            // A string without a space sets no presets. Entries in the shared preset array are
            // overwritten but never cleared, so older values stay when nothing is put.
            if (!TextUtils.isEmpty(area)) {
                if (area.contains(" ")) {
                    String[] ss = area.split(" ");
                    SparseArray<String> defaultDatas = mWheelConfig
                            .getDefaultDatas();
                    // With three or more parts, only the first three are used, as province, city
                    // and district.
                    if (ss.length > 2) {
                        String province = ss[0];
                        String city = ss[1];
                        String area2 = ss[2];
                        defaultDatas.put(0, province);
                        defaultDatas.put(1, city);
                        defaultDatas.put(2, area2);
                    } else if (ss.length == 2) {
                        // With two parts, the first part is the city. The province is that same
                        // part when it is one of the four municipalities, otherwise 北京市. For
                        // example, "上海市 X" gives 上海市, 上海市, X, and "Y X" gives 北京市, Y, X.
                        String province = "北京市";
                        switch (ss[0]) {
                        case "北京市":
                            province = "北京市";
                            break;
                        case "上海市":
                            province = "上海市";
                            break;
                        case "天津市":
                            province = "天津市";
                            break;
                        case "重庆市":
                            province = "重庆市";
                            break;
                        }
                        String city = ss[0];
                        String area2 = ss[1];
                        defaultDatas.put(0, province);
                        defaultDatas.put(1, city);
                        defaultDatas.put(2, area2);
                    }
                }
            }

            WidgetTools.WT_PopupWindow.showPwSelect(this);
            break;
        case R.id.tv_titleComplete: // 完成
            // Only the region text is required; the detailed address may be empty.
            if (!TextUtils.isEmpty(tv_select_city.getText().toString())) {
                intent.putExtra("city", tv_select_city.getText().toString());
                intent.putExtra("detailsAddr", et_select_city_details_addr
                        .getText().toString());
                intent.putExtra("cityCode", callBackCityCode);
                if ("出生地".equals(titelName)) {
                    // Both checks run. 出生地 returns result code 3; 地址 and 居住地 return 1 plus
                    // mCity. Any other title finishes without setting a result.
                    setResult(3, intent);
                }if ("地址".equals(titelName) || "居住地".equals(titelName)) {
                    intent.putExtra("mCity", mCity);
                    setResult(1, intent);
                }
                AppActivityManager.getAppActivityManager().finishActivity();
            } else {
                Toast.makeText(this,
                        getString(R.string.personal_empirical_nrl),
                        Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    @Override
    public void dataBack(TextView view, ArrayList<SelectItem> select) {
        // Callbacks for any other view are ignored.
        if (tv_select_city.equals(view)) {
            callBackCityCode = select.get(2).getId();
            areaNameSelect = select.get(0).getName() + " "
                    + select.get(1).getName() + " " + select.get(2).getName();
            // The city defaults to the second column, and the branches below may replace it with
            // the first.
            mCity=select.get(1).getName();
            // contains checks the whole joined string, so a match in any of the three names picks
            // the branch. Municipalities show province plus district with no space, for example
            // "上海市" + D.
            if (areaNameSelect.contains("北京市") || areaNameSelect.contains("天津市")
                    || areaNameSelect.contains("重庆市")
                    || areaNameSelect.contains("上海市")) {
                view.setText(select.get(0).getName() + select.get(2).getName());
                mCity=select.get(0).getName();
            } else if (areaNameSelect.contains("香港")
                    || areaNameSelect.contains("澳门")
                    || areaNameSelect.contains("台湾")) {
                // For these regions only the first column's name is shown.
                view.setText(select.get(0).getName());
                mCity=select.get(0).getName();
            } else {
                // All other regions show the three names run together, for example "PCD".
                view.setText(areaNameSelect.replace(" ", ""));
                areaNameSelect.length();
            }
        } 
        
    }
}
