/*
 * Lets the user pick a city and hands the choice back to the calling screen. The list is shown
 * first from a JSON copy cached in a database table, then replaced by the server list from
 * queryCityService. The response for key 10027 rebinds the list and overwrites the cache. The
 * current city arrives in the "cityId" and "cityName" extras, and tapping a row returns the chosen
 * pair with result code 8, then closes.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.classroom.adapter.CityListAdapter;
import com.calmenia.lubieducation.classroom.bean.CityListBean;
import com.calmenia.lubieducation.classroom.bean.CityOperate;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 城市列表
 */
public class CityListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private String mCityId;
	private ImageView imgBack;
	private String mCityName;
	private TextView currentCity;
	private ListView listView;
	/**
	 * Starts empty so the adapter has a list before any data arrives; the cache and server results
	 * replace it rather than fill it.
	 */
	private List<CityOperate> cityList = new ArrayList<>();
	private CityListAdapter madapter;
	private DbUtils mDbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_citylist);

		// Read before initView because it shows mCityName in the header.
		mCityId = getIntent().getStringExtra("cityId");
		mCityName = getIntent().getStringExtra("cityName");
		initView();
		initData();
	}

	private void initView() {

		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);
		currentCity = (TextView) findViewById(R.id.currentCity);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		madapter = new CityListAdapter(this, cityList);
		listView.setAdapter(madapter);
		currentCity.setText(mCityName);
	}

	private void initData() {
		mDbUtils = DB.getDbUtils(0);
		// The cache is used only if the table exists, it has a first row, and that row's JSON
		// parses to a non-null list.
		if (mDbUtils.tableIsExist(CityListBean.class)) {
			CityListBean cityListBean = mDbUtils.findFirst(Selector.from(CityListBean.class));
			if (cityListBean != null) {
				List<CityOperate> cached = new Gson().fromJson(cityListBean.getCityList(),
					new TypeToken<List<CityOperate>>() {
					}.getType());
				if (cached != null) {
					cityList = cached;
					bindCityCenter();
				}
			}
		}

		// The server query is always sent, even after the cache has been shown.
		queryCityService();
	}

	private void bindCityCenter() {
		// Stays 0 when mCityId is null or matches no row; for example, with ids a, b, c and
		// mCityId "b", position 1 is passed to the adapter.
		int pos = 0;
		for (int i = 0; i < cityList.size(); i++) {
			if (cityList.get(i).getId().equals(mCityId)) {
				pos = i;
				break;
			}
		}
		madapter.refresh(cityList, pos);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityOperate cityOperate = cityList.get(position);
		mCityId = cityOperate.getId();
		mCityName = cityOperate.getName();
		currentCity.setText(mCityName);
		// The header and the list are updated before the result is set.
		madapter.refresh(cityList, position);
		Intent intent = new Intent();
		intent.putExtra("cityId", mCityId);
		intent.putExtra("cityName", mCityName);
		// Result code 8 carries the chosen id and name back to the caller.
		setResult(8, intent);
		AppActivityManager.getAppActivityManager().finishActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		}

	}

	/**
	 * 点击返回键返回
	 *
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking repeatCount 0 makes a held back key close the screen only once; the event is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AppActivityManager.getAppActivityManager().finishActivity();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 查询运营中心列表
	 **/

	private void queryCityService() {
		// The request has no parameters.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/cityService/queryCityService.json";
		TypeToken<BaseResponse<List<CityOperate>>> type = new
			TypeToken<BaseResponse<List<CityOperate>>>() {
			};

		// Key 10027 routes the response to callBackSwitch.
		RequestNetBean<List<CityOperate>> request = new
			RequestNetBean<>(this, url, map, 10027, false,
			1, type, CityListActivity.class);
		ThinkCooApp.getInstance().get(request);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> baseResp) {
		super.callBackSwitch(baseResp);
		int key = baseResp.getKey();
		int status = baseResp.getStatus();
		ThinkcooLog.e(TAG, "=callBackSwitch  =status=========" + status + "   key===" + key);
		switch (key) {
		case 10027:

			if (status == 1) {
				BaseResponse<List<CityOperate>> baseResponse2 = (BaseResponse<List<CityOperate>>) baseResp;
				// Null data leaves the cached list on screen and the cache unchanged; a non-1
				// status does the same.
				if (baseResponse2.getData() == null)
					return;

				cityList = baseResponse2.getData();
				bindCityCenter();
				CityListBean cityListBean = new CityListBean();
				cityListBean.setCityList(new Gson().toJson(cityList));
				// Deleting before saving keeps a single cache row, which is the one findFirst
				// reads on the next launch.
				if (mDbUtils.tableIsExist(CityListBean.class)) {
					mDbUtils.deleteAll(CityListBean.class);
				}
				mDbUtils.save(cityListBean);
			}
			break;

		}
	}
}
