/*
 * Confirms a finished VIP purchase with the server and then refreshes the user profile held
 * locally. onCreate reads the order number from the launching intent and sends the order callback
 * at once. callBackSwitch receives that reply under key 10026 and, on status 1, requests the
 * personal info. The personal info reply arrives under key 145 and is copied into a
 * PersonalUserInfo, set on the application object and written to the database. The two buttons
 * lead to the home screen or the order list, and the back image closes the screen.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.calmenia.lubieducation.mall.ui.MyOrderActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfoBean;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

/**
 * 升级vip成功界面
 * 
 * @class com.calmenia.lubieducation.personal.ui.BeMemberSuccessActivity
 */
public class BeMemberSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView img_back;
	private RelativeLayout rlStudyCourse;
	private RelativeLayout rlSeeOrder;
	/**
	 * Order number, read once in onCreate from the "outTradeNo" extra and sent with the callback
	 * request.
	 */
	private String outTradeNo;//订单号
	/**
	 * Database handle from DB.getDbUtils(0), used only when the refreshed profile arrives.
	 */
	private DbUtils dbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_bemember_success);
		dbUtils = DB.getDbUtils(0);
		// The launching intent must carry an "outTradeNo" string extra; getExtras() returns null
		// when no extras were set, so this line would throw.
		outTradeNo = this.getIntent().getExtras().getString("outTradeNo");
		initView();
		// The callback is sent as soon as the screen is created, with no user action, and its
		// reply drives the rest of the flow in callBackSwitch.
		orderCallback();
	}

	/**
	 * 初始化控件
	 * 
	 * @return void
	 */
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		rlStudyCourse = (RelativeLayout) findViewById(R.id.rlStudyCourse);
		rlSeeOrder = (RelativeLayout) findViewById(R.id.rlSeeOrder);
		img_back.setVisibility(View.VISIBLE);
		rlStudyCourse.setOnClickListener(this);
		rlSeeOrder.setOnClickListener(this);
		img_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlStudyCourse:// 去上课
			// COURSE is passed for HomeActivity to read; with FLAG_ACTIVITY_SINGLE_TOP, an
			// instance already on top receives the intent instead of a new one being created.
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("COURSE", true);
			startActivity(intent);
			break;
		case R.id.rlSeeOrder:// 查看订单
			Bundle bundle = new Bundle();
			Tools.T_Intent.startActivity(this, MyOrderActivity.class, null);
			break;
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * 升级VIP回调
	 *
	 * @return void
	 */
	public void orderCallback(){
		// Sends the user id and the order number; callBackSwitch matches the reply by the key
		// 10026 given here.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("outTradeNo", outTradeNo);
		TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {};
		RequestNetBean<String> requestNetBean = new RequestNetBean<String>(
				this, "http://pay-callback.example/mobile/pay/orderCallback", params,
				10026, true,
				1, typeToken,
				BeMemberSuccessActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}
	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		super.callBackSwitch(response);
		// The key tells which request the reply belongs to, and status 1 is treated as success in
		// both branches.
		int key = response.getKey();
		int status = response.getStatus();
		ThinkcooLog.e(TAG, "=callBackSwitch " + " =status=========" + status
				+ "   key===" + key + "MEssage====" + response.getMsg());
		switch (key) {
			case 10026:
				// The profile is refreshed only on success, but the server message is shown
				// whether or not the callback succeeded.
				if (1 == status) {
					//修改个人信息数据
					httpGetUserInfo();
				}
				WidgetTools.WT_Toast.showToast(mContext,response.getMsg(), Toast.LENGTH_LONG);
				break;
			case 145://获取个人资料
				if (1 == status && response.getData()!=null) {
					// This branch needs both status 1 and non-null data; the cast matches the
					// TypeToken<BaseResponse<PersonalUserInfoBean>> that httpGetUserInfo built for
					// key 145.
					PersonalUserInfoBean infoBean = (PersonalUserInfoBean) response.getData();
					// Fields are copied one by one into the stored type, so a field added to both
					// beans reaches the cache and the database only once it is also copied here.
					PersonalUserInfo info = new PersonalUserInfo();
					info.setCounselorFullName(infoBean.getCounselorFullName());
					info.setAccountNum(infoBean.getAccountNum());
					info.setComDegree(infoBean.getComDegree());
					info.setGender(infoBean.getGender());
					info.setCity(infoBean.getCity());
					info.setMyAddress(infoBean.getMyAddress());
					info.setCity(infoBean.getCity());
					info.setRegionCode(infoBean.getRegionCode());
					info.setProvince(infoBean.getProvince());
					info.setMajor(infoBean.getMajor());
					info.setIntegral(infoBean.getIntegral());
					info.setIdentityAttribution(infoBean.getIdentityAttribution());
					info.setHeadPortrait(infoBean.getHeadPortrait());
					info.setIdNum(infoBean.getIdNum());
					info.setCertificateCode(infoBean.getCertificateCode());
					info.setIdType(infoBean.getIdType());
					info.setRoleNameCode(infoBean.getRoleNameCode());
					info.setGraduationSchool(infoBean.getGraduationSchool());
					info.setFullName(infoBean.getFullName());
					info.setMyQrCode(infoBean.getMyQrCode());
					info.setUserId(infoBean.getUserId());
					info.setBirthDate(infoBean.getBirthDate());

					info.setCounselorId(infoBean.getCounselorId());
					info.setHighestEducationNameCode(infoBean.getHighestEducationNameCode());
					info.setCounselorHeadPortrait(infoBean.getCounselorHeadPortrait());
					info.setVipPriceData(infoBean.getVipPriceData());
					info.setHighestDduc(infoBean.getHighestDduc());
					info.setAuthStatus(infoBean.getAuthStatus());
					info.setCertificateNumber(infoBean.getCertificateNumber());
					info.setMyAddressCode(infoBean.getMyAddressCode());

					// The in-memory profile is replaced first, then the database copy.
					ThinkCooApp.getInstance().setPersonalUserInfo(info);
					//更新数据库个人资料
					if (dbUtils.tableIsExist(PersonalUserInfo.class)) {
						// Deleting every row before saving leaves the table with just the latest
						// profile; the existence check skips the delete while the table does not
						// exist yet.
						dbUtils.deleteAll(PersonalUserInfo.class);
					}
					dbUtils.save(info);
				}
				break;
		}
	}
	/**
	 * 获取当前个人信息请求
	 */
	private void httpGetUserInfo(){
		// Fetches the current user's profile from the web node stored under PERSONAL_MSG_PREFIX
		// with "PersonalInfo.json" appended; the reply comes back under key 145.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url=ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_MSG_PREFIX)+ "PersonalInfo.json";
		TypeToken<BaseResponse<PersonalUserInfoBean>> typeToken = new TypeToken<BaseResponse<PersonalUserInfoBean>>() {};
		RequestNetBean<PersonalUserInfoBean> requestBean = new RequestNetBean<PersonalUserInfoBean>(
				this, url, params,
				145, false, 1,
				typeToken, BeMemberSuccessActivity.class);
		ThinkCooApp.getInstance().get(requestBean);

	}
}
