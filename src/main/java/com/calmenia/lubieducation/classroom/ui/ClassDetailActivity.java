/*
 * Shows one online course's detail page and lets the user add it, buy it and open its resources.
 * initView reads the course id and mode ("1", "2" or "3") from the intent and lays out the page
 * for that mode; onResume requests the course (action 388), and the reply goes through
 * callBackSwitch into refreshView, which fills the lists, the price and the button label from
 * isPayFlag, payType and vipIsFree. Those fields, together with the role in the stored
 * PersonalUserInfo, decide in isAuthority and in the add button whether a tap plays or opens a
 * file, opens the payment dialog or adds the course. Payment runs from the dialog to
 * onClick(String), then to httpWeChat (397) for the WeChat or Alipay path, or to integralPay
 * (427); a confirmed order calls orderCallback (10028), and a success from 427 or 10028 sets
 * isPayFlag to "1". A broadcast receiver and a separate async callback keep the self-study list
 * and downloaded files up to date.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.WeRequest;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.classroom.adapter.ClassResourceDetailAdapter;
import com.calmenia.lubieducation.classroom.adapter.ClassRoomDetailAdapter;
import com.calmenia.lubieducation.classroom.adapter.ClassSelfResourceDetailAdapter;
import com.calmenia.lubieducation.classroom.adapter.ClassVideoAdapter;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean.FileBean;
import com.calmenia.lubieducation.classroom.bean.WeChatPay;
import com.calmenia.lubieducation.classroom.core.MyListView;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.HttpTools;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.CutsomGridView;
import com.calmenia.lubieducation.common.widget.viewpagercycle.CycleViewPager;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.home.ui.ViewFactory;
import com.calmenia.lubieducation.mall.core.MethodUtil;
import com.calmenia.lubieducation.mall.core.PayResult;
import com.calmenia.lubieducation.mall.core.PayTypeInter;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfoBean;
import com.calmenia.lubieducation.utils.AlertDialog;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.RoleNameCode;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClassDetailActivity extends BaseActivity implements View.OnClickListener, PayTypeInter {
	private ImageView imgBack;
	private TextView tvCourseName, tvPrice, tvIntegral, tvVipFree, tv_moduleName, tv_tutorName, tvRole, tvContent, tvTitle, tvTime, tvCollect, tvPlay;
	private CutsomGridView resourceGridView;
	/**
	 * Videos of the course; refreshView replaces this reference with the bean's own list, and the
	 * grid click handler indexes it by grid position, so positions 0 and 1 match the two items the
	 * grid shows.
	 */
	private List<FileBean> mVideoList = new ArrayList<FileBean>();
	/**
	 * Activity images from the course bean; in modes "1" and "3" they are listed ahead of the
	 * files in mFileList, and in mode "2" they come first in mResourceList.
	 */
	private List<FileBean> mImgList=new ArrayList<FileBean>();
	/**
	 * Related items behind relativeListView in modes "1" and "3" (activity images then files); in
	 * mode "2" it holds only the files before they are appended to mResourceList.
	 */
	private List<FileBean> mFileList = new ArrayList<FileBean>();
	/** 自学资源列表 */
	private List<FileBean> mSelfList = new ArrayList<FileBean>();
	/** 选课资源列表 */
	private List<FileBean> mResourceList = new ArrayList<FileBean>();
	private ClassVideoAdapter classVideoAdapter;
	private ClassRoomDetailAdapter madapter;
	private ClassResourceDetailAdapter resourceDetailAdapter;
	private ClassSelfResourceDetailAdapter selfResourceDetailAdapter;
	private MyListView resourcelistView;
	/** 自学资源列表控件 */
	private MyListView selfresourcelistView;
	private MyListView relativeListView;
	private LinearLayout selfLayout;
	private RelativeLayout priceRe, tutorRe;
	private LinearLayout contentRe, videoRe, addressRe, relativeRe;
	private LinearLayout moreRe;
	private ImageView image_module, ac_image_teacher;
	private Button tvClassResource, tvSelfResource;
	private TextView tvModuleName, tvAddress;
	private LinearLayout relativeMoreRe, resourceMoreRe;
	/** 课程Id */
	private String mId;
	private TextView tvAddCourse;
	private List<String> mImages;
	private CycleViewPager cycleViewPager;
	private List<ImageView> views = new ArrayList<ImageView>();
	private ClassRoomlBean classRoomlBean;
	private ImageView imgAdd;
	/**
	 * Course price parsed from payType in refreshView; it stays 0 for free courses, and both the
	 * dialog title and the payment fee are formatted from it with two decimals.
	 */
	double price = 0;
	/**
	 * What value of Message.what carries an Alipay result from the pay thread to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private DbUtils mDbUtils;
	/**
	 * Sent as the city of every payment order built in httpWeChat.
	 */
	private String city = "0";
	private String mToastMsg = "";
	/**
	 * Page mode from the intent: "2" shows the self-study layout, "3" shows the course as free for
	 * a limited time and lets its videos and PDFs open without a payment check, and any other
	 * value shows the normal purchasable layout.
	 */
	private String mType = "1";
	/**
	 * "0" means the current user has not paid; refreshView copies it from the server and each
	 * successful payment path sets it to "1", which switches the add button to plain adding.
	 */
	private String isPayFlag = "0";
	/**
	 * payType is either "0" for a free course or the price as a decimal string; vipIsFree "0"
	 * marks a course that is free for roles other than USER, VIP and SUPPLIERS.
	 */
	private String payType,vipIsFree;
	private MyReceive receiver = null;
	/**
	 * Which tab of the self-study layout is open: 0 for course resources, 1 for self-study
	 * resources.
	 */
	private int pos = 0;
	private ScrollView scrollView;
	public static final int REQUEST_CODE = 0X00000002;// 返回请求码
	
	private boolean isWxPay = true;// 是否是微信支付

	/**
	 * Runs on the main thread so the Alipay result posted by the payV2 thread can show toasts and
	 * start network requests.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				// The order number is not part of the SDK result; payV2 adds it to the map under
				// "outTradeNo" so that it can be reported to the server here.
				String outTradeNo = ((Map<String, String>) msg.obj).get("outTradeNo");
				ThinkcooLog.e(TAG, "payResult===" + payResult + "outTradeNo" + outTradeNo);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					orderCallback(outTradeNo);
				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					WidgetTools.WT_Toast.showToast(ClassDetailActivity.this, payResult.getMemo(), Toast.LENGTH_SHORT);
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * Handles the replies sent through HttpTools.getAsy instead of the shared request queue, told
	 * apart by action id: 405 for the self-study list and 407 for a downloaded self-study file. A
	 * null entity, an empty body or status -1 only shows a network error toast.
	 */
	protected AjaxCallBack localAsyCallback = new AjaxCallBack() {

		@Override
		public void progress(ResponseEntity entiry, int actionId) {

		}

		public void callBack(ResponseEntity entiry) {
			ThinkcooLog.e(TAG, "callBack entiry==" + entiry);
			if (null == entiry || TextUtils.isEmpty(entiry.getContentAsString()) || entiry.getStatus() == -1) {
				WidgetTools.WT_Toast.showToast(mContext, mContext.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT);
			} else {
				int actionId = entiry.getConfig().getActionId();
				ThinkcooLog.e(TAG, "callBack actionID==" + actionId + "status" + entiry.getStatus());
				Gson gson = new Gson();
				switch (actionId) {
				case 405:// 自学课程详情
					String SelfData = entiry.getContentAsString();
					JsonObject mSelfObject = new JsonParser().parse(SelfData).getAsJsonObject();
					// A null "data" leaves the current self-study list and adapter untouched.
					if (!mSelfObject.get("data").isJsonNull()) {
						JsonArray mSelfArray = mSelfObject.getAsJsonArray("data");
						Type SelfType = new TypeToken<List<FileBean>>() {
						}.getType();
						mSelfList.clear();
						// The field now points to a new list, so an adapter built on the old one
						// is rebuilt right away only while the self-study tab is selected;
						// otherwise the tvSelfResource click builds it from this list later.
						mSelfList = gson.fromJson(mSelfArray, SelfType);
						if (tvSelfResource.isSelected()) {
							selfResourceDetailAdapter = new ClassSelfResourceDetailAdapter(ClassDetailActivity.this, mSelfList);
							selfresourcelistView.setAdapter(selfResourceDetailAdapter);
						}
					}
					break;
				case 407:  //下载自学资源
					if (entiry.getStatus() == 0) {
						String softData = entiry.getContentAsString();
						JsonObject mSofeObject = new JsonParser().parse(softData).getAsJsonObject();                                   // 先转换成json格式数据
						// Two levels of status are checked: the entity status must be 0, and then
						// the JSON "status" decides how "data" is read; with 0 it is read as a
						// plain string and an empty string counts as no path.
						int retCode = mSofeObject.get("status").getAsInt();
						String retPath = null ;
						if (retCode == 0) {
							retPath = mSofeObject.get("data").getAsString();
							if (retPath.equals("")) {
								retPath = null;
							}
						} else {
							// For any other inner status, "data" is deserialized through Gson as a
							// String, and the null or empty check below then decides between the
							// failure toast and opening the file.
							retPath = gson.fromJson(mSofeObject.get("data"), new TypeToken<String>() {
							}.getType());                                                        // 再根据json数据转换成javabean
						}
						if ((retPath == null) || (retPath.equals(""))) {
							WidgetTools.WT_Toast.showToast(ClassDetailActivity.this, getResources().getString(R.string.downFail), Toast.LENGTH_SHORT);
						} else {
							// openFileBySystemApp returns false when no installed app can open the
							// file, and that case gets its own longer toast.
							if (!Tools.T_Intent.openFileBySystemApp(ClassDetailActivity.this, retPath)) {
								WidgetTools.WT_Toast.showToast(mContext, getResources().getString(R.string.soft_noApplication), Toast.LENGTH_LONG);
							}
						}
					}else {
						WidgetTools.WT_Toast.showToast(ClassDetailActivity.this, getResources().getString(R.string.downFail), Toast.LENGTH_SHORT);
					}
					break;

				default:
					break;
				}
			}
		}

		@Override
		public boolean stop() {
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_classroom_detail);
		// Local database handle used to replace the stored PersonalUserInfo when action 145
		// returns.
		mDbUtils = DB.getDbUtils(0);
		initView();
		// ThinkCooApp.courseId is set to this course's id before the page starts a player or a
		// resource list, so when this page is created again with that id the user profile is
		// fetched once more; the 145 handler then clears courseId.
		if (!TextUtils.isEmpty(ThinkCooApp.courseId)) {
			if (ThinkCooApp.courseId.equals(mId)) {
				httpGetUserInfo();
			}
		}
		receiver = new MyReceive();
		IntentFilter intentFilter = new IntentFilter("uploadrefresh");
		intentFilter.addAction("downloadrefresh");
		// On Android 13 and above the receiver must be registered with an export flag, so it is
		// marked not exported; older versions register it under Constant.RECEIVER_PERMISSION
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, intentFilter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	/**
	 * 获取用户个人信息
	 */
	private void httpGetUserInfo() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		// The base address comes from the app's web node map under PERSONAL_MSG_PREFIX, not from
		// LOGINPREFIX like the course requests; the reply arrives in callBackSwitch as key 145.
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_MSG_PREFIX) + "PersonalInfo.json";
		TypeToken<BaseResponse<PersonalUserInfoBean>> type = new TypeToken<BaseResponse<PersonalUserInfoBean>>() {
		};
		RequestNetBean netBean = new RequestNetBean(this, url, params, 145, false, 1, type, ClassDetailActivity.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	private void initView() {
		// Both extras are read before any branch below uses mType, so the intent must carry
		// "type"; the equals calls throughout the page are made on this value.
		mId = getIntent().getStringExtra("id");
		mType = getIntent().getStringExtra("type");
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		// Keeps the page at the top when it opens.
		scrollView.smoothScrollTo(0, 0);
		image_module = (ImageView) findViewById(R.id.image_module);
		tvCourseName = (TextView) findViewById(R.id.tvCourseName);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvIntegral = (TextView) findViewById(R.id.tvIntegral);
		tvVipFree = (TextView) findViewById(R.id.tvVipFree);
		tvVipFree.setVisibility(View.GONE);
		tutorRe = (RelativeLayout) findViewById(R.id.tutorRe);
		ac_image_teacher = (ImageView) findViewById(R.id.ac_image_teacher);
		tv_tutorName = (TextView) findViewById(R.id.tv_tutorName);
		tvRole = (TextView) findViewById(R.id.tvRole);
		tv_moduleName = (TextView) findViewById(R.id.tv_moduleName);
		moreRe = (LinearLayout) findViewById(R.id.moreRe);
		moreRe.setOnClickListener(this);
		tvContent = (TextView) findViewById(R.id.tvContent);
		contentRe = (LinearLayout) findViewById(R.id.contentRe);
		// Clears the content images from the layout file; refreshView adds the course's own images
		// later.
		contentRe.removeAllViews();
		videoRe = (LinearLayout) findViewById(R.id.videoRe);
		resourceMoreRe = (LinearLayout) findViewById(R.id.resourceMoreRe);
		resourceMoreRe.setOnClickListener(this);
		resourceGridView = (CutsomGridView) findViewById(R.id.resourceGridView);
		resourceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both lists shown in the grid come from mVideoList, so index 0 or 1 here is the
				// same item as in the grid.
				FileBean fileBean = mVideoList.get(position);
				ThinkCooApp.courseId = mId;
				// The play count is reported with type "2" before the access check, so a tap that
				// ends in the payment prompt is counted as well.
				new MethodUtil<ClassDetailActivity>().httpUpdateResourcesNumber(ClassDetailActivity.this, ClassDetailActivity.class, fileBean.getId(), "2");
				// In mode "3" a video plays without any payment check; otherwise isAuthority
				// decides between playing it and the purchase prompt.
				if (mType.equals("3")) {
					new MethodUtil<ClassDetailActivity>().JumpToPlayNoRole(ClassDetailActivity.this, fileBean.getFileUrl(), mId, fileBean);
				} else if (!isAuthority()) {
					application();
				} else {
					new MethodUtil<ClassDetailActivity>().JumpToPlayNoRole(ClassDetailActivity.this, fileBean.getFileUrl(), mId, fileBean);
				}
			}
		});
		relativeRe = (LinearLayout) findViewById(R.id.relativeRe);
		relativeMoreRe = (LinearLayout) findViewById(R.id.relativeMoreRe);
		relativeMoreRe.setOnClickListener(this);
		relativeListView = (MyListView) findViewById(R.id.relativeListView);
		relativeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FileBean fileBean = mFileList.get(position);
				// Items that carry activity images open the photo album when the list is non-empty
				// and stop here in either case, so they are never counted or previewed as files.
				if (fileBean.getActivityImg() != null) {
					if (fileBean.getActivityImg().size() > 0) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("list", fileBean);
						Tools.T_Intent.startActivity(ClassDetailActivity.this, PhotoAlbumActivity.class, bundle);
					}
					return;
				}
				// 相关资源预览
				if (mType.equals("3")) {
					String imageLinkUrl = fileBean.getFileUrl();
					String targetImagePath = FileUtils.File_SD.SDPATH + imageLinkUrl.substring(imageLinkUrl.lastIndexOf('/') + 1);
					// The file type is the last three characters of the URL, so ".../notes.PDF"
					// gives "PDF" and matches ignoring case; only PDFs are opened, and other types
					// are only counted by the request below.
					String type = imageLinkUrl.substring(imageLinkUrl.toString().length() - 3);
					if ("pdf".equalsIgnoreCase(type)) {
						Bundle bundle = new Bundle();
						bundle.putString("imageLinkUrl", imageLinkUrl);
						bundle.putString("title", fileBean.getFileName());
						Tools.T_Intent.startActivity(ClassDetailActivity.this, RemotePDFActivity.class, bundle);
					}
				} else {
					if (isAuthority()) {
						String imageLinkUrl = fileBean.getFileUrl();
						String targetImagePath = FileUtils.File_SD.SDPATH + imageLinkUrl.substring(imageLinkUrl.lastIndexOf('/') + 1);
						String type = imageLinkUrl.substring(imageLinkUrl.toString().length() - 3);
						if ("pdf".equalsIgnoreCase(type)) {
							Bundle bundle = new Bundle();
							bundle.putString("imageLinkUrl", imageLinkUrl);
							bundle.putString("title", fileBean.getFileName());
							Tools.T_Intent.startActivity(ClassDetailActivity.this, RemotePDFActivity.class, bundle);
						}
					} else {
						application();
					}
				}
				// Reported with type "1" after the preview or the purchase prompt, whatever the
				// outcome.
				new MethodUtil<ClassDetailActivity>().httpUpdateResourcesNumber(ClassDetailActivity.this, ClassDetailActivity.class, fileBean.getId(), "1");
			}
		});
		tvAddCourse = (TextView) findViewById(R.id.tvAddCourse);
		tvAddCourse.setOnClickListener(this);
		classVideoAdapter = new ClassVideoAdapter(this, mVideoList);
		madapter = new ClassRoomDetailAdapter(this, mFileList);
		resourceGridView.setAdapter(classVideoAdapter);
		relativeListView.setAdapter(madapter);
		selfLayout = (LinearLayout) findViewById(R.id.selfLayout);
		imgAdd = (ImageView) findViewById(R.id.imgAdd);
		imgAdd.setOnClickListener(this);
		tvClassResource = (Button) findViewById(R.id.tvClassResource);
		tvSelfResource = (Button) findViewById(R.id.tvSelfResource);
		tvClassResource.setOnClickListener(this);
		tvSelfResource.setOnClickListener(this);
		resourcelistView = (MyListView) findViewById(R.id.resourcelistView);
		// 选课资源点击事件
		resourcelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position maps straight into mResourceList because the adapter below is always
				// built on that same list, so list order and positions match.
				FileBean fileBean = mResourceList.get(position);
				if (fileBean.getActivityImg() != null) {
					if (fileBean.getActivityImg().size() > 0) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("list", fileBean);
						Tools.T_Intent.startActivity(ClassDetailActivity.this, PhotoAlbumActivity.class, bundle);
					}
					return;
				}
				String imageLinkUrl = fileBean.getFileUrl();
				String type = imageLinkUrl.substring(imageLinkUrl.toString().length() - 3);
				// MP4 items follow the video path (count type "2", check, then play); anything
				// else follows the file path, where only PDFs open and the count uses type "1".
				if ("mp4".equalsIgnoreCase(type)) {
					ThinkCooApp.courseId = mId;
					new MethodUtil<ClassDetailActivity>().httpUpdateResourcesNumber(ClassDetailActivity.this, ClassDetailActivity.class, fileBean.getId(), "2");
					if (isAuthority()) {
						new MethodUtil<ClassDetailActivity>().JumpToPlayNoRole(ClassDetailActivity.this, fileBean.getFileUrl(), mId, fileBean);
					} else {
						application();
					}
				} else {
					if (isAuthority()) {
						String targetImagePath = FileUtils.File_SD.SDPATH + imageLinkUrl.substring(imageLinkUrl.lastIndexOf('/') + 1);
						if ("pdf".equalsIgnoreCase(type)) {
							Bundle bundle = new Bundle();
							bundle.putString("imageLinkUrl", imageLinkUrl);
							bundle.putString("title", fileBean.getFileName());
							Tools.T_Intent.startActivity(ClassDetailActivity.this, RemotePDFActivity.class, bundle);
						}
					} else {
						application();
					}
					new MethodUtil<ClassDetailActivity>().httpUpdateResourcesNumber(ClassDetailActivity.this, ClassDetailActivity.class, fileBean.getId(), "1");
				}
			}
		});
		selfresourcelistView = (MyListView) findViewById(R.id.selfresourcelistView);
		// Mode "2" starts on the course-resource tab with the add-resource icon hidden, and
		// removes the scroll view's margins because the add button is hidden in this mode.
		if (mType.equals("2")) {
			tvTitle.setText("自学课程");
			videoRe.setVisibility(View.GONE);
			relativeRe.setVisibility(View.GONE);
			selfLayout.setVisibility(View.VISIBLE);
			tvClassResource.setSelected(true);
			imgAdd.setVisibility(View.GONE);
			resourcelistView.setVisibility(View.VISIBLE);
			selfresourcelistView.setVisibility(View.VISIBLE);
			tvAddCourse.setVisibility(View.GONE);
			RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
			mLayoutParams.setMargins(0, 0, 0, 0);
			scrollView.setLayoutParams(mLayoutParams);
		} else if (mType.equals("3")) {
			tvTitle.setText(getResources().getString(R.string.train_coursefragment_kcxq));
			videoRe.setVisibility(View.VISIBLE);
			relativeRe.setVisibility(View.VISIBLE);
			selfLayout.setVisibility(View.GONE);
			tvAddCourse.setVisibility(View.GONE);
			RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
			mLayoutParams.setMargins(0, 0, 0, 0);
			scrollView.setLayoutParams(mLayoutParams);
		} else {
			tvTitle.setText(getResources().getString(R.string.train_coursefragment_kcxq));
			videoRe.setVisibility(View.VISIBLE);
			relativeRe.setVisibility(View.VISIBLE);
			selfLayout.setVisibility(View.GONE);
			tvAddCourse.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkcooLog.e(TAG, "onResume");
		// The course is fetched again every time the page returns, so the price and button reflect
		// any purchase made elsewhere.
		httpClassData(mId);
		// The shared flag isWxFinished set to "course" after a WeChat payment for a course marks
		// it paid here at once and clears the flag and purchaseType so the change applies only
		// once.
		if (!TextUtils.isEmpty(isWxFinished)) {
			if ("course".equals(isWxFinished)) {
				purchaseType = "";
				isWxFinished = "";
				tvAddCourse.setText(getString(R.string.addcourse));
				isPayFlag = "1";
			}
		}
		// The same one-time handling for a VIP purchase: "vip" in isClassDetailVipFinish marks the
		// course as paid and both VIP flags are cleared.
		if (!TextUtils.isEmpty(isClassDetailVipFinish)) {
			if ("vip".equals(isClassDetailVipFinish)) {
				ThinkcooLog.e(TAG, "onResume222");
				isClassDetailVip = "";
				isClassDetailVipFinish = "";
				tvAddCourse.setText(getString(R.string.addcourse));
				isPayFlag = "1";
			}
		}
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		super.callBackSwitch(response);
		// The key is the action id passed to RequestNetBean when each request was built, which is
		// how each reply finds its case below.
		int key = response.getKey();
		int status = response.getStatus();
		switch (key) {
		case 145:// 用户个人信息
			// Only status 1 with data counts as success; the profile is copied field by field into
			// the PersonalUserInfo form kept by the app and the local database.
			if (1 == status && null != response.getData()) {
				PersonalUserInfoBean mPersonalUserInfoBean = (PersonalUserInfoBean) response.getData();
				PersonalUserInfo mPersonalUserInfo = new PersonalUserInfo();
				mPersonalUserInfo.setCounselorFullName(mPersonalUserInfoBean.getCounselorFullName());
				mPersonalUserInfo.setAccountNum(mPersonalUserInfoBean.getAccountNum());
				mPersonalUserInfo.setComDegree(mPersonalUserInfoBean.getComDegree());
				mPersonalUserInfo.setGender(mPersonalUserInfoBean.getGender());
				mPersonalUserInfo.setCity(mPersonalUserInfoBean.getCity());
				mPersonalUserInfo.setMyAddress(mPersonalUserInfoBean.getMyAddress());
				mPersonalUserInfo.setCity(mPersonalUserInfoBean.getCity());
				mPersonalUserInfo.setRegionCode(mPersonalUserInfoBean.getRegionCode());
				mPersonalUserInfo.setProvince(mPersonalUserInfoBean.getProvince());
				mPersonalUserInfo.setMajor(mPersonalUserInfoBean.getMajor());
				mPersonalUserInfo.setIntegral(mPersonalUserInfoBean.getIntegral());
				mPersonalUserInfo.setIdentityAttribution(mPersonalUserInfoBean.getIdentityAttribution());
				mPersonalUserInfo.setHeadPortrait(mPersonalUserInfoBean.getHeadPortrait());
				mPersonalUserInfo.setIdNum(mPersonalUserInfoBean.getIdNum());
				mPersonalUserInfo.setCertificateCode(mPersonalUserInfoBean.getCertificateCode());
				mPersonalUserInfo.setIdType(mPersonalUserInfoBean.getIdType());
				mPersonalUserInfo.setRoleNameCode(mPersonalUserInfoBean.getRoleNameCode());
				mPersonalUserInfo.setGraduationSchool(mPersonalUserInfoBean.getGraduationSchool());
				mPersonalUserInfo.setFullName(mPersonalUserInfoBean.getFullName());
				mPersonalUserInfo.setMyQrCode(mPersonalUserInfoBean.getMyQrCode());
				mPersonalUserInfo.setUserId(mPersonalUserInfoBean.getUserId());
				mPersonalUserInfo.setBirthDate(mPersonalUserInfoBean.getBirthDate());
				mPersonalUserInfo.setCounselorId(mPersonalUserInfoBean.getCounselorId());
				mPersonalUserInfo.setHighestEducationNameCode(mPersonalUserInfoBean.getHighestEducationNameCode());
				mPersonalUserInfo.setCounselorHeadPortrait(mPersonalUserInfoBean.getCounselorHeadPortrait());
				mPersonalUserInfo.setVipPriceData(mPersonalUserInfoBean.getVipPriceData());
				mPersonalUserInfo.setHighestDduc(mPersonalUserInfoBean.getHighestDduc());
				mPersonalUserInfo.setAuthStatus(mPersonalUserInfoBean.getAuthStatus());
				mPersonalUserInfo.setCertificateNumber(mPersonalUserInfoBean.getCertificateNumber());
				mPersonalUserInfo.setMyAddressCode(mPersonalUserInfoBean.getMyAddressCode());
				ThinkCooApp.getInstance().setPersonalUserInfo(mPersonalUserInfo);
				// The table is emptied before saving so it holds a single profile, which is the
				// row the findFirst calls in refreshView, isAuthority and onClick read for the
				// role code.
				if (mDbUtils != null) {
					if (mDbUtils.tableIsExist(PersonalUserInfo.class)) {
						mDbUtils.deleteAll(PersonalUserInfo.class);
					}
				}
				if (mDbUtils != null) {
					mDbUtils.save(mPersonalUserInfo);
				}
				// Clearing courseId means a later onCreate for this course no longer fetches the
				// profile again.
				if (!TextUtils.isEmpty(ThinkCooApp.courseId)) {
					ThinkCooApp.courseId = "";

				}
			}
			break;
		case 388:// 课程详情
			if (null == response.getData()) {
				return;
			}
			// The self-study list is requested only after the details are drawn, so mode "2" fills
			// both tabs from the same reply chain.
			refreshView((ClassRoomlBean) response.getData());
			if (mType.equals("2"))
				httpSelfData(mId);
			break;
		case 391://添加课程  收藏
			// After the course is added, the home screen is brought up with the "COURSE" extra set
			// to true.
			if (status == 1) {
				Intent intent = new Intent(this, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("COURSE", true);
				startActivity(intent);
				WidgetTools.WT_Toast.showToast(this, getResources().getString(R.string.addClassSucced), Toast.LENGTH_SHORT);
			} else {
				WidgetTools.WT_Toast.showToast(this, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case 397:// 微信支付
			if (status == 1) {
				if (response.getData() == null) {
					return;
				}
				WeChatPay mWeChatPay = (WeChatPay) response.getData();
				// isWxPay was set in onClick(String) before the order request, and that choice
				// decides how the same WeChatPay reply is used.
				if (isWxPay) {
					// Every field of the WeChat request except the app id comes from the server's
					// order reply, and extData carries the order number with it.
					IWXAPI api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
					api.registerApp("WX_APP_ID_PLACEHOLDER");
					PayReq request = new PayReq();
					request.appId = "WX_APP_ID_PLACEHOLDER";
					request.partnerId = mWeChatPay.getPartnerId();
					request.prepayId = mWeChatPay.getPrepayId();
					request.nonceStr = mWeChatPay.getNonceStr();
					request.timeStamp = mWeChatPay.getTimeStamp();
					request.packageValue = mWeChatPay.getPackageValue();
					request.sign = mWeChatPay.getSign();
					request.extData = mWeChatPay.getOutTradeNo();
					api.sendReq(request);
				} else {
					// For Alipay only the signed order string and the order number are used; an
					// empty order string starts no payment.
					String mPayOrder = mWeChatPay.getPayOrder();
					String mOutTradeNo = mWeChatPay.getOutTradeNo();
					if (!TextUtils.isEmpty(mPayOrder)) {
						// 支付宝
						payV2(mPayOrder, mOutTradeNo);
					}
				}
			}
			break;
		case 427:// 积分支付
			if (status == 1) {
				tvAddCourse.setText(getString(R.string.addcourse));
				isPayFlag = "1";
				// A paid-with-points course also changes the user's points, so the profile is
				// fetched again; the server message is shown whatever the status.
				httpGetUserInfo();
			}
			Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();

			break;
		case 10028:// 支付成功回调
			// purchaseType is cleared whatever the result, ending the purchase begun in
			// onClick(String).
			purchaseType = "";
			if (1 == status) {
				tvAddCourse.setText(getString(R.string.addcourse));
				isPayFlag = "1";
			} else {
				WidgetTools.WT_Toast.showToast(this, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the bean for later dialogs and clicks, copies the three payment fields, and then sets
	 * the price label, the add button, the banner, the tutor block, the content images and the
	 * resource lists for the current mode.
	 */
	private void refreshView(ClassRoomlBean classbean) {
		classRoomlBean = classbean;
		tvCourseName.setText(classbean.getCourseName());
		isPayFlag = classbean.getIsPayFlag();
		payType = classbean.getPayType();
		vipIsFree = classbean.getVipIsFree();
		tvAddCourse.setVisibility(View.VISIBLE);
		if (mType.equals("3")){
			tvPrice.setText("限时免费");
			tvPrice.setTextColor(getResources().getColor(R.color.color_green));
			tvAddCourse.setVisibility(View.GONE);
		} else {
			// payType "0" shows the course as free; any other value is parsed as the price, so
			// "19.9" makes price 19.9, the label Constant.MONEYCODE + "19.9" and the points text
			// "/<integral>积分".
			if ("0".equals(payType)) { //免费
				tvPrice.setText("免费");
				tvPrice.setTextColor(getResources().getColor(R.color.color_green));
			} else {
				if ("0".equals(vipIsFree)) {
					// status :0 vip免费
					tvVipFree.setVisibility(View.VISIBLE);
				} else {
					// status:1 需要付费
					tvVipFree.setVisibility(View.GONE);
				}
				price = Double.parseDouble(payType);
				tvPrice.setText(Constant.MONEYCODE + payType);
				tvIntegral.setVisibility(View.VISIBLE);
				tvIntegral.setText("/" + classbean.getIntegral() + "积分");
				tvPrice.setTextColor(getResources().getColor(R.color.orangeprice));
			}
				
			// For an unpaid course the button says "add" when it is free and "buy" when it is
			// paid; for a course that is free for some roles, USER, VIP and SUPPLIERS still see
			// "buy" while other roles see "add". A bean status of "true" hides the button in both
			// the paid and the unpaid branch.
			if ("0".equals(isPayFlag)) { // 未支付
				if ("true".equals(classbean.getStatus())) {
					tvAddCourse.setVisibility(View.GONE);
				} else {
					if ("0".equals(payType)) {
						tvAddCourse.setText(getString(R.string.addcourse));
					} else {
						DbUtils mFinalDB = DB.getDbUtils(0);
						// The role comes from the first PersonalUserInfo row saved by the 145
						// handler.
						PersonalUserInfo mPersonalUserInfo = (PersonalUserInfo) mFinalDB.findFirst(Selector.from(PersonalUserInfo.class));
						String roleNameCode = mPersonalUserInfo.getRoleNameCode();
						if ("0".equals(vipIsFree)) { // vip免费
							if (RoleNameCode.USER.getValue().equals(roleNameCode) || RoleNameCode.VIP.getValue().equals(roleNameCode) || RoleNameCode.SUPPLIERS.getValue().equals(roleNameCode)) {
								tvAddCourse.setText(getString(R.string.immediatelybuy));
							} else {
								tvAddCourse.setText(getString(R.string.addcourse));
							}
						} else {
							tvAddCourse.setText(getString(R.string.immediatelybuy));
						}
					} 
				}
			} else { // 已支付
				// Once paid, the price area says purchased and the points text is hidden.
				tvPrice.setText("已购买");
				tvPrice.setTextColor(getResources().getColor(R.color.color_green));
				tvIntegral.setVisibility(View.GONE);
				if ("true".equals(classbean.getStatus())) {
					tvAddCourse.setVisibility(View.GONE);
				} else {
					tvAddCourse.setText(getString(R.string.addcourse));
				}
			}
		}
		mImages = new ArrayList<String>();
		mImages.clear();
		if (classbean.getRotaryPlantingMap() != null) {
			if (classbean.getRotaryPlantingMap().size() > 0) {
				mImages.addAll(classbean.getRotaryPlantingMap());
			}
		}
		// Two or more banner images run as a cycling pager, a single image is shown still, and
		// with none the banner is not set up.
		if (mImages.size() > 1) {
			initialize(mImages, "1");
		} else if (mImages.size() == 1) {
			initialize(mImages, "2");
		}
		NetConfig.getInstance().displayImage(classbean.getTutorImg(), ac_image_teacher);
		tv_moduleName.setText(classbean.getThemeName());
		tv_tutorName.setText(classbean.getTutorName());
		if ("0".equals(classbean.getIsPartners())) {
			tvRole.setText(getString(R.string.developmenttutor));
			moreRe.setVisibility(View.VISIBLE);
		} else {
			tvRole.setText(getString(R.string.developmentstrategic));
			moreRe.setVisibility(View.GONE);
		}
		tvContent.setText(classbean.getContent());
		// 每次刷新都重新添加内容图片，先清掉旧的
		contentRe.removeAllViews();
		if (classbean.getImg_url() != null) {
			for (int i = 0; i < classbean.getImg_url().size(); i++) {
				ImageView mImageView = new ImageView(this);
				mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				int margin = mContext.getResources().getDimensionPixelSize(R.dimen.view_8);
				int height = mContext.getResources().getDimensionPixelSize(R.dimen.view_230);
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
				// Each image after the first gets a view_8 top margin, and all of them are
				// view_230 tall across the full width.
				if (i != 0) {
					mParams.setMargins(0, margin, 0, 0);
				}
				mParams.gravity = Gravity.CENTER;
				mImageView.setLayoutParams(mParams);
				NetConfig.getInstance().displayImage(classbean.getImg_url().get(i), mImageView);
				contentRe.addView(mImageView);
			}
		}
		mFileList.clear();
		mVideoList = classbean.getVideo();
		mImgList = classbean.getActivityRelevantImg();
		// Modes "1" and "3" preview at most two videos and two related items, and the "more" rows
		// open the full lists.
		if (mType.equals("1") || mType.equals("3")) {
			if (mVideoList.size() > 2) {
				// subList gives a view onto mVideoList's first two items, e.g. four videos show
				// only the first two in the grid.
				classVideoAdapter.refresh(mVideoList.subList(0, 2));
			} else {
				classVideoAdapter.refresh(mVideoList);
			}
			mFileList.clear();
			if (mImgList !=null && mImgList.size() >0) {
				mFileList.addAll(mImgList);
			}
			mFileList.addAll(classbean.getFile());
			if (mFileList.size() > 2) {
				madapter.refresh(mFileList.subList(0, 2));
			} else {
				madapter.refresh(mFileList);
			}
			// Empty sections are hidden here but never shown again in this method; initView is
			// what makes them visible.
			if (mVideoList.isEmpty())
				videoRe.setVisibility(View.GONE);
			if (mFileList.isEmpty())
				relativeRe.setVisibility(View.GONE);
			// The related list sits inside the scroll view, so its height is set from its children
			// to show every row.
			new MethodUtil<ClassDetailActivity>().setListViewHeightBasedOnChildren(relativeListView);
		}

		else {
			// Mode "2" shows a single combined list ordered as activity images, then videos, then
			// files, and a new adapter is built on it each time.
			mFileList.clear();
			mResourceList.clear();
			if (mImgList !=null && mImgList.size() >0) {
				mResourceList.addAll(mImgList);
			}
			if (mVideoList != null && mVideoList.size()>0) {
				mResourceList.addAll(mVideoList);
			}
			mFileList.addAll(classbean.getFile());
			if (mFileList != null && mFileList.size()>0) {
				mResourceList.addAll(mFileList);
			}
			resourceDetailAdapter = new ClassResourceDetailAdapter(this, mResourceList);
			resourcelistView.setAdapter(resourceDetailAdapter);
		}
	}

	/**
	 * 获取班级详情
	 */
	private void httpClassData(String id) {
		// The reply is routed to callBackSwitch as key 388, then to refreshView.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("id", id);
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/queryCourseOnlineById.json";
		TypeToken<BaseResponse<ClassRoomlBean>> type = new TypeToken<BaseResponse<ClassRoomlBean>>() {
		};
		RequestNetBean netBean = new RequestNetBean(this, url, params, 388, true, 1, type, ClassDetailActivity.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	/**
	 * 获取自学课程详情
	 */
	private void httpSelfData(String courseId) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("courseId", courseId);
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/querySelfStudyCourse.json";
		TypeToken<BaseResponse<List<FileBean>>> type = new TypeToken<BaseResponse<List<FileBean>>>() {
		};
		RequestNetBean netBean = new RequestNetBean(this, url, params, 405, false, 1, type, ClassDetailActivity.class);
		// The self-study list is sent through HttpTools with localAsyCallback, so its reply
		// arrives in that callback as action 405 rather than in callBackSwitch.
		HttpTools.getInstance().getAsy(url, params, 405, null, localAsyCallback, 1, ClassDetailActivity.class);
	}

	/**
	 * 添加课程
	 */
	private void httpCollectData(String id) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("onlineId", id);
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/insertPersonalCollection.json";
		TypeToken<BaseResponse<BaseResponse>> type = new TypeToken<BaseResponse<BaseResponse>>() {
		};
		// Used both for free courses and for adding a course once it is paid; the reply is key
		// 391.
		RequestNetBean netBean = new RequestNetBean(this, url, params, 391, true, 1, type, ClassDetailActivity.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.imgBack:
			// Closing goes through the app's activity manager instead of a direct finish.
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.imgAdd:
			Bundle b = new Bundle();
			b.putString("id", mId);
			Tools.T_Intent.startActivity(this, ClassAddResourceActivity.class, b);
			break;
		case R.id.moreRe:
			// Ignored until the details have loaded, because the tutor id comes from the bean.
			if (classRoomlBean == null) {
				break;
			}
			bundle = new Bundle();
			bundle.putString("id", classRoomlBean.getTutorId());
			Tools.T_Intent.startActivity(this, TutorDetailActivity.class, bundle);
			break;
		case R.id.resourceMoreRe:
			// The full list is passed as JSON with the mode, the current access result and
			// payType, so the list page can make the same play-or-buy choice without this page.
			ThinkCooApp.courseId = mId;
			bundle = new Bundle();
			bundle.putString("list", new Gson().toJson(mVideoList));
			bundle.putString("type", mType);
			bundle.putBoolean("authority", isAuthority());
			bundle.putString("payType", payType);
			Tools.T_Intent.startActivity(this, ResourceListActivity.class, bundle);
			break;
		case R.id.relativeMoreRe:
			ThinkCooApp.courseId = mId;
			bundle = new Bundle();
			bundle.putString("list", new Gson().toJson(mFileList));
			bundle.putString("type", mType);
			bundle.putBoolean("authority", isAuthority());
			bundle.putString("payType", payType);
			Tools.T_Intent.startActivity(this, RelativeResourceListActivity.class, bundle);
			break;
		case R.id.tvAddCourse:
			// Follows the same rules refreshView uses for the label: an unpaid paid course opens
			// the payment dialog, except that when the course is free for some roles those roles
			// get it added directly; a free or paid course is added.
			if ("0".equals(isPayFlag)) { // 未支付
				if ("0".equals(payType)) {
					// 收藏
					httpCollectData(mId);
				} else {
					if ("0".equals(vipIsFree)) { 
						DbUtils mFinalDB = DB.getDbUtils(0);
						PersonalUserInfo mPersonalUserInfo = (PersonalUserInfo) mFinalDB.findFirst(Selector.from(PersonalUserInfo.class));
						String roleNameCode = mPersonalUserInfo.getRoleNameCode();
						if (RoleNameCode.USER.getValue().equals(roleNameCode) || RoleNameCode.VIP.getValue().equals(roleNameCode) || RoleNameCode.SUPPLIERS.getValue().equals(roleNameCode)) {
							CheckPayStyle(ClassDetailActivity.this, ClassDetailActivity.this);
						} else {
							// 收藏
							httpCollectData(mId);
						}
					} else {
						CheckPayStyle(ClassDetailActivity.this, ClassDetailActivity.this);
					}
				}
			} else {
				// 收藏
				httpCollectData(mId);
			}
			break;
		case R.id.tvClassResource:
			// Switching tabs rebuilds the adapter from the current list each time, and only the
			// self-study tab shows the add-resource icon.
			pos = 0;
			resourcelistView.setVisibility(View.VISIBLE);
			selfresourcelistView.setVisibility(View.GONE);
			tvSelfResource.setSelected(false);
			tvClassResource.setSelected(true);
			imgAdd.setVisibility(View.GONE);
			resourceDetailAdapter = new ClassResourceDetailAdapter(this, mResourceList);
			resourcelistView.setAdapter(resourceDetailAdapter);
			break;
		case R.id.tvSelfResource:
			pos = 1;
			resourcelistView.setVisibility(View.GONE);
			selfresourcelistView.setVisibility(View.VISIBLE);
			tvClassResource.setSelected(false);
			tvSelfResource.setSelected(true);
			imgAdd.setVisibility(View.VISIBLE);
			selfResourceDetailAdapter = new ClassSelfResourceDetailAdapter(this, mSelfList);
			selfresourcelistView.setAdapter(selfResourceDetailAdapter);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
	}

	/**
	 * Fills the banner pager: "1" wraps the list with the last image in front and the first
	 * behind, so A, B, C become C, A, B, C, A, five views, and turns on cycling and the wheel; "2"
	 * adds the single image with cycling off. ds is passed on unchanged as well.
	 */
	private void initialize(List<String> ds, String type) {
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.classdetail_cycle_viewpager);
		views.clear();
		if (type.equals("1")) {
			views.add(ViewFactory.getImageView(this, ds.get(ds.size() - 1)));
			for (int i = 0; i < ds.size(); i++) {
				views.add(ViewFactory.getImageView(this, ds.get(i)));
			}
			views.add(ViewFactory.getImageView(this, ds.get(0)));
			cycleViewPager.setCycle(true);
			cycleViewPager.setWheel(true);
		} else if (type.equals("2")) {// 只有一张网络图片时
			views.add(ViewFactory.getImageView(this, ds.get(0)));
			cycleViewPager.setCycle(false);
		}
		cycleViewPager.setData(views, ds, null);
		// 3000 is passed to setTime for the banner's wheel interval.
		cycleViewPager.setTime(3000);
		cycleViewPager.setIndicatorCenter();
	}

	/**
	 * Builds a WeRequest for this course and the chosen channel ("wx" or "alipay"), sends it as a
	 * JSON string under "data", and the order reply returns as key 397 in callBackSwitch.
	 */
	private void httpWeChat(String fee, String repoType, String purchaseType, String... subject) {
		WeRequest request = new WeRequest();
		request.setUserId(ThinkCooApp.mUserBean.getUserId());
		request.setTotalFee(fee);
		request.setPaymentType(repoType);
		request.setPurchaseType(purchaseType);
		request.setCity(city);
		request.setGoodsId(mId);
		// Both branches read the first vararg, so callers must pass at least one subject; an empty
		// string is what the WeChat path passes.
		if (subject.length == 2) {
			request.setSubject(subject[0]);
		} else {
			request.setSubject(subject[0]);
		}
		String data = new Gson().toJson(request);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("data", data);
		TypeToken<BaseResponse<WeChatPay>> type = new TypeToken<BaseResponse<WeChatPay>>() {
		};
		RequestNetBean netBean = new RequestNetBean(this, "http://203.0.113.10:8383/mobile/pay/createOrder", params, 397, false, 200, type,
				ClassDetailActivity.class);
		ThinkCooApp.getInstance().get(netBean);
	}

	/**
	 * 打开支付方式列表
	 */
	public void CheckPayStyle(Context context, final PayTypeInter payType) {
		// Shows the payment choice for the current price, formatted like "¥19.90" for a price of
		// 19.9; the three checkboxes act like one radio group, and confirming hands the chosen
		// label to the PayTypeInter passed in, which is this activity. It needs classRoomlBean to
		// be loaded.
		final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		final View v = inflater.inflate(R.layout.pay_style_dialog, null);
		dialog.setContentView(v);
		dialog.show();
		Button cart_shopp_moular = (Button) v.findViewById(R.id.cart_shopp_moular);
		ImageView imgcancle = (ImageView) v.findViewById(R.id.imgcancle);
		TextView text_dialog_input_title = (TextView) v.findViewById(R.id.text_dialog_input_title);
		text_dialog_input_title.setText("¥" + new DecimalFormat("0.00").format(price));
		final TextView text_integral = (TextView) v.findViewById(R.id.text_integral);
		final RelativeLayout integralRe = (RelativeLayout) v.findViewById(R.id.integralRe);
		text_integral.setText("或 " + classRoomlBean.getIntegral() + "积分");
		final CheckBox integralCheckBox = (CheckBox) v.findViewById(R.id.integralCheckBox);
		final CheckBox weixinCheckBox = (CheckBox) v.findViewById(R.id.weixinCheckBox);
		final CheckBox alipayCheckBox = (CheckBox) v.findViewById(R.id.alipayCheckBox);
		// The points option appears only when the course has a non-empty, non-zero points price,
		// and then it starts checked; otherwise nothing is checked at first.
		if (!TextUtils.isEmpty(classRoomlBean.getIntegral())) {
			if ("0".equals(classRoomlBean.getIntegral())) {
				text_integral.setVisibility(View.GONE);
				integralRe.setVisibility(View.GONE);
			} else {
				text_integral.setVisibility(View.VISIBLE);
				integralRe.setVisibility(View.VISIBLE);
				integralCheckBox.setChecked(true);
				alipayCheckBox.setChecked(false);
				weixinCheckBox.setChecked(false);
			}
		} else {
			text_integral.setVisibility(View.GONE);
			integralRe.setVisibility(View.GONE);
		}
		integralCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				integralCheckBox.setChecked(true);
				alipayCheckBox.setChecked(false);
				weixinCheckBox.setChecked(false);
			}
		});
		weixinCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				integralCheckBox.setChecked(false);
				alipayCheckBox.setChecked(false);
				weixinCheckBox.setChecked(true);
			}
		});
		alipayCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				integralCheckBox.setChecked(false);
				alipayCheckBox.setChecked(true);
				weixinCheckBox.setChecked(false);
			}
		});
		imgcancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		cart_shopp_moular.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String mType = "";
				// The local mType here is the chosen label, not the page mode; with no box checked
				// the choice falls through to Alipay.
				if (integralCheckBox.isChecked()) {
					mType = getString(R.string.pay_integral);
				} else if (weixinCheckBox.isChecked()) {
					mType = getString(R.string.pay_weixin);
				} else {
					mType = getString(R.string.pay_alipay);
				}
				payType.onClick(mType);
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(String value) {
		String fee;
		double ceshi = Double.valueOf("" + price);
		fee = new DecimalFormat("0.00").format(ceshi);
		purchaseType = "course";
		if (value.equals(getString(R.string.pay_integral))) {
			integralPay();
		} else {
			if (value.equals(getString(R.string.pay_weixin))) {
				// isWxPay must be set before the request, since the 397 handler reads it to choose
				// the payment SDK.
				isWxPay = true;
				httpWeChat(fee, "wx", purchaseType, "");
			} else {
				isWxPay = false;
				httpWeChat(fee, "alipay", purchaseType, "购买课程");
			}
		}
	}

	/**
	 * PayTask.payV2 blocks until the user finishes in Alipay, so it runs on a new thread; the
	 * result map, with the order number added, is handed back to mHandler on the main thread.
	 */
	private void payV2(String payOrder, String outTradeNo) {
		final String orderInfo = payOrder;   // 订单信息
		final String outTradeNoP = outTradeNo;   // 订单号
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(ClassDetailActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				result.put("outTradeNo", outTradeNoP);
				ThinkcooLog.e(TAG, "result==" + result.toString());
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 课程支付成功后回调本地服务器
	 */
	public void orderCallback(String outTradeNo) {
		// Reports the order number of a payment Alipay reported as successful so the server can
		// confirm it; the reply is key 10028, which marks the course paid on status 1.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("outTradeNo", outTradeNo); // 支付成功后返回的订单号
		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/returnActivity.json";
		TypeToken<BaseResponse<BaseResponse>> type = new TypeToken<BaseResponse<BaseResponse>>() {
		};
		RequestNetBean netBean = new RequestNetBean(this, url, params, 10028, true, 1, type, ClassDetailActivity.class);
		ThinkCooApp.getInstance().get(netBean);
	}

		/**
		 * 判断当前用户是否有权限查看
		 * @return   true：表示有查看权限
		 */
		private boolean isAuthority(){
			// Free or already paid courses are always viewable; an unpaid paid course is viewable
			// only when vipIsFree is "0" and the stored role is none of USER, VIP and SUPPLIERS.
			// E.g. isPayFlag "0", payType "9.9", vipIsFree "1" returns false.
			if ("0".equals(isPayFlag) && !"0".equals(payType)) {
				if ("0".equals(vipIsFree)) { // vip免费
					DbUtils mFinalDB = DB.getDbUtils(0);
					PersonalUserInfo mPersonalUserInfo = (PersonalUserInfo) mFinalDB.findFirst(Selector.from(PersonalUserInfo.class));
					String roleNameCode = mPersonalUserInfo.getRoleNameCode();
					if (RoleNameCode.USER.getValue().equals(roleNameCode) || RoleNameCode.VIP.getValue().equals(roleNameCode) || RoleNameCode.SUPPLIERS.getValue().equals(roleNameCode)) {
						return false;
					} else {
						return true;
					}
				} else {
					return false;
				}
			} else {
				return true;
			}
		}

	/**
	 * 权限提示弹出框 购买获取
	 */
	private void application() {
		// Confirming the prompt opens the same payment dialog as the buy button; cancelling only
		// closes it.
		String msg = getString(R.string.detail_pay_msg);
		new AlertDialog(ClassDetailActivity.this).builder().setTitle(getString(R.string.app_tip))
				.setMsg(msg)
				.setPositiveButton(getString(R.string.detail_queding), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckPayStyle(ClassDetailActivity.this, ClassDetailActivity.this);
					}
				}).setNegativeButton(getString(R.string.detail_cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

		/**
		 * 积分支付
		 */
		private void integralPay() {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("userId", ThinkCooApp.mUserBean.getUserId());
			// Pays with the course's points price, with type "2" and the course id as the goods
			// id; the reply is key 427.
			params.put("integral", classRoomlBean.getIntegral());
			params.put("explain", getString(R.string.integral) + "购买课程");
			params.put("type", "2");
			params.put("goodsId", mId);
			String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/my/integralPay.json";
			TypeToken<BaseResponse<BaseResponse>> type = new TypeToken<BaseResponse<BaseResponse>>() {
			};
			RequestNetBean netBean = new RequestNetBean(this, url, params, 427, true, 1, type, ClassDetailActivity.class);
			ThinkCooApp.getInstance().get(netBean);
		}

	/**
	 * Handles two local broadcasts: "uploadrefresh" selects the self-study tab and reloads that
	 * list, and "downloadrefresh" opens the downloaded file named by the "path" extra, or asks the
	 * user to wait when the path is empty.
	 */
	public class MyReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			ThinkcooLog.e(TAG, "onReceive action" + action);
			if ("uploadrefresh".equals(action)) {
				// The tab is marked selected first so the 405 handler rebuilds the self-study
				// adapter when the new list arrives.
				tvSelfResource.setSelected(true);
				httpSelfData(mId);
			} else if ("downloadrefresh".equals(action)) {
				String retpath = intent.getStringExtra("path");
				if (retpath.equals("")) {
					WidgetTools.WT_Toast.showToast(ClassDetailActivity.this.mContext, getResources().getString(R.string.is_down_please_wait_f), Toast.LENGTH_SHORT);
				} else {
					if (!Tools.T_Intent.openFileBySystemApp(ClassDetailActivity.this, retpath)) {
						WidgetTools.WT_Toast.showToast(mContext, getResources().getString(R.string.soft_noApplication), Toast.LENGTH_LONG);
					}
				}
			}
		}
	}
}
