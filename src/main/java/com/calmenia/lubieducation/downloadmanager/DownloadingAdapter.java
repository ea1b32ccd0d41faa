/*
 * Shows in-progress download tasks as list rows with a thumbnail, sizes, a progress bar, a state
 * label and icon, and a control that pauses or resumes the task through DownloadTaskManager.
 * Selection for deletion works through mDeleteList and isSelectAll, which the checkbox listener,
 * selectAllDownloadedList, clearDeleteList and removeDownloadedList share. Frequent progress
 * updates go through updateProgress, which rewrites visible rows directly. getView serves full
 * rebinds; there, each ViewHolder remembers its bound task so images and progress are not reset
 * needlessly. isDownLoadImage is a short-lived override, set by removeDownloadedList for 200 ms,
 * that makes both paths redraw image and progress even when they would otherwise keep the current
 * values.
 */
package com.calmenia.lubieducation.downloadmanager;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.view.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DownloadingAdapter extends ArrayAdapter<DownloadTask> {
    private List<DownloadTask>     mTaskList;
    private LayoutInflater         mLayoutInflater;
    private DownloadListActivity   mActivity;
    public  boolean                isShowCheckBox = false;
    public  boolean                isSelectAll   = false;
    private List<DownloadTask>     mDeleteList;
    /**
     * When true, getView reloads the image and sets progress regardless of the current bar, and
     * updateProgress accepts any progress value.
     */
    public  boolean                isDownLoadImage = false;

    static class ViewHolder {
        public TextView  mTitle;
        public TextView  mtype;
        public TextView  mSize;
        public TextView  mStatusText;
        public ImageView mStateImageView;
        public SelectableRoundedImageView  mImage;
        public ProgressBar        mProgressBar;
        public LinearLayout       mLinstate;
        public CheckBox           mCheckBox;
        /**
         * The task this recycled row was last bound to, compared by reference to tell a rebind to
         * a different task from a refresh of the same one.
         */
        public DownloadTask       mBoundTask;
    }

    public DownloadingAdapter(DownloadListActivity activity, int textViewResourceId, List<DownloadTask> taskList) {
        super(activity, textViewResourceId, taskList);
        this.mTaskList = taskList;
        this.mActivity = activity;
        this.mLayoutInflater = LayoutInflater.from(activity);
        this.mDeleteList = new ArrayList<DownloadTask>();
    }

    @Override
    public int getCount() {
        return this.mTaskList.size();
    }

    @Override
    public DownloadTask getItem(int position) {
        return this.mTaskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DownloadTask task = this.mTaskList.get(position);

        ViewHolder holderView = null;

        if (convertView == null) {
            convertView = this.mLayoutInflater.inflate(R.layout.downloading_list_item, null);

            holderView = new ViewHolder();

            holderView.mImage            = (SelectableRoundedImageView) convertView.findViewById(R.id.thumbnail);
            holderView.mImage.setCornerRadiiDP(10, 10, 10, 10);
            holderView.mTitle            = (TextView) convertView.findViewById(R.id.title);
            holderView.mSize             = (TextView) convertView.findViewById(R.id.size);
            holderView.mStatusText       = (TextView) convertView.findViewById(R.id.state);
            holderView.mtype             = (TextView) convertView.findViewById(R.id.type);
            holderView.mStateImageView   = (ImageView) convertView.findViewById(R.id.ic_state);
            holderView.mProgressBar      = (ProgressBar) convertView.findViewById(R.id.progress);
            holderView.mLinstate         = (LinearLayout) convertView.findViewById(R.id.download_state);
            holderView.mCheckBox         = (CheckBox) convertView.findViewById(R.id.downloading_checkBox);

            // A maximum of 100 makes the bar value a whole percentage.
            holderView.mProgressBar.setMax(100);

            convertView.setTag(holderView);
        }
        else {
            holderView = (ViewHolder) convertView.getTag();
        }
        if (this.isShowCheckBox) {
            holderView.mCheckBox.setVisibility(View.VISIBLE);
            // The listener is detached before setChecked so a recycled row's programmatic check
            // does not run the previous task's listener and alter mDeleteList.
            holderView.mCheckBox.setOnCheckedChangeListener(null);
            if (this.isSelectAll || mDeleteList.contains(task)) {
                holderView.mCheckBox.setChecked(true);
            }
            else {
                holderView.mCheckBox.setChecked(false);
            }
            // The listener captures this row's task. Checking adds the task, and once the
            // selection covers the whole list it turns select-all on and changes the button label.
            holderView.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (!mDeleteList.contains(task)) {
                            mDeleteList.add(task);
                        }
                        if (!isSelectAll) {
                            if (mDeleteList.size() == mTaskList.size()) {
                                mActivity.mDownloadAllSelect.setText("取消全选");
                                isSelectAll = true;
                            }
                        }
                    }
                    else {
                        if (mDeleteList.contains(task)) {
                            mDeleteList.remove(task);
                        }
                        // Unlike the finished-list adapter, an uncheck resets select-all and the
                        // label only when select-all was on.
                        if (isSelectAll) {
                            isSelectAll = false;
                            if (mActivity != null && mActivity.mDownloadAllSelect != null) {
                                mActivity.mDownloadAllSelect.setText("全选");
                            }
                        }
                    }
                }
            });
        }
        else {
            holderView.mCheckBox.setVisibility(View.GONE);
        }
        holderView.mTitle.setText(task.getTitle());
        holderView.mtype.setText(task.getType());
        // Shows finished and total size, for example "512.00 K / 3.00 M ".
        holderView.mSize.setText(this.formatSize(task.getFinishedSize(), task.getTotalSize()));

        // A recycled row keeps the image it already shows unless it has none, was bound to another
        // task, or isDownLoadImage is set. So images are not reloaded on every refresh.
        final boolean isNewTask = holderView.mBoundTask != task;
        holderView.mBoundTask = task;
        if (holderView.mImage.getDrawable() == null || isNewTask || this.isDownLoadImage) {
            if (!TextUtils.isEmpty(task.getImageUrl())) {
                ImageLoader.getInstance().displayImage(task.getImageUrl(), holderView.mImage);
            }
            else {
                holderView.mImage.setImageResource(R.drawable.ic_download_ing);
            }
        }
        if (task.getTotalSize() > 0) {
            // Integer division truncates: 450 finished of 1000 gives 45000 / 1000 = 45, and 999 of
            // 1000 gives 99. When the total is 0 the bar is left untouched, so a recycled row
            // keeps its previous task's value.
            int progress = (int) (task.getFinishedSize() * 100 / task.getTotalSize());
            // The bar only moves forward, except when it sits at 99, the row was bound to another
            // task, or isDownLoadImage is set. An older, smaller value cannot pull it back, and a
            // bar at 99 still takes the final value.
            if ((progress > 0 && holderView.mProgressBar.getProgress() < progress ) || holderView.mProgressBar.getProgress() == 99 || isNewTask || this.isDownLoadImage) {
                holderView.mProgressBar.setProgress(progress);
            }
        }
        // Any state not listed falls to default, which leaves the row's previous text and icon in
        // place.
        switch (task.getDownloadState()) {
            case INITIALIZE:
                holderView.mStatusText.setText(R.string.download_initial);
                holderView.mStateImageView.setImageResource(R.drawable.ic_download_ing);
                break;
            case PAUSE:
                holderView.mStatusText.setText(R.string.download_paused);
                holderView.mStateImageView.setImageResource(R.drawable.ic_download_ing);
                break;
            case FAILED:
                holderView.mStatusText.setText(R.string.download_failed);
                holderView.mStateImageView.setImageResource(R.drawable.ic_download_retry);
                break;
            case DOWNLOADING:
                holderView.mStatusText.setText(R.string.download_downloading);
                holderView.mStateImageView.setImageResource(R.drawable.ic_download_pause);
                break;
            default:
                break;
        }

        // A final copy lets the click listener update this row's views directly.
        final ViewHolder holderRef = holderView;
        holderView.mLinstate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For INITIALIZE and FAILED only the manager is told to continue; the row changes
                // on a later refresh. PAUSE and DOWNLOADING also flip the task's state and the
                // row's text and icon at once.
                switch (task.getDownloadState()) {
                    case INITIALIZE:
                        DownloadTaskManager.getInstance(mActivity).continueDownload(task);
                        break;
                    case PAUSE:
                        DownloadTaskManager.getInstance(mActivity).continueDownload(task);
                        task.setDownloadState(DownloadState.DOWNLOADING);
                        holderRef.mStatusText.setText(R.string.download_downloading);
                        holderRef.mStateImageView.setImageResource(R.drawable.ic_download_pause);
                        break;
                    case FAILED:
                        DownloadTaskManager.getInstance(mActivity).continueDownload(task);
                        break;
                    case DOWNLOADING:
                        DownloadTaskManager.getInstance(mActivity).pauseDownload(task);
                        task.setDownloadState(DownloadState.PAUSE);
                        holderRef.mStatusText.setText(R.string.download_paused);
                        holderRef.mStateImageView.setImageResource(R.drawable.ic_download_ing);
                        break;
                    default:
                        break;
                }
            }
        });

        return convertView;
    }

    /**
     * Each part uses kilobytes below 1 MB and megabytes otherwise. For example, 524288 finished
     * and 3145728 total give "512.00 K / 3.00 M ".
     */
    private String formatSize(long finishedSize, long totalSize) {
        StringBuilder sb = new StringBuilder(50);
        float size = finishedSize / 1024f / 1024f;
        if (size < 1) {
            sb.append(String.format("%1$.2f K / ", finishedSize / 1024f));
        }
        else {
            sb.append(String.format("%1$.2f M / ", size));
        }
        size = totalSize / 1024f / 1024f;
        if (size < 1) {
            sb.append(String.format("%1$.2f K ", totalSize / 1024f));
        }
        else {
            sb.append(String.format("%1$.2f M ", size));
        }
        return sb.toString();
    }

    /**
     * Returns false with a toast when nothing is selected, true otherwise.
     */
    public boolean removeDownloadedList() {
        boolean bReturn = true;
        if ( mDeleteList.size() > 0 ) {
            for (DownloadTask task:mDeleteList) {
                DownloadTaskManager.getInstance(mActivity).deleteDownloadTask(task);
                DownloadTaskManager.getInstance(mActivity).deleteDownloadTaskFile(task);
            }
            mTaskList.removeAll(mDeleteList);
            // isDownLoadImage is set before notifying so rebound rows reload images and progress
            // instead of keeping the values of the removed tasks that used to fill them.
            this.isDownLoadImage = true;
            this.notifyDataSetChanged();
            mDeleteList.clear();
            mActivity.mBase.setDownloadedlist(mTaskList);
            if(mActivity != null && mActivity.mHandle != null) {
                // The flag is cleared 200 ms later, and only when the activity's handler exists;
                // without it the flag stays set.
                mActivity.mHandle.postDelayed(new Runnable() {//延长更新View的时间
                    @Override
                    public void run() {
                        isDownLoadImage = false;
                    }
                },200);
            }
        }
        else {
            Toast.makeText(mActivity,"没有选中目标",Toast.LENGTH_SHORT).show();
            bReturn = false;
        }
        return bReturn;
    }

    /**
     * Select-all turns on only when it is off and the list is non-empty. Any other case, including
     * an empty list, clears the selection and leaves it off. Returns the new state.
     */
    public boolean selectAllDownloadedList() {
        if(!isSelectAll && mTaskList != null && mTaskList.size() > 0) {
            mDeleteList.clear();
            for (DownloadTask task : mTaskList) {
                mDeleteList.add(task);
            }
            isSelectAll = true;
            mActivity.mDownloadingListView.requestLayout();
            this.notifyDataSetChanged();
        }
        else {
            mDeleteList.clear();
            isSelectAll = false;
            mActivity.mDownloadingListView.requestLayout();
            this.notifyDataSetChanged();
        }
        return isSelectAll;
    }

    /**
     * Resets the selection and hides checkboxes without notifying the list; visible rows change on
     * their next rebind.
     */
    public void clearDeleteList() {
        mDeleteList.clear();
        isSelectAll = false;
        isShowCheckBox = false;
    }

    //刷新可见条目的进度和状态
    public void updateProgress() {
        // Refreshes rows in place instead of calling notifyDataSetChanged. The child view at i minus
        // the first visible position is paired with the i-th task. getChildAt returns null outside
        // the children, so those indexes are skipped.
        if (mActivity != null && mActivity.mDownloadingListView != null && mTaskList != null) {
            //获取可见View
            int firstVisible = mActivity.mDownloadingListView.getFirstVisiblePosition();
            // Every task index is tried, but only the visible ones map to a child. For example,
            // with firstVisible 5, task 7 maps to child 2, while task 3 maps to -2 and gets null.
            for (int i = 0; i < mTaskList.size(); i++) {
                View v = mActivity.mDownloadingListView.getChildAt(i - firstVisible);
                if (v != null) {
                    final DownloadTask task   = mTaskList.get(i);
                    // Views are looked up by id on each call, not through the ViewHolder, and a
                    // missing view skips the row.
                    ProgressBar progressBar   = (ProgressBar) v.findViewById(R.id.progress);
                    TextView size             = (TextView) v.findViewById(R.id.size);
                    TextView mStatusText      = (TextView) v.findViewById(R.id.state);
                    ImageView mStateImageView = (ImageView) v.findViewById(R.id.ic_state);
                    if (size != null && progressBar != null && task != null && task.getTotalSize() > 0) {
                        int progress = (int) (task.getFinishedSize() * 100 / task.getTotalSize());//计算进度
                        // This is the same forward-only rule getView uses, without the bound-task
                        // check. The size text and state label change only when the bar changes.
                        if ((progress > 0 && progressBar.getProgress() < progress) || progressBar.getProgress() == 99 || this.isDownLoadImage) {
                            progressBar.setProgress(progress);
                            size.setText(this.formatSize(task.getFinishedSize(), task.getTotalSize()));
                            if (mStateImageView != null) {
                                // A row that still shows the paused, failed or initial text while
                                // its progress advances is switched to the downloading text and
                                // pause icon. The comparison uses the string resources of the
                                // current locale.
                                if (mStatusText != null && (mStatusText.getText().equals(mActivity.getResources().getString(R.string.download_paused))
                                        || mStatusText.getText().equals(mActivity.getResources().getString(R.string.download_failed))
                                        || mStatusText.getText().equals(mActivity.getResources().getString(R.string.download_initial)))) {
                                    mStatusText.setText(R.string.download_downloading);//如果点击停止按钮后在刷新界面前
                                    //点击开始按钮需要把界面上的状态显示更改为正在下载
                                    mStateImageView.setImageResource(R.drawable.ic_download_pause);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
