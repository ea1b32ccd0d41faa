/*
 * Lists the courses of one class, named by the "id" extra, and opens a course's arrangement screen
 * when a row is tapped. queryCourseList sends the class id and the user id under callback key 419.
 * The whole list comes back in one reply with no page parameters, so every successful reply that
 * carries data rebuilds mList from scratch. The list is fetched in onResume, which covers the
 * first show and every return to this screen; pull-to-refresh fetches it again, while load-more
 * only closes its indicator. As in the tutor list, flagPull and the pullToRefreshLayout field tell
 * the callback which indicator to finish.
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
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.home.ui.WebViewActivity;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;
import com.welrotor.adapter.StudentArrangeAdapter;
import com.welrotor.bean.LiveCourseBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 授课安排列表
 */
public class StudentClassActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * The class id read from the launching intent; it is sent with every course-list request.
     */
    public String mId;
    private EmptyViewController emptyViewController;
    private String mPrice;
    private ImageView imgBack;
    private TextView tvTitle;
    private List<LiveCourseBean> mList;

    //控制刷新加载更多
    private String flagPull = "1"; //1:刷新   2:加载更多
    /**
     * Set only by the pull callbacks, so the reply to an onResume load made before any pull skips
     * the finish calls.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    private PullToRefreshLayout ptrl;
    private ListView listview;

    private StudentArrangeAdapter adapter;
    //接口返回的页数
    private int pageCount = 1;//总页数
    /**
     * Reset on refresh, but no request in this class sends a page number.
     */
    private int pageNow = 1;//当前页数

    private String mUrl;
    private String mStartTime;
    private String mClassStatus;
    private String mPay;
    private String mPurchaseStatus;
    private ImageView imgHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_student_class);
        initView();
    }

    private void initView() {

        // If the extra is absent, mId is null, and it is still put into the request parameters.
        mId = getIntent().getStringExtra("id");
        imgBack = (ImageView)findViewById(R.id.imgBack);
        imgHelp = (ImageView)findViewById(R.id.imgHelp);
        imgBack.setOnClickListener(this);
        imgHelp.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        mList = new ArrayList<>();
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view_turtor));
        listview = (ListView)findViewById(R.id.listview);
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                flagPull = "1";
                pageNow = 1;
                getRefresh(pullToRefreshLayout);
                queryCourseList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flagPull = "2";
                getLoad(pullToRefreshLayout);
                // The list arrives in one reply, so load-more ends at once without a request.
                pullToRefreshLayout.loadmoreFinish(10);
            }
        });

        adapter = new StudentArrangeAdapter(this,mList);
        listview.setAdapter(adapter);
        emptyViewController = super.EmptyController(this, ptrl);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A course whose status is "2" shows a toast instead of opening the arrangement
                // screen.
                if ("2".equals(mList.get(position).getCourseStatus())){
                    Toast.makeText(StudentClassActivity.this,"直播已结束",Toast.LENGTH_LONG).show();
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id",mList.get(position).getId());
                    bundle.putString("price", mList.get(position).getCoursePrice());
                    bundle.putString("pay", mList.get(position).getCanpayType());
                    String purchaseStatus = mList.get(position).getPurchaseStatus();
                    // A course priced at zero or below is treated as not purchased: any status
                    // other than "0" becomes "0", so a price of "0.00" with status "1" sends "0".
                    // The price is parsed only when the status is not already "0", and in that
                    // case it must be a decimal string that BigDecimal accepts.
                    if (!"0".equals(purchaseStatus) && (new BigDecimal(mList.get(position).getCoursePrice()).compareTo(BigDecimal.ZERO)==-1 ||
                            new BigDecimal(mList.get(position).getCoursePrice()).compareTo(BigDecimal.ZERO)==0)){
                        purchaseStatus = "0";
                    }
                    bundle.putString("purchaseStatus", purchaseStatus);
                    bundle.putString("classStatus", mList.get(position).getCourseStatus());

                    bundle.putString("startTime", mList.get(position).getStartTime());
                    bundle.putString("introduceUrl", mList.get(position).getIntroduceUrl());
                    bundle.putString("integral", mList.get(position).getIntegral());
                    bundle.putString("vipIsFree", mList.get(position).getVipIsFree());
                    Tools.T_Intent.startActivity(StudentClassActivity.this,StudentArrangeActivity.class,bundle);
                }
            }
        });
    }
    public void getRefresh(PullToRefreshLayout layout) // 下拉刷新
    {
        this.pullToRefreshLayout = layout;
    }

    public void getLoad(PullToRefreshLayout layout) // 加载更多
    {
        this.pullToRefreshLayout = layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on the first show and again each time the activity returns to the
        // foreground, so the list is fetched again every time.
        queryCourseList();
    }

    /**
     * 功能描述：课程列表
     */
    private void queryCourseList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("id", mId);
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/liveClass/queryCourseList.json";
        TypeToken<BaseResponse<List<LiveCourseBean>>> typeToken = new TypeToken<BaseResponse<List<LiveCourseBean>>>() {};
        // Key 419 is the value callBackSwitch checks; the type token parses the body as a plain
        // list of courses.
        RequestNetBean requestNetBean = new RequestNetBean(this,url, params, 419, true,1, typeToken,StudentClassActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.imgHelp:
                Bundle bundle = new Bundle();
                // The help page address comes from a string resource and opens in the web view
                // screen with a help title.
                bundle.putString("imageLinkUrl",getResources().getString(R.string.live_hinturl));
                bundle.putString("title","帮助");
                Tools.T_Intent.startActivity(this,WebViewActivity.class,bundle);
                break;
        }
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        super.callBackSwitch(response);
        int callBackKey = response.getKey();
        final int status = response.getStatus();
        ThinkcooLog.e(TAG,"callBackSwitch");
        if (callBackKey == 419) {
            if (1 == status) {
                // A success with null data ends the pull indicator and returns before the list or
                // the empty view are touched.
                if (response.getData() == null){
                    // Only a refresh indicator is closed here; a load-more gesture has already
                    // closed its own indicator in onLoadMore.
                    if ("1".equals(flagPull) && null != pullToRefreshLayout) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);// 刷新失败
                    }
                    return;
                }
                List<LiveCourseBean> data = (List<LiveCourseBean>)response.getData();
                // Each successful reply holds the full list, so the old rows are dropped before
                // the new ones are copied in.
                mList.clear();
                if (null == data || data.size() == 0) {
                    Toast.makeText(StudentClassActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                } else {
                    for (int i=0;i<data.size();i++){
                        mList.add(data.get(i));
                    }
                }
                if (mList.size() == 0) {
                    //没有数据
                    emptyViewController.showEmpty();
                } else {
                    emptyViewController.dismissEmptyView();
                }
                adapter.refresh(mList);
                // flagPull keeps its last value, so after a load-more gesture a later onResume
                // reply takes the load-more branch and calls loadmoreFinish again.
                if ("1".equals(flagPull)) {
                    if (null != pullToRefreshLayout) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);// 刷新完成
                    }
                } else if ("2".equals(flagPull)) {
                    if (null != pullToRefreshLayout) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);// 加载完成
                    }
                }
            } else {
                if ("1".equals(flagPull)) {
                    if (null != pullToRefreshLayout) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);// 刷新失败
                    }
                } else if ("2".equals(flagPull)) {
                    if (null != pullToRefreshLayout) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);// 加载失败
                    }
                }

                // A failed request clears the rows and shows the empty view whatever started it,
                // unlike the tutor list, which keeps its rows after a failed load-more.
                mList.clear();
                emptyViewController.showEmpty();
                adapter.notifyDataSetChanged();
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
