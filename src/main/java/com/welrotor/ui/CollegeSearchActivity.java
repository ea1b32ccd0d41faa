/*
 * Searches one of three remote lists, chosen by the intent's "type" extra, and keeps a local
 * history of search words shown as tags. Type "1" pages through tutors (request key 10002), "2"
 * pages through online courses (key 10001) and "0" loads live classes in one unpaged call (key
 * 418). callBackSwitch routes each reply by that key into the matching list and adapter. Typing,
 * tapping a history tag and pull-to-refresh all set pageNow and the search word mFiled before
 * sending, and replies overwrite pageNow and pageCount from the server's page block. History rows
 * live in a ResourceSearchHistoryBean table, read once at start and written on each non-empty
 * edit.
 */
package com.welrotor.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.classroom.ui.ClassSearchActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.flowlayout.FlowLayout;
import com.calmenia.lubieducation.common.widget.flowlayout.TagAdapter;
import com.calmenia.lubieducation.common.widget.flowlayout.TagFlowLayout;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.softschedule.bean.ResourceSearchHistoryBean;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;
import com.welrotor.adapter.ClassTabAdapter;
import com.welrotor.adapter.LiveListAdapter;
import com.welrotor.adapter.TurtorTabAdapter;
import com.welrotor.bean.GuildInfo;
import com.welrotor.bean.GuildInfoBean;
import com.welrotor.bean.LecturerInfo;
import com.welrotor.bean.LiveBean;
import com.welrotor.bean.TurtorInfo;
import com.welrotor.bean.TurtorInfoBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serves as click listener for the cancel and clear buttons and as item listener for the result
 * list; both callbacks branch on view id or on mType.
 */
public class CollegeSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = ClassSearchActivity.class.getSimpleName();
    private ListView ac_listview_action;
    private TextView textCancel;
    private EditText editSearch;
    private ImageView imgClear;
    private TagFlowLayout historyTag;
    private TurtorTabAdapter madapter;
    /**
     * Null until the first pull gesture, since only getRefresh and getLoad assign it; replies to
     * searches started by typing or by a tag therefore skip the spinner calls until a pull has
     * happened.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    private int pageCount = 1;// 总页数
    private int pageNow = 1;// 当前页数
    //判断是否是下拉刷新还是上拉加载的标识
    private String flagPull = "1";//1:下拉刷新 2:上拉加载
    private ArrayList<TurtorInfoBean> mList;
    private List<LiveBean> mClsList;
    private List<GuildInfoBean> mLecList;
    private LiveListAdapter livingAdapter;
    private ClassTabAdapter mLecAdapter;
    private PullToRefreshLayout ptrl;
    /**
     * Holds "0", "1" or "2" from the intent and picks the adapter in initView, the request in
     * every search path and the click action in onItemClick. Any other value, null included, gets
     * the ClassTabAdapter but sends no request.
     */
    private String mType;

    private DbUtils mDbUtils;
    private Table table;
    private List<ResourceSearchHistoryBean> mHistoryList;
    /**
     * Tag texts for historyTag, filled from the history table only in queryDataFromDB; null until
     * initData runs.
     */
    private List<String> mVals = null;
    /**
     * Current trimmed search word, sent as the "field" parameter of the paged requests; empty
     * until the first search or tag tap.
     */
    private String mFiled = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_action_search);
        // initView must come first, because queryDataFromDB inside initData sets an adapter on
        // historyTag, which initView looks up.
        initView();
        initData();

    }

    private void initView() {
        mType = getIntent().getStringExtra("type");
        mList = new ArrayList<>();
        mClsList = new ArrayList<>();
        mLecList = new ArrayList<>();
        mDbUtils = DB.getDbUtils(0);
        table = Table.get(ResourceSearchHistoryBean.class);
        editSearch = (EditText) findViewById(R.id.editSearch);
        textCancel = (TextView) findViewById(R.id.textCancel);
        imgClear = (ImageView) findViewById(R.id.imgClear);
        historyTag = (TagFlowLayout) findViewById(R.id.historyTag);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view_trade);
        ac_listview_action = (ListView) findViewById(R.id.ac_listview_action);
        ac_listview_action.setOnItemClickListener(this);

        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh always asks for page 1; the reply then sets pageNow to the page number
                // the server returns.
                flagPull = "1";
                pageNow = 1;
                getRefresh(pullToRefreshLayout);
                if ("1".equals(mType)){
                    httpOnline(pageNow);
                }else if ("0".equals(mType)){
                    queryLiveClass();
                } else if ("2".equals(mType)) {
                    httpOffline(pageNow);
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flagPull = "2";
                getLoad(pullToRefreshLayout);
                // A next page is asked for only while pageCount is at least pageNow + 1: with
                // pageCount 3, pageNow 2 requests page 3, but pageNow 3 ends the load at once.
                // pageNow itself moves only when the reply arrives.
                if (pageCount >= pageNow + 1) {
                    if ("1".equals(mType)){
                        httpOnline(pageNow + 1);
                    }else if ("0".equals(mType)){
                        // Live classes are unpaged, so a load-more reloads the whole list, which
                        // case 418 rebuilds from scratch.
                        queryLiveClass();
                    }else if ("2".equals(mType)) {
                        httpOffline(pageNow + 1);
                    }
                } else {
                    pullToRefreshLayout.loadmoreFinish(10);
                }
            }

        });


        // Each adapter wraps the same list object that callBackSwitch fills, which is why the 418
        // branch can update the view with notifyDataSetChanged alone.
        if ("1".equals(mType)) {
            madapter = new TurtorTabAdapter(this, mList);
            ac_listview_action.setAdapter(madapter);
        }else if ("0".equals(mType)){
            livingAdapter = new LiveListAdapter(this, mClsList);
            ac_listview_action.setAdapter(livingAdapter);
        } else {
            mLecAdapter = new ClassTabAdapter(this, mLecList);
            ac_listview_action.setAdapter(mLecAdapter);
        }


        textCancel.setOnClickListener(this);
        imgClear.setOnClickListener(this);

        editSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs on every edit, so typing "abc" one letter at a time searches for and saves "a",
            // "ab" and "abc" in turn.
            @Override
            public void afterTextChanged(Editable s) {
                // 自动搜索
                doSearchByTag();
            }
        });
    }

    /**
     * 获取老师
     */
    private void queryLecturerListPage(int pageNow){
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("pageIndex", pageNow + "");
        params.put("pageSize", "20");
        params.put("field", mFiled);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/lecturerInfo/queryLecturerListPage.json";
        TypeToken<BaseResponse<LecturerInfo>> type = new TypeToken<BaseResponse<LecturerInfo>>() {
        };
        RequestNetBean bean = new RequestNetBean(CollegeSearchActivity.this, url, params, 10031, false, 1, type, CollegeSearchActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }

    /**
     * Tutor search, ten per page, answered in callBackSwitch under key 10002.
     */
    private void httpOnline(int pageNo){
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("pageIndex", pageNo + "");
        params.put("pageSize", "10");
        params.put("field", mFiled);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/tutorInfo/queryTutorInfoAll.json";
        TypeToken<BaseResponse<TurtorInfo>> type = new TypeToken<BaseResponse<TurtorInfo>>() {
        };
        RequestNetBean bean = new RequestNetBean(this, url, params, 10002, false, 1, type, CollegeSearchActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }

    /**
     * Course search for the logged-in user, ten per page, answered under key 10001; it reads
     * ThinkCooApp.mUserBean, so a user must be set before it runs.
     */
    private void httpOffline(int page){
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("pageIndex", page + "");
        params.put("pageSize", "10");
        params.put("field", mFiled);
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/selectByIdOnlineCircle.json";
        TypeToken<BaseResponse<GuildInfo>> type = new TypeToken<BaseResponse<GuildInfo>>() {
        };
        RequestNetBean bean = new RequestNetBean(this, url, params, 10001, false, 1, type,CollegeSearchActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }

    /**
     * Sends only the user id, with no pageIndex and no search word, so case 418 treats the reply
     * as one full list rather than a page.
     */
    private void queryLiveClass(){
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId",ThinkCooApp.mUserBean.getUserId());
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/liveClass/queryLiveClassList.json";
        TypeToken<BaseResponse<List<LiveBean>>> type = new TypeToken<BaseResponse<List<LiveBean>>>() {};
        RequestNetBean bean = new RequestNetBean(this, url, params, 418, true, 1, type,CollegeSearchActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }
    @Override
    public void callBackSwitch(BaseResponse<?> result) {
        super.callBackSwitch(result);
        // The cases match the keys the request methods pass to RequestNetBean: 10002 tutors, 10001
        // courses, 418 live classes; any other key is ignored.
        int key = result.getKey();
        BaseResponse<?> response = result;
        int status = response.getStatus();
        ThinkcooLog.e(TAG, "=callBackSwitch  =status=========" + status + "   key===" + key + "msg==" + result.getMsg());
        switch (key) {
            case 10002:
                // A status of 1 counts as success; any other status ends the gesture with FAIL and
                // toasts the server's message.
                if (1 == status) {
                    // A reply missing its page or data block closes the spinner and returns here,
                    // before the list changes.
                    if (response.getPage() == null) {
                        finishPull(PullToRefreshLayout.FAIL);
                        return;
                    }
                    if (response.getData() == null) {
                        finishPull(PullToRefreshLayout.FAIL);
                        return;
                    }
                    // Paging state is taken from the reply, not from the page that was asked for,
                    // so the next onLoadMore works from what the server actually returned.
                    pageCount = response.getPage().getPageCount();
                    pageNow = response.getPage().getPageNo();
                    // 列表数据
                    List<TurtorInfoBean> list = ((TurtorInfo) response.getData()).getList();
                    // 在第一页面的时候需要把数据表中的数据清空，获取刚刚从也目前更新的数据
                    if (pageNow == 1) {
                        // Page 1 replaces the list and later pages append, so a refresh or a new
                        // search never mixes with old results.
                        mList.clear();
                    }

                    //添加数据到列表中
                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                    } else {
                        // An empty page leaves earlier results in place (page 1 has already
                        // cleared them) and only shows a toast.
                        Toast.makeText(this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }
                    if (pageNow == 1) {
                        // For page 1, madapter is attached to the list view again before it is
                        // refreshed.
                        ac_listview_action.setAdapter(madapter);
                    }
                    madapter.refresh(mList);
                    // flagPull keeps its last value, so a typed search after a load-more ends with
                    // loadmoreFinish once a layout has been captured.
                    if ("1".equals(flagPull)) {
                        //下拉刷新完成
                        if (null != pullToRefreshLayout) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        }
                    } else if ("2".equals(flagPull)) {
                        //上拉加载完成
                        if (null != pullToRefreshLayout) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }
                } else {
                    if ("1".equals(flagPull)) {
                        //下拉刷新完成
                        if (null != pullToRefreshLayout) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        }
                    } else if ("2".equals(flagPull)) {
                        //上拉加载完成
                        if (null != pullToRefreshLayout) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                    }
                    Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
                // Same flow as 10002 for the course list, except that the adapter is not
                // re-attached on page 1.
                case 10001:
                        if (1 == status) {
                            if (response.getPage() == null) {
                                finishPull(PullToRefreshLayout.FAIL);
                                return;
                            }
                            if (response.getData() == null) {
                                finishPull(PullToRefreshLayout.FAIL);
                                return;
                            }
                            pageCount = response.getPage().getPageCount();
                            pageNow = response.getPage().getPageNo();
                            // 列表数据
                            List<GuildInfoBean> list = ((GuildInfo) response.getData()).getList();
                            // 在第一页面的时候需要把数据表中的数据清空，获取刚刚从也目前更新的数据
                            if (pageNow == 1) {
                                mLecList.clear();
                            }

                            //添加数据到列表中
                            if (list != null && list.size() > 0) {
                                mLecList.addAll(list);
                            } else {
                                Toast.makeText(this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            }
                            mLecAdapter.refresh(mLecList);
                            if ("1".equals(flagPull)) {
                                //下拉刷新完成
                                if (null != pullToRefreshLayout) {
                                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                                }
                            } else if ("2".equals(flagPull)) {
                                //上拉加载完成
                                if (null != pullToRefreshLayout) {
                                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                                }
                            }
                        } else {
                            if ("1".equals(flagPull)) {
                                //下拉刷新完成
                                if (null != pullToRefreshLayout) {
                                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                                }
                            } else if ("2".equals(flagPull)) {
                                //上拉加载完成
                                if (null != pullToRefreshLayout) {
                                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                                }
                            }
                            Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                break;
            case 418:
                if (1 == response.getStatus()) {
                    if (response.getData() == null) {
                        finishPull(PullToRefreshLayout.FAIL);
                        return;
                    }
                    List<LiveBean> list = (List<LiveBean>) response.getData();
                    // The list is rebuilt on each reply: items whose purchase status is "0" come
                    // first and the rest follow, each group keeping server order. Statuses 1, 0,
                    // 2, 0 for A, B, C, D give B, D, A, C.
                    mClsList.clear();
                    final List<LiveBean> liveBeens = new ArrayList<LiveBean>();
                    for (int i = 0; i < list.size(); i++) {
                        if ("0".equals(list.get(i).getPurchaseStatus())){
                            mClsList.add(list.get(i));
                        }else {
                            liveBeens.add(list.get(i));
                        }
                    }
                    if (liveBeens.size() != 0) {
                        mClsList.addAll(liveBeens);
                    }
                    livingAdapter.notifyDataSetChanged();
                    if ("1".equals(flagPull)) {
                        //下拉刷新完成
                        if (null != pullToRefreshLayout) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        }
                    } else if ("2".equals(flagPull)) {
                        //上拉加载完成
                        if (null != pullToRefreshLayout) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }
                } else {
                    // On failure the list keeps its previous contents and no message is shown.
                    livingAdapter.notifyDataSetChanged();

                    if ("1".equals(flagPull)) {
                        //下拉刷新完成
                        if (null != pullToRefreshLayout) {
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        }
                    } else if ("2".equals(flagPull)) {
                        //上拉加载完成
                        if (null != pullToRefreshLayout) {
                            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 下拉刷新
     *
     * @param pullToRefreshLayout
     */
    public void getRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Only stores the layout so that callBackSwitch and finishPull can stop its spinner later;
        // getLoad does the same.
        this.pullToRefreshLayout = pullToRefreshLayout;
    }

    /**
     * 上拉加载
     *
     * @param pullToRefreshLayout
     */
    public void getLoad(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
    }

    /**
     * Ends whichever gesture flagPull records with the given code, and does nothing if no pull has
     * happened yet.
     */
    private void finishPull(int code) {
        if (null == pullToRefreshLayout) {
            return;
        }
        if ("1".equals(flagPull)) {
            pullToRefreshLayout.refreshFinish(code);
        } else if ("2".equals(flagPull)) {
            pullToRefreshLayout.loadmoreFinish(code);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list behind the adapter chosen for mType; rows of type "2" open
        // nothing.
        if ("1".equals(mType)){
            TurtorInfoBean bean = mList.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("id",bean.getId());
            Tools.T_Intent.startActivity(this,CollegeTurtorDetailActivity.class,bundle);
        }else if ("0".equals(mType)){
            LiveBean bean = mClsList.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("id",bean.getId());
            Tools.T_Intent.startActivity(CollegeSearchActivity.this,StudentClassActivity.class,bundle);
        }
    }

    private void initData() {
        mVals = new ArrayList<String>();
        queryDataFromDB();
    }

    /**
     * 加载缓存数据
     */
    private void queryDataFromDB() {
        // If the history table has never been created, mHistoryList stays null and no tags appear.
        if (DB.getDbUtils(0).tableIsExist(ResourceSearchHistoryBean.class)) {
            // Rows are ordered on the savetime column, which doSearchByTag fills with
            // Date.toString().
            mHistoryList = DB.getDbUtils(0).findAll(Selector.from(ResourceSearchHistoryBean.class).orderBy("savetime", true));
        }
        // 将历史纪录添加进去
        if (mHistoryList != null) {
            for (int i = 0; i < mHistoryList.size(); i++) {
                mVals.add(mHistoryList.get(i).getSearchName());
            }
        }
        //历史标签
        historyTag.setAdapter(new TagAdapter<String>(mVals) {
            private final LayoutInflater mInflater = LayoutInflater.from(CollegeSearchActivity.this);
            @SuppressLint("NewApi")
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.trade_item_label_tv, historyTag,
                        false);
                tv.setText(s);
// 给每个item设计一个点击事件
                tv.setBackgroundResource(R.drawable.tech_bg_edittext);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tag fills mFiled without touching the edit box or the history table,
                        // and requests page 1.
                        mFiled = ((TextView) v).getText().toString().trim();
                        pageNow = 1;
                        if ("1".equals(mType)){
                            httpOnline(pageNow);
                        }else if ("0".equals(mType)){
                            queryLiveClass();
                        }else if ("2".equals(mType)) {
                            httpOffline(pageNow);
                        }
                    }
                });
                return tv;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textCancel:
// 返回上一级
                AppActivityManager.getAppActivityManager().finishActivity();
                break;

            case R.id.imgClear:
// 清空记录
                clearData();
                break;

            default:
                break;
        }
    }

    /**
     * 通过输入框输入信息过滤数据
     */
    private void doSearchByTag() {
        // Input made only of spaces trims to empty and does nothing, so clearing the box sends no
        // request and saves nothing.
        mFiled = editSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(mFiled)) {
// 将内容暂时保存到数据中
            if (mHistoryList != null && mHistoryList.size() > 0) {
                for (int i = 0; i < mHistoryList.size(); i++) {
// 数据库中已经包含了该数据,则将之前的删除，再将刚刚传递过来的值重新添加进去
                    if (mFiled.equals(mHistoryList.get(i).getSearchName())) {
// 删除该条数据（单引号转义）
                        String sql = "delete from " + table.getTableName() + " where searchName " + " ='" + mFiled.replace("'", "''") + "'";
                        DB.getDbUtils(0).execNonQuery(sql);
                        mHistoryList.remove(i);
                        break;
                    }
                }
            }
            // 获取系统时间
            ResourceSearchHistoryBean bean = new ResourceSearchHistoryBean();
            bean.setSearchName(mFiled);
            bean.setSavetime(new Date().toString());
            // A word already in history had its old row deleted just above, so the table keeps one
            // row per word and this saves it with a fresh time.
            DB.getDbUtils(0).save(bean);
            if (mHistoryList == null) {
                mHistoryList = new ArrayList<ResourceSearchHistoryBean>();
            }
            // Only mHistoryList and the table change here; mVals and the tag view keep what
            // queryDataFromDB loaded.
            mHistoryList.add(bean);
            // Every search restarts at page 1, so its reply clears the old results.
            pageNow = 1;
            if ("1".equals(mType)){
                httpOnline(pageNow);
            }else if ("0".equals(mType)){
                queryLiveClass();
            }else if ("2".equals(mType)) {
                httpOffline(pageNow);
            }
        }
    }

    //清空缓存数据
    private void clearData() {
// 清空缓存
        String sql = "delete from " + table.getTableName();
        DB.getDbUtils(0).execNonQuery(sql);
        if (mHistoryList != null) {
            mHistoryList.clear();
        }
        // Returns early only if initData has not run yet.
        if (mVals == null) {
            return;
        }
        mVals.clear();
// 更新历史纪录标签
        historyTag.setAdapter(new TagAdapter<String>(mVals) {
            private final LayoutInflater mInflater = LayoutInflater.from(CollegeSearchActivity.this);
            @SuppressLint("NewApi")
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_label_tv, historyTag,
                        false);
                tv.setText(s);
// 给每个item设计一个点击事件
                tv.setBackgroundResource(R.drawable.tech_bg_edittext);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(CollegeSearchActivity.this,
                                ((TextView) v).getText().toString().trim(), Toast.LENGTH_SHORT)
                                .show();
                        mFiled = ((TextView) v).getText().toString().trim();
                        pageNow = 1;
                        if ("1".equals(mType)){
                            httpOnline(pageNow);
                        }else if ("0".equals(mType)){
                            queryLiveClass();
                        }else if ("2".equals(mType)) {
                            httpOffline(pageNow);
                        }
                    }
                });
                return tv;
            }
        });
    }


}
