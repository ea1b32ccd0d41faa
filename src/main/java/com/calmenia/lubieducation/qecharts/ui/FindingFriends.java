/*
 * Shows a paged list of people found by a name search, starting from a first page and a search
 * name passed in the launching intent, and lets the user open a person's profile or send a friend
 * request. Pull-to-refresh and load-more both call httpAccurateSelect. Its reply comes back to
 * callBackSwitch under key 353 and is merged into friendList. An add request goes out under key
 * 33. modifyBeanIndex links a row action to its later outcome: itemOperation sets it, then the key
 * 33 reply or onResume uses it to update that row and resets it to -1.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.PageBean;
import com.calmenia.lubieducation.base.bean.RecyclerViewOpBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.ResponseGroupMemberList;
import com.calmenia.lubieducation.base.ui.BaseRefreshActiviy;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.login.bean.AddNoValidation;
import com.calmenia.lubieducation.qecharts.adapter.FriendsAdapter;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FindingFriends extends BaseRefreshActiviy implements View.OnClickListener {

    private TextView tv_titleName;
    private ImageView img_back;
    private FriendsAdapter mAdapter;
    /**
     * Rows shown by mAdapter. A first-page reply clears this list and later pages append to it, so
     * once the adapter exists the list is changed in place, not replaced.
     */
    private ArrayList<ResponseGroupMemberList> friendList;
    /**
     * Sent as realName in every search request. It stays null when the intent carries no realName
     * extra.
     */
    private String mSearchName;

    /**
     * Rows asked for per request, sent as pageSize.
     */
    private int pageSize = 20;
    /**
     * Position of the row the user last acted on, or -1 when no action is pending. Both onResume
     * and the key 33 reply read it.
     */
    private int modifyBeanIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_finding_group);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
        // On return from a page opened by itemOperation, a non-empty value in the app-wide
        // RecyclerViewOpBean is parsed as an int and written into the acted-on row's isFriends.
        // Both the index and the shared value are then cleared, so the update is applied only
        // once.
        RecyclerViewOpBean rvOpBean = ThinkCooApp.getInstance().getRvOpBean();
        try {
            String userId = (String) rvOpBean.getData();
            if (!TextUtils.isEmpty(userId)) {
                onChangeListItem(modifyBeanIndex, Integer.parseInt(userId));
                modifyBeanIndex = -1;
                rvOpBean.setData(null);
            }
        } catch (Exception e) {
            // Any exception here, such as a non-numeric value or friendList.get failing on an
            // index of -1, still resets both the index and the shared value.
            e.printStackTrace();
            modifyBeanIndex = -1;
            rvOpBean.setData(null);
        }
    }

    private void initView() {
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(getResources().getString(R.string.qechart_findfriend_zr));
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        initSwipeRefresh();
    }

    private void initData() {
        // Takes the first page straight from the intent extras, so no request is sent here. The
        // list is bound only when a pageBean extra is present.
        Bundle bd = getIntent().getExtras();
        friendList = (ArrayList<ResponseGroupMemberList>) bd.getSerializable("friendlist");
        if (bd.containsKey("realName")) {
            mSearchName = bd.getString("realName");
        }
        if (bd.containsKey("pageBean")) {
            PageBean page = (PageBean) bd.getSerializable("pageBean");
            // Uses the same order as the key 353 reply: close the refresh view, then bind the
            // page.
            onCloseFreashView();
            bindRecyclerView(page);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    private void initSwipeRefresh() {
        LinearLayout listlay = (LinearLayout) findViewById(R.id.ac_qecharts_friends_listlay);
        onSetItemListener(false);
        View v = onSwiperefreshLay(false);
        listlay.addView(v);
    }

    /**
     * Stores the page info, creates the adapter on the first call only, and refreshes the footer.
     * Later calls rely on rows having been added to friendList itself.
     */
    private void bindRecyclerView(PageBean pageBean) {
        setPageBean(pageBean);
        if (mAdapter == null) {
            mAdapter = new FriendsAdapter(this, friendList);
            onBindAdapter(mAdapter);
        }
        onFreashFootView();
    }

    /**
     * Chooses the profile page by the row's isFriends value. "0" opens StrangerInfo with the whole
     * row, and "1" opens FriendInfo with a FriendList holding only the userId. Any other value
     * opens nothing.
     */
    private void gotoInfoPage(int pos){
        Bundle bundle = new Bundle();
        ResponseGroupMemberList contactUser = friendList.get(pos);
        if("0".equals(contactUser.getIsFriends())){
            bundle.putSerializable("stranger", contactUser);
            bundle.putSerializable("flagActivity", "FindingFriends");
            Tools.T_Intent.startActivity(this, StrangerInfo.class, bundle);
        } else if("1".equals(contactUser.getIsFriends())){
            FriendList curUser = new FriendList();
            curUser.setUserId(contactUser.getUserId());
            bundle.putString("flagActivity", "GroupMemberManage");
            bundle.putSerializable("FriendList", curUser);
            bundle.putString("groupTypeAndQuery", "1;0;0");
            Tools.T_Intent.startActivity(this, FriendInfo.class, bundle);
        }
    }

    @Override
    public void onPullToRefreshDeal(int pageNo) {
        httpAccurateSelect("","","","",pageNo);
    }

    @Override
    public void onLoadMoreDeal(int pageNo) {
        httpAccurateSelect("","","","",pageNo);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        int whichKey = response.getKey();
        int staus = response.getStatus();
        switch (whichKey){
            // Reply to httpAccurateSelect. Page 1 replaces the rows and later pages append: with
            // pageSize 20, a page 1 reply of 20 rows leaves 20, and a page 2 reply of 20 more
            // leaves 40. A null or empty list, or a status other than 1, leaves the rows and page
            // info unchanged.
            case 353:
                onCloseFreashView();
                if(1 == staus) {
                    PageBean pageBean = response.getPage();
                    List<ResponseGroupMemberList> list = (ArrayList<ResponseGroupMemberList>) response.getData();
                    if (list != null && list.size()>0) {
                        if (friendList == null) {
                            friendList = new ArrayList<>();
                        }
                        if (null != pageBean && pageBean.getPageNo() == 1) {
                            friendList.clear();
                        }
                        friendList.addAll(list);
                        bindRecyclerView(pageBean);
                    }
                }
                break;
            // Reply to httpGetAddFriendList. Status 1 marks the acted-on row's isFriends as "1",
            // while statuses 0, -1 and -2 show the server message. The index is reset whatever the
            // status.
            case 33:
                if(staus == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                } else if(1 == staus) {
                    onChangeListItem(modifyBeanIndex, 1);
                    Toast.makeText(this,
                            getResources().getString(R.string.add_success), Toast.LENGTH_SHORT)
                            .show();
                } else if(-1 == staus){
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                }else if(-2 == staus){
                    WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
                }
                modifyBeanIndex = -1;
                break;
            default:break;
        }
    }

    /**
     * Writes the new state as a string into the row at pos, then asks the base class to redraw
     * that one position. pos must be a valid row index, or friendList.get throws.
     */
    private void onChangeListItem(int pos, int inviteState){
        ResponseGroupMemberList item = friendList.get(pos);
        item.setIsFriends(inviteState + "");
        onFreashViewForChanged(pos, 1);
    }

    /**
     * Sends the paged search under key 353, the key callBackSwitch matches. It returns at once and
     * results arrive later in callBackSwitch.
     */
    private void httpAccurateSelect(String oneKey,String chargeValue,String oKeyTwo,String cValueTwo, int pageNo){
        LinkedHashMap<String,String> paramsMap = new LinkedHashMap<String,String>();
        paramsMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        paramsMap.put("areaCode",oneKey);
        paramsMap.put("school",chargeValue);
        paramsMap.put("department",oKeyTwo);
        paramsMap.put("professional",cValueTwo);
        paramsMap.put("realName",mSearchName);
        paramsMap.put("pageNow", "" + pageNo);
        paramsMap.put("pageSize", "" + pageSize);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX)
                + "userexactquery.json";
        TypeToken<?> tops = new TypeToken<BaseResponse<ArrayList<ResponseGroupMemberList>>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean(this, url, paramsMap,
                353, false, 1, tops, FindingFriends.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    /**
     * Asks the server to add the given user, with empty message content, under key 33. It is
     * called only for rows whose isVerify is "0".
     */
    private void httpGetAddFriendList(String friendID){
        LinkedHashMap<String,String> paramsMap = new LinkedHashMap<String,String>();
        paramsMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        paramsMap.put("friendIdList", friendID);
        paramsMap.put("content", "");
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX)
                + "sendcheckmsg.json";

        TypeToken<?> tops = new  TypeToken<BaseResponse<AddNoValidation>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean(mContext, url, paramsMap, 33, true, 1, tops, FindingFriends.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    @Override
    public void itemOperation(int operation, View v, int position, Object data) {
        // Recorded before any branch, so the outcome of the action can find its row when it
        // arrives later in callBackSwitch or onResume.
        modifyBeanIndex = position;
        // Operation 1 opens the profile. Operation 2 adds the person, through SendVerifyActivity
        // when isVerify is "1" or directly when it is "0". Other isVerify values and other
        // operations do nothing beyond recording the index.
        if(operation == 1){
            gotoInfoPage(position);
        }else {
            if(operation == 2){
                ResponseGroupMemberList contactUser = friendList.get(position);
                if ("1".equals(contactUser.getIsVerify())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("FLAGALL", "StrangerInfo");
                    bundle.putString("s_groupsAndFriands_id",contactUser.getUserId());
                    Tools.T_Intent.startActivity(mContext, SendVerifyActivity.class, bundle);
                }
                if ("0".equals(contactUser.getIsVerify())) {
                    httpGetAddFriendList(contactUser.getUserId());
                }
            }
        }
    }
}
