/*
 * Shows a paged list of offline courses for one city center and lets the user change city, search,
 * open a course or add a collection. Startup reads a cached city list as JSON from the local
 * database, or asks the server for it when there is none, and both paths end in bindCityCenter,
 * which picks the default city and requests page one. Every network reply comes back through
 * callBackSwitch and is routed by the integer key given to its request. The pull callbacks set
 * flagPull and pageNow, and the course reply uses them to choose between replacing and appending
 * rows and to decide which pull state to finish.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.classroom.adapter.ActionListAdapter;
import com.calmenia.lubieducation.classroom.bean.CityListBean;
import com.calmenia.lubieducation.classroom.bean.CityOperate;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.classroom.bean.QueryCourseOfflineAllResponse;
import com.calmenia.lubieducation.classroom.core.AdapterViewClick;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.utils.DeviceInfoUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ActionListActivity extends BaseActivity implements View.OnClickListener,
	AdapterViewClick, AdapterView.OnItemClickListener {
	private ActionListAdapter madapter;
	private ArrayList<ClassRoomlBean> mList;
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Pull layout from the layout file; the pullToRefreshLayout field above holds the same layout
	 * only after the first pull gesture, and is null until then.
	 */
	private PullToRefreshLayout ptrl;
	/**
	 * Total pages from the last course reply; load more only asks for another page while this is
	 * at least pageNow + 1.
	 */
	private int pageCount = 1;
	/**
	 * Last page number the server reported, not the last one requested, so a failed load-more
	 * leaves it unchanged.
	 */
	private int pageNow = 1;
	private ListView ac_listview_action;
	public static final int SEARCH_REQUEST_CODE = 3;
	/**
	 * "1" marks a refresh and "2" marks a load-more, and the course reply reads it to finish the
	 * matching pull state.
	 */
	private String flagPull = "1";
	private EmptyViewController emptyViewController;
	private TextView textCityCenter;
	private CityOperate mCityOperate;
	private RelativeLayout rlCityCenter;

	private List<CityOperate> cityList;
	private Spinner citySpinner;
	private DbUtils mDbUtils;
	private PopupWindow mMenu;
	private ArrayAdapter<String> adapter;

	private ArrayList<String> cityNameList = new ArrayList<>();
	private ImageView imgBack;
	private ImageView imgSearch;
	/**
	 * Empty until a city is chosen, and sent as the cityId parameter on every course request.
	 */
	private String cityId = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_actionlist);

		initView();
		initData();
	}

	/**
	 * The cached path never asks the server, so a stored city list is used as it is for as long as
	 * it exists.
	 */
	private void initData() {
		mList = new ArrayList<ClassRoomlBean>();
		mDbUtils = DB.getDbUtils(0);
		CityListBean listBean = null;
		String cityListStr = "";
		if (mDbUtils.tableIsExist(CityListBean.class)) {
			listBean = (CityListBean) mDbUtils.findFirst(Selector.from(CityListBean.class));
			if (listBean != null) {
				cityListStr = listBean.getCityList();
			}
		}

		if (TextUtils.isEmpty(cityListStr)) {
			// 没有缓存 请求服务器
			queryCityService();
		} else {
			// 有缓存 取缓存数据
			Gson gson = new Gson();
			cityList = gson.fromJson(cityListStr, new TypeToken<List<CityOperate>>() {
			}.getType());
			bindCityCenter();
		}


	}

	private void initView() {
		imgBack = (ImageView) this.findViewById(R.id.imgBack);
		rlCityCenter = (RelativeLayout) this.findViewById(R.id.rlCityCenter);
		textCityCenter = (TextView) this.findViewById(R.id.textCityCenter);
		imgSearch = (ImageView) this.findViewById(R.id.imgSearch);

		imgBack.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		rlCityCenter.setOnClickListener(this);

		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view_trade));
		ac_listview_action = (ListView) findViewById(R.id.ac_listview_action);
		ac_listview_action.setOnItemClickListener(this);
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				flagPull = "1";
				pageNow = 1;
				// The layout is stored before the request so the reply can finish the pull that
				// started it.
				getRefresh(pullToRefreshLayout);
				httpOffline(pageNow, "");
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				flagPull = "2";
				getLoad(pullToRefreshLayout);
				// Example: with pageCount 3 and pageNow 2, page 3 is requested; with pageNow 3
				// nothing is sent and the load-more finishes at once.
				if (pageCount >= pageNow + 1) {
					httpOffline(pageNow + 1, "");
				} else {
					pullToRefreshLayout.loadmoreFinish(10);
				}
			}
		});
		madapter = new ActionListAdapter(ActionListActivity.this, mList);
		ac_listview_action.setAdapter(madapter);
		// 暂无信息提示
		emptyViewController = EmptyController(ActionListActivity.this, ptrl);


	}


	/**
	 * The popup is built and shown on the first call only, and later calls toggle it; its adapter
	 * is backed by cityNameList, the list bindCityCenter fills.
	 */
	public void CreatMenu(View view) {
		if (mMenu == null) {
			// 1.加载menu的布局
			View menuView = ((LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ac_search_menu,
				null, false);
			// 2.初始化控件
			ListView list = (ListView) menuView
				.findViewById(R.id.ac_listview_search_menu_list);
			adapter = new ArrayAdapter<String>(this, R.layout.trade_item_label_tv,
				cityNameList);
			list.setAdapter(adapter);
			// 设置监听器
			list.setOnItemClickListener(this);
			// 3.把布局设置popupWindow
			mMenu = new PopupWindow(menuView);
			// 4.popupWindow的大小一定要设置 宽和高
			// WRAP_CONTENT:包裹内容
			mMenu.setWidth(LayoutParams.WRAP_CONTENT);
			mMenu.setHeight(LayoutParams.WRAP_CONTENT);
			mMenu.showAsDropDown(view);
		} else {
			if (mMenu.isShowing()) {
				mMenu.dismiss();
			} else {
				mMenu.showAsDropDown(view);
			}
		}

	}


	/**
	 * Any touch that reaches the activity closes an open city popup before normal handling.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (mMenu != null && mMenu.isShowing()) {
			mMenu.dismiss();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
			case R.id.imgBack:
				AppActivityManager.getAppActivityManager().finishActivity();
				break;
			case R.id.imgSearch:
				bundle = new Bundle();
				bundle.putString("cityId",cityId);
				bundle.putString("type", "2");
				Tools.T_Intent.startActivityForResult(ActionListActivity.this, ActionSearchActivity.class, bundle, SEARCH_REQUEST_CODE);
				break;
			case R.id.rlCityCenter:
				// mCityOperate stays null when no city name matched in bindCityCenter, so the
				// picker is not opened then.
				if (mCityOperate == null) {
					return;
				}
				bundle = new Bundle();
				bundle.putString("cityId", mCityOperate.getId());
				bundle.putString("cityName", mCityOperate.getName());
				Tools.T_Intent.startActivityForResult(ActionListActivity.this, CityListActivity.class, bundle, 6);
				break;
		}
	}


	/**
	 * The page size is fixed at 10, and every call in this class passes an empty label; the reply
	 * comes back under key 387.
	 */
	private void httpOffline(int page, String label) {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("pageIndex", page + "");
		map.put("pageSize", "10");
		map.put("field", label);
		map.put("cityId", cityId);
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOffline/queryCourseOfflineAll.json";
		TypeToken<BaseResponse<QueryCourseOfflineAllResponse>> type = new TypeToken<BaseResponse<QueryCourseOfflineAllResponse>>() {
		};
		RequestNetBean<QueryCourseOfflineAllResponse> netBean = new RequestNetBean(this, url, map,
			387, true, 1, type, ActionListActivity.class);

		ThinkCooApp.getInstance().get(netBean);
	}


	/*提交收藏数据*/
	private void httpCollectData(String id) {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		// Reads the user id from the app-wide user bean, so a user bean must be set before this
		// runs; the reply comes back under key 391.
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("onlineId", id);
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/insertPersonalCollection.json";
		TypeToken<BaseResponse<BaseResponse>> type = new TypeToken<BaseResponse<BaseResponse>>() {
		};
		RequestNetBean<BaseResponse> netBean = new RequestNetBean(this, url, map,
			391, true, 1, type, ActionListActivity.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	/*查询城市中心*/
	private void queryCityService() {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/cityService/queryCityService.json";
		TypeToken<BaseResponse<List<CityOperate>>> type = new TypeToken<BaseResponse<List<CityOperate>>>() {
		};
		// Uses key 10027, the value callBackSwitch matches to store the list and bind the default
		// city.
		RequestNetBean<List<CityOperate>> netBean = new RequestNetBean(this, url,
			map, 10027, false, 1, type, ActionListActivity.class);

		ThinkCooApp.getInstance().get(netBean);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		super.callBackSwitch(response);
		int key = response.getKey();
		int status = response.getStatus();
		ThinkcooLog.e(TAG, "=callBackSwitch  =status=========" + status + "   key===" + key
			+ "msg==" + response.getMsg());
		switch (key) {
			case 10027://城市中心
				if (status != 1) {
					return;
				}
				if (response.getData() == null) {
					return;
				}
				// Server data replaces cityList but is not written to the database here, so the
				// next start asks the server again.
				cityList = (List<CityOperate>) response.getData();
				bindCityCenter();
				break;
			case 387: //获取线下课程列表
				if (status == 1) {
					// 请求成功
					if (response.getPage() == null || response.getData() == null) {
						if ("1".equals(flagPull)) {
							if (pullToRefreshLayout != null) {
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
							}
						} else if ("2".equals(flagPull)) {
							if (pullToRefreshLayout != null) {
								pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							}
						}
						return;
					}
					pageCount = response.getPage().getPageCount();
					// Taking the page number from the reply is what lets the next load-more ask
					// for the following page.
					pageNow = response.getPage().getPageNo();
					// Page one replaces the rows, which covers both refresh and a city change; any
					// later page appends to them.
					if (pageNow == 1) {
						mList.clear();
					}
					QueryCourseOfflineAllResponse listBean = (QueryCourseOfflineAllResponse) response.getData();
					List<ClassRoomlBean> qBeans = listBean.getList();
					for (int i = 0; i < qBeans.size(); i++) {
						mList.add(qBeans.get(i));
					}
					if (mList.size() == 0) {
						emptyViewController.showEmpty();
					} else {
						emptyViewController.dismissEmptyView();
					}
					madapter.refresh(mList);
					// 刷新与加载更多的状态
					if ("1".equals(flagPull)) {
						if (pullToRefreshLayout != null) {
							//刷新
							pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
						}
					} else if ("2".equals(flagPull)) {

						if (pullToRefreshLayout != null) {
							// 加载更多

							pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
					}

				} else {
					// 请求失败
					if ("1".equals(flagPull)) {
						if (pullToRefreshLayout != null) {
							//刷新
							pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
						}
					} else if ("2".equals(flagPull)) {
						if (pullToRefreshLayout != null) {
							// 加载更多

							pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
						}
					}
					// Only a failed first page clears the list; a failed load-more keeps the rows
					// already shown.
					if (pageNow == 1) {
						mList.clear();
						emptyViewController.showEmpty();
					}// 显示暂无信息提示
					madapter.refresh(mList);
					Toast.makeText(ActionListActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();

				}
				break;
			case 391: //添加收藏

				if (status == 1) {
					//成功
					WidgetTools.WT_Toast.showToast(ActionListActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
				} else {
					WidgetTools.WT_Toast.showToast(ActionListActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
				}
				break;
		}
	}

	/**
	 * Every city name goes into the popup list, and each name containing 西安 becomes the current
	 * city, so the last such match wins; with no match, cityId stays empty. The request uses
	 * pageNow, which is still 1 on the first bind.
	 */
	private void bindCityCenter() {
		cityNameList.clear();
		for (int i = 0; i < cityList.size(); i++) {
			CityOperate operate = cityList.get(i);
			cityNameList.add(operate.getName());
			// 默认选中西安
			if (operate.getName().contains("西安")) {
				textCityCenter.setText(operate.getName());
				cityId = operate.getId();
				mCityOperate = operate;
			}
		}
		httpOffline(pageNow, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle;
		if (requestCode == 2 && resultCode == 1) {
			bundle = data.getExtras();
			httpCollectData(bundle.getString("id"));
		} else if (requestCode == SEARCH_REQUEST_CODE && resultCode == 4) {
		} else if (requestCode == 6 &&
			resultCode == 8) {
			if (data != null) {
				String tempCityId = data.getStringExtra("cityId");
				// Picking the city already shown sends no new request.
				if (!cityId.equals(tempCityId)) {
					cityId = tempCityId;
					String cityName = data.getStringExtra("cityName");
					// mCityOperate is the same object as the matching entry in cityList, so it is
					// copied before renaming and that list entry keeps its name.
					mCityOperate = new Gson().fromJson(new Gson().toJson(mCityOperate), CityOperate.class);
					mCityOperate.setId(cityId);
					mCityOperate.setName(cityName);
					// Example: "西安城市中心" splits into "西安" and "中心", so the label shows "西安"; a name
					// without 城市 is shown whole.
					String[] split = cityName.split("城市");
					if (split.length > 0) {
						textCityCenter.setText(split[0]);
					}
					// 刷新数据
					httpOffline(1, "");
				}


			}

		}
	}

	@Override
	public void addClick(String id) {
		httpCollectData(id);
	}

	/**
	 * This method and getLoad do the same thing; each stores the layout whose pull is in progress.
	 */
	public void getRefresh(PullToRefreshLayout refresh) {
		pullToRefreshLayout = refresh;
	}

	public void getLoad(PullToRefreshLayout refresh) {
		pullToRefreshLayout = refresh;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.ac_listview_search_menu_list:
				mMenu.dismiss();
				String cityName = cityNameList.get(position);
				textCityCenter.setText(cityName);
				// Looks up the id by exact name, so with duplicate names the last match wins;
				// mCityOperate is not changed here.
				for (CityOperate operate : cityList) {

					if (operate.getName().equals(cityName)) {
						cityId = operate.getId();
					}
				}
				httpOffline(1, "");
				break;
			case R.id.ac_listview_action: //跳转线下课程详情
				ClassRoomlBean bean = mList.get(position);
				// The detail screen gets the course id and a time text built from the course's
				// start and stop times.
				String timeStr = DeviceInfoUtils.getShowTime(bean.getStartTime(), bean.getStopTime());
				Bundle bundle = new Bundle();
				bundle.putString("id", mList.get(position).getId());
				bundle.putString("time", timeStr);
				Tools.T_Intent.startActivity(this, ActionDetailActivity.class, bundle);
				break;

		}
	}
}
