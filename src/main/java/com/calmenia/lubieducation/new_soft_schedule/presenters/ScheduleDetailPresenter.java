/*
 * Connects a schedule-detail screen to a set of RxJava use cases. Each request method first checks
 * that the view is attached and validates its arguments. It may open a progress dialog, then runs
 * a use case with a newly built Subscriber, whose callbacks push data, toasts, navigation or
 * dialog dismissal back to the view. The shake flows take two steps: the event (and, for the
 * owner, a uuid) is stored in fields, a location is fetched, and the location callback then starts
 * either a roll call or a sign-in. detachView unsubscribes three of the use cases; the other
 * subscribers check attachment before touching the view.
 */
package com.calmenia.lubieducation.new_soft_schedule.presenters;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseScheduleDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.new_soft_schedule.bean.Location;
import com.calmenia.lubieducation.new_soft_schedule.bean.exception.ErrorMessageFactory;
import com.calmenia.lubieducation.new_soft_schedule.bean.serverresponse.EventTimeResponse;
import com.calmenia.lubieducation.new_soft_schedule.domain.location.GetLocationUseCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.location.UpLoadLocationCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.ConfirmUploadFileUseCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.DeleteEventResourceUseCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.DeleteHomeworkUseCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.DeleteventCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.LoadHomeworkListUseCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.LoadResourceOrCoursewareListUseCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.QueryEventTimeCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.QueryOffLineCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.SignInUseCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.StartRollCallUseCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.UpdateAttenceRadiuCase;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.service.HandleAlarmService;
import com.calmenia.lubieducation.softschedule.bean.CoursewareListBean;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import rx.Subscriber;

/**
 * Mosby presenter bound to BaseScheduleDetailActivity; getView() returns that activity only while
 * it is attached.
 */
public class ScheduleDetailPresenter extends MvpBasePresenter<BaseScheduleDetailActivity>
{
    /**
     * Log tag used only when the two query subscribers log an error.
     */
    private static final String TAG = "获取时段信息";
    /**
     * Assigned in attachView from the attached view's context.
     */
    private ErrorMessageFactory mErrorMessageFactory;
    /**
     * One instance of each use case lives as long as the presenter and is reused for every request
     * of its kind.
     */
    private DeleteventCase mDeleteventCase = new DeleteventCase();
    private LoadHomeworkListUseCase mLoadHomeworkListUseCase = new LoadHomeworkListUseCase();
    private LoadResourceOrCoursewareListUseCase mLoadResourceListUseCase = new LoadResourceOrCoursewareListUseCase();
    private DeleteEventResourceUseCase mDeleteEventResourceUseCase = new DeleteEventResourceUseCase();
    private DeleteHomeworkUseCase mDeleteHomeworkUseCase = new DeleteHomeworkUseCase();
    private ConfirmUploadFileUseCase mConfirmUploadFileUseCase = new ConfirmUploadFileUseCase();
    private QueryEventTimeCase mQueryEventTimeCase = new QueryEventTimeCase();
    private QueryOffLineCase mQueryOffLineCase = new QueryOffLineCase();
    private SignInUseCase mSignInUseCase = new SignInUseCase();
    private StartRollCallUseCase mStartRollCallUseCase = new StartRollCallUseCase();
    private UpdateAttenceRadiuCase mUpadteAttenceRadiuCase = new UpdateAttenceRadiuCase();
    private GetLocationUseCase mGetLocationUseCase = new GetLocationUseCase();
    private UpLoadLocationCase mUpLoadLocationCase = new UpLoadLocationCase();
    /**
     * Set by the shake methods and read later in the location callback, so a second shake before
     * the location arrives replaces the event the first one will act on.
     */
    private Event mEvent;
    /**
     * Only ownerShakeAndShake sets this; signerShakeAndShake leaves any earlier value in place.
     */
    private String mUuid;

    @Override
    public void attachView(BaseScheduleDetailActivity view)
    {
        super.attachView(view);
        // Must follow super.attachView, because getView() returns the view only after it has been
        // attached.
        mErrorMessageFactory = new ErrorMessageFactory(getView().getActivityContext());
    }

    @Override
    public void detachView(boolean retainInstance)
    {
        super.detachView(retainInstance);
        // Only the delete and location use cases are cut off here; the other subscribers guard
        // with isViewAttached instead.
        mDeleteventCase.unSubscribe();
        mGetLocationUseCase.unSubscribe();
        mUpLoadLocationCase.unSubscribe();
    }



    /**
     * 获取时段原本信息
     *
     * @param eventId
     */
    public void queryEventTime(String eventId)
    {
        if (!isViewAttached())
            return;
        // A null or empty id fails at once with a toast, so no request is made and no dialog is
        // shown.
        if (TextUtils.isEmpty(eventId))
        {
            // 获取失败
            getView().showToast(getView().getResources().getString(R.string.load_the_failed));
            return;
        }
        // 获取数据
        getView().showProgressDialog(R.string.loading);
        // A new subscriber is built per call, because an RxJava 1 Subscriber cannot be reused once
        // it has finished.
        mQueryEventTimeCase.execute(getqueryEventTimeSub(), eventId);
    }

    /**
     * 获取课时信息
     *
     * @param id
     */
    public void queryCourseOfflineById(String id)
    {
        if (!isViewAttached())
            return;
        // Same empty-id rule as queryEventTime: failure toast, no request.
        if (TextUtils.isEmpty(id))
        {
            getView().showToast(getView().getResources().getString(R.string.load_the_failed));
            return;
        }
        getView().showProgressDialog(R.string.loading);
        // The result arrives as a ClassRoomlBean in queryCourseOfflineSub.
        mQueryOffLineCase.execute(queryCourseOfflineSub(), id);
    }

    /**
     * 课时信息订阅者
     *
     * @return
     */
    private Subscriber<ClassRoomlBean> queryCourseOfflineSub()
    {
        // Delivers the lesson bean to the view through setEvent; errors are logged and shown as
        // their raw message.
        return new Subscriber<ClassRoomlBean>()
        {
            @Override
            public void onCompleted()
            {

                if (!isViewAttached())
                    return;
                getView().hideProgressDialogIfShowing();
            }

            @Override
            public void onError(Throwable e)
            {
                if (!isViewAttached())
                    return;
                // The same exception message is logged and then shown to the user unchanged.
                ThinkcooLog.e(TAG, e.getMessage());
                getView().hideProgressDialogIfShowing();
                getView().showToast(e.getMessage());
            }

            @Override
            public void onNext(ClassRoomlBean classRoomlBean)
            {
                if (!isViewAttached())
                    return;
                getView().hideProgressDialogIfShowing();
                // 设置Event
                getView().setEvent(classRoomlBean);
            }
        };
    }

    /**
     * 获取时段订阅者
     *
     * @return
     */
    private Subscriber<EventTimeResponse> getqueryEventTimeSub()
    {
        // Same shape as queryCourseOfflineSub, but the response is passed to setEventTime.
        return new Subscriber<EventTimeResponse>()
        {
            @Override
            public void onCompleted()
            {

                if (!isViewAttached())
                    return;
                getView().hideProgressDialogIfShowing();
            }

            @Override
            public void onError(Throwable e)
            {
                if (!isViewAttached())
                    return;
                ThinkcooLog.e(TAG, e.getMessage());
                getView().hideProgressDialogIfShowing();
                getView().showToast(e.getMessage());
            }

            @Override
            public void onNext(EventTimeResponse eventResponse)
            {
                if (!isViewAttached())
                    return;
                getView().hideProgressDialogIfShowing();
                // 设置数据
                getView().setEventTime(eventResponse);
            }
        };
    }

    /**
     * 删除事件或者时段
     *
     * @param mEvent
     */
    public void deletevent(Event mEvent)
    {
        if (!isViewAttached())
            return;
        // The subscriber gets the combined schedule-and-event id for cancelling alarms, while the
        // use case gets the schedule id. For example, an event with schedule id "12" and
        // scheduleAndEventId 345 deletes schedule "12" and cancels alarm 345.
        mDeleteventCase.execute(getDeleteventCaseSub(mEvent.getScheduleAndEventId()), mEvent.getScheduleId());
    }

    /**
     * Returns a raw Subscriber, since the delete use case emits nothing the screen needs; success
     * is signalled only by onCompleted.
     */
    public Subscriber getDeleteventCaseSub(int scheduleAndEventId)
    {
        return new Subscriber()
        {

            @Override
            public void onCompleted()
            {
                // On success, asks HandleAlarmService to cancel the alarm stored under
                // "alarm_event_id". It then refreshes the schedule view and closes the screen; the
                // context is taken from the view before closeSelf runs.
                Intent intent = new Intent(getView().getActivityContext(), HandleAlarmService.class);
                intent.setAction("cancel_alarm");
                Bundle bundle = new Bundle();
                bundle.putInt("alarm_event_id", scheduleAndEventId);
                intent.putExtras(bundle);
                getView().getActivityContext().startService(intent);
                getView().onRefreshScheduleView();
                getView().closeSelf();
            }

            @Override
            public void onError(Throwable e)
            {
                if (!isViewAttached())
                    return;
                // A failed delete leaves the screen open and only shows a toast.
                getView().showToast(getView().getResources().getString(R.string.delete_failture));
            }

            @Override
            public void onNext(Object o)
            {

            }
        };
    }

    /**
     * 获取作业列表
     *
     * @param ownerId
     */
    public void loadHomeWorkList(String eventId, String ownerId, String scheduleId)
    {
        if (!isViewAttached())
            return;

        // An empty event id returns silently here, with no toast, unlike loadResourceList.
        if (TextUtils.isEmpty(eventId))
            return;
        // 显示进度对话框
        getView().showProgressDialog(R.string.loading);
        // ownerId and scheduleId are passed through unchecked.
        mLoadHomeworkListUseCase.execute(getLoadHomeWorkSub(), eventId, ownerId, scheduleId);
    }

    /**
     * 获取作业的订阅者
     *
     * @return
     */
    private Subscriber<List<CoursewareListBean.CoursewreBean>> getLoadHomeWorkSub()
    {
        // Completion and error both dismiss the loading dialog; only onNext hands the list to the
        // view.
        return new Subscriber<List<CoursewareListBean.CoursewreBean>>()
        {
            @Override
            public void onCompleted()
            {
                if (!isViewAttached())
                    return;
                // 取消进度对话框
                getView().hideProgressDialogIfShowing();
            }

            @Override
            public void onError(Throwable e)
            {
                if (!isViewAttached())
                    return;
                // 取消进度对话框
                getView().hideProgressDialogIfShowing();
                // The generic load-failed text is shown instead of the exception message.
                getView().showToast(getView().getResources().getString(R.string.load_the_failed));
            }

            @Override
            public void onNext(List<CoursewareListBean.CoursewreBean> coursewreBeans)
            {
                if (!isViewAttached())
                    return;
                // 取消进度对话框
                getView().hideProgressDialogIfShowing();
                // 设置作业列表数据
                getView().setHomeWorkList(coursewreBeans);
            }
        };
    }

    /**
     * 删除作业
     *
     * @param downloadUrl
     */
    public void deleteHomeWork(String downloadUrl)
    {
        if (!isViewAttached())
            return;
        // An empty URL is ignored without any feedback or dialog.
        if (TextUtils.isEmpty(downloadUrl))
            return;
        // 显示进度对话框
        getView().showProgressDialog(R.string.deleting);
        mDeleteHomeworkUseCase.execute(getDeleteHomeWorkSub(), downloadUrl);
    }

    /**
     * 删除作业订阅者
     *
     * @return
     */
    private Subscriber getDeleteHomeWorkSub()
    {
        // Typed as Void: success is only known from onCompleted, which dismisses the dialog and
        // reports deleteHomeWorkSuccess.
        return new Subscriber<Void>()
        {
            @Override
            public void onCompleted()
            {
                if (!isViewAttached())
                    return;
                getView().hideProgressDialogIfShowing();
                getView().deleteHomeWorkSuccess();
            }

            @Override
            public void onError(Throwable e)
            {
                if (!isViewAttached())
                    return;
                getView().hideProgressDialogIfShowing();
                // Failure dismisses the deleting dialog and shows the delete-failed text.
                getView().showToast(getView().getResources().getString(R.string.delete_failture));
            }

            @Override
            public void onNext(Void aVoid)
            {

            }
        };
    }

    /**
     * 获取学习资源的列表
     *
     * @param eventId
     */
    public void loadResourceList(String eventId, String ownerId, String scheduleId)
    {
        if (!isViewAttached())
            return;
        // Unlike loadHomeWorkList, an empty event id produces a failure toast.
        if (TextUtils.isEmpty(eventId))
        {
            getView().showToast(getView().getResources().getString(R.string.load_the_failed));
            return;
        }
        // No progress dialog is opened before this request, unlike loadHomeWorkList.
        mLoadResourceListUseCase.execute(getLoadResourceSub(), eventId, ownerId, scheduleId);
    }

    /**
     * 获取学习资源订阅着
     *
     * @return
     */
    private Subscriber<List<CoursewareListBean.CoursewreBean>> getLoadResourceSub()
    {
        // Only onNext touches the list; the view receives it through setResourceList.
        return new Subscriber<List<CoursewareListBean.CoursewreBean>>()
        {
            @Override
            public void onCompleted()
            {
                if (!isViewAttached())
                    return;
            }

            @Override
            public void onError(Throwable e)
            {
                if (!isViewAttached())
                    return;
                getView().showToast(getView().getResources().getString(R.string.load_the_failed));
            }

            @Override
            public void onNext(List<CoursewareListBean.CoursewreBean> wreBeans)
            {
                if (!isViewAttached())
                    return;
                getView().hideProgressDialogIfShowing();
                getView().setResourceList(wreBeans);
            }
        };
    }

    /**
     * 删除学习资源
     *
     * @param downUrl
     */
    public void deleteResource(String downUrl)
    {
        if (!isViewAttached())
            return;
        // An empty URL is ignored, as in deleteHomeWork.
        if (TextUtils.isEmpty(downUrl))
            return;
        getView().showProgressDialog(R.string.deleting);
        mDeleteEventResourceUseCase.execute(getDeleteResourceSub(), downUrl);
    }

    /**
     * 删除学习资源订阅者
     *
     * @return
     */
    private Subscriber getDeleteResourceSub()
    {
        // Mirrors getDeleteHomeWorkSub but reports deleteResourceSuccess.
        return new Subscriber<Void>()
        {
            @Override
            public void onCompleted()
            {
                if (!isViewAttached())
                    return;
                getView().hideProgressDialogIfShowing();
                getView().deleteResourceSuccess();
            }

            @Override
            public void onError(Throwable e)
            {
                if (!isViewAttached())
                    return;
                getView().hideProgressDialogIfShowing();
                getView().showToast(getView().getResources().getString(R.string.delete_failture));
            }

            @Override
            public void onNext(Void aVoid)
            {

            }
        };
    }

    /**
     * 确认文件上传服务器
     */
    public void confirmUploadFile(String eventId, final FilesBrowseBean file)
    {
        if (!isViewAttached())
            return;
        // Both the event id and the file must be present; otherwise nothing happens and nothing is
        // shown.
        if (TextUtils.isEmpty(eventId))
            return;
        if (file == null)
            return;
        // Sends the file's download path, name, size and share flag. The file itself is passed to
        // the subscriber so both toasts can name it.
        mConfirmUploadFileUseCase.execute(getConfirmUploadFileSub(file), eventId, file.getDownloadPath(), file.getFileName(), file.getFileSize(), file.getIsShare());
    }

    /**
     * 确认文件上传订阅者
     *
     * @param file
     * @return
     */
    private Subscriber getConfirmUploadFileSub(final FilesBrowseBean file)
    {
        // The captured file supplies the name put into the success and failure string templates.
        return new Subscriber<Void>()
        {
            @Override
            public void onCompleted()
            {
                if (!isViewAttached())
                    return;
                // 展示文件上传成功
                getView().showToast(getView().getResources().getString(R.string.resource_upload_success, file.getFileName()));
                // After the success toast, the resource fragment is told the upload was confirmed.
                getView().getScheduleResourceFragment().confirmUploadFile();
            }

            @Override
            public void onError(Throwable e)
            {
                if (!isViewAttached())
                    return;
                getView().showToast(getView().getResources().getString(R.string.resource_upload_failture, file.getFileName()));
            }

            @Override
            public void onNext(Void aVoid)
            {

            }
        };
    }

    /**
     * 修改考勤半径
     *
     * @param scheduleId
     * @param radius
     */
    public void updateRadiu(String scheduleId, String radius, String userId)
    {
        if (!isViewAttached())
            return;
        // scheduleId, radius and userId are passed through unchecked. Success and failure each
        // produce a toast.
        mUpadteAttenceRadiuCase.execute(getUpdateRadiuSub(), scheduleId, radius, userId);
    }

    /**
     * Success text is resolved through getString below, which needs the view to be attached.
     */
    public Subscriber getUpdateRadiuSub()
    {
        return new Subscriber()
        {
            @Override
            public void onCompleted()
            {
                if (!isViewAttached())
                    return;
                getView().showToast(ScheduleDetailPresenter.this.getString(R.string.update_success));
            }

            @Override
            public void onError(Throwable e)
            {
                if (!isViewAttached())
                    return;
                // The failure toast shows the raw exception message.
                getView().showToast(e.getMessage());
            }

            @Override
            public void onNext(Object o)
            {

            }
        };
    }

    /**
     * 老师端摇一摇
     *
     * @param mEvent
     * @param uuid
     */
    public void ownerShakeAndShake(Event mEvent, String uuid)
    {
        if (!isViewAttached())
            return;
        // Both fields are stored before the location request, because the location callback reads
        // them instead of receiving them as arguments.
        this.mEvent = mEvent;
        this.mUuid = uuid;
        mGetLocationUseCase.execute(getLocationSub());
    }

    public Subscriber getLocationSub()
    {
        // The location callback branches on the stored event; onCompleted does nothing.
        return new Subscriber<Location>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                // On a location failure neither roll call nor sign-in starts; only a network hint
                // is shown.
                getView().showToast(ScheduleDetailPresenter.this.getString(R.string.location_failure_check_network));
            }

            @Override
            public void onNext(Location location)
            {
                if (!isViewAttached())
                    return;
                // 上传地址

                if (mEvent.isCreateAuthor())
                {
                    mStartRollCallUseCase.execute(getStartRollCallUseCaseSub(), mEvent, mUuid, location);
                } else
                {
                    mSignInUseCase.execute(getSignerShakeAndShakeSub(), mEvent, location);
                }
            }
        };
    }

    /**
     * Reads mUuid when the subscriber is built, which happens inside the location callback.
     */
    private Subscriber getStartRollCallUseCaseSub()
    {
        final String uuid = mUuid;
        return new Subscriber()
        {
            @Override
            public void onCompleted()
            {
                if (!isViewAttached())
                    return;

                // The success toast comes before navigation to the roll-call result page.
                getView().showToast(ScheduleDetailPresenter.this.getString(R.string.roll_call_success));
                // The uuid is the one captured when the roll call started, so a later shake call
                // does not change which result page opens.
                getView().gotoRollCallResultPage(uuid);
            }

            @Override
            public void onError(Throwable e)
            {
                if (!isViewAttached())
                    return;
                getView().showToast(e.getMessage());
            }

            @Override
            public void onNext(Object o)
            {

            }
        };
    }

    /**
     * 学生端摇一摇
     *
     * @param mEvent
     */
    public void signerShakeAndShake(Event mEvent)
    {
        if (!isViewAttached())
            return;
        // Only the event is stored; the sign-in path does not use mUuid.
        this.mEvent = mEvent;
        mGetLocationUseCase.execute(getLocationSub());
    }

    /**
     * Public and raw-typed; success only shows a toast, with no navigation.
     */
    public Subscriber getSignerShakeAndShakeSub()
    {
        return new Subscriber()
        {
            @Override
            public void onCompleted()
            {
                if (!isViewAttached())
                    return;
                // Success is taken from onCompleted, because onNext ignores whatever the use case
                // emits.
                getView().showToast(ScheduleDetailPresenter.this.getString(R.string.student_sign_success));

            }

            @Override
            public void onError(Throwable e)
            {
                if (!isViewAttached())
                    return;
                getView().showToast(e.getMessage());
            }

            @Override
            public void onNext(Object o)
            {

            }
        };
    }

    /**
     * Resolves string resources through the view's context, so callers must have checked
     * isViewAttached first.
     */
    public String getString(int id)
    {
        return getView().getActivityContext().getString(id);
    }
}
