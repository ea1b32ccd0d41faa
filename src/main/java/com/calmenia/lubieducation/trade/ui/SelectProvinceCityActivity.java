/*
 * Lets the user pick a province or city from the local area table, or keep the current city shown
 * at the top, and returns that choice to the screen named by the "froming" extra. onCreate shows a
 * loading dialog and runs getProvinceCity on the app executor. That worker reads the database and
 * posts message 1 or 0 to mHandler, which on the main thread either builds the adapter and
 * side-bar index or reports failure. Tapping a row or the current-city bar either finishes at once
 * with a LocationBean or, for trade and mall callers, first requests coordinates under key 311 and
 * finishes from callBackOtherSwitch with result code 6.
 */
package com.calmenia.lubieducation.trade.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.LocationBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.ThirdBaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.widget.LoadingDialog;
import com.calmenia.lubieducation.common.widget.addressbook.CharacterParser;
import com.calmenia.lubieducation.common.widget.addressbook.SideBar;
import com.calmenia.lubieducation.getjob.ui.GetJobIntentActivity;
import com.calmenia.lubieducation.getjob.ui.GetjobIndexActivity;
import com.calmenia.lubieducation.trade.adapter.SelectProvinceAdapter;
import com.calmenia.lubieducation.trade.bean.TradeChooseBeanCodebean;
import com.calmenia.lubieducation.train.bean.AreaInfo;
import com.calmenia.lubieducation.train.ui.TrainIndexActivity;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 *@Description: 选择区域地址
 */
public class SelectProvinceCityActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_back;
	private TextView tv_titleName;

	private TextView ac_city_info;

	private SelectProvinceAdapter mAdapter;
	private CharacterParser mCharacterParser;
	private LoadingDialog mLoadingDialog;
	/**
	 * Both lists are filled on the worker thread and read by the handler after message 1:
	 * mWordList holds the side-bar letters, and mArList holds every province and city row.
	 */
	private List<String> mWordList = new ArrayList<String>();
	private List<AreaInfo> mArList = new ArrayList<AreaInfo>();
	private ListView mSortListView;
	// 侧边栏
	private SideBar mSideBar;
	private TextView mPinyinDialog;
	private RelativeLayout ac_city_lay;
    /**
     * Current city from the "locations" extra; it is shown in the top bar, and trade and mall
     * callers use a null check on it to choose between a coordinate lookup and a "failure" result.
     */
    private String CityName;
	private String selectedCityName;
	/**
	 * Set from the key 311 response just before backToPreviousActivity reads it.
	 */
	private TradeChooseBeanCodebean.Location mLocation;
	private String froming; //跳转来源

	/**
	 * Created with the no-argument constructor while the activity is built, so it handles messages
	 * on the main thread. The worker hands all UI work over through it: 0 dismisses the dialog and
	 * toasts a query failure, and 1 dismisses it and binds the side bar and a new adapter over
	 * mArList.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mLoadingDialog.dismiss();
				WidgetTools.WT_Toast.showToast(SelectProvinceCityActivity.this, "数据查询失败", Toast.LENGTH_SHORT);
			} else if (msg.what == 1) {
				mLoadingDialog.dismiss();
				mSideBar.setTextView(mPinyinDialog, mWordList);
				mAdapter = new SelectProvinceAdapter(mContext, mArList);
				mSortListView.setAdapter(mAdapter);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_select_city);
		mLoadingDialog = new LoadingDialog(this,"正在加载...");
		mLoadingDialog.show();
		initViews();
		mCharacterParser = CharacterParser.getInstance();
		// 开启线程查询数据库
		ThinkCooApp.getInstance().executorService.execute(new SelectSqliteTask());
	}

	private void initViews() {
		// getExtras() is dereferenced directly, so this screen must be started with extras.
		CityName = getIntent().getExtras().getString("locations");
        froming  = getIntent().getExtras().getString("froming");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText("选择地区");
		ac_city_info = (TextView) findViewById(R.id.ac_city_info);
		mSortListView = (ListView) findViewById(R.id.v_addressbook_lv);
		mSideBar = (SideBar) findViewById(R.id.v_firstword_sidrbar);
		mPinyinDialog = (TextView) findViewById(R.id.v_firstword_dialog);
		ac_city_lay = (RelativeLayout) findViewById(R.id.ac_city_lay);
		ac_city_lay.setOnClickListener(this);
        ac_city_info.setText(CityName);
		// 设置右侧触摸监听
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = mAdapter.getPositionForSection(s.charAt(0));
				// A position of -1 counts as no row for that letter and leaves the list where it
				// is.
				if (position != -1) {
					mSortListView.setSelection(position);
				}
			}
		});
		mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AreaInfo info = (AreaInfo) mAdapter.getItem(position);
				// The row's area name becomes the chosen city, except that the four area codes
				// checked below replace it with a fixed municipality name.
				selectedCityName = info.getAreaName();
				//直辖市
				if("1101".equals(info.getAreaCode())){
					selectedCityName="北京市";
				}
				if("1201".equals(info.getAreaCode())){
					selectedCityName="天津市";
				}
				if("3101".equals(info.getAreaCode())){
					selectedCityName="上海市";
				}
				if("5001".equals(info.getAreaCode())){
					selectedCityName="重庆市";
				}
				LocationBean locationBean = new LocationBean();
				Intent intent;
				// Job and training callers get the name and area code at once, with result code 1
				// for GetjobIndexActivity and 6 for the other two. Trade and mall callers start a
				// coordinate lookup instead, and the screen stays open until that response
				// arrives. Any other froming value does nothing.
				if("GetjobIndexActivity".equals(froming)){
					intent= new Intent(SelectProvinceCityActivity.this, GetjobIndexActivity.class);
					locationBean.setCity(selectedCityName);
					locationBean.setCityCode(((AreaInfo) mAdapter.getItem(position)).getAreaCode());
					intent.putExtra("location",locationBean);
					setResult(1, intent);
					AppActivityManager.getAppActivityManager().finishActivity();
				}else if("TrainIndexActivity".equals(froming)){
					intent=new Intent(SelectProvinceCityActivity.this,TrainIndexActivity.class);
					locationBean.setCity(selectedCityName);
					locationBean.setCityCode(((AreaInfo) mAdapter.getItem(position)).getAreaCode());
					intent.putExtra("location",locationBean);
					setResult(6, intent);
					AppActivityManager.getAppActivityManager().finishActivity();

				}else if("GetJobIntentActivity".equals(froming)){
					intent=new Intent(SelectProvinceCityActivity.this,GetJobIntentActivity.class);
					locationBean.setCity(selectedCityName);
					locationBean.setCityCode(((AreaInfo) mAdapter.getItem(position)).getAreaCode());
					intent.putExtra("location",locationBean);
					setResult(6, intent);
					AppActivityManager.getAppActivityManager().finishActivity();

				} else if("TradeIndexActivity".equals(froming)){
					httpgetlocationcode(selectedCityName);

				} else if ("MallHomeFragment".equals(froming)) {
                    httpgetlocationcode(selectedCityName);
                }
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
			case R.id.ac_city_lay:
				// The current-city bar returns the text shown at the top, which came from the
				// "locations" extra.
				selectedCityName=ac_city_info.getText().toString();
				LocationBean locationBean = new LocationBean();
				// Job and training callers receive only the city name, with no area code, under
				// result code 2, which differs from the codes used for list taps.
				if("GetjobIndexActivity".equals(froming)){
					intent= new Intent(SelectProvinceCityActivity.this, GetjobIndexActivity.class);
					locationBean.setCity(selectedCityName);
					intent.putExtra("location",locationBean);
					setResult(2, intent);
					AppActivityManager.getAppActivityManager().finishActivity();
				} else if("GetJobIntentActivity".equals(froming)){
					intent=new Intent(SelectProvinceCityActivity.this,GetJobIntentActivity.class);
					locationBean.setCity(selectedCityName);
					intent.putExtra("location",locationBean);
					setResult(2, intent);
					AppActivityManager.getAppActivityManager().finishActivity();
				}else if("TrainIndexActivity".equals(froming)){
					intent= new Intent(SelectProvinceCityActivity.this, TrainIndexActivity.class);
					locationBean.setCity(selectedCityName);
					intent.putExtra("location",locationBean);
					setResult(2, intent);
					AppActivityManager.getAppActivityManager().finishActivity();

				}else if("TradeIndexActivity".equals(froming)){
					// Without a city extra, trade and mall callers get "failure" under "mCityName"
					// with result code 6 instead of a lookup.
					if(CityName!=null){
						httpgetlocationcode(selectedCityName);
					}else{
						intent= new Intent();
						intent.putExtra("mCityName","failure");
						setResult(6, intent);
						AppActivityManager.getAppActivityManager().finishActivity();
					}
				} else if("MallHomeFragment".equals(froming)){
					if(CityName!=null){
						httpgetlocationcode(selectedCityName);
					}else{
						intent= new Intent();
						intent.putExtra("mCityName","failure");
						setResult(6, intent);
						AppActivityManager.getAppActivityManager().finishActivity();
					}
				}
				break;
		}
	}

	/**
	 * 查询数据库，获取所有的省市
	 */
	public void getProvinceCity() {
		// A missing AreaInfo table and a null cursor both end in message 0, so the dialog is
		// always dismissed on these paths.
		DbUtils db = DB.getDbUtils(1);
		if (db.tableIsExist(AreaInfo.class)) {
			mWordList.clear();
			mArList.clear();
			// Only rows at area level 1 or 2 are read, ordered by proSpell and then citySpell,
			// with the columns read back by index 0 to 3 in the order of this select.
			Cursor cursor = db.execQuery("select areaCode,areaName,baiduCode,areaLevel From " + Table.get(AreaInfo.class).getTableName()
					+" where arealevel in (1,2) order by proSpell,citySpell");
			if (null != cursor) {
				while (cursor.moveToNext()) {
					AreaInfo areaInfo = new AreaInfo();
					areaInfo.setAreaCode(cursor.getString(0));
					areaInfo.setAreaName(cursor.getString(1));
					areaInfo.setBaiduCode(cursor.getString(2));
					areaInfo.setAreaLevel(cursor.getString(3));
					// 获取所有的省列表
					if("1".equals(areaInfo.getAreaLevel())){
						String proviceanme = areaInfo.getAreaName();
						// 获取首字母
						String pinyin = mCharacterParser.getSelling(proviceanme);
						// The index letter is the first character of the spelling, upper-cased;
						// for example, a spelling that starts with "b" gives "B".
						String sortString = pinyin.substring(0, 1).toUpperCase();
						// 进行正则验证，是不是A-Z之间
						if (sortString.matches("[A-Z]")) {
							areaInfo.setSortLetters(sortString);
							if (!mWordList.contains(sortString)) {// 不存在再添加到mWordList
								mWordList.add(sortString);
							}
						} else {
							// Initials outside A–Z are grouped under "#".
							areaInfo.setSortLetters("#");
							mWordList.add("#");
						}
					}
					mArList.add(areaInfo);
				}
				// The cursor is closed before message 1 tells the main thread to build the adapter
				// from the filled lists.
				cursor.close();
				mHandler.sendEmptyMessage(1);
			} else {
				mHandler.sendEmptyMessage(0);
			}
		} else {
			mHandler.sendEmptyMessage(0);
		}
	}

	// 数据库查询
	class SelectSqliteTask implements Runnable {

		/**
		 * Runs on the app executor so that the database query stays off the main thread.
		 */
		@Override
		public void run() {
			getProvinceCity();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWordList = null;
		mArList = null;
		mAdapter = null;
		mSideBar = null;
		mSortListView = null;
	}

	//返回数据给前一个页面。
	private void backToPreviousActivity(){
		// Returns the chosen name and the coordinates from mLocation under result code 6;
		// receivers must read the longitude under the key spelt "longtitude".
		Intent intent = new Intent();
		intent.putExtra("mCityName",selectedCityName);
		intent.putExtra("latitude",mLocation.getLat());
		intent.putExtra("longtitude",mLocation.getLng());
		setResult(6, intent);
		AppActivityManager.getAppActivityManager().finishActivity();
	}

	/**
	 * 获取市级经纬度
	 */
	private void httpgetlocationcode(String cityName) {
		// The geocoding request passes the city name both as the address and as the city, and asks
		// for json output.
		LinkedHashMap<String, String> keyValueMap = new LinkedHashMap<String, String>();
		keyValueMap.put("address", cityName);
		keyValueMap.put("output", "json");
		keyValueMap.put("key", "YOUR_MAP_AK");
		keyValueMap.put("city",cityName);
		TypeToken<TradeChooseBeanCodebean> typeToken = new TypeToken<TradeChooseBeanCodebean>() {
		};
		RequestNetBean requestNetBean=new RequestNetBean<TradeChooseBeanCodebean>(SelectProvinceCityActivity.this,null,
				keyValueMap,311,true,3,typeToken, SelectProvinceCityActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	@Override
	public void callBackOtherSwitch(ThirdBaseResponse thirdBaseResponse) {
		int key=thirdBaseResponse.getKey();
		if(311==key){//市经纬度
			mLocation = ((TradeChooseBeanCodebean) thirdBaseResponse).getResult().getLocation();
			backToPreviousActivity();
		}
		// Builds the same result as backToPreviousActivity, name plus latitude and longitude under
		// result code 6, but reads the coordinates from this response through a LocationBean.
		if(312==key){//选择的市级经纬度
			TradeChooseBeanCodebean tradeChooseBeanCodebean = (TradeChooseBeanCodebean)thirdBaseResponse;
			TradeChooseBeanCodebean.Location location=tradeChooseBeanCodebean.getResult().getLocation();
			LocationBean locationBean = new LocationBean();
			locationBean.setCity(selectedCityName);
			locationBean.setLongitude(location.getLng());
			locationBean.setLatitude(location.getLat());
			Intent intent = new Intent();
			intent.putExtra("mCityName", selectedCityName);
			intent.putExtra("latitude",locationBean.getLatitude());
			intent.putExtra("longtitude",locationBean.getLongitude());
			setResult(6, intent);
			AppActivityManager.getAppActivityManager().finishActivity();
		}

	}
}
