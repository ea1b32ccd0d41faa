/*
 * Browses local storage, so the user can pick one file to return to a chat, or pick one or several
 * files to upload. The rows come from public static collections shared with other code. This
 * screen only changes currentPath, broadcasts a request for a new listing, and rebuilds the
 * ListView when the update broadcast arrives. When choosenum is "0", tapping a file asks for
 * confirmation and then either returns the file's path as the activity result or uploads it at
 * once, depending on flagactivity. When choosenum is "1", tapping a file does nothing here; the
 * Done title item copies the adapter's checks into hashIsCheck, asks whether the files may be
 * public, checks their sizes and uploads them. A service is started in onCreate and stopped in
 * onDestroy, alongside the update receiver.
 */
package com.calmenia.lubieducation.technologicalcooperation.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.technologicalcooperation.adapter.CollectFileListAdapter;
import com.calmenia.lubieducation.technologicalcooperation.servicesd.ConstantValue;
import com.calmenia.lubieducation.utils.AlertDialog;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.ResourceUploadSetDialog;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p/>
 * description:本地上传文件的显示界面
 * </p>
 */
public class CollectFileListActivity extends BaseActivity implements ConstantValue, AdapterView.OnItemClickListener, View.OnClickListener {

    private LinearLayout last_dir;
    private ScrollView scrollView;
    private UpdateUIReceiver updateUIReceiver;
    /**
     * This map is handed to every new adapter together with currentListFiles. Because it is
     * static, it outlives this activity and is shared by every instance.
     */
    public static HashMap<String, String> hash = new HashMap<String, String>();
    // 全局文件集合
    public static ArrayList<String> absolutePaths = new ArrayList<String>();
    public static ArrayList<String> currentListFiles = new ArrayList<String>(); // 当前列表的文件名
    /**
     * The root-folder check compares against this exact literal. Nothing in this class resets the
     * field, so it keeps the last folder browsed.
     */
    public static String currentPath = "/mnt/sdcard";
    private ImageView img_back;
    private TextView tv_titleName;
    private TextView tv_titleComplete;
    /**
     * Maps row position to checked flag. setIsCheck can replace the map, and it is refilled from
     * the adapter on Done.
     */
    private HashMap<Integer, Boolean> hashIsCheck;
    private CollectFileListAdapter fileListAdapter = null;
    private String choosenum;
    private int types;
    /**
     * Defaults to 2 when the extra is absent; it is passed on to the adapter.
     */
    private int mutilCount;
    private String title = "";
    private String description = "";
    private CourseInfo courseInfo;

    /**
     * Chooses the caller-specific behaviour ("ChatActivity", "ClassUpload", "CoursewareList",
     * "projectfragment"). It is also passed as the upload tag in postMutilFiles.
     */
    private String flagactivity;
    /**
     * Read only when flagactivity is "projectfragment"; in every other case it stays null.
     */
    private String projectId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_file_select_list_index);

        last_dir = (LinearLayout) findViewById(R.id.last_dir);
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        // getExtras() must not be null; launching this screen without extras fails here.
        choosenum = getIntent().getExtras().getString("choosenum");
        flagactivity = getIntent().getExtras().getString("flagactivity");
        mutilCount = getIntent().getExtras().getInt("mutilcount", 2);
        title = getIntent().getExtras().getString("title");
        description = getIntent().getExtras().getString("description");
        types = getIntent().getExtras().getInt("types", 0);
        courseInfo = (CourseInfo) getIntent().getExtras().getSerializable("courseInfo");

        if ("projectfragment".equals(flagactivity)) {
            projectId = getIntent().getExtras().getString("projectId");
        }


        tv_titleComplete.setOnClickListener(this);
        last_dir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the root path, going up is refused with a toast.
                if (currentPath.equals("/mnt/sdcard")) {
                    Toast.makeText(mContext, "您已处在文件的根目录下，无法返回上一步",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The last path segment is dropped, so "/mnt/sdcard/Download" becomes
                    // "/mnt/sdcard".
                    currentPath = currentPath.substring(0, currentPath
                            .lastIndexOf("/"));
                    // This only asks for a new listing; the list is redrawn when the update
                    // broadcast comes back to UpdateUIReceiver.
                    Intent intent = new Intent("com.chendan.fileServiceBroadcast");
                    sendBroadcast(intent);

                }
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(this.getResources().getString(R.string.thinkcoo_tech_xzwj));
        //返回
        img_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppActivityManager.getAppActivityManager().finishActivity();
            }
        });

        updateUIReceiver = new UpdateUIReceiver();
        IntentFilter updateFilter = new IntentFilter(
                "com.chendan.updateUIBroadcast");
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(updateUIReceiver, updateFilter);

        // 开启服务
        Intent mintent = new Intent("com.chendan.FILE_SERVICE");
        // 这里必须这样设置就会报错
        mintent.setPackage(getPackageName());
        mintent.putExtra("types", types);
        // setPackage makes the intent point at this app only, because startService rejects
        // implicit service intents from Android 5.0 on. The types extra is forwarded to the
        // service unchanged.
        startService(mintent);
        hashIsCheck = new HashMap<Integer, Boolean>();
    }

    /**
     * 更新列表
     */
    private void updateList() {

        // The window title shows the folder being listed.
        this.setTitle(currentPath);
        // The old ListView is thrown away on each refresh, so the scroll position and the
        // adapter's checks start over.
        scrollView.removeAllViews();
        ListView listView = new ListView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(layoutParams);

        listView.setOnItemClickListener(this);
        if (Build.VERSION.SDK_INT >= 21) {
            // The over-scroll effect is turned off only on API 21 and above.
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        listView.setAdapter(getListViewAdapter());
        scrollView.addView(listView);

    }

    private CollectFileListAdapter getListViewAdapter() {

        // A new adapter replaces fileListAdapter on each refresh, so a selection held by the previous
        // adapter is not carried over.
        fileListAdapter = new CollectFileListAdapter(currentListFiles, hash,
                this, choosenum, mutilCount);

        // The Done item is shown only in multi-select mode ("1").
        if ("1".equals(choosenum)) {
            tv_titleComplete.setVisibility(View.VISIBLE);
        } else {
            tv_titleComplete.setVisibility(View.GONE);
        }
        return fileListAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {

        // position is an index into absolutePaths. A folder becomes the new currentPath and a new
        // listing is requested.
        if (new File(absolutePaths.get(position)).isDirectory()) {
            currentPath = absolutePaths.get(position);
            // 在Activity中创建一Intent发送广播
            Intent intent = new Intent("com.chendan.fileServiceBroadcast");
            sendBroadcast(intent);
        } else {
            final FilesBrowseBean filesBrowseBean = new FilesBrowseBean();
            filesBrowseBean.setDbId(-1);
            filesBrowseBean.setFilePath(absolutePaths.get(position));
            final File file = new File(absolutePaths.get(position));
            // In multi-select mode, tapping a file does nothing here; selection is read from the
            // adapter when Done is pressed.
            if ("1".equals(choosenum)) {

            } else {
                if ("0".equals(choosenum)) {
                    if ("ChatActivity".equals(flagactivity)) {//聊天
                        // A chat file larger than 10485760 bytes gets only a notice with a cancel
                        // button and is not returned.
                        if (file.length() > 10485760) {
                            new AlertDialog(CollectFileListActivity.this).builder().setMsg(getResources().getString(R.string.thinkcoo_chat_send_file)).setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        } else {
                            new AlertDialog(CollectFileListActivity.this).builder()
                                    .setTitle(getResources().getString(R.string.thinkcoo_chat_isupload))
                                    .setMsg(absolutePaths.get(position).toString())
                                    .setPositiveButton(getResources().getString(R.string.qechart_addressbook_qd), new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent();
                                            intent.putExtra("filePath", file.getPath());
                                            // The chosen path goes back with result code 28, and
                                            // the activity is finished by class through the
                                            // manager.
                                            CollectFileListActivity.this.setResult(28, intent);
                                            AppActivityManager.getAppActivityManager().finishActivity(CollectFileListActivity.class);
                                        }
                                    })
                                    .setNegativeButton(getResources().getString(R.string.cancel), new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                        }

                    } else if ("ClassUpload".equals(flagactivity)) {
                        // ClassUpload leaves the bean's projectId empty but still passes the
                        // projectId field to the upload call.
                        String filename = FileUtils.File_Public.getFileName(absolutePaths.get(position));
                        new AlertDialog(CollectFileListActivity.this).builder()
                                .setMsg(getResources().getString(R.string.thinkcoo_tech_scw) + filename + "吗?")
                                .setPositiveButton(getResources().getString(R.string.qechart_addressbook_qd), new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The upload time has minute precision, in the yyyy/MM/dd
                                        // HH:mm pattern.
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                        String time = format.format(new Date(System.currentTimeMillis()));
                                        ArrayList<FilesBrowseBean> listFiles = new ArrayList<FilesBrowseBean>();
                                        // If the file vanished, it is still uploaded, with size
                                        // "0" and no file name.
                                        if (file.exists()) {
                                            filesBrowseBean.setFileSize(file.length() + "");
                                            filesBrowseBean.setFileName(file.getName());
                                        } else {
                                            filesBrowseBean.setFileSize("0");
                                        }
                                        filesBrowseBean.setUpLoadTime(time);
                                        filesBrowseBean.setProjectId("");
                                        listFiles.add(filesBrowseBean);
                                        // The upload is tagged "ClassUpload".
                                        ThinkCooApp.getInstance().upLoadForBack(CollectFileListActivity.this, "ClassUpload", listFiles, projectId, null);
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.cancel), new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    } else {
                        String filename = FileUtils.File_Public.getFileName(absolutePaths.get(position));
                        new AlertDialog(CollectFileListActivity.this).builder()
                                .setMsg(getResources().getString(R.string.thinkcoo_tech_scw) + filename + "吗?")
                                .setPositiveButton(getResources().getString(R.string.qechart_addressbook_qd), new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                        String time = format.format(new Date(System.currentTimeMillis()));
                                        ArrayList<FilesBrowseBean> listFiles = new ArrayList<FilesBrowseBean>();
                                        if (file.exists()) {
                                            filesBrowseBean.setFileSize(file.length() + "");
                                            filesBrowseBean.setFileName(file.getName());
                                        } else {
                                            filesBrowseBean.setFileSize("0");
                                        }
                                        filesBrowseBean.setUpLoadTime(time);
                                        // For any other flag the bean carries projectId, which is
                                        // null unless the caller was "projectfragment".
                                        filesBrowseBean.setProjectId(projectId);
                                        listFiles.add(filesBrowseBean);
                                        // This path uses the fixed tag "CollectFileListActivity",
                                        // not flagactivity.
                                        ThinkCooApp.getInstance().upLoadForBack(CollectFileListActivity.this, "CollectFileListActivity", listFiles, projectId, null);
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.cancel), new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // 在Activity退出的时候，销毁广播
        unregisterReceiver(updateUIReceiver);

        // 停止服务
        Intent mintent = new Intent("com.chendan.FILE_SERVICE");
        // 这里必须这样设置就会报错
        mintent.setPackage(getPackageName());
        // The service is stopped with the same package-scoped intent that started it;
        // super.onDestroy runs last.
        stopService(mintent);
        super.onDestroy();
    }

    /**
     * 更新UI的广播接收器进行更新UI
     */
    class UpdateUIReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each matching broadcast rebuilds the whole list from the static collections;
            // onReceive runs on the main thread.
            updateList();
        }
    }

    public void setIsCheck(HashMap<Integer, Boolean> hashIsCheck) {
        // Replaces the map held here. Done later clears and refills whichever map is held, so a
        // map handed in by a caller gets overwritten.
        this.hashIsCheck = hashIsCheck;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titleComplete://完成
                if (hashIsCheck != null) {
                    // Clearing before copying means the result reflects only the current adapter's
                    // state, with nothing left from earlier selections.
                    hashIsCheck.clear();
                    hashIsCheck.putAll(fileListAdapter.getHash());
                }
                // With nothing checked, a toast asks the user to choose files and nothing is
                // uploaded.
                if (hashIsCheck == null || hashIsCheck.size() == 0) {
                    WidgetTools.WT_Toast.showToast(CollectFileListActivity.this,
                            getResources()
                                    .getString(R.string.thinkcoo_tech_qxzwj),
                            Toast.LENGTH_SHORT);

                } else {
                    // 是否上传
                    showPermissionDialog();
                }
                break;
        }
    }

    /**
     * 显示资源公开对话框
     */
    private void showPermissionDialog() {
        final ResourceUploadSetDialog dialog = new ResourceUploadSetDialog(this);
        dialog.builder().setPositiveButton("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button requires the public-resource checkbox; without it, only a
                // toast is shown and the dialog stays open.
                if (!dialog.isChecked()) {
                    WidgetTools.WT_Toast.showToast(CollectFileListActivity.this, "请先同意资源公开", Toast.LENGTH_SHORT);
                    return;
                }
                postMutilFiles(true);
                dialog.hide();
            }
        }).setNegativeButton("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining still uploads, with isShare false.
                postMutilFiles(false);
            }
        }).show();
    }

    /**
     * 上传多个文件
     */
    private void postMutilFiles(boolean isShare) {
        ArrayList<FilesBrowseBean> list = getUpLoadFileList(isShare);
        // If any one file is too large, the whole batch is dropped.
        if (isOverMaxFileSize(list)) return;
        // CoursewareList sends an empty string where the other callers send description.
        if ("CoursewareList".equals(flagactivity)) {
            ThinkCooApp.getInstance().upLoadForBack(CollectFileListActivity.this, flagactivity, list, "", courseInfo);
        } else {
            ThinkCooApp.getInstance().upLoadForBack(CollectFileListActivity.this, flagactivity, list, description, courseInfo);
        }
    }

    private boolean isOverMaxFileSize(ArrayList<FilesBrowseBean> list) {
        for (FilesBrowseBean fileBean : list) {
            // The comparison is >=, so a file exactly at Constant.MAX_VIDEO_SIZE also stops the
            // upload.
            if (Long.parseLong(fileBean.getFileSize()) >= Constant.MAX_VIDEO_SIZE) {
                WidgetTools.WT_Toast.showToast(this, getString(R.string.max_video_size), Toast.LENGTH_SHORT);
                return true;
            }
        }
        return false;
    }

    private ArrayList<FilesBrowseBean> getUpLoadFileList(boolean isShare) {
        ArrayList<FilesBrowseBean> listFiles = new ArrayList<FilesBrowseBean>();
        Iterator<?> listfile = hashIsCheck.entrySet().iterator();
        // Every file in one batch shares a single timestamp.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String time = format.format(new Date(System.currentTimeMillis()));
        while (listfile.hasNext()) {
            Map.Entry entry = (Map.Entry) listfile.next();
            // Each key is a row position, parsed back to int through its string form.
            int key = Integer.parseInt(entry.getKey().toString());
            FilesBrowseBean filesBrowseBean = new FilesBrowseBean();
            // The position must still match the listing it was checked in, or the wrong file is
            // picked.
            File file = new File(absolutePaths.get(key));
            if (file.exists()) {
                filesBrowseBean.setFileName(file.getName());
                filesBrowseBean.setFilePath(file.getPath());
                filesBrowseBean.setFileModified(time);
                filesBrowseBean.setFileSize(FileUtils.File_Public.getFileSize2(file, false) + "");
                filesBrowseBean
                        .setFileType(FileUtils.File_Public
                                .getFileExtension(file));
            }
            filesBrowseBean.setUpLoadTime(time);
            filesBrowseBean.setTitle(title);
            filesBrowseBean.setDescription(description);
            // The share choice is sent as "1" or "0".
            if (isShare) {
                filesBrowseBean.setIsShare("1");
            } else {
                filesBrowseBean.setIsShare("0");
            }
            // A file deleted or moved after it was checked is left out: it has no path or size.
            if (file.exists()) {
                listFiles.add(filesBrowseBean);
            }
        }
        return listFiles;
    }
}
