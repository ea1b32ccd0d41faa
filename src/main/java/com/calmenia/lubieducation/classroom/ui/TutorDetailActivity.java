/*
 * Shows the detail page of a tutor or class teacher chosen by the id extra. onCreate binds the
 * views and then requests queryTutorInfoById with key 401. callBackSwitch passes a successful,
 * non-null reply to refreshView, which loads three images through NetConfig and fills the name,
 * school, teaching stages and introduction. A failed status is shown as a toast. The
 * related-course list starts hidden, with its adapter built on an initially empty mList.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.classroom.adapter.ClassTutorDetailAdapter;
import com.calmenia.lubieducation.classroom.bean.TutorDetailBean;
import com.calmenia.lubieducation.classroom.core.MyListView;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 课堂---直播--导师或班主任详情
 */
public class TutorDetailActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView imgBack;
    private ImageView image_module;
    private ImageView imgPosterPictures;
    private RelativeLayout tutorRe;
    private ImageView ac_image_teacher;
    private TextView tv_tutorName, tvEducation, tv_teachStage, tv_teachFeature, tv_teachResult;
    private MyListView relativeListView;
    private String mId;
    private TextView tv_titleName;
    private LinearLayout llTeachResult;
    private ClassTutorDetailAdapter madapter;
    /**
     * Starts empty and is the list the adapter is constructed with.
     */
    private List<TutorDetailBean.CourseData> mList=new ArrayList<>();
    /**
     * Holds the most recent reply, stored by refreshView.
     */
    private TutorDetailBean tutorDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tutordetail);
        // initView runs first so that mId is read and the views are bound before the request goes
        // out.
        initView();
        initData();
    }


    private void initView() {
        mId = getIntent().getStringExtra("id");
        ThinkcooLog.e(TAG, "=mId=======" + mId);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        image_module = (ImageView) findViewById(R.id.image_module);
        imgPosterPictures= (ImageView) findViewById(R.id.imgPosterPictures);
        tutorRe = (RelativeLayout) findViewById(R.id.tutorRe);

        ac_image_teacher = (ImageView) findViewById(R.id.ac_image_teacher);
        tv_tutorName = (TextView) findViewById(R.id.tv_tutorName);
        tvEducation= (TextView) findViewById(R.id.tvEducation);

        relativeListView = (MyListView) findViewById(R.id.relativeListView);
        relativeListView.setOnItemClickListener(this);
        // The related-course list is hidden at setup.
        relativeListView.setVisibility(View.GONE);

        llTeachResult=(LinearLayout)findViewById(R.id.llTeachResult);

        tv_teachStage = (TextView) findViewById(R.id.tv_teachStage);
        tv_teachResult = (TextView) findViewById(R.id.tv_teachResult);
        tv_teachFeature = (TextView) findViewById(R.id.tv_teachFeature);

        madapter = new ClassTutorDetailAdapter(TutorDetailActivity.this, mList);
        relativeListView.setAdapter(madapter);

    }

    //导师详情数据
    private void initData() {
        httpClassData(mId);
    }

    /**
     * 根据id查询导师详情
     */
    private void httpClassData(String id) {
        LinkedHashMap<String, String> basePostBody = new LinkedHashMap<>();
        // Only the tutor id is sent; unlike the live-course screens, no userId is included.
        basePostBody.put("id", id);

        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/tutorInfo/queryTutorInfoById.json";

        TypeToken<BaseResponse<TutorDetailBean>> type = new TypeToken<BaseResponse<TutorDetailBean>>() {
        };
        // The number 401 tags this request, and callBackSwitch switches on the same number to pick
        // out its reply.
        RequestNetBean<TutorDetailBean> requestNetBean = new RequestNetBean<TutorDetailBean>(this, url, basePostBody,
                401, true, 2, type, TutorDetailActivity.class);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        super.callBackSwitch(response);
        int key = response.getKey();
        int status = response.getStatus();
        ThinkcooLog.e(TAG, "=callBackSwitch  =status=========" + status + "   key===" + key);
        switch (key) {
            case 401:
                if (1 == status) {
                    // A successful reply with null data returns without a toast, leaving the
                    // layout's initial content in place.
                    if (response.getData() == null) return;
                    // This local variable shadows the field of the same name, and refreshView
                    // copies it into that field.
                    TutorDetailBean tutorDetailBean = (TutorDetailBean) response.getData();
                    refreshView(tutorDetailBean);
                } else {
                    WidgetTools.WT_Toast.showToast(TutorDetailActivity.this, response.getMsg(), Toast.LENGTH_SHORT);

                }

                break;

            default:
                break;
        }
    }

    /**
     * 刷新界面
     */
    private void refreshView(TutorDetailBean tutorDetailBean) {
        this.tutorDetailBean = tutorDetailBean;
        // Three images load into three views: letterOfAppointment into image_module,
        // posterPictures into imgPosterPictures, headPortrait into ac_image_teacher.
        NetConfig.getInstance().displayImage(tutorDetailBean.getLetterOfAppointment(), image_module);
        NetConfig.getInstance().displayImage(tutorDetailBean.getPosterPictures(), imgPosterPictures);
        NetConfig.getInstance().displayImage(tutorDetailBean.getHeadPortrait(), ac_image_teacher);
        tv_tutorName.setText(tutorDetailBean.getTutorName());
        tvEducation.setText(tutorDetailBean.getGraduationSchool());
        StringBuilder sb=new StringBuilder();
        // Stages are joined with commas. For example, two entries "A" and "B" build "A,B,", and
        // deleteCharAt removes the trailing comma to give "A,B". A null or empty list leaves
        // tv_teachStage with its layout text.
        if(tutorDetailBean.getDireData()!=null&&tutorDetailBean.getDireData().size()>0){
            for (String dire: tutorDetailBean.getDireData()){
                sb.append(dire);
                sb.append(",");
            }
            // Safe to drop the last character here only because the size check above guarantees at
            // least one comma was appended.
            sb.deleteCharAt(sb.length()-1);
            tv_teachStage.setText(sb.toString());
        }
        // An empty or null introduction hides the whole teaching-result block; otherwise its text
        // goes into tv_teachResult.
        if (TextUtils.isEmpty(tutorDetailBean.getBigintroduce())) {
            llTeachResult.setVisibility(View.GONE);
        } else {
            tv_teachResult.setText(tutorDetailBean.getBigintroduce());
        }

    }


}
