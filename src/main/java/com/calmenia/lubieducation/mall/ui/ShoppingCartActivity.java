/*
 * 购物车 screen: loads the user's cart grouped by store, lets the user tick stores and items, change
 * quantities, delete ticked items or send the ticked ones to the order confirmation screen.
 * Requests carry a key (396 for loading, 409 for deleting), and callBackSwitch uses that key to
 * route each response. A good load fills cartInfoList and builds the adapter. A failed or empty
 * load swaps in the empty layout. The adapter callbacks and click handlers change the check flags
 * and quantities in cartInfoList directly, then call showCommodityCalculation to refresh the
 * total, the item count and the select-all box. isEdit switches the bottom bar between the
 * total/checkout area and the delete area.
 */
package com.calmenia.lubieducation.mall.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.mall.adapter.CartExpandAdapter;
import com.calmenia.lubieducation.mall.entity.CartInfo;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartActivity extends BaseFragmentActivity implements View.OnClickListener{
    @Bind(R.id.imgBack)
    ImageView imgBack;
    @Bind(R.id.tv_titleName)
    TextView tv_titleName;
    @Bind(R.id.cart_expandablelistview)
    ExpandableListView cartExpandablelistview;
    @Bind(R.id.cart_num)
    TextView cartNum;
    @Bind(R.id.cart_money)
    TextView cartMoney;
    @Bind(R.id.cart_shopp_moular)
    Button cartShoppMoular;
    @Bind(R.id.bottomRe)
    RelativeLayout bottomRe;
    @Bind(R.id.imgEmptRe)
    RelativeLayout imgEmptRe;
    @Bind(R.id.tvComplete)
    TextView tvComplete;
    @Bind(R.id.checkAll)
    CheckBox checkAll;
    @Bind(R.id.totalRe)
    RelativeLayout totalRe;
    @Bind(R.id.deleteRe)
    RelativeLayout deleteRe;
    /**
     * Log tag, taken from the runtime class name, used by the callBackSwitch log line.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Stays null until the first good load, and each reload replaces it with a new adapter, so
     * code that runs earlier must check for null.
     */
    CartExpandAdapter cartExpandAdapter;
    /**
     * false means normal mode, where the total is shown. true means manage mode, where the delete
     * bar is shown. Only the tvComplete click changes it.
     */
    boolean isEdit = false;

    /**
     * One entry per store, each holding its commodities. The load callback fills it, and the
     * adapter and every selection handler read and change it in place.
     */
    private List<CartInfo> cartInfoList=new ArrayList<>();
    /**
     * Both totals are reset and recomputed on each showCommodityCalculation call, so they hold
     * only the most recent result.
     */
    double price;
    int num;
    CartInfo cartInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_fragmentn_layout);
        // Binding has to happen before initView, because initView calls methods on the bound
        // widgets. httpData comes last so the views are ready when its response arrives.
        ButterKnife.bind(this);
        initView();
        httpData();
    }

    private void initView() {
        tv_titleName.setText(R.string.shoppingcart);
        imgBack.setOnClickListener(this);
        // isEdit is always false when this runs from onCreate, so the label starts as the manage
        // text.
        if (!isEdit){
            tvComplete.setText(getResources().getString(R.string.manage));
        }else{
            tvComplete.setText(getResources().getString(R.string.finish));
        }
        tvComplete.setOnClickListener(this);
        checkAll.setVisibility(View.VISIBLE);
        checkAll.setChecked(false);
        checkAll.setOnClickListener(this);
        deleteRe.setOnClickListener(this);

        // Passing null removes the default expand/collapse arrow. Groups are kept expanded in
        // showExpandData anyway.
        cartExpandablelistview.setGroupIndicator(null);
        cartShoppMoular.setOnClickListener(this);
        bottomRe.setVisibility(View.VISIBLE);
        cartExpandablelistview.setVisibility(View.VISIBLE);
        // The list layout is shown at the start, and refreshEmptView hides it only after a load
        // finds no data.
        imgEmptRe.setVisibility(View.GONE);
    }

    private void httpData() {
        LinkedHashMap<String,String > mParams =new LinkedHashMap<>();
        mParams.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = Constant.URL.LOGINPREFIX+"yingzi-mobile2/shopp/queryCartListPage.json";
        TypeToken<BaseResponse<List<CartInfo>>> mType = new TypeToken<BaseResponse<List<CartInfo>>>(){};
        // Key 396 is what callBackSwitch matches to treat the reply as a cart list. The TypeToken
        // tells the parser to read the data as a List of CartInfo.
        RequestNetBean<LinkedHashMap<String, String>> mRequestNetBean=new RequestNetBean<LinkedHashMap<String, String>>(this, url, mParams, 396, true, 2, mType, ShoppingCartActivity.class);
        ThinkCooApp.getInstance().<LinkedHashMap<String, String> ,BaseResponse<?>>get(mRequestNetBean);
    }
    //删除购物车
    private void httpDeletCart(String cartId) {
        // cartId may hold several ids joined by commas, as built in the deleteRe click handler.
        LinkedHashMap<String,String > mParams =new LinkedHashMap<>();
        mParams.put("userId",ThinkCooApp.mUserBean.getUserId());
        mParams.put("cartId",cartId);
        String url = Constant.URL.LOGINPREFIX+"yingzi-mobile2/shopp/emptyCart.json";
        TypeToken<BaseResponse<BaseResponse>> mType = new TypeToken<BaseResponse<BaseResponse>>(){};
        // Key 409 routes the reply to the delete branch of callBackSwitch.
        RequestNetBean<LinkedHashMap<String, String>> mRequestNetBean=new RequestNetBean<LinkedHashMap<String, String>>(this, url, mParams, 409, true, 1, mType, ShoppingCartActivity.class);
        ThinkCooApp.getInstance().<LinkedHashMap<String, String> ,BaseResponse<?>>get(mRequestNetBean);
    }

    /**
     * 获取数据监听
     * @param data
     */
    @Override
    public void callBackSwitch(BaseResponse<?> data) {
        // The superclass runs first, and then the key picks the branch. Keys other than 396 and
        // 409 fall through with no action here.
        super.callBackSwitch(data);
        int key = data.getKey();
        int status = data.getStatus();
        ThinkcooLog.e(TAG, "=callBackSwitch  =status=========" + status + "   key===" + key);
        switch (key) {
            case 396:
                // On status 1 with non-empty data, the list is rebuilt and shown. Null data, an
                // empty list or any other status all lead to the empty layout.
                if (status == 1){
                    //调用查询数据接口成功
                    if (data.getData()==null){
                        //刷新空布局
                        refreshEmptView();
                        return;
                    }
                    // Clearing before the copy keeps a reload after a delete from stacking old
                    // stores on top of the new ones.
                    cartInfoList.clear();

                    List<CartInfo> data1 = (List<CartInfo>) data.getData();
                    if (data1!=null && data1.size()!=0){
                        for (int i = 0; i <data1.size() ; i++) {
                            cartInfoList.add(data1.get(i));
                        }
                        //填充数据
                       showExpandData();
                    }else{
                        //刷新空布局
                        refreshEmptView();
                    }
                }else{
                    //刷新空布局
                    refreshEmptView();
                    // Only the failure branch shows the server message. A good load stays silent.
                    WidgetTools.WT_Toast.showToast(this, data.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 409:
                WidgetTools.WT_Toast.showToast(this, data.getMsg(), Toast.LENGTH_SHORT);
                // The message is shown whatever the status. After a good delete the cart is
                // fetched again, and that response decides between the list and the empty layout.
                if (status == 1) {
                    //删除购物车成功  判断是否为空数据
                    httpData();//只要删除成功 就重新加载数据 根据情况刷新布局
                }
                break;
        }
    }

    private void showExpandData() {
        tvComplete.setVisibility(View.VISIBLE);
        // A new adapter is made on every good load, so the listeners below are attached to it
        // again each time.
        cartExpandAdapter = new CartExpandAdapter(this, cartExpandablelistview, cartInfoList,true);
        cartExpandablelistview.setAdapter(cartExpandAdapter);
        // The count is read while every group is still collapsed, so it equals the number of
        // groups. Expanding them one by one then opens each group once.
        int groupCount = cartExpandablelistview.getCount();
        for (int i = 0; i < groupCount; i++) {
            cartExpandablelistview.expandGroup(i);
        }
        // Returning true consumes group taps, so a user tap cannot collapse a group.
        cartExpandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        //店铺 选中
        cartExpandAdapter.setOnItemClickListener(new CartExpandAdapter.OnViewItemClickListener() {
            @Override
            public void onItemClick(boolean b, View view, int position) {
                // Ticking or clearing a store sets that store and every commodity in it to the
                // same state, then refreshes the rows and the totals.
                cartInfoList.get(position).setIscheck(b);
                int size = cartInfoList.get(position).getCommodityData().size();
                for (int i = 0; i < size; i++) {
                    cartInfoList.get(position).getCommodityData().get(i).setIscheck(b);
                }
                cartExpandAdapter.notifyDataSetChanged();
                showCommodityCalculation();
            }
        });
        cartExpandAdapter.setOnClickListenterModel(new CartExpandAdapter.OnClickListenterModel() {

            @Override
            public void onItemClick(boolean b, View view, int groupPosition, int position) {
                // The store's own flag follows its items. With b true, the store is ticked only
                // when the loop reaches the last item and every item is ticked. For example, with
                // 3 items of which 2 were ticked before, ticking the third ticks the store. With b
                // false, the first unticked item found (at least the one just cleared) clears the
                // store's flag.
                cartInfoList.get(groupPosition).getCommodityData().get(position).setIscheck(b);
                int size = cartInfoList.get(groupPosition).getCommodityData().size();
                for (int j = 0; j < size; j++) {
                    if (cartInfoList.get(groupPosition).getCommodityData().get(j).ischeck()) {
                        if (j == size - 1) {
                            cartInfoList.get(groupPosition).setIscheck(b);
                            cartExpandAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // When b is true and another item is still unticked, the store flag is
                        // left alone, and the method returns early after the refresh.
                        if (!b) {
                            cartInfoList.get(groupPosition).setIscheck(b);
                        }

                        cartExpandAdapter.notifyDataSetChanged();
                        showCommodityCalculation();
                        return;
                    }
                }
                showCommodityCalculation();
            }
        });
        //加减按钮回调
        cartExpandAdapter.setOnClickAddCloseListenter(new CartExpandAdapter.OnClickAddCloseListenter() {
            @Override
            public void onItemClick(View view, int type, int groupPosition, int position, int count) {
                // Type 1 decrements, and any other type increments. count is the quantity before
                // the change. At count 1 a decrement does nothing, so the quantity never drops
                // below 1. The new quantity is kept only in cartInfoList; no request is sent from
                // here.
                if (type == 1) {
                    if (count > 1) {
                        cartInfoList.get(groupPosition).getCommodityData().get(position).setNumber(count - 1);
                        cartExpandAdapter.notifyDataSetChanged();
                    }
                } else {
                    cartInfoList.get(groupPosition).getCommodityData().get(position).setNumber(count + 1);
                    cartExpandAdapter.notifyDataSetChanged();
                }
                showCommodityCalculation();
            }
        });
        // Sets the initial total and select-all state from the check flags that came with the
        // loaded data.
        showCommodityCalculation();
    }


    /**
     * The total is the sum of quantity × unit price over ticked commodities, and num counts ticked
     * lines, not units. For example, a ticked line of 2 at 12.5 plus an unticked line gives price
     * 25.0, num 1, shown as "共1件," and "¥ 25.00".
     */
    private void showCommodityCalculation() {
        price=0.00;
        num = 0;
        int shopCheckNum = 0;
        for (int i = 0; i <cartInfoList.size() ; i++) {
            if (cartInfoList.get(i).ischeck()){
                shopCheckNum++;
            }
            for (int j = 0; j <cartInfoList.get(i).getCommodityData().size() ; j++) {
                if (cartInfoList.get(i).getCommodityData().get(j).ischeck()) {
                    // getUnitPrice is converted with Double.valueOf before being multiplied by the
                    // quantity.
                    price=price+(cartInfoList.get(i).getCommodityData().get(j).getNumber() * Double.valueOf(cartInfoList.get(i).getCommodityData().get(j).getUnitPrice()));
                    num++;
                }
            }
        }
        // Select-all is ticked when every store's flag is set. With an empty list, 0 equals 0, so
        // it is ticked as well.
        if (cartInfoList.size() ==shopCheckNum){
            checkAll.setChecked(true);
        }else{
            checkAll.setChecked(false);
        }
        // A total of exactly zero shows the fixed zero labels, with no formatting.
        if (price==0){
            cartNum.setText("共0件，");
            cartMoney.setText("¥ 0.0");
        }else{
            try {
                //转换两位小数
                DecimalFormat decimalFormat=new DecimalFormat("0.00");
                // The "0.00" pattern always gives two decimal places, for example 25.0 becomes
                // "25.00".
                String format = decimalFormat.format(price);
                cartNum.setText("共"+num+"件,");
                cartMoney.setText("¥ "+format);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 购物车数据为空时处理逻辑
     */
    private void refreshEmptView() {
            // Hides the list, the bottom bar and the manage button together, and shows the empty
            // layout.
            bottomRe.setVisibility(View.GONE);
            cartExpandablelistview.setVisibility(View.GONE);
            imgEmptRe.setVisibility(View.VISIBLE);
            tvComplete.setVisibility(View.GONE);
        }

    @Override
    public void onClick(View v) {
        // Each case handles one of the widgets that initView registered this activity on.
        switch (v.getId()){
            case R.id.imgBack:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.tvComplete:
                    // Manage mode swaps the total area for the delete area. Pressing again
                    // restores it.
                    if (!isEdit){
                        isEdit = true;
                        tvComplete.setText(getResources().getString(R.string.finish));
                        totalRe.setVisibility(View.GONE);
                        deleteRe.setVisibility(View.VISIBLE);
                    }else{
                        isEdit = false;
                        tvComplete.setText(getResources().getString(R.string.manage));
                        totalRe.setVisibility(View.VISIBLE);
                        deleteRe.setVisibility(View.GONE);
                    }
                break;
            case R.id.cart_shopp_moular:
                // Collects only what is ticked: a fully ticked store goes in as it is, and a
                // partly ticked store goes in as a new CartInfo holding its name, address and only
                // its ticked commodities.
                List<CartInfo> cartInfoList1 = new ArrayList<CartInfo>();
                cartInfoList1.clear();
                //选中商品
                for (int i = 0; i < cartInfoList.size(); i++) {
                    // Stores with no ticked commodities produce nothing and are skipped.
                    if (!cartInfoList.get(i).ischeck()){//店铺未全选
                        List<CartInfo.Commodity> commodities = cartInfoList.get(i).getCommodityData();
                        List<CartInfo.Commodity> commodit = new ArrayList<>();
                        for (int j = 0; j <commodities.size(); j++) {
                            if (commodities.get(j).ischeck()) {
                                commodit.add(commodities.get(j));
                            }
                        }
                        if (!commodit.isEmpty()){//店铺有选中商品
                            CartInfo cartInfo = new CartInfo();
                            cartInfo.setCityServiceName(cartInfoList.get(i).getCityServiceName());
                            cartInfo.setCityServiceAddress(cartInfoList.get(i).getCityServiceAddress());
                            cartInfo.setIscheck(cartInfoList.get(i).ischeck());
                            cartInfo.setCommodityData(commodit);
                            cartInfoList1.add(cartInfo);
                        }
                    }else{//店铺全选
                        cartInfoList1.add(cartInfoList.get(i));
                    }
                }
                if(cartInfoList1.isEmpty()){
                    WidgetTools.WT_Toast.showToast(this, getResources().getString(R.string.checkorder), Toast.LENGTH_SHORT);
                    return;
                }
                Bundle bundle = new Bundle();
                // The list of chosen stores goes to ConfirmOrderActivity under the key
                // "cartInfoList". If nothing is ticked, a toast is shown and the handler returns
                // before this point.
                bundle.putSerializable("cartInfoList", (Serializable) cartInfoList1);
                Tools.T_Intent.startActivity(this, ConfirmOrderActivity.class, bundle);
                break;
            case R.id.checkAll:
                // The box's state after the click is copied to every store and commodity.
                boolean checked = checkAll.isChecked();
                for (int i = 0; i < cartInfoList.size(); i++) {
                    cartInfoList.get(i).setIscheck(checked);//店铺
                    int size = cartInfoList.get(i).getCommodityData().size();
                    for (int j = 0; j < size; j++) {
                        cartInfoList.get(i).getCommodityData().get(j).setIscheck(checked);//商品
                    }
                }
                // 数据未加载时适配器尚未创建
                if (cartExpandAdapter != null) {
                    // The adapter exists only after a good load, hence the null check. The totals
                    // are still recomputed either way.
                    cartExpandAdapter.notifyDataSetChanged();
                }
                showCommodityCalculation();
                break;
            case R.id.deleteRe:
                // Gathers every ticked commodity across all stores, whether or not its store is
                // ticked.
                List<CartInfo.Commodity> listDelete = new ArrayList<CartInfo.Commodity>();
                listDelete.clear();
                for (int i = 0; i < cartInfoList.size(); i++) {
                    List<CartInfo.Commodity> commodityData = cartInfoList.get(i).getCommodityData();
                    for (int j = 0; j < commodityData.size(); j++) {
                        if (commodityData.get(j).ischeck()){
                            listDelete.add(commodityData.get(j));
                        }
                    }
                }
                if (listDelete.isEmpty()){
                    WidgetTools.WT_Toast.showToast(this, getResources().getString(R.string.checkorder), Toast.LENGTH_SHORT);
                    return;
                }
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i <listDelete.size() ; i++) {
                    // If any ticked commodity has a null or empty cart id, the handler returns and
                    // no delete request is sent.
                    if (listDelete.get(i).getCartId()==null || listDelete.get(i).getCartId().equals("")){
                        return;
                    }
                    builder.append(listDelete.get(i).getCartId());
                    // The ids are joined with commas and no trailing separator, for example "a1"
                    // and "b2" become "a1,b2".
                    if (i!=listDelete.size()-1){
                        builder.append(",");
                    }

                }
                // The screen is not changed here. The 409 response triggers a reload, and that
                // reload rebuilds the list.
                httpDeletCart(builder.toString());
                break;
        }
    }
}
