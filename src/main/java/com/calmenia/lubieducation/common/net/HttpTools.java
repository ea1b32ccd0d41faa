/*
 * Sends requests whose responses go straight to the caller's callback. getAsy hands the request to
 * FastHttp and picks GET or POST from requestType. getTestSyn makes a blocking form-encoded POST
 * with HttpURLConnection on the calling thread. It then wraps the status and body in a
 * ResponseEntity. Both get their config from NetConfig for the given action id.
 */
package com.calmenia.lubieducation.common.net;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.common.net.callback.SynCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 直接把应答交给调用方回调的请求（不经过 ThinkCooApp 的界面回调）
 */
public class HttpTools {

    private static HttpTools instance;

    public static synchronized HttpTools getInstance() {
        if (instance == null) instance = new HttpTools();
        return instance;
    }

    /** 异步请求：requestType 2 为 GET，其余为 POST；messageId 为空时不设 */
    public void getAsy(String url, LinkedHashMap<String, String> params, int actionId, String messageId,
                       AjaxCallBack callBack, int requestType, Class<?> requestClass) {
        InternetConfig config = NetConfig.getInstance().setConfig(actionId);
        if (messageId != null) config.setMessageId(messageId);
        if (requestType == 2) FastHttp.ajaxGet(url, params, config, callBack);
        else FastHttp.ajax(url, params, config, callBack);
    }

    /** 同步 POST（在调用线程上完成），结果交给 callBack */
    public void getTestSyn(String url, LinkedHashMap<String, String> params, int actionId, SynCallBack callBack)
            throws IOException {
        InternetConfig config = NetConfig.getInstance().setConfig(actionId);
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Builds a form body: pairs joined by "&" in the map's insertion order, keys and
                // values UTF-8 URL-encoded, and null values sent as empty. Example: a = "x y", b =
                // null becomes a=x+y&b=.
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The config's single time value is used for both the connect timeout and the read
        // timeout.
        conn.setConnectTimeout(config.getTime());
        conn.setReadTimeout(config.getTime());
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        OutputStream out = null;
        InputStream in = null;
        int code;
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try {
            out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            // Closing the output stream before getResponseCode completes the request body. The
            // second close in the finally block is a no-op.
            out.close();
            code = conn.getResponseCode();
            in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) content.write(buffer, 0, len);
                in.close();
            }
        } finally {
            if (out != null) {
                try { out.close(); } catch (IOException ignored) { }
            }
            if (in != null) {
                try { in.close(); } catch (IOException ignored) { }
            }
            conn.disconnect();
        }
        // An IOException above propagates to the caller without calling back. stop() lets the
        // callback refuse a result.
        if (callBack != null && !callBack.stop()) {
            // A status below 400 maps to SUCCESS and anything else to ERROR; in both cases the
            // body is decoded as UTF-8.
            callBack.callBack(new ResponseEntity(config, code < 400 ? ResponseEntity.SUCCESS : ResponseEntity.ERROR,
                    content.toString("UTF-8")));
        }
    }
}
