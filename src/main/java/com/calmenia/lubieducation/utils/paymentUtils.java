/*
 * Requests WeChat payment parameters for an amount by sending total_fee to the server's pay.json
 * service through the application's shared get method. The reply is parsed as
 * BaseResponse<WeChatPay>, and the request carries the calling activity together with its class.
 */
package com.calmenia.lubieducation.utils;

import android.app.Activity;

import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.classroom.bean.WeChatPay;
import com.calmenia.lubieducation.common.finals.Constant;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class paymentUtils {
    /**
     * 统一与微信支付后台交互,获取支付所需参数
     *
     * @param total_fee
     * @param activity
     */
    public static <T extends Activity> void httpWeChat(String total_fee, final T activity) {
        // LinkedHashMap keeps parameters in insertion order; total_fee is sent as the given string
        // without conversion.
        LinkedHashMap<String, String> sparams = new LinkedHashMap<String, String>();
        sparams.put("total_fee", total_fee);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/JsonService/WeChatpay/pay.json";

        TypeToken<BaseResponse<WeChatPay>> type = new TypeToken<BaseResponse<WeChatPay>>() {
        };

        RequestNetBean requestNetBean = new RequestNetBean(activity, url, sparams, 397, false,
                1, type, activity.getClass());

        ThinkCooApp.getInstance().get(requestNetBean);
    }
}
