/*
 * Hosts a two-tab screen for one project. A project tab and a company tab share one frame layout,
 * and tapping either label restyles both labels. It then replaces the frame's fragment with a
 * fresh one, built from the ids read off the launching intent. An upload icon in the header is
 * shown or hidden from two sources: a local query for the project's pending files on every resume,
 * and "refresh_teach_file" broadcasts handled by an inner receiver that also filters by project
 * id. The receiver is registered at the start of onCreate and unregistered in onDestroy.
 */
package com.calmenia.lubieducation.technologicalcooperation.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.internet.FileUpEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.getjob.ui.WoResumeActivity;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.technologicalcooperation.fragment.CompanyInforFragment;
import com.calmenia.lubieducation.technologicalcooperation.fragment.ProjectFragment;
import com.calmenia.lubieducation.utils.Tools;

import java.util.List;
import com.calmenia.lubieducation.common.finals.Constant;

/**
 * 项目和公司切换界面
 */
public class CollectInforActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    /**
     * Transactions are single-use: each tab switch begins and commits a new one and stores it
     * here, so ft holds the latest project-tab transaction and ft1 the latest company-tab one.
     */
    private FragmentTransaction ft, ft1;
    /**
     * Assigned in showProjectFragment, which onCreate calls before any click can arrive, so
     * showCompanyInforFragment can rely on it being set.
     */
    private FragmentManager fragmentmanager;
    private ProjectFragment pfragment;
    private TextView ac_textview_jobs, ac_textview_company;
    /**
     * Static, so every instance of this activity shares one value, and each onCreate overwrites it
     * with its own intent's company id.
     */
    public static String companyId;
    /**
     * instanceCompanyId keeps the company id this instance read, so the company tab still gets
     * that id after another instance has overwritten the static companyId. The other strings go to
     * the project fragment, and projectId also goes to the upload screen and the pending-file
     * query.
     */
    private String projectId, flagactivity, isOverdue, instanceCompanyId;
    private ImageView img_back_findjob, tech_image_upload;
    /**
     * Kept so onDestroy can unregister the same receiver instance that onCreate registered.
     */
    private TechReceiver techReceiver;

    private int mWidth; // *屏幕宽度

    private PopupWindow pop;
    private RelativeLayout ac_cooperation_layout, ac_layout_introduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findjob_index);
        // getIntentData must run before showProjectFragment, whose fragment arguments are built
        // from the ids it reads; initView must also finish before onResume reaches
        // changeUpViewStatus, which touches tech_image_upload.
        registerReceiver();
        getIntentData();
        initView();
        showProjectFragment();
        initgetphon();
    }

    /**
     * Builds a new ProjectFragment carrying projectId, flagactivity and isOverdue and replaces
     * whatever is in the frame, so returning to this tab starts a new fragment rather than
     * restoring the earlier one.
     */
    private void showProjectFragment() {

        fragmentmanager = getSupportFragmentManager();
        pfragment = new ProjectFragment();
        Bundle b1 = new Bundle();
        b1.putString("projectId", projectId);
        b1.putString("flagactivity", flagactivity);
        b1.putString("isOverdue", isOverdue);
        pfragment.setArguments(b1);
        ft = fragmentmanager.beginTransaction();
        ft.replace(R.id.ac_findjob_index_framelayout, pfragment);
        ft.commit();
    }

    /**
     * Requires the launching intent to carry an extras bundle; an id missing from that bundle is
     * stored as null and passed on as null.
     */
    private void getIntentData() {
        companyId = this.getIntent().getExtras().getString("companyId");
        instanceCompanyId = companyId;
        projectId = this.getIntent().getExtras().getString("projectId");
        isOverdue = this.getIntent().getExtras().getString("isOverdue");
        flagactivity = this.getIntent().getExtras().getString("flagactivity");
    }

    /**
     * 注册监听器
     */
    private void registerReceiver() {
        techReceiver = new TechReceiver();
        IntentFilter filter = new IntentFilter(
                "refresh_teach_file");
        // On Android 13 and later the receiver is registered as not exported, so other apps'
        // broadcasts don't reach it; earlier versions instead require senders to hold
        // Constant.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(techReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(techReceiver, filter, Constant.RECEIVER_PERMISSION, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
        // Re-checks the pending-upload list on every resume, so the icon reflects files queued or
        // uploaded while another screen was in front.
        changeUpViewStatus();
    }

    private void initView() {
        tech_image_upload = (ImageView) findViewById(R.id.tech_image_upload);
        ac_textview_jobs = (TextView) findViewById(R.id.ac_textview_jobs);
        ac_textview_company = (TextView) findViewById(R.id.ac_textview_company);
        img_back_findjob = (ImageView) findViewById(R.id.img_back_findjob);

        ac_textview_jobs.setText(getResources().getString(
                R.string.thinkcoo_tech_xm));
        // The upload icon gets no listener here; changeUpViewStatus or the receiver attaches it
        // later.
        ac_textview_jobs.setOnClickListener(this);
        ac_textview_company.setOnClickListener(this);
        img_back_findjob.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab branch swaps the label styles, giving the chosen label draw_but text and the
        // other white text. Each tab uses its own drawable set, the "2" variants when the company
        // tab is chosen, and the branch then loads that tab's fragment.
        switch (v.getId()) {
            case R.id.ac_textview_company:
                ac_textview_jobs
                        .setBackgroundResource(R.drawable.textviewborder_white2);
                ac_textview_company
                        .setBackgroundResource(R.drawable.textviewborder_blue2);
                ac_textview_jobs.setTextColor(getResources().getColor(
                        R.color.white));
                ac_textview_company.setTextColor(getResources().getColor(
                        R.color.draw_but));
                showCompanyInforFragment();
                break;
            case R.id.ac_textview_jobs:
                ac_textview_jobs
                        .setBackgroundResource(R.drawable.textviewborder_white);
                ac_textview_company
                        .setBackgroundResource(R.drawable.textviewborder_blue);
                ac_textview_company.setTextColor(getResources().getColor(
                        R.color.white));
                ac_textview_jobs.setTextColor(getResources().getColor(
                        R.color.draw_but));
                showProjectFragment();
                break;
            case R.id.img_back_findjob:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.tech_image_upload:
                // 上传页面
                gotoTechUpload();
                break;
            default:
                break;
        }

    }

    /**
     * 获取屏幕宽度
     */
    private void initgetphon() {
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
    }

    private void createPop() {
        View v2 = getLayoutInflater().inflate(
                R.layout.ac_cooperation_mor_index, null);
        v2.setFocusable(true);
        v2.setFocusableInTouchMode(true);

        ac_layout_introduce = (RelativeLayout) v2
                .findViewById(R.id.ac_layout_collect);
        ac_cooperation_layout = (RelativeLayout) v2
                .findViewById(R.id.ac_apply_layout);
        pop = new PopupWindow(v2, (int) (mWidth * 0.37037), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pop.setFocusable(true);
        // 在上传图标下方显示
        pop.showAsDropDown(tech_image_upload);
        v2.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (pop != null && pop.isShowing()) {
                        pop.dismiss();
                        pop = null;
                    }
                    return true;
                }

                return false;
            }
        });
        v2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    pop = null;
                }
                return false;
            }
        });
        ac_cooperation_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("projectId", projectId);
                Tools.T_Intent.startActivity(CollectInforActivity.this,
                        CooperationIntroduceActivity.class, b);
                pop.dismiss();
            }
        });
        ac_layout_introduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tools.T_Intent.startActivity(CollectInforActivity.this,
                        WoResumeActivity.class, null);
                pop.dismiss();
            }
        });
    }

    /**
     * Uses the fragmentmanager set by showProjectFragment; like the project tab, it builds a new
     * fragment on every switch, passing only this instance's company id.
     */
    private void showCompanyInforFragment() {

        ft1 = fragmentmanager.beginTransaction();
        CompanyInforFragment cfragment = new CompanyInforFragment();
        Bundle b = new Bundle();
        // This reads this instance's own company id.
        b.putString("companyId", instanceCompanyId);
        cfragment.setArguments(b);
        ft1.replace(R.id.ac_findjob_index_framelayout, cfragment);
        ft1.commit();

    }

    /**
     * 跳转到技术上传界面
     */
    private void gotoTechUpload() {
        // Only projectId is passed on; the upload screen receives no company or overdue values.
        Bundle techBundle = new Bundle();
        techBundle.putString("projectId", projectId);
        Tools.T_Intent.startActivity(CollectInforActivity.this, TechUploadActivity.class,
                techBundle);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate; without this the destroyed activity
        // would stay registered and keep receiving broadcasts.
        super.onDestroy();
        if (techReceiver != null) {
            unregisterReceiver(techReceiver);
        }
    }

    /**
     * Inner, non-static class, so it can reach projectId, tech_image_upload and changeUpViewStatus
     * of the activity that created it.
     */
    public class TechReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 不是刷新技术文件的广播就返回
            if (!"refresh_teach_file".equals(intent.getAction())) {
                return;
            }
            Bundle bundle = intent.getExtras();
            // A broadcast with no extras, or with extras lacking a refreshType key, is ignored.
            if (bundle == null
                    || (bundle != null && !bundle.containsKey("refreshType"))) {
                return;
            }
            String refreshType = bundle.getString("refreshType");
            // opBean is optional: when it is absent the broadcast is applied to this project. When
            // it is present, its module id must equal projectId, so a bean with module id "A" is
            // dropped by an activity showing project "B".
            FilesBrowseBean curBean = (FilesBrowseBean) bundle
                    .getSerializable("opBean");
            // 不是本项目的文件
            if (curBean != null
                    && !curBean.getModuleId().equals(
                    projectId)) {
                return;
            }
            // Only the values 1, 2 and 5 act; any other refreshType, including null, changes
            // nothing.
            if ("1".equals(refreshType)) {// 刷新界面
                changeUpViewStatus();
            } else if ("2".equals(refreshType)) {// 出现上传图标
                tech_image_upload.setOnClickListener(CollectInforActivity.this);
                tech_image_upload.setVisibility(View.VISIBLE);
            } else if ("5".equals(refreshType)) {// 去除上传图标
                tech_image_upload.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 改变技术上传显示状态
     */
    private void changeUpViewStatus() {
        // Queries the local store for this project's files with the "10" argument; a non-empty
        // list shows the icon, while a null or empty list hides it.
        List<FilesBrowseBean> needUpFiles = FileUpEntity
                .getFilesListFromDB(projectId, "10");
        if (needUpFiles != null && needUpFiles.size() > 0) {
            tech_image_upload.setVisibility(View.VISIBLE);
        } else {
            tech_image_upload.setVisibility(View.GONE);
        }
        // The listener is attached whether or not the icon is visible, so a click is handled as
        // soon as the icon appears.
        tech_image_upload.setOnClickListener(this);
    }
}
