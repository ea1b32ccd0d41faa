/*
 * Edits one text value chosen by the mode code in the "UpdataNoteOrName" string-array extra: a
 * friend's remark (3), a new group's name (5), a group name (6), a group notice (7) or the user's
 * network card (8). initData uses element 0 to pick the title, the length limit and the starting
 * text from element 2; element 1 carries the friend or group id. Tapping Complete builds a
 * parameter map and sends a request. Its key (14, 35, 38, 43 or 44) tells callBackSwitch which
 * mode answered. On status 1 the callback updates local data or hands the edited text back through
 * setResult, then closes the screen.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.qecharts.bean.CreateCircli;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.easemob.chat.EMGroup;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

/**
 * 
 * 朋友备注 , 群聊名称 , 群公告 编辑修改
 */
public class UpdataNoteOrName extends BaseActivity implements View.OnClickListener {

	private TextView tv_titleName, tv_titleComplete, text;
	private EditText edit_content;
	private ImageView image_del_edit, img_back;
	private EMGroup eEMGroup;
	/**
	 * Extra from the starting intent: [0] mode code, [1] friend or group id, [2] current text.
	 * Modes 3, 6, 7 and 8 read all three, and the back button reads [1] in every mode.
	 */
	private String[] intentData;
	/**
	 * Trimmed field text, reassigned at the start of every click. The key-35 callback therefore
	 * names the group with the text as it stood at the latest click.
	 */
	private String editName;
	private DbUtils mDbUtils;
	private Table table;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ac_send_verify);
		initview();
		initData();
	}

	private void initview() {
		mDbUtils = DB.getDbUtils(0);
		table = Table.get(FriendList.class);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		text = (TextView) findViewById(R.id.text);
		text.setVisibility(View.GONE);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		image_del_edit = (ImageView) findViewById(R.id.image_del_edit);
		image_del_edit.setOnClickListener(this);
		edit_content = (EditText) findViewById(R.id.edit_content);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleComplete.setOnClickListener(this);

		// Keeps the clear icon shown only while the field holds text.
		edit_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.length() > 0) {
					image_del_edit.setVisibility(View.VISIBLE);
				} else {
					image_del_edit.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initData() {
		intentData = getIntent().getStringArrayExtra("UpdataNoteOrName");
		// Integer.parseInt throws if element 0 is missing or not a number. Codes other than 3, 5,
		// 6, 7 and 8 leave the default title and an empty field.
		switch (Integer.parseInt(intentData[0])) {
		// 朋友备注编辑修改
		case 3:
			tv_titleName.setText(this.getResources().getString(R.string.note));// 标题内容
			edit_content.setText(intentData[2]);
			Editable etext_content = edit_content.getText();
			// Places the cursor after the prefilled text so typing appends to it.
			Selection.setSelection(etext_content,
					etext_content.length());
			// Sets the clear icon for the prefilled text right away.
			EditChickIsShow();
			break;
		// 群聊名称编辑修改
		case 5:
			// Mode 5 starts empty with no length limit. It shares the group name title, but its
			// Complete action creates a group.
			tv_titleName.setText(this.getResources().getString(R.string.groupname));// 标题内容
			break;
		case 6:
			tv_titleName.setText(this.getResources().getString(R.string.groupname));// 标题内容
			edit_content.setText(intentData[2]);
			// Group names are capped at 15 characters.
			edit_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
			Editable etext_content2 = edit_content.getText();
			Selection.setSelection(etext_content2,etext_content2.length());
			EditChickIsShow();
			break;
		// 群公告编辑修改
		case 7:
			tv_titleName.setText(this.getResources()
					.getString(R.string.groupinfor));// 标题内容
			edit_content.setText(intentData[2]);
			// Notices allow 20 characters over several lines.
			edit_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			edit_content.setSingleLine(false);
			Editable elegroupname = edit_content.getText();
			Selection.setSelection(elegroupname, elegroupname.length());
			EditChickIsShow();
			break;
		//我的CB网络名片
		case 8:
			tv_titleName.setText(this.getResources().getString(R.string.my_network_card));// 标题内容
			// The card is capped at 15 characters; here the filter is set before the text, unlike
			// mode 6.
			edit_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
			edit_content.setText(intentData[2]);
			Editable etext_content3 = edit_content.getText();
			Selection.setSelection(etext_content3,etext_content3.length());
			EditChickIsShow();
			break;
		}
	}
	/*****
	 * 判断小X是否显示
	 */
	private void EditChickIsShow() {
		if (edit_content.getText().length() > 0) {
			image_del_edit.setVisibility(View.VISIBLE);
		} else {
			image_del_edit.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Read before the switch, so even taps on clear and back overwrite editName.
		editName = edit_content.getText().toString().trim();// 编辑内容
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		switch (v.getId()) {
		case R.id.image_del_edit:
			// Emptying the field makes the TextWatcher hide the clear icon.
			edit_content.setText("");
			break;
		case R.id.img_back:
			Intent intent=new Intent();
			intent.putExtra("userId", intentData[1]);
			// Back always returns result code 3 with element 1 as userId, whatever the mode, and
			// sends nothing to the server.
			setResult(3, intent);
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.tv_titleComplete:
			switch (Integer.parseInt(intentData[0])) {
			// 朋友备注编辑修改
			case 3:

				// Remark mode has no emptiness check, so an empty remark is sent as is.
				// editfriends.json tells the edits apart by editType (2 remark, 0 group name, 3
				// notice, 1 card) and by whether groupId or friendId is filled.
				map.put("userId", ThinkCooApp.mUserBean.getUserId());
				map.put("groupId", "");
				map.put("friendId", intentData[1]);
				map.put("content", editName);
				map.put("editType", "2");

				String remarkeUrl = ThinkCooApp.getInstance().getWebNodes()
						.get(Constant.URL.QECHART_PREFIX)
						+ "editfriends.json";
				TypeToken<BaseResponse<String>> remarkeToken = new TypeToken<BaseResponse<String>>() {
				};
				// Key 14 routes the reply to the remark branch of callBackSwitch.
				RequestNetBean<?> remarkeRequest = new RequestNetBean<String>(
						UpdataNoteOrName.this, remarkeUrl, map,
						14, true,
						1, remarkeToken,
						UpdataNoteOrName.class);
				ThinkCooApp.getInstance().get(remarkeRequest);

				break;
			// 群聊名称编辑修改
			case 5: {
				// Blank or whitespace-only input gets a toast instead of a request, since editName
				// is trimmed.
				if (!TextUtils.isEmpty(editName)) {

					map.put("userId", ThinkCooApp.mUserBean.getUserId());
					map.put("groupName", editName);
					// Fixed flags sent with every group created here.
					map.put("isPublic", "1");
					map.put("isApproval", "1");
					map.put("circleType", "1");

					String GroupnameUrl = ThinkCooApp.getInstance()
							.getWebNodes().get(Constant.URL.QECHART_PREFIX)
							+ "creategroup.json";
					TypeToken<BaseResponse<CreateCircli>> GroupnameToken = new TypeToken<BaseResponse<CreateCircli>>() {
					};
					// The reply is parsed as a CreateCircli, whose ids callBackSwitch stores for
					// the new group.
					RequestNetBean<?> GroupnameRequest = new RequestNetBean<CreateCircli>(
							UpdataNoteOrName.this, GroupnameUrl, map,
							35, true, 1,
							GroupnameToken, UpdataNoteOrName.class);
					ThinkCooApp.getInstance().get(GroupnameRequest);

				} else {
					Toast.makeText(
							UpdataNoteOrName.this,
							UpdataNoteOrName.this.getResources().getString(
									R.string.input_can_no_be_empty),
							Toast.LENGTH_SHORT).show();
				}

			}
				break;
			// 群名称编辑修改
			case 6:
				// Same blank check as mode 5.
				if (!TextUtils.isEmpty(editName)) {

					map.put("userId", ThinkCooApp.mUserBean.getUserId());
					// Element 1 is the group id here, and friendId is sent empty.
					map.put("groupId", intentData[1]);
					map.put("friendId", "");
					map.put("content", editName);
					map.put("editType", "0");

					String NickNameUrl = ThinkCooApp.getInstance().getWebNodes()
							.get(Constant.URL.QECHART_PREFIX)+ "editfriends.json";
					TypeToken<BaseResponse<String>> NickNameToken = new TypeToken<BaseResponse<String>>() {};
					RequestNetBean<?> NickNameRequest = new RequestNetBean<String>(
							UpdataNoteOrName.this, NickNameUrl, map,
							38, true,1, NickNameToken,UpdataNoteOrName.class);
					ThinkCooApp.getInstance().get(NickNameRequest);

				} else {
					Toast.makeText(
							UpdataNoteOrName.this,
							UpdataNoteOrName.this.getResources().getString(
									R.string.input_can_no_be_empty),
							Toast.LENGTH_SHORT).show();
				}
				break;
			// 群公告编辑修改
			case 7:
				// Same blank check as modes 5 and 6.
				if (!TextUtils.isEmpty(editName)) {

					map.put("userId", ThinkCooApp.mUserBean.getUserId());
					map.put("groupId", intentData[1]);
					map.put("friendId", "");
					map.put("content", editName);
					map.put("editType", "3");

					String noticeUrl = ThinkCooApp.getInstance().getWebNodes()
							.get(Constant.URL.QECHART_PREFIX)+ "editfriends.json";
					TypeToken<BaseResponse<String>> noticeToken = new TypeToken<BaseResponse<String>>() {};
					RequestNetBean<?> noticeRequest = new RequestNetBean<String>(
							UpdataNoteOrName.this, noticeUrl, map,43, true,
							1, noticeToken,UpdataNoteOrName.class);
					ThinkCooApp.getInstance().get(noticeRequest);

				} else {
					Toast.makeText(
							UpdataNoteOrName.this,
							UpdataNoteOrName.this.getResources().getString(
									R.string.input_can_no_be_empty),
							Toast.LENGTH_SHORT).show();
				}
				break;
			//我的CB网络名片  
			case 8:
				
				// Like mode 3 there is no blank check; element 1 is sent as groupId.
				map.put("userId", ThinkCooApp.mUserBean.getUserId());
				map.put("groupId", intentData[1]);
				map.put("friendId", "");
				map.put("content", editName);
				map.put("editType", "1");

				String cardUrl = ThinkCooApp.getInstance().getWebNodes()
						.get(Constant.URL.QECHART_PREFIX)+ "editfriends.json";
				TypeToken<BaseResponse<String>> cardToken = new TypeToken<BaseResponse<String>>() {};
				RequestNetBean<?> cardRequest = new RequestNetBean<String>(
						UpdataNoteOrName.this, cardUrl, map,44, true,
						1, cardToken,UpdataNoteOrName.class);
				ThinkCooApp.getInstance().get(cardRequest);
				break;

			default:
				break;
			}

			break;
		}
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		// Status 1 is success, and 0, -1 and -2 each show the server's message. Any other status
		// does nothing and the screen stays open.
		int iStatus = response.getStatus();
		switch (response.getKey()) {
		case 14:
			if (iStatus == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == iStatus) {

				// On success the remark is also written to the local FriendList row of that
				// friend, matched by userId.
				Table table = Table.get(FriendList.class);
				// 单引号转义，避免备注中的引号破坏 SQL
				mDbUtils.execNonQuery("update " + table.getTableName()
						+ " set remarkName = '"
						+ edit_content.getText().toString().trim().replace("'", "''")
						+ "' where userId = '"
						+ String.valueOf(intentData[1]).replace("'", "''") + "'");
				Intent intent=new Intent();
				intent.putExtra("userId", intentData[1]);
				// Result code 1 with the friend's id tells the caller the remark changed; back
				// uses 3.
				setResult(1,intent);
				AppActivityManager.getAppActivityManager().finishActivity();

			} else if (-1 == iStatus) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == iStatus) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}

			break;
		case 35:
			if (iStatus == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == iStatus) {
				// The group's local record combines the typed name with the ids from the server
				// and the current user id as oldUserId.
				CreateCircli data = (CreateCircli) response.getData();
				
				GropuInfoResponse groupInfoBena = new GropuInfoResponse();
				groupInfoBena.setGroupName(editName);
				groupInfoBena.setEasemobGroupId(data.getEasemobGroupId());
				groupInfoBena.setGroupId(data.getGroupId());
				groupInfoBena.setOldUserId(ThinkCooApp.mUserBean.getUserId());
				// Saved before GroupInformation opens, with "UpdataNoteOrName" passed to it as
				// flagActivity.
				mDbUtils.save(groupInfoBena);				
				Bundle bundle = new Bundle();
				bundle.putSerializable("groupSerializable", groupInfoBena);
				bundle.putString("flagActivity", "UpdataNoteOrName");
				Tools.T_Intent.startActivity(mContext, GroupInformation.class,bundle);
				AppActivityManager.getAppActivityManager().finishActivity();
				
			} else if (-1 == iStatus) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == iStatus) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}

			break;
		case 38:
			if (iStatus == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == iStatus) {
				// Takes the text again from the field rather than from editName; result code 6
				// matches the mode.
				String content = edit_content.getText().toString().trim();
				Intent intent=new Intent();
				intent .putExtra("content", content);
				setResult(6,intent);
				AppActivityManager.getAppActivityManager().finishActivity();
			} else if (-1 == iStatus) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == iStatus) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			
			break;
		case 43:
			if (iStatus == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == iStatus) {
				// Result code 7 for the notice, matching its mode.
				String content = edit_content.getText().toString().trim();
				Intent intent=new Intent();
				intent .putExtra("content", content);
				setResult(7,intent);
				AppActivityManager.getAppActivityManager().finishActivity();
			} else if (-1 == iStatus) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == iStatus) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			
			break;
		case 44:
			if (iStatus == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == iStatus) {
				// Result code 8 for the card, matching its mode.
				String content = edit_content.getText().toString().trim();
				Intent intent=new Intent();
				intent .putExtra("content", content);
				setResult(8,intent);
				AppActivityManager.getAppActivityManager().finishActivity();
			} else if (-1 == iStatus) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == iStatus) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
	}

}
