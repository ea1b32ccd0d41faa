/*
 * Lists the class groups of an event so one can be opened for its score results. onCreate takes
 * the event from its extra, shows a progress dialog and requests the classes for the event's
 * schedule id; the result fills the list through setClassList. A tap turns the row position into
 * an entry of mClassList and starts ResultsInfoActivity with that class and the event.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseScheduleDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.bean.ClassGroup;
import com.calmenia.lubieducation.new_soft_schedule.bean.exception.ErrorMessageFactory;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.GetClassListCase;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.presenters.BlankPresenter;
import com.calmenia.lubieducation.new_soft_schedule.views.ScoreAnalysisView;
import com.calmenia.lubieducation.softschedule.ui.ResultsInfoActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/** Score analysis of an event: its classes; a class opens its score statistics. */
public class ScoreAnalysisActivity extends BaseActivity implements ScoreAnalysisView {

    private Event mEvent;
    private ListView mListView;
    /**
     * Empty until the load returns; row positions index into it, so it must keep the order of the
     * names shown in the list view.
     */
    private List<ClassGroup> mClassList = new ArrayList<>();
    private GetClassListCase mGetClassListCase = new GetClassListCase();

    public static Intent getScoreAnalysisIntent(Context context, Event event) {
        Intent intent = new Intent(context, ScoreAnalysisActivity.class);
        intent.putExtra(BaseScheduleDetailActivity.EXTRA_EVENT_KEY, event);
        return intent;
    }

    @Override
    protected MvpPresenter generatePresenter() {
        return new BlankPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sc_class_list);
        // The event must be present, because its schedule id is read below without a null check.
        mEvent = getIntent().getParcelableExtra(BaseScheduleDetailActivity.EXTRA_EVENT_KEY);
        ((TextView) findViewById(R.id.tv_sc_title)).setText(R.string.sc_score_title);
        mListView = (ListView) findViewById(R.id.lv_sc_classes);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openClass(position);
            }
        });
        // Hidden again in both onCompleted and onError.
        showProgressDialog(R.string.loading);
        mGetClassListCase.execute(new Subscriber<List<ClassGroup>>() {
            @Override
            public void onCompleted() {
                hideProgressDialogIfShowing();
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialogIfShowing();
                showToast(new ErrorMessageFactory(ScoreAnalysisActivity.this).createErrorMsg(e));
            }

            @Override
            public void onNext(List<ClassGroup> list) {
                setClassList(list);
            }
        }, mEvent.getScheduleId());
    }

    @Override
    public void setClassList(List<ClassGroup> list) {
        mClassList = list;
        List<String> names = new ArrayList<>();
        // Names are added in list order so that row n of the ListView is mClassList.get(n).
        for (ClassGroup group : list) {
            names.add(group.getGroupName());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void openClass(int position) {
        Intent intent = new Intent(this, ResultsInfoActivity.class);
        // The class goes under the literal key "scoreclassName", so whatever reads this extra must
        // use the same string; this putExtra call compiles only because ClassGroup is Serializable
        // or Parcelable.
        intent.putExtra("scoreclassName", mClassList.get(position));
        // The event is passed on under the same key this screen read it from.
        intent.putExtra(BaseScheduleDetailActivity.EXTRA_EVENT_KEY, mEvent);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGetClassListCase.unSubscribe();
    }
}
