/*
 * Polls the server for live roll-call results identified by a uuid from the launching intent, and
 * shows running counts plus the rows gathered so far. A Timer ticks every 5 seconds, starting 100
 * ms after creation. Each tick that finds no pending request posts to mHandler, which sends the
 * request. The refresh icon sends the same request on demand. callBackSwitch merges each returned
 * page into mQueryList and rebinds the views. After ten applied replies the timer cancels itself,
 * and onDestroy cancels it as well.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.PageBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.jlog.JLog;
import com.calmenia.lubieducation.softschedule.adapter.CallNameResultAdp;
import com.calmenia.lubieducation.softschedule.bean.CallResultBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 签到结果页面
 */
public class CallNameResult extends BaseActivity implements View.OnClickListener {
    private TextView ac_rock_number, ac_Reported_Number, ac_noReport, ac_un_registered;
    private TextView tv_titleName;
    private ImageView img_back, iv_titleComplete;
    private ListView mListView = null;
    private CallNameResultAdp mResultAdp = null;
    /**
     * Read only when the extras hold both "uuid" and "courseInfo". Otherwise it stays null, and
     * every request carries a null uuid value.
     */
    private String uuid = null;
    /**
     * All rows shown so far. Rows from full pages stay for good; rows from the latest partial page
     * are replaced by the next reply.
     */
    private ArrayList<CallResultBean.CallResBody> mQueryList = new ArrayList<>();
    /**
     * Rows of the latest partial page. These are the very objects also added to mQueryList, so
     * removeAll finds them by reference even if the row class does not override equals.
     */
    private ArrayList<CallResultBean.CallResBody> mLastQueryList = new ArrayList<>();
    /**
     * pageNow is the next page to request and grows only when a page comes back full. refuseCount
     * counts applied replies, and the timer stops once it reaches 10.
     */
    private int pageNow = 1, pageSize = 50, refuseCount = 0;
    /**
     * Set when a request is sent and cleared when its reply arrives, whatever its status. While
     * it is set, both the timer and the refresh icon skip requests.
     */
    private boolean isRefuseIng = false;
    /**
     * Cancelled either by its own task after ten applied replies or in onDestroy.
     */
    private Timer mTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_callnameresult);
        Bundle bundle = getIntent().getExtras();
        /**
         * 这里courseInfo对象是想上一页跳转所带来的信息
         */
        if (bundle != null) {
            if (bundle.containsKey("uuid") && bundle.containsKey("courseInfo")) {
                uuid = bundle.getString("uuid");
            }
        }
        initView();
        // Polling starts as soon as the views exist, so the first request goes out about 100 ms
        // after creation.
        timerDo();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.rock2rock_realtime_lv);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(getResources().getString(R.string.dianming));
        ac_rock_number = (TextView) findViewById(R.id.ac_rock_number);
        ac_Reported_Number = (TextView) findViewById(R.id.ac_Reported_Number);
        ac_noReport = (TextView) findViewById(R.id.ac_noReport);
        ac_un_registered = (TextView) findViewById(R.id.ac_un_registered);
        iv_titleComplete = (ImageView) findViewById(R.id.iv_titleComplete);
        iv_titleComplete.setImageResource(R.drawable.self_resume_refresh);
        iv_titleComplete.setOnClickListener(this);
    }

    private void viewBindData(CallResultBean rockResultBean) {
        ac_rock_number.setText(getResources().getString(R.string.personCount) + rockResultBean.getTotalCnt());
        ac_Reported_Number.setText(rockResultBean.getNormalCnt());
        ac_noReport.setText(rockResultBean.getAbsenceCnt());
        ac_un_registered.setText("(" + getResources().getString(R.string.co_weizhuce) + rockResultBean.getRegisterCnt() + getResources().getString(R.string.co_ren) + ")");
        // A new adapter is built on every bind over the whole accumulated list. With no rows,
        // whatever adapter was set before stays.
        if (mQueryList.size() > 0) {
            mResultAdp = new CallNameResultAdp(mQueryList, this);
            mListView.setAdapter(mResultAdp);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.iv_titleComplete:
                // A manual refresh is ignored while a reply is pending. It still works after the
                // timer has stopped.
                if (!isRefuseIng) {
                    httpCallResult();
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Stops further timer ticks once the screen is destroyed. The null check covers a
            // timer that was never created.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交到服务器获取当前的签到结果
     */
    private void httpCallResult() {
        isRefuseIng = true;
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("uuid", uuid);
        // Requests page pageNow. After a full page pageNow has already been advanced, so polling
        // moves on to the next page instead of reading the full one again.
        map.put("pageNow", "" + pageNow);
        map.put("pageSize", "" + pageSize);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "querybyuuid.json";
        TypeToken<BaseResponse<CallResultBean>> typeToken = new TypeToken<BaseResponse<CallResultBean>>() {
        };
        // 118 is the key that callBackSwitch looks for to treat the reply as a result page.
        RequestNetBean<CallResultBean> bean = new RequestNetBean<CallResultBean>(this, url, map,
                118 /** 请求返回值的标识 */
                , true, 1, typeToken, CallNameResult.class);
        ThinkCooApp.getInstance().get(bean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> resultBean) {
        int key = resultBean.getKey();
        int status = resultBean.getStatus();
        if (key == 118) {
            // The flag is cleared before the status check, so a failed reply still lets the next
            // tick try again.
            isRefuseIng = false;
            if (status == 1) {
                if (resultBean.getData() != null) {
                    CallResultBean rockResultBean = (CallResultBean) resultBean.getData();
                    PageBean pageBean = resultBean.getPage();
                    ArrayList<CallResultBean.CallResBody> mLastList = (ArrayList<CallResultBean.CallResBody>) rockResultBean.getList();
                    int size = mLastList.size();
                    // Drops the partial page kept from the previous reply before adding the new
                    // rows, so a page read again never appears twice. Example with page size 50: a
                    // first reply of 50 rows advances pageNow to 2 and keeps them. A reply of 12
                    // rows from page 2 is stored as partial, giving 62 shown. The next reply of 15
                    // rows from page 2 removes those 12, giving 65.
                    if (!mQueryList.isEmpty()) {
                        mQueryList.removeAll(mLastQueryList);
                    }
                    if (!mLastQueryList.isEmpty()) {
                        mLastQueryList.clear();
                    }
                    // A reply exactly as long as the server's page size counts as full. With no
                    // page info the reply is always treated as partial, and page pageNow is read
                    // again next time.
                    if (pageBean != null && size == pageBean.getPageSize()) {
                        pageNow++;
                    } else {
                        mLastQueryList.addAll(mLastList);
                    }
                    mQueryList.addAll(mLastList);
                    viewBindData(rockResultBean);
                    // Counts only replies with status 1 and data, so failed polls do not use up
                    // the ten-reply limit.
                    refuseCount++;
                }
            }
        }
    }

    /**
     * 定时自动刷新
     */
    private void timerDo() {
        try {
            mTimer = new Timer();
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    // Runs on the timer thread. It stops once 10 applied replies are reached and
                    // skips a tick while a request is in flight.
                    if (refuseCount >= 10 && mTimer != null) {
                        JLog.i("refuseCount==10 END");
                        mTimer.cancel();
                    } else if (!isRefuseIng) {
                        // Passes the work to mHandler so the request is sent from the handler's
                        // thread rather than from the timer thread.
                        mHandler.sendEmptyMessage(1);
                    }
                }
            };
            // First run after 100 ms, then every 5000 ms. This is Timer's fixed-delay form, so a
            // late run pushes later runs back.
            mTimer.schedule(task, 100, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新数据接口
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            httpCallResult();
        }
    };
}
