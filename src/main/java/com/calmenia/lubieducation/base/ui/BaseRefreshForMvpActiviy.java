/*
 * Builds a pull-to-refresh, paged vertical list inside an abstract activity and routes its
 * gestures to a RecyclerBindListener, which onResume resets to the activity itself.
 * onSwiperefreshLay inflates and wires the views, and onBindAdapter and setPageBean rely on it
 * having run. Pulling down asks for page 1 after 500 ms. Scrolling to the last item while pageNo
 * is below pageCount advances pageNo and posts onLoadMoreDeal. Click positions and the load-more
 * guard are kept in the app-wide RecyclerViewOpBean from ThinkCooApp, and the onFreash methods
 * notify the adapter of data changes.
 */
package com.calmenia.lubieducation.base.ui;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.adapter.RecyclerViewAdapter;
import com.calmenia.lubieducation.base.adapter.RecyclerViewNoHeadAdapter;
import com.calmenia.lubieducation.base.bean.PageBean;
import com.calmenia.lubieducation.base.bean.RecyclerViewOpBean;
import com.calmenia.lubieducation.common.listener.OnItemClickListener;
import com.calmenia.lubieducation.common.listener.RecyclerBindListener;
import com.calmenia.lubieducation.common.listener.RecyclerItemClickListener;
import com.calmenia.lubieducation.common.widget.recycleview.RecyclerViewHeader;
import com.calmenia.lubieducation.common.widget.recycleview.RecyclerViewStatus;
import com.calmenia.lubieducation.common.widget.recycleview.WrapContentLinearLayoutManager;
import com.calmenia.lubieducation.common.widget.swiperefreshlayout.AutoSwipeRefreshLayout;

import java.util.List;

public abstract class BaseRefreshForMvpActiviy extends com.calmenia.lubieducation.new_soft_schedule.base.BaseActivity
        implements RecyclerBindListener {

    /**
     * Read by onScroll, shieldPullDown and onFreashFootView with no null check, so it must be set
     * before the list scrolls or a load completes.
     */
    private PageBean mPageBean;

    public PageBean getPageBean() {
        return mPageBean;
    }

    /**
     * Null is replaced with page 1 of 1, which makes pageNo < pageCount false and so blocks
     * load-more.
     */
    public void setPageBean(PageBean pageBean) {
        if (pageBean == null) {
            pageBean = new PageBean();
            pageBean.setPageNo(1);
            pageBean.setPageCount(1);
        }
        this.mPageBean = pageBean;
    }

    /**
     * Created during activity construction, so the delayed runnables run on that thread's looper.
     */
    private Handler handler = new Handler();
    private RecyclerViewNoHeadAdapter<?> mAdapter;
    // 上下拉刷新部分组件
    private RecyclerView mRecyclerView;
    private AutoSwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerViewHeader mHeaderLay;
    private RecyclerBindListener mBindListener;


    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public AutoSwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public RecyclerViewHeader getHeaderLay() {
        return mHeaderLay;
    }

    public void setBindListener(RecyclerBindListener mListener) {
        this.mBindListener = mListener;
    }

    public RecyclerBindListener getBindListener() {
        return mBindListener;
    }

    /**
     * Assigns the same field as setBindListener.
     */
    public void setmBindListener(RecyclerBindListener mBindListener) {
        this.mBindListener = mBindListener;
    }


    @Override
    public void onResume() {
        super.onResume();
        onResumeDo();
    }

    /**
     * Each resume sets the listener back to this activity, replacing any listener set earlier.
     */
    private void onResumeDo() {
        setBindListener(this);
    }

    /**
     * 为swipeRecyclerView绑定适配器
     */
    public void onBindAdapter(RecyclerViewNoHeadAdapter<?> adapter) {
        // Attaches only when the list view exists; onSwiperefreshLay does not attach a stored
        // adapter, so call this after it.
        this.mAdapter = adapter;
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * 为swipeRecyclerView设置内容
     *
     * @param isOpenRefresh true 开启头布局显示 false 关闭头部显示
     */
    public View onSwiperefreshLay(boolean isOpenRefresh) {
        View rootView = LayoutInflater.from(this).inflate(R.layout.ac_swiperefreshlay, null);
        // Must run before onBind, which needs the list view found here.
        initSwipeRefreshLayout(rootView, isOpenRefresh);
        onBind();
        return rootView;
    }

    /**
     * 初始化swipeRecyclerView
     */
    private void initSwipeRefreshLayout(View rootView, boolean isOpenRefresh) {

        mSwipeRefreshLayout = (AutoSwipeRefreshLayout) rootView.findViewById(R.id.ac_sl_swipeRefreshLayout);
        // 设置刷新进度条的颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mHeaderLay = (RecyclerViewHeader) rootView.findViewById(R.id.ac_rv_recyclerView_head);
        if (!isOpenRefresh) {
            mHeaderLay.setVisibility(View.GONE);
        }
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.ac_rv_recyclerView);
        mSwipeRefreshLayout.autoRefresh();
    }

    private void onBind() {
        // onSetItemListener has effect only if called before onSwiperefreshLay, since initListener
        // reads the flag once, here.
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        initListener(mLayoutManager);
    }


    private boolean isOpenItemListener = true;

    public void onSetItemListener(boolean isOpenItemListener) {
        this.isOpenItemListener = isOpenItemListener;
    }

    /**
     * 设置监听事件
     */
    private void initListener(final LinearLayoutManager mLayoutManager) {
        onRefreshListener();
        onScrollListener(mLayoutManager);
        if (isOpenItemListener) {
            onItemClickListener();
        }

    }

    /**
     * 下拉刷新时延迟通知监听器加载第一页
     */
    private void onRefreshListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 500 ms, then asks the listener for page 1; pageNo is not reset here.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBindListener != null) {
                            mBindListener.onPullToRefreshDeal(1);
                        }
                    }
                }, 500);
            }
        });
    }

    private void onScrollListener(final LinearLayoutManager mLayoutManager) {

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step to update pull-down gating and check for load-more.
                onScroll(mLayoutManager);
            }
        });
    }

    /**
     * 列表中的item点击事件
     */
    private void onItemClickListener() {
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(BaseRefreshForMvpActiviy.this, mRecyclerView,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        List<?> list = mAdapter.getDatas();

                        // RecyclerViewAdapter is checked first. It accepts a position equal to the
                        // list size, while other adapters require a smaller one, so with 5 items
                        // position 5 passes only here.
                        if (mAdapter instanceof RecyclerViewAdapter) {
                            if (mBindListener != null && list != null && list.size() >= position) {
                                onDoClickDeal(view, position);
                            }
                        } else if (mAdapter instanceof RecyclerViewNoHeadAdapter) {
                            if (mBindListener != null && list != null && list.size() > position) {
                                onDoClickDeal(view, position);
                            }
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }

                    @Override
                    public void onItemClick(float x, float y) {
                        // Forwards the raw touch coordinates unchanged.
                        if (mBindListener != null) {
                            mBindListener.onItemClickDeal(x, y);
                        }
                    }
                }));
    }

    /***
     * 处理点击列表中的操作
     */
    private void onDoClickDeal(View view, int position) {
        // Records the clicked position and a count of 1 in the shared op bean, then hands the
        // click to the listener.
        RecyclerViewOpBean rvOpBean = ThinkCooApp.getInstance().getRvOpBean();
        rvOpBean.setPositionStart(position);
        rvOpBean.setItemCount(1);
        mBindListener.onItemClickDeal(view, position);
    }

    /***
     * 滚动时：列表在顶部才允许下拉刷新，滑到最后一项且还有下一页时加载更多
     */
    private void onScroll(LinearLayoutManager mLayoutManager) {
        // With no laid-out rows, first stays 0 and pull-down stays enabled.
        int first = 0;
        if (mLayoutManager != null && mLayoutManager.getChildCount() != 0) {
            View c = mLayoutManager.getChildAt(0);
            first = c.getTop();
        }
        // A first-row top of -40 px means the list is scrolled, so pull-down is disabled and the
        // swipe layout does not take the gesture.
        mSwipeRefreshLayout.setEnabled((first >= 0));

        // With 20 items and last visible position 19, noMoreData is false. If pageNo is 1 of 3,
        // the next page is requested.
        if (!noMoreData() && mPageBean.getPageNo() < mPageBean.getPageCount()) {
            shieldLoadMore();
            shieldPullDown();
        }

    }

    /***
     * 屏蔽加载更多
     */
    private void shieldLoadMore() {
        if (mSwipeRefreshLayout.isRefreshing()) {
        }
    }

    /***
     * 延迟加载下一页
     */
    private void shieldPullDown() {
        RecyclerViewOpBean rvOpBean = ThinkCooApp.getInstance().getRvOpBean();
        // The shared moreLoading flag blocks extra load requests from scroll events during the 500
        // ms wait.
        if (!rvOpBean.isMoreLoading()) {
            rvOpBean.setMoreLoading(true);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mBindListener != null) {
                        // pageNo is incremented first, so the listener gets the new page, e.g. 2
                        // after page 1.
                        int pn = mPageBean.getPageNo() + 1;
                        mPageBean.setPageNo(pn);
                        mBindListener.onLoadMoreDeal(pn);
                        // Cleared right after onLoadMoreDeal returns, not when its data arrives.
                        rvOpBean.setMoreLoading(false);
                    }
                }
            }, 500);
        }
    }

    /**
     * 判断滑动页面到最底部
     */
    public boolean noMoreData() {
        try {
            int lastVisibleItemPosition = ((LinearLayoutManager) mRecyclerView
                    .getLayoutManager()).findLastVisibleItemPosition();
            // Returns false, meaning the bottom is reached, only when the last visible position is
            // the final adapter item. Exceptions, such as a missing adapter, are caught and give
            // true.
            if (lastVisibleItemPosition + 1 == mAdapter.getItemCount()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /****
     * 刷新脚布局
     */
    public void onFreashFootView() {
        RecyclerViewOpBean rvOpBean = ThinkCooApp.getInstance().getRvOpBean();
        // Only exact equality chooses the no-more footer. For example, page 2 of 3 gives loading
        // and page 3 of 3 gives no-more.
        if (mPageBean.getPageNo() == mPageBean.getPageCount()) {
            rvOpBean.setStatus(RecyclerViewStatus.REFRESH_NOMORE.toValue());
        } else {
            rvOpBean.setStatus(RecyclerViewStatus.REFRESH_LOADING.toValue());
        }
        // The footer is treated as the last row. With 21 items, position 20 is notified.
        int start = mAdapter.getItemCount();
        mAdapter.notifyFootViewData(rvOpBean.getStatus());
        mAdapter.notifyItemRangeChanged(start - 1, 1);
    }

    /***
     * 关闭刷新
     */
    public void onCloseFreashView() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /***
     * 刷新所有列表
     */
    public void onFreashAllView() {
        mAdapter.notifyDataSetChanged();
    }

    /***
     * 通知从startPosition开始的count条数据已插入
     */
    public void onFreashViewForInserted(int startPosition, int count) {
        mAdapter.notifyItemRangeInserted(startPosition, count);
    }

    /***
     * 刷新从startPosition开始的count条数据
     */
    public void onFreashViewForChanged(int startPosition, int count) {
        mAdapter.notifyItemRangeChanged(startPosition, count);
    }

    /**
     * 删除从startPosition开始的count条数据并刷新
     */
    public void onFreashViewForRemoved(int startPosition, int count) {
        // Removals done before an index error stay in place and no removal notice is sent. With 10
        // items, start 8 and count 3, two items vanish without a notice.
        try {
            for (int i = 0; i < count; i++) {
                // 每次删除后后面的数据前移，所以始终删除startPosition处
                mAdapter.getDatas().remove(startPosition);
            }
            mAdapter.notifyItemRangeRemoved(startPosition, count);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***
     * 上拉加载更多
     */
    @Override
    public void onLoadMoreDeal(int pageNo) {
    }

    /**
     * Default hooks are empty; subclasses override them to fetch pages and handle clicks.
     */
    @Override
    public void onPullToRefreshDeal(int pageNo) {

    }

    @Override
    public void onItemClickDeal(View view, int position) {

    }

    @Override
    public void onItemClickDeal(float x, float y) {

    }

}
