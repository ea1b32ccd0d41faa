/*
 * Lists job positions whose code starts with any prefix in the "direction" extra, preselects those
 * named in "defaultData", and returns the checked ones to the caller with result code 4. initView
 * parses both comma lists and binds an empty adapter. getData then builds and runs a raw SQL query
 * on database 1, fills the list from the name and code columns and marks the defaults. The
 * complete button sends the adapter's selection back as the serializable "data" extra.
 */
package com.calmenia.lubieducation.getjob.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.getjob.adapter.NormalJobAdapter;
import com.calmenia.lubieducation.getjob.bean.NormalJobBean;
import com.calmenia.lubieducation.utils.IoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobpositionTypeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_back;
    private TextView tv_titleComplete;
    private TextView tv_titleName;
    private ListView listview_jobposition_type;
    private DbUtils mOutDbUtils;
    private NormalJobAdapter adapter = null;
    private List<NormalJobBean> dataList = null;
    private List<NormalJobBean> mSelectList = null;
    private String defaultData = null;
    private String[] defaultNames = null;
    private String[] directions = null;
    private String direction;

    private Map<Integer,NormalJobBean>  map = new HashMap<Integer, NormalJobBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_jobposition_type);
        mOutDbUtils = DB.getDbUtils(1);
        defaultData = getIntent().getStringExtra("defaultData");
        initView();
        getData();
    }

    public void initView() {
        // Default names arrive comma separated. An empty string leaves defaultNames null and nothing is
        // preselected.
        if (defaultData != null) {
            if (defaultData.contains(","))
                defaultNames = defaultData.split(",");
            else if (defaultData.length() > 0) {
                defaultNames = new String[1];
                defaultNames[0] = defaultData;
            }
        }
        // Unlike defaultData, an empty direction still becomes a one-element array holding "",
        // which turns into code like '%' and matches every row that has a code.
        direction = getIntent().getStringExtra("direction");
        if (direction!=null) {

            if (direction.contains(",")) {
                directions = direction.split(",");
            }else{
                directions = new String[1];
                directions[0] = direction;
            }
        }
        mSelectList = new ArrayList<NormalJobBean>();
        dataList = new ArrayList<NormalJobBean>();
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        listview_jobposition_type = (ListView) findViewById(R.id.listview_jobposition_type);
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(R.string.getjob_jobinten_zw);

        tv_titleComplete.setVisibility(View.VISIBLE);
        tv_titleComplete.setOnClickListener(this);
        adapter = new NormalJobAdapter(this, dataList);
        listview_jobposition_type.setAdapter(adapter);
    }

    public void getData() {
        Cursor cursor = null;
        Table table = Table.get(NormalJobBean.class);
        // The builder holds everything after the opening "where(code like '": each prefix followed
        // by %, joined with or, then the closing bracket and the ordering. For direction "01,02"
        // the query becomes select * from <table> where(code like '01%' or code like '02%') order
        // by id. With no direction it is where(code like '%'), which matches every non-null code.
        StringBuilder sb = new StringBuilder();
        if (directions!=null) {
            // 转义单引号，避免拼接进 SQL 的值破坏语句
            sb.append(directions[0].replace("'", "''") + "%'");
            for (int i = 1; i < directions.length; i++) {
                sb.append(" or code like '" + directions[i].replace("'", "''") + "%'");
            }
        } else {
            sb.append("%'");
        }
        sb.append(")").append(" order by id");

        String sql = "select * from " + table.getTableName() + " where(code like '" + sb.toString();
        try {
            cursor = mOutDbUtils.execQuery(sql);
            // A null cursor returns at once. The finally block still runs, but the adapter is
            // never refreshed and the list stays empty.
            if (cursor == null) return;
            while (cursor.moveToNext()) {
                // Only name and code are copied from each row; the bean's other fields keep their
                // defaults.
                NormalJobBean bean= new NormalJobBean();
                bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                bean.setCode(cursor.getString(cursor.getColumnIndex("code")));

                dataList.add(bean);
            }
            // Every row whose name equals a default is checked and keyed by its real list position
            // j, so duplicate names preselect each copy. Names are compared exactly, including any
            // spaces that split leaves in place.
            for (int i = 0; defaultNames != null && (i < defaultNames.length); i++) {
                for (int j=0;j<dataList.size();j++){
                    if (defaultNames[i].equals(dataList.get(j).getName())) {
                        NormalJobBean dlTemp = dataList.get(j);
                        dlTemp.setSelect(true);
                        map.put(j,dlTemp);
                    }
                }
            }
        } finally {
            // Closing in finally frees the cursor after the early return and after any exception
            // from the loop.
            IoUtils.safeIoClose(cursor);
        }

        adapter.setDefaultData(map);
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 选择完成
            case R.id.tv_titleComplete:
                mSelectList = adapter.getSelectItemsAll();
                // Unlike the industry screen, this screen always answers with code 4, whatever
                // started it.
                Intent be = new Intent(this, GetJobIntentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", (Serializable) mSelectList);
                be.putExtras(bundle);
                setResult(4, be);
                //关闭当前页面
                AppActivityManager.getAppActivityManager().finishActivity();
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
    public void callBackSwitch(BaseResponse<?> baseResponse) {
        baseResponse.getKey();
        baseResponse.getStatus();
    }
}
