/*
 * Shows a paged list of shareable resources for one course and sends taps to a search screen or to
 * a second-level resource screen. initData reads the course from the intent extras and requests
 * page 1 only when a course was passed. The pull layout's refresh and load-more callbacks set
 * flagPull and pageNow, then issue the same request. callBackSwitch handles the answer tagged 359
 * by updating pageCount, pageNow and mlist.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.common.widget.pull.PullableListView;
import com.calmenia.lubieducation.softschedule.adapter.PubCourseResourceAdapter;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.PubResourceListBean;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PubResourceIndexActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	/**
	 * Backing list handed to the adapter; callBackSwitch clears it when page 1 arrives and appends
	 * later pages, and onItemClick indexes it by row position.
	 */
	private List<PubResourceListBean> mlist;
	private List<PubResourceListBean> listItem;
	private PubCourseResourceAdapter adapter;
	/**
	 * Taken from the server's page info on every successful response; load-more compares pageNow +
	 * 1 against it to decide whether another page exists.
	 */
	private int pageCount = 1;  //总页数
	private int pageNow = 1;  //当前页
	/**
	 * Tells callBackSwitch which indicator to close and whether to copy the page number from the
	 * response.
	 */
	private String flagPull = "1";  //1 ,下拉刷新；2, 加载更多
	private PullToRefreshLayout ptrl;

	private CourseInfo tranCourseInfo;//发布对象
	
	
	
	private PullableListView listview;
	private TextView tv_titleName,tv_search;
	private EditText et_search;
	private ImageView img_back;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_soft_pubresource);
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen with the app-wide callback holder each time it comes to the front.
		ThinkCooApp.getInstance().setCallBackInter(this);
	}
	
	private void initView(){
		img_back = (ImageView)findViewById(R.id.img_back);
		tv_titleName = (TextView)findViewById(R.id.tv_titleName);
		tv_titleName.setText(getResources().getString(R.string.soft_pubShareResources));
		tv_search = (TextView)findViewById(R.id.search);
		et_search = (EditText)findViewById(R.id.ac_deitetxt_inputkey_index);
		
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_course_resource);
		listview = (PullableListView) findViewById(R.id.ac_listview_resource);
			//添加点击事件
		listview.setCanPullDown(false);
		img_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		et_search.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		
		// Refresh resets pageNow to 1 before requesting, so the response clears mlist; load-more
		// leaves pageNow alone, and it advances only when the response arrives.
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
				// With pageCount 3 and pageNow 2, page 3 is requested; with pageNow 3, 4 exceeds
				// 3, so no request is made and the footer is closed with code 10.
				if(pageCount>=pageNow+1){
					httpGetsell(pageNow+1);
				}else{
					//已经加载完了
					pullToRefreshLayout.loadmoreFinish(10);
				}
			
			}
		});
	}
	
	
	private void initData(){
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null ){
			tranCourseInfo = (CourseInfo)bundle.getSerializable("courseInfo");
		}
		mlist = new ArrayList<PubResourceListBean>();
		adapter = new PubCourseResourceAdapter(PubResourceIndexActivity.this, mlist);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		// The request reads tranCourseInfo's course id, so nothing is loaded when the extras
		// carried no course.
		if(tranCourseInfo != null){
			httpGetsell(1);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ac_deitetxt_inputkey_index:
			gotoPubResourceSearch();
			break;
		case R.id.img_back:
			finish();
			break;
		case R.id.search:
			gotoPubResourceSearch();
			break;
		default:
			break;
		}
	}
	/**
	 * 进入搜索界面
	 */
	private void gotoPubResourceSearch() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseInfo", tranCourseInfo);				
		Tools.T_Intent.startActivity(PubResourceIndexActivity.this, PubResourceSearchActivity.class,bundle);
		}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The position maps straight into mlist because the adapter was built on that same list.
		PubResourceListBean resourceListBean =mlist.get(position);
		if(resourceListBean != null){
			Bundle bundle = new Bundle();
			String categoryCode =resourceListBean.getCategoryCode();
			// substring(1, 3) keeps the second and third characters, for example "A12B" gives
			// "12"; a non-empty code shorter than three characters makes substring throw.
			if(!TextUtils.isEmpty(categoryCode)){
				ThinkCooApp.getInstance().setCategoryCode(categoryCode.substring(1, 3));
			}
			bundle.putSerializable("entity", resourceListBean);
			bundle.putSerializable("courseInfo", tranCourseInfo);
			bundle.putInt("parent", 1);
			Tools.T_Intent.startActivity(mContext, PubResourceSecondActivity.class, bundle);
		}
	}

	/**
	 * Page size is fixed at 20 and the keyword is sent empty; key 359 is what callBackSwitch
	 * matches to recognise the reply.
	 */
	private void httpGetsell(int page) {
		Map<String, String> param = new LinkedHashMap<String, String>();
		param.put("userId", ThinkCooApp.mUserBean.getUserId());
		param.put("eventId", tranCourseInfo.getCourseId());// 课程id
		param.put("keyWord", "");
		param.put("pageNow", page + "");
		param.put("pageSize", "20");
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_RESOURSE) + "querycourseresources.json";
		TypeToken<BaseResponse<List<PubResourceListBean>>> token = new TypeToken<BaseResponse<List<PubResourceListBean>>>() {
		};
		RequestNetBean request = new RequestNetBean<List<PubResourceListBean>>(
				PubResourceIndexActivity.this,url, param,359, false, 1,token,PubResourceIndexActivity.class);
		ThinkCooApp.getInstance().get(request);

	}

	@Override
	public void callBackSwitch(BaseResponse<?> baseResponse) {
		int key = baseResponse.getKey();
		int status = baseResponse.getStatus();
		switch (key) {
		case 359:
			if (status == 1) {
				// pageNow is copied from the response only for load-more, since refresh has
				// already set it to 1.
				if (baseResponse.getPage()!=null) {
					pageCount = baseResponse.getPage().getPageCount();
					if ("2".equals(flagPull)) {
						pageNow = baseResponse.getPage().getPageNo();
					}
				}
				// A successful reply with no data leaves the list as it is and only closes the
				// active indicator with code 10.
				if(baseResponse.getData() == null){
					if (flagPull.equals("1")) {
						ptrl.refreshFinish(10);
					} else if (flagPull.equals("2")) {
						ptrl.loadmoreFinish(10);
					}
					return;
				}
				
				listItem =(List<PubResourceListBean>)baseResponse.getData();
				// Page 1 replaces the rows and later pages append, so two full pages give 40 rows.
				if (pageNow == 1) {
					mlist.clear();
				}
				if (listItem != null && listItem.size()>0) {
					mlist.addAll(listItem);
				}
				
				adapter.notifyDataSetChanged();
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}else {
				// On a failed status, the indicator matching flagPull is closed with FAIL and the
				// server's message is shown.
				if (flagPull.equals("1")) {
					ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				} else if (flagPull.equals("2")) {
					ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
				WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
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
