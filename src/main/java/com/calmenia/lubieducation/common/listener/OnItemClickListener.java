/*
 * Receives item taps and long presses with the item's position, plus taps that hit no item as raw
 * coordinates.
 */
package com.calmenia.lubieducation.common.listener;

import android.view.View;

/**
 * RecyclerView 项点击
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);

    /** 点在空白处（无项）时的坐标 */
    void onItemClick(float x, float y);
}
