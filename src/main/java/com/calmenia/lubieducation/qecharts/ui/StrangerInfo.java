/*
 * Shows the profile of a user who is not yet a friend and lets the current user add them, open a
 * chat, toggle shielding, or question their identity. onCreate reads the launch extras into fields
 * and the static opGroupmember, then requests fresh user info. The views are filled only when that
 * response arrives. callBackSwitch routes every server reply by its request key (137 user info, 74
 * shield toggle, 33 add without verification, 352 identity question), and the shield and info
 * replies also write local database rows. flagActivity, the name of the launching screen, decides
 * which other screens are closed and whether a result is sent back.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.WhereBuilder;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.ResponseGroupMemberList;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.jazzypager.NavigationBean;
import com.calmenia.lubieducation.login.bean.AddNoValidation;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.qecharts.bean.HistoryImageNick;
import com.calmenia.lubieducation.qecharts.bean.MayAcquaintalBean;
import com.calmenia.lubieducation.trade.ui.BigImagePhotoViewPage;
import com.calmenia.lubieducation.utils.AlertDialog;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 陌生人信息页面
 *
 */
public class StrangerInfo extends BaseActivity implements View.OnClickListener {
	/**
	 * Add-friend button; bindView hides it when the shown user is the logged-in user.
	 */
	private Button view_butt_add;
	/**
	 * Opens a chat with the shown user, then closes this screen and others chosen by flagActivity.
	 */
	private Button view_butt_addsend;
	private TextView view_add_nickname, view_add_school, ac_strange_query_num,
	ac_text_think_num;
	private ImageView view_imageView1, img_back, view_user_img;
	private RelativeLayout strange_query;
	private ToggleButton  view_change_stick;
	/** 当前处理的陌生用户数据 */
	public static ResponseGroupMemberList opGroupmember;
	/**
	 * Shield state as "1" (shielded) or "0". bindView and the toggle listener write it, and the
	 * reply to request 74 copies it into shild.
	 */
	public static String type;

	/**
	 * shild changes only after the server confirms a shield toggle, and it is returned to
	 * PhoneNumFriendListActivity on back. flagActivity is null when the launcher sent no
	 * "flagActivity" extra.
	 */
	private String groupType, imagePath, shild, school, flagActivity;
	/**
	 * Set only when launched from GroupMemberManage, and sent as circleId in the identity
	 * question; otherwise it stays null.
	 */
	private String  groupId;
	// 查询的次数
	private int queryNum;

	private TextView tv_titleName;
	/**
	 * List index from PhoneNumFriendListActivity, returned unchanged with the result so that
	 * screen can find its row.
	 */
	private int position;

	/**
	 * Local database handle, assigned in getIntentData before any callback can use it.
	 */
	private DbUtils mDbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_addfriend_infor);
		// Must run before httpStrangerInfo, because it fills opGroupmember, whose user id the
		// request needs.
		getIntentData();
		initView();
		// The views stay unbound until the reply to request 137 reaches callBackSwitch and calls
		// bindView.
		httpStrangerInfo(opGroupmember.getUserId());
	}

	
	private void getIntentData() {
		mDbUtils = DB.getDbUtils(0);
		Bundle data = this.getIntent().getExtras();
		// Only two launchers pass extra data: PhoneNumFriendListActivity passes a list position
		// and GroupMemberManage passes a group id.
		if (data.containsKey("flagActivity")) {
			flagActivity = data.getString("flagActivity");
			if("PhoneNumFriendListActivity".equals(flagActivity)){
				position = data.getInt("position");
			}else if ("GroupMemberManage".equals(flagActivity)) {
				groupId = data.getString("groupId");
			}
		}
		// Seeds the static member from the "stranger" extra; a successful reply to request 137
		// replaces it later.
		opGroupmember = (ResponseGroupMemberList) data
				.getSerializable("stranger");
		shild = opGroupmember.getShield();
		school = opGroupmember.getSchool();
		// doubtCnt arrives as a string; "3" gives 3, and null or empty gives 0.
		if (!TextUtils.isEmpty(opGroupmember.getDoubtCnt())) {
			this.queryNum = Integer.parseInt(opGroupmember.getDoubtCnt());
		} else {
			queryNum = 0;
		}
		// Missing group type defaults to "1"; only "3" shows the query row in bindView.
		if (!TextUtils.isEmpty(opGroupmember.getGroupType())) {
			groupType = opGroupmember.getGroupType();
		} else {
			groupType = "1";
		}
	}

	/**
	 * Looks up views and wires click listeners to this activity's onClick; the shield toggle gets
	 * its own listener later in bindView.
	 */
	private void initView() {
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(getResources().getString(
				R.string.qechart_blackfriendInfor_xxzl));
		view_add_nickname = (TextView) findViewById(R.id.view_add_nickname);
		view_imageView1 = (ImageView) findViewById(R.id.view_imageView1);
		view_add_school = (TextView) findViewById(R.id.view_add_school);
		view_butt_addsend = (Button) findViewById(R.id.view_butt_addsend);
		view_butt_add = (Button) findViewById(R.id.view_butt_add);
		ac_text_think_num = (TextView) findViewById(R.id.ac_text_think_num);

		view_butt_add.setOnClickListener(this);
		view_butt_addsend.setOnClickListener(this);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		view_user_img = (ImageView) findViewById(R.id.view_user_img);
		view_user_img.setOnClickListener(this);
		ac_strange_query_num = (TextView) findViewById(R.id.ac_strange_query_num);
		strange_query = (RelativeLayout) findViewById(R.id.strange_query);
		strange_query.setOnClickListener(this);
		view_change_stick = (ToggleButton) findViewById(R.id.view_change_stick);
	}

	// 绑定控件
	private void bindView() {
		// 绑定控件
		if (opGroupmember.getUserId().equals(ThinkCooApp.mUserBean.getUserId())) {
			view_butt_add.setVisibility(View.GONE);
		}
		// The identity-question row and its counter are shown only for group type "3".
		if ("3".equals(groupType)) {
			ac_strange_query_num.setVisibility(View.VISIBLE);
			strange_query.setVisibility(View.VISIBLE);
		} else {
			ac_strange_query_num.setVisibility(View.GONE);
			strange_query.setVisibility(View.GONE);
		}
		// 屏蔽相关设置
		if (this.opGroupmember.getShield() == null) {
			this.type = "0";
		} else {
			this.type = this.opGroupmember.getShield();
		}
		if ("1".equals(type)) {
			view_change_stick.setChecked(true);
		} else
			view_change_stick.setChecked(false);
		// By the time onClick runs, isChecked already shows the new state, so that state is sent
		// as request 74; a status-0 reply flips the toggle back.
		view_change_stick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (view_change_stick.isChecked()) {
					type = "1";
					httpopenbuttonchange(type);
				} else {
					type = "0";
					httpopenbuttonchange(type);
				}
			}
		});

		// Builds the counter text as prefix + count + suffix, with the count filled in, for
		// example 2.
		if (!TextUtils.isEmpty(queryNum + "")) {
			ac_strange_query_num.setText(getResources().getString(
					R.string.qechart_findinfor_bzy)
					+ queryNum
					+ getResources().getString(R.string.qechart_findinfor_c));
		} else
			ac_strange_query_num.setText(getResources().getString(
					R.string.qechart_findinfor_wzy));

		if (!TextUtils.isEmpty(opGroupmember.getName())) {
			// Names longer than 15 characters are cut; a 20-character name shows its first 15
			// characters followed by "...".
			if (opGroupmember.getName().length() <= 15)
				view_add_nickname.setText(opGroupmember.getName());
			else
				view_add_nickname.setText(opGroupmember.getName()
						.substring(0, 15) + "...");

			// Parses userId as a long to derive the chat account name shown under the nickname.
			ac_text_think_num
			.setText(getResources().getString(R.string.qechart_findinfor_skh)
					+ EasemobConstantsUtils.getEasemobUserName(Long
							.parseLong(opGroupmember.getUserId())));
		} else {
			// With no name, the nickname slot shows the account label instead, and the separate
			// account line is hidden.
			view_add_nickname
			.setText(getResources().getString(R.string.qechart_findinfor_skh)
					+ EasemobConstantsUtils.getEasemobUserName(Long
							.parseLong(opGroupmember.getUserId())));
			ac_text_think_num.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(school))
			view_add_school.setVisibility(View.INVISIBLE);
		else
			view_add_school.setVisibility(View.INVISIBLE);

		// Sex values other than these two leave the layout's default image in place.
		if ("男".equals(opGroupmember.getSex())) {
			view_imageView1.setImageDrawable(getResources().getDrawable(
					R.drawable.man));

		} else if ("女".equals(opGroupmember.getSex())) {
			view_imageView1.setImageDrawable(getResources().getDrawable(
					R.drawable.women));

		}

		// Kept in the field so that a later avatar tap and generateImagePath can reuse it.
		imagePath = opGroupmember.getImager();
		NetConfig.getInstance().displayImage(3, imagePath, view_user_img);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Back from PhoneNumFriendListActivity returns shild and position with result code 1;
			// every other launcher just closes this screen.
			if ("PhoneNumFriendListActivity".equals(flagActivity)){
				Intent intent = new Intent(this, PhoneNumFriendListActivity.class);
				Bundle date = new Bundle();
				date.putString("shild", shild);
				date.putInt("position", position);
					intent.putExtras(date);
					setResult(1, intent);
					AppActivityManager.getAppActivityManager().finishActivity();
				}
			else {
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			break;
		case R.id.strange_query:
			// Asks for confirmation before sending request 352; cancel does nothing.
			new AlertDialog(this)
					.builder()
					.setTitle(
							getResources().getString(R.string.warm_prompt))
					.setMsg(
							getResources()
									.getString(
											R.string.are_you_sure_you_want_to_questioned_the_authenticity_of_user_identity))
					.setPositiveButton(
							getResources().getString(R.string.ok),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 提问
									httpQueryStrange(
											ThinkCooApp.mUserBean.getUserId(),
											groupId,
											opGroupmember.getUserId());
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.cancel),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							}).show();
			break;
		case R.id.view_butt_add:
			if (opGroupmember != null) {
				// isVerify "1" opens the verification-message screen, and "0" adds directly
				// through request 33. Empty or other values do nothing.
				if (!TextUtils.isEmpty(opGroupmember.getIsVerify())) {
					if ("1".equals(opGroupmember.getIsVerify())) {
						// 需要验证
						gotoSendVerify();
					} else if ("0".equals(opGroupmember.getIsVerify())) {
						httpGetAddFriendList(opGroupmember.getUserId());
						// 不需要验证
					}
				}
			} else {
				Toast.makeText(this, "请求数据失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.view_butt_addsend:

			// The chat target is the account name derived from the numeric userId, and the avatar
			// URL is passed along for the chat header.
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("username",
					EasemobConstantsUtils.getEasemobUserName(Long
							.parseLong(opGroupmember.getUserId()))
							+ "");
			intent.putExtra("imageHeader", opGroupmember.getImager());
			startActivity(intent);
			// This screen closes first, then the screens belonging to the launching flow are
			// closed.
			AppActivityManager.getAppActivityManager().finishActivity();

			if ("FindingFriends".equals(flagActivity)) {
				AppActivityManager.getAppActivityManager().finishActivity(
						FindingFriends.class);
				AppActivityManager.getAppActivityManager().finishActivity(
						SelectGroupAndUser.class);
			} else if ("ChatActivity".equals(flagActivity)) {
				AppActivityManager.getAppActivityManager().finishActivity(
						ChatActivity.class);
			} else if ("FragmentUserfragment".equals(flagActivity)) {
				AppActivityManager.getAppActivityManager().finishActivity(
						SelectGroupAndUser.class);
			} else if ("MessageVerification".equals(flagActivity)) {
				AppActivityManager.getAppActivityManager().finishActivity(
						HintInforActivity.class);
			} else if ("SelectGroupAndUser".equals(flagActivity)) {
				AppActivityManager.getAppActivityManager().finishActivity(
						SelectGroupAndUser.class);
			} else if ("PhoneNumFriendListActivity".equals(flagActivity)) {
				AppActivityManager.getAppActivityManager().finishActivity(
						SelectGroupAndUser.class);
				}
			else if ("GroupMemberManage".equals(flagActivity)) {
				AppActivityManager.getAppActivityManager().finishActivity(GroupMemberManage.class);
				AppActivityManager.getAppActivityManager().finishActivity(GroupInformation.class);
				// From GroupMemberManage, an open ChatActivity is closed if one exists; otherwise
				// FindCircle and AddressBook are closed instead.
				if(ChatActivity.activityInstance != null){
					AppActivityManager.getAppActivityManager().finishActivity(ChatActivity.class);
				}else{
					AppActivityManager.getAppActivityManager().finishActivity(FindCircle.class);
					AppActivityManager.getAppActivityManager().finishActivity(AddressBook.class);
				}
			}
			break;
		case R.id.view_user_img:// 用户头像显示大图
			// A tap before any member data exists does nothing.
			if (null != opGroupmember) {
				imagePath = opGroupmember.getImager();

			} else {
				return;
			}
			// Builds the image list for BigImagePhotoViewPage, which opens at position 0 with
			// "forming" set to "1".
			List<NavigationBean> mImageDatas = new ArrayList<NavigationBean>();
			NavigationBean imageDataBean = new NavigationBean();
			imageDataBean.setImgUrl(generateImagePath());
			imageDataBean.setStepFlag(null);
			mImageDatas.add(imageDataBean);
			mImageDatas.add(imageDataBean);

			Bundle bundle = new Bundle();
			bundle.putString("forming", "1");
			bundle.putSerializable("imageList", (Serializable) mImageDatas);
			bundle.putInt("position", 0);

			// Opens the full-size viewer with a fade transition instead of the default slide.
			Tools.T_Intent.startActivity(mContext, BigImagePhotoViewPage.class,
					bundle);
			((Activity) mContext).overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out);

			break;
		}
	}

	// 进入发送验证信息
	private void gotoSendVerify() {
		// The target user id and the "StrangerInfo" origin flag are passed so SendVerifyActivity
		// knows whom and where from.
		Bundle bundle = new Bundle();
		bundle.putString("FLAGALL", "StrangerInfo");
		bundle.putString("s_groupsAndFriands_id",
				opGroupmember.getUserId().toString());
		Tools.T_Intent.startActivity(this, SendVerifyActivity.class, bundle);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> what) {
		// 33 发送验证信息
		switch (what.getKey()) {
		case 137:
			if (what.getStatus() == 0) {
				WidgetTools.WT_Toast.showToast(mContext, what.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == what.getStatus()) {
				if (null != what.getData()) {
					// The fresh server data replaces the static member before it is cached and
					// bound.
					opGroupmember = (ResponseGroupMemberList) what.getData();
					HistoryImageNick bean = null;
					if (opGroupmember != null) {
						bean = new HistoryImageNick();
						if (!TextUtils.isEmpty(opGroupmember.getUserId())) {
							bean.setFriendLocalId(opGroupmember.getUserId());
						}
						if (!TextUtils.isEmpty(opGroupmember.getName())) {
							bean.setFriendNick(opGroupmember.getName());
						}
						if (!TextUtils.isEmpty(opGroupmember.getImager())) {
							bean.setFriendImage(opGroupmember.getImager());
						}
						// An existing row for this friend id is deleted before saving, so the
						// cache keeps one nickname/avatar row per friend. Empty fields are left
						// unset on the saved bean.
						if (mDbUtils.tableIsExist(HistoryImageNick.class)) {
							Object object = mDbUtils.findFirst(Selector
									.from(HistoryImageNick.class)
									.where("friendLocalId", "=",
											opGroupmember.getUserId()));
							if (object != null) {
								mDbUtils.delete(HistoryImageNick.class,
										WhereBuilder.b("friendLocalId", "=",
												opGroupmember.getUserId()));
							}
						}
						mDbUtils.save(bean);
						// Views are bound only after a successful load; failures leave the screen
						// unfilled.
						bindView();
					} else {
						Toast.makeText(
								this,
								getResources()
										.getString(
												R.string.the_user_access_to_information_failure),
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(
							this,
							getResources()
									.getString(
											R.string.the_user_access_to_information_failure),
							Toast.LENGTH_SHORT).show();
				}

			} else if (-1 == what.getStatus()) {
				WidgetTools.WT_Toast.showToast(mContext, what.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == what.getStatus()) {
				WidgetTools.WT_Toast.showToast(mContext, what.getMsg(), Toast.LENGTH_SHORT);
			}
			break;

		case 74://屏蔽代码
			if (what.getStatus() == 0) {
				// Status 0 flips the toggle back, undoing the user's click.
				view_change_stick.setChecked(!view_change_stick.isChecked());
				Toast.makeText(StrangerInfo.this, "设置失败", Toast.LENGTH_SHORT)
						.show();
			} else if (1 == what.getStatus()) {
				// The confirmed state becomes the value returned to the list screen on back.
				shild = type;
				view_change_stick.setChecked(view_change_stick.isChecked());
				// Shielding adds or updates a MayAcquaintalBean row keyed by userId; unshielding
				// deletes that row.
				if ("1".equals(shild)) {
					MayAcquaintalBean bean = new MayAcquaintalBean();
					bean.setImager(opGroupmember.getImager());
					bean.setName(opGroupmember.getName());
					bean.setShield(shild);
					bean.setUserId(opGroupmember.getUserId());
					// Without the table the bean is saved straight away; with it, an existing row
					// is updated in place so no duplicate is created.
					if (mDbUtils.tableIsExist(MayAcquaintalBean.class)) {
						Object object = mDbUtils.findFirst(Selector
								.from(MayAcquaintalBean.class)
								.where("userId", "=",
										opGroupmember.getUserId()));
						if (object != null) {
							mDbUtils.update(
									bean,
									WhereBuilder.b("userId", "=",
											opGroupmember.getUserId()));
						} else {
							mDbUtils.save(bean);
						}
					} else {
						mDbUtils.save(bean);
					}
				} else if ("0".equals(shild)) {
					mDbUtils.delete(MayAcquaintalBean.class,
							WhereBuilder.b("userId", "=",
									opGroupmember.getUserId()));
				}

			} else if (-1 == what.getStatus()) {
				WidgetTools.WT_Toast.showToast(mContext, what.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == what.getStatus()) {
				WidgetTools.WT_Toast.showToast(mContext, what.getMsg(), Toast.LENGTH_SHORT);
			}
			break;

		case 33: // 33 发送验证信息接口
		
			if (what.getStatus() == 0) {
				WidgetTools.WT_Toast.showToast(mContext, what.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == what.getStatus()) {
				// For these two flows a shared app-level flag is set to "1" before the screen
				// closes after a direct add.
				if ("FindingFriends".equals(flagActivity)
						|| "PhoneNumFriendListActivity".equals(flagActivity)) {
					ThinkCooApp.getInstance().getRvOpBean()
							.setData("1");
				}
				Toast.makeText(this, "您已经和对方为好友了", Toast.LENGTH_SHORT)
						.show();
				AppActivityManager.getAppActivityManager().finishActivity();

			} else if (-1 == what.getStatus()) {
				WidgetTools.WT_Toast.showToast(mContext, what.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == what.getStatus()) {
				WidgetTools.WT_Toast.showToast(mContext, what.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case 352: // 提问
			
			if (what.getStatus() == 1) {
				// Only a successful reply raises the local counter; for example, 2 becomes 3 and
				// the text is rebuilt with the same prefix and suffix.
				queryNum++;
				ac_strange_query_num.setText(getResources().getString(
						R.string.qechart_findinfor_bzy)
						+ queryNum
						+ getResources().getString(R.string.qechart_findinfor_c));
				Toast.makeText(
						this,
						getResources().getString(
								R.string.questions_about_success),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.again_failed_to_question),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/** 图片URI */
	private String generateImagePath() {
		// An empty path or the server's default logo is replaced by a bundled drawable URI, and
		// the field is overwritten too.
		if (TextUtils.isEmpty(imagePath) || imagePathIsServerDefaultLogo(imagePath))
			imagePath = "drawable://2131231157";
		return imagePath;
	}

	/** 判断图片路径是否为服务端默认 图片 */
	private boolean imagePathIsServerDefaultLogo(String imagePath) {
		// Matches any path containing "default_logo.png", wherever it appears in the string.
		return imagePath.contains("default_logo.png");
	}
	/**
	 * 屏蔽按钮
	 *
	 */
	private void httpopenbuttonchange(String type) {
		// Sends the current user, the shown user and the requested state "1" or "0"; the reply
		// comes back under key 74.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("friendId",opGroupmember.getUserId());
		params.put("type", type);
		String httpUrl = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.QECHART_PREFIX) + "stangerseting.json";
		TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean bean = new RequestNetBean(this, httpUrl, params, 74,
				true, 1, typeToken, StrangerInfo.class);
		ThinkCooApp.getInstance().get(bean);
	}

	/**
	 * 查询用户信息
	 *
	 */
	private void httpStrangerInfo(String friendId) {
		// Sends the current user and the target user; the reply is parsed as a member record under
		// key 137.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("friendId", friendId);

		String httpUrl = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.QECHART_PREFIX) + "userinfofound.json";
		// Logs the request parameters under this activity's tag.
		ThinkcooLog.e(TAG, params.toString());
		TypeToken<BaseResponse<ResponseGroupMemberList>> typeToken = new TypeToken<BaseResponse<ResponseGroupMemberList>>() {
		};
		RequestNetBean bean = new RequestNetBean(this, httpUrl, params, 137,
				true, 1, typeToken, StrangerInfo.class);
		ThinkCooApp.getInstance().get(bean);
	}

	/**
	 * 提问 352
	 */
	private void httpQueryStrange(String userId, String circleId,
			String doubtUserId) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The current user's id is read from the app state, and circleId may be null when the
		// group id was not passed in.
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("circleId", circleId);
		params.put("doubtUserId", doubtUserId);
		String httpUrl = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.QECHART_PREFIX) + "doubt.json";
		TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean bean = new RequestNetBean(this, httpUrl, params, 352,
				true, 1, typeToken, StrangerInfo.class);
		ThinkCooApp.getInstance().get(bean);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause here pairs with resumeAnalyze in onResume.
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back go straight to the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}

		// Back follows the same two branches as the on-screen back arrow.
		if ("PhoneNumFriendListActivity".equals(flagActivity)) {
			Intent intent = new Intent(this, PhoneNumFriendListActivity.class);
			Bundle date = new Bundle();
			date.putString("shild", shild);
			date.putInt("position", position);
			intent.putExtras(date);
			setResult(1, intent);
			AppActivityManager.getAppActivityManager().finishActivity();
		} else {
			AppActivityManager.getAppActivityManager().finishActivity();
		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 发送验证
	 *
	 */
	private void httpGetAddFriendList(String stringIds) {
		// A direct add sends one id in friendIdList with empty message content; the reply comes
		// back under key 33.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("friendIdList", stringIds);
		params.put("content", "");
		String httpUrl = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.QECHART_PREFIX) + "sendcheckmsg.json";
		TypeToken<BaseResponse<AddNoValidation>> typeToken = new TypeToken<BaseResponse<AddNoValidation>>() {
		};
		RequestNetBean bean = new RequestNetBean(this, httpUrl, params, 33,
				true, 1, typeToken, StrangerInfo.class);
		ThinkCooApp.getInstance().get(bean);
	}

}
