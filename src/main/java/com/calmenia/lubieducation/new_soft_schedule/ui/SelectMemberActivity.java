/*
 * Shows the signed-in user's non-blacklisted friends, read from the local database, as a list
 * sorted by first letter, with a side letter bar and a search box that re-queries the database as
 * the user types. The string array passed as the "addressBook" extra drives everything: element 0
 * picks browse or selection mode, and element 1 names the calling screen, which decides what
 * tapping a friend does. In browse mode a tap can return the friend to the caller, open their
 * profile, open a chat carrying a video reference, or forward a text, image, location, video or
 * voice message to them through the Easemob chat SDK. In selection mode taps toggle user IDs, and
 * the choice is sent as an add-to-group request, passed on to a verification screen, or sent
 * through the schedule repository's addMerber call. onCreate must read the extras and build the
 * adapter before onResume calls initData, which loads the friends and installs the click handlers.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.WhereBuilder;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.addressbook.CharacterParser;
import com.calmenia.lubieducation.common.widget.addressbook.LetterComparator;
import com.calmenia.lubieducation.common.widget.addressbook.PinyinComparator;
import com.calmenia.lubieducation.common.widget.addressbook.SideBar;
import com.calmenia.lubieducation.new_soft_schedule.adapter.SelectMerberAdapter;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.qecharts.bean.CollentInforBean;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.ui.AddressBook;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.calmenia.lubieducation.qecharts.ui.FindCircle;
import com.calmenia.lubieducation.qecharts.ui.FriendInfo;
import com.calmenia.lubieducation.qecharts.ui.SendVerifyActivity;
import com.calmenia.lubieducation.softschedule.bean.VideoDetailInfo;
import com.calmenia.lubieducation.utils.BottomDialog;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Plays several roles in one screen. The rows come from mDbUtils, filledData sets each row's sort
 * letter and collects the letters for the side bar, and the click handlers branch on the intent's
 * array. Some branches end with an Easemob send, whose callbacks close the screen and show a
 * toast.
 */
public class SelectMemberActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys written by openMe and read back in getIntentData; the two must stay in step or
     * mGroupId and mEventId come back null.
     */
    private static final String KEY_GROUP_ID = "GROUP_ID";
    private static final String KEY_EVENTID = "EVENTID";
    private ImageView img_back;
    private TextView tv_titleName;
    /**
     * Gate checked in onResume before initData runs. It is public static, so every instance shares
     * it with any outside code that sets it; this class only ever sets it back to "1", on the back
     * button and in onDestroy.
     */
    public static String isRefresh = "1";
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private EditText ed_findFriend;
    private SelectMerberAdapter adapter;
    private DbUtils mDbUtils;
    private CharacterParser characterParser;
    private List<FriendList> sourceDateList;
    private List<FriendList> listFriend;
    private LinearLayout ll_circle;
    private PinyinComparator pinyinComparator;
    private TextView tv_titleComplete;
    private ImageView img_circleHeadPortrait;
    private Button mButton;
    private boolean isChoose = false;
    /**
     * The "addressBook" array from the intent. Element 0 selects the mode in getIntentData and
     * element 1 selects the tap behaviour. The header circle entry reads elements 2 and 3, and the
     * QR branch reads element 3 as an image path, so those paths need an array of at least four.
     */
    private String[] data;
    //好友名称首字母列表
    private List<String> listWord = new ArrayList<String>();
    //首字母比较器
    private LetterComparator comparator = new LetterComparator();

    private CollentInforBean collentbean;
    private String msgcontent;
    private FriendList friendbean;
    private String msgtype;
    private VideoDetailInfo detailInfo;
    private String vidoname;
    /**
     * User IDs toggled by taps in selection mode. It is preloaded from the intent, passed to the
     * adapter when the adapter is built, created empty and handed over again on the first tap if
     * it is still null, and then read back through adapter.getNoSelectIds() by the Complete
     * button.
     */
    private List<String> noSelectIds = null;
    /**
     * Comma-joined IDs built by the Complete button and then read by httpActiviAddUser or
     * gotoSendVerify. Being static, it keeps its last value across instances; it is only
     * overwritten when at least one ID was collected.
     */
    public static String userIds;
    public GropuInfoResponse gropuInfoResponse;

    private String mGroupId;
    private String mEventId;
    /**
     * Holds the addMerber request started by addToGroup, so that onDestroy can unsubscribe it if
     * the screen closes before the request ends.
     */
    Subscription subscription;

    /**
     * Starts this screen in selection mode "1" with the source tag "GroupMemberManage", so taps
     * toggle IDs and the circle entry stays hidden. The given IDs arrive as noSelectIds and start
     * out toggled on; groupId and eventId are later passed to addMerber.
     */
    public static void openMe(Context context, String groupId, String eventId, ArrayList<String> noSelectIds) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_EVENTID, eventId);
        bundle.putString(KEY_GROUP_ID, groupId);
        bundle.putStringArrayList("noSelectIds", noSelectIds);
        bundle.putStringArray("addressBook", new String[]{"1", "GroupMemberManage"});
        Tools.T_Intent.startActivity(context, SelectMemberActivity.class, bundle);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_address_book_select_member);
        initView();
        // 要保证这条命令在listFriend赋值前调用
        getIntentData();
        // The database handle is set after getIntentData. The search watcher registered there only
        // uses it on later text changes, and initData runs from onResume, so both find it already
        // set.
        mDbUtils = DB.getDbUtils(0);
    }

    /**
     * Binds the title bar, the list, and a header view holding the search box and the circle
     * entry. The header must exist before getIntentData, which attaches the text watcher to
     * ed_findFriend and may hide ll_circle.
     */
    private void initView() {
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(getResources().getString(R.string.qechart_addressbook_txl));
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        sortListView = (ListView) findViewById(R.id.v_addressbook_lv);

        LayoutInflater inflater = LayoutInflater.from(this);
        // The inflated layout becomes a list header, so list position 0 is the header and every
        // friend sits one position lower than its adapter index; the item handlers subtract 1 for
        // that reason.
        View view = inflater.inflate(R.layout.ac_addressbook_lvhead, null);
        ed_findFriend = (EditText) view.findViewById(R.id.ed_findFriend);

        ll_circle = (LinearLayout) view.findViewById(R.id.ll_circle);
        ll_circle.setOnClickListener(this);

        img_circleHeadPortrait = (ImageView) view.findViewById(R.id.img_circleHeadPortrait);
        sortListView.addHeaderView(view);

        // Loads the circle entry's head image through NetConfig from a drawable URI.
        NetConfig.getInstance().displayImage(1, "drawable://2131231097", img_circleHeadPortrait);
        // Turns off the over-scroll effect only on SDK 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            sortListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // The bottom button calls addToGroup, which reads the adapter's checked rows from
        // adapter.list rather than the noSelectIds list that item taps toggle.
        mButton = (Button) findViewById(R.id.btn_add_to_group);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToGroup();
            }
        });


    }

    /**
     * Reloads the list and re-registers the handlers on every resume while isRefresh is "1", so
     * rows added elsewhere appear when the user returns. resumeAnalyze is paired with pauseAnalyze
     * in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
        if ("1".equals(isRefresh)) {
            initData();
        }
    }


    /**
     * Queries the friends whose blacklist column is 0, has filledData set each row's sort letter
     * and refill listWord, sorts the rows, and passes them to the adapter. It then points the side
     * bar at listWord and installs the item click handler for the current mode. Each call replaces
     * the listeners set by the previous one.
     */
    public void initData() {
        // 从本地数据库查询不在黑名单中的好友
        listFriend = mDbUtils.findAll(Selector.from(FriendList.class).where("blacklist", "=", 0));
        //如果本地好友列表不为空并且适配器不为空
        if (listFriend != null && adapter != null) {
            // 讲好友转化为拼音并获得首字母
            sourceDateList = filledData(listFriend);
            // 根据a-z进行排序源数据
            Collections.sort(listFriend, pinyinComparator);
            // 数组排序
            Collections.sort(listWord, comparator);
            // The adapter gets listFriend itself, now sorted. Its rows are the same objects whose
            // sort letters filledData just set; sourceDateList only drops the null rows.
            if (adapter != null) {
                adapter.updateListView(listFriend);
            }
        }
        // Sorts listWord here as well, so the letters are in order even when the query returns
        // null and the block above is skipped.
        Collections.sort(listWord, comparator);
        // 设置右侧[a-z]快速导航栏触摸监听
        sideBar = (SideBar) findViewById(R.id.v_firstword_sidrbar);
        dialog = (TextView) findViewById(R.id.v_firstword_dialog);
        // The side bar keeps listWord, which filledData clears and refills on every search, so its
        // letters follow the rows currently shown.
        sideBar.setTextView(dialog, listWord);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (adapter != null) {// 适配器不为空
                    // The adapter returns -1 when no shown row has this letter, in which case the
                    // list does not move.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {// 数组存在该字母
                        sortListView.setSelection(position);
                    }
                }
            }
        });


        //非选择模式
        if (!isChoose) {
            // These two callers only pick a single friend, so the group-chat entry in the header
            // is hidden.
            if ("softPublicResource".equals(data[1]) || "timeTableCodeActivity".equals(data[1])) {
                ll_circle.setVisibility(View.GONE);
            }
            // 点击listview item监听
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int position, long id) {
                    if (adapter != null) {// item点击事件
                        // Position 0 is the search header, so the friend at list position 3 is
                        // adapter item 2.
                        final FriendList bean = (FriendList) adapter.getItem(position - 1);
                        // Returns the tapped friend to the activity that started this one, after
                        // the user confirms in a bottom sheet.
                        if ("chatActivity".equals(data[1])) {

                            //询问是否确认发送
                            new BottomDialog(SelectMemberActivity.this).builder().setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .addSheetItem(getResources().getString(R.string.qechart_addressbook_send), BottomDialog.SheetItemColor.Blue,
                                            new BottomDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {

                                                    Intent intent = new Intent();
                                                    Bundle data = new Bundle();
                                                    data.putSerializable("FriendList", bean);
                                                    intent.putExtras(data);
                                                    //设置返回码
                                                    setResult(27, intent);
                                                    // The result carries code 27 and the FriendList
                                                    // extra, and the screen closes through
                                                    // AppActivityManager rather than a direct finish.
                                                    AppActivityManager.getAppActivityManager().finishActivity();

                                                }
                                            }).show();

                        } else if ("index".equals(data[1])) {
                            // Opens the friend's profile with a fixed flagActivity and query
                            // string; the friend object is passed whole as a serializable.
                            Bundle data = new Bundle();
                            data.putString("flagActivity", "AddressBook");
                            data.putSerializable("FriendList", bean);
                            // Builds the fixed string "1;0;0" by concatenation.
                            data.putString("groupTypeAndQuery", "1;" + "0" + ";0");
                            Tools.T_Intent.startActivity(SelectMemberActivity.this, FriendInfo.class,
                                    data);
                        } else if ("timeTableCodeActivity".equals(data[1])) {
                            //询问是否确认发送二维码名片
                            friendbean = bean;
                            // The dialog title uses the remark name first, then the real name, and
                            // falls back to the Easemob user name derived from the numeric userId.
                            // The same choice is repeated in the ContextMenu, softPublicResource
                            // and CollectDetails branches.
                            String userName = null;
                            if (friendbean != null) {
                                if (!TextUtils.isEmpty(friendbean.getRemarkName())) {
                                    userName = friendbean.getRemarkName();
                                } else {
                                    if (!TextUtils.isEmpty(friendbean.getRealName())) {
                                        userName = friendbean.getRealName();
                                    } else {
                                        // Long.parseLong needs getUserId to hold a plain decimal
                                        // number; anything else throws NumberFormatException here.
                                        userName = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())));
                                    }
                                }
                            }
                            new BottomDialog(SelectMemberActivity.this).builder().setCancelable(false)
                                    .setTitle(getResources().getString(R.string.qechart_addressbook_qdfsewm) + userName + getResources().getString(R.string.qechart_addressbook_m))
                                    .setCanceledOnTouchOutside(false)
                                    .addSheetItem(getResources().getString(R.string.qechart_addressbook_qd), BottomDialog.SheetItemColor.Blue,
                                            new BottomDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    // Element 3 of the caller's array must be a local
                                                    // image path; when it is empty nothing is sent, and
                                                    // the dialog simply closes.
                                                    if (!TextUtils.isEmpty(data[3]) && data[3] != null) {
                                                        String imagePath = data[3];
                                                        if (imagePath != null) {
                                                            // The message is always addressed by the Easemob
                                                            // user name, not by the display name shown in the
                                                            // title.
                                                            String userName = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())));
                                                            sendImage(userName, imagePath, "1");
                                                        }

                                                    }

                                                }

                                            }).show();
                        } else if ("ContextMenu".equals(data[1])) {
                            //询问是否确认转发消息
                            friendbean = bean;
                            String userName = null;
                            if (friendbean != null) {
                                if (!TextUtils.isEmpty(friendbean.getRemarkName())) {
                                    userName = friendbean.getRemarkName();
                                } else {
                                    if (!TextUtils.isEmpty(friendbean.getRealName())) {
                                        userName = friendbean.getRealName();
                                    } else {
                                        userName = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())));
                                    }
                                }
                            }
                            new BottomDialog(SelectMemberActivity.this).builder().setCancelable(false)
                                    .setTitle(getResources().getString(R.string.qechart_addressbook_qdzfxx) + userName + getResources().getString(R.string.qechart_addressbook_m))
                                    .setCanceledOnTouchOutside(false)
                                    .addSheetItem(getResources().getString(R.string.qechart_addressbook_qd), BottomDialog.SheetItemColor.Blue,
                                            new BottomDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    // Dispatches on msgtype, which getIntentData stored
                                                    // from the "ContextMenu" extras; the spelling
                                                    // "vdeio" must match whatever the sender passes.
                                                    String userName = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())));
                                                    String imagePath;
                                                    if ("txt".equals(msgtype)) {
                                                        sendtext(userName, msgcontent, "1");
                                                    } else if ("image".equals(msgtype)) {
                                                        // The first four characters decide whether
                                                        // msgcontent is a remote URL. A remote image is
                                                        // taken from the ImageLoader disk cache and saved to
                                                        // a local PNG before sending, since the image body
                                                        // is built from a File. The content must be at least
                                                        // four characters long.
                                                        if ("http".equals(msgcontent.substring(0, 4))) {
                                                            File file = ImageLoader.getInstance().getDiskCache().get(msgcontent);//查询磁盘缓存中是否有缓存
                                                            imagePath = FileUtils.File_Bitmap.saveBitmap(SelectMemberActivity.this, 1, ".PNG", file, file.getName());
                                                        } else {
                                                            imagePath = msgcontent;
                                                        }
                                                        sendImage(userName, imagePath, "1");
                                                    } else if ("location".equals(msgtype)) {
                                                        sendLocation(userName, msgcontent, "1");
                                                    } else if ("vdeio".equals(msgtype)) {
                                                        // Video content is four fields joined by "@@": file
                                                        // path, size, duration, thumbnail path. For example
                                                        // "v.mp4@@2048@@15@@t.jpg" gives a filePath of
                                                        // v.mp4, a sizeStr of 2048, a durationStr of 15 and
                                                        // a thumbPath of t.jpg.
                                                        String filePath = msgcontent.split("@@")[0];
                                                        String thumbPath = msgcontent.split("@@")[3];
                                                        String durationStr = msgcontent.split("@@")[2];
                                                        String sizeStr = msgcontent.split("@@")[1];
                                                        sendvedio(userName, filePath, thumbPath, durationStr, sizeStr);
                                                    }

                                                }

                                            }).show();
                        } else if ("softPublicResource".equals(data[1])) {//点击好友

                            friendbean = bean;
                            String userName = null;
                            if (friendbean != null) {
                                if (!TextUtils.isEmpty(friendbean.getRemarkName())) {
                                    userName = friendbean.getRemarkName();
                                } else {
                                    if (!TextUtils.isEmpty(friendbean.getRealName())) {
                                        userName = friendbean.getRealName();
                                    } else {
                                        userName = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())));
                                    }
                                }
                            }
                            // Computed before the dialog so that the final listener can capture
                            // it; this is the chat user name, not the display name used in the
                            // title.
                            final String username = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())));
                            new BottomDialog(SelectMemberActivity.this).builder().setCancelable(false)
                                    .setTitle(getResources().getString(R.string.qechart_addressbook_qdzfzx) + userName + getResources().getString(R.string.qechart_addressbook_m))
                                    .setCanceledOnTouchOutside(false)
                                    .addSheetItem(getResources().getString(R.string.qechart_addressbook_qd), BottomDialog.SheetItemColor.Blue,
                                            new BottomDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    // Reads detailInfo from the intent again at confirm
                                                    // time, replacing the copy loaded in getIntentData.
                                                    detailInfo = (VideoDetailInfo) getIntent().getExtras().getSerializable("detailInfo");
                                                    // The chat screen receives a marker string of the
                                                    // form "transpond@Vedio;fileId;name". For file 42
                                                    // and a resource named "Intro" it is
                                                    // "transpond@Vedio;42;Intro".
                                                    String imageurl = "transpond@Vedio;" + detailInfo.getFileId() + ";" + vidoname;
                                                    //打开聊天界面并带上所要发送视频id的消息
                                                    Bundle chatdata = new Bundle();
                                                    chatdata.putString("username", username);
                                                    chatdata.putString("imageHeader", friendbean.getImage());
                                                    chatdata.putString("vedio", imageurl);
                                                    Tools.T_Intent.startActivity(SelectMemberActivity.this,
                                                            ChatActivity.class, chatdata);
                                                    AppActivityManager.getAppActivityManager( ).finishActivity();
                                                }

                                            }).show();
                        } else if ("CollectDetails".equals(data[1])) { //收藏内容发给好友
                            // 询问是否确认转发消息
                            friendbean = bean;
                            String userN = null;
                            if (friendbean != null) {
                                if (!TextUtils.isEmpty(friendbean.getRemarkName())) {
                                    userN = friendbean.getRemarkName();
                                } else {
                                    if (!TextUtils.isEmpty(friendbean.getRealName())) {
                                        userN = friendbean.getRealName();
                                    } else {
                                        userN = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())));
                                    }
                                }
                            }
                            new BottomDialog(SelectMemberActivity.this).builder().setCancelable(false)
                                    .setTitle(getResources().getString(R.string.qechart_addressbook_qdzfxx) + userN + getResources().getString(R.string.qechart_addressbook_m))
                                    .setCanceledOnTouchOutside(false)
                                    .addSheetItem(getResources().getString(R.string.qechart_addressbook_qd), BottomDialog.SheetItemColor.Blue,
                                            new BottomDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    String username = null;
                                                    // Nothing is sent when the collected item was not
                                                    // passed in, or when its messageType is not one of 0
                                                    // to 4.
                                                    if (collentbean != null) {
                                                        // Collected messages use numeric types: 0 text, 1
                                                        // voice, 2 image, 3 video, 4 location. All of them
                                                        // are sent with flag "0", where the ContextMenu path
                                                        // uses "1".
                                                        if ("0".equals(collentbean.getMessageType())) {//文本
                                                            username = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())));
                                                            String content = collentbean.getMessageContext();
                                                            sendtext(username, content, "0");
                                                        } else if ("2".equals(collentbean.getMessageType())) {//图片
                                                            username = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())));
                                                            String content = collentbean.getMessageContext();
                                                            sendImage(username, content, "0");
                                                        } else if ("4".equals(collentbean.getMessageType())) {//位置
                                                            username = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())));
                                                            String content = collentbean.getMessageContext();
                                                            sendLocation(username, content, "0");
                                                        } else if ("3".equals(collentbean.getMessageType())) {//视屏
                                                            username = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())));
                                                            // Collected video uses the same "@@" layout as the
                                                            // ContextMenu path: path, size, duration, thumbnail.
                                                            String filePath = collentbean.getMessageContext().split("@@")[0];
                                                            String thumbPath = collentbean.getMessageContext().split("@@")[3];
                                                            String durationStr = collentbean.getMessageContext().split("@@")[2];
                                                            String sizeStr = collentbean.getMessageContext().split("@@")[1];
                                                            sendvedio(username, filePath, thumbPath, durationStr, sizeStr);
                                                        } else if ("1".equals(collentbean.getMessageType())) {//语音
                                                            username = String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())));
                                                            // Voice content is "path;seconds". For example
                                                            // "a.amr;12" gives a filePath of a.amr and a length
                                                            // of 12, parsed with Integer.parseInt.
                                                            String filePath = collentbean.getMessageContext().split(";")[0];
                                                            int length = Integer.parseInt(collentbean.getMessageContext().split(";")[1]);
                                                            sendvoice(username, filePath, length);
                                                        }
                                                    }
                                                }
                                            }).show();
                        }


                    }
                }
            });
        } else {//选择模式

            // Selection mode hides the circle entry and installs a tap handler that only acts when
            // the caller tag is "GroupMemberManage"; other tags leave taps with no effect.
            ll_circle.setVisibility(View.GONE);
            // 点击listview item监听
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    if ("GroupMemberManage".equals(data[1])) {
                        // 还没有不选中的成员列表时新建一个并交给adapter
                        if (noSelectIds == null) {
                            // Created on the first tap when the intent brought no list, and handed
                            // to the adapter so both work on the same list object.
                            noSelectIds = new ArrayList<>();
                            adapter.setNoSelectIds(noSelectIds);
                        }
                        // Ignores taps on the search header at position 0.
                        if (position < 1) {
                            return;
                        }
                        friendbean = (FriendList) adapter.getItem(position - 1);
                        String userName = friendbean.getUserId();
                        // Scans the whole list and keeps the index of the last match, so a
                        // duplicated ID is found at its last position.
                        int shearchNo = -1;
                        for (int i = 0; i < noSelectIds.size(); i++) {
                            if (userName.equals(noSelectIds.get(i))) {
                                shearchNo = i;
                            }
                        }
                        // 已在列表中则移除，否则加入
                        if (shearchNo != -1) {
                            // Toggles membership. With [u1, u2], tapping u2 gives [u1]; tapping u3
                            // then gives [u1, u3].
                            noSelectIds.remove(shearchNo);
                        } else {
                            noSelectIds.add(userName);
                        }
                    }
                }
            });

        }
    }

    //获取传入的参数
    private void getIntentData() {
        // Reads the launch extras, loads the payload the calling screen passed, sets the mode
        // flags and visibility, then builds the adapter and the search watcher. The extras and the
        // "addressBook" array must be present, because both are dereferenced without checks.
        Bundle data = getIntent().getExtras();
        gropuInfoResponse = (GropuInfoResponse) data.getSerializable("gropuInfoResponse");
        // Assigns the field; the local variable named data shadows it in this method, hence
        // this.data below.
        this.data = data.getStringArray("addressBook");
        mGroupId = data.getString(KEY_GROUP_ID);
        mEventId = data.getString(KEY_EVENTID);

        // openMe always puts this key, even when the list passed in is null, so the field can
        // still end up null here.
        if (data.containsKey("noSelectIds")) {
            noSelectIds = (List<String>) data.getSerializable("noSelectIds");
        }
        // Each caller tag brings its own payload: a collected item, a message to forward (content
        // and type), or a video resource with its name. Later taps read these fields.
        if ("CollectDetails".equals(this.data[1])) {
            collentbean = (CollentInforBean) getIntent().getExtras().getSerializable("collentinfor");
        } else if ("ContextMenu".equals(this.data[1])) {
            msgcontent = getIntent().getExtras().getString("msgcontent");
            msgtype = getIntent().getExtras().getString("msgtype");
        } else if ("softPublicResource".equals(this.data[1])) {
            detailInfo = (VideoDetailInfo) getIntent().getExtras().getSerializable("detailInfo");
            vidoname = getIntent().getExtras().getString("resourceName");
        }
        // Mode "0" browses without checkboxes. Modes "1" to "3" all set isChoose, but only "2" and
        // "3" show the Complete button; "1" registers its listener while keeping it hidden. "3"
        // additionally makes Complete call the network request instead of the verify screen.
        if ("0".equals(this.data[0])) {//初始化适配器不选不显
            isChoose = false;
            tv_titleComplete.setVisibility(View.GONE);
        } else if ("1".equals(this.data[0])) {//初始化适配器选中显
            isChoose = true;
            tv_titleComplete.setVisibility(View.GONE);
            tv_titleComplete.setOnClickListener(this);
        } else if ("2".equals(this.data[0])) {//初始化适配器选中显
            isChoose = true;
            ll_circle.setVisibility(View.GONE);//发起群聊三个字隐藏掉
            tv_titleComplete.setVisibility(View.VISIBLE);//系成完成文字可见
            tv_titleComplete.setOnClickListener(this);
        } else if ("3".equals(this.data[0])) {//初始化适配器选中显
            isChoose = true;
            ll_circle.setVisibility(View.GONE);//发起群聊三个字隐藏掉
            tv_titleComplete.setVisibility(View.VISIBLE);//系成完成文字可见
            tv_titleComplete.setOnClickListener(this);
        }
        // sourceDateList is still unassigned at this point; the rows arrive later through
        // updateListView in initData.
        adapter = new SelectMerberAdapter(mContext, sourceDateList, isChoose, noSelectIds);
        sortListView.setAdapter(adapter);
        ed_findFriend.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A non-empty query runs a LIKE match on emUserName, skipping blacklisted friends.
                // For input "li" the pattern is "%li%".
                if (s.length() > 0) {
                    //按条件模糊查询
                    WhereBuilder builder = WhereBuilder.b("emUserName", "like ", "%"
                            + s.toString().trim() + "%").and("blacklist", "=", 0);
                    // The query text is joined straight into the pattern, so a "%" or "_" typed by
                    // the user acts as a LIKE wildcard.
                    List<FriendList> list = mDbUtils.findAll(Selector
                            .from(FriendList.class).where(builder));

                    if (list != null) {
                        sourceDateList = filledData(list);
                        // 根据a-z进行排序源数据
                        Collections.sort(list, pinyinComparator);
                        if (adapter != null) {
                            // filledData has just rebuilt listWord from the matches, so the side
                            // bar is reset and redrawn to list only the letters present in the
                            // results.
                            sideBar.setTextView(dialog, listWord);
                            sideBar.invalidate();
                            adapter.updateListView(list);
                        }
                    }
                } else {
                    // Clearing the box restores the full list loaded by initData; if that list is
                    // null or empty, the last search results stay on screen.
                    if (listFriend != null && listFriend.size() > 0) {
                        sourceDateList = filledData(listFriend);
                        // 根据a-z进行排序源数据
                        Collections.sort(listFriend, pinyinComparator);
                        if (adapter != null) {
                            sideBar.setTextView(dialog, listWord);
                            sideBar.invalidate();
                            adapter.updateListView(listFriend);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 为ListView填充数据，设置每个好友的首字母并收集首字母列表
     */
    private List<FriendList> filledData(List<FriendList> date) {
        // Builds the returned list from the non-null rows only, and also writes each row's sort
        // letter into the row objects themselves.
        List<FriendList> mSortList = new ArrayList<FriendList>();
        // Clears the shared listWord first, so it holds only the letters of this call's rows; the
        // side bar reads the same list.
        listWord.clear();
        for (int i = 0, length = date.size(); i < length; i++) {
            FriendList sortModel = date.get(i);
            if (sortModel != null) {// 好友记录不为空
                // The parser and pinyinComparator are created together on the first non-null row.
                // With an empty or all-null input, pinyinComparator stays null for the callers'
                // sorts.
                if (characterParser == null) {
                    // 汉字转换成拼音
                    characterParser = CharacterParser.getInstance();
                    pinyinComparator = new PinyinComparator();
                }
                String pinyin = characterParser.getSelling(sortModel
                        .getEmUserName());

                // Only the first character of the getSelling result is used, upper-cased; an empty
                // result would make substring throw.
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // A first letter from A to Z becomes the row's section, and anything else falls
                // into "#". For example "zhang" gives "Z" and "3abc" gives "#". Each letter enters
                // listWord once.
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString);// 设置该name的首字母
                    if (!listWord.contains(sortString)) {
                        listWord.add(sortString);
                    }
                } else {
                    sortModel.setSortLetters("#");
                    if (!listWord.contains("#")) {
                        listWord.add("#");
                    }
                }
                mSortList.add(sortModel);// 更新数据排序表;
            }
        }

        return mSortList;
    }

    /**
     * Handles the Complete button, the back arrow and the header circle entry; other views fall
     * through to default.
     */
    @Override
    public void onClick(View v) {
        Bundle data = null;
        switch (v.getId()) {
            case R.id.tv_titleComplete:// 选好好友界面点击完成
                // The Complete button treats the adapter's noSelectIds as the chosen IDs and stops
                // with a toast when they are null or empty.
                StringBuffer sb = new StringBuffer();//把所有选中的成员ID存放起来
                adapter.getNoSelectIds();
                if (adapter.getNoSelectIds() == null) {
                    Toast.makeText(mContext, "请选择您要添加的好友", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (adapter.getNoSelectIds().size() <= 0) {
                    Toast.makeText(mContext, "请选择您要添加的好友", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Prefixes every ID with a comma. IDs [7, 9] build ",7,9", and deleteCharAt(0)
                // below turns that into "7,9".
                for (int i = 0, length = adapter.getNoSelectIds().size(); i < length; i++) {
                    sb.append(",");//加逗号是为了方便后台分割
                    sb.append(adapter.getNoSelectIds().get(i));
                }
                data = new Bundle();
                // deleteCharAt changes sb in place as part of this check, so userIds receives the
                // string without the leading comma.
                if (sb.length() > 0 && !TextUtils.isEmpty(sb.deleteCharAt(0))) {
                    userIds = sb.toString();
                }

                // Mode "3" sends the IDs to the server here and closes when there are none. The
                // other modes forward them to the verify screen and do nothing when empty.
                if ("3".equals(this.data[0])) {//请求接口
                    if (!TextUtils.isEmpty(userIds)) {
                        httpActiviAddUser();
                    } else {
                        AppActivityManager.getAppActivityManager( ).finishActivity();
                    }
                } else {//跳转下一个页面
                    if (!TextUtils.isEmpty(userIds)) {
                        gotoSendVerify(data);
                    }
                }
                break;

            case R.id.img_back:
                // Resets isRefresh so the list reloads the next time a screen of this class
                // resumes.
                isRefresh = "1";
                AppActivityManager.getAppActivityManager( ).finishActivity();
                break;
            case R.id.ll_circle:
                data = new Bundle();

                // Forwards the same payload to FindCircle. For ContextMenu this is the message;
                // collentinfor is always put, possibly null.
                if ("ContextMenu".equals(this.data[1])) {
                    data.putString("msgcontent", msgcontent);
                    data.putString("msgtype", msgtype);
                }
                data.putSerializable("collentinfor", collentbean);
                // Joins array elements 1 to 3 with commas, for example "ContextMenu,a,b"; a
                // shorter array throws here.
                data.putString("froming", this.data[1] + "," + this.data[2] + "," + this.data[3]);
                Tools.T_Intent.startActivity(SelectMemberActivity.this,
                        FindCircle.class, data);
                break;

            default:
                break;
        }
    }

    /**
     * Passes the joined IDs and the group info to SendVerifyActivity under its expected keys, with
     * isChoose forced to false.
     */
    private void gotoSendVerify(Bundle data) {
        data.putString("add_user_join_group", userIds);
        data.putBoolean("isChoose", false);
        data.putString("FLAGALL", "AddressBook");
        data.putSerializable("gropuInfoResponse", gropuInfoResponse);
        //发送验证界面
        Tools.T_Intent.startActivity(SelectMemberActivity.this,
                SendVerifyActivity.class, data);
    }

    /**
     * description：加人入群
     */
    private void httpActiviAddUser() {
        // Posts the group ID and the comma-joined userIds to the group's addgroupmember.json
        // endpoint. The insertion-ordered map keeps the parameters in the order they are put.
        LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
        param.put("circleId", gropuInfoResponse.getGroupId());
        param.put("userIdList", userIds);
        //调用加人入群接口
        String url = ThinkCooApp.getInstance().getWebNodes()
                .get(Constant.URL.QECHART_PREFIX)
                + "addgroupmember.json";
        // Describes the response body as BaseResponse wrapping a FriendList list, so the result
        // can be parsed into that shape.
        TypeToken type = new TypeToken<BaseResponse<List<FriendList>>>() {
        };

        // Uses request key 316, the same key callBackSwitch checks when the response comes back.
        RequestNetBean requesBean = new RequestNetBean(this, url, param,
                316, true, 1, type,
                AddressBook.class);

        ThinkCooApp.getInstance().get(requesBean);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the search text fires the watcher with an empty query, so the full friend list
        // is restored before the user returns.
        ed_findFriend.setText("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session that onResume started.
        ThinkCooApp.getInstance().pauseAnalyze(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets isRefresh so the next instance loads its list, and cancels a pending addMerber
        // request so its callbacks cannot touch a destroyed screen.
        isRefresh = "1";
        if(subscription!=null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        // Receives the network results of this screen; only key 316, the add-members request, is
        // handled.
        int key = response.getKey();
        int status = response.getStatus();
        // Status 1 closes the screen; 0, -1 and -2 show the server's message; any other status is
        // ignored.
        if (key == 316) {
            if (status == 0) {
                WidgetTools.WT_Toast.showToast(this, response.getMsg(), Toast.LENGTH_SHORT);
            } else if (1 == status) {
                AppActivityManager.getAppActivityManager( ).finishActivity();
            } else if (-1 == status) {
                WidgetTools.WT_Toast.showToast(this, response.getMsg(), Toast.LENGTH_SHORT);
            } else if (-2 == status) {
                WidgetTools.WT_Toast.showToast(this, response.getMsg(), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Builds an Easemob video message from a local file, thumbnail path, duration and size, and
     * adds it to the conversation before sending. On success it closes the AddressBook screen
     * through AppActivityManager and shows a toast; errors and progress only print a blank line.
     */
    private void sendvedio(String userName, String filePath, String thumbPath, String durationStr, String sizeStr) {
        String toChatUsername = userName;
        EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
        // Duration and size come in as strings and are parsed here, so non-numeric fields throw
        // before anything is sent.
        VideoMessageBody body = new VideoMessageBody(new File(filePath), thumbPath, Integer.parseInt(durationStr), Long.parseLong(sizeStr));
        message.addBody(body);
        message.setReceipt(toChatUsername);
        // The extra "attribute" carries the sender profile string from expandMsg; it is null when
        // no PersonalUserInfo row exists.
        String extronMsg = expandMsg(userName);
        message.setAttribute("attribute", extronMsg);

        // The message enters the local conversation before the send result is known, so it shows
        // in chat history even if the send fails.
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Passes AddressBook.class to finishActivity, where the text and image
                        // senders use the no-argument form; the voice sender does the same as this
                        // one.
                        AppActivityManager.getAppActivityManager( ).finishActivity(AddressBook.class);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.qechart_addressbook_zfcg), Toast.LENGTH_SHORT).show();

                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                System.out.println();
            }

            @Override
            public void onProgress(int i, String s) {
                System.out.println();
            }
        });
    }

    /**
     * Same flow as sendvedio for a voice file: a body of file and length in seconds, the same
     * attribute and local insert, and the same success and error handling.
     */
    private void sendvoice(String userName, String filePath, int length) {
        String toChatUsername = userName;
        EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        VoiceMessageBody body = new VoiceMessageBody(new File(filePath), length);
        message.addBody(body);
        message.setReceipt(toChatUsername);
        String extronMsg = expandMsg(userName);
        message.setAttribute("attribute", extronMsg);
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        AppActivityManager.getAppActivityManager( ).finishActivity(AddressBook.class);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.qechart_addressbook_zfcg), Toast.LENGTH_SHORT).show();

                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                System.out.println();
            }

            @Override
            public void onProgress(int i, String s) {
                System.out.println();
            }
        });
    }

    /**
     * Sends a text body through Easemob with the expandMsg attribute. On success it closes through
     * AppActivityManager and toasts on the UI thread; on failure it calls showSendError.
     */
    private void sendtext(String username, String content, final String flag) {
        String toChatUsername = username;
        EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody body = new TextMessageBody(content);
        message.addBody(body);
        message.setReceipt(toChatUsername);
        String extronMsg = expandMsg(username);
        message.setAttribute("attribute", extronMsg);
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
                // finishActivity is called from the callback directly, while only the toast is
                // posted to the UI thread; sendLocation posts both.
                AppActivityManager.getAppActivityManager( ).finishActivity();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.qechart_addressbook_zfcg), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                showSendError();
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    /**
     * Posts the failure toast through runOnUiThread, so the send callbacks can call it whichever
     * thread they run on.
     */
    private void showSendError() {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), "转发失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a local image file through Easemob with the same attribute, history and callback
     * pattern as sendtext. The image path must point to a local file, because the body is built
     * from a File.
     */
    private void sendImage(String username, String imagePath, final String flag) {
        String toChatUsername = username;
        EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        ImageMessageBody body = new ImageMessageBody(new File(imagePath));
        message.addBody(body);
        message.setReceipt(toChatUsername);
        String extronMsg = expandMsg(username);
        message.setAttribute("attribute", extronMsg);
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
                AppActivityManager.getAppActivityManager( ).finishActivity();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.qechart_addressbook_zfcg), Toast.LENGTH_SHORT).show();

                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                showSendError();
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    private void sendLocation(String username, String content, final String flag) {
        // The content is split three times with the same separator; a missing field or non-numeric
        // coordinate throws before the message is built.
        String address = content.split("@@")[0];
        double latitude = Double.parseDouble(content.split("@@")[1]);
        double longitude = Double.parseDouble(content.split("@@")[2]);
        String toChatUsername = username;
        EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
        LocationMessageBody body = new LocationMessageBody(address, latitude, longitude);
        message.addBody(body);
        message.setReceipt(toChatUsername);
        String extronMsg = expandMsg(username);
        message.setAttribute("attribute", extronMsg);
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        AppActivityManager.getAppActivityManager( ).finishActivity();
                        Toast.makeText(SelectMemberActivity.this, getResources().getString(R.string.qechart_addressbook_zfcg), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                showSendError();
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    /**
     * Builds the sender profile string attached to every outgoing message: user ID, head portrait,
     * then after an empty field the receiver name and the full name if known.
     */
    private String expandMsg(String username) {
        // Only the first PersonalUserInfo row is read. The user ID comes from
        // ThinkCooApp.mUserBean and the head portrait from the app's personalUserInfo; only the
        // full name comes from this row.
        PersonalUserInfo puserinfo = mDbUtils.findFirst(Selector.from(
                PersonalUserInfo.class));
        if (puserinfo != null) {
            if (!TextUtils.isEmpty(puserinfo.getFullName())) {
                // With user ID 5, head "h.png", receiver "u1" and full name "N", the result is
                // "5;h.png;;u1;N;;". Without a full name it is "5;h.png;;u1;".
                return ThinkCooApp.mUserBean.getUserId() + ";" + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait()
                        + ";;" + username + ";" + puserinfo.getFullName() + ";;";
            } else {
                return ThinkCooApp.mUserBean.getUserId() + ";" + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait()
                        + ";;" + username + ";";
            }
        } else {
            // With no profile row, null is returned and set as the message attribute.
            return null;
        }
    }

    /**
     * Collects the checked rows' user IDs and sends them through addMerber with the event and
     * group IDs, showing a progress dialog while the request runs. An empty selection stops early
     * with a toast.
     */
    private void addToGroup(){
        String ids =buildMemberIdString();
        if(ids.equals("")){
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.selcetmerber),Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is only dismissed in onCompleted or onError, so it stays up for the whole
        // request.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后...");
        progressDialog.show();
        // Runs the request on the io scheduler and delivers its results on the main thread, so the
        // dialog and the toast can be updated directly in the callbacks.
        subscription = new ScheduleRepositoryImpl().addMerber(mEventId,mGroupId,ids)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn( Schedulers.io()) .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        // Skips the UI work when the screen is already finishing; otherwise it
                        // dismisses the dialog and closes the screen through AppActivityManager.
                        if(isFinishing()) return;
                        progressDialog.dismiss();
                        AppActivityManager.getAppActivityManager( ).finishActivity();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The failure toast is shown before the finishing check, so it still
                        // appears when the screen is closing.
                        Toast.makeText(SelectMemberActivity.this,"添加成员失败",Toast.LENGTH_SHORT).show();
                        if(isFinishing()) return;
                        progressDialog.dismiss();
                    }
                    @Override
                    public void onNext(Object o) {
                    }
                });

    }

    /**
     * Joins the user IDs of the rows whose isCheck is true in adapter.list. Checked IDs 3 and 8
     * build "3,8," and the trailing comma is cut to give "3,8"; with nothing checked the result is
     * "".
     */
    private String buildMemberIdString(){
        StringBuffer sb = new StringBuffer();
        // Reads the adapter's list field directly, so it follows whatever rows the adapter
        // currently holds, including search results.
        for(int i = 0; i < adapter.list.size(); i++){
                if( adapter.list.get(i).isCheck()) {
                    sb.append(adapter.list.get(i).getUserId());
                    sb.append(",");
                }
        }
        String ids = sb.toString();
        if(ids.length() > 0){
            // Removes only the final comma, which the loop adds after every ID.
            ids = ids.substring(0,ids.length() - 1);
        }else{
            ids = "";
        }
        return ids;
    }
}
