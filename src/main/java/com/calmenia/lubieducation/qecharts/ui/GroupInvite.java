/*
 * Shows one group invitation or join request, taken from a SystemePushMessage in the intent, and
 * lets the user accept or ignore it. Both buttons call HttpGroupInvite with the same url but a
 * different operation type and key, and callBackSwitch branches on that key. An accepted request
 * returns result code 1 and the row position to the caller before finishing, while an ignored one
 * just finishes. Tapping the group area opens GroupMemberManage for the message's circle.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.CheckMessage;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.response.SystemePushMessage;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

public class GroupInvite extends BaseActivity implements View.OnClickListener {

    private ImageView view_back;
    private TextView title;
    private ImageView groupimage;
    private TextView groupname;
    private TextView groupnum;
    private TextView groupmember;
    private TextView groupinfor;
    private TextView content;
    private ImageView view_img_left;
    private ImageView view_img_more;
    private TextView view_username;
    private TextView remind;
    private RelativeLayout view_groupinvite_lay;
    private TextView view_groupinvite_remind;
    /**
     * Message shown on this page, read from the intent in onCreate. initview and HttpGroupInvite
     * use it without a null check.
     */
    private SystemePushMessage systemePushMessage;
    /**
     * Position string from the caller, handed back unchanged as location in the accept result.
     */
    private String position;
    /**
     * Operation types sent to the server: "0" to accept, "1" to ignore.
     */
    private String flageagree = "0";
    private String flageignore = "1";
    /**
     * Resolved once when the activity object is created, before onCreate runs. Both buttons post
     * to this url.
     */
    private String urltesting = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "systemtesting.json";
    /**
     * Request keys: callBackSwitch matches 18 for accept and 19 for ignore.
     */
    private int agreekey = 18;
    private int ignorekey = 19;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_group_invite);
        initStatusBar(R.color.transparent);
        systemePushMessage = (SystemePushMessage) getIntent().getExtras()
                .getSerializable("message");
        position = getIntent().getStringExtra("position");
        initview();
    }

    private void initview() {
        view_back = (ImageView) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.tv_titleName);
        title.setText(getResources().getString(R.string.qechart_dispost_yzsq));
        groupimage = (ImageView) findViewById(R.id.view_groupinvite_img);
        groupname = (TextView) findViewById(R.id.view_groupinvite_name);
        // A missing circle name becomes an empty string, which the tip text below reuses.
        String groups_name = systemePushMessage.getCircleName() == null ? "" : systemePushMessage.getCircleName();
        groupname.setText(groups_name);
        groupnum = (TextView) findViewById(R.id.view_groupinvite_num);
        // getCircleId must be a decimal number, or Long.parseLong throws and onCreate fails. The
        // parsed id is mapped through EasemobConstantsUtils to the displayed group number.
        String groups_num = String.valueOf(EasemobConstantsUtils.getEasemobCircleName(Long.parseLong(systemePushMessage.getCircleId())));
        groupnum.setText(getResources().getString(R.string.qechart_group_num) + "" + groups_num);
        groupinfor = (TextView) findViewById(R.id.view_group_intro);
        groupmember = (TextView) findViewById(R.id.view_groupinvite_person);
        groupmember.setText(systemePushMessage.getMembership());
        view_username = (TextView) findViewById(R.id.view_username);
        view_groupinvite_remind = (TextView) findViewById(R.id.view_groupinvite_remind);
        content = (TextView) findViewById(R.id.view_groupinvite_infor);
        if (!TextUtils.isEmpty(systemePushMessage.getCircleIntroduce())) {
            groupinfor.setText(systemePushMessage.getCircleIntroduce());
        }
        if (!TextUtils.isEmpty(systemePushMessage.getMessageContext())) {
            content.setText(systemePushMessage.getMessageContext());
        }
        if (!TextUtils.isEmpty(systemePushMessage.getCircleName())) {
            String groupName = getResources().getString(R.string.qechart_invite_you_to_join_the_circle) + systemePushMessage.getCircleName();
            // A text over 15 characters is cut to its first 12 plus "....", so 20 characters
            // become 16. Texts of 15 or fewer stay whole.
            if (groupName.length() > 15) {
                view_groupinvite_remind.setText(groupName.substring(0, 12) + "....");
            } else {
                view_groupinvite_remind.setText(groupName);
            }
        }

        // With a name, shows the name followed by the mapped id in brackets; without one, shows
        // only the mapped id. Both branches parse getUserId as a long, which throws on a
        // non-numeric id.
        if (!TextUtils.isEmpty(systemePushMessage.getName())) {
            view_username.setText(systemePushMessage.getName() + "(" + String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(systemePushMessage.getUserId()))) + ")");
        } else if (!TextUtils.isEmpty(systemePushMessage.getUserId())) {
            view_username.setText(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(systemePushMessage.getUserId()))));
        }

        // Loads the remote circle image when a path is given; otherwise shows the default circle
        // icon.
        if (!TextUtils.isEmpty(systemePushMessage.getCircleImage())) {
            NetConfig.getInstance().displayImage(
                4, systemePushMessage.getCircleImage(),
                groupimage);
        } else {
            groupimage.setImageResource(R.drawable.cicle_icon);
        }
        // Same view id as view_groupinvite_remind, so the tips set below replace the shortened
        // reminder set above.
        remind = (TextView) findViewById(R.id.view_groupinvite_remind);
        String messageType = systemePushMessage.getMessageType();
        // Type "1" puts the group name in the "**" slot. Type "2" blanks "**" and puts the name in
        // "##". Other types keep the earlier reminder.
        if ("1".equals(messageType)) {
            String tip = getResources().getString(R.string.tishigroup);
            remind.setText(tip.replace("**", groups_name));
        } else if ("2".equals(messageType)) {
            String tip = getResources().getString(R.string.tishigroup2).replace("**", "").replace("##", groups_name);
            remind.setText(tip);
        }
        view_groupinvite_lay = (RelativeLayout) findViewById(R.id.view_groupinvite_lay);
        view_groupinvite_lay.setOnClickListener(this);
        findViewById(R.id.view_butt_agree).setOnClickListener(this);
        findViewById(R.id.view_butt_ignore).setOnClickListener(this);
        view_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.view_butt_agree:
                HttpGroupInvite(flageagree, urltesting, agreekey);
                break;
            case R.id.view_butt_ignore:
                HttpGroupInvite(flageignore, urltesting, ignorekey);
                break;
            case R.id.view_groupinvite_lay:
                // Opens the member page with a GropuInfoResponse holding only the circle id and
                // group type "5", and tags the source as GroupInvite.
                GropuInfoResponse gropuInfoResponse = new GropuInfoResponse();
                gropuInfoResponse.setGroupId(systemePushMessage.getCircleId());
                gropuInfoResponse.setGroupType("5");
                Bundle bundle = new Bundle();
                bundle.putSerializable("serializable_flag", gropuInfoResponse);
                bundle.putString("fromingActivity", "GroupInvite");
                Tools.T_Intent.startActivity(this, GroupMemberManage.class, bundle);
                break;

        }

    }

    /**
     * The key passed in decides which callback branch runs.
     */
    private void HttpGroupInvite(String operationType, String url, int key) {
        // Sends the user id, message id and operation type. The reply is parsed as a list of
        // CheckMessage, but only its status and message are used.
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        paramsMap.put("messageId", systemePushMessage.getMessageId());
        paramsMap.put("operationType", operationType);
        TypeToken<?> tops = new TypeToken<BaseResponse<List<CheckMessage>>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean(this, url, paramsMap,
                key, true, 1, tops, GroupInvite.class);
        ThinkCooApp.getInstance().get(requestNetBean);


    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        int status = response.getStatus();
        int key = response.getKey();
        switch (key) {
            // Accept reply: status 1 shows a toast, returns result code 1 with flag "1" and the
            // original position to the caller, then finishes. Statuses 0, -1 and -2 show the
            // server message and keep the page open.
            case 18:
                if (status == 0) {

                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (1 == status) {
                    Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, HintInforActivity.class);
                    intent.putExtra("flag", "1");
                    intent.putExtra("location", position);
                    setResult(1, intent);
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            // Ignore reply: status 1 shows a toast and finishes without calling setResult.
            // Statuses 0, -1 and -2 show the server message and keep the page open.
            case 19:
                if (status == 0) {

                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (1 == status) {
                    Toast.makeText(this, "拒绝成功", Toast.LENGTH_SHORT).show();
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }
}
