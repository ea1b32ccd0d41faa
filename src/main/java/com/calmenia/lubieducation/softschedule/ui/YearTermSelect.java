/*
 * Shows the user's terms in a list and lets them add a term, edit one, or choose the current one.
 * Adding and editing open YearTermAdd with request code 0. onActivityResult then appends the
 * returned entry (result 1) or replaces the row at opLocation (result 2). Choosing a current term
 * sends a request, and a successful response returns that entry to the caller through backDo. On
 * failure, opLocation is rolled back to lastLocation.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.content.Intent;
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
import com.calmenia.lubieducation.softschedule.adapter.YearTermSelectorAdapter;
import com.calmenia.lubieducation.softschedule.bean.StuCourseSetInfo;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 功能：学期学年选择
 *
 */
public class YearTermSelect extends BaseActivity implements View.OnClickListener{

    private ImageView img_back;
    private TextView tv_titleName, tv_set_yearterm_add;
    /**
     * The adapter displays this same list, so each change here is followed by
     * notifyDataSetChanged.
     */
    private List<StuCourseSetInfo.TermAndStartTime> mList;
    private ListView mListView;
    private YearTermSelectorAdapter mAdapter;
    /**
     * Stays 0 until an item is edited or selected, so backDo returns the first entry by default,
     * or none when mList is empty.
     */
    private int opLocation;
    /**
     * Holds the previous opLocation while a change-current request is pending, so a failed request
     * can restore it.
     */
    private int lastLocation;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yearterm_select);

        // initView must run first, because initData sets the adapter on mListView.
        initView();
        initData();

    }

    private void initData() {
        StuCourseSetInfo stuCourseSetInfo = (StuCourseSetInfo) getIntent().getExtras().getSerializable("stuCourseSetInfo");
        mList = stuCourseSetInfo.getTermList();
        // The user's current semester id is passed to the adapter together with the list.
        mAdapter = new YearTermSelectorAdapter(mContext, mList,stuCourseSetInfo.getUser().getSemesterId());
        mListView.setAdapter(mAdapter);
    }

    public void initView() {
        mListView = (ListView) findViewById(R.id.ac_set_yearterm_list);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);

        tv_titleName.setText("学期学年");
        tv_set_yearterm_add = (TextView) findViewById(R.id.ac_set_yearterm_add);

        img_back.setOnClickListener(this);
        tv_set_yearterm_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                backDo();
                break;
            case R.id.ac_set_yearterm_add:
                Bundle bundle = new Bundle();
                bundle.putSerializable("TermAndStartTimes", (Serializable) mList);
                // No "position" extra is sent, so YearTermAdd opens in add mode.
                Tools.T_Intent.startActivityForResult(this,YearTermAdd.class,bundle,0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 进行添加或者修改学期的操作
        if (data == null) return;
        StuCourseSetInfo.TermAndStartTime termAndStartTime = (StuCourseSetInfo.TermAndStartTime) data.getExtras().getSerializable("TermAndStartTime");
        if (requestCode == 0 && resultCode == 1) {
            // 添加一个学期学年的操作
            mList.add(termAndStartTime);
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 0 && resultCode == 2) {
            // 修改一个学期学年的操作
            mList.set(opLocation, termAndStartTime);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        int key = response.getKey();
        int status = response.getStatus();
        switch (key) {
            // 341 is the key given to the request in httpChangeStudentTerm.
            case 341:
                // 进行了修改当前学年的修改操作
                if (1 == status) {
                    Toast.makeText(mContext, getString(R.string.changeYear_success), Toast.LENGTH_LONG).show();
                    // On success, the newly current entry at opLocation is returned to the caller.
                    backDo();
                } else {
                    // On failure, the previous selection is restored, so backDo still returns the
                    // old current term.
                    opLocation = lastLocation;
                    Toast.makeText(mContext,getString(R.string.changeYear_failure), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        backDo();
        // backDo has already set the result before the default back handling runs.
        super.onBackPressed();
    }

    private void backDo() {

        Intent intent=new Intent(mContext,YearTermSelect.class);
        // chooseType "3" is returned so the caller can tell which picker screen it came from.
        intent.putExtra("chooseType","3");
        // Returns the entry at opLocation with result code 1; an empty term list has none to return.
        if (opLocation < mList.size()) {
            intent.putExtra("TermAndStartTime",(Serializable)mList.get(opLocation));
        }
        setResult(1,intent);
        AppActivityManager.getAppActivityManager().finishActivity();

    }

    /* 操作类型：
        -1 选择当前学期；
        0 修改
         */
    @Override
    public void itemOperation(int id, View v, int position, Object objectBean) {
        switch (id) {
            case 0:
                // 进行修改的操作
                opLocation = position;
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putSerializable("TermAndStartTimes", (Serializable) mList);
                Tools.T_Intent.startActivityForResult(this,YearTermAdd.class,bundle,0);
                break;
            case -1:
                // 进行转变选择的操作
                lastLocation = opLocation;
                opLocation = position;
                httpChangeStudentTerm();

                break;
        }
    }

    private void httpChangeStudentTerm() {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("userId", ThinkCooApp.mUserBean.getUserId());
        // Sends the id of the row that was just picked, stored in opLocation.
        param.put("termId", mList.get(opLocation).getId());
        String url=ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX)+"updatestudentcurrentterm.json";
        TypeToken<BaseResponse<String>> typeToken=new TypeToken<BaseResponse<String>>(){};
        RequestNetBean requestNetBean=new RequestNetBean(mContext,url,param,341,true,1,typeToken,YearTermSelect.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }
}
