/*
 * Lists the current user's buy requests with pull-to-refresh and paging, and lets each row be
 * refreshed, which moves it to the top, or withdrawn. Each request goes through ThinkCooApp.get
 * with a key: 301 for a list page, 306 for a refresh and 307 for a delete. Every answer arrives in
 * callBackSwitch, which branches on that key. The row adapter is given handler and posts what 1 to
 * refresh a row or what 0 to confirm a delete, with the row index in arg1. Shared fields link the
 * steps: pageNow and pageCount drive paging, flagPull picks which indicator to finish, and
 * position and pendingDeleteId remember which row an answer belongs to.
 */
package com.calmenia.lubieducation.trade.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.trade.adapter.TradeToBuyListAdapter;
import com.calmenia.lubieducation.trade.bean.AskToBuyBean;
import com.calmenia.lubieducation.trade.bean.GoodsListBean;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TradeToBuyListAct extends BaseActivity implements View.OnClickListener {


    /**
     * ptrl is the layout found at startup and is used for the first automatic refresh.
     * pullToRefreshLayout is the layout passed to the latest refresh or load callback, and its
     * indicator is the one that gets finished.
     */
    private PullToRefreshLayout ptrl;
    private PullToRefreshLayout pullToRefreshLayout;


    private ListView listView;
    private TextView titleTextView;
    private List<GoodsListBean> tobuylist;
    private TradeToBuyListAdapter adapter;

    /**
     * This flag is cleared on the first onResume.
     */
    private Boolean isFirstIn = true;


    /**
     * flagHttp holds "NoRefresh" or "NoLoad" while a pull is waiting for its answer. It becomes
     * "YES" once a list answer arrives or when there are no more pages. The timeout handler reads
     * it to decide whether to report a failure.
     */
    private String flagHttp;
    /**
     * flagPull is "1" for a pull-down refresh and "2" for a load-more, so callBackSwitch knows
     * which indicator to finish.
     */
    private String flagPull;
    /**
     * Both values come from the page info of the last list answer. A load-more requests pageNow +
     * 1 only while that does not exceed pageCount.
     */
    private int pageCount = 1;
    private int pageNow = 1;

    private int position;

    /**
     * This holds the buy id sent with the last delete, so the 307 answer removes the row by id
     * even if rows have moved since.
     */
    private String pendingDeleteId;

    //首次进入时触发自动刷新
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Because this runs from a queued message, autoRefresh is called after onResume has
            // returned rather than inside it.
            ptrl.autoRefresh();
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //求买列表的操作：1 刷新，0 删除
            if (msg.what == 1) {
                // The index is stored in position so callBackSwitch can find the row when key 306
                // answers. A second action before that answer overwrites it.
                position = msg.arg1;
                refreshToBuy(tobuylist.get(msg.arg1).getBuyId());
            } else if (msg.what == 0) {
                position = msg.arg1;
                // Nothing is sent until the user confirms in the action sheet; cancelling it sends
                // no request.
                showConfirmDeleteDialog(position);
            }
        }

    };

    // 弹出撤回求购的对话框
    public void showConfirmDeleteDialog(final int position) {
        // The sheet can be cancelled but not by touching outside it. Only the red confirm item
        // calls deleteToBuy.
        new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setTitle(getResources().getString(R.string.confirm_is_delete))
                .addSheetItem(getResources().getString(R.string.confirm_delete), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The buy id is looked up when the user confirms, using the index
                                // captured when the dialog opened.
                                deleteToBuy(tobuylist.get(position).getBuyId());
                            }
                        }).show();
    }

    // 异步处理消息
    private Handler refreshTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            // This runs 10 seconds after a pull started. If flagHttp still holds the waiting
            // value, no list answer came in time, so the indicator ends as failed; any other value
            // leaves it alone.
            if (flagHttp.equals("NoRefresh")) {
                // 提示刷新失败
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            } else if (flagHttp.equals("NoLoad")) {
                // 提示加载失败
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mytobuy_list);
        initView();
    }

    //加载数据，获取求购列表信息
    public void loadData(int pageNow) {
        //获得页面要加载数据的个数
        String pageSize = Integer.toString(10);
        // Every page is requested with pageSize 10. Both numbers go into the request map as
        // strings.
        getAskToBuyListByUid(pageNow + "", pageSize);

    }

    //加载用户的历史求购信息
    public void getAskToBuyListByUid(String pageNow, String pageSize) {
        LinkedHashMap<String, String> requestMap = new LinkedHashMap<String, String>();
        // A LinkedHashMap keeps the parameters in insertion order.
        requestMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        requestMap.put("pageNow", pageNow);
        requestMap.put("pageSize", pageSize);

        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "/querybuy.json";
        TypeToken<BaseResponse<AskToBuyBean>> type = new TypeToken<BaseResponse<AskToBuyBean>>() {
        };
        // Key 301 sends the answer to the list branch of callBackSwitch. The type token tells the
        // parser to build an AskToBuyBean inside the response.
        RequestNetBean<TradeToBuyListAct> requestNetBean = new RequestNetBean<TradeToBuyListAct>(this, url,
                requestMap, 301, true, 1, type, TradeToBuyListAct.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }


    //删除我的求购
    private void deleteToBuy(String buyId) {
        LinkedHashMap<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        requestMap.put("buyId", buyId);
        // The id is recorded before sending so the 307 answer can find the row by id rather than
        // by index.
        pendingDeleteId = buyId;


        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "/delbuy.json";
        TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
        };
        // Key 307 sends the answer to the delete branch of callBackSwitch.
        RequestNetBean<TradeToBuyListAct> requestNetBean = new RequestNetBean<TradeToBuyListAct>(this, url,
                requestMap, 307, true, 1, type, TradeToBuyListAct.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }


    //刷新求购
    private void refreshToBuy(String buyId) {
        LinkedHashMap<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        requestMap.put("buyId", buyId);


        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.TRADE_PREFIX) + "/refreshbuy.json";
        TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
        };
        // Key 306 sends the answer to the refresh branch, which uses the index saved in position.
        RequestNetBean<TradeToBuyListAct> requestNetBean = new RequestNetBean<TradeToBuyListAct>(this, url,
                requestMap, 306, true, 1, type, TradeToBuyListAct.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    public void initView() {
        // The list is created before the adapter, which receives the same instance along with
        // handler for its row actions.
        tobuylist = new ArrayList<GoodsListBean>();
        titleTextView = (TextView) findViewById(R.id.tv_titleName);
        titleTextView.setText(R.string.trade_my_to_buy);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.relay_tobuyList));
        listView = (ListView) findViewById(R.id.lv_mytobuyList);
        findViewById(R.id.img_back).setOnClickListener(this);

        // Tapping a row opens AskToBuyDetails for that row's buy id.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                bundle.putString("buyId", tobuylist.get(position).getBuyId());
                bundle.putString("userId", ThinkCooApp.mUserBean.getUserId());
                Tools.T_Intent.startActivity(TradeToBuyListAct.this, AskToBuyDetails.class, bundle);


            }
        });

        adapter = new TradeToBuyListAdapter(this, tobuylist, handler);
        listView.setAdapter(adapter);

        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Clearing pending callbacks and messages cancels the timeout left by an earlier
                // pull, so it cannot mark this pull as failed.
                refreshTimeoutHandler.removeCallbacksAndMessages(null);
                flagHttp = "NoRefresh";
                flagPull = "1";
                // A pull-down always restarts at page 1, and callBackSwitch clears the list when
                // page 1 arrives.
                pageNow = 1;
                getRefresh(pullToRefreshLayout);
                // The worker thread only posts to refreshTimeoutHandler, so the timeout runnable runs on
                // refreshTimeoutHandler's thread, not on the worker.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // After 10000 ms the posted runnable sends message 1, and
                        // refreshTimeoutHandler then checks flagHttp.
                        refreshTimeoutHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshTimeoutHandler.sendEmptyMessage(1);
                            }
                        }, 10000);
                    }
                }).start();
                loadData(pageNow);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

                //异步处理
                refreshTimeoutHandler.removeCallbacksAndMessages(null);
                flagHttp = "NoLoad";
                flagPull = "2";
                getLoad(pullToRefreshLayout);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        refreshTimeoutHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshTimeoutHandler.sendEmptyMessage(1);
                            }
                        }, 10000);
                    }
                }).start();
                // 如果当前页小于总页数，加载更多，否则提示没有更多数据
                if (pageCount >= (pageNow + 1)) {
                    // With pageNow 2 and pageCount 3, page 3 is requested; with pageCount 2 the
                    // else branch runs instead. pageNow itself changes only when the answer
                    // arrives.
                    loadData(pageNow + 1);
                } else {
                    // Setting "YES" stops the timeout posted above from marking this load as
                    // failed. The indicator is finished directly with status 10.
                    flagHttp = "YES";
                    pullToRefreshLayout.loadmoreFinish(10);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 1 from a child screen reloads page pageNow with flagPull set to "1", so
        // the refresh indicator is finished when the answer arrives.
        if (resultCode == 1) {
            flagPull = "1";
            getRefresh(pullToRefreshLayout);
            loadData(pageNow);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);

        // Only the first resume triggers the automatic pull through ptrl. Later resumes, such as
        // after the details screen closes, reset to page 1 and call loadData directly.
        if (isFirstIn) {
            mhandler.sendEmptyMessage(1);
            isFirstIn = false;
        } else {
            pageNow = 1;
            loadData(pageNow);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            AppActivityManager.getAppActivityManager().finishActivity();
        }
    }

    /**
     * This receives the answer to every request sent from here and branches on its key; state 1 is
     * handled as success in each branch.
     */
    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        int key = response.getKey();
        int state = response.getStatus();
        switch (key) {
            case 301:
                // flagHttp is set first, so once any list answer arrives, good or bad, the
                // 10-second timeout no longer reports a failure.
                flagHttp = "YES";
                if (1 == state) {
                    // A success without data or page info leaves the list untouched and only
                    // finishes the indicator.
                    if (response.getData() == null || response.getPage() == null) {
                        if ("1".equals(flagPull)) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        } else if ("2".equals(flagPull)) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                        return;
                    }
                    // pageNow follows the server's page number, so after the answer for page 2 the
                    // next load-more asks for page 3.
                    pageCount = response.getPage().getPageCount();
                    pageNow = response.getPage().getPageNo();
                    AskToBuyBean askToBuyBeanList = (AskToBuyBean) response.getData();
                    List<GoodsListBean> tobuy = askToBuyBeanList.getList();

                    // Page 1 replaces the list and later pages are appended. For example, page 1
                    // with 10 rows and then page 2 with 4 rows gives 14 rows.
                    if (pageNow == 1) {
                        tobuylist.clear();
                    }
                    if (tobuy != null && tobuy.size() > 0) {
                        tobuylist.addAll(tobuy);
                    } else {
                        // An empty page keeps the rows already shown and only shows a toast.
                        Toast.makeText(this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }

                    adapter.setData(tobuylist);
                    adapter.notifyDataSetChanged();

                    // 下拉刷新操作
                    if ("1".equals(flagPull)) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

                        // 加载操作
                    } else if ("2".equals(flagPull)) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

                    }
                } else {
                    // On failure the indicator that matches flagPull is ended as failed, and the
                    // server's message is shown.
                    if ("1".equals(flagPull)) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        // 加载操作
                    } else if ("2".equals(flagPull)) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                    Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 306:
                // States 0, -1 and -2 only show the server's message; any other state does
                // nothing.
                if (state == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (1 == state) {
                    // On success the server's message text is stored as the row's new publish time
                    // and the row moves to the top. For example, position 3 becomes index 0 and
                    // rows 0 to 2 each shift down by one.
                    tobuylist.get(position).setPublishTime(response.getMsg());
                    GoodsListBean temp = tobuylist.get(position);
                    tobuylist.remove(position);
                    tobuylist.add(0, temp);
                    adapter.setData(tobuylist);
                    adapter.notifyDataSetChanged();

                    Toast.makeText(this, R.string.update_success, Toast.LENGTH_SHORT).show();

                } else if (-1 == state) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == state) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 307:
                if (state == 0) {

                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (1 == state) {
                    // The row removed is the one whose buy id was sent with the delete.
                    int index = indexOfBuyId(pendingDeleteId);
                    // A negative index means no row has that id any more. Nothing is removed then,
                    // but the adapter is still refreshed.
                    if (index >= 0) {
                        tobuylist.remove(index);
                    }
                    adapter.setData(tobuylist);
                    adapter.notifyDataSetChanged();

                    Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
                } else if (-1 == state) {

                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == state) {

                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                }
                break;

        }
    }

    /**
     * getRefresh and getLoad only store the layout from the latest callback, so the finishing
     * calls reach the layout that started the pull.
     */
    public void getRefresh(PullToRefreshLayout view) {

        this.pullToRefreshLayout = view;
    }

    public void getLoad(PullToRefreshLayout view) {
        this.pullToRefreshLayout = view;

    }

    /**
     * This is a linear search by buy id. Rows with a null id are skipped, the first match wins if
     * ids repeat, and -1 means there was no match.
     */
    private int indexOfBuyId(String buyId) {
        for (int i = 0; i < tobuylist.size(); i++) {
            String id = tobuylist.get(i).getBuyId();
            if (id != null && id.equals(buyId)) {
                return i;
            }
        }
        return -1;
    }
}
