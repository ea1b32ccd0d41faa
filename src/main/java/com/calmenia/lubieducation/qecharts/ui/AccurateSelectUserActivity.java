/*
 * Lets the user search for other users by region, school, department, major and name, then opens
 * the result. The region and department pickers show a wheel popup through the app-wide
 * WheelConfig and report back through dataBack, while the school and major pickers start
 * SearchAndChooseSchool and report back through onActivityResult. Choosing a school that comes
 * with a code loads that school's departments from the local database into the wheel data, and the
 * department picker stays blocked until then. The search button sends a request tagged 353, and
 * callBackSwitch opens either a single profile or a result list.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.PageBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.ResponseGroupMemberList;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.softschedule.bean.DepartmentInfo;
import com.calmenia.lubieducation.softschedule.bean.SoftScheduleUserInfo;
import com.calmenia.lubieducation.softschedule.ui.SearchAndChooseSchool;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 精准查找
 */
public class AccurateSelectUserActivity extends BaseActivity implements View.OnClickListener, WidgetTools.SelectDataBack {

    //选择地区
    private RelativeLayout ac_select_where;
    //选择学校
    private RelativeLayout ac_select_school;
    //选择学校院系
    private RelativeLayout ac_select_department;
    //选择专业
    private RelativeLayout ac_select_major;

    /**
     * These labels show the chosen values, and the search reads school, department and major
     * straight from their text, not from userInfroBean.
     */
    private TextView ac_text_where_name;
    private TextView ac_text_school_name;
    private TextView ac_text_department_name;
    private TextView ac_text_major_name;
    //输入姓名
    private EditText ac_edittext_input_name;

    /**
     * Database handle from DB.getDbUtils(1), used only by getDBDatas to read the department table.
     */
    private DbUtils mDbUtils;

    /**
     * Shared instance from the application, so each picker overwrites the fields it needs before
     * showing the popup. Fields a picker does not set, such as link, keep whatever the previous
     * picker left.
     */
    private WheelConfig mWheelConfig = null; // 条件选择的相关配置
    /**
     * Its school code is the gate for the department picker. It is set only when the school picker
     * returns a non-empty code.
     */
    private SoftScheduleUserInfo userInfroBean;
    /**
     * Id of the third wheel item from the region picker. It stays null until a region is picked
     * and is sent as areaCode.
     */
    private String cityCode;  // 地区第三级的
    /**
     * Despite its name, it holds the id of the department returned by dataBack, and it is reused
     * as the id of the preselected department item.
     */
    private String majorCode;
    /**
     * Sent unchanged as pageSize with every search request.
     */
    private String pageSize ="20";

    private TextView tv_titleName;
    private TextView tv_titleComplete;
    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_accurate_select_user);
        mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
        // Registers this activity as the receiver of popup selections, so dataBack is called when
        // a wheel popup is confirmed.
        WidgetTools.setDataBack(this);
        userInfroBean = new SoftScheduleUserInfo();
        mDbUtils = DB.getDbUtils(1);

        initview();
    }

    private void initview(){
        ac_select_where = (RelativeLayout) findViewById(R.id.ac_select_where);
        ac_select_school = (RelativeLayout) findViewById(R.id.ac_select_school);
        ac_select_department = (RelativeLayout) findViewById(R.id.ac_select_department);
        ac_select_major = (RelativeLayout) findViewById(R.id.ac_select_major);

        ac_text_where_name = (TextView) findViewById(R.id.ac_text_where_name);
        ac_text_school_name = (TextView) findViewById(R.id.ac_text_school_name);
        ac_text_department_name = (TextView) findViewById(R.id.ac_text_department_name);
        ac_text_major_name = (TextView) findViewById(R.id.ac_text_major_name);

        ac_edittext_input_name = (EditText) findViewById(R.id.ac_edittext_input_name);

        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        img_back = (ImageView) findViewById(R.id.img_back);

        //标题栏设置
        tv_titleComplete.setText(getResources().getString(R.string.qechart_accusr_select_chaxun));
        tv_titleName.setText(getResources().getString(R.string.qechart_accusr_select_jzcz));
        // The title bar's complete button is made visible and reused as the search button.
        tv_titleComplete.setVisibility(View.VISIBLE);

        img_back.setOnClickListener(this);
        ac_select_where.setOnClickListener(this);
        ac_select_school.setOnClickListener(this);
        ac_select_department.setOnClickListener(this);
        ac_select_major.setOnClickListener(this);
        tv_titleComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            //查找
            case R.id.tv_titleComplete:

                // Only the name is required. Region, school, department and major may be empty
                // strings, and cityCode may still be null.
                if(!TextUtils.isEmpty(ac_edittext_input_name.getText().toString())){
                    // The search always asks for page "1"; later pages are not requested from this
                    // screen.
                    httpAccurateSelect(cityCode, ac_text_school_name.getText().toString(), ac_text_department_name.getText().toString(),
                            ac_text_major_name.getText().toString(), ac_edittext_input_name.getText().toString(), "1");
                }else {
                    Toast.makeText(mContext,getResources().getString(R.string.qechart_accusr_select_wscxtj),Toast.LENGTH_SHORT).show();
                }

                break;
            //选择地区
            case R.id.ac_select_where:
                // Three linked columns are read from the area JSON asset, so dataBack receives
                // three items, one per column.
                mWheelConfig.setRowNum(3);
                mWheelConfig.setJsonPath("json/area.json");
                mWheelConfig.setView(ac_text_where_name);
                mWheelConfig.setTitle(getResources().getString(R.string.qechart_accusr_select_ddxz));
                mWheelConfig.setShow(true);
                mWheelConfig.setLink(true);
                WidgetTools.WT_PopupWindow.showPwSelect(this);
                break;

            //选择学校
            case R.id.ac_select_school:
                Bundle bundleSchool = new Bundle();
                //标记调用方，用于返回结果
                bundleSchool.putString("flagactivity", "AccurateSelectUserActivity");
                bundleSchool.putString("content", ac_text_school_name.getText().toString());
                // chooseType "1" asks for a school. The picker sends it back so onActivityResult
                // can tell which label to fill.
                bundleSchool.putString("chooseType", "1");
                Tools.T_Intent.startActivityForResult(this, SearchAndChooseSchool.class, bundleSchool, 0);
                break;

            //选择院系，需先选定学校
            case R.id.ac_select_department:

                // The school code is non-empty only after the school picker returned a code, which
                // also means getDBDatas has loaded that school's departments.
                if (!TextUtils.isEmpty(userInfroBean.getSchoolCode())) {
                mWheelConfig.setRowNum(1);
                // No JSON asset is used here; the departments come from the wheel data that
                // getDBDatas filled for the chosen school.
                mWheelConfig.setJsonPath("noHave");
                mWheelConfig.setView(ac_text_department_name);
                mWheelConfig.setTitle(getResources().getString(R.string.qechart_accusr_select_xxxz));
                mWheelConfig.setShow(true);

                    // Preselects the department already shown in column 0. When the label is empty
                    // nothing is put, so defaults left in the shared config by earlier use are not
                    // cleared here.
                    SparseArray<String> defaultDatas = mWheelConfig.getDefaultDatas();
                    String department = ac_text_department_name.getText().toString();
                    if (!TextUtils.isEmpty(department)) {
                        defaultDatas.put(0, department);

                        SparseArray<SelectItem> initdata = new SparseArray<SelectItem>();
                        SelectItem info = new SelectItem();
                        // Uses the id last returned by dataBack, so the preselected item matches
                        // the department that was chosen.
                        info.setId(majorCode);
                        info.setName(department);
                        initdata.append(0, info);
                        mWheelConfig.setInitShowDatas(initdata);
                    }
                WidgetTools.WT_PopupWindow.showPwSelect(this);
                }else {
                    Toast.makeText(mContext,getResources().getString(R.string.qechart_accusr_select_xzxx),Toast.LENGTH_SHORT).show();
                }
                break;

            //选择专业
            case R.id.ac_select_major:
                Bundle bundleMajor = new Bundle();
                //标记调用方，用于返回结果
                bundleMajor.putString("flagactivity", "AccurateSelectUserActivity");
                bundleMajor.putString("content", ac_text_major_name.getText().toString());
                // chooseType "2" asks for a major, handled by the second branch of
                // onActivityResult.
                bundleMajor.putString("chooseType", "2");
                Tools.T_Intent.startActivityForResult(this, SearchAndChooseSchool.class, bundleMajor, 0);

                break;
        }

    }

    /**
     * 回调数据
     */
    @Override
    public void dataBack(TextView view, ArrayList<SelectItem> datas) {
        // The popup returns the label it was configured with through setView, which tells this
        // method which picker answered.
        if(ac_text_where_name.equals(view)){
            // The last of the three region items supplies the code. Its name is joined with the
            // other two without separators, for example names A, B and C become "ABC".
            cityCode = datas.get(2).getId();
            String area = datas.get(0).getName()+datas.get(1).getName()+datas.get(2).getName();
            ac_text_where_name.setText(area);
        }else if(ac_text_department_name.equals(view)){
            // Records the department name in the bean and keeps its id in majorCode for
            // preselection next time.
            userInfroBean.setDepartment(datas.get(0).getName());
            majorCode = datas.get(0).getId();
        }
    }


    /**
     * 接收来自学校、专业选择页面的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A picker closed without a result delivers no intent, so nothing changes.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        // Both pickers use request code 0, and only result code 1 is treated as a selection.
        if (requestCode == 0) {
            if (resultCode == 1) {
                String chooseType = bundle.getString("chooseType");
                // 选择学校
                if ("1".equals(chooseType)) {
                    String schoolCode = bundle.getString("schoolCode");

                    String content = bundle.getString("content");
                    // With a school code, the department label is cleared and the wheel is
                    // reloaded with the new school's departments.
                    if (!TextUtils.isEmpty(schoolCode)) {
                        userInfroBean.setSchool(content);
                        userInfroBean.setSchoolCode(schoolCode);
                        ac_text_school_name.setText(content);

                        //关于院系的设计
                        ac_text_department_name.setText("");
                        getDepartmentData(schoolCode);
                    } else {
                        // Without a code, only the school name is updated and the department label
                        // is cleared; the stored school code is left as it was.
                        userInfroBean.setSchool(content);
                        ac_text_school_name.setText(content);

                        //关于院系的设计
                        ac_text_department_name.setText("");
                        // Hides and then shows the label again, so it ends up visible.
                        ac_text_department_name.setVisibility(View.GONE);
                        ac_text_department_name.setVisibility(View.VISIBLE);
                    }
                } else if ("2".equals(chooseType)) {
                    String content = bundle.getString("content");
                    ac_text_major_name.setText(content);
                    userInfroBean.setProfessional(content);
                }
            }
        }
    }






    /**
     * 获取院系信息
     */
    private void getDepartmentData(String schoolCode) {
        // 转义单引号，避免拼接出错误的sql
        String sql = "select " + "departmentCode" + "," + "departmentName" + " from " + Table.get(DepartmentInfo.class).getTableName()
                + " where schoolCode ='" + schoolCode.replace("'", "''") + "'";
        // Runs the query right away, so the wheel data is ready before the department picker is
        // opened.
        getDBDatas(sql);
    }


    /**
     * 执行查询，把结果填入选择器数据
     *
     * @param sql
     *            查询用的sql语句
     */
    private void getDBDatas(String sql) {
        // When the query returns no cursor, a toast is shown and the wheel data keeps its previous
        // contents.
        Cursor cursor = mDbUtils.execQuery(sql);
        if (null == cursor) {
            Toast.makeText(AccurateSelectUserActivity.this, getResources().getString(R.string.qechart_accusr_select_noseachdata), Toast.LENGTH_SHORT).show();
            return;
        }
        // Clears the previous school's departments first, so the lists of two schools never mix.
        mWheelConfig.getWheelDatas().clear();
        List<SelectItem> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            SelectItem item = new SelectItem();
            // Column 0 is the code and column 1 is the name, matching the select order in
            // getDepartmentData.
            item.setId(cursor.getString(0));
            item.setName(cursor.getString(1));
            list.add(item);
        }
        // The cursor is closed after every row is read, before the list is stored.
        cursor.close();
        // Stored under column key 0 even when empty, so a school with no departments shows an
        // empty wheel.
        mWheelConfig.getWheelDatas().put(0, list);
    }


    /**
     * 精准查找
     * areaCode	用户所在城市
     * school	学校名称
     * department	院系名称
     * professional	专业
     * realName	真实姓名
     * pageNow	当前页
     * pageSize	每页显示多少条数据
     */
    private void httpAccurateSelect(String areaCode, String school, String department, String professional, String realName, String pageNow) {
        // A LinkedHashMap keeps the parameters in the order they are put.
        LinkedHashMap<String, String> datasMap = new LinkedHashMap<String, String>();
        // The current user's id comes from the application-wide user bean, so a user must be
        // logged in before searching.
        datasMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        datasMap.put("areaCode", areaCode);
        datasMap.put("school", school);
        datasMap.put("department", department);
        datasMap.put("professional", professional);
        datasMap.put("realName", realName);
        datasMap.put("pageNow", pageNow);
        datasMap.put("pageSize", pageSize);
        // The base URL for this module is looked up in the app's web nodes and the endpoint name
        // is appended.
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "userexactquery.json";

        /*
        处理返回结果
		 */
        TypeToken type = new TypeToken<BaseResponse<ArrayList<ResponseGroupMemberList>>>() {
        };
        // Key 353 is the tag that callBackSwitch matches, and the TypeToken gives the shape into
        // which the response data is parsed.
        RequestNetBean mRequestNetBean = new RequestNetBean(this, url, datasMap, 353, true, 1, type, AccurateSelectUserActivity.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    /**
     * 重写接口的方法
     * 找人结果接口回调方法
      */
    @Override
    public void callBackSwitch(BaseResponse<?> ret) {
        // The base class handles the response first, and this override only acts on key 353.
        super.callBackSwitch(ret);
        int key = ret.getKey();
        int status = ret.getStatus();
        switch (key) {
            case 353:
                // Status 1 means success. Any other status, or missing data, shows the same
                // no-result toast.
                if (status == 1) {
                    if(ret.getData()!=null) {
                        PageBean pageBean = ret.getPage();
                        // The cast relies on the TypeToken given in httpAccurateSelect, which
                        // declares the data as a list of ResponseGroupMemberList.
                        List<ResponseGroupMemberList> userFriendList = (ArrayList<ResponseGroupMemberList>)ret.getData();
                        Bundle bundle = new Bundle();
                        //当此时找到的数据有唯一一条时 ，跳转到一个界面  陌生人跳转 好友跳转
                        if (userFriendList.size() == 1) {
                            for (ResponseGroupMemberList entity : userFriendList) {
                                // isFriends "0" opens the stranger page with the full entity, "1"
                                // opens the friend page with only the user id, and any other value
                                // opens nothing.
                                if ("0".equals(entity.getIsFriends())){
                                    // 0 陌生人
                                    bundle.putSerializable("stranger", entity);
                                    bundle.putString("flagActivity","SelectGroupAndUser");
                                    Tools.T_Intent.startActivity(mContext, StrangerInfo.class, bundle);

                                } else if ("1".equals(entity.getIsFriends())) {// 1 好友
                                    FriendList friendList = new FriendList();
                                    friendList.setUserId(entity.getUserId());
                                    bundle.putString("flagActivity", "GroupMemberManage");// 当前的标记
                                    bundle.putSerializable("FriendList", friendList);
                                    bundle.putString("groupTypeAndQuery", "1;0;0");
                                    Tools.T_Intent.startActivity(mContext, FriendInfo.class, bundle);
                                }
                            }
                            /**
                            * 多条结果时跳转列表
                            */
                        } else {
                            // The list, its page info and the trimmed name are passed so the list
                            // screen can show and page the same search.
                            bundle.putSerializable("friendlist", (Serializable) userFriendList);
                            bundle.putSerializable("pageBean", pageBean);
                            bundle.putString("realName", ac_edittext_input_name.getText().toString().trim());
                            Tools.T_Intent.startActivity(AccurateSelectUserActivity.this, FindingFriends.class, bundle);
                        }
                    }else{
                        Toast.makeText(mContext,getResources().getString(R.string.qechart_accusr_select_not_seach_result),Toast.LENGTH_SHORT).show();
                        return;
                    }

                } else {
                    Toast.makeText(mContext,getResources().getString(R.string.qechart_accusr_select_not_seach_result),Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }
    }

}
