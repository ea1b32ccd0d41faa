/*
 * Lists the shared resources of a course that match a name passed in from a search screen, lets
 * the user select several, and posts the selected ids to link them to the course. A Handler
 * message sent at the end of onCreate calls ptrl.autoRefresh, which loads page 1 after initView
 * and initData have run. callBackSwitch handles key 361 for list pages and key 362 for the submit
 * result. On a successful submit it broadcasts the returned data and closes this screen and the
 * search screen. upload links ids through DoRelateResourceToEventUseCase with an Rx subscriber,
 * which onDestroy unsubscribes.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.content.Intent;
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
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.DoRelateResourceToEventUseCase;
import com.calmenia.lubieducation.softschedule.adapter.PubResourceDetailAdapter;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.PubResourceListBeanNew;
import com.calmenia.lubieducation.softschedule.bean.ResourceUploadInfo;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class PubResourceListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	

	private TextView tv_titleName;
	private ImageView img_back;
	/**
	 * Backing list shared with the adapter; the selection map's keys are positions in this list,
	 * which getListIds turns back into resource ids.
	 */
	private List<PubResourceListBeanNew.ListBean> mlist;
	private List<PubResourceListBeanNew.ListBean> listItem;
	private PubResourceDetailAdapter adapter;
	private int pageCount = 1;  //总页数
	private int pageNow = 1;  //当前页
	private String flagPull = "1";  //1 ,下拉刷新；2, 加载更多
	private CourseInfo courseInfo;
	/**
	 * Read from the "searchname" extra and sent to the server as courseName to filter the list.
	 */
	private String resourceName;//发布的资源名称
	private TextView tv_complete;
	
	private PullToRefreshLayout ptrl;
	private PullableListView listview;
	private DoRelateResourceToEventUseCase mRelateUseCase;
	/**
	 * Created anew by getSub on each upload call and unsubscribed in onDestroy, which also
	 * silences its callbacks.
	 */
	private Subscriber mSubscriber;
	
	/**
	 * The message is handled on the main thread's queue after onCreate returns, so autoRefresh
	 * runs once the views and data are set up.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ptrl.autoRefresh();
		};
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_pubresource_list);
		initView();
		initData();
		
		handler.sendEmptyMessage(1);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().setCallBackInter(this);
	}
	
	private void initView(){
		img_back = (ImageView)findViewById(R.id.img_back);
		tv_titleName = (TextView)findViewById(R.id.tv_titleName);
		tv_complete = (TextView)findViewById(R.id.tv_titleCompletetwo);
		tv_complete.setVisibility(View.VISIBLE);
		tv_complete.setText(getResources().getString(R.string.cal_confirm));
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_course_resource_detail);
		listview = (PullableListView) findViewById(R.id.ac_listview_resource_detail);
		//添加点击事件
		img_back.setOnClickListener(this);
		tv_complete.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		// Same paging scheme as the index screen: refresh restarts at page 1, and load-more asks
		// for pageNow + 1 only while that does not exceed pageCount.
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				flagPull = "1";
				pageNow = 1;
				getRefresh(pullToRefreshLayout);
				httpGetsell(1);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				flagPull = "2";
				getLoad(pullToRefreshLayout);
				if(pageCount>=pageNow+1){
					httpGetsell(pageNow+1);
				}else{
					//已经加载完了
					pullToRefreshLayout.loadmoreFinish(10);
				}
			
			}
		});
	}
	
	/**
	 * 初始化数据
	 * 
	 * @return void
	 */
	private void initData(){
		Bundle bundle =this.getIntent().getExtras();
		// courseInfo must be set before any request, because both requests read its course id; the
		// title is set only when extras are present.
		if(bundle != null){
			resourceName = bundle.getString("searchname");
			courseInfo =(CourseInfo)bundle.getSerializable("courseInfo");
			tv_titleName.setText(R.string.pubsource_resource);

		}
		mlist = new ArrayList<PubResourceListBeanNew.ListBean>();
		adapter = new PubResourceDetailAdapter(PubResourceListActivity.this, mlist);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.tv_titleCompletetwo:
			// getListIds returns "" when nothing is selected, and that case shows a toast and
			// skips the upload.
			String selectList = getListIds();
			if (!"".equals(selectList)&&selectList!=null) {
				httpUpload(selectList);
			}else {
				WidgetTools.WT_Toast.showToast(PubResourceListActivity.this, getResources().getString(R.string.soft_select_pubShareResources), Toast.LENGTH_SHORT);
				return;
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 获得条目id
	 */
	private String getListIds(){
		// Keys are list positions. With positions 0 and 2 selected and ids "a1" and "c3", the
		// result is "a1,c3" or "c3,a1", because HashMap order does not follow position.
		HashMap<Integer, Boolean> map = adapter.getmSelectMap();
		// An empty or missing selection shows a toast and returns "", which keeps the
		// trailing-comma cut below from running on an empty builder.
		if (map == null || map.size()==0) {
			WidgetTools.WT_Toast.showToast(PubResourceListActivity.this, getResources().getString(R.string.soft_xuanzewenjian), Toast.LENGTH_SHORT);
			return "";
		}
		StringBuilder sb = new StringBuilder();
		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();

			int key = (Integer) entry.getKey();// body 下标

			PubResourceListBeanNew.ListBean resourceList = mlist.get(key);
			sb.append(resourceList.getResourceId()+",");
		}
		// Every id is followed by a comma, so dropping the last character removes the trailing
		// one.
		return sb.substring(0, sb.length()-1);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The row position indexes mlist directly; the details screen gets the id and the file
		// name.
		PubResourceListBeanNew.ListBean resourceListBean =mlist.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("resourceId", resourceListBean.getResourceId());
		bundle.putString("resourceName", resourceListBean.getFileName());
		Tools.T_Intent.startActivity(PubResourceListActivity.this, PubResourceDetailsActivity.class,bundle);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSubscriber != null) {
			mSubscriber.unsubscribe();
		}
	}
	
	/**
	 * 获得发布资源的详情列表
	 */
	private void httpGetsell(int page) {
		Map<String, String> param = new LinkedHashMap<String, String>();
		param.put("accountId", ThinkCooApp.mUserBean.getUserId());
		param.put("school","");// 学校id
		param.put("categoryCode","");// 课程大类
		param.put("eventId", courseInfo.getCourseId());// 课程id
		param.put("courseName", resourceName);
		param.put("pageNow", page + "");
		param.put("pageSize", "20");
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "findByShareResourcesPageList.json";
		TypeToken<BaseResponse<PubResourceListBeanNew>> token = new TypeToken<BaseResponse<PubResourceListBeanNew>>() {
		};
		RequestNetBean request = new RequestNetBean(
				PubResourceListActivity.this,url, param,361, false, 1,token,PubResourceListActivity.class);
		ThinkCooApp.getInstance().get(request);

	}
	/**
	 * 提交选中的共享资源
	 */
	private void httpUpload(String listIds){
		// Submits the comma-separated ids with type "1"; key 362 routes the reply to the submit
		// branch of callBackSwitch.
		Map<String, String> param = new LinkedHashMap<String, String>();
		param.put("accountId", ThinkCooApp.mUserBean.getUserId());
		param.put("eventId", courseInfo.getCourseId());// 课程id
		param.put("type", "1");
		param.put("ids", listIds);
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "insertEventShareResources.json";
		TypeToken<BaseResponse<List<ResourceUploadInfo>>> token = new TypeToken<BaseResponse<List<ResourceUploadInfo>>>() {
		};
		RequestNetBean request = new RequestNetBean<List<ResourceUploadInfo>>(
				PubResourceListActivity.this,url, param,362, true, 1,token,PubResourceListActivity.class);
		ThinkCooApp.getInstance().get(request);
	}
	
	/**
	 * The use case is created once and reused; getSub must run before execute so the fresh
	 * subscriber is the one passed in, and the parameters go in the order course id, "1", ids.
	 */
	private void upload(String ids) {
		if (mRelateUseCase == null) {
			mRelateUseCase = new DoRelateResourceToEventUseCase();
		}
		getSub();
		WidgetTools.WT_LoadingDialog.showLoading(PubResourceListActivity.this,getString(R.string.loading));
		mRelateUseCase.execute(mSubscriber, new String[] { courseInfo.getCourseId(), "1", ids });
	}
	
	private void getSub() {
		mSubscriber = new Subscriber() {

			@Override
			public void onCompleted() {
				// The unsubscribe check keeps the dialog and screen changes from running after
				// onDestroy has unsubscribed; on completion this screen, the second-level screen
				// and the index screen are closed.
				if (!mSubscriber.isUnsubscribed()) {
					WidgetTools.WT_LoadingDialog.hideLoading();
					AppActivityManager.getAppActivityManager().finishActivity(PubResourceListActivity.this);
					AppActivityManager.getAppActivityManager().finishActivity(PubResourceSecondActivity.class);
					AppActivityManager.getAppActivityManager().finishActivity(PubResourceIndexActivity.class);

				}
			}

			@Override
			public void onError(Throwable e) {
				if (!mSubscriber.isUnsubscribed()) {
					WidgetTools.WT_LoadingDialog.hideLoading();
					WidgetTools.WT_Toast.showToast(PubResourceListActivity.this, getString(R.string.operate_failture), Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onNext(Object t) {

			}

		};
	}

	@Override
	public void callBackSwitch(BaseResponse<?> baseResponse) {
		int key = baseResponse.getKey();
		int status = baseResponse.getStatus();
		switch (key) {
		case 361:
			if (status == 1) {
				if (baseResponse.getPage()!=null) {
					pageCount = baseResponse.getPage().getPageCount();
					if ("2".equals(flagPull)) {
						pageNow = baseResponse.getPage().getPageNo();
					}
				}
				// Unlike the first list screen, no data still refreshes the adapter and closes the
				// header or footer with code 0.
				if(baseResponse.getData() == null){
					adapter.notifyDataSetChanged();
					if ("1".equals(flagPull)) {
						ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
					} else {
						ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
					return;
				}
				// The data is a wrapper object, and its getList holds the page's rows.
				listItem =((PubResourceListBeanNew)baseResponse.getData()).getList();
				if (pageNow == 1) {
					mlist.clear();
				}
				if (listItem != null && listItem.size()>0) {
					mlist.addAll(listItem);
				}
				
				adapter.notifyDataSetChanged();
				// Unlike the index screen, a successful page closes the indicator that matches
				// flagPull.
				if ("1".equals(flagPull)) {
					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				} else {
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			}else {
				if (flagPull.equals("1")) {
					ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				} else if (flagPull.equals("2")) {
					ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
				WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case 362:
			if(status == 1){
				// Other screens can receive the returned upload info under the "pub_resource"
				// action before this screen and the search screen close.
				Intent intent = new Intent("pub_resource");
				intent.putExtra("courses", (java.io.Serializable) baseResponse.getData());
				sendBroadcast(intent);
				AppActivityManager.getAppActivityManager().finishActivity(PubResourceListActivity.this);
				AppActivityManager.getAppActivityManager().finishActivity(PubResourceSearchActivity.class);
			}else {
				// A failed submit shows a fixed text rather than the server's message.
				WidgetTools.WT_Toast.showToast(this, getResources().getString(R.string.add_failture), Toast.LENGTH_SHORT);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Both helpers store the layout passed to the refresh callback, so callBackSwitch closes that
	 * same layout.
	 */
	public void getRefresh(PullToRefreshLayout ptrl){
		this.ptrl = ptrl;
	}
	
	public void getLoad(PullToRefreshLayout ptrl){
		this.ptrl = ptrl;
	}

	
}
