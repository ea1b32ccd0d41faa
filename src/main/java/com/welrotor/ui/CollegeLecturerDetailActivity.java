/*
 * Shows one lecturer's profile and recorded lessons. On creation it reads the "id" extra, binds
 * the views, and requests the lecturer's detail under request key 10032. The answer arrives in
 * callBackSwitch, which fills the profile views, swaps the adapter's list for the returned videos,
 * and ends any pending pull gesture as succeeded or failed according to flagPull. A pull-down
 * repeats the same request, and tapping a row opens the video player for that row.
 */
package com.welrotor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.calmenia.lubieducation.classroom.core.MyListView;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.softschedule.ui.VideoPlayingActivity;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;
import com.welrotor.adapter.LecturerClassAdapter;
import com.welrotor.bean.LecturerClass;
import com.welrotor.bean.LecturerInfoDetailBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CollegeLecturerDetailActivity extends BaseActivity implements View.OnClickListener
        ,AdapterView.OnItemClickListener {
    private ImageView imgBack;
    private ImageView image_module;
    private ImageView ac_image_teacher;
    private RelativeLayout tutorRe;
    private TextView tv_tutorName;
    private TextView tvEducation;
    private TextView textTitle;
    private TextView tv_teachStage;
    private TextView tv_teachResult;
    /**
     * 导师特点
     */
    private TextView tv_teachFeature;
    private TextView tvManage;
    private TextView textId;
    private TextView textListTitle;
    private PullToRefreshLayout ptrl;
    /**
     * 课程录像列表
     */
    private MyListView ac_listview_turtor;
    private TextView tv_titleName;
    /**
     * Lecturer id sent as the only request parameter; it is null when the launching intent carries
     * no "id" extra.
     */
    private String mId;
    private LecturerInfoDetailBean lecturerDetailBean;
    private LecturerClassAdapter madapter;
    /**
     * Backing list shared with the adapter and indexed by onItemClick; refreshView replaces it, so
     * row positions always refer to the latest response.
     */
    private List<LecturerClass> mList=new ArrayList<LecturerClass>();
    private int pageCount = 1;
    private int pageNow = 1;
    /**
     * Layout handed to the most recent gesture callback; it stays null during the first load from
     * initData, so that response finishes no gesture.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    private String flagPull = "1"; //1 下拉刷新第一页  2 加载下一页
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_college_turtor_detail);
        // initView must run first, because the request reads mId and the response needs madapter
        // to exist.
        initView();
        initData();

    }


    private void initView() {
        mId=this.getIntent().getStringExtra("id");
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        image_module = (ImageView) findViewById(R.id.image_module);
        tutorRe = (RelativeLayout) findViewById(R.id.tutorRe);
        ac_image_teacher = (ImageView) findViewById(R.id.ac_image_teacher);
        tv_tutorName = (TextView) findViewById(R.id.tv_tutorName);
        tvEducation = (TextView) findViewById(R.id.tvEducation);
        textTitle = (TextView) findViewById(R.id.textTitle);
        textTitle.setText(getString(R.string.lecturer_detail));
        tv_teachStage = (TextView) findViewById(R.id.tv_teachStage);
        tv_teachResult = (TextView) findViewById(R.id.tv_teachResult);
        tv_teachFeature = (TextView) findViewById(R.id.tv_teachFeature);
        tvManage = (TextView) findViewById(R.id.tvManage);
        tvManage.setVisibility(View.GONE);
        textId = (TextView) findViewById(R.id.textId);
        textListTitle = (TextView) findViewById(R.id.textListTitle);
        textListTitle.setText(getString(R.string.tutor_list_tip));
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view_turtor);
        ac_listview_turtor = (MyListView) findViewById(R.id.ac_listview_turtor);
        ac_listview_turtor.setOnItemClickListener(this);
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The flag is set and the layout stored before the request is sent, so the
                // response closes this refresh rather than a load-more.
                flagPull = "1";
                pageNow = 1;
                getRefresh(pullToRefreshLayout);
                queryLecturerById();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // No request is sent for load-more; the gesture is finished right away, and
                // flagPull stays "2" until the next refresh.
                flagPull = "2";
                getLoad(pullToRefreshLayout);
                pullToRefreshLayout.loadmoreFinish(10);

            }

        });
        // The adapter starts with the empty list and is given new data only through refresh in
        // refreshView.
        madapter=new LecturerClassAdapter(this,mList);
        ac_listview_turtor.setAdapter(madapter);
    }
    private void initData() {
        queryLecturerById();
    }

    private void queryLecturerById() {
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        // There is one parameter here, and the LinkedHashMap keeps insertion order if more are
        // added.
        linkMap.put("id", mId);

        String httpUrl = Constant.URL.LOGINPREFIX + "yingzi-mobile2/lecturerInfo/queryLecturerById.json";
        TypeToken callBack = new TypeToken<BaseResponse<LecturerInfoDetailBean>>() {

        };
        // Key 10032 must match the case in callBackSwitch. The TypeToken tells the response parser
        // to build a BaseResponse wrapping a LecturerInfoDetailBean.
        RequestNetBean<?> map = new RequestNetBean(this, httpUrl, linkMap, 10032, true, 1, callBack, CollegeLecturerDetailActivity.class);
        ThinkCooApp.getInstance().get(map);
    }
    public void getRefresh(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
    }

    public void getLoad(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
    }

    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {
        // Base handling runs first; this override only reacts to key 10032, and other keys fall
        // through the outer switch untouched.
        super.callBackSwitch(baseResponse);
        int code = baseResponse.getKey(); //请求码;
        int statusNum = baseResponse.getStatus();
        switch (code) {
            case 10032: //讲师详情
                switch (statusNum) {
                    // Every status except 1, including -1 and 0, lands here. The pending gesture
                    // is finished as FAIL and the server's message is shown as a toast.
                    case -1:
                    case 0:
                    default:
                        if ("1".equals(flagPull)) {
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                            }
                        } else if ("2".equals(flagPull)) {
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                            }
                        }
                        Toast.makeText(this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    case 1: // 成功
                        // When the body has no data, the views keep their old content, but the
                        // gesture is still reported as SUCCEED below.
                        LecturerInfoDetailBean leturer = (LecturerInfoDetailBean) baseResponse.getData();
                        if (leturer != null) {
                            refreshView(leturer);
                        }
                        // For example, after a pull-down flagPull is "1", so the stored layout
                        // receives refreshFinish; when it is null on the first load, nothing is
                        // called.
                        if ("1".equals(flagPull)) {
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                            }
                        } else if ("2".equals(flagPull)) {
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                        }
                        break;
                }
                break;
        }
    }
    private void refreshView(LecturerInfoDetailBean detailBean){
        this.lecturerDetailBean=detailBean;
        // The portrait is loaded into the image view through NetConfig using the URL in the bean.
        NetConfig.getInstance().displayImage(detailBean.getHeadPortrait(), ac_image_teacher);
        tv_tutorName.setText(detailBean.getName());
        tvEducation.setText(detailBean.getGraduationSchool());
        tv_teachStage.setText(detailBean.getThemeName());
        tv_teachResult.setText(detailBean.getBigintroduce());
        textId.setText("鲁比ID："+ detailBean.getAccountId());
        // The reference is reassigned instead of refilled, so onItemClick reads the same list the
        // adapter was just given.
        mList=detailBean.getLecturerVideo();
        madapter.refresh(mList);
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                // The activity is closed through the shared activity manager rather than by
                // calling finish directly.
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into mList, so list rows and mList entries must
        // stay in the same order.
        LecturerClass mLect=mList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("resourceName", mLect.getFileName());
        bundle.putString("url", mLect.getFileUrl());
        // The player receives empty strings for the file id and tutor name, and only the name and
        // URL carry real values.
        bundle.putString("fileId", "");
        bundle.putString("turtorName", "");
        Tools.T_Intent.startActivity(this, VideoPlayingActivity.class, bundle);
    }
}
