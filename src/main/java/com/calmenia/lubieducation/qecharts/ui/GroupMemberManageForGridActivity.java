/*
 * Shows a group's members in a grid and lets the user open a member's profile, remove a member or
 * invite new people. onCreate runs initData, initRecyclerView and bindView in that order, because
 * the last two read the group info and member list that initData takes from the intent extras. The
 * adapter reports taps through itemOperation, which records the tapped position in removeIndex; a
 * removal request then goes out under key 83, and callBackSwitch uses that saved index to drop the
 * row once the server reports success. Only the group owner gets the extra add and remove cells.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.response.ResponseGroupMemberList;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.recycleview.CustomGridLayoutManager;
import com.calmenia.lubieducation.common.widget.recycleview.CustomRecyclerView;
import com.calmenia.lubieducation.qecharts.adapter.GroupMemberManageForGridAdapter;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GroupMemberManageForGridActivity extends BaseActivity {

    @Bind(R.id.view_title)
    TextView titleName;

    public GropuInfoResponse mGropuInfo;//群信息

    @Bind(R.id.ac_groupmembermanage_rv)
    CustomRecyclerView mRecyclerView;

    private GroupMemberManageForGridAdapter mAdapter;

    /**
     * Member list from the extras, handed to the adapter; any change to it here is followed by an
     * adapter notification.
     */
    private ArrayList<ResponseGroupMemberList> mList;

    /**
     * Must still point at the member being removed when the key 83 reply arrives, since
     * callBackSwitch removes exactly this position.
     */
    private int removeIndex;//要移除 的对象

    /**
     * Local database handle, used by gotoMemberInfo to find stored friend records.
     */
    private DbUtils mDbUtils;

    private int maxLineNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_group_member_manage_grid);
        ButterKnife.bind(this);
        initData();
        initRecyclerView();
        bindView();
    }

    private void initData() {
        mDbUtils = DB.getDbUtils(0);
        Bundle bundle = getIntent().getExtras();
        // With no extras both mGropuInfo and mList stay null, and initRecyclerView and bindView
        // read them without checks, so the launching screen must supply them.
        if (bundle != null) {
            mGropuInfo = (GropuInfoResponse) bundle.getSerializable("gropuInfo");
            mList = (ArrayList<ResponseGroupMemberList>) bundle.getSerializable("groupMembers");
            // An absent member list becomes empty so the owner's placeholder cells can still be
            // appended.
            if (mList == null) {
                mList = new ArrayList<>();
            }
        }
    }

    private void initRecyclerView() {
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(this, 5);

        mRecyclerView.setLayoutManager(gridLayoutManager);

        // Owner check against getOldUserId, the same id GroupTransferor treats as the current
        // owner.
        if (ThinkCooApp.mUserBean.getUserId().equals(mGropuInfo.getOldUserId())) {
            // Computed only for the owner; non-owners always pass false for this adapter flag.
            boolean isServiceCircle=mGropuInfo.getGroupName().contains("服务圈");
            ResponseGroupMemberList addNode = new ResponseGroupMemberList();
            ResponseGroupMemberList removeNode = new ResponseGroupMemberList();
            // Two empty member objects are appended after the real members, e.g. 4 members become
            // 6 entries with positions 4 and 5 as the add and remove placeholders.
            mList.add(addNode);
            mList.add(removeNode);
            mAdapter = new GroupMemberManageForGridAdapter(this, mList, true,isServiceCircle);
        } else {
            mAdapter = new GroupMemberManageForGridAdapter(this, mList, false,false);
        }

        mRecyclerView.setAdapter(mAdapter);
    }

    private void bindView() {
        titleName.setText(mGropuInfo.getGroupName());
    }

    @Override
    public void itemOperation(int type, View v, int position, Object object) {
        // Saved before dispatch so the removal reply can find the row; type 1 opens the profile, 2
        // sends the removal, 3 shows the invite sheet, and any other type only records the
        // position.
        this.removeIndex = position;
        ResponseGroupMemberList data = mList.get(position);
        if (type == 1) {
            gotoMemberInfo(data);
        } else if (type == 2) {
            httpExitCircle(data);
        } else if (type == 3) {
            showDialogSelect();
        }
    }

    @OnClick(R.id.view_img_left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_img_left:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

    /**
     * 将成员移出圈子
     */
    public void httpExitCircle(ResponseGroupMemberList data) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("groupId", mGropuInfo.getGroupId());
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("friendId", data.getUserId());
        //1：管理员把人踢出圈子
        map.put("type", "1");
        String address = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "exitcirle.json";
        TypeToken type = new TypeToken<BaseResponse<String>>() {
        };
        // Key 83 routes the reply to the matching branch in callBackSwitch; the TypeToken makes
        // the body deserialize as BaseResponse<String>.
        RequestNetBean request = new RequestNetBean<>(this, address, map, 83, true, 1, type, GroupMemberManageForGridActivity.class);
        ThinkCooApp.getInstance().get(request);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        // Status 1 means success; 0, -1 and -2 only show the server message, and any other status
        // or key is ignored.
        int key = response.getKey();
        int status = response.getStatus();
        switch (key) {
            case 83:
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (1 == status) {
                    if (mAdapter != null) {
                        // Drops the saved index and announces a one-item removal at the same spot,
                        // e.g. removeIndex 2 removes mList[2] and notifies range (2, 1); nothing
                        // happens when no adapter exists.
                        mList.remove(removeIndex);
                        mAdapter.notifyItemRangeRemoved(removeIndex, 1);
                        //刷新群成员列表界面
                        GroupInformation.refreshMemberActivity(this, "1");
                    }
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * 显示对话框
     */
    private void showDialogSelect() {
        // The sheet cannot be dismissed by back or outside touch; each option only opens another
        // screen.
        new ActionSheetDialog(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(getResources().getString(R.string.qechart_invite_contacts_friends_to_join_the_circle), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                gotoAddressBook();
                            }
                        })
                .addSheetItem(getResources().getString(R.string.qechart_invite_others_to_join_the_circle), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                gotoInviteOtherJionGroup();
                            }
                        })
                .show();
    }

    /**
     * 跳转通讯录界面
     */
    public void gotoAddressBook() {
        Bundle bundle = new Bundle();
        // The cast requires the adapter's noSelectIds to be Serializable; it is passed along with
        // a fixed two-entry parameter array and the group info.
        bundle.putSerializable("noSelectIds", (Serializable) mAdapter.noSelectIds);
        String[] params = new String[2];
        params[0] = "2";
        params[1] = "GroupMemberManage";
        bundle.putStringArray("addressBook", params);
        bundle.putSerializable("gropuInfoResponse", mGropuInfo);
        Tools.T_Intent.startActivity(this, AddressBook.class, bundle);
    }

    /**
     * 跳转邀请其他人加入界面
     */
    public void gotoInviteOtherJionGroup() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("gropuInfoResponse", mGropuInfo);
        Tools.T_Intent.startActivity(this, InviteOtherJionGroup.class, bundle);
    }

    /**
     * 跳转对应的用户信息
     *
     * @param friend
     */
    private void gotoMemberInfo(ResponseGroupMemberList friend) {
        // For "1", tapping your own entry shows a toast, and FriendInfo opens only when a local
        // FriendList row has that userId, otherwise nothing happens; "0" opens StrangerInfo with
        // the member itself; any other value does nothing.
        if ("1".equals(friend.getIsFriends())) {// 1：好友，0：非好友
            String userIds = friend.getUserId();
            if (ThinkCooApp.mUserBean.getUserId().equals(userIds)) {
                Toast.makeText(GroupMemberManageForGridActivity.this, "不能查看自己的信息", Toast.LENGTH_SHORT).show();
                return;
            } else {
                FriendList userFriend = mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", userIds));
                if (userFriend != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("FriendList", userFriend);
                    bundle.putString("flagActivity", "GroupMemberManage");
                    // Joins group type, doubt count and group id with semicolons, e.g. type "2",
                    // count 0 and id "g1" give "2;0;g1".
                    bundle.putString("groupTypeAndQuery", friend.getGroupType() + ";" + friend.getDoubtCnt() + ";" + mGropuInfo.getGroupId());
                    Tools.T_Intent.startActivity(this, FriendInfo.class, bundle);
                }
            }
        } else if ("0".equals(friend.getIsFriends())) {// 陌生人
            Bundle bundle = new Bundle();
            bundle.putSerializable("stranger", friend);
            bundle.putString("flagActivity", "GroupMemberManage");
            bundle.putString("groupId", mGropuInfo.getGroupId());
            Tools.T_Intent.startActivity(this, StrangerInfo.class, bundle);
        }
    }
}
