/*
 * Shows an education news list fetched as JSON over HTTP and filtered by one of four radio-button
 * types. Every request records its URL, and onSuccess applies a reply only when its URL is still
 * the latest one, so a quick type change does not let an older reply win. onCreateView starts an
 * unfiltered load, and onStart reloads once more when a preference flag asks for it.
 * getTypeDataFromNet lets the host repeat the current filter. getInstance stores the home fragment
 * in a static field, and that field decides whether the wait dialog appears.
 */
package com.calmenia.lubieducation.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.adapter.InformationJYZUAdapter;
import com.calmenia.lubieducation.bean.InfomationInfo;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.ULogManager;
import com.calmenia.lubieducation.utils.CLLog;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.calmenia.lubieducation.view.PullToRefreshLayout;
import com.calmenia.lubieducation.view.PullableListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能描述：教育资讯界面
 */
public class InformationJYZX extends Fragment implements
        CompoundButton.OnCheckedChangeListener,
        PullToRefreshLayout.OnRefreshListener {

    private PullableListView mListView;
    private InformationJYZUAdapter mAdapter;
    private RadioButton mRbYULN;
    private RadioButton mRbXWKX;
    private RadioButton mRbJKTS;
    private RadioButton mRbYSBJ;
    private final String mPageName = "InformationJYZX";
    /**
     * Query suffix of the last checked type, empty until a type is picked; getTypeDataFromNet
     * appends it to the request URL.
     */
    private String mClickType;
    /**
     * Static, so it is shared by every instance; set by getInstance and read only in a request's
     * onStart.
     */
    private static HomeFragment mHomeFragment;
    private PullToRefreshLayout mRefreshLayout;
    private Dialog mWaitDialog;
    /**
     * URL of the most recent request; replies for any other URL are dropped in onSuccess.
     */
    private String mLatestUrl;

    public InformationJYZX() {
    }

    public static InformationJYZX getInstance(HomeFragment homeFragment) {
        InformationJYZX informationJYZX = new InformationJYZX();
        mHomeFragment = homeFragment;
        return informationJYZX;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information_jyzx, container, false);

        mRbYULN = (RadioButton) view.findViewById(R.id.information_rb_yeln);
        mRbXWKX = (RadioButton) view.findViewById(R.id.information_rb_xwkx);
        mRbJKTS = (RadioButton) view.findViewById(R.id.information_rb_jkts);
        mRbYSBJ = (RadioButton) view.findViewById(R.id.information_rb_ysbj);
        mRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.information_refresh_view);
        mListView = (PullableListView) view.findViewById(R.id.information_listview);
        mRefreshLayout.setOnRefreshListener(this);
        mRbYULN.setOnCheckedChangeListener(this);
        mRbXWKX.setOnCheckedChangeListener(this);
        mRbJKTS.setOnCheckedChangeListener(this);
        mRbYSBJ.setOnCheckedChangeListener(this);
        // The list gets this adapter in resolvingData, on the first non-empty reply.
        mAdapter = new InformationJYZUAdapter(getActivity(), null);

        // Created once per view; each request's callbacks show and dismiss it.
        mWaitDialog = DialogUtil.ShowProgressDialog(getActivity());

        // The first load uses no type filter and isSelectType false, which attaches the adapter
        // to the list.
        getDataFromNet("http://203.0.113.10:8080/lbjy-project/getEducInfo.action?childId=" + SharePreferenceUtils
                .getNowBabyId(getActivity()), false);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared right after the reload, so a set flag triggers one extra fetch.
        if (SharePreferenceUtils.getRefreshJYZX(getActivity())) {
            getDataFromNet("http://203.0.113.10:8080/lbjy-project/getEducInfo.action?childId=" + SharePreferenceUtils
                    .getNowBabyId(getActivity()), false);
            SharePreferenceUtils.putRefreshJYZX(getActivity(), false);
        }
    }

    @Override
    public void onResume() {
        //MobclickAgent页面统计,此处的参数要与下面onPause的参数一致
        MobclickAgent.onPageStart(mPageName);

        super.onResume();
    }

    @Override
    public void onPause() {
        //MobclickAgent页面统计,此处的参数要与上面onResume的参数一致
        MobclickAgent.onPageEnd(mPageName);
        super.onPause();
    }

    /**
     * A null URL is ignored. Each call makes a new HttpUtils with cache expiry 0, so a repeated
     * URL is fetched again, and sends a GET; isSelectType is passed to resolvingData and picks how
     * the list is updated.
     */
    private void getDataFromNet(String url, final boolean isSelectType) {
        if (url != null) {
            CLLog.iz("教育资讯url===========" + url);
            final String requestUrl = url;
            // Set before sending, so a later call overrides it while this request is still in
            // flight: checking type 101 then 103 leaves it ending in 103, and the 101 reply is
            // discarded whenever it arrives.
            mLatestUrl = url;
            HttpUtils http = new HttpUtils();
            http.configCurrentHttpCacheExpiry(0L);
            http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                @Override
                public void onStart() {
                    super.onStart();
                    // 仅在主页当前为第一页时显示加载框
                    if (mHomeFragment != null && mHomeFragment.getMainViewPager() != null &&
                            mHomeFragment.getMainViewPager().getCurrentItem() == 0) {
                        // With no home fragment or no main pager the request runs without a
                        // dialog.
                        mWaitDialog.show();
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // 进度条消失
                    mWaitDialog.dismiss();
                    // The dialog is dismissed even for a dropped reply; two requests for the same
                    // URL both pass this check.
                    if (!requestUrl.equals(mLatestUrl)) {
                        return;
                    }
                    resolvingData(responseInfo.result, isSelectType);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failure leaves the shown list unchanged.
                    Toast.makeText(BaseApplication.getContext(), R.string.system_network_error,
                            Toast.LENGTH_SHORT).show();
                    // 进度条消失
                    mWaitDialog.dismiss();
                }
            });
        }
    }

    /**
     * Parses the reply into InfomationInfo and replaces the rows only when EducationInfoList has
     * entries; a null or empty list keeps what is already shown.
     */
    private void resolvingData(String result, boolean isSelectType) {
        CLLog.iz("-------result--------DiaryData--------" + result);
        Gson gson = new Gson();
        InfomationInfo InfomationData = gson.fromJson(result, InfomationInfo.class);
        if (InfomationData.EducationInfoList != null &&
                InfomationData.EducationInfoList.size() != 0) {
            // The first load attaches the adapter; a type change swaps the data, attaches the
            // adapter if still unattached, and scrolls back to the top. Both paths turn off pulling.
            if (!isSelectType) {
                mAdapter.setData(InfomationData.EducationInfoList);
                mAdapter.notifyDataSetChanged();
                mListView.setAdapter(mAdapter);
                mListView.setCanPullDown(false);
                mListView.setCanPullUp(false);
            } else {
                if (mAdapter != null) {
                    mAdapter.setData(InfomationData.EducationInfoList);
                    mAdapter.notifyDataSetChanged();
                    if (mListView.getAdapter() == null) {
                        mListView.setAdapter(mAdapter);
                    }
                    mListView.smoothScrollToPosition(0);
                    mListView.setCanPullDown(false);
                    mListView.setCanPullUp(false);
                }
            }
        }


    }

    /**
     * Repeats the request for the current filter, or for the unfiltered list if no type has been
     * checked; isSelectType true makes the list scroll back to the top when rows arrive.
     */
    public void getTypeDataFromNet() {
        if (!TextUtils.isEmpty(mClickType)) {
            getDataFromNet("http://203.0.113.10:8080/lbjy-project/getEducInfo.action?childId=" + SharePreferenceUtils
                    .getNowBabyId(getActivity()) + mClickType, true);
        } else {
            getDataFromNet("http://203.0.113.10:8080/lbjy-project/getEducInfo.action?childId=" + SharePreferenceUtils
                    .getNowBabyId(getActivity()), true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the previous button also fires here with isChecked false and is ignored; only
        // the newly checked button requests its type, highlights itself, greys the other three,
        // sets the adapter title and logs.
        switch (buttonView.getId()) {
            case R.id.information_rb_yeln:
                if (isChecked) {
                    // Stored so getTypeDataFromNet can replay this filter.
                    mClickType = "&type=101";
                    getDataFromNet("http://203.0.113.10:8080/lbjy-project/getEducInfo.action?childId=" + SharePreferenceUtils
                            .getNowBabyId(getActivity()) + "&type=101", true);
                    // Colour mff944d marks the checked type and m333333 the other three.
                    mRbYULN.setTextColor(getActivity().getResources().getColor(R.color.mff944d));
                    mRbXWKX.setTextColor(getActivity().getResources().getColor(R.color.m333333));
                    mRbJKTS.setTextColor(getActivity().getResources().getColor(R.color.m333333));
                    mRbYSBJ.setTextColor(getActivity().getResources().getColor(R.color.m333333));
                    mAdapter.setTitleName(getResources().getString(R.string.information_jyln));
                    ULogManager.writeUserLog(getActivity(), "B020," + ULogManager.getCurTime());
                }
                break;
            case R.id.information_rb_xwkx:
                if (isChecked) {
                    mClickType = "&type=103";
                    getDataFromNet("http://203.0.113.10:8080/lbjy-project/getEducInfo.action?childId=" + SharePreferenceUtils
                            .getNowBabyId(getActivity()) + "&type=103", true);
                    mRbYULN.setTextColor(getActivity().getResources().getColor(R.color.m333333));
                    mRbXWKX.setTextColor(getActivity().getResources().getColor(R.color.mff944d));
                    mRbJKTS.setTextColor(getActivity().getResources().getColor(R.color.m333333));
                    mRbYSBJ.setTextColor(getActivity().getResources().getColor(R.color.m333333));
                    mAdapter.setTitleName(getResources().getString(R.string.information_xwkx));
                    ULogManager.writeUserLog(getActivity(), "B021," + ULogManager.getCurTime());
                }
                break;
            case R.id.information_rb_jkts:
                if (isChecked) {
                    mClickType = "&type=100";
                    getDataFromNet("http://203.0.113.10:8080/lbjy-project/getEducInfo.action?childId=" + SharePreferenceUtils
                            .getNowBabyId(getActivity()) + "&type=100", true);
                    mRbYULN.setTextColor(getActivity().getResources().getColor(R.color.m333333));
                    mRbXWKX.setTextColor(getActivity().getResources().getColor(R.color.m333333));
                    mRbJKTS.setTextColor(getActivity().getResources().getColor(R.color.mff944d));
                    mRbYSBJ.setTextColor(getActivity().getResources().getColor(R.color.m333333));
                    mAdapter.setTitleName(getResources().getString(R.string.information_jkts));
                    ULogManager.writeUserLog(getActivity(), "B022," + ULogManager.getCurTime());
                }
                break;
            case R.id.information_rb_ysbj:
                if (isChecked) {
                    mClickType = "&type=102";
                    getDataFromNet("http://203.0.113.10:8080/lbjy-project/getEducInfo.action?childId=" + SharePreferenceUtils
                            .getNowBabyId(getActivity()) + "&type=102", true);
                    mRbYULN.setTextColor(getActivity().getResources().getColor(R.color.m333333));
                    mRbXWKX.setTextColor(getActivity().getResources().getColor(R.color.m333333));
                    mRbJKTS.setTextColor(getActivity().getResources().getColor(R.color.m333333));
                    mRbYSBJ.setTextColor(getActivity().getResources().getColor(R.color.mff944d));
                    mAdapter.setTitleName(getResources().getString(R.string.information_ysbj));
                    ULogManager.writeUserLog(getActivity(), "B023," + ULogManager.getCurTime());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pull-down refresh does nothing; resolvingData also turns pulling off once rows arrive.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Waits 2000 ms on a Handler for the calling thread, then shows a toast and reports
        // success, so the footer closes without loading any rows.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {

                Toast.makeText(BaseApplication.getContext(), "加载更多", Toast.LENGTH_SHORT)
                        .show();
                // 通知加载完毕
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

            }
        }.sendEmptyMessageDelayed(0, 2000L);
    }
}
