/*
 * Lists the current user's live classrooms from a single unpaged request, and each reply replaces
 * the whole list. Pull-to-refresh sends that request again. Load-more never requests anything and
 * only ends its indicator. The reply, routed to callBackSwitch by key 415, fills mList, which
 * MyClassRoomAdapter shows, and toggles the empty view attached to the pull layout. Tapping a row
 * opens TeacherClassActivity for that classroom, unless its status equals the not-scheduled
 * marker.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.classroom.adapter.MyClassRoomAdapter;
import com.calmenia.lubieducation.classroom.bean.LiveClassBean;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyClassRoomActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	private ListView ac_listview_trade_sell;
	private MyClassRoomAdapter madapter;
	private ImageView imgBack;
	private PullToRefreshLayout ptrl;
	/**
	 * Stays null until the first gesture stores the layout, so each finish call checks it.
	 */
	private PullToRefreshLayout pullToRefreshLayout;
	private List<LiveClassBean> mList;
	private EmptyViewController emptyViewController;
	/**
	 * "1" means the last gesture was a refresh and "2" a load more. The reply uses it to pick
	 * refreshFinish or loadmoreFinish.
	 */
	private String flagPull = "1";
	private int pageNow = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_classroom);
		initView();
		queryLiveClassPage();  //  分页查看直播课堂
	}
	
	private void initView(){
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);
		mList = new ArrayList<LiveClassBean>();
		mList.clear();
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view_trade));
		ac_listview_trade_sell = (ListView) findViewById(R.id.ac_listview_trade_sell);
		ac_listview_trade_sell.setOnItemClickListener(this);
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				flagPull = "1";
				pageNow = 1;
				getRefresh(pullToRefreshLayout);
				queryLiveClassPage();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				flagPull = "2";
				getLoad(pullToRefreshLayout);
				// There are no further pages, so load-more is ended immediately with code 10 and
				// no request is sent.
				pullToRefreshLayout.loadmoreFinish(10);
			}
		});
		madapter = new MyClassRoomAdapter(this, mList);
		ac_listview_trade_sell.setAdapter(madapter);
		
		// The empty view is attached to the pull layout, not to the list view.
		emptyViewController = EmptyController(this, ptrl);
	}
	
	private void queryLiveClassPage(){                  // 直播课堂列表
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Only userId is sent. pageNow is reset on refresh but never reaches the request.
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/liveClass/queryLiveClassPage.json";
		TypeToken<BaseResponse<List<LiveClassBean>>> type = new TypeToken<BaseResponse<List<LiveClassBean>>>() {
		};
		RequestNetBean<List<LiveClassBean>> netBean = new RequestNetBean<List<LiveClassBean>>(
				this, url, params,
				415, true, 1, type,
				MyClassRoomActivity.class);
		ThinkCooApp.getInstance().get(netBean);
	}
	
	@Override
	public void callBackSwitch(BaseResponse<?> obj) {
		super.callBackSwitch(obj);
		int key = obj.getKey();
		int status = obj.getStatus();
		switch (key) {
		case 415: // 直播课堂列表
			// The list is cleared before any branch runs, so every reply, successful or not,
			// replaces the rows instead of appending.
			mList.clear();
			if (1 == status) {
				// Null data shows the empty view, refreshes the adapter over the emptied mList and
				// finishes the pull indicator before returning.
				if (obj.getData() == null) {
					emptyViewController.showEmpty();
					madapter.refresh(mList);
					if ("1".equals(flagPull)) {
						if (pullToRefreshLayout != null) {
							pullToRefreshLayout
									.refreshFinish(PullToRefreshLayout.SUCCEED);
						}
					} else if ("2".equals(flagPull)) {
						if (pullToRefreshLayout != null) {
							pullToRefreshLayout
									.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
					}
					return;
				}
					List<LiveClassBean> list = (List<LiveClassBean>) (obj.getData());
					if (list == null || list.size() == 0) {
						// A null or empty list gives a no-data toast; because mList was cleared,
						// the empty view then shows.
						Toast.makeText(this, getString(R.string.no_data),
								Toast.LENGTH_SHORT).show();
					} else {
						for (int i = 0; i < list.size(); i++) {
							mList.add(list.get(i));
						}
					}
					// 空视图
					if (mList.size() == 0) {
						emptyViewController.showEmpty();
					} else {
						emptyViewController.dismissEmptyView();
					}
					
					madapter.refresh(mList);
					if ("1".equals(flagPull)) {
						if (pullToRefreshLayout != null) {
							pullToRefreshLayout
									.refreshFinish(PullToRefreshLayout.SUCCEED);
						}
					} else if ("2".equals(flagPull)) {
						if (pullToRefreshLayout != null) {
							pullToRefreshLayout
									.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
					}
			} else {
				// On failure the indicator is marked FAIL, the cleared list is shown with the
				// empty view, and the server message is shown as a toast.
				if ("1".equals(flagPull)) {
					if (pullToRefreshLayout != null) {
						pullToRefreshLayout
								.refreshFinish(PullToRefreshLayout.FAIL);
					}
				} else if ("2".equals(flagPull)) {
					if (pullToRefreshLayout != null) {
						pullToRefreshLayout
								.loadmoreFinish(PullToRefreshLayout.FAIL);
					}
				}
				emptyViewController.showEmpty();
				madapter.refresh(mList);
				Toast.makeText(this, obj.getMsg(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mList. A row whose status equals the not-scheduled marker gets a
		// long toast instead of opening the class screen.
		if("未排课".equals(mList.get(position).getStatus())){
			WidgetTools.WT_Toast.showToast(this, "当前教室您未排课，如需排课请联系运营！", Toast.LENGTH_LONG);
		}else {
			Bundle bundle = new Bundle();
			// Only the classroom id is passed to TeacherClassActivity.
			bundle.putString("id",mList.get(position).getId());
			Tools.T_Intent.startActivity(this, TeacherClassActivity.class,bundle );
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			// Back closes the activity through AppActivityManager.
			AppActivityManager.getAppActivityManager().finishActivity();
			break;

		default:
			break;
		}
	}

	/**
	 * getRefresh and getLoad just keep the gesture's layout so the reply handler can finish it.
	 */
	public void getRefresh(PullToRefreshLayout pullToRefreshLayout) {
		this.pullToRefreshLayout = pullToRefreshLayout;
	}

	public void getLoad(PullToRefreshLayout pullToRefreshLayout) {
		this.pullToRefreshLayout = pullToRefreshLayout;
	}
}
