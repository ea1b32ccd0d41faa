/*
 * An Android screen that lets the signed-in user view and edit their personal profile. It fills
 * its views from the cached profile row in local database 0. Edits arrive from pickers, action
 * sheets and sub-screens through dataBack and onActivityResult, and Save posts every field as one
 * JSON string (key 10025). A new avatar goes from gallery or camera through a 1:1 crop to a
 * thumbnail file, which is uploaded as a form (key 45). callBackSwitch dispatches responses by
 * key; an avatar upload or profile fetch that succeeds replaces the single cached profile row.
 */
package com.calmenia.lubieducation.personal.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.internet.FileUpEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.CreateBmpFactory;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.personal.bean.AvatarBean;
import com.calmenia.lubieducation.personal.bean.PersonInfo;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfoBean;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.softschedule.bean.SchoolInfo;
import com.calmenia.lubieducation.softschedule.ui.SearchAndChooseSchool;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Implements SelectDataBack so the wheel popup shown by WidgetTools.WT_PopupWindow can hand picked
 * items back through dataBack; registration happens in onResume.
 */
public class MyInfo extends BaseActivity implements View.OnClickListener, WidgetTools.SelectDataBack {
	private ImageView ac_user_personal_headimage,img_back;//个人信息头像
	private RelativeLayout rl_myInfo_username,rl_updata_headPortrait,  rl_myInfo_address, rl_birthday,
			personal_xlstudy_school, personal_xlstudy_zhuanyuan, rl_educational, rl_myInfo_sex, rl_certificate_type_but//证件类型
			,rl_certificate_number_but;
	private TextView  tv_myinfo_username,  tv_myinfo_sex, tv_birthday,
			personal_xlstudy_school_text, personal_xlstudy_zhuanyuan_text, tv_educational, tv_myinfo_address,
			tv_certificate_type, tv_certificate_number,tv_myinfo_identify,tv_back_hiti;
	private TextView tv_titleComplete,tv_titleName;
	/**
	 * Gender text passed to the name editor; because it is a field, it keeps its last value when
	 * the stored gender is null but sex is not.
	 */
	private String strThree ;
	/**
	 * Shared wheel-picker settings taken from the application in onResume; onClick rewrites row
	 * count, JSON source and target view before each popup.
	 */
	private WheelConfig mWheelConfig;
    /**
     * Cached profile loaded by bindData; null when the local table has no row, in which case the
     * screen stays empty.
     */
    private PersonalUserInfo infoUserInfo;//本地用户信息对象
	/**
	 * Index 0 holds the PersonalUserInfo table, index 1 the SchoolInfo table used to map a chosen
	 * school name to its code.
	 */
	private DbUtils dbUtils,mDbUtils;
	private CreateBmpFactory mCreateBmpFactory;
	/**
	 * These three values are packed into the profile's province field as city_detail_code; a
	 * stored "A_B_C" splits back into A, B and C here.
	 */
	private String cityName = "";//所在行政区
	private String detailAddr = "";//从县级开始的详细地址
	private String live_citycode = "";//所属区域行政码
	private String certificateNum = "";//证件号
	private String certificate_type = "";//证件类型
	private String mCity = "";//城市
	/**
	 * Set from the SchoolInfo lookup when a school is chosen; empty when the name has no match.
	 */
	private String schoolCode;//学校table typeCode
	/**
	 * Where the crop app is told to write its output; it is read back when request code 3 returns.
	 */
	private Uri saveImageUri;// 裁剪后图片保存地址
	/**
	 * Also holds the camera file path set by location(2); after a crop its base name plus "_thumb"
	 * names the uploaded thumbnail, and the full-size file is deleted.
	 */
	private String saveImagePath;// 裁剪后图片保存路径


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_info);
		// Raises the app-wide personal refresh flag as soon as this screen opens.
		ThinkCooApp.isRefreshPersonal=true;
		dbUtils = DB.getDbUtils(0);
		mDbUtils = DB.getDbUtils(1);
		// Views must be looked up before bindData writes to them.
		initView();
		bindData();
	}



	/**
	 * Binds views and listeners. The title shows Save in the "complete" slot and swaps the back
	 * hint for a back arrow.
	 */
	private void initView() {
		 mCreateBmpFactory = new CreateBmpFactory(this);
		rl_myInfo_username = (RelativeLayout) findViewById(R.id.rl_myInfo_username);
		rl_myInfo_sex = (RelativeLayout) findViewById(R.id.rl_myInfo_sex);
		img_back= (ImageView) findViewById(R.id.img_back);
		tv_back_hiti= (TextView) findViewById(R.id.tv_back_hiti);
		ac_user_personal_headimage= (ImageView) findViewById(R.id.ac_user_personal_headimage);
		tv_titleName= (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(getResources().getString(R.string.getjob_resumepreview_gr));
			rl_updata_headPortrait= (RelativeLayout) findViewById(R.id.rl_updata_headPortrait);
		tv_myinfo_username = (TextView) findViewById(R.id.tv_myinfo_username);
		tv_myinfo_sex = (TextView) findViewById(R.id.tv_myinfo_sex);
		rl_myInfo_address = (RelativeLayout) findViewById(R.id.rl_myInfo_address);
		tv_myinfo_address = (TextView) findViewById(R.id.tv_myinfo_address);
		rl_updata_headPortrait.setOnClickListener(this);
		img_back.setOnClickListener(this);
		rl_myInfo_username.setOnClickListener(this);
		rl_myInfo_sex.setOnClickListener(this);
		tv_back_hiti.setVisibility(View.GONE);
		img_back.setVisibility(View.VISIBLE);
		rl_myInfo_address.setOnClickListener(this);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		tv_titleComplete.setText(R.string.save);
		tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleComplete.setOnClickListener(this);
		rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		rl_educational = (RelativeLayout) findViewById(R.id.rl_educational);
		tv_educational = (TextView) findViewById(R.id.tv_educational);
		tv_certificate_type = (TextView) findViewById(R.id.tv_certificate_type);
		tv_certificate_number = (TextView) findViewById(R.id.tv_certificate_number);
		personal_xlstudy_school = (RelativeLayout) findViewById(R.id.personal_xlstudy_school);
		personal_xlstudy_school_text = (TextView) findViewById(R.id.personal_xlstudy_school_text);
		personal_xlstudy_zhuanyuan = (RelativeLayout) findViewById(R.id.personal_xlstudy_zhuanyuan);
		personal_xlstudy_zhuanyuan_text = (TextView) findViewById(R.id.personal_xlstudy_zhuanyuan_text);
		rl_educational.setOnClickListener(this);
		rl_birthday.setOnClickListener(this);
		personal_xlstudy_school.setOnClickListener(this);
		personal_xlstudy_zhuanyuan.setOnClickListener(this);
	}

	/**
	 * Fills views from the first PersonalUserInfo row. It is also rerun after a profile fetch
	 * succeeds, so it reads the table again rather than the field.
	 */
	private void bindData() {
		 infoUserInfo = dbUtils.findFirst(Selector.from(PersonalUserInfo.class));
		if (infoUserInfo == null) {
			return;
		}
			// The literal strings "(null)" and "null" are treated like an empty gender and shown
			// as blank.
			if (!"(null)".equals(infoUserInfo.getGender()) && !"null".equals(infoUserInfo.getGender())
					&& !TextUtils.isEmpty(infoUserInfo.getGender())) {
				tv_myinfo_sex.setText(infoUserInfo.getGender());
			} else {
				tv_myinfo_sex.setText("");
			}
		if (!TextUtils.isEmpty(infoUserInfo.getHeadPortrait())) {
			NetConfig.getInstance().displayImage(3, infoUserInfo.getHeadPortrait(), ac_user_personal_headimage);
		} else if (infoUserInfo != null && !TextUtils.isEmpty(infoUserInfo.getHeadPortrait())) {
			NetConfig.getInstance().displayImage(1, infoUserInfo.getHeadPortrait(), ac_user_personal_headimage);
		}
		if(!TextUtils.isEmpty(infoUserInfo.getFullName())){
			tv_myinfo_username.setText(infoUserInfo.getFullName());
		}

		if(!TextUtils.isEmpty(infoUserInfo.getBirthDate())){
			tv_birthday.setText(infoUserInfo.getBirthDate());
		}
		personal_xlstudy_school_text.setText(infoUserInfo.getGraduationSchool());
		personal_xlstudy_zhuanyuan_text.setText(infoUserInfo.getMajor());
		// The view's tag holds the education code that Save sends, and its text holds the display
		// name; an empty tag stands for no code.
		if(!TextUtils.isEmpty(infoUserInfo.getHighestEducationNameCode())){
			tv_educational.setTag(infoUserInfo.getHighestEducationNameCode());
		}else{
			tv_educational.setTag("");
		}

		// Education names are resolved by matching the stored code against item ids in the "first"
		// list of the bundled asset json/educational.json. If nothing matches, the text is left
		// unchanged.
		String educationn_json = FileUtils.File_Assets.getJson(this,"json/educational.json");
		Object selectItem = Tools.T_Json.getJSONParserResult(educationn_json, "first");
		ArrayList<SelectItem> educationlist = (ArrayList<SelectItem>)selectItem;

		for (SelectItem item : educationlist) {
			if (item.getId().equals(infoUserInfo.getHighestEducationNameCode())) {
				tv_educational.setText(item.getName());
				break;
			}
		}
		bindAddressData();
		}

	/**
	 * Restores the address triple from the province field. Only an exact three-part split is
	 * accepted, so a detail address that itself contains "_" leaves all three values empty.
	 */
	private void bindAddressData() {
		String province = infoUserInfo.getProvince();
		if (!TextUtils.isEmpty(province)&&province.contains("_")) {
			String[] split = province.split("_");
			if (split != null && split.length == 3) {
				cityName = split[0];
				detailAddr = split[1];
				live_citycode = split[2];
			}
		}
		mCity = infoUserInfo.getCity();
		if(!TextUtils.isEmpty(infoUserInfo.getMyAddress())) {
			tv_myinfo_address.setText(infoUserInfo.getMyAddress());
	}
	}

	/**
	 * Sends the screen's current values, not the cached row. Text views supply most fields, the
	 * tag supplies the education code, and the three address fields are rejoined with "_" in the
	 * same layout bindAddressData splits. The PersonInfo object is serialized with Gson and sent
	 * as the single "data" parameter under key 10025, which callBackSwitch handles.
	 */
	private void updatePersonInfo(){
		PersonInfo personInfo = new PersonInfo();
		personInfo.setUserId(ThinkCooApp.mUserBean.getUserId());
		personInfo.setBirthDate(tv_birthday.getText().toString().trim());
		personInfo.setCity(mCity);
		personInfo.setFullName(tv_myinfo_username.getText().toString());
		personInfo.setGender(tv_myinfo_sex.getText().toString());
		personInfo.setGraduationSchool(personal_xlstudy_school_text.getText().toString().trim());
		// The tag is set as a String only by bindData (the code, or "") and by dataBack (the
		// picked id). When neither has run, the tag is null and an empty code is sent.
		personInfo.setHighestEducationNameCode(tv_educational.getTag() == null ? "" : ((String)tv_educational.getTag()).trim());
		personInfo.setMajor(personal_xlstudy_zhuanyuan_text.getText().toString().trim());
		personInfo.setMyAddress(tv_myinfo_address.getText().toString());
		personInfo.setProvince(cityName+"_"+detailAddr+"_"+live_citycode);
		String param = new Gson().toJson(personInfo);

		LinkedHashMap<String, String> mapParam = new LinkedHashMap<>();
		mapParam.put("data", param);

		String infoUrl=ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_MSG_PREFIX);
		String url = infoUrl+"updatePersonInfo.json";
		TypeToken<BaseResponse<String>> typeToken =new TypeToken<BaseResponse<String>>(){};
		RequestNetBean requestNetBean = new RequestNetBean(this, url, mapParam, 10025, true,200, typeToken,MyInfo.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	/**
	 * Code 2 is the value the take-photo sheet item passes to authorityPermissions; it opens the
	 * camera and remembers the file path the factory returns.
	 */
	@Override
	protected void location(int code) {
		switch (code) {
			case 1:
				break;
			case 2:
				saveImagePath = mCreateBmpFactory.OpenCamera(this);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Runs before every click branch; its body is empty.
		getMyInforStr();
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
			case R.id.img_back:
				AppActivityManager.getAppActivityManager().finishActivity();
			break;
			case R.id.personal_xlstudy_school:
				bundle = new Bundle();
				bundle.putString("flagactivity", "MyInfo");
				bundle.putString("content",personal_xlstudy_school_text.getText().toString());
				bundle.putString("chooseType","1");
				// Request code 0 with chooseType "1" means school; the chooser returns resultCode
				// 2 with the same chooseType, and onActivityResult uses it to pick the target
				// view.
				Tools.T_Intent.startActivityForResult(MyInfo.this, SearchAndChooseSchool.class,bundle,0);  //跳转到学校
				break;

			case R.id.personal_xlstudy_zhuanyuan:
				bundle = new Bundle();
				bundle.putString("flagactivity", "MyInfo");
				bundle.putString("content",personal_xlstudy_zhuanyuan_text.getText().toString());
				bundle.putString("chooseType","2");
				Tools.T_Intent.startActivityForResult(MyInfo.this, SearchAndChooseSchool.class,bundle,0);
				break;
			case R.id.rl_birthday:
				// The birthday picker is a three-row wheel whose year row runs from 1950 to the
				// current year; getYear returns years since 1900, hence the added 1900.
				mWheelConfig.setRowNum(3);//三级联动
				mWheelConfig.setJsonPath("json/choose_trem.json");
				mWheelConfig.setView(tv_birthday);
				mWheelConfig.setTitle(getString(R.string.xuanzeshijain));
				mWheelConfig.setShow(true);
				mWheelConfig.setPickType(1);
				mWheelConfig.setFirsRowstart(1950);
				mWheelConfig.setFirsRowend(new Date().getYear()+1900);
				String birthday = tv_birthday.getText().toString();
				SparseArray<String> datas = mWheelConfig.getDefaultDatas();
				// Preselects today when no dash-separated date is shown. A stored "1990-05-20"
				// becomes the defaults "1990年", "05月" and "20日". A value with a dash but fewer
				// than three parts falls back to 1990/01/01 without suffixes.
				if(TextUtils.isEmpty(birthday)||!birthday.contains("-")){
					String year = Tools.T_Date.getCurrentTime("yyyy"+"年");
					String month = Tools.T_Date.getCurrentTime("MM"+"月");
					String day = Tools.T_Date.getCurrentTime("dd"+"日");
					datas.put(0, year);
					datas.put(1, month);
					datas.put(2, day);
				}else{
					String[] split = birthday.split("-");
					if(split.length>2){
							String year = split[0] + "年";
							String month = split[1] + "月";
							String day = split[2] + "日";
							datas.put(0, year);
							datas.put(1, month);
							datas.put(2, day);
					}else{
						datas.put(0, "1990");
						datas.put(1, "01");
						datas.put(2, "01");
					}

				}
				WidgetTools.WT_PopupWindow.showPwSelect(MyInfo.this);
				break;
			case R.id.rl_educational:
				// A single-row wheel listing education levels; the current name, if any, is put
				// first in the default data so the wheel can start on it.
				mWheelConfig.setRowNum(1);//一级联动
				mWheelConfig.setJsonPath("json/educational.json");
				mWheelConfig.setView(tv_educational);
				mWheelConfig.setTitle(getString(R.string.xueli));
				mWheelConfig.setShow(true);
				String xueli = tv_educational.getText().toString();
				if(!TextUtils.isEmpty(xueli)) {
					SparseArray<String> datas2 = mWheelConfig.getDefaultDatas();
					datas2.put(0, xueli.substring(0));
				}
				WidgetTools.WT_PopupWindow.showPwSelect(MyInfo.this);
				break;
			case R.id.rl_myInfo_address:
				bundle = new Bundle();
				bundle.putString("titelName",getString(R.string.address));
				bundle.putString("city", cityName);//省市区
				bundle.putString("areaCode", live_citycode);//县区code
				bundle.putString("detailAddr", detailAddr);//从县级开始的详细地址
				intent = new Intent(MyInfo.this, SelectCityActivity.class);
				intent.putExtras(bundle);
				// Request code 4 is shared with the name editor; resultCode 1 marks an address
				// result and 3 a name result.
				startActivityForResult(intent, 4);
				break;
			case R.id.rl_myInfo_sex:
				// The dialog cannot be cancelled by touching outside or by the back key, so the
				// user must pick one of the two options.
				new ActionSheetDialog(MyInfo.this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
						.addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								tv_myinfo_sex.setText("男");
							}
						}).addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						tv_myinfo_sex.setText("女");
					}
				}).show();
				break;
			case R.id.rl_myInfo_username:
				bundle = new Bundle();
				bundle.putString("from", "MyInfo");
				bundle.putInt("code",MyUpdata.UPDATA_NAME);
				String infos=infoUserInfo == null ? "" : infoUserInfo.getFullName();
				String str = infoUserInfo == null ? "" : infoUserInfo.getIdType();
				if (infoUserInfo == null || infoUserInfo.getSex()==null){
					strThree="";
				}else {
					if (infoUserInfo.getGender()!=null){
						strThree=infoUserInfo.getGender();
					}
				}
				// Packs name, id type and gender into one string with ",--" between them; for
				// example a name "Name", id type "1" and gender "男" give "Name,--1,--男".
				bundle.putString("context", infos+",--"+str+",--"+strThree);
				Tools.T_Intent.startActivityForResult(MyInfo.this, MyUpdata.class, bundle, 4);
				break;
			case R.id.rl_updata_headPortrait:
				// Taking a photo first goes through the permission step with code 2; choosing from
				// the album opens the picker directly with request code 1.
				new ActionSheetDialog(MyInfo.this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
						.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								authorityPermissions(2);
							}
						})
						.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						gallery();
					}
				}).show();
				break;
			case R.id.tv_titleComplete:
				// Save does not close the screen itself; the screen closes only when the 10025
				// response reports success.
				updatePersonInfo();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		WidgetTools.setDataBack(this);
		mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
	}

	private void httpGetUserInfo() {
		LinkedHashMap<String, String> mapParam = new LinkedHashMap<String, String>();
		mapParam.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url=ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_MSG_PREFIX);
		String requrl=url+"PersonalInfo.json";
		TypeToken<BaseResponse<PersonalUserInfoBean>> typeToken = new TypeToken<BaseResponse<PersonalUserInfoBean>>() {
		};
		RequestNetBean requestNetBean = new RequestNetBean(this, requrl, mapParam, 145, false,1, typeToken,MyInfo.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	/**
	 * 按下返回键时关闭当前页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 lets a held back key close only one screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AppActivityManager.getAppActivityManager().finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 选择相册获取图片
	 */
	public void gallery() {
		// Request code 1; the picked image URI goes to crop in onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 1);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {// 返回从相册中获取图片
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					crop(uri, ".jpg");
				}
			}
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			// Decodes the cropped file, writes it as a "_thumb" JPEG, deletes the full-size file
			// and uploads the thumbnail. Failures are caught and only printed, so the avatar stays
			// as it was.
			try {
				InputStream cropStream = getContentResolver().openInputStream(saveImageUri);
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(cropStream);
				} finally {
					if (cropStream != null) {
						cropStream.close();
					}
				}
				if (bitmap != null) {
					String saveBitmap = FileUtils.File_Bitmap.saveBitmap(MyInfo.this, 1, ".jpg",bitmap, new StringBuffer(FileUtils.File_Public.getFileNameNoExtension(saveImagePath)).append("_thumb").toString());
					if (!TextUtils.isEmpty(saveBitmap)) {
						if (!TextUtils.isEmpty(saveImagePath)) {
							FileUtils.File_Public.deleteFile(saveImagePath);
						}
						httpUserUploadheadImage(saveBitmap, "0", "MyInfo");
					}
					// The bitmap is recycled after it has been written to disk, because only the
					// saved file is uploaded.
					bitmap.recycle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (requestCode == 10 && resultCode == RESULT_OK) {
			String bitmapFilePath = mCreateBmpFactory.getBitmapFilePath(requestCode, resultCode, data);
			if (!FileUtils.File_SD.isSDExist()) {
				Toast.makeText(this, R.string.personal_tp_tishi, Toast.LENGTH_SHORT).show();
			} else {
				File file = new File(bitmapFilePath);
				// A zero-length file means the camera wrote nothing, so it is removed instead of
				// cropped.
				if (file.length() == 0) {
					file.delete();
				} else {
					// From API 24 a content URI from the app's FileProvider is used, because file
					// URIs cannot be shared with another app there.
					crop(Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, "com.calmenia.lubieducation.provider", file) : Uri.fromFile(file), ".jpg");
				}
			}
		}
		if (requestCode == 4 && resultCode == 1) {
			cityName = data.getStringExtra("city");//省市区
			detailAddr = data.getStringExtra("detailsAddr");//详细地址
			// The address line shows the region and the detail joined with no separator, while
			// Save sends them as separate "_"-joined parts.
			tv_myinfo_address.setText(cityName + detailAddr);
			live_citycode = data.getStringExtra("cityCode");//县区code
			mCity = data.getStringExtra("mCity");//城市
		}
		if (requestCode == 4 && resultCode == 3) {
			String flagEdit = data.getStringExtra("flagEdit");
			tv_myinfo_username.setText(flagEdit);
		}

		if (requestCode==0&&resultCode==2){
			Bundle bundle = data.getExtras();
			String type = bundle.getString("chooseType");
			String flagEdit = bundle.getString("content");
			if("1".equals(type)){
				if(!TextUtils.isEmpty(flagEdit)) {
					// Maps the chosen school name to its code through an exact-name query on the
					// school table; an empty name skips the lookup and leaves schoolCode as it
					// was.
					SchoolInfo schoolBean = mDbUtils.findFirst(Selector.from(SchoolInfo.class).where("schoolName", "=", flagEdit));
					if (schoolBean != null){
						schoolCode = schoolBean.getSchoolCode();
					}else if (schoolBean == null){
						schoolCode = "";
					}
				}
				personal_xlstudy_school_text.setText(flagEdit);
			}else if ("2".equals(type)){
				personal_xlstudy_zhuanyuan_text.setText(flagEdit);
			}
		}
	}

	/**
	 * Asks the system crop activity for a square 250x250 image with face detection off, and reads
	 * the result under request code 3. Only ".jpg" and ".png" set an output format and output
	 * file.
	 */
	private void crop(Uri uri, String suffix) {
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(uri, "image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("outputX", 250);
		cropIntent.putExtra("outputY", 250);
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra("noFaceDetection", true);
		if (".jpg".equalsIgnoreCase(suffix)) {// 处理jpg
			cropIntent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			uri2Bitmap(suffix, cropIntent);
		} else if (".png".equalsIgnoreCase(suffix)) {// 处理png
			cropIntent.putExtra("outputFormat",
					Bitmap.CompressFormat.PNG.toString());
			uri2Bitmap(suffix, cropIntent);
		}
		startActivityForResult(cropIntent, 3);
	}


	/**
	 * 照片裁剪的通用代码
	 *
	 * @param suffix
	 * @param cropIntent
	 */
	private void uri2Bitmap(String suffix, Intent cropIntent) {
		// The output target is set only when external storage exists. On API 24 and above the crop
		// app also gets read and write grants through both the flags and ClipData so that it can
		// write to the content URI.
		if (FileUtils.File_SD.isSDExist()) {
			saveImagePath = FileUtils.File_Public.getSaveFilePath(MyInfo.this, suffix);
			if (Build.VERSION.SDK_INT >= 24) {
				saveImageUri = FileProvider.getUriForFile(this, "com.calmenia.lubieducation.provider", new File(saveImagePath));
				cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				cropIntent.setClipData(ClipData.newRawUri("output", saveImageUri));
			} else {
				saveImageUri = Uri.fromFile(new File(saveImagePath));
			}
			cropIntent.putExtra("output", saveImageUri);
		}
	}


	/**
	 * 网络接口上传用户图像,filePath,用户图像路径
	 */
	private void httpUserUploadheadImage(String filePath, String upLoadFileType,String fromType) {
		// Uploaded as a multipart form whose file part is named by "filePaths", under key 45. The
		// fileType "userImage" and the user id go with it.
		String webUrl =ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.YINGZI_ALL_MOBILE2);
		String realUrl=webUrl+"upload.json";

		LinkedHashMap<String, String> paramMaps = new LinkedHashMap<>();
		paramMaps.put("filePaths", filePath);
		paramMaps.put("filedesc", "我的图像");
		paramMaps.put("fileType", "userImage");

		paramMaps.put("userId", ThinkCooApp.mUserBean.getUserId());
		TypeToken<BaseResponse<AvatarBean>> typeToken = new TypeToken<BaseResponse<AvatarBean>>() {
		};
		RequestNetBean requestNetBean = new RequestNetBean(this, realUrl, paramMaps, "filePaths", 45,null,1,0,null, typeToken,MyInfo.class);
		ThinkCooApp.getInstance().form(requestNetBean);
	}


	/**
	 * 将文件保存到数据库
	 *
	 * @param context        上下文
	 * @param fliepaths      文件在Sd上的路径
	 * @param moduleId       模块ID
	 * @param fileCategoryId 数据的分类
	 * @return 返回数据库保存数据的id
	 */
	private int insertIntoDbAndGetId(Context context, String fliepaths, String moduleId, String fileCategoryId) {
		String upLoadTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(System.currentTimeMillis()));
		FilesBrowseBean filesBrowseBean = new FilesBrowseBean();
		File mUploadFile = new File(fliepaths);
		if (mUploadFile.exists()) {
			filesBrowseBean.setDbId(-1);
			filesBrowseBean.setFileName(mUploadFile.getName());// 文件名
			filesBrowseBean.setFilePath(mUploadFile.getPath());// 文件路径
			filesBrowseBean.setFileModified(upLoadTime);// 文件创建时间
			filesBrowseBean.setFileSize(String.valueOf(FileUtils.File_Public.getFileSize2(mUploadFile, false)));// 文件大小
			filesBrowseBean.setFileType(FileUtils.File_Public.getFileExtension(mUploadFile));// 文件类型
		}
		filesBrowseBean.setUpLoadTime(upLoadTime);// 上传时间
		int size = ThinkCooApp.getInstance().uploadFileMap.size();// 总个数
		if (size == 0) {
			filesBrowseBean.setNum(0);
		} else {
			filesBrowseBean.setNum(size + 1);
		}
		if (TextUtils.isEmpty(filesBrowseBean.getDbId() + "") || filesBrowseBean.getDbId() <= 0) {// 没有数据库标识时写入数据库
			int fileUpDbId = FileUpEntity.getDbId(context.getApplicationContext(), filesBrowseBean, false, filesBrowseBean.getFilePath(), moduleId, fileCategoryId);
			if (fileUpDbId != -1) {
				filesBrowseBean.setDbId(fileUpDbId);
			}
		}
		int dbId = filesBrowseBean.getDbId();
		filesBrowseBean.setModuleId("other");
		return dbId;
	}

	/**
	 * Receives wheel picks for the two views set up in onClick. For birthday, names such as
	 * "1990年", "05月" and "20日" join to "1990年05月20日", which becomes "1990-05-20". For education,
	 * only the tag changes to the picked id; the shown name is left to the wheel popup.
	 */
	@Override
	public void dataBack(TextView v, ArrayList<SelectItem> ids) {
		if (tv_birthday.equals(v)) {
			SelectItem selectItem = ids.get(0);
			String year = selectItem.getName();
			SelectItem selectItem2 = ids.get(1);
			String month = selectItem2.getName();
			SelectItem selectItem3 = ids.get(2);
			String day = selectItem3.getName();
			String time = year + month + day;
			tv_birthday.setText(time.replace("年", "-").replace("月", "-").replace("日", ""));
		} else if (tv_educational.equals(v)) {
			SelectItem selectItem = ids.get(0);
			tv_educational.setTag(selectItem.getId());
		}
	}

	/**
	 * Dispatches network responses by the key given to each RequestNetBean. Status 1 means
	 * success. For keys 45 and 10025, statuses 0, -1 and -2 show the server message.
	 */
	@Override
	public void callBackSwitch(BaseResponse<?> basePraser) {
		int keyCode = basePraser.getKey();
		int stateCode = basePraser.getStatus();
		switch (keyCode) {
			case 45:// 上传头像
				if (stateCode == 0) { // 上传失败
					WidgetTools.WT_Toast.showToast(mContext, basePraser.getMsg(), Toast.LENGTH_SHORT);
				} else if (1 == stateCode) {// 上传图片成功 ，更改图
					// Updates the app-wide profile with the new avatar, then replaces the whole
					// local table with that one row, so the next bindData picks up the new
					// picture.
					PersonalUserInfo pUserInfo = ThinkCooApp.getInstance().getPersonalUserInfo();
					AvatarBean userAppFileBean = (AvatarBean) basePraser.getData();
					pUserInfo.setHeadPortrait(userAppFileBean.getHeadPortrait());
					NetConfig.getInstance().displayImage(0,
							userAppFileBean.getHeadPortrait(), ac_user_personal_headimage);
					ThinkCooApp.getInstance().setPersonalUserInfo(pUserInfo);
					if (dbUtils.tableIsExist(PersonalUserInfo.class)) {
						dbUtils.deleteAll(PersonalUserInfo.class);
					}
					dbUtils.save(pUserInfo);
					Toast.makeText(mContext, R.string.personal_tp_xgcg, Toast.LENGTH_SHORT).show();
				} else if (-1 == stateCode) {
					WidgetTools.WT_Toast.showToast(mContext, basePraser.getMsg(), Toast.LENGTH_SHORT);
				} else if (-2 == stateCode) {
					WidgetTools.WT_Toast.showToast(mContext, basePraser.getMsg(), Toast.LENGTH_SHORT);
				}
				break;
				case 145:
				// Copies the fetched fields into a fresh cached row, replaces the table with it
				// and refreshes the views from it.
				if(1 == stateCode&&basePraser.getData()!=null) {//获取用户信息成功
					PersonalUserInfoBean data = (PersonalUserInfoBean) basePraser.getData();
					PersonalUserInfo personalUserInfobean = new PersonalUserInfo();
					personalUserInfobean.setCounselorFullName(data.getCounselorFullName());
					personalUserInfobean.setAccountNum(data.getAccountNum());
					personalUserInfobean.setComDegree(data.getComDegree());// 人品值
					personalUserInfobean.setGender(data.getGender());
					personalUserInfobean.setCity(data.getCity());
					personalUserInfobean.setMyAddress(data.getMyAddress());
					personalUserInfobean.setCity(data.getCity());
					personalUserInfobean.setRegionCode(data.getRegionCode());
					personalUserInfobean.setProvince(data.getProvince());
					personalUserInfobean.setMajor(data.getMajor());
					personalUserInfobean.setIntegral(data.getIntegral());
					personalUserInfobean.setIdentityAttribution(data.getIdentityAttribution());
					personalUserInfobean.setHeadPortrait(data.getHeadPortrait());
					personalUserInfobean.setIdNum(data.getIdNum());
					personalUserInfobean.setCertificateCode(data.getCertificateCode());
					personalUserInfobean.setIdType(data.getIdType());
					personalUserInfobean.setRoleNameCode(data.getRoleNameCode());
					personalUserInfobean.setGraduationSchool(data.getGraduationSchool());
					personalUserInfobean.setFullName(data.getFullName());
					personalUserInfobean.setMyQrCode(data.getMyQrCode());
					personalUserInfobean.setUserId(data.getUserId());
					personalUserInfobean.setBirthDate(data.getBirthDate());
					personalUserInfobean.setCounselorId(data.getCounselorId());
					personalUserInfobean.setHighestEducationNameCode(data.getHighestEducationNameCode());
					personalUserInfobean.setCounselorHeadPortrait(data.getCounselorHeadPortrait());
					personalUserInfobean.setVipPriceData(data.getVipPriceData());
					personalUserInfobean.setHighestDduc(data.getHighestDduc());
					personalUserInfobean.setAuthStatus(data.getAuthStatus());
					personalUserInfobean.setCertificateNumber(data.getCertificateNumber());
					personalUserInfobean.setMyAddressCode(data.getMyAddressCode());
					ThinkCooApp.getInstance().setPersonalUserInfo(personalUserInfobean);
					if (dbUtils.tableIsExist(PersonalUserInfo.class)) {
						dbUtils.deleteAll(PersonalUserInfo.class);
					}
					dbUtils.save(personalUserInfobean);
					bindData();
				}
				break;

			case 10025:
				if(stateCode==0) {
					WidgetTools.WT_Toast.showToast(mContext, basePraser.getMsg(), Toast.LENGTH_SHORT);
				}else if(1 == stateCode) {//保存成功
					// On success the toast text is the response data itself, not its message, and
					// the screen then closes.
					WidgetTools.WT_Toast.showToast(mContext,(String) basePraser.getData(), Toast.LENGTH_LONG);
					AppActivityManager.getAppActivityManager().finishActivity();

				}else if(-1 == stateCode) {
					WidgetTools.WT_Toast.showToast(mContext, basePraser.getMsg(), Toast.LENGTH_SHORT);
				}else if(-2 == stateCode) {
					WidgetTools.WT_Toast.showToast(mContext, basePraser.getMsg(), Toast.LENGTH_SHORT);
				}

				break;

			default:
				break;
		}
	}

	private void getMyInforStr(){
	}

}
