/*
 * Finds JPEG and PNG images through MediaStore, groups them by the name of their parent folder,
 * and shows one grid cell per folder. onCreate reads the caller's extras, then getImages runs the
 * query on a worker thread that fills mGruopMap and posts SCAN_OK. mHandler, on the main thread,
 * turns the map into folder summaries and sets the adapter. Tapping a folder starts
 * GalleryFileActivity with that folder's images plus the forwarded froming, courseInfo,
 * description and max values. Only the last path segment is the key, so images from different
 * directories with the same folder name share one cell.
 */
package com.calmenia.lubieducation.softschedule.ui;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.calmenia.lubieducation.common.widget.gallery.GridChildImageBean;
import com.calmenia.lubieducation.common.widget.gallery.GridGroupAdapter;
import com.calmenia.lubieducation.common.widget.gallery.GridImageBean;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 扫描本地手机图片，按文件夹分组
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_back;
	private TextView tv_titleName;
	
	/**
	 * Folder name mapped to its images. The scan thread writes it; the handler and the click
	 * listener read it after SCAN_OK.
	 */
	private HashMap<String, List<GridChildImageBean>> mGruopMap = new HashMap<String, List<GridChildImageBean>>();
	/**
	 * The folder cells in grid order, so a grid position indexes this list. It becomes null when
	 * the scan found nothing.
	 */
	private List<GridImageBean> list = new ArrayList<GridImageBean>();

	private GridView mGroupGridView;
	private GridGroupAdapter adapter;
	
	private ProgressDialog mProgressDialog;
	private final static int SCAN_OK = 1; // 声明常量 
	
	private String forming;
	private CourseInfo courseInfo; 
	
	private String description;
	/**
	 * Defaults to 5 and is overwritten from the "max" extra; it is only forwarded to
	 * GalleryFileActivity.
	 */
	private int maxSelectCount = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_gallery);
		// The "froming" key spelling must match what the caller puts in.
		forming = this.getIntent().getExtras().getString("froming");
		courseInfo = (CourseInfo) this.getIntent().getExtras()
				.getSerializable("courseInfo");
		description = getIntent().getExtras().getString("description");
		// getInt falls back to 5 when the caller sent no "max" extra.
		maxSelectCount  = this.getIntent().getExtras().getInt("max",5);
		initview();
		getImages();
	}

	private void initview(){
		mGroupGridView = (GridView) findViewById(R.id.ac_gallery_grid);
		
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setText(getResources().getString(R.string.select_pics));
		
		mGroupGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// The tapped cell's folder name is the key back into the grouped map.
				List<GridChildImageBean> childList = mGruopMap.get(list.get(position).getFolderName());
				
				if(null != childList && childList.size() > 0){
					Bundle data = new Bundle();
					// The cast holds because every list in the map is created as an ArrayList
					// during the scan.
					data.putSerializable("data", (ArrayList<GridChildImageBean>)childList);
					data.putString("froming", forming);
					data.putSerializable("courseInfo", courseInfo);
					data.putString("description", description);
					data.putInt("max", maxSelectCount);
					Tools.T_Intent.startActivity(mContext, GalleryFileActivity.class,data);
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

		default:
			break;
		}
	}
	/**
	 * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描
	 */
	private void getImages() {
		// Without mounted external storage, only a toast is shown: no dialog, no scan, and the
		// grid stays empty.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, getResources().getString(R.string.soft_noSd), Toast.LENGTH_SHORT).show();
			return;
		}
		// 显示进度条
		mProgressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.loading));
		// The query runs off the main thread; results reach the UI only through mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				// The query keeps jpeg or png MIME types, sorted by DATE_MODIFIED with no
				// direction, which is ascending. Each folder list therefore starts with its oldest
				// image, and that image becomes the cover.
				ContentResolver mContentResolver = GalleryActivity.this.getContentResolver();
				// 只查询jpg和png的图片
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);

				// A null cursor ends the scan with no images, so the grid is left empty.
				if (mCursor == null) {
					// The handler still runs, which dismisses the progress dialog even though
					// nothing was found.
					mHandler.sendEmptyMessage(SCAN_OK);
					return;
				}
				// Each row's DATA column is the image's file path.
				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					
					File file = new File(path);
					GridChildImageBean cimage = new GridChildImageBean();
					cimage.setImagePath(path);
					cimage.setImageName(file.getName());
					cimage.setImageSize(file.length()+"");
					// For a path like /x/DCIM/Camera/a.jpg the key is "Camera".
					String parentName = file.getParentFile().getName();
					// 把path以文件夹为key值存入HashMap,同一文件夹下的图片会存在同一个数组中
					if (!mGruopMap.containsKey(parentName)) {
						// The first image of a folder creates that folder's list as an ArrayList.
						List<GridChildImageBean> chileList = new ArrayList<GridChildImageBean>();
						chileList.add(cimage);
						mGruopMap.put(parentName, chileList);
					} else {
						mGruopMap.get(parentName).add(cimage);
					}
				}
				// The cursor is closed before the UI is signalled, so the handler never touches
				// it.
				mCursor.close();
				// 扫描完毕,update ui
				mHandler.sendEmptyMessage(SCAN_OK);
			}
		}).start();
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SCAN_OK) {
				// 关闭进度条
				mProgressDialog.dismiss();
				// The dialog is dismissed before the summaries are built and the adapter is set.
				list = subGroupOfImage(mGruopMap);
				adapter = new GridGroupAdapter(GalleryActivity.this, list,mGroupGridView);
				mGroupGridView.setAdapter(adapter);
			}
		}
	};
	
	/**
	 * 按文件夹分组，每组以文件夹中的第一张图片为封面
	 */
	private List<GridImageBean> subGroupOfImage(HashMap<String, List<GridChildImageBean>> mGroupMap) {
		
		// An empty map returns null, not an empty list.
		if (mGroupMap.size() == 0) {
			return null;
		}
		// Cell order follows HashMap iteration, not scan order.
		List<GridImageBean> listTemp = new ArrayList<GridImageBean>();

		Iterator<Map.Entry<String, List<GridChildImageBean>>> it = mGroupMap
				.entrySet().iterator();
		
		while (it.hasNext()) {
			GridImageBean mImage = new GridImageBean();
			Map.Entry<String, List<GridChildImageBean>> entry = it.next();

			String key = entry.getKey();
			List<GridChildImageBean> value = entry.getValue();
			mImage.setFolderName(key);
			// The count is the folder's list size. For a folder with 3 images the count is 3 and
			// the cover is the first one queried.
			mImage.setImageCounts(value.size());
			//封面路径
			mImage.setTopImagePath(value.get(0).getImagePath());
			
			listTemp.add(mImage);
		}
		return listTemp;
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
