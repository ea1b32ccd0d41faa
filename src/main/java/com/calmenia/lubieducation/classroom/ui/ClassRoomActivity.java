/*
 * Shows course modules in a grid and, below it, a paged list of online courses for the selected
 * module. At startup the activity requests the module list. That reply marks the first module
 * selected and calls initData, which stores the module id in mType and requests that module's
 * courses. Every reply arrives in callBackSwitch and is routed by the integer key given to
 * RequestNetBean: 384 for modules, 391 for a collection, 430 for a course page. The refresh and
 * load-more gestures share pageNow, pageCount and flagPull with that handler, which uses them to
 * replace or append rows and to finish the matching indicator.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.classroom.adapter.ModleAdapter;
import com.calmenia.lubieducation.classroom.adapter.ModleClassAdapter;
import com.calmenia.lubieducation.classroom.adapter.ThemeAdapter;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.classroom.bean.QueryCourseOnlineAllResponse;
import com.calmenia.lubieducation.classroom.bean.SystemModule;
import com.calmenia.lubieducation.classroom.core.AdapterViewClick;
import com.calmenia.lubieducation.classroom.core.MyListView;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.CutsomGridView;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ClassRoomActivity extends BaseFragmentActivity implements
        View.OnClickListener, AdapterViewClick {
    private ImageView imgBack,imgSearch;
    private TextView editSearch,tvSubjectTitle,tv_titleName;
    private CutsomGridView gridView;
    private MyListView listview;
    private List<ClassRoomlBean> mList;
    private PullToRefreshLayout ptrl;
    /**
     * pageCount is the total page count from the last course reply. Together with pageNow, the
     * page number that reply carried, it decides whether load-more sends another request.
     */
    private int pageCount = 1;
    private int pageNow = 1;
    /**
     * flagPull records the last gesture, "1" for refresh and "2" for load more, so the reply
     * handler knows which indicator to finish. It starts as "1".
     */
    private String flagPull = "1";
    private ModleAdapter modleAdapter;
    private ModleClassAdapter madapter;
    private ThemeAdapter themeAdapter;
    /**
     * moduleList is handed to modleAdapter at construction and refilled in place by the module
     * reply, so grid positions are used directly as indexes into it.
     */
    private List<SystemModule> moduleList = new ArrayList<SystemModule>();
    private List<SystemModule.objectBean> objectList = new ArrayList<SystemModule.objectBean>();
    private int tabPosition = 0;
    /**
     * module and mType hold the selected module and its id as a string; httpList sends mType as
     * moduleId.
     */
    private SystemModule module;
    private String mType;
    private EmptyViewController emptyViewController;
    /**
     * This stays null until the first refresh or load-more gesture stores the layout, so every
     * finish call on it is guarded.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    public static final int SEARCH_REQUEST_CODE = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_classroomtwo);
        // initView runs before httpSearch so the adapters and the empty view controller exist
        // before any reply is handled.
        initView();
        httpSearch();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        imgSearch.setOnClickListener(this);

        mList = new ArrayList<ClassRoomlBean>();

        gridView = (CutsomGridView) findViewById(R.id.gridView);
        listview = (MyListView) findViewById(R.id.listview);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view_class));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking another module restarts at page one and highlights the cell before that
                // module's courses are requested.
                pageNow = 1;
                modleAdapter.clearSelection(position);
                initData(position);
            }
        });
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                flagPull = "1";
                // A refresh asks for page one; the reply then clears mList because its page number
                // is 1.
                pageNow = 1;
                getRefresh(pullToRefreshLayout);
                httpList(pageNow);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flagPull = "2";
                getLoad(pullToRefreshLayout);
                // pageNow advances only when a reply arrives. With pageCount 3 and pageNow 2, page
                // 3 is requested. At pageNow 3 nothing is sent and the indicator is finished
                // directly.
                if (pageCount >= (pageNow + 1)) {
                    httpList(pageNow + 1);
                } else {
                    pullToRefreshLayout.loadmoreFinish(10);
                }
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                // The position indexes mList, the list the course adapter shows. Its id goes to
                // the detail screen together with type "1".
                bundle.putString("id", mList.get(position).getId());
                bundle.putString("type", "1");
                Tools.T_Intent.startActivity(ClassRoomActivity.this,
                        ClassDetailActivity.class, bundle);
            }
        });

        modleAdapter = new ModleAdapter(ClassRoomActivity.this, moduleList);
        madapter = new ModleClassAdapter(this, mList);
        gridView.setAdapter(modleAdapter);
        listview.setAdapter(madapter);
        // Highlights the first cell before any data arrives, matching the module that the module
        // reply later flags as clicked.
        modleAdapter.clearSelection(0);

        // The empty view is bound to the course list and toggled by the course and failure
        // branches of callBackSwitch.
        emptyViewController = EmptyController(this, listview);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.imgSearch:
                bundle = new Bundle();
                // The search screen is opened with type "1", the same type the course rows pass to
                // the detail screen.
                bundle.putString("type", "1");
                Tools.T_Intent.startActivity(ClassRoomActivity.this,
                        ActionSearchActivity.class, bundle);
                break;
            case R.id.ac_activiindex_search:
                break;
            case R.id.imgBack:
                // Back closes the activity through AppActivityManager rather than calling finish
                // directly.
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

    // 获取系统模块
    private void httpSearch() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // Requests all system modules with no parameters. Key 384 ties the reply to the first case
        // in callBackSwitch.
        String url = Constant.URL.LOGINPREFIX
                + "yingzi-mobile2/courseOffline/sysmodule.json";
        TypeToken<BaseResponse<List<SystemModule>>> type = new TypeToken<BaseResponse<List<SystemModule>>>() {
        };
        RequestNetBean<List<SystemModule>> netBean = new RequestNetBean<List<SystemModule>>(
                ClassRoomActivity.this, url, params,
                384,
                true, 2, type, ClassRoomActivity.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    private void initData(int i) {
        // Stores the chosen module and its id as a string, for example id 7 becomes "7". It then
        // redraws the grid and requests page pageNow; the grid click sets pageNow to 1 beforehand.
        module = moduleList.get(i);
        mType = module.getId() + "";
        modleAdapter.refresh(moduleList);
        httpList(pageNow);
    }

    // 对象数据
    public void packObjectData(SystemModule module) {
        // Rebuilds objectList from the module's subset data. A null subset leaves the list empty,
        // which shows the empty view.
        objectList.clear();
        List<SystemModule.objectBean> object = module.getSubsetData();
        if (object != null) {
            for (SystemModule.objectBean bean : object) {
                objectList.add(bean);
            }
        }

        //空视图
        if (objectList.size() == 0) {
            emptyViewController.showEmpty();
        } else {
            emptyViewController.dismissEmptyView();
        }
    }

    /**
     * 收藏
     */

    private void httpCollectData(String id) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // The reply comes back under key 391 and is only shown as a toast.
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("onlineId", id);
        String url = Constant.URL.LOGINPREFIX
                + "yingzi-mobile2/courseOnline/insertPersonalCollection.json";
        TypeToken<BaseResponse<BaseResponse>> type = new TypeToken<BaseResponse<BaseResponse>>() {
        };
        RequestNetBean<BaseResponse> netBean = new RequestNetBean<BaseResponse>(
                ClassRoomActivity.this, url, params,
                391,
                false, 1, type, ClassRoomActivity.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    private void httpList(int pageNo) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("pageIndex", pageNo + "");
        // Pages hold 10 courses. moduleId comes from mType, which only initData sets.
        params.put("pageSize", "10");
        params.put("moduleId", mType);
        params.put("field", "");
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/queryModuleById.json";
        TypeToken<BaseResponse<QueryCourseOnlineAllResponse>> type = new TypeToken<BaseResponse<QueryCourseOnlineAllResponse>>() {
        };
        RequestNetBean<QueryCourseOnlineAllResponse> netBean = new RequestNetBean<QueryCourseOnlineAllResponse>(
                ClassRoomActivity.this, url, params,
                430,
                true, 1, type, ClassRoomActivity.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> obj) {
        // The base class handles the reply first; the log then records key, status and message for
        // every request.
        super.callBackSwitch(obj);
        int key = obj.getKey();
        int status = obj.getStatus();
        ThinkcooLog.e(
                TAG,
                "=callBackSwitch  =status=========" + status + "   key==="
                        + key + "msg==" + obj.getMsg());
        switch (key) {
            case 384:       // 系统模块
                if (1 == status) {
                    if (obj.getData() != null) {
                        // moduleList is cleared only when data is present. An empty module list
                        // leaves it cleared and sends no course request.
                        moduleList.clear();
                        List<SystemModule> list = (List<SystemModule>) (obj.getData());
                        if (list == null || list.size() == 0) {

                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                SystemModule module = list.get(i);
                                // Exactly the first module is flagged as clicked, and initData(0)
                                // then loads its courses.
                                if (i == 0) {
                                    module.setClick(true);
                                } else {
                                    module.setClick(false);
                                }
                                moduleList.add(module);
                            }
                            initData(0);
                        }
                    }
                } else {
                    // On failure the server message is shown and moduleList is left as it was.
                    WidgetTools.WT_Toast.showToast(this, obj.getMsg(),
                            Toast.LENGTH_SHORT);
                }
                break;
            case 391:
                // The collection reply is shown as a toast whatever its status.
                WidgetTools.WT_Toast.showToast(this, obj.getMsg(),
                        Toast.LENGTH_SHORT);
                break;
            case 430:    // 根据模块id查询线上教育
                if (1 == status) {
                    // A reply with no page or no data is dropped without touching the list; only
                    // the pull indicator is finished.
                    if (obj.getPage() != null) {
                        if (obj.getData() == null) {
                            finishPull(0);
                            return;
                        }
                        // Both values come from the reply's page, so the reply moves paging
                        // forward, not the request.
                        pageCount = obj.getPage().getPageCount();
                        pageNow = obj.getPage().getPageNo();
                        // Page one replaces the list and later pages append. For example, page 1
                        // with 10 items gives 10 rows, and page 2 with 10 more gives 20.
                        if (pageNow == 1) {
                            mList.clear();
                        }
                        List<ClassRoomlBean> list = ((QueryCourseOnlineAllResponse) obj
                                .getData()).getList();
                        if (list == null || list.size() == 0) {
                            // An empty page shows a no-data toast. Rows already in mList stay, so
                            // the empty view appears only if nothing was loaded before.
                            Toast.makeText(this, getString(R.string.no_data),
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                mList.add(list.get(i));
                            }
                        }

                        //空视图
                        if (mList.size() == 0) {
                            emptyViewController.showEmpty();
                        } else {
                            emptyViewController.dismissEmptyView();
                        }

                        madapter.refresh(mList);
                        // Finishes whichever indicator the last gesture started. Before any
                        // gesture, pullToRefreshLayout is null and nothing happens.
                        if ("1".equals(flagPull)) {
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                            }
                        } else if ("2".equals(flagPull)) {
                            if (pullToRefreshLayout != null) {
                                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                        }

                    } else {
                        // A reply without page information finishes the indicator with code 0 and
                        // leaves the list untouched.
                        finishPull(0);
                    }
                } else {
                    // A failed reply empties the list only on page one. A failed later page keeps
                    // the loaded rows, marks the indicator FAIL and shows the server message.
                    if (pageNow == 1) {
                        mList.clear();
                        emptyViewController.showEmpty();
                    }
                    madapter.refresh(mList);
                    if ("1".equals(flagPull)) {
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        }
                    } else if ("2".equals(flagPull)) {
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                    }
                    Toast.makeText(this, obj.getMsg(),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void addClick(String id) { // 添加收藏
        // Callback from an adapter row: sends a collection request for the given course id.
        httpCollectData(id);
    }



    /**
     * getRefresh and getLoad only store the layout passed to the listener, so the async reply can
     * finish it later.
     */
    public void getRefresh(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
    }

    public void getLoad(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
    }

    /**
     * Does nothing before any gesture; otherwise it passes code unchanged to refreshFinish or
     * loadmoreFinish according to flagPull.
     */
    private void finishPull(int code) {
        if (pullToRefreshLayout == null) {
            return;
        }
        if ("1".equals(flagPull)) {
            pullToRefreshLayout.refreshFinish(code);
        } else if ("2".equals(flagPull)) {
            pullToRefreshLayout.loadmoreFinish(code);
        }
    }
}
