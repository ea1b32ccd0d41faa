/*
 * Agency-purchase screen. It loads price tiers from the server into a list whose first entry
 * starts selected, lets the user confirm one after ticking the agreement box, then asks in a
 * dialog whether to pay by WeChat or Alipay. The chosen method posts an order request under key
 * 397. That reply either sends a WeChat payment request or runs the Alipay PayTask on a worker
 * thread, whose result returns through mHandler. A 9000 Alipay status triggers orderCallback under
 * key 10028, and a success reply to that closes the screen. mId, mPrice and isWxPay carry the
 * selection across these asynchronous steps.
 */
package com.calmenia.lubieducation.personal.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.WeRequest;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.classroom.bean.WeChatPay;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.login.ui.UserDealActivity;
import com.calmenia.lubieducation.mall.core.PayResult;
import com.calmenia.lubieducation.mall.core.PayTypeInter;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.adapter.ProxyAdapter;
import com.calmenia.lubieducation.personal.bean.ProxyBean;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请代理页面
 *
 */
public class ApplyProxyActivity extends BaseActivity implements View.OnClickListener, PayTypeInter {

    /**
     * Used to create and register the WeChat API object and also as the payment request's appId,
     * so all three uses share one value.
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private TextView tv_titleName;
    private Button okBtn;
    private CheckBox check_box;
    private TextView text_user_deal;



    /**
     * Both are filled from the selected tier when the confirm button is pressed. mId becomes the
     * order's goodsId, and mPrice becomes both the dialog title and the total fee.
     */
    public String mId;//代理id
    private String mPrice;//代理价格
    /**
     * Passed to ProxyAdapter at construction, and passed again through refresh after the 433 reply
     * appends to it.
     */
    private List<ProxyBean> mlist;
    private ProxyAdapter mAdapter;
    private ListView listView;
    /**
     * Index of the selected tier; it keeps its previous value when no item is flagged selected.
     */
    private int pos = 0;//选中的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_applyproxy);
        initStatusBar(android.R.color.transparent);
        initview();
        // The price query runs after initview, so mlist and mAdapter exist before its reply
        // arrives.
        queryProxyPriceList();
    }

    /**
     * 控件初始化
     */
    private void initview() {
        mlist=new ArrayList<ProxyBean>();
        tv_titleName= (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(R.string.applyproxy);
        findViewById(R.id.img_back).setOnClickListener(this);
        okBtn=(Button) findViewById(R.id.okBtn);
        check_box= (CheckBox) findViewById(R.id.check_box);
        text_user_deal= (TextView) findViewById(R.id.text_user_deal);
        String Str= "《代理服务协议》" ;
        text_user_deal.setText(Html.fromHtml(Str));
        text_user_deal.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        listView= (ListView) findViewById(R.id.listView);
        mAdapter=new ProxyAdapter(this,mlist);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back://返回
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.text_user_deal:
                Bundle bundle = new Bundle();
                // Opens the agreement screen with the bundle key type set to "4".
                bundle.putString("type", "4");
                Tools.T_Intent.startActivity(mContext, UserDealActivity.class,bundle);
                break;
            case R.id.okBtn://确认购买
                // Nothing happens when the tier list is empty. The loop stops at the first item
                // flagged selected and copies its id and price; if none is flagged, mId and mPrice
                // keep their earlier values.
                if(mlist.size()>0){
                    for (int i=0;i<mlist.size();i++){
                        ProxyBean date = mlist.get(i);
                        if (date.isSeleted()){
                            pos=i;
                            mId=mlist.get(pos).getId();
                            mPrice=mlist.get(pos).getPrice();
                            break;
                        }
                    }
                    // The payment dialog opens only when the agreement box is ticked; otherwise
                    // checkProtocol shows its own toast.
                    if (checkProtocol()) {
                        //选择支付方式
                        CheckPayStyle(this, this);
                    }
                }
                break;
        }
    }



    /**
     * 查询代理价格列表
     */
    private void queryProxyPriceList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = Constant.URL.LOGINPREFIX+"yingzi-mobile2/proxy/queryProxyPriceList.json";
        TypeToken type = new TypeToken<BaseResponse<List<ProxyBean>>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean(this, url, params, 433, true, 1, type, ApplyProxyActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        // The base class handles the reply first, then this switch acts on it by request key.
        super.callBackSwitch(response);
        int key = response.getKey();
        int status = response.getStatus();
        switch (key) {
            case 433://查询代理权价格
                if(1== status){
                    if (response.getData() == null) {
                        return;
                    }
                    // Each server item is copied field by field into a new ProxyBean. Index 0 is
                    // marked selected and the rest unselected, so with three tiers the first one
                    // starts chosen. The adapter is refreshed after each append rather than once
                    // after the loop.
                    List<ProxyBean>data= (List<ProxyBean>) response.getData();
                    for (int i=0;i<data.size();i++){
                        ProxyBean dat = new ProxyBean();
                        if (i==0){
                            dat.setId(data.get(i).getId());
                            dat.setTitle(data.get(i).getTitle());
                            dat.setVipNum(data.get(i).getVipNum());
                            dat.setPrice(data.get(i).getPrice());
                            dat.setGrade(data.get(i).getGrade());
                            dat.setSeleted(true);
                            mlist.add(dat);
                        }else {
                            dat.setId(data.get(i).getId());
                            dat.setTitle(data.get(i).getTitle());
                            dat.setVipNum(data.get(i).getVipNum());
                            dat.setPrice(data.get(i).getPrice());
                            dat.setGrade(data.get(i).getGrade());
                            dat.setSeleted(false);
                            mlist.add(dat);
                        }
                        mAdapter.refresh(mlist);
                    }
                }else {
                    WidgetTools.WT_Toast.showToast(this, response.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            //支付宝或微信回调服务器
            case 10028:
                if (1==status){
                    // A confirmed order closes the screen. A failure clears the inherited
                    // purchaseType field, which onClick(String) sets again before the next order.
                    AppActivityManager.getAppActivityManager().finishActivity();
                }else {
                    purchaseType="";
                    WidgetTools.WT_Toast.showToast(this, response.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            //创建订单回调
            case 397:
                if (status == 1) {
                    if (response.getData() == null) {
                        return;
                    }
                    // The order reply carries fields for both payment methods. isWxPay, set when
                    // the user picked a method, decides which set is used.
                    WeChatPay ench = (WeChatPay) response.getData();
                    // 跳转到Sdk
                    if (isWxPay) { // 微信支付
                        // For WeChat, the prepay fields from the server are copied into a PayReq
                        // and sent through the WeChat API, with the trade number carried in
                        // extData.
                        IWXAPI api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, false);
                        api.registerApp(WECHAT_APP_ID);
                        PayReq req = new PayReq();
                        req.appId = WECHAT_APP_ID;
                        req.partnerId = ench.getPartnerId();
                        req.prepayId = ench.getPrepayId();
                        req.nonceStr = ench.getNonceStr(); // 随机字符串
                        req.timeStamp = ench.getTimeStamp();
                        req.packageValue = ench.getPackageValue();
                        req.sign = ench.getSign();
                        req.extData = ench.getOutTradeNo(); // optional
                        api.sendReq(req);
                    } else { // 支付宝支付
                        final String orderInfo = ench.getPayOrder();   // 订单信息
                        final String outTradeNo = ench.getOutTradeNo();
                        // Alipay runs only when the server returned order info; an empty value
                        // ends here with no message.
                        if (!TextUtils.isEmpty(orderInfo)) {
                            payV2(orderInfo, outTradeNo);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 检测协议
     *
     */
    private boolean checkProtocol() {
        // Returns true when the agreement box is ticked. Otherwise it shows a toast asking the
        // user to tick it and returns false.
        boolean checked = true;
        if (!check_box.isChecked()) {
            checked = false;
            WidgetTools.WT_Toast.showToast(mContext, "请勾选“我已阅读”再支付", Toast.LENGTH_SHORT);
        }
        return checked;
    }

    /**
     * 微信支付
     */
    private boolean isWxPay = true;

    /**
     * 选择支付方式
     *
     * @param context
     * @param payType
     */
    public void CheckPayStyle(Context context, final PayTypeInter payType) {
        // Builds the payment-method dialog with the price shown after a ¥ sign, so mPrice "99.00"
        // gives ¥99.00. Each checkbox's click clears the other, so at most one stays ticked.
        final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.pay_style_dialog, null);
        dialog.setContentView(layout);
        dialog.show();
        Button button = (Button) layout.findViewById(R.id.cart_shopp_moular);
        ImageView imgCancel = (ImageView) layout.findViewById(R.id.imgcancle);
        TextView titleView = (TextView) layout.findViewById(R.id.text_dialog_input_title);
        titleView.setText("¥" + mPrice);
        final CheckBox weixinCheckBox = (CheckBox) layout.findViewById(R.id.weixinCheckBox);
        final CheckBox alipayCheckBox = (CheckBox) layout.findViewById(R.id.alipayCheckBox);
        weixinCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alipayCheckBox.setChecked(false);
            }
        });
        alipayCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                weixinCheckBox.setChecked(false);
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = "";
                // Any state other than WeChat ticked counts as Alipay, including neither box
                // ticked. The choice is passed back as the localized label string, which
                // onClick(String) compares against the same resource.
                if (weixinCheckBox.isChecked()) { // 微信支付
                    str = getString(R.string.pay_weixin);
                } else { // 支付宝支付
                    str = getString(R.string.pay_alipay);
                }
                payType.onClick(str);
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onClick(String payType) {
        // Formats the price to two decimals through BigDecimal, so "99" becomes "99.00" and "12.5"
        // becomes "12.50". mPrice must be a non-null numeric string, or the BigDecimal constructor
        // throws. isWxPay is set here and read later when the 397 reply arrives.
        DecimalFormat df = new DecimalFormat("0.00");
        String sPrice = df.format(new BigDecimal(mPrice));
        purchaseType="proxy";//购买代理
        if (payType.equals(getString(R.string.pay_weixin))) { // 微信支付
            isWxPay = true;
            httpWeChat(sPrice, "wx", purchaseType, ""); // 微信支付
        } else { // 支付宝支付
            isWxPay = false;
            httpWeChat(sPrice, "alipay", purchaseType, "购买代理"); // 支付宝支付
        }
    }

    /**
     * 请求创建支付订单接口
     *
     * @param paymentType  alipay | wx  支付宝或微信
     */
    private void httpWeChat(String sPrice, String paymentType, String purchaseType, String subject) {
        // Serialises the order fields with Gson into one JSON string, sent as the single data
        // parameter. The reply is registered under key 397.
        WeRequest weRequest = new WeRequest();
        weRequest.setUserId(ThinkCooApp.mUserBean.getUserId());
        weRequest.setTotalFee(sPrice);
        weRequest.setPaymentType(paymentType);
        weRequest.setPurchaseType(purchaseType);
        weRequest.setSubject(subject);
        weRequest.setGoodsId(mId);
        Gson gson = new Gson();
        String data = gson.toJson(weRequest);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("data", data);
        TypeToken type = new TypeToken<BaseResponse<WeChatPay>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean(this, "http://203.0.113.10:8383/mobile/pay/createOrder", params, 397, false, 200, type, ApplyProxyActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }


    /**
     * Message code that marks an Alipay result in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String outTradeNo = ((Map<String, String>)msg.obj).get("outTradeNo");
                    ThinkcooLog.e(TAG, "payResult===" + payResult + "outTradeNo" + outTradeNo);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        orderCallback(outTradeNo);
                    } else {
                        // Any other status shows the SDK memo text and leaves the order
                        // unconfirmed.
                        WidgetTools.WT_Toast.showToast(ApplyProxyActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT);
                    }
                    break;
                }
            }
        }
    };

    /**
     * 支付宝支付，结果通过mHandler返回
     */
    private void payV2(final String orderInfo, final String outTradeNo) {
        // The pay call runs on a new thread rather than the main thread. The trade number is added
        // to the result map so the handler can pass it to orderCallback.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ApplyProxyActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                result.put("outTradeNo", outTradeNo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);

            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Reports the finished Alipay payment for this trade number to the server. The reply under key
     * 10028 closes the screen on success.
     */
    public void orderCallback(String outTradeNo) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("outTradeNo", outTradeNo);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/returnActivity.json";
        TypeToken type = new TypeToken<BaseResponse<BaseResponse>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean(this, url, params, 10028, true, 1, type, ApplyProxyActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }
}
