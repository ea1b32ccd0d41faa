/*
 * Shows one course's detail screen with its title, up to four member avatars, a courseware list
 * and a task list, and lets the user add courseware, delete files, tasks or the course, and open
 * related screens. onCreate reads the CourseInfo extra into lessonType, which decides which views
 * are shown and which listeners are attached. It then starts a request chain whose replies arrive
 * in callBackSwitch by key: the courseware list (122) requests tasks (123), and the task reply
 * requests avatars (358). itemOperation records the row being acted on in opCourseBean, and the
 * later delete, download and preview steps read that field. A broadcast receiver adds or reloads
 * courseware rows. A camera photo goes through a crop step and is then handed to the app's
 * background upload.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.internet.FileUpEntity;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.response.ResponseGroupMemberList;
import com.calmenia.lubieducation.base.response.ResponseMqttBean;
import com.calmenia.lubieducation.base.response.ThirdBaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.swipe.BaseSwipeListViewListener;
import com.calmenia.lubieducation.common.widget.swipe.SwipeListView;
import com.calmenia.lubieducation.home.ui.WebViewActivity;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.calmenia.lubieducation.qecharts.ui.FriendInfo;
import com.calmenia.lubieducation.qecharts.ui.GroupMemberManage;
import com.calmenia.lubieducation.qecharts.ui.StrangerInfo;
import com.calmenia.lubieducation.softschedule.adapter.CoursewareListAdp;
import com.calmenia.lubieducation.softschedule.adapter.TaskListAdapter;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.CoursewareListBean;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.softschedule.bean.ResourceUploadInfo;
import com.calmenia.lubieducation.softschedule.bean.ThreeFriendInfo;
import com.calmenia.lubieducation.technologicalcooperation.ui.CollectFileListActivity;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.BitmapRotateCompat;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 课程信息详情页
 */
public class LessionInfo extends BaseActivity implements View.OnClickListener
{
	private TextView tv_titleName;
	/**
	 * img_deleLesson is bound to R.id.index_more and is shown as the delete-course button only for
	 * lesson types 0, 1, 3 and 4.
	 */
	private ImageView img_back, img_deleLesson;
	/**
	 * The courseware or task row last passed to itemOperation. The delete reply (message 1 in
	 * mHandler) and the download both act on whatever this field holds when they run.
	 */
	private CoursewareListBean.CoursewreBean opCourseBean;
	
	private RelativeLayout ac_lesson_info;//点击课程查看课程详情
	private LinearLayout ac_lesson_menusimg_lay, ac_lesson_menustext_lay;//功能菜单
	private ImageView ac_lesson_roster;//班级花名册
	private ImageView ac_lesson_rock;//点名
	private ImageView ac_lesson_rockrecord;//点名记录
	private ImageView ac_lesson_analyze;//成绩分析
	private View ac_lesson_menus_line;
	private LinearLayout ac_lesson_group; //课程群组信息
	private Button ac_lesson_group_more; //更多
	private Button ac_lesson_group_but; //聊天
	//课程管理者头像
	private ImageView ac_lesson_group_imageone;
	/**
	 * Slots two to four show headInfoList entries 1 to 3 and open that member's profile when
	 * tapped. Slot one shows entry 0 and gets no click listener.
	 */
	private ImageView ac_lesson_group_imagetwo;
	private ImageView ac_lesson_group_imagethree;
	private ImageView ac_lesson_group_imagefour;
	
	//课件列表
	private SwipeListView mCourseListView;
	/**
	 * Created on the first call to onBindCourseListview and null until then, so onResume and other
	 * callers check it before notifying.
	 */
	public CoursewareListAdp mCoursewareAdapter;
	private ImageView ac_lesson_courseware_add;
	/**
	 * Shown only while uploads are pending. judgeUploadEntry, changeUpViewStatus and the receiver
	 * each toggle it.
	 */
	private ImageView ac_lesson_courseware_upload;
	
	//班级课程管理者的数据
	private List<ThreeFriendInfo> headInfoList = new ArrayList<ThreeFriendInfo>();
	/**
	 * Filled from the "courseInfo" extra in getIntentData. onBindTitle and the request methods
	 * read it without a null check, so the activity must be started with that extra.
	 */
	private CourseInfo tranCourseInfo;
	/**
	 * This is the list handed to CoursewareListAdp. The class adds, clears or removes rows here
	 * and then notifies the adapter. progress() also uses the row indexes of this list as
	 * positions.
	 */
	private ArrayList<CoursewareListBean.CoursewreBean> mCourseList = new ArrayList<CoursewareListBean.CoursewreBean>();
	/**
	 * Database handle from DB.getDbUtils(0). seeCircleUerInfo uses it to find whether a member is
	 * a saved friend.
	 */
	private DbUtils mDbUtils;
	
	/**
	 * The camera output file, set in enterSelect(0) and read back when request
	 * PHOTO_REQUEST_CAREMA returns.
	 */
	private File tempFile;
	private static final int PHOTO_REQUEST_CAREMA = 10;
	/**
	 * saveImagePath and saveImageUri are set by uri2Bitmap when a crop starts. They are read when
	 * request code 3 returns, to find the cropped image.
	 */
	private String saveImagePath;
	private Uri saveImageUri;
	
	
	//课程文件传输使用
	public HashMap<String, Integer> mProgressMap = new LinkedHashMap<String, Integer>();
	
	public TaskListAdapter mTaskAdapter = null;
	private SwipeListView mTaskListView = null;
	private ArrayList<CoursewareListBean.CoursewreBean> mTaskList = new ArrayList<CoursewareListBean.CoursewreBean>();
	private LinearLayout ac_lesson_task_lay;
	private ImageView ac_lesson_task_add;
	
	// 课程类型-->0、1个人或机构课程，2班级课程，3、4系统课程
	private int lessonType = -1;
	
	/**
	 * Reused for every cropped photo. It is cleared before each upload, so each upload call
	 * carries exactly one file.
	 */
	private List<FilesBrowseBean> photos;
	
	// 刷新课件
	private RefusedFileReceive refusedReceive;
	
	/**
	 * Created in a field initializer, so it binds to the looper of the thread that builds the
	 * activity. Message 1 follows a successful courseware delete; message 2 carries download
	 * progress.
	 */
	public Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (1 == msg.what)
			{
				// 课件删除成功后移除该条目
				mCourseList.remove(opCourseBean);
				mCoursewareAdapter.notifyDataSetChanged();
				mCourseListView.closeOpenedItems();
			}else if (2 == msg.what)
			{
				// 下载进度,格式:位置-进度
				String[] values = ((String)msg.obj).split("-");
				// The list view is set again before each update, so the adapter can find the
				// visible row view for that position.
				mCoursewareAdapter.setListView(mCourseListView);
				mCoursewareAdapter.updateProbarView(Integer.parseInt(values[0]),
						Integer.parseInt(values[1]));
			}
		}
	};
	
	@Override
	public void callBackOtherSwitch(ThirdBaseResponse response)
	{
		super.callBackOtherSwitch(response);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_lessioninfo);
		// The order matters. The receiver is registered first; getIntentData must run before
		// onIsSupportClick reads lessonType; every view must be found before listeners are
		// attached; onBindView needs tranCourseInfo.
		initBroadCast();
		getIntentData();
		initTitleView();
		initLessonView();
		initTaskView();
		initCoursewareView();
		onBindView();
		onClickListener();
		// Starts the 122 → 123 → 358 request chain that fills courseware, tasks and avatars in
		// turn.
		httpSubmitInfor();// 获取课件列表
	}
	
	private void initBroadCast()
	{
		refusedReceive = new RefusedFileReceive();
		// Listens for "refresh_file_kejian" (upload state changes) and "pub_resource" (files added
		// from the resource library). onDestroy unregisters it.
		IntentFilter intentFilter = new IntentFilter("refresh_file_kejian");
		intentFilter.addAction("pub_resource");
		// On API 33 and above the receiver is registered as not exported. On older versions,
		// senders must hold Constant.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(refusedReceive, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(refusedReceive, intentFilter, Constant.RECEIVER_PERMISSION, null);
		}
	}
	
	private void getIntentData()
	{
		mDbUtils = DB.getDbUtils(0);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			tranCourseInfo = (CourseInfo)bundle.getSerializable("courseInfo");
			// Mapping used below: isSystem "0" with courseType "0"/"2" gives 0 for createType "1"
			// or 1 for "2"; with courseType "1"/"3" it gives 2 (class). For any other isSystem,
			// createType "1" or "2" gives 3 or 4, whatever the courseType. Example: isSystem "0",
			// courseType "2", createType "2" → 1.
			if ("0".equals(tranCourseInfo.getIsSystem()))
			{
				if ("0".equals(tranCourseInfo
						.getCourseType()) || "2".equals(tranCourseInfo.getCourseType()))
				{
					if ("1".equals(tranCourseInfo
							.getCreateType()))
					{
						lessonType = 0;
					}else if ("2".equals(tranCourseInfo
							.getCreateType()))
					{
						lessonType = 1;
					}
				}else if ("1".equals(tranCourseInfo
						.getCourseType()) || "3".equals(tranCourseInfo
						.getCourseType()))
				{
					lessonType = 2;// 班级
				}
			}else
			{
				if ("1".equals(tranCourseInfo
						.getCreateType()))
				{
					lessonType = 3;
				}else if ("2".equals(tranCourseInfo
						.getCreateType()))
				{
					lessonType = 4;
				}
			}
		}
	}
	
	private void initTitleView()
	{
		tv_titleName = (TextView)findViewById(R.id.tv_titleName);
		img_back = (ImageView)findViewById(R.id.img_back);
		img_deleLesson = (ImageView)findViewById(R.id.index_more);
	}
	
	public void initLessonView()
	{
		ac_lesson_task_lay = (LinearLayout)findViewById(R.id.ac_lesson_task_lay);
		ac_lesson_info = (RelativeLayout)findViewById(R.id.ac_lesson_info);
		ac_lesson_menusimg_lay = (LinearLayout)findViewById(R.id.ac_lesson_menusimg_lay);
		ac_lesson_menustext_lay = (LinearLayout)findViewById(R.id.ac_lesson_menustext_lay);
		ac_lesson_roster = (ImageView)findViewById(R.id.ac_lesson_roster);
		ac_lesson_rock = (ImageView)findViewById(R.id.ac_lesson_rock);
		ac_lesson_rockrecord = (ImageView)findViewById(R.id.ac_lesson_rockrecord);
		ac_lesson_analyze = (ImageView)findViewById(R.id.ac_lesson_scoreanalysis);
		ac_lesson_menus_line = findViewById(R.id.ac_lesson_menus_line);
		ac_lesson_group = (LinearLayout)findViewById(R.id.ac_lesson_group);
		ac_lesson_group_more = (Button)findViewById(R.id.ac_lesson_group_more);
		ac_lesson_group_but = (Button)findViewById(R.id.ac_lesson_group_but);
		ac_lesson_group_imageone = (ImageView)findViewById(R.id.ac_lesson_group_imageone);
		ac_lesson_group_imagetwo = (ImageView)findViewById(R.id.ac_lesson_group_imagetwo);
		ac_lesson_group_imagethree = (ImageView)findViewById(R
				.id.ac_lesson_group_imagethree);
		ac_lesson_group_imagefour = (ImageView)findViewById(R
				.id.ac_lesson_group_imagefour);
	}
	
	private void initTaskView()
	{
		ac_lesson_task_add = (ImageView)findViewById(R.id.ac_lesson_task_add);
		mTaskListView = (SwipeListView)findViewById(R.id.ac_task_listView);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
		// On every resume, including the first one after onCreate, this refreshes the upload entry
		// from the per-course upload records and requests the task list again. The task reply then
		// reloads the avatars.
		if (tranCourseInfo != null)
		{
			// Runs after onIsSupportClick's judgeUploadEntry, so on start the per-course database
			// result decides whether the upload entry is visible.
			changeUpViewStatus();
			httpTasks();
			if (mCoursewareAdapter != null)
			{
				mCoursewareAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void initCoursewareView()
	{
		ac_lesson_courseware_upload = (ImageView)findViewById(R.id.ac_lesson_courseware_upload);
		ac_lesson_courseware_add = (ImageView)findViewById(R.id.ac_lesson_courseware_add);
		mCourseListView = (SwipeListView)findViewById(R.id.ac_courseware_listView);
		// Over-scroll is turned off only on API 21 and above.
		if (Build.VERSION.SDK_INT >= 21)
		{
			mCourseListView
					.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}
	
	private void onClickListener()
	{
		img_back.setOnClickListener(this);
		// The back button is wired for every type. The rest depends on lessonType, and swipe
		// listeners are attached to both lists last.
		onIsSupportClick();
		swipeListener();
	}
	
	/**
	 * 控件的点击事件
	 */
	private void onIsSupportClick()
	{
		ac_lesson_info.setOnClickListener(this);
		// Types 0 and 3 get the student layout; type 1 gets every menu, group and add listener.
		// Types 2 and 4 hide both menu rows; type 2 wires only group taps, and type 4 wires only
		// course delete. Type 2 gets no add or delete listener.
		if (lessonType == 0)
		{
			studentViewOp();
			judgeUploadEntry();
			showDeleLessonEntry();
		}else if (lessonType == 1)
		{
			ac_lesson_courseware_add.setVisibility(View.VISIBLE);
			ac_lesson_task_add.setVisibility(View.VISIBLE);
			onGroupClickListener();
			onMenuClickListener();
			onAddClickListener();
			judgeUploadEntry();
			showDeleLessonEntry();
		}else if (lessonType == 2)
		{
			ac_lesson_menusimg_lay.setVisibility(View.GONE);
			ac_lesson_menustext_lay.setVisibility(View.GONE);
			onGroupClickListener();
		}else if (lessonType == 3)
		{
			studentViewOp();
			showDeleLessonEntry();
		}else if (lessonType == 4)
		{
			ac_lesson_menusimg_lay.setVisibility(View.GONE);
			ac_lesson_menustext_lay.setVisibility(View.GONE);
			showDeleLessonEntry();
		}
	}
	
	private void onAddClickListener()
	{
		ac_lesson_courseware_add.setOnClickListener(this);
		ac_lesson_task_add.setOnClickListener(this);
	}
	
	private void onMenuClickListener()
	{
		ac_lesson_roster.setOnClickListener(this);
		ac_lesson_rock.setOnClickListener(this);
		ac_lesson_rockrecord.setOnClickListener(this);
		ac_lesson_analyze.setOnClickListener(this);
	}
	
	private void onGroupClickListener()
	{
		ac_lesson_group_imagetwo.setOnClickListener(this);
		ac_lesson_group_imagethree.setOnClickListener(this);
		ac_lesson_group_imagefour.setOnClickListener(this);
		ac_lesson_group_more.setOnClickListener(this);
		ac_lesson_group_but.setOnClickListener(this);
	}
	
	private void studentViewOp()
	{
		// Hides the group bar, both menu rows, the divider and the task area. It shows the
		// courseware add button and attaches the add listeners.
		ac_lesson_group.setVisibility(View.GONE);
		ac_lesson_menusimg_lay.setVisibility(View.GONE);
		ac_lesson_menustext_lay.setVisibility(View.GONE);
		ac_lesson_menus_line.setVisibility(View.GONE);
		ac_lesson_courseware_add.setVisibility(View.VISIBLE);
		ac_lesson_task_lay.setVisibility(View.GONE);
		onAddClickListener();
	}
	
	private void onBindView()
	{
		onBindTitle();
	}
	
	private void onBindTitle()
	{
		String courseName = tranCourseInfo.getCourseName();
		// Names longer than 10 characters are cut to their first 10. For example, "Advanced
		// Mathematics" (20) shows as "Advanced M".
		if (courseName.length() > 10)
		{
			tv_titleName.setText(courseName.substring(0, 10));
		}else if (courseName.length() <= 10)
		{
			tv_titleName.setText(courseName + "");
		}
	}
	
	private void showDeleLessonEntry()
	{
		// Turns the shared title button into the delete-course entry by setting its icon and
		// routing clicks to showDeleLesson.
		img_deleLesson.setVisibility(View.VISIBLE);
		img_deleLesson.setOnClickListener(this);
		img_deleLesson.setImageResource(R.drawable.title_dele);
	}
	
	private void judgeUploadEntry()
	{
		// 有上传中的文件时才显示上传入口
		if (ThinkCooApp.getInstance().uploadFileMap.isEmpty())
		{
			ac_lesson_courseware_upload.setVisibility(View.INVISIBLE);
		}else
		{
			ac_lesson_courseware_upload.setOnClickListener(this);
			ac_lesson_courseware_upload.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 课件Listview设置数据
	 */
	private void onBindCourseListview()
	{
		// The first call creates the adapter over mCourseList with this lessonType. Later calls
		// only notify it, because the list is changed in place.
		if (mCoursewareAdapter == null)
		{
			mCoursewareAdapter = new CoursewareListAdp(this, mCourseList,
					this.lessonType, null);
			mCourseListView.setAdapter(mCoursewareAdapter);
			mCoursewareAdapter.setListView(mCourseListView);
		}else
		{
			mCoursewareAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 任务设置数据
	 */
	private void onBindTaskListview()
	{
		// Same lazy pattern for tasks, built over mTaskList.
		if (mTaskAdapter == null)
		{
			mTaskAdapter = new TaskListAdapter(mContext, mTaskList,
					this.lessonType, true);
			mTaskListView.setAdapter(mTaskAdapter);
		}else
		{
			mTaskAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.ac_lesson_courseware_upload:// 上传列表
				gotoCoursewareUpLoad();
				break;
			case R.id.img_back:// 返回
				AppActivityManager.getAppActivityManager().finishActivity();
				break;
			case R.id.ac_lesson_info:// 查看课程详情
				seeLessonDetails();
				break;
			case R.id.ac_lesson_courseware_add:// 上传表单
				uploadShow();
				break;
			case R.id.index_more:// 删除课程
				showDeleLesson();
				break;
			case R.id.ac_lesson_roster:// 班级花名册
				gotoClassList();
				break;
			case R.id.ac_lesson_rock:// 点名
				// Roll call needs at least one avatar entry loaded. The avatar cases below check
				// the list size before indexing, so a slot tap before the avatar reply does
				// nothing.
				if (headInfoList != null && headInfoList.size() > 0)
				{
					gotoRockToRock();
				}
				break;
			case R.id.ac_lesson_rockrecord:// 点名记录
				gotoRockToRockResults();
				break;
			// 成绩分析
			case R.id.ac_lesson_scoreanalysis:
				gotoResultsAnalysisActivity();
				break;
			case R.id.ac_lesson_task_add:// 发布任务
				gotoTaskPublish();
				break;
			// 圈子
			case R.id.ac_lesson_group_imagetwo:
				if (headInfoList != null && headInfoList.size() > 1)
				{
					seeCircleUerInfo(headInfoList.get(1));
				}
				break;
			case R.id.ac_lesson_group_imagethree:
				if (headInfoList != null && headInfoList.size() > 2)
				{
					seeCircleUerInfo(headInfoList.get(2));
				}
				break;
			case R.id.ac_lesson_group_imagefour:
				if (headInfoList != null && headInfoList.size() > 3)
				{
					seeCircleUerInfo(headInfoList.get(3));
				}
				break;
			case R.id.ac_lesson_group_more:// 班级成员
				if (headInfoList != null && headInfoList.size() > 0)
				{
					gotoGroupMemberManage();
				}
				break;
			case R.id.ac_lesson_group_but:// 班级聊天
				// Group chat opens only when the course has an easemob group id. Otherwise a toast
				// explains that group chat is unavailable.
				if (!TextUtils.isEmpty(tranCourseInfo.getEasemobGroupId()))
				{
					gotoChatActivity();
				}else
				{
					WidgetTools.WT_Toast.showToast(mContext, getResources().getString(
							R.string.unable_groupChat), Toast.LENGTH_SHORT);
				}
				break;
		}
	}
	
	/**
	 * 任务发布
	 */
	private void gotoTaskPublish()
	{
		// Task publish, roster, score analysis and both roll-call screens receive only the course,
		// under the "courseInfo" key.
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseInfo", tranCourseInfo);
		Tools.T_Intent.startActivity(mContext, TaskPublishActivity.class, bundle);
	}
	
	// 跳转到ClassListActivity
	private void gotoClassList()
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseInfo", tranCourseInfo);
		Tools.T_Intent.startActivity(this, ClassListActivity.class, bundle);
	}
	
	/**
	 * 查看课程详情
	 */
	private void seeLessonDetails()
	{
		Bundle bundle = new Bundle();
		bundle.putString("flag", "0");
		bundle.putSerializable("courseInfo", tranCourseInfo);
		// Type 0 opens the student editor and type 1 the teacher editor. Every other value,
		// including 2 and -1, opens the system course screen, with flag "0".
		if (lessonType == 0)
		{
			Tools.T_Intent.startActivity(this, StudentCreateLession.class, bundle);
		}else if (lessonType == 1)
		{
			Tools.T_Intent.startActivity(this, TeacherCreateLession.class, bundle);
		}else
		{
			Tools.T_Intent.startActivity(this, SystemCreateLession.class, bundle);
		}
	}
	
	private void showDeleLesson()
	{
		// Offers one red confirm item. A touch outside does not dismiss the sheet, and confirming
		// sends the delete request, whose reply is key 138.
		new ActionSheetDialog(LessionInfo.this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(false)
				.setTitle(getResources().getString(R.string.confirm_delete_course))
				.addSheetItem(getResources().getString(R.string.qechart_collect_qrsc),
						ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener()
						{
							@Override
							public void onClick(int which)
							{
								if (tranCourseInfo != null)
								{
									httpDeleteLesson();
								}
							}
						}).show();
	}
	
	private void gotoGroupMemberManage()
	{
		GropuInfoResponse newGroupInfo = new GropuInfoResponse();
		newGroupInfo.setGroupType("3");
		newGroupInfo.setGroupId(tranCourseInfo.getCircleId());
		// Entry 0 is passed as the old user id. onClick opens this screen only when headInfoList
		// is not empty.
		newGroupInfo.setOldUserId(headInfoList.get(0).getUserId());
		newGroupInfo.setGroupName(tranCourseInfo.getCourseName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("serializable_flag", newGroupInfo);
		bundle.putString("fromingActivity", "softschedule");
		Tools.T_Intent.startActivity(this, GroupMemberManage.class, bundle);
	}
	
	private void gotoResultsAnalysisActivity()
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseInfo", tranCourseInfo);
		Tools.T_Intent.startActivity(this, ResultsAnalysisActivity.class, bundle);
	}
	
	private void gotoRockToRockResults()
	{
		// 点名记录
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseInfo", tranCourseInfo);
		Tools.T_Intent.startActivity(this, RockToRockResults.class, bundle);
	}
	
	private void gotoChatActivity()
	{
		// 跳转到班级聊天页面
		Bundle bundle = new Bundle();
		// chatType 2 means a group chat. The easemob group id is sent under "username" and the
		// course name under "groupName".
		bundle.putInt("chatType", 2);// 聊天类型:群聊
		bundle.putString("flagActivity", "LessionInfo");
		bundle.putString("groupName", tranCourseInfo.getCourseName());// 群的名称
		bundle.putString("username", tranCourseInfo.getEasemobGroupId());// 群组id
		Tools.T_Intent.startActivity(this, ChatActivity.class, bundle);
	}
	
	private void gotoRockToRock()
	{
		// 点名
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseInfo", tranCourseInfo);
		Tools.T_Intent.startActivity(this, RockToRock.class, bundle);
	}
	
	private void gotoCoursewareUpLoad()
	{
		// 课件上传列表
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseInfo", tranCourseInfo);
		Tools.T_Intent.startActivity(mContext, CoursewareUpLoadActivity.class, bundle);
	}
	
	private void uploadShow()
	{
		// 选择课件的上传类型
		new ActionSheetDialog(this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem(getResources().getString(
						R.string.soft_courseware_shareResources), ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener()
						{
							@Override
							public void onClick(int which)
							{
								enterSelect(3);
							}
						})
				.addSheetItem(getResources().getString(R.string.attach_take_pic),
						ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
						{
							@Override
							public void onClick(int which)
							{
								authorityPermissions(2);
							}
						})
				.addSheetItem(getResources().getString(R.string.soft_courseware_pics),
						ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
						{
							@Override
							public void onClick(int which)
							{
								enterSelect(1);
							}
						})
				.addSheetItem(getResources().getString(R.string.soft_courseware_locals),
						ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
						{
							@Override
							public void onClick(int which)
							{
								enterSelect(2);
							}
						}).show();
		
	}
	
	@Override
	protected void location(int flag)
	{
		// Flag 1 is ignored. Flag 2 opens the camera through enterSelect(0).
		if (flag == 1)
		{
		}else if (flag == 2)
		{
			enterSelect(0);
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (refusedReceive != null)
		{
			// Balances the registration made in initBroadCast.
			unregisterReceiver(refusedReceive);
		}
	}
	
	// 查看某位群成员的个人信息
	private void seeCircleUerInfo(ThreeFriendInfo threeFriendInfo)
	{
		// Looks up the member in the local friend table. A saved friend opens FriendInfo; anyone
		// else opens StrangerInfo as a group type "3" member.
		Selector selector = Selector.from(FriendList.class).where("userId", "=",
				threeFriendInfo.getUserId());
		FriendList friendList = (FriendList)mDbUtils.findFirst(selector);
		Bundle bundle = new Bundle();
		bundle.putString("flagActivity", "GroupMemberManage");
		if (friendList != null)
		{
			bundle.putSerializable("FriendList", friendList);
			// 加圈子类型-查询码-群id
			bundle.putString("groupTypeAndQuery", "3;" + threeFriendInfo.getQueryNum()
					+ ";" + tranCourseInfo.getCircleId());
			Tools.T_Intent.startActivity(this, FriendInfo.class, bundle);
		}else
		{
			ResponseGroupMemberList member = new ResponseGroupMemberList();
			member.setUserId(threeFriendInfo.getUserId());
			member.setGroupType("3");
			member.setDoubtCnt(threeFriendInfo.getQueryNum());
			bundle.putSerializable("stranger", member);
			bundle.putSerializable("groupId", tranCourseInfo.getCircleId());
			Tools.T_Intent.startActivity(this, StrangerInfo.class, bundle);
		}
	}
	
	/**
	 * 删除课程
	 */
	public void httpDeleteLesson()
	{
		// Sends the user id and course id to the course node's delcourseinfo.json. The reply
		// arrives in callBackSwitch as key 138.
		LinkedHashMap<String, String> nameValues = new LinkedHashMap<String, String>();
		nameValues.put("userId", ThinkCooApp.mUserBean.getUserId());
		nameValues.put("courseId", tranCourseInfo.getCourseId());
		
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.COURSE_PREFIX) + "delcourseinfo.json";
		TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>()
		{
		};
		RequestNetBean bean = new RequestNetBean(LessionInfo.this, url, nameValues,
				138, true, 1, typeToken, LessionInfo.class);
		ThinkCooApp.getInstance().get(bean);
	}
	
	/**
	 * 头像
	 */
	public void httpTopImage()
	{
		// The reply is key 358. On success it replaces headInfoList and redraws the avatars.
		LinkedHashMap<String, String> nameValues = new LinkedHashMap<String, String>();
		nameValues.put("userId", ThinkCooApp.mUserBean.getUserId());
		nameValues.put("courseId", tranCourseInfo.getCourseId());
		
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.COURSE_PREFIX) + "querytopimg.json";
		TypeToken<BaseResponse<List<ThreeFriendInfo>>> typeToken = new TypeToken<BaseResponse<List<ThreeFriendInfo>>>()
		{
		};
		RequestNetBean<List<ThreeFriendInfo>> bean = new RequestNetBean<List<ThreeFriendInfo>>(
				LessionInfo.this, url, nameValues, 358, false, 1, typeToken,
				LessionInfo.class);
		ThinkCooApp.getInstance().get(bean);
	}
	
	/**
	 * 获取课件列表
	 */
	private void httpSubmitInfor()
	{
		LinkedHashMap<String, String> nameValues = new LinkedHashMap<String, String>();
		nameValues.put("userId", ThinkCooApp.mUserBean.getUserId());
		nameValues.put("courseId", tranCourseInfo.getCourseId());
		// 0-全部文件 1-课件 2-任务(作业)
		nameValues.put("fileType", "1");
		nameValues.put("pageNow", "1");
		nameValues.put("pageSize", "2000");
		
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.COURSE_PREFIX) + "task.json";
		TypeToken<BaseResponse<CoursewareListBean>> typeToken = new TypeToken<BaseResponse<CoursewareListBean>>()
		{
		};
		RequestNetBean<CoursewareListBean> bean = new RequestNetBean<CoursewareListBean>(
				LessionInfo.this, url, nameValues, 122, false, 1, typeToken,
				LessionInfo.class);
		ThinkCooApp.getInstance().get(bean);
	}
	
	/**
	 * 对服务器上课件删除
	 * 
	 * @param fileId
	 * @param key
	 */
	private void httpDelectCourse(String fileId, int key)
	{
		LinkedHashMap<String, String> nameValues = new LinkedHashMap<String, String>();
		nameValues.put("userId", ThinkCooApp.mUserBean.getUserId());
		nameValues.put("fileId", fileId);
		
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.COURSE_PREFIX) + "delfile.json";
		TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>()
		{
		};
		// The reply key is set by the caller; itemOperation passes 139, whose success removes
		// opCourseBean through mHandler.
		RequestNetBean bean = new RequestNetBean(mContext, url, nameValues,
				key, true, 1, typeToken, LessionInfo.class);
		ThinkCooApp.getInstance().get(bean);
	}
	
	/**
	 * 下载课件
	 * 
	 * @param savePath
	 */
	private void httpCourseDown(String savePath)
	{
		// Downloads opCourseBean's file to savePath under key 133. progress() finds the row by
		// comparing the download's message id with each fileId.
		String downPath = opCourseBean.getDownloadPath();
		TypeToken<BaseResponse<ResponseMqttBean>> typeToken = new TypeToken<BaseResponse<ResponseMqttBean>>()
		{
		};
		RequestNetBean bean = new RequestNetBean(mContext, downPath, 133,
				null, savePath, 1, 1, 1, opCourseBean.getFileId(), typeToken,
				LessionInfo.class);
		ThinkCooApp.getInstance().download(bean);
	}
	
	@Override
	public void itemOperation(int resId, View convertView, int operatePosition,
			Object o)
	{
		// 点击课件列表的条目，获取对应的课程数据
		if (o != null && o instanceof CoursewareListBean.CoursewreBean)
		{
			opCourseBean = (CoursewareListBean.CoursewreBean)o;
		}
		switch (resId)
		{
			case 0:// 删除服务器上的课件
				httpDelectCourse(opCourseBean.getFileId(), 139);
				break;
			case 1:// 下载
				onDownOp();
				// 统计按钮点击（下载）次数
				httpScanNumStatistics(opCourseBean.getFileId(), "3");
				break;
			case 2:// 查看课件
				// Any exception raised while the preview is chosen or the video screen is opened
				// is caught here and printed, so the tap ends with no screen.
				try
				{
					String downLinkUrl = opCourseBean.getDownloadPath();
					// 支持在线预览的文件,跳转到课程在线预览页
					if (FileUtils.File_Public.fileTypeIsSelect(new File(downLinkUrl)))
					{
						String url = Constant.URL.URL_SOFTSCHEDULE_SELECT_FILE_HEAD
								+ downLinkUrl;
						Bundle bundle = new Bundle();
						bundle.putString("imageLinkUrl", url);
						bundle.putString("title", "在线预览");
						Tools.T_Intent.startActivity(this, WebViewActivity.class, bundle);
						// 统计按钮点击（浏览）次数
						httpScanNumStatistics(opCourseBean.getFileId(), "1");
					}else
					{
						String fileExtension = FileUtils.File_Public
								.getFileExtension2(opCourseBean.getFileName());
						if ("zip".equalsIgnoreCase(fileExtension)
								|| "7z".equalsIgnoreCase(fileExtension)
								|| "rar".equalsIgnoreCase(fileExtension)
								|| "jpg".equalsIgnoreCase(fileExtension)
								|| "jpeg".equalsIgnoreCase(fileExtension)
								|| "png".equalsIgnoreCase(fileExtension)
								|| "html".equalsIgnoreCase(fileExtension))
						{
							Toast.makeText(mContext, "此格式暂不支持在线预览", Toast.LENGTH_SHORT)
									.show();
						}else
						{
							String soureId = opCourseBean.getSourseFileId();
							if ("mp4".equalsIgnoreCase(fileExtension)
									|| soureId.length() > 0)
							{
								// 课程中视频
								videoShow();
								// 统计按钮点击（浏览）次数
								httpScanNumStatistics(opCourseBean.getFileId(), "1");
							}
						}
					}
				}catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case 3:// 任务模块删除任务
				// Task rows share this callback. Code 3 deletes by titleId (reply 142) and code 4
				// opens the task details.
				httpDelectTask(opCourseBean.getTitleId());
				break;
			case 4:// 任务模块查看任务详情
				gotoTaskInfo(opCourseBean);
				break;
			case 5:// 统计浏览次数
				httpScanNumStatistics(opCourseBean.getFileId(), "1");
				break;
		}
	}
	
	/**
	 * 统计按钮(下载或浏览)次数
	 * 
	 * @param type
	 *            统计类型
	 */
	private void httpScanNumStatistics(String fileId, String type)
	{
		// No case in callBackSwitch handles key 376, so the reply to this counter call has no
		// effect on this screen.
		LinkedHashMap<String, String> nameValues = new LinkedHashMap<String, String>();
		nameValues.put("userId", ThinkCooApp.mUserBean.getUserId());
		nameValues.put("fileId", fileId);
		nameValues.put("type", type);
		
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.COURSE_PREFIX) + "addfile.json";
		TypeToken<BaseResponse<CoursewareListBean>> typeToken = new TypeToken<BaseResponse<CoursewareListBean>>()
		{
		};
		RequestNetBean bean = new RequestNetBean(this, url, nameValues, 376,
				false, 1, typeToken, LessionInfo.class);
		ThinkCooApp.getInstance().get(bean);
	}
	
	/**
	 * 获取任务列表
	 */
	private void httpTasks()
	{
		LinkedHashMap<String, String> nameValues = new LinkedHashMap<String, String>();
		nameValues.put("userId", ThinkCooApp.mUserBean.getUserId());
		nameValues.put("courseId", tranCourseInfo.getCourseId());
		// 0-全部文件 1-课件 2-任务(作业)
		nameValues.put("fileType", "2");
		nameValues.put("pageNow", "1");
		nameValues.put("pageSize", "2000");
		
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.COURSE_PREFIX) + "homeworklist.json";
		TypeToken<BaseResponse<CoursewareListBean>> typeToken = new TypeToken<BaseResponse<CoursewareListBean>>()
		{
		};
		RequestNetBean bean = new RequestNetBean<CoursewareListBean>(
				LessionInfo.this, url, nameValues, 123, false, 1, typeToken,
				LessionInfo.class);
		ThinkCooApp.getInstance().get(bean);
	}
	
	/**
	 * 删除任务
	 * 
	 * @param titleId
	 */
	private void httpDelectTask(String titleId)
	{
		LinkedHashMap<String, String> nameValues = new LinkedHashMap<String, String>();
		nameValues.put("userId", ThinkCooApp.mUserBean.getUserId());
		// On success (key 142) the task adapter refreshes itself and any swiped-open row is
		// closed.
		nameValues.put("titleId", titleId);
		
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.COURSE_PREFIX) + "delhomeandtitle.json";
		TypeToken<BaseResponse<String>> typeToken = new TypeToken<BaseResponse<String>>()
		{
		};
		RequestNetBean bean = new RequestNetBean(LessionInfo.this, url, nameValues,
				142, true, 1, typeToken, LessionInfo.class);
		ThinkCooApp.getInstance().get(bean);
	}
	
	/**
	 * 跳转到任务详情页面
	 * 
	 * @param task
	 */
	private void gotoTaskInfo(CoursewareListBean.CoursewreBean task)
	{
		// 跳转到查看任务页面
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseInfo", this.tranCourseInfo);
		bundle.putSerializable("courseBean", task);
		Tools.T_Intent.startActivity(this, TaskInfoActivity.class, bundle);
	}
	
	private void videoShow()
	{
		String fileName = opCourseBean.getFileName();
		String fileExtension = FileUtils.File_Public.getFileExtension2(fileName);
		String soureId = opCourseBean.getSourseFileId();
		
		Bundle bundle = new Bundle();
		bundle.putString("resourceName", fileName);
		// A resource id that parses above 0 opens the resource library details, even for mp4
		// files. A non-numeric id throws NumberFormatException, which reaches the try in
		// itemOperation.
		if (!TextUtils.isEmpty(soureId) && Integer.valueOf(soureId) > 0)
		{
			// 资源库跳转资源详情页
			bundle.putString("resourceId", opCourseBean.getSourseFileId());
			Tools.T_Intent.startActivity(LessionInfo.this, PubResourceDetailsActivity.class,
					bundle);
		}else if ("mp4".equalsIgnoreCase(fileExtension))
		{
			// 优先播放本地文件
			String url = opCourseBean.getLocalPath();
			if (TextUtils.isEmpty(url))
			{
				url = opCourseBean.getDownloadPath();
			}
			bundle.putString("fileId", opCourseBean.getFileId());
			bundle.putString("url", url);
			Tools.T_Intent.startActivity(LessionInfo.this, VideoPlayingActivity.class, bundle);
		}
	}
	
	/**
	 * 下载的分析操作
	 */
	private void onDownOp()
	{
		// Any size text that begins with "0", such as "0B", is treated as a broken file: a toast
		// is shown and nothing is downloaded.
		if (opCourseBean.getFileSize().startsWith("0"))
		{
			WidgetTools.WT_Toast.showToast(LessionInfo.this,
					getResources().getString(R.string.soft_courseware_fileError),
					Toast.LENGTH_SHORT);
		}else
		{
			String downPath = opCourseBean.getDownloadPath();
			
			String filePath = "";
			String realName = opCourseBean.getFileName();
			// The saved name keeps the real file name when there is one. For example, "unit1.pdf"
			// saves under that name with ".pdf". Otherwise the extension is taken from the
			// download URL and a generated name is used.
			if (TextUtils.isEmpty(realName))
			{
				String type = FileUtils.File_Public.getFileExtension2(downPath);
				filePath = FileUtils.File_Public.getSaveFilePath(mContext, "." + type);
			}else
			{
				String type = FileUtils.File_Public.getFileExtension2(realName);
				filePath = FileUtils.File_Public.getSaveFilePathByRealName(mContext, "."
						+ type, realName);
			}
			httpCourseDown(filePath);
		}
	}
	
	/**
	 * 刷新课件列表
	 * 
	 * @param fileBean
	 */
	public void refreshListView(FilesBrowseBean fileBean)
	{
		if (fileBean == null)
		{
			return;
		}
		// Broadcasts for other courses are ignored, so one upload service can notify every open
		// course screen.
		if (!fileBean.getModuleId().equals(tranCourseInfo.getCourseId()))
		{
			return;
		}
		CoursewareListBean.CoursewreBean bean = new CoursewareListBean.CoursewreBean();
		bean.setFileId(fileBean.getFileId());
		bean.setDownloadPath(fileBean.getDownloadPath());
		bean.setFileName(fileBean.getFileName());
		String filePath = fileBean.getFilePath();
		// With a local path, the size is the file length in raw bytes, such as "20480". The
		// pub_resource branch of the receiver formats its size instead.
		if (!TextUtils.isEmpty(filePath))
		{
			bean.setLocalPath(filePath);
			File file = new File(filePath);
			String fileSize = "" + file.length();
			bean.setFileSize(fileSize);
		}else
		{
			bean.setFileSize(fileBean.getFileSize());
		}
		// The row gets the current time as its upload time, is marked as present locally, and is
		// appended at the end of the list.
		bean.setUploadTime(Tools.T_Date.getCurrentTime("yyyy/MM/dd HH:mm"));
		bean.setNativeHave(true);
		
		if (this.mCourseList != null)
		{
			this.mCourseList.add(bean);
		}
		onBindCourseListview();
	}
	
	@Override
	public void callBackSwitch(BaseResponse<?> baseReponse)
	{
		// The key is the request code given to each RequestNetBean. It ties each reply to the
		// request method that sent it.
		int key = baseReponse.getKey();
		int status = baseReponse.getStatus();
		switch (key)
		{
			case 122:// 课件列表
				if (1 == status)
				{
					if (baseReponse.getData() != null)
					{
						CoursewareListBean data = (CoursewareListBean)baseReponse
								.getData();
						if (data.getList() != null)
						{
							ArrayList<CoursewareListBean.CoursewreBean> list = (ArrayList<CoursewareListBean.CoursewreBean>)data
									.getList();
							// The list is replaced only when the reply carries a non-null list. A
							// reply with no list leaves the current rows in place.
							if (!mCourseList.isEmpty())
							{
								mCourseList.clear();
							}
							mCourseList.addAll(list);
							onBindCourseListview();
						}
					}
					// The task request is sent after any successful courseware reply, even one
					// without data, which keeps the chain going.
					httpTasks();
				}
				break;
			// 任务列表
			case 123:
				if (1 == status)
				{
					if (baseReponse.getData() != null)
					{
						CoursewareListBean data = (CoursewareListBean)baseReponse
								.getData();
						if (data.getList() != null)
						{
							ArrayList<CoursewareListBean.CoursewreBean> list = (ArrayList<CoursewareListBean.CoursewreBean>)data
									.getList();
							if (!mTaskList.isEmpty())
							{
								mTaskList.clear();
							}
							mTaskList.addAll(list);
							onBindTaskListview();
						}
					}
					httpTopImage();
				}
				break;
			case 139:// 课件删除
				if (1 == status)
				{
					// The removal happens in mHandler, which takes out opCourseBean and closes the
					// swiped row.
					mHandler.sendEmptyMessage(1);
				}else
				{
					Toast.makeText(mContext, baseReponse.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 142:// 任务删除
				if (1 == status)
				{
					if (mTaskAdapter != null)
					{
						mTaskAdapter.refresh();
						mTaskListView.closeOpenedItems();
					}
				}else
				{
					Toast.makeText(mContext, baseReponse.getMsg(), Toast.LENGTH_LONG)
							.show();
				}
				break;
			case 138:// 删除课程
				if (status == 1)
				{
					Toast.makeText(this,
							getResources().getString(R.string.success_delete_course),
							Toast.LENGTH_SHORT).show();
					// After a successful course delete, this screen is closed through the activity
					// manager.
					AppActivityManager.getAppActivityManager().finishActivity();
				}else
				{
					Toast.makeText(this, baseReponse.getMsg().toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 358:// 头像数据请求
				if (status == 1)
				{
					if (baseReponse.getData() != null)
					{
						if (!headInfoList.isEmpty())
						{
							headInfoList.clear();
						}
						// The reply replaces the avatar entries, and bindLessonInfoView redraws
						// slots by the new count.
						headInfoList.addAll((List<ThreeFriendInfo>)baseReponse.getData());
						bindLessonInfoView();
					}
				}else
				{
					Toast.makeText(this, baseReponse.getMsg().toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	
	/**
	 * 下载进度显示
	 */
	@Override
	public void progress(ResponseEntity responseEntity, int progress)
	{
		InternetConfig config = responseEntity.getConfig();
		String messageId = config.getMessageId();
		
		int operateType = config.getOpType();
		int oldValue = 0;
		if (mProgressMap.containsKey(messageId))
		{
			oldValue = mProgressMap.get(messageId);
		}
		// Only operation type 1 is shown, and repeated values are skipped. For example, reports of
		// 10, 10, 20 send messages for 10 and 20 only.
		if (operateType == 1 && progress != oldValue)
		{
			mProgressMap.put(messageId, progress);
			Message msg = Message.obtain();
			msg.what = 2;
			String position = null;
			// The handler expects a list position. The row is found by matching the message id
			// against each fileId in mCourseList. If no row matches, no message is sent.
			for (int i = 0, length = mCourseList.size(); i < length; i++)
			{
				if (messageId.equals(mCourseList.get(i).getFileId()))
				{
					position = i + "";
					break;
				}
			}
			if (position != null)
			{
				// For example, file "f9" at row 2 reaching 45 sends "2-45".
				msg.obj = position + "-" + progress;
				mHandler.sendMessage(msg);
			}
			
			if (progress == 100)
			{
				mProgressMap.remove(messageId);
			}
		}
	}
	
	private void enterSelect(int resType)
	{
		Bundle bundle = new Bundle();
		bundle.putString("froming", "CoursewareList");
		bundle.putSerializable("courseInfo", tranCourseInfo);
		
		// Code 0 is the camera. Codes 1 to 3 open the gallery (up to 5 images), local documents
		// (up to 5) and the resource library, each with the course and the origin
		// "CoursewareList".
		if (resType == 0)// 拍照
		{
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// 仅当存在SD卡时才能使用拍照
			if (FileUtils.File_SD.isSDExist())
			{
				// 用来保存照相后的图片文件名
				String saveImagePath = FileUtils.File_Public.getSaveFilePath(this,
						".png");
				tempFile = new File(saveImagePath);
				Uri imageUri;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				{
					// 通过FileProvider创建一个content类型的Uri
					imageUri = FileProvider.getUriForFile(this,
							"com.calmenia.lubieducation.provider", tempFile);
				}else
				{
					imageUri = Uri.fromFile(tempFile);
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			}
			startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
		}else if (resType == 1)// 图库
		{
			bundle.putInt("max", 5);// 最大选择5张
			Tools.T_Intent.startActivity(this, GalleryActivity.class, bundle);
		}else if (resType == 2)// 本地文档
		{
			bundle.putString("flagactivity", "CoursewareList");
			bundle.putString("title", "");
			bundle.putString("description", "");
			bundle.putString("choosenum", "1");
			bundle.putInt("mutilcount", 5);
			bundle.putInt("types", 1);
			Tools.T_Intent.startActivity(mContext, CollectFileListActivity.class, bundle);
		}else if (resType == 3)// 资源库
		{
			Tools.T_Intent.startActivity(this, PubResourceIndexActivity.class, bundle);
		}
	}
	
	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void crop(Uri uri, String type)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Lets the crop app read the content URI of the source photo.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// 是否对所选图片裁剪
		intent.putExtra("crop", "true");
		// 裁剪框比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 输出图片大小
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		// 去除黑边
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);
		
		// Only ".jpg" and ".png" get an output format and an output target. onActivityResult
		// always passes ".jpg". The crop reply comes back as request code 3.
		if (".jpg".equalsIgnoreCase(type))
		{
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
					.toString());
			this.uri2Bitmap(type, intent);
		}else if (".png".equalsIgnoreCase(type))
		{
			intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG
					.toString());
			this.uri2Bitmap(type, intent);
		}
		startActivityForResult(intent, 3);
	}
	
	/**
	 * 设置裁剪后图片的保存位置
	 * 
	 * @param type
	 * @param intent
	 */
	private void uri2Bitmap(String type, Intent intent)
	{
		// 图片不能存在手机内存中
		if (FileUtils.File_SD.isSDExist())
		{
			// 用来保存裁剪后的图片文件名
			saveImagePath = FileUtils.File_Public.getSaveFilePath(this, type);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				saveImageUri = FileProvider.getUriForFile(this,
						"com.calmenia.lubieducation.provider", new File(saveImagePath));
				// From API 24 the output URI is put into ClipData with a write grant, because
				// grant flags cover only the intent's data and clip URIs, not extras.
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, saveImageUri));
			}else
			{
				saveImageUri = Uri.fromFile(new File(saveImagePath));
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, saveImageUri);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO_REQUEST_CAREMA)// 照相返回的处理方法
		{
			if (FileUtils.File_SD.isSDExist())// 防止没有SDCard时崩溃
			{
				String path = tempFile.getAbsolutePath();
				if (FileUtils.File_SD.isSDExist())
				{
					File file = new File(path);
					// An empty file, for example from a cancelled capture, is deleted. The exists
					// check below then stops the crop.
					if (file.length() == 0)
					{
						// 拍照的图片为0KB时删除
						file.delete();
					}else
					{
						// 读取照片时若是被旋转了角度则把照片转正
						BitmapRotateCompat.rotateBitmapByPath(path);
					}
					if (resultCode == RESULT_OK && file.exists())
					{
						Uri uri;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
						{
							uri = FileProvider.getUriForFile(this,
									"com.calmenia.lubieducation.provider", file);
						}else
						{
							uri = Uri.fromFile(file);
						}
						// 对相机返回的图片剪裁
						crop(uri, ".jpg");
					}
				}else
				{
					// 返回结果处理:不处理,提示
					WidgetTools.WT_Toast.showToast(this,
							getResources().getString(R.string.noSD_notice),
							Toast.LENGTH_SHORT);
				}
			}else
			{
				// 返回结果处理:不处理,提示
				WidgetTools.WT_Toast.showToast(this,
						getResources().getString(R.string.noSD_notice),
						Toast.LENGTH_SHORT);
			}
		}else if (requestCode == 3)// 裁剪时返回的图片
		{
			try
			{
				// 从本地文件中获取裁剪后的bitmap
				InputStream in = getContentResolver().openInputStream(this.saveImageUri);
				Bitmap bitmap;
				try
				{
					bitmap = BitmapFactory.decodeStream(in);
				}finally
				{
					if (in != null)
					{
						in.close();
					}
				}
				if (bitmap != null)
				{
					// 重新通过bitmap转换成本地文件
					String fileSavename = new StringBuffer(
							FileUtils.File_Public.getFileNameNoExtension(this.saveImagePath))
							.append("_thumb").toString();
					String filePath = FileUtils.File_Bitmap.saveBitmap(this,
							1, ".jpg", bitmap, fileSavename);
					if (!TextUtils.isEmpty(filePath))
					{
						if (!TextUtils.isEmpty(this.saveImagePath))
						{
							FileUtils.File_Public.deleteFile(this.saveImagePath);
						}
						
						if (photos == null)
						{
							photos = new ArrayList<FilesBrowseBean>();
						}else
						{
							photos.clear();
						}
						File file = new File(filePath);
						FilesBrowseBean fileBrowseBean = new FilesBrowseBean();
						// A database id of -1 and file type "1" mark a new image that does not
						// come from the upload records.
						fileBrowseBean.setDbId(-1);
						fileBrowseBean.setFileName(file.getName());
						fileBrowseBean.setFilePath(file.getAbsolutePath());
						fileBrowseBean.setFileSize(file.length() + "");
						fileBrowseBean.setThumbnailPath(file.getAbsolutePath());
						fileBrowseBean.setFileType("1");
						photos.add(fileBrowseBean);
						// Hands the single file to the app-wide background upload for this course.
						// Later broadcasts report its progress back to this screen.
						ThinkCooApp.getInstance().upLoadForBack(this, "CoursewareList",
								photos, null, tranCourseInfo);
					}
					bitmap.recycle();
				}
			}catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 根据文件个数,修改入口的显示
	 */
	private void changeUpViewStatus()
	{
		try
		{
			// Counts pending type "1" upload records for this course. If the query throws, the
			// visibility stays as it was.
			List<FilesBrowseBean> list = FileUpEntity.getFilesListFromDB(
					this.tranCourseInfo.getCourseId(), "1");
			if (list == null || list.size() <= 0)
			{
				ac_lesson_courseware_upload.setVisibility(View.INVISIBLE);
			}else
			{
				ac_lesson_courseware_upload.setOnClickListener(this);
				ac_lesson_courseware_upload.setVisibility(View.VISIBLE);
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 头像
	 */
	private void bindLessonInfoView()
	{
		// Slots two to four are hidden first, then shown by count. A count of 0 or above 4 shows
		// none of them, and slot one keeps its previous image.
		ac_lesson_group_imagethree.setVisibility(View.GONE);
		ac_lesson_group_imagetwo.setVisibility(View.GONE);
		ac_lesson_group_imagefour.setVisibility(View.GONE);
		if (headInfoList != null && headInfoList.size() == 1)
		{
			myHeadImg();
		}else if (headInfoList != null && headInfoList.size() == 2)
		{
			myHeadImg();
			friendHeadImg();
		}else if (headInfoList != null && headInfoList.size() == 3)
		{
			myHeadImg();
			friendHeadImg();
			friendHeadImg2();
		}else if (headInfoList != null && headInfoList.size() == 4)
		{
			myHeadImg();
			friendHeadImg();
			friendHeadImg2();
			friendHeadImg3();
		}
	}
	
	private void myHeadImg()
	{
		String imageHead = null;
		ThreeFriendInfo myData = headInfoList.get(0);
		// Slot one's visibility is never changed here. It shows entry 0 only when that entry has a
		// portrait.
		if (myData != null && myData.getHeadPortrait() != null)
		{
			imageHead = myData.getHeadPortrait();
			NetConfig.getInstance().displayImage(1,
					imageHead, ac_lesson_group_imageone);
		}
	}
	
	private void friendHeadImg()
	{
		String imageHead = null;
		ac_lesson_group_imagetwo.setVisibility(View.VISIBLE);
		ThreeFriendInfo myData = headInfoList.get(1);
		if (myData != null && myData.getHeadPortrait() != null)
		{
			imageHead = myData.getHeadPortrait();
			NetConfig.getInstance().displayImage(1,
					imageHead, ac_lesson_group_imagetwo);
		}
	}
	
	private void friendHeadImg2()
	{
		String imageHead = null;
		ac_lesson_group_imagethree.setVisibility(View.VISIBLE);
		ThreeFriendInfo myData = headInfoList.get(2);
		if (myData != null && myData.getHeadPortrait() != null)
		{
			imageHead = myData.getHeadPortrait();
			NetConfig.getInstance().displayImage(1,
					imageHead, ac_lesson_group_imagethree);
		}
	}
	
	private void friendHeadImg3()
	{
		String imageHead = null;
		ac_lesson_group_imagefour.setVisibility(View.VISIBLE);
		ThreeFriendInfo myData = headInfoList.get(3);
		if (myData != null && myData.getHeadPortrait() != null)
		{
			imageHead = myData.getHeadPortrait();
			NetConfig.getInstance().displayImage(1,
					imageHead, ac_lesson_group_imagefour);
		}
	}
	
	public void swipeListener()
	{
		// Every callback in both listeners is empty, so swipe gestures trigger no action from this
		// class.
		mCourseListView.setSwipeListViewListener(new BaseSwipeListViewListener()
		{
			public void onOpened(int position, boolean toRight)
			{
			}
			
			public void onClosed(int position, boolean fromRight)
			{
			}
			
			public void onListChanged()
			{
			}
			
			public void onMove(int position, float x)
			{
			}
			
			public void onStartOpen(int position, int action, boolean right)
			{
			}
			
			public void onStartClose(int position, boolean right)
			{
			}
			
			public void onClickFrontView(int position)
			{
			}
			
			public void onClickBackView(int position)
			{
			}
			
			public void onDismiss(int[] reverseSortedPositions)
			{
			}
			
			@Override
			public void onFirstListItem()
			{
			}
			
			@Override
			public void onLastListItem()
			{
			}
			
			@Override
			public void onChoiceStarted()
			{
			}
			
			@Override
			public void onChoiceEnded()
			{
			}
			
			@Override
			public void onChoiceChanged(int position, boolean selected)
			{
			}
		});
		
		mTaskListView.setSwipeListViewListener(new BaseSwipeListViewListener()
		{
			public void onOpened(int position, boolean toRight)
			{
			}
			
			public void onClosed(int position, boolean fromRight)
			{
			}
			
			public void onListChanged()
			{
			}
			
			public void onMove(int position, float x)
			{
			}
			
			public void onStartOpen(int position, int action, boolean right)
			{
			}
			
			public void onStartClose(int position, boolean right)
			{
			}
			
			public void onClickFrontView(int position)
			{
			}
			
			public void onClickBackView(int position)
			{
			}
			
			public void onDismiss(int[] reverseSortedPositions)
			{
			}
			
			@Override
			public void onFirstListItem()
			{
			}
			
			@Override
			public void onLastListItem()
			{
			}
			
			@Override
			public void onChoiceStarted()
			{
			}
			
			@Override
			public void onChoiceEnded()
			{
			}
			
			@Override
			public void onChoiceChanged(int position, boolean selected)
			{
			}
		});
	}
	
	/**
	 * Inner class, so it can update this activity's list and views directly. It handles only the
	 * two actions registered in initBroadCast.
	 */
	public class RefusedFileReceive extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if ("refresh_file_kejian".equals(action))
			{
				Bundle bundle = intent.getExtras();
				// Returns when the extras or the "refreshType" key are missing.
				if (bundle == null
						|| (bundle != null && !bundle.containsKey("refreshType")))
				{
					return;
				}
				String refreshType = bundle.getString("refreshType");
				// Types: "1" appends the uploaded file and rechecks the upload entry, "2" shows
				// the entry, "3" reloads the list from the server, "5" hides the entry. Any other
				// value does nothing.
				if ("1".equals(refreshType))
				{
					FilesBrowseBean fileBean = (FilesBrowseBean)bundle
							.getSerializable("opBean");
					refreshListView(fileBean);
					changeUpViewStatus();
				}else if ("2".equals(refreshType))
				{
					ac_lesson_courseware_upload.setOnClickListener(LessionInfo.this);
					ac_lesson_courseware_upload.setVisibility(View.VISIBLE);
				}else if ("3".equals(refreshType))
				{
					httpSubmitInfor();
				}else if ("5".equals(refreshType))
				{
					ac_lesson_courseware_upload.setVisibility(View.INVISIBLE);
				}
			}else if ("pub_resource".equals(action))
			{
				Bundle bundle = intent.getExtras();
				List<ResourceUploadInfo> uploadInfos = (List<ResourceUploadInfo>)bundle
						.getSerializable("courses");
				if (uploadInfos != null)
				{
					for (ResourceUploadInfo resource : uploadInfos)
					{
						CoursewareListBean.CoursewreBean opBean = new CoursewareListBean.CoursewreBean();
						opBean.setFileId(resource.getFileId());
						opBean.setFileName(resource.getFileName());
						opBean.setSourseFileId(resource.getSourseFileId());
						opBean.setFileSource(resource.getFileSource());
						opBean.setDownloadPath(resource.getFilePath());
						// The resource size arrives as a byte count and is stored in formatted
						// form. Rows are marked as not downloaded and appended, and then the list
						// is rebound once.
						String fileSize = FileUtils.File_Public.formatFileSize(Long
								.parseLong(resource.getFileSize()));
						opBean.setFileSize(fileSize);
						opBean.setUploadTime(resource.getUploadTime());
						opBean.setNativeHave(false);
						
						mCourseList.add(opBean);
					}
					onBindCourseListview();
				}
			}
		}
	}
}
