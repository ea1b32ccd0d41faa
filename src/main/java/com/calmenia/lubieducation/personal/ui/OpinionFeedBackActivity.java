/*
 * Collects feedback text and an optional contact, either an email or a phone number, and posts
 * them to addfeedback.json. Pressing the complete text checks that the feedback is not empty, then
 * sorts the contact with Tools.T_String into the phone or the email parameter. A non-empty contact
 * that passes neither check stops the request with a toast. The request is tagged 173, and
 * callBackSwitch shows the server's message and closes the screen only when the status is 1. The
 * text back button replaces the hidden image button, so tv_back_hiti is the back control that
 * onClick handles.
 */
package com.calmenia.lubieducation.personal.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class OpinionFeedBackActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_titleName;
	/** 输入的联系方式,邮箱 */
	private EditText edit_opinion_callNumoremail;
	/** 输入的意见反馈 */
	private EditText edit_opinion_feedback;
	/** 返回键 */
	private ImageView img_back;
	/** 完成 */
	private TextView tv_titleComplete;
	/** 返回text键 */
	private TextView tv_back_hiti;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_opinion_feedback);
		initview();
	}

	/**
	 * 初始化布局文件
	 */
	private void initview() {
		edit_opinion_callNumoremail = (EditText) findViewById(R.id.edit_opinion_callNumoremail);
		edit_opinion_feedback = (EditText) findViewById(R.id.edit_opinion_feedback);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_back_hiti = (TextView) findViewById(R.id.tv_back_hiti);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		tv_titleName.setText(R.string.personal_about_fk);
		tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleComplete.setText(R.string.tijiao);
		tv_back_hiti.setOnClickListener(this);
		tv_titleComplete.setOnClickListener(this);
		// The image back button is hidden and onClick has no case for it, so only this text closes
		// the screen without submitting.
		tv_back_hiti.setVisibility(View.VISIBLE);
		img_back.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_hiti:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.tv_titleComplete:
			// 意见反馈
			String opinion_feedback = edit_opinion_feedback.getText().toString().trim();
			// 联系方式
			String callNumoremail = edit_opinion_callNumoremail.getText().toString().trim();
			// Both inputs are trimmed first, so feedback made only of spaces counts as empty and
			// shows the prompt toast.
			if (!TextUtils.isEmpty(opinion_feedback)) {
				if (callNumoremail != null) {
					// The email check comes first: input that passes isEmail is sent as email with
					// an empty phone, otherwise input that passes isPhoneNum is sent as phone with
					// an empty email.
					if (Tools.T_String.isEmail(callNumoremail)) {
						httpopinionfeedback(opinion_feedback, "", callNumoremail);
					} else if (Tools.T_String.isPhoneNum(callNumoremail)) {
						httpopinionfeedback(opinion_feedback, callNumoremail, "");
					} else if (callNumoremail.length() > 0) {
						// 用户输入了联系方式,但是联系方式却是错误的
						Toast.makeText(mContext, R.string.personal_shuru_no_lianxi, Toast.LENGTH_SHORT).show();
					} else {
						// An empty contact is allowed; here callNumoremail is "", so both phone
						// and email are sent empty.
						httpopinionfeedback(opinion_feedback, "", callNumoremail);
					}
				} else {
					// 用户没有添加联系方式
					httpopinionfeedback(opinion_feedback, "", callNumoremail);
				}
			} else {
				Toast.makeText(mContext, R.string.personal_tianxie_yijian, Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	/**
	 * 
	 * @param opinion_feedback
	 *            反馈内容
	 * @param phone
	 *            手机号
	 * @param email
	 *            邮箱
	 */
	private void httpopinionfeedback(String opinion_feedback, String phone, String email) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("feedbackContent", opinion_feedback);
		// The second argument holds the phone; the third holds the email.
		map.put("phone", phone);
		map.put("email", email);
		// The base address comes from the PERSONAL_PREFIX web node and addfeedback.json is
		// appended to it.
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_PREFIX);
		String personalUrl = url + "addfeedback.json";
		TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
		};
		// The 173 here is the key that callBackSwitch checks.
		RequestNetBean baseHttpRequest = new RequestNetBean(this, personalUrl, map, 173, true, 1, type,
				OpinionFeedBackActivity.class);
		ThinkCooApp.getInstance().get(baseHttpRequest);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> baseResponse) {
		// Responses with any other key are ignored.
		if (baseResponse.getKey() == 173) {
			int status = baseResponse.getStatus();
			// 反馈失败
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT);
				// 反馈成功
			} else if (1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_LONG);
				// Only a successful submission closes the screen, after a longer toast.
				AppActivityManager.getAppActivityManager().finishActivity();
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			}
		}
	}
}
