/*
 * A detail screen for one job, with two tabs that switch one container between a job-information
 * fragment and a company fragment. The job and company ids arrive as intent extras and are written
 * to the "setting" preferences under the same keys. The job fragment is shown at start. Each tab
 * tap restyles both labels and replaces what the container shows.
 */
package com.calmenia.lubieducation.getjob.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.getjob.fragment.GetjobCompanyFragment;
import com.calmenia.lubieducation.getjob.fragment.GetjobFunctionFragment;

public class GetjobCompanyJobsActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView ac_textview_jobs; // 职位
	private TextView ac_textview_company; // 公司
	private ImageView img_back_trade; // 返回键
	public static Boolean isFirstIn = true;

	private String Jobid;
	private String Companyid;

	private GetjobFunctionFragment functionFragment = null; // 职位参数Fragment
	private GetjobCompanyFragment companyFragment = null; // 公司信息fragment
	private FragmentManager fragmentmanager; // 管理 fragment
	private FragmentTransaction ft;
	public static boolean isRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findjob_index);
		initview();
		fragmentmanager = getSupportFragmentManager();
		ft = fragmentmanager.beginTransaction();
		functionFragment = new GetjobFunctionFragment();
		ft.replace(R.id.ac_findjob_index_framelayout, functionFragment);
		// companyFragment stays null until its tab is first tapped.
		ft.commit();
	}

	private void initview() {
		// Preference管理器
		SharedPreferences preferences = getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		Intent intent = getIntent();
		Jobid = intent.getStringExtra("jobId");
		Companyid = intent
				.getStringExtra("companyId");

		// 保存传递的jobid和companyId
		editor.putString("jobId", Jobid);
		editor.putString("companyId", Companyid);
		// commit() writes to storage before it returns. If an extra is absent, getStringExtra
		// returns null, and putString with null removes that key.
		editor.commit();

		ac_textview_jobs = (TextView) findViewById(R.id.ac_textview_jobs);
		ac_textview_company = (TextView) findViewById(R.id.ac_textview_company);
		img_back_trade = (ImageView) findViewById(R.id.img_back_findjob);

		ac_textview_jobs.setOnClickListener(this);
		ac_textview_company.setOnClickListener(this);
		img_back_trade.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	@Override
	public void onClick(View v) {
		fragmentmanager = getSupportFragmentManager();
		// A new transaction is begun on every click, because a committed FragmentTransaction
		// cannot be committed again.
		ft = fragmentmanager.beginTransaction();
		switch (v.getId()) {

		case R.id.ac_textview_jobs:
			// Selecting the job tab gives it the white border and accent text, and gives the
			// company tab the blue border and white text.
			ac_textview_jobs.setBackgroundResource(R.drawable.textviewborder_white);
			ac_textview_company
					.setBackgroundResource(R.drawable.textviewborder_blue);
			ac_textview_company.setTextColor(getResources().getColor(
					R.color.white));
			ac_textview_jobs.setTextColor(getResources().getColor(
					R.color.draw_but));
			// Each fragment is created on first use and kept, so switching back shows the same
			// instance.
			if (functionFragment == null) {
				functionFragment = new GetjobFunctionFragment();
			}
			ft.replace(R.id.ac_findjob_index_framelayout, functionFragment);
			ft.commit();
			break;

		case R.id.ac_textview_company: // 公司按键
			// The company tab uses the "2" border drawables, while the job tab case uses the plain
			// ones.
			ac_textview_jobs
					.setBackgroundResource(R.drawable.textviewborder_white2);
			ac_textview_company
					.setBackgroundResource(R.drawable.textviewborder_blue2);
			ac_textview_jobs.setTextColor(getResources().getColor(R.color.white));
			ac_textview_company.setTextColor(getResources().getColor(
					R.color.draw_but));
			if (companyFragment == null) {
				companyFragment = new GetjobCompanyFragment();
			}
			ft.replace(R.id.ac_findjob_index_framelayout, companyFragment);
			ft.commit();
			break;

		case R.id.img_back_findjob: // 返回键
			// The back arrow and the system back key both finish through AppActivityManager.
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() is not called, so the back key always goes through the activity
		// manager.
		AppActivityManager.getAppActivityManager().finishActivity();
	}

}
