// Stand-in for the Tencent LiteAV push configuration: keeps the values the app sets.
package com.tencent.rtmp;

import android.graphics.Bitmap;

/**
 * Setters only store values that nothing reads back; the SDK's pusher applies its config.
 */
public class TXLivePushConfig {
    int videoEncodeGop;
    int videoResolution;
    int homeOrientation;
    int pauseFlag;
    int pauseTime;
    int pauseFps;
    Bitmap pauseImg;

    public void setVideoEncodeGop(int seconds) {
        videoEncodeGop = seconds;
    }

    public void setVideoResolution(int resolution) {
        videoResolution = resolution;
    }

    public void setHomeOrientation(int orientation) {
        homeOrientation = orientation;
    }

    public void setPauseFlag(int flag) {
        pauseFlag = flag;
    }

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }

    public void setPauseImg(int time, int fps) {
        pauseTime = time;
        pauseFps = fps;
    }
}
