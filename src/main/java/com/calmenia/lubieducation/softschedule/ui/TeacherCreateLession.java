/*
 * Lets a teacher create a course or edit an existing one, collecting school, name, term start
 * date, class group, class time, lesson range, teaching weeks and classroom, and sends them to the
 * course web service. The intent extra "flag" chooses the mode: "0" loads the course by id (reply
 * key 345) and fills the form, and any other value starts from defaults and the weekAndPitch
 * extra. Wheel picker and week popup choices land in the pending fields startTime, endTime, weeks,
 * courseNoFirst, courseNoLast, weekNo and classRoom, and sometimes also in an entry of
 * courseInfo's time list. The update and time requests send pending values where set and the
 * entry's stored values otherwise, and clearTimeData empties the pending fields after a successful
 * save. Every server reply comes back through callBackSwitch, keyed by request number, and
 * opTimeIndex names the time entry that row actions, replies and the week confirm act on.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.base.ui.CommonOperator;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.jlog.JLog;
import com.calmenia.lubieducation.common.widget.MeasureListView;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.common.widget.wheelview.WheelConfig;
import com.calmenia.lubieducation.personal.view.ShowDialog;
import com.calmenia.lubieducation.softschedule.adapter.CreateLessonTimeAdapter;
import com.calmenia.lubieducation.softschedule.adapter.SelectWeekAdapter;
import com.calmenia.lubieducation.softschedule.bean.ClassSchoolBean;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo.CourseTimeList;
import com.calmenia.lubieducation.softschedule.bean.SoftScheduleUserInfo;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Receives its own view clicks, week grid taps and picker results (dataBack); itemOperation and
 * callBackSwitch are overrides that handle time list row actions and server replies.
 */
public class TeacherCreateLession extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, WidgetTools.SelectDataBack {
	private TextView dialog_week_choose_text,tv_titleName, ac_allselect,
			ac_singleweek, ac_doubleweek, dialog_week_choose_name,
			textview_weight;
	private TextView tv_back_hiti, tv_title_save;
	private TextView ac_create_school, ac_create_entrytime, ac_create_class,
			ac_create_time, ac_create_pitch, ac_create_week;
	private RelativeLayout ac_create_class_item;
	private RelativeLayout ac_create_school_item;
	private RelativeLayout ac_create_entrytime_item;
	private RelativeLayout ac_create_time_item, ac_create_pitch_item,
			ac_create_week_item;
	private EditText ac_create_course, ac_create_classroom;

	/**
	 * Created on the first showWeekSelect and reused afterwards; each opening only swaps in a
	 * newly inflated content view.
	 */
	private PopupWindow mpopupWindow = null;
	private SelectWeekAdapter adapter = null;
	private GridView mGridView = null;
	/**
	 * Three "true"/"false" toggles for the single-week, double-week and all-weeks buttons at
	 * indices 0, 1 and 2; rebuilt as all "false" each time the week popup opens.
	 */
	private ArrayList<String> buttonFlag = null;

	/**
	 * Read only in create mode: three comma-separated numbers, the first being one above the weeks
	 * value, then courseNoFirst and courseNoLast; e.g. "3,1,2" gives weeks "2" and lessons 1 to 2.
	 */
	private String weekAndPitch;
	/**
	 * Only "0" is tested, so any other value takes the create path. It is switched to "0" once a
	 * course is created or loaded, so later saves go through the edit paths.
	 */
	private String strFlag = "0"; // 0：编辑或更新，1：新建
	/**
	 * Filled from the saved "name-id" preference or from the school picker result; addLesson sends
	 * it and reply 97 stores it back.
	 */
	private String statusId;// 学校id
	/**
	 * In create mode a new empty CourseInfo; in edit mode the intent's copy until reply 345
	 * replaces it with the server's. Its time list is the one creatLessonAdapter shows.
	 */
	private CourseInfo courseInfo = null;
	/**
	 * One configuration shared through ThinkCooApp; each show*SelectView method rewrites the
	 * settings it needs before opening the picker, and any setting it does not assign keeps the
	 * value the previous picker left.
	 */
	private WheelConfig mWheelConfig = null;

	// 保存课程的信息
	private String weekNo;
	/**
	 * Pending values of the time entry being edited: weeks and the lesson range from the pitch
	 * picker, weekNo (1-based weeks joined by commas, e.g. "1,3,5") from the week popup, startTime
	 * and endTime from the time picker, classRoom from a row callback or the classroom field. null
	 * means nothing was picked since the last clearTimeData.
	 */
	private String courseNoFirst, courseNoLast, weeks;
	private String classRoom;
	/**
	 * Display text for the chosen weeks, produced by CommonOperator.getWeekConver from the
	 * comma-separated week numbers.
	 */
	private String weekNoView;
	private String startTime;
	private String endTime;
	/**
	 * The views the pickers currently write into: either the fixed fields, set in onClick, or a
	 * row's view handed to itemOperation.
	 */
	private TextView ac_target_time, ac_target_pitch, ac_target_week;

	private SoftScheduleUserInfo softScheBean = null;
	private DbUtils mDbUtils = null;
	private SharedPreferences preferences;
	/**
	 * "1", "2" or "3" after the single, double or all-weeks button was last pressed, "4" before
	 * any press; it is not reset when the popup reopens.
	 */
	private String flagSelect = "4";
	/**
	 * 颜色选择
	 */
	private int color;
	/**
	 * Opened in addLesson and committed in reply 97, so that reply relies on addLesson having run
	 * first.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * true when the stored colour index lay inside Constant.colorBg2, so reply 97 stores the next
	 * index; false when addLesson had to reset it to 0.
	 */
	private boolean flagColor = false;
	private String schoolName = "";
	private ImageView img_back;
	private RelativeLayout ac_create_more_time_item;
	/**
	 * Index in courseInfo's time list of the entry being worked on; itemOperation sets it to row
	 * position + 1, addTimeData increments it and a delete decrements it.
	 */
	private int opTimeIndex = 0;
	private MeasureListView ac_creat_listview;
	private CreateLessonTimeAdapter creatLessonAdapter;
	private View ac_creste_lesson_line2;
	/**
	 * Term start date as "yyyy-MM-dd", shown in ac_create_entrytime and sent as startTime by
	 * addLesson.
	 */
	private String tremBeginTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_create_lesson);
		// initData must run first, because initView reads strFlag, courseInfo and weekAndPitch
		// that it sets.
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity as the receiver of wheel picker results, which then arrive in
		// dataBack.
		WidgetTools.setDataBack(this);
		 ThinkCooApp.getInstance().resumeAnalyze(this);
	}

	private void initData() {
        
		// Local database used by reply 97 to store the course's group and to drop cached
		// CourseInfo rows.
		mDbUtils = DB.getDbUtils(0);
		mWheelConfig = ThinkCooApp.getInstance().getWheelConfig();
		softScheBean = ThinkCooApp.getInstance().getSoftScheduleUserInforBean();
		// getExtras() must be non-null; the caller has to supply "flag".
		strFlag = getIntent().getExtras().getString("flag");

		// Edit mode: the serialized course only supplies the id for the detail request, which is
		// sent before initView binds the views; the form is filled later by viewData from reply
		// 345, and viewData needs those views bound.
		if ("0".equals(strFlag)) {
			courseInfo = (CourseInfo) getIntent().getExtras().getSerializable("courseInfo");
			httpCourseDetails();
		} else {
			weekAndPitch = getIntent().getExtras().getString("weekAndPitch");
			courseInfo = new CourseInfo();
		}

	}

	public void initView() {
		preferences = getSharedPreferences("softTeacher",
				Context.MODE_PRIVATE);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_back_hiti = (TextView) findViewById(R.id.tv_back_hiti);
		tv_title_save = (TextView) findViewById(R.id.tv_titleCompletetwo);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);

		ac_create_school_item = (RelativeLayout) findViewById(R.id.ac_create_school_item);
		ac_create_entrytime_item = (RelativeLayout) findViewById(R.id.ac_create_entrytime_item);
		ac_create_time_item = (RelativeLayout) findViewById(R.id.ac_create_time_item);
		ac_create_pitch_item = (RelativeLayout) findViewById(R.id.ac_create_pitch_item);
		ac_create_week_item = (RelativeLayout) findViewById(R.id.ac_create_week_item);
		ac_create_class_item = (RelativeLayout) findViewById(R.id.ac_create_class_item);
		ac_create_more_time_item = (RelativeLayout) findViewById(R.id.ac_create_more_time_item);

		ac_create_school = (TextView) findViewById(R.id.ac_create_school);
		ac_create_course = (EditText) findViewById(R.id.ac_create_course);
		ac_create_entrytime = (TextView) findViewById(R.id.ac_create_entrytime);
		ac_create_time = (TextView) findViewById(R.id.ac_create_time);
		ac_create_pitch = (TextView) findViewById(R.id.ac_create_pitch);
		ac_create_week = (TextView) findViewById(R.id.ac_create_week);
		ac_create_classroom = (EditText) findViewById(R.id.ac_create_classroom);
		ac_creste_lesson_line2 = findViewById(R.id.ac_creste_lesson_line2);

		// dataBack uses these tags as the index of the time entry to update; a list would need
		// more than 10000 entries for that index to fit, so picks in the fixed fields only change
		// the pending values. The week tag later becomes "10000;<weeks>" so showWeekSelectView can
		// preselect them.
		ac_create_time.setTag(10000);
		ac_create_pitch.setTag(10000);
		ac_create_week.setTag(10000);
		ac_create_classroom.setTag(10000);

		ac_create_class = (TextView) findViewById(R.id.ac_create_class);
		ac_creat_listview = (MeasureListView) findViewById(R.id.ac_creat_listview);

		// The add-time row is visible and clickable in both modes; its handler itself requires a
		// saved course.
		ac_create_more_time_item.setVisibility(View.VISIBLE);
		ac_create_more_time_item.setOnClickListener(this);
		if ("0".equals(strFlag)) {
			// With no serialized course the method stops here, leaving only the add-time row with
			// a listener.
			if (courseInfo == null) {
				return;
			}
			// Courses whose createType is not "2" only get the back arrow listener, so their field
			// rows take no clicks; createType "2" gets the full editable form.
			if (!"2".equals(courseInfo.getCreateType())) {
				img_back.setOnClickListener(this);
			} else {
				viewPublicView();
			}
		} else {

			viewPublicView();
			tv_titleName.setText(getResources().getString(R.string.co_create_couse));

			// e.g. "3,1,2": weeks becomes "2", lessons 1 to 2, and the pitch text is the label
			// getWeek2Value gives for "2" followed by " 1到2", which showPitchSelectView later
			// splits on the space.
			if (!TextUtils.isEmpty(weekAndPitch) && weekAndPitch.contains(",")) {
				String[] arrWeekPith = weekAndPitch.split(",");
				String weekStr = CommonOperator.getWeek2Value(String
						.valueOf(Integer.parseInt(arrWeekPith[0]) - 1));
				String selectTime = weekStr + " " + arrWeekPith[1] + "到"
						+ arrWeekPith[2];
				weeks = (Integer.parseInt(arrWeekPith[0]) - 1) + "";
				courseNoFirst = arrWeekPith[1];
				courseNoLast = arrWeekPith[2];
				ac_create_pitch.setText(selectTime);
			}
			// 学校
			String splitMsg = preferences.getString(
					ThinkCooApp.mUserBean.getUserId()
							+ Constant.COURSE_SCHOOL, "");
			// The preference holds "schoolName-statusId" as reply 97 writes it; only the first two
			// parts are used, and without a "-" the name stays "" and the id null.
			if (splitMsg != null && splitMsg.contains("-")) {
				String[] arrSchool = splitMsg.split("-");
				schoolName = arrSchool[0];
				statusId = arrSchool[1];
			}
			ac_create_school.setText(schoolName);
			// 开学日期
			tremBeginTime = Tools.T_Date.getCurrentTime("yyyy"
					+ getString(R.string.year)).replace(
					getString(R.string.year), "-").trim()
					+ Tools.T_Date.getCurrentTime("MM"
							+ getString(R.string.month)).replace(
							getString(R.string.month), "-").trim()
					+ Tools.T_Date.getCurrentTime("dd"
							+ getString(R.string.day)).replace(
							getString(R.string.day), "").trim();
			// tremBeginTime was built above from today's year, month and day, each formatted with
			// its localized suffix and the suffix then replaced by "-" (by nothing for the day),
			// giving "yyyy-MM-dd".
			ac_create_entrytime.setText(tremBeginTime);
			String nowTimeStr = Tools.T_Date.getCurrentTime("HH:mm");
			// The default is a half-hour slot starting at the next half or whole hour: 9:10 gives
			// 9:30-10:00, 9:40 gives 10:00-10:30, and at 23:40 hour 24 wraps to 0, giving
			// 0:00-0:30. Hours are not zero-padded.
			if (!TextUtils.isEmpty(nowTimeStr) && nowTimeStr.contains(":")) {
				String[] nowVar = nowTimeStr.split(":");
				int nowHour = Integer.parseInt(nowVar[0]);
				int nowMinute = Integer.parseInt(nowVar[1]);
				if (nowMinute >= 30) { // 过半点则从下一个整点开始
					nowHour = nowHour + 1;
					startTime = (nowHour == 24 ? 0 : nowHour) + ":00";
					endTime = (nowHour == 24 ? 0 : nowHour) + ":30";
				} else {
					startTime = nowHour + ":30";
					nowHour = nowHour + 1;
					endTime = (nowHour == 24 ? 0 : nowHour) + ":00";
				}
			}

			ac_create_time.setText(startTime + "-" + endTime);
		}
	}
	/**
	 * 编辑恢复课程时的数据
	 */
	private void viewData() {
		String name = courseInfo.getCourseName();
		if (!TextUtils.isEmpty(name)) {
			if (name.length() > 10) {
				tv_titleName.setText(name.substring(0, 10));
			} else if (name.length() <= 10) {
				tv_titleName.setText(name);
			}
			ac_create_course.setText(name);
		}
		ac_create_school.setText(courseInfo.getSchool());
		// Entry 0 feeds the fixed time, pitch, week and classroom fields, so the course must come
		// back with at least one time entry.
		CourseInfo.CourseTimeList CourseTimeList = courseInfo
				.getCourseTimeList().get(0);
		String pitchStr = CommonOperator.getPitchData(CourseTimeList);
		ac_create_pitch.setText(pitchStr);
		weekNoView = CommonOperator.getWeekConver(CourseTimeList.getWeekNo());
		ac_create_week.setText(weekNoView);
		// Expects the week tag to still be the Integer set in initView; it becomes
		// "10000;<weekNo>" so the week popup opens with the stored weeks selected.
		int weekTag = (Integer) ac_create_week.getTag();
		ac_create_week.setTag(weekTag + ";" + CourseTimeList.getWeekNo());
		ac_create_classroom.setText(CourseTimeList.getClassRoom());
		ac_create_time.setText(CourseTimeList.getTimeStart() + "-"
				+ CourseTimeList.getTimeEnd());
		ac_create_class.setText(courseInfo.getGroupName());
		ac_create_entrytime.setText(courseInfo.getStartSchoolTime());
	}

	/**
	 * 给基本公共的View添加监听事件
	 */
	private void viewPublicView() {
		// Swaps the back arrow for the back text and save button and makes every field row
		// clickable.
		img_back.setVisibility(View.GONE);
		tv_back_hiti.setVisibility(View.VISIBLE);
		tv_title_save.setVisibility(View.VISIBLE);
		tv_back_hiti.setOnClickListener(this);
		tv_title_save.setOnClickListener(this);
		ac_create_school_item.setOnClickListener(this);
		ac_create_entrytime_item.setOnClickListener(this);
		ac_create_time_item.setOnClickListener(this);
		ac_create_pitch_item.setOnClickListener(this);
		ac_create_week_item.setOnClickListener(this);
		ac_create_class_item.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.tv_back_hiti:
			// 点击后退时弹出对话框
			if (courseInfo.getCourseId() == null) {
				ShowDialog.showPromptDialog(this, "是否放弃对课表的编辑？", "放弃", "继续编辑");
			} else {
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			break;
		case R.id.tv_titleCompletetwo:
			// Saving checks school, name and start date first, then the mode-specific values,
			// stopping with a toast at the first empty one.
			if (TextUtils.isEmpty(ac_create_school.getText())) {
				Toast.makeText(this, getResources().getString(R.string.co_schoolbuweikong), Toast.LENGTH_SHORT).show();
				return;
			} else if (TextUtils.isEmpty(ac_create_course.getText())) {
				Toast.makeText(this, getResources().getString(R.string.co_coursebuweikong), Toast.LENGTH_SHORT).show();
				return;
			} else if (TextUtils.isEmpty(ac_create_entrytime.getText())) {
				Toast.makeText(this, getResources().getString(R.string.co_kaixueriqibuweikong), Toast.LENGTH_SHORT).show();
				return;
			}
			// Edit mode checks the stored entry 0 rather than the pending values; httpUpdate then
			// sends each pending value where set and entry 0's value otherwise.
			if ("0".equals(strFlag)) {
				CourseTimeList CourseTimeList = courseInfo.getCourseTimeList()
						.get(0);
				if (TextUtils.isEmpty(CourseTimeList.getTimeStart())
						|| TextUtils.isEmpty(CourseTimeList.getTimeEnd())) {
					Toast.makeText(this, getResources().getString(R.string.co_shangkeshijianbuweikong), Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (TextUtils.isEmpty(CourseTimeList.getWeeks())
						|| TextUtils
								.isEmpty(CourseTimeList.getCourseNoFirst())
						|| TextUtils.isEmpty(CourseTimeList
								.getCourseNoLast())) {
					Toast.makeText(this, getResources().getString(R.string.co_jieshubuweikong), Toast.LENGTH_SHORT).show();
					return;
				} else if (TextUtils.isEmpty(CourseTimeList.getWeekNo())) {
					Toast.makeText(this, getResources().getString(R.string.co_zhoushubuweikong), Toast.LENGTH_SHORT).show();
					return;
				} else if (TextUtils.isEmpty(CourseTimeList.getClassRoom())) {
					Toast.makeText(this, getResources().getString(R.string.co_jiaoshibuweikong), Toast.LENGTH_SHORT).show();
					return;
				} else if (TextUtils.isEmpty(ac_create_class.getText())) {
					Toast.makeText(this, getResources().getString(R.string.co_banzubuweikong), Toast.LENGTH_SHORT).show();
					return;
				} else {
					httpUpdate();
				}
			} else {
				// Create mode checks the pending values, since the course has no stored time entry
				// yet.
				if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
					Toast.makeText(this, getResources().getString(R.string.co_shangkeshijianbuweikong), Toast.LENGTH_SHORT).show();
					return;
				} else if (TextUtils.isEmpty(weeks)
						|| TextUtils.isEmpty(courseNoFirst)
						|| TextUtils.isEmpty(courseNoLast)) {
					Toast.makeText(this, getResources().getString(R.string.co_jieshubuweikong), Toast.LENGTH_SHORT).show();
					return;
				} else if (TextUtils.isEmpty(weekNo)) {
					Toast.makeText(this, getResources().getString(R.string.co_zhoushubuweikong), Toast.LENGTH_SHORT).show();
					return;
				} else if (TextUtils.isEmpty(ac_create_classroom.getText())) {
					Toast.makeText(this, getResources().getString(R.string.co_jiaoshibuweikong), Toast.LENGTH_SHORT).show();
					return;
				}
				// classRoom is taken from the text field only here, just before addLesson reads
				// it.
				classRoom = ac_create_classroom.getText().toString();
				if (TextUtils.isEmpty(ac_create_class.getText())) {
					Toast.makeText(this, getResources().getString(R.string.co_banzubuweikong), Toast.LENGTH_SHORT).show();
					return;
				} else {
					addLesson();
				}

			}
			break;
		case R.id.ac_create_school_item:
			// Passes courseInfo's school under the key "statusId"; the chosen school returns in
			// onActivityResult with request code 3.
			Bundle bundle = new Bundle();
			bundle.putString("statusId", courseInfo.getSchool());
			Tools.T_Intent.startActivityForResult(this, SchoolListActivity.class,
					bundle, 3);
			break;
		case R.id.ac_create_course_item:
			Bundle bundlestr = new Bundle();
			bundlestr.putString("flagaContent", ac_create_course.getText().toString());
			bundlestr.putString("flag", "6");
			Tools.T_Intent.startActivityForResult(this, CreatInfoWrite.class, bundlestr, 0);
			break;
		case R.id.ac_create_entrytime_item:
			showDateSelectView();
			break;
		case R.id.ac_create_time_item:
			ac_target_time = ac_create_time;
			showTimeSelectView();
			break;
		case R.id.ac_create_pitch_item:
			ac_target_pitch = ac_create_pitch;
			showPitchSelectView();
			break;
		case R.id.ac_create_week_item:
			ac_target_week = ac_create_week;
			showWeekSelectView();
			break;
		case R.id.ac_create_class_item:
			// The bundle stays null when no class group is shown, so the list opens with nothing
			// preselected; the choice returns with request code 0 and result code 1.
			Bundle classGroupBundle = null;
			String classNameContain = ac_create_class.getText().toString();
			if (!TextUtils.isEmpty(classNameContain)) {
				classGroupBundle = new Bundle();
				classGroupBundle.putString("classgroup", classNameContain);
			}
			Tools.T_Intent.startActivityForResult(this, ClassGroupListActivity.class, classGroupBundle, 0);
			break;
		case R.id.ac_create_more_time_item:// 需要保存上条的数据
			// Extra times are allowed only once the course has an id. When opTimeIndex is not 0,
			// the entry at that index must exist before another blank one is appended; the
			// dividing line appears with the extra rows.
			if (!TextUtils.isEmpty(courseInfo.getCourseId())) {
				List<CourseTimeList> CourseTimeListTmp = courseInfo.getCourseTimeList();
				if (opTimeIndex != 0 && (CourseTimeListTmp == null || CourseTimeListTmp.get(opTimeIndex) == null)) {
					Toast.makeText(this, getResources().getString(R.string.co_savetimeinfo), Toast.LENGTH_SHORT).show();
					return;
				}
				ac_creste_lesson_line2.setVisibility(View.VISIBLE);
				addTimeData();
			} else {
				Toast.makeText(this, getResources().getString(R.string.co_savecourseinfo), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 添加时间信息
	 */
	private void addTimeData() {
		// Appends one blank entry, creating the list if needed, then increments opTimeIndex; e.g.
		// one stored entry with opTimeIndex 0 gives a new entry at 1 and opTimeIndex 1.
		List<CourseTimeList> CourseTimeListTmp = courseInfo.getCourseTimeList();
		if (CourseTimeListTmp == null) {
			CourseTimeListTmp = new ArrayList<CourseInfo.CourseTimeList>();
			courseInfo.setCourseTimeList(CourseTimeListTmp);
		}
		// CourseTimeList is an inner class, so it needs an enclosing CourseInfo; a throwaway
		// instance serves, not courseInfo.
		CourseTimeListTmp.add((new CourseInfo()).new CourseTimeList());

		// The adapter is created on first use; afterwards it is handed the same list again and
		// refreshed.
		if (null == creatLessonAdapter) { 
		    creatLessonAdapter = new CreateLessonTimeAdapter(this,
						CourseTimeListTmp, "0");
		    ac_creat_listview.setAdapter(creatLessonAdapter);
		} else {
			creatLessonAdapter.setmCourseTimeList(CourseTimeListTmp);
			creatLessonAdapter.notifyDataSetChanged();
		}
		opTimeIndex++;

	}

	/**
	 * Week selection as 24 strings "index,true" or "index,false", index 0 standing for week 1;
	 * rebuilt each time the week popup opens.
	 */
	private ArrayList<String> mWeekNumList = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle = null;
		// Class group result: only a stringFlag of "1" carries a className. The local statusId
		// here shadows the field and has nothing to do with the school id.
		if (requestCode == 0 && resultCode == 1) {
			bundle = data.getExtras();
			String statusId = bundle.getString("stringFlag");
			if ("1".equals(statusId)) {
				String className = bundle.getString("className");
				ac_create_class.setText(className);
			}
		}
		// School result updates the display, courseInfo's statusId (sent by httpUpdate) and the
		// name and id that addLesson sends and reply 97 stores.
		if (requestCode == 3 && resultCode == SchoolListActivity.RESULT_CODE) {
			bundle = data.getExtras();
			ClassSchoolBean bean = (ClassSchoolBean) bundle
					.getSerializable("School");
			ac_create_school.setText(bean.getSchool());
			courseInfo.setStatusId(bean.getStatusId());
			schoolName = bean.getSchool();
			statusId = bean.getStatusId();
		}
	}

	/**
	 * 显示选择几周
	 */
	private void showWeekSelect() {
		// The popup view is inflated anew on each opening; the grid adapter wraps mWeekNumList, so
		// every handler that changes the list builds a new adapter to show it.
		View view = View.inflate(getApplicationContext(),
				R.layout.dialog_week_choose, null);
		mGridView = (GridView) view
				.findViewById(R.id.ac_select_week_gridview);
		dialog_week_choose_text = (TextView) view
				.findViewById(R.id.dialog_week_choose_text);
		ac_singleweek = (TextView) view.findViewById(R.id.ac_singleweek);
		ac_doubleweek = (TextView) view.findViewById(R.id.ac_doubleweek);
		ac_allselect = (TextView) view.findViewById(R.id.ac_allselect);
		dialog_week_choose_name = (TextView) view
				.findViewById(R.id.dialog_week_choose_name);

		textview_weight = (TextView) view.findViewById(R.id.textview_weight);


		adapter = new SelectWeekAdapter(TeacherCreateLession.this, mWeekNumList);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(TeacherCreateLession.this);
		dialog_week_choose_text.setOnClickListener(new WeekChooseClick());
		ac_singleweek.setOnClickListener(new WeekChooseClick());
		ac_doubleweek.setOnClickListener(new WeekChooseClick());
		ac_allselect.setOnClickListener(new WeekChooseClick());
		Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_in);
		view.startAnimation(fadeIn);
		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.relative);
		layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.push_bottom_in));
		// Full-screen and focusable so it takes all touches until dismissed.
		if (null == mpopupWindow) {
			mpopupWindow = new PopupWindow(TeacherCreateLession.this);
			mpopupWindow
					.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
			mpopupWindow
					.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		// Tapping the outer area closes the popup without changing the weeks.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});

		// These empty listeners make the two views consume their taps, so a tap on them does not
		// fall through to the outer view and close the popup.
		dialog_week_choose_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		textview_weight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// judgeFlag gets the current selection and the three buttons before the popup shows, and
		// again after each grid tap.
		CommonOperator.judgeFlag(mWeekNumList, ac_allselect,
				ac_singleweek, ac_doubleweek);
		mpopupWindow.setContentView(view);
		mpopupWindow.showAtLocation(tv_titleName, Gravity.BOTTOM,
				0, 0);
		mpopupWindow.update();
	}

	/**
	 * 选择日期
	 */
	private void showDateSelectView() {
		// Opens the shared wheel picker for the term start date; the result comes back in dataBack
		// for ac_create_entrytime.
		mWheelConfig.setRowNum(3);
		mWheelConfig.setJsonPath("json/statetime.json");
		mWheelConfig.setView(ac_create_entrytime);
		mWheelConfig.setTitle(getString(R.string.co_kaixueriqi));
		mWheelConfig.setShow(true);
		mWheelConfig.setPickType(1);

		Date date = new Date();
		// Date.getYear counts from 1900, so adding 1900 gives the calendar year; the year wheel
		// spans 2010 to ten years ahead.
		int year = date.getYear() + 1900;

		mWheelConfig.setFirsRowstart(2010);
		mWheelConfig.setFirsRowend(year + 10);
		String time = ac_create_entrytime.getText().toString();
		SparseArray<String> defaults = mWheelConfig.getDefaultDatas();
		// Preselects the shown "yyyy-MM-dd" by re-adding the year, month and day suffixes that
		// dataBack strips; with no date shown, today's values in the same suffixed form are used.
		if (!TextUtils.isEmpty(time) && time.contains("-")) {
			String[] arrTime = time.split("-");
			String firstField = arrTime[0] + getString(R.string.year);
			String secondField = arrTime[1] + getString(R.string.month);
			String thirdField = arrTime[2] + getString(R.string.day);
			defaults.put(0, firstField);
			defaults.put(1, secondField);
			defaults.put(2, thirdField);
		} else {
			String firstField = Tools.T_Date.getCurrentTime("yyyy"
					+ getString(R.string.year));
			String secondField = Tools.T_Date.getCurrentTime("MM"
					+ getString(R.string.month));
			String thirdField = Tools.T_Date.getCurrentTime("dd"
					+ getString(R.string.day));
			defaults.put(0, firstField);
			defaults.put(1, secondField);
			defaults.put(2, thirdField);
		}
		WidgetTools.WT_PopupWindow
				.showPwSelect(this);
	}

	/**
	 * 选择周数
	 */
	private void showWeekSelectView() {
		// Each opening rebuilds the selection from the target view's tag: "10000;1,3" marks
		// indices 0 and 2 true, since week n sits at index n-1. A tag without ";" opens with
		// nothing selected.
		mWeekNumList = new ArrayList<String>();
		buttonFlag = new ArrayList<String>();
		setInitArray();
		Object tagObj = ac_target_week.getTag();
		if (null != tagObj && tagObj.toString().contains(";")) {
			String[] arrTarget = tagObj.toString().split(";")[1].split(",");
			for (int i = 0; i < arrTarget.length; i++) {
				for (int j = 0; j < mWeekNumList.size(); j++) {
					if (j == (Integer.parseInt(arrTarget[i]) - 1)) {
						mWeekNumList.set(j, j + ",true");// 选中的周
					}
				}
			}
		}
		showWeekSelect(); // 选择周数（特殊处理）
	}

	/**
	 * 上课节数
	 */
	private void showPitchSelectView() {
		// Three linked wheels; the target is the fixed pitch field or a row's view passed in
		// through itemOperation.
		mWheelConfig.setRowNum(3);
		mWheelConfig.setJsonPath("json/pitchNum.json");
		mWheelConfig.setView(ac_target_pitch);
		mWheelConfig.setTitle(getResources().getString(R.string.co_xuanzejieshu));
		mWheelConfig.setShow(true);
		mWheelConfig.setLink(true);
		mWheelConfig.setLinkStart(2);
		mWheelConfig.setLinkEnd(3);
		String time = ac_target_pitch.getText().toString();
		SparseArray<String> defaults = mWheelConfig.getDefaultDatas();
		// Preselection parses the shown "<week> a<dao>b": the part before the space feeds the
		// first wheel, a and "<dao>b" the other two, defaulting to 1 and "<dao>1" when there is no
		// dao string. With no text, create mode falls back to weekAndPitch.
		if (!TextUtils.isEmpty(time) && time.contains(" ")) {
			String[] arrTime = time.split(" ");
			String firstField = arrTime[0];
			String secondField = "1";
			String thirdField = getString(R.string.dao) + "1";
			if (arrTime[1].trim().contains(getString(R.string.dao))) {
				String[] arrTimeSecond = arrTime[1].trim().split(
						getString(R.string.dao));
				secondField = arrTimeSecond[0];
				thirdField = getString(R.string.dao) + arrTimeSecond[1];
			}
			defaults.put(0, firstField);
			defaults.put(1, secondField);
			defaults.put(2, thirdField);
		} else if (!TextUtils.isEmpty(weekAndPitch)
				&& weekAndPitch.contains(",")) {
			String[] arrWeekPith = weekAndPitch.split(",");
			String weekStr = CommonOperator.getWeek2Value(String
					.valueOf(Integer.parseInt(arrWeekPith[0]) - 1));
			String pitchStr = arrWeekPith[1];
			defaults.put(0, weekStr);
			defaults.put(1, pitchStr);
			defaults.put(2, getString(R.string.dao) + arrWeekPith[2]);
		}
		WidgetTools.WT_PopupWindow
				.showPwSelect(this);
	}

	/**
	 * 选择上课时间
	 */
	private void showTimeSelectView() {
		// Two linked wheels for start and end; preselects the shown "start-end" or else the
		// current hour, e.g. hour 14 gives 14:00 and 14:30.
		mWheelConfig.setRowNum(2);
		mWheelConfig.setJsonPath("json/create_activi_time.json");
		mWheelConfig.setView(ac_target_time);
		mWheelConfig.setTitle("选择上课时间");
		mWheelConfig.setShow(true);
		mWheelConfig.setLink(true);
		mWheelConfig.setLinkStart(1);
		mWheelConfig.setLinkEnd(2);
		String time = ac_target_time.getText().toString();
		SparseArray<String> defaults = mWheelConfig.getDefaultDatas();
		if (!TextUtils.isEmpty(time) && time.contains("-")) {
			String[] arrTime = time.split("-");
			String firstField = arrTime[0];
			String secondField = arrTime[1];
			defaults.put(0, firstField);
			defaults.put(1, secondField);
		} else {
			String nowTimeStr = Tools.T_Date.getCurrentTime("HH");
			defaults.put(0, nowTimeStr + ":00");
			defaults.put(1, nowTimeStr + ":30");
		}
		WidgetTools.WT_PopupWindow
				.showPwSelect(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		// Flips the tapped week between true and false and rebuilds the adapter instead of
		// notifying it; buttonFlag and flagSelect are left unchanged.
		if (position < mWeekNumList.size()) {
			String tmpInfo = mWeekNumList.get(position);
			if (!TextUtils.isEmpty(tmpInfo) && tmpInfo.contains(",")) {
				String[] arrTmpInfo = tmpInfo.split(",");
				if (arrTmpInfo[1].equals("false")) {
					mWeekNumList.set(position, position + ",true");
				} else if (arrTmpInfo[1].equals("true")) {
					mWeekNumList.set(position, position + ",false");
				}
				adapter = new SelectWeekAdapter(TeacherCreateLession.this, mWeekNumList);
				mGridView.setAdapter(adapter);
				CommonOperator.judgeFlag(mWeekNumList, ac_allselect,
						ac_singleweek, ac_doubleweek);
			}
		}
	}

	/**
	 * Appends to the newly created lists: 24 unselected weeks and three unpressed buttons; it
	 * assumes both lists start empty.
	 */
	public void setInitArray() {
		for (int i = 0; i < 24; i++) {
			String tmpPosition = i + "";
			String tmpInfo = tmpPosition + ",false"; // false表示没选中
			mWeekNumList.add(tmpInfo);
		}

		for (int i = 0; i < 3; i++) {
			buttonFlag.add("false"); // 默认没有选中
		}
	}

	/*
	 * 选择周数
	 */
	public class WeekChooseClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// flagSelect records the last pressed button. After a different button, a button
			// selects its weeks at once; when it was itself last pressed, or none was, flagSelece
			// decides: true clears every week and shows all buttons unselected, false selects the
			// button's weeks. The buttonFlag entry flips, but its two branches act the same.
			switch (v.getId()) {

			case R.id.ac_singleweek:

				// Single weeks are the even indices 0, 2, 4 and so on, that is weeks 1, 3, 5 up to
				// 23.
				if (!"2".equals(flagSelect) && !"3".equals(flagSelect)) {
					// 当前未选择双周或全周

					if ("false".equals(buttonFlag.get(0))) { 
						buttonFlag.set(0, "true");

						if (CommonOperator.flagSelece(mWeekNumList, "dan")) {
							ac_singleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);
							ac_doubleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);
							ac_allselect
									.setBackgroundResource(R.drawable.textviewbordertwo);
							for (int i = 0; i < 24; i++) {
								mWeekNumList.set(i, i + ",false");
							}
						} else {
							ac_singleweek
									.setBackgroundResource(R.drawable.textviewborderone);
							ac_doubleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);
							ac_allselect
									.setBackgroundResource(R.drawable.textviewbordertwo);
							for (int i = 0; i < 24; i++) { 
								if (i % 2 == 0) {
									mWeekNumList.set(i, i + ",true");
								} else {
									mWeekNumList.set(i, i + ",false");
								}
							}
						}

					} else if ("true".equals(buttonFlag.get(0))) { 

						buttonFlag.set(0, "false");
						if (CommonOperator.flagSelece(mWeekNumList, "dan")) { 
							ac_singleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);
							ac_doubleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);
							ac_allselect
									.setBackgroundResource(R.drawable.textviewbordertwo);
							for (int i = 0; i < 24; i++) {
								mWeekNumList.set(i, i + ",false");

							}

						} else {
                            
							ac_singleweek
									.setBackgroundResource(R.drawable.textviewborderone);
							ac_doubleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);
							ac_allselect
									.setBackgroundResource(R.drawable.textviewbordertwo);
							for (int i = 0; i < 24; i++) {
								if (i % 2 == 0) {
									mWeekNumList.set(i, i + ",true");

								} else {
									mWeekNumList.set(i, i + ",false");
								}
							}

						}

					}

				} else {
					// 选择单周
					ac_singleweek
							.setBackgroundResource(R.drawable.textviewborderone);
					ac_doubleweek
							.setBackgroundResource(R.drawable.textviewbordertwo);
					ac_allselect
							.setBackgroundResource(R.drawable.textviewbordertwo);

					for (int i = 0; i < 24; i++) {
						if (i % 2 == 0) {
							mWeekNumList.set(i, i + ",true");
						} else {
							mWeekNumList.set(i, i + ",false");
						}

					}

				}
				// Recorded as last pressed in every branch, so the next tap on this button goes
				// through the flagSelece check.
				flagSelect = "1";
				adapter = new SelectWeekAdapter(TeacherCreateLession.this, mWeekNumList);
				mGridView.setAdapter(adapter);
				break;
			case R.id.ac_doubleweek:
				// Double weeks are the odd indices, that is weeks 2, 4 up to 24.
				if (!"1".equals(flagSelect) && !"3".equals(flagSelect)) {
					// 当前未选择单周或全周
					if ("false".equals(buttonFlag.get(1))) { // false表示按钮没有被点击
						buttonFlag.set(1, "true");

						if (CommonOperator.flagSelece(mWeekNumList, "shuang")) {
							ac_singleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);

							ac_doubleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);
							ac_allselect
									.setBackgroundResource(R.drawable.textviewbordertwo);
							for (int i = 0; i < 24; i++) {
								mWeekNumList.set(i, i + ",false");
							}

						} else {

							ac_singleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);
							ac_doubleweek
									.setBackgroundResource(R.drawable.textviewborderone);
							ac_allselect
									.setBackgroundResource(R.drawable.textviewbordertwo);

							for (int i = 0; i < 24; i++) {
								if (i % 2 != 0) {
									mWeekNumList.set(i, i + ",true");
								} else {
									mWeekNumList.set(i, i + ",false");
								}
							}

						}
					} else if ("true".equals(buttonFlag.get(1))) { // true表示按钮被点击
						buttonFlag.set(1, "false");

						if (CommonOperator.flagSelece(mWeekNumList, "shuang")) {
							ac_singleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);
							ac_doubleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);
							ac_allselect
									.setBackgroundResource(R.drawable.textviewbordertwo);

							for (int i = 0; i < 24; i++) {
								mWeekNumList.set(i, i + ",false");

							}

						} else {
							ac_singleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);
							ac_doubleweek
									.setBackgroundResource(R.drawable.textviewborderone);
							ac_allselect
									.setBackgroundResource(R.drawable.textviewbordertwo);

							for (int i = 0; i < 24; i++) {
								if (i % 2 != 0) {
									mWeekNumList.set(i, i + ",true");
								} else {
									mWeekNumList.set(i, i + ",false");
								}
							}

						}
					}
				} else {

					ac_singleweek
							.setBackgroundResource(R.drawable.textviewbordertwo);
					ac_doubleweek
							.setBackgroundResource(R.drawable.textviewborderone);
					ac_allselect
							.setBackgroundResource(R.drawable.textviewbordertwo);
					for (int i = 0; i < 24; i++) {
						// (i & 1) == 1 is the same odd test as i % 2 != 0 used above.
						if ((i & 1) == 1) {
							mWeekNumList.set(i, i + ",true");
						} else {
							mWeekNumList.set(i, i + ",false");
						}
					}
				}
				flagSelect = "2";
				adapter = new SelectWeekAdapter(TeacherCreateLession.this, mWeekNumList);
				mGridView.setAdapter(adapter);
				break;
			case R.id.ac_allselect:// 全周
				// All weeks marks all 24 indices true.
				if (!"1".equals(flagSelect) && !"2".equals(flagSelect)) {

					if ("false".equals(buttonFlag.get(2))) { // false表示没有被点击
						buttonFlag.set(2, "true");
						if (CommonOperator.flagSelece(mWeekNumList, "quan")) {
							ac_singleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);
							ac_doubleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);
							ac_allselect
									.setBackgroundResource(R.drawable.textviewbordertwo);

							for (int i = 0; i < 24; i++) {
								mWeekNumList.set(i, i + ",false");

							}
						} else {
							ac_singleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);
							ac_doubleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);
							ac_allselect
									.setBackgroundResource(R.drawable.textviewborderone);

							for (int i = 0; i < 24; i++) {
								mWeekNumList.set(i, i + ",true");

							}

						}
					} else if ("true".equals(buttonFlag.get(2))) { 
						buttonFlag.set(2, "false");
						if (CommonOperator.flagSelece(mWeekNumList, "quan")) {

							ac_singleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);
							ac_doubleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);
							ac_allselect
									.setBackgroundResource(R.drawable.textviewbordertwo);
							for (int i = 0; i < 24; i++) {
								mWeekNumList.set(i, i + ",false");
							}

						} else {

							ac_singleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);
							ac_doubleweek
									.setBackgroundResource(R.drawable.textviewbordertwo);
							ac_allselect
									.setBackgroundResource(R.drawable.textviewborderone);
							for (int i = 0; i < 24; i++) {
								mWeekNumList.set(i, i + ",true");
							}

						}

					}
				} else {

					ac_singleweek
							.setBackgroundResource(R.drawable.textviewbordertwo);
					ac_doubleweek
							.setBackgroundResource(R.drawable.textviewbordertwo);
					ac_allselect
							.setBackgroundResource(R.drawable.textviewborderone);
					for (int i = 0; i < 24; i++) {
						mWeekNumList.set(i, i + ",true");
					}

				}
				flagSelect = "3";
				adapter = new SelectWeekAdapter(TeacherCreateLession.this,
						mWeekNumList);
				mGridView.setAdapter(adapter);
				break;
			case R.id.dialog_week_choose_text:
				// Collects the selected indices as 1-based weeks: indices 0 and 2 give "1,3," and
				// the trailing comma is dropped, leaving "1,3". With nothing selected a toast is
				// shown and the popup stays open.
				StringBuffer selectedWeeks = new StringBuffer();
				boolean flag = false;
				for (int i = 0; i < mWeekNumList.size(); i++) {
					String tmpInfo = mWeekNumList.get(i);

					String[] arrTmpInfo = tmpInfo.split(",");
					if ("true".equals(arrTmpInfo[1])) {
						selectedWeeks.append(Integer.parseInt(mWeekNumList.get(i)
								.split(",")[0]) + 1 + ",");
						flag = true;
					}
				}
				if (flag) {
					if (selectedWeeks.toString().contains(",")) {
						selectedWeeks.deleteCharAt(selectedWeeks.toString().lastIndexOf(","));
					}
					mpopupWindow.dismiss();
					weekNoView = CommonOperator.getWeekConver(selectedWeeks.toString());
					ac_target_week.setText(weekNoView);
					weekNo = selectedWeeks.toString();
					// The tag keeps its numeric prefix and takes the new weeks after ";", e.g.
					// 10000 becomes "10000;1,3", so the next opening preselects them; a String tag
					// without ";" is left unchanged.
					if (ac_target_week.getTag() instanceof Integer) {
						int weekTagTypo = (Integer) ac_target_week.getTag();
						ac_target_week.setTag(weekTagTypo + ";" + selectedWeeks.toString());
					} else if (ac_target_week.getTag() instanceof String) {
						String weekTagTypoStr = (String) ac_target_week.getTag();
						if (!TextUtils.isEmpty(weekTagTypoStr)
								&& weekTagTypoStr.contains(";")) {
							int weekTagTypo = Integer.parseInt(weekTagTypoStr
									.split(";")[0]);
							ac_target_week.setTag(weekTagTypo + ";" + selectedWeeks.toString());
						}
					}

					List<CourseInfo.CourseTimeList> CourseTimeListTmp = courseInfo
							.getCourseTimeList();
					// The weeks are also stored in the entry being edited: entry 0 for the fixed
					// week field, otherwise the entry at opTimeIndex, if the list has one.
					int weekIndex = ac_target_week == ac_create_week ? 0 : opTimeIndex;
					if (CourseTimeListTmp != null
							&& CourseTimeListTmp.size() > weekIndex) {
						CourseInfo.CourseTimeList CourseTimeList = CourseTimeListTmp
								.get(weekIndex);
						if (CourseTimeList != null) {
							CourseTimeList.setWeekNo(selectedWeeks.toString());
						}
					}
				} else {
					Toast.makeText(TeacherCreateLession.this,
							getString(R.string.select_weeks), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.relative:
				mpopupWindow.dismiss();
				break;
			default:
				break;
			}

		}

	}

	@Override
	public void dataBack(TextView textView, ArrayList<SelectItem> alist) {
		// Routes picker results by the view they were opened for: the date field first, then the
		// current time target, then the current pitch target.
		if (textView.equals(ac_create_entrytime)) {// 学期开始时间
			// Each item name ends in its localized suffix; replacing the year and month suffixes
			// with "-" and dropping the day suffix gives "yyyy-MM-dd".
			tremBeginTime = alist.get(0).getName() + alist.get(1).getName()
					+ alist.get(2).getName();
			tremBeginTime = tremBeginTime.replace(getString(R.string.year), "-")
					.replace(getString(R.string.month), "-")
					.replace(getString(R.string.day), "");
			ac_create_entrytime.setText(tremBeginTime);

		} else if (textView.equals(ac_target_time)) {
			startTime = alist.get(0).getName();
			endTime = alist.get(1).getName();
			textView.setText(startTime + "-" + endTime);
			List<CourseTimeList> CourseTimeListTmp = courseInfo
					.getCourseTimeList();
			// The target's tag is read as an Integer entry index; the fixed field's 10000 never
			// fits, so only the pending values change, while a row view whose tag fits the list
			// also updates that entry.
			if (CourseTimeListTmp != null
					&& CourseTimeListTmp.size() > (Integer) ac_target_time
							.getTag()) {
				CourseTimeList CourseTimeList = CourseTimeListTmp
						.get((Integer) ac_target_time.getTag());
				if (CourseTimeList != null) {
					CourseTimeList.setTimeStart(startTime);
					CourseTimeList.setTimeEnd(endTime);
				}
			}
		} else if (textView.equals(ac_target_pitch)) {
			String str = alist.get(0).getName() + " " + alist.get(1).getName()
					+ alist.get(2).getName();
			// weeks is the first wheel's id minus one, e.g. id "3" gives "2", the same offset
			// initView applies to weekAndPitch; the lesson range keeps the other two ids.
			weeks = (Integer.parseInt(alist.get(0).getId()) - 1) + "";
			courseNoFirst = alist.get(1).getId();
			courseNoLast = alist.get(2).getId();
			textView.setText(str);
			List<CourseTimeList> CourseTimeListTmp = courseInfo
					.getCourseTimeList();
			if (CourseTimeListTmp != null
					&& CourseTimeListTmp.size() > (Integer) ac_target_pitch
							.getTag()) {
				CourseTimeList CourseTimeList = CourseTimeListTmp
						.get((Integer) ac_target_pitch.getTag());
				if (CourseTimeList != null) {
					CourseTimeList.setWeeks(weeks);
					CourseTimeList.setCourseNoFirst(courseNoFirst);
					CourseTimeList.setCourseNoLast(courseNoLast);
				}
			}
		}
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		// The key is the request number given to RequestNetBean: 97 create, 98 update, 345
		// details, 360 time save, 362 time delete.
		int key = response.getKey();
		int status = response.getStatus();
		switch (key) {
		case 97: // 创建课程
			if (status == 1 && response.getData() != null) {
				CourseInfo createCourseInfo = (CourseInfo) response
						.getData();
				// The form's courseInfo becomes the created course, taking the server id and the
				// colour addLesson sent, with "#" added in front.
				courseInfo.setCourseId(createCourseInfo.getCourseId());

				courseInfo.setColor("#" + Constant.colorBg2[color]);
				List<CourseInfo.CourseTimeList> CourseTimeListTmp = new ArrayList<CourseInfo.CourseTimeList>();
				// The single time entry is built from the pending values just sent plus the
				// server's time id.
				CourseInfo.CourseTimeList CourseTimeList = (new CourseInfo()).new CourseTimeList();
				CourseTimeList.setCourseTimeId(createCourseInfo	.getCourseTimeId());
				CourseTimeList.setTimeStart(startTime);
				CourseTimeList.setTimeEnd(endTime);
				CourseTimeList.setWeeks(weeks);
				CourseTimeList.setCourseNoFirst(courseNoFirst);
				CourseTimeList.setCourseNoLast(courseNoLast);
				CourseTimeList.setWeekNo(weekNo);
				CourseTimeList.setClassRoom(classRoom);
				CourseTimeListTmp.add(CourseTimeList);
				courseInfo.setCourseTimeList(CourseTimeListTmp);

				// Must come after building the entry, which reads the pending values.
				clearTimeData();
				strFlag = "0"; // 完成创建后转为编辑标志

				// Stores the course's group locally with group type "4", stick and disturb "0",
				// named after the course.
				GropuInfoResponse group = new GropuInfoResponse();
				group.setOldUserId(ThinkCooApp.mUserBean.getUserId());
				group.setGroupId(createCourseInfo.getCircleId());
				group.setEasemobGroupId(createCourseInfo.getEasemobGroupId());
				group.setGroupName(ac_create_course.getText().toString());
				group.setStick("0");
				group.setDisturb("0");
				group.setGroupType("4");
				mDbUtils.save(group);
				if (mDbUtils.tableIsExist(CourseInfo.class)) {
					mDbUtils.deleteAll(CourseInfo.class);
				}

				// Stores the colour index for the next course: color + 1 when the index was in
				// range, e.g. 2 becomes 3; when addLesson had reset an out-of-range index, 0 is
				// stored.
				if (flagColor) {
					editor.putInt(ThinkCooApp.mUserBean.getUserId()
							+ Constant.BACKGROUP_COLOR, color + 1);
				} else {
					editor.putInt(ThinkCooApp.mUserBean.getUserId()
							+ Constant.BACKGROUP_COLOR, color);
				}

				// Remembers the school as "name-id", the form initView splits when the next course
				// is created.
				String newSchoolName = schoolName + "-" + statusId;
				editor.putString(ThinkCooApp.mUserBean.getUserId()
						+ Constant.COURSE_SCHOOL, newSchoolName);
				editor.commit();

				Toast.makeText(TeacherCreateLession.this, "创建成功", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(TeacherCreateLession.this, "创建失败", Toast.LENGTH_SHORT).show();
			}

			break;
		case 98: // 更新课程
			// A successful update copies the school name into the shared schedule user info and
			// closes the screen.
			if (status == 1) {
				softScheBean.setSchool(ac_create_school.getText().toString());// 学校
				Toast.makeText(this, "更新成功", Toast.LENGTH_SHORT).show();
				AppActivityManager.getAppActivityManager().finishActivity();

			} else {
				Toast.makeText(this, "更新失败", Toast.LENGTH_SHORT).show();
			}

			break;
		case 345: // 查询课程详情
			// The server's course replaces the intent's copy and fills the form; a new adapter is
			// bound to its time list, which later row actions change in place.
			if (status == 1) {
				if (response.getData() != null) {
					CourseInfo queryCourseInfo = (CourseInfo) response
							.getData();
					courseInfo = queryCourseInfo;
					List<CourseInfo.CourseTimeList> CourseTimeListTmp = courseInfo
							.getCourseTimeList();
					strFlag = "0";

					viewData(); // 恢复数据
					creatLessonAdapter = new CreateLessonTimeAdapter(
							TeacherCreateLession.this, CourseTimeListTmp, "0");
					ac_creat_listview.setAdapter(creatLessonAdapter);

				}

			} else {
				Toast.makeText(this, response.getMsg().toString(), Toast.LENGTH_SHORT).show();
			}

			break;
		case 360: // 更新上课时间
			if (status == 1) { // 更新或保存成功
				// A non-null message means a time was added and holds its new id; null means an
				// existing time was changed. A non-null but empty message does nothing further.
				if (response.getMsg() != null) { // 新增时间信息成功
					String timeId = response.getMsg();
					if (!TextUtils.isEmpty(timeId)) {
						List<CourseInfo.CourseTimeList> CourseTimeListTmp = courseInfo
								.getCourseTimeList();
						if (CourseTimeListTmp == null) {
							CourseTimeListTmp = new ArrayList<CourseInfo.CourseTimeList>();
						}

						// Only the entry at opTimeIndex changes: it keeps any id it already had,
						// takes the saved values and records its position.
						if (CourseTimeListTmp.size() > opTimeIndex) {
							CourseInfo.CourseTimeList CourseTimeList = CourseTimeListTmp
									.get(opTimeIndex);
							if (TextUtils.isEmpty(CourseTimeList
									.getCourseTimeId())) {
								CourseTimeList.setCourseTimeId(timeId);
							}
							keepSavedTime(CourseTimeList);
							CourseTimeList.setTimePos(opTimeIndex);
						}
						clearTimeData();
						strFlag = "0";

						Toast.makeText(this, getString(R.string.soft_add_time_success), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// The edited entry keeps the values just saved before the fields are cleared.
					List<CourseInfo.CourseTimeList> CourseTimeListTmp = courseInfo.getCourseTimeList();
					if (CourseTimeListTmp != null && CourseTimeListTmp.size() > opTimeIndex) {
						CourseInfo.CourseTimeList CourseTimeList = CourseTimeListTmp.get(opTimeIndex);
						keepSavedTime(CourseTimeList);
					}
					clearTimeData();
					Toast.makeText(this, getString(R.string.soft_modify_time_success), Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, response.getMsg().toString(), Toast.LENGTH_SHORT).show();
			}
			break;
		case 362: // 删除上课时间
			if (status == 1){
				// The server removed the time, so the entry at opTimeIndex is dropped from the
				// shown list and opTimeIndex steps back one.
				List<CourseInfo.CourseTimeList> CourseTimeListTmp = courseInfo.getCourseTimeList();
				if (CourseTimeListTmp != null && CourseTimeListTmp.size() > opTimeIndex) {
					CourseTimeListTmp.remove(opTimeIndex);
					creatLessonAdapter.notifyDataSetChanged();
					opTimeIndex--;
				}
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(this, response.getMsg().toString(), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Writes the pending values into the entry; a value not picked keeps the entry's own.
	 */
	private void keepSavedTime(CourseInfo.CourseTimeList entry) {
		entry.setTimeStart(startTime == null ? entry.getTimeStart() : startTime);
		entry.setTimeEnd(endTime == null ? entry.getTimeEnd() : endTime);
		entry.setWeeks(weeks == null ? entry.getWeeks() : weeks);
		entry.setCourseNoFirst(courseNoFirst == null ? entry.getCourseNoFirst() : courseNoFirst);
		entry.setCourseNoLast(courseNoLast == null ? entry.getCourseNoLast() : courseNoLast);
		entry.setWeekNo(weekNo == null ? entry.getWeekNo() : weekNo);
		// classRoom is written even when null, unlike the fields above.
		entry.setClassRoom(classRoom);
	}

	/**
	 * 清空该条记录的数据
	 */
	private void clearTimeData() {
		// Called after a successful create or time save; with these null, httpUpdate,
		// httpUpdateTime and keepSavedTime fall back to the entry's stored values.
		startTime = null;
		endTime = null;
		weeks = null;
		courseNoFirst = null;
		courseNoLast = null;
		weekNo = null;
		classRoom = null;
	}

	/**
	 * 回编提示信息弹出层;
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, and it is consumed; repeats from a held key go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (courseInfo.getCourseId() == null) {
				ShowDialog.showPromptDialog(this, "是否放弃对课程信息的编辑？",
						"放弃", "继续编辑");
			} else {
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * typeFlag: 1 选择上课时间, 3 选择上课节数, 5 选择上课周数, 6 删除上课时间, 7 修改上课地点
	 */
	@Override
	public void itemOperation(int typeFlag, View view, int position, Object tag) {
		// Row position p maps to entry p + 1, e.g. the first row works on entry 1, leaving entry 0
		// to the fixed fields that viewData and httpUpdate read. Replies 360 and 362 and the week
		// confirm use this index.
		opTimeIndex = position + 1;
		switch (typeFlag) {
		// Cases 1, 3 and 5 point the shared pickers at the row's view; a pick only updates pending
		// values and the entry, and no request is sent until case 7.
		case 1:
			if (view != null) {
				ac_target_time = (TextView) view;
				showTimeSelectView();
			}
			break;
		case 3:
			if (view != null) {
				ac_target_pitch = (TextView) view;
				showPitchSelectView();
			}
			break;
		case 5:
			if (view != null) {
				ac_target_week = (TextView) view;
				showWeekSelectView();
			}
			break;
		case 6:
			new ActionSheetDialog(TeacherCreateLession.this).builder()
					.setCancelable(true).setCanceledOnTouchOutside(false)
					.setTitle(getResources().getString(R.string.confirm_delete_course_time))
					.addSheetItem(getResources().getString(R.string.qechart_collect_qrsc),
							ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// An entry with a server id is deleted remotely and removed in
									// reply 362; an unsaved entry is removed at once. Any
									// exception is only logged.
									try {
										List<CourseInfo.CourseTimeList> CourseTimeListTmp = courseInfo
												.getCourseTimeList();
										if (CourseTimeListTmp != null
												&& CourseTimeListTmp.size() > opTimeIndex) {
											CourseInfo.CourseTimeList CourseTimeList = CourseTimeListTmp
													.get(opTimeIndex);

											String courseTimeId = CourseTimeList
													.getCourseTimeId();
											if (!TextUtils.isEmpty(courseTimeId)) {// 请求删除上课时间
												httpDeleteTime(courseTimeId);
											} else {
												CourseTimeListTmp
														.remove(opTimeIndex);
												creatLessonAdapter
														.notifyDataSetChanged();
												opTimeIndex--;
											}
										}

									} catch (Exception e) {
										JLog.e("httpDeleteTime error");
									}
								}
							}).show();

			break;
		case 7: // 修改上课地点
			// The tag carries the row's classroom text and has to be a String.
			classRoom = (String) tag;
			// In edit mode an entry with an id is updated and one without is added (null id); in
			// create mode a time is added only once the course has an id.
			if ("0".equals(strFlag)) { // 访问接口 回编
				List<CourseInfo.CourseTimeList> CourseTimeListTmp = courseInfo
						.getCourseTimeList();
				if (CourseTimeListTmp != null
						&& CourseTimeListTmp.size() > opTimeIndex) {
					CourseInfo.CourseTimeList CourseTimeList = CourseTimeListTmp
							.get(opTimeIndex);
					String courseTimeId = CourseTimeList.getCourseTimeId();
					if (!TextUtils.isEmpty(courseTimeId)) {// 更新上课时间
						httpUpdateTime(courseTimeId);
					} else {
						httpUpdateTime(null);
					}
				}
			} else { // 新建状态
				if (!TextUtils.isEmpty(courseInfo.getCourseId())) {
					httpUpdateTime(null); // 修改上课时间
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 访问接口获取课程的详细信息
	 */
	public void httpCourseDetails() {
		// Requests the full course by id; the reply is handled under key 345.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("courseId", courseInfo.getCourseId());
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.COURSE_PREFIX)
				+ "querycoursebyid.json";
		TypeToken<BaseResponse<CourseInfo>> token = new TypeToken<BaseResponse<CourseInfo>>() {
		};
		RequestNetBean requestBean = new RequestNetBean<CourseInfo>( 
				TeacherCreateLession.this,
				url, params,
				345, true, 1, token,
				TeacherCreateLession.class);
		ThinkCooApp.getInstance().get(requestBean);
	}

	/**
	 * 访问接口删除上课时间
	 */
	public void httpDeleteTime(String courseTimeId) {
		// Deletes one time by id; the local entry is removed only when reply 362 succeeds.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("courseTimeId", courseTimeId);
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX)+ "delcoursetimebyid.json";
		TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean requestBean = new RequestNetBean<String>(TeacherCreateLession.this, url, params,
				362, true, 1, token,TeacherCreateLession.class);
		ThinkCooApp.getInstance().get(requestBean);
	}

	/**
	 * 添加课程的信息
	 */
	private void addLesson() {
		// The colour index comes from preferences, 0 if none was stored; the editor opened here is
		// committed by reply 97.
		color = preferences.getInt(ThinkCooApp.mUserBean.getUserId()
				+ Constant.BACKGROUP_COLOR, 0);
		editor = preferences.edit();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("statusId", statusId);
		params.put("courseName", ac_create_course.getText().toString());
		// tremBeginTime is set by initView in create mode and replaced by dataBack when a date is
		// picked.
		params.put("startTime", tremBeginTime.trim());
		params.put("classGroup", ac_create_class.getText().toString());
		params.put("timeStart", startTime);
		params.put("timeEnd", endTime);
		params.put("weeks", weeks);
		params.put("courseNoFirst", courseNoFirst);
		params.put("courseNoLast", courseNoLast);
		params.put("weekNo", weekNo);
		params.put("classRoom", classRoom);
		// An index past the end of the colour table falls back to 0, e.g. with 8 colours a stored
		// 8 sends colorBg2[0].
		if (color <= Constant.colorBg2.length - 1) {
			params.put("color", Constant.colorBg2[color]);
			flagColor = true;
		} else {
			color = 0;
			params.put("color", Constant.colorBg2[color]);
			flagColor = false;
		}
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.COURSE_PREFIX)
				+ "addteachercourse.json";
		TypeToken<BaseResponse<CourseInfo>> token = new TypeToken<BaseResponse<CourseInfo>>() {
		};
		RequestNetBean requestBean = new RequestNetBean<CourseInfo>(
				TeacherCreateLession.this, url, params,
				97, true, 1, token,
				TeacherCreateLession.class);
		ThinkCooApp.getInstance().get(requestBean);
	}

	/**
	 * 更新课程的信息
	 */
	private void httpUpdate() {
		// Updates the course and entry 0 in one request; each time value is the pending one when
		// picked and entry 0's otherwise, while the classroom comes from the text field.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("courseId", courseInfo.getCourseId());
		params.put("statusId", courseInfo.getStatusId());
		params.put("courseName", ac_create_course.getText().toString());
		params.put("startTime", ac_create_entrytime.getText().toString());
		params.put("classGroup", ac_create_class.getText().toString());
		// substring(1) drops the first character, the "#" that reply 97 prefixes.
		params.put("color", courseInfo.getColor().substring(1,
				courseInfo.getColor().length()));

		CourseInfo.CourseTimeList CourseTimeList = courseInfo
				.getCourseTimeList().get(0);

		params.put("timeId", CourseTimeList.getCourseTimeId());
		params.put("timeStart",
				startTime == null ? CourseTimeList.getTimeStart() : startTime);
		params.put("timeEnd", endTime == null ? CourseTimeList.getTimeEnd()
				: endTime);
		params.put("weeks", weeks == null ? CourseTimeList.getWeeks() : weeks);
		params.put(
				"courseNoFirst",
				courseNoFirst == null ? CourseTimeList.getCourseNoFirst()
						: courseNoFirst);
		params.put("courseNoLast",
				courseNoLast == null ? CourseTimeList.getCourseNoLast()
						: courseNoLast);
		params.put("weekNo",
				weekNo == null ? CourseTimeList.getWeekNo() : weekNo);

		params.put("classRoom", ac_create_classroom.getText().toString());

		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.COURSE_PREFIX)
				+ "updateteachcourseandtime.json";
		TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean requestBean = new RequestNetBean<String>(
				TeacherCreateLession.this, url, params,
				98, true, 1, token,
				TeacherCreateLession.class);
		ThinkCooApp.getInstance().get(requestBean);
	}

	/**
	 * 更新上课时间
	 */
	private void httpUpdateTime(String courseTimeId) {
		// A null or empty id adds a time from the pending values alone, which may be null; an id
		// updates the entry at opTimeIndex, using its stored values for anything not picked, and
		// if that entry is missing only the ids are sent. The reply comes back as key 360.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("courseId", courseInfo.getCourseId());
		params.put("courseTimeId", courseTimeId);

		if (TextUtils.isEmpty(courseTimeId)) { // 新建课程指定的时间
			params.put("timeStart", startTime);
			params.put("timeEnd", endTime);
			params.put("weeks", weeks);
			params.put("courseNoFirst", courseNoFirst);
			params.put("courseNoLast", courseNoLast);
			params.put("weekNo", weekNo);
			params.put("classRoom", classRoom);
		} else {

			List<CourseInfo.CourseTimeList> CourseTimeListTmp = courseInfo
					.getCourseTimeList();
			if (CourseTimeListTmp != null
					&& CourseTimeListTmp.size() > opTimeIndex) {
				CourseInfo.CourseTimeList CourseTimeList = CourseTimeListTmp
						.get(opTimeIndex);
				params.put("timeStart",
						startTime == null ? CourseTimeList.getTimeStart()
								: startTime);
				params.put("timeEnd",
						endTime == null ? CourseTimeList.getTimeEnd()
								: endTime);
				params.put("weeks",
						weeks == null ? CourseTimeList.getWeeks() : weeks);
				params.put("courseNoFirst",
						courseNoFirst == null ? CourseTimeList
								.getCourseNoFirst() : courseNoFirst);
				params.put(
						"courseNoLast",
						courseNoLast == null ? CourseTimeList.getCourseNoLast()
								: courseNoLast);
				params.put("weekNo", 
						weekNo == null ? CourseTimeList.getWeekNo() : weekNo);
				params.put("classRoom", classRoom);
			}
		}

		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.COURSE_PREFIX)
				+ "editcoursetime.json";
		TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean requestBean = new RequestNetBean<String>(
				TeacherCreateLession.this, url, params,
				360, true, 1, token,
				TeacherCreateLession.class);
		ThinkCooApp.getInstance().get(requestBean);
	}
	 @Override  
	  protected void onPause() {
	  	 super.onPause();
	  	 // Pairs with resumeAnalyze in onResume.
	  	 ThinkCooApp.getInstance().pauseAnalyze(this); 
	  }
	  
}
