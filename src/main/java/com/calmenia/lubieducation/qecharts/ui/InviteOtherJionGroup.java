/*
 * Lets the user search for other users and pick several to invite into a group, then hands the
 * picks to SendVerifyActivity. A search sends request key 9 and callBackSwitch builds the list
 * adapter from the result. Each row tap checks the local database for an existing member row, then
 * adds or removes that user id in isSelectIdList, which the adapter shares. Confirm reads the
 * adapter's selected ids, joins them with commas and forwards them with the group info passed in
 * when the screen was opened. Confirm depends on a search having returned results first, because
 * the adapter only exists after that.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.calmenia.lubieducation.base.response.SearchFriends;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.qecharts.adapter.InviteStrangersJoinGroupAdapter;
import com.calmenia.lubieducation.qecharts.bean.IsGroupMember;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 类描述：邀请陌生人加入群组
 */
public class InviteOtherJionGroup extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText edit;
    private ListView listview;
    private List<SearchFriends> mlist;
    private InviteStrangersJoinGroupAdapter madapter;
    private TextView view_title;
    private ImageView view_img_left, view_img_more;
    private TextView view_img_right;
    /**
     * Created on the first row tap, not at declaration, and kept across searches, so ids chosen in
     * one search stay selected after a new search rebuilds the adapter.
     */
    private List<String> isSelectIdList;  //选中的用户id
    /**
     * Read from the launching intent and passed on unchanged to SendVerifyActivity on confirm.
     */
    public GropuInfoResponse gropuInfoResponse;
    private DbUtils mDbUtils;
    /**
     * Never read or written by the code shown here.
     */
    private boolean butIsVisibility = false;
    /**
     * Trimmed search text, kept in a field because httpGetInvite reads it rather than taking a
     * parameter.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_invite_other_join_group);
        initview();
        // Runs after initview, so the views exist even though the group info is only needed later,
        // when confirm is pressed.
        gropuInfoResponse = (GropuInfoResponse) getIntent().getExtras().getSerializable("gropuInfoResponse");
    }

    private void initview() {
        edit = (EditText) findViewById(R.id.edit_select_other);
        listview = (ListView) findViewById(R.id.Select_other_listview);
        findViewById(R.id.butt_search_other).setOnClickListener(this);
        view_img_right = (TextView) findViewById(R.id.view_img_right);
        view_img_right.setText(getResources().getString(R.string.cal_confirm));
        view_title = (TextView) findViewById(R.id.view_title);
        view_title.setText(getResources().getString(R.string.qechart_findfriend_zr));
        view_img_left = (ImageView) findViewById(R.id.view_img_left);
        view_img_left.setOnClickListener(this);
        view_img_right.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        view_img_more = (ImageView)findViewById(R.id.view_img_more);
        // The title bar's "more" icon is hidden, which leaves back and the confirm text as the
        // only actions in the bar.
        view_img_more.setVisibility(View.GONE);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_img_left:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.butt_search_other:
                content = edit.getText().toString().trim();
                // Blank or whitespace-only input only shows a toast and sends no request.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, getResources().getString(R.string.qechart_conditions_of_the_query_cannot_be_empty), Toast.LENGTH_SHORT).show();
                } else {
                    httpGetInvite();
                }
                break;
            case R.id.view_img_right:
                List<String> selectId = madapter.getSelectId();
                // Each non-empty id is added with a leading comma and the first comma is removed
                // afterwards. For example ["12", "", "34"] becomes ",12,34" and then "12,34";
                // empty ids are skipped.
                StringBuffer str = new StringBuffer();
                if (selectId == null || selectId.size() == 0) {
                    Toast.makeText(mContext, "请选择要邀请的用户", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectId.size() > 0) {
                    for (int i = 0; i < selectId.size(); i++) {
                        if (!TextUtils.isEmpty(selectId.get(i))) {
                            str.append(",");
                            str.append(selectId.get(i));
                        }
                    }
                }
                String results = str.deleteCharAt(0).toString(); //使用deleteCharArt方法，删除指定位置的字符，这里是删掉开头拼接的逗号。
                Bundle bundle = new Bundle();
                bundle.putString("group_add_friends", results);
                bundle.putSerializable("gropuInfoResponse", gropuInfoResponse);
                bundle.putString("FLAGALL", "InviteOtherJionGroup");
                Tools.T_Intent.startActivity(this, SendVerifyActivity.class, bundle);
                // The invite screen is closed once the verify screen has been started, so going
                // back from there does not return here.
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

    private void httpGetInvite() {
        LinkedHashMap<String, String> parame = new LinkedHashMap<String, String>();
        parame.put("userId", ThinkCooApp.mUserBean.getUserId());
        parame.put("searchValue", content);
        // Only page 1 is requested, with a page size of 1000, so one request is meant to bring
        // back every match and there is no paging on this screen.
        parame.put("findUserType", "0");
        parame.put("pageNo", "1");
        parame.put("pageSize", "1000");
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "searchfriends.json";
        TypeToken<BaseResponse<List<SearchFriends>>> typeToken = new TypeToken<BaseResponse<List<SearchFriends>>>() {
        };
        // Key 9 tags the request so that callBackSwitch can send its response to the matching
        // case.
        RequestNetBean requestNetBean = new RequestNetBean(this, url, parame, 9, true, 1, typeToken,
                InviteOtherJionGroup.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    @Override
    public void callBackSwitch(BaseResponse<?> pBaseResp) {
        int key = pBaseResp.getKey();
        int status = pBaseResp.getStatus();
        switch (key) {
            case 9:   //搜索其它用户的时候绑定数据
                if (1 == status) {
                    if (null != pBaseResp.getData()) {
                        List<SearchFriends> data = (List<SearchFriends>) pBaseResp.getData();
                        // Only a successful, non-empty result replaces mlist and the adapter.
                        // Every other outcome shows the same "no result" toast and leaves the
                        // previous list on screen.
                        if (data != null && data.size() > 0) {
                            mlist = data;
                            view_img_right.setVisibility(View.VISIBLE);
                            // The adapter gets the current selection list, which is still null
                            // before the first row tap. onItemClick supplies it later through
                            // setSelectId.
                            madapter = new InviteStrangersJoinGroupAdapter(mlist, this, isSelectIdList);
                            listview.setAdapter(madapter);
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.qechart_search_no_result), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(this, getResources().getString(R.string.qechart_search_no_result), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.qechart_search_no_result), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (isSelectIdList == null) {  //如果list为空则创建保存选中id的数组
            isSelectIdList = new ArrayList<String>();
            // The new list is handed to the adapter right away, so the ids added below are the
            // same ones the adapter reads for display and for confirm.
            madapter.setSelectId(isSelectIdList);
        }

        SearchFriends friends = mlist.get(position);
        String userId = friends.getUserId();

        if (mDbUtils == null) {
            // The database handle is opened on the first tap and then reused.
            mDbUtils = DB.getDbUtils(0);
        }
        IsGroupMember member = (IsGroupMember) mDbUtils.findFirst(Selector.from(IsGroupMember.class).where("userId", "=", userId));
        // A matching IsGroupMember row blocks selection, so the tap stops here and the selection
        // is left unchanged.
        if (member != null) {  //判断数据库所有对象中有没有这个userId，如果有，则该用户已经是群成员，不让重复添加
            Toast.makeText(mContext, "用户" + friends.getName() + "已经是圈子成员", Toast.LENGTH_SHORT).show();
            return;
        }

        int flag = -1;
        // The loop records the last index that matches. Tapping an unselected user adds the id,
        // and tapping the same user again removes it, so the tap acts as a toggle.
        for (int i = 0; i < isSelectIdList.size(); i++) {  //点击item操作，添加或者删除id
            if (userId.equals(isSelectIdList.get(i))) {
                flag = i;
            }
        }
        if (flag != -1) {
            isSelectIdList.remove(flag);
        } else {
            isSelectIdList.add(userId);
        }
        // Redraws the rows so each row's checked state follows the updated id list.
        madapter.notifyDataSetChanged();
    }
}
