/*
 * Settings screen that opens the account-security and about screens and handles logging out.
 * Logging out shows a loading dialog, blanks the saved password in the current user's row of the
 * local User table and signs the profile off in Umeng analytics. It then logs out through
 * ThinkCooApp with an EMCallBack. Only when that callback reports success is the local database
 * reset, every tracked activity finished and the login screen opened. The grade row is hidden, and
 * its click case does nothing.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.login.bean.User;
import com.calmenia.lubieducation.login.ui.HomeLoginActivity;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.easemob.EMCallBack;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置界面
 */
public class PersonalSetIndexActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_titleName;
	private ImageView img_back;
	private RelativeLayout layout_num_safety;
	private RelativeLayout layout_grade_integral;
	private RelativeLayout layout_about;
	private TextView layout_exit_login;
	/**
	 * Database helper from DB.getDbUtils(0), used for the password update and, after a successful
	 * logout, for initDB.
	 */
	private DbUtils mDbUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_personal_set_index);
		mDbUtils = DB.getDbUtils(0);
		initview();
	}

	/**
	  * 初始化界面
	 */
	private void initview() {
		img_back = (ImageView) findViewById(R.id.img_back);
		layout_num_safety = (RelativeLayout) findViewById(R.id.layout_num_safety);
		layout_grade_integral = (RelativeLayout) findViewById(R.id.layout_grade_integral);
		layout_about = (RelativeLayout) findViewById(R.id.layout_about);
		layout_exit_login = (TextView) findViewById(R.id.layout_exit_login);
		tv_titleName=(TextView)findViewById(R.id.tv_titleName);
		tv_titleName.setText("设置");
		layout_grade_integral.setVisibility(View.GONE);
		img_back.setOnClickListener(this);
		layout_num_safety.setOnClickListener(this);
		layout_grade_integral.setOnClickListener(this);
		layout_about.setOnClickListener(this);
		layout_exit_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.layout_num_safety:
			Tools.T_Intent.startActivity(PersonalSetIndexActivity.this, AccountInforActivity.class, null);
			break;
		case R.id.layout_grade_integral:
			break;
		case R.id.layout_exit_login:
			// The loading dialog stays up until a logoutEM callback hides it, on both success and
			// failure.
			WidgetTools.WT_LoadingDialog.showLoading(PersonalSetIndexActivity.this, getResources().getString(R.string.Are_logged_out));
			// quotes in the id are doubled so it stays a single SQL literal
			String userId = String.valueOf(ThinkCooApp.getUserBean().getUserId()).replace("'", "''");
			// Changes only the password column of rows matching the escaped userId; for an id ab'c
			// the clause becomes where userId='ab''c'.
			String sql = "update " + Table.get(User.class).getTableName() + " set password=''" + " where userId='" + userId
				+ "'";
			mDbUtils.execNonQuery(sql);
			MobclickAgent.onProfileSignOff();
			logoutEM();
			break;
		case R.id.layout_about:
			Tools.T_Intent.startActivity(mContext, PersonalAboutIndexActivity.class, null);
			break;
		default:
			break;
		}
	}
	/**
	 * 退出环信
	 */
	void logoutEM(){
		// The callbacks wrap their dialog and toast calls in runOnUiThread, so those calls run on
		// the main thread whichever thread reports the result.
		ThinkCooApp.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				// After success, logout is called again with no callback, the database is
				// re-initialised, and all activities are finished both before and after the login
				// screen is started.
				ThinkCooApp.getInstance().logout(null);
				mDbUtils.initDB();
				AppActivityManager.getAppActivityManager().finishAllActivity();
				Tools.T_Intent.startActivity(PersonalSetIndexActivity.this, HomeLoginActivity.class, null);
				AppActivityManager.getAppActivityManager().finishAllActivity();
				runOnUiThread(new Runnable() {
					public void run() {
						WidgetTools.WT_LoadingDialog.hideLoading();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
				}

			@Override
			public void onError(int code, String message) {
				// On failure only the already-blanked password has changed locally; the dialog is
				// hidden and a toast reports that logout failed.
				runOnUiThread(new Runnable() {
					public void run() {
						WidgetTools.WT_LoadingDialog.hideLoading();
						Toast.makeText(getApplicationContext(), "退出失败",Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
