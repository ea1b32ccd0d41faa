/*
 * Shows the details of one public course, identified by the intent extra "id", and handles buying
 * it. onCreate loads the details, and callBackSwitch routes each server response by its integer
 * key: 421 for details, 397 for a created payment order, 422 for a first purchase and 10028 for a
 * confirmed Alipay payment. refreshView fills in the text, pictures, lecturer group and purchase
 * history. A buy click reads the stored user's role. It then either buys directly through
 * firstPurchased or opens a WeChat/Alipay choice dialog that creates an order, after which isWxPay
 * decides which payment SDK handles the 397 response. A successful purchase ends in
 * showConsultTip, whose confirm button reloads the details.
 */
package com.welrotor.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.calmenia.lubieducation.classroom.adapter.ActionDetailAdapter;
import com.calmenia.lubieducation.classroom.bean.WeChatPay;
import com.calmenia.lubieducation.classroom.core.MyListView;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.viewpagercycle.CycleViewPager;
import com.calmenia.lubieducation.mall.core.MethodUtil;
import com.calmenia.lubieducation.mall.core.PayResult;
import com.calmenia.lubieducation.mall.view.ObservableScrollView;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.technologicalcooperation.servicesd.CollaborateSetDialog;
import com.calmenia.lubieducation.utils.RoleNameCode;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrotor.adapter.ForumHistoryAdapter;
import com.welrotor.adapter.LecturerGroupAdapter;
import com.welrotor.bean.ForumDetailBean;
import com.welrotor.bean.ForumInfo;
import com.welrotor.bean.ForumLectutor;
import com.welrotor.bean.ForumRecord;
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
 * @description 公开课详情
 */
public class ForumDetailActivity extends BaseActivity implements View.OnClickListener,
        LecturerGroupAdapter.CallBack {
    /**
     * Value of Message.what used by the Alipay thread in payV2 to post its result to mHandler,
     * which acts only on this value.
     */
    private static final int SDK_PAY_FLAG = 1;
    public static final int REQUEST_CODE = 0x0002;
    /**
     * Local database handle read on each buy click to fetch the stored PersonalUserInfo, whose
     * role code chooses the purchase path.
     */
    private DbUtils mDbUtils;
    /**
     * Lecturer list shown by lecturerGroupAdapter; refreshView replaces this reference with the
     * server's list and passes it to the adapter's refresh.
     */
    private List<ForumLectutor> mList;
    private ImageView imgBack;
    private TextView tvCourseName, tvModuleName, tvIntroduce, tvCityName, tvTutorName, tvPrice, tvPersonNum, tvServicePhone;
    private LinearLayout contentRe;
    private ObservableScrollView scrollView;
    private Button btnBuy;
    private List<String> listImage;
    private CycleViewPager cycleViewPager;
    private ActionDetailAdapter madapter;
    private List<String> mImages;
    private List<ImageView> views = new ArrayList<ImageView>();
    /**
     * Course id from the intent; used as the query id and as goodsId in both firstPurchased and
     * httpWeChat.
     */
    private String mId;
    /**
     * Last loaded details, null until the first 421 response. The buy button, onBtnClick and
     * showDialog all read it, so they depend on the details having loaded.
     */
    private ForumDetailBean forumDetailBean;
    private List<ForumRecord> forumRecordList;
    /**
     * Payment channel picked in the CheckPayStyle dialog, defaulting to WeChat; read only when the
     * 397 order response arrives, to choose between the WeChat request and the Alipay thread.
     */
    private boolean isWxPay = true;
    private LinearLayout LecturersRe, historyRe;//讲师展示，购买历史，布局
    private MyListView ac_listview_lectutor, history_listview;
    private LecturerGroupAdapter lecturerGroupAdapter;
    private ForumHistoryAdapter forumHistoryAdapter;

    /**
     * Order matters here: initView reads mId from the intent, so it must run before
     * queryByIdForumInfo(mId).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_forumdetail);
        mDbUtils = DB.getDbUtils(0);
        initView();
        queryByIdForumInfo(mId);
    }

    private void initView() {
        mId = getIntent().getStringExtra("id");
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        scrollView = findViewById(android.support.design.R.id.scrollView);
        // Starts the page at the top when it opens.
        scrollView.smoothScrollTo(0, 0);
        tvCourseName = findViewById(R.id.tvCourseName);
        tvModuleName = findViewById(R.id.tvModuleName);
        tvIntroduce = findViewById(R.id.tvIntroduce);
        tvCityName = findViewById(R.id.tvCityName);
        tvTutorName = findViewById(R.id.tvTutorName);
        tvPrice = findViewById(R.id.tvPrice);
        btnBuy = findViewById(R.id.btnBuy);
        btnBuy.setOnClickListener(this);
        tvPersonNum = findViewById(R.id.tvPersonNum);
        tvServicePhone = findViewById(R.id.tvServicePhone);
        tvServicePhone.setOnClickListener(this);
        contentRe = findViewById(R.id.contentRe);
        // Clears whatever the layout placed in the picture container; refreshView clears it again
        // before each refill.
        contentRe.removeAllViews();

        //历史购买记录
        historyRe = findViewById(R.id.historyRe);
        //讲师组
        LecturersRe = findViewById(R.id.LecturersRe);

        ac_listview_lectutor = findViewById(R.id.ac_listview_lectutor);
        history_listview = findViewById(R.id.history_listview);

        // Both lists exist before the adapters are built, so the adapters start with empty,
        // non-null data until the first response.
        mList = new ArrayList<>();
        forumRecordList = new ArrayList<>();

        lecturerGroupAdapter = new LecturerGroupAdapter(ForumDetailActivity.this, mList, this);
        ac_listview_lectutor.setAdapter(lecturerGroupAdapter);

        forumHistoryAdapter = new ForumHistoryAdapter(ForumDetailActivity.this, forumRecordList);
        history_listview.setAdapter(forumHistoryAdapter);
    }

    /**
     * 查询公开课详情
     */
    private void queryByIdForumInfo(String id) {
        // Insertion-ordered parameters: userId of the logged-in user, then the course id.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("id", id);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/queryByIdForumInfo.json";
        TypeToken<BaseResponse<ForumDetailBean>> type = new TypeToken<BaseResponse<ForumDetailBean>>() {
        };
        // Key 421 makes callBackSwitch route the reply to refreshView, and the TypeToken tells the
        // parser to build a BaseResponse holding a ForumDetailBean.
        RequestNetBean requestNetBean = new RequestNetBean(this, url, map, 421, true, 1, type, ForumDetailActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> mBaseResponse) {
        // Lets the base class see every response before it is dispatched by key below.
        super.callBackSwitch(mBaseResponse);
        int key = mBaseResponse.getKey();
        int status = mBaseResponse.getStatus();
        ThinkcooLog.e(TAG, "=callBackSwitch  =status=========" + status + "   key===" + key);
        switch (key) {
            case 421:
                // Details are rendered whenever data is present, whatever the status; a null
                // payload leaves the screen as it was.
                if (mBaseResponse.getData() == null) return;
                refreshView((ForumDetailBean) mBaseResponse.getData());
                break;
            case 397:
                // Only status 1 starts a payment; any other status for an order request is ignored
                // without a message.
                if (status == 1) {
                    if (mBaseResponse.getData() == null) return;
                    WeChatPay mWeChatPay = (WeChatPay) mBaseResponse.getData();

                    if (isWxPay) {
                        // The same response type serves both channels. For WeChat, every field
                        // except appId is copied from the server's order, and extData carries the
                        // order number with the request.
                        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
                        api.registerApp("YOUR_WECHAT_APP_ID");
                        PayReq request = new PayReq();
                        request.appId = "YOUR_WECHAT_APP_ID";
                        request.partnerId = mWeChatPay.getPartnerId();
                        request.prepayId = mWeChatPay.getPrepayId();
                        request.nonceStr = mWeChatPay.getNonceStr();
                        request.timeStamp = mWeChatPay.getTimeStamp();
                        request.packageValue = mWeChatPay.getPackageValue();
                        request.sign = mWeChatPay.getSign();
                        request.extData = mWeChatPay.getOutTradeNo();
                        api.sendReq(request);
                    } else {

                        // For Alipay, the server's signed order string goes to payV2 along with
                        // the order number, which is needed later for orderCallback; an empty
                        // string skips payment silently.
                        final String payInfo = mWeChatPay.getPayOrder();
                        final String outTradeNo = mWeChatPay.getOutTradeNo();

                        if (!TextUtils.isEmpty(payInfo)) {
                            payV2(payInfo, outTradeNo);
                        }
                    }
                }
                break;
            // Both branches clear purchaseType and isFinishLive, so onRestart will not show the
            // tip a second time; success shows the tip, whose confirm reloads the details.
            case 10028:
                if (1 == status) {
                    showConsultTip();
                    purchaseType = "";
                    isFinishLive = "";
                } else {
                    purchaseType = "";
                    isFinishLive = "";
                    WidgetTools.WT_Toast.showToast(this, mBaseResponse.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 422:
                // After a first purchase succeeds, the details are requested again so the new
                // purchase record and first-buy flag show up; a failure shows the server message.
                if (status == 1) {
                    queryByIdForumInfo(mId);
                } else {
                    WidgetTools.WT_Toast.showToast(this, mBaseResponse.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Each text is set only when its value is non-empty, so a blank field keeps whatever text the
     * view already had. forumInfo is dereferenced at once, so the response must contain it.
     */
    private void refreshView(ForumDetailBean forumDetailBean) {
        this.forumDetailBean = forumDetailBean;
        mImages = new ArrayList<String>();
        mImages.clear();
        ForumInfo forumInfo = forumDetailBean.getForumInfo();
        if (!TextUtils.isEmpty(forumInfo.getCourseName()))
            tvCourseName.setText("课程名称：" + forumInfo.getCourseName());

        if (!TextUtils.isEmpty(forumInfo.getName()))
            tvModuleName.setText("系统模块：" + forumInfo.getName());
        if (!TextUtils.isEmpty(forumInfo.getContent()))
            tvIntroduce.setText("课程简介：" + forumInfo.getContent());
        if (!TextUtils.isEmpty(forumInfo.getCity()))
            tvCityName.setText(forumInfo.getCity());
        if (!TextUtils.isEmpty(forumInfo.getFullName()))
            tvTutorName.setText(forumInfo.getFullName());
        if (!TextUtils.isEmpty(forumInfo.getTutorPrice()))
            tvPrice.setText("￥" + forumInfo.getTutorPrice());
        // The buy button appears only when a tutor id exists, because every purchase path sends
        // that id as lecturerId.
        if (!TextUtils.isEmpty(forumInfo.getTutorId()))
            btnBuy.setVisibility(View.VISIBLE);
        else
            btnBuy.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(forumInfo.getCity()))
            tvCityName.setText(forumInfo.getCity());
        // lecturerNumber arrives as a string and is shown with the suffix 人.
        if (!TextUtils.isEmpty(forumDetailBean.getLecturerNumber()))
            tvPersonNum.setText(forumDetailBean.getLecturerNumber() + "人");//加入课程人数
        // Phone and service name are joined as phone(name); for example, phone P and name N show
        // as P(N).
        if (!TextUtils.isEmpty(forumInfo.getServicePhone())) {
            tvServicePhone.setText(forumInfo.getServicePhone() + "(" + forumInfo.getServiceName() + ")");
        }


        // Pictures are rebuilt on every refresh: one full-width ImageView per URL, in list order,
        // each loaded through NetConfig.
        contentRe.removeAllViews();
        if (forumDetailBean.getPictureList() != null) {
            for (int i = 0; i < forumDetailBean.getPictureList().size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                //第一张图片无边距
                if (i != 0)
                    //设置详情图片之间的间距
                    params.setMargins(0, 0, 0, 0);
                params.gravity = Gravity.CENTER;
                imageView.setLayoutParams(params);
                NetConfig.getInstance().displayImage(forumDetailBean.getPictureList().get(i), imageView);
                contentRe.addView(imageView);
            }
        }

        //展示购买人
        mList.clear();
        forumRecordList.clear();

        //讲师组
        if (forumDetailBean.getLecturerList() != null && forumDetailBean.getLecturerList().size() > 0) {
            // The list reference is swapped for the server's list. The size check repeats the
            // outer condition, so the section is shown whenever the server sent at least one
            // lecturer.
            mList = forumDetailBean.getLecturerList();
            if(mList.size() > 0) {
                LecturersRe.setVisibility(View.VISIBLE);
                lecturerGroupAdapter.refresh(mList);
                new MethodUtil().setListViewHeightBasedOnChildren(ac_listview_lectutor);
            }else {
                LecturersRe.setVisibility(View.GONE);
            }
        } else {
            LecturersRe.setVisibility(View.GONE);
        }

        //历史购买记录
        if (forumDetailBean.getPurchaseRecord() != null && forumDetailBean.getPurchaseRecord().size() > 0) {
            // Same pattern for purchase history: the section is hidden when the record list is
            // null or empty.
            forumRecordList = forumDetailBean.getPurchaseRecord();
            if(forumRecordList.size() > 0) {
                historyRe.setVisibility(View.VISIBLE);
                forumHistoryAdapter.refresh(forumRecordList);
            }else{
                historyRe.setVisibility(View.GONE);
            }
        } else {
            historyRe.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack://返回
                // Sets the app-wide isBuyed flag before closing, which back(View) does not do.
                ThinkCooApp.isBuyed = true;
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.btnBuy://购买
                //结算购买公开课时要支付多少人民币
                ForumInfo forumInfo = forumDetailBean.getForumInfo();
                // The role code and the STRATEGICPARTNERS value are both parsed as integers, so a
                // non-numeric code throws NumberFormatException. For example, if the stored code
                // parses to 7 and the threshold to 5, and isFirstBuyCourse is "0", the course is
                // bought through firstPurchased with no payment dialog. Every other case opens
                // CheckPayStyle.
                final PersonalUserInfo mBean = mDbUtils.findFirst(Selector.from(PersonalUserInfo.class));
                if (Integer.parseInt(mBean.getRoleNameCode()) >= Integer.parseInt(RoleNameCode.STRATEGICPARTNERS.getValue())) {
                    if ("0".equals(forumDetailBean.getIsFirstBuyCourse())) {
                        firstPurchased(forumInfo.getTutorPrice(), "wx", purchaseType, "", forumInfo.getTutorId());
                    } else {
                        CheckPayStyle(this, forumInfo.getTutorId(), forumInfo.getTutorPrice());
                    }
                } else {
                    CheckPayStyle(this, forumInfo.getTutorId(), forumInfo.getTutorPrice());
                }
                break;
            case R.id.tvServicePhone:
                // Requests permission with tag 5; location handles that tag by opening the call
                // dialog.
                authorityPermissions(5);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity returns to the foreground with isFinishLive set to "forum", the
        // purchase tip is shown once and both markers are reset, as in the 10028 branch.
        if (!TextUtils.isEmpty(isFinishLive) && "forum".equals(isFinishLive)) {
            showConsultTip();
            purchaseType = "";
            isFinishLive = "";
        }
    }

    @Override
    protected void location(int tag) {
        if (tag == 5) {
            // Opens the call dialog only when the details have loaded and a service phone exists;
            // otherwise the permission callback does nothing.
            ForumInfo forumInfo = forumDetailBean == null ? null : forumDetailBean.getForumInfo();
            if (forumInfo != null && !TextUtils.isEmpty(forumInfo.getServicePhone()))
                showDialog();
        }
    }

    private void showDialog() {
        // The positive button dials the service phone through Tools.T_Intent.tell, and both
        // buttons hide the dialog.
        final CollaborateSetDialog dialog = new CollaborateSetDialog(this);
        dialog.builder()
                .setPositiveButton("呼叫", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Tools.T_Intent.tell(ForumDetailActivity.this, forumDetailBean.getForumInfo().getServicePhone());
                        dialog.hide();
                    }
                })
                .setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.hide();
                    }
                }).setContent("联系电话" + forumDetailBean.getForumInfo().getServicePhone()).show();

    }

    public void back(View v) {
        // Closes the screen through the app's activity manager, like imgBack but without setting
        // isBuyed.
        AppActivityManager.getAppActivityManager().finishActivity();
    }

    /**
     * 结算
     *
     * @param tutorId
     * @param tutorPrice
     */
    @Override
    public void onBtnClick(String tutorId, String tutorPrice) {
        // Callback from LecturerGroupAdapter; it applies the same role and first-buy decision as
        // the buy button, but uses the tutor id and price passed from the adapter.
        final PersonalUserInfo mBean = mDbUtils.findFirst(Selector.from(PersonalUserInfo.class));
        if (Integer.parseInt(mBean.getRoleNameCode()) >= Integer.parseInt(RoleNameCode.STRATEGICPARTNERS.getValue())) {
            if ("0".equals(forumDetailBean.getIsFirstBuyCourse())) {
                firstPurchased(tutorPrice, "wx", purchaseType, "", tutorId);
            } else {
                CheckPayStyle(this, tutorId, tutorPrice);
            }
        } else {
            CheckPayStyle(this, tutorId, tutorPrice);
        }
    }

    public void CheckPayStyle(Context context, String tutorId, String tutorPrice) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.pay_style_dialog, null);
        dialog.setContentView(view);
        dialog.show();
        Button cart_shopp_moular = (Button) view.findViewById(R.id.cart_shopp_moular);
        ImageView imgcancle = (ImageView) view.findViewById(R.id.imgcancle);
        TextView text_dialog_input_title = (TextView) view
                .findViewById(R.id.text_dialog_input_title);
        // The price is parsed as a BigDecimal and shown with two decimals, so "99.5" shows as
        // ¥99.50; a non-numeric price throws here before any listeners are attached.
        String price = new DecimalFormat("0.00").format(new BigDecimal(tutorPrice));
        text_dialog_input_title.setText("¥" + price);
        final CheckBox weixinCheckBox = (CheckBox) view.findViewById(R.id.weixinCheckBox);
        final CheckBox alipayCheckBox = (CheckBox) view.findViewById(R.id.alipayCheckBox);
        // Each box unchecks the other, so at most one stays checked; none is forced on, and with
        // WeChat unchecked the confirm button treats the choice as Alipay.
        weixinCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alipayCheckBox.setChecked(false);
            }
        });
        alipayCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                weixinCheckBox.setChecked(false);
            }
        });
        imgcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        cart_shopp_moular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The channel is decided by comparing this chosen string with pay_weixin, so the
                // toast text and the branch below always agree.
                String messages = weixinCheckBox.isChecked() ? getString(R.string.pay_weixin) : getString(R.string.pay_alipay);
                Toast.makeText(ForumDetailActivity.this, messages, Toast.LENGTH_SHORT).show();
                String price = new DecimalFormat("0.00").format(new BigDecimal(tutorPrice));
                // Marks the order as a course purchase; the value is sent with the order and
                // cleared after the 10028 response.
                purchaseType = "forum";
                if (messages.equals(getString(R.string.pay_weixin))) {
                    isWxPay = true;
                    httpWeChat(price, "wx", purchaseType, "", tutorId);
                } else {
                    isWxPay = false;
                    // Alipay orders carry the subject 购买课程, while WeChat orders send an empty
                    // subject.
                    httpWeChat(price, "alipay", purchaseType, "购买课程", tutorId);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 第一次购买公开课
     */
    private void firstPurchased(String totalFee, String paymentType, String purchaseType, String goodsId, String lecturerId) {
        // Of the arguments, only totalFee and lecturerId reach the request; payType is always
        // "forum", goodsId is always mId and the quantity is always 1.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("payType", "forum");
        map.put("totalPrice", totalFee);//商品总价格
        map.put("goodsId", mId);//商品Id
        map.put("goodsNum", "1");//商品数量
        map.put("lecturerId", lecturerId);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/purchaseForum.json";
        TypeToken<BaseResponse<BaseResponse>> type = new TypeToken<BaseResponse<BaseResponse>>() {
        };
        // Key 422 routes the reply to the branch that reloads the details on success.
        RequestNetBean requestNetBean = new RequestNetBean(this, url, map, 422, true, 1, type, ForumDetailActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    /**
     * 支付订单生成
     * url:/mobile/pay/createOrder
     */
    private void httpWeChat(String totalFee, String paymentType, String purchaseType, String goodsName, String lecturerId) {
        // Builds one WeRequest that Gson serializes into a single "data" parameter; goodsId is
        // this screen's course id.
        WeRequest mRequest = new WeRequest();
        mRequest.setUserId(ThinkCooApp.mUserBean.getUserId());
        mRequest.setTotalFee(totalFee);
        mRequest.setPaymentType(paymentType);
        mRequest.setPurchaseType(purchaseType);
        mRequest.setSubject(goodsName);
        mRequest.setGoodsId(mId);
        mRequest.setLecturerId(lecturerId);
        String json = new Gson().toJson(mRequest);
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("data", json);
        TypeToken<BaseResponse<WeChatPay>> type = new TypeToken<BaseResponse<WeChatPay>>() {
        };
        // Key 397 sends the reply to callBackSwitch, which reads isWxPay to decide which SDK
        // receives the resulting WeChatPay order.
        RequestNetBean requestNetBean = new RequestNetBean(this, "http://203.0.113.10:8383/mobile/pay/createOrder", map, 397, false, 200, type, ForumDetailActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    /**
     * 支付宝支付
     *
     * @param payInfo
     */
    private void payV2(final String payInfo, final String outTradeNo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its
        // result map is posted to mHandler for handling on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ForumDetailActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                // Adds the order number to the SDK result map so the handler can pass it to
                // orderCallback.
                result.put("outTradeNo", outTradeNo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during construction on the main thread, so handleMessage runs on the main looper and
     * can touch views and send requests.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String outTradeNo = ((Map<String, String>) msg.obj).get("outTradeNo");
                    // A success status sends the order number to the server through orderCallback;
                    // any other status shows the SDK's memo text as a toast.
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        orderCallback(outTradeNo);
                    } else {
                        WidgetTools.WT_Toast.showToast(ForumDetailActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 订单支付成功回调
    public void orderCallback(String outTradeNo) {
        // Reports the paid Alipay order number to the server under key 10028; callBackSwitch then
        // shows the tip or the server's message.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("outTradeNo", outTradeNo);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/returnActivity.json";
        TypeToken<BaseResponse<BaseResponse>> type = new TypeToken<BaseResponse<BaseResponse>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean(this, url, map, 10028, true, 1, type, ForumDetailActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    private void showConsultTip() {
        // The confirm button dismisses the tip and reloads the details, so purchase history and
        // the first-buy flag reflect the new purchase.
        final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.v_live_data_dialog, null);
        dialog.setContentView(view);
        dialog.show();
        TextView text_dialog_yes = (TextView) view.findViewById(R.id.text_dialog_yes);
        text_dialog_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                queryByIdForumInfo(mId);
            }
        });
    }

}
