/*
 * Changes the signed-in user's password after checking the old one against the locally saved
 * login. The eye icon flips flagPassword, which switches the new-password field between plain and
 * masked text, and onResume reapplies that choice. Submit validates the entries and sends request
 * 171. callBackSwitch handles the reply by saving the new password locally and sending the user
 * back to the login screen.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.login.bean.User;
import com.calmenia.lubieducation.login.ui.LoginActivity;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

/**
 * 修改密码
 * 
 */
public class UpdatePasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView img_back;
	private TextView tv_back_hiti;
	private TextView tv_titleName;
	private TextView tv_titleComplete;
	private ImageView img_update_look_pwd;
	private EditText edit_update_oldpassword;
	private EditText edit_update_newpassword;
	/**
	 * True when the new-password field shows plain text; it also selects the icon drawable.
	 */
	private boolean flagPassword = false;
	private DbUtils mDbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_update_personal_password);
		mDbUtils = DB.getDbUtils(0);
		initview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the transformation and icon from flagPassword each time the screen resumes, so
		// the field and the icon stay in step.
		if (flagPassword) {
			/* 设置明文显示 */
			img_update_look_pwd.setImageDrawable(getResources().getDrawable(
					R.drawable.chakanmima));
			edit_update_newpassword
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			Editable etext = edit_update_newpassword.getText();

			// Changing the transformation method can move the cursor, so the selection is put back
			// at the end of the text.
			Selection.setSelection(etext, etext.length());
		} else {
			/* 设置密文显示 */
			img_update_look_pwd.setImageDrawable(getResources().getDrawable(
					R.drawable.yincangmima));
			edit_update_newpassword
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			Editable etext = edit_update_newpassword.getText();

			Selection.setSelection(etext, etext.length());
		}
	}

	public void initview() {
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_back_hiti = (TextView) findViewById(R.id.tv_back_hiti);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		img_update_look_pwd = (ImageView) findViewById(R.id.img_update_look_pwd);
		edit_update_oldpassword = (EditText) findViewById(R.id.edit_update_oldpassword);
		edit_update_newpassword = (EditText) findViewById(R.id.edit_update_newpassword);
		tv_titleName.setText(R.string.personal_about_xgmm);
		tv_titleComplete.setText(R.string.tijiao);
		tv_titleComplete.setVisibility(View.VISIBLE);
		img_update_look_pwd.setOnClickListener(this);
		tv_back_hiti.setOnClickListener(this);
		tv_titleComplete.setOnClickListener(this);

		tv_back_hiti.setVisibility(View.VISIBLE);

		img_back.setVisibility(View.GONE);
		// Places the cursor after any text already in the old-password field.
		Editable etext = edit_update_oldpassword.getText();

		Selection.setSelection(etext, etext.length());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_update_look_pwd:
			// Each tap inverts flagPassword and then applies the matching drawable and
			// transformation to the new-password field only; the old-password field is untouched.
			if (flagPassword) {
				flagPassword = false;
			} else {
				flagPassword = true;
			}
			if (flagPassword) {
				/* 设置明文显示 */
				img_update_look_pwd.setImageDrawable(getResources()
						.getDrawable(R.drawable.chakanmima));
				edit_update_newpassword
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				Editable etext = edit_update_newpassword.getText();

				Selection.setSelection(etext, etext.length());
			} else {
				/* 设置密文显示 */
				img_update_look_pwd.setImageDrawable(getResources()
						.getDrawable(R.drawable.yincangmima));
				edit_update_newpassword
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				Editable etext = edit_update_newpassword.getText();

				Selection.setSelection(etext, etext.length());
			}
			break;
		case R.id.tv_back_hiti:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.tv_titleComplete:
			// Reads the first User row, whose password is stored Base64-encoded, and decodes it to
			// compare with what the user typed as the old password.
			User user = (User) mDbUtils.findFirst(Selector.from(User.class));
			String password = new String(Base64.decode(user.getPassword(),
					Base64.DEFAULT));
			String oldpsa = edit_update_oldpassword.getText().toString().trim();
			String newpsa = edit_update_newpassword.getText().toString().trim();
			// With both fields empty, only the old-password toast appears, because that branch is
			// checked first.
			if (TextUtils.isEmpty(oldpsa) || TextUtils.isEmpty(newpsa)) {
				if (TextUtils.isEmpty(oldpsa)) {
					Toast.makeText(mContext, R.string.personal_old_pasw,
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(newpsa)) {
					Toast.makeText(mContext, R.string.personal_new_pasw,
							Toast.LENGTH_SHORT).show();
				}
				return;
			}
			// The server request is sent only when the old password matches the stored one and the
			// new password passes Tools.T_String.isNumOrLetter2; each failure shows its own toast.
			if (password.equals(oldpsa)) {
				if (Tools.T_String.isNumOrLetter2(newpsa)) {
					httpupdatepwd(oldpsa, newpsa);
				} else {
					Toast.makeText(mContext, R.string.personal_shuru_pasw,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, R.string.personal_old_pasw_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 修改密码
	private void httpupdatepwd(String oldpsa, String newpsa) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		// The plain old and new passwords are sent as pwd and newPwd; Base64 is used only for the
		// local copy.
		map.put("pwd", oldpsa);
		map.put("newPwd", newpsa);
		String url = Constant.URL.SERVER_LOGINURL + "updatenotepwd.json";

		TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
		};
		// Key 171 is what callBackSwitch matches to handle this reply.
		RequestNetBean requestNetBean = new RequestNetBean(this, url, map,
				171, true,
				1, type, UpdatePasswordActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> rs) {
		switch (rs.getKey()) {
		case 171:
			int status1 = rs.getStatus();
			if (status1 == 0) {
				WidgetTools.WT_Toast.showToast(mContext, rs.getMsg(), Toast.LENGTH_SHORT);

			} else if (1 == status1) {

				// On success, the new password is read again from the field when the reply
				// arrives, Base64-encoded, and written to the local User row for the current
				// userId.
				Table table = Table.get(User.class);
				// single quotes are doubled so the typed password cannot break the SQL literal
				mDbUtils.execNonQuery("update "
						+ table.getTableName()
						+ " set password = '"
						+ Base64.encodeToString(edit_update_newpassword.getText().toString().trim().getBytes(), Base64.DEFAULT).replace("'", "''")
						+ "' where userId = '"
						+ ThinkCooApp.mUserBean.getUserId() + "'");
				// Every activity is finished and login is started, so the user must sign in again
				// with the new password.
				AppActivityManager.getAppActivityManager().finishAllActivity();
				Tools.T_Intent.startActivity(mContext, LoginActivity.class, null);

			} else if (-1 == status1) {
				WidgetTools.WT_Toast.showToast(mContext, rs.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status1) {
				WidgetTools.WT_Toast.showToast(mContext, rs.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		}
	}
}
