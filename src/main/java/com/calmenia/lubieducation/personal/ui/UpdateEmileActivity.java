/*
 * Lets the user change their email after re-entering their login password. On submit, the typed
 * password is compared with the stored User password decoded from Base64, and the email format is
 * checked. Then userId and email are sent to updateemail.json with key 172. callBackSwitch closes
 * the screen on status 1 and otherwise shows the server message.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.calmenia.lubieducation.login.bean.User;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class UpdateEmileActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView img_back;
	private TextView tv_titleName;
	private TextView tv_titleComplete;
	private EditText edit_update_loginpwd;
	private EditText edit_update_newemile;
	private DbUtils mDbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Database 0 holds the User row read on submit.
		mDbUtils = DB.getDbUtils(0);
		setContentView(R.layout.ac_personal_update_emile);
		inITview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Masks the password field and moves the cursor to the end of any text already in it.
		edit_update_loginpwd
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		Editable password = edit_update_loginpwd.getText();
		Selection.setSelection(password, password.length());
	}

	private void inITview() {
		edit_update_loginpwd = (EditText) findViewById(R.id.edit_update_loginpwd);
		edit_update_newemile = (EditText) findViewById(R.id.edit_update_newemile);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleComplete.setText(R.string.tijiao);
		tv_titleName.setText(R.string.personal_updateemile_title);
		img_back.setOnClickListener(this);
		tv_titleComplete.setOnClickListener(this);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		int key = response.getKey();
		int status = response.getStatus();
		switch (key) {
		// Key 172 matches the request in httpupdateemail; success closes without a toast, and
		// statuses other than 0, 1, -1 and -2 are ignored.
		case 172:
			if (0 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(),
						Toast.LENGTH_SHORT);
			} else if (1 == status) {
				AppActivityManager.getAppActivityManager().finishActivity();
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(),
						Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(),
						Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.tv_titleComplete:
			// The first User row holds the login password Base64-encoded; it is decoded into a
			// String with the platform default charset.
			User user_ = (User) mDbUtils.findFirst(Selector.from(User.class));
			String jiemiStr = new String(
					Base64.decode(user_.getPassword(), Base64.DEFAULT));
			String pwd = new String(edit_update_loginpwd.getText().toString()
					.trim());
			String newemile = edit_update_newemile.getText().toString().trim();
			// Checks run in order (empty fields, then password match, then email format), and each
			// tap shows at most one message.
			if (TextUtils.isEmpty(newemile) || TextUtils.isEmpty(pwd)) {
				Toast.makeText(mContext, R.string.personal_wanshan_xinxi,
						Toast.LENGTH_SHORT).show();
			} else {
				if (jiemiStr.equals(pwd)) {
					if (Tools.T_String.isEmail(newemile)) {
						httpupdateemail(newemile);
					} else {
						Toast.makeText(mContext, R.string.personal_no_mail,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, R.string.personal_shuru_pasw,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	private void httpupdateemail(String newemile) {

		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		// Only userId and the trimmed email are sent; the typed password is used solely for the
		// local comparison.
		param.put("userId", ThinkCooApp.mUserBean.getUserId());
		param.put("email", newemile);
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.PERSONAL_PREFIX) + "updateemail.json";
		TypeToken<BaseResponse<String>> typetoken = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean requestNetBean = new RequestNetBean(this, url, param,
				172, true, 1, typetoken,
				UpdateEmileActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}
}
