/*
 * Gives every activity of this module a portrait lock, a Mosby presenter supplied by the subclass
 * and one reusable progress dialog. It also provides toasts, a Navigator for moving between
 * screens, and helpers for fragments, connectivity and the status bar.
 */
package com.calmenia.lubieducation.new_soft_schedule.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.calmenia.lubieducation.utils.StatusBarUtil;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

public abstract class BaseActivity extends MvpActivity<MvpView, MvpPresenter<MvpView>> implements BaseHintView, BaseActivityHelpView {
    private ProgressDialog mProgressDialog;

    private Navigator mNavigator = new Navigator();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every subclass is locked to portrait; the request is made before super.onCreate runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    protected void addFragment(int containerViewId, Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentTransaction();
        fragmentTransaction.add(containerViewId, fragment);
        // commit schedules the transaction rather than running it at once, so the fragment is not
        // yet attached when this method returns.
        fragmentTransaction.commit();
    }

    protected FragmentTransaction getFragmentTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    protected abstract MvpPresenter generatePresenter();


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // Mosby calls createPresenter; each subclass chooses the presenter through
        // generatePresenter.
        return generatePresenter();
    }

    @Override
    public void showProgressDialog(int messageResId) {
        // One dialog is created lazily and reused; a later call only changes its message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(getString(messageResId));
        mProgressDialog.show();
    }

    @Override
    public void hideProgressDialogIfShowing() {
        // Does nothing if showProgressDialog was never called.
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.dismiss();
    }


    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void closeSelf() {
        this.finish();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected Navigator getNavigator() {
        return mNavigator;
    }


    /**
     * 检查网络是否正常
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A connecting network counts as available; no active network gives false.
        if (info != null
                && info.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    protected void initStatusBar(int color) {
        //android 6.0以上才支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            View decorView = getWindow().getDecorView();
            // Lets content draw behind the status bar and asks for dark icons; the
            // light-status-bar flag needs API 23, hence the version check.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            StatusBarUtil.setStatusBarColor(this, color);
        }
    }
}
