/*
 * Lets the group owner hand the group over to another member. onCreate reads the group info from
 * the extras, and each onResume reloads the member list under key 22, whose reply fills mlist and
 * builds the list adapter. Tapping a member stores it in selectMember and, unless it is the
 * current owner, shows a confirmation sheet whose button sends the transfer request under key 6.
 * On success the screen closes, along with several related screens when the static transFrom is
 * "1", and the member screen is told to refresh.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.response.ResponseGroupMemberList;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.new_soft_schedule.ui.ActivityDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.CourseDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.MerbermanagerDetailActivity;
import com.calmenia.lubieducation.qecharts.adapter.GroupTransferorAdapter;
import com.calmenia.lubieducation.softschedule.ui.ClassListActivity;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GroupTransferor extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView view_listviews;
	public GropuInfoResponse gropuInfoResponse;
	private ImageView img_back;
	private TextView tv_titleName;
	/**
	 * Null until the key 22 reply arrives; onItemClick indexes into it by list position.
	 */
	private ArrayList<ResponseGroupMemberList> mlist;
	/**
	 * Overwritten on every tap and read when the confirm button is pressed, so the transfer
	 * targets the most recently tapped member.
	 */
	private ResponseGroupMemberList selectMember;// 一个选中的对象
	/**
	 * Static, so the value outlives each instance and is shared by all of them; only "1" triggers
	 * the extra screen closing on success.
	 */
	public static String transFrom = "0";// 来自那里的转移1是来自于会话详情

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_group_transfetor);
		// The extras must exist and carry "serializable_flag"; every request reads the group id
		// from this object.
		gropuInfoResponse = (GropuInfoResponse) this.getIntent().getExtras().getSerializable("serializable_flag");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
		// Reloading on every resume keeps the list current after returning from other screens.
		httpMemberManage();
	}

	private void initView() {
		view_listviews = (ListView) findViewById(R.id.ac_group_transfetor_lv);
		view_listviews.setOnItemClickListener(this);

		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(getResources().getString(R.string.qechart_transfer_ring_main));
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
	}

	/**
	 * 获取群成员列表
	 * 
	 */
	private void httpMemberManage() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("groupId", gropuInfoResponse.getGroupId());
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		String address = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "groupmemberlist.json";
		TypeToken type = new TypeToken<BaseResponse<List<ResponseGroupMemberList>>>() {
		};
		// Key 22 routes the reply to the member-list branch of callBackSwitch.
		RequestNetBean request = new RequestNetBean<>(this, address, map, 22, true, 1, type, GroupTransferor.class);
		ThinkCooApp.getInstance().get(request);
	}

	/**
	 * 获取转让群接口
	 * 
	 */
	private void httpGetGroupList() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// userId is the group's recorded owner id, not the logged-in user's id.
		map.put("newUserId", selectMember.getUserId());
		map.put("userId", gropuInfoResponse.getOldUserId());
		map.put("groupId", gropuInfoResponse.getGroupId());
		String address = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "transfergroup.json";
		TypeToken type = new TypeToken<BaseResponse<String>>() {
		};
		// Key 6 routes the reply to the transfer branch of callBackSwitch.
		RequestNetBean request = new RequestNetBean<>(this, address, map, 6, true, 1, type, GroupTransferor.class);
		ThinkCooApp.getInstance().get(request);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		int key = response.getKey();
		int status = response.getStatus();
		switch (key) {
		case 22:
			// In both branches status 1 is success and 0, -1 and -2 only show the server message.
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				// Gson builds an ArrayList for a List type, which this cast relies on; the same
				// list backs the adapter and the tap lookups.
				mlist = (ArrayList<ResponseGroupMemberList>) response.getData();
				GroupTransferorAdapter groupTransferorAdapter = new GroupTransferorAdapter(this, mlist, R.layout.item_group_transferor);
				view_listviews.setAdapter(groupTransferorAdapter);
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case 6:
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				// This screen closes first; the related screens are closed only when transFrom is
				// "1", while the refresh below runs in either case.
				AppActivityManager.getAppActivityManager().finishActivity();
				if("1".equals(transFrom)){
					AppActivityManager.getAppActivityManager().finishActivity(GroupInformation.class);	// 销毁群信息界面
					AppActivityManager.getAppActivityManager().finishActivity(ChatActivity.class);	 // 销毁群详情界面
					AppActivityManager.getAppActivityManager().finishActivity(ClassListActivity.class);	// 销毁班级详情
					AppActivityManager.getAppActivityManager().finishActivity(ActivityDetailActivity.class); // 销毁动态详情界面
					AppActivityManager.getAppActivityManager().finishActivity(CourseDetailActivity.class);			 // 销毁课程表详情界面
					AppActivityManager.getAppActivityManager().finishActivity(MerbermanagerDetailActivity.class);	//销毁成员管理详情界面
				}
				GroupInformation.refreshMemberActivity(this, "0");
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectMember = mlist.get(position);
		// The current owner cannot be picked: a toast appears and no dialog opens.
		if (selectMember.getUserId().equals(gropuInfoResponse.getOldUserId())) {
			Toast.makeText(mContext, getResources().getString(R.string.qechart_no_can_now_main), Toast.LENGTH_SHORT).show();
		} else {
			// Display name falls back from remark name to circle nick to real name, e.g. empty
			// remark and nick "A" give "A"; the last fallback needs the user id to parse as a
			// long, or parseLong throws NumberFormatException.
			String name = "";
			if (!TextUtils.isEmpty(selectMember.getRemarkName())) {
				name = selectMember.getRemarkName();
			} else if (!TextUtils.isEmpty(selectMember.getCircleNick())) {
				name = selectMember.getCircleNick();
			} else if (!TextUtils.isEmpty(selectMember.getRealName())) {
				name = selectMember.getRealName();
			} else {
				name = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(selectMember.getUserId())));
			}
			StringBuilder	promptContent=new StringBuilder();
			// The prompt opening depends on whether isEventCircle is "1"; the chosen name and a
			// closing string follow.
			if("1".equals(gropuInfoResponse.getIsEventCircle())){
				promptContent.append(getResources().getString(R.string.qechart_sure_zhuan_eventcircle));
			}else{
				promptContent.append(getResources().getString(R.string.qechart_sure_zhuan_other));
			}
			promptContent.append(name).append(getResources().getString(R.string.qechart_addressbook_m));
			assignmentDialog(promptContent.toString());
		}

	}

	/**
	 * 显示转让确认对话框
	 */
	private void assignmentDialog(String promptContent) {
		// Back can dismiss the sheet but an outside touch cannot; only the confirm item starts the
		// transfer.
		new ActionSheetDialog(this).builder().setTitle(promptContent).setCancelable(true).setCanceledOnTouchOutside(false)
				.addSheetItem(getResources().getString(R.string.queren), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						httpGetGroupList();
					}
				}).show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;

		default:
			break;
		}
		
	}
}
