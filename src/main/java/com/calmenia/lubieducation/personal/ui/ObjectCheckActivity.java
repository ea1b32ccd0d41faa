/*
 * Lets the user tick items from a list of ModuleBean passed in the intent, some of them already
 * ticked, and returns the ticked ones to the caller. initView reads the extras "dataList", "from"
 * and "defaultData", splits the default ids into tmpStr and attaches the adapter. setDefaultData
 * must run after initView because it uses tmpStr and the adapter. It marks the matching beans
 * selected and gives the adapter a map from position to bean. Pressing the complete text returns
 * adapter.getSelectItemsAll() under "data" with result code 1.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.personal.adapter.ObjectCheckAdapter;
import com.calmenia.lubieducation.personal.bean.ModuleBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectCheckActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_titleName;
	private TextView tv_titleComplete;
	private ImageView img_back;
	private ListView listView;
	private ObjectCheckAdapter adapter = null;
	private List<ModuleBean> dataList;
	private List<ModuleBean> mSelectList = null;
	/**
	 * Keys are positions in dataList and values are the beans preselected from defaultData.
	 */
	private Map<Integer, ModuleBean> map = new HashMap<Integer, ModuleBean>();
	private String defaultData;
	/**
	 * The default ids; stays null when defaultData is missing or empty, which makes setDefaultData
	 * mark nothing.
	 */
	private String[] tmpStr;
	private String mFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_industry_direction);
		initView();
		setDefaultData();

	}

	/**
	 * 该方法用于初始化视图
	 */
	public void initView() {
		Bundle extras = getIntent().getExtras();
		dataList = (List<ModuleBean>) extras.getSerializable("dataList");
		mFrom = extras.getString("from");
		defaultData = extras.getString("defaultData");
		if (defaultData != null) {
			// A comma list such as "3,7" becomes {"3", "7"}, a single id "3" becomes {"3"}, and ""
			// leaves tmpStr null.
			if (defaultData.contains(",")) {
				tmpStr = defaultData.split(",");
			} else {
				if (defaultData.length() > 0) {
					tmpStr = new String[1];
					tmpStr[0] = defaultData;
				}
			}
		}
		mSelectList = new ArrayList<ModuleBean>();
		listView = (ListView) findViewById(R.id.listview_industry_direction);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		// Only the exact value "obj" shows the object title; any other value, null included, shows
		// the key title.
		if ("obj".equals(mFrom)) {
			tv_titleName.setText(R.string.choice_object);
		} else {
			tv_titleName.setText(R.string.choice_key);
		}
		tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleComplete.setOnClickListener(this);
		adapter = new ObjectCheckAdapter(ObjectCheckActivity.this, dataList, mFrom);
		listView.setAdapter(adapter);

	}

	public void setDefaultData() {
		int i = 0;
		// Each default id is looked up, marked selected and stored in map under its list position,
		// the key the adapter reads.
		while (tmpStr != null && i < tmpStr.length) {
			ModuleBean dt = this.getModuleBean(dataList, tmpStr[i]);
			// Ids with no matching bean are skipped without error.
			if (dt != null) {
				dt.setSelect(true);
				map.put(dataList.indexOf(dt), dt);
			}
			i++;
		}
		adapter.setDefaultData(map);
		adapter.setData(dataList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Scans in order and returns the first bean whose id equals str, or null when none does.
	 */
	private ModuleBean getModuleBean(List<ModuleBean> dataList, String str) {
		ModuleBean productTypeDict = null;
		for (ModuleBean pt : dataList) {
			if (str.equals(pt.getId())) {
				productTypeDict = pt;
				break;
			}
		}
		return productTypeDict;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;

		case R.id.tv_titleComplete:
			// The chosen beans are passed back as a Serializable list under "data" with result
			// code 1 before the screen closes.
			mSelectList = adapter.getSelectItemsAll();
			Intent mIntent = new Intent(ObjectCheckActivity.this, CreateDirectionActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("data", (Serializable) mSelectList);
			mIntent.putExtras(mBundle);
			setResult(1, mIntent);
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		default:
			break;
		}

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
