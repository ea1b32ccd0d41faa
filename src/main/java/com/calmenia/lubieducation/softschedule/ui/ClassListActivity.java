/*
 * Shows the classes or groups of one schedule event, under a header with up to four member
 * avatars, a discussion-area button and a see-more button. Each onResume re-reads the event from
 * the intent and sends two requests: the circle's member list (key 22) and the event's class list
 * (key 89). Each reply comes back through callBackSwitch, which routes by that key to fill the
 * header avatars or rebuild the list adapter. Swiping a row offers edit and delete. Delete stores
 * the row position in delePosition and sends a request with key 378, and its reply removes that
 * row and reloads the members.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenu;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuCreator;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuItem;
import com.calmenia.lubieducation.common.widget.swipeleft.SwipeMenuListView;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseScheduleDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.Navigator;
import com.calmenia.lubieducation.new_soft_schedule.bean.ClassGroup;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.ui.ActivityUserListActivity;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.calmenia.lubieducation.qecharts.ui.FriendInfo;
import com.calmenia.lubieducation.qecharts.ui.GroupMemberManage;
import com.calmenia.lubieducation.qecharts.ui.StrangerInfo;
import com.calmenia.lubieducation.softschedule.adapter.ClassListAdapter;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 班级和小组的列表
 */
public class ClassListActivity extends BaseActivity implements View.OnClickListener {

    public static int REQUEST_CREATE_GROUP_CODE = 0x01;
    private ImageView imgBack;
    private ImageView imgAdd;
    private TextView textName;
    private SwipeMenuListView mList = null;
    private ClassListAdapter adapter = null;

    /**
     * Opens the event's group chat, but only when the event has a chat group id.
     */
    private Button ac_lesson_group_but;// 班级讨论区
    private ImageView ac_lesson_group_imageone;
    private ImageView ac_lesson_group_imagetwo;
    private ImageView ac_lesson_group_imagethree;
    private ImageView ac_lesson_group_imagefour;
    private Button ac_lesson_group_more;

    /**
     * Parcelable event taken from the intent extra "event" in initData. It stays null until the
     * first onResume, and most click handlers and requests read it.
     */
    public Event mEvent;

    /**
     * Local database handle, used only to check whether a member is already a friend before
     * opening a profile.
     */
    private DbUtils mDbUtils;

    /**
     * Stays null until the first successful key-89 reply, which replaces it and the adapter
     * together. Rows and swipe actions index into it.
     */
    private ArrayList<ClassGroup> mClasslist = null;


    /**
     * 班级头像集
     */
    private List<ResponseGroupMemberList> headInfoList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_class_list);
        initStatusBar(R.color.white);

        initView();

    }

    /**
     * Runs on every onResume, before the requests that read mEvent. It reloads the event, title
     * and add button from the intent, so data edited on other screens shows up on return. The add
     * button is shown only to the event's creator.
     */
    private void initData() {
        mDbUtils = DB.getDbUtils(0);
        mEvent = getIntent().getParcelableExtra("event");
        textName.setText(mEvent.getTitle());
        if (mEvent.isCreateAuthor()) {
            imgAdd.setVisibility(View.VISIBLE);

            imgAdd.setOnClickListener(this);
        }
    }

    /**
     * Builds the header first and adds it with addHeaderView before setAdapter. The header
     * therefore takes list position 0, which onItemClick skips.
     */
    private void initView() {
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        textName = findViewById(R.id.textName);
        imgAdd = findViewById(R.id.imgAdd);


        View vHead = LayoutInflater.from(this).inflate(R.layout.ac_class_list_head, null);

        ac_lesson_group_more = vHead.findViewById(R.id.ac_lesson_group_more);// 查看更多
        ac_lesson_group_but = (Button) vHead.findViewById(R.id.ac_lesson_group_but);// 进入讨论区
        ac_lesson_group_imageone = (ImageView) vHead.findViewById(R.id.ac_lesson_group_imageone);
        ac_lesson_group_imagetwo = (ImageView) vHead.findViewById(R.id.ac_lesson_group_imagetwo);
        ac_lesson_group_imagethree = (ImageView) vHead.findViewById(R.id.ac_lesson_group_imagethree);
        ac_lesson_group_imagefour = (ImageView) vHead.findViewById(R.id.ac_lesson_group_imagefour);

        mList = (SwipeMenuListView) findViewById(R.id.ac_class_list);
        mList.addHeaderView(vHead);

        // mClasslist is still null here. The real rows arrive with the key-89 reply, which swaps
        // in a new adapter.
        adapter = new ClassListAdapter(this, mClasslist);
        mList.setAdapter(adapter);

        ac_lesson_group_imageone.setOnClickListener(this);
        ac_lesson_group_imagetwo.setOnClickListener(this);
        ac_lesson_group_imagethree.setOnClickListener(this);
        ac_lesson_group_imagefour.setOnClickListener(this);
        ac_lesson_group_more.setOnClickListener(this);
        ac_lesson_group_but.setOnClickListener(this);
        imgBack.setOnClickListener(this);


        // Over-scroll is turned off only on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            mList.setOverScrollMode(View.OVER_SCROLL_NEVER); // 去除掉over scroll
        }

        addSwipListener();
    }

    @Override
    public void onClick(View v) {
        // The four avatar cases follow one pattern: avatar N maps to headInfoList index N-1 and
        // acts only if the list holds that many members. For example, with two members, tapping
        // the third avatar does nothing. Tapping your own avatar shows a toast in place of a
        // profile.
        switch (v.getId()) {
            case R.id.imgBack:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.imgAdd:
                // Schedule type 4 uses the group-creation screen and any other type uses the
                // class-creation screen. Passing null as the last argument means a new entry, not
                // an edit.
                if(mEvent.getScheduleType() == 4){
                    //活动
                    Navigator navigator = new Navigator();
                    navigator.navigateToCreateGroup(this,mEvent,null);

                }else{
                    Navigator navigator = new Navigator();
                    navigator.navigateToCreateClass(this, mEvent,null);
                }

                break;
            case R.id.ac_lesson_group_but:// 进入讨论区
                if (!TextUtils.isEmpty(mEvent.getEasemobGroupId())) {
                    gotoChatActivity();
                } else {
                    WidgetTools.WT_Toast.showToast(mContext, getResources().getString(R.string.unable_groupChat), Toast.LENGTH_SHORT);// 无法进入群聊
                }
                break;
            case R.id.ac_lesson_group_more:
                gotoGroupMemberManage();
                break;
            case R.id.ac_lesson_group_imageone:
                if (headInfoList != null && headInfoList.size() > 0) {
                    ResponseGroupMemberList classHeadInfo = headInfoList.get(0);
                    if (classHeadInfo.getUserId().equals(ThinkCooApp.getUserBean().getUserId())) {
                        WidgetTools.WT_Toast.showToast(mContext, getResources().getString(R.string.soft_bunengchakanziji), Toast.LENGTH_SHORT);// 不能查看自己
                    } else {
                        seeCircleUerInfo(classHeadInfo);
                    }
                }
                break;
            case R.id.ac_lesson_group_imagetwo:// 第二张头像
                if (headInfoList != null && headInfoList.size() > 1) {
                    ResponseGroupMemberList classHeadInfo = headInfoList.get(1);
                    if (classHeadInfo.getUserId().equals(ThinkCooApp.getUserBean().getUserId())) {
                        WidgetTools.WT_Toast.showToast(mContext, getResources().getString(R.string.soft_bunengchakanziji), Toast.LENGTH_SHORT);// 不能查看自己
                    } else {
                        seeCircleUerInfo(classHeadInfo);
                    }
                }
                break;
            case R.id.ac_lesson_group_imagethree:// 第三张头像
                if (headInfoList != null && headInfoList.size() > 2) {
                    ResponseGroupMemberList classHeadInfo = headInfoList.get(2);
                    if (classHeadInfo.getUserId().equals(ThinkCooApp.getUserBean().getUserId())) {
                        WidgetTools.WT_Toast.showToast(mContext, getResources().getString(R.string.soft_bunengchakanziji), Toast.LENGTH_SHORT);// 不能查看自己
                    } else {
                        seeCircleUerInfo(classHeadInfo);
                    }
                }
                break;
            case R.id.ac_lesson_group_imagefour:// 第四张头像
                if (headInfoList != null && headInfoList.size() > 3) {
                    ResponseGroupMemberList classHeadInfo = headInfoList.get(3);
                    if (classHeadInfo.getUserId().equals(ThinkCooApp.getUserBean().getUserId())) {
                        WidgetTools.WT_Toast.showToast(mContext, getResources().getString(R.string.soft_bunengchakanziji), Toast.LENGTH_SHORT);// 不能查看自己
                    } else {
                        seeCircleUerInfo(classHeadInfo);
                    }
                }
                break;
        }
    }

    // 进入讨论区 聊天界面
    private void gotoChatActivity() {
        // chatType 2, with the event's chat group id sent as "username", opens the chat as a group
        // conversation titled with the event name.
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", 2);
        bundle.putString("flagActivity", "LessionInfo");
        bundle.putString("groupName", mEvent.getTitle());
        bundle.putString("username", mEvent.getEasemobGroupId()); // 群id
        Tools.T_Intent.startActivity(ClassListActivity.this, ChatActivity.class, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);

        // Both requests below use mEvent, so initData must run before them. Because this runs on
        // each resume, both lists refresh after returning from the create, edit or member screens.
        initData();

        httpMemberManage();
        httpClassList();
    }

    private void gotoGroupMemberManage() {
        // Opens member management for the event's circle, marked as group type "3". The circle id,
        // not the schedule id, identifies the group.
        GropuInfoResponse groupListBean = new GropuInfoResponse();
        groupListBean.setGroupType("3");// 群类型:3 班组
        groupListBean.setGroupId(mEvent.getCircleId());// 群组id
        groupListBean.setOldUserId(ThinkCooApp.mUserBean.getUserId());
        groupListBean.setGroupName(mEvent.getTitle());// 群组名称
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializable_flag", groupListBean);
        bundle.putString("fromingActivity", "softschedule");
        Tools.T_Intent.startActivity(ClassListActivity.this, GroupMemberManage.class, bundle);
    }

    /**
     * Asks for the event's class or group list, keyed by the current user and the schedule id. The
     * reply is parsed as a list of ClassGroup and delivered under key 89.
     */
    private void httpClassList() {
        LinkedHashMap maps = new LinkedHashMap();
        maps.put("userId", ThinkCooApp.mUserBean.getUserId());
        maps.put("eventId", mEvent.getScheduleId());
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "findByGroupList.json";

        TypeToken<BaseResponse<List<ClassGroup>>> token = new TypeToken<BaseResponse<List<ClassGroup>>>() {
        };
        RequestNetBean bean = new RequestNetBean<>(this, url, maps, 89, true, 1, token, ClassListActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }

    /**
     * 查询圈组人员
     */
    private void httpMemberManage() {
        // Fetches the circle's members for the header avatars. The reply is delivered under key
        // 22, and their order decides which avatar slot each member fills.
        LinkedHashMap maps = new LinkedHashMap();
        maps.put("groupId", mEvent.getCircleId());
        maps.put("userId", ThinkCooApp.mUserBean.getUserId());

        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "groupmemberlist.json";
        TypeToken<BaseResponse<List<ResponseGroupMemberList>>> token = new TypeToken<BaseResponse<List<ResponseGroupMemberList>>>() {
        };
        RequestNetBean bean = new RequestNetBean<>(this, url, maps, 22, false,
                1, token, ClassListActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }


    // 查看圈成员讨论区用户信息
    private void seeCircleUerInfo(ResponseGroupMemberList classHeadInfo) {
        // The local friend table decides which profile screen opens. A friend opens FriendInfo
        // with a "type;doubtCnt;circleId" string; for example, doubtCnt 5 and circle "c1" give
        // "3;5;c1". Anyone else opens StrangerInfo with a minimal member record that carries only
        // the user id and group type "3".
        FriendList friendList = (FriendList) mDbUtils.findFirst(Selector.from(FriendList.class).where("userId", "=", classHeadInfo.getUserId()));// 好友本地库查询每个群成员是否为好友
        Bundle bundle = new Bundle();
        bundle.putString("flagActivity", "GroupMemberManage");//表示从这个页面来
        if (friendList != null) {// 本地库有该好友
            bundle.putSerializable("FriendList", friendList);
            bundle.putString("groupTypeAndQuery", "3" + ";" + classHeadInfo.getDoubtCnt() + ";" + mEvent.getCircleId());// 群类型:3班组
            Tools.T_Intent.startActivity(ClassListActivity.this, FriendInfo.class, bundle);
        } else {
            ResponseGroupMemberList groupMemberList = new ResponseGroupMemberList();
            groupMemberList.setUserId(classHeadInfo.getUserId());
            groupMemberList.setGroupType("3");// 群类型:3班组
            bundle.putSerializable("stranger", groupMemberList);
            bundle.putSerializable("groupId", mEvent.getCircleId());
            Tools.T_Intent.startActivity(ClassListActivity.this,
                    StrangerInfo.class, bundle);

        }
    }

    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {
        // The key is the number passed when the request was built: 89 for classes, 22 for members
        // and 378 for delete. Each branch acts only when status is 1. Only the member branch shows
        // the server message on failure.
        int key = baseResponse.getKey();
        int status = baseResponse.getStatus();
        switch (key) {
            case 89:
                if (status == 1) {
                    Object data = baseResponse.getData();
                    if (data != null) {
                        // Replaces the list outright and builds a new adapter rather than
                        // notifying the old one, because the old adapter was built on the earlier
                        // list.
                        mClasslist = (ArrayList<ClassGroup>) baseResponse.getData();

                        // Only the event's creator keeps the add button, with classes listed too.
                        imgAdd.setVisibility(mEvent.isCreateAuthor() ? View.VISIBLE : View.GONE);

                        adapter = new ClassListAdapter(ClassListActivity.this, mClasslist);
                        mList.setAdapter(adapter);
                    }
                }
                break;
            case 22:
                if (status == 1) {
                    Object data = baseResponse.getData();
                    if (data != null) {
                        // headInfoList is reused, never reassigned, so it is emptied before
                        // refilling. Without this, each resume would append duplicate avatars.
                        if (!headInfoList.isEmpty()) {
                            headInfoList.clear();
                        }
                        headInfoList.addAll((List<ResponseGroupMemberList>) baseResponse.getData());// 头像
                        bindLessonInfoView();
                    }
                } else {
                    Toast.makeText(ClassListActivity.this, baseResponse.getMsg().toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 378:
                //删除班级/群组
                if (status == 1) {
                    // delePosition is -1 until a swipe menu item is tapped, so a delete reply
                    // removes a row only after a swipe sets the position.
                    if (delePosition != -1) {
                        mClasslist.remove(delePosition);
                        adapter.notifyDataSetChanged();
                        //更新头像账号
                        httpMemberManage();
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    /**
     * Hides avatars two to four first, then shows as many as there are members, capped at four.
     * For example, three members fill slots one to three and leave four hidden. Avatar one is
     * never hidden, and an empty list leaves it unchanged.
     */
    private void bindLessonInfoView() {
        ac_lesson_group_imagethree.setVisibility(View.GONE);
        ac_lesson_group_imagetwo.setVisibility(View.GONE);
        ac_lesson_group_imagefour.setVisibility(View.GONE);
        if (headInfoList != null && headInfoList.size() == 1) {
            myHeadImg();
        } else if (headInfoList != null && headInfoList.size() == 2) {
            myHeadImg();
            friendHeadImg();
        } else if (headInfoList != null && headInfoList.size() == 3) {
            myHeadImg();
            friendHeadImg();
            friendHeadImg2();
        } else if (headInfoList != null && headInfoList.size() >= 4) {
            myHeadImg();
            friendHeadImg();
            friendHeadImg2();
            friendHeadImg3();
        }
    }

    /**
     * Skips loading when a member or its image is null, so that slot keeps whatever image it had
     * before.
     */
    private void myHeadImg() {
        ResponseGroupMemberList classGroupHeadInfo = headInfoList.get(0);
        if (classGroupHeadInfo != null) {
            if (classGroupHeadInfo.getImager() != null) {
                NetConfig.getInstance().displayImage(1, classGroupHeadInfo.getImager(), ac_lesson_group_imageone);
            }
        }
    }

    private void friendHeadImg() {
        ac_lesson_group_imagetwo.setVisibility(View.VISIBLE);
        ResponseGroupMemberList classGroupHeadInfo2 = headInfoList.get(1);
        if (classGroupHeadInfo2 != null) {
            if (classGroupHeadInfo2.getImager() != null) {
                NetConfig.getInstance().displayImage(1, classGroupHeadInfo2.getImager(), ac_lesson_group_imagetwo);
            }
        }
    }

    private void friendHeadImg2() {
        ac_lesson_group_imagethree.setVisibility(View.VISIBLE);
        ResponseGroupMemberList classGroupHeadInfo3 = headInfoList.get(2);
        if (classGroupHeadInfo3 != null) {
            if (classGroupHeadInfo3.getImager() != null) {
                NetConfig.getInstance().displayImage(1, classGroupHeadInfo3.getImager(), ac_lesson_group_imagethree);
            }
        }
    }

    private void friendHeadImg3() {
        ac_lesson_group_imagefour.setVisibility(View.VISIBLE);
        ResponseGroupMemberList classGroupHeadInfo4 = headInfoList.get(3);
        if (classGroupHeadInfo4 != null) {
            if (classGroupHeadInfo4.getImager() != null) {
                NetConfig.getInstance().displayImage(1, classGroupHeadInfo4.getImager(), ac_lesson_group_imagefour);
            }
        }
    }


    /**
     * Converts dp to whole pixels for the current screen density. For example, 40 dp at density
     * 2.0 gives 80 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void addSwipListener() {
        // Every row gets three menu items in this order: edit (index 0), a 1-pixel white divider
        // (index 1) and delete (index 2). onMenuItemClick matches on those indices, so reordering
        // them changes what each button does.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem editItem = new SwipeMenuItem(ClassListActivity.this);
                editItem.setBackground(R.color.delecolo);
                editItem.setWidth(dp2px(40));
                editItem.setIcon(R.drawable.editebut);
                menu.addMenuItem(editItem);

                SwipeMenuItem spacerItem = new SwipeMenuItem(ClassListActivity.this);
                spacerItem.setBackground(R.color.white);
                spacerItem.setWidth(1);
                menu.addMenuItem(spacerItem);

                SwipeMenuItem deleItem = new SwipeMenuItem(ClassListActivity.this);
                deleItem.setBackground(R.color.delecolo);
                deleItem.setWidth(dp2px(40));
                deleItem.setIcon(R.drawable.delebut);
                menu.addMenuItem(deleItem);
            }
        };
        mList.setMenuCreator(creator);

        mList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position is recorded for any tapped item, including the divider at index 1,
                // which has no case below and so does nothing else.
                delePosition = position;
                switch (index) {
                    case 0:
                        // Edit opens the same screens as the add button, but passes the swiped
                        // row's entry so that it can be edited.
                        if(mEvent.getScheduleType()==4){
                            Navigator navigator = new Navigator();
                            navigator.navigateToCreateGroup(ClassListActivity.this, mEvent, mClasslist.get(position));
                        }else {
                            Navigator navigator = new Navigator();
                            navigator.navigateToCreateClass(ClassListActivity.this, mEvent,mClasslist.get(position));
                        }
                        break;
                    case 2:// 删除
                        httpDeleteClassUser(mClasslist.get(position).getGroupId());
                        break;
                }
            }
        });

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so row N maps to mClasslist index N-1. For
                // example, tapping position 3 opens the entry at index 2.
                if (position == 0) {
                    return;// 点击头部布局无反应
                }

                try {
                    ClassGroup classListBean = mClasslist.get(position - 1);
                    Bundle bundle = new Bundle();
                    // Passes the chosen entry, the whole list and the event. Schedule type 4 opens
                    // the activity user list and any other type opens the class user list.
                    bundle.putParcelable("classListBean", classListBean);
                    bundle.putParcelableArrayList("mClasslist", mClasslist);
                    bundle.putParcelable(BaseScheduleDetailActivity.EXTRA_EVENT_KEY, mEvent);

                    if(mEvent.getScheduleType()==4){
                        Tools.T_Intent.startActivity(ClassListActivity.this, ActivityUserListActivity.class, bundle);
                    }else{
                        Tools.T_Intent.startActivity(ClassListActivity.this, ClassUserListActivity.class, bundle);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Row index of the last swipe-menu tap, read when the key-378 delete reply arrives. It starts
     * at -1.
     */
    private int delePosition = -1;

    /**
     * Sends the delete under key 378. The row is removed only when the reply arrives with status
     * 1, so a failed delete leaves the list unchanged.
     */
    public void httpDeleteClassUser(String groupId) {
        LinkedHashMap maps = new LinkedHashMap();
        maps.put("userId", ThinkCooApp.mUserBean.getUserId());
        maps.put("groupId", groupId);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "deleteGroupInfo.json";

        TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean bean = new RequestNetBean<>(ClassListActivity.this, url, maps, 378, true, 1, token, ClassListActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }

}
