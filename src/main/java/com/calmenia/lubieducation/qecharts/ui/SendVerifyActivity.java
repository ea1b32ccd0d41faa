/*
 * Collects a verification or invitation message and sends one of four kinds of request, chosen by
 * the screen that opened this one. onCreate reads the FLAGALL extra and, per source, stores the
 * target id or id list and, for the two invite flows, a serialized GropuInfoResponse. The send
 * button stores the trimmed text in content and dispatches to the matching http method, which
 * sends content with a request key. callBackSwitch switches on that key (33, 40, 46 or 47). For
 * status 1 it shows a success toast and finishes this and related activities; for status 0, -1 and
 * -2 it shows the server message.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.login.bean.AddNoValidation;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

/**
 * 好友验证Activity
 *
 */

public class SendVerifyActivity extends BaseActivity implements View.OnClickListener {
    private DB db;// 用于操作数据库
    private DbUtils dbUtils;// 数据库。DbUtils，存储相关信息
    private ImageView img_back;// 返回
    private String content;// 输入的内容
    private EditText edit_content;
    /**
     * Set only when FLAGALL is StrangerInfo; it is sent as friendIdList.
     */
    private String s_groupsAndFriands_id;
    /**
     * Matched against StrangerInfo, StrangerGroupInfo, GroupMemberManage, InviteOtherJionGroup,
     * AddressBook and friendInfo. It is read again in onClick and in the key-46 response.
     */
    private String flagAll;// 判断来源页面
    private TextView tv_titleName;// 标题
    private ImageView image_del;
    private String groupsId;// 群id
    /**
     * Filled only for the InviteOtherJionGroup and AddressBook flows. Both invite methods read
     * getGroupId from it, so they rely on one of those flows having set it.
     */
    private GropuInfoResponse gropuInfoResponse;// 群组bean
    private TextView tv_titleComplete;// 完成
    /**
     * Of these, only flag_Friends_Groups1 (GroupMemberManage) and flag_Friends_Groups3
     * (AddressBook) are assigned in this activity.
     */
    private String flag_Friends_Groups, flag_Friends_Groups1, flag_Friends_Groups2, flag_Friends_Groups3;
    private String add_user_join_group;
    private String inviter_add_join_group;
    /**
     * group_add_friends1 carries the id list for the GroupMemberManage flow.
     */
    private String group_add_friends, group_add_friends1;
    private String groupsAndFriands_id;// 群或好友

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_send_verify);
        initStatusBar(R.color.transparent);
        edit_content = (EditText) findViewById(R.id.edit_content);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(getResources().getString(R.string.tongzhi));
        image_del = (ImageView) findViewById(R.id.image_del_edit);

        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        tv_titleComplete.setText(getResources().getString(R.string.qechart_addressbook_send));
        // The title bar's "complete" text is made visible and serves as the send action.
        tv_titleComplete.setVisibility(View.VISIBLE);
        img_back = (ImageView) findViewById(R.id.img_back);
        // 监听事件
        img_back.setOnClickListener(this);
        image_del.setOnClickListener(this);
        tv_titleComplete.setOnClickListener(this);
        // Requires the starting Intent to carry extras with a FLAGALL string, because
        // flagAll.equals is called on it directly.
        flagAll = getIntent().getExtras().getString("FLAGALL");
        dbUtils = DB.getDbUtils(0);
        if (flagAll.equals("StrangerInfo")) {
            // 陌生人添加好友
            s_groupsAndFriands_id = getIntent().getExtras().getString("s_groupsAndFriands_id");
        } else if (flagAll.equals("StrangerGroupInfo")) {
            // 陌生人加群
            groupsId = getIntent().getExtras().getString("groupsId");
        } else if (flagAll.equals("GroupMemberManage")) {
            // 通过号码添加好友

            flag_Friends_Groups1 = getIntent().getStringExtra("frineds_List");
            // For GroupMemberManage, flag_Friends_Groups1 holds the frineds_List extra. onClick
            // compares it with the literal "frineds_List" to choose this path, and
            // group_add_friends1 supplies the ids to send.
            group_add_friends1 = getIntent().getStringExtra("frineds_IdList");
        } else if (flagAll.equals("InviteOtherJionGroup")) {
            // 邀请其他好友加群
            inviter_add_join_group = getIntent().getStringExtra("group_add_friends");
            // Both invite flows read the group bean from the extras as a Serializable under
            // gropuInfoResponse.
            Bundle bundle = getIntent().getExtras();
            gropuInfoResponse = (GropuInfoResponse) bundle.getSerializable("gropuInfoResponse");
        } else if (flagAll.equals("AddressBook")) {
            // 从通讯录邀请用户加群
            flag_Friends_Groups3 = getIntent().getStringExtra("add_user_join_group");
            Bundle bundle = getIntent().getExtras();
            gropuInfoResponse = (GropuInfoResponse) bundle.getSerializable("gropuInfoResponse");
        } else if ("friendInfo".equals(flagAll)) {
            // 添加好友
            groupsAndFriands_id = getIntent().getExtras().getString("groupsAndFriands_id");
        }
        // Shows the clear icon while the field has text, and hides it with GONE, so it takes no
        // space, when the field is empty.
        edit_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence ss, int start, int before, int count) {
                if (ss.length() > 0) {
                    image_del.setVisibility(View.VISIBLE);
                } else {
                    image_del.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence ss, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // content is refreshed on every click, before the switch, so the http methods always send
        // the latest trimmed text.
        content = edit_content.getText().toString().trim() + "";
        switch (view.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.image_del_edit:
                edit_content.setText("");

                break;
            case R.id.tv_titleComplete:
                // An empty message blocks sending: a toast is shown and no request is made.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(
                            this,
                            getResources()
                                    .getString(R.string.authentication_information_no_be_empty),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Branches are tried in order, and only the first match sends. The third test uses
                // flag_Friends_Groups1 instead of flagAll; it matches only in the
                // GroupMemberManage flow, the one flow that sets that field. If no branch matches,
                // nothing is sent.
                if ("StrangerGroupInfo".equals(flagAll)) {// 陌生人申请加群

                    httpGetGroupsList(groupsId);
                } else if ("StrangerInfo".equals(flagAll)) {// 陌生人添加好友

                    httpGetAddFriendList(s_groupsAndFriands_id);

                } else if ("frineds_List".equals(flag_Friends_Groups1)) {// 通过号码添加好友

                    httpGetAddFriendList(group_add_friends1);
                } else if ("InviteOtherJionGroup".equals(flagAll)) {// 邀请其他人加群

                    httpGetAddInviteFriendList(inviter_add_join_group);
                } else if ("AddressBook".equals(flagAll)) {//通过添加通讯录其中用户加入群

                    httpGetInviterUserList(flag_Friends_Groups3);
                } else if ("friendInfo".equals(flagAll)) {

                    httpGetAddFriendList(groupsAndFriands_id);
                }
                break;
        }
    }


    /**
     * 获取用户详细信息
     */
    private void httpGetPerson(String friendId) {
        // Queries queryfrienddetails.json for one friend under key 337, with the current user id
        // as userId.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("friendId", friendId);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX)
                + "queryfrienddetails.json";
        TypeToken<BaseResponse<FriendList>> typeToken = new TypeToken<BaseResponse<FriendList>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean<FriendList>(this, url, map, 337, false,
                1, typeToken, SendVerifyActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {

        // The keys match those passed to RequestNetBean: 33 for sendcheckmsg, 40 for
        // applyjoingroup, and 46 and 47 for invitenewfriends. Any other key falls through with no
        // action.
        switch (response.getKey()) {

            case 33: {// 添加好友
                // Status 1 is success; 0, -1 and -2 show the server's message. Any other status
                // shows nothing and leaves the screen open.
                if (response.getStatus() == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (1 == response.getStatus()) {// 读取数据成功
                    Toast.makeText(this, getResources().getString(R.string.qechart_findfriend_qqfscg),
                            Toast.LENGTH_SHORT).show();
                    // After a friend request is sent, AppActivityManager is asked to finish
                    // FindingFriends and GroupMemberManage, then the current activity.
                    AppActivityManager.getAppActivityManager().finishActivity(FindingFriends.class);
                    AppActivityManager.getAppActivityManager().finishActivity(GroupMemberManage.class);
                    AppActivityManager.getAppActivityManager().finishActivity();

                } else if (-1 == response.getStatus()) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);

                } else if (-2 == response.getStatus()) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);

                }
                break;
            }
            case 46: {
                if (response.getStatus() == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (1 == response.getStatus()) {// 读取数据成功
                    Toast.makeText(this, getResources().getString(R.string.qechart_strangers_invite_sent_successfully),
                            Toast.LENGTH_SHORT).show();
                    // Only the InviteOtherJionGroup flow reopens InviteOtherJionGroup, passing the
                    // same group bean back, before this screen finishes.
                    if ("InviteOtherJionGroup".equals(flagAll)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("gropuInfoResponse", gropuInfoResponse);
                        Tools.T_Intent.startActivity(mContext, InviteOtherJionGroup.class, bundle);
                    }

                    AppActivityManager.getAppActivityManager().finishActivity();
                } else if (-1 == response.getStatus()) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == response.getStatus()) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);

                }
                break;
            }
            case 47: {
                if (response.getStatus() == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (1 == response.getStatus()) {// 读取数据成功
                    Toast.makeText(this, getResources().getString(R.string.qechart_the_invitation_has_been_sent),
                            Toast.LENGTH_SHORT).show();
                    // Key 47 comes from the AddressBook flow, so on success both this screen and
                    // AddressBook are finished.
                    AppActivityManager.getAppActivityManager().finishActivity();
                    AppActivityManager.getAppActivityManager().finishActivity(AddressBook.class);
                } else if (-1 == response.getStatus()) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == response.getStatus()) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);

                }
                break;
            }
            case 40: {
                if (response.getStatus() == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (1 == response.getStatus()) {// 读取数据成功
                    Toast.makeText(this, getResources().getString(R.string.qechart_join_the_circle_application_sent_successfully),
                            Toast.LENGTH_SHORT).show();
                    // Key 40 is the join-group application; on success this screen and
                    // FindingGroups are finished.
                    AppActivityManager.getAppActivityManager().finishActivity();
                    AppActivityManager.getAppActivityManager().finishActivity(FindingGroups.class);
                } else if (-1 == response.getStatus()) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == response.getStatus()) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);

                }
                break;
            }
        }
    }


    /**
     * 从通讯录邀请用户加群
     *
     * @param friendIdList 好友id列表
     */

    private void httpGetInviterUserList(String friendIdList) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // Uses the same invitenewfriends.json endpoint as httpGetAddInviteFriendList, but under
        // key 47, so the response closes AddressBook rather than reopening InviteOtherJionGroup.
        map.put("groupId", gropuInfoResponse.getGroupId());
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("friendIdList", friendIdList);
        map.put("content", content);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX)
                + "invitenewfriends.json";
        TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean<String>(this, url, map, 47, true,
                1, typeToken, SendVerifyActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }


    /**
     * 邀请其他人加群
     *
     * @return void
     */
    private void httpGetAddInviteFriendList(String friendIdList) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        // The invite-others flow posts here under key 46, with the group id taken from the bean
        // passed in the extras.
        map.put("groupId", gropuInfoResponse.getGroupId().toString());
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("friendIdList", friendIdList);
        map.put("content", content);

        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX)
                + "invitenewfriends.json";
        TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean<String>(this, url, map, 46, true,
                1, typeToken, SendVerifyActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    /**
     * 添加好友
     *
     * @param friendIdList 好友id列表
     */
    private void httpGetAddFriendList(String friendIdList) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        // friendIdList holds a single id for the StrangerInfo and friendInfo flows, and the
        // GroupMemberManage id list for that flow. Key 33 routes the response to the
        // friend-request case.
        map.put("friendIdList", friendIdList);
        map.put("content", content);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX)
                + "sendcheckmsg.json";
        TypeToken<BaseResponse<AddNoValidation>> typeToken = new TypeToken<BaseResponse<AddNoValidation>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean<AddNoValidation>(this, url, map, 33, true,
                1, typeToken, SendVerifyActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }


    /**
     * 申请加群
     *
     * @param circleId userId circleId参数注解 0.userId 用户Id 1.circleId 群组Id 2.context 申请加群理由/申请理由
     * @return void
     */
    private void httpGetGroupsList(String circleId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        // circleId is the groupsId extra from the StrangerGroupInfo flow.
        map.put("circleId", circleId);

        // This endpoint takes the message under the parameter name "context", while the other
        // requests use "content".
        map.put("context", content);

        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX)
                + "applyjoingroup.json";
        TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean<String>(this, url, map, 40, true,
                1, typeToken, SendVerifyActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumeAnalyze in onResume, so ThinkCooApp gets both calls for each time this
        // activity is resumed and paused.
        ThinkCooApp.getInstance().pauseAnalyze(SendVerifyActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(SendVerifyActivity.this);
    }


}
