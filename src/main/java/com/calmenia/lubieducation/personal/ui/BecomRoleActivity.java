/*
 * Runs the screen where a signed-in user applies for a new role. onCreate reads the stored user
 * record, shows or hides each role row by its role code, and asks the server about the recommender
 * state. onResume refreshes the strategic-partner state each time the screen returns. A row tap
 * stores its choice in mApplay, and most choices then go through an identity-card lookup.
 * callBackSwitch routes every server reply by its request key, and onActivityResult resumes the
 * pending choice after identity authentication or city selection.
 */
package com.calmenia.lubieducation.personal.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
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
import com.calmenia.lubieducation.classroom.ui.CityListActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.personal.bean.ApplayResultBean;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.bean.PriceBean;
import com.calmenia.lubieducation.utils.AlertDialog;
import com.calmenia.lubieducation.utils.RoleNameCode;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 申请页面流程
 */
public class BecomRoleActivity extends BaseActivity implements OnClickListener {
	/**
	 * Rows that each start one kind of application; initView hides or shows them by the current
	 * role code.
	 */
	private RelativeLayout llApplayVIP, llApplayManager, llBecomeConsultant,
			llBecomeLecturer, llBecomeTutor, llStrategicPartners,
			llEntrepreneur;
	private TextView tv_titleName, tvApplyStrategic, tvVip, tvEntrepreneur;
	/**
	 * Role code copied from the stored PersonalUserInfo; the branches that depend on it reload it
	 * from the database when it is empty.
	 */
	private String roleNameCode = "";
	private DbUtils dbUtils;
	private PersonalUserInfo personalUserInfo;
	/**
	 * Which application the user started: "ApplayManager", "BecomeConsultant", "BecomeLecturer",
	 * "BecomeTutor", "BecomellEntrepreneur" or "BecomeStrategicPartner". The identity reply, the
	 * 414 reply and onActivityResult all branch on this exact string, so a changed spelling here
	 * must change everywhere.
	 */
	private String mApplay = "";
	private IdentityDataBean identityData;
	/**
	 * Set to true only when a 414 reply has status 3; nothing in this class sets it back to false.
	 */
	private boolean isSwithRole = false;// 查询推荐人时返回状态3则为true
	/**
	 * Stays null until a 10048 reply carries data; while null, a tap on the strategic-partner row
	 * does nothing.
	 */
	private PriceBean priceBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initView, because initView reads roleNameCode.
		// findRecommender("-1") runs while mApplay is still empty, so its 414 reply only updates
		// isSwithRole and does not navigate.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_becom_role);
		initData();
		initView();
		findRecommender("-1");
	}

	private void initData() {
		// The first PersonalUserInfo row must exist, since getRoleNameCode is called on it
		// directly.
		dbUtils = DB.getDbUtils(0);
		personalUserInfo = dbUtils.findFirst(Selector
				.from(PersonalUserInfo.class));
		roleNameCode = personalUserInfo.getRoleNameCode();
	}

	/**
	 * Also runs again from the 10048 reply, which re-applies the role rules after isSwithRole may
	 * have changed. It only hides rows or shows the entrepreneur and VIP rows, so a second run can
	 * relabel rows but never shows rows hidden by an earlier branch.
	 */
	public void initView() {
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(R.string.personal_applay);
		llApplayVIP = (RelativeLayout) findViewById(R.id.llApplayVIP);
		llApplayManager = (RelativeLayout) findViewById(R.id.llApplayManager);
		llBecomeConsultant = (RelativeLayout) findViewById(R.id.llBecomeConsultant);
		llBecomeLecturer = (RelativeLayout) findViewById(R.id.llBecomeLecturer);
		llBecomeTutor = (RelativeLayout) findViewById(R.id.llBecomeTutor);
		llStrategicPartners = (RelativeLayout) findViewById(R.id.llStrategicPartners);
		tvApplyStrategic = (TextView) findViewById(R.id.tvApplyStrategic);
		llEntrepreneur = (RelativeLayout) findViewById(R.id.llEntrepreneur);
		tvVip = (TextView) findViewById(R.id.tvVip);
		tvEntrepreneur = (TextView) findViewById(R.id.tvEntrepreneur);
		// Hidden by default; only the USER/VIP and MEMBER branches show it again.
		llEntrepreneur.setVisibility(View.GONE);

		llApplayVIP.setOnClickListener(this);
		llApplayManager.setOnClickListener(this);
		llBecomeConsultant.setOnClickListener(this);
		llBecomeLecturer.setOnClickListener(this);
		llBecomeTutor.setOnClickListener(this);
		llStrategicPartners.setOnClickListener(this);
		llEntrepreneur.setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);

		/*** 普通 */
		if (RoleNameCode.USER.getValue().equals(roleNameCode)
				|| RoleNameCode.VIP.getValue().equals(roleNameCode)) {
			// Ordinary and VIP users may also apply to be an entrepreneur; the other rows are left
			// as they are.
			llEntrepreneur.setVisibility(View.VISIBLE);
			/*** 供应商 */
		} else if (RoleNameCode.SUPPLIERS.getValue().equals(roleNameCode)) {
			/*** 创业者 */
		} else if (RoleNameCode.MEMBER.getValue().equals(roleNameCode)) {
			// Members lose the VIP, manager and consultant rows. The entrepreneur row is shown in
			// both cases, but gets the switch label only when isSwithRole is true.
			llApplayVIP.setVisibility(View.GONE);
			llApplayManager.setVisibility(View.GONE);
			llBecomeConsultant.setVisibility(View.GONE);
			if (isSwithRole) {
				tvEntrepreneur.setText(getString(R.string.switch_entrepreneur));
				llEntrepreneur.setVisibility(View.VISIBLE);
			} else {
				llEntrepreneur.setVisibility(View.VISIBLE);
			}
			/*** 平台 */
		} else if (RoleNameCode.HEADQUARTERS.getValue().equals(roleNameCode)
				|| RoleNameCode.CITY.getValue().equals(roleNameCode)) {
			// Headquarters and city roles keep only the lecturer, tutor and strategic-partner
			// rows.
			llApplayVIP.setVisibility(View.GONE);
			llApplayManager.setVisibility(View.GONE);
			llBecomeConsultant.setVisibility(View.GONE);

			/*** 总部创业者 */
		} else if (RoleNameCode.HEADENTREPRENEUR.getValue()
				.equals(roleNameCode)
				|| RoleNameCode.ENTREPRENEUR.getValue().equals(roleNameCode)) {
			// Entrepreneur roles see the VIP row only when isSwithRole is true, relabelled as a
			// switch; otherwise the row is hidden.
			if (isSwithRole) {
				tvVip.setText(getString(R.string.switch_vip));
				llApplayVIP.setVisibility(View.VISIBLE);
			} else {
				llApplayVIP.setVisibility(View.GONE);
			}
			llApplayManager.setVisibility(View.GONE);
			llBecomeConsultant.setVisibility(View.GONE);
			llEntrepreneur.setVisibility(View.GONE);

			/*** 顾问 */
		} else if (RoleNameCode.CONSULTANT.getValue().equals(roleNameCode)) {
			llApplayVIP.setVisibility(View.GONE);
			llApplayManager.setVisibility(View.GONE);
			llBecomeConsultant.setVisibility(View.GONE);

			/*** 讲师 */
		} else if (RoleNameCode.LECTURER.getValue().equals(roleNameCode)) {
			// Roles form a ladder: lecturers also lose the lecturer row, and tutors below also
			// lose the tutor row.
			llApplayVIP.setVisibility(View.GONE);
			llApplayManager.setVisibility(View.GONE);
			llBecomeConsultant.setVisibility(View.GONE);
			llBecomeLecturer.setVisibility(View.GONE);

			/*** 导师 */
		} else if (RoleNameCode.TUTOR.getValue().equals(roleNameCode)) {
			llApplayVIP.setVisibility(View.GONE);
			llApplayManager.setVisibility(View.GONE);
			llBecomeConsultant.setVisibility(View.GONE);
			llBecomeLecturer.setVisibility(View.GONE);
			llBecomeTutor.setVisibility(View.GONE);
		}
	}

	/**
	 * 申请顾问/创业者协议
	 */
	private void showConsultTip(final String webPath, final String type) {
		// Shows the agreement dialog for a consultant (type "1") or entrepreneur (type "2")
		// application; webPath is the page address taken from a string resource. On confirm, it
		// stores the matching mApplay and starts the identity-card lookup. With any other type,
		// the confirm button leaves the dialog open.
		final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
		LayoutInflater inflater = LayoutInflater.from(this);
		View mView = inflater.inflate(R.layout.v_consult_protecal_dialog, null);
		dialog.setContentView(mView);
		dialog.show();

		final WebView ac_protocol_web = (WebView) mView
				.findViewById(R.id.ac_protocol_web);
		ac_protocol_web.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				WebView webView = (WebView) v;
				// Stops parent views from taking the touch stream, so the agreement page scrolls
				// inside the dialog; returning false still lets the WebView handle the event.
				webView.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		ac_protocol_web.getSettings().setJavaScriptEnabled(true);
		ac_protocol_web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		ac_protocol_web.loadUrl(webPath);
		// Links inside the agreement load in the same WebView; returning true keeps the system
		// from handling the URL itself.
		ac_protocol_web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				ac_protocol_web.loadUrl(url);
				return true;
			}
		});

		/***** 确定协议 */
		TextView tvYesProtocol = (TextView) mView
				.findViewById(R.id.text_dialog_yes);
		tvYesProtocol.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog is dismissed only after queryDentityCard is sent; the reply comes
				// back through callBackSwitch under key 10006.
				if ("1".equals(type)) {
					mApplay = "BecomeConsultant";
					queryDentityCard();
					dialog.dismiss();
				} else if ("2".equals(type)) {
					mApplay = "BecomellEntrepreneur";
					queryDentityCard();
					dialog.dismiss();
				}

			}
		});

		/***** 取消协议 */
		TextView tvNoProtocol = (TextView) mView
				.findViewById(R.id.text_dialog_cancel);
		tvNoProtocol.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on each return, so strategic-partner status shown after leaving
		// BecomeStrategicActivity or StrategicAccountActivity is fetched anew.
		findPrice();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/***** 申请VIP */
		case R.id.llApplayVIP:
			// When isSwithRole is true, USER and VIP roles first get a choice between entrepreneur
			// and VIP through showDialog; all other cases open BecomeMemberActivity directly.
			if (isSwithRole) {
				if (RoleNameCode.USER.getValue().equals(roleNameCode)
						|| RoleNameCode.VIP.getValue().equals(roleNameCode)) {
					showDialog();
				} else {
					Tools.T_Intent.startActivity(this,
							BecomeMemberActivity.class, null);
				}
			} else {
				Tools.T_Intent.startActivity(this,
						BecomeMemberActivity.class, null);
			}
			break;
		/***** 申请经营者 */
		case R.id.llApplayManager:
			// Only records the choice; applyManage runs later, when an identity reply or an
			// activity result finds this value still in mApplay.
			mApplay = "ApplayManager";
			break;
		/***** 申请顾问 */
		case R.id.llBecomeConsultant:
			showConsultTip(getResources().getString(R.string.consultant_protocol), "1");

			break;
		/***** 申请讲师 */
		case R.id.llBecomeLecturer:
			// Lecturer and tutor applications skip the agreement dialog and go straight to the
			// identity check.
			mApplay = "BecomeLecturer";
			queryDentityCard();
			break;
		/***** 申请导师 */
		case R.id.llBecomeTutor:
			mApplay = "BecomeTutor";
			queryDentityCard();
			break;
		/***** 申请创业者 */
		case R.id.llEntrepreneur:
			showConsultTip(getResources().getString(R.string.entrepreneur_protocol), "2");
			break;
		/***** 申请战略合作 */
		case R.id.llStrategicPartners:
			mApplay = "BecomeStrategicPartner";
			// Silent until findPrice has filled priceBean with a non-empty status. Status "1" or
			// "3" opens the application with the status and price, "4" opens the partner account,
			// "0" and "2" show a toast, and any other value does nothing.
			if (null == priceBean) {
				return;
			}
			String applyStatus = priceBean.getApplyStatus();
			if (TextUtils.isEmpty(applyStatus)) {
				return;
			}
			if ("1".equals(applyStatus) || "3".equals(applyStatus)) {
				Bundle bundle = new Bundle();
				bundle.putString("applyStatus", applyStatus);
				bundle.putString("price", priceBean.getTrans_amount());
				Tools.T_Intent.startActivity(this,
						BecomeStrategicActivity.class, bundle);
			} else if ("4".equals(applyStatus)) {// 已成为战略合作
				Tools.T_Intent.startActivity(this,
						StrategicAccountActivity.class, null);
			} else if ("0".equals(applyStatus)) {// 审核中
				Toast.makeText(this, getString(R.string.mesg_verifing),
						Toast.LENGTH_LONG).show();

			} else if ("2".equals(applyStatus)) {// 审核失败
				Toast.makeText(this, getString(R.string.mesg_verify_failure),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.img_back:
			// Closes through AppActivityManager instead of finish(), so the manager's activity
			// stack stays in step.
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		}
	}

	/***** 查询用户身份证件 */
	public void queryDentityCard() {
		// The base URL comes from the web node map under PERSONAL_MSG_PREFIX, not LOGINPREFIX as
		// the apply calls use. Key 10006 ties the reply to the first case of callBackSwitch, which
		// then acts on mApplay.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.PERSONAL_MSG_PREFIX)
				+ "queryDentityCard.json";
		TypeToken<BaseResponse<IdentityDataBean>> type = new TypeToken<BaseResponse<IdentityDataBean>>() {
		};
		RequestNetBean cb = new RequestNetBean(this, url, params,
				10006, false, 2, type,
				BecomRoleActivity.class);
		ThinkCooApp.getInstance().get(cb);
	}

	@Override
	public void callBackSwitch(final BaseResponse<?> response) {
		// The key is the number passed to RequestNetBean by the method that sent the request.
		// Status 1 means success for every key except 414, which checks for 3.
		int key = response.getKey();
		int status = response.getStatus();
		switch (key) {
		/***** 查询用户身份证件 */
		case 10006:
			// A failed or empty identity reply shows nothing and leaves mApplay as it was.
			if (status == 1 && response.getData() != null) {
				identityData = (IdentityDataBean) response.getData();
				List<IdentityDataBean.IdentityCardImg> identityCardData = identityData
						.getIdentityCardData();
				final String certificateNumber = identityData
						.getCertificateNumber();
				final String fullName = identityData.getFullName();
				// Re-reads the stored record rather than reusing the copy from initData, so the
				// authStatus checked here is the one currently in the database.
				personalUserInfo = dbUtils.findFirst(Selector
						.from(PersonalUserInfo.class));
				String authStatus = personalUserInfo.getAuthStatus();
				// All of these must hold: authStatus "1", a non-empty full name, and at least two
				// card images. For example, a verified user with only one image still gets the
				// authentication prompt. certificateNumber is not checked.
				if (!TextUtils.isEmpty(authStatus) && "1".equals(authStatus)
						&& !TextUtils.isEmpty(fullName)
						&& null != identityCardData
						&& identityCardData.size() >= 2) {
					if ("ApplayManager".equals(mApplay)) {// 经营者
						applyManage();
					} else if ("BecomeConsultant".equals(mApplay)) {// 顾问
						// A consultant must pick a city next. Request code 1 is shared with
						// identity authentication; the city list answers with result code 8,
						// handled in onActivityResult.
						Tools.T_Intent.startActivityForResult(
								BecomRoleActivity.this,
								CityListActivity.class, new Bundle(), 1);
					} else if ("BecomeLecturer".equals(mApplay)) {// 讲师
						applyLecturer();
					} else if ("BecomeTutor".equals(mApplay)) {// 导师
						applyTutor(fullName, certificateNumber);
					} else if ("BecomellEntrepreneur".equals(mApplay)) {// 创业者
						// Entrepreneurs are not applied for directly. The 414 reply to
						// findRecommender("2") decides between going home and opening
						// BecomeMemberActivity.
						findRecommender("2");
					}
				} else {
					// Sends the user to identity authentication with request code 1. Result code 1
					// then resumes the pending mApplay in onActivityResult; cancel just closes the
					// prompt.
					new AlertDialog(BecomRoleActivity.this)
							.builder()
							.setTitle(getString(R.string.app_tip))
							.setMsg(getString(R.string.identity_msg))
							.setPositiveButton(getString(R.string.queding),
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											// 去实名认证
											Bundle bundle = new Bundle();
											bundle.putString("from",
													"BecomRoleActivity");
											Tools.T_Intent
													.startActivityForResult(
															BecomRoleActivity.this,
															IdentityAuthenticationActivity.class,
															bundle, 1);
										}
									})
							.setNegativeButton(getString(R.string.cancel),
									new OnClickListener() {

										@Override
										public void onClick(View v) {
										}
									}).show();
				}
			}
			break;
		/***** 申请顾问 */
		case 10038:
			// Consultant reply. Only counselor status "1" leaves the screen; every successful
			// reply shows the audit result, and a failed reply shows the server message.
			if (status == 1 && response.getData() != null) {
				ApplayResultBean applayResultBean = (ApplayResultBean) response
						.getData();
				if ("0".equals(applayResultBean.getCounselorStatus())) {
				} else if ("1".equals(applayResultBean.getCounselorStatus())) {
					// 1审核成功
					Intent intent = new Intent(this, HomeActivity.class);
					// NEW_TASK with SINGLE_TOP reuses an existing HomeActivity on top. The "MY"
					// extra and isRefreshPersonal ask it to show and refresh the personal page,
					// and courseId is cleared before this screen closes.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					ThinkCooApp.isRefreshPersonal = true;
					ThinkCooApp.courseId = "";
					intent.putExtra("MY", true);
					startActivity(intent);
					AppActivityManager.getAppActivityManager().finishActivity();
				} else if ("2".equals(applayResultBean.getCounselorStatus())) {
				}
				Toast.makeText(this, applayResultBean.getAuditResult(),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG)
						.show();
			}
			break;
		/***** 申请讲师 */
		case 10036:
			// Lecturer reply, handled the same way as the consultant reply.
			if (status == 1 && response.getData() != null) {
				ApplayResultBean applayResultBean = (ApplayResultBean) response
						.getData();
				if ("0".equals(applayResultBean.getCounselorStatus())) {
				} else if ("1".equals(applayResultBean.getCounselorStatus())) {
					// 1审核成功
					Intent intent = new Intent(this, HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					ThinkCooApp.isRefreshPersonal = true;
					ThinkCooApp.courseId = "";
					intent.putExtra("MY", true);
					startActivity(intent);
					AppActivityManager.getAppActivityManager().finishActivity();
				} else if ("2".equals(applayResultBean.getCounselorStatus())) {
				}
				Toast.makeText(this, applayResultBean.getAuditResult(),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG)
						.show();
			}
			break;
		/***** 申请导师 */
		case 10037:
			// Tutor reply, handled the same way as the consultant reply.
			if (status == 1 && response.getData() != null) {
				ApplayResultBean applayResultBean = (ApplayResultBean) response
						.getData();
				if ("0".equals(applayResultBean.getCounselorStatus())) {
				} else if ("1".equals(applayResultBean.getCounselorStatus())) {
					// 1审核成功
					Intent intent = new Intent(this, HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					ThinkCooApp.isRefreshPersonal = true;
					ThinkCooApp.courseId = "";
					intent.putExtra("MY", true);
					startActivity(intent);
					AppActivityManager.getAppActivityManager().finishActivity();
				} else if ("2".equals(applayResultBean.getCounselorStatus())) {
				}
				Toast.makeText(this, applayResultBean.getAuditResult(),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG)
						.show();
			}
			break;
		/***** 申请经理人 */
		case 10040:
			// Manager reply. On status "1", USER, VIP and SUPPLIERS roles continue in
			// BecomeMemberActivity with mType 3, MEMBER goes home, and any other role only sees
			// the audit-result toast.
			if (status == 1 && response.getData() != null) {
				ApplayResultBean applayResultBean = (ApplayResultBean) response
						.getData();
				if ("0".equals(applayResultBean.getCounselorStatus())) {
				} else if ("1".equals(applayResultBean.getCounselorStatus())) {
					// Reloads the role from the database when it is empty, so the role checks
					// below do not compare against an empty string.
					if (TextUtils.isEmpty(roleNameCode)) {
						personalUserInfo = dbUtils.findFirst(Selector
								.from(PersonalUserInfo.class));
						roleNameCode = personalUserInfo.getRoleNameCode();
					}
					/***** 普通、供应商 */
					if (RoleNameCode.USER.getValue().equals(roleNameCode)
							|| RoleNameCode.VIP.getValue().equals(roleNameCode)
							|| RoleNameCode.SUPPLIERS.getValue().equals(
									roleNameCode)) {
						Bundle bundle = new Bundle();
						bundle.putInt("mType", 3);
						Tools.T_Intent.startActivity(this,
								BecomeMemberActivity.class, bundle);
					} else if (RoleNameCode.MEMBER.getValue().equals(roleNameCode)) {
						// 1审核成功
						Intent intent = new Intent(this, HomeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						ThinkCooApp.isRefreshPersonal = true;
						ThinkCooApp.courseId = "";
						intent.putExtra("MY", true);
						startActivity(intent);
						AppActivityManager.getAppActivityManager()
								.finishActivity();
					}
				} else if ("2".equals(applayResultBean.getCounselorStatus())) {
				}
				Toast.makeText(this, applayResultBean.getAuditResult(),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG)
						.show();
			}
			break;

		/***** 战略合作业 */
		case 10044:
			// Strategic-partner reply, handled the same way as the consultant reply.
			if (status == 1 && response.getData() != null) {
				ApplayResultBean applayResultBean = (ApplayResultBean) response
						.getData();
				if ("0".equals(applayResultBean.getCounselorStatus())) {
				} else if ("1".equals(applayResultBean.getCounselorStatus())) {
					// 1审核成功
					Intent intent = new Intent(this, HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					ThinkCooApp.isRefreshPersonal = true;
					ThinkCooApp.courseId = "";
					intent.putExtra("MY", true);
					startActivity(intent);
					AppActivityManager.getAppActivityManager().finishActivity();
				} else if ("2".equals(applayResultBean.getCounselorStatus())) {
				}
				Toast.makeText(this, applayResultBean.getAuditResult(),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG)
						.show();
			}
			break;
		/***** 查找战略合作业 */
		case 10048:
			// Status 1 with no data returns early: initView is not re-run and priceBean keeps its
			// previous value.
			if (status == 1) {
				if (null == response.getData()) {
					return;
				}
				// Re-applies the role rules here because isSwithRole may have been set by a 414
				// reply that arrived after onCreate ran initView.
				initView();
				priceBean = (PriceBean) response.getData();
				// "1" and "3" mean the user may apply and change nothing. "4" relabels the row as
				// approved. Any other status, including null, shows the server message as a toast.
				String applyStatus = priceBean.getApplyStatus();
				if ("1".equals(applyStatus) || "3".equals(applyStatus)) {// 可以申请
				} else if ("4".equals(applyStatus)) {// 已成为战略合作
					tvApplyStrategic
							.setText(getString(R.string.mesg_verify_success));
				} else
					Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG)
							.show();
			} else {
				Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG)
						.show();
			}
			break;

		case 10045:// 创业者
			// Entrepreneur reply. Success goes home like the other approvals; failure shows the
			// message and opens BecomeMemberActivity with mType 4.
			if (status == 1) {
				Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG)
						.show();
				Intent intent = new Intent(this, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				ThinkCooApp.isRefreshPersonal = true;
				ThinkCooApp.courseId = "";
				intent.putExtra("MY", true);
				startActivity(intent);
				AppActivityManager.getAppActivityManager().finishActivity();
			} else {
				Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG)
						.show();
				Bundle bundle = new Bundle();
				bundle.putInt("mType", 4);
				Tools.T_Intent.startActivity(this,
						BecomeMemberActivity.class, bundle);
			}
			break;
		case 414:// 查看是否成为共创者
			// Every 414 reply can set the flag, including the one from onCreate, but navigation
			// below happens only while an entrepreneur application is pending.
			if (status == 3) {
				isSwithRole = true;
			}
			if ("BecomellEntrepreneur".equals(mApplay)) {
				// Status 3 goes straight home with the server message; any other status continues
				// in BecomeMemberActivity with mType 4.
				if (status == 3) {
					Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG)
							.show();
					Intent intent = new Intent(this, HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					ThinkCooApp.isRefreshPersonal = true;
					ThinkCooApp.courseId = "";
					intent.putExtra("MY", true);
					startActivity(intent);
					AppActivityManager.getAppActivityManager().finishActivity();
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("mType", 4);
					Tools.T_Intent.startActivity(this,
							BecomeMemberActivity.class, bundle);
				}
			}
			break;
		}

	}

	/**
	 * 申请讲师
	 */
	public void applyLecturer() {
		// Sends userId to the lecturer endpoint under LOGINPREFIX; the reply returns as key 10036
		// and is read as an ApplayResultBean.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = Constant.URL.LOGINPREFIX
				+ "yingzi-mobile2/lecturerInfo/applyLecturer.json";
		TypeToken<BaseResponse<ApplayResultBean>> type = new TypeToken<BaseResponse<ApplayResultBean>>() {
		};
		RequestNetBean cb = new RequestNetBean(this, url, params,
				10036, true, 1, type,
				BecomRoleActivity.class);
		ThinkCooApp.getInstance().get(cb);
	}

	/**
	 * 申请导师
	 * 
	 * @param realName
	 * @param idCard
	 */
	public void applyTutor(String realName, String idCard) {
		// Sends the name under the capitalised key "RealName" and the certificate number as
		// "idCard"; the reply returns as key 10037.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("RealName", realName);
		params.put("idCard", idCard);
		String url = Constant.URL.LOGINPREFIX
				+ "yingzi-mobile2/tutorInfo/applyTutor.json";
		TypeToken<BaseResponse<ApplayResultBean>> type = new TypeToken<BaseResponse<ApplayResultBean>>() {
		};
		RequestNetBean cb = new RequestNetBean(this, url, params,
				10037, true, 1, type,
				BecomRoleActivity.class);
		ThinkCooApp.getInstance().get(cb);
	}

	/**
	 * 申请经理人
	 */
	public void applyManage() {
		// Posts to the applyConsultant endpoint; the reply comes back as key 10040, whose handler
		// treats it as the manager application.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = Constant.URL.LOGINPREFIX
				+ "yingzi-mobile2/my/applyConsultant.json";
		TypeToken<BaseResponse<ApplayResultBean>> type = new TypeToken<BaseResponse<ApplayResultBean>>() {
		};
		RequestNetBean cb = new RequestNetBean(this, url, params,
				10040, true, 1, type,
				BecomRoleActivity.class);
		ThinkCooApp.getInstance().get(cb);

	}

	/**
	 * 申请顾问
	 */
	public void applyConsultant(String city) {
		// Sends the chosen city as "cityId" to updateUserInfoRole; the reply returns as key 10038.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("cityId", city);
		String url = Constant.URL.LOGINPREFIX
				+ "yingzi-mobile2/my/updateUserInfoRole.json";
		TypeToken<BaseResponse<ApplayResultBean>> type = new TypeToken<BaseResponse<ApplayResultBean>>() {
		};
		RequestNetBean cb = new RequestNetBean(this, url, params,
				10038, true, 1, type,
				BecomRoleActivity.class);
		ThinkCooApp.getInstance().get(cb);

	}

	/**
	 * 申请战略合作业
	 */
	public void applyStrategicPartner() {
		// Reply returns as key 10044, handled like the other role approvals.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = Constant.URL.LOGINPREFIX
				+ "yingzi-mobile2/my/applyPartners.json";
		TypeToken<BaseResponse<ApplayResultBean>> type = new TypeToken<BaseResponse<ApplayResultBean>>() {
		};
		RequestNetBean cb = new RequestNetBean(this, url, params,
				10044, true, 1, type,
				BecomRoleActivity.class);
		ThinkCooApp.getInstance().get(cb);

	}

	/**
	 * 申请创业者
	 */
	public void applyEntrepreneur() {
		// Reply returns as key 10045; failure there leads to BecomeMemberActivity with mType 4.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = Constant.URL.LOGINPREFIX
				+ "yingzi-mobile2/my/applyEntrepreneurAscription.json";
		TypeToken<BaseResponse<ApplayResultBean>> type = new TypeToken<BaseResponse<ApplayResultBean>>() {
		};
		RequestNetBean cb = new RequestNetBean(this, url, params,
				10045, true, 1, type,
				BecomRoleActivity.class);
		ThinkCooApp.getInstance().get(cb);

	}

	/**
	 * findRecommender 如果是共创者 先提示是否成为创业者
	 */
	private void findRecommender(String applyType) {
		// applyType is "-1" from onCreate and "2" on the entrepreneur path. The reply is typed as
		// a list of strings, but under key 414 only its status and message are read.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("applyType", applyType);
		String url = Constant.URL.LOGINPREFIX
				+ "yingzi-mobile2/my/findRecommender.json";
		TypeToken<BaseResponse<List<String>>> type = new TypeToken<BaseResponse<List<String>>>() {
		};
		RequestNetBean cb = new RequestNetBean(this, url, params,
				414, true, 1, type,
				BecomRoleActivity.class);
		ThinkCooApp.getInstance().get(cb);

	}

	/**
	 * 查看我的战略合作业协议
	 */
	public void findPrice() {
		// Reply returns as key 10048 and fills priceBean, which the strategic-partner row tap
		// depends on.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = Constant.URL.LOGINPREFIX
				+ "yingzi-mobile2/my/findCooperationPartnerPrice.json";
		TypeToken<BaseResponse<PriceBean>> type = new TypeToken<BaseResponse<PriceBean>>() {
		};
		RequestNetBean cb = new RequestNetBean(this, url, params,
				10048, false, 1, type,
				BecomRoleActivity.class);
		ThinkCooApp.getInstance().get(cb);
	}

	/**
	 * 实名认证或选择城市后的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is shared by identity authentication and the city list. Result code 1
		// means identity details were completed; result code 8 with data means a city was chosen.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 1) {
			WidgetTools.WT_Toast.showToast(mContext, "身份信息已完善", Toast.LENGTH_SHORT);
			// With result code 1, data must not be null, since its extras are read without a
			// check.
			String realName = data.getStringExtra("RealName");
			String cityId = data.getStringExtra("cityId");
			if ("ApplayManager".equals(mApplay)) {// 经营者
				applyManage();
			} else if ("BecomeConsultant".equals(mApplay)) {// 顾问
				// After authentication, a consultant still needs a city, so the list opens again
				// with request code 1 and answers through the result-code-8 branch.
				Tools.T_Intent.startActivityForResult(BecomRoleActivity.this,
						CityListActivity.class, null, 1);
			} else if ("BecomeLecturer".equals(mApplay)) {// 讲师
				applyLecturer();
			} else if ("BecomeTutor".equals(mApplay)) {// 导师
				// The tutor application takes its name and number from the authentication result,
				// not from identityData.
				applyTutor(realName, data.getStringExtra("idCard"));
			} else if ("BecomellEntrepreneur".equals(mApplay)) {// 创业者
				findRecommender("2");
			}
		} else if (requestCode == 1 && resultCode == 8 && data != null) {
			/** 申请顾问 */
			String cityId = data.getStringExtra("cityId");
			// Reloads the role from the database when it is empty, as the 10040 reply does.
			if (TextUtils.isEmpty(roleNameCode)) {
				personalUserInfo = dbUtils.findFirst(Selector
						.from(PersonalUserInfo.class));
				roleNameCode = personalUserInfo.getRoleNameCode();
			}
			/***** 普通、供应商 */
			if (RoleNameCode.USER.getValue().equals(roleNameCode)
					|| RoleNameCode.VIP.getValue().equals(roleNameCode)
					|| RoleNameCode.SUPPLIERS.getValue().equals(roleNameCode)) {
				// USER, VIP and SUPPLIERS roles continue in BecomeMemberActivity with mType 2 and
				// the chosen city. MEMBER applies as consultant directly, and other roles do
				// nothing here.
				Bundle bundle = new Bundle();
				bundle.putInt("mType", 2);
				bundle.putString("cityId", cityId);
				Tools.T_Intent.startActivity(BecomRoleActivity.this,
						BecomeMemberActivity.class, bundle);
			} else if (RoleNameCode.MEMBER.getValue().equals(roleNameCode)) {
				applyConsultant(cityId);
			}

		}

	}

	/**
	 * showDialog 继续开通创业者还是选择vip开通
	 */
	private void showDialog() {
		// Lets a USER or VIP with isSwithRole choose between opening VIP and becoming an
		// entrepreneur. The protocol row is hidden and the entrepreneur text is shown in its
		// place.
		final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
		View view = LayoutInflater.from(this).inflate(
				R.layout.bankcard_style_dialog, null);
		dialog.setContentView(view);
		dialog.show();
		RelativeLayout protocolRe = (RelativeLayout) view
				.findViewById(R.id.protocolRe);
		TextView txtMsg = (TextView) view.findViewById(R.id.txt_msg);
		TextView txt_entrepreneur = (TextView) view
				.findViewById(R.id.txt_entrepreneur);
		txt_entrepreneur.setVisibility(View.VISIBLE);
		protocolRe.setVisibility(View.GONE);
		txtMsg.setText(getString(R.string.entrepreneur_msg));
		Button btnPos = (Button) view.findViewById(R.id.btn_pos);
		Button btnNeg = (Button) view.findViewById(R.id.btn_neg);
		// 跳转到开通vip界面
		btnNeg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Opens the VIP flow with no extras, the same as a plain VIP row tap.
				Tools.T_Intent.startActivity(BecomRoleActivity.this,
						BecomeMemberActivity.class, null);
			}
		});
		btnPos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到开通共创者
				dialog.dismiss();
				// Starts the entrepreneur identity check, as confirming the agreement with type
				// "2" does, but without showing the agreement.
				mApplay = "BecomellEntrepreneur";
				queryDentityCard();
			}
		});
	}
}
