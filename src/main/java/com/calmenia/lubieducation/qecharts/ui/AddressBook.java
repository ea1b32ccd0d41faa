/*
 * Shows the signed-in user's friends as an address book sorted and grouped by initial letter, and
 * lets them act on a chosen friend depending on the screen that opened it. onCreate binds views,
 * reads the launch extras, opens the database, fills the list from the locally cached FriendList
 * rows and then asks the server for a fresh list. The server reply in callBackSwitch replaces the
 * cached rows and calls initData again. Taps on a row then return the friend, open their profile,
 * forward a message through the Easemob chat SDK, or toggle them in a multi-select list whose ids
 * are sent on when the title button is pressed.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.WhereBuilder;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.GropuInfoResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.addressbook.LetterComparator;
import com.calmenia.lubieducation.common.widget.addressbook.PinyinComparator;
import com.calmenia.lubieducation.common.widget.addressbook.SideBar;
import com.calmenia.lubieducation.common.widget.jpinyin.PinyinHelper;
import com.calmenia.lubieducation.personal.bean.PersonalUserInfo;
import com.calmenia.lubieducation.qecharts.adapter.SortAdapter;
import com.calmenia.lubieducation.qecharts.bean.CollentInforBean;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.softschedule.bean.VideoDetailInfo;
import com.calmenia.lubieducation.utils.BottomDialog;
import com.calmenia.lubieducation.utils.EasemobConstantsUtils;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 通讯录
 */
public class AddressBook extends BaseActivity implements View.OnClickListener {

	private EditText ed_findFriend;
	private ListView sortListView;
	private SideBar sideBar;
	/**
	 * dialog is the overlay that shows the letter under the finger while the SideBar is touched.
	 */
	private TextView dialog, tv_titleName, tv_titleComplete;
	private SortAdapter adapter;
	private PinyinComparator pinyinComparator;
	private LinearLayout ll_circle;
	private VideoDetailInfo detailInfo;
	private ImageView img_circleHeadPortrait, img_back, iv_add;
	/**
	 * data is the "addressBook" string array from the launch extras: data[0] picks the mode ("0"
	 * single pick, "1" to "3" multi-select), data[1] names the calling screen, and data[1] to
	 * data[3] are passed on to FindCircle; for "timeTableCodeActivity" data[3] is the path of the
	 * image to send.
	 */
	private String data[], vidoName, msgcontent, msgtype;
	/**
	 * Filled only in multi-select mode as rows are ticked, and joined into userIds when the title
	 * complete button is tapped.
	 */
	private List<String> mSelectIds = null;// 需要传递的好友id
	/**
	 * Taken from the optional "noSelectIds" extra and handed to the adapter together with
	 * isChoose.
	 */
	private List<String> noSelectIds = null;// 是否被选中的好友id
	private CollentInforBean collentbean;
	/**
	 * Holds the friend of the last tapped row; the confirm-dialog callbacks read it after the tap
	 * has returned, so it must be set before a dialog is shown.
	 */
	private FriendList friendbean;
	/**
	 * True in the multi-select modes ("1", "2", "3"); decides which item click listener initData
	 * installs and whether the adapter shows checkboxes.
	 */
	private boolean isChoose = false;
	/**
	 * 分组的字母
	 */
	private List<String> listWord = new ArrayList<String>();
	/**
	 * 根据分组的字母进行排序
	 */
	private LetterComparator comparator = new LetterComparator();
	/**
	 * Friends not on the blacklist as last read from the database; kept so clearing the search box
	 * can restore the full list without another query.
	 */
	private List<FriendList> listFriend;
	/**
	 * Comma-separated ids of the ticked friends, for example "12,34"; static, so it outlives this
	 * activity and holds the last value built.
	 */
	public static String userIds;// 多选好友
	public GropuInfoResponse gropuInfoResponse;
	/**
	 * Set by filledData on each reload or search; it is still null when the adapter is created in
	 * getIntentData, so the adapter starts empty until updateListView is called.
	 */
	private List<FriendList> sourceDateList; // 好友列表
	/**
	 * Put back to "1" when the user leaves with the back arrow and when the activity is destroyed.
	 */
	public static String isRefresh = "1";// 是否刷新列表标识

	private DbUtils mDbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_addressbook);
		// The order matters: getIntentData needs the views from initView, creates the adapter and
		// sets isChoose, and initData needs both the adapter and mDbUtils.
		initView();
		getIntentData();
		mDbUtils = DB.getDbUtils(0);
		initData();
		// The request is answered in callBackSwitch under key 11, which rewrites the cached table
		// and calls initData again, so the list first shows cached data and then the server's.
		httpGetFriendList();
	}

	/** 获取好友列表数据 */
	private void httpGetFriendList() {
		LinkedHashMap<String, String> parma = new LinkedHashMap<String, String>();
		// The userId parameter is left out when no user id is known, and the request is sent
		// without it.
		if (ThinkCooApp.mUserBean.getUserId() != null) {
			parma.put("userId", ThinkCooApp.mUserBean.getUserId());
		}
		parma.put("userType", "2");
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "userbookinfo.json";
		TypeToken<?> type = new TypeToken<BaseResponse<List<FriendList>>>() {
		};
		// Key 11 is the value callBackSwitch switches on to recognise this reply.
		RequestNetBean requestNetBean = new RequestNetBean(AddressBook.this, url, parma, 11, false, 1, type, AddressBook.class);
		ThinkCooApp.getInstance().get(requestNetBean);

	}

	/** 实例化控件 */
	private void initView() {
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(getResources().getString(R.string.qechart_addressbook_txl));
		img_back = (ImageView) findViewById(R.id.img_back);
		iv_add = (ImageView) findViewById(R.id.iv_titleComplete);
		img_back.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		sortListView = (ListView) findViewById(R.id.v_addressbook_lv);
		// The header holds the search box and the circle entry; adding it as a list header shifts
		// every friend row down by one position.
		View view = LayoutInflater.from(this).inflate(R.layout.ac_addressbook_lvhead, null);
		ed_findFriend = (EditText) view.findViewById(R.id.ed_findFriend);
		ll_circle = (LinearLayout) view.findViewById(R.id.ll_circle);
		ll_circle.setOnClickListener(this);
		img_circleHeadPortrait = (ImageView) view.findViewById(R.id.img_circleHeadPortrait);
		sortListView.addHeaderView(view);
		NetConfig.getInstance().displayImage(1, "drawable://2131231097", img_circleHeadPortrait);
		// Over-scroll is turned off only on API level 21 and above.
		if (Build.VERSION.SDK_INT >= 21) {
			sortListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with pauseAnalyze in onPause so each visible period is reported.
		ThinkCooApp.getInstance().resumeAnalyze(this);
	}

	/** 初始化数据 */
	public void initData() {
		// 根据a-z进行排序源数据
		listFriend = mDbUtils.findAll(Selector.from(FriendList.class).where("blacklist", "=", 0));
		// On the first call adapter already exists from getIntentData, so cached rows are shown
		// straight away; if the table gives null the list is left as it was.
		if (listFriend != null && adapter != null) {
			// filledData also sets each friend's sort letter and rebuilds listWord, so it must run
			// before either sort.
			sourceDateList = filledData(listFriend);
			Collections.sort(listFriend, pinyinComparator);
			Collections.sort(listWord, comparator);
			if (adapter != null) {
				// changedSequence runs after the pinyin sort, so the two special ids end up first
				// and everyone else stays in alphabetical order.
				adapter.updateListView(changedSequence(listFriend));
			}
		}

		Collections.sort(listWord, comparator);
		sideBar = (SideBar) this.findViewById(R.id.v_firstword_sidrbar);
		dialog = (TextView) this.findViewById(R.id.v_firstword_dialog);
		// 设置右侧触摸监听
		sideBar.setTextView(dialog, listWord);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter != null) {
					// Only the first character of the touched label is used; -1 means no row has
					// that letter and the list is not moved.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}

			}
		});
		if (isChoose == false) {
			// The circle header entry is hidden when picking a friend for a forwarded resource or
			// a timetable code.
			if ("softPublicResource".equals(data[1]) || "timeTableCodeActivity".equals(data[1])) {
				ll_circle.setVisibility(View.GONE);
			}
			// 好友item点击事件
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (adapter != null) {
						// Row 0 of the ListView is the header, so the adapter index is the list
						// position minus one.
						final FriendList bean = (FriendList) adapter.getItem(position - 1);
						if ("chatActivity".equals(data[1])) {
							new BottomDialog(AddressBook.this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
									.addSheetItem(getResources().getString(R.string.qechart_addressbook_send), BottomDialog.SheetItemColor.Blue, new BottomDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											bundle.putSerializable("FriendList", bean);
											intent.putExtras(bundle);
											// Result code 27 carries the chosen friend back to the
											// calling chat screen under the "FriendList" key.
											setResult(27, intent);
											AppActivityManager.getAppActivityManager().finishActivity();
										}
									}).show();
						} else if ("index".equals(data[1])) {
							Bundle bundle = new Bundle();
							bundle.putString("flagActivity", "AddressBook");
							bundle.putSerializable("FriendList", bean);
							// The profile screen gets a three-part value joined with ";".
							bundle.putString("groupTypeAndQuery", "1" + ";" + "0" + ";" + "0");
							Tools.T_Intent.startActivity(AddressBook.this, FriendInfo.class, bundle);

						} else if ("timeTableCodeActivity".equals(data[1])) {// 课表二维码
							// Stored in the field because the dialog callback below runs later and
							// reads friendbean rather than the local bean.
							friendbean = bean;
							// The name in the dialog title is the remark name, else the real name,
							// else the Easemob user name derived from the numeric user id.
							String friendName = null;
							if (friendbean != null) {
								if (!TextUtils.isEmpty(friendbean.getRemarkName())) {
									friendName = friendbean.getRemarkName();
								} else {
									if (!TextUtils.isEmpty(friendbean.getRealName())) {
										friendName = friendbean.getRealName();
									} else {
										friendName = EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())) + "";
									}

								}
							}
							new BottomDialog(AddressBook.this).builder().setCancelable(false)
									.setTitle(getResources().getString(R.string.qechart_addressbook_qdfsewm) + friendName + getResources().getString(R.string.qechart_addressbook_m)).setCanceledOnTouchOutside(false)
									.addSheetItem(getResources().getString(R.string.qechart_addressbook_qd), BottomDialog.SheetItemColor.Blue, new BottomDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											// Nothing is sent if data[3] is empty; the image at
											// that path is sent to the friend's Easemob account.
											if (!TextUtils.isEmpty(data[3]) && data[3] != null) {
												String bitmap = data[3];
												if (bitmap != null) {
													String useremusername = EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())) + "";
													sendImage(useremusername, bitmap, "1");
												}
											}
										}
									}).show();

						} else if ("ContextMenu".equals(data[1])) {
							// getUserName also stores the tapped friend in friendbean, which the
							// callback below uses to find the recipient.
							String friendName = getUserName(position - 1);
							new BottomDialog(AddressBook.this).builder().setCancelable(false)
									.setTitle(getResources().getString(R.string.qechart_addressbook_qdzfxx) + friendName + getResources().getString(R.string.qechart_addressbook_m)).setCanceledOnTouchOutside(false)
									.addSheetItem(getResources().getString(R.string.qechart_addressbook_qd), BottomDialog.SheetItemColor.Blue, new BottomDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											String useremusername = EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())) + "";

											// msgtype chooses how msgcontent is read: plain text,
											// an image URL or path, a location string, or an
											// "@@"-joined video description.
											if ("txt".equals(msgtype)) {
												sendtext(useremusername, msgcontent, "1");
											} else if ("image".equals(msgtype)) {
												String picResPath = null;
												// A remote image is taken from the image loader's
												// disk cache and saved as a PNG to get a local file
												// path; if it is not cached the forward fails at
												// once with a toast.
												if ("http".equals(msgcontent.substring(0, 4))) {
													File file = ImageLoader.getInstance().getDiskCache().get(msgcontent);
													if (file == null) {
														showForwardFailed();
														return;
													}
													picResPath = FileUtils.File_Bitmap.saveBitmap(AddressBook.this, 1, ".PNG", file, file.getName());
												} else {
													picResPath = msgcontent;
												}
												sendImage(useremusername, picResPath, "1");
											} else if ("location".equals(msgtype)) {
												sendLocation(useremusername, msgcontent, "1");
											} else if ("vdeio".equals(msgtype)) {
												// The "@@" fields are path, size, length and
												// thumbnail, so index 0 goes to the path, 3 to the
												// thumbnail, 2 to the length and 1 to the size.
												String[] mes = msgcontent.split("@@");
												sendvedio(useremusername, mes[0], mes[3], mes[2], mes[1]);
											}
										}
									}).show();
						} else if ("softPublicResource".equals(data[1])) {
							// Must run before the next line, because getUserName sets the
							// friendbean that chatName is built from.
							final String friendName = getUserName(position - 1);
							final String chatName = EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())) + "";
							new BottomDialog(AddressBook.this).builder().setCancelable(false)
									.setTitle(getResources().getString(R.string.qechart_addressbook_qdzfzx) + friendName + getResources().getString(R.string.qechart_addressbook_m)).setCanceledOnTouchOutside(false)
									.addSheetItem(getResources().getString(R.string.qechart_addressbook_qd), BottomDialog.SheetItemColor.Blue, new BottomDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											detailInfo = (VideoDetailInfo) getIntent().getExtras().getSerializable("detailInfo");
											// The chat screen receives the resource as a
											// ";"-joined string of the resource constant, the file
											// id and the resource name, and this address book is
											// then closed.
											String contentMess = Constant.QCHART_SOFTPUBLICRESOURCE + ";" + detailInfo.getFileId() + ";" + vidoName;
											Bundle bundle = new Bundle();
											bundle.putString("username", chatName);
											bundle.putString("imageHeader", friendbean.getImage());
											bundle.putString("softPublicResource", contentMess);
											Tools.T_Intent.startActivity(AddressBook.this, ChatActivity.class, bundle);
											AppActivityManager.getAppActivityManager().finishActivity();
										}
									}).show();
						} else if ("CollectDetails".equals(data[1])) {
							String friendName = getUserName(position - 1);
							new BottomDialog(AddressBook.this).builder().setCancelable(false)
									.setTitle(getResources().getString(R.string.qechart_addressbook_qdzfxx) + friendName + getResources().getString(R.string.qechart_addressbook_m)).setCanceledOnTouchOutside(false)
									.addSheetItem(getResources().getString(R.string.qechart_addressbook_qd), BottomDialog.SheetItemColor.Blue, new BottomDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											if (collentbean != null) {
												// The saved message type code selects the sender:
												// "0" text, "1" voice, "2" image, "3" video and "4"
												// location; any other code sends nothing.
												if ("0".equals(collentbean.getMessageType())) {
													String useremusername = EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())) + "";
													sendtext(useremusername, collentbean.getMessageContext(), "0");
												} else if ("2".equals(collentbean.getMessageType())) {
													String useremusername = EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())) + "";
													sendImage(useremusername, collentbean.getMessageContext(), "0");
												} else if ("4".equals(collentbean.getMessageType())) {
													String useremusername = EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())) + "";
													sendLocation(useremusername, collentbean.getMessageContext(), "0");
												} else if ("3".equals(collentbean.getMessageType())) {
													String useremusername = EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())) + "";
													// The video context uses the same "@@" layout as a
													// forwarded video: path, size, length, thumbnail.
													sendvedio(useremusername, collentbean.getMessageContext().split("@@")[0], collentbean.getMessageContext().split("@@")[3],
															collentbean.getMessageContext().split("@@")[2], collentbean.getMessageContext().split("@@")[1]);
												} else if ("1".equals(collentbean.getMessageType())) {
													String useremusername = EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())) + "";
													// A voice context is "path;length", and the length
													// is parsed as an int.
													sendvoice(useremusername, collentbean.getMessageContext().split(";")[0], Integer.parseInt(collentbean.getMessageContext().split(";")[1]));
												}
											}
										}
									}).show();
						}
					}
				}

				// Takes an adapter index, not a list position, and stores the friend in friendbean
				// as a side effect; returns null only if the adapter has no item there.
				private String getUserName(int position) {
					String friendName = null;
					friendbean = (FriendList) adapter.getItem(position);
					if (friendbean != null) {
						if (!TextUtils.isEmpty(friendbean.getRemarkName())) {
							friendName = friendbean.getRemarkName();
						} else {
							if (!TextUtils.isEmpty(friendbean.getRealName())) {
								friendName = friendbean.getRealName();
							} else {
								friendName = EasemobConstantsUtils.getEasemobUserName(Long.parseLong(friendbean.getUserId())) + "";
							}

						}
					}
					return friendName;
				}
			});
		} else {
			ll_circle.setVisibility(View.GONE);
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Multi-select rows react only when the caller is "GroupMemberManage"; other
					// callers in this mode ignore row taps.
					if ("GroupMemberManage".equals(data[1])) {
						if (mSelectIds == null)
							mSelectIds = new ArrayList<String>();
						// Tapping the header (position 0) does nothing.
						if (position < 1) {
							return;
						}
						friendbean = (FriendList) adapter.getItem(position - 1);
						String friendId = friendbean.getUserId();
						// The checkbox comes from the adapter's view holder, so its state is
						// flipped in place without refreshing the list.
						SortAdapter.ViewHolder holder = (SortAdapter.ViewHolder) view.getTag();
						CheckBox checkBox = holder.cb_addressbook;
						// Only checkboxes tagged "0" by the adapter can be toggled; other rows
						// ignore taps. Ticking adds the id and unticking removes one copy of it.
						if ("0".equals((String) checkBox.getTag())) {
							if (checkBox.isChecked()) {
								checkBox.setChecked(false);
								mSelectIds.remove(friendId);
							} else {
								checkBox.setChecked(true);
								mSelectIds.add(friendId);
							}
						}
					}
				}
			});
		}
	}

	/** 根据接受到的数据对当前界面进行相应的界面修改及数据查询 */
	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		gropuInfoResponse = (GropuInfoResponse) bundle.getSerializable("gropuInfoResponse");
		// The "addressBook" array must be present; every later branch reads data[1], and the
		// circle click also reads data[2] and data[3].
		data = bundle.getStringArray("addressBook");
		if (bundle.containsKey("noSelectIds")) {
			noSelectIds = (List<String>) bundle.getSerializable("noSelectIds");
		}
		// Only the extras that the calling screen's tap handler later reads are loaded here.
		if ("CollectDetails".equals(data[1])) {
			collentbean = (CollentInforBean) getIntent().getExtras().getSerializable("collentinfor");
		} else if ("ContextMenu".equals(data[1])) {
			msgcontent = getIntent().getExtras().getString("msgcontent");
			msgtype = getIntent().getExtras().getString("msgtype");
		} else if ("softPublicResource".equals(data[1])) {
			detailInfo = (VideoDetailInfo) getIntent().getExtras().getSerializable("detailInfo");
			vidoName = getIntent().getExtras().getString("resourceName");
		}
		// Modes "2" and "3" differ from "1" only in hiding the circle header here; "3" also
		// changes what the complete button does in onClick.
		if ("0".equals(data[0])) {
			isChoose = false;
			tv_titleComplete.setVisibility(View.GONE);
		} else if ("1".equals(data[0])) {
			isChoose = true;
			tv_titleComplete.setVisibility(View.VISIBLE);
			tv_titleComplete.setOnClickListener(this);
		} else if ("2".equals(data[0])) {
			isChoose = true;
			ll_circle.setVisibility(View.GONE);
			tv_titleComplete.setVisibility(View.VISIBLE);
			tv_titleComplete.setOnClickListener(this);
		} else if ("3".equals(data[0])) {
			isChoose = true;
			ll_circle.setVisibility(View.GONE);
			tv_titleComplete.setVisibility(View.VISIBLE);
			tv_titleComplete.setOnClickListener(this);
		}
		// 实例化适配器
		adapter = new SortAdapter(mContext, sourceDateList, isChoose, noSelectIds);
		sortListView.setAdapter(adapter);
		// 根据输入框输入值的改变来过滤搜索
		ed_findFriend.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke runs a LIKE query on emUserName, which callBackSwitch filled with
				// the remark, real or Easemob name, so search follows the shown name.
				if (s.length() > 0) {
					// The trimmed text is wrapped in % on both sides, so "li" matches any name
					// containing "li".
					WhereBuilder builer = WhereBuilder.b("emUserName", "like ", "%" + s.toString().trim() + "%").and("blacklist", "=", 0);
					List<FriendList> tempList = mDbUtils.findAll(Selector.from(FriendList.class).where(builer));
					if (tempList != null) {
						sourceDateList = filledData(tempList);
						Collections.sort(tempList, pinyinComparator);
						if (adapter != null) {
							sideBar.setTextView(dialog, listWord);
							sideBar.invalidate();
							adapter.updateListView(changedSequence(tempList));
						}
					}
				} else {
					// An empty box brings back the full cached list with its letters, sorted and
					// reordered.
					if (listFriend != null && listFriend.size() > 0) {
						sourceDateList = filledData(listFriend);
						Collections.sort(listFriend, pinyinComparator);
						if (adapter != null) {
							sideBar.setTextView(dialog, listWord);
							sideBar.invalidate();
							adapter.updateListView(changedSequence(listFriend));
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/** 为ListView填充好友数据，并为分组的字母排序 */
	private List<FriendList> filledData(List<FriendList> list) {
		// Gives each friend a group letter and rebuilds listWord from scratch; the friends are
		// changed in place, so sorting the input list afterwards also sees the new letters.
		List<FriendList> mSortList = new ArrayList<FriendList>();
		listWord.clear();
		for (int i = 0; i < list.size(); i++) {
			FriendList sortModel = list.get(i);
			if (sortModel != null) {
				// The comparator is created on first use, so it exists before any caller sorts.
				if (pinyinComparator == null) {
					pinyinComparator = new PinyinComparator();
				}
				try {
					// The first letter of the short pinyin of emUserName becomes the group, for
					// example "zhang" gives "Z".
					String pinyin = PinyinHelper.getShortPinyin(sortModel.getEmUserName());
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString);
						if (!listWord.contains(sortString))
							listWord.add(sortString);
					} else {
						sortModel.setSortLetters("#");
						if (!listWord.contains("#"))
							listWord.add("#");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mSortList.add(sortModel);
			}
		}
		return mSortList;
	}

	/** 点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// The back arrow sets the static refresh flag back to "1" before closing.
			AddressBook.isRefresh = "1";
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.iv_titleComplete: {
			Bundle bundle = new Bundle();
			// The add button opens UpdataNoteOrName with the pair "5", "-1".
			bundle.putStringArray("UpdataNoteOrName", new String[] { "5", "-1" });
			Tools.T_Intent.startActivity(this, UpdataNoteOrName.class, bundle);
			break;
		}
		case R.id.ll_circle:
			Bundle bd = new Bundle();
			if ("ContextMenu".equals(data[1])) {
				bd.putString("msgcontent", msgcontent);
				bd.putString("msgtype", msgtype);
			}
			bd.putSerializable("collentinfor", collentbean);
			// FindCircle gets the source tag and data[2] and data[3] as one comma-joined string,
			// along with any collected or forwarded message.
			bd.putString("froming", data[1] + "," + data[2] + "," + data[3]);
			Tools.T_Intent.startActivity(this, FindCircle.class, bd);
			break;
		case R.id.tv_titleComplete:
			// 点击完成选择好友进行传递
			StringBuffer userIdss = new StringBuffer();
			if (mSelectIds != null) {
				if (mSelectIds.size() > 0) {// 选择的好友不为空时
					for (int i = 0; i < mSelectIds.size(); i++) {
						userIdss.append(",");
						userIdss.append(mSelectIds.get(i));
					}
					Bundle bundle = new Bundle();
					// deleteCharAt changes the buffer itself, so userIds is built from the string
					// without the leading comma.
					if (userIdss.length() > 0 && !TextUtils.isEmpty(userIdss.deleteCharAt(0))) {
						userIds = userIdss.toString();
					}
					// Mode "3" adds the friends to the group straight away; the other modes go to
					// SendVerifyActivity with the ids. If userIds is empty in mode "3" the screen
					// just closes.
					if ("3".equals(data[0])) {// 组织招募
						if (!TextUtils.isEmpty(userIds)) {
							httpActiviAddUser();
						} else {
							AppActivityManager.getAppActivityManager().finishActivity();
						}
					} else {
						if (!TextUtils.isEmpty(userIds)) {
							gotoSendVerify(bundle);
						}
					}
				} else {
					Toast.makeText(mContext, "请选择您要添加的好友", Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				Toast.makeText(mContext, "请选择您要添加的好友", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		}
	}

	/**
	 * Hands the joined ids, the group info and the source tag "AddressBook" to the verification
	 * screen.
	 */
	private void gotoSendVerify(Bundle bundle) {
		bundle.putString("add_user_join_group", userIds);
		bundle.putBoolean("isChoose", false);
		bundle.putString("FLAGALL", "AddressBook");
		bundle.putSerializable("gropuInfoResponse", gropuInfoResponse);
		Tools.T_Intent.startActivity(this, SendVerifyActivity.class, bundle);
	}

	/** 添加组织成员 */
	private void httpActiviAddUser() {
		LinkedHashMap<String, String> parma = new LinkedHashMap<String, String>();
		// gropuInfoResponse comes from the launch extras and must be set in mode "3", since its
		// group id is sent here.
		parma.put("circleId", gropuInfoResponse.getGroupId());
		parma.put("userIdList", userIds);
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "addgroupmember.json";
		TypeToken<?> type = new TypeToken<BaseResponse<List<FriendList>>>() {
		};
		// Key 316 routes the reply to the group-member branch of callBackSwitch.
		RequestNetBean requestNetBean = new RequestNetBean(AddressBook.this, url, parma, 316, true, 1, type, AddressBook.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the search box fires onTextChanged with empty text, so the full list is shown
		// again when the user comes back.
		ed_findFriend.setText("");
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRefresh = "1";
	}

	// 处理Http请求数据的回调
	@Override
	public void callBackSwitch(BaseResponse<?> result) {
		// The key set when each request was built picks the handler; replies with any other key
		// are ignored.
		int key = result.getKey();
		int status = result.getStatus();
		switch (key) {
		case 11:// 更新联系人
			if (status == 1) {
				if (result.getData() != null) {
					// The cached FriendList table is rebuilt only when status is 1; otherwise the
					// local data is left as it was.
					ArrayList<FriendList> friendList = (ArrayList<FriendList>) result.getData();
					if (friendList != null && friendList.size() > 0) {
						// 保存好友信息到数据库
						if (mDbUtils.tableIsExist(FriendList.class)) {
							mDbUtils.deleteAll(FriendList.class);
						}
						for (FriendList components : friendList) {
							// emUserName is overwritten with the name the list shows (remark, else
							// real name, else Easemob name from the user id), and sorting and
							// search both work on it.
							if (!TextUtils.isEmpty(components.getRemarkName())) {
								components.setEmUserName(components.getRemarkName());
							} else {
								if (!TextUtils.isEmpty(components.getRealName())) {
									components.setEmUserName(components.getRealName());
								} else {
									components.setEmUserName(EasemobConstantsUtils.getEasemobUserName(Long.parseLong(components.getUserId())) + "");
								}
							}
							mDbUtils.save(components);
						}
					} else if (friendList != null && friendList.size() == 0) {
						if (mDbUtils.tableIsExist(FriendList.class)) {
							mDbUtils.deleteAll(FriendList.class);
						}
					}
				} else {
					if (mDbUtils.tableIsExist(FriendList.class)) {
						mDbUtils.deleteAll(FriendList.class);
					}
				}
				// Reloads the list from the table just written, so the screen matches the server
				// reply.
				initData();
			}
			break;
		case 316:// 组织添加好友
			// Status 1 closes the screen; 0, -1 and -2 show the server's message, and any other
			// status does nothing.
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(AddressBook.this, result.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				AppActivityManager.getAppActivityManager().finishActivity();
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(AddressBook.this, result.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(AddressBook.this, result.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	/** 视频消息 */
	private void sendvedio(String toChatUsername, String videoPiath, String thumbPath, String length, String size) {
		// Each send method follows the same steps: get the conversation, build a message with one
		// body, set the receiver, add the extended attribute, store it in the conversation and
		// send it.
		EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
		// length and size arrive as strings and are parsed here as an int and a long.
		VideoMessageBody loca = new VideoMessageBody(new File(videoPiath), thumbPath, Integer.parseInt(length), Long.parseLong(size));
		message.addBody(loca);
		message.setReceipt(toChatUsername);
		// The "attribute" extension carries the sender details built by expandMsg.
		message.setAttribute("attribute", expandMsg(toChatUsername));
		conversation.addMessage(message);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// The SDK callback is not assumed to run on the UI thread, so the close and the
				// success toast are posted with runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {
						AppActivityManager.getAppActivityManager().finishActivity(AddressBook.class);
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.qechart_addressbook_zfcg), Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				System.out.println();
				showForwardFailed();
			}

			@Override
			public void onProgress(int progress, String status) {
				System.out.println();
			}
		});
	}

	/** 语音消息 */
	private void sendvoice(String toChatUsername, String filePath, int length) {
		EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
		// The voice length from the collected "path;length" string is passed with the file.
		VoiceMessageBody loca = new VoiceMessageBody(new File(filePath), length);
		message.addBody(loca);
		message.setReceipt(toChatUsername);
		message.setAttribute("attribute", expandMsg(toChatUsername));
		conversation.addMessage(message);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						AppActivityManager.getAppActivityManager().finishActivity(AddressBook.class);
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.qechart_addressbook_zfcg), Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				System.out.println();
				showForwardFailed();
			}

			@Override
			public void onProgress(int progress, String status) {
				System.out.println();
			}
		});
	}

	/** 文本消息 */
	private void sendtext(String toChatUsername, String message, String chatType) {
		EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		final EMMessage message2 = EMMessage.createSendMessage(EMMessage.Type.TXT);
		TextMessageBody body = new TextMessageBody(message);
		message2.addBody(body);
		message2.setReceipt(toChatUsername);
		message2.setAttribute("attribute", expandMsg(toChatUsername));
		conversation.addMessage(message2);
		EMChatManager.getInstance().sendMessage(message2, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Here and in sendImage the screen is closed directly inside the SDK callback, and
				// only the toast is posted to the UI thread.
				AppActivityManager.getAppActivityManager().finishActivity();
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.qechart_addressbook_zfcg), Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				showForwardFailed();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** 图片消息 */
	private void sendImage(String toChatUsername, String filePath, String chatType) {
		EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		// filePath must be a local file path, which the image branches above make sure of before
		// calling.
		ImageMessageBody loca = new ImageMessageBody(new File(filePath));
		message.addBody(loca);
		message.setReceipt(toChatUsername);
		message.setAttribute("attribute", expandMsg(toChatUsername));
		conversation.addMessage(message);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				AppActivityManager.getAppActivityManager().finishActivity();
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.qechart_addressbook_zfcg), Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				showForwardFailed();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** 位置消息 */
	private void sendLocation(String toChatUsername, String message, String chatType) {
		// The location string is "@@"-joined: the first field is the address text, and the next
		// two are parsed as doubles for the body's coordinates.
		String[] mes = message.split("@@");
		EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		final EMMessage message2 = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
		LocationMessageBody locBody = new LocationMessageBody(mes[0], Double.parseDouble(mes[1]), Double.parseDouble(mes[2]));
		message2.addBody(locBody);
		message2.setReceipt(toChatUsername);
		message2.setAttribute("attribute", expandMsg(toChatUsername));
		conversation.addMessage(message2);
		EMChatManager.getInstance().sendMessage(message2, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						AppActivityManager.getAppActivityManager().finishActivity();
						Toast.makeText(AddressBook.this, getResources().getString(R.string.qechart_addressbook_zfcg), Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				showForwardFailed();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * Callable from any thread, since the failure toast is always posted to the UI thread.
	 */
	private void showForwardFailed() {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.qechart_findgroup_zfsb), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 其他扩展消息 */
	private String expandMsg(String username) {
		// Reads the first PersonalUserInfo row; without one the method returns null.
		PersonalUserInfo userinfor = mDbUtils.findFirst(Selector.from(PersonalUserInfo.class));
		if (userinfor != null) {
			if (!TextUtils.isEmpty(userinfor.getFullName())) {
				// Fields are ";"-joined: own user id, own head portrait, an empty field, the
				// receiver's user name, own full name, then two empty fields.
				String attribute = ThinkCooApp.mUserBean.getUserId() + ";" + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait() + ";;" + username + ";" + userinfor.getFullName() + ";;";
				return attribute;
			} else {
				// Without a full name the string stops right after the receiver's user name and
				// its ";".
				String attribute = ThinkCooApp.mUserBean.getUserId() + ";" + ThinkCooApp.getInstance().personalUserInfo.getHeadPortrait() + ";;" + username + ";";
				return attribute;
			}
		}
		return null;
	}

	/** 把用户id为100和1010的两项移到列表最前面 */
	private List<FriendList> changedSequence(List<FriendList> list) {
		// Builds a new list: every friend except ids "100" and "1010" keeps its order, and those
		// two are put in front.
		List<FriendList> data = new ArrayList<FriendList>();
		FriendList hyzs = null;
		FriendList xt = null;
		for (int i = 0; i < list.size(); i++) {
			// getUserId must not be null for any row, since equals is called on it.
			if (list.get(i).getUserId().equals("100") || list.get(i).getUserId().equals("1010")) {
				if (list.get(i).getUserId().equals("100")) {
					hyzs = list.get(i);
				}else {
					xt = list.get(i);
				}
			} else {
				data.add(list.get(i));
			}
		}
		// With both present the result starts with "100" then "1010"; for example [A, "100", C,
		// "1010"] becomes ["100", "1010", A, C]. If only one is present it alone goes first.
		if (hyzs!=null&&xt!=null) {
			data.add(0, hyzs);
			data.add(1, xt);
		}else if (hyzs!=null) {
			data.add(0, hyzs);
		}else if (xt!=null) {
			data.add(0, xt);
		}

		return data;
	}
}
