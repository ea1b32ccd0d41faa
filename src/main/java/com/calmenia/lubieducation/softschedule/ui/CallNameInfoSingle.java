/*
 * Shows the attendance summary and student rows for one class on a course date, using the
 * RockResultListBean passed as the "resultList" extra. Each onResume fetches the data (reply key
 * 117). callBackSwitch binds the counts and builds a fresh adapter from the returned rows.
 * itemOperation handles only request type -1, posting that status for one row (reply key 119), and
 * a successful change fetches the list again. The request and reply flow matches CallNameInfoMore,
 * but with a page size of 100 and without the end time, late and leave counts.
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
import com.calmenia.lubieducation.softschedule.adapter.CallNameInfoSingleAdp;
import com.calmenia.lubieducation.softschedule.bean.CallNameInfoBean;
import com.calmenia.lubieducation.softschedule.bean.RockResultListBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 单条信息页面
 *
 */
public class CallNameInfoSingle extends BaseActivity implements View.OnClickListener {
    private TextView ac_call_class_name, ac_call_start_time, ac_rock_num_single, ac_ReportedNumber_single;
    private TextView ac_titleName, ac_noReport_single, ac_time, ac_unregistered_single;
    private ListView listview;
    private ImageView ac_img_back;
    private CallNameInfoBean callNameInfoBean;
    /**
     * Replaced by a new adapter on every successful list reply rather than being reused.
     */
    private CallNameInfoSingleAdp resultsAdp;
    /**
     * 上级界面传递过来的对象
     */
    private RockResultListBean resultListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_callnameinfo_single);
        // Without this extra resultListBean stays null: the header stays blank and no request is
        // ever sent.
        resultListBean = (RockResultListBean) getIntent().getSerializableExtra("resultList");
        initView();

    }

    private void initView() {
        ac_titleName = (TextView) findViewById(R.id.ac_titleName);
        ac_time = (TextView) findViewById(R.id.ac_time);
        ac_img_back = (ImageView) findViewById(R.id.ac_img_back);
        ac_img_back.setOnClickListener(this);
        ac_call_class_name = (TextView) findViewById(R.id.ac_call_class_name);
        ac_call_start_time = (TextView) findViewById(R.id.ac_call_start_time);
        ac_rock_num_single = (TextView) findViewById(R.id.ac_rock_num_single);
        ac_ReportedNumber_single = (TextView) findViewById(R.id.ac_ReportedNumber_single);
        ac_noReport_single = (TextView) findViewById(R.id.ac_noReport_single);
        ac_unregistered_single = (TextView) findViewById(R.id.ac_unregistered_single);
        listview = (ListView) findViewById(R.id.listview);
        // The header comes from the passed bean alone, so it is filled before any reply. The time
        // line joins check date, weeks and course number with single spaces.
        if (resultListBean != null) {
            ac_titleName.setText(resultListBean.getCourseName());
            String titleTime = resultListBean.getCheckDate() + " " + resultListBean.getWeeks() + " " + resultListBean.getCourseNo();
            ac_time.setText(titleTime);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ac_img_back) {
            AppActivityManager.getAppActivityManager().finishActivity();
        }
    }

    private void viewBindData() {
        // Runs only after a successful 117 reply has set callNameInfoBean. That request is sent
        // only when resultListBean is non-null, so neither field is null here.
        ac_call_class_name.setText(resultListBean.getClassName() + "  ");
        ac_call_start_time.setText(callNameInfoBean.getStartTime());
        ac_rock_num_single.setText(getResources().getString(R.string.co_zongrenshu) + callNameInfoBean.getTotalCnt() + "人 ");
        ac_ReportedNumber_single.setText(callNameInfoBean.getNormalCnt());
        ac_noReport_single.setText(callNameInfoBean.getAbsenceCnt());
        ac_unregistered_single.setText("(" + getResources().getString(R.string.co_weizhuce) + callNameInfoBean.getUnRegisterCnt() + getResources().getString(R.string.co_ren) + ")");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pauseAnalyze in onPause, so the two calls bracket the time the screen is in
        // the foreground.
        ThinkCooApp.getInstance().resumeAnalyze(this);
        // Fetching again on each resume shows the server's current counts after the user returns
        // to this screen.
        if (resultListBean != null) {
            httpRockResultInfoList();
        }
    }

    private void httpRockResultInfoList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("courseId", resultListBean.getCourseId());
        params.put("checkDate", resultListBean.getCheckDate());
        params.put("className", resultListBean.getClassName());
        params.put("pageIndex", "1");
        // Page 1 with up to 100 rows; no further page is ever requested, so only those rows can be
        // listed.
        params.put("pageSize", "100");
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "attenceinfo.json";
        TypeToken<BaseResponse<CallNameInfoBean>> typeToken = new TypeToken<BaseResponse<CallNameInfoBean>>() {
        };
        RequestNetBean<CallNameInfoBean> requestBean = new RequestNetBean<CallNameInfoBean>(this, url, params,
                117, true, 1, typeToken, CallNameInfoSingle.class);
        ThinkCooApp.getInstance().get(requestBean);
    }
    /**
     * Posts one student's status change. courseId comes from the passed bean, which must be
     * non-null, and the check date and student fields come from the row. Only the reply's status
     * is used afterwards.
     */
    public void httpUpdateRockInfoSingle(String type, CallNameInfoBean.CallNameBody callNameBody) {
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
                119, true, 1, typeToken, CallNameInfoSingle.class);
        ThinkCooApp.getInstance().get(requestBean);
    }
    @Override
    public void itemOperation(int requestType, View v, int position, Object obj) {
//        0:未知(0未到 1到  -1迟到  2请假 3旷课 4早退)
        switch (requestType) {
            // Only request type -1 triggers an update here; every other type does nothing. obj
            // must be a CallNameBody for the cast to succeed.
            case -1:
                httpUpdateRockInfoSingle("-1", (CallNameInfoBean.CallNameBody) obj);
                break;
        }
    }

    @Override
    public void callBackSwitch(BaseResponse<?> responseBean) {
        // Routes the reply by the key set on its request: 117 for the list, 119 for a status
        // change. Other keys are ignored.
        int key = responseBean.getKey();
        int status = responseBean.getStatus();
        if (key == 117) {
            // A failed or empty reply leaves the counts and the current adapter unchanged.
            if (status == 1 && responseBean.getData() != null) {
                callNameInfoBean = (CallNameInfoBean) responseBean.getData();
                /**
                 * 绑定页面数据
                 */
                viewBindData();
                // The rows are not checked for null or empty before use. A new adapter is set
                // after each successful reply, so the list shows only the latest reply's rows.
                ArrayList<CallNameInfoBean.CallNameBody> queryList = (ArrayList<CallNameInfoBean.CallNameBody>) callNameInfoBean.getList();
                resultsAdp = new CallNameInfoSingleAdp(queryList, this);
                listview.setAdapter(resultsAdp);
            }
        } else if (key == 119) {
            // A successful change reloads everything so counts and rows stay in step. A failure
            // shows no message.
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
