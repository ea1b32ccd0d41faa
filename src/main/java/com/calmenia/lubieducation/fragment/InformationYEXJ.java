/*
 * Shows a quiz for the current child in one category and, once the quiz has been answered, a side
 * drawer with the result text and suggested lessons. Choosing a category radio button stores its
 * code and sends a GET for that child and code. The JSON reply is parsed with Gson into question
 * beans in dataItems, with one inflated page per question in viewItems. Both lists go to a new
 * ViewPager adapter that also gets the wait dialog, the category code and this fragment. "Add to
 * class" posts the lesson ids gathered by listViewAdapter, then switches the parent pager and
 * refreshes the home fragment, both held in static fields set by getInstance.
 */
package com.calmenia.lubieducation.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.adapter.InformationYEXJViewPagerAdp;
import com.calmenia.lubieducation.bean.AnSwerInfo;
import com.calmenia.lubieducation.bean.InfomationYEXJInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.ViewUtil;
import com.calmenia.lubieducation.view.NoScrollViewPager;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//*******************育儿心经*******************//
public class InformationYEXJ extends Fragment implements View.OnTouchListener,View.OnKeyListener,View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	/**
	 * Page name reported to analytics between onResume and onPause.
	 */
	private final String mPageName = "InformationYEXJ";
	private RadioButton mJKYD,mYDKJ,mYYGT,mRZQC,mSJXW;
	private ListView mListView;
	private ViewPager mViewPager;
	private InformationYEXJViewPagerAdp pagerAdapter;
	private TextView mReAnswer,mEvaluate,mDefaultTv,mAddToClass,mNoExamTv;
	/**
	 * viewItems and dataItems run in parallel, one page view per question at the same index;
	 * resolvingData clears and refills both.
	 */
	private List<View> viewItems = new ArrayList<View>();
	private List<AnSwerInfo> dataItems = new ArrayList<AnSwerInfo>();
	private Handler mHandler = new Handler();
	DrawerLayout mDrawerLayout;
	/**
	 * mClickType is the bare category code handed to the pager adapter, and mClickTypeStr is the
	 * matching query suffix reused by getTypeDataFromNet; the two must be changed together.
	 */
	private String mClickType,mClickTypeStr,mNowBabyId;
	private LinearLayout mLlResult;
	/**
	 * True from openDrawer until closeDrawer; onClick allows adding lessons only while it is set.
	 */
	private boolean isOpenDrawer;
	private ImageView mNoExamIv;//未答题时背景图片
	private View mNoExam,mNoExam1;
	private listViewAdapter mListViewAdapter;
	private Dialog mWaitDialog;//等待框
	/**
	 * Static, so each getInstance call overwrites these for every instance; addLessons' success
	 * callback uses them.
	 */
	private static NoScrollViewPager mParViewPager;
	private static HomeFragment mHomeFragment;
	/**
	 * Creates the fragment and records the parent pager and home fragment in the shared static
	 * fields.
	 */
	public static InformationYEXJ getInstance(NoScrollViewPager parViewPager,HomeFragment homeFragment){
		InformationYEXJ fragment = new InformationYEXJ();
		mParViewPager = parViewPager;
		mHomeFragment = homeFragment;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The lists are instance fields and can still hold data from an earlier view of this
		// fragment, so they are emptied before a fresh view is built.
		if(dataItems.size()>0){
			dataItems.clear();
			viewItems.clear();
		}
		mNowBabyId = SharePreferenceUtils.getNowBabyId(getActivity());
		// One dialog per created view; each request shows it on start and dismisses it on its
		// result.
		mWaitDialog = DialogUtil.ShowProgressDialog(getActivity());
		View view=inflater.inflate(R.layout.fragment_information_yexj, container, false);
		mViewPager=(ViewPager) view.findViewById(R.id.information_yexj_viewPager);
		// ViewPager raises limits below 1 to 1, so neighbouring pages are still kept.
		mViewPager.setOffscreenPageLimit(0);
		mLlResult = (LinearLayout) view.findViewById(R.id.information_yexj_result);
		mJKYD = (RadioButton) view.findViewById(R.id.information_yexj_jkjy);
		mYDKJ = (RadioButton) view.findViewById(R.id.information_yexj_ydkj);
		mYYGT = (RadioButton) view.findViewById(R.id.information_yexj_yygt);
		mRZQC = (RadioButton) view.findViewById(R.id.information_yexj_rzqz);
		mSJXW = (RadioButton) view.findViewById(R.id.information_yexj_sjxw);
		mReAnswer = (TextView) view.findViewById(R.id.information_yexj_tv_reanswer);
		mEvaluate = (TextView) view.findViewById(R.id.information_yexj_tv_evaluate);
		mAddToClass = (TextView) view.findViewById(R.id.information_yexj_tv_addToClass);
		mListView = (ListView) view.findViewById(R.id.information_yexj_listview);
		//-----------------------未答题布局----------
		mNoExam = view.findViewById(R.id.information_yexj_noExam);
		mNoExamTv = (TextView) mNoExam.findViewById(R.id.information_no_exam_tv);
		mNoExamIv = (ImageView) mNoExam.findViewById(R.id.information_no_exam_iv);
		//---课程表未答题布局
		mNoExam1 = view.findViewById(R.id.information_yexj_noExam1);
		mDefaultTv = (TextView) mNoExam1.findViewById(R.id.tv_defaultPager);
		mDefaultTv.setText(R.string.InformationYEXJ_changType);
		mDrawerLayout = (DrawerLayout) view.findViewById(R.id.information_yexj_drawerLayout);
		// Locked closed so the user cannot swipe the drawer; only the openDrawer and closeDrawer
		// calls below move it.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mDrawerLayout.setScrimColor(Color.TRANSPARENT);//使抽屉透明，不遮住其他的 
		mDrawerLayout.setOnKeyListener(this);
		mJKYD.setOnCheckedChangeListener(this);
		mYDKJ.setOnCheckedChangeListener(this);
		mYYGT.setOnCheckedChangeListener(this);
		mRZQC.setOnCheckedChangeListener(this);
		mSJXW.setOnCheckedChangeListener(this);
		mReAnswer.setOnClickListener(this);
		mAddToClass.setOnClickListener(this);
		// onTouch consumes every touch on the pager, so pages change only through setCurrentItem
		// calls.
		mViewPager.setOnTouchListener(this);
		//========初始化第一界面默认=====
		mClickType = "101";
		mClickTypeStr = "&code=101";
		// 加载网络数据
		if(!TextUtils.isEmpty(mNowBabyId)){
			getDataFromNet("http://203.0.113.10:8080/lbjy-project/getExam.action?childId="+mNowBabyId+ "&code=101");
		}

		return view;
	}
	@Override
	public void onResume() {
		MobclickAgent.onPageStart(mPageName);
		super.onResume();
	}
	@Override
	public void onPause() {
		MobclickAgent.onPageEnd(mPageName);
		super.onPause();
	}

	//=========抽屉单击监听=========
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each case first sets both category fields so later reloads and the new adapter use the
		// chosen code. The isChecked guard skips the callback for the button being unchecked, so
		// one switch sends one request. Each case also writes its own user-log event code.
		switch (buttonView.getId()) {
		case R.id.information_yexj_jkjy:
			if(isChecked){
				mClickType = "101";
				mClickTypeStr = "&code=101";
				getDataFromNet("http://203.0.113.10:8080/lbjy-project/getExam.action?childId="+mNowBabyId+ "&code=101");
				ULogManager.writeUserLog(getActivity(), "B013," + ULogManager.getCurTime());
			}
			break;
		case R.id.information_yexj_ydkj:
			if(isChecked){
				mClickType = "102";
				mClickTypeStr = "&code=102";
				getDataFromNet("http://203.0.113.10:8080/lbjy-project/getExam.action?childId="+mNowBabyId+ "&code=102");
				ULogManager.writeUserLog(getActivity(), "B014,"+ULogManager.getCurTime());

			}
			break;
		case R.id.information_yexj_yygt:
			if(isChecked){
				mClickType = "103";
				mClickTypeStr = "&code=103";
				getDataFromNet("http://203.0.113.10:8080/lbjy-project/getExam.action?childId="+mNowBabyId+"&code=103");
				ULogManager.writeUserLog(getActivity(), "B015,"+ULogManager.getCurTime());

			}
			break;
		case R.id.information_yexj_rzqz:
			if(isChecked){
				mClickType = "104";
				mClickTypeStr = "&code=104";
				getDataFromNet("http://203.0.113.10:8080/lbjy-project/getExam.action?childId="+mNowBabyId+ "&code=104");
				ULogManager.writeUserLog(getActivity(), "B016,"+ULogManager.getCurTime());

			}
			break;
		case R.id.information_yexj_sjxw:
			if(isChecked){
				mClickType = "105";
				mClickTypeStr = "&code=105";
				getDataFromNet("http://203.0.113.10:8080/lbjy-project/getExam.action?childId="+mNowBabyId+ "&code=105");
				ULogManager.writeUserLog(getActivity(), "B017,"+ULogManager.getCurTime());

			}
			break;
		default:
			break;

		}
	}
	//======= 切换answer的类型，重新请求数据======
	public void getTypeDataFromNet() {
		getDataFromNet("http://203.0.113.10:8080/lbjy-project/getExam.action?childId="+mNowBabyId+mClickTypeStr);
	}
	
	//=======从网络中获取数据=======
	private void getDataFromNet(String url) {
		if (url!=null) {
			CLLog.iz("url=============" + url);
			HttpUtils http = new HttpUtils();
			//不进行缓存id值
			http.configCurrentHttpCacheExpiry(0);
			// 网络请求,post,get
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				mWaitDialog.show();
			}
	
			// 访问成功，返回数据
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The screen may have been left while the request ran.
				if (getActivity() == null) {
					return;
				}
				mWaitDialog.dismiss();
				// 解析数据
				resolvingData(responseInfo.result);
			}
	
			// 访问失败
			@Override
			public void onFailure(HttpException error, String msg) {
	
				// The toast uses the application context so it can be shown after the fragment has
				// left its activity; the dialog is dismissed only while still attached.
				Toast.makeText(BaseApplication.getContext(), R.string.system_network_error,
						Toast.LENGTH_SHORT).show();
				if (getActivity() != null) {
					mWaitDialog.dismiss();
				}
			}
		});
		}
	}
	//=========解析数据+显示数据=======
	private void resolvingData(String result) {
		CLLog.iz("育儿心经一级界面 ======" + result);
		if (dataItems.size() > 0) {
			dataItems.clear();
			viewItems.clear();
		}
		Gson gson = new Gson();
		// Parsing assumes the reply holds an ExamDto object; its fields drive the overlay, the
		// drawer and the pages below.
		InfomationYEXJInfo mData = gson.fromJson(result, InfomationYEXJInfo.class);
		String age = mData.ExamDto.age;
		CLLog.iz("age============"+age);
		// age "0" shows the first no-exam text and image, "6" through "12" show the second pair,
		// and any other value or an empty age hides the overlay; e.g. "9" shows the second pair.
		if (!TextUtils.isEmpty(age)) {
			if ("0".equals(age)) {
				mNoExamTv.setText(R.string.information_yexj_no_exam_0);
				mNoExamIv.setBackgroundResource(R.drawable.information_no_exam);
				mNoExam.setVisibility(View.VISIBLE);
			} else if ("6".equals(age)||"7".equals(age)||"8".equals(age)||"9".equals(age)||"10".equals(age)||"11".equals(age)||"12".equals(age)) {
				mNoExamTv.setText(R.string.information_yexj_no_exam_12);
				mNoExamIv.setBackgroundResource(R.drawable.information_no_exam12);
				mNoExam.setVisibility(View.VISIBLE);
			} else {
				mNoExam.setVisibility(View.GONE);
			}
		}else {
			mNoExam.setVisibility(View.GONE);
		}
		//------------------
		if ("0".equals(mData.ExamDto.isExam)) {//未答题
			closeDrawer();
		} else {//已答题
			openDrawer(mData);
		}
		// Each question takes its first four items as options A to D, each formatted as the item's
		// code, "、" and its content; items after the fourth are ignored, so every question must
		// carry at least four.
		for (int i = 0; i < mData.ExamDto.examList.size(); i++) {
			AnSwerInfo info = new AnSwerInfo();
			info.setQuestionName(mData.ExamDto.examList.get(i).content);
			InfomationYEXJInfo.examList list = mData.ExamDto.examList.get(i);
			String a = list.examItems.get(0).code+"、"+list.examItems.get(0).content;
			String b = list.examItems.get(1).code+"、"+list.examItems.get(1).content;
			String c = list.examItems.get(2).code+"、"+list.examItems.get(2).content;
			String d = list.examItems.get(3).code+"、"+list.examItems.get(3).content;
			info.setOptionA(a);
			info.setOptionB(b);
			info.setOptionC(c);
			info.setOptionD(d);
			info.setQuestionId(list.id);
			dataItems.add(info);
		}
		//------------
		for (int i = 0; i < dataItems.size(); i++) {
			viewItems.add(getActivity().getLayoutInflater().inflate(R.layout.information_yexj_viewpager_item,null));
		}

		// 创建viewPager的适配器对象
		pagerAdapter = new InformationYEXJViewPagerAdp(getActivity(), viewItems, dataItems,mWaitDialog,mClickType,this);
		mViewPager.setAdapter(pagerAdapter);

	}

	//======点击事件监听====
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returns true only for the drawer layout, consuming the key events it receives.
		boolean flag = false;
		switch (v.getId()) {
		case R.id.information_yexj_drawerLayout:
			flag = true;
			break;
		default:
			flag = false;
		}
		return flag;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Starting over jumps back to the first question, clears the answers the adapter collected
		// and closes the drawer; the log entry is written even when no quiz has loaded.
		case R.id.information_yexj_tv_reanswer:
			if (pagerAdapter!=null) {
				mViewPager.setCurrentItem(0,true);
				// 清空list
				if (pagerAdapter.mAnswerList != null) {
					pagerAdapter.mAnswerList.clear();
				}
			}
			ULogManager.writeUserLog(getActivity(), "B019,"+ULogManager.getCurTime());
			
			closeDrawer();
			break;
		case R.id.information_yexj_tv_addToClass:// 添加到课程
			//判断是否已经展开了Drawer，或者listView有没有数据
			if (isOpenDrawer&&mListViewAdapter!=null) {
				if (mListViewAdapter.isClickEnabled) {
					// Sends the ids as one comma-separated string, such as "5,7,9".
					addLessons(mListViewAdapter.mLissonIdList.toString());
					ULogManager.writeUserLog(getActivity(), "B018,"+ULogManager.getCurTime());

				} else {
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.information_yexj_add), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the user and child ids again from preferences and returns with a toast if the user id
	 * or the lesson string is empty. The ids are posted as form fields, and any successful reply,
	 * whatever its body, switches the button to its added state. It then schedules the
	 * parent-pager switch and the home refresh.
	 */
	public void addLessons(String lessons){
		String nowBabyId = SharePreferenceUtils.getNowBabyId(getActivity());
		String userId = SharePreferenceUtils.getUserId(getActivity());
		if (TextUtils.isEmpty(userId)||TextUtils.isEmpty(lessons)) {
			Toast.makeText(getActivity(), "没有登陆", Toast.LENGTH_SHORT).show();
			return;
		}
		Log.i("devtag", "添加到课程lessons=="+lessons);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("lessons", lessons);
		params.addBodyParameter("childId", nowBabyId);
		HttpUtils utils = new HttpUtils();
		//不进行缓存id值
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/lbjy-project/addCustLesson.action", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				addToClassChangeBg();
				// 然后跳转到课程
				mHandler.postDelayed(new Runnable() {
					public void run() {
						mParViewPager.setCurrentItem(2);
					}
				}, 700);
				mHandler.postDelayed(new Runnable() {
					public void run() {
						mHomeFragment.getPullToRefreshLayout().autoRefresh();
					}
				}, 1000);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(BaseApplication.getContext(), R.string.system_network_error,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag = false;
		switch (v.getId()) {
		case R.id.information_yexj_viewPager:
			flag = true;
			break;

		default:
			flag = false;
		}
		return flag;
	}
	public ViewPager getViewPager(){
		return mViewPager;
	}
	
	//===打开Drawer===
	public void openDrawer(InfomationYEXJInfo info) {
		// 打开DrawerLayout
		isOpenDrawer = true;
		//---设置单个课程---
		if (info.ExamDto.lessonList.size()>0) {
			mListViewAdapter = new listViewAdapter(getActivity(),info);
			mListView.setAdapter(mListViewAdapter);
			mListView.setVisibility(View.VISIBLE);
			mNoExam1.setVisibility(View.GONE);
			ViewUtil.setListViewHeightBasedOnChildren(mListView);
			// 改变背景
			if (!mListViewAdapter.isClickEnabled) {
				addToClassChangeBg();
			} else {
				addToClassBg();
			}
		} else {//没有设置课程
			// No lessons: the list and button are hidden and the placeholder, whose text was set
			// in onCreateView, is shown.
			mListView.setVisibility(View.GONE);
			mAddToClass.setVisibility(View.GONE);
			mNoExam1.setVisibility(View.VISIBLE);
		}
		//-------------------
		mEvaluate.setText(info.ExamDto.examMsg);// 显示测评提示文字
		
		mDrawerLayout.openDrawer(mLlResult);
		ULogManager.writeUserLog(getActivity(), "P006,0,"+ULogManager.getCurTime());
	}
	//已添加到课程
	private void addToClassChangeBg() {
		mAddToClass.setVisibility(View.VISIBLE);
		mAddToClass.setBackgroundResource(R.drawable.information_yexj_added_selector);
		mAddToClass.setText(getActivity().getResources().getString(R.string.information_yexj_add));
		mListViewAdapter.isClickEnabled = false;

	}
	//添加到课程
	private void addToClassBg() {
		mAddToClass.setVisibility(View.VISIBLE);
		mAddToClass.setBackgroundResource(R.drawable.information_yexj_add_selector);
		mAddToClass.setText(getActivity().getResources().getString(R.string.information_yexj_addToClass));
	}
	
	/**
	 * Closes the drawer and clears isOpenDrawer so adding lessons is refused until the next
	 * answered load; logs "P006,1".
	 */
	public void closeDrawer() {
		mDrawerLayout.closeDrawer(mLlResult);
		// 设置Drawer为非打开的状态
		isOpenDrawer = false;
		ULogManager.writeUserLog(getActivity(), "P006,1,"+ULogManager.getCurTime());

	}

	//=======设置单个课程的adapter========
	public class listViewAdapter extends BaseAdapter{
		LayoutInflater inflater=null;
		//客户端灰色背景是否可用
		public boolean isClickEnabled=false;
		private List<InfomationYEXJInfo.lessonList> mList;
		/**
		 * Ids of bound rows are appended in binding order, "id," for every row but the last and a
		 * bare "id" for the last; mListStr keeps a rebound row from being appended twice. Rows
		 * bound 0, 1, 2 with ids 5, 7, 9 give "5,7,9", and rows never bound are missing.
		 */
		public StringBuilder mLissonIdList = new StringBuilder();
		private List<String> mListStr = new ArrayList<String>();
		public listViewAdapter(Context mContext, InfomationYEXJInfo info){
			if (mList!=null&&mList.size()>0) {
				mList.clear();
			}
			if (mLissonIdList.length()>0) {
				mLissonIdList.delete(0,mLissonIdList.length());
				mListStr.clear();
			}
			mList = info.ExamDto.lessonList;
			inflater=LayoutInflater.from(mContext);
		}
		@Override
		public int getCount() {
			return mList.size();
		}
		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when none is recycled and caches its child views in a ViewHolder
			// tag for reuse.
			if (convertView==null) {
				convertView=inflater.inflate(R.layout.information_yexj_list_item, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.information_yexj_list_item_image);
				holder.imageAdd = (ImageView) convertView.findViewById(R.id.information_yexj_list_item_image_add);
				holder.name = (TextView) convertView.findViewById(R.id.information_yexj_list_item_name);
				holder.count = (TextView) convertView.findViewById(R.id.information_yexj_list_item_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			InfomationYEXJInfo.lessonList lesson = mList.get(position);
			holder.name.setText(lesson.name);
			ImageLoader.getInstance().displayImage(lesson.icon, holder.image);
			//根据custSel来判断是否+和浅灰色
			if ("0".equals(lesson.custSel)) {//选择
				holder.imageAdd.setVisibility(View.GONE);
				if (!isClickEnabled) {
					isClickEnabled = true;
				}
			} else {
				holder.imageAdd.setVisibility(View.VISIBLE);
			}
			//------记录课程----
			if (mList.size()==position+1) {
				if(!mListStr.contains(lesson.id)){
					mListStr.add(lesson.id);
					mLissonIdList.append(lesson.id);
				}
			} else {
				if (!mListStr.contains(lesson.id+",")) {
					mListStr.add(lesson.id+",");
					mLissonIdList.append(lesson.id+",");
				}
			}
			return convertView;
		}
		/** view 成员 */
		class ViewHolder {
			ImageView image,imageAdd;
			TextView name,count;
		}
	}
	
}
