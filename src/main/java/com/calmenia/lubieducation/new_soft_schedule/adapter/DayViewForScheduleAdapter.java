/*
 * Binds calendar events to day-view rows. Each row shows the event's title, location, creator name
 * and color, plus either an all-day label or a start time and range built from the event's
 * millisecond timestamps. Only view type 0 gets a row holder. Binding runs inside a catch-all, so
 * a bad event is logged instead of ending the list.
 */
package com.calmenia.lubieducation.new_soft_schedule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.adapter.RecyclerViewNoAllAdapter;
import com.calmenia.lubieducation.new_soft_schedule.DateUtils;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;

import java.util.ArrayList;

/**
 * 日视图,课程历适配
 */
public class DayViewForScheduleAdapter extends RecyclerViewNoAllAdapter<Event> {


    public DayViewForScheduleAdapter(Context context, ArrayList<Event> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Only type 0 is inflated here; other types yield no holder.
        if (viewType == 0) {
            View view = getInflater().inflate(R.layout.item_list_soft_dayview, parent, false);
            return new ItemViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder ivh = (ItemViewHolder) holder;
                final Event data = getDatas().get(position);
                ivh.eventname.setText(data.getTitle());
                ivh.eventlocation.setText(data.getLocation());
                // If the creator is missing this call throws, and the catch below leaves the rest
                // of the row's fields as they were.
                ivh.eventfound.setText(data.getCreatedUser().getUserName());
                int dayColor = data.getColor();
                ivh.dayLay.setBackgroundColor(dayColor);
                // The alpha goes onto the drawable that setBackgroundColor just installed, so it
                // must follow that call; 40 of 255 keeps the row tint faint while the time strip
                // below keeps the full color.
                ivh.dayLay.getBackground().setAlpha(40);//0~255透明度值
                ivh.dayTimeLay.setBackgroundColor(dayColor);
                // All-day events ignore their timestamps and show a fixed whole-day range.
                if (data.isAllDay()) {
                    ivh.starttime.setText(" 全天 ");
                    ivh.timescope.setText("00:00-23:59");
                }else {
                    // Both ends go through DateUtils.millisToString4, and the start text is reused
                    // in the range label.
                    String starttime = DateUtils.millisToString4(data.getStartMillis());
                    String endtime = DateUtils.millisToString4(data.getEndMillis());
                    ivh.starttime.setText(starttime);
                    ivh.timescope.setText(starttime+"-"+endtime);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView eventname;
        TextView eventlocation;
        TextView starttime;
        TextView timescope;
        TextView eventfound;
        RelativeLayout dayLay;
        RelativeLayout dayTimeLay;

        public ItemViewHolder(View itemView) {
            super(itemView);
            eventname = (TextView)itemView.findViewById(R.id.ac_soft_day_eventname);
            eventlocation = (TextView)itemView.findViewById(R.id.ac_soft_day_eventlocation);
            starttime = (TextView)itemView.findViewById(R.id.ac_soft_day_starttime);
            timescope = (TextView)itemView.findViewById(R.id.ac_soft_day_timescope);
            eventfound = (TextView) itemView.findViewById(R.id.ac_soft_day_eventfound);
            dayLay = (RelativeLayout) itemView.findViewById(R.id.ac_soft_day_lay);
            dayTimeLay = (RelativeLayout) itemView.findViewById(R.id.ac_soft_day_timelay);
        }
    }
}
