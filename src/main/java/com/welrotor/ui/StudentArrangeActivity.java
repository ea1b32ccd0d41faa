/*
 * Shows a live course's introduction web page with either a play panel or a purchase bar,
 * depending on whether the course counts as bought, and lets the user buy it with points, WeChat
 * Pay or Alipay. Each server request is sent through ThinkCooApp with a numeric key, and
 * callBackSwitch routes every reply by that key: 397 creates an order, 420 queries the live
 * course, 427 pays with points, 145 refreshes the profile, and 10028 confirms an Alipay order.
 * Purchase state lives in string fields (mPurchaseStatus, mClassStatus, isPayType) and in
 * inherited flags. initView, callBackSwitch, showConsultTip and onResume all redraw the panels
 * from that state. A successful payment ends in the consult dialog, whose confirm button switches
 * to the play panel and queries the live course.
 */
package com.welrotor.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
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
import com.calmenia.lubieducation.common.listener.WebLoadCallBack;
import com.calmenia.lubieducation.common.widget.webview.WebViewProgress;
import com.calmenia.lubieducation.mall.core.PayResult;
import com.calmenia.lubieducation.mall.core.PayTypeInter;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfoBean;
import com.calmenia.lubieducation.utils.AESOperator;
import com.calmenia.lubieducation.utils.RoleNameCode;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools.WT_Toast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrotor.StoneUserBean;
import com.welrotor.bean.LiveCourseBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves as its own view click listener, as the pay-type listener for the payment dialog, and as
 * the page-load callback for the web view.
 */
public class StudentArrangeActivity extends BaseActivity implements
		OnClickListener, PayTypeInter,WebLoadCallBack {

	private ImageView imgBack, imgBack1, imgPlay;
	private TextView tvTitle, tvPrice, tvIntegral, tvLive, tvLiveTip;
	private RelativeLayout payRe, playRe, titleLayout;
	/**
	 * Points price taken from the intent. When it is empty or "0", the points option is hidden in
	 * the payment dialog; integralPay sends it to the server unchanged.
	 */
	private String integral = "";

	private DbUtils dbUtils;
	public String mId;
	/**
	 * All of these come from intent extras as strings. In this code, "0" in mPurchaseStatus means
	 * the course is usable and "0" in mPay shows the price bar. mPrice must parse as a BigDecimal
	 * wherever it is formatted.
	 */
	private String mPrice, mPay, mPurchaseStatus, mClassStatus, mStartTime, mUrl, vipIsFree;

	private View classroomline;
	/******************WebView*******************/
	private WebView mWebView;
	private WebViewProgress mWebViewWithProgress;

	/**
	 * 支付宝内容
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Set to "2" by the 10028 reply so the next onResume redraws the panels and resets it to "0".
	 * Set to "1" when onResume handles a finished live purchase.
	 */
	private String isPayType = "0";
	private boolean isPayed = false;
	/**
	 * Chosen in onClick(String) before the order request is sent and read by the 397 reply to pick
	 * the SDK. A second choice made before the first reply arrives changes how that reply is
	 * handled.
	 */
	private boolean isWxPay = true; // true-微信

	/**
	 * A Handler built without a Looper binds to the thread that creates the activity, the main
	 * thread, so payV2's worker thread can post results here for UI work.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					// outTradeNo is not part of the SDK result; payV2 adds it to the map before
					// posting it.
					String outTradeNo = ((Map<String, String>)msg.obj).get("outTradeNo"); // 订单号
					ThinkcooLog.e(TAG, "payResult===" + payResult + "outTradeNo" + outTradeNo);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						orderCallback(outTradeNo);
					} else {
						// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
						WT_Toast.showToast(StudentArrangeActivity.this, payResult.getMemo(), 0);
					}
					break;
				}
			}
		}
	};
	
	/**
	 * Built once by showConsultTip and reused afterwards. It is dismissed in onStop, and in
	 * onResume when a finished live purchase is flagged.
	 */
	private Dialog mPaydialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_student_arrange);
		// Used by the 145 reply to replace the stored profile row.
		dbUtils = DB.getDbUtils(0);
		initView();
	}

	/**
	 * 初始化加载组件
	 */
	private void initView() {

		mId = getIntent().getStringExtra("id");
		mPrice = getIntent().getStringExtra("price");
		mPay = getIntent().getStringExtra("pay");
		mPurchaseStatus = getIntent().getStringExtra("purchaseStatus");
		mClassStatus = getIntent().getStringExtra("classStatus");
		mStartTime = getIntent().getStringExtra("startTime");
		mUrl = getIntent().getStringExtra("introduceUrl");
		integral = getIntent().getStringExtra("integral");
		vipIsFree = getIntent().getStringExtra("vipIsFree");

		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvIntegral = (TextView) findViewById(R.id.tvIntegral);
		payRe = (RelativeLayout) findViewById(R.id.payRe);
		classroomline = findViewById(R.id.classroomline);
		playRe = (RelativeLayout) findViewById(R.id.playRe);
		imgBack1 = (ImageView) findViewById(R.id.imgBack1);
		imgPlay = (ImageView) findViewById(R.id.imgPlay);
		tvLiveTip = (TextView) findViewById(R.id.tvLiveTip);
		imgBack1.setOnClickListener(this);
		imgPlay.setOnClickListener(this);

		tvLive = (TextView) findViewById(R.id.tvLive);
		tvLive.setOnClickListener(this);
		
		mWebViewWithProgress = (WebViewProgress)findViewById(R.id.detail_webview);
		mWebViewWithProgress.setLoadCallBack(this);
		mWebView = mWebViewWithProgress.getWebView();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBlockNetworkImage(false);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDisplayZoomControls(false);
		mWebView.getSettings().setLayoutAlgorithm(
				LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// When loading finishes, onLoaded is called, and it injects user data only when the loaded
		// URL is exactly this one.
		mWebView.loadUrl(mUrl);
		
		
		// Expects a PersonalUserInfo row to be stored already, because the result is dereferenced
		// directly. The 145 branch keeps exactly one such row.
		String userRoleNameCode = ((PersonalUserInfo) DB.getDbUtils(0).findFirst(Selector.from(PersonalUserInfo.class))).getRoleNameCode();
		// Overrides the intent's purchase status. Example: vipIsFree "0" with a role code other
		// than USER, VIP or SUPPLIERS forces mPurchaseStatus to "0", so the play panel appears
		// even if the intent said "1".
		if ("0".equals(vipIsFree) && !RoleNameCode.USER.getValue().equals(userRoleNameCode)
				&& !RoleNameCode.VIP.getValue().equals(userRoleNameCode)
				&& !RoleNameCode.SUPPLIERS.getValue().equals(userRoleNameCode)) {
		    
		    mPurchaseStatus = "0";
		}

		// onResume repeats this same layout decision after a payment callback.
		if ("0".equals(mPurchaseStatus)) {
			playRe.setVisibility(View.VISIBLE);
			classroomline.setVisibility(View.GONE);
			payRe.setVisibility(View.GONE);
			imgBack.setVisibility(View.GONE);
			// mClassStatus uses "0" for live, "1" for upcoming (showing the start time), "2" for
			// ended (hiding the play button), and anything else for interrupted.
			if ("0".equals(mClassStatus)) {
				tvLiveTip.setText("直播中，点击进入直播间！");
			} else if ("1".equals(mClassStatus)) {
				tvLiveTip.setText(mStartTime);
			} else if ("2".equals(mClassStatus)) {
				imgPlay.setVisibility(View.GONE);
				tvLiveTip.setText("直播已结束！");
			} else {
				imgPlay.setVisibility(View.VISIBLE);
				tvLiveTip.setText("直播中断，请稍后再试！");
			}

		} else {
			playRe.setVisibility(View.GONE);
			// Not bought: the price bar appears only when mPay is "0". Example: mPrice "9.9" and
			// integral "100" give MONEYCODE + "9.9" and "/100积分".
			if ("0".equals(mPay)) {
				payRe.setVisibility(View.VISIBLE);
				classroomline.setVisibility(View.VISIBLE);
				tvPrice.setText(Constant.MONEYCODE + mPrice);
				tvIntegral.setText("/" + integral + "积分");
			} else {
				payRe.setVisibility(View.GONE);
				classroomline.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.imgBack:
				// Both back buttons finish through AppActivityManager. imgBack is hidden whenever
				// the play panel is shown, so imgBack1 takes its place there.
				AppActivityManager.getAppActivityManager().finishActivity();
				break;
			case R.id.imgBack1:
				AppActivityManager.getAppActivityManager().finishActivity();
				break;
			case R.id.imgPlay:
				queryBeingLiveCourse();
				break;
			case R.id.tvLive:
				// The activity passes itself as the listener, so the dialog's final choice arrives
				// in onClick(String).
				CheckPayStyle(this, this);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a new payment dialog on each call, offering points, WeChat and Alipay. The selected
	 * label is handed to payType and the dialog is closed.
	 */
	public void CheckPayStyle(final Context mContext, final PayTypeInter payType) {
        final Dialog dialog = new Dialog(mContext,R.style.AlertDialogStyle);
		View inflate=LayoutInflater.from(mContext).inflate(R.layout.pay_style_dialog, null);
		dialog.setContentView(inflate);
		dialog.show();
        Button cart_shopp_moular=(Button) inflate.findViewById(R.id.cart_shopp_moular);
        ImageView imgcancle=(ImageView) inflate.findViewById(R.id.imgcancle);
        TextView text_dialog_input_title=(TextView) inflate.findViewById(R.id.text_dialog_input_title);
        // Rounds to two decimals, for example "12.5" becomes "¥12.50". A null or non-numeric
        // mPrice throws from BigDecimal before the listeners are attached.
        text_dialog_input_title.setText("¥"+new DecimalFormat("0.00").format(new BigDecimal(mPrice)));
        final TextView tvIntegralHint = (TextView) inflate.findViewById(R.id.text_integral);
        final RelativeLayout integralLayout = (RelativeLayout)inflate.findViewById(R.id.integralRe);
        tvIntegralHint.setText("或 " + integral + "积分");
        final CheckBox integralCheckBox = (CheckBox) inflate.findViewById(R.id.integralCheckBox);
        final CheckBox weixinCheckBox = (CheckBox) inflate.findViewById(R.id.weixinCheckBox);
        final CheckBox alipayCheckBox = (CheckBox) inflate.findViewById(R.id.alipayCheckBox);
        
        // The points option is shown and preselected only when integral is non-empty and not "0".
        if (!TextUtils.isEmpty(integral)) {
        		if ("0".equals(integral)) {
        			tvIntegralHint.setVisibility(View.GONE);
			integralLayout.setVisibility(View.GONE);
		} else {
			tvIntegralHint.setVisibility(View.VISIBLE);
			integralLayout.setVisibility(View.VISIBLE);
			integralCheckBox.setChecked(true);
			alipayCheckBox.setChecked(false);
			weixinCheckBox.setChecked(false);
		}
		} else {
			tvIntegralHint.setVisibility(View.GONE);
			integralLayout.setVisibility(View.GONE);
		}
        
        // These three listeners make the boxes behave as a single-choice group. Tapping a box that
        // is already checked keeps it checked instead of clearing it.
        integralCheckBox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				integralCheckBox.setChecked(true);
				alipayCheckBox.setChecked(false);
				weixinCheckBox.setChecked(false);
			}
		});
        
        weixinCheckBox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				integralCheckBox.setChecked(false);
				alipayCheckBox.setChecked(false);
				weixinCheckBox.setChecked(true);
			}
		});
        
        alipayCheckBox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				integralCheckBox.setChecked(false);
				alipayCheckBox.setChecked(true);
				weixinCheckBox.setChecked(false);
			}
		});
    	imgcancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    	
    	cart_shopp_moular.setOnClickListener(new OnClickListener() {
    		@Override
			public void onClick(View v) {
				// Points wins if its box is checked, then WeChat. Alipay is the fallback whenever
				// neither of the other two boxes is checked.
				String payName = integralCheckBox.isChecked() ? getString(R.string.pay_integral) : 
						weixinCheckBox.isChecked() ? getString(R.string.pay_weixin) : getString(R.string.pay_alipay);
				// onClick(String) matches the label against the same string resources, so those
				// resources must stay distinct.
				payType.onClick(payName);
				dialog.dismiss();
			}
		});
	}
	

	@Override
	public void onClick(String payType) {
		// Two-decimal total sent as the order amount, for example "30" becomes "30.00".
		String totalFee = new DecimalFormat("0.00").format(new BigDecimal(mPrice)); // 总费用
		// purchaseType is inherited state. It is cleared again by the 10028 reply and in onResume.
		purchaseType = "live";
		if (payType.equals(getString(R.string.pay_integral))) {
			integralPay();
		} else if (payType.equals(getString(R.string.pay_weixin))) {
			isWxPay = true;
			httpWeChat(totalFee, "wx", purchaseType, "");
		} else {
			isWxPay = false;
			httpWeChat(totalFee, "alipay", purchaseType, "购买直播课");
		}
	}

	/**
	 * Used for both WeChat and Alipay. All order fields go into one JSON "data" parameter, and the
	 * reply returns under key 397.
	 */
	private void httpWeChat(String totalFee, String payTypes, String type, String subject) {
		WeRequest request = new WeRequest();
		request.setUserId(ThinkCooApp.mUserBean.getUserId());
		request.setTotalFee(totalFee);
		request.setPaymentType(payTypes); // wx:微信 支付宝 alipay
		request.setPurchaseType(type);
		request.setSubject(subject);
		request.setGoodsId(mId);
		Gson gson = new Gson();
		String data = gson.toJson(request);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("data", data);
		TypeToken<BaseResponse<WeChatPay>> mType = new TypeToken<BaseResponse<WeChatPay>>() {
		};
		RequestNetBean requestbean = new RequestNetBean<BaseResponse<WeChatPay>>(this, "http://203.0.113.1:8383/mobile/pay/createOrder",
				params, 397,
				false, 200, mType, StudentArrangeActivity.class);
		ThinkCooApp.getInstance().get(requestbean);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> bean) {
		// The superclass sees every reply before the key-specific handling below.
		super.callBackSwitch(bean);
		int key = bean.getKey();
		int status = bean.getStatus();
		switch (key) {
		case 397: // 下单接口
			if (status == 1) {
				// Returning here also skips the break, which makes no difference because nothing
				// follows the switch.
				if (bean.getData() == null) {
					return;
				}
				WeChatPay orderInfo = (WeChatPay) bean.getData();
				if (isWxPay) {
					IWXAPI msgApi = WXAPIFactory.createWXAPI(StudentArrangeActivity.this,
							"YOUR_WECHAT_APP_ID", false);
					msgApi.registerApp("YOUR_WECHAT_APP_ID");
					PayReq request = new PayReq();
					request.appId = "YOUR_WECHAT_APP_ID"; // 应用id
					request.partnerId = orderInfo.getPartnerId(); // 发起支付者商户号
					request.prepayId = orderInfo.getPrepayId(); // 预支付id
					request.nonceStr = orderInfo.getNonceStr(); // 随机字符串
					request.timeStamp = orderInfo.getTimeStamp(); // 时间戳
					request.packageValue = orderInfo.getPackageValue(); // 支付包
					request.sign = orderInfo.getSign(); // 签名
					request.extData = orderInfo.getOutTradeNo(); // 订单号
					msgApi.sendReq(request);
				} else { // 支付宝支付
					String payInfo = orderInfo.getPayOrder();
					String outTradeNo = orderInfo.getOutTradeNo();
					// Alipay is launched only when the server returned an order string; otherwise
					// the reply is dropped without notice.
					if (!TextUtils.isEmpty(payInfo)) {
						payV2(payInfo, outTradeNo);
					}
				}
			}
			break;
		case 420: // 正在直播的课程
			// These lines run before the status check, so even a failed query leaves the play
			// panel shown and the course marked as bought.
			playRe.setVisibility(View.VISIBLE);
			classroomline.setVisibility(View.GONE);
			payRe.setVisibility(View.GONE);
			imgBack.setVisibility(View.GONE);
			mPurchaseStatus = "0";
			if (1 == status) {
				if (bean.getData() == null) {
					return;
				}
				LiveCourseBean orderInfo = (LiveCourseBean) bean.getData();
				final String stream_name = orderInfo.getPullFlowAddress(); // 流名
				final String classStatus = orderInfo.getLiveType(); // 直播类型
																	// 0-直播中 1-直播预告
																	// 2-直播结束
																	// 3-直播中断
				mClassStatus = orderInfo.getLiveType();
				final String live_type = orderInfo.getLive_type();
				String live_orientation = "";
				// The orientation is read for any live_type other than "0", but it is put into the
				// bundle only when live_type is "1".
				if (!"0".equals(live_type)) {
					live_orientation = orderInfo.getLive_orientation();
				}
				// "0" and "3" both open LivePlayerActivity with the same extras except liveStatus,
				// and "3" also leaves out stop_time.
				if ("0".equals(classStatus)) { // 直播中
					imgPlay.setVisibility(View.VISIBLE);
					tvLiveTip.setText("直播中，点击进入直播间！");
					Bundle mBundle = new Bundle();
					mBundle.putString("id", orderInfo.getAccountId());
					mBundle.putString("img", orderInfo.getHeadPortrait());
					mBundle.putString("name", orderInfo.getFullName());
					mBundle.putString("plug_flow_address", stream_name);
					mBundle.putString("mId", mId);
					mBundle.putString("liveStatus", "0");
					mBundle.putString("live_type", live_type);
					if ("1".equals(live_type)) {
						mBundle.putString("live_orientation", live_orientation);
						mBundle.putString("start_time", orderInfo.getStart_time());
						mBundle.putString("current_time", orderInfo.getCurrent_time());
						mBundle.putString("stop_time", orderInfo.getStop_time());
					}
					Tools.T_Intent.startActivity(this,
							LivePlayerActivity.class, mBundle);
				} else if ("1".equals(classStatus)) { // 直播预告
					imgPlay.setVisibility(View.VISIBLE);
					tvLiveTip.setText(orderInfo.getTime());
					// An upcoming course shows its time both in the label and in a toast built on
					// the inherited mContext.
					Toast.makeText(mContext, orderInfo.getTime(), Toast.LENGTH_SHORT)
							.show();
				} else if ("2".equals(classStatus)) { // 直播结束

					imgPlay.setVisibility(View.GONE);
					tvLiveTip.setText("直播已结束！");
				} else if ("3".equals(classStatus)) { // 直播中断

					imgPlay.setVisibility(View.VISIBLE);
					tvLiveTip.setText("直播中断，请稍后再试！");
					Bundle mBundle = new Bundle();
					mBundle.putString("id", orderInfo.getAccountId());
					mBundle.putString("img", orderInfo.getHeadPortrait());
					mBundle.putString("name", orderInfo.getFullName());
					mBundle.putString("plug_flow_address", stream_name);
					mBundle.putString("mId", mId);
					mBundle.putString("liveStatus", "3");
					mBundle.putString("live_type", live_type);
					if ("1".equals(live_type)) {
						mBundle.putString("live_orientation", live_orientation);
						mBundle.putString("start_time", orderInfo.getStart_time());
						mBundle.putString("current_time", orderInfo.getCurrent_time());
					}
					Tools.T_Intent.startActivity(this,
							LivePlayerActivity.class, mBundle);
				}
			} else {
				Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT)
						.show();
			}
			break;
			
		case 145: // 个人信息
			if (1 == status) {
				if (bean.getData() == null) {
					return;
				}
				PersonalUserInfoBean userInfoBean = (PersonalUserInfoBean) bean.getData();
				
				// Copies the reply field by field into the database entity that initView later
				// reads the role code from.
				PersonalUserInfo userInfo = new PersonalUserInfo();
				userInfo.setCounselorFullName(userInfoBean.getCounselorFullName());
				userInfo.setAccountNum(userInfoBean.getAccountNum());
				userInfo.setComDegree(userInfoBean.getComDegree());
				userInfo.setGender(userInfoBean.getGender());
				userInfo.setCity(userInfoBean.getCity());
				userInfo.setMyAddress(userInfoBean.getMyAddress());
				userInfo.setCity(userInfoBean.getCity());
				userInfo.setRegionCode(userInfoBean.getRegionCode());
				userInfo.setProvince(userInfoBean.getProvince());
				userInfo.setMajor(userInfoBean.getMajor());
				userInfo.setIntegral(userInfoBean.getIntegral());
				userInfo.setIdentityAttribution(userInfoBean.getIdentityAttribution());
				userInfo.setHeadPortrait(userInfoBean.getHeadPortrait());
				userInfo.setIdNum(userInfoBean.getIdNum());
				userInfo.setCertificateCode(userInfoBean.getCertificateCode());
				userInfo.setIdType(userInfoBean.getIdType());
				userInfo.setRoleNameCode(userInfoBean.getRoleNameCode());
				userInfo.setGraduationSchool(userInfoBean.getGraduationSchool());
				userInfo.setFullName(userInfoBean.getFullName());
				userInfo.setMyQrCode(userInfoBean.getMyQrCode());
				userInfo.setUserId(userInfoBean.getUserId());
				userInfo.setBirthDate(userInfoBean.getBirthDate());
				userInfo.setCounselorId(userInfoBean.getCounselorId());
				userInfo.setHighestEducationNameCode(userInfoBean.getHighestEducationNameCode());
				userInfo.setCounselorHeadPortrait(userInfoBean.getCounselorHeadPortrait());
				userInfo.setVipPriceData(userInfoBean.getVipPriceData());
				userInfo.setHighestDduc(userInfoBean.getHighestDduc());
				userInfo.setAuthStatus(userInfoBean.getAuthStatus());
				userInfo.setCertificateNumber(userInfoBean.getCertificateNumber());
				userInfo.setMyAddressCode(userInfoBean.getMyAddressCode());
				
				
				ThinkCooApp.getInstance().setPersonalUserInfo(userInfo);
				// Deleting before saving leaves exactly one profile row, which is what findFirst
				// in initView relies on.
				if (dbUtils.tableIsExist(PersonalUserInfo.class)) {
					dbUtils.deleteAll(PersonalUserInfo.class);
				}
				dbUtils.save(userInfo);

			}
			break;

		case 427: //积分支付
			// On success the consult dialog opens and the profile is fetched again, since it holds
			// the points balance. The server message is toasted in both outcomes.
			if (1 == status) {
				showConsultTip();
				httpGetUserInfo();
			}
            Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT)
                    .show();
			break;
		case 10028: //回调
			// Makes the next onResume redraw the panels. Clearing purchaseType and isFinishLive
			// stops onResume from treating this as a finished live purchase.
			isPayType = "2";
			isFinishLive = "";
			purchaseType = "";
			if (1 == status) {
				showConsultTip();
			} else {
				WT_Toast.showToast(this, bean.getMsg(), 0);
			}
			break;
		}
	}

	@Override
	public void onLoaded(String url) {
		// Called by WebViewProgress for each finished page load.
		callJs(url);		
	}
	
	
	
	private void callJs(String url) {
		try {
			// Only the introduction page gets the user data; other loaded URLs are ignored. Any
			// exception is logged and swallowed.
			if (url.equals(mUrl)) {
				// The JSON is placed inside single quotes in the script. A null from
				// buildFakeJsParams becomes the literal text null.
				mWebView.loadUrl("javascript:userInfoFromNative('" + buildFakeJsParams() + "')");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private String buildFakeJsParams() {
		try {
			StoneUserBean mStone = new StoneUserBean();
			// Only the user id is sent, encrypted by AESOperator. Any exception makes the method
			// return null.
			mStone.setUserId(AESOperator.getInstance().encrypt(ThinkCooApp.mUserBean.getUserId()));
			Gson gson = new Gson();
			return gson.toJson(mStone);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 支付宝支付业务
	 */
	private void payV2(final String orderInfo, final String outTradeNo) {
		// PayTask.payV2 blocks while the Alipay flow runs, so it runs on a new thread. The result
		// map, with outTradeNo added, reaches mHandler as SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(StudentArrangeActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				// 将请求到的参数放入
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
	 * Reports a successful Alipay order to the server. The reply is handled under key 10028.
	 */
	public void orderCallback(String outTradeNo) {
		LinkedHashMap<String, String> dataParams = new LinkedHashMap<String, String>();
		dataParams.put("userId", ThinkCooApp.mUserBean.getUserId());
		dataParams.put("outTradeNo", outTradeNo);
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/returnActivity.json";
		TypeToken<BaseResponse<BaseResponse>> type = new TypeToken<BaseResponse<BaseResponse>>() {};
		RequestNetBean bean = new RequestNetBean<BaseResponse<BaseResponse>>(this, url, dataParams, 10028, true,
				1, type, StudentArrangeActivity.class);
		ThinkCooApp.getInstance().get(bean);
	}

	private void showConsultTip() {
		// Built and wired only on the first call; later calls just show the same dialog again.
		if (mPaydialog == null) {
			mPaydialog = new Dialog(StudentArrangeActivity.this, R.style.AlertDialogStyle);
			View inflate = LayoutInflater.from(StudentArrangeActivity.this)
					.inflate(R.layout.v_live_data_dialog, null);
			mPaydialog.setContentView(inflate);
			mPaydialog.show();
			TextView mTvSure = (TextView) inflate.findViewById(R.id.text_dialog_yes);
			mTvSure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirming marks the course as bought, switches to the play panel and
					// queries the live course. The 420 reply may then open the player.
					mPaydialog.dismiss();
					mPurchaseStatus = "0";
					playRe.setVisibility(View.VISIBLE);
					classroomline.setVisibility(View.GONE);
					payRe.setVisibility(View.GONE);
					imgBack.setVisibility(View.GONE);
					queryBeingLiveCourse();
				}
			});
		} else {
			mPaydialog.show();
		}
		// Because the dialog is not cancelable, back and outside touches do nothing; only confirm,
		// onStop or onResume close it.
		mPaydialog.setCancelable(false);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// After a 10028 reply, the panels are redrawn from the current state once, and the flag
		// returns to "0".
		if ("2".equals(isPayType)) {
			isPayType = "0";
			if ("0".equals(mPurchaseStatus)) {
				playRe.setVisibility(View.VISIBLE);
				classroomline.setVisibility(View.GONE);
				payRe.setVisibility(View.GONE);
				imgBack.setVisibility(View.GONE);
				if ("0".equals(mClassStatus)) {
					tvLiveTip.setText("直播中，点击进入直播间！");
				} else if ("1".equals(mClassStatus)) {
					tvLiveTip.setText(mStartTime);
				} else if ("2".equals(mClassStatus)) {
					imgPlay.setVisibility(View.GONE);
					tvLiveTip.setText("直播已结束！");
				} else {
					imgPlay.setVisibility(View.VISIBLE);
					tvLiveTip.setText("直播中断，请稍后再试！");
				}

			} else {
				playRe.setVisibility(View.GONE);
				if ("0".equals(mPay)) {
					payRe.setVisibility(View.VISIBLE);
					classroomline.setVisibility(View.VISIBLE);
					tvPrice.setText(Constant.MONEYCODE + mPrice);
					tvIntegral.setText("/" + integral + "积分");
				} else {
					payRe.setVisibility(View.GONE);
					classroomline.setVisibility(View.GONE);
				}
			}
			if (mPaydialog != null && !TextUtils.isEmpty(isFinishLive)
					&& "live".equals(isFinishLive)) {
				mPaydialog.dismiss();
			}
		}
		// When the inherited isFinishLive flag holds "live", the flags are cleared, the course is
		// marked as bought and the consult dialog opens.
		if (!TextUtils.isEmpty(isFinishLive) && "live".equals(isFinishLive)) {
			purchaseType = "";
			isFinishLive = "";
			isWxFinished = "";
			mPurchaseStatus = "0";
			isPayType = "1";
			showConsultTip();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Keeps the reusable dialog from staying open while the activity is stopped;
		// showConsultTip can show it again later.
		if (mPaydialog != null) {
			mPaydialog.dismiss();
		}
	}

	/**
	 * Asks the server for the live state of course mId. The reply comes back under key 420.
	 */
	private void queryBeingLiveCourse() {
		LinkedHashMap<String, String> dataParams = new LinkedHashMap<String, String>();
		dataParams.put("userId", ThinkCooApp.mUserBean.getUserId());
		dataParams.put("id", mId);

		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/liveClass/queryBeingLiveCourse.json";
		TypeToken<BaseResponse<LiveCourseBean>> type = new TypeToken<BaseResponse<LiveCourseBean>>() {
		};
		RequestNetBean bean = new RequestNetBean<BaseResponse<LiveCourseBean>>(
				this, url, dataParams,
				420,
				true, 1, type, StudentArrangeActivity.class);
		ThinkCooApp.getInstance().get(bean);
	}

	/**
	 * 积分支付
	 */
	private void integralPay() {
		// Pays the intent's points price for mId, and the reply comes back under key 427.
		LinkedHashMap<String, String> dataParams = new LinkedHashMap<String, String>();
		dataParams.put("userId", ThinkCooApp.mUserBean.getUserId());
		dataParams.put("integral", integral);
		dataParams.put("explain", getString(R.string.integral) + "购买直播课");
		dataParams.put("type", "2");
		dataParams.put("goodsId", mId);
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/my/integralPay.json";
		TypeToken<BaseResponse<BaseResponse>> type = new TypeToken<BaseResponse<BaseResponse>>() {};
		RequestNetBean bean = new RequestNetBean<BaseResponse<BaseResponse>>(this, url, dataParams, 427, true,
				1, type, StudentArrangeActivity.class);
		ThinkCooApp.getInstance().get(bean);
	}

	private void httpGetUserInfo() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		// The base URL comes from the app's web node map. The reply, under key 145, replaces the
		// stored profile.
		String weburl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_MSG_PREFIX);
		String url = weburl + "PersonalInfo.json";
		TypeToken<BaseResponse<PersonalUserInfoBean>> type = new TypeToken<BaseResponse<PersonalUserInfoBean>>() {
		};
		RequestNetBean mBean = new RequestNetBean<BaseResponse<PersonalUserInfoBean>>(
				this, url, params,
				145, false,
				1, type, StudentArrangeActivity.class);
		ThinkCooApp.getInstance().get(mBean);
	}

}
