/*
 * Shows, creates or edits one study-status record and lets the user append dated log entries to
 * it. The flagselect extra sets the mode: "1" is read-only, "2" edits an existing record and "3"
 * adds a new one. initView wires the listeners and, in modes 1 and 2, calls httpQuery to fill the
 * form. Values arrive from wheel pickers through dataBack, from other screens through
 * onActivityResult, and from the local database for school and department codes. callBackSwitch
 * handles each network reply by request key and updates the form, the log list and the
 * newId/LookWrite state that later clicks read.
 */
package com.calmenia.lubieducation.personal.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.personal.adapter.AddStateContent;
import com.calmenia.lubieducation.personal.bean.MainStateList;
import com.calmenia.lubieducation.personal.bean.StudyBean;
import com.calmenia.lubieducation.softschedule.bean.DepartmentInfo;
import com.calmenia.lubieducation.softschedule.bean.SchoolInfo;
import com.calmenia.lubieducation.softschedule.ui.SearchAndChooseSchool;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 学习状态
 */
public class StudyState extends BaseActivity implements View.OnClickListener, WidgetTools.SelectDataBack {

    /**
     * Each RelativeLayout row opens a picker or another screen when tapped; the matching *_text
     * view holds the value that httpSave and updateStudyState send.
     */
    private RelativeLayout ac_state_study_time;
    private TextView ac_state_study_time_text;
    private RelativeLayout ac_state_study_school;
    private TextView ac_state_study_school_text;
    private RelativeLayout ac_state_study_department;
    private TextView ac_state_study_department_text;
    /**
     * Free-text department input. onActivityResult shows it instead of the department picker text
     * when the chosen school has no local code. The save requests send it only when the picker
     * text is empty.
     */
    private EditText ac_state_study_department_edit;
    private RelativeLayout ac_state_study_zhuanyuan;
    private TextView ac_state_study_zhuanyuan_text;
    private EditText ac_state_study_class_text;
    private EditText ac_state_study_classnum_text;
    private EditText ac_state_study_position_text;
    private RelativeLayout ac_state_study_level;
    private TextView ac_state_study_level_text;
    private RelativeLayout ac_state_study_address;
    private TextView ac_state_study_address_text;
    /**
     * Id of the record on screen. Mode 2 takes it from the passed list item, mode 1 from the
     * vitaeId extra, and mode 3 from the add reply under key 153. Queries, updates and log entries
     * are sent against it, and the log overlay stays locked while it is empty.
     */
    private String newId;
    private RelativeLayout ac_state_content_flag;
    /**
     * Overlay above the log input. Tapping it hides it and makes the input editable once newId is
     * set. callBackSwitch shows it again after a log entry is saved.
     */
    private RelativeLayout lativeLayout;
    private EditText ac_state_content_content;
    private ImageView ac_state_content_flag_jimao;
    private RelativeLayout ac_state_content_flag_rela;
    private TextView tv_titleComplete;
    private TextView ac_state_content_flag_save;
    private ListView view_study_listView;
    /**
     * Date label for the next log entry. Its reset text "选择日期" has no 年, so the save check in
     * onClick treats it as not yet picked.
     */
    private TextView content_time;

    private TextView tv_titleName;
    private ImageView img_back;
    private StudyBean studyBean;
    private DbUtils mDbUtils;
    /**
     * Value of the "flag" extra, sent as vitaeTypeId or vitaeType in every request this screen
     * makes.
     */
    private String flagMain;
    /**
     * Mode string that initView, onClick and the save buttons branch on. It changes from "3" to
     * "2" once an add succeeds.
     */
    private String LookWrite;
    /**
     * List item passed in for mode 2; only its vitae id is read.
     */
    private MainStateList.StateList stateList;
    private AddStateContent AddStateContent;
    /**
     * Backing list of the log adapter. Each map holds StrTime (yyyy-MM-dd) and StrContent, and the
     * list is re-sorted newest first after every fill.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
    private ImageView ac_state_study_time_flag;
    private ImageView ac_state_study_school_flag;
    private ImageView ac_state_study_department_flag;
    private ImageView ac_state_study_zhuanyuan_flag;
    private ImageView ac_state_study_class_flag;
    private ImageView ac_state_study_classnum_flag;
    private ImageView ac_state_study_position_flag;
    private ImageView ac_state_study_level_flag;
    private ImageView ac_state_study_address_flag;
    //选择的的cityCode；
    private String cityCode;
    //选择的的学校的代码；
    private String schoolCode;
    //选择的的专业的代码；
    private String majorCode;
    /**
     * One picker configuration shared by every picker on this screen. Each click handler rewrites
     * the row count, data source, target view and title before showing the popup, because the same
     * object serves all pickers.
     */
    private WheelConfig mWheelConfig = null;
    // 启动活动
    private Intent intent;
    //  街道
    private String street;

    /**
     * Reads the mode extras before initView, because initView branches on LookWrite and httpQuery
     * sends flagMain.
     */
    @SuppressWarnings("static-access")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_state_study);

        //获取首页传过来的id
        flagMain = getIntent().getExtras().getString("flag");
        // The flagselect extra must be present, since initView calls equals on this value
        // directly.
        LookWrite = getIntent().getExtras().getString("flagselect");
        // One Intent is reused for every MyUpdata launch; each launch overwrites its code and
        // context extras before starting.
        intent = new Intent(this, MyUpdata.class);
        //注册接口回调
        WidgetTools.getInstance();
        // Routes picker selections to dataBack. It is registered here, before any picker can be
        // opened from a click.
        WidgetTools.setDataBack(this);
        //时间选择器配置类
        mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
        //数据库
        mDbUtils = DB.getDbUtils(1);
        // Runs last so that mWheelConfig, mDbUtils and the mode are already set when httpQuery's
        // reply reaches the local database lookups.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds the views and sets the shared listeners and title, then configures the form for the
     * current mode.
     */
    @SuppressWarnings("static-access")
    public void initView() {

        img_back = (ImageView) findViewById(R.id.img_back);
        ac_state_content_content = (EditText) findViewById(R.id.ac_state_content_content);
        ac_state_content_flag_jimao = (ImageView) findViewById(R.id.ac_state_content_flag_jimao);
        view_study_listView = (ListView) findViewById(R.id.view_study_listView);
        ac_state_content_flag_save = (TextView) findViewById(R.id.ac_state_content_flag_save);
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        lativeLayout = (RelativeLayout) findViewById(R.id.lativeLayout);

        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        ac_state_study_time = (RelativeLayout) findViewById(R.id.ac_state_study_time);
        ac_state_study_school = (RelativeLayout) findViewById(R.id.ac_state_study_school);
        ac_state_study_department = (RelativeLayout) findViewById(R.id.ac_state_study_department);
        ac_state_study_zhuanyuan = (RelativeLayout) findViewById(R.id.ac_state_study_zhuanyuan);
        ac_state_study_level = (RelativeLayout) findViewById(R.id.ac_state_study_level);
        ac_state_study_address = (RelativeLayout) findViewById(R.id.ac_state_study_address);

        ac_state_content_flag_rela = (RelativeLayout) findViewById(R.id.ac_state_content_flag_rela);
        ac_state_content_flag = (RelativeLayout) findViewById(R.id.ac_state_content_flag);

        ac_state_study_time_text = (TextView) findViewById(R.id.ac_state_study_time_text);
        ac_state_study_school_text = (TextView) findViewById(R.id.ac_state_study_school_text);
        ac_state_study_department_text = (TextView) findViewById(R.id.ac_state_study_department_text);
        ac_state_study_zhuanyuan_text = (TextView) findViewById(R.id.ac_state_study_zhuanyuan_text);
        ac_state_study_class_text = (EditText) findViewById(R.id.ac_state_study_class_text);
        ac_state_study_classnum_text = (EditText) findViewById(R.id.ac_state_study_classnum_text);
        ac_state_study_position_text = (EditText) findViewById(R.id.ac_state_study_position_text);
        ac_state_study_level_text = (TextView) findViewById(R.id.ac_state_study_level_text);
        ac_state_study_address_text = (TextView) findViewById(R.id.ac_state_study_address_text);
        content_time = (TextView) findViewById(R.id.content_time);
        ac_state_study_department_edit = (EditText) findViewById(R.id.ac_state_study_department_edit);

        //对勾
        ac_state_study_time_flag = (ImageView) findViewById(R.id.ac_state_study_time_flag);
        ac_state_study_school_flag = (ImageView) findViewById(R.id.ac_state_study_school_flag);
        ac_state_study_department_flag = (ImageView) findViewById(R.id.ac_state_study_department_flag);
        ac_state_study_zhuanyuan_flag = (ImageView) findViewById(R.id.ac_state_study_zhuanyuan_flag);
        ac_state_study_class_flag = (ImageView) findViewById(R.id.ac_state_study_class_flag);
        ac_state_study_classnum_flag = (ImageView) findViewById(R.id.ac_state_study_classnum_flag);
        ac_state_study_position_flag = (ImageView) findViewById(R.id.ac_state_study_position_flag);
        ac_state_study_level_flag = (ImageView) findViewById(R.id.ac_state_study_level_flag);
        ac_state_study_address_flag = (ImageView) findViewById(R.id.ac_state_study_address_flag);

        tv_titleName.setVisibility(View.VISIBLE);
        tv_titleName.setText("学习状态");
        //添加动态
        ac_state_content_flag_save.setOnClickListener(this);
        //点击弹出键盘
        lativeLayout.setOnClickListener(this);
        //返回
        img_back.setOnClickListener(this);
        //添加内容日期
        ac_state_content_flag_rela.setOnClickListener(this);
        // Mode 2 edits an existing record: the pickers are active, the 保存 button is shown and the
        // current values are fetched.
        if (LookWrite.equals("2")) {
            //获得String传过来的id
            stateList = (MainStateList.StateList) getIntent().getSerializableExtra("flagSerializable");
            // The flagSerializable extra supplies the record id, which httpQuery, updateStudyState
            // and httpContent then send.
            newId = stateList.getVitaeId();

            //不显示对勾
            ac_state_study_class_flag.setVisibility(View.GONE);
            ac_state_study_classnum_flag.setVisibility(View.GONE);
            ac_state_study_position_flag.setVisibility(View.GONE);

            tv_titleComplete.setVisibility(View.VISIBLE);
            tv_titleComplete.setText("保存");

            //设置他们的点击事件
            ac_state_study_time.setOnClickListener(this);
            ac_state_study_school.setOnClickListener(this);
            ac_state_study_department.setOnClickListener(this);
            ac_state_study_zhuanyuan.setOnClickListener(this);
            ac_state_study_level.setOnClickListener(this);
            ac_state_study_address.setOnClickListener(this);
            tv_titleComplete.setOnClickListener(this);
            //查询网络瞒着页面上的数据
            httpQuery();
        } else if (LookWrite.equals("1")) {
            //获得String传过来的id
            newId = getIntent().getStringExtra("vitaeId");
            //不显示对勾
            tv_titleComplete.setVisibility(View.GONE);
            ac_state_content_flag.setVisibility(View.GONE);
            ac_state_study_time_flag.setVisibility(View.GONE);
            ac_state_study_school_flag.setVisibility(View.GONE);
            ac_state_study_department_flag.setVisibility(View.GONE);
            ac_state_study_zhuanyuan_flag.setVisibility(View.GONE);
            ac_state_study_class_flag.setVisibility(View.GONE);
            ac_state_study_classnum_flag.setVisibility(View.GONE);
            ac_state_study_position_flag.setVisibility(View.GONE);
            ac_state_study_level_flag.setVisibility(View.GONE);
            ac_state_study_address_flag.setVisibility(View.GONE);

            //设置他们不可点
            ac_state_study_time.setEnabled(false);
            ac_state_study_school.setEnabled(false);
            ac_state_study_department.setEnabled(false);
            ac_state_study_zhuanyuan.setEnabled(false);
            ac_state_study_class_text.setEnabled(false);
            ac_state_study_classnum_text.setEnabled(false);
            ac_state_study_position_text.setEnabled(false);
            ac_state_study_level.setEnabled(false);
            ac_state_study_address.setEnabled(false);
            tv_titleComplete.setEnabled(false);

            //查询网络瞒着页面上的数据
            httpQuery();

        } else if ("3".equals(LookWrite)) {
            //不显示对勾
            ac_state_study_class_flag.setVisibility(View.GONE);
            ac_state_study_classnum_flag.setVisibility(View.GONE);
            ac_state_study_position_flag.setVisibility(View.GONE);

            tv_titleComplete.setVisibility(View.VISIBLE);
            tv_titleComplete.setText("保存");

            //设置他们的点击事件
            ac_state_study_time.setOnClickListener(this);
            ac_state_study_school.setOnClickListener(this);
            ac_state_study_department.setOnClickListener(this);
            ac_state_study_zhuanyuan.setOnClickListener(this);
            ac_state_study_level.setOnClickListener(this);
            ac_state_study_address.setOnClickListener(this);
            tv_titleComplete.setOnClickListener(this);
        }

        // The adapter reads arrayList directly, so each change to that list is followed by
        // notifyDataSetChanged.
        AddStateContent = new AddStateContent(arrayList, this);
        view_study_listView.setAdapter(AddStateContent);
        ac_state_content_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only warns once the text passes 100 characters; nothing is cut. The log save in
                // modes 2 and 3 refuses text longer than 100.
                if (s.length() > 100) {
                    Toast.makeText(StudyState.this, R.string.personal_neirong_xianzhi, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    public void initDate() {

    }

    /**
     * One switch over view ids handles every click on this screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the screen through AppActivityManager rather than calling finish directly.
            case R.id.img_back://返回键
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.tv_titleComplete://完成
                //判断各条件都不为空的话才发送给服务器
                if (TextUtils.isEmpty(ac_state_study_time_text.getText().toString()) ||
                        TextUtils.isEmpty(ac_state_study_school_text.getText().toString()) ||
                        (TextUtils.isEmpty(ac_state_study_department_text.getText().toString()) && TextUtils.isEmpty(ac_state_study_department_edit.getText().toString())) ||
                        TextUtils.isEmpty(ac_state_study_class_text.getText().toString()) ||
                        TextUtils.isEmpty(ac_state_study_classnum_text.getText().toString())
                        ) {
                    if (TextUtils.isEmpty(ac_state_study_time_text.getText().toString())) {
                        Toast.makeText(this, R.string.personal_kaishi_time, Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(ac_state_study_school_text.getText().toString())) {
                        Toast.makeText(this, R.string.personal_tianxie_school, Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(ac_state_study_department_text.getText().toString()) && TextUtils.isEmpty(ac_state_study_department_edit.getText().toString())) {
                        Toast.makeText(this, R.string.personal_tianxie_yuanxi, Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(ac_state_study_class_text.getText().toString())) {
                        Toast.makeText(this, R.string.personal_tianxie_classname, Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(ac_state_study_classnum_text.getText().toString())) {
                        Toast.makeText(this, R.string.personal_tianxie_xuehao, Toast.LENGTH_SHORT).show();
                    }


                } else {
                    //3添加，2编辑
                    if ("3".equals(LookWrite)) {
                        httpSave();
                    } else if ("2".equals(LookWrite)) {
                        updateStudyState();
                    }
                }
                break;
            case R.id.lativeLayout:
                // All three modes unlock the log input only when newId is set. Modes 2 and 3 toast
                // otherwise; mode 1 stays silent. In mode 3 this means a log entry can be written
                // only after the record itself has been saved.
                if (LookWrite.equals("1")) {
                    //判断id是否为空为空的话不能点击
                    if (!TextUtils.isEmpty(newId)) {
                        //瞒着隐藏
                        lativeLayout.setVisibility(View.GONE);
                        ac_state_content_flag_jimao.setVisibility(View.GONE);
                        //设置输入框能编辑
                        ac_state_content_content.setFocusable(true);
                        ac_state_content_content.setFocusableInTouchMode(true);
                        ac_state_content_content.requestFocus();
                    }
                } else if (LookWrite.equals("2")) {
                    //判断id是否为空为空的话不能点击
                    if (!TextUtils.isEmpty(newId)) {
                        //瞒着隐藏
                        lativeLayout.setVisibility(View.GONE);
                        ac_state_content_flag_jimao.setVisibility(View.GONE);
                        //设置输入框能编辑
                        ac_state_content_content.setFocusable(true);
                        ac_state_content_content.setFocusableInTouchMode(true);
                        ac_state_content_content.requestFocus();
                    } else {
                        Toast.makeText(this, R.string.personal_dianji_anniu, Toast.LENGTH_SHORT).show();
                    }
                } else if ("3".equals(LookWrite)) {
                    //判断id是否为空为空的话不能点击
                    if (!TextUtils.isEmpty(newId)) {
                        //瞒着隐藏
                        lativeLayout.setVisibility(View.GONE);
                        ac_state_content_flag_jimao.setVisibility(View.GONE);
                        //设置输入框能编辑
                        ac_state_content_content.setFocusable(true);
                        ac_state_content_content.setFocusableInTouchMode(true);
                        ac_state_content_content.requestFocus();
                    } else {
                        Toast.makeText(this, R.string.personal_dianji_anniu, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.ac_state_content_flag_save://添加动态
                // Mode 1 sends the log entry after checking only that it is non-empty. Modes 2 and
                // 3 also require a picked date and at most 100 characters.
                if (LookWrite.equals("1")) {
                    if (TextUtils.isEmpty(ac_state_content_content.getText().toString())) {
                        Toast.makeText(this, R.string.personal_shuru_baocun, Toast.LENGTH_SHORT).show();
                    } else {
                        httpContent();
                    }
                } else if (LookWrite.equals("2") || LookWrite.equals("3")) {
                    if (TextUtils.isEmpty(ac_state_content_content.getText().toString())) {
                        Toast.makeText(this, R.string.personal_shuru_baocun, Toast.LENGTH_SHORT).show();
                    } else {
                        // A picked date contains the 年 mark. The empty label and the reset text
                        // "选择日期" both fail this check.
                        if (TextUtils.isEmpty(content_time.getText().toString()) || !content_time.getText().toString().contains("年")) {
                            Toast.makeText(this, R.string.personal_xuanze_time, Toast.LENGTH_SHORT).show();
                        } else {
                            if (ac_state_content_content.getText().toString().length() > 100) {
                                Toast.makeText(this, R.string.personal_neirong_taichang, Toast.LENGTH_SHORT).show();
                            } else {
                                httpContent();
                            }
                        }
                    }
                }
                break;
            case R.id.ac_state_content_flag_rela://添加动态日期
                // 自定义参数配置类
                mWheelConfig.setRowNum(3);
                mWheelConfig.setJsonPath("json/statetime.json");
                mWheelConfig.setView(content_time);
                mWheelConfig.setTitle("请选择日期");
                mWheelConfig.setShow(true);
                // 设置默认值
                SparseArray<String> defaultDatas = mWheelConfig.getDefaultDatas();
                String year = Tools.T_Date.getCurrentTime("yyyy年");
                String month = Tools.T_Date.getCurrentTime("MM月");
                String day = Tools.T_Date.getCurrentTime("dd日");
                defaultDatas.put(0, year);
                defaultDatas.put(1, month);
                defaultDatas.put(2, day);
                // 展示选择时间对话框
                WidgetTools.WT_PopupWindow.showPwSelect(this);
                break;
            // Start-time picker: three wheels in pick type 1, with years from 1950 up to the
            // current year and future dates blocked.
            case R.id.ac_state_study_time:
                // 自定义参数配置类
                mWheelConfig.setRowNum(3);
                mWheelConfig.setJsonPath("json/statetime.json");
                mWheelConfig.setView(ac_state_study_time_text);
                mWheelConfig.setTitle("请选择时间");
                mWheelConfig.setShow(true);
                mWheelConfig.setPickType(1);
                // Date.getYear counts years from 1900, so adding 1900 gives the current calendar
                // year as the last year on the wheel.
                mWheelConfig.setFirsRowend(new Date().getYear() + 1900);
                mWheelConfig.setFirsRowstart(1950);
                //禁止选择未来时间
                mWheelConfig.setUtilNow(true);

                // Pre-selects the current value. The text is expected in the yyyy-MM-dd form
                // written by dataBack and callBackSwitch, so it must be at least eight characters
                // long. Example: "2010-09-01" gives "2010-" → "2010年", "09-" → "09月" and "01" →
                // "01日".
                String str = ac_state_study_time_text.getText().toString();
                SparseArray<String> defaultDatas1 = mWheelConfig.getDefaultDatas();
                if (!TextUtils.isEmpty(str)) {
                    String year1 = str.substring(0, 5);
                    String month1 = str.substring(5, 8);
                    String day1 = str.substring(8);
                    String YEAR = year1.replace("-", "年");
                    String MONTH = month1.replace("-", "月");
                    String DAY = day1 + "日";
                    defaultDatas1.put(0, YEAR);
                    defaultDatas1.put(1, MONTH);
                    defaultDatas1.put(2, DAY);
                } else {
                    String year1 = Tools.T_Date.getCurrentTime("yyyy年");
                    String month1 = Tools.T_Date.getCurrentTime("MM月");
                    String day1 = Tools.T_Date.getCurrentTime("dd日");
                    defaultDatas1.put(0, year1);
                    defaultDatas1.put(1, month1);
                    defaultDatas1.put(2, day1);
                }
                // 展示选择时间对话框
                WidgetTools.WT_PopupWindow.showPwSelect(this);
                break;
            // Opens the school search screen with chooseType "1" and the current text. Its answer
            // returns to onActivityResult as request 0 with result 2.
            case R.id.ac_state_study_school://选择学校只选择一级
                Bundle selectBundle = new Bundle();
                selectBundle.putString("flagactivity", "studystate");
                selectBundle.putString("content", ac_state_study_school_text.getText().toString());
                selectBundle.putString("chooseType", "1");
                Tools.T_Intent.startActivityForResult(StudyState.this, SearchAndChooseSchool.class, selectBundle, 0);
                break;
            case R.id.ac_state_study_department:
                // The department picker needs schoolCode, because its rows are the departments
                // getDepartmentData loaded for that school. Without a code the user gets a toast
                // instead.
                if (!TextUtils.isEmpty(schoolCode)) {
                    // 自定义参数配置类
                    mWheelConfig.setRowNum(1);
                    mWheelConfig.setJsonPath("noHave");
                    mWheelConfig.setView(ac_state_study_department_text);
                    mWheelConfig.setTitle("请选择院系");
                    mWheelConfig.setShow(true);
                    // When a department is already shown, it is pre-selected by name, and the
                    // initial item pairs that name with majorCode.
                    SparseArray<String> dataArray = mWheelConfig.getDefaultDatas();
                    String majorName = ac_state_study_department_text.getText().toString();
                    if (!TextUtils.isEmpty(majorName)) {
                        dataArray.put(0, majorName);
                        SparseArray<SelectItem> initShowData = new SparseArray<SelectItem>();
                        SelectItem item = new SelectItem();
                        item.setId(majorCode);
                        item.setName(majorName);
                        initShowData.append(0, item);
                        mWheelConfig.setInitShowDatas(initShowData);
                    }
                    // 展示选择对话框
                    WidgetTools.WT_PopupWindow.showPwSelect(this);
                } else {
                    Toast.makeText(mContext, R.string.personal_xuanze_zhuanye_school, Toast.LENGTH_SHORT).show();
                }
                break;
            // Specialty uses the same search screen with chooseType "2". The reply only sets the
            // text and leaves all codes unchanged.
            case R.id.ac_state_study_zhuanyuan:
                Bundle selectBundle1 = new Bundle();
                selectBundle1.putString("flagactivity", "studystate");
                selectBundle1.putString("content", ac_state_study_zhuanyuan_text.getText().toString());
                selectBundle1.putString("chooseType", "2");
                Tools.T_Intent.startActivityForResult(StudyState.this, SearchAndChooseSchool.class, selectBundle1, 0);
                break;
            // Opens MyUpdata with a field code and the current text. Its answer returns as request
            // 0 with result 1, carrying a code in stringFlag that onActivityResult matches.
            case R.id.ac_state_study_class://pNo=9
                intent.putExtra("code", MyUpdata.CLASS_NAME);
                intent.putExtra("context", ac_state_study_class_text.getText().toString());
                startActivityForResult(intent, 0);
                break;
            case R.id.ac_state_study_classnum://pNo=10
                intent.putExtra("code", MyUpdata.CLASS_NUM);
                intent.putExtra("context", ac_state_study_classnum_text.getText().toString());
                startActivityForResult(intent, 0);
                break;
            case R.id.ac_state_study_position://pNo=11
                intent.putExtra("code", MyUpdata.POSITION_NAME);
                intent.putExtra("context", ac_state_study_position_text.getText().toString());
                startActivityForResult(intent, 0);
                break;
            // Level picker: one wheel read from json/statexueli.json. dataBack has no branch for
            // this view.
            case R.id.ac_state_study_level:
                // 自定义参数配置类
                mWheelConfig.setRowNum(1);
                mWheelConfig.setJsonPath("json/statexueli.json");
                mWheelConfig.setView(ac_state_study_level_text);
                mWheelConfig.setTitle("学历学位");
                mWheelConfig.setShow(true);
                // 展示选择对话框
                WidgetTools.WT_PopupWindow.showPwSelect(this);
                break;
            default:
                break;
        }
    }

    /**
     * Handles three kinds of reply: request 0/result 1 from the single-field edit screens, request
     * 4/result 4 carrying an address, and request 0/result 2 from the school search screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 1) {
            String code = data.getStringExtra("stringFlag");
            String flagEdit = data.getExtras().getString("flagEdit");

            // Codes 5 to 13 each select one form field. The pNo notes next to the class, number
            // and position launches match codes 9 to 11.
            if (code.equals("5")) {
                //学习状态开始日期
                ac_state_study_time_text.setText(flagEdit);
            } else if (code.equals("6")) {
                //学习状态学校
                ac_state_study_school_text.setText(flagEdit);
            } else if (code.equals("7")) {
                //院系
                ac_state_study_department_text.setText(flagEdit);
            } else if (code.equals("8")) {
                //专员
                ac_state_study_zhuanyuan_text.setText(flagEdit);
            } else if (code.equals("9")) {
                //班级
                ac_state_study_class_text.setText(flagEdit);
            } else if (code.equals("10")) {
                //学号
                ac_state_study_classnum_text.setText(flagEdit);
            } else if (code.equals("11")) {
                //职务
                ac_state_study_position_text.setText(flagEdit);
            } else if (code.equals("12")) {
                //学力学位
                ac_state_study_level_text.setText(flagEdit);
            } else if (code.equals("13")) {
                //详细地址
                ac_state_study_address_text.setText(flagEdit.replace(" ", ""));
            }
        } else if (requestCode == 4 && resultCode == 4) {
            // The address is shown with spaces removed. cityCode is later sent as areCode, and
            // street keeps the raw text with spaces for updateStudyState.
            ac_state_study_address_text.setText(data.getStringExtra("detailsAddr").replace(" ", ""));
            cityCode = data.getStringExtra("cityCode");
            street = data.getStringExtra("detailsAddr");
        } else if (requestCode == 0 && resultCode == 2) {
            // 这里接收选择的学校基本信息，包括：chooseType、content、schoolCode
            Bundle bundle = data.getExtras();
            // chooseType tells a school reply ("1") from a specialty reply ("2").
            String chooseType = bundle.getString("chooseType");
            String content = bundle.getString("content");
            if ("1".equals(chooseType)) {
                schoolCode = bundle.getString("schoolCode");
                // Either way the previous department is cleared. A school with a local code
                // switches to the department picker and loads its departments. A school without
                // one switches to the free-text department input.
                if (!TextUtils.isEmpty(schoolCode)) {
                    ac_state_study_school_text.setText(content);
                    ac_state_study_department_text.setText("");
                    ac_state_study_department_text.setVisibility(View.VISIBLE);
                    ac_state_study_department_edit.setVisibility(View.GONE);
                    getDepartmentData();
                } else {
                    ac_state_study_school_text.setText(content);
                    ac_state_study_department_text.setText("");
                    ac_state_study_department_text.setVisibility(View.GONE);
                    ac_state_study_department_edit.setVisibility(View.VISIBLE);
                }
            } else if ("2".equals(chooseType)) {
                ac_state_study_zhuanyuan_text.setText(content);
            }
        }
    }


    /**
     * 选择学校后获取本地的专业数据
     */
    private void getDepartmentData() {
        // Takes the table name from the DepartmentInfo mapping, then loads that school's
        // department code and name pairs into the picker through getDBDatas. It does nothing while
        // schoolCode is empty.
        String departmentSql = Table.get(DepartmentInfo.class).getTableName();
        if (!TextUtils.isEmpty(schoolCode)) {
            if (!TextUtils.isEmpty(schoolCode)) {
                // 转义单引号，防止拼接SQL被注入
                String sql = "select departmentCode,departmentName from " + departmentSql + " where schoolCode = '" + schoolCode.replace("'", "''") + "'";
                getDBDatas(sql);
            } else {
                Toast.makeText(mContext, R.string.personal_xuanze_xuexiao, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 获取本地数据
     *
     * @param sql
     */
    private void getDBDatas(String sql) {
        // A null cursor shows a toast and returns, so the picker keeps whatever rows it had
        // before.
        Cursor cursor = mDbUtils.execQuery(sql);
        if (cursor == null) {
            Toast.makeText(this, R.string.getjob_no_data, Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Clearing first stops departments of a previously chosen school from staying in the
            // picker. Column 0 (code) becomes the item id and column 1 (name) its label, following
            // the select order. The list is stored under wheel index 0, the single wheel of the
            // department picker.
            mWheelConfig.getWheelDatas().clear();
            List<SelectItem> data = new ArrayList<SelectItem>();
            while (cursor.moveToNext()) {
                SelectItem item = new SelectItem();
                item.setId(cursor.getString(0));
                item.setName(cursor.getString(1));
                data.add(item);
            }
            cursor.close();
            mWheelConfig.getWheelDatas().put(0, data);
        }
    }


    /**
     * 添加学习状态
     */
    public void httpSave() {
        // Builds the add request. A LinkedHashMap keeps the parameters in insertion order.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("vitaeTypeId", flagMain);
        // Turns picker-style text into dashes, for example "2010年09月01日" → "2010-09-01". Text
        // already in dash form passes through unchanged.
        params.put("statusTime", ac_state_study_time_text.getText().toString().replace("年", "-").replace("月", "-").replace("日", "").toString());
        params.put("position1name", ac_state_study_school_text.getText().toString());
        // Sends the picked department name, or the free-text input when the picker text is empty.
        params.put("position2name", TextUtils.isEmpty(ac_state_study_department_text.getText().toString()) ? ac_state_study_department_edit.getText().toString() : ac_state_study_department_text.getText().toString());
        params.put("position3name", ac_state_study_zhuanyuan_text.getText().toString());
        params.put("position4name", ac_state_study_class_text.getText().toString());
        params.put("memberId", ac_state_study_classnum_text.getText().toString());
        params.put("postTitle", ac_state_study_position_text.getText().toString());
        params.put("postLevel", ac_state_study_level_text.getText().toString());
        // The address is taken from the visible text. areCode is cityCode, which is null until an
        // address reply or a query reply sets it.
        params.put("street", ac_state_study_address_text.getText().toString());
        params.put("areCode", cityCode);

        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "/addstudystatus.json";
        //判断返回成功或者失败并进行相关处理
        TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
        };
        // 153 is the key that callBackSwitch matches to handle the reply of this add request.
        RequestNetBean<Object> requestNet = new RequestNetBean<Object>(this, url, params, 153, true, 1, typeToken, StudyState.class);
        ThinkCooApp.getInstance().get(requestNet);
    }


    /**
     * 修改学习状态
     */
    public void updateStudyState() {
        // Sends the same fields as httpSave plus statusId set to newId. street here is the field
        // filled only by an address reply, not the visible address text. callBackSwitch handles
        // the reply under key 318.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("vitaeTypeId", flagMain);
        params.put("statusId", newId);
        params.put("statusTime", ac_state_study_time_text.getText().toString().replace("年", "-").replace("月", "-").replace("日", "").toString());
        params.put("position1name", ac_state_study_school_text.getText().toString());
        params.put("position2name", TextUtils.isEmpty(ac_state_study_department_text.getText().toString()) ? ac_state_study_department_edit.getText().toString() : ac_state_study_department_text.getText().toString());
        params.put("position3name", ac_state_study_zhuanyuan_text.getText().toString());
        params.put("position4name", ac_state_study_class_text.getText().toString());
        params.put("memberId", ac_state_study_classnum_text.getText().toString());
        params.put("postTitle", ac_state_study_position_text.getText().toString());
        params.put("postLevel", ac_state_study_level_text.getText().toString());
        params.put("street", street);
        params.put("areCode", cityCode);

        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "updatestudystatus.json";
        //判断返回成功或者失败并进行相关处理
        TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean<Object> requestNet = new RequestNetBean<Object>(this, url, params, 318, true, 1, typeToken, StudyState.class);
        ThinkCooApp.getInstance().get(requestNet);
    }


    /**
     * 添加学习状态内容
     */
    public void httpContent() {
        // Posts one log entry for newId. The time goes through the same 年/月/日 to dash conversion.
        // The reply arrives under key 155, whose handler reads the input fields again, so they
        // must still hold the submitted values at that point.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("vitaeType", flagMain);
        params.put("vitaeId", newId);
        params.put("logContent", ac_state_content_content.getText().toString());
        params.put("logTime", content_time.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));

        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "/addvitea.json";
        //判断返回成功或者失败并进行相关处理
        TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean<Object> requestNet = new RequestNetBean<Object>(this, url, params, 155, true, 1, typeToken, StudyState.class);
        ThinkCooApp.getInstance().get(requestNet);
    }

    /**
     * 查询学习状态
     */
    public void httpQuery() {
        // Fetches the record for newId. statusCategory is passed through from the launching
        // intent, and the reply is parsed as a StudyBean under key 151.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("vitaeTypeId", flagMain);
        params.put("vitaeId", newId);
        params.put("statusCategory", getIntent().getStringExtra("statusCategory"));

        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "/statusdetails.json";
        //判断返回成功或者失败并进行相关处理
        TypeToken<BaseResponse<StudyBean>> typeToken = new TypeToken<BaseResponse<StudyBean>>() {
        };
        RequestNetBean<Object> requestNet = new RequestNetBean<Object>(this, url, params, 151, true, 1, typeToken, StudyState.class);
        ThinkCooApp.getInstance().get(requestNet);
    }


    /**
     * 处理相关操作
     */
    @SuppressWarnings("deprecation")
    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        // key is the request key passed to RequestNetBean and selects the handler. Status 1 means
        // success; 0, -1 and -2 show the server message as a toast.
        int key = response.getKey();
        int status = response.getStatus();
        switch (key) {
            case 151://学习状态查询
                if (status == 0) {//失败
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (status == 1) {//成功
                    studyBean = (StudyBean) response.getData();
                    if (studyBean != null) {
                        //动态部分
                        List<StudyBean.StudyInfoList> list = studyBean.getViteaLogList();
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("StrTime", list.get(i).getLogTime());
                                map.put("StrContent", list.get(i).getLogContent());
                                arrayList.add(map);
                            }
                            // 日期排序
                            Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                                @SuppressLint("SimpleDateFormat")
                                @Override
                                public int compare(HashMap<String, String> lhs,
                                                   HashMap<String, String> rhs) {
                                    SimpleDateFormat sdf = new SimpleDateFormat(
                                            "yyyy-MM-dd");
                                    Date date1 = null;
                                    try {
                                        date1 = lhs.get("StrTime") != null ? sdf
                                                .parse(lhs.get("StrTime")) : sdf
                                                .parse("1950-01-01");
                                        Date date2 = rhs.get("StrTime") != null ? sdf
                                                .parse(rhs.get("StrTime")) : sdf
                                                .parse("1950-01-01");
                                        if (date1.before(date2)) {
                                            return 1;// 前大后小
                                        }
                                        if (date1.equals(date2)) {
                                            return 0;
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    return -1;// 前小后大
                                }
                            });
                            AddStateContent.notifyDataSetChanged();
                        }
                        if (!TextUtils.isEmpty(studyBean.getStatusTime())) {
                            // Keeps the first ten characters, the yyyy-MM-dd part, which is the
                            // form the start-time picker's pre-selection parses.
                            String time = studyBean.getStatusTime().substring(0, 10);
                            ac_state_study_time_text.setText(time);
                        }
                        if (!TextUtils.isEmpty(studyBean.getPosition1name())) {
                            ac_state_study_school_text.setText(studyBean.getPosition1name());
                            if (!"".equals(ac_state_study_school_text.getText().toString())) {
                                // Looks up the school's code by name in the local SchoolInfo table
                                // so that the department picker can load. This must run before the
                                // department lookup below, which filters by schoolCode. If no
                                // school matches, schoolCode is left unchanged.
                                SchoolInfo schoolInfo = mDbUtils.findFirst(Selector.from(SchoolInfo.class).where("schoolName", "=", ac_state_study_school_text.getText().toString()));
                                if (schoolInfo != null) {
                                    schoolCode = schoolInfo.getSchoolCode();
                                    getDepartmentData();
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(studyBean.getPosition2name())) {
                            ac_state_study_department_text.setText(studyBean.getPosition2name());
                            if (!"".equals(ac_state_study_department_text.getText().toString())) {
                                // Recovers majorCode for the department picker's pre-selection by
                                // matching the department name within the school found above.
                                DepartmentInfo departmentInfo = mDbUtils.findFirst(Selector.from(DepartmentInfo.class).where("departmentName", "=", ac_state_study_department_text.getText().toString()).and("schoolCode", "=", schoolCode));
                                if (departmentInfo != null) {
                                    majorCode = departmentInfo.getDepartmentCode();
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(studyBean.getPosition3name())) {
                            ac_state_study_zhuanyuan_text.setText(studyBean.getPosition3name());
                        }
                        if (!TextUtils.isEmpty(studyBean.getPosition4name())) {
                            ac_state_study_class_text.setText(studyBean.getPosition4name());
                        }
                        if (!TextUtils.isEmpty(studyBean.getMemberId())) {
                            ac_state_study_classnum_text.setText(studyBean.getMemberId());
                        }
                        if (!TextUtils.isEmpty(studyBean.getPostTitle())) {
                            ac_state_study_position_text.setText(studyBean.getPostTitle());
                        }
                        if (!TextUtils.isEmpty(studyBean.getPostLevel())) {
                            ac_state_study_level_text.setText(studyBean.getPostLevel());
                        }
                        // The address text and cityCode are filled only when the record has an
                        // area code; the text shows areaName with spaces removed.
                        if (!TextUtils.isEmpty(studyBean.getAreCode())) {
                            cityCode = studyBean.getAreCode();
                            ac_state_study_address_text.setText(studyBean.getAreaName().replace(" ", ""));
                        }
                    } else {
                        return;
                    }
                } else if (-1 == status) {//缺少参数
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {//数据异常
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 153://学习状态-添加
                if (status == 0) {//失败
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (status == 1) {//成功
                    // The reply data is the new record's id. Switching LookWrite to "2" makes the
                    // next 保存 send an update instead of a second add, and unlocks the log overlay.
                    newId = (String) response.getData();
                    //不显示对勾
                    ac_state_study_class_flag.setVisibility(View.GONE);
                    ac_state_study_classnum_flag.setVisibility(View.GONE);
                    ac_state_study_position_flag.setVisibility(View.GONE);
                    LookWrite = "2";


                    // A sticky broadcast is also delivered to receivers registered after it is
                    // sent, so the résumé list can refresh even if it registers later.
                    Intent intentMsg = new Intent();
                    intentMsg.setAction("refresh_resume_study_state");
                    sendStickyBroadcast(intentMsg);
                    Toast.makeText(this, R.string.personal_save, Toast.LENGTH_SHORT).show();
                } else if (-1 == status) {//缺少参数
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {//数据异常
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 155://学习状态--添加动态
                if (status == 0) {//失败
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (status == 1) {//成功
                    // Adds the saved entry locally from the input fields, which still hold the
                    // submitted values; they are reset further down.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("StrTime", content_time.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));
                    map.put("StrContent", ac_state_content_content.getText().toString());
                    arrayList.add(map);
                    // 日期排序
                    Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
                        @SuppressLint("SimpleDateFormat")
                        @Override
                        public int compare(HashMap<String, String> lhs,
                                           HashMap<String, String> rhs) {
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-MM-dd");
                            Date date1 = null;
                            try {
                                date1 = lhs.get("StrTime") != null ? sdf
                                        .parse(lhs.get("StrTime")) : sdf
                                        .parse("1950-01-01");
                                Date date2 = rhs.get("StrTime") != null ? sdf
                                        .parse(rhs.get("StrTime")) : sdf
                                        .parse("1950-01-01");
                                if (date1.before(date2)) {
                                    return 1;// 前大后小
                                }
                                if (date1.equals(date2)) {
                                    return 0;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            return -1;// 前小后大
                        }
                    });
                    AddStateContent.notifyDataSetChanged();
                    // Resets the log input. The placeholder date forces a new pick before the next
                    // save, and the overlay returns so that input must be unlocked again.
                    ac_state_content_content.setText("");
                    content_time.setText("选择日期");
                    lativeLayout.setVisibility(View.VISIBLE);
                    ac_state_content_content.setFocusable(false);
                } else if (-1 == status) {//缺少参数
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {//数据异常
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 318://修改学习状态
                if (status == 0) {//失败
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (status == 1) {//成功

                    Intent intentMsg = new Intent();
                    intentMsg.setAction("refresh_resume_study_state");
                    sendStickyBroadcast(intentMsg);

                    // On a successful update the server's own message is shown instead of a fixed
                    // string.
                    Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
                } else if (-1 == status) {//缺少参数
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {//数据异常
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
        }

    }


    @Override
    public void dataBack(TextView tvName, ArrayList<SelectItem> dataArray) {
        // Start-time result: one item per wheel, named with suffixes. For example "2010年", "09月",
        // "01日" become "2010-09-01".
        if (ac_state_study_time_text.equals(tvName)) {
            String year = dataArray.get(0).getName();
            String month = dataArray.get(1).getName();
            String day = dataArray.get(2).getName();
            String time = year.replace("年", "-") + month.replace("月", "-") + day.replace("日", "");
            ac_state_study_time_text.setText(time);
        }
        if (ac_state_study_department_text.equals(tvName)) {
            // Department result: keeps the chosen item's id as majorCode for the next
            // pre-selection.
            majorCode = dataArray.get(0).getId();
        }
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen through AppActivityManager; super.onKeyDown is still
        // called afterwards for every key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
