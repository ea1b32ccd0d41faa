/*
 * A ListView that wraps each row from the caller's adapter in a SwipeMenuLayout, which holds the
 * row plus a strip of buttons from SwipeMenuCreator laid out past the right edge. A leftward
 * horizontal fling scrolls that layout by the strip's width to reveal the buttons. A rightward
 * fling, or a touch-down on the list while a row is open, scrolls it back. A button click reports
 * the row position, its SwipeMenu and the button's index, then closes the row. The mOpened field
 * connects the fling and touch handling to the one layout most recently opened.
 */
package com.calmenia.lubieducation.common.widget.swipeleft;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 左滑出菜单的列表：每行右侧藏着 SwipeMenuCreator 生成的按钮，左滑露出、右滑或点击别处收起，
 * 点按钮回调 OnMenuItemClickListener(行, 菜单, 按钮序号)
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * The layout most recently opened by a fling. Any other open layout is closed before a new one
     * opens, so at most this one is open.
     */
    private SwipeMenuLayout mOpened;
    private final GestureDetector mDetector;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        // Passing the platform list style keeps the default ListView styling.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                int position = pointToPosition((int) e1.getX(), (int) e1.getY());
                // Maps the adapter position to a child index. INVALID_POSITION, or a row that is
                // not a SwipeMenuLayout, yields no swipe.
                View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                if (!(row instanceof SwipeMenuLayout)) return false;
                SwipeMenuLayout layout = (SwipeMenuLayout) row;
                if (velocityX < 0) {
                    // Closes the previously opened row so that only one stays open.
                    if (mOpened != null && mOpened != layout) mOpened.close();
                    layout.open();
                    mOpened = layout;
                } else {
                    // A rightward fling closes this row even when a different row is mOpened.
                    layout.close();
                }
                return true;
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /** 子类可换成自己的菜单类型 */
    protected SwipeMenu createMenu() {
        // Called once for each newly created row layout, before SwipeMenuCreator fills it.
        return new SwipeMenu();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list holds a MenuAdapter rather than the caller's adapter, which stays reachable
        // through getWrappedAdapter; null passes through as null.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDetector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDetector.onTouchEvent(ev)) return true;
        // A touch-down that reaches the list while a row is open only closes that row and is
        // consumed, so it starts no scroll or click.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mOpened != null && mOpened.isOpen()) {
            mOpened.close();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** 一行：内容占满宽度，菜单排在其右侧，打开时整体左移菜单宽度 */
    private class SwipeMenuLayout extends ViewGroup {
        private View content;
        private final LinearLayout menuView;
        private SwipeMenu menu;
        /**
         * Updated on every bind, so a button click reports the row this layout currently shows.
         */
        private int position;

        SwipeMenuLayout(Context context) {
            super(context);
            menuView = new LinearLayout(context);
        }

        void bind(View contentView, SwipeMenu swipeMenu, int pos) {
            position = pos;
            // Children are replaced only when the adapter hands back a different content view; the
            // content is always child 0 and the menu strip child 1.
            if (content != contentView) {
                removeAllViews();
                content = contentView;
                addView(content);
                addView(menuView);
            }
            // Rebuilds the buttons only for a new menu object. MenuAdapter passes a recycled
            // layout its own menu, so each layout's buttons are built once.
            if (menu != swipeMenu) {
                menu = swipeMenu;
                buildMenu();
            }
            // Recycled layouts always start closed, whatever row they showed before.
            close();
        }

        private void buildMenu() {
            menuView.removeAllViews();
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                // Copied to a final local so that each click listener keeps its own button index.
                final int index = i;
                SwipeMenuItem item = items.get(i);
                LinearLayout button = new LinearLayout(getContext());
                button.setGravity(Gravity.CENTER);
                if (item.getBackground() != null) button.setBackground(item.getBackground());
                if (item.getIcon() != null) {
                    ImageView icon = new ImageView(getContext());
                    icon.setImageDrawable(item.getIcon());
                    button.addView(icon);
                }
                if (item.getTitle() != null) {
                    TextView title = new TextView(getContext());
                    title.setText(item.getTitle());
                    title.setTextColor(item.getTitleColor());
                    if (item.getTitleSize() > 0) title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                    button.addView(title);
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener != null) mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                        // Closes after notifying, so the listener runs while the row is still
                        // open.
                        close();
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        boolean isOpen() {
            // Open means scrolled right by any amount; open sets exactly the strip width and close
            // sets 0.
            return getScrollX() > 0;
        }

        void open() {
            // Uses the measured width, so before the first measure pass it is 0 and nothing moves.
            // For example, two buttons of 180 px scroll the row's contents 360 px left.
            scrollTo(menuView.getMeasuredWidth(), 0);
        }

        void close() {
            scrollTo(0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The content takes the full given width and its own natural height.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            // The strip's height is pinned to the content's. Its width is left unspecified, so it
            // becomes the sum of its buttons' widths.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            // Placed just past the right edge, so it stays off screen until open scrolls it in.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), content.getMeasuredHeight());
        }
    }

    /** 把原适配器的每一行包进 SwipeMenuLayout */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            View content;
            SwipeMenu menu;
            // Every view this adapter returns is a SwipeMenuLayout. A recycled one hands its
            // content view back to the wrapped adapter for reuse and keeps its menu.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                content = mAdapter.getView(position, layout.content, parent);
                menu = layout.menu;
            } else {
                // A new layout gets a fresh menu that the creator fills exactly once; without a
                // creator the menu stays empty.
                layout = new SwipeMenuLayout(getContext());
                content = mAdapter.getView(position, null, parent);
                menu = createMenu();
                if (mMenuCreator != null) mMenuCreator.create(menu);
            }
            layout.bind(content, menu, position);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // All rows share one view type, so any recycled SwipeMenuLayout may be offered to any
            // position.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
