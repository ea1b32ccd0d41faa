/*
 * Shows a read-only detail screen for one course. onCreate reads the CourseInfo passed in the
 * intent and binds the views. Each onResume then asks the server for that course by id.
 * callBackSwitch takes the reply, which sets the shared courseInfo and courseTimeList fields,
 * copies the first time slot onto the course and fills the text views through viewData. When the
 * course has more than one time slot, it also attaches a CreateLessonTimeAdapter to the list.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.calmenia.lubieducation.common.widget.MeasureListView;
import com.calmenia.lubieducation.softschedule.adapter.CreateLessonTimeAdapter;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 课程详情（查看）
 */
public class SystemCreateLession extends BaseActivity implements View.OnClickListener {

    private ImageView img_back;
    private TextView ac_see_lession_text, ac_see_teacher_text, ac_see_time_text, ac_see_pitch_text, ac_see_week_text, ac_see_classroom_text, ac_see_classroom_start_text;
    private RelativeLayout ac_see_classroom_start_item;

    private MeasureListView mListView;
    private TextView tv_titleName;

    /**
     * transCourseInfo is the object from the intent and is only used for its course id. courseInfo
     * is the fuller object returned by the server, and viewData reads it.
     */
    private CourseInfo transCourseInfo,courseInfo;

    /**
     * These strings are refreshed by viewData on every successful reply. weekNo keeps the raw
     * value, and weekNoView keeps its converted display text.
     */
    private String startTime,//上课时间（开始）
    endTime,//上课时间（结束）
    pitch,//上课节次
    classRoom,
    weekNo,weekNoView;

    /**
     * 重复条目的信息设置id,time,pitch,classRoom
     */
    private HashMap<Integer, String> mTimeIdList = new HashMap<Integer, String>();
    /**
     * Holds one map per time slot after the first, with keys time, pitch, week and classRoom.
     * changeDataFormat rebuilds it.
     */
    private ArrayList<HashMap<String, String>> mTimeList = new ArrayList<HashMap<String, String>>();
    /**
     * Holds the full slot list from the last reply, including the first slot; it is what the
     * adapter receives.
     */
    private List<CourseInfo.CourseTimeList> courseTimeList;

    private CreateLessonTimeAdapter creatLessonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_see_lessoninfo);
        // initData only reads the extras, and initView binds the views. The request is sent later
        // in onResume, so every view is bound before a reply can reach callBackSwitch.
        initData();
        initView();
    }

    private void initData() {
        Bundle mBundle = getIntent().getExtras();
        // If the extras lack a "courseInfo" entry, this stays null and onResume sends no request.
        transCourseInfo = (CourseInfo) mBundle.getSerializable("courseInfo");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);

        // The course is fetched again on every resume, so returning to this screen reloads the
        // details from the server.
        if (transCourseInfo !=null){
            courseDetails();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    public void initView() {
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        img_back = (ImageView) findViewById(R.id.img_back);
        ac_see_lession_text = (TextView) findViewById(R.id.ac_see_lession_text);
        ac_see_teacher_text = (TextView) findViewById(R.id.ac_see_teacher_text);
        ac_see_time_text = (TextView) findViewById(R.id.ac_see_time_text);
        ac_see_pitch_text = (TextView) findViewById(R.id.ac_see_pitch_text);
        ac_see_week_text = (TextView) findViewById(R.id.ac_see_week_text);
        ac_see_classroom_text = (TextView) findViewById(R.id.ac_see_classroom_text);

        ac_see_classroom_start_item = (RelativeLayout) findViewById(R.id.ac_see_classroom_start_item);
        ac_see_classroom_start_text = (TextView) findViewById(R.id.ac_see_classroom_start_text);

        mListView = (MeasureListView) findViewById(R.id.ac_creat_listview);

        img_back.setOnClickListener(this);
    }

    /**
     * Requires courseInfo to be set and its time list to be non-empty, because the pitch text is
     * built from element 0.
     */
    private void viewData() {
        HashMap<String, String> courseTimeItem = new HashMap<>();

        String courseName = courseInfo.getCourseName();

        if (!TextUtils.isEmpty(courseName)) {
            // The title is cut to 10 characters while the body shows the full name. A 14-character
            // name shows its first 10 characters in the title. An empty or null name leaves both
            // views unchanged.
            if (courseName.length() > 10) {
                tv_titleName.setText(courseName.substring(0, 10));
            } else if (courseName.length() <= 10) {
                tv_titleName.setText(courseName);
            }
            ac_see_lession_text.setText(courseName);
        }
        ac_see_teacher_text.setText(courseInfo.getTeacherName());

        startTime = courseInfo.getTimeStart();
        endTime = courseInfo.getTimeEnd();
        courseTimeItem.put("time", startTime + "-" + endTime);
        ac_see_time_text.setText(startTime + "-" + endTime);
        // pitch
        pitch = CommonOperator.getPitchData(courseInfo.getCourseTimeList().get(0));
        ac_see_pitch_text.setText(pitch);
        courseTimeItem.put("pitch", pitch);

        weekNo = courseInfo.getWeekNo();
        // The raw weekNo is converted to display text through CommonOperator.getWeekConver before
        // it is shown.
        weekNoView = CommonOperator.getWeekConver(weekNo);
        ac_see_week_text.setText(weekNoView);
        courseTimeItem.put("week", weekNo);

        classRoom = courseInfo.getClassRoom();
        ac_see_classroom_text.setText(classRoom);
        courseTimeItem.put("classRoom", classRoom);

        ac_see_classroom_start_text.setText(courseInfo.getStartSchoolTime());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//            返回
            case R.id.img_back:
                // Closes the screen through AppActivityManager rather than calling finish()
                // directly.
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

    /**
     * 课程详情
     */
    public void courseDetails() {
        // A LinkedHashMap keeps the parameters in insertion order, userId first and then courseId.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        linkedHashMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        linkedHashMap.put("courseId", transCourseInfo.getCourseId());

        // The base URL is looked up from the app's web nodes under COURSE_PREFIX, and the endpoint
        // name is appended to it.
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "querycoursebyid.json";
        TypeToken type = new TypeToken<BaseResponse<CourseInfo>>() {
        };
        // Key 346 tags this request, and callBackSwitch matches the reply by that key. The
        // TypeToken tells the parser to build a BaseResponse wrapping a CourseInfo.
        RequestNetBean bean = new RequestNetBean<CourseInfo>(this, url, linkedHashMap, 346, true, 1, type, SystemCreateLession.class);
        ThinkCooApp.getInstance().get(bean);
    }

    /**
     * Returns true only when there are at least two slots. With three slots, mTimeIdList gets ids
     * for indexes 0, 1 and 2, mTimeList gets maps for indexes 1 and 2, and the result is true. A
     * null, empty or single-slot list returns false and leaves both collections as they were.
     */
    private boolean changeDataFormat(List<CourseInfo.CourseTimeList> courseTimeList) {
        if (courseTimeList != null && courseTimeList.size() > 1) {
            mTimeList.clear();
            mTimeIdList.clear();
            for (int i = 0; i < courseTimeList.size(); i++) {
                CourseInfo.CourseTimeList courseTimeListItem = courseTimeList.get(i);

//                1.数据处理针对于每一条数据加id
                mTimeIdList.put(i, courseTimeListItem.getCourseTimeId());
                // Index 0 is skipped here because the first slot is already shown in the main
                // fields.
                if (i > 0) {
                    HashMap<String, String> courseTimeItem = new HashMap<>();
//  2.数据处理针对于集合加入这四项数据
                    // time
                    courseTimeItem.put("time", courseTimeListItem.getTimeStart() + "-" + courseTimeListItem.getTimeEnd());
                    // pitch
                    courseTimeItem.put("pitch", courseTimeListItem.getWeeks() + "-" + courseTimeListItem.getCourseNoFirst() + "-"
                            + courseTimeListItem.getCourseNoLast());
                    // week
                    courseTimeItem.put("week", courseTimeListItem.getWeekNo());
                    // classRoom
                    courseTimeItem.put("classRoom", courseTimeListItem.getClassRoom());

                    mTimeList.add(courseTimeItem);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void callBackSwitch(BaseResponse<?> bs) {
        int key = bs.getKey();
        int status = bs.getStatus();

        switch (key) {
            case 346://课程详情
                // Status 1 with non-null data is treated as success; anything else goes to the
                // message branch.
                if (status==1&&bs.getData()!=null){
                    if (bs.getData() != null) {
                        courseInfo = (CourseInfo) bs.getData();

                        courseTimeList = courseInfo.getCourseTimeList();
                        // Assumes the server returns at least one time slot, since element 0 is
                        // read without a size check.
                        CourseInfo.CourseTimeList courseTimeFirst = courseTimeList.get(0);

                        // The first slot's fields are copied onto the course so that viewData can
                        // read them through the course-level getters.
                        courseInfo.setTimeStart(courseTimeFirst.getTimeStart());
                        courseInfo.setTimeEnd(courseTimeFirst.getTimeEnd());
                        courseInfo.setWeeks(courseTimeFirst.getWeeks());
                        courseInfo.setCourseNoFirst(courseTimeFirst.getCourseNoFirst());
                        courseInfo.setCourseNoLast(courseTimeFirst.getCourseNoLast());
                        courseInfo.setWeekNo(courseTimeFirst.getWeekNo());
                        courseInfo.setClassRoom(courseTimeFirst.getClassRoom());
                        courseInfo.setCourseTimeId(courseTimeFirst.getCourseTimeId());

                        viewData();
                        // The adapter is created only for multi-slot courses. Otherwise the list
                        // keeps whatever adapter it had before, or none.
                        if (changeDataFormat(courseTimeList)){
                            creatLessonAdapter = new CreateLessonTimeAdapter(SystemCreateLession.this, courseTimeList, "1");//查看部分
                            mListView.setAdapter(creatLessonAdapter);
                        }
                    }
                } else {
                    // The catch keeps a failing message lookup or toast from crashing the screen;
                    // the error is only printed.
                    try {
                        Toast.makeText(this, bs.getMsg().toString(), Toast.LENGTH_SHORT).show();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                break;
        }
    }
}
