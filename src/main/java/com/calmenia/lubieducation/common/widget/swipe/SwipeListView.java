/*
 * A ListView in which a leftward fling over a row shifts that row's last, topmost-drawn child left
 * to reveal what lies beneath it, and a rightward fling shifts it back. Opened rows are kept in a
 * map from position to view, so clicks, recycling and closeOpenedItems can find and reset them. At
 * most one row is open, because open first closes all others. Whether a row may open is decided by
 * the listener's mode callbacks and then by a static table of blocked positions per adapter class,
 * which every instance shares.
 */
package com.calmenia.lubieducation.common.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 可左滑的列表：左滑一行时把该行的第一个子视图（前景）左移，露出其后的删除等按钮；
 * 点击前景/露出的按钮回调监听。某个适配器的某一行可用 update2NoneMode 禁止滑动。
 */
public class SwipeListView extends ListView {

    public static final int SWIPE_MODE_DEFAULT = -1;
    public static final int SWIPE_MODE_NONE = 0;

    /** 适配器类 -> 禁止滑动的行 */
    private static final Map<Class<?>, Set<Integer>> noneModes = new HashMap<Class<?>, Set<Integer>>();

    private SwipeListViewListener swipeListViewListener;
    /**
     * Keyed by adapter position; holds the translated front view of each opened row.
     */
    private final SparseArray<View> openedFronts = new SparseArray<View>();
    private final GestureDetector detector;

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Ignores flings that are more vertical than horizontal, leaving them to the
                // list's own scrolling.
                if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                // Uses the gesture's starting point, so the row where the finger went down is the
                // one that moves.
                int position = pointToPosition((int) e1.getX(), (int) e1.getY());
                if (position == INVALID_POSITION) return false;
                // A negative velocity means a leftward fling, which opens the row; any other
                // horizontal fling closes it.
                if (velocityX < 0) open(position);
                else close(position);
                return true;
            }
        });
        // 行视图被回收时先收起，免得复用它的另一行显示为滑开
        setRecyclerListener(new RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                // Walks from the end because close removes entries, and removing index i leaves
                // all lower indices in place.
                for (int i = openedFronts.size() - 1; i >= 0; i--) {
                    if (openedFronts.valueAt(i).getParent() == view) close(openedFronts.keyAt(i));
                }
            }
        });
    }

    public static void update2NoneMode(Class<?> adapterClass, int position) {
        // Creates the set on first use; adding a position that is already present changes nothing.
        Set<Integer> set = noneModes.get(adapterClass);
        if (set == null) {
            set = new HashSet<Integer>();
            noneModes.put(adapterClass, set);
        }
        set.add(position);
    }

    public static void update2LeftMode(Class<?> adapterClass, int position) {
        Set<Integer> set = noneModes.get(adapterClass);
        // Does nothing when the class has no set or the position is not in it.
        if (set != null) set.remove(position);
    }

    public void setSwipeListViewListener(SwipeListViewListener listener) {
        swipeListViewListener = listener;
    }

    private boolean canSwipe(int position) {
        // With no adapter the class key is null, which matches only a set stored under null.
        Class<?> cls = getAdapter() == null ? null : getAdapter().getClass();
        if (swipeListViewListener != null) {
            // The per-class callback wins unless it returns SWIPE_MODE_DEFAULT, in which case the
            // position-only callback decides. Any result other than SWIPE_MODE_NONE, such as -1 or
            // 1, falls through to the static table.
            int mode = swipeListViewListener.onChangeSwipeMode(cls, position);
            if (mode == SWIPE_MODE_DEFAULT) mode = swipeListViewListener.onChangeSwipeMode(position);
            if (mode == SWIPE_MODE_NONE) return false;
        }
        Set<Integer> set = noneModes.get(cls);
        return set == null || !set.contains(position);
    }

    private View frontOf(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        // A row that is off screen (getChildAt gives null), is not a ViewGroup, or has fewer than
        // two children has no front to move.
        if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() < 2) return null;
        ViewGroup group = (ViewGroup) row;
        return group.getChildAt(group.getChildCount() - 1);
    }

    private void open(int position) {
        View front = frontOf(position);
        // An already-open row is left alone, so a repeated leftward fling does not fire the
        // callbacks again.
        if (front == null || !canSwipe(position) || openedFronts.get(position) != null) return;
        // Closes every other open row first, which keeps at most one row open.
        closeOpenedItems();
        ViewGroup row = (ViewGroup) front.getParent();
        int backWidth = row.getChildAt(0).getWidth();
        if (swipeListViewListener != null) swipeListViewListener.onStartOpen(position, 0, false);
        // Shifts by the first child's width, or by a quarter of the row when that width is 0: a
        // 400 px row with an unmeasured back moves 100 px left.
        front.setTranslationX(-(backWidth > 0 ? backWidth : row.getWidth() / 4));
        openedFronts.put(position, front);
        if (swipeListViewListener != null) swipeListViewListener.onOpened(position, false);
    }

    private void close(int position) {
        View front = openedFronts.get(position);
        // Rows not in the map are already closed, so closing them again sends no callbacks.
        if (front == null) return;
        if (swipeListViewListener != null) swipeListViewListener.onStartClose(position, false);
        front.setTranslationX(0);
        openedFronts.remove(position);
        if (swipeListViewListener != null) swipeListViewListener.onClosed(position, false);
    }

    /** 收起所有已滑开的行 */
    public void closeOpenedItems() {
        while (openedFronts.size() > 0) {
            // The loop always ends, since each close removes the key it was given.
            close(openedFronts.keyAt(0));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Feeding the detector while intercepting lets a fling that starts over a row's children
        // still reach the gesture logic; a true result takes the gesture away from the row.
        return detector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (detector.onTouchEvent(ev)) return true;
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (swipeListViewListener != null) {
            // A click on an open row goes to onClickBackView and a click on a closed row goes to
            // onClickFrontView; the normal item click runs either way.
            if (openedFronts.get(position) != null) {
                swipeListViewListener.onClickBackView(position);
            } else {
                swipeListViewListener.onClickFrontView(position);
            }
        }
        return super.performItemClick(view, position, id);
    }
}
