/*
 * Lets the user edit a personal signature passed in through the intent extras, shows a live count
 * of remaining characters against 30, and saves the signature to the server. Tapping the save
 * title text trims the input, stores it in newsignature and sends a request tagged 146.
 * callBackSwitch later matches that key and, on status 1, writes newsignature into the app-wide
 * PersonalUserInfo and into the local database row for the current user before closing. The back
 * image closes the screen without saving, and the other statuses only show the server message.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class UpdateSignatureActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_back;
	private EditText ac_edittext_update_signature;
	private TextView ac_text_update_signature_wordcounts,
			tv_titleName,tv_titleComplete;
	
	private DB db;
	private DbUtils dbUtils;
	
	/**
	 * signature is the value received on entry; newsignature keeps the trimmed text sent on save,
	 * so the asynchronous callback stores exactly what was uploaded.
	 */
	private String signature,newsignature;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_update_signature);

		// The DbUtils handle is kept for the UPDATE statement run in callBackSwitch.
		dbUtils = DB.getDbUtils(0);
		initview();

	}

	private void initview() {
		
		img_back = (ImageView) findViewById(R.id.img_back);
		ac_text_update_signature_wordcounts = (TextView) findViewById(R.id.ac_text_update_signature_wordcounts);
		ac_edittext_update_signature = (EditText) findViewById(R.id.ac_edittext_update_signature);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);

		ac_edittext_update_signature.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The remaining count is 30 minus the current length, e.g. 12 typed characters
				// show 18.
				if (s.length() >= 0) {
					ac_text_update_signature_wordcounts.setText(String.valueOf(30 - s.length()));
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
		
		/** 设置文本 */
		tv_titleName.setText(R.string.gexingqianming);
		tv_titleComplete.setText(R.string.save);
		
		/** 设置是否可见 */
		tv_titleComplete.setVisibility(View.VISIBLE);
		
		/** 监听 */
		img_back.setOnClickListener(this);
		tv_titleComplete.setOnClickListener(this);

		// The starting intent must carry a non-null "signature" extra, because getExtras() and
		// length() below are used on it without checks.
		Bundle ex = getIntent().getExtras();
		signature = ex.getString("signature");
		ac_edittext_update_signature.setText(signature);
		ac_edittext_update_signature.setSelection(signature.length());	//设置光标在文本框中的位置

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.tv_titleComplete:
			// The text is trimmed before sending, so leading and trailing spaces never reach the
			// server or the database.
			newsignature = ac_edittext_update_signature.getText().toString().trim();
			httpUpdataSignature(newsignature);
			break;
		}

	}

	/**
	 * 上传个性签名内容
	 * 
	 * @param content
	 */
	private void httpUpdataSignature(String content) {
		// LinkedHashMap keeps the parameters in insertion order, userId first and then signature.
		LinkedHashMap<String, String> t_map = new LinkedHashMap<String, String>();

		t_map.put("userId", ThinkCooApp.mUserBean.getUserId());
		t_map.put("signature", content);

		String t_url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX)+ "updatesignature.json";

		TypeToken<BaseResponse<String>> t_token = new TypeToken<BaseResponse<String>>() {
		};

		// 146 is the request key that the response carries back in getKey(); callBackSwitch
		// matches on the same value, so both must change together.
		RequestNetBean<BaseResponse<String>> t_bean = new RequestNetBean<BaseResponse<String>>(this, t_url, t_map,146, true,
				1, t_token,UpdateSignatureActivity.class);

		ThinkCooApp.getInstance().get(t_bean);

	}
	
	/**
	 * 更新数据
	 */
	@Override
	public void callBackSwitch(BaseResponse<?> response) {

		int t_value = response.getKey();
		int t_state = response.getStatus();

		switch (t_value) {
		
		case 146:

			// Statuses 0, -1 and -2 only toast the server message and keep the screen open; any
			// other status does nothing.
			if (t_state == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(),Toast.LENGTH_SHORT);

			} else if (1 == t_state) {
				
				// The in-memory profile is updated and set back on the app before the database
				// row, so both hold newsignature when the screen closes.
				PersonalUserInfo mPersonalUserInfo = ThinkCooApp.getInstance().getPersonalUserInfo();
				mPersonalUserInfo.setSignature(newsignature);
				ThinkCooApp.getInstance().setPersonalUserInfo(mPersonalUserInfo);
				
				/** 提交成功,更新数据库 */
				Table mTable = Table.get(PersonalUserInfo.class);
				// 单引号转义，防止签名内容破坏SQL语句
				String safeSignature = newsignature == null ? null : newsignature.replace("'", "''");
				// The row is matched by the logged-in user's id from mUserBean, the same id that
				// was sent in the request.
				String sql = "update "+mTable.getTableName()+" set signature = '"+safeSignature+"' where userId = '"+ThinkCooApp.mUserBean.getUserId()+"'";
				dbUtils.execNonQuery(sql);
				AppActivityManager.getAppActivityManager().finishActivity();

			} else if (-1 == t_state) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(),Toast.LENGTH_SHORT);
			} else if (-2 == t_state) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(),Toast.LENGTH_SHORT);
			}

			break;
		}

	}
}
