/*
 * Provides one screen for adding, editing or viewing a single full-time work record. The mode
 * comes from the intent's "flag": "1" adds, "2" edits and "3" views. Edit and view modes request
 * the record by "workFullId" (key 1592), fill the fields, and keep the snapshot returned by
 * getFulltimeStr in oldstr for change detection. Saving sends an add (1590) or update (1591)
 * request, and callBackSwitch finishes the screen when the reply's status is 1. Industry picks
 * return through onActivityResult: the names are shown, and the codes stored in jobBean are what
 * gets sent.
 */
package com.calmenia.lubieducation.personal.ui;

import android.annotation.SuppressLint;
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
 * 
 * 全职工作经验
 */
public class FulltimeWorkState extends BaseActivity implements View.OnClickListener, WidgetTools.SelectDataBack {
	private String userName;
	private TextView tv_titleName;
	private TextView tv_titleComplete;
	private TextView tv_titleCompletetwo;
	private TextView gwzz_work_time_textt;
	private RelativeLayout gwzz_work_num;
	private RelativeLayout experience_work_direction;
	private TextView experience_work_direction_text;
	private ImageView ac_work_direction_flag;
	/**
	 * Used only to carry the comma-joined industry codes that are sent on save; it stays null
	 * until a pick or a loaded record supplies codes.
	 */
	private JobIntentBean jobBean;
	/**
	 * Comma-joined industry names currently shown, passed to the industry picker as its default
	 * selection.
	 */
	private String industryDirectionsName = null;
	/**
	 * The "setting" preferences: read for "from", written with "Industryy" (last picked codes) and
	 * "dj_workFullId" (id returned by an add).
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Id of an existing record taken from the intent; a non-null value means the record is loaded
	 * from the server and experience links use it.
	 */
	private String workFullId = null;
	/**
	 * The fw_ fields hold the trimmed texts of the seven inputs, refreshed on each getFulltimeStr
	 * call; they are null before the first call.
	 */
	private String fw_time;
	private String workid;
	private String fw_dw;
	private String fw_hy;
	private String fw_gh;
	private String fw_bm;
	private String fw_gw;
	private String fw_gwzz;
	/**
	 * Responsibilities text that is actually sent on save, set from the loaded record or from
	 * JobDescriptionActivity's result, not read back from gwzz_work_time_textt.
	 */
	private String gw_zz;
	/**
	 * Set from the loaded record's sId.
	 */
	private String qu_workid;
	/**
	 * Snapshot of the field string taken right after the record was loaded; newstr is compared
	 * with it to detect edits.
	 */
	private String oldstr;
	private String newstr;
	private TextView tv_back_hiti;
	private ImageView img_back;
	/** 选择器配置 */
	private WheelConfig mWheelConfig = null;
	private RelativeLayout personal_work_time;
	private TextView personal_work_time_text;
	private EditText ac_work_name_one_text;
	private RelativeLayout personal_work_name_two;
	private TextView personal_work_time_texte;
	private EditText ac_work_name_gh_text;
	private EditText ac_work_name_three_text;
	private EditText ac_work_name_four_text;
	private ImageView ac_work_time_flag;
	private ImageView ac_work_name_two_flag;
	private ImageView ac_work_num_flag;
	/**
	 * Assigned nowhere below.
	 */
	private String froming;
	private DbUtils mDbUtils;
	/**
	 * Screen mode from the intent: "1" add, "2" edit, "3" view; any other value falls through to
	 * plain finishing on back.
	 */
	private String flag;
	private String directions;
	/**
	 * Last record parsed from the 1592 query response.
	 */
	private AcademicEducation bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_work);
		// The database handle is used later in callBackSwitch to turn industry names into codes,
		// so it must exist before initView can start the query.
		mDbUtils = DB.getDbUtils(1);
		// Created before initView because the query callback writes industry codes into it.
		jobBean = new JobIntentBean();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this screen to receive the wheel picker's selection through dataBack; done on
		// each resume so it is current whenever the screen is in front.
		WidgetTools.setDataBack(this);
		// The shared picker config is fetched here and reconfigured on each date click.
		mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
	}

	/**
	 * The editor is kept open for the screen's lifetime and committed after each write.
	 */
	@SuppressLint("CommitPrefEdits")
	private void initView() {
		userName = ThinkCooApp.getInstance().getPersonalUserInfo().getFullName();
		sp = getSharedPreferences("setting", MODE_PRIVATE);
		editor = sp.edit();
		// Both extras may be absent; a missing flag leaves every mode branch below unmatched, so
		// no save button or picker click is wired.
		workFullId = getIntent().getStringExtra("workFullId");
		flag = getIntent().getStringExtra("flag");
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		tv_titleCompletetwo = (TextView) findViewById(R.id.tv_titleCompletetwo);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_back_hiti = (TextView) findViewById(R.id.tv_back_hiti);
		ac_work_time_flag = (ImageView) findViewById(R.id.ac_work_time_flag);
		ac_work_name_two_flag = (ImageView) findViewById(R.id.ac_work_name_two_flag);
		ac_work_num_flag = (ImageView) findViewById(R.id.ac_work_num_flag);
		ac_work_direction_flag = (ImageView) findViewById(R.id.ac_work_direction_flag);
		
		// 全职页
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText(R.string.personal_fulltime_title);
		personal_work_time = (RelativeLayout) findViewById(R.id.personal_work_time);// 时间
		personal_work_time_text = (TextView) findViewById(R.id.personal_work_time_text);// 时间
		ac_work_name_one_text = (EditText) findViewById(R.id.ac_work_name_one_text);// 单位
		ac_work_name_one_text.setSingleLine(true);
		ac_work_name_gh_text = (EditText) findViewById(R.id.ac_work_name_gh_text);// 工号
		ac_work_name_gh_text.setSingleLine(true);
		personal_work_name_two = (RelativeLayout) findViewById(R.id.personal_work_name_two);// 行业
		personal_work_time_texte = (TextView) findViewById(R.id.personal_work_time_texte);// 行业
		ac_work_name_three_text = (EditText) findViewById(R.id.ac_work_name_three_text);// 部门
		ac_work_name_three_text.setSingleLine(true);
		ac_work_name_four_text = (EditText) findViewById(R.id.ac_work_name_four_text);// 岗位
		// Department and position are limited to 15 characters.
		ac_work_name_three_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		ac_work_name_four_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		ac_work_name_four_text.setSingleLine(true);
		gwzz_work_num = (RelativeLayout) findViewById(R.id.gwzz_work_num);// 岗位职责
		gwzz_work_time_textt = (TextView) findViewById(R.id.gwzz_work_time_textt);// 岗位描述
		experience_work_direction = (RelativeLayout) findViewById(R.id.experience_work_direction);// 工作心得
		experience_work_direction_text = (TextView) findViewById(R.id.experience_work_direction_text);

		// Both back views share one handler; only the text variant shows in add and edit modes.
		img_back.setOnClickListener(this);
		tv_back_hiti.setOnClickListener(this);
		img_back.setVisibility(View.GONE);
		tv_back_hiti.setVisibility(View.VISIBLE);

		// 显示
		if ("1".equals(flag)) {// 添加
			tv_titleComplete.setVisibility(View.VISIBLE);
			tv_titleComplete.setOnClickListener(this);
			personal_work_time.setOnClickListener(this);
			personal_work_name_two.setOnClickListener(this);
			gwzz_work_num.setOnClickListener(this);
			experience_work_direction.setOnClickListener(this);
			ac_work_direction_flag.setVisibility(View.VISIBLE);
		} else if ("2".equals(flag)) {// 修改
			tv_titleCompletetwo.setVisibility(View.VISIBLE);
			tv_titleCompletetwo.setOnClickListener(this);
			personal_work_time.setOnClickListener(this);
			personal_work_name_two.setOnClickListener(this);
			gwzz_work_num.setOnClickListener(this);
			experience_work_direction.setOnClickListener(this);
			ac_work_direction_flag.setVisibility(View.VISIBLE);
			if (workFullId != null) {// 查询
				httpqueryworkfull(workFullId);
			}
		} else if ("3".equals(flag)) {// 查看
			img_back.setVisibility(View.VISIBLE);
			tv_back_hiti.setVisibility(View.GONE);
			tv_titleComplete.setVisibility(View.GONE);
			tv_titleCompletetwo.setVisibility(View.GONE);
			ac_work_name_one_text.setFocusable(false);
			ac_work_name_three_text.setFocusable(false);
			ac_work_name_four_text.setFocusable(false);
			ac_work_name_gh_text.setFocusable(false);
			personal_work_time.setClickable(false);// 是否可以点击
			personal_work_name_two.setClickable(false);
			gwzz_work_num.setOnClickListener(this);
			ac_work_time_flag.setVisibility(View.GONE);
			ac_work_name_two_flag.setVisibility(View.GONE);
			ac_work_num_flag.setVisibility(View.VISIBLE);
			ac_work_direction_flag.setVisibility(View.GONE);
			if (workFullId != null) {// 查询
				httpqueryworkfull(workFullId);
				// The experience row gets a listener in this mode only through the 303 reply, and
				// that request is sent only when the "from" preference names
				// ResumeManagerActivity.
				if ("ResumeManagerActivity".equals(sp.getString("from", ""))) {
					httpWorkList(workFullId);
				}
			}
		}
	}

	/*
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Shared by the picker branches; the others ignore it.
		Intent intent = new Intent();
		// Runs first so the fw_ fields and newstr reflect the current inputs for every branch
		// below.
		newstr = getFulltimeStr();
		switch (v.getId()) {
		
			case R.id.img_back:// 返回
			case R.id.tv_back_hiti:
				// In add mode the screen closes directly only when all seven fields are empty; any
				// typed value brings up the discard prompt instead.
				if ("1".equals(flag)) {// 添加
					if ("".equals(fw_time) && "".equals(fw_dw) && "".equals(fw_hy) && "".equals(fw_gh)
							&& "".equals(fw_bm) && "".equals(fw_gw) && "".equals(fw_gwzz)) {
						AppActivityManager.getAppActivityManager().finishActivity();
					} else {
						ShowDialog.showPromptDialog(this, getString(R.string.personal_qz_dialog_bj),
								getString(R.string.personal_xl_dialog_fq), getString(R.string.personal_xl_dialog_jxbj));
					}
				} else if ("2".equals(flag)) {// 修改
					ShowDialog.compareStr(
							this,
							oldstr,
							newstr,
							getString(R.string.personal_qz_dialog_xg),
							getString(R.string.cancel),
							getString(R.string.ok));
				} else {
					AppActivityManager.getAppActivityManager().finishActivity();
				}
				break;
		
			case R.id.tv_titleComplete:// 完成add
				// Time, company, staff number, industry and department are required; position and
				// responsibilities may be empty. With all five set, a confirmation dialog decides
				// on sending.
				if (!"".equals(fw_time) && !"".equals(fw_dw) && !"".equals(fw_hy) && !"".equals(fw_gh)
						&& !"".equals(fw_bm)) {
					showDialog();
				} else if ("".equals(personal_work_time_text.getText().toString().trim())) {
					Toast.makeText(this, getString(R.string.personal_training_sjk), Toast.LENGTH_SHORT).show();
					// 显示Toast信息
				} else if ("".equals(ac_work_name_one_text.getText().toString().trim())) {
					Toast.makeText(this, getString(R.string.personal_pattimework_dwk), Toast.LENGTH_SHORT).show();
				} else if ("".equals(ac_work_name_gh_text.getText().toString().trim())) {
					Toast.makeText(this, getString(R.string.personal_pattimework_ghk), Toast.LENGTH_SHORT).show();
				} else if ("".equals(personal_work_time_texte.getText().toString().trim())) {
					Toast.makeText(this, getString(R.string.personal_pattimework_hyk), Toast.LENGTH_SHORT).show();
				} else if ("".equals(ac_work_name_three_text.getText().toString().trim())) {
					Toast.makeText(this, getString(R.string.personal_pattimework_part), Toast.LENGTH_SHORT).show();
				}
				break;
		
			case R.id.tv_titleCompletetwo:// 完成 edi
				// Same five required fields as in add mode, but valid input sends the update
				// directly with no confirmation.
				if (!"".equals(fw_time) && !"".equals(fw_dw) && !"".equals(fw_hy) && !"".equals(fw_gh)
						&& !"".equals(fw_bm)) {
					// A null industry means neither a pick on this screen nor the loaded record gave
					// one, so the last saved code from "Industryy" is sent instead.
					if (jobBean.getIndustry() == null) {// 未选修改给默认值
						httpupdaworkfull(workFullId, fw_time, fw_dw, fw_gh, sp.getString("Industryy", ""), fw_bm, fw_gw,
								gw_zz);
					} else {
						// Reached only with non-null codes, which come either from a pick on this
						// screen or from the names of the loaded record.
						if (jobBean.getIndustry() != null) {// 修改后
							httpupdaworkfull(workFullId, fw_time, fw_dw, fw_gh, jobBean.getIndustry(), fw_bm, fw_gw,
									gw_zz);
						}
					}
				} else {
					// Repeats the add-mode check chain, so invalid input shows the same toasts.
					if (!"".equals(fw_time) && !"".equals(fw_dw) && !"".equals(fw_hy) && !"".equals(fw_gh)
							&& !"".equals(fw_bm)) {
						showDialog();
					} else if ("".equals(personal_work_time_text.getText().toString().trim())) {
						Toast.makeText(this, getString(R.string.personal_training_sjk), Toast.LENGTH_SHORT).show();
						// 显示Toast信息
					} else if ("".equals(ac_work_name_one_text.getText().toString().trim())) {
						Toast.makeText(this, getString(R.string.personal_pattimework_dwk), Toast.LENGTH_SHORT).show();
					} else if ("".equals(ac_work_name_gh_text.getText().toString().trim())) {
						Toast.makeText(this, getString(R.string.personal_pattimework_ghk), Toast.LENGTH_SHORT).show();
					} else if ("".equals(personal_work_time_texte.getText().toString().trim())) {
						Toast.makeText(this, getString(R.string.personal_pattimework_hyk), Toast.LENGTH_SHORT).show();
					} else if ("".equals(ac_work_name_three_text.getText().toString().trim())) {
						Toast.makeText(this, getString(R.string.personal_pattimework_part), Toast.LENGTH_SHORT).show();
					}
				}
				break;
		
			case R.id.personal_work_time:// 时间
				// 需要进行WheelConfig配置 时间特殊
				mWheelConfig.setRowNum(3);
				// Three rows of year, month and day from the bundled JSON, with the year row
				// running from 1950 to the current year; Date.getYear counts from 1900, hence the
				// added 1900.
				mWheelConfig.setJsonPath("json/statetime.json");
				mWheelConfig.setView(personal_work_time_text);
				mWheelConfig.setTitle(getString(R.string.xuanzeshijain));
				mWheelConfig.setShow(true);
				mWheelConfig.setPickType(1);
				mWheelConfig.setFirsRowstart(1950);
				mWheelConfig.setFirsRowend(new Date().getYear() + 1900);
				// Seeds the wheel's default selection from the current text or from today.
				String fotwo = personal_work_time_text.getText().toString();
				SparseArray<String> defaultDatastwo = mWheelConfig.getDefaultDatas();
				// A filled field is expected to read yyyy-MM-dd: it is split on "-" into three
				// parts, each given the 年, 月 or 日 suffix used by the wheel's item labels.
				if (!TextUtils.isEmpty(fotwo) && fotwo.contains("-")) {
					String two[] = fotwo.split("-");
					String year = two[0] + "年";
					String month = two[1] + "月";
					String day = two[2] + "日";
					defaultDatastwo.put(0, year);
					defaultDatastwo.put(1, month);
					defaultDatastwo.put(2, day);
				} else {
					String year = Tools.T_Date.getCurrentTime("yyyy年");
					String month = Tools.T_Date.getCurrentTime("MM月");
					String day = Tools.T_Date.getCurrentTime("dd日");
					defaultDatastwo.put(0, year);
					defaultDatastwo.put(1, month);
					defaultDatastwo.put(2, day);
				}
				// The chosen values come back through dataBack.
				WidgetTools.WT_PopupWindow.showPwSelect(this);
				break;

		case R.id.personal_work_name_two:// 行业方向
			// Opens the industry picker with request code 3; its reply carries result code 3,
			// which onActivityResult handles.
			intent.setClass(this, IndustryDirectionActivity.class);
			intent.putExtra("froming", "FulltimeWorkState");
			intent.putExtra("defaultData", industryDirectionsName);
			startActivityForResult(intent, 3);
			break;

			case R.id.gwzz_work_num:// 岗位职责
				// Also uses request code 3; the description screen replies with result code 1,
				// which is how onActivityResult tells the two apart.
				intent.setClass(this, JobDescriptionActivity.class);
				intent.putExtra("flag", flag);
				intent.putExtra("froming", "FulltimeWorkState");
				intent.putExtra("gw_zz", gw_zz);
				startActivityForResult(intent, 3);
				break;
		
			case R.id.experience_work_direction:// 工作经验
				Bundle bundle = new Bundle();
				// Three separate checks: with no id at all only a toast shows.
				if (workid == null && workFullId == null) {
					Toast.makeText(FulltimeWorkState.this, getString(R.string.personal_fulltime_gzjy), Toast.LENGTH_SHORT).show();
				}
				// An id from a completed add is passed as "full_workId"; an existing record's id
				// goes as "ymfull_wkId" in the next check.
				if (workid != null && workFullId == null) {
					bundle.putString("froming", "FulltimeWorkState");
					bundle.putString("full_workId", workid);
					// 如果工作经验标志位没初始化，这里重新赋值给他
					ThinkCooApp.getInstance().strHarvest = "1";
					Tools.T_Intent.startActivity(this, EmpiricalListActitiyt.class, bundle);
				}
				if (workFullId != null) {
					bundle.putString("froming", "FulltimeWorkState");
					bundle.putString("ymfull_wkId", workFullId);
					// 如果工作经验标志位没初始化，这里重新赋值给他
					ThinkCooApp.getInstance().strHarvest = "1";
					Tools.T_Intent.startActivity(this, EmpiricalListActitiyt.class, bundle);
				}
				break;
			}

	}

	/**
	 * 
	 * gai:添加全职工作化状
	 */
	private void showDialog() {
		// Confirmation shown before an add; the positive button sends the request with the current
		// field values and the picked industry codes, then hides the dialog.
		final CollaborateSetDialog dialog = new CollaborateSetDialog(this);
		dialog.builder().setPositiveButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpaddworkfull(fw_time, fw_dw, fw_gh, jobBean.getIndustry(), fw_bm, fw_gw, gw_zz);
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
	 * 
	 * gai:添加全职工作化状
	 */
	public void httpaddworkfull(final String statusTime, final String companyName, final String memberId,
			final String industry, final String dept, final String jobName, final String responsibilities) {
		// A LinkedHashMap keeps the parameters in insertion order in the request.
		LinkedHashMap<String, Object> paramsPram = new LinkedHashMap<String, Object>();
		paramsPram.put("userId", ThinkCooApp.mUserBean.getUserId());// 用户id
		paramsPram.put("userName", userName);// userName
		paramsPram.put("statusTime", statusTime);// 开始的时间
		paramsPram.put("companyName", companyName);// 公司名称
		paramsPram.put("memberId", memberId);// 工号
		paramsPram.put("industry", industry);// 行业方向
		paramsPram.put("dept", dept);// 部门
		paramsPram.put("jobName", jobName);// 岗位
		paramsPram.put("responsibilities", responsibilities);// 岗位职责
		// 拼接接口的URL节点
		String fulladdworkfull = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "addworkfullstatusversion5.json";
		TypeToken<?> typetoken = new TypeToken<BaseResponse<String>>() {
		};
		// Key 1590 is what routes the reply to the add case in callBackSwitch; the reply's data is
		// typed as a String holding the new record's id.
		RequestNetBean netBean = new RequestNetBean(FulltimeWorkState.this, fulladdworkfull, paramsPram,
				1590, true, 1, typetoken, FulltimeWorkState.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	/**
	 * 
	 * gai:更新全职工作化状
	 */
	public void httpupdaworkfull(String workFullId, final String statusTime, final String companyName,
			final String memberId, final String industry, final String dept, final String jobName,
			final String responsibilities) {
		// Same parameters as the add request plus "workFullId", which identifies the record to
		// replace.
		LinkedHashMap<String, Object> paramsPram = new LinkedHashMap<String, Object>();
		paramsPram.put("userId", ThinkCooApp.mUserBean.getUserId());// 用户id
		paramsPram.put("userName", userName);// userName
		paramsPram.put("workFullId", workFullId);
		paramsPram.put("statusTime", statusTime);// 开始的时间
		paramsPram.put("companyName", companyName);// 公司名称
		paramsPram.put("memberId", memberId);// 工号
		paramsPram.put("industry", industry);// 行业方向
		paramsPram.put("dept", dept);// 部门
		paramsPram.put("jobName", jobName);// 岗位
		paramsPram.put("responsibilities", responsibilities);// 岗位职责
		// 拼接接口的URL节点
		String fullupdaworkfull = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "updateworkfullstatusversion5.json";
		TypeToken<?> typetoken = new TypeToken<BaseResponse<String>>() {
		};
		// Key 1591 routes the reply to the update case in callBackSwitch.
		RequestNetBean netBean = new RequestNetBean(FulltimeWorkState.this, fullupdaworkfull, paramsPram,
				1591, true, 1, typetoken, FulltimeWorkState.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	/**
	 * 
	 * gai:查询一个全职工作化状
	 */
	@SuppressWarnings("unchecked")
	public void httpqueryworkfull(String workFullId) {
		// Only the user id and the record id are sent; the reply is parsed as an AcademicEducation
		// and handled under key 1592.
		LinkedHashMap<String, Object> paramsPram = new LinkedHashMap<String, Object>();
		paramsPram.put("userId", ThinkCooApp.mUserBean.getUserId());// 用户id
		paramsPram.put("workFullId", workFullId);
		// 拼接接口的URL节点
		String fullqueryworkfull = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "queryworkfullstatusdetails.json";
		TypeToken<?> typetoken = new TypeToken<BaseResponse<AcademicEducation>>() {
		};
		RequestNetBean netBean = new RequestNetBean(FulltimeWorkState.this, fullqueryworkfull, paramsPram,
				1592, true, 1, typetoken, FulltimeWorkState.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	/**
	 * 
	 * gai:工作经历--- 工作意向查看
	 */
	@SuppressWarnings("unchecked")
	private void httpWorkList(String workId) {
		// Asks for the experience entries of this work record; the reply is only checked for
		// non-null data, under key 303.
		LinkedHashMap<String, Object> paramsPram = new LinkedHashMap<String, Object>();
		paramsPram.put("userId", ThinkCooApp.mUserBean.getUserId());// 用户id
		paramsPram.put("workId", workId);
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "/queryworkexpresslist.json";
		TypeToken<?> typetoken = new TypeToken<BaseResponse<List<GetjobPingbiListBean.GetjobPingbiBean>>>() {
		};
		RequestNetBean netBean = new RequestNetBean(this, url, paramsPram, 303, false, 1,
				typetoken, FulltimeWorkState.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	/**
	 * 
	 * gai:解析数据
	 */
	@Override
	public void callBackSwitch(BaseResponse<?> baseResponse) {
		// Replies are dispatched by the key given when the request was built; unknown keys are
		// ignored.
		int key = baseResponse.getKey();
		int status = baseResponse.getStatus();
		switch (key) {
		case 303:// 工作经历--- 工作意向查看
			if (status == 1) {
				// 有数据时才可查看工作经验
				if (baseResponse.getData() != null) {
					// With entries present the experience row becomes openable and shows its
					// arrow; otherwise it is made unclickable and the arrow hidden.
					experience_work_direction.setOnClickListener(this);
					ac_work_direction_flag.setVisibility(View.VISIBLE);
				} else {
					experience_work_direction.setClickable(false);
					ac_work_direction_flag.setVisibility(View.GONE);
				}
			} else if (status == 0) {
				WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case 1590:// 添加全职工作
			// The returned id is stored in workid and in "dj_workFullId" before the status is
			// checked, so it is kept even when the status is not 1.
			if (baseResponse.getData() != null) {
				workid = baseResponse.getData().toString();
				editor.putString("dj_workFullId", workid);
				editor.commit();
			}
			// Only status 1 confirms creation and closes the screen.
			if (status == 1) {
				Toast.makeText(this, R.string.create_success, Toast.LENGTH_SHORT).show();
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			break;
		case 1591:// 更新全职工作
			// On status 1 the update is confirmed and the screen closes; other statuses are
			// silent.
			if (status == 1) {
				Toast.makeText(this, R.string.personal_update_xl, Toast.LENGTH_SHORT).show();
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			break;
		case 1592:// 查询全职工作
			if (status == 1) {
				// A reply with no data leaves the fields as they were and takes no snapshot.
				if (baseResponse.getData() == null) {
					return;
				} else if(baseResponse.getData() != null){
					bean = (AcademicEducation) baseResponse.getData();
					if (bean != null) {
						if(!TextUtils.isEmpty(bean.getStatusTime())){
							// Only the first 10 characters of the stored time are shown, the
							// yyyy-MM-dd part, which requires the value to be at least that long.
							personal_work_time_text.setText(bean.getStatusTime().subSequence(0, 10));
						}
						ac_work_name_one_text.setText(bean.getCompanyName());
						ac_work_name_gh_text.setText(bean.getMemberId());
						industryDirectionsName = bean.getIndustry();
						// The record's industry comes as names: their codes, found as the picker finds
						// them, are what an edit that picks no other industry sends.
						StringBuilder codes = new StringBuilder();
						// Each comma-separated name is looked up by exact match in the local
						// industry table, and names not found are skipped. For example, names
						// "X,Y" where only X has code x give ",x", stored as "x".
						for (String name : TextUtils.isEmpty(bean.getIndustry()) ? new String[0] : bean.getIndustry().split(",")) {
							IndustryDirectionBean industry = mDbUtils.findFirst(Selector.from(IndustryDirectionBean.class).where("name", "=", name));
							if (industry != null) codes.append(",").append(industry.getCode());
						}
						// Stripping the leading comma needs at least one match; with none, jobBean
						// keeps whatever codes it already had.
						if (codes.length() > 1) jobBean.setIndustry(codes.substring(1));
						personal_work_time_texte.setText(bean.getIndustry());
						ac_work_name_three_text.setText(bean.getDept());
						ac_work_name_four_text.setText(bean.getWorkName());
						gwzz_work_time_textt.setText(bean.getResponsibilities());
						gw_zz = bean.getResponsibilities();
						qu_workid = bean.getsId();
						// The snapshot is taken after every field is filled, so a later back press
						// sees edits against the loaded values.
						oldstr = getFulltimeStr();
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
		}

	}

	/**
	 * 
	 * gai:给时间控件赋值 回调
	 */
	@Override
	public void dataBack(TextView showView, ArrayList<SelectItem> i) {
		// Only the date field is handled; each item's label drops its suffix, so "yyyy年", "MM月"
		// and "dd日" become "yyyy-MM-dd".
		if (personal_work_time_text.equals(showView)) {
			personal_work_time_text.setText(i.get(0).getName().replace("年", "-") + i.get(1).getName().replace("月", "-")
					+ i.get(2).getName().replace("日", ""));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Industry picker reply: names and codes are built side by side, each with a leading
		// comma. For example, two items with names N1 and N2 and codes c1 and c2 give ",N1,N2" and
		// ",c1,c2"; substring(1) removes the first comma.
		if (requestCode == 3 && resultCode == 3) {
			@SuppressWarnings("unchecked")
			List<IndustryDirectionBean> list = (List<IndustryDirectionBean>) data.getSerializableExtra("data");
			StringBuilder sb = new StringBuilder();
			StringBuilder sb1 = new StringBuilder();
			// A missing list is treated the same as an empty one.
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					sb.append("," + list.get(i).getName());
					sb1.append("," + list.get(i).getCode());
				}
			}
			directions = sb1.toString();
			if (sb.toString().length() > 1) {
				industryDirectionsName = sb.toString().substring(1);
				personal_work_time_texte.setText(sb.toString().substring(1));
				jobBean.setIndustry(directions.substring(1));
				// The codes are also saved under "Industryy", which the update button falls back
				// to when jobBean has no codes.
				editor.putString("Industryy", directions.substring(1));
				editor.commit();
			} else {
				// An empty pick clears the shown names and sets the codes to null.
				industryDirectionsName = "";
				personal_work_time_texte.setText("");
				jobBean.setIndustry(null);
			}
		}
		if (requestCode == 3 && resultCode == 1) {
			// Result code 1 comes from the responsibilities screen; its text both fills the label
			// and becomes the value sent on save.
			gw_zz = data.getStringExtra("data");
			gwzz_work_time_textt.setText(gw_zz);
		}
	}

	/** 功能：回退键处理 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Refreshes the fw_ fields before deciding, matching the on-screen back button's logic.
		newstr = getFulltimeStr();
		// Only the first back event counts, so a held key does not retrigger the prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if ("1".equals(flag)) {
				if ("".equals(fw_time) && "".equals(fw_dw) && "".equals(fw_hy) && "".equals(fw_gh) && "".equals(fw_bm)
						&& "".equals(fw_gw) && "".equals(fw_gwzz)) {
					AppActivityManager.getAppActivityManager().finishActivity();
				} else {
					ShowDialog.showPromptDialog(this, getString(R.string.personal_qz_dialog_bj),
							getString(R.string.personal_xl_dialog_fq), getString(R.string.personal_xl_dialog_jxbj));
				}
			} else if ("2".equals(flag)) {
				ShowDialog.compareStr(
						this,
						oldstr,
						newstr,
						getString(R.string.personal_qz_dialog_xg),
						getString(R.string.cancel),
						getString(R.string.ok));

			} else {
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			// Returning true consumes the key so the system does not finish the screen on its own;
			// closing is left to the branches above.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads all seven inputs into the fw_ fields as a side effect, then joins them with ";" in the
	 * order time, company, staff number, industry, department, position, responsibilities.
	 * All-empty inputs give six semicolons.
	 */
	private String getFulltimeStr() {
		fw_time = personal_work_time_text.getText().toString().trim();
		fw_dw = ac_work_name_one_text.getText().toString().trim();
		fw_gh = ac_work_name_gh_text.getText().toString().trim();
		fw_hy = personal_work_time_texte.getText().toString().trim();
		fw_bm = ac_work_name_three_text.getText().toString().trim();
		fw_gw = ac_work_name_four_text.getText().toString().trim();
		fw_gwzz = gwzz_work_time_textt.getText().toString().trim();
		newstr = fw_time + ";" + fw_dw + ";" + fw_gh + ";" + fw_hy + ";" + fw_bm + ";" + fw_gw + ";" + fw_gwzz;
		return newstr;
	}

}
