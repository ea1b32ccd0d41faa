/*
 * Supplies the rows of a classroom notice list from a list of ClassRoomlBean. Each row inflates
 * item_list_class once and is reused later through a HoldyView stored as its tag. Binding loads
 * the thumbnail through NetConfig, shows the course name, puts the teacher name into tvStuNum,
 * clears tvTurtorName and hides tv_classType. refresh swaps in a copy of a new list and asks the
 * list to redraw.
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
 * 课堂--通知
 */

public class NoticeAdapter extends BaseAdapter {
    private Context context;
    private List<ClassRoomlBean> mlist;
    private boolean isFlag = false;

    /**
     * Keeps the caller's list by reference, so the caller's own edits show up at the next redraw;
     * a null list gives zero rows because getCount returns 0.
     */
    public NoticeAdapter(Context context, List<ClassRoomlBean> mlist) {
        this.context = context;
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the bean at the position, or the boxed Integer 0 when the list is null.
        return mlist != null ? mlist.get(arg0) : 0;
    }

    @Override
    public long getItemId(int arg0) {
        // The id is only the position, so ids move when items are inserted or removed.
        return arg0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        HoldyView holderview = null;
        if (convertView == null) {
            holderview = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_list_class, null);
            convertView.setTag(holderview);
        } else {
            holderview = (HoldyView) convertView.getTag();
        }
        // The child views are looked up on every bind, for new and recycled rows alike, so the
        // holder's fields are always set before use.
        holderview.ac_image_teacher = (ImageView) convertView.findViewById(R.id.ac_image_teacher);
        holderview.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
        holderview.tv_classType = (TextView) convertView.findViewById(R.id.tv_classType);
        holderview.tvTurtorName = (TextView) convertView.findViewById(R.id.tvTurtorName);
        holderview.tvStuNum = (TextView) convertView.findViewById(R.id.tvStuNum);
        if (mlist != null) {
            ClassRoomlBean bean = mlist.get(arg0);
            NetConfig.getInstance().displayImage(bean.getThumbnailPath(),holderview.ac_image_teacher);
            holderview.tv_className.setText(bean.getCourseName());
            // Cleared on every bind so a recycled row never keeps text from another item.
            holderview.tvTurtorName.setText("");
            holderview.tvStuNum.setText(bean.getTeachName());
            holderview.tv_classType.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void refresh(List<ClassRoomlBean> list) {
        // Copying means later changes to the caller's list stay hidden until the next refresh; a
        // null argument throws NullPointerException from the ArrayList constructor.
        mlist = new ArrayList<ClassRoomlBean>(list);
        this.notifyDataSetChanged();
    }

    public void setType(boolean flag) {
        this.isFlag = flag;
    }

    /**
     * Holds one row's child views and travels with the row as its tag.
     */
    public class HoldyView {
        private ImageView ac_image_teacher;
        private ImageView image_play;
        private TextView tv_className;
        private TextView tv_classType;
        private TextView tvTurtorName;
        private TextView tvStuNum;
    }
}
