/*
 * Binds a list of courseware beans to rows of the item_coursewareinfo layout. Each row shows the
 * title, the upload date, a browse count, and a download count that appears only when it is
 * non-zero. Taps are sent to the app-wide AdapterViewItemCallBack, which is fetched lazily from
 * ThinkCooApp. A row tap sends operation 4. A delete tap sends operation 3 and stores the bean so
 * that a later refresh() call can remove it from the list. Lesson types 2, 3 and 4, and any user
 * who is not the creator, put every row into SwipeListView's none mode.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.common.widget.swipe.SwipeListView;
import com.calmenia.lubieducation.softschedule.bean.CoursewareListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TaskListAdapter extends BaseAdapter {
    /**
     * Holds the bean from the most recent delete tap, whatever the lesson type. refresh() removes
     * this bean, so refresh() is meant to follow a delete tap.
     */
    private CoursewareListBean.CoursewreBean removeBean;
    private AdapterViewItemCallBack callBack;
    private List<CoursewareListBean.CoursewreBean> mList;
    private Context context;
    /**
     * Lesson types 2, 3 and 4 block delete reporting and put every row in none mode. The
     * constructor always replaces the -1 default.
     */
    private int lessonType = -1;// 课程类型

    /**
     * When this is false, every bound row is put in none mode, whatever the lesson type.
     */
    private boolean isCreater;//是否是创建者

    public TaskListAdapter(Context context, List<CoursewareListBean.CoursewreBean> mList, int lessonType, boolean isCreater) {
        this.context = context;
        // The caller's list is held by reference, so refresh() removes from that same list object.
        this.mList = mList;
        this.isCreater = isCreater;
        this.lessonType = lessonType;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list, this returns the boxed Integer 0 rather than a bean.
        return mList != null ? mList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refresh() {
        // Removes the first element equal to removeBean. If none matches, the list is unchanged
        // but the view is still redrawn.
        mList.remove(removeBean);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only once, and its views are cached in a ViewHolder on the tag.
        // Recycled rows skip every findViewById call.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coursewareinfo, null);

            viewHolder.item_course_filename = (TextView) convertView.findViewById(R.id.item_course_filename);
            viewHolder.item_course_filedate = (TextView) convertView.findViewById(R.id.item_course_filedate);
            viewHolder.item_course_scan_num = (TextView) convertView.findViewById(R.id.item_course_scan_num);
            viewHolder.item_course_download_num = (TextView) convertView.findViewById(R.id.item_course_download_num);

            viewHolder.img_select_task_infor = (ImageView) convertView.findViewById(R.id.img_select_task_infor);
            // These visibilities and the logo are set only at inflation. Binding never changes
            // them, so recycled rows keep them.
            viewHolder.img_select_task_infor.setVisibility(View.VISIBLE);


            viewHolder.item_course_op = (TextView) convertView.findViewById(R.id.item_course_op);
            viewHolder.item_course_op.setVisibility(View.GONE);

            viewHolder.item_course_filesize = (TextView) convertView.findViewById(R.id.item_course_filesize);
            viewHolder.item_course_filesize.setVisibility(View.GONE);

            viewHolder.item_course_filelogo = (ImageView) convertView.findViewById(R.id.item_course_filelogo);
            viewHolder.item_course_filelogo.setImageResource(R.drawable.homefiles);

            viewHolder.item_dele = (ImageView) convertView.findViewById(R.id.item_couse_dele);
            viewHolder.frontLayout = (RelativeLayout) convertView.findViewById(R.id.item_couseware_show);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (!isCreater) {
            SwipeListView.update2NoneMode(TaskListAdapter.class, position);
        }
        final CoursewareListBean.CoursewreBean bean = mList.get(position);
        if (bean != null) {
            try {
                // The counts arrive as strings. An empty count or the literal "null" is shown as 0
                // views.
                if (!TextUtils.isEmpty(bean.getBrowseCnt()) && !"null".equals(bean.getBrowseCnt())) {
                    viewHolder.item_course_scan_num.setText("浏览：" + bean.getBrowseCnt());
                } else {
                    viewHolder.item_course_scan_num.setText("浏览：" + 0);
                }
                // Unlike the browse count, the download line is hidden for an empty count, "null"
                // or "0", so a zero download count is never shown.
                if (!TextUtils.isEmpty(bean.getDownloadCnt()) && !"null".equals(bean.getDownloadCnt()) && !"0".equals(bean.getDownloadCnt())) {
                    viewHolder.item_course_download_num.setText("下载：" + bean.getDownloadCnt());
                    viewHolder.item_course_download_num.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.item_course_download_num.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // 判断课程类型
            if (lessonType == 2 || lessonType == 3 || lessonType == 4) {
                SwipeListView.update2NoneMode(TaskListAdapter.class, position);
            }
            viewHolder.item_course_filename.setText(bean.getTitle());
            try {
                String upLoadTime = bean.getUploadTime();
                // Upload time must match "yyyy-MM-dd HH:mm". Only the date part is shown. When it
                // is empty or does not parse, the date text is cleared.
                viewHolder.item_course_filedate.setText("");
                if (!TextUtils.isEmpty(upLoadTime)) {
                    long lastLong = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(upLoadTime).getTime();
                    String dateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date(lastLong));
                    viewHolder.item_course_filedate.setText(dateString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Listeners are rebound on every bind, so a recycled row's taps refer to the bean now
            // shown rather than an earlier one.
            onClickListener(viewHolder, bean);
        }
        return convertView;
    }

    private void onClickListener(final ViewHolder viewHolder, final CoursewareListBean.CoursewreBean bean) {
        viewHolder.item_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack == null) {
                    // The callback is read from the app singleton on the first tap and cached in
                    // the field for later taps.
                    callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
                }
                // Other lesson types send operation 3, position 0 and the bean. Types 2, 3 and 4
                // send nothing, but the bean is still stored below.
                if (lessonType != 2 && lessonType != 3 && lessonType != 4) {
                    //类型2、3、4以外执行删除操作
                    callBack.itemOperation(3, null, 0, bean);
                }

                removeBean = bean;

            }
        });
        viewHolder.frontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goResourceDetails(bean);
            }
        });
    }

    private void goResourceDetails(CoursewareListBean.CoursewreBean bean) {
        if (callBack == null) {
            callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
        }

        // A row tap sends operation 4 together with the bean itself. The position is passed as 0,
        // so receivers must use the bean.
        callBack.itemOperation(4, null, 0, bean);
    }

    /**
     * Caches one row's child views, so binding after inflation only sets text, visibility and
     * listeners.
     */
    private static class ViewHolder {
        private TextView item_course_filename;
        private TextView item_course_filedate;
        private ImageView img_select_task_infor;
        public ImageView item_dele;
        private TextView item_course_download_num;
        private TextView item_course_op;
        private TextView item_course_scan_num;
        private TextView item_course_filesize;
        private ImageView item_course_filelogo;
        private RelativeLayout frontLayout;
    }
}
