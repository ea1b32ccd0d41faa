/*
 * Lets the user pick local documents and images and pass them to the app's upload routine.
 * onCreate wires the title bar and list first, then reads the intent extras and starts a file
 * search with File.separator and a suffix filter. The search callback fills mList and mAdapter
 * together. Tapping a row opens that file in a system app. Complete gathers the positions the
 * adapter marks as selected, stamps each entry with the caller's title, description and one shared
 * upload time, and hands the batch to upLoadForBack; onDestroy drops the held references.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.softschedule.adapter.FileSelectorAdapter;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件选择界面
 */
public class FilesBrowseActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Holds this activity once onCreate runs; used for the loading dialog's text and the "select a
	 * file" toast.
	 */
	private Context context = null;

	/** 标题栏组件 **/
	private TextView tv_titleComplete = null;// 完成
	private TextView tv_titleName;
	private ImageView img_back = null;
	
	/*** 文件适配器 ***/
	private FileSelectorAdapter mAdapter = null;

	/*** 标题 ***/
	private String title = null;

	/*** 描述 ***/
	private String description = null;

	/*** 课程信息 ***/
	private CourseInfo tranCourseInfo = null;

	/**
	 * The list the adapter is built on. The adapter's select map is keyed by positions into this
	 * list, so it must be assigned together with mAdapter, as the search callback does.
	 */
	private ArrayList<FilesBrowseBean> mList = null;

	private ListView mListView = null;

	/**
	 * Read from the "froming" extra, a spelling the sender must match. It only decides whether the
	 * description is sent on Complete.
	 */
	private String forming = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_file_select);
		context = this;
		// initView runs first so mListView is already found when the search callback sets the
		// adapter; if it were still null the callback would skip setAdapter and the list would
		// stay empty.
		initView();
		initData();
	}

	private void initData() {
		// getExtras() must be non-null here or onCreate throws; each single extra may still be
		// null when absent.
		title = getIntent().getExtras().getString("title");
		description = getIntent().getExtras().getString("description");
		tranCourseInfo = (CourseInfo) getIntent().getExtras()
				.getSerializable("courseInfo");
		forming = getIntent().getExtras().getString("froming");

		WidgetTools.WT_LoadingDialog.showLoading(this, context.getResources()
				.getString(R.string.loading));
		// The extensions are joined with '&', the form getFileListAll receives its suffix filter
		// in.
		String suffix = ".jpg&.png&.zip&.rar&.txt&.doc&.docs&.pdf&.ppt&.pptx&.xls&.xlsx&.html";
		FileUtils.File_Public.getFileListAll(File.separator, "show",
				"", suffix, new FileUtils.File_Public.OnFileListAllCallback() {

					@Override
					public void SearchFileListAll(List<FilesBrowseBean> fileList) {
						// The search has ended either way. On an empty result nothing is assigned,
						// so mAdapter stays null, which the Complete handler checks for.
						WidgetTools.WT_LoadingDialog.hideLoading();
						if (fileList.size() != 0) {
							// The cast needs the callback to hand back an ArrayList. mList and the
							// adapter then share that same list object.
							mList = (ArrayList<FilesBrowseBean>) fileList;
							mAdapter = new FileSelectorAdapter(
									FilesBrowseActivity.this, mList);
							if (mListView != null) {
								mListView.setAdapter(mAdapter);
							}
						}
					}
				});
	}

	/**
	 * 初始化界面元素
	 */
	public void initView() {
		mListView = (ListView) findViewById(R.id.ac_file_list);
		//标题栏
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleName.setText(getResources().getString(R.string.soft_selectFile));
		img_back.setOnClickListener(this);
		tv_titleComplete.setOnClickListener(this);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		// Rows exist only after the search callback has set the adapter, so mAdapter is set
		// whenever a row can be tapped.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FilesBrowseBean fileBrowser = (FilesBrowseBean) mAdapter
						.getItem(position);
				// When the system app call returns false, a long toast is shown instead.
				if (!Tools.T_Intent.openFileBySystemApp(
						FilesBrowseActivity.this, fileBrowser.getFilePath())) {
					WidgetTools.WT_Toast.showToast(mContext, getResources()
							.getString(R.string.soft_noApplication),
							Toast.LENGTH_LONG);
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
			// 未找到文件时没有适配器
			HashMap<Integer, Boolean> map = mAdapter == null ? null : mAdapter.getSelectMap();
			// Each key of the select map is used as a position in mList. For example, keys {0, 3}
			// send mList items 0 and 3.
			if (null != map && map.size() != 0) {
				ArrayList<FilesBrowseBean> mFileList = new ArrayList<FilesBrowseBean>();
				// One timestamp, formatted year/month/day hour:minute, is taken before the loop so
				// every file in the batch carries the same upload time.
				String uploadTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(
						System.currentTimeMillis()));
				for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
					// The beans are changed in place, so the entries still held in mList also
					// carry the new title, description and time.
					FilesBrowseBean fileBrowser = mList.get(entry.getKey());
					fileBrowser.setDbId(-1);
					fileBrowser.setTitle(title);
					fileBrowser.setDescription(description);
					fileBrowser.setUpLoadTime(uploadTime);
					fileBrowser.setFilePath(fileBrowser.getFilePath());
					mFileList.add(fileBrowser);
				}
				// The courseware list caller gets an empty description; every other caller gets
				// the one from the intent.
				if ("CoursewareList".equals(forming)) {// 课件列表
					ThinkCooApp.getInstance().upLoadForBack(this, forming, mFileList,
							"", tranCourseInfo);
				} else {
					ThinkCooApp.getInstance().upLoadForBack(this, forming, mFileList,
							description, tranCourseInfo);
				}
			} else {
				// Reached both when nothing is selected and when the search found no files.
				WidgetTools.WT_Toast.showToast(context, getResources()
						.getString(R.string.soft_xuanzewenjian), Toast.LENGTH_SHORT);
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the references so the list, adapter and course info are not held after
		// destruction.
		tranCourseInfo = null;
		mList = null;
		mListView = null;
		mAdapter = null;
	}
}
