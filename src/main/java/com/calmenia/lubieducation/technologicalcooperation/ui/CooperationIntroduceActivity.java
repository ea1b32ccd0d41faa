/*
 * Lets the user view, edit and save a free-text cooperation description for one project, and apply
 * to that project after a confirmation dialog. onCreate binds the views and then requests the
 * saved description. Each of the three requests carries its own key (380 load, 379 save, 381
 * apply), and callBackSwitch, which receives the responses, branches on that key. The project id
 * is read from the launching intent's "projectId" extra each time a request is built.
 */
package com.calmenia.lubieducation.technologicalcooperation.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.getjob.ui.WoResumeActivity;
import com.calmenia.lubieducation.technologicalcooperation.bean.CooperationIntroduce;
import com.calmenia.lubieducation.technologicalcooperation.servicesd.CollaborateSetDialog;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class CooperationIntroduceActivity extends BaseActivity {


	/**
	 * Package-private so the view binder can assign it; every annotated field stays null until
	 * ButterKnife.bind runs.
	 */
	@Bind(R.id.ac_tech_appdescribe_editview)
	EditText appdescribe_edit;

	@Bind(R.id.img_back)
	ImageView img_back;

	@Bind(R.id.tv_back_hiti)
	TextView tv_back_hiti;
	@Bind(R.id.tv_titleName)
	TextView tv_titleName;
	@Bind(R.id.tv_titleComplete)
	TextView tv_titleComplete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_cooperation_introduce);
		// Must follow setContentView, since the binder looks the views up in the content view;
		// initview then relies on the bound fields.
		ButterKnife.bind(this);
		initview();
		// Asynchronous: the response arrives in callBackSwitch under key 380 and fills the edit
		// box.
		httpGetCooperationIntroduce();
	}

	private void initview() {
		tv_titleName.setText(R.string.personal_cooperation_plan);
		tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleComplete.setText(R.string.save);
		tv_back_hiti.setVisibility(View.VISIBLE);
		img_back.setVisibility(View.GONE);
	}


	@OnClick({R.id.ac_tech_appdescribe_resume, R.id.ac_tech_appdescribe_apply,R.id.tv_back_hiti,R.id.tv_titleComplete})
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.ac_tech_appdescribe_resume:// 我的简历
			{
				Tools.T_Intent.startActivity(CooperationIntroduceActivity.this,
						WoResumeActivity.class, null);
			}
			break;
			case R.id.ac_tech_appdescribe_apply:// 申请合作按钮
			{
				// Trimmed before the check, so whitespace-only input such as "   " becomes "" and
				// gets the toast instead of the dialog.
				String des = appdescribe_edit.getText().toString().trim();
				if (!TextUtils.isEmpty(des)) {
					showApplyDialog();

				} else {
					Toast.makeText(mContext, "申请描述不能为空", Toast.LENGTH_SHORT)
							.show();
				}

			}
			break;
			case R.id.tv_back_hiti://返回

				AppActivityManager.getAppActivityManager().finishActivity();
				break;
			case R.id.tv_titleComplete:

				// Same trim-and-check as the apply button: "  text  " is saved as "text", and
				// blank input only shows a toast.
				String personalCooperation = appdescribe_edit.getText()
						.toString().trim();
				// 合作描述不为空
				if (!TextUtils.isEmpty(personalCooperation)) {
					httpCooperationIntroduce(personalCooperation);
				} else {
					Toast.makeText(mContext, R.string.personal_tianxie_cooperation, Toast.LENGTH_SHORT).show();
				}


				break;
		}

	}

	/**
	 * Both buttons hide the dialog; only the positive one sends the apply request, with the
	 * project id taken from the intent.
	 */
	private void showApplyDialog() {
		final CollaborateSetDialog dialog = new CollaborateSetDialog(this);

		dialog.builder()
				.setPositiveButton("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						httpApply(getIntent().getStringExtra("projectId"));
						dialog.hide();
					}
				})
				.setNegativeButton("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.hide();
					}
				}).setContent("您的简历将会发给该公司,是否确认申请?").show(

		);

	}

	/**
	 * 详情网络请求
	 */
	private void httpGetCooperationIntroduce() {
		// LinkedHashMap keeps the parameters in insertion order.
		LinkedHashMap<String, String> linkMap = new LinkedHashMap<>();
		linkMap.put("userId", ThinkCooApp.mUserBean.getUserId());
		linkMap.put("projectId", getIntent().getStringExtra("projectId"));
		// The endpoint name is appended to the base address registered under
		// TECHNICAL_COLLABORATE.
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.TECHNICAL_COLLABORATE)
				+ "queryprojectsupplement.json";
		TypeToken<BaseResponse<CooperationIntroduce>> type = new TypeToken<BaseResponse<CooperationIntroduce>>() {
		};
		// Key 380 is the value callBackSwitch switches on for this request's response.
		RequestNetBean cooperationBean = new RequestNetBean(this, url,
				linkMap, 380, true,
				1, type,
				CooperationIntroduceActivity.class);
		ThinkCooApp.getInstance().get(cooperationBean);

	}

	/**
	 * 申请合作接口
	 */

	private void httpApply(String projectId) {
		LinkedHashMap<String, String> linkMap = new LinkedHashMap<>();
		linkMap.put("userId", ThinkCooApp.mUserBean.getUserId());
		linkMap.put("projectId", projectId);

		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.TECHNICAL_COLLABORATE)
				+ "addapplynew.json";

		TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean cooperationBean = new RequestNetBean(mContext, url,
				linkMap, 381, true,
				1, type,
				CooperationIntroduceActivity.class);
		ThinkCooApp.getInstance().get(cooperationBean);
	}

	/**
	 * 保存合作描述接口
	 *
	 * @param personalCooperation
	 */
	private void httpCooperationIntroduce(String personalCooperation) {
		LinkedHashMap<String, String> linkMap = new LinkedHashMap<>();
		linkMap.put("userId", ThinkCooApp.mUserBean.getUserId());
		linkMap.put("projectId", getIntent().getStringExtra("projectId"));
		linkMap.put("supplement", personalCooperation);
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.TECHNICAL_COLLABORATE)
				+ "updateprojectsupplement.json";

		TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean cooperationBean = new RequestNetBean(this, url,
				linkMap, 379, true,
				1, type,
				CooperationIntroduceActivity.class);
		ThinkCooApp.getInstance().get(cooperationBean);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		// For keys 380 and 379, status 1 is success, while 0, -1 and -2 show the server's message;
		// any other status does nothing.
		int key = response.getKey();
		int status = response.getStatus();
		switch (key) {
			case 380:
				if (status == 0) {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(),
							Toast.LENGTH_SHORT);
				} else if (1 == status) {

					BaseResponse<?> reBase = response;
					// The cast matches the CooperationIntroduce type token sent with key 380.
					CooperationIntroduce introduce = (CooperationIntroduce) reBase
							.getData();
					appdescribe_edit.setText(introduce.getSupplement());
				} else if (-1 == status) {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(),
							Toast.LENGTH_SHORT);
				} else if (-2 == status) {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(),
							Toast.LENGTH_SHORT);
				}

				break;
			case 379:
				// A successful save (status 1) gives no feedback and leaves the screen open.
				if (status == 0) {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(),
							Toast.LENGTH_SHORT);
				} else if (1 == status) {

				} else if (-1 == status) {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(),
							Toast.LENGTH_SHORT);
				} else if (-2 == status) {
					WidgetTools.WT_Toast.showToast(mContext, response.getMsg(),
							Toast.LENGTH_SHORT);
				}

				break;

			case 381:
				// Only status 1 counts as success and closes the screen; every other status shows
				// the failure string.
				if (status == 1) {

					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.thinkcoo_apply_for_success),
							Toast.LENGTH_SHORT).show();
					AppActivityManager.getAppActivityManager()
							.finishActivity();
				} else {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.thinkcoo_apply_for_failure),
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:

				break;
		}

	}
}
