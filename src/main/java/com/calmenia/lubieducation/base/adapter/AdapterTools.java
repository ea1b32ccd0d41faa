/*
 * Caches child views per row view in a SparseArray kept in the view's tag, so repeated lookups of
 * the same id skip findViewById.
 */
package com.calmenia.lubieducation.base.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * @ClassName: AdapterTools
 */
public class AdapterTools {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {

        // The tag must be unset or hold this cache; any other tag object makes this cast fail.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
