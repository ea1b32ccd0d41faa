/*
 * Lets a consultant, lecturer or tutor view and edit their professional profile: school, major,
 * highest education, title, direction of expertise, work unit, post and introduction. On create,
 * the fields are filled from the locally stored PersonalUserInfo, then the server profile is
 * requested (key 10021), and its response in callBackSwitch overwrites them and loads the
 * selectable direction tree. Picker screens return choices through onActivityResult, and the
 * education wheel returns its choice through dataBack. Saving reads all fields via getMyInforStr,
 * checks presence and length, then posts the whole bean as JSON (key 10020). On success, the local
 * PersonalUserInfo row is replaced and the screen closes.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.personal.bean.ModuleBean;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.bean.TurtorManageBean;
import com.calmenia.lubieducation.softschedule.bean.SchoolInfo;
import com.calmenia.lubieducation.softschedule.ui.SearchAndChooseSchool;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.RoleNameCode;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Both network requests share this class's callBackSwitch, which routes each response by the
 * integer key given when the request was built.
 */
public class TurtorManageActivity extends BaseActivity implements
		View.OnClickListener, WidgetTools.SelectDataBack, View.OnTouchListener {

	/** 选择标记 */
	private static final int SELECTTYPE = 0;
	/**
	 * Request code for the direction picker; its result is only accepted with resultCode 1.
	 */
	private static final int DIRECT_LIKE = 1;
	private ImageView img_back;
	private TextView tv_titleName;
	private TextView tv_titleComplete;
	private RelativeLayout personal_xlstudy_school,
			personal_xlstudy_zhuanyuan,rl_educational;
	private TextView personal_xlstudy_school_text,
			personal_xlstudy_zhuanyuan_text,tv_educational;

	private EditText editTitle;
	private EditText editOffice;
	private EditText editJob;
	private EditText editIntroduction;

	/**
	 * Fields are refreshed from the views by getMyInforStr just before validation; adeptModuleCode
	 * is the exception, built instead by initDirecLike from the selected direction tree.
	 */
	private String education;
	private String title;
	private String adeptModuleCode;
	private String major;
	private String workOrganiz;
	private String workPost;
	private String tutorIntroduce;
	private PersonalUserInfo infoUserInfo;
	private String schoolName;
	/**
	 * Resolved from the local school table when a school is picked; set to an empty string when no
	 * row matches the chosen name.
	 */
	private String schoolCode;
	private WheelConfig mWheelConfig = null; // 滚轮
	/**
	 * Database 0 holds PersonalUserInfo rows, while mDbUtils (database 1) is queried for
	 * SchoolInfo.
	 */
	private DbUtils dbInUtils = null;
	private  RelativeLayout rlDirectionLike;
	private  TextView textDirectionLike;
	private  String adeptModuleName;
	/**
	 * Direction tree, set from the server profile or from the direction picker and handed back to
	 * the picker as a Serializable.
	 */
	private  List<ModuleBean> moduleBeans;
	private DbUtils mDbUtils;
	
	/***用户角色标记 *****/
	private String roleNameCode = "12";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_turtor_manage);
		// Databases and wheel config are obtained before initBindDate reads the local row;
		// queryTutorInfo runs last so the server reply overwrites the locally shown values.
		dbInUtils = DB.getDbUtils(0);
		mDbUtils = DB.getDbUtils(1);
		mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
		roleNameCode = getIntent().getStringExtra("roleNameCode");
		initView();
		initBindDate();
		queryTutorInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity on each resume so the education wheel's selection is delivered
		// to dataBack.
		WidgetTools.setDataBack(this);
		mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
	}
	/**
	 * 加载基本资料界面数据
	 */
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		// The constant is compared against roleNameCode, so a null role just leaves the layout's
		// title.
		if(RoleNameCode.CONSULTANT.getValue().equals(roleNameCode)){
			tv_titleName.setText(R.string.consult_msg_manage);
		}else if(RoleNameCode.LECTURER.getValue().equals(roleNameCode)){
			tv_titleName.setText(R.string.lecturer_msg_manage);
		}else if(RoleNameCode.TUTOR.getValue().equals(roleNameCode)){
			tv_titleName.setText(R.string.turtor_msg_manage);
		}
		tv_educational = (TextView) findViewById(R.id.tv_educational);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		rl_educational = (RelativeLayout) findViewById(R.id.rl_educational);
		personal_xlstudy_school = (RelativeLayout) findViewById(R.id.personal_xlstudy_school);
		personal_xlstudy_school_text = (TextView) findViewById(R.id.personal_xlstudy_school_text);
		personal_xlstudy_zhuanyuan = (RelativeLayout) findViewById(R.id.personal_xlstudy_zhuanyuan);
		personal_xlstudy_zhuanyuan_text = (TextView) findViewById(R.id.personal_xlstudy_zhuanyuan_text);
		editOffice = (EditText) findViewById(R.id.editOffice);
		editJob = (EditText) findViewById(R.id.editJob);
		editTitle = (EditText) findViewById(R.id.editTitle);
		editIntroduction = (EditText) findViewById(R.id.editIntroduction);
		rlDirectionLike=(RelativeLayout)findViewById(R.id.rlDirectionLike);
		textDirectionLike=(TextView)findViewById(R.id.textDirectionLike);
		tv_titleComplete.setText(R.string.save);
		tv_titleComplete.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);
		tv_titleComplete.setOnClickListener(this);
		personal_xlstudy_school.setOnClickListener(this);
		personal_xlstudy_zhuanyuan.setOnClickListener(this);
		rlDirectionLike.setOnClickListener(this);
		rl_educational.setOnClickListener(this);

	}
	/**
	 * 绑定数据
	 */
	private void initBindDate() {
		getSharedPreferences("personCenter", MODE_PRIVATE);
		// The first PersonalUserInfo row supplies school, major and education shown until the
		// server reply arrives.
		infoUserInfo = (PersonalUserInfo) dbInUtils.findFirst(Selector
				.from(PersonalUserInfo.class));
		personal_xlstudy_school_text.setText(infoUserInfo.getGraduationSchool());//学校
		personal_xlstudy_zhuanyuan_text.setText(infoUserInfo.getMajor());//专业
		tv_educational.setText(infoUserInfo.getHighestEducationName());
		// The tag holds the education code and the text holds its name; an empty string rather
		// than null is stored so the later (String) getTag().trim() calls have a value.
		if (!TextUtils.isEmpty(infoUserInfo.getHighestEducation())) {
			tv_educational.setTag(infoUserInfo.getHighestEducation());
		}else{
			tv_educational.setTag("");
		}
	}

	/**
	 * 查询导师信息
	 */
	private void queryTutorInfo() {
		// The only parameter is the current userId; the reply is parsed as
		// BaseResponse<TurtorManageBean> and handled under case 10021.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.YINGZI_ALL_MOBILE2) + "tutorInfo/queryTutorInfo.json";
		TypeToken<BaseResponse<TurtorManageBean>> typetoken = new TypeToken<BaseResponse<TurtorManageBean>>() {
		};
		RequestNetBean requestNetBean = new RequestNetBean(this, url, map,
				10021, false,
				2, typetoken, TurtorManageActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		// Opens the picker with the current school text as content and chooseType "1"; the result
		// comes back through onActivityResult with SELECTTYPE.
		case R.id.personal_xlstudy_school:
			Bundle bundle = new Bundle();
			bundle.putString("flagactivity", "MyBasicInformation");
			bundle.putString("content", personal_xlstudy_school_text.getText()
					.toString());
			bundle.putString("chooseType", "1");
			Tools.T_Intent.startActivityForResult(TurtorManageActivity.this,
					SearchAndChooseSchool.class, bundle, SELECTTYPE);
			break;
		case R.id.personal_xlstudy_zhuanyuan:
			Bundle bundle2 = new Bundle();
			bundle2.putString("flagactivity", "MyBasicInformation");
			bundle2.putString("content",
					personal_xlstudy_zhuanyuan_text.getText().toString());
			bundle2.putString("chooseType", "2"); // 2专业
			Tools.T_Intent.startActivityForResult(TurtorManageActivity.this,
					SearchAndChooseSchool.class, bundle2, SELECTTYPE);
			break;
		// Passes the current tree so the picker can show existing selections.
		case R.id.rlDirectionLike:
			Bundle bundleDirect = new Bundle();
			bundleDirect.putSerializable("dataList",(Serializable) moduleBeans);
			Tools.T_Intent.startActivityForResult(TurtorManageActivity.this,
					DirectionLikeActivity.class, bundleDirect, DIRECT_LIKE);
			break;
		case R.id.rl_educational:
			// One column loaded from the assets JSON and bound to tv_educational; the current name
			// is preset as column 0's default, and the chosen id comes back through dataBack.
			mWheelConfig.setRowNum(1);
			mWheelConfig.setJsonPath("json/educational.json");
			mWheelConfig.setView(tv_educational);
			mWheelConfig.setTitle(getString(R.string.xueli));
			mWheelConfig.setShow(true);
			String educaStr = tv_educational.getText().toString();
			if (!TextUtils.isEmpty(educaStr)) {
				mWheelConfig.getDefaultDatas().put(0,
						educaStr.substring(0));
			}
			WidgetTools.WT_PopupWindow.showPwSelect(this);
			break;
		case R.id.tv_titleComplete:
			// 判断信息是否完整
			getMyInforStr();
			// Checked in a fixed order and only the first missing field is reported, e.g. with
			// both title and major empty only the title message is shown; education is tested by
			// its displayed name.
			if (TextUtils.isEmpty(education) || TextUtils.isEmpty(title)
					|| TextUtils.isEmpty(adeptModuleCode)
					|| TextUtils.isEmpty(major)
					|| TextUtils.isEmpty(workOrganiz)
					|| TextUtils.isEmpty(workPost)
					|| TextUtils.isEmpty(tutorIntroduce)
					|| TextUtils.isEmpty(schoolName)) {
				if (TextUtils.isEmpty(education)) {
					Toast.makeText(TurtorManageActivity.this,
							getString(R.string.personal_mybasicinfo_zgxlk),
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(title)) {
					Toast.makeText(TurtorManageActivity.this,
							getString(R.string.input_turtor_title), Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(adeptModuleCode)) {
					Toast.makeText(TurtorManageActivity.this,
							getString(R.string.qingxuanz)+getString(R.string.direction_like), Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(major)) {
					Toast.makeText(TurtorManageActivity.this,
							getString(R.string.xuanzezhaunye), Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(workOrganiz)) {
					Toast.makeText(TurtorManageActivity.this,
							getString(R.string.personal_pattimework_dwk),
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(workPost)) {
					Toast.makeText(TurtorManageActivity.this,
							getString(R.string.personal_position), Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(tutorIntroduce)) {
					Toast.makeText(TurtorManageActivity.this,
							getString(R.string.teacher_resume_introduce_noempty),
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(schoolName)) {
					Toast.makeText(TurtorManageActivity.this,
							getString(R.string.shuruxuexiao), Toast.LENGTH_SHORT)
							.show();

				}
			} else {
				// 判断字段是否满足长度限制
				if(workOrganiz.length()>20) {
					Toast.makeText(TurtorManageActivity.this,
							getString(R.string.limit_workorganiz), Toast.LENGTH_SHORT)
							.show();
				}else if(workPost.length()>20) {
					Toast.makeText(TurtorManageActivity.this,
							getString(R.string.limit_workpost), Toast.LENGTH_SHORT)
							.show();
				}else if(title.length()>100) {
					Toast.makeText(TurtorManageActivity.this,
							getString(R.string.limit_title), Toast.LENGTH_SHORT)
							.show();
				}else if(tutorIntroduce.length()>200) {
					Toast.makeText(TurtorManageActivity.this,
							getString(R.string.limit_turtor_introduce), Toast.LENGTH_SHORT)
							.show();
				}else {
					updataTutorInfo();
				}
			}
			break;

		}
	}

	/**
	 * 修改导师个人信息
	 */
	private void updataTutorInfo() {
		try {
			// The education code comes from the view's tag, not its text, and the school name is
			// sent as positionLname.
			TurtorManageBean data = new TurtorManageBean();
			data.setUserId(ThinkCooApp.mUserBean.getUserId());
			data.setAdeptModuleCode(adeptModuleCode);
			data.setHighestEducationNameCode(((String) tv_educational.getTag())
					.trim());	
			data.setMajor(major);
			data.setPositionLname(schoolName);
			data.setTitle(title);
			data.setTutorIntroduce(tutorIntroduce);
			data.setWorkOrganiz(workOrganiz);
			data.setWorkPost(workPost);
			// The whole bean is serialized into a single "data" parameter; the reply is handled
			// under case 10020.
			Gson gson = new Gson();
			String dataJson = gson.toJson(data);
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("data", dataJson);
			String url = ThinkCooApp.getInstance().getWebNodes()
					.get(Constant.URL.YINGZI_ALL_MOBILE2) + "tutorInfo/updataTutorInfo.json";
			TypeToken<BaseResponse<String>> typetoken = new TypeToken<BaseResponse<String>>() {
			};
			RequestNetBean requestNetBean = new RequestNetBean(this, url, map,
					10020, true, 200,
					typetoken, TurtorManageActivity.class);
			ThinkCooApp.getInstance().get(requestNetBean);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataBack(TextView tv, ArrayList<SelectItem> selectItems) {
		// Only the education wheel is handled; with one column, the first item's id is the chosen
		// education code.
		if (tv_educational.equals(tv)) {
			//记录ID即可
			tv_educational.setTag(selectItems.get(0).getId());
		}
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		int key = response.getKey();
		int status = response.getStatus();
		switch (key) {
		// Only status 1 with a non-null body updates the screen; other statuses leave the local
		// values in place.
		case 10021:
			if (1 == status) {
				Object entity = response.getData();
				if (entity != null) {
					TurtorManageBean data = (TurtorManageBean) entity;
					personal_xlstudy_school_text.setText(data.getPositionLname());
					personal_xlstudy_zhuanyuan_text.setText(data.getMajor());
					// The code is mapped to a name by scanning the "first" list of the same assets
					// JSON the wheel uses; if no id matches, the text keeps the value from the
					// local row.
					String ledustr = FileUtils.File_Assets.getJson(this,
							"json/educational.json");
					List<SelectItem> items = Tools.T_Json.getJSONParserResult(
							ledustr, "first");
					for (SelectItem item : items) {
						if (item.getId().equals(data.getHighestEducationNameCode())) {
							tv_educational.setText(item
									.getName());
							break;
						}
					}

					// Same tag rule as initBindDate: an empty string stands for no code.
					if (!TextUtils.isEmpty(data.getHighestEducationNameCode())) {
						tv_educational.setTag(data.getHighestEducationNameCode());
					}else{
						tv_educational.setTag("");
					}

					editTitle.setText(data.getTitle());
					editOffice.setText(data.getWorkOrganiz());
					editJob.setText(data.getWorkPost());
					editIntroduction.setText(data.getTutorIntroduce());
					// initDirecLike then derives adeptModuleCode and the shown label from the new
					// tree.
					moduleBeans=data.getDireData();
					initDirecLike();

				}
			}
			break;
		case 10020:
			// Statuses 0, -1 and -2 only show the server message; status 1 is success.
			if (0 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(),
						Toast.LENGTH_SHORT);
			} else if (1 == status) {
				// The cached user info takes the new major and education code and name, and the
				// table is emptied before saving, so findFirst in initBindDate next returns this
				// row.
				ThinkCooApp.isRefreshPersonal = true;
				PersonalUserInfo info =ThinkCooApp.getInstance().getPersonalUserInfo();
				info.setMajor(personal_xlstudy_zhuanyuan_text.getText().toString().trim());
				info.setHighestEducation(((String) tv_educational.getTag()).trim());
				info.setHighestEducationName(tv_educational.getText().toString().trim());
				if (dbInUtils.tableIsExist(PersonalUserInfo.class)) {
					dbInUtils.deleteAll(PersonalUserInfo.class);
				}
				dbInUtils.save(info);
				ThinkCooApp.getInstance().setPersonalUserInfo(info);
				// The screen closes before the toast, which uses mContext.
				AppActivityManager.getAppActivityManager().finishActivity();
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(),
						Toast.LENGTH_SHORT);
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(),
						Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(),
						Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String chooseType = null;
		String content = null;
		// The picker returns resultCode 2; chooseType "1" means a school and "2" a major.
		if (requestCode == SELECTTYPE && resultCode == 2) {
			Bundle bundle = data.getExtras();
			chooseType = bundle.getString("chooseType");
			content = bundle.getString("content");
			if ("1".equals(chooseType)) {
				SchoolInfo schoolInfo = null;
				// The school code is looked up by exact name; empty content leaves schoolCode
				// unchanged but still clears the shown school.
				if (!TextUtils.isEmpty(content)) {
					schoolInfo = (SchoolInfo) mDbUtils
							.findFirst(Selector.from(SchoolInfo.class).where(
									"schoolName", "=", content));
					if (schoolInfo != null) {
						schoolCode = schoolInfo.getSchoolCode();
					} else if (schoolInfo == null) {
						schoolCode = "";
					}
				}
				schoolName = content;
				personal_xlstudy_school_text.setText(content);
			} else if ("2".equals(chooseType)) {
				major = content;
				personal_xlstudy_zhuanyuan_text.setText(content);
			}
		}
		// Result code 1 from the direction picker replaces the whole tree with the returned one.
		if(requestCode == DIRECT_LIKE && resultCode == 1) {
			moduleBeans = (List<ModuleBean>) data.getExtras().getSerializable(
					"data");
			initDirecLike();
		}
	}
	/**
	 * Builds comma-joined ids and names of the selected nodes, depth-first. E.g. selected A (id 3)
	 * with selected child B (id 7) gives "3,7" and "A,B"; the trailing commas are removed below.
	 * No selection yields empty strings, which the save check rejects.
	 */
	private void initDirecLike() {
		StringBuilder sb=new StringBuilder();
		StringBuilder sbId=new StringBuilder();
		sb=getObjShowString(moduleBeans,sb);
		sbId=getObjIdString(moduleBeans,sbId);
		// 去掉末尾的逗号（无选中项时为空）
		if(sbId.length()>0){
			sbId.deleteCharAt(sbId.length()-1);
		}
		if(sb.length()>0){
			sb.deleteCharAt(sb.length()-1);
		}
		adeptModuleCode=sbId.toString();
		adeptModuleName=sb.toString();
		textDirectionLike.setText(adeptModuleName);
	}
	 /**
	  * Appends into the caller's builder and recurses into children only under a selected node, so
	  * an unselected parent hides its whole subtree.
	  */
	 private StringBuilder getObjShowString(List<ModuleBean> objs,
			 	StringBuilder sb){
	    	for (ModuleBean obj : objs) {
				if(obj.isSelect()){
					sb.append(obj.getName());
					sb.append(",");
					List<ModuleBean> modules=obj.getSubsetData();
					if(modules!=null&&modules.size()>0){
						sb=getObjShowString(modules,sb);
					}
				}
			}
			return sb;
	    }
	    /**
	     * Same traversal as getObjShowString, so ids and names line up position by position.
	     */
	    private StringBuilder getObjIdString(List<ModuleBean> objs,
	    		StringBuilder sb){
	    	for (ModuleBean obj : objs) {
				if(obj.isSelect()){
					sb.append(obj.getId());
					sb.append(",");
					List<ModuleBean> modules=obj.getSubsetData();
					if(modules!=null&&modules.size()>0){
						sb=getObjIdString(modules,sb);
					}
				}
			}
			return sb;
	    }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.tv_meiledit:
			break;
		}
		// Returning false never consumes the touch, so normal handling continues.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is consumed and closes through
		// AppActivityManager; other keys and repeats go to the default handling.
		if ((KeyEvent.KEYCODE_BACK == keyCode)
				&& event.getRepeatCount() == 0) {
			AppActivityManager.getAppActivityManager().finishActivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 基本信息 修改后的信息字符串
	 */
	private void getMyInforStr() {
		// Every value is trimmed, so whitespace-only input counts as empty; education is the
		// displayed name, while the code sent comes from the tag.
		education = tv_educational.getText().toString().trim();
		title = editTitle.getText().toString().trim();
		workOrganiz = editOffice.getText().toString().trim();
		workPost = editJob.getText().toString().trim();
		tutorIntroduce = editIntroduction.getText().toString().trim();
		major = personal_xlstudy_zhuanyuan_text.getText().toString().trim();
		schoolName = personal_xlstudy_school_text.getText().toString().trim();
	}

}
