/*
 * Lets the user enter or pick a department name and return it to the calling screen. The school
 * code and any current value arrive in the intent extras. When a school code is given, that
 * school's departments are read from a local database table into mHistorys and listed. Tapping a
 * row copies its name into the text box, and the complete button returns the trimmed text with
 * result code 3 before closing.
 */
package com.calmenia.lubieducation.personal.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.table.Table;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.db.DB;
import com.calmenia.lubieducation.softschedule.adapter.SchoolHistoryAdapter;
import com.calmenia.lubieducation.softschedule.bean.DepartmentInfo;
import com.calmenia.lubieducation.softschedule.bean.SaveSchoolHistory;
import com.calmenia.lubieducation.utils.IoUtils;

import java.util.ArrayList;
import java.util.List;

/**********************
 * 院系
 *****************/
public class DepartmentActivity extends BaseActivity implements View.OnClickListener {

	private EditText ac_search_school_et;
	private ImageView img_back;
	private String mContent;

	/**
	 * Handle to database 1, opened in onCreate before initView so the query started from initView
	 * can use it.
	 */
	private DbUtils mOutDbUtils = null;
	/**
	 * Rows currently listed; replaced by each query and read by the row click handler, so
	 * positions match the adapter built from it.
	 */
	private List<SaveSchoolHistory> mHistorys = null;
	private SchoolHistoryAdapter mHistoryAdapter = null;
	// 右上角完成
	private TextView tv_titleComplete;
	// 中间
	private TextView tv_titleName;

	private ListView ac_search_school_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_classroom);
		mOutDbUtils = DB.getDbUtils(1);
		initView();

	}

	private void initView() {
		ac_search_school_et = (EditText) findViewById(R.id.ac_search_school_et);

		img_back = (ImageView) findViewById(R.id.img_back);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		ac_search_school_lv = (ListView) findViewById(R.id.ac_search_school_lv);

		tv_titleComplete.setVisibility(View.VISIBLE);

		img_back.setOnClickListener(this);
		tv_titleComplete.setOnClickListener(this);

		tv_titleName.setText(R.string.personal_department_yx);
		// getExtras is used without a null check, so this screen must be started with extras.
		Bundle bundle = getIntent().getExtras();
		String schoolCode = bundle.getString("schoolCode");
		String content = bundle.getString("content");
		tv_titleName.setText(R.string.personal_department_yx);
		// A passed-in value is shown for editing; otherwise the box starts empty with an input
		// hint.
		if (content != null) {
			ac_search_school_et.setText(content);

		} else {

			ac_search_school_et.setHint(R.string.personal_department_yxsr);
		}
		if (!TextUtils.isEmpty(schoolCode)) {
			getDepartmentData(schoolCode);

		}
		ac_search_school_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes mHistorys, the same list handed to the adapter; a row with
				// empty content leaves the text box unchanged.
				if (mHistorys != null && mHistorys.size() > 0) {
					SaveSchoolHistory saveSchoolHistory = mHistorys.get(position);
					if (saveSchoolHistory != null) {
						mContent = saveSchoolHistory.getContent();
						if (!TextUtils.isEmpty(mContent)) {
							ac_search_school_et.setText(mContent);
						}
					}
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
		case R.id.tv_titleComplete:
			// The emptiness check uses trimmed text, so input of only spaces is rejected.
			if (!TextUtils.isEmpty(ac_search_school_et.getText().toString().trim())) {
				mContent = ac_search_school_et.getText().toString().trim();

				Intent intent = new Intent(DepartmentActivity.this,
						AcademicEducationActivity.class);
				intent.putExtra("content", mContent);
				// The caller receives result code 3 with the text under "content"; setResult
				// returns the intent to whichever activity started this one, so the class named in
				// it does not choose where it goes.
				setResult(3, intent);
				AppActivityManager.getAppActivityManager().finishActivity();
			} else {
				Toast.makeText(mContext,
						getString(R.string.soft_inputMessage),
						Toast.LENGTH_SHORT).show();

			}

			break;
		default:
			break;
		}
	}

	/**
	 * 获取院系数据
	 */

	private void getDepartmentData(String schoolCode) {

		// The table name is taken from the DepartmentInfo table mapping, so the query reads the
		// same table that class is stored in. For a code like ab'c the quoted literal below
		// becomes 'ab''c'.
		String dbTableName = Table.get(DepartmentInfo.class).getTableName();

		if (!TextUtils.isEmpty(schoolCode)) {

			if (!TextUtils.isEmpty(schoolCode)) {
				// 转义单引号，防止拼接进SQL字符串后被注入
				getDBDatas("select departmentCode,departmentName from "
						+ dbTableName + " where schoolCode = '"
						+ schoolCode.replace("'", "''") + "'");
			} else {
				Toast.makeText(mContext, R.string.personal_xuanze_xuexiao,
						Toast.LENGTH_SHORT).show();

			}

		}
	}

	/**
	 * Runs the raw SQL and keeps only column 1, which is departmentName given the select order,
	 * wrapping each value in a SaveSchoolHistory so the history adapter can show it. A null cursor
	 * shows a no-data toast and returns before the adapter is touched, leaving the previous list.
	 * The cursor is closed in finally even if reading throws.
	 */
	private void getDBDatas(String sql) {

		Cursor cursor = null;
		try {
			cursor = mOutDbUtils.execQuery(sql);
			if (null == cursor) {

				Toast.makeText(DepartmentActivity.this, R.string.getjob_no_data,
						Toast.LENGTH_SHORT).show();
				return;
			}
			mHistorys = new ArrayList<SaveSchoolHistory>();
			while (cursor.moveToNext()) {
				SaveSchoolHistory history = new SaveSchoolHistory();
				history.setContent(cursor.getString(1));
				mHistorys.add(history);
			}
		} finally {
			IoUtils.safeIoClose(cursor);
			cursor = null;
		}
		// 更新数据
		mHistoryAdapter = new SchoolHistoryAdapter(mHistorys,
				DepartmentActivity.this);

		// A new adapter is built and set on every query rather than refreshing the old one.
		ac_search_school_lv.setAdapter(mHistoryAdapter);

	}

}
