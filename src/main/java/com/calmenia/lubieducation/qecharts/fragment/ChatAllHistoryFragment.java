/*
 * Shows the chat conversation list below a header with verification, people-you-may-know and intro
 * rows, with swipe-to-delete and tap-to-open for each row. On every resume, and each time the
 * fragment is shown again, refreshHistoryList updates the unread label and the red-dot badge. It
 * then calls loadConversationsWithRecentChat, which reads every conversation from EMChatManager,
 * drops groups with no saved group info, sorts the rest newest first and moves pinned chats to the
 * front using rows that chatTopDo rebuilds in the local database. The adapter is created once and
 * wraps conversationList, which is cleared and refilled in place. onActivityCreated has to run
 * first, because it sets dbUtils, context and the header views that the later steps use.
 */
package com.calmenia.lubieducation.qecharts.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenu;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuCreator;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuItem;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuListView;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.home.ui.WebViewActivity;
import com.calmenia.lubieducation.qecharts.adapter.ChatAllHistoryAdapter;
import com.calmenia.lubieducation.qecharts.bean.ChatTop;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.bean.HistoryImageNick;
import com.calmenia.lubieducation.qecharts.bean.ImageHttpPath;
import com.calmenia.lubieducation.qecharts.bean.NotifyRedBean;
import com.calmenia.lubieducation.qecharts.db.InviteMessgeDao;
import com.calmenia.lubieducation.qecharts.ui.AddressBook;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.calmenia.lubieducation.qecharts.ui.HintInforActivity;
import com.calmenia.lubieducation.qecharts.ui.MayAcquaintanceUserActivity;
import com.calmenia.lubieducation.qecharts.ui.SelectGroupAndUser;
import com.calmenia.lubieducation.qecharts.ui.SystemSetting;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * 会话列表
 */
public class ChatAllHistoryFragment extends BaseFragment {

    /**
     * ButterKnife.bind in onCreateView fills these two fields, and the generated binder sets them
     * back to null on unbind.
     */
    @Bind(R.id.ac_chat_history_list)
    SwipeMenuListView mListView;
    @Bind(R.id.rl_error_item)
    public RelativeLayout errorItem;
    /**
     * These header rows are looked up in initView, and setOnListener uses them, so initView must
     * run before it.
     */
    private RelativeLayout rlRubey;
    private RelativeLayout ac_chathistory_may_know_user;
    public RelativeLayout ac_chathistory_verification;

    /**
     * Badge in the verification header row that shows how many NotifyRedBean rows are flagged.
     */
    private TextView verification_newmsg;
    private View view;
    /**
     * Backing list given to the adapter. refreshHistoryList clears and refills this same instance
     * instead of replacing it, so the adapter always reads the current data.
     */
    private List<EMConversation> conversationList = new ArrayList<EMConversation>();

    private ChatAllHistoryAdapter adapter;

    /**
     * Set only when a context is available; hideSoftKeyboard relies on it.
     */
    private InputMethodManager inputMethodManager;
    private DbUtils dbUtils;

    /**
     * The two-argument constructor sets this; with the no-argument constructor it is taken from
     * the activity in onActivityCreated.
     */
    private Context context = null;

    public ChatAllHistoryFragment() {
    }

    /**
     * The framework re-creates fragments through the empty constructor, so after re-creation
     * context is only set in onActivityCreated. The intent argument is not stored.
     */
    @SuppressLint("ValidFragment")
    public ChatAllHistoryFragment(Intent intent, Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_conversation_history, container, false);
        view.setFitsSystemWindows(true);
        // Binding has to happen here, before onActivityCreated, which reads mListView and
        // errorItem.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every database read and write in this fragment goes through this one handle.
        dbUtils = DB.getDbUtils(0);
        if (null == context) {
            context = getActivity();
        }
        if (null != context) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // initView adds the header and finds its rows; setOnListener then attaches listeners to
        // those rows.
        initView();
        setOnListener();
    }

    private void setOnListener() {
        ac_chathistory_may_know_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //可能认识的人
                Tools.T_Intent.startActivity(getActivity(), MayAcquaintanceUserActivity.class, null);
            }
        });

        ac_chathistory_verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context field, while the other header rows start activities from
                // getActivity().
                Tools.T_Intent.startActivity(context, HintInforActivity.class, null);
            }
        });

        rlRubey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle1 = new Bundle();
                // WebViewActivity receives the page address and the title from string resources
                // under these two keys.
                bundle1.putString("imageLinkUrl", getResources().getString(R.string.rubyEducation_intruduce));
                bundle1.putString("title", getResources().getString(R.string.rubeyeducation));
                Tools.T_Intent.startActivity(getActivity(), WebViewActivity.class, bundle1);
            }
        });

        // Each row's swipe menu holds a single delete item, 90 dp wide, so onMenuItemClick never
        // needs its index argument.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(R.color.delecolo);
                // set item width
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.delebut);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);
        mListView.setDivider(null);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Deletion goes in this order: the SDK conversation, the invite messages for the
                // same user name, then the adapter row, so the list matches what is stored.
                EMConversation tobeDeleteCons = adapter.getItem(position);

                EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(), true);
                InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
                inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
                adapter.remove(tobeDeleteCons);
                adapter.notifyDataSetChanged();


                //刷新小红点
                ((HomeActivity) getActivity()).updateUnreadLabel();

                String tableName = Table.get(ImageHttpPath.class).getTableName();
                // 转义单引号，避免拼接SQL出错
                String toUserId = tobeDeleteCons.getUserName().replace("'", "''");
                // Removes the stored ImageHttpPath rows for this conversation's user name.
                dbUtils.execNonQuery("delete from " + tableName + " where toUserId = " + "'" + toUserId + "'");

            }
        });

        // 进入某个会话的点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row; itemClick2Do handles the offset.
                itemClick2Do(position);
            }
        });

        registerForContextMenu(mListView);

        //触摸listView时收起键盘
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the list still handle the touch, so scrolling and taps keep
                // working.
                hideSoftKeyboard();
                return false;
            }
        });

    }

    private void initView() {
        // The header is inflated with no parent and becomes list position 0.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.chatactivity_head, null);
        // The header is added here, before refreshHistoryList first sets the adapter.
        mListView.addHeaderView(headerView);
        verification_newmsg = (TextView) headerView.findViewById(R.id.ac_chathistory_verification_newmsg);
        ac_chathistory_verification = (RelativeLayout) headerView.findViewById(R.id.ac_chathistory_verification);
        ac_chathistory_may_know_user = (RelativeLayout) headerView.findViewById(R.id.ac_chathistory_may_know_user);
        rlRubey = (RelativeLayout) headerView.findViewById(R.id.rlRubey);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // Sets the starting visibility of the network banner; the fragment checks it again
        // whenever it is shown.
        isShowErrorHini();
    }

    private void itemClick2Do(int position) {
        // Header taps are ignored, and other positions shift down by one, so list position 3 maps
        // to adapter item 2.
        if (position == 0) {
            return;
        }
        EMConversation conversation = adapter.getItem(position - 1);
        String userName = conversation.getUserName();
        Bundle bundle = new Bundle();
        bundle.putString("username", userName);
        if (conversation.isGroup()) {
            bundle.putInt("chatType", ChatActivity.CHATTYPE_GROUP);
        } else {
            // The header image is looked up first in FriendList by userId, then in
            // HistoryImageNick by friendLocalId. Both lookups use the user name without its first
            // character, so u42 is looked up as 42. When neither table exists or has a matching
            // row, an empty string is passed.
            if (dbUtils.tableIsExist(FriendList.class)) {
                FriendList friendList = (FriendList) dbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", userName.substring(1)));
                if (null != friendList) {
                    bundle.putString("imageHeader", friendList.getImage());
                } else {
                    if (dbUtils.tableIsExist(HistoryImageNick.class)) {
                        HistoryImageNick historyImageNick = (HistoryImageNick) dbUtils.findFirst(Selector.from(HistoryImageNick.class).where("friendLocalId", "=", userName.substring(1)));
                        if (null != historyImageNick) {
                            bundle.putString("imageHeader", historyImageNick.getFriendImage());
                        } else {
                            bundle.putString("imageHeader", "");
                        }
                    } else {
                        bundle.putString("imageHeader", "");
                    }
                }
            } else {
                if (dbUtils.tableIsExist(HistoryImageNick.class)) {
                    HistoryImageNick historyImageNick = (HistoryImageNick) dbUtils.findFirst(Selector.from(HistoryImageNick.class).where("friendLocalId", "=", userName.substring(1)));
                    if (null != historyImageNick) {
                        bundle.putString("imageHeader", historyImageNick.getFriendImage());
                    } else {
                        bundle.putString("imageHeader", "");
                    }
                } else {
                    bundle.putString("imageHeader", "");
                }
            }
        }
        Tools.T_Intent.startActivity(getActivity(), ChatActivity.class, bundle);
    }

    public void hideSoftKeyboard() {
        // Skips hiding when the window's soft-input mode is already the hidden state. With no
        // focused view there is no window token, so nothing is hidden.
        if (((Activity) context).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (((Activity) context).getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 刷新消息列表
     */
    public void refreshHistoryList() {
        //刷新小红点
        ((HomeActivity) getActivity()).updateUnreadLabel();

        // The flag is matched as the string "true", and the count shown is the number of matching
        // rows.
        List<NotifyRedBean> listRed = dbUtils.findAll(Selector.from(NotifyRedBean.class).where("flagRed", "=", "true"));
        if (null != listRed && listRed.size() > 0) {
            verification_newmsg.setVisibility(View.VISIBLE);
            verification_newmsg.setText("" + listRed.size());
        } else {
            verification_newmsg.setVisibility(View.INVISIBLE);
        }

        // The adapter is created on the first refresh and kept; later refreshes only change
        // conversationList.
        if (adapter == null) {
            adapter = new ChatAllHistoryAdapter(context, 1, conversationList);
            mListView.setAdapter(adapter);
        }
        List<EMConversation> conversationLists = loadConversationsWithRecentChat();
        // A null result leaves the previously shown conversations unchanged; an empty one empties
        // the list, so the last conversation deleted elsewhere (a group left) goes too.
        if (null != conversationLists) {
            if (!conversationList.isEmpty()) {
                conversationList.clear();
            }
            conversationList.addAll(conversationLists);
            adapter.notifyDataSetChanged();
        }
    }

    private List<EMConversation> loadConversationsWithRecentChat() {
        // Groups whose id has no GropuInfoResponse row are removed from this table before its
        // values are copied below.
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        Enumeration<String> enumKey = conversations.keys();
        while (enumKey.hasMoreElements()) {
            String id = enumKey.nextElement();
            EMConversation conversation = conversations.get(id);
            if (conversation.getIsGroup()) {
                GropuInfoResponse gropuInfoResponse = (GropuInfoResponse) dbUtils.findFirst(Selector.from(GropuInfoResponse.class).where("easemobGroupId", "=", id));

                if (null == gropuInfoResponse) {//获取不到群信息者被除去
                    conversations.remove(id);
                }
            }
        }

        List<EMConversation> list = null;
        // Holds the table's lock while its values are copied. The copy is then sorted and
        // reordered without touching the table.
        synchronized (conversations) {
            try {
                list = new ArrayList<EMConversation>(conversations.values());

                sortConversationByLastChatTime(list);

                List<ChatTop> chatTopList = chatTopDo();
                if (null != chatTopList && chatTopList.size() > 0 && list.size() > 0) {
                    List<EMConversation> listTop = new ArrayList<EMConversation>();
                    for (ChatTop chatTop : chatTopList) {
                        Iterator<EMConversation> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            EMConversation conversation = iterator.next();
                            // Flag "2" rows hold a group id, which is compared with the
                            // conversation name directly. Other rows hold a user id, which is
                            // compared with the id that EasemobConstantsUtils.getSysUserId derives
                            // from the numeric conversation name.
                            if ("2".equals(chatTop.getFlagTop())) {//群组
                                if (conversation.getUserName().equals(chatTop.getName())) {
                                    listTop.add(conversation);
                                    iterator.remove();
                                }
                            } else {
                                // parseLong throws on a non-numeric name. The catch below then
                                // returns the list as it stands at that moment.
                                if (String.valueOf(EasemobConstantsUtils.getSysUserId(Long.parseLong(conversation.getUserName()))).equals(chatTop.getName())) {
                                    listTop.add(conversation);
                                    iterator.remove();
                                }
                            }
                        }
                    }
                    // Pinned chats go in front, in the order of chatTopList, followed by the rest
                    // by last message time. For example, sorted [A, B, C] with C pinned becomes
                    // [C, A, B].
                    list.addAll(0, listTop);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Stays null only if an exception is thrown before the copy is made; refreshHistoryList
        // then keeps the old rows.
        return list;
    }

    /**
     * Rebuilds the ChatTop table on every call. It saves one row for each stuck friend (flag "1",
     * user id) and one for each stuck group (flag "2", group id), each with its stick time. It
     * then reads all rows back ordered by time. Any exception is caught and yields null.
     */
    private List<ChatTop> chatTopDo() {
        List<ChatTop> chatTopList = null;

        try {
            // The table is cleared first, so rows for chats that are no longer stuck do not
            // survive.
            if (dbUtils.tableIsExist(ChatTop.class)) {
                dbUtils.deleteAll(ChatTop.class);
            }

            List<FriendList> friendListList = null;
            if (dbUtils.tableIsExist(FriendList.class)) {
                friendListList = dbUtils.findAll(Selector.from(FriendList.class).where("stick", "=", 1));
            }

            List<GropuInfoResponse> gropuInfoResponseList = null;
            if (dbUtils.tableIsExist(GropuInfoResponse.class)) {
                gropuInfoResponseList = dbUtils.findAll(Selector.from(GropuInfoResponse.class).where("stick", "=", 1));
            }

            if (null != friendListList && friendListList.size() > 0) {
                for (int i = 0; i < friendListList.size(); i++) {
                    ChatTop chatTop = new ChatTop();
                    chatTop.setName(friendListList.get(i).getUserId());
                    chatTop.setFlagTop("1");
                    chatTop.setTime(friendListList.get(i).getStickTime());
                    dbUtils.save(chatTop);
                }
            }

            if (null != gropuInfoResponseList && gropuInfoResponseList.size() > 0) {
                for (int i = 0; i < gropuInfoResponseList.size(); i++) {
                    ChatTop chatTop = new ChatTop();
                    chatTop.setName(gropuInfoResponseList.get(i).getEasemobGroupId());
                    chatTop.setFlagTop("2");
                    chatTop.setTime(gropuInfoResponseList.get(i).getStickTime());
                    dbUtils.save(chatTop);
                }
            }

            chatTopList = dbUtils.findAll(Selector.from(ChatTop.class).orderBy("time", true));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chatTopList;
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversationByLastChatTime(List<EMConversation> usernames) {
        // Sorts newest first: the comparator returns 1 when con2 is newer, which places con2
        // before con1. For example, times 100 and 200 end up ordered 200, 100.
        Collections.sort(usernames, new Comparator<EMConversation>() {
            @Override
            public int compare(final EMConversation con1, final EMConversation con2) {

                long con1Time = con1.getLastMessage().getMsgTime();
                long con2Time = con2.getLastMessage().getMsgTime();
                if (con1Time == con2Time) {
                    return 0;
                } else if (con2Time > con1Time) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * 刷新页面
     */
    @Override
    public void onResume() {
        super.onResume();
        onResumeDo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to shown triggers a refresh; hiding the fragment does nothing.
        if (!hidden) {
            onHiddenChangedDo();
        }
    }

    private void onResumeDo() {
        refreshHistoryList();
    }

    private void onHiddenChangedDo() {
        // Repeats the badge check that refreshHistoryList also performs below.
        List<NotifyRedBean> listRed = dbUtils.findAll(Selector.from(NotifyRedBean.class).where("flagRed", "=", "true"));
        if (null != listRed && listRed.size() > 0) {
            verification_newmsg.setVisibility(View.VISIBLE);
            verification_newmsg.setText("" + listRed.size());
        } else {
            verification_newmsg.setVisibility(View.INVISIBLE);
        }

        isShowErrorHini();
        refreshHistoryList();
    }

    /**
     * "0" hides the banner, and "1" shows it and returns true. Any other value, null included,
     * leaves the visibility unchanged and returns false. No caller in this class uses the result.
     */
    private boolean isShowErrorHini() {
        //是否显示网络标示
        String strFlagNetIm = ThinkCooApp.getInstance().StrFlagNetIm;
        if ("0".equals(strFlagNetIm)) {
            errorItem.setVisibility(View.GONE);
        } else if ("1".equals(strFlagNetIm)) {
            errorItem.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    private int dp2px(int dp) {
        // On a screen with density 2.0, 90 dp gives 180 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void gotoAddressBook() {
        Bundle bundle = new Bundle();
        // What these four values mean is decided by AddressBook; this method only passes them
        // under the addressBook key.
        String arr[] = {"0", "index", "", ""};

        bundle.putStringArray("addressBook", arr);
        Tools.T_Intent.startActivity(getActivity(), AddressBook.class, bundle);
    }

    /**
     * The generated binder attaches this handler, wrapping each view's click in a debouncing
     * listener.
     */
    @OnClick({R.id.ac_chat_addressbook, R.id.ac_chat_search, R.id.ac_chat_setting})
    public void onClick(View v) {
        // Ids other than these three fall through and do nothing.
        switch (v.getId()) {
            case R.id.ac_chat_setting:
                Tools.T_Intent.startActivity(getActivity(), SystemSetting.class, null);
                break;
            case R.id.ac_chat_search:
                //查找与群组
                Tools.T_Intent.startActivity(getActivity(), SelectGroupAndUser.class, null);
                break;
            case R.id.ac_chat_addressbook:
                gotoAddressBook();
                break;
        }
    }
}
