/*
 * Shows a list of Rubey entries loaded from the server. onCreate binds img_back through
 * ButterKnife, builds the list view over an empty mList, and then fires one request with key 398.
 * When the reply arrives, callBackSwitch replaces the contents of mList and refreshes the adapter.
 * The back image and back(View) both close the screen.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.qecharts.adapter.RubeyAdapter;
import com.calmenia.lubieducation.qecharts.bean.Rubey;
import com.calmenia.lubieducation.qecharts.bean.RubeyResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 宝石教育界面
 */
public class RubeyActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView ac_listview_trade_sell;
    private TextView tv_titleName;

    /**
     * Must be public because the generated binder assigns it directly; it stays null until
     * ButterKnife.bind runs.
     */
    @Bind(R.id.img_back)
    public ImageView img_back;

    private List<Rubey> mList;
    private RubeyAdapter rubeyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_rubey);
        // Binding must happen before initView, which attaches a click listener to img_back.
        ButterKnife.bind(this);
        initView();
        httpData();
    }

    private void initView() {
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(getResources().getString(R.string.rubeyeducation));
        ac_listview_trade_sell = (ListView) findViewById(R.id.ac_listview_class);
        ac_listview_trade_sell.setOnItemClickListener(this);
        // The adapter keeps this same list instance, so later updates change its contents in place
        // rather than assigning a new list.
        mList = new ArrayList<Rubey>();
        rubeyAdapter = new RubeyAdapter(this, mList);
        ac_listview_trade_sell.setAdapter(rubeyAdapter);
        img_back.setOnClickListener(this);
    }


    /**
     * 数据列表
     */
    private void httpData() {
        // No query parameters are sent; the whole list is requested at once.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        String uriAPI = Constant.URL.LOGINPREFIX + "yingzi-mobile2/information/queryInformationAll.json";
        TypeToken<BaseResponse<RubeyResponse>> typeToken = new TypeToken<BaseResponse<RubeyResponse>>() {
        };
        // The key 398 is what callBackSwitch matches to recognise this reply.
        RequestNetBean<BaseResponse<?>> mRequestNetBean = new RequestNetBean<BaseResponse<?>>(RubeyActivity.this, uriAPI, map, 398, true, 1, typeToken, RubeyActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }


    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {
        // The base class handles the response first; the screen-specific handling follows.
        super.callBackSwitch(baseResponse);
        int key = baseResponse.getKey();
        int status = baseResponse.getStatus();
        ThinkcooLog.e(TAG, "=callBackSwitch  =status=========" + status + "   key===" + key);
        switch (key) {
            case 398:
                // Only status 1 updates the list; any other status, a null payload or a null list
                // leaves the current rows unchanged.
                if (1 == status) {
                    if (baseResponse.getData() == null) {
                        return;
                    }
                    RubeyResponse rubeyResponse = (RubeyResponse) baseResponse.getData();
                    if (rubeyResponse.getList() == null) {
                        return;
                    }
                    List<Rubey> list = rubeyResponse.getList();
                    // Clear followed by addAll replaces the rows instead of appending them, so an
                    // empty list from the server empties the screen.
                    mList.clear();
                    mList.addAll(list);
                    rubeyAdapter.notifyDataSetChanged();
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }

    }

    /**
     * Same close action as the img_back click, with the single-View signature a click handler
     * needs.
     */
    public void back(View v) {
        AppActivityManager.getAppActivityManager().finishActivity();
    }

    /**
     * Tapping a row currently does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
