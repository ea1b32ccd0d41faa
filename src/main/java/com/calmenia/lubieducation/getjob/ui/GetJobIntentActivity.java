/*
 * Lets the user view and edit their job intention, which is five choices: job type, expected
 * salary, work place, industry and position type. On create it requests the saved intention from
 * the server (key 321) and fills the five text views. Industry, position and place are picked in
 * child activities (request codes 3, 4 and 6), and the results come back in onActivityResult. Job
 * type and salary use the app-wide wheel popup, whose choice returns through dataBack. jobBean
 * keeps both codes and display names, alongside the fields industryid, place and jobid. The
 * complete button sends an edit request (key 147) only when all five texts are filled; on status 1
 * it returns jobBean to the caller with result code 3 and finishes.
 */
package com.calmenia.lubieducation.getjob.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.LocationBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.getjob.bean.IndustryDirectionBean;
import com.calmenia.lubieducation.getjob.bean.JobIntentBean;
import com.calmenia.lubieducation.getjob.bean.NormalJobBean;
import com.calmenia.lubieducation.trade.ui.SelectProvinceCityActivity;
import com.calmenia.lubieducation.train.bean.AreaInfo;
import com.calmenia.lubieducation.utils.IoUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GetJobIntentActivity extends BaseActivity implements
        View.OnClickListener, WidgetTools.SelectDataBack {

    private RelativeLayout rl_get_job_industry_diretion;
    private TextView txt_get_job_industry_diretion;
    private RelativeLayout rl_get_job_position_type;
    private TextView txt_get_job_position_type;
    private RelativeLayout rl_get_job_work_place;
    private TextView txt_get_job_work_place;
    private TextView txt_get_job_expect_salary;
    private TextView txt_get_job_type;
    private ImageView img_back;
    private RelativeLayout rl_get_job_type;
    private RelativeLayout rl_get_job_expect_salary;
    private TextView tv_titleComplete;

    /**
     * Holds each choice both as a code and as a display name. It is replaced wholesale when the
     * query response arrives.
     */
    private JobIntentBean jobBean;

    /**
     * Industry codes each prefixed with a comma, e.g. ",0,1", as built in onActivityResult.
     */
    private String directions;

    /**
     * Comma-joined industry codes without the leading comma, e.g. "0,1". Set from the query
     * response or an industry pick, and sent as the industry parameter.
     */
    private String industryid;//记录行业ID

    /**
     * Local database handle, used only by queryCityCode to turn a city name into a code.
     */
    private DbUtils mOutDbUtils;


    private TextView tv_titleName;

    /**
     * Intention id from the query response. When it is non-null, the complete button sends it as
     * intentionId (who = 1); when it is null, the request goes without it (who = 0).
     */
    private String jobid;

    /**
     * City code sent as the place parameter. It stays null if no city was picked or the name
     * lookup found no row.
     */
    private String place; // 上传给服务端的地址一级地址


    /**
     * App-wide wheel popup configuration. It is fetched again on each resume and reconfigured
     * before every popup, because other screens may have changed it.
     */
    private WheelConfig mWheelConfig = null;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_get_job_goal);
        // Created before the query so that picks made before the response have a bean to write
        // into. A successful response replaces it, and those picks are lost.
        jobBean = new JobIntentBean();
        initView();
        // Asynchronous; the result arrives later in callBackSwitch under key 321.
        getSelfJobIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume, so wheel selections reach dataBack while this screen is in front
        // again.
        WidgetTools.setDataBack(this);
        mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
    }

    public void initView() {
        mOutDbUtils = DB.getDbUtils(1);
        img_back = (ImageView) findViewById(R.id.img_back);
        rl_get_job_industry_diretion = (RelativeLayout) findViewById(R.id.rl_get_job_industry_diretion);
        txt_get_job_industry_diretion = (TextView) findViewById(R.id.txt_get_job_industry_diretion);
        rl_get_job_position_type = (RelativeLayout) findViewById(R.id.rl_get_job_position_type);
        txt_get_job_position_type = (TextView) findViewById(R.id.txt_get_job_position_type);
        rl_get_job_work_place = (RelativeLayout) findViewById(R.id.rl_get_job_work_place);
        txt_get_job_work_place = (TextView) findViewById(R.id.txt_get_job_work_place);
        txt_get_job_expect_salary = (TextView) findViewById(R.id.txt_get_job_expect_salary);
        txt_get_job_type = (TextView) findViewById(R.id.txt_get_job_type);
        rl_get_job_type = (RelativeLayout) findViewById(R.id.rl_get_job_type);
        rl_get_job_expect_salary = (RelativeLayout) findViewById(R.id.rl_get_job_expect_salary);

        img_back.setOnClickListener(this);
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText(R.string.getjob_resume_yx);
        // The title-bar complete button is made visible here; its clicks go to onClick together
        // with the row clicks.
        tv_titleComplete.setVisibility(View.VISIBLE);
        tv_titleComplete.setOnClickListener(this);
        rl_get_job_industry_diretion.setOnClickListener(this);
        rl_get_job_position_type.setOnClickListener(this);
        rl_get_job_work_place.setOnClickListener(this);
        rl_get_job_type.setOnClickListener(this);
        rl_get_job_expect_salary.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the industry and position cases use this intent; the other cases ignore it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_back://返回
                AppActivityManager.getAppActivityManager().finishActivity();
                break;
            case R.id.tv_titleComplete://完成
                // Every one of the five texts must be non-empty after trimming. Whitespace-only
                // text counts as empty because of the trim.
                if (!isEmpty(txt_get_job_type.getText().toString().trim())
                        && !isEmpty(txt_get_job_expect_salary.getText()
                        .toString().trim())
                        && !isEmpty(txt_get_job_work_place.getText()
                        .toString().trim())
                        && !isEmpty(txt_get_job_industry_diretion.getText()
                        .toString().trim())
                        && !isEmpty(txt_get_job_position_type.getText()
                        .toString().trim())) {
                    // jobid comes only from the query response, so an intention already stored on
                    // the server is updated rather than sent as a new one.
                    if (jobid != null) {
                        updateGetJobIntent(
                                jobid,
                                txt_get_job_type.getText().toString(),
                                txt_get_job_expect_salary.getText().toString(),
                                place, industryid,
                                jobBean.getJob(), 1);
                    } else {
                        updateGetJobIntent(
                                null,
                                txt_get_job_type.getText().toString(),
                                txt_get_job_expect_salary.getText().toString(),
                                place, industryid,
                                jobBean.getJob(), 0);
                    }
                } else if (TextUtils.isEmpty(txt_get_job_type.getText()
                        .toString().trim())) {
                    // At least one field is empty here. The chain shows a toast for the first
                    // empty field in the order type, salary, place, industry, position, so exactly
                    // one toast appears.
                    Toast.makeText(GetJobIntentActivity.this,
                            R.string.getjob_jobinten_lx_tishi,
                            Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(txt_get_job_type.getText()
                        .toString().trim())
                        && TextUtils.isEmpty(txt_get_job_expect_salary
                        .getText().toString().trim())) {
                    Toast.makeText(GetJobIntentActivity.this,
                            R.string.getjob_jobinten_xz_tishi,
                            Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(txt_get_job_type.getText()
                        .toString().trim())
                        && !TextUtils.isEmpty(txt_get_job_expect_salary
                        .getText().toString().trim())
                        && TextUtils.isEmpty(txt_get_job_work_place.getText()
                        .toString().trim())) {
                    Toast.makeText(GetJobIntentActivity.this,
                            R.string.getjob_jobinten_dd_tishi,
                            Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(txt_get_job_type.getText()
                        .toString().trim())
                        && !TextUtils.isEmpty(txt_get_job_expect_salary
                        .getText().toString().trim())
                        && !TextUtils.isEmpty(txt_get_job_work_place.getText()
                        .toString().trim())
                        && TextUtils.isEmpty(txt_get_job_industry_diretion
                        .getText().toString().trim())) {
                    Toast.makeText(GetJobIntentActivity.this,
                            R.string.getjob_jobinten_hyk_tishi,
                            Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(txt_get_job_type.getText()
                        .toString().trim())
                        && !TextUtils.isEmpty(txt_get_job_expect_salary
                        .getText().toString().trim())
                        && !TextUtils.isEmpty(txt_get_job_work_place.getText()
                        .toString().trim())
                        && !TextUtils.isEmpty(txt_get_job_industry_diretion
                        .getText().toString().trim())
                        && TextUtils.isEmpty(txt_get_job_position_type
                        .getText().toString().trim())) {
                    Toast.makeText(GetJobIntentActivity.this,
                            R.string.getjob_jobinten_zw_tishi,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_get_job_industry_diretion://行业方向
                intent.setClass(GetJobIntentActivity.this, IndustryDirectionActivity.class);
                // The "froming" extra names this screen to the child. defaultData carries the
                // current industry display names, so the child can show the existing choice.
                intent.putExtra("froming", "GetJobIntentActivity");
                intent.putExtra("defaultData", jobBean.getIndustryDisplay());
                // Handled in onActivityResult only when the result code is also 3.
                startActivityForResult(intent, 3);
                break;
            case R.id.rl_get_job_position_type://职位类型
                // Position types depend on the chosen industry, so an industry must be picked
                // first. This check compares the untrimmed text to "".
                if (!("").equals(txt_get_job_industry_diretion.getText()
                        .toString())) {
                    intent.setClass(GetJobIntentActivity.this, JobpositionTypeActivity.class);
                    intent.putExtra("froming", "GetJobIntentActivity");
                    // Passes the comma-joined industry codes from the bean, not the display names.
                    intent.putExtra("direction", jobBean.getIndustry());
                    intent.putExtra("defaultData", jobBean.getJobDisplay());
                    startActivityForResult(intent, 4);
                } else {
                    Toast.makeText(GetJobIntentActivity.this,
                            R.string.getjob_jobinten_hy_tishi,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_get_job_work_place://工作地点
                Bundle bundle = new Bundle();
                // Passes the city name held in the static dw_cityName field of
                // GetjobIndexActivity. Results come back with result code 6 or 2.
                bundle.putString("locations", GetjobIndexActivity.dw_cityName);
                bundle.putString("froming", "GetJobIntentActivity");
                Tools.T_Intent.startActivityForResult(this,
                        SelectProvinceCityActivity.class, bundle, 6);
                break;
            case R.id.rl_get_job_type://工作类型
                // The wheel config is shared, so each popup sets the row count, JSON asset, target
                // view and title before it is shown. The target view is what dataBack uses to tell
                // the two popups apart.
                mWheelConfig.setRowNum(1);
                mWheelConfig.setJsonPath("json/jobtype.json");
                mWheelConfig.setView(txt_get_job_type);
                mWheelConfig.setTitle("类型");
                mWheelConfig.setShow(true);
                String jobtype = txt_get_job_type.getText().toString();
                if(!TextUtils.isEmpty(jobtype)){
                    // Key 0 is the single wheel column. Putting the current text there gives the
                    // popup a preselected value.
                    mWheelConfig.getDefaultDatas().put(0,jobtype);
                }
                WidgetTools.WT_PopupWindow.showPwSelect(this);
                break;
            case R.id.rl_get_job_expect_salary://期望薪资
                mWheelConfig.setRowNum(1);
                mWheelConfig.setJsonPath("json/expectsalary.json");
                mWheelConfig.setView(txt_get_job_expect_salary);
                mWheelConfig.setTitle("期望薪资");
                mWheelConfig.setShow(true);
                String money = txt_get_job_expect_salary.getText().toString();
                if(!TextUtils.isEmpty(money)){
                    mWheelConfig.getDefaultDatas().put(0,money);
                }
                WidgetTools.WT_PopupWindow.showPwSelect(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == 3) {
            // Each item adds its name and its code, each prefixed with a comma. For items A (code
            // 0) and B (code 1) this gives ",A,B" and ",0,1", and substring(1) drops the leading
            // comma.
            List<IndustryDirectionBean> items = (List<IndustryDirectionBean>) data
                    .getSerializableExtra("data");
            StringBuilder industryDisplayBuilder = new StringBuilder();
            StringBuilder directionBuilder = new StringBuilder();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    industryDisplayBuilder.append(",").append(items.get(i).getName());
                    directionBuilder.append(",").append(items.get(i).getCode());
                }
            }
            //参数  "0,1,2"
            directions = directionBuilder.toString();
            // A length over 1 means at least one item came back. A null or empty list clears the
            // industry text and the bean fields instead.
            if (industryDisplayBuilder.toString().length() > 1) {
                //行业  "传统零售,传统制造"
                txt_get_job_industry_diretion.setText(industryDisplayBuilder.toString().substring(1));
                jobBean.setIndustryDisplay(industryDisplayBuilder.toString().substring(1));
                jobBean.setIndustry(directionBuilder.toString().substring(1));
                industryid = directions.substring(1);
            } else {
                txt_get_job_industry_diretion.setText("");
                jobBean.setIndustryDisplay(null);
                jobBean.setIndustry(null);
            }

            //职位
            txt_get_job_position_type.setText("");
            // The position list depends on the industry codes, so any industry result also clears
            // the chosen positions in both the text view and the bean. The user must then pick
            // positions again.
            jobBean.setJob(null);
            jobBean.setJobDisplay(null);
        }
        if (requestCode == 4 && resultCode == 4) {
            // Same comma joining as for industries. The joined codes go into the bean's job field,
            // which is later sent as professionType.
            List<NormalJobBean> items = (List<NormalJobBean>) data
                    .getSerializableExtra("data");
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder directionBuilder = new StringBuilder();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    stringBuilder.append(",").append(items.get(i).getName());
                    directionBuilder.append(",").append(items.get(i).getCode());
                }
            }

            // "大数据工程师,虚拟现实工程师"
            if (stringBuilder.toString().length() > 1) {
                txt_get_job_position_type.setText(stringBuilder.toString().substring(1));
                // With no positions returned, the else branch clears the text and both bean
                // fields.
                jobBean.setJob(directionBuilder.toString().substring(1));
                jobBean.setJobDisplay(stringBuilder.toString().substring(1));
            } else {
                txt_get_job_position_type.setText("");
                jobBean.setJob(null);
                jobBean.setJobDisplay(null);
            }
        }
        if (requestCode == 6 && resultCode == 6) {
            // Result code 6 carries the city code directly, so no lookup is needed.
            LocationBean locationBean = (LocationBean) data.getSerializableExtra("location");
            txt_get_job_work_place.setText(locationBean.getCity());
            jobBean.setPlaceyDisplay(locationBean.getCity());
            jobBean.setPlace(locationBean.getCityCode());
            place = locationBean.getCityCode();
        }
        if (requestCode == 6 && resultCode == 2) {
            // Result code 2 carries only a city name. The code is looked up in the local area
            // table; a name with no matching row leaves place null, and the request then omits it.
            LocationBean locationBean = (LocationBean) data.getSerializableExtra("location");
            txt_get_job_work_place.setText(locationBean.getCity());
            jobBean.setPlaceyDisplay(locationBean.getCity());
            if (locationBean.getCity() != null) {
                place = queryCityCode(locationBean.getCity());
                jobBean.setPlace(place);
            }
        }
    }


    @Override
    public void callBackSwitch(BaseResponse<?> result) {
        // The key is the number passed into RequestNetBean: 147 for the edit request, 321 for the
        // query. Status 1 is success; 0, -1 and -2 show the server message; any other status does
        // nothing.
        int key = result.getKey();
        int status = result.getStatus();
        Intent intent=new Intent();
        switch (key) {
            case 147:// 更新求职意向
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                } else if (1 == status) {
                    intent.setClass(GetJobIntentActivity.this, ResumeManagerActivity.class);
                    // Returns the locally edited bean, not data from the edit response, to the
                    // caller under result code 3.
                    intent.putExtra("data", jobBean);
                    setResult(3, intent);
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            case 321:// 查询求职意向
                if (status == 0) {
                    WidgetTools.WT_Toast.showToast(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                } else if (status == 1) {
                    if (result.getData() != null) {
                        // Overwrites any earlier picks in both the bean and the five text views.
                        // Setting jobid here switches the complete button to sending the
                        // intentionId.
                        jobBean = (JobIntentBean) result.getData();
                        txt_get_job_industry_diretion.setText(jobBean.getIndustryDisplay());
                        txt_get_job_expect_salary.setText(jobBean.getMoneyDisplay());
                        txt_get_job_work_place.setText(jobBean.getPlaceyDisplay());
                        txt_get_job_type.setText(jobBean.getJobTypeDisplay());
                        txt_get_job_position_type.setText(jobBean.getJobDisplay());
                        industryid=jobBean.getIndustry();
                        jobid=jobBean.getJobId();
                    }
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(mContext, result.getMsg(), Toast.LENGTH_SHORT);
                }
                break;

        }
    }

    @Override
    public void dataBack(TextView tv, ArrayList<SelectItem> replys) {
        // The popup's target view shows which wheel answered. Only index 0 is read because both
        // wheels are set to one row.
        if(txt_get_job_expect_salary.equals(tv)){
            // The name fills the text view and the bean's display field; the id becomes the bean's
            // code field.
            txt_get_job_expect_salary.setText(replys.get(0).getName());
            jobBean.setMoneyDisplay(replys.get(0).getName());
            jobBean.setMoney(replys.get(0).getId());
        }else if(txt_get_job_type.equals(tv)){
            txt_get_job_type.setText(replys.get(0).getName());
            jobBean.setJobType(replys.get(0).getId());
            jobBean.setJobTypeDisplay(replys.get(0).getName());
        }
    }

    /**
     * 获取求职意向
     */
    public void getSelfJobIntent() {
        // LinkedHashMap keeps the parameters in insertion order.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX)
                + "queryjobintention.json";
        // The anonymous TypeToken keeps the generic type, so the response parses as
        // BaseResponse<JobIntentBean>. callBackSwitch casts getData() to that type.
        TypeToken<BaseResponse<JobIntentBean>> token = new TypeToken<BaseResponse<JobIntentBean>>() {
        };
        RequestNetBean<JobIntentBean> params = new RequestNetBean(
                GetJobIntentActivity.this, url, map, 321, true,
                1, token, GetJobIntentActivity.class);
        ThinkCooApp.getInstance().get(params);
    }

    /**
     * 更改求职意向
     */
    private void updateGetJobIntent(String intentionId, String jobType,
                                    String money, String place, String industry, String professionType, int who) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        // intentionId is sent only in update mode. Without it, the call carries just the other
        // fields.
        if (who == 1) {
            map.put("intentionId", intentionId);
        }
        // The job type is read from the displayed label, not from the bean's code. The three known
        // labels map to 0, 1 and 2; any other label leaves jobType out of the map.
        if ("全职".equals(jobType)) {
            map.put("jobType", "0");
        } else if ("兼职".equals(jobType)) {
            map.put("jobType", "1");
        } else if ("实习".equals(jobType)) {
            map.put("jobType", "2");
        }
        // The five salary labels map to "1" through "5". Text that matches none of them omits
        // money.
        if ("3000元以下".equals(money)) {
            map.put("money", "1");
        } else if ("3000-5000元".equals(money)) {
            map.put("money", "2");
        } else if ("5000-8000元".equals(money)) {
            map.put("money", "3");
        } else if ("8000-10000元".equals(money)) {
            map.put("money", "4");
        } else if ("10000元以上".equals(money)) {
            map.put("money", "5");
        }
        if (place != null) {
            map.put("place", place);
        }
        // The check reads the field industryid, not the industry parameter. The only caller passes
        // that same field as industry.
        if (industryid != null) {
            map.put("industry", industry);
        }
        // Always put, even when the job code is null after an industry change cleared it.
        map.put("professionType", professionType);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX)
                + "editjobintention.json";
        TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean<String> params = new RequestNetBean(
                GetJobIntentActivity.this, url, map, 147, true,
                1, token, GetJobIntentActivity.class);
        ThinkCooApp.getInstance().get(params);
    }

    /**
     *
     * 判断字符串是否为null或""
     */
    public boolean isEmpty(String str) {

        // Only null and "" count as empty, so whitespace counts as content. Callers trim first so
        // that blank text is treated as empty.
        return (str == null || "".equals(str));

    }

    private String queryCityCode(String cityName) {
        Cursor mCursor = null;
        String areaCode = null;
        try {
            // 转义单引号，避免城市名破坏SQL语句
            String cs = "'" + String.valueOf(cityName).replace("'", "''") + "'";
            // The table name comes from the AreaInfo mapping. "limit 1" takes the first match when
            // several rows share a name.
            String sql = "SELECT areaCode FROM "
                    + Table.get(AreaInfo.class).getTableName() + " WHERE areaName=" + cs
                    + " limit 1";
            mCursor = mOutDbUtils.execQuery(sql);
            // No matching row leaves areaCode null, which the caller stores as place.
            if (mCursor != null && mCursor.moveToNext()) {
                areaCode = mCursor.getString(mCursor.getColumnIndex("areaCode"));
            }

        } finally {
            // The finally block closes the cursor whether or not the query throws.
            IoUtils.safeIoClose(mCursor);
        }
        return areaCode;
    }
}
