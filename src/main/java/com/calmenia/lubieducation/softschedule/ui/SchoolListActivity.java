/*
 * Lets the user pick one school from a list fetched from the server and returns the chosen
 * ClassSchoolBean to the caller as the activity result. Callers build the launch intent with
 * getJumpIntent, and onCreate stores its status id in school. Each onResume sends the request, and
 * the reply arrives through callBackSwitch, which fills the list and, when a status id was passed,
 * shows a toast if no fetched school matches it. Tapping a row sets the result and finishes; the
 * extra row opens StateActivity, and back finishes with no result set here.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.personal.ui.StateActivity;
import com.calmenia.lubieducation.softschedule.adapter.ClassSchoolAdapter;
import com.calmenia.lubieducation.softschedule.bean.ClassSchoolBean;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择学校列表
 */
public class SchoolListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key under which the chosen ClassSchoolBean is put in the result intent.
     */
    public final static String SCHOOL = "School";
    public static final String STATUS_ID = "statusId";
    /**
     * Result code set on a row tap; a caller reads SCHOOL only when it receives this code.
     */
    public static final int RESULT_CODE = 3;
    private ListView listview;
    private ImageView img_back;
    private TextView tv_titleName;
    private RelativeLayout ac_other_item;
    private ClassSchoolAdapter classSchoolAdapter;
    private List<ClassSchoolBean> classSchoolBeans;
    private String school;
    private ClassSchoolBean schoolBean;

    /**
     * onCreate reads STATUS_ID from the extras bundle, so launching through this method makes sure
     * the bundle exists; a null id only skips the name check in callBackSwitch.
     */
    public static Intent getJumpIntent(Context context, String student_status_id) {
        Intent intent = new Intent(context, SchoolListActivity.class);
        Bundle b = new Bundle();
        b.putString(STATUS_ID, student_status_id);
        intent.putExtras(b);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_school_list);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        school = bundle.getString(STATUS_ID);
        initview();
    }

    private void initview() {
        listview = (ListView) findViewById(R.id.ac_school_list);
        img_back = (ImageView) findViewById(R.id.img_back);//返回
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);//标题
        tv_titleName.setText(getString(R.string.select_organization));
        ac_other_item = (RelativeLayout) findViewById(R.id.ac_other_item);
        ac_other_item.setOnClickListener(this);
        img_back.setOnClickListener(this);
        // Rows map one to one onto classSchoolBeans, which is set only when a successful reply
        // also sets the adapter, so position indexes it directly.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                schoolBean = new ClassSchoolBean();
                schoolBean = classSchoolBeans.get(position);
                Intent intent = new Intent();
                intent.putExtra(SCHOOL, schoolBean);
                // The result is set before finishing so the caller receives it when this screen
                // closes.
                SchoolListActivity.this.setResult(RESULT_CODE, intent);
                AppActivityManager.getAppActivityManager().finishActivity();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from StateActivity fetches again and rebuilds the
        // list.
        httpGetSchoolInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_other_item:
				/* 其他状态 */
                Bundle bundle = new Bundle();
                bundle.putString("flag", "0");
                Tools.T_Intent.startActivity(SchoolListActivity.this,
                        StateActivity.class, bundle);
                break;
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

    private void httpGetSchoolInfo() {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "queryteachschool.json";
        TypeToken<BaseResponse<List<ClassSchoolBean>>> type = new TypeToken<BaseResponse<List<ClassSchoolBean>>>() {
        };
        // 0x165 is the key callBackSwitch matches to recognise this reply, and the TypeToken tells
        // the parser to read data as a list of ClassSchoolBean.
        RequestNetBean netBean = new RequestNetBean(this, url, paramsMap, 0x165, false, 1, type, SchoolListActivity.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {
        int key = baseResponse.getKey();
        int status = baseResponse.getStatus();
        // Replies carrying any other key fall through and are ignored.
        switch (key) {
            case 0x165:
                switch (status) {
                    case 0: // 请求数据失败
                        String errorMsg = baseResponse.getMsg();
                        WidgetTools.WT_Toast.showToast(this, errorMsg, Toast.LENGTH_SHORT);
                        break;
                    case 1: // 请求数据成功
                        // If data is null, the list keeps whatever an earlier reply put in it.
                        if (null != baseResponse.getData()) {
                            // The unchecked cast holds because the request's TypeToken declared
                            // this list type.
                            classSchoolBeans = (List<ClassSchoolBean>) baseResponse
                                    .getData();
                            // Linear scan for an exact, case-sensitive match; with school "A" and
                            // fetched names ["B", "A"], judge becomes true at i = 1 and no toast
                            // is shown.
                            if (null != school) {
                                boolean judge = false; // 判断是否存在
                                for (int i = 0; i < classSchoolBeans.size(); i++) {
                                    String schoolName = classSchoolBeans.get(i)
                                            .getSchool();
                                    if (school.equals(schoolName)) {
                                        judge = true;
                                        break;
                                    }
                                }
                                if (!judge) {
                                    WidgetTools.WT_Toast
                                            .showToast(
                                                    this,
                                                    getResources().getString(
                                                            R.string.soft_xuexizhuangtai),
                                                    Toast.LENGTH_SHORT);
                                }
                            }
                            // A new adapter is built for each reply, so the list is replaced
                            // rather than appended to.
                            classSchoolAdapter = new ClassSchoolAdapter(
                                    SchoolListActivity.this, classSchoolBeans);
                            listview.setAdapter(classSchoolAdapter);
                        }
                        break;
                    case -1: // 返回失败
                        String msg = baseResponse.getMsg();
                        WidgetTools.WT_Toast.showToast(this, msg, Toast.LENGTH_SHORT);
                        break;
                    case -2: // 非法数据
                        String errorJson = baseResponse.getMsg();
                        WidgetTools.WT_Toast.showToast(this, errorJson, Toast.LENGTH_SHORT);
                        break;
                }
                break;
        }
    }
}
