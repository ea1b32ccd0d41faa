/*
 * Shows a live course's introduction page in a WebView and lets the teacher start the live
 * broadcast from it. initView reads the id, introduceUrl and classStatus extras, sets up the
 * WebView and loads the page. When WebViewProgress reports a loaded URL through onLoaded, callJs
 * passes the encrypted user id to the page's userInfoFromNative function, but only for the
 * introduction URL itself. Tapping the live button sends a query tagged 417. callBackSwitch
 * handles the reply: it hides the button if the course has ended, opens TeacherLiveActivity when a
 * push-stream address comes back, and otherwise shows the server message.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.classroom.bean.LiveClassBean;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.listener.WebLoadCallBack;
import com.calmenia.lubieducation.common.widget.webview.WebViewProgress;
import com.calmenia.lubieducation.utils.AESOperator;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrotor.StoneUserBean;

import java.util.LinkedHashMap;

/**
 * 课程安排 简介 直播
 */
public class TeacherArrangeActivity extends BaseFragmentActivity implements View.OnClickListener, WebLoadCallBack{
    private ImageView imgBack;
    private String[] titles = {"简介", "课程"};

    private WebView mWebView;
    private WebViewProgress mWebViewWithProgress;
    /**
     * Course id from the launching intent, sent as "id" in the 417 query.
     */
    public String mId;
    /**
     * Introduction page URL; callJs compares loaded URLs against it, so JavaScript is injected
     * into this page only and not into pages reached later.
     */
    public String mUrl;
    private int tabPosition;
    private TextView tvLive;
    /**
     * Status passed by the list screen; "2" hides the live button before any server reply arrives.
     */
    public String mClassStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_teacher_arrange);

        initView();
    }

    private void initView() {
        mId = getIntent().getStringExtra("id");
        mUrl = getIntent().getStringExtra("introduceUrl");
        mClassStatus= getIntent().getStringExtra("classStatus");

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        tvLive=(TextView)findViewById(R.id.tvLive);
        tvLive.setOnClickListener(this);


        mWebViewWithProgress = (WebViewProgress) findViewById(R.id.detail_webview);
        // Registering this activity as the load callback is what routes finished loads into
        // onLoaded and then callJs.
        mWebViewWithProgress.setLoadCallBack(this);
        mWebView = mWebViewWithProgress.getWebView();
        // JavaScript must be on for the javascript: URL in callJs to run userInfoFromNative.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.loadUrl(mUrl);
        // The server reply in callBackSwitch checks classStatus again, so the button can still be
        // hidden later even when this extra was not "2".
        if ("2".equals(mClassStatus)) {  //课程已结束,不显示直播按钮
            tvLive.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onRestart() {
        super.onRestart();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.tvLive:
                queryTeacherCourseArrange();
                break;
            default:
                break;
        }
    }


    /**
     * 根据id查询 课程安排 老师
     */
    private void queryTeacherCourseArrange() {
        // LinkedHashMap keeps insertion order, so the body is sent as userId first and id second.
        LinkedHashMap<String, String> basePostBody = new LinkedHashMap<>();
        basePostBody.put("userId", ThinkCooApp.mUserBean.getUserId());
        basePostBody.put("id", mId);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/liveClass/queryTeacherCourseArrange.json";

        TypeToken<BaseResponse<LiveClassBean>> type = new TypeToken<BaseResponse<LiveClassBean>>() {
        };
        // The number 417 tags this request, and callBackSwitch switches on the same number to pick
        // out its reply.
        RequestNetBean<LiveClassBean> requestNetBean = new RequestNetBean<LiveClassBean>(this,
                url, basePostBody, 417, true, 1, type, TeacherArrangeActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        // The base handling runs first, before the key-specific branch.
        super.callBackSwitch(response);
        int key = response.getKey();
        int status = response.getStatus();
        switch (key) {
            case 417:
                if (1 == status) {
                    // A successful reply with no data returns silently: no toast, and the button's
                    // visibility is left as it was.
                    if (response.getData() == null) return;
                    LiveClassBean liveClassBean = (LiveClassBean) response.getData();
                    String url=liveClassBean.getPlug_flow_address();
                    String classStatus=liveClassBean.getClassStatus();
                    // The fresh status from the server takes precedence over the intent extra read
                    // in initView.
                    if ("2".equals(classStatus)) {  //课程已结束
                        tvLive.setVisibility(View.GONE);
                        Toast.makeText(TeacherArrangeActivity.this, "直播课程已结束", Toast.LENGTH_SHORT).show();
                    }else {
                        tvLive.setVisibility(View.VISIBLE);
                        // The live screen opens only with a non-empty plug_flow_address; a null or
                        // empty one on a running course shows the server message instead.
                        if (!TextUtils.isEmpty(url)){
                            // TeacherLiveActivity receives the course id, stop time and stream
                            // address under these three keys.
                            Bundle bundle=new Bundle();
                            bundle.putString("id",liveClassBean.getId());
                            bundle.putString("stopTime",liveClassBean.getStopTime());
                            bundle.putString("plug_flow_address",url);
                            Tools.T_Intent.startActivity(TeacherArrangeActivity.this, TeacherLiveActivity.class,bundle);
                        }else {
                            Toast.makeText(TeacherArrangeActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(TeacherArrangeActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onLoaded(String url) {
        callJs(url);

    }

    private void callJs(String url) {
        try {
            // Only a load of exactly mUrl triggers the call; a redirect or link to any other URL
            // is skipped. A null url throws here and is caught below.
            if (url.equals(mUrl)) {
                // The JSON is wrapped in single quotes so the page receives it as one string
                // argument.
                mWebView.loadUrl("javascript:userInfoFromNative('" + buildFakeJsParams() + "')");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用js入参信息组装
     */
    private String buildFakeJsParams() {
        // The user id is passed through AESOperator's encrypt and then serialised by Gson as a
        // StoneUserBean. Any failure is printed and null is returned, which the string
        // concatenation in callJs turns into the text null.
        try {
            StoneUserBean stoneUserBean=new StoneUserBean();
            stoneUserBean.setUserId(AESOperator.getInstance().encrypt(ThinkCooApp.mUserBean.getUserId()));
            Gson gson = new Gson();
            return gson.toJson(stoneUserBean);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
