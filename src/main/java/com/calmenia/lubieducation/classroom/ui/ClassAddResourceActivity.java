/*
 * Collects a name and content for a course resource, lets the user attach up to nine pictures, and
 * saves them. onCreate registers MyReceive for three broadcast actions, and onDestroy unregisters
 * it. Camera pictures go from onActivityResult to ThinkCooApp.upLoadForBack, tagged with an
 * "id#name#content" descriptor. Broadcasts then insert the returned beans into viewList, and the
 * grid adapter displays that list. Upload progress enters through progress(), is recorded in
 * mProgressMap, and reaches the views through handler messages. Saving with no pictures sends a
 * text-only request whose reply (key 408) finishes the activity; otherwise the activity broadcasts
 * "uploadrefresh" and finishes at once.
 */
package com.calmenia.lubieducation.classroom.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.internet.FileUpEntity;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.AppActivityManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.bean.RequestNetBean;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.ui.BaseActivity;
import com.calmenia.lubieducation.classroom.adapter.GridViewClassAdapter;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.widget.CreateBmpFactory;
import com.calmenia.lubieducation.common.widget.wheelview.SelectItem;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.personal.ui.ImageGalleryActivity;
import com.calmenia.lubieducation.softschedule.bean.CourseInfo;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.softschedule.ui.GalleryActivity;
import com.calmenia.lubieducation.technologicalcooperation.ui.CollectFileListActivity;
import com.calmenia.lubieducation.utils.BitmapRotateCompat;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ClassAddResourceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, WidgetTools.SelectDataBack {

	private String				TAG					= this.getClass().getSimpleName();
	private ImageView			imgBack;
	private TextView			tvSave;
	private EditText			editName, editContent;
	private GridView			sell_gridView;
	private GridViewClassAdapter	adapterSell;
	private MyReceive			receiver			= null;
	private CreateBmpFactory	mCreateBmpFactory;
	private TextView			select_file, tvfilepath, tvfileType, tvfileSize;
	/**
	 * Backing list of the picture grid. It starts with one null entry, and pictures are inserted
	 * at index 0, so the null stays last. The picture count is therefore size minus one, and 10 -
	 * size is the number of free slots.
	 */
	private ArrayList<FilesBrowseBean>	viewList;
	/**
	 * Last grid position reported by the adapter's HttpCallBack through getPosition.
	 */
	private int					position;
	/**
	 * Last reported upload percent, keyed by the bean's dbId as a string. Entries are dropped at
	 * 100, when a picture is deleted, and when an upload-done broadcast arrives.
	 */
	public HashMap<String, Integer>		mProgressMap		= new LinkedHashMap<String, Integer>();
	/**
	 * Beans reported by broadcasts with type "2". deletePicture removes entries from it by dbId.
	 */
	private List<FilesBrowseBean>		picUrls				= new ArrayList<FilesBrowseBean>();
	/**
	 * File beans added by refreshListView. updateFileProgress scans them to match progress ids.
	 */
	private ArrayList<FilesBrowseBean>	mList				= null;
	/**
	 * Course id taken from the launching intent. It is sent as courseId and forms the first part
	 * of every upload descriptor.
	 */
	private String				mId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_class_addresource);
		mId = getIntent().getStringExtra("id");
		ThinkcooLog.e(TAG, "=mId=======" + mId);
		receiver = new MyReceive();
		// On API 33 and newer the receiver is registered as not exported. On older versions it is
		// registered with a permission, so only senders holding that permission can deliver these
		// actions.
		IntentFilter filter = new IntentFilter("refresh_gridview_image_self_harvestadd");
		filter.addAction("pic_upload_failure");
		filter.addAction("refresh_file_homework");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
		// Runs after the receiver is registered, so a broadcast could arrive before viewList and
		// adapterSell exist. The catch in onReceive absorbs that case.
		initView();

	}

	private void initView() {
		viewList = new ArrayList<FilesBrowseBean>();
		mList = new ArrayList<FilesBrowseBean>();
		// Placeholder entry that keeps the grid's trailing slot. With only this entry, the adapter
		// gets 10 - 1 = 9 free slots.
		viewList.add(null);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		tvSave = (TextView) findViewById(R.id.tvSave);
		imgBack.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		editName = (EditText) findViewById(R.id.editName);
		editContent = (EditText) findViewById(R.id.editContent);
		sell_gridView = (GridView) findViewById(R.id.sell_gridView);
		sell_gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		select_file = (TextView) findViewById(R.id.select_file);
		tvfilepath = (TextView) findViewById(R.id.tvfilepath);
		tvfileType = (TextView) findViewById(R.id.tvfileType);
		tvfileSize = (TextView) findViewById(R.id.tvfileSize);

		mCreateBmpFactory = new CreateBmpFactory(this);
		adapterSell = new GridViewClassAdapter(this, viewList, mCreateBmpFactory, 10 - viewList.size(), mId);
		sell_gridView.setAdapter(adapterSell);
		adapterSell.setGridView(sell_gridView);
		// The adapter reports a position through the first callback and a delete request through
		// the second one.
		adapterSell.getCallBackHttp(new GridViewClassAdapter.HttpCallBack() {

			@Override
			public void getDrawableHttp(int postion) {
				getPosition(postion);

			}
		});
		adapterSell.getCallBack(new GridViewClassAdapter.KaiCallBack() {

			@Override
			public void getDrawable(int postion) {
				deletePicture(postion);
			}
		});

	}

	public void getPosition(int posi) {
		position = posi;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			AppActivityManager.getAppActivityManager().finishActivity();
			break;
		case R.id.tvSave:
			// An empty name shows a toast and stops the save. Content is checked the same way
			// next.
			if (editName.getText().toString() == null || editName.getText().toString().equals("")) {
				WidgetTools.WT_Toast.showToast(ClassAddResourceActivity.this, getResources().getString(R.string.addName), Toast.LENGTH_SHORT);
				return;
			}
			if (editContent.getText().toString() == null || editContent.getText().toString().equals("")) {
				WidgetTools.WT_Toast.showToast(ClassAddResourceActivity.this, getResources().getString(R.string.addContent), Toast.LENGTH_SHORT);
				return;
			}
			// A size of 1 or less means only the placeholder is present. In that case the
			// text-only request is sent. Otherwise the pictures were already handed to the
			// background upload with the same descriptor, so the activity only broadcasts a
			// refresh and closes.
			if (viewList == null || viewList.size() <= 1) {
				httpUploadSelfText();
			} else {
				ThinkcooLog.e(TAG, "=tvSave=========" + viewList.size());
				sendBroadcast(new Intent("uploadrefresh"));
				AppActivityManager.getAppActivityManager().finishActivity();
			}
			break;
		}
	}

	public void back(View view) {
		AppActivityManager.getAppActivityManager().finishActivity();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public String getTitleName() {
		return editName.getText().toString();
	}

	public String getContentName() {
		return editContent.getText().toString();
	}

	private void httpUploadSelfText() {
		// Sends the text fields as a GET request under key 408. callBackSwitch handles the reply.
		String urls = Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOnline/saveSelfText.json";
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("name", editName.getText().toString());
		map.put("fileType", "self_study_course_file");
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("courseId", mId);
		map.put("content", editContent.getText().toString());

		TypeToken<BaseResponse<BaseResponse>> type = new TypeToken<BaseResponse<BaseResponse>>() {
		};
		RequestNetBean<BaseResponse> myhead = new RequestNetBean<BaseResponse>(this, urls, map, 408, false, 1, type, ClassAddResourceActivity.class);
		ThinkCooApp.getInstance().get(myhead);
	}

	private void httpUploadFile() {
		// Multipart form request under key 406. "filePaths" is passed as the file field name.
		String urls = Constant.URL.LOGINPREFIX + "yingzi-mobile2/upload.json";
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("filePaths", "");
		map.put("name", editName.getText().toString());
		map.put("fileType", "self_study_course_imgs");
		map.put("userId", ThinkCooApp.mUserBean.getUserId());
		map.put("courseId", mId);
		map.put("content", editContent.getText().toString());

		TypeToken<BaseResponse<BaseResponse>> type = new TypeToken<BaseResponse<BaseResponse>>() {
		};
		RequestNetBean<BaseResponse> myhead = new RequestNetBean<BaseResponse>(this, urls, map, "filePaths", 406, null, 1,
				0, null, type, ClassAddResourceActivity.class);
		ThinkCooApp.getInstance().form(myhead);
	}

	@Override
	public void callBackSwitch(BaseResponse<?> normot) {
		super.callBackSwitch(normot);
		int conn = normot.getKey();
		int status = normot.getStatus();
		ThinkcooLog.e(TAG, "=callBackSwitch  =status=========" + status + "   key===" + conn);
		// Dispatches on the request key the response carries. Key 406 shows the server message
		// only on failure. Key 408 broadcasts a refresh and closes on success, or shows a toast on
		// failure.
		switch (conn) {
		case 406:
			if (status != 1) {
				WidgetTools.WT_Toast.showToast(ClassAddResourceActivity.this, normot.getMsg(), Toast.LENGTH_SHORT);
			}
			break;
		case 408:
			if (status == 1) {
				sendBroadcast(new Intent("uploadrefresh"));
				AppActivityManager.getAppActivityManager().finishActivity();
			} else {
				WidgetTools.WT_Toast.showToast(ClassAddResourceActivity.this, getResources().getString(R.string.personal_harvestadd_tjsb), Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ThinkcooLog.e(TAG, "onActivityResult  requestCode" + requestCode);

		// Only request code 10 with RESULT_OK is handled. Other results pass through to the
		// superclass.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			String path = mCreateBmpFactory.getBitmapFilePath(requestCode, resultCode, data);
			BitmapRotateCompat.rotateBitmapByPath(path);
			List<FilesBrowseBean> listFile = new ArrayList<FilesBrowseBean>();
			if (path != null) {
				File file = new File(path);
				FilesBrowseBean filesBrowseBean = new FilesBrowseBean();
				// A dbId of -1 marks a local, unsaved bean. removeItemFromList ignores negative
				// ids.
				filesBrowseBean.setDbId(-1);
				filesBrowseBean.setFileName(file.getName());
				filesBrowseBean.setFilePath(file.getAbsolutePath());
				filesBrowseBean.setFileSize(file.length() + "");
				filesBrowseBean.setThumbnailPath(file.getAbsolutePath());
				filesBrowseBean.setFileType("-1");
				listFile.add(filesBrowseBean);
			}
			String mName = editName.getText().toString();
			String mContent = editContent.getText().toString();
			// For example, mId "35", name "Notes" and content "Ch1" give the descriptor
			// "35#Notes#Ch1". Name and content are read at the moment the picture is taken.
			String descrip = mId + "#" + mName + "#" + mContent;
			ThinkcooLog.e(TAG, "onActivityResult  descrip==" + descrip);
			// If path was null, listFile is empty but is still passed on.
			ThinkCooApp.getInstance().upLoadForBack(this, "ClassAddResourceActivity", listFile, descrip, null);
		}

	}

	private void enterSelect(int types) {
		CourseInfo mCourseInfo = new CourseInfo();
		// Fixed course id in the bundle. It is independent of mId.
		mCourseInfo.setCourseId("2");
		Bundle b = new Bundle();
		b.putString("title", "");
		b.putString("description", "");
		b.putSerializable("courseInfo", mCourseInfo);
		b.putString("froming", "TaskUpLoadActivity");
		// Type 1 opens GalleryActivity. Type 2 opens CollectFileListActivity with a selection
		// limit of 5. Any other value starts nothing.
		if (types == 1) {
			Tools.T_Intent.startActivity(ClassAddResourceActivity.this, GalleryActivity.class, b);
		} else if (types == 2) {
			b.putString("flagactivity", "ClassUpload");
			b.putString("choosenum", "0");
			b.putInt("mutilcount", 5);
			b.putInt("types", 3);
			Tools.T_Intent.startActivity(ClassAddResourceActivity.this, CollectFileListActivity.class, b);
		}
	}

	/**********************************************************
	 ***************************************** 相机拍照
	 **********************************************************/
	public void openCamera() {
		// Request code 2 comes back through location(), which opens the camera once the permission
		// step completes.
		authorityPermissions(2);
	}

	/**********************************************************
	 ***************************************** 从相册选取照片
	 **********************************************************/
	public void openGallery() {
		Intent intent = new Intent(ClassAddResourceActivity.this, ImageGalleryActivity.class);
		intent.putExtra("froming", "ClassAddResourceActivity");
		// Passes the free slot count so the gallery cannot exceed ten entries, counting the
		// placeholder. The "id" extra uses the same descriptor format as camera uploads.
		intent.putExtra("picNums", 10 - viewList.size());
		intent.putExtra("id", mId + "#" + editName.getText().toString() + "#" + editContent.getText().toString());
		this.startActivity(intent);
	}

	@Override
	protected void location(int requestCode) {
		ThinkcooLog.e(TAG, "location  requestCode" + requestCode);
		// Only code 2 (camera) is acted on.
		switch (requestCode) {
		case 2:
			mCreateBmpFactory.OpenCamera(this);
			break;
		default:
			break;
		}
	}

	public class MyReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent arg1) {
			ThinkcooLog.e(TAG, "onReceive===" + arg1.getAction());
			try {
				String action = arg1.getAction();
				// Type "1" adds a picture to the grid. Type "2" records an uploaded picture and
				// drops its progress entry.
				if ("refresh_gridview_image_self_harvestadd".equals(action)) {
					FilesBrowseBean bean = (FilesBrowseBean) arg1.getExtras().getSerializable("data");
					String types = arg1.getExtras().getString("type");
					// This local mId is the bean's dbId and shadows the course id field.
					int mId = bean.getDbId();
					ThinkcooLog.e(TAG, "onReceive  img TYPE==" + types);
					if ("1".equals(types)) {
						// Inserting at index 0 keeps the null placeholder last. For example, with
						// one picture the size becomes 2 and the adapter gets 8 free slots.
						viewList.add(0, bean);
						adapterSell.setPicNums(10 - viewList.size());
						adapterSell.notifyDataSetChanged();
					} else if ("2".equals(types)) {
						mProgressMap.remove(String.valueOf(mId));
						picUrls.add(bean);
						mProgressMap.remove(mId + "");
					}
				} else if ("pic_upload_failure".equals(action)) {
					arg1.getExtras().getString("type");

				} else if ("refresh_file_homework".equals(action)) {
					Bundle b = arg1.getExtras();
					if (b != null) {
						String refreshType = "";
						// A bundle without "refreshType" is ignored.
						if (b != null && (b.containsKey("refreshType") == false)) {
							return;
						}
						refreshType = b.getString("refreshType");
						ThinkcooLog.e(TAG, "onReceive  file TYPE==" + refreshType);
						if ("1".equals(refreshType)) {
							// 接收文件
							FilesBrowseBean opBean = (FilesBrowseBean) b.getSerializable("opBean");
							String filePath = opBean.getFilePath();
							// The last dot-separated segment is used as the type. For example,
							// "doc/report.pdf" gives "pdf". A path with no dot shows the whole
							// path.
							String[] temp = opBean.getFilePath().split("\\.");
							tvfilepath.setText(opBean.getFilePath());
							tvfileType.setText(temp[temp.length - 1]);// 文件类型
							WidgetTools.WT_Toast.showToast(mContext, "" + filePath, Toast.LENGTH_SHORT);
							refreshListView(opBean);
						} else if ("4".equals(refreshType)) {
							FilesBrowseBean opBean = (FilesBrowseBean) b.getSerializable("opBean");
							String[] temp = opBean.getFilePath().split("\\.");
							tvfilepath.setText(opBean.getFilePath());
							tvfileType.setText(temp[temp.length - 1]);
							tvfileSize.setText(opBean.getFileSize());

							// Replaces the first mList entry with the same dbId by the updated
							// bean and clears its progress entry. A bean with no match in mList is
							// not added.
							for (int i = 0; i < mList.size(); i++) {
								FilesBrowseBean bean2 = mList.get(i);
								if (opBean.getDbId() == bean2.getDbId()) {
									bean2.setDownloadPath(opBean.getDownloadPath());
									mList.remove(i);
									mList.add(i, opBean);
									if (null != mProgressMap) {
										String id = opBean.getDbId() + "";
										mProgressMap.remove(id);
									}
									return;
								}
							}
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onCreate.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler			handler	= new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// What 2 comes from updateProgress as "index-percent-id". For example, "0-45-17"
				// updates the bar of grid item 0 to 45.
				if (msg.what == 2) {
					String[] temp = ((String) msg.obj).split("-");
					if (adapterSell != null) {
						adapterSell.updateProbarView(Integer.parseInt(temp[0]), Integer.parseInt(temp[1]));
					}
				} else {
					// Other messages come from updateFileProgress. For example, "2-100-17" shows
					// file number 3 at 100 and removes key "17".
					String str = (String) msg.obj;
					if (!TextUtils.isEmpty(str) && str.contains("-")) {
						String[] temp = str.split("-");
						int position = Integer.parseInt(temp[0]) + 1;
						tvfileSize.setText("第"+position+"文件 进度" + temp[1]);
						if (100 <= Integer.valueOf(temp[1])) {
							mProgressMap.remove(temp[2]);
						}
					}
				}
			}

		};

	@Override
	public void progress(ResponseEntity entity, int progress) {
		super.progress(entity, progress);
		InternetConfig config = entity.getConfig();
        int actionId=config.getActionId();
        String mess=config.getMessageId();
        // Action id 312 routes to picture progress and 130 to file progress. Any other id is
        // ignored. The config's message id is matched against bean dbIds.
        if (312 ==actionId) {
        	// 图片
			updateProgress(progress, mess);
        }else if (130 ==actionId) {
        	// 文件
			updateFileProgress(progress, mess);
        }
	}

	// 子条目更新
	private void updateProgress(int progress, String id) {
		// Finds the grid item whose dbId string equals id. Only the first match is updated.
		for (int i = 0; i < viewList.size(); i++) {
			// 跳过末尾的添加按钮占位项
			if (viewList.get(i) == null) {
				continue;
			}
			int dbId = viewList.get(i).getDbId();
			String temp = "" + dbId;
			if (id.equals(temp)) {
				temp = "" + i;
				
				// Removing before put moves the key to the end of the LinkedHashMap's insertion
				// order. A plain put would keep its old place.
				if (mProgressMap.containsKey(id)) {
					mProgressMap.remove(id);
				}
				mProgressMap.put(id, progress);
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = temp + "-" + progress + "-" + id;
				handler.sendMessage(msg);
				// When an upload finishes, the progress entry is dropped and FileUpEntity clears
				// its record for this id.
				if (progress == 100) {
					mProgressMap.remove(id);
					FileUpEntity.clearById(id);
				}
				break;
			}
		}
		
	}

	// 子条目更新
	private void updateFileProgress(int progress, String id) {
		// 集合为空
		if (mList.isEmpty()) {
			return;
		}

		for (int i = 0; i < mList.size(); i++) {
			FilesBrowseBean bean = mList.get(i);
			int dbId = bean.getDbId();
			String temp = "" + dbId;
			if (id.equals(temp)) {
				temp = "" + i;
				if (mProgressMap == null) {
					mProgressMap = new HashMap<String, Integer>();
				}
				if (mProgressMap.containsKey(id)) {
					mProgressMap.remove(id);
				}
				// Same bookkeeping as picture progress, but the message uses what 1, so the
				// handler writes to tvfileSize.
				mProgressMap.put(id, progress);
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = temp + "-" + progress + "-" + id;
				handler.sendMessage(msg);
				if (progress == 100) {
					mProgressMap.remove(id);
				}
				break;
			}

		}
	}

	@Override
	public void dataBack(TextView view, ArrayList<SelectItem> selectList) {
		// Only logs. Selections from the WidgetTools picker are not used.
		ThinkcooLog.e(TAG, "dataBack");
	}

	private void deletePicture(int postion) {

		// The position comes from the adapter's delete callback. The picture's dbId is cleared
		// from picUrls, mProgressMap and FileUpEntity.
		int id = viewList.get(postion).getDbId();
		removeItemFromList(picUrls, id);
		mProgressMap.remove(id + "");
		viewList.remove(postion);
		// Frees one slot for the adapter before the grid redraws.
		adapterSell.setPicNums(10 - viewList.size());
		adapterSell.notifyDataSetChanged();
		FileUpEntity.clearById(id+"");

	}

	private void removeItemFromList(List<FilesBrowseBean> beans, int id) {
		// Negative ids, such as the -1 given to camera beans, are skipped. Only the first bean
		// with a matching dbId is removed.
		if (id >= 0) {
			for (int i = 0; i < beans.size(); i++) {
				if (id == beans.get(i).getDbId()) {
					beans.remove(i);
					return;
				}
			}
		} else {
			return;
		}
	}

	public void refreshListView(FilesBrowseBean filesBrowseBean) {
		ThinkcooLog.e(TAG, "refreshListView==id=" + filesBrowseBean.getDbId());
		String file_path = filesBrowseBean.getFilePath();
		// The size is taken from the file on disk. An empty path keeps whatever size the bean
		// already had.
		if (!TextUtils.isEmpty(file_path)) {
			File file = new File(file_path);
			filesBrowseBean.setFileSize(""+file.length());
		}
		// Marks the bean with the current time in "yyyy/MM/dd HH:mm" form before adding it to
		// mList.
		filesBrowseBean.setFileModified(Tools.T_Date.getCurrentTime("yyyy/MM/dd HH:mm"));
		mList.add(filesBrowseBean);
	}
}
