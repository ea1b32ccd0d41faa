/*
 * Shows finished download tasks as list rows with a thumbnail, title, type and size, plus an
 * optional checkbox mode for choosing tasks to delete. The selection lives in mDeleteList and
 * isSelectAll. getView reads both when it binds a row, and the checkbox listener,
 * selectAllDownloadedList and clearDeleteList change them; the listener also rewrites the
 * activity's select-all button text. removeDownloadedList asks DownloadTaskManager to delete each
 * selected task and its file, drops those tasks from the shared list, refreshes the rows and
 * passes the list to mActivity.mBase. isShowCheckBox is read only in getView, so a change to it
 * shows after the next rebind.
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
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.utils.ViewUtil;
import com.calmenia.lubieducation.view.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DownloadedAdapter extends ArrayAdapter<DownloadTask> {
    /**
     * This is the same list handed to the ArrayAdapter constructor, so removals made here also
     * change the data the superclass holds.
     */
    private List<DownloadTask>     mTaskList;
    private LayoutInflater         mLayoutInflater;
    private DownloadListActivity   mActivity;
    public  boolean                isShowCheckBox = false;
    public  boolean                isSelectAll = false;
    /**
     * Tasks chosen for deletion; every add is guarded by a contains check, so a task appears at
     * most once.
     */
    private List<DownloadTask>     mDeleteList;

    static class ViewHolder {
        public TextView  mTitle;
        public TextView  mtype;
        public TextView  mSize;
        public TextView  mStatusText;
        public SelectableRoundedImageView mImage;
        public ImageView mPlay;
        public CheckBox  mCheckBox;
    }

    public DownloadedAdapter(DownloadListActivity activity, int textViewResourceId, List<DownloadTask> taskList) {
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
        // Ids are row positions, so a row's id changes when rows above it are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DownloadTask task = this.mTaskList.get(position);

        ViewHolder holderView = null;
        if (convertView == null) {
            convertView = this.mLayoutInflater.inflate(R.layout.downloaded_list_item, null);

            holderView = new ViewHolder();

            holderView.mImage      = (SelectableRoundedImageView) convertView.findViewById(R.id.thumbnail);
            holderView.mImage.setCornerRadiiDP(10, 10, 10, 10);
            holderView.mTitle      = (TextView)  convertView.findViewById(R.id.title);
            holderView.mSize       = (TextView)  convertView.findViewById(R.id.size);
            holderView.mStatusText = (TextView)  convertView.findViewById(R.id.state);
            holderView.mtype       = (TextView)  convertView.findViewById(R.id.type);
            holderView.mPlay       = (ImageView) convertView.findViewById(R.id.downloaded_play);
            holderView.mCheckBox   = (CheckBox)  convertView.findViewById(R.id.downloaded_checkBox);

            convertView.setTag(holderView);
        }
        else {
            holderView = (ViewHolder) convertView.getTag();
        }
        // A rebind shows a row checked in select-all mode or when its task is in mDeleteList.
        if (this.isShowCheckBox) {
            holderView.mCheckBox.setVisibility(View.VISIBLE);
            // The listener is detached before setChecked so that checking a recycled row in code
            // does not fire the listener made for that row's previous task and change mDeleteList.
            holderView.mCheckBox.setOnCheckedChangeListener(null);
            if (this.isSelectAll || mDeleteList.contains(task)) {
                holderView.mCheckBox.setChecked(true);
            }
            else {
                holderView.mCheckBox.setChecked(false);
            }
            // The new listener captures this row's task. A check adds the task, and once the
            // selection size equals the list size it turns select-all on and changes the button
            // label. An uncheck removes the task.
            holderView.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                    if (isChecked) {
                        if (!mDeleteList.contains(task)) {
                            mDeleteList.add(task);
                        }
                        if (!isSelectAll) {
                            if(mDeleteList.size() == mTaskList.size()) {
                                mActivity.mDownloadAllSelect.setText("取消全选");
                                isSelectAll = true;
                            }
                        }
                    }
                    else {
                        if (mDeleteList.contains(task)) {
                            mDeleteList.remove(task);
                        }
                        // The label is reset and select-all cleared whenever select-all was on or
                        // the selection no longer covers the whole list.
                        if (isSelectAll || mDeleteList.size() != mTaskList.size()) {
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
        holderView.mSize.setText(this.formatSize(task.getTotalSize()));
        if (!TextUtils.isEmpty(task.getImageUrl())) {
            // The thumbnail is reloaded from its URL on every bind; a null or empty URL shows the
            // local placeholder drawable instead.
            ImageLoader.getInstance().displayImage(task.getImageUrl(), holderView.mImage);
        }
        else {
            holderView.mImage.setImageResource(R.drawable.ic_download_ing);
        }
        holderView.mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button passes the row position, not the task, so the position must
                // still match the intended entry when the click happens.
                ViewUtil.startVideoListActivity(mActivity, position, false);
            }
        });

        return convertView;
    }

    /**
     * Byte counts below 1 MB are shown in kilobytes, larger ones in megabytes, with two decimals
     * and a trailing space in the default locale. For example, 524288 gives size 0.5, which is
     * below 1, so the text is "512.00 K "; 3145728 gives "3.00 M ".
     */
    private String formatSize(long totalSize) {
        StringBuilder sb = new StringBuilder(50);
        float size = totalSize / 1024f / 1024f;
        if (size < 1) {
            sb.append(String.format("%1$.2f K ", totalSize / 1024f));
        }
        else {
            sb.append(String.format("%1$.2f M ", size));
        }
        return sb.toString();
    }

    /**
     * Returns true only when something was selected; with an empty selection it shows a toast and
     * returns false. Each selected task's record and file are deleted through the manager before
     * the tasks are removed from the list, and the selection is cleared after the rows are
     * notified.
     */
    public boolean removeDownloadedList() {
        boolean bReturn = false;
        if ( mDeleteList.size() > 0 ) {
            for (DownloadTask task:mDeleteList) {
                DownloadTaskManager.getInstance(mActivity).deleteDownloadTask(task);
                DownloadTaskManager.getInstance(mActivity).deleteDownloadTaskFile(task);
            }
            mTaskList.removeAll(mDeleteList);
            this.notifyDataSetChanged();
            mDeleteList.clear();
            mActivity.mBase.setDownloadedlist(mTaskList);
            bReturn = true;
        }
        else {
            Toast.makeText(mActivity,"没有选中目标",Toast.LENGTH_SHORT).show();
        }
        return bReturn;
    }

    /**
     * Toggles select-all: when off, it adds every task not yet selected and turns it on; when on,
     * it empties the selection and turns it off. It returns the new state and forces a relayout
     * and rebind so every checkbox reflects it. It does not change the button label itself.
     */
    public boolean selectAllDownloadedList() {
        if (!isSelectAll) {
            for (DownloadTask task : mTaskList) {
                if (!mDeleteList.contains(task)) {
                    mDeleteList.add(task);
                }
            }
            isSelectAll = true;
            mActivity.mDownloadedListView.requestLayout();
            this.notifyDataSetChanged();
        }
        else {
            mDeleteList.clear();
            isSelectAll = false;
            mActivity.mDownloadedListView.requestLayout();
            this.notifyDataSetChanged();
        }
        return isSelectAll;
    }

    /**
     * Resets the selection and hides checkboxes, but does not notify the list, so visible rows
     * change only on their next rebind.
     */
    public void clearDeleteList() {
        mDeleteList.clear();
        isSelectAll = false;
        isShowCheckBox = false;
    }

}
