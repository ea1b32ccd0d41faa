// Stand-in for the EaseMob chat SDK 2.x video call helper: calls are never answered, so no remote video arrives.
package com.easemob.chat;

import android.view.SurfaceView;

public class EMVideoCallHelper {
    private static final EMVideoCallHelper INSTANCE = new EMVideoCallHelper();

    private int width;
    private int height;

    public static EMVideoCallHelper getInstance() {
        return INSTANCE;
    }

    /** The view that would show the other side's video. */
    public void setSurfaceView(SurfaceView surfaceView) {
    }

    public void onWindowResize(int width, int height, int format) {
        this.width = width;
        this.height = height;
    }
}
