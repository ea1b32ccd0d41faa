/*
 * Drives the home screen: a grid of the current child's lessons loaded page by page, an advert
 * carousel, a banner ad, and title-bar buttons for the profile, adding courses, a parental lock
 * and casting to a TV. Course data comes from getDataFromNet or getMoreDataFromNet as a JSON
 * string. The first-page string is cached under mKey, and resolvingData or resolvingMoreData turn
 * the strings into a new HomeGridviewAdapter each time. The page position lives in mPagerCount:
 * refresh and the course broadcast reset it to zero, load-more advances it and failures roll it
 * back. Stored preferences decide skip-login mode and the lock state. The profile, add and lock
 * buttons check both before acting, and share one lock dialog whose confirm click comes back into
 * onClick.
 */
package com.calmenia.lubieducation.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AddToHomeActivity;
import com.calmenia.lubieducation.ForgetPasswordActivity;
import com.calmenia.lubieducation.LoginActivity;
import com.calmenia.lubieducation.PersonalActivity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.RegisterActivity;
import com.calmenia.lubieducation.adapter.HomeGridviewAdapter;
import com.calmenia.lubieducation.bean.HomeInfo;
import com.calmenia.lubieducation.downloadmanager.DownloadState;
import com.calmenia.lubieducation.downloadmanager.DownloadTask;
import com.calmenia.lubieducation.downloadmanager.DownloadTaskManager;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.tv.DlnaActivity;
import com.calmenia.lubieducation.utils.BitmapHelper;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.CacheUtils;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.HelpPagerDialogUtils;
import com.calmenia.lubieducation.utils.KeyboardUtils;
import com.calmenia.lubieducation.utils.NetworkUtils;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.ViewUtil;
import com.calmenia.lubieducation.view.CircularImage;
import com.calmenia.lubieducation.view.NoScrollViewPager;
import com.calmenia.lubieducation.view.PullToRefreshLayout;
import com.calmenia.lubieducation.view.SlideShowViewByHome;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Listens for clicks on its own title-bar views and on the lock dialog's confirm view. It is also
 * the pull-to-refresh listener for both the refresh gesture and the load-more gesture.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    // 首页
    private final String mPageName = "HomeFragment";
    /**
     * Key of the last successful first-page response in CacheUtils. Whether an entry exists,
     * together with the network state, decides if startup and refresh parse the cache or ask the
     * server.
     */
    private String mKey = "HOME_INFO_CACHE";
    // ----------------- 标题相关 ----------------
    // 标题
    private TextView mHomeTitle;
    // 标题栏右侧
    private ImageView mAdd, mLock, mTv;
    //广告条
    BannerView bv;
    /**
     * Request address read from preferences under homeUrl. It is rebuilt before each request and
     * then extended with a pageNum query parameter.
     */
    private String homeUrl;
    // ----------------- 中间部分相关 ----------------
    private GridView gridView;
    // ----------------- 页面刷新相关 ----------------
    private View mHomeDefaultPage;
    private Button mAddCourseBtn;
    public static final int REFRESH = 1;
    private PullToRefreshLayout mPullToRefreshLayout;
    private LinearLayout mHomePage;
    // -------------- 轮播图 ----------------
    private SlideShowViewByHome mSlideShowView;
    // -------------- 外层ViewPager ------------
    private NoScrollViewPager mParViewPager;
    // 自定义的加载页面
    private Dialog mLockDialog, mShowProgressDialog;
    /**
     * Shown in place of the avatar frame in skip-login mode; clicking it leads to registration.
     */
    private Button mBackSkip;
    private BaseApplication baseApplication;
    // 获取首页数据bean对象
    private HomeInfo homeData;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, which also sets it to null.
     */
    private RefreshCourseReceiver mRreceiver;
    public HomeGridviewAdapter mAdapter;
    private CircularImage mUserPic;
    private ImageView mAddNew;
    /**
     * True while the user browses without logging in. The click handlers and the loaders re-read
     * it from preferences before each decision rather than relying on the value read in
     * onCreateView.
     */
    private boolean isSkip;
    private BitmapUtils bitmapUtils;
    private DecimalFormat df;
    /**
     * Update package address taken from the launching intent when isFindNewVersion is set. downApk
     * does nothing while it is empty.
     */
    private String mApkurl;
    private ProgressBar mProgressBar;
    private TextView mLoadingDesc;
    private Dialog dialog;
    private FrameLayout mFlUserPic;
    private FrameLayout mFlUserPicOrBack;
    /**
     * Page of lessons last requested, starting at 0. Refresh and the course broadcast reset it,
     * load-more increments it, and a failed load-more steps it back.
     */
    private int mPagerCount = 0;
    /**
     * Stays true until the first response with adverts fills the carousel. After that, later
     * responses leave the carousel as it is.
     */
    private boolean isShowSlide = true;
    /**
     * The view whose click opened the lock dialog. It is read after a correct answer to decide
     * what to unlock into.
     */
    private View mOldView;
    private Handler mHandler = new Handler();
    ViewGroup bannerContainer;

    public HomeFragment() {
    }

    /**
     * This factory is the only place mParViewPager is set. An instance made through the empty
     * constructor returns null from getMainViewPager.
     */
    public static HomeFragment getInstance(NoScrollViewPager mainViewPager) {
        HomeFragment mHomeFragment = new HomeFragment();
        mHomeFragment.mParViewPager = mainViewPager;
        return mHomeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mHomeView = inflater.inflate(R.layout.fragment_home, container, false);
        df = new DecimalFormat("0.00");
        // The application object keeps the current lesson list for other screens and is passed to
        // every adapter built here.
        baseApplication = (BaseApplication) getActivity().getApplication();
        Intent intent = getActivity().getIntent();
        // The launching activity sets this extra when it has found a newer version. The download
        // address it carries is kept for downApk.
        if (intent.getBooleanExtra("isFindNewVersion", false)) {
            mApkurl = intent.getStringExtra("lodeURL");
            CLLog.is("--isFindNewVersion--" + intent.getBooleanExtra("isFindNewVersion", false) + "==mApkurl==" + mApkurl);
        }

        // 加载图片显示
        bitmapUtils = BitmapHelper.getBitmapUtils(BaseApplication.getContext());
        // The avatar and any other image loaded through bitmapUtils show the app icon when loading
        // fails.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.app_icon);
        // The help pager appears only once, because its flag is cleared right after the dialog is
        // opened.
        if (SharePreferenceUtils.getIsShowHelpPager(getActivity())) {
            HelpPagerDialogUtils.showHelperDialog(getActivity());
            SharePreferenceUtils.putIsShowHelpPager(getActivity(), false);
        }

        // ---------------title----------------
        mHomeDefaultPage = mHomeView.findViewById(R.id.home_defaultPage);
        isSkip = SharePreferenceUtils.getIsSkip(BaseApplication.getContext());
        mFlUserPicOrBack = (FrameLayout) mHomeView.findViewById(R.id.fl_user_pic_or_back);
        mFlUserPicOrBack.setVisibility(View.VISIBLE);
        mFlUserPic = (FrameLayout) mHomeView.findViewById(R.id.fl_user_pic);
        mBackSkip = (Button) mHomeView.findViewById(R.id.iv_back_skip);
        // In skip-login mode the avatar frame is hidden and the back button takes its place. The
        // avatar also gets no click listener further down, so only logged-in users reach the
        // profile from it.
        if (isSkip) {
            mFlUserPic.setVisibility(View.GONE);
            mBackSkip.setVisibility(View.VISIBLE);
            mBackSkip.setOnClickListener(this);
        } else {
            mFlUserPic.setVisibility(View.VISIBLE);
            mBackSkip.setVisibility(View.GONE);
        }
        mHomeTitle = (TextView) mHomeView.findViewById(R.id.tv_title);
        mHomeTitle.setVisibility(View.VISIBLE);
        mHomeTitle.setOnClickListener(this);

        mSlideShowView = (SlideShowViewByHome) mHomeView.findViewById(R.id.home_slide);

        mHomePage = (LinearLayout) mHomeView.findViewById(R.id.ll_home);
        mUserPic = (CircularImage) mHomeView.findViewById(R.id.user_pic);
        mAdd = (ImageView) mHomeView.findViewById(R.id.iv_add);
        mAddNew = (ImageView) mHomeView.findViewById(R.id.iv_add_new);
        mLock = (ImageView) mHomeView.findViewById(R.id.iv_lock);
        mTv = (ImageView) mHomeView.findViewById(R.id.iv_tv);
        mAddCourseBtn = (Button) mHomeView.findViewById(R.id.home_add_course);

        mAdd.setVisibility(View.VISIBLE);
        mLock.setVisibility(View.VISIBLE);
        mTv.setVisibility(View.VISIBLE);
        // 加锁状态
        if (SharePreferenceUtils.getIsClock(getActivity())) {
            mLock.setImageResource(R.drawable.btn_lock);
        }
        // 未加锁状态
        else {
            mLock.setImageResource(R.drawable.btn_unlock);
        }

        mLock.setOnClickListener(this);
        mTv.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mAddCourseBtn.setOnClickListener(this);
        if (!isSkip) {
            mUserPic.setOnClickListener(this);
        }
        // 刷新
        mPullToRefreshLayout = (PullToRefreshLayout) mHomeView.findViewById(R.id.refresh_view);
        // Both the refresh gesture and the load-more gesture call back into this fragment.
        mPullToRefreshLayout.setOnRefreshListener(this);
        // 中间部分
        gridView = (GridView) mHomeView.findViewById(R.id.content_view);
        // ----------------网络部分---------------

        if (CacheUtils.getStringCache(mKey) == null) {
            getDataFromNet(mPullToRefreshLayout);
        } else {
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
                resolvingData(CacheUtils.getStringCache(mKey));
            } else {
                getDataFromNet(mPullToRefreshLayout);
            }
        }

        // 注册刷新课程广播
        mRreceiver = new RefreshCourseReceiver();
        // Any broadcast with this action reloads the first page through RefreshCourseReceiver.
        IntentFilter filter = new IntentFilter("refresh_course_receiver");
        getActivity().registerReceiver(mRreceiver, filter);
        // 判断是否有下载 有的话 继续下载
        List<DownloadTask> mDownloadinglist = DownloadTaskManager.getInstance(getActivity()).getDownloadingTask();
        // Tasks still held by the download manager are restarted each time the home view is built,
        // except those already FINISHED.
        if (mDownloadinglist != null && mDownloadinglist.size() > 0) {
            for (DownloadTask task : mDownloadinglist) {
                if (!task.getDownloadState().equals(DownloadState.FINISHED)) {
                    DownloadTaskManager.getInstance(getActivity()).startDownload(task);
                }
            }
        }

        // 广点通广告控件
        bannerContainer = (ViewGroup) mHomeView.findViewById(R.id.bannerContainer);
        // initBanner must run before loadAD because it creates bv. It also needs bannerContainer,
        // which is looked up just above.
        initBanner();
        bv.loadAD();
        return mHomeView;
    }

    // 广点通控件初始化
    private void initBanner() {
        // 创建Banner广告组件
        bv = new BannerView(getActivity(), ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
        // 设置广告轮播时间，单位为s
        bv.setRefresh(30);
        // The listener only logs: onNoAD records the error code and onADReceiv records that an ad
        // arrived. Neither one changes the layout.
        bv.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(int arg0) {
                Log.i("AD_DEMO", "BannerNoAD，eCode=" + arg0);
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }
        });
        /** 将adContainer添加到当前的View当中 */
        bannerContainer.addView(bv);
    }

    /**
     * 广告条刷新
     */
    private void doRefreshBanner() {
        // Rebuilds the banner after doCloseBanner has destroyed it and set it to null, so loadAD
        // always has a view to call.
        if (bv == null) {
            initBanner();
        }
        /** 请求广告 */
        bv.loadAD();
    }


    /**
     * 广告条移除
     */
    private void doCloseBanner() {
        // The views are removed from the container before the banner is destroyed. bv is then set
        // to null so that doRefreshBanner knows to rebuild it.
        bannerContainer.removeAllViews();
        if (bv != null) {
            bv.destroy();
            /** 销毁创建的BannerView，及时的释放资源 */
            bv = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Closing the banner and unregistering the receiver here ties both to the view's lifetime.
        // Setting mRreceiver to null makes the check in onDestroy skip a second unregister.
        doCloseBanner();
        if (mRreceiver != null) {
            getActivity().unregisterReceiver(mRreceiver);
            mRreceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reached only when onDestroyView did not already unregister the receiver and set it to
        // null.
        if (mRreceiver != null) {
            getActivity().unregisterReceiver(mRreceiver);
        }

        System.gc();
    }

    /**
     * Loads the first page, or the page held in mPagerCount, behind a progress dialog. Every
     * branch finishes a started pull-to-refresh gesture, including the one where no address is
     * stored.
     */
    public void getDataFromNet(final PullToRefreshLayout pullToRefreshLayout) {
        // 获取课程信息
        isSkip = SharePreferenceUtils.getIsSkip(BaseApplication.getContext());
        homeUrl = SharePreferenceUtils.getString(BaseApplication.getContext(), "homeUrl", null);
        // A stored address that contains custLessonContent is replaced by the customer lesson
        // address for the current child id. It is saved back so later calls start from the new
        // address.
        if (homeUrl != null && homeUrl.contains("custLessonContent")) {
            homeUrl = "http://203.0.113.10:8080/course/customerLessonContent.action?childId=" + SharePreferenceUtils.getNowBabyId(getActivity());
            SharePreferenceUtils.putString(BaseApplication.getContext(), "homeUrl", homeUrl);
        }
        // Skip-login users request the address as stored. Logged-in users get the pageNum
        // parameter added, for example pageNum=0 after a refresh.
        if (!isSkip && homeUrl != null) {
            homeUrl += "&pageNum=" + mPagerCount;
        }
        if (homeUrl != null) {
            // 首先显示一个正在加载
            mShowProgressDialog = DialogUtil.ShowProgressDialog(getActivity());
            mShowProgressDialog.show();
            CLLog.is("---homeUrl--=============" + homeUrl);
            // 创建工具类
            HttpUtils homeHttpUtils = new HttpUtils();
            // A cache expiry of 0 stops the HTTP utility from answering with a stored copy, so the
            // request goes to the server.
            homeHttpUtils.configCurrentHttpCacheExpiry(0);
            homeHttpUtils.send(HttpRequest.HttpMethod.GET, homeUrl, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    CLLog.is("---------homeUrl----------" + homeUrl);
                    if (mShowProgressDialog != null) {
                        mShowProgressDialog.dismiss();
                    }
                    if (!isSkip) {
                        homeUrl += "&pageNum=" + mPagerCount;
                    }
                    // The old cache entry is cleared and the new body is stored before parsing. As
                    // a result, even a body that parses to nothing replaces the cached one.
                    if (!TextUtils.isEmpty(CacheUtils.getStringCache(mKey))) {
                        CacheUtils.clesrStringCache(mKey);
                    }
                    CacheUtils.putStringCache(mKey, responseInfo.result);
                    resolvingData(responseInfo.result);
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // On failure the gesture still finishes with SUCCEED, and the last cached
                    // response is parsed instead. With no cache, Gson receives null and returns
                    // null, so the grid keeps whatever it showed before.
                    if (mShowProgressDialog != null) {
                        mShowProgressDialog.dismiss();
                    }
                    if (!isSkip) {
                        homeUrl += "&pageNum=" + mPagerCount;
                    }
                    // The avatar is reset to the app icon before the cache is parsed. A headIcon
                    // in the cached data may replace it again inside resolvingData.
                    mUserPic.setImageResource(R.drawable.app_icon);
                    Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                    resolvingData(CacheUtils.getStringCache(mKey));
                }
            });
        } else if (pullToRefreshLayout != null) {
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    /**
     * 第一次加载课程信息
     */
    private void resolvingData(String result) {
        // Only the first entry of lessonDtos is read, and it supplies the password flag, the
        // avatar and the lessons.
        Gson gson = new Gson();
        homeData = gson.fromJson(result, HomeInfo.class);
        CLLog.is("home result============" + result);
        if (homeData != null && homeData.LessonForm != null && homeData.LessonForm.lessonDtos != null) {
            // 当前登录用户 如果修改默认密码 弹出提示框让用户更改密码
            if ("1".equals(homeData.LessonForm.lessonDtos.get(0).isModifyPassword)) {
                isSkip = SharePreferenceUtils.getIsSkip(BaseApplication.getContext());
                if (!isSkip) {
                    showSettingPwDialog();
                }
            }

            bitmapUtils.display(mUserPic, homeData.LessonForm.lessonDtos.get(0).headIcon);
            // 首页课程信息
            if (homeData.LessonForm.lessonDtos.get(0).lesson.size() != 0) {
                mAdapter = new HomeGridviewAdapter(baseApplication, gridView, getActivity(), homeData.LessonForm.lessonDtos.get(0).lesson, mHomePage);
                gridView.setAdapter(mAdapter);
                // Recomputes the grid's height from its new children, so it has to follow
                // setAdapter.
                ViewUtil.setGridViewHeightBasedOnChildren(gridView);
                mHomeDefaultPage.setVisibility(View.GONE);
                baseApplication.setLessonList(homeData.LessonForm.lessonDtos.get(0).lesson);
            }
            // 隐藏添加课程提示按钮
            mAddCourseBtn.setVisibility(View.GONE);
        }

        // The carousel is filled at most once. Before that, a response without adverts hides it;
        // after that, responses no longer touch it.
        if (isShowSlide) {
            // 首页轮播图片信息
            if (homeData != null && homeData.LessonForm != null && homeData.LessonForm.adviertises != null && homeData.LessonForm.adviertises.size() > 0) {
                mSlideShowView.updateData(homeData.LessonForm.adviertises);
                mSlideShowView.setVisibility(View.VISIBLE);
                isShowSlide = false;
            } else {
                mSlideShowView.setVisibility(View.GONE);
            }

        }

        // The placeholder page and its message appear only when both the lesson list and the
        // advert list are empty. The avatar then falls back to the app icon.
        if (homeData != null && homeData.LessonForm != null && homeData.LessonForm.lessonDtos != null && homeData.LessonForm.lessonDtos.get(0) != null && homeData.LessonForm.lessonDtos.get(0).lesson.size() == 0
                && (homeData.LessonForm.adviertises == null || homeData.LessonForm.adviertises.size() == 0)) {
            mHomeDefaultPage.setVisibility(View.VISIBLE);
            TextView mDefaultPager = (TextView) mHomeDefaultPage.findViewById(R.id.tv_defaultPager);
            mDefaultPager.setText("努力开发中，添加其他年龄段看看...");
            mUserPic.setImageResource(R.drawable.app_icon);
        }


        // 是否有新的课程添加
        if (homeData != null && homeData.LessonForm != null && homeData.LessonForm.isNewLesson != null && homeData.LessonForm.isNewLesson.equals("1")) {
            mAddNew.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 当前登录用户 如果修改默认密码 弹出提示框让用户更改密码
     */
    private void showSettingPwDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ActivityDialogStyle);
        dialog.setContentView(R.layout.setting_pw_dialog);
        // The dialog cannot be cancelled, so the user has to press a button. OK opens
        // ForgetPasswordActivity marked as coming from home, and the other button only closes the
        // dialog.
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.show();

        RelativeLayout updateOK = (RelativeLayout) dialog.findViewById(R.id.rl_ok);
        updateOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ForgetPasswordActivity.class);
                intent.putExtra("isFromHome", true);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        RelativeLayout updateNo = (RelativeLayout) dialog.findViewById(R.id.rl_no);
        updateNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Title-bar clicks and the lock dialog's confirm click all arrive in this switch, because
        // ShowLockDialog receives this fragment as its listener.
        switch (v.getId()) {
            // 回到顶部
            case R.id.tv_title:
                // Tapping the title scrolls the lesson grid back to its first item.
                gridView.smoothScrollToPosition(0);
                break;
            // 确定解锁
            case R.id.dialog_lock_tv:
                String etStr = DialogUtil.getLockDialogEt().getText().toString().trim();
                // Unlocking needs a non-empty stored key that equals the trimmed input, so while
                // the key is empty every answer fails.
                if (!TextUtils.isEmpty(DialogUtil.mLockKey) && etStr.equals(DialogUtil.mLockKey)) {
                    // 答案正确 解锁成功
                    Toast.makeText(getActivity(), "解锁成功", Toast.LENGTH_SHORT).show();
                    KeyboardUtils.closeKeybord(DialogUtil.getLockDialogEt(), getActivity());
                    DialogUtil.dismissLockDialog();
                    // After a correct answer, mOldView picks the next step. user_pic and iv_add
                    // clear the lock and open their page; iv_lock only clears the lock. An id with
                    // no case here, such as home_add_course, opens nothing and leaves the lock
                    // flag set.
                    switch (mOldView.getId()) {
                        case R.id.user_pic:
                            SharePreferenceUtils.putIsClock(getActivity(), false);
                            mLock.setImageResource(R.drawable.btn_unlock);
                            startActivity(new Intent(BaseApplication.getContext(), PersonalActivity.class));
                            break;
                        case R.id.iv_add:
                            SharePreferenceUtils.putIsClock(getActivity(), false);
                            mLock.setImageResource(R.drawable.btn_unlock);
                            startActivity(new Intent(BaseApplication.getContext(), AddToHomeActivity.class));
                            break;
                        case R.id.iv_lock:
                            SharePreferenceUtils.putIsClock(getActivity(), false);
                            mLock.setImageResource(R.drawable.btn_unlock);
                            break;
                    }
                    // This break leaves the outer switch, so the failure steps below run only for
                    // a wrong answer.
                    break;
                }
                // A wrong answer closes the keyboard and the dialog, and the lock stays on.
                KeyboardUtils.closeKeybord(DialogUtil.getLockDialogEt(), getActivity());
                Toast.makeText(getActivity(), "解锁失败", Toast.LENGTH_SHORT).show();
                DialogUtil.dismissLockDialog();
                break;
            // 添加课程提醒框的按钮点击事件
            case R.id.home_add_course:
            case R.id.iv_add:
                // Each guarded button re-reads skip mode first. Skip users get the login prompt; a
                // locked app shows the lock dialog, with mOldView remembering the button;
                // otherwise the action runs directly.
                isSkip = SharePreferenceUtils.getIsSkip(BaseApplication.getContext());
                if (!isSkip) {
                    // 应用已经上过锁 弹出弹出框
                    if (SharePreferenceUtils.getIsClock(getActivity())) {
                        mOldView = v;
                        mLockDialog = DialogUtil.ShowLockDialog(getActivity(), this);
                        DialogUtil.setLockDialogTvQuestion(getActivity());
                        mLockDialog.show();
                    } else {
                        // Opening the add-course page also hides the new-lesson badge.
                        mAddNew.setVisibility(View.GONE);
                        startActivity(new Intent(BaseApplication.getContext(), AddToHomeActivity.class));
                        break;
                    }
                } else {
                    showLoginDialog();
                }
                break;
            // 个人页面
            case R.id.user_pic:
                isSkip = SharePreferenceUtils.getIsSkip(BaseApplication.getContext());
                if (!isSkip) {
                    // 应用已经上过锁 弹出弹出框
                    if (SharePreferenceUtils.getIsClock(getActivity())) {
                        mOldView = v;
                        mLockDialog = DialogUtil.ShowLockDialog(getActivity(), this);
                        DialogUtil.setLockDialogTvQuestion(getActivity());
                        mLockDialog.show();
                    } else {
                        startActivity(new Intent(BaseApplication.getContext(), PersonalActivity.class));
                    }
                } else {
                    showLoginDialog();
                }
                break;
            // 退出登录 跳转到注册页面
            case R.id.iv_back_skip:
                // Leaving skip mode opens registration and finishes the host activity, so pressing
                // back does not return here.
                startActivity(new Intent(BaseApplication.getContext(), RegisterActivity.class));
                getActivity().finish();
                break;
            // 锁
            case R.id.iv_lock:
                isSkip = SharePreferenceUtils.getIsSkip(BaseApplication.getContext());
                if (!isSkip) {
                    // 应用已经上过锁 弹出弹出框
                    if (SharePreferenceUtils.getIsClock(getActivity())) {
                        mOldView = v;
                        mLockDialog = DialogUtil.ShowLockDialog(getActivity(), this);
                        DialogUtil.setLockDialogTvQuestion(getActivity());
                        mLockDialog.show();
                    } else {
                        // Locking needs no answer; only unlocking goes through the dialog.
                        mLock.setImageResource(R.drawable.btn_lock);
                        SharePreferenceUtils.putIsClock(getActivity(), true);
                    }
                    // A B001 entry with the current time is written to the user log on every
                    // lock-button press by a logged-in user, whether the press locks the app or
                    // opens the dialog.
                    ULogManager.writeUserLog(getActivity(), "B001," + ULogManager.getCurTime());
                } else {
                    showLoginDialog();
                }
                break;
            //电视机
            case R.id.iv_tv:
                startActivity(new Intent(BaseApplication.getContext(), DlnaActivity.class));
                break;
        }
    }


    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // The reload runs about 100 ms later through a Handler bound to the calling thread's
        // looper. It resets paging to the first page and makes the same cache-or-network choice as
        // onCreateView, finishing the gesture itself only on the offline cache path.
        new Handler() {

            @Override
            public void handleMessage(Message msg) {
                mPagerCount = 0;
                if (CacheUtils.getStringCache(mKey) != null) {
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
                        resolvingData(CacheUtils.getStringCache(mKey));
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        }
                    } else {
                        getDataFromNet(mPullToRefreshLayout);
                    }
                } else {
                    getDataFromNet(mPullToRefreshLayout);
                }
            }
        }.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // The page advances only when the device is online; offline, the gesture finishes
                // without a request. For example, once pages 0 and 1 have loaded, the next pull
                // asks for pageNum=2.
                if (NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
                    mPagerCount++;
                    CLLog.is("==mPagerCount==:" + mPagerCount);
                    getMoreDataFromNet(pullToRefreshLayout);
                } else {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }
        }.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * Returns the layout found in onCreateView, which is null before the view has been created.
     */
    public PullToRefreshLayout getPullToRefreshLayout() {
        return mPullToRefreshLayout;
    }

    /**
     * Requests the page in mPagerCount without a progress dialog and hands the body to
     * resolvingMoreData, without caching it. Every path finishes the load-more gesture.
     */
    private void getMoreDataFromNet(final PullToRefreshLayout pullToRefreshLayout) {

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        homeUrl = SharePreferenceUtils.getString(BaseApplication.getContext(), "homeUrl", null);
        // Without a stored address, the increment made in onLoadMore is undone, so mPagerCount
        // stays on the last page requested.
        if (homeUrl == null) {
            mPagerCount--;
            if (pullToRefreshLayout != null) {
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
            return;
        }
        if (homeUrl.contains("custLessonContent")) {
            homeUrl = "http://203.0.113.10:8080/course/customerLessonContent.action?childId=" + SharePreferenceUtils.getNowBabyId(getActivity());
            SharePreferenceUtils.putString(BaseApplication.getContext(), "homeUrl", homeUrl);
        }
        SharePreferenceUtils.getUserId(getActivity());
        homeUrl += "&pageNum=" + mPagerCount;
        httpUtils.send(HttpRequest.HttpMethod.GET, homeUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                homeUrl += "&pageNum=" + mPagerCount;
                if (pullToRefreshLayout != null) {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                resolvingMoreData(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                //请求网络失败的时候运营还是在原页
                if (mPagerCount > 0) {
                    mPagerCount--;
                }
                Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
                homeUrl += "&pageNum=" + mPagerCount;
                if (pullToRefreshLayout != null) {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }
        });
    }

    /**
     * Appends one page of lessons to the list held in homeData, or adopts the page as homeData
     * when nothing had loaded yet. It then rebuilds the adapter over the combined list.
     */
    private void resolvingMoreData(String result) {
        Gson gson = new Gson();
        HomeInfo moreHomeData = gson.fromJson(result, HomeInfo.class);
        if (moreHomeData != null && moreHomeData.LessonForm != null && moreHomeData.LessonForm.lessonDtos != null) {
            // size counts only the lessons on the new page, not the combined total.
            int size = moreHomeData.LessonForm.lessonDtos.get(0).lesson.size();
            if (size != 0) {
                ArrayList<HomeInfo.Lesson> lesson;
                if (homeData == null || homeData.LessonForm == null || homeData.LessonForm.lessonDtos == null) {
                    homeData = moreHomeData;
                    lesson = homeData.LessonForm.lessonDtos.get(0).lesson;
                } else {
                    lesson = homeData.LessonForm.lessonDtos.get(0).lesson;
                    // The new lessons are appended to the list already held in homeData.
                    lesson.addAll(moreHomeData.LessonForm.lessonDtos.get(0).lesson);
                }
                mAdapter = new HomeGridviewAdapter(baseApplication, gridView, getActivity(), lesson, mHomePage);
                gridView.setAdapter(mAdapter);
                ViewUtil.setGridViewHeightBasedOnChildren(gridView);
                mHomeDefaultPage.setVisibility(View.GONE);
                CLLog.iz("==homeData.LessonDtoList.get(0).lesson==:" + homeData.LessonForm.lessonDtos.get(0).lesson.size());
                // Scrolls to the first new item. With 10 earlier lessons and 6 new ones the list
                // holds 16, so the selection is 16 - 6 = 10.
                gridView.setSelection(lesson.size() - moreHomeData.LessonForm.lessonDtos.get(0).lesson.size());
                // The application's lesson list is set to the combined list, matching what
                // resolvingData does for the first page.
                baseApplication.setLessonList(lesson);
                // The add-course prompt follows the parity of the new page alone: a page of 6
                // lessons hides it and a page of 5 shows it.
                if (size % 2 == 0) {
                    mAddCourseBtn.setVisibility(View.GONE);
                } else {
                    mAddCourseBtn.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty page shows the prompt and a no-more-data toast. mPagerCount keeps the
                // value advanced in onLoadMore.
                mAddCourseBtn.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "没有更多数据...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Any refresh_course_receiver broadcast restarts paging at 0 and reloads through
     * getDataFromNet, which also shows the progress dialog.
     */
    class RefreshCourseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPagerCount = 0;
            getDataFromNet(mPullToRefreshLayout);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 加锁状态
        if (SharePreferenceUtils.getIsClock(getActivity())) {
            mLock.setImageResource(R.drawable.btn_lock);
        }
        // 未加锁状态
        else {
            mLock.setImageResource(R.drawable.btn_unlock);
        }
    }

    @Override
    public void onResume() {
        // onPageStart here and onPageEnd in onPause bracket the time this page is visible for the
        // analytics agent.
        MobclickAgent.onPageStart(mPageName);
//友盟统计SDK
        if (mAdapter != null && SharePreferenceUtils.getIsDownloadChange(getActivity())) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.upDateDownLoadList(gridView);
                    SharePreferenceUtils.setIsDownloadChange(getActivity(), false);
                }
            });
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        //友盟得记录每个界面得停留时间
        MobclickAgent.onPageEnd(mPageName);
        super.onPause();
    }


    public ImageView getLock() {
        return mLock;
    }

    public NoScrollViewPager getMainViewPager() {
        return mParViewPager;
    }


    /**
     * Downloads the update package to external storage as LuBiEducation.apk behind a progress
     * dialog. It installs the file only when hasSameSignature passes; otherwise the file is
     * deleted.
     */
    private void downApk() {
        if (!TextUtils.isEmpty(mApkurl)) {
            HttpUtils http = new HttpUtils();
            http.download(mApkurl, Environment.getExternalStorageDirectory() + "/LuBiEducation.apk", new RequestCallBack<File>() {

                @Override
                public void onStart() {
                    super.onStart();
                    dialog = new Dialog(getActivity(), R.style.ActivityDialogStyle);
                    dialog.setContentView(R.layout.loading_progress_diaolog);
                    dialog.setCancelable(false);
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.gravity = Gravity.CENTER;
                    dialog.getWindow().setAttributes(params);
                    dialog.show();

                    mLoadingDesc = (TextView) dialog.findViewById(R.id.tv_content_desc);
                    mProgressBar = (ProgressBar) dialog.findViewById(R.id.progress_horizontal_color);
                    mProgressBar.setProgress(0);
                    mProgressBar.setIndeterminate(false);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);

                    // Example of the percentage: 2,500,000 of 10,000,000 bytes gives 0.25, and the
                    // text shows 25%. The bar's maximum is the total byte count cast to int.
                    float num = (float) current / total;
                    mLoadingDesc.setText("正在下载" + "（" + (int) (num * 100) + "%" + "）");
                    mProgressBar.setMax((int) total);
                    // The bar's progress is updated only while current does not exceed total.
                    if (total >= current) {
                        mProgressBar.setProgress((int) current);
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    dialog.dismiss();
                    File file = responseInfo.result;
                    // A null result closes the dialog and does nothing more, with no install and
                    // no toast.
                    if (file != null) {
                        if (hasSameSignature(file)) {
                            installApk(file);
                        } else {
                            file.delete();
                            Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    dialog.dismiss();
                    error.printStackTrace();
                    Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Accepts the archive only when its package name equals this app's and its signature array
     * matches the installed one element by element. An unreadable archive, missing signatures or a
     * missing installed package all return false.
     */
    private boolean hasSameSignature(File file) {
        try {
            PackageManager pm = getActivity().getPackageManager();
            String packageName = getActivity().getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || installed.signatures == null) {
                return false;
            }
            return packageName.equals(archive.packageName) && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hands the file to whatever handles the APK MIME type, using a VIEW intent on a file Uri.
     * NEW_TASK is added so the target activity starts in its own task.
     */
    private void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + file), "application/vnd.android.package-archive");
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        startActivity(intent);
    }

    private void showIsUpdateDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ActivityDialogStyle);
        dialog.setContentView(R.layout.version_update_dialog);
        // Asks whether to update: yes starts downApk and closes the dialog, no only closes it. The
        // back key cannot dismiss it.
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.show();

        Button updateYes = (Button) dialog.findViewById(R.id.btn_update_yes);
        updateYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                downApk();
                dialog.dismiss();
            }
        });
        Button updateNo = (Button) dialog.findViewById(R.id.btn_update_no);
        updateNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void showLoginDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ActivityDialogStyle);
        dialog.setContentView(R.layout.skip_login_dialog);
        // Shown when a skip-login user reaches a login-only action. btn_skip_no resets the
        // adapter's mPlayCount to 0 and closes; btn_skip_yes opens LoginActivity and finishes the
        // host activity.
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.show();

        Button updateYes = (Button) dialog.findViewById(R.id.btn_skip_no);
        updateYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    mAdapter.mPlayCount = 0;
                }
                dialog.dismiss();
            }
        });
        Button updateNo = (Button) dialog.findViewById(R.id.btn_skip_yes);
        updateNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                dialog.dismiss();
            }
        });
    }

}
