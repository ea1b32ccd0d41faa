/*
 * Shows ModuleBean names as a single-choice RecyclerView and reports the chosen index to the
 * hosting DirectionLikeActivity. Each row is colored from its bean's select flag when it is bound.
 * Tapping an unselected row recolors that row, clears the flag on every other bean, sets it on the
 * tapped one and then calls selectModules with the index. refresh swaps in a copy of a new list
 * and redraws all rows.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.personal.bean.ModuleBean;
import com.calmenia.lubieducation.personal.ui.DirectionLikeActivity;

import java.util.ArrayList;
import java.util.List;

public class RecycleDirecAdapter extends RecyclerView.Adapter<RecycleDirecAdapter.MyViewHolder> {

    /**
     * The same object as context, cast once in the constructor. Passing a context of any other
     * type makes construction throw ClassCastException.
     */
    private final DirectionLikeActivity activity;

    private Context context;
    private View inflater;
    private List<ModuleBean> list;


    public RecycleDirecAdapter(Context context, List<ModuleBean> list) {
        this.context = context;
        activity = (DirectionLikeActivity) context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_direction_like, parent, false);
        return new MyViewHolder(inflater);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ModuleBean bean = list.get(position);
        if (!bean.isSelect()) {
            holder.textModule.setTextColor(context.getResources().getColor(R.color.color_smoke));
        } else {
            holder.textModule.setTextColor(context.getResources().getColor(R.color.blue_title));
        }
        holder.textModule.setText(bean.getName());
        // The tag holds the position from bind time, so the click handler can look the bean up
        // again.
        holder.textModule.setTag(position);
        holder.textModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                final ModuleBean bean = list.get(position);
                // Tapping the row that is already selected does nothing, so selectModules runs
                // only when the choice changes.
                if (!bean.isSelect()) {
                    ((TextView) v).setTextColor(context.getResources().getColor(R.color.blue_title));
                    // After this loop only the tapped index has select set to true, which keeps a
                    // single selection across the list.
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            list.get(i).setSelect(true);
                        } else {
                            list.get(i).setSelect(false);
                        }
                    }
                    //切换模块
                    activity.selectModules(position);
                }
            }
        });
    }

    public void refresh(List<ModuleBean> list) {
        // Copies the list into a new ArrayList, so later adds or removes on the caller's list
        // don't change the rows. The beans themselves stay shared.
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textModule;

        public MyViewHolder(View itemView) {
            super(itemView);
            textModule = (TextView) itemView.findViewById(R.id.textMoudleName);
        }
    }
}
