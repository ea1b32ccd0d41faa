/*
 * Static UI helpers. Two of them launch VideoActivity, either with one media item's id, title and
 * url or with a list position plus an online flag. The other two set a ListView or GridView height
 * to the sum of its rows, so every row shows inside a scrolling parent.
 */
package com.calmenia.lubieducation.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calmenia.lubieducation.mediaplayer.VideoActivity;
import com.calmenia.lubieducation.mediaplayer.entity.MediaModel;

/**
 * 宝宝端界面工具：打开视频播放、让嵌套的列表/网格显示全部行
 */
public class ViewUtil {

    /** 播放单个视频 */
    public static void startVideoActivity(Context context, MediaModel mediaInfo) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(VideoActivity.PARAM_ID, mediaInfo.getId());
        intent.putExtra(VideoActivity.PARAM_TITLE, mediaInfo.getTitle());
        intent.putExtra(VideoActivity.PARAM_URL, mediaInfo.getUrl());
        // FLAG_ACTIVITY_NEW_TASK lets the launch work when context is not an Activity, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 从课程列表（online）或已下载列表的第 position 项开始播放 */
    public static void startVideoListActivity(Context context, int position, boolean online) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(VideoActivity.PARAM_POSITION, position);
        intent.putExtra(VideoActivity.PARAM_ONLINE, online);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // whatever the list width.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 40px with a 2px divider give 120 + 2*2 = 124.
        // With no rows, the max keeps the divider term at zero.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) return;
        int columns = Math.max(gridView.getNumColumns(), 1);
        int totalHeight = 0;
        // Steps by the column count and measures only the first item of each row, adding the
        // vertical spacing once per row including the last. For example, 7 items in 3 columns
        // measure items 0, 3 and 6.
        for (int i = 0; i < adapter.getCount(); i += columns) {
            View item = adapter.getView(i, null, gridView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight() + gridView.getVerticalSpacing();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }
}
