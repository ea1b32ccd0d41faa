/*
 * Shows one job posting and lets the user apply, bookmark it, or reach the HR contact. The job id
 * comes from shared preferences. Each resume or reveal fires two requests, job details and the
 * user's own job intention, and the answers come back through callBackSwitch keyed by request
 * code. The details answer stores functionInfo and calls onBindView, which fills the views and
 * caches the HR and collect/delivery flags used later by onClick. Clicks set operationType before
 * sending the add or remove request, and the callbacks read it back to decide which flag to flip.
 */
package com.calmenia.lubieducation.getjob.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.flowlayout.FlowLayout;
import com.calmenia.lubieducation.common.widget.flowlayout.TagAdapter;
import com.calmenia.lubieducation.common.widget.flowlayout.TagFlowLayout;
import com.calmenia.lubieducation.getjob.bean.GetjobFunctionBean;
import com.calmenia.lubieducation.getjob.bean.JobIntentBean;
import com.calmenia.lubieducation.getjob.ui.Characteer;
import com.calmenia.lubieducation.getjob.ui.GetjobCompanyJobsActivity;
import com.calmenia.lubieducation.getjob.ui.ResumeManagerActivity;
import com.calmenia.lubieducation.qecharts.bean.HistoryImageNick;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.calmenia.lubieducation.technologicalcooperation.servicesd.CollaborateSetDialog;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能：   //找工作详情页
 */
public class GetjobFunctionFragment extends BaseFragment {
    @Bind({R.id.sell_goods_name}) //工作名
    TextView sell_goods_name;
    @Bind({R.id.sell_goods_price})  //公司名
    TextView sell_goods_price;
    @Bind({R.id.ac_sell_goods_details_sort_textview})  //时间
    TextView ac_sell_goods_details_sort_textview;
    @Bind({R.id.findjob_qz_titl})   //月薪title
    TextView findjob_qz_titl;
    @Bind({R.id.findjob_qz_neirong})//月薪 内容
    TextView findjob_qz_neirong;

    @Bind({R.id.findjob_gz_neirong})  //工作经验内容
    TextView findjob_gz_neirong;


    @Bind({R.id.findjob_zp_titl})  //招聘人数无论是什么都显示 招聘人数 然后
    TextView findjob_zp_neirong;

    @Bind({R.id.findjob_dd_neirong})  //地点内容
    TextView findjob_dd_neirong;
    @Bind({R.id.findjob_xl_neirong})  //学历内容
    TextView findjob_xl_neirong;



    @Bind({R.id.findjob_gw_textnr}) //工作职位
    TextView findjob_gw_textnr;
    @Bind({R.id.findjob_zhize_neirong}) //职位描述
    TextView findjob_zhize_neirong;
    @Bind({R.id.findjob_title_sc_tv})
    TextView findjob_title_sc_tv;
    @Bind({R.id.findjob_title_sq_tv})
    TextView findjob_title_sq_tv;


    @Bind({R.id.findjob_title_sc_im})
    ImageView findjob_title_sc_im;
    @Bind({R.id.findjob_title_sq_im})
    ImageView findjob_title_sq_im;
    @Bind({R.id.ac_line_findjob})
    View ac_line_findjob; //线
    @Bind({R.id.findjob_fuli_titl})
    TextView findjob_fuli_titl;
    @Bind({R.id.ac_getjob_labellay})
    TagFlowLayout mFlowLayout;
    /**
     * Assigned only in onBindView when the benefits string is non-empty. It stays null until then,
     * and that null check decides whether an adapter is installed.
     */
    private String[] strArray; //福利标签
    private Characteer character; //地点格式化
    private String jobID; //当前工作id
    /**
     * "2" marks a collect action and "3" an apply action. onClick sets it, and the 301 and 309
     * callbacks read it, so it must be set before the request goes out.
     */
    private String operationType; //类型
    private String requirements; //岗位要求

    private GetjobFunctionBean functionInfo; //功能 数据
    /**
     * A resolved color int, fetched once in initData and reused to grey out the collect and apply
     * labels.
     */
    private int huiCole; //灰色的字体颜色

    /**
     * A non-empty value sends the contact click to chat. An empty one falls back to the phone
     * dialog. gotoChatActivity parses it as a long.
     */
    private String hrID; //HR 公司id 聊天需要
    private String hrimagview;  //HR 公司 头像
    private String hrName; //HR 公司名称

    private String responsibilities; //职位描述

    /**
     * The server sends "0" or "1". It is null until the first details response, and while it is
     * null a collect click only sets operationType.
     */
    private  String isCollect;  //是否收藏申请
    /**
     * "0" means not yet applied, which is the only state that opens the resume screen. Any other
     * non-null value shows the already-applied toast.
     */
    private String isDelivery;
    /**
     * Corner radius in pixels for the tag backgrounds drawn by setBackgroundRounded.
     */
    private int mCornerSize = 6;

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.findjob_title, container, false);
        // Binding has to happen before initData and before any response reaches onBindView,
        // because onBindView writes straight into the bound fields.
        ButterKnife.bind(this, view);
        initData();

        return view;
    }


    private void initData() {
        character = new Characteer();
        huiCole = getResources().getColor(R.color.font6);
        // Reads jobId from the private "setting" preferences file. If the key is absent it yields
        // "", and that empty id is still sent with every request.
        jobID = getActivity().getSharedPreferences("setting",Context.MODE_PRIVATE).getString("jobId","");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume keeps the collect and apply state in step with changes made
        // elsewhere.
        onResumeDo();

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again through hide/show gets no onResume call, so the same refresh runs
        // when it becomes visible.
        if (!hidden) {
            onResumeDo();
        }
    }
/**
 * The two requests are independent, and their answers (keys 303 and 321) may arrive in either
 * order.
 */
private void onResumeDo(){
    httpJobDetails();
    getSelfJobIntent();
}
    @OnClick({R.id.findjob_title_sqq, R.id.findjob_title_sc, R.id.findjob_title_lx})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.findjob_title_sqq:   //投递简历

                operationType = "3";
                // A null isDelivery means the details have not loaded yet, so the click does
                // nothing beyond setting operationType.
                if(isDelivery!=null){
                    if("0".equals(isDelivery)){
                        gotoResumeManager();
                    }else{
                        Toast.makeText(getActivity(), R.string.getjob_function_zwysq, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.findjob_title_sc:  //添加 和 取消收藏

                operationType = "2";

                // A "0" sends the add request (key 301) and a "1" sends the remove request (key
                // 309). isCollect itself changes only when the callback reports success.
                if (isCollect != null) {
                    if ("0".equals(isCollect)) {    //没有被收藏 改为收藏
                        httpAdd("2");

                    }

                    if ("1".equals(isCollect)) {   //已经收藏改为 取消收藏
                       httpQuxiao("2");
                    }
                }


                break;
            case R.id.findjob_title_lx:  //与hr联系

                // Chat needs the HR user id taken from the details. Without it, the company phone
                // dialog is shown instead.
                if (!TextUtils.isEmpty(hrID)) {
                    gotoChatActivity();

                } else {
                    showDialog();
                }


                break;

        }

    }

    //所有赋值
    private void onBindView() {
        sell_goods_name.setText(functionInfo.getJobTitle()); //工作名称
        sell_goods_price.setText(functionInfo.getCompanyName());  //公司名称


        // A createTime that is null or not in "yyyy-MM-dd HH:mm:ss" form throws, is caught, and
        // leaves the time view with its previous text.
        try {
            //时间

           SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
           Date dt = time.parse(functionInfo.getCreateTime());  //long data
            String result = Tools.T_Date.formatDisplayTimeTrade(dt.getTime());
            ac_sell_goods_details_sort_textview.setText(result);

    } catch (Exception e) {
            e.printStackTrace();
        }
        findjob_qz_titl.setText(functionInfo.getJobCategory()); //月薪标题
        //月薪
        if("".equals(functionInfo.getSalaryRange())){
            findjob_qz_neirong.setText(functionInfo.getSalaryRange()); //月薪 内容

        }else if(functionInfo.getSalaryRange()==null){
            findjob_qz_neirong.setText("面议"); //月薪 内容
        }else if("面议".equals(functionInfo.getSalaryRange())){
            findjob_qz_neirong.setText(functionInfo.getSalaryRange()); //月薪 内容

        }else{
            findjob_qz_neirong.setText(functionInfo.getSalaryRange()+"/月"); //月薪 内容
        }

        findjob_gz_neirong.setText(functionInfo.getWorkingYears()); //工作经验

        //招聘人数

        if(functionInfo.getRecruitmentNumber()==null){
            findjob_zp_neirong.setText("招聘人数："+"若干");
        }else if("0".equals(functionInfo.getRecruitmentNumber())){
            findjob_zp_neirong.setText("招聘人数："+"若干");
        }else{
            findjob_zp_neirong.setText("招聘人数："+functionInfo.getRecruitmentNumber()+"人");
        }




        try{

        //地点
        String  addr = character.getFormateAddr(functionInfo.getSite()); //地区 四川省 - 攀枝花市 - 三县区
        // 市辖区 is removed first. Then, if the text still contains 市 and is longer than 3
        // characters, every 市 becomes "-", e.g. "成都市武侯区" becomes "成都-武侯区". Any exception here
        // leaves the location view unchanged.
        if(addr.contains("市辖区")){
            String str1= addr.replace("市辖区","");
            if(str1.contains("市")&&str1.length()>3){
                findjob_dd_neirong.setText(str1.replace("市","-"));
            }else{
                findjob_dd_neirong.setText(str1);
            }

        }else {

            if(addr.contains("市")&&addr.length()>3){
                findjob_dd_neirong.setText(addr.replace("市","-"));
            }else{
                findjob_dd_neirong.setText(addr);
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    }

       // Both null and empty degree show 学历：不限.
       if(TextUtils.isEmpty(functionInfo.getDegree())){
           findjob_xl_neirong.setText("学历：不限");
       }else{
           findjob_xl_neirong.setText("学历："+functionInfo.getDegree()); //学历
       }
           //HR 公司的信息
        hrID=functionInfo.getUserId(); //hr 公司id
        hrimagview=functionInfo.getHeadPortrait(); //头像地址
        hrName=functionInfo.getRealName();  //公司名称

        //职位描述
        responsibilities= functionInfo.getResponsibilities();
        // replaceBlank turns null into "", so the text views never receive null.
        String responsibilitiesText = replaceBlank(responsibilities);

        //岗位要求
        requirements = functionInfo.getRequirements();
        String requirementsText = replaceBlank(requirements);

        findjob_gw_textnr.setText(responsibilitiesText); //职位描述
        findjob_zhize_neirong.setText(requirementsText);  //岗位要求

        //是否被 收藏
        isCollect = functionInfo.getIsCollect();
        isDelivery = functionInfo.getIsDelivery();
        // "0" greys the label and shows collect_off, and "1" shows collect_on with the other label
        // text. The "1" branch leaves the text color as it was, and any other value leaves the
        // view untouched.
        if ("0".equals(isCollect)) {
            findjob_title_sc_tv.setTextColor(huiCole);
            findjob_title_sc_tv.setText(R.string.getjob_collect);
            findjob_title_sc_im.setImageResource(R.drawable.collect_off);
        }
        if ("1".equals(isCollect)) {
            findjob_title_sc_tv.setText(R.string.getjob_no_collect);
            findjob_title_sc_im.setImageResource(R.drawable.collect_on);

        }

        //投递简历
        if ("0".equals(isDelivery)) {
            findjob_title_sq_tv.setTextColor(huiCole);
            findjob_title_sq_tv.setText(R.string.getjob_applyfor);
            findjob_title_sq_im.setImageResource(R.drawable.getjob_position_cancle);
        }
        if ("1".equals(isDelivery)) {
            findjob_title_sq_tv.setText(R.string.getjob_no_applyfor);

        }


        String otherBenefits = functionInfo.getOtherBenefits(); //福利 为null 不计算
        // A non-empty list is split on commas and shown; a null or empty one hides the divider,
        // title and tag layout.
        if (otherBenefits != null && otherBenefits.length()>0) {

            strArray = otherBenefits.split(",");
            ac_line_findjob.setVisibility(View.VISIBLE);
            findjob_fuli_titl.setVisibility(View.VISIBLE);
            mFlowLayout.setVisibility(View.VISIBLE);



        } else {
            ac_line_findjob.setVisibility(View.GONE);
            findjob_fuli_titl.setVisibility(View.GONE);
            mFlowLayout.setVisibility(View.GONE);
        }

        // A new adapter is installed whenever strArray is non-null, so every refresh rebuilds the
        // tags.
        if(strArray!=null){
            mFlowLayout.setAdapter(new TagAdapter<String>(strArray) {
                private final LayoutInflater mInflater;

                {
                    mInflater = LayoutInflater.from(getActivity());

                }


                @SuppressLint("NewApi")
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // The tag layout is passed as parent with attachToRoot false, so the label
                    // gets layout params that suit the tag layout, while the adapter's caller does
                    // the actual adding.
                    TextView tv = (TextView) mInflater.inflate(R.layout.item_getjob_label, mFlowLayout, false);

                    tv.setPadding(15, 7, 15, 3);
                    tv.setText(s);
                    tv.setBackgroundResource(R.drawable.checked_bg);
                    // This call sets a new background and so replaces the checked_bg background
                    // set on the line before. The 120×60 rounded bitmap is stretched to the
                    // label's size.
                    setBackgroundRounded(120, 60, tv, getResources().getColor(R.color.draw_but));
                    return tv;
                }
            });
        }



    }

    /**
     * 跳转聊天页
     */
    private void gotoChatActivity(){
        Bundle bundle = new Bundle();
        HistoryImageNick form = new HistoryImageNick();
            form.setFriendImage(hrimagview);
            form.setFriendLocalId(hrID);
            form.setFriendNick(hrName);
        // The HR id, avatar and nick are saved to the local store through DB.getDbUtils(0), so the
        // chat screen can show this contact.
        DB.getDbUtils(0).save(form);
        // Long.parseLong throws NumberFormatException when hrID is not numeric, and the chat
        // screen is then never opened.
        bundle.putString("username", (String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(hrID)))));
        Tools.T_Intent.startActivity(getActivity(), ChatActivity.class, bundle);


    }



    /**
     * 简历管理页
     */
    private void gotoResumeManager() {

        Bundle bundle = new Bundle();
        // jobBean is null when the intention request (key 321) has not answered yet or did not
        // succeed, and it is passed along as null.
        bundle.putSerializable("data", jobBean);
        bundle.putSerializable("selfInfo", ThinkCooApp.getInstance().getPersonalUserInfo());
        bundle.putString("JobID",jobID);
        Tools.T_Intent.startActivity(getActivity(), ResumeManagerActivity.class, bundle);

    }

    private JobIntentBean jobBean; //个人求职意向

    private void showDialog() {
        //拨打公司电话
        if (functionInfo == null) {
            return;
        }
        final CollaborateSetDialog dialog = new CollaborateSetDialog(getActivity());
        dialog
                .builder()
                .setPositiveButton("呼叫", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.T_Intent.tell(getActivity(),functionInfo.getCompanyTel());
                        dialog.hide();

                    }
                })
                .setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.hide();
                    }
                }).setContent("联系电话" + functionInfo.getCompanyTel()).show();

    }



    /**
     * Draws a width×height ARGB bitmap holding one rounded rectangle in color, with corner radius
     * mCornerSize, and sets it as the view's background drawable.
     */
    public void setBackgroundRounded(int width, int height, View view, int color) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int mDensity = displayMetrics.heightPixels / 100;
        int mCornerSize = this.mCornerSize;
        Bitmap bgBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bgBmp);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(color);
        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectF, mCornerSize, mCornerSize, paint);
        view.setBackgroundDrawable(new BitmapDrawable(getResources(), bgBmp));

    }

    /**
     * 将字符串中的 "<br/>" 替换成换行符
     * @param str 需要处理的字符串
     * @return 处理后的字符串，str 为 null 时返回空串
     */
    public String replaceBlank(String str){
        // Only the exact text "<br/>" is replaced, so "a<br/>b" becomes "a\nb", while "<br>" and
        // "<br />" stay unchanged.
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("<br/>");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("\n");
        }else{
            dest = "";
        }
        return dest;
    }




    /**
     * 个人求职意愿（个人求职意向单个）请求，为对比
     *
     */
    public void getSelfJobIntent() {
        // Fetches the user's job intention. The answer comes back as key 321, is parsed through
        // the TypeToken, and is stored in jobBean for the resume screen.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId",ThinkCooApp.mUserBean.getUserId());
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX) + "/queryjobintention.json";
        TypeToken<BaseResponse<JobIntentBean>> type = new TypeToken<BaseResponse<JobIntentBean>>() {
        };
        RequestNetBean netBean = new RequestNetBean(getActivity(), url, params, 321, false, 1, type, GetjobCompanyJobsActivity.class);
        ThinkCooApp.getInstance().get(netBean);
    }


    /**
     * 简历详情（信息）请求
     */

    private void httpJobDetails() {

        // Fetches the details for jobID. The answer comes back as key 303 and drives onBindView.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId",ThinkCooApp.mUserBean.getUserId());
        params.put("jobId",jobID);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX) + "/jobdetails.json";
        TypeToken<BaseResponse<GetjobFunctionBean>> type = new TypeToken<BaseResponse<GetjobFunctionBean>>() {
        };
        RequestNetBean netBean = new RequestNetBean(getActivity(), url, params, 303, true, 1, type, GetjobCompanyJobsActivity.class);
        ThinkCooApp.getInstance().get(netBean);
    }


    /**
     * 收藏添加 功能
     */

    private void httpAdd(String type) {


        // Sends the add request for the given operationType, and the answer comes back as key 301.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("jobId", jobID);
        params.put("operationType", type);

        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX) + "addjoborcollection.json";
        TypeToken<BaseResponse<GetjobFunctionBean>> functionModule = new TypeToken<BaseResponse<GetjobFunctionBean>>() {
        };
        RequestNetBean assetBean = new RequestNetBean(getActivity(), url, params, 301, true, 1, functionModule, GetjobCompanyJobsActivity.class);
        ThinkCooApp.getInstance().get(assetBean);
    }

    /**
     * 取消收藏请求
     */
    private void httpQuxiao(String type) {

        // Sends the remove request for the given operationType, and the answer comes back as key
        // 309.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("jobId", jobID);
        params.put("operationType", type);

        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX) + "deljoborcollection.json";
        TypeToken<BaseResponse<GetjobFunctionBean>> functionModule = new TypeToken<BaseResponse<GetjobFunctionBean>>() {
        };
        RequestNetBean assetBean = new RequestNetBean(getActivity(), url, params, 309, true, 1, functionModule, GetjobCompanyJobsActivity.class);
        ThinkCooApp.getInstance().get(assetBean);


    }


    @Override
    public void callBackSwitch(BaseResponse<?> response) {

        // The key says which request answered. For each key, status 1 is success, 0, -1 and -2
        // show the server message as a toast, and any other status is ignored.
        int key = response.getKey();
        int status = response.getStatus();

        switch (key) {



            case 301:   //收藏添加 、取消收藏 公用

                if (status == 1) {

                    // Because the add request is sent only when isCollect is "0", success flips it
                    // to "1", and the label and icon are set to the collected state.
                    if ("2".equals(operationType)) {
                        if (isCollect != null) {
                            if ("0".equals(isCollect)) {
                                isCollect = "1";
                            } else {
                                isCollect = "0";
                            }

                            findjob_title_sc_tv.setText(R.string.getjob_no_collect);
                            findjob_title_sc_im.setImageResource(R.drawable.collect_on);
                        }
                    }

                    // This branch flips isDelivery the same way and changes only the apply label
                    // text.
                    if ("3".equals(operationType)) {
                        if (isDelivery != null) {
                            if ("0".equals(isDelivery)) {
                                isDelivery = "1";
                            } else {
                                isDelivery = "0";
                            }
                            findjob_title_sq_tv.setText(R.string.getjob_no_applyfor);
                        }

                    }
                    //刷新
                    ThinkCooApp.getInstance().getRvOpBean().setData("1");
                } else if (status == 0) {
                    WidgetTools.WT_Toast.showToast(getActivity(),response.getMsg(),Toast.LENGTH_SHORT);
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(getActivity(),response.getMsg(),Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(getActivity(),response.getMsg(),Toast.LENGTH_SHORT);
                }

                break;
            case 303:           //简历详情（信息）




                if (status == 1) {

                    // Null data ends the callback, so the views keep what they showed before.
                    if (response.getData() == null) {
                        return;
                    }
                    functionInfo = (GetjobFunctionBean) response.getData();
                    onBindView();

                } else if (status == 0) {
                    WidgetTools.WT_Toast.showToast(getActivity(),response.getMsg(),Toast.LENGTH_SHORT);
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(getActivity(),response.getMsg(),Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(getActivity(),response.getMsg(),Toast.LENGTH_SHORT);
                }

                break;
            case 309:

                if (status == 1) {
                    // httpQuxiao is called only from the collect click right after operationType
                    // is set to "2", so this branch handles successful removals.
                    if (operationType.equals("2")) {
                        if (isCollect != null) {
                            if ("0".equals(isCollect)) {
                                isCollect = "1";
                            } else {
                                isCollect = "0";
                            }

                        findjob_title_sc_tv.setTextColor(huiCole);
                        findjob_title_sc_tv.setText(R.string.getjob_collect);
                        findjob_title_sc_im.setImageResource(R.drawable.collect_off);
                        // After a successful removal, "0" is stored in the app-wide RvOpBean.
                        ThinkCooApp.getInstance().getRvOpBean().setData("0");

                        }

                    }

                } else if (status == 0) {
                    WidgetTools.WT_Toast.showToast(getActivity(),response.getMsg(),Toast.LENGTH_SHORT);
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(getActivity(),response.getMsg(),Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(getActivity(),response.getMsg(),Toast.LENGTH_SHORT);
                }


                break;

            case 321:       //个人求职意向

                if (status == 1) {
                    if (response.getData() != null) {
                        // A null payload keeps the earlier jobBean, if there was one.
                        jobBean = (JobIntentBean) response.getData();

                    }
                } else if (status == 0) {
                    WidgetTools.WT_Toast.showToast(getActivity(),response.getMsg(),Toast.LENGTH_SHORT);
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(getActivity(),response.getMsg(),Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(getActivity(),response.getMsg(),Toast.LENGTH_SHORT);
                }

                break;
        }
    }

}
