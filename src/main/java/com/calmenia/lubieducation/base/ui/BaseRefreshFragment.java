/*
 * Base fragment that builds a pull-to-refresh vertical list and drives its paging through
 * callbacks. onSwiperefreshLay inflates the layout, finds the swipe layout, optional header and
 * RecyclerView, then installs a layout manager and the refresh, scroll and optional item-click
 * listeners. Pulling down and scrolling to the last item post delayed calls to the bound
 * RecyclerBindListener, which onResume sets to the fragment itself so subclasses override the
 * empty handlers. Page numbers live in a PageBean, while click position and loading flags are
 * shared through the app-wide RecyclerViewOpBean.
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

public abstract class BaseRefreshFragment extends BaseFragment implements RecyclerBindListener {
    private RecyclerViewNoHeadAdapter<?> mAdapter;
    private PageBean mPageBean;
    private RecyclerView mRecyclerView;
    private RecyclerViewHeader mHeaderLay;
    private RecyclerBindListener mBindListener;
    private AutoSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created without a Looper argument, so it uses the constructing thread's looper, and the
     * delayed refresh and load-more runnables run there.
     */
    private Handler handler = new Handler();
    /**
     * Read only inside initListener, so onSetItemListener has effect only if called before
     * onSwiperefreshLay.
     */
    private boolean isOpenItemListener = true ;

    public PageBean getPageBean() {
        return mPageBean;
    }

    public void setPageBean(PageBean pageBean) {
        // A null bean becomes a single page (pageNo 1, pageCount 1), so onScroll's pageNo <
        // pageCount test fails and load-more stays off.
        if (pageBean==null){
            pageBean = new PageBean();
            pageBean.setPageNo(1);
            pageBean.setPageCount(1);
        }
        this.mPageBean = pageBean;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public AutoSwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public RecyclerViewHeader getHeaderLay() {
        return mHeaderLay;
    }

    public void setBindListener(RecyclerBindListener bindListener) {
        this.mBindListener = bindListener;
    }

    public RecyclerBindListener getBindListener() {
        return mBindListener;
    }

    public void setmBindListener(RecyclerBindListener mBindListener) {
        this.mBindListener = mBindListener;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the fragment as listener on every resume, replacing any listener set earlier
        // through setBindListener.
        onResumeDo();
    }

    /**
     * 恢复时绑定回调
     **/
    private void onResumeDo() {
        setBindListener(this);
    }

    public void onBindAdapter(RecyclerViewNoHeadAdapter<?> adapter) {
        this.mAdapter = adapter;
        // The adapter is attached only if the RecyclerView already exists; nothing later attaches
        // a stored adapter, so call this after onSwiperefreshLay.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    public View onSwiperefreshLay(boolean isOpenHeader) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ac_swiperefreshlay, null);
        // Must run before onBind, which uses the RecyclerView found here.
        initSwipeRefreshLayout(view, isOpenHeader);
        onBind();
        return view;
    }

    private void initSwipeRefreshLayout(View view, boolean isOpenHeader) {
        //下拉刷新
        mSwipeRefreshLayout = (AutoSwipeRefreshLayout) view.findViewById(R.id.ac_sl_swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mHeaderLay = (RecyclerViewHeader) view.findViewById(R.id.ac_rv_recyclerView_head);
        // The header stays in the layout but takes no space when hidden.
        if (!isOpenHeader) {
            mHeaderLay.setVisibility(View.GONE);
        }
        mRecyclerView = (RecyclerView) view.findViewById(R.id.ac_rv_recyclerView);
        mSwipeRefreshLayout.autoRefresh();
    }

    /**
     * 绑定组件
     */
    private void onBind() {
        // Vertical orientation, not reversed.
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getActivity(), WrapContentLinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        initListener(mLayoutManager);
    }

    /**
     * 设置参数
     *
     * @param isOpenItemListener
     */
    public void onSetItemListener(boolean isOpenItemListener){
        this.isOpenItemListener = isOpenItemListener;
    }
    /**
     * 初始化滚动,点击监听
     */
    private void initListener(final LinearLayoutManager layoutManager) {
        // Refresh and scroll listeners are always installed; item clicks depend on the flag set by
        // onSetItemListener.
        onRefreshListener();
        onScrollListener(layoutManager);
        if (isOpenItemListener){
           onItemClickListener();
        }
    }

    /**
     * 下拉刷新
     */
    private void onRefreshListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The null check covers a refresh that fires before onResume has bound a
                        // listener; a pull-down always requests page 1 after a 500 ms delay.
                        if (mBindListener != null) {
                            mBindListener.onPullToRefreshDeal(1);
                        }
                    }
                }, 500L);
            }
        });
    }

    /***
     * 滚动监听
     * @param layoutManager
     */
    private void onScrollListener(final LinearLayoutManager layoutManager) {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll event, so the paging check below repeats many times per
                // gesture.
                onScroll(layoutManager);
            }
        });
    }

    /***
     * 自定义item点击
     */
    private void onItemClickListener() {
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                List<?> datas = mAdapter.getDatas();
                // With the header adapter, the bound i <= size accepts one extra position (size 5
                // accepts 0..5); the no-header branch accepts only 0..4.
                if (mAdapter instanceof RecyclerViewAdapter) {
                    /** 有头部与尾部**/
                    if (mBindListener != null && datas != null && datas.size() >= i) {
                        onDoClickDeal(view, i);
                    }
                } else if (mAdapter instanceof RecyclerViewNoHeadAdapter) {
                    /** 无头部与尾部**/
                    if (mBindListener != null && datas != null && datas.size() > i) {
                        onDoClickDeal(view, i);
                    }
                }
            }

            @Override
            public void onItemClick(float x, float y) {
                /** 点击空白处回调**/
                if (mBindListener != null)
                    mBindListener.onItemClickDeal(x, y);
            }

            @Override
            public void onItemLongClick(View view, int i) {

            }
        }));
    }

    /** 触发点击事件回调**/
    private void onDoClickDeal(View view, int i) {
        // Records the clicked row in the shared bean as a one-item range before the handler runs.
        RecyclerViewOpBean rvOpBean = ThinkCooApp.getInstance().getRvOpBean();
        rvOpBean.setPositionStart(i);
        rvOpBean.setItemCount(1);
        mBindListener.onItemClickDeal(view, i);
    }

    /**
     * 滑动中
     *
     * @param layoutManager
     */
    private void onScroll(LinearLayoutManager layoutManager) {
        // py is the top of the first attached child; an empty list keeps 0.
        int py = 0;
        if (layoutManager != null && layoutManager.getChildCount() != 0) {
            py = layoutManager.getChildAt(0).getTop();
        }
        // Pull-to-refresh works only when the first child is not scrolled above the top, e.g. a
        // top of -12 disables it and 0 enables it.
        mSwipeRefreshLayout.setEnabled(py >= 0);
        /** 加载更多**/
        if (!noMoreData() && mPageBean.getPageNo() < mPageBean.getPageCount()) {
            shieldLoadMore();
            shieldPullDown();
        }
    }


    /**
     * 加载更多时,屏蔽下拉
     */
    private void shieldLoadMore() {
        // Only checks the refresh state and takes no action.
        if (mSwipeRefreshLayout.isRefreshing()) {
                   /** 正在加载**/
        }
    }

    /**
     * 屏蔽pulldown更多
     */
    private void shieldPullDown() {
        final RecyclerViewOpBean rvOpBean = ThinkCooApp.getInstance().getRvOpBean();
        // The shared flag stops repeated scroll events from queuing several loads for the same
        // page.
        if (!rvOpBean.isMoreLoading()) {
            rvOpBean.setMoreLoading(true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBindListener != null) {
                        // The page number is advanced before the callback, so the handler receives
                        // the new page.
                        int pageNo = mPageBean.getPageNo() + 1;
                        mPageBean.setPageNo(pageNo);
                        mBindListener.onLoadMoreDeal(pageNo);
                        // Cleared right after the callback returns, not when its data arrives, and
                        // only when a listener is bound; otherwise the flag stays set.
                        rvOpBean.setMoreLoading(false);
                    }
                }
            }, 500L);
        }
    }

    /**
     * 判断是否有更多数据,若无则停止更新
     */
    public boolean noMoreData() {
        /** 判断是否有更多数据,若无则停止更新**/
        try {

            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            // Returns false when the last item is visible: with 20 items, a last visible position
            // of 19 gives false, meaning more can be loaded.
            if (layoutManager.findLastVisibleItemPosition() + 1 == mAdapter.getItemCount()) {
                return false;
            } else {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a null adapter, reports true, which blocks load-more in
            // onScroll.
            return true;
        }
    }

    /**
     * 刷新尾部
     */
    public void onFreashFootView() {
        final RecyclerViewOpBean rvOpBean = ThinkCooApp.getInstance().getRvOpBean();
        // Only exact equality shows the no-more footer; any other pair shows loading.
        if (mPageBean.getPageNo() == mPageBean.getPageCount()) {
            /** 没有更多数据了**/
            rvOpBean.setStatus(RecyclerViewStatus.REFRESH_NOMORE.toValue());
        } else {
            /** 正在刷新**/
            rvOpBean.setStatus(RecyclerViewStatus.REFRESH_LOADING.toValue());
        }
        int positionStart = mAdapter.getItemCount();
        mAdapter.notifyFootViewData(rvOpBean.getStatus());
        // The footer is taken to be the last position: with 21 items, position 20 is redrawn.
        mAdapter.notifyItemRangeChanged(positionStart - 1, 1);
    }

    /** 关闭刷新进度**/
    public void onCloseFreashView() {
        // Only stops the indicator if it is running, so repeated calls are harmless.
        if (mSwipeRefreshLayout.isRefreshing()) {
            /**刷新完成**/
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 全部刷新
     */
    public void onFreashAllView() {
        // Rebinds every row; the ranged methods below redraw only part of the list.
        mAdapter.notifyDataSetChanged();
    }

    /** 局部加载**/
    public void onFreashViewForInserted(int positionStart, int itemCount) {
        // Only notifies; the new items must already be in the adapter's data.
        mAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    /** 局部加载**/
    public void onFreashViewForChanged(int positionStart, int itemCount) {
        mAdapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    /** 局部加载**/
    public void onFreashViewForRemoved(int positionStart, int itemCount) {
        //先从数据中移除连续的项,再通知列表刷新
        try {
            for (int i = 0; i < itemCount; i++) {
                // Removes at the same index each time because the list shifts left: start 3, count
                // 2 removes the original items 3 and 4.
                mAdapter.getDatas().remove(positionStart);
            }
            mAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        } catch (Exception e) {
            // Errors are swallowed, so items removed before a failure stay removed without a
            // notify.
            e.printStackTrace();
        }
    }

    /**
     * 滑动到底部，刷新
     */
    @Override
    public void onLoadMoreDeal(int pageNo) {
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullToRefreshDeal(int pageNo) {
    }

    /**
     * 点击Item事件处理
     */
    @Override
    public void onItemClickDeal(View view, int position) {
    }

    /**
     * 点击item事件以外部分处理
     */
    @Override
    public void onItemClickDeal(float x, float y) {
    }
}
