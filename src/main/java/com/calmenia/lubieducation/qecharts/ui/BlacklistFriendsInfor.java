/*
 * Shows the profile of a contact who is on or off the blacklist, lets the user toggle that state,
 * edit the remark or delete the friend, and stores each confirmed change in the local database.
 * The contact arrives as a serialized FriendList in the launch intent and is kept with the
 * blacklist flag in static fields that the dialogs, request builders and response handler all
 * share. User actions only send requests, tagged with keys 29, 54 and 58. The local table, toggle
 * and shared flag change only in callBackSwitch, once the reply for that key reports status 1.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.db.UserDao;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.Tools_ht;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.easemob.util.NetUtils;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

/**
 * 黑名单用户的详细资料
 */
public class BlacklistFriendsInfor extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_sign;
	private TextView tv_name;
	private TextView tv_school;
	private ImageView iv_head;
	private TextView tv_note;
	private ImageView img_sex;
	private TextView ac_blackinfo_sign;
	private RelativeLayout ac_blackinfo_nicklay;
	private TextView tv_title;
	private ImageView img_back;
	private Button butt_del;
	/**
	 * Holds the blacklist flag as the text "1" or "0". The request builders send it and the key 54
	 * and 58 handlers write it into the local table, so it must hold the new value before a
	 * request is sent.
	 */
	public static String isBlack;// 是否拉入黑名单
	/**
	 * Static so that callBackSwitch can reach it by class name even where a local variable of the
	 * same name hides it.
	 */
	public static FriendList friendList;
	private ImageView view_img_more;
	private ToggleButton butt_black;
	// 数据库
	private DbUtils mDbUtils;

	/**
	 * The database helper is set up before initView, so it exists before any request can be sent
	 * and its response handled.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_blacklistfriends_information);
		mDbUtils = DB.getDbUtils(0);
		initView();
	}

	private void initView() {
		// Every later step reads this object, so starting the screen without the "blackList" extra
		// fails at the first getter call.
		friendList = (FriendList) getIntent().getSerializableExtra("blackList");
		tv_title = (TextView) findViewById(R.id.view_title);
		tv_title.setText(getResources().getString(
				R.string.qechart_blackfriendInfor_xxzl));
		img_back = (ImageView) findViewById(R.id.view_img_left);
		img_back.setOnClickListener(this);
		iv_head = (ImageView) findViewById(R.id.ac_qeuser_headimg);
		img_sex = (ImageView) findViewById(R.id.ac_qeuser_sex);
		view_img_more = (ImageView) findViewById(R.id.view_img_more);
		tv_school = (TextView) findViewById(R.id.ac_qeuser_school);
		tv_school.setText(friendList.getSchool());
		tv_name = (TextView) findViewById(R.id.ac_qeuser_name);// 姓名（备注）
		tv_note = (TextView) findViewById(R.id.ac_qeuser_note);
		ac_blackinfo_sign = (TextView) findViewById(R.id.ac_blackinfo_sign);// 个性签名
		// Both signature fields are bound to the same view id, so writing to either sets the same
		// text.
		tv_sign = (TextView) findViewById(R.id.ac_blackinfo_sign);
		tv_sign.setText(friendList.getSignature());// 给个性签名赋值
		ac_blackinfo_nicklay = (RelativeLayout) findViewById(R.id.ac_blackinfo_nicklay);// 备注界面
		ac_blackinfo_nicklay.setOnClickListener(this);
		butt_black = (ToggleButton) findViewById(R.id.view_butt_blacklist);// 黑名单开关
		view_img_more.setVisibility(View.GONE);
		butt_black.setLayoutParams(Tools_ht.setLayout(BlacklistFriendsInfor.this));
		butt_del = (Button) findViewById(R.id.view_butt_del);// 删除联系人按钮
		butt_del.setOnClickListener(this);
		String uri = friendList.getImage();

		// An empty or null image URI leaves the head view with its layout default.
		if (!TextUtils.isEmpty(uri)) {
			NetConfig.getInstance().displayImage(1, uri, iv_head);
		}

		// Any sex value other than this fixed one, null included, gets the women icon.
		if ("\u7537".equals(friendList.getSex())) {
			img_sex.setImageResource(R.drawable.sex_man);
		} else {
			img_sex.setImageResource(R.drawable.sex_women);
		}

		// With a remark name set, the note line shows the remark and the name line shows the
		// labelled real name. Without one, the name line is hidden and the note line shows the
		// labelled real name. In both branches the school text set above is replaced by a label
		// plus the chat user name built from the numeric user id.
		if (!TextUtils.isEmpty(friendList.getRemarkName())) {
			tv_note.setText(friendList.getRemarkName());
			tv_name.setText(getResources().getString(
					R.string.qechart_blackfriendInfor_xm)
					+ friendList.getRealName());
			// Long.parseLong throws NumberFormatException if the user id is not all digits, so the
			// id is assumed to be numeric here.
			tv_school.setText(getResources().getString(
					R.string.qechart_findinfor_skh)
					+ EasemobConstantsUtils.getEasemobUserName(Long
							.parseLong(friendList.getUserId())));
		} else {
			tv_name.setVisibility(View.GONE);
			tv_note.setText(getResources().getString(
					R.string.qechart_blackfriendInfor_xm)
					+ friendList.getRealName());
			tv_school.setText(getResources().getString(
					R.string.qechart_findinfor_skh)
					+ EasemobConstantsUtils.getEasemobUserName(Long
							.parseLong(friendList.getUserId())));
		}

		if (!TextUtils.isEmpty(friendList.getSignature())) {
			ac_blackinfo_sign.setText(friendList.getSignature());
		}
		// Any flag other than "1" or "0" leaves the toggle in its layout default.
		isBlack = friendList.getBlacklist();
		// 是否将好友拉入黑名单
		if ("1".equals(isBlack)) {
			butt_black.setChecked(true);
		} else if ("0".equals(isBlack)) {
			butt_black.setChecked(false);
		}

		// By the time this listener runs, the toggle has already flipped, so isChecked reports the
		// state the user is asking for.
		butt_black.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addOrRemoveBlack();
			}
		});

	}

	/**
	 * 添加或移除黑名单
	 */
	private void addOrRemoveBlack() {
		// Checked now means the user asked to blacklist, so a confirmation sheet comes first.
		// Unchecked means removal, which needs no confirmation.
		if (butt_black.isChecked()) {
			new ActionSheetDialog(this)
					.builder()
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setToggleButton(butt_black)
					.setTitle(
							getResources()
									.getString(
											R.string.qechart_to_join_blacklist_the_other_party_will_not_receive_messages_sent_you))
					.addSheetItem(getResources().getString(R.string.joinblack),
							ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// The flag is flipped, not set to "1". Starting from "0",
									// confirming makes it "1" and rechecks the toggle, and that
									// value is what httpAddBlack sends.
									if ("1".equals(isBlack)) {
										isBlack = "0";
										butt_black.setChecked(false);
									} else if ("0".equals(isBlack)) {
										isBlack = "1";
										butt_black.setChecked(true);
									}
									httpAddBlack();
								}
							}).show();
		} else {
			// Without a network the toggle is set back to checked, so it keeps matching the stored
			// state.
			if (NetUtils.hasNetwork(this)) {
				// The flag is set to "0" before the request, because the key 58 handler writes
				// this value into the blacklist column.
				isBlack = "0";
				httpMoveBlack();
			} else {
				butt_black.setChecked(true);
				Toast.makeText(this, R.string.net_no, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * 删除好友
	 */
	private void friendSetting() {
		// Sends the delete-friend request with key 29. The reply is handled in callBackSwitch,
		// which removes the local row and closes the screen.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("friendId", friendList.getUserId());
		params.put("type", "2");

		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.QECHART_PREFIX)
				+ "frienddeleversion6.json";
		TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean request = new RequestNetBean(this, url, params,
				29, true, 1,
				typeToken, BlacklistFriendsInfor.class);
		ThinkCooApp.getInstance().get(request);
	}

	/**
	 * 将好友加入黑名单
	 */
	private void httpAddBlack() {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("friendId", friendList.getUserId().toString());
		params.put("isStick", "0");
		params.put("isDisturb", "0");
		// The blacklist value is whatever the confirmation sheet just stored in isBlack.
		params.put("isBlack", isBlack);

		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.QECHART_PREFIX)
				+ "friendssetversion6.json";
		TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean request = new RequestNetBean(this, url, params,
				54, false, 1,
				typeToken, BlacklistFriendsInfor.class);
		ThinkCooApp.getInstance().get(request);
	}

	/**
	 * 将好友移出黑名单
	 */
	private void httpMoveBlack() {
		// Sends the remove-from-blacklist request with key 58. Its params are fixed apart from the
		// two ids.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("friendId", friendList.getUserId().toString());
		params.put("setType", "5");
		params.put("set", "0");

		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.QECHART_PREFIX)
				+ "blackfriendversion6.json";
		TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean request = new RequestNetBean(this, url, params,
				58, false,
				1, typeToken, BlacklistFriendsInfor.class);
		ThinkCooApp.getInstance().get(request);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.view_img_left: // 返回
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.ac_blackinfo_nicklay: // 设置备注
			// Passes the user id and current remark to the editing screen, with "3" as the first
			// array element.
			Bundle bundle = new Bundle();
			bundle.putStringArray("UpdataNoteOrName", new String[] {
					"3",
					friendList.getUserId(), friendList.getRemarkName() });
			Tools.T_Intent.startActivity(this, UpdataNoteOrName.class, bundle);
			break;

		case R.id.view_butt_del: // 删除联系人

			// The confirmation title names the friend by remark name if there is one, otherwise by
			// real name.
			String identity = "";
			if (!TextUtils.isEmpty(friendList.getRemarkName())) {
				identity = friendList.getRemarkName();
			} else {
				identity = friendList.getRealName();
			}
			new ActionSheetDialog(this)
					.builder()
					.setCancelable(true)
					.setCanceledOnTouchOutside(false)
					.setTitle(
							getResources().getString(
									R.string.qechart_blackfriendInfor_jhy)
									+ identity
									+ getResources().getString(
											R.string.qechart_blackfriendInfor_scjl))
					.addSheetItem(
							getResources().getString(
									R.string.qechart_blackfriendInfor_qrsc),
							ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// Deletion is requested only after the user confirms.
									// Dismissing the sheet sends nothing.
									friendSetting();
								}
							}).show();
			break;

		default:
			break;
		}

	}

	/**
	 * Sends each reply to a branch by the key its request was built with. In every branch, only
	 * status 1 changes local state.
	 */
	@Override
	public void callBackSwitch(BaseResponse<?> bean) {
		int status = bean.getStatus();
		switch (bean.getKey()) {
		case 58:// 将好友移出黑名单
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext, bean.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				// The local friendList here hides the static field, so the static one is named
				// through the class to get the id. If no stored row matches, the method returns
				// before the toggle or toast changes.
				FriendList friendList = mDbUtils.findFirst(Selector.from(
						FriendList.class).where("userId", "=",
						BlacklistFriendsInfor.friendList.getUserId()));
				if (friendList == null)
					return;
				String userId = BlacklistFriendsInfor.friendList.getUserId()
						.toString();
				// Picks the stored display name in this order: remark name, then real name, then
				// the chat user name from the numeric id.
				String emUserName = !TextUtils.isEmpty(friendList
						.getRemarkName()) ? friendList.getRemarkName()
						: (!TextUtils.isEmpty(friendList.getRealName()) ? friendList
								.getRealName() : String
								.valueOf(EasemobConstantsUtils
										.getEasemobUserName(Long
												.parseLong(friendList
														.getUserId()))));
				// With isBlack set to "0" earlier, this sets blacklist = '0' and refreshes
				// emUserName on the row for this user id.
				Table table = Table.get(FriendList.class);
				// 单引号转义，避免值中的引号破坏 SQL
				mDbUtils.execNonQuery("update " + table.getTableName()
						+ " set blacklist = '" + quoteSqlValue(BlacklistFriendsInfor.isBlack)
						+ "'," + "emUserName = '" + quoteSqlValue(emUserName)
						+ "' where userId = '"
						+ quoteSqlValue(BlacklistFriendsInfor.friendList.getUserId()) + "'");

				// The toggle and flag are set again here to match what was just written to the
				// table.
				butt_black.setChecked(false);
				isBlack = "0";
				ThinkCooApp.getInstance().getRvOpBean().setData("0");
				Toast.makeText(mContext,
						getResources().getString(R.string.Move_blacklist_success),
						Toast.LENGTH_SHORT).show();
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, bean.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, bean.getMsg(), Toast.LENGTH_SHORT);
			}

			break;
		case 54:// 将好友加入黑名单
			if (1 == status) {
				// If the friend table does not exist, the method returns before the toggle, flag
				// or toast change.
				if (!mDbUtils.tableIsExist(FriendList.class)) {
					return;
				}

				// Writes the flag set by the confirmation sheet, normally "1", into this friend's
				// row.
				Table table = Table.get(FriendList.class);
				mDbUtils.execNonQuery("update " + table.getTableName()
						+ " set blacklist = '" + quoteSqlValue(isBlack)
						+ "'" + " where userId = '"
						+ quoteSqlValue(friendList.getUserId()) + "'");

				butt_black.setChecked(true);
				isBlack = "1";
				ThinkCooApp.getInstance().getRvOpBean().setData("1");
				Toast.makeText(mContext,
						getResources().getString(R.string.qechart_join_black_success),
						Toast.LENGTH_SHORT).show();
			} else {
				// Any status other than 1 shows the failure toast, but the toggle and flag keep
				// the values the sheet gave them.
				Toast.makeText(mContext,
						getResources().getString(R.string.qechart_join_black_fail),
						Toast.LENGTH_SHORT).show();
			}

			break;
		case 29:// 删除好友
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext, bean.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				if (!mDbUtils.tableIsExist(FriendList.class)) {
					return;
				}

				Table table = Table.get(FriendList.class);
				// Deletes the friend's row from the local friend table, then removes the chat
				// contact below.
				mDbUtils.execNonQuery("delete from " + table.getTableName()
						+ " where userId = '" + quoteSqlValue(friendList.getUserId()) + "'");

				// The chat contact is found by the user name derived from the numeric id, the same
				// way it is built for display in initView.
				UserDao userDao = new UserDao(this);
				userDao.deleteContact(String.valueOf(EasemobConstantsUtils
						.getEasemobUserName(Long.parseLong(friendList
								.getUserId()))));

				// The shared data is set to "0", as after a removal from the blacklist, and then
				// the screen closes.
				ThinkCooApp.getInstance().getRvOpBean().setData("0");
				AppActivityManager.getAppActivityManager().finishActivity();
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, bean.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, bean.getMsg(), Toast.LENGTH_SHORT);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Doubles each single quote so the value stays inside its SQL literal, for example O'Neil
	 * becomes O''Neil. A null passes through and string concatenation turns it into the text null.
	 */
	private static String quoteSqlValue(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the app-wide analytics for this screen; resumeAnalyze in onResume is its pair.
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
	}
}
