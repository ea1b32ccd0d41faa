/*
 * Shows the details of one shared resource, looked up by id. A name ending in .mp4 gets an
 * embedded video player behind a start overlay. Any other file gets a download row that can start,
 * pause, resume and open the file. onCreate reads the intent extras, inflates one of two view
 * stubs by type, then requests the details. The reply (key 363) fills the text views and supplies
 * resourcePath, which both the video source and the download-status check depend on. Download
 * state lives in operateStatus's tag (0 paused, 1 not downloaded, 2 downloading, 3 done) and
 * changes on clicks, on the stored download record and on progress messages posted to mHandler.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.download.FileEntity;
import com.android.pc.ioc.download.FileLoaderManager;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.ResponseMqttBean;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.jlog.JLog;
import com.calmenia.lubieducation.common.widget.universalvideoview.UniversalMediaController;
import com.calmenia.lubieducation.common.widget.universalvideoview.UniversalVideoView;
import com.calmenia.lubieducation.qecharts.ui.AddressBook;
import com.calmenia.lubieducation.softschedule.bean.VideoDetailInfo;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 公共资源详情界面
 *
 */
public class PubResourceDetailsActivity extends BaseActivity implements View.OnClickListener, UniversalVideoView.VideoViewCallback {

    private TextView tv_titleName, tv_time, tv_source, tv_content;
    private RelativeLayout ac_course_title, ac_lay_tittles;
    private ImageView img_back, mBottomLayout;
    private TextView tv_complete;// 完成

    /**
     * Start overlay over the video. It is looked up only for video resources, so it stays null
     * otherwise.
     */
    private RelativeLayout ac_lay_start_pro;
    private ScrollView ac_lay_course_content;

    //===============================================
    //其他文件
    private ProgressBar progressBar;
    private TextView fileName;
    private ImageView fileImage;
    private TextView operateStatus;

    /**
     * Local file path for the download. It comes from the stored download record or, on a fresh
     * download, from a new save path, and is reused when resuming or opening.
     */
    private String localPath;

    //===============================================
    // Video
    private UniversalVideoView mVideoView;
    private UniversalMediaController mMediaController;
    private FrameLayout video_layout;
    /**
     * Bundle key under which mSeekPosition survives recreation. It is written only for video
     * resources.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    /**
     * Derived from the measured width at a 16:9 ratio and reused when leaving fullscreen.
     */
    private int cachedHeight;//视频区域高度
    /**
     * Mirrors the last onScaleChange value, so the back key can leave fullscreen instead of
     * closing the page.
     */
    private boolean isFullscreen;
    /**
     * Last remembered playback position. Seeks happen only when it is positive, so 0 means play
     * from the start.
     */
    private int mSeekPosition;
    //===============================================

    private String resourceId;//公共资源唯一标识
    private String resourceName;//页面显示的资源名称
    /**
     * Stays empty until the detail reply arrives, and an empty path blocks downloading.
     */
    private String resourcePath = "";//文件下载的资源路径
    /**
     * Decided once in initData. It picks the layout stub and gates the video-only steps.
     */
    private boolean isVideoType = true;

    /**
     * Compared case-sensitively with the end of the name, so only a lowercase .mp4 suffix counts
     * as video.
     */
    private static final String VIDEOTYPE = ".mp4";
    /**
     * Null until the detail request succeeds. The forward button checks for this.
     */
    private VideoDetailInfo detailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pubresource_detail);
        // initData must run before initView, because the video/other choice and the title text
        // come from it. The detail request comes last, since its reply writes into the views.
        initData(savedInstanceState);
        initView();
        httpGetSource();
    }

    private void initData(Bundle savedInstanceState) {
        // Expects extras that hold resourceName. replace is called on it directly, so a missing
        // name fails here.
        Bundle myBundle = getIntent().getExtras();
        resourceId = myBundle.getString("resourceId");
        resourceName = myBundle.getString("resourceName");
        // Strips the public-resource marker so the title and the extension check see the bare
        // name.
        resourceName = resourceName.replace("【公共资源】", "");
        if (TextUtils.isEmpty(resourceName)||!resourceName.endsWith(VIDEOTYPE)) {
            isVideoType = false;
        }
        // Restores the position that onSaveInstanceState wrote before recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey(SEEK_POSITION_KEY)) {
            mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
            JLog.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the application's current callback target each time it comes
        // to the front.
        ThinkCooApp.getInstance().setCallBackInter(this);
        // 非视频资源没有播放遮罩层
        if (ac_lay_start_pro != null && View.GONE == ac_lay_start_pro.getVisibility()) {
            ac_lay_start_pro.setVisibility(View.VISIBLE);
        }
        // Only video paths set this above 0 (restored state or onPause), so mVideoView exists
        // here.
        if (mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
        }
    }

    private void initView() {
        img_back = ((ImageView) findViewById(R.id.img_back));
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_time = (TextView) findViewById(R.id.ac_source_time);
        tv_source = (TextView) findViewById(R.id.source_coming);
        tv_content = (TextView) findViewById(R.id.description);
        tv_complete = (TextView) findViewById(R.id.tv_titleCompletetwo);
        tv_complete.setVisibility(View.VISIBLE);
        // The title bar's action button is reused as a forward button and handled in onClick.
        tv_complete.setText(getString(R.string.forward));
        tv_titleName.setText(resourceName);
        ac_lay_course_content = (ScrollView) findViewById(R.id.ac_lay_course_content);
        ac_course_title = (RelativeLayout) findViewById(R.id.ac_course_title);
        ac_lay_tittles = (RelativeLayout) findViewById(R.id.ac_lay_tittles);
        img_back.setOnClickListener(this);
        tv_complete.setOnClickListener(this);

        if (isVideoType) {
            //视频
            inflateViewStub(R.id.videotype);//平时使用的视图填充Video的xml视图
            initViewForVideoType();
        } else {
            //其他文件
            inflateViewStub(R.id.othertype);
            initViewForOtherType();
        }
    }

    private void inflateViewStub(int viewStubId) {
        ViewStub viewStub = (ViewStub) findViewById(viewStubId);
        // After inflate, a stub is replaced by its layout, so a second lookup returns null. The
        // check keeps a repeat call harmless.
        if (viewStub != null) {
            viewStub.inflate();
        }
    }

    private void initViewForVideoType() {
        initVideoView();
        mVideoView.setMediaController(mMediaController);
        mVideoView.setVideoViewCallback(this);

        // 开始播放点击事件
        mBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // 记录视频的播放位置
                    if (mSeekPosition > 0) {
                        mVideoView.seekTo(mSeekPosition);
                    }
                    ac_lay_start_pro.setVisibility(View.GONE);
                    mVideoView.start();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                JLog.d(TAG, "onCompletion ");
            }
        });

        // A category code selects a drawable named pubsourse_ plus the code, e.g. code abc looks
        // up pubsourse_abc. getIdentifier returns 0 when no such drawable exists, and a 0 resource
        // clears the background.
        String categoryCode = ThinkCooApp.getInstance().getCategoryCode();
        if (!TextUtils.isEmpty(categoryCode)) {
            int id = getResources().getIdentifier("pubsourse_" + categoryCode, "drawable", getPackageName());
            ac_lay_start_pro.setBackgroundResource(id);
        } else {
            ac_lay_start_pro.setBackgroundResource(R.drawable.default_vedio_image);
        }
    }

    private void initVideoView() {
        video_layout = (FrameLayout) findViewById(R.id.ac_video_layout);
        mVideoView = (UniversalVideoView) findViewById(R.id.ac_videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        ac_lay_start_pro = (RelativeLayout) findViewById(R.id.ac_lay_start_pro);
        mBottomLayout = (ImageView) findViewById(R.id.ac_void_start);
    }

    private void initViewForOtherType() {
        initOtherFileView();
        fileName.setText(resourceName);
        ViewGroup.MarginLayoutParams vp = (ViewGroup.MarginLayoutParams) fileName.getLayoutParams();
        // The top margin is set in raw pixels, not dp.
        vp.topMargin = 20;
        fileName.setLayoutParams(vp);
        fileName.requestLayout();
        // 判断资源文件是否已下载
        queryDBStatusByDownLoadPath();

        //根据文件类型，设置默认图标
        String pFileExtension = FileUtils.File_Public.getFileExtension2(resourceName);
        // The extension of the display name picks the file-type icon. The status check just before
        // this runs while resourcePath is still empty, so the button starts as Download with tag 1
        // and is checked again once the details arrive.
        FileUtils.setImageByFileType(fileImage, pFileExtension);
        // Every tap goes through beginDownloadFile, which branches on the current tag.
        operateStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    beginDownloadFile();
            }
        });
    }

    /**
     * 初始化其他类型的文件下载
     */
    private void initOtherFileView() {
        fileName = (TextView) findViewById(R.id.item_course_filename);
        fileImage = (ImageView) findViewById(R.id.item_course_filelogo);
        operateStatus = (TextView) findViewById(R.id.item_course_op);
        progressBar = (ProgressBar) findViewById(R.id.item_course_progressbar);
    }

    /**
     * 显示课程的具体内容
     */
    private void showDetaileInfo() {

        // 显示data

        tv_time.setText(getString(R.string.fabushijian) + detailInfo.getCreateTime().split("\\s{1,}")[0]);
        // The time line above keeps only the text of createTime before its first whitespace run,
        // dropping any time-of-day part. An empty creator leaves the source label unchanged.
        String pCreateuser = detailInfo.getCreateUser();
        if (!TextUtils.isEmpty(pCreateuser)) {
            tv_source.setText(getString(R.string.laiyuan) + pCreateuser);
        }
        tv_content.setText(detailInfo.getIntroduce());
        // resourcePath only becomes known here. The video branch uses it as the player source, and
        // the other branch re-reads the download record for it.
        resourcePath = detailInfo.getFilePath();
        if (isVideoType) {
            setVideoAreaSize();
        } else {
            queryDBStatusByDownLoadPath();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a video that is playing updates the position, so a paused video keeps its earlier
        // value.
        if (isVideoType) {
            if (mVideoView != null && mVideoView.isPlaying()) {
                mSeekPosition = mVideoView.getCurrentPosition();
                mVideoView.pause();
            }
        }
    }

    private void setVideoAreaSize() {
        // Posted so it runs after layout, when getWidth no longer returns 0. Height is width times
        // 9/16, e.g. a width of 1080 gives 607 after truncation, and it is cached for restoring
        // after fullscreen.
        video_layout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int width = video_layout.getWidth();
                    cachedHeight = (int) (width * 9f / 16f);
                    ViewGroup.LayoutParams videoLayoutParams = video_layout.getLayoutParams();
                    videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoLayoutParams.height = cachedHeight;
                    video_layout.setLayoutParams(videoLayoutParams);
                    // The source is set only after the frame is sized. Exceptions in this block
                    // are printed and swallowed.
                    mVideoView.setVideoPath(resourcePath);
                    mVideoView.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the position recorded in onPause. Non-video resources write nothing, so initData
        // finds no key for them.
        if (isVideoType) {
            //保存进行播放操作时的数据:视频播放进度的时间戳
            outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
        }
    }
    //============================UniversalVideoView 回调=======================================

    //开始播放
    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        // The player callbacks below only log.
        JLog.d(TAG, "onStart UniversalVideoView callback");

    }

    // 缓冲开始
    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        JLog.d(TAG, "onBufferingStart UniversalVideoView callback");

    }

    // 缓冲完毕
    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        JLog.d(TAG, "onBufferingEnd UniversalVideoView callback");

    }

    //暂停
    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        JLog.d(TAG, "onPause UniversalVideoView callback");
    }

    @Override
    public void onBackPressed() {
        // For video, a back press in fullscreen only leaves fullscreen. Otherwise playback is
        // stopped before closing. Closing goes through AppActivityManager rather than the default
        // back handling.
        if (isVideoType) {
            if (isFullscreen) {
                mVideoView.setFullscreen(false);
            } else {
                destroyVedioView();
                mMediaController.closeFullScreen(true); // 控制条停止刷新
                AppActivityManager.getAppActivityManager().finishActivity();
            }
        } else {
            AppActivityManager.getAppActivityManager().finishActivity();
        }
    }

    /**
     * 停止UniversalVideoView播放
     */
    public void destroyVedioView() {
        // Null for non-video resources, where initVideoView never runs.
        if (mVideoView != null) {
            mVideoView.pause();
            mVideoView.stopPlayback();
        }
    }

    //    ==============================================Video=============================================
    //全屏  不全屏
    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen=isFullscreen;
        if (isVideoType) {
            // Fullscreen hides the title bars, text content and play image and lets the frame fill
            // the screen. Leaving restores them and the 16:9 height from cachedHeight, which
            // setVideoAreaSize fills in.
            if (isFullscreen) {
                mMediaController.setTitle(resourceName);
                ac_lay_tittles.setVisibility(View.GONE);
                ac_lay_course_content.setVisibility(View.GONE);
                ac_course_title.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.GONE);//视频全屏播放遮罩层关掉

                ViewGroup.LayoutParams layoutParams = video_layout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                video_layout.setLayoutParams(layoutParams);
            } else {
                mMediaController.setTitle("");
                ac_lay_tittles.setVisibility(View.VISIBLE);
                ac_lay_course_content.setVisibility(View.VISIBLE);
                ac_course_title.setVisibility(View.VISIBLE);
                mBottomLayout.setVisibility(View.VISIBLE);//取消视频全屏播放遮罩层打开

                ViewGroup.LayoutParams layoutParams = video_layout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = cachedHeight;
                video_layout.setLayoutParams(layoutParams);
            }
        }
    }

//    ==============================================Video=============================================

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();

                break;
            case R.id.tv_titleCompletetwo:
                //========转发==========
                Bundle addrBook = new Bundle();
                // 如果没有返回文件id,或者资源名称无值,则不转发
                if (detailInfo == null || TextUtils.isEmpty(detailInfo.getFileId())||TextUtils.isEmpty(resourceName)) {
                    // Forwarding needs loaded details with a file id and a non-empty name.
                    // Otherwise a failure toast is shown.
                    Toast.makeText(mContext,getString(R.string.qechart_findgroup_zfsb),Toast.LENGTH_SHORT).show();
                } else {
                    addrBook.putSerializable("detailInfo",detailInfo);
                    addrBook.putString("resourceName",resourceName);
                    // AddressBook receives a four-entry array: entries 0 and 1 mark a
                    // public-resource forward, and entries 2 and 3 stay empty.
                    String[] fraType=new String[4];
                    fraType[0]="0";//是softPublicResource转发
                    fraType[1]="softPublicResource";//是softPublicResource转发
                    fraType[2]="";
                    fraType[3]="";
                    addrBook.putStringArray("addressBook",fraType);
                    Tools.T_Intent.startActivity(PubResourceDetailsActivity.this, AddressBook.class, addrBook);
                }

                break;
        }
    }

    /**
     * 点击Operate之后的下载操作
     */
    private void beginDownloadFile() {
        // Blocks every action until the details supply a download URL.
        if (TextUtils.isEmpty(resourcePath)) {
            WidgetTools.WT_Toast.showToast(PubResourceDetailsActivity.this, getString(R.string.errTips_downloadpath), Toast.LENGTH_SHORT);
            return;
        }
        // 0:暂停 1:未下载 2:下载中 3:已完成
        switch ((int) operateStatus.getTag()) {
            // Tag 2 (downloading): stops the transfer by URL and offers Continue with tag 0.
            case 2:
                FileLoaderManager.stop(resourcePath);
                operateStatus.setText(getString(R.string.soft_videoplay_continue));
                operateStatus.setTag(0);
                break;
            // Tag 1: builds a fresh save path using the name's extension, e.g. report.pdf passes
            // .pdf as the suffix, then starts the download.
            case 1:
                String pFileExtension = FileUtils.File_Public.getFileExtension2(resourceName);
                localPath = FileUtils.File_Public.getSaveFilePath(mContext, "."+pFileExtension);
                httpCourseDown(localPath);
                operateStatus.setText(getString(R.string.soft_videoplay_pause));
                operateStatus.setTag(2);
                break;
            // Tag 0 (paused): resumes into the same localPath, which came from the stored record
            // or from the earlier tag-1 start.
            case 0:
                httpCourseDown(localPath);
                operateStatus.setText(getString(R.string.soft_videoplay_pause));
                operateStatus.setTag(2);
                break;
            // Tag 3 (done): hands the stored file to an external app.
            case 3:
                openFile(localPath);
                break;
        }
    }

    /**
     * 下载课程文件
     *
     * @param localPath    文件保存本地的路径
     */
    private void httpCourseDown(String localPath) {

        TypeToken<BaseResponse<ResponseMqttBean>> typetoken = new TypeToken<BaseResponse<ResponseMqttBean>>() {
        };
        // Starts an application-managed download of resourcePath into localPath under key 133,
        // tagged with resourceId.
        RequestNetBean requestNetBean = new RequestNetBean<Object>(mContext, resourcePath,
                133, null, localPath, 1,
                1, 1, resourceId, typetoken, LessionInfo.class);
        ThinkCooApp.getInstance().download(requestNetBean);
    }

    /**
     * 文件下载进度
     *
     * @param table_key：下载任务信息
     * @param percents：下载的进度
     */
    @Override
    public void progress(ResponseEntity table_key, int percents) {
        // Video pages ignore progress. The value is posted to mHandler with what 2, so the bar
        // updates on the handler's thread.
        if (!isVideoType) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = percents;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 用第三方打开已下载的文件
     *
     * @param path:文件路径
     */
    private void openFile(String path) {
        if (TextUtils.isEmpty(path)) {
            WidgetTools.WT_Toast.showToast(PubResourceDetailsActivity.this, getString(R.string.soft_videoplay_nofindfile), Toast.LENGTH_SHORT);
            return;
        }
        // A false return means no installed app could open the file.
        if (!Tools.T_Intent.openFileBySystemApp(PubResourceDetailsActivity.this, path)) {
            WidgetTools.WT_Toast.showToast(PubResourceDetailsActivity.this, getString(R.string.soft_videoplay_nofindoutapp),Toast.LENGTH_SHORT);
        }
    }

    //************************数据返回处理*************************
    public Handler mHandler = new Handler() {
        // Created together with the activity, so progress updates land on that thread. At 100
        // percent or more the bar hides and the button switches to View with tag 3, so the next
        // tap opens the file.
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2:
                    progressBar.setVisibility(View.VISIBLE);
                    int percents = (int) msg.obj;
                    progressBar.setProgress(percents);
                    if (percents >= 100) {
                        progressBar.setVisibility(View.GONE);
                        operateStatus.setText(getString(R.string.cal_look));
                        operateStatus.setTag(3);
                    }
                    break;
            }
        }
    };

    //----------------------------请求网络0----------------------------
    private void httpGetSource() {
        // Keeps the request parameters in insertion order.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("resourcesId", resourceId);
        String url =ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_RESOURSE) + "queryresourcesdetails.json";
        TypeToken<BaseResponse<VideoDetailInfo>> typetoken = new TypeToken<BaseResponse<VideoDetailInfo>>() {
        };
        // Key 363 ties this request to the matching branch in callBackSwitch. The reply is parsed
        // as a BaseResponse of VideoDetailInfo.
        RequestNetBean requestNetBean = new RequestNetBean<Object>(PubResourceDetailsActivity.this, url, map,
                363, true, 1, typetoken, PubResourceDetailsActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> pResponseBean) {
        super.callBackSwitch(pResponseBean);
        int key = pResponseBean.getKey();
        int pStatus = pResponseBean.getStatus();

        // Status 1 with data stores and shows the details. Status 1 with no data does nothing. Any
        // other status shows the server message.
        if (key == 363) {
            if (pStatus == 1) {
                if (pResponseBean.getData() != null) {
                    detailInfo = (VideoDetailInfo) pResponseBean.getData();
                    showDetaileInfo();
                }
            } else {
                WidgetTools.WT_Toast.showToast(PubResourceDetailsActivity.this, pResponseBean.getMsg(), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 处理文件数据库表相关的信息
     */
    private void queryDBStatusByDownLoadPath() {
        //根据下载路径获取数据库中的文件信息
        if (TextUtils.isEmpty(resourcePath)){
            // With no URL yet, the resource is treated as not downloaded (tag 1).
            operateStatus.setText(getString(R.string.download));
            operateStatus.setTag(1);
        } else {
            // Looks up the stored download record for this URL.
            FileEntity entityByUrl = FileEntity.getEntityByUrl(resourcePath);
            if (entityByUrl != null) {
                File localfile = new File(entityByUrl.getPath());
                // A record whose file is gone or has zero length counts as not downloaded.
                if (localfile.exists() && localfile.length() != 0) {
                    // The download counts as done when flagged successful or fully loaded.
                    // localPath then points at the stored file so Open works.
                    if (entityByUrl.isSucess() || entityByUrl.getLoadedLength() == entityByUrl.getLength()) {
                        operateStatus.setText(getString(R.string.cal_look));
                        operateStatus.setTag(3);
                        localPath = entityByUrl.getPath();
                    } else if (entityByUrl.getLoadedLength() < entityByUrl.getLength()) {
                        // Partly loaded: offers Continue with tag 0 and shows the saved share,
                        // e.g. 250 loaded of 1000 gives 25. The 100L factor keeps the product in
                        // long arithmetic.
                        operateStatus.setText(getString(R.string.soft_videoplay_continue));
                        operateStatus.setTag(0);
                        progressBar.setVisibility(View.VISIBLE);
                        localPath = entityByUrl.getPath();
                        int percents = (int) (entityByUrl.getLoadedLength() * 100L / entityByUrl.getLength());
                        progressBar.setProgress(percents);
                    }
                } else {
                    operateStatus.setText(getString(R.string.download));
                    operateStatus.setTag(1);
                }
            } else {
                operateStatus.setText(getString(R.string.download));
                operateStatus.setTag(1);
            }
        }

    }

}
