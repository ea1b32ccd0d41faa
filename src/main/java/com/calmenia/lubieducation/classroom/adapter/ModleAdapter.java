/*
 * Lists SystemModule entries as a circular image with a name, and colours the name of the row
 * whose index equals selectedPosition. clearSelection stores that index without requesting a
 * redraw, so the new highlight appears only after the list is redrawn, for example through
 * refresh.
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
import com.calmenia.lubieducation.classroom.bean.SystemModule;
import com.calmenia.lubieducation.common.net.NetConfig;

import java.util.ArrayList;
import java.util.List;

public class ModleAdapter extends BaseAdapter {
    private List<SystemModule> mlist;
    private Context context;
    /**
     * 选中的条目的位置
     */
    private int selectedPosition = -1;

    public ModleAdapter(Context context, List<SystemModule> mlist) {
        this.context = context;
        this.mlist = mlist;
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

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldyView holder = null;
        if (convertView == null) {
            holder = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_module, null);
            convertView.setTag(holder);
        } else {
            holder = (HoldyView) convertView.getTag();
        }
        holder.image_module = (ImageView) convertView.findViewById(R.id.image_module);
        holder.tv_moduleName = (TextView) convertView.findViewById(R.id.tv_moduleName);
        if (mlist != null) {
            SystemModule team = mlist.get(position);
            NetConfig.getInstance().displayCircleImage(team.getImgUrl(), holder.image_module);
            holder.tv_moduleName.setText(team.getName());
            // Both branches set a colour, so a recycled row that was highlighted is reset to
            // titleblack when it now shows another position.
            if (selectedPosition == position)
                holder.tv_moduleName.setTextColor(context.getResources().getColor(R.color.draw_but));
            else
                holder.tv_moduleName.setTextColor(context.getResources().getColor(R.color.titleblack));
        }
        return convertView;
    }

    public class HoldyView {
        private TextView tv_moduleName;
        private ImageView image_module;
    }

    public void refresh(List<SystemModule> list) {
        // getView reads this copy afterwards, so later edits to the passed list stay hidden until
        // the next refresh.
        mlist = new ArrayList<SystemModule>(list);
        notifyDataSetChanged();
    }

    /**
     * Stores position as the highlighted row; passing -1 removes the highlight.
     */
    public void clearSelection(int position) {
        selectedPosition = position;
    }

}
