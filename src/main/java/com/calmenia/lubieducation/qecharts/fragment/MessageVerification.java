/*
 * Shows a swipe-to-delete list of system push messages fetched with type "0", fetching it again
 * whenever the fragment resumes or is shown again. A tapped row is routed to a profile, group or
 * handling screen according to the message's type and state. mlist holds the rows for the adapter
 * and every handler. All writes go to systemtesting.json through HttpTestingAgree, whose key picks
 * the reply branch: itemOperation records addPosition and agrees with key 18 and operationType
 * "0", while a swipe delete queues the message id in deleteIds and sends key 126 with
 * operationType "2". callBackSwitch replaces mlist on the key 20 reply, marks the agreed row "0"
 * on key 18, and drops the oldest queued id's row on a successful key 126 reply.
 */
package com.calmenia.lubieducation.qecharts.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.CheckMessage;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.response.ResponseGroupMemberList;
import com.calmenia.lubieducation.base.response.SearchGroup;
import com.calmenia.lubieducation.base.response.SystemePushMessage;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenu;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuCreator;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuItem;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuListView;
import com.calmenia.lubieducation.qecharts.adapter.MessageVerificationAdapter;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.bean.NotifyRedBean;
import com.calmenia.lubieducation.qecharts.ui.DispostActivity;
import com.calmenia.lubieducation.qecharts.ui.FriendInfo;
import com.calmenia.lubieducation.qecharts.ui.GroupInformation;
import com.calmenia.lubieducation.qecharts.ui.GroupInvite;
import com.calmenia.lubieducation.qecharts.ui.HintInforActivity;
import com.calmenia.lubieducation.qecharts.ui.StrangerGroupInfo;
import com.calmenia.lubieducation.qecharts.ui.StrangerInfo;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 消息验证
 */
public class MessageVerification extends BaseFragment {
    /**
     * Swipe list with a single delete button per row, built by the creator in onCreateView.
     */
    private SwipeMenuListView mListView;
    /**
     * Local database from DB.getDbUtils(0). It clears NotifyRedBean rows when the view is created,
     * and initDianji reads it to look up stored friends and groups.
     */
    private DbUtils mDbUtils;
    /**
     * Row store created once and only changed in place (clear/addAll, removal by id, state
     * update), so the object passed to the adapter keeps holding the rows.
     */
    private List<SystemePushMessage> mlist;
    private MessageVerificationAdapter messageVerificationAdapter;

    /**
     * Builds and wires the list without fetching anything; the first request comes from onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.hint_verification, container,
                false);
        mDbUtils = DB.getDbUtils(0);
        // Each view creation deletes every NotifyRedBean row; tableIsExist guards the call so
        // deleteAll does not run on a table that does not exist.
        if (mDbUtils.tableIsExist(NotifyRedBean.class)) {
            mDbUtils.deleteAll(NotifyRedBean.class);
        }
        mlist = new ArrayList<>();
        mListView = (SwipeMenuListView) view
                .findViewById(R.id.fragment_verification);
        messageVerificationAdapter = new MessageVerificationAdapter(getActivity(),
                mlist);
        mListView.setAdapter(messageVerificationAdapter);
        // Over-scroll is turned off only on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem auditItem = new SwipeMenuItem(
                        getActivity());
                // One item per row; dp2px(90) keeps it 90 dp wide, for example 270 px at density
                // 3.0.
                auditItem.setBackground(R.color.delecolo);
                // set width of an option (px)
                auditItem.setWidth(dp2px(90));
                // set item icon
                auditItem.setIcon(R.drawable.delebut);

                // add to menu
                menu.addMenuItem(auditItem);


            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        // step 2. listener item click event
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                deletePosition = position;
                // The id is queued before the request goes out, so the queue already holds it when
                // the reply arrives; one entry is queued per click, matching one reply.
                deleteIds.add(mlist.get(position).getMessageId());
                // Deleting goes through the same server call as agreeing, with operationType "2"
                // and key 126; the row is removed by its message id only when the 126 reply
                // succeeds.
                HttpTestingAgree(mlist.get(position).getMessageId().toString(), 126, "2");
            }

        });

        //长按事件
        registerForContextMenu(mListView);

        //加了点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Where the tap leads depends only on the row's messageType and messageState, as
                // decided in initDianji.
                initDianji(position);
            }
        });
        return view;
    }

    /**
     * Reloads the list on every resume, for example after returning from a screen that initDianji
     * opened.
     */
    @Override
    public void onResume() {
        super.onResume();
        onResumeDo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragment show/hide does not pass through onResume, so becoming visible again triggers
        // the same refetch.
        if (!hidden) {
            onResumeDo();
        }
    }

    /**
     * 进入的时候自动刷新
     */
    private void onResumeDo() {
        httpGetFriendList();
    }

    private void httpGetFriendList() {
        LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
        mMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        // Key 20 list request for the current user with type "0"; MessageNotification sends "1" to
        // the same endpoint.
        mMap.put("type", "0");
        String url = ThinkCooApp.getInstance().getWebNodes()
                .get(Constant.URL.QECHART_PREFIX)
                + "systemmessagetesting.json";
        // The TypeToken subclass keeps the generic list type at runtime so Gson can parse the
        // reply into SystemePushMessage rows.
        TypeToken type = new TypeToken<BaseResponse<List<SystemePushMessage>>>() {
        };
        RequestNetBean bean = new RequestNetBean(getActivity(), url, mMap, 20,
                true, 1, type, HintInforActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }

    /**
     * 回复系统消息
     */
    private void HttpTestingAgree(String messageId, int key, String type) {
        // The caller supplies messageId, key and type: itemOperation passes key 18 with "0", and
        // the swipe delete passes key 126 with "2". The key goes into RequestNetBean, and
        // callBackSwitch then picks its case by the reply's key.
        LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
        mMap.put("userId", ThinkCooApp.mUserBean.getUserId()); // 用户;
        mMap.put("messageId", messageId); // messageId
        mMap.put("operationType", type); // 0同意，2删除
        String url = ThinkCooApp.getInstance().getWebNodes()
                .get(Constant.URL.QECHART_PREFIX)
                + "systemtesting.json";
        // Both agree and delete replies are parsed as a list of CheckMessage.
        TypeToken type2 = new TypeToken<BaseResponse<List<CheckMessage>>>() {
        };
        RequestNetBean bean = new RequestNetBean(getActivity(), url, mMap,
                key,
                true, 1, type2, HintInforActivity.class);
        ThinkCooApp.getInstance().get(bean);

    }

    /**
     * Dispatches on the reply's key, 20, 18 or 126, and ignores any other key. In each case status
     * 1 is the success path; 0, -1 and -2 show the server's message as a toast; any other status
     * is ignored.
     */
    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {

        int key = baseResponse.getKey();
        int status = baseResponse.getStatus(); // 返回状态
        switch (key) {
            // 系统消息通知查询
            case 20:
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(getActivity(), baseResponse.getMsg(),
                            Toast.LENGTH_SHORT); // 失败

                } else if (1 == status) {
                    // Success with null data returns early, leaving the previous rows on screen.
                    if (baseResponse.getData() == null) {
                        return;
                    }
                    // Clearing before addAll makes each reply replace the rows, so overlapping
                    // fetches from onResume and onHiddenChanged don't duplicate them.
                    mlist.clear();
                    mlist.addAll((List<SystemePushMessage>) baseResponse.getData());
                    messageVerificationAdapter.notifyDataSetChanged();
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(getActivity(), baseResponse.getMsg(),
                            Toast.LENGTH_SHORT); // 其他错误
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(getActivity(), baseResponse.getMsg(),
                            Toast.LENGTH_SHORT); // 失败
                }
                break;
            // 好友同意
            case 18:
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(getActivity(), baseResponse.getMsg(),
                            Toast.LENGTH_SHORT); // 失败
                } else if (1 == status) {
                    // On success the agreed row is set to state "0" locally, so the next tap takes
                    // initDianji's state "0" route without waiting for a refetch. addPosition is
                    // -1 when no agree is pending and is reset after success; a failing reply
                    // leaves it unchanged.
                    if (addPosition != -1) {
                        mlist.get(addPosition).setMessageState("0");
                        messageVerificationAdapter.notifyDataSetChanged();
                    }
                    addPosition = -1;

                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(getActivity(), baseResponse.getMsg(),
                            Toast.LENGTH_SHORT); // 其他错误
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(getActivity(), baseResponse.getMsg(),
                            Toast.LENGTH_SHORT); // 失败
                }
                break;
            // 删除系统消息
            case 126:
                // The oldest queued id is removed before the status check, so each 126 reply uses
                // up one entry even on failure, where the row simply stays. An empty queue yields
                // null, and success then only refreshes the adapter.
                String deletedId = deleteIds.isEmpty() ? null : deleteIds.remove(0);
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(getActivity(), baseResponse.getMsg(),
                            Toast.LENGTH_SHORT); // 失败
                } else if (1 == status) {
                    // Removes the row whose message id was queued first, so a later reply cannot
                    // remove a second row for the same delete.
                    if (deletedId != null) {
                        // Example: deleting rows A and B queues [A, B]; successful replies remove
                        // A's row first, then B's. An id that is no longer in mlist, for instance
                        // after a refresh, matches nothing.
                        for (int i = 0; i < mlist.size(); i++) {
                            if (deletedId.equals(mlist.get(i).getMessageId())) {
                                mlist.remove(i);
                                break;
                            }
                        }
                    }
                    messageVerificationAdapter.notifyDataSetChanged();
                    deletePosition = -1;
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(getActivity(), baseResponse.getMsg(),
                            Toast.LENGTH_SHORT); // 其他错误
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(getActivity(), baseResponse.getMsg(),
                            Toast.LENGTH_SHORT); // 失败
                }
                break;

            default:
                break;
        }
    }

    /**
     * Last swiped position, reset to -1 on a successful delete; the removal itself goes by the id
     * taken from deleteIds.
     */
    private int deletePosition = -1;
    /**
     * Row waiting for the key 18 agree reply, set by itemOperation; -1 when none is pending.
     */
    private int addPosition = -1;

    /**
     * Message ids of deletes waiting for a reply, in the order they were sent.
     */
    private final List<String> deleteIds = new ArrayList<String>();

    /**
     * Converts dp to pixels via the display metrics, and the int cast truncates the result: 90 dp
     * at density 1.5 gives 135.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                        .getDisplayMetrics());
    }

    /**
     * 点击 item，判断执行那种操作
     */
    public void initDianji(int position) {
        // position indexes mlist directly. messageType "0", "1" or "2" combined with messageState
        // "0", "1" or "-1" picks the target screen; any other type or state opens nothing.
        SystemePushMessage mPushMessage = mlist.get(position);
        Bundle bundle = new Bundle();
        if ("0".equals(mPushMessage.getMessageType())) {  //好友验证
            // State "0": a local FriendList row with this userId leads to FriendInfo, while a
            // missing row or a missing table leads to StrangerInfo with only the userId filled in.
            if ("0".equals(mPushMessage.getMessageState())) {
                if (mDbUtils.tableIsExist(FriendList.class)) {
                    FriendList list = (FriendList) mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", mPushMessage.getUserId()));
                    if (list != null) {
                        // The stored row only decides the route. The FriendList sent to FriendInfo
                        // is rebuilt from the message fields, with name null and stick, disturb
                        // and blacklist all "0".
                        FriendList details = new FriendList();
                        details.setRemarkName(mPushMessage.getUserName());
                        details.setSignature(mPushMessage.getSignature());
                        details.setUserId(mPushMessage.getUserId());
                        details.setSchool(mPushMessage.getInstitution());
                        details.setImage(mPushMessage.getUserImage());
                        details.setName(null);
                        details.setSex(mPushMessage.getUserSex());
                        details.setStick("0");
                        details.setDisturb("0");
                        details.setBlacklist("0"); // 默认非黑名单
                        bundle.putSerializable("FriendList", details);
                        bundle.putString("flagActivity", "MessageVerification");
                        Tools.T_Intent.startActivity(getActivity(), FriendInfo.class, bundle);
                    } else {
                        ResponseGroupMemberList Details = new ResponseGroupMemberList();
                        Details.setUserId(mPushMessage.getUserId());
                        bundle.putSerializable("stranger", Details);
                        bundle.putString("flagActivity", "MessageVerification");
                        Tools.T_Intent.startActivity(getActivity(), StrangerInfo.class, bundle);
                    }
                } else {
                    ResponseGroupMemberList Details = new ResponseGroupMemberList();
                    Details.setUserId(mPushMessage.getUserId());
                    bundle.putSerializable("stranger", Details);
                    bundle.putString("flagActivity", "MessageVerification");
                    Tools.T_Intent.startActivity(getActivity(), StrangerInfo.class, bundle);
                }
            } else if ("1".equals(mPushMessage.getMessageState())) {
                // State "1" always goes to StrangerInfo, with no database lookup.
                ResponseGroupMemberList Details = new ResponseGroupMemberList();
                Details.setUserId(mPushMessage.getUserId());
                bundle.putSerializable("stranger", Details);
                bundle.putString("flagActivity", "MessageVerification");
                Tools.T_Intent.startActivity(getActivity(), StrangerInfo.class, bundle);
            } else if ("-1".equals(mPushMessage.getMessageState())) {
                // State "-1" hands the whole message to DispostActivity.
                bundle.putSerializable("message", mPushMessage);
                Tools.T_Intent.startActivity(getActivity(), DispostActivity.class, bundle);
            }
        } else if ("1".equals(mPushMessage.getMessageType())) { //群聊邀请
            // Here the lookup runs before the state is checked, and states "0" and "1" take the
            // same path: the stored FriendList row itself goes to FriendInfo when found, otherwise
            // StrangerInfo gets only the userId.
            FriendList list = (FriendList) mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", mPushMessage.getUserId()));
            if ("0".equals(mPushMessage.getMessageState())) {	//同意
                if (list != null) {
                    bundle.putSerializable("FriendList", list);
                    bundle.putString("flagActivity", "MessageVerification");
                    Tools.T_Intent.startActivity(getActivity(), FriendInfo.class, bundle);
                } else {
                    ResponseGroupMemberList details = new ResponseGroupMemberList();
                    details.setUserId(mPushMessage.getUserId());
                    bundle.putSerializable("stranger", details);
                    bundle.putString("flagActivity", "MessageVerification");
                    Tools.T_Intent.startActivity(getActivity(), StrangerInfo.class, bundle);
                }
            } else if ("1".equals(mPushMessage.getMessageState())) {
                if (list != null) {
                    bundle.putSerializable("FriendList", list);
                    bundle.putString("flagActivity", "MessageVerification");
                    Tools.T_Intent.startActivity(getActivity(), FriendInfo.class, bundle);
                } else {
                    ResponseGroupMemberList details = new ResponseGroupMemberList();
                    details.setUserId(mPushMessage.getUserId());
                    bundle.putSerializable("stranger", details);
                    bundle.putString("flagActivity", "MessageVerification");
                    Tools.T_Intent.startActivity(getActivity(), StrangerInfo.class, bundle);
                }
            } else if ("-1".equals(mPushMessage.getMessageState())) {
                // State "-1" sends the whole message to GroupInvite.
                bundle.putSerializable("message", mPushMessage);
                Tools.T_Intent.startActivity(getActivity(), GroupInvite.class, bundle);
            }
        } else if ("2".equals(mPushMessage.getMessageType())) { //群申请
            if ("0".equals(mPushMessage.getMessageState())) {	//同意
                // State "0": the group is looked up by circleId in the local GropuInfoResponse
                // table; a hit opens GroupInformation, while a miss or a missing table opens
                // StrangerGroupInfo.
                if (mDbUtils.tableIsExist(GropuInfoResponse.class)) {
                    GropuInfoResponse mGroup = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(
                            GropuInfoResponse.class).where("groupId", "=",
                            mPushMessage.getCircleId()));
                    if (mGroup != null) {
                        // As with friends, the stored row only decides the route; a new
                        // GropuInfoResponse is filled from the message's circle fields, with stick
                        // and disturb set to "0".
                        GropuInfoResponse gropuInfo = new GropuInfoResponse();
                        gropuInfo.setGroupId(mPushMessage.getCircleId());
                        gropuInfo.setGroupName(mPushMessage.getCircleName());
                        gropuInfo.setGroupImage(mPushMessage.getCircleImage());
                        gropuInfo.setGroupInfor(mPushMessage.getSignature());
                        gropuInfo.setGroupNum(mPushMessage.getMembership());
                        gropuInfo.setEasemobGroupId(mPushMessage.getEasemobGroupId());
                        gropuInfo.setOldUserId(mPushMessage.getCircleOwnId());
                        gropuInfo.setStick("0");
                        gropuInfo.setDisturb("0");
                        bundle.putSerializable("groupSerializable", gropuInfo);
                        bundle.putString("flagActivity", "MessageVerification");
                        Tools.T_Intent.startActivity(getActivity(), GroupInformation.class, bundle);
                    } else {	//dbutils空
                        // SearchGroup carries only the id, name, image and member count taken from
                        // the message.
                        SearchGroup group = new SearchGroup();
                        group.setGroupId(mPushMessage.getCircleId());
                        group.setGroupName(mPushMessage.getCircleName());
                        group.setImage(mPushMessage.getCircleImage());
                        group.setNum(mPushMessage.getMembership());
                        bundle.putSerializable("stranger_Info", group);
                        Tools.T_Intent.startActivity(getActivity(), StrangerGroupInfo.class, bundle);
                    }
                } else {	//dbutils表判断不存在
                    SearchGroup group = new SearchGroup();
                    group.setGroupId(mPushMessage.getCircleId());
                    group.setGroupName(mPushMessage.getCircleName());
                    group.setImage(mPushMessage.getCircleImage());
                    group.setNum(mPushMessage.getMembership());
                    bundle.putSerializable("stranger_Info", group);
                    Tools.T_Intent.startActivity(getActivity(), StrangerGroupInfo.class, bundle);
                }
            } else if ("1".equals(mPushMessage.getMessageState())) {
                // State "1" opens StrangerGroupInfo directly, with no database lookup.
                SearchGroup group = new SearchGroup();
                group.setGroupId(mPushMessage.getCircleId());
                group.setGroupName(mPushMessage.getCircleName());
                group.setImage(mPushMessage.getCircleImage());
                group.setNum(mPushMessage.getMembership());
                bundle.putSerializable("stranger_Info", group);
                Tools.T_Intent.startActivity(getActivity(), StrangerGroupInfo.class, bundle);
            } else if ("-1".equals(mPushMessage.getMessageState())) {
                // State "-1" of a type "2" message also goes to GroupInvite, the same screen as
                // type "1".
                bundle.putSerializable("message", mPushMessage);
                Tools.T_Intent.startActivity(getActivity(), GroupInvite.class, bundle);
            }
        }

    }

    /**
     * Only position is used here. It is stored in addPosition so the key 18 reply can mark that
     * row, and then the agree request is sent with operationType "0".
     */
    @Override
    public void itemOperation(int position, View v, int tag, Object obj) {
        this.addPosition = position;
        HttpTestingAgree(mlist.get(position).getMessageId().toString(), 18, "0");
    }
}
