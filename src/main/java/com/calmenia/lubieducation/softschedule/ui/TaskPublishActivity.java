/*
 * Lets a user write homework for one course (a title, a description and attached files) and submit
 * it. Attachments come from the camera, the gallery or a file picker. New items reach the list
 * only through refreshListView, which the "refresh_file_homework" receiver calls. progress() and
 * itemOperation() post messages to mHandler, which updates the adapter on the UI thread and keeps
 * mProgressMap of uploads that have not finished. Submitting joins the attachments' names, sizes
 * and download paths into comma-separated strings and runs UploadHomeWorkInfoUseCase, which
 * finishes the screen on success. onDestroy stops any transfer keyed by a listed item's dbId.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.FileUpEntity;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.widget.gallery.GridChildImageBean;
import com.calmenia.lubieducation.common.widget.swipe.BaseSwipeListViewListener;
import com.calmenia.lubieducation.common.widget.swipe.SwipeListView;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.UploadHomeWorkInfoUseCase;
import com.calmenia.lubieducation.softschedule.adapter.TaskPublishAdapter;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.technologicalcooperation.ui.CollectFileListActivity;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Subscriber;
import com.calmenia.lubieducation.common.finals.Constant;

/**
 * Screen for publishing a homework task. It acts as the click listener for the title bar and the
 * add-file button, and it overrides BaseActivity hooks for row operations, upload progress and
 * permission results.
 */
public class TaskPublishActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request code for the camera capture, checked in onActivityResult. It is kept apart from
     * PHOTO_REQUEST_CROP (3) so the two results are told apart.
     */
    private final static int PHOTO_REQUEST_CAREMA = 10;
    private EditText edit_upload_filename;
    private TextView button_upload_file;
    private String title;
    private String description;
    private ImageView img_back;
    private TextView tv_titleName;
    private TextView tv_titleComplete;
    private SwipeListView listView;
    private EditText edit_task_describe;
    private CourseInfo courseInfo;
    /**
     * Maps a dbId string to the last upload percentage reported for it, and only unfinished
     * uploads stay in it. It stays null until the first progress() callback. onCompleteOp refuses
     * to submit while it holds any entry.
     */
    public HashMap<String, Integer> mProgressMap = null;
    /**
     * Attachments shown in the list and sent on submit. The adapter holds this same list, so every
     * change must be followed by notifyDataSetChanged.
     */
    private ArrayList<FilesBrowseBean> mList = null;
    private TaskPublishAdapter mAdapter;
    /**
     * The row picked by the last itemOperation call. The removal message removes by opIndex rather
     * than by searching for the id, so the list must not shift between posting and handling.
     */
    private FilesBrowseBean opBean;
    private int opIndex;
    private RefusedFileReceive refusedReceive;
    /**
     * Handles two kinds of message on the thread that created the activity, so list and adapter
     * changes stay on the UI thread. A message with what 1 removes opBean. A message with what 2
     * carries progress text in the form "row-percent-dbId".
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (1 == msg.what) {
                if (opBean != null) {
                    String sID = (String) msg.obj;
                    //从列表中移除
                    mList.remove(opIndex);
                    mAdapter.notifyDataSetChanged();
                    if (mProgressMap != null)
                        mProgressMap.remove(sID);
                    listView.closeOpenedItems();

                    //移除未完成的队列
                    FileUpEntity.clearById(sID);
                    ThinkCooApp.getInstance().uploadFileMap.remove("" + opBean.getDbId());
                    // Clearing opBean makes a second removal message do nothing until another row
                    // is picked.
                    opBean = null;
                    opIndex = 0;
                }
            } else if (2 == msg.what) {
                String s = (String) msg.obj;
                if (!TextUtils.isEmpty(s) && s.contains("-")) {
                    // Example: "2-45-17" splits into row 2, 45 percent and dbId "17". Once the
                    // percent reaches 100 or more, "17" leaves mProgressMap.
                    String[] args = s.split("-");
                    mAdapter.updateProbarView(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
                    if (100 <= Integer.valueOf(args[1])) {
                        mProgressMap.remove(args[2]);
                    }
                }
            }
        }

        ;
    };
    private UploadHomeWorkInfoUseCase mUploadHomeWorkInfoUseCase;
    private Subscriber mSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_task_upload);
        // initview creates mList and the adapter that the receiver and the handler then use.
        // getIntentData sets courseInfo, which refreshListView compares against.
        initBroadCast();
        getIntentData();
        initview();
        initdatas();
    }

    /**
     * @category 获取intentData
     * @name getIntentData
     */
    private void getIntentData() {
        // getExtras() returns null when the intent has no extras, so the launching intent must
        // carry a bundle holding "courseInfo".
        courseInfo = (CourseInfo) getIntent().getExtras().getSerializable("courseInfo");
    }

    /**
     * 初始化广播接收器：刷新文件列表
     */
    private void initBroadCast() {
        refusedReceive = new RefusedFileReceive(); //创建BroadcastReceiver
        IntentFilter intentFilter = new IntentFilter("refresh_file_homework"); //创建IntentFilter对象
        // From Android 13 on, the receiver is registered as not exported. On older versions,
        // senders must hold Constant.RECEIVER_PERMISSION for their broadcasts to be delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(refusedReceive, intentFilter, Context.RECEIVER_NOT_EXPORTED);//为BroadcastReceiver注册Filter
        } else {
            registerReceiver(refusedReceive, intentFilter, Constant.RECEIVER_PERMISSION, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    private void initview() {
        edit_upload_filename = (EditText) findViewById(R.id.edit_upload_filename);
        edit_task_describe = (EditText) findViewById(R.id.edit_task_describe);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        button_upload_file = (TextView) findViewById(R.id.button_upload_file);
        listView = (SwipeListView) findViewById(R.id.listview_task_choose);
        /** 设置完成按钮 */
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        tv_titleComplete.setVisibility(View.VISIBLE);
        tv_titleComplete.setOnClickListener(this);
        tv_titleName.setText(getString(R.string.soft_homework_fabu));
        img_back.setOnClickListener(this);
        button_upload_file.setOnClickListener(this);
        /** listView 数据传递 */
        mList = new ArrayList<FilesBrowseBean>();
        mAdapter = new TaskPublishAdapter(mList, mContext);
        listView.setAdapter(mAdapter);
        mAdapter.setListView(listView); // 设置listview
        swipeListener();

    }

    private List<GridChildImageBean> imagebenalist;

    private void initdatas() {
        // When the "flageoperateType" extra equals "GalleryActivity", the "paths" list is read. At
        // five or more entries, the add-file button is hidden.
        String str = getIntent().getExtras().getString("flageoperateType");
        if ("GalleryActivity".equals(str)) {
            imagebenalist = (List<GridChildImageBean>) getIntent().getExtras().getSerializable("paths");
            if (imagebenalist.size() >= 5) {
                button_upload_file.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void itemOperation(int operatePosition, View view, int position, Object object) {
        opBean = mList.get(position);
        opIndex = position;
        switch (operatePosition) {
            case 0: // 移除
                if (opBean != null) {
                    android.os.Message msg = android.os.Message.obtain();
                    msg.what = 1;
                    msg.obj = opBean.getDbId() + "";
                    mHandler.sendMessage(msg);
                }
                break;
            case 1: // 音视频播放
                if (opBean != null) {
                    videoShow();
                }
                break;
        }
    }

    /**
     * Opens VideoPlayingActivity for opBean. It prefers the local file path and falls back to the
     * download path when the local path is empty.
     */
    private void videoShow() {
        Bundle bundle = new Bundle();
        bundle.putString("resourceName", opBean.getFileName());
        String filePath = opBean.getFilePath();
        String url = TextUtils.isEmpty(filePath) ? opBean.getDownloadPath() : filePath;
        bundle.putString("fileId", opBean.getFileId());
        bundle.putString("url", url);
        Tools.T_Intent.startActivity(this, VideoPlayingActivity.class, bundle);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public class RefusedFileReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Proceeds only when the extras exist and contain "refreshType". A "refreshType" of
            // "1" appends a new attachment, "4" replaces the matching row and "5" hides the
            // complete button. Any other value is ignored.
            if ("refresh_file_homework".equals(intent.getAction())) { //动作检测
                Bundle bundle = intent.getExtras(); //获取传入数据
                if (bundle == null || !(bundle == null || bundle.containsKey("refreshType"))) {
                    return;
                }
                String type = bundle.getString("refreshType");
                //校验上传文件库，刷新界面
                if ("1".equals(type)) {
                    FilesBrowseBean bean = (FilesBrowseBean) bundle.getSerializable("opBean");
                    refreshListView(bean);
                } //重新校验下载成功的文件，并刷新界面
                else if ("4".equals(type)) {
                    FilesBrowseBean filesBean = (FilesBrowseBean) bundle.getSerializable("opBean");
                    //校验文件
                    for (int i = 0; i < mList.size(); i++) {
                        FilesBrowseBean bean = mList.get(i);
                        // Rows are matched by dbId. The incoming bean replaces the old one in
                        // place, and its progress entry is removed so submission is no longer
                        // blocked by it.
                        if (filesBean.getDbId() == bean.getDbId()) {
                            //添加下载路径
                            bean.setDownloadPath(filesBean.getDownloadPath());
                            //刷新界面
                            mList.remove(i);
                            mList.add(i, filesBean);
                            mAdapter.notifyDataSetChanged();
                            //移除未完成的队列
                            if (mProgressMap != null) {
                                String key = filesBean.getDbId() + "";
                                mProgressMap.remove(key);
                            }
                            break;
                        }
                    }
                } //隐藏完成按钮
                else if ("5".equals(type)) {
                    tv_titleComplete.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 刷新ListView
     */
    public void refreshListView(FilesBrowseBean bean) {
        // Only beans whose moduleId equals the current course id are added. The size is taken from
        // the local file, and the modified time is stamped as the current time.
        if (bean != null && bean.getModuleId().equals(courseInfo.getCourseId())) {
            String path = bean.getFilePath();
            if (!TextUtils.isEmpty(path)) {
                File parentFile = new File(path);
                // File.length() returns 0 for a missing file, so a bad path gives a size of "0"
                // rather than an error.
                bean.setFileSize(parentFile.length() + "");
            }
            bean.setFileModified(Tools.T_Date.getCurrentTime("yyyy/MM/dd HH:mm"));
            //添加到适配器
            if (mList == null)
                mList = new ArrayList<FilesBrowseBean>();
            mList.add(bean);
            if (mAdapter == null) {  // 适配器刷新
                mAdapter = new TaskPublishAdapter(mList, mContext);
                listView.setAdapter(mAdapter);
                mAdapter.setListView(listView); // 设置listview
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void progress(ResponseEntity entity, int loadSize) {
        // Finds the row whose dbId equals the upload's message id, records the percentage and
        // posts a what-2 message. Example: row 3 with dbId 42 at 60 percent posts "3-60-42". If no
        // row matches, nothing happens.
        String messageDbId = entity.getConfig().getMessageId();
        for (int i = 0; i < mList.size(); i++) {
            FilesBrowseBean bean = mList.get(i);
            if (messageDbId.equals("" + bean.getDbId())) {
                String number = "" + i;
                if (mProgressMap == null)
                    mProgressMap = new HashMap<String, Integer>();
                if (mProgressMap.containsKey(messageDbId))
                    mProgressMap.remove(messageDbId);
                mProgressMap.put(messageDbId, loadSize);
                //进度更新
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = number + "-" + loadSize + "-" + messageDbId;
                mHandler.sendMessage(msg);
                //移除未完成的队列
                if (loadSize == 100)
                    mProgressMap.remove(messageDbId);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            /** 提交作业 */
            case R.id.tv_titleComplete:
                onCompleteOp();
                break;
            /**
             * 按钮事件 选择文件
             */
            case R.id.button_upload_file:
                showUploadMenu();
                break;
        }

    }

    /**
     * @category 上传控件按钮
     * @name onCompleteOp
     */
    private void onCompleteOp() {
        // A title that is blank after trimming stops submission with a toast, as does any upload
        // still in mProgressMap. Otherwise the task is submitted.
        title = edit_upload_filename.getText().toString(); // 获取文件名
        description = edit_task_describe.getText().toString();// 获取作业描述
        if (TextUtils.isEmpty(title.trim())) {
            Toast.makeText(mContext, getString(R.string.soft_writeHomeworkName), Toast.LENGTH_SHORT).show();
            return;
        }
        //验证文件是否上传完毕
        if (mProgressMap != null && !mProgressMap.isEmpty()) {
            Toast.makeText(mContext, getString(R.string.soft_fileUploading), Toast.LENGTH_SHORT).show();
            return;
        }
        //提交作业
        httpAddTaskInfo();
    }


    /**
     * @category 添加图片、文件、视频 -- 功能弹框
     */
    private void showUploadMenu() {
        // The same title check is made before offering sources, because enterSelect passes the
        // trimmed title and description on to the next screen.
        title = edit_upload_filename.getText().toString(); // 获取文件名
        description = edit_task_describe.getText().toString();// 获取作业描述
        if (TextUtils.isEmpty(title.trim())) {
            Toast.makeText(mContext, getString(R.string.soft_writeHomeworkName), Toast.LENGTH_SHORT).show();
            return;
        }
        // 显示_添加图片、图文、文件---弹框Action
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem(getString(R.string.attach_take_pic),
                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The camera option goes through authorityPermissions(2). This class's
                        // location(2) is what opens the camera, through enterSelect(0).
                        authorityPermissions(2);
                    }
                }).addSheetItem(getString(R.string.soft_courseware_pics),
                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        enterSelect(1);
                    }
                }).addSheetItem(getString(R.string.soft_courseware_locals),
                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        enterSelect(2);
                    }
                }).show();

    }

    @Override
    protected void location(int method) {
        // Permission-result hook: method 2 launches the camera, and method 1 does nothing.
        switch (method) {
            case 1:
                break;
            case 2:
                enterSelect(0);
                break;
        }
    }

    /**
     * @category 添加作业
     * @name httpAddTaskInfo
     */
    public void httpAddTaskInfo() {
        // Builds comma-separated lists in list order. Example: a.jpg of size 10 and b.pdf of size
        // 20 give "a.jpg,b.pdf," and "10,20,". The trailing comma is cut below. An empty list
        // leaves all three lists empty.
        StringBuffer fileNameList = new StringBuffer();
        StringBuffer fileSizeList = new StringBuffer();
        StringBuffer filePathList = new StringBuffer();
        for (FilesBrowseBean fileBean : mList) {
            fileNameList.append(fileBean.getFileName());
            fileNameList.append(",");

            fileSizeList.append(fileBean.getFileSize());
            fileSizeList.append(",");

            filePathList.append(fileBean.getDownloadPath());
            filePathList.append(",");
        }
        LinkedHashMap params = new LinkedHashMap<>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("courseId", courseInfo.getCourseId());
        params.put("title", title.trim());
        params.put("description", description.trim());
        if (TextUtils.isEmpty(fileNameList) || TextUtils.isEmpty(fileSizeList) || TextUtils.isEmpty(filePathList)) {
            params.put("fileNameList", "");
            params.put("fileSizeList", "");
            params.put("filePathList", "");
        } else {
            params.put("fileNameList",
                    fileNameList.delete(fileNameList.lastIndexOf(","), fileNameList.length()).toString());
            params.put("fileSizeList",
                    fileSizeList.delete(fileSizeList.lastIndexOf(","), fileSizeList.length()).toString());
            params.put("filePathList",
                    filePathList.delete(filePathList.lastIndexOf(","), filePathList.length()).toString());
        }

        // The use case receives the title and description as typed, without trimming.
        uploadHomeWorkInfo(courseInfo.getCourseId(),title,description,filePathList.toString(),fileNameList.toString(),fileSizeList.toString());
    }

    private void uploadHomeWorkInfo(String courseId, String title, String description, String filePathList, String fileNameList, String fileSizeList) {

        // The use case is created once and reused on later submits.
        if (mUploadHomeWorkInfoUseCase == null) {

            mUploadHomeWorkInfoUseCase = new UploadHomeWorkInfoUseCase();
        }

        WidgetTools.WT_LoadingDialog.showLoading(this, getString(R.string.loading));

        // A fresh subscriber is built for each submit and stored in mSubscriber, so onDestroy can
        // unsubscribe whichever is current.
        getUploadSub();

        // Argument order matters to the use case: course id, title, description, then the path,
        // name and size lists.
        mUploadHomeWorkInfoUseCase.execute(mSubscriber, new String[]{courseId, title, description, filePathList, fileNameList, fileSizeList});

    }

    private void getUploadSub() {
        // Each callback first checks that the subscriber is still subscribed, so nothing runs
        // after onDestroy has unsubscribed it. Completion returns RESULT_OK and closes the screen.
        // An error hides the loading dialog and shows a toast, leaving the screen open. onNext
        // ignores emitted values.
        mSubscriber = new Subscriber() {
            @Override
            public void onCompleted() {
                if (!mSubscriber.isUnsubscribed()) {
                    WidgetTools.WT_LoadingDialog.hideLoading();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!mSubscriber.isUnsubscribed()) {
                    WidgetTools.WT_LoadingDialog.hideLoading();
                    WidgetTools.WT_Toast.showToast(TaskPublishActivity.this, getString(R.string.load_the_failed), Toast.LENGTH_SHORT);

                }
            }

            @Override
            public void onNext(Object o) {

            }
        };
    }

    /**
     * Activity接收 异步回调
     *
     * @param baseResponse 公共接收Bean
     */
    @Override
    public void callBackSwitch(final BaseResponse<?> baseResponse) {
        // Only key 313 with status 1 acts: it closes the screen through AppActivityManager. Every
        // other response is ignored.
        int key = baseResponse.getKey();
        int status = baseResponse.getStatus();
        //校验提交作业
        if (313 == key && 1 == status) {
            AppActivityManager.getAppActivityManager().finishActivity();
        }
    }

    /**
     * @category 文件选取
     * @name enterSelect
     */
    private void enterSelect(int number) {
        // Source 1 opens the gallery and source 2 opens the file list with up to 5 choices. Source
        // 0 launches the camera. Every screen receives the title, description, course and the
        // "froming" tag.
        Bundle bundle = new Bundle();
        bundle.putString("title", title.trim());
        bundle.putString("description", description.trim());
        bundle.putSerializable("courseInfo", courseInfo);
        bundle.putString("froming", "TaskUpLoadActivity");
        if (number == 1) {// 照片
            Tools.T_Intent.startActivity(this, GalleryActivity.class, bundle);
        } else if (number == 2) {// 文件选取
            bundle.putString("flagactivity", "TaskUpLoadActivity");
            bundle.putString("choosenum", "1");
            bundle.putInt("mutilcount", 5);
            bundle.putInt("types", 2);
            Tools.T_Intent.startActivity(this, CollectFileListActivity.class, bundle);
        } else if (number == 0) {// 新拍
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // An output file is only set when external storage is mounted. Otherwise the camera is
            // started without EXTRA_OUTPUT.
            if (hasSdcard()) {
                String path = FileUtils.File_Public.getSaveFilePath(this, ".png");
                tempFile = new File(path);
                Uri fileUri = null;
                int version = Build.VERSION.SDK_INT;
                if (version >= 24) {
                    fileUri = FileProvider.getUriForFile(TaskPublishActivity.this, "com.calmenia.lubieducation.provider", tempFile);
                } else {
                    fileUri = Uri.fromFile(tempFile);
                }
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            }
            startActivityForResult(cameraIntent, PHOTO_REQUEST_CAREMA);
        }
    }

    private File tempFile;

    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍摄结果
        if (requestCode == PHOTO_REQUEST_CAREMA) {
            if (hasSdcard()) {
                // tempFile is only assigned when storage was mounted at launch, and that is the
                // same check this branch depends on.
                String str = tempFile.getAbsolutePath();
                /** 是否有SD卡 */
                if (FileUtils.File_SD.isSDExist()) {
                    File picture = new File(str);
                    // An empty file means the camera wrote nothing, for example when capture was
                    // cancelled, so it is deleted and no crop is started.
                    if (picture.length() == 0) {
                        picture.delete();
                    } else {
                        // 进行裁剪
                        crop(Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, "com.calmenia.lubieducation.provider", picture) : Uri.fromFile(picture), ".jpg");
                    }
                } else {
                    Toast.makeText(this, getString(R.string.noSD_notice), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.noSD_notice), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PHOTO_REQUEST_CROP) {
            // 图片裁剪后的回调
            // 存储 --- >缩略图
            // 先获取保存的uri，再转化成bitmap
            try {
                // The cropped image is read back from saveImageUri and saved again as a "_thumb"
                // copy, and the full crop file is deleted. The copy is then handed to
                // upLoadForBack as a single photo item.
                ContentResolver resolve = getContentResolver();
                InputStream in = resolve.openInputStream(saveImageUri);
                Bitmap holdBitmap;
                try {
                    holdBitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                if (holdBitmap != null) {
                    // The thumbnail name is the crop file's base name with "_thumb" appended,
                    // saved as a .jpg.
                    StringBuffer sbuffer = new StringBuffer(FileUtils.File_Public.getFileNameNoExtension(saveImagePath));
                    sbuffer.append("_thumb");
                    String strSample = FileUtils.File_Bitmap.saveBitmap(this, 1,
                            ".jpg", holdBitmap, sbuffer.toString());
                    if (!TextUtils.isEmpty(strSample)) {
                        if (!TextUtils.isEmpty(saveImagePath)) {
                            FileUtils.File_Public.deleteFile(saveImagePath);
                        }
                        //根据获取到的缩略图路径

                        if (photos == null) {
                            photos = new ArrayList<FilesBrowseBean>();
                        } else {
                            photos.clear();
                        }

                        File file = new File(strSample);
                        FilesBrowseBean filesBrowseBean = new FilesBrowseBean();
                        // A dbId of -1 and a file type of "2" mark this bean as a new local image.
                        filesBrowseBean.setDbId(-1);
                        filesBrowseBean.setFileName(file.getName());
                        filesBrowseBean.setFilePath(file.getAbsolutePath());
                        filesBrowseBean.setFileSize(file.length() + "");
                        filesBrowseBean.setThumbnailPath(file.getAbsolutePath());
                        filesBrowseBean.setFileType("2"); // 图片
                        photos.add(filesBrowseBean);
                        /** 添加照片 */
                        ThinkCooApp.getInstance().upLoadForBack(this, "TaskUpLoadActivity", photos,
                                description, courseInfo);
                    }
                    // The decoded bitmap is recycled once saved, whether or not a thumbnail path
                    // came back.
                    holdBitmap.recycle();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request code for the crop result. saveImagePath and saveImageUri are set by uri2Bitmap
     * before the crop starts and read back in onActivityResult.
     */
    private final static int PHOTO_REQUEST_CROP = 3;
    private String saveImagePath;
    private Uri saveImageUri;
    private List<FilesBrowseBean> photos;

    /**
     * @category 图片裁剪
     * @name crop
     */
    private void crop(Uri uri, String type) {
        // uri---数据， image/*---设置数据的类型
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks for a square 1:1 crop, scaled to 250 by 250 pixels.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX---裁剪框的横向比例，aspectY---裁剪框的纵向比例(1.1--->1:1)
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX---输出图像的横向大小，outputY---输出图像的纵向大小
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        // 是否保留比例
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);
        // Only ".jpg" and ".png" set an output format and target. Any other type starts the crop
        // with no output URI.
        if (".jpg".equalsIgnoreCase(type)) {
            // 输出图片格式
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            uri2Bitmap(type, intent);
        } else if (".png".equalsIgnoreCase(type)) {
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            uri2Bitmap(type, intent);
        }
        startActivityForResult(intent, PHOTO_REQUEST_CROP);
    }

    /**
     * Picks a new save path for the given extension and sets it as the crop output. If storage is
     * absent, no output is set and the save fields keep their previous values.
     */
    private void uri2Bitmap(String type, Intent intent) {
        // 裁剪结果写入指定的文件uri
        if (FileUtils.File_SD.isSDExist()) {
            saveImagePath = FileUtils.File_Public.getSaveFilePath(this, type);
            if (Build.VERSION.SDK_INT >= 24) {
                saveImageUri = FileProvider.getUriForFile(this, "com.calmenia.lubieducation.provider", new File(saveImagePath));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Grant flags apply to the intent's data and ClipData URIs, not to extras, so the
                // output URI is also put into ClipData for the crop app to receive write access.
                intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, saveImageUri));
            } else {
                saveImageUri = Uri.fromFile(new File(saveImagePath));
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, saveImageUri);
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing keeps a late result from hiding dialogs or finishing this destroyed
        // screen. The receiver is unregistered so no broadcast reaches it after destroy.
        super.onDestroy();
        if(mSubscriber != null){
            mSubscriber.unsubscribe();
        }

        if (refusedReceive != null) {
            //注销注册
            unregisterReceiver(refusedReceive);
        }
        //根据dbId 移除正在执行任务
        if (mList != null && mList.size() > 0) {
            // On a background thread, each listed item's transfer is stopped by its dbId key, and
            // its queued state and uploadFileMap entry are cleared.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (FilesBrowseBean fileBean : mList) {
                        String key = fileBean.getDbId() + "";
                        ThinkCooApp.getInstance().uploadFileMap.remove(key);
                        FastHttp.stop(key);
                        FileUpEntity.clearById(key);
                    }
                }
            }).start();
        }
    }


    /**
     * swipListView添加listenner
     **/
    public void swipeListener() {
        // Every callback here has an empty body, so registering this listener adds no swipe
        // behaviour of its own.
        listView.setSwipeListViewListener(new BaseSwipeListViewListener() {

            @Override
            public void onStartOpen(int position, int action, boolean right) {

            }

            @Override
            public void onStartClose(int position, boolean right) {

            }

            @Override
            public void onClickFrontView(int position) {
            }

            @Override
            public void onClickBackView(int position) {
            }

            @Override
            public void onOpened(int position, boolean toRight) {
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
            }

            @Override
            public void onListChanged() {
            }

            @Override
            public void onMove(int position, float x) {
            }

            @Override
            public void onChoiceChanged(int position, boolean selected) {

            }

            @Override
            public void onChoiceEnded() {

            }

            @Override
            public void onChoiceStarted() {
            }

            @Override
            public void onFirstListItem() {

            }

            @Override
            public void onLastListItem() {

            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
            }

        });
    }


}
