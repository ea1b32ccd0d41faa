/*
 * Shows the signed-in user's profile screen: name, ID, avatar, role label, profile completion,
 * points and identity status. All of it is painted by initBindData from the single
 * PersonalUserInfo row read through DbUtils. httpGetUserInfo sends request key 145, and the
 * key-145 handler (present in both callBackSwitch and MyReceive) replaces that row and repaints.
 * onResume and onHiddenChanged always repaint from the database but fetch only while the app-wide
 * ThinkCooApp.isRefreshPersonal flag is set. Taps route to other screens by role code and auth
 * status, and a reminder dialog, gated by per-user SharedPreferences flags, prompts identity
 * authentication or bank-card binding.
 */
package com.calmenia.lubieducation.personal.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.classroom.core.PullableScrollView;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.pull.PullToRefreshLayout;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.mall.MallActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.bean.ApplayResultBean;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfoBean;
import com.calmenia.lubieducation.personal.ui.AddBankCardActivity;
import com.calmenia.lubieducation.personal.ui.BecomRoleActivity;
import com.calmenia.lubieducation.personal.ui.EntrepreneurActivity;
import com.calmenia.lubieducation.personal.ui.IdentityAuthenticationActivity;
import com.calmenia.lubieducation.personal.ui.IdentityDataBean;
import com.calmenia.lubieducation.personal.ui.IntegralCardActivity;
import com.calmenia.lubieducation.personal.ui.MyBillActivity;
import com.calmenia.lubieducation.personal.ui.MyChildren;
import com.calmenia.lubieducation.personal.ui.MyDirectionListActivity;
import com.calmenia.lubieducation.personal.ui.MyInfo;
import com.calmenia.lubieducation.personal.ui.MyQRCodeActivity;
import com.calmenia.lubieducation.personal.ui.MyRecommedUsersActivity;
import com.calmenia.lubieducation.personal.ui.PersonalSetIndexActivity;
import com.calmenia.lubieducation.personal.ui.RoleOperateActivity;
import com.calmenia.lubieducation.personal.ui.TurtorManageActivity;
import com.calmenia.lubieducation.personal.view.MySelfMenuPopupWindow;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.RoleNameCode;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * “我的”页面
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Root of the inflated layout; initView looks up every widget from it, so it must be assigned
	 * before initView runs.
	 */
	private View view;
	/**
	 * Pull-to-refresh container whose listener is set in initView; a pull triggers the profile
	 * request.
	 */
	private PullToRefreshLayout ptrl;
	private PullableScrollView mScrollView;

	private ImageView iv_headPortrait; 
	private TextView tv_userName,tv_thinkcooid,textPersonal,textRole,expireTime;
	private RelativeLayout personInfoRe;
	private LinearLayout roleRe,myintegral ;
	private TextView tvBecomMember,tvTip;
	private ImageView icon6;

	private RelativeLayout rlMyConsultant,rlBecomMember,rlMyBill,rl_identity_authentication,rlBelong;
	private RelativeLayout rlMyChildren,rlMall,rlSetting,rl_binding_bank_cards;
	private TextView tv_signature,textBelong,textidentity;
	/**
	 * Layout handed to the last refresh or load-more callback, kept so the key-145 handler can end
	 * its animation; it stays null until the first pull, which is why every finish call checks it.
	 */
	private PullToRefreshLayout pullToRefreshLayout;

	private LinearLayout llRoleOperate;

	private LinearLayout ac_person_dataintegrity_lay;

	/**
	 * Rebuilt on each showPopupWindow call, so its rows always reflect the role code at that
	 * moment.
	 */
	private MySelfMenuPopupWindow mMenuPopupWindow;
	private TextView tvMyConsultant,tvMyConsultantTip;

	/**
	 * Database handle obtained in onCreateView; every read of the profile row and the
	 * replace-on-refresh go through it.
	 */
	private DbUtils dbUtils;
	/**
	 * In-memory copy of the stored profile row. initBindData reassigns it on every bind, and click
	 * handlers reload it only when it is still null. Edits made in onActivityResult change only
	 * this copy, and the next bind or fetch replaces it.
	 */
	private PersonalUserInfo personalUserInfo;
	
	/**
	 * Message toasted for the bank-card row and for the three "become" entries of the popup menu.
	 */
	private String expact = "正在开发中，敬请期待";
	private String roleName = "";
	/**
	 * "1" after a pull-down refresh, "2" after load-more; the key-145 handlers read it to choose
	 * between refreshFinish and loadmoreFinish.
	 */
	private String flagPull = "1";
	private TextView tv_integral_num;
	private TextView tv_completion;
	private TextView tv_certification_status;
	private TextView tv_lecturer_rank;
 
	/**
	 * vipType and time are copied from the row on each bind and feed only the member branch of the
	 * role label.
	 */
	private String vipType;
	private String time;
	/**
	 * Registered in onCreateView and unregistered in onDestroy; it receives the "bill_querycard"
	 * action.
	 */
	private MyReceive receiver;
	//是否显示银行卡
	private boolean isShowBank = false;
	/**
	 * Sets isShowBank to true, so onCreateView's reminder block runs for every instance built with
	 * this constructor.
	 */
	public MyFragment(){ 
		isShowBank = true ;
	} 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		view = inflater.inflate(R.layout.fragment_my, container, false); 
		dbUtils = DB.getDbUtils(0);
		// Setting the flag here makes the first onResume fetch fresh profile data from the server
		// instead of relying only on the stored row.
		ThinkCooApp.isRefreshPersonal = true;

		//动态注册 广播
		receiver = new MyReceive();
		IntentFilter filter = new IntentFilter("bill_querycard");
		// From API 33 the export flag can be passed, and RECEIVER_NOT_EXPORTED limits delivery to
		// this app's own broadcasts. Older versions instead require senders to hold
		// Constant.RECEIVER_PERMISSION, and the null scheduler runs onReceive on the main thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
		initView();
		initBindData();
		if(isShowBank){
			// initBindData has already tried to load the row; this repeats the read only if the
			// field is still null, and with no stored row no reminder is shown.
			if(null == personalUserInfo){
				personalUserInfo = dbUtils.findFirst(Selector.from(PersonalUserInfo.class));
			}		
			if(null == personalUserInfo){
				return view;
			}
			// Role codes are compared as integers, so the stored code must be numeric;
			// Integer.parseInt throws NumberFormatException otherwise, and no try surrounds this
			// block.
			int roleCode = Integer.parseInt(personalUserInfo.getRoleNameCode());
			int headquartersCode = Integer.parseInt(RoleNameCode.HEADQUARTERS.getValue());
			
			SharedPreferences sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
			// Both reminder flags are keyed by user id, so each account on the device has its own
			// "do not remind" choice. Both default to false, so the reminder keeps appearing until
			// the checkbox in showDialog is ticked.
			boolean isRemind = sp.getBoolean("isRemind" + ThinkCooApp.getUserBean().getUserId() , false);
			//提醒认证
			boolean isRemindIdentify = sp.getBoolean("isRemindIdentify" + ThinkCooApp.getUserBean().getUserId(), false);
			// Identity reminder: shown when not suppressed and authStatus is "0". The address code
			// becomes the dialog's message text.
			if(!isRemindIdentify && "0".equals(personalUserInfo.getAuthStatus())){
				showDialog("0",personalUserInfo.getMyAddressCode());
			}
			//提醒绑定银行卡
			if("1".equals(personalUserInfo.getAuthStatus()) ){
				// The bank-card reminder only applies to authenticated users whose numeric role
				// code is at least the HEADQUARTERS code. The dialog itself appears only after
				// queryBankCard's reply shows no card number.
				if(!isRemind && roleCode >= headquartersCode){
					//请求银行卡
					queryBankCard();
				}
			}
			
		}
		
		return view;
	}
	
	/**
	 * 查询是否绑定银行卡
	 */
	public void queryBankCard() {
		// Sends the user id under key 411. The only handler for key 411 in this class is
		// MyReceive, which opens the bank-card dialog when the returned card number is empty.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());

		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/my/queryBankCardInfo.json";
		TypeToken<BaseResponse<IdentityDataBean>> type = new TypeToken<BaseResponse<IdentityDataBean>>() {
		};
		RequestNetBean<IdentityDataBean> bean = new RequestNetBean<IdentityDataBean>(getActivity(), url, map, 411, false, 1, type,
				MyFragment.class);
		ThinkCooApp.getInstance().get(bean);
	}
	
	/**
	 * 获取用户信息
	 */
	public void httpGetUserInfo() {
		// Fetches the profile under key 145; the base URL is looked up in the app's web-node map
		// by PERSONAL_MSG_PREFIX, not built from LOGINPREFIX like the other requests.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());

		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_MSG_PREFIX)
				+ "PersonalInfo.json";
		TypeToken<BaseResponse<PersonalUserInfoBean>> type = new TypeToken<BaseResponse<PersonalUserInfoBean>>() {
		};
		RequestNetBean<PersonalUserInfoBean> bean = new RequestNetBean<PersonalUserInfoBean>(getActivity(), url, map, 145, false, 1, type,
				MyFragment.class);
		ThinkCooApp.getInstance().get(bean);
	}

	/**
	 * Finds every widget from the inflated root and routes each tappable row to onClick through
	 * this fragment. It also wires the pull container: refresh re-fetches the profile, and
	 * load-more ends at once.
	 */
	private void initView() {
		ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view_class));
		mScrollView = (PullableScrollView) view.findViewById(R.id.mScrollView);
		iv_headPortrait = (ImageView)view.findViewById(R.id.iv_headPortrait);
		tv_userName = (TextView)view.findViewById(R.id.tv_userName);
		tv_thinkcooid = (TextView)view.findViewById(R.id.tv_thinkcooid );
		textPersonal = (TextView)view.findViewById(R.id.textPersonal);
		textRole = (TextView)view.findViewById(R.id.textRole);
		expireTime = (TextView)view.findViewById(R.id.expireTime);
		roleRe = (LinearLayout)view.findViewById(R.id.roleRe);
		tvBecomMember = (TextView)view.findViewById(R.id.tvBecomMember);
		tvTip = (TextView)view.findViewById(R.id.tvTip);
		roleRe.setOnClickListener(this);
		//头像进入个人信息
		tv_userName.setOnClickListener(this);

		rlMyConsultant = (RelativeLayout)view.findViewById(R.id.rlMyConsultant);
		rlBecomMember = (RelativeLayout)view.findViewById(R.id.rlBecomMember);
		rlMyBill = (RelativeLayout)view.findViewById(R.id.rlMyBill);
		rl_identity_authentication = (RelativeLayout)view.findViewById(R.id.rl_identity_authentication);
		textidentity = (TextView)view.findViewById(R.id.textidentity);
		rlBelong = (RelativeLayout)view.findViewById(R.id.rlBelong);
		rlMyChildren = (RelativeLayout)view.findViewById(R.id.rlMyChildren);
		rlMall = (RelativeLayout)view.findViewById(R.id.rlMall);
		rlSetting = (RelativeLayout)view.findViewById(R.id.rlSetting);
		rl_binding_bank_cards = (RelativeLayout)view.findViewById(R.id.rl_binding_bank_cards);
		personInfoRe = (RelativeLayout)view.findViewById(R.id.personInfoRe);
		tv_signature = (TextView)view.findViewById(R.id.tv_signature);
		textBelong = (TextView)view.findViewById(R.id.textBelong);
		icon6 = (ImageView)view.findViewById(R.id.icon6);


		llRoleOperate = (LinearLayout)view.findViewById(R.id.llRoleOperate);

		ac_person_dataintegrity_lay = (LinearLayout)view.findViewById(R.id.ac_person_dataintegrity_lay);

		myintegral = (LinearLayout)view.findViewById(R.id.rl_integral);
		tv_integral_num = (TextView)view.findViewById(R.id.tv_integral);
		tv_completion = (TextView)view.findViewById(R.id.tv_completion);
		tv_certification_status = (TextView)view.findViewById(R.id.tv_certification_status);
		tv_lecturer_rank = (TextView)view.findViewById(R.id.tv_lecturer_rank);

		tvMyConsultant = (TextView)view.findViewById(R.id.tvMyConsultant);
		tvMyConsultantTip = (TextView)view.findViewById(R.id.tvMyConsultantTip);



		rlMyConsultant.setOnClickListener(this);
		rlBecomMember.setOnClickListener(this);
		rl_identity_authentication.setOnClickListener(this);
		rlMyBill.setOnClickListener(this);
		rlBelong.setOnClickListener(this);

		myintegral.setOnClickListener(this);

		
		ac_person_dataintegrity_lay.setOnClickListener(this);

		rl_binding_bank_cards.setOnClickListener(this);
		rlMyChildren.setOnClickListener(this);
		rlMall.setOnClickListener(this);
		rlSetting.setOnClickListener(this);
		personInfoRe.setOnClickListener(this);

		// Refresh sets flagPull to "1", remembers the layout and sends the key-145 request; the
		// spinner stops only when that reply reaches a key-145 handler, with SUCCEED or FAIL.
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				flagPull = "1";
				getRefresh(pullToRefreshLayout);
				httpGetUserInfo();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				flagPull = "2";
				getLoad(pullToRefreshLayout);
				// Load-more sends no request, so it is finished here at once; flagPull stays "2"
				// until the next pull-down, which affects how a later key-145 reply finishes the
				// layout.
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

			}
		});


	}

	/**
	 * getRefresh and getLoad store the layout so the reply handler can finish it later.
	 */
	public void getRefresh(PullToRefreshLayout pullToRefreshLayout){
		this.pullToRefreshLayout = pullToRefreshLayout;
	}

	public void getLoad(PullToRefreshLayout pullToRefreshLayout){
		this.pullToRefreshLayout = pullToRefreshLayout;
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		super.callBackSwitch(response);

		int key = response.getKey();
		int status = response.getStatus();

		switch (key) {

		// Profile reply. On success it stops the pull animation, copies the reply into a new
		// entity, publishes it app-wide, replaces the stored row and repaints. On failure or empty
		// data it only finishes the animation with FAIL, matching flagPull.
		case 145:
		{
			if (1 == status && null != response.getData()) {
				if(pullToRefreshLayout != null){
					if("1".equals(flagPull)){
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}else if("2".equals(flagPull)){
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
				}

				PersonalUserInfoBean personalUserInfoRespons = (PersonalUserInfoBean) response.getData();
				// Fields are copied one by one. Any PersonalUserInfo field not set here, such as
				// cityId, keeps the entity's default in the saved row and in the app-wide copy.
				PersonalUserInfo userInfo = new PersonalUserInfo();
				userInfo.setCounselorFullName(personalUserInfoRespons.getCounselorFullName());
				userInfo.setAccountNum(personalUserInfoRespons.getAccountNum());
				userInfo.setComDegree(personalUserInfoRespons.getComDegree());
				userInfo.setGender(personalUserInfoRespons.getGender());
				userInfo.setCity(personalUserInfoRespons.getCity());
				userInfo.setMyAddress(personalUserInfoRespons.getMyAddress());
				userInfo.setCity(personalUserInfoRespons.getCity());
				userInfo.setRegionCode(personalUserInfoRespons.getRegionCode());
				userInfo.setProvince(personalUserInfoRespons.getProvince());
				userInfo.setMajor(personalUserInfoRespons.getMajor());
				userInfo.setIntegral(personalUserInfoRespons.getIntegral());
				userInfo.setIdentityAttribution(personalUserInfoRespons.getIdentityAttribution());
				userInfo.setHeadPortrait(personalUserInfoRespons.getHeadPortrait());
				userInfo.setIdNum(personalUserInfoRespons.getIdNum());
				userInfo.setCertificateCode(personalUserInfoRespons.getCertificateCode());
				userInfo.setIdType(personalUserInfoRespons.getIdType());
				userInfo.setRoleNameCode(personalUserInfoRespons.getRoleNameCode());
				userInfo.setGraduationSchool(personalUserInfoRespons.getGraduationSchool());
				userInfo.setFullName(personalUserInfoRespons.getFullName());
				userInfo.setMyQrCode(personalUserInfoRespons.getMyQrCode());
				userInfo.setUserId(personalUserInfoRespons.getUserId());
				userInfo.setBirthDate(personalUserInfoRespons.getBirthDate());
				userInfo.setCounselorId(personalUserInfoRespons.getCounselorId());
				userInfo.setHighestEducationNameCode(personalUserInfoRespons.getHighestEducationNameCode());
				userInfo.setCounselorHeadPortrait(personalUserInfoRespons.getCounselorHeadPortrait());
				userInfo.setVipPriceData(personalUserInfoRespons.getVipPriceData());
				userInfo.setHighestDduc(personalUserInfoRespons.getHighestDduc());
				userInfo.setAuthStatus(personalUserInfoRespons.getAuthStatus());
				userInfo.setCertificateNumber(personalUserInfoRespons.getCertificateNumber());
				userInfo.setMyAddressCode(personalUserInfoRespons.getMyAddressCode());
				userInfo.setVipType(personalUserInfoRespons.getVipType());
				userInfo.setExpireTime(personalUserInfoRespons.getExpireTime());

				// Published on the application object so other screens can read the same data
				// without a database read.
				ThinkCooApp.getInstance().setPersonalUserInfo(userInfo);

				// Deleting every row before saving keeps exactly one row, which each findFirst
				// call in this class depends on. The existence check skips the delete on first
				// run, before the table has been created.
				if (dbUtils.tableIsExist(PersonalUserInfo.class)) {
					dbUtils.deleteAll(PersonalUserInfo.class);
				}
				dbUtils.save(userInfo);

				// initBindData reads the row back from the database rather than using userInfo, so
				// the screen shows exactly what was saved.
				initBindData();
			}else{
				if("1".equals(flagPull) && pullToRefreshLayout != null){
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
				}else if("2".equals(flagPull)){
					if(pullToRefreshLayout != null)
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
			}
		}
			break;

		// Application replies (10038 consultant, 10036 lecturer, 10037 tutor) are handled alike. A
		// counselorStatus of "1" re-fetches the profile so the new role label shows, and the audit
		// text is toasted in every successful case.
		case 10038:
		{
			if (status == 1 && null != response.getData()) {
				ApplayResultBean resultBean = (ApplayResultBean)response.getData();
				String counselorStatus = resultBean.getCounselorStatus();
				if("1".equals(counselorStatus)){
					httpGetUserInfo();
				}
				Toast.makeText(getActivity(),resultBean.getAuditResult(),Toast.LENGTH_LONG).show();
			}
		}
			break;
		case 10036:
		{
			if (status == 1 && null != response.getData()) {
				ApplayResultBean resultBean = (ApplayResultBean)response.getData();
				String counselorStatus = resultBean.getCounselorStatus();
				if("1".equals(counselorStatus)){
					httpGetUserInfo();
				}

				Toast.makeText(getActivity(),resultBean.getAuditResult(),Toast.LENGTH_LONG).show();
			}
		}
			break;

		case 10037:
		{
			if (status == 1 && null != response.getData()) {
				ApplayResultBean resultBean = (ApplayResultBean)response.getData();
				String counselorStatus = resultBean.getCounselorStatus();
				if("1".equals(counselorStatus)){
					httpGetUserInfo();
				}
				Toast.makeText(getActivity(),resultBean.getAuditResult(),Toast.LENGTH_LONG).show();
			}
		}
			break;
		// City-update replies for counselor (10035) and entrepreneur (10046): the profile is
		// re-fetched only on status 1, but the server message is toasted whatever the status, so
		// failures are reported too.
		case 10035:
		{
			if(status == 1){
				httpGetUserInfo();
			}
			Toast.makeText(getActivity(),response.getMsg(),Toast.LENGTH_LONG).show();
		}
			break;
		case 10046:
		{
			if(status == 1){
				httpGetUserInfo();
			}
			Toast.makeText(getActivity(),response.getMsg(),Toast.LENGTH_LONG).show();
		}
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();


		onResumeDo();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

	
		if (!hidden) {
			onResumeDo();
		}

	}

	private void onResumeDo(){
		onFreashUserInfoView();
	}
	/**
	 * 刷新当前个人头像/姓名/个性签名
	 */
	public void onFreashUserInfoView() {
		initBindData();
		if (ThinkCooApp.isRefreshPersonal) {
			ThinkCooApp.isRefreshPersonal = false;
			httpGetUserInfo();
		}
	}


	@SuppressLint("NewApi")
	private void initBindData() {
		try {
			personalUserInfo = dbUtils.findFirst(Selector.from(PersonalUserInfo.class));
			tv_userName.setText(personalUserInfo.getFullName());
			onBindThinkcooView(personalUserInfo);
			if(TextUtils.isEmpty(personalUserInfo.getComDegree())){
				tv_completion.setText("0%");
				// Reserve02 and Reserve01 below are set only on this in-memory copy; nothing here
				// saves them.
				personalUserInfo.setReserve02("0");
			}else{
				tv_completion.setText(personalUserInfo.getComDegree());
			}
			if(TextUtils.isEmpty(personalUserInfo.getIntegral())){
				tvMyConsultantTip.setText("当前可用积分0");
				personalUserInfo.setReserve01("0");
			}else{
				tvMyConsultantTip.setText("当前可用积分"+personalUserInfo.getIntegral());
			}

			NetConfig.getInstance().displayImage(6, personalUserInfo.getHeadPortrait() ,iv_headPortrait);
			String roleNameCode = personalUserInfo.getRoleNameCode();
			vipType = personalUserInfo.getVipType(); // kept in the stored row, so it outlasts a restart
			time = personalUserInfo.getExpireTime();
			// Hidden by default on every bind and shown only for one account number, so switching
			// accounts does not leave it visible.
			icon6.setVisibility(View.GONE);
			//认证城市

			if(!TextUtils.isEmpty(personalUserInfo.getIdentityAttribution()))
				textBelong.setText(personalUserInfo.getIdentityAttribution());

			if(!TextUtils.isEmpty(personalUserInfo.getAccountNum()) && personalUserInfo.getAccountNum().equals("10242")){
				icon6.setVisibility(View.VISIBLE);
			}
			// The default orange style is reapplied on each bind because these views keep their
			// state; without the reset, a previous user or member's white style would stay on
			// screen.
			roleRe.setBackground(getResources().getDrawable(R.drawable.shape_role));
			textRole.setTextColor(getResources().getColor(R.color.consult_orange));
			expireTime.setTextColor(getResources().getColor(R.color.consult_orange));
			expireTime.setVisibility(View.GONE);
			int roleCode = Integer.parseInt(roleNameCode);	
			//普通用户、VIP
			if (RoleNameCode.USER.getValue().equals(roleNameCode) || RoleNameCode.VIP.getValue().equals(roleNameCode)) {

				roleRe.setBackground(getResources().getDrawable(R.drawable.shape_no_role));
				textRole.setTextColor(getResources().getColor(R.color.white));
				expireTime.setTextColor(getResources().getColor(R.color.white));
				textRole.setText(getString(R.string.user));
				expireTime.setVisibility(View.GONE);
			}
			//供应商
			else if (RoleNameCode.SUPPLIERS.getValue().equals(roleNameCode)) {

				textRole.setText(getString(R.string.supplier));
				textRole.setTextColor(getResources().getColor(R.color.color_gray));
			}
			//会员
			else if (RoleNameCode.MEMBER.getValue().equals(roleNameCode)) {
				roleRe.setBackground(getResources().getDrawable(R.drawable.shape_no_role));
				textRole.setTextColor(getResources().getColor(R.color.white));
				expireTime.setTextColor(getResources().getColor(R.color.white));
				//会员身份显示
				if(!TextUtils.isEmpty(vipType)) {
					//年vip
					if (vipType.equals("1")) {
						expireTime.setVisibility(View.VISIBLE);
						expireTime.setText(time);
						textRole.setText(getString(R.string.yearvip));
						//季度vip
					} else if (vipType.equals("2")) {
						expireTime.setVisibility(View.VISIBLE);
						expireTime.setText(time);
						textRole.setText(getString(R.string.sensonevip));
					} else if (vipType.equals("3")) {
						expireTime.setVisibility(View.VISIBLE);
						expireTime.setText(time);
						textRole.setText(getString(R.string.firstvip));
						//永久vip
					}else if (vipType.equals("0")) {
						textRole.setText(getString(R.string.lifevip));
					}

					//没有vip类型
				}else{
					textRole.setText(getString(R.string.lifevip));
				}
			}
			//总部
			else if (RoleNameCode.HEADQUARTERS.getValue().equals(roleNameCode)) {
				textRole.setText(getString(R.string.headquarters));
			}
			//城市经理
			else if (RoleNameCode.CITY.getValue().equals(roleNameCode)) {
				textRole.setText(getString(R.string.city_manage));
			}
			//城市创业者
			else if (RoleNameCode.HEADENTREPRENEUR.getValue().equals(roleNameCode)) {
				textRole.setText(personalUserInfo.getIdentityAttribution()+ getString(R.string.name_entrepreneur));
			}
			//区域创业者
			else if (RoleNameCode.ENTREPRENEUR.getValue().equals(roleNameCode)) {
				textRole.setText(personalUserInfo.getIdentityAttribution()+ getString(R.string.name_entrepreneur));
			}
			//顾问
			else if (RoleNameCode.CONSULTANT.getValue().equals(roleNameCode)) {
				textRole.setText(getString(R.string.my_consulttant));
			}
			//讲师
			else if (RoleNameCode.LECTURER.getValue().equals(roleNameCode)) {
				textRole.setText(getString(R.string.tutor));
			}
			//导师
			else if (RoleNameCode.TUTOR.getValue().equals(roleNameCode)) {
				textRole.setText(getString(R.string.mytutor));
			}

			// Range checks run after the exact-match chain and may replace its text. They apply in
			// order: city centre for CITYCENTER up to but not including STRATEGICPARTNERS,
			// strategic partners at or above it, then HEADQUARTERS_ALL, then PLATFORM, so
			// whichever matches last wins.
			int suppliersCode = Integer.parseInt(RoleNameCode.SUPPLIERS.getValue());
			int citycenterCode = Integer.parseInt(RoleNameCode.CITYCENTER.getValue());
			int strategicPartnersCode = Integer.parseInt(RoleNameCode.STRATEGICPARTNERS.getValue());
			int platformCode = Integer.parseInt(RoleNameCode.PLATFORM.getValue());
			int tutorCode = Integer.parseInt(RoleNameCode.TUTOR.getValue());
			int headquartersAllCode = Integer.parseInt(RoleNameCode.HEADQUARTERS_ALL.getValue());
			//不能成为会员得角色
			if(roleCode == tutorCode || roleCode >= suppliersCode || roleCode == platformCode){
				tvBecomMember.setTextColor(getResources().getColor(R.color.color_gray));
			}
			//城市加盟商
			if(roleCode >= citycenterCode && roleCode < strategicPartnersCode){
				textRole.setText(getString(R.string.city_center));
			}
			//战略合作伙伴
			if(roleCode >= strategicPartnersCode ){
				textRole.setText(getString(R.string.strategic_partners));
			}
			//	总部
			if(roleCode == headquartersAllCode){
				textRole.setText(getString(R.string.headquarters_title));
			}
			//平台
			if(roleCode == platformCode ){
				textRole.setText(getString(R.string.platform));
			}

			// authStatus "0" and "1" pick the identity text; any other value leaves the previous
			// text.
			if("0".equals(personalUserInfo.getAuthStatus())){
				textidentity.setText(getString(R.string.identify_no));
			}else if("1".equals(personalUserInfo.getAuthStatus())){
				textidentity.setText(getString(R.string.identify_yes));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Shows the display ID derived by EasemobConstantsUtils from the numeric user id. It prefers
	 * the row's userId and falls back to the logged-in user's id, and Long.parseLong throws if the
	 * chosen id is not numeric.
	 */
	private void onBindThinkcooView(PersonalUserInfo personalUserInfo) {
		String easemobUserName = "";

		if (!TextUtils.isEmpty(personalUserInfo.getUserId())) {
			easemobUserName = personalUserInfo.getUserId();
		} else {
			easemobUserName = ThinkCooApp.getUserBean().getUserId();
		}

		tv_thinkcooid.setText("鲁比ID:"+EasemobConstantsUtils.getEasemobUserName(Long.parseLong(easemobUserName)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBecomMember:
			//转为会员
			if(null == personalUserInfo){
				personalUserInfo = dbUtils.findFirst(Selector.from(PersonalUserInfo.class));
			}

			int roleCode = Integer.parseInt(personalUserInfo.getRoleNameCode());
			int suppliersCode = Integer.parseInt(RoleNameCode.SUPPLIERS.getValue());
			int citycenterCode = Integer.parseInt(RoleNameCode.CITYCENTER.getValue());
			int tutorCode = Integer.parseInt(RoleNameCode.TUTOR.getValue());
			int platformCode = Integer.parseInt(RoleNameCode.PLATFORM.getValue());
			// Codes at or above SUPPLIERS, and PLATFORM, get a toast instead of the become-member
			// screen.
			if(roleCode >= suppliersCode || roleCode == platformCode){
				WidgetTools.WT_Toast.showToast(getActivity(), getResources().getString(R.string.has_turtor), Toast.LENGTH_SHORT);
			}else {
				//转为会员
				Tools.T_Intent.startActivity(getActivity(), BecomRoleActivity.class, null);

			}
			break;
		case R.id.rlBelong:
			//认证归属城市
			if(null == personalUserInfo){
				personalUserInfo = dbUtils.findFirst(Selector.from(PersonalUserInfo.class));
			}
			String roleNameCode = personalUserInfo.getRoleNameCode();
			// Only the one account number shown also in initBindData opens the entrepreneur
			// screen, with request code 10; a 10/10 result in onActivityResult re-fetches the
			// profile.
			if(!TextUtils.isEmpty(personalUserInfo.getAccountNum()) && personalUserInfo.getAccountNum().equals("10242")){
				icon6.setVisibility(View.VISIBLE);
				Tools.T_Intent.startActivityForResult(getActivity(), EntrepreneurActivity.class, null, 10);
			}
			break;
		case R.id.rlMall:
			//商城
			Tools.T_Intent.startActivity(getActivity(), MallActivity.class, null);
			break;
		case R.id.rlMyBill:
			//我的账单
			Bundle bundle = new Bundle();
			bundle.putString("flag", "1");
			Tools.T_Intent.startActivity(getActivity(), MyBillActivity.class, bundle);
			break;
		case R.id.rlMyChildren:
			//我的儿女
			Tools.T_Intent.startActivity(getActivity(), MyChildren.class, null);
			break;
		// The points row and the consultant row share this branch and both open the points screen
		// with the current points and auth status.
		case R.id.rl_integral:
		case R.id.rlMyConsultant:
			//积分
			if(null == personalUserInfo){
				personalUserInfo = dbUtils.findFirst(Selector.from(PersonalUserInfo.class));
			}
			Bundle bundleConsultant = new Bundle();
			bundleConsultant.putString("integral", personalUserInfo.getIntegral());
			bundleConsultant.putString("authStatus", personalUserInfo.getAuthStatus());
			Tools.T_Intent.startActivity(getActivity(), IntegralCardActivity.class, bundleConsultant);
			break;
		case R.id.ac_person_dataintegrity_lay:
			showDataIntegrityHint();
			break;
		case R.id.rlSetting:
			//设置
			Tools.T_Intent.startActivity(getActivity(), PersonalSetIndexActivity.class, null);
			break;
		case R.id.rl_binding_bank_cards:
			//绑定银行卡
			WidgetTools.WT_Toast.showToast(getActivity(), expact, Toast.LENGTH_SHORT);
			break;
		case R.id.rl_identity_authentication:
			//身份认证
			if(null == personalUserInfo){
				personalUserInfo = dbUtils.findFirst(Selector.from(PersonalUserInfo.class));
			}
			// Status "0" opens identity authentication, "1" only toasts that it is done, and an
			// empty status does nothing.
			if(!TextUtils.isEmpty(personalUserInfo.getAuthStatus())){
				if("0".equals(personalUserInfo.getAuthStatus())){
					Bundle bundleIdentity = new Bundle();
					bundleIdentity.putString("authStatus", personalUserInfo.getAuthStatus());
					Tools.T_Intent.startActivity(getActivity(), IdentityAuthenticationActivity.class, bundleIdentity);
				}else if("1".equals(personalUserInfo.getAuthStatus())){
					WidgetTools.WT_Toast.showToast(getActivity(), getString(R.string.identify_yes), Toast.LENGTH_SHORT);
				}
			}
			break;
		// The name label falls through to the profile row. Setting the shared flag makes the next
		// onResume fetch fresh data, so edits made in MyInfo appear on return.
		case R.id.tv_userName:
			//个人信息
		case R.id.personInfoRe:

			ThinkCooApp.isRefreshPersonal = true;
			Tools.T_Intent.startActivity(getActivity(), MyInfo.class, null);

			break;
		case R.id.roleRe:
			//操作角色
			if(null == personalUserInfo){
				personalUserInfo = dbUtils.findFirst(Selector.from(PersonalUserInfo.class));
			}
			String roleName = personalUserInfo.getRoleNameCode();
			int roleCodes = Integer.parseInt(roleName);
			int memberCode = Integer.parseInt(RoleNameCode.MEMBER.getValue());
			int strategicPartCode = Integer.parseInt(RoleNameCode.STRATEGICPARTNERS.getValue());
			int headquarterCode = Integer.parseInt(RoleNameCode.HEADQUARTERS_ALL.getValue());
			int suppliersCodes = Integer.parseInt(RoleNameCode.SUPPLIERS.getValue());
			int citycenterCodes = Integer.parseInt(RoleNameCode.CITYCENTER.getValue());

			String idType = personalUserInfo.getIdType();
			String certificateNumber = personalUserInfo.getCertificateNumber();
			String fullName = personalUserInfo.getFullName();
			// The role-operation screen opens for codes strictly between MEMBER and
			// HEADQUARTERS_ALL, or at or above STRATEGICPARTNERS. A code equal to MEMBER, for
			// example, matches neither test and the tap does nothing.
			if((roleCodes > memberCode && roleCodes < headquarterCode) || roleCodes >= strategicPartCode){
				Bundle bundleTwo = new Bundle();
				bundleTwo.putString("roleNameCode",roleName);
				bundleTwo.putString("idType", idType);
				bundleTwo.putString("certificateNumber",certificateNumber);
				bundleTwo.putString("fullName",fullName);
				Tools.T_Intent.startActivity(getActivity(), RoleOperateActivity.class, bundleTwo);
			}
			break;
		default:
			break;
		}
	}


	/**
	 * 资料完整度提示
	 */
	private void showDataIntegrityHint(){

		// Shows the dialog layout with its default text; the confirm button only dismisses it.
		final Dialog dialog = new Dialog(getContext(),
				R.style.AlertDialogStyle);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.v_person_data_dialog, null);
		dialog.setContentView(view);

		dialog.show();
		final TextView textYes = (TextView) view.findViewById(R.id.text_dialog_yes);

		textYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
	}

	/**
	 * 顾问申请中提示
	 */
	private void showConsultTip(){

		// Reuses the same layout, hides text1, puts the sorry tip in text2 and relabels the
		// confirm button.
		final Dialog dialog = new Dialog(getContext(),
				R.style.AlertDialogStyle);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.v_person_data_dialog, null);
		dialog.setContentView(view);

		dialog.show();
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		text1.setText(getString(R.string.sorry));
		text1.setVisibility(View.GONE);
		TextView text2 = (TextView) view.findViewById(R.id.text2);
		text2.setText(getString(R.string.sorry_tip));
		final TextView textYes = (TextView) view.findViewById(R.id.text_dialog_yes);
		textYes.setText(getString(R.string.queding));
		textYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (7 == requestCode && 8 == resultCode) {
			//选择分区
			if(null != data) {
				String cityId = data.getStringExtra("cityId");
				if(null == personalUserInfo){
					personalUserInfo = dbUtils.findFirst(Selector.from(PersonalUserInfo.class));
				}
				// The city request is sent only when the chosen id differs from the current one.
				// The label and the in-memory row update at once, and the stored row is replaced
				// when the re-fetch triggered by a status-1 reply comes back.
				if(!personalUserInfo.getCityId().equals(cityId)){
					String cityName = data.getStringExtra("cityName");
					personalUserInfo.setCityId(cityId);
					personalUserInfo.setIdentityAttribution(cityName);
					textBelong.setText(cityName);
					updateCounselorCity(cityId);
				}
			}
		} else if (8 == requestCode && 8 == resultCode) {
			//申请顾问
			if(null != data) {
				applyConsultant(data.getStringExtra("cityId"));
			}

		}else if (9 == requestCode && 8 == resultCode) {
			//认证城市  ，选择城市
			if(null != data) {
				String cityId = data.getStringExtra("cityId");
				if(null == personalUserInfo){
					personalUserInfo = dbUtils.findFirst(Selector.from(PersonalUserInfo.class));
				}
				if(!personalUserInfo.getCityId().equals(cityId)){
					String cityName = data.getStringExtra("cityName");
					personalUserInfo.setCityId(cityId);
					personalUserInfo.setIdentityAttribution(cityName);
					textBelong.setText(cityName);
					updateEntrepreneurAscription(cityId);
				}

			}
		} else if(10 == requestCode && 10 == resultCode) {
			//刷新页面
			httpGetUserInfo();
		}
	}

	/**
	 * 修改顾问所在城市
	 */
	public void updateCounselorCity(String cityId){

		// Sends the new counselor city under key 10035; callBackSwitch toasts the reply and
		// re-fetches on status 1.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("cityId", cityId);
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/counselor/updateCounselorCity.json";
		TypeToken<BaseResponse<?>> type = new TypeToken<BaseResponse<?>>() {};
		RequestNetBean<?> bean = new RequestNetBean<>(getActivity(), url, map, 10035, true, 1, type,
				HomeActivity.class);
		ThinkCooApp.getInstance().get(bean);
	}

	/**
	 * 认证城市:选择城市调用该接口
	 */
	public void updateEntrepreneurAscription(String cityId){

		// Same flow as updateCounselorCity under key 10046, used by the 9/8 city-choice result.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("cityId", cityId);
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/my/updateEntrepreneurAscription.json";
		TypeToken<BaseResponse<?>> type = new TypeToken<BaseResponse<?>>() {};
		RequestNetBean<?> bean = new RequestNetBean<>(getActivity(), url, map, 10046, true, 1, type,
				HomeActivity.class);
		ThinkCooApp.getInstance().get(bean);
	}

	/**
	 * 申请讲师
	 */
	public void applyLecturer(){

		// Sends a lecturer application under key 10036. The reply carries an ApplayResultBean, and
		// callBackSwitch re-fetches the profile when counselorStatus is "1".
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/lecturerInfo/applyLecturer.json";
		TypeToken<BaseResponse<ApplayResultBean>> type = new TypeToken<BaseResponse<ApplayResultBean>>() {};
		RequestNetBean<ApplayResultBean> bean = new RequestNetBean<ApplayResultBean>(getActivity(), url, map, 10036, true, 1, type,
				HomeActivity.class);
		ThinkCooApp.getInstance().get(bean);
	}

	/**
	 * 申请导师
	 */
	public void applyTutor(){

		// Tutor application under key 10037, handled exactly like the lecturer reply.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/tutorInfo/applyTutor.json";
		TypeToken<BaseResponse<ApplayResultBean>> type = new TypeToken<BaseResponse<ApplayResultBean>>() {};
		RequestNetBean<ApplayResultBean> bean = new RequestNetBean<ApplayResultBean>(getActivity(), url, map, 10037, true, 1, type,
				HomeActivity.class);
		ThinkCooApp.getInstance().get(bean);
	}

	/**
	 * 申请顾问
	 */
	public void applyConsultant(String cityId){

		// Consultant application for the chosen city under key 10038, sent from the 8/8 branch of
		// onActivityResult.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("cityId", cityId);
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/my/applyConsultant.json";
		TypeToken<BaseResponse<ApplayResultBean>> type = new TypeToken<BaseResponse<ApplayResultBean>>() {};
		RequestNetBean<ApplayResultBean> bean = new RequestNetBean<ApplayResultBean>(getActivity(), url, map, 10038, true, 1, type,
				HomeActivity.class);
		ThinkCooApp.getInstance().get(bean);
	}

	// 标题栏菜单
	public void showPopupWindow(View anchor){
		// A new popup is built before each show, so visible rows and listeners always match the
		// current role code.
		setPopupWindow();
		mMenuPopupWindow.showAsDropDown(anchor);
	}

	// 初始化PopupWindow 数据
	private void setPopupWindow(){
		// Rows are only ever set VISIBLE here; a null profile gives an empty code that matches no
		// role, so only the popup's own default rows show. Listeners are attached to every row
		// whatever the role.
		mMenuPopupWindow = new MySelfMenuPopupWindow(getActivity());

		String roleNameCode = "";
		if(null != personalUserInfo) {
			roleNameCode = personalUserInfo.getRoleNameCode();
		}
		//角色判断
		if (RoleNameCode.USER.getValue().equals(roleNameCode) || RoleNameCode.VIP.getValue().equals(roleNameCode) ||
				RoleNameCode.SUPPLIERS.getValue().equals(roleNameCode)) {

		}
		else if (RoleNameCode.MEMBER.getValue().equals(roleNameCode)) {
			mMenuPopupWindow.getLlBecomeConsultant().setVisibility(View.VISIBLE);
		}
		else if (RoleNameCode.CONSULTANT.getValue().equals(roleNameCode)) {
			mMenuPopupWindow.getLlBecomeLecturer().setVisibility(View.VISIBLE);
			mMenuPopupWindow.getLlMyQrcode().setVisibility(View.VISIBLE);
			mMenuPopupWindow.getLlMyRecommendUsers().setVisibility(View.VISIBLE);
		}
		else if (RoleNameCode.LECTURER.getValue().equals(roleNameCode)) {
			mMenuPopupWindow.getLlBecomeTutor().setVisibility(View.VISIBLE);
			mMenuPopupWindow.getLlMyQrcode().setVisibility(View.VISIBLE);
			mMenuPopupWindow.getLlMyRecommendUsers().setVisibility(View.VISIBLE);
		}
		else if (RoleNameCode.TUTOR.getValue().equals(roleNameCode)) {
			mMenuPopupWindow.getLlMyTurtorManage().setVisibility(View.VISIBLE);
			mMenuPopupWindow.getLlMyDirectionManage().setVisibility(View.VISIBLE);
			mMenuPopupWindow.getLlMyQrcode().setVisibility(View.VISIBLE);
			mMenuPopupWindow.getLlMyRecommendUsers().setVisibility(View.VISIBLE);
		}

		// 成为顾问
		mMenuPopupWindow.getLlBecomeConsultant().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenuPopupWindow.dismiss();

				WidgetTools.WT_Toast.showToast(getActivity(), getResources().getString(R.string.become_consultant) + expact, Toast.LENGTH_SHORT);

			}
		});

		// 成为讲师
		mMenuPopupWindow.getLlBecomeLecturer().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenuPopupWindow.dismiss();
				WidgetTools.WT_Toast.showToast(getActivity(), getResources().getString(R.string.become_lecturer) + expact, Toast.LENGTH_SHORT);

			}
		});

		// 成为导师
		mMenuPopupWindow.getLlBecomeTutor().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenuPopupWindow.dismiss();
				WidgetTools.WT_Toast.showToast(getActivity(), getResources().getString(R.string.become_tutor) + expact, Toast.LENGTH_SHORT);


			}
		});


		// 我的二维码
		mMenuPopupWindow.getLlMyQrcode().setOnClickListener(new View.OnClickListener() {
			// QR code, recommended users, tutor management and direction list each dismiss the
			// menu before starting their screen.
			@Override
			public void onClick(View v) {
				mMenuPopupWindow.dismiss();

				Tools.T_Intent.startActivity(getActivity(), MyQRCodeActivity.class, null);
			}
		});

		// 我推荐的用户
		mMenuPopupWindow.getLlMyRecommendUsers().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenuPopupWindow.dismiss();
				Tools.T_Intent.startActivity(getActivity(), MyRecommedUsersActivity.class, null);

			}
		});

		// 导师管理
		mMenuPopupWindow.getLlMyTurtorManage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenuPopupWindow.dismiss();
				Tools.T_Intent.startActivity(getActivity(), TurtorManageActivity.class, null);
			}
		});

		// 我的方向列表
		mMenuPopupWindow.getLlMyDirectionManage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenuPopupWindow.dismiss();
				Tools.T_Intent.startActivity(getActivity(), MyDirectionListActivity.class, null);

			}
		});

	}

	/**
	 * Type "0" is the identity reminder, with userAddress as the message; any other type is the
	 * bank-card reminder, which keeps the layout's own text. Either button stores the per-user "do
	 * not remind" flag when the checkbox is ticked, then dismisses; the positive button also opens
	 * the matching screen.
	 */
	private void showDialog(final String type,String userAddress){

		final Dialog dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.bankcard_style_dialog, null);
		TextView txt_msg = (TextView)view.findViewById(R.id.txt_msg);
		dialog.setContentView(view);
		dialog.show();
		if("0".equals(type)){
			txt_msg.setText(userAddress);
		}
		final Button btn_pos = (Button) view.findViewById(R.id.btn_pos);
		final Button btn_neg = (Button) view.findViewById(R.id.btn_neg);
		final CheckBox check_box = (CheckBox) view.findViewById(R.id.check_box);
		check_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		//不再提醒取消
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ticking the checkbox writes the flag that onCreateView reads, so this user's
				// reminder of that type stops appearing on later screen creations.
				if(check_box.isChecked()){
					if("0".equals(type)){
						saveLocalIdentify();
					}else{
						saveLocal();
					}
				}
				dialog.dismiss();
			}
		});
		//去添加或者身份认证
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(check_box.isChecked()){
					if("0".equals(type)){
						saveLocalIdentify();
					}else{
						saveLocal();
					}
				}
				dialog.dismiss();
				if("0".equals(type)){
					Bundle bundle = new Bundle();
					bundle.putString("authStatus", "0");
					Tools.T_Intent.startActivity(getActivity(), IdentityAuthenticationActivity.class, bundle);
				}else{
					Tools.T_Intent.startActivity(getActivity(), AddBankCardActivity.class, null);
				}

			}
		});
	}
	/**
	 * commit() writes synchronously before returning, so the flag is already stored when the
	 * dialog closes and navigation starts.
	 */
	private void saveLocalIdentify() {
		SharedPreferences sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Only this flag is written. Other keys in the "data" preferences file, including the
		// bank-card flag "isRemind<userId>", are kept.
		edit.putBoolean("isRemindIdentify"+ ThinkCooApp.getUserBean().getUserId(), true);
		edit.commit();
	}
	private void saveLocal() {
		SharedPreferences sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Only this flag is written, so "isRemindIdentify<userId>" and every other key stored in
		// the "data" file are kept.
		edit.putBoolean("isRemind"+ ThinkCooApp.getUserBean().getUserId(), true);
		edit.commit();
	}
	/**
	 * Handles "bill_querycard" broadcasts that carry a serialized BaseResponse under the
	 * "response" extra. Key 411 decides the bank-card reminder, and key 145 repeats
	 * callBackSwitch's profile handling, so a change to one copy must be made to the other.
	 */
	public class MyReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("bill_querycard".equals(action)) {
				BaseResponse<?> response = (BaseResponse<?>) intent.getExtras().getSerializable("response");
				int key = response.getKey();
				int status = response.getStatus();
				ThinkcooLog.e(TAG, "=onReceive  =status=========" + status + "   key===" + key);
				switch (key) {
					case 411:
						if (1 == status) {
							if(null != response.getData()){
								IdentityDataBean data =(IdentityDataBean)response.getData();
								String bankCardNumber = data.getBankCardNumber();
								// An empty card number on a successful reply opens the bank-card
								// reminder; a present number shows nothing. A failed status or
								// empty data toasts the server message.
								if(TextUtils.isEmpty(bankCardNumber)){
									showDialog("1","");
								}
							}else{
								WidgetTools.WT_Toast.showToast(getActivity(), response.getMsg(), Toast.LENGTH_SHORT);
							}
						}else{
							WidgetTools.WT_Toast.showToast(getActivity(), response.getMsg(), Toast.LENGTH_SHORT);
						}
						break;
					case 145:
					{
						if (1 == status && null != response.getData()) {
							if(pullToRefreshLayout != null){
								if("1".equals(flagPull)){
									pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
								}else if("2".equals(flagPull)){
									pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
								}
							}

							PersonalUserInfoBean personalUserInfoRespons = (PersonalUserInfoBean) response.getData();
							PersonalUserInfo userInfo = new PersonalUserInfo();
							userInfo.setCounselorFullName(personalUserInfoRespons.getCounselorFullName());
							userInfo.setAccountNum(personalUserInfoRespons.getAccountNum());
							userInfo.setComDegree(personalUserInfoRespons.getComDegree());
							userInfo.setGender(personalUserInfoRespons.getGender());
							userInfo.setCity(personalUserInfoRespons.getCity());
							userInfo.setMyAddress(personalUserInfoRespons.getMyAddress());
							userInfo.setCity(personalUserInfoRespons.getCity());
							userInfo.setRegionCode(personalUserInfoRespons.getRegionCode());
							userInfo.setProvince(personalUserInfoRespons.getProvince());
							userInfo.setMajor(personalUserInfoRespons.getMajor());
							userInfo.setIntegral(personalUserInfoRespons.getIntegral());
							userInfo.setIdentityAttribution(personalUserInfoRespons.getIdentityAttribution());
							userInfo.setHeadPortrait(personalUserInfoRespons.getHeadPortrait());
							userInfo.setIdNum(personalUserInfoRespons.getIdNum());
							userInfo.setCertificateCode(personalUserInfoRespons.getCertificateCode());
							userInfo.setIdType(personalUserInfoRespons.getIdType());
							userInfo.setRoleNameCode(personalUserInfoRespons.getRoleNameCode());
							userInfo.setGraduationSchool(personalUserInfoRespons.getGraduationSchool());
							userInfo.setFullName(personalUserInfoRespons.getFullName());
							userInfo.setMyQrCode(personalUserInfoRespons.getMyQrCode());
							userInfo.setUserId(personalUserInfoRespons.getUserId());
							userInfo.setBirthDate(personalUserInfoRespons.getBirthDate());
							userInfo.setCounselorId(personalUserInfoRespons.getCounselorId());
							userInfo.setHighestEducationNameCode(personalUserInfoRespons.getHighestEducationNameCode());
							userInfo.setCounselorHeadPortrait(personalUserInfoRespons.getCounselorHeadPortrait());
							userInfo.setVipPriceData(personalUserInfoRespons.getVipPriceData());
							userInfo.setHighestDduc(personalUserInfoRespons.getHighestDduc());
							userInfo.setAuthStatus(personalUserInfoRespons.getAuthStatus());
							userInfo.setCertificateNumber(personalUserInfoRespons.getCertificateNumber());
							userInfo.setMyAddressCode(personalUserInfoRespons.getMyAddressCode());
							userInfo.setVipType(personalUserInfoRespons.getVipType());
							userInfo.setExpireTime(personalUserInfoRespons.getExpireTime());

							ThinkCooApp.getInstance().setPersonalUserInfo(userInfo);

							if (dbUtils.tableIsExist(PersonalUserInfo.class)) {
								dbUtils.deleteAll(PersonalUserInfo.class);
							}
							dbUtils.save(userInfo);

							initBindData();
						}else{
							if("1".equals(flagPull) && pullToRefreshLayout != null){
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
							}else if("2".equals(flagPull)){
								if(pullToRefreshLayout != null)
									pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
							}
						}
					}
					break;
				}
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView; it runs before the activity is released so
		// the receiver stops getting broadcasts.
		getActivity().unregisterReceiver(receiver);
	}
}
