/*
 * Lists the course's pending courseware uploads, shows their progress and lets the user delete
 * them from a swipe list. onCreate registers a receiver for "refresh_file_kejian", loads the
 * records from FileUpEntity into mList, binds the adapter and hands mList and the course to
 * ThinkCooApp.upLoadForBack. Progress callbacks find the row by message id and post
 * "position-progress" strings to mHandler, which updates that row's bar. Swipe-menu deletes and
 * type "4" broadcasts remove rows. Whenever the list becomes empty, the screen broadcasts
 * refreshType "5" and finishes.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.internet.FileUpEntity;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.jlog.JLog;
import com.calmenia.lubieducation.common.widget.swipe.BaseSwipeListViewListener;
import com.calmenia.lubieducation.common.widget.swipe.SwipeListView;
import com.calmenia.lubieducation.softschedule.adapter.CoursewareUploadListAdp;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import com.calmenia.lubieducation.common.finals.Constant;

/**
 * 课件上传
 */
public class CoursewareUpLoadActivity extends BaseActivity implements View.OnClickListener {
    /* 上传进度的hashmap */
    public HashMap<String, Integer> mProgressMap = new LinkedHashMap<String, Integer>();
    private ImageView img_back;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private RefusedFileReceive refusedReceive;
    private SwipeListView mListView;
    private CoursewareUploadListAdp mAdapter;
    private ArrayList<FilesBrowseBean> mList;
    private CourseInfo courseInfo;
    /**
     * Row last acted on through itemOperation; the delete branch of mHandler reads it later, so it
     * must be set before message 1 is sent.
     */
    private FilesBrowseBean opBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_file_upload);
        refusedReceive = new RefusedFileReceive();
        IntentFilter filter = new IntentFilter("refresh_file_kejian");
        // On API 33 and above the receiver is registered as not exported; on older versions
        // senders must hold Constant.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(refusedReceive, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(refusedReceive, filter, Constant.RECEIVER_PERMISSION, null);
        }
        // mList must exist before initData clears and fills it and before upLoadForBack receives
        // it.
        mList = new ArrayList<>();
        initview();
        initData();
        // Runs after initview and initData, so courseInfo and mList are already filled.
        ThinkCooApp.getInstance().upLoadForBack(this, "UpLoadActivity", mList, "",  courseInfo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    private void initview() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // courseInfo stays null without extras, and initData calls courseInfo.getCourseId(),
            // so the screen needs this extra.
            courseInfo = (CourseInfo) mBundle.getSerializable("courseInfo");
        }
        TextView tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(getString(R.string.uploading));
        img_back = (ImageView) findViewById(R.id.img_back);
        mListView = (SwipeListView) findViewById(R.id.ac_file_upload_lv);
        img_back.setOnClickListener(this);
        swipeListener();
    }

    public void initData() {
        mList.clear();
        // Reads the stored upload records for this course with type "1"; a null result is treated
        // as an empty list.
        List<FilesBrowseBean> list = FileUpEntity.getFilesListFromDB(courseInfo.getCourseId(), "1");
        if (list == null) {
            list = new ArrayList<FilesBrowseBean>();

        }
        mList.addAll(list);
        mAdapter = new CoursewareUploadListAdp(mContext, mList);
        mListView.setAdapter(mAdapter);
        mAdapter.setListView(mListView);
        // With no pending uploads the screen closes right after binding the empty adapter.
        if (list.isEmpty()) {
            AppActivityManager.getAppActivityManager().finishActivity();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

    /**
     * The Handler is bound to the looper of the thread that creates the activity, so list and
     * progress bar changes made here run on that thread whichever thread posts the message.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
                // 删除
                if (opBean != null) {
                    mList.remove(opBean);
                    mAdapter.notifyDataSetChanged();
                    mListView.closeOpenedItems();
                    FileUpEntity.clearById(opBean.getDbId() + "");
                    ThinkCooApp.getInstance().uploadFileMap.remove(opBean.getDbId() + "");
                    // When the last row is gone, other screens are told with refreshType "5" and
                    // this one closes.
                    if (mList.size() <= 0) {

                        refreshCourseListActivity(CoursewareUpLoadActivity.this, "5", null);
                        AppActivityManager.getAppActivityManager().finishActivity();
                    }
                }
            } else if (2 == msg.what) {
                String str = (String) msg.obj;
                if (!TextUtils.isEmpty(str)) {
                    // The body has the form "position-progress"; for example "3-40" sets the bar
                    // of row 3 to 40. Strings without a dash are ignored.
                    if (str.contains("-")) {
                        String[] info = str.split("-");
                        mAdapter.updateProbarView(Integer.parseInt(info[0]), Integer.parseInt(info[1]));
                    }
                }
            }
        }
    };

    /**
     * Matches the upload's message id against each row's dbId. Example: dbId 17 at position 3
     * reporting 40 while 35 is stored puts "3"->40 into the map and posts "3-40".
     */
    @Override
    public void progress(ResponseEntity r, int progress) {
        InternetConfig config = r.getConfig();
        String messageId = config.getMessageId();
        for (int i = 0; i < mList.size(); i++) {
            if (messageId.equals(mList.get(i).getDbId() + "")) {
                // The key is the row position, not the dbId, so it points to a different row once
                // earlier rows are removed.
                String id = i + "";
                int type = config.getOpType();
                int lastpro = 0;
                if (mProgressMap.containsKey(id)) {
                    lastpro = mProgressMap.get(id);
                }
                // Only op type 0 is reported, and unchanged values are skipped, so the handler
                // gets one message per change.
                if (type == 0 && progress != lastpro) {
                    mProgressMap.put(id, progress);
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = id + "-" + progress;
                    mHandler.sendMessage(msg);
                    // At 100 the entry is dropped, so a later upload at this position starts again
                    // from 0.
                    if (progress == 100) {
                        mProgressMap.remove(id);
                    }
                }
                // Stops at the first matching row.
                break;
            }
        }
    }

    @Override
    public void itemOperation(int operation, View v, int position, Object object) {
        // Records the row for any operation, but only operation 2 triggers deletion through the
        // handler.
        opBean = mList.get(position);
        if (operation == 2) {
            Message msg = Message.obtain();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refusedReceive != null) {
            this.unregisterReceiver(refusedReceive);
        }
    }

    /**
     * 广播接收者 刷新ListView
     */
    public class RefusedFileReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("refresh_file_kejian".equals(action)) {
                Bundle bundle = intent.getExtras();
                // Continues only when extras exist and contain refreshType.
                if (bundle != null && (bundle == null || bundle.containsKey("refreshType"))) {
                    String refreshType = bundle.getString("refreshType");
                    // Only type "4" is handled, so the "5" this activity broadcasts itself is
                    // ignored here.
                    if ("4".equals(refreshType)) {
                        FilesBrowseBean opBeans = (FilesBrowseBean) bundle.getSerializable("opBean");
                        if (opBeans != null) {
                            for (int i = 0; i < mList.size(); i++) {
                                // Removes the first row with the same dbId, then returns because
                                // the list was changed inside the loop.
                                if (mList.get(i).getDbId() == opBeans.getDbId()) {
                                    mList.remove(i);
                                    mAdapter.notifyDataSetChanged();
                                    if (mList.isEmpty()) {
                                        refreshCourseListActivity(CoursewareUpLoadActivity.this, "5", null);
                                        AppActivityManager.getAppActivityManager().finishActivity();
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each callback only logs; the swipe list's behavior is not changed here.
     */
    public void swipeListener() {
        mListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
                JLog.d(TAG, "onOpened:" + position + "," + toRight);
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
                JLog.d(TAG, "onClosed:" + position + "," + fromRight);
            }

            @Override
            public void onListChanged() {
                JLog.d(TAG, "onListChanged");
            }

            @Override
            public void onMove(int position, float x) {
                JLog.d(TAG, "onMove:" + position + "," + x);
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
                JLog.d(TAG, "onStartOpen:" + position + "," + action + "," + right);
            }

            @Override
            public void onStartClose(int position, boolean right) {
                JLog.d(TAG, "onStartClose:" + position + "," + right);
            }

            @Override
            public void onClickFrontView(int position) {
                JLog.d(TAG, "onClickFrontView:" + position);
            }

            @Override
            public void onClickBackView(int position) {
                JLog.d(TAG, "onClickBackView:" + position);
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                JLog.d(TAG, "onDismiss");
            }

            @Override
            public void onFirstListItem() {
                JLog.d(TAG, "onFirstListItem");
            }

            @Override
            public void onLastListItem() {
                JLog.d(TAG, "onLastListItem");
            }

            @Override
            public void onChoiceChanged(int position, boolean selected) {
                JLog.d(TAG, "onChoiceChanged:" + position + ", " + selected);
            }

            @Override
            public void onChoiceStarted() {
                JLog.d(TAG, "onChoiceStarted");
            }

            @Override
            public void onChoiceEnded() {
                JLog.d(TAG, "onChoiceEnded");
            }

        });

    }

    /**
     * The refreshType sent is always "5", whatever string and removeBean are passed, and any
     * receiver registered for "refresh_file_kejian" gets it.
     */
    private void refreshCourseListActivity(Context context,
                                           String string,
                                           FilesBrowseBean removeBean) {
        Intent intent = new Intent("refresh_file_kejian");
        Bundle bundle = new Bundle();
        bundle.putString("refreshType", "5");
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
}
