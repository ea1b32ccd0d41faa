/*
 * Base RecyclerView adapter that shows the list items followed by one footer row reflecting a load
 * status. Subclasses create and bind all rows through onCreate and onBind, using getItemViewType
 * to tell the footer from items. setStatus or notifyFootViewData stores the status, and it is read
 * when a subclass calls footViewChange on the footer holder, which switches between a progress
 * wheel and a hint text. Neither setter rebinds the footer itself.
 */
package com.calmenia.lubieducation.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.widget.ProgressWheel;
import com.calmenia.lubieducation.common.widget.recycleview.RecyclerViewStatus;
import com.calmenia.lubieducation.utils.Tools;

import java.util.List;

/**
 * @ClassName: RecyclerViewNoHeadAdapter<T>
 * @Description: 带尾部加载状态的列表adapter
 * @param <T>
 */
public abstract class RecyclerViewNoHeadAdapter<T> extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_FOOTER = 1;

    protected static final int TYPE_ITEM = 0;

    protected Context mContext;

    private LayoutInflater mInflater;

    private List<T> mDatas;

    /**
     * Starts at -1; footViewChange leaves the footer as it is when the status matches none of the
     * three values it checks.
     */
    private int mStatus = -1;

    public RecyclerViewNoHeadAdapter(Context mContext, List<T> datas) {
        this.mContext = mContext;
        this.mDatas = datas;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.mInflater = inflater;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setDatas(List<T> datas) {
        this.mDatas = datas;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, e.g. 10 items give 11 rows; an empty list shows no footer
        // either. mDatas must not be null.
        return mDatas.size() == 0 ? 0 : mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer: with 10 items, position 10 is TYPE_FOOTER and
        // positions 0 to 9 are items.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return onCreate(viewGroup, type);
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int type);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBind(viewHolder, position);
    }

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int position);

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        public ProgressWheel footProgress;
        public TextView footHint;
        /**
         * Hint text taken from the layout, kept so showHint can restore it.
         */
        private final CharSequence defaultHint;

        public FootViewHolder(View view) {
            super(view);
            footProgress = (ProgressWheel) view.findViewById(R.id.item_rv_foot_progress);
            footHint = (TextView) view.findViewById(R.id.item_rv_foot_hint);
            defaultHint = footHint.getText();
        }
    }

    public void footViewChange(RecyclerView.ViewHolder viewHolder) {
        // Callers must pass the footer's holder; any other holder fails this cast.
        FootViewHolder footViewHolder = (FootViewHolder) viewHolder;
        if (getStatus() == RecyclerViewStatus.REFRESH_NOMORE.toValue()) {
            showHint(footViewHolder, null);
        } else if (getStatus() == RecyclerViewStatus.REFRESH_LOADING.toValue()) {
            showProgress(footViewHolder);
        } else if (getStatus() == RecyclerViewStatus.REFRESH_FAIL.toValue()) {
            showHint(footViewHolder, mContext.getResources().getString(R.string.load_the_failed));
        }
    }

    private void showProgress(FootViewHolder holder) {
        // Visibility changes only from the opposite state, so a view set to INVISIBLE is left
        // alone.
        if (holder.footProgress.getVisibility() == View.GONE) {
            holder.footProgress.setVisibility(View.VISIBLE);
        }
        if (holder.footHint.getVisibility() == View.VISIBLE) {
            holder.footHint.setVisibility(View.GONE);
        }
    }

    private void showHint(FootViewHolder holder, String hint) {
        if (holder.footProgress.getVisibility() == View.VISIBLE) {
            holder.footProgress.setVisibility(View.GONE);
        }
        if (holder.footHint.getVisibility() == View.GONE) {
            holder.footHint.setVisibility(View.VISIBLE);
        }
        // The text is set on every call. A blank hint, as used for REFRESH_NOMORE, restores the
        // text the layout gave the view.
        holder.footHint.setText(Tools.T_String.isBlank(hint) ? holder.defaultHint : hint);
    }

    public void notifyFootViewData(int status) {
        // Same effect as setStatus.
        this.mStatus = status;
    }
}
