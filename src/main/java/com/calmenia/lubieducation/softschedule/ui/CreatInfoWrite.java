/*
 * Presents a single text field whose title, hint and prefilled text depend on the "flag" extra,
 * and hands the typed value back to the screen that opened it. initView reads the flag and sets up
 * the field. Tapping complete in onClick either puts the text into a result intent with result
 * code 1, or, for flags 11, 12 and 13, sends a course update request built from the passed
 * CourseInfo. For those three flags the server reply comes back through callBackSwitch, which
 * matches the request key (99, 109 or 110) and sets the result and finishes only on success.
 * strFlag, courseInfo and editText are the state these steps share.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class CreatInfoWrite extends BaseActivity implements View.OnClickListener {

    /**
     * The single input field. Its text is read on submit and read again in callBackSwitch when the
     * reply arrives, so edits made while a request is pending change what is returned.
     */
    private EditText editText;
    private ImageView img_back;// 返回
    /**
     * Mode selector, read once from the "flag" extra. Every later branch compares it as an exact
     * string, so "1" and "01" are different modes and an unlisted value matches no branch.
     */
    private String strFlag;
    private TextView tv_titleName;// 标题名
    private TextView tv_titleComplete;// 完成
    /**
     * Set only for flags 11, 12 and 13. The httplesson methods dereference it and are reached only
     * from those flags, which keeps it non-null there.
     */
    private CourseInfo courseInfo;
    /**
     * Current value passed in by the caller under "flagaContent". When it is empty the field shows
     * a hint instead of prefilled text. Flags 7 and 14 never read it.
     */
    private String flagaContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_classroom);
        // initView looks up views and wires listeners, so it has to run after setContentView has
        // inflated the layout.
        initView();
    }

    public void initView() {
        // getExtras() returns null when the launching intent has no extras, so every caller must
        // put "flag". An unknown flag leaves the title and field as the layout defines them.
        strFlag = getIntent().getExtras().getString("flag");
        editText = (EditText) findViewById(R.id.ac_search_school_et);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        // The complete button is shown here. Both it and the back image route their taps to
        // onClick.
        tv_titleComplete.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(this);
        tv_titleComplete.setOnClickListener(this);
        // Most branches set the title and then either prefill the passed value or, when none is
        // given, show an input hint.
        if ("1".equals(strFlag)) {
            tv_titleName.setText(getResources().getString(R.string.soft_coursename));
            flagaContent = getIntent().getExtras().getString("flagaContent");
            if (TextUtils.isEmpty(flagaContent)) {
                editText.setHint(getResources().getString(R.string.soft_input_coursename));
            } else {
                editText.setText(flagaContent);
            }

        } else if ("2".equals(strFlag)) {
            tv_titleName.setText(getResources().getString(R.string.soft_teacherName));
            flagaContent = getIntent().getExtras().getString("flagaContent");

            if (TextUtils.isEmpty(flagaContent)) {
                editText.setHint(getResources().getString(R.string.soft_input_teacherName));
            } else {
                editText.setText(flagaContent);
            }

        } else if ("3".equals(strFlag)) {
            tv_titleName.setText(getResources().getString(R.string.train_coursefragment_skjs));
            flagaContent = getIntent().getExtras().getString("flagaContent");
            if (TextUtils.isEmpty(flagaContent)) {
                editText.setHint(getResources().getString(R.string.soft_input_classroomNum));
            } else {
                editText.setText(flagaContent);
            }

        } else if ("5".equals(strFlag)) {
            tv_titleName.setText(getResources().getString(R.string.train_coursefragment_skjs));
            flagaContent = getIntent().getExtras().getString("flagaContent");
            if (!TextUtils.isEmpty(flagaContent)) {
                editText.setText(flagaContent);
            } else {
                editText.setHint(getResources().getString(R.string.soft_input_classroomNum));
            }
        } else if ("6".equals(strFlag)) {
            tv_titleName.setText(getResources().getString(R.string.soft_coursename));
            flagaContent = getIntent().getExtras().getString("flagaContent");
            if (!TextUtils.isEmpty(flagaContent)) {
                editText.setText(flagaContent);
            } else {
                editText.setHint(getResources().getString(R.string.soft_input_coursename));
            }

        } else if ("7".equals(strFlag)) {
            // Flag 7 never takes a prior value, so the field always starts empty with the
            // exam-place hint.
            tv_titleName.setText(getResources().getString(R.string.co_kaoshididian));
            editText.setHint(getResources().getString(R.string.soft_input_examPosition));
        } else if ("10".equals(strFlag)) {
            tv_titleName.setText(getResources().getString(R.string.train_coursefragment_skjs));
            // getStringExtra reads the same extras as getExtras().getString, but it returns null
            // instead of throwing when the intent has no extras.
            flagaContent = getIntent().getStringExtra("flagaContent");
            if (TextUtils.isEmpty(flagaContent)) {
                editText.setHint(getResources().getString(R.string.soft_input_classroomNum));
            } else {
                editText.setText(flagaContent);
            }

        } else if ("11".equals(strFlag)) {
            // Flags 11 to 13 also receive the whole course, so the update request can resend its
            // unchanged fields next to the edited one.
            courseInfo = (CourseInfo) getIntent().getExtras().getSerializable("courseInfo");
            tv_titleName.setText(getResources().getString(R.string.kecheng));

            flagaContent = getIntent().getStringExtra("flagaContent");

            if (!TextUtils.isEmpty(flagaContent)) {
                editText.setText(flagaContent);
            } else {
                editText.setHint(getResources().getString(R.string.soft_input_course));
            }

        } else if ("12".equals(strFlag)) {
            courseInfo = (CourseInfo) getIntent().getExtras().getSerializable("courseInfo");
            tv_titleName.setText(getResources().getString(R.string.jiaoshi));
            flagaContent = getIntent().getStringExtra("flagaContent");
            if (!TextUtils.isEmpty(flagaContent)) {
                editText.setText(flagaContent);
            } else {
                editText.setHint(getResources().getString(R.string.soft_input_teacher));
            }
        } else if ("13".equals(strFlag)) {
            courseInfo = (CourseInfo) getIntent().getExtras().getSerializable("courseInfo");
            tv_titleName.setText(getResources().getString(R.string.co_jiaoshi));
            flagaContent = getIntent().getStringExtra("flagaContent");
            if (!TextUtils.isEmpty(flagaContent)) {
                editText.setText(flagaContent);
            } else {
                editText.setHint(getResources().getString(R.string.soft_input_shangkejiaoshi));
            }

        } else if ("14".equals(strFlag)) {
            // Like flag 7, flag 14 ignores any passed value and always starts empty.
            tv_titleName.setText(getResources().getString(R.string.co_jiaoshi));
            editText.setHint(getResources().getString(R.string.soft_input_shangkejiaoshi));
        } else if ("15".equals(strFlag)) {
            tv_titleName.setText(getResources().getString(R.string.co_jiaoshi));
            flagaContent = getIntent().getStringExtra("flagaContent");
            if (TextUtils.isEmpty(flagaContent)) {
                editText.setHint(getResources().getString(R.string.soft_input_shangkejiaoshi));
            } else {
                editText.setText(flagaContent);
            }

        } else if ("16".equals(strFlag)) {
            tv_titleName.setText(getResources().getString(R.string.groupname));
            flagaContent = getIntent().getExtras().getString("flagaContent");
            if (!TextUtils.isEmpty(flagaContent)) {
                editText.setText(flagaContent);
            } else {
                editText.setHint(getResources().getString(R.string.soft_input_groupName));
            }

        } else if ("17".equals(strFlag)) {// 老师名称

            tv_titleName.setText(getResources().getString(R.string.soft_teacherName));
            flagaContent = getIntent().getExtras().getString("flagaContent");
            if (!TextUtils.isEmpty(flagaContent)) {
                editText.setText(flagaContent);
            } else {
                editText.setHint(getResources().getString(R.string.soft_input_teacherName));
            }
        } else if ("18".equals(strFlag)) {// 课程名称

            tv_titleName.setText(getResources().getString(R.string.soft_coursename));
            flagaContent = getIntent().getExtras().getString("flagaContent");
            if (!TextUtils.isEmpty(flagaContent)) {
                editText.setText(flagaContent);
            } else {
                editText.setHint(getResources().getString(R.string.soft_input_coursename));
            }
        }
        // Moves the cursor to the end of prefilled text so typing appends to it. For example, a
        // passed "Math" gives selection 4.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            editText.setSelection(editText.getText().toString().length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // No result is set on this path before the page closes.
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.tv_titleComplete:// 完成
                // Empty text never leaves the page; it falls through to the toast in the outer
                // else. Non-empty text is dispatched by strFlag, and a flag with no branch here
                // does nothing on complete.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    if ("1".equals(strFlag)) {
                        // setResult only hands this intent back to the activity that started this
                        // one for a result. The caller can tell the fields apart by the
                        // "stringFlag" extra and the value key.
                        Intent intent = new Intent(CreatInfoWrite.this, StudentCreateLession.class);
                        intent.putExtra("stringFlag", "1");
                        intent.putExtra("classNameString", editText.getText().toString());
                        // Every path in this activity that returns a value uses result code 1
                        // rather than RESULT_OK.
                        setResult(1, intent);
                        AppActivityManager.getAppActivityManager().finishActivity();
                    } else if ("2".equals(strFlag)) {
                        Intent intent = new Intent(CreatInfoWrite.this, StudentCreateLession.class);
                        intent.putExtra("stringFlag", "2");
                        intent.putExtra("teacherNameString", editText.getText().toString());
                        setResult(1, intent);
                        AppActivityManager.getAppActivityManager().finishActivity();
                    } else if ("3".equals(strFlag)) {
                        Intent intent = new Intent(CreatInfoWrite.this, StudentCreateLession.class);
                        intent.putExtra("stringFlag", "3");
                        intent.putExtra("classRoomString", editText.getText().toString());
                        setResult(1, intent);
                        AppActivityManager.getAppActivityManager().finishActivity();
                    } else if ("5".equals(strFlag)) {
                        // Flags 5, 6, 16, 17 and 18 also cap the length. Text of 16 characters or
                        // more gets a toast and the page stays open for editing, while exactly 15
                        // characters is accepted.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            Toast.makeText(CreatInfoWrite.this, "上课教室不能为空", Toast.LENGTH_SHORT).show();
                        } else if (editText.getText().toString().length() > 15) {
                            Toast.makeText(CreatInfoWrite.this, "您输入的上课教室太长，请重新输入", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(CreatInfoWrite.this, TeacherCreateLession.class);
                            intent.putExtra("stringFlag", "5");
                            intent.putExtra("teacherClassRoomString", editText.getText().toString());
                            setResult(1, intent);
                            AppActivityManager.getAppActivityManager().finishActivity();
                        }
                    } else if ("6".equals(strFlag)) {
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            Toast.makeText(CreatInfoWrite.this, "课程名称不能为空", Toast.LENGTH_SHORT).show();
                        } else if (editText.getText().toString().length() > 15) {
                            Toast.makeText(CreatInfoWrite.this, "您输入的课程名称太长，请重新输入", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(CreatInfoWrite.this, TeacherCreateLession.class);
                            intent.putExtra("stringFlag", "6");
                            intent.putExtra("teacherClassNameString", editText.getText().toString());
                            setResult(1, intent);
                            AppActivityManager.getAppActivityManager().finishActivity();
                        }

                    } else if ("17".equals(strFlag)) { // 老师名称

                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            Toast.makeText(CreatInfoWrite.this, "老师名称不能为空", Toast.LENGTH_SHORT).show();
                        } else if (editText.getText().toString().length() > 15) {
                            Toast.makeText(CreatInfoWrite.this, "您输入的老师名称太长，请重新输入", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(CreatInfoWrite.this, StudentCreateLession.class);
                            intent.putExtra("stringFlag", "17");
                            intent.putExtra("teachername", editText.getText().toString());
                            setResult(1, intent);
                            AppActivityManager.getAppActivityManager().finishActivity();
                        }
                    } else if ("18".equals(strFlag)) {// 课程名称

                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            Toast.makeText(CreatInfoWrite.this, "课程名称不能为空", Toast.LENGTH_SHORT).show();
                        } else if (editText.getText().toString().length() > 15) {
                            Toast.makeText(CreatInfoWrite.this, "您输入课程名称太长，请重新输入", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(CreatInfoWrite.this, StudentCreateLession.class);
                            intent.putExtra("stringFlag", "18");
                            intent.putExtra("couresName", editText.getText().toString());
                            setResult(1, intent);
                            AppActivityManager.getAppActivityManager().finishActivity();

                        }
                    } else if ("7".equals(strFlag)) {
                        // Flag 7 sends no stringFlag; the caller gets only the address extra.
                        Intent intent = new Intent(CreatInfoWrite.this, AddRemindExamActivity.class);
                        intent.putExtra("addRemindAddress", editText.getText().toString());
                        setResult(1, intent);
                        AppActivityManager.getAppActivityManager().finishActivity();

                    } else if ("11".equals(strFlag)) {
                        // Flags 11 to 13 set no result here. They send an update request and leave
                        // it to callBackSwitch to return the text and finish on success.
                        httplessonName();
                    } else if ("12".equals(strFlag)) {
                        httplessonTeacher();
                    } else if ("13".equals(strFlag)) {
                        httplessonClassRoom();
                    } else if ("14".equals(strFlag)) {
                        Intent intent = new Intent(CreatInfoWrite.this, LessionInfo.class);
                        intent.putExtra("stringFlag", "14");
                        intent.putExtra("itemClassroon", editText.getText().toString());
                        setResult(1, intent);
                        AppActivityManager.getAppActivityManager().finishActivity();
                    } else if ("15".equals(strFlag)) {
                        Intent intent = new Intent(CreatInfoWrite.this, StudentCreateLession.class);
                        intent.putExtra("stringFlag", "15");
                        intent.putExtra("itemsClassroon", editText.getText().toString());
                        setResult(1, intent);
                        AppActivityManager.getAppActivityManager().finishActivity();
                    }

                    else if ("16".equals(strFlag)) {
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            Toast.makeText(CreatInfoWrite.this, getResources().getString(R.string.co_coursebuweikong), Toast.LENGTH_SHORT).show();
                        } else if (editText.getText().toString().length() > 15) {
                            Toast.makeText(CreatInfoWrite.this, getResources().getString(R.string.co_courseNameOverSize), Toast.LENGTH_SHORT).show();
                        } else {
                            // Flag 16 uses an intent with no target class, since only its extras
                            // reach the caller.
                            Intent intent = new Intent();
                            intent.putExtra("stringFlag", "16");
                            intent.putExtra("groupName", editText.getText().toString());
                            setResult(1, intent);
                            AppActivityManager.getAppActivityManager().finishActivity();
                        }
                    }
                } else {
                    // Shown for any flag when the field is empty on complete.
                    Toast.makeText(CreatInfoWrite.this, getResources().getString(R.string.soft_input_date), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Sends an update of the whole course in which only courseName comes from the field; every
     * other value is copied from courseInfo. Key 99 is what callBackSwitch matches to handle the
     * reply.
     */
    public void httplessonName() {
        // LinkedHashMap keeps the parameters in the order they are put.
        LinkedHashMap params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("courseId", courseInfo.getCourseId());// 课程编号
        params.put("courseName", editText.getText().toString());// 课程名称
        params.put("teacherName", courseInfo.getTeacherName());// 老师姓名
        params.put("type", "1");// 课程类型
        params.put("timeId", courseInfo.getCourseTimeId());// 节次id
        // get turns the day index into its day name resource. A null weeks value would throw
        // inside its string switch.
        params.put("weeks", get(courseInfo.getWeeks()));// 将周几转换为汉语对应的周几
        // courseNo must hold two parts separated by "##", or index [1] throws
        // ArrayIndexOutOfBoundsException. For example, "3##4" is sent as "3", then the dao string,
        // then "4".
        params.put("courseNo", courseInfo.getCourseNo().split("##")[0] + getResources().getString(R.string.dao) + courseInfo.getCourseNo().split("##")[1]);// 起始小节
        params.put("classRoom", courseInfo.getClassRoom());
        params.put("weekNo", courseInfo.getWeekNo());
        // The endpoint is the web node stored under COURSE_PREFIX with "updatecourse.json"
        // appended. The same URL is used for all three updates.
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "updatecourse.json";
        TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean<>(CreatInfoWrite.this, url, params, 99, true, 1, typeToken,
                CreatInfoWrite.class);
        // The reply is matched in callBackSwitch by this request's key.
        ThinkCooApp.getInstance().get(requestNetBean);

    }

    /**
     * Same update as httplessonName, except that the field supplies teacherName and the key is
     * 109.
     */
    public void httplessonTeacher() {
        LinkedHashMap params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("courseId", courseInfo.getCourseId());// 课程编号
        params.put("courseName", courseInfo.getCourseName());// 课程名称
        params.put("teacherName", editText.getText().toString());// 老师姓名
        params.put("type", "1");// 课程类型
        params.put("timeId", courseInfo.getCourseTimeId());// 节次id
        params.put("weeks", get(courseInfo.getWeeks()));// 将周几转换为汉语对应的周几
        // Uses the same "##" split as httplessonName, but joins the parts with a literal 到 instead
        // of the dao string resource.
        params.put("courseNo", courseInfo.getCourseNo().split("##")[0] + "到" + courseInfo.getCourseNo().split("##")[1]);// 起始小节
        params.put("classRoom", courseInfo.getClassRoom());
        params.put("weekNo", courseInfo.getWeekNo());
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "updatecourse.json";
        TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean<>(CreatInfoWrite.this, url, params, 109, true, 1, typeToken,
                CreatInfoWrite.class);
        ThinkCooApp.getInstance().get(requestNetBean);

    }

    /**
     * Same update again, with the field supplying classRoom, under key 110.
     */
    public void httplessonClassRoom() {
        LinkedHashMap params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("courseId", courseInfo.getCourseId());// 课程编号
        params.put("courseName", courseInfo.getCourseName());// 课程名称
        params.put("teacherName", courseInfo.getTeacherName());// 老师姓名
        params.put("type", "1");// 课程类型
        params.put("timeId", courseInfo.getCourseTimeId());// 节次id
        params.put("weeks", get(courseInfo.getWeeks()));// 将周几转换为汉语对应的周几
        params.put("courseNo", courseInfo.getCourseNo().split("##")[0] + "到" + courseInfo.getCourseNo().split("##")[1]);// 起始小节
        params.put("classRoom", editText.getText().toString());
        params.put("weekNo", courseInfo.getWeekNo());
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "updatecourse.json";
        TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean<>(CreatInfoWrite.this, url, params, 110, true, 1, typeToken,
                CreatInfoWrite.class);
        ThinkCooApp.getInstance().get(requestNetBean);

    }

    /**
     * Handles replies to the three update requests, where status 1 means success. On success it
     * toasts and returns the field text under a flag-specific key, with stringFlag 11, 12 or 13
     * and result code 1, then finishes. Any other status gets a failure toast and leaves the page
     * open so the user can submit again.
     */
    @Override
    public void callBackSwitch(BaseResponse<?> backInfo) {
        int key = backInfo.getKey();
        int status = backInfo.getStatus();
        switch (key) {
            case 99:// 编辑课程名称
                if (status == 1) {
                    Toast.makeText(CreatInfoWrite.this, getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(CreatInfoWrite.this, LessionInfo.class);
                    intent.putExtra("stringFlag", "11");
                    intent.putExtra("studentLesson", editText.getText().toString());
                    setResult(1, intent);
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else {
                    Toast.makeText(CreatInfoWrite.this, getResources().getString(R.string.soft_modify_failure), Toast.LENGTH_SHORT).show();
                }

                break;
            case 109:
                if (status == 1) {// 编辑课程老师
                    Toast.makeText(CreatInfoWrite.this, getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(CreatInfoWrite.this, LessionInfo.class);
                    intent.putExtra("stringFlag", "12");
                    intent.putExtra("studentTeacher", editText.getText().toString());
                    setResult(1, intent);
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else {
                    Toast.makeText(CreatInfoWrite.this, getResources().getString(R.string.soft_modify_failure), Toast.LENGTH_SHORT).show();
                }
                break;
            case 110:
                if (status == 1) {// 编辑课程教室
                    Toast.makeText(CreatInfoWrite.this, getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(CreatInfoWrite.this, LessionInfo.class);
                    intent.putExtra("stringFlag", "13");
                    intent.putExtra("studentClassRoon", editText.getText().toString());
                    setResult(1, intent);
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else {
                    Toast.makeText(CreatInfoWrite.this, getResources().getString(R.string.soft_modify_failure), Toast.LENGTH_SHORT).show();
                }
                break;
            // Replies with any other key are ignored.
            default:
                break;
        }

    }

    /**
     * 统计页面
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumeAnalyze in onResume.
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    /**
     * 统计页面
     */
    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    /**
     * 将序号("0"~"6")转换为对应的星期名称，其他值默认为星期一
     */
    public String get(String strCounts) {

        // Pre-set so the default branch needs no assignment. For example, "2" returns the wen
        // string. A null strCounts throws NullPointerException when the string switch runs.
        String str = getResources().getString(R.string.mon);
        switch (strCounts) {
            case "0":
                str = getResources().getString(R.string.mon);
                break;
            case "1":
                str = getResources().getString(R.string.tue);
                break;
            case "2":
                str = getResources().getString(R.string.wen);
                break;
            case "3":
                str = getResources().getString(R.string.thu);
                break;
            case "4":
                str = getResources().getString(R.string.fri);
                break;
            case "5":
                str = getResources().getString(R.string.sta);
                break;
            case "6":
                str = getResources().getString(R.string.sun);
                break;
            default:
                break;
        }
        return str;

    }

}
