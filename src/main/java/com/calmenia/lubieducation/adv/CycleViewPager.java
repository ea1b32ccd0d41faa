/*
 * Adds a per-image ADInfo to the shared cycling pager. setData stores the infos and the listener,
 * then hands the views to the base class. Page clicks are mapped back to their ADInfo.
 */
package com.calmenia.lubieducation.adv;

import android.view.View;

import java.util.List;

/**
 * 宝宝端图片轮播：与 common.widget.viewpagercycle.CycleViewPager 相同，点击回调带 ADInfo
 */
public class CycleViewPager extends com.calmenia.lubieducation.common.widget.viewpagercycle.CycleViewPager {

    private List<ADInfo> infos;
    private ImageCycleViewListener adListener;

    public void setData(List<? extends View> views, List<ADInfo> list, ImageCycleViewListener listener) {
        infos = list;
        adListener = listener;
        setViews(views);
    }

    @Override
    protected void onPageClick(int position, View view) {
        if (adListener == null) return;
        // In cycle mode the page index is one past the info index, so position 1 maps to infos[0].
        // Any position out of range passes a null info to the listener.
        int index = isCycle() ? position - 1 : position;
        ADInfo info = infos != null && index >= 0 && index < infos.size() ? infos.get(index) : null;
        adListener.onImageClick(info, position, view);
    }

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }
}
