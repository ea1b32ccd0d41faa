/*
 * Places one content view between a header hint above it and a load-more hint below it, and shifts
 * all three by the pull distance. A drag starts in onInterceptTouchEvent only when canPullDown or
 * canPullUp allows it. On release, the layout either calls the listener and holds the hint open,
 * or springs back. refreshFinish or loadmoreFinish shows the result for 500 ms and then resets the
 * state to INIT.
 */
package com.calmenia.lubieducation.common.widget.pull;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;

/**
 * 下拉刷新、上拉加载：包住一个内容视图（最好实现 Pullable），拉过阈值松手后回调 OnRefreshListener，
 * 使用处在数据返回后调用 refreshFinish / loadmoreFinish（0 成功，10 已全部加载，其他失败）
 */
public class PullToRefreshLayout extends RelativeLayout {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    private static final int DONE = 3;

    private OnRefreshListener mListener;
    private final TextView headView;
    private final TextView loadmoreView;
    /**
     * It is created without a looper argument, so it posts to the thread that built the view.
     */
    private final Handler handler = new Handler();
    /**
     * This is 60 dp in pixels, used both as the pull needed to trigger and as the height of each
     * hint view.
     */
    private final float threshold;
    private int state = INIT;
    /**
     * Pull distances are in pixels, and at most one of the two is above zero during a drag.
     */
    private float pullDownY;
    private float pullUpY;
    private float lastY;
    private boolean dragging;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = 60 * context.getResources().getDisplayMetrics().density;
        headView = hint(context, "下拉刷新");
        loadmoreView = hint(context, "上拉加载更多");
    }

    private TextView hint(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header goes first and the load-more hint last, so the first inflated child ends up
        // at index 1.
        addView(headView, 0);
        addView(loadmoreView);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    private View content() {
        // It returns null when nothing was inflated, leaving only the two hints.
        return getChildCount() > 2 ? getChildAt(1) : null;
    }

    private boolean canPullDown() {
        View c = content();
        if (c instanceof Pullable) return ((Pullable) c).canPullDown();
        if (c instanceof AbsListView || c instanceof ScrollView) return !c.canScrollVertically(-1);
        // Other content views can always be pulled down but never up.
        return c != null;
    }

    private boolean canPullUp() {
        View c = content();
        if (c instanceof Pullable) return ((Pullable) c).canPullUp();
        if (c instanceof AbsListView || c instanceof ScrollView) return !c.canScrollVertically(1);
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // It never intercepts while a refresh or load is running, so the content scrolls normally
        // until the caller finishes.
        if (state == REFRESHING || state == LOADING) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // Moving more than 10 pixels in an allowed direction starts the drag, and lastY
                // restarts here so those 10 pixels are not counted as pull.
                if ((dy > 10 && canPullDown()) || (dy < -10 && canPullUp())) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state == REFRESHING || state == LOADING) return true;
        // A touch during the 500 ms result display resets at once, so the new pull starts from
        // zero.
        if (state == DONE) reset();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The move is halved to give resistance; for example, a 40-pixel finger move
                // changes the pull by 20.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // For example, with pullDownY at 30 and an 80-pixel upward move, dy is -40 and
                // pullDownY clamps to 0; only the next upward move can start a pull-up.
                if (pullUpY == 0 && (pullDownY > 0 || dy > 0)) pullDownY = Math.max(0, pullDownY + dy);
                else pullUpY = Math.max(0, pullUpY - dy);
                headView.setText(pullDownY >= threshold ? "释放立即刷新" : "下拉刷新");
                loadmoreView.setText(pullUpY >= threshold ? "释放立即加载" : "上拉加载更多");
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pullDownY >= threshold) {
                    startRefresh();
                } else if (pullUpY >= threshold) {
                    // The hint stays open at exactly threshold, which is its own height, while the
                    // load runs.
                    state = LOADING;
                    pullUpY = threshold;
                    loadmoreView.setText("正在加载...");
                    requestLayout();
                    if (mListener != null) mListener.onLoadMore(this);
                } else {
                    // Releasing short of the threshold snaps back without calling the listener.
                    reset();
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        state = REFRESHING;
        pullDownY = threshold;
        headView.setText("正在刷新...");
        requestLayout();
        if (mListener != null) mListener.onRefresh(this);
    }

    /** 进入刷新状态并回调 onRefresh */
    public void autoRefresh() {
        startRefresh();
    }

    public void refreshFinish(int refreshResult) {
        // Any value other than SUCCEED shows the failure text.
        headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        finish();
    }

    public void loadmoreFinish(int refreshResult) {
        loadmoreView.setText(refreshResult == SUCCEED ? "加载成功"
                : refreshResult == 10 ? getContext().getString(R.string.no_data) : "加载失败");
        finish();
    }

    private void finish() {
        state = DONE;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 500);
    }

    private void reset() {
        state = INIT;
        pullDownY = 0;
        pullUpY = 0;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child gets the full width; the hints are exactly threshold tall and the content
        // exactly the layout's height, replacing what RelativeLayout measured.
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int h = child == headView || child == loadmoreView
                    ? MeasureSpec.makeMeasureSpec((int) threshold, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
            child.measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // For example, at density 1 with pullDownY at 90, the content top is at 90 and the header
        // spans 30 to 90; at rest, both hints sit just outside the bounds.
        int offset = (int) (pullDownY - pullUpY);
        headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
        View c = content();
        if (c != null) c.layout(0, offset, width, offset + height);
        loadmoreView.layout(0, offset + height, width, offset + height + loadmoreView.getMeasuredHeight());
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
