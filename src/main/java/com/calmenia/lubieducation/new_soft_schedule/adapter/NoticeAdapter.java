/*
 * Lists the notices of an event, showing each notice's text and the date part of its creation
 * time. A row offers a delete control only when the hosting NoticeActivity's event says the
 * current user created it; tapping it asks that activity to open its popup for the notice id. Data
 * arrives through add, which appends, or refresh, which replaces the whole list.
 */
package com.calmenia.lubieducation.new_soft_schedule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.new_soft_schedule.bean.EventNoticeEntity;
import com.calmenia.lubieducation.new_soft_schedule.ui.NoticeActivity;

import java.util.LinkedList;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.MyViewHolder> {
    private List<EventNoticeEntity> mData;
    private Context mContext;
    public NoticeAdapter(Context context) {
        mContext = context;
        mData = new LinkedList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notice,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final EventNoticeEntity eventNoticeEntity = mData.get(position);
        holder.content.setText(eventNoticeEntity.getNoticeContent());
        String timeText = processTimeFormat(eventNoticeEntity.getCreateTime());
        holder.time.setText(timeText == null ? "" : timeText.trim());
        // Each row carries its notice as a tag for code that reads the item view.
        holder.itemView.setTag(eventNoticeEntity);
        //如果是当前的创建人
        NoticeActivity activity = (NoticeActivity) mContext;
        if (activity.mEvent.isCreateAuthor()){
            holder.del.setVisibility(View.VISIBLE);
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NoticeActivity) mContext).setPopupWindow(eventNoticeEntity.getId());

                }
            });
        }
    }


    //截取   yyyy-MM-dd 字符串
    private String processTimeFormat(String time){
        try {
            // Keeps the text before the first space, so "yyyy-MM-dd HH:mm" yields "yyyy-MM-dd". A
            // string without spaces comes back whole. A null time throws here, the exception is
            // swallowed and null is returned, which onBindViewHolder turns into an empty label.
            time = time.split(" ")[0];
        }catch (Exception e){
        }
        return time;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void add(List<EventNoticeEntity> dataList) {
        mData.addAll(dataList);
        notifyDataSetChanged();
    }

    public void refresh(List<EventNoticeEntity> dataList) {
        mData.clear();
        mData.addAll(dataList);
        notifyDataSetChanged();
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView time;
        private final TextView content;
        private final TextView del;

        public MyViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.ac_notice_time);
            content = (TextView) itemView.findViewById(R.id.ac_notice_content);
            del = (TextView) itemView.findViewById(R.id.ac_notice_del);
        }
    }
}
