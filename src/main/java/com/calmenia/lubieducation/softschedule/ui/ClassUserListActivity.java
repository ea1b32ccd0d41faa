/*
 * Shows the members of one group for a schedule event in two lists, confirmed members and members
 * waiting for confirmation, and sends changes to the server. onCreate reads the group, the full
 * group list and the event from the intent extras. Each onResume asks for the confirmed list and,
 * for the event's creator only, the pending list. Every request carries an integer key, and
 * callBackSwitch uses that key to send each response to its handler. Rows that are tapped are
 * toggled in two selection lists, which are created on the first tap and shared with the adapters.
 * Delete, confirm and move act on the list that the relevant adapter returns from get().
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.CustomPopupWindow;
import com.calmenia.lubieducation.common.widget.MeasureListView;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseScheduleDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.Navigator;
import com.calmenia.lubieducation.new_soft_schedule.bean.ClassGroup;
import com.calmenia.lubieducation.new_soft_schedule.bean.Student;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.softschedule.adapter.ClassUserListAdapter;
import com.calmenia.lubieducation.softschedule.adapter.ConfirmListAdapter;
import com.calmenia.lubieducation.softschedule.bean.StudentListResponse;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 班组用户列表
 * 
 */
public class ClassUserListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, WidgetTools.SelectDataBack {
	private ImageView img_back;
	private ImageView iv_titleComplete = null;// 右上角添加按钮
	private TextView tv_titleName = null;
	private MeasureListView mListView = null;
	private ClassUserListAdapter mAdapter = null; // 班组列表适配器
	/**
	 * Replaced by each key-366 response, and selected students are removed from it after a delete
	 * succeeds.
	 */
	private List<Student> mList = null; // 全部员工数据集合
	/**
	 * Set from the confirmed list size on each load and reduced by one for each student removed
	 * after a delete.
	 */
	private int confirmNum = 0;// 已确认成员人数
	private int unConfirmNum = 0;// 未确认成员人数
	/**
	 * Every group passed in by the caller; moving needs at least two, and the current group is
	 * left out of the move choices.
	 */
	private ArrayList<ClassGroup> mClasslist = null; // 班级列表
	private ClassGroup classListBean = null; // 班级列表对象
	private WheelConfig mWheelConfig = null;
	private CustomPopupWindow customPopupWindow = null;
	// 未确认成员的适配器和集合
	private ConfirmListAdapter confirmListAdapter;
	/**
	 * Pending students from the latest key-332 response; row positions index into this list.
	 */
	private List<Student> mConfirmList;
	// 选中要删除的用户
	private List<Student> isDelUserList;
	// 选中的未确认的用户集合
	private List<Student> isselectUserlist;
	public static String studentNo;
	public static int REQUEST_MANUAL_ADD_CODE = 1;
	// 行程实体对象
	private Event mEvent;
	private Button ac_button_class_user_del;
	private Button ac_button_class_user_move;
	private TextView ac_textview_confirmed;
	private MeasureListView ac_confirmed_listview;
	private TextView ac_textview_confirmed_determine;
	private RelativeLayout ac_class_user_affirm_lay;
	private RelativeLayout ac_class_user_noaffirm_lay;
	private TextView ac_class_user_list_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_class_user_list);
		// initData must run before initView, because initView reads mEvent.isCreateAuthor().
		initData();
		initView();
		if (classListBean != null) {
			bindView();
		}

	}

	private void initData() {
		ThinkCooApp.getInstance().strHarvest = "1";
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The group being shown; every request below reads its group id.
			classListBean = (ClassGroup) bundle.getParcelable("classListBean");
			mClasslist = bundle.getParcelableArrayList("mClasslist");
			mEvent = bundle.getParcelable(BaseScheduleDetailActivity.EXTRA_EVENT_KEY);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
		// Registers this screen to receive the wheel popup's selection through dataBack; this runs
		// again on every resume.
		WidgetTools.setDataBack(this);
		mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
		// 班级用户列表
		httpClassUserList();
		// 未确认人员列表
		if (mEvent.isCreateAuthor()) {
			// Only the event's creator loads the pending list.
			this.httpConfirmList();
		}

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		customPopupWindow = new CustomPopupWindow(this,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		iv_titleComplete = (ImageView) findViewById(R.id.ac_activiindex_add);
		iv_titleComplete.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.ac_class_add_user_img));
		ac_button_class_user_del = (Button) findViewById(R.id.ac_button_class_user_del);
		ac_button_class_user_move = (Button) findViewById(R.id.ac_button_class_user_move);
		// Hidden target view handed to the wheel config when a move is started; it is declared
		// further down as a package field.
		tv_titleCompletetwo = (TextView) findViewById(R.id.tv_titleCompletetwo);
		ac_class_user_affirm_lay = (RelativeLayout) findViewById(R.id.ac_class_user_affirm_lay);
		mListView = (MeasureListView) findViewById(R.id.ac_class_user_list);
		ac_class_user_list_text = (TextView) findViewById(R.id.ac_class_user_list_text);
		ac_textview_confirmed = (TextView) findViewById(R.id.ac_textview_confirmed);
		ac_confirmed_listview = (MeasureListView) findViewById(R.id.ac_confirmed_listview);
		ac_textview_confirmed_determine = (TextView) findViewById(R.id.ac_textview_confirmed_determine);
		ac_class_user_noaffirm_lay = (RelativeLayout) findViewById(R.id.ac_class_user_noaffirm_lay);

		// Turns off the overscroll glow on both lists on Lollipop and later.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			ac_confirmed_listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		img_back.setOnClickListener(this);
		ac_textview_confirmed_determine.setOnClickListener(this);
		ac_confirmed_listview.setOnItemClickListener(this);
		mListView.setOnItemClickListener(this);
		ac_button_class_user_del.setOnClickListener(this);
		ac_button_class_user_move.setOnClickListener(this);

		// Only the creator gets the add button and its click listener; for anyone else the pending
		// list is hidden.
		if (mEvent.isCreateAuthor()) {
			iv_titleComplete.setVisibility(View.VISIBLE);
			iv_titleComplete.setOnClickListener(this);
		} else {
			ac_confirmed_listview.setVisibility(View.GONE);
		}
	}

	TextView tv_titleCompletetwo;

	private void bindView() {
		tv_titleName.setText(classListBean.getGroupName());
		registerForContextMenu(mListView);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ac_activiindex_add: // 添加班组用户
			// Opens manual add for this event and group; when the user returns, onResume reloads
			// both lists.
			Navigator nav = new Navigator();
			nav.navigateToManualAdd(ClassUserListActivity.this,
					mEvent, classListBean.getGroupId());
			break;
		case R.id.ac_button_class_user_del:
			// 删除
			List<Student> deluserlist = mAdapter.get();
			if (deluserlist == null || deluserlist.size() <= 0) {
				Toast.makeText(mContext, "请选择您要删除的用户", Toast.LENGTH_SHORT)
						.show();
			} else {
				StringBuffer strBuffer = new StringBuffer();
				StringBuffer nameBuffer = new StringBuffer();
				StringBuffer strDeleteUserList = new StringBuffer();

				// Each student adds one comma-terminated slot, even when empty, so ids and names
				// stay aligned by position. For example, ids a1 and a2 with names n1 and empty
				// give "a1,a2" and "n1,".
				for (Student stuff : deluserlist) {

					if (!TextUtils.isEmpty(stuff.getAccountId())) {

						strBuffer.append(stuff.getAccountId());

						strBuffer.append(",");
					} else {
						strBuffer.append("");
						strBuffer.append(",");
					}

					if (!TextUtils.isEmpty(stuff.getRealName())) {

						nameBuffer.append(stuff.getRealName());
						nameBuffer.append(",");
					} else {
						nameBuffer.append("");
						nameBuffer.append(",");
					}

					if (!TextUtils.isEmpty(stuff.getAccountId())) {

						strDeleteUserList.append(stuff.getAccountId());
						strDeleteUserList.append(",");
					} else {
						strDeleteUserList.append("");
						strDeleteUserList.append(",");
					}
				}
				// The selection is non-empty here, so each buffer ends in a comma and dropping the
				// last character removes it.
				String uuis = strBuffer.toString().substring(0,
						strBuffer.toString().length() - 1);
				String names = nameBuffer.toString().substring(0,
						nameBuffer.toString().length() - 1);
				
				
				// Built the same way as strBuffer, so it holds the same text.
				String upadteneedList = strDeleteUserList
						.toString()
						.substring(
								0,
								strDeleteUserList.toString().length()
										- 1);

				httpDeleteClassUser(upadteneedList, uuis, names);
			}

			break;
		case R.id.ac_button_class_user_move:
			// A move needs at least one group other than the current one.
			if (mClasslist.size() <= 1) {
				Toast.makeText(ClassUserListActivity.this, "请添加更多班组",
						Toast.LENGTH_SHORT).show();
				return;
			}
			List<Student> mUsers = mAdapter.get();
			if (mUsers != null && mUsers.size() != 0) {
				mWheelConfig.setRowNum(1);
				mWheelConfig.setJsonPath("noHave");// 标识，用于区分时间选择控件和普通的三级联动带滑轮的控件
				SparseArray<List<SelectItem>> wheelDatas = new SparseArray<List<SelectItem>>();// 三级选项数据
				List<SelectItem> list = new ArrayList<SelectItem>();
				// Group ids are compared with equals, so only the current group is skipped.
				for (int i = 0; i < mClasslist.size(); i++) {
					// 去除本班组
					if (!mClasslist.get(i).getGroupId()
							.equals(classListBean.getGroupId())) {
						SelectItem item = new SelectItem();
						item.setId(mClasslist.get(i).getGroupId());
						item.setName(mClasslist.get(i).getGroupName());
						list.add(item);
					}

				}
				// The move choice has one wheel column, stored at index 0.
				wheelDatas.put(0, list);// 当前(默认)选中二级数据
				mWheelConfig.setWheelDatas(wheelDatas);
				mWheelConfig.setView(tv_titleCompletetwo);// 赋予当前要显示的View
				mWheelConfig.setTitle(getString(R.string.move_class));
				// After the user chooses a group, WidgetTools calls back into dataBack registered
				// in onResume.
				mWheelConfig.setShow(true);
				// 该方法显示滑动选择的指针对话框
				WidgetTools.WT_PopupWindow.showPwSelect(ClassUserListActivity.this);
			} else {
				Toast.makeText(ClassUserListActivity.this, "请选择移除成员",
						Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.ac_textview_confirmed_determine:
			// 未确认用户确定
			try {
				StringBuffer strBuffers = new StringBuffer();
				// Pending students toggled in unConfirmUserItemClick, as returned by the adapter.
				List<Student> confirmlists = confirmListAdapter.get();
				if (confirmlists != null && confirmlists.size() > 0) {
					for (Student stuff : confirmlists) {
						strBuffers.append(stuff.getAccountId());
						strBuffers.append(",");
					}
				} else {
					WidgetTools.WT_Toast.showToast(ClassUserListActivity.this,
							"请选择确认成员!", Toast.LENGTH_SHORT);
					return;
				}
				// Cuts from the last comma to the end, so "a1,a2," becomes "a1,a2".
				String baseData = strBuffers.delete(strBuffers.lastIndexOf(","),
						strBuffers.length()).toString();
				// Confirms the students into the current group; the reply comes back under key
				// 333.
				httpConfirmClassUser(baseData, classListBean.getGroupId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.img_back: // 返回
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		}
	}

	/**
	 * 班级用户列表
	 */
	private void httpClassUserList() {
		// 班级用户列表
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("eventId", mEvent.getScheduleId());
		params.put("groupId", classListBean.getGroupId());
		// Requests only the first page, at most 20 members.
		params.put("pageNow", "1");
		params.put("pageSize", "20");
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.COURSE_PREFIX)
				+ "findByMemberList.json";
		TypeToken jsonType = new TypeToken<BaseResponse<List<Student>>>() {
		};
		// Key 366 sends the reply to the matching case in callBackSwitch; the data type is a list
		// of Student.
		RequestNetBean netBean = new RequestNetBean(this, url, params, 366,
				false, 1, jsonType, ClassUserListActivity.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	/**
	 * 请求未确认成员列表
	 */
	public void httpConfirmList() {

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// This request sends the current user's id under accountId, not userId.
		params.put("accountId", ThinkCooApp.mUserBean.getUserId());
		params.put("eventId", mEvent.getScheduleId());
		params.put("groupId", classListBean.getGroupId());
		params.put("pageSize", "20");
		params.put("pageNow", "1");
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.COURSE_PREFIX)
				+ "queryconfirmpersonspage.json";
		TypeToken jsonType = new TypeToken<BaseResponse<StudentListResponse>>() {
		};
		// Key 332; the data is read as a StudentListResponse that wraps the list.
		RequestNetBean netBean = new RequestNetBean(this, url, params, 332,
				true, 1, jsonType, ClassUserListActivity.class);
		ThinkCooApp.getInstance().get(netBean);
	}
	/**
	 * 确认班级用户
	 * @param uuidStr
	 * @param groudId
	 */
	public void httpConfirmClassUser(String uuidStr,String groudId) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("eventId", mEvent.getScheduleId());
		// The caller supplies the group id: the current group when confirming, the chosen group
		// when moving.
		params.put("groupId", groudId);
		params.put("accountIds", uuidStr);
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.COURSE_PREFIX)
				+ "insertMemberByGroupInfo.json";
		TypeToken jsonType = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean netBean = new RequestNetBean(this, url, params, 333,
				true, 1, jsonType, ClassUserListActivity.class);
		ThinkCooApp.getInstance().get(netBean);
	}
	/**
	 * 删除班级用户
	 * @param paccountId
	 * @param oneself
	 */
	public void httpDeleteClassUser(String paccountId, String oneself, String studentName) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("eventId", mEvent.getScheduleId());
		// The comma-joined account ids; the names go in studentName in the same order.
		params.put("accountIds", oneself);
		// groupId
		params.put("groupId", classListBean.getGroupId());
		params.put("studentName", studentName);
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.COURSE_PREFIX)
				+ "upadteMemberList.json";
		TypeToken jsonType = new TypeToken<BaseResponse<String>>() {
		};
		// Key 355 sends the result to the delete handler.
		RequestNetBean netBean = new RequestNetBean(this, url, params, 355,
				true, 1, jsonType, ClassUserListActivity.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		// The key echoes the integer given in the matching RequestNetBean.
		int key = response.getKey();
		int status = response.getStatus();
		switch (key) {
		case 332:
			// 获取未确认成员列表
			if (1 == status && response.getData() != null) {
				// A new adapter is built with the current pending selection list, which may still
				// be null until the first pending row is tapped.
				mConfirmList = ((StudentListResponse) response.getData())
						.getList();
				if (mConfirmList.size() > 0) {
					ac_confirmed_listview.setVisibility(View.VISIBLE);
					confirmListAdapter = new ConfirmListAdapter(
							ClassUserListActivity.this, mConfirmList,
							isselectUserlist);
					ac_confirmed_listview.setAdapter(confirmListAdapter);
					unConfirmNum = mConfirmList.size();
					ac_textview_confirmed.setText("待确认成员("
							+ unConfirmNum + ")人");
				} else {
					ac_confirmed_listview.setVisibility(View.GONE);
				}
				isShowNoAffirmLay();
			} else {
				// A failed or empty reply hides the pending layout and the pending list.
				ac_class_user_noaffirm_lay.setVisibility(View.GONE);
				ac_confirmed_listview.setVisibility(View.GONE);
			}
			break;
		// Handles replies from both confirming and moving, because both go through
		// httpConfirmClassUser.
		case 333:
			// 确认人员
			if (0 == status) // 失败
			{
				WidgetTools.WT_Toast.showToast(ClassUserListActivity.this,
						response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				// On success both lists are reloaded and both selections are cleared, so stale
				// rows cannot stay selected.
				httpClassUserList();
				httpConfirmList();
				if (isselectUserlist != null && isselectUserlist.size() > 0) {
					isselectUserlist.clear();
				}
				if (isDelUserList != null) {
					isDelUserList.clear();
				}
				Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
			} else if (-1 == status) // 无权限
			{
				WidgetTools.WT_Toast.showToast(ClassUserListActivity.this,
						response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(ClassUserListActivity.this,
						response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;

		
		case 366:
			if (1 == status && response.getData() != null) {
				mListView.setVisibility(View.VISIBLE);
				mList = (List<Student>) response
						.getData();
				confirmNum = mList.size();
				if (mList.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					ac_class_user_list_text.setText("已确认成员("
							+ confirmNum + ")人");
				} else {
					mListView.setVisibility(View.GONE);
				}

				// A fresh adapter gets the same delete selection list, so selections made before
				// the reload stay shown.
				mAdapter = new ClassUserListAdapter(this, mList, false,
						isDelUserList);
				if (mEvent.isCreateAuthor()) {
					mAdapter.setCreateUser(true);
				} else {
					mAdapter.setCreateUser(false);
				}
				mListView.setAdapter(mAdapter); 

				// Must run after mList is assigned, because isShowAffirmLay reads its size.
				isShowAffirmLay();
			} else {
				mListView.setVisibility(View.GONE);
				ac_class_user_affirm_lay.setVisibility(View.GONE);
			}
			break;
		case 355:
			
				if (1 == status) {

					// Each selected student is taken out of mList and the count drops by one; for
					// example, 5 members with 2 selected gives 3.
					if (mAdapter != null && isDelUserList.size() > 0) {
						for (Student del : isDelUserList) {

							mList.remove(del);

							mAdapter.notifyDataSetChanged();
							confirmNum--;

						}
						isDelUserList.clear();
					}
					isShowAffirmLay();
					ac_class_user_list_text.setText("已确认成员("
							+ confirmNum + ")人");
					// The pending list is requested again after a successful delete.
					httpConfirmList();
					Toast.makeText(ClassUserListActivity.this, "已删除", Toast.LENGTH_SHORT)
							.show();

				}
			
			
			break;
		}
	}

	/**
	 * 是否显示成员lay
	 */
	private void isShowAffirmLay() {
		// The member action layout needs both creator rights and at least one confirmed member;
		// mList must already be loaded.
		if (mEvent.isCreateAuthor() && mList.size() > 0) {
			ac_class_user_affirm_lay.setVisibility(View.VISIBLE);
		} else {
			ac_class_user_affirm_lay.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否显示待确认lay
	 */
	private void isShowNoAffirmLay() {
		// Same rule for the pending layout, based on mConfirmList.
		if (mEvent.isCreateAuthor() && mConfirmList.size() > 0) {
			ac_class_user_noaffirm_lay.setVisibility(View.VISIBLE);
		} else {
			ac_class_user_noaffirm_lay.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Also closes the screen through the app's activity manager after the default back
		// handling.
		AppActivityManager.getAppActivityManager().finishActivity();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with resumeAnalyze in onResume.
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	@SuppressWarnings("unused")
	private int dp2px(int dp) {
		// Converts dp to pixels using the screen density; for example, 10 dp at density 2.0 gives
		// 20 px, with any fraction truncated.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Both lists share this listener, so the list's view id decides which selection is
		// toggled.
		switch (parent.getId()) {

		case R.id.ac_class_user_list:
			// 成员点击事件
			classUserItemClick(position);
			break;
		case R.id.ac_confirmed_listview:

			// 待确认成员
			unConfirmUserItemClick(position);

			break;

		default:
			break;
		}
	}

	/**
	 * 成员选择item 点击事件
	 */
	private void classUserItemClick(int position) {

		try {
			// Created on the first tap and handed to the adapter, so the adapter draws from this
			// same list instance.
			if (isDelUserList == null) {
				isDelUserList = new ArrayList<Student>();
				mAdapter.set(isDelUserList);
			}
			int index = -1;
			Student str = mList
					.get(position);

			// Matches on eventRosterId; a match removes the student and no match adds it, so
			// tapping a row twice selects it and then clears it.
			for (int i = 0; i < isDelUserList.size(); i++) {
				if (str.getEventRosterId().equals(
						isDelUserList.get(i).getEventRosterId())) {
					index = i;
				}
			}

			if (index != -1) {
				isDelUserList.remove(index);
			} else {
				isDelUserList.add(str);
			}

			mAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 未确认成员item 点击事件
	 */
	private void unConfirmUserItemClick(int position) {
		int index = -1;
		// Created on the first tap and given to the pending adapter so it can show which rows are
		// chosen.
		if (isselectUserlist == null) {
			isselectUserlist = new ArrayList<Student>();
			confirmListAdapter.set(isselectUserlist);
		}

		Student unConfirm = mConfirmList.get(position);
		for (int i = 0; i < isselectUserlist.size(); i++) {
			// A pending student counts as already selected only when account id, student number
			// and real name all match.
			if (unConfirm.getAccountId().equals(
					isselectUserlist.get(i).getAccountId())
					&& unConfirm.getStudentNo().equals(
							isselectUserlist.get(i).getStudentNo())
					&& unConfirm.getRealName().equals(
							isselectUserlist.get(i).getRealName())) {
				index = i;
			}
		}
		if (index != -1) {
			isselectUserlist.remove(index);
		} else {
			isselectUserlist.add(unConfirm);

		}

		confirmListAdapter.notifyDataSetChanged();
	}

	@Override
	public void dataBack(TextView view, ArrayList<SelectItem> result) {
		try {
			StringBuffer strBuffers = new StringBuffer();
			// The current delete selection is reused as the set of members to move.
			List<Student> userlists = mAdapter.get();
			if (userlists != null && userlists.size() > 0) {

				for (Student stuff : userlists) {

					strBuffers.append(stuff.getAccountId());

					strBuffers.append(",");
				}
			} else {
				// With nothing selected, the wheel choice is ignored without a message.
				return;
			}
			String baseData = strBuffers.delete(strBuffers.lastIndexOf(","),
					strBuffers.length()).toString();
			// The wheel has a single column, so the first result is the chosen target group.
			String groupId = result.get(0).getId();

			// The move is sent as a confirm into the chosen group, so the result comes back under
			// key 333.
			httpConfirmClassUser(baseData, groupId);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
