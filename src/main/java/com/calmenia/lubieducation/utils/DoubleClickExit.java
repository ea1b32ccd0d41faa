/*
 * Implements press-back-twice-to-exit. The first back press shows a hint toast and opens a window
 * of Constant.WAITTIME milliseconds; a second press inside it closes the whole app through
 * AppActivityManager. The isOnKeyBacking flag, shared by onKeyDown and a delayed Runnable on the
 * main-thread Handler, marks the window as open, and the runnable closes it again.
 */
package com.calmenia.lubieducation.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.finals.Constant;

/**
 * 点击两次退出应用
 */
public class DoubleClickExit {
    private final Activity mActivity;
    private Handler mHandler;
    private Toast mBackToast;
    private boolean isOnKeyBacking;
    /**
     * Posted after the first press. When it fires, the window is over and the next press starts
     * again with the hint.
     */
    private Runnable onBackTimeRunnable = new Runnable() {
        @Override
        public void run() {
            isOnKeyBacking = false;
            if (mBackToast != null) mBackToast.cancel();
        }
    };

    public DoubleClickExit(Activity activity) {
        this.mActivity = activity;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 处理返回键：第一次提示，等待时间内再次按下则退出应用
     *
     * @param keyCode
     * @param event
     * @return 是否已处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isOnKeyBacking) {
                    // Removes the pending reset so it cannot run after the exit has begun.
                    mHandler.removeCallbacks(onBackTimeRunnable);
                    if (mBackToast != null) {
                        mBackToast.cancel();
                    }
                    AppActivityManager.getAppActivityManager().appExit(mActivity);
                } else {
                    isOnKeyBacking = true;
                    if (mBackToast == null) {
                        // The toast is created once and reused on later first presses.
                        mBackToast = Toast.makeText(mActivity, R.string.clickagain, Constant.WAITTIME);
                    }
                    mBackToast.show();
                    mHandler.postDelayed(onBackTimeRunnable, Constant.WAITTIME);
                }
                // Back is always consumed, so the activity's default back handling does not run;
                // other keys return false for the caller to handle.
                return true;
            default:
                return false;
        }
    }
}
