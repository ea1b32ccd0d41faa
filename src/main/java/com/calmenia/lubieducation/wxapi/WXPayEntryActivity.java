/*
 * Receives the WeChat SDK's payment result and, after a successful payment, asks the server to
 * confirm the trade before routing by purchase type. Each intent goes through IWXAPI.handleIntent
 * to onResp. A successful pay response calls orderCallback, which stores the trade number in payId
 * and sends request key 10028. The reply reaches callBackSwitch, which reads payId and then clears
 * it. A cancel or failure shows a toast and finishes the activity without contacting the server.
 */
package com.calmenia.lubieducation.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.mall.ui.PaySuccessActivity;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	private static final String TAG = "WXPayEntryActivity";
	private IWXAPI api;
	/**
	 * Trade number of the payment being confirmed; orderCallback sets it, callBackSwitch reads it,
	 * and it is empty between payments.
	 */
	private String payId="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent keeps getIntent in step with the newest delivery when this activity
		// is reused, and passing it to the SDK lets that result also reach onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

    public void orderCallback(String outTradeNo){
        this.payId=outTradeNo;
        LinkedHashMap<String, Object> parameters = new LinkedHashMap<String, Object>();
        parameters.put("userId", ThinkCooApp.mUserBean.getUserId());
        parameters.put("outTradeNo", outTradeNo);

        /**
         * 微信支付
         */
        final String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/returnActivity.json";
        final TypeToken<BaseResponse<BaseResponse>> type =new TypeToken<BaseResponse<BaseResponse>>(){};
        // Key 10028 must match the case in callBackSwitch, where the server's reply to this
        // request is handled.
        final RequestNetBean bean = new RequestNetBean<Object>(this,url, parameters, 10028,true, 1,type, WXPayEntryActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }

	@Override
	public void callBackSwitch(BaseResponse<?> result) {
		super.callBackSwitch(result);
		int key = result.getKey();
		int status = result.getStatus();
		
		switch (key) {
		case 10028:
			// Only status 1 counts as confirmed; the purchase type then decides which flags are
			// set, and a type matching no branch opens the pay success screen with the stored
			// trade number.
			if(1==status){
                if ("live".equals(purchaseType)) {
                    isFinishLive = "live";
                    isWxFinished = "wxfinish";
                } else if ("forum".equals(purchaseType)) {
                    isFinishLive = "forum";
                } else if ("course".equals(purchaseType)) {
                    isWxFinished = "course";
                } else if ("vip".equals(isClassDetailVip)) {
                    isClassDetailVipFinish = "vip";
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else if ("proxy".equals(purchaseType)) {
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else if ("cooperationPartner".equals(purchaseType)) {
                    isWxFinished = "cooperationPartner";
                } else{
                    Bundle bundle=new Bundle();
                    bundle.putString("outTradeNo",payId);
                    Tools.T_Intent.startActivity(WXPayEntryActivity.this, PaySuccessActivity.class,bundle);
                }
                AppActivityManager.getAppActivityManager().finishActivity();
                payId="";
			}else{
				purchaseType="";
                WidgetTools.WT_Toast.showToast(this, result.getMsg(), 0);
			}
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp localResp) {
		Log.d(TAG, "onPayFinish, errCode = " + localResp.errCode);
		
		// 5：微信支付结果
		if (localResp.getType() == 5) {
			switch (localResp.errCode) {
				case 0://成功
					// The cast to PayResp holds because only pay responses reach this branch, and
					// its extData is taken as the trade number to confirm.
					String outTradeNo=((PayResp) localResp).extData;
					Bundle bundle = new  Bundle();
				
					orderCallback(outTradeNo);
					break;
				case -2://用户取消
					// Cancel and failure both finish the activity right away, so no server request
					// is sent and payId stays unchanged.
					WidgetTools.WT_Toast.showToast(this, "用户取消支付", 0);
					AppActivityManager.getAppActivityManager().finishActivity();
					break;
				case -1://支付失败
					WidgetTools.WT_Toast.showToast(this, String.valueOf(localResp.errCode), 0);
					AppActivityManager.getAppActivityManager().finishActivity();
					break;
			}
		}
	}
}
