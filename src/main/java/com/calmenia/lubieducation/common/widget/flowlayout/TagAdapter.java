/*
 * Holds the tag data and builds one view per item for a TagFlowLayout, telling the attached layout
 * to rebuild when setData replaces the data.
 */
package com.calmenia.lubieducation.common.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * TagFlowLayout 的数据与标签视图
 */
public abstract class TagAdapter<T> {

    private List<T> mTagDatas;
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public TagAdapter(T[] datas) {
        // The array is copied into a new ArrayList, while the List constructor and setData keep
        // the list they are given.
        mTagDatas = new ArrayList<T>(Arrays.asList(datas));
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** 换数据并刷新所在的布局 */
    public void setData(List<T> datas) {
        mTagDatas = datas;
        if (mLayout != null) mLayout.onChanged();
    }

    void attach(TagFlowLayout layout) {
        mLayout = layout;
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
