/*
 * Shows one class's attendance for a chosen course date and lets the user change a student's
 * status. onCreate reads the RockResultListBean passed as the "resultList" extra and fills the
 * header. Each onResume requests the summary and student rows (reply key 117), and callBackSwitch
 * stores that reply in callNameInfoBean and binds it to the views. itemOperation posts a status
 * change for one row (reply key 119). A successful change triggers a fresh 117 request, so the
 * screen shows the server's state rather than editing rows locally.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.softschedule.adapter.CallNameInfoMoreAdp;
import com.calmenia.lubieducation.softschedule.bean.CallNameInfoBean;
import com.calmenia.lubieducation.softschedule.bean.RockResultListBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 个人列表页面
 *
 */
public class CallNameInfoMore extends BaseActivity implements View.OnClickListener {
    private TextView ac_call_more_classroom, ac_start_time, ac_end_time, ac_rockToRockResults_number, shouldBeReportedNumber;
    private TextView ac_titleName, ac_time, ac_call_late, noReport, ac_call_leave, unregistered;
    private ImageView ac_img_back;
    private ListView mListView = null;
    /**
     * Created on the first reply that has rows and reused after that: later replies pass their
     * rows through setNewData instead of building a new adapter.
     */
    private CallNameInfoMoreAdp callNameInfoMoreAdp = null;
    /**
     * Rows of the latest bound reply, handed to the adapter; replaced on each bind that finds
     * rows.
     */
    private ArrayList<CallNameInfoBean.CallNameBody> queryList = null;
    private CallNameInfoBean callNameInfoBean;
    /**
     * Course and class chosen on the previous screen. It is null when the extra is missing, and
     * then no request is ever sent and the body stays empty.
     */
    private RockResultListBean resultListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_callnameoinfo_more);
        resultListBean = (RockResultListBean) getIntent().getSerializableExtra("resultList");
        initView();

    }

    private void initView() {
        ac_img_back = (ImageView) findViewById(R.id.ac_img_back);
        ac_img_back.setOnClickListener(this);
        ac_titleName = (TextView) findViewById(R.id.ac_titleName);
        ac_time = (TextView) findViewById(R.id.ac_time);
        ac_call_more_classroom = (TextView) findViewById(R.id.ac_call_more_classroom);
        mListView = (ListView) findViewById(R.id.listView);
        ac_start_time = (TextView) findViewById(R.id.ac_start_time);
        ac_end_time = (TextView) findViewById(R.id.ac_end_time);
        ac_rockToRockResults_number = (TextView) findViewById(R.id.ac_rockToRockResults_number);
        shouldBeReportedNumber = (TextView) findViewById(R.id.shouldBeReportedNumber);
        ac_call_late = (TextView) findViewById(R.id.ac_call_late);
        noReport = (TextView) findViewById(R.id.noReport);
        ac_call_leave = (TextView) findViewById(R.id.ac_call_leave);
        unregistered = (TextView) findViewById(R.id.unregistered);
        // The header is filled from the passed bean alone, so it is visible before the first reply
        // arrives. The time line joins check date, weeks and course number with single spaces.
        if (resultListBean != null) {
            ac_titleName.setText(resultListBean.getCourseName());
            String titleTime = resultListBean.getCheckDate() + " " + resultListBean.getWeeks() + " " + resultListBean.getCourseNo();
            ac_time.setText(titleTime);
        }

    }

    private void viewBindData() {
        // Reached only after a successful 117 reply has set callNameInfoBean. That request is sent
        // only when resultListBean is non-null, so neither field is null here.
        ac_call_more_classroom.setText(resultListBean.getClassName() + "  ");
        ac_start_time.setText(callNameInfoBean.getStartTime());
        ac_end_time.setText(callNameInfoBean.getEndTime());
        ac_rockToRockResults_number.setText(getResources().getString(R.string.co_zongrenshu) + callNameInfoBean.getTotalCnt() + getResources().getString(R.string.co_ren));
        shouldBeReportedNumber.setText(callNameInfoBean.getNormalCnt());
        ac_call_late.setText(callNameInfoBean.getLateCnt());
        noReport.setText(callNameInfoBean.getAbsenceCnt());
        ac_call_leave.setText(callNameInfoBean.getLeaveCnt());
        unregistered.setText("(" + getResources().getString(R.string.co_weizhuce) + callNameInfoBean.getUnRegisterCnt() + getResources().getString(R.string.co_ren) + ")");
        queryList = (ArrayList<CallNameInfoBean.CallNameBody>) callNameInfoBean.getList();
        // When the reply has no rows the adapter is not touched, so rows from an earlier reply
        // stay on screen.
        if (queryList != null && queryList.size() > 0) {
            if (callNameInfoMoreAdp == null) {
                callNameInfoMoreAdp = new CallNameInfoMoreAdp(queryList, this);
                mListView.setAdapter(callNameInfoMoreAdp);
            } else {
                callNameInfoMoreAdp.setNewData(queryList);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from another screen shows the server's
        // current counts.
        if (resultListBean != null) {
            httpRockResultInfoList();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ac_img_back) {
            AppActivityManager.getAppActivityManager().finishActivity();
        }
    }

    private void httpRockResultInfoList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("courseId", resultListBean.getCourseId());
        params.put("checkDate", resultListBean.getCheckDate());
        params.put("className", resultListBean.getClassName());
        // Asks for page 1 with up to 300 rows and never requests a further page, so only the rows
        // of that single page can be listed.
        params.put("pageIndex", "1");
        params.put("pageSize", "300");
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "attenceinfo.json";
        TypeToken<BaseResponse<CallNameInfoBean>> typeToken = new TypeToken<BaseResponse<CallNameInfoBean>>() {
        };
        // 117 is the key that callBackSwitch checks to recognise this reply as the list reply.
        RequestNetBean<CallNameInfoBean> requestBean = new RequestNetBean<CallNameInfoBean>(this, url, params,
                117, true, 1, typeToken, CallNameInfoMore.class);
        ThinkCooApp.getInstance().get(requestBean);
    }

    /**
     * Sends one student's new status. checkDate, courseTimeId and the student fields come from the
     * row, and courseId comes from the passed bean, which must be non-null. Only the reply's
     * status is read later, not its data.
     */
    public void httpUpdateRockInfo(String type, CallNameInfoBean.CallNameBody callNameBody) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("courseId", resultListBean.getCourseId());
        params.put("checkDate", callNameBody.getCheckDate());
        params.put("courseTimeId", callNameBody.getCourseTimeId());
        params.put("studentAccountId", callNameBody.getStudentAccountId());
        params.put("studentNo", callNameBody.getStudentNo());
        params.put("studentName", callNameBody.getStudentName());
        params.put("type", type);

        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "updateAttenceCheck.json";
        TypeToken<BaseResponse<CallNameInfoBean>> typeToken = new TypeToken<BaseResponse<CallNameInfoBean>>() {
        };
        RequestNetBean<CallNameInfoBean> requestBean = new RequestNetBean<CallNameInfoBean>(this, url, params,
                119, true, 1, typeToken, CallNameInfoMore.class);
        ThinkCooApp.getInstance().get(requestBean);
    }

    @Override
    public void itemOperation(int requestType, View v, int position, Object obj) {
//        0:未知(0未到 1到  -1迟到  2请假 3旷课 4早退)
        switch (requestType) {
            // Only request types -1 and 1 send an update, passing the same value on as the type
            // string; any other type does nothing. obj must be a CallNameBody, or the cast throws.
            case -1:
                httpUpdateRockInfo("-1", (CallNameInfoBean.CallNameBody) obj);
                break;
            case 1:
                //0:未知(0未到 1到  -1迟到  2请假 3旷课 4早退)
                httpUpdateRockInfo("1", (CallNameInfoBean.CallNameBody) obj);
                break;
        }
    }

    @Override
    public void callBackSwitch(BaseResponse<?> responseBean) {
        // Replies are routed by the key set when the request was built: 117 for the list, 119 for
        // a status change. Other keys are ignored.
        int key = responseBean.getKey();
        int status = responseBean.getStatus();
        if (key == 117) {
            // A failed or empty list reply leaves callNameInfoBean and the views as they were.
            if (status == 1 && responseBean.getData() != null) {
                callNameInfoBean = (CallNameInfoBean) responseBean.getData();
                /**
                 * 绑定页面数据
                 */
                viewBindData();
            }
        } else if (key == 119) {
            // After a successful change the whole list is fetched again, so counts and rows match
            // the server. A failed change shows no message.
            if (status == 1) {
                httpRockResultInfoList();
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }
}
