/*
 * Builds the classroom tab. It loads ads and a home payload of notices, daily lessons, joined
 * online courses and joined activities, then a city-filtered page of all activities, and shows
 * each group in its own list. Requests go out through ThinkCooApp with a numeric key. Results come
 * back by key, either through callBackSwitch or as a serialized BaseResponse inside a "queryclass"
 * broadcast to MyReceive; both handle keys 385, 387 and 10033 the same way. A 385 result refills
 * the joined-activity list before it requests key 387, whose handler merges that list with the
 * server's activities, so the two must run in that order.
 */
package com.calmenia.lubieducation.classroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.classroom.adapter.ActionListAdapter;
import com.calmenia.lubieducation.classroom.adapter.ClassAdapter;
import com.calmenia.lubieducation.classroom.adapter.DailyClassAdapter;
import com.calmenia.lubieducation.classroom.adapter.NoticeAdapter;
import com.calmenia.lubieducation.classroom.bean.CityListBean;
import com.calmenia.lubieducation.classroom.bean.CityOperate;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.classroom.bean.CourseHomeResponse;
import com.calmenia.lubieducation.classroom.bean.QueryCourseOfflineAllResponse;
import com.calmenia.lubieducation.classroom.core.MyListView;
import com.calmenia.lubieducation.classroom.core.PullableScrollView;
import com.calmenia.lubieducation.classroom.ui.ActionDetailActivity;
import com.calmenia.lubieducation.classroom.ui.ClassDetailActivity;
import com.calmenia.lubieducation.classroom.ui.ClassRoomActivity;
import com.calmenia.lubieducation.classroom.ui.PickerCityActivity;
import com.calmenia.lubieducation.classroom.ui.PlayingActivity;
import com.calmenia.lubieducation.classroom.ui.RemotePDFActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.FileLoaderTools;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.common.widget.swipeleft.MySwipeMenuListView;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenu;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuCreator;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuItem;
import com.calmenia.lubieducation.common.widget.viewpagercycle.CycleViewPager;
import com.calmenia.lubieducation.home.bean.HomeImageBean;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.home.ui.ViewFactory;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.ui.ActivityDetailActivity;
import com.calmenia.lubieducation.utils.DeviceInfoUtils;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Listens for item clicks from all four lists and for clicks on the online-course and city
 * headers. Each list's adapter is built over one of the list fields below, so handlers change
 * those lists in place and then call notifyDataSetChanged instead of replacing them.
 */
public class ClassRoomFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private CycleViewPager cycleViewPager;
	/**
	 * Image views handed to the ad carousel. The list is cleared before each rebuild in
	 * initialize, so its contents depend on how many ad URLs arrived.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<HomeImageBean> listImage;
	private View view;

	private DbUtils mDbUtils;
	private PullableScrollView mScrollView;//流布局
	/**通知*/
	private List<ClassRoomlBean> mNoviceGuideList;
	/**
	 * These five lists are created once in initView and passed to the adapters. They must stay the
	 * same instances, because the adapters read them directly.
	 */
	private List<ClassRoomlBean> mDailyList;//每日一课
	private List<ClassRoomlBean> mList;//在线课堂
	private List<ClassRoomlBean> mOfflineList;//全部活动
	/**
	 * Activities the user has joined, taken from the 385 payload. The 387 handlers list these
	 * first and drop any server activity with the same id.
	 */
	private List<ClassRoomlBean> mAddOfflineList;//参加的活动
	/**控件*/
	private MyListView ac_listview_notice;
	private MyListView ac_listview_dailyClass;
	/**
	 * Swipe-enabled list of joined online courses. Swiping a row reveals a delete button that
	 * removes the course on the server.
	 */
	private MySwipeMenuListView ac_listview_class;
	private MyListView ac_listview_action;//活动
	private PullToRefreshLayout ptrl;
	/**
	 * The layout captured by getRefresh or getLoad during a gesture. It stays null until the first
	 * pull, so response handlers check for null before ending a refresh or load-more.
	 */
	private PullToRefreshLayout pullToRefreshLayout;
	/**适配器*/
	private NoticeAdapter noticeAdapter;
	private DailyClassAdapter dailyClassAdapter;
	private ClassAdapter madapter;
	private ActionListAdapter actionAdapter;
	/**接收刷新*/
	private MyReceive receiver;
	/**
	 * Receives app-local broadcasts. "downloadrefresh" opens a finished download, and "queryclass"
	 * carries a BaseResponse whose key picks the same handling that callBackSwitch applies.
	 */
	public class MyReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "uploadrefresh" branch below does nothing. It is also never delivered, because
			// the filter registered in onCreateView does not include that action.
			String actionS = intent.getAction();
			if("uploadrefresh".equals(actionS)){//上传完毕刷新界面
			}else if("downloadrefresh".equals(actionS)){//下载完毕刷新界面
				String path = intent.getStringExtra("path");
					// An empty path means the file is not ready yet and produces the wait toast. A
					// non-empty path is opened only if it resolves inside the download directory;
					// any other path is ignored without a message.
					if(path.equals("")){
						WidgetTools.WT_Toast.showToast(getActivity(), getResources().getString(R.string.is_down_please_wait_f), Toast.LENGTH_SHORT);
					}else if(isInDownloadDir(path)){
						if(!Tools.T_Intent.openFileBySystemApp(getActivity(), path)){
							WidgetTools.WT_Toast.showToast(getActivity(), getResources().getString(R.string.soft_noApplication), Toast.LENGTH_LONG);
						}
					}
			}else if("queryclass".equals(actionS)){//查看在线课堂
				// The sender must put a BaseResponse under "response". getKey says which request
				// it answers and getStatus gives the outcome, with 1 treated as success here.
				BaseResponse rsp = (BaseResponse) intent.getExtras().getSerializable("response");
				int key = rsp.getKey();
				int status = rsp.getStatus();
				switch (key) {

					case 385://查看在线课堂
						if(status == 1){
							// A successful reply with no data still ends any pull gesture that is
							// running, so the refresh header does not stay spinning.
							if (rsp.getData() == null){
								if(pullToRefreshLayout != null){
									if("1".equals(flagPull)){
										pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
									}else if("2".equals(flagPull)){
										pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
									}
								}
								return;
							}
							CourseHomeResponse courseHomeResponse = (CourseHomeResponse) rsp.getData();

							//通知
							mNoviceGuideList.clear();
							// Each section is cleared before it is refilled. A reply with a null
							// or empty section therefore hides that list instead of leaving stale
							// rows.
							List<ClassRoomlBean> noviceGuide = courseHomeResponse.getNoviceGuide();
							if (noviceGuide != null && noviceGuide.size() != 0) {
								ac_listview_notice.setVisibility(View.VISIBLE);
								mNoviceGuideList.addAll(noviceGuide);
								noticeAdapter.notifyDataSetChanged();
							} else {
								ac_listview_notice.setVisibility(View.GONE);
							}
							//每天一课
							mDailyList.clear();
							List<ClassRoomlBean> everyday = courseHomeResponse.getEveryday();
							if (everyday != null && everyday.size() != 0) {
								ac_listview_dailyClass.setVisibility(View.VISIBLE);
								mDailyList.addAll(everyday);
								dailyClassAdapter.notifyDataSetChanged();
							} else {
								ac_listview_dailyClass.setVisibility(View.GONE);
							}
							//在线课堂
							mList.clear();
							List<ClassRoomlBean> onlineDate = courseHomeResponse.getOnlineDate();
							List<ClassRoomlBean> offlineDate = courseHomeResponse.getOfflineDate();
							if(onlineDate != null && onlineDate.size() != 0){
								mList.addAll(onlineDate);
							}
							//我加入的活动
							mAddOfflineList.clear();
							if(offlineDate != null && offlineDate.size() != 0){
								mAddOfflineList.addAll(offlineDate);
							}
							//全部活动
							httpOffline(pageNow, "");
							madapter.notifyDataSetChanged();
							//让通知的显示
							if(mNoviceGuideList.size() == 0){
								ac_listview_notice.setVisibility(View.GONE);
								tvNotice.setVisibility(View.GONE);
							}else{
								ac_listview_notice.setVisibility(View.VISIBLE);
								tvNotice.setVisibility(View.VISIBLE);
							}
							//让每日一课显示
							if(mDailyList.size() == 0){
								ac_listview_dailyClass.setVisibility(View.GONE);
								tvDailyClass.setVisibility(View.GONE);
							}else{
								ac_listview_dailyClass.setVisibility(View.VISIBLE);
								tvDailyClass.setVisibility(View.VISIBLE);
							}
							//让在线课堂显示
							if(mList.size() == 0){
								ac_listview_class.setVisibility(View.GONE);
								tvOnlineClass.setVisibility(View.VISIBLE);
								onlineRe.setVisibility(View.VISIBLE);
								addminOnlineRe.setVisibility(View.GONE);
							}else{
								ac_listview_class.setVisibility(View.VISIBLE);
								tvOnlineClass.setVisibility(View.VISIBLE);
								onlineRe.setVisibility(View.GONE);
								addminOnlineRe.setVisibility(View.VISIBLE);
							}
							//结束刷新或加载
							if(pullToRefreshLayout != null){
								if("1".equals(flagPull)){
									pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
								}else if("2".equals(flagPull)){
									pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
								}
							}
						}else{
							// On failure, the same flagPull value decides whether the pull-down or
							// the load-more header is closed with FAIL. The server message is then
							// shown.
							if("1".equals(flagPull) && pullToRefreshLayout != null){
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
							}else if("2".equals(flagPull)){
								if(pullToRefreshLayout != null){
									pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
								}
							}
							//失败
							WidgetTools.WT_Toast.showToast(getContext(), rsp.getMsg(), Toast.LENGTH_SHORT);
						}
						scrollToTop();
						break;
					case 387: //查看线下课堂
						// The visible activity list is rebuilt from nothing on every 387 reply,
						// whether it succeeds or fails.
						mOfflineList.clear();
						if(status == 1){
							// When the server returns no page or no data, only the joined
							// activities are shown.
							if(rsp.getPage() == null || rsp.getData() == null){
								if(mAddOfflineList.size() > 0){
									mOfflineList.addAll(mAddOfflineList);
								}
								actionAdapter.notifyDataSetChanged();
								return;
							}
							QueryCourseOfflineAllResponse queryCourseOfflineAllResponse = (QueryCourseOfflineAllResponse)rsp.getData();
							List<ClassRoomlBean> moffList = queryCourseOfflineAllResponse.getList();
							if(queryCourseOfflineAllResponse.getList().isEmpty()){
								if(mAddOfflineList.size() > 0){
									mOfflineList.addAll(mAddOfflineList);
								}
								actionAdapter.notifyDataSetChanged();
								return;
							}
							// With nothing joined, every server activity is marked notAdd.
							// onItemClick uses that flag to open ActionDetailActivity instead of
							// the schedule detail.
							if(mAddOfflineList.size() == 0){
								for (int i = 0; i < moffList.size(); i++) {
									ClassRoomlBean offLineBean = moffList.get(i);
									offLineBean.setNotAdd(true);
									mOfflineList.add(offLineBean);
								}
							}else{
								// Removes from the server page every activity whose id matches a
								// joined one. Example: joined {A,B} and server {B,C,D} leave
								// {C,D}, so the final list is A,B,C,D with only C and D marked
								// notAdd.
								for (int j= 0; j<mAddOfflineList.size();j++) {
									for (Iterator<ClassRoomlBean> iterator = moffList.iterator();iterator.hasNext();) {
										ClassRoomlBean next = iterator.next();
										if(mAddOfflineList.get(j).getId().equals(next.getId())){
											iterator.remove();//在集合中删除了相同的课程
										}
									}
								}
								if(mAddOfflineList.size() > 0){
									mOfflineList.addAll(mAddOfflineList);
								}
								if(moffList.size()>0){
									for (int q = 0; q < moffList.size(); q++) {
										ClassRoomlBean offLineBean = moffList.get(q);
										offLineBean.setNotAdd(true);
										mOfflineList.add(offLineBean);
									}
								}
							}
						}else{
							if(mAddOfflineList.size() > 0){
								mOfflineList.addAll(mAddOfflineList);
							}
						}
						// Hides the activity list only when neither the joined list nor the server
						// page added anything.
						if(mOfflineList.size() == 0){
							ac_listview_action.setVisibility(View.GONE);
						}else{
							ac_listview_action.setVisibility(View.VISIBLE);
						}
						actionAdapter.notifyDataSetChanged();
						break;
					// Key 10033 answers deleteCourse. Whatever the status, the home data is
					// reloaded and the server message is shown.
					case 10033:
						httpListData();
						WidgetTools.WT_Toast.showToast(getActivity(), rsp.getMsg(), Toast.LENGTH_SHORT);
						break;
				}
			}
		}
	}

	/** 输入参数*/
	public static final String KEY_ACCOUNT = "tele";      // 手机号码
	/**
	 * Argument keys written by newInstance. EXTRA_EVENT_KEY is the Intent extra under which
	 * onItemClick passes an Event to ActivityDetailActivity.
	 */
	public static final String KEY_PASSWORD = "pass";     // 密码
	public static final String KEY_AGAINLOGIN = "AGAINLOGIN";
	public static String EXTRA_EVENT_KEY = "extra_event_key";
	private static final String NUM_OF_DAYS = "num_of_days";
	private static final String TIME_MILLIS = "time_millis";

	private int pageCount = 1; // 总页数
	/**
	 * Page index sent with every activity request. It is set back to 1 on pull-down refresh, and
	 * the load-more path does not change it.
	 */
	private int pageNow = 1;// 当前页数
	/**
	 * "1" marks a pull-down refresh and "2" a load-more. Response handlers use it to choose
	 * between refreshFinish and loadmoreFinish.
	 */
	private String flagPull = "1";//1下拉   2上拉
	/**
	 * The current city label. httpOffline sends it as the "cityId" filter, and onActivityResult
	 * replaces it with the city the picker returns.
	 */
	private String cityName = "西安";

	private List<CityOperate> cityList;
	private CityOperate mCityOperate;
	private RelativeLayout onofflineRe;
	private TextView tvOffline;
	private RelativeLayout rlCityCenter;
	private TextView textCityCenter;
	private TextView tvNotice;
	private TextView tvDailyClass;
	private RelativeLayout onlineRe;
	private RelativeLayout addOnlineRe;
	private RelativeLayout addminOnlineRe;
	private TextView tvOnlineClass;

	/**
	 * Inflates the layout, wires the views, registers the broadcast receiver and starts the ad and
	 * home-data requests. Results come back later by key.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ac_class, container, false);
		view.setFitsSystemWindows(false);

		initView(view);
		//接收刷新的
		receiver = new MyReceive();
		// Only "downloadrefresh" and "queryclass" are registered, so MyReceive never sees any
		// other action.
		IntentFilter filter = new IntentFilter("downloadrefresh");
		filter.addAction("queryclass");
		// Android 13 and later take an explicit export flag, and RECEIVER_NOT_EXPORTED restricts
		// delivery to this app. Older versions instead require senders to hold
		// Constant.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
		httpAdImage();
		httpListData();
		return view;
	}

	/**
	 * Stores the day count, account, password and re-login flag in the arguments Bundle under the
	 * keys declared above, so they survive fragment re-creation.
	 */
	public static ClassRoomFragment newInstance(int numOfDays, String account, String pw, boolean againLogin) {
		ClassRoomFragment f = new ClassRoomFragment();
		Bundle b = new Bundle();
		b.putString(KEY_ACCOUNT, account);
		b.putString(KEY_PASSWORD, pw);
		b.putBoolean(KEY_AGAINLOGIN, againLogin);
		b.putInt(NUM_OF_DAYS, numOfDays);
		f.setArguments(b);
		return f;
	}

	/**
	 * The lists must exist before the adapters are built over them, which is why they are
	 * allocated first.
	 */
	private void initView(final View view) {
		mNoviceGuideList = new ArrayList();
		mDailyList = new ArrayList();
		mList = new ArrayList();
		mOfflineList = new ArrayList();
		mAddOfflineList = new ArrayList();
		ptrl = (PullToRefreshLayout) view.findViewById(R.id.refresh_view_class);
		mScrollView = (PullableScrollView) view.findViewById(R.id.mScrollView);

		//通知
		ac_listview_notice = (MyListView) view.findViewById(R.id.ac_listview_notice);
		ac_listview_notice.setOnItemClickListener(this);
		noticeAdapter = new NoticeAdapter(getActivity(), mNoviceGuideList);
		ac_listview_notice.setAdapter(noticeAdapter);

		//每日一课
		ac_listview_dailyClass = (MyListView) view.findViewById(R.id.ac_listview_dailyClass);
		ac_listview_dailyClass.setOnItemClickListener(this);
		dailyClassAdapter = new DailyClassAdapter(getActivity(),mDailyList);
		ac_listview_dailyClass.setAdapter(dailyClassAdapter);

		//在线课堂
		ac_listview_class = (MySwipeMenuListView) view.findViewById(R.id.ac_listview_class);
		// Gives every course row a single swipe button that is 90 dp wide. dp2px converts that
		// width to pixels for the current screen.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				// set item background
				deleteItem.setBackground(R.color.delecolo);
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.delebut);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// The menu click reads the course from the adapter at the swiped position and sends its id
		// to deleteCourse. The 10033 reply then reloads the list.
		ac_listview_class.setMenuCreator(creator);
		// listener item click event
		ac_listview_class.setOnMenuItemClickListener(new MySwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				ClassRoomlBean info = (ClassRoomlBean) madapter.getItem(position);
				deleteCourse(info.getId());
			}
		});
		ac_listview_class.setOnItemClickListener(this);
		madapter = new ClassAdapter(getActivity(), mList);
		ac_listview_class.setAdapter(madapter);

		//活动
		ac_listview_action = (MyListView) view.findViewById(R.id.ac_listview_action);
		ac_listview_action.setOnItemClickListener(this);
		actionAdapter = new ActionListAdapter(getActivity(),mOfflineList);
		ac_listview_action.setAdapter(actionAdapter);

		// Pull-down resets paging, keeps the layout for the response handlers, and reloads both
		// the ads and the home data.
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				flagPull = "1";
				pageNow = 1;
				getRefresh(pullToRefreshLayout);
				//刷新广告
				httpAdImage();
				//刷新列表
				httpListData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more only records the mode and the layout and then closes the footer at
				// once. No new page is requested here.
				flagPull = "2";
				getLoad(pullToRefreshLayout);
				pullToRefreshLayout.loadmoreFinish(10);
			}
		});

		tvOffline = (TextView) view.findViewById(R.id.tvOffline);
		onofflineRe = (RelativeLayout) view.findViewById(R.id.onofflineRe);

		rlCityCenter = (RelativeLayout) view.findViewById(R.id.rlCityCenter);

		textCityCenter = (TextView) view.findViewById(R.id.textCityCenter);
		tvNotice = (TextView) view.findViewById(R.id.tvNotice);
		tvDailyClass = (TextView) view.findViewById(R.id.tvDailyClass);
		onlineRe = (RelativeLayout) view.findViewById(R.id.onlineRe);
		addOnlineRe = (RelativeLayout) view.findViewById(R.id.addOnlineRe);
		addminOnlineRe = (RelativeLayout) view.findViewById(R.id.addminOnlineRe);
		tvOnlineClass = (TextView) view.findViewById(R.id.tvOnlineClass);
		addOnlineRe.setOnClickListener(this);
		addminOnlineRe.setOnClickListener(this);
		rlCityCenter.setOnClickListener(this);

		//滑动冲突处理
		ptrl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ac_listview_class.dispatchTouchEvent(event);
				return false;
			}
		});
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ac_listview_class.dispatchTouchEvent(event);
				return false;
			}
		});

		// Starts the page scrolled to the top once the views are wired.
		if(mScrollView != null){
			mScrollView.smoothScrollTo(0,0);
		}
	}

	/**
	 * getRefresh and getLoad only keep a reference to the layout that raised the gesture. The
	 * later response handler ends that gesture.
	 */
	public void getRefresh(PullToRefreshLayout pullToRefreshLayout) {
		this.pullToRefreshLayout = pullToRefreshLayout;
	}

	public void getLoad(PullToRefreshLayout pullToRefreshLayout) {
		this.pullToRefreshLayout = pullToRefreshLayout;
	}

	/**
	 * Both online-course headers open the course list. The city header starts the picker with
	 * request code 6, which onActivityResult matches.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.addOnlineRe:
				Tools.T_Intent.startActivity(getActivity(), ClassRoomActivity.class,null);
				break;
			case R.id.rlCityCenter:
				Bundle bundlecity = new Bundle();
				Tools.T_Intent.startActivityForResult(getActivity(), PickerCityActivity.class, bundlecity, 6);
				break;
			case R.id.addminOnlineRe:
				Tools.T_Intent.startActivity(getActivity(), ClassRoomActivity.class,null);
				break;
		}
	}

	/**
	 * The clicked list's view id selects the branch, and the position indexes the list field that
	 * backs that adapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()){
			case R.id.ac_listview_notice://通知详情
				ClassRoomlBean classRoomlBean = mNoviceGuideList.get(position);
				String fileUrl = classRoomlBean.getFileUrl();
				// The extension is taken as the last three characters of the URL. For example,
				// ".../intro.mp4" gives "mp4", which opens the player.
				String doc_file  = fileUrl.substring(fileUrl.toString().length()-3);
				//判断是否是视频
				if("mp4".equalsIgnoreCase(doc_file)){
					Bundle bundle = new Bundle();
					bundle.putString("resourceName", classRoomlBean.getCourseName());
					bundle.putString("url", classRoomlBean.getFileUrl());
					bundle.putString("fileId",classRoomlBean.getId());
					bundle.putString("turtorName",classRoomlBean.getTeachName());
					Tools.T_Intent.startActivity(this.getActivity(), PlayingActivity.class,bundle);
				}else{
					// A non-video file is stored in the download directory under the last path
					// segment of its URL. For example, ".../docs/a.doc" becomes SDPATH + "a.doc".
					String sdCardPath = FileUtils.File_SD.SDPATH+fileUrl.substring(fileUrl.lastIndexOf('/')+1);
					//判断是否是pdf
					if("pdf".equalsIgnoreCase(doc_file)){
						// PDFs are opened remotely from their URL and are not downloaded.
						Bundle bundle = new Bundle();
						bundle.putString("imageLinkUrl", fileUrl);
						bundle.putString("title", classRoomlBean.getCourseName());
						Tools.T_Intent.startActivity(this.getActivity(), RemotePDFActivity.class,bundle);
					}else if(isInDownloadDir(sdCardPath)){
						// Any other file is downloaded with action id 407. localAsyCallback
						// handles the result and opens the file with a system app.
						FileLoaderTools.getInstance().download(classRoomlBean.getFileUrl(), sdCardPath, 1, 407, "", 1,localAsyCallback, 1, HomeActivity.class);
					}else{
						WidgetTools.WT_Toast.showToast(getActivity(), getResources().getString(R.string.downFail), Toast.LENGTH_SHORT);
					}
				}
				break;
			case R.id.ac_listview_class://在线课堂详情
				Bundle bundle = new Bundle();
				// Online courses open ClassDetailActivity with type "2", and daily lessons open it
				// with type "3".
				bundle.putString("id", mList.get(position).getId());
				bundle.putString("type", "2");
				Tools.T_Intent.startActivity(this.getActivity(), ClassDetailActivity.class,bundle);
				break;
			case R.id.ac_listview_dailyClass:
				ClassRoomlBean classRoomInfo = mDailyList.get(position);
				if (classRoomInfo != null) {
					Bundle b = new Bundle();
					b.putString("id", classRoomInfo.getId());
					b.putString("type", "3");
					Tools.T_Intent.startActivity(this.getActivity(), ClassDetailActivity.class, b);
				}
				break;
			case R.id.ac_listview_action://线下课堂
				ClassRoomlBean offLineBean = mOfflineList.get(position);
				boolean notAdd = offLineBean.isNotAdd();
				// A joined activity, where notAdd is false, opens as a schedule Event of type 4.
				// Other activities open ActionDetailActivity with a display time built from their
				// start and stop times.
				if(!notAdd){//加入的
					Event event = new Event();
					event.setScheduleId(mOfflineList.get(position).getId());
					event.setScheduleType(4);
					Intent intent = new Intent(getActivity(),ActivityDetailActivity.class);
					intent.putExtra(EXTRA_EVENT_KEY,event);
					getActivity().startActivity(intent);
				}else{
					String startTime = offLineBean.getStartTime();
					String stopTime = offLineBean.getStopTime();
					String showTime = DeviceInfoUtils.getShowTime(startTime, stopTime);
					Bundle offLineb = new Bundle();
					offLineb.putString("id",offLineBean.getId());
					offLineb.putString("time",showTime);
					Tools.T_Intent.startActivity(getActivity(),ActionDetailActivity.class,offLineb);
				}
				break;
		}
	}

	//网络请求结果--- 头
	protected AjaxCallBack localAsyCallback = new AjaxCallBack() {
		// The download progress callback is left empty, so no progress is shown.
		@Override
		public void progress(ResponseEntity responseEntity, int progress) {

		}
		@Override
		public void callBack(final ResponseEntity responseEntity) {
			// A null response, an empty body or status -1 each end with the network-error toast
			// before the action id is read.
			if (null == responseEntity || TextUtils.isEmpty(responseEntity.getContentAsString()) || responseEntity.getStatus() == -1) {
				String errorMsg = getActivity().getResources().getString(R.string.net_error);
				WidgetTools.WT_Toast.showToast(getActivity(), errorMsg, Toast.LENGTH_SHORT);
				return;
			}

			int httpKey = responseEntity.getConfig().getActionId();
			Gson gson = new Gson();
			switch (httpKey) {

				case 407://下载
					if (responseEntity.getStatus() == 0) {
						String content = responseEntity.getContentAsString();
						JsonParser parser = new JsonParser();
						// The body is parsed as a JSON object whose "status" and "data" fields
						// decide which path is used to open the file.
						JsonObject jsonObject = parser.parse(content).getAsJsonObject();
						String dataContent = "";
						// When the inner status is 0, "data" is read as a plain string, and an
						// empty string becomes null so that it falls through to the failure toast.
						if (jsonObject.get("status").getAsInt() == 0) {// data是空的时候
							dataContent = jsonObject.get("data").getAsString();
							if (dataContent.equals("")) {
								dataContent = null;
							}
						} else {// 正常有数据
							// Otherwise "data" is deserialized as a String through Gson.
							dataContent = gson.fromJson(jsonObject.get("data"), new TypeToken<String>() {
							}.getType());
						}

						// The resulting string is passed to the system opener as a file path. When
						// no app can open it, a longer toast says so.
						if (dataContent == null || dataContent.equals("")) {
							WidgetTools.WT_Toast.showToast(getActivity(), getResources().getString(R.string.downFail), Toast.LENGTH_SHORT);
						} else {
							if(!Tools.T_Intent.openFileBySystemApp(getActivity(), dataContent)){
								WidgetTools.WT_Toast.showToast(getActivity(), getResources().getString(R.string.soft_noApplication), Toast.LENGTH_LONG);
							}
						}
					} else {
						WidgetTools.WT_Toast.showToast(getActivity(), getResources().getString(R.string.downFail), Toast.LENGTH_SHORT);
					}
					break;
				default:
					break;
			}
		}

		@Override
		public boolean stop() {
			return false;
		}
	};

	//轮播广告
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		// Clicks on carousel images do nothing.
		@Override
		public void onImageClick(String imageUrl, int position, View imageView) {

		}
	};

	/**
	 * Sends the user id and the course id as a key 10033 request. The handler for that key reloads
	 * the home data so that the deleted row disappears.
	 */
	public void deleteCourse(String onlineId){
		LinkedHashMap linkedHashMap = new LinkedHashMap();
		linkedHashMap.put("userId", ThinkCooApp.mUserBean.getUserId());
		linkedHashMap.put("onlineId",onlineId);
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/deleteCourse.json";
		TypeToken<BaseResponse<?>> token = new TypeToken<BaseResponse<?>>() {};
		RequestNetBean requestNetBean = new RequestNetBean(getActivity(), url, linkedHashMap, 10033,true, 1, token, ClassRoomFragment.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	//加载广告数据
	private void httpAdImage() {
		// Requests ads of type "0" under key 317. The 317 branch of callBackSwitch builds the
		// carousel from the reply.
		LinkedHashMap linkedHashMap = new LinkedHashMap();
		String url = Constant.URL.SERVER_LOGINURL + "queryadvertisement.json";
		linkedHashMap.put("type", "0");
		TypeToken<BaseResponse<List<HomeImageBean>>> type = new TypeToken<BaseResponse<List<HomeImageBean>>>() {};
		RequestNetBean requestNetBean = new RequestNetBean(getActivity(), url, linkedHashMap, 317, false, 1, type, HomeActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	//加载课堂数据
	public void httpListData(){
		// Requests the home payload for the current user under key 385. That handler refills every
		// section and then requests the activities.
		LinkedHashMap linkedHashMap = new LinkedHashMap();
		linkedHashMap.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/queryOnlineAndOffline.json";
		TypeToken<BaseResponse<CourseHomeResponse>> token = new TypeToken<BaseResponse<CourseHomeResponse>>() {};
		RequestNetBean requestNetBean = new RequestNetBean(getActivity(), url, linkedHashMap, 385,false, 1, token, ClassRoomFragment.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	/**
	 * Converts density-independent pixels to whole pixels for this screen. For example, 90 dp at
	 * density 2.0 gives 180 pixels.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	//文件是否位于下载目录内
	private boolean isInDownloadDir(String path) {
		// Both paths are made canonical, which resolves "." and ".." and symbolic links before
		// they are compared.
		try {
			String base = new File(String.valueOf(FileUtils.File_SD.SDPATH)).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Adding the separator stops a sibling folder that shares the same prefix from
			// matching. For example, with base /x/dl, the path /x/dl/a.pdf passes but /x/dl2/a.pdf
			// does not. Any IOException counts as outside.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	//数据更新
	@Override
	public void callBackSwitch(BaseResponse<?> responseInfo) {
		// Receives each parsed response and dispatches on its request key. Keys 385, 387 and 10033
		// are handled exactly as in MyReceive.
		final int reqType = responseInfo.getKey(); // 接口KEY
		int responseStatus = responseInfo.getStatus(); // 标志
		switch (reqType) {
			// Key 385 carries the home payload. Its data is cast to CourseHomeResponse, which
			// matches the TypeToken sent by httpListData.
			case 385://查看在线课堂
				if (responseStatus == 1) {
					if (responseInfo.getData() == null) {
						if(pullToRefreshLayout != null){
							if("1".equals(flagPull)){
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
							}else if("2".equals(flagPull)){
								pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							}
						}
						return;
					}
					final CourseHomeResponse courseHomeResponse = (CourseHomeResponse) responseInfo.getData();
					//通知
					mNoviceGuideList.clear();
					List<ClassRoomlBean> noviceGuide = courseHomeResponse.getNoviceGuide();
					if (noviceGuide != null && noviceGuide.size() != 0) {
						ac_listview_notice.setVisibility(View.VISIBLE);
						mNoviceGuideList.addAll(noviceGuide);
						noticeAdapter.notifyDataSetChanged();
					} else {
						ac_listview_notice.setVisibility(View.GONE);
					}
					//每天一课
					mDailyList.clear();
					List<ClassRoomlBean> everyday = courseHomeResponse.getEveryday();
					if (everyday != null && everyday.size() != 0) {
						ac_listview_dailyClass.setVisibility(View.VISIBLE);
						mDailyList.addAll(everyday);
						dailyClassAdapter.notifyDataSetChanged();
					} else {
						ac_listview_dailyClass.setVisibility(View.GONE);
					}
					//在线课堂
					mList.clear();
					List<ClassRoomlBean> onlineDate = courseHomeResponse.getOnlineDate();
					List<ClassRoomlBean> offlineDate = courseHomeResponse.getOfflineDate();
					if(onlineDate != null && onlineDate.size() != 0){
						mList.addAll(onlineDate);
					}
					//我加入的活动
					mAddOfflineList.clear();
					if(offlineDate != null && offlineDate.size() != 0){
						mAddOfflineList.addAll(offlineDate);
					}
					//全部活动
					httpOffline(pageNow, "");
					// The course adapter is notified only after mList has been refilled, so it
					// never renders a half-built list.
					madapter.notifyDataSetChanged();
					//让通知的显示
					if(mNoviceGuideList.size() == 0){
						ac_listview_notice.setVisibility(View.GONE);
						tvNotice.setVisibility(View.GONE);
					}else{
						ac_listview_notice.setVisibility(View.VISIBLE);
						tvNotice.setVisibility(View.VISIBLE);
					}
					//让每日一课显示
					if(mDailyList.size() == 0){
						ac_listview_dailyClass.setVisibility(View.GONE);
						tvDailyClass.setVisibility(View.GONE);
					}else{
						ac_listview_dailyClass.setVisibility(View.VISIBLE);
						tvDailyClass.setVisibility(View.VISIBLE);
					}
					//让在线课堂显示
					if(mList.size() == 0){
						ac_listview_class.setVisibility(View.GONE);
						tvOnlineClass.setVisibility(View.VISIBLE);
						onlineRe.setVisibility(View.VISIBLE);
						addminOnlineRe.setVisibility(View.GONE);
					}else{
						ac_listview_class.setVisibility(View.VISIBLE);
						tvOnlineClass.setVisibility(View.VISIBLE);
						onlineRe.setVisibility(View.GONE);
						addminOnlineRe.setVisibility(View.VISIBLE);
					}
					//结束刷新或加载
					if(pullToRefreshLayout != null){
						if("1".equals(flagPull)){
							pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
						}else if("2".equals(flagPull)){
							pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
					}
				}else{
					if("1".equals(flagPull) && pullToRefreshLayout != null){
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					}else if("2".equals(flagPull)){
						if(pullToRefreshLayout != null){
							pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
						}
					}
					//失败
					WidgetTools.WT_Toast.showToast(getContext(), responseInfo.getMsg(), Toast.LENGTH_SHORT);
				}
				scrollToTop();
				break;
			// Key 387 carries the paged activity list. The merge below depends on mAddOfflineList,
			// which the most recent 385 reply filled.
			case 387://查看线下课堂
				mOfflineList.clear();
				if(responseStatus == 1){
					if(responseInfo.getPage() == null || responseInfo.getData() == null){
						if(mAddOfflineList.size() > 0){
							mOfflineList.addAll(mAddOfflineList);
						}
						actionAdapter.notifyDataSetChanged();
						return;
					}
					QueryCourseOfflineAllResponse queryCourseOfflineAllResponse = (QueryCourseOfflineAllResponse)responseInfo.getData();
					List<ClassRoomlBean> moffList = queryCourseOfflineAllResponse.getList();
					if(queryCourseOfflineAllResponse.getList().isEmpty()){
						if(mAddOfflineList.size() > 0){
							mOfflineList.addAll(mAddOfflineList);
						}
						actionAdapter.notifyDataSetChanged();
						return;
					}
					// When nothing is joined, every server item is shown and marked notAdd.
					if(mAddOfflineList.size() == 0){
						for (int i = 0; i < moffList.size(); i++) {
							ClassRoomlBean offLineBean = moffList.get(i);
							offLineBean.setNotAdd(true);
							mOfflineList.add(offLineBean);
						}
					}else{
						// For each joined activity, the iterator removes matching ids from the
						// server page. Removing through the iterator avoids a
						// ConcurrentModificationException during the loop.
						for (int j= 0; j<mAddOfflineList.size();j++) {
							for (Iterator<ClassRoomlBean> iterator = moffList.iterator();iterator.hasNext();) {
								ClassRoomlBean next = iterator.next();
								if(mAddOfflineList.get(j).getId().equals(next.getId())){
									iterator.remove();//在集合中删除了相同的课程
								}
							}
						}
						// Joined activities come first and the remaining server activities follow,
						// all marked notAdd.
						if(mAddOfflineList.size() > 0){
							mOfflineList.addAll(mAddOfflineList);
						}
						if(moffList.size()>0){
							for (int q = 0; q < moffList.size(); q++) {
								ClassRoomlBean offLineBean = moffList.get(q);
								offLineBean.setNotAdd(true);
								mOfflineList.add(offLineBean);
							}
						}
					}
				}else{
					if(mAddOfflineList.size() > 0){
						mOfflineList.addAll(mAddOfflineList);
					}
				}
				// The activity list stays visible whenever at least one row was added, including
				// the failure case that shows only joined activities.
				if(mOfflineList.size() == 0){
					ac_listview_action.setVisibility(View.GONE);
				}else{
					ac_listview_action.setVisibility(View.VISIBLE);
				}
				actionAdapter.notifyDataSetChanged();
				break;
			case 391://点赞收藏和收藏
				WidgetTools.WT_Toast.showToast(getActivity(),responseInfo.getMsg(),Toast.LENGTH_SHORT);
				break;
			// Key 10027 replaces cityList with the server's city list and then requests activities
			// again.
			case 10027://获取城市中心
				if (responseStatus == 1) {
					if (responseInfo.getData() == null){return;}
					cityList = (List)responseInfo.getData();
					bindCityCenter();
				}
				break;
			case 10033://删除课程
				httpListData();
				WidgetTools.WT_Toast.showToast(getActivity(), responseInfo.getMsg(), Toast.LENGTH_SHORT);
				break;
			case 317://加载广告
				// Status 0, -1 and -2 each show the server message. Only status 1 with data builds
				// the carousel.
				if (0 == responseStatus) {
					WidgetTools.WT_Toast.showToast(getActivity(), responseInfo.getMsg(), Toast.LENGTH_SHORT);
				} else if (1 == responseStatus) {
					if (responseInfo.getData() != null) {
						listImage = (List)responseInfo.getData();
						if(listImage != null){
							// Only each ad's link URL is collected. The carousel is built from
							// these strings.
							List<String> listImages = new ArrayList<>();
							for (int i = 0; i < listImage.size(); i++) {
								listImages.add(listImage.get(i).getLinkUrl());
							}

							// views is cleared so that a refresh does not add image views to those
							// left from the last build.
							views.clear();
							// Two or more ads build a looping carousel (flag "1"), and exactly one
							// builds a fixed single image (flag "2").
							if(listImage.size() > 1){
								initialize(listImages,"1");
							}else if(listImage.size() == 1){
								initialize(listImages,"2");
							}else{
								// With an empty ad list, a default image is added to the host
								// activity's ac_home_layy container instead of the carousel.
								RelativeLayout ac_home_layy = (RelativeLayout) getActivity().findViewById(R.id.ac_home_layy);
								View mImageView = new ImageView(getActivity());
								((ImageView) mImageView).setImageResource(R.drawable.bar01);
								// The default image fills the width and is 164 pixels tall,
								// because LayoutParams sizes are in pixels.
								ac_home_layy.addView(mImageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 164));
							}
						}
					}
				} else if (-1 == responseStatus){
					WidgetTools.WT_Toast.showToast(getActivity(), responseInfo.getMsg(), Toast.LENGTH_SHORT);
				}else if(-2 == responseStatus){
					WidgetTools.WT_Toast.showToast(getActivity(), responseInfo.getMsg(), Toast.LENGTH_SHORT);
				}
				break;
		}
	}

	//让流布局到顶部
	public void scrollToTop(){
		// Scrolls to the top and also sets every margin of the scroll view to zero. It runs after
		// each 385 reply, whether it succeeded or failed.
		if(mScrollView != null){
			mScrollView.smoothScrollTo(0,0);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			mScrollView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * The carousel fragment is looked up in the host activity's fragment manager, so that
	 * activity's layout must hold R.id.fragment_cycle_viewpager.
	 */
	private void initialize(List<String> images, String flag) {
		cycleViewPager = (CycleViewPager) getActivity().getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager);
		// For looping, the last image is placed at the front and the first at the end. For
		// example, [a,b,c] becomes [c,a,b,c,a], five views, with cycling and auto-wheel turned on.
		if(flag.equals("1")) {
			//多张：首尾各多加一张，用于循环
			views.add(ViewFactory.getImageView(getActivity(),images.get(images.size() - 1)));
			for (int i = 0; i < images.size(); i++) {
				views.add(ViewFactory.getImageView(getActivity(),images.get(i)));
			}
			views.add(ViewFactory.getImageView(getActivity(),images.get(0)));
			cycleViewPager.setCycle(true);
			cycleViewPager.setWheel(true);
		}else if(flag.equals("2")){
			// A single image is added once and cycling is turned off.
			views.add(ViewFactory.getImageView(getActivity(),images.get(0)));
			cycleViewPager.setCycle(false);
		}

		// Both the view list and the original URL list are passed in. The delay is set to 3000 and
		// the dot indicator is centred.
		cycleViewPager.setData(views, images, mAdCycleViewListener);
		//设置轮播时间
		cycleViewPager.setTime(3000);
		//设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
	}

	//更新收藏
	private void httpCollectData(String id) {
		// Sends the user id and the course id under key 391. callBackSwitch only shows the server
		// message for that key.
		LinkedHashMap linkedHashMap = new LinkedHashMap();
		linkedHashMap.put("userId", ThinkCooApp.mUserBean.getUserId());
		linkedHashMap.put("onlineId", id);
		String url = Constant.URL.LOGINPREFIX+"yingzi-mobile2/courseOnline/insertPersonalCollection.json";
		TypeToken<BaseResponse<BaseResponse>> token = new TypeToken<BaseResponse<BaseResponse>>() {};
		RequestNetBean requestNetBean = new RequestNetBean(getActivity(), url, linkedHashMap, 391,false, 1, token, HomeActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	//线下课堂
	private void httpOffline(int page,String name){
		// Requests one page of up to 100 activities under key 387, filtered by the "field" name
		// and by cityName sent as "cityId".
		LinkedHashMap linkedHashMap = new LinkedHashMap();
		linkedHashMap.put("pageIndex", page + "");
		linkedHashMap.put("pageSize", 100 + "");
		linkedHashMap.put("field", name);
		linkedHashMap.put("cityId", cityName);
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOffline/queryCourseOfflineAll.json";
		TypeToken<BaseResponse<QueryCourseOfflineAllResponse>> type = new TypeToken<BaseResponse<QueryCourseOfflineAllResponse>>() {};
		RequestNetBean requestNetBean = new RequestNetBean(getActivity(), url, linkedHashMap, 387, false, 1, type, ClassRoomFragment.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	//网络查询城市
	private void queryCityService() {
		// Requests the city list under key 10027 with no parameters.
		LinkedHashMap linkedHashMap = new LinkedHashMap();
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/cityService/queryCityService.json";
		TypeToken<BaseResponse<List<CityOperate>>> type = new TypeToken<BaseResponse<List<CityOperate>>>() {};
		RequestNetBean requestNetBean = new RequestNetBean(getActivity(), url, linkedHashMap, 10027, false, 1, type, HomeActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	//取城市中心
	private void initCity() {
		// Reads the cached city list from the CityListBean table. If the table is missing or holds
		// no row, cityData stays empty.
		mDbUtils = DB.getDbUtils(0);
		String cityData = "";
		if(mDbUtils.tableIsExist(CityListBean.class))
		{
			Selector selector = Selector.from(CityListBean.class);
			CityListBean cityListBean = (CityListBean) mDbUtils.findFirst(selector);
			if(cityListBean != null){
				cityData = cityListBean.getCityList();
			}
		}
		// An empty cache falls back to the network request. Otherwise the cached JSON is parsed
		// into cityList and activities are requested.
		if(TextUtils.isEmpty(cityData)){
			queryCityService();
		}else{
			Type cityType = new TypeToken<List<CityOperate>>() {}.getType();
			Gson gson = new Gson();
			cityList = gson.fromJson(cityData, cityType);
			bindCityCenter();
		}
	}

	/**
	 * Refetches the activity page for the current city at the current page index.
	 */
	private void bindCityCenter() {
		httpOffline(pageNow,"");
	}

	/**
	 * The request code 2 branch is empty. Request code 6 with result 8 comes from the city picker
	 * started in onClick.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 2 && resultCode == 1){
		}else if(requestCode == 6 && resultCode == 8){
			// A missing Intent is ignored, so no city change is applied.
			if(data != null){
				String cityNames = data.getStringExtra("cityName");
				// Activities are reloaded from page 1 only when the picked city differs from the
				// current one, and the header label is updated to match.
				if(!cityName.equals(cityNames)){
					cityName = cityNames;
					textCityCenter.setText(cityName);
					httpOffline(1,"");
				}
			}
		}
	}

	/**
	 * The receiver is unregistered when the view is destroyed, because it updates views that no
	 * longer exist after that point.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// receiver is set to null after unregistering, so onDestroy will not unregister it a
		// second time.
		if(receiver != null){
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This covers the case where the fragment is destroyed without onDestroyView having
		// unregistered the receiver first.
		if(receiver != null){
			getActivity().unregisterReceiver(receiver);
		}
	}
}
