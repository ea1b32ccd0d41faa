/*
 * Shows the score detail for one class: highest, lowest and average score, the segment count and
 * the list of student scores. The screen is opened either with a ScoreClassBean under
 * "scoreclassName", or with a ClassGroup there plus an Event under the detail screen's event key,
 * and onCreate turns both forms into mEvent and scoreClassBean. Each onResume requests page 1 of
 * up to 50 scores with key 88. callBackSwitch stores the result in classInfolist, and viewBindData
 * then fills the header texts and the list.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseScheduleDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.bean.ClassGroup;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.softschedule.adapter.ResultsInfoAdapter;
import com.calmenia.lubieducation.softschedule.bean.ScoreBean;
import com.calmenia.lubieducation.softschedule.bean.ScoreClassBean;
import com.calmenia.lubieducation.softschedule.bean.ScoreClassInfoBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ResultsInfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_titleName;
	private ImageView img_back;
	private ListView listview;
	// 最高分
	private TextView ac_score_num_high;
	// 最低分
	private TextView ac_score_num_low;
	// 平均分
	private TextView ac_score_num_average;
	// 分段数
	private TextView ac_divide_num_high;
	private ResultsInfoAdapter infoAdapter = null;
	/**
	 * Holds the last successful response. viewBindData reads it, and callBackSwitch calls
	 * viewBindData only after setting it.
	 */
	private ScoreClassInfoBean classInfolist = null;
	/**
	 * Holds a ClassGroup despite its name. Only its group id is used, as the "groupId" parameter.
	 */
	private ClassGroup scoreClassBean = null;
	/**
	 * Supplies the schedule id sent as "eventId", so it has to be set by the time onResume fires
	 * the request.
	 */
	Event mEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_resultsinfo);
		// Both values are read as Parcelables. A missing group is handled when the request is
		// built. The request reads mEvent's schedule id; the analysis list carries no event but a
		// ScoreClassBean, whose course id is that schedule id and whose group id is the class.
		Parcelable group = getIntent().getParcelableExtra("scoreclassName");
		// Any other Parcelable type gives null here, and the request then sends a blank group id.
		scoreClassBean = group instanceof ClassGroup ? (ClassGroup) group : null;
		mEvent = getIntent().getParcelableExtra(
				BaseScheduleDetailActivity.EXTRA_EVENT_KEY);
		// This branch replaces any event read just above, so a ScoreClassBean extra takes
		// precedence over an event extra.
		if (group instanceof ScoreClassBean) {
			mEvent = new Event();
			mEvent.setScheduleId(((ScoreClassBean) group).getCourseId());
			scoreClassBean = new ClassGroup();
			scoreClassBean.setGroupId(((ScoreClassBean) group).getGroupId());
		}
		initview();
	}

	private void initview() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(getString(R.string.co_chengjidetail));
		listview = (ListView) findViewById(R.id.ac_students);
		ac_score_num_high = (TextView) findViewById(R.id.ac_score_num_high);
		ac_score_num_low = (TextView) findViewById(R.id.ac_score_num_low);
		ac_score_num_average = (TextView) findViewById(R.id.ac_score_num_average);
		ac_divide_num_high = (TextView) findViewById(R.id.ac_divide_num_high);
	}

	private void viewBindData() {
		if (classInfolist != null) {
			ac_score_num_high.setText(classInfolist.getScoreMax());
			ac_score_num_low.setText(classInfolist.getScoreMin());
			ac_score_num_average.setText(classInfolist.getScoreAvg());
			ac_divide_num_high.setText(classInfolist.getScoreSamp());
		}
		// Only reached from callBackSwitch after classInfolist was set. A null or empty list sets
		// no adapter, so rows from an earlier load stay on screen.
		ArrayList<ScoreBean> list = (ArrayList<ScoreBean>) classInfolist.getList();
		if (list != null && list.size() > 0) {
			infoAdapter = new ResultsInfoAdapter(list, this);
			listview.setAdapter(infoAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
		// Requests again on every resume, so the figures refresh each time the screen comes back
		// to the front.
		httpScoreClassInfoName();
	}

	private void httpScoreClassInfoName() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("accountId", ThinkCooApp.mUserBean.getUserId());
		// Requires mEvent, which onCreate takes from one of the two accepted extras.
		params.put("eventId", mEvent.getScheduleId());
		if (scoreClassBean != null) {
			params.put("groupId", scoreClassBean.getGroupId());
		} else {
			// A single space, not an empty string, is sent when no class group is known.
			params.put("groupId", " ");
		}
		// Only the first page of 50 is requested; this screen does not load scores beyond those
		// 50.
		params.put("pageNow", "1");
		params.put("pageSize", "50");
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.COURSE_PREFIX) + "findScorePageList.json";
		TypeToken<BaseResponse<ScoreClassInfoBean>> mToken = new TypeToken<BaseResponse<ScoreClassInfoBean>>() {
		};
		// Key 88 comes back on the response and selects the branch in callBackSwitch.
		RequestNetBean mRequestNetBean = new RequestNetBean(this, url, params,
				88, true, 1, mToken,
				ResultsInfoActivity.class);
		ThinkCooApp.getInstance().get(mRequestNetBean);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> mResponse) {
		int key = mResponse.getKey();
		int status = mResponse.getStatus();
		switch (key) {
		case 88:
			if (status == 1) {
				if (mResponse.getData() != null) {
					classInfolist = (ScoreClassInfoBean) mResponse.getData();
					viewBindData();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThinkCooApp.getInstance().pauseAnalyze(this);
	}

}
