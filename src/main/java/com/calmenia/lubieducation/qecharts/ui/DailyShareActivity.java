/*
 * Lets a user compose a text message and send it to all users. The send button trims the input.
 * Empty text only shows a hint toast; otherwise a confirmation dialog appears, and its positive
 * button calls httpData. The response, key 413, shows the server's message. Success closes the
 * screen, while failure keeps it open with the text still in place so it can be sent again.
 */
package com.calmenia.lubieducation.qecharts.ui;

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
import com.calmenia.lubieducation.utils.AlertDialog;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class DailyShareActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_back;
	private TextView tv_titleName, tv_titleComplete;
	private EditText edit_sharecontent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_dailyshare);
		initview();
	}

	private void initview() {
		edit_sharecontent = (EditText) findViewById(R.id.edit_sharecontent);

		img_back = (ImageView) findViewById(R.id.img_back);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		tv_titleName.setText(R.string.send_sys_msg);
		tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleComplete.setText(R.string.send);
		tv_titleComplete.setOnClickListener(this);
		img_back.setOnClickListener(this);
		img_back.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.tv_titleComplete:
			// Trimmed, so whitespace-only input counts as empty; final so the dialog's listener
			// can capture it.
			final String opinion = edit_sharecontent.getText().toString()
					.trim();
			if (!TextUtils.isEmpty(opinion)) {
				new AlertDialog(DailyShareActivity.this)
						.builder()
						.setTitle(getString(R.string.app_tip))
						.setMsg(getString(R.string.self_dailysharemsg))
						.setPositiveButton(getString(R.string.queding),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										httpData(opinion);
									}
								})
						.setNegativeButton(getString(R.string.cancel),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
									}
								}).show();
			} else {
				Toast.makeText(mContext, R.string.send_dailyshare, Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	private void httpData(String sendContent) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("content", sendContent);

		// The URL comes from the fixed login prefix rather than from the web-node map.
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/chat/sendAllUserMessage.json";

		// The data type is BaseResponse, but only the status and msg of the outer response are
		// read.
		TypeToken<BaseResponse<BaseResponse>> typeToken = new TypeToken<BaseResponse<BaseResponse>>() {
		};

		RequestNetBean<BaseResponse> mHttpBean = new RequestNetBean<BaseResponse>(DailyShareActivity.this, url, map,
				413, true, 1, typeToken, DailyShareActivity.class);

		ThinkCooApp.getInstance().get(mHttpBean);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void callBackSwitch(BaseResponse<?> baseResponse) {
		// super.callBackSwitch is not called here, so only the case-413 handling below runs.
		int mCaseCode = baseResponse.getKey();
		int status = baseResponse.getStatus();
		switch (mCaseCode) {
		case 413:
			if (1 == status) {
				// The server's message is shown longer on success, just before the screen closes.
				WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_LONG);
				AppActivityManager.getAppActivityManager().finishActivity();
			} else {

				WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			}

			break;
		}
	}
}
