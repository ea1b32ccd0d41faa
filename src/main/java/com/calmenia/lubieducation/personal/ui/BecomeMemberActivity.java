/*
 * Runs the purchase screen for a VIP membership or one of three paid roles, picked by the "mType"
 * extra. It fetches prices and shows either selectable VIP tiles or a protocol web page with a
 * single price, then pays through the WeChat or Alipay SDK. initData picks the tier and either
 * sends a recommender check or builds the views and asks for a price. Every network reply comes
 * back to callBackSwitch, which routes it by the integer key each RequestNetBean was given. Fields
 * such as totalFee, dex, priceId and isWxPay carry the state that clicks and replies set and that
 * the pay button reads. A paid order is first created on the server and then handed to an SDK,
 * while a zero-priced VIP skips payment and ends by refreshing the profile and going home.
 */
package com.calmenia.lubieducation.personal.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.calmenia.lubieducation.mall.ui.PaySuccessActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfoBean;
import com.calmenia.lubieducation.personal.bean.PriceBean;
import com.calmenia.lubieducation.personal.bean.VipPriceBean;
import com.calmenia.lubieducation.utils.RoleNameCode;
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
 * 选择VIP,经营者支付界面
 *
 */
public class BecomeMemberActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Values of paymentMethod, switched by onCheckedChanged; onClick tests only PAY_WEIXIN, so any
     * other value pays by Alipay.
     */
    private static final int PAY_WEIXIN = 1;// 微信支付
    private static final int PAY_ALIPAY = 2;// 支付宝支付

    private static final int mFee = 1000;

    private LinearLayout memberRe;
    private RelativeLayout firstRe, firstBgRe, secondRe, secondBgRe, threeRe, threeBgRe, fourRe, fourBgRe;// VIP布局
    private TextView tvfirstPrice, tvFirstName, tvFirstDes, tvsecondPrice, tvSecondName, tvSecondDes;
    private TextView tvthreePrice, tvthreeName, tvthreeDes, tvFourPrice, tvFourName, tvFourDes;
    private TextView text_user_deal;
    private ImageView remenderImg, img_back;

    /**
     * Index into mVipPriceBeanList of the selected VIP tile, 0 to 3; it stays 0 until another tile
     * is tapped, which matches totalFee being set to firstFee when the list loads.
     */
    private int dex = 0;
    private TextView tv_titleName;// 标题

    private RadioGroup radioGroupPaymentMethod;// 支付方式选择

    private int paymentMethod = PAY_WEIXIN;// 默认为微信支付

    private Button btnPay;// 支付

    private TextView textMembershipFee;// 支付金额
    /**
     * Amount sent when paying, as a decimal string; it is empty until a price reply or a tile tap
     * fills it, and the pay button does nothing while it is empty.
     */
    private String totalFee = "";// 支付金额
    /**
     * Activity prices of the four VIP tiles, filled by the 10047 reply and copied into totalFee by
     * the tile clicks.
     */
    private String fourFee = "";
    private String threeFee = "";
    private String firstFee = "";
    private String secondFee = "";
    private DbUtils dbUtils;

    /**
     * Replaced by the list from the 10047 reply; checkZeroVip and httpWeChat read the entry at
     * index dex.
     */
    private List<VipPriceBean> mVipPriceBeanList = new ArrayList<VipPriceBean>();

    private ScrollView ac_lay_course_content;
    private CheckBox check_box;
    private boolean isDetail = false;//是否从详情页进入
    private int mType = 1;//1=会员,2=咨询师,3=经营者,4=合伙人
    /**
     * Only the consultant tier takes this from the "cityId" extra; every other tier sends "0" with
     * the order.
     */
    private String city = "0";//申请的城市
    private WebView ac_protocol_web;    //网页显示
    private WebViewProgress ac_protocol_webProgress;//网页显示
    /**
     * Protocol page URL taken from string resources for types 2 to 4; it stays empty for members,
     * whose web view is hidden and never loaded.
     */
    private String path = "";//url
    /**
     * checkZeroVip and httpWeChat take their VIP-specific paths only while this holds the MEMBER
     * value that initData sets for mType 1.
     */
    private String priceId = RoleNameCode.MEMBER.getValue(); // 会员
    /**
     * The what code of the Message that the Alipay thread posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Order title; only the Alipay order request carries it, while WeChat orders pass an empty
     * subject.
     */
    private String subject = "";
    /**
     * Set when the pay button is tapped, so the 397 reply hands the order to the SDK chosen at
     * that moment even if the radio selection changes before the reply arrives.
     */
    private boolean isWxPay = true;//是否微信支付
    private TextView tvProtocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_become_member);
        // Database handle that the 145 reply uses to cache the fetched profile.
        dbUtils = DB.getDbUtils(0);
        // The title and the content container are bound before initData because it sets the title
        // and hides the content for members before initView has run.
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);//标题
        ac_lay_course_content=(ScrollView) findViewById(R.id.ac_lay_course_content);
        // initData runs once the layout exists; it either calls initView itself or leaves that to
        // the 414 reply.
        initData();

    }

    /**
     * Binds and configures the views for the current mType, so mType, path and totalFee must be
     * set first. It is called from initData for types 2 and 3 and from the 414 reply for types 1
     * and 4; calling it again rebinds the listeners and reloads the web page.
     */
    public void initView() {
        // Undoes the GONE that initData sets for members, so their content appears only after the
        // recommender check lets them through.
        ac_lay_course_content.setVisibility(View.VISIBLE);
        ac_protocol_webProgress = (WebViewProgress) findViewById(R.id.ac_protocol_web);
        ac_protocol_web = ac_protocol_webProgress.getWebView();
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_back.setVisibility(View.VISIBLE);
        tvProtocal = (TextView) findViewById(R.id.tvProtocal);
        memberRe = (LinearLayout) findViewById(R.id.memberRe);//vip布局
        firstRe = (RelativeLayout) findViewById(R.id.firstRe);
        firstBgRe = (RelativeLayout) findViewById(R.id.firstBgRe);
        secondRe = (RelativeLayout) findViewById(R.id.secondRe);
        secondBgRe = (RelativeLayout) findViewById(R.id.secondBgRe);
        threeRe = (RelativeLayout) findViewById(R.id.threeRe);
        threeBgRe = (RelativeLayout) findViewById(R.id.threeBgRe);
        fourRe = (RelativeLayout) findViewById(R.id.fourRe);
        fourBgRe = (RelativeLayout) findViewById(R.id.fourBgRe);

        tvfirstPrice = (TextView) findViewById(R.id.tvfirstPrice);
        tvFirstName = (TextView) findViewById(R.id.tvFirstName);
        tvFirstDes = (TextView) findViewById(R.id.tvFirstDes);
        tvsecondPrice = (TextView) findViewById(R.id.tvsecondPrice);
        tvSecondName = (TextView) findViewById(R.id.tvSecondName);
        tvSecondDes = (TextView) findViewById(R.id.tvSecondDes);

        tvthreePrice = (TextView) findViewById(R.id.tvthreePrice);
        tvthreeName = (TextView) findViewById(R.id.tvthreeName);
        tvthreeDes = (TextView) findViewById(R.id.tvthreeDes);

        tvFourPrice = (TextView) findViewById(R.id.tvFourPrice);
        tvFourName = (TextView) findViewById(R.id.tvFourName);
        tvFourDes = (TextView) findViewById(R.id.tvFourDes);

        text_user_deal = (TextView) findViewById(R.id.text_user_deal);//会员服务协议
        remenderImg = (ImageView) findViewById(R.id.remenderImg);
        // Hidden by default; only the member branch below shows the VIP tiles.
        memberRe.setVisibility(View.GONE);
        check_box = (CheckBox) findViewById(R.id.check_box);
        textMembershipFee = (TextView) findViewById(R.id.textMembershipFee);//显示支付金额

        // Members see the tiles and the agreement link, with no protocol page and no fee label;
        // the other types keep the tile area hidden and show the protocol page and a single price.
        if (mType == 1) {
            tv_titleName.setText(getResources().getString(R.string.personal_fragment_member));
            subject = "购买VIP";
            memberRe.setVisibility(View.VISIBLE);
            tvProtocal.setVisibility(View.GONE);
            ac_protocol_webProgress.setVisibility(View.GONE);
            text_user_deal.setText(Html.fromHtml("《会员服务协议》"));
            textMembershipFee.setVisibility(View.GONE);
        } else if (mType == 3) {
            tv_titleName.setText(getResources().getString(R.string.applay_manager));
            subject = "购买经营者";
        } else if (mType == 2) {
            tv_titleName.setText(getResources().getString(R.string.become_consultants));
            subject = "购买咨询师";
        } else if (mType == 4) {
            tv_titleName.setText(getResources().getString(R.string.applay_entrepreneur));
            subject = "购买合伙人";
        }
        radioGroupPaymentMethod = (RadioGroup) findViewById(R.id.radioGroupPaymentMethod);
        radioGroupPaymentMethod.setOnCheckedChangeListener(this);

        // 支付按钮
        btnPay = (Button) findViewById(R.id.btnPay);
        btnPay.setOnClickListener(this);


        // Asking the parent not to intercept lets the web view scroll inside the outer ScrollView;
        // returning false still leaves the event for the web view to handle.
        ac_protocol_web.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                ((WebView) v).requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // 设置支付金额
        textMembershipFee.setText(textMembershipFee.getText().toString() + totalFee);
        // 展示协议的网页
        if (mType != 1) {
            ac_protocol_web.getSettings().setJavaScriptEnabled(true);
            ac_protocol_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            ac_protocol_web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            ac_protocol_web.loadUrl(path);

            ac_protocol_web.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.trim().startsWith("tel:")) {//点击拨打电话
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        ac_protocol_web.loadUrl(url);
                    }
                    return true;
                }
            });

        }


        // The agreement link and the four tiles route to onClick; the pay button and the back
        // image were wired above.
        text_user_deal.setOnClickListener(this);
//        实现vip布局的点击事件
        firstBgRe.setOnClickListener(this);
        secondBgRe.setOnClickListener(this);
        threeBgRe.setOnClickListener(this);
        fourBgRe.setOnClickListener(this);
    }

    /**
     * Reads the launch extras and sets mType, path, purchaseType, city and priceId before any
     * request is sent, because initView and the request builders read them. Members and partners
     * first run findRecommender and finish setup in the 414 reply; operators and consultants build
     * the views and query the price directly.
     */
    private void initData() {
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        // Only a launch from a course that also carries a "type" extra sets isDetail, which later
        // decides whether a successful payment just closes this screen. Any other launch clears
        // the shared course id.
        if ("course".equals(from)) {//从课程进入
            if (getIntent().hasExtra("type")) {
                isDetail = true;
            }
        } else {
            ThinkCooApp.courseId = "";//当不是从课程的时候置空   课程详情页面购买vip回调使用
        }
        // Defaults to 1, so a launch without the extra is treated as a VIP purchase.
        mType = getIntent().getIntExtra("mType", 1);
        String cityId = getIntent().getStringExtra("cityId");
        if (mType == 3) {    //经营者协议
            path = getResources().getString(R.string.online_protocol);
        } else if (mType == 4) {  //合伙人协议
            path = getResources().getString(R.string.entrepreneur_protocol);
        } else if (mType == 2) {  //咨询师协议
            path = getResources().getString(R.string.consultant_protocol);
        }
        // An mType outside 1 to 4 matches no branch, so no views are set up and no request is
        // sent.
        if (mType == 1) {
            purchaseType = "vip";
            city = "0";
            priceId = RoleNameCode.MEMBER.getValue();//判断为vip
            ac_lay_course_content.setVisibility(View.GONE);//不显示布局
            tv_titleName.setText(getResources().getString(R.string.personal_fragment_member));
            findRecommender("1");
        } else if (mType == 3) {
            purchaseType = "operator";
            city = "0";
            priceId = RoleNameCode.HEADQUARTERS.getValue();
            initView();
            findPrice();
        } else if (mType == 2) {
            city = cityId;
            purchaseType = "homeTeacher";
            priceId = RoleNameCode.CONSULTANT.getValue();
            initView();
            findPrice();
        } else if (mType == 4) {
            purchaseType = "entrepreneur";
            city = "0";
            priceId = RoleNameCode.HEADENTREPRENEUR.getValue();
            findRecommender("2");
        }
    }

    /**
     * Asks for the VIP price tiers for the current user; the 10047 reply fills the tiles. It also
     * runs again after a 397 reply with status -3, to refresh the prices.
     */
    private void queryVipPrice() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/my/queryVipPrice.json";
        TypeToken<BaseResponse<List<VipPriceBean>>> type = new TypeToken<BaseResponse<List<VipPriceBean>>>() {
        };
        RequestNetBean netBean = new RequestNetBean(BecomeMemberActivity.this, url, params, 10047, false, 1, type, BecomeMemberActivity.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    /**
     * 查询经营者、咨询师或者合伙人的价格
     */
    public void findPrice() {
        // Sends the priceId chosen in initData; the 10042 reply sets totalFee from the answer.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("priceId", priceId);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/my/findPrice.json";
        TypeToken<BaseResponse<PriceBean>> type = new TypeToken<BaseResponse<PriceBean>>() {
        };
        RequestNetBean netBean = new RequestNetBean(BecomeMemberActivity.this, url, params, 10042, true, 2, type, BecomeMemberActivity.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    /**
     * 查询推荐人
     */
    private void findRecommender(String applyType) {
        // The 414 reply either sends the user off to a profile refresh and the home screen (status
        // 3) or goes on to open the purchase views.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("applyType", applyType);//1:vip  2:合伙人
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/my/findRecommender.json";
        TypeToken<BaseResponse<List<String>>> type = new TypeToken<BaseResponse<List<String>>>() {
        };
        RequestNetBean netBean = new RequestNetBean(BecomeMemberActivity.this, url, params, 414, false, 1, type, BecomeMemberActivity.class);
        ThinkCooApp.getInstance().get(netBean);
    }


    /**
     * 获取个人信息
     */
    private void httpGetUserInfo() {
        // The URL base comes from the app's web node map rather than the fixed prefix the other
        // requests use; the 145 reply navigates to HomeActivity whatever the outcome.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = ThinkCooApp.getInstance().getWebNodes()
                .get(Constant.URL.PERSONAL_MSG_PREFIX)
                + "PersonalInfo.json";
        TypeToken<BaseResponse<PersonalUserInfoBean>> type = new TypeToken<BaseResponse<PersonalUserInfoBean>>() {
        };
        RequestNetBean netBean = new RequestNetBean(BecomeMemberActivity.this, url, params, 145, true, 1, type, BecomeMemberActivity.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    /**
     * NewApi is suppressed because Context.getDrawable(int), used for the tile backgrounds, exists
     * only from API 21.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPay://支付
                // Checks run in this order: the agreement box, then a non-empty totalFee, then the
                // zero-price test, so a free VIP tier goes to freeApplyVip and never reaches a
                // payment SDK. For example, totalFee "0.00" on a member tile calls freeApplyVip,
                // while "99" creates an order through httpWeChat with "wx" or "alipay".
                if (checkProtocol()) {  //必须同意协议  才能支付
                    if (paymentMethod == PAY_WEIXIN) {
                        isWxPay = true;
                        if (!TextUtils.isEmpty(totalFee)) {
                            if (checkZeroVip())
                                freeApplyVip();
                            else
                                httpWeChat(totalFee, "wx", purchaseType, "", "");//微信支付
                        }
                    } else {//支付宝
                        isWxPay = false;
                        if (!TextUtils.isEmpty(totalFee)) {
                            if (checkZeroVip())
                                freeApplyVip();
                            else
                                httpWeChat(totalFee, "alipay", purchaseType, subject, "");//支付宝支付
                        }
                    }
                }
                break;
            case R.id.text_user_deal:
                Bundle bundle = new Bundle();
                // UserDealActivity receives "type" = "3" as its only extra.
                bundle.putString("type", "3");
                Tools.T_Intent.startActivity(mContext, UserDealActivity.class, bundle);
                break;
            case R.id.img_back:
                // Back closes the screen through the activity manager rather than calling finish()
                // directly.
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
/**
 * 实现vip布局的点击事件
 */
            case R.id.firstBgRe:
                // Each tile click sets dex to its position, highlights only that tile, switches
                // the recommend icon (remendericon for the first tile, notremendericon for the
                // others) and copies that tile's fee into totalFee. When only three tiers come
                // back the fourth tile is hidden, so this case for it cannot happen and fourFee
                // stays empty.
                dex = 0;
                firstBgRe.setBackground(getDrawable(R.drawable.ac_shape_bc_org));
                secondBgRe.setBackground(getDrawable(R.drawable.ac_shape_bc_gray));
                threeBgRe.setBackground(getDrawable(R.drawable.ac_shape_bc_gray));
                fourBgRe.setBackground(getDrawable(R.drawable.ac_shape_bc_gray));
                remenderImg.setBackground(getDrawable(R.drawable.remendericon));
                totalFee=firstFee;
                break;
            case R.id.secondBgRe:
                dex = 1;
                firstBgRe.setBackground(getDrawable(R.drawable.ac_shape_bc_gray));
                secondBgRe.setBackground(getDrawable(R.drawable.ac_shape_bc_org));
                threeBgRe.setBackground(getDrawable(R.drawable.ac_shape_bc_gray));
                fourBgRe.setBackground(getDrawable(R.drawable.ac_shape_bc_gray));
                remenderImg.setBackground(getDrawable(R.drawable.notremendericon));
                totalFee=secondFee;
                break;
            case R.id.threeBgRe:
                dex = 2;
                firstBgRe.setBackground(getDrawable(R.drawable.ac_shape_bc_gray));
                secondBgRe.setBackground(getDrawable(R.drawable.ac_shape_bc_gray));
                threeBgRe.setBackground(getDrawable(R.drawable.ac_shape_bc_org));
                fourBgRe.setBackground(getDrawable(R.drawable.ac_shape_bc_gray));
                remenderImg.setBackground(getDrawable(R.drawable.notremendericon));
                totalFee=threeFee;
                break;
            case R.id.fourBgRe:
                dex = 3;
                firstBgRe.setBackground(getDrawable(R.drawable.ac_shape_bc_gray));
                secondBgRe.setBackground(getDrawable(R.drawable.ac_shape_bc_gray));
                threeBgRe.setBackground(getDrawable(R.drawable.ac_shape_bc_gray));
                fourBgRe.setBackground(getDrawable(R.drawable.ac_shape_bc_org));
                remenderImg.setBackground(getDrawable(R.drawable.notremendericon));
                totalFee=fourFee;
                break;
        }
    }

    /**
     * 是否是0元购买vip
     */
    private boolean checkZeroVip() {
        // Applies only to the VIP tier, and totalFee must be a decimal string here because it is
        // parsed with BigDecimal. compareTo ignores scale, so "0", "0.0" and "0.00" all count as
        // free, while "9.90" gives -1 and returns false. The dex bound check keeps the lookup
        // inside the list.
        if (priceId == RoleNameCode.MEMBER.getValue()) {
            int size = mVipPriceBeanList.size();
            if (size > 0 && dex <= (size - 1)) {
                String vipType = mVipPriceBeanList.get(dex).getVipType();
                BigDecimal bigDecimal = BigDecimal.ZERO;
                int i = bigDecimal.compareTo(new BigDecimal(totalFee));
                if (i == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 参数        金额      支付方式     购买的类型      订单标题  错误日志
     *
     * @param totalFee
     * @param paymentType
     * @param purchaseType
     * @param subject
     * @param logs
     */
    private void httpWeChat(String totalFee, String paymentType, String purchaseType, String subject, String logs) {
        // Builds the order request from the arguments plus the shared city; for the VIP tier it
        // also adds the selected tile's vipType and isPrice.
        WeRequest request = new WeRequest();
        request.setUserId(ThinkCooApp.mUserBean.getUserId());
        request.setTotalFee(totalFee);
        request.setPaymentType(paymentType);
        request.setPurchaseType(purchaseType);
        request.setCity(city);
        request.setSubject(subject);
        if (priceId == RoleNameCode.MEMBER.getValue()) {
            int size = mVipPriceBeanList.size();
            // --size turns size into the last valid index, so the test equals dex <= size - 1; for
            // example, three tiers with dex 3 skip the VIP fields.
            if (size > 0 && dex <= (--size)) {
                String vipType = mVipPriceBeanList.get(dex).getVipType();
                String isPrice = mVipPriceBeanList.get(dex).getIsPrice();
                request.setVipType(vipType);
                request.setIsPrice(isPrice);
            }
        }
        // The request is serialized with Gson and sent as the single "data" parameter;
        // callBackSwitch handles the reply under key 397.
        Gson gson = new Gson();
        String data = gson.toJson(request);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("data", data);
        String url = "http://203.0.113.10:8383/mobile/pay/createOrder";
        TypeToken<BaseResponse<WeChatPay>> type = new TypeToken<BaseResponse<WeChatPay>>() {
        };
        RequestNetBean netBean = new RequestNetBean(BecomeMemberActivity.this, url, params, 397, false, 200, type, BecomeMemberActivity.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {
        super.callBackSwitch(baseResponse);
        int key = baseResponse.getKey();
        int status = baseResponse.getStatus();
        ThinkcooLog.e(TAG, "=callBackSwitch  =" + "status=========" + status + "   key===" + key);
        switch (key) {
            case 397://创建订单
                if (status == 1) {
                    String payOrder = "";
                    String outTradeNo = "";
                    // Null data ends handling without a message. A purchase started from course
                    // detail is marked as VIP, and the 10028 handler checks that mark before
                    // closing this screen.
                    if (baseResponse.getData() == null) return;
                    if (isDetail) {
                        isClassDetailVip = "vip";
                    }
                    WeChatPay data = (WeChatPay) baseResponse.getData();
                    // WeChat orders are sent as a PayReq built from the fields the server
                    // returned, with the trade number carried in extData.
                    if (isWxPay) {
                        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
                        // 将该app注册到微信
                        msgApi.registerApp("YOUR_WECHAT_APP_ID");
                        PayReq request = new PayReq();
                        request.appId = "YOUR_WECHAT_APP_ID";
                        request.partnerId = data.getPartnerId();
                        request.prepayId = data.getPrepayId();
                        request.nonceStr = data.getNonceStr();
                        request.timeStamp = data.getTimeStamp();
                        request.packageValue = data.getPackageValue();
                        request.sign = data.getSign();
                        request.extData = data.getOutTradeNo();
                        msgApi.sendReq(request);
                    } else {
                        // Alipay orders go ahead only when payOrder is non-empty; payV2 then runs
                        // on a background thread and reports back through mHandler.
                        payOrder = data.getPayOrder();
                        outTradeNo = data.getOutTradeNo();
                        if (!TextUtils.isEmpty(payOrder)) {// 初始化APP支付
                            payV2(payOrder, outTradeNo);
                        }
                    }
                } else if (status == -3) {
                    // Status -3 shows the server message and reloads the VIP price list, which
                    // clears and refills the tiles.
                    WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_LONG);
                    queryVipPrice();
                }
                break;
            case 145://个人信息

                // The home intent is built before the status check because both branches end by
                // opening it with the "MY" extra and closing this screen.
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                if (status == 1 && baseResponse.getData() != null) {

                    PersonalUserInfoBean userInfo = (PersonalUserInfoBean) baseResponse.getData();
                    PersonalUserInfo info = new PersonalUserInfo();//实体类
                    info.setCounselorFullName(userInfo.getCounselorFullName());
                    info.setAccountNum(userInfo.getAccountNum());
                    info.setComDegree(userInfo.getComDegree());
                    info.setGender(userInfo.getGender());
                    info.setCity(userInfo.getCity());// 所在城市
                    info.setMyAddress(userInfo.getMyAddress());//所在地区
                    info.setCity(userInfo.getCity());
                    info.setRegionCode(userInfo.getRegionCode());
                    info.setProvince(userInfo.getProvince());
                    info.setMajor(userInfo.getMajor());//专业
                    info.setIntegral(userInfo.getIntegral());//积分
                    info.setIdentityAttribution(userInfo.getIdentityAttribution());//身份属性
                    info.setHeadPortrait(userInfo.getHeadPortrait());
                    info.setIdNum(userInfo.getIdNum());
                    info.setCertificateCode(userInfo.getCertificateCode());
                    info.setIdType(userInfo.getIdType());//证件类型
                    info.setRoleNameCode(userInfo.getRoleNameCode());//角色
                    info.setGraduationSchool(userInfo.getGraduationSchool());//毕业院校
                    info.setFullName(userInfo.getFullName());
                    info.setMyQrCode(userInfo.getMyQrCode());//我的二维码
                    info.setUserId(userInfo.getUserId());
                    info.setBirthDate(userInfo.getBirthDate());//出生日期
                    info.setCounselorId(userInfo.getCounselorId());
                    info.setHighestEducationNameCode(userInfo.getHighestEducationNameCode());
                    info.setCounselorHeadPortrait(userInfo.getCounselorHeadPortrait());
                    info.setVipPriceData(userInfo.getVipPriceData());

                    info.setHighestDduc(userInfo.getHighestDduc());
                    info.setAuthStatus(userInfo.getAuthStatus());
                    info.setCertificateNumber(userInfo.getCertificateNumber());
                    info.setMyAddressCode(userInfo.getMyAddressCode());

                    // Keeps the profile in memory, then empties the PersonalUserInfo table before
                    // saving, so the table afterwards holds only this profile.
                    ThinkCooApp.getInstance().setPersonalUserInfo(info);
                    if (dbUtils.tableIsExist(PersonalUserInfo.class)) {
                        dbUtils.deleteAll(PersonalUserInfo.class);
                    }
                    dbUtils.save(info);
                    // Set to false after a successful fetch; the else branch sets it true when the
                    // fetch fails or returns no data.
                    ThinkCooApp.isRefreshPersonal = false;

                } else {
                    ThinkCooApp.isRefreshPersonal = true;

                }
                ThinkCooApp.courseId = "";//清空,不是课程的时候置空
                intent.putExtra("MY", true);
                startActivity(intent);
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case 10028://支付宝支付结果回调
                // On success from course detail, the screen closes only if the 397 reply marked
                // the purchase as VIP, and it also sets isClassDetailVipFinish. Otherwise it opens
                // PaySuccessActivity with an empty trade number and closes. A failure clears
                // purchaseType and shows the server message.
                if (1 == status) {
                    if (isDetail) {//从课程详情页面进来,并且回退1级
                        //当前为vip
                        if ("vip".equals(isClassDetailVip)) {
                            isClassDetailVipFinish = "vip";
                            AppActivityManager.getAppActivityManager().finishActivity();
                        }
                    } else {
                        //跳转支付成功界面
                        Bundle bundleTemp = new Bundle();
                        bundleTemp.putString("outTradeNo", "");
                        Tools.T_Intent.startActivity(this, PaySuccessActivity.class, bundleTemp);
                        AppActivityManager.getAppActivityManager().finishActivity();
                    }
                } else {
                    purchaseType = "";
                    WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 434://0元申请vip
                // A successful free application refreshes the profile, whose 145 reply returns to
                // the home screen; the server message is shown on both success and failure.
                if (1 == status) {
                    httpGetUserInfo();
                }
                WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);

                break;
            case 10047://vip价格列表
                // The list is cleared first, so any status other than 1 leaves it empty and hides
                // the tiles, while status 1 with null data returns with the list empty and the
                // tiles unchanged.
                mVipPriceBeanList.clear();
                if (1 == status) {
                    if (baseResponse.getData() != null) {
                        mVipPriceBeanList = (List<VipPriceBean>) baseResponse.getData();
                    } else {
                        return;
                    }
                }
                if (mVipPriceBeanList.size() == 0) {
                    memberRe.setVisibility(View.GONE);
                } else {
                    memberRe.setVisibility(View.VISIBLE);
                    // Tiles one to three are filled from indexes 0 to 2 whenever the list is
                    // non-empty, and totalFee starts at the first tier so it matches dex 0.
                    firstFee=mVipPriceBeanList.get(0).getVipActivityPrice();
                    secondFee=mVipPriceBeanList.get(1).getVipActivityPrice();
                    threeFee=mVipPriceBeanList.get(2).getVipActivityPrice();
                    totalFee=firstFee;
                    tvfirstPrice.setText(mVipPriceBeanList.get(0).getVipActivityPrice());
                    tvFirstName.setText(mVipPriceBeanList.get(0).getVipName());
                    tvFirstDes.setText(mVipPriceBeanList.get(0).getVipPrice());

                    tvsecondPrice.setText(mVipPriceBeanList.get(1).getVipActivityPrice());
                    tvSecondName.setText(mVipPriceBeanList.get(1).getVipName());
                    tvSecondDes.setText(mVipPriceBeanList.get(1).getVipPrice());

                    tvthreePrice.setText(mVipPriceBeanList.get(2).getVipActivityPrice());
                    tvthreeName.setText(mVipPriceBeanList.get(2).getVipName());
                    tvthreeDes.setText(mVipPriceBeanList.get(2).getVipPrice());
                    // With exactly three tiers the fourth tile is hidden; a longer list fills it
                    // from index 3, and any later entries get no tile.
                    if (mVipPriceBeanList.size() == 3) {
                        fourRe.setVisibility(View.GONE);
                    } else {
                        fourFee=mVipPriceBeanList.get(3).getVipActivityPrice();
                        tvFourPrice.setText(mVipPriceBeanList.get(3).getVipActivityPrice());
                        tvFourName.setText(mVipPriceBeanList.get(3).getVipName());
                        tvFourDes.setText(mVipPriceBeanList.get(3).getVipPrice());
                    }
                }
                break;
            //查询价格回调接口
            case 10042:
                // The fetched amount becomes totalFee and is appended to the fee label.
                PriceBean priceBean = (PriceBean) baseResponse.getData();
                totalFee = priceBean.getTrans_amount();//支付金额
                textMembershipFee.setText(textMembershipFee.getText().toString() + totalFee);//显示金额
                break;
            case 414://查询推荐人
                // Status 3 skips the purchase views: it refreshes the profile, which ends on the
                // home screen, and shows the server message. Any other status builds the views,
                // then members load the VIP tiers and partners load their single price.
                if (status == 3) {
                    httpGetUserInfo();
                    WidgetTools.WT_Toast.showToast(BecomeMemberActivity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    initView();
                    if (mType == 1) {
                        queryVipPrice();

                    } else if (mType == 4)//合伙人
                    {
                        findPrice();
                    }
                }
                break;
            default:
                break;
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // Closes through the activity manager before the default back handling runs.
        AppActivityManager.getAppActivityManager().finishActivity();
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two known radio ids change paymentMethod; any other id leaves it as it was.
        switch (checkedId) {
            case R.id.radioButtonWeixin:
                paymentMethod = PAY_WEIXIN;
                break;
            case R.id.radioButtonAlipay:
                paymentMethod = PAY_ALIPAY;
                break;

            default:
                break;
        }
    }


    /**
     * Created on the main thread, so handleMessage runs there and can show toasts and start
     * requests; payV2 posts the Alipay result to it.
     */
    private Handler mHandler = new Handler() {

        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // outTradeNo comes from the same map, where payV2 put it after the SDK
                    // returned.
                    String outTradeNo = ((Map<String, String>) msg.obj).get("outTradeNo");
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    ThinkcooLog.e(TAG, "payResult===" + payResult + "outTradeNo" + outTradeNo);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        orderCallback(outTradeNo);
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            WidgetTools.WT_Toast.showToast(BecomeMemberActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT);

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            WidgetTools.WT_Toast.showToast(BecomeMemberActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT);

                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }

    };

    /**
     * 当同意协议的时候才能支付
     */
    private boolean checkProtocol() {
        // Shows a prompt and blocks payment until the agreement box is checked.
        if (!check_box.isChecked()) {
            WidgetTools.WT_Toast.showToast(mContext, "请勾选“我已阅读”再支付", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; the trade
     * number is added to the result map so the handler can pass it to orderCallback.
     */
    private void payV2(final String orderInfo, final String outTradeNo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(BecomeMemberActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                result.put("outTradeNo", outTradeNo);//将订单号传递过去
                ThinkcooLog.e(TAG, "result==" + result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result goes back through mHandler so that the toast and the follow-up
                // request run on the main thread.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void orderCallback(String outTradeNo) {
        // Reports the finished Alipay payment for this trade number to the server; the 10028 reply
        // then chooses between closing this screen, opening the success screen or showing an
        // error.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("outTradeNo", outTradeNo);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/returnActivity.json";
        TypeToken<BaseResponse<BaseResponse>> type = new TypeToken<BaseResponse<BaseResponse>>() {
        };
        RequestNetBean netBean = new RequestNetBean(BecomeMemberActivity.this, url, params, 10028, true,
                1, type, BecomeMemberActivity.class);
        ThinkCooApp.getInstance().get(netBean);
    }


    /**
     * 0元vip申请接口
     */
    private void freeApplyVip() {
        // Applies for a free VIP with only the user id; callBackSwitch handles the reply under key
        // 434.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/proxy/freeApplyVip.json";
        TypeToken<BaseResponse<BaseResponse>> type = new TypeToken<BaseResponse<BaseResponse>>() {
        };
        RequestNetBean netBean = new RequestNetBean(BecomeMemberActivity.this, url, params, 434, true, 1, type, BecomeMemberActivity.class);
        ThinkCooApp.getInstance().get(netBean);
    }
}
