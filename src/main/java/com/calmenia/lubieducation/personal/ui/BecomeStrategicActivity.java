/*
 * Lets the user apply to become a strategic cooperation partner, paying a fee by WeChat or Alipay
 * unless the apply status passed in is "3", in which case the application is submitted without
 * payment. initData reads that status and the price from the launching intent and sets the fee
 * text and the button label. The pay button requires the agreement check box, then either calls
 * applyStrategicPartner or creates an order through httpWeChat. The order reply goes to the WeChat
 * SDK or to payV2, whose worker thread posts the Alipay result to mHandler, where success triggers
 * orderCallback. Server replies return through callBackSwitch, dispatched on each request's key.
 */
package com.calmenia.lubieducation.personal.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.pc.ioc.db.sqlite.DbUtils;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.WeRequest;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.classroom.bean.WeChatPay;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.webview.WebViewProgress;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.login.ui.UserDealActivity;
import com.calmenia.lubieducation.mall.core.PayResult;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.bean.ApplayResultBean;
import com.calmenia.lubieducation.personal.bean.PriceBean;
import com.calmenia.lubieducation.personal.bean.VipPriceBean;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请战略合作伙伴
 */
public class BecomeStrategicActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * These are the values paymentMethod takes from the radio group; onClick compares against
	 * PAY_WEIXIN and treats anything else as Alipay.
	 */
	private static final int PAY_WEIXIN = 1;
	private static final int PAY_ALIPAY = 2;
	private ImageView img_back;// 返回按钮
	private WebView ac_protocol_web;
	private WebViewProgress ac_protocol_webProgress;
	private TextView text_user_deal;
	private TextView tvProtocal;
	private TextView tv_titleName;
	private int dex = 0;
	private String mApplyStatus = "";// 审核状态（"0"待审核，"1"待复
	private CheckBox check_box;
	private RadioGroup radioGroupPaymentMethod;
	/**
	 * Starts as WeChat, so paying without touching the radio group uses WeChat.
	 */
	private int paymentMethod = PAY_WEIXIN;
	private Button btnPay;

	private TextView textMembershipFee;// 会员费
	/**
	 * Price as a decimal string, first taken from the "price" extra and later overwritten by the
	 * price reply. It is sent unchanged as the order total, and when it is empty the pay button
	 * creates no order.
	 */
	private String totalFee = "";// 当前价格
	private List<VipPriceBean> mVipPriceBeanList = new ArrayList<VipPriceBean>();
	/**
	 * Always "0" in this screen, and sent as the city of every payment order.
	 */
	private String city="0";//城市ID
	private String path = "";// h5地址
	private DbUtils dbUtils;
	private String subject="";
	/**
	 * Records which method the last order was created for, so the key 397 reply is handed to
	 * WeChat or Alipay to match. It is set in onClick just before the request.
	 */
	private boolean isWxPay=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_strategic);
		dbUtils = DB.getDbUtils(0);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		initView();
		initData();
	}

	/**
	 * 初始化布局文件
	 * 
	 * @return void
	 */
	public void initView() {
		path = getResources().getString(R.string.strategic_protocal);
		ac_protocol_webProgress = (WebViewProgress) findViewById(R.id.ac_protocol_web);
		ac_protocol_web = ac_protocol_webProgress.getWebView();
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_back.setVisibility(View.VISIBLE);
		tvProtocal = (TextView) findViewById(R.id.tvProtocal);
		text_user_deal = (TextView) findViewById(R.id.text_user_deal);
		check_box = (CheckBox) findViewById(R.id.check_box);
		textMembershipFee = (TextView) findViewById(R.id.textMembershipFee);
		tv_titleName.setText(getResources().getString(
				R.string.applay_entrepreneur));
		subject="购买战略合作伙伴";

		radioGroupPaymentMethod = (RadioGroup) findViewById(R.id.radioGroupPaymentMethod);
		radioGroupPaymentMethod.setOnCheckedChangeListener(this);
		btnPay = (Button) findViewById(R.id.btnPay);
		btnPay.setOnClickListener(this);

		// Asking the parent not to intercept lets the protocol page scroll inside a scrolling
		// layout; returning false still lets the WebView handle the touch itself.
		ac_protocol_web.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((WebView) v).requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		ac_protocol_web.getSettings().setJavaScriptEnabled(true);
		ac_protocol_web.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		ac_protocol_web
				.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		ac_protocol_web.loadUrl(path);
		ac_protocol_web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: links start ACTION_CALL, which dials at once; any other link is loaded in
				// the same WebView. Returning true in both cases keeps the system from opening the
				// link elsewhere.
				if (url.trim().startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse(url));
					BecomeStrategicActivity.this.startActivity(intent);
					return true;
				} else {
					ac_protocol_web.loadUrl(url);
					return true;
				}
			}
		});
		text_user_deal.setOnClickListener(this);
	}

	/**
	 * 设置数据
	 * 
	 * @return void
	 */
	private void initData() {
		mApplyStatus = getIntent().getStringExtra("applyStatus");
		totalFee = getIntent().getStringExtra("price");
		purchaseType = "cooperationPartner";
		city = "0";
		// The price extra must be empty or a valid decimal, or new BigDecimal throws
		// NumberFormatException. compareTo ignores scale, so "0.00" shows as free, while "199" is
		// appended to the layout's label text.
		if(!TextUtils.isEmpty(totalFee)&&BigDecimal.ZERO.compareTo(new BigDecimal(totalFee))==0){
			textMembershipFee.setText(getString(R.string.mesgmember_fee)+":"+getString(R.string.mesg_free));
		}else{
			textMembershipFee
			.setText(textMembershipFee.getText().toString() + totalFee);
		}
		// Status "3" hides the payment choices and relabels the button as submit, matching the
		// branch onClick takes.
		if("3".equals(mApplyStatus)){
			//状态为3时无需支付，直接提交
			btnPay.setText(getString(R.string.trade_submit));
			radioGroupPaymentMethod.setVisibility(View.GONE);
		}else{
			btnPay.setText(getString(R.string.pay));
			radioGroupPaymentMethod.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		ThinkcooLog.e(TAG,"onResume");
		// When isWxFinished holds "cooperationPartner", the screen closes. Both it and
		// purchaseType are cleared first, so a later resume does not trigger this again.
		if (!TextUtils.isEmpty(isWxFinished) && "cooperationPartner".equals(isWxFinished)) {
			purchaseType="";
			isWxFinished="";//状态清空
			AppActivityManager.getAppActivityManager().finishActivity();
		}
	}
	/**
	 * 获取当前价格
	 */
	public void findPrice() {
		// Requests the current partner price; the reply is handled under key 10048.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/my/findCooperationPartnerPrice.json";
		TypeToken<BaseResponse<PriceBean>> typeToken = new TypeToken<BaseResponse<PriceBean>>() {
		};
		RequestNetBean<PriceBean> requestBean = new RequestNetBean<PriceBean>(
				this, url, params, 10048, true,
				1, typeToken, BecomeStrategicActivity.class);
		ThinkCooApp.getInstance().get(requestBean);
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.img_back:// 返回键
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.btnPay:// 支付
			// The agreement check guards both direct submission and payment.
			if (!checkProtocol()) {
				return;
			}
			if("3".equals(mApplyStatus)){
				//状态为3时无需支付，直接申请
				applyStrategicPartner();
			}else{
				//微信支付
				if(paymentMethod==PAY_WEIXIN){
					isWxPay=true;
					if(!TextUtils.isEmpty(totalFee)){
						// WeChat orders get an empty subject, while Alipay orders carry the
						// subject set in initView.
						httpWeChat(totalFee,"wx",purchaseType,"","");
					}
				}else{
					isWxPay=false;
					if(!TextUtils.isEmpty(totalFee)){
						httpWeChat(totalFee,"alipay",purchaseType,subject,"");
					}
				}
			}
			break;
		case R.id.text_user_deal:
			bundle = new Bundle();
			bundle.putString("type", "3");
			Tools.T_Intent.startActivity(mContext, UserDealActivity.class,
					bundle);
			break;
		default:
			break;
		}
	}
	/**
	 * 申请战略合作伙伴
	 */
	public void applyStrategicPartner() {
		// Applies using only the user id; the reply is handled under key 10044.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/my/applyPartners.json";
		TypeToken<BaseResponse<ApplayResultBean>> typeToken = new TypeToken<BaseResponse<ApplayResultBean>>() {
		};
		RequestNetBean<ApplayResultBean> requestBean = new RequestNetBean<ApplayResultBean>(
				this, url, params, 10044, true,
				1, typeToken, BecomeStrategicActivity.class);
		ThinkCooApp.getInstance().get(requestBean);
	}
	/**
	 * 创建支付订单
	 */
	private void httpWeChat(String totalFee,String paymentType,String purchaseType,String subject,String attach){
		
		// All order fields are packed into a WeRequest and serialized by Gson into one JSON
		// string, sent as the single "data" parameter. The reply comes back under key 397.
		WeRequest dataRequest = new WeRequest();
		dataRequest.setUserId(ThinkCooApp.mUserBean.getUserId());
		dataRequest.setTotalFee(totalFee);
		dataRequest.setPaymentType(paymentType);
		dataRequest.setPurchaseType(purchaseType);
		dataRequest.setCity(city);
		dataRequest.setSubject(subject);
		Gson gson = new Gson();
		String data = gson.toJson(dataRequest);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("data", data);
		TypeToken<BaseResponse<WeChatPay>> typeToken = new TypeToken<BaseResponse<WeChatPay>>() {};
		RequestNetBean<WeChatPay> requestNetBean = new RequestNetBean<WeChatPay>(
				this,"http://203.0.113.10:8383/mobile/pay/createOrder",params,
				397, false, 200,typeToken,BecomeStrategicActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}
	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		super.callBackSwitch(response);
		String message = "";
		int key = response.getKey();
		int status = response.getStatus();
		ThinkcooLog.e(TAG, "=callBackSwitch " + " =status=========" + status
				+ "   key===" + key);
		switch (key) {
		case 397://创建支付订单
			if (1 == status) {
				// A successful reply without data is dropped without any message.
				if(null==response.getData()){
					return;
				}
				WeChatPay pay = (WeChatPay)response.getData();
				if(isWxPay){
					IWXAPI api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER",false);
					api.registerApp("WX_APP_ID_PLACEHOLDER");
					// The PayReq is filled only from the fields the server returned for this
					// order, and extData carries the order number along with the request.
					PayReq req = new PayReq();
					req.appId = "WX_APP_ID_PLACEHOLDER";
					req.partnerId = pay.getPartnerId();
					req.prepayId = pay.getPrepayId();
					req.nonceStr = pay.getNonceStr();
					req.timeStamp = pay.getTimeStamp();
					req.packageValue = pay.getPackageValue();
					req.sign = pay.getSign();
					req.extData = pay.getOutTradeNo();//外部订单号
					api.sendReq(req);
				}else{
					String orderInfo = pay.getPayOrder();
					String outTradeNo=pay.getOutTradeNo();
					// Without order info from the server, no Alipay flow is started.
					if(TextUtils.isEmpty(orderInfo)){
						return;
					}
					payV2(orderInfo,outTradeNo);
				}
			}
			break;
		case 10028:
			// This is the reply to orderCallback. purchaseType is cleared on success and failure
			// alike, and only success closes the screen.
			purchaseType="";
			if(1==status){
				AppActivityManager.getAppActivityManager().finishActivity();
			}else{
				WidgetTools.WT_Toast.showToast(this, response.getMsg(),Toast.LENGTH_SHORT);
			}
			break;
		case 10044:// 申请战略合作伙伴
			// On success the app returns to the home screen with MY set, after resetting
			// isRefreshPersonal and courseId, and shows the server's audit result. Otherwise the
			// server message is shown.
			if (1 == status
					&& response.getData() != null) {
				ApplayResultBean data = (ApplayResultBean) response.getData();
				String status1 = data.getCounselorStatus();// 状态（0待审核，1审核通过，2待完善信息,3审核拒绝）
				if ("0".equals(status1) || "1".equals(status1)) {

				} else if ("2".equals(status1)) {

				}
				Intent intent = new Intent(this, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				ThinkCooApp.isRefreshPersonal = false;
				ThinkCooApp.courseId = "";
				intent.putExtra("MY", true);
				startActivity(intent);
				AppActivityManager.getAppActivityManager().finishActivity();
				message = data.getAuditResult();
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG)
						.show();
			}
			break;
		case 10048:// 获取当前价格
			if (1 == status) {
				if(null==response.getData()){
					return;
				}
				PriceBean data = (PriceBean) response.getData();
				// totalFee is replaced before the checks below, so a later payment uses the
				// server's amount. The status test runs first, so the amount is parsed only for
				// status "3". Status "3" with "0" shows free and the submit label; any other reply
				// with status 1 shows the server message.
				totalFee = data.getTrans_amount();
				if ("3".equals(data.getApplyStatus())&&BigDecimal.ZERO.compareTo(new BigDecimal(totalFee)) == 0) {
					// 免费
					if(!TextUtils.isEmpty(totalFee)&&BigDecimal.ZERO.compareTo(new BigDecimal(totalFee))==0){
						textMembershipFee.setText(getString(R.string.mesgmember_fee)+":"+getString(R.string.mesg_free));
						btnPay.setText(getString(R.string.trade_submit));
					}else{
						textMembershipFee
						.setText(textMembershipFee.getText().toString() + totalFee);
					}
				} else {
					message = response.getMsg();
					Toast.makeText(this, message, Toast.LENGTH_LONG).show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		AppActivityManager.getAppActivityManager().finishActivity();
		super.onBackPressed();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Any other id leaves paymentMethod unchanged.
		switch (checkedId) {
		case R.id.radioButtonWeixin:
			paymentMethod = PAY_WEIXIN;
			break;
		case R.id.radioButtonAlipay:
			paymentMethod = PAY_ALIPAY;
			break;
		}
	}

	/**
	 * 操作支付
	 *
	 * @return boolean
	 */
	private boolean checkProtocol() {
		String message = "";
		// The hint's wording follows whether the button submits or pays.
		if (!check_box.isChecked()) {
			if("3".equals(mApplyStatus)){
				message="请勾选“我已阅读”再提交";
			}else{
				message="请勾选“我已阅读”再支付";
			}
			WidgetTools.WT_Toast.showToast(mContext, message,
					Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	private static final int SDK_PAY_FLAG = 1;
	private static final int mFee = 1000;
	/**
	 * Created with the no-argument constructor on the main thread, so handleMessage runs there. It
	 * can then show toasts and start requests on behalf of the worker thread in payV2.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
        public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				// The order number comes from the same map, where payV2 put it beside the SDK's
				// own entries.
				String outTradeNo=((Map<String, String>) msg.obj).get("outTradeNo");
				ThinkcooLog.e(TAG, "payResult==="+payResult+"outTradeNo"+outTradeNo);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					orderCallback(outTradeNo);
				} else {
					// Any other status shows the SDK's memo as a toast and does not report the
					// order.
					WidgetTools.WT_Toast.showToast(BecomeStrategicActivity.this, payResult.getMemo(),Toast.LENGTH_SHORT);
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * 支付宝支付
	 * 
	 */
	private void payV2(final String orderInfo,final String outTradeNo) {

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(BecomeStrategicActivity.this);
				// payV2 returns only when the Alipay flow ends, so the result map is passed back
				// through mHandler instead of being handled on this thread.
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
	 * 购买回调
	 *
	 * @return void
	 */
	public void orderCallback(String outTradeNo){
		// Reports a paid order with the user id and the order number; the reply is handled under
		// key 10028.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("outTradeNo", outTradeNo);
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/returnActivity.json";
		TypeToken<BaseResponse<BaseResponse>> typeToken = new TypeToken<BaseResponse<BaseResponse>>() {};
		RequestNetBean<BaseResponse> requestNetBean = new RequestNetBean<BaseResponse>(
				this, url, params,
				10028, true,
				1, typeToken,
				BecomeStrategicActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}
}
