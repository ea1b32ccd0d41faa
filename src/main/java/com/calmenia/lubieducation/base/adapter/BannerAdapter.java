/*
 * Base PagerAdapter for banner pages shown in a JazzyViewPager. Subclasses build each page in
 * getInstantiateItem from mDataList and mResId. Pages are removed by asking the pager for the view
 * at a position. They are matched to their keys with allowance for the OutlineContainer wrapper
 * the pager may put around a page.
 */
package com.calmenia.lubieducation.base.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmenia.lubieducation.common.widget.jazzypager.JazzyViewPager;
import com.calmenia.lubieducation.common.widget.jazzypager.OutlineContainer;

import java.util.List;

/**
 * @ClassName: BannerAdapter
 * @Description: 轮播图adapter
 */
public abstract class BannerAdapter<T> extends PagerAdapter {

    protected List<T> mDataList;

    protected Context mContext;
    /**
     * Stays 0 when the four-argument constructor is used.
     */
    protected int mFlag = 0;

    protected int mResId;

    protected LayoutInflater mInflater;

    protected JazzyViewPager mViewPager;

    public BannerAdapter(Context context, List<T> datas, int resId,
                         int flag, JazzyViewPager viewPager) {
        this.mContext = context;
        this.mResId = resId;
        this.mDataList = datas;
        this.mFlag = flag;
        this.mViewPager = viewPager;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public BannerAdapter(Context context, List<T> datas, int resId,
                         JazzyViewPager viewPager) {
        this.mContext = context;
        this.mResId = resId;
        this.mDataList = datas;
        this.mViewPager = viewPager;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * Replaces the list and tells the pager to refresh.
     */
    public void setDataList(List<T> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return getInstantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is looked up by position through the pager, not from the object argument.
        container.removeView(mViewPager.findViewFromObject(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // When the pager wraps a page in an OutlineContainer, the key returned by
        // getInstantiateItem must be the inner page, which is the container's first child.
        if (view instanceof OutlineContainer) {
            return ((OutlineContainer) view).getChildAt(0) == object;
        } else {
            return view == object;
        }
    }

    public abstract Object getInstantiateItem(ViewGroup container, int position);

}
