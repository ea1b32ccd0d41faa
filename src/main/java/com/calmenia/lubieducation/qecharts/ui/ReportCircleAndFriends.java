/*
 * Lets the user pick one or more of eight report reasons and add free text, then submits a report
 * against either a group or a friend. The field arrayList holds one "code,checked" string per
 * checkbox, and the click listener keeps it in step with the boxes. On submit, onClick turns the
 * checked entries into a comma-joined code string. It then sends one of two requests, chosen by
 * the "flag" extra, to the same endpoint. Each request carries its own key (4 or 42), which
 * callBackSwitch uses to route the reply, and the screen closes only when the reply's status is 1.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.TipsToast;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 群组 圈子 举报理由
 * <p/>
 * 注意
 * <p/>
 * 理由 多选 或起来
 */
public class ReportCircleAndFriends extends BaseActivity implements View.OnClickListener {

    /**
     * tv_titleComplete is shown as the submit button: its text is set in initView and its click
     * triggers sending the report.
     */
    private TextView tv_titleName, tv_titleComplete;

    private EditText reason;
    /**
     * Each checkbox owns a fixed slot in arrayList: checkbox n writes slot n-1.
     */
    private CheckBox checkbox1, checkbox2, checkbox3, checkbox4, checkbox5, checkbox6, checkbox7, checkbox8;
    private String personReason;
    /**
     * Id of the reported target, read from the "jubao" extra; it is sent as groupId or as friendId
     * depending on flag.
     */
    private String StringFlag;
    /**
     * Exactly eight entries of the form "n,true" or "n,false"; the part before the comma is the
     * reason code sent to the server. The listener uses set(index), so all eight slots must exist
     * before any checkbox changes.
     */
    private ArrayList<String> arrayList = new ArrayList<String>();

    private GropuInfoResponse gropuInfoResponse;
    private FriendList friendList;

    /**
     * "quanzi" sends a group report and "friends" sends a friend report; any other value makes
     * submit do nothing.
     */
    private String flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_report_friends);
        // The slots are seeded before initView attaches the listeners, so every later set(0..7)
        // call hits an existing index.
        arrayList.add("1,false");
        arrayList.add("2,false");
        arrayList.add("3,false");
        arrayList.add("4,false");
        arrayList.add("5,false");
        arrayList.add("6,false");
        arrayList.add("7,false");
        arrayList.add("8,false");
        initView();
        // The extras are only read when submitting, so loading them after the view setup is
        // enough.
        flag = getIntent().getExtras().getString("flag");
        StringFlag = getIntent().getExtras().getString("jubao");

    }

    public void initView() {
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        reason = (EditText) findViewById(R.id.reason);
        checkbox1 = (CheckBox) findViewById(R.id.checkbox1);
        checkbox2 = (CheckBox) findViewById(R.id.checkbox2);
        checkbox3 = (CheckBox) findViewById(R.id.checkbox3);
        checkbox4 = (CheckBox) findViewById(R.id.checkbox4);
        checkbox5 = (CheckBox) findViewById(R.id.checkbox5);
        checkbox6 = (CheckBox) findViewById(R.id.checkbox6);
        checkbox7 = (CheckBox) findViewById(R.id.checkbox7);
        checkbox8 = (CheckBox) findViewById(R.id.checkbox8);
        tv_titleName.setText("举报理由");
        tv_titleComplete.setVisibility(View.VISIBLE);
        tv_titleComplete.setText("提交");
        // Each checkbox gets its own listener instance, but all of them write the same outer
        // arrayList, so instance identity does not matter.
        checkbox1.setOnCheckedChangeListener(new click());
        checkbox2.setOnCheckedChangeListener(new click());
        checkbox3.setOnCheckedChangeListener(new click());
        checkbox4.setOnCheckedChangeListener(new click());
        checkbox5.setOnCheckedChangeListener(new click());
        checkbox6.setOnCheckedChangeListener(new click());
        checkbox7.setOnCheckedChangeListener(new click());
        checkbox8.setOnCheckedChangeListener(new click());
        tv_titleComplete.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.tv_titleComplete:
                // Collects the codes of the checked entries in checkbox order; for example, with
                // boxes 2 and 5 checked, dataList is ["2","5"].
                ArrayList<String> dataList = new ArrayList<String>();
                StringBuffer valueReason = new StringBuffer();
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).split(",")[1].equals("true")) {
                        dataList.add(arrayList.get(i).split(",")[0]);
                    }
                }

                // With no box checked, only a hint toast is shown and nothing is sent; free text
                // alone is not enough to submit.
                if (dataList.size() < 1) {
                    Toast.makeText(ReportCircleAndFriends.this, this.getResources().getString(R.string.qechart_complete_report_information), Toast.LENGTH_SHORT).show();
                } else {
                    // Joins with a trailing comma and then removes the last comma, so "2,5,"
                    // becomes "2,5". The else branch guarantees at least one code, so lastIndexOf
                    // always finds a comma.
                    for (int j = 0; j < dataList.size(); j++) {
                        valueReason.append(dataList.get(j)).append(",");
                    }
                    int dot = valueReason.lastIndexOf(",");
                    valueReason.deleteCharAt(dot);
                    String checkedReasons = valueReason.toString();
                    if (flag.equals("quanzi")) {
                        httpGetGroupList(checkedReasons);
                    } else if (flag.equals("friends")) {
                        httpGetFriendList(checkedReasons);
                    }

                }

        }
    }

    /**
     * 举报圈子
     */
    private void httpGetGroupList(String mCheckBoxReason) {
        // LinkedHashMap keeps the parameters in insertion order; all five keys are always sent,
        // with friendId left empty for a group report.
        LinkedHashMap<String, Object> mHashMap = new LinkedHashMap<String, Object>();
        mHashMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        mHashMap.put("groupId", StringFlag);
        mHashMap.put("friendId", "");
        mHashMap.put("reportReason", mCheckBoxReason);
        mHashMap.put("context", reason.getText().toString());
        // The group report and the friend report post to the same "reportfriends.json" endpoint
        // under the QECHART_PREFIX node; only the id fields differ.
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "reportfriends.json";
        TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
        };
        // The 4 passed here is the key that callBackSwitch matches to recognise the reply to a
        // group report.
        RequestNetBean<BaseResponse<?>> mRequestNBean = new RequestNetBean<BaseResponse<?>>(ReportCircleAndFriends.this, url, mHashMap, 4, true, 1, typeToken, ReportCircleAndFriends.class);
        ThinkCooApp.getInstance().get(mRequestNBean);
    }

    /**
     * 举报好友
     */
    private void httpGetFriendList(String mCheckBoxReason) {
        // Mirrors httpGetGroupList with the ids swapped: groupId is empty and friendId carries
        // StringFlag.
        LinkedHashMap<String, Object> mHashMap = new LinkedHashMap<String, Object>();
        mHashMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        mHashMap.put("groupId", "");
        mHashMap.put("friendId", StringFlag);
        mHashMap.put("reportReason", mCheckBoxReason);
        mHashMap.put("context", reason.getText().toString());
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "reportfriends.json";
        TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
        };
        // The 42 here routes the reply to the friend-report branch of callBackSwitch.
        RequestNetBean<BaseResponse<?>> mRequestNBean = new RequestNetBean<BaseResponse<?>>(ReportCircleAndFriends.this, url, mHashMap, 42, true, 1, typeToken, ReportCircleAndFriends.class);
        ThinkCooApp.getInstance().get(mRequestNBean);
    }


    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {

        // Status 1 shows the server message as a long TipsToast and closes the screen; 0, -1 and
        // -2 show the message briefly and leave the form open for another try; any other status is
        // ignored.
        int key = baseResponse.getKey();
        int status = baseResponse.getStatus();
        switch (key) {
            case 4:
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (1 == status) {
                    TipsToast.makeText(ReportCircleAndFriends.this, baseResponse.getMsg(), Toast.LENGTH_LONG).show();
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            // Friend-report replies are handled exactly the same way as group-report replies.
            case 42:
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (1 == status) {
                    TipsToast.makeText(ReportCircleAndFriends.this, baseResponse.getMsg(), Toast.LENGTH_LONG).show();
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                }

                break;
        }

    }

    /**
     * Translates a checkbox toggle into its arrayList slot; the reason code is the slot index plus
     * one, and ids that match no box fall through to the default and change nothing.
     */
    public class click implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.checkbox1:
                    if (isChecked) {
                        // Replaces the whole string entry; for example, checking box 3 sets slot 2
                        // to "3,true", and unchecking it restores "3,false".
                        arrayList.set(0, "1,true");
                    } else {
                        arrayList.set(0, "1,false");
                    }
                    break;
                case R.id.checkbox2:
                    if (isChecked) {
                        arrayList.set(1, "2,true");
                    } else {
                        arrayList.set(1, "2,false");
                    }
                    break;
                case R.id.checkbox3:
                    if (isChecked) {
                        arrayList.set(2, "3,true");
                    } else {
                        arrayList.set(2, "3,false");
                    }
                    break;
                case R.id.checkbox4:
                    if (isChecked) {
                        arrayList.set(3, "4,true");
                    } else {
                        arrayList.set(3, "4,false");
                    }
                    break;
                case R.id.checkbox5:
                    if (isChecked) {
                        arrayList.set(4, "5,true");
                    } else {
                        arrayList.set(4, "5,false");
                    }
                    break;
                case R.id.checkbox6:
                    if (isChecked) {
                        arrayList.set(5, "6,true");
                    } else {
                        arrayList.set(5, "6,false");
                    }
                    break;
                case R.id.checkbox7:
                    if (isChecked) {
                        arrayList.set(6, "7,true");
                    } else {
                        arrayList.set(6, "7,false");
                    }
                    break;
                case R.id.checkbox8:
                    if (isChecked) {
                        arrayList.set(7, "8,true");
                    } else {
                        arrayList.set(7, "8,false");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumeAnalyze in onResume, so each pause is matched by a resume for this
        // activity.
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }
}
