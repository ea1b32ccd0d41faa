/*
 * Shows a full-screen splash ad while two background requests run, then sends the user to the
 * guide, login or main screen and finishes itself. onCreate starts the version check, builds the
 * splash ad and fetches the holiday image, in that order. Leaving always goes through
 * enterNextPager, reached from the ad callbacks. canJump holds that step back while the activity
 * is paused. isVersionChecked and isWaitingNext keep a signed-in user here until the version
 * request has answered, so that MainActivity learns whether a newer APK exists.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.bean.ActivityInfoBean;
import com.calmenia.lubieducation.bean.UpdateInfoBean;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.utils.BitmapHelper;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.utils.VersionUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends Activity implements View.OnClickListener, SplashADListener {
    private Intent mIntent;
    /**
     * Preference key read by enterNextPager; false, the default, sends the user to GuideActivity
     * first.
     */
    public static final String IS_SHOWED_GUIDE = "is_show_guide";
    private String userId;
    private String nowBabyId;
    private final String mPageName = "SplashActivity";
    private ImageView mName;
    private ImageView mSplashLogo;
    /**
     * Version endpoint; resolvingData parses its JSON reply into UpdateInfoBean.
     */
    private String mVersionUrl = "http://203.0.113.10:8080/lbjy-project/versionUpdateInfo.action";
    private Dialog mDialog = null;
    /**
     * Set only by resolvingData; it stays false when the request fails, the reply cannot be parsed
     * or the server version is empty.
     */
    private boolean isHaveNewVersion;
    private String mApkurl;
    /**
     * True once the version request has ended, whether it succeeded or failed.
     */
    private boolean isVersionChecked;
    /**
     * Set when enterNextPager had to wait for the version check; onVersionChecked clears it and
     * calls enterNextPager again.
     */
    private boolean isWaitingNext;
    private Button mSkipTime;
    private WebView mWebView1;
    private RelativeLayout mSplashActivity;
    private String mActivityUrl;
    private AnimationSet set;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // enterNextPager treats the user as signed in when either this id or nowBabyId is
        // non-empty.
        userId = SharePreferenceUtils.getUserId(BaseApplication.getContext());
        nowBabyId = SharePreferenceUtils.getNowBabyId(BaseApplication.getContext());
        // The TGM show flag is stored as the inverse of the TGM send flag.
        if (!SharePreferenceUtils.getIsSendTGM(SplashActivity.this)) {
            SharePreferenceUtils.putIsShowTGM(SplashActivity.this, true);
        }else {
            SharePreferenceUtils.putIsShowTGM(SplashActivity.this, false);
        }

        boolean isChangeBaby= getIntent().getBooleanExtra("IsChangeBaby",false);
        Log.e("isChangeBaby",""+isChangeBaby);
        if (isChangeBaby) {
            LogUtils.e("isChangeBaby"+isChangeBaby);
        }
        // The version request starts first so that it runs while the ad is shown; enterNextPager
        // waits on it for signed-in users.
        detectionVersion();
        initView();
        getActivityFromNet();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
        super.onResume();
        // canJump is true here only after next() ran while paused, for example when the ad was
        // dismissed in the background, so the deferred navigation happens now; on the first resume
        // this only arms the flag.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
        super.onPause();
        // While paused, a call to next() only sets canJump and does not leave the screen.
        canJump = false;
    }

    private void showLodeDataDialog() {
        mDialog = new Dialog(this, R.style.ActivityDialogStyle);
        mDialog.setContentView(R.layout.dialog_lode_data);
        mDialog.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //启动页屏蔽返回键和home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private ViewGroup container;
    private static final String SKIP_TEXT = "点击跳过 %d";

    public boolean canJump = false;
    private SplashAD splashAD;
    private TextView skipView;
    private ImageView splashHolder;
    private int time = 4;

    private void initView() {
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        splashHolder = (ImageView) findViewById(R.id.splash_holder);
        mSplashActivity = (RelativeLayout) findViewById(R.id.splash_activity);
        // Passing this activity as the listener sends ad events to the onAD callbacks below; the
        // skip text view is given to the SDK as its skip control.
        fetchSplashAD(this, container, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this, 0);
    }

    private void fetchSplashAD(Activity activity, ViewGroup adContainer,
                               View skipContainer, String appId, String posId,
                               SplashADListener adListener, int fetchDelay) {
        splashAD = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        // Hides the placeholder image once the ad is on screen.
        splashHolder.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Rounds to whole seconds, so 3600 ms gives 3.6, which rounds to 4 and shows as 点击跳过 4.
        skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Goes through next() so that a dismissal while paused waits for onResume.
        next();
    }

    @Override
    public void onNoAD(int errorCode) {
        Log.i("AD_DEMO", "LoadSplashADFail, eCode=" + errorCode);
        // With no ad there is nothing to wait for, so navigation is tried at once, without the
        // canJump check.
        enterNextPager();
    }

    //页面在前台时才跳转，否则等到onResume再跳转
    private void next() {
        if (canJump) {
            enterNextPager();
        } else {
            canJump = true;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 进入下一个页面：引导页、登录页或主页
     */
    private void enterNextPager() {
        boolean isShowed = SharePreferenceUtils.getBoolean(
                SplashActivity.this, IS_SHOWED_GUIDE, false);
        Log.e("enterNextPager()", "enterNextPager()执行了");
        if (isShowed) {
            // Login is needed only when both the user id and the current baby id are empty.
            if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(nowBabyId)) {
                startActivity(new Intent(SplashActivity.this,
                        LoginActivity.class));
            } else {
                // Returns without finish(), so the splash stays up; onVersionChecked calls this
                // method again when the request ends.
                if (!isVersionChecked) {
                    isWaitingNext = true;
                    return;
                }
                mIntent = new Intent(SplashActivity.this, MainActivity.class);
                // MainActivity gets the APK url under lodeURL only when a newer version was found.
                if (isHaveNewVersion) {
                    mIntent.putExtra("lodeURL", mApkurl);
                    mIntent.putExtra("isFindNewVersion", true);
                } else {
                    mIntent.putExtra("isFindNewVersion", false);
                }
                startActivity(mIntent);
            }
        } else {
            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
        }
        // Reached on every path except the wait for the version check.
        finish();

    }

    private void requestNetFindVersion() {
        // 10000 ms timeout; a cache expiry of 0 forces a fresh reply on each launch.
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, mVersionUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("log", "-222222222--responseInfo.result---" + responseInfo.result);
                resolvingData(responseInfo.result);
                // Both outcomes mark the check as finished, so a waiting enterNextPager also runs
                // after a network failure.
                onVersionChecked();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
                System.out.println("mVersionUrl==========" + mVersionUrl);
                onVersionChecked();
            }
        });
    }

    private void onVersionChecked() {
        isVersionChecked = true;
        if (isWaitingNext) {
            isWaitingNext = false;
            enterNextPager();
        }
    }

    /**
     * 解析版本信息，判断是否有新版本
     */
    private void resolvingData(String result) {
        CLLog.is("-11111111-result--" + result);
        Gson gson = new Gson();
        UpdateInfoBean updateInfoBean;
        try {
            // Malformed JSON is handled like a missing UpdateInfo: the method returns and
            // isHaveNewVersion keeps its value.
            updateInfoBean = gson.fromJson(result, UpdateInfoBean.class);
        } catch (JsonSyntaxException e) {
            updateInfoBean = null;
        }
        if (updateInfoBean == null || updateInfoBean.UpdateInfo == null) {
            return;
        }
        mApkurl = updateInfoBean.UpdateInfo.url;
        String serviceVersion = updateInfoBean.UpdateInfo.version;
        String nowVersion = VersionUtils.getVersion();
        CLLog.is("--当前网络版本和本地版本号--serviceVersion--" + serviceVersion + "===nowVersion==" + nowVersion);
        if (!TextUtils.isEmpty(serviceVersion)) {
            // Only a strictly higher server version counts as new; equal versions give 0.
            if (compareVersion(serviceVersion, nowVersion) > 0) {
                isHaveNewVersion = true;
            } else {
                isHaveNewVersion = false;
            }
        }
    }
    //按"."分段逐段比较版本号
    private int compareVersion(String v1, String v2) {
        // Compares numbers segment by segment and treats a missing segment as 0: for 1.10 against
        // 1.9, 10 > 9 gives 1; for 2.0 against 2 the result is 0. Each segment must be a plain
        // integer for Integer.parseInt.
        String[] a = v1.trim().split("\\.");
        String[] b = v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    //去掉版本号中的"."后转为整数
    private int stringToInt(String str){
        String newStr = str.trim().replace(".","") ;
        return Integer.parseInt(newStr);
    }

    private void detectionVersion() {
        requestNetFindVersion();
    }

    /**
     * 获取节日活动信息
     */
    private void getActivityFromNet() {
        // Uses the default timeout, unlike the version request; a cache expiry of 0 again skips
        // cached replies.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        String uri = "http://203.0.113.10:8080/lbjy-project/holiday.action";
        httpUtils.send(HttpRequest.HttpMethod.GET, uri, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                CLLog.is("-22222-responseInfo.result--" + responseInfo.result);
                Gson gson = new Gson();
                ActivityInfoBean mActivityInfoBean = gson.fromJson(responseInfo.result, ActivityInfoBean.class);
                if (mActivityInfoBean != null) {
                    String success = mActivityInfoBean.success;
                    // Holiday fields are read only when success is the string 1.
                    if ("1".equals(success)) {
                        BitmapUtils bitmapUtils = BitmapHelper.getBitmapUtils(SplashActivity.this);
                        // Loads the holiday image into the splash layout mSplashActivity.
                        bitmapUtils.display(mSplashActivity, mActivityInfoBean.Holiday.images);
                        mActivityUrl = mActivityInfoBean.Holiday.content;
                        CLLog.is("==mActivityUrl3:" + mActivityUrl);
                        // Builds a WebView for the holiday content page, with JavaScript on and
                        // the page scaled to fit a wide viewport.
                        mWebView1 = new WebView(SplashActivity.this);
                        WebSettings setting = mWebView1.getSettings();
                        setting.setJavaScriptEnabled(true);
                        setting.setLoadWithOverviewMode(true);
                        setting.setUseWideViewPort(true);
                        setting.setLoadWithOverviewMode(true);
                        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        setting.setTextSize(WebSettings.TextSize.LARGEST);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the holiday layout is hidden, so only the ad area stays visible.
                mSplashActivity.setVisibility(View.GONE);
                Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
                System.out.println("-22222-responseInfo.==========");
            }
        });
    }
  }
