/*
 * Shows the students of one roll-call record and lets each student's status be changed. onCreate
 * reads the record and event ids from the Intent, wires up the class spinner and the student list,
 * then loads the event's class groups into the spinner. Picking a class runs loadStudents for that
 * group and record. Tapping a row's status runs modifyStatus, which saves first and only on
 * success writes the new status into the row through updateMerberStatus. All three requests end in
 * showError on failure, which drops the progress dialog and shows a toast.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.new_soft_schedule.adapter.RockStudentResultAdapter;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseActivity;
import com.calmenia.lubieducation.new_soft_schedule.bean.ClassGroup;
import com.calmenia.lubieducation.new_soft_schedule.bean.PageMachine;
import com.calmenia.lubieducation.new_soft_schedule.bean.RockSingleResByUuidResponse;
import com.calmenia.lubieducation.new_soft_schedule.bean.exception.ErrorMessageFactory;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.GetClassListCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.LoadRockStudentListUseCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.ModifyRockCallResultCase;
import com.calmenia.lubieducation.new_soft_schedule.presenters.BlankPresenter;
import com.calmenia.lubieducation.new_soft_schedule.views.RockCallSingleResultView;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Result of one roll call, class by class: each student's status ("1" present, "0" absent, else
 * leave); the status button cycles present, absent, leave and saves at once.
 */
public class RockCallSingleResultActivity extends BaseActivity implements RockCallSingleResultView {

    /**
     * Extra keys shared by getRockCallSingle and onCreate; the two must use the same strings or
     * the ids arrive as null.
     */
    private static final String EXTRA_RECORD_ID = "record_id";
    private static final String EXTRA_EVENT_ID = "event_id";
    /**
     * Only page 1 is requested, at this size, so a whole class is meant to come back in one
     * response.
     */
    private static final int PAGE_SIZE = 1000;

    private String mRecordId;
    private String mEventId;
    /**
     * Starts empty and is replaced by setClassList; spinner positions index into it, so it must
     * keep the same order as the spinner's names.
     */
    private List<ClassGroup> mClassList = new ArrayList<>();
    private Spinner mClassSpinner;
    private RockStudentResultAdapter mAdapter;
    /**
     * The row and target status of the latest save; modifyStatus sets both and the save's
     * onCompleted reads them, so each new tap overwrites them.
     */
    private RockSingleResByUuidResponse.ListBean mModifying;
    private String mNewStatus;
    private GetClassListCase mGetClassListCase = new GetClassListCase();
    private LoadRockStudentListUseCase mLoadStudentsCase = new LoadRockStudentListUseCase();
    private ModifyRockCallResultCase mModifyCase = new ModifyRockCallResultCase();

    /**
     * recordId is the roll call whose results are shown; eventId selects which class groups the
     * spinner offers.
     */
    public static Intent getRockCallSingle(Context context, String recordId, String eventId) {
        Intent intent = new Intent(context, RockCallSingleResultActivity.class);
        intent.putExtra(EXTRA_RECORD_ID, recordId);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        return intent;
    }

    @Override
    protected MvpPresenter generatePresenter() {
        // This screen has no presenter logic and calls its use cases itself.
        return new BlankPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sc_rockcall_result);
        mRecordId = getIntent().getStringExtra(EXTRA_RECORD_ID);
        mEventId = getIntent().getStringExtra(EXTRA_EVENT_ID);
        ((TextView) findViewById(R.id.tv_sc_title)).setText(R.string.sc_rollcall_result_title);
        mClassSpinner = (Spinner) findViewById(R.id.sp_sc_classes);
        mClassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's items were built from mClassList in the same order, so position
                // picks the matching group id.
                loadStudents(mClassList.get(position).getGroupId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_sc_students);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RockStudentResultAdapter(this);
        mAdapter.setListener(new RockStudentResultAdapter.OnCheckBoxClickListener() {
            @Override
            public void onClick(RockSingleResByUuidResponse.ListBean listBean) {
                modifyStatus(listBean);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // No progress dialog is shown for the class list and onCompleted does nothing, so the user
        // only hears about this load if it fails.
        mGetClassListCase.execute(new Subscriber<List<ClassGroup>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(List<ClassGroup> classGroups) {
                setClassList(classGroups);
            }
        }, mEventId);
    }

    private void loadStudents(String classId) {
        // Each load builds a fresh PageMachine asking for page 1 with PAGE_SIZE rows.
        PageMachine pageMachine = new PageMachine();
        pageMachine.setPageNo(1);
        pageMachine.setPageSize(PAGE_SIZE);
        // Hidden in onCompleted, or in showError if the load fails.
        showProgressDialog(R.string.loading);
        mLoadStudentsCase.execute(new Subscriber<RockSingleResByUuidResponse>() {
            @Override
            public void onCompleted() {
                hideProgressDialogIfShowing();
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(RockSingleResByUuidResponse response) {
                setStudentList(response);
            }
        }, classId, mRecordId, pageMachine);
    }

    private void modifyStatus(RockSingleResByUuidResponse.ListBean listBean) {
        mModifying = listBean;
        // Cycles the status: "1" becomes "0", "0" becomes "2", and anything else, "2" or null
        // included, becomes "1".
        mNewStatus = "1".equals(listBean.getStatus()) ? "0" : "0".equals(listBean.getStatus()) ? "2" : "1";
        showProgressDialog(R.string.commiting);
        // Sends the row's resource id and the new status. onNext is ignored and only completion
        // updates the row, so a failed save leaves the row showing its old status.
        mModifyCase.execute(new Subscriber() {
            @Override
            public void onCompleted() {
                hideProgressDialogIfShowing();
                updateMerberStatus(mNewStatus);
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(Object o) {
            }
        }, listBean.getResourceId(), mNewStatus);
    }

    private void showError(Throwable e) {
        hideProgressDialogIfShowing();
        showToast(new ErrorMessageFactory(this).createErrorMsg(e));
    }

    @Override
    public void setStudentList(RockSingleResByUuidResponse studentList) {
        // Replaces the adapter's rows with the response's list, so each class selection shows only
        // that class.
        mAdapter.refreshData(studentList.getList());
    }

    /** Shows the saved status on the row that was changed. */
    @Override
    public void updateMerberStatus(String status) {
        // Writes the saved status into the bean so its list entry matches what was sent, then
        // passes the status to the adapter and redraws every row.
        mModifying.setStatus(status);
        mAdapter.toggleStatus(status);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setClassList(List<ClassGroup> classList) {
        // The list is kept so spinner positions can be turned into group ids; names are added in
        // list order to keep that mapping.
        mClassList = classList;
        List<String> names = new ArrayList<>();
        for (ClassGroup group : classList) {
            names.add(group.getGroupName());
        }
        mClassSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGetClassListCase.unSubscribe();
        mLoadStudentsCase.unSubscribe();
        mModifyCase.unSubscribe();
    }
}
