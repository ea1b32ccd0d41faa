/*
 * Shows the members of one activity group within a scheduled event and lets the event's creator
 * add, delete or move them. onCreate reads the group, the event and the list of all the event's
 * groups from the extras, and onResume reloads the member list each time the screen comes back.
 * Requests are tagged 366 (load), 333 (add members to a group) and 355 (delete), and
 * callBackSwitch handles each reply by that tag. Taps toggle members in isDelUserList, a selection
 * shared with the adapter. Delete sends that selection directly, while move opens a wheel picker
 * whose choice comes back through dataBack and is sent as an add to the chosen group.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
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
import com.calmenia.lubieducation.new_soft_schedule.bean.ClassGroup;
import com.calmenia.lubieducation.new_soft_schedule.bean.Student;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.softschedule.adapter.ClassUserListAdapter;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 页面----活动成员列表
 */
public class ActivityUserListActivity extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener,WidgetTools.SelectDataBack {

	private ImageView img_back = null;// 返回
	private ImageView iv_titleComplete = null;// 添加成员
	private TextView tv_titleName = null;// 活动组名称
	private MeasureListView mListView = null;
	private ClassUserListAdapter mAdapter = null;
	private List<Student> mList = null;
	/**
	 * Member count shown in the header; set from each loaded list and lowered by one for each
	 * member removed by a delete.
	 */
	private int confirmNum = 0;
	public static String studentNo;
	private WheelConfig mWheelConfig = null;
	/**
	 * All groups of the event; the ones other than the current group are offered as move targets.
	 */
	private ArrayList<ClassGroup> mClasslist = null;
	private ClassGroup classListBean = null;// 活动组
	private Event mEvent;// 活动
	private CustomPopupWindow customPopupWindow = null;
	private TextView ac_class_user_list_text;// 已确认成员总数
	private Button ac_button_class_user_del;// 删除按钮
	private Button ac_button_class_user_move;// 移动按钮
	private RelativeLayout ac_class_user_oplay;
	/**
	 * Members currently selected; null until the first tap, then handed to the adapter.
	 */
	private List<Student> isDelUserList;
	/**
	 * Passed to the wheel configuration as its view when the move picker is opened.
	 */
	TextView tv_titleCompletetwo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_active_user_list);
		// initData must run before initView, because initView reads mEvent.isCreateAuthor().
		initData();
		initView();
		// Without a group the title stays unset, and onResume requests no list.
		if (classListBean != null) {
			bindView();
		}
	}

	private void initData() {

		ThinkCooApp.getInstance().strHarvest = "1";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			classListBean = extras.getParcelable("classListBean");
			mEvent = (Event) extras.getParcelable(BaseScheduleDetailActivity.EXTRA_EVENT_KEY);
			mClasslist = extras.getParcelableArrayList("mClasslist");
			mEvent = (Event) extras.getParcelable(BaseScheduleDetailActivity.EXTRA_EVENT_KEY);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
		// Registers this activity as the receiver of picker results, so a chosen move target
		// reaches dataBack.
		WidgetTools.setDataBack(this);
		mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
		// 加载活动组成员列表
		if (classListBean != null) {
			// Because the list is reloaded on every resume, members added in SelectMemberActivity
			// show up after returning from it.
			httpClassUserList();
		}
	}

	private void initView() {
		customPopupWindow = new CustomPopupWindow(this,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		iv_titleComplete = (ImageView) findViewById(R.id.ac_activiindex_add);
		iv_titleComplete
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ac_class_add_user_img));
		ac_button_class_user_del = (Button) findViewById(R.id.ac_button_class_user_del);
		ac_button_class_user_move = (Button) findViewById(R.id.ac_button_class_user_move);
		ac_class_user_oplay = (RelativeLayout) findViewById(R.id.ac_activityclass_user_oplay);
		tv_titleCompletetwo = (TextView) findViewById(R.id.tv_titleCompletetwo);

		// Only the event's creator sees the add button and can use it.
		if (mEvent.isCreateAuthor()) {
			iv_titleComplete.setVisibility(View.VISIBLE);
			iv_titleComplete.setOnClickListener(this);
		}
		mListView = (MeasureListView) findViewById(R.id.ac_class_user_list);
		ac_class_user_list_text = (TextView) findViewById(R.id.ac_class_user_list_text);

		// Over-scroll glow is turned off on API 21 and above.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		img_back.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		ac_button_class_user_del.setOnClickListener(this);
		ac_button_class_user_move.setOnClickListener(this);
	}

	private void bindView() {
		tv_titleName.setText(classListBean.getGroupName());
		// 注册上下文菜单
		registerForContextMenu(mListView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ac_activiindex_add:// 添加成员
			// The current members' account ids are passed on, so SelectMemberActivity gets the
			// members already in the group.
			ArrayList<String> userIds = new ArrayList<String>();
			if (mList != null && mList.size() > 0) {
				for (int i = 0; i < mList.size(); i++) {
					userIds.add(mList.get(i).getAccountId());
				}
			}
			SelectMemberActivity.openMe(this, classListBean.getGroupId(), mEvent.getScheduleId(), userIds);
			break;
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.ac_button_class_user_del:// 删除
			// mAdapter.get() supplies the selected members. When none are selected, nothing is
			// sent and a toast asks for a choice.
			List<Student> list = this.mAdapter.get();
			if (list != null && list.size() > 0) {
				StringBuffer stringBufferId = new StringBuffer();
				StringBuffer stringBufferName = new StringBuffer();
				StringBuffer stringBufferRosterId = new StringBuffer();
				// An empty field still adds a comma, so positions in the id and name strings line
				// up: members (id "a1", name "A") and (no id, name "B") give "a1,," and "A,B,",
				// which are trimmed to "a1," and "A,B".
				for (Student resultStudentBean : list) {
					if (!TextUtils.isEmpty(resultStudentBean.getAccountId())) {
						stringBufferId.append(resultStudentBean.getAccountId());
						stringBufferId.append(",");//拼接id
					} else {
						stringBufferId.append("");
						stringBufferId.append(",");
					}
					if (!TextUtils.isEmpty(resultStudentBean.getRealName())) {
						stringBufferName
								.append(resultStudentBean.getRealName());
						stringBufferName.append(",");//拼接名字
					} else {
						stringBufferName.append("");
						stringBufferName.append(",");
					}
					if (!TextUtils.isEmpty(resultStudentBean.getAccountId())) {
						stringBufferRosterId.append(resultStudentBean
								.getAccountId());
						stringBufferRosterId.append(",");
					} else {
						stringBufferRosterId.append("");
						stringBufferRosterId.append(",");
					}
				}
				// Drops the trailing comma; the list is non-empty here, so each buffer ends with
				// one.
				String cutLastIds = stringBufferId.toString().substring(0,
						stringBufferId.toString().length() - 1);
				String cutLastNames = stringBufferName.toString().substring(0,
						stringBufferName.toString().length() - 1);
				String cutLastRosterIds = stringBufferRosterId.toString()
						.substring(0,
								stringBufferRosterId.toString().length() - 1);
				// 删除选中的成员
				httpDeleteClassUser(cutLastRosterIds, cutLastIds, cutLastNames);
			} else {
				Toast.makeText(mContext, "请选择您要删除的用户", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.ac_button_class_user_move:// 移动
			// A move needs at least one group other than the current one.
			if (mClasslist.size() > 1) {
				List<Student> hasCheckList = mAdapter.get();
				if (hasCheckList == null || hasCheckList.size() == 0) {
					Toast.makeText(this, "请选择移除成员", Toast.LENGTH_SHORT).show();
					return;
				}
				// The wheel has a single column, filled with the id and name of each target group.
				mWheelConfig.setRowNum(1);
				mWheelConfig.setJsonPath("noHave");
				SparseArray<List<SelectItem>> mArrayList = new SparseArray<List<SelectItem>>();
				List<SelectItem> mNewList = new ArrayList<SelectItem>();
				for (int i = 0; i < mClasslist.size(); i++) {
					// 剔除自身
					if (!mClasslist.get(i).getGroupId().equals(classListBean.getGroupId())) {
						SelectItem mItem = new SelectItem();
						mItem.setId(mClasslist.get(i).getGroupId());
						mItem.setName(mClasslist.get(i).getGroupName());
						mNewList.add(mItem);
					}
				}
				// Column 0 holds the targets, which is why dataBack reads the chosen item at index
				// 0 of its result.
				mArrayList.put(0, mNewList);
				mWheelConfig.setWheelDatas(mArrayList);
				mWheelConfig.setView(tv_titleCompletetwo);
				mWheelConfig.setTitle(getString(R.string.move_active));
				mWheelConfig.setShow(true);
				WidgetTools.WT_PopupWindow.showPwSelect(this);
			} else {
				Toast.makeText(this, "请添加更活动组", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 活动组成员列表
	 */
	private void httpClassUserList() {
		LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
		maps.put("userId", ThinkCooApp.mUserBean.getUserId());
		maps.put("eventId", mEvent.getScheduleId());
		maps.put("groupId", classListBean.getGroupId());
		// Asks for page 1 with up to 500 members, so a single request fills the list.
		maps.put("pageNow", "1");// 当前页
		maps.put("pageSize", "500");
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "findByMemberList.json";
		TypeToken<BaseResponse<List<Student>>> typeToken = new TypeToken<BaseResponse<List<Student>>>(){};
		// Tag 366 routes the reply to the list branch of callBackSwitch.
		RequestNetBean netBean  = new RequestNetBean<>(this,
				url,
				maps,
				366, false, 1,typeToken,ActivityUserListActivity.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	/**
	 * 确认班级成员
	 */
	public void httpConfirmClassUser(String studentId, String groupId) {
		LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
		maps.put("userId", ThinkCooApp.mUserBean.getUserId());
		maps.put("eventId", mEvent.getScheduleId());
		// Adds the comma-joined accountIds to groupId; dataBack uses this request to place moved
		// members in the chosen group.
		maps.put("groupId", groupId);
		maps.put("accountIds", studentId);
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "insertMemberByGroupInfo.json";
		TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>(){};
		RequestNetBean netBean  = new RequestNetBean<>(this,
				url,
				maps,
				333, true, 1,typeToken,ActivityUserListActivity.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	/**
	 * 删除活动成员
	 */
	public void httpDeleteClassUser(String rosterId,
									String studentId, String deleteStudentNames) {
		LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
		maps.put("userId", ThinkCooApp.mUserBean.getUserId());
		maps.put("eventId", mEvent.getScheduleId());
		maps.put("accountIds", studentId);// 接收人id
		maps.put("groupId", classListBean.getGroupId());
		maps.put("studentName", deleteStudentNames);// 接收人姓名
		// The reply is tagged 355, and on success callBackSwitch removes the selected members
		// locally instead of reloading the list.
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "upadteMemberList.json";
		TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>(){};
		RequestNetBean netBean  = new RequestNetBean<>(this,
				url,
				maps,
				355, true, 1,typeToken,ActivityUserListActivity.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		int key = response.getKey();
		int status = response.getStatus();
		switch (key) {
		case 366:// 班级成员列表
			// On failure or null data the list view is hidden, and mList keeps its previous value.
			if (status == 1 && null !=  response.getData()) {
				// 显示确认正确列表，对应关系列表
				mListView.setVisibility(View.VISIBLE);
				mList = (List<Student>) response.getData();
				confirmNum = mList.size();
				if (mList.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					ac_class_user_list_text.setText("已确认成员(" + confirmNum + ")人");
				} else {
					mListView.setVisibility(View.GONE);
				}
				// A new adapter is built on every load and given the current isDelUserList, so the
				// selection stays shared with it.
				mAdapter = new ClassUserListAdapter(this, mList, false, isDelUserList);
				mListView.setAdapter(mAdapter);

                // The creator flag is passed on after the adapter is created, because each reload
                // replaces the adapter.
                mAdapter.setCreateUser(mEvent.isCreateAuthor());
			} else {
				// 显示无数据
				mListView.setVisibility(View.GONE);
			}
			isShowOpLay();
			break;
		case 333:// 确认班级用户列表

			// Statuses 0, -1 and -2 show the server's message; status 1 reloads the list so the
			// added members appear.
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(this, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				httpClassUserList();
				Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(this, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(this, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;

		case 355: // 删除班级用户列表

			if (status == 1) {
				if (null != mAdapter) {
					// Each selected member is removed from mList with remove(Object), and the
					// count drops by one per member. The selection is then cleared, so no removed
					// member stays selected.
					if (isDelUserList.size() > 0) {
						for (Student resultStudentBean : isDelUserList) {
							mList.remove(resultStudentBean);
							mAdapter.notifyDataSetChanged();
							confirmNum -= 1;
						}
						isDelUserList.clear();
					}
				}
				ac_class_user_list_text.setText("已确认成员(" + confirmNum + ")人");
				isShowOpLay();
				Toast.makeText(this, "已删除", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void isShowOpLay() {
		// The delete and move bar appears only for the event creator, and only when the list has
		// members.
		if (mEvent.isCreateAuthor() && mList != null && mList.size() > 0) {
			ac_class_user_oplay.setVisibility(View.VISIBLE);
		} else{
			ac_class_user_oplay.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AppActivityManager.getAppActivityManager().finishActivity();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// Only taps on the member list are handled; other lists would fall through.
		switch (parent.getId()) {
		case R.id.ac_class_user_list:
			classUserItemClick(position);
			break;
		}
	}

	/**
	 * 选中或取消选中活动成员
	 * 
	 * @param position
	 */
	private void classUserItemClick(int position) {
		try {
			// The selection list is created on the first tap and handed to the adapter, which then
			// shares the same list.
			if (null == isDelUserList) {
				isDelUserList = new ArrayList<Student>();
				this.mAdapter.set(isDelUserList);
			}
			Student item = mList.get(position);
			int itemId = -1;
			// Members are matched by event roster id. A match deselects the member by removing it,
			// and no match selects the member by adding it.
			for (int i = 0; i < isDelUserList.size(); i++) {
				if (item.getEventRosterId().equals(
						isDelUserList.get(i).getEventRosterId())) {
					itemId = i;
				}
			}
			if (itemId != -1) {
				isDelUserList.remove(itemId);
			} else {
				isDelUserList.add(item);
			}
			this.mAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			// Any exception is printed and the tap has no further effect.
			e.printStackTrace();
		}

	}

	@Override
	public void dataBack(TextView view, ArrayList<SelectItem> mArrayList) {
		try {
			StringBuffer stringBufferId = new StringBuffer();
			// Uses the same adapter selection as delete; a toast is shown when nothing is
			// selected.
			List<Student> hasCheckList = this.mAdapter.get();
			if (hasCheckList != null && hasCheckList.size() > 0) {
				for (Student resultStudentBeanHas : hasCheckList) {
					stringBufferId.append(resultStudentBeanHas.getAccountId()).append(",");
				}
				// Deletes from the last comma to the end: "a1,a2," becomes "a1,a2".
				String cutLastIds = stringBufferId.delete(stringBufferId.lastIndexOf(","), stringBufferId.length()).toString();
				// mArrayList.get(0) is the group picked in the single wheel column, and its id is
				// used as the target group.
				httpConfirmClassUser(cutLastIds, mArrayList.get(0).getId());
			} else {
				WidgetTools.WT_Toast.showToast(this, "请选择移除成员!", Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
