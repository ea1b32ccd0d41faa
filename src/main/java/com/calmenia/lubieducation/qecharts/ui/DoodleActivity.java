/*
 * Runs a shared drawing board during a voice call made through the Easemob SDK. onCreate shows the
 * peer's avatar and then either places the call or answers it, depending on the app-wide strFlag,
 * before it wires up the Doodle view and the tool buttons. Each stroke that the Doodle reports
 * goes through sendCommand, which sends a text message starting with "dzhb@dzhb;10;" followed by
 * the clear flag, size key, eraser flag and color. Peer coordinates arrive through the static
 * handler and go to the DataCallBack set by setD. Pen settings are kept both in fields and in the
 * "draw" SharedPreferences, and the call-state listener drives the status text, the timer and the
 * delayed close after a disconnect.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.jlog.JLog;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.CustomDialog;
import com.calmenia.lubieducation.common.widget.doodle.Doodle;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.bean.HistoryImageNick;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.FileUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EMServiceNotReadyException;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * 
 * 画画界面
 */
@SuppressLint("HandlerLeak")
public class DoodleActivity extends CallActivity implements View.OnClickListener {

	protected ImageView img_shutdowm;// 关闭按钮
	protected ImageView drw_Paint;// 画笔
	protected ImageView drw_Rubber;// 橡皮
	protected ImageView drw_color;// 颜色
	protected ImageView drw_voice;// 声音
	protected ImageView drw_button;// 清除
	protected ImageView draw_color_select;// 选择的颜色
	public ImageView draw_rubber_round;// 橡皮擦的小尖
	private LinearLayout seek_bar_lay;// 带动条线性布局
	private LinearLayout paint_bar_lay;// 画笔线性布局

	private SeekBar seekBarColor;// 动条
	private Button paint_button01;
	private Button paint_button02;
	private Button paint_button03;
	private Button paint_button04;
	private Button paint_button05;
	private Button paint_button06;
	private TextView text_class;// 新增语音视频的id
	private Chronometer chronometer;// 语音时间的id
	public ImageView img_head;// 头像的id
	private boolean seekIsVisibility = false;// 颜色条是否显示
	private boolean paintIsVisibility = false;// 画笔条是否显示
	private boolean voiceSwitch = true;// 声音的开关
	private Doodle mDoodle;
	/**
	 * Holds at most one entry, the size key and the button that is highlighted for it, because
	 * isItemSelect clears the map before each insert.
	 */
	private HashMap<Integer, View> selectMap = new HashMap<Integer, View>();
	/**
	 * Set to true only after the local user confirms exit. The disconnect branch reads it to
	 * choose between the "hang up" text and the "other side hung up" text.
	 */
	private boolean endCallTriggerByMe = false;
	public static DoodleActivity instance = null;
	/**
	 * Last coordinate string the handler received while flagDraw was not "0". It is handed to
	 * dataCallBack on a later local stroke once flagDraw is "0", then set back to null.
	 */
	private String strDate;
	private String connectingText;
	private EMConversation conversation;// 消息对象判断
	/**
	 * Static handler, replaced on each onCreate. Only messages with what == 0 are handled, and
	 * their obj is turned into a coordinate string.
	 */
	public static Handler handler;
	/**
	 * Instance handler, used only to post the 200 ms delayed close after a disconnect.
	 */
	private Handler hand = new Handler();
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private PersonalUserInfo personalUserInfo;// 自己信息
	/**
	 * Fetched with the same DB index as mDbUtils, so both fields come from DB.getDbUtils(0).
	 */
	private DbUtils dbUtils; // 存放对方信息的userId、头像、正名、备注名xUtils数据库变量
	private DbUtils mDbUtils;
	/**
	 * Passed to soundPool.stop when the call is accepted or when the user exits.
	 */
	private int streamID;// 声音的id

	/**
	 * These four strings are the header that sendCommand puts before every stroke. clear is "YES"
	 * or "NO", size is the key 1 to 6 as text rather than pixels, isRubb is "true" or "false", and
	 * selectorColor is a hex color.
	 */
	private String clear = "NO";
	private String size = "3";
	private String isRubb = "false";
	private String selectorColor = "#000000";
	private DataCallBack dataCallBack;
	/**
	 * Last seek bar position seen by the listener. It is written back when the color panel is
	 * opened again, so the thumb returns to where the user left it.
	 */
	private int progress;
	/**
	 * Set only on the path that answers an incoming call. The disconnect text cascade reads it.
	 */
	private boolean isAnswered;

	public static DoodleActivity mInstance = null;

	//给发送数据对象设值
	public void setD(DataCallBack d) {
		// The handler and the stroke callback call this object directly whenever flagDraw is "0",
		// so it has to be set before coordinates arrive in that mode.
		this.dataCallBack = d;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_draw_main);
		mDbUtils = DB.getDbUtils(0);// 初始化数据库
		//自己信息
		personalUserInfo = mDbUtils.findFirst(Selector
				.from(PersonalUserInfo.class));
		dbUtils = DB.getDbUtils(0);// 初始化数据库
		//获取取SharedPreferences对象
		preferences = getSharedPreferences("draw", Context.MODE_PRIVATE);
		//获取editor对象
		editor = preferences.edit();
		text_class = (TextView) findViewById(R.id.text_class);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		img_head = (ImageView) findViewById(R.id.img_head);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		addCallStateListener();
		// msgid is an inherited field and gets a fresh random UUID for each screen instance.
		msgid = UUID.randomUUID().toString();
		//点击聊天对象的id
		username = getIntent().getStringExtra("curChatName");
		// The avatar is looked up in FriendList by userId first, then in HistoryImageNick by
		// friendLocalId. When neither table has a matching row, displayImage gets an empty URL
		// with the same type 1.
		if (dbUtils.tableIsExist(FriendList.class)) {
			// 判断好友列表是否已经存在头像
			FriendList friendList = dbUtils.findFirst(Selector.from(
					FriendList.class).where(
					"userId",
					"=",
					String.valueOf(EasemobConstantsUtils
							.getSysUserId(Long.parseLong(username)))));
			if (friendList != null) {

				NetConfig.getInstance().displayImage(1,
						friendList.getImage(), img_head);
			} else {
				// 判断历史记录好友、
				if (dbUtils.tableIsExist(HistoryImageNick.class)) {
					HistoryImageNick historyImageNick = dbUtils.findFirst(
							Selector.from(HistoryImageNick.class).where(
									"friendLocalId",
									"=",
									String.valueOf(EasemobConstantsUtils
											.getSysUserId(Long
													.parseLong(username)))));
					if (historyImageNick != null) {

						NetConfig.getInstance().displayImage(1,
								historyImageNick.getFriendImage(), img_head);
					} else {
						NetConfig.getInstance().displayImage(1, "", img_head);
					}
				} else {

					NetConfig.getInstance().displayImage(1, "", img_head);
				}
			}
		} else {
			// 判断历史记录好友、
			if (dbUtils.tableIsExist(HistoryImageNick.class)) {
				HistoryImageNick historyImageNick = dbUtils.findFirst(Selector
						.from(HistoryImageNick.class)
						.where("friendLocalId",
								"=",
								String.valueOf(EasemobConstantsUtils
										.getSysUserId(Long
												.parseLong(username)))));
				if (historyImageNick != null) {

					NetConfig.getInstance().displayImage(1, historyImageNick.getFriendImage(), img_head);
				} else {
					NetConfig.getInstance().displayImage(1, "", img_head);
				}
			} else {
				NetConfig.getInstance().displayImage(1, "", img_head);
			}
		}
		// strFlag "1" means this side places the call. Every other value takes the else branch,
		// which turns the speaker on and stops the ringtone, and only "3" also answers.
		if (ThinkCooApp.getInstance().strFlag.equals("1")) {// 表示打电话
			connectingText = getResources().getString(
					R.string.Are_connected_to_each_other);

			text_class.setText(connectingText);

			try {
				// 拨打电话
				EMChatManager.getInstance().makeVoiceCall(username);
				openSpeakerOn();// 语音
			} catch (EMServiceNotReadyException e) {
				e.printStackTrace();
				final String notConnectedText = getResources().getString(
						R.string.Is_not_yet_connected_to_the_server);
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(DoodleActivity.this, notConnectedText, Toast.LENGTH_SHORT).show();
					}
				});

			}

		} else {
			openSpeakerOn();
			if (ringtone != null)
				ringtone.stop();
			if (ThinkCooApp.getInstance().strFlag.equals("3")) {// 表示接听电话
				try {
					// The flag is set before answerCall. If answering throws, the catch closes the
					// current activity and DrawInvitActivity.
					isAnswered = true;
					// 接听电话
					EMChatManager.getInstance().answerCall();

				} catch (Exception e) {
					// 结束电话
					AppActivityManager.getAppActivityManager().finishActivity();
					AppActivityManager.getAppActivityManager().finishActivity(DrawInvitActivity.class);

				}
			}
		}

		mInstance = this;
		// 获取当前会话
		conversation = EMChatManager.getInstance().getConversation(username);

		draw_rubber_round = (ImageView) findViewById(R.id.draw_rubber_round);
		mDoodle = (Doodle) findViewById(R.id.doodle_surfaceview);// 拿到画图控件
		// Starts at 6 dp, which is the width getSize gives for the default size key "3".
		mDoodle.setSize(dip2px(6));// 设置线的粗细
		//画笔
		drw_Paint = (ImageView) findViewById(R.id.drw_Paint);
		drw_Paint.setOnClickListener(this);
		// 橡皮擦
		drw_Rubber = (ImageView) findViewById(R.id.drw_Rubber);
		drw_Rubber.setOnClickListener(this);
		// 颜色
		drw_color = (ImageView) findViewById(R.id.drw_color);
		drw_color.setOnClickListener(this);
		// 语音
		drw_voice = (ImageView) findViewById(R.id.drw_voice);
		drw_voice.setOnClickListener(this);
		// 清屏
		drw_button = (ImageView) findViewById(R.id.drw_button);
		drw_button.setOnClickListener(this);
		// 选择颜色
		draw_color_select = (ImageView) findViewById(R.id.draw_color_select);

		instance = this;
		initview();// 初始化控件
		// Coordinates from the peer go straight to dataCallBack when flagDraw is "0". Otherwise
		// they are kept in strDate, and only the most recent one is kept.
		handler = new Handler() {// 接收涂鸦发来的坐标
			public void handleMessage(Message msg) {
				if (msg.what == 0) {

					String value = msg.obj + "";

					if (ThinkCooApp.getInstance().flagDraw.equals("0")) {
						dataCallBack.setTouchData(value);
					} else {
						strDate = value;
					}
				}
			}

		};
		// 把点坐标信息传回字涂鸦布局
		mDoodle.setLoc(new Doodle.LocCallBack() {

			public void setTouchListener(String data) {
				// Every local stroke is broadcast first. Then any coordinate string held in
				// strDate is forwarded, but only if flagDraw has become "0".
				sendCommand(data);
				// 把暂存的坐标数据交给回调
				if (ThinkCooApp.getInstance().flagDraw.equals("0")) {
					if (!TextUtils.isEmpty(strDate)) {
						dataCallBack.setTouchData(strDate);
						strDate=null;
					}
				}
			}
		});
		// Closes the invitation screen once this screen is fully set up.
		AppActivityManager.getAppActivityManager().finishActivity(DrawInvitActivity.class);

	}

	// 发送涂鸦命令
	private void sendCommand(String sb) {
		// Each insert goes at index 0, so the fields end up in reverse order of insertion. With
		// defaults and data "d" the buffer becomes "NO##3##false###000000##d", and the body is
		// "dzhb@dzhb;10;NO##3##false###000000##d".
		StringBuffer strbuff = new StringBuffer();

		strbuff.insert(0, selectorColor + "##");
		strbuff.insert(0, isRubb + "##");
		strbuff.insert(0, size + "##");
		strbuff.insert(0, clear + "##");

		strbuff.append(sb);
		final EMMessage message = EMMessage
				.createSendMessage(EMMessage.Type.TXT);
		TextMessageBody txtBody = new TextMessageBody("dzhb@dzhb;10;"
				+ strbuff);
		// 设置消息body
		message.addBody(txtBody);
		// 设置接收人
		message.setReceipt(username);
		// 发送消息，成功后从会话中移除该消息
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				// Once sending succeeds, the stroke message is removed from the local
				// conversation. On error nothing happens, so the message stays there.
				conversation = EMChatManager.getInstance().getConversation(
						username);
				conversation.removeMessage(message.getMsgId());

			}

			@Override
			public void onError(int code, String error) {

			}

			@Override
			public void onProgress(int progress, String status) {

			}
		});
		// The message is added to the conversation right after sendMessage is called, without
		// waiting for the callback.
		conversation.addMessage(message);
	}

	private void initview() {
		seek_bar_lay = (LinearLayout) findViewById(R.id.seek_bar_lay);
		seekBarColor = (SeekBar) findViewById(R.id.seekBarColor);
		seekBarColor.setOnSeekBarChangeListener(new seekBarColorClick());// 给颜色滚动条设置事件
		// The range is 0 to 90 in bands of 10. The start value 5 sits in the first band (black).
		// Setting it in code passes fromUser false, so only the progress field is updated.
		seekBarColor.setMax(90);
		seekBarColor.setProgress(5);

		paint_bar_lay = (LinearLayout) findViewById(R.id.paint_bar_lay);
		paint_button01 = (Button) findViewById(R.id.paint_button01);
		paint_button01.setOnClickListener(this);
		paint_button02 = (Button) findViewById(R.id.paint_button02);
		paint_button02.setOnClickListener(this);
		paint_button03 = (Button) findViewById(R.id.paint_button03);
		paint_button03.setOnClickListener(this);
		paint_button04 = (Button) findViewById(R.id.paint_button04);
		paint_button04.setOnClickListener(this);
		paint_button05 = (Button) findViewById(R.id.paint_button05);
		paint_button05.setOnClickListener(this);
		paint_button06 = (Button) findViewById(R.id.paint_button06);
		paint_button06.setOnClickListener(this);
		img_shutdowm = (ImageView) findViewById(R.id.img_shutdowm);
		img_shutdowm.setOnClickListener(new View.OnClickListener() {// 关闭事件

					@Override
					public void onClick(View v) {
						// The exit dialog has one red confirm item, and the actual teardown runs
						// only when that item is chosen.
						new CustomDialog(DoodleActivity.this).builder2()
								.setTitle(getResources().getString(R.string.qechart_dooldle_tcts)).setCancelable(true)
								.setCanceledOnTouchOutside(false)
								.addSheetItem(getResources().getString(R.string.qechart_addressbook_qd), CustomDialog.SheetItemColor.Red, new CustomDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										// Resets the app-wide call flags before the exit notice is
										// sent, and sets strFlag to "2", which is neither the
										// outgoing value nor the answering value.
										ThinkCooApp.getInstance().flagBlackVoiceVedioName = "";
										ThinkCooApp.getInstance().flagBlackVoiceVedio = "flase";
										ThinkCooApp.getInstance().flagrReceiveOrSend = "";
										ThinkCooApp.getInstance().strFlag = "2";
										final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
										// Type 9 marks the exit notice, while type 10 marks stroke
										// data from sendCommand.
										TextMessageBody txtBody = new TextMessageBody("dzhb@dzhb;9;" + getResources().getString(R.string.qechart_exit_black));
										message.addBody(txtBody);// 设置消息body
										// The attribute is userId;headPortrait;;peer, with
										// ";fullName" added only when the full name is not empty.
										// No attribute is set when personalUserInfo is null.
										if (personalUserInfo != null) {
											if (!TextUtils.isEmpty(personalUserInfo.getFullName())) {
												message.setAttribute("attribute", ThinkCooApp.mUserBean.getUserId() + ";" + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait() + ";;" + username + ";" + personalUserInfo.getFullName());
											} else {
												message.setAttribute("attribute", ThinkCooApp.mUserBean.getUserId() + ";" + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait() + ";;" + username);
											}
										}
										message.setReceipt(username);// 设置接收人
										// The call is ended once sending the exit notice has
										// finished, whether or not it was delivered.
										EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
											@Override
											public void onSuccess() {
												ThinkCooApp.getInstance().flagIsnswer = "0";
												// Clearing the "draw" preferences means the next
												// session reads the default color "#000000" and size
												// key 3 again.
												editor.clear();// 清空数据
												editor.commit();
												muteAudioFocus(false);
												//关闭声音
												if (soundPool != null) {
													soundPool.stop(streamID);
												}
												// Set before endCall so that the disconnect branch
												// shows the local "hang up" text.
												endCallTriggerByMe = true;
												try {
													// On success the SDK's disconnect callback does the
													// closing. If endCall throws, the catch closes the
													// screens directly.
													EMChatManager.getInstance().endCall();

												} catch (Exception e) {
													ThinkCooApp.getInstance().flagIsnswer = "0";
													// 结束电话
													AppActivityManager.getAppActivityManager().finishActivity();
													AppActivityManager.getAppActivityManager().finishActivity(DrawInvitActivity.class);
												}

											}

											@Override
											public void onError(int i, String s) {
												onSuccess();
											}

											@Override
											public void onProgress(int i, String s) {
											}
										});
										conversation.addMessage(message);
									}
								}).show3();

					}
				});

	}

	// 滚动颜色条的按钮点击事件
	private void colorSelect() {
		// Toggles the color panel. Opening it hides the pen panel and clears paintIsVisibility, so
		// the two toggles never report both panels as open.
		if (!seekIsVisibility) {
			seek_bar_lay.setVisibility(View.VISIBLE);
			paint_bar_lay.setVisibility(View.GONE);
			seekIsVisibility = true;
			paintIsVisibility = false;
		} else {
			seek_bar_lay.setVisibility(View.GONE);
			seekIsVisibility = false;
		}
	}

	// 滚动颜色的判断
	@SuppressWarnings("deprecation")
	public class seekBarColorClick implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// The position is saved even for changes made in code. Color changes below happen only
			// when the user drags.
			setColorProgress(progress);
			if (fromUser) {
				// Each band of 10 picks an icon and a hex color, stores them in the field and in
				// preferences, and clears eraser mode. For example, 35 falls in the band up to 40,
				// giving "#0096ff" and bar06. A value of exactly 50 fails "< 50" and lands in the
				// yellow band.
				if (progress <= 10) {
					draw_color_select.setImageResource(R.drawable.bar01);
					mDoodle.setColor("#000000");
					editor.putString("selectorColor", "#000000");
					editor.putString("isRubb", "false");
					editor.commit();
					selectorColor = "#000000";
					isRubb = "false";
				} else if (progress <= 20) {
					draw_color_select.setImageResource(R.drawable.bar08);
					mDoodle.setColor("#FF00FF");
					editor.putString("selectorColor", "#FF00FF");
					editor.putString("isRubb", "false");
					editor.commit();
					selectorColor = "#FF00FF";
					isRubb = "false";
				} else if (progress <= 30) {
					draw_color_select.setImageResource(R.drawable.bar07);
					mDoodle.setColor("#0000ff");
					editor.putString("selectorColor", "#0000ff");
					editor.putString("isRubb", "false");
					editor.commit();
					selectorColor = "#0000ff";
					isRubb = "false";
				} else if (progress <= 40) {
					draw_color_select.setImageResource(R.drawable.bar06);
					mDoodle.setColor("#0096ff");
					editor.putString("selectorColor", "#0096ff");
					editor.putString("isRubb", "false");
					editor.commit();
					selectorColor = "#0096ff";
					isRubb = "false";
				} else if (progress < 50) {
					draw_color_select.setImageResource(R.drawable.bar05);
					mDoodle.setColor("#00ff00");
					editor.putString("selectorColor", "#00ff00");
					editor.putString("isRubb", "false");
					editor.commit();
					selectorColor = "#00ff00";
					isRubb = "false";
				} else if (progress <= 60) {
					draw_color_select.setImageResource(R.drawable.bar04);
					mDoodle.setColor("#FFFF00");
					editor.putString("selectorColor", "#FFFF00");
					editor.putString("isRubb", "false");
					editor.commit();
					selectorColor = "#FFFF00";
					isRubb = "false";
				} else if (progress <= 70) {
					draw_color_select.setImageResource(R.drawable.bar03);
					mDoodle.setColor("#FF6100");
					editor.putString("selectorColor", "#FF6100");
					editor.putString("isRubb", "false");
					editor.commit();
					selectorColor = "#FF6100";
					isRubb = "false";
				} else if (progress <= 80) {
					draw_color_select.setImageResource(R.drawable.bar02);
					mDoodle.setColor("#ff0000");
					editor.putString("selectorColor", "#ff0000");
					editor.putString("isRubb", "false");
					editor.commit();
					selectorColor = "#ff0000";
					isRubb = "false";
				} else if (progress <= 90) {
					// Values 81 to 90 select white but use the same bar01 icon as the black band.
					draw_color_select.setImageResource(R.drawable.bar01);
					mDoodle.setColor("#ffffff");
					editor.putString("selectorColor", "#ffffff");
					editor.putString("isRubb", "false");
					editor.commit();
					selectorColor = "#ffffff";
					isRubb = "false";
				}
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

	// 画笔的滚动条击事件
	private void paintSelect() {
		if (!paintIsVisibility) {
			paint_bar_lay.setVisibility(View.VISIBLE);
			seek_bar_lay.setVisibility(View.GONE);
			paintIsVisibility = true;
			seekIsVisibility = false;

		} else {
			paint_bar_lay.setVisibility(View.GONE);
			paintIsVisibility = false;
		}
	}

	// 触屏
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// In eraser mode the eraser settings are applied. Otherwise the stored color and size are
		// applied to the drawing view again before every touch. The stored size key defaults to 3
		// here.
		if ("true".equals(isRubb)) {
			mRubber();
			return mDoodle.onTouchEvent(event);
		}
		String color = preferences.getString("selectorColor", "#000000");
		// getSize turns the stored key into pixels, for example key 5 into dip2px(10).
		int size = getSize(preferences.getInt("size", 3));
		mDoodle.setColor(color);
		mDoodle.setSize(size);
		return mDoodle.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaves eraser mode, reapplies the stored size and color, highlights the button for the
		// stored size key and toggles the pen panel.
		case R.id.drw_Paint:
			draw_rubber_round.setImageResource(R.drawable.paint);
			isRubb = "false";
			editor.putString("isRubb", "false");
			editor.commit();
			mDoodle.setSize(getSize(preferences.getInt("size", 3)));
			mDoodle.setColor(preferences.getString("selectorColor", "#000000"));
			Button[] sizeButtons = {paint_button01, paint_button02, paint_button03,
					paint_button04, paint_button05, paint_button06};
			int sizeKey = preferences.getInt("size", 3);
			// Stored keys 1 to 6 map to array index key - 1, so key 4 picks paint_button04. Any
			// other key highlights the third button but is still stored under its own value.
			isItemSelect(sizeButtons[sizeKey >= 1 && sizeKey <= 6 ? sizeKey - 1 : 2], sizeKey);
			drw_Paint.setImageResource(R.drawable.pain02);
			drw_Rubber.setImageResource(R.drawable.rubber01);
			drw_color.setImageResource(R.drawable.color01);
			paintSelect();

			break;
		// Button n sets a width of 2n dp and stores n both in preferences and in the size field,
		// which goes with every later stroke. Each button also turns eraser mode off.
		case R.id.paint_button01:
			isItemSelect(paint_button01, 1);
			mDoodle.setSize(dip2px(2));
			isRubb = "false";
			editor.putString("isRubb", "false");
			editor.putInt("size", 1);
			editor.commit();
			size = "1";
			break;
		case R.id.paint_button02:
			isItemSelect(paint_button02, 2);
			mDoodle.setSize(dip2px(4));
			isRubb = "false";
			editor.putInt("size", 2);
			editor.putString("isRubb", "false");
			editor.commit();
			size = "2";
			break;
		case R.id.paint_button03:
			isItemSelect(paint_button03, 3);
			mDoodle.setSize(dip2px(6));
			isRubb = "false";
			editor.putInt("size", 3);
			editor.putString("isRubb", "false");
			editor.commit();
			size = "3";
			break;
		case R.id.paint_button04:
			isItemSelect(paint_button04, 4);
			mDoodle.setSize(dip2px(8));
			isRubb = "false";
			editor.putInt("size", 4);
			editor.putString("isRubb", "false");
			editor.commit();
			size = "4";
			break;
		case R.id.paint_button05:
			isItemSelect(paint_button05, 5);
			mDoodle.setSize(dip2px(10));
			isRubb = "false";
			editor.putInt("size", 5);
			editor.putString("isRubb", "false");
			editor.commit();
			size = "5";
			break;
		case R.id.paint_button06:
			isItemSelect(paint_button06, 6);
			mDoodle.setSize(dip2px(12));
			isRubb = "false";
			editor.putInt("size", 6);
			editor.putString("isRubb", "false");
			editor.commit();
			size = "6";
			break;
		// Eraser mode leaves the stored size key and the size field unchanged. mRubber applies its
		// own fixed width.
		case R.id.drw_Rubber:
			draw_rubber_round.setImageResource(R.drawable.draw_eraser);
			isRubb = "true";
			editor.putString("isRubb", "true");
			editor.commit();
			drw_Paint.setImageResource(R.drawable.pain01);
			drw_Rubber.setImageResource(R.drawable.rubber02);
			drw_color.setImageResource(R.drawable.color01);
			mRubber();
			break;
		case R.id.drw_color:
			draw_rubber_round.setImageResource(R.drawable.paint);
			isRubb = "false";
			editor.putString("isRubb", "false");
			editor.commit();
			mDoodle.setSize(getSize(preferences.getInt("size", 3)));
			mDoodle.setColor(preferences.getString("selectorColor", "#000000"));
			drw_Paint.setImageResource(R.drawable.pain01);
			drw_Rubber.setImageResource(R.drawable.rubber01);
			drw_color.setImageResource(R.drawable.color02);
			colorSelect();
			// Puts the seek bar back where the user last left it. Because this is done in code,
			// fromUser is false and the color does not change.
			seekBarColor.setProgress(progress);
			break;
		case R.id.drw_voice:
			drw_Paint.setImageResource(R.drawable.pain01);
			drw_Rubber.setImageResource(R.drawable.rubber01);
			drw_color.setImageResource(R.drawable.color01);
			// voiceSwitch true means the microphone is on. So the first tap calls
			// closeMicrophoneMute and shows voice_off, and the next tap reverses both.
			if (voiceSwitch) {
				closeMicrophoneMute();
				drw_voice.setImageResource(R.drawable.voice_off);
				voiceSwitch = false;

			} else {
				openMicrophoneMute();
				drw_voice.setImageResource(R.drawable.voice_on);
				voiceSwitch = true;
			}
			break;
		case R.id.drw_button:
			// clear is "YES" only while this stroke message is built, so with defaults the payload
			// is "YES##3##false###000000##YES". The image is saved before clearDraw so the
			// snapshot still holds the drawing. The flag is then reset so later strokes do not
			// clear.
			clear = "YES";
			sendCommand(clear);
			saveImage();
			clearDraw();
			clear = "NO";
			break;
		}
	}

	// 获得当前选择的笔的大小
	@SuppressWarnings("rawtypes")
	private void isItemSelect(View iv, int key) {
		// When the key is already highlighted, nothing changes. Otherwise every stored button gets
		// its plain background back, the map is cleared, and the new button is stored and drawn
		// with the black background.
		if (!selectMap.containsKey(key)) {
			Iterator iter = selectMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry imview = (Map.Entry) iter.next();
				View view = (View) imview.getValue();
				view.setBackgroundResource(R.drawable.draw_paint_shape);

			}
			selectMap.clear();
			selectMap.put(key, iv);
			iv.setBackgroundResource(R.drawable.draw_paint_shape_black);
		}
	}

	// 橡皮擦
	private void mRubber() {
		// The eraser draws paths in "#f1f0f5" at the key-3 width (6 dp), whatever size key is
		// stored.
		mDoodle.setType(Doodle.ActionType.Path);
		mDoodle.setSize(getSize(3));
		mDoodle.setColor("#f1f0f5");
	}

	// 清屏
	public void clearDraw() {
		mDoodle.clearDraw();
	}

	private int dip2px(float dpValue) {
		// Rounds to the nearest pixel by adding 0.5 before truncating. For example, 6 dp at
		// density 2.75 gives 16.5 + 0.5 = 17.
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	// 屏幕截图
	public void saveImage() {
		// Asks FileUtils for a target path ending in ".png", and the parent folder is created when
		// that path does not exist yet.
		String path = FileUtils.File_Public.getSaveFilePath(DoodleActivity.this, ".png");
		File FileImage = null;
		if (!new File(path).exists()) {
			FileImage = new File(path);
			FileImage.getParentFile().mkdir();
		}
		savePicByPNG(mDoodle.getBitmap(), path, FileImage);
		// The existence check relies on savePicByPNG deleting the file when writing fails, so a
		// failed save returns here before the broadcast and the toast.
		if (!new File(path).exists()) {
			return;
		}
		// 通知图库更新
		Intent localIntent = new Intent(
				"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		Uri localUri = Uri.fromFile(FileImage);
		localIntent.setData(localUri);
		this.sendBroadcast(localIntent);
		Toast.makeText(this, getResources().getString(R.string.qechart_dooldle_bccg), Toast.LENGTH_LONG).show();
	}

	/**
	 * Writes the bitmap to path as PNG and closes the stream on both the success path and the
	 * failure path.
	 */
	public static void savePicByPNG(Bitmap bitmap, String path, File fParent) {

		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(path);
			// PNG is lossless, so the quality value 90 has no effect. On a write error the
			// partial file is removed, so the caller can check whether the file exists.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (Exception closeError) {
					closeError.printStackTrace();
				}
			}
			new File(path).delete();
		}
	}

	// 隐藏滚动条
	public void closeMenusLay() {
		// Hides both panels and resets both flags, so the next tap on either tool button opens its
		// panel.
		seek_bar_lay.setVisibility(View.GONE);
		paint_bar_lay.setVisibility(View.GONE);
		seekIsVisibility = false;
		paintIsVisibility = false;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Paired with the resumeAnalyze call in onResume.
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		ThinkCooApp.getInstance().resumeAnalyze(this);
	}

	// 判断是否在通话，对方是否接受、拒绝、正忙等活动状态
	void addCallStateListener() {
		// All view changes are posted with runOnUiThread, so they run on the main thread whichever
		// thread the SDK uses to call this listener.
		callStateListener = new EMCallStateChangeListener() {
			@Override
			public void onCallStateChanged(CallState callState, CallError error) {
				switch (callState) {
				case CONNECTING: // 正在连接对方
					runOnUiThread(new Runnable() {
						public void run() {
							text_class.setText(connectingText);

						}
					});

					break;
				case CONNECTED: // 双方已经建立连接
					runOnUiThread(new Runnable() {
						public void run() {
							// Only the side that placed the call switches its status text to
							// "connected".
							if (ThinkCooApp.getInstance().strFlag.equals("1")) {// 表示拨打电话
								String Connected_with_each_other = getResources()
										.getString(R.string.have_connected_with);

								text_class.setText(Connected_with_each_other);
							}
						}
					});
					break;

				case ACCEPTED: // 电话接通成功
					// Marks the call as answered in the app-wide flag. The exit path sets it back
					// to "0".
					ThinkCooApp.getInstance().flagIsnswer = "1";
					runOnUiThread(new Runnable() {
						@SuppressWarnings("deprecation")
						@SuppressLint("NewApi")
						@Override
						public void run() {
							try {
								if (soundPool != null) {
									soundPool.stop(streamID);
								}
							} catch (Exception e) {

							}
							openSpeakerOn();// 打开听筒/扬声器
							// 表示计时器显示
							chronometer.setVisibility(View.VISIBLE);
							// The base is set to the current elapsed time so the timer starts from
							// zero when the call is accepted.
							chronometer.setBase(SystemClock.elapsedRealtime());
							// 开始与系统一起运行计时器
							chronometer.start();

							// 显示通话对象名称
							text_class.setText(getName(username));

							// NORMAL marks the call as established, which the disconnect cascade
							// uses to tell a cancelled outgoing call from one that was ended.
							callingState = CallingState.NORMAL;
						}
					});

					break;
				case DISCONNNECTED: // 电话断了，返回错误信息
					// The app-wide call flags are reset at once on the listener's thread, before
					// the UI work is posted.
					ThinkCooApp.getInstance().flagBlackVoiceVedioName = "";
					ThinkCooApp.getInstance().flagBlackVoiceVedio = "flase";
					ThinkCooApp.getInstance().flagrReceiveOrSend = "";
					runOnUiThread(new Runnable() {
						private void postDelayedCloseMsg() {
							// The close is delayed by 200 ms, so the final status text set in
							// run() is shown before the screens close.
							hand.postDelayed(new Runnable() {
								@Override
								public void run() {
									AppActivityManager.getAppActivityManager()
											.finishActivity();
									AppActivityManager
											.getAppActivityManager()
											.finishActivity(
													DrawInvitActivity.class);

								}
							}, 200);
						}

						@SuppressLint("NewApi")
						@Override
						public void run() {
							chronometer.stop();
							// The final call duration is taken from the chronometer text into the
							// inherited field before the screen closes.
							callDruationText = chronometer.getText().toString();
							// 对方拒绝接受
							String refusedText = getResources().getString(
									R.string.The_other_party_refused_to_accept);
							// 连接失败请检查
							String connectionFailureText = getResources().getString(
									R.string.Connection_failure);
							// 对方不在线
							String notOnlineText = getResources()
									.getString(
											R.string.The_other_party_is_not_online);
							// 对方占线请稍后再拨
							String busyText = getResources().getString(
									R.string.The_other_is_on_the_phone_please);
							// 对方未接听
							String noAnswerText = getResources()
									.getString(
											R.string.The_other_party_did_not_answer_new);
							// 挂断
							String hangUpText = getResources().getString(
									R.string.hang_up);
							// 对方已挂断
							String otherHungUpText = getResources().getString(
									R.string.The_other_is_hang_up);
							// 未接听
							String unansweredText = getResources().getString(
									R.string.did_not_answer);
							// 已取消
							String cancelledText = getResources().getString(
									R.string.Has_been_cancelled);

							// Specific SDK errors pick their own text first. With no matching
							// error, the cascade checks isAnswered, then isInComingCall, then
							// callingState. For example, an accepted outgoing call has isAnswered
							// false and callingState NORMAL, so it ends with the "hang up" text.
							// An outgoing call ended before acceptance becomes CANCED.
							if (error == EMCallStateChangeListener.CallError.REJECTED) {
								callingState = CallingState.BEREFUESD;
								text_class.setText(refusedText);
							} else if (error == EMCallStateChangeListener.CallError.ERROR_TRANSPORT) {
								text_class.setText(connectionFailureText);
							} else if (error == EMCallStateChangeListener.CallError.ERROR_INAVAILABLE) {
								callingState = CallingState.OFFLINE;
								text_class.setText(notOnlineText);
							} else if (error == EMCallStateChangeListener.CallError.ERROR_BUSY) {
								callingState = CallingState.BUSY;
								text_class.setText(busyText);
							} else if (error == EMCallStateChangeListener.CallError.ERROR_NORESPONSE) {
								callingState = CallingState.NORESPONSE;
								text_class.setText(noAnswerText);
							} else {
								if (isAnswered) {
									callingState = CallingState.NORMAL;
									if (endCallTriggerByMe) {
										text_class
												.setText(hangUpText);
									} else {
										text_class
												.setText(otherHungUpText);
									}
								} else {
									if (isInComingCall) {
										callingState = CallingState.UNANSWERED;
										text_class
												.setText(unansweredText);
									} else {
										if (callingState != CallingState.NORMAL) {
											callingState = CallingState.CANCED;
											text_class
													.setText(cancelledText);
										} else {
											text_class
													.setText(hangUpText);
										}
									}
								}
							}
							postDelayedCloseMsg();
						}
					});

					break;

				default:
					break;
				}

			}
		};

		// The listener is registered during onCreate, before the call is started or answered.
		EMChatManager.getInstance().addVoiceCallStateChangeListener(
				callStateListener);
	}

	// 获得正名，备注名称
	public String getName(String userName) {
		// Starts from the raw peer name. A friend's remark name wins over the real name, and the
		// history nick is used only when no friend row exists.
		String nickname = userName;
		// 先判断备注名
		if (dbUtils.tableIsExist(FriendList.class)) {
			// 判断好友列表
			FriendList friendList = dbUtils.findFirst(Selector.from(
					FriendList.class).where(
					"userId",
					"=",
					String.valueOf(EasemobConstantsUtils
							.getSysUserId(Long.parseLong(userName)))));
			if (friendList != null) {
				if (!TextUtils.isEmpty(friendList.getRemarkName())) {
					nickname = friendList.getRemarkName();
				} else if (!TextUtils.isEmpty(friendList.getRealName())) {
					nickname = friendList.getRealName();
				}
			} else {
				// 判断历史记录好友、
				if (dbUtils.tableIsExist(HistoryImageNick.class)) {
					HistoryImageNick historyImageNick = dbUtils
							.findFirst(Selector.from(HistoryImageNick.class)
									.where("friendLocalId",
											"=",
											String.valueOf(EasemobConstantsUtils
													.getSysUserId(Long
															.parseLong(userName)))));
					if (historyImageNick != null
							&& !TextUtils.isEmpty(historyImageNick
									.getFriendNick())) {
						nickname = historyImageNick.getFriendNick();
					}
				}
			}
		} else {
			// 判断历史记录好友、
			if (dbUtils.tableIsExist(HistoryImageNick.class)) {
				HistoryImageNick historyImageNick = dbUtils
						.findFirst(Selector
								.from(HistoryImageNick.class)
								.where("friendLocalId",
										"=",
										String.valueOf(EasemobConstantsUtils
												.getSysUserId(Long
														.parseLong(userName)))));
				if (historyImageNick != null
						&& !TextUtils.isEmpty(historyImageNick.getFriendNick())) {
					nickname = historyImageNick.getFriendNick();
				}
			}
		}
		// 名字控制
		if (nickname.length() > 11) {
			nickname = getResources().getString(
					R.string.qechart_dooldle_yu)
					+ nickname.substring(0, 10)
					+ getResources().getString(
							R.string.qechart_dooldle_tlz);
		} else {
			nickname = getResources().getString(
					R.string.qechart_dooldle_yu)
					+ nickname
					+ getResources().getString(
							R.string.qechart_dooldle_tlz);
		}
		return nickname;
	}

	// 给自己设置线粗细
	public int getSize(int key) {
		// Keys 1 to 6 map to 2, 4, 6, 8, 10 and 12 dp. Any other key falls back to 6 dp, the same
		// as key 3.
		int size = dip2px(6);
		if (key == 1) {
			size = dip2px(2);
		} else if (key == 2) {
			size = dip2px(4);
		} else if (key == 3) {
			size = dip2px(6);
		} else if (key == 4) {
			size = dip2px(8);
		} else if (key == 5) {
			size = dip2px(10);
		} else if (key == 6) {
			size = dip2px(12);
		}
		return size;
	}

	// 设置colorSeekBar的值
	public void setColorProgress(int key) {
		this.progress = key;
	}

	/**
	 * Passing true requests transient focus on the music stream, and false abandons focus. The
	 * result is true only when the request is granted. A null application context, or SDK_INT
	 * below 7, returns false without touching the AudioManager.
	 */
	public boolean muteAudioFocus(boolean bMute) {
		boolean bool = false;
		Context ctx = ThinkCooApp.getInstance().getApplicationContext();
		if (ctx == null) {
			JLog.d("ANDROID_LAB", "context is null.");
			return false;
		}

		if (Build.VERSION.SDK_INT < 7) {
			JLog.d("ANDROID_LAB", "Android 2.1 and below can not stop music");
			return false;
		}
		AudioManager am = (AudioManager) ctx
				.getSystemService(Context.AUDIO_SERVICE);
		if (bMute) {
			int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		} else {
			int result = am.abandonAudioFocus(null);
			bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}
		JLog.d("ANDROID_LAB", "pauseMusic bMute=" + bMute + " result=" + bool);
		return bool;
	}

	// 画画界面数据返回给语音界面的数据获取
	public interface DataCallBack {
		void setTouchData(String strDate);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the inherited soundPool reference after the base class has run its own teardown.
		if (soundPool != null) {
			soundPool = null;
		}
	}

	/**
	 * The back key is swallowed, so leaving the screen goes through the close button's confirm
	 * dialog or through a call disconnect.
	 */
	@Override
	public void onBackPressed() {

	}

}
