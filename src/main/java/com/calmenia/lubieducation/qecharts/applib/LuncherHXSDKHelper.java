/*
 * Reacts to chat SDK events for the app. It builds the new-message notification text and the
 * intent opened by a tap, sends the user home on a login conflict or account removal, and
 * registers the incoming-call receiver. For each new-message notification, the listener first
 * refreshes the shared mDbUtils handle, then backReceiveMsg checks group membership, system
 * messages, whiteboard signals, blacklisted friends and strangers, deleting filtered messages from
 * the local conversation. Messages that get through wake the screen, post a sound and vibration
 * reminder through noDisturbing, refresh cached sender names and avatars, and reach
 * electronBlackBroad. electronBlackBroad drives the whiteboard invite flow through string flags on
 * ThinkCooApp.getInstance().
 */
package com.calmenia.lubieducation.qecharts.applib;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.TextUtils;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.WhereBuilder;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.jlog.JLog;
import com.calmenia.lubieducation.common.service.VibratorUtil;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.qecharts.bean.CustomMessage;
import com.calmenia.lubieducation.qecharts.bean.EMchartMessageBodyBean;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.bean.GroupMemberRemarkBean;
import com.calmenia.lubieducation.qecharts.bean.GroupTempBean;
import com.calmenia.lubieducation.qecharts.bean.HistoryImageNick;
import com.calmenia.lubieducation.qecharts.bean.MayAcquaintalBean;
import com.calmenia.lubieducation.qecharts.bean.SystemSetingFlage;
import com.calmenia.lubieducation.qecharts.bean.User;
import com.calmenia.lubieducation.qecharts.db.UserDao;
import com.calmenia.lubieducation.qecharts.receiver.CallReceiver;
import com.calmenia.lubieducation.qecharts.ui.CallActivity;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.calmenia.lubieducation.qecharts.ui.DoodleActivity;
import com.calmenia.lubieducation.qecharts.ui.DrawInvitActivity;
import com.calmenia.lubieducation.qecharts.util.SmileUtils;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class LuncherHXSDKHelper extends HXSDKHelper {
    /**
     * Power service handle, fetched the first time a message passes all filters.
     */
    private PowerManager pm;

    /**
     * Screen-bright wake lock created once and reused; it is only ever acquired and released back
     * to back to light the screen.
     */
    private PowerManager.WakeLock wl;

    /**
     * Single-stream sound pool, created lazily inside the posted reminder runnable.
     */
    private SoundPool pool;

    /**
     * Maps the key "newqqmsg" to the sound id loaded into pool; it is created together with that
     * load, so the key exists whenever the map is non-null.
     */
    private Map<String, Integer> poolMap;

    /**
     * Database handle reassigned from DB.getDbUtils(0) on every new-message notification;
     * backReceiveMsg and all its helpers query through it, so that assignment must come first.
     */
    private DbUtils mDbUtils;

    /**
     * Created lazily on the first text message and then reused for all JSON parsing.
     */
    private Gson gson;

    @Override
    protected void initHXOptions() {
        super.initHXOptions();

    }

    @Override
    protected OnMessageNotifyListener getMessageNotifyListener() {
        // Only the per-message notification text is customised; the other three callbacks return
        // null or 0.
        return new OnMessageNotifyListener() {
            @Override
            public String onNewMessageNotify(EMMessage message) {
                // Setting mDbUtils here is what makes it available to backReceiveMsg and to the
                // name lookup below.
                mDbUtils = DB.getDbUtils(0);
                // Filtering and its side effects run before the text is built; the returned text
                // does not depend on whether the message was deleted.
                backReceiveMsg(message);
                String from = message.getFrom();
                String notifyShowMsg = notifyShowMsg(message, from);

                // Example: a friend with remark name "Amy" gives "Amy:" plus the new-message
                // string; an empty or null name falls back to the app name.
                return (TextUtils.isEmpty(notifyShowMsg) ? appContext.getResources().getString(R.string.app_name) : notifyShowMsg) + ":" + appContext.getResources().getString(R.string.qechart_send_newmessage);
            }

            // Name order: a friend's non-empty remark name first, otherwise the group card or
            // sender name carried in the "attribute" string.
            private String notifyShowMsg(EMMessage message, String from) {
                String attribute = null;
                try {
                    // A missing attribute leaves attribute null, and that null is still passed to
                    // CustomMessage.CreateBy.
                    attribute = message.getStringAttribute("attribute");
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                CustomMessage customMessage = CustomMessage.CreateBy(attribute);

                // The sender's chat id is parsed as a long and mapped by
                // EasemobConstantsUtils.getSysUserId to the app user id stored in FriendList; a
                // non-numeric id throws NumberFormatException.
                FriendList newFindFriendBeanRequest = mDbUtils.findFirst(Selector.from(FriendList.class)
                        .where("userId", "=", String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(message.getFrom())))));
                if (newFindFriendBeanRequest != null) {
                    if (!TextUtils.isEmpty(newFindFriendBeanRequest.getRemarkName())) {
                        return newFindFriendBeanRequest.getRemarkName();
                    } else {
                        return isGroupChat(message, customMessage);
                    }
                } else {
                    return isGroupChat(message, customMessage);
                }
            }

            // Returns a display name: in group chats the sender's group card when present,
            // otherwise the sender's user name.
            private String isGroupChat(EMMessage message, CustomMessage customMessage) {
                if (message.getChatType() == ChatType.GroupChat) {
                    if (customMessage.hasGroupVcard()) {
                        return customMessage.getGroupVcard();
                    } else {
                        return customMessage.getFromUserName();
                    }
                } else {
                    return customMessage.getFromUserName();
                }
            }

            @Override
            public String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum) {
                return null;
            }

            @Override
            public int onSetSmallIcon(EMMessage message) {
                return 0;
            }

            @Override
            public String onSetNotificationTitle(EMMessage message) {
                return null;
            }
        };

    }

    @Override
    protected OnNotificationClickListener getNotificationClickListener() {
        return new OnNotificationClickListener() {

            @Override
            public Intent onNotificationClick(EMMessage message) {
                Intent intent = new Intent(appContext, ChatActivity.class);
                // ChatActivity is told which conversation to open through the "username" and
                // "chatType" extras: the sender for single chats, the group id for anything else.
                ChatType chatType = message.getChatType();
                if (chatType == ChatType.Chat) { // 单聊消息
                    intent.putExtra("username", message.getFrom());
                    intent.putExtra("chatType", ChatActivity.CHATTYPE_SINGLE);
                } else { // 群聊消息
                    // message.getTo()为群聊id
                    intent.putExtra("username", message.getTo());
                    intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);

                }
                // NEW_TASK allows the intent to start from a non-activity context, and SINGLE_TOP
                // reuses a ChatActivity already on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                return intent;
            }
        };
    }

    /**
     * 当前登录账户在其它设备登录时会调用此方法
     */
    @Override
    protected void onConnectionConflict() {
        // Routes to HomeActivity with "conflict" set to true; NEW_TASK is needed because
        // appContext is used to start it.
        Intent intent = new Intent(appContext, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("conflict", true);
        appContext.startActivity(intent);
    }

    @Override
    protected void onCurrentAccountRemoved() {
        // Same route as a login conflict, but flagged with "account_removed" instead.
        Intent intent = new Intent(appContext, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("account_removed", true);
        appContext.startActivity(intent);
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Listens for the SDK's incoming-call broadcast action; the same receiver object is
        // reused, but each call to initListener registers it again.
        IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
        }

        // 注册通话广播接收者
        appContext.registerReceiver(callReceiver, callFilter);
    }

    @Override
    protected HXSDKModel createModel() {
        // getModel casts hxModel back to SetHXSDKModel, which holds as long as hxModel comes from
        // this factory.
        return new SetHXSDKModel(appContext);
    }

    @Override
    public SetHXSDKModel getModel() {
        return (SetHXSDKModel) hxModel;
    }

    private CallReceiver callReceiver;

    /**
     * Created on the thread that constructs this helper; noDisturbing posts its reminder work to
     * that thread's looper.
     */
    private Handler handler = new Handler();

    // contact list in cache
    private Map<String, User> contactList;

    /**
     * Scratch reference reassigned by each method that removes or adds a local message; it carries
     * no meaning between calls.
     */
    private EMConversation conversation;

    /**
     * 获取内存中好友user list
     *
     * @return
     */
    public Map<String, User> getContactList() {

        // The model is read only when a chat id is logged in and nothing is cached yet; after
        // setContactList(null) the next call reloads from the model.
        if (getHXId() != null && contactList == null) {
            contactList = getModel().getContactList();
        }

        return contactList;
    }

    /**
     * 设置好友user list到内存中
     *
     * @param contactList
     */
    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    /**
     * 退出登录,清空数据
     */
    @Override
    public void logout(final EMCallBack emCallBack) {
        // 先调用sdk logout，在清理app中自己的数据
        endCall();// 结束当前通话
        // endCall runs before the SDK logout so an ongoing call is closed first; local data is
        // cleared only in the wrapped onSuccess.
        super.logout(new EMCallBack() {

            @Override
            public void onSuccess() {
                // On success the cache is dropped and the model's database closed before the
                // caller is told; the caller's callback may be null, so each forward checks it.
                setContactList(null);
                getModel().closeDB();
                if (emCallBack != null) {
                    emCallBack.onSuccess();
                }

            }

            @Override
            public void onProgress(int progress, String status) {
                if (emCallBack != null) {
                    emCallBack.onProgress(progress, status);
                }

            }

            @Override
            public void onError(int code, String message) {
                if (emCallBack != null) {
                    emCallBack.onError(code, message);
                }
            }
        });
    }

    /**
     * 结束当前通话
     */
    void endCall() {
        try {
            // Any exception from ending the call is printed and swallowed, so logout goes ahead
            // even with no active call.
            EMChatManager.getInstance().endCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1.如果本地没有此群,则过滤此群的所有消息<br>
     * 2.陌生人单聊消息:如果拦截陌生人开关为打开,则过滤此人消息;否则过滤被屏蔽的陌生人消息<br>
     * 3.黑名单好友的单聊消息,除系统消息外全部过滤<br>
     * 注：过滤为直接删除本地消息<br>
     *
     * @param eMsge 收到的消息
     */
    public void backReceiveMsg(EMMessage eMsge) {
        // The message is reloaded by id from the SDK store; if no stored copy is found, nothing at
        // all is done.
        String msgid = eMsge.getMsgId();
        EMMessage msg = EMChatManager.getInstance().getMessage(msgid);

        if (msg == null) {
            return;
        }

        ChatType chatType = msg.getChatType();

        String flagBlackVoiceVedioName;
        // flagBlackVoiceVedioName is the conversation key used by every later removal: the group
        // id for group chats, the sender id otherwise.
        if (chatType == ChatType.GroupChat) {
            // 群聊的消息
            flagBlackVoiceVedioName = msg.getTo();

            // A group with no local GropuInfoResponse row means its messages are deleted here,
            // before any blacklist, reminder or whiteboard handling.
            GropuInfoResponse groupInfo = mDbUtils.findFirst(Selector.from(GropuInfoResponse.class).where("easemobGroupId", "=", flagBlackVoiceVedioName));
            if (groupInfo == null) {
                // 不是此登录账号的本地群,把此群消息直接过滤删除
                conversation = EMChatManager.getInstance().getConversation(flagBlackVoiceVedioName);
                conversation.removeMessage(msgid);
                return;
            }
        } else {
            flagBlackVoiceVedioName = msg.getFrom();
        }

        String attribute = null;
        try {
            // The "attribute" string carries sender metadata as ";"-separated fields; when it is
            // missing, attribute stays null.
            attribute = msg.getStringAttribute("attribute");
        } catch (EaseMobException e1) {
            e1.printStackTrace();
        }

        if (Type.TXT == msg.getType()) {
            TextMessageBody m = (TextMessageBody) msg.getBody();

            String string = m.getMessage();
            if (null == gson) {
                gson = new Gson();
            }

            // For system messages the JSON payload is the second ";"-separated field, e.g.
            // "<marker>;{...}" yields the "{...}" part for Gson.
            if (string.contains(Constant.QCHART_SYSTEMMSG)) {
                String array = string.split(";")[1];
                EMchartMessageBodyBean bodyBean = gson.fromJson(array, EMchartMessageBodyBean.class);

                // "removeUser" deletes the local group row and the group's contact entry; the
                // group id is escaped before it is put into the SQL literal.
                if ("removeUser".equals(bodyBean.getMsgType())) {
                    // 删除本地群,删除群联系人
                    String sql = "delete from " + Table.get(GropuInfoResponse.class).getTableName() + " where easemobGroupId='" + escapeSql(bodyBean.getEasemobCircleId())
                            + "'";
                    mDbUtils.execNonQuery(sql);

                    UserDao userDao = new UserDao(appContext);
                    userDao.deleteContact(bodyBean.getEasemobCircleId());
                } else {
                    // 仅仅做入群本地通知

                    String groupMsg = msg.getStringAttribute("groupMsg", null);
                    if (!TextUtils.isEmpty(groupMsg)) {
                        GroupTempBean groupBean = gson.fromJson(groupMsg, GroupTempBean.class);

                        // 进群通知
                        GropuInfoResponse groupRequest = new GropuInfoResponse();
                        groupRequest.setGroupId(groupBean.getGroupId());
                        groupRequest.setEasemobGroupId(groupBean.getEasemobGroupId());
                        groupRequest.setGroupName(groupBean.getGroupName());
                        groupRequest.setGroupImage(groupBean.getImage());
                        groupRequest.setGroupType(groupBean.getGroupType());
                        groupRequest.setOldUserId(groupBean.getMasterUserId());

                        // No row for that group id means insert; an existing row with an empty
                        // groupId is overwritten; any other existing row is left as is.
                        GropuInfoResponse groupInfo = mDbUtils.findFirst(Selector.from(GropuInfoResponse.class).where("easemobGroupId", "=", groupBean.getEasemobGroupId()));
                        if (groupInfo == null) {
                            mDbUtils.save(groupRequest);
                        } else if (groupInfo != null && TextUtils.isEmpty(groupInfo.getGroupId())) {
                            mDbUtils.update(groupRequest, WhereBuilder.b().append("easemobGroupId", "=", groupBean.getEasemobGroupId()));
                        }
                    }

                }

            } else {
                // Plain text is run through SmileUtils before the marker strings are searched for.
                Spannable smileSpannable = SmileUtils.getSmiledText(appContext, 1, m.getMessage());

                // A message containing any of the three marker strings is a signal: it goes to
                // electronBlackBroad, is then deleted, and skips blacklist checks, wake-up and
                // reminders.
                if (smileSpannable.toString().contains("musice@musice") || smileSpannable.toString().contains("vidoce@vidoce")
                        || smileSpannable.toString().contains("dzhb@dzhb")) {
                    electronBlackBroad(appContext, msgid, flagBlackVoiceVedioName, null, msg, attribute); // 电子黑板消息先处理再删除
                    conversation = EMChatManager.getInstance().getConversation(flagBlackVoiceVedioName);
                    conversation.removeMessage(msgid);
                    return;
                }
            }
        }

        // 控制接收此消息:判断是否为黑名单好友,如果是黑名单好友,消息直接丢弃
        FriendList friendBean = mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(msg.getFrom())))));
        if (friendBean != null) {
            if (filterBlackFriends(appContext, flagBlackVoiceVedioName, msgid, msg, friendBean))
                // 过滤黑名单好友的消息
                return;
        } else if (isSpecialNumber(appContext, flagBlackVoiceVedioName, msgid, msg))
            // 过滤陌生人或被屏蔽陌生人
            return;

        // 点亮屏幕
        if (pm == null) {
            // Obtained once and kept for later messages.
            pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        }

        if (wl == null) {
            wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        }
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time, so releasing straight away
        // still lights the screen without holding the lock.
        wl.acquire();
        wl.release();

        // The reminder is posted to handler, so it runs later on the handler's thread rather than
        // inline here.
        noDisturbing(msgid, flagBlackVoiceVedioName);

        CustomMessage senderMessage = CustomMessage.CreateBy(attribute);
        String senderUserId = String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(msg.getFrom())));
        // Names and avatars are refreshed only when the attribute has no user id or its id matches
        // the sender; e.g. sender maps to 42 and attribute says 42, so refresh; attribute says 43,
        // so skip.
        if (!senderMessage.hasUserId() || senderUserId.equals(String.valueOf(senderMessage.getUserId()))) {
            refreshUserNameInfo(attribute, flagBlackVoiceVedioName);
        }

        // Called for every message that gets through; only text messages whose first field is the
        // whiteboard marker make it act.
        electronBlackBroad(appContext, msgid, flagBlackVoiceVedioName, null, msg, attribute);

    }

    /**
     * The body is read as "dzhb@dzhb;<code>;<payload>" and the code picks the step; every
     * exception, including short splits, is caught and printed at the end.
     */
    private void electronBlackBroad(Context appContext, String msgid, String flagBlackVoiceVedioName, String strFlagStyle, EMMessage msg, String attribute) {
        try {
            String[] attributeArray = null;
            if (!TextUtils.isEmpty(attribute)) {
                // attributeArray stays null when there is no attribute.
                attributeArray = attribute.split(";");
            }

            switch (msg.getType()) {
                case TXT:
                    TextMessageBody m =

                            (TextMessageBody) msg.getBody();

                    CharSequence src = SmileUtils.getSmiledText(appContext, 1, m.getMessage());
                    String[] userResultFlag = src.toString().split(";");

                    // Only the exact whiteboard marker as first field acts; text with the other
                    // marker strings passes through here untouched.
                    if ("dzhb@dzhb".equals(userResultFlag[0])) {
                        Bundle bundle;
                        // Code "1" is an invitation; three string flags on ThinkCooApp track the
                        // session: flagrReceiveOrSend, the active peer in flagBlackVoiceVedioName,
                        // and flagBlackVoiceVedio.
                        if (userResultFlag[1].equals("1")) {
                            // With flagrReceiveOrSend "false", an invite from a different peer
                            // while a session is flagged active gets a reply with code "11" and
                            // busy text, then stops; empty flags, as left by the reset codes, skip
                            // both branches and accept.
                            if ("false".equals(ThinkCooApp.getInstance().flagrReceiveOrSend)) {// 未调出白板时,判断用户是否同意，如同意则跳出邀请画面
                                if (!ThinkCooApp.getInstance().flagBlackVoiceVedioName.equals(flagBlackVoiceVedioName)) {// 判断聊天对象是否是同一人
                                    if ("true".equals(ThinkCooApp.getInstance().flagBlackVoiceVedio)) {// 当用户发送的人员是画画的另一个人时
                                        sendLineBusy(flagBlackVoiceVedioName, "11", appContext.getResources().getString(R.string.qechart_chart_zzth));

                                        return;
                                    }
                                }
                            } else if ("true".equals(ThinkCooApp.getInstance().flagrReceiveOrSend)) {
                                // With flagrReceiveOrSend "true" and a session active, a different
                                // peer gets the busy reply, but the method returns either way, so
                                // a repeat invite from the current peer is ignored.
                                if ("true".equals(ThinkCooApp.getInstance().flagBlackVoiceVedio)) {
                                    if (!ThinkCooApp.getInstance().flagBlackVoiceVedioName.equals(flagBlackVoiceVedioName)) {
                                        sendLineBusy(flagBlackVoiceVedioName, "11", appContext.getResources().getString(R.string.qechart_chart_zzth));
                                    }
                                    return;
                                }
                            }
                            // Accepting records this peer as active before opening
                            // DrawInvitActivity, so a second invite arriving meanwhile meets the
                            // busy checks above.
                            ThinkCooApp.getInstance().flagrReceiveOrSend = "true";
                            ThinkCooApp.getInstance().flagBlackVoiceVedioName = flagBlackVoiceVedioName;
                            ThinkCooApp.getInstance().flagBlackVoiceVedio = "true";

                            ThinkCooApp.getInstance().strFlag = "3";

                            Bundle bundleget = new Bundle();
                            bundleget.putString("DrawInvit", flagBlackVoiceVedioName);
                            bundleget.putString("flag", "5");
                            // The avatar comes from the second attribute field; with no attribute,
                            // null is passed.
                            bundleget.putString("imageHeader", attributeArray != null ? attributeArray[1] : null);

                            Intent intent = new Intent(appContext, DrawInvitActivity.class);
                            intent.putExtras(bundleget);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            appContext.startActivity(intent);
                            break;
                        }
                        if (userResultFlag[1].equals("3")) {// 中断画画

                            // Code "3" clears the session flags, stops the invite sound stream and
                            // closes DrawInvitActivity if it is open, giving up audio focus first.
                            ThinkCooApp.getInstance().flagrReceiveOrSend = "";
                            ThinkCooApp.getInstance().flagBlackVoiceVedioName = "";
                            ThinkCooApp.getInstance().flagBlackVoiceVedio = "";

                            ThinkCooApp.getInstance().strDrawVoice = "1";

                            ThinkCooApp.getInstance().strFlag = "2";

                            if (CallActivity.soundPool != null) {
                                CallActivity.soundPool.stop(DrawInvitActivity.streamID);
                            }
                            if (DrawInvitActivity.drawInvitActivityInstance != null) {

                                muteAudioFocus(false);

                                AppActivityManager.getAppActivityManager().finishActivity(DrawInvitActivity.class);
                            }
                            break;
                        }
                        if (userResultFlag[1].equals("4")) {// 同意进入画画

                            // Code "4" leaves the session flags as the invite set them and opens
                            // DoodleActivity with the peer and the first attribute field as
                            // avatar.
                            ThinkCooApp.getInstance().strDrawVoice = "1";

                            ThinkCooApp.getInstance().strFlag = "1";

                            if (CallActivity.soundPool != null) {
                                CallActivity.soundPool.stop(DrawInvitActivity.streamID);
                            }
                            bundle = new Bundle();
                            bundle.putString("curChatName", flagBlackVoiceVedioName);
                            bundle.putString("imageHeader", attributeArray[0]);
                            Tools.T_Intent.startActivity(appContext, DoodleActivity.class, bundle);

                            break;
                        }
                        if (userResultFlag[1].equals("2")) {// 拒绝画画

                            // Code "2" clears the session flags and closes the invite screen if it
                            // is open, giving up audio focus.
                            ThinkCooApp.getInstance().flagrReceiveOrSend = "";
                            ThinkCooApp.getInstance().flagBlackVoiceVedioName = "";
                            ThinkCooApp.getInstance().flagBlackVoiceVedio = "";
                            ThinkCooApp.getInstance().strFlag = "2";

                            if (DrawInvitActivity.drawInvitActivityInstance != null) {
                                muteAudioFocus(false);
                                AppActivityManager.getAppActivityManager().finishActivity(DrawInvitActivity.class);
                            }
                            break;
                        }
                        if (userResultFlag[1].equals("9")) {
                            // 对方退出画画:重置白板状态并关闭画画界面
                            ThinkCooApp.getInstance().flagrReceiveOrSend = "";
                            ThinkCooApp.getInstance().flagBlackVoiceVedioName = "";
                            ThinkCooApp.getInstance().flagBlackVoiceVedio = "";
                            ThinkCooApp.getInstance().flagIsnswer = "0";

                            // All whiteboard values kept in the "draw" preferences are wiped;
                            // commit writes them synchronously before the doodle screen is closed.
                            SharedPreferences usersharePreference = appContext.getSharedPreferences("draw", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = usersharePreference.edit();

                            editor.clear();
                            editor.commit();

                            ThinkCooApp.getInstance().strFlag = "2";

                            AppActivityManager.getAppActivityManager().finishActivity(DoodleActivity.class);
                            muteAudioFocus(false);
                            break;
                        }
                        if (userResultFlag[1].equals("10")) {// 接收白板数据
                            // Code "10" forwards the third field to DoodleActivity's handler as
                            // what 0; with no handler the data is dropped.
                            if (DoodleActivity.handler != null) {
                                Message message = Message.obtain();
                                message.obj = userResultFlag[2];
                                message.what = 0;
                                DoodleActivity.handler.sendMessage(message);
                            }
                            break;
                        }

                    }

                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 过滤黑名单好友的单聊消息,系统消息除外,群聊不过滤
     *
     * @param appContext
     * @param flagBlackVoiceVedioName
     * @param msgid
     * @param msg
     * @param friendBean
     * @return
     */
    private boolean filterBlackFriends(Context appContext, String flagBlackVoiceVedioName, String msgid, EMMessage msg, FriendList friendBean) {
        // Applies only when the friend's blacklist value is exactly "1" and the chat is not a
        // group chat; otherwise the message is kept.
        if (!TextUtils.isEmpty(friendBean.getBlacklist()) && "1".equals(friendBean.getBlacklist()) && ChatType.GroupChat != msg.getChatType()) {
            boolean isDeleteMessage = true;

            if (Type.TXT == msg.getType()) {
                CharSequence src = SmileUtils.getSmiledText(appContext, 1, ((TextMessageBody) msg.getBody()).getMessage());

                String[] userResultFlag = src.toString().split(";");

                // A text whose first field equals the system marker is kept; other text and all
                // non-text types from a blacklisted friend are deleted.
                if (Constant.QCHART_SYSTEMMSG.equals(userResultFlag[0])) {
                    // 系统信息不删除消息
                    isDeleteMessage = false;
                }
            }

            if (isDeleteMessage) {
                // 为黑名单好友,且不是系统信息,则丢弃此消息
                conversation = EMChatManager.getInstance().getConversation(flagBlackVoiceVedioName);
                conversation.removeMessage(msgid);

                // true tells backReceiveMsg the message is gone and it must stop.
                return true;
            }
        }
        return false;
    }

    /**
     * 过滤陌生人和被屏蔽用户
     *
     * @param appContext
     * @param flagBlackVoiceVedioName
     * @param msgid
     * @param msg
     */
    private boolean isSpecialNumber(Context appContext, String flagBlackVoiceVedioName, String msgid, EMMessage msg) {

        // 过滤陌生人,被屏蔽的用户
        if (Type.TXT == msg.getType()) {
            // The same ";"-split as elsewhere; system messages from strangers are always kept.
            CharSequence src = SmileUtils.getSmiledText(appContext, 1, ((TextMessageBody) msg.getBody()).getMessage());

            String[] userResultFlag = src.toString().split(";");

            if (Constant.QCHART_SYSTEMMSG.equals(userResultFlag[0])) {
                return false;
            } else
                return allowStrangerSendMsg(flagBlackVoiceVedioName, msgid, msg);

        }
        return allowStrangerSendMsg(flagBlackVoiceVedioName, msgid, msg);

    }

    private boolean allowStrangerSendMsg(String flagBlackVoiceVedioName, String msgid, EMMessage msg) {
        // Only the first settings row is read; strangers are blocked outright only when it exists,
        // IsReceveStranger is "0", and the chat is not a group chat.
        SystemSetingFlage systemSetingFlage = mDbUtils.findFirst(Selector.from(SystemSetingFlage.class));
        if (systemSetingFlage != null && "0".equals(systemSetingFlage.getIsReceveStranger()) && ChatType.GroupChat != msg.getChatType()) {

            // The friend lookup uses the conversation key, which for single chats is the sender
            // id, so a stranger finds no row and the message is deleted.
            FriendList friendBeanRequest = mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(flagBlackVoiceVedioName)))));

            if (friendBeanRequest == null) {// 如果是非陌生人,则接受,否则过滤此消息,并删除本地消息
                conversation = EMChatManager.getInstance().getConversation(flagBlackVoiceVedioName);
                conversation.removeMessage(msgid);
                return true;
            }
        } else {

            // When strangers are allowed, the settings row is missing, or the chat is a group
            // chat, a stranger whose MayAcquaintalBean shield value is "1" is still dropped,
            // except in group chats.
            String userId = String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(msg.getFrom())));

            MayAcquaintalBean acquaintalBean = mDbUtils.findFirst(Selector.from(MayAcquaintalBean.class).where("userId", "=", userId));
            if (acquaintalBean != null) {
                if (!TextUtils.isEmpty(acquaintalBean.getShield()) && "1".equals(acquaintalBean.getShield()) && ChatType.GroupChat != msg.getChatType()) {
                    conversation = EMChatManager.getInstance().getConversation(flagBlackVoiceVedioName);
                    conversation.removeMessage(msgid);

                    return true;
                }
            }
        }

        // false means the message stays and backReceiveMsg continues.
        return false;
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSql(Object value) {
        // Doubling single quotes keeps the value inside a SQL string literal, e.g. O'Neil becomes
        // O''Neil; a null value returns null.
        return value == null ? null : value.toString().replace("'", "''");
    }

    private void refreshUserNameInfo(String attribute, String flagBlackVoiceVedioName) {
        // Group cards are stored per group and user, then the avatar and nickname are cached, all
        // from the ";"-separated attribute fields.
        CustomMessage customMessage = CustomMessage.CreateBy(attribute);

        if (!customMessage.isEmpty()) {
            // Field 1 is used as a friend's avatar and field 4 as the nickname.
            String[] attributeArray = attribute.split(";");
            // With a group card, the member's nickName row is updated or inserted with an empty
            // groupId; without one, that member's row is deleted.
            if (customMessage.hasGroupVcard()) {
                Table table = Table.get(GroupMemberRemarkBean.class);
                GroupMemberRemarkBean memberBean = mDbUtils.findFirst(Selector.from(GroupMemberRemarkBean.class).where("easemobGroupId", "=", customMessage.getEmFromId()).and("userId", "=", customMessage.getUserId()));
                if (memberBean != null) {
                    String updateSql = "update " + table.getTableName() + " set nickName" + " = '" + escapeSql(customMessage.getGroupVcard()) + "' where easemobGroupId = '"
                            + escapeSql(customMessage.getEmFromId()) + "' AND userId= '" + escapeSql(customMessage.getUserId()) + "'";
                    mDbUtils.execNonQuery(updateSql);
                } else {
                    GroupMemberRemarkBean dataBean = new GroupMemberRemarkBean();
                    dataBean.setEasemobGroupId(customMessage.getEmFromId());
                    dataBean.setGroupId("");
                    dataBean.setUserId(customMessage.getUserId());
                    dataBean.setNickName(customMessage.getGroupVcard());

                    mDbUtils.save(dataBean);
                }
            } else {
                String sql = "delete from " + Table.get(GroupMemberRemarkBean.class).getTableName() + " where easemobGroupId='" + escapeSql(customMessage.getEmFromId()) + "' and userId='"
                        + escapeSql(customMessage.getUserId()) + "'";
                mDbUtils.execNonQuery(sql);
            }

            // Non-friends get a HistoryImageNick row, upserted by friendLocalId; friends have
            // their FriendList image and name updated instead.
            if (customMessage.hasUserId()) {// 非好友消息,保存对话框头像昵称
                FriendList friendBean = mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", customMessage.getUserId()));
                if (friendBean == null) {
                    HistoryImageNick historyImageNickBean = new HistoryImageNick();
                    historyImageNickBean.setFriendLocalId(customMessage.getUserId());
                    historyImageNickBean.setFriendImage(customMessage.getUserPhotoUrl());
                    // A nickname is stored for non-friends when there are five or more fields, but
                    // for friends only with exactly five; e.g. six fields set a non-friend's nick
                    // but not a friend's.
                    if (attributeArray.length >= 5) {
                        historyImageNickBean.setFriendNick(attributeArray[4]);
                    }

                    HistoryImageNick Bean = mDbUtils.findFirst(Selector.from(HistoryImageNick.class).where("friendLocalId", "=", customMessage.getUserId()));
                    if (Bean == null) {
                        mDbUtils.save(historyImageNickBean);
                    } else {
                        mDbUtils.update(historyImageNickBean, WhereBuilder.b().append("friendLocalId", "=", customMessage.getUserId()));
                    }

                } else {
                    // 刷新好友头像
                    Table table = Table.get(FriendList.class);
                    String sql = "update " + table.getTableName() + " set " + "image" + " = '" + escapeSql(attributeArray[1]) + "' where " + "userId" + " = '" + escapeSql(customMessage.getUserId()) + "'";
                    mDbUtils.execNonQuery(sql);

                    if (attributeArray.length == 5) {// 更新好友昵称
                        // The friend is queried again before its realName is updated.
                        FriendList friendBeanNickName = mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", customMessage.getUserId()));
                        if (friendBeanNickName != null) {
                            sql = "update " + table.getTableName() + " set " + "realName" + " = '" + escapeSql(attributeArray[4]) + "' where " + "userId" + " = '" + escapeSql(customMessage.getUserId()) + "'";
                            mDbUtils.execNonQuery(sql);
                        }
                    }
                }
            }
        }
    }

    private void noDisturbing(final String msgid, final String username) {
        // Runs on handler's thread and decides whether to vibrate for 500 ms and play the message
        // sound.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The message is fetched again by id; if it is no longer there, the null ends
                    // in the catch below and no reminder is given.
                    EMMessage msg = EMChatManager.getInstance().getMessage(msgid);
                    String flagBlackVoiceVedioName;

                    if (ChatType.GroupChat == msg.getChatType()) {
                        // 群聊的消息
                        flagBlackVoiceVedioName = msg.getTo();
                    } else {
                        // For single chats the key is turned into the app user id so it can match
                        // FriendList.userId.
                        flagBlackVoiceVedioName = String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(username)));
                    }

                    if (Type.TXT == msg.getType()) {
                        TextMessageBody m = (TextMessageBody) msg.getBody();
                        CharSequence src = SmileUtils.getSmiledText(appContext, 1, m.getMessage());

                        String[] userResultFlag = src.toString().split(";");
                        // Whiteboard signals never trigger a reminder; data messages with code
                        // "10" are also deleted from the conversation.
                        if ("dzhb@dzhb".equals(userResultFlag[0])) {// 判断是否是白板数据
                            if (userResultFlag[1].equals("10")) {
                                conversation = EMChatManager.getInstance().getConversation(username);
                                conversation.removeMessage(msgid);
                            }
                            return;
                        }

                    }

                    if (pool == null) {
                        pool = new SoundPool(1, android.media.AudioManager.STREAM_MUSIC, 0);
                    }
                    if (poolMap == null) {
                        poolMap = new HashMap<String, Integer>();
                        // The sound is loaded once, when the map is first created, and played
                        // later by the id stored under "newqqmsg".
                        int newmessage = pool.load(appContext, R.raw.messagemusic, 1);
                        poolMap.put("newqqmsg", newmessage);
                    }

                    SystemSetingFlage sSetingFlage = mDbUtils.findFirst(Selector.from(SystemSetingFlage.class));

                    // Reminders happen only when the settings row exists with IsMessageRemind "1";
                    // otherwise nothing sounds.
                    if (sSetingFlage != null && "1".equals(sSetingFlage.getIsMessageRemind())) {

                        // A group message alerts when its group's disturb value is "0", when the
                        // group is not stored locally, or when the group table is missing.
                        if (msg.getChatType() == ChatType.GroupChat) {// 群组消息
                            if (mDbUtils.tableIsExist(GropuInfoResponse.class)) {
                                GropuInfoResponse groupInfo = mDbUtils.findFirst(Selector.from(GropuInfoResponse.class).where("easemobGroupId", "=", flagBlackVoiceVedioName));

                                if (groupInfo != null) {
                                    if (groupInfo.getDisturb().equals("0")) {
                                        if (pool != null) {
                                            VibratorUtil.Vibrate(appContext, 500);
                                            pool.play(poolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
                                        }
                                    }
                                } else {
                                    if (pool != null) {
                                        VibratorUtil.Vibrate(appContext, 500);
                                        pool.play(poolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
                                    }
                                }
                            } else {
                                if (pool != null) {
                                    VibratorUtil.Vibrate(appContext, 500);
                                    pool.play(poolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
                                }
                            }
                            return;
                        } else {

                            // A single chat from a friend with disturb "0" falls through to the
                            // final alert below; any other value stays silent; a non-friend or a
                            // missing table alerts at once.
                            if (mDbUtils.tableIsExist(FriendList.class)) {
                                FriendList friendBean = mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", flagBlackVoiceVedioName));
                                if (friendBean != null) {
                                    // 好友未开启免打扰时在下方提醒
                                    if (!"0".equals(friendBean.getDisturb()) || pool == null) {
                                        return;
                                    }
                                } else {
                                    if (pool != null) {
                                        VibratorUtil.Vibrate(appContext, 500);
                                        pool.play(poolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
                                    }
                                    return;
                                }
                            } else {
                                if (pool != null) {
                                    VibratorUtil.Vibrate(appContext, 500);
                                    pool.play(poolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
                                }
                                return;
                            }

                        }
                    } else {
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    // Final alert for friends without do-not-disturb; any exception here is
                    // ignored.
                    VibratorUtil.Vibrate(appContext, 500);

                    pool.play(poolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 发送一条白板信令消息,并加入本地会话
     *
     * @param to
     * @param strflageName
     * @param strflageContent
     */
    public void sendLineBusy(String to, String strflageName, String strflageContent) {

        // Builds the same "dzhb@dzhb;<code>;<content>" format that electronBlackBroad parses, e.g.
        // code "11" with busy text gives "dzhb@dzhb;11;<text>".
        String strDescription = "dzhb@dzhb;" + strflageName + ";" + strflageContent;
        conversation = EMChatManager.getInstance().getConversation(to);

        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(strDescription);
        message.addBody(txtBody);
        message.setReceipt(to);
        // All three callbacks are empty, so the outcome of the send is not observed.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {

            }
        });

        // The message is added to the local conversation right after sending starts, whatever the
        // outcome.
        conversation.addMessage(message);
    }

    /**
     * 实现暂停其他正在播放的音频线程
     * 申请焦点以达到静音的目的
     *
     * @param bMute
     * @return
     */
    public boolean muteAudioFocus(boolean bMute) {
        // true requests transient focus on the music stream, which on Android asks other players
        // to pause; false gives focus up; both pass a null listener.
        Context context = ThinkCooApp.getInstance().getApplicationContext();
        if (context == null) {
            JLog.d("ANDROID_LAB", "context is null.");
            return false;
        }
        // Below API level 7 nothing is requested and false is returned.
        if (Build.VERSION.SDK_INT < 7) {
            JLog.d("ANDROID_LAB", "Android 2.1 and below can not stop music");
            return false;
        }
        int result = 0;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (bMute) {
            result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            result = am.abandonAudioFocus(null);
        }
        // Both requestAudioFocus and abandonAudioFocus report success as
        // AUDIOFOCUS_REQUEST_GRANTED, so the same test covers both directions.
        boolean granted = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        JLog.d("ANDROID_LAB", "pauseMusic bMute=" + bMute + " result=" + granted);
        return granted;
    }
}
