/*
 * Shows a grid of resource files received as JSON in the launching Intent, and opens a tapped file
 * in the player. onCreate reads the extras, turns the "list" JSON into FileBean objects with Gson,
 * then initView wires the back button, the grid adapter and the empty view. A tap records a
 * play-count update, then either plays the file or shows a payment prompt, depending on the "type"
 * and "authority" extras.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.classroom.adapter.ClassVideoAdapter;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.mall.core.MethodUtil;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *    ClassName:      ResourceListActivity
 *
 *    Description:   资料视频列表
 *
 */
public class ResourceListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageView imgBack;
    private GridView resourceGridView;
    /**
     * The same list is given to the adapter, so a grid position in onItemClick indexes straight
     * into it; onCreate replaces the initial empty list.
     */
    private List<ClassRoomlBean.FileBean> mList = new ArrayList<>();
    private ClassVideoAdapter madapter;
    private EmptyViewController emptyViewController;
    /**
     * Taken from the "authority" extra, defaulting to false; it controls playback for every type
     * except "3".
     */
    private boolean isAuthority = false;
    private String payType;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置界面布局
        setContentView(R.layout.ac_resourcelist);
        // 获取传递的值
    String strMList = getIntent().getStringExtra("list");
    mType = getIntent().getStringExtra("type");
    isAuthority = getIntent().getBooleanExtra("authority", false);
    payType = getIntent().getStringExtra("payType");
    // The anonymous TypeToken subclass keeps the generic element type, so Gson builds FileBean
    // objects instead of plain maps.
    Type type = new TypeToken<List<ClassRoomlBean.FileBean>>() {
    }.getType();
    mList = new Gson().fromJson(strMList,type);
        // 初始化View
    initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        resourceGridView = (GridView) findViewById(R.id.resourceGridView);
        resourceGridView.setOnItemClickListener(this);
        madapter = new ClassVideoAdapter(ResourceListActivity.this, mList);
        resourceGridView.setAdapter(madapter);
        emptyViewController = EmptyController(ResourceListActivity.this, resourceGridView);
        // 判断数组是否为空 的处理
        if(mList.size() == 0) {
            emptyViewController.showEmpty();
        }else {
            emptyViewController.dismissEmptyView();
        }
    }

    /**
     * 网络gridview列表的点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClassRoomlBean.FileBean bean = mList.get(position);
        // 更新资料的播放次数
        new MethodUtil<Object>().httpUpdateResourcesNumber(ResourceListActivity.this, ResourceListActivity.class, bean.getId(),"2");
        // Type "3" plays regardless of authority; for example, type "1" with authority false only
        // shows the toast.
        if (mType.equals("3")){
            new MethodUtil<ResourceListActivity>().JumpToPlayNoRole(ResourceListActivity.this, bean.getFileUrl(), "",bean);
        }else{
            if (!isAuthority) {
                // 提示支付
                application();
            } else {
                // 跳转到视频播放
                new MethodUtil<ResourceListActivity>().JumpToPlayNoRole(ResourceListActivity.this, bean.getFileUrl(), "",bean);
            }
        }
    }

    /**
     * 点击事件的监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

    /**
     * 提示用户:还未支付
     */
    private void application() {
        // The message comes from the detail_pay_msg string and stays up for the long toast
        // duration.
        WidgetTools.WT_Toast.showToast(this,getString(R.string.detail_pay_msg), Toast.LENGTH_LONG);
    }

}
