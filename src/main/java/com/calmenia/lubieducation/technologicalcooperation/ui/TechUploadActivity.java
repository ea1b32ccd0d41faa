/*
 * Lists the files still uploading for one project and shows each file's progress. onCreate loads
 * the file list for the projectId from the intent, binds it to a TechUploadAdapter and passes the
 * same list to the app's upload call. Progress callbacks are matched to rows by dbId and posted as
 * "dbId-percent" strings through mHandler, which updates that row's bar. A row is removed either
 * by item operation 2 or by a type-4 broadcast, and the screen finishes once mlist is empty.
 */
package com.calmenia.lubieducation.technologicalcooperation.ui;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.internet.FileUpEntity;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.technologicalcooperation.adapter.TechUploadAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import com.calmenia.lubieducation.common.finals.Constant;

//上传文件 技术协作
public class TechUploadActivity extends BaseActivity {
    private ImageView img_back;
    private TextView tv_titleName;
    private ListView tech_upload_file_listview;
    private TechUploadAdapter mAdapter;
    private RefusedFileReceive refusedReceive;
    /**
     * The adapter, the upload call in onCreate and every removal path all use this one list, so
     * removing a row here removes it everywhere it is shown.
     */
    private ArrayList<FilesBrowseBean> mlist = null;
    /**
     * The key is the file's dbId as a string, not its list position. The value is the last percent
     * reported.
     */
    public HashMap<String, Integer> mProgressMap = new LinkedHashMap<>();
    /**
     * Set by itemOperation to the row being removed and read by the handler's what-1 branch, so
     * itemOperation must run before that message is handled.
     */
    private FilesBrowseBean bean;
    private String projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tech_upload_file);
        registerReceiver();
        initData();
        initView();
        onBindView();
        // Runs after onBindView, so mlist and projectId are already loaded when they are passed
        // on.
        ThinkCooApp.getInstance().upLoadForBack(this, "TechUploadActivity", mlist, projectId, null);
    }

    private void registerReceiver() {
        refusedReceive = new RefusedFileReceive();
        IntentFilter filteruser = new IntentFilter(
                "refresh_teach_file");
        // On API 33 and later the receiver is registered as not exported. On earlier versions,
        // senders need the permission in Constant.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(refusedReceive, filteruser, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(refusedReceive, filteruser, Constant.RECEIVER_PERMISSION, null);
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        projectId = bundle.getString("projectId");
        mlist = (ArrayList<FilesBrowseBean>) FileUpEntity.getFilesListFromDB(
                projectId, "10");
    }

    private void initView() {
        tech_upload_file_listview = (ListView) findViewById(R.id.tech_upload_file_listview);

        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(getResources().getString(R.string.thinkcoo_tech_zzsc));
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AppActivityManager.getAppActivityManager().finishActivity();
            }
        });

    }

    private void onBindView() {
        mAdapter = new TechUploadAdapter(mContext,
                mlist, projectId);
        tech_upload_file_listview.setAdapter(mAdapter);
        mAdapter.setListView(tech_upload_file_listview);
    }

    /**
     * 进度回调
     */
    @Override
    public void progress(ResponseEntity r, int pro) {
        InternetConfig config = r.getConfig();
        String dbId = config.getMessageId();
        // Linear search by dbId. A callback for a file not in mlist, such as one already removed,
        // is dropped.
        int i = 0;
        for (; i < mlist.size(); i++) {
            String ttid = "" + mlist.get(i).getDbId();
            if (dbId.equals(ttid)) {
                break;
            }
        }
        // 未找到对应文件
        if (i >= mlist.size()) {
            return;
        }

        // The dbId is used from here on, so rows shifting later do not change the key.
        String ttid = dbId;
        // Only opType 0 posts an update. For other op types the stored entry is just removed from
        // mProgressMap.
        int opType = config.getOpType();
        int curr_pro = 0;
        if (mProgressMap.containsKey(ttid)) {
            curr_pro = mProgressMap.get(ttid);
            mProgressMap.remove(ttid);
        }
        if (opType == 0) {
            // Example: with 40 stored for dbId 12, a callback of 45 stores 45 and posts "12-45".
            if (pro != curr_pro) {
                mProgressMap.put(ttid, pro);
                Message msg = Message.obtain();
                msg.what = 2;
                // The message has the form "dbId-percent", for example "12-45". The handler
                // splits it on "-" and looks up the current row.
                msg.obj = ttid + "-" + pro;
                mHandler.sendMessage(msg);
                // At 100 the entry is dropped after the message is posted.
                if (pro == 100) {
                    mProgressMap.remove(ttid);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refusedReceive != null)
            unregisterReceiver(refusedReceive);
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 removes the row saved in bean and clears its database record and its
            // uploadFileMap entry. When no rows remain, it broadcasts type "5" and closes the
            // screen.
            if (1 == msg.what) {
                isHttpStop = true;
                mlist.remove(bean);
                mAdapter.notifyDataSetChanged();
                FileUpEntity.clearById(bean.getDbId() + "");
                ThinkCooApp.getInstance().uploadFileMap.remove(bean.getDbId() + "");
                if (mlist.size() <= 0) {
                    refreshCourseListActivity(TechUploadActivity.this,
                            "5", null);
                    AppActivityManager.getAppActivityManager().finishActivity();
                }
            } else if (2 == msg.what) {
                String progrssStr = (String) msg.obj;
                if (TextUtils.isEmpty(progrssStr) || !progrssStr.contains("-")) {
                    return;
                }
                // The dbId is looked up again here instead of using a stored index, because rows
                // may have been removed after the message was posted.
                String progArray[] = progrssStr.split("-");
                int pos = -1;
                for (int k = 0; k < mlist.size(); k++) {
                    if (progArray[0].equals("" + mlist.get(k).getDbId())) {
                        pos = k;
                        break;
                    }
                }
                if (pos >= 0) {
                    mAdapter.updateProbarView(pos, Integer.parseInt(progArray[1]));
                }
                if (Integer.parseInt(progArray[1]) == 100 && mlist.size() <= 0) {
                    AppActivityManager.getAppActivityManager().finishActivity();
                }
            }

        }
    };

    @Override
    public void itemOperation(int id, View view, int position, Object object) {
        // The row is saved before the switch so the handler's what-1 branch can find it.
        bean = mlist.get(position);
        switch (id) {
            case 2:
                isHttpStop = true;
                Message msg = Message.obtain();
                msg.what = 1;
                mHandler.sendMessage(msg);
                break;

            default:
                break;
        }
    }

    public class RefusedFileReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only refreshType "4" is handled. Any other value returns early, including the "5"
            // this activity broadcasts itself.
            if ("refresh_teach_file".equals(action)) {
                Bundle b = intent.getExtras();
                if (b != null && (b == null || b.containsKey("refreshType"))) {

                    int refreshType = 0;
                    String reType = b.getString("refreshType");
                    if ("4".equals(reType)) {
                        refreshType = 4;
                    } else {
                        return;
                    }

                    FilesBrowseBean item = (FilesBrowseBean) b.getSerializable("opBean");
                    if (item != null) {
                        for (int i = 0; i < mlist.size(); i++) {
                            // Matches by dbId value and removes only the first matching row.
                            if (mlist.get(i).getDbId() == item.getDbId()) {
                                if (refreshType == 4) {
                                    mlist.remove(i);
                                    mAdapter.notifyDataSetChanged();
                                    if (mlist.isEmpty()) {
                                        refreshCourseListActivity(TechUploadActivity.this,
                                                "5", null);
                                        AppActivityManager.getAppActivityManager().finishActivity();
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Broadcasts on the same action this activity listens for, carrying only the refreshType
     * string.
     */
    private void refreshCourseListActivity(Context context, String refreshType, FilesBrowseBean qdb) {
        Intent it = new Intent("refresh_teach_file");
        Bundle bun = new Bundle();
        bun.putString("refreshType", refreshType);
        it.putExtras(bun);
        context.sendBroadcast(it);
    }
}
