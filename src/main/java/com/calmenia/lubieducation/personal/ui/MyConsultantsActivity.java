/*
 * Shows a counselor profile screen that works in two modes, chosen by mId: empty means the
 * signed-in user's own counselor, and a value from the "id" extra means another counselor looked
 * up by that id. Each onResume sends one query, under key 10010 for the user's own counselor or
 * 10011 for a counselor by id. The reply comes back either through callBackSwitch or as a
 * "query_counselorinfo_byid" broadcast to MyReceive, and both branch on the same keys. A 10010
 * reply also requests the user's personal info under key 145, which is copied into the app-wide
 * PersonalUserInfo and into the local database. The switch button sends a 10013 update, and on
 * success the screen clears mId and reloads in own-counselor mode.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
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
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.bean.MyConsultData;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfoBean;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.calmenia.lubieducation.technologicalcooperation.servicesd.CollaborateSetDialog;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

/***
 *  我的顾问
 */

public class MyConsultantsActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_titleName,tv_service_customer,tv_acquire_honor,tv_name,tv_titleComplete;
	private ImageView img_back,iv_headPortrait;
	private LinearLayout ll_consultants;
	private RatingBar allRatingBar,professionalismRatingBar,satisfactionRatingBar,affinityRatingBar;
	private Button btnAdd,btnCall,btnCommunicate,btnOtherChange;
	private TextView ac_about_cacel_butt;
	
	private DbUtils dbUtils; //数据库管理
	private TextView tvSpecialize, tvMajor,tvAddress,tvPosition, tvhighestEducation,tvSex;
	private MyReceive receiver;
	/**
	 * accountId and headPortrait are filled from the last shown counselor, and accountId must be
	 * numeric because the chat button parses it as a long. mId decides the mode, and onResume
	 * treats both null and empty as own-counselor mode.
	 */
	private String accountId = "", headPortrait = "",mId = "";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_consultants);
		// This handle is used only by the 145 branches, which replace the stored PersonalUserInfo
		// rows.
		dbUtils = DB.getDbUtils(0);
		receiver = new MyReceive();
		IntentFilter filter = new IntentFilter();
		filter.addAction("query_counselorinfo_byid");
		// From Android 13 the receiver is registered as not exported, below that it asks senders for
		// the app's signature permission, so only broadcasts from this app reach it. It is
		// unregistered in onDestroy.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
		 // Without extras, mId stays "" and the screen opens in own-counselor mode. A missing "id"
		 // key gives null, which onResume also treats as own-counselor mode.
		 if(getIntent().getExtras()!=null){
            mId = getIntent().getExtras().getString("id");
        }
		// The views must be bound before onResume runs, because onResume and every response
		// handler write to them.
		initview();
	}
		

	 /**
     * 查询我的信息
     */
    private void httpGetUserInfo() {
        // Builds the user-info request under key 145 from the global user id. It is sent after
        // each 10010 reply, and the handler for 145 overwrites the stored profile.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userId", (ThinkCooApp.mUserBean.getUserId()));
        String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_MSG_PREFIX) + "PersonalInfo.json";
        RequestNetBean request;
        TypeToken<BaseResponse<PersonalUserInfoBean>> typeToken = new TypeToken<BaseResponse<PersonalUserInfoBean>>() {};
        request = new RequestNetBean<>(this, url, params, 145, false, 1, typeToken, MyConsultantsActivity.class);
        ThinkCooApp.getInstance().get(request);
    }
  
	/**
	 * 查询我的顾问列表
	 */
	public void queryMyCounselor(){
		// Asks for the user's own counselor under key 10010. onResume calls it when mId is empty,
		// and so does a successful 10013 switch.
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.YINGZI_ALL_MOBILE2) + "counselor/queryMyCounselor.json";
		TypeToken<BaseResponse<MyConsultData>> typeToken = new TypeToken<BaseResponse<MyConsultData>>() {};
		RequestNetBean request = new RequestNetBean<>(MyConsultantsActivity.this, url, params, 10010, true, 1,
				typeToken, MyConsultantsActivity.class);
		ThinkCooApp.getInstance().get(request);
	}
	
	
	/**
	 * 查询已选择顾问
	 */
	public void queryCounselorInfoById(){
		// Asks for a single counselor by mId under key 10011. Only onResume calls it, and only
		// when mId is non-empty.
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
	    params.put("id", mId);
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.YINGZI_ALL_MOBILE2) + "counselor/queryCounselorInfoById.json";
		TypeToken<BaseResponse<MyConsultData>> typeToken = new TypeToken<BaseResponse<MyConsultData>>() {};
		RequestNetBean request = new RequestNetBean<>(MyConsultantsActivity.this, url, params, 10011, true, 1,
				typeToken, MyConsultantsActivity.class);
		ThinkCooApp.getInstance().get(request);
	}


	/**
	 * Binds the views and sets this activity as the click handler for all six clickable views.
	 * Whether btnOtherChange or the title action is visible is decided later, in onResume.
	 */
	private void initview() {
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_titleName.setText(getString(R.string.my_consultant));
		
		iv_headPortrait = (ImageView) findViewById(R.id.iv_headPortrait);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		tv_titleComplete.setText(getString(R.string.chang_consultant));
		tv_titleComplete.setOnClickListener(this);
		tv_service_customer = (TextView) findViewById(R.id.tv_service_customer);
		btnCall = (Button) findViewById(R.id.btnCall);
		btnCall.setOnClickListener(this);
		tv_acquire_honor = (TextView) findViewById(R.id.tv_acquire_honor);
		ll_consultants = (LinearLayout) findViewById(R.id.ll_consultants);
		allRatingBar = (RatingBar) findViewById(R.id.allRatingBar);
		professionalismRatingBar = (RatingBar) findViewById(R.id.professionalismRatingBar);
		satisfactionRatingBar = (RatingBar) findViewById(R.id.satisfactionRatingBar);
		affinityRatingBar = (RatingBar) findViewById(R.id.affinityRatingBar);
		tvSpecialize = (TextView) findViewById(R.id.tvSpecialize);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
		btnCommunicate.setOnClickListener(this);
		btnOtherChange = (Button) findViewById(R.id.btnOtherChange);
		btnOtherChange.setOnClickListener(this);
		img_back.setOnClickListener(this);
		ll_consultants.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
	}



    /**
     * 切换回调
     */
    @Override
    public void callBackSwitch(BaseResponse<?> baseResponse) {
    	 // Dispatches a response by the key it was sent with. 10010 and 10011 both end in
    	 // initConsultant, but only 10010 also refreshes the user's personal info.
    	 int key = baseResponse.getKey();
         int status = baseResponse.getStatus();
         switch (key) {
		case 10011:
			initConsultant(baseResponse, status);
			break;
		case 10010:
			httpGetUserInfo();
			initConsultant(baseResponse, status);
			break; 
		case 10013:
			// On a successful switch the screen goes back to "my counselor" mode and reloads. That
			// reload returns through 10010 and then 145, so the stored profile is updated as well.
			// mId is cleared here, so the next onResume queries the user's own counselor.
			if (1 == status) {
				mId = "";
				btnOtherChange.setVisibility(View.GONE);
				tv_titleComplete.setVisibility(View.VISIBLE);
				queryMyCounselor();
			} 
		break;  		
		case 145:
		// A failed or empty 145 reply leaves both the global profile and the stored profile
		// untouched.
		if (1 == status && baseResponse.getData() != null) {
	            PersonalUserInfoBean bean =(PersonalUserInfoBean) baseResponse.getData();
	            PersonalUserInfo mPersonalUserInfo = new PersonalUserInfo();
	            mPersonalUserInfo.setCounselorFullName(bean.getCounselorFullName());
	            mPersonalUserInfo.setAccountNum(bean.getAccountNum());
	            mPersonalUserInfo.setComDegree(bean.getComDegree());
	            mPersonalUserInfo.setGender(bean.getGender());
	            mPersonalUserInfo.setCity(bean.getCity());
	            mPersonalUserInfo.setMyAddress(bean.getMyAddress());
	            mPersonalUserInfo.setCity(bean.getCity());
	            mPersonalUserInfo.setRegionCode(bean.getRegionCode());
	            mPersonalUserInfo.setProvince(bean.getProvince());
	            mPersonalUserInfo.setMajor(bean.getMajor());
	            mPersonalUserInfo.setIntegral(bean.getIntegral());
	            mPersonalUserInfo.setIdentityAttribution(bean.getIdentityAttribution());
	            mPersonalUserInfo.setHeadPortrait(bean.getHeadPortrait());
	            mPersonalUserInfo.setIdNum(bean.getIdNum());
	            mPersonalUserInfo.setCertificateCode(bean.getCertificateCode());
	            mPersonalUserInfo.setIdType(bean.getIdType());
	            mPersonalUserInfo.setRoleNameCode(bean.getRoleNameCode());
	            mPersonalUserInfo.setGraduationSchool(bean.getGraduationSchool());
	            mPersonalUserInfo.setFullName(bean.getFullName());
	            mPersonalUserInfo.setMyQrCode(bean.getMyQrCode());
	            mPersonalUserInfo.setUserId(bean.getUserId());
	            mPersonalUserInfo.setBirthDate(bean.getBirthDate());
	            mPersonalUserInfo.setCounselorId(bean.getCounselorId());
	            mPersonalUserInfo.setHighestEducationNameCode(bean.getHighestEducationNameCode());
	            mPersonalUserInfo.setCounselorHeadPortrait(bean.getCounselorHeadPortrait());
	            mPersonalUserInfo.setVipPriceData(bean.getVipPriceData());
	            mPersonalUserInfo.setHighestDduc(bean.getHighestDduc());
	            mPersonalUserInfo.setAuthStatus(bean.getAuthStatus());
	            mPersonalUserInfo.setCertificateNumber(bean.getCertificateNumber());
	            mPersonalUserInfo.setMyAddressCode(bean.getMyAddressCode());
                /* 记录个人数据到全局变量 */
	            ThinkCooApp.getInstance().setPersonalUserInfo(mPersonalUserInfo);
	            // Clearing the table before saving keeps at most one PersonalUserInfo row stored.
	            if (dbUtils.tableIsExist(PersonalUserInfo.class)) {
	                dbUtils.deleteAll(PersonalUserInfo.class);
	            }
	            dbUtils.save(mPersonalUserInfo);
	        } else {
	  		return;
	  	}
		break;

		default:
			break;
		} 
    }
   
	/**
	 * The last successfully loaded counselor. It is null until a 10010 or 10011 reply carries
	 * data, and the call button's dialog reads the phone number from it.
	 */
	private MyConsultData myConsultData;
	/**
	 * Fills the card from a response. When status is not 1, nothing changes, so the views keep
	 * what they showed before. When status is 1 but there is no data, the card is hidden and the
	 * add button is shown instead.
	 */
	private void initConsultant(BaseResponse<?> res,int status){
	   if (1 == status) {
		   myConsultData = (MyConsultData) res.getData();
		   if (myConsultData !=null) {
			   ll_consultants.setVisibility(View.VISIBLE);
			   btnAdd.setVisibility(View.GONE);
			   btnCommunicate.setVisibility(View.VISIBLE);
			   accountId = myConsultData.getAccountId();
			   String major = myConsultData.getMajor();
			   String affinity = myConsultData.getAffinity();
			   mName = myConsultData.getFullName();
			   headPortrait = myConsultData.getHeadPortrait();
			   String introduce = myConsultData.getIntroduce();
			   String recommendCount = myConsultData.getRecommendCount();
			   String satisfied = myConsultData.getSatisfied();
			   String synthetical = myConsultData.getSynthetical();
			   tv_name.setText(mName);
			   NetConfig.getInstance().displayImage(3, headPortrait, iv_headPortrait);
			   // A missing count shows as the service_customer label followed by "0" instead of
			   // "null".
			   if(TextUtils.isEmpty(recommendCount)) {
				   recommendCount = "0";
			   }
			   if(TextUtils.isEmpty(introduce)) {
				   // Normalizing to "" keeps a null introduction from printing as "null" when it
				   // is joined onto the introduction text below.
				   introduce = "";
			   }
			   tv_service_customer.setText(getString(R.string.service_customer)+recommendCount);
			   //评分
			   if(!TextUtils.isEmpty(synthetical)){
				   allRatingBar.setRating(Integer.parseInt(synthetical));
			   }
			   if(!TextUtils.isEmpty(major)){
				   professionalismRatingBar.setRating(Integer.parseInt(major)); 
			   }
			   if(!TextUtils.isEmpty(satisfied)){
				   satisfactionRatingBar.setRating(Integer.parseInt(satisfied)); 
			   }
			   if(!TextUtils.isEmpty(affinity)){
				   affinityRatingBar.setRating(Integer.parseInt(affinity)); 
			   }
			   
				 // 擅长
				if (!myConsultData.getGoodAt().isEmpty()) {
					StringBuilder ss = new StringBuilder();
					for (String string : myConsultData.getGoodAt()) {
						ss.append(string + "/");
					}
					ss.deleteCharAt(ss.length() - 1);
					String str = "擅长：" + ss.toString();
				    tvSpecialize.setText(str);
				}
				
				// 学历
				String education = "";
				if (myConsultData.getHighestEducation() != null && !myConsultData
						.getHighestEducation().equals("")) {
					// The education code is matched against the ids of the "first" entries in the
					// bundled asset file. If no id matches, or the code is empty, the education
					// part is left out.
					String educationString = FileUtils.File_Assets.getJson(MyConsultantsActivity.this,
							"json/educational.json");
					for (SelectItem selectItem : Tools.T_Json.getJSONParserResult(educationString, "first")) {
						if (selectItem.getId().equals(myConsultData.getHighestEducation())) {
							education = "," + selectItem.getName();
							break;
						}
					}
				}
				// 毕业院校
				String graduationSchool = "";
				// The clause with the "毕业于" prefix is built from getPositionName.
				if (myConsultData.getPositionName() != null && !myConsultData
						.getPositionName().equals("")) {
					graduationSchool = ",毕业于"
							+ myConsultData.getPositionName();
				}
				// 专业
				String professionalism = "";
				if (myConsultData.getProfessionalism() != null && !myConsultData
						.getProfessionalism().equals("")) {
					professionalism = "," + myConsultData.getProfessionalism();
				}

				// Each optional part brings its own leading comma. For example, a name N with all
				// three parts P, M and E gives "N,毕业于P,M,E。", and with none of them just "N。".
				String isMessage = myConsultData.getFullName() + graduationSchool +professionalism + education + "。";
				tv_acquire_honor.setText(getResources().getString(R.string.Introduction)+ isMessage +introduce);
		   } else {
			   Toast.makeText(MyConsultantsActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
			   btnAdd.setVisibility(View.VISIBLE);
			   ll_consultants.setVisibility(View.INVISIBLE);
			   btnCommunicate.setVisibility(View.GONE);
		   }
		}
	}

	@Override
	public void onClick(View v) {
		// The add button and the title action open the same consultant list. Returning from that
		// list triggers onResume, which reloads the card.
		switch (v.getId()) {

		case R.id.btnAdd:// 去添加
			Tools.T_Intent.startActivity(MyConsultantsActivity.this,
					ConsultantListActivity.class, null);
			break;

		case R.id.btnCall:// 电话
			// The call goes through the base permission flow with request code 5, and location(5)
			// then opens the dialog.
			authorityPermissions(5);
			break;
			
		case R.id.btnCommunicate:// 沟通
			// Chat opens only once a counselor has loaded with an account id. The id is converted
			// to a long and passed through EasemobConstantsUtils to produce the chat username.
			if(accountId != null && !accountId.equals("")){
				Bundle cBundle = new Bundle();
				cBundle.putString("username",
						String.valueOf(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(accountId))));
				cBundle.putString("headPortrait", mName);
				cBundle.putInt("chatType",1);
				Tools.T_Intent.startActivity(MyConsultantsActivity.this,
						ChatActivity.class, cBundle);
			}
			break;
			
		case R.id.btnOtherChange:// 从他人处切换到我的
			// The button is visible only in other-counselor mode, so mId holds the counselor to
			// switch to.
			updateCounselorInfo();
			break;
			
		case R.id.tv_titleComplete:// 更换
			Tools.T_Intent.startActivity(MyConsultantsActivity.this,
					ConsultantListActivity.class, null);
			break;
			
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		}
	}

	/**
	 * Shows the counselor's personal phone in a dialog whose positive button dials it. It is
	 * reached only through location, which checks myConsultData and the phone number first.
	 */
	private void showDialog() {
		final CollaborateSetDialog dialog = new CollaborateSetDialog(
				MyConsultantsActivity.this);
		dialog.builder()
				.setPositiveButton("呼叫", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Tools.T_Intent.tell(MyConsultantsActivity.this,
								myConsultData.getPersonalPhone());
						dialog.hide();
					}
				})
				.setNegativeButton("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.hide();
					}
				})
				.setContent("联系电话"+myConsultData.getPersonalPhone()).show();
	}
	
	
    @Override
    protected void location(int requestCode) {
        ThinkcooLog.e(TAG, "location  requestCode" + requestCode);
        // Code 5 is the one the call button sends. Nothing happens if no counselor has loaded yet
        // or the counselor has no phone number.
        if (requestCode == 5) {
            if(myConsultData != null && !TextUtils.isEmpty(myConsultData.getPersonalPhone())) {
            	showDialog();
            }
        }
    }
    /**
     * The counselor's full name from the last initConsultant. The chat button passes it in the
     * "headPortrait" extra.
     */
    private String mName;
   
    @Override
    protected void onNewIntent(Intent intent) {
          super.onNewIntent(intent);
          // setIntent makes later getIntent calls see this intent. The onResume that follows then
          // picks the mode from the new id. An intent without extras keeps the previous mId.
          setIntent(intent);
          if(getIntent().getExtras()!=null){
              mId = getIntent().getExtras().getString("id");
          }
      };
      
    /**
	 * 修改顾问信息
	 */
	public void updateCounselorInfo() {
		// Sends the user id and counselorId = mId under key 10013. The result is handled in the
		// 10013 branches of callBackSwitch and MyReceive.
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("counselorId", mId);
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.YINGZI_ALL_MOBILE2)+ "counselor/updateCounselorInfo.json";
		TypeToken<BaseResponse<?>> typeToken = new TypeToken<BaseResponse<?>>() {};
		RequestNetBean request = new RequestNetBean<>(MyConsultantsActivity.this, url, params,
				10013, true,
				1, typeToken, MyConsultantsActivity.class);
		ThinkCooApp.getInstance().get(request);
	}
    
    /**
     * Handles the same response keys as callBackSwitch, but for replies that arrive as a broadcast
     * carrying a serialized BaseResponse under "response". A successful 10013 reply here also
     * toasts the server message.
     */
    public class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("query_counselorinfo_byid".equals(action)) {
                Bundle bundle = intent.getExtras();
                BaseResponse<?> baseRes = (BaseResponse<?>) bundle.getSerializable("response");
                int key = baseRes.getKey();
                int status = baseRes.getStatus();
                switch (key) {
                case 10011:
                		initConsultant(baseRes, status);
                	break;
                case 10010:
                		httpGetUserInfo();
        				initConsultant(baseRes, status);
        	        break;
                case 10013:
                		if (1 == status) {
                			Toast.makeText(MyConsultantsActivity.this, baseRes.getMsg(), Toast.LENGTH_SHORT).show();
                			mId = "";
                			btnOtherChange.setVisibility(View.GONE);
                			tv_titleComplete.setVisibility(View.VISIBLE);
                			queryMyCounselor();
                		} 
                break;  		
                case 145:
                	 // As in callBackSwitch, a failed or empty reply leaves the stored profile
                	 // unchanged.
                	 if (1 == status && baseRes.getData() != null) {
	                     PersonalUserInfoBean bean =(PersonalUserInfoBean) baseRes.getData();
	                     PersonalUserInfo mPersonalUserInfo = new PersonalUserInfo();
	                     mPersonalUserInfo.setCounselorFullName(bean.getCounselorFullName());
	                     mPersonalUserInfo.setAccountNum(bean.getAccountNum());
	                     mPersonalUserInfo.setComDegree(bean.getComDegree());
	                     mPersonalUserInfo.setGender(bean.getGender());
	                     mPersonalUserInfo.setCity(bean.getCity());
	                     mPersonalUserInfo.setMyAddress(bean.getMyAddress());
	                     mPersonalUserInfo.setCity(bean.getCity());
	                     mPersonalUserInfo.setRegionCode(bean.getRegionCode());
	                     mPersonalUserInfo.setProvince(bean.getProvince());
	                     mPersonalUserInfo.setMajor(bean.getMajor());
	                     mPersonalUserInfo.setIntegral(bean.getIntegral());
	                     mPersonalUserInfo.setIdentityAttribution(bean.getIdentityAttribution());
	                     mPersonalUserInfo.setHeadPortrait(bean.getHeadPortrait());
	                     mPersonalUserInfo.setIdNum(bean.getIdNum());
	                     mPersonalUserInfo.setCertificateCode(bean.getCertificateCode());
	                     mPersonalUserInfo.setIdType(bean.getIdType());
	                     mPersonalUserInfo.setRoleNameCode(bean.getRoleNameCode());
	                     mPersonalUserInfo.setGraduationSchool(bean.getGraduationSchool());
	                     mPersonalUserInfo.setFullName(bean.getFullName());
	                     mPersonalUserInfo.setMyQrCode(bean.getMyQrCode());
	                     mPersonalUserInfo.setUserId(bean.getUserId());
	                     mPersonalUserInfo.setBirthDate(bean.getBirthDate());
	                     mPersonalUserInfo.setCounselorId(bean.getCounselorId());
	                     mPersonalUserInfo.setHighestEducationNameCode(bean.getHighestEducationNameCode());
	                     mPersonalUserInfo.setCounselorHeadPortrait(bean.getCounselorHeadPortrait());
	                     mPersonalUserInfo.setVipPriceData(bean.getVipPriceData());
	                     mPersonalUserInfo.setHighestDduc(bean.getHighestDduc());
	                     mPersonalUserInfo.setAuthStatus(bean.getAuthStatus());
	                     mPersonalUserInfo.setCertificateNumber(bean.getCertificateNumber());
	                     mPersonalUserInfo.setMyAddressCode(bean.getMyAddressCode());
                        /* 记录个人数据到全局变量 */
	                     ThinkCooApp.getInstance().setPersonalUserInfo(mPersonalUserInfo);
	                     // Deleting before saving keeps a single profile row, matching the 145
	                     // branch in callBackSwitch.
	                     if (dbUtils.tableIsExist(PersonalUserInfo.class)) {
	                         dbUtils.deleteAll(PersonalUserInfo.class);
	                     }
	                     dbUtils.save(mPersonalUserInfo);
	                 } else {
	           		return;
	           	}
                break;
                default:
                    break;
                }
            }

        }
    }
    
    @Override
    protected void onResume() {
 	   super.onResume();
 	   // The data is re-queried on every resume, so the card is refreshed after returning from the
 	   // consultant list or the chat screen.
 	   if(!TextUtils.isEmpty(mId)) {
 		   queryCounselorInfoById();
 	   }else {
 		  queryMyCounselor();
 	   }

 	   // The title and buttons follow the same mId test. Other-counselor mode shows the switch
 	   // button and hides the change action, and own-counselor mode does the reverse.
 	   if(!TextUtils.isEmpty(mId)) {
 		   btnOtherChange.setVisibility(View.VISIBLE);
 		   tv_titleComplete.setVisibility(View.GONE);
		   tv_titleName.setText(getString(R.string.ohter_consultants));
 	   }else {
 		   tv_titleName.setText(getString(R.string.my_consultant));
         btnOtherChange.setVisibility(View.GONE);
 		 tv_titleComplete.setVisibility(View.VISIBLE);
 	   }
 	   ThinkCooApp.getInstance().resumeAnalyze(this);
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AppActivityManager.getAppActivityManager().finishActivity();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with resumeAnalyze in onResume, so each resume is matched by a pause.
		ThinkCooApp.getInstance().pauseAnalyze(this);
	};
	
	 @Override
	  protected void onDestroy() {
	      super.onDestroy();
	      // Undoes the registration made in onCreate.
	      if (receiver != null) {
	              unregisterReceiver(receiver);
	          }
	  }
}
