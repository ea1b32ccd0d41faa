/*
 * Base for the app's plain activities: on create it registers the screen with AppActivityManager,
 * takes the system NotificationManager and applies a white status bar, and on destroy it removes
 * the screen again. On every resume it makes itself ThinkCooApp's app-wide CallBackInter and item
 * callback, so the most recently resumed screen is the one registered, and it tells EMChatManager
 * that an activity resumed. A permission flow asks PermissionManager which permissions are still
 * missing, requests them, and calls the empty location hook once all are granted. The remaining
 * members are empty callback defaults, a chat notification builder and setup helpers for logging,
 * analytics, chat, crash handling and image loading.
 */
package com.calmenia.lubieducation.base.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.AppException;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.ThirdBaseResponse;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.jlog.JLog;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.common.net.callback.CallBackInter;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.qecharts.bean.CustomMessage;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.net.CommonUtils;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.PermissionManager;
import com.calmenia.lubieducation.utils.StatusBarUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EasyUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public abstract class BaseActivity extends Activity implements CallBackInter, AdapterViewItemCallBack {
    /**
     * Holds the runtime subclass's simple name, not BaseActivity.
     */
    public String TAG = getClass().getSimpleName();
    protected Context mContext;

    /**
     * Returned by stop() for CallBackInter; it stays false unless a subclass changes it.
     */
    protected boolean isHttpStop = false;
    /**
     * Serves as both the PendingIntent request code and the notification id, so the cancel in
     * notifyNewMessage removes exactly the notification it has just posted.
     */
    private static final int notifiId = 11;

    /**
     * These static strings are shared by every activity instance for the life of the process, not
     * kept per screen.
     */
    public static String purchaseType = "";
    public static String isClassDetailVip = "";
    public static String isClassDetailVipFinish = "";
    public static String isFinishLive = "";
    public static String isWxFinished = "";
    protected NotificationManager notificationManager;
    /**
     * Request codes passed to authorityPermissions and handed back to location; the Toast method
     * has messages for codes 1, 2 and 3 only.
     */
    public final static int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;
    public final static int REQUEST_CODE_PERMISSION_CAMERA = 2;
    public static final int REQUEST_CODE_PERMISSION_RECORD_AUDIO = 3;
    public static final int REQUEST_CODE_PERMISSION_CAMERA_AUDIO = 4;
    public static final int REQUEST_CODE_PERMISSION_CALL_PHONE = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registers the screen with AppActivityManager; the removal in onDestroy undoes this, so
        // the two must stay paired.
        AppActivityManager.getAppActivityManager().addActivity(this);
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Applies white by default; subclasses can call initStatusBar again with another color.
        initStatusBar(R.color.white);
    }

    /**
     * 沉浸状态栏的初始化 设置是否动过背景色
     */
    protected void initStatusBar(int setresId) {
        // Below API level 23 nothing changes, because the light status bar flag needs Android M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 全屏显示
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // 字体变黑色，4.4没此功能
            );
            StatusBarUtil.setStatusBarColor(this, setresId);
        }
    }

    @Override
    public Resources getResources() {//禁止字体大小随着系统字体大小变化而变化
        Resources res = super.getResources();
        // Runs on every getResources call but updates only when the font scale differs, e.g. a
        // system scale of 1.3 is reset to 1.0, so sp text sizes ignore the user's font setting.
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1.0f;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on every resume rather than in onCreate, because ThinkCooApp holds
        // one target and the screen that returns to the front must take it back.
        ThinkCooApp.getInstance().setCallBackInter(this);
        EMChatManager.getInstance().activityResumed();
        ThinkCooApp.getInstance().setAdapterViewItemcallBack(this);
    }

    // 权限处理
    protected void authorityPermissions(int requestCode) {
        // PermissionManager returns the permissions still needed, or null when none are; the null
        // branch skips the system dialog and calls location at once.
        String[] permissions = PermissionManager.authorityPermissions(this, requestCode);
        if (permissions != null) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        } else {
            location(requestCode);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        grant(grantResults, requestCode);
    }

    // 判断是否开启权限
    private void grant(int[] grantResults, int requestCode) {
        // An empty results array shows the generic deny message and skips location.
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                // A single denied permission is enough: the request-specific message is shown and
                // location never runs.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Toast(requestCode);
                    return;
                }
            }
            location(requestCode);
        } else {
            Toast.makeText(getApplicationContext(), R.string.deny_permission, Toast.LENGTH_LONG).show();
        }
    }

    // 提示未开启的权限
    private void Toast(int requestCode) {
        // The literals match REQUEST_CODE_ACCESS_COARSE_LOCATION, REQUEST_CODE_PERMISSION_CAMERA
        // and REQUEST_CODE_PERMISSION_RECORD_AUDIO; codes 4 and 5 show nothing.
        if (requestCode == 1) {
            Toast.makeText(getApplicationContext(), R.string.agrees_all_permission, Toast.LENGTH_LONG).show();
        } else if (requestCode == 2) {
            Toast.makeText(getApplicationContext(), R.string.agrees_camera_permission, Toast.LENGTH_LONG).show();
        } else if (requestCode == 3) {
            Toast.makeText(getApplicationContext(), R.string.agrees_audio_permission, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Empty hook that subclasses override to act once the permissions for requestCode are held,
     * whether they were granted earlier or just approved.
     */
    protected void location(int requestCode) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this screen from the manager wherever it stands, even when another screen is
        // current by now.
        AppActivityManager.getAllActivity().remove(this);
    }

    /**
     * 设置notification
     */
    protected void notifyNewMessage(EMMessage message) {
        //如果程序在后台，则不显示notification
        if (!EasyUtils.isAppRunningForeground(this)) {
            return;
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this).setSmallIcon(getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);

        // 通知内容
        String messageDigest = CommonUtils.getMessageDigest(message, this);

        String fromName = message.getFrom();
        String fromUserName = notifyShowMsg(message, fromName);

        // Falls back to the app name when no remark, group card or sender name was found, giving a
        // ticker such as the app name, a colon and the message digest.
        String ticker = fromUserName;

        if (TextUtils.isEmpty(ticker)) {
            ticker = this.getResources().getString(R.string.app_name);
        }

        mBuilder.setTicker(ticker + ": " + messageDigest);

        // 点击通知后跳转到主页
        Intent intent = new Intent(this, HomeActivity.class);
        // A click opens HomeActivity in a new task, and FLAG_ONE_SHOT lets the PendingIntent fire
        // only once.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                BaseActivity.notifiId, intent, PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setContentIntent(pendingIntent);
        // The notification is posted and then cancelled at once with the same id, so it does not
        // stay in the notification list.
        Notification notification = mBuilder.build();

        // 发送至顶部状态栏
        notificationManager.notify(notifiId, notification);
        // 立即清除
        notificationManager.cancel(notifiId);
    }

    private String notifyShowMsg(EMMessage message, String fromName) {
        // Picks the sender's display name: the saved friend remark when there is one, otherwise a
        // name from the message's custom attribute.
        String fromUserName = null;
        String jsonUser = null;
        FriendList friendList;
        try {
            // If reading the attribute fails, jsonUser stays null, and that null is what
            // CustomMessage.CreateBy receives.
            jsonUser = message.getStringAttribute("attribute");
        } catch (EaseMobException e1) {
            e1.printStackTrace();
        }

        CustomMessage customMessage = CustomMessage.CreateBy(jsonUser);
        // The sender id must parse as a long, or Long.parseLong throws NumberFormatException; it
        // is mapped through getSysUserId and matched as a string against userId in the store from
        // DB.getDbUtils(0).
        friendList = DB.getDbUtils(0).findFirst(Selector.from(FriendList.class).where("userId", "=", String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(message.getFrom())))));
        if (friendList != null) {
            if (!TextUtils.isEmpty(friendList.getRemarkName())) {
                fromUserName = friendList.getRemarkName();
            } else {
                fromUserName = isGroupChat(message, customMessage);
            }
        } else {
            fromUserName = isGroupChat(message, customMessage);
        }
        return fromUserName;
    }

    /**
     * Group messages prefer the group card carried in the custom message and fall back to the
     * sender name; every other chat type uses the sender name.
     */
    private String isGroupChat(EMMessage message, CustomMessage customMessage) {
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            if (customMessage.hasGroupVcard()) {
                return customMessage.getGroupVcard();
            } else {
                return customMessage.getFromUserName();
            }
        }
        return customMessage.getFromUserName();
    }


    @Override
    public boolean stop() {
        return isHttpStop;
    }

    // 初始化友盟sdk
    public void initMob() {
        MobclickAgent.setScenarioType(ThinkCooApp.getInstance(), MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public void initLog() {
        // Debug output is off, and logs are written to files under thinkcoo-mobile/log with the
        // prefix log.
        JLog.init(ThinkCooApp.getInstance()).setDebug(false).writeToFile(true)
                .setLogDir("thinkcoo-mobile" + File.separator + "log").setLogPrefix("log");
    }

    public void initEMChat() {
        ThinkCooApp.hxSDKHelper.onInit(ThinkCooApp.getInstance().context);
    }

    public void initCrashHandler() {
        // Replaces the process-wide default handler, so an uncaught exception on any thread goes
        // to AppException's handler.
        Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler(ThinkCooApp.getInstance()));
    }

    public void initImageLoader() {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.

        final int imageMemoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        // The same external cache directory backs the disk cache, whichever of the two cache types
        // createDiskCache builds.
        File cacheDir = getExternalCacheDir();

        // Loads at priority NORM_PRIORITY - 2, which is 3, serves the most recently queued image
        // first, and keeps one size of each image in memory. The memory cache limit comes from
        // maxMemory cast to int before dividing by 8, so a limit of 268435456 bytes gives 33554432
        // bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ThinkCooApp.getInstance())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new LruMemoryCache(imageMemoryCacheSize))
                .memoryCacheSize(imageMemoryCacheSize)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCache(createDiskCache(cacheDir)).build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    private static DiskCache createDiskCache(File cacheDir) {
        try {
            // Caps the disk cache at 50 * 1024 * 1024 = 52428800 bytes with least-recently-used
            // eviction; if opening it throws IOException, an unlimited cache on the same folder is
            // used instead.
            return new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
            return new UnlimitedDiskCache(cacheDir);
        }
    }

    @Override
    public void callBackSwitch(BaseResponse<?> entity) {

    }


    @Override
    public void progress(ResponseEntity r, int progress) {

    }

    @Override
    public void callBackOtherSwitch(ThirdBaseResponse response) {

    }


    /**
     * Builds a new EmptyViewController for the given view on every call rather than reusing one.
     */
    public EmptyViewController EmptyController(Context context, View view) {

        return new EmptyViewController.Builder(context, view).build();
    }

    @Override
    public void itemOperation(int id, View view, int position, Object object) {

    }

}
