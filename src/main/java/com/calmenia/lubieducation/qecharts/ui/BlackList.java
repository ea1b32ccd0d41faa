/*
 * Shows the user's blacklisted contacts in a pull-to-refresh list and keeps a local database copy
 * up to date. initData opens the database and requests the list; callBackSwitch handles the
 * response with key 28 by refilling mList, binding the adapter and writing changes to the
 * database. Tapping a row stores its index and opens BlacklistFriendsInfor with that FriendList.
 * On return, onResume reads a numeric result from the app-wide RecyclerViewOpBean, and a "0"
 * removes that row.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.PageBean;
import com.calmenia.lubieducation.base.bean.RecyclerViewOpBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseRefreshActiviy;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.qecharts.adapter.BlackListAdp;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Name:黑名单
 * Describe:黑名单
 */
public class BlackList extends BaseRefreshActiviy implements View.OnClickListener {

    /**
     * Created once, on the first successful load, and bound to mList.
     */
    private BlackListAdp mAdapter;
    /**
     * Filled in place, so the adapter created once over it sees each reload.
     */
    private ArrayList<FriendList> mList;   // 联系人列表
    private DbUtils mDbUtils;
    /**
     * Index of the row opened in the details screen; -1 means none is pending.
     */
    private int modifyBeanIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_blcaklist_member_manage);
        initView();
        initData();
    }


    private void initView() {
        ((ImageView) findViewById(R.id.view_img_more)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.view_title)).setText
                (getResources().getString(R.string.qechart_black_hmd));

        ((ImageView) findViewById(R.id.view_img_left)).setOnClickListener(this);
        initSwipeRefresh();
    }

    private void initData() {
        // Database handle that onRefreshDB reads and writes.
        mDbUtils = DB.getDbUtils(0);
        httpGetBlackList();
    }


    @Override
    public void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
        // Any failure here, such as a non-String value or a non-numeric string, is caught, and the
        // pending index and shared data are reset as on success.
        RecyclerViewOpBean extraData = ThinkCooApp.getInstance().getRvOpBean();
        try {
            String obj = (String) extraData.getData();
            if (!TextUtils.isEmpty(obj)) {
                // For example, if the details screen left "0" after row 3 was opened,
                // onChangeListItem(3, 0) removes row 3.
                onChangeListItem(modifyBeanIndex, Integer.parseInt(obj));
                // Reset so a later resume does not apply the same result again.
                modifyBeanIndex = -1;
                extraData.setData(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            modifyBeanIndex = -1;
            extraData.setData(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    // 初始化下拉框回弹
    private void initSwipeRefresh() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ac_qecharts_black_listlay);
        // Builds the refreshable list view and appends it to the screen's container.
        View view = onSwiperefreshLay(false);
        linearLayout.addView(view);

    }

    @Override
    public void onItemClickDeal(View childView, int position) {
        // Remembered so onResume knows which row the details screen's result refers to.
        modifyBeanIndex = position;
        FriendList friendList = mList.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("blackList", friendList);
        Tools.T_Intent.startActivity(this, BlacklistFriendsInfor.class, bundle);

    }

    private void bindRecyclerView(PageBean pageBean) {
        setPageBean(pageBean);
        // Only the first successful load creates and binds the adapter; later loads just refresh
        // the footer.
        if (mAdapter == null) {
            mAdapter = new BlackListAdp(BlackList.this, mList);
            onBindAdapter(mAdapter);
        }
        onFreashFootView();
    }

    @Override
    public void onPullToRefreshDeal(int page) {
        httpGetBlackList();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.view_img_left) {
            AppActivityManager.getAppActivityManager().finishActivity();                   //退出当前的activity
        }
    }

    /***
     * 修改主界面数据的黑名单操作
     *
     * @param position
     * @param op
     */
    private void onChangeListItem(int position, int op) {
        // Only op 0 is handled, removing one item at position; other values change nothing.
        if (op == 0) {
            onFreashViewForRemoved(position, 1);
        }
    }

    /***
     * 获取黑名单的用户列表
     */
    private void httpGetBlackList() {
        LinkedHashMap<String, String> parmas = new LinkedHashMap<String, String>();
        // Requires a logged-in user bean on the app.
        parmas.put("userId", ThinkCooApp.mUserBean.getUserId());
        parmas.put("userType", "1");
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX)
                + "userbookinfo.json";
        TypeToken type = new TypeToken<BaseResponse<List<FriendList>>>() {
        };
        // Key 28 travels with the request and is checked in callBackSwitch to pick out this
        // response.
        RequestNetBean requestBean = new RequestNetBean(this, url, parmas
                , 28, false, 1, type, BlackList.class);
        ThinkCooApp.getInstance().get(requestBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        int status = response.getStatus();
        // Responses with any other key are ignored here.
        if (response.getKey() == 28) {
            onCloseFreashView();
            // Status 1 is success; 0, -1 and -2 each show the server's message, and any other
            // status does nothing.
            if (status == 0) {
                WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
            } else if (1 == status) {
                List<FriendList> data = null;
                PageBean pageBean = null;
                Object friendListObj = response.getData();
                if (friendListObj != null) {
                    // The whole list arrives in one response, so it is treated as page 1 of 1;
                    // page 1 makes the code below clear the old rows before adding the new ones.
                    pageBean = new PageBean();
                    pageBean.setPageNo(1);
                    pageBean.setPageCount(1);
                    data = (ArrayList<FriendList>) friendListObj;
                }
                // A null response leaves the previous list and database untouched. An empty list
                // clears what is shown.
                if (data != null) {
                    if (mList == null)
                        mList = new ArrayList<>();
                    if (pageBean.getPageNo() == 1)
                        mList.clear();
                    mList.addAll(data);
                    bindRecyclerView(pageBean);
                    onRefreshDB();
                }
            } else if (-1 == status) {
                WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
            } else if (-2 == status) {
                WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
            }
        }
    }

    /***
     * 刷新数据库中的黑名单操作
     */
    private void onRefreshDB() {
        // Each row is looked up by userId: missing rows are inserted, and rows whose blacklist
        // value differs get that column updated. Rows absent from the response stay in the
        // database.
        for (int i = 0; i < mList.size(); i++) {
            FriendList friendList = mList.get(i);
            FriendList bean = (FriendList) mDbUtils.findFirst(Selector.from(FriendList.class)
                    .where("userId", "=", friendList.getUserId()));
            // 查询本地数据库如果没有数据,就保存该数据
            if (bean == null) {
                mDbUtils.save(friendList);
            } else if (!friendList.getBlacklist().equals(bean.getBlacklist())) {
                Table table = Table.get(FriendList.class);
                // 单引号转义,防止拼接的值破坏语句
                String blacklist = String.valueOf(friendList.getBlacklist()).replace("'", "''");
                String userId = String.valueOf(friendList.getUserId()).replace("'", "''");
                // For example, blacklist "1" and userId "a'b" give: set blacklist = '1' where
                // userId = 'a''b'.
                mDbUtils.execNonQuery("update " + table.getTableName() + " set blacklist = '"
                        + blacklist + "' where userId = '" + userId + "'");
            }
        }
    }
}
