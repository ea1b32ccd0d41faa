/*
 * Runs the job-search home screen: the user picks a job type, an update period, a city and
 * industries, types a keyword, and sends the whole search to the list screen. Every choice is
 * copied into one findJobsBean as a code. Job type and update period come from the app-wide
 * WheelConfig popup and arrive through dataBack. City comes from location messages in mHandler or
 * from a city picker result, and is mapped to an area code by queryCityCode. Industries come from
 * a picker result and are stored in the "setting" preferences, so initView can restore them next
 * time. The bottom buttons open the resume, application, collection and blocking screens.
 */
package com.calmenia.lubieducation.getjob.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.LocationBean;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.getjob.bean.IndustryDirectionBean;
import com.calmenia.lubieducation.getjob.bean.JobIntentBean;
import com.calmenia.lubieducation.getjob.bean.findJobsBean;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.trade.ui.SelectProvinceCityActivity;
import com.calmenia.lubieducation.train.bean.AreaInfo;
import com.calmenia.lubieducation.utils.IoUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 新找工作的主页面
 */
@SuppressLint("ShowToast")
public class GetjobIndexActivity extends BaseActivity implements View.OnClickListener, WidgetTools.SelectDataBack {
	/**
	 * 返回按钮
	 */
	private ImageView img_back;

	/**
	 * Tappable rows for type, update date, area and industry; each opens its own picker in
	 * onClick.
	 */
	private RelativeLayout findjob_home_lb_ralyout, findjob_home_rq_ralout, findjob_home_dq_relayout, findjob_home_hy_relayout;
	/**
	 * 底部四个按钮 第一个是我的简历 第二个是我的申请 第三个是我的收藏 第四个是屏蔽公司以及关键字
	 */
	private LinearLayout ac_layout_findjob_call, ac_layout_findjob_cal, ac_layout_findjob_ca, ac_layout_findjob_c;
	/**
	 * Title
	 */
	private TextView titleTextView;
	/**
	 * 类别内容 日期内容 地区内容 行业内容
	 */
	private TextView findjob_home_lxnr_textview, findjob_home_rq_nr, findjob_home_dq_nr, findjob_home_hy_nr;
	/**
	 * 关键字输入框
	 */
	private EditText indjob_home_tj_edtext;
	/**
	 * 搜索按钮
	 */
	private Button so_button;
	/**
	 * 类别
	 */
	private String textlx;
	/**
	 * 日期
	 */
	private String textrq;
	/**
	 * 选中的城市名
	 */
	private String selectCityName;
	/**
	 * The app-wide wheel configuration, fetched again in each onResume; it is shared, so every
	 * picker click must set the row count, JSON path, target view and title again before showing.
	 */
	private WheelConfig mWheelConfig = null;
	private String keyword;
	private DbUtils mOutDbUtils;
	/**
	 * Comma-joined names of the chosen industries; it is sent to the industry picker as its
	 * default selection.
	 */
	private String industryDirectionsName = null;
	/**
	 * The search conditions built up on this screen and passed whole to GetjobListActivity.
	 */
	private findJobsBean findJobs;
	/** 获取的当前定位的城市 */
	public static String dw_cityName;
	/**
	 * Static and replaced with a new instance in each initView; the location and picker results
	 * keep its city and code in step with findJobs.
	 */
	public static LocationBean mLocationBean;// 位置对象
	private String cityCode; // 当前城市编码
	/**
	 * The "setting" preferences hold "hyName" and "hyCode", the last chosen industries, so the
	 * choice outlives the screen.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	/**
	 * 定位信息
	 */
	Handler mHandler = new Handler() {
		// Message 1 carries a LocationBean; message -1 means positioning failed. On -1 the
		// placeholder location name is stored in dw_cityName, which the city picker then gets.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 1：定位成功，-1表示定位失败
			case -1:
				Toast.makeText(GetjobIndexActivity.this, getString(R.string.location_failure_check_network), Toast.LENGTH_SHORT).show();
				findjob_home_dq_nr.setText(R.string.location_failure);
				dw_cityName = getString(R.string.train_index_dw);
				break;
			case 1:
				// Returns early if the view is not bound yet, so a location result that comes
				// before initView changes nothing.
				if (null == findjob_home_dq_nr)
					return;
				// A null payload on message 1 is ignored, and the area label keeps its text.
				if (msg.obj != null) {
					LocationBean location = (LocationBean) msg.obj;
					if (location != null) {
						dw_cityName = location.getCity();
						mLocationBean.setCity(dw_cityName);
						// The located city name is turned into an area code through the local area
						// table; the code is null if no row has that exact name.
						cityCode = queryCityCode(dw_cityName);
						findjob_home_dq_nr.setText(dw_cityName);
						findJobs.setCityCode(cityCode);
						mLocationBean.setCityCode(cityCode);
					} else {
						Toast.makeText(GetjobIndexActivity.this, getString(R.string.location_failure_check_network),
								Toast.LENGTH_SHORT).show();
						findjob_home_dq_nr.setText(R.string.location_failure);
						mLocationBean.setCity(null);
						mLocationBean.setCityCode(null);
					}
				}
				break;
			}
		};
	};
	private PersonalUserInfo personalUserInfo;
	private JobIntentBean jobBean;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Passes 1, the same type that location() handles by starting positioning.
		authorityPermissions(1);
		setContentView(R.layout.findjob_home);
		initView();
	}

	@Override
	protected void location(int type) {
		// Only type 1 is handled; any other type does nothing.
		switch (type) {
		case 1:
			Tools.T_Location.startLocation(this, mHandler);
			break;
		}
	}

	/**
	 * 初始化控件
	 * 添加事件监听
	 */
	private void initView() {
		// The area table used by queryCityCode is read through this handle.
		mOutDbUtils = DB.getDbUtils(1);
		mLocationBean = new LocationBean();
		findJobs = new findJobsBean();
		sp = getSharedPreferences("setting", MODE_PRIVATE);
		editor = sp.edit();
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		//四个选择的
		findjob_home_lb_ralyout = (RelativeLayout) findViewById(R.id.findjob_home_lb_ralyout);
		findjob_home_rq_ralout = (RelativeLayout) findViewById(R.id.findjob_home_rq_ralout);
		findjob_home_dq_relayout = (RelativeLayout) findViewById(R.id.findjob_home_dq_relayout);
		findjob_home_hy_relayout = (RelativeLayout) findViewById(R.id.findjob_home_hy_relayout);
		//底部导航按钮
		ac_layout_findjob_call = (LinearLayout) findViewById(R.id.ac_layout_findjob_call);
		ac_layout_findjob_cal = (LinearLayout) findViewById(R.id.ac_layout_findjob_cal);
		ac_layout_findjob_ca = (LinearLayout) findViewById(R.id.ac_layout_findjob_ca);
		ac_layout_findjob_c = (LinearLayout) findViewById(R.id.ac_layout_findjob_c);
		titleTextView = (TextView) findViewById(R.id.tv_titleName);
		findjob_home_lxnr_textview = (TextView) findViewById(R.id.findjob_home_lxnr_textview);
		findjob_home_rq_nr = (TextView) findViewById(R.id.findjob_home_rq_nr);
		findjob_home_dq_nr = (TextView) findViewById(R.id.findjob_home_dq_nr);
		findjob_home_hy_nr = (TextView) findViewById(R.id.findjob_home_hy_nr);

		indjob_home_tj_edtext = (EditText) findViewById(R.id.indjob_home_tj_edtext);
		so_button = (Button) findViewById(R.id.findjob_butt_soso);

		titleTextView.setText(R.string.getjob_titel);
		//如果职业类型出现全职的  默认设置为0
		if("全职".equals(findjob_home_lxnr_textview.getText().toString())){
			findJobs.setJobCategoryCode("0");
		}
		//如果进来之前没有缓存过数据的值为空字符说明没有缓存
		if("".equals(sp.getString("hyName", ""))){
			findjob_home_hy_nr.setText("不限");
			findJobs.setIndustryCode("");
		}else{
			findjob_home_hy_nr.setText(sp.getString("hyName", ""));
			industryDirectionsName = sp.getString("hyName", "");
			
			findJobs.setIndustryCode(sp.getString("hyCode", ""));
		}
		/**
		 * 如果最早更新时间为不限  则设置为0
		 */
		if("不限".equals(findjob_home_rq_nr.getText().toString())){
			findJobs.setUpdateTimeCode("0");
		}
		
		findjob_home_lb_ralyout.setOnClickListener(this);
		findjob_home_rq_ralout.setOnClickListener(this);
		findjob_home_dq_relayout.setOnClickListener(this);
		findjob_home_hy_relayout.setOnClickListener(this);
		ac_layout_findjob_call.setOnClickListener(this);
		ac_layout_findjob_cal.setOnClickListener(this);
		ac_layout_findjob_ca.setOnClickListener(this);
		ac_layout_findjob_c.setOnClickListener(this);
		so_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.img_back:
			// 1.返回按钮
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.findjob_home_hy_relayout:
			Bundle bundledqxz = new Bundle();
			bundledqxz.putString("froming", "GetjobIndexActivity");
			bundledqxz.putString("defaultData", industryDirectionsName);
			Tools.T_Intent.startActivityForResult(this, IndustryDirectionActivity.class, bundledqxz, 3);
			break;
		case R.id.findjob_home_lb_ralyout:
			//点击之后还原数据
			mWheelConfig.setRowNum(1);
			mWheelConfig.setJsonPath("json/getjoblx.json");
			mWheelConfig.setView(findjob_home_lxnr_textview);
			mWheelConfig.setTitle(getString(R.string.getjob_index_lbxz));
			mWheelConfig.setShow(true);
			textlx = findjob_home_lxnr_textview.getText().toString();
			SparseArray<String> defaultDatas = mWheelConfig.getDefaultDatas();
			if (!TextUtils.isEmpty(textlx)) {
				defaultDatas.put(0, textlx);
			}
			// 弹出选择框
			WidgetTools.WT_PopupWindow.showPwSelect(GetjobIndexActivity.this);
			break;
		case R.id.findjob_home_rq_ralout:
			//点击之后还原数据
			mWheelConfig.setRowNum(1);
			mWheelConfig.setJsonPath("json/getjobrq.json");
			mWheelConfig.setView(findjob_home_rq_nr);
			mWheelConfig.setTitle(getString(R.string.getjob_index_rqxz));
			mWheelConfig.setShow(true);
			textrq = findjob_home_rq_nr.getText().toString();
			SparseArray<String> defaultDatas1 = mWheelConfig.getDefaultDatas();
			if (!TextUtils.isEmpty(textrq)) {
				defaultDatas1.put(0, textrq);
			}
			// 弹出选择框
			WidgetTools.WT_PopupWindow.showPwSelect(GetjobIndexActivity.this);
			break;
		case R.id.findjob_home_dq_relayout:
			Bundle bundleCIty = new Bundle();
			// Gives the picker the located city name; on failure this is the placeholder text set
			// by mHandler.
			bundleCIty.putString("locations", dw_cityName);
			bundleCIty.putString("froming", "GetjobIndexActivity");
			Tools.T_Intent.startActivityForResult(this, SelectProvinceCityActivity.class, bundleCIty, 6);
			break;
		case R.id.findjob_butt_soso:
			//进行数据分装
			keyword = indjob_home_tj_edtext.getText().toString();
			findJobs.setKeyword(keyword);
			i.putExtra("findJobs", findJobs);
			i.setClass(this, GetjobListActivity.class);
			startActivityForResult(i, 4);
			break;
		case R.id.ac_layout_findjob_call:
			Bundle bundle = new Bundle();
			// jobBean and personalUserInfo are passed as they are; nothing on this screen assigns
			// them.
			bundle.putSerializable("data", jobBean);
			bundle.putSerializable("selfInfo", personalUserInfo);
			Tools.T_Intent.startActivity(this, WoResumeActivity.class, bundle);
			break;
		case R.id.ac_layout_findjob_cal:
			Tools.T_Intent.startActivity(this, GetjobVacancyApplyforActivity.class, null);
			break;
		case R.id.ac_layout_findjob_ca:
			Tools.T_Intent.startActivity(this, GetjobCollect.class, null);
			break;
		case R.id.ac_layout_findjob_c:
			Tools.T_Intent.startActivity(this, GetjobPingbiActivity.class, null);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here, not in onCreate, makes this screen the receiver again after any other
		// screen registered itself.
		WidgetTools.setDataBack(this);
		mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 3 is the industry picker, and result 1 means a list was returned. Each name and
		// code gets a leading comma that substring(1) removes later. For example, items (A, 10)
		// and (B, 20) give ",A,B" and ",10,20", which become "A,B" and "10,20".
		if (requestCode == 3 && resultCode == 1) {
			List<IndustryDirectionBean> indList = (List<IndustryDirectionBean>) data.getSerializableExtra("data");
			StringBuilder sb = new StringBuilder();
			StringBuilder builder = new StringBuilder();
			if (indList != null) {
				for (int i = 0; i < indList.size(); i++) {
					sb.append("," + indList.get(i).getName());
					builder.append("," + indList.get(i).getCode());
				}
			}
			// A length of 1 or less means nothing usable came back, such as an empty list or one
			// item with an empty name. In that case the label falls back to "不限" and the cached
			// name is cleared.
			if (sb.toString().length() > 1) {
				industryDirectionsName = sb.toString().substring(1);
				findjob_home_hy_nr.setText(sb.toString().substring(1));
				//将数据缓存到本地
				editor.putString("hyName", sb.toString().substring(1));
				editor.commit();
			} else {
				industryDirectionsName = "";
				findjob_home_hy_nr.setText("不限");
				editor.putString("hyName", "");
				editor.putString("HyName", "不限");
				editor.commit();
			}
			// The codes are checked apart from the names, so an empty code list clears the
			// industry filter even when names exist.
			if (builder.toString().length() > 1) {
				findJobs.setIndustryCode(builder.toString().substring(1));
				editor.putString("hyCode", builder.toString().substring(1));
				editor.commit();
			} else {
				findJobs.setIndustryCode("");
				editor.putString("hyCode", "");
				editor.commit();
			}
		}
		
		//选择城市回调
		if (requestCode == 6 && resultCode == 1) {
			// 其他城市
			selectCityName = ((LocationBean) data.getSerializableExtra("location")).getCity();
			cityCode = queryCityCode(selectCityName);
			mLocationBean.setCityCode(cityCode);
			findJobs.setCityCode(cityCode);
			mLocationBean.setCity(selectCityName);
			findjob_home_dq_nr.setText(selectCityName);
		}
		//定位城市回调
		if (requestCode == 6 && resultCode == 2) {
			dw_cityName = ((LocationBean) data.getSerializableExtra("location")).getCity();
			// If the picker returns the placeholder location text, there is no real city. The
			// label shows the placeholder and the location bean's city and code are cleared.
			if (!getString(R.string.train_index_dw).equals(dw_cityName)) {
				cityCode = queryCityCode(dw_cityName);
				findJobs.setCityCode(cityCode);
				mLocationBean.setCityCode(cityCode);
				mLocationBean.setCity(dw_cityName);
				findjob_home_dq_nr.setText(dw_cityName);
			} else {
				findjob_home_dq_nr.setText(R.string.train_index_dw);
				mLocationBean.setCityCode(null);
				mLocationBean.setCity(null);
			}
		}
	}

	/**
	 * 职业类型选择回调
	 * 更新日期选择回调
	 */
	@Override
	public void dataBack(TextView textView, ArrayList<SelectItem> select) {
		// The popup returns the TextView it filled, and that view tells which picker answered.
		// Only the id of the first selected item is used, because both wheels have one row.
		if (findjob_home_lxnr_textview.equals(textView)) {
			select.get(0).getId();
			findJobs.setJobCategoryCode(select.get(0).getId());
		}
		if (findjob_home_rq_nr.equals(textView)) {
			findJobs.setUpdateTimeCode(select.get(0).getId());
		}

	}

	/**
	 * 查询城市code
	 * 
	 * @param locaCity
	 * @return cityCode
	 */
	private String queryCityCode(String locaCity) {
		// Returns the areaCode of the first area whose areaName matches exactly, or null if none
		// matches.
		String cityCode = null;
		String tableName = Table.get(AreaInfo.class).getTableName();
		// 转义单引号，避免拼接SQL出错
		String safeCity = String.valueOf(locaCity).replace("'", "''");
		String sql = "SELECT areaCode FROM " + tableName + " WHERE areaName=" + "'" + safeCity + "'" + " limit 1";
		Cursor cursor = null;
		try {
			cursor = mOutDbUtils.execQuery(sql);
			// moveToNext on a new cursor moves to the first row, and LIMIT 1 means at most one row
			// exists.
			if (null != cursor && cursor.moveToNext()) {
				cityCode = cursor.getString(cursor.getColumnIndex("areaCode"));
			}
		} finally {
			// 关闭游标
			IoUtils.safeIoClose(cursor);
		}
		return cityCode;
	}

	// 去掉字符串末尾的“市”，不以“市”结尾时返回null
	public String removeCharacter(String str) {
		// lastIndexOf finds the final "市", which here is the last character, so only that one
		// character is removed. For example, "北京市" becomes "北京". The input must not be null.
		if (str.endsWith("市")) {
			return str.substring(0, str.lastIndexOf("市"));
		} else {
			return null;
		}
	}
}
