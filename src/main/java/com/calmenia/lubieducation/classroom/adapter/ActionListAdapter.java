/*
 * Renders ClassRoomlBean records as action rows inflated from item_list_action, each with a
 * rounded thumbnail, the course name, a time line, the site and an add-to-schedule marker. getView
 * reuses recycled rows via the HoldyView tag and fills them from the bean at the requested
 * position. It shows or hides the marker according to the bean's isNotAdd flag. refresh replaces
 * the backing list with a copy and notifies the list view.
 */
package com.calmenia.lubieducation.classroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 行动列表
 */
public class ActionListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null is allowed and is reported as zero rows by getCount.
     */
    private List<ClassRoomlBean> mlist;

    public ActionListAdapter(Context context, List<ClassRoomlBean> list) {
        this.context = context;
        this.mlist = list;
    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mlist != null ? mlist.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldyView mHoldyView = null;
        // Inflation happens only for a fresh row, and the holder is kept in the tag so the else
        // branch can recover it from a recycled one.
        if (convertView == null) {
            mHoldyView = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_action, null);
            convertView.setTag(mHoldyView);
        } else {
            mHoldyView = (HoldyView) convertView.getTag();
        }
        // Lookups repeat on every call, so the holder always refers to the widgets of the row
        // being bound.
        mHoldyView.ac_image_teacher = (ImageView) convertView.findViewById(R.id.ac_image_teacher);
        mHoldyView.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
        mHoldyView.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        mHoldyView.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
        mHoldyView.tvAdd = (TextView) convertView.findViewById(R.id.tvAdd);

        if (mlist != null) {
            ClassRoomlBean mClassRoomlBean = mlist.get(position);
            NetConfig.getInstance().displayRoundImage(mClassRoomlBean.getThumbnailPath(), mHoldyView.ac_image_teacher);
            /**培训课程名称*/
            mHoldyView.tv_className.setText(mClassRoomlBean.getCourseName());
            /**时间*/
            String DateString = DeviceInfoUtils.getShowTime(mClassRoomlBean.getStartTime(), mClassRoomlBean.getStopTime());
            // The time line is the DeviceInfoUtils range built from start and stop time, a space,
            // and the class-hours description. A range R with hours H gives "R H", and an empty or
            // null description leaves DayString empty, giving "R " with a trailing space.
            String DayString = "";
            if (!TextUtils.isEmpty(mClassRoomlBean.getClassHoursDesc())) {
                DayString = mClassRoomlBean.getClassHoursDesc();
            }
            mHoldyView.tvTime.setText(DateString + " " + DayString);
            /**地点*/
            mHoldyView.tvAddress.setText(mClassRoomlBean.getSite());
	    /**是否添加到日程*/
	    if (!mClassRoomlBean.isNotAdd()) {
		// The marker is shown when isNotAdd is false and set to GONE otherwise, which also frees
		// its space. Both branches are needed because a recycled row keeps the previous row's
		// visibility.
		mHoldyView.tvAdd.setVisibility(View.VISIBLE);
	    } else {
		mHoldyView.tvAdd.setVisibility(View.GONE);
	    }
        }

        return convertView;
    }

    public class HoldyView {
        private ImageView ac_image_teacher; /* 课程图片 */
        public TextView tv_className; /* 课程名称 */
        public TextView tvTime; /* 课程时间 */
        public TextView tvAddress; /* 上课地点 */
        public TextView tvAdd; /* 添加到日程 */
    }

    /**
     * Copies the new list, so a null argument throws, then calls notifyDataSetChanged so the list
     * view re-binds its rows.
     */
    public void refresh(List<ClassRoomlBean> mlist) {
        this.mlist = new ArrayList<ClassRoomlBean>(mlist);
        this.notifyDataSetChanged();
    }

}
