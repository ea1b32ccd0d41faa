/*
 * Base for activities that host support-library fragments. It does the same registration work as
 * BaseActivity, without the notification or chat hooks: it locks the screen to portrait, registers
 * with AppActivityManager on create and removes itself on destroy, holds the font scale at 1.0,
 * and on each resume becomes ThinkCooApp's CallBackInter and item callback. A BaseFragment that
 * resumes or is shown afterwards replaces that registration with its own target.
 */
package com.calmenia.lubieducation.base.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.ThirdBaseResponse;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.common.net.callback.CallBackInter;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.utils.StatusBarUtil;

public abstract class BaseFragmentActivity extends FragmentActivity implements CallBackInter, AdapterViewItemCallBack {
    public String TAG = getClass().getSimpleName();
    protected boolean isHttpStop = false;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //关水平自动切换 (设置屏幕固定竖向显示)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Portrait is requested before super.onCreate, and the activity then stays in portrait
        // whatever the device orientation.
        super.onCreate(savedInstanceState);
        mContext = this;
        // Paired with the removal in onDestroy.
        AppActivityManager.getAppActivityManager().addActivity(this);
        initStatusBar(R.color.white);
    }

    /**
     * 沉浸状态栏的初始化 设置是否动过背景色
     */
    public void initStatusBar(int setresId) {
        // Public here, unlike in BaseActivity, so it can be called from outside the subclass;
        // below API level 23 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 全屏显示
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // 字体变黑色，4.4没此功能
            );
            StatusBarUtil.setStatusBarColor(this, setresId);
        }
    }

    @Override
    public Resources getResources() {//禁止字体大小随着系统字体大小变化而变化
        Resources res = super.getResources();
        // Same reset as in BaseActivity: any font scale other than 1.0, such as 0.85, is
        // overwritten on each getResources call.
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1.0f;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike BaseActivity, this does not call EMChatManager.activityResumed.
        ThinkCooApp.getInstance().setCallBackInter(this);
        ThinkCooApp.getInstance().setAdapterViewItemcallBack(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this screen from the manager wherever it stands, even when another screen is
        // current by now.
        AppActivityManager.getAllActivity().remove(this);
    }


    @Override
    public boolean stop() {
        return isHttpStop;
    }

    @Override
    public void callBackSwitch(BaseResponse<?> entity) {

    }


    @Override
    public void progress(ResponseEntity r, int progress) {

    }

    @Override
    public void callBackOtherSwitch(ThirdBaseResponse response) {

    }


    public EmptyViewController EmptyController(Context context, View view) {

        return new EmptyViewController.Builder(context, view).build();
    }

    @Override
    public void itemOperation(int id, View view, int position, Object object) {

    }

}
