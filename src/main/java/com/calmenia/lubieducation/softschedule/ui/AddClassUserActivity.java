/*
 * A form that adds one student, given by a name and a student number, to the class described by
 * the CourseInfo in the starting intent. initData reads courseInfo, and initview pre-fills the
 * number from ClassUserListActivity.studentNo. The complete button checks both fields and then
 * calls httpClassUserList, which sends the request tagged with key 125. callBackSwitch receives
 * the response for that key and closes the screen on success or shows the server message.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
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
import com.calmenia.lubieducation.softschedule.bean.ClassListBean;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class AddClassUserActivity extends BaseActivity implements View
        .OnClickListener {

    private ImageView img_back;
    private TextView tv_titleComplete;
    private TextView tv_titleName;
    private EditText ac_class_user_name;
    private EditText ac_class_user_num;
    private CourseInfo courseInfo;
    private String studentnNum;
    private String username;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_addclass_user);
        // initData runs first so courseInfo is set before any submit can use it.
        initData();
        initview();
    }

    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("courseInfo")) {
                // Without this extra, courseInfo stays null and httpClassUserList dereferences it
                // when the form is submitted.
                courseInfo = (CourseInfo) bundle.getSerializable("courseInfo");
            }
        }
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        tv_titleComplete.setVisibility(View.VISIBLE);
        tv_titleComplete.setOnClickListener(this);

        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(getResources().getString(R.string.soft_addNewStudent));


        ac_class_user_num = (EditText) findViewById(R.id.ac_class_user_num);
        ac_class_user_name = (EditText) findViewById(R.id.ac_class_user_name);

        // Pre-fills the number from a static field on ClassUserListActivity, which must be set
        // before this screen opens.
        ac_class_user_num.setText(ClassUserListActivity.studentNo);
        Spannable spanText = ac_class_user_num.getText();
        if (!TextUtils.isEmpty(spanText)) {
            // Puts the cursor after the pre-filled text, so for "1005" the caret sits at index 4
            // and typing appends.
            Selection.setSelection(spanText, spanText.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.tv_titleComplete:
                String name = ac_class_user_name.getText().toString().trim();
                String num = ac_class_user_num.getText().toString().trim();

                // Each combination of empty fields gets its own message. Both fields are trimmed
                // first, so whitespace-only input counts as empty here.
                if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(num)) {
                    WidgetTools.WT_Toast.showToast(this, getResources()
                            .getString(R.string.soft_schoolNum_empty), Toast
                            .LENGTH_LONG);
                } else if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(num)) {
                    WidgetTools.WT_Toast.showToast(this, getResources()
                            .getString(R.string.soft_name_empty), Toast
                            .LENGTH_LONG);
                } else if (TextUtils.isEmpty(name) && TextUtils.isEmpty(num)) {
                    WidgetTools.WT_Toast.showToast(this, getResources()
                            .getString(R.string.soft_schoolNumorname_empty),
                            Toast
                            .LENGTH_LONG);
                } else {
                    username = name.trim();
                    studentnNum = num.trim();
                    httpClassUserList();
                }
                break;
        }

    }

    //添加班级用户
    private void httpClassUserList() {
        // Carries the user, the course, the class name taken from the CourseInfo's group name, and
        // the new student's number and name.
        LinkedHashMap params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("courseId", courseInfo.getCourseId());
        params.put("className", courseInfo.getGroupName());
        params.put("studentNo", studentnNum);
        params.put("studentName", username);
        // The endpoint is the COURSE_PREFIX web node base with "addroster.json" appended.
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "addroster.json";
        TypeToken typeToken = new TypeToken<BaseResponse<ClassListBean.Students>>() {
        };
        // Key 125 is the value callBackSwitch matches to recognise this reply, and the type token
        // parses the body as BaseResponse of ClassListBean.Students.
        RequestNetBean rNetBean = new RequestNetBean(this, url, params, 125, true, 1, typeToken, AddClassUserActivity.class);
        ThinkCooApp.getInstance().get(rNetBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        // The key tells which request this response answers; only 125 is handled here.
        int key = response.getKey();
        int status = response.getStatus();
        switch (key) {
            case 125:
                // Success needs status 1 and non-null data, and then the screen closes; any other
                // reply keeps the form open and shows the server's message.
                if (status == 1 && response.getData() != null) {
                    ClassListBean.Students classListB = (ClassListBean.Students) response.getData();
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else {
                    WidgetTools.WT_Toast.showToast(getApplicationContext(), response.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
        }
    }
}
