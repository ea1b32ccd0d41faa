/*
 * Edits one work-experience entry, made up of a date picked on a three-column wheel and a
 * free-text duty description. The "flag" extra sets the mode: "1" adds a new entry through the
 * first complete button, "2" prefills the fields and updates entry expId through the second
 * button, and "3" prefills the fields, locks them and hides both buttons. When adding, the work id
 * is read from the "setting" preferences, chosen by the "froming" extra and the stored full_flag
 * or partt_flag value, and sent with request 1590; updating sends request 1591. Wheel results come
 * back through dataBack, which works because onCreate registers this activity with WidgetTools.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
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
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

public class EmpiricalActitiyt extends BaseActivity implements View.OnClickListener,WidgetTools.SelectDataBack {

	private ImageView img_back,ac_state_study_zhuanyuan_flag;
	private TextView tv_titleName,tv_titleComplete,tv_titleCompletetwo;
    private RelativeLayout ac_state_study_zhuanyuan;
    private EditText ac_work_duty_text;
    private TextView ac_state_study_zhuanyuan_text;
    private SharedPreferences sp;
    /**
     * jy_sj holds the date text and jy_nr the duty text, both read from the views at the moment a
     * complete button is tapped; the other strings are intent extras or ids from preferences.
     */
    private String jy_sj,jy_nr,expId,froming,flag,workFullId,workid,jy_content,jy_workTime;
	//滚轮显示配置
	private WheelConfig mWheelConfig = null;
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_workexperience);
		  //初始化滚轮插件
		WidgetTools.getInstance();
		// Registers this activity as the receiver of wheel selections; without it dataBack would
		// not be the target when the picker closes.
		WidgetTools.setDataBack(this);
		// Shared configuration object from the application; the setters in onClick change it
		// before each picker is shown.
		mWheelConfig=ThinkCooApp.getInstance().getWheelConfig();
        initView();
	}
	private void initView() {
		sp = getSharedPreferences("setting",MODE_PRIVATE);
		froming =getIntent().getStringExtra("froming");	
		flag =getIntent().getStringExtra("flag");
		jy_content = getIntent().getStringExtra("content");
		jy_workTime = getIntent().getStringExtra("workTime");
		expId = getIntent().getStringExtra("expId");
		img_back = (ImageView) findViewById(R.id.img_back);
		ac_state_study_zhuanyuan_flag = (ImageView) findViewById(R.id.ac_state_study_zhuanyuan_flag);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		ac_state_study_zhuanyuan = (RelativeLayout) findViewById(R.id.ac_state_study_zhuanyuan);
		ac_state_study_zhuanyuan_text = (TextView) findViewById(R.id.ac_state_study_zhuanyuan_text);
		ac_work_duty_text = (EditText) findViewById(R.id.ac_work_duty_text);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		tv_titleCompletetwo = (TextView) findViewById(R.id.tv_titleCompletetwo);
		img_back.setOnClickListener(this);
		tv_titleName.setText(R.string.personal_fultiem_gzjy);
		// Only modes "1" and "2" attach listeners to the date row and a complete button; for any
		// other or missing flag both buttons stay hidden.
		if("1".equals(flag)){
			tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleComplete.setOnClickListener(this);
		ac_state_study_zhuanyuan.setOnClickListener(this);
		}else if("2".equals(flag)){
			tv_titleCompletetwo.setVisibility(View.VISIBLE);
			tv_titleCompletetwo.setOnClickListener(this);
			ac_state_study_zhuanyuan.setOnClickListener(this);
			if(!TextUtils.isEmpty(jy_workTime)){
				// Keeps the first ten characters, the length of a year-month-day value joined by
				// hyphens; the stored time must be at least that long.
				ac_state_study_zhuanyuan_text.setText(jy_workTime.subSequence(0, 10));
				}
			ac_work_duty_text.setText(jy_content);
		}
		// Checked separately but exclusive with the branches above, since flag holds a single
		// value.
		if("3".equals(flag)){//不可编辑
			ac_state_study_zhuanyuan.setClickable(false);
			ac_state_study_zhuanyuan_flag.setVisibility(View.GONE);
			tv_titleComplete.setVisibility(View.GONE);
			tv_titleCompletetwo.setVisibility(View.GONE);
			// Not focusable, so the text is shown but cannot be edited.
			ac_work_duty_text.setFocusable(false);
			if(!TextUtils.isEmpty(jy_workTime)){
				ac_state_study_zhuanyuan_text.setText(jy_workTime.subSequence(0, 10));
				}
			ac_work_duty_text.setText(jy_content);
		}
	}
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.ac_state_study_zhuanyuan:
			//年、月、日三级时间选择
			mWheelConfig.setRowNum(3);
        	mWheelConfig.setJsonPath("json/statetime.json");
        	mWheelConfig.setView(ac_state_study_zhuanyuan_text);
        	mWheelConfig.setTitle(getString(R.string.xuanzeshijain));
        	mWheelConfig.setShow(true);
        	mWheelConfig.setPickType(1);
        	// Year column runs from 1950 to the current year; Date.getYear counts years from 1900,
        	// hence the +1900.
        	mWheelConfig.setFirsRowstart(1950);
        	mWheelConfig.setFirsRowend(new Date().getYear()+1900);
        	String times=ac_state_study_zhuanyuan_text.getText().toString();
        	SparseArray<String> defaultDatas= mWheelConfig.getDefaultDatas();
        	//需要回显的数据
        	if(!TextUtils.isEmpty(times) && times.contains("-"))
        	{
        		String[] vTimes=times.split("-");
        		String year=vTimes[0]+"年";
        		String month=vTimes[1]+"月";
        		String day2=vTimes[2]+"日";
        		defaultDatas.put(0, year);
        		defaultDatas.put(1, month);
        		defaultDatas.put(2, day2);
        	}else{

        		// Without a shown date, the wheel starts at today, formatted with the same year,
        		// month and day suffixes.
        		String year=Tools.T_Date.getCurrentTime("yyyy年");
        		String month=Tools.T_Date.getCurrentTime("MM月");
        		String day=Tools.T_Date.getCurrentTime("dd日");
        		defaultDatas.put(0, year);
        		defaultDatas.put(1, month);
        		defaultDatas.put(2, day);
        	}
        	WidgetTools.WT_PopupWindow.showPwSelect(this);
			
			break;
		case R.id.tv_titleComplete:
			jy_sj = ac_state_study_zhuanyuan_text.getText().toString();
			jy_nr = ac_work_duty_text.getText().toString();
			//判断全职
			if("FulltimeWorkState".equals(froming) && "2".equals(sp.getString("full_flag", ""))){
			// Both fields must be non-empty. The content is checked before the date, so an empty
			// content toast takes precedence. On success the screen finishes right after the
			// request is issued, without waiting for the 1590 response.
			if(!"".equals(jy_nr) && !"".equals(jy_sj)){
			workFullId  =  sp.getString("workFullId", "");
			httpaddwork_jy(workFullId,jy_nr,jy_sj);
			AppActivityManager.getAppActivityManager().finishActivity();
			}else if("".equals(jy_nr)){
				Toast.makeText(EmpiricalActitiyt.this, getString(R.string.personal_empirical_nrl), Toast.LENGTH_SHORT).show();
			}else if("".equals(jy_sj)){
				Toast.makeText(EmpiricalActitiyt.this, getString(R.string.personal_training_sjk), Toast.LENGTH_SHORT).show();
			}
			//判断兼职
			}else if("ParttimeWorkState".equals(froming) && "2".equals(sp.getString("partt_flag", ""))){
				if(!"".equals(jy_nr) && !"".equals(jy_sj)){
					workid = sp.getString("workPartId", "");
			    	httpaddwork_jy(workid,jy_nr,jy_sj);
					AppActivityManager.getAppActivityManager().finishActivity();
				}else if("".equals(jy_nr)){
					Toast.makeText(EmpiricalActitiyt.this, getString(R.string.personal_empirical_nrl), Toast.LENGTH_SHORT).show();
				}else if("".equals(jy_sj)){
					Toast.makeText(EmpiricalActitiyt.this, getString(R.string.personal_training_sjk), Toast.LENGTH_SHORT).show();
				}
			//全职点击进入
			}else if("FulltimeWorkState".equals(froming) && "1".equals(sp.getString("full_flag", ""))){
				if(!"".equals(jy_nr) && !"".equals(jy_sj)){
					String	dj_workFullId  =  sp.getString("dj_workFullId", "");
				httpaddwork_jy(dj_workFullId,jy_nr,jy_sj);
				AppActivityManager.getAppActivityManager().finishActivity();	
				}else if("".equals(jy_nr)){
					Toast.makeText(EmpiricalActitiyt.this, getString(R.string.personal_empirical_nrl), Toast.LENGTH_SHORT).show();
				}else if("".equals(jy_sj)){
					Toast.makeText(EmpiricalActitiyt.this, getString(R.string.personal_training_sjk), Toast.LENGTH_SHORT).show();
				}
			}else if("ParttimeWorkState".equals(froming) && "1".equals(sp.getString("partt_flag", ""))){
				if(!"".equals(jy_nr) && !"".equals(jy_sj)){
					String dj_workparttId = sp.getString("dj_workparttId", "");
					httpaddwork_jy(dj_workparttId,jy_nr,jy_sj);
					AppActivityManager.getAppActivityManager().finishActivity();
				}else if("".equals(jy_nr)){
					Toast.makeText(EmpiricalActitiyt.this, getString(R.string.personal_empirical_nrl), Toast.LENGTH_SHORT).show();
				}else if("".equals(jy_sj)){
					Toast.makeText(EmpiricalActitiyt.this, getString(R.string.personal_training_sjk), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.tv_titleCompletetwo:
			jy_sj = ac_state_study_zhuanyuan_text.getText().toString();
			jy_nr = ac_work_duty_text.getText().toString();
			//修改工作经历
			httpupdawork_jy(expId,jy_nr,jy_sj);
			break;
		}
	}	
	public void httpaddwork_jy(String workId, String content, String workTime) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("workId", workId);
		params.put("content", content);
		params.put("workTime", workTime);
		// 发送网络请求
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX)+"addworkexpress.json";
		TypeToken type = new TypeToken<BaseResponse<String>>() {};
		// Key 1590 routes the response to the add case in callBackSwitch.
		RequestNetBean<String> netBean = new RequestNetBean<>(this, url, params, 1590, true, 1, type, EmpiricalActitiyt.class);
		
		ThinkCooApp.getInstance().get(netBean);
	}
	public void httpupdawork_jy(String expId, String content, String workTime) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("expId", expId);
		params.put("content", content);
		params.put("workTime", workTime);
		// 发送网络请求
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX)+"updateworkexpress.json";
		TypeToken type = new TypeToken<BaseResponse<String>>() {};
		// Key 1591 routes the response to the update case in callBackSwitch.
		RequestNetBean<String> netBean = new RequestNetBean<>(this, url, params, 1591, true, 1, type, EmpiricalActitiyt.class);
		
		ThinkCooApp.getInstance().get(netBean);
	}
	@Override
	public void callBackSwitch(BaseResponse<?> pResponse) {
		int netState = pResponse.getKey();
		int dataState = pResponse.getStatus();
		// Status 1 is treated as success; any other status gives no feedback in either case.
		switch (netState) {
		case 1590:// 添加工作经历
			if(dataState==1){
				// On success the add case only shows a toast, because the onClick path has already
				// finished the screen.
				Toast.makeText(EmpiricalActitiyt.this, R.string.personal_save, Toast.LENGTH_SHORT).show();
			}
			break;
		case 1591:// 修改工作经历
			if(dataState==1){
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			break;
		}
	}
		@Override
		public void dataBack(TextView txtView,  ArrayList<SelectItem> data) {
			// Reacts only to the date view. It replaces the year and month suffixes with hyphens
			// and drops the day suffix, so the items "A年", "B月" and "C日" give "A-B-C", the form
			// the prefill code splits again.
			if (ac_state_study_zhuanyuan_text.equals(txtView)) {
				ac_state_study_zhuanyuan_text.setText(data.get(0).getName().replace("年", "-")+ data.get(1).getName().replace("月", "-")+data.get(2).getName().replace("日", ""));
			}
		}
}
