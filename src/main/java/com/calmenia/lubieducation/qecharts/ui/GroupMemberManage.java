/*
 * Shows a group's members in a swipe list and lets the user whose id matches the group's oldUserId
 * remove members or invite new ones. The launching bundle supplies the group info, and onCreate
 * builds the views and header from it. The list is fetched from the server each time the activity
 * resumes, and the reply reaches callBackSwitch under key 22. That handler then builds the adapter
 * in viewBindData, with a layout picked from the group type and from whether the current user is
 * that owner. A delete from the adapter arrives through itemOperation and is sent under key 83,
 * and the member is dropped from the local list only after the server confirms.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.response.ResponseGroupMemberList;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.jlog.JLog;
import com.calmenia.lubieducation.common.widget.swipe.BaseSwipeListViewListener;
import com.calmenia.lubieducation.common.widget.swipe.SwipeListView;
import com.calmenia.lubieducation.qecharts.adapter.GroupMemberManageAdapter;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.bean.IsGroupMember;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 显示成员类
 *
 */
public class GroupMemberManage extends BaseActivity {
	private SwipeListView listview;
	private TextView butt_right;
	/**
	 * Replaced as a whole by each successful member-list reply; until the first reply it is the
	 * empty list created in initData.
	 */
	private ArrayList<ResponseGroupMemberList> mList;// 群组成员集合
	public GropuInfoResponse gropuInfoResponse;
	/**
	 * Stays true until the right button is pressed; after that, front-view taps no longer open
	 * member details.
	 */
	private boolean checkFlag = true;// 创建和管理进去的标示
	private String groupFlag;// 群组标示
	private GroupMemberManageAdapter mAdapter;
	private ImageView view_img_more;
	private TextView view_title;
	/**
	 * 1 when the current user's id equals oldUserId, otherwise 2; set in initData and read only by
	 * viewBindData.
	 */
	private int flageuser = 2;
	// 群主ID
	public static String oldUserId;
	/**
	 * The member whose removal request is in flight; httpExitCircle reads its id, and a successful
	 * key-83 reply removes it from mList.
	 */
	private ResponseGroupMemberList removeBean = null;
	private LinearLayout linearlayout;
	private String fromingActivity;

	private DbUtils mDbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_group_member_manage);
		mDbUtils = DB.getDbUtils(0);
		// 初始化数据
		Bundle bundle = getIntent().getExtras();
		fromingActivity = bundle.getString("fromingActivity");
		gropuInfoResponse = (GropuInfoResponse) bundle.getSerializable("serializable_flag");
		// initView must run before initData, because initData writes the group name into
		// view_title.
		initView();
		initData();

	}

	private void initData() {
		oldUserId = gropuInfoResponse.getOldUserId();
		if (ThinkCooApp.mUserBean.getUserId().equals(oldUserId)) {
			flageuser = 1;
		} else {
			flageuser = 2;
		}
		groupFlag = gropuInfoResponse.getGroupType();
		mList = new ArrayList<ResponseGroupMemberList>();
		// Names longer than 10 characters are cut; for example, a 12-character name shows as its
		// first 10 characters followed by "....".
		if (gropuInfoResponse.getGroupName().length() > 10) {
			view_title.setText(gropuInfoResponse.getGroupName().subSequence(0, 10) + "....");
		} else {
			view_title.setText(gropuInfoResponse.getGroupName());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
		// The member list is fetched again on every resume, including after returning from the
		// address-book, invite or profile screens this activity starts.
		httpMemberManage();
	}

	private void initView() {
		listview = (SwipeListView) findViewById(R.id.ac_group_member_manage_lv);
		butt_right = (TextView) findViewById(R.id.view_img_right);
		view_img_more = (ImageView) findViewById(R.id.view_img_more);
		view_title = (TextView) findViewById(R.id.view_title);
		view_img_more.setOnClickListener(new click());
		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		findViewById(R.id.view_img_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppActivityManager.getAppActivityManager().finishActivity();
			}
		});
		if (Build.VERSION.SDK_INT >= 21) {
			listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void viewBindData() {
		int curMode;
		// Maps group type "1" to "5" onto modes 0 to 4; any other value becomes -1, matches no
		// case below, and leaves the list without a new adapter.
		switch (groupFlag) {
		case "1":
			curMode = 0;
			break;
		case "2":
			curMode = 1;
			break;
		case "3":
			curMode = 2;
			break;
		case "4":
			curMode = 3;
			break;
		case "5":
			curMode = 4;
			break;
		default:
			curMode = -1;
			break;
		}
		switch (curMode) {
		case 0:
			if (flageuser == 2) {
				view_img_more.setVisibility(View.GONE);
				butt_right.setVisibility(View.GONE);
				// The sixth argument is true only on the branch where the current user matches
				// oldUserId; the other flags depend only on the group type.
				mAdapter = new GroupMemberManageAdapter(GroupMemberManage.this, mList, false, false, 1, false, oldUserId);
				listview.setAdapter(mAdapter);
			} else if (flageuser == 1) {
				view_img_more.setVisibility(View.VISIBLE);
				mAdapter = new GroupMemberManageAdapter(GroupMemberManage.this, mList, false, false, 1, true, oldUserId);
				listview.setAdapter(mAdapter);
			}
			addSwipListener(1);
			break;
		case 1:
			if (flageuser == 2) {
				view_img_more.setVisibility(View.GONE);
				butt_right.setVisibility(View.GONE);
				mAdapter = new GroupMemberManageAdapter(GroupMemberManage.this, mList, false, false, 2, false, oldUserId);
				listview.setAdapter(mAdapter);
			}
			addSwipListener(2);
			break;
		case 2:
			view_img_more.setVisibility(View.GONE);
			butt_right.setVisibility(View.GONE);
			// Mode 2 uses one configuration whatever flageuser is, with both header buttons
			// hidden.
			mAdapter = new GroupMemberManageAdapter(GroupMemberManage.this, mList, true, false, 3, false, oldUserId);
			listview.setAdapter(mAdapter);
			addSwipListener(3);
			break;
		case 3:
			if (flageuser == 2) {
				view_img_more.setVisibility(View.GONE);
				// For mode 3 the adapter is created in each branch, and a single setAdapter call
				// after the if/else applies it.
				mAdapter = new GroupMemberManageAdapter(GroupMemberManage.this, mList, false, false, 4, false, oldUserId);
			} else if (flageuser == 1) {
				butt_right.setVisibility(View.GONE);
				view_img_more.setVisibility(View.VISIBLE);
				view_img_more.setImageResource(R.drawable.my_harvest_add);
				mAdapter = new GroupMemberManageAdapter(GroupMemberManage.this, mList, false, false, 4, true, oldUserId);
			}
			listview.setAdapter(mAdapter);
			addSwipListener(4);
			break;
		case 4:
			view_img_more.setVisibility(View.GONE);
			mAdapter = new GroupMemberManageAdapter(GroupMemberManage.this, mList, false, false, 5, false, oldUserId);
			listview.setAdapter(mAdapter);
			addSwipListener(4);
			break;
		}
	}

	// 获取群成员列表
	private void httpMemberManage() {
		// LinkedHashMap keeps the parameters in insertion order, groupId then userId.
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
		// 群Id
		paramMap.put("groupId", gropuInfoResponse.getGroupId());
		// 获取用户的UserID
		paramMap.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "groupmemberlist.json";
		TypeToken type = new TypeToken<BaseResponse<List<ResponseGroupMemberList>>>() {
		};
		// Key 22 sends the reply to the matching case in callBackSwitch; the TypeToken tells the
		// parser to read the data as a list of members.
		RequestNetBean<HashMap<String, String>> bean = new RequestNetBean<HashMap<String, String>>(this, url, paramMap, 22, true, 1,
				type, GroupMemberManage.class);
		ThinkCooApp.getInstance().get(bean);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> mresponse) {
		// The key set on the RequestNetBean picks the branch: 22 for the member list, 83 for a
		// removal.
		int requestid = mresponse.getKey();
		int status = mresponse.getStatus();
		switch (requestid) {
		case 22:
			// Statuses 0, -1 and -2 all just show the server's message; only 1 counts as success.
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext, mresponse.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				if (mresponse.getData() != null) {
					mList = (ArrayList<ResponseGroupMemberList>) mresponse.getData();
					// Every successful load builds a new adapter and registers the swipe listener
					// again.
					viewBindData();
				}
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, mresponse.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, mresponse.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case 83:
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext, mresponse.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				// The local list changes only after the server confirms the removal.
				// List.remove(Object) drops the first element equal to removeBean and leaves the
				// list unchanged if none matches.
				if (mAdapter != null) {
					mList.remove(removeBean);
					// 删除完成 将HASHMAP信息删除
					mAdapter.noSelectIds.clear();
					mAdapter.notifyDataSetChanged();
				}
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, mresponse.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, mresponse.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void itemOperation(int flag, View view, int pos, Object obj) {
		// 删除当前条目
		if (flag == 1) {
			if (obj != null) {
				removeBean = (ResponseGroupMemberList) obj;
				// Only one pending removal is tracked: a second delete before the first reply
				// overwrites removeBean.
				httpExitCircle();
			}
		}
	}

	// 点击删除时网络请求
	public void httpExitCircle() {
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
		// 群Id
		paramMap.put("groupId", gropuInfoResponse.getGroupId());
		// 获取用户的UserID
		paramMap.put("userId", ThinkCooApp.mUserBean.getUserId());
		// 被删除人的id
		paramMap.put("friendId", removeBean.getUserId());
		// 1为圈主删除
		paramMap.put("type", "1");
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "exitcirle.json";
		TypeToken type = new TypeToken<BaseResponse<String>>() {
		};
		// Key 83 sends the reply to the removal branch of callBackSwitch.
		RequestNetBean<HashMap<String, String>> bean = new RequestNetBean<HashMap<String, String>>(this, url, paramMap, 83, true, 1, type,
				GroupMemberManage.class);
		ThinkCooApp.getInstance().get(bean);
	}

	private void addSwipListener(final int flag) {
		// Of these callbacks only onListChanged and onClickFrontView act; the rest only log.
		listview.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
				JLog.d(TAG, "onOpened:" + position + "," + toRight);
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				JLog.d(TAG, "onClosed:" + position + "," + fromRight);
			}

			@Override
			public void onListChanged() {
				JLog.d(TAG, "onListChanged");
				// Closes any swiped-open rows whenever the list contents change.
				listview.closeOpenedItems();
			}

			@Override
			public void onMove(int position, float x) {
				JLog.d(TAG, "onMove:" + position + "," + x);
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				JLog.d(TAG, "onStartOpen:" + position + "," + action + "," + right);
			}

			@Override
			public void onStartClose(int position, boolean right) {
				JLog.d(TAG, "onStartClose:" + position + "," + right);
			}

			@Override
			public void onClickFrontView(int position) {
				// Uses the tapped position as an index into mList, so the adapter must show mList
				// in the same order.
				ResponseGroupMemberList list = mList.get(position);
				if (checkFlag) {
					gotoMemberInfo(list);
				}
			}

			@Override
			public void onClickBackView(int position) {
				JLog.d(TAG, "onClickBackView:" + position);
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				JLog.d(TAG, "onDismiss");
			}

			@Override
			public void onChoiceChanged(int position, boolean selected) {
				JLog.d(TAG, "onChoiceChanged:" + position + ", " + selected);
			}

			@Override
			public void onChoiceStarted() {
				JLog.d(TAG, "onChoiceStarted");
			}

			@Override
			public void onChoiceEnded() {
				JLog.d(TAG, "onChoiceEnded");
			}

			@Override
			public void onFirstListItem() {
				JLog.d(TAG, "onFirstListItem");
			}

			@Override
			public void onLastListItem() {
				JLog.d(TAG, "onLastListItem");
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	/**
	 * righticon 点击事件
	 */
	public class click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.view_img_right:
				// Enters selection mode: member taps stop opening profiles and the hidden layout
				// appears.
				checkFlag = false;
				linearlayout.setVisibility(View.VISIBLE);
				if ("3".equals(groupFlag)) {
					mAdapter = new GroupMemberManageAdapter(GroupMemberManage.this, mList, true, true, 1, false, oldUserId);
				} else {
					mAdapter = new GroupMemberManageAdapter(GroupMemberManage.this, mList, false, true, 2, false, oldUserId);
				}
				listview.setAdapter(mAdapter);
				// The registered callback does nothing with the selection it receives.
				mAdapter.getcallback(new GroupMemberManageAdapter.GroupMemberChoose() {
					@Override
					public void setData(HashMap<Integer, Boolean> noSelectIds) {
					}
				});
				break;
			case R.id.view_img_more:
				// Type-4 groups go straight to the address book with the adapter's noSelectIds.
				// This branch dereferences mAdapter, so it assumes a member list has already
				// loaded.
				if ("4".equals(groupFlag)) {
					Bundle intent = new Bundle();
					intent.putSerializable("noSelectIds", (Serializable) mAdapter.noSelectIds);
					intent.putSerializable("gropuInfoResponse", gropuInfoResponse);
					intent.putStringArray("addressBook", new String[] { "3", "" });
					Tools.T_Intent.startActivity(GroupMemberManage.this, AddressBook.class, intent);
				} else {
					// The local IsGroupMember table is emptied first, then a row is saved for each
					// current member, so it reflects only this group before the invite sheet
					// opens.
					if (mDbUtils.tableIsExist(IsGroupMember.class)) {
						mDbUtils.deleteAll(IsGroupMember.class);
					}
					IsGroupMember im = new IsGroupMember();
					for (int i = 0; i < mList.size(); i++) {
						im.setUserId(mList.get(i).getUserId());
						mDbUtils.save(im);
					}
					showDialogSelect();
				}
				break;
			}
		}

		/**
		 * Builds a sheet that cannot be cancelled and ignores outside touches, with two options:
		 * invite from contacts, which opens AddressBook with {"1", "GroupMemberManage"}, or invite
		 * others, which opens InviteOtherJionGroup. Both pass the group info.
		 */
		private void showDialogSelect() {
			new ActionSheetDialog(GroupMemberManage.this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
					.addSheetItem(getResources().getString(R.string.qechart_invite_contacts_friends_to_join_the_circle), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							Bundle intent = new Bundle();
							intent.putStringArray("addressBook", new String[] { "1", "GroupMemberManage" });
							intent.putSerializable("gropuInfoResponse", gropuInfoResponse);
							Tools.T_Intent.startActivity(GroupMemberManage.this, AddressBook.class, intent);
						}
					}).addSheetItem(getResources().getString(R.string.qechart_invite_others_to_join_the_circle), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							Bundle intent = new Bundle();
							intent.putSerializable("gropuInfoResponse", gropuInfoResponse);
							Tools.T_Intent.startActivity(GroupMemberManage.this, InviteOtherJionGroup.class, intent);
						}
					}).show();
		}
	}

	private void gotoMemberInfo(ResponseGroupMemberList list) {
		// Only isFriends values "1" and "0" are handled; any other value makes the tap do nothing.
		if ("1".equals(list.getIsFriends())) {
			// 跳转到好友信息
			String userId = list.getUserId();
			if (ThinkCooApp.mUserBean.getUserId().equals(userId)) {
				// 不能查看自己
				Toast.makeText(this, "不能查看自己的信息", Toast.LENGTH_SHORT).show();
			} else {
				// The friend profile is read from the local database by userId; if no row exists,
				// nothing opens.
				FriendList himfriendlist = mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", userId));
				if (himfriendlist != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("FriendList", himfriendlist);
					bundle.putString("flagActivity", "GroupMemberManage");
					// Packs three values joined by semicolons; for example, group type "2", doubt
					// count 3 and group id "g1" give "2;3;g1".
					bundle.putString("groupTypeAndQuery", list.getGroupType() + ";" + list.getDoubtCnt() + ";" + gropuInfoResponse.getGroupId());
					Tools.T_Intent.startActivity(GroupMemberManage.this, FriendInfo.class, bundle);
				}
			}
		} else if ("0".equals(list.getIsFriends())) {
			// 陌生人
			Bundle bundle = new Bundle();
			// Strangers get the whole member bean rather than a database record, along with the
			// group id.
			bundle.putSerializable("stranger", list);
			bundle.putString("flagActivity", "GroupMemberManage");
			bundle.putString("groupId", gropuInfoResponse.getGroupId());
			Tools.T_Intent.startActivity(GroupMemberManage.this, StrangerInfo.class, bundle);
			listview.setFocusable(true);
		}
	}

}
