/*
 * Shows an event's files in a ListView and sends every server action through the host activity,
 * which must be a BaseScheduleDetailActivity. The host's presenter does the loading and deleting,
 * and a camera result is read from the host's temp file. Answers come back through the fragment's
 * public methods, which edit mResourceList in place and then notify the adapter. Taps arrive in
 * itemOperation, which remembers the tapped bean, so the delete, the preview and the operation log
 * all refer to the same file.
 */
package com.calmenia.lubieducation.new_soft_schedule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.home.ui.WebViewActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseScheduleDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.InsertResourceOperateLogUseCase;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.softschedule.adapter.CoursewareListAdp;
import com.calmenia.lubieducation.softschedule.bean.CoursewareListBean;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Resource (courseware) list of an event detail screen: loads through the host's presenter,
 * deletes, previews, and uploads a photo taken by the host.
 */
public class ScheduleResourceFragment extends BaseFragment {

    /**
     * These keys are shared by newInstance and onCreate, so a change to one must be matched in the
     * other.
     */
    private static String KEY_COURSE_ID = "key_course_id";
    private static String KEY_LESSON_TYPE = "key_lesson_type";
    private static String KEY_EVENT = "key_event";

    private String mCourseId;
    /**
     * Stays -1 only when the fragment has no arguments; newInstance always stores a value.
     */
    private int lessonType = -1;
    private Event mEvent;
    /**
     * The single list instance handed to the adapter in onCreateView. It is changed in place and
     * never reassigned, so the instance the adapter was given is always the one that holds the
     * current items.
     */
    private ArrayList<CoursewareListBean.CoursewreBean> mResourceList = new ArrayList<>();
    private CoursewareListAdp mAdapter;
    /**
     * The last bean passed to itemOperation. It is kept across calls, so a later call without a
     * bean acts on this one.
     */
    private CoursewareListBean.CoursewreBean currentOperateObject;
    /**
     * The bean whose delete was requested. It is kept separately so that a later tap, which
     * changes currentOperateObject, does not change which row deleteResourceSuccess removes.
     */
    private CoursewareListBean.CoursewreBean pendingDeleteObject;
    private InsertResourceOperateLogUseCase mLogUseCase = new InsertResourceOperateLogUseCase();

    public static ScheduleResourceFragment newInstance(String courseId, int lessonType, Event event) {
        ScheduleResourceFragment fragment = new ScheduleResourceFragment();
        Bundle args = new Bundle();
        args.putString(KEY_COURSE_ID, courseId);
        args.putInt(KEY_LESSON_TYPE, lessonType);
        args.putParcelable(KEY_EVENT, event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCourseId = getArguments().getString(KEY_COURSE_ID);
            lessonType = getArguments().getInt(KEY_LESSON_TYPE);
            mEvent = getArguments().getParcelable(KEY_EVENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a ListView, or this cast throws ClassCastException.
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_schedule_resource, container, false);
        mAdapter = new CoursewareListAdp(getContext(), mResourceList, lessonType, mEvent);
        listView.setAdapter(mAdapter);
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads only once the activity exists, because loadResourceList casts getContext() to the
        // host.
        loadResourceList();
    }

    /**
     * Only sends the request, passing "1" and "1000" as string arguments; mResourceList changes
     * later, when refreshData is called with the result.
     */
    private void loadResourceList() {
        ((BaseScheduleDetailActivity) getContext()).getScheduleDetailPresenter().loadResourceList(mCourseId, "1", "1000");
    }

    /**
     * Clears the same list and refills it; resourceList must not be null. If the view is not built
     * yet, the notify is skipped, and the adapter created later still receives this list.
     */
    public void refreshData(List<CoursewareListBean.CoursewreBean> resourceList) {
        mResourceList.clear();
        mResourceList.addAll(resourceList);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void addLatestData(CoursewareListBean.CoursewreBean bean) {
        // Index 0 puts the newest item at the top.
        mResourceList.add(0, bean);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes, using equals, the bean saved when the delete was requested. mAdapter is used
     * without a null check, so this must run after onCreateView.
     */
    public void deleteResourceSuccess() {
        mResourceList.remove(pendingDeleteObject);
        mAdapter.notifyDataSetChanged();
    }

    /** The server took an uploaded file: reload the list. */
    public void confirmUploadFile() {
        loadResourceList();
    }

    /** Request code 10: the host's camera shot (its tempFile) is uploaded as courseware. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host must be a BaseScheduleDetailActivity; its tempFile holds the photo.
        BaseScheduleDetailActivity host = (BaseScheduleDetailActivity) getContext();
        // Ignores other request codes, cancelled shots, and a missing or zero-length file, so only
        // a non-empty photo gets uploaded.
        if (requestCode != BaseScheduleDetailActivity.PHOTO_REQUEST_CAREMA || resultCode != Activity.RESULT_OK
                || host.tempFile == null || host.tempFile.length() == 0) {
            return;
        }
        File file = host.tempFile;
        FilesBrowseBean fileBrowseBean = new FilesBrowseBean();
        // Describes a local file: id -1, its name, its absolute path used as both file path and
        // thumbnail path, its size in bytes as text (2048 becomes "2048"), and file type "1".
        fileBrowseBean.setDbId(-1);
        fileBrowseBean.setFileName(file.getName());
        fileBrowseBean.setFilePath(file.getAbsolutePath());
        fileBrowseBean.setFileSize(file.length() + "");
        fileBrowseBean.setThumbnailPath(file.getAbsolutePath());
        fileBrowseBean.setFileType("1");
        ArrayList<FilesBrowseBean> photos = new ArrayList<>();
        photos.add(fileBrowseBean);
        // The upload goes through the app singleton with the tag "CoursewareList" and the host's
        // course info; the list itself is not changed here.
        ThinkCooApp.getInstance().upLoadForBack(host, "CoursewareList", photos, null, host.getCourseInfo());
    }

    @Override
    public void itemOperation(int type, View view, int position, Object params) {
        // If params is not a bean, the previous bean is kept; if no bean was ever set, the method
        // returns without doing anything.
        if (params instanceof CoursewareListBean.CoursewreBean) {
            currentOperateObject = (CoursewareListBean.CoursewreBean) params;
        }
        if (currentOperateObject == null) {
            return;
        }
        switch (type) {
            case 0:// 删除
                // Saved before the request so that deleteResourceSuccess removes this bean even if
                // another item is tapped in the meantime.
                pendingDeleteObject = currentOperateObject;
                ((BaseScheduleDetailActivity) getContext()).getScheduleDetailPresenter().deleteResource(currentOperateObject.getFileId());
                break;
            case 2:// 查看
                String downLinkUrl = currentOperateObject.getDownloadPath();
                // Opens only for a non-null path that fileTypeIsSelect accepts. The web page gets
                // the server head URL joined with the path, and the action is logged with code
                // "1", the same code as case 5.
                if (downLinkUrl != null && FileUtils.File_Public.fileTypeIsSelect(new File(downLinkUrl))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("imageLinkUrl", Constant.URL.URL_SOFTSCHEDULE_SELECT_FILE_HEAD + downLinkUrl);
                    bundle.putString("title", "在线预览");
                    Tools.T_Intent.startActivity(getContext(), WebViewActivity.class, bundle);
                    logOperate("1");
                } else {
                    Toast.makeText(getContext(), "此格式暂不支持在线预览", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:// 下载
                // Only logs code "3"; nothing is downloaded in this method.
                logOperate("3");
                break;
            case 5:// 浏览
                logOperate("1");
                break;
        }
    }

    /**
     * Sends the fileId of currentOperateObject together with the code. currentOperateObject is
     * read when this method is called, so it must still point at the right bean. The subscriber
     * ignores both results and errors, so a failed log never reaches the user.
     */
    private void logOperate(String operateType) {
        mLogUseCase.execute(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
            }
        }, currentOperateObject.getFileId(), operateType);
    }
}
