/*
 * Shows and edits one work-status entry of a resume, together with the dated work-content log
 * attached to it, in one of three modes read from the launching intent: view ("1"), edit ("2") or
 * add ("3"). initView wires listeners by mode and, for view and edit, calls httpQuery. Each
 * network call is handed to ThinkCooApp with a numeric key, and callBackSwitch routes replies by
 * that key: 152 query, 154 create, 317 update, 156 log entry. newId is the shared hinge: it is the
 * entry id sent with queries, updates and log entries, and in add mode it stays empty until the
 * create reply fills it, which switches later saves from create to update and unlocks adding log
 * lines. Pickers report back through dataBack (wheel popups) and onActivityResult (other screens).
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.calmenia.lubieducation.getjob.bean.IndustryDirectionBean;
import com.calmenia.lubieducation.getjob.ui.IndustryDirectionActivity;
import com.calmenia.lubieducation.personal.adapter.AddStateContent;
import com.calmenia.lubieducation.personal.bean.MainStateList;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.bean.WorkBean;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/***********************************************************************
 * Module:  WorkState.java
 * Description: 工作状态
 ***********************************************************************/
public class WorkState extends BaseActivity implements View.OnClickListener,WidgetTools.SelectDataBack{

	/**
	 * Reused for every launch of the MyUpdata editor; each click overwrites the "code" and
	 * "context" extras before starting it, so extras from an earlier field are replaced.
	 */
	private Intent intent;

	private ImageView img_back;//退出（返回键）
	private TextView tv_titleName;//标题
	private TextView tv_titleComplete;//保存
	private EditText ac_work_content_content;//工作内容
	private EditText ac_work_duty_text;//岗位职责
	private RelativeLayout lativeLayout;//点击后可添加工作内容
	private RelativeLayout ac_work_content_flag_rela;//工作内容时间选择
	private TextView ac_content_flag_save;//保存按钮
	private ImageView ac_content_flag_jimao;//保存内容左上角的
	private ListView view_work_listView;//工作内容listview
	private RelativeLayout ac_work_time,ac_work_name_one,ac_work_name_two,
	ac_work_name_three,ac_work_name_four,ac_work_num,ac_work_direction,
	ac_work_name,ac_work_job,ac_work_level;
	private EditText ac_work_name_one_text,ac_work_name_two_text,ac_work_name_three_text,
	ac_work_name_four_text,ac_work_num_text,ac_work_name_text,ac_work_job_text;//单位，部门，人员规模，工作职务，岗位
	private TextView ac_work_time_text,ac_work_direction_text,ac_work_level_text,work_content_time;//开始时间,所处行业,岗位级次(名字)
	
	/**
	 * Required-field markers; initView and the 154 reply hide different subsets depending on the
	 * mode.
	 */
	private ImageView ac_work_time_flag,ac_work_name_one_flag,ac_work_name_two_flag,
	ac_work_name_three_flag,ac_work_name_four_flag,ac_work_num_flag,ac_work_direction_flag,
	ac_work_name_flag,ac_work_job_flag,ac_work_level_flag,ac_work_detail_address_flag;//选填(*)
	//工作内容列表数据
	private ArrayList<HashMap<String,String>> arrayList=new ArrayList<HashMap<String,String>>();
	
	/**
	 * Built over arrayList in initView and holding that same list, so rows are added to arrayList
	 * in place and notifyDataSetChanged is called rather than replacing the list.
	 */
	private AddStateContent addStateContent;//工作内容 adapter
	/**
	 * Shared wheel-picker settings from ThinkCooApp; the start-time, level and log-date pickers
	 * all use this one object, so each click rewrites row count, JSON source, target view and
	 * title before showing the popup.
	 */
	private WheelConfig mWheelConfig = null;
	
	private String flagMain;//上个页面传过来的标识
	/**
	 * Empty in add mode until a 154 reply returns the new id; in edit mode it comes from stateList
	 * and in view mode from the "vitaeId" extra.
	 */
	private String newId;//返回单条工作id（用于插入一条工作内容）
	/**
	 * Filled by the city picker result (request 4) or the 152 query reply; updateState sends
	 * street and cityCode from here rather than from the address text view.
	 */
	private String cityCode,cityName,street;
	private WorkBean workBean;//（用于点击编辑按钮，进入编辑页面时，显示原来值）
	/**
	 * Read once in onCreate; initView and onClick branch on it, so the same control behaves
	 * differently per mode.
	 */
	private String LookWrite;//标识：1-查看/2-编辑/3-新增
	
	private RelativeLayout ac_work_detail_address;//详细地址
	private TextView ac_work_detail_address_text;//详细地址
	private RelativeLayout ac_work_content_flag;//工作内容 *
	/**
	 * Only set in edit mode, from the "flagSerializable" extra; its vitae id seeds newId.
	 */
	private MainStateList.StateList stateList;//获取结构化数据（传过来的标识为2）

	/**
	 * Order matters here: the layout is set first so findViewById works, then the extras flagMain
	 * and LookWrite that initView reads are loaded, and this activity is registered for wheel
	 * results before initView runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_state_work);
		//编辑页面
		intent=new Intent(WorkState.this,MyUpdata.class);
		
		//接受上个页面传送过来的值
		flagMain=getIntent().getExtras().getString("flag");
		//标识：1-查看/2-编辑/3-新增
		LookWrite=getIntent().getExtras().getString("flagselect");
		
		//wheel时间控件配置
 		mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
 		
 		//选择后返回的数据
 		WidgetTools.getInstance();
 		// Makes this activity the receiver of wheel selections; dataBack tells them apart by the
 		// target view.
 		WidgetTools.setDataBack(this);
		
		//初始化试图
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Binds every view, then sets mode-specific state: edit and view both load the saved entry
	 * through httpQuery, while add starts empty and wires only the header save and the pickers.
	 * The adapter and the 100-character watchers are attached in every mode.
	 */
	public void initView(){
		img_back=(ImageView) findViewById(R.id.img_back);
		tv_titleName=(TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleComplete=(TextView) findViewById(R.id.tv_titleComplete);
		
		ac_work_content_content=(EditText) findViewById(R.id.ac_work_content_content);
		ac_work_duty_text=(EditText) findViewById(R.id.ac_work_duty_text);
		lativeLayout=(RelativeLayout) findViewById(R.id.lativeLayout);
		ac_content_flag_save=(TextView) findViewById(R.id.ac_content_flag_save);
		ac_content_flag_jimao=(ImageView) findViewById(R.id.ac_content_flag_jimao);
		view_work_listView=(ListView) findViewById(R.id.view_work_listView);
		
		ac_work_time=(RelativeLayout) findViewById(R.id.ac_work_time);
		ac_work_name_one=(RelativeLayout) findViewById(R.id.ac_work_name_one);
		ac_work_name_two=(RelativeLayout) findViewById(R.id.ac_work_name_two);
		ac_work_name_three=(RelativeLayout) findViewById(R.id.ac_work_name_three);
		ac_work_name_four=(RelativeLayout) findViewById(R.id.ac_work_name_four);
		ac_work_num=(RelativeLayout) findViewById(R.id.ac_work_num);
		ac_work_direction=(RelativeLayout) findViewById(R.id.ac_work_direction);
		ac_work_name=(RelativeLayout) findViewById(R.id.ac_work_name);
		ac_work_job=(RelativeLayout) findViewById(R.id.ac_work_job);
		ac_work_level=(RelativeLayout) findViewById(R.id.ac_work_level);
		ac_work_detail_address=(RelativeLayout) findViewById(R.id.ac_work_detail_address);
		ac_work_content_flag_rela=(RelativeLayout) findViewById(R.id.ac_work_content_flag_rela);
		ac_work_content_flag=(RelativeLayout) findViewById(R.id.ac_work_content_flag);
		
		ac_work_time_text=(TextView) findViewById(R.id.ac_work_time_text);
		ac_work_name_one_text=(EditText) findViewById(R.id.ac_work_name_one_text);
		ac_work_name_two_text=(EditText) findViewById(R.id.ac_work_name_two_text);
		ac_work_name_three_text=(EditText) findViewById(R.id.ac_work_name_three_text);
		ac_work_name_four_text=(EditText) findViewById(R.id.ac_work_name_four_text);
		ac_work_num_text=(EditText) findViewById(R.id.ac_work_num_text);
		ac_work_direction_text=(TextView) findViewById(R.id.ac_work_direction_text);
		ac_work_name_text=(EditText) findViewById(R.id.ac_work_name_text);
		ac_work_job_text=(EditText) findViewById(R.id.ac_work_job_text);
		ac_work_level_text=(TextView) findViewById(R.id.ac_work_level_text);
		ac_work_detail_address_text=(TextView) findViewById(R.id.ac_work_detail_address_text);
		work_content_time=(TextView) findViewById(R.id.work_content_time);
		
		ac_work_time_flag=(ImageView) findViewById(R.id.ac_work_time_flag);
		ac_work_name_one_flag=(ImageView) findViewById(R.id.ac_work_name_one_flag);
		ac_work_name_two_flag=(ImageView) findViewById(R.id.ac_work_name_two_flag);
		ac_work_name_three_flag=(ImageView) findViewById(R.id.ac_work_name_three_flag);
		ac_work_name_four_flag=(ImageView) findViewById(R.id.ac_work_name_four_flag);
		ac_work_num_flag=(ImageView) findViewById(R.id.ac_work_num_flag);
		ac_work_direction_flag=(ImageView) findViewById(R.id.ac_work_direction_flag);
		ac_work_name_flag=(ImageView) findViewById(R.id.ac_work_name_flag);
		ac_work_job_flag=(ImageView) findViewById(R.id.ac_work_job_flag);
		ac_work_level_flag=(ImageView) findViewById(R.id.ac_work_level_flag);
		ac_work_detail_address_flag=(ImageView) findViewById(R.id.ac_work_detail_address_flag);
		
		// The back button is wired in every mode, before the mode branches.
		tv_titleName.setText("工作状态");
		img_back.setOnClickListener(this);
		// Edit mode: the entry already exists, so newId is known at once and the log controls (log
		// save, add row, date picker) are wired immediately, unlike add mode.
		if(LookWrite.equals("2")){
			//编辑
			//获取结构化数据
			stateList=(MainStateList.StateList) getIntent().getSerializableExtra("flagSerializable");
			newId=stateList.getVitaeId();
			
			tv_titleComplete.setVisibility(View.VISIBLE);
			tv_titleComplete.setText("保存");
			ac_work_name_one_flag.setVisibility(View.GONE);
			ac_work_name_two_flag.setVisibility(View.GONE);
			ac_work_name_three_flag.setVisibility(View.GONE);
			ac_work_name_four_flag.setVisibility(View.GONE);
			ac_work_num_flag.setVisibility(View.GONE);
			ac_work_job_flag.setVisibility(View.GONE);
			ac_work_name_flag.setVisibility(View.GONE);
			
			ac_work_time.setOnClickListener(this);
			ac_work_direction.setOnClickListener(this);
			ac_work_level.setOnClickListener(this);
			ac_work_detail_address.setOnClickListener(this);
			
			
			tv_titleComplete.setOnClickListener(this);
			ac_content_flag_save.setOnClickListener(this);
			lativeLayout.setOnClickListener(this);
			ac_work_content_flag_rela.setOnClickListener(this);
			
			//请求查询接口自动加载数据
			httpQuery();
		}else if(LookWrite.equals("1")){
			//查看
			newId=getIntent().getStringExtra("vitaeId");
			
			tv_titleComplete.setVisibility(View.GONE);
			ac_work_duty_text.setEnabled(false);//岗位职责
			ac_work_content_flag.setVisibility(View.GONE);//*
			ac_work_time_flag.setVisibility(View.GONE);
			ac_work_name_one_flag.setVisibility(View.GONE);
			ac_work_name_two_flag.setVisibility(View.GONE);
			ac_work_name_three_flag.setVisibility(View.GONE);
			ac_work_name_four_flag.setVisibility(View.GONE);
			ac_work_num_flag.setVisibility(View.GONE);
			ac_work_direction_flag.setVisibility(View.GONE);
			ac_work_job_flag.setVisibility(View.GONE);
			ac_work_detail_address_flag.setVisibility(View.GONE);
			ac_work_name_flag.setVisibility(View.GONE);
			
			ac_work_name_one_text.setEnabled(false);
			ac_work_name_two_text.setEnabled(false);
			ac_work_name_three_text.setEnabled(false);
			ac_work_name_four_text.setEnabled(false);
			ac_work_num_text.setEnabled(false);
			ac_work_direction_text.setEnabled(false);
			ac_work_name_text.setEnabled(false);
			ac_work_job_text.setEnabled(false);
			
			//请求查询接口自动加载数据
			httpQuery();
		}else if(LookWrite.equals("3")){
			//新增
			tv_titleComplete.setVisibility(View.VISIBLE);
			tv_titleComplete.setText("保存");
			ac_work_name_one_flag.setVisibility(View.GONE);
			ac_work_name_two_flag.setVisibility(View.GONE);
			ac_work_name_three_flag.setVisibility(View.GONE);
			ac_work_name_four_flag.setVisibility(View.GONE);
			ac_work_num_flag.setVisibility(View.GONE);
			ac_work_job_flag.setVisibility(View.GONE);
			ac_work_name_flag.setVisibility(View.GONE);
			
			ac_work_time.setOnClickListener(this);
			ac_work_direction.setOnClickListener(this);
			ac_work_level.setOnClickListener(this);
			ac_work_detail_address.setOnClickListener(this);
			
			tv_titleComplete.setOnClickListener(this);
			lativeLayout.setOnClickListener(this);
		}
		//listview的adapter
		addStateContent=new AddStateContent(arrayList,this);
		view_work_listView.setAdapter(addStateContent);
		
		//添加监听字符
		ac_work_duty_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only warns; the text is not truncated, so the duty-text limit is checked again
				// when the header save is pressed.
				if (s.length() > 100) {
					Toast.makeText(WorkState.this, "输入的内容已超过长度限制", Toast.LENGTH_SHORT)
							.show();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		ac_work_content_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same warning for the log content box; the 100-character check that blocks the
				// upload is in the ac_content_flag_save case of onClick.
				if (s.length() > 100) {
					Toast.makeText(WorkState.this, "输入的内容已超过长度限制", Toast.LENGTH_SHORT)
							.show();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	
	
	/**
	 * One handler for every clickable view; the case is chosen by view id, and several cases also
	 * branch on LookWrite.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			//退出
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		// Only the first failing rule is reported, in this order: missing start time, missing unit
		// name, duty text over 100 characters.
		case R.id.tv_titleComplete://保存
			//1-查看/2-编辑/3-新增
			if(TextUtils.isEmpty(ac_work_time_text.getText().toString()) ||
			   TextUtils.isEmpty(ac_work_name_one_text.getText().toString()) ||
			   ac_work_duty_text.getText().toString().length()>100){
				if(TextUtils.isEmpty(ac_work_time_text.getText().toString())){
					Toast.makeText(this, "请填写开始时间", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(ac_work_name_one_text.getText().toString())){
					Toast.makeText(this, "请填写单位名称", Toast.LENGTH_SHORT).show();
				}else if(ac_work_duty_text.getText().toString().length()>100){
					Toast.makeText(this, "您输入的岗位职责内容过长", Toast.LENGTH_SHORT).show();
				}
			}else{
				// In add mode an empty newId means the entry was never created, so the first save
				// calls httpSave; once the 154 reply stores the id, later saves in add mode go to
				// updateState just as in edit mode.
				if(LookWrite.equals("3") && TextUtils.isEmpty(newId)){
					httpSave();
				}else if(LookWrite.equals("2") || LookWrite.equals("3")){
					//编辑
					updateState();
				}				
			}
			break;
		case R.id.ac_work_time://工作时间
		{
			// 设置
			mWheelConfig.setRowNum(3);
			mWheelConfig.setJsonPath("json/statetime.json");
			mWheelConfig.setView(ac_work_time_text);
			mWheelConfig.setTitle("请选择时间");
			mWheelConfig.setShow(true);
			mWheelConfig.setPickType(1);
			// Date.getYear counts from 1900, so adding 1900 gives the current calendar year as the
			// last selectable year; the range starts at 1950.
			mWheelConfig.setFirsRowend((new Date().getYear() + 1900));
			mWheelConfig.setFirsRowstart(1950);
			mWheelConfig.setUtilNow(true);

			String date = ac_work_time_text.getText().toString();
			SparseArray<String> otherMap=mWheelConfig.getDefaultDatas();//传递默认值

			// The text holds "yyyy-MM-dd" as written by dataBack, so it is sliced back into wheel
			// labels to preselect the saved date: "2015-03-12" gives "2015-" to "2015年", "03-" to
			// "03月" and "12" to "12日".
			if (!TextUtils.isEmpty(date)) {
				String year = date.substring(0, 5);
				String mouth = date.substring(5, 8);
				String day = date.substring(8);
				year = year.replace("-", "年");
				mouth = mouth.replace("-", "月");
				day = day + "日";
				otherMap.put(0, year);
				otherMap.put(1, mouth);
				otherMap.put(2, day);

			} else {
				// With no date chosen yet, the wheels open on today's year, month and day.
				String year = Tools.T_Date.getCurrentTime("yyyy年");
				String mouth = Tools.T_Date.getCurrentTime("MM月");
				String day = Tools.T_Date.getCurrentTime("dd日");
				otherMap.put(0, year);
				otherMap.put(1, mouth);
				otherMap.put(2, day);
			}
			// 显示
			WidgetTools.WT_PopupWindow.showPwSelect(this);
			break;
		}
		case R.id.ac_work_name_one://单位名称
			// Opens the MyUpdata editor for this field with its current text; the reply arrives in
			// onActivityResult as request 0 with result 1, where "stringFlag" names the field to
			// fill.
			intent.putExtra("code",MyUpdata.NO_ASCHOOL_NAME);
			intent.putExtra("context", ac_work_name_one_text.getText().toString());
			startActivityForResult(intent, 0);
			break;
		case R.id.ac_work_name_two://部门
			intent.putExtra("code",MyUpdata.NO_YUAN_NEME);
			intent.putExtra("context", ac_work_name_two_text.getText().toString());
			startActivityForResult(intent, 0);
			break;
		case R.id.ac_work_name_three://人员规模
			intent.putExtra("code",MyUpdata.NO_ZHUAN_NAME);
			intent.putExtra("context", ac_work_name_three_text.getText().toString());
			startActivityForResult(intent, 0);
			break;
		case R.id.ac_work_name_four://工作职务
			intent.putExtra("code",MyUpdata.NO_GROUP_NEME);
			intent.putExtra("context", ac_work_name_four_text.getText().toString());
			startActivityForResult(intent, 0);
			break;
		case R.id.ac_work_num://岗位
			intent.putExtra("code",MyUpdata.NO_WORK_NUM);
			intent.putExtra("context", ac_work_num_text.getText().toString());
			startActivityForResult(intent, 0);
			break;
		case R.id.ac_work_direction://所处行业(直接选择返回编辑)
		{
			Intent intentS = new Intent();
			intentS.setClass(this, IndustryDirectionActivity.class);
			// "froming" tells IndustryDirectionActivity which screen launched it, and the current
			// text is passed so earlier choices can be preselected; the reply arrives as request 3
			// with result 3.
			intentS.putExtra("froming", "WorkState");
			// 将以前输入的值，传递给选择页
			intentS.putExtra("defaultData", ac_work_direction_text.getText().toString());
			startActivityForResult(intentS, 3);
			break;
		}
		case  R.id.ac_work_name://岗位
			// Same MyUpdata round trip as the other text fields, with its own code.
			intent.putExtra("code",MyUpdata.NO_POSITION_NEME);
			intent.putExtra("context", ac_work_name_text.getText().toString());
			startActivityForResult(intent, 0);
			break;
		case R.id.ac_work_job://工作职务
			intent.putExtra("code",MyUpdata.NO_JOB_NEME);
			intent.putExtra("context", ac_work_job_text.getText().toString());
			startActivityForResult(intent, 0);
			break;
		case R.id.ac_work_level://岗位级次
			// 设置
			mWheelConfig.setRowNum(1);
			mWheelConfig.setJsonPath("json/worklevel.json");
			mWheelConfig.setView(ac_work_level_text);
			mWheelConfig.setTitle("请选择职称级别");
			mWheelConfig.setShow(true);
			// 显示
			WidgetTools.WT_PopupWindow.showPwSelect(this);
			break;
		case R.id.ac_work_detail_address://详细地址（直接选择在返回）
			//标识
			Bundle bundleFlag = new Bundle();
			bundleFlag.putString("titelName", "地址");
			bundleFlag.putString("cityName", ac_work_detail_address_text.getText().toString());
			bundleFlag.putString("flag", "2");
			Intent mainCity = new Intent(WorkState.this, SelectCityActivity.class);
			bundleFlag.putString("detailAddr",ac_work_detail_address_text.getText().toString());
			mainCity.putExtras(bundleFlag);
			startActivityForResult(mainCity, 4);
			break;
		case R.id.ac_work_content_flag_rela://时间选择
			// 设置
			mWheelConfig.setRowNum(3);
			mWheelConfig.setJsonPath("json/statetime.json");
			mWheelConfig.setView(work_content_time);
			mWheelConfig.setTitle("请选择日期");
			mWheelConfig.setShow(true);
			
			//传递默认值
			SparseArray<String> arrayStr=mWheelConfig.getDefaultDatas();
			String year = Tools.T_Date.getCurrentTime("yyyy年"); 
			String mouth = Tools.T_Date.getCurrentTime("MM月"); 
			String day = Tools.T_Date.getCurrentTime("dd日");
			arrayStr.put(0, year);
			arrayStr.put(1, mouth);
			arrayStr.put(2, day);
			// 显示
			WidgetTools.WT_PopupWindow.showPwSelect(this);
			break;
		case R.id.ac_content_flag_save:
			// In view mode the content is uploaded after only the emptiness check; edit and add
			// modes also require a picked date and at most 100 characters.
			if(LookWrite.equals("1")){
				//查看
				//没有添加工作内容时
				if(TextUtils.isEmpty(ac_work_content_content.getText().toString())){
					Toast.makeText(this, "请填写保存内容", Toast.LENGTH_SHORT).show();
				}else{
					//查询接口，更新数据，显示最新数据
					httpContent();
				}
			}else if(LookWrite.equals("2")){
				if(TextUtils.isEmpty(ac_work_content_content.getText().toString())){
					Toast.makeText(this, "请填写保存内容", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(work_content_time.getText().toString()) || 
						!work_content_time.getText().toString().contains("年")){
						Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
				}else{
					if(ac_work_content_content.getText().toString().length()>100){
						Toast.makeText(this, "您输入的内容描述内容过长", Toast.LENGTH_SHORT).show();
					}else{
						//查询接口，更新数据，显示最新数据
						httpContent();
					}				
				}
			}else if(LookWrite.equals("3")){
				if(TextUtils.isEmpty(ac_work_content_content.getText().toString())){
					Toast.makeText(this, "请填写保存内容", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(work_content_time.getText().toString()) || 
						!work_content_time.getText().toString().contains("年")){
						Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
				}else{
					if(ac_work_content_content.getText().toString().length()>100){
						Toast.makeText(this, "您输入的内容描述内容过长", Toast.LENGTH_SHORT).show();
					}else{
						//查询接口，更新数据，显示最新数据
						httpContent();
					}				
				}
					
			}			
			break;
		case R.id.lativeLayout:
			//添加工作内容：
			if(LookWrite.equals("1")){
				//查看
				if(!TextUtils.isEmpty(newId)){
					lativeLayout.setVisibility(View.GONE);
					ac_content_flag_jimao.setVisibility(View.GONE);
					ac_work_content_content.setFocusable(true);//设置为可获得焦点
					ac_work_content_content.setFocusableInTouchMode(true);//设置为可获得焦点(使可编辑)
					ac_work_content_content.requestFocus();//成为焦点
				}
			}else if(LookWrite.equals("2")){
				//编辑
				if(!TextUtils.isEmpty(newId)){
					lativeLayout.setVisibility(View.GONE);
					ac_content_flag_jimao.setVisibility(View.GONE);
					ac_work_content_content.setFocusable(true);//设置为可获得焦点
					ac_work_content_content.setFocusableInTouchMode(true);//设置为可获得焦点(使可编辑)
					ac_work_content_content.requestFocus();//成为焦点
				}else{
					Toast.makeText(this, "请先点击右上角保存按钮", Toast.LENGTH_SHORT).show();
				}
			}else if(LookWrite.equals("3")){
				if(!TextUtils.isEmpty(newId)){
					lativeLayout.setVisibility(View.GONE);
					ac_content_flag_jimao.setVisibility(View.GONE);
					ac_work_content_content.setFocusable(true);//设置为可获得焦点
					ac_work_content_content.setFocusableInTouchMode(true);//设置为可获得焦点(使可编辑)
					ac_work_content_content.requestFocus();//成为焦点
				}else{
					Toast.makeText(this, "请先点击右上角保存按钮", Toast.LENGTH_SHORT).show();
				}
			}			
		break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 编辑页面返回
		if (requestCode == 0 && resultCode == 1) {
			String code=data.getStringExtra("stringFlag");
			String content=data.getExtras().getString("flagEdit");
			
			// The "stringFlag" code chosen by MyUpdata selects which field receives the "flagEdit"
			// text; codes 14 to 23 and 25 map to fields, and any other code leaves the form
			// unchanged.
			if(code.equals("14")){
				ac_work_time_text.setText(content);
			}else if(code.equals("15")){
				ac_work_name_one_text.setText(content);
			}else if(code.equals("16")){
				ac_work_name_two_text.setText(content);
			}else if(code.equals("17")){
				ac_work_name_three_text.setText(content);
			}else if(code.equals("18")){
				ac_work_name_four_text.setText(content);
			}else if(code.equals("19")){
				ac_work_num_text.setText(content);
			}else if(code.equals("20")){
				ac_work_direction_text.setText(content);
			}else if(code.equals("21")){
				ac_work_name_text.setText(content);
			}else if(code.equals("22")){
				ac_work_job_text.setText(content);
			}else if(code.equals("23")){
				ac_work_level_text.setText(content);
			}else if(code.equals("25")){
				ac_work_detail_address_text.setText(content.replace(" ",""));
			}
		}else if(requestCode==4 && resultCode==4){
			// The shown text has spaces removed, but street keeps the raw value, and that raw
			// value is what updateState sends.
			ac_work_detail_address_text.setText(data.getStringExtra("detailsAddr").replace(" ",""));
			cityCode=data.getStringExtra("cityCode");
			cityName=data.getStringExtra("city");
			street=data.getStringExtra("detailsAddr");
		}else if (requestCode == 3 && resultCode == 3) {// 选择行业方向返回处理
			@SuppressWarnings("unchecked")
			List<IndustryDirectionBean> folkList = (List<IndustryDirectionBean>) data
					.getSerializableExtra("data");
			// Names are joined with a leading comma that is cut off afterwards: for names A and B,
			// sb becomes ",A,B" and substring(1) gives "A,B"; an empty or null list leaves sb
			// empty and clears the field.
			StringBuilder sb = new StringBuilder();
			StringBuilder sbTwo = new StringBuilder();
			if (null != folkList) {
				for (int i = 0; i < folkList.size(); i++) {
					sb.append(",").append(folkList.get(i).getName());
					sbTwo.append(",").append(folkList.get(i).getCode());
				}
			}
			if (sb.toString().length() > 1) {
				ac_work_direction_text.setText(sb.toString().substring(1));
			} else {
				ac_work_direction_text.setText("");
			}
		}
	}
	
	/**
	 * 新增
	 */
	public void httpSave(){
		// Creates the entry (reply key 154). statusTime turns label text like "2015年03月12日" into
		// "2015-03-12", and text already in "2015-03-12" form passes unchanged; the address goes
		// as the displayed street text, with no area code.
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "/addwordstatus.json";
		LinkedHashMap<String, String> getMap = new LinkedHashMap<String, String>();
		getMap.put("userId", ThinkCooApp.mUserBean.getUserId());
		getMap.put("vitaeTypeId", flagMain);
		getMap.put("statusTime", ac_work_time_text.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));
		getMap.put("position1name", ac_work_name_one_text.getText().toString());
		getMap.put("position2name", ac_work_name_two_text.getText().toString());
		getMap.put("position3name", ac_work_name_three_text.getText().toString());
		getMap.put("position4name", ac_work_name_four_text.getText().toString());
		getMap.put("memberId", ac_work_num_text.getText().toString());//人员规模
		getMap.put("industryDirection", ac_work_direction_text.getText().toString());//所处行业
		getMap.put("jobTitle", ac_work_name_text.getText().toString());//岗位
		getMap.put("postTitle", ac_work_job_text.getText().toString());//工作职位
		getMap.put("postLevel", ac_work_level_text.getText().toString());//行列级别
		//详细地址
		getMap.put("street", ac_work_detail_address_text.getText().toString());//街道
		getMap.put("responsibilities", ac_work_duty_text.getText().toString());//岗位职责

		TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {};
		// The key 154 travels with the request, so the reply is handled under that case in
		// callBackSwitch.
		RequestNetBean requestNetBean = new RequestNetBean(this,url, getMap, 154,true,1, token,WorkState.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}
	
	/**
	 * 修改
	 */
	public void updateState(){
		// Updates the entry identified by newId (reply key 317), adding idType from the cached
		// PersonalUserInfo and sending street and areCode from the fields rather than from the
		// view text.
		PersonalUserInfo personalUserInfo = ThinkCooApp.getInstance().getPersonalUserInfo();
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "updateworkstatus.json";
		LinkedHashMap<String, String> getMap = new LinkedHashMap<String, String>();
		getMap.put("userId", ThinkCooApp.mUserBean.getUserId());
		getMap.put("vitaeTypeId", flagMain);
		getMap.put("idType",personalUserInfo.getIdType());//身份code
		getMap.put("statusId", newId);
		getMap.put("statusTime", ac_work_time_text.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));
		getMap.put("position1name", ac_work_name_one_text.getText().toString());
		getMap.put("position2name", ac_work_name_two_text.getText().toString());
		getMap.put("position3name", ac_work_name_three_text.getText().toString());
		getMap.put("position4name", ac_work_name_four_text.getText().toString());
		getMap.put("memberId", ac_work_num_text.getText().toString());//人员规模
		getMap.put("industryDirection", ac_work_direction_text.getText().toString());//所处行业
		getMap.put("jobTitle", ac_work_name_text.getText().toString());//岗位
		getMap.put("postTitle", ac_work_job_text.getText().toString());//工作职位
		getMap.put("postLevel", ac_work_level_text.getText().toString());//行列级别
		//详细地址,城市，街道
		getMap.put("street", street);//街道
		getMap.put("responsibilities", ac_work_duty_text.getText().toString());//岗位职责
		getMap.put("areCode", cityCode);//城市名称码

		TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {};
		RequestNetBean requestNetBean = new RequestNetBean(this,url, getMap, 317,true,1, token,WorkState.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}
	
	/**
	 * 存工作内容
	 * （存入服务器，更新界面）
	 */
	public void httpContent(){
		// Uploads one log line for entry newId (reply key 156); the picked date "2015年03月12日" is
		// sent as "2015-03-12".
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "/addvitea.json";
		LinkedHashMap<String, String> getMap = new LinkedHashMap<String, String>();
		getMap.put("userId", ThinkCooApp.mUserBean.getUserId());
		getMap.put("vitaeType", flagMain);
		getMap.put("vitaeId", newId);
		getMap.put("logContent", ac_work_content_content.getText().toString());
		getMap.put("logTime", work_content_time.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));

		TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {};
		RequestNetBean requestNetBean = new RequestNetBean(this,url, getMap,156,true,1, token,WorkState.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}
	
	/**
	 * 查询工作状态内容接口
	 */
	public void httpQuery() {
		// Loads the saved entry and its log list (reply key 152, parsed as WorkBean);
		// statusCategory is forwarded from the launching intent.
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX) + "/statusdetails.json";
		LinkedHashMap<String, String> getMap = new LinkedHashMap<String, String>();
		getMap.put("userId", ThinkCooApp.mUserBean.getUserId());
		getMap.put("vitaeTypeId", flagMain);
		getMap.put("vitaeId", newId);
		getMap.put("statusCategory", this.getIntent().getStringExtra("statusCategory"));

		TypeToken<BaseResponse<WorkBean>> token = new TypeToken<BaseResponse<WorkBean>>() {};
		RequestNetBean requestNetBean = new RequestNetBean(this,url, getMap,152,true,1, token,WorkState.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}
	
	/**
	 * 解析信息，（主要返回创建新数据之后的id，用来添加内容）
	 */
	@Override
	public void callBackSwitch(BaseResponse<?> baseBean){
		// Dispatches on the key each request was created with; status 1 is success, and other
		// statuses show a message (152 also disables the add row).
		int key=baseBean.getKey();
		int status=baseBean.getStatus();
		switch(key){
		case 152:
			//工作状态主页
			if(status==1){
				// A null payload leaves the form as it is.
				workBean=(WorkBean) baseBean.getData();
				if(workBean==null){
					return;
				}
				//工作内容s
				List<WorkBean.WorkInfoList> list= workBean.getViteaLogList();
				// Server log rows are mapped to the adapter's keys "StrTime" and "StrContent" and
				// appended to the shared list.
				if(list!=null){
					if(list.size()>0){
						for(int i=0;i<list.size();i++){
							HashMap<String,String> map=new HashMap<String,String>();
							map.put("StrTime", list.get(i).getLogTime());
							map.put("StrContent", list.get(i).getLogContent());
							arrayList.add(map);
						}
						
						// Sorts newest first: the comparator compares rhs to lhs, and a missing
						// time counts as 1950-01-01, so undated rows sort after any later date.
						Collections.sort(arrayList,new Comparator<HashMap<String, String>>() {
							@Override
							public int compare(HashMap<String, String> lhs,
									HashMap<String, String> rhs) {
								SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
								Date StrTime1;
								Date StrTime2;
								try {
									StrTime1 = (lhs.get("StrTime")!=null)?df.parse(lhs.get("StrTime")):df.parse("1950-01-01");
									StrTime2 = (rhs.get("StrTime")!= null)?df.parse(rhs.get("StrTime")):df.parse("1950-01-01");
									return StrTime2.compareTo(StrTime1);
								} catch (ParseException e) {
									e.printStackTrace();
								}
								return -1;
							}
						});
						
						//更新数据
						addStateContent.notifyDataSetChanged();
					}
				}
				
				//开始时间
				if(!TextUtils.isEmpty(workBean.getStatusTime())){
					// Keeps the first ten characters, the length of a yyyy-MM-dd date, which is
					// the form the start-time click handler slices back into wheel labels.
					String str=workBean.getStatusTime().substring(0, 10);
					ac_work_time_text.setText(str);
				}
				//单位名称
				if(!TextUtils.isEmpty(workBean.getPosition1name())){
					ac_work_name_one_text.setText(workBean.getPosition1name());
					// Moves the cursor to the end of the loaded text.
					ac_work_name_one_text.setSelection(ac_work_name_one_text.getText().toString().length());// selection的作用是将光标移动到文本串的指定位置
				}
				//部门
				if(!TextUtils.isEmpty(workBean.getPosition2name())){
					ac_work_name_two_text.setText(workBean.getPosition2name());
				}
				//人员规模
				if(!TextUtils.isEmpty(workBean.getPosition3name())){
					ac_work_name_three_text.setText(workBean.getPosition3name());
				}
				//工作职务
				if(!TextUtils.isEmpty(workBean.getPosition4name())){
					ac_work_name_four_text.setText(workBean.getPosition4name());
				}
				//岗位
				if(!TextUtils.isEmpty(workBean.getMemberId())){
					ac_work_num_text.setText(workBean.getMemberId());
				}
				//所处行业
				if(!TextUtils.isEmpty(workBean.getIndustryDirection())){
					ac_work_direction_text.setText(workBean.getIndustryDirection());
				}
				//岗位职称
				if(!TextUtils.isEmpty(workBean.getJobTitle())){
					ac_work_name_text.setText(workBean.getJobTitle());
				}
				//工作职位
				if(!TextUtils.isEmpty(workBean.getPostTitle())){
					ac_work_job_text.setText(workBean.getPostTitle());
				}
				//岗位级别
				if(!TextUtils.isEmpty(workBean.getPostLevel())){
					ac_work_level_text.setText(workBean.getPostLevel());
				}
				//详细地址
				cityCode=workBean.getAreCode();
				cityName=workBean.getAreaName();
				street=workBean.getStreet();
				ac_work_detail_address_text.setText(workBean.getStreet() == null ? "" : workBean.getStreet().replace(" ",""));
				//岗位职责
				if(!TextUtils.isEmpty(workBean.getResponsibilities())){
					ac_work_duty_text.setText(workBean.getResponsibilities());
				}
				
			
			}else{
				//不能点击
				lativeLayout.setEnabled(false);
				Toast.makeText(this, R.string.personal_no_network, Toast.LENGTH_SHORT).show();
			}
			break;
		case 154:
			//工作状态
			if(status==1){
				//返回新建数据的id
				newId=(String) baseBean.getData();
				
				ac_work_name_one_flag.setVisibility(View.GONE);
				ac_work_name_two_flag.setVisibility(View.GONE);
				ac_work_name_three_flag.setVisibility(View.GONE);
				ac_work_name_four_flag.setVisibility(View.GONE);
				ac_work_num_flag.setVisibility(View.GONE);
				ac_work_job_flag.setVisibility(View.GONE);
				ac_work_name_flag.setVisibility(View.GONE);
				
				ac_content_flag_save.setOnClickListener(this);
				lativeLayout.setOnClickListener(this);
				ac_work_content_flag_rela.setOnClickListener(this);
				//更新界面-发广播
				Intent inten=new Intent();
				inten.setAction("refresh_resume_study_state");
				// Sent as a sticky broadcast, so a receiver registered after this call still
				// receives the refresh action.
				sendStickyBroadcast(inten);
				Toast.makeText(this, R.string.personal_save, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		case 156:
			if(status==1){
				//数组，先时间/再内容
				HashMap<String,String> map=new HashMap<String,String>();
				// The new row stores the date as yyyy-MM-dd, the same form the server rows use, so
				// the comparator can parse both kinds of row.
				map.put("StrTime", work_content_time.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));
				map.put("StrContent", ac_work_content_content.getText().toString());
				//插入数据，重新排序，存入list
				arrayList.add(map);
				
				//比较日期，按顺序排序
				Collections.sort(arrayList,new Comparator<HashMap<String, String>>() {
					@Override
					public int compare(HashMap<String, String> lhs,
							HashMap<String, String> rhs) {
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						Date StrTime1;
						Date StrTime2;
						try {
							StrTime1 = (lhs.get("StrTime")!=null)?df.parse(lhs.get("StrTime")):df.parse("1950-01-01");
							StrTime2 = (rhs.get("StrTime")!= null)?df.parse(rhs.get("StrTime")):df.parse("1950-01-01");
							return StrTime2.compareTo(StrTime1);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						return -1;
					}
				});
				//更新数据
				addStateContent.notifyDataSetChanged();
				
				// Resets the input row: clears the text, restores the date placeholder, shows the
				// add row again and drops focusability until it is tapped again.
				ac_work_content_content.setText("");
				work_content_time.setText("选择日期");			
				
				lativeLayout.setVisibility(View.VISIBLE);
				ac_work_content_content.setFocusable(false);//设置为不可获得焦点				
			}else{
				Toast.makeText(mContext, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		case 317:
			if(status==1){
				//更新界面-发广播
				Intent inten=new Intent();
				inten.setAction("refresh_resume_study_state");
				sendStickyBroadcast(inten);
				// Unlike the create reply, the server's own message is shown on success here.
				Toast.makeText(this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void dataBack(TextView parent, ArrayList<SelectItem> chenJi) {
		if (ac_work_time_text.equals(parent)) {
			// Start time is stored as "yyyy-MM-dd": "2015年" + "03月" + "12日" becomes "2015-" +
			// "03-" + "12" = "2015-03-12".
			ac_work_time_text.setText(chenJi.get(0).getName().replace("年","-") + chenJi.get(1).getName().replace("月","-") + chenJi.get(2).getName().replace("日", ""));
		}
		if(work_content_time.equals(parent)){
			//内容更新
			String time=chenJi.get(0).getName()+chenJi.get(1).getName()+chenJi.get(2).getName();
			work_content_time.setText(time.toString());
		}
		
		//工作岗位显示
		if(ac_work_level_text.equals(parent)){
			ac_work_level_text.setText(chenJi.get(0).getName());
		}
	}
	
	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//退出
			AppActivityManager.getAppActivityManager().finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

}
