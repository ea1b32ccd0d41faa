/*
 * Lets the user add a new school term, or change the start date of an existing one, and sends the
 * result back to YearTermSelect. initData decides the mode: a "position" extra picks an existing
 * entry from the passed list, otherwise a blank entry is created. Two wheel pickers fill the term
 * and date text views through the dataBack callback. The Complete button sends an add or an update
 * request, and addParams copies the picked values into both the request and the entry.
 * callBackSwitch then returns the entry with result code 1 for an add or 2 for an update.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.softschedule.bean.StuCourseSetInfo;
import com.calmenia.lubieducation.softschedule.bean.YearTermInfo;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 功能：学期学年添加，修改
 */
public class YearTermAdd extends BaseActivity implements View.OnClickListener, WidgetTools.SelectDataBack {

    private ImageView img_back;
    private TextView tv_titleComplete, tv_titleName;
    private RelativeLayout ac_yearterm_lay, ac_entrytime_lay;
    private TextView ac_yearterm, ac_entrytime;

    /**
     * Terms already known to the caller. It is used to look up the entry being edited and to
     * reject a duplicate add.
     */
    private List<StuCourseSetInfo.TermAndStartTime> mList;

    private WheelConfig mWheelConfig = null;
    /**
     * Entry being created or edited. A null or empty id means it is new; addParams and the add
     * response fill in its fields before it is returned.
     */
    private StuCourseSetInfo.TermAndStartTime termAndStartTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yearterm_add);
        // Registers this activity as the receiver of wheel selections, so the picker results
        // arrive in dataBack.
        WidgetTools.getInstance().setDataBack(this);
        // initData must run before initView, because initView reads termAndStartTime.
        initData();
        initView();
    }

    private void initData() {
        mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
        Bundle bundle = this.getIntent().getExtras();
        mList = (List<StuCourseSetInfo.TermAndStartTime>) bundle.getSerializable("TermAndStartTimes");

        // A position is only supplied when an existing row is being edited. The same object from
        // mList is then changed in place.
        if (bundle.containsKey("position")) {
            int position = Integer.valueOf(bundle.getInt("position"));
            termAndStartTime = mList.get(position);
        } else {
            // A new entry has no id, so Complete takes the add path.
            termAndStartTime = new StuCourseSetInfo().new TermAndStartTime();
        }
    }

    public void initView() {

        img_back = (ImageView) findViewById(R.id.img_back);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);

        ac_yearterm_lay = (RelativeLayout) findViewById(R.id.ac_yearterm_lay);
        ac_entrytime_lay = (RelativeLayout) findViewById(R.id.ac_entrytime_lay);
        ac_yearterm = (TextView) findViewById(R.id.ac_yearterm);
        ac_entrytime = (TextView) findViewById(R.id.ac_entrytime);

        tv_titleName.setText(getString(R.string.addNewYear));

        // When editing, the term row is hidden so the term cannot change. addParams then uses the
        // stored semester instead of the empty term text view.
        if (termAndStartTime.getId() != null) {
            ac_yearterm_lay.setVisibility(View.GONE);
            ac_entrytime.setText(termAndStartTime.getStartSchoolDate());
        }

        img_back.setOnClickListener(this);
        tv_titleComplete.setVisibility(View.VISIBLE);
        tv_titleComplete.setOnClickListener(this);
        ac_yearterm_lay.setOnClickListener(this);
        ac_entrytime_lay.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.tv_titleComplete:
                // 通过有没有的id来操作添加和修改

                if (termAndStartTime != null && !TextUtils.isEmpty(termAndStartTime.getId())) {
                    httpUpdateStudentTerm();
                } else {
                    httpAddStudentTerm();
                }
                break;
            // wheel
            case R.id.ac_yearterm_lay:
                // Two columns for the term picker. Its options come from the bundled JSON asset.
                mWheelConfig.setRowNum(2);
                mWheelConfig.setJsonPath("json/yearterm.json");
                mWheelConfig.setView(ac_yearterm);
                mWheelConfig.setTitle(getString(R.string.addNewYear));
                mWheelConfig.setShow(true);
                String text = ac_yearterm.getText().toString();

                if (!TextUtils.isEmpty(text)) {
                    SparseArray<String> defaultDatas = mWheelConfig.getDefaultDatas();
                    // Text written by dataBack always joins the two names with a space, so the
                    // split gives at least two parts to preselect.
                    String[] split = text.split(" ");
                    defaultDatas.put(0, split[0]);
                    defaultDatas.put(1, split[1]);
                }
                WidgetTools.WT_PopupWindow.showPwSelect(this);
                break;
            case R.id.ac_entrytime_lay:
                //选择日期
                mWheelConfig.setRowNum(3);
                mWheelConfig.setJsonPath("json/statetime.json");
                mWheelConfig.setView(ac_entrytime);
                mWheelConfig.setTitle(getString(R.string.co_kaixueriqi));
                mWheelConfig.setShow(true);
                // Date picker mode, with years from 1950 up to the current year.
                mWheelConfig.setPickType(1);
                mWheelConfig.setFirsRowstart(1950);
                // Date.getYear returns the year minus 1900, so adding 1900 gives the calendar
                // year.
                mWheelConfig.setFirsRowend(new Date().getYear() + 1900);
                String date = ac_entrytime.getText().toString();
                SparseArray<String> defaultDatas = mWheelConfig.getDefaultDatas();
                // A stored date in the form 2016-03-01 is split and each part gets its unit suffix
                // back, so the wheel preselects that day.
                if (!TextUtils.isEmpty(date) && date.contains("-")) {
                    String[] split = date.split("-");
                    String year = split[0] + getString(R.string.year);
                    String month = split[1] + getString(R.string.month);
                    String day = split[2] + getString(R.string.day);
                    defaultDatas.put(0, year);
                    defaultDatas.put(1, month);
                    defaultDatas.put(2, day);
                } else {
                    // With no date yet, the wheel opens on today's date, formatted with the same
                    // unit suffixes.
                    String year = Tools.T_Date.getCurrentTime("yyyy" + getString(R.string.year));
                    String month = Tools.T_Date.getCurrentTime("MM" + getString(R.string.month));
                    String day = Tools.T_Date.getCurrentTime("dd" + getString(R.string.day));
                    defaultDatas.put(0, year);
                    defaultDatas.put(1, month);
                    defaultDatas.put(2, day);
                }
                WidgetTools.WT_PopupWindow.showPwSelect(this);
                break;
        }
    }

    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        int key = response.getKey();
        int status = response.getStatus();
        switch (key) {
            // 340 is the key given to the add request in httpAddStudentTerm.
            case 340:
                // 进行了添加的处理
                if (1 == status && response.getData() != null) {
                    String result = (String) response.getData();
                    Toast.makeText(mContext, getString(R.string.addNewYear_success), Toast.LENGTH_LONG).show();
                    // The server returns the new id as a string. Storing it lets YearTermSelect
                    // later edit or select this entry.
                    termAndStartTime.setId(result);
                    Intent intent = new Intent(YearTermAdd.this, YearTermSelect.class);
                    intent.putExtra("TermAndStartTime", termAndStartTime);
                    setResult(1, intent);
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else {
                    Toast.makeText(mContext, getString(R.string.addNewYear_failure), Toast.LENGTH_LONG).show();
                }
                break;
            case 342:
                // 进行了修改的处理
                if (1 == status) {
                    Toast.makeText(mContext, getString(R.string.modifyNewYear_success), Toast.LENGTH_LONG).show();
                    // termAndStartTime already holds the new start date, set by addParams before
                    // the request was sent. Result code 2 tells YearTermSelect to replace the row.
                    Intent intent = new Intent(YearTermAdd.this, YearTermSelect.class);
                    intent.putExtra("TermAndStartTime", termAndStartTime);
                    setResult(2, intent);
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else {
                    Toast.makeText(mContext, getString(R.string.modifyNewYear_failure), Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    @Override
    public void dataBack(TextView tv, ArrayList<SelectItem> selectItems) {
        if (ac_yearterm.equals(tv)) {
            // Joins the two names with a space, which the term branch of onClick splits on later.
            String semester = selectItems.get(0).getName() + " " + selectItems.get(1).getName();
            ac_yearterm.setText(semester);
        } else if (ac_entrytime.equals(tv)) {
            String date = selectItems.get(0).getName() + selectItems.get(1).getName() + selectItems.get(2).getName();
            // For example, 2016 with the year unit, 03 with the month unit and 01 with the day
            // unit becomes 2016-03-01. This is the form that onClick splits on "-".
            date = date.replace(getString(R.string.year), "-").replace(getString(R.string.month), "-").replace(getString(R.string.day), "");
            ac_entrytime.setText(date);
        }
    }


    /*
     * 请求标签：340是添加，342是修改
     */

    // 添加
    private void httpAddStudentTerm() {
        // 注意用userId区分所有用户的操作

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("userId", ThinkCooApp.mUserBean.getUserId());
        // addParams runs before the duplicate check, so the entry already holds the picked
        // semester and date when it is compared.
        addParams(param);

        // contains compares using TermAndStartTime's equals. If a match is found, only a toast is
        // shown and no request is sent.
        if (mList.contains(termAndStartTime)) {
            WidgetTools.WT_Toast.showToast(mContext, getString(R.string.add_repeat_xueqi), Toast.LENGTH_SHORT);
        } else {
            String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "addstudentterm.json";
            TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
            };
            RequestNetBean requestNetBean = new RequestNetBean(mContext, url, param, 340, true, 1, typeToken, YearTermAdd.class);
            ThinkCooApp.getInstance().get(requestNetBean);
        }
    }

    //修改
    private void httpUpdateStudentTerm() {
        // 注意用userId区分所有用户的操作

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("userId", ThinkCooApp.mUserBean.getUserId());
        // The update request names the existing term by its id.
        param.put("termId", termAndStartTime.getId());
        addParams(param);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "updatestudentterm.json";
        TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean requestNetBean = new RequestNetBean(mContext, url, param, 342, true, 1, typeToken, YearTermAdd.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    private void addParams(LinkedHashMap<String, String> param) {
        // 增加参数
        String entryTime = ac_entrytime.getText().toString();
        // When editing, the stored semester is used, because the term row is hidden and its text
        // view stays empty.
        String yearterm=termAndStartTime.getId()!=null?termAndStartTime.getSemester():ac_yearterm.getText().toString();
        // Looks up the picked term text in the local database to get its numeric code.
        YearTermInfo yearTermInfo = (YearTermInfo) DB.getDbUtils(1).findFirst(Selector.from(YearTermInfo.class).where("value", "=", yearterm));
        // If no row matches, termType is left out of the request and the entry's semester fields
        // stay unchanged. termTime is still sent either way.
        if (yearTermInfo != null) {
            termAndStartTime.setSemesterId(yearTermInfo.getNum());
            termAndStartTime.setSemester(yearterm);
            param.put("termType", yearTermInfo.getNum());
        }
        param.put("termTime", entryTime);
        // The date is also stored on the entry, so the calling screen receives it in the result
        // Intent.
        termAndStartTime.setStartSchoolDate(entryTime);// 传到上一个界面,进行设置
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
}
