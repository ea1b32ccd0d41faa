/*
 * Shows one chat group's details (name, image, number, introduction, own nickname, stick and
 * do-not-disturb switches, member grid) and lets the user edit them, leave or dissolve the group,
 * or open its chat. onCreate renders the GropuInfoResponse passed in the intent, then asks the
 * server for fresh info (key 34); a successful reply requests the member list (key 22), writes the
 * local tables and renders again. Every server reply comes back through callBackSwitch, which
 * branches on the request key. Edits made in child screens return through onActivityResult under
 * request codes 6, 7 and 8, and a new image passes through codes 1 or 10 and then the crop code 3.
 * A "refresh_group_info" broadcast sets mOpType, and onResume reads it to reload once.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.app.Activity;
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
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.WhereBuilder;
import com.android.pc.ioc.db.table.Table;
import com.android.pc.ioc.internet.FileUpEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.response.ResponseGroupMemberList;
import com.calmenia.lubieducation.base.response.ResponseMqttBean;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.CreateBmpFactory;
import com.calmenia.lubieducation.common.widget.jazzypager.NavigationBean;
import com.calmenia.lubieducation.common.widget.recycleview.CustomGridLayoutManager;
import com.calmenia.lubieducation.common.widget.recycleview.CustomRecyclerView;
import com.calmenia.lubieducation.new_soft_schedule.ui.ActivityDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.CourseDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.ui.MerbermanagerDetailActivity;
import com.calmenia.lubieducation.personal.view.SlipButton;
import com.calmenia.lubieducation.qecharts.adapter.GroupMemberManageForGridAdapter;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.bean.GroupMemberRemarkBean;
import com.calmenia.lubieducation.qecharts.db.UserDao;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.softschedule.ui.ClassListActivity;
import com.calmenia.lubieducation.trade.ui.BigImagePhotoViewPage;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.BitmapRotateCompat;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.Tools_ht;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 群组信息界面
 * 
 */
public class GroupInformation extends BaseActivity implements View.OnClickListener {

	/** 返回按钮 **/
	private ImageView img_back;
	/** 右侧箭头 **/
	private ImageView ac_groupinfo_headset_lay_greater, ac_groupinfo_introduction_greater, ac_groupinfo_modify_gname_greater;
	/** 开关 **/
	private SlipButton ac_groupinfo_stick_top, ac_groupinfo_disturb;
	/** 跳转 **/
	private RelativeLayout ac_groupinfo_gnickname_lay, ac_groupinfo_gnumber_lay, ac_groupinfo_assignment, ac_groupinfo_report_lay, ac_groupinfo_headset_lay,
			ac_groupinfo_modify_gname_lay, ac_groupinfo_introduction_lay;
	/** 文字 **/
	private TextView ac_groupinfo_gnumber, ac_groupinfo_gid, ac_groupinfo_gname, tv_titleName, ac_groupinfo_introduction, ac_groupinfo_modify_gname,
			ac_groupinfo_gnickname;
	/** 群头像 **/
	private ImageView ac_groupinfo_ghead;
	/** 聊天按钮 **/
	private Button ac_groupinfo_chat;
	/** 退出按钮 **/
	private Button ac_groupinfo_exit;
	/**
	 * Reused for each outgoing navigation; every click that opens a screen builds a new Bundle
	 * here.
	 */
	private Bundle bundle;
	/** 是否显示全部群成员 **/
	private Button mShowwholeMember;
	/** 剪切图片的Uri和Path **/
	private Uri saveImageUri;
	/**
	 * Local file behind the image being edited: set by uri2Bitmap for a crop, or by location(2)
	 * for a camera shot, and deleted once its thumbnail is saved.
	 */
	private String saveImagePath;
	/** 群信息实体对象 **/
	public static GropuInfoResponse gropuInfoResponse;
	/** 新消息通知 **/
	public static String chartTop, chartMsgDisturb, deleFrom = "0";
	private Intent intent;
	/**
	 * Registered in initBroadCast and unregistered in onDestroy.
	 */
	private RefusedMemberReceive refusedReceive;
	/** 创建图片工厂类 **/
	private CreateBmpFactory mCreateBmpFactory;
	/** 页面(群成员管理)跳转来源标示 **/
	private String flagActivity;
	/** 成员列表数据模型 **/
	private List<ResponseGroupMemberList> memberList;
	private Context context;
	/**
	 * One handle, used for the group, member-remark and friend tables alike.
	 */
	private DbUtils mDbUtils;
	/** 群成员管理列表形式显示 **/
	private CustomRecyclerView mRecyclerView;
	/** GridLayout布局管理器方式的Adpter **/
	private GroupMemberManageForGridAdapter mAdapter;
	/** CustomGridLayoutManager的行数和列数初始化值 **/
	private int maxRowNum = 9, maxLineNum;
	/**
	 * Current group image address. setGroupBaseInfo and a key 45 upload reply set it;
	 * generateImagePath may swap in a local drawable.
	 */
	private String imagePath;
	/** 群成员库表是否更新标识 **/
	private String mOpType = "-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_group_infor);
		context = GroupInformation.this;
		// The order matters: initData must set gropuInfoResponse and the db handle before
		// onBindView uses them, and initView must find mRecyclerView before initRecyclerView sets
		// its layout manager. The cached object is rendered first and then refreshed by httpData.
		initData();
		initView();
		initRecyclerView();
		setOnListener();
		onBindView();
		initBroadCast();
		httpData();

	}

	private void httpData() {
		// The dialog is closed by the member-list reply (key 22), or by a group info reply
		// (key 34) that fails or carries no data.
		WidgetTools.WT_LoadingDialog.showLoading(context, context.getString(R.string.loading));
		// The member list is not requested here; the key 34 success branch sends it, so members
		// always load after fresh group info.
		httpGroupInfo();

	}

	/***
	 * 初始化数据
	 */
	private void initData() {
		mDbUtils = DB.getDbUtils(0);
		flagActivity = getIntent().getStringExtra("flagActivity");
		// Later code reads this object without null checks, so callers must pass the
		// "groupSerializable" extra.
		gropuInfoResponse = (GropuInfoResponse) getIntent().getSerializableExtra("groupSerializable");
		mCreateBmpFactory = new CreateBmpFactory(this);
	}

	private void initRecyclerView() {
		// Five columns; together with maxRowNum this caps the inline grid at 5 × 9 = 45 members.
		maxLineNum = 5;
		mRecyclerView.setLayoutManager(new CustomGridLayoutManager(this, maxLineNum));
	}

	private void bindRecyclerView() {
		// Example: with 30 members, 45 >= 30, so all show and the button is hidden. With 60
		// members, only the first 45 show and the show-all button appears, which opens the full
		// list.
		int circleMembers = maxRowNum * maxLineNum;
		if (circleMembers >= memberList.size()) {
			mShowwholeMember.setVisibility(View.GONE);
			rvBindAdapter(memberList);
		} else {
			mShowwholeMember.setVisibility(View.VISIBLE);
			// The sublist starts at index 0, so an adapter position matches the same index in
			// memberList, which itemOperation relies on.
			rvBindAdapter(memberList.subList(0, circleMembers));
		}
	}

	private void rvBindAdapter(List<ResponseGroupMemberList> datas) {
		// The adapter is built with the given list on every call, so it always holds the current one.
		mAdapter = new GroupMemberManageForGridAdapter(this, datas, false, false);
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(GroupInformation.this);
		// mOpType comes from the refresh broadcast. "0" repeats the full load, with the dialog
		// shown by httpData. "1" fetches members only, so the loading dialog is shown here and the
		// key 22 reply hides it.
		if ("0".equals(mOpType)) {
			httpData();
		} else if ("1".equals(mOpType)) {
			WidgetTools.WT_LoadingDialog.showLoading(context, context.getString(R.string.loading));
			httpMemberManage();
		}
		// Reset so each broadcast causes one reload only, on the first resume after it arrives.
		mOpType = "-1";
	}

	/**
	 * 初始化页面元素
	 */
	private void initView() {
		// Back
		img_back = (ImageView) findViewById(R.id.img_back);
		// Top
		ac_groupinfo_stick_top = (SlipButton) findViewById(R.id.ac_groupinfo_stick_top);
		ac_groupinfo_stick_top.setLayoutParams(Tools_ht.setLayout(context));
		// Disturb
		ac_groupinfo_disturb = (SlipButton) findViewById(R.id.ac_groupinfo_disturb);
		ac_groupinfo_disturb.setLayoutParams(Tools_ht.setLayout(context));

		// Modify
		ac_groupinfo_modify_gname_greater = (ImageView) findViewById(R.id.ac_groupinfo_modify_gname_greater);
		ac_groupinfo_headset_lay_greater = (ImageView) findViewById(R.id.ac_groupinfo_headset_lay_greater);

		ac_groupinfo_introduction_greater = (ImageView) findViewById(R.id.ac_groupinfo_introduction_greater);
		// TextView Of Bottom
		ac_groupinfo_gname = (TextView) findViewById(R.id.ac_groupinfo_gname);
		ac_groupinfo_gid = (TextView) findViewById(R.id.ac_groupinfo_gid);
		ac_groupinfo_modify_gname = (TextView) findViewById(R.id.ac_groupinfo_modify_gname);
		ac_groupinfo_introduction = (TextView) findViewById(R.id.ac_groupinfo_introduction);
		ac_groupinfo_chat = (Button) findViewById(R.id.ac_groupinfo_chat);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		ac_groupinfo_gnumber = (TextView) findViewById(R.id.ac_groupinfo_gnumber);
		ac_groupinfo_gnickname = (TextView) findViewById(R.id.ac_groupinfo_gnickname);
		// Rel
		ac_groupinfo_assignment = (RelativeLayout) findViewById(R.id.ac_groupinfo_assignment);
		ac_groupinfo_gnumber_lay = (RelativeLayout) findViewById(R.id.ac_groupinfo_gnumber_lay);
		ac_groupinfo_report_lay = (RelativeLayout) findViewById(R.id.ac_groupinfo_report_lay);
		ac_groupinfo_exit = (Button) findViewById(R.id.ac_groupinfo_exit);
		ac_groupinfo_headset_lay = (RelativeLayout) findViewById(R.id.ac_groupinfo_headset_lay);
		// ImageView
		ac_groupinfo_ghead = (ImageView) findViewById(R.id.ac_groupinfo_ghead);
		ac_groupinfo_modify_gname_lay = (RelativeLayout) findViewById(R.id.ac_groupinfo_modify_gname_lay);
		ac_groupinfo_introduction_lay = (RelativeLayout) findViewById(R.id.ac_groupinfo_introduction_lay);
		// 修改群昵称
		ac_groupinfo_gnickname_lay = (RelativeLayout) findViewById(R.id.ac_groupinfo_gnickname_lay);
		// 群成员全显示区域
		mRecyclerView = (CustomRecyclerView) findViewById(R.id.ac_groupinfo_membermanage_rv);
		mShowwholeMember = (Button) findViewById(R.id.ac_groupinfo_membermanage_showwhole);
	}

	/***
	 * 设置点击监听
	 */
	private void setOnListener() {
		img_back.setOnClickListener(this);
		ac_groupinfo_chat.setOnClickListener(this);
		ac_groupinfo_exit.setOnClickListener(this);
		ac_groupinfo_headset_lay.setOnClickListener(this);
		ac_groupinfo_gnumber_lay.setOnClickListener(this);
		ac_groupinfo_assignment.setOnClickListener(this);
		ac_groupinfo_report_lay.setOnClickListener(this);
		ac_groupinfo_ghead.setOnClickListener(this);
		// 名称修改
		ac_groupinfo_modify_gname_lay.setOnClickListener(this);
		ac_groupinfo_introduction_lay.setOnClickListener(this);
		// 群昵称修改
		ac_groupinfo_gnickname_lay.setOnClickListener(this);
		// 查看成员
		mShowwholeMember.setOnClickListener(this);
		// Each toggle sends both values. The other value is the static field last loaded by
		// setStick or setDisturb, or last set by its own switch.
		ac_groupinfo_stick_top.SetOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					chartTop = "1";
				} else {
					chartTop = "0";
				}
				// 修改置顶按钮
				httpInformationSetting(chartTop, chartMsgDisturb);
			}

		});

		ac_groupinfo_disturb.SetOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					chartMsgDisturb = "1";
				} else {
					chartMsgDisturb = "0";
				}
				// 修改免打扰按钮
				httpInformationSetting(chartTop, chartMsgDisturb);
			}

		});
	}

	/**
	 * 群成员管理条目点击回调
	 * 
	 * @param position
	 */
	@Override
	public void itemOperation(int operationFlag, View view, int position, Object object) {
		// The position indexes memberList directly, which is valid because the adapter holds a
		// prefix of it. Only operation flag 1, opening the member's profile, is handled.
		ResponseGroupMemberList memberListData = memberList.get(position);
		switch (operationFlag) {
		case 1:
			gotoMemberInfo(memberListData);
			break;
		}
	}

	// Determine whether an appeal to exit the group
	private void exitHintShow() {
		String exitTitle = getResources().getString(R.string.qechart_determine_the_exit_circle);
		// The user counts as owner when their id equals the group's oldUserId. The owner gets the
		// dissolve prompt and request; anyone else gets the exit request.
		final boolean isMaster = ThinkCooApp.mUserBean.getUserId().equals(gropuInfoResponse.getOldUserId());
		if (isMaster) {
			// 群主解散圈子的提示语
			exitTitle = "1".equals(gropuInfoResponse.getIsEventCircle()) ? "确定解散圈子并删除奔跑中对应事件？" : "确定解散圈子？";
		}

		// Only confirming the single sheet item sends a request; cancelling the dialog does
		// nothing.
		new ActionSheetDialog(GroupInformation.this).builder().setTitle(exitTitle).setCancelable(true).setCanceledOnTouchOutside(false).addSheetItem(
				getResources().getString(R.string.qechart_addressbook_qd), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if (isMaster) {
							httpDissolutionCircle();
						} else {
							httpExitCircle();
						}
					}
				}).show();
	}

	private String generateImagePath() {
		// An empty address or the server's default_logo.png is replaced by a packaged drawable
		// URI. The result is stored in imagePath, so later calls return the same value.
		if (TextUtils.isEmpty(imagePath) || imagePathIsServerDefaultLogo(imagePath)) {
			imagePath = "drawable://2131231151";
		}
		return imagePath;
	}

	private boolean imagePathIsServerDefaultLogo(String imagePath) {
		// 只有是服务器上默认的头像时才是default_logo.png
		return imagePath.contains("default_logo.png");
	}

	/** 转义SQL字符串中的单引号 **/
	private static String escapeSql(String value) {
		// Doubling single quotes lets values sit inside the quoted literals of the hand-built SQL
		// below; for example O'Neil becomes O''Neil. Null becomes an empty string, so a null field
		// is written as ''.
		return value == null ? "" : value.replace("'", "''");
	}

	@Override
	public void onBackPressed() {
		// Closes through AppActivityManager instead of calling super, so the manager's stack stays
		// in step.
		AppActivityManager.getAppActivityManager().finishActivity();
	}

	/** 获取图库、照相图片剪切 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the gallery pick. The result code is not checked; a cancelled pick gives
		// null data and is skipped, otherwise the chosen image goes to crop as JPEG.
		if (requestCode == 1) {
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					crop(uri, ".jpg");
				}
			}
		}
		// 裁剪
		else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			// Request 3 is the crop result. The crop screen wrote to saveImageUri, so the image is
			// decoded from there, saved as a thumbnail named after saveImagePath plus "_thumb",
			// the uncropped file is deleted, and the thumbnail is uploaded with type "0" and this
			// class's simple name as moduleId.
			InputStream in = null;
			try {
				in = getContentResolver().openInputStream(saveImageUri);
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null) {
					String bitmap2File = FileUtils.File_Bitmap.saveBitmap(this, 1, ".jpg", bitmap,
							new StringBuffer(FileUtils.File_Public.getFileNameNoExtension(saveImagePath)).append("_thumb").toString());
					if (!TextUtils.isEmpty(bitmap2File)) {
						if (!TextUtils.isEmpty(saveImagePath)) {
							FileUtils.File_Public.deleteFile(saveImagePath);
						}
						this.httpUploadheadImage(bitmap2File, "0", GroupInformation.class.getSimpleName());
					}
					// Recycled after saving, since the bitmap is not used again.
					bitmap.recycle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The finally block closes the stream on both the success and the exception path.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (requestCode == 6 && resultCode == 6) {
			if (data != null) {
				String mName = data.getStringExtra("content");
				// 更新对象信息;
				gropuInfoResponse.setGroupName(mName);
				// 更新数据库;
				Table table = Table.get(GropuInfoResponse.class);
				mDbUtils.execNonQuery("update " + table.getTableName() + " set groupName = '" + escapeSql(mName) + "' where groupId = '"
						+ escapeSql(gropuInfoResponse.getGroupId()) + "'");
				// Example: a 20-character name shows as its first 15 characters followed by "...".
				// The modify row below always shows the full name.
				if (mName.length() <= 15) {
					ac_groupinfo_gname.setText(mName);
				} else {
					ac_groupinfo_gname.setText(mName.substring(0, 15) + "...");
				}
				ac_groupinfo_modify_gname.setText(mName);

				// 更新界面;
				FindCircle.isChangeData = true;
				if (FindCircle.plushGroupBean != null) {
					FindCircle.plushGroupBean.setGroupName(mName);
				}
			}
		} else if (requestCode == 7 && resultCode == 7) {
			// Request 7 carries the new introduction text. The table column written is
			// circleIntroduce, matched by groupId.
			if (data != null) {
				String mInfross = data.getStringExtra("content");
				// 更新对象信息
				gropuInfoResponse.setGroupInfor(mInfross);
				// 更新数据库;
				Table table = Table.get(GropuInfoResponse.class);
				mDbUtils.execNonQuery("update " + table.getTableName() + " set circleIntroduce = '" + escapeSql(mInfross) + "' where groupId = '"
						+ escapeSql(gropuInfoResponse.getGroupId()) + "'");
				// 更新界面
				ac_groupinfo_introduction.setText(mInfross);
			}
		} else if (requestCode == 8 && resultCode == 8) {
			// 群昵称;
			if (data != null) {
				// Request 8 carries the user's nickname in this group. The group row is matched by
				// easemobGroupId rather than groupId.
				String mNickname = data.getStringExtra("content");

				// 更新数据库
				Table table = Table.get(GropuInfoResponse.class);
				StringBuffer sb = new StringBuffer();
				sb.append("update " + table.getTableName());
				sb.append(" set realName='" + escapeSql(mNickname) + "'");
				sb.append(" where easemobGroupId='" + escapeSql(gropuInfoResponse.getEasemobGroupId()) + "'");
				mDbUtils.execNonQuery(sb.toString());

				// The remark table is written only for a non-empty nickname, while the group row
				// and the label take any value, including an empty one.
				if (!TextUtils.isEmpty(mNickname)) {
					// 更新群成员rem表
					updateGroupMemberRemarkForDB(mNickname);
				}
				// 更新界面
				ac_groupinfo_gnickname.setText(mNickname);
			}

		}
		// A separate if rather than part of the chain above. Request 10 is the camera shot: a
		// zero-length file is deleted. Otherwise the image at saveImagePath is rotated and the
		// file is sent to crop, as a FileProvider content URI on API 24 and above or a plain file
		// URI below that.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			String fileSrc = mCreateBmpFactory.getBitmapFilePath(requestCode, resultCode, data);
			if (FileUtils.File_SD.isSDExist()) {
				File uri = new File(fileSrc);
				if (uri.length() == 0) {
					uri.delete();
				} else {
					BitmapRotateCompat.rotateBitmapByPath(saveImagePath);
					crop(Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, "com.calmenia.lubieducation.provider", uri) : Uri.fromFile(uri), ".jpg");
				}
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}
		}
		// The superclass handler still runs for every request code.
		super.onActivityResult(requestCode, resultCode, data);

	}

	/***
	 * 上传群头像
	 * 
	 * @param filePaths
	 * @param type
	 * @param moduleId
	 */
	private void httpUploadheadImage(String filePaths, String type, String moduleId) {
		// A local upload record is created first and its id is sent as dbId with the request.
		int dbId = insertIntoDbAndGetId(GroupInformation.this, filePaths, type, moduleId);
		LinkedHashMap<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("userId", ThinkCooApp.mUserBean.getUserId());
		user.put("groupId", gropuInfoResponse.getGroupId());
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "updategroupimage.json";
		user.put("filePaths", filePaths);
		user.put("dbId", dbId + "");
		user.put("type", type);
		user.put("moduleId", moduleId);
		TypeToken<BaseResponse<ResponseMqttBean>> type1 = new TypeToken<BaseResponse<ResponseMqttBean>>() {
		};
		RequestNetBean<BaseResponse<ResponseMqttBean>> net = new RequestNetBean<BaseResponse<ResponseMqttBean>>(this, url, user, "filePaths",
				45, null, 1, 0, null, type1, GroupInformation.class);
		// Sent through form() rather than get(); the reply comes back to callBackSwitch under key
		// 45.
		ThinkCooApp.getInstance().form(net);
	}

	/***
	 * 查询群组的最新信息
	 */
	private void httpGroupInfo() {
		LinkedHashMap<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("userId", ThinkCooApp.mUserBean.getUserId());
		user.put("groupId", gropuInfoResponse.getGroupId());
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "groupinfo.json";
		TypeToken<BaseResponse<GropuInfoResponse>> type = new TypeToken<BaseResponse<GropuInfoResponse>>() {
		};
		// The reply is routed to callBackSwitch under key 34.
		RequestNetBean<BaseResponse<GropuInfoResponse>> net = new RequestNetBean<BaseResponse<GropuInfoResponse>>(this, url, user, 34,
				false, 1, type, GroupInformation.class);
		ThinkCooApp.getInstance().get(net);
	}

	/***
	 * 退出群组
	 */
	private void httpExitCircle() {
		LinkedHashMap<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("groupId", gropuInfoResponse.getGroupId());
		user.put("userId", ThinkCooApp.mUserBean.getUserId());
		// When leaving, friendId is the user's own id, with type "0".
		user.put("friendId", ThinkCooApp.mUserBean.getUserId());
		user.put("type", "0");
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "exitcirle.json";
		TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean<BaseResponse<String>> net = new RequestNetBean<BaseResponse<String>>(this, url, user, 39, true, 1,
				type, GroupInformation.class);
		ThinkCooApp.getInstance().get(net);
	}

	/***
	 * 解散群组
	 */
	private void httpDissolutionCircle() {
		LinkedHashMap<String, Object> user = new LinkedHashMap<String, Object>();
		// This endpoint takes the group id under the name circleId, plus the chat group id; the
		// reply comes back under key 351.
		user.put("circleId", gropuInfoResponse.getGroupId());
		user.put("userId", ThinkCooApp.mUserBean.getUserId());
		user.put("easemobCircleId", gropuInfoResponse.getEasemobGroupId());
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "delcircle.json";
		TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean<BaseResponse<String>> net = new RequestNetBean<BaseResponse<String>>(this, url, user, 351, true, 1,
				type, GroupInformation.class);
		ThinkCooApp.getInstance().get(net);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		// Branches on the request key each send method set. Status 1 means success; 0, -1 and -2
		// show the server message, except where a branch does otherwise.
		int flag = response.getKey();
		int status = response.getStatus();
		switch (flag) {
		case 351:
			if (status == 1) {
				// 更新主页
				FindCircle.isDelItem = true;
				// The group row is deleted only when the group table exists; the toast, broadcast
				// and closing of screens happen in any case.
				// 更新数据库
				if (mDbUtils.tableIsExist(GropuInfoResponse.class)) {
					Table table = Table.get(GropuInfoResponse.class);
					mDbUtils.execNonQuery("delete from " + table.getTableName() + " where groupId = '" + escapeSql(gropuInfoResponse.getGroupId()) + "'");
				}
				UserDao userDao = new UserDao(GroupInformation.this);
				// The contact is removed under the circle name computed from the numeric groupId;
				// Long.parseLong throws NumberFormatException if the id is not numeric.
				userDao.deleteContact(String.valueOf(EasemobConstantsUtils.getEasemobCircleName(Long.parseLong(gropuInfoResponse.getGroupId()))));

				Toast.makeText(GroupInformation.this, response.getMsg(), Toast.LENGTH_SHORT).show();

				// 发送刷新广播
				Intent intent = new Intent("com.calmenia.lubieducation.action.refresh");
				sendBroadcast(intent);

				// Closes this screen and the chat screen. When deleFrom is "1", four more detail
				// screens are closed as well.
				AppActivityManager.getAppActivityManager().finishActivity();
				AppActivityManager.getAppActivityManager().finishActivity(ChatActivity.class);

				if ("1".equals(deleFrom)) {
					AppActivityManager.getAppActivityManager().finishActivity(ClassListActivity.class);
					AppActivityManager.getAppActivityManager().finishActivity(ActivityDetailActivity.class);
					AppActivityManager.getAppActivityManager().finishActivity(CourseDetailActivity.class);
					AppActivityManager.getAppActivityManager().finishActivity(MerbermanagerDetailActivity.class);
				}

			}
			break;
		case 39:
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				// 更新主页
				FindCircle.isDelItem = true;
				// The chat conversation is deleted first. If the group table is absent, the method
				// returns below, so the row and contact removal and the closing of screens happen
				// only when the table exists.
				EMChatManager.getInstance().deleteConversation(gropuInfoResponse.getEasemobGroupId());
				Toast.makeText(GroupInformation.this, "退出成功", Toast.LENGTH_SHORT).show();

				if (!mDbUtils.tableIsExist(GropuInfoResponse.class)) {
					return;
				}

				// 更新数据库
				Table table = Table.get(GropuInfoResponse.class);
				mDbUtils.execNonQuery("delete from " + table.getTableName() + " where groupId = '" + escapeSql(gropuInfoResponse.getGroupId()) + "'");
				UserDao userDao = new UserDao(GroupInformation.this);
				userDao.deleteContact(String.valueOf(EasemobConstantsUtils.getEasemobCircleName(Long.parseLong(gropuInfoResponse.getGroupId()))));

				// 更新界面
				AppActivityManager.getAppActivityManager().finishActivity();
				AppActivityManager.getAppActivityManager().finishActivity(ChatActivity.class);
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case 45:
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				// On success the server message carries the new image address. It is displayed at
				// once and written to the table only when a row for this groupId already exists.
				imagePath = response.getMsg();
				NetConfig.getInstance().displayImage(4, imagePath, ac_groupinfo_ghead);
				// 更新数据库
				if (mDbUtils.tableIsExist(GropuInfoResponse.class)) {
					Selector from = Selector.from(GropuInfoResponse.class);
					from.where("groupId", "=", gropuInfoResponse.getGroupId());
					GropuInfoResponse mGropuInfoResponse = mDbUtils.findFirst(from);
					if (mGropuInfoResponse != null) {
						// 存在数据,更新
						Table table = Table.get(GropuInfoResponse.class);
						mDbUtils.execNonQuery("update " + table.getTableName() + " set groupImage = '" + escapeSql(imagePath) + "' where groupId = '"
								+ escapeSql(gropuInfoResponse.getGroupId()) + "'");
					}
				}
				Toast.makeText(GroupInformation.this, "上传成功", Toast.LENGTH_SHORT).show();
				FindCircle.isChangeData = true;
				if (FindCircle.plushGroupBean != null) {
					FindCircle.plushGroupBean.setGroupImage(imagePath);
				}
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case 34:
			// On failure, or on success without data, the dialog closes here. On success with data
			// it stays open until the member reply (key 22) closes it.
			if ((status != 1 || response.getData() == null) && WidgetTools.WT_LoadingDialog.isShowing()) {
				WidgetTools.WT_LoadingDialog.hideLoading();
			}
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				if (response.getData() == null) {
					return;
				}
				// 查询群信息的同时再查询群成员
				httpMemberManage();
				gropuInfoResponse = (GropuInfoResponse) response.getData();
				// The current user's name is set before saving, so the name column holds that
				// user's name.
				gropuInfoResponse.setName(ThinkCooApp.mUserBean.getName());
				// 更新群表
				onUpdateGropuInfoForDB();
				// 更新群成员rem表
				if (!TextUtils.isEmpty(gropuInfoResponse.getRealName())) {
					updateGroupMemberRemarkForDB(gropuInfoResponse.getRealName());
				}
				// Renders again from the new object; this also reloads the switch fields from it.
				onBindView();
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case 57:
			if (status == 1) {
				Table table = Table.get(GropuInfoResponse.class);
				// Only on success are both flags and the current time, as stickTime, written to
				// the group row.
				mDbUtils.execNonQuery("update " + table.getTableName() + " set stick = '" + escapeSql(chartTop) + "',disturb = '" + escapeSql(chartMsgDisturb) + "',stickTime = '"
						+ escapeSql(Tools.T_Date.getCurrentTime("yyyy-MM-dd HH:mm:ss")) + "' where groupId = '" + escapeSql(gropuInfoResponse.getGroupId()) + "'");
			}
			break;

		case 22:
			if (WidgetTools.WT_LoadingDialog.isShowing()) {
				WidgetTools.WT_LoadingDialog.hideLoading();
			}
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				if (response.getData() != null) {
					// The member count label is set from the list size, replacing the groupNum
					// text set by setGroupBaseInfo; for example 37 members shows "37".
					memberList = (List<ResponseGroupMemberList>) response.getData();
					bindRecyclerView();
					ac_groupinfo_gnumber.setText(memberList.size() + "");
				}
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	// 查询群成员信息（用于头像展示）
	private void httpMemberManage() {
		// Reply key 22. This method shows no loading dialog itself; callers show one and the reply
		// hides it.
		LinkedHashMap<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("userId", ThinkCooApp.mUserBean.getUserId());
		user.put("groupId", gropuInfoResponse.getGroupId());
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "groupmemberlist.json";
		TypeToken<BaseResponse<List<ResponseGroupMemberList>>> type = new TypeToken<BaseResponse<List<ResponseGroupMemberList>>>() {
		};
		RequestNetBean<BaseResponse<List<ResponseGroupMemberList>>> net = new RequestNetBean<BaseResponse<List<ResponseGroupMemberList>>>(this, url, user,
				22, false, 1, type, GroupInformation.class);
		ThinkCooApp.getInstance().get(net);
	}

	/***
	 * 更新群表
	 */
	private void onUpdateGropuInfoForDB() {
		// Builds an update of every column from the current object, matched by easemobGroupId. A
		// row is looked up first: if one exists the update runs, otherwise the object is saved as
		// a new row. Null fields are written as '' through escapeSql.
		Table table = Table.get(GropuInfoResponse.class);
		StringBuffer sb = new StringBuffer();
		sb.append("update " + table.getTableName());
		sb.append(" set oldUserId='" + escapeSql(gropuInfoResponse.getOldUserId()) + "',");
		sb.append(" groupId='" + escapeSql(gropuInfoResponse.getGroupId()) + "',");
		sb.append(" easemobGroupId='" + escapeSql(gropuInfoResponse.getEasemobGroupId()) + "',");
		sb.append(" groupImage='" + escapeSql(gropuInfoResponse.getGroupImage()) + "',");
		sb.append(" groupName='" + escapeSql(gropuInfoResponse.getGroupName()) + "',");
		sb.append(" groupInfor='" + escapeSql(gropuInfoResponse.getGroupInfor()) + "',");
		sb.append(" groupNum='" + escapeSql(gropuInfoResponse.getGroupNum()) + "',");
		sb.append(" groupCardName='" + escapeSql(gropuInfoResponse.getGroupCardName()) + "',");
		sb.append(" realName='" + escapeSql(gropuInfoResponse.getRealName()) + "',");
		sb.append(" name='" + escapeSql(gropuInfoResponse.getName()) + "',");
		sb.append(" circleIntroduce='" + escapeSql(gropuInfoResponse.getCircleIntroduce()) + "',");
		sb.append(" stick='" + escapeSql(gropuInfoResponse.getStick()) + "',");
		sb.append(" disturb='" + escapeSql(gropuInfoResponse.getDisturb()) + "',");
		sb.append(" groupType='" + escapeSql(gropuInfoResponse.getGroupType()) + "',");
		sb.append(" stickTime='" + escapeSql(gropuInfoResponse.getStickTime()) + "',");
		sb.append(" isEventCircle='" + escapeSql(gropuInfoResponse.getIsEventCircle()) + "'");
		sb.append(" where easemobGroupId='" + escapeSql(gropuInfoResponse.getEasemobGroupId()) + "'");
		Selector from = Selector.from(GropuInfoResponse.class);
		from.where("easemobGroupId", "=", gropuInfoResponse.getEasemobGroupId());
		GropuInfoResponse findFirst = mDbUtils.findFirst(from);
		if (findFirst != null) {
			mDbUtils.execNonQuery(sb.toString());
		} else {
			mDbUtils.save(gropuInfoResponse);
		}
	}

	/***
	 * 更新群成员rem表
	 * 
	 * @param nickName
	 */
	private void updateGroupMemberRemarkForDB(String nickName) {
		// 更新群成员rem表
		GroupMemberRemarkBean memberRemark = new GroupMemberRemarkBean();
		// An upsert keyed by easemobGroupId and the current userId; at most one remark row per
		// user per group is kept by this path.
		memberRemark.setEasemobGroupId(gropuInfoResponse.getEasemobGroupId());
		memberRemark.setGroupId(gropuInfoResponse.getGroupId());
		memberRemark.setNickName(nickName);
		memberRemark.setUserId(ThinkCooApp.getInstance().mUserBean.getUserId());

		Selector where = Selector.from(GroupMemberRemarkBean.class);
		where.where("easemobGroupId", "=", gropuInfoResponse.getEasemobGroupId());
		where.and("userId", "=", ThinkCooApp.getInstance().mUserBean.getUserId());
		GroupMemberRemarkBean findFirst = mDbUtils.findFirst(where);
		if (findFirst != null) {
			// The update's where clause matches the query above, so it changes the row just found.
			mDbUtils.update(memberRemark, WhereBuilder.b().append("easemobGroupId", "=", gropuInfoResponse.getEasemobGroupId())
					.and("userId", "=", ThinkCooApp.getInstance().mUserBean.getUserId()));
		} else {
			mDbUtils.save(memberRemark);
		}
	}

	/***
	 * 显示数据
	 */
	private void onBindView() {
		// For the owner, a name containing "服务圈" is rewritten. Example: "A服务圈2" splits into "A"
		// and "2" and becomes "我的服务圈2". A name ending in "服务圈" splits into one part, since
		// trailing empty parts are dropped, and becomes "我的服务圈". The shared object is renamed too,
		// so later navigation passes the new name.
		tv_titleName.setText(gropuInfoResponse.getGroupName());
		// 群主显示群名称，非群主显示圈子简介
		boolean isJustName = true;
		boolean isGroupMaster = ThinkCooApp.getInstance().mUserBean.getUserId().equals(gropuInfoResponse.getOldUserId());
		// 如果为我的服务圈，则显示 “我的服务圈+X号”
		if (isGroupMaster && gropuInfoResponse.getGroupName().contains("服务圈")) {
			String[] split = gropuInfoResponse.getGroupName().split("服务圈");
			if (split.length > 1) {
				tv_titleName.setText("我的服务圈" + split[1]);
				gropuInfoResponse.setGroupName("我的服务圈" + split[1]);
			} else {
				tv_titleName.setText("我的服务圈");
				gropuInfoResponse.setGroupName("我的服务圈");
			}

		}
		// Non-owners get the reduced layout, and isJustName false makes the name label show the
		// introduction instead.
		if (!ThinkCooApp.getInstance().mUserBean.getUserId().equals(gropuInfoResponse.getOldUserId())) {
			// 非群主布局
			notGroupMasterSet();
			isJustName = false;
		} else {
			// 群主布局
			groupMasterSet();
		}
		// For group type "3" or "4", both the exit button and the rename row are hidden, whoever
		// the user is.
		if ("3".equals(gropuInfoResponse.getGroupType()) || "4".equals(gropuInfoResponse.getGroupType())) {
			//隐藏修改群名操作
			ac_groupinfo_exit.setVisibility(View.GONE);
			ac_groupinfo_modify_gname_lay.setVisibility(View.GONE);
		}

		// 服务圈隐藏退出按钮
		if (gropuInfoResponse.getGroupName().contains("服务圈")) {
			ac_groupinfo_exit.setVisibility(View.GONE);
		}

		// Runs after the rename above, so labels use the rewritten name.
		setGroupName(isJustName);
		// 图片 群号 简介
		setGroupBaseInfo();

		// 是否置顶
		setStick();

		// 是否免打扰
		setDisturb();
	}

	/** 群主设置 **/
	private void groupMasterSet() {
		// Owners see the edit rows and their arrows, and the inline member grid is hidden; they
		// reach members through the number row, which opens the grid screen.
		ac_groupinfo_gnumber_lay.setVisibility(View.VISIBLE);
		ac_groupinfo_introduction_lay.setVisibility(View.VISIBLE);
		ac_groupinfo_modify_gname_lay.setVisibility(View.VISIBLE);
		ac_groupinfo_gid.setVisibility(View.VISIBLE);
		ac_groupinfo_assignment.setVisibility(View.VISIBLE);
		ac_groupinfo_modify_gname_lay.setVisibility(View.VISIBLE);
		ac_groupinfo_headset_lay.setVisibility(View.VISIBLE);
		ac_groupinfo_modify_gname_greater.setVisibility(View.VISIBLE);
		ac_groupinfo_headset_lay_greater.setVisibility(View.VISIBLE);
		ac_groupinfo_introduction_greater.setVisibility(View.VISIBLE);
		mRecyclerView.setVisibility(View.GONE);
	}

	/** 非群主设置 **/
	private void notGroupMasterSet() {
		// Arrows become INVISIBLE, not GONE, so the rows keep their layout. The number row is
		// hidden and the inline member grid is shown instead.
		ac_groupinfo_gid.setVisibility(View.GONE);
		ac_groupinfo_introduction_lay.setVisibility(View.GONE);
		ac_groupinfo_modify_gname_lay.setVisibility(View.GONE);
		ac_groupinfo_assignment.setVisibility(View.GONE);
		ac_groupinfo_modify_gname_lay.setVisibility(View.GONE);
		ac_groupinfo_headset_lay.setVisibility(View.GONE);
		ac_groupinfo_introduction_lay.setClickable(false);
		ac_groupinfo_modify_gname_greater.setVisibility(View.INVISIBLE);
		ac_groupinfo_headset_lay_greater.setVisibility(View.INVISIBLE);
		ac_groupinfo_introduction_greater.setVisibility(View.INVISIBLE);

		// 非群主 显示群成员
		ac_groupinfo_gnumber_lay.setVisibility(View.GONE);
		mRecyclerView.setVisibility(View.VISIBLE);
	}

	/** 图片 群号 简介 **/
	private void setGroupBaseInfo() {
		// Shows the chat circle name derived from the numeric groupId, in parentheses; a
		// non-numeric groupId makes parseLong throw.
		ac_groupinfo_gid.setText("(" + String.valueOf(EasemobConstantsUtils.getEasemobCircleName(Long.parseLong(gropuInfoResponse.getGroupId()))) + ")");

		// Reset from the group info on every bind; gotoBigImagePhoto later reads this value.
		imagePath = gropuInfoResponse.getGroupImage();
		NetConfig.getInstance().displayImage(4, imagePath, ac_groupinfo_ghead);

		// Empty fields leave the label's previous text in place.
		if (!TextUtils.isEmpty(gropuInfoResponse.getGroupNum())) {
			ac_groupinfo_gnumber.setText(gropuInfoResponse.getGroupNum());
		}
		if (!TextUtils.isEmpty(gropuInfoResponse.getCircleIntroduce())) {
			ac_groupinfo_introduction.setText(gropuInfoResponse.getCircleIntroduce());
		}
		if (!TextUtils.isEmpty(gropuInfoResponse.getRealName())) {
			ac_groupinfo_gnickname.setText(gropuInfoResponse.getRealName());
		}
	}

	/** 群名称 **/
	private void setGroupName(boolean isJustName) {
		// An empty name leaves both labels unchanged. Otherwise the name is cut to 15 characters
		// plus "..."; for an owner's "服务圈" group the rewritten name replaces it without the cut.
		if (!TextUtils.isEmpty(gropuInfoResponse.getGroupName())) {
			String finalName = "";
			if (gropuInfoResponse.getGroupName().length() <= 15) {
				finalName = gropuInfoResponse.getGroupName();
			} else {
				finalName = gropuInfoResponse.getGroupName().substring(0, 15) + "...";
			}
			// 群主的服务圈显示为“我的服务圈”
			if (ThinkCooApp.mUserBean.getUserId().equals(gropuInfoResponse.getOldUserId()) && gropuInfoResponse.getGroupName().contains("服务圈")) {
				String[] split = gropuInfoResponse.getGroupName().split("服务圈");
				if (split.length > 1) {
					finalName = "我的服务圈" + split[1];
				} else {
					finalName = "我的服务圈";
				}
				gropuInfoResponse.setGroupName(finalName);
			}

			// Non-owners see the introduction in the name label, while the modify row always shows
			// finalName.
			if (!isJustName) {
				ac_groupinfo_gname.setText(gropuInfoResponse.getCircleIntroduce());
			} else {
				ac_groupinfo_gname.setText(finalName);
			}
			ac_groupinfo_modify_gname.setText(finalName);
		}
	}

	/** 是否免打扰 **/
	private void setDisturb() {
		// The field takes the server value as is. Only "0" or "1" move the switch, so a null or
		// other value leaves the switch unchanged, yet that value is still sent when the other
		// switch toggles.
		chartMsgDisturb = gropuInfoResponse.getDisturb();
		if ("0".equals(chartMsgDisturb)) {
			ac_groupinfo_disturb.setChecked(false);
		} else if ("1".equals(chartMsgDisturb)) {
			ac_groupinfo_disturb.setChecked(true);
		}
	}

	/** 是否置顶 **/
	private void setStick() {
		// Same rule as setDisturb: only "0" or "1" move the switch, and any other value is kept in
		// chartTop.
		chartTop = gropuInfoResponse.getStick();
		if ("0".equals(chartTop)) {
			ac_groupinfo_stick_top.setChecked(false);
		} else if ("1".equals(chartTop)) {
			ac_groupinfo_stick_top.setChecked(true);
		}
	}

	/***
	 * 修改置顶和免打扰设置
	 * 
	 * @param top
	 * @param message
	 */
	private void httpInformationSetting(String top, String message) {
		// Sends nothing when there is no user or group object. The reply is handled under key 57.
		if (ThinkCooApp.mUserBean != null) {
			if (gropuInfoResponse != null) {
				LinkedHashMap<String, Object> user = new LinkedHashMap<String, Object>();
				user.put("userId", ThinkCooApp.mUserBean.getUserId());
				user.put("groupId", gropuInfoResponse.getGroupId());
				user.put("chartTop", top);
				user.put("chartMsgDisturb", message);
				String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "updategroupinfo.json";
				TypeToken<BaseResponse<String>> type = new TypeToken<BaseResponse<String>>() {
				};
				RequestNetBean<BaseResponse<String>> net = new RequestNetBean<BaseResponse<String>>(this, url, user, 57, false,
						1, type, GroupInformation.class);
				ThinkCooApp.getInstance().get(net);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(GroupInformation.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is registered in onCreate, so this normally runs; the null check covers a
		// destroy before registration.
		if (refusedReceive != null) {
			unregisterReceiver(refusedReceive);
		}
	}

	/** 图库 **/
	public void gallery() {
		// Its result returns as request code 1 in onActivityResult.
		Intent gallery = new Intent(Intent.ACTION_PICK);
		gallery.setType("image/*");
		startActivityForResult(gallery, 1);
	}

	/***
	 * 裁剪
	 * 
	 * @param uri
	 * @param imgType
	 *            图片类型
	 */
	private void crop(Uri uri, String imgType) {
		// Asks for a square crop scaled to 250 by 250 pixels. Output format and target are added
		// only for ".jpg" or ".png"; the result returns as request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);// 输出X方向的像素
		intent.putExtra("outputY", 250);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);// 头像识别，会启动系统的拍照时的人脸识别
		if (".jpg".equalsIgnoreCase(imgType)) {
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			uri2Bitmap(imgType, intent);
		} else if (".png".equalsIgnoreCase(imgType)) {
			intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
			uri2Bitmap(imgType, intent);
		}
		startActivityForResult(intent, 3);
	}

	private void uri2Bitmap(String imgType, Intent intent) {
		// Without external storage, no output extra is added and saveImageUri keeps its old value.
		// On API 24 and above, the content URI needs the read and write grants and the ClipData
		// entry so the crop screen can write to it; older versions take a plain file URI.
		if (FileUtils.File_SD.isSDExist()) {
			saveImagePath = FileUtils.File_Public.getSaveFilePath(this, imgType);
			if (Build.VERSION.SDK_INT >= 24) {
				saveImageUri = FileProvider.getUriForFile(this, "com.calmenia.lubieducation.provider", new File(saveImagePath));
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				intent.setClipData(ClipData.newRawUri("output", saveImageUri));
			} else {
				saveImageUri = Uri.fromFile(new File(saveImagePath));
			}
			intent.putExtra("output", saveImageUri);
		}
	}

	/**
	 * 存入数据库返回dbId
	 * 
	 * @param context
	 * @param filePaths
	 * @param type
	 * @param moduleId
	 */
	private int insertIntoDbAndGetId(Context context, String filePaths, String type, String moduleId) {
		// The same minute-precision timestamp is used as both the modified time and the upload
		// time.
		String timeStamp = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(System.currentTimeMillis()));
		FilesBrowseBean fileBro = new FilesBrowseBean();
		File fileBrowser = new File(filePaths);
		// Details are filled only for an existing file; its dbId is then set to -1 so an id is
		// requested below.
		if (fileBrowser.exists()) {
			fileBro.setDbId(-1);
			fileBro.setFileName(fileBrowser.getName());
			fileBro.setFilePath(fileBrowser.getPath());
			fileBro.setFileModified(timeStamp);
			fileBro.setFileSize(FileUtils.File_Public.getFileSize2(fileBrowser, false) + "");
			fileBro.setFileType(FileUtils.File_Public.getFileExtension(fileBrowser));
		}
		fileBro.setUpLoadTime(timeStamp);
		// Example: with an empty upload map the record's number is 0; with 3 entries it is 4.
		int uploadFileMapSize = ThinkCooApp.getInstance().uploadFileMap.size();
		if (uploadFileMapSize == 0) {
			fileBro.setNum(uploadFileMapSize);
		} else {
			fileBro.setNum(uploadFileMapSize + 1);
		}
		// When dbId is not positive, FileUpEntity supplies one; a -1 result keeps the previous
		// value, so for an existing file a failed lookup returns -1.
		if (TextUtils.isEmpty(fileBro.getDbId() + "") || fileBro.getDbId() <= 0) {
			int filesbrowsDbid = FileUpEntity.getDbId(context.getApplicationContext(), fileBro, false, fileBro.getFilePath(), type, moduleId);
			// -1 表示获取dbId失败
			if (filesbrowsDbid != -1) {
				fileBro.setDbId(filesbrowsDbid);
			}
		}
		int id = fileBro.getDbId();
		// 还原
		fileBro.setModuleId("other");
		return id;
	}

	@Override
	public void onClick(View v) {
		// Each edit screen gets a string array: the request code as text, the groupId, the current
		// value, and for the nickname also the chat group id. It answers with a result code equal
		// to that request code, which onActivityResult checks.
		switch (v.getId()) {
		case R.id.ac_groupinfo_modify_gname_lay:
			// Groups whose name contains "服务圈" cannot be renamed; the same check guards transfer
			// below.
			if (gropuInfoResponse.getGroupName().contains("服务圈")) {
				WidgetTools.WT_Toast.showToast(mContext, "本圈子不能修改", Toast.LENGTH_SHORT);
				return;
			}
			bundle = new Bundle();
			intent = new Intent();
			intent.setClass(GroupInformation.this, UpdataNoteOrName.class);
			bundle.putStringArray("UpdataNoteOrName", new String[] { "6", gropuInfoResponse.getGroupId(), gropuInfoResponse.getGroupName() });
			intent.putExtras(bundle);
			startActivityForResult(intent, 6);
			break;
		case R.id.ac_groupinfo_introduction_lay:
			bundle = new Bundle();
			intent = new Intent();
			intent.setClass(GroupInformation.this, UpdataNoteOrName.class);
			bundle.putStringArray("UpdataNoteOrName", new String[] { "7", gropuInfoResponse.getGroupId(), ac_groupinfo_introduction.getText().toString() });
			intent.putExtras(bundle);
			startActivityForResult(intent, 7);
			break;
		case R.id.ac_groupinfo_gnickname_lay:
			bundle = new Bundle();
			intent = new Intent();
			intent.setClass(GroupInformation.this, UpdataNoteOrName.class);
			bundle.putStringArray("UpdataNoteOrName", new String[] { "8", gropuInfoResponse.getGroupId(), ac_groupinfo_gnickname.getText().toString(),
					gropuInfoResponse.getEasemobGroupId() });
			intent.putExtras(bundle);
			startActivityForResult(intent, 8);
			break;
		case R.id.ac_groupinfo_report_lay:
			bundle = new Bundle();
			// Opens the report screen with the groupId and the flag "quanzi".
			bundle.putString("jubao", gropuInfoResponse.getGroupId());
			bundle.putString("flag", "quanzi");
			Tools.T_Intent.startActivity(this, ReportCircleAndFriends.class, bundle);
			break;
		case R.id.ac_groupinfo_assignment:
			if (gropuInfoResponse.getGroupName().contains("服务圈")) {
				WidgetTools.WT_Toast.showToast(mContext, "本圈子不能转让", Toast.LENGTH_SHORT);
				return;
			}
			bundle = new Bundle();
			bundle.putSerializable("serializable_flag", gropuInfoResponse);
			Tools.T_Intent.startActivity(this, GroupTransferor.class, bundle);
			break;
		// Taking a photo goes through authorityPermissions(2), which leads to location(2);
		// choosing from the album calls gallery directly.
		case R.id.ac_groupinfo_headset_lay:
			// 调起相册或者照相
			new ActionSheetDialog(GroupInformation.this).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem(
					getResources().getString(R.string.attach_take_pic), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							authorityPermissions(2);
						}
					}).addSheetItem(getResources().getString(R.string.qechart_from_the_album_to_choose), ActionSheetDialog.SheetItemColor.Red,
					new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					gallery();
				}
			}).show();
			break;
		// Both the show-all button and the member count row open the full member grid.
		case R.id.ac_groupinfo_membermanage_showwhole:// 查看所有群成员
		case R.id.ac_groupinfo_gnumber_lay:
			gotoMemberManageForGrid();
			break;
		case R.id.ac_groupinfo_chat:// 进入圈子聊天
			gotoChat();
			break;
		case R.id.img_back:// 返回
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.ac_groupinfo_exit:// 退出圈子
			exitHintShow();
			break;
		case R.id.ac_groupinfo_ghead:// 查看大头像
			gotoBigImagePhoto();
			break;
		default:
			break;
		}
	}

	@Override
	protected void location(int flag) {
		switch (flag) {
		case 1:
			break;
		case 2:
			// 权限获取后打开相机拍照
			saveImagePath = mCreateBmpFactory.OpenCamera(this);
			break;
		default:
			break;
		}
	}

	/**
	 * 查看大图
	 */
	private void gotoBigImagePhoto() {
		// The viewer gets a one-item list holding generateImagePath's result, starting at position
		// 0.
		List<NavigationBean> datas = new ArrayList<NavigationBean>();
		NavigationBean data = new NavigationBean();
		data.setImgUrl(generateImagePath());
		data.setStepFlag(null);
		datas.add(data);

		Bundle bundle = new Bundle();
		bundle.putString("forming", "1");
		bundle.putSerializable("imageList", (Serializable) datas);
		bundle.putInt("position", 0);
		Tools.T_Intent.startActivity(mContext, BigImagePhotoViewPage.class, bundle);
		((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * 跳转到聊天页面
	 */
	private void gotoChat() {
		// Opens the group chat by its chat group id, closes the screen this one was opened from as
		// named by flagActivity, and then closes itself.
		bundle = new Bundle();
		bundle.putInt("chatType", ChatActivity.CHATTYPE_GROUP);
		bundle.putString("username", gropuInfoResponse.getEasemobGroupId());
		Tools.T_Intent.startActivity(this, ChatActivity.class, bundle);
		// flagActivity must be non-null here, since this first test calls equals on it.
		if (flagActivity.equals(ChatActivity.class.getSimpleName())) {
			AppActivityManager.getAppActivityManager().finishActivity(ChatActivity.class);
		} else if (flagActivity.equals(FindCircle.class.getSimpleName())) {
			AppActivityManager.getAppActivityManager().finishActivity(FindCircle.class);
			AppActivityManager.getAppActivityManager().finishActivity(AddressBook.class);
		} else if (flagActivity.equals("MessageVerification")) {
			AppActivityManager.getAppActivityManager().finishActivity(HintInforActivity.class);
		} else if ("UpdataNoteOrName".equals(flagActivity)) {
			AppActivityManager.getAppActivityManager().finishActivity(UpdataNoteOrName.class);
		} else if (flagActivity.equals("ChatActivityAdapter")) {
			AppActivityManager.getAppActivityManager().finishActivity(ChatActivity.class);
		}
		AppActivityManager.getAppActivityManager().finishActivity();
	}

	private void gotoMemberManageForGrid() {
		bundle = new Bundle();
		gropuInfoResponse.setGroupType(gropuInfoResponse.getGroupType());
		bundle.putSerializable("gropuInfo", gropuInfoResponse);
		// memberList is passed as it stands, which is null until the first key 22 reply.
		bundle.putSerializable("groupMembers", (Serializable) memberList);
		Tools.T_Intent.startActivity(this, GroupMemberManageForGridActivity.class, bundle);
	}

	private void gotoMemberInfo(ResponseGroupMemberList memberList) {
		Selector from;
		// A member marked "1" opens FriendInfo only if found in the local friend table, and the
		// user's own entry only shows a toast. A member marked "0" opens StrangerInfo. Other
		// values do nothing.
		if ("1".equals(memberList.getIsFriends())) {
			// 好友
			String userId = memberList.getUserId();
			if (ThinkCooApp.mUserBean.getUserId().equals(userId)) {
				Toast.makeText(this, "不能查看自己的信息", Toast.LENGTH_SHORT).show();
				return;
			}
			from = Selector.from(FriendList.class);
			from.where("userId", "=", userId);
			FriendList findFirst = mDbUtils.findFirst(from);
			if (findFirst != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("FriendList", findFirst);
				bundle.putString("flagActivity", "GroupMemberManage");
				// Packs three values joined by ";", in the form groupType;doubtCnt;groupId, for
				// example "2;0;15".
				bundle.putString("groupTypeAndQuery", memberList.getGroupType() + ";" + memberList.getDoubtCnt() + ";" + gropuInfoResponse.getGroupId());
				Tools.T_Intent.startActivity(this, FriendInfo.class, bundle);
			}
		} else if ("0".equals(memberList.getIsFriends())) {
			// 陌生人
			Bundle bundle = new Bundle();
			bundle.putSerializable("stranger", memberList);
			bundle.putString("flagActivity", "GroupMemberManage");
			bundle.putString("groupId", gropuInfoResponse.getGroupId());
			Tools.T_Intent.startActivity(this, StrangerInfo.class, bundle);
		}
	}

	/*** 广播 ***/
	private void initBroadCast() {
		refusedReceive = new RefusedMemberReceive();
		// Listens only for "refresh_group_info", the action refreshMemberActivity sends.
		IntentFilter filter = new IntentFilter("refresh_group_info");
		registerReceiver(refusedReceive, filter);
	}

	// 群资料刷新广播接收器
	public class RefusedMemberReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("refresh_group_info".equals(intent.getAction())) {
				Bundle bundle = intent.getExtras();
				// Only records the request; onResume performs the reload. The extras are expected
				// to be present, as refreshMemberActivity always adds them.
				mOpType = bundle.getString("opType");
			}
		}

	}

	/**
	 * 发送广播通知群资料页刷新数据
	 * 
	 * @param context
	 * @param opType
	 */
	public static void refreshMemberActivity(Context context, String opType) {
		// Other screens call this to schedule a reload on this screen's next resume: "0" reloads
		// info and members, "1" reloads members only.
		Intent intent = new Intent("refresh_group_info");
		Bundle bundle = new Bundle();
		// 告诉群组成员界面是否要刷新数据
		bundle.putString("opType", opType);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
}
