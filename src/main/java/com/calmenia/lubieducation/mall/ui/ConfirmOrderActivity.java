/*
 * Shows an order confirmation screen for the cart groups passed in the intent, lets the user
 * change item selection and quantities, then pays through WeChat or Alipay. initData derives each
 * group's subtotal and unit count, and showExpandData wires the adapter callbacks. Each callback
 * edits the shared cartInfos model and then calls showCommodityCalculation to refresh the price
 * and num fields. The pay button opens a dialog whose choice returns through onClick(String),
 * which posts an order request; callBackSwitch then starts the chosen payment SDK, using isWxPay
 * to tell which. An Alipay result comes back from a worker thread through mHandler, and on success
 * orderCallback reports it; that response opens the success screen.
 */
package com.calmenia.lubieducation.mall.ui;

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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.calmenia.lubieducation.classroom.bean.WeChatPay;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.mall.adapter.CartExpandAdapter;
import com.calmenia.lubieducation.mall.core.PayResult;
import com.calmenia.lubieducation.mall.core.PayTypeInter;
import com.calmenia.lubieducation.mall.entity.CartInfo;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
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
 * 确认订单
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener, PayTypeInter {

    /**
     * ButterKnife.bind in onCreate fills these fields, so they are null before that call.
     */
    @Bind(R.id.cart_expandablelistview)
    ExpandableListView cartExpandablelistview;

    @Bind(R.id.cart_num)
    TextView cartNum;
    @Bind(R.id.cart_money)
    TextView cartMoney;
    @Bind(R.id.cart_shopp_moular)
    Button cartShoppMoular;
    @Bind(R.id.imgBack)
    ImageView imgBack;
    private String TAG = getClass().getSimpleName();
    CartExpandAdapter cartExpandAdapter;
    List<CartInfo> cartInfos;
    /**
     * Sum over checked items of quantity times unit price, rebuilt by showCommodityCalculation.
     * CheckPayStyle and onClick(String) format it as the amount shown and sent.
     */
    double price = 0;
    /**
     * Count of checked line items, not units, set together with price.
     */
    int num;
    /**
     * Set in onClick(String) before the order request is sent and read when the response arrives,
     * to pick the WeChat or Alipay branch.
     */
    private boolean isWxPay = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_fragmentn_layout);
        // Must come after setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        imgBack.setOnClickListener(this);
        // The layout's cart button is reused here as the pay button, so only its text changes.
        cartShoppMoular.setText(getString(R.string.payorder));
        cartShoppMoular.setOnClickListener(this);
        cartExpandablelistview.setGroupIndicator(null);
        initData();

    }

    private void initData() {
        // The intent must carry "cartInfoList"; otherwise cartInfos is null and the loop below
        // throws.
        cartInfos = (List<CartInfo>) getIntent().getSerializableExtra("cartInfoList");
        for (int i = 0; i < cartInfos.size(); i++) {
            BigDecimal totalPrice = BigDecimal.ZERO;
            int number = 0;
            CartInfo cartInfo = cartInfos.get(i);
            for (int j = 0; j < cartInfo.getCommodityData().size(); j++) {
                CartInfo.Commodity commodity = cartInfo.getCommodityData().get(j);
                // A unit price that is not numeric throws NumberFormatException here.
                double parseDouble = Double.parseDouble(commodity.getUnitPrice());
                int number1 = commodity.getNumber();
                // BigDecimal keeps the per-group sum exact; for example, unit price "19.99" with
                // quantity 3 adds 59.97.
                totalPrice = totalPrice.add(BigDecimal.valueOf(parseDouble).multiply(BigDecimal.valueOf(number1)));
                number += commodity.getNumber();
            }
            // The subtotal is truncated to two decimals, so 0.335 becomes 0.33. cityTotalNum
            // counts units, not lines.
            cartInfo.setCityTotalPrice(totalPrice.setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
            cartInfo.setCityTotalNum(number);
        }
        showExpandData();
    }

    /**
     * 设置可伸缩的购物车
     */
    private void showExpandData() {
        cartExpandAdapter = new CartExpandAdapter(this, cartExpandablelistview, cartInfos, false);
        // 设置默认全部展开
        cartExpandablelistview.setAdapter(cartExpandAdapter);
        // No group is expanded yet, so the visible count equals the number of groups, and each
        // group is then expanded once.
        int groupCount = cartExpandablelistview.getCount();
        for (int i = 0; i < groupCount; i++) {
            cartExpandablelistview.expandGroup(i);
        }
        //设置不闭合
        cartExpandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so groups can never be collapsed.
                return true;
            }
        });
        cartExpandAdapter.setOnItemClickListener(new CartExpandAdapter.OnViewItemClickListener() {
            @Override
            public void onItemClick(boolean isCheck, View view, int groupPositon) {
                // Checking or unchecking a group applies the same state to every child in it, and
                // the totals are then recomputed.
                cartInfos.get(groupPositon).setIscheck(isCheck);
                int size = cartInfos.get(groupPositon).getCommodityData().size();
                for (int i = 0; i < size; i++) {
                    cartInfos.get(groupPositon).getCommodityData().get(i).setIscheck(isCheck);
                }
                cartExpandAdapter.notifyDataSetChanged();
                showCommodityCalculation();
            }

        });
        //子条目点击监听
        cartExpandAdapter.setOnClickListenterModel(new CartExpandAdapter.OnClickListenterModel() {
            @Override
            public void onItemClick(boolean isCheck, View view, int groupPositon, final int ChildPosition) {
                // Records this child's state, then brings the group flag into line with its
                // children.
                cartInfos.get(groupPositon).getCommodityData().get(ChildPosition).setIscheck(isCheck);
                int size = cartInfos.get(groupPositon).getCommodityData().size();
                for (int i = 0; i < size; i++) {
                    // The first unchecked child ends the loop. The group is cleared only when this
                    // click unchecked, and it is left unchanged otherwise. Example: unchecking
                    // child 1 of 3 clears the group.
                    if (!cartInfos.get(groupPositon).getCommodityData().get(i).ischeck()) {
                        if (!isCheck) {
                            cartInfos.get(groupPositon).setIscheck(isCheck);
                        }
                        cartExpandAdapter.notifyDataSetChanged();
                        showCommodityCalculation();
                        return;
                    } else if (i == size - 1) {
                        cartInfos.get(groupPositon).setIscheck(isCheck);
                        cartExpandAdapter.notifyDataSetChanged();
                    }
                }
                showCommodityCalculation();
            }
        });
        // 设置增加或者减少按钮
        cartExpandAdapter.setOnClickAddCloseListenter(new CartExpandAdapter.OnClickAddCloseListenter() {

            @Override
            public void onItemClick(View view, int type, int groupPosition, int childPosition, int showCountView) {
                // showCountView is the count currently displayed. Type 1 removes one unit and any
                // other type adds one, and the group subtotal moves by one unit price in double
                // arithmetic.
                String commoPrice = cartInfos.get(groupPosition).getCommodityData().get(childPosition).getUnitPrice();
                double parseDouble = Double.valueOf(commoPrice);
                double cityTotalPrice = cartInfos.get(groupPosition).getCityTotalPrice();
                int cityTotalNum = cartInfos.get(groupPosition).getCityTotalNum();
                if (type == 1) {
                    // Quantity never goes below 1. With price "12.50", count 3 and type 1, the
                    // count becomes 2 and the group subtotal drops by 12.50.
                    if (showCountView > 1) {
                        cartInfos.get(groupPosition).getCommodityData().get(childPosition).setNumber(showCountView - 1);
                        double cityPrice = cityTotalPrice - parseDouble;
                        cartInfos.get(groupPosition).setCityTotalPrice(cityPrice);
                        cartInfos.get(groupPosition).setCityTotalNum(cityTotalNum - 1);
                        cartExpandAdapter.notifyDataSetChanged();
                    }
                } else {
                    cartInfos.get(groupPosition).getCommodityData().get(childPosition).setNumber(showCountView + 1);
                    double cityPrice = cityTotalPrice + parseDouble;
                    cartInfos.get(groupPosition).setCityTotalPrice(cityPrice);
                    cartInfos.get(groupPosition).setCityTotalNum(cityTotalNum + 1);
                    cartExpandAdapter.notifyDataSetChanged();
                }
                showCommodityCalculation();
            }
        });

        // Fills the footer totals once before any interaction.
        showCommodityCalculation();

    }

    /**
     * 计算商品的钱数
     */
    private void showCommodityCalculation() {
        // Both fields are accumulated below, so they are reset first.
        price = 0;
        num = 0;
        for (int i = 0; i < cartInfos.size(); i++) {
            for (int j = 0; j < cartInfos.get(i).getCommodityData().size(); j++) {
                if (cartInfos.get(i).getCommodityData().get(j).ischeck()) {
                    // Example: checked items 3 × "10.00" and 1 × "2.50" give price 32.5 and num 2.
                    price += cartInfos.get(i).getCommodityData().get(j).getNumber() * Double.valueOf(cartInfos.get(i).getCommodityData().get(j).getUnitPrice());
                    num++;
                }
            }
        }
        // No checked items, or checked items worth nothing, show a zero footer.
        if (price == 0) {
            cartNum.setText("共0件,");
            cartMoney.setText("¥ 0.00");
        } else {
            try {
                // DecimalFormat pads and rounds to two places, so 32.5 shows as "¥ 32.50".
                DecimalFormat df = new DecimalFormat("0.00");
                String prices = df.format(price);
                cartNum.setText("共" + num + "件,");
                cartMoney.setText("¥ " + prices);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_shopp_moular:
                // The activity is passed as both context and callback, so the dialog's choice
                // arrives in onClick(String).
                CheckPayStyle(this, this);
                break;
            case R.id.imgBack:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

    public void CheckPayStyle(Context context, final PayTypeInter payType) {

        final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The dialog's views are looked up inside its own inflated layout. Its cart_shopp_moular
        // button is separate from the activity's button with the same id.
        View view = inflater.inflate(R.layout.pay_style_dialog, null);
        dialog.setContentView(view);
        dialog.show();
        Button button = (Button) view.findViewById(R.id.cart_shopp_moular);
        ImageView imgcancle = (ImageView) view.findViewById(R.id.imgcancle);
        TextView textTitle = (TextView) view.findViewById(R.id.text_dialog_input_title);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String format = decimalFormat.format(price);
        textTitle.setText("¥" + format);
        final CheckBox weixinCheckBox = (CheckBox) view.findViewById(R.id.weixinCheckBox);
        final CheckBox alipayCheckBox = (CheckBox) view.findViewById(R.id.alipayCheckBox);
        // Each box only clears the other one; neither keeps itself checked, so both boxes can end
        // up unchecked.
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
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the WeChat box is read, so any state other than WeChat checked picks
                // Alipay.
                String payname = weixinCheckBox.isChecked() ? getString(R.string.pay_weixin) : getString(R.string.pay_alipay);
                payType.onClick(payname);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(String pay) {
        // Uses the same format as the dialog title, so the amount sent matches the amount shown.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String format = decimalFormat.format(price);
        List<CartInfo.Commodity> mCommodity = new ArrayList<CartInfo.Commodity>();
        // Only checked commodities go into the order body, and they are the same objects held in
        // cartInfos.
        for (int i = 0; i < cartInfos.size(); i++) {
            CartInfo cartInfo = cartInfos.get(i);
            for (int j = 0; j < cartInfo.getCommodityData().size(); j++) {
                if (cartInfo.getCommodityData().get(j).ischeck()) {
                    mCommodity.add(cartInfo.getCommodityData().get(j));
                }
            }
        }
        purchaseType = "shoppingMall";
        // Compared against the same string resource the dialog returned.
        if (pay.equals(getString(R.string.pay_weixin))) {
            isWxPay = true;
            httpWeChat(format, "wx", purchaseType, "", mCommodity);
        } else {
            isWxPay = false;
            // Alipay gets a subject text, while WeChat gets an empty one.
            httpWeChat(format, "alipay", purchaseType, "购买商品", mCommodity);
        }
    }


    /**
     * @param totalPrice    订单总金额
     * @param paymentType   支付类型，wx 或 alipay
     * @param purchaseType  购买类型
     * @param commodityType 订单标题
     * @param mCommodity    订单中的商品
     */
    private void httpWeChat(String totalPrice, String paymentType, String purchaseType, String commodityType, List<CartInfo.Commodity> mCommodity) {
        WeRequest weRequest = new WeRequest();
        weRequest.setUserId(ThinkCooApp.mUserBean.getUserId());
        weRequest.setTotalFee(totalPrice);
        weRequest.setPaymentType(paymentType);
        weRequest.setPurchaseType(purchaseType);
        weRequest.setSubject(commodityType);
        weRequest.setBody(mCommodity);
        Gson gson = new Gson();
        // Gson serialises the whole request, commodity list included, into one JSON string that is
        // sent under the "data" key.
        String huifu = gson.toJson(weRequest);
        LinkedHashMap<String, String> mParams = new LinkedHashMap<>();
        mParams.put("data", huifu);
        TypeToken<BaseResponse<WeChatPay>> token = new TypeToken<BaseResponse<WeChatPay>>() {
        };
        // The key 397 comes back as baseResponse.getKey() and selects the first case of
        // callBackSwitch. The TypeToken makes the parser build WeChatPay data.
        RequestNetBean<BaseResponse<WeChatPay>> requentNetBean = new RequestNetBean<>(this, "http://203.0.113.10:8383/mobile/pay/createOrder", mParams, 397, false, 200, token, ConfirmOrderActivity.class);
        ThinkCooApp.getInstance().get(requentNetBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {
        // The base class handles the response first, and then this screen's request keys are
        // dispatched.
        super.callBackSwitch(baseResponse);
        int requestCode = baseResponse.getKey();
        int status = baseResponse.getStatus();
        ThinkcooLog.e(TAG, "=callBackSwitch  =status=========" + status + "   key===" + requestCode);
        switch (requestCode) {
            case 397:
                // Nothing happens unless status is 1 and data is present.
                if (status == 1) {
                    if (baseResponse.getData() == null) {
                        return;
                    }

                    WeChatPay weChatPay = (WeChatPay) baseResponse.getData();
                    if (isWxPay) {
                        // The app id is registered before sendReq, and each field of the PayReq is
                        // copied from the server's prepay data.
                        IWXAPI api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false);
                        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
                        PayReq request = new PayReq();
                        request.appId = "WECHAT_APP_ID_PLACEHOLDER";
                        request.partnerId = weChatPay.getPartnerId();
                        request.prepayId = weChatPay.getPrepayId();
                        request.nonceStr = weChatPay.getNonceStr();
                        request.timeStamp = weChatPay.getTimeStamp();
                        request.packageValue = weChatPay.getPackageValue();
                        request.sign = weChatPay.getSign();
                        // extData carries the server's order number along with the request.
                        request.extData = weChatPay.getOutTradeNo();
                        api.sendReq(request);
                    } else {
                        String orderInfo = weChatPay.getPayOrder();   // 订单信息
                        final String outTradeNo = weChatPay.getOutTradeNo();
                        // An empty order string ends the flow without a message.
                        if (!TextUtils.isEmpty(orderInfo)) {
                            payV2(orderInfo, outTradeNo);
                        }
                    }
                }
                break;

            // Response to orderCallback.
            case 10028:
                if (1 == status) {
                    Bundle bundle = new Bundle();
                    // The success screen receives an empty order number, not the paid one.
                    bundle.putString("outTradeNo", "");
                    Tools.T_Intent.startActivity(this, PaySuccessActivity.class, bundle);
                    // On success, the success screen is opened and this screen is finished.
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else {
                    // On failure, purchaseType is cleared and the server's message is shown.
                    purchaseType = "";
                    WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                }
                break;

        }
    }

    private static final int SDK_PAY_FLAG = 1;

    /**
     * The Handler is created with the activity on the main thread, so handleMessage runs there.
     * This lets payV2's worker thread pass its result to the UI.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map built in payV2, which includes the added outTradeNo
                    // entry.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String outTradeNo = ((Map<String, String>) msg.obj).get("outTradeNo");
                    ThinkcooLog.e(TAG, "payResult===" + payResult + "outTradeNo" + outTradeNo);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // A successful payment is reported to the server, and that response is
                        // handled under key 10028.
                        orderCallback(outTradeNo);
                    } else {
                        // Any other status shows the SDK's memo text.
                        WidgetTools.WT_Toast.showToast(ConfirmOrderActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT);
                    }
                    break;
                }
            }
        }
    };

    /**
     * 支付宝支付业务
     *
     * @param orderInfo  订单信息
     * @param outTradeNo 订单号
     */
    private void payV2(final String orderInfo, final String outTradeNo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.payV2 blocks until the user finishes, so it runs on its own thread and
                // never on the main thread.
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The order number is added to the SDK's result map so the handler can read it
                // along with the status.
                result.put("outTradeNo", outTradeNo);
                ThinkcooLog.e(TAG, "result==" + result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result to mHandler so it is processed on the main thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * @param outTradeNo 订单号
     */
    public void orderCallback(String outTradeNo) {

        // A LinkedHashMap keeps the parameters in insertion order, so userId comes before
        // outTradeNo.
        LinkedHashMap<String, String> mParams = new LinkedHashMap<>();
        mParams.put("userId", ThinkCooApp.mUserBean.getUserId());
        mParams.put("outTradeNo", outTradeNo);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/returnActivity.json";
        TypeToken<BaseResponse<BaseResponse>> token = new TypeToken<BaseResponse<BaseResponse>>() {
        };
        // Key 10028 routes the reply to the second case of callBackSwitch.
        RequestNetBean requentNetBean = new RequestNetBean(this, url, mParams, 10028, true, 1, token, ConfirmOrderActivity.class);
        ThinkCooApp.getInstance().get(requentNetBean);
    }
}
