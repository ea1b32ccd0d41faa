/*
 * Lets the user search students for the passed event and add the checked ones to a group. search
 * sends the trimmed keyword with the event's schedule id for the first page of up to 50 results.
 * setStudentList keeps that list in mStudents and shows one checkable row per student in the same
 * order. addChecked relies on that shared order to turn checked positions back into students,
 * sends their account ids to AddMerberCase with the event and group id, and on success closes with
 * RESULT_OK.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseScheduleDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.bean.PageMachine;
import com.calmenia.lubieducation.new_soft_schedule.bean.Student;
import com.calmenia.lubieducation.new_soft_schedule.bean.exception.ErrorMessageFactory;
import com.calmenia.lubieducation.new_soft_schedule.bean.requestparams.SelectStudentParam;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.AddMerberCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.MnualAddStudentsCase;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.presenters.BlankPresenter;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;
import com.calmenia.lubieducation.new_soft_schedule.views.ManualAddView;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/** Finds students by name or number and adds the checked ones to a class of the event. */
public class ManualAddActivity extends BaseActivity implements ManualAddView {

    private static final String EXTRA_GROUP_ID = "group_id";
    /**
     * Only page 1 is ever requested, so a search shows at most this many students.
     */
    private static final int PAGE_SIZE = 50;

    private Event mEvent;
    private String mGroupId;
    private EditText mEtKeyword;
    private ListView mListView;
    /**
     * Backs the list rows index for index and is replaced on every search result.
     */
    private List<Student> mStudents = new ArrayList<>();
    private MnualAddStudentsCase mSearchCase = new MnualAddStudentsCase(new ScheduleRepositoryImpl());
    private AddMerberCase mAddMerberCase = new AddMerberCase();

    public static Intent getManualAddIntent(Context context, Event event, String groupId) {
        Intent intent = new Intent(context, ManualAddActivity.class);
        intent.putExtra(BaseScheduleDetailActivity.EXTRA_EVENT_KEY, event);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        return intent;
    }

    @Override
    protected MvpPresenter generatePresenter() {
        return new BlankPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sc_manual_add);
        mEvent = getIntent().getParcelableExtra(BaseScheduleDetailActivity.EXTRA_EVENT_KEY);
        mGroupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        ((TextView) findViewById(R.id.tv_sc_title)).setText(R.string.sc_manual_add_title);
        mEtKeyword = (EditText) findViewById(R.id.et_sc_keyword);
        mListView = (ListView) findViewById(R.id.lv_sc_students);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.tv_sc_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        findViewById(R.id.tv_sc_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addChecked();
            }
        });
    }

    private void search() {
        SelectStudentParam param = new SelectStudentParam();
        param.setEventId(getEvent().getScheduleId());
        // An empty keyword is not blocked here; it is sent as is.
        param.setKeyWord(getContent());
        PageMachine pageMachine = new PageMachine();
        pageMachine.setPageNo(1);
        pageMachine.setPageSize(PAGE_SIZE);
        param.setPageMachine(pageMachine);
        showProgressDialog(R.string.loading);
        mSearchCase.execute(new Subscriber<List<Student>>() {
            @Override
            public void onCompleted() {
                hideProgressDialogIfShowing();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the old results are dropped so no stale rows stay checkable;
                // showError also closes the progress dialog, which onCompleted would not do after
                // an error.
                showError(e);
                setStudentList(new ArrayList<Student>());
            }

            @Override
            public void onNext(List<Student> students) {
                setStudentList(students);
            }
        }, param);
    }

    private void addChecked() {
        StringBuilder ids = new StringBuilder();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        // Checked positions index the adapter rows, which setStudentList builds in mStudents
        // order, so position i is student i; e.g. rows 0 and 2 checked with account ids 7 and 9
        // give "7,9".
        for (int i = 0; i < mStudents.size(); i++) {
            if (checked != null && checked.get(i)) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(mStudents.get(i).getAccountId());
            }
        }
        // With nothing checked the user is told to select a member and no request is sent.
        if (ids.length() == 0) {
            showToast(getString(R.string.selcetmerber));
            return;
        }
        showProgressDialog(R.string.commiting);
        mAddMerberCase.execute(new Subscriber() {
            @Override
            public void onCompleted() {
                hideProgressDialogIfShowing();
                // Success ends the screen with RESULT_OK.
                setResult();
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(Object o) {
            }
        }, mEvent.getScheduleId(), mGroupId, ids.toString());
    }

    private void showError(Throwable e) {
        hideProgressDialogIfShowing();
        showToast(new ErrorMessageFactory(this).createErrorMsg(e));
    }

    @Override
    public void setStudentList(List<Student> students) {
        // Replacing the list and the adapter together keeps positions and students in step.
        mStudents = students;
        List<String> rows = new ArrayList<>();
        for (Student student : students) {
            // Each row reads as the real name, two spaces, then the student number.
            rows.add(student.getRealName() + "  " + student.getStudentNo());
        }
        // Without this, old checked positions would carry over to the new rows at the same
        // indices.
        mListView.clearChoices();
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
    }

    @Override
    public Event getEvent() {
        return mEvent;
    }

    @Override
    public void setResult() {
        setResult(RESULT_OK);
        closeSelf();
    }

    @Override
    public String getContent() {
        // Surrounding whitespace is trimmed, so a keyword of only spaces is sent as an empty
        // string.
        return mEtKeyword.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the search and add calls when the screen is destroyed.
        mSearchCase.unSubscribe();
        mAddMerberCase.unSubscribe();
    }
}
