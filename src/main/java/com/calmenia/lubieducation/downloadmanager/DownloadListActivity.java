/*
 * Builds the download screen in code: a bar with two tab buttons and an edit button, a hidden
 * action row with select-all and delete, and two list views with only one visible. Both adapters
 * are filled from the download task manager, split into unfinished and finished tasks, and the
 * finished list is also handed to the application object. Edit mode is read back from the edit
 * button's label and resets whenever the tab changes. While the activity is resumed, a handler
 * runnable asks the unfinished list to refresh its progress once a second.
 */
package com.calmenia.lubieducation.downloadmanager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.global.BaseApplication;

/**
 * 下载管理：“正在下载”与“已下载”两个列表，可编辑（全选、删除），正在下载的进度每秒刷新
 */
public class DownloadListActivity extends Activity implements View.OnClickListener {

    public BaseApplication mBase;
    public Handler mHandle = new Handler();
    public TextView mDownloadAllSelect;
    public ListView mDownloadedListView;
    public ListView mDownloadingListView;

    private Button mTabDownloading;
    private Button mTabDownloaded;
    private Button mEdit;
    private Button mDelete;
    private DownloadingAdapter mDownloadingAdapter;
    private DownloadedAdapter mDownloadedAdapter;
    private boolean mShowDownloaded;

    /**
     * Reposts itself after each refresh, so the chain runs until onPause removes it. onResume
     * starts it immediately, without the one-second wait.
     */
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            mDownloadingAdapter.updateProgress();
            mHandle.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBase = (BaseApplication) getApplication();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        mTabDownloading = button(bar, "正在下载");
        mTabDownloaded = button(bar, "已下载");
        mEdit = button(bar, "编辑");
        LinearLayout actions = new LinearLayout(this);
        mDownloadAllSelect = button(actions, "全选");
        mDelete = button(actions, "删除");
        actions.setVisibility(View.GONE);
        mDownloadingListView = new ListView(this);
        mDownloadedListView = new ListView(this);
        root.addView(bar);
        root.addView(actions);
        // Both lists take weight 1 with zero height. One is always GONE, so the visible one fills
        // the space below the bars.
        LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        root.addView(mDownloadingListView, fill);
        root.addView(mDownloadedListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        DownloadTaskManager manager = DownloadTaskManager.getInstance(this);
        mDownloadingAdapter = new DownloadingAdapter(this, R.layout.downloading_list_item, manager.getDownloadingTask());
        java.util.List<DownloadTask> finished = manager.getFinishedDownloadTask();
        mDownloadedAdapter = new DownloadedAdapter(this, R.layout.downloaded_list_item, finished);
        // The application gets the same list instance that was passed to the finished adapter.
        mBase.setDownloadedlist(finished);
        mDownloadingListView.setAdapter(mDownloadingAdapter);
        mDownloadedListView.setAdapter(mDownloadedAdapter);
        // The launching intent's isDownloaded extra picks the starting tab. Without the extra, the
        // unfinished tab opens.
        showTab(getIntent().getBooleanExtra("isDownloaded", false));
    }

    private Button button(LinearLayout parent, String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(this);
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private void showTab(boolean downloaded) {
        mShowDownloaded = downloaded;
        mDownloadedListView.setVisibility(downloaded ? View.VISIBLE : View.GONE);
        mDownloadingListView.setVisibility(downloaded ? View.GONE : View.VISIBLE);
        // The tab already shown is disabled, so only the other tab button reacts.
        mTabDownloaded.setEnabled(!downloaded);
        mTabDownloading.setEnabled(downloaded);
        // Switching tabs always leaves edit mode and clears the pending selections of both lists.
        setEditMode(false);
    }

    /**
     * Shows or hides the action row, found as the select-all button's parent. Both lists'
     * selections are cleared on every call, so entering or leaving edit mode starts with nothing
     * marked, and only the current tab's list shows checkboxes.
     */
    private void setEditMode(boolean edit) {
        ((View) mDownloadAllSelect.getParent()).setVisibility(edit ? View.VISIBLE : View.GONE);
        mEdit.setText(edit ? "完成" : "编辑");
        mDownloadAllSelect.setText("全选");
        mDownloadingAdapter.clearDeleteList();
        mDownloadedAdapter.clearDeleteList();
        mDownloadingAdapter.isShowCheckBox = edit && !mShowDownloaded;
        mDownloadedAdapter.isShowCheckBox = edit && mShowDownloaded;
        mDownloadingAdapter.notifyDataSetChanged();
        mDownloadedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v == mTabDownloading) {
            showTab(false);
        } else if (v == mTabDownloaded) {
            showTab(true);
        } else if (v == mEdit) {
            // The label doubles as the mode flag: while it reads 编辑 a click enters edit mode, and
            // otherwise the click leaves it.
            setEditMode("编辑".contentEquals(mEdit.getText()));
        } else if (v == mDownloadAllSelect) {
            boolean all = mShowDownloaded ? mDownloadedAdapter.selectAllDownloadedList()
                    : mDownloadingAdapter.selectAllDownloadedList();
            // The adapter's return value decides whether the button next offers to cancel the
            // selection.
            mDownloadAllSelect.setText(all ? "取消全选" : "全选");
        } else if (v == mDelete) {
            boolean removed = mShowDownloaded ? mDownloadedAdapter.removeDownloadedList()
                    : mDownloadingAdapter.removeDownloadedList();
            // Edit mode ends only when the adapter reports that something was removed. Otherwise
            // the selection stays for another try.
            if (removed) setEditMode(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandle.post(mRefresh);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandle.removeCallbacks(mRefresh);
    }
}
