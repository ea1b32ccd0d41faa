/*
 * Lets the user pick lessons by age range and type code, then posts the chosen lesson ids to the
 * server and closes. onCreate queues INIT_VIEW and wires both range bars. The handler then builds
 * the lists and calls getRightDataFromNet, which resets paging, replaces mLessonDtoList, fills the
 * hot labels and, once per tab, the left type list. Range bar moves, tab switches and left-row
 * clicks all refetch page 0 through the shared fields mLeftAge, mRightAge and mLeftCurrentType,
 * while getMoreDate appends later pages. A search panel keeps a comma-joined history in
 * preferences and opens FindCourseActivity.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.adapter.AddLeftAdapter;
import com.calmenia.lubieducation.adapter.AddListViewAdapter;
import com.calmenia.lubieducation.adapter.AddRightAdapter;
import com.calmenia.lubieducation.bean.AddCourseInfo;
import com.calmenia.lubieducation.bean.AddCourseInfo1;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.KeyboardUtils;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.view.XListView;
import com.calmenia.lubieducation.view.rangebar.RangeBar;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AddToHomeActivity extends Activity implements
		XListView.IXListViewListener, TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Lesson list endpoint. Both fetch methods append userId, childId, code, startAge, endAge and
	 * pageNum to it as GET query parameters.
	 */
	private String url = "http://203.0.113.10:8080/lbjy-project/customerByTypeLessonContent.action";
	/**
	 * Endpoint that addCourse posts userId, lessons and childId to as body parameters.
	 */
	private String addUrl = "http://203.0.113.10:8080/lbjy-project/addCustLesson.action";

	/**
	 * Type list on the left. Its adapter is attached only after a response carries non-empty
	 * showType rows.
	 */
	private ListView mLeftListView;
	/**
	 * Lesson list on the right. Only pull-up loading is enabled, and onLoadMore feeds it further
	 * pages.
	 */
	private XListView mRightListView;
	private TextView mSelect06;
	private TextView mSelect12;
	private LinearLayout mSelectAgeLine06;
	private LinearLayout mSelectAgeLine12;
	/**
	 * Shown on the 0–6 tab and hidden on the 7–12 tab. mSelectAge12Layout does the reverse, and
	 * onClick swaps the two.
	 */
	private LinearLayout mSelectAge06Layout;
	private LinearLayout mSelectAge12Layout;

	/**
	 * Type code sent as the code parameter. It starts at "100", is reset to "100" or "201" on a
	 * tab switch, and otherwise takes the code the left adapter returns for a clicked row.
	 */
	private String mLeftCurrentType = "100";
	/**
	 * Index of the last requested page. getRightDataFromNet sets it to 0, and getMoreDate raises
	 * it before requesting and lowers it again when the page is empty or the request fails.
	 */
	private int mPageNum = 0;
	/**
	 * Absolute ages sent as startAge and endAge. The 0–6 bar stores its indices directly; the 7–12
	 * bar adds 7, so its indices 0 to 5 become ages 7 to 12.
	 */
	private int mLeftAge;
	private int mRightAge;

	/**
	 * Read once in onCreate from preferences and sent with every request.
	 */
	private String mUserId;
	private String mNowBabyId;

	private HttpUtils mHttpUtils;
	/**
	 * Rows shown on the right. Each page-0 response replaces it, and getMoreDate extends it in
	 * place.
	 */
	private ArrayList<AddCourseInfo1.lessonDtos> mLessonDtoList;
	/**
	 * Holds only the last load-more response; getRightDataFromNet parses into a local of the same
	 * name instead.
	 */
	private AddCourseInfo1 addCourseInfo;
	private Gson mGson;
	/**
	 * One shared progress dialog. getRightDataFromNet and addCourse show it; their callbacks and
	 * getMoreDate's success callback dismiss it.
	 */
	private Dialog mShowProgressDialog;
	private AddLeftAdapter mLeftAdapter;
	private AddRightAdapter mRightAdapter;
	/**
	 * True while the 0–6 tab is active. It decides which showType list fills the left list and
	 * which bar onItemClick reads.
	 */
	private boolean isCurent06Page = true;
	/**
	 * While true, the next page-0 response refills the left list and selects row 0. The flag is
	 * cleared after that fill and set again on each tab switch.
	 */
	private boolean isFirstShowLeftListView = true;

	private EditText mFindDes;
	private View mDefaultPager;
	private FrameLayout mSel;
	private FrameLayout mCourseFind;
	/**
	 * Message code posted from onCreate, so initListView runs on a later pass of the main looper.
	 */
	private static final int INIT_VIEW = 12;
	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	private final String mPageName = "AddToHomeActivity";

	/**
	 * Range bars for the two tabs: ages 0–6 use seven thumb positions and ages 7–12 use six.
	 */
	private RangeBar	mRangeBar06;
	private	RangeBar	mRangeBar12;
	/**
	 * Icon and text pairs for the 0–6 bar. Position n maps to mImg(n+1) and mTv(n+1), and
	 * setPicAndAge06 shows the icon only at the selected end positions.
	 */
	private	ImageView	mImg1;
	private	ImageView	mImg2;
	private	ImageView	mImg3;
	private	ImageView	mImg4;
	private	ImageView	mImg5;
	private	ImageView	mImg6;
	private	ImageView	mImg7;
	private	TextView	mTv1;
	private	TextView	mTv2;
	private	TextView	mTv3;
	private	TextView	mTv4;
	private	TextView	mTv5;
	private	TextView	mTv6;
	private	TextView	mTv7;
	
	/**
	 * Icon and text pairs for the 7–12 bar, numbered by age, so position 0 is mImg07 and mTv07.
	 */
	private	ImageView	mImg07;
	private	ImageView	mImg08;
	private	ImageView	mImg09;
	private	ImageView	mImg10;
	private	ImageView	mImg11;
	/**
	 * Search panel. While it is open, mLlAdd and mLlTime are hidden.
	 */
	private LinearLayout	mSearchView;
	private LinearLayout	mLlAdd;
	private LinearLayout	mLlTime;
	private TextView mTv07;
	private TextView	mTv08;
	private TextView	mTv09;
	private TextView	mTv10;
	private TextView	mTv11;
	
	/**
	 * History list inside the search panel, backed by mSearchAdapter.
	 */
	private	ListView	mlvadd;
	/**
	 * Hot keyword labels, filled by getRightDataFromNet. Clicking one searches for its text.
	 */
	private TextView	mHot1;
	private TextView	mHot2;
	private TextView	mHot3;
	private TextView	mHot4;
	private TextView	mHot5;
	/**
	 * Clears the search history. It is hidden, together with its divider mCearSearchLine, whenever
	 * the history is empty.
	 */
	private TextView	mClearSearch;
	private View mCearSearchLine;
	
	/**
	 * Icon for position 5 of the 7–12 bar. Unlike the other positions it has no text view to swap
	 * with.
	 */
	private	ImageView	mImg12;
	private	TextView	mAddHotTitle;
	private	LinearLayout mAddHotLl1;
	private	LinearLayout mAddHotLl2;
	/**
	 * True while the search panel is open. Back and the back icon close the panel first instead of
	 * leaving.
	 */
	private boolean isShowFragment = false;
	private boolean isShowbord = false;
	private AddListViewAdapter mSearchAdapter;
	/**
	 * History string captured when the panel opens; updateListView compares its length against the
	 * currently stored history.
	 */
	private String mSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add);
		// 软键盘弹出时平移窗口
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 初始化进度dialog
		mShowProgressDialog = DialogUtil.ShowProgressDialog(this);
		mUserId = SharePreferenceUtils.getUserId(BaseApplication.getContext());
		mNowBabyId = SharePreferenceUtils.getNowBabyId(BaseApplication.getContext());
		// Clears the stored courseId preference each time the screen opens.
		SharePreferenceUtils.putString(BaseApplication.getContext(), "courseId", "");
		mHttpUtils = new HttpUtils();
		// With a zero cache expiry, a repeated GET for the same filter URL is not answered from
		// the xUtils HTTP cache.
		mHttpUtils.configCurrentHttpCacheExpiry(0);
		mGson = new Gson();
		//初始化年龄范围
		mLeftAge = 0;
		// Starting values only; initRangeBarView overwrites them with the 0–6 bar's thumb indices,
		// 0 and 6.
		mRightAge = 6;
		// The message is handled only after onCreate returns. By then initRangeBarView below has
		// bound every view and read the initial ages, before initListView issues the first fetch.
		mHandler.sendEmptyMessage(INIT_VIEW);
		initRangeBarView();
		//用户操作日志上传
		ULogManager.writeUserLog(this, "P002,0," + ULogManager.getCurTime());
	}

	/**
	 * Created during construction on the UI thread, so messages run on the main looper. Only
	 * INIT_VIEW is handled, and any other code falls through the switch.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case INIT_VIEW:
					//初始化View
					initListView();
					break;
			}
		};
	};
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this);
		// Redraws the search history on return, for example from FindCourseActivity. It is skipped
		// until a search adapter has been created.
		if(mSearchAdapter != null){
			updateListView();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	/**
	 * 初始化rangeView
	 */
	private void initRangeBarView(){
		// Binds the age icons and labels, the search panel views and both range bars, then reads
		// the starting ages from the 0–6 bar and registers the two change listeners.
		mImg1 = (ImageView) findViewById(R.id.iv1);
		mTv1 = (TextView) findViewById(R.id.tv1);
		mImg2 = (ImageView) findViewById(R.id.iv2);
		mTv2 = (TextView) findViewById(R.id.tv2);
		mImg3 = (ImageView) findViewById(R.id.iv3);
		mTv3 = (TextView) findViewById(R.id.tv3);
		mImg4 = (ImageView) findViewById(R.id.iv4);
		mTv4 = (TextView) findViewById(R.id.tv4);
		mImg5 = (ImageView) findViewById(R.id.iv5);
		mTv5 = (TextView) findViewById(R.id.tv5);
		mImg6 = (ImageView) findViewById(R.id.iv6);
		mTv6 = (TextView) findViewById(R.id.tv6);
		mImg7 = (ImageView) findViewById(R.id.iv7);
		mTv7 = (TextView) findViewById(R.id.tv7);
		mImg07 = (ImageView) findViewById(R.id.iv07);
		mTv07 = (TextView) findViewById(R.id.tv07);
		mImg08 = (ImageView) findViewById(R.id.iv08);
		mTv08 = (TextView) findViewById(R.id.tv08);
		mImg09 = (ImageView) findViewById(R.id.iv09);
		mTv09 = (TextView) findViewById(R.id.tv09);
		mImg10 = (ImageView) findViewById(R.id.iv10);
		mTv10 = (TextView) findViewById(R.id.tv10);
		mImg11 = (ImageView) findViewById(R.id.iv11);
		mTv11 = (TextView) findViewById(R.id.tv11);
		mImg12 = (ImageView) findViewById(R.id.iv12);
		mSelectAge06Layout = (LinearLayout) findViewById(R.id.add_select_age_layout06);
		mSelectAge12Layout = (LinearLayout) findViewById(R.id.add_select_age_layout12);
		mSelectAgeLine06 = (LinearLayout) findViewById(R.id.add_select_age_line06);
		mSelectAgeLine12 = (LinearLayout) findViewById(R.id.add_select_age_line12);
		// Endpoints 0 and 6 start with their icons, matching the initial full range 0–6.
		mImg1.setImageResource(R.drawable.lubi0);
		mImg7.setImageResource(R.drawable.lubi6);
		mSearchView = (LinearLayout) findViewById(R.id.add_to_home_search);
		mLlAdd = (LinearLayout) findViewById(R.id.ll_add_to_home);
		mLlTime = (LinearLayout) findViewById(R.id.ll_time);
		mlvadd = (ListView) findViewById(R.id.add_list);
		mClearSearch = (TextView) findViewById(R.id.add_clear_search);
		mCearSearchLine = findViewById(R.id.add_clear_search_line);
		mHot1 = (TextView) findViewById(R.id.add_hot_1);
		mHot2 = (TextView) findViewById(R.id.add_hot_2);
		mHot3 = (TextView) findViewById(R.id.add_hot_3);
		mHot4 = (TextView) findViewById(R.id.add_hot_4);
		mHot5 = (TextView) findViewById(R.id.add_hot_5);
		mAddHotTitle = (TextView) findViewById(R.id.add_hot_title); 
		mAddHotLl1 = (LinearLayout) findViewById(R.id.add_hot_ll1);
		mAddHotLl2 = (LinearLayout) findViewById(R.id.add_hot_ll2);
		mRangeBar06 = (RangeBar) findViewById(R.id.rangebar06);
		mRangeBar12 = (RangeBar) findViewById(R.id.rangebar12);
		mRangeBar06.setTickHeight(0);
		// Seven positions, 0 to 6, with the thumbs at both ends.
		mRangeBar06.setThumbIndices(0, 6);
		mRangeBar06.setThumbImageNormal(R.drawable.seek_thumb_pressed);
		mRangeBar06.setConnectingLineColor(Color.parseColor("#ff9673"));
		mRangeBar06.setTickHeight(75);
		mRangeBar06.setBarWeight(8);
		// Transparent base bar, so only the connecting line between the thumbs is drawn in colour.
		mRangeBar06.setBarColor(Color.parseColor("#00000000"));
		mRangeBar12.setTickHeight(0);
		// Six positions, 0 to 5, which stand for ages 7 to 12 after the +7 offset applied in its
		// listener.
		mRangeBar12.setThumbIndices(0, 5);
		mRangeBar12.setThumbImageNormal(R.drawable.seek_thumb_pressed);
		mRangeBar12.setConnectingLineColor(Color.parseColor("#ff9673"));
		mRangeBar12.setTickHeight(75);
		mRangeBar12.setBarWeight(8);
		mRangeBar12.setBarColor(Color.parseColor("#00000000"));
		// With the thumbs at 0 and 6, this sets mLeftAge to 0 and mRightAge to 6.
		mLeftAge = mRangeBar06.getLeftIndex();
		mRightAge = mRangeBar06.getRightIndex();
		mRangeBar06.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				
				// On the 0–6 bar the indices are already ages. Each move logs the raw indices,
				// redraws the icons and refetches page 0 for the current type code.
				mLeftAge = leftThumbIndex;
				mRightAge = rightThumbIndex;
				ULogManager.writeUserLog(getApplicationContext(), "T002," + leftThumbIndex + "-" + rightThumbIndex + "," + ULogManager.getCurTime());
				setPicAndAge06(leftThumbIndex, rightThumbIndex);
				getRightDataFromNet(leftThumbIndex, rightThumbIndex, mLeftCurrentType);
				
			}
		});
		mRangeBar12.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				// Example: thumbs at 1 and 3 give ages 8 to 10. setPicAndAge12 still takes the raw
				// indices and the log line records them, while the fetch uses the offset ages.
				mLeftAge = leftThumbIndex + 7;
				mRightAge = rightThumbIndex + 7;
				ULogManager.writeUserLog(getApplicationContext(), "T002," + leftThumbIndex + "-" + rightThumbIndex + "," + ULogManager.getCurTime());
				setPicAndAge12(leftThumbIndex, rightThumbIndex);
				getRightDataFromNet(mLeftAge, mRightAge, mLeftCurrentType);
			}
		});
	}
	/**
	 * 初始化列表及搜索相关视图
	 */
	private void initListView() {
		//默认界面
		mDefaultPager = findViewById(R.id.addcourse_defaultPage);
		// Empty-result page. getRightDataFromNet makes it visible when a response has no lessons;
		// its text is set here.
		TextView defaultDesc = (TextView) mDefaultPager
				.findViewById(R.id.tv_defaultPager);
		defaultDesc.setText(getString(R.string.add_course_default_desc_text));
		mFindDes = (EditText) findViewById(R.id.et_course_des);
		// Returning false lets the EditText still take the touch for focus and cursor. The panel
		// opens only if it is not already showing.
		mFindDes.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(!isShowFragment){
					showSearchFragment();
				}
				return false;
			}
		});
		// Keyboard search actions are routed to onEditorAction.
		mFindDes.setOnEditorActionListener(this);
		mSel = (FrameLayout) findViewById(R.id.fl_sel);
		mSel.setVisibility(View.VISIBLE);
		//查询
		mCourseFind = (FrameLayout) findViewById(R.id.fl_find);
		mCourseFind.setOnClickListener(this);
		//左边 右边
		mLeftListView = (ListView) findViewById(R.id.left);
		mRightListView = (XListView) findViewById(R.id.right);
		// Pull-up loading calls onLoadMore; pull refresh is switched off.
		mRightListView.setPullLoadEnable(true);
		mRightListView.setPullRefreshEnable(false);
		mRightListView.setXListViewListener(this);
		mLeftAdapter = new AddLeftAdapter(this);
		//年龄段选择
		mSelect06 = (TextView) findViewById(R.id.add_select_06);
		mSelect12 = (TextView) findViewById(R.id.add_select_12);
		// Marks row 0 selected and returns its code, which is used only for the first fetch just
		// below; mLeftCurrentType keeps its own value. That fetch uses ages 0 and 6, because
		// initRangeBarView ran before this message was handled.
		String code = mLeftAdapter.setSelectedPosition(0, true);
		//设置右侧listView
		getRightDataFromNet(mLeftAge,mRightAge, code);
		ImageView backToHome = (ImageView) findViewById(R.id.iv_back);
		backToHome.setVisibility(View.VISIBLE);
		backToHome.setOnClickListener(this);
		mSelect06.setOnClickListener(this);
		mSelect12.setOnClickListener(this);
	}

	/**
	 * 显示搜索界面
	 */
	protected void showSearchFragment() {
		// Focuses the field and opens the keyboard, then hides the lesson and age areas and shows
		// the panel.
		mFindDes.requestFocus();
		KeyboardUtils.openKeybord(mFindDes, this);
		isShowbord = true;
		// This snapshot, kept in mSearch, is what updateListView later compares lengths against.
		mSearch = SharePreferenceUtils.getAddSearch(this);
		mSearchView.setVisibility(View.VISIBLE);
		mLlAdd.setVisibility(View.GONE);
		mLlTime.setVisibility(View.GONE);
		isShowFragment = true;
		// A non-empty history builds a fresh adapter over the comma-joined string and shows it
		// with the clear button and divider. An empty history hides all three.
		if(!TextUtils.isEmpty(mSearch)){
			Log.e("search", mSearch);
			mSearchAdapter = new AddListViewAdapter(this, mSearch, mClearSearch, mCearSearchLine, mFindDes);
			mlvadd.setAdapter(mSearchAdapter);
			mlvadd.setVisibility(View.VISIBLE);
			mClearSearch.setVisibility(View.VISIBLE);
			mCearSearchLine.setVisibility(View.VISIBLE);
		}else{
			mlvadd.setVisibility(View.GONE);
			mClearSearch.setVisibility(View.GONE);
			mCearSearchLine.setVisibility(View.GONE);
		}
		//设置条目监听
		initTypeSearch();
	}
	
	/**
	 * Registers this activity as click listener for the five hot labels and the clear button, all
	 * handled in onClick. It then closes the keyboard that showSearchFragment opened just before
	 * calling it.
	 */
	private void initTypeSearch() {
		mHot1.setOnClickListener(this);
		mHot2.setOnClickListener(this);
		mHot3.setOnClickListener(this);
		mHot4.setOnClickListener(this);
		mHot5.setOnClickListener(this);
		mClearSearch.setOnClickListener(this);
		//关闭软键盘
		KeyboardUtils.closeKeybord(mFindDes, this);
		isShowbord = false;
	}


	@Override
	public void onBackPressed() {
		//用户操作日志上传
		ULogManager.writeUserLog(this, "P002,1," + ULogManager.getCurTime());
		// Back works in two steps. With the search panel open it only closes the panel and
		// restores the lesson and age areas; otherwise it clears the stored selections and lets
		// the activity finish. The log line is written in both cases.
		if(!isShowFragment){
			clearAddCourseIdSp();
			super.onBackPressed();
		}else{
			mSearchView.setVisibility(View.GONE);
			mLlAdd.setVisibility(View.VISIBLE);
			mLlTime.setVisibility(View.VISIBLE);
			isShowFragment = false;
		}
		
	}

	/**
	 * Empties the nineteen selection keys that addCourse reads, so selections do not carry into
	 * the next visit. It is called when leaving and after a successful add.
	 */
	private void clearAddCourseIdSp() {
		SharePreferenceUtils.putString(this, "addCourse100", "");
		SharePreferenceUtils.putString(this, "addCourse101", "");
		SharePreferenceUtils.putString(this, "addCourse102", "");
		SharePreferenceUtils.putString(this, "addCourse103", "");
		SharePreferenceUtils.putString(this, "addCourse104", "");
		SharePreferenceUtils.putString(this, "addCourse105", "");
		SharePreferenceUtils.putString(this, "addCourse106", "");
		SharePreferenceUtils.putString(this, "addCourse107", "");
		SharePreferenceUtils.putString(this, "addCourse108", "");
		SharePreferenceUtils.putString(this, "addCourse109", "");
		SharePreferenceUtils.putString(this, "addCourse201", "");
		SharePreferenceUtils.putString(this, "addCourse202", "");
		SharePreferenceUtils.putString(this, "addCourse203", "");
		SharePreferenceUtils.putString(this, "addCourse204", "");
		SharePreferenceUtils.putString(this, "addCourse205", "");
		SharePreferenceUtils.putString(this, "addCourse206", "");
		SharePreferenceUtils.putString(this, "addCourse207", "");
		SharePreferenceUtils.putString(this, "addCourse208", "");
		SharePreferenceUtils.putString(this, "addCourse209", "");
	}

	/**
	 * 添加课程到课堂
	 * 
	 * @param v
	 */
	public void addCourse(View v) {
		
		//用户操作日志上传
		ULogManager.writeUserLog(this, "B084," + ULogManager.getCurTime());
		// Reads the selection stored under each key from addCourse100 to addCourse109 and from
		// addCourse201 to addCourse209. The View argument is not read.
		String courseId100 = SharePreferenceUtils.getString(this,
				"addCourse100", "");
		String courseId101 = SharePreferenceUtils.getString(this,
				"addCourse101", "");
		String courseId102 = SharePreferenceUtils.getString(this,
				"addCourse102", "");
		String courseId103 = SharePreferenceUtils.getString(this,
				"addCourse103", "");
		String courseId104 = SharePreferenceUtils.getString(this,
				"addCourse104", "");
		String courseId105 = SharePreferenceUtils.getString(this,
				"addCourse105", "");
		String courseId106 = SharePreferenceUtils.getString(this,
				"addCourse106", "");
		String courseId107 = SharePreferenceUtils.getString(this,
				"addCourse107", "");
		String courseId108 = SharePreferenceUtils.getString(this,
				"addCourse108", "");
		String courseId109 = SharePreferenceUtils.getString(this,
				"addCourse109", "");
		String courseId201 = SharePreferenceUtils.getString(this,
				"addCourse201", "");
		String courseId202 = SharePreferenceUtils.getString(this,
				"addCourse202", "");
		String courseId203 = SharePreferenceUtils.getString(this,
				"addCourse203", "");
		String courseId204 = SharePreferenceUtils.getString(this,
				"addCourse204", "");
		String courseId205 = SharePreferenceUtils.getString(this,
				"addCourse205", "");
		String courseId206 = SharePreferenceUtils.getString(this,
				"addCourse206", "");
		String courseId207 = SharePreferenceUtils.getString(this,
				"addCourse207", "");
		String courseId208 = SharePreferenceUtils.getString(this,
				"addCourse208", "");
		String courseId209 = SharePreferenceUtils.getString(this,
				"addCourse209", "");
		// Each non-empty id gets a trailing comma and each empty one stays empty, so the
		// concatenation below skips unselected keys.
		if(TextUtils.isEmpty(courseId100)) {
			courseId100 = "";
		} else {
			courseId100 = courseId100 + ",";
		}
		if(TextUtils.isEmpty(courseId101)) {
			courseId101 = "";
		} else {
			courseId101 = courseId101 + ",";
		}
		if(TextUtils.isEmpty(courseId102)) {
			courseId102 = "";
		} else {
			courseId102 = courseId102 + ",";
		}
		if(TextUtils.isEmpty(courseId103)) {
			courseId103 = "";
		} else {
			courseId103 = courseId103 + ",";
		}
		if(TextUtils.isEmpty(courseId104)) {
			courseId104 = "";
		} else {
			courseId104 = courseId104 + ",";
		}
		if(TextUtils.isEmpty(courseId105)) {
			courseId105 = "";
		} else {
			courseId105 = courseId105 + ",";
		}
		if(TextUtils.isEmpty(courseId106)) {
			courseId106 = "";
		} else {
			courseId106 = courseId106 + ",";
		}
		if(TextUtils.isEmpty(courseId107)) {
			courseId107 = "";
		} else {
			courseId107 = courseId107 + ",";
		}
		if(TextUtils.isEmpty(courseId108)) {
			courseId108 = "";
		} else {
			courseId108 = courseId108 + ",";
		}
		if(TextUtils.isEmpty(courseId109)) {
			courseId109 = "";
		} else {
			courseId109 = courseId109 + ",";
		}
		if(TextUtils.isEmpty(courseId201)) {
			courseId201 = "";
		} else {
			courseId201 = courseId201 + ",";
		}
		if(TextUtils.isEmpty(courseId202)) {
			courseId202 = "";
		} else {
			courseId202 = courseId202 + ",";
		}
		if(TextUtils.isEmpty(courseId203)) {
			courseId203 = "";
		} else {
			courseId203 = courseId203 + ",";
		}
		if(TextUtils.isEmpty(courseId204)) {
			courseId204 = "";
		} else {
			courseId204 = courseId204 + ",";
		}
		if(TextUtils.isEmpty(courseId205)) {
			courseId205 = "";
		} else {
			courseId205 = courseId205 + ",";
		}
		if(TextUtils.isEmpty(courseId206)) {
			courseId206 = "";
		} else {
			courseId206 = courseId206 + ",";
		}
		if(TextUtils.isEmpty(courseId207)) {
			courseId207 = "";
		} else {
			courseId207 = courseId207 + ",";
		}
		if(TextUtils.isEmpty(courseId208)) {
			courseId208 = "";
		} else {
			courseId208 = courseId208 + ",";
		}
		if(TextUtils.isEmpty(courseId209)) {
			courseId209 = "";
		} else {
			courseId209 = courseId209 + ",";
		}
		// Joined in key order, 100 to 109 and then 201 to 209. Example: addCourse100 = "12" and
		// addCourse203 = "7", with all others empty, gives "12,7,". The trim on the lessons
		// parameter removes only whitespace, so the trailing comma is sent.
		String courseId = courseId100 + courseId101 + courseId102 + courseId103
				+ courseId104 + courseId105 + courseId106 + courseId107
				+ courseId108 + courseId109 + courseId201 + courseId202
				+ courseId203 + courseId204 + courseId205 + courseId206
				+ courseId207 + courseId208 + courseId209;
		CLLog.iz("添加课程到课堂courseId======" + courseId);
		CLLog.iz("userId======" + mUserId);
		CLLog.iz("childId======" + mNowBabyId);
		// No request is made without a user id or at least one selection; the child id is not
		// checked.
		if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(courseId)) {
			Toast.makeText(this, getString(R.string.add_course_remind_text), Toast.LENGTH_SHORT).show();
			return;
		}
		//用户操作日志上传
		ULogManager.writeUserLog(getApplicationContext(), "B004," + ULogManager.getCurTime());
		// Both callbacks below dismiss the dialog.
		mShowProgressDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", mUserId);
		params.addBodyParameter("lessons", courseId.trim());
		params.addBodyParameter("childId", mNowBabyId);
		// Uses its own HttpUtils, also with the cache turned off, rather than mHttpUtils.
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0);
		CLLog.iz("添加课程到课堂=====" + addUrl);
		utils.send(HttpRequest.HttpMethod.POST, addUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						// 判断是否成功
						AddCourseInfo.IsAddCourseSuccess isAddCourseSuccess = gson.fromJson(
								responseInfo.result, AddCourseInfo.IsAddCourseSuccess.class);
						// A response without a success value leaves it null, and "1".equals below
						// treats that as failure.
						String success = isAddCourseSuccess.success;
						CLLog.iz("添加课程到课堂 返回=====" + responseInfo.result);
						// The dialog is dismissed in every case. Only a success value of "1"
						// clears the stored selections, broadcasts "refresh_course_receiver" so
						// listeners reload, and closes the screen. Any other value shows a
						// message instead.
						mShowProgressDialog.dismiss();
						if ("1".equals(success)) {
							clearAddCourseIdSp();
							Intent intent = new Intent();
							intent.setAction("refresh_course_receiver");
							sendBroadcast(intent);
							finish();
						} else {
							Toast.makeText(BaseApplication.getContext(),
									"课程添加失败！", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure only dismisses the dialog and shows the network
						// error. The stored selections stay, so the user can retry.
						mShowProgressDialog.dismiss();
						CLLog.iz("添加课程到课堂===错误======" + error + "   " + msg);
						Toast.makeText(BaseApplication.getContext(),
								R.string.system_network_error, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Left empty; initListView switches pull refresh off.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Starts the next-page request and stops the footer at once, without waiting for the
		// response.
		getMoreDate(mLeftCurrentType);
		// 结束上拉加载状态
		mRightListView.stopLoadMore();
	}

	/***
	 * 上拉加载
	 * 
	 * @param type
	 */
	private void getMoreDate(final String type) {
		// Raised before the URL is built, so after page 0 the first load-more asks for pageNum=1.
		// The ages are the absolute values in mLeftAge and mRightAge, whichever tab is active.
		mPageNum++;
		String rznlUrl = url + "?userId=" + mUserId + "&childId=" + mNowBabyId
				+ "&code=" + type + "&startAge=" + mLeftAge + "&endAge="
				+ mRightAge + "&pageNum=" + mPageNum;
		CLLog.iz("上拉加载rznlUrl=====" + rznlUrl);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, rznlUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mShowProgressDialog.dismiss();
						addCourseInfo = mGson.fromJson(responseInfo.result,
								AddCourseInfo1.class);
						CLLog.iw("addcurse+------------"+responseInfo.result);
						// A non-empty page is appended to mLessonDtoList, and the adapter is
						// created if needed and reattached.
						ArrayList<AddCourseInfo1.lessonDtos> list = addCourseInfo.LessonFormShowType.lessonDtos;
						if (list.size() != 0) {
							mLessonDtoList.addAll(list);
							if (mRightAdapter == null) {
								mRightAdapter = new AddRightAdapter(
										AddToHomeActivity.this);
							}
							mRightAdapter.upDateData(mLessonDtoList, type);
							mRightListView.setAdapter(mRightAdapter);
							// setAdapter resets the scroll position, so this jumps to the first
							// new row. With 10 rows already shown and 10 added, it selects
							// position 10.
							mRightListView.setSelection(mLessonDtoList.size() - list.size());
						}else{
							// An empty page undoes the increment, so the next pull asks for the
							// same page again. A failed request does the same below.
							mPageNum --;
							Toast.makeText(BaseApplication.getContext(), "没有更多数据！", Toast.LENGTH_SHORT).show();
						}
						// Fills the left list from showType06 only if the list is still empty,
						// whichever tab is active.
						ArrayList<AddCourseInfo1.showType> showType = addCourseInfo.LessonFormShowType.showType06;
						if (mLeftAdapter != null && mLeftListView.getCount() == 0
								&& showType != null
								&& showType.size() > 0) {
							mLeftAdapter.upDateData(showType);
							mLeftListView.setAdapter(mLeftAdapter);
							mLeftAdapter.notifyDataSetChanged();
							mLeftListView.setOnItemClickListener(AddToHomeActivity.this);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mPageNum --;
						Toast.makeText(BaseApplication.getContext(),
								R.string.system_network_error, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/***
	 * 获取右侧数据
	 * 
	 * @param leftAge
	 * @param rightAge
	 * @param type
	 */
	private void getRightDataFromNet(final int leftAge,final int rightAge, final String type) {
			// Always requests page 0 and resets mPageNum, so any new filter restarts paging.
			// leftAge and rightAge must already be absolute ages.
			mShowProgressDialog.show();
		mPageNum = 0;
		String slfyUrl = url + "?userId=" + mUserId + "&childId=" + mNowBabyId
				+ "&code=" + type + "&startAge=" + leftAge + "&endAge="
				+ rightAge + "&pageNum=" + mPageNum;
		CLLog.iz("type的url===" + slfyUrl);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, slfyUrl,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mShowProgressDialog.dismiss();
						// A local, separate from the addCourseInfo field that getMoreDate writes.
						AddCourseInfo1 addCourseInfo = mGson.fromJson(
								responseInfo.result, AddCourseInfo1.class);
						CLLog.iw("addcurse+------------"+responseInfo.result);
						// The new list replaces the old one, and getMoreDate later appends to this
						// same list.
						mLessonDtoList = addCourseInfo.LessonFormShowType.lessonDtos;
						ArrayList<AddCourseInfo1.Lesson.hots> hots1 = addCourseInfo.LessonFormShowType.hots;
						// When the hot list holds at least five entries, exactly entries 0 to 4
						// are read into the five hot labels and the hot area is shown. Otherwise
						// the hot title and both rows are hidden.
						if(addCourseInfo!=null && addCourseInfo.LessonFormShowType!=null && hots1 !=null && hots1.size()>4){
							mAddHotTitle.setVisibility(View.VISIBLE);
							mAddHotLl1.setVisibility(View.VISIBLE);
							mAddHotLl2.setVisibility(View.VISIBLE);
							mHot1.setText(hots1.get(0).content);
							mHot2.setText(hots1.get(1).content);
							mHot3.setText(hots1.get(2).content);
							mHot4.setText(hots1.get(3).content);
							mHot5.setText(hots1.get(4).content);
							Log.e("hotSearch", "" + hots1.size());
						}else {
							mAddHotTitle.setVisibility(View.GONE);
							mAddHotLl1.setVisibility(View.GONE);
							mAddHotLl2.setVisibility(View.GONE);
						}
						// An empty lesson list shows the default page and leaves the adapter's
						// data unchanged. Otherwise the default page is hidden and the adapter,
						// created on first use, gets the new rows and type code.
						if(mLessonDtoList !=null && mLessonDtoList.size()==0){
							mDefaultPager.setVisibility(View.VISIBLE);
						}else{
							mDefaultPager.setVisibility(View.GONE);
							if (mRightAdapter == null) {
								mRightAdapter = new AddRightAdapter(
										AddToHomeActivity.this);
							}
							mRightAdapter.upDateData(mLessonDtoList, type);
							mRightListView.setAdapter(mRightAdapter);
						}
						ArrayList<AddCourseInfo1.showType> showType06 = addCourseInfo.LessonFormShowType.showType06;
						ArrayList<AddCourseInfo1.showType> showType12 = addCourseInfo.LessonFormShowType.showType12;
						// The left list is refilled only while isFirstShowLeftListView is true:
						// from showType06 on the 0–6 tab or showType12 on the 7–12 tab, with row 0
						// selected. Clearing the flag keeps later range or type changes from
						// resetting the left selection.
						if(isCurent06Page){
							if (mLeftAdapter != null && isFirstShowLeftListView
									&& showType06 != null
									&& showType06.size() > 0) {
								mLeftAdapter.upDateData(showType06);
								mLeftListView.setAdapter(mLeftAdapter);
								mLeftAdapter.setSelectedPosition(0, true);
								mLeftAdapter.notifyDataSetChanged();
								mLeftListView.setOnItemClickListener(AddToHomeActivity.this);
								isFirstShowLeftListView = false;
							}
						}else{
							if (mLeftAdapter != null && isFirstShowLeftListView
									&& showType12 != null
									&& showType12.size() > 0) {
								mLeftAdapter.upDateData(showType12);
								mLeftListView.setAdapter(mLeftAdapter);
								mLeftAdapter.setSelectedPosition(0, false);
								mLeftAdapter.notifyDataSetChanged();
								mLeftListView.setOnItemClickListener(AddToHomeActivity.this);
								isFirstShowLeftListView = false;
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mShowProgressDialog.dismiss();
						Toast.makeText(BaseApplication.getContext(),
								R.string.system_network_error, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * 跳转到查询类Activity
	 * 
	 * @param key
	 */
	private void toFindCourseActivity(String key){
		//跳转界面
		Intent intent = new Intent(this, FindCourseActivity.class);
		// The keyword travels in the mFindDes extra. Hot-label clicks reach here without being
		// added to the history, but the history list is still redrawn if its adapter exists.
		intent.putExtra("mFindDes", key);
		KeyboardUtils.closeKeybord(mFindDes, this);
		startActivity(intent);
		if(mSearchAdapter != null){
			updateListView();
		}
	}
	
	/**
	 * 更新ListView
	 */
	private void updateListView() {
		// Redraws only when the stored history's length differs from the mSearch snapshot. mSearch
		// is not updated here, so each later call compares against the snapshot from when the
		// panel opened. Example: snapshot "abc" (3) and stored "dog,abc" (7) differ, so the list
		// shows the new string.
		String getSearch = SharePreferenceUtils.getAddSearch(this);
		int mSaveLenth = mSearch.length();
		// An empty stored history hides the list, the clear button and the divider.
		if(mlvadd != null && TextUtils.isEmpty(getSearch)){
			mlvadd.setVisibility(View.GONE);
			mClearSearch.setVisibility(View.GONE);
			mCearSearchLine.setVisibility(View.GONE);
		}else if(mlvadd != null && mSaveLenth != getSearch.length()){
			// The adapter is built the first time it is needed; after that, setList swaps in the
			// new history string.
			if(mSearchAdapter == null){
				mSearchAdapter = new AddListViewAdapter(this, getSearch, mClearSearch, mCearSearchLine, mFindDes);
				mlvadd.setVisibility(View.VISIBLE);
				mlvadd.setAdapter(mSearchAdapter);
				mClearSearch.setVisibility(View.VISIBLE);
				mCearSearchLine.setVisibility(View.VISIBLE);
			}else{
				mlvadd.setVisibility(View.VISIBLE);
				mlvadd.setAdapter(mSearchAdapter);
				mSearchAdapter.setList(getSearch);
				mSearchAdapter.notifyDataSetChanged();
				mClearSearch.setVisibility(View.VISIBLE);
				mCearSearchLine.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action is handled, and returning false leaves the event
		// unconsumed in every case.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String findText = mFindDes.getText().toString().trim();
			if (!TextUtils.isEmpty(findText)) {
				//用户操作日志上传
				String find = UnicodeUtil.string2Unicode(findText);
				ULogManager.writeUserLog(getApplicationContext(), "T001," + find + "," + ULogManager.getCurTime());
				
				String save;
				String saveStr = SharePreferenceUtils.getAddSearch(this);
				// contains is a substring test on the whole history string. A new term is
				// prepended with a comma, so "dog" over "math,art" gives "dog,math,art". "ma"
				// leaves "math,art" unchanged because it already occurs inside it.
				if (!TextUtils.isEmpty(findText) && !saveStr.contains(findText)) {
					save = findText + "," + saveStr;
				} else if (!TextUtils.isEmpty(findText) && saveStr.contains(findText)){
					save = saveStr;
				}else{
					save = findText;
				}
				SharePreferenceUtils.setAddSearch(this, save);
				//跳转界面
				 toFindCourseActivity(findText);
			} else {
				Toast.makeText(this, getString(R.string.add_course_find_remind_text), Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Same validation and history update as onEditorAction. Here the history list is redrawn
		// before FindCourseActivity starts, and the keyboard is not closed.
		case R.id.fl_find:
			isShowbord = false;
			String findText = mFindDes.getText().toString().trim();
			if (!TextUtils.isEmpty(findText)) {
				//用户操作日志上传
				String find = UnicodeUtil.string2Unicode(findText);
				ULogManager.writeUserLog(getApplicationContext(), "T001," + find + "," + ULogManager.getCurTime());
			Intent intent = new Intent();
				intent.putExtra("mFindDes", findText);
				intent.setClass(BaseApplication.getContext(), FindCourseActivity.class);
				
				String save;
				String saveStr = SharePreferenceUtils.getAddSearch(this);
				if (!TextUtils.isEmpty(findText) && !saveStr.contains(findText)) {
					save = findText + "," + saveStr;
				} else if (!TextUtils.isEmpty(findText) && saveStr.contains(findText)){
					save = saveStr;
				}else{
					save = findText;
				}
				SharePreferenceUtils.setAddSearch(this, save);
				if(mSearchAdapter != null){
					updateListView();
				}
				startActivity(intent);
			} else {
				Toast.makeText(this, getString(R.string.add_course_find_remind_text), Toast.LENGTH_SHORT).show();
			}
			break;
		// 切换 0-6 7-12
		case R.id.add_select_06:
			//用户操作日志上传
			ULogManager.writeUserLog(this, "B077," + ULogManager.getCurTime());
			// Acts only when switching from the other tab. It resets the ages to 0–6 and the type
			// to "100", puts the thumbs back at both ends, and sets the flag so the next response
			// refills the left list from showType06.
			if (!isCurent06Page) {
				isCurent06Page = true;
				mLeftAge = 0;
				mRightAge = 6;
				mLeftCurrentType = "100";
				mRangeBar06.setThumbIndices(0, 6);
				isFirstShowLeftListView = true;

				// The selected tab gets the drawable background and white text; the other gets the
				// plain colour background.
				mSelect06.setBackgroundResource(R.drawable.add_select_age_bg);
				mSelect12.setBackgroundResource(R.color.mf17625);
				mSelect06.setTextColor(getResources().getColor(R.color.ffffff));
				mSelect12.setTextColor(getResources().getColor(R.color.mffc39c));

				mSelectAge06Layout.setVisibility(View.VISIBLE);
				mSelectAge12Layout.setVisibility(View.GONE);
				mSelectAgeLine06.setVisibility(View.VISIBLE);
				mSelectAgeLine12.setVisibility(View.GONE);
				setPicAndAge06(mLeftAge, mRightAge);
				getRightDataFromNet(mLeftAge, mRightAge, mLeftCurrentType);
			}
			break;
		case R.id.add_select_12:
			ULogManager.writeUserLog(this, "B078," + ULogManager.getCurTime());
			// Mirror of the 0–6 case: ages 7–12, type "201" and thumbs at 0 and 5. setPicAndAge12
			// receives the raw indices 0 and 5, not the ages.
			if (isCurent06Page) {
				isCurent06Page = false;
				mLeftAge = 7;
				mRightAge = 12;
				mLeftCurrentType = "201";
				mRangeBar12.setThumbIndices(0, 5);
				isFirstShowLeftListView = true;

				mSelect06.setBackgroundResource(R.color.mf17625);
				mSelect12.setBackgroundResource(R.drawable.add_select_age_bg);
				mSelect06.setTextColor(getResources().getColor(R.color.mffc39c));
				mSelect12.setTextColor(getResources().getColor(R.color.ffffff));

				mSelectAge06Layout.setVisibility(View.GONE);
				mSelectAge12Layout.setVisibility(View.VISIBLE);
				mSelectAgeLine06.setVisibility(View.GONE);
				mSelectAgeLine12.setVisibility(View.VISIBLE);
				setPicAndAge12(0, 5);
				getRightDataFromNet(mLeftAge, mRightAge, mLeftCurrentType);
			}
			break;
		// Same two-step rule as onBackPressed, except the log line is written only when leaving.
		// The keyboard is closed either way.
		case R.id.iv_back:
			if(!isShowFragment){
				//用户操作日志上传
				ULogManager.writeUserLog(this, "P002,1," + ULogManager.getCurTime());
				clearAddCourseIdSp();
				finish();
			}else{
				mSearchView.setVisibility(View.GONE);
				mLlAdd.setVisibility(View.VISIBLE);
				mLlTime.setVisibility(View.VISIBLE);
				isShowFragment = false;
			}
			//关闭软键盘
			KeyboardUtils.closeKeybord(mFindDes, this);
			break;
		// Each hot label's text comes from the last page-0 response that had at least five hots.
		case R.id.add_hot_1:
			String hotKey1 = mHot1.getText().toString().trim();
			toFindCourseActivity(hotKey1);
			break;
		case R.id.add_hot_2:
			String hotKey2 = mHot2.getText().toString().trim();
			toFindCourseActivity(hotKey2);
			break;
		case R.id.add_hot_3:
			String hotKey3 = mHot3.getText().toString().trim();
			toFindCourseActivity(hotKey3);
			break;
		case R.id.add_hot_4:
			String hotKey4 = mHot4.getText().toString().trim();
			toFindCourseActivity(hotKey4);
			break;
		case R.id.add_hot_5:
			String hotKey5 = mHot5.getText().toString().trim();
			toFindCourseActivity(hotKey5);
			break;
		// Clears the stored history and hides its views; mSearch and the adapter keep their old
		// content.
		case R.id.add_clear_search:
			SharePreferenceUtils.setAddSearch(this, "");
			mlvadd.setVisibility(View.GONE);
			mClearSearch.setVisibility(View.GONE);
			mCearSearchLine.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * The adapter marks the clicked row selected and returns its type code, which becomes the
	 * current type. Codes without a branch below are fetched without a log line.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//左侧导航栏一级点击
				mLeftCurrentType = mLeftAdapter.setSelectedPosition(position, true);
				//用户操作日志上传
				if ("100".equals(mLeftCurrentType)) {
					ULogManager.writeUserLog(getApplicationContext(), "B006," + ULogManager.getCurTime());
				} else if ("101".equals(mLeftCurrentType)) {
					ULogManager.writeUserLog(getApplicationContext(), "B007," + ULogManager.getCurTime());
				} else if ("102".equals(mLeftCurrentType)) {
					ULogManager.writeUserLog(getApplicationContext(), "B008," + ULogManager.getCurTime());
				} else if ("103".equals(mLeftCurrentType)) {
					ULogManager.writeUserLog(getApplicationContext(), "B009," + ULogManager.getCurTime());
				} else if ("104".equals(mLeftCurrentType)) {
					ULogManager.writeUserLog(getApplicationContext(), "B010," + ULogManager.getCurTime());
				} else if ("201".equals(mLeftCurrentType)) {
					ULogManager.writeUserLog(getApplicationContext(), "B079," + ULogManager.getCurTime());
				} else if ("202".equals(mLeftCurrentType)) {
					ULogManager.writeUserLog(getApplicationContext(), "B080," + ULogManager.getCurTime());
				} else if ("203".equals(mLeftCurrentType)) {
					ULogManager.writeUserLog(getApplicationContext(), "B081," + ULogManager.getCurTime());
				} else if ("204".equals(mLeftCurrentType)) {
					ULogManager.writeUserLog(getApplicationContext(), "B082," + ULogManager.getCurTime());
				} else if ("205".equals(mLeftCurrentType)) {
					ULogManager.writeUserLog(getApplicationContext(), "B083," + ULogManager.getCurTime());
				}
				CLLog.iz("onItemClick mLeftCurrentType======" + mLeftCurrentType);
				// 设置右边内容
				if (isCurent06Page) {
					// Ages come straight from the active bar's indices. On the 7–12 tab, indices 2
					// and 4 become ages 9 to 11.
					getRightDataFromNet(mRangeBar06.getLeftIndex(),mRangeBar06.getRightIndex(),mLeftCurrentType);
				} else {
					getRightDataFromNet(mRangeBar12.getLeftIndex()+7,mRangeBar12.getRightIndex()+7,mLeftCurrentType);
				}
				// Redraws the left list so the new selection shows.
				mLeftAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 设置0-6的图片和文字包括单选和复选
	 * 
	 * @param leftThumbIndex
	 * @param rightThumbIndex
	 */
	private void setPicAndAge06(int leftThumbIndex, int rightThumbIndex) {
			// Each of the seven positions has an icon, mImg(n+1) with image lubiN, and a text
			// label. The selected end positions show their icon, and every other position,
			// including those between the ends, shows text. The chain covers all 28 pairs with
			// left ≤ right from 0 to 6, seven single-age cases first and then 21 ranges. Any other
			// pair changes nothing.
			if (leftThumbIndex==0&&rightThumbIndex==0) {
				mImg1.setImageResource(R.drawable.lubi0);
				mImg1.setVisibility(View.VISIBLE);
				mTv1.setVisibility(View.GONE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==1&&rightThumbIndex==1) {
				mImg2.setImageResource(R.drawable.lubi1);
				mImg2.setVisibility(View.VISIBLE);
				mTv2.setVisibility(View.GONE);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==2&&rightThumbIndex==2) {
				mImg3.setImageResource(R.drawable.lubi2);
				mImg3.setVisibility(View.VISIBLE);
				mTv3.setVisibility(View.GONE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==3&&rightThumbIndex==3) {
				mImg4.setImageResource(R.drawable.lubi3);
				mImg4.setVisibility(View.VISIBLE);
				mTv4.setVisibility(View.GONE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==4&&rightThumbIndex==4) {
				mImg5.setImageResource(R.drawable.lubi4);
				mImg5.setVisibility(View.VISIBLE);
				mTv5.setVisibility(View.GONE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==5&&rightThumbIndex==5) {
				mImg6.setImageResource(R.drawable.lubi5);
				mImg6.setVisibility(View.VISIBLE);
				mTv6.setVisibility(View.GONE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==6&&rightThumbIndex==6) {
				mImg7.setImageResource(R.drawable.lubi6);
				mImg7.setVisibility(View.VISIBLE);
				mTv7.setVisibility(View.GONE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==0&&rightThumbIndex==1) {
				mImg1.setImageResource(R.drawable.lubi0);
				mImg2.setImageResource(R.drawable.lubi1);
				mImg1.setVisibility(View.VISIBLE);
				mTv1.setVisibility(View.GONE);
				mImg2.setVisibility(View.VISIBLE);
				mTv2.setVisibility(View.GONE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==0&&rightThumbIndex==2) {
				mImg1.setImageResource(R.drawable.lubi0);
				mImg3.setImageResource(R.drawable.lubi2);
				mImg1.setVisibility(View.VISIBLE);
				mTv1.setVisibility(View.GONE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.VISIBLE);
				mTv3.setVisibility(View.GONE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==0&&rightThumbIndex==3) {
				mImg1.setImageResource(R.drawable.lubi0);
				mImg4.setImageResource(R.drawable.lubi3);
				mImg1.setVisibility(View.VISIBLE);
				mTv1.setVisibility(View.GONE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.VISIBLE);
				mTv4.setVisibility(View.GONE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==0&&rightThumbIndex==4) {
				mImg1.setImageResource(R.drawable.lubi0);
				mImg5.setImageResource(R.drawable.lubi4);
				mImg1.setVisibility(View.VISIBLE);
				mTv1.setVisibility(View.GONE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.VISIBLE);
				mTv5.setVisibility(View.GONE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==0&&rightThumbIndex==5) {
				mImg1.setImageResource(R.drawable.lubi0);
				mImg6.setImageResource(R.drawable.lubi5);
				mImg1.setVisibility(View.VISIBLE);
				mTv1.setVisibility(View.GONE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.VISIBLE);
				mTv6.setVisibility(View.GONE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==0&&rightThumbIndex==6) {
				mImg1.setImageResource(R.drawable.lubi0);
				mImg7.setImageResource(R.drawable.lubi6);
				mImg1.setVisibility(View.VISIBLE);
				mTv1.setVisibility(View.GONE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.VISIBLE);
				mTv7.setVisibility(View.GONE);
			} else if (leftThumbIndex==1&&rightThumbIndex==2) {
				mImg2.setImageResource(R.drawable.lubi1);
				mImg3.setImageResource(R.drawable.lubi2);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg2.setVisibility(View.VISIBLE);
				mTv2.setVisibility(View.GONE);
				mImg3.setVisibility(View.VISIBLE);
				mTv3.setVisibility(View.GONE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==1&&rightThumbIndex==3) {
				mImg2.setImageResource(R.drawable.lubi1);
				mImg4.setImageResource(R.drawable.lubi3);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg2.setVisibility(View.VISIBLE);
				mTv2.setVisibility(View.GONE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.VISIBLE);
				mTv4.setVisibility(View.GONE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==1&&rightThumbIndex==4) {
				mImg2.setImageResource(R.drawable.lubi1);
				mImg5.setImageResource(R.drawable.lubi4);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg2.setVisibility(View.VISIBLE);
				mTv2.setVisibility(View.GONE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.VISIBLE);
				mTv5.setVisibility(View.GONE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==1&&rightThumbIndex==5) {
				mImg2.setImageResource(R.drawable.lubi1);
				mImg6.setImageResource(R.drawable.lubi5);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg2.setVisibility(View.VISIBLE);
				mTv2.setVisibility(View.GONE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.VISIBLE);
				mTv6.setVisibility(View.GONE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==1&&rightThumbIndex==6) {
				mImg2.setImageResource(R.drawable.lubi1);
				mImg7.setImageResource(R.drawable.lubi6);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg2.setVisibility(View.VISIBLE);
				mTv2.setVisibility(View.GONE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.VISIBLE);
				mTv7.setVisibility(View.GONE);
			} else if (leftThumbIndex==2&&rightThumbIndex==3) {
				mImg3.setImageResource(R.drawable.lubi2);
				mImg4.setImageResource(R.drawable.lubi3);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.VISIBLE);
				mTv3.setVisibility(View.GONE);
				mImg4.setVisibility(View.VISIBLE);
				mTv4.setVisibility(View.GONE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==2&&rightThumbIndex==4) {
				mImg3.setImageResource(R.drawable.lubi2);
				mImg5.setImageResource(R.drawable.lubi4);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.VISIBLE);
				mTv3.setVisibility(View.GONE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.VISIBLE);
				mTv5.setVisibility(View.GONE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==2&&rightThumbIndex==5) {
				mImg3.setImageResource(R.drawable.lubi2);
				mImg6.setImageResource(R.drawable.lubi5);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.VISIBLE);
				mTv3.setVisibility(View.GONE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.VISIBLE);
				mTv6.setVisibility(View.GONE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==2&&rightThumbIndex==6) {
				mImg3.setImageResource(R.drawable.lubi2);
				mImg7.setImageResource(R.drawable.lubi6);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.VISIBLE);
				mTv3.setVisibility(View.GONE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.VISIBLE);
				mTv7.setVisibility(View.GONE);
			} else if (leftThumbIndex==3&&rightThumbIndex==4) {
				mImg4.setImageResource(R.drawable.lubi3);
				mImg5.setImageResource(R.drawable.lubi4);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.VISIBLE);
				mTv4.setVisibility(View.GONE);
				mImg5.setVisibility(View.VISIBLE);
				mTv5.setVisibility(View.GONE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==3&&rightThumbIndex==5) {
				mImg4.setImageResource(R.drawable.lubi3);
				mImg6.setImageResource(R.drawable.lubi5);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.VISIBLE);
				mTv4.setVisibility(View.GONE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.VISIBLE);
				mTv6.setVisibility(View.GONE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==3&&rightThumbIndex==6) {
				mImg4.setImageResource(R.drawable.lubi3);
				mImg7.setImageResource(R.drawable.lubi6);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.VISIBLE);
				mTv4.setVisibility(View.GONE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.VISIBLE);
				mTv7.setVisibility(View.GONE);
			} else if (leftThumbIndex==4&&rightThumbIndex==5) {
				mImg5.setImageResource(R.drawable.lubi4);
				mImg6.setImageResource(R.drawable.lubi5);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.VISIBLE);
				mTv5.setVisibility(View.GONE);
				mImg6.setVisibility(View.VISIBLE);
				mTv6.setVisibility(View.GONE);
				mImg7.setVisibility(View.GONE);
				mTv7.setVisibility(View.VISIBLE);
			} else if (leftThumbIndex==4&&rightThumbIndex==6) {
				mImg5.setImageResource(R.drawable.lubi4);
				mImg7.setImageResource(R.drawable.lubi6);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.VISIBLE);
				mTv5.setVisibility(View.GONE);
				mImg6.setVisibility(View.GONE);
				mTv6.setVisibility(View.VISIBLE);
				mImg7.setVisibility(View.VISIBLE);
				mTv7.setVisibility(View.GONE);
			} else if (leftThumbIndex==5&&rightThumbIndex==6) {
				mImg6.setImageResource(R.drawable.lubi5);
				mImg7.setImageResource(R.drawable.lubi6);
				mImg1.setVisibility(View.GONE);
				mTv1.setVisibility(View.VISIBLE);
				mImg2.setVisibility(View.GONE);
				mTv2.setVisibility(View.VISIBLE);
				mImg3.setVisibility(View.GONE);
				mTv3.setVisibility(View.VISIBLE);
				mImg4.setVisibility(View.GONE);
				mTv4.setVisibility(View.VISIBLE);
				mImg5.setVisibility(View.GONE);
				mTv5.setVisibility(View.VISIBLE);
				mImg6.setVisibility(View.VISIBLE);
				mTv6.setVisibility(View.GONE);
				mImg7.setVisibility(View.VISIBLE);
				mTv7.setVisibility(View.GONE);
			}
	}
	
	/**
	 * 设置7-12的图片和文字包括单选和复选
	 * 
	 * @param leftThumbIndex
	 * @param rightThumbIndex
	 */
	private void setPicAndAge12(int leftThumbIndex, int rightThumbIndex) {
		// Positions 0 to 5 map to mImg07–mImg12 with images lubi7–lubi12, and to text views
		// mTv07–mTv11. Position 5 has no text view, so it only toggles mImg12. All 21 pairs with
		// left ≤ right from 0 to 5 are handled, single positions first; any other pair changes
		// nothing.
		if (leftThumbIndex==0&&rightThumbIndex==0) {
			mImg07.setImageResource(R.drawable.lubi7);
			mImg07.setVisibility(View.VISIBLE);
			mTv07.setVisibility(View.GONE);
			mImg08.setVisibility(View.GONE);
			mTv08.setVisibility(View.VISIBLE);
			mImg09.setVisibility(View.GONE);
			mTv09.setVisibility(View.VISIBLE);
			mImg10.setVisibility(View.GONE);
			mTv10.setVisibility(View.VISIBLE);
			mImg11.setVisibility(View.GONE);
			mTv11.setVisibility(View.VISIBLE);
			mImg12.setVisibility(View.GONE);
		} else if (leftThumbIndex==1&&rightThumbIndex==1) {
			mImg08.setImageResource(R.drawable.lubi8);
			mImg08.setVisibility(View.VISIBLE);
			mTv08.setVisibility(View.GONE);
			mImg07.setVisibility(View.GONE);
			mTv07.setVisibility(View.VISIBLE);
			mImg09.setVisibility(View.GONE);
			mTv09.setVisibility(View.VISIBLE);
			mImg10.setVisibility(View.GONE);
			mTv10.setVisibility(View.VISIBLE);
			mImg11.setVisibility(View.GONE);
			mTv11.setVisibility(View.VISIBLE);
			mImg12.setVisibility(View.GONE);
		} else if (leftThumbIndex==2&&rightThumbIndex==2) {
			mImg09.setImageResource(R.drawable.lubi9);
			mImg09.setVisibility(View.VISIBLE);
			mTv09.setVisibility(View.GONE);
			mImg08.setVisibility(View.GONE);
			mTv08.setVisibility(View.VISIBLE);
			mImg07.setVisibility(View.GONE);
			mTv07.setVisibility(View.VISIBLE);
			mImg10.setVisibility(View.GONE);
			mTv10.setVisibility(View.VISIBLE);
			mImg11.setVisibility(View.GONE);
			mTv11.setVisibility(View.VISIBLE);
			mImg12.setVisibility(View.GONE);
		} else if (leftThumbIndex==3&&rightThumbIndex==3) {
			mImg10.setImageResource(R.drawable.lubi10);
			mImg10.setVisibility(View.VISIBLE);
			mTv10.setVisibility(View.GONE);
			mImg08.setVisibility(View.GONE);
			mTv08.setVisibility(View.VISIBLE);
			mImg09.setVisibility(View.GONE);
			mTv09.setVisibility(View.VISIBLE);
			mImg07.setVisibility(View.GONE);
			mTv07.setVisibility(View.VISIBLE);
			mImg11.setVisibility(View.GONE);
			mTv11.setVisibility(View.VISIBLE);
			mImg12.setVisibility(View.GONE);
		} else if (leftThumbIndex==4&&rightThumbIndex==4) {
			mImg11.setImageResource(R.drawable.lubi11);
			mImg11.setVisibility(View.VISIBLE);
			mTv11.setVisibility(View.GONE);
			mImg08.setVisibility(View.GONE);
			mTv08.setVisibility(View.VISIBLE);
			mImg09.setVisibility(View.GONE);
			mTv09.setVisibility(View.VISIBLE);
			mImg10.setVisibility(View.GONE);
			mTv10.setVisibility(View.VISIBLE);
			mImg07.setVisibility(View.GONE);
			mTv07.setVisibility(View.VISIBLE);
			mImg12.setVisibility(View.GONE);
		} else if (leftThumbIndex==5&&rightThumbIndex==5) {
			mImg12.setImageResource(R.drawable.lubi12);
			mImg12.setVisibility(View.VISIBLE);
			mImg08.setVisibility(View.GONE);
			mTv08.setVisibility(View.VISIBLE);
			mImg09.setVisibility(View.GONE);
			mTv09.setVisibility(View.VISIBLE);
			mImg10.setVisibility(View.GONE);
			mTv10.setVisibility(View.VISIBLE);
			mImg11.setVisibility(View.GONE);
			mTv11.setVisibility(View.VISIBLE);
			mImg07.setVisibility(View.GONE);
			mTv07.setVisibility(View.VISIBLE);
		} else if (leftThumbIndex==0&&rightThumbIndex==1) {
			mImg07.setImageResource(R.drawable.lubi7);
			mImg08.setImageResource(R.drawable.lubi8);
			mImg07.setVisibility(View.VISIBLE);
			mTv07.setVisibility(View.GONE);
			mImg08.setVisibility(View.VISIBLE);
			mTv08.setVisibility(View.GONE);
			mImg09.setVisibility(View.GONE);
			mTv09.setVisibility(View.VISIBLE);
			mImg10.setVisibility(View.GONE);
			mTv10.setVisibility(View.VISIBLE);
			mImg11.setVisibility(View.GONE);
			mTv11.setVisibility(View.VISIBLE);
			mImg12.setVisibility(View.GONE);
		} else if (leftThumbIndex==0&&rightThumbIndex==2) {
			mImg07.setImageResource(R.drawable.lubi7);
			mImg09.setImageResource(R.drawable.lubi9);
			mImg07.setVisibility(View.VISIBLE);
			mTv07.setVisibility(View.GONE);
			mImg08.setVisibility(View.GONE);
			mTv08.setVisibility(View.VISIBLE);
			mImg09.setVisibility(View.VISIBLE);
			mTv09.setVisibility(View.GONE);
			mImg10.setVisibility(View.GONE);
			mTv10.setVisibility(View.VISIBLE);
			mImg11.setVisibility(View.GONE);
			mTv11.setVisibility(View.VISIBLE);
			mImg12.setVisibility(View.GONE);
		} else if (leftThumbIndex==0&&rightThumbIndex==3) {
			mImg07.setImageResource(R.drawable.lubi7);
			mImg10.setImageResource(R.drawable.lubi10);
			mImg07.setVisibility(View.VISIBLE);
			mTv07.setVisibility(View.GONE);
			mImg08.setVisibility(View.GONE);
			mTv08.setVisibility(View.VISIBLE);
			mImg09.setVisibility(View.GONE);
			mTv09.setVisibility(View.VISIBLE);
			mImg10.setVisibility(View.VISIBLE);
			mTv10.setVisibility(View.GONE);
			mImg11.setVisibility(View.GONE);
			mTv11.setVisibility(View.VISIBLE);
			mImg12.setVisibility(View.GONE);
		} else if (leftThumbIndex==0&&rightThumbIndex==4) {
			mImg07.setImageResource(R.drawable.lubi7);
			mImg11.setImageResource(R.drawable.lubi11);
			mImg07.setVisibility(View.VISIBLE);
			mTv07.setVisibility(View.GONE);
			mImg08.setVisibility(View.GONE);
			mTv08.setVisibility(View.VISIBLE);
			mImg09.setVisibility(View.GONE);
			mTv09.setVisibility(View.VISIBLE);
			mImg10.setVisibility(View.GONE);
			mTv10.setVisibility(View.VISIBLE);
			mImg11.setVisibility(View.VISIBLE);
			mTv11.setVisibility(View.GONE);
			mImg12.setVisibility(View.GONE);
		} else if (leftThumbIndex==0&&rightThumbIndex==5) {
			mImg07.setImageResource(R.drawable.lubi7);
			mImg12.setImageResource(R.drawable.lubi12);
			mImg07.setVisibility(View.VISIBLE);
			mTv07.setVisibility(View.GONE);
			mImg08.setVisibility(View.GONE);
			mTv08.setVisibility(View.VISIBLE);
			mImg09.setVisibility(View.GONE);
			mTv09.setVisibility(View.VISIBLE);
			mImg10.setVisibility(View.GONE);
			mTv10.setVisibility(View.VISIBLE);
			mImg11.setVisibility(View.GONE);
			mTv11.setVisibility(View.VISIBLE);
			mImg12.setVisibility(View.VISIBLE);
		}  else if (leftThumbIndex==1&&rightThumbIndex==2) {
			mImg08.setImageResource(R.drawable.lubi8);
			mImg09.setImageResource(R.drawable.lubi9);
			mImg07.setVisibility(View.GONE);
			mTv07.setVisibility(View.VISIBLE);
			mImg08.setVisibility(View.VISIBLE);
			mTv08.setVisibility(View.GONE);
			mImg09.setVisibility(View.VISIBLE);
			mTv09.setVisibility(View.GONE);
			mImg10.setVisibility(View.GONE);
			mTv10.setVisibility(View.VISIBLE);
			mImg11.setVisibility(View.GONE);
			mTv11.setVisibility(View.VISIBLE);
			mImg12.setVisibility(View.GONE);
		} else if (leftThumbIndex==1&&rightThumbIndex==3) {
			mImg08.setImageResource(R.drawable.lubi8);
			mImg10.setImageResource(R.drawable.lubi10);
			mImg07.setVisibility(View.GONE);
			mTv07.setVisibility(View.VISIBLE);
			mImg08.setVisibility(View.VISIBLE);
			mTv08.setVisibility(View.GONE);
			mImg09.setVisibility(View.GONE);
			mTv09.setVisibility(View.VISIBLE);
			mImg10.setVisibility(View.VISIBLE);
			mTv10.setVisibility(View.GONE);
			mImg11.setVisibility(View.GONE);
			mTv11.setVisibility(View.VISIBLE);
			mImg12.setVisibility(View.GONE);
		} else if (leftThumbIndex==1&&rightThumbIndex==4) {
			mImg08.setImageResource(R.drawable.lubi8);
			mImg11.setImageResource(R.drawable.lubi11);
			mImg07.setVisibility(View.GONE);
			mTv07.setVisibility(View.VISIBLE);
			mImg08.setVisibility(View.VISIBLE);
			mTv08.setVisibility(View.GONE);
			mImg09.setVisibility(View.GONE);
			mTv09.setVisibility(View.VISIBLE);
			mImg10.setVisibility(View.GONE);
			mTv10.setVisibility(View.VISIBLE);
			mImg11.setVisibility(View.VISIBLE);
			mTv11.setVisibility(View.GONE);
			mImg12.setVisibility(View.GONE);
		} else if (leftThumbIndex==1&&rightThumbIndex==5) {
			mImg08.setImageResource(R.drawable.lubi8);
			mImg12.setImageResource(R.drawable.lubi12);
			mImg07.setVisibility(View.GONE);
			mTv07.setVisibility(View.VISIBLE);
			mImg08.setVisibility(View.VISIBLE);
			mTv08.setVisibility(View.GONE);
			mImg09.setVisibility(View.GONE);
			mTv09.setVisibility(View.VISIBLE);
			mImg10.setVisibility(View.GONE);
			mTv10.setVisibility(View.VISIBLE);
			mImg11.setVisibility(View.GONE);
			mTv11.setVisibility(View.VISIBLE);
			mImg12.setVisibility(View.VISIBLE);
		}  else if (leftThumbIndex==2&&rightThumbIndex==3) {
			mImg09.setImageResource(R.drawable.lubi9);
			mImg10.setImageResource(R.drawable.lubi10);
			mImg07.setVisibility(View.GONE);
			mTv07.setVisibility(View.VISIBLE);
			mImg08.setVisibility(View.GONE);
			mTv08.setVisibility(View.VISIBLE);
			mImg09.setVisibility(View.VISIBLE);
			mTv09.setVisibility(View.GONE);
			mImg10.setVisibility(View.VISIBLE);
			mTv10.setVisibility(View.GONE);
			mImg11.setVisibility(View.GONE);
			mTv11.setVisibility(View.VISIBLE);
			mImg12.setVisibility(View.GONE);
		}  else if (leftThumbIndex==2&&rightThumbIndex==4) {
			mImg09.setImageResource(R.drawable.lubi9);
			mImg11.setImageResource(R.drawable.lubi11);
			mImg07.setVisibility(View.GONE);
			mTv07.setVisibility(View.VISIBLE);
			mImg08.setVisibility(View.GONE);
			mTv08.setVisibility(View.VISIBLE);
			mImg09.setVisibility(View.VISIBLE);
			mTv09.setVisibility(View.GONE);
			mImg10.setVisibility(View.GONE);
			mTv10.setVisibility(View.VISIBLE);
			mImg11.setVisibility(View.VISIBLE);
			mTv11.setVisibility(View.GONE);
			mImg12.setVisibility(View.GONE);
		}  else if (leftThumbIndex==2&&rightThumbIndex==5) {
			mImg09.setImageResource(R.drawable.lubi9);
			mImg12.setImageResource(R.drawable.lubi12);
			mImg07.setVisibility(View.GONE);
			mTv07.setVisibility(View.VISIBLE);
			mImg08.setVisibility(View.GONE);
			mTv08.setVisibility(View.VISIBLE);
			mImg09.setVisibility(View.VISIBLE);
			mTv09.setVisibility(View.GONE);
			mImg10.setVisibility(View.GONE);
			mTv10.setVisibility(View.VISIBLE);
			mImg11.setVisibility(View.GONE);
			mTv11.setVisibility(View.VISIBLE);
			mImg12.setVisibility(View.VISIBLE);
		}  else if (leftThumbIndex==3&&rightThumbIndex==4) {
			mImg10.setImageResource(R.drawable.lubi10);
			mImg11.setImageResource(R.drawable.lubi11);
			mImg07.setVisibility(View.GONE);
			mTv07.setVisibility(View.VISIBLE);
			mImg08.setVisibility(View.GONE);
			mTv08.setVisibility(View.VISIBLE);
			mImg09.setVisibility(View.GONE);
			mTv09.setVisibility(View.VISIBLE);
			mImg10.setVisibility(View.VISIBLE);
			mTv10.setVisibility(View.GONE);
			mImg11.setVisibility(View.VISIBLE);
			mTv11.setVisibility(View.GONE);
			mImg12.setVisibility(View.GONE);
		}  else if (leftThumbIndex==3&&rightThumbIndex==5) {
			mImg10.setImageResource(R.drawable.lubi10);
			mImg12.setImageResource(R.drawable.lubi12);
			mImg07.setVisibility(View.GONE);
			mTv07.setVisibility(View.VISIBLE);
			mImg08.setVisibility(View.GONE);
			mTv08.setVisibility(View.VISIBLE);
			mImg09.setVisibility(View.GONE);
			mTv09.setVisibility(View.VISIBLE);
			mImg10.setVisibility(View.VISIBLE);
			mTv10.setVisibility(View.GONE);
			mImg11.setVisibility(View.GONE);
			mTv11.setVisibility(View.VISIBLE);
			mImg12.setVisibility(View.VISIBLE);
		}  else if (leftThumbIndex==4&&rightThumbIndex==5) {
			mImg11.setImageResource(R.drawable.lubi11);
			mImg12.setImageResource(R.drawable.lubi12);
			mImg07.setVisibility(View.GONE);
			mTv07.setVisibility(View.VISIBLE);
			mImg08.setVisibility(View.GONE);
			mTv08.setVisibility(View.VISIBLE);
			mImg09.setVisibility(View.GONE);
			mTv09.setVisibility(View.VISIBLE);
			mImg10.setVisibility(View.GONE);
			mTv10.setVisibility(View.VISIBLE);
			mImg11.setVisibility(View.VISIBLE);
			mTv11.setVisibility(View.GONE);
			mImg12.setVisibility(View.VISIBLE);
		}
	}
}
