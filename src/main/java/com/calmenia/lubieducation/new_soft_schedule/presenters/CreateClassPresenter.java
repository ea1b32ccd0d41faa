/*
 * Drives the class-creation screen: creating a new class, renaming an existing one, and suggesting
 * schools as the user types. Create and update both show a loading dialog, then run their use case
 * with a subscriber from createClassSub, so both end the same way. On success the view sets its
 * result and closes; on failure the dialog is hidden and the error message is shown as a toast.
 * School search feeds matching names into a popup. The three use cases are built once in the
 * constructor, and detachView unsubscribes all of them before the view is released.
 */
package com.calmenia.lubieducation.new_soft_schedule.presenters;

import android.text.TextUtils;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.new_soft_schedule.domain.SearchSchoolUseCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.CreateClassCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.UpdateClassCase;
import com.calmenia.lubieducation.new_soft_schedule.views.CreateClassView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import rx.Subscriber;

public class CreateClassPresenter extends MvpBasePresenter<CreateClassView> {

    public static final String TAG = "CreateClassPresenter";

    CreateClassCase mCreateClassCase;
    SearchSchoolUseCase mSearchSchoolUseCase;
    UpdateClassCase mUpdateClassCase;

    public CreateClassPresenter() {
        mCreateClassCase = new CreateClassCase();
        mSearchSchoolUseCase = new SearchSchoolUseCase();
        mUpdateClassCase = new UpdateClassCase();
    }

    public void createClass(String groupId, String groupName, String school) {
        // The dialog is hidden only in onCompleted or onError of createClassSub, not in onNext.
        getView().showProgressDialog(R.string.loading);
        // Arguments are passed positionally as group id, group name, then school.
        mCreateClassCase.execute(createClassSub(), new String[]{groupId, groupName, school});
    }

    public void updateClass(String groupId, String groupName) {
        getView().showProgressDialog(R.string.loading);
        // Same flow as createClass but without a school entry, so the array has two elements and
        // the same success and error handling applies.
        mUpdateClassCase.execute(createClassSub(), new String[]{groupId, groupName});
    }

    public void searchSchool(String schoolNamePart) {
        // Null or empty text skips the query entirely and hides any open suggestion popup.
        if (TextUtils.isEmpty(schoolNamePart)) {
            getView().dismissPopIfShowing();
            return;
        }
        mSearchSchoolUseCase.execute(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<String> strings) {
                // An empty result hides the popup rather than showing an empty one.
                if (strings.isEmpty()) {
                    getView().dismissPopIfShowing();
                } else {
                    getView().showInPop(strings);
                }
            }
        }, new String[]{schoolNamePart});
    }

    private Subscriber createClassSub() {
        return new Subscriber<String>() {
            @Override
            public void onCompleted() {
                getView().hideProgressDialogIfShowing();
            }

            @Override
            public void onError(Throwable e) {
                ThinkcooLog.e(TAG, e.getMessage(), e);
                getView().hideProgressDialogIfShowing();
                getView().showToast(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                // onNext runs before onCompleted, so the view is told to close before the progress
                // dialog is hidden.
                getView().setResult();
                getView().closeSelf();
            }
        };
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The use cases are unsubscribed before super.detachView.
        mCreateClassCase.unSubscribe();
        mUpdateClassCase.unSubscribe();
        mSearchSchoolUseCase.unSubscribe();
        super.detachView(retainInstance);
    }
}
