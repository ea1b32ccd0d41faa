/*
 * Shows ModuleBean names as a multi-choice RecyclerView over a list given once at construction,
 * with no method to replace it. Each row's color follows its bean's select flag. A tap flips that
 * flag in place and recolors just the tapped row. The list must be non-null, since counting and
 * binding call it directly.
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

import java.util.List;

public class RecycleTargetAdapter extends RecyclerView.Adapter<RecycleTargetAdapter.MyViewHolder> {

    private Context context;
    private View inflater;
    private final DirectionLikeActivity activity;

    private List<ModuleBean> list;

    public RecycleTargetAdapter(Context context, List<ModuleBean> list) {
        this.context = context;
        // Throws ClassCastException unless the context is a DirectionLikeActivity.
        activity = (DirectionLikeActivity) context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_target_like, parent, false);
        return new MyViewHolder(inflater);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ModuleBean bean = list.get(position);
        if (!bean.isSelect()) {
            holder.textTargetName.setTextColor(context.getResources().getColor(R.color.color_smoke));
        } else {
            holder.textTargetName.setTextColor(context.getResources().getColor(R.color.blue_title));
        }
        holder.textTargetName.setText(bean.getName());
        // Each bind resets the tag and the listener, so a recycled view always acts on the bean it
        // now shows.
        holder.textTargetName.setTag(bean);
        holder.textTargetName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleBean bean = (ModuleBean) v.getTag();
                // Flips the flag and applies the color straight to the view, so no rebind is
                // needed for the tapped row.
                if (!bean.isSelect()) {
                    ((TextView)v).setTextColor(context.getResources().getColor(R.color.blue_title));
                    bean.setSelect(true);
                } else {
                    ((TextView)v).setTextColor(context.getResources().getColor(R.color.color_smoke));
                    bean.setSelect(false);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the adapter was built with a null list.
        return list.size();

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textTargetName;

        public MyViewHolder(View itemView) {
            super(itemView);
            textTargetName = (TextView) itemView.findViewById(R.id.textTargetName);
        }
    }
}
