/*
 * Lists a teacher's live course schedule from LiveCourseBean items in teacher_arrange_item rows. A
 * course with neither title nor subheading shows "无课" and hides the time and content views. Start
 * and stop are parsed with "MM月dd日HH:mm". The day label is "今天" when the start falls on today's
 * month and day, and the start's "MM月dd日" otherwise; the time reads "HH:mm-HH:mm". A parse failure
 * blanks the day and time.
 */
package com.calmenia.lubieducation.classroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.classroom.bean.LiveCourseBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 老师课程安排
 */

public class TeacherArrangeAdapter extends BaseAdapter {
    private Context context;
    private List<LiveCourseBean> mlist;

    public TeacherArrangeAdapter(Context context, List<LiveCourseBean> mlist) {
        this.context = context;
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return mlist != null ? mlist.get(arg0) : 0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        HoldyView holderview = null;
        if (convertView == null) {
            holderview = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.teacher_arrange_item, null);
            convertView.setTag(holderview);
        } else {
            holderview = (HoldyView) convertView.getTag();
        }
        holderview.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
        holderview.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        holderview.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        holderview.tvContent = (TextView) convertView.findViewById(R.id.tvContent);

        if (mlist != null) {
            LiveCourseBean bean = mlist.get(arg0);

            // Both fields must be empty to count as no course; a title with an empty subheading
            // still shows all three views.
            if (TextUtils.isEmpty(bean.getCourseTitle()) && TextUtils.isEmpty(bean.getCourseSubheading())){//当无课程时
                holderview.tvTitle.setVisibility(View.VISIBLE);
                holderview.tvContent.setVisibility(View.GONE);
                holderview.tvTime.setVisibility(View.GONE);
                holderview.tvTitle.setText("无课");
            }else {
                // All three views are made visible again, because a recycled "无课" row may have
                // hidden them.
                holderview.tvTitle.setVisibility(View.VISIBLE);
                holderview.tvContent.setVisibility(View.VISIBLE);
                holderview.tvTime.setVisibility(View.VISIBLE);
                holderview.tvTitle.setText(bean.getCourseTitle());
                holderview.tvContent.setText(bean.getCourseSubheading());
            }

            // The patterns carry no year, so parsed dates fall in the default epoch year; only the
            // month and day matter, since isNow compares those alone.
            DateFormat sdf = new SimpleDateFormat("MM月dd日HH:mm");
            DateFormat dayFormat = new SimpleDateFormat("MM月dd日");
            DateFormat timeFormat = new SimpleDateFormat("HH:mm");
            try {
                Date bDate = sdf.parse(bean.getStartTime());
                Date eDate = sdf.parse(bean.getStopTime());
                String day = "";
                String time = "";
                // Example: "03月05日14:30" to "03月05日15:10" shows "今天" and "14:30-15:10" on 5 March,
                // and "03月05日" on any other day.
                if (isNow(bDate)){
                    day = "今天";
                }else {
                    day = dayFormat.format(bDate);
                }
                time = timeFormat.format(bDate) + "-" + timeFormat.format(eDate);
                holderview.tvDay.setText(day);
                holderview.tvTime.setText(time);
            } catch (ParseException e) {
                // Both are cleared so a recycled row does not keep the previous course's day and
                // time.
                holderview.tvDay.setText("");
                holderview.tvTime.setText("");
                e.printStackTrace();
            }
        }

        return convertView;
    }

    public void refresh(List<LiveCourseBean> list) {
        // A copy, so later edits to the caller's list stay hidden until the next refresh; a null
        // argument throws.
        mlist = new ArrayList<LiveCourseBean>(list);
        this.notifyDataSetChanged();
    }


    public class HoldyView {
        public TextView tvDay;
        public TextView tvTime;
        public TextView tvTitle;
        public TextView tvContent;
    }

    /**
     * 是否是今天时间
     */
    private static boolean isNow(Date bDate) {
        // Compares "MMdd" strings of now and the given date in the default time zone, ignoring the
        // year, e.g. "0305" matches "0305" in any year.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MMdd");
        String s = sdf.format(date);
        String s1 = sdf.format(bDate);
        if(s1.equals(s)){
            return true;
        }else {
            return false;
        }
    }
}
