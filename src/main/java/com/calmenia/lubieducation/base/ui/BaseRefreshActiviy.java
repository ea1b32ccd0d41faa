/*
 * Builds a pull-to-refresh, paged vertical list inside an abstract activity and turns its gestures
 * into calls on a RecyclerBindListener, which onResume sets to the activity itself. The views
 * exist only after onSwiperefreshLay inflates and wires them; onBindAdapter, setPageBean and
 * setEmptyViewLay all depend on that. Pulling down posts a page-1 request after 500 ms. Scrolling
 * to the last item while pageNo is below pageCount advances pageNo and posts onLoadMoreDeal. Click
 * and load-more state lives in the app-wide RecyclerViewOpBean from ThinkCooApp, and the onFreash
 * methods push data changes back to the adapter.
 */
package com.calmenia.lubieducation.base.ui;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.adapter.RecyclerViewAdapter;
import com.calmenia.lubieducation.base.adapter.RecyclerViewNoHeadAdapter;
import com.calmenia.lubieducation.base.bean.PageBean;
import com.calmenia.lubieducation.base.bean.RecyclerViewOpBean;
import com.calmenia.lubieducation.common.listener.OnItemClickListener;
import com.calmenia.lubieducation.common.listener.RecyclerBindListener;
import com.calmenia.lubieducation.common.listener.RecyclerItemClickListener;
import com.calmenia.lubieducation.common.widget.recycleview.CustomRecyclerView;
import com.calmenia.lubieducation.common.widget.recycleview.RecyclerViewHeader;
import com.calmenia.lubieducation.common.widget.recycleview.RecyclerViewStatus;
import com.calmenia.lubieducation.common.widget.recycleview.WrapContentLinearLayoutManager;
import com.calmenia.lubieducation.common.widget.swiperefreshlayout.AutoSwipeRefreshLayout;
import com.calmenia.lubieducation.common.widget.swiperefreshlayout.SwipeRefreshLayoutScrollCallBack;

import java.util.List;

public abstract class BaseRefreshActiviy extends BaseActivity implements RecyclerBindListener, SwipeRefreshLayoutScrollCallBack {

    /**
     * Paging state read by onScroll, shieldPullDown and onFreashFootView without a null check, so
     * it must be set before the list scrolls or a load finishes.
     */
    private PageBean mPageBean;
    private View emptyView;

    public PageBean getPageBean() {
        return mPageBean;
    }

    /**
     * A null argument becomes page 1 of 1, which keeps pageNo < pageCount false, so no load-more
     * is ever triggered until real counts arrive.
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
     * Created while the activity is being constructed, so the delayed refresh and load-more
     * runnables run on that thread's looper.
     */
    private Handler handler = new Handler();
    private RecyclerViewNoHeadAdapter<?> mAdapter;
    // 上下拉刷新部分组件
    private CustomRecyclerView mRecyclerView;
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


    @Override
    public void onResume() {
        super.onResume();
        onResumeDo();
    }

    /**
     * Runs on every resume, so any listener passed to setBindListener earlier is replaced by this
     * activity again, and this activity is registered as the layout's scroll callback.
     */
    private void onResumeDo() {
        setBindListener(this);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setScrollCallBackListener(this);
        }
    }

    /**
     * 为swipeRecyclerView绑定适配器
     */
    public void onBindAdapter(RecyclerViewNoHeadAdapter<?> adapter) {
        // The adapter is attached only if the list view already exists; onSwiperefreshLay does not
        // attach a stored adapter, so call this after it.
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
        emptyView = rootView.findViewById(R.id.ac_empty_view);
        // Returning true consumes every touch on the empty view, so gestures on it do not reach
        // the views beneath.
        emptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Must precede onBind, which uses the list view that this call looks up.
        initSwipeRefreshLayout(rootView, isOpenRefresh);
        onBind();
        return rootView;
    }

    /**
     * Needs onSwiperefreshLay first, because emptyView and mRecyclerView are only assigned there.
     */
    public View setEmptyViewLay(int resid) {
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.ac_empty_imageview);
        imageView.setImageResource(resid);
        mRecyclerView.setEmptyView(emptyView);
        return emptyView;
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
        mRecyclerView = (CustomRecyclerView) rootView.findViewById(R.id.ac_rv_recyclerView);
        mSwipeRefreshLayout.autoRefresh();
    }

    private void onBind() {
        // onSetItemListener must be called before onSwiperefreshLay, since initListener reads
        // isOpenItemListener only once, here.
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
                // The 500 ms delay comes before the listener is asked for page 1; pageNo itself is
                // not reset here.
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
                // Re-evaluated on every scroll step, both to gate pull-down and to check for
                // load-more.
                onScroll(mLayoutManager);
            }
        });
    }

    /**
     * 列表中的item点击事件
     */
    private void onItemClickListener() {
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(BaseRefreshActiviy.this, mRecyclerView,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        List<?> list = mAdapter.getDatas();

                        // A RecyclerViewAdapter is tested first, so it never reaches the second
                        // branch. For it a position equal to the list size passes; for other
                        // adapters it must be smaller. With 5 items, position 5 passes only in the
                        // first branch.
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
                        // Raw touch coordinates are forwarded without any range check.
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
        // Stores the clicked position with a count of 1 in the app-wide op bean before the
        // listener handles the click.
        RecyclerViewOpBean rvOpBean = ThinkCooApp.getInstance().getRvOpBean();
        rvOpBean.setPositionStart(position);
        rvOpBean.setItemCount(1);
        mBindListener.onItemClickDeal(view, position);
    }

    /***
     * 滚动时：列表在顶部才允许下拉刷新，滑到最后一项且还有下一页时加载更多
     */
    private void onScroll(LinearLayoutManager mLayoutManager) {
        // getChildAt(0) is the first laid-out row. With no rows, first stays 0 and pull-down is
        // enabled.
        int first = 0;
        if (mLayoutManager != null && mLayoutManager.getChildCount() != 0) {
            View c = mLayoutManager.getChildAt(0);
            first = c.getTop();
        }
        // Pull-down is enabled only when the first row's top is at or below the list's top. At -40
        // px the list is scrolled, so the swipe layout does not steal the gesture.
        mSwipeRefreshLayout.setEnabled((first >= 0));

        // With 20 items, the last visible position is 19 and 19 + 1 == 20, so noMoreData is false.
        // If pageNo is 1 of 3, the next page is requested.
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
        // The app-wide moreLoading flag stops repeated scroll events from posting several loads
        // during the 500 ms wait.
        if (!rvOpBean.isMoreLoading()) {
            rvOpBean.setMoreLoading(true);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mBindListener != null) {
                        // pageNo is advanced before the listener is called, so onLoadMoreDeal
                        // receives the new page number, e.g. 2 after page 1.
                        int pn = mPageBean.getPageNo() + 1;
                        mPageBean.setPageNo(pn);
                        mBindListener.onLoadMoreDeal(pn);
                        // The flag clears as soon as onLoadMoreDeal returns, not when its data
                        // arrives.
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
            // the adapter's last item. A missing adapter or a non-linear layout manager lands in
            // the catch block and returns true.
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
        // Only exact equality selects the no-more footer. For example, page 3 of 3 shows no-more,
        // while page 2 of 3 shows loading.
        if (mPageBean.getPageNo() == mPageBean.getPageCount()) {
            rvOpBean.setStatus(RecyclerViewStatus.REFRESH_NOMORE.toValue());
        } else {
            rvOpBean.setStatus(RecyclerViewStatus.REFRESH_LOADING.toValue());
        }
        // The footer is taken to be the last row. With 21 items, the change notice goes to
        // position 20.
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
        if (mAdapter == null) return;// 首次结果为空时尚无适配器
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
        // If count runs past the list's end, the removals done before the exception stay in place
        // and no removal notice is sent. For example, with 10 items, start 8 and count 3, two
        // items are removed silently.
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
     * Default hooks do nothing; subclasses override them to load pages and handle clicks.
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

    /**
     * Called through the scroll callback registered in onResumeDo; ignored by default.
     */
    @Override
    public void onScrollChanged(int scrollY) {

    }
}
