/*
 * Shows course entries in a single-type RecyclerView, one item_schedule_popup row each. Binding
 * sets the row text for CourseInfo entries, attaches a click listener and paints a rounded
 * background in the course color. Any exception during binding is printed and stops the rest of
 * that row's setup. Clicks go to the app-wide item callback, which is looked up when the click
 * happens.
 */
package com.calmenia.lubieducation.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.util.List;

/**
 * @ClassName: SchedulePopupAdapter
 */

public class SchedulePopupAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_ITEM = 0;

    protected Context mContext;
    private BaseFragment mFragment;

    protected LayoutInflater mInflater;

    protected List<T> mDatas;

    public SchedulePopupAdapter(Context mContext, List<T> datas) {
        this.mContext = mContext;
        this.mDatas = datas;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size; mDatas must not be null.
        return mDatas.size() == 0 ? 0 : mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Every row uses one layout, so the type argument is not consulted.
        View view = this.mInflater.inflate(R.layout.item_schedule_popup,viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBind(viewHolder, position);
    }

    private void onBind(RecyclerView.ViewHolder viewHolder, int position) {
        try {
            // The position indexes mDatas directly, since there is no header or footer row.
            T entry = mDatas.get(position);
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // Set only for CourseInfo entries. A null or malformed color makes Color.parseColor
            // throw, and the catch below then skips the rounded background; the click listener and
            // the cleared background are already this entry's, so a recycled row keeps nothing of
            // the previous one.
            String colorString = null;
            if (entry instanceof CourseInfo) {
                colorString = onBindCourse(entry,holder);
            }
            // Attached for every entry type; only CourseInfo entries act on the click.
            onClickListener(entry, holder);
            holder.rala_recycle.setBackgroundDrawable(null);
            holder.rala_recycle.setGravity(Gravity.CENTER);
            WidgetTools.WT_TextView.setBackgroundRounded(mContext,80, 200, holder.rala_recycle,Color.parseColor(colorString),6);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String onBindCourse(T entry, ItemViewHolder holder) {
        String colorString;
        CourseInfo info = (CourseInfo) entry;
        colorString = info.getColor();
        String string;
        // Three cases by createType. Any value other than 0, 1 or 2, null included, gives two
        // lines: name and room. A value of 0 or 1 with no oldCourseId also gives two lines. A
        // value of 2, or 0 or 1 with an oldCourseId, gives four lines: a marker line, name, room
        // and school. For example, createType 1 with an empty oldCourseId shows two lines, and
        // with oldCourseId set it shows four.
        if (!"2".equals(info.getCreateType()) && !("0".equals(info.getCreateType()) || "1".equals(info.getCreateType()))) {
            string = info.getCourseName()+"\n"+info.getClassRoom();
        } else if (!"2".equals(info.getCreateType()) && (info.getOldCourseId()==null || info.getOldCourseId().length()<=0)) {
            string = info.getCourseName()+"\n"+info.getClassRoom();
        }else {
            string = "【师】"+"\n"+info.getCourseName()+"\n"+info.getClassRoom()+"\n"+info.getSchool();
        }
        holder.id_index_gallery_item_text.setText(string);
        // The color is returned still unparsed; onBind parses it.
        return colorString;
    }

    private void onClickListener(final T bean,ItemViewHolder holder){
        holder.rala_recycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a callback registered after binding still receives the
                // click; with none registered, the click does nothing.
                AdapterViewItemCallBack adapterViewItemcallBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
                if(bean instanceof CourseInfo && adapterViewItemcallBack != null){
                    adapterViewItemcallBack.itemOperation(1,null,0, bean);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    protected static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView id_index_gallery_item_text;
        RelativeLayout rala_recycle;


        public ItemViewHolder(View view) {
            super(view);
            id_index_gallery_item_text = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
            rala_recycle = (RelativeLayout) view.findViewById(R.id.rala_recycle);
        }
    }
}
