/*
 * Shows the details of one job posting, chosen by the "jobId" intent extra, and lets the user
 * collect or uncollect it, apply to it, or open a chat with its poster. onCreate binds the views
 * and sends the detail request, and onResume fetches the user's job intention again each time the
 * screen returns. Every response arrives in callBackSwitch, which picks its branch by the key
 * handed to RequestNetBean: 303 for details, 301 for add, 309 for delete and 321 for job
 * intention. The detail branch fills iscollect, isDelivery and the HR fields that onClick reads
 * later, so the collect and apply taps are ignored until details have loaded. Before applying,
 * onClick checks the profile and the job intention, and when an item is missing it opens a dialog
 * that leads to the profile or resume screen.
 */
package com.calmenia.lubieducation.getjob.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.flowlayout.FlowLayout;
import com.calmenia.lubieducation.common.widget.flowlayout.TagAdapter;
import com.calmenia.lubieducation.common.widget.flowlayout.TagFlowLayout;
import com.calmenia.lubieducation.getjob.bean.GetjobFunctionBean;
import com.calmenia.lubieducation.getjob.bean.JobIntentBean;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.ui.MyInfo;
import com.calmenia.lubieducation.qecharts.bean.HistoryImageNick;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.calmenia.lubieducation.utils.CustomDialog;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能概述:招聘功能ui
 */
public class GetjobFunctionActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTextView;
    private ImageView img_back;

    /**
     * Labels of the apply-area, collect-area and chat-area buttons; callBackSwitch swaps their
     * text and color to show the current collect and apply state.
     */
    private TextView findjob_title_sc_tv, findjob_title_sq_tv, findjob_title_lx_tv;
    /**
     * Click targets handled in onClick: findjob_title_sqq applies to the job, findjob_title_sc
     * toggles the collection and findjob_title_lx opens the chat.
     */
    private LinearLayout findjob_title_sqq, findjob_title_sc, findjob_title_lx;
    /**
     * Of these icons, only findjob_title_sc_im is changed in code, switching between collect_on
     * and collect_off.
     */
    private ImageView findjob_title_sc_im, findjob_title_sq_im, findjob_title_lx_im;

    /** 工作名称 */
    private TextView sell_goods_name;
    /** 公司名称 */
    private TextView sell_goods_price;
    /** 发布时间 */
    private TextView ac_sell_goods_details_sort_textview;
    /** 招聘人数 */
    private TextView findjob_zp_neirong;
    /**
     * findjob_qz_titl shows the job category and findjob_qz_neirong the salary, which gets a "/月"
     * suffix unless it is "面议".
     */
    private TextView findjob_qz_titl, findjob_qz_neirong;
    /**
     * Shows the working-years value from the detail response unchanged.
     */
    private TextView findjob_gz_neirong;
    /** 地点 */
    private TextView findjob_dd_neirong;
    /** 学历 */
    private TextView findjob_xl_neirong;
    /** 职责 */
    private TextView findjob_gw_textnr;
    /** 要求 */
    private TextView findjob_zhize_neirong;
    /** 工作ID */
    private String JobID;

    /** 员工福利标题 */
    private TextView findjob_fuli_titl;
    /** 员工福利内容 */
    private TextView findjob_fuli_titlnr;
    /**
     * Divider above the benefits section; it is hidden together with the benefits title and tag
     * layout when the posting has no benefits.
     */
    private View ac_line_findjob;

    /** 流式布局标签 */
    private TagFlowLayout mFlowLayout;//标签
    /**
     * Grey text color read once in initView and applied to the collect and apply labels while they
     * show the not-yet state.
     */
    private int huiCole;//灰色字体颜色
    /** 员工福利标签数组 */
    private String[] strArray;
    /** 加上标识 */
    private String tag;
    /** 简历信息数据bean类 */
    private JobIntentBean jobBean;
    /** 信息提示内容 */
    private String mes;
    /** 个人信息数据 */
    private PersonalUserInfo personalUserInfo;
    /** HR的ID,头像,名称 */
    private String hrID, hrimagview, hrName;
    /** 圆角半径 */
    private int mCornerSize = 6;


    private Characteer character;
    public static Boolean isFirstIn = true;
    /** 点击的操作状态,收藏为2,投递简历为3 */
    private String operationType;
    /** 点击收藏时状态值 */
    private String iscollect;
    /** 是否已经投递简历 */
    private String isDelivery;
    private SharedPreferences sp;

    /** 岗位职责 */
    private String responsibilities;

    /**
     * Raw requirement text from the detail response; it is shown only after replaceBlank has
     * turned each "<br/>" into a line break.
     */
    private String requirements;

    /**
     * The layout must be set before initView, because every findViewById call there looks up views
     * in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findjob_functionn);
        initView();
    }


    /**
     * 方法说明：功能初始化</br>
     */
    private void initView() {
        character = new Characteer();
        // Resolved once here because callBackSwitch reuses it for several labels.
        huiCole = this.getResources().getColor(R.color.font6);
        // 接收传过来的工作ID
        JobID = this.getIntent().getStringExtra("jobId");
        img_back = (ImageView) findViewById(R.id.img_back);

        titleTextView = (TextView) findViewById(R.id.tv_titleName);
        // The title bar always shows the position-details string; the job title itself goes into
        // sell_goods_name.
        titleTextView.setText(R.string.getjob_position_particulars);
        img_back.setOnClickListener(this);

        findjob_title_sqq = (LinearLayout) findViewById(R.id.findjob_title_sqq);
        findjob_title_sc = (LinearLayout) findViewById(R.id.findjob_title_sc);
        findjob_title_lx = (LinearLayout) findViewById(R.id.findjob_title_lx);
        /** 名字 */
        sell_goods_name = (TextView) findViewById(R.id.sell_goods_name);// 工作名称
        sell_goods_price = (TextView) findViewById(R.id.sell_goods_price);// 公司名称

        ac_sell_goods_details_sort_textview = (TextView) findViewById(R.id.ac_sell_goods_details_sort_textview);// 发布时间

        findjob_qz_titl = (TextView) findViewById(R.id.findjob_qz_titl);// 招聘岗位
        findjob_qz_neirong = (TextView) findViewById(R.id.findjob_qz_neirong);// 薪水
        findjob_gz_neirong = (TextView) findViewById(R.id.findjob_gz_neirong);// 工作经验
        findjob_zp_neirong = (TextView) findViewById(R.id.findjob_zp_titl);// 招聘人数
        findjob_dd_neirong = (TextView) findViewById(R.id.findjob_dd_neirong);// 地点
        findjob_xl_neirong = (TextView) findViewById(R.id.findjob_xl_neirong);// 学历
        findjob_gw_textnr = (TextView) findViewById(R.id.findjob_gw_textnr);// 岗位职责内容
        findjob_zhize_neirong = (TextView) findViewById(R.id.findjob_zhize_neirong);// 职位要求内容

        findjob_title_sc_tv = (TextView) findViewById(R.id.findjob_title_sc_tv);
        findjob_title_sq_tv = (TextView) findViewById(R.id.findjob_title_sq_tv);
        findjob_title_lx_tv = (TextView) findViewById(R.id.findjob_title_lx_tv);

        findjob_title_sc_im = (ImageView) findViewById(R.id.findjob_title_sc_im);
        findjob_title_sq_im = (ImageView) findViewById(R.id.findjob_title_sq_im);
        findjob_title_lx_im = (ImageView) findViewById(R.id.findjob_title_lx_im);

        ac_line_findjob = findViewById(R.id.ac_line_findjob);
        findjob_fuli_titl = (TextView) findViewById(R.id.findjob_fuli_titl);// 员工福利
        // 流式布局
        mFlowLayout = (TagFlowLayout) findViewById(R.id.ac_getjob_labellayy);

        // All three action areas share this activity as their listener, and onClick tells them
        // apart by view id.
        findjob_title_sqq.setOnClickListener(this);
        findjob_title_sc.setOnClickListener(this);
        findjob_title_lx.setOnClickListener(this);

        // Runs last so that every view field is bound before the detail response (key 303) can
        // reach callBackSwitch.
        initData();

    }

    /**
     * Runs on first display and again each time the user comes back, for example from the resume
     * screen, so jobBean is refetched before the next apply check.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity with ThinkCooApp as the callback target; responses then come in
        // through callBackSwitch.
        ThinkCooApp.getInstance().setCallBackInter(this);
        getSelfJobIntent();
    }

    /**
     * Requests the current user's job intention by userId only; the response comes back under key
     * 321 and is stored in jobBean for the apply checks in onClick.
     */
    public void getSelfJobIntent() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        // The base URL is looked up in the web-node map under GETJOB_PREFIX, and the endpoint path
        // is appended to it.
        String data = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX) + "/queryjobintention.json";
        TypeToken<BaseResponse<JobIntentBean>> token = new TypeToken<BaseResponse<JobIntentBean>>() {
        };
        // Key 321 links this request to its branch in callBackSwitch.
        RequestNetBean requestNetBean = new RequestNetBean<BaseResponse<JobIntentBean>>(this, data, map, 321, false, 1, token, GetjobFunctionActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    /**
     * 方法说明：1.请求服务器获取数据，向招聘界面传值</br>
     */
    private void initData() {
        // Sends userId and jobId, in that insertion order, to the job-details endpoint; the
        // response is handled under key 303.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("jobId", JobID);
        String data = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX) + "/jobdetails.json";
        TypeToken<BaseResponse<GetjobFunctionBean>> token = new TypeToken<BaseResponse<GetjobFunctionBean>>() {
        };
        // Key 303 selects the detail branch of callBackSwitch, which fills every job field on
        // screen.
        RequestNetBean requestNetBean = new RequestNetBean<BaseResponse<GetjobFunctionBean>>(this, data, map, 303, true, 1, token, GetjobFunctionActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    /**
     * 方法说明：2.网络请求获取数据，实现收藏或投递简历功能</br>
     */
    private void httptianjia(String operationType) {
        // Adds a record of the given operation type for this job, "2" to collect and "3" to apply,
        // as the field comment on operationType gives; the reply comes back under key 301.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("jobId", JobID);
        map.put("operationType", operationType);
        String data = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX) + "addjoborcollection.json";
        TypeToken<BaseResponse<GetjobFunctionBean>> token = new TypeToken<BaseResponse<GetjobFunctionBean>>() {
        };
        // Key 301 selects the branch that flips iscollect or isDelivery, depending on the
        // operationType field.
        RequestNetBean requestNetBean = new RequestNetBean<BaseResponse<GetjobFunctionBean>>(this, data, map, 301, true, 1, token, GetjobFunctionActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    /**
     * 方法说明：3.网络请求获取数据，实现取消收藏功能</br>
     */
    private void httpquxiao(String operationType) {
        // Removes a record of the given operation type for this job; onClick only calls it with
        // "2" to uncollect, and the reply comes back under key 309.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("jobId", JobID);
        map.put("operationType", operationType);
        String data = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX) + "deljoborcollection.json";
        TypeToken<BaseResponse<GetjobFunctionBean>> token = new TypeToken<BaseResponse<GetjobFunctionBean>>() {
        };
        // Key 309 selects the branch that flips iscollect back and greys out the collect button.
        RequestNetBean requestNetBean = new RequestNetBean<BaseResponse<GetjobFunctionBean>>(this, data, map, 309, true, 1, token, GetjobFunctionActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }


    @SuppressWarnings("unchecked")
    @Override
    public void callBackSwitch(BaseResponse<?> mBaseResponse) {
        // The key echoes the integer passed to RequestNetBean. Status 1 means success; 0, -1 and
        // -2 show the server message in a toast; any other status changes nothing.
        int key = mBaseResponse.getKey();
        final int status = mBaseResponse.getStatus();
        switch (key) {

            case 303:
                // 一切正常
                if (status == 1) {
                    if (null != mBaseResponse.getData()) {
                        // The detail request was built with a GetjobFunctionBean token, so the
                        // data object under key 303 is of that type.
                        final GetjobFunctionBean bean = (GetjobFunctionBean) mBaseResponse.getData();
                        sell_goods_name.setText(bean.getJobTitle());// 岗位名称
                        sell_goods_price.setText(bean.getCompanyName());// 公司名称
                        String settime;
                        try {
                            // createTime must follow the pattern "yyyy-MM-dd HH:mm:ss". A parse
                            // failure, including a null time, is caught and logged, and the
                            // publish-time view keeps its previous text.
                            settime = Tools.T_Date.formatDisplayTimeTrade((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.getCreateTime())).getTime());
                            ac_sell_goods_details_sort_textview.setText(settime);// 发布时间
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        findjob_qz_titl.setText(bean.getJobCategory());// 期望岗位
                        // "面议" is shown as it is, while a range such as "5000-8000" becomes
                        // "5000-8000/月".
                        if ("面议".equals(bean.getSalaryRange())) {
                            findjob_qz_neirong.setText(bean.getSalaryRange());// 薪水
                        } else {
                            findjob_qz_neirong.setText(bean.getSalaryRange() + "/月");// 薪水
                        }
                        findjob_gz_neirong.setText(bean.getWorkingYears());// 工作经验

                        // A null count and "0" both show "招聘人数：若干"; "3" shows "招聘人数：3人".
                        if (bean.getRecruitmentNumber() == null) {
                            findjob_zp_neirong.setText("招聘人数：若干");
                        } else {
                            if ("0".equals(bean.getRecruitmentNumber())) {
                                findjob_zp_neirong.setText("招聘人数：若干");
                            } else {
                                findjob_zp_neirong.setText("招聘人数：" + bean.getRecruitmentNumber() + "人"); // 招聘人数
                            }
                        }
                        try {
                            // "市辖区" is removed first. After that, in both branches, a text that
                            // contains "市" and is longer than three characters has every "市"
                            // replaced by "-", so "北京市朝阳区" becomes "北京-朝阳区", while "上海市", only
                            // three characters long, stays unchanged. Any exception, such as a
                            // null address, is caught and leaves the view as it was.
                            String addre = Characteer.getFormateAddr(bean.getSite());
                            if (addre.contains("市辖区")) {
                                addre = addre.replace("市辖区", "");
                                if (addre.contains("市") && addre.length() > 3) {
                                    addre = addre.replace("市", "-");
                                    findjob_dd_neirong.setText(addre);// 工作地点
                                } else {
                                    findjob_dd_neirong.setText(addre);// 工作地点
                                }
                            } else {
                                if (addre.contains("市") && addre.length() > 3) {
                                    addre = addre.replace("市", "-");
                                    findjob_dd_neirong.setText(addre);// 工作地点
                                } else {
                                    findjob_dd_neirong.setText(addre);// 工作地点
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A null or empty degree is shown as "学历：不限".
                        if (TextUtils.isEmpty(bean.getDegree())) {
                            findjob_xl_neirong.setText("学历：不限");
                        } else {
                            findjob_xl_neirong.setText("学历：" + bean.getDegree());// 学历
                        }

                        // The HR id, avatar and name are kept in fields for the chat tap; an empty
                        // hrID later makes that tap show a toast.
                        hrID = bean.getUserId();// hr的ID
                        hrimagview = bean.getHeadPortrait();// 头像
                        hrName = bean.getRealName();// 姓名
                        // replaceBlank returns "" for null input, so missing text clears the view
                        // instead of throwing.
                        responsibilities = bean.getResponsibilities();
                        String responsibilitiesText = replaceBlank(responsibilities);
                        requirements = bean.getRequirements();
                        String requirementsText = replaceBlank(requirements);
                        findjob_gw_textnr.setText(responsibilitiesText);// 岗位职责内容
                        findjob_zhize_neirong.setText(requirementsText);// 岗位要求内容

                        // Only "0" and "1" change the collect button; any other value leaves it as
                        // the layout drew it.
                        iscollect = bean.getIsCollect();// 0--未收藏，1--收藏
                        isDelivery = bean.getIsDelivery();// 0--未投，1--投
                        if ("0".equals(iscollect)) {
                            findjob_title_sc_tv.setTextColor(huiCole);
                            findjob_title_sc_tv.setText(R.string.getjob_collect);
                            findjob_title_sc_im.setImageResource(R.drawable.collect_off);
                        }
                        if ("1".equals(iscollect)) {
                            findjob_title_sc_tv.setText(R.string.getjob_no_collect);
                            findjob_title_sc_im.setImageResource(R.drawable.collect_on);
                        }

                        // Only "0" and "1" change the apply label; any other value leaves it as
                        // laid out.
                        if ("0".equals(isDelivery)) {
                            findjob_title_sq_tv.setTextColor(huiCole);
                            findjob_title_sq_tv.setText(R.string.getjob_applyfor);
                        }
                        if ("1".equals(isDelivery)) {
                            findjob_title_sq_tv.setText(R.string.getjob_no_applyfor);
                        }
                        //员工福利
                        String boon = bean.getOtherBenefits();
                        // Tags are built from the comma-separated string, e.g. "五险一金,双休"
                        // gives two tags and "双休" one. A null or empty value hides the divider,
                        // the title and the tag layout.
                        if (boon != null && boon.length() > 0) {
                            // Each comma-separated item becomes one tag; the items are not
                            // trimmed, so spaces after a comma stay in the tag text.
                            strArray = boon.split(",");
                        } else {
                            ac_line_findjob.setVisibility(View.GONE);
                            findjob_fuli_titl.setVisibility(View.GONE);
                            mFlowLayout.setVisibility(View.GONE);
                        }
                        //生成标签布局
                        if (null != strArray) {
                            // The flow layout calls getView once for each array entry and places
                            // the returned TextView as one tag.
                            mFlowLayout.setAdapter(new TagAdapter<String>(strArray) {
                                private final LayoutInflater mInflater = LayoutInflater.from(GetjobFunctionActivity.this);

                                @SuppressLint("NewApi")
                                @Override
                                public View getView(FlowLayout parent, int position, String textViewString) {
                                    //嵌入TextView
                                    final TextView TextView01 = (TextView) mInflater.inflate(R.layout.item_getjob_label,
                                            mFlowLayout, false);
                                    //通过代码设置TextView的内边距
                                    TextView01.setPadding(15, 6, 15, 3);
                                    TextView01.setText(textViewString);
                                    TextView01.setBackgroundResource(R.drawable.checked_bg);
                                    //调用设置圆角的方法
                                    setBackgroundRounded(100, 60, TextView01, getResources().getColor(R.color.draw_but));

                                    // Each tag view is inflated with its parent passed and
                                    // attachToRoot set to false, so the flow layout itself adds
                                    // it.
                                    return TextView01;
                                }
                            });

                        }

                    } else {
                        // A success status with no data is shown as a no-data toast.
                        Toast.makeText(this,R.string.getjob_no_data,Toast.LENGTH_SHORT).show();
                    }
                } else if (status == 0) {
                    WidgetTools.WT_Toast.showToast(this, mBaseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(this, mBaseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(this, mBaseResponse.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            // The response does not carry the operation type. operationType is the field last set
            // in onClick, so the branch follows the most recent tap.
            case 301:
                // 一切正常
                if (status == 1) {
                    if ("2".equals(operationType)) {
                        if (iscollect != null) {
                            // 0--未收藏，1--收藏
                            if ("0".equals(iscollect)) {
                                iscollect = "1";
                            } else {
                                iscollect = "0";
                            }
                            // An add request with type "2" is only sent while iscollect is "0", so
                            // the flip above yields "1" and the button is drawn as collected.
                            findjob_title_sc_im.setImageResource(R.drawable.collect_on);
                            findjob_title_sc_tv.setText(R.string.getjob_no_collect);
                        }
                    }
                    if ("3".equals(operationType)) {// 投递简历
                        if (isDelivery != null) {
                            // 0--未投，1--投
                            if ("0".equals(isDelivery)) {
                                isDelivery = "1";
                            } else {
                                isDelivery = "0";
                            }
                            // An apply request is only sent while isDelivery is "0", so the flip
                            // yields "1" and the label shows the applied text.
                            findjob_title_sq_tv.setText(R.string.getjob_no_applyfor);
                        }
                    }
                } else if (status == 0) {
                    WidgetTools.WT_Toast.showToast(this, mBaseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(this, mBaseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(this, mBaseResponse.getMsg(), Toast.LENGTH_SHORT);
                }

                break;
            // Only an uncollect sends this request, and only while iscollect is "1", so the flip
            // yields "0" and the button returns to the grey, not-collected look.
            case 309:
                if (status == 1) {
                    if ("2".equals(operationType)) {
                        if (iscollect != null) {
                            // 0--未收藏，1--收藏
                            if ("0".equals(iscollect)) {
                                iscollect = "1";
                            } else {
                                iscollect = "0";
                            }
                            findjob_title_sc_tv.setTextColor(huiCole);
                            findjob_title_sc_tv.setText(R.string.getjob_collect);
                            findjob_title_sc_im.setImageResource(R.drawable.collect_off);
                        }
                    }
                } else if (status == 0) {
                    WidgetTools.WT_Toast.showToast(this, mBaseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(this, mBaseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(this, mBaseResponse.getMsg(), Toast.LENGTH_SHORT);
                }

                break;
            // Stores the job intention for the apply checks. A success with null data keeps any
            // jobBean left from an earlier response.
            case 321:
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, mBaseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (status == 1) {
                    if (null != mBaseResponse.getData()) {
                        jobBean = (JobIntentBean) mBaseResponse.getData();
                    }

                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, mBaseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, mBaseResponse.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Back closes the activity through AppActivityManager and does not call finish()
                // directly.
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.findjob_title_sqq:// 投递简历
                // operationType is set before any request, because the 301 callback reads this
                // field to decide which state to flip.
                operationType = "3";
                // isDelivery is null until the detail response arrives, so an early tap does
                // nothing.
                if (isDelivery != null) {
                    // 0--未投，1--投
                    if ("0".equals(isDelivery)) {
                        // 1.判断个人资料是否填写完整：是
                        final PersonalUserInfo info = ThinkCooApp.getInstance().getPersonalUserInfo();
                        // Kept in a field so that showAlertDialog can pass it to the resume screen
                        // as "selfInfo".
                        personalUserInfo = info;
                        // The apply request is sent only when the profile has sex, full name,
                        // birth date and highest education, and jobBean has all five display
                        // fields.
                        if (info.getSex() != null && info.getFullName() != null && jobBean != null && jobBean.getJobDisplay() != null && jobBean.getJobTypeDisplay() != null && jobBean.getPlaceyDisplay() != null
                                 && jobBean.getMoneyDisplay() != null && jobBean.getIndustryDisplay() != null && info.getBirthDate() != null && info.getHighestEducation() != null) {
                            httptianjia("3");
                        } else {
                            // Otherwise the chain picks the first missing item. An empty or null
                            // sex, or full name, gives tag "1" and the profile prompt; a missing
                            // jobBean or any missing intention field gives tag "2" and the
                            // intention prompt. For example, a name and sex with jobBean still
                            // null leads to getjob_function_qzyxti.
                            if (info.getSex() == null || "".equals(info.getSex())) {
                                tag = "1";
                                mes = getString(R.string.getjob_function_xbti);
                                showAlertDialog(tag,mes);
                            } else {
                                if (info.getSex() != null && info.getFullName() == null || "".equals(info.getFullName())) {
                                    tag = "1";
                                    mes = getString(R.string.getjob_function_xmti);
                                    showAlertDialog(tag,mes);
                                } else {
                                    if (info.getSex() != null && info.getFullName() != null && (jobBean == null || jobBean.getJobDisplay() == null)) {
                                        tag = "2";
                                        mes = getString(R.string.getjob_function_qzyxti);
                                        showAlertDialog(tag,mes);
                                    } else {
                                        if (info.getSex() != null && info.getFullName() != null && jobBean.getJobDisplay() != null && jobBean.getJobTypeDisplay() == null) {
                                            tag = "2";
                                            mes = getString(R.string.getjob_function_qzyxti);
                                            showAlertDialog(tag,mes);
                                        } else {
                                            if (info.getSex() != null && info.getFullName() != null && jobBean.getJobDisplay() != null && jobBean.getJobTypeDisplay() != null && jobBean.getPlaceyDisplay() == null) {
                                                tag = "2";
                                                mes = getString(R.string.getjob_function_qzyxti);
                                                showAlertDialog(tag,mes);
                                            } else {
                                                if (info.getSex() != null && info.getFullName() != null && jobBean.getJobDisplay() != null && jobBean.getJobTypeDisplay() != null && jobBean.getPlaceyDisplay() != null
                                                         && jobBean.getMoneyDisplay() == null) {
                                                    tag = "2";
                                                    mes = getString(R.string.getjob_function_qzyxti);
                                                    showAlertDialog(tag,mes);
                                                } else {
                                                    if (info.getSex() != null && info.getFullName() != null && jobBean.getJobDisplay() != null && jobBean.getJobTypeDisplay() != null && jobBean.getPlaceyDisplay() != null
                                                            && jobBean.getMoneyDisplay() != null && jobBean.getIndustryDisplay() == null) {
                                                        tag = "2";
                                                        mes = getString(R.string.getjob_function_qzyxti);
                                                        showAlertDialog(tag,mes);
                                                    } else {
                                                        // At this point sex, full name and all five
                                                        // intention fields are present, so the failed check
                                                        // above came from the birth date or the highest
                                                        // education, and the basic-info prompt is shown.
                                                        if (info.getSex() != null && info.getFullName() != null && jobBean.getJobDisplay() != null && jobBean.getJobTypeDisplay() != null && jobBean.getPlaceyDisplay() != null
                                                                && jobBean.getMoneyDisplay() != null && jobBean.getIndustryDisplay() != null) {
                                                            tag = "2";
                                                            mes = getString(R.string.getjob_function_jbzlti);
                                                            showAlertDialog(tag,mes);
                                                        } else {
                                                            if (info.getSex() != null && info.getFullName() != null && jobBean.getJobDisplay() != null && jobBean.getJobTypeDisplay() != null && jobBean.getPlaceyDisplay() != null
                                                                    && jobBean.getMoneyDisplay() != null && jobBean.getIndustryDisplay() != null && info.getBirthDate() == null) {
                                                                tag = "2";
                                                                mes = getString(R.string.getjob_function_jbzlti);
                                                                showAlertDialog(tag,mes);
                                                            } else {
                                                                if (info.getSex() != null && info.getFullName() != null && jobBean.getJobDisplay() != null && jobBean.getJobTypeDisplay() != null && jobBean.getPlaceyDisplay() != null
                                                                        && jobBean.getMoneyDisplay() != null && jobBean.getIndustryDisplay() != null && info.getBirthDate() != null && info.getHighestEducation() == null) {
                                                                    tag = "2";
                                                                    mes = getString(R.string.getjob_function_jbzlti);
                                                                    showAlertDialog(tag,mes);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {//2.投过：
                        // When isDelivery is anything but "0", a toast says the job was already
                        // applied for, and no request is sent.
                        Toast.makeText(this,R.string.getjob_applyfor_job,Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.findjob_title_sc://收藏
                operationType = "2";
                // A null iscollect, before details load, ignores the tap; "0" sends an add and "1"
                // sends a remove, both with type "2".
                if (iscollect != null) {
                    // 0--未收藏，1--收藏
                    if ("0".equals(iscollect)) {
                        httptianjia("2");
                    }
                    if ("1".equals(iscollect)) {
                        httpquxiao("2");
                    }
                }
                break;
            case R.id.findjob_title_lx://聊天
                Bundle bundle = new Bundle();
                // Chat needs the poster's id from the detail response; without it a no-company
                // toast is shown.
                if (!TextUtils.isEmpty(hrID)) {
                    HistoryImageNick img = new HistoryImageNick();
                    img.setFriendImage(hrimagview);
                    img.setFriendLocalId(hrID);
                    img.setFriendNick(hrName);
                    // Saves the poster's avatar, id and nick as a HistoryImageNick record in the
                    // database returned by DB.getDbUtils(0) before the chat opens.
                    DB.getDbUtils(0).save(img);
                    // hrID must hold a decimal number here, as Long.parseLong requires; the value
                    // is mapped to a chat user name, which is passed under "username".
                    bundle.putString("username", String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(hrID))));
                    Tools.T_Intent.startActivity(this, ChatActivity.class, bundle);
                } else {
                    Toast.makeText(mContext, R.string.getjob_no_company,Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * 方法说明：实现圆角</br>
     *
     * @param inputWidth  指点一个像素值
     * @param inputHeight 指点一个像素值
     * @param view        view
     * @param color       color
     */
    public void setBackgroundRounded(int inputWidth, int inputHeight, View view, int color) {
        int deviceHeight = this.getResources().getDisplayMetrics().heightPixels;
        int discount = deviceHeight / 100;
        int cornerSize = mCornerSize;

        // ARGB_8888 keeps an alpha channel, so the pixels outside the rounded corners stay
        // transparent.
        Bitmap processedBitmap = Bitmap.createBitmap(inputWidth, inputHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(processedBitmap);
        // 抗锯齿的位图
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(color);//你想要的颜色，不然就是黑色，
        RectF rect = new RectF(0, 0, inputWidth, inputHeight);
        // Both corner radii come from mCornerSize, so they are 6 pixels in bitmap space and scale
        // with the stretch.
        canvas.drawRoundRect(rect, cornerSize, cornerSize, paint);
        BitmapDrawable computedDraw = new BitmapDrawable(this.getResources(), processedBitmap);
        view.setBackgroundDrawable(computedDraw);
    }

    /**
     * 将字符串中的<br/>替换成换行符<br/>
     *
     * @param str 输入字符串
     * @return 返回替换过后的字符串
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (null != str) {
            Pattern pattern = Pattern.compile("<br/>");
            Matcher matcher = pattern.matcher(str);
            dest = matcher.replaceAll("\n");
        }

        return dest;
    }

    /**
     * 方法说明：实现弹框提醒</br>
     *
     * @param mTag tag
     *             ---- 1：个人信息未填写完整<br/>---- 2：简历信息未填写完整<br/>
     */
    public void showAlertDialog(final String mTag, String mMes) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(mMes);
        builder.setPositiveButton(getString(R.string.getjob_function_gws),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = null;
                        switch (mTag) {
                            case "1"://完善个人信息
                                Tools.T_Intent.startActivity(GetjobFunctionActivity.this, MyInfo.class, bundle);
                                dialog.dismiss();
                                break;
                            case "2"://完善简历信息
                                bundle = new Bundle();
                                // The intention and profile set by onClick just before the dialog
                                // are passed on, so the resume screen starts from the current
                                // values.
                                bundle.putSerializable("data", jobBean);//个人简历信息
                                bundle.putSerializable("selfInfo", personalUserInfo);//个人信息
                                Tools.T_Intent.startActivity(GetjobFunctionActivity.this, ResumeManagerActivity.class, bundle);
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

}
