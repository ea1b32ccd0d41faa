/*
 * Shows the detail screen of an offline course and lets the user join or order it. onCreate reads
 * the course id and a fallback time string from the launching intent, then sends one GET request
 * tagged 389. Its reply arrives in callBackSwitch, which hands the course bean to refreshView;
 * that method fills the carousel, price, time, address, image lists, tutor row and video list, and
 * stores the bean in classRoomlBean. The pay branch in onClick and the map jump in location both
 * test that stored bean, so neither acts before the detail has loaded. Joining sends a second
 * request tagged 10041, and its success reply opens the home screen and closes this one.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.classroom.adapter.ActionDetailAdapter;
import com.calmenia.lubieducation.classroom.adapter.ActionVideoAdapter;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.classroom.core.MyListView;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.viewpagercycle.CycleViewPager;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.home.ui.ViewFactory;
import com.calmenia.lubieducation.mall.core.MethodUtil;
import com.calmenia.lubieducation.mall.view.ObservableScrollView;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.qecharts.ui.BaiduMapActivity;
import com.calmenia.lubieducation.utils.DeviceInfoUtils;
import com.calmenia.lubieducation.utils.RoleNameCode;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 线下课详情
 */
public class ActionDetailActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Request code that onActivityResult matches against.
     */
    public static final int REQUEST_CODE = 2;
    /**
     * Course id from the intent extra "id". It is sent as "id" in the detail query and as
     * "offlineId" in the join request, and it is copied onto the bean before the order screen
     * opens.
     */
    private String mId;
    private DbUtils mDbUtils;
    /**
     * Backs the tutor list. refreshView appends one entry to it that holds only the course's tutor
     * fields.
     */
    private List<ClassRoomlBean> mList;
    private ImageView imgActionLogo, iv_titleComplete, cityImg, imgBack, imgMap;
    private ObservableScrollView scrollView;
    private RelativeLayout priceRe;
    private TextView tvActionTitle, tvTitle, tvTypePrice, tvPrice, tvTime,
            tvAddress, tvPesonNum, tvIntroduce, tvPay;

    /**
     * 轮播图 视图控制
     */
    private List<ImageView> views = new ArrayList<ImageView>();

    private ActionDetailAdapter madapter;
    private CycleViewPager cycleViewPager;
    private MyListView ac_listview_class;
    private LinearLayout contentRe, introduceContentRe;

    /**
     * 轮播图
     */
    private List<String> listImage;

    private LinearLayout title;
    private String keyContent;
    private List<String> mImages;
    /**
     * Last loaded course detail. It stays null until the 389 reply arrives, which is why onClick
     * and location check it before use.
     */
    private ClassRoomlBean classRoomlBean;

    /**
     * 视频列表 数据
     */
    private List<ClassRoomlBean.FileBean> mIntroduceVideoList = new ArrayList<>();
    private MyListView introduce_listview;
    /**
     * The adapter shares the mIntroduceVideoList instance, so item clicks index the same list the
     * adapter displays.
     */
    private ActionVideoAdapter actionVideoAdapter;
    /**
     * Time text from the intent extra "time". It is displayed instead of the formatted range when
     * the course has no start time.
     */
    private String mTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_classroom_actiondetail);
        // Local database handle, read in onClick to get the stored user profile and its role code.
        mDbUtils = DB.getDbUtils(0);
        // initView must run first: it reads mId from the intent before the request below uses it,
        // and it binds every view that refreshView later writes.
        initView();
        httpActionData(mId);
    }

    private void initView() {
        mId = this.getIntent().getStringExtra("id");
        mTime = this.getIntent().getStringExtra("time");
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        imgActionLogo = (ImageView) findViewById(R.id.imgActionLogo);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);

        tvActionTitle = (TextView) findViewById(R.id.tvActionTitle);
        priceRe = (RelativeLayout) findViewById(R.id.priceRe);
        tvTypePrice = (TextView) findViewById(R.id.tvTypePrice);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvPesonNum = (TextView) findViewById(R.id.tvPesonNum);
        imgMap = (ImageView) findViewById(R.id.imgMap);
        imgMap.setOnClickListener(this);
        tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);

        contentRe = (LinearLayout) findViewById(R.id.contentRe);
        introduceContentRe = (LinearLayout) findViewById(R.id.introduceContentRe);

        // Both containers are emptied here because refreshView only ever appends image views to
        // them.
        contentRe.removeAllViews();
        introduceContentRe.removeAllViews();

        ac_listview_class = (MyListView) findViewById(R.id.ac_listview_class);
        mList = new ArrayList<ClassRoomlBean>();
        tvPay = (TextView) findViewById(R.id.tvPay);
        tvPay.setOnClickListener(this);
        //  视频
        introduce_listview = (MyListView) findViewById(R.id.introduce_listview);
        actionVideoAdapter = new ActionVideoAdapter(this, mIntroduceVideoList);
        introduce_listview.setAdapter(actionVideoAdapter);
        introduce_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes mIntroduceVideoList directly. Entries without a file
                // URL are ignored, so the player does not open for them.
                ClassRoomlBean.FileBean fileBean = mIntroduceVideoList.get(position);
                if (fileBean != null && !TextUtils.isEmpty(fileBean.getFileUrl())) {
                    new MethodUtil<>().JumpToPlayNoRole(ActionDetailActivity.this, fileBean.getFileUrl(), "", fileBean);
                }
            }
        });
    }

    /**
     * 线下课详情
     */
    private void httpActionData(String id) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("id", id);
        String url = Constant.URL.LOGINPREFIX
                + "yingzi-mobile2/courseOffline/queryCourseOfflineById.json";
        // Tells the network layer to parse the body as a BaseResponse wrapping a ClassRoomlBean,
        // which callBackSwitch then casts back.
        TypeToken<?> type = new TypeToken<BaseResponse<ClassRoomlBean>>() {
        };
        // Key 389 comes back as response.getKey() and selects the detail branch in callBackSwitch.
        RequestNetBean mRequestNetBean = new RequestNetBean(this, url, params, 389, true, 1, type,
                ActionDetailActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        super.callBackSwitch(response);
        int key = response.getKey();
        int status = response.getStatus();
        ThinkcooLog.e(TAG, "=callBackSwitch  =status=========" + status + "   key===" + key);
        // Dispatches on the key set when each request was built: 389 is the detail query and 10041
        // is the join request.
        switch (key) {
            case 389:
                // A reply without data leaves the screen as initView set it up, with nothing
                // filled in.
                if (response.getData() == null) {
                    return;
                }
                ClassRoomlBean bean = (ClassRoomlBean) response.getData();
                refreshView(bean);
                break;
            case 10041://活动加入 成功
                if (status == 1) {
                    Toast.makeText(ActionDetailActivity.this, response.getMsg(),
                            Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(ActionDetailActivity.this,
                            HomeActivity.class);
                    // With FLAG_ACTIVITY_SINGLE_TOP, a HomeActivity already on top receives this
                    // intent and its ACTIVITY extra through onNewIntent instead of being created
                    // again.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("ACTIVITY", true);
                    startActivity(intent);
                    // This screen is closed only after the home screen has been launched.
                    AppActivityManager.getAppActivityManager().finishActivity();
                }
                break;
            default:
                break;
        }

    }

    private void refreshView(ClassRoomlBean bean) {
        classRoomlBean = bean;
        mImages = new ArrayList<String>();
        mImages.clear();
        // isEmpty is called directly on the result, so the bean must supply a list here, even if
        // it is empty.
        if (!bean.getRotaryPlantingMap().isEmpty()) {
            mImages.addAll(bean.getRotaryPlantingMap());
        }
        // Two or more images use looping mode "1", and exactly one uses static mode "2". With zero
        // images, initialize is never called and the carousel stays unset.
        if (mImages.size() > 1) {
            initialize(mImages, "1");
        } else if (mImages.size() == 1) {
            initialize(mImages, "2");
        }

        tvActionTitle.setText(bean.getCourseName());

        String addStatus = bean.getAddStatus();
        String userId = bean.getUserId();//是否是 当前用户创建的课程
        // The pay button shows only when the user has not already joined (addStatus is not "true")
        // and is not the creator of the course. If either condition fails, the button is hidden.
        if (!"true".equals(addStatus) && !ThinkCooApp.mUserBean.getUserId().equals(userId)) {
            tvPay.setVisibility(View.VISIBLE);
        } else {
            tvPay.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getPrimaryPrice())) {
            // Together the two comparisons mean the price is strictly positive. For example, "15"
            // displays 价格：15元, while "0", "0.00" or a negative value displays 免费. An empty price
            // leaves the label unchanged.
            if (new BigDecimal(bean.getPrimaryPrice()).compareTo(BigDecimal.ZERO) != -1 && new BigDecimal(bean.getPrimaryPrice()).compareTo(BigDecimal.ZERO) != 0) {
                tvTypePrice.setText("价格：" + bean.getPrimaryPrice() + "元");
            } else {
                tvTypePrice.setText("免费");
            }
        }


        String startTime = bean.getStartTime();
        String endTime = bean.getStopTime();

        // The formatted start–stop range is used only when the course has a real start time (see
        // the check below).
        String refreshTime = DeviceInfoUtils.getShowTime(startTime, endTime);
        String classHourDesc = "";// 课时描述
        if (!TextUtils.isEmpty(bean.getClassHoursDesc())) {
            classHourDesc = bean.getClassHoursDesc();
        }
        // A start time that is empty or is the literal text "null" counts as unscheduled. In that
        // case the time string passed in by the launching screen is shown instead, followed by the
        // class-hour description.
        if (!TextUtils.isEmpty(bean.getStartTime()) && !"null".equals(bean.getStartTime())) {
            /**
             * 时间描述 第几课时
             */
            tvTime.setText(refreshTime + " " + classHourDesc);
        } else {// 未安排时间也需要显示 进行中的课时
            /**
             * 时间描述 第几课时
             */
            tvTime.setText(mTime + " " + classHourDesc);
        }

        tvAddress.setText("地点：" + bean.getSite());
        tvPesonNum.setText("人数：" + bean.getLimitCount() + "人");
        if (!TextUtils.isEmpty(bean.getIntroduce())) {
            tvIntroduce.setText(bean.getIntroduce());
        }

        //活动 介绍（需要刷新的地方）
        if (bean.getImg_url() != null) {
            for (int i = 0; i < bean.getImg_url().size(); i++) {
                ImageView img = new ImageView(this);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                int top = mContext.getResources()
                        .getDimensionPixelSize(R.dimen.view_8);
                int height = mContext.getResources().getDimensionPixelSize(
                        R.dimen.view_230);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    params.setMargins(0, 0, 0, 0);
                }
                params.gravity = Gravity.CENTER;
                img.setLayoutParams(params);
                NetConfig.getInstance().displayImage(bean.getImg_url().get(i),
                        img);
                contentRe.addView(img);
            }
        }

        //老师 图片信息（需要刷新的地方）
        ClassRoomlBean cb = new ClassRoomlBean();
        cb.setId("5555");
        // A fresh bean that carries only the tutor's name, image, specialities and introduction,
        // shown as the single row of ActionDetailAdapter.
        cb.setTutorName(bean.getTutorName());
        cb.setTutorImg(bean.getTutorImg());

        StringBuilder sb = new StringBuilder();
        // Specialities are joined with "/". For example, ["Math","Art"] builds "Math/Art/", and
        // the trailing slash is then removed to give "Math/Art". The size check guarantees there
        // is a character to delete.
        if (bean.getDireData() != null && bean.getDireData().size() > 0) {
            for (String s : bean.getDireData()) {
                sb.append(s);
                sb.append("/");
            }
            sb.deleteCharAt(sb.length() - 1);
            cb.setAdept_module(sb.toString());//擅长方向
        }

        // 讲师简介
        cb.setTutorIntroduce(bean.getTutorIntroduce());
        mList.add(cb);
        madapter = new ActionDetailAdapter(this, mList);
        ac_listview_class.setAdapter(madapter);
        // Called after setAdapter, so the list height is computed from the rows just supplied.
        // This matters because the list sits inside a scroll view.
        new MethodUtil<>().setListViewHeightBasedOnChildren(ac_listview_class);

        //课程介绍 刷新 （需要刷新的地方）
        if (bean.getLecturerImageArray() != null) {
            for (int i = 0; i < bean.getLecturerImageArray().size(); i++) {
                ImageView img = new ImageView(this);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                int top = mContext.getResources()
                        .getDimensionPixelSize(R.dimen.view_8);
                int height = mContext.getResources().getDimensionPixelSize(
                        R.dimen.view_230);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    params.setMargins(0, 0, 0, 0);
                }
                params.gravity = Gravity.CENTER;
                img.setLayoutParams(params);

                // Unlike the course images above, lecture images also get a minimum height of the
                // view_236 dimension.
                img.setMinimumHeight(mContext.getResources()
                        .getDimensionPixelSize(R.dimen.view_236));
                NetConfig.getInstance().displayImage(
                        bean.getLecturerImageArray().get(i).getFileUrl(),
                        img);
                introduceContentRe.addView(img);
            }
        }
        /**
         * 添加教师课程介绍视频
         */
        mIntroduceVideoList.clear();
        if (bean.getLecturerVideoArray() != null) {
            mIntroduceVideoList.addAll(bean.getLecturerVideoArray());
        }
        actionVideoAdapter.refresh(mIntroduceVideoList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgBack:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.imgMap:
                authorityPermissions(1);
                break;
            case R.id.tvPay:
                if (classRoomlBean != null) {
                    // The stored PersonalUserInfo gives the current role code. It is parsed as an
                    // int and compared with the consultant, lecturer and tutor codes below.
                    PersonalUserInfo personalUserInfo = mDbUtils.findFirst(Selector.from(PersonalUserInfo.class));
                    String roleNameCode = personalUserInfo.getRoleNameCode();// 用户当前角色
                    int mRoleNameCode = Integer.parseInt(roleNameCode);
                    int key1 = Integer.parseInt(RoleNameCode.CONSULTANT.getValue());//顾问
                    int key2 = Integer.parseInt(RoleNameCode.LECTURER.getValue());//讲师
                    int key3 = Integer.parseInt(RoleNameCode.TUTOR.getValue());//导师

                    // Outcomes of this branch: a price of zero or less joins directly. A positive
                    // price with service type "13" also joins directly when chargeStatus is "0" or
                    // the role is consultant, lecturer or tutor. Every other positive-price case
                    // opens ActionConfirmOrderActivity with the bean. The price string goes
                    // straight into BigDecimal here, so it must be numeric.
                    if (new BigDecimal(classRoomlBean.getPrimaryPrice()).compareTo(BigDecimal.ZERO) != -1 && new BigDecimal(classRoomlBean.getPrimaryPrice()).compareTo(BigDecimal.ZERO) != 0) { //判断是否收费
                        //收费
                        String serviceType = classRoomlBean.getServiceType();
                        if ("13".equals(serviceType)) {//推广服务：免费注册或顾问、讲师、导师直接加入活动
                            if ((!TextUtils.isEmpty(classRoomlBean.getChargeStatus()) && "0".equals(classRoomlBean.getChargeStatus())) ||
                                    mRoleNameCode == key2 || mRoleNameCode == key1 || mRoleNameCode == key3) {//免费注册
                                insertActivity();
                            } else {//非免费注册
                                // The bean's id is overwritten with mId so that the order screen
                                // receives the course id this screen was opened with.
                                classRoomlBean.setId(mId);
                                Bundle mBundle = null;
                                mBundle = new Bundle();
                                mBundle.putSerializable("actionDetail",
                                        classRoomlBean);
                                Tools.T_Intent.startActivity(this,
                                        ActionConfirmOrderActivity.class, mBundle);
                            }
                        } else {
                            classRoomlBean.setId(mId);
                            Bundle mBundle = null;
                            mBundle = new Bundle();
                            mBundle.putSerializable("actionDetail", classRoomlBean);
                            Tools.T_Intent.startActivity(this,
                                    ActionConfirmOrderActivity.class, mBundle);
                        }
                    } else {
                        //不收费 ,->加入活动
                        insertActivity();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void location(int value) {
        // Value 1 is the code passed by the map button through authorityPermissions(1). The map
        // screen opens only for that code, once the course detail has loaded.
        if (value == 1 && classRoomlBean != null) {
            Intent jumpTo = new Intent(this, BaiduMapActivity.class);
            // The latitude and longitude are fixed literals and do not come from the course. Only
            // the address extra is taken from the loaded bean.
            jumpTo.putExtra("latitude", 34.21146432403547);
            jumpTo.putExtra("longitude", 108.83373743765125);
            jumpTo.putExtra("address", classRoomlBean.getSite());
            startActivity(jumpTo);
        }
    }

    /**
     * 加入活动
     */
    public void insertActivity() {
        // Its reply is tagged 10041 and handled in callBackSwitch, which acts only when the status
        // is 1.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("offlineId", mId);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/insertActivity.json";
        TypeToken<?> type = new TypeToken<BaseResponse<?>>() {
        };
        RequestNetBean mRequestNetBean = new RequestNetBean(this, url, params,
                10041, true, 1, type, ActionDetailActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    public void back(View v) {
        AppActivityManager.getAppActivityManager().finishActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_CODE:
                // Only a result code of 1 for REQUEST_CODE reads the returned "id" extra.
                if (resultCode == 1) {
                    String result = intent.getExtras().getString("id");
                }
                break;
            default:
                break;
        }
    }


    /**
     * 轮播图
     */
    private void initialize(List<String> data, String type) {
        // Looks up the carousel fragment declared in the layout each time this method is called.
        cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.ationdetail_cycle_viewpager);
        if (type.equals("1")) {
            // 将最后一个ImageView添加进来
            views.add(ViewFactory.getImageView(this, data.get(data.size() - 1)));
            for (int i = 0; i < data.size(); i++)
                views.add(ViewFactory.getImageView(this, data.get(i)));
            views.add(ViewFactory.getImageView(this, data.get(0)));
            // 在加载数据前设置是否循环
            cycleViewPager.setCycle(true);
            cycleViewPager.setWheel(true);
        } else if (type.equals("2")) {
            views.add(ViewFactory.getImageView(this, data.get(0)));
            cycleViewPager.setCycle(false);
        }

        // setData receives the padded view list together with the unpadded URL list. In looping
        // mode the view list therefore holds two more entries than the URL list.
        cycleViewPager.setData(views, data, null);
        // 设置显示间隔时间
        cycleViewPager.setTime(3000);
        cycleViewPager.setIndicatorCenter();
    }
}
