/*
 * Adds a child, or edits the child whose id is stored in the "babyID" preference. An empty id
 * means add mode, and that one value decides four things: the title, whether fields are prefilled
 * from intent extras, whether childId is sent, and whether the request goes to addUrl or editUrl.
 * save checks the form, then posts it with xUtils HttpUtils. On success it sets the IsSave
 * preference and leaves through backToList, which both back paths also use. showDatePicker is
 * static so GetSimpleDataActivity can share it.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.bean.ShareBean;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.manager.UnicodeUtil;
import com.calmenia.lubieducation.utils.DialogUtil;
import com.calmenia.lubieducation.utils.SharePreferenceUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 添加或修改孩子：偏好"babyID"为空时添加，否则修改该孩子（姓名、生日、性别由ChangeBabyActivity带来）
 */
public class BabySettingActivity extends Activity implements View.OnClickListener {
	/**
	 * Page name passed to MobclickAgent in onResume and onPause, so analytics pairs each page
	 * start with its end.
	 */
	private final String mPageName = "BabySettingActivity";
	/**
	 * Used when mBabyId is empty; editUrl is used for every other id.
	 */
	private String addUrl = "http://203.0.113.10:8080/lbjy-project/addChild.action";
	private String editUrl = "http://203.0.113.10:8080/lbjy-project/editChild.action";

	private EditText mName;
	private RadioButton mMale, mFemale;
	private TextView mBirthday;
	/**
	 * Read once in onCreate and never refreshed, so the add/edit mode is fixed for the life of
	 * this screen.
	 */
	private String mBabyId;
	private Dialog mShowProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_setting);
		// The progress dialog is built once here; save shows it before the request and both
		// callbacks dismiss it.
		mShowProgressDialog = DialogUtil.ShowProgressDialog(this);
		// The "" default means a missing preference behaves the same as an empty one and selects
		// add mode.
		mBabyId = SharePreferenceUtils.getString(BaseApplication.getContext(), "babyID", "");

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(TextUtils.isEmpty(mBabyId) ? "添加宝宝" : "修改宝宝信息");
		TextView save = (TextView) findViewById(R.id.tv_send);
		save.setVisibility(View.VISIBLE);
		save.setText("保存");
		save.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);

		mName = (EditText) findViewById(R.id.et_baby_name);
		mMale = (RadioButton) findViewById(R.id.rb_baby_male);
		mFemale = (RadioButton) findViewById(R.id.rb_baby_female);
		mBirthday = (TextView) findViewById(R.id.tv_baby_birthday);
		mBirthday.setOnClickListener(this);

		Intent intent = getIntent();
		if (!TextUtils.isEmpty(mBabyId)) {
			mName.setText(intent.getStringExtra("name"));
			String birthday = intent.getStringExtra("birthday");
			if (birthday != null) {
				// Keeps only the text before the first space, dropping whatever follows it in the
				// extra.
				mBirthday.setText(birthday.split(" ")[0]);
			}
			// Only the extra "0" checks female; "1", any other value, or a missing extra checks
			// male, so edit mode always has a gender selected.
			if ("0".equals(intent.getStringExtra("gender"))) {
				mFemale.setChecked(true);
			} else {
				mMale.setChecked(true);
			}
			String headIcon = intent.getStringExtra("headIcon");
			if (!TextUtils.isEmpty(headIcon)) {
				ImageLoader.getInstance().displayImage(headIcon, (ImageView) findViewById(R.id.iv_baby_head));
			}
		}
		// 新添加孩子时提示选择生日，只提示一次
		if (TextUtils.isEmpty(mBabyId) && SharePreferenceUtils.getIsShowBirthday(BaseApplication.getContext())) {
			// The flag is cleared as soon as the hint is shown, not after a birthday is picked, so
			// leaving and reopening the add screen will not show it again.
			findViewById(R.id.tv_birthday_hint).setVisibility(View.VISIBLE);
			SharePreferenceUtils.putIsShowBirthday(BaseApplication.getContext(), false);
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			backToList();
			break;
		case R.id.tv_baby_birthday:
			showDatePicker(this, mBirthday);
			break;
		case R.id.tv_send:
			save();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		backToList();
	}

	/**
	 * ChangeBabyActivity打开本页时已关闭，返回时重新打开孩子列表
	 */
	private void backToList() {
		// Because the list screen was closed when this one opened, it is restarted here, and
		// finish drops this screen from the stack.
		startActivity(new Intent(this, ChangeBabyActivity.class));
		finish();
	}

	/**
	 * 生日选择，结果写成yyyy-MM-dd
	 */
	static void showDatePicker(Activity activity, final TextView target) {
		// The dialog opens on today's date, not on the date already shown in the target view.
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months are zero-based, so the month is shifted by one and every part
				// is zero-padded; month 11 becomes "12", and day 5 prints as "05".
				target.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void save() {
		String name = mName.getText().toString().trim();
		String birthday = mBirthday.getText().toString().trim();
		// Values are trimmed first, so a name made only of spaces counts as empty; gender passes
		// if either radio button is checked.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(birthday) || (!mMale.isChecked() && !mFemale.isChecked())) {
			Toast.makeText(getApplicationContext(), "请填写宝宝的姓名、生日和性别！", Toast.LENGTH_SHORT).show();
			return;
		}
		mShowProgressDialog.show();
		RequestParams params = new RequestParams();
		// The user id comes from preferences and is sent in both add and edit requests.
		params.addBodyParameter("userId", SharePreferenceUtils.getUserId(BaseApplication.getContext()));
		if (!TextUtils.isEmpty(mBabyId)) {
			// childId is what turns the request into an edit; in add mode it is left out.
			params.addBodyParameter("childId", mBabyId);
		}
		params.addBodyParameter("name", UnicodeUtil.string2Unicode(name));
		// Uses the same coding the prefill reads back: "1" for male and "0" for female.
		params.addBodyParameter("gender", mMale.isChecked() ? "1" : "0");
		params.addBodyParameter("birthday", birthday);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, TextUtils.isEmpty(mBabyId) ? addUrl : editUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mShowProgressDialog.dismiss();
						// The body is parsed as ShareBean, and only success "1" counts as saved;
						// any other value shows the server's msg and stays on this screen.
						ShareBean result = new Gson().fromJson(responseInfo.result, ShareBean.class);
						if ("1".equals(result.success)) {
							SharePreferenceUtils.putIsSave(BaseApplication.getContext(), true);
							Toast.makeText(BaseApplication.getContext(), "保存成功！", Toast.LENGTH_SHORT).show();
							backToList();
						} else {
							Toast.makeText(BaseApplication.getContext(), result.msg, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a transport failure the form keeps its contents, so the user can
						// press save again.
						mShowProgressDialog.dismiss();
						Toast.makeText(BaseApplication.getContext(), R.string.system_network_error,
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
