/*
 * Shows a list of industry directions read from database 1 for the user to pick, preselects those
 * named in the "defaultData" extra, and hands the picks back to the screen that launched it.
 * onCreate reads the extras, then initView builds the views and an empty adapter, and getData
 * fills that adapter; this order matters because getData writes into the adapter initView made.
 * When the user taps the title's complete button, the adapter's selected items go back as a
 * serializable "data" extra, with a result code chosen by the "froming" extra.
 */
package com.calmenia.lubieducation.getjob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.getjob.adapter.IndustryDirectionAdapter;
import com.calmenia.lubieducation.getjob.bean.IndustryDirectionBean;
import com.calmenia.lubieducation.personal.ui.FulltimeWorkState;
import com.calmenia.lubieducation.personal.ui.ParttimeWorkState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndustryDirectionActivity extends BaseActivity implements View.OnClickListener{

    private ImageView img_back;
    private TextView tv_titleComplete;
    private TextView tv_titleName;
    private TextView txt_industry_direction_select_max;
    private ListView listview_industry_direction;
    private DbUtils mIntDbUtils;
    private DbUtils mOutDbUtils;
    IndustryDirectionAdapter adapter = null;
    private List<IndustryDirectionBean> dataList = null;
    private IndustryDirectionBean tmpBean = null;
    private List<IndustryDirectionBean> mSelectList = null;
    private String defaultData = null;
    private String[] defaultNames = null;
    private String froming;
    /**
     * Preselected beans keyed by list position, handed to the adapter so it can show those rows as
     * checked.
     */
    private Map<Integer,IndustryDirectionBean>  map = new HashMap<Integer, IndustryDirectionBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_industry_direction);
        mIntDbUtils = DB.getDbUtils(0);
        mOutDbUtils = DB.getDbUtils(1);

        defaultData = getIntent().getStringExtra("defaultData");
        // getExtras() returns null when the intent carries no extras, so the launching intent must
        // bring at least one; this value later picks the result code in onClick.
        froming = getIntent().getExtras().getString("froming");

        initView();
        getData();
    }

    public void initView(){
        // A comma list such as "a,b" becomes two names, and a single name becomes a one-element
        // array. An empty string leaves defaultNames null, so nothing is preselected.
        if(defaultData != null){
            if(defaultData.contains(","))
                defaultNames = defaultData.split(",");
            else if(defaultData.length()>0){
                defaultNames = new String[1];
                defaultNames[0] = defaultData;
            }
        }
        tmpBean = new IndustryDirectionBean();
        mSelectList = new ArrayList<IndustryDirectionBean>();
        dataList = new ArrayList<IndustryDirectionBean>();

        listview_industry_direction = (ListView)findViewById(R.id.listview_industry_direction);
        img_back = (ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        tv_titleComplete = (TextView)findViewById(R.id.tv_titleComplete);
        tv_titleName = (TextView)findViewById(R.id.tv_titleName);
        txt_industry_direction_select_max = (TextView)findViewById(R.id.txt_industry_direction_select_max);
        // Only the exact value "WorkState" hides the selection-limit hint; every other source,
        // including the two work-state screens, keeps it.
        if("WorkState".equals(froming)){
            txt_industry_direction_select_max.setVisibility(View.GONE);
        }
        tv_titleName.setText(R.string.getjob_jobinten_hy);
        tv_titleComplete.setVisibility(View.VISIBLE);
        tv_titleComplete.setOnClickListener(this);
        // The adapter starts on this empty list and only gets the database rows when getData calls
        // setData, so the list shows no rows until then.
        adapter = new IndustryDirectionAdapter(this, dataList, 3);
        listview_industry_direction.setAdapter(adapter);
    }


    public void getData(){

        // Reassigns dataList to a new list from the database, so this field no longer matches the
        // list given to the adapter in initView until setData runs below.
        dataList = mOutDbUtils.findAll(Selector.from(IndustryDirectionBean.class));

        for (int i = 0; defaultNames != null && (i < defaultNames.length); i++) {
            // Each default name is looked up again by exact name, and names with no matching row
            // are skipped, so an outdated default preselects nothing.
            tmpBean = mOutDbUtils.findFirst(Selector.from(IndustryDirectionBean.class).where("name","=",defaultNames[i]));
            if (tmpBean == null) {
                continue;
            }
            // The looked-up bean is marked selected and stored in the map. For id "5" the key
            // becomes 4, which matches the list position only when ids run from 1 in the order
            // findAll returns them. A non-numeric id makes parseInt throw NumberFormatException.
            tmpBean.setSelect(true);
            //以列表下标(id-1)记录默认选中项
            map.put((Integer.parseInt(tmpBean.getId())-1), tmpBean);
        }
        // Both the defaults and the rows reach the adapter before notifyDataSetChanged redraws the
        // list.
        adapter.setDefaultData(map);
        adapter.setData(dataList);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 选择完成
            case R.id.tv_titleComplete:
                // The cast below succeeds only when getSelectItemsAll returns a list class that is
                // Serializable, such as ArrayList.
                mSelectList = adapter.getSelectItemsAll();
                // Each known source gets the list under the "data" key. GetJobIntentActivity and
                // both work-state screens get result code 3, and GetjobIndexActivity gets 1. An
                // unknown or null froming sets no result and leaves the page open.
                if(("GetJobIntentActivity").equals(froming)){
                    Intent be = new Intent(this, GetJobIntentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", (Serializable) mSelectList);
                    be.putExtras(bundle);
                    setResult(3, be);
                    //关闭当前页面
                    AppActivityManager.getAppActivityManager().finishActivity();
                }else if(("GetjobIndexActivity").equals(froming)){
                    Intent be = new Intent(this, GetjobIndexActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", (Serializable) mSelectList);
                    be.putExtras(bundle);
                    setResult(1, be);
                    //关闭当前页面
                    AppActivityManager.getAppActivityManager().finishActivity();
                }else if(("FulltimeWorkState").equals(froming)){
                    Intent be = new Intent(this, FulltimeWorkState.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", (Serializable) mSelectList);
                    be.putExtras(bundle);
                    setResult(3, be);
                    //关闭当前页面
                    AppActivityManager.getAppActivityManager().finishActivity();
                }else if(("ParttimeWorkState").equals(froming)){
                    Intent be = new Intent(this, ParttimeWorkState.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", (Serializable) mSelectList);
                    be.putExtras(bundle);
                    setResult(3, be);
                    //关闭当前页面
                    AppActivityManager.getAppActivityManager().finishActivity();
                }

                break;
            // 返回上一级界面
            case R.id.img_back:
                //关闭当前页面
                AppActivityManager.getAppActivityManager().finishActivity();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //页面统计
        ThinkCooApp.getInstance().pauseAnalyze(IndustryDirectionActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面统计
        ThinkCooApp.getInstance().resumeAnalyze(IndustryDirectionActivity.this);
    }
}
