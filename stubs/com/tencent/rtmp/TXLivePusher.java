// Stand-in for the Tencent LiteAV live pusher: this build holds no LiteAV licence, so the licence check refuses and startPusher answers -5 (licence check failed) as the SDK does; nothing is captured or streamed.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    /** What startPusher returns when the licence check fails. */
    static final int ERR_LICENCE = -5;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
    }

    public void setPushListener(ITXLivePushListener listener) {
    }

    public int startPusher(String rtmpUrl) {
        return ERR_LICENCE;
    }

    /** Nothing is pushed (startPusher refused), so there is nothing to stop, pause or resume. */
    public void stopPusher() {
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    public void switchCamera() {
    }

    public void stopBGM() {
    }

    public void setRenderRotation(int rotation) {
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        return true;
    }

    public void setExposureCompensation(float value) {
    }

    public void setFaceSlimLevel(int level) {
    }

    public void setEyeScaleLevel(int level) {
    }

    public void setNoseSlimLevel(int level) {
    }

    public void setChinLevel(int level) {
    }

    public void setFaceVLevel(int level) {
    }

    public void setFaceShortLevel(int level) {
    }

    public void setFilter(Bitmap bitmap) {
    }

    public void setSpecialRatio(float ratio) {
    }

    public void setMotionTmpl(String path) {
    }

    public boolean setGreenScreenFile(String path) {
        return path != null;
    }
}
