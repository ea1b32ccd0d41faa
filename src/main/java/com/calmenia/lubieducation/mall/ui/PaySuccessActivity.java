/*
 * Confirms a finished payment and routes the user onward according to purchaseType. initView sets
 * the message, button label and order-link visibility for the type, and initData, for "vip" only,
 * requests the user's personal info; callBackSwitch copies that reply into a PersonalUserInfo,
 * keeps it in ThinkCooApp and replaces the stored table contents. The back image, the buy button
 * and the back key all go through goToHome, which opens the next screen, finishes via
 * AppActivityManager and clears purchaseType.
 */
package com.calmenia.lubieducation.mall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.mall.MallActivity;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfoBean;
import com.calmenia.lubieducation.personal.ui.BeMemberSuccessActivity;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_back;
	private RelativeLayout ac_layout_buy;
	private RelativeLayout ac_layout_order;
	private DbUtils dbUtils;
	private String outTradeNo;
	private TextView textBuy;
	private TextView ac_about_versions;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ac_paysuccess);
		dbUtils = DB.getDbUtils(0);
		// The launching intent must carry extras, because getExtras() returns null when it has
		// none.
		outTradeNo = getIntent().getExtras().getString("outTradeNo");
		initView();
		initData();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		ac_layout_buy = (RelativeLayout) findViewById(R.id.ac_layout_buy);
		ac_layout_order = (RelativeLayout) findViewById(R.id.ac_layout_order);
		textBuy = (TextView) findViewById(R.id.textBuy);
		ac_about_versions = (TextView) findViewById(R.id.ac_about_versions);
		
		img_back.setVisibility(View.VISIBLE);
		ac_layout_buy.setOnClickListener(this);
		ac_layout_order.setOnClickListener(this);
		img_back.setOnClickListener(this);
		// The confirmation text depends on purchaseType; a type not listed here keeps the layout's
		// own text, and only "live" also relabels the buy button.
		if ("vip".equals(purchaseType)) {
			ac_about_versions.setText(getString(R.string.become_member));
		}else if ("operator".equals(purchaseType)) {
			ac_about_versions.setText(getString(R.string.become_manage));
		}else if ("homeTeacher".equals(purchaseType)) {
			ac_about_versions.setText(getString(R.string.become_consult));
		}else if ("entrepreneur".equals(purchaseType)) {
			ac_about_versions.setText(getString(R.string.become_entrepreneur));
		}else if ("live".equals(purchaseType)) {
			ac_about_versions.setText(getString(R.string.paysuccess_live));
			textBuy.setText("进入直播间");
		}
			
		
		// The link to the order list is shown only for mall purchases.
		if ("shoppingMall".equals(purchaseType)) {
			ac_layout_order.setVisibility(View.VISIBLE);
		} else {
			ac_layout_order.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// Only a vip purchase refreshes the user profile, whose reply arrives in callBackSwitch.
		if ("vip".equals(purchaseType)) {
			httpGetUserInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ac_layout_buy:
			goToHome();
			break;
		case R.id.ac_layout_order:
			new Bundle();
			// Opens the order list with no extras.
			Tools.T_Intent.startActivity(PaySuccessActivity.this, MyOrderActivity.class, null);
			break;
		case R.id.img_back:
			goToHome();
			break;
		}

	}

	@Override
	public void callBackSwitch(BaseResponse<?> baseResponse) {
		// The base class handles the response first; the code below acts only on key 145, the key
		// httpGetUserInfo sends, and only when the status is 1.
		super.callBackSwitch(baseResponse);
		int key = baseResponse.getKey();
		int status = baseResponse.getStatus();
		if (key == 145 && 1 == status) {
			if (baseResponse.getData() != null) {
				// The cast holds because httpGetUserInfo passes a TypeToken for
				// BaseResponse<PersonalUserInfoBean>.
				PersonalUserInfoBean personalUserInfo = (PersonalUserInfoBean) baseResponse.getData();
				// Copies the response bean field by field into a PersonalUserInfo, the type kept
				// in ThinkCooApp and stored through dbUtils.
				PersonalUserInfo userInfo = new PersonalUserInfo();
				userInfo.setCounselorFullName(personalUserInfo.getCounselorFullName());
				userInfo.setAccountNum(personalUserInfo.getAccountNum());
				userInfo.setComDegree(personalUserInfo.getComDegree());
				userInfo.setGender(personalUserInfo.getGender());
				userInfo.setCity(personalUserInfo.getCity());
				userInfo.setMyAddress(personalUserInfo.getMyAddress());
				userInfo.setCity(personalUserInfo.getCity());
				userInfo.setRegionCode(personalUserInfo.getRegionCode());
				userInfo.setProvince(personalUserInfo.getProvince());
				userInfo.setMajor(personalUserInfo.getMajor());
				userInfo.setIntegral(personalUserInfo.getIntegral());
				userInfo.setIdentityAttribution(personalUserInfo.getIdentityAttribution());
				userInfo.setHeadPortrait(personalUserInfo.getHeadPortrait());
				userInfo.setIdNum(personalUserInfo.getIdNum());
				userInfo.setCertificateCode(personalUserInfo.getCertificateCode());
				userInfo.setIdType(personalUserInfo.getIdType());
				userInfo.setRoleNameCode(personalUserInfo.getRoleNameCode());
				userInfo.setGraduationSchool(personalUserInfo.getGraduationSchool());
				userInfo.setFullName(personalUserInfo.getFullName());
				userInfo.setMyQrCode(personalUserInfo.getMyQrCode());
				userInfo.setUserId(personalUserInfo.getUserId());
				userInfo.setBirthDate(personalUserInfo.getBirthDate());
				userInfo.setCounselorId(personalUserInfo.getCounselorId());
				userInfo.setHighestEducationNameCode(personalUserInfo.getHighestEducationNameCode());
				userInfo.setCounselorHeadPortrait(personalUserInfo.getCounselorHeadPortrait());
				userInfo.setVipPriceData(personalUserInfo.getVipPriceData());
				userInfo.setHighestDduc(personalUserInfo.getHighestDduc());
				userInfo.setAuthStatus(personalUserInfo.getAuthStatus());
				userInfo.setCertificateNumber(personalUserInfo.getCertificateNumber());
				userInfo.setMyAddressCode(personalUserInfo.getMyAddressCode());
				// 把个人信息数据保存到ThinkCooApp里
				ThinkCooApp.getInstance().setPersonalUserInfo(userInfo);
				// 把个人信息数据保存到数据库
				if (dbUtils.tableIsExist(PersonalUserInfo.class)) {
					// Existing rows are removed first, so after the save the table holds only this
					// freshly fetched user info.
					dbUtils.deleteAll(PersonalUserInfo.class);
				}
				dbUtils.save(userInfo);
			}
		} 
	}

	/**
	 * 
	 * 描述：获取个人信息
	 * 
	 */
	private void httpGetUserInfo() {
		// LinkedHashMap keeps the parameters in insertion order.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		// The URL is the personal-message node prefix from ThinkCooApp's web nodes followed by
		// PersonalInfo.json.
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_MSG_PREFIX) + "PersonalInfo.json";
		TypeToken type = new TypeToken<BaseResponse<PersonalUserInfoBean>>() {
		};
		// Sent with key 145, which callBackSwitch matches to handle the reply.
		RequestNetBean request = new RequestNetBean(this, url, params, 145, false, 1, type, BeMemberSuccessActivity.class);
		ThinkCooApp.getInstance().get(request);
	}

	private void goToHome() {
		// Mall purchases go back to MallActivity; every other type goes to HomeActivity, reusing
		// an instance already on top because of SINGLE_TOP.
		if ("shoppingMall".equals(purchaseType)) {
			Tools.T_Intent.startActivity(PaySuccessActivity.this, MallActivity.class, null);
		} else {
			Intent intent = new Intent(PaySuccessActivity.this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			// The extras are flags for HomeActivity: "ACTIVITY" for activity purchases, "MY" for
			// the four membership-style types, which also set isRefreshPersonal; "live" and any
			// other type add nothing.
			if ("activity".equals(purchaseType)) {
				intent.putExtra("ACTIVITY", true);
			} else if ("vip".equals(purchaseType)) {
				ThinkCooApp.isRefreshPersonal = true;
				intent.putExtra("MY", true);
			} else if ("operator".equals(purchaseType)) {
				ThinkCooApp.isRefreshPersonal = true;
				intent.putExtra("MY", true);
			} else if ("homeTeacher".equals(purchaseType)) {
				ThinkCooApp.isRefreshPersonal = true;
				intent.putExtra("MY", true);
			} else if ("entrepreneur".equals(purchaseType)) {
				ThinkCooApp.isRefreshPersonal = true;
				intent.putExtra("MY", true);
			} 
			startActivity(intent);
		}
		// After finishing, purchaseType is reset to empty so later checks against it match none of
		// the types.
		AppActivityManager.getAppActivityManager().finishActivity();
		purchaseType = "";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not a key auto-repeat, is routed through goToHome; returning
		// true consumes it so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 根据类型跳转到不同的页面
			goToHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
