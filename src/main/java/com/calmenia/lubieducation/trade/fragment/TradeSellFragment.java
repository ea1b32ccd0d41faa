/*
 * Shows a category grid above a paged list of items for sale, with pull-to-refresh and load-more.
 * The grid is the list's header view, and refresh() posts to a Handler that swaps its cells
 * between listNearby and listNoNearby and starts a reload. Each page request goes out from
 * httpGetsell, and its response returns in callBackSwitch under key 302. That callback updates the
 * paging counters, replaces or appends to mList, and finishes the stored gesture layout. onResume
 * registers this fragment to receive those callbacks.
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
import com.calmenia.lubieducation.trade.adapter.TradeCategoryAdapter;
import com.calmenia.lubieducation.trade.adapter.TradeSellListAdapter;
import com.calmenia.lubieducation.trade.bean.TradeCategoryBean;
import com.calmenia.lubieducation.trade.bean.TradeSellListBean;
import com.calmenia.lubieducation.trade.ui.SellGoodsDetails;
import com.calmenia.lubieducation.trade.ui.TradeIndexActivity;
import com.calmenia.lubieducation.trade.ui.TradeSearchSellListActivity;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TradeSellFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View view, gv_item;
    private List<TradeCategoryBean> listNearby;
    /**
     * Same beans as listNearby without the last category.
     */
    private List<TradeCategoryBean> listNoNearby;/*无法定位时候获取到的list*/
    private List<TradeSellListBean.TradeSellBean> listItem;/*定义的是网络请求获取到的list*/
    private TradeCategoryAdapter categoryadapter;
    /**
     * The single list bound to categoryadapter; it is refilled in place so the adapter only needs
     * a change notification.
     */
    private List<TradeCategoryBean> tempList = new ArrayList<TradeCategoryBean>();
    private GrapeGridview ac_gridview_trade_sell;
    private TradeSellListAdapter madapter;
    private PullToRefreshLayout ptrl;
    private ListView ac_listview_trade_sell;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Created in initMenuDate, which runs before initview wraps it in madapter.
     */
    private List<TradeSellListBean.TradeSellBean> mList;
    /**
     * Overwritten from the server's page info; load-more requests pageNow + 1 only while pageCount
     * >= pageNow + 1, e.g. pageCount 2 and pageNow 2 sends nothing.
     */
    private int pageCount = 1, pageNow = 1;
    /**
     * "1" after a refresh gesture and "2" after a load-more gesture; callBackSwitch uses it to
     * choose which finish call to make.
     */
    private String flagPull = "1";
    private String mCitycode = null;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.ac_trade_sell_fragment, container, false);
        // The header is inflated without a parent because addHeaderView attaches it later.
        gv_item = inflater.inflate(R.layout.gv_trade_index_item,null,false) ;
        initMenuDate();
        initview();
        return view;
    }

    /**
     * @param isNearby  是否在同城
     * @param cityCode  城市编码
     */
    public void refresh(boolean isNearby, String cityCode) {
            // The code is stored before posting so that the reload the handler starts sends the
            // new city code.
            this.mCitycode = cityCode;
        if (isNearby) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers this fragment with the app each time it resumes, so network responses are
        // delivered to callBackSwitch.
        ThinkCooApp.getInstance().setCallBackInter(this);
    }

    /**
     * 初始化 gridview的内容
     */
    private void initMenuDate() {
        listNearby = new ArrayList<>();
        mList = new ArrayList<>();
        listNoNearby = new ArrayList<>();
        // goodsTypesImage is indexed with the same i, so it must be at least as long as
        // goodsTypes.
        for (int i = 0; i < Constant.goodsTypes.length; i++) {
            TradeCategoryBean categoryBean = new TradeCategoryBean(Constant.goodsTypesImage[i], Constant.goodsTypes[i]);

            listNearby.add(categoryBean);
            // Only the last category is left out, e.g. 8 types give 8 nearby cells and 7 others.
            if (i != Constant.goodsTypes.length - 1) {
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
                ac_gridview_trade_sell.setAdapter(categoryadapter);
            } else {
                categoryadapter.notifyDataSetChanged();
            }

            // Asks ptrl to start a refresh so the list reloads for the new city code.
            ptrl.autoRefresh();
        }
    };


    private void initview() {
        ptrl = (PullToRefreshLayout) view.findViewById(R.id.refresh_view_trade);
        // The header layout is the same one the buy fragment uses, so the grid keeps the id
        // ac_gridview_trade_buy.
        ac_gridview_trade_sell = (GrapeGridview) gv_item.findViewById(R.id.ac_gridview_trade_buy);
        ac_listview_trade_sell = (ListView) view.findViewById(R.id.ac_listview_trade_sell);

        ac_listview_trade_sell.setOnItemClickListener(this);
        ac_gridview_trade_sell.setOnItemClickListener(this);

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
        ac_gridview_trade_sell.setAdapter(categoryadapter);
        ac_gridview_trade_sell.setSelector(new ColorDrawable(getActivity().getResources().getColor(android.R.color.transparent)));
        ac_listview_trade_sell.addHeaderView(gv_item);

        //添加刷新监听
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            // Resets to page 1 and stores this layout so callBackSwitch can finish the refresh.
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                flagPull = "1";
                pageNow = 1;
                getRefresh(pullToRefreshLayout);
                httpGetsell(pageNow);
            }

            // Stores this layout and marks a load; pageNow changes only when the server's reply
            // arrives.
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flagPull = "2";
                getLoad(pullToRefreshLayout);
                if (pageCount >= (pageNow + 1)) {
                    httpGetsell(pageNow + 1);
                } else {
                    // With no page left, the gesture is finished at once and no request is sent.
                    pullToRefreshLayout.loadmoreFinish(10);
                }
            }
        });
        madapter = new TradeSellListAdapter(getActivity(), mList);
        ac_listview_trade_sell.setAdapter(madapter);
        ac_gridview_trade_sell.setSelector(new ColorDrawable(getActivity().getResources().getColor(android.R.color.transparent)));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid and the list share this listener, so the parent's id selects the branch; the
        // grid's id comes from the shared header layout.
        switch (parent.getId()) {
            //item 的具体处理
            case R.id.ac_gridview_trade_buy:
                // Position n opens goodsTypes[n] with category number n + 1, e.g. position 4 gives
                // goodsTypes[4] and "5"; positions past 7 do nothing.
                switch (position) {
                    case 0:
                        goToSort(Constant.goodsTypes[0], "1");

                        break;
                    case 1:
                        goToSort(Constant.goodsTypes[1], "2");

                        break;
                    case 2:
                        goToSort(Constant.goodsTypes[2], "3");

                        break;
                    case 3:
                        goToSort(Constant.goodsTypes[3], "4");

                        break;
                    case 4:
                        goToSort(Constant.goodsTypes[4], "5");

                        break;
                    case 5:
                        goToSort(Constant.goodsTypes[5], "6");

                        break;
                    case 6:
                        goToSort(Constant.goodsTypes[6], "7");

                        break;
                    case 7:
                        goToSort(Constant.goodsTypes[7], "8");

                        break;

                }
                break;

            case R.id.ac_listview_trade_sell:
                // The header takes position 0, so row position 1 is mList.get(0).
                TradeSellListBean.TradeSellBean sellBean = mList.get(position - 1);
                Bundle bun = new Bundle();
                bun.putString("SellList", "2");
                bun.putString("sellId", sellBean.getCommodityId());
                Tools.T_Intent.startActivity(getActivity(), SellGoodsDetails.class, bun);

                break;

        }
    }

    //跳转到分类显示的activity里 用来显示不同分类的出售的商品的信息
    private void goToSort(String category, String categorynum) {
        // Opens the sell-side search for one category, tagged with this fragment's name and the
        // current city code.
        Bundle bundle = new Bundle();
        bundle.putString("froming", "TradeSellFragment");
        bundle.putString("category", category);
        bundle.putString("categorynum", categorynum);
        bundle.putString("areacode", mCitycode);
        Tools.T_Intent.startActivity(getActivity(), TradeSearchSellListActivity.class, bundle);
    }

    /**
     * Requests one page of 10 items with typeId "1" for the current city and location; the map
     * keeps the parameters in insertion order.
     */
    private void httpGetsell(int page) {

        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        hashMap.put("typeId", "1");
        hashMap.put("place", mCitycode);
        hashMap.put("longitude", TradeIndexActivity.mLocationBean.getLongitude());
        hashMap.put("latitude", TradeIndexActivity.mLocationBean.getLatitude());
        hashMap.put("pageNow", page + "");
        hashMap.put("pageSize", "10");

        String urls = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "querycommoditylist.json";
        TypeToken type = new TypeToken<BaseResponse<TradeSellListBean>>() {
        };
        // 302 is the key callBackSwitch matches to recognise this request's response.
        RequestNetBean requestNetBean = new RequestNetBean(getActivity(), urls, hashMap, 302, false, 1, type, TradeIndexActivity.class);

        //网络请求处理
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    //网络请求回调
    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {

        // status holds the response key (302 for this list), and reqkey holds the response status,
        // where 1 is handled as success.
        int status = baseResponse.getKey();
        int reqkey = baseResponse.getStatus();


        switch (status) {

            case 302:


                if (reqkey == 1) {
                    // Taking the page number from the server makes pageNow the last page actually
                    // loaded.
                    if (baseResponse.getPage() != null) {
                        pageCount = baseResponse.getPage().getPageCount();
                        pageNow = baseResponse.getPage().getPageNo();
                    }

                    // With no data, the gesture is finished as a success and the list is left
                    // unchanged.
                    if (baseResponse.getData() == null) {
                        if ("1".equals(flagPull)) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        } else if ("2".equals(flagPull)) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                        return;
                    }
                    listItem = ((TradeSellListBean) baseResponse.getData()).getList();

                    // Page 1 replaces the rows and later pages append, e.g. a reply for page 3
                    // adds to pages 1 and 2.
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
                    if ("1".equals(flagPull)) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else if ("2".equals(flagPull)) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                } else {
                    // On a failed status the gesture is finished as FAIL and the server's message
                    // is shown.
                    if ("1".equals(flagPull)) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    } else if ("2".equals(flagPull)) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                    Toast.makeText(getActivity(), baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * getRefresh and getLoad both set the same field, so callBackSwitch finishes the most recent
     * gesture's layout.
     */
    public void getRefresh(PullToRefreshLayout refreshView) {
        this.pullToRefreshLayout = refreshView;
    }

    public void getLoad(PullToRefreshLayout loadView) {
        this.pullToRefreshLayout = loadView;
    }
}
