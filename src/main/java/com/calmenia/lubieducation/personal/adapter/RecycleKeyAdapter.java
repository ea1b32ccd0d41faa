/*
 * Shows ModuleBean names as a multi-choice RecyclerView. Each row is colored from its bean's
 * select flag, and a tap toggles that flag and the color of that row alone, without touching other
 * beans or notifying anyone. Because the beans are changed in place, any holder of the same bean
 * objects sees the selection directly. refresh replaces the list with a copy and redraws all rows,
 * and a null list is treated as empty.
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

public class RecycleKeyAdapter extends RecyclerView.Adapter<RecycleKeyAdapter.MyViewHolder> {

    private Context context;
    private View inflater;
    private final DirectionLikeActivity activity;

    private List<ModuleBean> list;

    public RecycleKeyAdapter(Context context, List<ModuleBean> list) {
        this.context = context;
        // Throws ClassCastException unless the context is a DirectionLikeActivity.
        activity = (DirectionLikeActivity) context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_key_like, parent, false);
        return new MyViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // This guard matches getItemCount, which reports zero rows while the list is null.
        if (list == null) {
            return;
        }
        final ModuleBean bean = list.get(position);
        if (!bean.isSelect()) {
            holder.textKeyName.setTextColor(context.getResources().getColor(R.color.color_smoke));
        } else {
            holder.textKeyName.setTextColor(context.getResources().getColor(R.color.blue_title));
        }
        holder.textKeyName.setText(bean.getName());
        // The bean itself is the tag, so the click handler edits the exact object shown, whatever
        // the row's position.
        holder.textKeyName.setTag(bean);
        holder.textKeyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleBean bean = (ModuleBean) v.getTag();
                // This is a toggle. An unselected bean becomes selected with the highlight color,
                // and a selected one goes back to the muted color.
                if (!bean.isSelect()) {
                    ((TextView) v).setTextColor(context.getResources().getColor(R.color.blue_title));
                    bean.setSelect(true);
                } else {
                    ((TextView) v).setTextColor(context.getResources().getColor(R.color.color_smoke));
                    bean.setSelect(false);
                }

            }
        });
    }

    public void refresh(List<ModuleBean> list) {
        // This is a shallow copy: the new ArrayList holds the same bean objects, so toggles still
        // reach the caller's beans.
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textKeyName;

        public MyViewHolder(View itemView) {
            super(itemView);
            textKeyName = (TextView) itemView.findViewById(R.id.textKeyName);
        }
    }
}
