/*
 * A RecyclerView that swaps visibility with a separate empty view. An observer on the current
 * adapter re-checks the item count on change, insert and remove notifications, and setAdapter and
 * setEmptyView both re-check immediately. Either setter may come first, since nothing is toggled
 * until both an adapter and an empty view exist.
 */
package com.calmenia.lubieducation.common.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 适配器无数据时显示空视图、隐藏自己的 RecyclerView
 */
public class CustomRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Only full changes, inserts and removals trigger a re-check; range-change and move
     * notifications do not.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void checkIfEmpty() {
        if (emptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        // Detaches from the previous adapter so that its later notifications no longer toggle this
        // view.
        if (old != null) old.unregisterAdapterDataObserver(observer);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }
}
