/*
 * Searches course modules by keyword and lists them as online modules when the "type" extra is
 * "1", or as offline courses for the given "cityId" otherwise. Keywords are kept as search history
 * in a local database table and shown as tappable tags. Typing in the box, tapping a tag, pulling
 * to refresh and loading more all send a paged request that ends up in callBackSwitch. The
 * callback then updates the shared mList, refreshes whichever adapter was created for the type,
 * and finishes the pending pull gesture. mField, pageNow, pageCount and flagPull carry state
 * between the request methods and that callback.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.classroom.adapter.ActionListAdapter;
import com.calmenia.lubieducation.classroom.adapter.ModleClassAdapter;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.classroom.bean.QueryCourseOfflineAllResponse;
import com.calmenia.lubieducation.classroom.bean.QueryCourseOnlineAllResponse;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.flowlayout.FlowLayout;
import com.calmenia.lubieducation.common.widget.flowlayout.TagAdapter;
import com.calmenia.lubieducation.common.widget.flowlayout.TagFlowLayout;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.softschedule.bean.ResourceSearchHistoryBean;
import com.calmenia.lubieducation.utils.DeviceInfoUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 搜索
 */
public class ActionSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = ClassSearchActivity.class.getSimpleName();
	private ListView ac_listview_action;
	/**
	 * Rows shown by the active adapter; a response for page 1 clears it, and later pages are
	 * appended.
	 */
	private ArrayList<ClassRoomlBean> mList;
	/**
	 * Total page count from the last response; load-more asks for another page only while pageNow
	 * + 1 does not exceed it.
	 */
	private int pageCount = 1;
	/**
	 * Set from the page number in the response, not the page requested, so it only advances when a
	 * page actually arrives.
	 */
	private int pageNow = 1;
	/**
	 * "1" makes the next response finish a refresh, "2" a load-more; searches from the box or tags
	 * leave it unchanged.
	 */
	private String flagPull = "1";
	private PullToRefreshLayout ptrl;
	/**
	 * The layout handed to the last gesture callback; it stays null until the first pull, and
	 * callbacks skip finishing a gesture while it is null.
	 */
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Distinct search names shown as history tags, in query order.
	 */
	private List<String> mVals = null;// 保存历史数据
	private TagFlowLayout historyTag;
	// 扩展的搜索历史，将数据存入数据库的
	private List<ResourceSearchHistoryBean> mlist;
	private DbUtils mDbUtils;
	private Table table;
	private EditText editSearch;// 输入搜索关键字
	private TextView textCancel;
	private ImageView imgClear;
	private ActionListAdapter madapter;
	/**
	 * "1" selects online modules; any other value, including a missing extra, selects offline
	 * courses.
	 */
	private String mType;
	private String cityId = "";
	/**
	 * Keyword sent as the "field" parameter; empty until the box or a tag sets it.
	 */
	private String mField = "";
	private ModleClassAdapter mClassAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_action_search);
		// initView must run first because queryDataFromDB binds its tags to historyTag, which is
		// found there.
		initView();
		initData();
	}

	private void initView() {

		mList = new ArrayList<ClassRoomlBean>();
		mDbUtils = DB.getDbUtils(0);
		table = Table.get(ResourceSearchHistoryBean.class);
		editSearch = (EditText) findViewById(R.id.editSearch);
		textCancel = (TextView) findViewById(R.id.textCancel);
		imgClear = (ImageView) findViewById(R.id.imgClear);
		historyTag = (TagFlowLayout) findViewById(R.id.historyTag);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view_trade));
		ac_listview_action = (ListView) findViewById(R.id.ac_listview_action);
		ac_listview_action.setOnItemClickListener(this);

		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Refresh always restarts at page 1; the response then clears the list before
				// adding rows.
				flagPull = "1";
				pageNow = 1;
				// Kept so the callback can finish this gesture when the response arrives.
				getRefresh(pullToRefreshLayout);
				if ("1".equals(mType)) {
					httpOnline(pageNow);
				} else {
					httpOffline(pageNow);
				}
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				flagPull = "2";
				getLoad(pullToRefreshLayout);
				// For example, with pageCount 3 and pageNow 2 this requests page 3; with pageNow 3
				// no request is sent and the gesture is finished at once.
				if (pageCount >= pageNow + 1) {
					if ("1".equals(mType)) {
						httpOnline(pageNow + 1);
					} else {
						httpOffline(pageNow + 1);
					}
				} else {
					pullToRefreshLayout.loadmoreFinish(10);
				}

			}
		});

		/*获取类型*/
		mType = getIntent().getStringExtra("type");
		// The adapter is fixed for the activity's lifetime, and each callback case refreshes only
		// the adapter made here for its type.
		if ("1".equals(mType)) {
			mClassAdapter = new ModleClassAdapter(this, mList);
			ac_listview_action.setAdapter(mClassAdapter);
		} else {
			cityId = getIntent().getStringExtra("cityId");
			madapter = new ActionListAdapter(this, mList);
			ac_listview_action.setAdapter(madapter);
		}
		textCancel.setOnClickListener(this);
		imgClear.setOnClickListener(this);

		editSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, so each keystroke that leaves non-empty text saves a history
				// entry and requests page 1.
				doSearchByTag();

			}
		});

	}

	/*获取上课的行动模块列表*/
	private void httpOnline(int page) {
		// LinkedHashMap keeps the parameters in insertion order.
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("pageIndex", page + "");
		map.put("pageSize", 10 + "");
		map.put("moduleId", "");
		map.put("field", mField);

		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/queryModuleById.json";
		TypeToken<BaseResponse<QueryCourseOnlineAllResponse>> type =
			new TypeToken<BaseResponse<QueryCourseOnlineAllResponse>>() {
			};
		// Key 430 routes the response to the online case of callBackSwitch.
		RequestNetBean request = new RequestNetBean<>(this, url, map, 430, false,
			1, type, ActionSearchActivity.class);
		ThinkCooApp.getInstance().get(request);
	}

	/*获取下课的行动模块列表*/
	private void httpOffline(int page) {

		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("pageIndex", page + "");
		map.put("pageSize", 10 + "");
		map.put("field", mField);
		map.put("cityId", cityId);
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOffline/queryCourseOfflineAll.json";
		TypeToken<BaseResponse<QueryCourseOfflineAllResponse>> type =
			new TypeToken<BaseResponse<QueryCourseOfflineAllResponse>>() {
			};
		// Key 387 routes the response to the offline case of callBackSwitch.
		RequestNetBean request = new RequestNetBean<>(this, url, map, 387, false,
			1, type, ActionSearchActivity.class);
		ThinkCooApp.getInstance().get(request);
	}

	/**
	 * 去服务器请求数据后的返回
	 *
	 * @param baseResp
	 */
	@Override
	public void callBackSwitch(BaseResponse<?> baseResp) {
		super.callBackSwitch(baseResp);
		int key = baseResp.getKey();
		int status = baseResp.getStatus();
		ThinkcooLog.e(TAG, "=callBackSwitch  =status=========" + status + "   key===" + key + "msg==" + baseResp.getMsg());
		switch (key) {
		case 430: // 上课模块列表
			if (status == 1) {
				BaseResponse<QueryCourseOnlineAllResponse> baseResponse = (BaseResponse<QueryCourseOnlineAllResponse>) baseResp;
				// A missing page or missing data still finishes the gesture as a success and
				// leaves the list unchanged.
				if (baseResponse.getPage() == null || baseResponse.getData() == null) {
					if ("1".equals(flagPull) && null != pullToRefreshLayout) {
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					} else if ("2".equals(flagPull) && null != pullToRefreshLayout) {
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
					return;
				}
				pageCount = baseResponse.getPage().getPageCount();
				pageNow = baseResponse.getPage().getPageNo();
				// For example, a refresh returns pageNo 1, so the list is cleared; a load-more
				// then returns pageNo 2, and its rows go after the existing ones.
				if (pageNow == 1) {
					mList.clear();
				}

				QueryCourseOnlineAllResponse data = baseResponse.getData();
				List<ClassRoomlBean> list = data.getList();
				// An empty page refreshes the adapter and finishes the pull before returning.
				if (data.getList().isEmpty()) {
					mClassAdapter.refresh(mList);
					if ("1".equals(flagPull) && null != pullToRefreshLayout) {
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					} else if ("2".equals(flagPull) && null != pullToRefreshLayout) {
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
					return;
				}
				for (int i = 0; i < list.size(); i++) {
					mList.add(list.get(i));
				}
				mClassAdapter.refresh(mList);

				if ("1".equals(flagPull) && null != pullToRefreshLayout) {
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				} else if ("2".equals(flagPull) && null != pullToRefreshLayout) {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			} else {
				// On a non-1 status the gesture ends as FAIL, the list is kept, and the server
				// message is shown.
				if ("1".equals(flagPull) && null != pullToRefreshLayout) {
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
				} else if ("2".equals(flagPull) && null != pullToRefreshLayout) {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
				Toast.makeText(ActionSearchActivity.this, baseResp.getMsg(), Toast.LENGTH_SHORT).show();
			}
			break;

		// Same flow as case 430, but it uses the offline response type and madapter.
		case 387: // 下课模块列表
			if (status == 1) {
				BaseResponse<QueryCourseOfflineAllResponse> baseResponse = (BaseResponse<QueryCourseOfflineAllResponse>) baseResp;
				if (baseResponse.getPage() == null || baseResponse.getData() == null) {
					if ("1".equals(flagPull) && null != pullToRefreshLayout) {
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					} else if ("2".equals(flagPull) && null != pullToRefreshLayout) {
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
					return;
				}
				pageCount = baseResponse.getPage().getPageCount();
				pageNow = baseResponse.getPage().getPageNo();
				if (pageNow == 1) {
					mList.clear();
				}

				QueryCourseOfflineAllResponse data = baseResponse.getData();
				List<ClassRoomlBean> list = data.getList();
				// An empty page still refreshes, so a page-1 result with no rows shows an empty
				// list.
				if (data.getList().isEmpty()) {
					madapter.refresh(mList);
					if ("1".equals(flagPull) && null != pullToRefreshLayout) {
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					} else if ("2".equals(flagPull) && null != pullToRefreshLayout) {
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
					return;
				}
				for (int i = 0; i < list.size(); i++) {
					mList.add(list.get(i));
				}
				madapter.refresh(mList);

				if ("1".equals(flagPull) && null != pullToRefreshLayout) {
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				} else if ("2".equals(flagPull) && null != pullToRefreshLayout) {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			} else {
				if ("1".equals(flagPull) && null != pullToRefreshLayout) {
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
				} else if ("2".equals(flagPull) && null != pullToRefreshLayout) {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
				Toast.makeText(ActionSearchActivity.this, baseResp.getMsg(), Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	/**
	 * Both getRefresh and getLoad only store the layout; flagPull decides later which finish
	 * method the callback calls.
	 */
	public void getRefresh(PullToRefreshLayout pullToRefreshLayout) {
		this.pullToRefreshLayout = pullToRefreshLayout;
	}

	public void getLoad(PullToRefreshLayout pullToRefreshLayout) {
		this.pullToRefreshLayout = pullToRefreshLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bean is needed only by the offline branch for its start and stop times.
		ClassRoomlBean bean = mList.get(position);
		if ("1".equals(mType)) {
			// Online modules open ClassDetailActivity with the id and type "1".
			Bundle b = new Bundle();
			b.putString("id", mList.get(position).getId());
			b.putString("type", "1");
			Tools.T_Intent.startActivity(this, ClassDetailActivity.class, b);
		} else {
			// Offline courses open ActionDetailActivity with the id and a display string built
			// from the start and stop times.
			String showTime = DeviceInfoUtils.getShowTime(bean.getStartTime(), bean.getStopTime());
			Bundle b = new Bundle();
			b.putString("id", mList.get(position).getId());
			b.putString("time", showTime);
			Tools.T_Intent.startActivity(this, ActionDetailActivity.class, b);
		}
	}

	private void initData() {
		// Must exist before queryDataFromDB adds names to it.
		mVals = new ArrayList<String>();
		queryDataFromDB();
	}

	/**
	 * 如果数据表中存在数据，才能查询数据
	 */
	private void queryDataFromDB() {
		// When the table has not been created yet, mlist stays null; the loops below and
		// doSearchByTag guard against that.
		if (DB.getDbUtils(0).tableIsExist(ResourceSearchHistoryBean.class)) {
			mlist = DB.getDbUtils(0).findAll(
				Selector.from(ResourceSearchHistoryBean.class).orderBy
					("savetime",
						true));
		}

		// Together with the loop below, this keeps the first occurrence of each name; for example,
		// rows named a, b, a give tags a, b.
		if (null != mlist && mlist.size() > 0) {
			mVals.add(mlist.get(0).getSearchName());
		}
		for (int i = 0; mlist != null && i < mlist.size(); i++) {

			if (!mVals.contains(mlist.get(i).getSearchName())) {
				mVals.add(mlist.get(i).getSearchName());
			}
		}
		// Tapping a tag sets mField to its text and requests page 1, without touching the search
		// box or the history table.
		historyTag.setAdapter(new TagAdapter<String>(mVals) {
			private final LayoutInflater mInflater;

			{
				// The instance initializer sets the inflater because an anonymous class cannot
				// declare a constructor.
				mInflater = LayoutInflater.from(ActionSearchActivity.this);
			}

			@SuppressLint("NewApi")
			@Override
			public View getView(FlowLayout parent, int position, String tvTag) {
				TextView tv = (TextView) mInflater.inflate(R.layout.trade_item_label_tv, historyTag, false);
				tv.setText(tvTag);
				tv.setBackgroundResource(R.drawable.tech_bg_edittext);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mField = ((TextView) v).getText().toString().trim();
						if ("1".equals(mType)) {

							httpOnline(1);
						} else {
							httpOffline(1);
						}
					}
				});
				return tv;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.textCancel:

			// Cancel closes the screen through the app's activity manager.
			AppActivityManager.getAppActivityManager().finishActivity();

			break;
		case R.id.imgClear:
			clearData();
			break;
		}
	}

	/**
	 * 根据输入内容保存搜索历史，并按关键字查询列表
	 */
	private void doSearchByTag() {
		// Text that is empty after trimming does nothing, so clearing the box sends no request.
		mField = editSearch.getText().toString().trim();
		if (!TextUtils.isEmpty(mField)) {
			// Deletes an earlier row with the same name, so each keyword is stored once and the
			// newest save replaces it.
			if (null != mlist && mlist.size() > 0) {
				for (int i = 0; i < mlist.size(); i++) {
					if (mField.equals(mlist.get(i).getSearchName())) {
						// Single quotes are doubled so a keyword such as O'Neil stays inside the
						// SQL string literal.
						String sql = "delete from " + table.getTableName() + " where searchName ='"
							+ mField.replace("'", "''") + "'";
						DB.getDbUtils(0).execNonQuery(sql);
						break;
					}
				}
			}
			// 判断当前的数据结构是不是存在，如果存在，判断内容是否相同，如相同，删除之前的数据插入当前新数据，如果不存在，直接插入当前的数据
			ResourceSearchHistoryBean bean = new ResourceSearchHistoryBean();
			bean.setSearchName(mField);
			bean.setSavetime(new Date().toString());
			DB.getDbUtils(0).save(bean);
			// mlist is still null when the history table did not exist at startup.
			if (null == mlist) {
				mlist = new ArrayList<ResourceSearchHistoryBean>();
			}
			// Added here so later keystrokes find it in the duplicate check; mVals and the tags
			// are not updated, and they are rebuilt only in queryDataFromDB, which runs from
			// onCreate.
			mlist.add(bean);

			if ("1".equals(mType)) {
				httpOnline(1);
			} else {
				httpOffline(1);
			}
		}
	}

	/**
	 * 清空数据，不在显示
	 */
	private void clearData() {
		// Deletes every history row, empties mlist and mVals, then sets a new adapter so no tags
		// remain on screen.
		String sql = "delete from " + table.getTableName();
		DB.getDbUtils(0).execNonQuery(sql);
		if (null != mlist) {
			mlist.clear();
		}
		// mVals is created in initData, so this return only matters if clearData runs before it.
		if (null == mVals)
			return;
		mVals.clear();
		// The new adapter wraps the emptied list; its click handler applies only to tags later
		// added to mVals.
		historyTag.setAdapter(new TagAdapter<String>(mVals) {
			private final LayoutInflater mInflater;

			{
				mInflater = LayoutInflater.from(ActionSearchActivity.this);
			}

			@SuppressLint("NewApi")
			@Override
			public View getView(FlowLayout parent, int position, String tvTag) {
				TextView tv = (TextView) mInflater.inflate(R.layout.item_label_tv, historyTag, false);
				tv.setText(tvTag);
				tv.setBackgroundResource(R.drawable.tech_bg_edittext);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Toast.makeText(ActionSearchActivity.this, ((TextView) v).getText().toString().trim(),
							Toast.LENGTH_SHORT).show();
						mField = ((TextView) v).getText().toString().trim();
						if ("1".equals(mType)) {
							httpOnline(1);
						} else {
							httpOffline(1);
						}
					}
				});
				return tv;
			}
		});
	}
}
