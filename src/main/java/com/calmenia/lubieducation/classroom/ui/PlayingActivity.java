/*
 * Plays one video in full screen with JzvdStd. The URL, title and other details come from intent
 * extras read in initData, and the optional "Course" extra gives a FileBean. onResume presses the
 * player's start button and enters full screen each time the activity comes back, while onPause
 * releases all videos. Back presses go to Jzvd first, and the activity only closes when the player
 * does not use the press.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.common.db.DB;

public class PlayingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout ac_lay_start_pro;
    private FrameLayout video_layout;
    private LinearLayout contentRe;
    private ImageView mBottomLayout;
    private RelativeLayout titleLayout;
    private TextView tvContent;
    private TextView textIntro;
    private TextView tvCourseName;
    private TextView tvTutorName;
    private TextView tvNum;
    private TextView tvPlayNum;
    private int cachedHeight;
    private boolean isFullscreen;
    private ImageView imgBack;
    private String turtorName;
    private String resourceName;
    private String fileId;
    private String url;
    private DbUtils dbUtils;
    public static final int RESULT_CODE = 1;
    private ClassRoomlBean.FileBean fileBean = null;
    private JzvdStd jz_video;
    private TextView tv_titleName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, which hides the status bar for the
        // whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉状态栏
        setContentView(R.layout.ac_player);
        dbUtils = DB.getDbUtils(1);
        jz_video = (JzvdStd) findViewById(R.id.jz_video);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);


        initData(savedInstanceState);
    }

    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    private int mSeekPosition;

    private void initData(Bundle savedInstanceState) {
        // The intent must carry extras, because the bundle is used without a null check.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        fileId = bundle.getString("fileId");
        resourceName = bundle.getString("resourceName");
        turtorName = bundle.getString("turtorName");
        tv_titleName.setText(resourceName);
        if (getIntent().hasExtra("Course")) {
            fileBean = (ClassRoomlBean.FileBean) getIntent().getSerializableExtra("Course");
        }
        jz_video.setUp(url
                , resourceName, 0);
        // The player's own full-screen button is hidden, because onResume always switches to full
        // screen itself.
        jz_video.fullscreenButton.setVisibility(View.GONE);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the player is released in onPause, playback is started again by this simulated
        // click whenever the activity resumes.
        jz_video.startButton.performClick();
        jz_video.gotoScreenFullscreen();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the activity stays open; otherwise the default back
        // handling finishes it.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }


    @Override
    public void onClick(View v) {
        // Only imgBack is handled, and it finishes the activity through AppActivityManager.
        switch (v.getId()) {
            case R.id.imgBack:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

}
