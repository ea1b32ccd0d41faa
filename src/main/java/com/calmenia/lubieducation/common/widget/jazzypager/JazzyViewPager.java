/*
 * A ViewPager whose page transformer shrinks pages as they move from the centre. It also keeps a
 * position-to-object map so findViewFromObject can return the child view the adapter made for a
 * page.
 */
package com.calmenia.lubieducation.common.widget.jazzypager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * 翻页时带缩放过渡的 ViewPager；适配器用 setObjectForPosition 登记每页，销毁时用 findViewFromObject 取回
 */
public class JazzyViewPager extends ViewPager {

    private final SparseArray<Object> mObjs = new SparseArray<Object>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The scale falls linearly from 1 at the centre to 0.85 one page away, such as
                // 0.925 at position 0.5, and stays at 0.85 farther out.
                float scale = position < -1 || position > 1 ? 0.85f : 1 - Math.abs(position) * 0.15f;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(position, obj);
    }

    public View findViewFromObject(int position) {
        Object o = mObjs.get(position);
        // It returns null when no object was registered for that position, and also when no child
        // matches.
        if (o == null) return null;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (getAdapter() != null && getAdapter().isViewFromObject(v, o)) return v;
        }
        return null;
    }
}
