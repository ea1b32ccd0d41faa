/*
 * Shows a friend's profile, or the signed-in user's own card, and lets the user change per-friend
 * chat settings, edit the remark name, question the friend's identity, report, start a chat or
 * delete the friend. onCreate finds the views, then initData picks a mode from the "flagActivity"
 * extra. Friend modes read a FriendList from the intent and request details from the server, and
 * the views are bound only when that response reaches callBackSwitch; card mode binds at once from
 * the local PersonalUserInfo row. Each network action sends a numeric key, and callBackSwitch
 * dispatches on it to update the local FriendList table, the toggles and the static "0"/"1" flag
 * fields.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.jazzypager.NavigationBean;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.db.UserDao;
import com.calmenia.lubieducation.trade.ui.BigImagePhotoViewPage;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.ActionSheetDialog.OnSheetItemClickListener;
import com.calmenia.lubieducation.utils.ActionSheetDialog.SheetItemColor;
import com.calmenia.lubieducation.utils.AlertDialog;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.easemob.util.NetUtils;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so one onClick handles the head image, buttons and rows registered in
 * initView; the three toggles get their own anonymous listeners in bingFriendSetView.
 */
public class FriendInfo extends BaseActivity implements OnClickListener {
    // ToggleButton
    private ToggleButton slipButton1;
    /**
     * slipButton1 drives the stick flag (request key 370) and slipButton2 drives the disturb flag
     * (key 368); bingFriendSetView sets both from the flags.
     */
    private ToggleButton slipButton2;
    /**
     * Blacklist toggle, held in a static field; addOrRemoveBlack and the 54/58 callbacks keep its
     * checked state in step with isBlack, and onDestroy clears it.
     */
    public static ToggleButton slipButton3;
    /**
     * The three flags are "0"/"1" strings copied from the FriendList in friendInfo. Every settings
     * request sends all three, so they must hold current values before any toggle is clicked.
     * Being static, a value set here outlives this activity.
     */
    public static String isStick;
    public static String isDisturb;
    public static String isBlack;

    private ImageView img_back;
    private TextView ac_qeuser_note;
    private TextView ac_qeuser_name;
    private TextView ac_qeuser_school;
    private ImageView img_sex;
    private TextView tv_signature;
    private RelativeLayout friend_report;// 举报功能
    private RelativeLayout friend_query;// 质疑身份真实性功能

    // 备注名跳转
    private RelativeLayout layout_update_nickname;
    private Button butt_send;
    private Button butt_deleteFriend;
    private TextView tv_titleName;
    /**
     * Filled only in the group member and address book modes, by splitting the extra on ';'. For
     * example "3;5;42" gives type "3", count "5" and circle "42", while "3;;42" gives an empty
     * count. In the other modes it stays null, which hides the question row.
     */
    private String[] groupTypeAndQuestions = null;// [0]:来源类型; [1]:被质疑次数; [2]:圈子id
    // 提问次数
    private int queryNum;
    private TextView ac_qeuser_querynum;

    /**
     * Static and replaced several times: by the copy from the intent, by the server or local row
     * in the 372 callback, and by the reloaded row before the remark editor opens.
     */
    public static FriendList friendList;// 当前显示的好友

    private RelativeLayout ac_layout_join_blick, ac_layout_empty_chat_record, ac_layout_slipButton1;
    private ImageView ac_qeuser_headimg;
    /**
     * Set only in card mode, from the local row that matches the signed-in user's id.
     */
    private PersonalUserInfo personBean = null;
    /**
     * Names the screen that opened this one. It chooses the mode in initData, which screens are
     * closed after starting a chat, and which refresh marker is set after responses that change
     * the list.
     */
    private String flagActivity;

    /**
     * Database handle from DB.getDbUtils(0), set at the start of initData and reused by every
     * table read and write here.
     */
    private DbUtils mDbUtils;
    /**
     * Set from the remark name in bingNameView and again after a successful remark edit.
     */
    private String nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_information);
        // initView must run first, because initData can reach bindViewFromCard or friendInfo, and
        // both read the view fields.
        initView();
        initData();
    }

    /**
     * When there are no extras, or no flagActivity key, nothing is loaded and the screen keeps its
     * layout defaults.
     */
    private void initData() {
        mDbUtils = DB.getDbUtils(0);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("flagActivity")) {
            flagActivity = bundle.getString("flagActivity");

            if ("GroupMemberManage".equals(flagActivity)) {// 群成员列表
                groupTypeAndQuestions = getIntent().getStringExtra("groupTypeAndQuery").split(";");
                friendInfo();
            } else if ("AddressBook".equals(flagActivity)) {// 通讯录列表
                // Resets the address book refresh marker to "0"; later responses set it to "1"
                // only when the list has changed.
                AddressBook.isRefresh = "0";
                groupTypeAndQuestions = getIntent().getStringExtra("groupTypeAndQuery").split(";");
                friendInfo();
            } else if ("MyselfCard".equals(flagActivity)) {// 我的名片
                // Card mode reads the signed-in user's own row from the local table instead of
                // asking the server.
                personBean = mDbUtils.findFirst(Selector.from(PersonalUserInfo.class).where("userId", "=", ThinkCooApp.mUserBean.getUserId()));
                bindViewFromCard();
            } else {
                // Any other source, such as ChatActivity or MessageVerification, takes the friend
                // path without group data, so the question row stays hidden.
                friendInfo();
            }
        }
    }

    /**
     * Copies the intent's FriendList and its three flags into the static fields, then asks the
     * server for details. The views are bound when the 372 response arrives, not here.
     */
    private void friendInfo() {
        friendList = (FriendList) getIntent().getSerializableExtra("FriendList");
        isStick = friendList.getStick();
        isDisturb = friendList.getDisturb();
        isBlack = friendList.getBlacklist();
        if (friendList.getUserId().equals("100") || friendList.getUserId().equals("1010")) {// 固定账号不允许删除
            butt_deleteFriend.setVisibility(View.GONE);
        }
        getFriend(friendList.getUserId());
    }

    /**
     * Looks up every view and registers this activity as the click listener. The toggles are wired
     * later, in bingFriendSetView, once the flags are known.
     */
    public void initView() {
        slipButton1 = (ToggleButton) findViewById(R.id.slipButton1);
        slipButton2 = (ToggleButton) findViewById(R.id.slipButton2);
        slipButton3 = (ToggleButton) findViewById(R.id.slipButton3);
        img_back = (ImageView) findViewById(R.id.img_back);
        ac_qeuser_note = (TextView) findViewById(R.id.ac_qeuser_note);
        ac_qeuser_name = (TextView) findViewById(R.id.ac_qeuser_name);
        ac_qeuser_school = (TextView) findViewById(R.id.ac_qeuser_school);
        tv_signature = (TextView) findViewById(R.id.tv_signature);
        friend_report = (RelativeLayout) findViewById(R.id.friend_report);
        layout_update_nickname = (RelativeLayout) findViewById(R.id.layout_update_nickname);
        butt_send = (Button) findViewById(R.id.butt_send);
        butt_deleteFriend = (Button) findViewById(R.id.butt_deleteFriend);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        ac_qeuser_querynum = (TextView) findViewById(R.id.ac_qeuser_querynum);
        friend_query = (RelativeLayout) findViewById(R.id.friend_query);
        ac_layout_join_blick = (RelativeLayout) findViewById(R.id.ac_layout_join_blick);
        ac_layout_empty_chat_record = (RelativeLayout) findViewById(R.id.ac_layout_empty_chat_record);
        ac_layout_slipButton1 = (RelativeLayout) findViewById(R.id.ac_layout_slipButton1);
        img_sex = (ImageView) findViewById(R.id.ac_qeuser_sex);
        ac_qeuser_headimg = (ImageView) findViewById(R.id.ac_qeuser_headimg);
        ac_qeuser_headimg = (ImageView) findViewById(R.id.ac_qeuser_headimg);
        img_back = (ImageView) findViewById(R.id.img_back);
        ac_qeuser_headimg.setOnClickListener(this);
        img_back.setOnClickListener(this);
        friend_report.setOnClickListener(this);
        butt_send.setOnClickListener(this);
        butt_deleteFriend.setOnClickListener(this);
        layout_update_nickname.setOnClickListener(this);
        friend_query.setOnClickListener(this);
    }

    // 设置控件视图
    private void bindView() {
        // Called only from the 372 branch of callBackSwitch, after friendList holds either the
        // server row or the local row.
        tv_titleName.setText(getResources().getString(R.string.qechart_findinfor_hysz));
        // Keeps the image path so generateImagePath can reuse it when the head image is tapped.
        imagePath = friendList.getImage();
        NetConfig.getInstance().displayImage(1, imagePath, ac_qeuser_headimg);
        if (!TextUtils.isEmpty(friendList.getSignature())) {
            tv_signature.setText(friendList.getSignature());
        }
        bingNameView();
        bindSexView();
        bingQuestionView();
        bingFriendSetView();
    }

    // --bing好友设置控件
    private void bingFriendSetView() {
        // A flag other than "0" or "1" leaves its toggle as the layout set it.
        if (isStick.equals("0")) {
            slipButton1.setChecked(false);
        } else if (isStick.equals("1")) {
            slipButton1.setChecked(true);
        }
        if (isDisturb.equals("0")) {
            slipButton2.setChecked(false);
        } else if (isDisturb.equals("1")) {
            slipButton2.setChecked(true);
        }
        if (isBlack.equals("0")) {
            slipButton3.setChecked(false);
        } else if (isBlack.equals("1")) {
            slipButton3.setChecked(true);
        }
        slipButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ToggleButton flips its checked state before the click listener runs, so
                // isChecked here is the new state the user chose.
                if (slipButton1.isChecked()) {
                    isStick = "1";
                } else {
                    isStick = "0";
                }
                // Sends all three flags with the new stick value; the 370 response writes them to
                // the table.
                httpMsgChartTop(isStick);
            }
        });

        slipButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slipButton2.isChecked()) {
                    isDisturb = "1";
                } else {
                    isDisturb = "0";
                }
                httpMsgNoDisturb(isDisturb);
            }
        });

        slipButton3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrRemoveBlack();
            }
        });
    }

    /**
     * Turning the blacklist on asks for confirmation first. Turning it off sends the removal at
     * once, but only when there is a network.
     */
    private void addOrRemoveBlack() {
        if (slipButton3.isChecked()) {
            new ActionSheetDialog(FriendInfo.this).builder().setCancelable(false).setCanceledOnTouchOutside(false).setToggleButton(slipButton3)
                    .setTitle(getResources().getString(R.string.qechart_to_join_blacklist_the_other_party_will_not_receive_messages_sent_you))
                    // 加入黑名单后对方将不会收到您发出的消息
                    .addSheetItem(getResources().getString(R.string.joinblack), SheetItemColor.Red, new OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Flips isBlack instead of reading the toggle, so a flag that starts
                            // at "0" becomes "1" and the add request sends that value. The 54
                            // response then sets the final state either way.
                            if ("1".equals(isBlack)) {
                                isBlack = "0";
                                slipButton3.setChecked(false);
                            } else if ("0".equals(isBlack)) {
                                isBlack = "1";
                                slipButton3.setChecked(true);
                            }
                            httpAddBlack();
                        }
                    }).show();
        } else {
            // With no network the toggle is turned back on and nothing is sent, so isBlack keeps
            // its value.
            if (NetUtils.hasNetwork(FriendInfo.this)) {
                // Cleared before the request so that the table update in the 58 branch writes "0".
                isBlack = "0";
                httpMoveBlack();
            } else {
                slipButton3.setChecked(true);
                Toast.makeText(FriendInfo.this, R.string.net_no, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // ---bind名称视图
    private void bingNameView() {
        // There are three display cases, depending on what is set: a remark name, only a real
        // name, or neither. The chat user name derived from the numeric userId fills the remaining
        // lines.
        if (!TextUtils.isEmpty(friendList.getRemarkName())) {
            nickName = friendList.getRemarkName();
            if (!TextUtils.isEmpty(friendList.getRealName())) {
                // Recorded only when both a remark and a real name are set; onActivityResult
                // compares the edited remark against it.
                UserOldRemarkName = nickName;
                ac_qeuser_name.setText(getResources().getString(R.string.qechart_blackfriendInfor_xm) + friendList.getRealName());
            }
            ac_qeuser_note.setText(friendList.getRemarkName().toString());
            // Long.parseLong needs a numeric userId and throws NumberFormatException otherwise;
            // every derived chat user name in this class depends on this.
            ac_qeuser_school.setText(getResources().getString(R.string.qechart_findinfor_skh)
                    + String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendList.getUserId()))));
        } else if (!TextUtils.isEmpty(friendList.getRealName())) {
            // A 20-character name shows its first 14 characters plus "...", 17 in all; a name of
            // exactly 15 characters is shown whole.
            if (friendList.getRealName().length() <= 15) {// 名字过长时截断显示
                ac_qeuser_note.setText(friendList.getRealName().toString());
            } else {
                ac_qeuser_note.setText(friendList.getRealName().toString().subSequence(0, 14) + "...");
            }
            ac_qeuser_school.setText(getResources().getString(R.string.qechart_findinfor_skh)
                    + String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendList.getUserId()))));
        } else {
            // With no names, the derived chat user name takes the note line and the school line is
            // hidden.
            ac_qeuser_note.setText(getResources().getString(R.string.qechart_findinfor_skh)
                    + String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendList.getUserId()))));
            ac_qeuser_school.setVisibility(View.GONE);
        }
    }

    // ---bing性别视图
    private void bindSexView() {
        // Matched against localized string resources; a value that matches none of the three
        // leaves the layout's default image.
        if (friendList.getSex().equals(getResources().getString(R.string.nan))) {
            img_sex.setImageDrawable(getResources().getDrawable(R.drawable.man));
        } else if (friendList.getSex().equals(getResources().getString(R.string.nv))) {
            img_sex.setImageDrawable(getResources().getDrawable(R.drawable.women));
        } else if (getResources().getString(R.string.qechart_findinfor_wz).equals(friendList.getSex())) {
            img_sex.setImageDrawable(getResources().getDrawable(R.drawable.unknown));
        }
    }

    // ---bing提问视图
    private void bingQuestionView() {
        // The question row is shown only when the source type is "3".
        if (groupTypeAndQuestions != null && "3".equals(groupTypeAndQuestions[0])) {
            friend_query.setVisibility(View.VISIBLE);
            ac_qeuser_querynum.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(groupTypeAndQuestions[1])) {
                // For "3;5;42" queryNum becomes 5 and the label is built from the prefix resource,
                // the raw count text and the suffix resource.
                queryNum = Integer.parseInt(groupTypeAndQuestions[1]);
                ac_qeuser_querynum
                        .setText(getResources().getString(R.string.qechart_findinfor_bzy) + groupTypeAndQuestions[1] + getResources().getString(R.string.qechart_findinfor_c));
            } else {
                ac_qeuser_querynum.setText(getResources().getString(R.string.qechart_findinfor_wzy));
            }
        } else {
            friend_query.setVisibility(View.GONE);
            ac_qeuser_querynum.setVisibility(View.GONE);
        }
    }

    /**
     * Own-card mode hides every friend action, then binds the name, sex and head image from
     * personBean.
     */
    private void bindViewFromCard() {
        tv_titleName.setText(getResources().getString(R.string.qechart_findinfor_hysz));
        butt_send.setVisibility(View.GONE);
        butt_deleteFriend.setVisibility(View.GONE);
        friend_report.setVisibility(View.GONE);
        ac_layout_join_blick.setVisibility(View.GONE);
        ac_layout_empty_chat_record.setVisibility(View.GONE);
        ac_layout_slipButton1.setVisibility(View.GONE);
        layout_update_nickname.setVisibility(View.GONE);
        img_back.setOnClickListener(this);
        // With a full name, the note line shows it and the name line is hidden. Otherwise the
        // derived chat user name goes on the name line and the note keeps its layout text.
        if (!TextUtils.isEmpty(personBean.getFullName())) {
            ac_qeuser_note.setText(getResources().getString(R.string.qechart_blackfriendInfor_xm) + personBean.getFullName());
            ac_qeuser_name.setVisibility(View.GONE);
            ac_qeuser_school.setText(getResources().getString(R.string.qechart_findinfor_skh)
                    + String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(ThinkCooApp.mUserBean.getUserId()))));
        } else {
            ac_qeuser_name.setText(getResources().getString(R.string.qechart_findinfor_skh)
                    + String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(ThinkCooApp.mUserBean.getUserId()))));
        }
        // Only two sex values are handled here; any other value leaves the default image.
        if (personBean.getSex().equals(getResources().getString(R.string.nan))) {
            img_sex.setImageDrawable(getResources().getDrawable(R.drawable.man));
        } else if (personBean.getSex().equals(getResources().getString(R.string.nv))) {
            img_sex.setImageDrawable(getResources().getDrawable(R.drawable.women));
        }
        String headPortrait = personBean.getHeadPortrait();
        // An empty head portrait leaves the layout's default image.
        if (!TextUtils.isEmpty(headPortrait)) {
            NetConfig.getInstance().displayImage(3, headPortrait, ac_qeuser_headimg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ac_qeuser_headimg:// 头像
            List<NavigationBean> imageList = new ArrayList<NavigationBean>();
            NavigationBean bean = new NavigationBean();
            // Opens a single-image list at position 0; generateImagePath puts in a local drawable
            // when there is no usable server image.
            bean.setImgUrl(generateImagePath());
            bean.setStepFlag(null);
            imageList.add(bean);
            Bundle b = new Bundle();
            b.putString("forming", "1");
            b.putSerializable("imageList", (Serializable) imageList);
            b.putInt("position", 0);
            Tools.T_Intent.startActivity(mContext, BigImagePhotoViewPage.class, b);
            ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            break;
        case R.id.butt_deleteFriend:// 删除好友按钮事件
            // The name in the confirmation follows the same order as bingNameView: remark, then
            // real name, then the derived chat user name.
            String nameFriend = "";
            if (!TextUtils.isEmpty(friendList.getRemarkName())) {
                nameFriend = friendList.getRemarkName();
            } else if (!TextUtils.isEmpty(friendList.getRealName())) {
                nameFriend = friendList.getRealName();
            } else {
                nameFriend = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendList.getUserId())));
            }
            new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(false)
                    .setTitle(getResources().getString(R.string.qechart_friends) + nameFriend + getResources().getString(R.string.qechart_friends_delete))
                    // 你确定要删除好友吗？
                    .addSheetItem(getResources().getString(R.string.qechart_collect_qrsc), SheetItemColor.Red, new OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Only the confirmation item sends the delete request; its result
                            // arrives under key 51.
                            friendSetting();
                        }
                    }).show();
            break;
        case R.id.butt_send:
            Bundle butt_sendbundle = new Bundle();
            // The chat screen is keyed by the derived chat user name, not by the numeric userId.
            butt_sendbundle.putString("username", String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendList.getUserId()))));
            butt_sendbundle.putString("imageHeader",friendList.getImage());
            Tools.T_Intent.startActivity(this, ChatActivity.class, butt_sendbundle);
            // After starting the chat, this makes the same no-argument finishActivity call as the
            // back button. The screens that belong to the source flow are then closed so that
            // returning does not land on them.
            AppActivityManager.getAppActivityManager().finishActivity();
            if (flagActivity.equals("ChatActivity")) {// 聊天界面
                AppActivityManager.getAppActivityManager().finishActivity(ChatActivity.class);
            } else if (flagActivity.equals("AddressBook")) {// 通讯录
                AppActivityManager.getAppActivityManager().finishActivity(AddressBook.class);// 好友列表
            } else if (flagActivity.equals("MessageVerification")) {// 消息验证中
                AppActivityManager.getAppActivityManager().finishActivity(HintInforActivity.class);
            } else if (flagActivity.equals("GroupMemberManage") || "AddressBook".equals(flagActivity)) {// 群成员列表--通讯录列表
                AppActivityManager.getAppActivityManager().finishActivity(GroupMemberManage.class);
                AppActivityManager.getAppActivityManager().finishActivity(GroupInformation.class);
                if (ChatActivity.activityInstance != null) {
                    AppActivityManager.getAppActivityManager().finishActivity(ChatActivity.class);
                } else {
                    AppActivityManager.getAppActivityManager().finishActivity(FindCircle.class);
                    AppActivityManager.getAppActivityManager().finishActivity(AddressBook.class);// 好友列表
                }
            }
            break;

        case R.id.friend_query:// 质疑该学生身份真实
            new AlertDialog(FriendInfo.this).builder().setTitle(getResources().getString(R.string.warm_prompt))// 温馨提示
                    .setMsg(getResources().getString(R.string.are_you_sure_you_want_to_questioned_the_authenticity_of_user_identity)).setPositiveButton(getResources().getString(R.string.qechart_addressbook_qd), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // groupTypeAndQuestions[2] is the circle id; this row is visible only
                            // when the array was filled with type "3".
                            httpQueryFriend(ThinkCooApp.mUserBean.getUserId(), groupTypeAndQuestions[2], friendList.getUserId());
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
            break;
        case R.id.friend_report:// 举报好友资料
            Bundle b2 = new Bundle();
            b2.putString("flag", "friends");
            // The friend's userId is passed as the report target under the "jubao" key.
            b2.putSerializable("jubao", friendList.getUserId());
            Tools.T_Intent.startActivity(this, ReportCircleAndFriends.class, b2);
            break;
        case R.id.img_back:
            AppActivityManager.getAppActivityManager().finishActivity();
            break;
        case R.id.layout_update_nickname:// 修改备注名称
            Bundle updataBundle = new Bundle();
            Intent intent = new Intent();
            intent.setClass(FriendInfo.this, UpdataNoteOrName.class);
            if (mDbUtils == null) {
                mDbUtils = DB.getDbUtils(0);
            }
            // Reloads the stored row so the editor gets the latest remark, including one saved by
            // an earlier edit.
            friendList = mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", friendList.getUserId()));
            if (!TextUtils.isEmpty(friendList.getRemarkName())) {
                // The editor receives mode, userId and current remark, for example {"3", "1234",
                // ""} when there is no remark.
                updataBundle.putStringArray("UpdataNoteOrName", new String[] { "3", friendList.getUserId(), friendList.getRemarkName() });// "3":修改好友备注
            } else {
                updataBundle.putStringArray("UpdataNoteOrName", new String[] { "3", friendList.getUserId(), "" });
            }
            intent.putExtras(updataBundle);
            // Request code 3 is matched in onActivityResult.
            startActivityForResult(intent, 3);
            break;
        default:
            break;
        }
    }

    private String imagePath;

    /**
     * Returns the stored server path. An empty path, or the server default logo, is replaced by a
     * local drawable URI, which is kept in imagePath for later taps.
     */
    private String generateImagePath() {
        if (TextUtils.isEmpty(imagePath) || imagePathIsServerDefaultLogo(imagePath)) {
            imagePath = "drawable://2131231157";
        }
        return imagePath;
    }

    private boolean imagePathIsServerDefaultLogo(String imagePath) {
        // A plain substring test, so any URL that contains that file name counts as the default.
        return imagePath.contains("default_logo.png");
    }

    /**
     * Stays "" unless bingNameView saw both a remark and a real name; onActivityResult compares
     * against it to decide whether the address book must refresh.
     */
    private String UserOldRemarkName = "";// 用户原来的备注名称

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any return with data under request code 3 reloads the row.
        if (requestCode == 3 && data != null) {
            String userId = data.getStringExtra("userId");
            FriendList upDataNoteOrName = mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", userId));
            // A remark that differs from the one shown on entry, including a newly added one,
            // marks the address book for refresh when it is the source screen.
            if (!UserOldRemarkName.equals(upDataNoteOrName.getRemarkName())) {
                if ("AddressBook".equals(flagActivity)) {
                    AddressBook.isRefresh = "1";
                }
            }
            // 设置备注名称
            if (!TextUtils.isEmpty(upDataNoteOrName.getRemarkName()) && upDataNoteOrName.getRemarkName() != null) {
                // With a remark, the note shows it, the name line shows the prefix plus the real
                // name, and the emUserName column is rewritten with the remark, single quotes
                // doubled; O'Neil is written as the literal 'O''Neil'.
                ac_qeuser_note.setText(upDataNoteOrName.getRemarkName());
                ac_qeuser_name.setText(getResources().getString(R.string.qechart_blackfriendInfor_xm) + upDataNoteOrName.getRealName());
                ac_qeuser_school.setText(
                        getResources().getString(R.string.qechart_findinfor_skh) + String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(userId))));
                Table table = Table.get(FriendList.class);
                mDbUtils.execNonQuery("update " + table.getTableName() + " set emUserName = '" + upDataNoteOrName.getRemarkName().replace("'", "''") + "' where userId = '" + escapeSqlString(userId) + "'");
                nickName = upDataNoteOrName.getRemarkName();
            } else if (!TextUtils.isEmpty(upDataNoteOrName.getRealName()) && upDataNoteOrName.getRealName() != null) {
                // With only a real name, the note shows it, the name line is cleared and
                // emUserName takes the real name.
                ac_qeuser_note.setText(upDataNoteOrName.getRealName().toString());
                ac_qeuser_name.setText("");
                Table table = Table.get(FriendList.class);
                mDbUtils.execNonQuery("update " + table.getTableName() + " set emUserName = '" + upDataNoteOrName.getRealName().replace("'", "''") + "' where userId = '" + escapeSqlString(userId) + "'");
            } else {
                // With neither name, only the note line changes and the table is left as it was.
                ac_qeuser_note.setText(getResources().getString(R.string.qechart_findinfor_skh)
                        + String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendList.getUserId()))));
            }
        }

    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        // Dispatches on the key given when each request was built. Status 1 means success in every
        // branch, and some branches show the server message for 0, -1 and -2.
        int key = response.getKey();
        int code = response.getStatus();
        switch (key) {
        case 51:// 删除好友
            if (code == 0) {
                WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
            } else if (1 == code) {
                // The refresh markers are set before the table check, so they stay set even if the
                // branch returns early below.
                if ("AddressBook".equals(flagActivity)) {
                    AddressBook.isRefresh = "1"; // 返回通讯录时刷新列表
                } else if ("GroupMemberManage".equals(flagActivity) || "PhoneNumFriendListActivity".equals(flagActivity)) {
                    ThinkCooApp.getInstance().getRvOpBean().setData("0");
                }
                // Without the FriendList table the branch returns before deleting anything, and
                // the screen stays open.
                if (!mDbUtils.tableIsExist(FriendList.class)) {
                    return;
                }
                Table table = Table.get(FriendList.class);
                // Removes the friend's row, then the contact stored under the derived chat user
                // name.
                mDbUtils.execNonQuery("delete from " + table.getTableName() + " where userId = '" + escapeSqlString(friendList.getUserId()) + "'");
                new UserDao(this).deleteContact(String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendList.getUserId()))));
                // When the profile was opened from a chat, that chat screen is closed too; then
                // the no-argument finishActivity is called.
                if (flagActivity.equals("ChatActivity")) {
                    AppActivityManager.getAppActivityManager().finishActivity(ChatActivity.class);
                }
                AppActivityManager.getAppActivityManager().finishActivity();
            } else if (-1 == code) {
                WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
            } else if (-2 == code) {
                WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
            }
            break;
        case 372:// 查询好友详细信息
            if (1 == code && null != response.getData()) {
                // The server copy replaces the local row: any old row for this userId is deleted,
                // then the new one is saved. On any other status, the local row is reloaded
                // instead when one exists. bindView runs in both cases.
                friendList = (FriendList) response.getData();
                FriendList oldFriendList = mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", friendList.getUserId()));
                if (oldFriendList != null) {
                    String ss = "delete from " + Table.get(FriendList.class).getTableName() + " where userId='" + escapeSqlString(friendList.getUserId()) + "'";// 删除原有条目
                    mDbUtils.execNonQuery(ss);
                }
                // Maps the server fields: name becomes the remark and nickName becomes the real
                // name, and nickName wins for emUserName when both are set. For example, name
                // "Ann" and nickName "Li" give remark Ann, real name Li and emUserName Li.
                if (!TextUtils.isEmpty(friendList.getName())) {
                    friendList.setRemarkName(friendList.getName());
                    friendList.setEmUserName(friendList.getName());
                }
                if (!TextUtils.isEmpty(friendList.getNickName())) {
                    friendList.setRealName(friendList.getNickName());
                    friendList.setEmUserName(friendList.getNickName());
                }
                // Saved after the delete above, so one row remains for this userId.
                mDbUtils.save(friendList);
            } else {
                // If there is no local row either, friendList stays the copy from the intent.
                FriendList localFriendList = mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", friendList.getUserId()));
                if (localFriendList != null) {
                    friendList = localFriendList;
                }
            }
            bindView();
            break;
        case 370:// 聊天置顶
            if (1 == code) {
                if (!mDbUtils.tableIsExist(FriendList.class)) {
                    return;
                }
                Table table = Table.get(FriendList.class);
                // Writes all three current flags, not just the stick flag, so the row matches what
                // the request sent.
                mDbUtils.execNonQuery("update " + table.getTableName() + " set stick = '" + escapeSqlString(isStick) + "',disturb = '" + escapeSqlString(isDisturb) + "', blacklist = '"
                        + escapeSqlString(isBlack) + "' where userId = '" + escapeSqlString(friendList.getUserId()) + "'");
                // Re-syncs the toggle with the flag and shows the toast for the new state.
                if (isStick.equals("0")) {
                    slipButton1.setChecked(false);
                    Toast.makeText(FriendInfo.this, getResources().getString(R.string.qechart_msg_top_close), Toast.LENGTH_SHORT).show();
                } else if (isStick.equals("1")) {
                    slipButton1.setChecked(true);
                    Toast.makeText(FriendInfo.this, getResources().getString(R.string.qechart_msg_top_setting), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(FriendInfo.this, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
            break;
        case 368:// 消息免打扰
            if (1 == code) {
                if (!mDbUtils.tableIsExist(FriendList.class)) {
                    return;
                }
                Table table = Table.get(FriendList.class);
                // Same full-row update as the stick branch, this time for the disturb flag.
                mDbUtils.execNonQuery("update " + table.getTableName() + " set stick = '" + escapeSqlString(isStick) + "',disturb = '" + escapeSqlString(isDisturb) + "', blacklist = '"
                        + escapeSqlString(isBlack) + "' where userId = '" + escapeSqlString(friendList.getUserId()) + "'");
                if (isDisturb.equals("0")) {
                    slipButton2.setChecked(false);
                    Toast.makeText(FriendInfo.this, getResources().getString(R.string.qechart_msg_disturb_close), Toast.LENGTH_SHORT).show();
                } else if (isDisturb.equals("1")) {
                    slipButton2.setChecked(true);
                    Toast.makeText(FriendInfo.this, getResources().getString(R.string.qechart_msg_disturb_setting), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(FriendInfo.this, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
            break;
        case 58:// 移出黑名单
            if (code == 0) {
                WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
            } else if (1 == code) {
                // Returns when the table or the friend's row is missing, in which case the toggle
                // and toast are not updated.
                if (!mDbUtils.tableIsExist(FriendList.class)) {
                    return;
                }
                if ("AddressBook".equals(flagActivity)) {
                    AddressBook.isRefresh = "1"; // 返回通讯录时刷新列表
                }
                FriendList friendListByDb = mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", friendList.getUserId().toString()));
                if (friendListByDb == null) {
                    return;
                }
                String userId = friendList.getUserId().toString();
                String emUserName = "";
                // Recomputes emUserName in the usual order: remark, then real name, then the
                // derived chat user name.
                if (!TextUtils.isEmpty(friendListByDb.getRemarkName())) {
                    emUserName = friendListByDb.getRemarkName();
                } else if (!TextUtils.isEmpty(friendListByDb.getRealName())) {
                    emUserName = friendListByDb.getRealName();
                } else {
                    emUserName = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendListByDb.getUserId())));
                }
                Table table = Table.get(FriendList.class);
                mDbUtils.execNonQuery("update " + table.getTableName() + " set blacklist = '" + escapeSqlString(isBlack) + "',emUserName = '" + emUserName.replace("'", "''") + "' where userId = '" + escapeSqlString(userId) + "'");

                // Final state after removal: toggle off and flag "0".
                slipButton3.setChecked(false);
                isBlack = "0";
                Toast.makeText(FriendInfo.this, getResources().getString(R.string.Move_blacklist_success), Toast.LENGTH_SHORT).show();
            } else if (-1 == code) {
                WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
            } else if (-2 == code) {
                WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
            }
            break;
        case 54:// 加入黑名单
            if (1 == code) {
                // Here the refresh marker is set before the table check; in the 58 branch it is
                // set after.
                if ("AddressBook".equals(flagActivity)) {
                    AddressBook.isRefresh = "1"; // 返回通讯录时刷新列表
                }
                if (!mDbUtils.tableIsExist(FriendList.class)) {
                    return;
                }
                Table table1 = Table.get(FriendList.class);
                // Besides the three flags, stickTime is set to the current time in yyyy-MM-dd
                // HH:mm:ss form.
                mDbUtils.execNonQuery("update " + table1.getTableName() + " set stick = '" + escapeSqlString(isStick) + "',disturb = '" + escapeSqlString(isDisturb) + "', blacklist = '"
                        + escapeSqlString(isBlack) + "'," + "stickTime = '"
                        + Tools.T_Date.getCurrentTime("yyyy-MM-dd HH:mm:ss") + "' where userId = '" + escapeSqlString(friendList.getUserId()) + "'");
                slipButton3.setChecked(true);
                isBlack = "1";
                Toast.makeText(FriendInfo.this, getResources().getString(R.string.qechart_join_black_success), Toast.LENGTH_SHORT).show();
            } else {
                // On any status other than success, both the flag and the toggle are put back to
                // off.
                isBlack = "0";
                slipButton3.setChecked(false);
                Toast.makeText(FriendInfo.this, getResources().getString(R.string.qechart_join_black_fail), Toast.LENGTH_SHORT).show();
            }
            break;
        case 352:// 质疑身份
            if (code == 1) {
                // Counts locally; for example, 5 from the group data becomes 6 and the label is
                // rebuilt around it.
                queryNum++;
                ac_qeuser_querynum.setText(getResources().getString(R.string.qechart_findinfor_bzy) + queryNum + getResources().getString(R.string.qechart_findinfor_c));
                Toast.makeText(FriendInfo.this, getResources().getString(R.string.questions_about_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(FriendInfo.this, getResources().getString(R.string.again_failed_to_question), Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    /**
     * Doubles each single quote so the value fits inside a quoted SQL literal; for example, a'b
     * becomes a''b. A null input comes back as null, which string concatenation turns into the
     * text null.
     */
    private static String escapeSqlString(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Sends the full flag set to the settings endpoint under key 370. The parameter shadows the
     * static isStick, which the caller has already set to the same value.
     */
    private void httpMsgChartTop(String isStick) {// 设置聊天置顶的网络请求
        Map<String, String> params = new LinkedHashMap();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("friendId", friendList.getUserId().toString());
        params.put("isStick", isStick);
        params.put("isDisturb", isDisturb);
        params.put("isBlack", isBlack);
        // The URL is the QECHART_PREFIX web node followed by the endpoint name.
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "friendssetversion6.json";
        // The anonymous TypeToken subclass keeps the generic type, so Gson can parse the body as
        // BaseResponse<String>.
        TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean<String> netBean = new RequestNetBean<String>(this, url, params, 370, false, 1, token, FriendInfo.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    /**
     * Same as httpMsgChartTop but keyed 368, with the given disturb value.
     */
    private void httpMsgNoDisturb(String isDisturb) {// 消息免打扰
        Map<String, String> params = new LinkedHashMap();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("friendId", friendList.getUserId().toString());
        params.put("isStick", isStick);
        params.put("isDisturb", isDisturb);
        params.put("isBlack", isBlack);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "friendssetversion6.json";
        TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean<String> netBean = new RequestNetBean<String>(this, url, params, 368, false, 1, token, FriendInfo.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    /**
     * Uses the settings endpoint under key 54. isBlack must already hold the new value, which
     * addOrRemoveBlack sets before calling.
     */
    private void httpAddBlack() {// 加入黑名单
        Map<String, String> params = new LinkedHashMap();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("friendId", friendList.getUserId().toString());
        params.put("isStick", isStick);
        params.put("isDisturb", isDisturb);
        params.put("isBlack", isBlack);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "friendssetversion6.json";
        TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean<String> netBean = new RequestNetBean<String>(this, url, params, 54, false, 1, token, FriendInfo.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    /**
     * Removal uses a separate endpoint with fixed setType "5" and set "0" instead of the three
     * flags; the result comes back under key 58.
     */
    private void httpMoveBlack() {// 移出黑名单
        Map<String, String> params = new LinkedHashMap();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("friendId", friendList.getUserId().toString());
        params.put("setType", "5");
        params.put("set", "0");
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "blackfriendversion6.json";
        TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean<String> netBean = new RequestNetBean<String>(this, url, params, 58, true, 1, token, FriendInfo.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    /**
     * Ends the friendship with fixed type "1"; the result arrives under key 51.
     */
    private void friendSetting() {// 解除好友关系的方法
        Map<String, String> params = new LinkedHashMap();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("friendId", friendList.getUserId());
        params.put("type", "1");
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "frienddele.json";
        TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean<String> netBean = new RequestNetBean<String>(this, url, params, 51, true, 1, token, FriendInfo.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    /**
     * Asks for the friend's details. The token types the data as FriendList, which the 372 branch
     * casts from getData.
     */
    private void getFriend(String friendId) {// 查询好友详细资料
        Map<String, String> params = new LinkedHashMap();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("friendId", friendId);// 好友userId
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "queryfrienddetails.json";
        TypeToken<BaseResponse<FriendList>> token = new TypeToken<BaseResponse<FriendList>>() {
        };
        RequestNetBean<FriendList> netBean = new RequestNetBean<FriendList>(this, url, params, 372, true, 1, token, FriendInfo.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    /**
     * The result arrives under key 352 and raises queryNum on success.
     */
    private void httpQueryFriend(String userId, String circleId, String doubtUserId) {// 质疑该学生身份真实
        Map<String, String> params = new LinkedHashMap();
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        params.put("circleId", circleId);
        params.put("doubtUserId", doubtUserId);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "doubt.json";
        TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean<String> netBean = new RequestNetBean<String>(this, url, params, 352, true, 1, token, FriendInfo.class);
        ThinkCooApp.getInstance().get(netBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pauseAnalyze in onPause; both pass this activity to the application object.
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static toggle only while it still refers to this activity's view. If a newer
        // FriendInfo has set it since, that reference is left in place.
        if (slipButton3 == findViewById(R.id.slipButton3)) {
            slipButton3 = null;
        }
    }
}
