/*
 * Shows the details of one purchase request, identified by the buyId passed in the intent, and
 * lets the user collect it, cancel the collection, or message the poster. onCreate reads the id,
 * looks up the views and sends a detail request. The network layer answers through callBackSwitch,
 * which picks the handler by the request key (305 for details, 198 for adding a collection, 199
 * for deleting one). The detail result is stored in gsListBean and drawn by onBindView, which the
 * click handlers also read from. Collection state lives in collectId and in the collect label's
 * text, which onClick compares to decide between adding and deleting.
 */
package com.calmenia.lubieducation.trade.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.CommonOperator;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.qecharts.bean.EMchartMessageBodyBean;
import com.calmenia.lubieducation.qecharts.bean.HistoryImageNick;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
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
 * 我要买-详情页面
 */
public class AskToBuyDetails extends BaseActivity implements View.OnClickListener {
    // 底部操作栏
    private LinearLayout lay_tobuy_details_operate;
    private LinearLayout lay_tobuy_details_message;
    private LinearLayout lay_tobuy_details_collect;
    private TextView tv_titleName;
    // 收藏图标
    private ImageView image_tobuy_details_collect;
    private TextView text_tobuy_details_title;
    private TextView text_release_details_goods_type;
    private TextView text_release_details_expect_amount;
    private TextView text_release_details_school;
    private TextView text_release_details_address;
    private TextView text_release_details_browse_counts;
    private TextView text_release_details_release_date;
    private TextView text_release_details_other_demand;
    /**
     * Its text also serves as the collection state: onClick compares it with the trade_collect and
     * trade_collect_cancel strings to choose the request.
     */
    private TextView text_tobuy_details_collect;
    // 发布者
    private TextView text_release_details_release_contactor;
    // 收藏ID
    private String collectId;
    // 商品或求购ID
    private String buyId;
    // 商品或求购详情Bean
    private GoodsListBean gsListBean;

    // 获取界面intent传来的数据
    private void getInitData() {
        // buyId is taken as given, with no null check; it is sent in the detail request and built
        // into the chat card's link.
        buyId = getIntent().getStringExtra("buyId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView calls findViewById, and the views must be found
        // before the request goes out, because its callback writes into them.
        setContentView(R.layout.ac_tobuy_details);
        getInitData();
        initView();
        getDetailsData();
    }

    /**
     * Back, message and collect each send their clicks to onClick; the bottom operate bar is made
     * visible later, in onBindView, once details arrive.
     */
    public void initView() {
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(R.string.trade_to_buy_detail);
        lay_tobuy_details_operate = (LinearLayout) findViewById(R.id.lay_tobuy_details_operate);
        lay_tobuy_details_message = (LinearLayout) findViewById(R.id.lay_tobuy_details_message);
        lay_tobuy_details_collect = (LinearLayout) findViewById(R.id.lay_tobuy_details_collect);

        text_tobuy_details_title = (TextView) findViewById(R.id.text_tobuy_details_title);
        text_release_details_goods_type = (TextView) findViewById(R.id.text_release_details_goods_type);
        text_release_details_expect_amount = (TextView) findViewById(R.id.text_release_details_expect_amount);
        text_release_details_school = (TextView) findViewById(R.id.text_release_details_school);
        text_release_details_address = (TextView) findViewById(R.id.text_release_details_address);
        text_release_details_browse_counts = (TextView) findViewById(R.id.text_release_details_browse_counts);
        text_release_details_release_date = (TextView) findViewById(R.id.text_release_details_release_date);
        text_release_details_other_demand = (TextView) findViewById(R.id.text_release_details_other_demand);
        text_tobuy_details_collect = (TextView) findViewById(R.id.text_tobuy_details_collect);
        text_release_details_release_contactor = (TextView) findViewById(R.id.text_release_details_release_contactor);
        image_tobuy_details_collect = (ImageView) findViewById(R.id.image_tobuy_details_collect);
        findViewById(R.id.img_back).setOnClickListener(this);
        lay_tobuy_details_message.setOnClickListener(this);
        lay_tobuy_details_collect.setOnClickListener(this);
    }

    // 绑定数据
    private void onBindView() {
        // gsListBean stays null until a successful detail callback, so until then every view keeps
        // its layout default.
        if (gsListBean != null) {
            text_tobuy_details_title.setText(gsListBean.getCommodityName());
            CommonOperator.setGoodsTypeName(text_release_details_goods_type, gsListBean.getCommodityCategory());
            // The price goes through PriceFormatUtils and is then wrapped in the currency sign and
            // unit for display.
            String temPrice = PriceFormatUtils.FormatPriceToShow(gsListBean.getPrice());
            text_release_details_expect_amount.setText("￥" + temPrice + "元");
            text_release_details_browse_counts.setText(gsListBean.getBrowseCnt() + "次");
            try {
                // The publish time must match "yyyy-MM-dd HH:mm:ss"; if parsing fails, the stack
                // trace is printed and the date view keeps its old text, while the rest of the
                // binding goes on.
                String publishTime = Tools.T_Date.formatDisplayTimeTrade(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(gsListBean.getPublishTime())
                        .getTime());
                text_release_details_release_date.setText(publishTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            text_release_details_school.setText(gsListBean.getSchool());
            String commodityDetails;
            // Three percent-escapes are undone in a fixed order: %2B to "+", then %26 to "&", then
            // %25 to "%". Because %25 is handled last, "%2526" becomes "%26" and not "&".
            if (gsListBean.getCommodityDetails().contains("%2B")) {
                commodityDetails = gsListBean.getCommodityDetails().replace("%2B", "+");
            } else {
                commodityDetails = gsListBean.getCommodityDetails();
            }
            if (commodityDetails.contains("%26")) {
                commodityDetails = commodityDetails.replace("%26", "&");
            }
            if (commodityDetails.contains("%25")) {
                commodityDetails = commodityDetails.replace("%25", "%");
            }
            text_release_details_other_demand.setText(commodityDetails);
            text_release_details_address.setText(gsListBean.getAddress());
            // 发布者是自己时，隐藏"消息"按钮
            if (ThinkCooApp.mUserBean.getUserId().equals(gsListBean.getUserId())) {
                lay_tobuy_details_message.setVisibility(View.GONE);
            } else {
                lay_tobuy_details_message.setVisibility(View.VISIBLE);
            }
            lay_tobuy_details_operate.setVisibility(View.VISIBLE);
            // 无收藏ID即未收藏该商品，反之，已调用收藏接口并返回了收藏ID.
            if (gsListBean.getCollectId() == null) {
                text_tobuy_details_collect.setText(R.string.trade_collect);
                image_tobuy_details_collect.setImageResource(R.drawable.shoucang);
            } else {
                text_tobuy_details_collect.setText(R.string.trade_collect_cancel);
                collectId = gsListBean.getCollectId();
                image_tobuy_details_collect.setImageResource(R.drawable.quxiaoshoucang);
            }
            text_release_details_release_contactor.setText(gsListBean.getRealName());

        }
    }

    /***
     * 获取商品或求购的详情
     */
    public void getDetailsData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // The same userId also drives the server-side collectId returned in the details.
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("buyId", buyId);
        String purl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "/querybuydetails.json";
        TypeToken<?> detailsType = new TypeToken<BaseResponse<GoodsListBean>>() {
        };
        // Key 305 tags this request, so its result reaches the 305 branch of callBackSwitch, and
        // the TypeToken tells the parser to read the data as a GoodsListBean.
        RequestNetBean pRequestNetBean = new RequestNetBean(this, purl, params, 305, true, 1, detailsType, AskToBuyDetails.class);
        ThinkCooApp.getInstance().get(pRequestNetBean);
    }

    /**
     * 收藏商品
     *
     * @param typeId      类型
     * @param commodityId 商品ID
     */
    public void collectGoods(String typeId, String commodityId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("typeId", typeId);
        params.put("commodityId", commodityId);
        String purl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "/addcollection.json";
        TypeToken<?> collectType = new TypeToken<BaseResponse<String>>() {
        };
        // Key 198 routes the answer to the collect branch, which reads the new collection id from
        // the response's msg field.
        RequestNetBean pRequestNetBean = new RequestNetBean(this, purl, params, 198, true, 1, collectType, AskToBuyDetails.class);
        ThinkCooApp.getInstance().get(pRequestNetBean);
    }

    /**
     * 取消收藏
     *
     * @param collectionId 收藏ID
     */
    public void deleteCollect(String collectionId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("collectionId", collectionId);
        String purl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "/delcollection.json";
        TypeToken<?> deleteType = new TypeToken<BaseResponse<String>>() {
        };
        // Key 199 routes the answer to the cancel branch, which resets the label and icon.
        RequestNetBean pRequestNetBean = new RequestNetBean(this, purl, params, 199, true, 1, deleteType, AskToBuyDetails.class);
        ThinkCooApp.getInstance().get(pRequestNetBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.lay_tobuy_details_collect:
                // The choice between adding and deleting rests only on the label's current text,
                // which onBindView and the 198 and 199 callbacks keep in step.
                if (getString(R.string.trade_collect).equals(text_tobuy_details_collect.getText().toString())) {
                    // The fixed typeId "2" is sent, with this request's buyId as the commodityId.
                    collectGoods("2", gsListBean.getBuyId());
                } else if (getString(R.string.trade_collect_cancel).equals(text_tobuy_details_collect.getText().toString())) {
                    deleteCollect(collectId);
                }
                break;
            case R.id.lay_tobuy_details_message:
                String userId = gsListBean.getUserId();
                // An empty user id or "0" means there is no one to chat with, so a toast is shown
                // instead.
                if (!TextUtils.isEmpty(userId) && !"0".equals(userId)) {
                    // The card is built first and the poster's name and avatar are stored locally,
                    // then the chat screen opens.
                    List<EMchartMessageBodyBean> list = packagingRichMedia();
                    saveStrangerInfo(userId);
                    onGoToChatActivity(userId, list);
                } else {
                    Toast.makeText(this, getString(R.string.cannot_contact_temporarily), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /***
     * 跳转到聊天界面
     *
     * @param remoteUserId remoteUserId
     * @param list         富媒体list
     */
    private void onGoToChatActivity(String remoteUserId, List<EMchartMessageBodyBean> list) {
        Gson gson = new Gson();
        Bundle bundle = new Bundle();
        // The remote id is parsed as a long and mapped to a chat user name; a non-numeric id
        // throws NumberFormatException here.
        bundle.putString("username", String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(remoteUserId))));
        // infoConsultant carries the thinkcoo_version_not_matched string to the chat screen.
        bundle.putString("infoConsultant", getResources().getString(R.string.thinkcoo_version_not_matched));
        // The card list is sent to ChatActivity as JSON, since the bundle holds only a string.
        bundle.putString("richMedia", gson.toJson(list));
        Tools.T_Intent.startActivity(this, ChatActivity.class, bundle);
    }

    /***
     * 保存陌生人的详细信息
     *
     * @param userId userId
     */
    private void saveStrangerInfo(String userId) {
        HistoryImageNick historyImgNick = new HistoryImageNick();
        historyImgNick.setFriendLocalId(userId);
        historyImgNick.setFriendNick(gsListBean.getRealName());
        historyImgNick.setFriendImage(gsListBean.getHeadPortrait());
        // The poster's id, real name and avatar are saved through the database at index 0 as a
        // HistoryImageNick record.
        DB.getDbUtils(0).save(historyImgNick);
    }

    /***
     * 封装富媒体的数据
     *
     * @return 返回封装好的富媒体list
     */
    private List<EMchartMessageBodyBean> packagingRichMedia() {
        EMchartMessageBodyBean chartBodyBean = new EMchartMessageBodyBean();
        chartBodyBean.setTitle(gsListBean.getCommodityName());
        String expPrice = getResources().getString(R.string.trade_expected_price);
        // This uses the raw price from the bean, not the PriceFormatUtils output shown on screen.
        chartBodyBean.setDescription(expPrice + "￥" + gsListBean.getPrice() + getResources().getString(R.string.getjob_yuan_money));
        chartBodyBean.setImgUrl("http://203.0.113.10/yingzi-mobile2/upload/thinkcoohomepage/iconwanted.png");
        chartBodyBean.setMsgType("txt");
        // The card's link carries this activity's class name and the current buyId as a query
        // parameter.
        chartBodyBean.setUrl("app://com.calmenia.lubieducation.trade.ui.AskToBuyDetails#YZ_TradeBuyDetailController?buyId=" + buyId);
        List<EMchartMessageBodyBean> mList = new ArrayList<EMchartMessageBodyBean>();
        mList.add(chartBodyBean);
        return mList;
    }

    @Override
    public void callBackSwitch(BaseResponse<?> result) {
        // The key names the request. Status 1 means success, while 0, -1 and -2 each show the
        // server's message. Other statuses and keys are ignored.
        int gettime = result.getKey();
        int status = result.getStatus();
        switch (gettime) {
            case 305:// 商品或求购详情的回调
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                } else if (1 == status) {
                    // Null data leaves gsListBean unchanged and the screen unbound.
                    if (result.getData() == null) {
                        return;
                    }
                    gsListBean = (GoodsListBean) result.getData();
                    onBindView();
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 198:// 收藏的回调
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                } else if (1 == status) {
                    // The add-collection reply returns the new collection id in msg; it is stored
                    // so a later cancel can delete it.
                    collectId = result.getMsg();
                    text_tobuy_details_collect.setText("取消收藏");
                    image_tobuy_details_collect.setImageResource(R.drawable.quxiaoshoucang);
                    // The app-wide RvOpBean gets "1" after a collect and "0" after a cancel.
                    ThinkCooApp.getInstance().getRvOpBean().setData("1");
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 199:// 取消收藏的回调
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                } else if (1 == status) {
                    text_tobuy_details_collect.setText("收藏");
                    image_tobuy_details_collect.setImageResource(R.drawable.shoucang);
                    ThinkCooApp.getInstance().getRvOpBean().setData("0");
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
        }

    }
}
