/*
 * Shows a two-level picker: a vertical list of modules and a second list holding the sub-items of
 * whichever module is selected. The modules come from the "dataList" Serializable extra. When that
 * extra is null or empty, they come from a GET request whose response arrives in callBackSwitch
 * under key 10017. Selecting a module clears the previous module's select flag, sets the new
 * one's, refreshes the module adapter and swaps the key list to that module's subset data. Tapping
 * the complete title returns the module list to the caller with result code 1 and finishes, but
 * only once a module is selected and its subset is non-empty.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.personal.adapter.RecycleDirecAdapter;
import com.calmenia.lubieducation.personal.adapter.RecycleKeyAdapter;
import com.calmenia.lubieducation.personal.bean.ModuleBean;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 志向喜好
 */
public class DirectionLikeActivity extends BaseActivity implements View.OnClickListener {

  private TextView tv_titleComplete;
  private TextView txtTitle;
  private RecyclerView mouduleRecycler;
  private RecycleDirecAdapter mouduleAdapter;
  /**
   * Module list as received from the intent or the network response, before it is copied into
   * moduleBeans.
   */
  private List<ModuleBean> modulelist;

  private RecyclerView keyRecycler;
  private RecycleKeyAdapter keyAdapter;

  /**
   * Backs mouduleAdapter; it is cleared and refilled in place, so the adapter created in initView
   * keeps seeing the same list object.
   */
  private List<ModuleBean> moduleBeans;
  /**
   * Reassigned to the selected module's subset list rather than filled in place, which is why the
   * key adapter is rebuilt or refreshed after every reassignment.
   */
  private List<ModuleBean> targetBeans;

  /**
   * The module whose select flag is true; selectModules resets the old one's flag so that only one
   * module is selected through that path.
   */
  private ModuleBean selectModule;
  private List<ModuleBean> targetSelects;

  /**
   * Index chosen after a network load; nothing in this class changes it, so the first module is
   * selected.
   */
  private int mPos= 0;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_direction_like);

    Bundle bundle = getIntent().getExtras();
    // Unchecked cast; the list is null when the extra is absent, which sends control to the
    // network branch below.
    modulelist = (List<ModuleBean>) bundle.getSerializable("dataList");

    // Must run before the branch because it creates moduleBeans and targetBeans; clear() and
    // addAll() below would fail on null lists otherwise.
    initView();
    if (modulelist!=null && modulelist.size()>0){
      moduleBeans.clear();
      if (selectModule != null){
        selectModule.setSelect(false);
      }
      moduleBeans.addAll(modulelist);

      // The first module already flagged as selected becomes selectModule; if none is flagged, it
      // stays null and the key list starts empty.
      for (ModuleBean moduleBean : moduleBeans){
        if (moduleBean.isSelect()){
          selectModule = moduleBean;
          break;
        }
      }
      // New adapters are built here because targetBeans now points at a different list than the
      // one the initView adapters were given.
      mouduleAdapter = new RecycleDirecAdapter(this,moduleBeans);
      mouduleRecycler.setAdapter(mouduleAdapter);
      if (selectModule != null){
        targetBeans = selectModule.getSubsetData();
      }else{
        targetBeans = new ArrayList<ModuleBean>();
      }
      keyAdapter = new RecycleKeyAdapter(this,targetBeans);
      keyRecycler.setAdapter(keyAdapter);
    }else{
      // 请求网络获取志向喜好数据
      httpGetSysmodule();
    }
  }

  private void initView() {
    txtTitle = (TextView) findViewById(R.id.tv_titleName);
    tv_titleComplete= (TextView) findViewById(R.id.tv_titleComplete);
    tv_titleComplete.setVisibility(View.VISIBLE);
    txtTitle.setText(R.string.direction_like);
    ImageView title_imageview_left = (ImageView) findViewById(R.id.img_back);
    title_imageview_left.setOnClickListener(this);
    tv_titleComplete.setOnClickListener(this);

    moduleBeans = new ArrayList<ModuleBean>();
    targetBeans = new ArrayList<ModuleBean>();
    mouduleRecycler = (RecyclerView) findViewById(R.id.mouduleRecycler);
    mouduleAdapter=new RecycleDirecAdapter(this,moduleBeans);
    // 设置布局管理器
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL) ;
    mouduleRecycler.setLayoutManager(layoutManager);
    mouduleRecycler.setAdapter(mouduleAdapter);

    keyRecycler = (RecyclerView) findViewById(R.id.keyRecycler);
    keyAdapter = new RecycleKeyAdapter(this,targetBeans);
    // 设置布局管理器
    LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
    layoutManager1.setOrientation(LinearLayoutManager.VERTICAL) ;
    keyRecycler.setLayoutManager(layoutManager1);
    keyRecycler.setAdapter(keyAdapter);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_back:
        AppActivityManager.getAppActivityManager().finishActivity();
        break;
      case R.id.tv_titleComplete:
        // With no selected module or an empty subset, the tap does nothing and the screen stays
        // open.
        if (selectModule!=null && targetBeans.size()>0){
          targetSelects = new ArrayList<ModuleBean>();
          for (ModuleBean moduleBean: targetBeans){
            if (moduleBean.isSelect()){
              targetSelects.add(moduleBean);
            }
          }
          Intent intent = new Intent(DirectionLikeActivity.this,TurtorManageActivity.class);
          Bundle bundle=new Bundle();
          // Sends the full module list, with each item's select flag as it currently stands, under
          // the key "data".
          bundle.putSerializable("data", (Serializable) moduleBeans);
          intent.putExtras(bundle);
          setResult(1,intent);
          AppActivityManager.getAppActivityManager().finishActivity();
        }
        break;
    }
  }

  /**
   * 请求网络获取数据
   */
  private void httpGetSysmodule(){
    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    // Base address comes from the app's configured web nodes; the service path is appended.
    String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.YINGZI_ALL_MOBILE2)+"courseOffline/sysmodule.json";
    TypeToken type = new TypeToken<BaseResponse<List<ModuleBean>>>() {
    };
    // Key 10017 is what callBackSwitch checks to recognise this response.
    RequestNetBean<List<ModuleBean>> netBean = new RequestNetBean<>(this, url, params, 10017, true, 2, type, DirectionLikeActivity.class);
    ThinkCooApp.getInstance().get(netBean);
  }

  @Override public void callBackSwitch(BaseResponse<?> pResponse) {

    int netState = pResponse.getKey();
    int dataState = pResponse.getStatus();
    // Handles only this request's key, and only when the status is 1; any other response is
    // ignored and the lists stay empty.
    if (netState == 10017 && 1 == dataState) {
      if (null != pResponse.getData()) {
        modulelist = (List<ModuleBean>) pResponse.getData();
        moduleBeans.clear();
        moduleBeans.addAll(modulelist);
        // 默认选择首个
        if (!moduleBeans.isEmpty()) {
          // With mPos 0, the first module is selected and its subset fills the key list.
          selectModules(mPos);
        }
      }
    }
  }

  /**
   * pos must be a valid index into moduleBeans, otherwise get throws.
   */
  public void selectModules(int pos){
    if (selectModule!=null){
      selectModule.setSelect(false);
    }

    selectModule = moduleBeans.get(pos);
    selectModule.setSelect(true);
    // 更新视图
    mouduleAdapter.refresh(moduleBeans);
    // 更新key
    selectTargetData();
  }

  public void selectTargetData(){
    // Uses the selected module's own subset list, so the key adapter shows whatever that module
    // currently holds.
    targetBeans  = selectModule.getSubsetData();
    keyAdapter.refresh(targetBeans);
  }

  @Override protected void onPause() {
    super.onPause();
    // Analytics pause and resume calls are paired with the activity lifecycle.
    ThinkCooApp.getInstance().pauseAnalyze(this);
  }

  @Override protected void onResume() {
    super.onResume();
    ThinkCooApp.getInstance().resumeAnalyze(this);
  }
}
