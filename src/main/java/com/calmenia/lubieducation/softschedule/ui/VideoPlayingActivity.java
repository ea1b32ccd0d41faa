/*
 * Plays a video whose URL arrives in the launching intent's extras, shows lecture or tutor details
 * beside it, and switches the layout when the video view reports a fullscreen change. onCreate
 * finds the views and wires the player, then fills the text fields from the extras, then posts a
 * task that sets the video path once the layout has a width. The playback position is kept in
 * mSeekPosition, which onPause fills, onSaveInstanceState stores and onCreate restores, and which
 * onResume and the start button seek to. Back handling leaves fullscreen first and stops playback
 * only when actually leaving.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.jlog.JLog;
import com.calmenia.lubieducation.common.widget.universalvideoview.UniversalMediaController;
import com.calmenia.lubieducation.common.widget.universalvideoview.UniversalVideoView;
import com.calmenia.lubieducation.utils.WidgetTools;

/**
 * The activity is its own UniversalVideoView callback, receiving scale changes and playback
 * events, and its own click listener for the back image.
 */
public class VideoPlayingActivity extends BaseActivity implements UniversalVideoView.VideoViewCallback ,
        View.OnClickListener{
    private UniversalVideoView mVideoView;

    private UniversalMediaController mMediaController;

    private RelativeLayout ac_lay_start_pro;
    private FrameLayout video_layout;
    /**
     * Position for pause playing media for resuming after on lineStart.
     */
    private int mSeekPosition;
    private String url;
    private RelativeLayout titleLayout;

    // 视频全屏与半屏的标志位
    private boolean isFullscreen = false;
    private ImageView mBottomLayout;
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    private String resourceName;
    private ImageView imgBack;
    private TextView tv_titleName;
    private LinearLayout contentRe;
    private TextView tvCourseName;
    private String turtorName;
    private TextView tvNum;
    private TextView tvTutorName;
    private TextView tvPlayNum;
    private TextView tvContent;
    /**
     * Non-null only when the intent carries a "Course" extra; it then overrides the plain title
     * and tutor text built from the other extras.
     */
    private ClassRoomlBean.FileBean fileBean = null;
    private String fileId;
    private DbUtils dbUtils;
    // 收藏添加跳入页面关键字
    public final static int RESULT_CODE = 1;
    private int cachedHeight;
    private TextView textIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉信息栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The views must be looked up before initData writes text into them and before
        // setVideoAreaSize posts to video_layout, which is why the three calls run in this order.
        setContentView(R.layout.ac_video_player);
        dbUtils = DB.getDbUtils(1);
        initViewForVideoType();
        initData(savedInstanceState);
        setVideoAreaSize();
    }

    private void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (savedInstanceState != null) {
            // Restores the position written by onSaveInstanceState so the seek in onResume can
            // continue from it after the activity is recreated.
            mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        }
        url = bundle.getString("url");
        fileId = bundle.getString("fileId");
        resourceName = bundle.getString("resourceName");
        turtorName = bundle.getString("turtorName");
        tv_titleName.setText(resourceName);
        if(getIntent().hasExtra("Course")){
            fileBean = (ClassRoomlBean.FileBean) getIntent().getSerializableExtra("Course");
        }
        if(null != fileBean){
            tv_titleName.setText(fileBean.getFileName());
            tvCourseName.setText(fileBean.getFileName());
            // Builds a lecture label from the bean's order, for example order 3 gives "第3讲"; a
            // read count of 120 gives "120次播放" below.
            tvNum.setText("第" + fileBean.getOrder() + "讲");
            tvTutorName.setText(fileBean.getFullName());
            tvPlayNum.setText(fileBean.getReadNum() + "次播放");
            tvContent.setText(fileBean.getContent());
            // The intro heading is hidden when the lecture has no description text, so an empty
            // section is not shown.
            if(TextUtils.isEmpty(fileBean.getContent())){
                textIntro.setVisibility(View.GONE);
            }
        }else {
            textIntro.setVisibility(View.GONE);
            tvTutorName.setTextSize(18);
            // Without a course bean, the tutor line shows the resource name when no tutor name was
            // passed, otherwise the tutor name with a prefix.
            if(TextUtils.isEmpty(turtorName)){
                tvTutorName.setText(resourceName);
            }else {
                tvTutorName.setText("研发导师:" + turtorName);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with the application singleton each time it comes to the
        // foreground.
        ThinkCooApp.getInstance().setCallBackInter(this);
        if (mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
        }
    }

    // 初始化播放类
    private void initViewForVideoType() {
        initVideoView();
        // Controller and callback are attached before any start call so controls and onScaleChange
        // events are wired from the first frame.
        mVideoView.setMediaController(mMediaController);
        mVideoView.setVideoViewCallback(this);
        mBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start button resumes from the last captured position when there is one,
                // otherwise starts from the beginning.
                if (mSeekPosition > 0) {
                    mVideoView.seekTo(mSeekPosition);
                }
                mVideoView.start();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                JLog.d(TAG, "onCompletion ");
            }
        });

        if (mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
        }
        // The video path is only set later in the posted task of setVideoAreaSize, so this start
        // call runs before any source is assigned.
        mVideoView.start();
    }

    private void initVideoView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        textIntro = (TextView) findViewById(R.id.textIntro);
        // 视频标题名称
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        video_layout = (FrameLayout) findViewById(R.id.ac_video_layout1);
        mVideoView = (UniversalVideoView) findViewById(R.id.ac_videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        ac_lay_start_pro = (RelativeLayout) findViewById(R.id.ac_lay_start_pro);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        // 开始播放按钮
        mBottomLayout = (ImageView) findViewById(R.id.ac_void_start);
        contentRe = (LinearLayout) findViewById(R.id.contentRe);
        // 课程名称
        tvCourseName = (TextView) findViewById(R.id.tvCourseName);
        tvNum = (TextView) findViewById(R.id.tvNum);
        tvTutorName = (TextView) findViewById(R.id.tvTutorName);
        tvPlayNum = (TextView) findViewById(R.id.tvPlayNum);
        tvContent = (TextView) findViewById(R.id.tvContent);

    }

    /**
     * 页面返回事件
     *
     * @param view
     */
    public void onBackEvent(View view) {

        // Finishes through the shared activity manager without calling destroyVedioView, unlike
        // onBackPressed and the imgBack click.
        AppActivityManager.getAppActivityManager()
                .finishActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is captured only while playing, so pausing an already paused video keeps
        // the earlier mSeekPosition rather than overwriting it.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    // 设置视频区域的大小
    private void setVideoAreaSize() {
        // Posting defers the work until video_layout has been laid out, so getWidth returns the
        // real width instead of 0.
        video_layout.post(new Runnable() {
            @Override
            public void run() {
                // 高度为宽的水平之比
                try {
                    int videoWidth = video_layout.getWidth();
                    // A 16:9 height from the measured width, for example 1080 pixels wide gives
                    // 1080 * 9 / 16 = 607.5, truncated to 607.
                    cachedHeight = (int) (videoWidth * 9f / 16f);
                    ViewGroup.LayoutParams videoLayoutParams = video_layout.getLayoutParams();
                    videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    video_layout.setLayoutParams(videoLayoutParams);
                    // The path comes from the "url" extra read in initData, which has already run
                    // by the time this posted task executes.
                    mVideoView.setVideoPath(url);
                    mVideoView.requestFocus();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        JLog.d(TAG, "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
        // Saves mSeekPosition, the value captured in onPause, rather than the live position that
        // is only logged on the line above.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            // In fullscreen the controller shows the resource name as its title, and the start
            // button and details panel are hidden so the video fills the screen.
            mMediaController.setTitle(resourceName);
            mBottomLayout.setVisibility(View.GONE);
            contentRe.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = video_layout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            video_layout.setLayoutParams(layoutParams);
        } else {
            // Leaving fullscreen clears the controller title and shows the start button and
            // details again; both branches give the frame MATCH_PARENT width and height.
            mMediaController.setTitle("");
            mBottomLayout.setVisibility(View.VISIBLE);
            contentRe.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = video_layout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            video_layout.setLayoutParams(layoutParams);
        }

    }

    /**
     * 暂停
     */
    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        // This callback and the three after it only log; playback state is tracked through onPause
        // and the start button instead.
        JLog.d(TAG, "onPause UniversalVideoView callback");
    }

    /**
     * 开始播放
     */
    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        JLog.d(TAG, "onStart UniversalVideoView callback");
    }

    /**
     * 缓冲开始
     */
    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        JLog.d(TAG, "onBufferingStart UniversalVideoView callback");
    }

    /**
     * 缓冲结束
     */
    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        JLog.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }


    @Override
    public void onBackPressed() {
        // While fullscreen, Back only returns to the normal layout through both the view and the
        // controller, and the screen stays open.
        if (this.isFullscreen) {
            mVideoView.setFullscreen(false);
            mMediaController.closeFullScreen(true);
        } else {
            destroyVedioView();
            AppActivityManager.getAppActivityManager()
                    .finishActivity();
        }
    }

    /**
     * Pauses and then stops playback before the activity finishes; the null check covers a call
     * before the views were found.
     */
    public void destroyVedioView() {
        if (mVideoView != null) {
            // 暂停播放
            mVideoView.pause();
            // 停止播放
            mVideoView.stopPlayback();
        }
    }

    @Override
    public void onClick(View v) {
        // 返回按钮事件
        if (v.getId() == R.id.imgBack) {
            destroyVedioView();
            AppActivityManager.getAppActivityManager()
                    .finishActivity();
        }
    }
    public void isCollected() {
        // Shows a confirmation dialog whose two buttons both dismiss it and finish the activity;
        // only the collect button sets a result.
        final Dialog dialog =
                new Dialog(mContext, R.style.AlertDialogStyle);
        // 加载视图
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View outerView = inflater.inflate(R.layout.dialog_collect, null);
        dialog.setContentView(outerView);
        dialog.show();
        //取消收藏
        TextView cancelView = (TextView) outerView.findViewById(R.id
                .cancelButton);

        TextView collectView = (TextView) outerView.findViewById(R.id.collectButton);
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling finishes without calling setResult, so the caller receives no file
                // id.
                AppActivityManager.getAppActivityManager().finishActivity();
            }
        });

        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetTools.WT_Toast.showToast(
                        mContext, mContext.getResources().getString(R.string.getjob_already_collected),
                        Toast.LENGTH_SHORT);
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                // The caller gets fileId under "id" with RESULT_CODE; fileId may be null if the
                // launching intent had no "fileId" extra.
                bundle.putString("id", fileId);
                intent.putExtras(bundle);
                setResult(RESULT_CODE, intent);
                dialog.dismiss();
                AppActivityManager.getAppActivityManager().finishActivity();
            }
        });
    }
}
