/*
 * Shows, edits and submits a user's identity certificate: its type, number, gender and name, plus
 * front and back photos. On create it registers a receiver for upload broadcasts and queries the
 * stored card (key 10006), which fills the views and keeps each photo's URL in its button's tag.
 * Name and number are edited in MyUpdata through startActivityForResult. Photos come from the
 * camera (request 10) or ImageGalleryActivity, and upload results arrive as broadcasts routed to a
 * side by mUpdateType. Completing sends the validation request (429); on success a profile fetch
 * (145) replaces the locally stored PersonalUserInfo and finishes the activity, with every network
 * reply dispatched by key in callBackSwitch.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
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
import com.calmenia.lubieducation.common.widget.jazzypager.NavigationBean;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfoBean;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.trade.ui.BigImagePhotoViewPage;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.BitmapRotateCompat;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 描述:身份认证
 */
public class IdentityAuthenticationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * edit_certificate_num and edit_name are plain TextViews; their values change only through
	 * MyUpdata results or the 10006 query, never by typing here.
	 */
	private TextView tv_titleComplete, tv_titleName, edit_certificate_num, edit_name, tv_certificate_gender,
			tv_certificate_type;
	private ImageView img_back;
	private LinearLayout ll_certificate_type, ll_certificate_num, ll_name, ll_certificate_gender;
	/**
	 * Each photo button's tag holds the image URL, and an empty or null tag means no picture. Each
	 * delete button's tag holds the server file id, and the button is visible only while its side
	 * has an image.
	 */
	private ImageButton imgIdenPositive, imgIdenNegative, deletePositive, deleteNegative;
	private CreateBmpFactory mCreateBmpFactory;
	/**
	 * getMyInforStr overwrites these from the views at the start of every click, so the completion
	 * check always sees what is on screen.
	 */
	private String certificateType, certificateNumber, gender, name;

	/**
	 * Compared against the server's certificate type to choose the label, and the same codes are
	 * written to the type view's tag by the type picker.
	 */
	private static final String IDCARD = "0"; // 身份证
	private static final String PASSPORT = "1";// 护照

	private MyReceive receiver = null;
	/**
	 * Passed to ImageGalleryActivity as the number of pictures to pick.
	 */
	private int picNums = 1;

	/**
	 * Set by the delete buttons and read by the 10008 handler to know which side to clear.
	 */
	private int mType; // 1=删除身份证正面,2=删除身份证反面
	/**
	 * Set before a photo is picked, and read by both the camera result and the upload receiver. It
	 * keeps its last value until the next pick.
	 */
	private int mUpdateType;// 1=身份证正面，2=身份证反面
	private List<IdentityDataBean.IdentityCardImg> listImage;
	/**
	 * Start empty and are filled from the photo tags only when the user completes.
	 */
	private String positiveImg = "", negtiveImg = "";
	private String desc = ""; // 描述 身份证正面|身份证反面

	/**
	 * Decides what happens after the profile refresh: BecomRoleActivity gets a result and
	 * IntegralCardActivity triggers an extra finish. An absent extra gives null, which the isEmpty
	 * and equals checks tolerate.
	 */
	private String mFrom = ""; // 上一个界面过来的类
	/**
	 * "1" makes the screen view-only: it blocks the type picker and hides the completion and
	 * delete buttons once data loads.
	 */
	private String authStatus = "";
	/**
	 * Stays null until a successful 10006 reply, so readers guard against null.
	 */
	private IdentityDataBean identityData;

	/**
	 * Used only to rewrite the stored PersonalUserInfo after the 145 reply.
	 */
	private DbUtils dbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identity_authen);
		// 初始化数据库
		dbUtils = DB.getDbUtils(0);

		// Set on every entry, whether or not anything is later submitted.
		ThinkCooApp.isRefreshPersonal = true;

		mFrom = getIntent().getStringExtra("from");
		authStatus = getIntent().getStringExtra("authStatus"); // 当authStatus等于1就只显示,不进行修改!
		initView();
		receiver = new MyReceive();
		// onReceive acts only on the first of these three actions.
		IntentFilter filter = new IntentFilter("refresh_gridview_image_self_harvestadd");
		filter.addAction("picid_activity");
		filter.addAction("pic_upload_failure");
		// On Android 13 and later the receiver is registered as not exported; older versions
		// instead require senders to hold Constant.RECEIVER_PERMISSION. onDestroy unregisters it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 初始化视图
	 */
	public void initView() {
		// Starts as an empty list so it is non-null before the query; the 10006 reply replaces it
		// and may leave it null, which that handler checks.
		listImage = new ArrayList<IdentityDataBean.IdentityCardImg>();

		img_back = (ImageView) findViewById(R.id.img_back);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(R.string.identity_authentication);
		img_back.setOnClickListener(this);

		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		// Shown by default and hidden again by the 10006 handler when authStatus is "1".
		tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleComplete.setText(R.string.identify);

		edit_certificate_num = (TextView) findViewById(R.id.edit_certificate_num);
		edit_name = (TextView) findViewById(R.id.edit_name);
		tv_certificate_gender = (TextView) findViewById(R.id.tv_certificate_gender);
		tv_certificate_type = (TextView) findViewById(R.id.tv_certificate_type);

		ll_certificate_type = (LinearLayout) findViewById(R.id.ll_certificate_type);
		ll_certificate_num = (LinearLayout) findViewById(R.id.ll_certificate_num);
		ll_name = (LinearLayout) findViewById(R.id.ll_name);
		ll_certificate_gender = (LinearLayout) findViewById(R.id.ll_certificate_gender);

		imgIdenPositive = (ImageButton) findViewById(R.id.imgIdenPositive);
		imgIdenNegative = (ImageButton) findViewById(R.id.imgIdenNegative);
		deletePositive = (ImageButton) findViewById(R.id.deletePositive);
		deleteNegative = (ImageButton) findViewById(R.id.deleteNegative);

		imgIdenPositive.setOnClickListener(this);
		imgIdenNegative.setOnClickListener(this);
		deletePositive.setOnClickListener(this);
		deleteNegative.setOnClickListener(this);
		tv_titleComplete.setOnClickListener(this);
		ll_certificate_type.setOnClickListener(this);
		ll_certificate_num.setOnClickListener(this);
		ll_name.setOnClickListener(this);
		ll_certificate_gender.setOnClickListener(this);
		// 初始化图片拍照选取路径
		mCreateBmpFactory = new CreateBmpFactory(this);
		// 请求网络数据
		queryDentityCard();
	}

	/**
	 * 查询身份证信息数据
	 */
	public void queryDentityCard() {
		// The reply comes back to callBackSwitch under key 10006.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId()); // 学生ID

		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_MSG_PREFIX) + "queryDentityCard.json";
		TypeToken<BaseResponse<IdentityDataBean>> token = new TypeToken<BaseResponse<IdentityDataBean>>() {
		};
		RequestNetBean<IdentityDataBean> mRequestNetBean = new RequestNetBean<IdentityDataBean>(this, url, params,
				10006, true, 2, token, IdentityAuthenticationActivity.class);
		ThinkCooApp.getInstance().get(mRequestNetBean);
	}

	@SuppressWarnings("unchecked")
	public void updateDentityCard() {
		// Sends the values captured by getMyInforStr plus the two photo URLs taken from the tags
		// at completion; the reply returns under key 429.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId()); // 学生ID
		params.put("certificateNumber", certificateNumber);
		params.put("fullName", name);
		params.put("idCardReverse", negtiveImg);
		params.put("idCardFront", positiveImg);
		params.put("sex", gender);

		String url = Constant.URL.LOGINPREFIX + "yingzi-mobile2/my/validationIdCard.json";
		TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {
		};

		RequestNetBean<String> mRequestNetBean = new RequestNetBean<String>(this, url, params,
				429, true, 1, token, IdentityAuthenticationActivity.class);
		ThinkCooApp.getInstance().get(mRequestNetBean);
	}

	@Override
	public void onClick(View v) {

		// Runs for every click, including back, so the four fields mirror the views before any
		// case reads them.
		getMyInforStr();
		Bundle bundle;
		Intent intent;
		switch (v.getId()) {
		case R.id.img_back:// 返回
			exitActivity();
			break;
		case R.id.imgIdenPositive: // 身份证正面

			// A non-empty tag means this side already has a URL, so tapping previews it. Otherwise
			// the side is recorded and the photo source picker opens.
			String urlFullFileName1 = (String) imgIdenPositive.getTag();
			if (!TextUtils.isEmpty(urlFullFileName1)) {
				showPic(urlFullFileName1);
			} else {
				// mUpdateType and desc must be set before checkPhoto, because the gallery extras,
				// the camera result and the upload receiver all read them to know the side.
				mUpdateType = 1;
				desc = "身份证正面";
				checkPhoto();
			}
			break;

		case R.id.imgIdenNegative: // 身份证反面
			String urlFullFileName2 = (String) imgIdenNegative.getTag();
			if (!TextUtils.isEmpty(urlFullFileName2)) {
				showPic(urlFullFileName2);

			} else {
				mUpdateType = 2;
				desc = "身份证反面";
				checkPhoto();
			}
			break;

		case R.id.deletePositive: // 删除身份证正面
			// The side is cleared on screen at once, and mType records it for the 10008 handler,
			// which clears the same views.
			mType = 1;
			imgIdenPositive.setImageDrawable(null);
			deletePositive.setTag("");
			imgIdenPositive.setTag("");
			deletePositive.setVisibility(View.GONE);
			break;

		case R.id.deleteNegative:// 删除身份证反面
			mType = 2;
			imgIdenNegative.setImageDrawable(null);
			imgIdenNegative.setTag("");
			deleteNegative.setTag("");
			deleteNegative.setVisibility(View.GONE);
			break;

		case R.id.ll_certificate_gender: // 性别
			// Only the label changes; the gender field picks it up on the next click through
			// getMyInforStr.
			new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
					.addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

						@Override
						public void onClick(int which) {
							tv_certificate_gender.setText("男");

						}
					}).addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tv_certificate_gender.setText("女");

						}
					}).show();

			break;

		case R.id.ll_name: // 姓名
			bundle = new Bundle();
			// Opened with request 1; MyUpdata answers with result code 1 and the new name in
			// "flagEdit".
			bundle.putInt("code", MyUpdata.UPDATA_NAME);
			bundle.putString("from", "IdentityAuthenticationActivity");
			String nameStr = edit_name.getText().toString();
			// identityData is set only by a successful 10006 response; before that the type is
			// sent empty.
			String certificatetype = identityData != null ? identityData.getCertificateType() : "";

			// This local shadows the gender field for the rest of the switch block, which is why
			// the completion case writes this.gender.
			String gender = "";
			if (tv_certificate_gender.getText().toString() == null) {
				gender = "";
			} else if (tv_certificate_gender.getText().toString() != null) {
				gender = tv_certificate_gender.getText().toString();
			}

			// Packs name, type code and gender as "name,--type,--gender"; for example name "A",
			// type "0" and gender "男" give "A,--0,--男".
			bundle.putString("context", nameStr + "," + "--" + certificatetype + ",--" + gender);
			intent = new Intent(this, MyUpdata.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);

			break;
		case R.id.ll_certificate_num: // 证件号码
			// certificateType is the type label read just before by getMyInforStr, so it is never
			// null here. An empty label makes the user choose a type first.
			if (!"".equals(certificateType)) {
				bundle = new Bundle();
				bundle.putInt("code", MyUpdata.UPDATA_CERTIFICATE_NUMBER);
				bundle.putString("from", "IdentityAuthenticationActivity");
				String nameStr2 = edit_name.getText().toString();
				String edit_certificate_num1 = edit_certificate_num.getText().toString();
				bundle.putString("context", nameStr2);
				// With no number shown, the server's type code is sent under "certificateType".
				// Otherwise the current number text is sent under that key.
				if ("".equals(edit_certificate_num.getText().toString())) {
					bundle.putString("certificateType", identityData != null ? identityData.getCertificateType() : "");
				} else {
					bundle.putString("certificateType", edit_certificate_num.getText().toString());
				}
				bundle.putString("CertificateNumber", edit_certificate_num1);
				// zj_lx carries the displayed type label.
				bundle.putString("zj_lx", certificateType);
				intent = new Intent(this, MyUpdata.class);
				intent.putExtras(bundle);
				// Request 2; MyUpdata answers with result code 2 and the number in "flagEdit".
				startActivityForResult(intent, 2);
			} else {
				Toast.makeText(IdentityAuthenticationActivity.this, "填写证件类型", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_certificate_type: // 证件类型

			// When authStatus is "1" the tap does nothing.
			if ("1".equals(authStatus)) {
				// 已认证时不可修改证件类型
			} else {
				new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
						.addSheetItem(getResources().getString(R.string.getjob_resumemanager_sfz), ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {

									@Override
									public void onClick(int which) {
										tv_certificate_type
												.setText(getResources().getString(R.string.getjob_resumemanager_sfz));
										// The tag keeps the code "0" or "1" beside the label, but
										// the completion check reads only the label text.
										tv_certificate_type.setTag("0");
									}
								})

						.addSheetItem(getResources().getString(R.string.personal_mybasicinfo_hzz), ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										tv_certificate_type
												.setText(getResources().getString(R.string.personal_mybasicinfo_hzz));
										tv_certificate_type.setTag("1");
									}
								})
						.show();
			}

			break;

		case R.id.tv_titleComplete: // 完成

			// 获取正面反面图片url
			positiveImg = (String) imgIdenPositive.getTag();
			// A tag that was never set reads as null, and TextUtils.isEmpty treats it like an
			// empty string, so that side fails the check.
			negtiveImg = (String) imgIdenNegative.getTag();

			// All six values must be non-empty before the request is sent.
			if (!TextUtils.isEmpty(certificateType) && !TextUtils.isEmpty(certificateNumber) && !TextUtils.isEmpty(this.gender)
					&& !TextUtils.isEmpty(name) && !TextUtils.isEmpty(positiveImg) && !TextUtils.isEmpty(negtiveImg)) {
				updateDentityCard(); // 更新身份证数据
			} else {
				// Only the first missing value is reported, in the same order as the check above.
				if (TextUtils.isEmpty(certificateType)) {
					Toast.makeText(this, getString(R.string.personal_mybasicinfo_zjlx), Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(certificateNumber)) {
					Toast.makeText(this, getString(R.string.shuruzhengjianhao), Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(this.gender)) {
					Toast.makeText(this, getString(R.string.input_gender), Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(name)) {
					Toast.makeText(this, getString(R.string.qingshuruxingming), Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(positiveImg)) {
					Toast.makeText(this, getString(R.string.msg_posipgn), Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(negtiveImg)) {
					Toast.makeText(this, getString(R.string.msg_negpgn), Toast.LENGTH_SHORT).show();
				}
			}
			break;

		}

	}

	private void checkPhoto() {

		// Camera goes through permission request 2 and then location(). The gallery is started
		// without a result, so nothing from it returns to onActivityResult.
		new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						openCamera();
					}
				}).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						Intent intent = new Intent(IdentityAuthenticationActivity.this, ImageGalleryActivity.class);
						intent.putExtra("froming", "Identity");
						intent.putExtra("picNums", picNums);
						intent.putExtra("desc", desc);
						startActivity(intent);
					}
				}).show();
	}

	/**
	 * 选择查看大图
	 */
	private void showPic(String urlFullFileName) {
		// Wraps the one URL in a single-item NavigationBean list shown at position 0; "forming" is
		// added only for a non-empty URL.
		List<NavigationBean> list = new ArrayList<NavigationBean>();
		NavigationBean navigationBean = new NavigationBean();
		Bundle bundle = new Bundle();
		View viewLayout = LayoutInflater.from(this).inflate(R.layout.dlg_view, null);
		ImageView bigPic = (ImageView) viewLayout.findViewById(R.id.bigPic);
		if (!TextUtils.isEmpty(urlFullFileName)) {
			navigationBean.setImgUrl(urlFullFileName);
			bundle.putString("forming", "1");
		}
			list.add(navigationBean);
			bundle.putSerializable("imageList", (Serializable) list);
			bundle.putInt("position", 0);
			Tools.T_Intent.startActivity(this, BigImagePhotoViewPage.class, bundle);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

	}

	/**
	 * 退出
	 */
	private void exitActivity() {
		AppActivityManager.getAppActivityManager().finishActivity();
	}

	/**
	 * 拍照、姓名、证件号码编辑结果返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 10 is handled as a photo taken through CreateBmpFactory. The side label is
		// derived from mUpdateType just as desc was.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			String filepath = mCreateBmpFactory.getBitmapFilePath(requestCode, resultCode, data);
			String forming = "";
			if (1 == mUpdateType) {
				forming = "身份证正面";
			} else if (2 == mUpdateType) {
				forming = "身份证反面";
			} else {
				forming = "";
			}
			// The file is rotated by path before its size is read for the upload entry.
			BitmapRotateCompat.rotateBitmapByPath(filepath);
			List<FilesBrowseBean> uploadImages = new ArrayList<FilesBrowseBean>();
			// A null path leaves the list empty, and the upload call below still runs with it.
			if (filepath != null) {
				File file = new File(filepath);
				FilesBrowseBean imageInfo = new FilesBrowseBean();
				imageInfo.setDbId(-1);
				imageInfo.setFileName(file.getName());
				imageInfo.setFilePath(file.getAbsolutePath());
				imageInfo.setFileSize("" + file.length());
				imageInfo.setThumbnailPath(file.getAbsolutePath());
				imageInfo.setFileType("-1");
				uploadImages.add(imageInfo);
			}

			// 上传图片
			ThinkCooApp.getInstance().upLoadForBack(this, "Identity", uploadImages, forming, null);
		}

		// The result code equals the request code for both edits; "flagEdit" holds the edited
		// value.
		if (requestCode == 2 && resultCode == 2) {
			certificateNumber = data.getStringExtra("flagEdit");
			edit_certificate_num.setText(certificateNumber);
		}

		if (requestCode == 1 && resultCode == 1) {
			name = data.getStringExtra("flagEdit");
			edit_name.setText(name);

		}
	}

	/**
	 * 删除图片
	 */
	private void httpDeleteImage(String fileId) {
		// The reply returns to callBackSwitch under key 10008.
		LinkedHashMap<String, Object> parms = new LinkedHashMap<String, Object>();
		parms.put("fileId", fileId);

		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_MSG_PREFIX) + "delUploadImgs.json";
		TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean<String> mRequestNetBean = new RequestNetBean<String>(this, url, parms,
				10008, true, 1, token, IdentityAuthenticationActivity.class);
		ThinkCooApp.getInstance().get(mRequestNetBean);

	}

	/**
	 * 广播接收器
	 * 
	 */

	public class MyReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			ThinkcooLog.e(TAG, "onReceive ==" + action);
			// Type "1" only previews the local file path and leaves the tags alone, so the side
			// still counts as empty. Type "2" shows the download path and stores the URL and file
			// id in the tags, which makes the delete button visible. If mUpdateType is neither 1
			// nor 2, nothing changes.
			if ("refresh_gridview_image_self_harvestadd".equals(action)) {
				FilesBrowseBean fileBean = (FilesBrowseBean) intent.getExtras().getSerializable("data");
				String type = intent.getExtras().getString("type");
				fileBean.getDbId();

				if ("1".equals(type)) {

					if (1 == mUpdateType) {
						NetConfig.getInstance().displayImage(fileBean.getFilePath(), imgIdenPositive);

					} else if (2 == mUpdateType) {

						NetConfig.getInstance().displayImage(fileBean.getFilePath(), imgIdenNegative);
					}
				} else if ("2".equals(type)) {

					if (1 == mUpdateType) {
						NetConfig.getInstance().displayImage(fileBean.getDownloadPath(), imgIdenPositive);
						imgIdenPositive.setTag(fileBean.getDownloadPath());
						deletePositive.setTag(fileBean.getFileId());
						deletePositive.setVisibility(View.VISIBLE);
					} else if (2 == mUpdateType) {
						imgIdenNegative.setTag(fileBean.getDownloadPath());
						NetConfig.getInstance().displayImage(fileBean.getDownloadPath(), imgIdenNegative);
						deleteNegative.setTag(fileBean.getFileId());
						deleteNegative.setVisibility(View.VISIBLE);
					}

				}

			}
		}
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		// The key names which request this reply belongs to, and status 1 is treated as success in
		// every case.
		int even = response.getKey();
		int ret = response.getStatus();

		switch (even) {
		case 145:
			if (1 == ret && response.getData() != null) {
				// The profile is copied field by field into a new PersonalUserInfo, set on
				// ThinkCooApp and then written to the database.
				PersonalUserInfoBean data = (PersonalUserInfoBean) response.getData();
				PersonalUserInfo mUserBean = new PersonalUserInfo();

				mUserBean.setCounselorFullName(data.getCounselorFullName());
				mUserBean.setAccountNum(data.getAccountNum());
				mUserBean.setComDegree(data.getComDegree());
				mUserBean.setGender(data.getGender());
				mUserBean.setCity(data.getCity());
				mUserBean.setMyAddress(data.getMyAddress());
				mUserBean.setCity(data.getCity());
				mUserBean.setRegionCode(data.getRegionCode());
				mUserBean.setProvince(data.getProvince());
				mUserBean.setMajor(data.getMajor());
				mUserBean.setIntegral(data.getIntegral());
				mUserBean.setIdentityAttribution(data.getIdentityAttribution());
				mUserBean.setHeadPortrait(data.getHeadPortrait());
				mUserBean.setIdNum(data.getIdNum());
				mUserBean.setCertificateCode(data.getCertificateCode());
				mUserBean.setIdType(data.getIdType());
				mUserBean.setRoleNameCode(data.getRoleNameCode());
				mUserBean.setGraduationSchool(data.getGraduationSchool());
				mUserBean.setFullName(data.getFullName());
				mUserBean.setMyQrCode(data.getMyQrCode());
				mUserBean.setUserId(data.getUserId());
				mUserBean.setBirthDate(data.getBirthDate());
				mUserBean.setCounselorId(data.getCounselorId());
				mUserBean.setHighestEducationNameCode(data.getHighestEducationNameCode());
				mUserBean.setCounselorHeadPortrait(data.getCounselorHeadPortrait());
				mUserBean.setVipPriceData(data.getVipPriceData());
				mUserBean.setHighestDduc(data.getHighestDduc());
				mUserBean.setAuthStatus(data.getAuthStatus());
				mUserBean.setCertificateNumber(data.getCertificateNumber());
				mUserBean.setMyAddressCode(data.getMyAddressCode());

				ThinkCooApp.getInstance().setPersonalUserInfo(mUserBean);
				
				// Existing rows are removed before saving, so the table is left holding only this
				// profile.
				if (dbUtils.tableIsExist(PersonalUserInfo.class)) {
					dbUtils.deleteAll(PersonalUserInfo.class);
				}  
				
					dbUtils.save(mUserBean);
				
			
				// BecomRoleActivity receives result code 1 with the submitted name and number.
				// setResult runs before the finish below so the result is delivered.
				if (!TextUtils.isEmpty(mFrom) && "BecomRoleActivity".equals(mFrom)) {
					Intent intent = new Intent();
					intent.putExtra("RealName", name);
					intent.putExtra("idCard", certificateNumber);
					setResult(1, intent);
				}
				// For IntegralCardActivity, finishActivity runs here and again below.
				if (!TextUtils.isEmpty(mFrom) && "IntegralCardActivity".equals(mFrom)) {
					AppActivityManager.getAppActivityManager().finishActivity();
				}

				AppActivityManager.getAppActivityManager().finishActivity();
			}

			break;

		case 429:
			// 实名认证
			Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
			// 1为成功,其他为失败
			if (1 == ret) {
				// 获取最新的个人信息
				httpGetUserInfo();
			}
			break;

		case 10006:
			// Statuses 0, -1 and -2 show the server message. Any other status except 1 does
			// nothing.
			if (0 == ret) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-1 == ret) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == ret) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			// 查询身份证数据
			else if (1 == ret) {
				identityData = (IdentityDataBean) response.getData();
				// ID
				certificateNumber = identityData.getCertificateNumber();
				if (!TextUtils.isEmpty(certificateNumber)) {
					edit_certificate_num.setText(certificateNumber);
				}

				// 证件类型
				if (!TextUtils.isEmpty(identityData.getCertificateType())) {
					// The tag always keeps the server code; the label is set only for "0" or "1",
					// and any other code leaves it as it was.
					tv_certificate_type.setTag(identityData.getCertificateType());
					if (IDCARD.equals(identityData.getCertificateType())) {
						tv_certificate_type.setText(getString(R.string.getjob_resumemanager_sfz));
					} else if (PASSPORT.equals(identityData.getCertificateType())) {
						tv_certificate_type.setText(getString(R.string.personal_mybasicinfo_hzz));
					}
				} else {
					tv_certificate_type.setTag("");
				}

				// 性别
				if (!TextUtils.isEmpty(identityData.getSex())) {
					tv_certificate_gender.setText(identityData.getSex());
				}

				// 姓名
				if (!TextUtils.isEmpty(identityData.getFullName())) {
					edit_name.setText(identityData.getFullName());
				}

				// 证件照
				listImage = identityData.getIdentityCardData(); // 图片集合
				// Images are matched by the same side labels that desc uses. Tags are set even for
				// an empty URL, but the picture and delete button appear only when a URL exists.
				if (listImage != null && listImage.size() > 0) {
					for (int i = 0; i < listImage.size(); i++) {
						IdentityDataBean.IdentityCardImg img = listImage.get(i);
						if ("身份证正面".equals(img.getFiledesc())) { // 正面
							deletePositive.setTag(img.getFileId());
							String urlFullFileName = img.getFileUrl();
							imgIdenPositive.setTag(urlFullFileName);
							if (!TextUtils.isEmpty(urlFullFileName)) {
								NetConfig.getInstance().displayImage(urlFullFileName, imgIdenPositive);
								deletePositive.setVisibility(View.VISIBLE);
							}
						}
						if ("身份证反面".equals(img.getFiledesc())) { // 反面
							deleteNegative.setTag(img.getFileId());
							String urlFullFileName = img.getFileUrl();
							imgIdenNegative.setTag(urlFullFileName);
							if (!TextUtils.isEmpty(urlFullFileName)) {
								NetConfig.getInstance().displayImage(urlFullFileName, imgIdenNegative);
								deleteNegative.setVisibility(View.VISIBLE);
							}
						}
					}
				}

				// Runs after the views are filled, so an authenticated record stays visible but
				// cannot be completed or have photos deleted.
				if ("1".equals(authStatus)) {
					tv_titleComplete.setVisibility(View.GONE);
					deletePositive.setVisibility(View.GONE);
					deleteNegative.setVisibility(View.GONE);
				}

			}
			break;

		case 10008:
			if (1 == ret) {
				// mType tells which side the user last deleted; if it is neither 1 nor 2, only the
				// toast runs.
				if (1 == mType) { // 身份证正面
					imgIdenPositive.setImageDrawable(null);
					deletePositive.setTag("");
					imgIdenPositive.setTag("");
					deletePositive.setVisibility(View.GONE);
				} else if (2 == mType) { // 身份证反面
					imgIdenNegative.setImageDrawable(null);
					imgIdenNegative.setTag("");
					deleteNegative.setTag("");
					deleteNegative.setVisibility(View.GONE);
				}
				Toast.makeText(this, (String) response.getData(), Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(this, getString(R.string.thinkcoo_tech_scsb), Toast.LENGTH_SHORT).show();
			}

			break;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
	}

	public void openCamera() {
		// Permission request 2 leads to location(2), which opens the camera.
		authorityPermissions(2);
	}

	/**
	 * 权限申请通过后的回调
	 */
	@Override
	protected void location(int requestCode) {

		// Called with the request code passed to authorityPermissions; code 1 does nothing here.
		switch (requestCode) {
		case 1:

			break;

		case 2:
			mCreateBmpFactory.OpenCamera(this);
			break;
		}
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is routed to exitActivity; repeats from a held key fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回用户基本信息
	 */
	private String getMyInforStr() {
		// Each value is trimmed; for type "T", number "123", gender "男" and name "A" the result is
		// "T;123;男;A", though onClick ignores it.
		certificateType = tv_certificate_type.getText().toString().trim();// 证件类型
		certificateNumber = edit_certificate_num.getText().toString().trim();// 证件号码
		gender = tv_certificate_gender.getText().toString().trim();// 性别
		name = edit_name.getText().toString().trim();// 姓名
		return certificateType + ";" + certificateNumber + ";" + gender + ";" + name;
	}

	/**
	 * 获取学员最新信息
	 */
	private void httpGetUserInfo() {
		// The reply returns under key 145, where the profile is stored and the activity finishes.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId()); // 学生ID

		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.PERSONAL_MSG_PREFIX) + "PersonalInfo.json";
		TypeToken<BaseResponse<PersonalUserInfoBean>> token = new TypeToken<BaseResponse<PersonalUserInfoBean>>() {
		};
		RequestNetBean<PersonalUserInfoBean> mRequestNetBean = new RequestNetBean<PersonalUserInfoBean>(this, url, params,
				145, false, 1, token, IdentityAuthenticationActivity.class);
		ThinkCooApp.getInstance().get(mRequestNetBean);

	}

}
