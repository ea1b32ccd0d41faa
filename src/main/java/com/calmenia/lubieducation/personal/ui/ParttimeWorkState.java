/*
 * Adds, edits or shows one part-time work record; the "flag" extra picks the mode: "1" adds, "2"
 * loads a record and edits it, and "3" loads it read-only. getParttimeStr reads the form into the
 * fw_* fields and joins them into one string, which is compared with the loaded snapshot when the
 * user leaves edit mode. Save, update and load requests go out through the application object,
 * each built with a numeric key, and callBackSwitch handles each reply by that key. The time comes
 * back from the shared wheel picker through dataBack, while the industry and the responsibilities
 * come back from other screens through onActivityResult, both on request code 3.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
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
import com.calmenia.lubieducation.getjob.bean.GetjobPingbiListBean;
import com.calmenia.lubieducation.getjob.bean.IndustryDirectionBean;
import com.calmenia.lubieducation.getjob.bean.JobIntentBean;
import com.calmenia.lubieducation.getjob.ui.IndustryDirectionActivity;
import com.calmenia.lubieducation.personal.bean.AcademicEducation;
import com.calmenia.lubieducation.personal.view.ShowDialog;
import com.calmenia.lubieducation.technologicalcooperation.servicesd.CollaborateSetDialog;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 兼职工作经历
 */
public class ParttimeWorkState extends BaseActivity implements View.OnClickListener, WidgetTools.SelectDataBack {
    /**
     * Arrow images on the rows. initView shows or hides them by mode, and the 303 reply also shows
     * or hides the one on the practice-experience row.
     */
    private ImageView              img_back, ac_work_time_flag, ac_work_name_two_flag, ac_work_num_flag,
                                           ac_work_direction_flag;
    private TextView               tv_titleName, tv_titleComplete, tv_back_hiti, personal_work_time_text,
                                           personal_work_time_texte, gwzz_work_time_textt, experience_work_direction_text,
                                           tv_titleCompletetwo;
    private RelativeLayout         personal_work_time, gwzz_work_num, personal_work_name_two, experience_work_direction;
    private EditText               ac_work_name_one_text, ac_work_name_three_text, ac_work_name_four_text,
                                           ac_work_name_gh_text;
    /**
     * The fw_* fields hold trimmed form text and are all rewritten by getParttimeStr, so they are
     * current only right after a click or a back key. workid comes from the add reply, gw_zz holds
     * the responsibilities text that add and update send, and workPartId is the record id from the
     * launching intent, null when adding.
     */
    private String                 froming, flag, fw_time, fw_dw, fw_gh, fw_hy, fw_bm, fw_gw, fw_gwzz, newstr, oldstr,
                                           workid, qu_workid, userName, gw_zz,workPartId;
    /**
     * Shared wheel picker settings, fetched from the application in onResume. The field is null
     * until then, and the time row writes its settings into it before the picker opens.
     */
    private WheelConfig            mWheelConfig             = null;
    /**
     * Industry names as shown, taken from the loaded record or from the picker, and passed back to
     * the picker as its default selection. It is set to "" when the picker returns no item.
     */
    private String                 industryDirectionsName   = null;

    /**
     * Local database, used only to turn the industry names of a loaded record into their codes.
     */
    private DbUtils                mDbUtils;

    /**
     * Editor on the "setting" preferences. It stores the id from an add reply and the last picked
     * industry codes under "Industryy".
     */
    private SharedPreferences.Editor editor;
    /**
     * Only the comma-joined industry codes are set on this bean, and add and update send them. It
     * stays null until the picker returns or the names of a loaded record are matched.
     */
    private JobIntentBean          jobBean;
    /**
     * Picked industry codes, each preceded by a comma, as built in onActivityResult.
     */
    private String                 directions;
    private SharedPreferences      sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_work);
        // The database and jobBean are created before initView, because in edit and view modes
        // initView sends the load request, and that reply writes into both.
        mDbUtils = DB.getDbUtils(1);
        jobBean = new JobIntentBean();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen as the receiver of wheel selections on every resume. If another
        // screen made itself the receiver in the meantime, selections come back here again once
        // this screen is shown.
        WidgetTools.setDataBack(this);
        mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
    }

    private void initView() {
        // The full name is sent as "userName" with both the add and the update request.
        userName = ThinkCooApp.getInstance().getPersonalUserInfo().getFullName();
        sp = getSharedPreferences("setting", MODE_PRIVATE);
        editor = sp.edit();
        // workPartId is absent when adding. In edit and view modes it drives the load.
        workPartId = getIntent().getStringExtra("workPartId");
        flag = getIntent().getStringExtra("flag");
        // The source screen is read from the "from" preference, not from the intent, and it
        // matters only in view mode.
        froming = sp.getString("from","");
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        tv_titleCompletetwo = (TextView) findViewById(R.id.tv_titleCompletetwo);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_back_hiti = (TextView) findViewById(R.id.tv_back_hiti);
        ac_work_time_flag = (ImageView) findViewById(R.id.ac_work_time_flag);
        ac_work_name_two_flag = (ImageView) findViewById(R.id.ac_work_name_two_flag);
        ac_work_num_flag = (ImageView) findViewById(R.id.ac_work_num_flag);
        ac_work_direction_flag = (ImageView) findViewById(R.id.ac_work_direction_flag);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setVisibility(View.VISIBLE);
        tv_titleName.setText(R.string.personal_pattimework_title);

        personal_work_time = (RelativeLayout) findViewById(R.id.personal_work_time);
        personal_work_time_text = (TextView) findViewById(R.id.personal_work_time_text);
        ac_work_name_one_text = (EditText) findViewById(R.id.ac_work_name_one_text);
        ac_work_name_one_text.setSingleLine(true);//设置只输入一行
        ac_work_name_gh_text = (EditText) findViewById(R.id.ac_work_name_gh_text);
        ac_work_name_gh_text.setSingleLine(true);

        personal_work_name_two = (RelativeLayout) findViewById(R.id.personal_work_name_two);
        personal_work_time_texte = (TextView) findViewById(R.id.personal_work_time_texte);// 选择所在行业

        ac_work_name_three_text = (EditText) findViewById(R.id.ac_work_name_three_text);
        ac_work_name_three_text.setSingleLine(true);
        ac_work_name_four_text = (EditText) findViewById(R.id.ac_work_name_four_text);

        // Unit, department and job name are each capped at 15 characters.
        ac_work_name_three_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
        ac_work_name_one_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
        ac_work_name_four_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
        ac_work_name_four_text.setSingleLine(true);
        gwzz_work_num = (RelativeLayout) findViewById(R.id.gwzz_work_num);// 岗位职责
        gwzz_work_time_textt = (TextView) findViewById(R.id.gwzz_work_time_textt);

        experience_work_direction = (RelativeLayout) findViewById(R.id.experience_work_direction);// 实践体会
        experience_work_direction_text = (TextView) findViewById(R.id.experience_work_direction_text);

        // Every mode starts with the text back button, and only view mode switches to the image
        // one. Both buttons run the same leave handling.
        img_back.setOnClickListener(this);
        tv_back_hiti.setOnClickListener(this);
        img_back.setVisibility(View.GONE);
        tv_back_hiti.setVisibility(View.VISIBLE);
        // Add mode shows only the first complete button and gives the editable rows their click
        // handlers. Nothing is loaded.
        if ("1".equals(flag)) {
            tv_titleComplete.setVisibility(View.VISIBLE);
            tv_titleComplete.setOnClickListener(this);
            personal_work_time.setOnClickListener(this);
            personal_work_name_two.setOnClickListener(this);
            gwzz_work_num.setOnClickListener(this);
            experience_work_direction.setOnClickListener(this);// 实践体会
            ac_work_direction_flag.setVisibility(View.VISIBLE);
        } else if ("2".equals(flag)) {
            // Edit mode uses the second complete button, whose handler updates instead of adding.
            // It loads the record so that the form and the snapshot in oldstr are filled.
            tv_titleCompletetwo.setVisibility(View.VISIBLE);
            tv_titleCompletetwo.setOnClickListener(this);
            personal_work_time.setOnClickListener(this);
            personal_work_name_two.setOnClickListener(this);
            gwzz_work_num.setOnClickListener(this);
            experience_work_direction.setOnClickListener(this);// 实践体会
            ac_work_direction_flag.setVisibility(View.VISIBLE);
            if (workPartId != null) {
                httpqueryworkpartstatus(workPartId);
            }
        } else if ("3".equals(flag)) {// 查看
            // View mode makes the text fields unfocusable and the time and industry rows
            // unclickable, but the responsibilities row still opens its screen and passes this
            // flag along. The practice-experience row gets no handler here; only the 303 reply can
            // give it one.
            img_back.setVisibility(View.VISIBLE);
            tv_back_hiti.setVisibility(View.GONE);
            tv_titleComplete.setVisibility(View.GONE);
            tv_titleCompletetwo.setVisibility(View.GONE);
            ac_work_name_one_text.setFocusable(false);
            ac_work_name_three_text.setFocusable(false);
            ac_work_name_four_text.setFocusable(false);
            ac_work_name_gh_text.setFocusable(false);
            personal_work_time.setClickable(false);
            personal_work_name_two.setClickable(false);
            gwzz_work_num.setOnClickListener(this);
            ac_work_time_flag.setVisibility(View.GONE);
            ac_work_name_two_flag.setVisibility(View.GONE);
            ac_work_num_flag.setVisibility(View.VISIBLE);
            ac_work_direction_flag.setVisibility(View.GONE);
            if (workPartId != null) {
                httpqueryworkpartstatus(workPartId);
                // The practice-experience list is queried only when the screen was reached from
                // the resume manager.
                if ("ResumeManagerActivity".equals(froming)) {
                    httpWorkList(workPartId);
                }
            }
        }
    }

    /**
     * Asks for confirmation before adding. The positive button sends the add request, and the
     * negative button only hides the dialog.
     */
    private void showDialog() {
        final CollaborateSetDialog dialog = new CollaborateSetDialog(this);
        dialog.builder().setPositiveButton("", new View.OnClickListener() {

            public void onClick(View v) {
                // The industry is sent as the codes in jobBean, not the names in fw_hy. The
                // responsibilities are sent from gw_zz, not from the displayed fw_gwzz.
                httpaddworkpartstatus(fw_time, fw_dw, fw_gh, jobBean.getIndustry(), fw_bm, fw_gw,gw_zz);
                dialog.hide();
            }
        }).setNegativeButton("", new View.OnClickListener() {

            public void onClick(View v) {
                dialog.hide();
            }
        }).setContent(getString(R.string.state_del)).show();
    }

    @Override
    public void onClick(View view) {
        // Reading the form first refreshes every fw_* field and newstr. The required-value checks
        // and the leave checks below read these, and without this step they would hold values from
        // an earlier click.
        Intent intent = new Intent();
        newstr = getParttimeStr();
        switch (view.getId()) {
            case R.id.tv_titleComplete:
                // When a required value is empty, only the first empty one in the order unit,
                // member id, industry, department, time gets a toast. Nothing is sent in that case.
                if ("".equals(fw_time) || "".equals(fw_dw) || "".equals(fw_hy) || "".equals(fw_gh) || "".equals(fw_bm)) {
                    if ("".equals(ac_work_name_one_text.getText().toString().trim())) {
                        Toast.makeText(ParttimeWorkState.this, getString(R.string.personal_pattimework_dwk), Toast.LENGTH_SHORT)
                                .show();
                    } else if ("".equals(ac_work_name_gh_text.getText().toString().trim())) {
                        Toast.makeText(ParttimeWorkState.this, getString(R.string.personal_pattimework_ghk), Toast.LENGTH_SHORT).show();
                    } else if ("".equals(personal_work_time_texte.getText().toString().trim())) {
                        Toast.makeText(ParttimeWorkState.this, getString(R.string.personal_pattimework_hyk), Toast.LENGTH_SHORT).show();
                    } else if ("".equals(ac_work_name_three_text.getText().toString().trim())) {
                        Toast.makeText(ParttimeWorkState.this, getString(R.string.personal_pattimework_part), Toast.LENGTH_SHORT)
                                .show();
                    } else if ("".equals(fw_time)) {
                        Toast.makeText(ParttimeWorkState.this, getString(R.string.personal_training_sjk), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Job name and responsibilities are not checked, so they may still be empty
                    // when the confirmation dialog opens.
                    showDialog();
                }
                break;
            case R.id.tv_titleCompletetwo:
                // 修改
                if ("".equals(fw_time) || "".equals(fw_dw) || "".equals(fw_hy) || "".equals(fw_gh) || "".equals(fw_bm)) {

                    // Same required values and the same toast order as the add button above. If
                    // any of them is empty, no update is sent.
                    if ("".equals(ac_work_name_one_text.getText().toString().trim())) {
                        Toast.makeText(ParttimeWorkState.this, getString(R.string.personal_pattimework_dwk), Toast.LENGTH_SHORT)
                                .show();
                    } else if ("".equals(ac_work_name_gh_text.getText().toString().trim())) {
                        Toast.makeText(ParttimeWorkState.this, getString(R.string.personal_pattimework_ghk), Toast.LENGTH_SHORT).show();
                    } else if ("".equals(personal_work_time_texte.getText().toString().trim())) {
                        Toast.makeText(ParttimeWorkState.this, getString(R.string.personal_pattimework_hyk), Toast.LENGTH_SHORT).show();
                    } else if ("".equals(ac_work_name_three_text.getText().toString().trim())) {
                        Toast.makeText(ParttimeWorkState.this, getString(R.string.personal_pattimework_part), Toast.LENGTH_SHORT)
                                .show();
                    } else if ("".equals(fw_time)) {
                        Toast.makeText(ParttimeWorkState.this, getString(R.string.personal_training_sjk), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // jobBean gets an industry from the loaded record or when the picker returns in
                    // this screen. Without either, the codes last stored under "Industryy" are sent
                    // instead, or "" if none were ever stored.
                    if (jobBean.getIndustry() == null) {
                        String industryCodes = sp.getString("Industryy", "");
                        httpupdaworkpartstatus(workPartId, fw_time, fw_dw, fw_gh, industryCodes, fw_bm, fw_gw,
                                gw_zz);
                    } else if (jobBean.getIndustry() != null) {
                        httpupdaworkpartstatus(workPartId, fw_time, fw_dw, fw_gh, jobBean.getIndustry(), fw_bm, fw_gw,
                                gw_zz);
                    }
                }
                break;
            // The image back button, the text back button below and the hardware back key in
            // onKeyDown all run the same leave logic.
            case R.id.img_back:
                if ("1".equals(flag)) {
                    // In add mode the screen closes at once only when all seven values are empty.
                    // Any typed or picked value brings up the discard prompt instead.
                    if ("".equals(fw_time) && "".equals(fw_dw) && "".equals(fw_hy) && "".equals(fw_gh) && "".equals(fw_bm)
                            && "".equals(fw_gw) && "".equals(fw_gwzz)) {
                        AppActivityManager.getAppActivityManager().finishActivity();
                    } else {
                        ShowDialog.showPromptDialog(ParttimeWorkState.this, getString(R.string.personal_jz_dialog_bj),
                                getString(R.string.personal_xl_dialog_fq), getString(R.string.personal_xl_dialog_jxbj));
                    }
                } else if ("2".equals(flag)) {
                    // In edit mode the prompt helper gets the loaded snapshot and the current
                    // string. Both use the ";"-joined form from getParttimeStr, so an untouched
                    // form gives two equal strings.
                    ShowDialog.compareStr(ParttimeWorkState.this, oldstr, newstr,
                            getString(R.string.personal_jz_dialog_xg), getString(R.string.cancel),
                            getString(R.string.ok));
                } else {
                    // View mode, and any other flag, closes the screen at once.
                    AppActivityManager.getAppActivityManager().finishActivity();
                }
                break;
            case R.id.tv_back_hiti:// 返回
                if ("1".equals(flag)) {
                    if ("".equals(fw_time) && "".equals(fw_dw) && "".equals(fw_hy) && "".equals(fw_gh) && "".equals(fw_bm)
                            && "".equals(fw_gw) && "".equals(fw_gwzz)) {
                        AppActivityManager.getAppActivityManager().finishActivity();
                    } else {
                        ShowDialog.showPromptDialog(ParttimeWorkState.this, getString(R.string.personal_jz_dialog_bj),
                                getString(R.string.personal_xl_dialog_fq), getString(R.string.personal_xl_dialog_jxbj));
                    }
                } else if ("2".equals(flag)) {
                    ShowDialog.compareStr(ParttimeWorkState.this, oldstr, newstr,
                            getString(R.string.personal_jz_dialog_xg), getString(R.string.cancel),
                            getString(R.string.ok));
                } else {
                    AppActivityManager.getAppActivityManager().finishActivity();
                }
                break;
            // Opens the responsibilities editor with request code 3. onActivityResult tells its
            // reply apart from the industry picker's by result code 1.
            case R.id.gwzz_work_num:
                intent.setClass(this, JobDescriptionActivity.class);
                intent.putExtra("flag", flag);
                intent.putExtra("froming","ParttimeWorkState");
                intent.putExtra("gw_zz", gw_zz);
                startActivityForResult(intent, 3);
                break;
            // Sets up the shared wheel for a three-column pick from the bundled json asset, with
            // the first column's range ending at the current year. It points the wheel at the time
            // text so that dataBack can tell which view the selection is for.
            case R.id.personal_work_time:
                mWheelConfig.setRowNum(3);
                mWheelConfig.setJsonPath("json/statetime.json");
                mWheelConfig.setView(personal_work_time_text);
                mWheelConfig.setTitle(getString(R.string.xuanzeshijain));
                mWheelConfig.setShow(true);
                mWheelConfig.setPickType(1);
                mWheelConfig.setFirsRowstart(1950);
                // Date.getYear counts years from 1900, so adding 1900 gives the calendar year.
                mWheelConfig.setFirsRowend(new Date().getYear() + 1900);
                String str = personal_work_time_text.getText().toString();
                SparseArray<String> defaultDatas = mWheelConfig.getDefaultDatas();
                // A shown time "Y-M-D" is split on "-", and each part gets the suffix 年, 月 or 日 so
                // that it matches the wheel's item names for the default selection. With no time
                // shown, today's date in the same form is used.
                if (!TextUtils.isEmpty(str) && str.contains("-")) {
                    String[] nowtime = str.split("-");
                    String year = nowtime[0] + "年";
                    String month = nowtime[1] + "月";
                    String day = nowtime[2] + "日";
                    defaultDatas.put(0, year);
                    defaultDatas.put(1, month);
                    defaultDatas.put(2, day);
                } else {
                    String ccy = Tools.T_Date.getCurrentTime("yyyy年");
                    String ccm = Tools.T_Date.getCurrentTime("MM月");
                    String ccd = Tools.T_Date.getCurrentTime("dd日");
                    defaultDatas.put(0, ccy);
                    defaultDatas.put(1, ccm);
                    defaultDatas.put(2, ccd);
                }
                // The selection comes back through dataBack, not as a return value.
                WidgetTools.WT_PopupWindow.showPwSelect(ParttimeWorkState.this);
                break;
            case R.id.personal_work_name_two:// 所在行业
                // The picker gets the currently shown industry names as its default. Its reply
                // arrives with request code 3 and result code 3.
                intent.setClass(this, IndustryDirectionActivity.class);
                intent.putExtra("froming", "ParttimeWorkState");
                intent.putExtra("defaultData",industryDirectionsName);
                startActivityForResult(intent, 3);
                break;
            case R.id.experience_work_direction:// 实践体会
                // The toast and the two ways of opening the list are separate checks, not an else
                // chain. With neither id set, only the toast shows. With only workid set, the list
                // opens by that id under "partt_workId". With workPartId set, it opens by
                // workPartId under "ym_workPartId", whatever workid holds. The shared strHarvest
                // flag is set to "1" before each start.
                Bundle bundle = new Bundle();
                if (workid == null && workPartId == null) {// 需要先填写信息保存成功才能填写实践提示
                    Toast.makeText(ParttimeWorkState.this, this.getString(R.string.personal_fulltime_gzjy), Toast.LENGTH_SHORT).show();
                }
                if (workid != null && workPartId == null) {
                    bundle.putString("froming", "ParttimeWorkState");
                    bundle.putString("partt_workId", workid);
                    ThinkCooApp.getInstance().strHarvest = "1";
                    Tools.T_Intent.startActivity(ParttimeWorkState.this, EmpiricalListActitiyt.class, bundle);
                }
                if (workPartId != null) {
                    bundle.putString("froming", "ParttimeWorkState");
                    bundle.putString("ym_workPartId", workPartId);
                    ThinkCooApp.getInstance().strHarvest = "1";
                    Tools.T_Intent.startActivity(ParttimeWorkState.this, EmpiricalListActitiyt.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 兼职工作经历保存
     * 
     * @param fw_time
     * @param fw_dw
     * @param fw_gh
     * @param fw_hy
     * @param fw_bm
     * @param fw_gw
     * @param fw_gwzz
     */
    public void httpaddworkpartstatus(String fw_time, String fw_dw, String fw_gh, String fw_hy, String fw_bm, String fw_gw,
            String fw_gwzz) {
        // The fields go into an insertion-ordered map. The request carries key 1590, and
        // callBackSwitch matches on that key when the reply arrives.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("userName", userName);
        map.put("statusTime", fw_time);
        map.put("companyName", fw_dw);
        map.put("memberId", fw_gh);
        map.put("industry", fw_hy);
        map.put("dept", fw_bm);
        map.put("jobName", fw_gw);
        map.put("responsibilities", fw_gwzz);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX)
                + "addworkpartstatusversion5.json";
        TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean<BaseResponse<String>> responseBean = new RequestNetBean<BaseResponse<String>>(ParttimeWorkState.this,
                url, map, 1590, true, 1, typeToken, ParttimeWorkState.class);
        ThinkCooApp.getInstance().get(responseBean);
    }

    /**
     * 兼职工作经历修改
     * 
     * @param workPartId
     * @param fw_time
     * @param fw_dw
     * @param fw_gh
     * @param fw_hy
     * @param fw_bm
     * @param fw_gw
     * @param fw_gwzz
     */
    public void httpupdaworkpartstatus(String workPartId, String fw_time, String fw_dw, String fw_gh, String fw_hy, String fw_bm,
            String fw_gw, String fw_gwzz) {
        // Sends the same fields as the add request plus workPartId, under key 1591. On success the
        // reply closes the screen.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("userName", userName);
        map.put("workPartId", workPartId);
        map.put("statusTime", fw_time);
        map.put("companyName", fw_dw);
        map.put("memberId", fw_gh);
        map.put("industry", fw_hy);
        map.put("dept", fw_bm);
        map.put("jobName", fw_gw);
        map.put("responsibilities", fw_gwzz);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX)
                + "updateworkpartstatusversion5.json";
        TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean<BaseResponse<String>> responseBean = new RequestNetBean<BaseResponse<String>>(ParttimeWorkState.this,
                url, map, 1591, true, 1, typeToken, ParttimeWorkState.class);
        ThinkCooApp.getInstance().get(responseBean);
    }

    /**
     * 根据id查询兼职工作经历
     * 
     * @param workPartId
     */
    public void httpqueryworkpartstatus(String workPartId) {
        // Loads one record by its id. The reply is parsed as AcademicEducation and handled under
        // key 1592, which fills the form and the snapshot.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("workPartId", workPartId);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX)
                + "queryworkpartstatusdetails.json";
        TypeToken<BaseResponse<AcademicEducation>> typeToken = new TypeToken<BaseResponse<AcademicEducation>>() {
        };
        RequestNetBean<BaseResponse<AcademicEducation>> responseBean = new RequestNetBean<BaseResponse<AcademicEducation>>(
                ParttimeWorkState.this, url, map, 1592, false, 1, typeToken, ParttimeWorkState.class);
        ThinkCooApp.getInstance().get(responseBean);
    }

    /**
     * Asks for the practice entries of the record, sending workPartId under the name "workId". The
     * reply, under key 303, only decides whether the practice row can be clicked.
     */
    private void httpWorkList(String workPartId) {
        LinkedHashMap<String, String> lMap = new LinkedHashMap<String, String>();
        lMap.put("userId", ThinkCooApp.mUserBean.getUserId());
        lMap.put("workId", workPartId);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX)
                + "/queryworkexpresslist.json";
        TypeToken<BaseResponse<List<GetjobPingbiListBean.GetjobPingbiBean>>> lTypeToken = new TypeToken<BaseResponse<List<GetjobPingbiListBean.GetjobPingbiBean>>>() {
        };
        RequestNetBean<BaseResponse<List<GetjobPingbiListBean.GetjobPingbiBean>>> lRequestNetBean = new RequestNetBean<BaseResponse<List<GetjobPingbiListBean.GetjobPingbiBean>>>(
                ParttimeWorkState.this, url, lMap, 303, false, 1, lTypeToken, ParttimeWorkState.class);
        ThinkCooApp.getInstance().get(lRequestNetBean);
    }

    /**
     * Routes each reply by the key its request was built with, and treats status 1 as success. For
     * the load and list replies, statuses 0, -1 and -2 show the server's message.
     */
    @Override
    public void callBackSwitch(BaseResponse<?> response) {
        int lWhat = response.getKey();
        int lCode = response.getStatus();
        switch (lWhat) {
            case 1590:
                // Whenever the add reply has data, it is kept as workid and written to the
                // "dj_workparttId" preference, before and regardless of the status check.
                if (response.getData() != null) {
                    workid = response.getData().toString();
                    editor.putString("dj_workparttId", workid);
                    editor.commit();
                }
                // On success the screen closes right after the toast.
                if (lCode == 1) {
                    Toast.makeText(ParttimeWorkState.this, R.string.create_success, Toast.LENGTH_SHORT).show();
                    AppActivityManager.getAppActivityManager().finishActivity();
                }
                break;
            case 1591:
                if (lCode == 1) {
                    Toast.makeText(ParttimeWorkState.this, R.string.personal_update_xl, Toast.LENGTH_SHORT).show();
                    AppActivityManager.getAppActivityManager().finishActivity();
                }
                break;
            case 1592:
                if (lCode == 1) {
                    if (response.getData() == null) {
                        return;
                    } else if (response.getData() != null) {
                        AcademicEducation data = (AcademicEducation) response.getData();
                        if (data != null) {
                            if (!TextUtils.isEmpty(data.getStatusTime())) {
                                // Only the first 10 characters of the stored time, the length of a
                                // yyyy-MM-dd date, are shown.
                                personal_work_time_text.setText(data.getStatusTime().subSequence(0, 10));
                                // This joined value is overwritten by getParttimeStr at the end of
                                // the block. Only that later form is what the leave checks
                                // compare.
                                oldstr = data.getStatusTime().subSequence(0, 10) + data.getCompanyName() + data.getIndustry()
                                        + data.getMemberId() + data.getDept() + data.getWorkName() + data.getResponsibilities();
                            }
                            ac_work_name_one_text.setText(data.getCompanyName());
                            ac_work_name_gh_text.setText(data.getMemberId());
                            industryDirectionsName = data.getIndustry();
                            // The record's industry comes as names: their codes, found as the picker
                            // finds them, are what an edit that picks no other industry sends.
                            StringBuilder codes = new StringBuilder();
                            // Example: for the industry "A,B", where only A has a local entry with
                            // code 11, the builder gets ",11", so jobBean gets "11" and B is
                            // dropped. If no name matches, codes stays empty and jobBean keeps
                            // whatever it held. An empty industry skips the loop.
                            for (String name : TextUtils.isEmpty(data.getIndustry()) ? new String[0] : data.getIndustry().split(",")) {
                                IndustryDirectionBean industry = mDbUtils.findFirst(Selector.from(IndustryDirectionBean.class).where("name", "=", name));
                                if (industry != null) codes.append(",").append(industry.getCode());
                            }
                            if (codes.length() > 1) jobBean.setIndustry(codes.substring(1));
                            personal_work_time_texte.setText(data.getIndustry());
                            ac_work_name_three_text.setText(data.getDept());
                            ac_work_name_four_text.setText(data.getWorkName());
                            gwzz_work_time_textt.setText(data.getResponsibilities());
                            // gw_zz has to be set here as well, because add and update send it
                            // instead of the displayed text.
                            gw_zz = data.getResponsibilities();
                            qu_workid = data.getsId();
                            // The snapshot is taken after every field is filled, so a form left
                            // untouched makes newstr equal to it.
                            oldstr = getParttimeStr();
                        }
                    }
                } else if (lCode == 0) {
                    WidgetTools.WT_Toast.showToast(ParttimeWorkState.this, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (-1 == lCode) {
                    WidgetTools.WT_Toast.showToast(ParttimeWorkState.this, response.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == lCode) {
                    WidgetTools.WT_Toast.showToast(ParttimeWorkState.this, response.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            // When data is present, the practice row becomes clickable and its arrow is shown.
            // With no data, the row is made unclickable and the arrow is hidden. Any other status
            // falls through to the default break.
            case 303:
                if (lCode == 1) {
                    if (response.getData() != null) {
                        experience_work_direction.setOnClickListener(this);// 工作实践事件
                        ac_work_direction_flag.setVisibility(View.VISIBLE);
                        return;
                    }
                    experience_work_direction.setClickable(false);
                    ac_work_direction_flag.setVisibility(View.GONE);
                    return;
                } else if (lCode == 0) {
                    WidgetTools.WT_Toast.showToast(ParttimeWorkState.this, response.getMsg(), Toast.LENGTH_SHORT);
                    return;
                } else if (-1 == lCode) {
                    WidgetTools.WT_Toast.showToast(ParttimeWorkState.this, response.getMsg(), Toast.LENGTH_SHORT);
                    return;
                } else if (-2 == lCode) {
                    WidgetTools.WT_Toast.showToast(ParttimeWorkState.this, response.getMsg(), Toast.LENGTH_SHORT);
                    return;
                }
            default:
                break;
        }
    }

    /**
     * Handles only selections meant for the time text and ignores the rest. The three column names
     * "Y年", "M月" and "D日" become "Y-M-D", the form that the time row and the picker default
     * expect.
     */
    @Override
    public void dataBack(TextView view, ArrayList<SelectItem> data) {
        if (personal_work_time_text.equals(view)) {
            personal_work_time_text
                    .setText(data.get(0).getName().replace("年", "-") + data.get(1).getName().replace("月", "-") +

                    data.get(2).getName().replace("日", ""));

        }
    }

    /**
     * Request code 3 is shared by the industry picker and the responsibilities editor. Result code
     * 3 carries a list of industries, and result code 1 carries the responsibilities text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode ==3 ) {
            List<IndustryDirectionBean> lIndustryDirectionBeans = (List<IndustryDirectionBean>) data
                    .getSerializableExtra("data");
            // Each name and code gets a leading comma: picking A (11) and B (22) builds ",A,B" and
            // ",11,22". Dropping the first character gives "A,B" on screen and "11,22" in jobBean
            // and in the "Industryy" preference.
            StringBuilder lStringBuilder = new StringBuilder();
            StringBuilder lStringBuilderT = new StringBuilder();
            if (lIndustryDirectionBeans != null) {
                for (int i = 0; i < lIndustryDirectionBeans.size(); i++) {
                    lStringBuilder.append("," + lIndustryDirectionBeans.get(i).getName());
                    lStringBuilderT.append("," + lIndustryDirectionBeans.get(i).getCode());
                }
            }
            directions = lStringBuilderT.toString();
            // A length over 1 means that at least one item was picked.
            if (lStringBuilder.toString().length() > 1) {
                industryDirectionsName = lStringBuilder.toString().substring(1);
                personal_work_time_texte.setText(lStringBuilder.toString().substring(1));// 选择意向行业
                jobBean.setIndustry(directions.substring(1));
                editor.putString("Industryy", directions.substring(1));
                editor.commit();
            } else {
                // An empty pick clears the names and jobBean, but "Industryy" keeps the last
                // stored codes, and an update falls back to those.
                industryDirectionsName="";
                personal_work_time_texte.setText("");// 选择意向行业
                jobBean.setIndustry(null);
            }
        }
        if (requestCode == 3 && resultCode == 1) {
            // The text is kept in gw_zz for sending and shown in the responsibilities row.
            gw_zz = data.getStringExtra("data");
            gwzz_work_time_textt.setText(gw_zz);// 岗位职责

        }
    }

    /**
     * Only the first event of a back press is handled, so holding the key does not run this again.
     * The leave logic matches the back buttons, and all other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Refreshes the fw_* fields and newstr before the checks below read them.
        newstr = getParttimeStr();
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if ("1".equals(flag)) {
                if ("".equals(fw_time) && "".equals(fw_dw) && "".equals(fw_hy) && "".equals(fw_gh) && "".equals(fw_bm)
                        && "".equals(fw_gw) && "".equals(fw_gwzz)) {
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else {
                    ShowDialog.showPromptDialog(ParttimeWorkState.this, getString(R.string.personal_jz_dialog_bj),
                            getString(R.string.personal_xl_dialog_fq), getString(R.string.personal_xl_dialog_jxbj));
                }
            } else if ("2".equals(flag)) {
                ShowDialog.compareStr(ParttimeWorkState.this, oldstr, newstr, getString(R.string.personal_jz_dialog_xg),
                        getString(R.string.cancel), getString(R.string.ok));
            } else {
                AppActivityManager.getAppActivityManager().finishActivity();
            }
            // Returning true consumes the key, so the default back handling never runs here. The
            // screen closes only through finishActivity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 读取各输入项并拼接为一个字符串，用于判断内容是否被修改
     */
    private String getParttimeStr() {
        // Every value is trimmed, so input made only of whitespace counts as empty in the
        // required-value and leave checks.
        fw_time = personal_work_time_text.getText().toString().trim();
        fw_dw = ac_work_name_one_text.getText().toString().trim();
        fw_gh = ac_work_name_gh_text.getText().toString().trim();
        fw_hy = personal_work_time_texte.getText().toString().trim();
        fw_bm = ac_work_name_three_text.getText().toString().trim();
        fw_gw = ac_work_name_four_text.getText().toString().trim();
        fw_gwzz = gwzz_work_time_textt.getText().toString().trim();
        // Example: time "T" and unit "U" with the rest empty give "T;U;;;;;". The separators keep
        // the field boundaries, so moving text from one field to another still changes the string.
        newstr = fw_time + ";" + fw_dw + ";" + fw_gh + ";" + fw_hy + ";" + fw_bm + ";" + fw_gw + ";" + fw_gwzz;
        return newstr;
    }
}
