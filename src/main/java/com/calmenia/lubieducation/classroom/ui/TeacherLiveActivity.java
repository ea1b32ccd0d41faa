/*
 * Runs a teacher's live broadcast screen: it reads a course id and a push address from the
 * launching Intent, shows the camera preview through the live push SDK, and starts publishing to
 * that address when the start control is tapped. Once publishing starts, a 10-second timer posts
 * messages to a main-thread Handler, which requests the course's online viewers; the response
 * fills a head count and avatar row and queues the names of viewers not seen before. A second
 * timer takes those names one at a time and shows each in an entry banner. Beauty panel callbacks
 * are forwarded to the pusher, phone-call states pause and resume publishing, and the lifecycle
 * methods pause, resume and finally tear down the timers, the push and the phone listener.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.classroom.core.BeautySettingPannel;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.login.bean.User;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.utils.AlertDialog;
import com.calmenia.lubieducation.utils.Tools_ht;
import com.google.gson.reflect.TypeToken;
import com.welrotor.bean.LiveNumResp;
import com.welrotor.bean.LiveUserInfo;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**老师直播界面*/
public class TeacherLiveActivity extends BaseActivity implements View.OnClickListener, ITXLivePushListener,
        BeautySettingPannel.IOnBeautyParamsChangeListener {

    /**
     * Camera preview surface; made visible in startRTMPPush and hidden again in stopRTMPPush.
     */
    private TXCloudVideoView mPusherView;
    private TextView mTvNetBusyTips;
    private EditText mEtRTMPURL;//直播地址 设置
    private Button mBtnStartPush;
    private Button mBtnShowQRCode;

    private ImageView mIvRTMP;//协议Logo
    private ImageView mIvFlv;
    private ImageView mIvAccRTMP;
    private ImageView mIvHls;
    private LinearLayout mLlQrCode;
    private String mId;
    /**
     * Push address taken from the "plug_flow_address" extra; startRTMPPush checks it, startPush
     * trims it before publishing.
     */
    private String tRTMPURL = "";
    private RelativeLayout beautyRe, hideBeautyRe;//美颜

    public String mStopTime="";//  直播结束时间
    private ImageView pusher_btn_switch_camera, pusher_btn_switch_camera1, imgTeacher, stopBack, liveimgBack;//切换摄像头
    private TextView tvTeacherName, tvTeacherId, tvTotalNum, tvEntry;//老师昵称
    private RelativeLayout startHeaderRe, totalNumRe;////上课后顶部容器
    private TextView pusher_btn_start;
    private Button pusher_btn_beauty;
    private LinearLayout toast_linear, memberRe;//,提示进入直播间的布局
    /**
     * Set only when startPusher returns anything but -5, cleared by stopRTMPPush; it decides
     * whether the start control starts or stops, and whether onResume/onStop touch the pusher.
     */
    private boolean mIsPushing;//是否推流
    private BeautySettingPannel mBeautyPannelView;
    /**
     * These four levels are kept as fields because setBeautyFilter takes all of them at once, so
     * changing one level must resend the other three.
     */
    private int mBeautyLevel = 5;   //磨皮程度
    private int mBeautyStyle = 0;   //磨皮类型
    private int mWhiteningLevel = 3;//美白程度
    private int mRuddyLevel = 2;    //红润程度
    /**
     * Applied to the push config in startRTMPPush, before the preview starts.
     */
    private int mCurrentVideoResolution = TXLiveConstants.VIDEO_RESOLUTION_TYPE_540_960;//视频分辨率
    private TXLivePusher mLivePusher;
    private TXLivePushConfig mLivePushConfig;
    private Bitmap mWaterMarkBitmap;
    /**
     * Kept so unInitPhoneListener can unregister the same instance that initListener registered.
     */
    private PhoneStateListener mPhoneListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the length of the broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ac_teacher_live);
        authorityPermissions(3);
        // Any of these extras may be absent, in which case the field holds null.
        mId = getIntent().getStringExtra("id");
        tRTMPURL =  getIntent().getStringExtra("plug_flow_address");
        mStopTime=  getIntent().getStringExtra("stopTime");
        // Order matters: the views must exist before startRTMPPush attaches the preview, and the
        // pusher must exist before initListener wraps it in the phone listener.
        initView();
        initPusher();
        // Only validates the address and starts the camera preview; publishing starts later in
        // startPush. The returned flag is not checked here.
        startRTMPPush();
        initListener();
    }

    /**
     * Binds the header, control and beauty views and registers this activity as their click
     * listener, then fills the header from the logged-in user.
     */
    private void initView() {
        liveimgBack = (ImageView) findViewById(R.id.liveimgBack);
        pusher_btn_switch_camera = (ImageView) findViewById(R.id.pusher_btn_switch_camera);
        pusher_btn_switch_camera1 = (ImageView) findViewById(R.id.pusher_btn_switch_camera1);
        imgTeacher = (ImageView) findViewById(R.id.imgTeacher);
        stopBack = (ImageView) findViewById(R.id.stopBack);
        tvTeacherName = (TextView) findViewById(R.id.tvTeacherName);
        tvTeacherId = (TextView) findViewById(R.id.tvTeacherId);
        startHeaderRe = (RelativeLayout) findViewById(R.id.startHeaderRe);
        liveimgBack.setOnClickListener(this);
        pusher_btn_switch_camera.setOnClickListener(this);
        pusher_btn_switch_camera1.setOnClickListener(this);
        stopBack.setOnClickListener(this);
        // Reads the app-wide logged-in user; the header fields below depend on it being set before
        // this screen opens.
        User mUserBean = ThinkCooApp.mUserBean;
        NetConfig.getInstance().displayImage(7, mUserBean.getPortraitURL(), imgTeacher);
        tvTeacherName.setText(mUserBean.getName());
        tvTeacherId.setText("ID:"+mUserBean.getUserId());

        tvTotalNum = (TextView) findViewById(R.id.tvTotalNum);
        memberRe = (LinearLayout) findViewById(R.id.memberRe);
        totalNumRe = (RelativeLayout) findViewById(R.id.totalNumRe);
        tvEntry = (TextView) findViewById(R.id.tvEntry);
        toast_linear = (LinearLayout) findViewById(R.id.toast_linear);//进入直播间提示容器
        // The viewer count, entry banner and avatar row stay hidden and empty until the first
        // viewer query returns.
        totalNumRe.setVisibility(View.GONE);
        toast_linear.setVisibility(View.GONE);
        memberRe.removeAllViews();
        mPusherView = (TXCloudVideoView) findViewById(R.id.pusher_tx_cloud_view);
        beautyRe = (RelativeLayout) findViewById(R.id.beautyRe);
        hideBeautyRe = (RelativeLayout) findViewById(R.id.hideBeautyRe);
        mBeautyPannelView = (BeautySettingPannel) findViewById(R.id.pusher_beauty_pannel);
        mBeautyPannelView.setBeautyParamsChangeListener(this);
        hideBeautyRe.setOnClickListener(this);
        pusher_btn_start = (TextView) findViewById(R.id.pusher_btn_start);
        pusher_btn_start.setOnClickListener(this);
        pusher_btn_beauty = (Button) findViewById(R.id.pusher_btn_beauty);
        pusher_btn_beauty.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pusher_btn_start:
                // Not pushing yet: the layout switches to the in-class header, with the pre-class
                // buttons hidden and the in-class close and camera buttons shown, before
                // publishing is attempted.
                if (!mIsPushing) {
                    startHeaderRe.setVisibility(View.VISIBLE);//顶部容器
                    stopBack.setVisibility(View.VISIBLE);//上课后 顶部关闭按钮
                    liveimgBack.setVisibility(View.GONE);//上课前 顶部关闭按钮
                    pusher_btn_switch_camera.setVisibility(View.GONE);//上课前 顶部切换摄像头按钮
                    pusher_btn_switch_camera1.setVisibility(View.VISIBLE);//上课后 顶部切换摄像头按钮
                    pusher_btn_start.setVisibility(View.GONE);//开始按钮隐藏
                    pusher_btn_beauty.setVisibility(View.GONE);//美颜按钮
                    totalNumRe.setVisibility(View.VISIBLE);//顶部容器

                    // Polling starts only when startPush succeeds. The TimerTask runs on the
                    // timer's background thread, so it only posts message 200; the handler then
                    // calls queryLiveNumber on the main thread, first at 0 ms and then every 10
                    // 000 ms.
                    if (startPush()) {
                        timer = new Timer();
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 200;
                                handler.sendMessage(message);
                            }
                        };
                        timer.schedule(timerTask, 0, 10 * 1000);
                    }
                } else {
                    // Stopping cancels the poll timer before the push is torn down, so no further
                    // viewer queries are posted.
                    stopTimer();
                    stopRTMPPush();
                }
                break;
            // Opening the beauty panel hides the start and beauty buttons; tapping hideBeautyRe
            // closes the panel and shows both buttons again.
            case R.id.pusher_btn_beauty:
                beautyRe.setVisibility(View.VISIBLE);
                pusher_btn_start.setVisibility(View.GONE);
                pusher_btn_beauty.setVisibility(View.GONE);
                break;
            case R.id.hideBeautyRe:
                beautyRe.setVisibility(View.GONE);
                pusher_btn_start.setVisibility(View.VISIBLE);
                pusher_btn_beauty.setVisibility(View.VISIBLE);
                break;
            // Both camera buttons switch the camera; one is visible before class starts and the
            // other after.
            case R.id.pusher_btn_switch_camera:
                mLivePusher.switchCamera();
                break;
            case R.id.pusher_btn_switch_camera1:
                mLivePusher.switchCamera();
                break;
            case R.id.liveimgBack://上课前
                // The confirm button stops the pusher if it is publishing and then closes the
                // screen through AppActivityManager; onDestroy then does the full teardown. The
                // cancel listener is empty.
                new AlertDialog(this).builder().setTitle("温馨提示")
                        .setMsg(getString(R.string.livestop_msg))
                        .setPositiveButton(getString(R.string.queding), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mIsPushing) {
                                    mLivePusher.stopPusher();
                                }
                                AppActivityManager.getAppActivityManager().finishActivity();
                            }
                        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }).show();
                break;
            case R.id.stopBack://上课后
                // Same confirm flow as the pre-class close button, for the close button shown
                // after class starts.
                new AlertDialog(this).builder().setTitle("温馨提示")
                        .setMsg(getString(R.string.livestop_msg))
                        .setPositiveButton(getString(R.string.queding), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mIsPushing) {
                                    mLivePusher.stopPusher();
                                }
                                AppActivityManager.getAppActivityManager().finishActivity();
                            }
                        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }).show();
                break;

        }
    }

    /**
     * Creates the pusher and its config once; startRTMPPush adds more settings to the same config
     * object and applies it again.
     */
    private void initPusher() {
        mLivePusher = new TXLivePusher(this);
        mLivePushConfig = new TXLivePushConfig();
        mLivePushConfig.setVideoEncodeGop(5);  // GOP 为5秒
        mLivePusher.setConfig(mLivePushConfig);
        mWaterMarkBitmap = decodeResource(getResources(), R.drawable.logo);
    }

    /**
     * openRawResource fills the TypedValue with the density of the folder the resource comes from.
     * Setting inTargetDensity to that same density makes BitmapFactory skip density scaling, so
     * the bitmap keeps the pixel size of the source file.
     */
    private Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        resources.openRawResource(id, value);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }

    private boolean startRTMPPush() {
        ThinkcooLog.e(TAG,"======startRTMPPush");
        if (TextUtils.isEmpty(tRTMPURL) || !tRTMPURL.trim().toLowerCase().startsWith("rtmp://")) {
            String tips = "推流地址不合法，目前支持rtmp推流!";
            Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
            Bundle params = new Bundle();
            params.putString("EVT_MSG", "检查地址合法性");
            return false;
        }

        mPusherView.setVisibility(View.VISIBLE);
        Bundle params = new Bundle();
        params.putString("EVT_MSG", "检查地址合法性");
        mLivePusher.setPushListener(this);

        // The pause image and pause flags apply while publishing is paused, for example by onStop
        // or by an incoming phone call.
        Bitmap bitmap = decodeResource(getResources(), R.drawable.pause_publish);
        mLivePushConfig.setPauseImg(bitmap);
        mLivePushConfig.setPauseImg(300, 5);
        mLivePushConfig.setPauseFlag(TXLiveConstants.PAUSE_FLAG_PAUSE_VIDEO | TXLiveConstants.PAUSE_FLAG_PAUSE_AUDIO);//推流中断后视频画面切换为暂停画面并且音乐暂停
        mLivePushConfig.setVideoResolution(mCurrentVideoResolution);
        mLivePusher.setBeautyFilter(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);

        // Home orientation and render rotation are set on the config and the pusher, then the
        // config is applied again so the changed fields reach the pusher.
        mLivePushConfig.setHomeOrientation(TXLiveConstants.VIDEO_ANGLE_HOME_DOWN);
        mLivePusher.setRenderRotation(0);
        mLivePusher.setConfig(mLivePushConfig);

        // Starts only the local preview in the video view; nothing is sent until startPusher is
        // called.
        mLivePusher.startCameraPreview(mPusherView);
        return true;
    }

    /**
     * Publishes to the trimmed address. A return of -5 is handled as a license check failure and
     * shows a dialog; every other return value, including other negatives, marks the push as
     * running.
     */
    private boolean startPush() {
        String rtmpUrl = tRTMPURL.trim();
        int ret = mLivePusher.startPusher(rtmpUrl);
        if (ret == -5) {
            String licenceURL = "https://cloud.tencent.com/document/product/454/34750";
            // The span bounds come from string lengths, so the link covers exactly the guide text
            // inside the brackets: the prefix up to "[" is 19 characters and adding the
            // 12-character guide text gives end 31, leaving the closing "]" uncoloured.
            int start = ("License 校验失败" + " 详情请点击[").length();
            int end = ("License 校验失败" + " 详情请点击[License 使用指南").length();
            SpannableStringBuilder ssb = new SpannableStringBuilder("License 校验失败" + " 详情请点击[License 使用指南]");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(licenceURL);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            };
            // Both spans share the same range: one colours the guide text blue, the other makes it
            // tappable and opens the guide address with a VIEW intent.
            ssb.setSpan(new ForegroundColorSpan(0xFF0000FF), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView description = new TextView(this);
            // LinkMovementMethod is needed for the ClickableSpan in a plain TextView to receive
            // taps.
            description.setMovementMethod(LinkMovementMethod.getInstance());
            description.setText(ssb);
            description.setPadding(20, 0, 20, 0);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("推流失败").setView(description).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closing the failure dialog runs the full teardown, which also hides the
                    // preview.
                    stopRTMPPush();
                }
            });
            builder.show();
            return false;
        } else {
            mIsPushing = true;
        }
        return true;
    }

    /**
     * Tears down the push: background music, preview and listener first, then the publishing
     * itself. Clearing the listener before stopPusher keeps onPushEvent from firing during
     * shutdown. onDestroy calls this even if publishing never started, so it also shows its toast
     * then.
     */
    private void stopRTMPPush() {
        ThinkcooLog.e(TAG,"======stopRTMPPush");
        Toast.makeText(getApplicationContext(), "停止推流", Toast.LENGTH_SHORT).show();
        mLivePusher.stopBGM();
        mLivePusher.stopCameraPreview(true);
        mLivePusher.setPushListener(null);
        mLivePusher.stopPusher();
        mPusherView.setVisibility(View.GONE);
        // Drops the config's reference to the pause bitmap set in startRTMPPush.
        mLivePushConfig.setPauseImg(null);
        mIsPushing = false;
    }

    // 推流事件
    @Override
    public void onPushEvent(int event, Bundle param) {
        String msg = "receive event: " + event + ", " + param.getString("EVT_MSG");
        // Negative event codes are errors; their SDK message is shown to the user.
        if (event < 0) {
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
        }

        // Network loss, a bad address, or a camera or microphone failure cannot be recovered here,
        // so the push is stopped and the screen closes; the other handled events are only logged.
        if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT
                || event == TXLiveConstants.PUSH_ERR_INVALID_ADDRESS
                || event == TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL
                || event == TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL) {
            stopRTMPPush();
            AppActivityManager.getAppActivityManager().finishActivity();
        } else if (event == TXLiveConstants.PUSH_EVT_CHANGE_RESOLUTION) {//推流时更改分辨率及码率
            ThinkcooLog.e(TAG, "change resolution to " + param.getInt(TXLiveConstants.EVT_PARAM2) + ", bitrate to" + param.getInt(TXLiveConstants.EVT_PARAM1));
        } else if (event == TXLiveConstants.PUSH_EVT_CHANGE_BITRATE) {//更改码率
            ThinkcooLog.e(TAG, "change bitrate to" + param.getInt(TXLiveConstants.EVT_PARAM1));
        }else if (event == TXLiveConstants.PUSH_WARNING_NET_BUSY) {//推流网络繁忙
            ThinkcooLog.e(TAG, "网络繁忙");
        }
    }

    @Override
    public void onNetStatus(Bundle param) {
        String str;
        str = getStatus(param);
    }

    /**
     * Formats the network stats into fixed-width columns across four lines of 3, 4, 3 and 2
     * fields, matching the twelve arguments; for example "FPS:15" is padded to 8 characters.
     */
    private String getStatus(Bundle status) {
        String str = String.format("%-14s %-14s %-12s\n%-8s %-8s %-8s %-8s\n%-14s %-14s %-12s\n%-14s %-14s",
                "CPU:" + status.getString(TXLiveConstants.NET_STATUS_CPU_USAGE),
                "RES:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH) + "*" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT),
                "SPD:" + status.getInt(TXLiveConstants.NET_STATUS_NET_SPEED) + "Kbps",
                "JIT:" + status.getInt(TXLiveConstants.NET_STATUS_NET_JITTER),
                "FPS:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_FPS),
                "GOP:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_GOP) + "s",
                "ARA:" + status.getInt(TXLiveConstants.NET_STATUS_AUDIO_BITRATE) + "Kbps",
                "QUE:" + status.getInt(TXLiveConstants.NET_STATUS_AUDIO_CACHE) + "|" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_CACHE),
                "DRP:" + status.getInt(TXLiveConstants.NET_STATUS_AUDIO_DROP) + "|" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_DROP),
                "VRA:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_BITRATE) + "Kbps",
                "SVR:" + status.getString(TXLiveConstants.NET_STATUS_SERVER_IP),
                "AUDIO:" + status.getString(TXLiveConstants.NET_STATUS_AUDIO_INFO)
        );
        return str;
    }

    @Override
    public void onBeautyParamsChange(BeautySettingPannel.BeautyParams params, int key) {
        ThinkcooLog.e(TAG,"onBeautyParamsChange key==="+key);
        // The key says which panel value changed. Keys 1, 2 and 10 update one stored level and
        // resend all four to setBeautyFilter; the other handled keys forward a single value, and
        // any key without a case is ignored.
        switch (key) {
            case 0://曝光
                if (mLivePusher != null) {
                    mLivePusher.setExposureCompensation(params.mExposure);
                }
                break;
            case 1://磨皮
                mBeautyStyle = params.mBeautyStyle;
                mBeautyLevel = params.mBeautyLevel;
                if (mLivePusher != null) {
                    mLivePusher.setBeautyFilter(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                }
                break;
            case 2://美白
                mWhiteningLevel = params.mWhiteLevel;
                if (mLivePusher != null) {
                    mLivePusher.setBeautyFilter(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                }
                break;
            case 3:
                if (mLivePusher != null) {
                    mLivePusher.setFaceSlimLevel(params.mFaceSlimLevel);
                }
                break;
            case 4:
                if (mLivePusher != null) {
                    mLivePusher.setEyeScaleLevel(params.mBigEyeLevel);
                }
                break;
            case 5:
                if (mLivePusher != null) {
                    mLivePusher.setFilter(params.mFilterBmp);
                }
                break;
            case 6:
                if (mLivePusher != null) {
                    // The mix level is scaled down to a ratio, so 5 becomes 0.5f.
                    mLivePusher.setSpecialRatio(params.mFilterMixLevel / 10.f);
                }
                break;
            case 7:
                if (mLivePusher != null) {
                    mLivePusher.setMotionTmpl(params.mMotionTmplPath);
                }
                break;
            case 8:
                if (mLivePusher != null) {
                    mLivePusher.setGreenScreenFile(params.mGreenFile);
                }
                break;
            case 10://红润
                mRuddyLevel = params.mRuddyLevel;
                if (mLivePusher != null) {
                    mLivePusher.setBeautyFilter(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel);
                }
                break;
            case 11:
                if(mLivePusher!=null){
                    mLivePusher.setNoseSlimLevel(params.mNoseScaleLevel);
                }
                break;
            case 12://下巴
                if(mLivePusher!=null){
                    mLivePusher.setChinLevel(params.mChinSlimLevel);
                }
                break;
            case 13:
                if(mLivePusher!=null){
                    mLivePusher.setFaceVLevel(params.mFaceVLevel);
                }
                break;
            case 14:
                if(mLivePusher!=null){
                    mLivePusher.setFaceShortLevel(params.mFaceShortLevel);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the preview view and, only if publishing had started, the pusher that onStop
        // paused.
        if (mPusherView != null) {
            mPusherView.onResume();
        }
        if (mIsPushing && mLivePusher != null) {
            mLivePusher.resumePusher();
        }
    }

    @Override
    protected void onPause() {
            super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing happens in onStop, not onPause, so publishing carries on while the screen is
        // only partly covered; onPause does nothing beyond super.
        if (mPusherView != null) {
            mPusherView.onPause();
        }
        if (mIsPushing && mLivePusher != null) {
            mLivePusher.pausePusher();
        }
    }

    @Override
    public void onDestroy() {
        // The timers are stopped first so no new query or banner messages are posted, then the
        // push, the video view and the phone listener are released.
        super.onDestroy();
        stopTimer();//销毁时停止计时器
        stopToastTimer();//销毁时停止计时器
        stopRTMPPush();
        if (mPusherView != null) {
            mPusherView.onDestroy();
        }
        unInitPhoneListener();
    }

    /**
     * Static and holding the pusher through a WeakReference, so the listener registered with the
     * system service keeps neither the activity nor the pusher alive; after the pusher is
     * collected, calls do nothing.
     */
    private static class TXPhoneStateListener extends PhoneStateListener {
        WeakReference<TXLivePusher> mPusher;

        public TXPhoneStateListener(TXLivePusher pusher) {
            mPusher = new WeakReference<TXLivePusher>(pusher);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            TXLivePusher pusher = mPusher.get();
            // Ringing and an active call both pause publishing; returning to idle resumes it.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (pusher != null)
                        pusher.resumePusher();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (pusher != null)
                        pusher.pausePusher();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (pusher != null)
                        pusher.pausePusher();
                    break;
            }
        }
    }

    private void initListener() {
        mPhoneListener = new TXPhoneStateListener(mLivePusher);
        // Uses the application context for the telephony service and listens for call-state
        // changes only.
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Service.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void unInitPhoneListener() {
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Service.TELEPHONY_SERVICE);
        // LISTEN_NONE with the same listener instance stops all callbacks to it.
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Connects to a fixed host and returns the connection's Date header in milliseconds, or 0 if
     * the header is absent. Any exception, including the one the platform throws for network use
     * on the main thread, is printed and gives null.
     */
    public Long VisitURL() {
        URL url;
        try {
            url = new URL("http://www.ntsc.ac.cn");
            URLConnection uc = url.openConnection();
            uc.connect();
            return uc.getDate();
        } catch (MalformedURLException e) {   //获取时间的异常信息
            e.printStackTrace();
        } catch (Exception e2) {    //获取时间的异常信息
            e2.printStackTrace();
        }
        return null;
    }



    /**查询在线的人数和用户*/
    private void queryLiveNumber() {
        // Sends the user id and course id; key 424 ties the reply to the matching case in
        // callBackSwitch.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("courseId", mId);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/liveClass/queryLiveNumber.json";
        TypeToken<BaseResponse<LiveNumResp>> typeToken = new TypeToken<BaseResponse<LiveNumResp>>() {
        };
        RequestNetBean mRequestBean = new RequestNetBean(this, url, map, 424, false, 1, typeToken, TeacherLiveActivity.class);
        ThinkCooApp.getInstance().get(mRequestBean);
    }

    private boolean isFiveToast = false;

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        super.callBackSwitch(response);
        int key = response.getKey();
        int status = response.getStatus();
        // Replies are told apart by the request key; only 424, the viewer query, is handled.
        switch (key) {
            case 424:
                // Only status 1 with a non-null payload is used; anything else leaves the header
                // as it was.
                if (1 != status) {
                    return;
                }
                if (response.getData() == null) {
                    return;
                }
                LiveNumResp mLiveNumBean = (LiveNumResp) response.getData();
                List<LiveUserInfo> mLiveList = mLiveNumBean.getUserInfo();

                // An empty viewer list also leaves the count and avatars unchanged.
                if (mLiveList.size() > 0) {
                    String mLiveNumber = mLiveNumBean.getLiveNumber();
                    tvTotalNum.setText(mLiveNumber + "人");

                    // The avatar row is rebuilt on every poll, one 44 dp square image per viewer.
                    memberRe.removeAllViews();
                    for (int i = 0; i < mLiveList.size(); i++) {
                        ImageView img = new ImageView(this);
                        img.setScaleType(ImageView.ScaleType.FIT_XY);

                        int qImg_ = Tools_ht.dip2px(mContext, 44f);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(qImg_, qImg_);
                        lp.gravity = Gravity.CENTER;
                        img.setLayoutParams(lp);
                        NetConfig.getInstance().displayImage(7, mLiveList.get(i).getHeadPortrait(), img);
                        memberRe.addView(img);
                    }

                    // First non-empty reply: every viewer is remembered and queued for the banner.
                    if (lastLiveList.size() < 1) {
                        lastLiveList.clear();
                        newAddList.clear();
                        lastLiveList.addAll(mLiveList);//将最初的设置为最近的(第一个)
                        newAddList.addAll(mLiveList);
                        isFirst = true;
                    } else {//不是第一个直接比对相同在线的人
                        isFirst = false;
                        List<LiveUserInfo> mIsSameList = new ArrayList<>();

                        for (int i = 0; i < mLiveList.size(); i++) {
                            boolean isSame = false;
                            for (int j = 0; j < lastLiveList.size(); j++) {
                                if ((mLiveList.get(i).getFullName()).equals(lastLiveList.get(j).getFullName())) {//有相同的 跳过本次循环
                                    isSame = true;
                                    break;
                                }
                            }
                            if (!isSame) {
                                newAddList.add(mLiveList.get(i));
                                mIsSameList.add(mLiveList.get(i));
                            }
                        }
                        if (mIsSameList.size() > 0) {
                            lastLiveList.addAll(mIsSameList);
                        }
                    }
                    // Called after every non-empty poll to keep the banner queue draining.
                    nextToast();
                }
                break;
        }
    }

    private List<LiveUserInfo> lastLiveList = new ArrayList<>();//最近在线的人
    private List<LiveUserInfo> newAddList = new ArrayList<>();//最新添加的
    private boolean isFirst = false;
    private TimerTask toastTimerTask;
    private Timer toastTimer;

    /**
     * Creates the banner timer and task once and keeps them; the task runs on the timer thread,
     * reads the head of the queue and posts it as message 100 to toastHandler, which removes it
     * and shows it.
     */
    private void nextToast() {
        if (newAddList.size() > 0) {
            if (toastTimer == null) {
                toastTimer = new Timer();
            }
            if (toastTimerTask == null) {
                toastTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (newAddList.size() > 0) {
                            String s = newAddList.get(0).getFullName();
                            Message message = new Message();
                            message.what = 100;
                            message.obj = s;
                            toastHandler.sendMessage(message);
                        }
                    }
                };
            }

            try {
                // 重置任务状态，使同一个 TimerTask 可以再次调度
                Field state = TimerTask.class.getDeclaredField("state");
                state.setAccessible(true);
                state.set(toastTimerTask, 0);
                if ((toastTimer != null) && (toastTimerTask != null)) {
                    // The first run comes 2000 ms after scheduling and the task repeats every 3000
                    // ms; a run with an empty queue posts nothing.
                    toastTimer.schedule(toastTimerTask, 2000L, 3000L);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private TimerTask timerTask;
    private Timer timer;

    private void stopTimer() {
        // Cancels and clears the poll timer only when both timer and task exist; nulling them lets
        // the next start create a fresh pair.
        if ((timer != null) && (timerTask != null)) {
            timer.cancel();
            timerTask.cancel();
            timer = null;
            timerTask = null;
        }
    }

    private void stopToastTimer() {
        // Same teardown for the banner timer, so nextToast builds a new timer and task afterwards.
        if ((toastTimer != null) && (toastTimerTask != null)) {
            toastTimer.cancel();
            toastTimerTask.cancel();
            toastTimer = null;
            toastTimerTask = null;
        }
    }

    /**
     * Created on the main thread during construction, so queryLiveNumber runs on the main thread
     * rather than on the timer thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                queryLiveNumber();
            }
        }
    };

    Handler toastHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                String obj = (String) msg.obj;
                // Removes the entry the timer task just read, so the next run reads the following
                // name.
                newAddList.remove(0);
                tvEntry.setText(obj);
                isFirst = false;
                // Nothing after this hides the banner again, so it keeps showing the latest
                // announced name.
                toast_linear.setVisibility(View.VISIBLE);
                nextToast();
            }
        }
    };

    private void ShowToast(String s) {
        ThinkcooLog.e(TAG,"=====ShowToast ==="+newAddList.size());
        View view = LayoutInflater.from(this).inflate(R.layout.toast_clear_layout, null);
        LinearLayout mLinear = (LinearLayout) view.findViewById(R.id.toast_linear);
        int qImg_width = Tools_ht.dip2px(mContext, 200f);
        int toast_bottom = Tools_ht.dip2px(mContext, 32f);
        int toast_left = Tools_ht.dip2px(mContext, 10f);
        int width = Tools_ht.dip2px(mContext, 80f);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(qImg_width, toast_bottom);
        lp.setMargins(toast_left, 0, 0, 0);
        mLinear.setLayoutParams(lp);
        TextView tvEntry = (TextView) view.findViewById(R.id.tvEntry);
        tvEntry.setText(s + " 进入直播间…");
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, -width, width);
        toast.setView(view);
        toast.show();
    }

    @Override
    protected void location(int type) {

    }
}
