/*
 * Binds a list of ClassRoomlBean records to rows inflated from item_list_class, each showing a
 * thumbnail, the course name, a tutor line and the offline-experience text. The list view gets the
 * row count from getCount and calls getView for each visible position. getView reuses a recycled
 * row, and the HoldyView stored in its tag, when one is passed in. The caller's list is shared
 * until refresh replaces it with a copy and asks the list view to redraw.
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
import com.calmenia.lubieducation.common.net.NetConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 行动课程
 */
public class ActionAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing data, which may be null; getCount then reports zero rows.
     */
    private List<ClassRoomlBean> mlist;

    public ActionAdapter(Context context, List<ClassRoomlBean> list) {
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
        // The row index doubles as the id, so an id only identifies the same bean until refresh
        // swaps the list.
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldyView mHoldyView = null;
        // A row is inflated only when the list view has none to recycle, and its holder is stored
        // as the tag so the else branch can fetch it back later.
        if (convertView == null) {
            mHoldyView = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_class, null);
            convertView.setTag(mHoldyView);
        } else {
            mHoldyView = (HoldyView) convertView.getTag();
        }
        // Child views are looked up on every call, for new and recycled rows alike, so the holder
        // always points at this row's widgets.
        mHoldyView.ac_image_teacher = (ImageView) convertView.findViewById(R.id.ac_image_teacher);
        mHoldyView.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
        mHoldyView.tv_classType = (TextView) convertView.findViewById(R.id.tv_classType);
        mHoldyView.tvTurtorName = (TextView) convertView.findViewById(R.id.tvTurtorName);
        mHoldyView.tvStuNum = (TextView) convertView.findViewById(R.id.tvStuNum);

        if (mlist != null) {
            ClassRoomlBean mClassRoomlBean = mlist.get(position);
            // The tutor line below joins the localized research_turtor label, " : " and the
            // teacher name, for example label L and name N give "L : N".
            NetConfig.getInstance().displayImage(mClassRoomlBean.getThumbnailPath(), mHoldyView.ac_image_teacher);
            /**员工培训课程名称*/
            mHoldyView.tv_className.setText(mClassRoomlBean.getCourseName());
            /**导师*/
            mHoldyView.tvTurtorName.setText(context.getText(R.string.research_turtor) + " : " + mClassRoomlBean.getTeachName());
            /**线下体验*/
            mHoldyView.tv_classType.setText(mClassRoomlBean.getOfflineExperience());
	    mHoldyView.tvStuNum.setText(200 + "人参加");
        }

        return convertView;
    }

    public class HoldyView {
        private ImageView ac_image_teacher; /* 课程图片 */
        public TextView tv_className;/* 课程名称 */
        public TextView tv_classType;/* 课程分类 */
        public TextView tvTurtorName; /* 导师名称 */
        public TextView tvStuNum; /* 报名人数 */
    }

    /**
     * The given list is copied so later changes by the caller do not reach the adapter, and a null
     * argument throws from the ArrayList constructor.
     */
    public void refresh(List<ClassRoomlBean> mlist) {
        this.mlist = new ArrayList<ClassRoomlBean>(mlist);
        this.notifyDataSetChanged();
    }

}
