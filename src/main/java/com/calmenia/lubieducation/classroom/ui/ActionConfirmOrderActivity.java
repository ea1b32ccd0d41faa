/*
 * Shows a confirmation screen for one course, lets the user change the quantity, and pays for it
 * through WeChat Pay or Alipay. The course arrives as a serialized ClassRoomlBean in the intent;
 * initData fills the views and the unit price, and showCommodityCalculation recomputes price as
 * oneprice times num whenever the quantity changes. The pay button opens CheckPayStyle's dialog,
 * whose choice returns through onClick(String), which posts an order request. callBackSwitch
 * handles the reply under key 397 and either hands a signed request to the WeChat SDK or runs
 * Alipay's PayTask on a worker thread, whose result reaches mHandler; a 9000 status then calls
 * orderCallback, whose reply under key 10028 opens the success screen. isWxPay, price and num
 * carry state across these steps.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.WeRequest;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.classroom.bean.WeChatPay;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.mall.core.PayResult;
import com.calmenia.lubieducation.mall.core.PayTypeInter;
import com.calmenia.lubieducation.mall.entity.CartInfo;
import com.calmenia.lubieducation.mall.ui.PaySuccessActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：选课确认订单
 */

public class ActionConfirmOrderActivity extends BaseActivity implements View.OnClickListener, PayTypeInter {
    /**
     * Tag for the Alipay log lines written in payV2 and mHandler.
     */
    private String TAG = getClass().getSimpleName();
    @Bind(R.id.img_back)
    ImageView img_back;
    @Bind(R.id.tv_titleName)
    TextView tv_titleName;
    @Bind(R.id.tvCityCenter)
    TextView tvCityCenter;
    @Bind(R.id.img)
    ImageView imageView;
    @Bind(R.id.tv_ActionName)
    TextView tv_ActionName;
    @Bind(R.id.tvBasePrice)
    TextView tvBasePrice;
    @Bind(R.id.tvOnePrice)
    TextView tvOnePrice;
    @Bind(R.id.tvDate)
    TextView tvDate;
    @Bind(R.id.tvAddress)
    TextView tvAddress;
    private ClassRoomlBean classRoomlBean;
    /**
     * Total amount, set to oneprice * num by initData and showCommodityCalculation; the dialog
     * shows it and onClick(String) sends it as totalFee.
     */
    double price = 0.0;
    /**
     * Quantity ordered: starts at 1, the minus button never takes it below 1, and the plus button
     * has no upper limit.
     */
    int num = 1;
    /**
     * Unit price parsed from the course's primaryPrice string in initData.
     */
    double oneprice = 0.0;
    @Bind(R.id.item_chlid_close)
    Button item_chlid_close;
    @Bind(R.id.item_chlid_num)
    Button item_chlid_num;
    @Bind(R.id.item_chlid_add)
    Button item_chlid_add;
    @Bind(R.id.cart_num)
    TextView cartNum;
    @Bind(R.id.cart_money)
    TextView cartMoney;
    @Bind(R.id.cart_shopp_moular)
    Button cartShoppMoular;
    CartInfo cartInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_actionorder_layout);
        // ButterKnife.bind must follow setContentView, because the views it looks up come from
        // that layout and initView uses the bound fields at once.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tv_titleName.setText(R.string.confirmorder);
        img_back.setOnClickListener(this);
        item_chlid_close.setOnClickListener(this);
        item_chlid_add.setOnClickListener(this);
        cartShoppMoular.setOnClickListener(this);
        // initData must run before showCommodityCalculation, because the totals use the oneprice
        // it parses; in the other order they would show ¥ 0.00.
        initData();
        showCommodityCalculation();
    }

    private void initData() {
        // Precondition: the intent carries "actionDetail". Without it classRoomlBean is null and
        // the next line throws NullPointerException.
        classRoomlBean = (ClassRoomlBean) getIntent().getSerializableExtra("actionDetail");
        tvCityCenter.setText(classRoomlBean.getCityServiceName());
        NetConfig.getInstance().displayImage(classRoomlBean.getThumbnailPath(), imageView);
        tv_ActionName.setText(classRoomlBean.getCourseName());
        tvOnePrice.setText("价格：" + classRoomlBean.getPrimaryPrice());
        tvDate.setText("授课时间:" + classRoomlBean.getStartTime() + "至"
                + classRoomlBean.getStopTime());
        tvAddress.setText("授课地点：" + classRoomlBean.getSite());
        price = 0.0;
        // Double.parseDouble throws NumberFormatException for a non-numeric string, ending
        // onCreate. For example, "12.5" gives 12.5, and with num 1 price becomes 12.5.
        oneprice = Double.parseDouble(classRoomlBean.getPrimaryPrice());
        price = oneprice * num;
    }

    /**
     * Serializes the order as JSON into a single "data" parameter and sends it. Key 397 is the
     * value callBackSwitch matches to handle the reply, and totalFee arrives already formatted
     * with two decimals.
     */
    private void httpWeChat(String totalFee, String paymentType, String purchaseType, String subject, List<CartInfo.Commodity> body) {
        WeRequest weRequest = new WeRequest();
        weRequest.setUserId(ThinkCooApp.mUserBean.getUserId());
        weRequest.setTotalFee(totalFee);
        weRequest.setPaymentType(paymentType);
        weRequest.setPurchaseType(purchaseType);
        weRequest.setSubject(subject);
        weRequest.setBody(body);
        String s = new Gson().toJson(weRequest);
        LinkedHashMap<String, Object> params = new LinkedHashMap();
        params.put("data", s);
        TypeToken<BaseResponse<WeChatPay>> baseResponseTypeToken = new TypeToken<BaseResponse<WeChatPay>>() {
        };
        RequestNetBean<WeChatPay> bean = new RequestNetBean(this, "http://203.0.113.10:8383/mobile/pay/createOrder", params, 397, false, 200, baseResponseTypeToken, ActionConfirmOrderActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> bean) {
        super.callBackSwitch(bean);
        // key tells which request replied: 397 is order creation and 10028 is the confirmation
        // from orderCallback. Both branches treat status 1 as success.
        int key = bean.getKey();
        int status = bean.getStatus();
        switch (key) {
            case 397:
                if (status == 1) {
                    // A reply with no data ends handling without any message to the user.
                    if (bean.getData() == null) {
                        return;
                    }
                    WeChatPay responseBean = (WeChatPay) bean.getData();
                    // isWxPay was set in onClick(String) before the request, so it tells which
                    // payload this reply carries.
                    if (isWxPay) {
                        //微信支付。
                        IWXAPI msgApi;
                        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
                        // 将该app注册到微信
                        msgApi.registerApp("YOUR_WECHAT_APP_ID");
                        PayReq request = new PayReq();
                        request.appId = "YOUR_WECHAT_APP_ID";
                        // Each PayReq field is copied from the server's signed response, and
                        // extData carries outTradeNo along with the request.
                        request.partnerId = responseBean.getPartnerId();
                        request.prepayId = responseBean.getPrepayId();
                        request.nonceStr = responseBean.getNonceStr();
                        request.timeStamp = responseBean.getTimeStamp();
                        request.packageValue = responseBean.getPackageValue();
                        request.sign = responseBean.getSign();
                        request.extData = responseBean.getOutTradeNo();
                        msgApi.sendReq(request);
                    } else {
                        String payOrder = responseBean.getPayOrder();
                        String outTradeNo = responseBean.getOutTradeNo();
                        // An empty payOrder ends handling here without launching Alipay.
                        if (TextUtils.isEmpty(payOrder)) {
                            return;
                        }
                        payV2(payOrder, outTradeNo);
                    }

                }
                break;
            case 10028:
                if (1 == status) {
                    Bundle bundle = new Bundle();
                    // The success screen receives outTradeNo as an empty string.
                    bundle.putString("outTradeNo", "");
                    Tools.T_Intent.startActivity(this, PaySuccessActivity.class, bundle);
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else {
                    // On failure purchaseType is cleared and the server's message is shown as a
                    // toast.
                    purchaseType = "";
                    WidgetTools.WT_Toast.showToast(this, bean.getMsg(), 0);
                }
                break;
            default:
                break;
        }
    }

    private void showCommodityCalculation() {
        // Example: oneprice 12.5 and num 3 give 37.5, shown as "共3件商品" and "¥ 37.50"; the "0.00"
        // pattern prints exactly two decimals.
        price = oneprice * num;
        String format;
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            format = df.format(price);
            cartNum.setText("共" + num + "件商品");
            cartMoney.setText("¥ " + format);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.item_chlid_close:
                // The guard keeps num at least 1; at 1 the press only refreshes the totals.
                if (num > 1) {
                    num--;
                    item_chlid_num.setText("" + num);
                    showCommodityCalculation();
                }
                showCommodityCalculation();
                break;
            case R.id.item_chlid_add:
                num++;
                showCommodityCalculation();
                item_chlid_num.setText("" + num);
                showCommodityCalculation();
                break;
            case R.id.cart_shopp_moular:
                // The activity passes itself as the PayTypeInter, so the dialog's choice comes
                // back to onClick(String).
                CheckPayStyle(this, this);
                break;
        }
    }

    /**
     * Builds a dialog with the current total and two checkboxes. Its confirm button passes the
     * chosen payment method's display name to payInterface and then closes the dialog; the cancel
     * icon only closes it.
     */
    public void CheckPayStyle(Context context, final PayTypeInter payInterface) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.pay_style_dialog, null);
        dialog.setContentView(inflate);
        dialog.show();
        Button cart_shopp_moular = (Button) inflate.findViewById(R.id.cart_shopp_moular);
        ImageView imgcancle = (ImageView) inflate.findViewById(R.id.imgcancle);
        TextView text_dialog_input_title = (TextView) inflate.findViewById(R.id.text_dialog_input_title);
        DecimalFormat df = new DecimalFormat("0.00");
        // Uses price as it stands when the dialog opens; for example, 37.5 shows as "¥37.50".
        String format = df.format(price);
        text_dialog_input_title.setText("¥" + format);
        final CheckBox weixinCheckBox = (CheckBox) inflate.findViewById(R.id.weixinCheckBox);
        final CheckBox alipayCheckBox = (CheckBox) inflate.findViewById(R.id.alipayCheckBox);
        // Clicking either box clears the other, so at most one is checked, but clicking a checked
        // box unchecks it and can leave neither checked.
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


        imgcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        cart_shopp_moular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = "";
                // Any state other than WeChat checked, including neither box checked, is taken as
                // Alipay.
                if (weixinCheckBox.isChecked()) {
                    name = getString(R.string.pay_weixin);
                } else {
                    name = getString(R.string.pay_alipay);
                }
                // onClick(String) compares this name with R.string.pay_weixin, so both sides must
                // read the same string resource.
                payInterface.onClick(name);
                dialog.dismiss();
            }
        });
    }

    /**
     * The Message.what value that marks an Alipay result posted by payV2.
     */
    private static final int SDK_PAY_FLAG = 1;
    private boolean isWxPay = true;

    @Override
    public void onClick(String name) {
        // Turns price into the two-decimal text sent as totalFee.
        double d = Double.valueOf(price + "");
        DecimalFormat df = new DecimalFormat("0.00");
        String format = df.format(d);
        // The order always holds one commodity: this course at its primaryPrice, with quantity
        // num.
        List<CartInfo.Commodity> arrayList = new ArrayList<>();
        CartInfo.Commodity commodity = new CartInfo.Commodity();
        commodity.setGoodsId(classRoomlBean.getId());
        commodity.setUnitPrice(classRoomlBean.getPrimaryPrice());
        commodity.setNumber(num);
        arrayList.add(commodity);
        purchaseType = "activity";
        // isWxPay is set before the request so that the 397 branch of callBackSwitch knows which
        // SDK to call. WeChat sends "wx" with an empty subject; Alipay sends "alipay" with "购买活动".
        if (name.equals(getString(R.string.pay_weixin))) {
            isWxPay = true;
            httpWeChat(format, "wx", purchaseType, "", arrayList);
        } else {
            isWxPay = false;
            httpWeChat(format, "alipay", purchaseType, "购买活动", arrayList);

        }
    }

    /**
     * Built with the no-argument constructor while the activity is being constructed, so
     * handleMessage runs on that thread's looper, the main thread, where toasts and the next
     * request can be issued.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2, with outTradeNo added in
                    // payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String outTradeNo = ((Map<String, String>) msg.obj).get("outTradeNo");
                    ThinkcooLog.e(TAG, "payResult===" + payResult + "outTradeNo" + outTradeNo);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only resultStatus "9000" leads to orderCallback; any other status shows the
                    // result's memo as a toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        orderCallback(outTradeNo);
                    } else {
                        WidgetTools.WT_Toast.showToast(ActionConfirmOrderActivity.this, payResult.getMemo(), 0);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Runs Alipay's PayTask on a new thread, because payV2 returns its result only when the
     * payment flow ends. The result map, tagged with outTradeNo, is posted to mHandler so it is
     * handled on the main thread.
     */
    private void payV2(final String orderInfo, final String outTradeNo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ActionConfirmOrderActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // Adds outTradeNo to the SDK's result so handleMessage can pass it to
                // orderCallback.
                result.put("outTradeNo", outTradeNo);
                ThinkcooLog.e(TAG, "result==" + result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝支付成功后回调订单
     *
     * @param outTradeNo
     */
    public void orderCallback(String outTradeNo) {
        // Sends the user id and the Alipay trade number to the server; the reply reaches
        // callBackSwitch under key 10028.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("outTradeNo", outTradeNo);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/returnActivity.json";
        TypeToken<BaseResponse<BaseResponse>> baseResponseTypeToken = new TypeToken<BaseResponse<BaseResponse>>() {
        };
        RequestNetBean<BaseResponse> bean = new RequestNetBean(this, url, params, 10028, true, 1, baseResponseTypeToken, ActionConfirmOrderActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }
}
