/*
 * Shows and edits a user's basic profile. It loads the first PersonalUserInfo row from a local
 * database into text views, keeping each coded field's code in the view's tag. Wheel pickers,
 * action sheets and child activities change the fields, and their results come back through
 * dataBack and onActivityResult. Save posts the fields as JSON under request key 10025, and
 * callBackSwitch closes the screen on success. Back and the back arrow compare a semicolon-joined
 * snapshot of the visible fields, taken at load (olddata), with a fresh one (newdata) to decide
 * whether to prompt before leaving.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.table.Table;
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
import com.calmenia.lubieducation.personal.bean.PersonInfo;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.view.ShowDialog;
import com.calmenia.lubieducation.softschedule.bean.SchoolInfo;
import com.calmenia.lubieducation.softschedule.ui.SearchAndChooseSchool;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as its own click, touch and picker-result listener. onResume passes it to
 * WidgetTools.setDataBack so selections made in the shared wheel popup arrive in dataBack.
 */
public class MyBasicInformation extends BaseActivity implements View.OnClickListener, WidgetTools.SelectDataBack,
        View.OnTouchListener {

    // 头部部件
    private ImageView img_back;
    private TextView tv_back_hiti;
    private TextView tv_titleName;
    private RelativeLayout rl_myInfo_username, rl_myInfo_sex, rl_domicile, rl_birthAddress, // 出生地点
            rl_birthday, rl_educational,
            rl_certificate_type_but, // 证件类型按钮
            rl_certificate_number_but,
            rl_marriage_condition, // 婚姻状况按钮
            personal_xlstudy_school,
            personal_xlstudy_zhuanyuan,
            rl_politicalLandscape, // 政治面貌
            rl_national; // 民族

    // 控件对应实体
    private TextView tv_myinfo_username, tv_myinfo_sex;
    /**
     * For tv_certificate_type, tv_politicalLandscape, tv_national, tv_educational, tv_ismarryed
     * and tv_birthAddress, the text is the display label and the tag is a code string.
     * updatePersonInfo casts each tag to String and trims it, so initBindDate gives these tags ""
     * when no stored value exists.
     */
    private TextView tv_domicile_context, tv_birthAddress, // 出生地点
            tv_birthday, tv_politicalLandscape, tv_national, tv_educational,
            tv_certificate_type, // 证件类型
            tv_certificate_number, // 证件号
            tv_ismarryed, // 婚姻
            tv_titleComplete,
            personal_xlstudy_school_text,
            personal_xlstudy_zhuanyuan_text;
    private EditText tv_phone_contex, tv_meiledit; // 电话/邮箱

    // json配置
    private WheelConfig mWheelConfig = null;

    // global data
    private PersonalUserInfo infoUserInfo;

    /**
     * getMyInforStr overwrites most of these from the views on every click and back press. The
     * back and save checks then test birthday, education, liveArea and the zx_ fields against ""
     * or emptiness.
     */
    private String birthday, education, liveArea, cityName, live_citycode, // 出生日期、学历、居住地、市
    detailAddr, // 居住地街道
    phone, certificate_type, // 证件类型
    certificateNumber, // 证件号码
    zx_yx, // 个人邮箱
    zx_zz, birth_citycode, // 政治面貌
    fromflag,
    olddata, // 保存之前的数据
    newdata, // 当前界面数据
    zx_hy, // 婚姻状况
    phoneNumber, // 个人联系电话
    zx_mz, // 民族
    cityBir, // 出生地市
    detailAddrBir; // 出生地址
    /**
     * Kept as a field, so when the user has a sex value but no gender value, the gender part sent
     * to the name editor keeps whatever it held from an earlier tap.
     */
    private String strThree;
    /**
     * Handle index 0 holds PersonalUserInfo and is read in initBindDate and updated in
     * callBackSwitch. Handle index 1 is only queried for SchoolInfo rows by school name.
     */
    private DbUtils dbInUtils = null;
    private DbUtils mDbUtils;
    private String schoolName;// 学校名称
    private String schoolCode;

    /**
     * Holds the full, unmasked ID number. The view shows a masked copy, so updatePersonInfo sends
     * this field rather than the view text.
     */
    private String certificateNum = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_basic_information);
        // Both handles must be set before initBindDate, which reads the profile row from dbInUtils
        // straight away.
        dbInUtils = DB.getDbUtils(0);
        mDbUtils = DB.getDbUtils(1);
        initView();
        initBindDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume, so the result receiver and the shared wheel config are in place
        // before any picker is opened from onClick.
        WidgetTools.setDataBack(this);
        mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
        // Assumes the launching intent carries extras. getString is called on the bundle with no
        // null check.
        Bundle mb = getIntent().getExtras();
        this.fromflag = mb.getString("fromflag");
    }

    /**
     * 本地变量控件初始化
     */
    private void initView() {
        img_back = (ImageView)findViewById(R.id.img_back);
        tv_back_hiti = (TextView)findViewById(R.id.tv_back_hiti);
        tv_titleName = (TextView)findViewById(R.id.tv_titleName);
        tv_titleName.setText(R.string.getjob_resume_jbzl);// 名称
        rl_myInfo_username = (RelativeLayout)findViewById(R.id.rl_myInfo_username);
        rl_myInfo_sex = (RelativeLayout)findViewById(R.id.rl_myInfo_sex);
        tv_myinfo_username = (TextView)findViewById(R.id.tv_myinfo_username);
        tv_myinfo_sex = (TextView)findViewById(R.id.tv_myinfo_sex);
        rl_domicile = (RelativeLayout)findViewById(R.id.rl_domicile);
        tv_domicile_context = (TextView)findViewById(R.id.tv_domicile_context);
        rl_birthAddress = (RelativeLayout)findViewById(R.id.rl_birthAddress);
        tv_birthAddress = (TextView)findViewById(R.id.tv_birthAddress);
        rl_birthday = (RelativeLayout)findViewById(R.id.rl_birthday);
        tv_birthday = (TextView)findViewById(R.id.tv_birthday);
        rl_politicalLandscape = (RelativeLayout)findViewById(R.id.rl_politicalLandscape);
        tv_politicalLandscape = (TextView)findViewById(R.id.tv_politicalLandscape);
        rl_national = (RelativeLayout)findViewById(R.id.rl_national);
        tv_national = (TextView)findViewById(R.id.tv_national);
        rl_educational = (RelativeLayout)findViewById(R.id.rl_educational);
        tv_educational = (TextView)findViewById(R.id.tv_educational);
        tv_titleComplete = (TextView)findViewById(R.id.tv_titleComplete);
        tv_ismarryed = (TextView)findViewById(R.id.tv_ismarryed);
        tv_phone_contex = (EditText)findViewById(R.id.tv_phone_contex);
        // The cursor stays hidden until onTouch shows it on the first touch of the field.
        tv_phone_contex.setCursorVisible(false);// 默认不可点
        tv_meiledit = (EditText)findViewById(R.id.tv_meiledit);
        tv_meiledit.setCursorVisible(false);// 默认不可点
        tv_certificate_type = (TextView)findViewById(R.id.tv_certificate_type);
        tv_certificate_number = (TextView)findViewById(R.id.tv_certificate_number);
        rl_certificate_type_but = (RelativeLayout)findViewById(R.id.rl_certificate_type_but);
        rl_certificate_number_but = (RelativeLayout)findViewById(R.id.rl_certificate_number_but);
        rl_marriage_condition = (RelativeLayout)findViewById(R.id.rl_marriage_condition);
        personal_xlstudy_school = (RelativeLayout)findViewById(R.id.personal_xlstudy_school);
        personal_xlstudy_school_text = (TextView)findViewById(R.id.personal_xlstudy_school_text);
        personal_xlstudy_zhuanyuan = (RelativeLayout)findViewById(R.id.personal_xlstudy_zhuanyuan);
        personal_xlstudy_zhuanyuan_text = (TextView)findViewById(R.id.personal_xlstudy_zhuanyuan_text);
        tv_titleComplete.setText(R.string.save);// 名称
        tv_titleComplete.setVisibility(View.VISIBLE);
        tv_titleComplete.setOnClickListener(this);
        rl_national.setOnClickListener(this);
        rl_politicalLandscape.setOnClickListener(this);
        rl_domicile.setOnClickListener(this);
        img_back.setOnClickListener(this);
        rl_educational.setOnClickListener(this);
        rl_birthAddress.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        rl_certificate_type_but.setOnClickListener(this);
        rl_certificate_number_but.setOnClickListener(this);
        rl_marriage_condition.setOnClickListener(this);
        // The two edit fields get touch listeners rather than click listeners. onTouch can then
        // reveal the cursor and still return false, so the default focus and keyboard handling
        // runs.
        tv_phone_contex.setOnTouchListener(this);
        tv_meiledit.setOnTouchListener(this);
        rl_myInfo_username.setOnClickListener(this);
        rl_myInfo_sex.setOnClickListener(this);
        personal_xlstudy_school.setOnClickListener(this);
        personal_xlstudy_zhuanyuan.setOnClickListener(this);
    }

    /**
     * 初始化界面控件数据
     */
    private void initBindDate() {
        SharedPreferences sharedPreferences = getSharedPreferences("personCenter", Context.MODE_PRIVATE);
        // findFirst returns the first stored row. Every line below dereferences it, so a profile
        // row must already exist when this screen opens.
        infoUserInfo = dbInUtils.findFirst(Selector.from(PersonalUserInfo.class));
        if (! TextUtils.isEmpty(infoUserInfo.getFullName())) {
            tv_myinfo_username.setText(infoUserInfo.getFullName());// 姓名
        }
        // Treats the literal strings "(null)" and "null" the same as an empty gender and shows a
        // blank.
        if (! "(null)".equals(infoUserInfo.getGender()) && ! "null".equals(infoUserInfo.getGender()) && ! TextUtils.isEmpty(infoUserInfo.getGender())) {
            tv_myinfo_sex.setText(infoUserInfo.getGender());// 性别
        } else {
            tv_myinfo_sex.setText("");// 性别
        }
        this.certificateNum = infoUserInfo.getIdNum();
        if (! TextUtils.isEmpty(certificateNum)) {
            StringBuilder str = new StringBuilder(certificateNum);
            // Masks the 10 characters at indexes 4 to 13 and only for numbers of 18 or more
            // characters. For example, "ABCD1234567890WXYZ" shows as "ABCD**********WXYZ". Shorter
            // numbers leave the view untouched.
            if (str.length() >= 18) {
                tv_certificate_number.setText(str.replace(4, 14, "**********"));
            }
        }
        if (! TextUtils.isEmpty(infoUserInfo.getBirthDate())) {
            // Converts the stored date form to dashes. For example, "1990年01月05日" becomes
            // "1990-01-05", the form the birthday picker later splits on "-".
            tv_birthday.setText(infoUserInfo.getBirthDate().replace("年", "-").replace("月", "-").replace("日", ""));
        }
        phone = infoUserInfo.getPersonalPhone();
        // A stored phone of "0" counts as no phone. If the "zx_from" preference equals
        // "LoginActivity", the "urseName" preference is Base64-decoded and shown instead.
        // Otherwise the phone number from the logged-in user bean is used.
        if ("0".equals(phone)) {
            if ("LoginActivity".equals(sharedPreferences.getString("zx_from", "0"))) {
                String urseName = sharedPreferences.getString("urseName", "0");
                byte [] bt = Base64.decode(urseName, Base64.DEFAULT);
                String s = new String(bt);
                tv_phone_contex.setText(s);
            } else {
                tv_phone_contex.setText(ThinkCooApp.getUserBean().getTelephonenum());// 个人联系电话
            }
        } else {
            tv_phone_contex.setText(phone);// 个人联系电话
        }
        /**
         * 毕业学校和专业的设置
         */
        personal_xlstudy_school_text.setText(infoUserInfo.getGraduationSchool());// 毕业院校
        personal_xlstudy_zhuanyuan_text.setText(infoUserInfo.getMajor());
        // Only codes "0" and "1" get a label here. Any other non-empty code is still kept in the
        // tag, but the layout's text stays.
        if (! TextUtils.isEmpty(infoUserInfo.getIdType())) {
            tv_certificate_type.setTag(infoUserInfo.getIdType());
            if ("0".equals(infoUserInfo.getIdType())) {
                tv_certificate_type.setText(getString(R.string.getjob_resumemanager_sfz));
            } else if ("1".equals(infoUserInfo.getIdType())) {
                tv_certificate_type.setText(getString(R.string.personal_mybasicinfo_hzz));
            }
        } else {
            tv_certificate_type.setTag("");
        }
        tv_politicalLandscape.setText(infoUserInfo.getPoliticalStatusName());// 政治面貌
        if (! TextUtils.isEmpty(infoUserInfo.getPoliticalStatus())) {
            tv_politicalLandscape.setTag(infoUserInfo.getPoliticalStatus());
        } else {
            tv_politicalLandscape.setTag("");
        }
        tv_ismarryed.setText(infoUserInfo.getMaritalStatusName());// 婚姻
        if (! TextUtils.isEmpty(infoUserInfo.getMaritalStatus())) {
            tv_ismarryed.setTag(infoUserInfo.getMaritalStatus());
        } else {
            tv_ismarryed.setTag("");
        }
        if (! TextUtils.isEmpty(infoUserInfo.getNation())) {
            tv_national.setTag(infoUserInfo.getNation());// 民族
        } else {
            tv_national.setTag("");
        }
        if (! TextUtils.isEmpty(infoUserInfo.getHighestEducationNameCode())) {
            tv_educational.setTag(infoUserInfo.getHighestEducationNameCode());// 学历
        } else {
            tv_educational.setTag("");
        }
        if (infoUserInfo.getLiveAreaName() != null) {
            // Removes the literal "市辖区" from the stored area name before display. For example,
            // "北京市市辖区" becomes "北京市". The result is also passed to the city picker.
            if (infoUserInfo.getLiveAreaName().contains("市辖区")) {
                cityName = infoUserInfo.getLiveAreaName().replace("市辖区", "");
            } else {
                cityName = infoUserInfo.getLiveAreaName();
            }
        }
        // A stored full address takes priority. Otherwise the display is the city name followed by
        // the street, or the city name alone when the street is empty.
        if (! TextUtils.isEmpty(infoUserInfo.getMyAddress())) {
            tv_domicile_context.setText(infoUserInfo.getMyAddress());
        } else {
            detailAddr = infoUserInfo.getLiveStreet();
            if (TextUtils.isEmpty(detailAddr)) {
                tv_domicile_context.setText(cityName);
            } else {
                tv_domicile_context.setText(cityName + detailAddr);
            }
        }
        if (infoUserInfo.getBirthPlaceName() != null) {
            if (infoUserInfo.getBirthPlaceName().contains("市辖区")) {
                cityBir = infoUserInfo.getBirthPlaceName().replace("市辖区", "");
            } else {
                cityBir = infoUserInfo.getBirthPlaceName();
            }
        }
        detailAddrBir = infoUserInfo.getBirthStreet();
        // Same rule for the birth place: the city name, plus the street when one is stored.
        if (TextUtils.isEmpty(detailAddrBir)) {
            tv_birthAddress.setText(cityBir);
        } else {
            tv_birthAddress.setText(cityBir + detailAddrBir);// 出生地 XX省
                                                             // XX市
        }
        if (! TextUtils.isEmpty(infoUserInfo.getBirthPlace())) {
            tv_birthAddress.setTag(infoUserInfo.getBirthPlace());
        } else {
            tv_birthAddress.setTag("");
        }
        // Baseline snapshot for the leave check, taken after the fields above are filled. It is
        // compared with newdata by ShowDialog.compareStr.
        olddata = getMyInforStr();
        // Reads the education list from the bundled asset and parses its "first" array. The label
        // shown is the name of the entry whose id equals the stored code. When nothing matches,
        // the text is left as it is.
        String educatinall = FileUtils.File_Assets.getJson(MyBasicInformation.this, "json/educational.json");
        List<SelectItem> d_educatinall = Tools.T_Json.getJSONParserResult(educatinall, "first");
        for (SelectItem item : d_educatinall) {
            if (item.getId().equals(infoUserInfo.getHighestEducationNameCode())) {
                tv_educational.setText(item.getName());
                break;
            }
        }
    }

    /**
     * 修改个人信息数据
     */
    private void updatePersonInfo() {
        // Builds the request body from the current view texts and tags, plus the unmasked ID
        // number and the birth-place fields kept in this activity.
        PersonInfo personInfo = new PersonInfo();
        personInfo.setUserId(ThinkCooApp.mUserBean.getUserId());
        personInfo.setBirthDate(tv_birthday.getText().toString().trim());
        personInfo.setCertificateNumber(certificateNum);
        // The residence text is sent as city, myAddress and province alike.
        personInfo.setCity(tv_domicile_context.getText().toString());
        personInfo.setFullName(tv_myinfo_username.getText().toString());
        personInfo.setGender(tv_myinfo_sex.getText().toString());
        personInfo.setGraduationSchool(personal_xlstudy_school_text.getText().toString().trim());
        personInfo.setHighestEducationNameCode(((String)tv_educational.getTag()).trim());
        personInfo.setIdType(((String)tv_certificate_type.getTag()).trim());
        personInfo.setMajor(personal_xlstudy_zhuanyuan_text.getText().toString().trim());
        personInfo.setMyAddress(tv_domicile_context.getText().toString());
        personInfo.setProvince(tv_domicile_context.getText().toString());
        // Sent under the names the profile gives them: the codes picked (in the tags), the birth
        // place code returned by the area picker (else the stored one), and the phone typed.
        personInfo.setMaritalStatus(((String)tv_ismarryed.getTag()).trim());
        personInfo.setNation(((String)tv_national.getTag()).trim());
        personInfo.setPoliticalStatus(((String)tv_politicalLandscape.getTag()).trim());
        // An empty birth_citycode means the area picker was not used, so the stored birth place
        // code from the tag is sent.
        personInfo.setBirthPlace(TextUtils.isEmpty(birth_citycode) ? (String)tv_birthAddress.getTag() : birth_citycode);
        personInfo.setBirthStreet(detailAddrBir);
        personInfo.setPersonalPhone(tv_phone_contex.getText().toString().trim());
        // The whole object is serialised with Gson and sent as the single form field "data".
        String data = new Gson().toJson(personInfo);
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("data", data);
        String uriAPI = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_MSG_PREFIX);
        // The endpoint is the web node registered under PERSONAL_MSG_PREFIX with
        // "updatePersonInfo.json" appended.
        uriAPI = uriAPI + "updatePersonInfo.json";
        TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {};
        // 10025 is the key that callBackSwitch matches on the response. The TypeToken tells the
        // response parser that the data payload is a String.
        RequestNetBean requestNetBean = new RequestNetBean(
                MyBasicInformation.this, uriAPI, map, 10025, true,
                200, token, MyBasicInformation.class);
        ThinkCooApp.getInstance().get(requestNetBean);
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        Intent intent = null;
        // Refreshes newdata, and with it every state field getMyInforStr sets, before any case
        // runs. The back, save and certificate checks therefore see the current screen.
        newdata = getMyInforStr();
        switch (v.getId()) {
        case R.id.personal_xlstudy_zhuanyuan:
            b.putString("flagactivity", "MyBasicInformation");
            b.putString("content", personal_xlstudy_zhuanyuan_text.getText().toString());// 值传参
            b.putString("chooseType", "2");// 值传参
            // School and major both use request code 0. onActivityResult tells them apart by the
            // chooseType ("1" or "2") that comes back.
            Tools.T_Intent.startActivityForResult(this, SearchAndChooseSchool.class, b, 0);
            break;
        case R.id.personal_xlstudy_school:
            b.putString("flagactivity", "MyBasicInformation");
            b.putString("content", personal_xlstudy_school_text.getText().toString());// 值传参
            b.putString("chooseType", "1");// 值传参
            Tools.T_Intent.startActivityForResult(this, SearchAndChooseSchool.class, b, 0);
            break;
        case R.id.img_back:
            // 判断是否是第一次进入未改变和未开始填写状态
            if ("".equals(birthday) || "".equals(education) || "".equals(liveArea)) {
                if ("".equals(birthday) && "".equals(education) && "".equals(liveArea) && "".equals(certificate_type)
                        && "".equals(certificateNumber) && "".equals(zx_yx) && "".equals(zx_zz) && "".equals(zx_hy)
                        && "".equals(zx_mz)) {
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else {
                    ShowDialog.showPromptDialog(MyBasicInformation.this, getString(R.string.personal_jb_dialog_bj),
                            getString(R.string.personal_xl_dialog_fq), getString(R.string.personal_xl_dialog_jxbj));
                }
            } else {
                ShowDialog.compareStr(mContext, olddata, newdata, getString(R.string.personal_jb_dialog_xg),
                        getString(R.string.cancel), getString(R.string.ok));
            }
            break;
        case R.id.tv_titleComplete:// 保存
            // Save needs both birthday and education. When both are empty, only the birthday
            // message is shown. Nothing is sent until both pass.
            if (TextUtils.isEmpty(birthday) || TextUtils.isEmpty(education)) {
                if (TextUtils.isEmpty(birthday)) {
                    Toast.makeText(MyBasicInformation.this, getString(R.string.personal_mybasicinfo_csrqk),
                            Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(education)) {
                    Toast.makeText(MyBasicInformation.this, getString(R.string.personal_mybasicinfo_zgxlk),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                updatePersonInfo();
            }
            break;
        case R.id.rl_myInfo_username:// 姓名
            b.putString("from", "MyBasicInformation");
            b.putInt("code", MyUpdata.UPDATA_NAME);
            String strOne = infoUserInfo.getFullName();
            String strTwo = infoUserInfo.getIdType();
            // Picks the gender part: "" when sex is null, the gender when sex is set and gender is
            // non-null, and otherwise the earlier strThree. For example, the context becomes
            // "A,--0,--男".
            if (infoUserInfo.getSex() == null) {
                strThree = "";
            } else if (infoUserInfo.getGender() != null) {
                strThree = infoUserInfo.getGender();
            }
            b.putString("context", strOne + ",--" + strTwo + ",--" + strThree);
            // Request code 4. onActivityResult takes the new name only when the result code is 3.
            Tools.T_Intent.startActivityForResult(this, MyUpdata.class, b, 4);
            break;
        case R.id.rl_myInfo_sex:// 性别
            // Only the text changes, with no tag. Gender is saved from the view text in
            // updatePersonInfo and callBackSwitch.
            new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                    .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int which) {
                            tv_myinfo_sex.setText("男");
                        }
                    }).addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int which) {
                            tv_myinfo_sex.setText("女");
                        }
                    }).show();
            break;
        case R.id.rl_domicile: // 居住地
            b.putString("titelName", getString(R.string.juzhudi));
            // Passes the current city, area code and street so the picker can start from them. The
            // answer returns on request code 1 with result code 1.
            b.putString("city", cityName);
            b.putString("areaCode", infoUserInfo.getLiveAreaCode());
            b.putString("detailAddr", detailAddr);
            intent = new Intent(MyBasicInformation.this, SelectCityActivity.class);
            intent.putExtras(b);
            startActivityForResult(intent, 1);
            break;
        case R.id.rl_birthAddress:// 出生地
            b.putString("titelName", getString(R.string.chushengdi));
            b.putString("city", cityBir);
            b.putString("areaCode", infoUserInfo.getBirthPlace());
            b.putString("detailAddr", detailAddrBir);
            intent = new Intent(MyBasicInformation.this, SelectCityActivity.class);
            intent.putExtras(b);
            // Same picker for the birth place, on request code 3. The result must also be code 3.
            startActivityForResult(intent, 3);
            break;
        case R.id.rl_birthday: // 出生年月日
            // Three-row date wheel fed from the asset. Years run from 1950 to the current year,
            // because getYear counts from 1900.
            mWheelConfig.setRowNum(3);
            mWheelConfig.setJsonPath("json/choose_trem.json");
            mWheelConfig.setView(tv_birthday);
            mWheelConfig.setTitle(getString(R.string.xuanzeshijain));
            mWheelConfig.setShow(true);
            mWheelConfig.setPickType(1);
            mWheelConfig.setFirsRowstart(1950);
            mWheelConfig.setFirsRowend(new Date().getYear() + 1900);
            String MM_Date = tv_birthday.getText().toString();
            SparseArray<String> birthdaydatas = mWheelConfig.getDefaultDatas();
            // Pre-selects the shown date. For example, "1990-01-05" becomes "1990年", "01月" and
            // "05日". This needs three dash-separated parts. With no date shown, today's year,
            // month and day are used.
            if (! TextUtils.isEmpty(MM_Date) && MM_Date.contains("-")) {
                String i = MM_Date.split("-")[0] + "年";
                String j = MM_Date.split("-")[1] + "月";
                String k = MM_Date.split("-")[2] + "日";
                birthdaydatas.put(0, i);
                birthdaydatas.put(1, j);
                birthdaydatas.put(2, k);
            } else {
                String i = Tools.T_Date.getCurrentTime("yyyy年");
                String j = Tools.T_Date.getCurrentTime("MM月");
                String k = Tools.T_Date.getCurrentTime("dd日");
                birthdaydatas.put(0, i);
                birthdaydatas.put(1, j);
                birthdaydatas.put(2, k);
            }
            WidgetTools.WT_PopupWindow.showPwSelect(this);
            break;
        case R.id.rl_educational: // 学历
            mWheelConfig.setRowNum(1);
            mWheelConfig.setJsonPath("json/educational.json");
            mWheelConfig.setView(tv_educational);
            mWheelConfig.setTitle(getString(R.string.xueli));
            mWheelConfig.setShow(true);
            String educationall = tv_educational.getText().toString();
            if (! TextUtils.isEmpty(educationall)) {
                // substring(0) gives back the whole label, so the wheel starts on the currently
                // shown education.
                mWheelConfig.getDefaultDatas().put(0, educationall.substring(0));
            }
            WidgetTools.WT_PopupWindow.showPwSelect(this);
            break;
        case R.id.rl_marriage_condition:// 婚姻
            new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                    .addSheetItem(getString(R.string.personal_mybasicinfo_hylxw), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    tv_ismarryed.setText(R.string.personal_mybasicinfo_hylxw);
                                    // Single-choice marriage options set the text and the code
                                    // together: "2" for the first option and "1" for the second.
                                    tv_ismarryed.setTag("2");
                                }
                            })
                    .addSheetItem(getString(R.string.personal_mybasicinfo_hylxy), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    tv_ismarryed.setText(R.string.personal_mybasicinfo_hylxy);
                                    tv_ismarryed.setTag("1");// 已婚
                                }
                            }).show();
            break;
        case R.id.rl_national:// 民族
            mWheelConfig.setRowNum(1);
            mWheelConfig.setJsonPath("json/national.json");
            mWheelConfig.setView(tv_national);
            mWheelConfig.setTitle(getString(R.string.minzu));
            mWheelConfig.setShow(true);
            String nationall = tv_national.getText().toString();
            if (! TextUtils.isEmpty(nationall)) {
                mWheelConfig.getDefaultDatas().put(0, nationall.substring(0));
            }
            WidgetTools.WT_PopupWindow.showPwSelect(this);
            break;
        case R.id.rl_politicalLandscape: // 政治面貌
            mWheelConfig.setRowNum(1);
            mWheelConfig.setJsonPath("json/select_political_landscape.json");
            mWheelConfig.setView(tv_politicalLandscape);
            mWheelConfig.setTitle(getString(R.string.zhengzhimianmao));
            mWheelConfig.setShow(true);
            String strOldValue = tv_politicalLandscape.getText().toString();
            if (! TextUtils.isEmpty(strOldValue)) {
                mWheelConfig.getDefaultDatas().put(0, strOldValue.substring(0));
            }
            WidgetTools.WT_PopupWindow.showPwSelect(this);
            break;
        case R.id.rl_certificate_type_but: // 证件类型
            // Takes the wheel config from the app instance directly and sets it up the same way as
            // the other single-row pickers. dataBack then stores the picked id in the type view's
            // tag.
            WheelConfig zj_config = ThinkCooApp.getInstance().getWheelConfig();
            zj_config.setRowNum(1);
            zj_config.setJsonPath("json/certificate_type.json");
            zj_config.setView(tv_certificate_type);
            zj_config.setTitle(getString(R.string.personal_mybasicinfo_zjlx));
            zj_config.setShow(true);
            String certificateString = tv_certificate_type.getText().toString();
            if (! TextUtils.isEmpty(certificateString)) {
                zj_config.getDefaultDatas().put(0, certificateString.substring(0));
            }
            WidgetTools.WT_PopupWindow.showPwSelect(this);
            break;
        case R.id.rl_certificate_number_but:// 证件号码
            // certificate_type was just refreshed from the type view's text, so the number editor
            // opens only once a type label is shown. Otherwise a toast asks for the type first.
            if (! "".equals(certificate_type)) {
                PersonalUserInfo personalUserinfo = ThinkCooApp.getInstance().getPersonalUserInfo();
                Bundle bundle = new Bundle();
                bundle.putInt("code", MyUpdata.UPDATA_CERTIFICATE_NUMBER);
                String xm = personalUserinfo.getFullName();// 姓名
                String zjhm = personalUserinfo.getCertificateNumber();// 证件号码
                bundle.putString("context", xm);
                if ("".equals(tv_certificate_number.getText().toString())) {
                    // 界面上没有证件号时，取用户信息中的证件类型
                    bundle.putString("certificateType", personalUserinfo.getCertificateType());
                } else {
                    // 否则取界面上显示的证件号
                    bundle.putString("certificateType", tv_certificate_number.getText().toString());
                }
                bundle.putString("CertificateNumber", zjhm);
                bundle.putString("zj_lx", certificate_type);
                intent = new Intent(this, MyUpdata.class);
                intent.putExtras(bundle);
                // Request code 2. On result code 2, the new number comes back in "flagEdit".
                startActivityForResult(intent, 2);
            } else {
                Toast.makeText(this, "填写证件类型", Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 选择器选择数据之后的改变
     * 
     * @param textView
     * @param selectItemList
     */
    @Override
    public void dataBack(TextView textView, ArrayList<SelectItem> selectItemList) {
        String str = "";
        // Matches the returned view against each target. For coded fields, only the first selected
        // item's id is stored here, in the tag.
        if (tv_certificate_type.equals(textView)) {
            str = selectItemList.get(0).getId();
            tv_certificate_type.setTag(str);
        } else if (tv_birthday.equals(textView)) { // 设置生日
            String year = selectItemList.get(0).getName();
            String mm = selectItemList.get(1).getName();
            String day = selectItemList.get(2).getName();

            // Joins the three wheel labels and turns them into dashes. For example, "1990年" +
            // "01月" + "05日" gives "1990-01-05".
            String month_Day = year + mm + day;
            // 转为 yyyy-MM-dd 格式显示
            tv_birthday.setText(month_Day.replace("年", "-").replace("月", "-").replace("日", ""));
        } else if (tv_politicalLandscape.equals(textView)) {
            str = selectItemList.get(0).getId();// 政治面貌
            tv_politicalLandscape.setTag(str);
        } else if (tv_national.equals(textView)) {
            str = selectItemList.get(0).getId();// 民族
            tv_national.setTag(str);
        } else if (tv_educational.equals(textView)) {
            str = selectItemList.get(0).getId();// 学历
            tv_educational.setTag(str);
        }
    }

    /**
     * 接口回调.
     * 
     * @param resp 响应数据
     */
    @Override
    public void callBackSwitch(BaseResponse<?> resp) {
        // In both cases, status 1 means success, while 0, -1 and -2 show the server message.
        int key = resp.getKey();
        int status = resp.getStatus();
        switch (key) {
        case 147:
            if (status == 0) {
                WidgetTools.WT_Toast.showToast(mContext, resp.getMsg(), Toast.LENGTH_SHORT);
            } else if (1 == status) {
                // On success, the cached profile takes the shown name and sex and the fixed id
                // type "2".
                PersonalUserInfo infoThree = ThinkCooApp.getInstance().getPersonalUserInfo();
                infoThree.setFullName(tv_myinfo_username.getText().toString().trim());// 姓名
                infoThree.setIdType("2");// 证件类型
                infoThree.setSex(tv_myinfo_sex.getText().toString());// 性别
                Table persontable = Table.get(PersonalUserInfo.class);
                // The row is updated with SQL only when the table exists, but the cached profile
                // is replaced either way.
                if (dbInUtils.tableIsExist(PersonalUserInfo.class)) {
                    // 单引号转义，防止拼接的 SQL 被破坏
                    String sql_w = "update " + persontable.getTableName() + " set fullName"
                            // 姓名
                            + " = '" + tv_myinfo_username.getText().toString().trim().replace("'", "''")
                            // 性别
                            + "',sex = '" + infoThree.getSex().replace("'", "''")
                            // 证件类型
                            + "',idType = '" + infoThree.getIdType() + "' where userId = '"
                            + ThinkCooApp.mUserBean.getUserId() + "'";
                    dbInUtils.execNonQuery(sql_w);
                }
                ThinkCooApp.getInstance().setPersonalUserInfo(infoThree);
            } else if (- 1 == status) {
                WidgetTools.WT_Toast.showToast(mContext, resp.getMsg(), Toast.LENGTH_SHORT);
            } else if (- 2 == status) {
                WidgetTools.WT_Toast.showToast(mContext, resp.getMsg(), Toast.LENGTH_SHORT);
            }
            break;
        case 10025:
            // For the save request, success shows the returned data string as a long toast and
            // closes this screen.
            if (status == - 2) {
                WidgetTools.WT_Toast.showToast(mContext, resp.getMsg(), Toast.LENGTH_SHORT);
            } else if (1 == status) {
                WidgetTools.WT_Toast.showToast(mContext, (String)resp.getData(), Toast.LENGTH_LONG);
                AppActivityManager.getAppActivityManager().finishActivity();
            } else if (- 1 == status) {
                WidgetTools.WT_Toast.showToast(mContext, resp.getMsg(), Toast.LENGTH_SHORT);
            } else if (0 == status) {
                WidgetTools.WT_Toast.showToast(mContext, resp.getMsg(), Toast.LENGTH_SHORT);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the school and major search screen. chooseType "1" fills the school and "2"
        // fills the major.
        if (requestCode == 0 && resultCode == 2) {
            Bundle b = data.getExtras();
            String chooseType = b.getString("chooseType");// 选择的是毕业学校还是专业
            String strOne = b.getString("content");
            if ("1".equals(chooseType)) { // 是输入的所在学校
                if (! TextUtils.isEmpty(strOne)) {
                    // Looks up the chosen name in the second database. A match sets the school
                    // code and no match sets "". An empty name leaves schoolCode as it was but
                    // still clears the shown school.
                    SchoolInfo schoolInfo = mDbUtils.findFirst(Selector.from(SchoolInfo.class).where("schoolName",
                            "=", strOne));
                    // 如果列表中没有搜索到学校，schoolCode值则为""字符串
                    if (schoolInfo != null) {
                        this.schoolCode = schoolInfo.getSchoolCode();// 学校id
                    } else if (schoolInfo == null) {
                        schoolCode = "";
                    }
                }
                schoolName = strOne;
                personal_xlstudy_school_text.setText(strOne);
            } else if ("2".equals(chooseType)) {
                personal_xlstudy_zhuanyuan_text.setText(strOne);
            }
        }

        if (requestCode == 2 && resultCode == 2) {
            // Shows the returned number masked at indexes 4 to 13. StringBuilder.replace needs at
            // least 4 characters. For 4 to 14 characters, everything after the first 4 is starred.
            // The full number goes into certificateNum for saving.
            StringBuilder str = new StringBuilder(data.getStringExtra("flagEdit"));
            tv_certificate_number.setText(str.replace(4, 14, "**********"));
            certificateNum = data.getStringExtra("flagEdit");
        }
        if (requestCode == 1 && resultCode == 1) {
            // Replaces the residence display with city plus street from the picker and keeps the
            // returned code in live_citycode.
            cityName = data.getStringExtra("city");
            detailAddr = data.getStringExtra("detailsAddr");
            tv_domicile_context.setText(cityName + detailAddr);// 居住地
            live_citycode = data.getStringExtra("cityCode");
        }
        if (requestCode == 3 && resultCode == 3) {
            cityBir = data.getStringExtra("city");
            detailAddrBir = data.getStringExtra("detailsAddr");
            tv_birthAddress.setText(cityBir + detailAddrBir);// 出生地
            // The birth city code from the picker takes priority over the stored tag when saving.
            birth_citycode = data.getStringExtra("cityCode");
        }
        if (requestCode == 4 && resultCode == 3) {
            String strOneNumber = data.getStringExtra("flagEdit");// 获取返回数据
            tv_myinfo_username.setText(strOneNumber);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Shows the cursor and requests focus for the touched edit field. Returning false lets the
        // touch reach the view's own handling, which opens the keyboard.
        switch (v.getId()) {
        case R.id.tv_meiledit:// 电子邮箱
            tv_meiledit.setCursorVisible(true);// 再次点击显示光标
            tv_meiledit.requestFocus();
            break;
        case R.id.tv_phone_contex: // 手机
            tv_phone_contex.setCursorVisible(true);// 再次点击显示光标
            tv_phone_contex.requestFocus();
            break;
        }
        // 必需添加返回false才可以继续弹出键盘
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back key event, not repeats. It applies the same leave rules as
        // the back arrow and consumes the event, so the activity is closed only by finishActivity
        // or the dialogs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            newdata = getMyInforStr();
            // 判断是否是第一次进入未改变和未开始填写状态
            if ("".equals(birthday) || "".equals(education) || "".equals(liveArea)) {
                if ("".equals(birthday) && "".equals(education) && "".equals(liveArea) && "".equals(certificate_type)
                        && "".equals(certificateNumber) && "".equals(zx_yx) && "".equals(zx_zz) && "".equals(zx_hy)
                        && "".equals(zx_mz)) {
                    AppActivityManager.getAppActivityManager().finishActivity();
                } else {
                    ShowDialog.showPromptDialog(MyBasicInformation.this, getString(R.string.personal_jb_dialog_bj),
                            getString(R.string.personal_xl_dialog_fq), getString(R.string.personal_xl_dialog_jxbj));
                }
            } else {
                ShowDialog.compareStr(mContext, olddata, newdata, getString(R.string.personal_jb_dialog_xg),
                        getString(R.string.cancel), getString(R.string.ok));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 加入当前界面字符串并返回
    private String getMyInforStr() {
        // Reads the eleven shown values, also storing ten of them in fields for the leave and save
        // checks. It joins them with ";" in a fixed order, for example
        // "type;number;1990-01-05;phone;mail;…;birthplace", so two snapshots are equal only when
        // every field matches.
        certificate_type = tv_certificate_type.getText().toString().trim();
        certificateNumber = tv_certificate_number.getText().toString().trim();
        birthday = tv_birthday.getText().toString().trim();
        phoneNumber = tv_phone_contex.getText().toString().trim();
        zx_yx = tv_meiledit.getText().toString().trim();
        zx_zz = tv_politicalLandscape.getText().toString().trim();
        zx_hy = tv_ismarryed.getText().toString().trim();
        zx_mz = tv_national.getText().toString().trim();
        education = tv_educational.getText().toString().trim();
        liveArea = tv_domicile_context.getText().toString().trim();
        String cb = tv_birthAddress.getText().toString().trim();
        String newdata = certificate_type + ";" + certificateNumber + ";" + birthday + ";" + phoneNumber + ";"
                + zx_yx + ";" + zx_zz + ";" + zx_hy + ";" + zx_mz + ";" + education + ";" + liveArea + ";" + cb;
        return newdata;
    }
}
