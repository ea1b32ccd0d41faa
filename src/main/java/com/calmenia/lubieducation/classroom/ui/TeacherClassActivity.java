/*
 * Lists a teacher's live courses and sends a tapped course to the arrangement screen. Each
 * onResume sends the list query tagged 423, so the list reloads whenever the screen returns to the
 * front, including after coming back from TeacherArrangeActivity. callBackSwitch refills mList in
 * place, the same list the adapter was built on, and toggles the empty view to match. Tapping a
 * course whose liveType is "1" only shows a message; any other course opens
 * TeacherArrangeActivity.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.classroom.adapter.TeacherClassAdapter;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;
import com.welrotor.bean.LiveCourseBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 老师的直播课程列表
 */
public class TeacherClassActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ListView listview;
    private TeacherClassAdapter adapter;
    private EmptyViewController emptyViewController;
    private List<LiveCourseBean> mList;
    private TextView tvTitle, tvPrice;
    private ImageView imgBack, imgHelp;
    public String mId;
    /**
     * mPay, mPrice, mPurchaseStatus, mStartTime, mUrl and mClassStatus are declared here but never
     * assigned in this class.
     */
    private String mPay, mPrice, mPurchaseStatus, mStartTime, mUrl, mClassStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen reuses the ac_student_class layout, and the help icon from that layout is
        // hidden below.
        setContentView(R.layout.ac_student_class);

        initView();
    }

    private void initView() {
        // This id identifies the list to query, and it is also the id forwarded to
        // TeacherArrangeActivity for every tapped row.
        mId = getIntent().getStringExtra("id");

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgHelp = (ImageView) findViewById(R.id.imgHelp);
        imgBack.setOnClickListener(this);
        imgHelp.setVisibility(View.GONE);

        tvTitle = (TextView) findViewById(R.id.tvTitle);

        // The adapter is built on this same list object, and callBackSwitch clears and refills it
        // in place instead of replacing it.
        mList = new ArrayList<>();
        listview = (ListView) findViewById(R.id.listview);
        adapter = new TeacherClassAdapter(TeacherClassActivity.this, mList);
        listview.setAdapter(adapter);
        // The empty view is tied to the list view, and callBackSwitch shows or dismisses it after
        // every reply.
        emptyViewController = EmptyController(TeacherClassActivity.this, listview);


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose liveType is "1" do not open a screen; the live_msg string is shown
                // instead.
                if ("1".equals(mList.get(position).getLiveType())) {
                    Toast.makeText(TeacherClassActivity.this, getString(R.string.live_msg), Toast.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    // The bundle carries the activity's mId rather than any id of the tapped row,
                    // together with that row's status and introduction URL.
                    bundle.putString("id", mId);
                    // TeacherArrangeActivity hides its live button when this status is "2".
                    bundle.putString("classStatus", mList.get(position).getCourseStatus());
                    bundle.putString("introduceUrl", mList.get(position).getIntroduceUrl());
                    Tools.T_Intent.startActivity(TeacherClassActivity.this, TeacherArrangeActivity.class, bundle);
                }

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onCreate runs before onResume, so this call also performs the first load.
        getByIdLiveCourse();
    }

    private void getByIdLiveCourse() {
        LinkedHashMap<String, String> basePostBody = new LinkedHashMap<>();
        basePostBody.put("userId", ThinkCooApp.mUserBean.getUserId());
        basePostBody.put("id", mId);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/liveClass/queryTeacherCourseList.json";

        TypeToken<BaseResponse<List<LiveCourseBean>>> type = new TypeToken<BaseResponse<List<LiveCourseBean>>>() {
        };
        RequestNetBean<List<LiveCourseBean>> requestNetBean = new RequestNetBean<List<LiveCourseBean>>(this,
                url, basePostBody, 423, true, 1, type, TeacherClassActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;

            default:
                break;
        }
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        super.callBackSwitch(response);
        int key = response.getKey();
        int status = response.getStatus();
        switch (key) {

            case 423:
                if (1 == status) {
                    // A null payload returns before mList is cleared, so the rows from the
                    // previous load stay on screen.
                    if (response.getData() == null) return;
                    List<LiveCourseBean> list = (List<LiveCourseBean>) response.getData();
                    mList.clear();
                    // An empty list still clears the old rows, shows the no_data toast, and falls
                    // through to showEmpty below.
                    if (list == null || list.size() == 0) {
                        Toast.makeText(TeacherClassActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            mList.add(list.get(i));
                        }
                    }
                    // Empty view and list contents are kept in step: showEmpty for zero rows,
                    // otherwise dismissEmptyView.
                    if (mList.size() == 0) {
                        emptyViewController.showEmpty();
                    } else {
                        emptyViewController.dismissEmptyView();
                    }
                    adapter.refresh(mList);
                } else {
                    // On a failed status the old rows are dropped, the empty view is shown and the
                    // server message is displayed.
                    mList.clear();
                    emptyViewController.showEmpty();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(TeacherClassActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
