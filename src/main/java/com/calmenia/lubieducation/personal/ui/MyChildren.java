/*
 * Lets the user edit a list of up to three children (name, birthday, gender) and save the whole
 * list to the server. The activity loads the list with key 10024 and shows it through
 * MyChildrenAdapter. The adapter shares the childrenBeans list, so every change mutates that list
 * in place and then calls notifyDataSetChanged. A birthday pick starts in setBirthday, which
 * records the target view and row and configures the wheel popup. The chosen values come back
 * through dataBack and are written into that row. The "complete" button validates every row before
 * upateMychild sends the list as JSON with key 10005.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.BaseBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.adapter.MyChildrenAdapter;
import com.calmenia.lubieducation.personal.bean.ChildrenBean;
import com.calmenia.lubieducation.personal.bean.MyChildrenInfo;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class MyChildren extends BaseActivity implements View.OnClickListener, WidgetTools.SelectDataBack {
    private TextView titleTextView; //标题栏
    private ImageView img_back; //返回
    private Button btnAdd; //添加孩子
    private ListView myChildrenList; //孩子列表
    private MyChildrenAdapter adapter; //适配器
    private List<ChildrenBean> childrenBeans; //孩子列表
    private TextView tv_titleComplete;//完成
    /**
     * Number of blank rows initData creates, so the list shows one empty entry before the server
     * reply arrives.
     */
    private int count = 1;
    private DbUtils dbUtils;
    /**
     * Fetched in onResume, so setBirthday depends on onResume having already run.
     */
    private WheelConfig mWheelConfig; //时间选择插件
    /**
     * This view and mPos below are set together by setBirthday and read by dataBack to find which
     * row the picked birthday belongs to.
     */
    private TextView birthdayTextView;//用于时间选择接口回传
    private int mPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mychildren_list);
        dbUtils = DB.getDbUtils(0);
        initData();
        initView();
        queryMychild();
    }

    /**
     * Fills the list with count empty ChildrenBean rows; with count at 1, that is one row.
     */
    private void initData() {
        childrenBeans = new ArrayList<ChildrenBean>();
        for (int i = 0; i < count; i++) {
            childrenBeans.add(new ChildrenBean());
        }
    }

    /**
     * 提交孩子列表数据
     */
    public void upateMychild() {
        // Wraps the user id and the current list in UpdateChildren and serializes it with Gson
        // into one "data" parameter holding the fields userId and myChilData. The reply carries
        // key 10005, and its string data is shown as a toast.
        UpdateChildren updateChildren = new UpdateChildren();
        updateChildren.setUserId(ThinkCooApp.mUserBean.getUserId());
        updateChildren.setMyChilData(childrenBeans);
        Gson gson = new Gson();
        String data = gson.toJson(updateChildren);
        ThinkcooLog.e(TAG, "upateMychild =childrenBeans=" + childrenBeans.size() + "==data" + data);
        LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
        paramMap.put("data", data);
        String path = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_MSG_PREFIX) + "addOrUpdateMychild.json";
        TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean mRequestNetBean = new RequestNetBean(this, path, paramMap, 10005, true, 200, token, MyChildren.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    /**
     * 查询孩子列表
     */
    public void queryMychild() {
        // Tagged with key 10024 and parsed into MyChildrenInfo, which callBackSwitch reads.
        LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
        paramMap.put("userId", ThinkCooApp.mUserBean.getUserId());

        String path = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_MSG_PREFIX) + "queryMychild.json";
        TypeToken<BaseResponse<MyChildrenInfo>> token = new TypeToken<BaseResponse<MyChildrenInfo>>() {
        };
        RequestNetBean mRequestNetBean = new RequestNetBean(this, path, paramMap, 10024, true, 1, token, MyChildren.class);
        ThinkCooApp.getInstance().get(mRequestNetBean);
    }

    /**
     * For 10024, the list is cleared and refilled in place so the adapter keeps the same
     * reference. This happens only when the server returns a non-empty list; otherwise the current
     * rows, such as the initial blank one, stay.
     */
    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        int key = response.getKey();
        int status = response.getStatus();
        switch (key) {
            case 10005:
                if (1 == status) {
                    Toast.makeText(this, (String) response.getData(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 10024:
                if (1 == status && response.getData() != null) {
                    List<ChildrenBean> mChildListBean = ((MyChildrenInfo) response.getData()).getMyChildrenData();
                    if (mChildListBean != null && mChildListBean.size() > 0) {
                        childrenBeans.clear();
                        childrenBeans.addAll(mChildListBean);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    private void initView() {
        titleTextView = (TextView) findViewById(R.id.tv_titleName);
        titleTextView.setText(getResources().getString(R.string.my_children));
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        tv_titleComplete.setVisibility(View.VISIBLE);
        myChildrenList = (ListView) findViewById(R.id.myChildrenList);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        // Receives the same list instance, so later changes to childrenBeans show up after
        // notifyDataSetChanged.
        adapter = new MyChildrenAdapter(childrenBeans, this);
        myChildrenList.setAdapter(adapter);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        tv_titleComplete.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers this activity as the receiver of wheel selections on every resume and
        // refreshes the shared wheel config.
        WidgetTools.setDataBack(this);
        mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.btnAdd:
                // The limit of three counts every row in the list, blank ones included.
                if (childrenBeans != null && childrenBeans.size() >= 3) { //最多添加3个孩子
                    Toast.makeText(mContext, "最多添加3个孩子", Toast.LENGTH_SHORT).show();
                } else {
                    childrenBeans.add(new ChildrenBean());
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_titleComplete:
                // Validation stops at the first row missing a name, birthday or gender and toasts
                // the first missing field in that order. Nothing is submitted when any row fails.
                boolean isRight = true;
                for (ChildrenBean childrenBean : childrenBeans) {
                    if (TextUtils.isEmpty(childrenBean.getChildrenName())
                            || TextUtils.isEmpty(childrenBean.getChildrenBirthday())
                            || TextUtils.isEmpty(childrenBean.getChildrenGender())) {
                        isRight = false;
                        if (TextUtils.isEmpty(childrenBean.getChildrenName())) {
                            Toast.makeText(mContext, getString(R.string.thinkcoo_login_xmbnwk), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(childrenBean.getChildrenBirthday())) {
                            Toast.makeText(mContext, getString(R.string.personal_mybasicinfo_csrqk), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(childrenBean.getChildrenGender())) {
                            Toast.makeText(mContext, getString(R.string.input_gender), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                }
                if (isRight) {
                    upateMychild();
                }
                break;
        }
    }


    @Override
    public void dataBack(TextView tv, ArrayList<SelectItem> selectItems) {
        // Acts only for the view passed to the last setBirthday call. birthdayTextView must
        // already be set by that call when this runs.
        if (birthdayTextView.equals(tv)) {
            // Joins the three picked names without a separator; picks "Y年", "M月" and "D日" give
            // "Y年M月D日", the same form that setBirthday later splits back apart.
            String birthday = selectItems.get(0).getName() + selectItems.get(1).getName() + selectItems.get(2).getName();
            birthdayTextView.setText(birthday);
            childrenBeans.get(mPos).setChildrenBirthday(birthday);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 弹出生日选择器
     */
    public void setBirthday(int id, TextView tv) {
        // id is the row index in childrenBeans that the picked birthday will be written to.
        birthdayTextView = tv;
        mPos = id;
        mWheelConfig.setRowNum(3);
        mWheelConfig.setJsonPath("json/choose_trem.json");
        mWheelConfig.setView(tv);
        mWheelConfig.setTitle(getString(R.string.xuanzeshijain));
        mWheelConfig.setShow(true);
        mWheelConfig.setPickType(1);
        mWheelConfig.setFirsRowstart(1950);
        // Date.getYear counts years since 1900, so adding 1900 gives the four-digit current year
        // as the last selectable year.
        mWheelConfig.setFirsRowend(new Date().getYear() + 1900);
        // Text of the form Y年M月D日 becomes Y-M-D: "年" and "月" turn into "-" and "日" is dropped.
        // Empty text stays empty.
        String messageBirthday = tv.getText().toString().replace("年", "-").replace("月", "-").replace("日", "");
        SparseArray<String> arrays = mWheelConfig.getDefaultDatas();
        // When the shown text holds a date, its three parts get their suffixes back and become the
        // wheel's preselected values. Otherwise today's year, month and day are preselected.
        if (!TextUtils.isEmpty(messageBirthday) && messageBirthday.contains("-")) {
            String[] times = messageBirthday.split("-");
            String year = times[0] + "年";
            String month = times[1] + "月";
            String day = times[2] + "日";
            arrays.put(0, year);
            arrays.put(1, month);
            arrays.put(2, day);
        } else {
            String year = Tools.T_Date.getCurrentTime("yyyy年");
            String month = Tools.T_Date.getCurrentTime("MM月");
            String day = Tools.T_Date.getCurrentTime("dd日");
            arrays.put(0, year);
            arrays.put(1, month);
            arrays.put(2, day);
        }
        // Opens the wheel popup; the user's choice comes back through dataBack.
        WidgetTools.WT_PopupWindow.showPwSelect(this);
    }

    /**
     * 提交孩子列表的类
     */
    public class UpdateChildren extends BaseBean{

        private static final long serialVersionUID = 1L;

        /**
         * Defaults to an empty string, so the JSON always carries a userId key even when it is not
         * set.
         */
        private String userId = "";

        private List<ChildrenBean> myChilData;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public List<ChildrenBean> getMyChilData() {
            return myChilData;
        }

        public void setMyChilData(List<ChildrenBean> myChilData) {
            this.myChilData = myChilData;
        }
    }

}
