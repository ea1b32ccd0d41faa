/*
 * Shows one college course's details and lets the user join it and open its resources. onCreate
 * reads the course id and join state from the intent, then requests the course with key 10003.
 * callBackSwitch routes each reply by its key: course data goes to refreshView, which fills the
 * carousel, tutor, content images and the resource list and picks the layout for the user's role.
 * The join button sends request 10023, and on success the screen switches to the joined layout and
 * requests the course again. Resources open as a photo album, a video player or a PDF viewer, or
 * are downloaded; download results arrive through localAsyCallback and the "downloadrefresh"
 * broadcast, and both open the file with a system app.
 */
package com.welrotor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.classroom.adapter.ClassResourceDetailAdapter;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.classroom.core.MyListView;
import com.calmenia.lubieducation.classroom.ui.PhotoAlbumActivity;
import com.calmenia.lubieducation.classroom.ui.RemotePDFActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.FileLoaderTools;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.viewpagercycle.CycleViewPager;
import com.calmenia.lubieducation.home.ui.ViewFactory;
import com.calmenia.lubieducation.mall.core.EmptyViewController;
import com.calmenia.lubieducation.mall.core.MethodUtil;
import com.calmenia.lubieducation.new_soft_schedule.base.Navigator;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.new_soft_schedule.bean.ScheduleCreateUser;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.ui.BecomeMemberActivity;
import com.calmenia.lubieducation.qecharts.ui.GroupInformation;
import com.calmenia.lubieducation.qecharts.ui.GroupTransferor;
import com.calmenia.lubieducation.softschedule.ui.ClassListActivity;
import com.calmenia.lubieducation.utils.AlertDialog;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.RoleNameCode;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * 学院课堂详情
 *
 */
public class CollegeClassDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Carousel image URLs, rebuilt from scratch on every refreshView.
	 */
	private List<String> mImages;
	private ScrollView scrollView;
	private CycleViewPager cycleViewPager;
	private TextView textTitle;
	private ImageView imgBack;

	private RelativeLayout tutorRe;
	private LinearLayout moreRe, contentRe;

	private TextView tvContent;
	private ImageView imgAdd;

	private MyListView resourcelistView;
	private TextView tv_moduleName;// 主题/模块
	private TextView tv_tutorName;// 老师姓名
	private TextView tvCourseName; // 课程名
	private TextView tvModuleName;
	/** 老师头像 */
	private ImageView ac_image_teacher;
	private ClassResourceDetailAdapter resourceDetailAdapter;

	/**
	 * Source lists from the response; mResourceList merges them as images, then videos, then
	 * files, and both the adapter and the click handler index into it.
	 */
	private List<ClassRoomlBean.FileBean> mVideoList = new ArrayList<>();
	private List<ClassRoomlBean.FileBean> mFileList = new ArrayList<>();
	private List<ClassRoomlBean.FileBean> mResourceList = new ArrayList<>();
	private List<ClassRoomlBean.FileBean> mImgList = new ArrayList<>();

	private LinearLayout middle_layout;
	private LinearLayout line_one;
	private LinearLayout line_four;

	/**
	 * Pages handed to the carousel; refreshView clears it before initialize appends to it.
	 */
	private List<ImageView> views = new ArrayList<>();

	private RelativeLayout priceRe;

	private EmptyViewController emptyViewController;

	private TextView tvPrice;

	private TextView tvMember;

	private TextView tvTime;
	private TextView tvAddress;
	private TextView tvCollect;
	private TextView tvPlay;

	private LinearLayout addressRe;

	private ImageView image_module;
	private TextView tv_titleName;
	private TextView tvAddCourse;
	/**
	 * Course id from the "id" extra; every request sends it.
	 */
	private String mId;

	public static final int REQUEST_CODE = 2;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private MyReceive receiver = null;
	private int pos = 0;
	/**
	 * Last course data received; null until the first reply, which is why the tutor click checks
	 * it.
	 */
	private ClassRoomlBean classRoomlBean;
	/**
	 * Created in initView before any data arrives so click handlers never see null, but its title,
	 * ids and creator are filled only in refreshView.
	 */
	private Event mEvent;
	public Navigator mNavigator = new Navigator();

	/**
	 * "1" means joined, which changes the titles and layout; set to "1" after a successful join.
	 */
	private String mType = "";// 区分判断是已经加入圈子还是未加入

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before httpClassData, because it is what reads mId from the intent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_college_class_detail);
		initView();
		httpClassData(mId);
		receiver = new MyReceive();
		IntentFilter filter = new IntentFilter("uploadrefresh");
		filter.addAction("downloadrefresh");
		// RECEIVER_NOT_EXPORTED exists from API 33 and limits the receiver to broadcasts from this
		// app; older releases instead require senders to hold Constant.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	private void initView() {
		mId = getIntent().getStringExtra("id");
		mType = getIntent().getStringExtra("type");
		mEvent = new Event();
		mEvent.setScheduleType(2);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.scrollview);
		scrollView.smoothScrollTo(0, 0);
		image_module = (ImageView) findViewById(R.id.image_module);
		tvCourseName = (TextView) findViewById(R.id.tvCourseName);
		tvModuleName = (TextView) findViewById(R.id.tvModuleName);

		textTitle = (TextView) findViewById(R.id.textTitle);
		tutorRe = (RelativeLayout) findViewById(R.id.tutorRe);
		ac_image_teacher = (ImageView) findViewById(R.id.ac_image_teacher);
		tv_tutorName = (TextView) findViewById(R.id.tv_tutorName);
		tv_moduleName = (TextView) findViewById(R.id.tv_moduleName);
		moreRe = (LinearLayout) findViewById(R.id.moreRe);
		moreRe.setOnClickListener(this);
		tvContent = (TextView) findViewById(R.id.tvContent);
		contentRe = (LinearLayout) findViewById(R.id.contentRe);
		// Starts the content container empty, because refreshView appends image views to it.
		contentRe.removeAllViews();
		tvAddCourse = (TextView) findViewById(R.id.tvAddCourse);
		tvAddCourse.setOnClickListener(this);

		imgAdd = (ImageView) findViewById(R.id.imgAdd);
		imgAdd.setOnClickListener(this);
		resourcelistView = (MyListView) findViewById(R.id.resourcelistView);
		resourcelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position matches mResourceList because that same list was given to the adapter.
				ClassRoomlBean.FileBean fileBean = mResourceList.get(position);
				// Items carrying an image list open the photo album, but only if the list is
				// non-empty; a null list marks a video or file.
				if (fileBean.getActivityImg() != null) {
					if (fileBean.getActivityImg().size() > 0) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("list", fileBean);
						Tools.T_Intent.startActivity(CollegeClassDetailActivity.this, PhotoAlbumActivity.class,
								bundle);
					}
				} else {
					String fileUrl = fileBean.getFileUrl();
					// Takes the last three characters as the extension, e.g. ".../a.mp4" gives
					// "mp4"; videos skip the role check, are counted with type "2" and play at
					// once.
					String url = fileUrl.substring(fileUrl.toString().length() - 3);
					if ("mp4".equalsIgnoreCase(url)) {
						new MethodUtil<CollegeClassDetailActivity>().httpUpdateResourcesNumber(
								CollegeClassDetailActivity.this, CollegeClassDetailActivity.class, fileBean.getId(),
								"2");
						new MethodUtil<CollegeClassDetailActivity>().JumpToPlay(CollegeClassDetailActivity.this,
								fileBean.getFileUrl(), mId, fileBean);
						return;
					}
					// Role code of the first PersonalUserInfo row stored in local database 0.
					PersonalUserInfo users = DB.getDbUtils(0).findFirst(Selector.from(PersonalUserInfo.class));
					String code = users.getRoleNameCode();
					// These three roles get a prompt to become a member instead of the file, and
					// no view is counted for them.
					if (RoleNameCode.USER.getValue().equals(code) || RoleNameCode.VIP.getValue().equals(code)
							|| RoleNameCode.SUPPLIERS.getValue().equals(code)) {
						new AlertDialog(CollegeClassDetailActivity.this).builder()
								.setTitle(CollegeClassDetailActivity.this.getString(R.string.app_tip))
								.setMsg(CollegeClassDetailActivity.this.getString(R.string.relativeresource_msg))
								.setPositiveButton(CollegeClassDetailActivity.this.getString(R.string.queding),
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												ThinkCooApp.courseId = mId;
												Bundle bundle = new Bundle();
												bundle.putString("from", "course");
												Tools.T_Intent.startActivity(CollegeClassDetailActivity.this,
														BecomeMemberActivity.class, bundle);
												return;
											}
										})
								.setNegativeButton(CollegeClassDetailActivity.this.getString(R.string.cancel),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												return;
											}
										}).show();
						return;
					} else {

						// Local target is SDPATH plus the URL tail after the last char 47 ('/'),
						// e.g. ".../docs/a.doc" gives SDPATH + "a.doc".
						String mSDPath = FileUtils.File_SD.SDPATH
								+ fileUrl.substring(fileUrl.lastIndexOf(47) + 1);

						// PDFs are viewed from the remote URL and not downloaded, so mSDPath goes
						// unused on this branch.
						if ("pdf".equalsIgnoreCase(fileUrl.substring(fileUrl.length() - 3))) {
							Bundle bundle = new Bundle();
							bundle.putString("imageLinkUrl", fileUrl);
							bundle.putString("title", fileBean.getFileName());
							Tools.T_Intent.startActivity(CollegeClassDetailActivity.this, RemotePDFActivity.class,
									bundle);
						} else {
							// Action id 407 is the value localAsyCallback switches on to handle
							// this download's result.
							FileLoaderTools.getInstance().download(fileBean.getFileUrl(), mSDPath, 1, 407, "", 1,
									localAsyCallback, 1, CollegeClassDetailActivity.class);
						}
					}
					// Counts a view with type "1" for both the PDF and the download branch, right
					// after starting them; roles that got the member prompt returned earlier.
					new MethodUtil<CollegeClassDetailActivity>().httpUpdateResourcesNumber(
							CollegeClassDetailActivity.this, CollegeClassDetailActivity.class, fileBean.getId(), "1");
				}
			}
		});
		// Empty view for the resource list, shown or dismissed in refreshView.
		emptyViewController = EmptyController(this, resourcelistView);
		middle_layout = (LinearLayout) findViewById(R.id.middle_layout);
		line_one = (LinearLayout) findViewById(R.id.line_one);
		line_four = (LinearLayout) findViewById(R.id.line_four);
		tvMember = (TextView) findViewById(R.id.tvMember);
		line_one.setOnClickListener(this);
		line_four.setOnClickListener(this);
	}

	/** 请求班级详情数据 */
	private void httpClassData(String teamid) {
		// LinkedHashMap keeps the request parameters in insertion order.
		LinkedHashMap<String, String> pairs = new LinkedHashMap<>();
		pairs.put("userId", ThinkCooApp.mUserBean.getUserId());
		pairs.put("id", teamid);
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/selectByIdCourseInfo.json";
		TypeToken<BaseResponse<ClassRoomlBean>> typeToken = new TypeToken<BaseResponse<ClassRoomlBean>>() {
		};
		// Key 10003 comes back as response.getKey() in callBackSwitch and routes the reply to
		// refreshView.
		RequestNetBean<Map<String, String>> netBean = new RequestNetBean<Map<String, String>>(
				CollegeClassDetailActivity.this, url, pairs, 10003,
				true, 1, typeToken, CollegeClassDetailActivity.class);
		ThinkCooApp.getInstance().get(netBean);

	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		super.callBackSwitch(response);
		int action = response.getKey();
		int status = response.getStatus();
		ThinkcooLog.e(TAG, "=callBackSwitch  =status=========" + status + "   key===" + action);

		switch (action) {
			// Both detail keys carry a ClassRoomlBean; a reply without data leaves the screen
			// unchanged.
			case 10003:
			case 10030:
				if (response.getData() == null) {
					return;
				}
				refreshView((ClassRoomlBean) response.getData());
				break;
			case 10023:
				// Only status 1 counts as a successful join. The global refresh flags and mType
				// are set, the course is requested again, and the joined layout is shown at once
				// without waiting for that reply.
				if (1 == status) {
					WidgetTools.WT_Toast.showToast(CollegeClassDetailActivity.this,
							getResources().getString(R.string.addClassSucced), Toast.LENGTH_SHORT);
					ThinkCooApp.isRefresh = true;
					ThinkCooApp.isRefreshClass = true;
					mType = "1";
					httpClassData(mId);
					middle_layout.setVisibility(View.VISIBLE);
					tvAddCourse.setVisibility(View.GONE);
					tvContent.setVisibility(View.GONE);
					contentRe.setVisibility(View.GONE);
				}
				break;

			default:
				break;
		}
	}

	/** 请求班级详情数据 */
	private void httpClassCircleData() {
		// Adds circleId only when course data is loaded and its group id is non-empty; the id is
		// always sent. The reply uses key 10030, which callBackSwitch handles like 10003.
		LinkedHashMap<String, String> pairs = new LinkedHashMap<>();
		if (classRoomlBean != null) {
			if (!TextUtils.isEmpty(classRoomlBean.getEasemobGroupId())) {
				pairs.put("circleId", classRoomlBean.getEasemobGroupId());
			}
		}
		pairs.put("id", mId);
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/queryByIdCircleCourseDetails.json";
		TypeToken<BaseResponse<ClassRoomlBean>> typeToken = new TypeToken<BaseResponse<ClassRoomlBean>>() {
		};
		RequestNetBean<Map<String, String>> netBean = new RequestNetBean<Map<String, String>>(
				CollegeClassDetailActivity.this, url, pairs,
				10030, true, 1,
				typeToken, CollegeClassDetailActivity.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	private void refreshView(ClassRoomlBean bean) {
		if (bean == null) {
			return;
		}
		classRoomlBean = bean;
		mEvent.setTitle(bean.getCircleName());
		mEvent.setScheduleId(bean.getEventId());
		// When joined, the large title shows the circle name and the header shows the course name;
		// otherwise only the course name is set.
		if ("1".equals(mType)) {
			tvCourseName.setText(bean.getCircleName());
			textTitle.setText(bean.getCourseName());
		} else {
			tvCourseName.setText(bean.getCourseName());
		}
		mImages = new ArrayList<>();
		if (bean.getRotaryPlantingMap() != null) {
			if (bean.getRotaryPlantingMap().size() > 0) {
				mImages.addAll(bean.getRotaryPlantingMap());
			}
		}

		views.clear();
		// Two or more images use looping mode "1" and exactly one uses static mode "2"; with none,
		// initialize is not called and the carousel is left untouched.
		if (mImages.size() > 1) {
			initialize(mImages, "1");
		} else if (mImages.size() == 1) {
			initialize(mImages, "2");
		}
		NetConfig.getInstance().displayImage(5, bean.getTutorImg(), ac_image_teacher);
		tv_tutorName.setText(bean.getTutorName());
		tv_moduleName.setText(bean.getThemeName());
		tvContent.setText(bean.getContent());
		if (bean.getImg_url() != null) {
			// Each content image is full width with the fixed view_230 height; every image after
			// the first gets a view_8 top margin so they stack with gaps.
			for (int i = 0; i < bean.getImg_url().size(); i++) {
				ImageView imageView = new ImageView(this);

				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				int y_8 = mContext.getResources().getDimensionPixelSize(R.dimen.view_8);
				int y_230 = mContext.getResources().getDimensionPixelSize(R.dimen.view_230);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						y_230);
				if (i != 0) {
					params.setMargins(0, y_8, 0, 0);
				}
				params.gravity = Gravity.CENTER;
				imageView.setLayoutParams(params);
				NetConfig.getInstance().displayImage(bean.getImg_url().get(i), imageView);
				contentRe.addView(imageView);
			}
		}
		mVideoList = bean.getVideo();
		mFileList = bean.getFile();
		// Cleared rather than reassigned because it is the list held by the adapter; a new adapter
		// is still created on every refresh.
		mResourceList.clear();
		mImgList = bean.getActivityRelevantImg();
		if (mImgList != null && mImgList.size() > 0) {
			mResourceList.addAll(mImgList);
		}

		if (mVideoList != null && mVideoList.size() > 0) {
			mResourceList.addAll(mVideoList);
		}

		if (mFileList != null && mFileList.size() > 0) {
			mResourceList.addAll(mFileList);
		}
		// An empty merged list shows the empty view, otherwise it is hidden.
		if (mResourceList.size() == 0) {
			emptyViewController.showEmpty();
		} else {
			emptyViewController.dismissEmptyView();
		}
		resourceDetailAdapter = new ClassResourceDetailAdapter(this, mResourceList);
		resourcelistView.setAdapter(resourceDetailAdapter);

		String tutorId = bean.getUserId();
		// Joined users and the course's own creator get the member actions instead of the join
		// button and description, and the scroll view's margins are reset to zero.
		if ("1".equals(mType) || ThinkCooApp.mUserBean.getUserId().equals(tutorId)) {
			tvAddCourse.setVisibility(View.GONE);
			middle_layout.setVisibility(View.VISIBLE);
			tvContent.setVisibility(View.GONE);
			contentRe.setVisibility(View.GONE);

			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();// 取 scrollView 当前的布局参数
			p.setMargins(0, 0, 0, 0);// 使控件靠近屏幕左上角
			scrollView.setLayoutParams(p); // 使设置好的布局参数应用到 scrollView 上
		} else {
			// Other users see the description; only consultant, lecturer and tutor roles also get
			// the join button.
			PersonalUserInfo users = DB.getDbUtils(0).findFirst(Selector.from(PersonalUserInfo.class));
			String code = users.getRoleNameCode();
			if (RoleNameCode.CONSULTANT.getValue().equals(code) || RoleNameCode.LECTURER.getValue().equals(code)
					|| RoleNameCode.TUTOR.getValue().equals(code)) {
				tvAddCourse.setVisibility(View.VISIBLE);
				middle_layout.setVisibility(View.GONE);
				tvContent.setVisibility(View.VISIBLE);
				contentRe.setVisibility(View.VISIBLE);
			} else {
				tvAddCourse.setVisibility(View.GONE);
				middle_layout.setVisibility(View.GONE);
				tvContent.setVisibility(View.VISIBLE);
				contentRe.setVisibility(View.VISIBLE);
			}
		}
		mEvent.setCircleId(bean.getCircleId());
		mEvent.setEasemobGroupId(bean.getEasemobGroupId());
		String userId = bean.getUserId();
		// The user counts as the event's creator only when the course's userId equals the
		// logged-in user's id.
		mEvent.setCreateAuthor(userId.equals(ThinkCooApp.mUserBean.getUserId()));
		ScheduleCreateUser user = new ScheduleCreateUser();
		user.setUserId(userId);
		user.setUserName(bean.getUserName());
		mEvent.setCreatedUser(user);
		String member = bean.getCount();
		// E.g. a count of "12" shows as the sc_member string followed by "(12人)".
		tvMember.setText(getString(R.string.sc_member) + "(" + member + "人)");

	}



	/**
	 * In mode "1" the pages are last image, all images, first image, e.g. A,B,C gives C,A,B,C,A,
	 * so the carousel can wrap both ways. Mode "2" adds one page with cycling off. The list of
	 * URLs is passed alongside the views, and 3000 goes to setTime.
	 */
	private void initialize(List<String> imagesId, String size) {
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.colleage_class_cycle_viewpager);
		if (size.equals("1")) {
			views.add(ViewFactory.getImageView(this, imagesId.get(imagesId.size() - 1)));
			for (int i = 0; i < imagesId.size(); i++) {
				views.add(ViewFactory.getImageView(this, imagesId.get(i)));

			}
			views.add(ViewFactory.getImageView(this, imagesId.get(0)));
			cycleViewPager.setCycle(true);
			cycleViewPager.setWheel(true);
		} else if (size.equals("2")) {
			views.add(ViewFactory.getImageView(this, imagesId.get(0)));
			cycleViewPager.setCycle(false);
		}
		cycleViewPager.setData(views, imagesId, null);
		cycleViewPager.setTime(3000);
		cycleViewPager.setIndicatorCenter();// 底部小点位置
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = null;
		switch (v.getId()) {
			// Both member actions pass mEvent, which holds the course's circle, group and creator.
			case R.id.line_four:
				mNavigator.navigateToNotice(this, mEvent);
				break;
			case R.id.line_one:
				Intent intent = new Intent(CollegeClassDetailActivity.this, ClassListActivity.class);
				intent.putExtra("event", mEvent);
				startActivity(intent);
				// Sets shared static fields on the group screens to "1" after the class list is
				// started.
				GroupInformation.deleFrom = "1";
				GroupTransferor.transFrom = "1";
				break;
			case R.id.moreRe:
				// Tutor details need the loaded course because the tutor id comes from it.
				if (classRoomlBean == null) {
					break;
				}
				bundle = new Bundle();
				bundle.putString("id", classRoomlBean.getTutorId());
				Tools.T_Intent.startActivity(this, CollegeTurtorDetailActivity.class, bundle);
				break;
			case R.id.tvAddCourse:
				insertGuideAccount();
				break;

			case R.id.imgBack:
				AppActivityManager.getAppActivityManager().finishActivity();
				break;
			default:
				break;
		}
	}

	/** 报名参加课程请求网络 */
	public void insertGuideAccount() {
		// Key 10023 routes the reply to the join-success branch of callBackSwitch.
		LinkedHashMap<String, String> pairs = new LinkedHashMap<>();
		pairs.put("userId", ThinkCooApp.mUserBean.getUserId());
		pairs.put("courseId", mId);
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/applyJoinCollegeCourse.json";
		TypeToken<BaseResponse<?>> typeToken = new TypeToken<BaseResponse<?>>() {
		};
		RequestNetBean<Map<String, String>> netBean = new RequestNetBean<Map<String, String>>(
				CollegeClassDetailActivity.this, url, pairs, 10023,
				true, 1, typeToken, CollegeClassDetailActivity.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	/**
	 * Handles only "downloadrefresh": an empty "path" extra means the file is still downloading
	 * and shows a wait toast; otherwise the file is opened with a system app, with a toast if none
	 * can open it.
	 */
	public class MyReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ThinkcooLog.e(TAG, "onReceive===" + intent.getAction());
			String action = intent.getAction();
			if ("uploadrefresh".equals(action)) {
				// uploads need no handling here
			} else if ("downloadrefresh".equals(action)) {
				String s = intent.getStringExtra("path");
				if (s.equals(""))
					WidgetTools.WT_Toast.showToast(CollegeClassDetailActivity.this.mContext,
							CollegeClassDetailActivity.this.getResources().getString(R.string.is_down_please_wait_f),
							Toast.LENGTH_SHORT);
				else if (!Tools.T_Intent.openFileBySystemApp(CollegeClassDetailActivity.this, s)) {
					WidgetTools.WT_Toast.showToast(CollegeClassDetailActivity.this.mContext,
							CollegeClassDetailActivity.this.getResources().getString(R.string.soft_noApplication),
							Toast.LENGTH_LONG);
				}
			}

		}

	}

	/** 下载响应 */
	protected AjaxCallBack localAsyCallback = new AjaxCallBack() {

		// Progress is ignored, and stop always returns false.
		@Override
		public void progress(ResponseEntity entiry, int progress) {
		}

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity entiry) {

			ThinkcooLog.e(TAG, "callBack  entiry==" + entiry);
			// A missing entity, empty body or entity status -1 shows the network error toast and
			// stops.
			if (entiry == null || TextUtils.isEmpty(entiry.getContentAsString()) || entiry.getStatus() == -1) {
				WidgetTools.WT_Toast.showToast(mContext, mContext.getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT);
				return;
			}
			int action = entiry.getConfig().getActionId();
			Gson gson = new Gson();
			switch (action) {
				case 407:
					// With entity status 0, the body is read as JSON. A JSON status of 0 takes
					// "data" as a string and turns "" into null; any other status has Gson read
					// "data" as a string. The result is a local path opened with a system app, and
					// null or empty shows the download failure toast.
					if (entiry.getStatus() == 0) {
						String result = entiry.getContentAsString();
						JsonObject jo = new JsonParser().parse(result).getAsJsonObject();
						String info = null;
						if (jo.get("status").getAsInt() == 0) {
							info = jo.get("data").getAsString();
							info = info.equals("") ? null : info;
						} else {
							info = gson.fromJson(jo.get("data"), new TypeToken<String>() {
							}.getType());
						}
						if (info == null || info.equals(""))
							WidgetTools.WT_Toast.showToast(CollegeClassDetailActivity.this,
									getResources().getString(R.string.downFail), Toast.LENGTH_SHORT);
						else if (!Tools.T_Intent.openFileBySystemApp(CollegeClassDetailActivity.this, info)) {
							WidgetTools.WT_Toast.showToast(mContext,
									getResources().getString(R.string.soft_noApplication), Toast.LENGTH_LONG);
						}
					} else
						WidgetTools.WT_Toast.showToast(CollegeClassDetailActivity.this,
								getResources().getString(R.string.downFail), Toast.LENGTH_SHORT);
					break;
			}
		}
	};
}
