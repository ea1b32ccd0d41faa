/*
 * Exposes the common PullableListView in this package with the same two-argument constructor and
 * adds no behaviour.
 */
package com.calmenia.lubieducation.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 宝宝端可下拉刷新的 ListView，同 common.widget.pull.PullableListView
 */
public class PullableListView extends com.calmenia.lubieducation.common.widget.pull.PullableListView {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
