/*
 * Shows local files that are being published or uploaded. Each row gives the name, the formatted
 * size, a date, a type icon, an operation label and a progress bar. The progress bar and the "损坏"
 * label come from the FileUpEntity record stored under the bean's dbId. Tapping the label stops
 * the FastHttp transfer under that key, clears the record and reports operation 0. Tapping an mp4
 * row reports operation 1. updateProbarView changes progress on a visible row directly through the
 * SwipeListView given to setListView, so it works only after setListView has been called.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.FileUpEntity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.common.widget.swipe.SwipeListView;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskPublishAdapter extends BaseAdapter {
    private AdapterViewItemCallBack callBack;
    /**
     * Positions in this list are the ones reported through the callback and passed to
     * updateProbarView.
     */
    private List<FilesBrowseBean> mList;
    /**
     * This field is used only by updateProbarView and stays null until setListView is called.
     */
    private SwipeListView mListView;
    private Context context;

    public TaskPublishAdapter(ArrayList<FilesBrowseBean> fileInfos, Context context) {
        this.mList = fileInfos;
        this.context = context;
    }
    public void setListView(SwipeListView mListView) {
        this.mListView = mListView;
    }
    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Any exception thrown while inflating or binding is printed, and the row is returned as
        // far as it got. For example, a non-numeric file size stops binding at the size line.
        try {
            HoedlyView viewHolder = null;
            if (convertView == null) {
                viewHolder = new HoedlyView();
                convertView = initView(viewHolder);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HoedlyView) convertView.getTag();
            }
            onBindView(viewHolder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private View initView(HoedlyView viewHolder) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_coursewareinfo, null);
        viewHolder.item_course_filename = (TextView) convertView.findViewById(R.id.item_course_filename);
        viewHolder.item_course_filedate = (TextView) convertView.findViewById(R.id.item_course_filedate);

        viewHolder.img_select_task_infor = (ImageView) convertView.findViewById(R.id.img_select_task_infor);
        // Set once at inflation. Binding never shows this image, so rows in this list never
        // display it.
        viewHolder.img_select_task_infor.setVisibility(View.GONE);

        viewHolder.tv_stopOrStart = (TextView) convertView.findViewById(R.id.item_course_op);
        viewHolder.item_course_filesize = (TextView) convertView.findViewById(R.id.item_course_filesize);
        viewHolder.item_course_filelogo = (ImageView) convertView.findViewById(R.id.item_course_filelogo);
        viewHolder.item_probar = (ProgressBar) convertView.findViewById(R.id.item_course_progressbar);
        viewHolder.frontLayout = (RelativeLayout) convertView.findViewById(R.id.item_couseware_show);
        return convertView;
    }

    private void onBindView(HoedlyView viewHolder, final int position) {
        final FilesBrowseBean bean = mList.get(position);
        if (bean != null) {
            // Every file row is put in none mode, without any condition.
            SwipeListView.update2NoneMode(TaskPublishAdapter.class, position);
            // Hidden first so that a recycled row does not keep another file's bar. Only
            // bindOpStatus can show it again.
            viewHolder.item_probar.setVisibility(View.GONE);
            String filename = bean.getFileName();
            viewHolder.item_course_filename.setText(filename);//设置文件名
            // A null or non-numeric size makes parseLong throw. The catch in getView then skips
            // the date, the label, the icon and the listeners for this bind.
            viewHolder.item_course_filesize.setText(FileUtils.File_Public.formatFileSize(Long.parseLong(bean.getFileSize())));//文件大小
            String lastTime;
            try {
                // Upload time comes first and the file's modified time is the fallback. Both must
                // use slashes ("yyyy/MM/dd HH:mm"). Parse failures are ignored and the date is
                // left empty.
                if (bean.getUpLoadTime() == null) {
                    lastTime = bean.getFileModified();
                } else {
                    lastTime = bean.getUpLoadTime();
                }

                // If both times are null, parse throws on the null text, which falls into the
                // catch below.
                long lastLong = new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(lastTime).getTime();
                String dateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date(lastLong));
                viewHolder.item_course_filedate.setText(dateString);//设置最后修改时间
            } catch (Exception e) {
                viewHolder.item_course_filedate.setText("");
            }
            String localUrl = bean.getFilePath();
            String fileExt = null;
            // The label is reset to "取消" on every bind. It becomes "损坏" when there is no local
            // path, or when bindOpStatus finds the upload file missing or empty.
            viewHolder.tv_stopOrStart.setText("取消");
            if (localUrl == null || "".equals(localUrl)) {
                // With no local path, the icon type is taken from the file name. Otherwise it is
                // taken from the path.
                fileExt = FileUtils.File_Public.getFileExtension2(filename);
                viewHolder.tv_stopOrStart.setText("损坏");
            } else {
                fileExt = FileUtils.File_Public.getFileExtension2(localUrl);
                bindOpStatus(viewHolder, bean);
            }

            FileUtils.setImageByFileType(viewHolder.item_course_filelogo, fileExt);
            onClickListener(viewHolder, position, bean);
        }
    }

    private void onClickListener(HoedlyView viewHolder, final int position, final FilesBrowseBean bean) {
        viewHolder.tv_stopOrStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onCancelOp(position, bean);
            }
        });
        viewHolder.frontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String fileExt = FileUtils.File_Public.getFileExtension2(bean.getFileName());// 判断当前文件的文件类型
                // Only mp4 rows react to a row tap. The comparison ignores case, so "MP4" also
                // matches.
                if ("mp4".equalsIgnoreCase(fileExt)) {
                    goResourceDetails(position);
                }
            }
        });
    }

    private void goResourceDetails(final int position) {
        if (callBack == null) {
            callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
        }

        // Operation 1 carries only the position and no bean, so receivers look the item up by
        // index.
        callBack.itemOperation(1, null, position, null);
    }

    private void bindOpStatus(HoedlyView view, final FilesBrowseBean bean) {
        // The upload record is keyed by the dbId as a string. onCancelOp clears the record under
        // the same key.
        FileUpEntity entity = FileUpEntity.getEntityById(bean.getDbId() + "");
        if (entity != null) {
            File file = new File(entity.getPath());
            if (file.exists() && file.length() != 0) {
                // The bar is shown only while loaded is less than total. For example, 256 of 1024
                // gives 256*100/1024 = 25. A finished upload hides the bar.
                if (entity.getLoadedLength() < entity.getLength()) {
                    view.item_probar.setVisibility(View.VISIBLE);
                    int progressbar = (int) (entity.getLoadedLength() * 100 / entity.getLength());
                    view.item_probar.setProgress(progressbar);
                } else {
                    view.item_probar.setVisibility(View.GONE);
                }
            } else {
                // The record exists but its file is gone or empty. The row is marked "损坏", and the
                // bar stays hidden from onBindView.
                view.tv_stopOrStart.setText("损坏");
            }
        } else {

            view.item_probar.setVisibility(View.GONE);
        }
    }

    private void onCancelOp(final int position, final FilesBrowseBean bean) {

        // The transfer is stopped before its record is cleared. Operation 0 then reports the
        // position with an empty string. The adapter itself does not change mList here.
        FastHttp.stop(bean.getDbId() + "");
        FileUpEntity.clearById(bean.getDbId() + "");
        if (callBack == null) {
            callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
        }
        callBack.itemOperation(0, null, position, "");
    }

    /**
     * Changes only the row currently on screen, without redrawing the list. An off-screen row gets
     * its progress from bindOpStatus when it is next bound.
     */
    public void updateProbarView(int position, int progressbar) {
        // 位置处理偏移，可见View与ListView第一个可见View的位置偏移值
        int offset = getListViewOffset(position);
        if (offset < 0) {// 不在可见范围直接返回
            return;
        }
        // getChildAt returns null for an index past the last child. For example, position 7 with
        // first visible position 5 gives child 2.
        View view = mListView.getChildAt(offset);
        if (view == null) {// 不在可见范围直接返回
            return;
        }
        HoedlyView tag = (HoedlyView) view.getTag();
        tag.item_probar.setProgress(progressbar);
        // At 100 the bar is hidden and reset to 0, so a recycled row does not start at a full bar.
        if (progressbar == 100) {
            tag.item_probar.setVisibility(View.GONE);
            tag.item_probar.setProgress(0);
        }
    }
    private int getListViewOffset(int position) {
        return position - mListView.getFirstVisiblePosition();
    }
    /**
     * Caches one row's views. Public so the progress bar can be reached by code that holds a row's
     * tag.
     */
    public static class HoedlyView {
        private TextView item_course_filename;
        private TextView item_course_filedate;
        private ImageView item_course_filelogo;
        private ImageView img_select_task_infor;
        private TextView tv_stopOrStart;
        public ProgressBar item_probar;
        private TextView item_course_filesize;
        private RelativeLayout frontLayout;

    }
}
