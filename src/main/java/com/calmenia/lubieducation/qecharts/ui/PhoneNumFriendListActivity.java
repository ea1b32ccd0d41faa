/*
 * Shows the phone-book contacts passed in the intent, each tagged with an upper-case sort letter
 * and sorted so "#" rows come last, before the adapter is built. Tapping a row opens FriendInfo
 * for a friend, or StrangerInfo for anyone else; StrangerInfo sends back a shield value that
 * updates its row. Adding a friend posts sendcheckmsg.json with request key 33 and records the row
 * in modifyBeanIndex; callBackSwitch marks that row as a friend when the reply has status 1.
 * Adapter positions are used directly as mList indices, so the list must keep the order set in
 * onCreate.
 */
package com.calmenia.lubieducation.qecharts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.ResponseGroupMemberList;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.common.widget.jpinyin.PinyinHelper;
import com.calmenia.lubieducation.login.bean.AddNoValidation;
import com.calmenia.lubieducation.qecharts.adapter.PhoneNumFriendListAdapter;
import com.calmenia.lubieducation.qecharts.bean.FriendList;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 手机通讯录好友: users matched to the phone book (handed over as "friendList"), grouped by the
 * first letter of their phone-book name. A row opens the friend or stranger card; the add
 * button sends a friend request, or opens the verification screen when the user asks for one.
 */
public class PhoneNumFriendListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * onActivityResult only acts on results that carry this request code.
	 */
	private static final int REQUEST_CODE_STRANGER = 1;

	private List<ResponseGroupMemberList> mList;
	private PhoneNumFriendListAdapter mAdapter;
	/** Row of the pending add request, -1 when none. */
	private int modifyBeanIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_phone_num_friend_list);
		((TextView) findViewById(R.id.tv_titleName)).setText(R.string.qechart_phone_friend_title);
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

		// The extra must be a list of ResponseGroupMemberList stored under "friendList". The cast
		// is unchecked, so a wrong element type fails only when a row is read.
		mList = (List<ResponseGroupMemberList>) getIntent().getExtras().getSerializable("friendList");
		// The list is sorted before the adapter is created, so a position means the same member in
		// gotoInfoPage, itemOperation and callBackSwitch.
		fillSortLetters(mList);
		mAdapter = new PhoneNumFriendListAdapter(this, mList);
		ListView listView = (ListView) findViewById(R.id.lv_phone_num_friend);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gotoInfoPage(position);
			}
		});
	}

	/** Sort letter from the phone-book name, else the user's name; "#" for anything not A-Z, sorted last. */
	private void fillSortLetters(List<ResponseGroupMemberList> list) {
		for (ResponseGroupMemberList member : list) {
			String name = !TextUtils.isEmpty(member.getPhoneListName()) ? member.getPhoneListName() : member.getName();
			String letter = "#";
			if (!TextUtils.isEmpty(name)) {
				// Only the first character of the short pinyin is kept, upper-cased. A result such
				// as "3" fails the A-Z test below and becomes "#".
				letter = PinyinHelper.getShortPinyin(name).substring(0, 1).toUpperCase();
			}
			member.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
		}
		// Rows with the same letter compare equal, and Collections.sort is stable, so they keep
		// their incoming order. Example: "C" against "A" gives a positive compareTo, so A goes
		// first; "#" against "B" returns 1, so "#" goes after.
		Collections.sort(list, new Comparator<ResponseGroupMemberList>() {
			@Override
			public int compare(ResponseGroupMemberList a, ResponseGroupMemberList b) {
				if (a.getSortLetters().equals(b.getSortLetters())) {
					return 0;
				}
				if ("#".equals(a.getSortLetters())) {
					return 1;
				}
				if ("#".equals(b.getSortLetters())) {
					return -1;
				}
				return a.getSortLetters().compareTo(b.getSortLetters());
			}
		});
	}

	private void gotoInfoPage(int position) {
		ResponseGroupMemberList member = mList.get(position);
		Bundle bundle = new Bundle();
		// "1" means already a friend. callBackSwitch sets this value after a successful add, so
		// that row opens FriendInfo from then on.
		if ("1".equals(member.getIsFriends())) {
			FriendList friend = new FriendList();
			friend.setUserId(member.getUserId());
			bundle.putString("flagActivity", "PhoneNumFriendListActivity");
			bundle.putSerializable("FriendList", friend);
			bundle.putString("groupTypeAndQuery", "1;0;0");
			Tools.T_Intent.startActivity(this, FriendInfo.class, bundle);
		} else {
			bundle.putSerializable("stranger", member);
			bundle.putString("flagActivity", "PhoneNumFriendListActivity");
			// The position goes to StrangerInfo and comes back in the result, so onActivityResult
			// can update the right row.
			bundle.putInt("position", position);
			Tools.T_Intent.startActivityForResult(this, StrangerInfo.class, bundle, REQUEST_CODE_STRANGER);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// StrangerInfo returns the new shield state of the row it was opened for.
		if (requestCode == REQUEST_CODE_STRANGER && resultCode == 1 && data != null) {
			// If the position extra is missing it defaults to 0, and the first row is updated.
			mList.get(data.getIntExtra("position", 0)).setShield(data.getStringExtra("shild"));
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The add button of a row: 1 adds at once, 2 (the user asks for verification) opens the
	 * verification screen.
	 */
	@Override
	public void itemOperation(int operation, View v, int position, Object data) {
		ResponseGroupMemberList member = mList.get(position);
		if (operation == 1) {
			// Set before the request so callBackSwitch knows which row to mark. Only one pending
			// add is kept; a second tap before the reply replaces it.
			modifyBeanIndex = position;
			httpGetAddFriendList(member.getUserId());
		} else if (operation == 2) {
			Bundle bundle = new Bundle();
			bundle.putString("FLAGALL", "StrangerInfo");
			bundle.putString("s_groupsAndFriands_id", member.getUserId());
			Tools.T_Intent.startActivity(this, SendVerifyActivity.class, bundle);
		}
	}

	private void httpGetAddFriendList(String friendID) {
		LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
		paramsMap.put("userId", ThinkCooApp.mUserBean.getUserId());
		paramsMap.put("friendIdList", friendID);
		// The content is empty on this add-at-once path, unlike the SendVerifyActivity route.
		paramsMap.put("content", "");
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.QECHART_PREFIX) + "sendcheckmsg.json";
		TypeToken<?> tops = new TypeToken<BaseResponse<AddNoValidation>>() {
		};
		// Key 33 comes back as response.getKey(), which is how callBackSwitch picks out this
		// reply.
		RequestNetBean requestNetBean = new RequestNetBean(mContext, url, paramsMap, 33, true, 1, tops, PhoneNumFriendListActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> response) {
		if (response.getKey() == 33) {
			// The row is marked only when the status is 1 and a row is pending; otherwise the
			// server message is shown.
			if (response.getStatus() == 1 && modifyBeanIndex != -1) {
				mList.get(modifyBeanIndex).setIsFriends("1");
				mAdapter.notifyDataSetChanged();
				Toast.makeText(this, getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();
			} else {
				WidgetTools.WT_Toast.showToast(mContext, response.getMsg(), Toast.LENGTH_SHORT);
			}
			// Cleared after every key-33 reply, success or not, so a later reply cannot mark an
			// old row.
			modifyBeanIndex = -1;
		}
	}

	@Override
	public void onClick(View v) {
		// img_back is the only view that onCreate registers with this listener.
		if (v.getId() == R.id.img_back) {
			AppActivityManager.getAppActivityManager().finishActivity();
		}
	}
}
