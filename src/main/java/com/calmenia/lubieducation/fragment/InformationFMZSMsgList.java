/*
 * Lists the helper messages for the child whose id is stored in preferences. onCreate requests
 * them once; on success the list adapter is filled and the view scrolls to the last row, and on
 * failure a toast appears and the activity closes. Both pull directions are turned off on the
 * list. Page start and end are reported to analytics, and user-log code P007 is written on opening
 * and on leaving by either back path.
 */
package com.calmenia.lubieducation.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.adapter.InformationFUZSMagAdapter;
import com.calmenia.lubieducation.bean.InfomationFMZSMsgInfo;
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

public class InformationFMZSMsgList extends Activity implements PullToRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    private PullableListView mListView;// 显示全部父母助手内容的ListView
    private ImageView mBack;// 返回按钮

    private PullToRefreshLayout mRefreshLayout;// 下拉刷新的控件
    private Dialog mWaitDialog;

    private final String mPageName = "InformationFMZSMsgList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_information_fmzs_msg_layout);

        mListView = (PullableListView) findViewById(R.id.information_fmzs_listview);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.information_fmzs_refresh_view);
        mBack = (ImageView) findViewById(R.id.information_fuzs_back);
        mBack.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);

        // With both pulls off, the list does not start refresh or load-more gestures itself.
        mListView.setCanPullUp(false);
        mListView.setCanPullDown(false);
        // The request is started before mWaitDialog is assigned on the next line; the callback's
        // onStart shows that dialog.
        getDataFromNet("http://203.0.113.10:8080/lbjy-project/msgHelper.action?childId=" + SharePreferenceUtils.getNowBabyId(this));
        mWaitDialog = DialogUtil.ShowProgressDialog(this);
        ULogManager.writeUserLog(this, "P007,0," + ULogManager.getCurTime());
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 友盟
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void getDataFromNet(final String url) {
        if (url != null) {
            CLLog.iz("父母助手消息界面  url==" + url);
            HttpUtils http = new HttpUtils();
            http.configCurrentHttpCacheExpiry(0);
            http.send(HttpRequest.HttpMethod.GET,
                    url,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {// 开始请求时回调,用于显示dialog
                            super.onStart();
                            mWaitDialog.show();
                        }

                        @Override
                        public void onSuccess(final ResponseInfo<String> responseInfo) {// 请求成功时回调访问数据并显示在UI上
                            mWaitDialog.dismiss();
                            resolvingData(responseInfo.result);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {// 请求失败时回调提示网络异常
                            Toast.makeText(BaseApplication.getContext(), R.string.system_network_error, Toast.LENGTH_SHORT).show();
                            mWaitDialog.dismiss();
                            // A failed load closes the screen instead of leaving an empty list.
                            finish();
                        }
                    });
        }
    }

    /**
     * Parses the reply and builds the adapter from MessageList.
     */
    private void resolvingData(String result) {
        CLLog.iz("父母助手消息界面 ======" + result);
        Gson gson = new Gson();
        InfomationFMZSMsgInfo mData = gson.fromJson(result, InfomationFMZSMsgInfo.class);
        InformationFUZSMagAdapter adapter = new InformationFUZSMagAdapter(this, mData.MessageList);
        mListView.setAdapter(adapter);
        // Scrolls to the last row, e.g. with 5 messages to position 4.
        mListView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.information_fuzs_back:
                // The same P007,1 code is written here and in onBackPressed, so both ways of
                // leaving log the same.
                ULogManager.writeUserLog(this, "P007,1," + ULogManager.getCurTime());
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        ULogManager.writeUserLog(this, "P007,1," + ULogManager.getCurTime());
        super.onBackPressed();
    }
}
