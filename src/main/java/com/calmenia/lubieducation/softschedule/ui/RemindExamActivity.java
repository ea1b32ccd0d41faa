/*
 * Lists the user's exam reminders in a swipeable list and lets them be added, edited or deleted.
 * The list is fetched again with a key-91 request on every resume, so changes made in
 * AddRemindExamActivity show on return. When the reply has no data, an empty view with a clock
 * image replaces the list. A delete from the adapter sends a key-92 request, and only when it
 * succeeds is the reminder removed from the list and its local alarm cancelled. Tapping a row's
 * front view opens the edit screen with that reminder, and the add button opens it with none.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.AlarmInfoBean;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.swipe.BaseSwipeListViewListener;
import com.calmenia.lubieducation.common.widget.swipe.SwipeListView;
import com.calmenia.lubieducation.softschedule.adapter.RemindExamAdapter;
import com.calmenia.lubieducation.softschedule.bean.RemindExamBean;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

/**考试提醒**/
public class RemindExamActivity extends BaseActivity implements View.OnClickListener {

	private Button ac_rem_but;
	private ImageView img_back;
	private TextView tv_titleName;
	private SwipeListView mListView;
	private RemindExamAdapter examAdapter;
	/**
	 * Inflated once by addEmptyView and reused; null until the list first has nothing to show.
	 */
	private View emptyView;
	/**
	 * List behind the current adapter; replaced by each key-91 reply and shrunk by each successful
	 * delete.
	 */
	private List<RemindExamBean> remindlist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_remindexam);
		initview();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate reloads the list each time the screen returns to
		// the foreground, including after the edit screen closes.
		httpClassList();
		ThinkCooApp.getInstance().resumeAnalyze(this);
	}
	private void initview() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(getString(R.string.co_kaoshitittle));
		ac_rem_but = (Button) findViewById(R.id.ac_rem_but);
		ac_rem_but.setOnClickListener(this);
		mListView = (SwipeListView) findViewById(R.id.ac_rem_list);
		listViewBackListener();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.ac_rem_but:
			// A null reminder opens the edit screen for a new entry; row taps pass an existing
			// one.
			gotoAddRemind(null);
			break;
		}
	}
	/**打开编辑界面**/
	private void gotoAddRemind(RemindExamBean remindate){
		Bundle bundle = new Bundle();
		bundle.putSerializable("remindExam", remindate);
		Tools.T_Intent.startActivity(RemindExamActivity.this, AddRemindExamActivity.class, bundle);
	}
	/**提醒列表**/
	private void httpClassList() {
		RequestNetBean request = null;
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		String Url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX)+"queryexamremind.json";
		TypeToken<BaseResponse<List<RemindExamBean>>> reposne = new TypeToken<BaseResponse<List<RemindExamBean>>>() {};
		request = new RequestNetBean<List<RemindExamBean>>(RemindExamActivity.this, Url, map,
				91, true, 1, reposne,
				RemindExamActivity.class);
		ThinkCooApp.getInstance().get(request);
	}
	/**删除提醒**/
	private RemindExamBean removeBean; 
	/**
	 * Keeps the reminder in removeBean before sending, because the reply's data is a String rather
	 * than the reminder; a second delete sent before the first reply overwrites it.
	 */
	public void httpDeleteRemind(RemindExamBean deleteremind) {
		this.removeBean = deleteremind;
		RequestNetBean request = null;
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		// The server identifies the reminder by its exam id.
		map.put("examRemindId", deleteremind.getExamId());
		String Url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX)+"delexamremind.json";
		TypeToken<BaseResponse<String>> reposne = new TypeToken<BaseResponse<String>>() {};
		request = new RequestNetBean<String>(RemindExamActivity.this, Url, map,
				92, true, 1, reposne,
				RemindExamActivity.class);
		ThinkCooApp.getInstance().get(request);
	}
	/**adapter的删除**/
	@Override
	public void itemOperation(int operation, View v, int pos, Object obj) {
		switch (operation) {
		case 1:// 删除
			// Only a non-null object is deleted; open rows are closed at once, while the request
			// is still pending.
			if(obj != null){
				RemindExamBean remindxam = (RemindExamBean) obj;
				httpDeleteRemind(remindxam);
				mListView.closeOpenedItems();
			}
			break;

		}
	}
	@Override
	public void callBackSwitch(BaseResponse<?> base) {
		int key = base.getKey();
		int status = base.getStatus();
		switch (key) {
		case 91:
			if(status == 1){
				// Each non-null list gets a fresh adapter, and an empty view attached earlier is
				// hidden again.
				if(base.getData() != null){
				remindlist = (List<RemindExamBean>) base.getData();
				examAdapter = new RemindExamAdapter(remindlist, this);
				mListView.setAdapter(examAdapter);
				// getEmptyView is non-null only after addEmptyView has run, which also sets
				// emptyView, so the field is not null here.
				if (mListView.getEmptyView() != null)
					emptyView.setVisibility(View.GONE);
				}else{
					// A reply without data shows the empty view in place of the list.
					addEmptyView();
				}
			}
			break;
		case 92:
			if(status == 1){
				if(removeBean != null){
					// remove matches by equals, so the bean handed over by the adapter is taken
					// out of the list that adapter shows.
					remindlist.remove(removeBean);
					examAdapter.notifyDataSetChanged();
					if(remindlist.size() == 0){
						addEmptyView();
					}
					/**取消闹钟**/
					AlarmInfoBean alarmInfo = new AlarmInfoBean();
					alarmInfo.setType("1");//1代表考试提醒
					alarmInfo.setRemindId(removeBean.getExamId());
					alarmInfo.setRemindName(removeBean.getSubjects());//考试科目
					// examTime must hold a date and a time separated by a space: piece 0 becomes
					// the alarm date and piece 1 the alarm time; without a space, reading piece 1
					// throws ArrayIndexOutOfBoundsException.
					String reMindDate[] = removeBean.getExamTime().split(" ");
					alarmInfo.setReMindData(reMindDate[0]);//日期
					alarmInfo.setReMindTimes(reMindDate[1]);//时间
					alarmInfo.setExamTypeStr(removeBean.getRemindTime());//提醒类型（1分钟前..）
					// Cancelled only after the server confirmed the delete, so a failed delete
					// leaves the alarm in place.
					WidgetTools.WT_AlarmManager.cancelClock(mContext, alarmInfo);
					WidgetTools.WT_Toast.showToast(mContext, getString(R.string.delete_success), Toast.LENGTH_LONG);
				}
			}
			break;
		default:
			break;
		}
	}
	/**没有数据时提醒**/
	private void addEmptyView() {
		// Inflated once and kept for later calls.
		if (emptyView == null) {
			emptyView = initEmptyView();
		}
		View oldEmptyView = mListView.getEmptyView();
		// With a null adapter the list has no items, so its registered empty view is shown.
		mListView.setAdapter(null);
		// The view is added to the list's parent only the first time; later calls just make it
		// visible again after a key-91 reply hid it.
		if (oldEmptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			((ViewGroup) mListView.getParent()).addView(emptyView);
			mListView.setEmptyView(emptyView);
		}

	}
	/**没有数据初始化**/
	private View initEmptyView() {
		// Inflated without a parent, so the layout params are set by hand to fill both directions.
		View view = LayoutInflater.from(mContext).inflate(R.layout.ac_empty, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		ImageView emptyImage = (ImageView) view.findViewById(R.id.ac_empty_view);
		emptyImage.setImageResource(R.drawable.ac_soft_remind_clock);
		return view;
	}
	/**跳转**/
	private void listViewBackListener() {
		mListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onClickFrontView(int position) {
				// Guards against a position past the current list, for example after a delete has
				// shrunk it.
				if (remindlist.size() > position) {
					RemindExamBean remidexame = remindlist.get(position);
					gotoAddRemind(remidexame);
				}
			}

			@Override
			public void onChoiceChanged(int position, boolean selected) {}

			@Override
			public void onChoiceEnded() {}

			@Override
			public void onChoiceStarted() {}

			@Override
			public void onClickBackView(int position) {}

			@Override
			public void onClosed(int position, boolean fromRight) {}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {}

			@Override
			public void onFirstListItem() {}

			@Override
			public void onLastListItem() {}

			@Override
			public void onListChanged() {}

			@Override
			public void onMove(int position, float x) {}

			@Override
			public void onOpened(int position, boolean toRight) {}

			@Override
			public void onStartClose(int position, boolean right) {}

			@Override
			public void onStartOpen(int position, int action, boolean right) {}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with resumeAnalyze in onResume.
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}
	

}
