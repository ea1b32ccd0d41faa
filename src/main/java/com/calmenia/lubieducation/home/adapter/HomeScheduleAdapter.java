/*
 * Binds a list of HomeSchedulebean entries to rows inflated from item_home_softschedule, one row
 * per entry. getView inflates a row only when no recycled view is offered. It caches the row's
 * four TextViews in a HolderView stored as the view's tag, then fills them from the entry at that
 * position.
 */
package com.calmenia.lubieducation.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.home.bean.HomeSchedulebean;

import java.util.List;

/**
 * 课程表
 */
public class HomeScheduleAdapter extends BaseAdapter {

    private Context context;
    private List<HomeSchedulebean> list;

    public HomeScheduleAdapter(Context context, List<HomeSchedulebean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget requests no rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if(convertView==null){
            holderView=new HolderView();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_home_softschedule,null);
            holderView.ac_soft_section= (TextView) convertView.findViewById(R.id.ac_soft_section);
            holderView.ac_home_soft_name= (TextView) convertView.findViewById(R.id.ac_home_soft_name);
            holderView.ac_home_soft_address= (TextView) convertView.findViewById(R.id.ac_home_soft_address);
            holderView.ac_home_soft_time= (TextView) convertView.findViewById(R.id.ac_home_soft_time);
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holderView);
        }else{
            holderView= (HolderView) convertView.getTag();
        }
        HomeSchedulebean bean = list.get(position);
        // A null entry leaves the row's text untouched, so a recycled row keeps whatever it last
        // showed.
        if (bean!=null){
            String CourseNoFirst = bean.getCourseNoFirst();
            String CourseNoLast = bean.getCourseNoLast();
            // Course numbers "1" and "2" give the label "1~2节"; a null value is concatenated as
            // the text "null".
            holderView.ac_soft_section.setText(CourseNoFirst+"~"+CourseNoLast+"节");
            holderView.ac_home_soft_name.setText(bean.getCourseName());
            holderView.ac_home_soft_address.setText(bean.getClassRoom());
            String   timeStart = bean.getTimeStart();
            String  timeEnd = bean.getTimeEnd();
            // Start "08:00" and end "09:40" give "08:00~09:40".
            String time=timeStart+"~"+timeEnd;
            holderView.ac_home_soft_time.setText(time);
        }
        return convertView;
    }
    public  class HolderView {
        /**课程节段**/
        private TextView ac_soft_section;
        /**课程名称**/
        private TextView ac_home_soft_name;
        /**课程地址**/
        private TextView ac_home_soft_address;
        /**课程时间**/
        private TextView ac_home_soft_time;


    }
}
