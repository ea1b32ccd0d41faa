/*
 * Shows a multi-day schedule as two MyDayView pages in a ViewSwitcher, both driven by one
 * CalendarController that is shared per activity. When created with the re-login flag, it also
 * logs the user in again and caches the replies to the follow-up requests in the local database.
 * onCreate reads the arguments and loads the slide animations, onCreateView binds the views, and
 * onViewCreated wires the controller, builds both pages through makeView, registers the refresh
 * receiver and starts the login. The first onResume after that attaches the pages and loads
 * events. Every network reply comes back through callBackSwitch, keyed by the number each request
 * was sent with, and onDestroyView undoes the registration, the page setup and the view binding.
 */
package com.calmenia.lubieducation.new_soft_schedule.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.LocationBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.callback.CallBackInter;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.login.bean.User;
import com.calmenia.lubieducation.login.ui.LoginActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.Navigator;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.new_soft_schedule.bean.Location;
import com.calmenia.lubieducation.new_soft_schedule.domain.location.GetLocationUseCase;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.CalendarController;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.MyDayView;
import com.calmenia.lubieducation.new_soft_schedule.views.ScheduleView;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfoBean;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.bean.MayAcquaintalBean;
import com.calmenia.lubieducation.qecharts.bean.ShieldStrangeListBean;
import com.calmenia.lubieducation.qecharts.bean.SystemSetingFlage;
import com.calmenia.lubieducation.qecharts.db.UserDao;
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

import rx.Subscriber;

/**
 * Acts as the ViewSwitcher's page factory, the MyDayView hours-width listener and the network
 * callback target, all in one object.
 */
public class ScheduleFragment extends BaseFragment implements ScheduleView, ViewSwitcher.ViewFactory, CallBackInter, MyDayView.OnHoursWidthListener {
    /**
     * Loaded once in onCreate; goTo uses the forward pair when the target date lies on one side of
     * the visible range and the backward pair for the other side.
     */
    protected Animation mInAnimationForward;
    protected Animation mOutAnimationForward;
    protected Animation mInAnimationBackward;
    protected Animation mOutAnimationBackward;
    /**
     * Argument keys; TIME_MILLIS is written only by the factory that takes a time.
     */
    private static final String TIME_MILLIS = "time_millis";
    private static final String NUM_OF_DAYS = "num_of_days";
    @Bind(R.id.switcher)
    ViewSwitcher mViewSwitcher;
    @Bind(R.id.tv_date)
    TextView mTvDate;
    @Bind(R.id.tv_today)
    TextView mTvToday;
    @Bind(R.id.fab_add)
    FloatingActionButton mAdd;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.week_container)
    LinearLayout mWeekContainer;
    @Bind(R.id.tv_empty_view)
    TextView mTvEmptyView;
    /**
     * Obtained for the activity in onViewCreated and removed for it again in onDestroyView.
     */
    CalendarController mCalendarController;
    /**
     * Default used only when the fragment has no arguments; otherwise initArguments overwrites it.
     */
    private int mNumDays = 7;
    /**
     * Day the pages open on; makeView hands it to each new page, and goTo stores it while there is
     * no switcher yet.
     */
    Time mSelectedDay = new Time();
    private long mTimeMillis;
    MyDayView mCurrentMyDayView;
    MyDayView mNextMyDayView;
    /**
     * makeView uses these tags to give the first page it builds to mCurrentMyDayView and the
     * second to mNextMyDayView.
     */
    public int currentViewTag = 1;
    public int nextViewTag = 2;
    public int defaultTag = currentViewTag;
    private RefreshBroadcast mRefreshBroadcast;
    /**
     * True after onViewCreated, so only the first onResume per view hierarchy attaches the pages
     * and reloads events.
     */
    private boolean isFreash = true;
    public static final String KEY_ACCOUNT = "tele";
    public static final String KEY_PASSWORD = "pass";
    public static final String KEY_AGAINLOGIN = "AGAINLOGIN";
    /**
     * Credentials taken from the arguments; the login reply copies them onto the stored user.
     */
    String tele;
    String pass;

    /**
     * Leaves TIME_MILLIS unset, so getLong returns 0 in initArguments and the schedule opens on
     * today.
     */
    public static ScheduleFragment newInstance(int numOfDays, String account, String password, boolean againLogin) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ACCOUNT, account);
        args.putString(KEY_PASSWORD, password);
        args.putBoolean(KEY_AGAINLOGIN, againLogin);
        args.putInt(NUM_OF_DAYS, numOfDays);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens on the given time; a timeMillis of 0 is treated the same as the factory without a
     * time, meaning today.
     */
    public static ScheduleFragment newInstance(int numOfDays, long timeMillis, String account, String password, boolean againLogin) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ACCOUNT, account);
        args.putString(KEY_PASSWORD, password);
        args.putBoolean(KEY_AGAINLOGIN, againLogin);
        args.putLong(TIME_MILLIS, timeMillis);
        args.putInt(NUM_OF_DAYS, numOfDays);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 测试登录状态，如果登录状态失败弹出登录页面
     */
    private void judgeUserStaust() {
        // Without arguments there is no flag or account to check, so nothing happens.
        Bundle bundle = getArguments();//从activity传过来的Bundle
        if (bundle == null) {
            return;
        }
        boolean AGAINLOGIN = bundle.getBoolean(KEY_AGAINLOGIN, false);
        // Only a true flag triggers a login; when the key is missing, getBoolean falls back to
        // false.
        if (AGAINLOGIN) {
            tele = bundle.getString(KEY_ACCOUNT);
            pass = bundle.getString(KEY_PASSWORD);
            httpUserLogin(tele, pass);
        }
    }

    private void httpUserLogin(String userName, String pass) {
        // 获取发送数据
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("phoneNumber", userName);
        map.put("password", pass);
        String url = Constant.URL.SERVER_LOGINURL + "applogin.json";
        ThinkcooLog.d(TAG ,"url=="+url);
        TypeToken<BaseResponse<User>> typeToken = new TypeToken<BaseResponse<User>>() {
        };
        // Sends the request with key 59, which is the key callBackSwitch matches to treat the
        // reply as a User login result.
        RequestNetBean requestBean = new RequestNetBean(getActivity(),
                url, map, 59, true,
                1, typeToken, HomeActivity.class);
        ThinkCooApp.getInstance().get(requestBean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mNumDays keeps its default of 7 and mSelectedDay is not set here.
        if (getArguments() != null) {
            initArguments();
        }
        // Kept in a field for loginDefeated; callBackSwitch fetches its own handle.
        dbUtils = DB.getDbUtils(0);
        FragmentActivity act = getActivity();
        mInAnimationForward = AnimationUtils.loadAnimation(act, R.anim.slide_left_in);
        mOutAnimationForward = AnimationUtils.loadAnimation(act, R.anim.slide_left_out);
        mInAnimationBackward = AnimationUtils.loadAnimation(act, R.anim.slide_right_in);
        mOutAnimationBackward = AnimationUtils.loadAnimation(act, R.anim.slide_right_out);
    }

    public void initArguments() {
        // getInt returns 0 if NUM_OF_DAYS is absent, although both factories always put it.
        mNumDays = getArguments().getInt(NUM_OF_DAYS);
        mTimeMillis = getArguments().getLong(TIME_MILLIS);
        // A value of 0 means no time was passed, for example when the first factory was used.
        if (mTimeMillis != 0) {
            mSelectedDay.set(mTimeMillis);
        } else {
            mSelectedDay.setToNow();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_home_schedule_fragment, container, false);
        // Must run before initViews, which dereferences mIvBack.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        // The back slot shows the search image; its click opens course search in OnClick.
        mIvBack.setImageResource(R.drawable.search_course);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCalendarController = CalendarController.getInstance(getActivity());
        // Reset before setFactory so that makeView, called once for each of the switcher's two
        // pages, fills mCurrentMyDayView first and mNextMyDayView second, including when the view
        // is recreated.
        defaultTag = currentViewTag;
        isFreash = true;
        mViewSwitcher.setFactory(this);
        // getCurrentView already exists here because setFactory has built both pages.
        mViewSwitcher.getCurrentView().requestFocus();
        mCalendarController.setNavigator(new Navigator());
        // Points the controller at the selected day before the title listener is attached and
        // updateTitle runs.
        mCalendarController.setTime(mSelectedDay.toMillis(false));
        // Each title the controller reports is written into the date label.
        mCalendarController.setTitleChangeListener(new CalendarController.TitleChangeListener() {
            @Override
            public void update(String content) {
                mTvDate.setText(content);
            }

        });
        ((MyDayView) mViewSwitcher.getCurrentView()).updateTitle();
        // Registered on the activity, so it has to be unregistered in onDestroyView before that
        // activity goes away.
        registerRefreshBroadcast();
         // Runs last, after the pages and controller exist, so a successful login reply can call
         // eventsChanged on ready pages.
         judgeUserStaust();

    }

    @Override
    public View makeView() {
        // Passes this fragment as the hours-width listener, so onHoursWidthInitListener can size
        // the empty view.
        MyDayView view = new MyDayView(getActivity(), mCalendarController, mViewSwitcher, mNumDays, this);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // A new page starts on mSelectedDay, with time not ignored and no today animation.
        view.setSelected(mSelectedDay, false, false);
        // The first call sees currentViewTag and flips defaultTag, so the second call falls into
        // the else branch.
        if (defaultTag == currentViewTag) {
            mCurrentMyDayView = view;
            defaultTag = nextViewTag;
        } else {
            mNextMyDayView = view;
        }
        return view;
    }

    @Override
    public void onHoursWidthInitListener(int hoursWidth) {
        // A one-day view leaves the empty view's width as it is.
        if (mNumDays == 1) return;
        setEmptyViewWidth(hoursWidth);
    }

    private void setEmptyViewWidth(int width) {
        // Reuses the existing layout params and sets them again so the new width is applied.
        ViewGroup.LayoutParams layoutParams = mTvEmptyView.getLayoutParams();
        layoutParams.width = width;
        mTvEmptyView.setLayoutParams(layoutParams);
    }

    private void allViewCleanup() {
        // Guards against the binding being gone; both pages are assumed to be MyDayView instances
        // from makeView.
        if (mViewSwitcher != null) {
            ((MyDayView) mViewSwitcher.getCurrentView()).cleanup();
            ((MyDayView) mViewSwitcher.getNextView()).cleanup();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done only once per view creation; a resume after a pause does not reload.
        if (isFreash) {
            allViewAttache();
            eventsChanged();
            isFreash = false;
        }
    }

    private void registerRefreshBroadcast() {
        // Any broadcast with this action makes RefreshBroadcast call eventsChanged.
        IntentFilter intentFilter = new IntentFilter("com.calmenia.lubieducation.action.refresh");
        mRefreshBroadcast = new RefreshBroadcast();
        getActivity().registerReceiver(mRefreshBroadcast, intentFilter);
    }

    private void unregisterRefreshBroadcast() {
        getActivity().unregisterReceiver(mRefreshBroadcast);
    }

    private void allViewAttache() {
        // Both fields must have been filled by makeView, which onViewCreated guarantees before
        // onResume.
        mCurrentMyDayView.attache();
        mNextMyDayView.attache();
    }

    private void allViewDetache() {
        mCurrentMyDayView.detach();
        mNextMyDayView.detach();
    }

    /**
     * 清除缓存并重新加载当前页的日程
     */
    public void eventsChanged() {
        // The current page drops its cache and reloads at once; the hidden page only drops its
        // cache, and goTo reloads it before showing it.
        if (mViewSwitcher != null) {
            MyDayView myDayView = (MyDayView) mViewSwitcher.getCurrentView();
            myDayView.clearCacheEvents();
            myDayView.reloadEvents();
            ((MyDayView) mViewSwitcher.getNextView()).clearCacheEvents();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // One try block covers the whole teardown: an exception in any step is printed and the
        // steps after it are skipped. unbind is the final step because the cleanup before it still
        // reads mViewSwitcher.
        try {
            unregisterRefreshBroadcast();
            allViewDetache();
            allViewCleanup();
            CalendarController.removeInstance(getActivity());
            ButterKnife.unbind(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also wired by the binder; ids other than these three do nothing in the switch.
     */
    @OnClick({R.id.tv_today, R.id.fab_add, R.id.iv_back})
    public void OnClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_today:
                toGoToday();
                break;
            case R.id.fab_add:
                createNewEvent();
                break;
            case R.id.iv_back:
                new Navigator().navigateToSerchCourse(getContext());
                break;
        }
    }

    private void toGoToday() {
        Time today = new Time();
        today.setToNow();
        // animateToday true lets the page animate to today; the controller then moves to the same
        // instant and the events are reloaded.
        goTo(today, false, true);
        // toMillis(true) ignores the daylight-saving flag when converting.
        mCalendarController.setTime(today.toMillis(true));
        eventsChanged();
    }

    /**
     * Builds a one-hour event on the controller's current day, starting at the present clock time
     * rounded up to the next half hour. For example, 10:17 becomes 10:30, 10:45 becomes 11:00, and
     * 10:00 or 10:30 stay as they are.
     */
    private void createNewEvent() {
        Time roundTime = new Time();
        Time currentTime = new Time();
        currentTime.setToNow();
        // Only hour, minute and second are replaced, so the date stays the one the controller is
        // showing.
        Time mCurrentTime = mCalendarController.getTime();
        mCurrentTime.hour = currentTime.hour;
        mCurrentTime.minute = currentTime.minute;
        mCurrentTime.second = currentTime.second;
        roundTime.set(mCurrentTime);
        // At 23:45 the hour becomes 24; toMillis normalises that to midnight of the next day.
        if (roundTime.minute > 30) {
            roundTime.hour += 1;
            roundTime.minute = 0;
        } else if (roundTime.minute > 0 && roundTime.minute < 30) {
            roundTime.minute = 30;
        }
        long startMillis = roundTime.toMillis(true);
        long endMillis = startMillis + DateUtils.HOUR_IN_MILLIS;
        // The end is exactly one hour after the start, and -1L is passed as the third argument.
        mCalendarController.createEvent(startMillis, endMillis, -1L);
    }

    public MyDayView getNextView() {
        return (MyDayView) mViewSwitcher.getNextView();
    }

    /**
     * 跳转页面
     */
    private void goTo(Time goTo, boolean ignoreTime, boolean animateToday) {
        // Before the view exists, only the day is recorded, so makeView later opens pages on it.
        if (mViewSwitcher == null) {
            mSelectedDay.set(goTo);
            return;
        }
        MyDayView myDayView = (MyDayView) mViewSwitcher.getCurrentView();
        // A result of 0 means goTo falls inside the current page's range; otherwise the sign picks
        // the slide direction.
        int viewTime = myDayView.compareToVisibleTimeRange(goTo);
        if (viewTime == 0) {
            // Same page: only the selection moves, with no page switch.
            myDayView.setSelected(goTo, ignoreTime, animateToday);
        } else {
            if (viewTime > 0) {
                mViewSwitcher.setInAnimation(mInAnimationForward);
                mViewSwitcher.setOutAnimation(mOutAnimationForward);
            } else {
                mViewSwitcher.setInAnimation(mInAnimationBackward);
                mViewSwitcher.setOutAnimation(mOutAnimationBackward);
            }
            MyDayView next = (MyDayView) mViewSwitcher.getNextView();
            if (ignoreTime) {
                // When the time is ignored, the incoming page keeps the current scroll hour so the
                // view does not jump.
                next.setFirstVisibleHour(myDayView.getFirstVisibleHour());
            }
            // The next page is given its day and its events are reloaded before showNext. After
            // showNext it is the visible page, so focus, title and current-time updates are
            // applied to it.
            next.setSelected(goTo, ignoreTime, animateToday);
            next.reloadEvents();
            mViewSwitcher.showNext();
            next.requestFocus();
            next.updateTitle();
            next.restartCurrentTimeUpdates();
        }
    }

    /**
     * Reloads the visible page's events for any broadcast that matches the filter set up in
     * registerRefreshBroadcast.
     */
    private class RefreshBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            eventsChanged();
        }
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {

        DbUtils db = DB.getDbUtils(0);
        int key = response.getKey();
        int status = response.getStatus();
        switch (key) {
            case 59: {
                if (status == 1) {
                    if (response.getData() != null) {
                        try {
                            User userInfo = (User) response.getData();
                            // The web-node map is cleared and refilled only when the reply lists
                            // at least one module; otherwise its existing entries stay.
                            HashMap<String, String> userMap = ThinkCooApp.getInstance().getWebNodes();
                            List<User.WebNodeBean> webNodeBeans = userInfo.getModules();
                            if (webNodeBeans != null && webNodeBeans.size() > 0) {
                                userMap.clear();
                                for (User.WebNodeBean webNodeBean : webNodeBeans) {
                                    userMap.put(webNodeBean.getSymbol(), webNodeBean.getApiUrl());
                                }
                            }
                            // The user is stored before loginSucRequest, whose requests read the
                            // user id from ThinkCooApp.mUserBean and their base URLs from
                            // getWebNodes.
                            userInfo.setTelephonenum(tele);
                            userInfo.setPassword(pass);
                            ThinkCooApp.setUserBean(userInfo);
                            //umeng校验登录用户唯一信息统计
                            MobclickAgent.onProfileSignIn(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(userInfo.getUserId()))));
                            loginSucRequest();
                            tryLoginEMchat();
                            // Refreshes only while the hosting activity is still alive, since the
                            // reply can arrive after it has started finishing.
                            if (getActivity() != null && !getActivity().isFinishing())
                                eventsChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (status == 0) {
                    loginDefeated();
                    WidgetTools.WT_Toast.showToast(getActivity(), response.getMsg(), Toast.LENGTH_SHORT);
                } else if (-1 == status) {
                    loginDefeated();
                    WidgetTools.WT_Toast.showToast(getActivity(), response.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    loginDefeated();
                    WidgetTools.WT_Toast.showToast(getActivity(), response.getMsg(), Toast.LENGTH_SHORT);
                }

            }
            break;
            case 30: {
                // The cached group table is replaced as a whole: a non-empty list clears it and
                // saves every entry, while an empty list or null data just clears it. A status
                // other than 1 leaves it untouched.
                if (status == 1) {
                    if (response.getData() != null) {
                        ArrayList<GropuInfoResponse> gropuInfoResponses = (ArrayList<GropuInfoResponse>) response.getData();
                        if (gropuInfoResponses != null && gropuInfoResponses.size() > 0) {
                            if (db.tableIsExist(GropuInfoResponse.class)) {
                                db.deleteAll(GropuInfoResponse.class);
                            }
                            for (GropuInfoResponse gropuInfoResponse : gropuInfoResponses) {
                                db.save(gropuInfoResponse);
                            }
                        } else if (gropuInfoResponses != null && gropuInfoResponses.size() == 0) {
                            if (db.tableIsExist(GropuInfoResponse.class)) {
                                db.deleteAll(GropuInfoResponse.class);
                            }
                        }
                    } else {
                        if (db.tableIsExist(GropuInfoResponse.class)) {
                            db.deleteAll(GropuInfoResponse.class);
                        }
                    }
                }
            }
            break;
            case 11: {
                if (status == 1) {
                    if (response.getData() != null) {
                        ArrayList<FriendList> contactFriendsHomePageList = (ArrayList<FriendList>) response.getData();
                        // As with groups, the friend table is rebuilt on success, and an empty
                        // list or null data leaves it empty.
                        if (contactFriendsHomePageList != null && contactFriendsHomePageList.size() > 0) {
                            if (db.tableIsExist(FriendList.class)) {
                                db.deleteAll(FriendList.class);
                            }
                            for (FriendList friendList : contactFriendsHomePageList) {
                                // Display name precedence is remark name, then real name, then the
                                // chat user name derived from the numeric user id; with both names
                                // empty and userId "12", the value saved is the string form of
                                // getEasemobUserName(12).
                                String emUserName;
                                if (!TextUtils.isEmpty(friendList.getRemarkName())) {
                                    emUserName = friendList.getRemarkName();
                                } else {
                                    if (!TextUtils.isEmpty(friendList.getRealName())) {
                                        emUserName = friendList.getRealName();
                                    } else {
                                        emUserName = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendList.getUserId())));
                                    }
                                }
                                friendList.setEmUserName(emUserName);
                                db.save(friendList);
                            }
                        } else if (contactFriendsHomePageList != null && contactFriendsHomePageList.size() == 0) {
                            if (db.tableIsExist(FriendList.class)) {
                                db.deleteAll(FriendList.class);
                            }
                        }
                    } else {
                        if (db.tableIsExist(FriendList.class)) {
                            db.deleteAll(FriendList.class);
                        }
                    }
                }
            }
            break;
            case 145: {
                if (status == 1) {
                    if (response.getData() != null) {
                        // Copies the profile fields into a PersonalUserInfo, makes it the app-wide
                        // copy, then replaces the single stored row.
                        final PersonalUserInfoBean personalUserInfoBean = (PersonalUserInfoBean) response.getData();
                        PersonalUserInfo personalUserInfo = new PersonalUserInfo();
                        personalUserInfo.setCounselorFullName(personalUserInfoBean.getCounselorFullName());
                        personalUserInfo.setAccountNum(personalUserInfoBean.getAccountNum());
                        personalUserInfo.setComDegree(personalUserInfoBean.getComDegree());
                        personalUserInfo.setGender(personalUserInfoBean.getGender());

                        personalUserInfo.setCity(personalUserInfoBean.getCity());

                        personalUserInfo.setMyAddress(personalUserInfoBean.getMyAddress());
                        personalUserInfo.setCity(personalUserInfoBean.getCity());
                        personalUserInfo.setRegionCode(personalUserInfoBean.getRegionCode());
                        personalUserInfo.setProvince(personalUserInfoBean.getProvince());
                        personalUserInfo.setMajor(personalUserInfoBean.getMajor());
                        personalUserInfo.setIntegral(personalUserInfoBean.getIntegral());
                        personalUserInfo.setIdentityAttribution(personalUserInfoBean.getIdentityAttribution());
                        personalUserInfo.setHeadPortrait(personalUserInfoBean.getHeadPortrait());
                        personalUserInfo.setIdNum(personalUserInfoBean.getIdNum());
                        personalUserInfo.setCertificateCode(personalUserInfoBean.getCertificateCode());
                        personalUserInfo.setIdType(personalUserInfoBean.getIdType());
                        personalUserInfo.setRoleNameCode(personalUserInfoBean.getRoleNameCode());
                        personalUserInfo.setGraduationSchool(personalUserInfoBean.getGraduationSchool());
                        personalUserInfo.setFullName(personalUserInfoBean.getFullName());
                        personalUserInfo.setMyQrCode(personalUserInfoBean.getMyQrCode());
                        personalUserInfo.setUserId(personalUserInfoBean.getUserId());
                        personalUserInfo.setBirthDate(personalUserInfoBean.getBirthDate());
                        personalUserInfo.setCounselorId(personalUserInfoBean.getCounselorId());
                        personalUserInfo.setHighestEducationNameCode(personalUserInfoBean.getHighestEducationNameCode());
                        personalUserInfo.setCounselorHeadPortrait(personalUserInfoBean.getCounselorHeadPortrait());
                        personalUserInfo.setVipPriceData(personalUserInfoBean.getVipPriceData());
                        personalUserInfo.setHighestDduc(personalUserInfoBean.getHighestDduc());
                        personalUserInfo.setAuthStatus(personalUserInfoBean.getAuthStatus());
                        personalUserInfo.setCertificateNumber(personalUserInfoBean.getCertificateNumber());
                        personalUserInfo.setMyAddressCode(personalUserInfoBean.getMyAddressCode());
                        //本地存储app，公共静态变量赋值
                        ThinkCooApp.getInstance().setPersonalUserInfo(personalUserInfo);
                        if (db.tableIsExist(PersonalUserInfo.class)) {
                            db.deleteAll(PersonalUserInfo.class);
                        }
                        db.save(personalUserInfo);
                    }
                }
            }
            break;
            case 338: {
                if (status == 1) {
                    if (response.getData() != null) {
                        SystemSetingFlage systemSetingFlage = (SystemSetingFlage) response.getData();
                        // Keeps a single settings row: the table is cleared before the new one is
                        // saved.
                        if (db.tableIsExist(SystemSetingFlage.class)) {
                            db.deleteAll(SystemSetingFlage.class);
                        }
                        db.save(systemSetingFlage);
                    }
                }
            }
            break;
            case 369: {
                if (status == 1) {
                    if (response.getData() != null) {
                        // Clears the MayAcquaintalBean table, then saves one row for each shield
                        // entry, converting each chat user name back to a system user id with
                        // getSysUserId.
                        List<ShieldStrangeListBean> shieldList = (List<ShieldStrangeListBean>) response.getData();
                        if (db.tableIsExist(MayAcquaintalBean.class)) {
                            db.deleteAll(MayAcquaintalBean.class);
                        }
                        MayAcquaintalBean mayAcquaintalBean = new MayAcquaintalBean();
                        for (ShieldStrangeListBean shieldBean : shieldList) {
                            mayAcquaintalBean.setUserId(String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(shieldBean.getEasemobUserName()))));
                            mayAcquaintalBean.setShield(shieldBean.getIsShield());
                            db.save(mayAcquaintalBean);
                        }
                    }
                }
            }
            break;
        }

    }

    /**
     * Assigned in onCreate and read by loginDefeated.
     */
    DbUtils dbUtils = null;

    /**
     * 重新登录清除数据库
     */
    private void loginDefeated() {
        // Opens the login screen, finishes an activity through the app's activity manager, and
        // deletes any stored User rows.
        Tools.T_Intent.startActivity(getActivity(), LoginActivity.class, null);
        AppActivityManager.getAppActivityManager().finishActivity();
        if (dbUtils.tableIsExist(User.class)) {
            dbUtils.deleteAll(User.class);
        }
    }

    /**
     * 登陆成功后的请求
     */
    private void loginSucRequest() {
        // Fires five requests whose replies arrive in callBackSwitch under keys 369, 145, 11, 30
        // and 338. The location report uses the app's cached location when there is one, and
        // otherwise asks GetLocationUseCase first.
        httpStrangerShieldList();
        httpGetUserInfo();
        httpGetFriendList();
        httpGetFriendGroupList();
        httpGetSystemSetInfor();
        LocationBean locationBean = ThinkCooApp.getInstance().getLocationBean();
        if (locationBean != null) {
            httpLocationInfo(locationBean);
        } else {
            getLocation();
        }
    }

    private void httpStrangerShieldList() {
        // Reply is key 369, which refills the MayAcquaintalBean table.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "queryshield.json";
        TypeToken<BaseResponse<List<ShieldStrangeListBean>>> typeToken = new TypeToken<BaseResponse<List<ShieldStrangeListBean>>>() {
        };
        RequestNetBean requestBean = new RequestNetBean(getActivity(),
                url, map, 369, false,
                1, typeToken, HomeActivity.class);
        ThinkCooApp.getInstance().get(requestBean);
    }

    private void httpGetUserInfo() {
        // Reply is key 145, which stores the personal profile.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_MSG_PREFIX) + "PersonalInfo.json";
        TypeToken<BaseResponse<PersonalUserInfoBean>> typeToken = new TypeToken<BaseResponse<PersonalUserInfoBean>>() {
        };
        RequestNetBean requestBean = new RequestNetBean(getActivity(),
                url, map, 145, false,
                1, typeToken, HomeActivity.class);
        ThinkCooApp.getInstance().get(requestBean);
    }

    private void httpGetFriendGroupList() {
        // Reply is key 30, which rebuilds the group table.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "grouplist.json";
        TypeToken<BaseResponse<List<GropuInfoResponse>>> typeToken = new TypeToken<BaseResponse<List<GropuInfoResponse>>>() {
        };
        RequestNetBean requestBean = new RequestNetBean(getActivity(),
                url, map, 30, false,
                1, typeToken, HomeActivity.class);
        ThinkCooApp.getInstance().get(requestBean);
    }

    /**
     * 好友列表
     */
    private void httpGetFriendList() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // userId is sent only when present, while userType is always "2"; the reply is key 11.
        if (ThinkCooApp.mUserBean.getUserId() != null) {
            map.put("userId", ThinkCooApp.mUserBean.getUserId());
        }
        map.put("userType", "2");
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "userbookinfo.json";
        TypeToken<BaseResponse<List<FriendList>>> typeToken = new TypeToken<BaseResponse<List<FriendList>>>() {
        };
        RequestNetBean requestBean = new RequestNetBean(getActivity(),
                url, map, 11, false,
                1, typeToken, HomeActivity.class);
        ThinkCooApp.getInstance().get(requestBean);
    }

    private void httpGetSystemSetInfor() {
        // Reply is key 338, which replaces the stored settings row.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "queryuserstatus.json";
        TypeToken<BaseResponse<SystemSetingFlage>> typeToken = new TypeToken<BaseResponse<SystemSetingFlage>>() {
        };
        RequestNetBean requestBean = new RequestNetBean(getActivity(),
                url, map, 338, false,
                1, typeToken, HomeActivity.class);
        ThinkCooApp.getInstance().get(requestBean);
    }

    private void httpLocationInfo(LocationBean locationBean) {
        // Reports the position together with the channel meta-data and the app version name under
        // key 376.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("lon", locationBean.getLongitude());
        map.put("lat", locationBean.getLatitude());
        map.put("channelId", DeviceInfoUtils.getAppMetaData(getActivity(), "UMENG_CHANNEL", "B00001"));
        map.put("versionCode", DeviceInfoUtils.getAppVersionName(getActivity()));
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "startaddnew.json";
        TypeToken<BaseResponse<SystemSetingFlage>> typeToken = new TypeToken<BaseResponse<SystemSetingFlage>>() {
        };
        RequestNetBean requestBean = new RequestNetBean(getActivity(),
                url, map, 376, false,
                1, typeToken, HomeActivity.class);
        ThinkCooApp.getInstance().get(requestBean);
    }

    /**
     * Created with the fragment and used only when no cached location exists at login.
     */
    private GetLocationUseCase mGetLocationUseCase = new GetLocationUseCase();

    private void getLocation() {
        // 获取当前位置
        mGetLocationUseCase.execute(new Subscriber<Location>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Location location) {
                if (location == null) {
                    return;
                }
                LocationBean locationBean = new LocationBean();
                locationBean.setLatitude(location.getLatString());
                locationBean.setLongitude(location.getLonString());
                httpLocationInfo(locationBean);
            }
        }, new Void[0]);
    }

    /**
     * 登录环信
     */
    private void tryLoginEMchat() {
        // 登录环信操作
        if ("1".equals(ThinkCooApp.getInstance().StrFlagNetIm)) {
            MD5Tools mt = new MD5Tools();
            final String currentUsername = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(ThinkCooApp.mUserBean.getUserId())));
            String pwd = mt.getMD5ofStr(currentUsername).toLowerCase();
            // 调用sdk登陆方法登陆聊天服务器
            EMChatManager.getInstance().login(currentUsername, pwd, new EMCallBack() {
                @Override
                public void onSuccess() {//登陆成功，初始化数据
                    // On success, groups and conversations are loaded before contacts are
                    // processed; any failure shows a network toast and logs the app out.
                    try {
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                        processContactsAndGroups();
                    } catch (Exception e) {
                        e.printStackTrace();
                        final FragmentActivity activity = getActivity();
                        // getActivity is null once the fragment is detached, so there is nothing
                        // to show the toast on.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(activity.getApplicationContext(), "请检查网络！！", Toast.LENGTH_SHORT).show();
                                ThinkCooApp.getInstance().logout(null);
                            }
                        });
                    }
                }

                @Override
                public void onError(final int code, final String message) {//失败 跳转到登陆页面
                    // A failed chat login sends the user back to the login screen after showing
                    // the SDK's message.
                    final FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(activity.getApplicationContext(), "请重新登录" + message, Toast.LENGTH_SHORT).show();
                            // 启动到登录页
                            Tools.T_Intent.startActivity(activity, LoginActivity.class, null);
                            AppActivityManager.getAppActivityManager().finishActivity();
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
        }
    }

    /**
     * 登陆成功失败回调但如下:EMContactManager管理类和EMGroupManager管理类
     * 这两个工具类根据具体情况来判断是否开启加载本地（loadAllConversations）数据还是服务器获取
     * （getGroupsFromServer操作）数据
     **/
    private void processContactsAndGroups() throws EaseMobException {
        // 每次登陆都去获取好友username
        List<String> usernames = EMContactManager.getInstance().getContactUserNames();
        Map<String, com.calmenia.lubieducation.qecharts.bean.User> userlist = new HashMap<String, com.calmenia.lubieducation.qecharts.bean.User>();
        for (String username : usernames) {
            com.calmenia.lubieducation.qecharts.bean.User user = new com.calmenia.lubieducation.qecharts.bean.User();
            user.setUsername(username);
            // The nick is not set yet at this point, so the header is taken from the user name.
            setUserHearder(username, user);
            userlist.put(username, user);
        }
        // 添加user"申请与通知"
        com.calmenia.lubieducation.qecharts.bean.User newFriends = new com.calmenia.lubieducation.qecharts.bean.User();
        newFriends.setUsername("item_new_friends");
        String strChat = getResources().getString(R.string.Application_and_notify);
        newFriends.setNick(strChat);

        // Put after the loop, so a contact with the same key would be replaced by this entry.
        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        com.calmenia.lubieducation.qecharts.bean.User groupUser = new com.calmenia.lubieducation.qecharts.bean.User();
        String strGroup = getResources().getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 存入内存 供该APP的其他界面调用
        ThinkCooApp.getInstance().setContactList(userlist);
        // 存入db
        UserDao dao = new UserDao(getActivity());
        // Saves the same values that were just placed in memory, so both copies match.
        List<com.calmenia.lubieducation.qecharts.bean.User> users = new ArrayList<com.calmenia.lubieducation.qecharts.bean.User>(userlist.values());
        dao.saveContactList(users);
        // 获取黑名单列表
        List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
        EMContactManager.getInstance().saveBlackList(blackList);
        // 获取群聊列表(群聊里只有groupid和groupname等简单信息，不包含members),sdk会把群组存入到内存和db中
        EMGroupManager.getInstance().getGroupsFromServer();
    }


    /**
     * 汉字转英文造出header
     */
    protected void setUserHearder(String username, com.calmenia.lubieducation.qecharts.bean.User user) {

        // Takes the nick when it is set, and otherwise the user name, as the source of the index
        // letter.
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }

        // The new-friends entry gets an empty header. A name that starts with a digit gets "#".
        // Any other name gets the uppercase first letter of the pinyin of its first character, for
        // example "alice" becomes "A".
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else {
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
                    .toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            // A header outside a to z after lowercasing, such as punctuation, falls back to "#".
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
    }
    
    @Override
    public void showProgressDialog(int resId) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void hideProgressDialogIfShowing() {

    }

}
