/*
 * Runs one screen that either creates a new study course or edits an existing one, including its
 * list of weekly time slots. The intent extra "flag" picks the mode: "0" loads the course by id
 * from the server, and any other value pre-fills a new course from "weekAndPitch" and the current
 * clock. Picks made in the date, time and pitch wheels come back through dataBack, and picks in
 * the 24-week popup come back through WeekChooseClick. Each pick is held in pending fields and,
 * where a target row exists, written into courseInfo's time list. Saving and row edits send add,
 * update, edit-time or delete requests, and callBackSwitch handles each reply by its numeric key.
 * opTimeIndex names the row being worked on, and strFlag switches to "0" once the course exists on
 * the server.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.base.ui.CommonOperator;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.jlog.JLog;
import com.calmenia.lubieducation.common.widget.MeasureListView;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.personal.view.ShowDialog;
import com.calmenia.lubieducation.softschedule.adapter.CreateLessonTimeAdapter;
import com.calmenia.lubieducation.softschedule.adapter.SelectWeekAdapter;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo.CourseTimeList;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 创建添加课程
 */
public class StudentCreateLession extends BaseActivity implements OnClickListener, OnItemClickListener, WidgetTools.SelectDataBack {
    /**
     * Created on the first week-picker opening and reused afterwards; only its content view is
     * rebuilt on each opening.
     */
    private PopupWindow mpopupWindow = null;
    private SelectWeekAdapter adapter = null;
    private GridView mGridView = null;
    /**
     * Three "true"/"false" toggles for the single, double and all-weeks buttons, at indexes 0, 1
     * and 2. Each opening of the week picker resets them to "false".
     */
    private ArrayList<String> buttonFlag = null;
    /**
     * "0" means the course exists on the server, so saving sends an update. Any other value,
     * including null when the extra is absent, means a new course.
     */
    private String strFlag = "0";
    private ImageView img_back = null;
    private TextView tv_back_hiti = null;
    private TextView tv_title_save = null;
    private RelativeLayout ac_create_school_item = null;
    private TextView ac_create_school_name = null;
    private EditText ac_create_course = null;
    private RelativeLayout ac_create_entrytime_item = null;
    private TextView ac_create_entrytime = null;
    private RelativeLayout ac_create_time_item = null;
    private TextView ac_create_time = null;
    private RelativeLayout ac_create_pitch_item = null;
    private TextView ac_create_pitch = null;
    private RelativeLayout ac_create_week_item = null;
    private TextView ac_create_week = null;
    private RelativeLayout ac_create_class_item = null;
    private EditText ac_create_classroom = null;
    private WheelConfig mWheelConfig = null;
    private TextView dialog_week_choose_text = null;
    private TextView ac_singleweek = null;
    private TextView ac_doubleweek = null;
    private TextView ac_allselect = null;
    private TextView dialog_week_choose_name = null;
    private TextView textview_weight = null;
    private TextView tv_titleName = null;
    private RelativeLayout ac_create_more_time_item = null;
    private MeasureListView ac_creat_listview = null;
    private CreateLessonTimeAdapter creatLessonAdapter = null;
    /**
     * courseNoFirst and courseNoLast hold the first and last pitch of the pending selection, taken
     * from picker ids or from weekAndPitch.
     */
    private String courseNoLast = null;
    /**
     * Term start date as year-month-day joined by "-". It is built from the clock in initView or
     * from the date wheel in dataBack.
     */
    private String tremBeginTime = null;
    /**
     * True when the colour index read from preferences was in range. In that case the 97 reply
     * stores index + 1; otherwise it stores the wrapped index 0.
     */
    private boolean flagColor = false;
    /**
     * Remembers the last week preset pressed: "1" single, "2" double, "3" all, and "4" before any
     * press. It is not reset when the popup reopens.
     */
    private String flagSelect = "4";
    /**
     * Each ac_target_* view is the TextView the open picker writes to: a main-form field, or a row
     * view handed over by itemOperation. dataBack uses the same reference to tell which picker
     * answered.
     */
    private TextView ac_target_time = null;
    private TextView ac_target_week = null;
    private TextView ac_target_pitch = null;
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;
    /**
     * startTime through classRoom are pending, unsaved values. Null means "not picked", and
     * httpUpdate, httpUpdateTime and keepSavedTime then fall back to the row's stored value.
     */
    private String startTime = null;
    private String endTime = null;
    /**
     * Zero-based day-of-week index as a string, for example "2" when the picker's day id is "3".
     */
    private String weeks = null;
    private String courseNoFirst = null;
    /**
     * Comma-separated, 1-based week numbers such as "1,3,5", built when the week picker is
     * confirmed.
     */
    private String weekNo = null;
    private String classRoom = null;
    /**
     * Index into Constant.colorBg2, read per user from preferences in addLesson and reused by the
     * 97 reply.
     */
    private int color = 0;
    /**
     * Exactly 24 entries of the form "index,true|false". Index i is shown and sent as week i + 1.
     */
    private ArrayList<String> mWeekNumList = null;
    private View ac_creste_lesson_line2 = null;
    /**
     * Index in courseInfo's time list of the row being worked on. Row 0 is the main form, so
     * itemOperation sets position + 1, addTimeData increments it, and removals decrement it.
     */
    private int opTimeIndex = 0;
    private CourseInfo courseInfo = null;//选中查看的课程
    /**
     * Comma-separated "day,firstPitch,lastPitch" passed in for a new course. The day is one-based;
     * the code subtracts 1 from it.
     */
    private String weekAndPitch = null;
    /**
     * Display text for the chosen weeks, produced by CommonOperator.getWeekConver from the weekNo
     * string.
     */
    private String weekNoView=null;

    /**
     * 创建添加课程界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_create_lesson);
        // initData must run first: initView branches on strFlag, courseInfo and weekAndPitch,
        // which initData sets.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the receiver of wheel-picker results, so they reach dataBack
        // while this screen is in front.
        WidgetTools.setDataBack(this);
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    /**
     * In edit mode the extras copy of courseInfo only supplies the id for the details request; the
     * 345 reply replaces it. In create mode an empty CourseInfo is made so later getCourseId and
     * getCourseTimeList calls have an object to work on.
     */
    private void initData() {
        mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
        // getExtras() is used without a null check, so this screen expects to be started with
        // extras.
        strFlag = getIntent().getExtras().getString("flag");
        if ("0".equals(strFlag)) {
            courseInfo = (CourseInfo) getIntent().getExtras().getSerializable("courseInfo");
            httpCourseDetails();//获取课程详情
        } else {
            weekAndPitch = getIntent().getExtras().getString("weekAndPitch");
            courseInfo = new CourseInfo();//只实例化对象，防止方法异常
        }
    }

    public void initView() {
        // Opens the private preferences file that holds the per-user colour index used by
        // addLesson.
        preferences = getSharedPreferences("softTeacher", Context.MODE_PRIVATE);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_back_hiti = (TextView) findViewById(R.id.tv_back_hiti);
        tv_title_save = (TextView) findViewById(R.id.tv_titleCompletetwo);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        ac_create_school_item = (RelativeLayout) findViewById(R.id.ac_create_school_item);
        // The school row and the classroom row are hidden in both modes. The room is then typed
        // into ac_create_classroom, or sent per row via itemOperation.
        ac_create_school_item.setVisibility(View.GONE);
        ac_create_entrytime_item = (RelativeLayout) findViewById(R.id.ac_create_entrytime_item);
        ac_create_time_item = (RelativeLayout) findViewById(R.id.ac_create_time_item);
        ac_create_pitch_item = (RelativeLayout) findViewById(R.id.ac_create_pitch_item);
        ac_create_week_item = (RelativeLayout) findViewById(R.id.ac_create_week_item);
        ac_create_class_item = (RelativeLayout) findViewById(R.id.ac_create_class_item);
        ac_create_class_item.setVisibility(View.GONE);
        ac_create_more_time_item = (RelativeLayout) findViewById(R.id.ac_create_more_time_item);
        ac_create_school_name = (TextView) findViewById(R.id.ac_create_school_name);
        ac_create_school_name.setText(getString(R.string.kecheng));
        ac_create_course = (EditText) findViewById(R.id.ac_create_course);
        ac_create_entrytime = (TextView) findViewById(R.id.ac_create_entrytime);
        ac_create_time = (TextView) findViewById(R.id.ac_create_time);
        ac_create_pitch = (TextView) findViewById(R.id.ac_create_pitch);
        ac_create_week = (TextView) findViewById(R.id.ac_create_week);
        ac_create_classroom = (EditText) findViewById(R.id.ac_create_classroom);
        ac_creste_lesson_line2 = findViewById(R.id.ac_creste_lesson_line2);
        // An Integer tag marks a main-form view. dataBack uses the tag as a row index, so 10000
        // skips the row write for any list of 10000 rows or fewer. The week picker turns the week
        // tag into "10000;weeks".
        ac_create_time.setTag(10000);
        ac_create_pitch.setTag(10000);
        ac_create_week.setTag(10000);
        ac_create_classroom.setTag(10000);
        ac_creat_listview = (MeasureListView) findViewById(R.id.ac_creat_listview);
        // The "more time" row is wired in both modes. Its handler refuses to add rows until the
        // course has an id.
        ac_create_more_time_item.setVisibility(View.VISIBLE);
        ac_create_more_time_item.setOnClickListener(this);
        img_back.setOnClickListener(this);
        // In edit mode only a course whose createType is "1" gets the discard/save buttons and
        // picker listeners; other courses keep only the back arrow and "more time". Field values
        // arrive later in viewData.
        if ("0".equals(strFlag)) {//编辑课程
            if (courseInfo == null) return;
            if ("1".equals(courseInfo.getCreateType())) {
                viewPublicView();
            }
        } else {//新的时间安排
            viewPublicView();
            tv_titleName.setText(getResources().getString(R.string.co_create_couse));
            // Example: weekAndPitch "3,2,4" gives weeks "2", courseNoFirst "2", courseNoLast "4".
            // The text shown is getWeek2Value("2") followed by " 2", the dao string and "4".
            if (!TextUtils.isEmpty(weekAndPitch) && weekAndPitch.contains(",")) {
                String weekAndPitchs[] = weekAndPitch.split(",");//拿到周数和节数
                String week2Value = CommonOperator.getWeek2Value("" + (Integer.parseInt(weekAndPitchs[0]) - 1));//周二 显示
                String week1Value = "" + (Integer.parseInt(weekAndPitchs[0]) - 1);//周数0,1,2,3 传值
                courseNoFirst = weekAndPitchs[1];
                courseNoLast = weekAndPitchs[2];
                String weekAndPitchBuild = week2Value + " " + weekAndPitchs[1] + getString(R.string.dao) + weekAndPitchs[2];
                weeks = week1Value;
                ac_create_pitch.setText(weekAndPitchBuild);
            }
            // Each call formats the current time with a unit-suffixed pattern, then swaps the
            // suffix for "-" (or drops it for the day). The three parts join into year-month-day.
            String mDateTime=Tools.T_Date.getCurrentTime("yyyy"+getString(R.string.year)).replace(getString(R.string.year),"-").trim();
            String mDateTime2=Tools.T_Date.getCurrentTime("MM"+getString(R.string.month)).replace(getString(R.string.month),"-").trim();
            String mDateTime3=Tools.T_Date.getCurrentTime("dd"+getString(R.string.day)).replace(getString(R.string.day),"").trim();
            tremBeginTime = mDateTime + mDateTime2 + mDateTime3;
            ac_create_entrytime.setText(tremBeginTime);
            // Proposes a half-hour slot at the next half-hour mark. 14:40 gives 15:00-15:30, 14:10
            // gives 14:30-15:00, and 23:45 wraps to 0:00-0:30. Hours are not zero-padded, so 9:10
            // gives 9:30-10:00.
            String mTimes = Tools.T_Date.getCurrentTime("HH:mm");
            if (!TextUtils.isEmpty(mTimes)&&mTimes.contains(":")){
                String[] timesl=mTimes.split(":");
                int indexTimes=Integer.parseInt(timesl[0]);
                // At or past half past, the slot starts on the next full hour. Hour 24 wraps to 0.
                if(Integer.parseInt(timesl[1])>=30){
                    indexTimes=indexTimes+1;
                    if (indexTimes==24){
                        indexTimes=0;
                    }
                    startTime=indexTimes+":00";
                    endTime=indexTimes+":30";
                }else{
                    startTime=indexTimes+":30";
                    indexTimes=indexTimes+1;
                    if (indexTimes==24){
                        indexTimes=0;
                    }
                    endTime=indexTimes+":00";
                }
            }
            // This default counts as picked, so the new-course save check for time passes without
            // opening the time wheel.
            ac_create_time.setText(startTime+"-"+endTime);
        }
    }

    /**
     * Fills the main form from the course loaded by the 345 reply, using only the first time row.
     * Other rows are shown by CreateLessonTimeAdapter.
     */
    private void viewData() {
        //设置标题,检测标题UI显示长度
        String courseName = courseInfo.getCourseName();
        if (!TextUtils.isEmpty(courseName)) {
            // The title shows at most the first 10 characters; the course field keeps the full
            // name.
            if (courseName.length() > 10) {
                tv_titleName.setText(courseName.substring(0, 10));
            } else if (courseName.length() <= 10) {
                tv_titleName.setText(courseName);
            }
            ac_create_course.setText(courseName);
        }
        // Assumes the loaded course has at least one time row.
        CourseTimeList courseTimeList = courseInfo.getCourseTimeList().get(0);
        String pitchData = CommonOperator.getPitchData(courseTimeList);
        ac_create_pitch.setText(pitchData);
        weekNoView = CommonOperator.getWeekConver(courseTimeList.getWeekNo());
        ac_create_week.setText(weekNoView);
        // Turns the Integer tag into "10000;weekNo" so showWeekSelectView can pre-check the stored
        // weeks.
        int pitchAndWeekIndex = (int) ac_create_week.getTag();
        ac_create_week.setTag(pitchAndWeekIndex + ";" + courseTimeList.getWeekNo());
        ac_create_classroom.setText(courseTimeList.getClassRoom());
        ac_create_time.setText(courseTimeList.getTimeStart() + "-" + courseTimeList.getTimeEnd());
        ac_create_entrytime.setText(courseInfo.getStartSchoolTime());
    }

    /**
     * Swaps the back arrow for discard and save, and wires every picker row to onClick. It is
     * called for new courses and for editable existing ones.
     */
    private void viewPublicView() {
        //隐藏不该显示的部分
        img_back.setVisibility(View.GONE);
        tv_back_hiti.setVisibility(View.VISIBLE);//左边显示放弃
        tv_title_save.setVisibility(View.VISIBLE);//右边显示保存
        tv_back_hiti.setOnClickListener(this);
        tv_title_save.setOnClickListener(this);
        //学期选择
        ac_create_school_item.setOnClickListener(this);
        //开学日期
        ac_create_entrytime_item.setOnClickListener(this);
        //上课时间
        ac_create_time_item.setOnClickListener(this);
        //排节数
        ac_create_pitch_item.setOnClickListener(this);
        //周数
        ac_create_week_item.setOnClickListener(this);
        //教室
        ac_create_class_item.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_create_entrytime_item:
                showDateSelectView();
                break;
            case R.id.ac_create_more_time_item: {//添加更多时间
                // Extra time rows are saved one by one against an existing course id, so a new
                // course must be saved first.
                if (TextUtils.isEmpty(courseInfo.getCourseId())) {
                    Toast.makeText(this, getResources().getString(R.string.co_savecourseinfo), Toast.LENGTH_SHORT).show();
                    break;
                }
                List<CourseTimeList> timeList = courseInfo.getCourseTimeList();
                // Once a row has been added, a null entry at opTimeIndex blocks adding another
                // row.
                if (opTimeIndex != 0 && (timeList == null || timeList.get(opTimeIndex) == null)) {
                    Toast.makeText(this, getResources().getString(R.string.co_savetimeinfo), Toast.LENGTH_SHORT).show();
                    break;
                }
                // addTimeData appends an empty row and moves opTimeIndex onto it.
                ac_creste_lesson_line2.setVisibility(View.VISIBLE);
                addTimeData();
                break;
            }
            case R.id.ac_create_time_item:
                ac_target_time = ac_create_time;
                showTimeSelectView();
                break;
            case R.id.ac_create_pitch_item:
                ac_target_pitch = ac_create_pitch;
                showPitchSelectView();
                break;
            case R.id.ac_create_week_item:
                ac_target_week = ac_create_week;
                showWeekSelectView();
                break;
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();//关闭当前Activity
                break;
            case R.id.tv_back_hiti:
                // A course not yet on the server asks before leaving; once it has an id, the
                // screen closes at once. onKeyDown does the same for the back key.
                if (courseInfo.getCourseId() == null) {
                    ShowDialog.showPromptDialog(this, "是否放弃对课表的编辑？", "放弃",  "继续编辑");
                } else {
                    AppActivityManager.getAppActivityManager().finishActivity();
                }
                break;
            case R.id.tv_titleCompletetwo://点击保存
                //检测课程名称
                if (TextUtils.isEmpty(ac_create_course.getText())) {
                    Toast.makeText(this, getResources().getString(R.string.co_coursebuweikong), Toast.LENGTH_SHORT).show();
                    return;
                }
                //开学日期
                if (TextUtils.isEmpty(ac_create_entrytime.getText())) {
                    Toast.makeText(this, getResources().getString(R.string.co_kaixueriqibuweikong), Toast.LENGTH_SHORT).show();
                    return;
                }
                // In edit mode the checks read the stored first row, while httpUpdate sends
                // pending values where set and falls back to that row otherwise.
                if ("0".equals(strFlag)) {//编辑修改课程
                    CourseTimeList courseTimeList = courseInfo.getCourseTimeList().get(0);
                    //周数没有添加
                    if (TextUtils.isEmpty(courseTimeList.getWeekNo())) {
                        Toast.makeText(this, getResources().getString(R.string.co_zhoushubuweikong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //上课时间
                    if (TextUtils.isEmpty(courseTimeList.getTimeStart()) || TextUtils.isEmpty(courseTimeList.getTimeEnd())) {
                        Toast.makeText(this, getResources().getString(R.string.co_shangkeshijianbuweikong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //节数
                    if (TextUtils.isEmpty(courseTimeList.getWeeks()) || TextUtils.isEmpty(courseTimeList.getCourseNoFirst()) || TextUtils.isEmpty(courseTimeList.getCourseNoLast())) {
                        Toast.makeText(this, getResources().getString(R.string.co_jieshubuweikong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //周数
                    if (TextUtils.isEmpty(courseTimeList.getWeekNo())) {
                        Toast.makeText(this, getResources().getString(R.string.co_zhoushubuweikong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(courseTimeList.getClassRoom())) {
                        Toast.makeText(this, getResources().getString(R.string.co_jiaoshibuweikong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    httpUpdate();
                } else {//新建课程
                    //上课时间
                    if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                        Toast.makeText(this, getResources().getString(R.string.co_shangkeshijianbuweikong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //节数
                    if (TextUtils.isEmpty(weeks) || TextUtils.isEmpty(courseNoFirst) || TextUtils.isEmpty(courseNoLast)) {
                        Toast.makeText(this, getResources().getString(R.string.co_jieshubuweikong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //周数没有添加
                    if (TextUtils.isEmpty(weekNo)) {
                        Toast.makeText(this, getResources().getString(R.string.co_zhoushubuweikong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A new course needs a typed room. It is copied into classRoom so addLesson
                    // and the 97 reply use the same value.
                    if (TextUtils.isEmpty(ac_create_classroom.getText())) {
                        Toast.makeText(this, getResources().getString(R.string.co_jiaoshibuweikong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    classRoom = ac_create_classroom.getText().toString();
                    //执行添加课程
                    addLesson();
                }
                break;
        }
    }

    /**
     * Appends a blank time row to courseInfo, creating the list if needed, then creates the
     * adapter or refreshes it with the same list. The row stays local until itemOperation's room
     * step sends it.
     */
    private void addTimeData() {
        List<CourseTimeList> coursetimelist = courseInfo.getCourseTimeList();
        if (coursetimelist == null) {
            coursetimelist = new ArrayList<>();
            courseInfo.setCourseTimeList(coursetimelist);
        }
        CourseInfo outerInfo = new CourseInfo();
        // CourseTimeList is an inner class, so a throwaway CourseInfo supplies the enclosing
        // instance.
        coursetimelist.add(outerInfo.new CourseTimeList());
        if (creatLessonAdapter == null) {
            creatLessonAdapter = new CreateLessonTimeAdapter(this, coursetimelist, "0");
            ac_creat_listview.setAdapter(creatLessonAdapter);
        } else {
            creatLessonAdapter.setmCourseTimeList(coursetimelist);
            creatLessonAdapter.notifyDataSetChanged();
        }
        // The new row is always at the old opTimeIndex + 1; later picker callbacks and saves
        // target it.
        opTimeIndex++;
    }

    /**
     * Builds the week-grid popup over mWeekNumList, wires the preset buttons to WeekChooseClick,
     * and shows it full-screen from the bottom. showWeekSelectView must have refilled mWeekNumList
     * first.
     */
    private void showWeekSelect() {
        View view = View.inflate(getApplicationContext(), R.layout.dialog_week_choose, null);
        mGridView = (GridView) view.findViewById(R.id.ac_select_week_gridview);
        dialog_week_choose_text = (TextView) view.findViewById(R.id.dialog_week_choose_text);
        ac_singleweek = (TextView) view.findViewById(R.id.ac_singleweek);
        ac_doubleweek = (TextView) view.findViewById(R.id.ac_doubleweek);
        ac_allselect = (TextView) view.findViewById(R.id.ac_allselect);
        dialog_week_choose_name = (TextView) view.findViewById(R.id.dialog_week_choose_name);
        textview_weight = (TextView) view.findViewById(R.id.textview_weight);
        // Week toggles from onItemClick and the presets replace this adapter with a new one rather
        // than notifying it.
        adapter = new SelectWeekAdapter(this, mWeekNumList);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);
        dialog_week_choose_text.setOnClickListener(new WeekChooseClick());
        ac_singleweek.setOnClickListener(new WeekChooseClick());
        ac_doubleweek.setOnClickListener(new WeekChooseClick());
        ac_allselect.setOnClickListener(new WeekChooseClick());
        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.relative);
        rl.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));
        // The popup is focusable and touchable outside, so outside taps and the back key dismiss
        // it.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(this);
            mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        // A tap on the dimmed background dismisses without applying.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });
        // These empty listeners make the views clickable, so taps on them are consumed instead of
        // reaching the root view and dismissing the popup.
        dialog_week_choose_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        textview_weight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Highlights whichever preset button matches the pre-checked weeks.
        CommonOperator.judgeFlag(mWeekNumList, ac_allselect, ac_singleweek, ac_doubleweek);
        mpopupWindow.setContentView(view);
        // The title view only supplies a window to anchor to; Gravity.BOTTOM places the popup.
        mpopupWindow.showAtLocation(tv_titleName, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
    }
    /**
     * 点击选择星期显示 的点击事件
     */
    public class WeekChooseClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_week_choose_text://确认
                    StringBuffer sb = new StringBuffer();
                    boolean flagFlase = false;
                    // Collects checked entries as 1-based week numbers. Entries "0,true" and
                    // "2,true" give "1,3,".
                    for (int i = 0; i < mWeekNumList.size(); i++) {
                        String string = mWeekNumList.get(i);
                        String[] split = string.split(",");
                        if ("true".equals(split[1])) {
                            String weekNun = (Integer.parseInt(mWeekNumList.get(i).split(",")[0]) + 1) + ",";
                            sb.append(weekNun);
                            flagFlase = true;
                        }
                    }
                    // With nothing checked, the popup stays open and a prompt is shown.
                    if (flagFlase) {
                        //去掉最后一个，
                        if (sb.toString().contains(",")) {
                            int lastIndexOf = sb.toString().lastIndexOf(",");
                            sb.deleteCharAt(lastIndexOf);
                        }
                        mpopupWindow.dismiss();
                        weekNoView=CommonOperator.getWeekConver(sb.toString());
                        ac_target_week.setText(weekNoView);
                        weekNo = sb.toString();
                        // The tag keeps its leading index and replaces the weeks part. 10000
                        // becomes "10000;1,3", and "10000;2" becomes "10000;1,3".
                        if (ac_target_week.getTag() instanceof Integer) {
                            int pitchAndWeekIndex = (int) ac_target_week.getTag();
                            ac_target_week.setTag(pitchAndWeekIndex + ";" + sb.toString());
                        } else if (ac_target_week.getTag() instanceof String) {
                            String week = (String) ac_target_week.getTag();
                            if (!TextUtils.isEmpty(week) && week.contains(";")) {
                                int pitchIndex = Integer.parseInt(week.split(";")[0]);
                                ac_target_week.setTag(pitchIndex + ";" + sb.toString());
                            }
                        }
                        // Also writes the weeks into the row being edited: entry 0 for the
                        // main-form week, otherwise the row at opTimeIndex.
                        int weekRowIndex = ac_target_week == ac_create_week ? 0 : opTimeIndex;
                        List<CourseTimeList> coursetimelist = courseInfo.getCourseTimeList();
                        if (coursetimelist != null && coursetimelist.size() > weekRowIndex) {
                            CourseTimeList postionTimeList = coursetimelist.get(weekRowIndex);
                            if (postionTimeList != null) {
                                postionTimeList.setWeekNo(sb.toString());
                            }
                        }
                    } else {
                        Toast.makeText(StudentCreateLession.this, getString(R.string.select_weeks), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.ac_singleweek://单周选择
                    // Coming from the double or all preset, single applies at once: even indexes
                    // (weeks 1, 3, 5 …) are checked and odd ones cleared.
                    if ("2".equals(flagSelect) || "3".equals(flagSelect)) {
                        ac_singleweek.setBackgroundResource(R.drawable.textviewborderone);
                        ac_doubleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                        ac_allselect.setBackgroundResource(R.drawable.textviewbordertwo);
                        for (int i = 0; i < 24; i++) {
                            if (i % 2 == 0) {
                                mWeekNumList.set(i, i + "," + "true");
                            } else {
                                mWeekNumList.set(i, i + "," + "false");
                            }
                        }
                    } else {
                        // Otherwise both toggle states behave alike. When
                        // CommonOperator.flagSelece reports true for "dan", all 24 are cleared; if
                        // not, the odd-week pattern is applied. buttonFlag[0] only flips.
                        if ("false".equals(buttonFlag.get(0))) {//flag默认false，就表示没点击;true，就表示点击
                            buttonFlag.set(0, "true");
                            boolean bool = CommonOperator.flagSelece(mWeekNumList, "dan");
                            if (bool) {
                                ac_singleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_doubleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_allselect.setBackgroundResource(R.drawable.textviewbordertwo);
                                for (int i = 0; i < 24; i++) {
                                    mWeekNumList.set(i, i + "," + "false");
                                }
                            } else {
                                ac_singleweek.setBackgroundResource(R.drawable.textviewborderone);
                                ac_doubleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_allselect.setBackgroundResource(R.drawable.textviewbordertwo);
                                for (int i = 0; i < 24; i++) {
                                    if (i % 2 == 0) {
                                        mWeekNumList.set(i, i + "," + "true");
                                    } else {
                                        mWeekNumList.set(i, i + "," + "false");
                                    }
                                }
                            }
                        } else if ("true".equals(buttonFlag.get(0))) {
                            buttonFlag.set(0, "false");
                            boolean bool = CommonOperator.flagSelece(mWeekNumList, "dan");
                            if (bool) {
                                ac_singleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_doubleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_allselect.setBackgroundResource(R.drawable.textviewbordertwo);
                                for (int i = 0; i < 24; i++) {
                                    mWeekNumList.set(i, i + "," + "false");
                                }
                            } else {
                                ac_singleweek.setBackgroundResource(R.drawable.textviewborderone);
                                ac_doubleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_allselect.setBackgroundResource(R.drawable.textviewbordertwo);
                                for (int i = 0; i < 24; i++) {
                                    if (i % 2 == 0) {
                                        mWeekNumList.set(i, i + "," + "true");
                                    } else {
                                        mWeekNumList.set(i, i + "," + "false");
                                    }
                                }
                            }
                        }
                    }
                    // Records single as the last preset so the next double or all press applies
                    // directly.
                    flagSelect = "1";
                    adapter = new SelectWeekAdapter(StudentCreateLession.this, mWeekNumList);
                    mGridView.setAdapter(adapter);
                    break;
                case R.id.ac_doubleweek://双周选择
                    // Double mirrors single on odd indexes, weeks 2, 4, 6 …; (i & 1) == 1 and i %
                    // 2 != 0 test the same thing.
                    if ("1".equals(flagSelect) || "3".equals(flagSelect)) {
                        ac_singleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                        ac_doubleweek.setBackgroundResource(R.drawable.textviewborderone);
                        ac_allselect.setBackgroundResource(R.drawable.textviewbordertwo);
                        for (int i = 0; i < 24; i++) {
                            if ((i & 1) == 1) {
                                mWeekNumList.set(i, i + "," + "true");
                            } else {
                                mWeekNumList.set(i, i + "," + "false");
                            }
                        }
                    } else {
                        if ("false".equals(buttonFlag.get(1))) {//flag默认false，就表示没点击;true，就表示点击
                            buttonFlag.set(1, "true");
                            boolean bool = CommonOperator.flagSelece(mWeekNumList, "shuang");
                            if (bool) {
                                ac_singleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_doubleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_allselect.setBackgroundResource(R.drawable.textviewbordertwo);
                                for (int i = 0; i < 24; i++) {
                                    mWeekNumList.set(i, i + "," + "false");
                                }
                            } else {
                                ac_singleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_doubleweek.setBackgroundResource(R.drawable.textviewborderone);
                                ac_allselect.setBackgroundResource(R.drawable.textviewbordertwo);
                                for (int i = 0; i < 24; i++) {
                                    if (i % 2 != 0) {
                                        mWeekNumList.set(i, i + "," + "true");
                                    } else {
                                        mWeekNumList.set(i, i + "," + "false");
                                    }
                                }
                            }
                        } else if ("true".equals(buttonFlag.get(1))) {
                            buttonFlag.set(1, "false");
                            boolean bool = CommonOperator.flagSelece(mWeekNumList, "shuang");
                            if (bool) {
                                ac_singleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_doubleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_allselect.setBackgroundResource(R.drawable.textviewbordertwo);
                                for (int i = 0; i < 24; i++) {
                                    mWeekNumList.set(i, i + "," + "false");
                                }
                            } else {
                                ac_singleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_doubleweek.setBackgroundResource(R.drawable.textviewborderone);
                                ac_allselect.setBackgroundResource(R.drawable.textviewbordertwo);
                                for (int i = 0; i < 24; i++) {
                                    if (i % 2 != 0) {
                                        mWeekNumList.set(i, i + "," + "true");
                                    } else {
                                        mWeekNumList.set(i, i + "," + "false");
                                    }
                                }
                            }
                        }
                    }
                    flagSelect = "2";
                    adapter = new SelectWeekAdapter(StudentCreateLession.this, mWeekNumList);
                    mGridView.setAdapter(adapter);
                    break;
                case R.id.ac_allselect://全周选择
                    // All weeks follows the same scheme, checking all 24 entries or, when
                    // flagSelece reports true for "quan", clearing them.
                    if ("1".equals(flagSelect) || "2".equals(flagSelect)) {
                        ac_singleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                        ac_doubleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                        ac_allselect.setBackgroundResource(R.drawable.textviewborderone);
                        for (int i = 0; i < 24; i++) {
                            mWeekNumList.set(i, i + "," + "true");
                        }
                    } else {
                        if ("false".equals(buttonFlag.get(2))) {//flag默认false，就表示没点击;true，就表示点击
                            buttonFlag.set(2, "true");
                            boolean bool = CommonOperator.flagSelece(mWeekNumList, "quan");
                            if (bool) {
                                ac_singleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_doubleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_allselect.setBackgroundResource(R.drawable.textviewbordertwo);
                                for (int i = 0; i < 24; i++) {
                                    mWeekNumList.set(i, i + "," + "false");
                                }
                            } else {
                                ac_singleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_doubleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_allselect.setBackgroundResource(R.drawable.textviewborderone);
                                for (int i = 0; i < 24; i++) {
                                    mWeekNumList.set(i, i + "," + "true");
                                }
                            }
                        } else if ("true".equals(buttonFlag.get(2))) {
                            buttonFlag.set(2, "false");
                            boolean bool = CommonOperator.flagSelece(mWeekNumList, "quan");
                            if (bool) {
                                ac_singleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_doubleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_allselect.setBackgroundResource(R.drawable.textviewbordertwo);
                                for (int i = 0; i < 24; i++) {
                                    mWeekNumList.set(i, i + "," + "false");
                                }
                            } else {
                                ac_singleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_doubleweek.setBackgroundResource(R.drawable.textviewbordertwo);
                                ac_allselect.setBackgroundResource(R.drawable.textviewborderone);
                                for (int i = 0; i < 24; i++) {
                                    mWeekNumList.set(i, i + "," + "true");
                                }
                            }
                        }
                    }
                    flagSelect = "3";
                    adapter = new SelectWeekAdapter(StudentCreateLession.this, mWeekNumList);
                    mGridView.setAdapter(adapter);
                    break;
                case R.id.relative:
                    mpopupWindow.dismiss();
                    break;
            }
        }
    }

    /**
     * Sets up the three-row date wheel for the term start and opens it. The choice comes back in
     * dataBack's entrytime branch.
     */
    private void showDateSelectView() {
        mWheelConfig.setRowNum(3);
        mWheelConfig.setJsonPath("json/statetime.json");
        mWheelConfig.setView(ac_create_entrytime);
        mWheelConfig.setTitle(getString(R.string.co_kaixueriqi));
        mWheelConfig.setShow(true);
        mWheelConfig.setPickType(1);
        // Date.getYear counts from 1900, so the year row runs from 2010 to ten years past the
        // current year.
        int year = new Date().getYear() + 1900;
        mWheelConfig.setFirsRowstart(2010);
        mWheelConfig.setFirsRowend(year + 10);
        String target = ac_create_entrytime.getText().toString();
        SparseArray<String> defaultDatas = mWheelConfig.getDefaultDatas();
        // Splits the shown year-month-day text and re-appends the year, month and day strings that
        // dataBack strips, so the wheel can pre-select the current value.
        if (!TextUtils.isEmpty(target) && target.contains("-")) {
            String[] split = target.split("-");
            String firstDefault = split[0] + getString(R.string.year);
            String secondDefault = split[1] + getString(R.string.month);
            String thirdDefault = split[2] + getString(R.string.day);
            defaultDatas.put(0, firstDefault);
            defaultDatas.put(1, secondDefault);
            defaultDatas.put(2, thirdDefault);
        } else {
            // With no date shown, the defaults come from the clock in the same suffixed form.
            String currentTime = Tools.T_Date.getCurrentTime("yyyy" + getString(R.string.year));
            String currentTime2 = Tools.T_Date.getCurrentTime("MM" + getString(R.string.month));
            String currentTime3 = Tools.T_Date.getCurrentTime("dd" + getString(R.string.day));
            defaultDatas.put(0, currentTime);
            defaultDatas.put(1, currentTime2);
            defaultDatas.put(2, currentTime3);
        }
        WidgetTools.WT_PopupWindow.showPwSelect(this);
    }

    /**
     * Rebuilds the 24-week state and preset toggles, pre-checks the weeks stored after ";" in the
     * target view's tag, then opens the popup.
     */
    private void showWeekSelectView() {
        mWeekNumList = new ArrayList<String>();
        buttonFlag = new ArrayList<String>();
        setInitArray();
        Object pitchAndWeekTag = ac_target_week.getTag();
        // An Integer tag such as 10000 has no ";", so nothing is pre-checked. A tag "10000;1,3"
        // checks entries 0 and 2.
        if (pitchAndWeekTag != null && pitchAndWeekTag.toString().contains(";")) {//默认选中周几
            String weekIndex = pitchAndWeekTag.toString().split(";")[1];
            String[] split = weekIndex.split(",");
            for (int i = 0; i < split.length; i++) {
                for (int j = 0; j < mWeekNumList.size(); j++) {
                    if (j == Integer.parseInt(split[i]) - 1) {
                        mWeekNumList.set(j, j + "," + "true");
                    }
                }
            }
        }
        showWeekSelect();
    }

    /**
     * Sets up the three-row day/first-pitch/last-pitch wheel for ac_target_pitch, pre-selected
     * from its text or from weekAndPitch. The result comes back in dataBack.
     */
    private void showPitchSelectView() {
        mWheelConfig.setRowNum(3);
        mWheelConfig.setJsonPath("json/pitchNum.json");
        mWheelConfig.setView(ac_target_pitch);
        mWheelConfig.setTitle(getString(R.string.co_xuanzejieshu));
        mWheelConfig.setShow(true);
        mWheelConfig.setLink(true);
        mWheelConfig.setLinkStart(2);
        mWheelConfig.setLinkEnd(3);
        String target = ac_target_pitch.getText().toString();
        SparseArray<String> defaultDatas = mWheelConfig.getDefaultDatas();
        // Parses text of the form "day first<dao>last". For "X 2<dao>4" row 0 gets "X", row 1 gets
        // "2" and row 2 gets dao followed by "4".
        if (!TextUtils.isEmpty(target) && target.contains(" ")) {
            String[] split = target.split(" ");
            String week=split[0];
            String firstDefault = split[1].trim();
            String secondtDefault = getString(R.string.dao) + 1;
            String thirdtDefault="1";
            // Without the dao string, the defaults stay "1" and dao followed by "1".
            if (firstDefault.contains(getString(R.string.dao))){
                String[] split2 =firstDefault.split(getString(R.string.dao));
                thirdtDefault = split2[0];
                secondtDefault = getString(R.string.dao) + split2[1];
            }
            defaultDatas.put(0, week);
            defaultDatas.put(1, thirdtDefault);
            defaultDatas.put(2, secondtDefault);
        } else if (!TextUtils.isEmpty(weekAndPitch) && weekAndPitch.contains(",")) {//默认选中周几
            String weekAndPitchs[] = weekAndPitch.split(",");//拿到周数和节数
            String week = CommonOperator.getWeek2Value("" + (Integer.parseInt(weekAndPitchs[0]) - 1));//周二
            String firstDefault = weekAndPitchs[1];
            String secondDefault = getString(R.string.dao) + weekAndPitchs[2];
            defaultDatas.put(0, week);
            defaultDatas.put(1, firstDefault);
            defaultDatas.put(2, secondDefault);
        }
        WidgetTools.WT_PopupWindow.showPwSelect(this);
    }

    /**
     * Sets up the two-row start/end time wheel for ac_target_time, pre-selected from "start-end"
     * text or from the current hour.
     */
    private void showTimeSelectView() {
        mWheelConfig.setRowNum(2);
        mWheelConfig.setJsonPath("json/create_activi_time.json");
        mWheelConfig.setView(ac_target_time);
        mWheelConfig.setTitle(getString(R.string.soft_selectCourseTime));
        mWheelConfig.setShow(true);
        mWheelConfig.setLink(true);
        mWheelConfig.setLinkStart(1);
        mWheelConfig.setLinkEnd(2);
        String target = ac_target_time.getText().toString();
        SparseArray defaultDatas = mWheelConfig.getDefaultDatas();
        if (!TextUtils.isEmpty(target) && target.contains("-")) {
            String[] curtime = target.split("-");
            String firsttime = curtime[0];
            String secondtime = curtime[1];
            defaultDatas.put(0, firsttime);
            defaultDatas.put(1, secondtime);
        } else {
            // With no text, the defaults are the current hour at :00 and :30; the hour is
            // zero-padded here, unlike initView.
            String currentTime = Tools.T_Date.getCurrentTime("HH");
            String firsttime = currentTime + ":00";
            String secondtime = currentTime + ":30";
            defaultDatas.put(0, firsttime);
            defaultDatas.put(1, secondtime);
        }
        WidgetTools.WT_PopupWindow.showPwSelect(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (courseInfo.getCourseId() == null) {
                ShowDialog.showPromptDialog(this, "是否放弃对课表的编辑？", "放弃", "继续编辑");
            } else {
                AppActivityManager.getAppActivityManager().finishActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < mWeekNumList.size()) {
            String string = mWeekNumList.get(position);
            if (!TextUtils.isEmpty(string) && string.contains(",")) {
                String[] split = string.split(",");
                if (split[1].equals("false")) {
                    mWeekNumList.set(position, position + "," + "true");
                } else if (split[1].equals("true")) {
                    mWeekNumList.set(position, position + "," + "false");
                }
                adapter = new SelectWeekAdapter(this, mWeekNumList);
                mGridView.setAdapter(adapter);
                CommonOperator.judgeFlag(mWeekNumList, ac_allselect, ac_singleweek, ac_doubleweek);
            }
        }
    }

    /**
     * Appends to whatever lists are set, so callers create fresh lists first to get exactly 24
     * weeks and 3 toggles.
     */
    public void setInitArray() {
        for (int i = 0; i < 24; i++) {
            String weekToNumInit = i + "," + "false";
            mWeekNumList.add(weekToNumInit);
        }
        for (int i = 0; i < 3; i++) {
            String falseWeek = "false";
            buttonFlag.add(falseWeek);
        }
    }

    @Override
    public void dataBack(TextView view, ArrayList<SelectItem> selectitems) {
        if (view.equals(ac_create_entrytime)) {
            // The joined names carry year, month and day suffixes; the replaces turn them into
            // year-month-day.
            tremBeginTime = selectitems.get(0).getName() + selectitems.get(1).getName() + selectitems.get(2).getName();
            tremBeginTime = tremBeginTime.replace(getString(R.string.year), "-").replace(getString(R.string.month), "-").replace(getString(R.string.day), "");
            ac_create_entrytime.setText(tremBeginTime);
        } else if (view.equals(ac_target_time)) {
            startTime = selectitems.get(0).getName();
            endTime = selectitems.get(1).getName();
            view.setText(startTime + "-" + endTime);
            List<CourseTimeList> coursetimelist = courseInfo.getCourseTimeList();
            // A main-form view's tag 10000 leaves the row untouched; only a tag within the list's
            // size picks a row.
            if (coursetimelist != null && coursetimelist.size() > (int) ac_target_time.getTag()) {
                CourseTimeList postionTimeList = coursetimelist.get((int) ac_target_time.getTag());
                if (postionTimeList != null) {
                    postionTimeList.setTimeStart(startTime);
                    postionTimeList.setTimeEnd(endTime);
                }
            }
        } else if (view.equals(ac_target_pitch)) {
            String firstData = selectitems.get(0).getName();
            String secondData = selectitems.get(1).getName();
            String thirdData = selectitems.get(2).getName();
            String pitchBuild = firstData + " " + secondData + thirdData;
            // The day id is one-based and weeks is zero-based, so id "3" is stored as "2". The
            // pitch ids go through unchanged.
            weeks = (Integer.parseInt(selectitems.get(0).getId()) - 1) + "";
            courseNoFirst = selectitems.get(1).getId();
            courseNoLast = selectitems.get(2).getId();
            view.setText(pitchBuild);
            List<CourseTimeList> coursetimelist = courseInfo.getCourseTimeList();
            if (coursetimelist != null && coursetimelist.size() > (int) ac_target_pitch.getTag()) {
                CourseTimeList postionTimeList = coursetimelist.get((int) ac_target_pitch.getTag());
                if (postionTimeList != null) {
                    postionTimeList.setWeeks(weeks);
                    postionTimeList.setCourseNoFirst(courseNoFirst);
                    postionTimeList.setCourseNoLast(courseNoLast);
                }
            }
        }
    }

    /**
     * 获取课程详情
     */
    public void httpCourseDetails() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("courseId", courseInfo.getCourseId());
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "querycoursebyid.json";
        TypeToken<BaseResponse<CourseInfo>> mType = new TypeToken<BaseResponse<CourseInfo>>() {
        };
        // Key 345 routes the reply to the details branch of callBackSwitch, which replaces
        // courseInfo and fills the form.
        RequestNetBean mRequestNetBean = new RequestNetBean<BaseResponse<CourseInfo>>(this, url, params, 345, true, 1, mType, StudentCreateLession.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    /**
     * 删除某个时间
     */
    public void httpDeleteTime(String string) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("courseTimeId",string);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "delcoursetimebyid.json";
        TypeToken<BaseResponse<String>> mType = new TypeToken<BaseResponse<String>>() {
        };
        // Key 362 routes the reply to callBackSwitch, which removes the row at opTimeIndex only
        // after the server confirms.
        RequestNetBean mRequestNetBean = new RequestNetBean<BaseResponse<String>>(this, url, params, 362, true, 1, mType, StudentCreateLession.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    /**
     * 添加课程
     */
    private void addLesson() {
        // Reads this user's next colour index, defaulting to 0. The editor is kept so the 97 reply
        // can store the following index.
        color = preferences.getInt(ThinkCooApp.mUserBean.getUserId() + Constant.BACKGROUP_COLOR, 0);
        editor = preferences.edit();
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("teacherName", "");
        params.put("courseName", ac_create_course.getText().toString());
        params.put("startTime", tremBeginTime.trim());
        params.put("timeStart", startTime);
        params.put("timeEnd", endTime);
        params.put("weeks", weeks);
        params.put("courseNoFirst", courseNoFirst);
        params.put("courseNoLast", courseNoLast);
        params.put("weekNo", weekNo);
        params.put("classRoom", classRoom);
        // With n colours, stored index n - 1 is used and n is saved afterwards. The next call then
        // finds n out of range, sends colour 0 and saves 0, so the call after that also uses 0.
        if (color <= Constant.colorBg2.length - 1) {
            params.put("color", Constant.colorBg2[color]);
            flagColor = true;
        } else {
            color = 0;
            params.put("color", Constant.colorBg2[color]);
            flagColor = false;
        }
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "addstudycourseandtime.json";
        TypeToken<BaseResponse<CourseInfo>> mType = new TypeToken<BaseResponse<CourseInfo>>() {
        };
        RequestNetBean mRequestNetBean = new RequestNetBean<BaseResponse<CourseInfo>>(this, url, params, 97, true, 1, mType, StudentCreateLession.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    /**
     * 更新课程基本信息
     */
    private void httpUpdate() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("courseId", courseInfo.getCourseId());
        params.put("teacherName","");
        params.put("courseName", ac_create_course.getText().toString());
        params.put("startTime", ac_create_entrytime.getText().toString());
        // Drops the first character of the stored colour; the 97 reply stores colours as "#" plus
        // the colorBg2 value.
        params.put("color", courseInfo.getColor().substring(1, courseInfo.getColor().length()));
        //time 这里做时间修改的判断
        CourseTimeList courseTimeList = courseInfo.getCourseTimeList().get(0);
        // The timeId and every fallback come from the first time row, the one the main form shows.
        params.put("timeId", courseTimeList.getCourseTimeId());
        // Each slot value is the pending pick when set, otherwise the stored one, so an unchanged
        // field is still sent.
        params.put("timeStart", startTime != null ? startTime : courseTimeList.getTimeStart());
        params.put("timeEnd", endTime != null ? endTime : courseTimeList.getTimeEnd());
        params.put("weeks", weeks != null ? weeks : courseTimeList.getWeeks());
        params.put("courseNoFirst", courseNoFirst != null ? courseNoFirst : courseTimeList.getCourseNoFirst());
        params.put("courseNoLast", courseNoLast != null ? courseNoLast : courseTimeList.getCourseNoLast());
        params.put("weekNo", weekNo != null ? weekNo : courseTimeList.getWeekNo());
        params.put("classRoom", ac_create_classroom.getText().toString());
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "updatestudycourseandtime.json";
        TypeToken<BaseResponse<String>> mType = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean mRequestNetBean = new RequestNetBean<BaseResponse<String>>(this, url, params, 98, true, 1, mType, StudentCreateLession.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    /**
     * 添加/更新 课程时间信息
     */
    private void httpUpdateTime(String string) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("courseId", courseInfo.getCourseId());
        params.put("courseTimeId", string);
        // An empty id asks the server to add a slot using only pending values. A set id merges
        // pending values with the row at opTimeIndex.
        if (TextUtils.isEmpty(string)) {
            params.put("timeStart", startTime);
            params.put("timeEnd", endTime);
            params.put("weeks", weeks);
            params.put("courseNoFirst", courseNoFirst);
            params.put("courseNoLast", courseNoLast);
            params.put("weekNo", weekNo);
            params.put("classRoom", classRoom);
        } else {
            List<CourseTimeList> courseTimeList = courseInfo.getCourseTimeList();
            if (courseTimeList != null && courseTimeList.size() > opTimeIndex) {
                CourseTimeList courseTimeList2 = courseTimeList.get(opTimeIndex);
                params.put("timeStart", startTime != null ? startTime : courseTimeList2.getTimeStart());
                params.put("timeEnd", endTime != null ? endTime : courseTimeList2.getTimeEnd());
                params.put("weeks", weeks != null ? weeks : courseTimeList2.getWeeks());
                params.put("courseNoFirst", courseNoFirst != null ? courseNoFirst : courseTimeList2.getCourseNoFirst());
                params.put("courseNoLast", courseNoLast != null ? courseNoLast : courseTimeList2.getCourseNoLast());
                params.put("weekNo", weekNo != null ? weekNo : courseTimeList2.getWeekNo());
                // The room is always the pending value from itemOperation, never the row's stored
                // room.
                params.put("classRoom", classRoom);
            }
        }
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "editcoursetime.json";
        TypeToken<BaseResponse<String>> mType = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean mRequestNetBean = new RequestNetBean<BaseResponse<String>>(this, url, params, 360, true, 1, mType, StudentCreateLession.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        // The key is the number passed into each RequestNetBean: 345 details, 360 edit time, 362
        // delete time, 98 update course, 97 add course.
        int key = response.getKey();
        int status = response.getStatus();
        switch (key) {
            case 345://获取课程详情
                if (status == 1) {
                    if (response.getData() != null) {
                        // Switches to the server's copy of the course and edit mode; the adapter
                        // gets the server's full time list.
                        courseInfo = (CourseInfo) response.getData();
                        List<CourseTimeList> courseTimeList = courseInfo.getCourseTimeList();
                        strFlag = "0";
                        viewData();
                        creatLessonAdapter = new CreateLessonTimeAdapter(StudentCreateLession.this, courseTimeList, "0");
                        ac_creat_listview.setAdapter(creatLessonAdapter);
                    }
                } else {
                    Toast.makeText(StudentCreateLession.this, response.getMsg().toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 360://时间更新
                if (status == 1) {//更新成功
                    if (response.getMsg() != null) {
                        String courseTimeid = response.getMsg();
                        // A non-empty message carries a time id, taken as an added slot. A
                        // non-null but empty message shows no toast and leaves pending values set.
                        if (!TextUtils.isEmpty(courseTimeid)) {
                            List<CourseTimeList> courseTimeList = courseInfo.getCourseTimeList();
                            // A missing list becomes an empty local list, so the size check below
                            // skips the row update.
                            if (courseTimeList == null) {
                                courseTimeList = new ArrayList<CourseTimeList>();
                            }
                            if (courseTimeList != null && courseTimeList.size() > opTimeIndex) {
                                CourseTimeList courseTimeList1 = courseTimeList.get(opTimeIndex);
                                // An existing id is kept; the new one is only set on a row that
                                // had none.
                                if (TextUtils.isEmpty(courseTimeList1.getCourseTimeId())) {
                                    courseTimeList1.setCourseTimeId(courseTimeid);
                                }
                                keepSavedTime(courseTimeList1);
                                // keepSavedTime must run before clearTimeData, because it reads
                                // the pending values that clearTimeData nulls.
                                courseTimeList1.setTimePos(opTimeIndex);
                            }
                            // Clearing keeps one row's picks from leaking into the next row's
                            // save.
                            clearTimeData();
                            strFlag = "0";
                            Toast.makeText(StudentCreateLession.this, getString(R.string.soft_add_time_success), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The edited row keeps the values just saved before the fields are cleared.
                        List<CourseTimeList> courseTimeList = courseInfo.getCourseTimeList();
                        if (courseTimeList != null && courseTimeList.size() > opTimeIndex) {
                            CourseTimeList courseTimeList1 = courseTimeList.get(opTimeIndex);
                            keepSavedTime(courseTimeList1);
                        }
                        clearTimeData();
                        Toast.makeText(StudentCreateLession.this, getString(R.string.soft_modify_time_success), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(StudentCreateLession.this, response.getMsg().toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 362://删除某个时间
                if (status == 1) {//删除成功
                    List<CourseTimeList> courseTimeList = courseInfo.getCourseTimeList();
                    if (courseTimeList != null && courseTimeList.size() > opTimeIndex) {
                        // Removal happens only after the server confirms; opTimeIndex steps back
                        // so it stays on the last row.
                        courseTimeList.remove(opTimeIndex);
                        creatLessonAdapter.notifyDataSetChanged();
                        opTimeIndex--;
                    }
                    Toast.makeText(StudentCreateLession.this, "删除成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(StudentCreateLession.this, response.getMsg().toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            // A successful course update closes the screen.
            case 98://用于保存编辑
                if (status == 1) {
                    Toast.makeText(StudentCreateLession.this, "更新成功", Toast.LENGTH_SHORT).show();
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else {
                    Toast.makeText(StudentCreateLession.this, getString(R.string.personal_update_failture), Toast.LENGTH_SHORT).show();
                }
                break;
            case 97://添加课程 课程时间
                // The reply carries the new course id and first time id. The first row is rebuilt
                // locally from the pending values just sent.
                if (status == 1 && response.getData() != null) {
                    CourseInfo courseInfo2 = (CourseInfo) response.getData();
                    courseInfo.setCourseId(courseInfo2.getCourseId());
                    // Stores the colour with a "#" prefix; httpUpdate strips that first character
                    // again.
                    courseInfo.setColor("#" + Constant.colorBg2[color]);
                    List<CourseTimeList> courseTimeList = new ArrayList<>();
                    CourseInfo cinfo = new CourseInfo();
                    CourseTimeList ctiList = cinfo.new CourseTimeList();
                    ctiList.setCourseTimeId(courseInfo2.getCourseTimeId());
                    ctiList.setTimeStart(startTime);
                    ctiList.setTimeEnd(endTime);
                    ctiList.setWeeks(weeks);
                    ctiList.setCourseNoFirst(courseNoFirst);
                    ctiList.setCourseNoLast(courseNoLast);
                    ctiList.setWeekNo(weekNo);
                    ctiList.setClassRoom(classRoom);
                    courseTimeList.add(ctiList);
                    // Replaces any rows added before this save with the single saved row.
                    courseInfo.setCourseTimeList(courseTimeList);
                    clearTimeData();
                    // Later saves take the edit path, and room picks from itemOperation take the
                    // edit-mode branch.
                    strFlag = "0";
                    // Advances the stored colour index only when the used one was in range; after
                    // a wrap it stores 0.
                    if (flagColor) {
                        editor.putInt(ThinkCooApp.mUserBean.getUserId() + Constant.BACKGROUP_COLOR, color + 1);
                    } else {
                        editor.putInt(ThinkCooApp.mUserBean.getUserId() + Constant.BACKGROUP_COLOR, color);
                    }
                    editor.commit();
                    Toast.makeText(StudentCreateLession.this, getString(R.string.create_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(StudentCreateLession.this, getString(R.string.create_failture), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Writes the pending values into the row; a value not picked keeps the row's own.
     */
    private void keepSavedTime(CourseTimeList row) {
        // Null-coalesces each pending value onto the row, so a field not picked in this session
        // keeps its stored value.
        row.setTimeStart(startTime != null ? startTime : row.getTimeStart());
        row.setTimeEnd(endTime != null ? endTime : row.getTimeEnd());
        row.setWeeks(weeks != null ? weeks : row.getWeeks());
        row.setCourseNoFirst(courseNoFirst != null ? courseNoFirst : row.getCourseNoFirst());
        row.setCourseNoLast(courseNoLast != null ? courseNoLast : row.getCourseNoLast());
        row.setWeekNo(weekNo != null ? weekNo : row.getWeekNo());
        // The room is copied even when null, so the row's room always becomes the pending one.
        row.setClassRoom(classRoom);
    }

    /**
     * Resets every pending slot value to null, the "not picked" state the fallbacks test for.
     */
    private void clearTimeData() {
        startTime = null;
        endTime = null;
        weeks = null;
        courseNoFirst = null;
        courseNoLast = null;
        weekNo = null;
        classRoom = null;
    }

    @Override
    public void itemOperation(int flag, View view, int position, Object obj) {
        // Turns the adapter position into a time-list index; row 0 is the main form's, so position
        // 0 maps to index 1.
        opTimeIndex = position + 1;
        // Flags 1, 3 and 5 point a picker at the row's own view; 7 saves the row with the given
        // room; 6 deletes the row.
        switch (flag) {
            case 1://选择时间
                if (view != null) {
                    ac_target_time = (TextView) view;
                    showTimeSelectView();
                }
                break;
            case 3://选择节数
                if (view != null) {
                    ac_target_pitch = (TextView) view;
                    showPitchSelectView();
                }
                break;
            case 5://选择周数
                if (view != null) {
                    ac_target_week = (TextView) view;
                    showWeekSelectView();
                }
                break;
            case 7://选择教室

                // A room entry finishes a row and triggers its save. The object is expected to be
                // the room String.
                classRoom = (String) obj;
                // In edit mode a row with a server id is updated by id; any other row is added.
                if ("0".equals(strFlag)) {
                    List<CourseTimeList> courseTimeList = courseInfo.getCourseTimeList();
                    if (courseTimeList != null && courseTimeList.size()>opTimeIndex) {
                        CourseTimeList postionTimeList = courseTimeList.get(opTimeIndex);
                        String courseTimeId = postionTimeList.getCourseTimeId();
                        if (!TextUtils.isEmpty(courseTimeId)) {
                            httpUpdateTime(courseTimeId);
                        }else{
                            httpUpdateTime(null);
                        }
                    }
                } else {
                    // In create mode a row is only sent after the course has an id; before that
                    // the room stays pending.
                    if (!TextUtils.isEmpty(courseInfo.getCourseId())) {
                        httpUpdateTime(null);
                    }
                }
                break;
            // Asks for confirmation before removing the row at opTimeIndex.
            case 6://删除某个时间
                new ActionSheetDialog(StudentCreateLession.this).builder().setCancelable(true).setCanceledOnTouchOutside(false).setTitle(getResources().getString(R.string.confirm_delete_course_time))
                        .addSheetItem(getResources().getString(R.string.qechart_collect_qrsc), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                try {
                                    List<CourseTimeList> courseTimeList = courseInfo.getCourseTimeList();
                                    if (courseTimeList != null && courseTimeList.size() > opTimeIndex) {
                                        CourseTimeList postionTimeList = courseTimeList.get(opTimeIndex);
                                        String courseTimeId = postionTimeList.getCourseTimeId();
                                        // A row with a server id is deleted remotely and removed
                                        // in the 362 reply. A row never saved is dropped at once.
                                        if (!TextUtils.isEmpty(courseTimeId)) {
                                            httpDeleteTime(courseTimeId);
                                        }else {
                                            courseTimeList.remove(opTimeIndex);
                                            creatLessonAdapter.notifyDataSetChanged();
                                            opTimeIndex--;
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception during removal is logged and the row list is
                                    // left as it was at the failure.
                                    JLog.e("httpDeleteTime error");
                                }
                            }
                        }).show();
                break;
        }
    }

    @Override
    protected void onPause() {
        // Stops the analytics session that onResume started.
        super.onPause();
        //暂停统计
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }
}
