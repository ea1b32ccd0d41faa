/*
 * Shows the signed-in user's offline course activity arrangement as a paged list with
 * pull-to-refresh and load-more. onCreate requests page 1, and each gesture sends another page
 * request. callBackSwitch handles the asynchronous reply under request key 10039: it replaces or
 * appends to mList and redraws the adapter. pageNow and pageCount are copied from the server's
 * page info in each successful reply. flagPull records which gesture is pending so the reply can
 * close the matching spinner, and tapping a row opens the detail screen for that item.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.classroom.adapter.ActionListAdapter;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.classroom.bean.QueryCourseOfflineAllResponse;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.ui.ActivityDetailActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CourseArrangActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Layout found in initView that owns the refresh listener; the gesture callbacks hand their
	 * layout to pullToRefreshLayout below.
	 */
	private PullToRefreshLayout ptrl;
	/**
	 * Stays null until the first pull or load-more gesture, so the reply to the onCreate request
	 * finishes no spinner; callBackSwitch checks for null before each finish call.
	 */
	private PullToRefreshLayout pullToRefreshLayout;
	private ListView ac_listview_turtor;
	private ArrayList<ClassRoomlBean> mList;
	private ActionListAdapter actionAdapter;
	private TextView titleTextView;
	private ImageView img_back;
	/**
	 * Total pages and current page as last reported by the server; load-more compares them to
	 * decide whether another page exists.
	 */
	private int pageCount = 1;
	private int pageNow = 1;
	private String roleNameCode;

	/**
	 * Keeps the last gesture's value between replies; a failed reply clears the list only while it
	 * is "1".
	 */
	private String flagPull = "1";// 1 是下拉 2是加载更多

	private EmptyViewController emptyViewController;
	/**
	 * Intent extra key under which onItemClick passes the Event to the detail screen.
	 */
	public static String EXTRA_EVENT_KEY = "extra_event_key";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_myturtor);
		initView();
		queryCourseArrang(pageNow);

	}

	private void initView() {
		// Role code from the launching intent, read once here and sent as roleCode in every page
		// request.
		roleNameCode = getIntent().getStringExtra("roleNameCode");
		mList = new ArrayList<ClassRoomlBean>();
		titleTextView = (TextView) findViewById(R.id.tv_titleName);
		titleTextView.setText(getResources().getString(
				R.string.course_arrangement));
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view_turtor);
		ac_listview_turtor = (ListView) findViewById(R.id.ac_listview_turtor);
		ac_listview_turtor.setOnItemClickListener(this);
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				flagPull = "1";
				// Resetting to page 1 makes the reply clear mList before adding, so a refresh
				// replaces the rows instead of appending to them.
				pageNow = 1;
				getRefresh(pullToRefreshLayout);
				queryCourseArrang(pageNow);

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				flagPull = "2";
				getLoad(pullToRefreshLayout);
				// Only requests when a next page exists. With pageCount 3 and pageNow 2, page 3 is
				// fetched; once that reply sets pageNow to 3, the test 3 >= 4 fails and the
				// spinner is closed without a request. pageNow itself only advances when a reply
				// arrives.
				if (pageCount >= pageNow + 1) {
					queryCourseArrang(pageNow + 1);
				} else {
					pullToRefreshLayout.loadmoreFinish(10);
				}

			}
		});
		actionAdapter = new ActionListAdapter(CourseArrangActivity.this, mList);
		ac_listview_turtor.setAdapter(actionAdapter);
		// Empty-state helper bound to the refresh layout; callBackSwitch shows or hides it
		// depending on whether mList has rows.
		emptyViewController = EmptyController(CourseArrangActivity.this, ptrl);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

	}

	/**
	 * The parameter shadows the field, so the caller decides the page. Sends user id, role, page
	 * index and a fixed page size of 10; the reply returns through callBackSwitch with key 10039,
	 * which must match the case there.
	 */
	private void queryCourseArrang(int pageNow) {
		LinkedHashMap<String, String> parames = new LinkedHashMap<String, String>();
		parames.put("userId", ThinkCooApp.mUserBean.getUserId());
		parames.put("roleCode", roleNameCode);
		parames.put("pageIndex", pageNow + "");
		parames.put("pageSize", "10");
		String url = Constant.URL.LOGINPREFIX
				+ "yingzi-mobile2/courseOffline/queryMyActivityArrange.json";
		TypeToken<BaseResponse<QueryCourseOfflineAllResponse>> typeToken = new TypeToken<BaseResponse<QueryCourseOfflineAllResponse>>() {
		};
		RequestNetBean remind = new RequestNetBean(CourseArrangActivity.this,
				url, parames, 10039, true, 1, typeToken,
				CourseArrangActivity.class);
		ThinkCooApp.getInstance().get(remind);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		super.callBackSwitch(response);
		int key = response.getKey();
		int status = response.getStatus();
		switch (key) {
		case 10039:
			// Status 1 is treated as success; every other status runs the failure branch.
			if (1 == status) {
				pageCount = response.getPage().getPageCount();
				pageNow = response.getPage().getPageNo();
				QueryCourseOfflineAllResponse onlineAll = (QueryCourseOfflineAllResponse) response
						.getData();
				List<ClassRoomlBean> tempList = onlineAll.getList();

				// Page 1 replaces the list; later pages append to what is already shown.
				if (pageNow == 1) {
					mList.clear();
				}

				if (tempList != null && tempList.size() > 0) {
					mList.addAll(tempList);
				} else {
					Toast.makeText(CourseArrangActivity.this,
							getString(R.string.no_data), Toast.LENGTH_SHORT)
							.show();
				}

				// Decided on the total rows, not the page just received, so an empty later page
				// keeps earlier rows visible.
				if (mList.size() == 0) {
					emptyViewController.showEmpty();
				} else {
					emptyViewController.dismissEmptyView();
				}
				actionAdapter.refresh(mList);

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

				// Only a failed refresh empties the list; a failed load-more keeps the rows
				// already loaded.
				if ("1".equals(flagPull)) {
					mList.clear();
					emptyViewController.showEmpty();
				}

				actionAdapter.refresh(mList);
				Toast.makeText(CourseArrangActivity.this, response.getMsg(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The detail screen receives only the row id and schedule type 4 wrapped in an Event.
		// position is used directly as an index into mList, so the adapter must show mList rows in
		// the same order.
		Event event = new Event();
		event.setScheduleId(mList.get(position).getId());
		event.setScheduleType(4);
		Intent intent = new Intent(CourseArrangActivity.this,
				ActivityDetailActivity.class);
		intent.putExtra(EXTRA_EVENT_KEY, event);
		startActivity(intent);

	}

	/**
	 * Both gesture hooks only remember the layout whose spinner the next reply should finish.
	 */
	public void getRefresh(PullToRefreshLayout pullToRefreshLayout) {
		this.pullToRefreshLayout = pullToRefreshLayout;

	}

	public void getLoad(PullToRefreshLayout pullToRefreshLayout) {
		this.pullToRefreshLayout = pullToRefreshLayout;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;

		default:
			break;
		}
	}

}
