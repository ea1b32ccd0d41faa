/*
 * Shows a category grid above a paged list of ask-to-buy posts, with pull-to-refresh and
 * load-more. The grid is added to the list as a header view, and its cells switch between
 * listNearby and listNoNearby through a Handler that refresh() posts to. A refresh resets to page
 * 1 and calls httpgetbuy, whose response comes back in callBackSwitch under key 303. That callback
 * updates the paging counters, replaces or appends to mList, and finishes whichever gesture last
 * stored its layout in pullToRefreshLayout. Grid clicks open a category search and list clicks
 * open a post's details.
 */
package com.calmenia.lubieducation.trade.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.gridview.GrapeGridview;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.trade.adapter.TradeBuyAdapter;
import com.calmenia.lubieducation.trade.adapter.TradeCategoryAdapter;
import com.calmenia.lubieducation.trade.bean.TradeCategoryBean;
import com.calmenia.lubieducation.trade.bean.TradeSellListBean;
import com.calmenia.lubieducation.trade.ui.AskToBuyDetails;
import com.calmenia.lubieducation.trade.ui.TradeIndexActivity;
import com.calmenia.lubieducation.trade.ui.TradeSearchBuyListActivity;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TradeBuyFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View view,gv_item;
    /**
     * listNearby has one bean per entry of Constant.goodsTypesImage, and listNoNearby has the same
     * beans without the last one (see initdate).
     */
    private List<TradeCategoryBean> listNearby;
    private List<TradeCategoryBean> listNoNearby;
    private List<TradeSellListBean.TradeSellBean> listItem;/*定义的是网络请求获取到的list*/
    /**
     * The single list bound to categoryadapter; it is cleared and refilled in place, so
     * notifyDataSetChanged shows new cells without a new adapter.
     */
    private List<TradeCategoryBean> tempList = new ArrayList<TradeCategoryBean>();
 //定义参数
    private TradeCategoryAdapter categoryadapter;
    private GrapeGridview ac_gridview_trade_buy;
    private TradeBuyAdapter madapter;
    private ListView ac_listview_trade_buy;
    public static Boolean isFirstIn = true;
    private PullToRefreshLayout ptrl;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * flagPull is "1" after a refresh gesture and "2" after a load-more gesture; callBackSwitch
     * reads it to choose between refreshFinish and loadmoreFinish.
     */
    private String flagHttp,flagPull ="1";
    /**
     * Set only by refresh() and sent as "place" in requests and "areacode" to the search screen;
     * it stays null until refresh() is called.
     */
    private String mCitycode;
    /**
     * Overwritten from the server's page info; load-more asks for pageNow + 1 only while pageCount
     * >= pageNow + 1, e.g. pageCount 3 and pageNow 2 requests page 3, but pageNow 3 sends nothing.
     */
    private int pageCount =1, pageNow =1;
    /**
     * Rows shown by madapter; the same instance is mutated in place so the adapter keeps seeing
     * it.
     */
    private List<TradeSellListBean.TradeSellBean> mList;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.ac_trade_buy_fragment, container, false);
        // Inflated without a parent because it is attached later as the list's header view.
        gv_item = inflater.inflate(R.layout.gv_trade_index_item, null, false);
        // Must run before initview, which copies listNearby or listNoNearby into tempList.
        initdate();
        initview();
        return view;
    }
    /**
     * Stores the city code before posting so that the refresh the handler starts sends the new
     * code; message 1 selects the nearby categories and 0 the others.
     */
    public void refresh(boolean isnearby ,String cityCode){
        this.mCitycode = cityCode;
        if (isnearby) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(0);
        }
    }
    private void initdate() {
        listNearby = new ArrayList<>();
        listNoNearby = new ArrayList<>();
        // goodsTypes is indexed with the same i, so it must be at least as long as
        // goodsTypesImage.
        for (int i = 0; i < Constant.goodsTypesImage.length; i++) {
            TradeCategoryBean categoryBean = new TradeCategoryBean(Constant.goodsTypesImage[i], Constant.goodsTypes[i]);
            listNearby.add(categoryBean);
            // Only the last category is left out of listNoNearby, e.g. 8 images give 8 nearby
            // cells and 7 others.
            if (i != Constant.goodsTypesImage.length - 1) {
                listNoNearby.add(categoryBean);
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Clearing first means a message other than 0 or 1 leaves the grid empty.
            if (!tempList.isEmpty()) {
                tempList.clear();
            }
            switch (msg.what) {
                case 1:
                    tempList.addAll(listNearby);
                    break;
                case 0:
                    tempList.addAll(listNoNearby);
                    break;
            }

            // The existing adapter already wraps tempList, so a change notification is enough.
            if (categoryadapter == null) {
                categoryadapter = new TradeCategoryAdapter(getActivity(), tempList);
                ac_gridview_trade_buy.setAdapter(categoryadapter);

            } else {
                categoryadapter.notifyDataSetChanged();
            }
            // Asks ptrl to start a refresh so the list reloads for the new city code.
            ptrl.autoRefresh();
        }
    };
    //绑定控件，进行下一步操作
    private void initview() {
        mList = new ArrayList<>();
        // ptrl and the list come from the fragment layout, while the grid comes from the
        // separately inflated header.
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view_trade_buy));
        ac_listview_trade_buy = (ListView) view.findViewById(R.id.ac_listview_trade_buy);
        ac_gridview_trade_buy = (GrapeGridview) gv_item.findViewById(R.id.ac_gridview_trade_buy);

        //设置点击监听
        ac_gridview_trade_buy.setOnItemClickListener(this);
        ac_listview_trade_buy.setOnItemClickListener(this);

        if (!tempList.isEmpty()) {
            tempList.clear();
        }

        // Reads the activity's static location bean, which must be non-null here; a known city
        // code shows the full category set.
        if (TradeIndexActivity.mLocationBean.getCityCode() != null) {
            tempList.addAll(listNearby);
        } else {
            tempList.addAll(listNoNearby);
        }

        categoryadapter = new TradeCategoryAdapter(getActivity(), tempList);
        ac_gridview_trade_buy.setAdapter(categoryadapter);
        ac_gridview_trade_buy.setSelector(new ColorDrawable(getActivity().getResources().getColor(android.R.color.transparent)));

        //添加头部信息
        ac_listview_trade_buy.addHeaderView(gv_item);
        //添加刷新监听
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            // Resets to page 1 and stores this layout so callBackSwitch can finish the refresh.
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                flagHttp = "NoRefresh";
                flagPull = "1";
                pageNow = 1;
                getRefresh(pullToRefreshLayout);
                httpgetbuy(pageNow);
            }

            // Stores this layout and marks a load, without changing pageNow until the server
            // replies.
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flagHttp = "NoLoad";
                flagPull = "2";
                getLoad(pullToRefreshLayout);
                if (pageCount >= (pageNow + 1)) {
                    httpgetbuy(pageNow + 1);
                } else {
                    // With no page left, the gesture is finished at once and no request is sent.
                    pullToRefreshLayout.loadmoreFinish(10);
                }
            }
        });
        madapter = new TradeBuyAdapter(getActivity(),mList);
        ac_listview_trade_buy.setAdapter(madapter);

    }
    //点击item的处理
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both the grid and the list report here, so the parent's id selects the branch.
        switch (parent.getId()) {

            case R.id.ac_gridview_trade_buy:
                // Position n opens goodsTypes[n] with type id n + 1, e.g. position 2 gives
                // goodsTypes[2] and "3"; positions past 7 do nothing.
                switch (position) {
                    case 0:
                        skipbuy(Constant.goodsTypes[0], "1");
                        break;
                    case 1:
                        skipbuy(Constant.goodsTypes[1], "2");
                        break;
                    case 2:
                        skipbuy(Constant.goodsTypes[2], "3");
                        break;
                    case 3:
                        skipbuy(Constant.goodsTypes[3], "4");
                        break;
                    case 4:
                        skipbuy(Constant.goodsTypes[4], "5");
                        break;
                    case 5:
                        skipbuy(Constant.goodsTypes[5], "6");
                        break;
                    case 6:
                        skipbuy(Constant.goodsTypes[6], "7");
                        break;
                    case 7:
                        skipbuy(Constant.goodsTypes[7], "8");
                        break;
                }
                break;

            case R.id.ac_listview_trade_buy:
                Bundle bundle = new Bundle();
                // The header takes list position 0, so row position 1 is mList.get(0).
                bundle.putString("buyId", mList.get(position - 1).getCommodityId());
                bundle.putString("userId", mList.get(position - 1).getUserId());

                Tools.T_Intent.startActivity(getActivity(), AskToBuyDetails.class, bundle);
                break;

        }
    }

    /**
     * Opens the buy-side search for one category, tagged with this fragment's name and the current
     * city code.
     */
    private void skipbuy(String sortname, String typeid) {
        Bundle bundle = new Bundle();
        bundle.putString("froming", "TradeBuyFragment");
        bundle.putString("category", sortname);
        bundle.putString("categorynum", typeid);
        bundle.putString("areacode", mCitycode);
        Tools.T_Intent.startActivity(getActivity(), TradeSearchBuyListActivity.class, bundle);
    }

    /**
     * Requests one page of 10 posts with typeId "2" for the current city and location;
     * LinkedHashMap keeps the parameters in insertion order.
     */
    private void httpgetbuy(int pageNow) {

        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        hashMap.put("typeId", "2");
        hashMap.put("place", mCitycode);
        hashMap.put("longitude", TradeIndexActivity.mLocationBean.getLongitude());
        hashMap.put("latitude", TradeIndexActivity.mLocationBean.getLatitude());
        hashMap.put("pageNow", pageNow + "");
        hashMap.put("pageSize", "10");
        //拼接请求链接
        String urls = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "querycommoditylist.json";
        TypeToken type = new TypeToken<BaseResponse<TradeSellListBean>>() {
        };

        // 303 is the key that callBackSwitch matches to recognise this request's response.
        RequestNetBean requestNetBean = new RequestNetBean(getActivity(), urls, hashMap, 303, false, 1, type, TradeIndexActivity.class);

        //网络请求处理
        ThinkCooApp.getInstance().get(requestNetBean);
    }
    //网络连接处理
    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {


        // status holds the response key (303 for this list), and reqkey holds the response status,
        // where 1 is handled as success.
        int status = baseResponse.getKey();
        int reqkey = baseResponse.getStatus();
//switch 分类处理

        switch (status) {

            case 303:
                flagHttp = "YES";
                if (reqkey == 1) {
                    // Taking the page number from the server makes pageNow track the last page
                    // actually loaded, not the one requested.
                    if (baseResponse.getPage() != null) {
                        pageCount = baseResponse.getPage().getPageCount();
                        pageNow = baseResponse.getPage().getPageNo();
                    }

                    // With no data, the gesture is finished as a success and the list is left
                    // unchanged.
                    if (baseResponse.getData() == null) {
                        if (pullToRefreshLayout != null) {
                            if ("1".equals(flagPull)) {
                                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                            } else if ("2".equals(flagPull)) {
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                        }
                        return;
                    }
                    listItem = ((TradeSellListBean) baseResponse.getData()).getList();

                    // Page 1 replaces the rows and later pages append, e.g. a refresh answered
                    // with page 1 clears, and a load answered with page 2 adds.
                    if (pageNow == 1) {
                        mList.clear();
                    }

                    // An empty page keeps the existing rows and only shows a toast.
                    if (listItem != null && listItem.size() > 0) {
                        mList.addAll(listItem);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }
                    madapter.notifyDataSetChanged();
                    // pullToRefreshLayout stays null until a gesture stores it, and then no finish
                    // call is made.
                    if (pullToRefreshLayout != null) {
                        if ("1".equals(flagPull)) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        } else if ("2".equals(flagPull)) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }
                } else {
                    // On a failed status the gesture is finished as FAIL and the server's message
                    // is shown.
                    if (pullToRefreshLayout != null) {
                        if ("1".equals(flagPull)) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        } else if ("2".equals(flagPull)) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                    }
                    WidgetTools.WT_Toast.showToast(getActivity(), baseResponse.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * getLoad and getRefresh both set the same field, so the latest gesture's layout is the one
     * finished.
     */
    public void getLoad(PullToRefreshLayout loadmoreView) {
        this.pullToRefreshLayout = loadmoreView;
    }

    public void getRefresh(PullToRefreshLayout refreshView) {
        this.pullToRefreshLayout = refreshView;
    }
}
