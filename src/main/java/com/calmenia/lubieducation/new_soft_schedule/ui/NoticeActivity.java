/*
 * Lists the notices of the passed event and, for its creator, posts and deletes them. loadNotices
 * fetches the list by the event's schedule id and hands it to the adapter. addNotice and
 * deleteNotice each show a progress dialog and call their use case, and on completion hide the
 * dialog and call loadNotices again. The list therefore comes from a fresh fetch rather than a
 * local edit. Errors from any call go through showError, and all three use cases are unsubscribed
 * in onDestroy.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.new_soft_schedule.adapter.NoticeAdapter;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseScheduleDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.bean.EventNoticeEntity;
import com.calmenia.lubieducation.new_soft_schedule.bean.exception.EmptyException;
import com.calmenia.lubieducation.new_soft_schedule.bean.exception.ErrorMessageFactory;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.AddNoticeCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.DelNoticeCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.GetNoticeListCase;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.presenters.BlankPresenter;
import com.calmenia.lubieducation.new_soft_schedule.views.NoticeView;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/** Notices of an event: everyone reads them, the event's creator posts and deletes them. */
public class NoticeActivity extends BaseActivity implements NoticeView {

    /**
     * Read from the launching intent in onCreate; loading and posting use its schedule id.
     */
    public Event mEvent;
    private NoticeAdapter mAdapter;
    private EditText mEtNotice;
    private GetNoticeListCase mGetNoticeListCase = new GetNoticeListCase();
    private AddNoticeCase mAddNoticeCase = new AddNoticeCase();
    private DelNoticeCase mDelNoticeCase = new DelNoticeCase();

    public static Intent getNoticeIntent(Context context, Event event) {
        Intent intent = new Intent(context, NoticeActivity.class);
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
        setContentView(R.layout.ac_sc_notice);
        mEvent = getIntent().getParcelableExtra(BaseScheduleDetailActivity.EXTRA_EVENT_KEY);
        ((TextView) findViewById(R.id.tv_sc_title)).setText(R.string.sc_notice_title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_sc_notice);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NoticeAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mEtNotice = (EditText) findViewById(R.id.et_sc_notice);
        // Only the event's creator sees the input row, so only they can reach addNotice.
        findViewById(R.id.ll_sc_notice_input).setVisibility(mEvent.isCreateAuthor() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_sc_notice_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNotice();
            }
        });
        loadNotices();
    }

    /**
     * No progress dialog is shown for loading, so onCompleted has nothing to close.
     */
    private void loadNotices() {
        mGetNoticeListCase.execute(new Subscriber<List<EventNoticeEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // An EmptyException means there are no notices, so it clears the list instead of
                // showing an error toast.
                if (e instanceof EmptyException) {
                    setNoticeList(new ArrayList<EventNoticeEntity>());
                } else {
                    showError(e);
                }
            }

            @Override
            public void onNext(List<EventNoticeEntity> list) {
                setNoticeList(list);
            }
        }, mEvent.getScheduleId());
    }

    private void addNotice() {
        // Blank or whitespace-only text is ignored silently, with no request and no message.
        if (TextUtils.isEmpty(getContent())) {
            return;
        }
        showProgressDialog(R.string.commiting);
        mAddNoticeCase.execute(new Subscriber() {
            @Override
            public void onCompleted() {
                hideProgressDialogIfShowing();
                // The field is cleared only after the notice is accepted; on error the text stays
                // so the user can try again.
                noticeSuccessClearUi();
                loadNotices();
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(Object o) {
            }
        }, mEvent.getScheduleId(), getContent());
    }

    /** Asks before deleting the notice the adapter's delete button belongs to. */
    public void setPopupWindow(final String noticeId) {
        // Cancel just dismisses the dialog; only OK goes on to delete by the given id.
        new AlertDialog.Builder(this).setMessage(R.string.sc_notice_delete)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteNotice(noticeId);
                    }
                }).show();
    }

    private void deleteNotice(String noticeId) {
        showProgressDialog(R.string.deleting);
        mDelNoticeCase.execute(new Subscriber() {
            @Override
            public void onCompleted() {
                hideProgressDialogIfShowing();
                // Reloads instead of removing the row locally, so the list matches what the fetch
                // returns.
                loadNotices();
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(Object o) {
            }
        }, noticeId);
    }

    private void showError(Throwable e) {
        // Closes the progress dialog first, since add and delete leave it open when they fail.
        hideProgressDialogIfShowing();
        showToast(new ErrorMessageFactory(this).createErrorMsg(e));
    }

    @Override
    public void setNoticeList(List<EventNoticeEntity> list) {
        // Hands the whole list to the adapter, which also receives an empty list when there are no
        // notices.
        mAdapter.refresh(list);
    }

    @Override
    public Event getEvent() {
        return mEvent;
    }

    @Override
    public String getContent() {
        return mEtNotice.getText().toString().trim();
    }

    @Override
    public void noticeSuccessClearUi() {
        mEtNotice.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the pending load, post and delete calls when the screen is destroyed.
        mGetNoticeListCase.unSubscribe();
        mAddNoticeCase.unSubscribe();
        mDelNoticeCase.unSubscribe();
    }
}
