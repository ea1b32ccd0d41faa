/*
 * Shows the user's points balance and a paged list of points records, which can be filtered to all
 * records, income or expense. onCreate fills the header from intent extras and requests page 1
 * with no type filter. Tab clicks and pull-to-refresh reset the list to page 1, while load-more
 * asks for the next page only when pageCount allows it. The one request method tags every call
 * with key 428, and callBackSwitch handles that key by merging the returned rows into mList and
 * closing the pull gesture. The fields flagPull, pageNow, pageCount and type carry state between
 * each request and its callback.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.calmenia.lubieducation.home.ui.WebViewActivity;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.personal.adapter.IntegralCardAdapter;
import com.calmenia.lubieducation.personal.bean.IntegralCardBean;
import com.calmenia.lubieducation.personal.bean.QueryIntegralAllResponse;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分卡
 */
public class IntegralCardActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgBack,imgHelp;

    /**
     * Shown in tvIntegral exactly as it arrives in the "integral" extra, with no formatting.
     */
    private String mIntegral;//积分
    private ImageView imgTotal,imgIncome_incomeRe,imgExpend_expendRe;
    private LinearLayout totalRe,incomeRe,expendRe;
    private TextView tvTotal_totalRe,tvIncome_incomeRe,tvExpend_expendRe;


    /**
     * Only the exact value "0" makes the identity-authentication link visible, in initView.
     */
    private String mAuthStatus;//0和空 认证状态    1已认证
    private TextView tvIntegral;

    private TextView tvIdentify;

    private PullToRefreshLayout ptrl;
    private ListView ac_listview_turtor;

    private IntegralCardAdapter mAdapter;
    private ArrayList<IntegralCardBean> mList;
    /**
     * Starts at 1 so that a load-more before any response sees 1 >= 2 as false and sends no
     * request. Each successful response overwrites it.
     */
    private int pageCount = 1;//总页数
    /**
     * Set from the server's pageNo in callBackSwitch, so it follows the last page the server
     * returned rather than the last page that was asked for.
     */
    private int pageNow = 1;//当前的页数

    /**
     * Value "1" makes the next response replace the list and end a refresh. Value "2" makes it
     * append and end a load-more.
     */
    private String flagPull = "1";//刷新判断
    /**
     * Null until the user first pulls, so callBackSwitch checks for null before ending a refresh
     * or load.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Sent unchanged as the "type" request parameter, so the empty string asks for all records.
     */
    private String type = "";//  积分类型   1=收入    2=支出
    private EmptyViewController emptyViewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_integral_card);
        initView();
        // Page 1 and an empty type match the "all" tab that the list starts on.
        queryIntegralListPage(pageNow,"");
    }

    public void initView() {
        mIntegral = getIntent().getStringExtra("integral");
        mAuthStatus = getIntent().getStringExtra("authStatus");
        mList = new ArrayList<>();

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgHelp = (ImageView) findViewById(R.id.imgHelp);
        imgBack.setOnClickListener(this);
        imgHelp.setOnClickListener(this);

        tvIntegral = (TextView) findViewById(R.id.tvIntegral);
        tvIntegral.setText(mIntegral);

        tvIdentify = (TextView) findViewById(R.id.tvIdentify);
        tvIdentify.setOnClickListener(this);
        // The isEmpty check adds nothing to "0".equals, so null, "" or "1" all leave the link's
        // visibility as the layout set it.
        if (!TextUtils.isEmpty(mAuthStatus) && "0".equals(mAuthStatus)){
            tvIdentify.setVisibility(View.VISIBLE);
        }

        totalRe = (LinearLayout) findViewById(R.id.totalRe);
        incomeRe = (LinearLayout) findViewById(R.id.incomeRe);
        expendRe= (LinearLayout) findViewById(R.id.expendRe);
        imgTotal = (ImageView) findViewById(R.id.imgTotal);
        imgIncome_incomeRe = (ImageView) findViewById(R.id.imgIncome_incomeRe);
        imgExpend_expendRe = (ImageView) findViewById(R.id.imgExpend_expendRe);
        tvTotal_totalRe = (TextView) findViewById(R.id.tvTotal_totalRe);
        tvIncome_incomeRe = (TextView) findViewById(R.id.tvIncome_incomeRe);
        tvExpend_expendRe = (TextView) findViewById(R.id.tvExpend_expendRe);
        totalRe.setOnClickListener(this);
        incomeRe.setOnClickListener(this);
        expendRe.setOnClickListener(this);




        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view_turtor));
        ac_listview_turtor = (ListView) findViewById(R.id.ac_listview_turtor);
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting the page and setting flag "1" makes callBackSwitch clear the old rows
                // before adding page 1.
                flagPull = "1";
                pageNow = 1;
                getRefresh(pullToRefreshLayout);
                queryIntegralListPage(pageNow, type);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                flagPull = "2";
                getLoad(pullToRefreshLayout);
                // For example, with pageCount 3 and pageNow 2 this asks for page 3. With pageNow 3
                // the check is 3 >= 4, which is false, so the gesture ends at once with
                // loadmoreFinish(10) and no request is sent. pageNow itself only advances when the
                // response arrives.
                if (pageCount >= pageNow + 1) {
                    queryIntegralListPage(pageNow + 1, type);
                } else {
                    pullToRefreshLayout.loadmoreFinish(10);
                }

            }
        });
        mAdapter = new IntegralCardAdapter(IntegralCardActivity.this, mList);
        ac_listview_turtor.setAdapter(mAdapter);
        // Kept so callBackSwitch can switch between the empty view and the list after each
        // response.
        emptyViewController = EmptyController(this, ptrl);
    }

    /**
     * 刷新
     * @param pullToRefreshLayout
     */
    public void getRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 保存PullToRefreshLayout实例，以便在网络接口的回调中关闭刷新
        this.pullToRefreshLayout = pullToRefreshLayout;

    }

    /**
     * 加载更多
     * @param pullToRefreshLayout
     */
    public void getLoad(PullToRefreshLayout pullToRefreshLayout) {
        // 保存PullToRefreshLayout实例，以便在网络接口的回调中关闭刷新
        this.pullToRefreshLayout = pullToRefreshLayout;
    }

    @Override
    public void onClick(View v) {
        // Only the help and identity cases fill a Bundle. The other cases leave it null.
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.imgBack:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;

            case R.id.imgHelp://帮助
                bundle = new Bundle();
                bundle.putString("imageLinkUrl", Constant.URL.LOGINPREFIX+"yingzi-mobile0/helper/integralRule.json");
                bundle.putString("title", "积分规则");
                Tools.T_Intent.startActivity(IntegralCardActivity.this, WebViewActivity.class, bundle);
                break;

            // Each filter tab sets type, sends a page-1 request with flag "1" so the result
            // replaces the list, and then restyles all three tabs so that only the chosen one is
            // highlighted.
            case R.id.totalRe://全部
                type = "";
                flagPull = "1";
                pageNow = 1;
                queryIntegralListPage(pageNow, type);
                totalRe.setBackground(getResources().getDrawable(R.drawable.ac_left_bg));
                incomeRe.setBackgroundColor(getResources().getColor(R.color.white));
                expendRe.setBackgroundColor(getResources().getColor(R.color.white));
                imgTotal.setImageResource(R.drawable.totalicon);
                imgIncome_incomeRe.setImageResource(R.drawable.incomeicon_noselect);
                imgExpend_expendRe.setImageResource(R.drawable.expendicon_noselect);
                tvTotal_totalRe.setTextColor(getResources().getColor(R.color.white));
                tvIncome_incomeRe.setTextColor(getResources().getColor(R.color.text_1));
                tvExpend_expendRe.setTextColor(getResources().getColor(R.color.text_1));
                break;
            case R.id.incomeRe://收入
                type = "1";
                flagPull = "1";
                pageNow = 1;
                queryIntegralListPage(pageNow, type);
                totalRe.setBackgroundColor(getResources().getColor(R.color.white));
                incomeRe.setBackgroundColor(getResources().getColor(R.color.draw_but));
                expendRe.setBackgroundColor(getResources().getColor(R.color.white));
                imgTotal.setImageResource(R.drawable.totalicon_noselect);
                imgIncome_incomeRe.setImageResource(R.drawable.incomeicon);
                imgExpend_expendRe.setImageResource(R.drawable.expendicon_noselect);
                tvTotal_totalRe.setTextColor(getResources().getColor(R.color.text_1));
                tvIncome_incomeRe.setTextColor(getResources().getColor(R.color.white));
                tvExpend_expendRe.setTextColor(getResources().getColor(R.color.text_1));
                break;
            case R.id.expendRe://支出
                type = "2";
                flagPull = "1";
                pageNow = 1;
                queryIntegralListPage(pageNow, type);
                totalRe.setBackgroundColor(getResources().getColor(R.color.white));
                incomeRe.setBackgroundColor(getResources().getColor(R.color.white));
                expendRe.setBackground(getResources().getDrawable(R.drawable.ac_right_bg));
                imgTotal.setImageResource(R.drawable.totalicon_noselect);
                imgIncome_incomeRe.setImageResource(R.drawable.incomeicon_noselect);
                imgExpend_expendRe.setImageResource(R.drawable.expendicon);
                tvTotal_totalRe.setTextColor(getResources().getColor(R.color.text_1));
                tvIncome_incomeRe.setTextColor(getResources().getColor(R.color.text_1));
                tvExpend_expendRe.setTextColor(getResources().getColor(R.color.white));
                break;

            // Passes on the current auth status together with a "from" tag that names this screen.
            case R.id.tvIdentify://身份认证
                bundle = new Bundle();
                bundle.putString("authStatus", mAuthStatus);
                bundle.putString("from", "IntegralCardActivity");
                Tools.T_Intent.startActivity(IntegralCardActivity.this, IdentityAuthenticationActivity.class, bundle);
                break;
        }
    }


    /**
     * Only key 428 is handled, which is the key that queryIntegralListPage attaches. Responses
     * with any other key are ignored.
     */
    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        int key = response.getKey();
        int status = response.getStatus();
        if (key == 428) {
            if (1 == status) {
                // Both paging values come from the response, so the next load-more check uses the
                // server's totals.
                pageCount = response.getPage().getPageCount();
                pageNow = response.getPage().getPageNo();
                List<IntegralCardBean> list = ((QueryIntegralAllResponse)response.getData()).getList();


                //若是第一页则清空集合
                if (pageNow == 1) {
                    mList.clear();
                }
                // A page with no rows still triggers the no-data toast, even during a load-more
                // past the last page that the server answered.
                if (list != null && list.size() > 0) {
                    mList.addAll(list);
                } else {
                    Toast.makeText(this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }
                // The empty view depends on all rows gathered so far, not on the page just
                // received.
                if (mList.size() == 0) {
                    emptyViewController.showEmpty();
                } else {
                    emptyViewController.dismissEmptyView();
                }

                mAdapter.refresh(mList);
                // flagPull decides which gesture to close. If a tab click sent the request and no
                // pull has happened yet, the layout is null and nothing is closed.
                if ("1".equals(flagPull)) {
                    if (null != pullToRefreshLayout) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                } else if ("2".equals(flagPull)) {
                    if (null != pullToRefreshLayout) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }
            } else {
                if ("1".equals(flagPull)) {
                    if (null != pullToRefreshLayout) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    }
                } else if ("2".equals(flagPull)) {
                    if (null != pullToRefreshLayout) {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
                // On failure pageNow still holds its previous value. A failed refresh or tab
                // switch on page 1 clears the list and shows the empty view, while a failed
                // load-more keeps the rows already shown.
                if (pageNow == 1 && !"2".equals(flagPull)) {
                    mList.clear();
                    emptyViewController.showEmpty();
                }
                mAdapter.refresh(mList);
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 积分列表查询
     */
    private void queryIntegralListPage(int page, String type) {
        String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/my/queryIntegralListPage.json";
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("type", type);
        // The page number is sent as a string. The page size is fixed at 10 rows, and the server's
        // pageCount is based on it.
        params.put("pageIndex", page + "");
        params.put("pageSize", "10");
        // The token makes the response parse as BaseResponse<QueryIntegralAllResponse>, which is
        // what lets callBackSwitch cast getData() to that type.
        TypeToken typeToken = new TypeToken<BaseResponse<QueryIntegralAllResponse>>() {};
        // The 428 here must match the key checked in callBackSwitch, or the response will be
        // ignored.
        RequestNetBean requestNetBean = new RequestNetBean<>(IntegralCardActivity.this, url, params,
                428, true, 1, typeToken, IntegralCardActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }
}
