/*
 * Shows a full-screen splash, then routes the user to the guide, home or login screen. onCreate
 * requests permissions with code 2, and location(2) starts a background thread that runs
 * initSystem. When initSystem returns, loginMethod runs on the UI thread. loginMethod reads the
 * last user id from the "personCenter" preferences: "0" sends the user to the guide. Otherwise it
 * loads that User from the database and opens home with Base64-decoded credentials if both
 * password and userId are present, or opens login if not.
 */
package com.calmenia.lubieducation.login.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.DeviceInfoBean;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.encryption.UrlDecodeUtil;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.jlog.JLog;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.login.bean.User;
import com.calmenia.lubieducation.utils.DeviceInfoUtils;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.compressor.Compressor;

import java.util.concurrent.Executors;

/**
 * 欢迎页（应用开机这张图片一闪而过）
 */

@SuppressWarnings("deprecation")
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the splash layout is laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ac_welcome);
        initStatusBar(R.color.transparent);
        Constant.URL.chageWork();
        // Request code 2 matches the case in location() that starts initialization and login
        // routing.
        authorityPermissions(2);

    }

    /**
     * 异步操作 ..在初始化系统的线程completion后执行 loginMethod()方法
     **/
    private void syncCopyExternalDBAndDelayLogin() {
        // Initialization runs off the UI thread; the login step is posted back only after every
        // step of initSystem has returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 初始化系统
                initSystem();
                WelcomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginMethod();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void location(int requestCode) {
        switch (requestCode) {
        case 1:
            break;
        case 2:
            // The same request code that onCreate passes to authorityPermissions.
            syncCopyExternalDBAndDelayLogin();
            break;
        default:
            break;
        }
    }

    /**
     * app 程序启动后的初始化操作
     */
    private void initSystem() {
        // All steps share one try block, so an exception skips every later step. loginMethod still
        // runs afterward, because the UI post sits outside this method.
        try {
            Log.d(TAG, "=== 开始初始化系统 : " + System.currentTimeMillis() + " ===");
            initLog();
            initCrashHandler();
            initMob();
            initImageLoader();// 初始化项目中的图片加载工具
            initEMChat();// 初始化EMChat
            UrlDecodeUtil.init(ThinkCooApp.getInstance());
            // Finishes before loginMethod queries the database, since that call is posted only
            // after initSystem returns.
            FileUtils.File_Assets.copyExternalDB(this);
            ThinkCooApp.getInstance().setImgCompressor(Compressor.getDefault(this));
            // A shared pool of three worker threads is stored app-wide for later tasks.
            ThinkCooApp.getInstance().setExecutorService(Executors.newFixedThreadPool(3));
            Log.d(TAG, "=== 系统初始化完成 : " + System.currentTimeMillis() + " ===");
        } catch (Exception e) {
            JLog.e("initSystem faile");
        }
    }

    /**
     * 登陆方法
     */
    public void loginMethod() {
        // A stored user id of "0", which is also the default when the key is missing, means no
        // earlier login.
        if (isFristLogin()) {// 没有以前的登录信息直接去 新用户界面
            gotoNewUserGuidance();
            return;
        }
        User existUser = findResponseUserLogin();
        if (isNormalBackApp(existUser)) {
            gotoHome(existUser);
            // Stores the user app-wide via ThinkCooApp.setUserBean.
            saveResponseUserLoginToCache(existUser);
        } else {
            gotoLogin();
        }
    }

    /***** 把登陆信息 保存到全局变量配置 *******/
    private void saveResponseUserLoginToCache(User existUser) {
        ThinkCooApp.setUserBean(existUser);
    }

    /***** 本地登录信息是否有效——有值并且是正常回收的 *******/
    private boolean isNormalBackApp(User user) {
        // Both password and userId must be non-empty; a null user from a failed lookup also goes
        // to login.
        if (user != null && !TextUtils.isEmpty(user.getPassword()) && !TextUtils.isEmpty(user.getUserId())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 进入home
     */
    private void gotoHome(User existUser) {
        // Phone number and password are kept Base64-encoded in the stored User and decoded here
        // before being passed to HomeActivity.
        String tele = doBase64(existUser.getTelephonenum());
        String pass = doBase64(existUser.getPassword());
        Bundle bundle = new Bundle();
        bundle.putString("froming", "WelcomeActivity");
        bundle.putString("tele", tele);
        bundle.putString("pass", pass);
        bundle.putString("AGAINLOGIN", "0");// 自动登录
        Tools.T_Intent.startActivity(this, HomeActivity.class, bundle);
        AppActivityManager.getAppActivityManager().finishActivity();
    }

    private String doBase64(String cachePass) {
        // Decodes to bytes and builds a String with the platform default charset; for example,
        // "MTIz" becomes "123". Input that is not valid Base64 throws IllegalArgumentException.
        return new String(Base64.decode(cachePass, Base64.DEFAULT));
    }

    /**
     * 获取最后一次登录的 ResponsePersonLogin
     */
    private User findResponseUserLogin() {
        DbUtils db = DB.getDbUtils(0);
        User user = null;
        String lastSuccessfulLoginUserId = findLastLoginUserIdFromSp();
        try {
            Selector from = Selector.from(User.class);
            from.where("userId", "=", lastSuccessfulLoginUserId);
            // Returns the first row whose userId equals the stored id, or leaves user null if
            // there is no such row or the query throws.
            user = (User) db.findFirst(from);
        } catch (Exception e) {
            JLog.e(e);
        }
        return user;
    }

    /**
     * 进入new user welcome
     */
    private void gotoNewUserGuidance() {
        Tools.T_Intent.startActivity(this, NewUserGuidanceActivity.class, null);
        AppActivityManager.getAppActivityManager().finishActivity();
    }

    /**
     * 是否是第一次 登录 true 第一次
     *
     */
    private boolean isFristLogin() {
        // 用户ID == "0" 第一次登录
        return "0".equals(findLastLoginUserIdFromSp());
    }

    /**
     * 从sp中获取 最后一次成功登录的 user 主键值
     */
    private String findLastLoginUserIdFromSp() {
        SharedPreferences sp = getSharedPreferences("personCenter", MODE_PRIVATE);
        // The key is "urseId"; writers must use the same spelling or this always reads the
        // default.
        String string = sp.getString("urseId", "0");// 第一次打开工程默认"0"为用户ID
        return string;
    }

    /**
     * 进入Login
     */
    private void gotoLogin() {
        Bundle bundle = new Bundle();
        bundle.putString("fromingactivity", "WelcomeActivity");
        Tools.T_Intent.startActivity(this, HomeLoginActivity.class, bundle);
        AppActivityManager.getAppActivityManager().finishActivity();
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

    // 获取deviceinfo
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, gained or lost, and replaces the stored DeviceInfoBean each
        // time.
        View contentView = new DeviceInfoUtils(this).contentView(getWindow());
        DeviceInfoBean deviceInfo = new DeviceInfoBean();
        deviceInfo.setContentView(contentView);
        ThinkCooApp.getInstance().setDeviceInfo(deviceInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
