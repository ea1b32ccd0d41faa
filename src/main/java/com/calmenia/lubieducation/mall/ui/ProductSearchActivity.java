/*
 * Shows a searchable, city-filtered grid of mall products with pull-to-refresh paging. On creation
 * it reads the city list from the local database, or requests it from the server when none is
 * cached, then picks a default city and asks for the first product page. Product and city replies
 * both arrive in callBackSwitch, told apart by their keys 393 and 10027. Product pages replace or
 * extend productList, which the grid adapter shares. Page counters and flagPull are set before
 * each request so the callback knows whether to clear the list and which pull gesture to finish.
 */
package com.calmenia.lubieducation.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.classroom.bean.CityListBean;
import com.calmenia.lubieducation.classroom.bean.CityOperate;
import com.calmenia.lubieducation.classroom.ui.CityListActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.mall.adapter.ProductAdapter;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.mall.entity.ProductBean;
import com.calmenia.lubieducation.mall.entity.ProductResponse;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProductSearchActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private RelativeLayout rlCityCenter;
    private TextView textCityCenter;
    private EditText editSearch;
    private TextView textCancel;
    private Spinner citySpinner;
    /**
     * Names in the same order as cityList, rebuilt by bindCityCenter; the popup menu adapter reads
     * this same list, and onItemClick indexes it by menu position.
     */
    private ArrayList<String> cityNameList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private PopupWindow mMenu;
    private DbUtils mDbUtils;
    /**
     * Empty until a city is chosen; sent as the cityId parameter of every product request, so a
     * request made before any city is picked sends an empty value.
     */
    private String cityId = "";
    /**
     * City shown in the header and passed to the city list screen; the header click does nothing
     * while this is null.
     */
    private CityOperate mCityOperate;
    private List<CityOperate> cityList;
    /**
     * Total pages reported by the last successful product response; load-more asks for a next page
     * only while this is at least pageNow + 1.
     */
    private int pageCount = 1;

    /**
     * Page number from the last successful response, not from the last request.
     */
    private int pageNow = 1;
    /**
     * Page asked for by the latest httpList call; the failure branch reads it because a failed
     * response does not update pageNow.
     */
    private int pageRequested = 1;
    /**
     * "1" marks a pull-down refresh and "2" a load-more, so the callback finishes the matching
     * gesture.
     */
    private String flagPull = "1";
    private GridView ac_gridview_trade_sell;
    private List<ProductBean> productList = new ArrayList<>();
    private ProductAdapter productAdapter;
    private EmptyViewController emptyViewController;

    private PullToRefreshLayout ptrl;

    /**
     * Layout passed to the latest refresh or load-more gesture, kept so the asynchronous callback
     * can finish it; stays null until the first gesture.
     */
    private PullToRefreshLayout pullToRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_product_search);
        initView();
        initData();
    }

    private void initView() {
        rlCityCenter = (RelativeLayout) findViewById(R.id.rlCityCenter);
        textCityCenter = (TextView) findViewById(R.id.textCityCenter);
        editSearch = (EditText) findViewById(R.id.editSearch);
        textCancel = (TextView) findViewById(R.id.textCancel);
        textCancel.setOnClickListener(this);
        rlCityCenter.setOnClickListener(this);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view_class);
        ac_gridview_trade_sell = (GridView) findViewById(R.id.ac_gridview_trade_buy);
        // Position indexes productList directly, which matches the grid because the adapter was
        // built on that same list.
        ac_gridview_trade_sell.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("productId", productList.get(position).getGoodsId());
                Tools.T_Intent.startActivity(ProductSearchActivity.this, ShoppingDetailActivity.class, bundle);
            }
        });
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Mode and page are set before the request so the callback clears the list and
                // calls refreshFinish.
                flagPull = "1";
                pageNow = 1;
                getRefresh(pullToRefreshLayout);
                httpList(pageNow, editSearch.getText().toString().trim());
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flagPull = "2";

                getLoad(pullToRefreshLayout);
                // With pageCount 3 and pageNow 2, page 3 is requested; once pageNow reaches 3 the
                // check 3 >= 4 fails and the gesture ends with no request. pageNow itself moves
                // only when the response arrives.
                if (pageCount >= pageNow + 1) {
                    httpList(pageNow + 1, editSearch.getText().toString().trim());
                } else {
                    // 加载完毕
                    pullToRefreshLayout.loadmoreFinish(10);
                }
            }
        });

        productAdapter = new ProductAdapter(this, productList);
        ac_gridview_trade_sell.setAdapter(productAdapter);
        ac_gridview_trade_sell.setSelector(new ColorDrawable(getResources().getColor(android.R.color.transparent)));// 去除GridView的点击选中效果
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Pressing search asks for page 1 with the trimmed text; flagPull and
                // pullToRefreshLayout keep whatever the last gesture left, so the callback may
                // finish that earlier layout again.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    hideInputKeyBoard();
                    String commodityName = editSearch.getText().toString().trim();
                    httpList(1, commodityName);
                    return true;
                }
                return false;
            }
        });
        // Shown or hidden over ptrl after each product response, depending on whether productList
        // has items.
        emptyViewController = EmptyController(this, ptrl);
    }

    private void initData() {
        String cityObj = "";
        // Only the first CityListBean row is read; its city list is a JSON array of CityOperate
        // stored as one string.
        mDbUtils = DB.getDbUtils(0);
        if (mDbUtils.tableIsExist(CityListBean.class)) {
            CityListBean cityListBean = mDbUtils.findFirst(Selector.from(CityListBean.class));

            if (cityListBean != null) {
                cityObj = cityListBean.getCityList();
            }
        }
        // A missing table, a missing row or an empty string all lead to the network request, whose
        // callback later calls bindCityCenter.
        if (TextUtils.isEmpty(cityObj)) {
            queryCityService();
        } else {
            Gson mGson = new Gson();
            cityList = mGson.fromJson(cityObj, new TypeToken<List<CityOperate>>() {
            }.getType());
            bindCityCenter();
        }

    }

    /**
     * Rebuilds the name list and picks the default city: each name containing 西安 sets the header,
     * cityId and mCityOperate, so if several match the last one wins, and if none match cityId
     * keeps its previous value. It ends by asking for the first product page with no search text.
     */
    private void bindCityCenter() {
        cityNameList.clear();
        for (int i = 0; i < cityList.size(); i++) {
            CityOperate operate = cityList.get(i);
            cityNameList.add(operate.getName());
            if (operate.getName().contains("西安")) {
                // Keeps the text before the first 城市, e.g. a name of the form A城市B shows A; a name
                // that is exactly 城市 splits to an empty array, which the length check skips.
                String[] splitName = operate.getName().split("城市");
                if (splitName.length > 0) {
                    textCityCenter.setText(splitName[0]);
                }
                cityId = operate.getId();
                mCityOperate = operate;
            }

        }
        httpList(1, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlCityCenter:
                if (mCityOperate != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("cityId", mCityOperate.getId());
                    bundle.putString("cityName", mCityOperate.getName());
                    // Request code 6 pairs with the check in onActivityResult, which also requires
                    // result code 8.
                    Tools.T_Intent.startActivityForResult(this,
                            CityListActivity.class, bundle, 6);
                }

                break;
            case R.id.textCancel:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;

        }
    }

    /**
     * The parameter shadows the pageNow field, which stays untouched here and is updated only from
     * the response. Ten items are asked for per page, the category is left empty, and key 393
     * routes the reply to the product branch of callBackSwitch.
     */
    private void httpList(int pageNow, String commodityName) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("commodityName", commodityName);
        map.put("pageIndex", pageNow + "");
        // Recorded before sending so the failure branch can tell a first-page load from a
        // load-more.
        pageRequested = pageNow;
        map.put("pageSize", "10");
        map.put("commodityType", "");
        map.put("cityId", cityId);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/shopp/mallList.json";
        TypeToken<BaseResponse<ProductResponse>> typeToken = new TypeToken<BaseResponse<ProductResponse>>() {
        };
        RequestNetBean request = new RequestNetBean(this, url, map,
                393, true,
                2, typeToken,
                ProductSearchActivity.class);
        ThinkCooApp.getInstance().get(request);
    }

    /**
     * Sends no parameters; key 10027 routes the result to the city branch of callBackSwitch.
     */
    private void queryCityService() {

        Map<String, String> map = new LinkedHashMap<String, String>();

        String url = Constant.URL.LOGINPREFIX
                + "yingzi-mobile2/cityService/queryCityService.json";

        TypeToken<BaseResponse<List<CityOperate>>> typeToken = new TypeToken<BaseResponse<List<CityOperate>>>() {
        };

        RequestNetBean request = new RequestNetBean<>(this, url, map,
                10027,
                false, 1, typeToken, ProductSearchActivity.class);

        ThinkCooApp.getInstance().get(request);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void callBackSwitch(BaseResponse<?> result) {
        int what = result.getKey();
        int status = result.getStatus();
        ThinkcooLog.e(TAG, "=callBackSwitch  =status=========" + status + "   key===" + what);
        switch (what) {
            case 393:
                if (1 == status) {
                    // A success without page or data leaves the list, the empty view and the pull
                    // gesture as they were.
                    if (result.getPage() == null || result.getData() == null) {
                        return;
                    }
                    pageCount = result.getPage().getPageCount();
                    pageNow = result.getPage().getPageNo();

                    // Page 1 replaces the list, as after a refresh, a new search or a city change;
                    // later pages append, e.g. 10 shown items plus a page-2 reply of 10 gives 20.
                    if (pageNow == 1) {
                        productList.clear();
                    }
                    ProductResponse productResponse = (ProductResponse) result.getData();
                    List<ProductBean> productBeans = productResponse.getList();
                    if (productBeans != null && productBeans.size() != 0) {
                        productList.addAll(productBeans);
                    }
                    if (productList.size() == 0) {
                        emptyViewController.showEmpty();
                    } else {
                        emptyViewController.dismissEmptyView();
                    }

                    // The adapter holds productList itself, so changes to that list show once it
                    // is notified.
                    productAdapter.notifyDataSetChanged();
                    // Null until a gesture has happened, as on the first automatic load.
                    if (pullToRefreshLayout != null) {
                        if ("1".equals(flagPull)) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        } else if ("2".equals(flagPull)) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }

                } else {
                    // A failed load-more keeps the products already shown, and only a failed
                    // first-page load empties the list.
                    if (pageRequested == 1) {
                        // Clears earlier results so a failed new search or city change shows the
                        // empty view rather than products from the previous query.
                        productList.clear();
                        emptyViewController.showEmpty();
                    }
                    productAdapter.notifyDataSetChanged();
                    if (pullToRefreshLayout != null) {
                        if ("1".equals(flagPull)) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        } else if ("2".equals(flagPull)) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                    }
                    // The server message is shown on both first-page and load-more failures.
                    WidgetTools.WT_Toast.showToast(this, result.getMsg(),
                            Toast.LENGTH_SHORT);
                }
                break;
            // A failed city request is ignored, which leaves cityList null and no product page
            // requested until a pull gesture.
            case 10027:
                if (1 == status) {
                    if (result.getData() == null) {
                        return;
                    }
                    cityList = (List<CityOperate>) result.getData();
                    // Once the cities arrive, this triggers the first product request.
                    bindCityCenter();
                }
                break;
        }

    }

    /**
     * 获取PullToRefresh刷新
     *
     * @param pullToRefresh
     */
    public void getRefresh(PullToRefreshLayout pullToRefresh) {
        // Only stores the layout; callBackSwitch reads the field later to finish the gesture.
        pullToRefreshLayout = pullToRefresh;
    }

    /**
     * 获取PullToRefresh加载
     *
     * @param pullToRefresh
     */
    public void getLoad(PullToRefreshLayout pullToRefresh) {
        // Same as getRefresh; flagPull, not which of the two was called, decides how the callback
        // finishes the layout.
        pullToRefreshLayout = pullToRefresh;
    }

    /**
     * Builds the popup on the first call and shows it under v; later calls toggle it. Its adapter
     * reads cityNameList, and item clicks go to this activity's onItemClick.
     */
    public void CreatMenu(View v) {
        if (mMenu == null) {
            @SuppressWarnings("static-access")
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(this.LAYOUT_INFLATER_SERVICE);
            View main_menu = inflater
                    .inflate(R.layout.ac_search_menu, null, false);
            ListView lv = (ListView) main_menu
                    .findViewById(R.id.ac_listview_search_menu_list);
            adapter = new ArrayAdapter<>(this, R.layout.trade_item_label_tv, cityNameList);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(this);
            mMenu = new PopupWindow(main_menu);
            mMenu.setWidth(LayoutParams.WRAP_CONTENT);
            mMenu.setHeight(LayoutParams.WRAP_CONTENT);
            mMenu.showAsDropDown(v);
        } else {
            if (mMenu.isShowing()) {
                mMenu.dismiss();
            } else {
                mMenu.showAsDropDown(v);
            }
        }
    }

    /**
     * 隐藏输入法
     */
    public boolean hideInputKeyBoard() {
        boolean bool = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns true only when the input method manager reports active and the hide was
        // requested.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            bool = true;
        }
        return bool;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {
            case R.id.ac_listview_search_menu_list:
                // Menu positions match cityNameList because the adapter was built on that list.
                mMenu.dismiss();
                String text = cityNameList.get(position);
                String[] splitName = text.split("城市");
                if (splitName.length > 0) {
                    textCityCenter.setText(splitName[0]);
                }
                // The exact name picks the id; mCityOperate is not updated here, so the city list
                // screen still opens with the earlier city. The new city reloads page 1 with no
                // search text.
                for (CityOperate operate : cityList) {
                    if (operate.getName().equals(text)) {
                        cityId = operate.getId();
                    }
                }
                httpList(1, "");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8 from request 6 is handled, and a reply naming the current city
        // changes nothing.
        if (requestCode == 6 && resultCode == 8) {
            if (data == null) return;
            String selectCurrentcityId = data.getStringExtra("cityId");
            if (!cityId.equals(selectCurrentcityId)) {
                cityId = selectCurrentcityId;
                String currentcityName = data.getStringExtra("cityName");
                // The Gson round trip makes a new CityOperate carrying the old one's other fields,
                // so the instance held in cityList is not changed by the setters below.
                mCityOperate = new Gson().fromJson(new Gson().toJson(mCityOperate), CityOperate.class);
                mCityOperate.setId(cityId);
                mCityOperate.setName(currentcityName);
                String[] splitName = currentcityName.split("城市");
                if (splitName.length > 0) {
                    textCityCenter.setText(splitName[0]);
                }
                // Unlike a menu choice, this keeps the current search text.
                httpList(1, editSearch.getText().toString().trim());
            }
        }
    }
}
