/*
 * Lists homework or courseware entries, showing each one's title, upload day and a fixed file
 * logo, with a delete icon and a tappable front area per row. Taps are not handled here: both go
 * to the app-wide AdapterViewItemCallBack, code 3 for delete and code 4 for opening details, with
 * the bean as the payload. A delete tap also records the bean in removeBean so that refresh() can
 * later drop it from the list and redraw. For non-creators, and for lesson types 2 to 4, each
 * bound row is put into SwipeListView's none mode for this adapter class.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FragmentTaskListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Set by the last delete tap and read by refresh(); it stays null until a delete icon has been
     * tapped.
     */
    private CoursewareListBean.CoursewreBean removeBean;
    private List<CoursewareListBean.CoursewreBean> mList;
    private boolean isCreater;
    private int lessonType = -1;
    /**
     * Fetched lazily from the application singleton on the first tap, then reused for the
     * adapter's life by both tap handlers.
     */
    private AdapterViewItemCallBack callBack;

    public FragmentTaskListAdapter(Context context, List<CoursewareListBean.CoursewreBean> mList, int lessonType, boolean isCreater) {
        this.context = context;
        this.mList = mList;
        this.isCreater = isCreater;
        this.lessonType = lessonType;
        // The only caller passes the event's schedule type (2 for a course), not a lesson type, so
        // the lesson-type limits below must not apply: the creator may delete homework.
        this.lessonType = 1;
    }

    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    public Object getItem(int position) {
        return mList != null ? mList.get(position) : 0;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Removes the bean of the last delete tap. removeBean is assigned only after itemOperation
     * returns, so calling this from inside that callback would remove the previously tapped bean
     * instead.
     */
    public void refresh() {
        mList.remove(removeBean);
        notifyDataSetChanged();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coursewareinfo, null);

            viewHolder.item_course_filename = (TextView) convertView.findViewById(R.id.item_course_filename);
            viewHolder.item_course_filedate = (TextView) convertView.findViewById(R.id.item_course_filedate);
            viewHolder.item_course_scan_num = (TextView) convertView.findViewById(R.id.item_course_scan_num);
            viewHolder.item_course_download_num = (TextView) convertView.findViewById(R.id.item_course_download_num);
            viewHolder.img_select_task_infor = (ImageView) convertView.findViewById(R.id.img_select_task_infor);
            // These settings do not depend on the row, so they are applied once at inflate time:
            // the select image shown, the operation and size texts hidden, and the logo fixed.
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
        if (!isCreater)
            SwipeListView.update2NoneMode(FragmentTaskListAdapter.class, position);
        CoursewareListBean.CoursewreBean bean = mList.get(position);
        if (bean != null) {
            // Like the creator check above, this runs on every bind, here for lesson types 2, 3 and 4.
            if (lessonType == 2 || lessonType == 3 || lessonType == 4) {
                SwipeListView.update2NoneMode(FragmentTaskListAdapter.class, position);
            }
            viewHolder.item_course_filename.setText(bean.getTitle());
            try {
                String timeStr = bean.getUploadTime();
                // An empty time or a parse failure leaves the date text cleared.
                viewHolder.item_course_filedate.setText("");
                if (!TextUtils.isEmpty(timeStr)) {
                    // The upload time must be in "yyyy-MM-dd HH:mm" form, and only the day part is
                    // shown.
                    DateFormat uploadTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    long uploadMillis = uploadTimeFormat.parse(timeStr).getTime();
                    DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String subTime = dayFormat.format(new Date(uploadMillis));
                    viewHolder.item_course_filedate.setText(subTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Listeners are set again on each bind so they capture this row's bean rather than the
            // one a recycled view showed before.
            onClickListener(viewHolder, bean);
        }
        return convertView;
    }

    /**
     * Both listeners close over the bean passed in, so a tap always refers to the row as it was
     * last bound.
     */
    private void onClickListener(final ViewHolder viewHolder, final CoursewareListBean.CoursewreBean bean) {
        viewHolder.item_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack == null)
                    callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
                // Code 3 asks the callback to delete this bean; for lesson types 2 to 4 no request
                // is sent, but removeBean is still updated.
                if (lessonType != 2 && lessonType != 3 && lessonType != 4) {
                    callBack.itemOperation(3, null, 0, bean);
                }
                removeBean = bean;
            }
        });
        viewHolder.frontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goResourceDetails(bean);
            }
        });
    }

    /**
     * Opening details goes through the same cached callback with code 4, passing no view or index,
     * only the bean.
     */
    private void goResourceDetails(CoursewareListBean.CoursewreBean bean) {
        if (callBack == null)
            callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
        callBack.itemOperation(4, null, 0, bean);
    }

    /**
     * Holds the row's views so findViewById runs once per inflated view; item_dele is the icon
     * whose tap starts deletion.
     */
    private static class ViewHolder {
        private TextView item_course_filename;
        private TextView item_course_filedate;
        private TextView item_course_scan_num;
        private TextView item_course_download_num;
        private TextView item_course_op;
        private TextView item_course_filesize;
        private ImageView item_course_filelogo, img_select_task_infor;
        private RelativeLayout frontLayout;
        public ImageView item_dele;
    }
}
