/*
 * Lists the RockResultListBean entries of one course and opens ClassListActivity for a tapped
 * entry. The course comes as the Serializable "courseInfo" extra, and its name becomes the title.
 * onCreate requests the list once with key 116, and callBackSwitch fills mList and sets a new
 * adapter only when the list is non-empty. A tap passes the chosen entry on as the Serializable
 * "resultListBean" extra.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.calmenia.lubieducation.softschedule.adapter.RockToRockResultsAdp;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.RockResultListBean;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RockToRockResults extends BaseActivity implements View.OnClickListener {
	private ImageView img_back;
	private TextView tv_titleName;
	private CourseInfo courseInfo;
	private ListView listview;
	/**
	 * Stays null until a non-null response arrives; an empty response still assigns it.
	 */
	private ArrayList<RockResultListBean> mList = null;
	private RockToRockResultsAdp resultsAdp = null;
	private RockResultListBean resultListBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_rocktorock_results);
		courseInfo = (CourseInfo) getIntent().getExtras().getSerializable(
				"courseInfo");
		initView();
		// The list is fetched once per creation and not on resume, so returning from
		// ClassListActivity does not reload it.
		if (courseInfo != null) {
			httpRockResultList();
		}
	}

	private void initView() {
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		// Needs courseInfo to be set, because the course name becomes the title.
		tv_titleName.setText(courseInfo.getCourseName());
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.ac_rock_listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// hasList covers taps that arrive before any response, and inRange keeps the
				// position inside the current list.
				boolean hasList = mList != null;
				boolean inRange = hasList && mList.size() > position;
				if (hasList && inRange) {
					resultListBean = mList.get(position);
					Bundle bundle = new Bundle();
					bundle.putSerializable("resultListBean", resultListBean);
					Tools.T_Intent.startActivity(RockToRockResults.this,
							ClassListActivity.class, bundle);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		}
	}

	private void httpRockResultList() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("courseId", courseInfo.getCourseId());
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.COURSE_PREFIX) + "attenceTimeInfo.json";
		TypeToken<BaseResponse<List<RockResultListBean>>> mToken = new TypeToken<BaseResponse<List<RockResultListBean>>>() {
		};
		// Key 116 comes back on the response and selects the branch in callBackSwitch.
		RequestNetBean mRequestNetBean = new RequestNetBean(this, url, params,
				116, true, 1, mToken,
				RockToRockResults.class);
		ThinkCooApp.getInstance().get(mRequestNetBean);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> mResponse) {
		int key = mResponse.getKey();
		int status = mResponse.getStatus();
		switch (key) {
		case 116:
			if (status == 1) {
				if (mResponse.getData() != null) {
					mList = (ArrayList<RockResultListBean>) mResponse.getData();
					// An empty result sets no adapter, so the list view keeps whatever it showed
					// before.
					if (mList != null && mList.size() > 0) {
						resultsAdp = new RockToRockResultsAdp(mList, this);
						listview.setAdapter(resultsAdp);
					}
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

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
	}

}
