// Stand-in for the Tencent LiteAV live pusher: this build holds no LiteAV licence, so the licence check refuses and startPusher answers -5 (licence check failed) as the SDK does; nothing is captured or streamed.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    /** What startPusher returns when the licence check fails. */
    static final int ERR_LICENCE = -5;

    private final Bundle effects = new Bundle();
    private TXLivePushConfig config;
    private ITXLivePushListener listener;
    private TXCloudVideoView previewView;
    private boolean frontCamera = true;
    private int renderRotation;
    private Bitmap filter;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public int startPusher(String rtmpUrl) {
        return ERR_LICENCE;
    }

    /** Nothing is pushed (startPusher refused), so there is nothing to stop, pause or resume. */
    public void stopPusher() {
        listener = null;
    }

    public void pausePusher() {
        effects.putBoolean("paused", true);
    }

    public void resumePusher() {
        effects.putBoolean("paused", false);
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        previewView = null;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void stopBGM() {
        effects.remove("bgm");
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        effects.putIntArray("beauty", new int[]{style, beautyLevel, whiteningLevel, ruddyLevel});
        return true;
    }

    public void setExposureCompensation(float value) {
        effects.putFloat("exposure", value);
    }

    public void setFaceSlimLevel(int level) {
        effects.putInt("faceSlim", level);
    }

    public void setEyeScaleLevel(int level) {
        effects.putInt("eyeScale", level);
    }

    public void setNoseSlimLevel(int level) {
        effects.putInt("noseSlim", level);
    }

    public void setChinLevel(int level) {
        effects.putInt("chin", level);
    }

    public void setFaceVLevel(int level) {
        effects.putInt("faceV", level);
    }

    public void setFaceShortLevel(int level) {
        effects.putInt("faceShort", level);
    }

    public void setFilter(Bitmap bitmap) {
        filter = bitmap;
    }

    public void setSpecialRatio(float ratio) {
        effects.putFloat("filterRatio", ratio);
    }

    public void setMotionTmpl(String path) {
        effects.putString("motion", path);
    }

    public boolean setGreenScreenFile(String path) {
        effects.putString("greenScreen", path);
        return path != null;
    }
}
