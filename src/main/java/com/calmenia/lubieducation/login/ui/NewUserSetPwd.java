/*
 * Sets the password for a new account or resets a forgotten one, then, after registration, signs
 * the user in and fills the local database before opening the home screen. The "fromming" extra
 * chooses the mode: registration sends key 68, and reset sends key 350 and goes back to the login
 * screen. After a successful registration, callBackSwitch chains requests by key: login 59,
 * stranger shield list 369, personal info 145, friend list 11, group list 30, system flags 338,
 * channel 373, and then the chat-server login. Each step starts only when the one before it
 * reports status 1. Any failure dismisses the loading dialog and stops the chain.
 */
package com.calmenia.lubieducation.login.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.LocationBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.login.bean.User;
import com.calmenia.lubieducation.login.bean.Verification;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfoBean;
import com.calmenia.lubieducation.qecharts.bean.BlackFriendListBean;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.bean.MayAcquaintalBean;
import com.calmenia.lubieducation.qecharts.bean.ShieldStrangeListBean;
import com.calmenia.lubieducation.qecharts.bean.SystemSetingFlage;
import com.calmenia.lubieducation.qecharts.db.UserDao;
import com.calmenia.lubieducation.utils.BaiduLocation;
import com.calmenia.lubieducation.utils.DeviceInfoUtils;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.MD5Tools;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 新用户输入密码
 */
public class NewUserSetPwd extends BaseActivity implements View.OnClickListener {
	// 密码可见标识
	private static boolean flagPassword = false;
	private ImageView img_look_pwd, view_img_left;
	private RelativeLayout ac_input_location_lay;
	private TextView title;
	// 密码
	private static String password;

	/**
	 * Created only on the registration submit. The callback chain dismisses it on each failure and
	 * when the chat login finishes.
	 */
	private ProgressDialog mLoadingDialog;
	/**
	 * Null until the login response (key 59) assigns it. Each later database step in
	 * callBackSwitch relies on that order.
	 */
	protected DbUtils mDbUtils = null;
	/**
	 * Read from the launching intent in both modes. The register, reset, login and chat-login
	 * steps all take the phone number, user id or certificate from it.
	 */
	private Verification mVerification;
	private EditText edit_password;
	private EditText ac_input_edit_username;
	private BaiduLocation baiduLocation;
	/**
	 * Chooses the screen mode: "AegisterActivity" for registration, "AegisterActivity2" for
	 * password reset.
	 */
	private String mFromming;
	private String mInvitationCode = "";
	/**
	 * Login result from key 59. It is written to the User table only after the chat login
	 * succeeds, and by then its phone and password are Base64-encoded.
	 */
	protected User userLogin;

	/**
	 * initview must run first, because bindView reads the widgets it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_inpute_password);
		initview();

		bindView();

	}

	/**
	 * getIntent().getExtras() is dereferenced directly, so the activity must be started with an
	 * extras bundle.
	 */
	private void bindView() {
		mFromming = getIntent().getExtras().getString("fromming");
		// flagPassword is static, so its value carries over from earlier instances. onResume sets
		// it back to hidden anyway.
		if (flagPassword) {
			img_look_pwd.setImageDrawable(getResources().getDrawable(R.drawable.chakanmima));
			edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			img_look_pwd.setImageDrawable(getResources().getDrawable(R.drawable.yincangmima));
			edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// mVerification is assigned only in these two branches, and both request builders read it.
		// Reset mode also hides the location row and the real-name field.
		if ("AegisterActivity".equals(mFromming)) {
			mInvitationCode = getIntent().getExtras().getString("invitationCode");
			mVerification = (Verification) getIntent().getExtras().getSerializable("verification");
			ac_input_edit_username.setVisibility(View.VISIBLE);
		} else if ("AegisterActivity2".equals(mFromming)) {
			mVerification = (Verification) getIntent().getExtras().getSerializable("verification");
			title.setText(getResources().getString(R.string.thinkcoo_login_czmm));// 重置密码
			ac_input_location_lay.setVisibility(View.GONE);
			ac_input_edit_username.setVisibility(View.GONE);
		}

		// Puts the cursor after any text that is already present.
		if (!TextUtils.isEmpty(edit_password.getText().toString())) {
			edit_password.setSelection(edit_password.getText().toString().length());
		}
	}

	/**
	 * Resets the shared visibility flag each time the screen returns, so the password always
	 * reappears masked.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);

		// 设置默认是隐藏状态
		flagPassword = false;
		passWordToHide();
	}

	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);

	}

	private void initview() {
		title = (TextView) findViewById(R.id.view_title);// 标题
		title.setText(getResources().getString(R.string.thinkcoo_login_zc));
		view_img_left = (ImageView) findViewById(R.id.view_img_left);// 返回
		edit_password = (EditText) findViewById(R.id.ac_input_edit_pwd);// 登录密码
		img_look_pwd = (ImageView) findViewById(R.id.img_look_pwd);// 密码可见按钮
		ac_input_location_lay = (RelativeLayout) findViewById(R.id.ac_input_location_lay);
		ac_input_location_lay.setOnClickListener(this);
		img_look_pwd.setOnClickListener(this);
		view_img_left.setOnClickListener(this);
		findViewById(R.id.view_img_left).setOnClickListener(this);
		findViewById(R.id.butt_commit).setOnClickListener(this);
		ac_input_edit_username = ((EditText) findViewById(R.id.ac_input_edit_username));

		// Returning false lets the EditText still handle the touch normally. The listener only
		// shows the cursor again after submit has hidden it.
		ac_input_edit_username.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				ac_input_edit_username.setCursorVisible(true);
				ac_input_edit_username.requestFocus();
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.view_img_left:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		// Flips the flag and applies the matching icon and transformation. Swapping the
		// transformation method would otherwise leave the cursor at an arbitrary spot, so the
		// selection is moved to the end.
		case R.id.img_look_pwd:
			if (flagPassword) {
				flagPassword = false;
			} else {
				flagPassword = true;
			}
			if (flagPassword) {
				img_look_pwd.setImageDrawable(getResources().getDrawable(R.drawable.chakanmima));
				edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				Editable ea = edit_password.getText();
				Selection.setSelection(ea, ea.length());
			} else {
				img_look_pwd.setImageDrawable(getResources().getDrawable(R.drawable.yincangmima));
				edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				Editable ea = edit_password.getText();
				Selection.setSelection(ea, ea.length());
			}
			break;
		// The trimmed input goes into the static password field, which the register, reset, login
		// and chat steps all read later.
		case R.id.butt_commit:
			password = edit_password.getText().toString().trim();
			ac_input_edit_username.setCursorVisible(false);// 设置光标隐藏
			// Reset mode checks only for emptiness and the Tools format rule. No loading dialog is
			// created on this path.
			if ("AegisterActivity2".equals(mFromming)) {
				if (TextUtils.isEmpty(password)) {
					WidgetTools.WT_Toast.showToast(mContext,
							getResources().getString(R.string.thinkcoo_login_mmbnwk), Toast.LENGTH_SHORT);
					return;
				}
				if (!TextUtils.isEmpty(password) && !Tools.T_String.isNumOrLetter2(password)) {
					WidgetTools.WT_Toast.showToast(mContext,
							getResources().getString(R.string.thinkcoo_login_mmgsbzq), Toast.LENGTH_SHORT);
					return;
				}
				retrievePassword();
			} else {
				// Registration checks run in this order: empty password, then empty real name,
				// then password format. The first failure shows its toast and returns.
				if (TextUtils.isEmpty(password)) {
					WidgetTools.WT_Toast.showToast(mContext,
							getResources().getString(R.string.thinkcoo_login_mmbnwk), Toast.LENGTH_SHORT);
					return;
				}
				if (!TextUtils.isEmpty(password)) {
					if (TextUtils.isEmpty(ac_input_edit_username.getText().toString().trim())) {
						WidgetTools.WT_Toast.showToast(mContext, getResources().getString(R.string.thinkcoo_login_xmbnwk),
								Toast.LENGTH_SHORT);
						return;
					}
				}

				if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(ac_input_edit_username.getText().toString()
						.trim()) && !Tools.T_String.isNumOrLetter2(password)) {
					WidgetTools.WT_Toast.showToast(mContext,
							getResources().getString(R.string.thinkcoo_login_mmgsbzq), Toast.LENGTH_SHORT);
					return;
				}
				// The dialog stays up through the whole callback chain. It is dismissed on failure
				// or when the chat login ends.
				mLoadingDialog = new ProgressDialog(NewUserSetPwd.this);
				mLoadingDialog.setMessage(getResources().getString(R.string.Is_landing));
				mLoadingDialog.show();
				httpUserSetPaw();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置密码隐藏
	 */
	private void passWordToHide() {
		img_look_pwd.setImageDrawable(getResources().getDrawable(R.drawable.yincangmima));
		edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		Editable ea = edit_password.getText();
		Selection.setSelection(ea, ea.length());
	}

	/**
	 * 设置密码显示
	 */
	private void passwordToShow() {
		img_look_pwd.setImageDrawable(getResources().getDrawable(R.drawable.chakanmima));
		edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		Editable ea = edit_password.getText();
		Selection.setSelection(ea, ea.length());
	}

	/**
	 * 用户设密
	 */
	@SuppressWarnings("serial")
	private void httpUserSetPaw() {
		/*
		 * /appreg.json phoneNumber：手机号 password：密码 areaCode：区域码
		 */
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// Parameters are sent in insertion order. recommendCode is the invitation code from the
		// intent, or "" if the screen was not opened for registration.
		map.put("phoneNumber", mVerification.getPhoneNumber());
		map.put("password", password);
		map.put("areaCode", "860661");
		/* 真实姓名 */
		map.put("realName", ac_input_edit_username.getText().toString().trim());
		map.put("recommendCode", mInvitationCode);
		// The anonymous TypeToken subclass keeps the generic response type, so the reply can be
		// parsed as BaseResponse<User>.
		TypeToken<?> type = new TypeToken<BaseResponse<User>>() {
		};
		String url = Constant.URL.SERVER_LOGINURL + "appreg.json";
		// 68 is the key that callBackSwitch matches to handle the registration reply.
		RequestNetBean<BaseResponse<?>> br = new RequestNetBean<BaseResponse<?>>(this, url, map, 68,
				false, 1, type, NewUserSetPwd.class);
		ThinkCooApp.getInstance().get(br);
	}

	/**
	 * 重置密码
	 */
	@SuppressWarnings("serial")
	private void retrievePassword() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// The certificate from the verification step goes with the new password. The reply is
		// matched on key 350.
		map.put("userId", mVerification.getUserId());
		map.put("password", password);
		map.put("cert", mVerification.getEncryptStr());
		TypeToken<?> type = new TypeToken<BaseResponse<String>>() {
		};
		String url = Constant.URL.SERVER_LOGINURL + "appresetpwd.json";
		RequestNetBean<BaseResponse<?>> br = new RequestNetBean<BaseResponse<?>>(this, url, map,
				350, true, 1, type, NewUserSetPwd.class);
		ThinkCooApp.getInstance().get(br);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (baiduLocation != null) {
			baiduLocation.stopLocation();
		}
	}

	/**
	 * Requests share this single callback and are told apart only by resp.getKey(). Status 1 means
	 * success, and any other status ends the chain for that key.
	 */
	@Override
	public void callBackSwitch(BaseResponse<?> resp) {
		int key = resp.getKey();
		int resultFlag = resp.getStatus();
		switch (key) {
		// 陌生人屏蔽列表
		case 369:
			// Replaces the MayAcquaintalBean table with the shield flags. Personal info is then
			// requested even if data is null.
			if (resultFlag == 1) {
				if (resp.getData() != null) {
					List<ShieldStrangeListBean> data = (List<ShieldStrangeListBean>) resp.getData();
					if (mDbUtils.tableIsExist(MayAcquaintalBean.class)) {
						mDbUtils.deleteAll(MayAcquaintalBean.class);
					}
					MayAcquaintalBean mayAcquaintalBean = new MayAcquaintalBean();
					for (ShieldStrangeListBean shieldStrangeListBean : data) {
						// The server's chat user name is parsed as a long and mapped back to a
						// system user id. A non-numeric name would throw NumberFormatException
						// here.
						mayAcquaintalBean.setUserId(String.valueOf(EasemobConstantsUtils
								.getSysUserId(Long.parseLong(shieldStrangeListBean.getEasemobUserName()))));
						mayAcquaintalBean.setShield(shieldStrangeListBean.getIsShield());
						mDbUtils.save(mayAcquaintalBean);
					}
				}
				httpGetUserInfo();
			} else {
				mLoadingDialog.dismiss();
			}
			break;
		// 个人信息
		case 145:
			// On success the server bean is copied field by field into PersonalUserInfo. That
			// object becomes the app-wide copy and the only row in its table.
			if (1 == resultFlag && resp.getData() != null) {
				PersonalUserInfoBean data = (PersonalUserInfoBean) resp.getData();
				PersonalUserInfo info = new PersonalUserInfo();
				info.setCounselorFullName(data.getCounselorFullName());
				info.setAccountNum(data.getAccountNum());
				info.setComDegree(data.getComDegree());
				info.setGender(data.getGender());
				info.setCity(data.getCity());
				info.setMyAddress(data.getMyAddress());
				info.setCity(data.getCity());
				info.setRegionCode(data.getRegionCode());
				info.setProvince(data.getProvince());
				info.setMajor(data.getMajor());
				info.setIntegral(data.getIntegral());
				info.setIdentityAttribution(data.getIdentityAttribution());
				info.setHeadPortrait(data.getHeadPortrait());
				info.setIdNum(data.getIdNum());
				info.setCertificateCode(data.getCertificateCode());
				info.setIdType(data.getIdType());
				info.setRoleNameCode(data.getRoleNameCode());
				info.setGraduationSchool(data.getGraduationSchool());
				info.setFullName(data.getFullName());
				info.setMyQrCode(data.getMyQrCode());

				info.setUserId(data.getUserId());
				info.setBirthDate(data.getBirthDate());
				info.setCounselorId(data.getCounselorId());
				info.setHighestEducationNameCode(data.getHighestEducationNameCode());
				info.setCounselorHeadPortrait(data.getCounselorHeadPortrait());
				info.setVipPriceData(data.getVipPriceData());
				info.setHighestDduc(data.getHighestDduc());
				info.setAuthStatus(data.getAuthStatus());
				info.setCertificateNumber(data.getCertificateNumber());
				info.setMyAddressCode(data.getMyAddressCode());

				// The friend list request comes only after this save, so it runs once the profile
				// is stored.
				ThinkCooApp.getInstance().setPersonalUserInfo(info);
				if (mDbUtils.tableIsExist(PersonalUserInfo.class)) {
					mDbUtils.deleteAll(PersonalUserInfo.class);
				}
				mDbUtils.save(info);
				httpGetFriendList();
			} else {
				Toast.makeText(this, getResources().getString(R.string.thinkcoo_login_xxhqsb), Toast.LENGTH_SHORT).show();
				mLoadingDialog.dismiss();
			}
			break;
		// 好友列表
		case 11:
			// Status 1 always clears the friend table, including for an empty or null list, before
			// moving on to the group list.
			if (resultFlag == 1) {
				if (resp.getData() != null) {
					ArrayList<FriendList> data = (ArrayList<FriendList>) resp.getData();
					if (null != data && data.size() > 0) {
						if (mDbUtils.tableIsExist(FriendList.class)) {
							mDbUtils.deleteAll(FriendList.class);
						}
						for (FriendList friendList : data) {
							// Display name priority is remark name, then real name, then the chat
							// user name derived from userId. For example, with an empty remark and
							// real name "Li", "Li" is stored.
							if (!TextUtils.isEmpty(friendList.getRemarkName())) {
								friendList.setEmUserName(friendList.getRemarkName());
							} else if (!TextUtils.isEmpty(friendList.getRealName())) {
								friendList.setEmUserName(friendList.getRealName());
							} else {
								friendList.setEmUserName(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long
										.parseLong((friendList.getUserId())))));
							}
							mDbUtils.save(friendList);
						}
					} else if (null != data && data.size() == 0) {
						if (mDbUtils.tableIsExist(FriendList.class)) {
							mDbUtils.deleteAll(FriendList.class);
						}
					}
				} else {
					if (mDbUtils.tableIsExist(FriendList.class)) {
						mDbUtils.deleteAll(FriendList.class);
					}
				}
				httpGetFriendGroupList();
			} else {
				Toast.makeText(this, getResources().getString(R.string.thinkcoo_login_xxhqsb), Toast.LENGTH_SHORT).show();
				mLoadingDialog.dismiss();
			}

			break;
		// 群列表
		case 30:
			// On success the group table is replaced only when the list has entries. An empty or
			// null list leaves the old rows, and the system flags are requested either way.
			if (1 == resultFlag) {
				if (resp.getData() != null) {
					ArrayList<GropuInfoResponse> data = (ArrayList<GropuInfoResponse>) resp.getData();
					if (null != data && data.size() > 0) {
						if (mDbUtils.tableIsExist(GropuInfoResponse.class)) {
							mDbUtils.deleteAll(GropuInfoResponse.class);
						}
						for (GropuInfoResponse gropuInfoResponse : data) {
							mDbUtils.save(gropuInfoResponse);
						}
					}
				}
				httpGetSystemSetInfor();
			} else {
				Toast.makeText(this, getResources().getString(R.string.thinkcoo_login_xxhqsb), Toast.LENGTH_SHORT).show();
				mLoadingDialog.dismiss();
			}
			break;
		// 黑名单列表
		case 28:
			// Replaces blacklist rows only for a non-empty list, then requests personal info. On
			// failure it shows the server's own message.
			if (resultFlag == 1) {
				if (resp.getData() != null) {
					List<BlackFriendListBean> data = (List<BlackFriendListBean>) resp.getData();
					if (data.size() > 0) {
						if (mDbUtils.tableIsExist(BlackFriendListBean.class)) {
							mDbUtils.deleteAll(BlackFriendListBean.class);
						}
						for (BlackFriendListBean bean : data) {
							mDbUtils.save(bean);
						}
					}
				}
				httpGetUserInfo();
			} else {
				Toast.makeText(this, resp.getMsg(), Toast.LENGTH_SHORT).show();
				mLoadingDialog.dismiss();
			}
			break;
		// 系统设置标志位
		case 338:
			// Stores the single settings object in place of any earlier row, then registers the
			// install channel.
			if (resultFlag == 1) {
				if (resp.getData() != null) {
					SystemSetingFlage data = (SystemSetingFlage) resp.getData();
					if (mDbUtils.tableIsExist(SystemSetingFlage.class)) {
						mDbUtils.deleteAll(SystemSetingFlage.class);
					}
					mDbUtils.save(data);
				}
				httpAddchannel();
			} else {
				Toast.makeText(this, getResources().getString(R.string.thinkcoo_login_xxhqsb), Toast.LENGTH_SHORT).show();
				mLoadingDialog.dismiss();
			}
			break;
		// 重置密码
		case 350:
			// On success it shows the server's message and opens the login screen. On failure it
			// shows a fixed toast and stays on this screen.
			if (1 == resultFlag) {
				Toast.makeText(mContext, resp.getMsg(), Toast.LENGTH_SHORT).show();
				goToLogin();
			} else {
				Toast.makeText(mContext, getResources().getString(R.string.thinkcoo_login_xgmmsb), Toast.LENGTH_SHORT).show();
			}
			break;
		// 注册
		case 68:
			// A successful registration with data logs in right away, using the same phone number
			// and the password that was just typed.
			if (1 == resultFlag) {
				if (null != resp.getData()) {
					// 注册成功后登录
					httpgetuserlogin(mVerification.getPhoneNumber(), password);
				} else {
					mLoadingDialog.dismiss();
				}
			} else {
				Toast.makeText(this, resp.getMsg(), Toast.LENGTH_SHORT).show();
				mLoadingDialog.dismiss();
			}
			break;
		// 添加登录渠道
		case 373:
			// The location report is sent only when the app already holds a LocationBean. The chat
			// login starts whatever the location state.
			if (1 == resultFlag) {
				LocationBean locationBean = ThinkCooApp.getInstance().getLocationBean();
				if (locationBean != null) {
					httpLocationInfo(locationBean);
				}
				tryLoginEMchat();
			} else {
				mLoadingDialog.dismiss();
			}
			break;
		// 用登录返回的数据 查询登录接口
		case 59:
			// The order inside this case matters. Web nodes are filled first, because every
			// request after it builds its URL from them. The database is then reopened for the new
			// user.
			if (1 == resultFlag) {
				if (null != resp.getData()) {
					try {
						userLogin = (User) resp.getData();
						// Module symbols are mapped to API base URLs. The shared map is cleared
						// and refilled only when the reply lists at least one module, so an empty
						// list keeps the old entries.
						HashMap<String, String> webNodes = ThinkCooApp.getInstance().getWebNodes();
						List<User.WebNodeBean> nodes = userLogin.getModules();
						if(null != nodes && nodes.size() > 0){
							webNodes.clear();
							for (User.WebNodeBean webNodeBean : nodes) {
								webNodes.put(webNodeBean.getSymbol(),webNodeBean.getApiUrl());
							}
						}
						// The clone keeps the plain phone number and password as the app's user
						// bean. Only userLogin gets the encoded values below.
						User user = (User) userLogin.clone();
						user.setTelephonenum(mVerification.getPhoneNumber());
						user.setPassword(password);

						ThinkCooApp.setUserBean(user);
						// Base64.DEFAULT ends its output with a newline, so the stored phone and
						// password strings include it.
						String phone = new String(Base64.encode((mVerification.getPhoneNumber()).getBytes(), Base64.DEFAULT));
						String psw = new String(Base64.encode(password.getBytes(), Base64.DEFAULT));
						userLogin.setTelephonenum(phone);
						userLogin.setPassword(psw);
						// 保存一个用户名,用来判断是否是同一帐号登陆
						SharedPreferences preferences = getSharedPreferences("personCenter", MODE_PRIVATE);
						// clear() removes every key in "personCenter" before the new user name and
						// id are written, so no value from an earlier account is left.
						SharedPreferences.Editor editor = preferences.edit();
						editor.clear();
						editor.putString("urseName", phone);
						editor.putString("urseId", userLogin.getUserId());
						editor.commit();
						// 重新获得dbUtil
						DB.clearDBCacheAll();
						// Dropping every cached handle makes getDbUtils return a fresh one, which
						// the later cases store through.
						mDbUtils = DB.getDbUtils(0);
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}

					// Reports the sign-in to analytics, using the chat user name derived from the
					// numeric userId.
					MobclickAgent.onProfileSignIn(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.valueOf(userLogin
							.getUserId()))));
					// Starts the data chain with the stranger shield list (key 369).
					httpStrangerShieldList();
				}
			} else {
				Toast.makeText(this, resp.getMsg(), Toast.LENGTH_SHORT).show();
				mLoadingDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Logs into the chat server after the HTTP chain is done. The bundle passes the plain phone
	 * number and password to HomeActivity.
	 */
	private void tryLoginEMchat() {
		final Bundle bundle = new Bundle();
		bundle.putString("tele", mVerification.getPhoneNumber());
		bundle.putString("pass", password);
		bundle.putString("AGAINLOGIN", "1");
		// The chat account name comes from the user id. The chat password is the lowercase MD5 of
		// that name, so both values depend only on the id.
		final String name = String
				.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(ThinkCooApp.mUserBean.getUserId())));
		String pass = new MD5Tools().getMD5ofStr(name).toLowerCase();

		EMChatManager.getInstance().login(name, pass, new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						// Saves userLogin and loads local chat groups and conversations before
						// syncing contacts. Any exception logs out and shows a failure toast.
						ThinkCooApp.getInstance().StrFlagNetIm = "0";
						try {
							// Keeps userLogin as the only row in the User table.
							if (mDbUtils.tableIsExist(User.class)) {
								mDbUtils.deleteAll(User.class);
							}
							mDbUtils.save(userLogin);
							// ** manually load all local groups and
							// conversations
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();

							processContactsAndGroups();

						} catch (Exception e) {
							e.printStackTrace();
							// Failure UI work is posted with runOnUiThread.
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_SHORT)
											.show();
									ThinkCooApp.getInstance().logout(null);
									mLoadingDialog.dismiss();
								}
							});
							return;
						}
						// Closes the home-login, login and register screens and this one, then
						// opens HomeActivity with the saved bundle.
						mLoadingDialog.dismiss();
						AppActivityManager.getAppActivityManager().finishActivity(HomeLoginActivity.class);
						AppActivityManager.getAppActivityManager().finishActivity(LoginActivity.class);
						AppActivityManager.getAppActivityManager().finishActivity(AegisterActivity.class);
						AppActivityManager.getAppActivityManager().finishActivity();
						Tools.T_Intent.startActivity(NewUserSetPwd.this, HomeActivity.class, bundle);

					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, final String message) {
						// Sets the app flag to "1" and shows the server's message after a fixed
						// prefix.
						ThinkCooApp.getInstance().StrFlagNetIm = "1";
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(),
										getResources().getString(R.string.thinkcoo_login_dlsb) + message, Toast.LENGTH_SHORT)
										.show();
								mLoadingDialog.dismiss();
							}
						});
					}
				});
	}

	/**
	 * 跳转到登录页面
	 */
	private void goToLogin() {
		// Opens LoginActivity with no extras and closes this activity.
		Tools.T_Intent.startActivity(mContext, LoginActivity.class, null);
		AppActivityManager.getAppActivityManager().finishActivity();
	}

	/**
	 * 添加登录渠道
	 */
	@SuppressWarnings("serial")
	private void httpAddchannel() {
		// Reads the UMENG_CHANNEL manifest value, with "B00001" as the default. The reply is
		// matched on key 373.
		String appMetaData = DeviceInfoUtils.getAppMetaData(this, "UMENG_CHANNEL", "B00001");
		/*
		 * 添加登录渠道 addchannel.json userId：用户ID channel：渠道 advertFlag：是否有广告
		 */
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("channel", appMetaData);
		map.put("advertFlag", "0");// 是否有广告
		String url = Constant.URL.SERVER_LOGINURL + "addchannel.json";
		TypeToken<?> type = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean<BaseResponse<?>> br = null;
		br = new RequestNetBean<BaseResponse<?>>(this, url, map, 373, false, 1, type,
				NewUserSetPwd.class);
		ThinkCooApp.getInstance().get(br);
	}

	/**
	 * 查询用户信息
	 */
	@SuppressWarnings("serial")
	private void httpGetUserInfo() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		// The base URL comes from the web nodes filled at login, so this request must run after
		// key 59.
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_MSG_PREFIX) + "PersonalInfo.json";
		TypeToken<?> type = new TypeToken<BaseResponse<PersonalUserInfoBean>>() {
		};
		RequestNetBean<BaseResponse<?>> br = new RequestNetBean<BaseResponse<?>>(this, url, map,
				145, false, 1, type, NewUserSetPwd.class);
		ThinkCooApp.getInstance().get(br);
	}

	@SuppressWarnings("serial")
	private void httpStrangerShieldList() {
		/*
		 * 查询用户陌生声明是否被屏蔽 userId：用户编号
		 */
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "queryshield.json";
		TypeToken<?> type = new TypeToken<BaseResponse<List<ShieldStrangeListBean>>>() {
		};
		RequestNetBean<BaseResponse<?>> br = new RequestNetBean<BaseResponse<?>>(this, url, map, 369,
				false, 1, type, NewUserSetPwd.class);
		ThinkCooApp.getInstance().get(br);
	}

	@SuppressWarnings("serial")
	private void httpGetFriendList() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// userId is added only when it is non-null. userType "2" marks an ordinary user, as the
		// note below says.
		if (ThinkCooApp.mUserBean.getUserId() != null) {
			map.put("userId", ThinkCooApp.mUserBean.getUserId());
		}
		// 1：管理员 2 普通
		map.put("userType", "2");
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "userbookinfo.json";
		TypeToken<?> type = new TypeToken<BaseResponse<List<FriendList>>>() {
		};
		RequestNetBean<BaseResponse<?>> br = new RequestNetBean<BaseResponse<?>>(this, url, map, 11, false,
				1, type, NewUserSetPwd.class);
		ThinkCooApp.getInstance().get(br);
	}

	@SuppressWarnings("serial")
	private void httpGetFriendGroupList() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		/*
		 * 获取用户所在的群 userId：用户ID
		 */
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "grouplist.json";
		TypeToken<?> type = new TypeToken<BaseResponse<List<GropuInfoResponse>>>() {
		};
		RequestNetBean<BaseResponse<?>> br = new RequestNetBean<BaseResponse<?>>(this, url, map, 30, false,
				1, type, NewUserSetPwd.class);
		ThinkCooApp.getInstance().get(br);
	}

	@SuppressWarnings("serial")
	private void httpGetSystemSetInfor() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		/* 查询系统设置标志位 userId：当前用户的ID */
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "queryuserstatus.json";
		TypeToken<?> type = new TypeToken<BaseResponse<SystemSetingFlage>>() {};
		// Key 338 sends this reply to the system-flag case in callBackSwitch.
		RequestNetBean<BaseResponse<?>> br = new RequestNetBean<BaseResponse<?>>(this, url, map, 338, true,
				1, type, NewUserSetPwd.class);
		ThinkCooApp.getInstance().get(br);
	}

	/**
	 * 用户登录 applogin.json phoneNumber:手机号
	 * password:密码
	 */
	@SuppressWarnings("serial")
	private void httpgetuserlogin(String phoneNumber, String Password) { // 用户登录
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("phoneNumber", phoneNumber);
		map.put("password", Password);
		String url = Constant.URL.SERVER_LOGINURL + "applogin.json";
		TypeToken<?> type = new TypeToken<BaseResponse<User>>() {
		};
		// The login reply is handled under key 59, which starts the rest of the data chain.
		RequestNetBean<BaseResponse<?>> br = new RequestNetBean<BaseResponse<?>>(this, url, map, 59, false, 1,
				type, NewUserSetPwd.class);
		ThinkCooApp.getInstance().get(br);
	}

	@SuppressWarnings("serial")
	private void httpLocationInfo(LocationBean locationBean) {
		/*
		 * 获取用户实时地址信息及启动次数、渠道信息 userId：用户ID lon：经度 lat：纬度 channelId：渠道编号
		 * versionCode：版本编号
		 */
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("lon", locationBean.getLongitude());
		params.put("lat", locationBean.getLatitude());
		// Uses the same channel lookup and default as httpAddchannel.
		String channelId = DeviceInfoUtils.getAppMetaData(this, "UMENG_CHANNEL", "B00001");
		params.put("channelId", channelId);
		params.put("versionCode", DeviceInfoUtils.getAppVersionName(this));
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "startaddnew.json";
		TypeToken<?> type = new TypeToken<BaseResponse<SystemSetingFlage>>() {
		};
		// The reply comes back under key 376.
		RequestNetBean<BaseResponse<?>> requestBean = new RequestNetBean<BaseResponse<?>>(this, url, params, 376,
				false, 1, type, NewUserSetPwd.class);
		ThinkCooApp.getInstance().get(requestBean);

	}

	/**
	 * 刷新群组和联系人列表
	 * 
	 */
	private void processContactsAndGroups() throws EaseMobException {
		// 每次登陆都去获取好友username
		// 从本地获取好友名单
		List<String> usernames = EMContactManager.getInstance().getContactUserNames();
		// Builds the contact map in memory from the chat server's local contact names, then adds
		// two fixed entries. It stores the map in the app and the database, and then syncs the
		// blacklist and groups from the server. Any EaseMobException goes to the caller.
		com.calmenia.lubieducation.qecharts.bean.User user = null;

		Map<String, com.calmenia.lubieducation.qecharts.bean.User> tmpUserList = new HashMap<String, com.calmenia.lubieducation.qecharts.bean.User>();
		// Each contact gets a new bean with only its username set, so setUserHearder bases the
		// header on the username.
		for (String username : usernames) {
			user = new com.calmenia.lubieducation.qecharts.bean.User();
			user.setUsername(username);
			setUserHearder(username, user);
			tmpUserList.put(username, user);
		}
		// 添加user"申请与通知"
		user = new com.calmenia.lubieducation.qecharts.bean.User();
		// The "item_new_friends" and "item_groups" entries share the map with real contacts. A
		// contact with either name would be replaced by them.
		user.setUsername("item_new_friends");
		user.setNick(getResources().getString(R.string.Application_and_notify));
		tmpUserList.put("item_new_friends", user);

		com.calmenia.lubieducation.qecharts.bean.User groupUser = new com.calmenia.lubieducation.qecharts.bean.User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		tmpUserList.put("item_groups", groupUser);
		// 存入内存
		ThinkCooApp.getInstance().setContactList(tmpUserList);
		// 存入数据库
		UserDao dao = new UserDao(this);
		dao.saveContactList(new ArrayList<com.calmenia.lubieducation.qecharts.bean.User>(tmpUserList.values()));
		// 获取黑名单列表
		List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
		// The blacklist is fetched from the server and saved locally before groups are fetched.
		EMContactManager.getInstance().saveBlackList(blackList);

		// 获取群聊列表
		EMGroupManager.getInstance().getGroupsFromServer();
	}

	/**
	 * 设置hearder属性，方便通讯中对联系人按header分类显示，以及通过右侧ABCD...字母栏快速定位联系人
	 * 
	 * @param username
	 * @param user
	 */
	protected void setUserHearder(String username, com.calmenia.lubieducation.qecharts.bean.User user) {
		// The sort header comes from the nick if there is one, otherwise from the username.
		// headerName must not be empty, because charAt(0) is read.
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		// The "new friends" entry gets an empty header.
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
					.toUpperCase());
			// The header is the uppercased first letter of the pinyin for the first character. If
			// that letter, lowercased, falls outside 'a' to 'z', the header falls back to "#".
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}
}
