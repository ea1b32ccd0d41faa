/*
 * Shows and changes the attendance radius of one course. The starting value comes from a server
 * query when the intent's "type" extra is "1", and otherwise from the SettingBean passed in the
 * extras. Tapping rock_lay opens a one-column wheel picker, and its selection comes back through
 * dataBack. dataBack stores the value in attenceRadiu and sends it to the server. On a successful
 * reply, callBackSwitch writes the radius for the course into the local SettingBean table and
 * closes the activity. attenceRadiu is the state shared by the picker, both requests and the
 * database write.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.bean.SettingBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CallNameSetting extends BaseActivity implements View.OnClickListener, WidgetTools.SelectDataBack {
	// Request keys used to tell the responses apart in callBackSwitch
	private static final int TAG_ROCKROCK = 107;
	private static final int TAG_ATTENCERADIU = 197;

	private TextView tv_radius, tv_titleName, tv_titleComplete;
	private ImageView img_back;
	private LinearLayout rock_lay;
	/**
	 * Stays null until the query reply or a picker selection sets it, so the passed-in SettingBean
	 * value never reaches it.
	 */
	private String attenceRadiu = null;
	private DbUtils dbUtils;
	/**
	 * Read from the intent extras; both requests and the local database write use its courseId.
	 */
	private CourseInfo courseInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_callnamesetting);
		initView();
		initData();
	}

	/**
	 * Assumes the intent has extras holding "courseInfo", and "settingBean" whenever type is not
	 * "1", because getExtras() and bean are dereferenced without checks.
	 */
	private void initData() {
		dbUtils = DB.getDbUtils(0);
		courseInfo = (CourseInfo) getIntent().getExtras().getSerializable("courseInfo");
		SettingBean bean = (SettingBean) getIntent().getExtras().getSerializable("settingBean");
		if ("1".equals(getIntent().getExtras().getString("type"))) {
			httpAttenceRadiu();
		} else {
			tv_radius.setText(bean.getAttenceRadiu());
		}
	}

	private void initView() {
		tv_radius = (TextView) findViewById(R.id.tv_radius);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(getResources().getString(R.string.soft_callNameSetting_shezhi));
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		tv_titleComplete.setText(getResources().getString(R.string.class_save));

		tv_titleComplete.setOnClickListener(this);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		rock_lay = (LinearLayout) findViewById(R.id.rock_lay);
		rock_lay.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
		// Registers this activity with WidgetTools as its SelectDataBack, so picker selections
		// come back through dataBack.
		WidgetTools.setDataBack(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.rock_lay:
			WheelConfig option = ThinkCooApp.getInstance().getWheelConfig();
			option.setRowNum(1);
			option.setJsonPath("json/rocktorock.json");
			option.setView(tv_radius);
			option.setTitle(getResources().getString(R.string.soft_callNameSetting_setRadius));
			option.setShow(true);
			// Despite its name, this holds the radius text on screen. Its first two characters
			// become the preselected value of wheel column 0; for example "30m" gives "30". The
			// text must have at least two characters when it is non-empty.
			String sex = tv_radius.getText().toString();
			SparseArray<String> map = option.getDefaultDatas();
			if (!TextUtils.isEmpty(sex)) {
				map.put(0, sex.substring(0, 2));
			}
			WidgetTools.WT_PopupWindow.showPwSelect(this);
			break;

		default:
			break;
		}
	}

	/**
	 * Sends attenceRadiu for the current user and course; the reply arrives in callBackSwitch
	 * under TAG_ROCKROCK.
	 */
	public void httpRockRadiu() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("courseId", courseInfo.getCourseId());
		params.put("attenceRadiu", attenceRadiu);
		String completeUrl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX)
				+ "addattenceradiu.json";
		TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean netBean = new RequestNetBean(this, completeUrl, params, TAG_ROCKROCK, true, 1, typeToken,
				CallNameSetting.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	/**
	 * Asks the server for the course's radius; the reply arrives in callBackSwitch under
	 * TAG_ATTENCERADIU, with the radius carried in the message field.
	 */
	public void httpAttenceRadiu() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("courseId", courseInfo.getCourseId());
		String completeUrl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX)
				+ "querycourseradiu.json";
		TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean netBean = new RequestNetBean(this, completeUrl, params, TAG_ATTENCERADIU, true, 1, typeToken,
				CallNameSetting.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		// The request tag comes back as the response key, and status 1 counts as success. For any
		// other status, neither branch changes the screen or the database.
		int key = response.getKey();
		int status = response.getStatus();
		switch (key) {
		case TAG_ATTENCERADIU:
			if (status == 1) {
				attenceRadiu = response.getMsg();
				tv_radius.setText(attenceRadiu);
			}
			break;
		case TAG_ROCKROCK:
			if (status == 1) {
				WidgetTools.WT_Toast.showToast(mContext, getResources().getString(R.string.soft_callNameSetting_radiusOver), Toast.LENGTH_LONG);
				// Builds the local record with isRadiu set to 1, using the radius just confirmed
				// by the server.
				SettingBean bean = new SettingBean();
				bean.setUserId(ThinkCooApp.mUserBean.getUserId());
				bean.setIsRadiu(1);
				bean.setCourseId(courseInfo.getCourseId());
				bean.setAttenceRadiu(attenceRadiu);
				// If the table holds a row for this courseId, that row is updated. Otherwise save()
				// adds a new row.
				if (dbUtils.tableIsExist(SettingBean.class)
						&& dbUtils.findFirst(Selector.from(SettingBean.class).where("courseId", "=", bean.getCourseId())) != null) {
					Table table = Table.get(SettingBean.class);
					// Quotes are doubled so the values cannot break out of the SQL literals
					String sql = "update " + table.getTableName() + " set " + "attenceRadiu = '"
							+ String.valueOf(bean.getAttenceRadiu()).replace("'", "''")
							+ "' " + "where " + "courseId = '"
							+ String.valueOf(bean.getCourseId()).replace("'", "''") + "'";
					dbUtils.execNonQuery(sql);
				} else {
					dbUtils.save(bean);
				}
				// The activity closes only after a successful save; on failure it stays open with
				// the chosen value still shown.
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			break;
		}
	}

	@Override
	public void dataBack(TextView textView, ArrayList<SelectItem> items) {
		if (tv_radius.equals(textView)) {
			// Keeps only the first two characters of the selected name, matching how onClick
			// preselects the wheel; for example "50m" is stored and sent as "50".
			attenceRadiu = items.get(0).getName().substring(0, 2);
			tv_radius.setText(attenceRadiu);
			// Each selection sends a save request at once, without waiting for the title-bar
			// button.
			httpRockRadiu();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with resumeAnalyze in onResume so the analytics calls stay balanced.
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}
}
