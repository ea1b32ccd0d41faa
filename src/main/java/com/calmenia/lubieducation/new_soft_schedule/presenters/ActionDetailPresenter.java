/*
 * Presenter for the period-detail screen, driving an ActivityDetailActivity through Mosby's attach
 * and detach cycle. Each public action checks that the view is attached and validates its input.
 * Many actions then show a progress dialog and run a use case with a freshly built RxJava
 * Subscriber, and that subscriber hides the dialog and hands the result or an error toast back to
 * the view. Several callbacks read the view through getView(), so actions assume attachView has
 * already run. The two shake flows share mEvent and mUuid: the action stores them, and the
 * location subscriber reads them later to choose between starting a roll call and signing in.
 */
package com.calmenia.lubieducation.new_soft_schedule.presenters;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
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
import com.calmenia.lubieducation.new_soft_schedule.ui.ActivityDetailActivity;
import com.calmenia.lubieducation.softschedule.bean.CoursewareListBean;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import rx.Subscriber;

/**
 * 时段信息
 */
public class ActionDetailPresenter  extends MvpBasePresenter <ActivityDetailActivity>{
    /**
     * Built in attachView from the view's context and replaced on every attach.
     */
    private ErrorMessageFactory mErrorMessageFactory;
    /**
     * Log tag passed to ThinkcooLog by the two query subscribers when they report an error.
     */
    private static final String TAG = "获取时段信息";
    /**
     * Each use case is created once with the presenter and reused by every call of its action.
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

    @Override
    public void attachView(ActivityDetailActivity view) {
        // super.attachView must run first, because getView() returns the view only after it has
        // been attached.
        super.attachView(view);
        mErrorMessageFactory = new ErrorMessageFactory(getView().getActivityContext());
    }

    //分离view
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Only the delete, get-location and upload-location use cases are unsubscribed when the
        // view detaches.
        mDeleteventCase.unSubscribe();
        mGetLocationUseCase.unSubscribe();
        mUpLoadLocationCase.unSubscribe();
    }
    //获取时段信息
    public void queryEventTime(String scheduleId){
        if (!isViewAttached()) return;
        // A null or empty scheduleId shows a load-failure toast and returns before any progress
        // dialog or request.
        if (TextUtils.isEmpty(scheduleId)){
            getView().showToast(getView().getResources().getString(R.string.load_the_failed));

            return;
        }
        // The dialog shown here is hidden by whichever callback of the subscriber runs first.
        getView().showProgressDialog(R.string.loading);
        mQueryEventTimeCase.execute(getqueryEventTimeSub(),scheduleId);
    }
    /**
     * Loads the offline course data for a class. It validates input the same way as queryEventTime
     * and passes the resulting ClassRoomlBean to the view's setEvent.
     */
    public void queryCourseOfflineById(String classId){
        if (!isViewAttached()) return;
        if (TextUtils.isEmpty(classId)){
            getView().showToast(getView().getResources().getString(R.string.load_the_failed));
            return;
        }
        getView().showProgressDialog(R.string.loading);
        mQueryOffLineCase.execute(queryCourseOfflineSub(),classId);
    }
    //订阅器
    private Subscriber<ClassRoomlBean> queryCourseOfflineSub(){
        // Both onNext and onCompleted hide the dialog, so it is dismissed as soon as data arrives,
        // without waiting for completion.
        return new Subscriber<ClassRoomlBean>() {
            @Override
            public void onCompleted() {
                if (!isViewAttached()) return;
                getView().hideProgressDialogIfShowing();
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewAttached()) return;
                // The raw exception message is both logged and shown to the user.
                ThinkcooLog.e(TAG,e.getMessage());
                getView().hideProgressDialogIfShowing();
                getView().showToast(e.getMessage());
            }

            @Override
            public void onNext(ClassRoomlBean response) {
                if (!isViewAttached()) return;
                getView().hideProgressDialogIfShowing();

                getView().setEvent(response);
            }
        };
    }

    //订阅器
    private Subscriber<EventTimeResponse> getqueryEventTimeSub(){
        // Same shape as the offline subscriber, but the EventTimeResponse goes to setEventTime.
        return new Subscriber<EventTimeResponse>() {
            @Override
            public void onCompleted() {
                if (!isViewAttached()) return;
                getView().hideProgressDialogIfShowing();
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewAttached()) return;
                ThinkcooLog.e(TAG,e.getMessage());
                getView().hideProgressDialogIfShowing();
                getView().showToast(e.getMessage());
            }

            @Override
            public void onNext(EventTimeResponse response) {
                if (!isViewAttached()) return;
                getView().hideProgressDialogIfShowing();

                getView().setEventTime(response);
            }
        };
    }

    //删除时段
    public void deletevent(Event event){
        // Deleting shows no progress dialog; only a failure toast or the close of the screen tells
        // the user the result.
        if (!isViewAttached()) return;
        // The scheduleAndEventId is not sent with the delete request. It is only captured for the
        // alarm cancellation once the delete succeeds, while scheduleId names what is deleted.
        int scheduleAndEventId = event.getScheduleAndEventId();
        String scheduleId = event.getScheduleId();
        mDeleteventCase.execute(getDeleteventCaseSub(scheduleAndEventId),scheduleId);
    }
    //订阅器
    public Subscriber getDeleteventCaseSub(final int ScheduleAndEventId){
        // Success is signalled by onCompleted alone, since onNext ignores any item.
        return new Subscriber() {
            @Override
            public void onCompleted() {
                // On success, HandleAlarmService is started with action "cancel_alarm" and an int
                // extra "alarm_event_id". For example, an event whose scheduleAndEventId is 42
                // sends 42 under that key.
                Intent mIntent = new Intent(getView().getActivityContext(), HandleAlarmService.class);
                mIntent.setAction("cancel_alarm");
                Bundle bundle = new Bundle();
                bundle.putInt("alarm_event_id",ScheduleAndEventId);
                mIntent.putExtras(bundle);
                getView().getActivityContext().startService(mIntent);
                // The schedule view is refreshed before this detail screen closes itself.
                getView().onRefreshScheduleView();
                getView().closeSelf();
            }

            // Failures show a toast and leave the screen open.
            @Override
            public void onError(Throwable e) {
                if (!isViewAttached()) return;
                getView().showToast(getView().getResources().getString(R.string.delete_failture));
            }

            @Override
            public void onNext(Object o) {
            }
        };
    }

    /**
     * 时段下的作业信息
     * @param scheduleId
     * @param uuid
     * @param timeIsUp
     */
    public void loadHomeWorkList(String scheduleId, String uuid, String timeIsUp){
        if (!isViewAttached()) return;
        // An empty scheduleId returns silently here, with no toast, unlike queryEventTime.
        if (TextUtils.isEmpty(scheduleId))return;
        getView().showProgressDialog(R.string.loading);
        // uuid and timeIsUp are forwarded unchanged and are not checked here.
        mLoadHomeworkListUseCase.execute(getLoadHomeWorkSub(),scheduleId,uuid,timeIsUp);
    }
    //订阅器
    private Subscriber<List<CoursewareListBean.CoursewreBean>> getLoadHomeWorkSub(){
        // A failure shows a generic load-failure toast rather than the exception message.
        return new Subscriber<List<CoursewareListBean.CoursewreBean>>() {
            @Override
            public void onCompleted() {
                if (!isViewAttached()) return;
                getView().hideProgressDialogIfShowing();

            }

            @Override
            public void onError(Throwable e) {
                if (!isViewAttached()) return;
                getView().hideProgressDialogIfShowing();
                getView().showToast(getView().getResources().getString(R.string.load_the_failed));
            }

            @Override
            public void onNext(List<CoursewareListBean.CoursewreBean> coursewreBeen) {
                if (!isViewAttached()) return;
                getView().hideProgressDialogIfShowing();
                getView().setHomeWorkList(coursewreBeen);
            }
        };
    }
    // 删除作业
    public void deleteHomeWork(String homeWorkId){
        if (!isViewAttached()) return;
        // An empty homeWorkId is ignored without feedback.
        if (TextUtils.isEmpty(homeWorkId))return;
        getView().showProgressDialog(R.string.deleting);
        mDeleteHomeworkUseCase.execute(getDeleteHomeWorkSub(),homeWorkId);
    }
    //订阅器
    private Subscriber getDeleteHomeWorkSub(){
        // The use case emits Void, so success is reported from onCompleted, where
        // deleteHomeWorkSuccess runs after the dialog is hidden.
        return new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                if (!isViewAttached()) return;
                getView().hideProgressDialogIfShowing();
                getView().deleteHomeWorkSuccess();
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewAttached()) return;
                getView().hideProgressDialogIfShowing();
                getView().showToast(getView().getResources().getString(R.string.delete_failture));
            }

            @Override
            public void onNext(Void aVoid) {
            }
        };
    }
    /*-------------------------------- 时段相关的 ----------------------------------------------*/
    /**
     * 加载课件资源
     * @param scheduleId
     * @param uuid
     * @param timeIsUp
     */
    public void loadResourceList(String scheduleId, String uuid, String timeIsUp){
        if (!isViewAttached()) return;
        // Unlike loadHomeWorkList, an empty scheduleId here shows a load-failure toast.
        if (TextUtils.isEmpty(scheduleId)){
            getView().showToast(getView().getResources().getString(R.string.load_the_failed));
            return;
        }
        // No progress dialog is shown before this request, yet onNext still hides any dialog that
        // is showing when the list arrives.
        mLoadResourceListUseCase.execute(getLoadResourceSub(),scheduleId,uuid,timeIsUp);
    }
    //订阅器
    private Subscriber<List<CoursewareListBean.CoursewreBean>> getLoadResourceSub(){
        // onCompleted only checks attachment and does nothing else; the list is delivered in
        // onNext.
        return new Subscriber<List<CoursewareListBean.CoursewreBean >> () {
            @Override
            public void onCompleted() {
                if (!isViewAttached()) return;

            }

            @Override
            public void onError(Throwable e) {
                if (!isViewAttached()) return;

                getView().showToast(getView().getResources().getString(R.string.load_the_failed));
            }

            @Override
            public void onNext(List<CoursewareListBean.CoursewreBean > coursewreBeen) {
                if (!isViewAttached()) return;
                getView().hideProgressDialogIfShowing();
                getView().setResourceList(coursewreBeen);
            }
        };
    }
    //删除课件
    public void deleteResource(String resourceId){
        if (!isViewAttached()) return;
        // An empty resourceId is ignored without feedback, so no "deleting" dialog appears.
        if (TextUtils.isEmpty(resourceId))return;
        getView().showProgressDialog(R.string.deleting);
        mDeleteEventResourceUseCase.execute(getDeleteResourceSub(),resourceId);
    }
    /**
     * Mirrors the homework delete subscriber, but reports success through deleteResourceSuccess.
     */
    private Subscriber getDeleteResourceSub(){
        return new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                if (!isViewAttached()) return;
                getView().hideProgressDialogIfShowing();
                getView().deleteResourceSuccess();
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewAttached()) return;
                getView().hideProgressDialogIfShowing();
                getView().showToast(getView().getResources().getString(R.string.delete_failture));
            }

            @Override
            public void onNext(Void aVoid) {
            }
        };
    }

    /**
     * 确认文件上传成功
     * @param scheduleId
     * @param browseBean
     */
    public void confirmUploadFile(final String scheduleId, final  FilesBrowseBean browseBean) {
        if (!isViewAttached()) return;
        // Both a non-empty scheduleId and a non-null browseBean are required; otherwise nothing is
        // sent and nothing is shown.
        if (TextUtils.isEmpty(scheduleId) || browseBean == null)return;
        // The use case receives, in this order, the schedule id, download path, file name, file
        // size and share flag.
        mConfirmUploadFileUseCase.execute(getConfirmUploadFileSub(browseBean),
                scheduleId,
                browseBean.getDownloadPath(),
                browseBean.getFileName(),
                browseBean.getFileSize(),
                browseBean.getIsShare());
    }
    //订阅器
    private Subscriber getConfirmUploadFileSub(final FilesBrowseBean browseBean){
        // browseBean is captured so that both the success and failure toasts can be formatted with
        // its file name. No dialog is involved in either path.
        return new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                if (!isViewAttached()) return;
                getView().showToast(getView().getResources().getString(R.string.resource_upload_success,browseBean.getFileName()));
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewAttached()) return;
                getView().showToast(getView().getResources().getString(R.string.resource_upload_failture,browseBean.getFileName()));
            }

            @Override
            public void onNext(Void aVoid) {
            }
        };
    }

    /**
     * 更新打卡范围
     * @param alarmId
     * @param attendRadius
     * @param userId
     */
    public void updateRadiu(String alarmId, String attendRadius, String userId) {
        // No arguments are validated; alarmId, attendRadius and userId are passed through as
        // strings.
        if (!isViewAttached()) return;

        mUpadteAttenceRadiuCase.execute(getUpdateRadiuSub(),alarmId,attendRadius,userId);
    }
    /**
     * Success and failure are only reported as toasts, through this class's getString helper or
     * the exception message.
     */
    public Subscriber getUpdateRadiuSub(){
        return new Subscriber() {
            @Override
            public void onCompleted() {
                if (!isViewAttached()) return;
                getView().showToast(getString(R.string.update_success));
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewAttached()) return;
                getView().showToast(e.getMessage());
            }

            @Override
            public void onNext(Object o) {
            }
        };
    }

    /**
     * mEvent is shared state between the shake actions and the location subscriber. It is set when
     * an action is called and read only when a location arrives, so a second call before that
     * overwrites the first call's event.
     */
    private Event mEvent;
    /**
     * Set only by ownerShakeAndShake and read when the roll-call subscriber is built.
     */
    private String mUuid;
    public void ownerShakeAndShake(Event event,String uuid) {
        if (!isViewAttached()) return;
        mEvent = event;
        mUuid = uuid;
        // The location lookup takes no parameters; the event and uuid it needs come from the
        // fields set just above.
        mGetLocationUseCase.execute(getLocationSub());
    }
    public Subscriber getLocationSub(){
        return new Subscriber <Location>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A location failure shows a toast asking the user to check the network, and
                // neither roll call nor sign-in starts.
                getView().showToast(getString(R.string.location_failure_check_network));
            }

            @Override
            public void onNext(Location location) {
                // If the stored event reports isCreateAuthor, a roll call starts with the event,
                // the uuid and the location. Otherwise the user signs in with only the event and
                // the location.
                if (!isViewAttached()) return;
                //成功获取到了位置消息
                if (mEvent.isCreateAuthor()) {
                    //老师开启点名
                    mStartRollCallUseCase.execute(getStartRollCallUseCaseSub(), mEvent, mUuid, location);
                } else {
                    //学生打卡
                    mSignInUseCase.execute(getSignerShakeAndShakeSub(),mEvent, location);
                }
            }
        };
    }
    /**
     * 获取到位置信息后，开始点名
     */

    private Subscriber getStartRollCallUseCaseSub(){
        // mUuid is read when this subscriber is built, that is when the location arrives, not when
        // ownerShakeAndShake was called.
        final String uuid = mUuid;
        return new Subscriber() {
            @Override
            public void onCompleted() {
                if (!isViewAttached()) return;
                getView().showToast(getString(R.string.roll_call_success));
                // The result page gets the uuid this roll call started with, so a later
                // ownerShakeAndShake call does not change which result page opens.
                getView().gotoRollCallResultPage(uuid);
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewAttached()) return;
                // The exception message is shown as it is, and the result page does not open.
                getView().showToast(e.getMessage());
            }

            @Override
            public void onNext(Object event) {

            }
        };
    }

    /**
     * 学生打卡
     * @param event
     */
    public void signerShakeAndShake(Event event) {
        // Sign-in goes through the same location subscriber as the roll call. Whether a roll call
        // or a sign-in actually runs depends on the stored event's isCreateAuthor value.
        if (!isViewAttached()) return;
        // Only mEvent is replaced here; mUuid keeps any earlier value, which the sign-in path does
        // not read.
        mEvent = event;
        mGetLocationUseCase.execute(getLocationSub());
    }
    /**
     * Sign-in success shows a toast only; nothing on the screen is refreshed here.
     */
    public Subscriber getSignerShakeAndShakeSub(){
        return new Subscriber() {
            @Override
            public void onCompleted() {
                if (!isViewAttached()) return;
                getView().showToast(getString(R.string.student_sign_success));
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewAttached()) return;
                getView().showToast(e.getMessage());
            }

            @Override
            public void onNext(Object event) {

            }
        };
    }

    /**
     * Resolves a string resource through the view's activity context, so it requires an attached
     * view.
     */
    public String getString(int resId ){
        return getView().getActivityContext().getString(resId);
    }
}
