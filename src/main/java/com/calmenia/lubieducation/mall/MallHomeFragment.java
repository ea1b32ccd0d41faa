/*
 * Runs the mall home screen, which shows a banner carousel, a row of product categories and a
 * paged product grid, all scoped to one operating city. At startup the city list comes from a JSON
 * copy cached in the local database, or from a server request if there is none. bindCityCenter
 * then picks the default city and requests categories. The category reply selects the first
 * category and requests page 1 of products. Every server reply comes back through callBackSwitch,
 * which branches on the integer key each http method gave its request. The listeners set cityId,
 * mCategoryType, isFirst, the page counters, flagPull and pullToRefreshLayout before sending a
 * request, and callBackSwitch reads them when the reply arrives.
 */
package com.calmenia.lubieducation.mall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.LocationBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.classroom.bean.CityListBean;
import com.calmenia.lubieducation.classroom.bean.CityOperate;
import com.calmenia.lubieducation.classroom.ui.CityListActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.CutsomGridView;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.common.widget.viewpagercycle.CycleViewPager;
import com.calmenia.lubieducation.home.bean.HomeImageBean;
import com.calmenia.lubieducation.home.ui.ViewFactory;
import com.calmenia.lubieducation.mall.adapter.ProductAdapter;
import com.calmenia.lubieducation.mall.adapter.TypeAdapter;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.mall.entity.CategoryBean;
import com.calmenia.lubieducation.mall.entity.ProductBean;
import com.calmenia.lubieducation.mall.entity.ProductResponse;
import com.calmenia.lubieducation.mall.ui.MyOrderActivity;
import com.calmenia.lubieducation.mall.ui.ProductSearchActivity;
import com.calmenia.lubieducation.mall.ui.ShoppingCartActivity;
import com.calmenia.lubieducation.mall.ui.ShoppingDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.train.bean.AreaInfo;
import com.calmenia.lubieducation.utils.PermissionManager;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serves as the click listener for the header icons and as the item listener for the city
 * drop-down list built in CreatMenu. The category grid and the product grid use their own
 * anonymous listeners instead.
 */
public class MallHomeFragment extends BaseFragment implements  View.OnClickListener, AdapterView.OnItemClickListener {

    public static final int REQUEST_CODE = 4;
    private CycleViewPager cycleViewPager;
    private PullToRefreshLayout pullToRefreshLayout;
    private View view;
    private TextView tv_titleName;
    /**
     * Static, so every instance shares it. The location handler overwrites its city, code and
     * coordinates and then stores it as the only LocationBean row.
     */
    public static LocationBean mLocationBean = new LocationBean();//地图DB实体

    private RelativeLayout ac_layout_trade_location;//地区按钮
    private TextView ac_trade_location;//定位地市
    private RelativeLayout ac_Textview_trade_index_select;//筛选界面
    private GridView ac_gridview_trade_sell;//商品展示

    /**
     * Operating cities, filled either from the cached JSON in initData or from the reply with key
     * 10027. bindCityCenter and the drop-down selection both walk it by name.
     */
    private List<CityOperate> cityList;
    private String cityNameCut;

    private TextView textCancel;
    private RelativeLayout rlCityCenter;
    private TextView textCityCenter;
    private TextView editSearch;
    private ImageView imgBack;
    private ImageView editSearchImg;
    private ImageView imgOrder;
    private ImageView imgCart;
    private String TAG = getClass().getSimpleName();
    private Spinner citySpinner;
    private ArrayAdapter<String> adapter;
    private PopupWindow mMenu;
    private EmptyViewController emptyViewController;

    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;

    /**
     * Area code that queryCityCode found for the located city. It stays null when no area name
     * starts with that city name.
     */
    private String fromCityCode;

    private DbUtils dbUtils;
    private DbUtils mOutDbUtils;

    /**
     * Both stay empty until a location fix supplies a non-empty value. A later fix with an empty
     * province or city keeps the previous value, and isShowTage compares against both.
     */
    private String provinceStr = "";
    private String cityName = "";
    private PullToRefreshLayout ptrl;

    private List<HomeImageBean> listImage;
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<CategoryBean> categorys=new ArrayList<CategoryBean>();
    private DbUtils mDbUtils;
    private String mCategoryType;
    private CutsomGridView gridView;
    private TypeAdapter typeAdapter;
    /**
     * Total pages and current page, as last reported by the server in a successful product reply.
     * onLoadMore requests pageNow + 1 only while that is still within pageCount.
     */
    private int pageCount = 1;
    private int pageNow = 1;
    /**
     * Page number of the latest product request, set in httpList. A failed reply carries no page
     * data, so callBackSwitch uses this to tell whether the first page failed.
     */
    private int pageRequested = 1;
    /**
     * callBackSwitch reads this to decide whether to close the refresh header or the load-more
     * footer.
     */
    private String flagPull = "1";////1为下拉刷新，2为上拉加载
    private List<ProductBean> productList = new ArrayList<>();
    private ProductAdapter productAdapter;
    /**
     * While true, the next non-empty category reply selects the first category. Every city change
     * sets it back to true, so the category choice resets along with the city.
     */
    private boolean isFirst = true;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment, and location results posted to it are handled on that thread.
     */
    Handler mHandler = new Handler() {//定位回调结果：1为成功，-1为失败
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    if (ac_trade_location != null && msg.obj != null) {
                        LocationBean bdLocation = (LocationBean) msg.obj;
                        if (bdLocation != null) {
                            //获取当前城市
                            if (!TextUtils.isEmpty(bdLocation.getProvince())) {
                                provinceStr = bdLocation.getProvince();
                            }

                            if (!TextUtils.isEmpty(bdLocation.getCity())) {
                                cityName = bdLocation.getCity();
                            }

                            // If this fix had no city, the previously kept cityName is shortened
                            // and shown instead, which can be the initial empty string.
                            cityNameCut = removeCharacter(cityName);
                            ac_trade_location.setText(cityNameCut);
                            mLocationBean.setCity(cityName);
                            mLocationBean.setCityCode(bdLocation.getCityCode());
                            mLocationBean.setLongitude(bdLocation.getLongitude());
                            mLocationBean.setLatitude(bdLocation.getLatitude());
                            // Deleting before saving keeps at most one LocationBean row, so the
                            // table always holds the latest fix.
                            if (dbUtils.tableIsExist(LocationBean.class)) {
                                dbUtils.deleteAll(LocationBean.class);
                            }
                            dbUtils.save(mLocationBean);

                            // Looks up the area code in the database opened with index 1, matching
                            // by name prefix.
                            String cityCode = queryCityCode(mLocationBean.getCity());
                            fromCityCode = cityCode;
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.location_failure_check_network), Toast.LENGTH_SHORT).show();
                            ac_trade_location.setText(R.string.location_failure);
                        }
                    }
                    break;
                case -1:
                    Toast.makeText(getActivity(), getString(R.string.location_failure_check_network), Toast.LENGTH_SHORT).show();
                    ac_trade_location.setText(R.string.location_failure);
                    break;
            }
        }
    };
    private ArrayList<String> cityNameList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // The handle for index 0 stores LocationBean here and is read for CityListBean in
        // initData. The handle for index 1 is used only by queryCityCode, for the AreaInfo table.
        dbUtils = DB.getDbUtils(0);//初始化数据库信息表
        mOutDbUtils = DB.getDbUtils(1);
        view = inflater.inflate(R.layout.ac_mall_home,container,false);
        view.setFitsSystemWindows(true);

        // initView has to run before initData. initData can reach bindCityCenter, which writes
        // textCityCenter and sends a category request whose reply uses typeAdapter and
        // productAdapter.
        initView(view);
        initData();
        // The banner request does not depend on the city or category chain, so it goes out
        // alongside it.
        httpAdImage();
        return view;
    }

    private void initView(View v) {
        //初始化页面控件
        rlCityCenter = (RelativeLayout)v.findViewById(R.id.rlCityCenter);
        textCityCenter = (TextView)v.findViewById(R.id.textCityCenter);
        editSearch = (TextView)v.findViewById(R.id.editSearch);
        textCancel = (TextView)v.findViewById(R.id.textCancel);
        imgBack = (ImageView)v.findViewById(R.id.imgBack);
        editSearchImg = (ImageView)v.findViewById(R.id.editSearchImg);
        imgCart = (ImageView)v.findViewById(R.id.imgCart);
        imgOrder = (ImageView)v.findViewById(R.id.imgOrder);

        //添加控件点击监听事件
        imgCart.setOnClickListener(this);
        imgOrder.setOnClickListener(this);
        textCancel.setOnClickListener(this);
        rlCityCenter.setOnClickListener(this);
        imgBack .setOnClickListener(this);
        editSearchImg.setOnClickListener(this);

        gridView = (CutsomGridView)v.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Picking a category resets paging to page 1 and requests that page with an empty
                // name filter. flagPull is not touched here, so the reply closes whichever pull
                // action was recorded last.
                typeAdapter.clearSelection(pos);
                typeAdapter.notifyDataSetChanged();
                mCategoryType = categorys.get(pos).getCommodityTypeId();
                pageNow = 1;
                httpList(pageNow,"");
            }
        });
        typeAdapter = new TypeAdapter(getActivity().getApplicationContext(), categorys);
        gridView.setAdapter(typeAdapter);
        // Marks position 0 before any category has arrived, matching the first category that the
        // category reply selects while isFirst is true.
        typeAdapter.clearSelection(0);

        ptrl = (PullToRefreshLayout) v.findViewById(R.id.refresh_view_class);
        ac_gridview_trade_sell = (GridView) v.findViewById(R.id.ac_gridview_trade_buy);
        ac_gridview_trade_sell.setOnItemClickListener(new AdapterView.OnItemClickListener() {//售卖按钮
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen with the tapped product's goods id under the key
                // productId.
                if (productList.get(position) != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", productList.get(position).getGoodsId());
                    Tools.T_Intent.startActivity(getActivity(), ShoppingDetailActivity.class,bundle);
                }
            }
        });

        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh restarts at page 1 and reloads the banner and the categories. The
                // products then reload from the category reply, which calls httpList with page 1.
                flagPull = "1";
                pageNow = 1;
                getRefresh(pullToRefreshLayout);
                httpAdImage();
                httpGetCategory();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flagPull = "2";
                getLoad(pullToRefreshLayout);
                // Example: after page 2 of 5, pageNow + 1 = 3 and 3 <= 5, so page 3 is requested.
                // After page 5 of 5, 6 > 5, so the footer is closed at once without a request.
                if (pageCount >= (pageNow + 1)) {
                    httpList(pageNow + 1,"");
                } else {
                    pullToRefreshLayout.loadmoreFinish(10);
                }
            }
        });

        productAdapter = new ProductAdapter(getActivity(), productList);
        ac_gridview_trade_sell.setAdapter(productAdapter);
        // The transparent selector hides the default highlight on tapped product cells.
        ac_gridview_trade_sell.setSelector(new ColorDrawable(getActivity().getResources().getColor(android.R.color.transparent)));
        emptyViewController = EmptyController(getActivity(), ac_gridview_trade_sell);
    }

    /**
     * A non-empty cached city JSON avoids the network. Otherwise the reply with key 10027 delivers
     * the list later, and its handler calls bindCityCenter. Either way, categories are requested
     * only after the city list is known.
     */
    private void initData() {
        mDbUtils = DB.getDbUtils(0);
        String cityJsoin = "";

        if (mDbUtils.tableIsExist(CityListBean.class)) {
            CityListBean cityListBean = (CityListBean) mDbUtils.findFirst(Selector.from(CityListBean.class));
            if (cityListBean != null) {
                cityJsoin = cityListBean.getCityList();
            }
        }

        if (TextUtils.isEmpty(cityJsoin)) {
            queryCityService();
        } else {
            Gson gson = new Gson();
            // The anonymous TypeToken keeps the generic element type, so Gson builds CityOperate
            // objects rather than generic maps.
            cityList = gson.fromJson(cityJsoin, new TypeToken<List<CityOperate>>() {
            }.getType());
            bindCityCenter();
        }
    }

    /**
     * If PermissionManager returns a non-null array, those permissions are requested from the
     * system under request code 1 and the answer arrives in onRequestPermissionsResult. If it
     * returns null, location starts at once.
     */
    private void authorityLocPermissions() {
        //授权定位权限管理
        String[] pers = PermissionManager.authorityPermissions(getActivity(), REQUEST_CODE_ACCESS_COARSE_LOCATION);
        if (pers != null) {
            ActivityCompat.requestPermissions(getActivity(), pers, REQUEST_CODE_ACCESS_COARSE_LOCATION);
        } else {
            location();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ACCESS_COARSE_LOCATION:
                // An empty result array means the system gave no answer. Only a toast is shown and
                // location does not start.
                if (grantResults.length > 0) {
                    boolean isAllGranted = true;
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            //如果有一个权限被拒绝，则直接关闭当前页面
                            isAllGranted = false;
                            break;
                        }
                    }
                    // A single denied entry is enough to finish the activity through
                    // AppActivityManager. Location starts only when every entry is granted.
                    if (isAllGranted) {
                        location();
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.agrees_all_permission), Toast.LENGTH_LONG).show();
                        AppActivityManager.getAppActivityManager().finishActivity();
                    }
                } else { // 没有返回授权结果
                    Toast.makeText(getActivity(), getResources().getString(R.string.deny_permission), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void location() {
        //定位
        Tools.T_Location.startLocation(getActivity(), mHandler);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> bean) {
        // The key is the number given when each request was built: 317 from httpAdImage, 10027
        // from queryCityService, 392 from httpGetCategory and 393 from httpList. Only status 1 is
        // treated as success.
        int key = bean.getKey();
        int status = bean.getStatus();
        ThinkcooLog.e(TAG, "=callBackSwitch  =status=========" + status + "   key===" + key);
        switch (key) {
            case 317://获取首页轮播图
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT);
                } else if (1 == status) {
                    if (bean.getData() != null) {
                        listImage = (List<HomeImageBean>) bean.getData();
                        if (listImage != null) {
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i < listImage.size(); i++) {//有图片
                                list.add(listImage.get(i).getLinkUrl());
                            }
                            views.clear();
                            // Two or more images run as a looping carousel (mode "1") and exactly
                            // one runs as a single page (mode "2"). With none, a fixed placeholder
                            // image 164 pixels high is added to a layout found on the activity.
                            if (listImage.size() > 1) {
                                initialize(list, "1");
                            } else if (listImage.size() == 1) {
                                initialize(list, "2");
                            } else {
                                RelativeLayout ac_home_layy = (RelativeLayout) getActivity().findViewById(R.id.ac_home_layy);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 164);
                                ImageView imageView = new ImageView(getActivity());
                                imageView.setImageResource(R.drawable.bar01);
                                ac_home_layy.addView(imageView, params);
                            }
                        }
                    }
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 10027://查询所有存在运营的城市
                if (status == 1) {
                    // A null payload returns early, so no categories are requested and the city
                    // label stays as it was.
                    if (bean.getData() == null) return;
                    cityList = (List<CityOperate>) bean.getData();
                    bindCityCenter();
                }
                break;
            case 392://商品分类
                // The old categories are dropped before the status is checked, so a failed reply
                // also empties the category row.
                categorys.clear();
                if (1 == status) {
                    // A missing or empty category payload clears the products and closes the pull
                    // action as succeeded, without sending any product request.
                    if (bean.getData() == null) {
                        productList.clear();
                        typeAdapter.notifyDataSetChanged();
                        productAdapter.notifyDataSetChanged();
                        if (pullToRefreshLayout != null) {
                            if ("1".equals(flagPull)) {
                                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                            } else if ("2".equals(flagPull)) {
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                        }
                        return;
                    }

                    List<CategoryBean> itemsdata = (List<CategoryBean>) bean.getData();
                    if (itemsdata == null || itemsdata.size() == 0) {
                        productList.clear();
                        typeAdapter.notifyDataSetChanged();
                        productAdapter.notifyDataSetChanged();
                        if (pullToRefreshLayout != null) {
                            if ("1".equals(flagPull)) {
                                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                            } else if ("2".equals(flagPull)) {
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                        }
                    } else {
                        categorys.addAll(itemsdata);
                        typeAdapter.notifyDataSetChanged();
                        // Only the first reply after a city change picks the first category. A
                        // pull-refresh keeps the category the user chose and reloads its page 1.
                        if (isFirst) {
                            mCategoryType = categorys.get(0).getCommodityTypeId();
                            isFirst = false;
                        }
                        httpList(1,"");
                    }
                } else {
                    productList.clear();
                    typeAdapter.notifyDataSetChanged();
                    productAdapter.notifyDataSetChanged();
                    if (pullToRefreshLayout != null) {
                        if ("1".equals(flagPull)) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        } else if ("2".equals(flagPull)) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                    }
                    WidgetTools.WT_Toast.showToast(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT);
                }
                break;

            case 393://商品列表查询
                if (1 == status) {
                    if (bean.getPage() == null || bean.getData() == null) {
                        return;
                    }

                    // Page numbers come from the server's page object, not from the requested
                    // page. Example: a reply with pageNo 1 and pageCount 4 clears the grid before
                    // adding its items, while a reply with pageNo 2 appends to what is already
                    // there.
                    pageCount = bean.getPage().getPageCount();
                    pageNow = bean.getPage().getPageNo();
                    if (pageNow == 1) {
                        productList.clear();
                    }
                    List<ProductBean> itemsdata = ((ProductResponse) bean.getData()).getList();
                    // An empty page only shows a toast and leaves the list as it was. An empty
                    // page 2, for instance, leaves page 1 on screen.
                    if (itemsdata == null || itemsdata.size() == 0) {
                        WidgetTools.WT_Toast.showToast(getActivity(), getString(R.string.no_data),
                                Toast.LENGTH_SHORT);
                    } else {
                        productList.addAll(itemsdata);
                    }

                    // The empty view follows the whole accumulated list, not just this page.
                    if (productList.size() == 0) {
                        emptyViewController.showEmpty();
                    } else {
                        emptyViewController.dismissEmptyView();
                    }

                    productAdapter.notifyDataSetChanged();

                    if (pullToRefreshLayout != null) {
                        if ("1".equals(flagPull)) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        } else if ("2".equals(flagPull)) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }

                } else {
                    // A failure on page 1 empties the grid and shows the empty view. A failure on
                    // a later page keeps the items already loaded.
                    if (pageRequested == 1) {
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
                    WidgetTools.WT_Toast.showToast(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.textCancel:
                // Only clears the search text. The search icon opens a separate search screen
                // instead of filtering here.
                editSearch.setText(null);
                break;
            case R.id.imgCart:
                Tools.T_Intent.startActivity(getActivity(), ShoppingCartActivity.class,null);
                break;
            case R.id.imgOrder:
                Tools.T_Intent.startActivity(getActivity(), MyOrderActivity.class,null);
                break;
            case R.id.editSearchImg:
                Tools.T_Intent.startActivity(getActivity(), ProductSearchActivity.class,null);
                break;
            case R.id.rlCityCenter:
                // mCityOperate is set once bindCityCenter finds a matching city, and until then
                // this tap does nothing. onActivityResult checks for request code 6.
                if (mCityOperate != null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("cityId", mCityOperate.getId());
                    bundle1.putString("cityName", mCityOperate.getName());
                    Tools.T_Intent.startActivityForResult(getActivity(), CityListActivity.class, bundle1,
                            6);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Banner taps reach this listener, whose body is empty.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(String info, int position, View imageView) {
        }
    };


    private void initialize(List<String> imageUrls, String attribute) {
        // Looks the pager up in the activity's platform fragment manager, not in this fragment's
        // child manager, so the pager fragment has to exist in the activity's layout.
        cycleViewPager = (CycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.mallfragment_cycle_viewpager);
        if (attribute.equals("1")) {
            // Mode "1" wraps the images with an extra copy at each end. Example: URLs A, B, C give
            // the views C, A, B, C, A. views.clear() in callBackSwitch runs first, so repeated
            // refreshes don't stack up pages.
            views.add(ViewFactory.getImageView(getActivity(), imageUrls.get(imageUrls.size() - 1)));
            for (int i = 0; i < imageUrls.size(); i++) {
                views.add(ViewFactory.getImageView(getActivity(), imageUrls.get(i)));
            }
            views.add(ViewFactory.getImageView(getActivity(), imageUrls.get(0)));
            cycleViewPager.setCycle(true);//是否循环
            cycleViewPager.setWheel(true);//是循环轮播
        } else if (attribute.equals("2")) {
            views.add(ViewFactory.getImageView(getActivity(), imageUrls.get(0)));
            cycleViewPager.setCycle(false);//是否循环
        }
        cycleViewPager.setData(views, imageUrls, mAdCycleViewListener);
        cycleViewPager.setTime(3000);//时间
        cycleViewPager.setIndicatorCenter();
    }

    public void getRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // getRefresh and getLoad only remember the layout that fired the gesture, so
        // callBackSwitch can close its header or footer later. The field stays null until the
        // first pull.
        this.pullToRefreshLayout = pullToRefreshLayout;
    }

    public void getLoad(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
    }

    /**
     * Rebuilds the names shown in the drop-down and looks for cities whose name contains the fixed
     * literal. When several match, the last one sets cityId and mCityOperate. It always ends by
     * resetting isFirst and requesting categories, even if nothing matched and cityId is still
     * empty.
     */
    private void bindCityCenter() {
        cityNameList.clear();
        for (int i = 0; i < cityList.size(); i++) {
            CityOperate cityOperate = cityList.get(i);
            cityNameList.add(cityOperate.getName());

            if (cityOperate.getName().contains("西安")) {
                String cityName = cityOperate.getName();
                // Example: a name "X城市" splits to ["X"] and the label shows X. A name that is only
                // the literal splits to an empty array, which the length check skips.
                String[] citys = cityName.split("城市");
                if (citys.length > 0) {
                    textCityCenter.setText(citys[0]);
                }
                cityId = cityOperate.getId();
                mCityOperate = cityOperate;
            }
        }
        isFirst = true;
        httpGetCategory();
    }

    /**
     * Stays empty until a city is chosen. It is sent as cityId with both the category and product
     * requests, and onActivityResult compares against it to skip reloading an unchanged city.
     */
    private String cityId = "";

    /**
     * Builds the popup list on the first call and shows it straight away. Later calls toggle it.
     * The ArrayAdapter is built over cityNameList itself, so its entries follow the rebuilds done
     * in bindCityCenter.
     */
    public void CreatMenu(View statusView) {
        if (mMenu == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.ac_search_menu, null, false);
            ListView mListView = (ListView) contentView.findViewById(R.id.ac_listview_search_menu_list);
            adapter = new ArrayAdapter<String>(getActivity(), R.layout.trade_item_label_tv, cityNameList);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(this);
            mMenu = new PopupWindow(contentView);
            mMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mMenu.showAsDropDown(statusView);
        } else {
            if (mMenu.isShowing()) {
                mMenu.dismiss();
            } else {
                mMenu.showAsDropDown(statusView);
            }
        }
    }

    /**
     * Each call inflates a new focusable popup with shortcuts to the cart and order screens,
     * anchored below the given view.
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window, null);
        RelativeLayout cartRe = (RelativeLayout)contentView.findViewById(R.id.cartRe);
        cartRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.T_Intent.startActivity(getActivity(), ShoppingCartActivity.class,null);
            }
        });

        RelativeLayout myOrderRe = (RelativeLayout)contentView.findViewById(R.id.myOrderRe);
        myOrderRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.T_Intent.startActivity(getActivity(), MyOrderActivity.class,null);
            }
        });

        //设置Popupwindow的宽和高
        PopupWindow popupWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);

        // 设置好参数之后再show
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        popupWindow.showAsDropDown(view);
    }

    /**
     * Returns true when the input method manager reports itself active and a hide request was
     * sent. It needs a focused view in the activity, because the window token comes from
     * getCurrentFocus().
     */
    public boolean hideInputKeyBoard() {//隐藏键盘问题
        //得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            //如果开启
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ThinkcooLog.e(TAG, "=onActivityResult  =requestCode=========" + requestCode + "   resultCode===" + resultCode + "data" + data);
        // Only request 6 from the city picker is handled, and only with result code 8 and non-null
        // data. The picker's cityId and cityName extras replace the current city.
        if (requestCode == 6) {
            if (resultCode == 8 && data != null) {
                String cityIdStr = data.getStringExtra("cityId");

                // Choosing the same city id again leaves everything as it is and sends no request.
                if (!cityId.equals(cityIdStr)) {
                    cityId = cityIdStr;
                    String cityNameStr = data.getStringExtra("cityName");
                    // mCityOperate is the same object as the matching entry in cityList, so it is
                    // copied before renaming and that list entry keeps its name. It is non-null on
                    // this path, because CityListActivity is only started from onClick when it is
                    // set.
                    mCityOperate = new Gson().fromJson(new Gson().toJson(mCityOperate), CityOperate.class);
                    mCityOperate.setId(cityId);
                    mCityOperate.setName(cityNameStr);
                    String[] citys = cityNameStr.split("城市");
                    if (citys.length > 0) {
                        textCityCenter.setText(citys[0]);
                    }
                    // Resetting isFirst makes the category reply select the new city's first
                    // category rather than keep the old one.
                    isFirst = true;
                    httpGetCategory();
                }
            }
        }
    }

    /**
     * Returns true when the non-empty argument equals the located province, or failing that the
     * located city. Example: with province P and city C, "C" gives true, while "Q" and "" give
     * false. Before any fix, both fields are empty and the result is always false.
     */
    private boolean isShowTage(String distanceStr) {
        if (!TextUtils.isEmpty(distanceStr)) {
            if (!TextUtils.isEmpty(provinceStr)) {
                if (provinceStr.equals(distanceStr)) {
                    return true;
                } else {
                    if (!TextUtils.isEmpty(cityName)) {
                        if (cityName.equals(distanceStr)) {
                            return true;
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(cityName)) {
                    if (cityName.equals(distanceStr)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private CityOperate mCityOperate;

    /**
     * Prefix match on area name, first row only: a name "Abc" matches any areaName that starts
     * with "Abc". Returns null when the cursor is null or has no row. The finally block closes the
     * cursor on every path.
     */
    private String queryCityCode(String cityname) {
        DbUtils dbUtils = mOutDbUtils;
        Table table = Table.get(AreaInfo.class);
        // 转义单引号，防止SQL注入
        String safeName = cityname == null ? null : cityname.replace("'", "''");
        String sql = "SELECT areaCode FROM " + table.getTableName() + " WHERE areaName like'" + safeName + "%' limit 1";
        Cursor mCursor = dbUtils.execQuery(sql);
        try {
            if (mCursor != null && mCursor.moveToNext()) {
                return mCursor.getString(mCursor.getColumnIndex("areaCode"));
            }
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return null;
    }

    /**
     * Strips one trailing 省 or 市, then keeps at most three characters and appends "..." when it
     * cuts. Example: a five-character name ending in 市 drops to four characters, which is more
     * than three, so it becomes its first three plus "...". A three-character name ending in 市
     * becomes two characters and is left as is. The argument must not be null.
     */
    public String removeCharacter(String oldCode) {
        String code = "";
        if (oldCode.endsWith("省")) {
            code = oldCode.substring(0, oldCode.lastIndexOf("省"));
        } else if (oldCode.endsWith("市")) {
            code = oldCode.substring(0, oldCode.lastIndexOf("市"));
        } else {
            code = oldCode;
        }

        if (code.length() > 3) {
            String cut = code.substring(0, 3);
            return cut.concat("...");
        } else {
            return code;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.ac_listview_search_menu_list:
                mMenu.dismiss();
                String cityNameStr = cityNameList.get(position);
                String[] citys = cityNameStr.split("城市");
                if (citys.length > 0) {
                    textCityCenter.setText(citys[0]);
                }
                for (CityOperate cityOperate : cityList) {
                    if (cityOperate.getName().equals(cityNameStr)) {
                        cityId = cityOperate.getId();
                    }
                }
                isFirst = true;
                httpGetCategory();
                break;
        }
    }

    /**
     * Sends type "2" as given. The reply arrives in callBackSwitch under key 317.
     */
    private void httpAdImage() {//获取轮播图
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("type", "2");
        String url = Constant.URL.SERVER_LOGINURL + "queryadvertisement.json";
        TypeToken<BaseResponse<List<HomeImageBean>>> typeToken = new TypeToken<BaseResponse<List<HomeImageBean>>>() {
        };
        RequestNetBean<?> bean = new RequestNetBean<List<HomeImageBean>>(getActivity(),
                url, paramMap, 317,
                false, 1, typeToken, MallActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }

    /**
     * Category request scoped by cityId, with its reply under key 392. An empty cityId is sent
     * just as it is.
     */
    private void httpGetCategory() {//获取商品分类
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("cityId", cityId);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/shopp/goodsType.json";
        TypeToken<BaseResponse<List<CategoryBean>>> typeToken = new TypeToken<BaseResponse<List<CategoryBean>>>() {
        };
        RequestNetBean<?> bean = new RequestNetBean<List<CategoryBean>>(getActivity(),
                url, paramMap, 392,
                false, 2, typeToken, MallActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }

    /**
     * The first argument is the page index, and it is kept in pageRequested for the failure branch
     * of callBackSwitch. Page size is fixed at 10. The category comes from mCategoryType, which is
     * null until a category reply or a tap has set it. The reply arrives under key 393.
     */
    private void httpList(int isStore,String commodityName) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("commodityName", commodityName);
        paramMap.put("pageIndex", isStore + "");
        pageRequested = isStore;
        paramMap.put("pageSize", "10");
        paramMap.put("commodityType", mCategoryType);
        paramMap.put("cityId", cityId);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/shopp/mallList.json";
        TypeToken<BaseResponse<ProductResponse>> typeToken = new TypeToken<BaseResponse<ProductResponse>>() {
        };
        RequestNetBean<?> bean = new RequestNetBean<ProductResponse>(getActivity(),
                url, paramMap, 393, true, 2, typeToken,
                MallActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }

    /**
     * Asks for all operating cities with no parameters. The reply arrives under key 10027, where a
     * non-null list is bound through bindCityCenter.
     */
    private void queryCityService() {//查询存在运营的城市
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/cityService/queryCityService.json";
        TypeToken<BaseResponse<List<CityOperate>>> typeToken = new TypeToken<BaseResponse<List<CityOperate>>>() {
        };
        RequestNetBean<?> bean = new RequestNetBean<List<CityOperate>>(getActivity(), url,
                paramMap, 10027, false, 1,
                typeToken, MallActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }

}
