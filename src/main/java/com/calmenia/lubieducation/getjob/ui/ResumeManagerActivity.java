/*
 * Acts as the hub for resume sections. onCreate reads the job-intent, personal-info and optional
 * job-id extras, and initView links each row to its screen, showing the complete button only when
 * a job id was passed. onResume takes newer personal info from the app object and refreshes both
 * summary lines. The job-intent screen is opened for a result, so the bean it saves replaces
 * jobBean. Complete sends an application request under key 301, and callBackSwitch either finishes
 * or shows the server's message.
 */
package com.calmenia.lubieducation.getjob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.calmenia.lubieducation.personal.ui.HarvestActivity;
import com.calmenia.lubieducation.personal.ui.MyInfo;
import com.calmenia.lubieducation.personal.ui.PersonalHobbyActivity;
import com.calmenia.lubieducation.personal.ui.PersonalSkillActivity;
import com.calmenia.lubieducation.personal.ui.StateActivity;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.util.LinkedHashMap;

/**
 * 简历管理：简历的各部分(基本资料、求职意向、我的状态、收获、技能、爱好)入口。
 * 启动参数："data" 求职意向(JobIntentBean)，"selfInfo" 个人信息(PersonalUserInfo)，
 * "JobID" 职位(有则以此简历申请该职位，申请成功后返回职位页)。
 */
public class ResumeManagerActivity extends BaseActivity implements View.OnClickListener {
	/** 求职意向页保存成功后以结果码 3 带回 "data" */
	private static final int REQUEST_JOB_INTENT = 3;

	private TextView txt_resume_base_info;
	private TextView txt_resume_job_intent;
	private JobIntentBean jobBean;
	private PersonalUserInfo personalUserInfo;
	/**
	 * Null when no job was passed; then the complete button stays hidden and the apply branch
	 * cannot be reached.
	 */
	private String jobId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_resume_manager);
		// Either extra may be absent; bindView shows an empty line for a null bean.
		jobBean = (JobIntentBean) getIntent().getSerializableExtra("data");
		personalUserInfo = (PersonalUserInfo) getIntent().getSerializableExtra("selfInfo");
		jobId = getIntent().getStringExtra("JobID");
		initView();
	}

	private void initView() {
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		TextView tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(R.string.getjob_resume_bj);
		txt_resume_base_info = (TextView) findViewById(R.id.txt_resume_base_info);
		txt_resume_job_intent = (TextView) findViewById(R.id.txt_resume_job_intent);
		img_back.setOnClickListener(this);
		findViewById(R.id.rl_resume_base_info).setOnClickListener(this);
		findViewById(R.id.rl_resume_job_intent).setOnClickListener(this);
		findViewById(R.id.rl_resume_state).setOnClickListener(this);
		findViewById(R.id.rl_resume_harvest).setOnClickListener(this);
		findViewById(R.id.rl_resume_skill).setOnClickListener(this);
		findViewById(R.id.rl_resume_hobby).setOnClickListener(this);
		if (jobId != null) {
			findViewById(R.id.tv_titleComplete).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_titleComplete).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
		// 从基本资料页回来时取最新的个人信息
		PersonalUserInfo info = ThinkCooApp.getInstance().getPersonalUserInfo();
		// Keeps the value from the extra when the app holds no personal info.
		if (info != null) {
			personalUserInfo = info;
		}
		// Runs on the first showing too, since onResume follows onCreate.
		bindView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	private void bindView() {
		txt_resume_base_info.setText(personalUserInfo == null ? "" : personalUserInfo.getFullName());
		txt_resume_job_intent.setText(jobBean == null ? "" : jobBean.getJobDisplay());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.tv_titleComplete:// 以此简历申请职位
			// LinkedHashMap keeps the parameters in the order userId, jobId, operationType.
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("userId", ThinkCooApp.mUserBean.getUserId());
			map.put("jobId", jobId);
			map.put("operationType", "3");
			String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.GETJOB_PREFIX) + "addjoborcollection.json";
			// Key 301 is how callBackSwitch recognizes this request's reply.
			ThinkCooApp.getInstance().get(new RequestNetBean(this, url, map, 301, true, 1, null, ResumeManagerActivity.class));
			break;
		case R.id.rl_resume_base_info:
			Tools.T_Intent.startActivity(this, MyInfo.class, null);
			break;
		case R.id.rl_resume_job_intent:
			// The request code must match the check in onActivityResult.
			Tools.T_Intent.startActivityForResult(this, GetJobIntentActivity.class, null, REQUEST_JOB_INTENT);
			break;
		case R.id.rl_resume_state:
			Bundle bundle = new Bundle();
			bundle.putString("flag", "1");// 查看
			Tools.T_Intent.startActivity(this, StateActivity.class, bundle);
			break;
		case R.id.rl_resume_harvest:
			Tools.T_Intent.startActivity(this, HarvestActivity.class, null);
			break;
		case R.id.rl_resume_skill:
			Tools.T_Intent.startActivity(this, PersonalSkillActivity.class, null);
			break;
		case R.id.rl_resume_hobby:
			Tools.T_Intent.startActivity(this, PersonalHobbyActivity.class, null);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requires result code 3 and data; any other result, such as leaving with back, keeps
		// jobBean unchanged.
		if (requestCode == REQUEST_JOB_INTENT && resultCode == 3 && data != null) {
			jobBean = (JobIntentBean) data.getSerializableExtra("data");
			bindView();
		}
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		// Replies with other keys are ignored here.
		if (response.getKey() == 301) {
			if (response.getStatus() == 1) {
				// Status 1 finishes the page; any other status keeps it open and toasts the
				// server's message.
				finish();
			} else {
				WidgetTools.WT_Toast.showToast(this, response.getMsg(), Toast.LENGTH_SHORT);
			}
		}
	}
}
