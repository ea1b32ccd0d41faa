/*
 * Signs a user in by phone number and password, then runs a fixed chain of server requests before
 * it opens the home screen. Each request passes a request code into RequestNetBean, and
 * callBackSwitch routes each reply by its key. It saves the data through mDbUtils and starts the
 * next request in this order: login, shield list, personal info, friend list, friend groups,
 * privacy flags, then the chat login. A failed step shows a toast and dismisses the loading
 * dialog, so the user stays on this screen. The login reply also refills the shared web-node map
 * that later request URLs are built from, and it stores Base64 copies of the credentials in the
 * personCenter preferences, which onCreate reads back to prefill the phone field.
 */
package com.calmenia.lubieducation.login.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.LocationBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.response.ThirdBaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.login.bean.User;
import com.calmenia.lubieducation.new_soft_schedule.bean.Location;
import com.calmenia.lubieducation.new_soft_schedule.domain.location.GetLocationUseCase;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfoBean;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.bean.MayAcquaintalBean;
import com.calmenia.lubieducation.qecharts.bean.ShieldStrangeListBean;
import com.calmenia.lubieducation.qecharts.bean.SystemSetingFlage;
import com.calmenia.lubieducation.qecharts.db.UserDao;
import com.calmenia.lubieducation.qecharts.net.CommonUtils;
import com.calmenia.lubieducation.utils.DeviceInfoUtils;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.MD5Tools;
import com.calmenia.lubieducation.utils.Tools;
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

import rx.Subscriber;

/**
 * Both the login button and the forgotten-password link are handled by the single onClick switch.
 * Server replies come back through the callBackSwitch override.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keys that tag each request so that callBackSwitch can tell the replies apart. Each must
     * differ from the others, because a shared value would send two replies into one handler.
     */
    private static final int MYFRIENDLIST_REQUEST_CODE = 11;
    private static final int FRIEND_GROPU_LIST_REQUEST_CODE = 30;
    private static final int LOGIN_REQUEST_CODE = 59;
    private static final int PERSONAL_USER_INFO_REQUEST_CODE = 145;
    private static final int SYSTEM_SET_FLAGE_REQUEST_CODE = 338;
    private static final int STRANGER_SHIELD_LIST_REQUEST_CODE = 369;
    private static final int LOCATION_USER_REQUEST_CODE = 376;

    /**
     * Stays null until a successful login reply opens database 0. Every later handler writes
     * through it, so those handlers rely on the login step having run first.
     */
    protected DbUtils mDbUtils = null;
    private EditText ac_username, ac_password;
    private ProgressDialog mLoadingDialog;
    /**
     * Remembered phone number decoded from preferences, or the sentinel "0" when none is stored.
     * It is only used to prefill the phone field.
     */
    private String userName;
    /**
     * Trimmed input captured on the last login click. It is stored Base64-encoded in preferences
     * and passed as typed to the home screen.
     */
    private String usernmae, password;
    /**
     * The server's user object. Its phone and password are replaced with Base64 text before the
     * chat-login success path saves it to the User table.
     */
    protected User userLogin;

    /**
     * Only getLocation uses this.
     */
    private GetLocationUseCase mGetLocationUseCase = new GetLocationUseCase();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_loginindex);
        initStatusBar(android.R.color.transparent);
        // The stored value is the Base64 phone number written by the login handler. A missing key
        // yields "0", which is kept as a sentinel and not decoded.
        String name = getSharedPreferences("personCenter", MODE_PRIVATE).getString("urseName", "0");
        if (!"0".equals(name)) {
            userName = new String(android.util.Base64.decode(name, 0));
        } else {
            userName = "0";
        }
        initview();
    }

    /**
     * 初始化界面控件
     */
    private void initview() {
        ac_username = (EditText) findViewById(R.id.ac_username);
        // A phone-class input type brings up a numeric keypad for the phone number.
        ac_username.setInputType(InputType.TYPE_CLASS_PHONE);
        ac_password = (EditText) findViewById(R.id.ac_password);
        findViewById(R.id.ac_butt_login).setOnClickListener(this);
        findViewById(R.id.text_wjmm).setOnClickListener(this);
        if (!"0".equals(userName)) {
            ac_username.setText(userName);
            Editable etext = ac_username.getText();
            // Moves the cursor to the end of the prefilled number so that typing appends to it.
            Selection.setSelection(etext, etext.length());
        }
        Bundle bundle = new Bundle();
        bundle.putString("fromingactivity", "NewUserWelcome");
        // Restores the cursor that the login click hides. Returning false lets the EditText still
        // handle the touch in the normal way.
        ac_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ac_password.setCursorVisible(true);
                ac_password.requestFocus();
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_butt_login:
                // Both values are trimmed, so input made only of spaces counts as empty in the
                // checks below.
                usernmae = ac_username.getText().toString().trim();
                password = ac_password.getText().toString().trim();
                ac_password.setCursorVisible(false);
                // The checks run in this order: network, then name, then password. Each one
                // returns before the dialog is created, so there is nothing to dismiss.
                if (!CommonUtils.isNetWorkConnected(this)) {
                    Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(usernmae)) {
                    Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is created only when a request is about to go out. Every failure
                // branch in callBackSwitch and in the chat-login callbacks dismisses it, and so
                // does the success path.
                mLoadingDialog = new ProgressDialog(this);
                mLoadingDialog.setMessage(getResources().getString(R.string.Is_landing));
                mLoadingDialog.show();
                httpgetuserlogin(usernmae, password); // 登录的网络请求
                break;
            case R.id.text_wjmm:
                Bundle retrievebundle = new Bundle();
                retrievebundle.putString("flag", "0");
                Tools.T_Intent.startActivity(this, AegisterActivity.class, retrievebundle);
                break;
            default:
                break;
        }
    }


    /**
     * Uses the fixed login server URL instead of the web-node map, because that map is filled from
     * this call's own reply. The TypeToken makes the reply parse as BaseResponse<User>, which the
     * LOGIN_REQUEST_CODE branch casts back to User.
     */
    private void httpgetuserlogin(String phoneNumber, String loginPassword) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("phoneNumber", phoneNumber);
        paramMap.put("password", loginPassword);
        String url = Constant.URL.SERVER_LOGINURL + "applogin.json";
        TypeToken<BaseResponse<User>> typeToken = new TypeToken<BaseResponse<User>>() {
        };
        RequestNetBean mRequestNetBean = new RequestNetBean<>(this, url, paramMap, LOGIN_REQUEST_CODE, false, 1, typeToken, LoginActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resume and pause analytics calls are paired, so each visible period of this screen
        // is reported as one session.
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 处理联系人和群聊
     *
     * @throws EaseMobException
     */
    private void processContactsAndGroups() throws EaseMobException {
        // Rebuilds the chat contact list from the SDK's contact names and adds two fixed
        // placeholder rows. It keeps the list both in ThinkCooApp and in the contact table, then
        // syncs the blacklist and groups from the server. It is only called from the chat-login
        // success path, where any exception it throws blocks entry to the home screen.
        List<String> usernames = EMContactManager.getInstance().getContactUserNames();
        Map<String, com.calmenia.lubieducation.qecharts.bean.User> userlist = new HashMap<String, com.calmenia.lubieducation.qecharts.bean.User>();
        for (String username : usernames) {
            com.calmenia.lubieducation.qecharts.bean.User user = new com.calmenia.lubieducation.qecharts.bean.User();
            user.setUsername(username);
            // No nick has been set yet, so the header is worked out from the username alone.
            setUserHearder(username, user);
            userlist.put(username, user);
        }
        // 添加user"申请与通知"
        com.calmenia.lubieducation.qecharts.bean.User newFriends = new com.calmenia.lubieducation.qecharts.bean.User();
        // These placeholder rows are put after the loop. A real contact whose username equals
        // "item_new_friends" or "item_groups" would be replaced by the placeholder.
        newFriends.setUsername("item_new_friends");
        newFriends.setNick(getResources().getString(R.string.Application_and_notify));
        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        com.calmenia.lubieducation.qecharts.bean.User groupUser = new com.calmenia.lubieducation.qecharts.bean.User();
        String strGroup = getResources().getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 存入内存
        ThinkCooApp.getInstance().setContactList(userlist);
        // 存入db
        UserDao dao = new UserDao(LoginActivity.this);
        List<com.calmenia.lubieducation.qecharts.bean.User> users = new ArrayList<com.calmenia.lubieducation.qecharts.bean.User>(userlist.values());

        // Contacts are already in memory and in the database before the server calls below run.
        // Those calls can throw EaseMobException, which ends the method early.
        dao.saveContactList(users);

        // 获取黑名单列表
        List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
        //保存黑名单
        EMContactManager.getInstance().saveBlackList(blackList);
        // 获取群聊列表
        EMGroupManager.getInstance().getGroupsFromServer();
    }

    /**
     * Sets the index letter used to group a contact. The nick is used when it is non-empty,
     * otherwise the username. "item_new_friends" gets an empty header, and a name that starts with
     * a digit gets "#". Example: "8080" starts with '8', so its header is "#". Any other name goes
     * through HanziToPinyin. The first letter of the converted first character is upper-cased, and
     * the result is replaced by "#" if it does not fall in a–z. An empty name makes charAt(0)
     * throw.
     */
    protected void setUserHearder(String username, com.calmenia.lubieducation.qecharts.bean.User user) {
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else {
            // Takes the first character of the name, reads the target string of the first pinyin
            // token for it, and keeps only that target's first letter in upper case.
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
                    .toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            // The header is lower-cased before the range check, so this check works on the
            // upper-cased letter set above.
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
    }


    /**
     * First request after login. Its reply replaces the MayAcquaintalBean table and then triggers
     * httpGetUserInfo.
     */
    private void httpStrangerShieldList() {// 隐身和不显示放入数据库
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "queryshield.json";
        TypeToken<BaseResponse<List<ShieldStrangeListBean>>> typeToken = new TypeToken<BaseResponse<List<ShieldStrangeListBean>>>() {
        };
        RequestNetBean mRequestNetBean = new RequestNetBean<>(this, url, paramMap, STRANGER_SHIELD_LIST_REQUEST_CODE, false, 1, typeToken, LoginActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    /**
     * Fetches the profile. Its reply is copied into PersonalUserInfo and then triggers
     * httpGetFriendList.
     */
    private void httpGetUserInfo() {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_MSG_PREFIX) + "PersonalInfo.json";
        TypeToken<BaseResponse<PersonalUserInfoBean>> typeToken = new TypeToken<BaseResponse<PersonalUserInfoBean>>() {
        };
        RequestNetBean mRequestNetBean = new RequestNetBean<>(this, url, paramMap, PERSONAL_USER_INFO_REQUEST_CODE, false, 1, typeToken, LoginActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }


    private void httpGetFriendList() {// 执行手机通讯录好友列表
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        // Unlike the other requests, userId is only added when it is non-null. userType is always
        // "2".
        if (ThinkCooApp.mUserBean.getUserId() != null)
            paramMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        paramMap.put("userType", "2");
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "userbookinfo.json";
        TypeToken<BaseResponse<List<FriendList>>> typeToken = new TypeToken<BaseResponse<List<FriendList>>>() {
        };
        RequestNetBean mRequestNetBean = new RequestNetBean<>(this, url, paramMap, MYFRIENDLIST_REQUEST_CODE, false, 1, typeToken, LoginActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }


    /**
     * Its reply replaces the GropuInfoResponse table and then triggers httpGetSystemSetInfor.
     */
    private void httpGetFriendGroupList() {// 好友分组
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "grouplist.json";
        TypeToken<BaseResponse<List<GropuInfoResponse>>> typeToken = new TypeToken<BaseResponse<List<GropuInfoResponse>>>() {
        };
        RequestNetBean mRequestNetBean = new RequestNetBean<>(this, url, paramMap, FRIEND_GROPU_LIST_REQUEST_CODE, false, 1, typeToken, LoginActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    /**
     * Last request in the chain. Its reply stores the privacy flags and then starts the chat
     * login.
     */
    private void httpGetSystemSetInfor() {// 获取用户隐私设置排除、隐身、不显示地图
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "queryuserstatus.json";
        TypeToken<BaseResponse<SystemSetingFlage>> typeToken = new TypeToken<BaseResponse<SystemSetingFlage>>() {
        };
        RequestNetBean mRequestNetBean = new RequestNetBean<>(this, url, paramMap, SYSTEM_SET_FLAGE_REQUEST_CODE, false, 1, typeToken, LoginActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    /**
     * Sends the coordinates together with the channel and app version. No case in callBackSwitch
     * handles LOCATION_USER_REQUEST_CODE, so the reply changes nothing on this screen.
     */
    private void httpLocationInfo(LocationBean locationBean) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        paramMap.put("lon", locationBean.getLongitude());
        paramMap.put("lat", locationBean.getLatitude());
        // Reads the UMENG_CHANNEL meta-data entry, passing "B00001" as the fallback value.
        paramMap.put("channelId", DeviceInfoUtils.getAppMetaData(this, "UMENG_CHANNEL", "B00001"));
        // The versionCode parameter is filled with the app's version name string.
        paramMap.put("versionCode", DeviceInfoUtils.getAppVersionName(this));
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "startaddnew.json";
        TypeToken<BaseResponse<SystemSetingFlage>> typeToken = new TypeToken<BaseResponse<SystemSetingFlage>>() {
        };
        RequestNetBean mRequestNetBean = new RequestNetBean<>(this, url, paramMap, LOCATION_USER_REQUEST_CODE, false, 1, typeToken, LoginActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    /**
     * Routes each parsed reply by its key. A status of 1 is treated as success: the handler stores
     * the data and starts the next request in the chain. Any other status shows a toast and
     * dismisses the dialog, which ends the chain there. Keys with no case, such as the location
     * reply, are ignored.
     */
    @Override
    public void callBackSwitch(BaseResponse<?> result) {
        int key = result.getKey();
        int status = result.getStatus();
        switch (key) {
            case SYSTEM_SET_FLAGE_REQUEST_CODE:
                // A null data object is allowed here. The flags are then left as they were, and
                // the chain still goes on to the location call and the chat login.
                if (status == 1) {
                    SystemSetingFlage systemSetingFlage = null;
                    if (result.getData() != null) {
                        systemSetingFlage = (SystemSetingFlage) result.getData();
                        // Deletes all rows before saving, so the table holds only this single
                        // latest row.
                        if (mDbUtils.tableIsExist(SystemSetingFlage.class))
                            mDbUtils.deleteAll(SystemSetingFlage.class);
                        mDbUtils.save(systemSetingFlage);
                    }
                    // The location upload is only sent when ThinkCooApp has a cached location. It
                    // is not awaited, so the chat login starts right away either way.
                    LocationBean locationBean = ThinkCooApp.getInstance().getLocationBean();
                    if (locationBean != null) {
                        httpLocationInfo(locationBean);
                    }
                    tryLoginEMChat();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.thinkcoo_login_xxhqsb), Toast.LENGTH_SHORT)
                            .show();
                    mLoadingDialog.dismiss();
                }
                break;
            case LOGIN_REQUEST_CODE://登录成功后保存用户数据
                // Needs both status 1 and non-null data. Otherwise the server's own message is
                // shown.
                if (1 == status && result.getData() != null) {
                    try {
                        userLogin = (User) result.getData();
                        HashMap<String, String> webNodes = ThinkCooApp.getInstance().getWebNodes();
                        List<User.WebNodeBean> modules = userLogin.getModules();
                        // The web-node map is cleared and rebuilt only when the reply lists
                        // modules, mapping each symbol to its apiUrl. If the list is empty or
                        // missing, the existing map is kept. Every later request URL is looked up
                        // in this map.
                        if (modules != null && modules.size() > 0) {
                            webNodes.clear();
                            for (User.WebNodeBean webNodeBean : modules) {
                                webNodes.put(webNodeBean.getSymbol(), webNodeBean.getApiUrl());
                            }
                        }
                        // The clone is made before the encoding steps below. The app-wide user
                        // bean therefore keeps the phone and password as typed, while userLogin
                        // receives the Base64 text.
                        User clone = (User) userLogin.clone();
                        clone.setTelephonenum(usernmae);
                        clone.setPassword(password);
                        ThinkCooApp.setUserBean(clone);
                        // Drops any cached handle and reopens database 0, so that every later
                        // handler writes to a fresh handle for the signed-in user.
                        DB.clearDBCache(0);
                        mDbUtils = DB.getDbUtils(0);
                        String tele = new String(android.util.Base64.encode(usernmae.getBytes(), 0));
                        String pass = new String(android.util.Base64.encode(password.getBytes(), 0));
                        userLogin.setTelephonenum(tele);
                        userLogin.setPassword(pass);
                        SharedPreferences sf = getSharedPreferences("personCenter", MODE_PRIVATE);
                        SharedPreferences.Editor et = sf.edit();
                        // clear() removes every other key in personCenter before the four values
                        // are written. commit() writes them synchronously.
                        et.clear();
                        et.putString("urseName", tele);
                        et.putString("password", pass);
                        et.putString("urseId", userLogin.getUserId());
                        et.putString("zx_from", "LoginActivity");
                        et.commit();
                        // The user id must parse as a long; parseLong throws NumberFormatException
                        // otherwise. That exception is not one this try block catches.
                        MobclickAgent.onProfileSignIn(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(userLogin.getUserId()))));
                        httpStrangerShieldList();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    mLoadingDialog.dismiss();
                }
                break;
            case FRIEND_GROPU_LIST_REQUEST_CODE:
                List<GropuInfoResponse> groupInfoList  = null;
                // On success, all three data cases clear the table: a non-empty list, an empty
                // list and null data. The table therefore ends up holding exactly the server's
                // groups, and the chain always moves on.
                if (status == 1) {
                    if (result.getData() != null) {
                        groupInfoList = (ArrayList<GropuInfoResponse>) result.getData();
                        if (groupInfoList != null && groupInfoList.size() > 0) {
                            if (mDbUtils.tableIsExist(GropuInfoResponse.class))
                                mDbUtils.deleteAll(GropuInfoResponse.class);
                            for (GropuInfoResponse groupInfo : groupInfoList) {
                                mDbUtils.save(groupInfo);
                            }
                        } else if (groupInfoList != null && groupInfoList.size() == 0) {
                            if (mDbUtils.tableIsExist(GropuInfoResponse.class)) {
                                mDbUtils.deleteAll(GropuInfoResponse.class);
                            }
                        }
                    } else {
                        if (mDbUtils.tableIsExist(GropuInfoResponse.class)) {
                            mDbUtils.deleteAll(GropuInfoResponse.class);
                        }

                    }
                    httpGetSystemSetInfor();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.thinkcoo_login_xxhqsb), Toast.LENGTH_SHORT)
                            .show();
                    mLoadingDialog.dismiss();
                }
                break;
            case MYFRIENDLIST_REQUEST_CODE:
                List<FriendList> friendInfoList = null;
                if (status == 1) {
                    if (result.getData() != null) {
                        friendInfoList = (ArrayList<FriendList>) result.getData();
                        // The same pattern as the group list: the table is cleared in every
                        // success case, and it is refilled only when the list has entries.
                        if (friendInfoList != null && friendInfoList.size() > 0) {
                            if (mDbUtils.tableIsExist(FriendList.class)) {
                                mDbUtils.deleteAll(FriendList.class);
                            }
                            for (FriendList friendListSurface : friendInfoList) {
                                // Display name precedence is remark name, then real name, then the
                                // Easemob name derived from the user id. Example: a friend with an
                                // empty remark name and real name "Li" is stored with EmUserName
                                // "Li".
                                if (!TextUtils.isEmpty(friendListSurface.getRemarkName())) {
                                    friendListSurface.setEmUserName(friendListSurface.getRemarkName());
                                } else if (!TextUtils.isEmpty(friendListSurface.getRealName())) {
                                    friendListSurface.setEmUserName(friendListSurface.getRealName());
                                } else {
                                    friendListSurface.setEmUserName(String.valueOf(EasemobConstantsUtils
                                            .getEasemobUserName(Long.parseLong(friendListSurface.getUserId()))));
                                }
                                mDbUtils.save(friendListSurface);
                            }
                        } else if (friendInfoList != null && friendInfoList.size() == 0) {
                            if (mDbUtils.tableIsExist(FriendList.class))
                                mDbUtils.deleteAll(FriendList.class);
                        }
                    } else {
                        if (mDbUtils.tableIsExist(FriendList.class))
                            mDbUtils.deleteAll(FriendList.class);
                    }
                    httpGetFriendGroupList();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.thinkcoo_login_xxhqsb), Toast.LENGTH_SHORT)
                            .show();
                    mLoadingDialog.dismiss();
                }
                break;
            case PERSONAL_USER_INFO_REQUEST_CODE:
                PersonalUserInfoBean mBean;
                // Copies the profile field by field into PersonalUserInfo. It keeps one copy in
                // ThinkCooApp memory and replaces the single database row.
                if (1 == status && result.getData() != null) {
                    mBean = (PersonalUserInfoBean) result.getData();
                    PersonalUserInfo personalUserInfo = new PersonalUserInfo();
                    personalUserInfo.setCounselorFullName(mBean.getCounselorFullName());
                    personalUserInfo.setAccountNum(mBean.getAccountNum());
                    personalUserInfo.setComDegree(mBean.getComDegree());
                    personalUserInfo.setGender(mBean.getGender());
                    personalUserInfo.setCity(mBean.getCity());
                    personalUserInfo.setMyAddress(mBean.getMyAddress());
                    personalUserInfo.setCity(mBean.getCity());
                    personalUserInfo.setRegionCode(mBean.getRegionCode());
                    personalUserInfo.setProvince(mBean.getProvince());
                    personalUserInfo.setMajor(mBean.getMajor());
                    personalUserInfo.setIntegral(mBean.getIntegral());
                    personalUserInfo.setIdentityAttribution(mBean.getIdentityAttribution());
                    personalUserInfo.setHeadPortrait(mBean.getHeadPortrait());
                    personalUserInfo.setIdNum(mBean.getIdNum());
                    personalUserInfo.setCertificateCode(mBean.getCertificateCode());
                    personalUserInfo.setIdType(mBean.getIdType());
                    personalUserInfo.setRoleNameCode(mBean.getRoleNameCode());
                    personalUserInfo.setGraduationSchool(mBean.getGraduationSchool());
                    personalUserInfo.setFullName(mBean.getFullName());
                    personalUserInfo.setMyQrCode(mBean.getMyQrCode());
                    personalUserInfo.setUserId(mBean.getUserId());
                    personalUserInfo.setBirthDate(mBean.getBirthDate());
                    personalUserInfo.setCounselorId(mBean.getCounselorId());
                    personalUserInfo.setHighestEducationNameCode(mBean.getHighestEducationNameCode());
                    personalUserInfo.setCounselorHeadPortrait(mBean.getCounselorHeadPortrait());
                    personalUserInfo.setVipPriceData(mBean.getVipPriceData());
                    personalUserInfo.setHighestDduc(mBean.getHighestDduc());
                    personalUserInfo.setAuthStatus(mBean.getAuthStatus());
                    personalUserInfo.setCertificateNumber(mBean.getCertificateNumber());
                    personalUserInfo.setMyAddressCode(mBean.getMyAddressCode());
                    ThinkCooApp.getInstance().setPersonalUserInfo(personalUserInfo);
                    if (mDbUtils.tableIsExist(PersonalUserInfo.class))
                        mDbUtils.deleteAll(PersonalUserInfo.class);
                    mDbUtils.save(personalUserInfo);
                    httpGetFriendList();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.thinkcoo_login_xxhqsb), Toast.LENGTH_SHORT)
                            .show();
                    mLoadingDialog.dismiss();
                }
                break;
            case STRANGER_SHIELD_LIST_REQUEST_CODE:
                if (status == 1) {
                    List<ShieldStrangeListBean> shieldStrangeListBeans = null;
                    ShieldStrangeListBean shieldStrangeListBean = null;
                    if (result.getData() != null) {
                        shieldStrangeListBeans = (List<ShieldStrangeListBean>) result.getData();
                        // The MayAcquaintalBean table is only cleared when data is present. A null
                        // list leaves the old rows in place, but the chain still continues.
                        if (mDbUtils.tableIsExist(MayAcquaintalBean.class)) {
                            mDbUtils.deleteAll(MayAcquaintalBean.class);
                        }
                        MayAcquaintalBean acquaintalBean = new MayAcquaintalBean();
                        for (int i = 0; i < shieldStrangeListBeans.size(); i++) {
                            shieldStrangeListBean = shieldStrangeListBeans.get(i);
                            // Each Easemob user name must be numeric. It is mapped back to the
                            // system user id with getSysUserId and saved with its shield flag.
                            acquaintalBean.setUserId(String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(shieldStrangeListBean.getEasemobUserName()))));
                            acquaintalBean.setShield(shieldStrangeListBean.getIsShield());
                            mDbUtils.save(acquaintalBean);
                        }
                    }
                    httpGetUserInfo();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.thinkcoo_login_xxhqsb), Toast.LENGTH_SHORT)
                            .show();
                    mLoadingDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Replies of type ThirdBaseResponse are ignored on this screen.
     */
    @Override
    public void callBackOtherSwitch(ThirdBaseResponse result) {
    }

    /**
     * Subscribes once to the location use case and uploads each location it emits. A null
     * location, completion and errors are all silently ignored.
     */
    private void getLocation() {

        mGetLocationUseCase.execute(new Subscriber<Location>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Location location) {
                if (location == null) return;
                LocationBean locak = new LocationBean();
                locak.setLatitude(location.getLatString());
                locak.setLongitude(location.getLonString());
                httpLocationInfo(locak);
            }
        });
    }

    private void tryLoginEMChat() {
        // The chat account name is derived from the numeric user id. The password is the
        // lower-case MD5 hex digest of that same name, so no separate chat password is stored.
        String em_username = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(ThinkCooApp.mUserBean.getUserId())));
        MD5Tools md5 = new MD5Tools();
        String em_password = md5.getMD5ofStr(em_username).toLowerCase();
        EMChatManager.getInstance().login(em_username, em_password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // StrFlagNetIm becomes "0" after a successful chat login and "1" after a failed
                // one.
                ThinkCooApp.getInstance().StrFlagNetIm = "0";
                try {
                    // Replaces the User table with the login reply whose phone and password were
                    // Base64-encoded in the login handler.
                    if (mDbUtils.tableIsExist(User.class)) {
                        mDbUtils.deleteAll(User.class);
                    }
                    mDbUtils.save(userLogin);
                    // 加载所有本地群和会话
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    // 处理好友和群组
                    processContactsAndGroups();
                } catch (Exception e) {
                    // Any failure while storing data, loading local data or syncing contacts logs
                    // the app out through logout(null), and the user stays on this screen. The
                    // toast and dismissal are posted with runOnUiThread, which keeps those view
                    // calls off the callback's thread.
                    e.printStackTrace();
                    // 取好友或者群聊失败，不让进入主页面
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
                // Reached only when every step in the try block has succeeded.
                mLoadingDialog.dismiss();
                onGoToHome();// 登录成功后，转向主页
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {
                // The toast adds the SDK's error message after the localized failure text.
                ThinkCooApp.getInstance().StrFlagNetIm = "1";
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.thinkcoo_login_dlsb) + message, Toast.LENGTH_SHORT).show();
                        mLoadingDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Hands the credentials as typed and AGAINLOGIN "1" to HomeActivity. It finishes
     * HomeLoginActivity before the final no-argument finishActivity call.
     */
    private void onGoToHome() {
        Bundle bundle = new Bundle();
        bundle.putString("tele", usernmae);
        bundle.putString("pass", password);
        bundle.putString("AGAINLOGIN", "1");
        Tools.T_Intent.startActivity(this, HomeActivity.class, bundle);
        AppActivityManager.getAppActivityManager().finishActivity(HomeLoginActivity.class);
        AppActivityManager.getAppActivityManager().finishActivity(); //登陆完成后关闭自己
    }

    /**
     * Returns the stored functionintroduce flag from initAppData, or "0" when it has never been
     * set.
     */
    private String isSeeFunctionIntroduce() {
        return getSharedPreferences("initAppData", MODE_PRIVATE).getString("functionintroduce", "0");
    }

    /**
     * Clearing the editor first leaves isLogin as the only key in loginflag. commit() writes it
     * synchronously.
     */
    private void saveLocal(boolean islogin) {
        SharedPreferences sf = getSharedPreferences("loginflag", MODE_PRIVATE);
        SharedPreferences.Editor et = sf.edit();
        et.clear();
        et.putBoolean("isLogin", islogin);
        et.commit();
    }
}
