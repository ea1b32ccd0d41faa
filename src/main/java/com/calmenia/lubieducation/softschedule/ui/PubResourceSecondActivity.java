/*
 * Shows a paged list of shared course resources, either for a category or for a keyword, chosen by
 * the "parent" extra (1 or 2). The incoming extras supply the course, the category entity and the
 * search name; the title comes from the search name, or else from the category name.
 * Pull-to-refresh and load-more set flagPull and pageNow, then send a request tagged with key 360.
 * The reply arrives in callBackSwitch, which updates the paging, fills mlist (shared with the
 * adapter) and closes the matching indicator. The first refresh is started by a Handler message
 * posted from onCreate, and tapping a row opens PubResourceListActivity for that resource.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.calmenia.lubieducation.common.widget.pull.PullableListView;
import com.calmenia.lubieducation.softschedule.adapter.PubResourceSecondAdapter;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.PubResourceListBean;
import com.calmenia.lubieducation.softschedule.bean.PubResourceSchoolBean;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 城院资源
 */
public class PubResourceSecondActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private ImageView img_back;
	private TextView tv_titleName;
	private PullableListView listview;
	private PullToRefreshLayout ptrl;
	private PubResourceSecondAdapter mAdapter;
	/**
	 * Backing list handed to the adapter; callBackSwitch clears it or appends to it and then
	 * notifies the adapter.
	 */
	private List<PubResourceSchoolBean> mlist;
	/**
	 * Items from the latest successful reply, before they are added to mlist.
	 */
	private List<PubResourceSchoolBean> listItem;
	/**
	 * Total pages reported by the server; it starts at 1, so load-more sends nothing before the
	 * first reply (1 >= 2 fails).
	 */
	private int pageCount = 1;
	/**
	 * Page currently shown: reset to 1 on refresh and taken from the server's page number after a
	 * load-more reply.
	 */
	private int pageNow = 1;
	/**
	 * "1" while a refresh is running and "2" while loading more; decides which indicator
	 * callBackSwitch finishes.
	 */
	private String flagPull = "1";
	private CourseInfo courseInfo;
	private PubResourceListBean entity;
	/**
	 * 1 sends category requests and 2 sends keyword requests; any other value sends no request.
	 */
	private int parentActivity;//代表父活动是哪个
	/**
	 * Keyword from the searchname extra; when non-null it is also the title.
	 */
	private String resourceName;
	
	/**
	 * Bound to the main looper; the message posted in onCreate makes it start the first refresh.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ptrl.autoRefresh();
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_pubresource_second);
		initView();
		initData();
		// Posting the message instead of calling autoRefresh directly defers the refresh until the
		// main looper handles it, after onCreate returns.
		handler.sendEmptyMessage(1);
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity again with the app's callback setter each time it comes to the
		// foreground.
		ThinkCooApp.getInstance().setCallBackInter(this);
	}



	private void initData() {
		
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			courseInfo = (CourseInfo) bundle.getSerializable("courseInfo");
			// getInt returns 0 when "parent" is absent, and 0 matches no case in the refresh
			// listener.
			parentActivity = bundle.getInt("parent");
			entity = (PubResourceListBean) bundle.getSerializable("entity");
			resourceName = bundle.getString("searchname");
			if(resourceName != null){
				tv_titleName.setText(resourceName);
			}else{
				// Without a searchname, the entity extra supplies the title.
				tv_titleName.setText(entity.getCategoryName());
			}
			
		}
		
		mlist = new ArrayList<PubResourceSchoolBean>();
		// The adapter gets the title text and the same mlist instance that callBackSwitch fills
		// later.
		mAdapter = new PubResourceSecondAdapter(this, tv_titleName.getText().toString().trim(), mlist);
		listview.setAdapter(mAdapter);
		
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		ptrl = (PullToRefreshLayout) this.findViewById(R.id.refresh_course_resource_second);
		listview = (PullableListView) findViewById(R.id.ac_listview_resource_second);
		
		img_back.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// A refresh always asks for page 1, so callBackSwitch sees pageNow 1 and replaces
				// the list instead of appending.
				flagPull ="1";
				pageNow = 1;
				// Points ptrl at the layout that fired the callback, which callBackSwitch later
				// finishes.
				getRefresh(pullToRefreshLayout);
				switch (parentActivity) {
				case 1:
					httpGetsell(1);
					break;
				case 2:
					httpGetByName(1);
					break;
				default:
					break;
				}
				
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				flagPull = "2";
				getLoad(pullToRefreshLayout);
				// Example: with pageCount 3 and pageNow 2, page 3 is requested; with pageNow 3 the
				// check 3 >= 4 fails and the indicator is closed without a request.
				if(pageCount >= (pageNow+1)){
					switch (parentActivity) {
					case 1:
						httpGetsell(pageNow+1);
						break;
					case 2:
						httpGetByName(pageNow+1);
						break;
					default:
						break;
					}
				}else{
					pullToRefreshLayout.loadmoreFinish(10);
				}
			}
		});
		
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

	/*点击进入三级界面*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// position indexes mlist directly, the same list the adapter shows.
		bundle.putSerializable("entity", mlist.get(position));
		bundle.putSerializable("courseInfo", courseInfo);
		Tools.T_Intent.startActivity(mContext, PubResourceListActivity.class, bundle);
	}
	
	/**获取城院分类的数据**/
	private void httpGetsell(int pageNow) {
		RequestNetBean request = null;
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("courseId", courseInfo.getCourseId());
		map.put("categoryCode", entity.getCategoryCode());
		map.put("pageNow", ""+pageNow);
		// Pages are requested 20 items at a time.
		map.put("pageSize", "20");
		String Url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_RESOURSE)+"querybycategorycode.json";
		TypeToken<BaseResponse<List<PubResourceSchoolBean>>> reposne = new TypeToken<BaseResponse<List<PubResourceSchoolBean>>>() {};
		// Key 360 routes the reply in callBackSwitch; the keyword search uses the same key, so
		// both kinds of reply are handled alike.
		request = new RequestNetBean<List<PubResourceSchoolBean>>(this, Url, map,
				360, false, 1, reposne,
				PubResourceSecondActivity.class);
		ThinkCooApp.getInstance().get(request);
	}
	
	/**按关键字查询**/
	private void httpGetByName(int pageNow) {
		RequestNetBean request = null;
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("courseId", courseInfo.getCourseId());
		// The keyword is the searchname extra that also set the title.
		map.put("keyWord", resourceName);
		map.put("pageNow", ""+pageNow);
		map.put("pageSize", "20");
		String Url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_RESOURSE)+"searchcourseresources.json";
		TypeToken<BaseResponse<List<PubResourceSchoolBean>>> reposne = new TypeToken<BaseResponse<List<PubResourceSchoolBean>>>() {};
		request = new RequestNetBean<List<PubResourceSchoolBean>>(this, Url, map,
				360, false, 1, reposne,
				PubResourceSecondActivity.class);
		ThinkCooApp.getInstance().get(request);
	}



	@Override
	public void callBackSwitch(BaseResponse<?> base) {
		int key = base.getKey();
		int status = base.getStatus();
		switch (key) {
		case 360:
			if(status == 1){
				if (base.getPage() != null) {
					// pageCount is updated from every successful reply that carries page data;
					// pageNow is taken from the server only for load-more, since a refresh has
					// already set it to 1.
					pageCount = base.getPage().getPageCount();
					if ("2".equals(flagPull)) {
						pageNow = base.getPage().getPageNo();
					}
				}
				
				// A reply without data leaves mlist unchanged and only closes the indicator.
				if(base.getData() == null){
					if (flagPull.equals("1")) {
						ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
					} else if (flagPull.equals("2")) {
						ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
					return;
				}else{
					listItem = (List<PubResourceSchoolBean>) base.getData();
				}
				
				
				// Page 1 replaces the list; later pages are appended after the existing rows.
				if (pageNow == 1) {
					mlist.clear();
				}
				
				if(listItem!= null && listItem.size() >0){
					mlist.addAll(listItem);
				}
				
				mAdapter.notifyDataSetChanged();
				if (flagPull.equals("1")) {
					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				} else if (flagPull.equals("2")) {
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			}else{
				// Any status other than 1 closes the indicator as failed and shows the server's
				// message.
				if (flagPull.equals("1")) {
					ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				} else if (flagPull.equals("2")) {
					ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
				WidgetTools.WT_Toast.showToast(this, base.getMsg(), Toast.LENGTH_SHORT);	
				
			}
			break;
		default:
			break;
		}
		
	}



	/**
	 * getRefresh and getLoad do the same thing: they store the layout passed by the listener into
	 * ptrl.
	 */
	public void getRefresh(PullToRefreshLayout pullToRefreshLayout) {
		ptrl = pullToRefreshLayout;
	}
	
	public void getLoad(PullToRefreshLayout pullToRefreshLayout) {
		ptrl = pullToRefreshLayout;
	}
	
}
