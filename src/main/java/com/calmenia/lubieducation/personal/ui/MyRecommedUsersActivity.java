/*
 * Shows the users the current user has recommended, ten per page, through RecommendUsersAdapter,
 * with a running total above the list. onCreate builds the views and asks for page 1.
 * Pull-to-refresh asks for page 1 again, and load-more asks for the next page only while pageCount
 * allows it. callBackSwitch handles responses tagged 10000: it copies the page counters, clears
 * the list when page 1 arrives, appends the rows and finishes the gesture that started the
 * request. That gesture is found through flagPull, and its layout through pullToRefreshLayout.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.personal.adapter.RecommendUsersAdapter;
import com.calmenia.lubieducation.personal.bean.RecommendUserData;
import com.calmenia.lubieducation.personal.bean.RecommendUserListBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的推荐用户
 */
public class MyRecommedUsersActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleTextView;
	private Boolean isFirstIn = true;
	private PullToRefreshLayout pullToRefreshLayout;
	private ListView listView;
	/**
	 * "1" marks a refresh and "2" a load-more; it stays null for the load started by onCreate, so
	 * that response finishes no gesture.
	 */
	private String flagPull;
	private RecommendUsersAdapter adapter;
	/**
	 * The same list object is handed to the adapter, so callBackSwitch changes it in place and
	 * then calls notifyDataSetChanged instead of replacing it.
	 */
	private ArrayList<RecommendUserListBean> recomUserList;
	private PullToRefreshLayout listLayout;
	private TextView tvRecomendUsers;

	/**
	 * Set to "NoRefresh" or "NoLoad" when a gesture starts and to "YES" once a 10000 response
	 * arrives; handler reads it to choose which gesture to fail.
	 */
	private String flagHttp;
	// 现在的页数
	private int pageNow = 1;
	// 总的页数
	private int pageCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_recommend_user_list);
		initView();
		pageNow = 1;
		loadData(pageNow);
	}

	public void loadData(int pageIndex) {
		// The page size is fixed at "10"; for example loadData(3) sends pageIndex "3" and pageSize
		// "10".
		getMyRecommendlist(pageIndex + "", "10");
	}

	public void getMyRecommendlist(String pageIndex, String pageSize) {
		// The parameters keep the insertion order userId, pageIndex, pageSize; the 10000 passed
		// below is the key that callBackSwitch checks.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("pageIndex", pageIndex);
		map.put("pageSize", pageSize);
		String personal_msg_prefix = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_MSG_PREFIX);
		String url = personal_msg_prefix + "myRecUsers.json";
		TypeToken<BaseResponse<RecommendUserData>> type = new TypeToken<BaseResponse<RecommendUserData>>() {};
		RequestNetBean baseHttpRequest = new RequestNetBean(this, url, map, 10000, true, 1, type,
				MyRecommedUsersActivity.class);
		ThinkCooApp.getInstance().get(baseHttpRequest);
	}

	// 初始化控件
	public void initView() {
		recomUserList = new ArrayList<RecommendUserListBean>();

		// 顶部已经推荐几个用户
		tvRecomendUsers = (TextView) findViewById(R.id.tvRecomendUsers);
		// Kept invisible until the first successful response fills in the total.
		tvRecomendUsers.setVisibility(View.INVISIBLE);

		titleTextView = (TextView) findViewById(R.id.tv_titleName);
		titleTextView.setText(getString(R.string.my_recommend_users));
		listLayout = ((PullToRefreshLayout) findViewById(R.id.listLayout));
		listView = ((ListView) findViewById(R.id.listView));
		(findViewById(R.id.img_back)).setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		adapter = new RecommendUsersAdapter(MyRecommedUsersActivity.this, recomUserList);
		listView.setAdapter(adapter);

		listLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

				flagHttp = "NoRefresh";
				flagPull = "1";
				// Requesting page 1 makes the response replace the list instead of appending to
				// it.
				getRefresh(pullToRefreshLayout);
				loadData(1);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				flagHttp = "NoLoad";
				flagPull = "2";
				// Keeps this layout so callBackSwitch can end its load-more animation.
				getLoad(pullToRefreshLayout);
				// The next page is requested only if it exists; with pageNow 2 and pageCount 2, no
				// request is sent and the load-more is ended at once.
				if (pageCount >= pageNow + 1) {
					loadData(pageNow + 1);
				} else {
					pullToRefreshLayout.loadmoreFinish(10);
				}
			}
		});
	}

	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			listLayout.autoRefresh();
		};
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Ends the current gesture with FAIL, choosing refresh or load-more from flagHttp.
			if (flagHttp.equals("NoRefresh")) {
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			} else if (flagHttp.equals("NoLoad")) {
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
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

	@Override
	public void callBackSwitch(BaseResponse<?> baseResponse) {
		int key = baseResponse.getKey();
		int status = baseResponse.getStatus();
		// Responses with any other key are ignored.
		if (key == 10000) {
			flagHttp = "YES";
			if (1 == status) {
				// Both the data and the page info must be present; if either is missing the
				// gesture is ended with FAIL and the list is left as it was.
				if (baseResponse.getData() != null && baseResponse.getPage() != null) {
					pageCount = baseResponse.getPage().getPageCount();
					// pageNow comes from the server's pageNo, so the next load-more asks for
					// pageNo + 1.
					pageNow = baseResponse.getPage().getPageNo();
					// 列表
					RecommendUserData data = (RecommendUserData) baseResponse.getData();
					List<RecommendUserListBean> recomendUsers = data.getThisMonthData();
					// 已经累计推荐几个用户
					String recommendNum = data.getRecommendNum();
					// An empty total is shown as "0" rather than a blank.
					if (TextUtils.isEmpty(recommendNum)) {
						recommendNum = "0";
					}
					tvRecomendUsers.setVisibility(View.VISIBLE);
					tvRecomendUsers.setText("您已累计推荐" + recommendNum + "用户");

					// Page 1 replaces the list and later pages append; a refresh after two loaded
					// pages drops those 20 rows before adding the new ones.
					if (pageNow == 1) {
						recomUserList.clear();
					}
					if (recomendUsers != null && recomendUsers.size() > 0) {
						recomUserList.addAll(recomendUsers);
					} else {
						// An empty page still counts as success: the toast shows, the adapter is
						// notified and the gesture ends with SUCCEED.
						Toast.makeText(MyRecommedUsersActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
					}
					adapter.notifyDataSetChanged();
					if ("1".equals(flagPull)) {
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					} else if ("2".equals(flagPull)) {
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
				} else {
					if ("1".equals(flagPull)) {
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					} else if ("2".equals(flagPull)) {
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					}
				}
			} else {
				// A status other than 1 ends the gesture with FAIL and shows the server's message.
				if ("1".equals(flagPull)) {
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
				} else if ("2".equals(flagPull)) {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
				Toast.makeText(MyRecommedUsersActivity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void getRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Has the same effect as getLoad: it stores the layout the listener received.
		this.pullToRefreshLayout = pullToRefreshLayout;
	}

	public void getLoad(PullToRefreshLayout pullToRefreshLayout) {
		this.pullToRefreshLayout = pullToRefreshLayout;
	}
}
