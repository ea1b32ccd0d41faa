/*
 * Entry screen with three buttons. One opens CaptureActivity marked as coming from
 * "LoginActivity", one opens AegisterActivity in registration mode, and one opens LoginActivity.
 * onResume and onPause pass the lifecycle to the app's resumeAnalyze and pauseAnalyze. A static
 * isExit flag is cleared whenever mHandler handles any message.
 */
package com.calmenia.lubieducation.login.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseFragmentActivity;
import com.calmenia.lubieducation.softschedule.ui.CaptureActivity;
import com.calmenia.lubieducation.utils.Tools;

public class HomeLoginActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	 private Button agBtn,loginBtn,phoneAgBtn;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_login);
		initStatusBar(android.R.color.transparent);
		initview();
	}

	/**
	 * 初始化
	 */
	private void initview() {
		agBtn = (Button) findViewById(R.id.agBtn);
		phoneAgBtn = (Button) findViewById(R.id.phoneAgBtn);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		
		agBtn.setOnClickListener(this);
		phoneAgBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
	}

	/**
	 * 控件点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agBtn:
			Bundle scanBd = new Bundle();
			// CaptureActivity reads "flageActivity" to learn which screen launched it.
			scanBd.putString("flageActivity", "LoginActivity");
			Tools.T_Intent.startActivity(this, CaptureActivity.class, scanBd);
			break;
		case R.id.phoneAgBtn:
			Bundle bundle = new Bundle();
			// Flag "1" selects registration. The empty invitation code makes AegisterActivity
			// collapse the consultant/city-center field.
			bundle.putString("flag", "1");
			bundle.putString("invitationCode", "");
			Tools.T_Intent.startActivity(this, AegisterActivity.class, bundle);
			break;
		case R.id.loginBtn:
			// LoginActivity is started with no extras.
			Tools.T_Intent.startActivity(this, LoginActivity.class, null);
			break;
		}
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
	 /**
	  * Static, so one flag is shared by every instance of this activity.
	  */
	 private static boolean isExit = false;
	    private static Handler mHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            // Any message, whatever its content, resets isExit to false.
	            isExit = false;
	    }

	    };

}
