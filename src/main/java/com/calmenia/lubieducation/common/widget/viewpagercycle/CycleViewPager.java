/*
 * Builds a banner fragment: a 180dp ViewPager with a row of dot indicators over its bottom-right
 * corner. setData stores the image addresses and click listener, then setViews binds click
 * handlers, rebuilds the dots and installs an adapter over the shared views list. In cycle mode
 * the caller's list carries a copy of the last image at the front and of the first at the end, and
 * the page-change listener swaps those ends for the real pages without animation. onCreateView
 * must run before setViews or setIndicatorCenter, and setCycle must come before setData, since
 * setViews reads isCycle.
 */
package com.calmenia.lubieducation.common.widget.viewpagercycle;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播（Fragment）：循环模式下视图列表首尾各多一张（末图、首图），翻到两端时跳回对应的真实页；
 * 可定时自动翻页，底部圆点指示当前图片
 */
public class CycleViewPager extends Fragment {

    private final List<View> views = new ArrayList<View>();
    private final Handler handler = new Handler();
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private boolean isCycle;
    private boolean isWheel;
    private int time = 5000;
    private List<String> urls;
    private ImageCycleViewListener listener;

    /**
     * Reposts itself each period even when it skips the move, so the loop keeps running until
     * setWheel(false), setTime or onDestroy removes it. From the last entry the modulo wraps to 0,
     * but in cycle mode the last entry is the duplicate that onPageSelected replaces with page 1
     * first.
     */
    private final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            if (isWheel && views.size() > 1 && viewPager != null) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
            }
            handler.postDelayed(this, time);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        viewPager = new ViewPager(getActivity());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (180 * getResources().getDisplayMetrics().density)));
        indicatorLayout = new LinearLayout(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(0, 0, 20, 20);
        root.addView(indicatorLayout, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example with three images in cycle mode: views holds five entries and max is 4.
                // Arriving at 0 jumps to 3, and arriving at 4 jumps to 1. The jump fires
                // onPageSelected again for the real page, and that call moves the dot.
                int max = views.size() - 1;
                if (isCycle && max >= 2) {
                    if (position == 0) {
                        viewPager.setCurrentItem(max - 1, false);
                        return;
                    }
                    if (position == max) {
                        viewPager.setCurrentItem(1, false);
                        return;
                    }
                }
                // In cycle mode position 1 is the first real image, so the dot index is shifted
                // down by one.
                selectIndicator(isCycle ? position - 1 : position);
            }
        });
        return root;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        // Any pending tick is removed first, so repeated calls never leave two loops posting. The
        // first move comes one full period after the call.
        handler.removeCallbacks(wheelRunnable);
        if (isWheel) handler.postDelayed(wheelRunnable, time);
    }

    public void setTime(int time) {
        this.time = time;
        // Restarts the loop so the new period applies at once, not after the tick already queued.
        setWheel(isWheel);
    }

    public void setIndicatorCenter() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayout.setLayoutParams(lp);
    }

    /** list 为各图片地址（不含首尾重复项） */
    public void setData(List<? extends View> views, List<String> list, ImageCycleViewListener listener) {
        this.urls = list;
        this.listener = listener;
        setViews(views);
    }

    /** 点击第 position 页（循环模式下含首部重复页） */
    protected void onPageClick(int position, View view) {
        if (listener == null) return;
        // The listener receives the raw pager position but the address of the real image. An index
        // outside urls, such as -1 for the leading duplicate at position 0, gives a null address.
        int index = isCycle ? position - 1 : position;
        String url = urls != null && index >= 0 && index < urls.size() ? urls.get(index) : null;
        listener.onImageClick(url, position, view);
    }

    protected void setViews(List<? extends View> list) {
        views.clear();
        views.addAll(list);
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPageClick(position, v);
                }
            });
        }
        // Dots count only the real images: five cycle entries give three dots. Lists of two or
        // fewer entries are never treated as cycled.
        int count = isCycle && views.size() > 2 ? views.size() - 2 : views.size();
        indicatorLayout.removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        // A single image gets no dots at all, and selectIndicator then has nothing to colour.
        for (int i = 0; i < count && count > 1; i++) {
            View dot = new View(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            indicatorLayout.addView(dot, lp);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = views.get(position);
                // A view can have only one parent, so it is detached from any earlier container
                // before being added here.
                if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Starts on the first real image without animation and lights the first dot to match.
        int first = isCycle && views.size() > 2 ? 1 : 0;
        viewPager.setCurrentItem(first, false);
        selectIndicator(0);
    }

    private void selectIndicator(int index) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // Each dot gets a fresh oval drawable, white for the selected index and grey
            // otherwise. An index past the last dot lights none.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == index ? Color.WHITE : Color.GRAY);
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the auto-advance loop so the handler no longer moves the pager after the fragment
        // is destroyed.
        handler.removeCallbacks(wheelRunnable);
        super.onDestroy();
    }

    public interface ImageCycleViewListener {
        void onImageClick(String imageURL, int position, View imageView);
    }
}
