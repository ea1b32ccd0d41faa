/*
 * Lists the chat groups stored in the local database and acts on a tapped group according to the
 * screen that opened it, as named in the comma-separated "froming" extra. initData loads and
 * tidies groupList and onBindView hands it to GroupListAdapter. The search box swaps the adapter
 * to a database LIKE query whose hits are kept in groupListAgain. A tap either forwards a card, a
 * chat message or a saved item to the group through the chat SDK, or opens GroupInformation; each
 * send attaches a semicolon-joined sender record from expandMsg. Static flags set by other screens
 * let onResume apply a renamed or deleted group to the row saved in clickLocation.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.WhereBuilder;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.qecharts.adapter.GroupListAdapter;
import com.calmenia.lubieducation.qecharts.bean.CollentInforBean;
import com.calmenia.lubieducation.qecharts.bean.GroupMemberRemarkBean;
import com.calmenia.lubieducation.utils.BottomDialog;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FindCircle extends BaseActivity {
    @Bind(R.id.img_back)
    ImageView img_back;

    @Bind(R.id.index_more)
    ImageView index_more;

    @Bind(R.id.tv_titleName)
    TextView tv_titleName;

    @Bind(R.id.lv_findcircle)
    ListView listView;

    @Bind(R.id.ed_findCircle)
    EditText ed_findCircle;

    /**
     * Handle from DB.getDbUtils(0), used for the first load, for every search query and for the
     * lookups in expandMsg.
     */
    private DbUtils dbUtils;
    /**
     * Groups loaded in initData, minus rows without a group id. onResume edits and removes entries
     * here, and the adapter is pointed back at it whenever the search box is emptied.
     */
    private List<GropuInfoResponse> groupList;
    /**
     * Current search hits. While this list is non-empty, tap positions index into it instead of
     * into groupList.
     */
    private List<GropuInfoResponse> groupListAgain;
    private GroupListAdapter groupListAdapter;
    /**
     * The "froming" extra split on commas. Part 0 picks what a tap does, part 1 is parsed into
     * chatType, and part 2 is the conversation id that the chatActivity branch sends to.
     */
    private String[] strfrom;
    /**
     * Stays 0 unless strfrom has a second part. Only the card branch compares it with
     * CHATTYPE_GROUP.
     */
    private int chatType;
    private EMConversation conversation;
    public static final int CHATTYPE_GROUP = 2;

    /**
     * Saved item to forward, read only when strfrom[0] is CollectDetails. Its message type code
     * chooses the send helper.
     */
    private CollentInforBean collentbean;

    /**
     * Static, so another screen can set it before this one resumes. onResume applies
     * plushGroupBean to the clicked row and then resets it.
     */
    public static boolean isChangeData = false;

    /**
     * Static request to drop the clicked row, read once by onResume and then reset.
     */
    public static boolean isDelItem = false;

    /**
     * Shared holder for an edited group name and image. initData replaces it with an empty bean,
     * and onResume blanks it after use so one edit is not applied twice.
     */
    public static GropuInfoResponse plushGroupBean;

    /**
     * Index in groupList of the last tapped row, or -1 when it is not there, kept so onResume
     * knows which row to edit or remove.
     */
    private int clickLocation = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_findcircle);
        // Binding has to come before initView and onInitListener, which use the bound views.
        // onBindView runs last because it needs groupList from initData.
        ButterKnife.bind(this);
        initData();
        initView();
        onInitListener();
        onBindView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
        //修改群组资料时,更新界面 并添加
        if (isChangeData) {
            // Only non-empty fields are copied, so an edit that changed just the name keeps the
            // old image. A clickLocation of -1 means the searched group had no row in groupList,
            // so nothing is touched.
            if (clickLocation >= 0 && !TextUtils.isEmpty(FindCircle.plushGroupBean.getGroupName())) {
                groupList.get(clickLocation).setGroupName(FindCircle.plushGroupBean.getGroupName());
            }
            if (clickLocation >= 0 && !TextUtils.isEmpty(FindCircle.plushGroupBean.getGroupImage())) {
                groupList.get(clickLocation).setGroupImage(FindCircle.plushGroupBean.getGroupImage());
            }
            // Blanking both fields makes the isEmpty checks skip the copy on a later resume unless
            // a new edit fills them again.
            FindCircle.plushGroupBean.setGroupName("");
            FindCircle.plushGroupBean.setGroupImage("");
        }
        if (isDelItem && clickLocation >= 0) groupList.remove(clickLocation);
        // Both flags are cleared on every resume, so each change is applied at most once.
        isChangeData = false;
        isDelItem = false;
        // Also runs on the first resume straight after onCreate, when neither flag is normally
        // set.
        groupListAdapter.notifyDataSetChanged();
    }

    private void initData() {
        dbUtils = DB.getDbUtils(0);
        // Creating a fresh bean here discards any edit left over from an earlier instance of this
        // screen.
        plushGroupBean = new GropuInfoResponse();
        groupListAgain = new ArrayList<>();
        //得到传递过来值
        strfrom = getIntent().getExtras().getString("froming").split(",");
        if (strfrom.length > 1) {
            //会话类型
            chatType = Integer.parseInt(strfrom[1]);
        }
        if ("CollectDetails".equals(strfrom[0])) {
            //froming为CollectDetails是得到的实体类
            collentbean = (CollentInforBean) getIntent().getExtras().getSerializable("collentinfor");
        }
        // 本地获取得到群组 并判断是服务圈......
        groupList = dbUtils.findAll(Selector.from(GropuInfoResponse.class));
        // A null result from findAll becomes an empty list, so the loop and the adapter get a list
        // rather than null.
        if (groupList == null) groupList = Collections.emptyList();
        // An explicit iterator lets rows be removed during the loop without a
        // ConcurrentModificationException.
        for (Iterator<GropuInfoResponse> it = groupList.iterator(); it.hasNext(); ) {
            GropuInfoResponse info = it.next();
            //判断当前得到群组是否为空 为空不显示
            if (TextUtils.isEmpty(info.getGroupId())) {
                it.remove();
            }
            // Group names are rewritten only for groups whose oldUserId matches the signed-in
            // user.
            if (ThinkCooApp.mUserBean.getUserId().equals(info.getOldUserId())) {
                // A name such as A, then the marker text, then B splits into {A, B} and becomes
                // the fixed prefix followed by B. A name that ends in the marker splits into just
                // {A}, because split drops trailing empty strings, so only the prefix is kept.
                // These renames change the objects in memory only.
                if (info.getGroupName().contains("服务圈")) {
                    String[] name = info.getGroupName().split("服务圈");
                    String groupName = "我的服务圈";
                    if (name.length > 1) groupName = "我的服务圈" + name[1];
                    info.setGroupName(groupName);
                }
            }
        }
    }

    private void onBindView() {
        // The adapter starts on groupList, and searches later swap its data through newDate.
        groupListAdapter = new GroupListAdapter(FindCircle.this, groupList, R.layout.ac_grouplist_item);
        listView.setAdapter(groupListAdapter);
    }

    private void initView() {
        tv_titleName.setText(getResources().getString(R.string.circle));
        index_more.setVisibility(View.VISIBLE);
        index_more.setImageResource(R.drawable.addself);
    }

    private void gotoCreateGroup() {
        Bundle bundle = new Bundle();
        // The two-value array is passed to UpdataNoteOrName as it stands. This method is reached
        // only from the add button in the title bar.
        bundle.putStringArray("UpdataNoteOrName", new String[]{"5", "-1"});
        Tools.T_Intent.startActivity(mContext, UpdataNoteOrName.class, bundle);
    }

    private void onInitListener() {
        // Over-scroll is turned off only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        ed_findCircle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change that leaves text in the box runs a fresh LIKE query on the stored
                // groupName. Typing " ab " searches for %ab%, because the text is trimmed first.
                if (s.length() > 0) {
                    WhereBuilder b = WhereBuilder.b("groupName", "like ", "%" + s.toString().trim() + "%");
                    List<GropuInfoResponse> collentData = dbUtils.findAll(Selector.from(GropuInfoResponse.class).where(b));
                    // A null result leaves the previous list and the previous hits unchanged.
                    if (null != collentData) {
                        groupListAgain.clear();
                        groupListAgain = collentData;
                        groupListAdapter.newDate(collentData);
                    }
                } else {
                    // Emptying the box restores the full list and empties groupListAgain, so tap
                    // positions index groupList again.
                    groupListAgain.clear();
                    groupListAdapter.newDate(groupList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Saved before branching, so onResume can edit or remove this row after returning.
                // A search result is mapped to its row in groupList, the row onResume edits.
                clickLocation = groupListAgain.size() > 0 ? indexInGroupList(groupListAgain.get(position)) : position;
                // 搜索时列表显示的是搜索结果
                final GropuInfoResponse gropuinforesponse = groupListAgain.size() > 0
                        ? groupListAgain.get(position) : groupList.get(position);
                // chatActivity: the tapped group is shared as a card message in the conversation
                // named by strfrom[2], after the user confirms in a bottom sheet.
                if ("chatActivity".equals(strfrom[0])) {
                    new BottomDialog(FindCircle.this).builder()
                            .setCancelable(false).setCanceledOnTouchOutside(false)
                            .addSheetItem(getResources().getString(R.string.qechart_addressbook_send), BottomDialog.SheetItemColor.Blue, new BottomDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The stored name is used first. If it is empty, the name
                                    // comes from the SDK helper applied to the numeric group id,
                                    // and Long.parseLong throws NumberFormatException when the id
                                    // is not a number.
                                    String groupname = null;
                                    if (!TextUtils.isEmpty(gropuinforesponse.getGroupName())) {
                                        groupname = gropuinforesponse.getGroupName();
                                    } else {
                                        if (!TextUtils.isEmpty(gropuinforesponse.getGroupId())) {
                                            groupname = String.valueOf(EasemobConstantsUtils.getEasemobCircleName(Long.parseLong(gropuinforesponse.getGroupId())));
                                        }
                                    }
                                    // The card body has six semicolon-separated fields: card@card,
                                    // group id, image, display name, circle name from the id, and
                                    // the word group. For example, id 12, image a.png and name
                                    // Team give card@card;12;a.png;Team;<circle name>;group.
                                    StringBuffer result = new StringBuffer().append("card@card").append(";").append(gropuinforesponse.getGroupId())
                                            .append(";").append(gropuinforesponse.getGroupImage())
                                            .append(";").append(groupname)
                                            .append(";").append(String.valueOf(EasemobConstantsUtils.getEasemobCircleName(Long.parseLong(gropuinforesponse.getGroupId()))))
                                            .append(";").append("group");
                                    EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                                    //获取此会话的msg的实例 并发送
                                    conversation = EMChatManager.getInstance().getConversation(strfrom[2]);
                                    // For any other chatType the message keeps the chat type it
                                    // was created with.
                                    if (chatType == CHATTYPE_GROUP) {
                                        //设置类型 必须不为空
                                        message.setChatType(EMMessage.ChatType.GroupChat);
                                    }
                                    message.addBody(new TextMessageBody(String.valueOf(result)));
                                    message.setReceipt(strfrom[2]);
                                    // The sender record is built from the tapped group's chat id,
                                    // not from strfrom[2], the conversation it is sent into.
                                    message.setAttribute("attribute", expandMsg(gropuinforesponse.getEasemobGroupId()));
                                    conversation.addMessage(message);
                                    // Progress is ignored. Success shows a toast and closes this
                                    // screen and AddressBook; failure shows a toast.
                                    EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            // SDK callbacks can arrive off the UI thread, so the
                                            // toast and the finishActivity calls are posted with
                                            // runOnUiThread.
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.qechart_findgroup_fscg), Toast.LENGTH_SHORT).show();
                                                    //结束当前两个activity
                                                    AppActivityManager.getAppActivityManager().finishActivity();
                                                    AppActivityManager.getAppActivityManager().finishActivity(AddressBook.class);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {

                                        }

                                        @Override
                                        public void onError(int code, String message) {
                                            showForwardFailed();
                                        }
                                    });
                                }
                            }).show();
                } else if ("ContextMenu".equals(strfrom[0])) {
                    //获取传递来的消息的内容和消息类型
                    String msgcontent = getIntent().getExtras().getString("msgcontent");
                    String msgtype = getIntent().getExtras().getString("msgtype");
                    // ContextMenu: the message passed in the msgcontent and msgtype extras is
                    // resent to the tapped group after the user confirms in a titled dialog. The
                    // title uses the same name fallback as the card branch.
                    String groupname = null;
                    if (!TextUtils.isEmpty(gropuinforesponse.getGroupName())) {
                        groupname = gropuinforesponse.getGroupName();
                    } else {
                        if (!TextUtils.isEmpty(gropuinforesponse.getGroupId())) {
                            groupname = String.valueOf(EasemobConstantsUtils.getEasemobCircleName(Long.parseLong(gropuinforesponse.getGroupId())));
                        }
                    }
                    new BottomDialog(FindCircle.this).builder()
                            .setCancelable(false).setTitle(getResources().getString(R.string.qechart_findgroup_fsdqz) + groupname + getResources().getString(R.string.qechart_addressbook_m)).setCanceledOnTouchOutside(false)
                            .addSheetItem(getResources().getString(R.string.qechart_addressbook_qd), BottomDialog.SheetItemColor.Blue, new BottomDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    //根据消息类型判断发送类型
                                    String easemobid = gropuinforesponse.getEasemobGroupId();
                                    // Recognised msgtype values are txt, image, location and
                                    // vdeio. Any other value sends nothing.
                                    if ("txt".equals(msgtype)) {
                                        //发送文本
                                        sendText(easemobid, msgcontent, "1");
                                    } else if ("image".equals(msgtype)) {
                                        //发送图片
                                        //根据路径的前四个字符判断是本地还是网络
                                        String localpath;
                                        // Content starting with http counts as a remote image.
                                        // ImageLoader's disk-cached file is copied out by
                                        // saveBitmap and that local path is sent. If nothing is
                                        // cached, a failure toast is shown and nothing is sent.
                                        if ("http".equals(msgcontent.substring(0, 4))) {
                                            //过滤ImageLoad本地缓存 得到file的路径并保存到本地
                                            File file = ImageLoader.getInstance().getDiskCache().get(msgcontent);
                                            if (file == null) {
                                                showForwardFailed();
                                                return;
                                            }
                                            localpath = FileUtils.File_Bitmap.saveBitmap(FindCircle.this, 1, ".PNG", file, file.getName());
                                        } else {
                                            localpath = msgcontent;
                                        }
                                        sendImage(easemobid, localpath, "1");
                                    } else if ("location".equals(msgtype)) {
                                        //发送位置
                                        sendLocation(easemobid, msgcontent, "1");
                                    } else if ("vdeio".equals(msgtype)) {
                                        //发送视频
                                        String[] filePathContent = msgcontent.split("@@");
                                        // The content has four @@-separated parts in the order
                                        // file path, file size, duration, thumbnail. They are
                                        // reordered to fit sendVedio, so v.mp4@@2048@@15@@t.jpg
                                        // sends v.mp4 with thumbnail t.jpg, duration 15 and size
                                        // 2048.
                                        sendVedio(easemobid, filePathContent[0], filePathContent[3], filePathContent[2], filePathContent[1]);
                                    }
                                }
                            }).show();
                } else if ("CollectDetails".equals(strfrom[0])) {
                    //转发收藏的消息
                    String groupname = null;
                    if (!TextUtils.isEmpty(gropuinforesponse.getGroupName())) {
                        groupname = gropuinforesponse.getGroupName();
                    } else {
                        if (!TextUtils.isEmpty(gropuinforesponse.getGroupId())) {
                            groupname = String.valueOf(EasemobConstantsUtils.getEasemobCircleName(Long.parseLong(gropuinforesponse.getGroupId())));
                        }
                    }
                    // CollectDetails: after confirmation, the saved item in collentbean is
                    // forwarded to the tapped group's chat id.
                    new BottomDialog(FindCircle.this).builder()
                            .setCancelable(false).setTitle(getResources().getString(R.string.qechart_findgroup_fsdqz) + groupname + getResources().getString(R.string.qechart_addressbook_m)).setCanceledOnTouchOutside(false)
                            .addSheetItem(getResources().getString(R.string.qechart_addressbook_qd), BottomDialog.SheetItemColor.Blue, new BottomDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    String type = collentbean.getMessageType();//得到类型,根据不同的类型选择不同的发送方式
                                    String easemobid = gropuinforesponse.getEasemobGroupId();
                                    // Type codes: 0 text, 1 voice, 2 image, 3 video, 4 location.
                                    // Any other code sends nothing.
                                    if ("0".equals(type)) {
                                        sendText(easemobid, collentbean.getMessageContext(), "0");
                                    } else if ("2".equals(type)) {
                                        sendImage(easemobid, collentbean.getMessageContext(), "0");
                                    } else if ("4".equals(type)) {
                                        sendLocation(easemobid, collentbean.getMessageContext(), "0");
                                    } else if ("1".equals(type)) {
                                        // Voice content is path;duration, so a.amr;7 sends a.amr
                                        // with duration 7. Integer.parseInt throws if the second
                                        // part is not a number.
                                        sendvoice(easemobid, collentbean.getMessageContext().split(";")[0], Integer.parseInt(collentbean.getMessageContext().split(";")[1]));
                                    } else if ("3".equals(type)) {
                                        // Saved video content uses the same four-part @@ layout as
                                        // the ContextMenu branch.
                                        sendVedio(easemobid, collentbean.getMessageContext().split("@@")[0],
                                                collentbean.getMessageContext().split("@@")[3],
                                                collentbean.getMessageContext().split("@@")[2],
                                                collentbean.getMessageContext().split("@@")[1]);
                                    }
                                }
                            }).show();
                }
                else if ("index".equals(strfrom[0]))
                {
                    // index: opens GroupInformation for the tapped group and sends nothing.
                    Bundle bundle = new Bundle();
                    // During a search, the hit is passed on and the search is reset before
                    // leaving. Setting the text to empty fires onTextChanged, which puts groupList
                    // back in the adapter.
                    if (groupListAgain.size()>0){
                        bundle.putSerializable("groupSerializable",(Serializable) groupListAgain.get(position));
                        groupListAgain.clear();
                        ed_findCircle.setText("");
                    }
                    else {
                        if (groupList.size()>0)
                        {
                            bundle.putSerializable("groupSerializable", gropuinforesponse);
                        }


                    }
                    // The flag is added on every index tap, whether or not a group was put in the
                    // bundle.
                    bundle.putString("flagActivity", "FindCircle");
                    Tools.T_Intent.startActivity(FindCircle.this, GroupInformation.class, bundle);
                }

            }
        });
    }

    @OnClick({R.id.img_back, R.id.index_more})
    public void onClick(View v) {
        // The ids are the two views that the view binder gives click listeners. Back finishes this
        // screen, and the add button opens group creation.
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.index_more:
                gotoCreateGroup();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resumeAnalyze in onResume.
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    // 发送视频
    private void sendVedio(String easemobid, String filePath, String thumbPath, String videoLength, String fileLength) {
        // Sends a group video message to easemobid. The duration is parsed as int and the size as
        // long, and a NumberFormatException from either stops the send before any message is
        // added.
        EMConversation conversation = EMChatManager.getInstance().getConversation(easemobid);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
        message.setChatType(EMMessage.ChatType.GroupChat);
        VideoMessageBody videoBody = new VideoMessageBody(new File(filePath), thumbPath, Integer.parseInt(videoLength), Long.parseLong(fileLength));
        message.addBody(videoBody);
        message.setReceipt(easemobid);
        // The sender record is looked up with the same id the message is sent to, as in each send
        // helper below.
        message.setAttribute("attribute", expandMsg(easemobid));
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // On success this screen and AddressBook are finished and the forwarded
                        // toast is shown. Failure only shows a toast, so the screen stays open.
                        AppActivityManager.getAppActivityManager().finishActivity();
                        AppActivityManager.getAppActivityManager().finishActivity(AddressBook.class);
                        Toast.makeText(FindCircle.this.getApplicationContext(), getResources().getString(R.string.qechart_addressbook_zfcg), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                showForwardFailed();
            }
        });
    }

    // 发送语音
    private void sendvoice(String easemobid, String filePath, int longTime) {
        // Sends a voice file to the group chat. longTime is handed to the voice body as its
        // length, and the callbacks match the video helper.
        EMConversation conversation = EMChatManager.getInstance().getConversation(easemobid);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        message.setChatType(EMMessage.ChatType.GroupChat);
        VoiceMessageBody voiceMessageBody = new VoiceMessageBody(new File(filePath), longTime);
        message.addBody(voiceMessageBody);
        message.setReceipt(easemobid);
        message.setAttribute("attribute", expandMsg(easemobid));
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        AppActivityManager.getAppActivityManager().finishActivity();
                        AppActivityManager.getAppActivityManager().finishActivity(AddressBook.class);
                        Toast.makeText(FindCircle.this.getApplicationContext(), getResources().getString(R.string.qechart_addressbook_zfcg), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
                System.out.println();
            }

            @Override
            public void onError(int code, String message) {
                System.out.println();
                showForwardFailed();
            }
        });
    }

    // 发送位置
    private void sendLocation(final String easemobid, final String charName, String string) {
        // charName holds address@@latitude@@longitude. Park@@31.2@@121.5 gives the address Park,
        // latitude 31.2 and longitude 121.5, and a non-numeric coordinate throws before any
        // message is built.
        String[] location = charName.split("@@");
        EMConversation conversation = EMChatManager.getInstance().getConversation(easemobid);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
        message.setChatType(EMMessage.ChatType.GroupChat);
        LocationMessageBody locBody = new LocationMessageBody(location[0], Double.parseDouble(location[1]), Double.parseDouble(location[2]));
        message.addBody(locBody);
        message.setReceipt(easemobid);
        message.setAttribute("attribute", expandMsg(easemobid));
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FindCircle.this.getApplicationContext(), getResources().getString(R.string.qechart_addressbook_zfcg), Toast.LENGTH_SHORT).show();
                        AppActivityManager.getAppActivityManager().finishActivity(AddressBook.class);
                        AppActivityManager.getAppActivityManager().finishActivity();
                    }
                });

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                showForwardFailed();
            }
        });
    }

    // 发送图片的方法
    private void sendImage(String easemobid, String charName, String string) {
        // charName is a local file path, and the image body wraps that file. The ContextMenu
        // branch turns remote URLs into a local path before calling this.
        EMConversation conversation = EMChatManager.getInstance().getConversation(easemobid);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        message.setChatType(EMMessage.ChatType.GroupChat);
        ImageMessageBody imgBody = new ImageMessageBody(new File(charName));
        message.addBody(imgBody);
        message.setReceipt(easemobid);
        message.setAttribute("attribute", expandMsg(easemobid));
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FindCircle.this.getApplicationContext(), getResources().getString(R.string.qechart_addressbook_zfcg), Toast.LENGTH_SHORT).show();
                        AppActivityManager.getAppActivityManager().finishActivity(AddressBook.class);
                        AppActivityManager.getAppActivityManager().finishActivity();
                    }
                });

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // Every send shows a failure toast.
                showForwardFailed();
            }
        });
    }

    //发送文本
    private void sendText(String easemobid, String charName, String type) {
        // Text version of the send helpers: charName becomes the message body, and the success and
        // failure handling is the same as in the others.
        EMConversation conversation = EMChatManager.getInstance().getConversation(easemobid);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.addBody(new TextMessageBody(charName));
        message.setReceipt(easemobid);
        message.setAttribute("attribute", expandMsg(easemobid));
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FindCircle.this.getApplicationContext(), getResources().getString(R.string.qechart_addressbook_zfcg), Toast.LENGTH_SHORT).show();
                        AppActivityManager.getAppActivityManager().finishActivity(AddressBook.class);
                        AppActivityManager.getAppActivityManager().finishActivity();
                    }
                });

            }

            @Override
            public void onError(int code, String message) {
                showForwardFailed();
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Posted with runOnUiThread because SDK error callbacks can arrive on another thread. When
     * called from dialog code that is already on the UI thread, the toast is simply queued.
     */
    private void showForwardFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.qechart_findgroup_zfsb), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Matches on groupId with TextUtils.equals, so two null ids also match. Returns the first
     * match or -1: ids {7, 9} and a hit with id 9 give 1.
     */
    private int indexInGroupList(GropuInfoResponse info) {
        for (int i = 0; i < groupList.size(); i++) {
            if (TextUtils.equals(groupList.get(i).getGroupId(), info.getGroupId())) return i;
        }
        return -1;
    }

    //扩展信息
    private String expandMsg(String easemobgroupId) {
        // Builds the semicolon-joined sender record set as each sent message's attribute. The
        // group part is read only if the group table exists, and otherwise groupHead and groupName
        // stay empty.
        boolean tableCollentIsExist = dbUtils.tableIsExist(GropuInfoResponse.class);
        String groupHead = "";
        String groupName = "";
        if (tableCollentIsExist) {
            GropuInfoResponse groupinforesponse = dbUtils.findFirst(Selector.from(GropuInfoResponse.class).where("easemobGroupId", "=", easemobgroupId));
            // groupHead holds the group image only when the sender is the group's owner by
            // oldUserId. Otherwise it is one of two fixed texts: one for an owner without an
            // image, one for anyone who is not the owner.
            if (ThinkCooApp.mUserBean.getUserId().equals(groupinforesponse.getOldUserId())) {
                if (!TextUtils.isEmpty(groupinforesponse.getGroupImage())) {
                    groupHead = groupinforesponse.getGroupImage();
                } else {
                    groupHead = "There is no path";
                }
            } else {
                groupHead = "Not the administrator";
            }
            if (!TextUtils.isEmpty(groupinforesponse.getGroupName())) {
                groupName = groupinforesponse.getGroupName();
            }
        }
        // The full name comes from the first stored PersonalUserInfo row, while the head portrait
        // comes from the app-wide personalUserInfo.
        PersonalUserInfo personalinfo = dbUtils.findFirst(Selector.from(PersonalUserInfo.class));
        String groupMemberNickName = "";
        if (dbUtils.tableIsExist(GroupMemberRemarkBean.class)) {
            // The nickname is this user's remark in this group, matched on both the group chat id
            // and the user id. It stays empty if there is no remark.
            GroupMemberRemarkBean groupremark = dbUtils.findFirst(Selector.from(GroupMemberRemarkBean.class).where("easemobGroupId", "=", easemobgroupId).and("userId", "=", ThinkCooApp.mUserBean.getUserId()));
            if (groupremark != null) {
                if (!TextUtils.isEmpty(groupremark.getNickName())) {
                    groupMemberNickName = groupremark.getNickName();
                }
            }
        }
        // With a full name the record has seven fields, and without one it has five and omits the
        // group name. For example, user 5, portrait h.png, no nickname, group g1, name Li, head
        // p.png and group Team give 5;h.png;;g1;Li;p.png;Team.
        if (personalinfo != null) {
            if (!TextUtils.isEmpty(personalinfo.getFullName()))
                return ThinkCooApp.mUserBean.getUserId() + ";" + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait()
                        + ";" + groupMemberNickName + ";" + easemobgroupId + ";" + personalinfo.getFullName() + ";" + groupHead + ";" + groupName;
            else
                return ThinkCooApp.mUserBean.getUserId() + ";" + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait()
                        + ";" + groupMemberNickName + ";" + easemobgroupId + ";" + groupHead;
        }
        // With no PersonalUserInfo row, expandMsg returns null, and that null is what each caller
        // sets as the attribute.
        return null;
    }
}
