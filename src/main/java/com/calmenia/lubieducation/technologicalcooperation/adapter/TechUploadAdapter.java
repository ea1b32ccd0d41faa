/*
 * Lists a project's technical files in a ListView, and each row has a name, size, timestamp,
 * upload progress bar and cancel button. getView inflates a row or reuses one, keeping a
 * ViewHolder in the row's tag. dataBindView fills the row from its FilesBrowseBean and, when a
 * FileUpEntity record matches the file, shows progress from the loaded and total lengths. Outside
 * callers push progress through updateProbarView, which needs setListView to have been called
 * first. A cancel click stops the transfer, deletes its record and sends operation 2 to the
 * app-wide AdapterViewItemCallBack.
 */
package com.calmenia.lubieducation.technologicalcooperation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.FileUpEntity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;

import java.io.File;
import java.util.ArrayList;

/**
 * 技术资料上传的Adapter
 */
public class TechUploadAdapter extends BaseAdapter {
    private AdapterViewItemCallBack callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
    private ArrayList<FilesBrowseBean> mList;
    private Context context;
    private String projectId;
    /**
     * The list this adapter feeds. updateProbarView dereferences it, so setListView must run
     * before any progress update.
     */
    private ListView mListView;

    public TechUploadAdapter(Context context, ArrayList<FilesBrowseBean> mList, String projectId) {
        this.context = context;
        this.mList = mList;
        this.projectId = projectId;
    }

    public void setListView(ListView listView) {
        this.mListView = listView;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, but getItem and dataBindView still index mList
        // directly.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflating with a null root means the layout parameters on the XML root are not
            // applied to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coursewareinfo, null);
            holder.tv_fileDate = (TextView) convertView.findViewById(R.id.item_course_filedate);
            holder.tv_fileName = (TextView) convertView.findViewById(R.id.item_course_filename);
            holder.tv_fileSize = (TextView) convertView.findViewById(R.id.item_course_filesize);
            holder.tv_stopOrStart = (TextView) convertView.findViewById(R.id.item_course_op);
            holder.iv_fileLogo = (ImageView) convertView.findViewById(R.id.item_course_filelogo);
            holder.item_probar = (ProgressBar) convertView.findViewById(R.id.item_course_progressbar);
            // The tag holds the holder so that reused rows, and updateProbarView, can reach the
            // views without further lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        dataBindView(holder, position);
        return convertView;
    }

    private void dataBindView(final ViewHolder vh, final int position) {
        final FilesBrowseBean bean = mList.get(position);
        if (null != bean) {
            String fileName = bean.getFileName();
            String fileSize = bean.getFileSize();
            // A size made only of digits is parsed as a long and formatted by FileUtils. Any other
            // text is shown unchanged.
            if (Tools.T_String.IsAllNum(fileSize)) {
                fileSize = FileUtils.File_Public.formatFileSize(Long.parseLong(fileSize));
            }
            vh.tv_fileSize.setText(fileSize);
            // The date shown is the current time at the moment of binding. It is not taken from
            // the bean.
            String fileDate = Tools.T_Date.getCurrentTime("yyyy/MM/dd HH:mm");
            vh.tv_fileDate.setText(fileDate);
            if (!TextUtils.isEmpty(fileName)) {
                vh.tv_fileName.setText(fileName);
            }
            vh.iv_fileLogo.setBackgroundResource(R.drawable.upload_image);
            // The bar is hidden and zeroed on every bind so that a reused row does not keep
            // progress from another file.
            vh.item_probar.setVisibility(View.GONE);
            vh.item_probar.setProgress(0);
            // The cancel text is the default; the upload-state branch below may replace it.
            vh.tv_stopOrStart.setText(context.getResources().getString(R.string.cancel));
            if (!TextUtils.isEmpty(bean.getFilePath())) {
                // The record is looked up by file path, the fixed "10" argument and the module id.
                // If there is no file path, the row keeps the default cancel state.
                FileUpEntity uploadInfo = FileUpEntity.getEntityByMutilParams(bean.getFilePath(),
                        "10", bean.getModuleId());
                if (null != uploadInfo) {
                    File f = new File(uploadInfo.getPath());
                    // If the local file exists and is non-empty, the bar shows only while loaded
                    // is below total. Otherwise the button text switches to thinkcoo_tech_sh.
                    if (f.exists() && f.length() != 0) {
                        if (uploadInfo.getLoadedLength() < uploadInfo.getLength()) {
                            vh.item_probar.setVisibility(View.VISIBLE);
                            // Multiplying before dividing keeps the integer percentage from
                            // truncating to zero; for example, 300 loaded of 1200 gives 30000 /
                            // 1200 = 25.
                            int progress = (int) ((uploadInfo.getLoadedLength() * 100) / uploadInfo.getLength());
                            vh.item_probar.setProgress(progress);
                        }
                    } else {
                        vh.tv_stopOrStart.setText(context.getResources().getString(R.string.thinkcoo_tech_sh));
                    }

                }
            }
            // A new listener is set on every bind, so it always captures this row's current bean
            // and position.
            vh.tv_stopOrStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order is stop the transfer by path, then delete the upload record by
                    // database id, then report operation 2 with the position so the owner can
                    // update the list.
                    FastHttp.stop(bean.getFilePath());
                    FileUpEntity.clearById(bean.getDbId() + "");
                    AdapterViewItemCallBack callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
                    if (null != callBack) {
                        callBack.itemOperation(2, null, position, "");

                    }
                }
            });
        }

    }

    /**
     * 更新进度条 提供给外界调用
     *
     * @param position
     * @param progress
     */
    public void updateProbarView(int position, int progress) {
        // The adapter position is turned into a child index of the ListView; for example, position
        // 7 with first visible 5 gives child 2. A negative index means the row is above the
        // screen, and a null child means it is below.
        int visiblePosition = getListViewOffset(position);
        if (visiblePosition < 0) {
            return;
        }
        View view = mListView.getChildAt(visiblePosition);
        if (null == view) {
            return;
        }
        ViewHolder vh = (ViewHolder) view.getTag();
        vh.item_probar.setVisibility(View.VISIBLE);
        vh.item_probar.setProgress(progress);
        // Below 100 the button keeps the cancel text. At 100 the text is left as it was.
        if (progress < 100) {
            vh.tv_stopOrStart.setText(context.getResources().getString(R.string.cancel));
        }
    }

    private int getListViewOffset(int position) {
        return position - mListView.getFirstVisiblePosition();
    }

    /**
     * Views cached per row and stored in the row's tag by getView.
     */
    private static class ViewHolder {
        /**
         * 文件更新日期
         */
        private TextView tv_fileDate;
        /**
         * 文件大小
         */
        private TextView tv_fileSize;
        /**
         * 文件名称
         */
        private TextView tv_fileName;
        /**
         * 取消上传
         */
        private TextView tv_stopOrStart;
        /**
         * 文件logo
         */
        private ImageView iv_fileLogo;
        /**
         * 上传进度
         */
        public ProgressBar item_probar;
    }

}
