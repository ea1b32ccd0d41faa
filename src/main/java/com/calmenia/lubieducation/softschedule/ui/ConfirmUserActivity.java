/*
 * Shows the class roster for the course passed in the "courseInfo" extra and lets the user confirm
 * the chosen students. Each resume with course info sends the list request tagged 332.
 * callBackSwitch routes replies by that key, storing the returned ConfirmBean list in mList or
 * hiding the confirm button when no data comes back. Tapping confirm reads the row selection from
 * ConfirmListAdapter.isselect and pairs each selected index with the same index in mList. It then
 * posts the joined ids, numbers and names under key 333, and a status 1 reply closes the screen.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.softschedule.adapter.ConfirmListAdapter;
import com.calmenia.lubieducation.softschedule.bean.ConfirmBean;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 确认用户
 */
public class ConfirmUserActivity extends BaseActivity implements View.OnClickListener {
	private ListView mListView;
	private CourseInfo tranCourseInfo;
	private TextView tv_titleComplete;
	private TextView tv_titleName;

	/**
	 * Roster from the 332 reply; selection indexes from the adapter are looked up here by
	 * position, so both must keep the same row order.
	 */
	private List<ConfirmBean> mList;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ac_confirm_select);

		// The activity must be started with extras holding a CourseInfo under "courseInfo"; if
		// that value is null, onResume sends no list request.
		tranCourseInfo = (CourseInfo) getIntent().getExtras().getSerializable("courseInfo");
		initView();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.ac_confirm_list);
		ImageView iv_back = (ImageView) findViewById(R.id.img_back);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);

		tv_titleComplete.setText(getResources().getString(R.string.queren));
		tv_titleName.setText(getResources().getString(R.string.soft_confirmUser));

		iv_back.setOnClickListener(this);
		tv_titleComplete.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen reloads the roster.
		if (tranCourseInfo != null) {
			httpConfirmList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.tv_titleComplete:

			// Three parallel lists built in one pass, so the n-th id, number and name all belong
			// to the same student.
			StringBuffer ids = new StringBuffer();
			StringBuffer accounts = new StringBuffer();
			StringBuffer names = new StringBuffer();
			HashMap<Integer, Boolean> isselect = ConfirmListAdapter.isselect;
			if (isselect.size() > 0) {
				// Walks keys 0 to size-1, so the selection map is expected to hold one entry per
				// row from 0 upward; a selected row j adds mList entry j.
				for (int j = 0; j < isselect.size(); j++) {
					if (isselect.get(j)) {
						ids.append(mList.get(j).getAccountId()).append(",");
						accounts.append(mList.get(j).getStuNo()).append(",");
						names.append(mList.get(j).getStuName()).append(",");
					}

				}
				// Example: with rows 0 and 2 selected, ids holds "a,c," and the trailing comma is
				// cut to give "a,c". With nothing selected the buffers stay empty and a toast asks
				// for a choice instead of sending.
				if (ids.length() > 0 && accounts.length() > 0) {
					ids.delete(ids.lastIndexOf(","), ids.length());
					accounts.delete(accounts.lastIndexOf(","), accounts.length());
					names.delete(names.lastIndexOf(","), names.length());

					httpConfirmClassUser(ids.toString(), accounts.toString(), names.toString());
				} else {
					WidgetTools.WT_Toast.showToast(ConfirmUserActivity.this, "请选择确认学生!", Toast.LENGTH_SHORT);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 加入班级|确认学生名单
	 * 
	 * @param ids
	 * @param accounts
	 * @param names
	 */
	public void httpConfirmClassUser(String ids, String accounts, String names) {
		// Sent together with key 333, which callBackSwitch uses to recognize the reply to this
		// confirmation.
		int operation = 1;

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", ThinkCooApp.mUserBean.getUserId());
		params.put("courseId", tranCourseInfo.getCourseId());
		params.put("className", tranCourseInfo.getGroupName());

		params.put("studentIds", ids);
		params.put("studentNos", accounts);
		params.put("studentName", names);

		// Endpoint is the course prefix node from the app's web nodes plus a fixed file name.
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "addrosterconfirmversion5.json";// 确认用戶请求接口
		TypeToken<BaseResponse<String>> token = new TypeToken<BaseResponse<String>>() {
		};
		RequestNetBean requestNetBean = new RequestNetBean(ConfirmUserActivity.this, url, params, 333, true,
				operation, token, ConfirmUserActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);
	}

	/**
	 * 获取班级确认学生名单列表
	 */
	public void httpConfirmList() {
		int operation = 1;
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("courseId", tranCourseInfo.getCourseId());
		params.put("school", tranCourseInfo.getSchool());
		params.put("className", tranCourseInfo.getGroupName());
		// Requests only the first page of 20 entries; no further page is asked for here.
		params.put("pageSize", "20");
		params.put("pageNow", "1");
		String url = ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + "queryrosterconfirm.json";// 查询确认学生名单接口
		TypeToken<BaseResponse<List<ConfirmBean>>> token = new TypeToken<BaseResponse<List<ConfirmBean>>>() {
		};
		RequestNetBean requestNetBean = new RequestNetBean(ConfirmUserActivity.this, url, params, 332, true,
				operation, token, ConfirmUserActivity.class);
		ThinkCooApp.getInstance().get(requestNetBean);

	}

	@Override
	public void callBackSwitch(BaseResponse<?> baseResponse) {
		// The key tells which request this reply answers; status 1 is success, while 0, -1 and -2
		// only show the server message.
		int key = baseResponse.getKey();
		int status = baseResponse.getStatus();
		switch (key) {
		case 332:
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(ConfirmUserActivity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				if (baseResponse.getData() != null) {
					// This cast relies on the TypeToken given in httpConfirmList.
					mList = (List<ConfirmBean>) baseResponse.getData();
				} else {
					// No data means there is nothing to confirm, so the confirm button is hidden.
					tv_titleComplete.setVisibility(View.GONE);
				}
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(ConfirmUserActivity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(ConfirmUserActivity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT);

			}
			break;
		case 333:
			if (status == 0) {
				WidgetTools.WT_Toast.showToast(ConfirmUserActivity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			} else if (1 == status) {
				// A successful confirmation closes this screen.
				AppActivityManager.getAppActivityManager().finishActivity();
			} else if (-1 == status) {
				WidgetTools.WT_Toast.showToast(ConfirmUserActivity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			} else if (-2 == status) {
				WidgetTools.WT_Toast.showToast(ConfirmUserActivity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT);
			}
			break;

		default:
			break;
		}
	}
}
