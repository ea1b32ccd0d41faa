/*
 * Shows an upgrade prompt for an Upgrade object passed as a serializable intent extra, and drives
 * the download through greenrobot EventBus messages. The layout and every view are looked up by
 * name through ResouceManager. The first OK press checks, on API 26 and above, whether the app may
 * install packages from unknown sources. It then switches the dialog to a progress layout and
 * posts a download-start message; a later OK press only closes the dialog. Incoming main-thread
 * messages update the progress bar or close the dialog, and a forced update hides Cancel and
 * swallows Back.
 */
package com.ry.upgrade.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.utils.AlertDialog;
import com.ry.upgrade.core.ResouceManager;
import com.ry.upgrade.core.UpgradeCore;
import com.ry.upgrade.entity.Upgrade;
import com.ry.upgrade.entity.UpgradeHelper;
import com.ry.upgrade.event.UpgradeEventType;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class UpgradeDialogActivity extends Activity {
    /**
     * Callers must store the Serializable Upgrade under this key; without it, initData throws and
     * onCreate finishes the activity at once.
     */
    public final static String EXTRA_KEY_UPGRADE = "upgrade";

    private UpgradeCore mCore;
    private ResouceManager mResouceManager;
    private Upgrade mUpgrade;
    /**
     * Stays false until the first OK press starts the download; downLoadApk reads it so that a
     * second OK press finishes the activity instead of posting another start message.
     */
    private boolean mFlagDownload;

    private LinearLayout backgroudRe;
    private Button mBtnOk;
    private Button mBtnCancel;
    private TextView mTvTitle;
    private ScrollView mSvContent;
    private LinearLayout mLlayDownload;
    private TextView mTvContent;
    private TextView mTvProgress;
    private ProgressBar mPbDownload;


    /**
     * Cleared in initUI for forced updates; onKeyUp then consumes Back so the dialog cannot be
     * dismissed that way.
     */
    private boolean allowBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setContentView because the layout id itself is resolved by name through
        // this manager.
        mResouceManager = new ResouceManager(this, getPackageName());
        setContentView(mResouceManager.findLayoutId("dialog_upgrade_alert"));

        // initData runs first because it throws when there is no Upgrade extra, and the catch
        // finishes the activity. initUI needs mUpgrade, and setVersionRemark needs mTvContent from
        // initUI. EventBus registration comes last, so a failed start never subscribes.
        try {
            initData();
            initUI();
            setVersionRemark();
            EventBus.getDefault().register(this);
            mCore.printd("UpgradeDialogActivity is onCreate.");
        } catch (IllegalArgumentException e) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so a finished dialog stops receiving progress
        // messages.
        EventBus.getDefault().unregister(this);
        mCore.printd("E6UpgradeDialogActivity is onDestroy.");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is only tracked on key down; onKeyUp decides whether it is blocked.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initUI() {
        mTvTitle = (TextView) findViewById(mResouceManager.findViewId("tv_upgrade_title"));
        mSvContent = (ScrollView) findViewById(mResouceManager.findViewId("sv_upgrade_content"));
        mTvContent = (TextView) findViewById(mResouceManager.findViewId("tv_upgrade_content"));
        mLlayDownload = (LinearLayout) findViewById(mResouceManager.findViewId("llay_upgrade_download"));
        mTvProgress = (TextView) findViewById(mResouceManager.findViewId("tv_upgrade_progress"));
        mPbDownload = (ProgressBar) findViewById(mResouceManager.findViewId("pb_upgrade_progress"));
        mBtnOk = (Button) findViewById(mResouceManager.findViewId("btn_upgrade_ok"));
        mBtnCancel = (Button) findViewById(mResouceManager.findViewId("btn_upgrade_cancel"));
        backgroudRe = (LinearLayout) findViewById(mResouceManager.findViewId("backgroudRe"));
        mBtnOk.setOnClickListener(mOnClickListener);
        mBtnCancel.setOnClickListener(mOnClickListener);

        // A forced update leaves only the OK button, so the user can only upgrade.
        if (mUpgrade.isForceUpdate()) {
            mBtnCancel.setVisibility(View.GONE);
            allowBack = false;
        }
    }

    private void initData() {
        mFlagDownload = false;
        mCore = UpgradeCore.the();
        mUpgrade = this.getUpgradeFromIntent();
        // getSerializable yields null when the key is absent, so a missing extra and a missing
        // bundle both end here.
        if (mUpgrade == null) {
            throw new IllegalArgumentException("Must have upgrade object");
        }
    }

    private Upgrade getUpgradeFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return null;
        } else {
            return (Upgrade) bundle.getSerializable(EXTRA_KEY_UPGRADE);
        }
    }

    private void setVersionRemark() {
        mTvContent.setText(UpgradeHelper.getRemarkFromUpgrade(mUpgrade, mResouceManager));
    }

    /**
     * Swaps the remark text for the progress area and relabels both buttons. The relabelled OK now
     * hits the finish branch of downLoadApk, while Cancel still posts the stop message.
     */
    private void swichUiForDownload() {
        mSvContent.setVisibility(View.GONE);
        mLlayDownload.setVisibility(View.VISIBLE);

        mTvTitle.setText(mResouceManager.getString("str_upgrade_updatting"));
        mBtnOk.setText(mResouceManager.getString("str_upgrade_update_background"));
        mBtnCancel.setText(mResouceManager.getString("str_upgrade_update_stop"));

        backgroudRe.setVisibility(View.GONE);
    }

    private void sendMsgToDownload() {
        Message msg = new Message();
        // The event type travels as an enum ordinal, and onEventMainThread maps it back with
        // values()[what], so sender and receiver depend on the same UpgradeEventType order.
        msg.what = UpgradeEventType.APP_DO_DOWNLOAD_START.ordinal();
        EventBus.getDefault().post(msg);
    }

    //判断是否有安装未知来源应用的权限
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        // A null context counts as having no permission; otherwise
        // PackageManager.canRequestPackageInstalls decides.
        if (context == null) {
            return false;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    //调整设置，允许安装未知来源应用
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        // Opens the system page for this package's unknown-sources setting. The cast requires an
        // Activity, which holds here because the only caller passes this activity. The outcome
        // returns to onActivityResult under UNKNOWN_APP_SOURCES_REQUEST_CODE.
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity) context).startActivityForResult(intent, UNKNOWN_APP_SOURCES_REQUEST_CODE);
    }

    public static final int UNKNOWN_APP_SOURCES_REQUEST_CODE = 1;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the settings screen starts the download; any other result leaves the
        // dialog as it was, so OK can be pressed again.
        if (RESULT_OK == resultCode && UNKNOWN_APP_SOURCES_REQUEST_CODE == requestCode) {
            downLoadApk();
        }
    }

    private void sendMsgToStopService() {
        Message msg = new Message();
        msg.what = UpgradeEventType.APP_DO_STOP_SERVICE.ordinal();
        EventBus.getDefault().post(msg);
    }

    /**
     * First call: sets the flag, switches the UI and posts the start message. Any later call
     * closes the dialog without posting the stop message that Cancel sends.
     */
    private void downLoadApk() {
        if (!mFlagDownload) {
            mFlagDownload = true;
            swichUiForDownload();
            sendMsgToDownload();
        } else {
            this.finish();
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // View ids are resolved by name on every click and compared with the clicked view's
            // id.
            if (viewId == mResouceManager.findViewId("btn_upgrade_ok")) {
                // API level 26 is Android O, where installing downloaded packages needs the
                // unknown-sources permission.
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    boolean isHasInstallPermission = isHasInstallPermissionWithO(UpgradeDialogActivity.this);
                    if (!isHasInstallPermission) {
                        // The positive button opens the settings page, and the negative button
                        // does nothing, so the upgrade dialog stays open with OK still available.
                        new AlertDialog(UpgradeDialogActivity.this).builder()
                                .setTitle(getString(R.string.app_tip))
                                .setMsg(getString(R.string.unknow_msg))
                                .setPositiveButton(getString(R.string.queding), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startInstallPermissionSettingActivity(UpgradeDialogActivity.this);
                                    }
                                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        return;
                                    }
                                }).show();
                    } else {
                        downLoadApk();
                    }
                } else {
                    downLoadApk();
                }

            } else if (viewId == mResouceManager.findViewId("btn_upgrade_cancel")) {
                // Cancel, before or during a download, posts the stop-service message and then
                // closes the dialog.
                sendMsgToStopService();
                UpgradeDialogActivity.this.finish();

            }
        }
    };

    /**
     * EventBus delivers this on the main thread, so the views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(Message msg) {
        int what = msg.what;
        Bundle data = msg.getData();
        // what is used as an index into UpgradeEventType.values(), so every Message on the bus
        // must carry an ordinal within the enum's range.
        UpgradeEventType eventType = UpgradeEventType.values()[what];
        switch (eventType) {
            case APP_DO_DOWNLOAD_PROGRESS:
                // The value is a percentage; for example, 42 sets the bar to 42 and the label to
                // "42%".
                int updateProgress = data.getInt("updateProgress");
                mPbDownload.setProgress(updateProgress);
                mTvProgress.setText(String.valueOf(updateProgress) + "%");
                break;
            // A finished download and an explicit stop request both close the dialog.
            case APP_DO_DOWNLOAD_OVER:
            case APP_DO_STOP_ACTIVITY:
                this.finish();
                break;
            default: break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // onKeyDown already consumed and tracked the Back press; here it is swallowed when
        // allowBack is false, otherwise default handling applies.
        if (keyCode == event.KEYCODE_BACK) {
            if (!allowBack) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

}
