/*
 * Lets the user search either for other users or for groups from one screen. Two tabs swap a user
 * fragment or a group fragment into the container R.id.fra and set selectType. The search button
 * reads the trimmed query and uses selectType to pick a path. For users it rejects a search for
 * oneself, then sends an exact user query. For groups it checks the local group table and sends a
 * group search only when no matching row is found. Both requests go through ThinkCooApp to a URL
 * built from the QECHART_PREFIX web node, and callBackSwitch here leaves every response unhandled.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.calmenia.lubieducation.base.response.SearchGroup;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.qecharts.fragment.FragmentGroup;
import com.calmenia.lubieducation.qecharts.fragment.FragmentUser;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 
 * @描述：查找好友和群组
 * 
 */

public class SelectGroupAndUser extends BaseFragmentActivity implements View.OnClickListener {
    private Button butt_search;
    /**
     * Holds the last non-empty trimmed query. Being static, it is shared by every instance and can
     * be read without a reference to this activity.
     */
    public static String searchContent;
    private EditText edittext;
    private FragmentManager fragmentmanager;
    private FragmentUser fragUser;
    private FragmentTransaction ft;
    private DbUtils mDbUtils;
    private View find_person, find_group;
    // 1 查找用户 2 查找群组
    private int selectType = 1;
    private TextView ac_find_user, ac_find_group;
    private TextView tv_titleName;
    private ImageView img_back;
    /**
     * Sent as pageSize in both requests. The user search also passes its pageNow, while the group
     * search always asks for page 1.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_select_homepage);
        // Registers this activity with ThinkCooApp as its callback receiver before any view is set
        // up.
        ThinkCooApp.getInstance().setCallBackInter(SelectGroupAndUser.this);
        initView();
        // The user tab is the default, so the initial fragment agrees with selectType = 1.
        initFindUserFragment();
    }

    private void initView() {

        ac_find_user = (TextView) findViewById(R.id.ac_find_user);
        ac_find_user.setOnClickListener(this);

        ac_find_group = (TextView) findViewById(R.id.ac_find_group);
        ac_find_group.setOnClickListener(this);

        edittext = (EditText) findViewById(R.id.ed_data);

        butt_search = (Button) findViewById(R.id.butt_search);
        butt_search.setOnClickListener(this);

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(getResources().getString(R.string.qechart_find_or_group));

        find_person = findViewById(R.id.find_person);
        find_group = findViewById(R.id.find_group);
        // Starts with the user-search hint; the tab clicks in onClick switch it back and forth.
        edittext.setHint(getResources().getString(R.string.guanjaizi2));
    }


    /*************************** 初始化查找好友 ***************************/
    private void initFindUserFragment() {
        fragmentmanager = getSupportFragmentManager();
        ft = fragmentmanager.beginTransaction();
        // The user fragment is created once and reused on every switch back to the user tab, so
        // its instance survives tab changes.
        if (fragUser == null) {
            fragUser = new FragmentUser();
        }
        ft.replace(R.id.fra, fragUser);
        ft.commit();
    }

    /*************************** 初始化查找群组 ***************************/
    private void initFindGroupFragment() {
        // onCreate always runs initFindUserFragment first, so the manager is normally already set;
        // the check lets this method also run on its own.
        if (fragmentmanager == null) {
            fragmentmanager = getSupportFragmentManager();
        }
        ft = fragmentmanager.beginTransaction();
        // Unlike the user fragment, a new group fragment is created on every click of the group
        // tab, so its previous state is not kept.
        FragmentGroup fragGroup = new FragmentGroup();
        ft.replace(R.id.fra, fragGroup);
        ft.commit();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tab switch: the indicator views use INVISIBLE rather than GONE so the layout keeps
            // its space, and the active tab text gets the draw_but colour.
            case R.id.ac_find_user:
                find_person.setVisibility(View.VISIBLE);
                find_group.setVisibility(View.INVISIBLE);
                ac_find_user.setTextColor(getResources().getColor(R.color.draw_but));
                ac_find_group.setTextColor(getResources().getColor(R.color.font1));
                edittext.setHint(getResources().getString(R.string.guanjaizi2));
                selectType = 1;
                initFindUserFragment();// 搜索用户
                break;
            case R.id.ac_find_group:
                find_group.setVisibility(View.VISIBLE);
                find_person.setVisibility(View.INVISIBLE);
                ac_find_group.setTextColor(getResources().getColor(R.color.draw_but));
                ac_find_user.setTextColor(getResources().getColor(R.color.font1));
                edittext.setHint(getResources().getString(R.string.qechart_group_num_or_group_name));
                selectType = 2;
                initFindGroupFragment();// 搜索群组

                break;
            case R.id.butt_search:
                // The DbUtils handle is fetched again on every search; the null check further down
                // only matters if this call returns null.
                mDbUtils = DB.getDbUtils(0);
                searchContent = edittext.getText().toString().trim();
                // A query that is empty after trimming sends nothing and falls through to the
                // toast below.
                if (!TextUtils.isEmpty(searchContent)) {
                    if (selectType == 1) {
                        // The user's own number is the numeric user id plus 100000; for example,
                        // userId "25" gives "100025". A query equal to that, or to the user's own
                        // phone number, shows a toast and no request is sent.
                        String id = Integer.parseInt(ThinkCooApp.mUserBean.getUserId()) + 100000 + "";
                        // 查找好友

                        if (searchContent.equals(id) || searchContent.equals(ThinkCooApp.mUserBean.getTelephonenum())) {
                            Toast.makeText(mContext, "自己不能搜索自己", Toast.LENGTH_SHORT).show();
                        } else {
                            // 从服务器获取列表
                            httpAccurateSelect("", "", "", "", searchContent, 1);

                        }


                    } else if (selectType == 2) {

                        // 查找群组

                        // 查找本地数据库
                        try {
                            if (mDbUtils == null) {
                                mDbUtils = DB.getDbUtils(0);
                            }
                            // Looks for a local GropuInfoResponse row whose groupId equals
                            // getSysCircleId of the query parsed as a long. A non-numeric query,
                            // such as a group name, makes Long.parseLong throw, and the catch
                            // sends the server search instead, as it does for any database error.
                            GropuInfoResponse gin = (GropuInfoResponse) mDbUtils.findFirst(Selector.from(GropuInfoResponse.class).where(
                                            "groupId", "=",
                                            EasemobConstantsUtils.getSysCircleId(Long.parseLong(searchContent)) + ""
                                    )

                            );
                            // A local row means the user already belongs to that group, so only a
                            // toast is shown and no request is made.
                            if (gin != null) {
                                Toast.makeText(this, getResources().getString(R.string.qechart_search_yjjrqz),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // 从服务器获取列表
                                httpGetGroupList(searchContent);

                            }

                        } catch (Exception e) {
                            // 从服务器获取列表
                            httpGetGroupList(searchContent);

                        }

                    }

                } else {
                    Toast.makeText(this, getResources().getString(R.string.qechart_search_content),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_back:
                // Closes the screen through AppActivityManager rather than calling finish()
                // directly.
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
        }
    }

    /**
     * Empty, so the responses to the user and group searches sent from this activity are not acted
     * on here.
     */
    @Override
    public void callBackSwitch(BaseResponse<?> response) {
    }


    @Override
    protected void onPause() {
        super.onPause();
        ThinkCooApp.getInstance().pauseAnalyze(SelectGroupAndUser.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThinkCooApp.getInstance().resumeAnalyze(SelectGroupAndUser.this);
    }


    /**
     * 精确查找用户
     *
     * @param reAreaCode 地区
     * @param school     学校
     * @param department 学院
     * @param profe      专业
     * @param realName   搜索内容
     * @param pageNow    页数
     * @return void
     */
    private void httpAccurateSelect(String reAreaCode, String school, String department, String profe, String realName, int pageNow) {
        // LinkedHashMap keeps the parameters in the order they are put.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("areaCode", reAreaCode);
        map.put("school", school);// 学校
        map.put("department", department);// 学院
        map.put("professional", profe);// 专业
        map.put("realName", realName);// 搜索内容
        map.put("pageNow", pageNow + "");
        map.put("pageSize", pageSize + "");
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX)
                + "userexactquery.json";
        // The anonymous subclass keeps the full generic type at runtime, so Gson can parse into
        // BaseResponse<ArrayList<ResponseGroupMemberList>> despite type erasure.
        TypeToken<BaseResponse<ArrayList<ResponseGroupMemberList>>> typeToken = new TypeToken<BaseResponse<ArrayList<ResponseGroupMemberList>>>() {
        };
        // 353 is this request's key, the value a response reports through BaseResponse.getKey.
        RequestNetBean requestNetBean = new RequestNetBean<ArrayList<ResponseGroupMemberList>>(this, url, map, 353, true,
                1, typeToken, SelectGroupAndUser.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }


    /**
     * 精确查找群组
     *
     * @param groupValue 群组编号或群名称
     */
    private void httpGetGroupList(String groupValue) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("groupValue", groupValue);
        // groupType is fixed at "0" and pageNow at "1", so only the first page of at most pageSize
        // results is requested.
        map.put("groupType", "0");
        map.put("pageNow", "1");
        map.put("pageSize", pageSize + "");
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX)
                + "searchgroup.json";
        TypeToken<BaseResponse<ArrayList<SearchGroup>>> typeToken = new TypeToken<BaseResponse<ArrayList<SearchGroup>>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean<>(this, url, map, 50, true,
                1, typeToken, SelectGroupAndUser.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

}
