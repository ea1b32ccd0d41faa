/*
 * Lists the FileBean entries of a ClassRoomlBean as rows inflated from item_actionvideo. Each row
 * shows a fixed video icon, the file name as its title and the creation time. Rows are recycled
 * through a HoldyView stored as the view tag. refresh replaces the data with a copy before asking
 * the list view to redraw.
 */
package com.calmenia.lubieducation.classroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 行动课程
 */
public class ActionVideoAdapter extends BaseAdapter {

    private Context context;
    /**
     * File entries, possibly null, which getCount reports as zero rows.
     */
    private List<ClassRoomlBean.FileBean> mlist;

    public ActionVideoAdapter(Context context, List<ClassRoomlBean.FileBean> list) {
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
        // Only a fresh row is inflated, and its holder is attached as the tag so later reuse of
        // the same row finds it again.
        if (convertView == null) {
            mHoldyView = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_actionvideo, null);
            convertView.setTag(mHoldyView);
        } else {
            mHoldyView = (HoldyView) convertView.getTag();
        }
        // The five views are looked up again on every call, whether the row was just inflated or
        // recycled.
        mHoldyView.ac_image_teacher = (ImageView) convertView.findViewById(R.id.ac_image_teacher);
        mHoldyView.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
        mHoldyView.tv_classType = (TextView) convertView.findViewById(R.id.tv_classType);
        mHoldyView.tvTurtorName = (TextView) convertView.findViewById(R.id.tvTurtorName);
        mHoldyView.tvStuNum = (TextView) convertView.findViewById(R.id.tvStuNum);

        if (mlist != null) {
            ClassRoomlBean.FileBean mClassRoomlBean = mlist.get(position);
            // The file name becomes the row title, and the creation time is written into the view
            // whose layout id is tvTurtorName.
            String type = mClassRoomlBean.getFileName();
            // Every row gets the same type_video drawable as its background, whatever the file.
            mHoldyView.ac_image_teacher.setBackgroundResource(R.drawable.type_video);
            /**课程名称*/
            mHoldyView.tv_className.setText(type);
            /**创建时间*/
            mHoldyView.tvTurtorName.setText(mClassRoomlBean.getCreateTime());
        }

        return convertView;
    }

    public class HoldyView {
        private ImageView ac_image_teacher; /* 课程图片 */
        private TextView tv_className;/* 课程名称 */
        private TextView tv_classType;/* 课程分类 */
        private TextView tvTurtorName; /* 导师名称 */
        private TextView tvStuNum; /* 报名人数 */
        private ImageView image_play; /* 是否播放 */
    }

    /**
     * Copies the incoming list, so a null argument throws, and then notifies the list view to
     * rebuild its rows.
     */
    public void refresh(List<ClassRoomlBean.FileBean> mlist) {
        this.mlist = new ArrayList<ClassRoomlBean.FileBean>(mlist);
        this.notifyDataSetChanged();
    }

}
