/*
 * Passes every touch event of the RecyclerView to a GestureDetector without consuming any, so
 * scrolling and child clicks work as usual. A finished single tap becomes an item click with the
 * child's adapter position. If no child is under the finger, it becomes a blank-area click with
 * coordinates instead. A long press is reported only when it lands on a child.
 */
package com.calmenia.lubieducation.common.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 把 RecyclerView 上的单击、长按转成 OnItemClickListener 回调
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) when the child
                    // no longer maps to an adapter item, so listeners can receive -1.
                    listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                } else {
                    listener.onItemClick(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false never intercepts, so the detector only watches the stream and
        // onTouchEvent below is not called for it.
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
