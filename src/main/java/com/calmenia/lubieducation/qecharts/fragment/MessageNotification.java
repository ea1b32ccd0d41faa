/*
 * Shows a swipe-to-delete list of system push messages fetched from the server with type "1", and
 * fetches the list again whenever the fragment resumes or is shown again. mlist is the single row
 * store shared by the adapter, the click handlers and callBackSwitch. A swipe's delete button
 * queues the row's message id in deleteIds and sends a delete request with key 126. callBackSwitch
 * handles the key 20 list reply by replacing mlist's contents, and a successful key 126 reply by
 * removing the row of the oldest queued id. Tapping a row opens MessageNotifyDetail with that
 * message.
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
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.CheckMessage;
import com.calmenia.lubieducation.base.response.SystemePushMessage;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenu;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuCreator;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuItem;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuListView;
import com.calmenia.lubieducation.qecharts.adapter.MessageNotificationAdapter;
import com.calmenia.lubieducation.qecharts.bean.NotifyRedBean;
import com.calmenia.lubieducation.qecharts.ui.HintInforActivity;
import com.calmenia.lubieducation.qecharts.ui.MessageNotifyDetail;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 消息通知
 */
public class MessageNotification extends BaseFragment {
    /**
     * Swipe list whose rows each get one delete button from the creator set in onCreateView.
     */
    private SwipeMenuListView mListView;
    /**
     * Local database handle from DB.getDbUtils(0), used here only to clear NotifyRedBean rows.
     */
    private DbUtils mDbUtils;

    /**
     * Row data, created once in onCreateView and afterwards only cleared, refilled or shrunk in
     * place, so the object given to the adapter stays the one holding the rows.
     */
    private List<SystemePushMessage> mlist;
    private MessageNotificationAdapter messageNotificationAdapter;

    /**
     * Builds the view and wires the list without sending any request; the first fetch comes from
     * onResume, which runs after the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.hint_verification, container, false);
        mDbUtils = DB.getDbUtils(0);
        // Every stored NotifyRedBean row is wiped each time the view is built; the tableIsExist
        // check keeps deleteAll from running against a table that was never created.
        if (mDbUtils.tableIsExist(NotifyRedBean.class)) {
            mDbUtils.deleteAll(NotifyRedBean.class);
        }
        mListView = (SwipeMenuListView) view.findViewById(R.id.fragment_verification);
        // OVER_SCROLL_NEVER is set only on API 21 and above; older versions keep the list's
        // default over-scroll mode.
        if (Build.VERSION.SDK_INT >= 21) {
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        //初始化mlist
        mlist = new ArrayList<SystemePushMessage>();
        // The adapter starts with an empty list, and rows appear once a key 20 reply fills mlist.
        messageNotificationAdapter = new MessageNotificationAdapter(getActivity(), mlist);
        mListView.setAdapter(messageNotificationAdapter);

        //adapter的删除功能
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem auditItem = new SwipeMenuItem(
                        getActivity());
                // Each swipe menu gets exactly one item. dp2px(90) turns 90 dp into pixels for the
                // current screen, for example 180 px at density 2.0, so the button keeps the same
                // physical width across densities.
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
                // The row is not removed here; its message id is queued so the key 126 reply can
                // drop it only after the server reports success.
                deletePosition = position;
                // position is used directly as an index into mlist; each click queues one id and
                // sends one request, so every 126 reply has one queue entry to consume.
                deleteIds.add(mlist.get(position).getMessageId());
                deleSystemMessage(mlist.get(position).getMessageId());
            }

        });

        //长按事件
        registerForContextMenu(mListView);

        //点击

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped message is passed whole, as a Serializable under "details", to
                // MessageNotifyDetail.
                Bundle bundle = new Bundle();
                bundle.putSerializable("details", mlist.get(position));
                Tools.T_Intent.startActivity(getActivity(), MessageNotifyDetail.class, bundle);
            }
        });

        return view;
    }

    /**
     * Refetches on every resume, so coming back from the detail screen or another activity reloads
     * the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        onResumeDo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragment show/hide does not go through onResume, so becoming visible again triggers the
        // same refetch; hiding does nothing.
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
        // Key 20 list request for the current user with type "1"; MessageVerification sends type
        // "0" to the same endpoint.
        mMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        mMap.put("type", "1");
        String url = ThinkCooApp.getInstance().getWebNodes()
                .get(Constant.URL.QECHART_PREFIX)
                + "systemmessagetesting.json";
        // The anonymous TypeToken subclass keeps the generic type
        // BaseResponse<List<SystemePushMessage>> at runtime, so Gson can parse the reply into a
        // list of messages.
        TypeToken type = new TypeToken<BaseResponse<List<SystemePushMessage>>>() {
        };
        RequestNetBean bean = new RequestNetBean(getActivity(), url, mMap, 20,
                true, 1, type, HintInforActivity.class);
        ThinkCooApp.getInstance().get(bean);

    }


    /**
     * Converts dp to pixels with the display metrics; the int cast truncates the float result, so
     * 90 dp at density 1.5 gives 135.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Position of the last swiped delete, reset to -1 after a successful 126 reply; the row itself
     * is removed by the id taken from deleteIds, not by this index.
     */
    private int deletePosition = -1;

    /**
     * Message ids of deletes waiting for a reply, in the order they were sent.
     */
    private final List<String> deleteIds = new ArrayList<String>();

    /**
     * 删除系统消息
     */
    private void deleSystemMessage(String messId) {
        // Asks the server to delete one message with operationType "3" and key 126, so the reply
        // is handled in the 126 case of callBackSwitch.
        LinkedHashMap<String, String> mMap = new LinkedHashMap<>();
        mMap.put("userId", ThinkCooApp.mUserBean.getUserId()); // 用户;
        mMap.put("messageId", messId); // messageId
        mMap.put("operationType", "3"); // 3.删除
        String url = ThinkCooApp.getInstance().getWebNodes()
                .get(Constant.URL.QECHART_PREFIX)
                + "systemtesting.json";
        TypeToken type = new TypeToken<BaseResponse<List<CheckMessage>>>() {
        };
        RequestNetBean bean = new RequestNetBean(getActivity(), url, mMap, 126,
                true, 1, type, HintInforActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }


    /**
     * Dispatches each reply on its key: this class sends 20 for the list and 126 for deletes, and
     * it ignores any other key. Status 1 is the success path; 0, -1 and -2 show the server's
     * message as a toast; any other status does nothing.
     */
    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {
        int key = baseResponse.getKey();
        int status = baseResponse.getStatus(); // 返回状态
        switch (key) {
            case 20:
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(getActivity(), baseResponse.getMsg(),
                            Toast.LENGTH_SHORT); // 失败

                } else if (1 == status) {
                    // A successful reply without data returns early and keeps the rows already on
                    // screen.
                    if (baseResponse.getData() == null) {
                        return;
                    }
                    // Clearing before addAll makes each reply replace the list, so repeated
                    // fetches from onResume and onHiddenChanged never duplicate rows.
                    mlist.clear();
                    mlist.addAll((List<SystemePushMessage>) baseResponse.getData());
                    messageNotificationAdapter.notifyDataSetChanged();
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
                // The oldest queued id is taken before the status is checked, so every 126 reply
                // consumes one entry whether it succeeds or not; on failure that id is dropped and
                // its row stays. An empty queue gives null, and the success path then only
                // refreshes the adapter.
                String deletedId = deleteIds.isEmpty() ? null : deleteIds.remove(0);
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(getActivity(), baseResponse.getMsg(),
                            Toast.LENGTH_SHORT); // 失败
                } else if (1 == status) {
                    // Removes the row whose message id was queued first, so a later reply cannot
                    // remove a second row for the same delete.
                    if (deletedId != null) {
                        // Example: swiping A then B queues [A, B]; the first successful reply
                        // removes A's row and the second removes B's. If a refresh has already
                        // dropped that id, no row matches and nothing is removed.
                        for (int i = 0; i < mlist.size(); i++) {
                            if (deletedId.equals(mlist.get(i).getMessageId())) {
                                mlist.remove(i);
                                break;
                            }
                        }
                    }
                    messageNotificationAdapter.notifyDataSetChanged();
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
}
