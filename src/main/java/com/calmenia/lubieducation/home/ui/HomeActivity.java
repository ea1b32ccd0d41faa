/*
 * Hosts the main screen: a bottom bar whose entries swap the course home, chat list, college and
 * self fragments with hide/show transactions, plus a mall fragment that is reached only through
 * onNewIntent. onCreate registers ordered-broadcast receivers and chat SDK listeners for new
 * messages, acks, command messages, contacts, connection state and groups. onDestroy unregisters
 * the receivers and removes the connection and group listeners. Each incoming chat message is
 * checked against local tables (friends, group info, shield list, system settings) that
 * callBackSwitch fills after a re-login, and is then removed from its conversation, sounded or
 * passed on. Blackboard invitations travel as "dzhb@dzhb;code" text messages and drive app-wide
 * flags kept on ThinkCooApp, while conflict and account-removed events log out and show dialogs.
 */
package com.calmenia.lubieducation.home.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.WhereBuilder;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.LocationBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.classroom.ClassRoomFragment;
import com.calmenia.lubieducation.classroom.bean.CityListBean;
import com.calmenia.lubieducation.classroom.bean.CityOperate;
import com.calmenia.lubieducation.classroom.ui.ClassDetailActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.encryption.UrlDecodeUtil;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.jlog.JLog;
import com.calmenia.lubieducation.common.service.VibratorUtil;
import com.calmenia.lubieducation.common.widget.LoadingDialog;
import com.calmenia.lubieducation.login.ui.LoginActivity;
import com.calmenia.lubieducation.mall.MallHomeFragment;
import com.calmenia.lubieducation.new_soft_schedule.bean.Location;
import com.calmenia.lubieducation.new_soft_schedule.domain.location.GetLocationUseCase;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfoBean;
import com.calmenia.lubieducation.personal.fragment.MyFragment;
import com.calmenia.lubieducation.qecharts.applib.LuncherHXSDKHelper;
import com.calmenia.lubieducation.qecharts.bean.CheckRollBean;
import com.calmenia.lubieducation.qecharts.bean.CustomMessage;
import com.calmenia.lubieducation.qecharts.bean.EMchartMessageBodyBean;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.bean.GroupMemberRemarkBean;
import com.calmenia.lubieducation.qecharts.bean.GroupTempBean;
import com.calmenia.lubieducation.qecharts.bean.HistoryImageNick;
import com.calmenia.lubieducation.qecharts.bean.InviteMessage;
import com.calmenia.lubieducation.qecharts.bean.MayAcquaintalBean;
import com.calmenia.lubieducation.qecharts.bean.NotifyRedBean;
import com.calmenia.lubieducation.qecharts.bean.ShieldStrangeListBean;
import com.calmenia.lubieducation.qecharts.bean.SystemSetingFlage;
import com.calmenia.lubieducation.qecharts.bean.User;
import com.calmenia.lubieducation.qecharts.db.InviteMessgeDao;
import com.calmenia.lubieducation.qecharts.db.UserDao;
import com.calmenia.lubieducation.qecharts.fragment.ChatAllHistoryFragment;
import com.calmenia.lubieducation.qecharts.ui.CallActivity;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.calmenia.lubieducation.qecharts.ui.DoodleActivity;
import com.calmenia.lubieducation.qecharts.ui.DrawInvitActivity;
import com.calmenia.lubieducation.qecharts.ui.HintInforActivity;
import com.calmenia.lubieducation.qecharts.util.SmileUtils;
import com.calmenia.lubieducation.utils.DeviceInfoUtils;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.MD5Tools;
import com.calmenia.lubieducation.utils.StatusBarUtil;
import com.calmenia.lubieducation.utils.Tools;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ry.upgrade.UpgradeConfig;
import com.ry.upgrade.UpgradeInterface;
import com.welrotor.fragment.StoneCollegeFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Subscriber;

/**
 * The bottom bar includes and the self tab's title icon share onClick. mContext, TAG,
 * initStatusBar and the callBackSwitch hook are not declared here, so they come from
 * BaseFragmentActivity, and network responses come back through callBackSwitch.
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * The fragment now shown in ac_home_content. It is null until the first initRun, and
     * switchFragment compares against it so that picking the tab already shown does nothing.
     */
    private Fragment curFragment = null;

    //底部四个图片
    private ImageView imgRunning, imgKuaiXin, imgCollege, imgZiXin, imgFound;
    //	底部四个文字
    private TextView tvRuning, tvKuaiXin, tvCollege, tvZiXin, tvFound;
    //	四个fragment
    private ClassRoomFragment homeFragment;
    /**
     * Built in initRun rather than in initChat, from the launch intent and this activity. So it
     * exists before the chat tab is first opened, and the receivers can refresh its list whenever
     * it is visible.
     */
    private ChatAllHistoryFragment chatAllHistoryFragment;
    /**
     * Created on the first visit to the college tab. onActivityResult forwards request code 3 to
     * it, so it must exist before such a result comes back.
     */
    private StoneCollegeFragment collegeFragment;
    /**
     * Created on the first visit to the self tab. onClick opens its popup from the title icon, and
     * onActivityResult forwards request codes 7, 8 and 10 to it.
     */
    private MyFragment myFragment;
    /**
     * The mall fragment. No bottom entry leads to it; onNewIntent with a MALL extra opens it
     * through initFound.
     */
    private MallHomeFragment findFragment;

    //	fragment管理者
    private FragmentManager fragmentManager;
    private PopupWindow pop;
    //标题栏图标
    private ImageView img_back, iv_titleComplete;
    //标题文字
    private TextView titleName;
    private AlertDialog.Builder accountRemovedBuilder;
    /**
     * Set by showAccountRemovedDialog and read by judgeDistanceLogin, so that a repeated intent
     * does not stack a second removed-account dialog.
     */
    private boolean isAccountRemovedDialogShow;
    /**
     * Static, so the double-back-press state belongs to the class, not to one instance. The first
     * back press sets it, and mHandler clears it two seconds later.
     */
    private static boolean isExit = false;
    //聊天底部的未读消息
    private TextView unread_msg_number;
    /**
     * Set as soon as showConflictDialog starts. judgeDistanceLogin checks it, so another conflict
     * intent does not log out and open the dialog a second time.
     */
    private boolean isConflictDialogShow;
    private InviteMessgeDao inviteMessgeDao;
    private UserDao userDao;
    private Gson gson;
    /**
     * Filled with the Base64-decoded phone number and password when the user picks re-login in the
     * conflict dialog. The login response (key 59) stores both on the user bean, and
     * tryLoginEMchat puts them in its bundle.
     */
    private String telephnumString, pwdString;
    private LoadingDialog mLoadingDialog;
    private PersonalUserInfo personalUserInfo;
    private EMConversation conversation;
    /**
     * A sound pool for the new-message sound, released and set to null in onDestroy. Posted
     * runnables test it for null before they play.
     */
    private SoundPool pool;
    /**
     * Maps the key newqqmsg to the sound id that SoundPool.load returned; play needs that id.
     */
    private Map<String, Integer> poolMap;
    protected DbUtils mDbUtils = null;
    /**
     * Built with the no-argument constructor while the activity is created on the main thread.
     * Work posted here by noDisturbing and cmdMessageReceiver therefore runs on the main thread.
     */
    private Handler handler = new Handler();
    private String expact = "正在开发中，敬请期待";

    /**
     * Any message resets isExit. exit() sends what 0 with a 2000 ms delay, so the second back
     * press must come within two seconds.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the account_removed and isConflict flags from saved state. Either flag finishes
        // the activity through AppActivityManager and opens LoginActivity; only the removed case
        // logs out of the chat SDK first.
        restoreInstanceState(savedInstanceState);
        setContentView(R.layout.ac_home);
        // UrlDecodeUtil.WORK is static, so Constant.URL.chageWork() runs at most once per process,
        // even when this activity is created again.
        if (!UrlDecodeUtil.WORK) {
            UrlDecodeUtil.WORK = true;
            Constant.URL.chageWork();
        }
        // initData runs first, so mDbUtils and the two DAOs exist before the receivers and
        // listeners registered below can fire.
        initData();
        // The sound pool is loaded before the message listeners are registered, so a message that
        // arrives early finds a non-null pool.
        initPool();

        // initView looks up the title and bottom-bar views, then shows the home tab. It must run
        // before updateUnreadLabel or any receiver touches unread_msg_number.
        initView();

        // Runs after the views exist. onNewIntent runs the same check again when the activity is
        // brought back with conflict or account_removed extras.
        judgeDistanceLogin();

        //版本更新
        checkUpdate();
        //注册接收消息监听器
        initEMChatListener();
        //时间修改监听
        registerDateTimeChangeBroadcast();
    }

    //查询城市运营商
    private void queryCityService() {
        // The parameter map is empty. The response comes back to callBackSwitch under key 10027,
        // where the city list is saved as one JSON string.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String mUrl = Constant.URL.LOGINPREFIX + "yingzi-mobile2/cityService/queryCityService.json";
        TypeToken<BaseResponse<List<CityOperate>>> typeToken = new TypeToken<BaseResponse<List<CityOperate>>>() {
        };
        // The fourth argument, 10027, is the key callBackSwitch switches on. The TypeToken keeps
        // the generic type, so Gson can build a BaseResponse holding a list of CityOperate.
        RequestNetBean<BaseResponse<List<CityOperate>>> mRequestNetBean = new RequestNetBean<>(this,
                mUrl, params, 10027,
                false, 1, typeToken,
                HomeActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    // 判断从其他客户端拉取时的登陆情况 假如是则重新登陆 ------------------------------
    private void judgeDistanceLogin() {
        // A conflict goes before a removed account: if both extras are true, only the conflict
        // dialog is shown. Each dialog is skipped while its own shown flag is set.
        if (getIntent().getBooleanExtra("conflict", false)
                && !isConflictDialogShow)
            showConflictDialog();
        else if (getIntent().getBooleanExtra("account_removed", false)
                && !isAccountRemovedDialogShow) {
            showAccountRemovedDialog();
        }
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            LuncherHXSDKHelper.getInstance().logout(null);
            AppActivityManager.getAppActivityManager().finishActivity();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            AppActivityManager.getAppActivityManager().finishActivity();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
    }

    private void initData() {
        // Database handle 0 from DB is shared by every query in this activity. personalUserInfo
        // takes the first stored PersonalUserInfo row.
        mDbUtils = DB.getDbUtils(0);
        personalUserInfo = (PersonalUserInfo) mDbUtils.findFirst(Selector.from(PersonalUserInfo.class));

        // The DAOs are kept in fields: the contact listener and saveInviteMsg use them to change
        // invites and contacts when events arrive.
        inviteMessgeDao = new InviteMessgeDao(this);
        userDao = new UserDao(this);
    }

    private void initPool() {
        // One stream at most, on the music stream, with quality 0. Loading is asynchronous, but
        // the id returned here can be stored at once.
        pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        poolMap = new HashMap<>();
        poolMap.put("newqqmsg", pool.load(this, R.raw.messagemusic, 1));
    }

    private void initView() {
        initTitle();
        initBottom();

        // The home tab begins with a transparent status bar, and the root view does not fit system
        // windows. The college and chat tabs switch to the status_bar colour and turn fitting on.
        initStatusBar(android.R.color.transparent);

        StatusBarUtil.setRootViewFitsSystemWindows(HomeActivity.this,false);

        // The course home tab is the default tab, shown when the activity is created.
        initRun();
    }

    //标题
    private RelativeLayout ac_home_title;

    private void initTitle() {
        // The title bar is looked up once here. Every tab method sets it to GONE, so only its icon
        // and text fields still change.
        ac_home_title = (RelativeLayout) findViewById(R.id.ac_index_title);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        img_back = (ImageView) findViewById(R.id.img_back);

        iv_titleComplete = (ImageView) findViewById(R.id.iv_titleComplete);

    }

    //底部
    private void initBottom() {
        // Every bottom entry is an include with the same inner ids. So the hint text and image are
        // looked up inside each include, not on the activity.
        RelativeLayout includeRun = (RelativeLayout) findViewById(R.id.index_include_running);
        tvRuning = (TextView) includeRun.findViewById(R.id.ac_home_bottom_hint);
        imgRunning = (ImageView) includeRun.findViewById(R.id.ac_home_bottom_img);
        tvRuning.setText(getResources().getString(R.string.running));
        includeRun.setOnClickListener(this);

        RelativeLayout includeKuaiXin = (RelativeLayout) findViewById(R.id.index_include_kuaiXin);
        tvKuaiXin = (TextView) includeKuaiXin.findViewById(R.id.ac_home_bottom_hint);
        // The unread badge is looked up only inside the chat include; updateUnreadLabel and
        // getUnreadMsgCountTotal toggle it.
        unread_msg_number = (TextView) includeKuaiXin.findViewById(R.id.unread_msg_number_s);
        imgKuaiXin = (ImageView) includeKuaiXin.findViewById(R.id.ac_home_bottom_img);
        tvKuaiXin.setText(getResources().getString(R.string.kuaiXin));
        includeKuaiXin.setOnClickListener(this);

        RelativeLayout includeCollege = (RelativeLayout) findViewById(R.id.index_include_college);
        tvCollege = (TextView) includeCollege.findViewById(R.id.ac_home_bottom_hint);
        imgCollege = (ImageView) includeCollege.findViewById(R.id.ac_home_bottom_img);
        tvCollege.setText(getResources().getString(R.string.livename));
        includeCollege.setOnClickListener(this);

        // The self entry's text and image go into tvZiXin and imgZiXin, the fields that initRun
        // and the other tab methods recolour.
        RelativeLayout includeFound = (RelativeLayout) findViewById(R.id.index_include_ziXin);
        tvZiXin = (TextView) includeFound.findViewById(R.id.ac_home_bottom_hint);
        imgZiXin = (ImageView) includeFound.findViewById(R.id.ac_home_bottom_img);
        tvZiXin.setText(getResources().getString(R.string.personal_zx));
        includeFound.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume and pause are paired across onResume and onPause, so each visible
        // period is reported as one session.
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    /**
     * 切换不同模块   来源（ac_home）
     *
     * @param from
     * @param to
     * @param tag
     */
    public void switchFragment(Fragment from, Fragment to, String tag) {
        // The fragment manager is fetched on the first switch and kept for later ones.
        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();
        // The fade-in and fade-out animation covers every hide, show and add in this transaction.
        FragmentTransaction transaction = fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, R.anim.fade_out);
        // Picking the fragment already shown does nothing, and the transaction built above is
        // never committed.
        if (curFragment != to) {
            // Trace: the first initRun has from null and home not added, so home is only added.
            // Opening chat then hides home and adds chat. Going back to home finds it already
            // added, so it is re-fetched by tag "home", chat is hidden and home is shown.
            if (!to.isAdded()) { // 先判断是否被add过
                if (from == null) { // 没有当前的fragment，直接add下一个到Activity中
                    transaction.add(R.id.ac_home_content, to, tag);
                    transaction.commit();
                } else { // 隐藏当前的fragment，add下一个到Activity中
                    transaction.hide(from).add(R.id.ac_home_content, to, tag);
                    transaction.commit();
                }
            } else { // 隐藏当前的fragment，显示下一个
                // When the fragment is already added, the instance held by the manager under this
                // tag is the one shown.
                to = fragmentManager.findFragmentByTag(tag);
                transaction.hide(from).show(to);
                transaction.commit();
            }
            // Updated after every switch, so the next call hides the right fragment as from.
            curFragment = to;
        }
    }

    @Override
    public void onClick(View v) {
        Fragment to;
        if (homeFragment == null) {
            to = null;
        } else {
            to = curFragment;
        }

        // Each tab sets its status-bar colour and fitsSystemWindows value, then calls its own
        // set-up method. That method recolours the bar and switches fragments.
        switch (v.getId()) {

            case R.id.index_include_college:  //云学院
                initStatusBar(R.color.status_bar);
                StatusBarUtil.setRootViewFitsSystemWindows(HomeActivity.this,true);
                initCollege();
                break;

            case R.id.index_include_kuaiXin:  //快信
                initStatusBar(R.color.status_bar);
                StatusBarUtil.setRootViewFitsSystemWindows(HomeActivity.this,true);
                initChat();
                break;

            case R.id.index_include_running:
                initStatusBar(android.R.color.transparent);
                StatusBarUtil.setRootViewFitsSystemWindows(HomeActivity.this,false);
                initRun();
                break;

            case R.id.index_include_ziXin:// 自心
                initStatusBar(android.R.color.transparent);
                StatusBarUtil.setRootViewFitsSystemWindows(HomeActivity.this,false);
                initSelf();
                break;

            // The title icon has a listener only after initSelf, so myFragment has been created by
            // the time this branch runs.
            case R.id.iv_titleComplete:
                myFragment.showPopupWindow(iv_titleComplete);
                break;

            default:
                break;
        }

    }

    //    首页
    private void initRun() {
        // The home tab highlights the course label in orangeprice and paints the others font1. The
        // other tab methods use color_maingray instead.
        ac_home_title.setVisibility(View.GONE);

        iv_titleComplete.setVisibility(View.GONE);

        tvRuning.setTextColor(getResources().getColor(R.color.orangeprice));
        tvKuaiXin.setTextColor(getResources().getColor(R.color.font1));
        tvCollege.setTextColor(getResources().getColor(R.color.font1));
        tvZiXin.setTextColor(getResources().getColor(R.color.font1));

        imgRunning.setImageResource(R.drawable.btn_course_on);
        imgKuaiXin.setImageResource(R.drawable.btn_msg_off);
        imgZiXin.setImageResource(R.drawable.btn_my_off);
        imgCollege.setImageResource(R.drawable.btn_live_off);

        // The course fragment is built once, from the launch intent's tele and pass extras. flag
        // is true only when AGAINLOGIN is exactly "0"; null or any other value gives false.
        if (homeFragment == null) {
            final String ag = getIntent().getStringExtra("AGAINLOGIN");
            boolean flag = "0".equals(ag);
            homeFragment = ClassRoomFragment.newInstance(7, getIntent().getStringExtra("tele"), getIntent().getStringExtra("pass"), flag);
        }

        // The chat list fragment is created here as well, so the chat tab and the message
        // receivers have an instance before the chat tab is first opened.
        if (chatAllHistoryFragment == null) {
            chatAllHistoryFragment = new ChatAllHistoryFragment(getIntent(), HomeActivity.this);
        }
        // The unread badge is refreshed each time the home tab is shown, not only when a message
        // arrives.
        updateUnreadLabel();
        switchFragment(curFragment, homeFragment, "home");

        // ThinkCooApp.isRefreshClass is a one-shot request made outside this class. It is cleared
        // before httpListData reloads the list, so the reload happens once per request.
        if (homeFragment != null && ThinkCooApp.isRefreshClass) {
            ThinkCooApp.isRefreshClass = false;
            homeFragment.httpListData();
        }

        // Each selection of the home tab scrolls its list back to the top, also when home was
        // already shown.
        if (null != homeFragment) {
            homeFragment.scrollToTop();
        }
    }


    //    聊天
    private void initChat() {
        ac_home_title.setVisibility(View.GONE);

        iv_titleComplete.setVisibility(View.GONE);

        // Opening the chat tab resets ThinkCooApp's strHarvest to "0".
        ThinkCooApp.getInstance().strHarvest = "0";

        tvRuning.setTextColor(getResources().getColor(R.color.font1));
        tvKuaiXin.setTextColor(getResources().getColor(R.color.orangeprice));
        tvCollege.setTextColor(getResources().getColor(R.color.font1));
        tvZiXin.setTextColor(getResources().getColor(R.color.font1));

        imgRunning.setImageResource(R.drawable.btn_course_off);
        imgKuaiXin.setImageResource(R.drawable.btn_msg_on);
        imgZiXin.setImageResource(R.drawable.btn_my_off);
        imgCollege.setImageResource(R.drawable.btn_live_off);

        // The chat list fragment is not created here; it comes from initRun, which onCreate always
        // runs first.
        switchFragment(curFragment, chatAllHistoryFragment, "chat");


    }

    /**
     * The mall view has no bottom entry, so all four labels go grey and all four icons go to their
     * off images.
     */
    private void initFound() {
        ac_home_title.setVisibility(View.GONE);

        iv_titleComplete.setVisibility(View.GONE);

        tvRuning.setTextColor(getResources().getColor(R.color.color_maingray));
        tvKuaiXin.setTextColor(getResources().getColor(R.color.color_maingray));
        tvCollege.setTextColor(getResources().getColor(R.color.color_maingray));
        tvZiXin.setTextColor(getResources().getColor(R.color.color_maingray));

        imgRunning.setImageResource(R.drawable.btn_course_off);
        imgKuaiXin.setImageResource(R.drawable.btn_msg_off);
        imgZiXin.setImageResource(R.drawable.btn_my_off);
        imgCollege.setImageResource(R.drawable.btn_live_off);

        // The mall fragment is created on first use and kept, so later visits show the same
        // instance again.
        if (findFragment == null) {
            findFragment = new MallHomeFragment();
        }
        switchFragment(curFragment, findFragment, "find");

    }


    /**
     * The college tab sets the title text and hides the back arrow, then highlights only the
     * college label and icon.
     */
    private void initCollege() {
        ac_home_title.setVisibility(View.GONE);

        img_back.setVisibility(View.INVISIBLE);
        titleName.setText(getString(R.string.college));

        iv_titleComplete.setVisibility(View.GONE);


        tvRuning.setTextColor(getResources().getColor(R.color.color_maingray));
        tvKuaiXin.setTextColor(getResources().getColor(R.color.color_maingray));
        tvCollege.setTextColor(getResources().getColor(R.color.orangeprice));
        tvZiXin.setTextColor(getResources().getColor(R.color.color_maingray));

        imgRunning.setImageResource(R.drawable.btn_course_off);
        imgKuaiXin.setImageResource(R.drawable.btn_msg_off);
        imgZiXin.setImageResource(R.drawable.btn_my_off);
        imgCollege.setImageResource(R.drawable.btn_live_on);

        // StoneCollegeFragment is created on first use and kept. onActivityResult forwards request
        // code 3 to this field.
        if (collegeFragment == null)
            collegeFragment = new StoneCollegeFragment();
        switchFragment(curFragment, collegeFragment, "college");
    }

    //    自心
    private void initSelf() {
        // The self tab is the only tab that shows iv_titleComplete and wires it to onClick, where
        // it opens MyFragment's popup. The other tabs hide the icon again.
        ac_home_title.setVisibility(View.GONE);

        img_back.setVisibility(View.INVISIBLE);

        titleName.setText("我的");

        // The icon gets its image, and this activity as its listener, every time the tab is
        // opened; this is harmless because setOnClickListener replaces the old listener.
        iv_titleComplete.setVisibility(View.VISIBLE);
        iv_titleComplete.setOnClickListener(this);
        iv_titleComplete.setImageResource(R.drawable.iconfont_trade_center);


        tvRuning.setTextColor(getResources().getColor(R.color.color_maingray));
        tvKuaiXin.setTextColor(getResources().getColor(R.color.color_maingray));
        tvCollege.setTextColor(getResources().getColor(R.color.color_maingray));
        tvZiXin.setTextColor(getResources().getColor(R.color.orangeprice));

        imgRunning.setImageResource(R.drawable.btn_course_off);
        imgKuaiXin.setImageResource(R.drawable.btn_msg_off);
        imgZiXin.setImageResource(R.drawable.btn_my_on);
        imgCollege.setImageResource(R.drawable.btn_live_off);

        // MyFragment is created once. onActivityResult forwards request codes 7, 8 and 10 to it
        // with rewritten result codes.
        if (myFragment == null)
            myFragment = new MyFragment();
        switchFragment(curFragment, myFragment, "self");

    }


    /**
     * 初始化环信信息接收监听器
     */
    public void initEMChatListener() {
        // 注册一个接收消息的BroadcastReceiver
        msgReceiver = new NewMessageBroadcastReceiver();
        // The SDK's new-message action. Priority 3 on these ordered broadcasts puts these
        // receivers ahead of lower-priority ones, and their abortBroadcast calls stop delivery
        // after them.
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        intentFilter.setPriority(3);
        registerReceiver(msgReceiver, intentFilter);

        // 注册一个ack回执消息的BroadcastReceiver
        IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
        ackMessageIntentFilter.setPriority(3);
        // ackMessageReceiver and cmdMessageReceiver are field initialisers, so they already exist
        // here. msgReceiver is created just above.
        registerReceiver(ackMessageReceiver, ackMessageIntentFilter);

        // 注册一个透传消息的BroadcastReceiver
        IntentFilter cmdMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getCmdMessageBroadcastAction());
        cmdMessageIntentFilter.setPriority(3);
        registerReceiver(cmdMessageReceiver, cmdMessageIntentFilter);

        // setContactListener监听联系人的变化等
        EMContactManager.getInstance().setContactListener(new MyContactListener());
        // 注册连接监听
        connectionListener = new MyConnectionListener();
        // The connection and group listeners are kept in fields, so onDestroy can remove the same
        // objects it added.
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        // 注册群聊相关的listener
        groupChangeListener = new MyGroupChangeListener();
        EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
        // Called last, after every receiver and listener is in place.
        EMChat.getInstance().setAppInited();

    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // Doubles each single quote so that a value fits inside a quoted SQL literal: O'Neil
        // becomes O''Neil. A null value returns null.
        return value == null ? null : value.replace("'", "''");
    }

    //    删除群数据
    private void removeGroupData(String easemobGroupId) {
        //删除群信息
        String table = Table.get(GropuInfoResponse.class).getTableName();
        // Removes the cached group row for this group id. The value is escaped because it is
        // pasted into a quoted literal.
        String sql = "delete from " + table + " where easemobGroupId=" + "'" + escapeSql(easemobGroupId) + "'";
        mDbUtils.execNonQuery(sql);

        //删除群成员
        UserDao userDao = new UserDao(this);
        // Then the contact keyed by the same group id is deleted through a new UserDao.
        userDao.deleteContact(easemobGroupId);
    }


    /**
     * 判断是否是系统推送的那一条消息
     *
     * @param context
     * @param username
     * @param msgId
     * @param message
     */
    private void isSpecialNumber(Context context, String username, String msgId, EMMessage message) {

        // Non-text messages and texts whose first ';' part is not Constant.QCHART_SYSTEMMSG go on
        // to the stranger and shield checks. System texts skip them and stay in the conversation.
        if (message.getType() == EMMessage.Type.TXT) {
            String msgContent = SmileUtils.getSmiledText(context, 1, ((TextMessageBody) message.getBody()).getMessage()).toString();
            // The smiley text is split on ';'. For "X;payload" the parts are "X" and "payload",
            // and only part 0 is compared.
            String[] msg = msgContent.split(";");
            if (!Constant.QCHART_SYSTEMMSG.equals(msg[0])) {
                allowStrangerSendMsg(username, msgId, message);
            }
        } else {
            allowStrangerSendMsg(username, msgId, message);
        }

    }

    /**
     * 是否允许陌生人添加
     */
    private void allowStrangerSendMsg(String username, String msgId, EMMessage message) {
        // The system settings row is filled by callBackSwitch key 338. If no row is stored, the
        // shield branch below runs instead.
        SystemSetingFlage ss = (SystemSetingFlage) mDbUtils.findFirst(Selector.from(SystemSetingFlage.class));
        // isReceveStranger "0" turns on stranger filtering, but only for one-to-one chats: group
        // messages fall through to the shield branch.
        if (ss != null && "0".equals(ss.getIsReceveStranger())
                && message.getChatType() != EMMessage.ChatType.GroupChat) {
            //获取好友列表
            long easemobUserName = Long.parseLong(username);
            // Chat usernames are numeric. getSysUserId maps one to the system user id stored in
            // FriendList.userId; a non-numeric username throws.
            long l = EasemobConstantsUtils.getSysUserId(easemobUserName);
            String sysUserId = String.valueOf(l);
            FriendList friendList = (FriendList) mDbUtils.findFirst(Selector.from(FriendList.class)
                    .where("userId", "=", sysUserId));

            // A sender with no friend row is treated as a stranger, and the message is removed
            // from its conversation.
            if (friendList == null) {
                conversation = EMChatManager.getInstance().getConversation(username);
                conversation.removeMessage(msgId);
            }
        } else {
            //取黑名单列表,取出单个人，判断黑名单list是否包含该人
            String easeUserId = String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(message.getFrom())));
            MayAcquaintalBean mayAcquaintalBean = (MayAcquaintalBean) mDbUtils.findFirst(Selector.from(MayAcquaintalBean.class).where("userId", "=", easeUserId));
            // Shield rows come from callBackSwitch key 369. A missing row or an empty shield value
            // leaves the message alone.
            if (mayAcquaintalBean != null && !TextUtils.isEmpty(mayAcquaintalBean.getShield())) {
                // Group messages from shielded users are kept. Only one-to-one messages with
                // shield "1" are removed.
                if (message.getChatType() == EMMessage.ChatType.GroupChat) return;
                if ("1".equals(mayAcquaintalBean.getShield())) {
                    conversation = EMChatManager.getInstance().getConversation(username);
                    conversation.removeMessage(msgId);
                }
            }
        }
    }

    /**
     * 刷新头像和用户昵称的信息
     */
    private void refreshUserNameInfo(String attribute) {

        CustomMessage cusRedMessage;
        // The attribute string is parsed by CustomMessage. Nothing below runs when the parsed
        // message is empty.
        cusRedMessage = CustomMessage.CreateBy(attribute);

        if (!cusRedMessage.isEmpty()) {
            // Parts by position as used below: 0 user id, 1 image, 4 nickname. For example,
            // "42;a.png;x;y;Tom" gives image a.png and nickname Tom for user 42.
            String userMsgs[] = attribute.split(";");
            // With a group card present, the member's group nickname is upserted. It is updated in
            // place when a row with this group and user exists, and saved as new otherwise.
            if (cusRedMessage.hasGroupVcard()) { // 是否保存成员群昵称（有群聊）
                Object objectGroup = mDbUtils.findFirst(Selector.from(GroupMemberRemarkBean.class).where("easemobGroupId", "=", cusRedMessage.getEmFromId()).and("userId", "=", cusRedMessage.getUserId()));
                if (objectGroup != null) {
                    String table = Table.get(GroupMemberRemarkBean.class).getTableName();
                    String sql = "update " + table + " set nickName = '" + escapeSql(cusRedMessage.getGroupVcard()) + "' where easemobGroupId = '" + escapeSql(cusRedMessage.getEmFromId()) + "' AND userId= '" + escapeSql(cusRedMessage.getUserId()) + "'";
                    mDbUtils.execNonQuery(sql);
                } else {
                    // A new remark row has an empty groupId; only the chat group id, the user id
                    // and the nickname are known here.
                    GroupMemberRemarkBean bean = new GroupMemberRemarkBean();
                    bean.setEasemobGroupId(cusRedMessage.getEmFromId());
                    bean.setGroupId("");
                    bean.setUserId(cusRedMessage.getUserId());
                    bean.setNickName(cusRedMessage.getGroupVcard());
                    mDbUtils.save(bean);
                }
            } else {  //没有群昵称，删除该成员的群成员备注
                // Without a group card, any stored remark for this member in this group is
                // deleted, if the remark table exists.
                if (mDbUtils.tableIsExist(GroupMemberRemarkBean.class)) {
                    String table = Table.get(GroupMemberRemarkBean.class).getTableName();
                    String sql = "delete from " + table + " where easemobGroupId=" + "'" + escapeSql(cusRedMessage.getEmFromId()) + "' and " + "userId=" + "'" + escapeSql(cusRedMessage.getUserId()) + "'";
                    mDbUtils.execNonQuery(sql);
                }
            }

            // Avatar and nickname go to one of two stores, chosen by whether the sender is a
            // friend.
            if (cusRedMessage.hasUserId()) {
                Object obj = mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", cusRedMessage.getUserId()));
                // Non-friends go into HistoryImageNick, keyed by friendLocalId. An existing row is
                // updated, and a missing one is saved.
                if (obj == null) {
                    HistoryImageNick nickObj = new HistoryImageNick();
                    nickObj.setFriendLocalId(cusRedMessage.getUserId());
                    nickObj.setFriendImage(cusRedMessage.getUserPhotoUrl());
                    // The nickname is set only when at least five parts exist. With "42;a.png" the
                    // history row gets the image but no nickname.
                    if (userMsgs != null && userMsgs.length >= 5) {
                        nickObj.setFriendNick(userMsgs[4]);
                    }
                    Object objNick = mDbUtils.findFirst(Selector.from(HistoryImageNick.class).where("friendLocalId", "=", cusRedMessage.getUserId()));
                    if (objNick == null) {
                        mDbUtils.save(nickObj);
                    } else {
                        mDbUtils.update(nickObj, WhereBuilder.b().append("friendLocalId", "=", cusRedMessage.getUserId()));
                    }
                } else {
                    // Friends get their image updated from part 1, keyed by part 0.
                    String table = Table.get(FriendList.class).getTableName();
                    String sql = "update " + table + " set image = '" + escapeSql(userMsgs[1]) + "' where userId = '" + escapeSql(userMsgs[0]) + "'";
                    mDbUtils.execNonQuery(sql);

                    // realName is updated only when there are exactly five parts. Six parts update
                    // the history nickname for non-friends, but leave a friend's realName
                    // unchanged.
                    if (userMsgs != null && userMsgs.length == 5) {
                        Object objStr = mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", userMsgs[0]));
                        if (objStr != null) {
                            String sqlStr = "update " + table + " set realName = '" + escapeSql(userMsgs[4]) + "' where userId = '" + escapeSql(userMsgs[0]) + "'";
                            mDbUtils.execNonQuery(sqlStr);
                        }
                    }
                }
            }
        }
    }

    /**
     * 对电子黑板的监听广播
     */
    private void electronBlackBroad(Context context, String msgId, String username, String toChatUsername, EMMessage message, String attribute) {
        // Handles text of the form "dzhb@dzhb;code[;payload]". Codes: 1 is an incoming invite, 2
        // the other side's refusal, 3 the local refusal, 4 acceptance, 9 the end of the session,
        // 10 a doodle payload. Any exception is printed and swallowed.
        try {
            //获取环信扩展字段中的头像信息
            String fromPhotos[] = null;
            // When attribute is empty, fromPhotos stays null. The invite then passes no avatar, while
            // the index access in gotoDoodle throws and the catch at the end stops processing.
            if (!TextUtils.isEmpty(attribute)) {
                fromPhotos = attribute.split(";");
            }
            // Only text messages can carry the blackboard protocol; other types leave the method.
            switch (message.getType()) {
                case TXT:
                    // Smiley conversion happens before splitting, the same way the receiver
                    // inspects the text before calling here.
                    String msgContent = SmileUtils.getSmiledText(context, 1, ((TextMessageBody) message.getBody()).getMessage()).toString();
                    String[] split = msgContent.split(";");
                    // Part 0 must be the marker itself, so a text that only contains dzhb@dzhb
                    // somewhere later is ignored.
                    if ("dzhb@dzhb".equals(split[0])) {
                        // Code 1: another user invites this device. The app-wide flags say whether
                        // a blackboard is already taken and by whom.
                        if ("1".equals(split[1])) {//对方发起电子黑板（对方）
                            // When this side is not the sender, an invite from someone other than
                            // the current holder gets a busy reply, but only while a blackboard is
                            // marked active.
                            if ("false".equals(ThinkCooApp.getInstance().flagrReceiveOrSend)) {//我没有发起黑板
                                // Example: A holds the blackboard (flag "true", name A) and B
                                // sends "dzhb@dzhb;1". B gets "dzhb@dzhb;11;<busy text>" back, and
                                // no invite screen opens.
                                if (!ThinkCooApp.getInstance().flagBlackVoiceVedioName.equals(username)
                                        && "true".equals(ThinkCooApp.getInstance().flagBlackVoiceVedio)) {//有人发过黑板
                                    String content = getResources().getString(R.string.qechart_chart_zzth);//用户正在通话请稍后重拨
                                    sendLineBusy(username, "11", content);//通话中返回信息
                                    return;
                                }
                            } else if ("true".equals(ThinkCooApp.getInstance().flagrReceiveOrSend)) {//我正在发起邀请
                                if ("true".equals(ThinkCooApp.getInstance().flagBlackVoiceVedio)) {//有人发过
                                    if (!ThinkCooApp.getInstance().flagBlackVoiceVedioName.equals(username)) {
                                        String content = getResources().getString(R.string.qechart_chart_zzth);
                                        sendLineBusy(username, "11", content);
                                    }
                                    return;
                                }
                            }
                            // The blackboard is claimed for this sender: the flags are set,
                            // strFlag becomes "3", and the invite screen opens with flag "5".
                            ThinkCooApp.getInstance().flagrReceiveOrSend = "true";
                            ThinkCooApp.getInstance().flagBlackVoiceVedioName = username;
                            ThinkCooApp.getInstance().flagBlackVoiceVedio = "true";
                            ThinkCooApp.getInstance().strFlag = "3";
                            Bundle params = new Bundle();
                            params.putString("DrawInvit", username);
                            params.putString("flag", "5");
                            // The avatar is part 1 of the attribute. With no attribute it is null,
                            // and the invite still opens.
                            params.putString("imageHeader", fromPhotos != null ? fromPhotos[1] : null);
                            Tools.T_Intent.startActivity(mContext, DrawInvitActivity.class, params);
                        } else if ("3".equals(split[1])) {//本人拒绝接受电子黑板
                            ThinkCooApp.getInstance().flagrReceiveOrSend = "";
                            ThinkCooApp.getInstance().flagBlackVoiceVedioName = "";
                            ThinkCooApp.getInstance().flagBlackVoiceVedio = "";
                            ThinkCooApp.getInstance().strDrawVoice = "1";
                            ThinkCooApp.getInstance().strFlag = "2";
                            if (CallActivity.soundPool != null) {
                                CallActivity.soundPool.stop(DrawInvitActivity.streamID);
                            }
                            if (DrawInvitActivity.drawInvitActivityInstance != null) {
                                muteAudioFocus(false);
                                AppActivityManager.getAppActivityManager().finishActivity(DrawInvitActivity.class);
                            }
                        } else if ("4".equals(split[1])) {//对方接受电子黑板 跳转到黑板界面
                            //跳转到黑板界面
                            ThinkCooApp.getInstance().strDrawVoice = "1";
                            ThinkCooApp.getInstance().strFlag = "1";
                            // Code 4 stops the ring stream and opens DoodleActivity. The claim
                            // flags are left set, because the session is now running.
                            if (CallActivity.soundPool != null) {
                                CallActivity.soundPool.stop(DrawInvitActivity.streamID);
                            }
                            gotoDoodle(username, fromPhotos);
                        } else if ("2".equals(split[1])) {//对方正在邀请您  点击拒绝（主动）
                            ThinkCooApp.getInstance().flagrReceiveOrSend = "";
                            ThinkCooApp.getInstance().flagBlackVoiceVedioName = "";
                            ThinkCooApp.getInstance().flagBlackVoiceVedio = "";
                            ThinkCooApp.getInstance().strFlag = "2";
                            if (DrawInvitActivity.drawInvitActivityInstance != null) {
                                muteAudioFocus(false);
                                AppActivityManager.getAppActivityManager().finishActivity(DrawInvitActivity.class);
                            }
                        } else if ("9".equals(split[1])) {//对方结束当前
                            //清除标识
                            ThinkCooApp.getInstance().flagrReceiveOrSend = "";
                            // Code 9 ends the session. It clears the flags, resets flagIsnswer to
                            // "0", clears the "draw" preferences and closes DoodleActivity.
                            ThinkCooApp.getInstance().flagBlackVoiceVedioName = "";
                            ThinkCooApp.getInstance().flagBlackVoiceVedio = "";
                            ThinkCooApp.getInstance().flagIsnswer = "0";
                            SharedPreferences sharedPreferences = getSharedPreferences("draw", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.clear();
                            // commit writes the cleared preferences synchronously, so the data is
                            // gone before DoodleActivity is finished.
                            editor.commit();//立即生效

                            ThinkCooApp.getInstance().strFlag = "2";

                            AppActivityManager.getAppActivityManager().finishActivity(DoodleActivity.class);
                            muteAudioFocus(false);
                        } else if ("10".equals(split[1])) {//涂鸦
                            if (DoodleActivity.handler != null) {
                                Message message2 = Message.obtain();
                                // The payload is itself cut at ';': "dzhb@dzhb;10;abc;def"
                                // forwards only "abc".
                                message2.obj = split[2];
                                message2.what = 0;
                                DoodleActivity.handler.sendMessage(message2);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //涂鸦广播，跳转黑板界面
    private void gotoDoodle(String toChatUsername, String fromPhotos[]) {
        Bundle bundle = new Bundle();
        // The sender's username names the conversation to draw in. The avatar is attribute part 0,
        // unlike the invite screen, which uses part 1.
        bundle.putString("curChatName", toChatUsername);
        bundle.putString("imageHeader", fromPhotos[0]);
        Tools.T_Intent.startActivity(mContext, DoodleActivity.class, bundle);
    }

    //将从服务器获取到的名字显示在右侧排序
    public User setUserHead(String username) {
        // Builds a new User that has only a username. Its nick is empty, so the header letter
        // comes from the username.
        User user = new User();
        user.setUsername(username);
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }
        // The new-friends entry gets an empty header. Example: "12345" gives "#", because its
        // first character is a digit.
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else {
            // Otherwise the first character is converted with HanziToPinyin, and the first letter
            // of the result is upper-cased.
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            // A first letter outside a–z falls back to "#", so every non-letter ends up in one
            // group.
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
        return user;
    }

    /**
     * 保存提示新消息
     *
     * @param msg
     */
    private void notifyNewIviteMessage(InviteMessage msg) {
        // The invite is stored and the item_new_friends count is raised before the SDK notifier
        // plays its new-message alert.
        saveInviteMsg(msg);
        // 提示有新消息
        EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();
    }

    /**
     * 保存邀请等msg
     *
     * @param msg
     */
    private void saveInviteMsg(InviteMessage msg) {
        // 保存msg
        inviteMessgeDao.saveMessage(msg);
        // item_new_friends is expected in ThinkCooApp's contact map; processContactsAndGroups puts
        // it there.
        User user = ThinkCooApp.getInstance().getContactList().get("item_new_friends");
        // 设置未读消息count
        if (user.getUnreadMsgCount() == 0) {
            // The count goes from 0 to 1 and is left as it is when already above 0.
            user.setUnreadMsgCount(user.getUnreadMsgCount() + 1);
        }
    }

    /**
     * 获取未读消息数
     */
    public void updateUnreadLabel() {
        // Example: 5 unread shows "5", 120 shows "···", and 0 hides the badge. INVISIBLE keeps the
        // badge's space in the layout.
        int count = getUnreadMsgCountTotal();
        if (count > 0) {
            if(count >= 100){
                unread_msg_number.setText("···");
            }else{
                unread_msg_number.setText(String.valueOf(count));
            }
            unread_msg_number.setVisibility(View.VISIBLE);
        } else {
            unread_msg_number.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取未读消息数
     *
     * @return int
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        // Reads the SDK's total over all conversations. It also toggles the badge here, so callers
        // other than updateUnreadLabel still see the badge match the count.
        unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        if (unreadMsgCountTotal == 0) {
            unread_msg_number.setVisibility(View.INVISIBLE);
        } else {
            unread_msg_number.setVisibility(View.VISIBLE);
        }
        return unreadMsgCountTotal;
    }

    /**
     * 应用内版本更新
     */
    private void checkUpdate() {
        // 检查
        String urlString = UrlDecodeUtil.urlEncrypt(Constant.URL.CHECK_APK_UPDATE);
        // The check URL is first passed through UrlDecodeUtil.urlEncrypt. Debug is on and delta
        // updates are off for this check.
        UpgradeConfig upConfig = new UpgradeConfig.Buidler().setCheckUpdateUrl(urlString)
                .setDebug(true).setIsDeltaUpdate(false).build();
        // The upgrade library gets this activity as its context and runs the check itself.
        UpgradeInterface.checkUpdate(this, upConfig);
    }

    /**
     * 新消息接收器
     */
    private NewMessageBroadcastReceiver msgReceiver;

    /**
     * 连接与群聊监听器，销毁时移除
     */
    private MyConnectionListener connectionListener;
    private MyGroupChangeListener groupChangeListener;


    /**
     * 释放音效并注销广播
     */
    @Override
    protected void onDestroy() {
        // The sound pool is released and set to null, so runnables already queued on handler see
        // null and skip playing.
        super.onDestroy();

        if (pool != null) {
            pool.release();
            pool = null;
        }
        // Each unregister has its own try. unregisterReceiver throws for a receiver that is not
        // registered, and that must not stop the others from being unregistered.
        try {
            unregisterReceiver(msgReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(ackMessageReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(cmdMessageReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(mDateTimeChangeBroadcast);
        } catch (Exception e) {
        }
        // The contact listener is not removed here. The connection and group listeners are removed
        // by the same instances that were added.
        EMChatManager.getInstance().removeConnectionListener(connectionListener);
        EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
    }

    /**
     * 显示帐号在别处登录dialog
     */

    private void showConflictDialog() {
        // The flag is set before the logout, so judgeDistanceLogin does not open a second copy
        // while this one is up.
        isConflictDialogShow = true;
        LuncherHXSDKHelper sdkHelper = LuncherHXSDKHelper.getInstance();
        sdkHelper.logout(null);
        // No dialog is shown while the activity is finishing, though the logout above has already
        // happened.
        if (!this.isFinishing()) {
            new com.calmenia.lubieducation.utils.AlertDialog(HomeActivity.this).builder().setTitle("温馨提示").setMsg("您的账号已在其它设备登录，是否要重新登录?")
                    .setPositiveButton("重新登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Re-login reads the saved credentials from the personCenter
                            // preferences (keys password and urseName) and Base64-decodes them
                            // into the fields that callBackSwitch key 59 reads later.
                            SharedPreferences personCenter = getSharedPreferences("personCenter", Context.MODE_PRIVATE);
                            String password = personCenter.getString("password", "");
                            String encodedUserName = personCenter.getString("urseName", "");
                            telephnumString = new String(Base64.decode(encodedUserName, Base64.DEFAULT));
                            pwdString = new String(Base64.decode(password, Base64.DEFAULT));
                            mLoadingDialog = new LoadingDialog(HomeActivity.this, getResources().getString(R.string.Is_landing));
                            mLoadingDialog.show();
                            // The activity is handed to ThinkCooApp before the request goes out.
                            // The loading dialog stays open until the login or chat login ends.
                            ThinkCooApp.getInstance().setCallBackInter(HomeActivity.this);
                            httpgetuserlogin(telephnumString, pwdString);

                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel blanks the stored password of the current user, logs out, resets the
                    // database, opens the login screen and finishes every activity.
                    String sql = "update " + Table.get(com.calmenia.lubieducation.login.bean.User.class).getTableName() + " set password=" + "'' where userId='" + ThinkCooApp.getUserBean().getUserId() + "'";
                    mDbUtils.execNonQuery(sql);
                    ThinkCooApp.getInstance().logout(null);
                    mDbUtils.initDB();
                    Tools.T_Intent.startActivity(HomeActivity.this, LoginActivity.class, null);
                    AppActivityManager.getAppActivityManager().finishAllActivity();
                }
            }).show();
        }
    }

    /**
     * HTTP请求
     */

    //登录成功进行的操作（返回用户信息的在此方法之后）

    private void loginSucRequest() {
        //陌生人权限接口调用
        httpStrangerShieldList();
        //个人信息
        httpGetUserInfo();
        //获得好友列表
        httpGetFriendList();
        //群列表
        httpGetFriendGroupList();
        //系统设置
        httpGetSystemSetInfor();

        // The location is uploaded only when ThinkCooApp already holds one; these requests do not
        // fetch a location.
        LocationBean locationBean = ThinkCooApp.getInstance().getLocationBean();
        if (null != locationBean) {
            httpLocationInfo(locationBean);
        }
    }

    /**
     * Runs the location use case for getLocation; its Subscriber gets the result through onNext.
     */
    private GetLocationUseCase mGetLocationUseCase = new GetLocationUseCase();

    private void getLocation() {
        // Completion and errors are ignored. A null location is skipped, and any other one is
        // turned into a LocationBean and uploaded.
        mGetLocationUseCase.execute(new Subscriber<Location>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Location location) {
                if (null == location) {
                    return;
                }

                LocationBean locationBean = new LocationBean();
                locationBean.setLatitude(location.getLatString());
                locationBean.setLongitude(location.getLonString());

                //上传至服务器
                httpLocationInfo(locationBean);
            }
        }, new Void[0]);
    }

    //个人信息
    private void httpGetPerson(String friendId) {
        // Fetches one friend's details under key 337. onContactAdded calls it for new contacts
        // that have no FriendList row.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("friendId", friendId);
        // The base URL comes from the web node map that the login response (key 59) rebuilds by
        // module symbol.
        String mUrl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "queryfrienddetails.json";
        TypeToken<BaseResponse<FriendList>> typeToken = new TypeToken<BaseResponse<FriendList>>() {
        };
        RequestNetBean<BaseResponse<FriendList>> mRequestNetBean = new RequestNetBean<>(this,
                mUrl, params, 337,
                false, 100, typeToken,
                HomeActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    // 从服务端查询群信息
    private void httpGetGroup(String easemobGroupId) {
        // Fetches one group's details under key 352, after onInvitationReceived has saved a
        // placeholder row for that group.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("easemobGroupId", easemobGroupId);
        String mUrl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "easemobgroupidbyid.json";
        TypeToken<BaseResponse<GropuInfoResponse>> typeToken = new TypeToken<BaseResponse<GropuInfoResponse>>() {
        };
        RequestNetBean<BaseResponse<GropuInfoResponse>> mRequestNetBean = new RequestNetBean<>(this,
                mUrl, params, 352,
                false, 100, typeToken,
                HomeActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    /**
     * Handles each new chat message. It resolves the conversation key, drops messages of unknown
     * groups, handles system and invite texts, applies friend filters, then sounds, refreshes and
     * runs the blackboard handler.
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The outer try catches any failure, for example a non-numeric sender or a missing
            // body part, and stops handling that message.
            try {
                // 拦截广播，不再向下传递
                abortBroadcast();
                // 消息id（每条消息都会生成唯一的一个id，目前是SDK生成）
                String msgid = intent.getStringExtra("msgid");
                // The broadcast carries only the message id; the message itself comes from the
                // SDK. An unknown id ends the handling.
                EMMessage message = EMChatManager.getInstance().getMessage(msgid);// 用消息id获取到消息
                if (message == null) {
                    return;
                }
                String username;
                // For group messages the conversation key is the group id. Messages from groups
                // with no cached info row are removed, and handling ends.
                if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    username = message.getTo();
                    //如果没有群的详细信息，则把会话关闭
                    GropuInfoResponse group = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(GropuInfoResponse.class).where("easemobGroupId", "=", username));
                    if (null == group) {
                        conversation = EMChatManager.getInstance().getConversation(username);
                        conversation.removeMessage(msgid);
                        return;
                    }

                } else {
                    // 消息来自人的名字
                    username = message.getFrom();
                }
                // 刷新bottom bar消息未读数
                updateUnreadLabel();
                // A message without the attribute extension throws from the SDK. That is caught
                // here, and attribute stays null.
                String attribute = null;
                try {
                    attribute = message.getStringAttribute(
                            "attribute");
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                // Only text messages pass through the system and invite checks below; other types
                // go straight to the friend filters.
                if (EMMessage.Type.TXT == message.getType()) {// 文本消息
                    TextMessageBody txtBody = ((TextMessageBody) message
                            .getBody());
                    String smiledText = txtBody.getMessage();
                    if (gson == null) {
                        gson = new Gson();
                    }
                    // System texts carry JSON in their second ';' part. For "SYS;{json}" the JSON
                    // object is parsed as a message body.
                    if (smiledText.contains(Constant.QCHART_SYSTEMMSG)) {
                        String content = smiledText.split(";")[1];
                        EMchartMessageBodyBean emc = gson.fromJson(content, EMchartMessageBodyBean.class);
                        // removeUser deletes the cached data of the named group, but only when
                        // that group is cached.
                        if ("removeUser".equals(emc.getMsgType())) {
                            GropuInfoResponse gr = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(GropuInfoResponse.class).where("easemobGroupId", "=", emc.getEasemobCircleId()));
                            if (null != gr) {
                                removeGroupData(emc.getEasemobCircleId());
                            }

                        } else {
                            // Other system texts can carry groupMsg JSON. Its group is saved when
                            // unknown, or updated when the cached row has no groupId.
                            String groupStr = message.getStringAttribute("groupMsg", null);
                            if (!TextUtils.isEmpty(groupStr)) {
                                GroupTempBean gm = gson.fromJson(groupStr, GroupTempBean.class);
                                GropuInfoResponse group = new GropuInfoResponse();
                                group.setGroupId(gm.getGroupId());
                                group.setEasemobGroupId(gm.getEasemobGroupId());
                                group.setGroupName(gm.getGroupName());
                                group.setGroupImage(gm.getImage());
                                group.setGroupType(gm.getGroupType());
                                group.setOldUserId(gm.getMasterUserId());
                                GropuInfoResponse resopnse = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(GropuInfoResponse.class).where("easemobGroupId", "=", gm.getEasemobGroupId()));
                                // A cached row that already has a groupId is left unchanged.
                                if (resopnse == null) {
                                    mDbUtils.save(group);
                                } else if (resopnse != null && TextUtils.isEmpty(resopnse.getGroupId())) {
                                    mDbUtils.update(group, WhereBuilder.b().append("easemobGroupId", "=", gm.getEasemobGroupId()));
                                }
                            }
                        }
                    } else {
                        Spannable span = SmileUtils.getSmiledText(HomeActivity.this, 1, smiledText);
                        // Call and blackboard invitation texts are removed from the conversation
                        // here, blackboard texts after the blackboard handler has run. For them, the
                        // filters, sound and list refresh below do not run.
                        if(span.toString().contains("musice@musice") || span.toString().contains("vidoce@vidoce") || span.toString().contains("dzhb@dzhb")){ //对邀请语音，视频，电子黑板取消通知条
                            electronBlackBroad(context, msgid, username, null, message, attribute);
                            conversation = EMChatManager.getInstance().getConversation(username);
                            conversation.removeMessage(msgid);
                            return;
                        }
                    }

                }
                // The sender's username must parse as a long, or NumberFormatException ends the
                // handling through the outer catch.
                String from = message.getFrom();
                long easemobUserName = Long.parseLong(from);
                long l = EasemobConstantsUtils.getSysUserId(easemobUserName);
                String sysUserId = String.valueOf(l);
                // A friend row makes the blacklist filter run; no friend row makes the system and
                // stranger checks run. Both may remove the message, and the steps below still run
                // afterwards.
                FriendList friendList = (FriendList) mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", sysUserId));
                if (friendList != null) {
                    //过滤黑名单用户
                    filterBlackFriends(context, username, msgid, message, friendList);
                } else {
                    //判断是否是系统推送的那一条消息
                    isSpecialNumber(context, username, msgid, message);
                }
                //不打扰的过滤
                noDisturbing(msgid, username);
                //刷新用户头像和用户昵称信息
                refreshUserNameInfo(attribute);


                // The list is refreshed only while the chat fragment is visible.
                if (chatAllHistoryFragment != null && chatAllHistoryFragment.isVisible()) {
                    chatAllHistoryFragment.refreshHistoryList();
                }
                // 对于电子黑板的通知
                electronBlackBroad(context, msgid, username, null, message, attribute);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * 不打扰
         *
         * @param msgid
         * @param username
         */
        private void noDisturbing(final String msgid, final String username) {
            // Posted to the main-thread handler. The message is fetched again by id, so any
            // removal done by the filters above has already happened.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        EMMessage message = EMChatManager.getInstance().getMessage(msgid);
                        String s1;
                        // s1 is the group id for group messages. For one-to-one messages it is the
                        // sender's system user id, which the friend lookup below needs.
                        if (message.getChatType() == EMMessage.ChatType.GroupChat) {

                            s1 = message.getTo();

                        } else {
                            // 消息来自人的名字
                            long s = Long.parseLong(username);
                            long l = EasemobConstantsUtils.getSysUserId(s);
                            s1 = String.valueOf(l);
                        }
                        if (EMMessage.Type.TXT == message.getType()) {// 文本消息
                            TextMessageBody txtBody = ((TextMessageBody) message.getBody());
                            String smiledText = txtBody.getMessage().toString();
                            Spannable span = SmileUtils.getSmiledText(HomeActivity.this, 1, smiledText);
                            String[] msg = span.toString().split(";");
                            // Blackboard texts never sound. Doodle payloads (code 10) are also
                            // removed from the conversation.
                            if ("dzhb@dzhb".equals(msg[0])) {//电子黑板消息
                                if (msg[1].equals("10")) {
                                    conversation = EMChatManager.getInstance().getConversation(username);
                                    conversation.removeMessage(msgid);
                                }
                                return;
                            }
                        }
                        SystemSetingFlage ss = (SystemSetingFlage) mDbUtils.findFirst(Selector.from(SystemSetingFlage.class));
                        // A sound plays only when the settings row has isMessageRemind "1". No
                        // row, or any other value, stays silent.
                        if (ss != null && "1".equals(ss.getIsMessageRemind())) {//消息推送

                            // Group rule: the alert plays when the group table is missing, when
                            // the group is not cached, or when its disturb value is "0".
                            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                                if (mDbUtils.tableIsExist(GropuInfoResponse.class)) {
                                    GropuInfoResponse gr = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(GropuInfoResponse.class).where("easemobGroupId", "=", s1));
                                    if (gr != null) {
                                        if (gr.getDisturb().equals("0")) {//未开启免打扰
                                            if (pool != null) {
                                                // Each alert vibrates for 500 ms, then plays the
                                                // loaded sound at full volume on both channels, with
                                                // priority 0, no loop and normal rate.
                                                VibratorUtil.Vibrate(HomeActivity.this, 500);
                                                pool.play(poolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
                                            }
                                        }
                                    } else {
                                        if (pool != null) {
                                            VibratorUtil.Vibrate(HomeActivity.this, 500);
                                            pool.play(poolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
                                        }
                                    }
                                } else {
                                    if (pool != null) {
                                        VibratorUtil.Vibrate(HomeActivity.this, 500);
                                        pool.play(poolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
                                    }
                                }
                            } else {
                                // One-to-one rule: the alert plays when the friend table is
                                // missing, when the sender is not a friend, or when the friend's
                                // disturb value is "0".
                                if (mDbUtils.tableIsExist(FriendList.class)) {
                                    FriendList friendList = (FriendList) mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", s1));
                                    if (friendList != null) {
                                        String disturb = friendList.getDisturb();
                                        if ("0".equals(disturb)) {
                                            if (pool != null) {
                                                VibratorUtil.Vibrate(HomeActivity.this, 500);
                                                pool.play(poolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
                                            }
                                        }
                                    } else {
                                        if (pool != null) {
                                            VibratorUtil.Vibrate(HomeActivity.this, 500);
                                            pool.play(poolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
                                        }
                                    }
                                } else {
                                    if (pool != null) {
                                        VibratorUtil.Vibrate(HomeActivity.this, 500);
                                        pool.play(poolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            });
        }

        /**
         * 是否过滤黑名单
         */
        private void filterBlackFriends(Context context, String username, String msgid, EMMessage message, FriendList friendList) {
            // Only a blacklist value of exactly "1" filters; empty or other values leave the
            // message.
            String blacklist = friendList.getBlacklist();
            if (!TextUtils.isEmpty(blacklist) && "1".equals(blacklist)) {
                // Group messages from a blacklisted friend stay visible.
                if (message.getChatType() == EMMessage.ChatType.GroupChat) {//黑名单—用户发送的群消息则有提示
                    return;
                }
                // For text, the first ';' part decides: a system text is kept, and any other text
                // is removed. Non-text messages from a blacklisted friend are always removed.
                if (message.getType() == EMMessage.Type.TXT) {
                    TextMessageBody txtBody = ((TextMessageBody) message.getBody());
                    String smiledText = txtBody.getMessage().toString();
                    Spannable span = SmileUtils.getSmiledText(context, 1, smiledText);
                    String[] split = span.toString().split(";");
                    //系统推送加好友除外
                    if (!Constant.QCHART_SYSTEMMSG.equals(split[0])) {
                        conversation = EMChatManager.getInstance().getConversation(username);
                        conversation.removeMessage(msgid);
                    }
                } else {//对于来自（好友）对方发送的其它（非文本）消息类型的消息通知一律过滤
                    conversation = EMChatManager.getInstance().getConversation(username);
                    conversation.removeMessage(msgid);
                }
            }
        }
    }

    //登录

    private void httpgetuserlogin(String phone, String pwd) {
        // Sends the phone number and password to applogin.json under key 59. callBackSwitch then
        // stores the user and starts the follow-up requests.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("phoneNumber", phone);
        params.put("password", pwd);
        String mUrl = Constant.URL.SERVER_LOGINURL + "applogin.json";
        TypeToken<BaseResponse<com.calmenia.lubieducation.login.bean.User>> typeToken = new TypeToken<BaseResponse<com.calmenia.lubieducation.login.bean.User>>() {
        };
        RequestNetBean<BaseResponse<com.calmenia.lubieducation.login.bean.User>> mRequestNetBean = new RequestNetBean<>(this,
                mUrl, params, 59,
                false, 1, typeToken,
                HomeActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    /**
     * 获取个人信息接口
     */

    private void httpGetUserInfo() {
        // Requests personal info under key 145; callBackSwitch replaces the stored
        // PersonalUserInfo row with it.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        String mUrl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_MSG_PREFIX) + "PersonalInfo.json";
        TypeToken<BaseResponse<PersonalUserInfoBean>> typeToken = new TypeToken<BaseResponse<PersonalUserInfoBean>>() {
        };
        RequestNetBean<BaseResponse<PersonalUserInfoBean>> mRequestNetBean = new RequestNetBean<>(this,
                mUrl, params, 145,
                false, 1, typeToken,
                HomeActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    //权限管理(站内策略)
    private void httpStrangerShieldList() {
        // Requests the shield list under key 369, which callBackSwitch stores as MayAcquaintalBean
        // rows used by allowStrangerSendMsg.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        String mUrl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "queryshield.json";
        TypeToken<BaseResponse<List<ShieldStrangeListBean>>> typeToken = new TypeToken<BaseResponse<List<ShieldStrangeListBean>>>() {
        };
        RequestNetBean<BaseResponse<List<ShieldStrangeListBean>>> mRequestNetBean = new RequestNetBean<>(this,
                mUrl, params, 369,
                false, 1, typeToken,
                HomeActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    /**
     * 获得好友列表
     */

    private void httpGetFriendList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // userId is sent only when it is set, and userType is always "2". The list returns under
        // key 11.
        if (ThinkCooApp.mUserBean.getUserId() != null) {
            params.put("userId", ThinkCooApp.mUserBean.getUserId());
        }
        params.put("userType", "2");
        String mUrl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "userbookinfo.json";
        TypeToken<BaseResponse<List<FriendList>>> typeToken = new TypeToken<BaseResponse<List<FriendList>>>() {
        };
        RequestNetBean<BaseResponse<List<FriendList>>> mRequestNetBean = new RequestNetBean<>(this,
                mUrl, params, 11,
                false, 1, typeToken,
                HomeActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    /**
     * 获得用户群组列表
     */

    private void httpGetFriendGroupList() {
        // Requests the group list under key 30. That case rewrites the cached group table that
        // NewMessageBroadcastReceiver checks.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        String mUrl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "grouplist.json";
        TypeToken<BaseResponse<List<GropuInfoResponse>>> typeToken = new TypeToken<BaseResponse<List<GropuInfoResponse>>>() {
        };
        RequestNetBean<BaseResponse<List<GropuInfoResponse>>> mRequestNetBean = new RequestNetBean<>(this,
                mUrl, params, 30,
                false, 1, typeToken,
                HomeActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }


    /**
     * 获取系统设置信息
     */

    private void httpGetSystemSetInfor() {
        // Requests the system settings under key 338. That row controls stranger filtering and
        // message sounds.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        String mUrl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "queryuserstatus.json";
        TypeToken<BaseResponse<SystemSetingFlage>> typeToken = new TypeToken<BaseResponse<SystemSetingFlage>>() {
        };
        RequestNetBean<BaseResponse<SystemSetingFlage>> mRequestNetBean = new RequestNetBean<>(this,
                mUrl, params, 338,
                false, 1, typeToken,
                HomeActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    /**
     * 上传地理位置信息
     */
    private void httpLocationInfo(LocationBean locationBean) {
        // Uploads coordinates under key 376, together with the channel and app version.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("lon", locationBean.getLongitude());
        params.put("lat", locationBean.getLatitude());
        // The channel is read from the UMENG_CHANNEL manifest meta-data, with B00001 as the
        // default; versionCode carries the version name.
        params.put("channelId", DeviceInfoUtils.getAppMetaData(this, "UMENG_CHANNEL", "B00001"));//来源
        params.put("versionCode", DeviceInfoUtils.getAppVersionName(this));//版本号
        String mUrl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "startaddnew.json";
        TypeToken<BaseResponse<SystemSetingFlage>> typeToken = new TypeToken<BaseResponse<SystemSetingFlage>>() {
        };
        RequestNetBean<BaseResponse<SystemSetingFlage>> mRequestNetBean = new RequestNetBean<>(this,
                mUrl, params, 376,
                false, 1, typeToken,
                HomeActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    /**
     * HTTP请求数据后执行的操作
     */
    @SuppressWarnings("unchecked")
    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        // The base class handles the response first. The switch then acts on the key that each
        // request was built with.
        super.callBackSwitch(response);
        int key = response.getKey();
        int status = response.getStatus();
        switch (key) {
            // Key 59: a successful login with data continues the re-login. Any other result shows
            // the server message and closes the loading dialog.
            case 59:    //登录
                if (1 == status && response.getData() != null) {
                    try {
                        com.calmenia.lubieducation.login.bean.User user = (com.calmenia.lubieducation.login.bean.User) response.getData();
                        // 保存web服务器地址
                        HashMap<String, String> urls = ThinkCooApp.getInstance().getWebNodes(); //地址管理
                        List<com.calmenia.lubieducation.login.bean.User.WebNodeBean> urlList = user.getModules();
                        // The web node map is cleared and refilled only when the response lists
                        // modules; otherwise the previous URLs stay.
                        if (urlList != null && urlList.size() > 0) {
                            urls.clear();
                            for (com.calmenia.lubieducation.login.bean.User.WebNodeBean node : urlList) {
                                urls.put(node.getSymbol(), node.getApiUrl());
                            }
                        }
                        // The decoded phone number and password from the conflict dialog are
                        // stored on the new user bean before it becomes the app's user.
                        user.setTelephonenum(telephnumString);
                        user.setPassword(pwdString);
                        ThinkCooApp.setUserBean(user);
                        // Analytics sign-in uses the chat username derived from the numeric user
                        // id.
                        MobclickAgent.onProfileSignIn(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(user.getUserId()))));

                        // The follow-up requests go out before the chat login. Both read
                        // ThinkCooApp.mUserBean, which was just set.
                        loginSucRequest();
                        tryLoginEMchat();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(HomeActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }

                break;

            // Key 145 copies the server fields into a PersonalUserInfo, publishes it on
            // ThinkCooApp, and replaces the stored row, so at most one row remains.
            case 145:    //个人信息
                if (1 == status && response.getData() != null) {
                    PersonalUserInfoBean userInfoBean = (PersonalUserInfoBean) response.getData();
                    PersonalUserInfo info = new PersonalUserInfo();
                    info.setCounselorFullName(userInfoBean.getCounselorFullName());
                    info.setAccountNum(userInfoBean.getAccountNum());
                    info.setComDegree(userInfoBean.getComDegree());
                    info.setGender(userInfoBean.getGender());
                    info.setCity(userInfoBean.getCity());
                    info.setMyAddress(userInfoBean.getMyAddress());
                    info.setCity(userInfoBean.getCity());
                    info.setRegionCode(userInfoBean.getRegionCode());
                    info.setProvince(userInfoBean.getProvince());
                    info.setMajor(userInfoBean.getMajor());
                    info.setIntegral(userInfoBean.getIntegral());
                    info.setIdentityAttribution(userInfoBean.getIdentityAttribution());
                    info.setHeadPortrait(userInfoBean.getHeadPortrait());
                    info.setIdNum(userInfoBean.getIdNum());
                    info.setCertificateCode(userInfoBean.getCertificateCode());
                    info.setIdType(userInfoBean.getIdType());
                    info.setRoleNameCode(userInfoBean.getRoleNameCode());
                    info.setGraduationSchool(userInfoBean.getGraduationSchool());
                    info.setFullName(userInfoBean.getFullName());
                    info.setMyQrCode(userInfoBean.getMyQrCode());
                    info.setUserId(userInfoBean.getUserId());
                    info.setBirthDate(userInfoBean.getBirthDate());
                    info.setCounselorId(userInfoBean.getCounselorId());
                    info.setHighestEducationNameCode(userInfoBean.getHighestEducationNameCode());
                    info.setCounselorHeadPortrait(userInfoBean.getCounselorHeadPortrait());
                    info.setVipPriceData(userInfoBean.getVipPriceData());
                    info.setHighestDduc(userInfoBean.getHighestDduc());
                    info.setAuthStatus(userInfoBean.getAuthStatus());
                    info.setCertificateNumber(userInfoBean.getCertificateNumber());
                    info.setMyAddressCode(userInfoBean.getMyAddressCode());
                    ThinkCooApp.getInstance().setPersonalUserInfo(info);
                    if (mDbUtils.tableIsExist(PersonalUserInfo.class)) {
                        mDbUtils.deleteAll(PersonalUserInfo.class);
                    }
                    mDbUtils.save(info);
                }
                break;

            // Key 30 with status 1: a non-empty list replaces the group table. An empty list or
            // null data clears the table.
            case 30:// 查询群聊列表
                if (1 == status) {
                    if (response.getData() != null) {
                        List<GropuInfoResponse> list = (ArrayList<GropuInfoResponse>) response.getData();
                        if (list != null && list.size() > 0) {
                            if (mDbUtils.tableIsExist(GropuInfoResponse.class)) {
                                mDbUtils.deleteAll(GropuInfoResponse.class);
                            }
                            for (GropuInfoResponse groupInfo : list) {
                                mDbUtils.save(groupInfo);
                            }
                        } else if (list != null && list.size() == 0) {
                            if (mDbUtils.tableIsExist(GropuInfoResponse.class)) {
                                mDbUtils.deleteAll(GropuInfoResponse.class);
                            }
                        }
                    } else {
                        if (mDbUtils.tableIsExist(GropuInfoResponse.class)) {
                            mDbUtils.deleteAll(GropuInfoResponse.class);
                        }
                    }
                }
                break;

            // Key 11 follows the same replace-or-clear rule for friends. Each friend's display
            // name is chosen before the row is saved.
            case 11: // 获取用户好友列表
                if (1 == status) {
                    if (response.getData() != null) {
                        ArrayList<FriendList> list = (ArrayList<FriendList>) response.getData();
                        if (list != null && list.size() > 0) {
                            if (mDbUtils.tableIsExist(FriendList.class)) {
                                mDbUtils.deleteAll(FriendList.class);
                            }
                            for (FriendList fList : list) {
                                // Display name order: remark, then real name, then the chat
                                // username derived from the user id. Example: no remark and real
                                // name Li gives Li.
                                if (!TextUtils.isEmpty(fList.getRemarkName())) {
                                    fList.setEmUserName(fList.getRemarkName());
                                } else if (!TextUtils.isEmpty(fList.getRealName())) {
                                    fList.setEmUserName(fList.getRealName());
                                } else {
                                    String userId = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(fList.getUserId())));
                                    fList.setEmUserName(userId);
                                }
                                mDbUtils.save(fList);
                            }
                        } else if (list != null && list.size() == 0) {
                            if (mDbUtils.tableIsExist(FriendList.class)) {
                                mDbUtils.deleteAll(FriendList.class);
                            }
                        }
                    } else {
                        if (mDbUtils.tableIsExist(FriendList.class)) {
                            mDbUtils.deleteAll(FriendList.class);

                        }
                    }
                }
                break;

            // Key 338 replaces the single settings row when data is present; null data leaves the
            // old row.
            case 338:// 系统设置
                if (1 == status) {
                    if (response.getData() != null) {
                        SystemSetingFlage sf = (SystemSetingFlage) response.getData();
                        if (mDbUtils.tableIsExist(SystemSetingFlage.class)) {
                            mDbUtils.deleteAll(SystemSetingFlage.class);
                        }
                        mDbUtils.save(sf);
                    }
                }
                break;

            // Key 369 clears the shield table and saves one row per list item, mapping each chat
            // username to a system user id.
            case 369:// 站内策略
                if (1 == status) {
                    if (response.getData() != null) {
                        List<ShieldStrangeListBean> list = (List<ShieldStrangeListBean>) response.getData();
                        if (mDbUtils.tableIsExist(MayAcquaintalBean.class)) {
                            mDbUtils.deleteAll(MayAcquaintalBean.class);
                        }
                        // One bean object is filled and saved again for each list item.
                        MayAcquaintalBean mayAcquaintalBean = new MayAcquaintalBean();
                        for (ShieldStrangeListBean shieldStrangeListBean : list) {
                            String easemobUserName = shieldStrangeListBean.getEasemobUserName();
                            long s = Long.parseLong(easemobUserName);
                            long l = EasemobConstantsUtils.getSysUserId(s);
                            mayAcquaintalBean.setUserId(String.valueOf(l));
                            mayAcquaintalBean.setShield(shieldStrangeListBean.getIsShield());
                            mDbUtils.save(mayAcquaintalBean);
                        }

                    }
                }
                break;

            // Key 10027 with null data returns; that is the same as breaking, because nothing
            // follows the switch.
            case 10027:    //查询城市运营商
                if (status == 1) {
                    if (response.getData() == null) {
                        return;
                    }
                    List<CityOperate> cityOperateList = (List<CityOperate>) response.getData();
                    CityListBean cityListBean = new CityListBean();
                    Gson gson = new Gson();
                    // The city list is saved as one Gson JSON string in a single CityListBean row
                    // that replaces any earlier one.
                    String cityString = gson.toJson(cityOperateList);
                    cityListBean.setCityList(cityString);
                    if (mDbUtils.tableIsExist(CityListBean.class)) {
                        mDbUtils.deleteAll(CityListBean.class);
                    }
                    mDbUtils.save(cityListBean);
                }
                break;

            default:
                break;
        }

    }

    /**
     * 尝试环信聊天
     *
     */
    private void tryLoginEMchat() {
        // The bundle holds the re-login values in the same keys initRun reads from the launch
        // intent.
        Bundle bundle = new Bundle();
        bundle.putString("tele", telephnumString);
        bundle.putString("pass", pwdString);
        bundle.putString("AGAINLOGIN", "1");
        // The chat username comes from the user id, and the password is the lower-case MD5 of that
        // username. Example: username u gives md5(u) in lower-case hex.
        String currentUsername = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(ThinkCooApp.mUserBean.getUserId())));
        String currentPassword = new MD5Tools().getMD5ofStr(currentUsername).toLowerCase();
        // 环信登录
        EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                // StrFlagNetIm "0" marks the chat connection as up; onError and onDisconnected set
                // it to "1".
                ThinkCooApp.getInstance().StrFlagNetIm = "0";
                try {
                    // Groups and conversations are loaded before contacts are processed. Any
                    // exception here logs out on the UI thread and skips the dialog dismissal
                    // below.
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    processContactsAndGroups();
                } catch (Exception e) {
                    e.printStackTrace();
                    HomeActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_SHORT).show();
                            // 取好友或者群聊失败，退出登录
                            ThinkCooApp.getInstance().logout(null);
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                        }
                    });
                    return;
                }
                // This dismissal is reached only when loading and processing all succeeded.
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onError(final int code, final String message) {
                // A failed chat login shows the SDK's message after a fixed prefix and closes the
                // loading dialog on the UI thread.
                ThinkCooApp.getInstance().StrFlagNetIm = "1";
                HomeActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.thinkcoo_login_dlsb) + message, Toast.LENGTH_SHORT).show();
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * 获取群聊，设置用户头像和昵称
     *
     * @throws EaseMobException
     */
    private void processContactsAndGroups() throws EaseMobException {
        // 获取好友username
        List<String> usernames = EMContactManager.getInstance().getContactUserNames();
        // Builds the contact map from the SDK's contact usernames. Each contact gets an index
        // header from setUserHearder.
        Map<String, User> userlist = new HashMap<String, User>();
        for (String username : usernames) {
            User user = new User();
            user.setUsername(username);
            setUserHearder(username, user);
            userlist.put(username, user);
        }

        // 添加user"申请与通知"
        User newFriends = new User();
        // Two pseudo contacts are added: item_new_friends, which saveInviteMsg reads, and
        // item_groups with an empty header.
        newFriends.setUsername("item_new_friends");
        String strChat = getResources().getString(R.string.Application_and_notify);
        newFriends.setNick(strChat);

        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        User groupUser = new User();
        String strGroup = getResources().getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 存入内存
        ThinkCooApp.getInstance().setContactList(userlist);
        // 存入db
        UserDao dao = new UserDao(HomeActivity.this);
        // The same map becomes ThinkCooApp's in-memory contact list and is written to the database
        // through UserDao.
        List<User> users = new ArrayList<>(userlist.values());
        dao.saveContactList(users);
        // 获取黑名单列表
        List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
        // The blacklist is then fetched from the server and saved locally, and groups are fetched
        // last. These calls run on the SDK callback thread.
        EMContactManager.getInstance().saveBlackList(blackList);
        // 获取群聊列表(群聊里只有groupid和groupname的简单信息),sdk会把群组存入到内存和db中
        EMGroupManager.getInstance().getGroupsFromServer();

    }

    /**
     * 设置hearder属性，方便通讯中对联系人按header分类显示，以及通过右侧ABCD...字母栏快速定位联系人
     */
    protected void setUserHearder(String username, User user) {
        // Same header rule as setUserHead, but applied to the given user. The contacts built for
        // it have no nick, so the username decides the header.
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
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
    }

    /**
     * 通话中时，向对方发送占线消息
     */
    public void sendLineBusy(String toChatUsername, String content, String strcontent) {
        // Sends "dzhb@dzhb;" + content + ";" + strcontent. With content "11" the receiver sees
        // code 11 and the busy text as part 2.
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        // 创建一条文本消息
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // 设置消息body
        TextMessageBody txtBody = new TextMessageBody("dzhb@dzhb" + ";" + content + ";" + strcontent);
        // The message is added to the local conversation right after sending starts; the send
        // callbacks do nothing with the result.
        message.addBody(txtBody);
        // 设置接收人
        message.setReceipt(toChatUsername);
        // 发送消息
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // 把消息加入到此会话对象中
        conversation.addMessage(message);

    }

    /**
     * 设置静音，关闭音频
     *
     * @param mute
     * @return
     */
    public boolean muteAudioFocus(boolean mute) {
        // Uses the application context. A null context, or a platform older than ECLAIR_MR1,
        // returns false without touching audio.
        Context context = ThinkCooApp.getInstance()
                .getApplicationContext();
        if (context == null) {
            JLog.d("ANDROID_LAB", "context is null.");
            return false;
        } else if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR_MR1) {
            JLog.d("ANDROID_LAB", "Android 2.1 and below can not stop music");
            return false;
        }
        boolean result = false;
        AudioManager am = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // true asks for transient audio focus on the music stream, and false gives up focus. The
        // result is whether the request was granted.
        if (mute) {
            result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            result = am.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        JLog.d("ANDROID_LAB", "pauseMusic bMute=" + mute + " result=" + result);
        return result;
    }

    /********************************************
     * 接收广播
     *****************************************************/
    /**
     * ack回执消息监听
     */
    private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Aborting the ordered broadcast stops lower-priority receivers from also handling
            // this ack.
            abortBroadcast();

            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");

            // The message is looked up in the conversation with its sender and marked acked when
            // found; unknown ids are ignored.
            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null) {
                // 把message设为已回执
                EMMessage msg = conversation.getMessage(msgid);

                if (msg != null) {
                    msg.isAcked = true;
                }
            }

        }
    };

    /**
     * 透传消息监听
     */
    private BroadcastReceiver cmdMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            abortBroadcast();
            // Command messages arrive as a Parcelable EMMessage. A null extra skips parsing and
            // goes straight to the red-dot step.
            final EMMessage msg = intent.getParcelableExtra("message");
            if (msg != null) {
                String msg_content = msg.getBody().toString();
                try {
                    // The body text is parsed only when it contains type, uuid and msg. Parse
                    // failures are swallowed, and handling goes on below.
                    boolean hasType = msg_content.contains("type");
                    boolean hasUuid = msg_content.contains("uuid");
                    boolean hasMsg = msg_content.contains("msg");
                    if (hasType && hasUuid && hasMsg) {
                        // The first five characters and the last one are cut off before JSON
                        // parsing. For a body of length 20, characters 5 to 18 are parsed.
                        String substring = msg_content.substring(5, msg_content.length() - 1);
                        if (gson == null) {
                            gson = new Gson();
                        }
                        CheckRollBean crb = gson.fromJson(substring, CheckRollBean.class);
                        // A msg equal to the trimmed soft_rock2rock_hint string sends the uuid in
                        // a yzke.action.uploadLocation broadcast and ends the handling.
                        if (getResources().getString(R.string.soft_rock2rock_hint).trim().equals(crb.getMsg())) {
                            Intent intent2 = new Intent("yzke.action.uploadLocation");
                            intent2.putExtra("uuid", crb.getUuid());
                            mContext.sendBroadcast(intent2);
                            return;
                        }
                    }
                } catch (Exception e) {

                }
            }

            // The notify flag table keeps at most one row: old rows are cleared first.
            if (mDbUtils.tableIsExist(NotifyRedBean.class)) {
                mDbUtils.deleteAll(NotifyRedBean.class);
            }
            // A new red-dot row is saved unless HintInforActivity is the current activity, so the
            // flag is not raised while that screen is open.
            if (!AppActivityManager.getAppActivityManager().currentActivity().getClass().equals(HintInforActivity.class)) {
                NotifyRedBean bean = new NotifyRedBean();
                bean.setFlagRed("true");
                mDbUtils.save(bean);
            }

            // Command messages play the sound when isMessageRemind is "1", without vibrating. No
            // settings table, or no row, stays silent.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //若开启消息通知则播放消息声音
                    if (mDbUtils.tableIsExist(SystemSetingFlage.class)) {
                        SystemSetingFlage ss = (SystemSetingFlage) mDbUtils.findFirst(Selector.from(SystemSetingFlage.class));
                        if (ss == null) return;
                        if ("1".equals(ss.getIsMessageRemind())) {

                            if (pool != null) {
                                pool.play(poolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
                            }
                        }
                    }
                }
            });
            // The list refreshes only while the chat fragment is visible.
            if (chatAllHistoryFragment != null && chatAllHistoryFragment.isVisible()) {
                chatAllHistoryFragment.refreshHistoryList();
            }
        }
    };

    /**
     * 连接监听listener
     */
    private class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
            // Marks the chat connection as up, and hides the chat list's error item on the UI
            // thread when that fragment is visible.
            ThinkCooApp.getInstance().StrFlagNetIm = "0";
            HomeActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (chatAllHistoryFragment != null && chatAllHistoryFragment.isVisible()) {
                        chatAllHistoryFragment.errorItem.setVisibility(View.GONE);
                    }
                }

            });
        }

        @Override
        public void onDisconnected(final int error) {
            // Marks the connection as down. Errors -1023 and -1014 open the removed-account and
            // conflict dialogs; any other error shows the error item.
            ThinkCooApp.getInstance().StrFlagNetIm = "1";
            HomeActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (error == -1023) {
                        // 显示帐号已经被移除
                        showAccountRemovedDialog();
                    } else if (error == -1014) {
                        // 显示帐号在其他设备登陆dialog
                        showConflictDialog();
                    } else if (chatAllHistoryFragment != null && chatAllHistoryFragment.isVisible()) {
                        chatAllHistoryFragment.errorItem.setVisibility(View.VISIBLE);
                    }
                }

            });
        }
    }

    /**
     * MyGroupChangeListener
     */
    private class MyGroupChangeListener implements GroupChangeListener {

        @Override
        public void onInvitationReceived(String strEMGroupId, String userName, String groupName, String string3) {
            try {
                // The invited group id is stored on ThinkCooApp before the lookup.
                ThinkCooApp.getInstance().strEMGroupId = strEMGroupId;
                GropuInfoResponse resopnse = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(GropuInfoResponse.class).where("easemobGroupId", "=", strEMGroupId));
                // An unknown group gets a placeholder row whose name is its id, and its details
                // are then requested under key 352. A refresh broadcast is sent in either case.
                if (resopnse == null) {

                    GropuInfoResponse grm = new GropuInfoResponse();
                    grm.setGroupName(strEMGroupId);
                    grm.setEasemobGroupId(strEMGroupId);
                    mDbUtils.save(grm);
                    httpGetGroup(strEMGroupId);
                }
                Intent mIntent = new Intent("com.calmenia.lubieducation.action.refresh");
                HomeActivity.this.sendBroadcast(mIntent);
            } catch (Exception e) {

            }
        }

        @Override
        public void onInvitationDeclined(String groupName, String invitee, String reason) {
            // A local group text saying the invitee declined is built with a random id and saved
            // into the group's conversation.
            EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            msg.setChatType(EMMessage.ChatType.GroupChat);
            msg.setFrom(invitee);
            msg.setTo(groupName);
            msg.setMsgId(UUID.randomUUID().toString());
            msg.addBody(new TextMessageBody(invitee + "拒绝加入了群聊"));
            // 保存拒绝消息
            EMChatManager.getInstance().saveMessage(msg);
        }

        /**
         * Removal from a group sends the refresh broadcast, then deletes that group's cached data.
         */
        @Override
        public void onUserRemoved(String groupId, String groupName) {
            Intent mIntent = new Intent("com.calmenia.lubieducation.action.refresh");
            HomeActivity.this.sendBroadcast(mIntent);
            removeGroupData(groupId);
        }

        /**
         * A destroyed group is handled like a removal: broadcast, then delete its cached data.
         */
        @Override
        public void onGroupDestroy(String string, String string2) {
            Intent mIntent = new Intent("com.calmenia.lubieducation.action.refresh");
            HomeActivity.this.sendBroadcast(mIntent);
            removeGroupData(string);
        }

        @Override
        public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {

        }

        /**
         * An accepted join request is saved as a local group text, the SDK notifier alerts, and a
         * refresh broadcast follows.
         */
        @Override
        public void onApplicationAccept(String groupId, String groupName, String accepter) {
            String agreedText = getResources().getString(R.string.Agreed_to_your_group_chat_application);
            // 加群申请被同意
            EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            msg.setChatType(EMMessage.ChatType.GroupChat);
            msg.setFrom(accepter);
            msg.setTo(groupId);
            msg.setMsgId(UUID.randomUUID().toString());
            msg.addBody(new TextMessageBody(accepter + agreedText));
            // 保存同意消息
            EMChatManager.getInstance().saveMessage(msg);
            // 提醒新消息
            EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();

            Intent mIntent = new Intent("com.calmenia.lubieducation.action.refresh");
            HomeActivity.this.sendBroadcast(mIntent);

        }

        /**
         * A declined join request deletes the HistoryImageNick rows whose groupImId matches the
         * group.
         */
        @Override
        public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
            // 加群申请被拒绝，删除该群的历史头像昵称
            String tableName = Table.get(HistoryImageNick.class).getTableName();
            mDbUtils.execNonQuery("delete from " + tableName + " where groupImId = " + "'" + escapeSql(groupId) + "'");


        }

        @Override
        public void onInvitationAccpted(String groupId, String inviter, String reason) {

        }

    }

    /**
     * 联系人变化listener
     */
    private class MyContactListener implements EMContactListener {

        @Override
        public void onContactAdded(List<String> usernameList) {
            // With a friend table, only new contacts that have no friend row get a detail request.
            // Without the table, every new contact does.
            if (mDbUtils.tableIsExist(FriendList.class)) {
                for (int i = 0; i < usernameList.size(); i++) {
                    long easemobUserName = Long.parseLong(usernameList.get(i));
                    long l = EasemobConstantsUtils.getSysUserId(easemobUserName);
                    String sysUserId = String.valueOf(l);
                    FriendList friendList = (FriendList) mDbUtils.findFirst(Selector.from(FriendList.class)
                            .where("userId", "=", sysUserId));
                    if (friendList == null) {
                        String s = usernameList.get(i);
                        long sysId = EasemobConstantsUtils.getSysUserId(Long.parseLong(s));
                        String userId = String.valueOf(sysId);
                        httpGetPerson(userId);
                    }
                }

            } else {
                for (int i = 0; i < usernameList.size(); i++) {
                    String s = usernameList.get(i);
                    long sysId = EasemobConstantsUtils.getSysUserId(Long.parseLong(s));
                    String userId = String.valueOf(sysId);
                    httpGetPerson(userId);
                }
            }

            // 保存增加的联系人
            Map<String, User> localUsers = ThinkCooApp.getInstance().getContactList();
            // Each new contact gets a header built from its username. Contacts not yet in memory
            // are saved to the database, and all are merged into the map.
            Map<String, User> toAddUsers = new HashMap<>();
            for (String username : usernameList) {
                User user = setUserHead(username);
                if (localUsers != null && !localUsers.containsKey(username)) {
                    userDao.saveContact(user);
                }
                toAddUsers.put(username, user);
            }
            localUsers.putAll(toAddUsers);
        }

        @Override
        public void onContactDeleted(final List<String> usernameList) {
            // 被删除
            Map<String, User> localUsers = ThinkCooApp.getInstance().getContactList();
            // Deleted contacts are removed from memory, from the contact table and from stored
            // invites.
            for (String username : usernameList) {
                localUsers.remove(username);
                userDao.deleteContact(username);
                inviteMessgeDao.deleteMessage(username);

            }
            // If the open chat is with a deleted contact, a toast is shown and ChatActivity is
            // finished, on the UI thread.
            HomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 如果正在与此用户的聊天页面
                    if (ChatActivity.activityInstance != null && usernameList.contains(ChatActivity.activityInstance.curChatName)) {
                        Toast.makeText(HomeActivity.this, ChatActivity.activityInstance.curChatName + "已把你从他好友列表里移除", Toast.LENGTH_SHORT).show();
                        AppActivityManager.getAppActivityManager().finishActivity(ChatActivity.class);
                    }
                }
            });

        }

        @Override
        public void onContactInvited(String username, String reason) {
            // 删除该用户之前的好友邀请，避免重复提醒
            List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();
            // Earlier person invites from the same user (null group id) are deleted, so one invite
            // per user is listed.
            for (InviteMessage inviteMessage : msgs) {
                if (inviteMessage.getGroupId() == null && inviteMessage.getFrom().equals(username)) {
                    inviteMessgeDao.deleteMessage(username);
                }
            }
            // 自己封装的javabean
            InviteMessage msg = new InviteMessage();
            // The new invite is stored with status BEINVITEED and the reason given, then notified.
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            msg.setReason(reason);
            // 设置相应status
            msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
            notifyNewIviteMessage(msg);

        }

        @Override
        public void onContactAgreed(String username) {
            // Agreement is recorded only when no stored invite from that user exists; any existing
            // one, of any status, stops it.
            List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();
            for (InviteMessage inviteMessage : msgs) {
                if (inviteMessage.getFrom().equals(username)) {
                    return;
                }
            }
            // 自己封装的javabean
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());

            msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
            notifyNewIviteMessage(msg);

        }

        @Override
        public void onContactRefused(String username) {
            // Refusal follows the same rule: it is skipped when any invite from that user is
            // stored.
            List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();
            for (InviteMessage inviteMessage : msgs) {
                if (inviteMessage.getFrom().equals(username)) {
                    return;
                }
            }
            // 自己封装的javabean
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            msg.setStatus(InviteMessage.InviteMesageStatus.BEREFUSED);
            notifyNewIviteMessage(msg);

        }

    }

    /**
     * 显示帐号已被移除dialog.
     */
    private void showAccountRemovedDialog() {
        // The flag is set and the chat SDK logged out before the dialog is shown, so a repeat call
        // cannot stack the work.
        isAccountRemovedDialogShow = true;
        LuncherHXSDKHelper sdkHelper = LuncherHXSDKHelper.getInstance();
        sdkHelper.logout(null);
        String removedTitle = getResources().getString(R.string.Remove_the_notification);
        if (!this.isFinishing()) {
            try {
                // The builder is reused while it exists and set back to null when the user
                // confirms.
                if (accountRemovedBuilder == null) {
                    accountRemovedBuilder = new AlertDialog.Builder(this);
                }
                accountRemovedBuilder.setTitle(removedTitle);
                accountRemovedBuilder.setMessage(R.string.em_user_remove);
                accountRemovedBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        accountRemovedBuilder = null;

                        // Confirming finishes this activity and opens the login screen.
                        HomeActivity.this.finish();
                        startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                    }
                });
                // The dialog cannot be cancelled, so OK is the only way out of it.
                accountRemovedBuilder.setCancelable(false);
                accountRemovedBuilder.create().show();
            } catch (Exception e) {
                JLog.e(TAG, "---------color userRemovedBuilder error" + e.getMessage());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The conflict and removed-account extras are checked first, then exactly one of MALL,
        // COURSE, ACTIVITY or MY picks the view.
        judgeDistanceLogin();

        // MALL opens the mall fragment. Every branch adds this activity to AppActivityManager
        // again.
        if (intent.hasExtra("MALL")) {
            AppActivityManager.getAppActivityManager().addActivity(this);


            initStatusBar(android.R.color.transparent);

            StatusBarUtil.setRootViewFitsSystemWindows(HomeActivity.this,true);

            initFound();
        } else if (intent.hasExtra("COURSE")) {
            // COURSE and ACTIVITY both show the home tab and reload its list.
            AppActivityManager.getAppActivityManager().addActivity(this);

            initStatusBar(android.R.color.transparent);

            StatusBarUtil.setRootViewFitsSystemWindows(HomeActivity.this,false);
            initRun();
            if (homeFragment != null)
                homeFragment.httpListData();
        } else if (intent.hasExtra("ACTIVITY")) {
            AppActivityManager.getAppActivityManager().addActivity(this);

            initStatusBar(android.R.color.transparent);

            StatusBarUtil.setRootViewFitsSystemWindows(HomeActivity.this,false);
            initRun();

            if (homeFragment != null)
                homeFragment.httpListData();
        } else if (intent.hasExtra("MY")) {
            // MY opens the class detail screen when ThinkCooApp.courseId is set, marking the
            // personal page for refresh; otherwise it shows the self tab and reloads user info.
            AppActivityManager.getAppActivityManager().addActivity(this);

            initStatusBar(android.R.color.transparent);

            StatusBarUtil.setRootViewFitsSystemWindows(HomeActivity.this,false);

            if (!TextUtils.isEmpty(ThinkCooApp.courseId)) {
                ThinkCooApp.isRefreshPersonal = true;
                Bundle bundle = new Bundle();

                // The detail screen gets the course id and type "1".
                bundle.putString("id", ThinkCooApp.courseId);
                bundle.putString("type", "1");
                Tools.T_Intent.startActivity(HomeActivity.this, ClassDetailActivity.class, bundle);

            } else {
                initSelf();
                if (myFragment != null) {
                    myFragment.httpGetUserInfo();
                }
            }
        }
    }

    //连按两次返回键退出
    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        // First press: show the hint and clear the flag 2000 ms later. A second press within that
        // time sends the user to the home screen instead of finishing.
        if (!isExit) {
            isExit = true;
            Toast.makeText(HomeActivity.this, "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // The launcher intent needs FLAG_ACTIVITY_NEW_TASK; this activity stays alive in the
            // background.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }

    public Fragment getCurFragment() {
        // Lets other classes find out which tab fragment is showing; it is null only before the
        // first switch.
        return curFragment;
    }
//时间修改监听

    private void registerDateTimeChangeBroadcast() {
        // Time zone, date and time changes are listened for; onDestroy unregisters this receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);

        mDateTimeChangeBroadcast = new DateTimeChangeBroadcast();
        registerReceiver(mDateTimeChangeBroadcast, filter);
    }

    private DateTimeChangeBroadcast mDateTimeChangeBroadcast;

    /**
     * Any of those changes calls AppActivityManager.finishActivity() with no argument.
     */
    private class DateTimeChangeBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppActivityManager.getAppActivityManager().finishActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are routed by request code: (2,1) and (6,8) go to the home fragment, 3 goes to
        // college, and 7, 8 and 10 go to MyFragment.
        if (requestCode == 2 && resultCode == 1) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 6 && resultCode == 8) {
            homeFragment.onActivityResult(6, 8, data);
        } else if (requestCode == 3) {
            collegeFragment.onActivityResult(requestCode, resultCode, data);

        } else if (requestCode == 7) {
            // For MyFragment the result code is replaced: 7 and 8 are passed with 8, and 10 with
            // 10.
            myFragment.onActivityResult(7, 8, data);
        } else if (requestCode == 8) {
            myFragment.onActivityResult(8, 8, data);
        } else if (requestCode == 10) {
            myFragment.onActivityResult(10, 10, data);
        }
    }

}
