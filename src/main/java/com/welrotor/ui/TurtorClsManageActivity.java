/*
 * Shows a tutor's classes as a paged list, with pull-to-refresh, load-more, opening a class's
 * detail screen, starting class creation, and dismissing a class after confirmation. Network
 * requests go through the application instance, each tagged with an integer key, and their
 * responses come back through callBackSwitch, which branches on that key. The refresh listener and
 * the callback share pageNow, pageCount, flagPull and the stored layout. The listener sets the
 * mode and the requested page, and the callback copies the server's page info back and finishes
 * the matching spinner. A successful dismissal reloads page one.
 */
package com.welrotor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.personal.ui.CreateDirectionActivity;
import com.calmenia.lubieducation.utils.AlertDialog;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;
import com.welrotor.adapter.ClassTabAdapter;
import com.welrotor.bean.GuildInfo;
import com.welrotor.bean.GuildInfoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 家教圈 班级处理方法
 *
 *
 */
public class TurtorClsManageActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    /**
     * Total pages from the last successful list response. It starts at 1 so that load-more before
     * any response checks 1 >= 2 and sends no request.
     */
    private int pageCount = 1;
    /**
     * The page last shown. Only the callback sets it from the server's page number, except that a
     * refresh resets it to 1 before requesting.
     */
    private int pageNow = 1;
    private EmptyViewController emptyViewController;
    /**
     * The layout handed to the latest refresh or load-more callback, kept so the response handler
     * can finish its spinner. It stays null for the first load from onCreate, which is why every
     * use is null-checked.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * The callback reads this to choose refreshFinish or loadmoreFinish, and the failure path
     * reads it to decide whether to clear the list. The first load counts as a refresh.
     */
    private String flagPull = "1"; // 1:下拉刷新 2：加载更多
    private String mCitycode = null; // 城市ID
    private PullToRefreshLayout ptrl;
    private ImageView img_back;
    private ListView ac_listview_turtor;
    private ClassTabAdapter madapter;
    /**
     * Backing list shared with the adapter. It is cleared when page 1 arrives and appended to for
     * later pages.
     */
    private ArrayList<GuildInfoBean> mList;
    private TextView titleTextView;
    /**
     * Filled from the "tutorId" intent extra in initView and sent with every list request. It is
     * null if the extra is absent.
     */
    private String mTutorId = "";
    private ImageView iv_titleComplete; // 增加班级

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_myturtor);
        // initView must run first, because the response handler uses mList, madapter and
        // emptyViewController.
        initView();
        queryMyTutorInfo(pageNow);
    }

    private void initView() {
        mTutorId = getIntent().getStringExtra("tutorId");
        mList = new ArrayList<GuildInfoBean>();
        titleTextView = (TextView) findViewById(R.id.tv_titleName);
        iv_titleComplete = (ImageView) findViewById(R.id.iv_titleComplete);
        iv_titleComplete.setImageResource(R.drawable.addself);
        iv_titleComplete.setVisibility(View.VISIBLE);
        iv_titleComplete.setOnClickListener(this);
        titleTextView.setText(getResources().getString(R.string.manage_cls));
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view_turtor);
        ac_listview_turtor = (ListView) findViewById(R.id.ac_listview_turtor);
        ac_listview_turtor.setOnItemClickListener(this);
        madapter = new ClassTabAdapter(this, mList);
        madapter.setType(2);// 班级管理
        ac_listview_turtor.setAdapter(madapter);
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                flagPull = "1";
                // Resetting to page 1 before the request makes the callback clear the list rather
                // than append to it.
                pageNow = 1;
                getRefresh(pullToRefreshLayout);
                queryMyTutorInfo(pageNow);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flagPull = "2";
                getLoad(pullToRefreshLayout);
                // Example: with pageCount 3 and pageNow 2, this requests page 3. With pageNow 3 it
                // checks 3 >= 4, which is false, so no request is sent and the load-more state is
                // closed at once.
                if (pageCount >= pageNow + 1) {
                    queryMyTutorInfo(pageNow + 1);
                } else {
                    pullToRefreshLayout.loadmoreFinish(10);
                }
            }
        });
        // Controls the empty-state view over the refresh layout, which the callback shows or hides
        // by list size.
        emptyViewController = EmptyController(this, ptrl);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
    }

    /**
     * @Description: 获取我的班级信息
     * @param pageIndex
     * @return_type void
     */
    private void queryMyTutorInfo(int pageIndex) {
        // LinkedHashMap keeps the parameters in the order they are put.
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        paramsMap.put("tutorId", mTutorId);
        paramsMap.put("pageIndex", pageIndex + "");
        // The page size is fixed at 10 per request.
        paramsMap.put("pageSize", "10");
        String typeUrl = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/selectByIdOnlineCircle.json";
        TypeToken type = new TypeToken<BaseResponse<GuildInfo>>() {
        };
        // Key 10001 is what callBackSwitch matches to route this response to the list-handling
        // branch.
        RequestNetBean request = new RequestNetBean(this, typeUrl, paramsMap, 10001, true, 1, type, TurtorClsManageActivity.class);
        ThinkCooApp.getInstance().get(request);
    }

    /**
     * @Description: 集合请求成功，失败的回调
     * @param result
     */
    @Override
    public void callBackSwitch(BaseResponse<?> result) {
        // The base handling runs before this screen's own handling of the key.
        super.callBackSwitch(result);
        switch (result.getKey()) {
            case 10001:// 返回我的班级列表
                if (1 == result.getStatus()) {
                    if (null != result.getData() && null != result.getPage()) {
                        // Page info comes from the response, so a load-more that returns page 3
                        // sets pageNow to 3, and the next load-more asks for 4.
                        pageCount = result.getPage().getPageCount();
                        pageNow = result.getPage().getPageNo();
                        GuildInfo bean = (GuildInfo) result.getData();
                        List<GuildInfoBean> pageList = bean.getList();
                        // On page 1 the old rows are dropped so a refresh replaces the list
                        // instead of duplicating it.
                        if (pageNow == 1) {
                            mList.clear();
                        }
                        if (null != pageList && pageList.size() > 0) {
                            mList.addAll(pageList);
                        } else {
                            // The "no data" toast also appears for an empty page 1, on top of the
                            // empty view shown below.
                            Toast.makeText(this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                        }

                        if (mList.size() == 0) {
                            emptyViewController.showEmpty();
                        } else {
                            emptyViewController.dismissEmptyView();
                        }
                        madapter.refresh(mList);

                        // The spinner is finished only when the server returned both data and page
                        // info. If either is null, this whole block is skipped.
                        if ("1".equals(flagPull)) {
                            if (null != pullToRefreshLayout) pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        } else if ("2".equals(flagPull)) {
                            if (null != pullToRefreshLayout) pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }
                } else {
                    if ("1".equals(flagPull)) {
                        if (null != pullToRefreshLayout) pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    } else if ("2".equals(flagPull)) {
                        if (null != pullToRefreshLayout) pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                    // A failed refresh or first load empties the list and shows the empty view. A
                    // failed load-more keeps the rows already shown.
                    if (pageNow == 1 && !"2".equals(flagPull)) {
                        mList.clear();
                        emptyViewController.showEmpty();
                    }
                    madapter.refresh(mList);

                    // The server's message is shown for any non-success status.
                    Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            // The dismissal response. On success it reloads from page 1 (the flag is left
            // unchanged). For any other status this branch does nothing.
            case 10029: // 解散班级
                if (1 == result.getStatus()) {
                    WidgetTools.WT_Toast.showToast(this, getResources().getString(R.string.delete_class_success), Toast.LENGTH_LONG);
                    queryMyTutorInfo(1);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 进入到班级详情
        GuildInfoBean bean = mList.get(position);
        // The clicked position indexes mList directly. The class's id and type are passed under
        // the keys "id" and "type" to the detail screen.
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());// 班级ID
        bundle.putString("type", bean.getType());
        Tools.T_Intent.startActivity(TurtorClsManageActivity.this, CollegeClassDetailActivity.class,
                bundle);
    }

    /**
     * getRefresh and getLoad do the same thing: they store the layout so the callback can finish
     * it.
     */
    public void getRefresh(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
    }

    public void getLoad(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Closing goes through the shared activity manager rather than calling finish()
                // directly.
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.iv_titleComplete: // 班级创建
                Tools.T_Intent.startActivity(TurtorClsManageActivity.this, CreateDirectionActivity.class,
                        null);
                break;

        }

    }

    /**
     * 删除班级
     *
     * @param bean
     */
    public void deleteClass(final GuildInfoBean bean) {
        // Only the positive button acts: it sends the dismissal request for the given class. The
        // negative button's handler is empty.
        new AlertDialog(TurtorClsManageActivity.this).builder()
                .setTitle(getString(R.string.app_tip))
                .setMsg(getString(R.string.deleteclass_msg))
                .setPositiveButton(getString(R.string.queding), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateOnline(bean);
                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();

    }

    /**
     * 解散班级
     *
     * @param bean
     */
    public void updateOnline(GuildInfoBean bean) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        // Only the class id is sent. Key 10029 routes the result to the dismissal branch of
        // callBackSwitch.
        paramsMap.put("id", bean.getId());
        String typeUrl = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/updateOnline.json";
        TypeToken type = new TypeToken<BaseResponse<?>>() {
        };
        RequestNetBean request = new RequestNetBean(TurtorClsManageActivity.this, typeUrl,
                paramsMap, 10029, true, 1, type, TurtorClsManageActivity.class);
        ThinkCooApp.getInstance().get(request);
    }
}
