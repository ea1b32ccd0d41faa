/*
 * Hub screen for the user's resume: it opens the edit and preview screens and toggles whether the
 * resume is public. Each onResume reloads the job intention under key 321. That reply decides
 * whether the public switch is usable: with a job id the switch mirrors isOpen, and without one
 * the switch is disabled and tapping its row shows a hint. Flipping the switch sets isOpen locally
 * and sends isopenjob.json under key 330, and the 330 reply either confirms that value or flips
 * isOpen and the switch back.
 */
package com.calmenia.lubieducation.getjob.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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
import com.calmenia.lubieducation.getjob.bean.JobIntentBean;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.view.SlipButton;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

/**
 *@type 我的简历
 * 
 */
public class WoResumeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_back;
	private TextView tv_titleName;

	// 编辑、预览简历

	private RelativeLayout bj_relativeLayout;
	private RelativeLayout yl_relativeLayout;
    private RelativeLayout layout_jl_gk;

	private SharedPreferences 							sp;
	private SharedPreferences.Editor 					editor;

	/**
	 * Stays null until the first 321 reply succeeds with data; the switch listener, the edit and
	 * preview extras and the 330 handling all read it.
	 */
	private JobIntentBean 								jobBean;
	private SlipButton									slibutton;
	private PersonalUserInfo 							personalUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.woresume);

		initView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 初始化信息
		personalUserInfo = ThinkCooApp.getInstance().getPersonalUserInfo();
		getSelfJobIntent();
	}


	private void initView() {
		sp = getSharedPreferences("setting", MODE_PRIVATE);
		editor = sp.edit();
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(R.string.getjob_index_jl);
		img_back = (ImageView) findViewById(R.id.img_back);
		bj_relativeLayout = (RelativeLayout) findViewById(R.id.layout_jl_bj);
		yl_relativeLayout = (RelativeLayout) findViewById(R.id.layout_jl_yl);
		layout_jl_gk = (RelativeLayout) findViewById(R.id.layout_jl_gk);
		bj_relativeLayout.setOnClickListener(this);
		yl_relativeLayout.setOnClickListener(this);
		img_back.setOnClickListener(this);
		
		slibutton = (SlipButton) findViewById(R.id.getjob_jianli_gk);
		slibutton.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				// A flip sends a change only once a job intention with a job id has loaded; before
				// that, flipping the switch sends nothing to the server.
				if(jobBean != null && jobBean.getJobId()!= null){
					if(CheckState){		// 开启简历公开
						updateResumeStatus("1");
					}else{				// 关闭简历公开状态
						updateResumeStatus("0");
					}
				}
				
			}

		});
	}
	
	
	/**
	 *@type 修改简历公开状态 
	 */
	public void updateResumeStatus(String isOpen) {
		// Requires jobBean to be non-null; the switch listener checks this before calling.
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId()); // 查询当前用户id
		params.put("isOpen",isOpen);
		// isOpen is set before the request goes out; the 330 handler treats this value as the
		// attempted state and reverts it on failure.
		jobBean.setIsOpen(isOpen);
		String requestUrl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX) + "isopenjob.json";
		TypeToken<BaseResponse<String>> t = new TypeToken<BaseResponse<String>>() {
		};
		// 330 is the request key matched in callBackSwitch for the public-status reply.
		RequestNetBean mRequestNetBean = new RequestNetBean<WoResumeActivity>(this, requestUrl, params, 330, true, 1, t,
				WoResumeActivity.class);
		ThinkCooApp.getInstance().get(mRequestNetBean);
	}



	/**
	 * 查询求职意向
	 */
	public void getSelfJobIntent() {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId()); // 查询当前用户id
		// 321 routes the reply to the job intention branch of callBackSwitch.
		String requestUrl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX) + "/queryjobintention.json";
		TypeToken<BaseResponse<JobIntentBean>> t = new TypeToken<BaseResponse<JobIntentBean>>() {
		};
		RequestNetBean mRequestNetBean = new RequestNetBean<WoResumeActivity>(this, requestUrl, params, 321, false,
				1, t, WoResumeActivity.class);
		ThinkCooApp.getInstance().get(mRequestNetBean);
	}


	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;

		case R.id.layout_jl_bj:
			// 编辑简历
			Bundle bundle = new Bundle();
			// jobBean and personalUserInfo may still be null if the 321 reply has not arrived;
			// they are passed as they are under "data" and "selfInfo".
			bundle.putSerializable("data", jobBean );
			bundle.putSerializable("selfInfo", personalUserInfo);
			Tools.T_Intent.startActivity(WoResumeActivity.this, ResumeManagerActivity.class, bundle);
			break;
		case R.id.layout_jl_yl:
			// 简历预览 
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("data", jobBean );
			bundle1.putSerializable("selfInfo", personalUserInfo);
			// The preview screen fetches the resume again itself, by user id.
			Tools.T_Intent.startActivity(WoResumeActivity.this, ResumePreviewActivity.class,bundle1);
			break;
		// This row has a click listener only when a 321 reply came back without a job id.
		case R.id.layout_jl_gk:
			Toast.makeText(WoResumeActivity.this, getString(R.string.getjob_woresume_jlbz), Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		int key = response.getKey();
		int state = response.getStatus();

		switch (key) {
		case 321:
			// States 0, -1 and -2 all show the server's message; only state 1 changes the screen.
			if (state == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (state == 1) {													// 加载成功
				if (response.getData() != null) {
					jobBean = (JobIntentBean)response.getData();
					if(jobBean.getJobId() != null){
						// Only "1" and "0" move the switch; any other isOpen value leaves it where
						// it was.
						if("1".equals(jobBean.getIsOpen())){
							slibutton.setChecked(true);
						}else if("0".equals(jobBean.getIsOpen())){
							slibutton.setChecked(false);
						}
						// setClickable(false) stops the hint once a job id exists, even if an
						// earlier reply had attached the row's listener.
						layout_jl_gk.setClickable(false);
						slibutton.setEnabled(true);
					}else if(jobBean.getJobId() == null){
						// Without a job id the switch is disabled, and tapping the row shows a
						// hint instead.
						layout_jl_gk.setOnClickListener(this);   // 如果没有请求到数据 提示用户
						slibutton.setEnabled(false);
					}
				}
			} else if (-1 == state) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}else if (-2 == state) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
			
		case 330:
			// Failure: isOpen still holds the attempted value, so it is flipped back; an attempted
			// "1" returns to "0" and the switch unchecks. Then the fixed failure text and the
			// server message are both shown.
			if (state == 0) {					
				if("1".equals(jobBean.getIsOpen())){
					jobBean.setIsOpen("0");	
					slibutton.setChecked(false);
				}else if("0".equals(jobBean.getIsOpen())){
					jobBean.setIsOpen("1");	
					slibutton.setChecked(true);
				}
				Toast.makeText(WoResumeActivity.this, getString(R.string.getjob_woresume_xgsb), Toast.LENGTH_SHORT).show();
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (state == 1) {													// 加载成功
				// Success: the switch is synced to the value that was sent.
				if("1".equals(jobBean.getIsOpen())){
					slibutton.setChecked(true);
				}else if("0".equals(jobBean.getIsOpen())){
					slibutton.setChecked(false);
				}
			} else if (-1 == state) {
				// States -1 and -2 revert isOpen and the switch the same way as state 0.
				if("1".equals(jobBean.getIsOpen())){
					jobBean.setIsOpen("0");	
					slibutton.setChecked(false);
				}else if("0".equals(jobBean.getIsOpen())){
					jobBean.setIsOpen("1");	
					slibutton.setChecked(true);
				}
				Toast.makeText(WoResumeActivity.this, getString(R.string.getjob_woresume_xgsb), Toast.LENGTH_SHORT).show();
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}else if (-2 == state) {
				if("1".equals(jobBean.getIsOpen())){
					jobBean.setIsOpen("0");	
					slibutton.setChecked(false);
				}else if("0".equals(jobBean.getIsOpen())){
					jobBean.setIsOpen("1");	
					slibutton.setChecked(true);
				}
				Toast.makeText(WoResumeActivity.this, getString(R.string.getjob_woresume_xgsb), Toast.LENGTH_SHORT).show();
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		}
	}
}
