/*
 * Screen for adding, editing or viewing one academic-education record of the logged-in user: start
 * date, school, department, major, class, student number, position and degree level. The intent's
 * "flag" decides which controls are wired: add and edit make the pickers clickable and show their
 * own finish button, and edit and view first load the record from the server. Pickers either open
 * a shared wheel popup (answers come back through dataBack) or start another screen for a result
 * (answers come back through onActivityResult), and both write into the on-screen text views.
 * getStudyStr reads those views into the xl_ fields, so it must run before any check of those
 * fields. Network replies arrive in callBackSwitch, keyed by the request codes 1590 (add), 1591
 * (update) and 1592 (query).
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.calmenia.lubieducation.personal.bean.AcademicEducation;
import com.calmenia.lubieducation.personal.view.ShowDialog;
import com.calmenia.lubieducation.softschedule.bean.SchoolInfo;
import com.calmenia.lubieducation.softschedule.ui.SearchAndChooseSchool;
import com.calmenia.lubieducation.technologicalcooperation.servicesd.CollaborateSetDialog;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * 学历教育界面
 */
public class AcademicEducationActivity extends BaseActivity implements
		View.OnClickListener, WidgetTools.SelectDataBack {

	/**
	 * Latest joined snapshot of the form from getStudyStr, refreshed at the start of each click
	 * and each key press.
	 */
	private String newstr;
	private String xl_time;
	private String xl_shool;
	private String xl_yuanxi;
	private String xl_zhuanye;
	private String xl_class;
	private String xl_xl;
	private String xl_xh;
	private String xl_jobtiel;
	/**
	 * Snapshot taken right after the record loads in edit or view mode; it stays null in add mode,
	 * where it is never compared.
	 */
	private String oldstr;
	/**
	 * Local database helper, used only to look up a school's code by its exact name in the
	 * SchoolInfo table.
	 */
	private DbUtils mDbUtils;
	/** 标题 */
	private TextView tv_titleName;
	private ImageView img_back;
	/** 返回 */
	private TextView tv_back_hiti;
	/** 时间选择 */
	private RelativeLayout personal_xlstudy_time;
	private TextView personal_xlstudy_time_text;
	/** 时间选择红色标志 */
	private ImageView ac_state_study_time_flag;
	/** 学校选择 */
	private RelativeLayout personal_xlstudy_school;
	private TextView personal_xlstudy_school_text;
	/** 学校选择红色标志 */
	private ImageView ac_state_study_school_flag;
	/** 院系 */
	private RelativeLayout personal_xlstudy_department;
	private TextView personal_xlstudy_department_text;
	/** 院系选择红色标志 */
	private ImageView ac_state_study_department_flag;
	/** 专业 */
	private RelativeLayout personal_xlstudy_zhuanyuan;
	private TextView personal_xlstudy_zhuanyuan_text;
	/** 专业选择的红色标志 */
	private ImageView ac_state_study_zhuanyuan_flag;
	/** 学历 */
	private RelativeLayout personal_xlstudy_level;
	private TextView personal_xlstudy_level_text;
	/** 学历选择的红色标志 */
	private ImageView ac_state_study_level_flag;
	/** 班级 */
	private EditText className;
	/** 学号 */
	private EditText student_number;
	/** 职位 */
	private EditText job_title;
	/** 添加经历时的完成 */
	private TextView tv_titleComplete;

	private String userName;
	/**
	 * App-wide wheel picker settings fetched again on every resume; each picker click overwrites
	 * the fields it needs before opening the popup.
	 */
	private WheelConfig mWheelConfig = null;

	/**
	 * Compared only against the literals "1", "2" and "3"; any other value, null included, wires
	 * no pickers and makes back simply close the screen.
	 */
	private String flag;// 1 添加经历，2 修改经历，3查看经历
	private String studyId;// 经历的Id当修改和查看时才有值
	/**
	 * Code of the chosen school, passed to the department screen; it is set to an empty string
	 * when the name is not in the local table and stays null until a school is chosen or loaded.
	 */
	private String schoolCode;
	/** 学校名称 */
	private String schoolName;
	/** 专业代码 */
	private String majorCode;
	private EditText personal_xlstudy_department_edit;
	private TextView tv_titleCompletetwo;

	private String LookWrite;
	private String froming;

	/**
	 * Builds the layout, sets the keyboard mode, opens the database helper and then wires the
	 * controls for the current mode.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_academic_education);
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the lower text inputs
		// can stay reachable.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mDbUtils = DB.getDbUtils(1);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this screen again on every resume as the receiver of wheel popup selections,
		// so dataBack gets the chosen items.
		WidgetTools.setDataBack(this);
		mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
	}

	/**
	 * Reads the user's full name, record id and mode from the app and the intent, finds every
	 * view, and then switches behaviour on the mode flag.
	 */
	private void initView() {
		userName = ThinkCooApp.getInstance().getPersonalUserInfo().getFullName();
		studyId = getIntent().getStringExtra("studyId");
		flag = getIntent().getStringExtra("flag");
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(R.string.personal_academiceducation_title);

		img_back = (ImageView) findViewById(R.id.img_back);
		tv_back_hiti = (TextView) findViewById(R.id.tv_back_hiti);

		// 时间选择标志
		ac_state_study_time_flag = (ImageView) findViewById(R.id.ac_state_study_time_flag);
		// 学校选择的标志
		ac_state_study_school_flag = (ImageView) findViewById(R.id.ac_state_study_school_flag);
		// 院系选择的标志
		ac_state_study_department_flag = (ImageView) findViewById(R.id.ac_state_study_department_flag);
		// 专业选择的标志
		ac_state_study_zhuanyuan_flag = (ImageView) findViewById(R.id.ac_state_study_zhuanyuan_flag);
		// 学历选择的标志
		ac_state_study_level_flag = (ImageView) findViewById(R.id.ac_state_study_level_flag);

		// 时间选择
		personal_xlstudy_time = (RelativeLayout) findViewById(R.id.personal_xlstudy_time);
		personal_xlstudy_time_text = (TextView) findViewById(R.id.personal_xlstudy_time_text);

		// 学校选择
		personal_xlstudy_school = (RelativeLayout) findViewById(R.id.personal_xlstudy_school);
		personal_xlstudy_school_text = (TextView) findViewById(R.id.personal_xlstudy_school_text);

		// 院系
		personal_xlstudy_department = (RelativeLayout) findViewById(R.id.personal_xlstudy_department);
		personal_xlstudy_department_text = (TextView) findViewById(R.id.personal_xlstudy_department_text);

		// 专业选择
		personal_xlstudy_zhuanyuan = (RelativeLayout) findViewById(R.id.personal_xlstudy_zhuanyuan);
		personal_xlstudy_zhuanyuan_text = (TextView) findViewById(R.id.personal_xlstudy_zhuanyuan_text);

		// 学历选择
		personal_xlstudy_level = (RelativeLayout) findViewById(R.id.personal_xlstudy_level);
		personal_xlstudy_level_text = (TextView) findViewById(R.id.personal_xlstudy_level_text);

		// 班级
		className = (EditText) findViewById(R.id.ac_state_study_class_text);
		className.setSingleLine(true);
		// 学号
		student_number = (EditText) findViewById(R.id.ac_state_study_classnum_text);
		student_number.setSingleLine(true);
		// 职位
		job_title = (EditText) findViewById(R.id.ac_state_study_position_text);
		job_title.setSingleLine(true);
		// 院系用
		personal_xlstudy_department_edit = (EditText) findViewById(R.id.personal_xlstudy_department_edit);
		personal_xlstudy_department_edit.setSingleLine(true);
		// 完成
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		tv_titleCompletetwo = (TextView) findViewById(R.id.tv_titleCompletetwo);
		img_back.setOnClickListener(this);
		tv_back_hiti.setOnClickListener(this);
		// Add and edit mode show the text back control; view mode swaps it for the image back
		// control below.
		img_back.setVisibility(View.GONE);
		tv_back_hiti.setVisibility(View.VISIBLE);
		// Only add and edit mode attach click listeners to the five picker rows, so in any other
		// mode tapping them does nothing.
		if ("1".equals(flag)) {
			tv_titleComplete.setVisibility(View.VISIBLE);
			tv_titleComplete.setOnClickListener(this);
			personal_xlstudy_time.setOnClickListener(this);
			personal_xlstudy_school.setOnClickListener(this);
			personal_xlstudy_department.setOnClickListener(this);
			personal_xlstudy_zhuanyuan.setOnClickListener(this);
			personal_xlstudy_level.setOnClickListener(this);

		} else if ("2".equals(flag)) {
			tv_titleCompletetwo.setVisibility(View.VISIBLE);
			tv_titleCompletetwo.setOnClickListener(this);
			personal_xlstudy_time.setOnClickListener(this);
			personal_xlstudy_school.setOnClickListener(this);
			personal_xlstudy_department.setOnClickListener(this);
			personal_xlstudy_zhuanyuan.setOnClickListener(this);
			personal_xlstudy_level.setOnClickListener(this);
			// 查询学历教育经历
			httpquerystudy(studyId);
		} else if ("3".equals(flag)) {
			img_back.setVisibility(View.VISIBLE);
			tv_back_hiti.setVisibility(View.GONE);
			tv_titleComplete.setVisibility(View.GONE);
			tv_titleCompletetwo.setVisibility(View.GONE);
			// View mode makes the inputs read-only by removing focus and clicks and hides the red
			// required-field markers before loading the record.
			className.setFocusable(false);
			student_number.setFocusable(false);
			job_title.setFocusable(false);
			personal_xlstudy_time.setClickable(false);
			personal_xlstudy_school.setClickable(false);
			personal_xlstudy_department.setClickable(false);
			personal_xlstudy_zhuanyuan.setClickable(false);
			personal_xlstudy_level.setClickable(false);
			ac_state_study_time_flag.setVisibility(View.GONE);
			ac_state_study_school_flag.setVisibility(View.GONE);
			ac_state_study_department_flag.setVisibility(View.GONE);
			ac_state_study_zhuanyuan_flag.setVisibility(View.GONE);
			ac_state_study_level_flag.setVisibility(View.GONE);
			// 查询学历教育经历
			httpquerystudy(studyId);
		}
	}

	/**
	 * Central click handler for the back controls, both finish buttons and the five picker rows.
	 */
	@Override
	public void onClick(View view) {
		// Must run first: it refreshes the xl_ fields from the screen, and every check below reads
		// those fields.
		newstr = getStudyStr();
		switch (view.getId()) {
		// 返回
		case R.id.img_back:
			if ("1".equals(flag)) {
				// "".endsWith(x) is true only when x is empty, so this works like equals and also
				// needs xl_time to be non-null. With nothing entered the screen closes at once;
				// otherwise a prompt dialog is shown.
				if ("".endsWith(xl_time) && "".equals(xl_shool) && "".equals(xl_xl) && "".equals(xl_xh)
						&& "".equals(xl_zhuanye) && "".equals(xl_class) && "".equals(xl_jobtiel) && "".equals(xl_yuanxi)) {
					AppActivityManager.getAppActivityManager().finishActivity();
				} else {
					ShowDialog.showPromptDialog(AcademicEducationActivity.this,
							getString(R.string.personal_xl_dialog_bj), getString(R.string.personal_xl_dialog_fq),
							getString(R.string.personal_xl_dialog_jxbj));
				}
			} else if ("2".equals(flag)) {
				// Edit mode hands both the loaded snapshot and the current one to the dialog
				// helper, so leaving can depend on whether anything changed.
				ShowDialog.compareStr(this, oldstr, newstr, getString(R.string.personal_xl_dialog_xg),
						getString(R.string.cancel), getString(R.string.ok));
			} else {
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			break;
		// 返回
		case R.id.tv_back_hiti:
			if ("1".equals(flag)) {
				if ("".endsWith(xl_time) && "".equals(xl_shool) && "".equals(xl_xl) && "".equals(xl_xh)
						&& "".equals(xl_zhuanye) && "".equals(xl_class) && "".equals(xl_jobtiel) && "".equals(xl_yuanxi)) {
					AppActivityManager.getAppActivityManager().finishActivity();
				} else {
					ShowDialog.showPromptDialog(AcademicEducationActivity.this,
							getString(R.string.personal_xl_dialog_bj), getString(R.string.personal_xl_dialog_fq),
							getString(R.string.personal_xl_dialog_jxbj));
				}
			} else if ("2".equals(flag)) {
				ShowDialog.compareStr(this, oldstr, newstr, getString(R.string.personal_xl_dialog_xg),
						getString(R.string.cancel), getString(R.string.ok));
			} else {
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			break;
		// 添加经历时的完成
		case R.id.tv_titleComplete:
			// Only time, school, degree level and student number block saving. When one is empty,
			// the first empty field in the chain below picks the toast; otherwise a confirmation
			// dialog leads to the add request.
			if ("".endsWith(xl_time) || "".equals(xl_shool) || "".equals(xl_xl) || "".equals(xl_xh)) {
				if ("".equals(xl_time)) {
					Toast.makeText(this, R.string.personal_kaishi_time, Toast.LENGTH_SHORT).show();
				} else if ("".equals(xl_shool)) {
					Toast.makeText(this, R.string.personal_tianxie_school, Toast.LENGTH_SHORT).show();
				} else if ("".equals(xl_class)) {
					Toast.makeText(this, getString(R.string.personal_tianxie_classname), Toast.LENGTH_SHORT).show();
				} else if ("".equals(xl_xh)) {
					Toast.makeText(this, getString(R.string.soft_schoolNum_empty), Toast.LENGTH_SHORT).show();
				} else if ("".equals(xl_xl)) {
					Toast.makeText(this, getString(R.string.personal_academiceducation_xlk), Toast.LENGTH_SHORT).show();
				}
			} else {
				showDialog();
			}
			break;
		// 修改经历时的完成
		case R.id.tv_titleCompletetwo:
			// Same required-field check as in add mode, but a valid form is sent straight to the
			// update request with no confirmation dialog.
			if ("".endsWith(xl_time) || "".equals(xl_shool) || "".equals(xl_xl) || "".equals(xl_xh)) {
				if ("".equals(xl_time)) {
					Toast.makeText(this, R.string.personal_kaishi_time, Toast.LENGTH_SHORT).show();
				} else if ("".equals(xl_shool)) {
					Toast.makeText(this, R.string.personal_tianxie_school, Toast.LENGTH_SHORT).show();
				} else if ("".equals(xl_class)) {
					Toast.makeText(this, getString(R.string.personal_tianxie_classname), Toast.LENGTH_SHORT).show();
				} else if ("".equals(xl_xh)) {
					Toast.makeText(this, getString(R.string.soft_schoolNum_empty), Toast.LENGTH_SHORT).show();
				} else if ("".equals(xl_xl)) {
					Toast.makeText(this, getString(R.string.personal_academiceducation_xlk), Toast.LENGTH_SHORT).show();
				}
			} else {
				// 储存修改后的学历教育经历
				httpupdastudy(studyId, xl_time, xl_shool, xl_yuanxi, xl_zhuanye, xl_class, xl_xh, xl_jobtiel,
						xl_xl);
			}
			break;
		// 选择时间
		case R.id.personal_xlstudy_time:
			// 选择时间
			mWheelConfig.setRowNum(3);
			// Sets the shared popup to three wheels loaded from the bundled date JSON, targeting
			// the time text view, with pick type 1 for dates.
			mWheelConfig.setJsonPath("json/statetime.json");
			mWheelConfig.setView(personal_xlstudy_time_text);
			mWheelConfig.setTitle(getString(R.string.xuanzeshijain));
			mWheelConfig.setShow(true);
			// 时间类型
			mWheelConfig.setPickType(1);
			// 设置起始年份
			mWheelConfig.setFirsRowstart(1950);
			// 设置截止年份
			mWheelConfig.setFirsRowend((new Date().getYear() + 1900));

			// Preselects the wheels from the shown date or, when there is none, from today.
			String timeDate = personal_xlstudy_time_text.getText()
					.toString();
			SparseArray<String> defaultDatas = mWheelConfig.getDefaultDatas();
			// Expects text in the form yyyy-MM-dd, as written by dataBack: splitting it on "-"
			// gives three parts that get the 年, 月 and 日 suffixes back to match the wheel item
			// names. Text with a "-" but fewer than three parts would overflow the array index.
			if (!TextUtils.isEmpty(timeDate) && timeDate.contains("-")) {
				String[] split = timeDate.split("-");
				String year = split[0] + "年";
				String month = split[1] + "月";
				String date = split[2] + "日";
				defaultDatas.put(0, year);
				defaultDatas.put(1, month);
				defaultDatas.put(2, date);
			} else {
				// With no date yet, today's year, month and day are formatted with the same
				// suffixes, so the wheels open on the current date.
				String currentYear = Tools.T_Date.getCurrentTime("yyyy年");
				String currentMonth = Tools.T_Date.getCurrentTime("MM月");
				String currentDay = Tools.T_Date.getCurrentTime("dd日");
				defaultDatas.put(0, currentYear);
				defaultDatas.put(1, currentMonth);
				defaultDatas.put(2, currentDay);
			}
			// Opens the popup; the picked items come back later through dataBack rather than here.
			WidgetTools.WT_PopupWindow.showPwSelect(this);
			break;
		// 选择学校
		case R.id.personal_xlstudy_school:
			// School and major both open the same search screen with request code 0; "chooseType"
			// 1 or 2 tells it which list to show, and the current text is passed as the starting
			// content.
			Bundle bData1 = new Bundle();
			// 跳转到选择学校界面
			bData1.putString("flagactivity", "AcademicEducationActivity");
			bData1.putString("content", personal_xlstudy_school_text.getText()
					.toString());
			bData1.putString("chooseType", "1");
			Tools.T_Intent.startActivityForResult(this, SearchAndChooseSchool.class, bData1, 0);
			break;
		// 选择院系
		case R.id.personal_xlstudy_department:
			// 跳转到院系选择界面
			Bundle bData3 = new Bundle();
			// The department screen also uses request code 0 and gets the current school code so
			// it can offer that school's departments; its result comes back with result code 3.
			bData3.putString("flagactivity", "AcademicEducationActivity");
			// 把学校代码传递过去
			bData3.putSerializable("schoolCode", schoolCode);
			bData3.putString("content", personal_xlstudy_department_text.getText()
					.toString());
			bData3.putString("chooseType", "4");
			Tools.T_Intent.startActivityForResult(this, DepartmentActivity.class, bData3, 0);
			break;
		// 选择专业
		case R.id.personal_xlstudy_zhuanyuan:
			// 跳转到专业选择界面
			Bundle bData2 = new Bundle();
			bData2.putString("flagactivity", "AcademicEducationActivity");
			bData2.putString("content", personal_xlstudy_zhuanyuan_text
					.getText().toString());
			bData2.putString("chooseType", "2");
			Tools.T_Intent.startActivityForResult(this, SearchAndChooseSchool.class, bData2, 0);
			break;
		// 学历选择
		case R.id.personal_xlstudy_level:
			// 选择学历
			mWheelConfig.setRowNum(1);
			// Degree level uses a single wheel fed from the bundled degree JSON, and the picked
			// item is written into the level text view.
			mWheelConfig.setJsonPath("json/statexueli.json");
			mWheelConfig.setView(personal_xlstudy_level_text);
			mWheelConfig.setTitle(getString(R.string.personal_academiceducation_xlxw));
			mWheelConfig.setShow(true);
			WidgetTools.WT_PopupWindow.showPwSelect(this);
			break;
		default:
			break;
		}
	}

	// 创建经历弹出框
	private void showDialog() {
		// Confirmation dialog for adding. The positive button sends the add request with the
		// values last read by getStudyStr and hides the dialog; the negative button only hides it.
		final CollaborateSetDialog dialog = new CollaborateSetDialog(
				AcademicEducationActivity.this);
		dialog.builder()
				.setPositiveButton("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 储存学历教育经历
						httpaddstudy(xl_time, xl_shool, xl_yuanxi, xl_zhuanye, xl_class, xl_xh,
								xl_jobtiel, xl_xl);
						dialog.hide();
					}
				})
				.setNegativeButton("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.hide();
					}
				}).setContent(getString(R.string.state_del)).show();
	}

	/**
	 *  储存学历信息
	 * @param timedata
	 * @param shoolname
	 * @param yuanxi
	 * @param zhuanye
	 * @param classname
	 * @param studentaccount
	 * @param job_title
	 * @param xueli
	 */
	public void httpaddstudy(String timedata, String shoolname, String yuanxi, String zhuanye, String classname,
			String studentaccount, String job_title, String xueli) {
		// LinkedHashMap keeps the parameters in insertion order; the whole form plus the user id
		// and name is sent.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("userName", userName);
		map.put("statusTime", timedata);
		map.put("schoolName", shoolname);
		// 系比
		map.put("dept", yuanxi);
		map.put("professional", zhuanye);
		map.put("className", classname);
		map.put("studentNo", studentaccount);
		map.put("positionName", job_title);
		map.put("postLevel", xueli);
		// The endpoint is built by appending the add path to the base address stored under the
		// personal prefix in the app's web nodes.
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "addstudystatusandupdatecircleversion5.json";
		// The anonymous TypeToken subclass keeps the generic type BaseResponse<String> at runtime
		// so the reply can be parsed into it.
		@SuppressWarnings("serial")
		TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
		};
		// Key 1590 comes back on the reply and routes it to the add branch of callBackSwitch.
		RequestNetBean requestNetBean = new RequestNetBean(
				AcademicEducationActivity.this, url, map, 1590, true, 1, type, AcademicEducationActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);

	}

	/**
	 *  修改学历信息
	 * @param studyId
	 * @param timedata
	 * @param shoolname
	 * @param yuanxi
	 * @param zhuanye
	 * @param classname
	 * @param studentaccount
	 * @param job_title
	 * @param xueli
	 */
	public void httpupdastudy(String studyId, String timedata, String shoolname, String yuanxi, String zhuanye,
			String classname, String studentaccount, String job_title, String xueli) {
		// Same parameters as the add request plus studyId, so the server knows which record to
		// replace; the reply uses key 1591.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("userName", userName);
		map.put("studyId", studyId);
		map.put("statusTime", timedata);
		map.put("schoolName", shoolname);
		map.put("dept", yuanxi);
		map.put("professional", zhuanye);
		map.put("className", classname);
		map.put("studentNo", studentaccount);
		map.put("positionName", job_title);
		map.put("postLevel", xueli);
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "updatestudystatusandupdatecircleversion5.json";
		@SuppressWarnings("serial")
		TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean requestNetBean = new RequestNetBean(
				AcademicEducationActivity.this, url, map, 1591, true, 1, type,AcademicEducationActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	/**
	 * 查询学历信息
	 * @param studyId
	 */
	public void httpquerystudy(String studyId) {
		// Needs only the user id and the record id; the reply is parsed into an AcademicEducation
		// and routed by key 1592.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("studyId", studyId);
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "querystudystatusdetails.json";
		@SuppressWarnings("serial")
		TypeToken<BaseResponse<AcademicEducation>> type = new TypeToken<BaseResponse<AcademicEducation>>() {
		};
		RequestNetBean requestNetBean = new RequestNetBean(
				AcademicEducationActivity.this, url, map, 1592, true, 1, type,AcademicEducationActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	/**
	 * Dispatches each network reply by its request key. Status 1 means success; 0, -1 and -2 show
	 * the server's message where they are handled.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void callBackSwitch(BaseResponse<?> rn) {
		int key = rn.getKey();
		int status = rn.getStatus();
		switch (key) {
		// A successful add shows a toast and closes the screen; a failure keeps the form so the
		// user can retry.
		case 1590:
			if (status == 1) {
				Toast.makeText(AcademicEducationActivity.this,
						R.string.create_success, Toast.LENGTH_SHORT).show();
				AppActivityManager.getAppActivityManager().finishActivity();
			} else if (status == 0) {
				WidgetTools.WT_Toast.showToast(AcademicEducationActivity.this,rn.getMsg(),Toast.LENGTH_SHORT);
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(AcademicEducationActivity.this,rn.getMsg(),Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(AcademicEducationActivity.this,rn.getMsg(),Toast.LENGTH_SHORT);
			}
			break;
		// Only a successful update is handled: it shows a toast and closes. Other statuses leave
		// the screen as it is with no message.
		case 1591:
			if (status == 1) {
				Toast.makeText(AcademicEducationActivity.this,
						R.string.personal_update_xl, Toast.LENGTH_SHORT).show();
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			break;
		// 查询学历教育经历
		case 1592:
			// A successful reply with no data leaves the form empty and takes no snapshot.
			if (status == 1) {
				if (rn.getData() == null) {
					return;
				}
				if (rn.getData() != null) {
					AcademicEducation study = (AcademicEducation) rn.getData();
					if (study != null) {
						// Keeps only the first 10 characters, the yyyy-MM-dd part that the date
						// picker can split; a shorter value would make subSequence throw.
						if (!TextUtils.isEmpty(study.getStatusTime())) {
							personal_xlstudy_time_text.setText(study
									.getStatusTime().subSequence(0, 10));
						}
						if (!TextUtils.isEmpty(study.getName())) {
							personal_xlstudy_school_text
									.setText(study.getName());
							// 查询学校信息，用于获取学校Code
							if (!"".equals(personal_xlstudy_school_text
									.getText().toString())) {
								// Looks up the loaded school's code by its exact name in the local
								// table, so that picking a department works in edit mode without
								// choosing the school again.
								SchoolInfo mSchoolIno = (SchoolInfo) mDbUtils
										.findFirst(Selector
												.from(SchoolInfo.class)
												.where("schoolName",
														"=",
														personal_xlstudy_school_text
																.getText()
																.toString()));
								if (null != mSchoolIno) {
									schoolCode = mSchoolIno.getSchoolCode();
								} else {
									schoolCode = "";
								}

							}
						}
						// 系比
						personal_xlstudy_department_text
								.setText(study.getDept());
						personal_xlstudy_zhuanyuan_text.setText(study
								.getProfessional());
						// Text fields are filled directly from the record; null values are passed
						// to setText as they are.
						className.setText(study.getClassName());
						student_number.setText(study.getStudentNo());
						job_title.setText(study.getPostName());
						// Degree codes 1 to 7 are mapped to their display labels, and any other
						// value is shown as received. getPostLevel must not be null here, or
						// equals would throw. Once the level is set, a snapshot of the filled form
						// is kept for the change check on leaving.
						if (study.getPostLevel().equals("1")) {
							personal_xlstudy_level_text.setText("博士后");
						}
						else if(study.getPostLevel().equals("2")) {
							personal_xlstudy_level_text.setText( "博士");
						}else if(study.getPostLevel().equals("3")) {
							personal_xlstudy_level_text.setText( "硕士");
						}else if(study.getPostLevel().equals("4")) {
							personal_xlstudy_level_text.setText( "本科");
						}else if(study.getPostLevel().equals("5")) {
							personal_xlstudy_level_text.setText(  "大专");
						}else if(study.getPostLevel().equals("6")) {
							personal_xlstudy_level_text.setText( "高中/中专");
						}else if(study.getPostLevel().equals("7")) {
							personal_xlstudy_level_text.setText("初中及以下");
						}else{
							personal_xlstudy_level_text.setText(study.getPostLevel());
						}
						// 记录初始内容，用于返回时判断是否有修改
						oldstr = getStudyStr();

					}
				}
			} else if (status == 0) {
				WidgetTools.WT_Toast.showToast(AcademicEducationActivity.this,rn.getMsg(),Toast.LENGTH_SHORT);
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(AcademicEducationActivity.this,rn.getMsg(),Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(AcademicEducationActivity.this,rn.getMsg(),Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置回调结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择学校或专业返回
		if (requestCode == 0 && resultCode == 2) {
			// Handles replies from the school and major search screen, returned with result code
			// 2; chooseType in the extras says which field was picked.
			Bundle bundle = data.getExtras();
			// 业务判断
			String type = bundle.getString("chooseType");
			String content = bundle.getString("content");
			// 选择学校
			if ("1".equals(type)) {
				// An empty answer leaves schoolCode unchanged but still clears the school text and
				// schoolName below.
				if (!TextUtils.isEmpty(content)) {
					SchoolInfo mSchoolIno = (SchoolInfo) mDbUtils.findFirst(Selector
							.from(SchoolInfo.class)
							.where("schoolName", "=", content));
					if (null != mSchoolIno) {
						schoolCode = mSchoolIno.getSchoolCode();
					} else if (mSchoolIno == null) {
						schoolCode = "";
					}
				}
				// The school name and text are set from the returned content even when no matching
				// code was found.
				schoolName = content;
				personal_xlstudy_school_text.setText(content);
			}
			// 选择专业
			else if ("2".equals(type)) {
				personal_xlstudy_zhuanyuan_text.setText(content);
			}
		}
		// 系比返回
		else if (requestCode == 0 && resultCode == 3) {
			// Department replies come back with result code 3 and carry only the chosen name.
			Bundle bundle = data.getExtras();
			String content = bundle.getString("content");
			personal_xlstudy_department_text.setText(content);
		}
	}

	/**
	 * Receives wheel popup selections; tv identifies which text view the popup was opened for.
	 */
	@Override
	public void dataBack(TextView tv, ArrayList<SelectItem> selectData) {
		// 选择时间的回调方法
		if (personal_xlstudy_time_text.equals(tv)) {
			// Turns the three wheel item names back into a date: "yyyy年" becomes "yyyy-", "MM月"
			// becomes "MM-" and "dd日" becomes "dd", giving yyyy-MM-dd. The list must hold at least
			// three items.
			personal_xlstudy_time_text.setText(selectData.get(0).getName()
					.replace("年", "-")
					+ selectData.get(1).getName().replace("月", "-")
					+ selectData.get(2).getName().replace("日", ""));
		}
		// 选择院系的回调方法
		if (personal_xlstudy_department_text.equals(tv)) {
			// Keeps the id of the first selected item only when the popup targeted the department
			// text view.
			majorCode = selectData.get(0).getId();
		}
	}

	/**
	 * The hardware back key follows the same rules as the on-screen back controls, using the same
	 * mode checks.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		newstr = getStudyStr();
		// Only the first press is handled; repeat events of a held key go to the default handling
		// below.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if ("1".equals(flag)) {
				if ("".endsWith(xl_time) && "".equals(xl_shool) && "".equals(xl_xl) && "".equals(xl_xh)
						&& "".equals(xl_zhuanye) && "".equals(xl_class) && "".equals(xl_jobtiel) && "".equals(xl_yuanxi)) {
					AppActivityManager.getAppActivityManager().finishActivity();
				} else {
					ShowDialog.showPromptDialog(AcademicEducationActivity.this,
							getString(R.string.personal_xl_dialog_bj), getString(R.string.personal_xl_dialog_fq),
							getString(R.string.personal_xl_dialog_jxbj));
				}
			} else if ("2".equals(flag)) {
				ShowDialog.compareStr(this, oldstr, newstr, getString(R.string.personal_xl_dialog_xg),
						getString(R.string.cancel), getString(R.string.ok));
			} else {
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			// Returning true consumes the key, so the activity does not close on its own; closing
			// happens only through finishActivity or the dialogs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 读取界面上的输入内容，并拼接成用于比较的字符串
	 */
	private String getStudyStr() {
		// Reads every field from the screen, trimmed, into the xl_ fields as a side effect that
		// the click and key handlers rely on.
		xl_time = personal_xlstudy_time_text.getText().toString().trim();
		xl_shool = personal_xlstudy_school_text.getText().toString().trim();
		xl_yuanxi = personal_xlstudy_department_text.getText().toString().trim();
		xl_zhuanye = personal_xlstudy_zhuanyuan_text.getText().toString().trim();
		xl_class = className.getText().toString().trim();
		xl_xh = student_number.getText().toString().trim();
		xl_jobtiel = job_title.getText().toString().trim();
		xl_xl = personal_xlstudy_level_text.getText().toString().trim();
		// Joins the eight values with ";", so a completely empty form gives ";;;;;;;" (seven
		// separators). The result is also stored in newstr.
		return newstr = xl_time + ";" + xl_shool + ";" + xl_yuanxi + ";" + xl_zhuanye + ";" + xl_class + ";" + xl_xh + ";" + xl_jobtiel + ";"
				+ xl_xl;
	}
}
