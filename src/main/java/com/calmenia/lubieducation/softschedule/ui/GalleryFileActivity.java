/*
 * Shows the images of one folder, handed over by GalleryActivity, and lets the user choose some.
 * The "froming" extra sets the mode. From CaptureActivity the grid is single choice with a cap of
 * 1, and Complete sends the chosen path back to a new CaptureActivity. From the courseware, task
 * upload or create-activity screens it is multiple choice capped at 5, and Complete turns the
 * chosen images into FilesBrowseBean records for upLoadForBack. initview must run before intData,
 * because intData sets the adapter on mGridView.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.common.widget.gallery.GridChildAdapter;
import com.calmenia.lubieducation.common.widget.gallery.GridChildImageBean;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机中某一文件夹下图片文件
 */
public class GalleryFileActivity extends BaseActivity implements View.OnClickListener {

	/** 标题栏组件 **/
	private ImageView img_back = null;
	private TextView tv_titleComplete = null;// 完成
	private TextView tv_titleName = null;
	
	private List<GridChildImageBean> list;
	private GridView mGridView;
	private GridChildAdapter adapter;
	
	private CourseInfo courseInfo; 
	private String description;

	private String forming;
	
	//默认可选张数
	private static int maxSelectCount = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_gallery_file);
		
		courseInfo = (CourseInfo) this.getIntent().getExtras()
				.getSerializable("courseInfo");
		// Falls back to 5 when the caller sent no "max" extra.
		maxSelectCount  = this.getIntent().getExtras().getInt("max",5);
		description = getIntent().getExtras().getString("description");
		initview();
		intData();
	}

	private void intData() {
		Bundle mData = getIntent().getExtras();
		// The folder's image list put under "data" by GalleryActivity.
		list = (List<GridChildImageBean>) mData.getSerializable("data");
		forming = mData.getString("froming");
		
		adapter = new GridChildAdapter(this, list);
		mGridView.setAdapter(adapter);
		// For any other froming value, no choice mode or cap is set and the adapter keeps its own
		// defaults.
		if("CaptureActivity".equals(forming)){//拍摄界面
			mGridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
			adapter.setMaxSelectCount(1);
		}else if("CoursewareList".equals(forming)||"TaskUpLoadActivity".equals(forming)||"CreateActiviActivity".equals(forming)){//课件列表界面
			mGridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
			adapter.setMaxSelectCount(5);
		}
	}

	private void initview(){
		mGridView   = (GridView)findViewById(R.id.ac_gallery_child_grid);
		
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		
		tv_titleComplete = (TextView) findViewById(R.id.tv_titleComplete);
		tv_titleComplete.setVisibility(View.VISIBLE);
		tv_titleComplete.setOnClickListener(this);
		
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(getResources().getString(R.string.soft_choosePic));
		
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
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
			if("CaptureActivity".equals(forming)){
				// Here the adapter returns the chosen image paths, not beans.
				List<String> selectItems = adapter.getSelectItems();
				if (selectItems.size() <= 0) {
					WidgetTools.WT_Toast.showToast(this,
							getResources().getString(R.string.soft_seloct_images), Toast.LENGTH_LONG);
					return;
				} else {
					Bundle data = new Bundle();
					// The cast needs getSelectItems to return an ArrayList.
					data.putStringArrayList("data", (ArrayList<String>) selectItems);
					data.putString("froming", "GalleryFileActivity");

					// After the empty check this goes on only with exactly one path; with two or
					// more, Complete does nothing.
					if (null != selectItems && selectItems.size() < 2) {
						// This screen and GalleryActivity are finished before CaptureActivity is
						// started with the path and froming "GalleryFileActivity".
						AppActivityManager.getAppActivityManager().finishActivity();
						AppActivityManager.getAppActivityManager().finishActivity(GalleryActivity.class);
						Tools.T_Intent.startActivity(mContext,
								CaptureActivity.class, data);
					}
				}
			}else{
				// The files are packed before the empty check; packFiles gives back an empty list
				// for empty input.
				List<GridChildImageBean> child = adapter.getSelectItemsAll();
				List<FilesBrowseBean> fileList = this.packFiles(child);
				if(child.size() <= 0){
					WidgetTools.WT_Toast.showToast(this,getResources().getString(R.string.soft_seloct_images), Toast.LENGTH_LONG);
				} else {
					// All four branches make the same upLoadForBack call with the same arguments.
					if("CoursewareList".equals(forming)){
						ThinkCooApp.getInstance().upLoadForBack(this, forming, fileList, description, courseInfo);
					}else if("TaskUpLoadActivity".equals(forming)){
						ThinkCooApp.getInstance().upLoadForBack(this, forming, fileList, description, courseInfo);
					}else if("CreateActiviActivity".equals(forming)){
						ThinkCooApp.getInstance().upLoadForBack(this, forming, fileList, description, courseInfo);
					}else{
						ThinkCooApp.getInstance().upLoadForBack(this, forming, fileList, description, courseInfo);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds one FilesBrowseBean per image, using its name, path and size, dbId -1, the image path
	 * again as the thumbnail path, and file type "2". Null or empty input yields an empty list.
	 */
	private List<FilesBrowseBean>  packFiles(List<GridChildImageBean> child){
		List<FilesBrowseBean> fileList = new ArrayList<FilesBrowseBean>();
		if(null != child && child.size() > 0){
			for(GridChildImageBean file:child){
				FilesBrowseBean files = new FilesBrowseBean();
				files.setDbId(-1);
				files.setFileName(file.getImageName());
				files.setFilePath(file.getImagePath());
				files.setFileSize(file.getImageSize());
				// 缩略图路径
				files.setThumbnailPath(file.getImagePath());
				files.setFileType("2");
				
				fileList.add(files);
			}
		}
		return fileList;
		
		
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
