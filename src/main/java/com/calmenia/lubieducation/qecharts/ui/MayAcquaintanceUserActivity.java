/*
 * Shows a pageable list of people the user may know, either from a list passed in the intent or
 * fetched page by page with request key 41. Tapping a row opens a stranger or friend detail page.
 * The add action either opens SendVerifyActivity or sends a direct request with key 33.
 * modifyBeanIndex records which row was acted on. Row status is then updated from two places: the
 * key 33 callback, or a value left in the app's shared RecyclerViewOpBean that onResume reads when
 * another screen returns. Both places reset the index to -1.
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
import com.calmenia.lubieducation.qecharts.adapter.MayAcquaintanceUserAdapter;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 类描述：朋圈：可能认识的人
 *
 */
public class MayAcquaintanceUserActivity extends BaseRefreshActiviy implements View.OnClickListener{
    private ImageView img_back;
    private MayAcquaintanceUserAdapter mAdapter;
    private ArrayList<ResponseGroupMemberList> friendList;
    /**
     * -1 means no row is waiting for a status update. itemOperation sets it and the update paths
     * clear it.
     */
    private int modifyBeanIndex = -1;
    /**
     * Sent as the page size with every list request, so each page adds at most 20 rows.
     */
    private int pageSize=20;
    private TextView tv_titleName;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ac_select_user);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        RecyclerViewOpBean rvOpBean = ThinkCooApp.getInstance().getRvOpBean();
        try {
            // Another screen can leave the row's new friend status as a string in the shared bean.
            // For example "1" sets the remembered row's isFriends to "1".
            String data = (String)rvOpBean.getData();
            if (!TextUtils.isEmpty(data)) {
                onChangeListItem(modifyBeanIndex, Integer.parseInt(data));
                modifyBeanIndex = -1;
                rvOpBean.setData(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            modifyBeanIndex = -1;
            rvOpBean.setData(null);
        }
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(getResources().getString(R.string.qechart_may_know_person));
        img_back.setOnClickListener(this);
        initSwipeRefresh();
    }

    private void initData(){
        Bundle extras = this.getIntent().getExtras();
        // Both keys must be present to use the passed list and page. Otherwise the first page is
        // fetched from the server.
        if(null!=extras&& extras.containsKey("mayAcquaintanList")&& extras.containsKey("pageBean")){
            friendList = (ArrayList) extras.getSerializable("mayAcquaintanList");
            PageBean page = (PageBean) extras.getSerializable("pageBean");
            onCloseFreashView();
            bindRecyclerView(page);
        }else{
            httpGetFriendList(1);
        }
    }

    @Override public void onClick(View view) {
        int vId = view.getId();
        switch (vId){
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }
    private void initSwipeRefresh(){
        LinearLayout listlay = (LinearLayout) findViewById(R.id.ac_qecharts_mayuer_listlay);
        super.onSetItemListener(false);
        listlay.addView(onSwiperefreshLay(false));
        }

    private void bindRecyclerView(PageBean page) {
        // The page info is stored on every bind so the base class can tell whether more pages can
        // be loaded.
        super.setPageBean(page);
        // The adapter is created once and keeps a reference to friendList. Later pages change that
        // same list in place and only the footer is refreshed here.
        if (null == mAdapter) {
            mAdapter = new MayAcquaintanceUserAdapter(this.mContext,friendList);
            onBindAdapter(mAdapter);
        }
        onFreashFootView();
    }

    /**
     * 非好友：跳转陌生人的详情页
     * 是好友：跳转好友详情页
     * */
    private void gotoInfoPage(int position) {
        Bundle bundle=new Bundle();
        ResponseGroupMemberList member=friendList.get(position);
        // Rows whose isFriends is neither "0" nor "1" do not open any page.
        if("0".equals(member.getIsFriends())){//非好友关系
            bundle.putSerializable("stranger", member);
            bundle.putSerializable("flagActivity", "FindingFriends");
            Tools.T_Intent.startActivity(mContext, StrangerInfo.class, bundle);
        }else if("1".equals(member.getIsFriends())){//好友关系
            // Only the user id is copied into a new FriendList, so the friend page gets the id and
            // nothing else from this row.
            FriendList friendLists=new FriendList();
            friendLists.setUserId(member.getUserId());
            bundle.putString("flagActivity", "GroupMemberManage");
            bundle.putSerializable("FriendList", friendLists);
            bundle.putString("groupTypeAndQuery","1;0;0");
            Tools.T_Intent.startActivity(mContext, FriendInfo.class, bundle);
        }
    }

    @Override
    public void onPullToRefreshDeal(int page) {
        httpGetFriendList(page);
    }

    @Override
    public void onLoadMoreDeal(int page) {
        httpGetFriendList(page);
    }

    private void httpGetFriendList(int pageNo) {
        LinkedHashMap<String, String> parame = new LinkedHashMap<String, String>();
        parame.put("userId", ThinkCooApp.mUserBean.getUserId());
        parame.put("searchValue", "");
        parame.put("findUserType", "1");
        // This request sends the page number as "pageNow" with findUserType "1" and an empty
        // search value, and its response comes back under key 41.
        parame.put("pageNow", pageNo + "");
        parame.put("pageSize", pageSize	 + "");
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "searchfriends.json";
        TypeToken<BaseResponse<ArrayList<ResponseGroupMemberList>>> typeToken = new TypeToken<BaseResponse<ArrayList<ResponseGroupMemberList>>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean(this, url, parame, 41, false, 1, typeToken,
                MayAcquaintanceUserActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    /**
     * 验证好友
     */
    private void httpGetAddFriendList(String uId) {
        LinkedHashMap<String, String> parame = new LinkedHashMap<String, String>();
        parame.put("userId", ThinkCooApp.mUserBean.getUserId());
        parame.put("friendIdList", uId);
        // The check message is sent with empty content. Its response comes back under key 33 and
        // updates the row stored in modifyBeanIndex.
        parame.put("content", "");
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "sendcheckmsg.json";
        TypeToken<BaseResponse<AddNoValidation>> typeToken = new TypeToken<BaseResponse<AddNoValidation>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean(this, url, parame, 33, true, 1, typeToken,
                MayAcquaintanceUserActivity.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> pBaseResp) {
        // The base class handles the response first. Each case below then does its own handling.
        super.callBackSwitch(pBaseResp);
        int key = pBaseResp.getKey();
        int status = pBaseResp.getStatus();
        switch (key) {
            case 33:
                if (0 == status) {
                    WidgetTools.WT_Toast.showToast(this.mContext, pBaseResp.getMsg(), Toast.LENGTH_SHORT);
                } else if (1 == status) {
                    // A successful add marks the remembered row as a friend ("1") and redraws that
                    // row.
                    onChangeListItem(modifyBeanIndex, 1);
                    Toast.makeText(this, this.getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(this.mContext, pBaseResp.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(this.mContext, pBaseResp.getMsg(), Toast.LENGTH_SHORT);
                }
                // The pending row is cleared after every key 33 response, whatever its status, so
                // a later onResume cannot apply a value to it.
                modifyBeanIndex = -1;
                break;
            case 41:
                // The refresh or load-more indicator is closed whatever the status, so a failed
                // request does not leave it spinning.
                onCloseFreashView();
                if (1==status){
                    PageBean myPageMsg= pBaseResp.getPage();
                    List<ResponseGroupMemberList> lists= (ArrayList<ResponseGroupMemberList>) pBaseResp.getData();
                    if(null!=lists&&lists.size()>0){
                        if(null==friendList){
                            friendList=new ArrayList<ResponseGroupMemberList>();
                        }

                        // Page 1 replaces the list and any later page appends to it. For example,
                        // page 1 with 20 rows and then page 2 with 20 rows gives 40 rows. If the
                        // page info is null, the rows are appended without clearing. An empty
                        // result leaves the list and adapter unchanged.
                        if(null!=myPageMsg&&myPageMsg.getPageNo()==1){
                            friendList.clear();
                        }
                        friendList.addAll(lists);
                        bindRecyclerView(myPageMsg);
                    }
                }
                break;
        }
    }

    private void onChangeListItem(int modifyBeanIndex, int add_status) {
        // The parameter has the same name as the field and hides it, so the caller's index is
        // used. The status number is stored as its string form, such as 1 becoming "1".
        friendList.get(modifyBeanIndex).setIsFriends(add_status + "");
        onFreashViewForChanged(modifyBeanIndex, 1);
    }

    @Override
    public void itemOperation(int clickId, View mainView, int childIndex, Object bean) {
        // The row is remembered before branching, because either path may update this row's status
        // later, through the key 33 callback or through onResume.
        modifyBeanIndex=childIndex;
        if(clickId==1){
            gotoInfoPage(childIndex);
        }else if(clickId==2){
            ResponseGroupMemberList member=friendList.get(childIndex);
            // When isVerify is "1", the user needs a verification message, so the verify screen
            // opens. When it is "0", the add request is sent directly.
            if("1".equals(member.getIsVerify())){
                Bundle bundle = new Bundle();
                bundle.putString("FLAGALL", "StrangerInfo");
                bundle.putString("s_groupsAndFriands_id", member.getUserId());
                Tools.T_Intent.startActivity(this.mContext, SendVerifyActivity.class, bundle);
            }else if("0".equals(member.getIsVerify())){
                httpGetAddFriendList(member.getUserId());
            }
        }
    }
}
