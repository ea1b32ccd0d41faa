/*
 * Runs the add, update and load use cases for the schedule edit screen and reports the results to
 * its view. Each action returns at once when no view is attached; otherwise it shows a progress
 * dialog and hands the use case a subscriber. Add and update share one save subscriber, while load
 * has its own. Every error becomes a toast through showError, and detachView unsubscribes all
 * three use cases.
 */
package com.calmenia.lubieducation.new_soft_schedule.presenters;

import android.content.Intent;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.new_soft_schedule.bean.Schedule;
import com.calmenia.lubieducation.new_soft_schedule.bean.exception.ErrorMessageFactory;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.AddScheduleUseCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.LoadScheduleUseCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.UpdateScheduleUseCase;
import com.calmenia.lubieducation.new_soft_schedule.views.AddEditScheduleView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import rx.Subscriber;

/** Adds, loads and updates a schedule for AddEditScheduleActivity_New. */
public class AddEditSchedulePresenter extends MvpBasePresenter<AddEditScheduleView> {

    private AddScheduleUseCase mAddScheduleUseCase = new AddScheduleUseCase();
    private LoadScheduleUseCase mLoadScheduleUseCase = new LoadScheduleUseCase();
    private UpdateScheduleUseCase mUpdateScheduleUseCase = new UpdateScheduleUseCase();

    public void addSchedule() {
        if (!isViewAttached())
            return;
        // The schedule to save is read from the screen at the time of the call.
        Schedule schedule = getView().getSchedule();
        getView().showProgressDialog(R.string.commiting);
        mAddScheduleUseCase.execute(getSaveSub(schedule), schedule);
    }

    public void updateSchedule() {
        if (!isViewAttached())
            return;
        Schedule schedule = getView().getSchedule();
        getView().showProgressDialog(R.string.commiting);
        mUpdateScheduleUseCase.execute(getSaveSub(schedule), schedule);
    }

    public void loadSchedule(String scheduleId) {
        if (!isViewAttached())
            return;
        getView().showProgressDialog(R.string.loading);
        mLoadScheduleUseCase.execute(new Subscriber<Schedule>() {
            @Override
            public void onCompleted() {
                // The dialog is hidden on completion, after onNext has filled in the form.
                if (isViewAttached())
                    getView().hideProgressDialogIfShowing();
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(Schedule schedule) {
                if (isViewAttached())
                    getView().setSchedule(schedule);
            }
        }, scheduleId);
    }

    /** On success the day view is told to reload and the screen returns the saved schedule. */
    private Subscriber<String> getSaveSub(final Schedule schedule) {
        return new Subscriber<String>() {
            // Nothing to do on completion: onNext has already hidden the dialog and returned the
            // result.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(String scheduleId) {
                if (!isViewAttached())
                    return;
                getView().hideProgressDialogIfShowing();
                // Only a new schedule lacks an id, so it takes the one the server sent, while an
                // updated schedule keeps its own.
                if (schedule.getScheduleId() == null) {
                    schedule.setScheduleId(scheduleId);
                }
                // The action string must match the receivers' filter exactly for the reload to
                // happen.
                getView().getActivityContext().sendBroadcast(new Intent("com.calmenia.lubieducation.action.refresh"));
                getView().setResultOk(schedule);
            }
        };
    }

    private void showError(Throwable e) {
        // Errors can arrive after the view is gone, and then nothing is shown.
        if (!isViewAttached())
            return;
        getView().hideProgressDialogIfShowing();
        getView().showToast(new ErrorMessageFactory(getView().getActivityContext()).createErrorMsg(e));
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Unsubscribing keeps pending results from reaching a detached view.
        super.detachView(retainInstance);
        mAddScheduleUseCase.unSubscribe();
        mLoadScheduleUseCase.unSubscribe();
        mUpdateScheduleUseCase.unSubscribe();
    }
}
