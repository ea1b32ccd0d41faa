/*
 * Shows one collected chat message in detail, choosing a content area from the message type code:
 * text, voice, image, video or location with a static map image. initview reads the serializable
 * bean from the launching intent, fills the header, name and date, and shows only the matching
 * area. onClick handles back, an action sheet that forwards the message or deletes it over the
 * network, opening the image full-screen, and starting voice or video playback. Voice playback
 * runs a MediaPlayer whose position a Timer polls every 100 ms and hands to msgHandler to update
 * the progress bar and time text. The video position is kept in onPause and across saved state,
 * and onStop releases both players.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.DeviceInfoBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.jlog.JLog;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.jazzypager.NavigationBean;
import com.calmenia.lubieducation.common.widget.universalvideoview.UniversalMediaController;
import com.calmenia.lubieducation.common.widget.universalvideoview.UniversalVideoView;
import com.calmenia.lubieducation.qecharts.bean.CollentInforBean;
import com.calmenia.lubieducation.qecharts.util.SmileUtils;
import com.calmenia.lubieducation.trade.ui.BigImagePhotoViewPage;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.GetVideoFristFrameUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.easemob.util.LatLng;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Both players are torn down in onStop. The voice player is rebuilt on demand, and the video path
 * is set again in onRestart.
 */
public class CollectDetails extends BaseActivity implements View.OnClickListener {

    private ImageView img_back;
    private TextView tv_titleName;
    private ImageView iv_titleComplete;
    private ImageView collectHeadPortrait;
    private TextView collect_check_nickname;
    private String time;
    private ImageView ac_collect_video_start_butt;

    private TextView tv_collect_time;
    private ImageView ac_collent_infor_image;
    private TextView ac_collent_infor_txt;
    private FrameLayout video_layout;
    private UniversalVideoView ac_collect_video_view;

    private RelativeLayout ac_collect_video_thumbnail;
    /**
     * Passed with mVideoHeight to the first-frame thumbnail helper in the video branch of
     * initview.
     */
    private int mVideoWidth = 200;    //视频播放宽
    private int mVideoHeight;   //视频播放高
    private String mVideoUrl = null;
    /**
     * Set in setVideoAreaSize to 9/16 of the video frame's width, e.g. 1080 px wide gives 607 px
     * high.
     */
    private int cachedHeight;  //视频的本机高度
    /**
     * Kept current by VideoViewCallback.onScaleChange and read by onBackPressed to leave
     * fullscreen before closing.
     */
    private boolean isFullscreen;  //是否全屏
    private RelativeLayout ac_layout_collect_video_infor;  //视频区域
    private ProgressBar ac_collect_voice_progress;
    private RelativeLayout ac_layout_collect_voice_infor;  //语音区域
    private TextView ac_collect_voice_time;

    /**
     * Null until play builds one, and set back to null by releaseAudioView. The voice click tests
     * it to choose between seeking to 0 and building a new player.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Each play call creates a new lock after releasing the previous one if it is still held.
     */
    private WifiManager.WifiLock wifiLock = null;
    /**
     * Its message content holds plain text, a local path or http address, or several fields joined
     * by "@@", depending on the message type.
     */
    private CollentInforBean collentbean;
    private ImageView ac_collent_infor_location;//获取位置信息
    private TextView tv_location_infor;  //获取位置文字信息
    private FrameLayout chatting_collect_infor;
    /**
     * Replaced with a new Timer on each playback start. Cancelled on completion, error or release.
     */
    private Timer mTimer = null;
    private RelativeLayout ac_layout_collect_voice_parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_collect_details);
        // Restores the video position kept by onSaveInstanceState, so the start button can resume
        // from it after recreation.
        if (savedInstanceState != null) {
            mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
            JLog.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
        }

        // Needs the launching intent to carry extras, since getExtras() returns null otherwise. A
        // missing bean is tolerated by initview.
        collentbean = (CollentInforBean) this.getIntent().getExtras()
                .getSerializable("collentbean");
        initview();
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        iv_titleComplete = (ImageView) findViewById(R.id.iv_titleComplete);
        collect_check_nickname = (TextView) findViewById(R.id.collect_check_nickname);
        collectHeadPortrait = (ImageView) findViewById(R.id.collectHeadPortrait);
        ac_collent_infor_txt = (TextView) findViewById(R.id.ac_collent_infor_txt);
        ac_collent_infor_image = (ImageView) findViewById(R.id.ac_collent_infor_image);
        ac_collent_infor_location = (ImageView) findViewById(R.id.ac_collent_infor_location);
        tv_location_infor = (TextView) findViewById(R.id.tv_location_infor);
        chatting_collect_infor = (FrameLayout) findViewById(R.id.chatting_collect_infor);

        ac_layout_collect_video_infor = (RelativeLayout) findViewById(R.id.ac_layout_collect_vedio_lay);
        video_layout = (FrameLayout) findViewById(R.id.ac_video_layout);
        ac_collect_video_thumbnail = (RelativeLayout) findViewById(R.id.ac_lay_start_pro);
        ac_collect_video_view = (UniversalVideoView) findViewById(R.id.ac_videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        ac_collect_video_start_butt = (ImageView) findViewById(R.id.ac_void_start);
        // The controller stays hidden, so the video starts only through the start button handled
        // in onClick.
        mMediaController.setVisibility(View.GONE);
        // When the video ends, the thumbnail overlay and start button come back so the user can
        // play it again.
        ac_collect_video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ac_collect_video_thumbnail.setVisibility(View.VISIBLE);
                ac_collect_video_start_butt.setVisibility(View.VISIBLE);
            }
        });

        ac_layout_collect_voice_infor = (RelativeLayout) findViewById(R.id.ac_layout_collect_voice_infor);
        ac_collect_voice_progress = (ProgressBar) findViewById(R.id.ac_collect_voice_progress);
        ac_collect_voice_time = (TextView) findViewById(R.id.ac_collect_voice_time);
        tv_collect_time = (TextView) findViewById(R.id.tv_collect_time);
        ac_layout_collect_voice_parent = (RelativeLayout) findViewById(R.id.ac_layout_collect_voice_parent);
        tv_titleName.setText(getResources().getString(R.string.qechart_details));  //详情
        iv_titleComplete.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(this);
        iv_titleComplete.setOnClickListener(this);
        ac_collent_infor_image.setOnClickListener(this);
        ac_layout_collect_voice_infor.setOnClickListener(this);

        ac_collect_video_view.setVideoViewCallback(new VideoViewCallback());
        ac_collect_video_start_butt.setOnClickListener(this);
        // With no bean, every view keeps its layout default and the date line is not set.
        if (collentbean != null) {
            if (!TextUtils.isEmpty(collentbean.getHeadPortrait())) {
                NetConfig.getInstance().displayImage(1, collentbean.getHeadPortrait(), collectHeadPortrait);
            } else {
                collectHeadPortrait.setImageResource(R.drawable.default_no_image);
            }
            // Name priority is remark name, then real name, then a name derived from pubId. That
            // last path needs pubId to be numeric, or Long.parseLong throws.
            if (!TextUtils.isEmpty(collentbean.getRemarkName())) {
                collect_check_nickname.setText(collentbean.getRemarkName());//备注
            } else if (!TextUtils.isEmpty(collentbean.getRealName())) {
                collect_check_nickname.setText(collentbean.getRealName());//真实姓名
            } else {
                collect_check_nickname.setText(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(collentbean.getPubId()))));  //昵称
            }
            // Reparses the stored "yyyy-MM-dd HH:mm" text and keeps only the date part. On a parse
            // failure time stays null, and the line below shows the prefix alone.
            if (!TextUtils.isEmpty(collentbean.getCollectTime())) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    time = formatter.format(Long.valueOf(sdf.parse(collentbean.getCollectTime()).getTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Type codes are "0" text, "1" voice, "2" image, "4" location and "3" video. Each
            // branch shows its own area and hides the other four, while an unknown code leaves the
            // layout's default visibility.
            if ("0".equals(collentbean.getMessageType())) {
                /* 文本类*/
                chatting_collect_infor.setVisibility(View.GONE);
                ac_collent_infor_image.setVisibility(View.GONE);
                ac_collent_infor_txt.setVisibility(View.VISIBLE);
                ac_layout_collect_voice_parent.setVisibility(View.GONE);
                ac_layout_collect_video_infor.setVisibility(View.GONE);
                // The shown text is the Spannable SmileUtils builds from the message content, not
                // the raw string.
                Spannable span = SmileUtils.getSmiledText(CollectDetails.this, 1, collentbean.getMessageContext());
                ac_collent_infor_txt.setText(span);
            } else if ("1".equals(collentbean.getMessageType())) {
                /* 语音类*/
                ac_layout_collect_voice_parent.setVisibility(View.VISIBLE);
                ac_collent_infor_image.setVisibility(View.GONE);
                ac_collent_infor_txt.setVisibility(View.GONE);
                chatting_collect_infor.setVisibility(View.GONE);
                ac_layout_collect_video_infor.setVisibility(View.GONE);
            } else if ("2".equals(collentbean.getMessageType())) {
                /* 图片类*/
                ac_layout_collect_voice_parent.setVisibility(View.GONE);
                chatting_collect_infor.setVisibility(View.GONE);
                ac_collent_infor_image.setVisibility(View.VISIBLE);
                ac_collent_infor_txt.setVisibility(View.GONE);
                ac_layout_collect_video_infor.setVisibility(View.GONE);
                // Content beginning with "http" is loaded from the network, and anything else is
                // decoded as a local file. Non-empty content must be at least four characters
                // long, as substring(0, 4) needs them.
                if (!TextUtils.isEmpty(collentbean.getMessageContext()) && "http".equals(collentbean.getMessageContext().substring(0, 4))) {
                    NetConfig.getInstance().displayImage(0, collentbean.getMessageContext(), ac_collent_infor_image);
                } else {
                    BitmapFactory.Options mOptions = new BitmapFactory.Options();
                    // A sample size of 2 decodes half the width and height, so a 2000x1500 image
                    // becomes 1000x750, a quarter of the pixels. decodeFile returns null for an
                    // unreadable file, leaving the view empty.
                    mOptions.inSampleSize = 2;
                    Bitmap bitmapMap = BitmapFactory.decodeFile(collentbean.getMessageContext(), mOptions);
                    ac_collent_infor_image.setImageBitmap(bitmapMap);
                }
            } else if ("4".equals(collentbean.getMessageType())) {
                /* 地理位置类*/
                chatting_collect_infor.setVisibility(View.VISIBLE);
                ac_layout_collect_voice_parent.setVisibility(View.GONE);
                ac_collent_infor_image.setVisibility(View.GONE);
                ac_collent_infor_txt.setVisibility(View.GONE);
                ac_layout_collect_video_infor.setVisibility(View.GONE);
                // The content needs at least three "@@" fields: address, latitude and longitude.
                // Fewer makes the index reads below throw. For example, "Some Street@@39.9@@116.4"
                // gives the markers text "116.4,39.9".
                String[] location = collentbean.getMessageContext().split("@@");//location数组 0是地址  1纬度  2经度
                if (!TextUtils.isEmpty(collentbean.getMessageContext()) && !TextUtils.isEmpty(location[0]) && location[0] != null) {
                    tv_location_infor.setText(location[0]);
                }
                // The static map image is sized from the device content view: half its width and a
                // sixth of its height. A 1080x1920 view, for example, asks for a 540x320 image.
                DeviceInfoBean deviceInfoBean = ThinkCooApp.getInstance().getDeviceInfo();
                if (deviceInfoBean != null) {
                    View localView = deviceInfoBean.getContentView();
                    String url;
                    String markers;
                    String orderNo;
                    // The marker list wants longitude before latitude, so the fields are swapped
                    // relative to their stored order.
                    markers = location[2] + "," + location[1];
                    orderNo = "&zoom=17";
                    url = "http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_MAP_AK&width=" + localView.getWidth() * 1 / 2 + "&height=" + localView.getHeight() / 6 + "&markers=" + markers + orderNo;
                    NetConfig.getInstance().displayImage(0, url, ac_collent_infor_location);
                }
                // Latitude and longitude must parse as doubles, or parseDouble throws before the
                // click listener is attached.
                LatLng latLng = new LatLng(Double.parseDouble(location[1]), Double.parseDouble(location[2]));
                chatting_collect_infor.setOnClickListener(new MapClickListener(latLng, location[0]));
            } else if ("3".equals(collentbean.getMessageType())) {
                /* 视频类*/
                chatting_collect_infor.setVisibility(View.GONE);
                ac_layout_collect_voice_parent.setVisibility(View.GONE);
                ac_collent_infor_image.setVisibility(View.GONE);
                ac_collent_infor_txt.setVisibility(View.GONE);
                ac_layout_collect_video_infor.setVisibility(View.VISIBLE);
                // The first "@@" field is the video location. Its first frame becomes the overlay
                // background, and setVideoAreaSize sets the path once the frame has been laid out.
                String[] mVideoUrlS = collentbean.getMessageContext().split("@@");//0是视频地址
                mVideoUrl = mVideoUrlS[0];
                Bitmap bitmap = GetVideoFristFrameUtils.createVideoThumbnail(mVideoUrl, mVideoHeight, mVideoWidth);
                ac_collect_video_thumbnail.setBackgroundDrawable(FileUtils.File_Bitmap.bitmap2Drawable(bitmap));
                setVideoAreaSize();
            }
            // Uses "收藏于" with the date only when parsing succeeded, otherwise the prefix alone.
            tv_collect_time.setText("收藏于" + (time != null ? time : ""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Back closes the screen through AppActivityManager rather than a direct finish().
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.iv_titleComplete:
                // The sheet offers two items, forward and delete. Delete opens a second sheet that
                // outside touches cannot dismiss, and only its confirm item calls httpDelete.
                new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem(getResources().getString(R.string.qechart_collect_zfghy), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // A network image is forwarded only after it is copied
                                        // from the ImageLoader disk cache into a local PNG. If the
                                        // image is not cached or the save yields no path, nothing
                                        // opens.
                                        if ("2".equals(collentbean.getMessageType())) {     //图片类
                                            //先判断是不是网络地址 然后保存到本地 在 传到发给我们的界面
                                            if (!TextUtils.isEmpty(collentbean.getMessageContext()) && "http".equals(collentbean.getMessageContext().subSequence(0, 4))) {
                                                File man = ImageLoader.getInstance().getDiskCache().get(collentbean.getMessageContext());
                                                String imgPath = man != null ? FileUtils.File_Bitmap.saveBitmap(CollectDetails.this, 1, ".PNG", man, man.getName()) : null;
                                                if (!TextUtils.isEmpty(imgPath)) {
                                                    // This changes the bean held by this activity, so a
                                                    // later tap on the image sees a local path and opens
                                                    // the viewer in local mode.
                                                    collentbean.setMessageContext(imgPath);
                                                    Bundle bundles = new Bundle();
                                                    bundles.putSerializable("collentinfor", collentbean);
                                                    bundles.putStringArray("addressBook", new String[]{"0", "CollectDetails", "", ""});
                                                    Tools.T_Intent.startActivity(CollectDetails.this, AddressBook.class, bundles);
                                                }
                                            } else {
                                                //直接显示路径
                                                if (!TextUtils.isEmpty(collentbean.getMessageContext())) {
                                                    Bundle bundles = new Bundle();
                                                    bundles.putSerializable("collentinfor", collentbean);
                                                    bundles.putStringArray("addressBook", new String[]{"0", "CollectDetails", "", ""});
                                                    Tools.T_Intent.startActivity(CollectDetails.this, AddressBook.class, bundles);
                                                }
                                            }
                                        } else {
                                            // Text, voice, video and location messages go to
                                            // AddressBook unchanged, provided their content is not
                                            // empty.
                                            if (!TextUtils.isEmpty(collentbean.getMessageContext())) {
                                                Bundle bundles = new Bundle();
                                                bundles.putSerializable("collentinfor", collentbean);
                                                bundles.putStringArray("addressBook", new String[]{"0", "CollectDetails", "", ""});
                                                Tools.T_Intent.startActivity(CollectDetails.this, AddressBook.class, bundles);
                                            }
                                        }
                                    }
                                }).addSheetItem(getResources().getString(R.string.qechart_collect_sc), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                new ActionSheetDialog(CollectDetails.this).builder().setCancelable(true).setCanceledOnTouchOutside(false)
                                        .setTitle(getResources().getString(R.string.qechart_collect_qrscsc)).addSheetItem(getResources().getString(R.string.qechart_collect_qrsc),
                                        ActionSheetDialog.SheetItemColor.Red,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                httpDelete();
                                            }
                                        }).show();
                            }
                        }).show();

                break;
            // The viewer gets a one-item list at position 0. forming is "1" for an http address
            // and "0" for a local path.
            case R.id.ac_collent_infor_image:
                if (collentbean != null) {
                    String forming = "0";
                    if (!TextUtils.isEmpty(collentbean.getMessageContext()) && "http".equals(collentbean.getMessageContext().subSequence(0, 4))) {
                        forming = "1";
                    }
                    List<NavigationBean> imageList = new ArrayList<NavigationBean>();
                    NavigationBean nav = new NavigationBean();
                    nav.setImgUrl(collentbean.getMessageContext());
                    imageList.add(nav);
                    Bundle bundle = new Bundle();
                    bundle.putString("forming", forming);//0 代表要显示的本地 1 网络地址
                    bundle.putSerializable("imageList", (Serializable) imageList);
                    bundle.putInt("position", 0);
                    Tools.T_Intent.startActivity(mContext, BigImagePhotoViewPage.class, bundle);
                    ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.ac_layout_collect_voice_infor:
                // The voice area is disabled from onPrepared until onCompletion or an error, so a
                // click only reaches here when nothing is playing. With an existing player, seeking
                // to 0 is what restarts it: the seek-complete listener calls start() once the
                // position is 0 and playback is stopped. Without a player (none yet, or the failed
                // one dropped), a new one is built.
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(0);
                } else {
                    play(collentbean.getMessageContext());
                }
                break;
            // Resumes from the position kept in onPause or restored state, and starts at the
            // beginning when it is 0.
            case R.id.ac_void_start:
                if (mSeekPosition > 0) {
                    ac_collect_video_view.seekTo(mSeekPosition);
                }
                ac_collect_video_thumbnail.setVisibility(View.GONE);
                ac_collect_video_start_butt.setVisibility(View.GONE);
                ac_collect_video_view.start();
                break;
        }
    }


    /**
     * Sends the delete request for this message's collection id. callBackSwitch handles responses
     * whose key is 2, the same number passed here.
     */
    public void httpDelete() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("msgIdList", collentbean.getCollectionId());
        String url = ThinkCooApp.getInstance().getWebNodes()
                .get(Constant.URL.QECHART_PREFIX)
                + "collectiondel.json";
        TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() { };
        RequestNetBean netBean = new RequestNetBean(this, url, params, 2, true, 1, typeToken, CollectDetails.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    /**
     * On status 1, result code 2 with "deleted" set to true lets the opener drop the item before
     * this screen closes. Any other status only shows a toast and keeps the screen open.
     */
    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        super.callBackSwitch(response);
        int key = response.getKey();
        int status = response.getStatus();

        switch (key) {
            case 2:
                if (status == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("deleted", true);
                    setResult(2, intent);
                    Toast.makeText(mContext, getResources().getString(R.string.qechart_collect_sccg), Toast.LENGTH_SHORT).show();
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else {
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 播放音频
     *
     * @param filepath 路径
     */
    protected void play(String filepath) {
        // Only the part before the first ";" is used, and it must be an existing, non-empty local
        // file.
        final String[] path = filepath.split(";");
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        // The new lock is acquired just before the data source is set, and released only by
        // releaseAudioView or the next play call.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
        File f = new File(path[0]);
        if (f.exists() && f.length() > 0L) {
            try {
                mediaPlayer = new MediaPlayer();

                mediaPlayer.setWakeMode(getApplicationContext(),
                        PowerManager.PARTIAL_WAKE_LOCK);
                wifiLock.acquire();
                mediaPlayer.setDataSource(path[0]);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The listeners are attached right after prepareAsync. The player delivers events
                // through the main thread's looper, so none can fire before this method returns.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        int mMax = mp.getDuration();
                        ac_collect_voice_progress.setMax(mMax);
                        setTimer(mp);
                        ac_layout_collect_voice_infor.setEnabled(false);
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        ac_layout_collect_voice_infor.setEnabled(true);
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msgHandler.sendMessage(msg);
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // The failed player and its Wi-Fi lock are released, not rebuilt at once:
                        // a file that can't be played would fail again without end. The voice
                        // area's next click builds a new player. Released, the player calls no
                        // completion listener, so its reset is done here, the timer stopped first
                        // as it reads the player.
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        releaseAudioView();
                        ac_layout_collect_voice_infor.setEnabled(true);
                        msgHandler.sendEmptyMessage(2);
                        Toast.makeText(CollectDetails.this, "播放失败", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {

                        if (mp.getCurrentPosition() == 0 && !mp.isPlaying()) {
                            mp.start();
                            int mMax = mp.getDuration();
                            ac_collect_voice_progress.setMax(mMax);
                            setTimer(mp);
                            ac_layout_collect_voice_infor.setEnabled(false);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
        }

    }

    private UniversalMediaController mMediaController;  //控制器
    private int mSeekPosition;  //最后播放的位置
    /**
     * Bundle key under which onSaveInstanceState stores mSeekPosition and onCreate reads it back.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";  //最后播放的位置

    /**
     * Saves the position onPause captured, not the one logged on the line before.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        JLog.d(TAG, "onSaveInstanceState Position=" + ac_collect_video_view.getCurrentPosition());
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    /**
     * The position is recorded only while playing. A video paused by the user keeps the earlier
     * value.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(TAG, "onPause ");
        if (ac_collect_video_view != null && ac_collect_video_view.isPlaying()) {
            mSeekPosition = ac_collect_video_view.getCurrentPosition();
            JLog.d(TAG, "onPause mSeekPosition=" + mSeekPosition);
            ac_collect_video_view.pause();
        }
    }

    /**
     * 设置计数器
     *
     * @param mp mediaPlayer
     */
    private void setTimer(final MediaPlayer mp) {
        // The task runs on the Timer's background thread, so it only reads the position and hands
        // it to msgHandler, which changes the views on the main thread.
        mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                int currentPosition = mp.getCurrentPosition();
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = currentPosition;
                msgHandler.sendMessage(msg);
            }
        };
        // Polls the player every 100 ms, starting immediately. Each new playback creates a fresh
        // Timer. Only msgHandler's what = 2 branch, the player's error listener and
        // releaseAudioView cancel it.
        mTimer.schedule(mTimerTask, 0, 100);
    }

    /**
     * Created during construction on the main thread, so it is bound to the main looper. what = 1
     * carries a position in milliseconds, and what = 2 resets the display.
     */
    protected Handler msgHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                int currentPosition = (Integer) msg.obj;
                ac_collect_voice_progress.setProgress(currentPosition);
                // Whole seconds: 7 s shows "00:07" and 42 s shows "00:42". From 60 s on, the text
                // is left as it was.
                int c = currentPosition / 1000;
                if (c < 10) {
                    ac_collect_voice_time.setText("00:0" + c);
                }
                else if (c < 60) {
                    ac_collect_voice_time.setText("00:" + c);
                }
            } else if (msg.what == 2) {
                if (mTimer != null) {
                    mTimer.cancel();
                }
                ac_collect_voice_progress.setProgress(0);
                ac_collect_voice_time.setText("00:00");
            }
        };
    };

    /**
     * 重新播放
     *
     * @param filepath 文件路径
     */
    protected void replay(String filepath) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(0);
            Toast.makeText(this, "重新播放", Toast.LENGTH_SHORT).show();
        } else {
            play(filepath);
        }
    }

    /**
     * Posting waits until the frame has been laid out and has a real width, then sizes it to 16:9
     * before setting the video path.
     */
    private void setVideoAreaSize() {
        video_layout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int width = video_layout.getWidth();
                    cachedHeight = (int) (width * 9f / 16f);
                    ViewGroup.LayoutParams videoLayoutParams = video_layout
                            .getLayoutParams();
                    videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoLayoutParams.height = cachedHeight;
                    video_layout.setLayoutParams(videoLayoutParams);
                    ac_collect_video_view.setVideoPath(mVideoUrl);
                    ac_collect_video_view.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * onStop stopped the video, so the path is set again and the overlay is shown. Playback waits
     * for the start button, which seeks to mSeekPosition.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mVideoUrl != null) {
            ac_collect_video_view.setVideoPath(mVideoUrl);
            ac_collect_video_thumbnail.setVisibility(View.VISIBLE);
            ac_collect_video_start_butt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        // Both players are freed whenever the screen leaves view. The voice area then needs a new
        // player on its next click.
        super.onStop();
        releaseAudioView();
        releaseVedioView();
    }

    /**
     * When no player exists, the call on it throws into the catch, after the Wi-Fi lock check has
     * already run. The timer is cancelled here only if the player was still playing. After
     * completion, the what = 2 message has already cancelled it.
     */
    private void releaseAudioView() {
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                if (mTimer != null) {
                    mTimer.cancel();
                }
            }
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses, then stops playback. Any exception is printed and does not stop the caller.
     */
    public void releaseVedioView() {
        try {
            if (ac_collect_video_view != null) {
                ac_collect_video_view.pause();
                ac_collect_video_view.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves fullscreen first when the video is in it, then closes the screen in either case.
     */
    @Override
    public void onBackPressed() {
        if (this.isFullscreen) {
            ac_collect_video_view.setFullscreen(false);
        }
        AppActivityManager.getAppActivityManager().finishActivity();
    }

    /**
     * Only onScaleChange does anything, tracking fullscreen state for onBackPressed.
     */
    class VideoViewCallback implements UniversalVideoView.VideoViewCallback {
        @Override
        public void onScaleChange(boolean isFullscreen) {
            CollectDetails.this.isFullscreen = isFullscreen;
        }

        @Override
        public void onPause(MediaPlayer mediaPlayer) { // 视频暂停
        }

        @Override
        public void onStart(MediaPlayer mediaPlayer) { // 视频开始播发
        }

        @Override
        public void onBufferingStart(MediaPlayer mediaPlayer) {
        }

        @Override
        public void onBufferingEnd(MediaPlayer mediaPlayer) {
        }
    }

    /**
     * 定位的监听点击
     */
    class MapClickListener implements View.OnClickListener {
        LatLng location = null;
        String address = null;

        public MapClickListener(LatLng loc, String address) {
            this.location = loc;
            this.address = address;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CollectDetails.this, BaiduMapActivity.class);
            intent.putExtra("latitude", location.latitude);
            intent.putExtra("longitude", location.longitude);
            intent.putExtra("address", address);
            startActivity(intent);
        }
    }
}
