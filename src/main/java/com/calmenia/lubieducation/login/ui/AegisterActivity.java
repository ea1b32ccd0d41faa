/*
 * Runs the phone verification-code step in one of two modes, chosen by the "flag" extra: "1" is
 * registration, with the agreement links, a checkbox and an invitation code, and "0" is the mode
 * titled by thinkcoo_login_zhmm. The get-code button sends appgetcode.json with key 67, and a
 * successful reply stores a Verification and starts a 60-second button countdown. The next button
 * checks that the phone number and code are non-empty and that the code matches the server's. In
 * mode "1" it also needs the checkbox ticked. It then sends appinfovalidate.json with key 349.
 * callBackSwitch sends each reply by its key, and a successful 349 reply opens NewUserSetPwd with
 * the Verification and closes this screen.
 */
package com.calmenia.lubieducation.login.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.login.bean.Verification;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class AegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_call_num, edit_testing_num, consultOrCityCenterEdit;
	private Button butt_next, butt_testing_num;
	private TextView text_user_deal, text_user_private, title;
	private CheckBox check_box;

	/**
	 * Row with the agreement checkbox and links. It is visible only in mode "1".
	 */
	private RelativeLayout protocolRe;// 协议

	private boolean flag = false;
	private String callnum;
	/**
	 * Created with the activity, so runnables posted to it run on the thread that built the
	 * activity, where it is safe to touch views.
	 */
	private Handler handler = new Handler();
	/**
	 * Seconds left in the resend countdown. The worker thread in getCode writes it and the UI
	 * runnables read it.
	 */
	private int count;
	private String mFlag;
	/**
	 * The server's reply to the get-code request, tagged with the phone number it was requested
	 * for. It stays null until a key 67 reply with status 1 arrives.
	 */
	private Verification mVerification;

	/**
	 * Set only in mode "1". In mode "0" it stays "", so initConsultOrCityCenter collapses the
	 * consultant/city-center field.
	 */
	private String mInvitationCode = "";// 邀请码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_zhuce);
		// The extras must exist and carry "flag". Any value other than "1" or "0" skips the
		// mode-specific setup and makes butt_next send nothing.
		Bundle b = getIntent().getExtras();
		mFlag = b.getString("flag");
		initview();
	}

	private void initview() {
		title = (TextView) findViewById(R.id.view_title);
		protocolRe = (RelativeLayout) findViewById(R.id.protocolRe);
		check_box = (CheckBox) findViewById(R.id.check_box);
		text_user_deal = (TextView) findViewById(R.id.text_user_deal);
		text_user_private = (TextView) findViewById(R.id.text_user_private);
		TextView text_user_deal_left = (TextView) findViewById(R.id.text_user_deal_left);
		edit_testing_num = (EditText) findViewById(R.id.edit_testing_num);
		consultOrCityCenterEdit = (EditText) findViewById(R.id.edit_consultant_citycenter);

		protocolRe.setVisibility(View.GONE);
		if ("1".equals(mFlag)) {
			protocolRe.setVisibility(View.VISIBLE);
			Bundle b = getIntent().getExtras();
			// A missing extra gives null here, which TextUtils.isEmpty treats as empty, so the
			// field is collapsed just as it is for "".
			mInvitationCode = b.getString("invitationCode");
			initConsultOrCityCenter();

			title.setText(getResources().getString(R.string.thinkcoo_login_zc));
			text_user_deal.setText(Html.fromHtml("<u>" + "用户许可协议" + "</u>"));
			text_user_deal.setOnClickListener(this);
			text_user_private.setText(Html.fromHtml("<u>" + "隐私声明" + "</u>"));
			text_user_private.setOnClickListener(this);

		} else if ("0".equals(mFlag)) {
			protocolRe.setVisibility(View.GONE);
			title.setText(getResources().getString(
					R.string.thinkcoo_login_zhmm));
			text_user_deal_left.setVisibility(View.GONE);
			text_user_deal.setVisibility(View.GONE);
			text_user_private.setVisibility(View.GONE);
			initConsultOrCityCenter();
		}

		edit_call_num = (EditText) findViewById(R.id.edit_call_num);
		butt_testing_num = (Button) findViewById(R.id.butt_obtain_testing_num);
		butt_testing_num.setOnClickListener(this);
		findViewById(R.id.view_img_left).setOnClickListener(this);
		butt_next = (Button) findViewById(R.id.butt_next);
		butt_next.setOnClickListener(this);
	}

	private void initConsultOrCityCenter() {
		// With a code, the field shows the text after the last '#' and is locked. For example,
		// "ab#12#345" shows "345", and a code without '#' shows an empty field.
		if (!TextUtils.isEmpty(mInvitationCode)) {
			String consultOrCode = "";
			if (mInvitationCode.contains("#")) {
				int last = mInvitationCode.lastIndexOf("#");
				consultOrCode = mInvitationCode.substring(last + 1);
			}
			consultOrCityCenterEdit.setText(consultOrCode);
			consultOrCityCenterEdit.setEnabled(false);
		} else {
			// 移除部分布局显示
			consultOrCityCenterEdit.setVisibility(View.INVISIBLE);
			consultOrCityCenterEdit.setHeight((int) getResources()
					.getDimension(R.dimen.px_1));
			RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) consultOrCityCenterEdit
					.getLayoutParams();
			mLayoutParams.setMargins(0, 0, 0, 0);
			mLayoutParams.height = 0;
			consultOrCityCenterEdit.setLayoutParams(mLayoutParams);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.butt_next:
			// The checks short-circuit, so only the first failure shows a toast. Passing
			// checkVcodeSameServerResponse also ensures mVerification is non-null, which
			// httpAppValidate relies on. isValidate is "0" in registration mode and "1" in mode
			// "0".
			if (checkPhoneNumber() && checkVcode() && checkVcodeSameServerResponse()) {
				if ("1".equals(mFlag)) {
					if (checkProtocol())
						httpAppValidate("0");
				} else if ("0".equals(mFlag)) {
					httpAppValidate("1");
				}
			}
			break;
		case R.id.butt_obtain_testing_num: // 获取验证码
			// callnum is kept so the get-code reply can later be tagged with the number it was
			// requested for.
			callnum = edit_call_num.getText().toString().trim();
			if (TextUtils.isEmpty(callnum)) {
				WidgetTools.WT_Toast.showToast(
						mContext,
						getResources().getString(
								R.string.thinkcoo_login_sjhmbnwk),
						Toast.LENGTH_SHORT);
			}
			// A request is sent only for a number that passes isPhoneNum. moduleType is "1" in
			// mode "1" and "2" otherwise.
			if (!Tools.T_String.isPhoneNum(callnum)) {
				WidgetTools.WT_Toast.showToast(
						mContext,
						getResources().getString(R.string.thinkcoo_login_hmgscw),
						Toast.LENGTH_SHORT);
			} else if (!TextUtils.isEmpty(callnum)
					&& Tools.T_String.isPhoneNum(callnum)) {
				if ("1".equals(mFlag)) {
					httpAppGetCode("1", "1");
				} else {
					httpAppGetCode("1", "2");
				}
			}
			break;
		case R.id.text_user_deal: // 用户许可协议
			Bundle b = new Bundle();
			// UserDealActivity gets "type": "1" for the user license agreement and "2" for the
			// privacy statement.
			b.putString("type", "1");
			Tools.T_Intent
					.startActivity(mContext, UserDealActivity.class, b);
			break;
		case R.id.text_user_private: // 隐私声明
			Bundle bu = new Bundle();
			bu.putString("type", "2");
			Tools.T_Intent.startActivity(mContext, UserDealActivity.class, bu);
			break;
		case R.id.view_img_left:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		}
	}

	/**
	 * Starts the resend countdown at 60 and greys out and disables the button. A worker thread
	 * then counts down once a second, and the button is restored when the count reaches zero.
	 */
	private void getCode() {
		flag = true;
		if (flag) {
			count = 60;
			butt_testing_num.setClickable(false);
			butt_testing_num.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ac_shape_but_line_gray_new));
			butt_testing_num.setTextColor(getResources().getColor(
					R.color.color_gray));
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The thread decrements, posts a UI update, then sleeps 1000 ms, until count
					// drops below 0. Starting from 60 this makes 61 passes. Each posted runnable
					// reads count when it runs, not when it was posted.
					while (count >= 0) {
						count--;
						handler.post(new Runnable() {
							@Override
							public void run() {
								butt_testing_num.setText(count
										+ getResources().getString(
												R.string.thinkcoo_login_cxhq));
								// At zero or below, the orange style, the resend text and
								// clickability come back, so a new code can be requested.
								if (count <= 0) {
									butt_testing_num
											.setBackgroundDrawable(getResources()
													.getDrawable(
															R.drawable.ac_shape_but_line_org));
									butt_testing_num.setTextColor(getResources().getColor(R.color.orangeprice));
									butt_testing_num.setText(getResources()
											.getString(
													R.string.thinkcoo_login_cxfs));
									butt_testing_num.setClickable(true);
								}
							}
						});
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();

		}
	}

	private boolean checkPhoneNumber() {
		if (TextUtils.isEmpty(edit_call_num.getText().toString().trim())) {
			WidgetTools.WT_Toast.showToast(mContext, getResources()
					.getString(R.string.thinkcoo_login_sjhmbnwk),
					Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	private boolean checkVcode() {
		if (TextUtils.isEmpty(edit_testing_num.getText().toString().trim())) {
			WidgetTools.WT_Toast.showToast(mContext, getResources()
					.getString(R.string.thinkcoo_login_yzmbwk),
					Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	private boolean checkProtocol() {
		if (!check_box.isChecked()) {
			WidgetTools.WT_Toast.showToast(
					mContext,
					"请勾选" + getResources().getString(R.string.tongyi)
							+ "用户许可协议和隐私声明", Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	private boolean checkVcodeSameServerResponse() {
		String vCode = edit_testing_num.getText().toString().trim();
		// Fails when no code has been fetched yet, when the server sent no code, or when the typed
		// code differs from it.
		if (mVerification == null
				|| TextUtils.isEmpty(mVerification.getCode())
				|| !vCode.equals(mVerification.getCode())) {
			WidgetTools.WT_Toast.showToast(
					mContext,
					getResources().getString(R.string.thinkcoo_login_yzmcw),
					Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	/**
	 * 获取验证码
	 */
	private void httpAppGetCode(String isValidate, String moduleType) {
		// LinkedHashMap keeps the parameters in the order they are put.
		LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
		paramsMap.put("phoneNumber", callnum);
		paramsMap.put("isValidate", isValidate);
		paramsMap.put("moduleType", moduleType);

		String url = Constant.URL.SERVER_LOGINURL + "appgetcode.json";
		TypeToken mType = new TypeToken<BaseResponse<Verification>>() {
		};
		// Key 67 comes back through getKey in callBackSwitch, which is how the reply is matched to
		// this request.
		RequestNetBean<BaseResponse<?>> mRequestNetBean = new RequestNetBean(
				this, url, paramsMap, 67, true, 1, mType,
				AegisterActivity.class);
		ThinkCooApp.getInstance().get(mRequestNetBean);
	}

	private void httpAppValidate(String isValidate) {
		LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
		// The phone number sent is the one stored with the Verification when the code was fetched,
		// which may differ from what is now in the phone field. mVerification is non-null here
		// because of the checks in onClick.
		paramsMap.put("phoneNumber", mVerification.getPhoneNumber());
		paramsMap.put("checkCode", edit_testing_num.getText().toString());
		paramsMap.put("cert", mVerification.getEncryptStr());
		paramsMap.put("isValidate", isValidate);
		paramsMap.put("recommendCode", mInvitationCode);// 邀请码或推广码

		String url = Constant.URL.SERVER_LOGINURL + "appinfovalidate.json";
		TypeToken mType;
		RequestNetBean<BaseResponse<?>> mRequestNetBean;
		// Both modes use key 349. They differ only in the expected payload type: String in mode
		// "1" and Verification in mode "0".
		if ("1".equals(mFlag)) {

			mType = new TypeToken<BaseResponse<String>>() {
			};
			mRequestNetBean = new RequestNetBean(this, url, paramsMap, 349,
					true, 1, mType, AegisterActivity.class);
			ThinkCooApp.getInstance().get(mRequestNetBean);

		} else if ("0".equals(mFlag)) {
			mType = new TypeToken<BaseResponse<Verification>>() {
			};
			mRequestNetBean = new RequestNetBean(this, url, paramsMap, 349,
					true, 1, mType, AegisterActivity.class);
			ThinkCooApp.getInstance().get(mRequestNetBean);
		}
	}

	@Override
	public void callBackSwitch(BaseResponse<?> baseResponse) {

		int keys = baseResponse.getKey();
		int status = baseResponse.getStatus();
		// Replies are routed by the key given to RequestNetBean. Status 1 means success, and any
		// other status shows the server's message.
		switch (keys) {
		case 67:
			if (1 == status) {
				if (baseResponse.getData() != null) {
					// The countdown starts only after the server has returned a code payload.
					mVerification = (Verification) baseResponse.getData();
					mVerification.setPhoneNumber(callnum);
					getCode();
				}
			} else {
				WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(),
						Toast.LENGTH_SHORT);
			}
			break;
		case 349:
			if (1 == status) {
				Bundle b = new Bundle();
				// With a payload, that new Verification is forwarded and marked
				// "AegisterActivity2". Without one, the Verification stored from key 67 is
				// forwarded with the invitation code and marked "AegisterActivity".
				if (baseResponse.getData() != null) {
					Verification mVerification = (Verification) baseResponse
							.getData();
					mVerification.setPhoneNumber(callnum);
					b.putString("fromming", "AegisterActivity2");
					b.putSerializable("verification", mVerification);
				} else {
					mVerification.setPhoneNumber(callnum);
					b.putString("fromming", "AegisterActivity");
					b.putSerializable("verification", mVerification);
					b.putString("invitationCode", mInvitationCode);
				}
				Tools.T_Intent.startActivity(this, NewUserSetPwd.class, b);
				// This screen is finished through AppActivityManager once NewUserSetPwd has been
				// started.
				AppActivityManager.getAppActivityManager().finishActivity();

			} else {
				WidgetTools.WT_Toast.showToast(mContext, baseResponse.getMsg(),
						Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
	}

}
