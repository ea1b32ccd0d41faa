/*
 * Shows the files attached to one homework item in a swipe list and lets each row be deleted,
 * downloaded, played or logged as viewed. Course and courseware beans come from the intent, and
 * every onResume reloads the list through a use case whose subscriber fills mList and creates or
 * refreshes the adapter. itemOperation dispatches row actions by function code, and taskListInfo
 * remembers the row last acted on so the delete paths know which entry to remove. Download
 * progress arrives in progress(), which keeps the last size per row in mProgressMap and posts
 * PROGRESSBAR or REFRESH messages to mHandler, where the adapter is updated or the list reloaded.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.ResponseMqttBean;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.swipe.BaseSwipeListViewListener;
import com.calmenia.lubieducation.common.widget.swipe.SwipeListView;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.DeleteEventResourceUseCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.InsertResourceOperateLogUseCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.LoadHomeWorkResourceListUseCase;
import com.calmenia.lubieducation.new_soft_schedule.presenters.ScheduleDetailPresenter;
import com.calmenia.lubieducation.softschedule.adapter.TaskInfoAdapter;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.CoursewareListBean;
import com.calmenia.lubieducation.softschedule.bean.TaskInforSelectBean;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Subscriber;

public class TaskInfoActivity extends BaseActivity implements View.OnClickListener {

    private SwipeListView mListView;
    private TaskInfoAdapter mAdapter;
    private TextView text_upload_filename, text_task_describe, tv_titleName;
    private ImageView img_back;
    /**
     * Rows shown by mAdapter; once the adapter exists, reloads clear and refill this list instead
     * of assigning a new one, then notify the adapter.
     */
    private List<TaskInforSelectBean.TaskListInfor> mList;
    /**
     * Row the user last acted on, set by itemOperation and httpDeleteTaskInfo and read by
     * gotoVideoPlaying and both delete-success paths to pick the row to remove.
     */
    private TaskInforSelectBean.TaskListInfor taskListInfo;
    private LoadHomeWorkResourceListUseCase mLoadHomeworkListUseCase;
    private InsertResourceOperateLogUseCase mLogUseCase;
    private DeleteEventResourceUseCase mDeleteEventResourceUseCase;
    /**
     * Kept in fields so onDestroy can unsubscribe them; the load subscriber is also unsubscribed
     * before each reload.
     */
    private Subscriber<List<TaskInforSelectBean.TaskListInfor>> mSubscriber;
    private Subscriber mDeleteSub;
    private CourseInfo tranCourseInfo;
    private CoursewareListBean.CoursewreBean courseBean;
    /**
     * Keyed by the download's message id (the row index as text), holding the last size reported
     * for that row; an entry is removed once it reaches 100.
     */
    public HashMap<String, Integer> mProgressMap = new LinkedHashMap<>();
    /**
     * Stays -1 when the intent has no extras, otherwise 1; it is handed to every TaskInfoAdapter
     * created here.
     */
    private int lessonType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_task_infor_select);
        // Extras must be read before initview so the header can show the courseware title and
        // description.
        getIntentData();
        initview();
    }

    private void initData() {
        // initData runs on every resume and on REFRESH, and the load dereferences both beans, so
        // nothing is loaded when either extra is missing.
        if (tranCourseInfo == null || courseBean == null) {
            return;
        }
        loadHomeWorkResourceList();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras both beans stay null, so the page never loads a list.
        if (bundle != null) {
            //课程信息
            tranCourseInfo = (CourseInfo) bundle.getSerializable("courseInfo");
            //课件bean
            courseBean = (CoursewareListBean.CoursewreBean) bundle.getSerializable("courseBean");
            lessonType = 1;
        }
    }

    /**
     * 初始化view
     */
    private void initview() {
        mListView = (SwipeListView) findViewById(R.id.listview_task_select);
        text_upload_filename = (TextView) findViewById(R.id.text_upload_filename);
        text_task_describe = (TextView) findViewById(R.id.text_task_describe);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText("作业查看");

        // The header is filled from the intent first; a key 128 response in callBackSwitch
        // overwrites it with the server's title and description.
        if (courseBean != null) {
            text_upload_filename.setText(courseBean.getTitle());
            text_task_describe.setText(courseBean.getDescription());
        }

        //返回
        img_back.setOnClickListener(this);
        //Swiper监听
        swipeListener();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list after returning from the player or another
        // page; the adapter is notified as well so existing rows redraw.
        initData();
        ThinkCooApp.getInstance().resumeAnalyze(this);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 下载资源
     *
     * @param position 下载资源所在的位置
     */
    private void httpCourseDown(int position, String savePath) {
        //附件信息
        TaskInforSelectBean.TaskListInfor info = mList.get(position);
        //判断附件是否有效
        if (info.getFileSize().startsWith("0")) {
            WidgetTools.WT_Toast.showToast(this, getString(R.string.soft_courseware_fileError), Toast.LENGTH_SHORT);
        } else {
            String url = info.getDownLoadPath();
            TypeToken<BaseResponse<ResponseMqttBean>> tokenType = new TypeToken<BaseResponse<ResponseMqttBean>>() {
            };
            // The row index travels as text in this request; progress() reads the download's
            // message id back as that row index, so the two must stay consistent.
            RequestNetBean<ResponseMqttBean> bean = new RequestNetBean<>(mContext,
                    url, 133, null, savePath,
                    1, 1,
                    1, position + "",
                    tokenType, LessionInfo.class);
            ThinkCooApp.getInstance().download(bean);
        }
    }

    @Override
    public void itemOperation(int fuction, View view,
                              final int position, Object object) {
        // Ignores positions past the end, which can arrive after a row has been removed.
        if (mList == null || mList.size() <= position) return;

        //点击的任务信息
        taskListInfo = mList.get(position);
        // Codes: 0 deletes, 1 downloads, 2 plays, 3 and 4 log a view with type "1"; any other code
        // does nothing beyond updating taskListInfo.
        switch (fuction) {
            //删除
            case 0: {
                deleteHomeWorkResource(taskListInfo.getId());
            }
            break;
            //下载
            case 1: {
                String fileName = taskListInfo.getFileName();
                // With an empty file name the save path stays "" and is passed to the download as
                // is.
                String path = "";
                if (!TextUtils.isEmpty(fileName)) {
                    String suffix = FileUtils.File_Public.getFileExtension2(fileName);
                    // The save path is built from the file's extension with a leading dot and its
                    // real name.
                    path = FileUtils.File_Public.getSaveFilePathByRealName(
                            mContext, "." + suffix, fileName);
                }
                // The download is logged with type "3" before httpCourseDown checks the file size,
                // so rejected files are counted too.
                updateScanOrDownLoadCount(taskListInfo.getId(), "3");
                httpCourseDown(position, path);
            }
            break;
            //播放
            case 2: {
                gotoVideoPlaying();
                // Playback is counted through the addfile.json request rather than the log use
                // case used by codes 1, 3 and 4.
                httpScanNumStatistics(taskListInfo.getId(), "1");
            }
            break;
            case 3: {
                updateScanOrDownLoadCount(taskListInfo.getId(), "1");
            }
            break;
            case 4: {
                updateScanOrDownLoadCount(taskListInfo.getId(), "1");
            }
            break;
        }
    }

    /**
     * 删除作业资源
     *
     * @param fileId
     */
    private void deleteHomeWorkResource(String fileId) {
        // An empty id fails at once with a toast, without running the use case or showing the
        // loading dialog.
        if (TextUtils.isEmpty(fileId)) {
            WidgetTools.WT_Toast.showToast(this, getString(R.string.delete_failture), Toast.LENGTH_SHORT);
            return;
        }
        if (mDeleteEventResourceUseCase == null) {
            mDeleteEventResourceUseCase = new DeleteEventResourceUseCase();
        }
        // Each delete builds a new subscriber and replaces mDeleteSub, so onDestroy unsubscribes
        // only the latest one.
        getDeleteSub();
        WidgetTools.WT_LoadingDialog.showLoading(this, getString(R.string.deleting));
        // The loading dialog shown above is hidden in either onCompleted or onError of mDeleteSub.
        mDeleteEventResourceUseCase.execute(mDeleteSub, new String[]{fileId});
    }

    private void getDeleteSub() {
        mDeleteSub = new Subscriber() {

            @Override
            public void onCompleted() {
                // After onDestroy unsubscribes, these checks keep late results from touching the
                // dialog or the list.
                if (isUnsubscribed()) {
                    return;
                }
                WidgetTools.WT_LoadingDialog.hideLoading();
                // Message 1 equals DELETE_FILE, so mHandler removes taskListInfo from mList and
                // refreshes the list.
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onError(Throwable e) {
                if (isUnsubscribed()) {
                    return;
                }
                WidgetTools.WT_LoadingDialog.hideLoading();
                WidgetTools.WT_Toast.showToast(TaskInfoActivity.this, getString(R.string.delete_failture), Toast.LENGTH_SHORT);
            }

            @Override
            public void onNext(Object o) {
            }
        };
    }

    /**
     * 把当前任务的信息传给播放页
     */
    private void gotoVideoPlaying() {
        // Passes the clicked row's file name, download path and id to the player page.
        Bundle bundle = new Bundle();
        bundle.putString("resourceName", taskListInfo.getFileName());
        bundle.putString("url", taskListInfo.getDownLoadPath());
        bundle.putString("fileId", taskListInfo.getId());
        Tools.T_Intent.startActivity(this, VideoPlayingActivity.class, bundle);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> t) {
        int key = t.getKey();
        int status = t.getStatus();
        // Key 314 is the request id used by httpDeleteTaskInfo; key 128 carries a
        // TaskInforSelectBean with title, description and rows.
        switch (key) {
            case 128: {//http异步获取任务集合
                // Status 1 means success; any other status, or data missing, shows the server
                // message.
                if (1 == status && t.getData() != null) {
                    TaskInforSelectBean bean = (TaskInforSelectBean) t.getData();
                    text_upload_filename.setText(bean.getTitle());
                    text_task_describe.setText(bean.getDescription());
                    mList = bean.getList();
                    // A new adapter is created and attached only when the returned list has rows.
                    if (mList != null && mList.size() > 0) {
                        mAdapter = new TaskInfoAdapter(mContext, mList, lessonType);
                        mListView.setAdapter(mAdapter);
                        mAdapter.setListView(mListView);
                    }
                } else {
                    Toast.makeText(mContext, t.getMsg(), Toast.LENGTH_LONG).show();
                }

            }
            break;
            case 314: {//http异步删除作业
                if (1 == status) {
                    Toast.makeText(mContext, getString(R.string.personal_academiceducation_delete_success), Toast.LENGTH_SHORT).show();
                    // taskListInfo was set by httpDeleteTaskInfo before the request, so that row
                    // is the one removed.
                    if (taskListInfo != null) {
                        mList.remove(taskListInfo);
                        mAdapter.notifyDataSetChanged();
                        mListView.closeOpenedItems();
                    }
                } else {
                    Toast.makeText(mContext, t.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * Type "3" marks a download and "1" a view, as passed from itemOperation.
     */
    private void updateScanOrDownLoadCount(String id, String type) {
        if (mLogUseCase == null) {
            mLogUseCase = new InsertResourceOperateLogUseCase();
        }
        mLogUseCase.execute(createLogSub(), new String[]{id, type});
    }

    private Subscriber createLogSub() {
        return new Subscriber() {
            @Override
            public void onCompleted() {
                if (isUnsubscribed()) {
                    return;
                }
                // Once the log is stored, the course resource list is reloaded through a new
                // presenter with the arguments "1" and "1000".
                new ScheduleDetailPresenter().loadResourceList(tranCourseInfo.getCourseId(),
                        "1", "1000");
            }

            @Override
            public void onError(Throwable e) {
                if (isUnsubscribed()) {
                    return;
                }
            }

            @Override
            public void onNext(Object o) {

            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing makes each subscriber's isUnsubscribed check return before it touches
        // views of the destroyed page.
        if (mSubscriber != null) {
            mSubscriber.unsubscribe();
        }
        if (mDeleteSub != null) {
            mDeleteSub.unsubscribe();
        }
    }

    /**
     * 加载作业资源列表数据
     */
    private void loadHomeWorkResourceList() {
        if (mLoadHomeworkListUseCase == null) {
            mLoadHomeworkListUseCase = new LoadHomeWorkResourceListUseCase();
        }
        // The dialog is hidden in onNext for a non-null list or in onError; onCompleted does not
        // hide it.
        WidgetTools.WT_LoadingDialog.showLoading(this, getString(R.string.loading));
        // Cancelling the previous load keeps a slower earlier response from overwriting the newer
        // list.
        if (mSubscriber != null) {
            mSubscriber.unsubscribe();
        }
        getLoadResourceListSub();
        // The load takes the course id and the courseware titleId, both taken from the intent
        // extras.
        mLoadHomeworkListUseCase.execute(mSubscriber, new String[]{tranCourseInfo.getCourseId(), courseBean.getTitleId()});
    }

    /**
     * 加载作业列表sub
     */
    private void getLoadResourceListSub() {
        mSubscriber = new Subscriber<List<TaskInforSelectBean.TaskListInfor>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (isUnsubscribed()) {
                    return;
                }
                WidgetTools.WT_LoadingDialog.hideLoading();
                WidgetTools.WT_Toast.showToast(TaskInfoActivity.this, getString(R.string.load_the_failed), Toast.LENGTH_SHORT);
            }

            @Override
            public void onNext(List<TaskInforSelectBean.TaskListInfor> list) {
                // A null list is ignored and leaves the current rows unchanged.
                if (list == null) return;
                if (isUnsubscribed()) {
                    return;
                }
                WidgetTools.WT_LoadingDialog.hideLoading();
                if (mList == null) {
                    mList = new ArrayList<>();
                }
                // Refilling in place keeps mList the same object that was given to the adapter on
                // the first load.
                mList.clear();
                mList.addAll(list);
                // The first load creates the adapter and links it to the swipe list; later loads
                // only notify it.
                if (mAdapter == null) {
                    mAdapter = new TaskInfoAdapter(mContext, mList, lessonType);
                    mListView.setAdapter(mAdapter);
                    mAdapter.setListView(mListView);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * 更新任务课件（点击播放课件时更新任务课件播放次数）
     *
     * @param fileId fileId
     */
    private void httpScanNumStatistics(String fileId, String type) {


        // LinkedHashMap keeps the parameters in insertion order.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("fileId", fileId);
        params.put("type", type);

        // The endpoint is the course prefix from the app's web node map followed by
        // "addfile.json".
        String url = ThinkCooApp.getInstance().getWebNodes().get(
                Constant.URL.COURSE_PREFIX)
                + "addfile.json";

        TypeToken<BaseResponse<CoursewareListBean>> coursewareListBean =
                new TypeToken<BaseResponse<CoursewareListBean>>() {
                };
        // Request id 376 has no case in callBackSwitch, so its response falls to the default
        // branch and is ignored.
        RequestNetBean<CoursewareListBean> bean = new RequestNetBean<>(this,
                url, params, 376, false,
                1, coursewareListBean,
                TaskInfoActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }


    /**
     * http删除作业
     */
    public void httpDeleteTaskInfo(TaskInforSelectBean.TaskListInfor taskListInfo) {
        // Stored so the key 314 branch of callBackSwitch can remove this row once the server
        // confirms.
        this.taskListInfo = taskListInfo;
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("fileId", taskListInfo.getId());

        String url = ThinkCooApp.getInstance().getWebNodes().get(
                Constant.URL.COURSE_PREFIX)
                + "delfile.json";

        TypeToken<BaseResponse<TaskInforSelectBean>> tokenType = new TypeToken<BaseResponse<TaskInforSelectBean>>() {
        };
        // Id 314 routes the response to the matching case in callBackSwitch.
        RequestNetBean<TaskInforSelectBean> bean = new RequestNetBean<TaskInforSelectBean>(this,
                url, params, 314, true,
                1, tokenType,
                TaskInfoActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }

    /**
     * 文件下载回调
     *
     * @param responseEntity
     * @param totalSize
     */
    @Override
    public void progress(ResponseEntity responseEntity, int totalSize) {
        InternetConfig config = responseEntity.getConfig();
        //下载课件所在的位置
        String position = config.getMessageId();
        int opType = config.getOpType();
        int localTotalSize = 0;
        // The last size is read here and replaced below only when the size has changed.
        if (mProgressMap.containsKey(position)) {
            localTotalSize = mProgressMap.get(position);
        }
        // Only opType 1 reports whose size changed produce a message. For row "2" reporting 40,
        // 40, then 100: the first sends "2-40", the second is dropped as a repeat, and 100 sends
        // REFRESH.
        if (opType == 1
                && totalSize != localTotalSize) {
            mProgressMap.put(position, totalSize);
            Message msg = Message.obtain();
            msg.what = PROGRESSBAR;
            msg.obj = position + "-" + totalSize;
            ThinkcooLog.d("123", msg.obj.toString());
            // 100 counts as finished: the row's entry is dropped, so a later download of it starts
            // from 0, and the list is reloaded instead of the bar being updated.
            if (totalSize == 100) {
                mProgressMap.remove(position);
                msg.what = REFRESH;
            }
            // The adapter is changed only inside mHandler.handleMessage, never directly in this
            // callback.
            mHandler.sendMessage(msg);
        }
    }

    /**
     * what codes for mHandler; DELETE_FILE matches the literal 1 sent by the delete subscriber.
     */
    private static final int DELETE_FILE = 1;
    private static final int PROGRESSBAR = 2;
    private static final int REFRESH = 3;

    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Removes the row last acted on and closes any row left swiped open.
            if (DELETE_FILE == msg.what) {
                if (taskListInfo != null) {
                    mList.remove(taskListInfo);
                    mAdapter.notifyDataSetChanged();
                    mListView.closeOpenedItems();
                }
            } else if (PROGRESSBAR == msg.what) {
                String str = (String) msg.obj;
                if (!TextUtils.isEmpty(str) && str.contains("-")) {
                    // "2-40" splits into row 2 and progress 40; a value without "-" is skipped.
                    String[] strs = str.split("-");
                    int progress = Integer.parseInt(strs[1]);
                    int position = Integer.parseInt(strs[0]);
                    mAdapter.updateProbarView(position, progress);
                }
            } else if (REFRESH == msg.what) {
                // A finished download reloads the whole list through initData, subject to the same
                // extras check.
                initData();
            }
        }
    };


    /**
     * Every callback is empty, so swipe and click events on rows cause no action in this class.
     */
    public void swipeListener() {
        // Swiper监听
        mListView.setSwipeListViewListener(new BaseSwipeListViewListener() {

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
            public void onDismiss(int[] reverseSortedPositions) {
            }

            @Override
            public void onFirstListItem() {
            }

            @Override
            public void onLastListItem() {
            }

            @Override
            public void onChoiceStarted() {
            }

            @Override
            public void onChoiceEnded() {
            }

            @Override
            public void onChoiceChanged(int position, boolean selected) {
            }

        });

    }

}
