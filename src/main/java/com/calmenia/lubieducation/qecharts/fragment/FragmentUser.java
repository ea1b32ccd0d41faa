/*
 * Matches the phone's address book against registered users. Tapping the phone-number row shows a
 * loading dialog and starts an asynchronous query of phone contacts. When the query completes, the
 * handler keeps one number per contact, replaces the stored ContactBean table with those contacts,
 * and sends all the numbers, joined by commas, to the server under key 354. The key-354 reply gets
 * each matching contact's local display name from that table and is passed to the phone-number
 * friend list screen. callBackSwitch also handles key 353, a user search reply that opens a single
 * user's stranger or friend page, or else a results list.
 */
package com.calmenia.lubieducation.qecharts.fragment;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.PageBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.ResponseGroupMemberList;
import com.calmenia.lubieducation.base.ui.BaseFragment;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.callback.CallBackInter;
import com.calmenia.lubieducation.qecharts.bean.ContactBean;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.qecharts.ui.FindingFriends;
import com.calmenia.lubieducation.qecharts.ui.FriendInfo;
import com.calmenia.lubieducation.qecharts.ui.PhoneNumFriendListActivity;
import com.calmenia.lubieducation.qecharts.ui.SelectGroupAndUser;
import com.calmenia.lubieducation.qecharts.ui.StrangerInfo;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gets network replies through callBackSwitch and clicks through onClick. The contact query state
 * held in the fields below is rebuilt on every tap.
 */
public class FragmentUser extends BaseFragment implements CallBackInter,OnClickListener {

	private RelativeLayout ac_phonenum_select_user;
	private AsyncQueryContactHandler asyncQueryHandler;
	private ContactBean contact;
	private List<ContactBean> list;
	/**
	 * Contact ids already seen during one cursor pass. Used to skip the extra phone rows that
	 * belong to the same contact.
	 */
	private Map<Integer, ContactBean> contactIdMap = null;
	/**
	 * Local database handle, opened in onCreateView. The contact table written during the query is
	 * read back here when the key-354 reply arrives.
	 */
	private DbUtils mDbUtils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.ac_select_user_index, container, false);
		mDbUtils = DB.getDbUtils(0);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeDo();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			onResumeDo();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		ac_phonenum_select_user = (RelativeLayout) view.findViewById(R.id.ac_phonenum_select_user);
		ac_phonenum_select_user.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.ac_phonenum_select_user:
				// Hidden again when the key-354 reply arrives or when the contact query returns no
				// rows.
				WidgetTools.WT_LoadingDialog.showLoading(getActivity(), getActivity().getString(R.string.loading));
				asyncQueryHandler = new AsyncQueryContactHandler(getActivity().getContentResolver());
				setContacts();
				break;
			default:
				break;
		}
	}

	/**
	 * onQueryComplete reads columns by index, so this projection order (id, name, number, sort
	 * key, contact id, photo id, lookup key) must match those indices. Sorting on sort_key with
	 * COLLATE LOCALIZED orders the rows by the device locale's collation.
	 */
	private void setContacts() {
		// 联系人URI
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// 查询的字段
		String[] projection = {
				ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				"sort_key",
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
		};
		// 按照sort_key升序查詢
		asyncQueryHandler.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
	}

	/**
	 * phoneNums is a comma-separated list with spaces removed. Key 354 sends the reply to the
	 * matching branch of callBackSwitch.
	 */
	private void httpPhonenumSelectUser(String phoneNums) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("userNameList", phoneNums);
		String queryUrl = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "getphonenumquery.json";
		TypeToken<BaseResponse<ArrayList<ResponseGroupMemberList>>> typeToken = new TypeToken<BaseResponse<ArrayList<ResponseGroupMemberList>>>() {};
		RequestNetBean bean = new RequestNetBean(getActivity(), queryUrl, map, 354, false, 1, typeToken, SelectGroupAndUser.class);
		ThinkCooApp.getInstance().get(bean);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		// The base class sees every reply first. The switch below acts only on the two keys this
		// fragment handles.
		super.callBackSwitch(response);
		int key = response.getKey();
		int status = response.getStatus();
		switch (key) {
			// A single match goes straight to a profile page chosen by isFriends: "0" for a
			// stranger, "1" for a friend, and any other value opens nothing. Several matches go to
			// the results list.
			case 353:
				if (status == 1) {
					if (response.getData() != null) {
						List<ResponseGroupMemberList> gruopList = (ArrayList<ResponseGroupMemberList>) response.getData();
						Bundle bundle = new Bundle();
						if (gruopList.size() == 1) {
							for (ResponseGroupMemberList Member : gruopList) {
								if ("0".equals(Member.getIsFriends())) {
									gotoStrangerInfo(bundle, Member);
								} else if ("1".equals(Member.getIsFriends())) {
									gotoFriendInfo(bundle, Member);
								}
							}
							
						} else {
							gotoFindingFriends(response, (Serializable) gruopList, bundle);
						}
					} else {
						Toast.makeText(getActivity(),getResources().getString(R.string.qechart_accusr_select_not_seach_result), Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(getActivity(),getResources().getString(R.string.qechart_accusr_select_not_seach_result), Toast.LENGTH_SHORT).show();
				}
				break;
			case 354:
				// Closes the loading dialog opened in onClick, whatever the status.
				if (WidgetTools.WT_LoadingDialog.isShowing()) {
					WidgetTools.WT_LoadingDialog.hideLoading();
				}
				if (status == 1) {
					if (response.getData() != null) {
						List<ResponseGroupMemberList> gruopList = (ArrayList<ResponseGroupMemberList>) response.getData();
						List<ResponseGroupMemberList> contactBeansList = new ArrayList<ResponseGroupMemberList>();
						for (ResponseGroupMemberList groupList : gruopList) {
							// A returned user is added only while the contact table exists. Its
							// phone-list name is filled in when a stored contact's phoneNum equals
							// the user's userName; otherwise it has no local name.
							if (mDbUtils.tableIsExist(ContactBean.class)) {
								ContactBean contactBean = (ContactBean) mDbUtils.findFirst(Selector.from(ContactBean.class).where("phoneNum","=",groupList.getUserName()));
								if (contactBean != null) {
									groupList.setPhoneListName(contactBean.getDesplayName());
								}
								contactBeansList.add(groupList);
							}
						}
						if (WidgetTools.WT_LoadingDialog.isShowing()) {
							WidgetTools.WT_LoadingDialog.hideLoading();
						}
						gotoPhoneNumFriendList((Serializable) contactBeansList);
					} else {
						Toast.makeText(getActivity(), "暂无匹配的思扣用户", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(getActivity(), "暂无匹配的思扣用户", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	//进入到陌生人信息界面
	private void gotoStrangerInfo(Bundle bundle, ResponseGroupMemberList Member) {
		bundle.putSerializable("stranger", Member);
		bundle.putString("flagActivity", "SelectGroupAndUser");
		Tools.T_Intent.startActivity(getActivity(),StrangerInfo.class, bundle);
	}

	/**
	 * Passes only the user id to the friend page. groupTypeAndQuery is sent as the three flags
	 * "1;0;0", joined by semicolons.
	 */
	private void gotoFriendInfo(Bundle bundle, ResponseGroupMemberList Member) {
		FriendList friendList = new FriendList();
		friendList.setUserId(Member.getUserId());
		bundle.putString("flagActivity", "GroupMemberManage");
		bundle.putSerializable("FriendList", friendList);
		// *****The query flag bit to the Stranger Query flag bit,group
		// Type**********
		bundle.putString("groupTypeAndQuery", "" + 1 +";"+ 0 +";"+ 0);
		Tools.T_Intent.startActivity(getActivity(), FriendInfo.class,bundle);
	}

	//进入到多个好友查询界面
	private void gotoFindingFriends(BaseResponse<?> response, Serializable serializable, Bundle bundle) {
		// The page bean and the current search text go with the list to the results screen.
		PageBean page = response.getPage();
		bundle.putSerializable("friendlist",serializable);
		bundle.putSerializable("pageBean", page);
		bundle.putString("realName", SelectGroupAndUser.searchContent);
		Tools.T_Intent.startActivity(getActivity(), FindingFriends.class,bundle);
	}
	//进入电话号码好友匹配界面
	private void gotoPhoneNumFriendList(Serializable serializable) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("friendList", serializable);
		Tools.T_Intent.startActivity(getActivity(), PhoneNumFriendListActivity.class, bundle);
	}

	/**
	 * The handler is created in onClick on the main thread, so onQueryComplete runs on that thread
	 * and can touch views and fields directly.
	 */
	@SuppressLint("HandlerLeak") 
	private class AsyncQueryContactHandler extends AsyncQueryHandler {

		@SuppressLint("Recycle")
		public AsyncQueryContactHandler(ContentResolver cr) {
			super(cr);
		}

		// 当开启子线程来执行查询任务后，返回数据时，会调用该方法
		@SuppressWarnings("unchecked")
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty cursor skips the whole import, hides the dialog and reports that
			// there are no contacts.
			if (cursor != null && cursor.getCount() > 0) {
				contactIdMap = new HashMap<Integer, ContactBean>();
				list = new ArrayList<ContactBean>();
				cursor.moveToFirst(); // 游标移动到第一项
				// Stored contacts are wiped before the new read is saved, so the table holds only
				// the latest address-book query.
				if (mDbUtils.tableIsExist(ContactBean.class)) {
					mDbUtils.deleteAll(ContactBean.class);
				}
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(3);
					int contactId = cursor.getInt(4);
					Long photoId = cursor.getLong(5);
					String lookUpKey = cursor.getString(6);
					// The cursor has one row per phone number, so a contact with two numbers
					// appears twice. Only the first row in sort order is kept, and its number is
					// the one that gets matched.
					if (contactIdMap.containsKey(contactId)) {
						// 无操作
					} else {
						// 创建联系人对象
						contact = new ContactBean();
						contact.setDesplayName(name);
						// Spaces are stripped so the stored phoneNum is the same string sent to
						// the server. For example, "555 0101" is stored and sent as "5550101".
						String numFormat = number.replace(" ", "");
						contact.setPhoneNum(numFormat);
						contact.setSortKey(sortKey);
						contact.setPhotoId(photoId);
						contact.setLookUpKey(lookUpKey);
						list.add(contact);
						mDbUtils.save(contact);
						contactIdMap.put(contactId, contact);
					}
				}
				
				if (list.size() > 0) {
					// Appends each number followed by a comma, then drops the last character. For
					// example, "5550101" and "5550102" give "5550101,5550102," which is trimmed to
					// "5550101,5550102".
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < list.size(); i++) {
						String phoneNums = list.get(i).getPhoneNum();
						phoneNums = phoneNums.replace(" ", "");
						sb.append(phoneNums);
						sb.append(",");
					}
					@SuppressWarnings("deprecation")
					String phoneNumList = String.valueOf(sb.subSequence(0, sb.length()-1));
					if (!TextUtils.isEmpty(phoneNumList)) {
						httpPhonenumSelectUser(phoneNumList);
					}else {
						Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.failed_to_read_the_address_book),Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(getActivity(), "手机上没有相关联系人", Toast.LENGTH_SHORT).show();
				}
			}else {
				if (WidgetTools.WT_LoadingDialog.isShowing()) {
					WidgetTools.WT_LoadingDialog.hideLoading();
				}
				Toast.makeText(getActivity(), "手机上没有相关联系人", Toast.LENGTH_SHORT).show();
			}
			
			// The cursor is closed after the base callback, once its rows have been read above.
			super.onQueryComplete(token, cookie, cursor);
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	private void onResumeDo() {
	}

}
