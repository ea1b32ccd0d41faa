/*
 * Lets the user create, edit or delete an exam reminder, and keeps a local alarm in step with the
 * server's copy. The activity holds one RemindExamBean plus the picked date and time strings. The
 * bean is empty for a new reminder and comes from the "remindExam" extra for an edit. A shared
 * WheelConfig is reconfigured before each popup picker, and the picks come back through dataBack.
 * The done button checks the fields and posts them, and the delete button posts a removal. Each
 * resume reloads the course names that the subject picker needs. Replies reach callBackSwitch by
 * request key, where opRemind sets or cancels the alarm before the screen closes.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.AlarmInfoBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.base.ui.CommonOperator;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.CustomDialog;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.softschedule.bean.RemindExamBean;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/*
 * 添加或编辑提醒
 */
public class AddRemindExamActivity extends BaseActivity implements
		View.OnClickListener, WidgetTools.SelectDataBack {
	private ImageView img_back;
	private TextView tv_titleName;
	private TextView tv_titleComplete;
	private RelativeLayout ac_lay01;
	private RelativeLayout ac_lay02;
	private RelativeLayout ac_lay03;
	private RelativeLayout ac_lay04;
	private RelativeLayout ac_lay05;
	private TextView ac_exam_cont;
	private TextView ac_data_cont;
	private TextView ac_add_cont;
	private TextView ac_time_cont;
	private TextView ac_rem_cont;
	private Button ac_add_rem_but;
	/**
	 * App-wide picker settings; each picker handler sets the row count, data source, target view
	 * and title before showing the popup.
	 */
	private WheelConfig mWheelConfig = null;
	/**
	 * Exam date as "yyyy-MM-dd"; when it comes from the date picker it carries a trailing space,
	 * which is why every reader trims it.
	 */
	private String reMindData;
	/**
	 * Time of day as "HH:mm", built in dataBack or taken from the stored exam time.
	 */
	private String reMindTimes;
	/**
	 * A null examId marks a new reminder; subject, place and remind option id are written straight
	 * into it as they are picked.
	 */
	private RemindExamBean examBean;
	/**
	 * Subject choices from the course-name reply; stays null until that reply succeeds, which
	 * keeps the subject picker from opening.
	 */
	private List<SelectItem> mList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_addremindexam);
		mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
		examBean = (RemindExamBean) getIntent().getSerializableExtra(
				"remindExam");
		if (examBean == null) {
			examBean = new RemindExamBean();
		}
		initview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		WidgetTools.getInstance();
		// Registers this activity as the receiver of picker results, and repeats it on every
		// return to the screen.
		WidgetTools.setDataBack(this);
		ThinkCooApp.getInstance().resumeAnalyze(this);
		// Reloads the course names on each resume; the reply fills mList under key 344.
		httpSeachReminExam();
	}

	private void initview() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(getResources().getString(R.string.co_addtixing));
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleComplete.setOnClickListener(this);
		ac_exam_cont = (TextView) findViewById(R.id.ac_exam_cont);
		ac_add_rem_but = (Button) findViewById(R.id.ac_add_rem_but);
		ac_add_rem_but.setOnClickListener(this);
		ac_data_cont = (TextView) findViewById(R.id.ac_data_cont);
		ac_add_cont = (TextView) findViewById(R.id.ac_add_cont);
		ac_time_cont = (TextView) findViewById(R.id.ac_time_cont);
		ac_rem_cont = (TextView) findViewById(R.id.ac_rem_cont);
		ac_lay05 = (RelativeLayout) findViewById(R.id.ac_lay05);
		// An existing id means edit mode, so the delete button and the edit title are shown and
		// the stored values prefilled.
		if (examBean.getExamId() != null) {
			ac_add_rem_but.setVisibility(View.VISIBLE);
			tv_titleName.setText(getResources().getString(R.string.co_edtixing));
			String examTime = examBean.getExamTime();
			// The stored exam time is split on runs of whitespace; the first token becomes the
			// date and the third the time of day, so the string needs at least three tokens.
			if (!TextUtils.isEmpty(examTime) && examTime.contains(" ")) {
				String[] arr = examTime.split("\\s+");
				String time = Tools.T_Date.formatStrTime(
						arr[0].trim() + " " + arr[2].trim(), "yyyy-MM-dd HH:mm:ss",
						"yyyy-MM-dd HH:mm");
				String[] arrTime = time.split(" ");
				reMindData = arr[0];
				reMindTimes = arr[2];
			}
			// If the stored exam time was empty, both strings stay null and the fields show
			// nothing.
			ac_data_cont.setText(reMindData);
			ac_time_cont.setText(reMindTimes);
			ac_exam_cont.setText(examBean.getSubjects());
			ac_add_cont.setText(examBean.getExamPlace());
		}
		// The remind option is a 1-based index into CommonOperator.remindTimes and 0 shows
		// nothing; "3" is decremented inside the length check to 2, showing remindTimes[2] when
		// the array is longer than 2.
		String remindTime = examBean.getRemindTime();
		if (!TextUtils.isEmpty(remindTime)) {
			int i = Integer.parseInt(remindTime);
			if (i != 0) {
				if (CommonOperator.remindTimes.length > --i) {
					ac_rem_cont.setText(CommonOperator.remindTimes[i]);
				}
			}
		}
		ac_lay01 = (RelativeLayout) findViewById(R.id.ac_lay01);
		ac_lay01.setOnClickListener(this);
		ac_lay02 = (RelativeLayout) findViewById(R.id.ac_lay02);
		ac_lay02.setOnClickListener(this);
		ac_lay03 = (RelativeLayout) findViewById(R.id.ac_lay03);
		ac_lay03.setOnClickListener(this);
		ac_lay04 = (RelativeLayout) findViewById(R.id.ac_lay04);
		ac_lay04.setOnClickListener(this);
		ac_lay05.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ac_lay01:
			// Replaces any earlier rows with the course list as the single wheel row, so this
			// picker reads no JSON file.
			if (mList != null) {
				mWheelConfig.getWheelDatas().clear();
				mWheelConfig.getWheelDatas().put(0, mList);
				mWheelConfig.setRowNum(1);
				mWheelConfig.setJsonPath("noHave");
				mWheelConfig.setView(ac_exam_cont);
				mWheelConfig.setTitle(getResources().getString(R.string.co_kaoshikemu));
				mWheelConfig.setShow(true);
				WidgetTools.WT_PopupWindow.showPwSelect(this);
			} else {
				Toast.makeText(this, getString(R.string.soft_confirmCourse), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ac_add_rem_but:
			// Asks for confirmation first; only the red confirm item sends the delete request.
			new CustomDialog(this)
					.builder2()
					.setTitle(getResources().getString(R.string.co_quedingshanchu))
					.setCancelable(true)
					.setCanceledOnTouchOutside(false)
					.addSheetItem(getResources().getString(R.string.cal_confirm),
							CustomDialog.SheetItemColor.Red,
							new CustomDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									httpDeleteRemind();
								}
							}).show3();
			break;
		case R.id.ac_lay02:
			// Opens the address entry screen with request code 0, which onActivityResult checks
			// for.
			Bundle bundle = new Bundle();
			bundle.putString("flag", "7");
			Tools.T_Intent.startActivityForResult(this, CreatInfoWrite.class, bundle, 0);
			break;
		case R.id.ac_lay03:
			showDateSelectView();
			break;
		case R.id.ac_lay04:
			mWheelConfig.setRowNum(1);
			mWheelConfig.setJsonPath("json/choose_per_time.json");
			mWheelConfig.setView(ac_rem_cont);
			mWheelConfig.setTitle(getResources().getString(R.string.cal_rem_time));
			mWheelConfig.setShow(true);
			WidgetTools.WT_PopupWindow.showPwSelect(this);
			break;
		case R.id.ac_lay05:
			mWheelConfig.setRowNum(2);
			mWheelConfig.setJsonPath("json/time.json");
			mWheelConfig.setView(ac_time_cont);
			mWheelConfig.setTitle(getResources().getString(R.string.cal_sel_time));
			mWheelConfig.setShow(true);
			// Seeds the wheel with the shown time, so "08:30" becomes "08" plus the hour label and
			// "30" plus the minute label, the same labelled form dataBack strips again.
			String data = ac_time_cont.getText().toString();
			SparseArray<String> item = mWheelConfig.getDefaultDatas();
			if (!TextUtils.isEmpty(data) && data.contains(":")) {
				String[] arryStr = data.split(":");
				// 小时
				String hours = arryStr[0].trim()
						+ getResources().getString(R.string.hour);
				// 分钟
				String mins = arryStr[1].trim()
						+ getResources().getString(R.string.minute);
				item.put(0, hours);
				item.put(1, mins);
			} else {
				// With no time shown yet, the defaults are the current hour and minute, with the
				// labels placed inside the format pattern.
				String hours = Tools.T_Date.getCurrentTime("HH"
						+ getResources().getString(R.string.hour));
				String mins = Tools.T_Date.getCurrentTime("mm"
						+ getResources().getString(R.string.minute));
				item.put(0, hours);
				item.put(1, mins);
			}
			WidgetTools.WT_PopupWindow.showPwSelect(this);
			break;
		case R.id.tv_titleComplete:
			// Checks run in field order (subject, place, date, time, remind option), and the first
			// empty one stops the save with its own message.
			if (TextUtils.isEmpty(examBean.getSubjects())) {
				Toast.makeText(this, getResources().getString(R.string.co_edkemuqino),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(examBean.getExamPlace())) {
				Toast.makeText(this, getResources().getString(R.string.co_eddidianno),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(reMindData)) {
				Toast.makeText(this, getResources().getString(R.string.co_edriqino),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(reMindTimes)) {
				Toast.makeText(this, getResources().getString(R.string.co_edshijianno),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(examBean.getRemindTime())) {
				Toast.makeText(this, getResources().getString(R.string.co_eddiditime),
						Toast.LENGTH_SHORT).show();
				return;
			}
			String strDate = reMindData.trim();
			String currentTime = Tools.T_Date.getCurrentTime("yyyy-MM-dd");
			long time = 0;
			// First check: the date alone against today, where -1 means an earlier day.
			int compareDate = Tools.T_Date.compareDate2("yyyy-MM-dd", strDate,
					currentTime, 0);
			if (compareDate == -1) {
				WidgetTools.WT_Toast.showToast(mContext, "您的考试日期已过期，请重新选择!",
						Toast.LENGTH_SHORT);
				return;
			}
			// Second check: the full date and time against now, which catches a time already past
			// on today's date.
			compareDate = Tools.T_Date.compareDate2("yyyy-MM-dd HH:mm", reMindData.trim()
					+ " " + reMindTimes.trim(), Tools.T_Date.getCurrentTime("yyyy-MM-dd HH:mm"), 0);
			if (compareDate == -1) {
				WidgetTools.WT_Toast.showToast(mContext, "您的考试时间已过期，请重新选择!",
						Toast.LENGTH_SHORT);
				return;
			}
			// Maps the option id to hours of lead time: 1→0, 2→1, 3→2, 4→24, 5→48; any other id
			// leaves 0. Option 4 gives 86,400,000 ms.
			int remindTime = Integer.parseInt(examBean.getRemindTime());
			switch (remindTime) {
			case 1:
				time = getTimestamp(0);
				break;
			case 2:
				time = getTimestamp(1);
				break;
			case 3:
				time = getTimestamp(2);
				break;
			case 4:
				time = getTimestamp(24);
				break;
			case 5:
				time = getTimestamp(48);
				break;
			}
			// Third check passes the lead time to compareDate2; a -1 result rejects the chosen
			// remind option.
			compareDate = Tools.T_Date.compareDate2("yyyy-MM-dd HH:mm", reMindData.trim() + " "
					+ reMindTimes.trim(),
					Tools.T_Date.getCurrentTime("yyyy-MM-dd HH:mm"), time);
			if (compareDate == -1) {
				WidgetTools.WT_Toast.showToast(mContext, "提醒时间有误，请重新选择!", Toast.LENGTH_SHORT);
				return;
			}
			httpAddReminExam();
			break;
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		}
	}

	/*
	 * 显示日期选择器
	 */
	private void showDateSelectView() {
		// Three wheel rows, with years from the current one to ten years on; Date.getYear counts
		// from 1900, hence the +1900.
		mWheelConfig.setRowNum(3);
		mWheelConfig.setJsonPath("json/statetime.json");
		mWheelConfig.setView(ac_data_cont);
		mWheelConfig.setTitle(getResources().getString(R.string.cal_sel_data));
		mWheelConfig.setShow(true);
		mWheelConfig.setPickType(1);
		int year = new Date().getYear() + 1900;
		mWheelConfig.setFirsRowstart(year);
		mWheelConfig.setFirsRowend(year + 10);
		String data = ac_data_cont.getText().toString();
		SparseArray<String> item = mWheelConfig.getDefaultDatas();
		// Splits the shown date by fixed positions (0–3, 5–6, 8 onward), so it must be zero-padded
		// yyyy-MM-dd; trimming the day drops the trailing space dataBack adds.
		if (!TextUtils.isEmpty(data)) {
			// 年
			String year_str = data.substring(0, 4).trim()
					+ getResources().getString(R.string.year);
			// 月
			String month_str = data.substring(5, 7).trim()
					+ getResources().getString(R.string.month);
			// 日
			String day_str = data.substring(8).trim()
					+ getResources().getString(R.string.day);
			item.put(0, year_str);
			item.put(1, month_str);
			item.put(2, day_str);
		} else {
			String yearText = Tools.T_Date.getCurrentTime("yyyy"
					+ getResources().getString(R.string.year));
			String month = Tools.T_Date.getCurrentTime("MM"
					+ getResources().getString(R.string.month));
			String day = Tools.T_Date.getCurrentTime("dd"
					+ getResources().getString(R.string.day));
			item.put(0, yearText);
			item.put(1, month);
			item.put(2, day);
		}
		WidgetTools.WT_PopupWindow.showPwSelect(this);
	}

	private void httpAddReminExam() {
		String name = examBean.getSubjects();
		String place = examBean.getExamPlace();
		// Rebuilds examTime from the picked date and time joined by a space, so the bean matches
		// what is sent.
		examBean.setExamTime(reMindData + " " + reMindTimes);
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("userId", ThinkCooApp.mUserBean.getUserId());
		// A new reminder sends an empty examId and an edit sends the existing one; both use the
		// same endpoint.
		if (examBean.getExamId() != null) {
			paramMap.put("examId", examBean.getExamId());
		} else {
			paramMap.put("examId", "");
		}
		paramMap.put("subjects", name);
		paramMap.put("examPlace", place);
		paramMap.put("examTime", examBean.getExamTime());
		paramMap.put("remindTime", examBean.getRemindTime());
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX)
				+ "addexamremind.json";
		TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {
		};
		// Key 90 routes the reply to the save branch of callBackSwitch.
		RequestNetBean<BaseResponse<String>> request = new RequestNetBean<BaseResponse<String>>(
				this, url, paramMap, 90, true, 1, token,
				AddRemindExamActivity.class);
		ThinkCooApp.getInstance().get(request);
	}

	private void httpSeachReminExam() {
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("userId", ThinkCooApp.mUserBean.getUserId());
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX)
				+ "getcoursename.json";
		TypeToken<BaseResponse<List<String>>> token = new TypeToken<BaseResponse<List<String>>>() {
		};
		// Key 344 routes the reply to the branch that builds mList.
		RequestNetBean<BaseResponse<List<String>>> request = new RequestNetBean<BaseResponse<List<String>>>(
				this, url, paramMap, 344, true, 1, token,
				AddRemindExamActivity.class);
		ThinkCooApp.getInstance().get(request);
	}

	/*
	 * 删除提醒
	 */
	public void httpDeleteRemind() {
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("userId", ThinkCooApp.mUserBean.getUserId());
		// The exam id is sent under the name examRemindId.
		paramMap.put("examRemindId", examBean.getExamId());
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX)
				+ "delexamremind.json";
		TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {
		};
		// Key 92 routes the reply to the delete branch of callBackSwitch.
		RequestNetBean<BaseResponse<String>> request = new RequestNetBean<BaseResponse<String>>(
				this, url, paramMap, 92, true, 1, token,
				AddRemindExamActivity.class);
		ThinkCooApp.getInstance().get(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Accepts only request 0 with result code 1; the address goes into the bean as well as the
		// label, because the save check reads the bean.
		if (requestCode == 0 && resultCode == 1) {
			String add = data.getExtras().getString("addRemindAddress");
			ac_add_cont.setText(add);
			examBean.setExamPlace(add);
		}
	}

	/**
	 * 控件选择后的反馈结果
	 * 
	 * @param mItems
	 * @param tvControl
	 */
	@Override
	public void dataBack(TextView tvControl, ArrayList<SelectItem> mItems) {
		// Tells the pickers apart by the TextView each one was bound to in WheelConfig.
		if (ac_exam_cont.equals(tvControl)) {
			examBean.setSubjects(mItems.get(0).getName());
		} else if (ac_data_cont.equals(tvControl)) {
			// Replaces the year and month labels with "-" and the day label with " ", giving
			// "yyyy-MM-dd " with a trailing space.
			reMindData = mItems.get(0).getName()
					.replace(getResources().getString(R.string.year), "-")
					+ mItems.get(1).getName()
							.replace(getResources().getString(R.string.month), "-")
					+ mItems.get(2).getName()
							.replace(getResources().getString(R.string.day), " ");
			ac_data_cont.setText(reMindData);
		} else if (ac_time_cont.equals(tvControl)) {
			// Replaces the hour label with ":" and drops the minute label, giving "HH:mm".
			reMindTimes = mItems.get(0).getName()
					.replace(getResources().getString(R.string.hour), ":")
					+ mItems.get(1).getName()
							.replace(getResources().getString(R.string.minute), "");
			ac_time_cont.setText(reMindTimes);
		} else if (ac_rem_cont.equals(tvControl)) {
			// Stores the option id, not its name; the save switch maps this id to lead hours and
			// initview uses it to index remindTimes.
			examBean.setRemindTime(mItems.get(0).getId());
		}
	}

	/*
	 * 操作提醒 0 新增提醒 1 删除提醒
	 */
	private void opRemind(int flag, String ids) {
		// Builds the alarm description from the current fields; ids is the server's reminder id,
		// so the same id is used to set and to cancel.
		String remindTime = examBean.getRemindTime();
		AlarmInfoBean alarmInfo = new AlarmInfoBean();
		alarmInfo.setType("1");
		alarmInfo.setRemindId("" + ids);
		alarmInfo.setRemindName(examBean.getSubjects());
		alarmInfo.setReMindData(reMindData);
		alarmInfo.setReMindTimes(reMindTimes);
		alarmInfo.setExamTypeStr(examBean.getRemindTime());
		// Scheduling is skipped for option "1", the zero-lead-time choice.
		if (flag == 0) {
			if (!"1".equals(remindTime)) {
				WidgetTools.WT_AlarmManager.alarmSetting(mContext, alarmInfo);
			}
		} else if (flag == 1) {
			WidgetTools.WT_AlarmManager.cancelClock(mContext, alarmInfo);
		}
	}

	/**
	 * 返回结果处理Switch
	 * 
	 * @param baseResponse
	 *            返回结果封装类
	 */
	@Override
	public void callBackSwitch(BaseResponse<?> baseResponse) {
		// The key names which request answered, and status 1 means success.
		int key = baseResponse.getKey();
		int code = baseResponse.getStatus();
		switch (key) {
		case 90:
			if (code == 1) {
				if (baseResponse.getData() != null) {
					// A successful save returns the reminder id as a string.
					String str = (String) baseResponse.getData();
					if (reMindData != null && reMindTimes != null) {
						// An alarm is set when getLongTime returns at least 1 for the exam date
						// and time, otherwise any alarm with that id is cancelled; the screen
						// closes only when the reply carried data.
						if (Tools.T_Date.getLongTime(reMindData + " " + reMindTimes, "yyyy-MM-dd HH:mm") >= 1) {
							opRemind(0, str);
						} else {
							opRemind(1, str);
						}
					}
					AppActivityManager.getAppActivityManager().finishActivity();
				}
			}
			break;
		case 92:
			if (code == 1) {
				// The local alarm is cancelled only when an id exists, but the toast and close
				// happen after any successful delete.
				if (!TextUtils.isEmpty(examBean.getExamId())) {
					opRemind(1, examBean.getExamId());
				}
				WidgetTools.WT_Toast.showToast(mContext, "删除成功", Toast.LENGTH_SHORT);
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			break;
		case 344:
			if (code == 1) {
				if (baseResponse.getData() != null) {
					// Builds picker items with 1-based string ids in reply order, so the first
					// course gets "1" and the second "2"; a failed reply leaves mList as it was.
					List<String> list = (List<String>) baseResponse.getData();
					mList = new ArrayList<SelectItem>();
					int j = 0;
					for (int i = 0; i < list.size(); i++) {
						SelectItem m = new SelectItem();
						m.setId(++j + "");
						m.setName(list.get(i));
						mList.add(m);
					}
				}
			}
			break;
		}
	}

	/**
	 * Converts hours to milliseconds in int arithmetic before widening, so 2 gives 7,200,000 and
	 * the largest value used, 48, gives 172,800,000; the int range is exceeded past 596 hours.
	 */
	private long getTimestamp(int hour) {
		return hour * 60 * 60 * 1000;
	}
}
