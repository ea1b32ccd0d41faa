/*
 * Shows a form for one training record, with a picked date, an institution name, a member number,
 * a class name and free content, and adds, edits or only shows it depending on the "flag" intent
 * extra. initView reads "flag" and "trainId" and wires the views; in modes "2" and "3" it requests
 * the stored record, and callBackSwitch fills the form from the reply. Every click, and a back key
 * press, first calls getInitialStr, which copies the trimmed view texts into the jz_ fields;
 * validation and the add and update requests then read those fields. The integer keys 1590, 1591
 * and 1592 given to RequestNetBean come back in callBackSwitch to tell the add, update and query
 * replies apart. The date row uses a shared WheelConfig picker, whose choice returns through
 * dataBack.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.personal.bean.AcademicEducation;
import com.calmenia.lubieducation.personal.view.ShowDialog;
import com.calmenia.lubieducation.technologicalcooperation.servicesd.CollaborateSetDialog;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * 功能描述：培训经历-添加、修改
 */
public class TrainingStudiesActivity extends BaseActivity implements View.OnClickListener, WidgetTools.SelectDataBack {
    /**
     * Member-number input; getInitialStr copies its text into jz_xh, which is sent as "memberId".
     */
    private EditText px_state_study_xh_text;
    private TextView tv_titleComplete, tv_titleCompletetwo;
    private ImageView img_back, ac_state_study_zhuanyuan_flag;
    private TextView tv_back_hiti;
    private TextView tv_titleName, px_state_study_zhuanyuan_text;
    /**
     * shoolName holds the institution name, sent as "position1Name"; px_state_study_xhcl_text
     * holds the class name, sent as "position4Name".
     */
    private EditText shoolName , px_state_study_xhcl_text;
    private RelativeLayout px_state_study_zhuanyuan;
    /**
     * 进入类型
     */
    private String flag;
    private WheelConfig mWheelConfig = null;
    private EditText content_nr;
    /**
     * Trimmed copies of the form fields, refreshed only by getInitialStr: jz_sj is the date,
     * jz_shool the institution, jz_nr the content, jz_bj the class and jz_xh the member number.
     */
    private String jz_sj, jz_shool, jz_nr, jz_bj, jz_xh;
    /**
     * Snapshots built by getInitialStr: oldstr is taken once the loaded record fills the form,
     * newstr on each click or back press, and both go to ShowDialog.compareStr in edit mode.
     */
    private String newstr, oldstr;
    private String userName;
    private String trainId;

    /**
     * Last record received from the detail query (key 1592); the form is filled from it.
     */
    private AcademicEducation bean;
    /**
     * Inflates the layout and hands setup to initView; the picker config is fetched later, in
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_peixun);
        initView();
    }

    /**
     * Registers this activity with WidgetTools each time it resumes, so the picker's choice comes
     * back to dataBack, and reloads the app-wide WheelConfig that the date row's click handler
     * fills in.
     */
    @Override
    public  void onResume(){
        super.onResume();
        WidgetTools.setDataBack(this);
        mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
    }
    /**
     * Reads the user name and the intent extras, then sets the title, the back controls and which
     * save button shows. Only modes "1" and "2" attach the date row's click listener, and only
     * modes "2" and "3" query the stored record. With any other flag neither save button is shown.
     */
    private void initView() {
        userName = ThinkCooApp.getInstance().getPersonalUserInfo().getFullName();
        trainId = getIntent().getStringExtra("trainId");
        flag = getIntent().getStringExtra("flag");
        tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
        tv_titleCompletetwo = (TextView) findViewById(R.id.tv_titleCompletetwo);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_back_hiti = (TextView) findViewById(R.id.tv_back_hiti);
        ac_state_study_zhuanyuan_flag = (ImageView) findViewById(R.id.ac_state_study_zhuanyuan_flag);
        // 标题
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setVisibility(View.VISIBLE);
        tv_titleName.setText(R.string.personal_training_title);
        px_state_study_zhuanyuan = (RelativeLayout) findViewById(R.id.px_state_study_zhuanyuan);
        px_state_study_zhuanyuan_text = (TextView) findViewById(R.id.px_state_study_zhuanyuan_text);
        shoolName = (EditText) findViewById(R.id.px_state_study_class_text);
        content_nr = (EditText) findViewById(R.id.ac_state_content_content);
        px_state_study_xh_text = (EditText) findViewById(R.id.px_state_study_xh_text);
        px_state_study_xhcl_text = (EditText) findViewById(R.id.px_state_study_xhcl_text);
        img_back.setOnClickListener(this);
        tv_back_hiti.setOnClickListener(this);
        img_back.setVisibility(View.GONE);
        tv_back_hiti.setVisibility(View.VISIBLE);
        shoolName.setSingleLine(true);
        // Mode "1" starts from an empty form, so no query is sent and the first save button adds a
        // new record.
        if ("1".equals(flag)) {
            tv_titleComplete.setVisibility(View.VISIBLE);
            tv_titleComplete.setOnClickListener(this);
            px_state_study_zhuanyuan.setOnClickListener(this);
        } else if ("2".equals(flag)) {
            tv_titleCompletetwo.setVisibility(View.VISIBLE);
            tv_titleCompletetwo.setOnClickListener(this);
            px_state_study_zhuanyuan.setOnClickListener(this);
            httpquery_jz_study(trainId);
        } else if ("3".equals(flag)) {
            img_back.setVisibility(View.VISIBLE);
            tv_back_hiti.setVisibility(View.GONE);
            tv_titleComplete.setVisibility(View.GONE);
            tv_titleCompletetwo.setVisibility(View.GONE);
            px_state_study_zhuanyuan.setClickable(false);
            shoolName.setFocusable(false);
            content_nr.setFocusable(false);
            px_state_study_xhcl_text.setFocusable(false);
            px_state_study_xh_text.setFocusable(false);
            ac_state_study_zhuanyuan_flag.setVisibility(View.GONE);
            httpquery_jz_study(trainId);

        }
    }

    /**
     * Handles back, save and date-row clicks. It refreshes the jz_ fields first, so every check
     * below sees the current view texts.
     */
    @Override
    public void onClick(View v) {
        newstr = getInitialStr();
        switch (v.getId()) {
            case R.id.tv_back_hiti:
                if ("1".equals(flag)) {
                    // "".endsWith(jz_sj) is true only when jz_sj is empty, the same as equals
                    // here. In add mode, if date, institution and member number are all empty, the
                    // page closes at once; otherwise a prompt dialog is shown.
                    if ("".endsWith(jz_sj) && "".equals(jz_shool) && "".equals(jz_xh)) {
                        AppActivityManager.getAppActivityManager().finishActivity();
                    } else {
                        ShowDialog.showPromptDialog(this, getString(R.string.personal_px_dialog_bj), getString(R.string.personal_xl_dialog_fq), getString(R.string.personal_xl_dialog_jxbj));
                    }
                } else if ("2".equals(flag)) {
                    ShowDialog.compareStr(this, oldstr, newstr, getString(R.string.personal_px_dialog_xg), getString(R.string.cancel), getString(R.string.ok));
                } else {
                    AppActivityManager.getAppActivityManager().finishActivity();
                }
                break;
            case R.id.img_back:
                if ("1".equals(flag)) {
                    if ("".endsWith(jz_sj) && "".equals(jz_shool) && "".equals(jz_xh)) {
                        AppActivityManager.getAppActivityManager().finishActivity();
                    } else {
                        ShowDialog.showPromptDialog(this, getString(R.string.personal_px_dialog_bj), getString(R.string.personal_xl_dialog_fq), getString(R.string.personal_xl_dialog_jxbj));
                    }
                } else if ("2".equals(flag)) {
                    ShowDialog.compareStr(this, oldstr, newstr, getString(R.string.personal_px_dialog_xg), getString(R.string.cancel), getString(R.string.ok));
                } else {
                    AppActivityManager.getAppActivityManager().finishActivity();
                }
                break;
            case R.id.tv_titleComplete:
                // Save in add mode checks the four required fields in the order date, institution,
                // member number, class, and toasts only the first empty one. For example, with the
                // date set and the institution empty, only the institution message appears. When
                // all four are filled, a confirm dialog is shown instead of sending at once.
                if ("".equals(jz_sj) || "".equals(jz_shool) || "".equals(jz_xh) || "".equals(jz_bj)) {
                    if ("".equals(jz_sj)) {
                        Toast.makeText(this, getString(R.string.personal_training_sjk), Toast.LENGTH_SHORT).show();
                    } else if ("".equals(jz_shool)) {
                        Toast.makeText(this, getString(R.string.personal_training_jgk), Toast.LENGTH_SHORT).show();
                    } else if ("".equals(jz_xh)) {
                        Toast.makeText(this, getString(R.string.soft_schoolNum_empty), Toast.LENGTH_SHORT).show();
                    } else if ("".equals(jz_bj)) {
                        Toast.makeText(this, getString(R.string.personal_tianxie_classname), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showDialog();
                }
                break;
            case R.id.tv_titleCompletetwo:
                // Save in edit mode uses the same checks, then sends the update directly with the
                // trainId from the intent, without a confirm dialog.
                if ("".endsWith(jz_sj) || "".equals(jz_shool) || "".equals(jz_xh) || "".equals(jz_bj)) {
                    if ("".equals(jz_sj)) {
                        Toast.makeText(this, getString(R.string.personal_training_sjk), Toast.LENGTH_SHORT).show();
                    } else if ("".equals(jz_shool)) {
                        Toast.makeText(this, getString(R.string.personal_training_jgk), Toast.LENGTH_SHORT).show();
                    } else if ("".equals(jz_xh)) {
                        Toast.makeText(this, getString(R.string.soft_schoolNum_empty), Toast.LENGTH_SHORT).show();
                    } else if ("".equals(jz_bj)) {
                        Toast.makeText(this, getString(R.string.personal_tianxie_classname), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    httpupda_jz_study(trainId, jz_sj, jz_shool, jz_bj, jz_xh, jz_nr);
                }
                break;
            case R.id.px_state_study_zhuanyuan:
                // Sets up the shared picker with three wheels (year, month, day) from the bundled
                // time JSON, bound to the date text view so that dataBack can recognise the reply.
                mWheelConfig.setRowNum(3);
                mWheelConfig.setJsonPath("json/statetime.json");
                mWheelConfig.setView(px_state_study_zhuanyuan_text);
                mWheelConfig.setTitle(getString(R.string.xuanzeshijain));
                mWheelConfig.setShow(true);
                mWheelConfig.setPickType(1);
                mWheelConfig.setFirsRowstart(1950);
                // Date.getYear counts years from 1900, so adding 1900 gives the current calendar
                // year as the last year on the first wheel, which starts at 1950.
                mWheelConfig.setFirsRowend(new Date().getYear() + 1900);
                String oldText = px_state_study_zhuanyuan_text.getText().toString();
                SparseArray<String> array = mWheelConfig.getDefaultDatas();
                // A date already shown as "Y-M-D" is split on "-" into the defaults "Y年", "M月" and
                // "D日", so the wheels open on that date. With no text, or text without "-", they
                // open on today's date.
                if (!TextUtils.isEmpty(oldText) && oldText.contains("-")) {
                    String[] temp = oldText.split("-");
                    String year = temp[0] + "年";
                    String month = temp[1] + "月";
                    String day = temp[2] + "日";
                    array.put(0, year);
                    array.put(1, month);
                    array.put(2, day);
                } else {
                    String year = Tools.T_Date.getCurrentTime("yyyy年");
                    String month = Tools.T_Date.getCurrentTime("MM月");
                    String day = Tools.T_Date.getCurrentTime("dd日");
                    array.put(0, year);
                    array.put(1, month);
                    array.put(2, day);
                }

                // Opens the picker after the defaults are set; the chosen items come back through
                // dataBack.
                WidgetTools.WT_PopupWindow.showPwSelect(this);
                break;

        }
    }

    /**
     * Confirm dialog for a new record. The positive button sends the add request with the jz_
     * values checked in onClick, and both buttons hide the dialog.
     */
    private void showDialog() {
        final CollaborateSetDialog dialog = new CollaborateSetDialog(TrainingStudiesActivity.this);
        dialog.builder().setPositiveButton("", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                httpadd_jz_study(jz_sj, jz_shool, jz_bj, jz_xh, jz_nr);
                dialog.hide();
            }
        }).setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
            }
        }).setContent(getString(R.string.state_del)).show();
    }

    /**
     * Builds the add request. The LinkedHashMap keeps the parameters in insertion order, and key
     * 1590 marks the reply for callBackSwitch.
     */
    public void httpadd_jz_study(String jz_sj, String jz_shool, String jz_bj, String jz_xh, String jz_nr) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("userName", userName);
        map.put("statusTime", jz_sj);
        map.put("position1Name", jz_shool);
        map.put("position4Name", jz_bj);
        map.put("memberId", jz_xh);
        map.put("content", jz_nr);
        // The endpoint is the personal-service base URL from the app's web nodes, joined with the
        // add path.
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "addtrainstatusandupdatecircleversion5.json";
        TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
        };
        // The TypeToken tells the request layer to parse the reply as BaseResponse<String>; the
        // other arguments are passed as the request layer expects them.
        RequestNetBean bean = new RequestNetBean<>(this, url, map, 1590, true, 1, type, TrainingStudiesActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }

    /**
     * Same parameters as the add request plus "trainId", sent to the update path under key 1591.
     */
    public void httpupda_jz_study (String trainId, String jz_sj, String jz_shool, String jz_bj, String jz_xh, String jz_nr){
        LinkedHashMap<String, String> map = new LinkedHashMap<>();


        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("userName", userName);
        map.put("trainId", trainId);
        map.put("statusTime", jz_sj);
        map.put("position1Name", jz_shool);
        map.put("position4Name", jz_bj);
        map.put("memberId", jz_xh);
        map.put("content", jz_nr);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "updatetrainstatusandupdatecircleversion5.json";
        TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
        };
        RequestNetBean bean = new RequestNetBean<>(this, url, map, 1591, true, 1, type, TrainingStudiesActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }
    /**
     * Asks for one record by user id and trainId; the reply is parsed into an AcademicEducation
     * and handled under key 1592.
     */
    public void httpquery_jz_study (String trainId){
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("userId", ThinkCooApp.mUserBean.getUserId());
        map.put("trainId", trainId);
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "querytrainstatusdetails.json";
        TypeToken<BaseResponse<AcademicEducation>> type = new TypeToken<BaseResponse<AcademicEducation>>() {
        };
        RequestNetBean bean = new RequestNetBean<>(this, url, map, 1592, true, 1, type, TrainingStudiesActivity.class);
        ThinkCooApp.getInstance().get(bean);
    }

    /**
     * Sends each reply to its branch by the key given when the request was built. Add and update
     * only act on status 1, where they toast and close the page. The query also shows the server
     * message for statuses 0, -1 and -2.
     */
    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {
        int key = baseResponse.getKey();
        int status = baseResponse.getStatus();

        switch (key) {
            case 1590:
                if (status == 1) {
                    Toast.makeText(this, R.string.create_success, Toast.LENGTH_SHORT).show();
                    AppActivityManager.getAppActivityManager().finishActivity();
                }
                break;
            case 1591:
                if (status == 1) {
                    Toast.makeText(this, R.string.personal_update_xl, Toast.LENGTH_SHORT).show();
                    AppActivityManager.getAppActivityManager().finishActivity();
                }
                break;
            case 1592:

                // On status 1 a null payload ends the method and leaves the form as it is.
                if (status == 1) {
                    if(baseResponse.getData()==null){
                        return;
                    }else if(baseResponse.getData()!=null){
                        bean = (AcademicEducation)baseResponse.getData();
                        if (bean != null) {
                            if(!TextUtils.isEmpty(bean.getStatusTime())){
                                // Only the first ten characters of the stored time are shown,
                                // matching the "Y-M-D" form that the picker writes and that
                                // onClick splits.
                                px_state_study_zhuanyuan_text.setText(bean.getStatusTime().subSequence(0, 10));
                            }
                            shoolName.setText(bean.getName());
                            content_nr.setText(bean.getTrainContent());
                            px_state_study_xh_text.setText(bean.getMemberId());
                            px_state_study_xhcl_text.setText(bean.getPosition4Name());
                            // The baseline for edit-mode change detection is taken only after the
                            // form is filled, so an unedited form gives an equal newstr later.
                            oldstr = getInitialStr();

                        }
                    }
                } else if (status == 0) {
                    WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (-1 == status) {
                    WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                } else if (-2 == status) {
                    WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the picker's chosen items. It writes them only when the callback targets this
     * form's date view, because WidgetTools holds a single callback for all pickers.
     */
    @Override
    public void dataBack(TextView textView, ArrayList<SelectItem> mSelectItems) {
        if (px_state_study_zhuanyuan_text.equals(textView)) {
            // Turns the three wheel labels back into "Y-M-D": "年" and "月" become "-" and "日" is
            // dropped. For example, "Y年", "M月" and "D日" give "Y-M-D".
            px_state_study_zhuanyuan_text.setText(mSelectItems.get(0).getName().replace("年", "-") + mSelectItems.get(1).getName().replace("月", "-") + mSelectItems.get(2).getName()
                    .replace("日", ""));
        }
    }

    /**
     * 监听键盘事件
     *
     * @param keyCode 键值
     * @param event   事件
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        newstr = getInitialStr();
        // Handles only the first back key event, not auto-repeats, and uses the same per-mode
        // choice as the back button: in add mode it closes or prompts, in edit mode it compares
        // snapshots, otherwise it closes. Returning true stops the default back handling that
        // would close the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ("1".equals(flag)) {
                if ("".endsWith(jz_sj) && "".equals(jz_shool) && "".equals(jz_xh)) {
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else {
                    ShowDialog.showPromptDialog(this, getString(R.string.personal_px_dialog_bj), getString(R.string.personal_xl_dialog_fq), getString(R.string.personal_xl_dialog_jxbj));
                }
            } else if ("2".equals(flag)) {
                ShowDialog.compareStr(this, oldstr, newstr, getString(R.string.personal_px_dialog_xg), getString(R.string.cancel), getString(R.string.ok));
            } else {
                AppActivityManager.getAppActivityManager().finishActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Refreshes all five jz_ fields from the views and returns them joined by ";" in the order
     * date, institution, member number, class, content. The string is used only to compare the
     * loaded and current form.
     */
    private String getInitialStr() {
        jz_sj = px_state_study_zhuanyuan_text.getText().toString().trim();
        jz_shool = shoolName.getText().toString().trim();
        jz_nr = content_nr.getText().toString().trim();
        jz_bj = px_state_study_xhcl_text.getText().toString().trim();
        jz_xh = px_state_study_xh_text.getText().toString().trim();
        // Also stores the result in newstr. Because of that, the oldstr assignment after loading
        // sets both snapshots to the same value.
        return newstr = jz_sj + ";" + jz_shool + ";" + jz_xh + ";" + jz_bj + ";" + jz_nr;
    }

}
