/*
 * Wraps the platform video view so a single callback hears about start, pause, buffering and
 * full-screen changes. The prepared listener keeps the player the platform hands over. start and
 * pause pass that stored player on after calling the superclass, and it is null until the first
 * prepare. Buffering events come through the info listener, and setFullscreen turns the activity's
 * orientation before telling the callback.
 */
package com.calmenia.lubieducation.common.widget.universalvideoview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 视频播放：在 VideoView 上加开始/暂停/缓冲/全屏切换回调
 */
public class UniversalVideoView extends VideoView {

    private VideoViewCallback callback;
    private MediaPlayer mediaPlayer;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Returning false leaves every info event unhandled here, whether or not a
                // callback is set, so default info handling still runs.
                if (callback == null) return false;
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) callback.onBufferingStart(mp);
                else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) callback.onBufferingEnd(mp);
                return false;
            }
        });
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        super.start();
        if (callback != null) callback.onStart(mediaPlayer);
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null) callback.onPause(mediaPlayer);
    }

    /** 切换全屏：横屏/竖屏并通知回调 */
    public void setFullscreen(boolean fullscreen) {
        // Orientation changes only when the view's context is an Activity itself, but the callback
        // is told of the new mode either way.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (callback != null) callback.onScaleChange(fullscreen);
    }

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }
}
