/*
 * Shows one second-hand sale item in detail and lets the user mark it as a favourite, unmark it,
 * or open a chat with its seller. onCreate binds the views first, then reads the launch extras to
 * find the item ID and sends it to the trade service. Each reply arrives in callBackSwitch and is
 * routed by the key its request was built with: 195 for details, 301 for adding a favourite and
 * 309 for removing one. The details reply fills the text views, the image pager and the favourite
 * button, and is kept in collectSellBean; the chat button, the stranger record and the goods card
 * all read it later. The favourite state lives in iscollect and collectionId, which the launch
 * extras, the details reply and the add and remove replies all update.
 */
package com.calmenia.lubieducation.trade.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.jazzypager.CirclePageIndicator;
import com.calmenia.lubieducation.common.widget.jazzypager.JazzyViewPager;
import com.calmenia.lubieducation.common.widget.jazzypager.NavigationBean;
import com.calmenia.lubieducation.qecharts.bean.EMchartMessageBodyBean;
import com.calmenia.lubieducation.qecharts.bean.HistoryImageNick;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.calmenia.lubieducation.trade.adapter.NavigationAdapter;
import com.calmenia.lubieducation.trade.bean.CollectBean;
import com.calmenia.lubieducation.trade.bean.CollectSellDetailsBean;
import com.calmenia.lubieducation.trade.bean.GoodsListBean;
import com.calmenia.lubieducation.trade.utils.PriceFormatUtils;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements the banner adapter's listener with an empty onItem, so tapping a picture does
 * nothing; taps on the back, favourite and chat buttons go to onClick.
 */
public class SellGoodsDetails extends BaseActivity implements NavigationAdapter.IBannerAdapter, View.OnClickListener {

    private TextView sell_goods_name;
    private TextView sell_goods_price;
    private TextView sell_goods_school;
    private TextView sell_goods_sort;
    private TextView sell_goods_old;
    private TextView sell_goods_address_text;
    private TextView sell_goods_scan;
    private TextView sell_goods_seller;//卖家
    private TextView sell_goods_timer;//发布时间
    private TextView sell_goods_description;//商品描述
    private TextView tv_titleName;
    private ImageView img_back;
    /**
     * Made visible only after a details reply has filled the fields.
     */
    private LinearLayout sell_goods_linear;//展示该布局时,内容不为空

    private TextView ac_text_trade_collect;
    private LinearLayout ac_layout_trade_collect;
    private LinearLayout ac_layout_trade_call;
    private TextView ac_text_trade_call;
    private ImageView ac_image_trade_collect;
    /**
     * Selects how initData reads the item from the extras. "1" means it was opened with a
     * CollectList entry, "2" reads a plain "sellId" extra, and "3" reads a GoodsListBean. "2" is
     * the default, kept when no "SellList" extra is given.
     */
    private String sellFlag = "2";
    private String goodsId;
    /**
     * ID of the favourite record, needed only to remove the favourite. It is set from the extras,
     * from the details reply's collectId, or from the message of a successful add.
     */
    private String collectionId;
    private CollectBean.CollectList info;
    private GoodsListBean goodsListBean;
    private CollectSellDetailsBean collectSellBean;
    /**
     * True when the item is currently a favourite; onClick uses it to choose between the remove
     * and the add request.
     */
    private boolean iscollect = false;

    private RelativeLayout navigation_lay;
    private JazzyViewPager navigation_vp_container;
    private CirclePageIndicator navigation_cp_indicator;
    private NavigationAdapter<NavigationBean> mBannerAdapter;
    /**
     * Shared by the banner adapter and the details callback. The callback appends image entries
     * here and then notifies the adapter, and the first entry is reused as the chat card's
     * picture.
     */
    private List<NavigationBean> navigations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sell_goods_details_new);
        // initView must run first because it creates navigations and the adapter that the details
        // callback fills.
        initView();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // A missing "SellList" extra keeps the default "2".
        if (bundle.getString("SellList") != null) {
            sellFlag = getIntent().getExtras().getString("SellList");
        }
        // Flag "1" marks the item as collected before any reply arrives, because the CollectList
        // entry supplies both the item ID and the collection ID.
        if ("1".equals(sellFlag)) {
            iscollect = true;
            info = (CollectBean.CollectList) bundle.getSerializable("Info");
            goodsId = info.getCommodityId();
            collectionId = info.getCollectionId();
        } else if ("2".equals(sellFlag)) {
            iscollect = false;
            goodsId = getIntent().getStringExtra("sellId");
        } else if ("3".equals(sellFlag)) {
            goodsListBean = (GoodsListBean) bundle.getSerializable("Info");
            goodsId = goodsListBean.getOnSaleId();
        }
        httpSellGoodsListDetails(goodsId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with pauseAnalyze in onPause.
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    public void initView() {
        sell_goods_name = (TextView) findViewById(R.id.sell_goods_name);
        sell_goods_price = (TextView) findViewById(R.id.sell_goods_price_trade);
        sell_goods_school = (TextView) findViewById(R.id.sell_goods_school);
        sell_goods_sort = (TextView) findViewById(R.id.sell_goods_sort);
        sell_goods_old = (TextView) findViewById(R.id.sell_goods_old);
        sell_goods_address_text = (TextView) findViewById(R.id.sell_goods_address_text);
        sell_goods_scan = (TextView) findViewById(R.id.sell_goods_scan);
        sell_goods_seller = (TextView) findViewById(R.id.sell_goods_seller);
        sell_goods_timer = (TextView) findViewById(R.id.sell_goods_timer);
        sell_goods_description = (TextView) findViewById(R.id.sell_goods_description);
        sell_goods_linear = (LinearLayout) findViewById(R.id.sell_goods_linear);

        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        img_back = (ImageView) findViewById(R.id.img_back);
        ac_layout_trade_collect = (LinearLayout) findViewById(R.id.ac_layout_trade_collect);
        ac_layout_trade_call = (LinearLayout) findViewById(R.id.ac_layout_trade_call);
        ac_text_trade_call = (TextView) findViewById(R.id.ac_text_trade_call);
        ac_text_trade_collect = (TextView) findViewById(R.id.ac_text_trade_collect);
        ac_image_trade_collect = (ImageView) findViewById(R.id.ac_image_trade_collect);

        ac_layout_trade_call.setOnClickListener(this);
        ac_layout_trade_collect.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_titleName.setText(R.string.trade_goods);

        /*-----------------------------侧滑组件 Start---------------------------------------------*/
        navigation_lay = (RelativeLayout) this.findViewById(R.id.sell_goods_details_relativelayout_one);
        navigation_vp_container = (JazzyViewPager) findViewById(R.id.navigation_vp_container);
        navigation_cp_indicator = (CirclePageIndicator) findViewById(R.id.navigation_cp_indicator);
        navigations = new ArrayList<NavigationBean>();
        // The adapter holds the same navigations list, so adding to the list and calling
        // notifyDataSetChanged is enough to refresh the pager.
        mBannerAdapter = new NavigationAdapter<NavigationBean>(mContext, navigations,
                R.layout.sell_goods_details_item, navigation_vp_container);
        navigation_vp_container.setAdapter(mBannerAdapter);
        mBannerAdapter.setListener(this);
        /*-----------------------------侧滑组件 End------------------------------------------------*/
    }


    @Override
    public void callBackSwitch(BaseResponse<?> httpResponse) {
        // Dispatches on the key each request was created with; a key without a case is ignored.
        switch (httpResponse.getKey()) {
            case 195:
                int status = httpResponse.getStatus();
                // Only status 1 changes the screen. Statuses 0, -1 and -2 just show the server
                // message, and any other status does nothing.
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, httpResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (status == 1) {
                    // A success reply without data leaves the screen as it was.
                    if (httpResponse.getData() == null) {
                        return;
                    }
                    collectSellBean = (CollectSellDetailsBean) httpResponse.getData();
                    if (collectSellBean != null) {
                        List<CollectSellDetailsBean.CollectSellDetailsImagePath> mImagePaths = collectSellBean.getCimmodityImgList();
                        sell_goods_name.setText(collectSellBean.getCommodityName());
                        // PriceFormatUtils formats the raw price before the yuan sign and suffix
                        // are added around it.
                        String price = PriceFormatUtils.FormatPriceToShow(collectSellBean.getPrice());
                        sell_goods_price.setText("¥" + price + "元");
                        sell_goods_school.setText(collectSellBean.getSchool());
                        String commodityCategory = null;
                        // Category codes "1" to "7" map to goodsTypes[0] to goodsTypes[6], so "3"
                        // shows goodsTypes[2]. An empty or null code also shows goodsTypes[6]. Any
                        // other non-empty code leaves commodityCategory null, and the text view
                        // shows nothing.
                        if(!TextUtils.isEmpty(collectSellBean.getCommodityCategory())) {
                            switch (collectSellBean.getCommodityCategory()) {
                                case "1":
                                    commodityCategory = com.calmenia.lubieducation.common.finals.Constant.goodsTypes[0];
                                    break;
                                case "2":
                                    commodityCategory = com.calmenia.lubieducation.common.finals.Constant.goodsTypes[1];
                                    break;
                                case "3":
                                    commodityCategory = com.calmenia.lubieducation.common.finals.Constant.goodsTypes[2];
                                    break;
                                case "4":
                                    commodityCategory = com.calmenia.lubieducation.common.finals.Constant.goodsTypes[3];
                                    break;
                                case "5":
                                    commodityCategory = com.calmenia.lubieducation.common.finals.Constant.goodsTypes[4];
                                    break;
                                case "6":
                                    commodityCategory = com.calmenia.lubieducation.common.finals.Constant.goodsTypes[5];
                                    break;
                                case "7":
                                    commodityCategory = com.calmenia.lubieducation.common.finals.Constant.goodsTypes[6];
                            }
                        }else{
                            commodityCategory = com.calmenia.lubieducation.common.finals.Constant.goodsTypes[6];
                        }
                        sell_goods_sort.setText(commodityCategory);
                        sell_goods_old.setText(collectSellBean.getQuality());
                        sell_goods_address_text.setText(collectSellBean.getAddress());
                        sell_goods_scan.setText("浏览" + collectSellBean.getBrowseCnt() + "次");
                        sell_goods_seller.setText(collectSellBean.getRealName());
                        // Parses publishTime as "yyyy-MM-dd HH:mm:ss" in the device's default time
                        // zone, converts it to epoch milliseconds and passes those to
                        // formatDisplayTimeTrade. A missing or malformed time is caught and leaves
                        // the time view unchanged.
                        try {
                            String dataString = collectSellBean.getPublishTime();
                            // The millisecond value makes a round trip through a String before
                            // Long.parseLong reads it back; the number is unchanged.
                            String mtime = String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dataString).getTime());
                            String timer = Tools.T_Date.formatDisplayTimeTrade(Long.parseLong(mtime));
                            sell_goods_timer.setText(timer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Undoes three URL escapes in the description: %2B becomes "+", %26
                        // becomes "&", and %25 becomes "%", in that order. Decoding %25 last keeps
                        // an escaped percent literal: "%252B" contains no "%2B", so it passes the
                        // first two steps unchanged and ends as the text "%2B" rather than "+".
                        String introduce = collectSellBean.getIntroduce();
                        if (introduce.contains("%2B")){
                             introduce = collectSellBean.getIntroduce().replace("%2B","+");
                        }else{
                             introduce = collectSellBean.getIntroduce();
                        }
                        if (introduce.contains("%26")){
                            introduce = introduce.replace("%26","&");
                        }
                        if (introduce.contains("%25")){
                            introduce = introduce.replace("%25","%");
                        }
                        sell_goods_description.setText(introduce);

                        // Hides the chat button when the logged-in user's ID equals the seller's
                        // account ID.
                        if (ThinkCooApp.mUserBean.getUserId().equals(collectSellBean.getAccountId())) {
                            // 自己的商品不能进行聊天
                            ac_layout_trade_call.setVisibility(View.GONE);
                        } else {
                            ac_layout_trade_call.setVisibility(View.VISIBLE);
                        }

                        sell_goods_linear.setVisibility(View.VISIBLE);
                        // A non-null collectId means the item is already a favourite, so the
                        // button switches to the cancel text and icon, and the ID is kept for a
                        // later removal.
                        if (collectSellBean.getCollectId() == null) {
                            ac_text_trade_collect.setText(R.string.trade_collect);
                            ac_image_trade_collect.setImageResource(R.drawable.shoucang);
                        } else {
                            iscollect = true;
                            ac_text_trade_collect.setText(R.string.trade_collect_cancel);
                            collectionId = collectSellBean.getCollectId();
                            ac_image_trade_collect.setImageResource(R.drawable.quxiaoshoucang);
                        }

                        // Adds one banner entry per image path, appending to navigations. With
                        // fewer than two images the indicator radius is set to 0; otherwise it is
                        // 8. A list that is empty but not null still shows the banner area.
                        if (mImagePaths != null) {
                            navigation_lay.setVisibility(View.VISIBLE);
                            for (int i = 0; i < mImagePaths.size(); i++) {
                                NavigationBean bean = new NavigationBean();
                                bean.setImgUrl(mImagePaths.get(i).getFilePath());
                                bean.setStepFlag(null);
                                navigations.add(bean);
                            }
                            navigation_cp_indicator.setCentered(true);
                            if (mImagePaths.size() < 2) {
                                navigation_cp_indicator.setRadius(0F);
                            } else {
                                navigation_cp_indicator.setRadius(8F);
                            }
                            navigation_cp_indicator.setViewPager(navigation_vp_container);
                        } else {
                            navigation_lay.setVisibility(View.GONE);
                        }
                        mBannerAdapter.notifyDataSetChanged();
                    }
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, httpResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, httpResponse.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 301:
                int statuscollect = httpResponse.getStatus();
                // Status 1 means the add worked. The new collection ID comes back in the message
                // field, and "1" is recorded on the app-wide RvOpBean.
                if (statuscollect == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, httpResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (statuscollect == 1) {
                    iscollect = true;
                    ac_text_trade_collect.setText(R.string.trade_collect_cancel);
                    collectionId = httpResponse.getMsg();
                    ThinkCooApp.getInstance().getRvOpBean().setData("1");
                    ac_image_trade_collect.setImageResource(R.drawable.quxiaoshoucang);
                } else if (-1 == statuscollect) {
                    WidgetTools.WT_Toast.showToast(mContext, httpResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == statuscollect) {
                    WidgetTools.WT_Toast.showToast(mContext, httpResponse.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 309:
                int statusremove = httpResponse.getStatus();
                if (statusremove == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, httpResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (statusremove == 1) {
                    iscollect = false;
                    ThinkCooApp.getInstance().getRvOpBean().setData("0");
                    ac_text_trade_collect.setText(R.string.trade_collect);
                    ac_image_trade_collect.setImageResource(R.drawable.shoucang);
                } else if (-1 == statusremove) {
                    WidgetTools.WT_Toast.showToast(mContext, httpResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == statusremove) {
                    WidgetTools.WT_Toast.showToast(mContext, httpResponse.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItem(int position) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_layout_trade_collect:
                // The choice depends on iscollect, which changes only when a success reply
                // arrives.
                if (iscollect) {
                    httpremovecollect(collectionId);
                } else {
                    httpaddcollect();
                }
                break;
            case R.id.ac_layout_trade_call:
                // Reads the seller from the details reply. An empty or "0" account ID shows a
                // toast instead of opening the chat.
                String accountId = collectSellBean.getAccountId();
                if(!TextUtils.isEmpty(accountId) && !"0".equals(accountId)) {
                    // The goods card is built and the seller's name and picture are saved locally
                    // before the chat screen opens.
                    List<EMchartMessageBodyBean> richList = packagingRichMedia();
                    saveStrangerInfo(accountId);
                    onGoToChatActivity(accountId,richList);
                }else{
                    Toast.makeText(SellGoodsDetails.this,getString(R.string.cannot_contact_temporarily),Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }


    /**
     * accountId must parse as a long, because EasemobConstantsUtils derives the chat user name
     * from that number. The goods card list is sent as a Gson JSON string under "richMedia".
     */
    private void onGoToChatActivity(String accountId,List<EMchartMessageBodyBean> richList) {
        //转换成字符串
        Gson gson = new Gson();
        Bundle bundle = new Bundle();
        bundle.putString("username", String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(accountId))));
        bundle.putString("infoConsultant", getResources().getString(R.string.thinkcoo_version_not_matched));
        bundle.putString("richMedia",gson.toJson(richList));

        Tools.T_Intent.startActivity(this, ChatActivity.class, bundle);
    }


    /**
     * Stores the seller's account ID, real name and head portrait as a HistoryImageNick in the
     * database returned by DB.getDbUtils(0).
     */
    private void saveStrangerInfo(String accountId){
        HistoryImageNick historyImageNick = new HistoryImageNick();
        historyImageNick.setFriendLocalId(accountId);
        historyImageNick.setFriendNick(collectSellBean.getRealName());
        historyImageNick.setFriendImage(collectSellBean.getHeadPortrait());
        DB.getDbUtils(0).save(historyImageNick);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    //封装富媒体
    private List<EMchartMessageBodyBean> packagingRichMedia(){
        EMchartMessageBodyBean eMchartMessageBodyBean = new EMchartMessageBodyBean();
        eMchartMessageBodyBean.setTitle(collectSellBean.getCommodityName());
        eMchartMessageBodyBean.setDescription("￥"+collectSellBean.getPrice()+getResources().getString(R.string.getjob_yuan_money));
        String imgUrl = (navigations != null && navigations.size() > 0) ? navigations.get(0).getImgUrl() : "";
        eMchartMessageBodyBean.setImgUrl(imgUrl);
        eMchartMessageBodyBean.setMsgType("txt");
        eMchartMessageBodyBean.setUrl("app://com.calmenia.lubieducation.trade.ui.SellGoodsDetails#YZ_TradeSellDetailController?sellId="+goodsId);
        List<EMchartMessageBodyBean> list = new ArrayList<EMchartMessageBodyBean>();
        list.add(eMchartMessageBodyBean);
        return list;
    }

    /*出售物品详情*/
    public void httpSellGoodsListDetails(String sellGoodsId) {
        // LinkedHashMap keeps the parameters in insertion order. The base URL is the web node
        // stored under TRADE_PREFIX.
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        paramsMap.put("sellId", sellGoodsId);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "queryselldetails.json";
        // The anonymous TypeToken subclass keeps the generic type, so the reply can be parsed into
        // BaseResponse<CollectSellDetailsBean>.
        TypeToken<BaseResponse<CollectSellDetailsBean>> type = new TypeToken<BaseResponse<CollectSellDetailsBean>>() {
        };
        // Key 195 routes the reply to the details case of callBackSwitch.
        RequestNetBean requestNetBean = new RequestNetBean(this, url, paramsMap, 195, true, 1, type, SellGoodsDetails.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    /*添加收藏*/
    private void httpaddcollect() {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        paramsMap.put("typeId", "1");
        paramsMap.put("commodityId", goodsId);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "addcollection.json";
        TypeToken<BaseResponse<CollectSellDetailsBean>> type = new TypeToken<BaseResponse<CollectSellDetailsBean>>() {
        };
        // Key 301 routes the reply to the add case, which reads the new collection ID from the
        // message field.
        RequestNetBean requestNetBean = new RequestNetBean(this, url, paramsMap, 301, true, 1, type, SellGoodsDetails.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    /*取消收藏*/
    private void httpremovecollect(String collectionId) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        // Only the collection ID is sent; neither the user ID nor the item ID is part of this
        // request.
        paramsMap.put("collectionId", collectionId);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "delcollection.json";
        TypeToken<BaseResponse<CollectSellDetailsBean>> type = new TypeToken<BaseResponse<CollectSellDetailsBean>>() {
        };
        // Key 309 routes the reply to the remove case.
        RequestNetBean requestNetBean = new RequestNetBean(this, url, paramsMap, 309, true, 1, type, SellGoodsDetails.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

}
