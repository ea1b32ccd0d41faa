/*
 * Shows a course search screen for the current child, lets the user sort the results, and posts
 * the chosen course ids to be added. onCreate reads the child and user ids from preferences and
 * the start text from the intent, then calls getFilterDataFromService with style 2. parse fills
 * the grid through FilterCurseAdapter. The find button and the sort menu use that same filter
 * request, while the keyboard search action goes through getDataFromNet and resolvingData with
 * FindCurseAdapter. The courseIds list handed to both adapters is what requestNetAddCourse joins
 * and posts, and the progress dialog must exist before any request because both request methods
 * show it at once.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.adapter.FilterCurseAdapter;
import com.calmenia.lubieducation.adapter.FindCourFilterAdapter;
import com.calmenia.lubieducation.adapter.FindCurseAdapter;
import com.calmenia.lubieducation.bean.AddCourseInfo;
import com.calmenia.lubieducation.bean.FilterCourseInfo;
import com.calmenia.lubieducation.bean.FindCourseInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.mediaplayer.entity.MediaModel;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.ViewUtil;
import com.calmenia.lubieducation.view.SelectableRoundedImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FindCourseActivity extends Activity implements View.OnClickListener,
		TextView.OnEditorActionListener {

	private EditText mEtCourseDes;
	private FrameLayout mFlfind;
	private GridView mGridView;
	/**
	 * Last non-empty trimmed text the user searched; it stays null until the first search, so the
	 * sort menu falls back to mFindDes.
	 */
	private String mKey;
	private Button mAddCourse;
	private String nowBabyId;
	private String userId;
	private View mFindCourseDefaultPager;
	private TextView mdefaultDes;
	private MediaModel mediainfoVideo;
	private Dialog mShowProgressDialog;
	/**
	 * Name reported to the analytics agent at page start and page end.
	 */
	private final String mPageName = "FindCourseActivity";
	private ImageView mBack;
	private FrameLayout flSel;
	private TextView mTitle;
	/**
	 * Endpoint for the keyboard search POST; the request callbacks reassign it to this same value.
	 */
	private String mFindCourseUrl = "http://203.0.113.10:8080/lbjy-project/"
			+ "getLessonSearch.action";
	/**
	 * Results of the last keyboard search; the favorite methods look up lesson ids in it by grid
	 * position.
	 */
	private ArrayList<FindCourseInfo.Lesson> mLessonList;
	/**
	 * Course ids passed to each adapter; requestNetAddCourse joins whatever they hold into the add
	 * request.
	 */
	private ArrayList<String> courseIds;
	/**
	 * Text passed in through the intent extra "mFindDes"; it is the first query and the fallback
	 * query for the sort menu.
	 */
	private String mFindDes;
	private ImageView ivFilter;
	private FilterCurseAdapter mfilterCurseAdapter;
	private FindCourFilterAdapter filterAdapter;
	private PopupWindow popupWindow;
	private boolean isShowPopWindow;
	private ListView lvFilter;
	private String mFilterUrl = "http://203.0.113.10:8080/lbjy-project/" + "infoFind.action";
	/**
	 * Results of the last filter request, replaced as a whole by each parse.
	 */
	private ArrayList<FilterCourseInfo.Lesson> mFilterList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_find);
		/** 获取宝宝id */
		nowBabyId = SharePreferenceUtils.getNowBabyId(BaseApplication
				.getContext());
		userId = SharePreferenceUtils.getUserId(BaseApplication.getContext());
		mediainfoVideo = new MediaModel();
		courseIds = new ArrayList<String>();
		mFindDes = getIntent().getStringExtra("mFindDes");
		initView();
		// 初始化加载数据的弹框
		mShowProgressDialog = DialogUtil.ShowProgressDialog(FindCourseActivity.this);
		// The first load uses style 2, the same value as sort menu row 1, with the text the screen
		// was opened with.
		getFilterDataFromService(2, mFindDes, nowBabyId);
		// Logs the page opening as P003,0 with the current time; back and the back icon log
		// P003,1.
		ULogManager.writeUserLog(getApplicationContext(), "P003,0,"
				+ ULogManager.getCurTime());
	}

	@Override
	protected void onResume() {
		// Page start is reported before super; onPause reports the matching page end.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		flSel = (FrameLayout) findViewById(R.id.fl_sel);
		flSel.setVisibility(View.VISIBLE);
		mEtCourseDes = (EditText) findViewById(R.id.et_course_des);
		mEtCourseDes.setHint("实拍");
		mEtCourseDes.setOnEditorActionListener(this);
		mFlfind = (FrameLayout) findViewById(R.id.fl_find);
		mFlfind.setOnClickListener(this);
		mBack = (ImageView) findViewById(R.id.iv_back);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		// 选择课程的gridview
		mGridView = (GridView) findViewById(R.id.gv_find_course);
		// 添加课程
		mAddCourse = (Button) findViewById(R.id.iv_btn_add_course);
		mAddCourse.setOnClickListener(this);
		// 未查到课程界面
		mFindCourseDefaultPager = findViewById(R.id.findcourse_defaultPage);
		// Looked up inside the default page, so text set on it changes only the no-result and
		// network-error message.
		mdefaultDes = (TextView) mFindCourseDefaultPager
				.findViewById(R.id.tv_defaultPager);
		//过滤器
		ivFilter = (ImageView) findViewById(R.id.iv_filter);
		ivFilter.setVisibility(View.VISIBLE);
		ivFilter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Posts the ids collected in courseIds; with none selected, only a toast is shown.
		case R.id.iv_btn_add_course:
			requestNetAddCourse();
			break;
		case R.id.iv_back:
			/** 关闭发现课程页面的用户行为=="P003,1" */
			ULogManager.writeUserLog(getApplicationContext(), "P003,1,"
					+ ULogManager.getCurTime());
			finish();
			break;
		// The find button searches through the filter endpoint with style 2, not through
		// getDataFromNet as the keyboard action does.
		case R.id.fl_find:
			mKey = mEtCourseDes.getText().toString().trim();
			if (!TextUtils.isEmpty(mKey)) {
				getFilterDataFromService(2, mKey, nowBabyId);
				// The search history is one comma-separated string, and a new key is put in front:
				// stored "a,b" with key "c" becomes "c,a,b". A key already found anywhere in the
				// string, even as part of a longer word, leaves it unchanged.
				String saveStr = SharePreferenceUtils
						.getAddSearch(FindCourseActivity.this);
				if (!saveStr.contains(mKey)) {
					saveStr = mKey + "," + saveStr;
				} else if (saveStr.contains(mKey)) {
					saveStr = saveStr;
				} else {
					saveStr = mKey;
				}
				SharePreferenceUtils.setAddSearch(FindCourseActivity.this,
						saveStr);
			}else{
				// With an empty key, no request is sent and the history is left as it is.
				Toast.makeText(this,"搜索内容不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_filter:
			//显示popwindow
			/**点击过滤按钮的用户行为=="B085" */
			ULogManager.writeUserLog(this,  "B085,"+ULogManager.getCurTime() );
			showFilter(this, v);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a new popup on each call and shows it below the filter icon, shifted 12 pixels left,
	 * with a four-row sort menu.
	 */
	private void showFilter(Context context, View v) {
		isShowPopWindow = true;
		LayoutInflater layoutInflater = (LayoutInflater) FindCourseActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout contentView = (LinearLayout) layoutInflater.inflate(
				R.layout.popwindow_findcour_filter, null,false);
		popupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background is set together with outside touch so that a tap outside the popup closes
		// it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		popupWindow.update();
		popupWindow.showAsDropDown(v, -12, 0);
		lvFilter = (ListView) contentView.findViewById(R.id.lv_filter);
		// The order of these rows sets the style value sent, because the click handler sends
		// position+1.
		String[] filters = { "最热课程", "最新更新", "时间最长", "时间最短" };
		filterAdapter = new FindCourFilterAdapter(context, filters);
		lvFilter.setAdapter(filterAdapter);
		lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 // The popup is closed before the click is logged and the new request is sent.
				 popupWindow.dismiss();
				switch (position) {
				case 0:
					/**点击最热课程的用户行为=="B086" */
					ULogManager.writeUserLog(FindCourseActivity.this,  "B086,"+ULogManager.getCurTime() );
					break;

				case 1:
					/**点击最新更新的用户行为=="B087" */
					ULogManager.writeUserLog(FindCourseActivity.this,  "B087,"+ULogManager.getCurTime() );
					break;

				case 2:
					/**点击时间最长的用户行为=="B088" */
					ULogManager.writeUserLog(FindCourseActivity.this,  "B088,"+ULogManager.getCurTime() );
					break;

				case 3:
					/**点击时间最短的用户行为=="B089" */
					ULogManager.writeUserLog(FindCourseActivity.this,  "B089,"+ULogManager.getCurTime() );
					break;
				default:
					break;
				}
				// Menu rows 0 to 3 map to styles 1 to 4. For example, "最新更新" at row 1 sends
				// style=2. The query is the last searched key, else the text the screen was opened
				// with.
				getFilterDataFromService(position+1, TextUtils.isEmpty(mKey) ? mFindDes : mKey, nowBabyId);
			}
		});
		
	}

	/**
	 * Empties the old results, shows the dialog and sends a GET to mFilterUrl. On success it hides
	 * the default page and hands the body to parse. On failure it shows the network-error page and
	 * a toast, then logs TR,error.
	 */
	protected void getFilterDataFromService(int style,String key,String childId) {
		// The list is cleared in place, and it is the list that parse last handed to the adapter,
		// so old rows are dropped before the new ones arrive.
		if (mFilterList != null && mFilterList.size() != 0) {
			mFilterList.clear();
		}
		mShowProgressDialog.show();
		HttpUtils utils = new HttpUtils();
		// A cache expiry of zero keeps a repeated query from being answered from the response
		// cache.
		utils.configCurrentHttpCacheExpiry(0 * 1000);
		// Only the content is passed through UnicodeUtil.string2Unicode, while style and childId
		// are put into the query string as they are.
		String url = mFilterUrl +"?content="+UnicodeUtil.string2Unicode(key)+"&style="+style+"&childId="+childId;
		CLLog.is("tester ============  mFilterUrl"+url );
		utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("网络访问成功！");
				// 取消加载弹框
				mShowProgressDialog.dismiss();
				mFindCourseDefaultPager.setVisibility(View.GONE);
				parse(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("网络访问失败！");
				mShowProgressDialog.dismiss();
				// 网络错误时显示默认界面
				mFindCourseDefaultPager.setVisibility(View.VISIBLE);
				// The failure path also resets mFindCourseUrl to its usual endpoint.
				mdefaultDes.setText(R.string.system_network_error);
				mFindCourseUrl = "http://203.0.113.10:8080/lbjy-project/"
						+ "getLessonSearch.action";
				Toast.makeText(BaseApplication.getContext(),
						R.string.system_network_error, Toast.LENGTH_SHORT)
						.show();
				ULogManager.writeUserLog(FindCourseActivity.this
						.getApplicationContext(),
						"TR,error," + ULogManager.getCurTime());
			}
		});

	}

	/**
	 * Gson maps the body to FilterCourseInfo, and its LessonBeanList becomes mFilterList.
	 */
	protected void parse(String result) {
		Gson gson = new Gson();
		FilterCourseInfo filterCourseInfo = gson.fromJson(result, FilterCourseInfo.class);
		mFilterList = filterCourseInfo.LessonBeanList;
		// A missing or empty list goes to the else branch and shows the "try another word" page.
		if (mFilterList != null && mFilterList.size()!=0) {
			mFindCourseDefaultPager.setVisibility(View.GONE);
			/** 筛选课程结果数量的用户行为=="TR" */
			ULogManager.writeUserLog(FindCourseActivity.this, "TR,"
					+ mFilterList.size() + ","
					+ ULogManager.getCurTime());
			CLLog.is("tester ============  mFilterUrl"+result );
			// The first successful parse creates the adapter, and later ones pass the new list and
			// courseIds to the same adapter and refresh it.
			if(mfilterCurseAdapter == null){
				mfilterCurseAdapter = new FilterCurseAdapter(
						FindCourseActivity.this, mFilterList,
						courseIds);
				mGridView.setAdapter(mfilterCurseAdapter);
			}else{
				mfilterCurseAdapter.upDteData(mFilterList,courseIds);
				mfilterCurseAdapter.notifyDataSetChanged();
				// A keyboard search may have put a FindCurseAdapter on the grid, so the filter
				// adapter is attached again when it is not the current one.
				if (mGridView.getAdapter() != mfilterCurseAdapter) {
					mGridView.setAdapter(mfilterCurseAdapter);
				}
			}
			
		}else {
			// 查找不到对应课程时，显示这个默认界面
			mFindCourseDefaultPager.setVisibility(View.VISIBLE);
			mdefaultDes.setText("换个词试试吧！");
		}
	}


	@Override
	public void onBackPressed() {
		/** 关闭发现课程页面的用户行为=="P003,1" */
		ULogManager.writeUserLog(getApplicationContext(), "P003,1,"
				+ ULogManager.getCurTime());
		// Logs P003,1 like the back icon, then finishes and lets the default back handling run.
		this.finish();
		super.onBackPressed();
	};

	/**
	 * Posts userId, childId and the raw key as form fields to mFindCourseUrl for the keyboard
	 * search, then hands the response to resolvingData.
	 */
	private void getDataFromNet(String key) {
		// 弹出正在加载的对话框
		mShowProgressDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0 * 1000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("childId", nowBabyId);
		// The content goes in the body as typed, unlike the filter request, which escapes it with
		// UnicodeUtil in the URL.
		params.addBodyParameter("content", key);
		CLLog.iz("---------mFindCourseUrl----------" + mFindCourseUrl);
		httpUtils.send(HttpRequest.HttpMethod.POST, mFindCourseUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 取消加载弹框
						mShowProgressDialog.dismiss();
						mFindCourseDefaultPager.setVisibility(View.GONE);
						resolvingData(responseInfo.result);
						mFindCourseUrl = "http://203.0.113.10:8080/lbjy-project/"
								+ "getLessonSearch.action";
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mShowProgressDialog.dismiss();
						// 网络错误时显示默认界面
						mFindCourseDefaultPager.setVisibility(View.VISIBLE);
						mdefaultDes.setText(R.string.system_network_error);
						mFindCourseUrl = "http://203.0.113.10:8080/lbjy-project/"
								+ "getLessonSearch.action";
						Toast.makeText(BaseApplication.getContext(),
								R.string.system_network_error,
								Toast.LENGTH_SHORT).show();
						ULogManager.writeUserLog(FindCourseActivity.this
								.getApplicationContext(),
								"T001,error," + ULogManager.getCurTime());
					}
				});
	}

	/**
	 * Parses the response into FindCourseInfo and puts a new FindCurseAdapter on the grid on each
	 * call, replacing any adapter set there before, including the filter adapter.
	 */
	private void resolvingData(String result) {
		Gson gson = new Gson();
		FindCourseInfo mFindCourseInfo = gson.fromJson(result,
				FindCourseInfo.class);
		mLessonList = mFindCourseInfo.LessonBeanList;
		// A missing list becomes an empty one, so the count log and the size check below work on
		// it.
		if (mLessonList == null) {
			mLessonList = new ArrayList<FindCourseInfo.Lesson>();
		}
		/** 搜索课程的用户行为=="T001,"+课程数量+","+时间 */
		ULogManager.writeUserLog(getApplicationContext(), "T001,"
				+ mLessonList.size() + "," + ULogManager.getCurTime());
		CLLog.iz("---------mFindCourseUrl-----result-----" + result);
		if (mLessonList.size() != 0) {
			mFindCourseDefaultPager.setVisibility(View.GONE);
			FindCurseAdapter curseAdapter = new FindCurseAdapter(
					FindCourseActivity.this, mLessonList, courseIds);
			mGridView.setAdapter(curseAdapter);
		} else {
			// 查找不到对应课程时，显示这个默认界面
			mFindCourseDefaultPager.setVisibility(View.VISIBLE);
			mdefaultDes.setText("换个词试试吧！");
		}
	}

	/**
	 * 实现添加课程
	 */
	private void requestNetAddCourse() {
		// Joins the ids with a comma after each one, so "12" and "34" give "12,34,", and an empty
		// list gives an empty string.
		StringBuilder sb = new StringBuilder();
		for (String str : courseIds) {
			sb.append(str + ",");
		}
		String lessons = sb.toString();
		if (!TextUtils.isEmpty(lessons)) {
					RequestParams params = new RequestParams();
					params.addBodyParameter("userId", userId);
					params.addBodyParameter("lessons", lessons);
					params.addBodyParameter("childId", nowBabyId);
					// Ten-second timeout for the add request.
					HttpUtils httpUtils = new HttpUtils(10 * 1000);
					httpUtils.configCurrentHttpCacheExpiry(0 * 1000);
					String addUrl = "http://203.0.113.10:8080/lbjy-project/"+"addCustLesson.action";
					httpUtils.send(HttpRequest.HttpMethod.POST, addUrl, params,
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									Gson gson = new Gson();	
									AddCourseInfo.IsAddCourseSuccess isAddCourseSuccess = gson.fromJson(responseInfo.result,AddCourseInfo.IsAddCourseSuccess.class);
									String success = isAddCourseSuccess.success;
									// Only a success field equal to "1" counts as added, and any
									// other value shows the failure toast.
									if("1".equals(success)){
										Intent intent = new Intent();
										// Sends a broadcast with the action
										// "refresh_course_receiver" so any registered receiver can
										// reload its course list.
										intent.setAction("refresh_course_receiver");
										FindCourseActivity.this.sendBroadcast(intent);
										Toast.makeText(BaseApplication.getContext(),
												"课程添加成功！", Toast.LENGTH_SHORT).show();
									}else{
										Toast.makeText(BaseApplication.getContext(),
												"课程添加失败！", Toast.LENGTH_SHORT).show();
									}
									
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									Toast.makeText(BaseApplication.getContext(),
											R.string.system_network_error,
											Toast.LENGTH_SHORT).show();
								}
							});

		} else {
			Toast.makeText(this, "没有选择课程", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Holds the views of one course row; the favorite methods switch likeCourse and likedCourse
	 * between them.
	 */
	class ViewHolder {
		public SelectableRoundedImageView courseIcon;
		public TextView courseDesc;
		private TextView courseCount;
		public ImageView selCourse;
		public ImageView seledCourse;
		public ImageView selededCourse;
		public ImageView playCourse;
		public ImageView likeCourse;
		public ImageView likedCourse;
		public ImageView shareCourse;
	}

	/**
	 * Hands the media model to ViewUtil.startVideoActivity.
	 */
	private void playCourse(MediaModel mediaInfo) {
		ViewUtil.startVideoActivity(FindCourseActivity.this, mediaInfo);
	}

	/**
	 * Base endpoint for removing a favorite; deleteFavoriteCourse adds the query to this field,
	 * and its callbacks set it back.
	 */
	private String deleteFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/"
			+ "delLessonFavorite.action";

	/**
	 * 删除喜爱课程
	 */
	private void deleteFavoriteCourse(final int position,
			final ViewHolder holder) {
		// Five-second timeout for the favorite requests.
		HttpUtils httpUtils = new HttpUtils(5 * 1000);
		httpUtils.configCurrentHttpCacheExpiry(0 * 1000);
		// The position indexes mLessonList, so it needs a keyboard search to have filled that list
		// through resolvingData.
		String lessonId = mLessonList.get(position).id;
		deleteFavoriteUrl = deleteFavoriteUrl + "?userId=" + userId
				+ "&childId=" + nowBabyId + "&lessonId=" + lessonId;
		httpUtils.send(HttpRequest.HttpMethod.GET, deleteFavoriteUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// On success the row shows the not-liked icon again.
						holder.likedCourse.setVisibility(View.GONE);
						holder.likeCourse.setVisibility(View.VISIBLE);
						deleteFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/"
								+ "delLessonFavorite.action";
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(BaseApplication.getContext(),
								R.string.system_network_error,
								Toast.LENGTH_SHORT).show();
						deleteFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/"
								+ "delLessonFavorite.action";
					}
				});
	}

	/**
	 * Base endpoint for adding a favorite; addFavoriteCourse adds the query to this field, and its
	 * callbacks set it back.
	 */
	private String addFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/"
			+ "addLessonFavorite.action";

	/**
	 * 添加喜爱课程
	 */
	private void addFavoriteCourse(final int position, final ViewHolder holder) {
		HttpUtils httpUtils = new HttpUtils(5 * 1000);
		httpUtils.configCurrentHttpCacheExpiry(0 * 1000);
		// Like the delete path, this takes the lesson id from mLessonList at the grid position.
		String lessonId = mLessonList.get(position).id;
		addFavoriteUrl = addFavoriteUrl + "?userId=" + userId + "&childId="
				+ nowBabyId + "&lessonId=" + lessonId;
		httpUtils.send(HttpRequest.HttpMethod.GET, addFavoriteUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// On success the row shows the liked icon and hides the like button.
						holder.likedCourse.setVisibility(View.VISIBLE);
						holder.likeCourse.setVisibility(View.GONE);
						addFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/"
								+ "addLessonFavorite.action";
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(BaseApplication.getContext(),
								R.string.system_network_error,
								Toast.LENGTH_SHORT).show();
						addFavoriteUrl = "http://203.0.113.10:8080/lbjy-project/"
								+ "addLessonFavorite.action";
					}
				});
	}

	// 软件盘界面，搜索按钮的点击事件
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// 实现了键盘的搜索回调
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// The keyboard search uses the POST search and updates the history the same way as the
			// find button, but an empty key does nothing here and shows no toast.
			mKey = mEtCourseDes.getText().toString().trim();
			if (!TextUtils.isEmpty(mKey)) {
				getDataFromNet(mKey);
				String saveStr = SharePreferenceUtils
						.getAddSearch(FindCourseActivity.this);
				if (!saveStr.contains(mKey)) {
					saveStr = mKey + "," + saveStr;
				} else if (saveStr.contains(mKey)) {
					saveStr = saveStr;
				} else {
					saveStr = mKey;
				}
				SharePreferenceUtils.setAddSearch(FindCourseActivity.this,
						saveStr);
			}

		}
		// Returning false leaves the event unconsumed, so the editor's default handling of the
		// action still runs.
		return false;
	}

}
