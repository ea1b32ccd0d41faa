/*
 * Shows the classes of one course for score analysis and opens the detail screen for a tapped
 * class. The course comes in as the Serializable "courseInfo" extra. Each onResume asks the course
 * server for the class list with request key 87, and callBackSwitch puts the returned list into
 * mList behind a fresh adapter. A tap copies the course id onto the chosen ScoreClassBean and
 * passes it to ResultsInfoActivity as the Parcelable "scoreclassName" extra, where that course id
 * is used as the schedule id.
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
import com.calmenia.lubieducation.softschedule.adapter.ResultsAnalysisAdapter;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.ScoreClassBean;
import com.calmenia.lubieducation.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResultsAnalysisActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView img_back;
	private TextView tv_titleName;
	private ListView mListView = null;
	/**
	 * Holds the list from the last successful response. It stays null until then and is replaced,
	 * not merged, on each reload.
	 */
	private ArrayList<ScoreClassBean> mList = null;
	private ResultsAnalysisAdapter mAnalysisAdapter = null;
	private ScoreClassBean scoreClassBean = null;
	private CourseInfo courseInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_results_analysis);
		initStatusBar(R.color.transparent);
		// The intent must carry extras, because getExtras() returns null without them. A missing
		// "courseInfo" only leaves courseInfo null, which onResume checks before it sends a
		// request.
		courseInfo = (CourseInfo) getIntent().getExtras().getSerializable(
				"courseInfo");
		initview();
	}

	private void initview() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(getString(R.string.co_chengjifenxi));
		mListView = (ListView) findViewById(R.id.ac_students);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mList is assigned before any adapter is set, so it is non-null once rows exist.
				// The size check stops a stale position from indexing past the list.
				boolean inRange = mList.size() > position;
				if (inRange) {
					scoreClassBean = mList.get(position);
					Bundle bundle = new Bundle();
					// Writes the course id onto the element held in mList itself. The detail
					// screen reads it back as its schedule id.
					scoreClassBean.setCourseId(courseInfo.getCourseId());
					bundle.putParcelable("scoreclassName", scoreClassBean);
					Tools.T_Intent.startActivity(ResultsAnalysisActivity.this,
							ResultsInfoActivity.class, bundle);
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

	@Override
	protected void onResume() {
		super.onResume();
		ThinkCooApp.getInstance().resumeAnalyze(this);
		if (courseInfo != null) {
			// Runs on every resume, so returning from the detail screen fetches the class list
			// again.
			httpScoreClassName();
		}
	}

	private void httpScoreClassName() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("courseId", courseInfo.getCourseId());
		String url = ThinkCooApp.getInstance().getWebNodes()
				.get(Constant.URL.COURSE_PREFIX) + "classnamequery.json";
		TypeToken<BaseResponse<List<ScoreClassBean>>> mToken = new TypeToken<BaseResponse<List<ScoreClassBean>>>() {
		};
		// Key 87 comes back on the response and is the value callBackSwitch switches on.
		RequestNetBean mRequestNetBean = new RequestNetBean(this, url, params,
				87, true, 1, mToken,
				ResultsAnalysisActivity.class);
		ThinkCooApp.getInstance().get(mRequestNetBean);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> mResponse) {
		int key = mResponse.getKey();
		int status = mResponse.getStatus();

		switch (key) {
		// 获取班级名称列表
		case 87:
			if (status == 1) {
				if (mResponse.getData() != null) {
					// The cast relies on Gson building an ArrayList for the List in the TypeToken.
					// An empty list still gets a new adapter, which shows no rows.
					mList = (ArrayList<ScoreClassBean>) mResponse.getData();
					mAnalysisAdapter = new ResultsAnalysisAdapter(mList, this);
					mListView.setAdapter(mAnalysisAdapter);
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
