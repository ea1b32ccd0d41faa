/*
 * Shows the details of one training course and lets the user book it, collect or uncollect it,
 * contact its provider and play its video. initData reads the course id and the calling page from
 * the "setting" preferences. Each time the fragment resumes or becomes visible it requests the
 * details, and callBackSwitch binds the reply through onBindView, which also fills iscollect,
 * isEnroll, collectId and the contact fields that the button handlers read. Button taps send add
 * or delete requests, whose replies return to callBackSwitch by request key and flip the local
 * state. The video area is sized to 16:9 once a path arrives, and mSeekPosition carries the
 * playback position across pauses and saved state.
 */
package com.calmenia.lubieducation.train.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.universalvideoview.UniversalMediaController;
import com.calmenia.lubieducation.common.widget.universalvideoview.UniversalVideoView;
import com.calmenia.lubieducation.qecharts.bean.HistoryImageNick;
import com.calmenia.lubieducation.qecharts.ui.ChatActivity;
import com.calmenia.lubieducation.technologicalcooperation.servicesd.CollaborateSetDialog;
import com.calmenia.lubieducation.train.bean.CourseDetails;
import com.calmenia.lubieducation.train.ui.CourseOrganization;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public class CourseFragment extends BaseFragment implements  UniversalVideoView.VideoViewCallback {
	/**
	 * Bundle key under which onSaveInstanceState stores mSeekPosition and initData reads it back.
	 */
	private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
	@Bind(R.id.findjob_title_linear)
	LinearLayout findjob_title_linear;
	@Bind(R.id.ac_course_vedio_toplay)
	RelativeLayout ac_course_vedio_toplay;
	@Bind(R.id.sell_goods_scrollview)
	ScrollView scrollView;
	@Bind(R.id.course_kc_name)
	TextView course_kc_name;
	@Bind(R.id.course_kc_price)
	TextView course_kc_price;
	@Bind(R.id.course_kc_dz)
	TextView course_kc_dz;
	@Bind(R.id.trian_course_lx)
	TextView trian_course_lx;
	@Bind(R.id.course_sk_teach)
	TextView course_sk_teach;
	@Bind(R.id.course_bx_titl)
	TextView course_bx_titl;
	@Bind(R.id.course_rs_neirong)
	TextView course_rs_neirong;
	@Bind(R.id.course_sj_neirong)
	TextView course_sj_neirong;
	@Bind(R.id.course_xs_neirong)
	TextView course_xs_neirong;
	@Bind(R.id.course_sk_dz)
	TextView course_sk_dz;
	@Bind(R.id.course_kc_xq)
	TextView course_kc_xq;
	@Bind(R.id.course_title_sqq)
	LinearLayout course_title_sqq;
	@Bind(R.id.course_title_sc)
	LinearLayout course_title_sc;
	@Bind(R.id.course_title_lx)
	LinearLayout course_title_lx;
	@Bind(R.id.course_title_sc_tv)
	TextView course_title_sc_tv;
	@Bind(R.id.sell_goods_texiew)
	TextView sell_goods_texiew;
	@Bind(R.id.course_title_sc_im)
	ImageView course_title_sc_im;
	@Bind(R.id.ac_linee_course)
	View ac_line_course;
	@Bind(R.id.ac_video_layout)
	FrameLayout video_layout;
	@Bind(R.id.ac_lay_start_pro)
	RelativeLayout ac_lay_start_pro;
	@Bind(R.id.ac_void_start)
	ImageView ac_void_start;
	/**
	 * Local database used only to store the chat contact's image and nick before a chat opens;
	 * gotoChatActivity checks it for null.
	 */
	private DbUtils mDbutil;
	/**
	 * Set only by a 303 reply that carries data; showDialog reads the company phone from it.
	 */
	private CourseDetails courseDetails;// 课程详情
	private String useId;
	private String courseId;
	/**
	 * Id of the collect record to delete. It starts from the details reply and is replaced by the
	 * message text of a successful add reply.
	 */
	private String collectId;
	/**
	 * Flags hold "0" or "1". iscollect and isEnroll stay null until the first details reply, and
	 * while they are null the collect and book taps do nothing.
	 */
	private String iscollect;
	private String isEnroll;
	private String isOverdue;
	/**
	 * Name of the page that opened this one, read from the preferences; initView chooses button
	 * visibility from it.
	 */
	private String fromea;
	private String courseName;
	/**
	 * Empty until details arrive; setVideoAreaSize hands it to the video view.
	 */
	private String vedioUrl = "";
	/**
	 * Set by the last tap: "2" for collect, "3" for book. callBackSwitch uses it to decide what a
	 * 301 or 156 success means, so the most recent tap decides.
	 */
	private String operationType;
	private String hrID, hrImgView, hrName,companyName;

	@Bind(R.id.media_controller)
	UniversalMediaController mMediaController;

	@Bind(R.id.ac_videoView)
	UniversalVideoView mVideoView;
	/**
	 * 16:9 height worked out in setVideoAreaSize and restored when fullscreen ends.
	 */
	private int cachedHeight;
	private boolean isFullscreen;
	private RelativeLayout ac_title_lay;
	/**
	 * Position captured in onPause, kept across recreation through the Bundle and applied when the
	 * start image is tapped. A value of 0 means playback starts from the beginning.
	 */
	private int mSeekPosition;
	public CourseFragment(){

	}
	/**
	 * Only this constructor sets ac_title_lay. An instance built with the no-arg constructor has
	 * it null, and onScaleChange then leaves the title layout alone.
	 */
	@SuppressLint("ValidFragment")
	public CourseFragment(RelativeLayout ac_title_lay){
		this.ac_title_lay = ac_title_lay;
	}

	/**
	 * Order matters here. Fields must be bound before initView and onSetListener touch them, and
	 * initData must run before initView because the visibility rules read fromea and isOverdue.
	 */
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater,container,savedInstanceState);
		View view=inflater.inflate(R.layout.course_detailinfo,container,false);
		ButterKnife.bind(this,view);
		initData(savedInstanceState);
		initView();
		onSetListener();
		return view;
	}

	private void initData(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			// Restores the position saved by onSaveInstanceState; without saved state it stays 0.
			mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
		}
		mDbutil=DB.getDbUtils(0);
		useId=ThinkCooApp.mUserBean.getUserId();
		SharedPreferences sp = getActivity().getSharedPreferences("setting",
				Activity.MODE_PRIVATE);
		// All three default to an empty string, which matches none of initView's cases, so the
		// buttons keep their layout visibility.
		courseId=sp.getString("courseId", "");
		isOverdue=sp.getString("isOverdue","");
		fromea=sp.getString("fromea","");
	}

	private void initView() {
		// The video area and its start overlay begin hidden; onBindView shows them only when a
		// video path arrives.
		scrollView.smoothScrollTo(0, 0);
		sell_goods_texiew.setVisibility(View.GONE);
		video_layout.setVisibility(View.GONE);
		ac_lay_start_pro.setVisibility(View.GONE);
		ac_void_start.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		ac_void_start.setBackgroundResource(R.drawable.default_vedio_image);
		ac_lay_start_pro.setPadding(20,0,20,0);
		// Visibility of the three title buttons depends on the calling page and on isOverdue. "0"
		// shows all three. "1" hides book and contact on the collect page, or hides
		// findjob_title_linear on the appointment page. The search page has no "1" case.
		if("MyCollectActivity".equals(fromea)){
			if("0".equals(isOverdue)){
				course_title_sqq.setVisibility(View.VISIBLE);
				course_title_sc.setVisibility(View.VISIBLE);
				course_title_lx.setVisibility(View.VISIBLE);
			}else if("1".equals(isOverdue)){
				course_title_sqq.setVisibility(View.GONE);
				course_title_lx.setVisibility(View.GONE);
			}
		}else if("MyAppointmentActity".equals(fromea)){
			if("0".equals(isOverdue)){
				course_title_sqq.setVisibility(View.VISIBLE);
				course_title_sc.setVisibility(View.VISIBLE);
				course_title_lx.setVisibility(View.VISIBLE);
			}else if("1".equals(isOverdue)){
				findjob_title_linear.setVisibility(View.GONE);
			}
		}else if("TrainSearchActivity".equals(fromea)){
			if("0".equals(isOverdue)){
				course_title_sqq.setVisibility(View.VISIBLE);
				course_title_sc.setVisibility(View.VISIBLE);
				course_title_lx.setVisibility(View.VISIBLE);
			}
		}
	}


	private void onSetListener() {
		// Links the controller to the video view and registers this fragment for its callbacks;
		// onScaleChange then drives the fullscreen layout.
		mVideoView.setMediaController(mMediaController);
		mVideoView.setVideoViewCallback(this);
		ac_void_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resumes from the point onPause stored; a position of 0 plays from the start.
				if(mSeekPosition > 0) {
					mVideoView.seekTo(mSeekPosition);
				}
				ac_lay_start_pro.setVisibility(View.GONE);
				mVideoView.start();
			}
		});

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {

			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		onResumeDo();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A fragment that is shown again after being hidden gets no onResume call, so the details
		// are refetched here as well.
		if (!hidden) {
			onResumeDo();
		}
	}
	private void onResumeDo() {
		// The true flag is passed on to the request bean; the reply is handled in callBackSwitch
		// under key 303.
		httpCourseDetails(courseId,true);
	}
	@OnClick({ R.id.course_title_sc,
			R.id.course_title_sqq, R.id.course_title_lx })
	public void onClick(View v) {
		// Taps read flags that onBindView filled. Book: "0" opens the confirm dialog and "1" only
		// shows a toast. Collect: "0" sends an add with type "2" and "1" deletes by collectId.
		// Contact: opens a chat when an account id is present, otherwise shows the phone dialog.
		switch (v.getId()) {
			case R.id.course_title_sqq:// 预约
				operationType = "3";
				if ("0".equals(isEnroll)) {
					showYuYueDialog();
				} else if ("1".equals(isEnroll)) {
					Toast.makeText(getActivity(), R.string.train_coursefragment_yy_toast, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.course_title_sc:// 收藏
				operationType = "2";
				if (iscollect != null) {
					if ("0".equals(iscollect)) {
						httpAdd(courseId, "2");
					}
					if ("1".equals(iscollect)) {
						httpDelete(collectId);
					}
				}
				break;
			case R.id.course_title_lx:// 联系
				if (!TextUtils.isEmpty(hrID)) {
					gotoChatActivity();
				} else {
					showDialog();
				}
				break;
			default:
				break;
		}
	}
	private void onBindView() {

		courseName = courseDetails.getCourseName();
		course_kc_name.setText(courseDetails.getCourseName());

		// Wraps the price in a currency sign and a unit, so 120 shows as ￥120元.
		course_kc_price.setText("￥"+courseDetails.getCoursePrice()+"元");
		companyName = courseDetails.getCompanyName();
		course_kc_dz.setText(courseDetails.getCompanyName());
		trian_course_lx.setText(courseDetails.getCourseType());
		course_sk_teach.setText(courseDetails.getTeacherName());
		// Enrollment is shown as it is when it equals that literal; otherwise 人 is appended, so 30
		// becomes 30人.
		if("若干人".equals(courseDetails.getEnrollment())){
			course_rs_neirong.setText(courseDetails.getEnrollment());
		}else{
			course_rs_neirong.setText(courseDetails.getEnrollment()+"人");
		}
		course_xs_neirong.setText(courseDetails.getClassHour()+"课时");
		course_sk_dz.setText(courseDetails.getClassroom());
		course_kc_xq.setText(courseDetails.getCourseDetail());
		course_bx_titl.setText(courseDetails.getClassType());
		collectId = courseDetails.getCollectId();
		iscollect = courseDetails.getIsCollect();
		isEnroll = courseDetails.getIsEnroll();
		hrID = courseDetails.getContactAccountId();
		hrImgView = courseDetails.getHeadPortrait();
		hrName = courseDetails.getRealName();
		// The collect label and icon follow iscollect; any other value leaves them as they were.
		if ("0".equals(iscollect)) {
			course_title_sc_tv.setText(R.string.getjob_collect);
			course_title_sc_im.setImageResource(R.drawable.collect_off);
		} else if ("1".equals(iscollect)) {
			course_title_sc_tv.setText(R.string.getjob_no_collect);
			course_title_sc_im.setImageResource(R.drawable.collect_on);
		}
		if (courseDetails.getBeginTime() != null) {
			String beginDate = courseDetails.getBeginTime();
			// Keeps only the first ten characters of the begin time.
			beginDate = beginDate.substring(0, 10);
			course_sj_neirong.setText(beginDate);
		}
		vedioUrl =courseDetails.getVideoPath();
		// A null or empty path hides the video area.
		if(!TextUtils.isEmpty(vedioUrl)){
			sell_goods_texiew.setVisibility(View.VISIBLE);
			video_layout.setVisibility(View.VISIBLE);
			ac_lay_start_pro.setVisibility(View.VISIBLE);
			ac_lay_start_pro.setPadding(16,0,16,0);
			// Sizing is handed to setVideoAreaSize because the container's width is known only
			// after layout.
			setVideoAreaSize();
		}else{
			ac_line_course.setVisibility(View.GONE);
			sell_goods_texiew.setVisibility(View.GONE);
			video_layout.setVisibility(View.GONE);
			ac_lay_start_pro.setVisibility(View.GONE);
		}

	}
	@Override
	public void onPause() {
		super.onPause();
		// The position is saved only while playing, so a video that is already paused keeps the
		// position saved earlier.
		if(mVideoView != null && mVideoView.isPlaying()){
			mSeekPosition = mVideoView.getCurrentPosition();
			mVideoView.pause();
		}
	}
	private void setVideoAreaSize() {
		// post runs after the layout pass, when getWidth returns the measured width. A width of
		// 1080 gives 1080 * 9 / 16 = 607.5, which truncates to 607. The path is set only after
		// this sizing.
		video_layout.post(new Runnable() {
			@Override
			public void run() {
				try {
					int width = video_layout.getWidth();
					cachedHeight = (int) (width * 9f / 16f);
					ViewGroup.LayoutParams videoLayoutParams = video_layout
							.getLayoutParams();
					videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					videoLayoutParams.height = cachedHeight;
					video_layout.setPadding(16,0,16,0);
					ac_lay_start_pro.setPadding(20,0,20,0);
					video_layout.setLayoutParams(videoLayoutParams);
					mVideoView.setVideoPath(vedioUrl);
					mVideoView.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the position that onPause captured; it is not read from the video view here.
		outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
	}
	@Override
	public void onStart(MediaPlayer mp) {

	}
	@Override
	public void onBufferingStart(MediaPlayer mp) {

	}
	@Override
	public void onBufferingEnd(MediaPlayer mp) {

	}
	@Override
	public void onScaleChange(boolean isFullscreen) {
		this.isFullscreen = isFullscreen;
		if (isFullscreen) {
			// The course name shows in the controller only while fullscreen.
			mMediaController.setTitle(courseName);
			findjob_title_linear.setVisibility(View.GONE);
			ac_course_vedio_toplay.setVisibility(View.GONE);
			if (ac_title_lay != null) {
				ac_title_lay.setVisibility(View.GONE);
			}
			ViewGroup.LayoutParams layoutParams = video_layout.getLayoutParams();
			video_layout.setPadding(0,0,0,0);
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			video_layout.setLayoutParams(layoutParams);
		} else {
			mMediaController.setTitle("");
			findjob_title_linear.setVisibility(View.VISIBLE);
			ac_course_vedio_toplay.setVisibility(View.VISIBLE);
			if (ac_title_lay != null) {
				ac_title_lay.setVisibility(View.VISIBLE);
			}
			ViewGroup.LayoutParams layoutParams = video_layout.getLayoutParams();
			video_layout.setPadding(16,0,16,0);
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = cachedHeight;
			video_layout.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onPause(MediaPlayer mp) {

	}


	/**
	 * Leaves fullscreen first so the normal layout returns, then pauses and stops playback.
	 */
	public void destroyVedioView(){
		if (isFullscreen) {
			mVideoView.setFullscreen(false);
		}
		if(mVideoView != null){
			mVideoView.pause();
			mVideoView.stopPlayback();
		}
	}
	/**
	 * Offers to dial the company phone taken from the current details. Each button hides the
	 * dialog, and the positive one starts the call first.
	 */
	private void showDialog() {
		final CollaborateSetDialog dialog = new CollaborateSetDialog(
				getActivity());
		dialog.builder()
				.setPositiveButton("呼叫",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Tools.T_Intent.tell(getActivity(),
										courseDetails.getCompanyTel());
								dialog.hide();
							}
						})
				.setNegativeButton("",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.hide();
							}
						}).setContent("联系电话"+courseDetails.getCompanyTel()).show();
	}
	/**
	 * The booking is sent only after the user confirms. It uses type "3", which matches the
	 * operationType that onClick set.
	 */
	private void showYuYueDialog() {
		final CollaborateSetDialog dialog = new CollaborateSetDialog(
				getActivity());
		dialog.builder()
				.setPositiveButton("",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								httpAdd(courseId,"3");
								dialog.hide();
							}
						})
				.setNegativeButton("",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.hide();
							}
						}).setContent("预约成功培训机构会和您联系是否预约本课程").show();
	}
	/**
	 * Saves the contact's image, id and nick locally, then passes a chat user name derived from
	 * hrID. hrID must be a decimal number, or Long.parseLong throws.
	 */
	private void gotoChatActivity() {
		Bundle bundle = new Bundle();
		HistoryImageNick img = new HistoryImageNick();
		img.setFriendImage(hrImgView);
		img.setFriendLocalId(hrID);
		img.setFriendNick(hrName);
		if (mDbutil != null) {
			mDbutil.save(img);
		}
		bundle.putString(
				"username",
				String.valueOf(EasemobConstantsUtils
						.getEasemobUserName(Long.parseLong(hrID))));
		Tools.T_Intent.startActivity(getActivity(), ChatActivity.class, bundle);
	}
	/**
	 * Builds the details query from the user and course ids. Key 303 selects the branch in
	 * callBackSwitch, and the TypeToken makes the data parse as CourseDetails.
	 */
	private void httpCourseDetails(String from,boolean flag){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", useId);
		params.put("courseId", from);
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.TRAIN_PREFIX)
				+ "querycoursedetails.json";
		TypeToken type =new TypeToken<BaseResponse<CourseDetails>>(){};
		RequestNetBean bean = new RequestNetBean(getActivity(), url, params, 303, flag, 1, type,
				CourseOrganization.class);
		ThinkCooApp.getInstance().get(bean);

	}
	/**
	 * Shared by collect (type "2") and book (type "3"). Both replies come back under key 301, so
	 * callBackSwitch tells them apart by operationType.
	 */
	private void httpAdd(String from, final String types) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", useId);
		params.put("courseId", from);
		params.put("type", types);
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.TRAIN_PREFIX)
				+ "addoperate.json";
		TypeToken type =new TypeToken<BaseResponse<CourseDetails>>(){};
		RequestNetBean bean = new RequestNetBean(getActivity(), url, params, 301, true, 1, type,
				CourseOrganization.class);
		ThinkCooApp.getInstance().get(bean);


	}
	/**
	 * Deletes the collect record oid. Its reply comes under key 156, with the data read as a
	 * String.
	 */
	public void httpDelete(String oid) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", useId);
		params.put("oId", oid);
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.TRAIN_PREFIX)
				+ "deloperate.json";
		TypeToken type =new TypeToken<BaseResponse<String>>(){};
		RequestNetBean bean = new RequestNetBean(getActivity(), url, params, 156, true, 1, type,
				CourseOrganization.class);
		ThinkCooApp.getInstance().get(bean);
	}
	@Override
	public void callBackSwitch(BaseResponse<?> bean) {
		// For each key, statuses 0, -1 and -2 show the server message, and any other status is
		// ignored.
		int Key = bean.getKey();
		int status = bean.getStatus();
		switch (Key) {
			case 303:// 课程详情
				if (status == 1) {
					if (bean.getData() != null) {
						// Binding happens only when data is present; status 1 without data shows a
						// toast and leaves the screen unchanged.
						courseDetails = (CourseDetails) bean.getData();
						onBindView();
					} else {
						Toast.makeText(getActivity(), R.string.getjob_no_data, Toast.LENGTH_SHORT).show();
					}
				} else if (status == 0) {
					WidgetTools.WT_Toast.showToast(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT);
				} else if (-1 == status) {
					WidgetTools.WT_Toast.showToast(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT);
				} else if (-2 == status) {
					WidgetTools.WT_Toast.showToast(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT);
				}
				break;
			case 301:// 收藏，预约
				if (status == 1) {
					// On success, a collect flips iscollect, shows the collected text and icon,
					// and takes the new collect id from the message. A book flips isEnroll and
					// shows a toast.
					if ("2".equals(operationType)) {
						if (iscollect != null) {
							if ("0".equals(iscollect)) {
								iscollect = "1";
							} else {
								iscollect = "0";
							}
							course_title_sc_tv
									.setText(R.string.getjob_no_collect);
							course_title_sc_im
									.setImageResource(R.drawable.collect_on);
							collectId = bean.getMsg();
						}
					}
					if ("3".equals(operationType)) {
						if (isEnroll != null) {
							if ("0".equals(isEnroll)) {
								isEnroll = "1";
							} else {
								isEnroll = "0";
							}
						}
						WidgetTools.WT_Toast.showToast(getActivity(),	getResources().getString(R.string.train_course_subscribed), Toast.LENGTH_SHORT);

					}

					// Sets an app-wide bean to "1" after any successful add; the delete branch
					// sets it to "0".
					ThinkCooApp.getInstance().getRvOpBean().setData("1");

				} else if (status == 0) {
					WidgetTools.WT_Toast.showToast(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT);
				} else if (-1 == status) {
					WidgetTools.WT_Toast.showToast(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT);
				} else if (-2 == status) {
					WidgetTools.WT_Toast.showToast(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT);
				}
				break;
			case 156:// 取消收藏
				if (status == 1) {
					// Only a delete that followed a collect tap flips the state and shows the
					// uncollected label and icon.
					if ("2".equals(operationType)) {
						if (iscollect != null) {
							if ("0".equals(iscollect)) {
								iscollect = "1";
							} else {
								iscollect = "0";
							}
							course_title_sc_tv.setText(R.string.getjob_collect);
							course_title_sc_im
									.setImageResource(R.drawable.collect_off);
						}
					}
					ThinkCooApp.getInstance().getRvOpBean().setData("0");
				} else if (status == 0) {
					WidgetTools.WT_Toast.showToast(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT);
				} else if (-1 == status) {
					WidgetTools.WT_Toast.showToast(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT);
				} else if (-2 == status) {
					WidgetTools.WT_Toast.showToast(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT);
				}
				break;

		}
	}


}
