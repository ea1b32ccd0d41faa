/*
 * Lists courseware files in a swipe list, binding each row's name, size, upload date, view and
 * download counts, type icon and a status button whose tag holds a download state. Clicks on the
 * status button, the delete icon and the row body become opcode calls on a shared item callback,
 * or local file opening and loader stop calls. The state tag drives a small cycle: undownloaded
 * and paused go to downloading, downloading goes to paused, and finished opens the file.
 * restoreView, pauseView and updateProbarView patch rows that are on screen by position, and they
 * rely on setListView having been called first.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.download.FileEntity;
import com.android.pc.ioc.download.FileLoaderManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.common.widget.swipe.SwipeListView;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.softschedule.bean.CoursewareListBean.CoursewreBean;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CoursewareListAdp extends BaseAdapter {
	// 下载按钮的状态标签
	private static final int STATE_DOWNLOADING = 0;
	private static final int STATE_UNDOWNLOAD = 1;
	private static final int STATE_PAUSE = 2;
	private static final int STATE_FILE_DOWNLOAD_FINISH = 3;
	private static final int STATE_FILE_UPLOAD_FINISH = 4;
	private static final int STATE_FILE_DAMAGE = 5;

	// 回调的操作类型
	private static final int DOCUMENT_PANG_DELETE = 0;
	private static final int DOCUMENT_PANG_DOWNLOAD = 1;
	private static final int DOCUMENT_PANG_DETAILS = 2;
	private static final int DOCUMENT_PANG_SCAN = 5;

	// 不能删除资源的课程类型
	private static final int COURSE_TYPE_IN_CLASS_PREPARE = 2;
	private static final int COURSE_TYPE_IN_CLASS_INCLASS = 3;
	private static final int COURSE_TYPE_IN_CLASS_AFTER_CLASS = 4;

	private static final String VIDEO_FORMAT = "mp4";

	private Context context;
	private AdapterViewItemCallBack callBack;
	private ArrayList<CoursewreBean> mList;
	private SwipeListView mListView;
	private int lessonType = -1;
	private Event mEvent;

	public CoursewareListAdp(Context c, ArrayList<CoursewreBean> list, int lessonType,Event event) {
		context = c;
		mList = list;
		this.mEvent = event;
		this.lessonType = lessonType;
		// With an event the caller passes the event's schedule type, not a lesson type.
		if (event != null) this.lessonType=1;
	}

	public void setListView(SwipeListView mListView) {
		this.mListView = mListView;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	public void setData(ArrayList<CoursewreBean> list) {
		mList = list;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = initView(holder);
				// 最后将view与holder绑定
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Binding runs before the swipe decision below, so for this position the mode chosen
			// here is applied after any mode set during onBindView.
			onBindView(holder, position);
			/**
			 * 此处是否可以滑动的判断
			 */
			if (!canDeleteResource(mList.get(position))) {
				SwipeListView.update2NoneMode(CoursewareListAdp.class, position);
			} else {
				SwipeListView.update2LeftMode(CoursewareListAdp.class, position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private boolean canDeleteResource(CoursewreBean bean) {
		// The event's creator may delete any resource. In schedule type 4 a non-creator may delete
		// only resources they uploaded. In any other schedule type a non-creator may delete
		// nothing.
		boolean isCreateResourse = mEvent.isCreateAuthor();
		
		/* 日程类型为4且不是创建者时，只能删除我自己的资源
		 */
		if( 4 == mEvent.getScheduleType() && !(isCreateResourse)){
			return isResourceCreator(bean);
		}
		return isCreateResourse;
	}

	/**
	 * 判断资源是不是当前的登陆用户创建
	 * 
	 * @param bean
	 * @return
	 */
	private boolean isResourceCreator(CoursewreBean bean) {
		 String accoutId = bean.getAccountId();
		 // A null or empty account id never counts as the current user's.
		 if(!TextUtils.isEmpty(accoutId)){
			 return accoutId.equals(ThinkCooApp.getUserBean().getUserId()) ;
		 }
		 return false;
	}

	/**
	 * Looks up every holder field once per inflated row; later binds reuse them through the tag.
	 */
	private android.view.View initView(ViewHolder holder) {
		// 加载布局
		final View convertView = LayoutInflater.from(context).inflate(
				R.layout.item_coursewareinfo, null);

		// 找到对应的view
		holder.tv_fileDate = (TextView) convertView
				.findViewById(R.id.item_course_filedate);
		holder.item_course_scan_num = (TextView) convertView
				.findViewById(R.id.item_course_scan_num);
		holder.item_course_download_num = (TextView) convertView
				.findViewById(R.id.item_course_download_num);

		holder.tv_fileName = (TextView) convertView
				.findViewById(R.id.item_course_filename);
		holder.tv_fileSize = (TextView) convertView
				.findViewById(R.id.item_course_filesize);
		holder.tv_stopOrStart = (TextView) convertView
				.findViewById(R.id.item_course_op);
		holder.iv_fileLogo = (ImageView) convertView
				.findViewById(R.id.item_course_filelogo);
		holder.iv_pubicon = (ImageView) convertView
				.findViewById(R.id.item_pubicon);
		holder.right_layout = (FrameLayout) convertView
				.findViewById(R.id.rightPart);
		holder.item_dele = (ImageView) convertView
				.findViewById(R.id.item_couse_dele);
		holder.item_probar = (ProgressBar) convertView
				.findViewById(R.id.item_course_progressbar);
		holder.frontLayout = (RelativeLayout) convertView
				.findViewById(R.id.item_couseware_show);
		return convertView;
	}

	private void onBindView(final ViewHolder holder, final int position) {
		try {
			// 获取到要显示的对象
			final CoursewreBean bean = mList.get(position);// 对应position的对象
			if (bean != null) {
				// Rows are recycled, so the previous row's file entity is dropped here.
				// setTextStatus puts one back only when the loader has an entity for this download
				// path.
				holder.item_dele.setTag(null);
				// 监听其他的控件
				onClickListener(holder, position, bean);
				// Counts arrive as strings. An empty value or the literal "null" shows zero views,
				// and the download count is hidden unless it is something other than empty, "null"
				// or "0".
				if (!(TextUtils.isEmpty(bean.getBrowseCnt()))
						&& !"null".equals(bean.getBrowseCnt())) {
					holder.item_course_scan_num.setText("浏览"
							+ bean.getBrowseCnt() + "次");
					
				} else {
					holder.item_course_scan_num.setText("浏览" + "0次");
				}
				if (!(TextUtils.isEmpty(bean.getDownloadCnt()))
						&& !"null".equals(bean.getDownloadCnt())
						&& !"0".equals(bean.getDownloadCnt())) {
					holder.item_course_download_num.setText("下载"
							+ bean.getDownloadCnt() + "次");
					holder.item_course_download_num.setVisibility(View.VISIBLE);
				} else {
					holder.item_course_download_num.setVisibility(View.GONE);
				}
				// Hidden by default; among the binding branches, only the partly downloaded case
				// in setTextStatus shows it again.
				holder.item_probar.setVisibility(View.GONE);
				// 资源的名称
				String fileName = bean.getFileName();
				holder.tv_fileName.setText(fileName);
				// 资源的大小
				String fileSize = bean.getFileSize();
				// A size made only of digits is taken as a byte count and formatted; any other
				// text is shown unchanged.
				if (Tools.T_String.IsAllNum(fileSize)) {
					// 大小是数字，需要转化格式
					fileSize = FileUtils.File_Public.formatFileSize(Long
							.parseLong(fileSize));
				}
				holder.tv_fileSize.setText(fileSize);
				// 是否是公共资源
				if (isPubResource(bean)) {
					holder.iv_pubicon.setVisibility(View.VISIBLE);

					/**
					 * 公共资源的名称去掉前面的【公共资源】
					 */
					try {
						// The stripped name is also the one later used for the extension lookup
						// when there is no download path.
						if (fileName.startsWith("【公共资源】")) {
							int start = "【公共资源】".length();
							fileName = fileName.substring(start,
									fileName.length());
						}
						holder.tv_fileName.setText(fileName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					holder.iv_pubicon.setVisibility(View.INVISIBLE);
					holder.right_layout.setVisibility(View.VISIBLE);
				}
				// 上传时间
				String uploadTime = bean.getUploadTime();
				// The time can carry a fraction after a dot; everything from the dot on is cut
				// before parsing.
				if (uploadTime.contains(".")) {
					// 2014-10-18 16:36 是需要的格式
					uploadTime = updateFileUploadTime(bean.getUploadTime()
							.split("\\.")[0]);
				} else {
					uploadTime = updateFileUploadTime(bean.getUploadTime());
				}
				holder.tv_fileDate.setText(uploadTime);

				// 资源的下载路径
				String localPath = bean.getDownloadPath();

				/**
				 * 资源下载状态的显示
				 */
				String extName = "";
				// Stays true for damaged rows and public videos. Only setTextStatus can turn it
				// false.
				boolean isDownloadSucess = true;
				// With no download path, the row is marked damaged and its type icon comes from
				// the file name.
				if (TextUtils.isEmpty(localPath)) {
					// 没有下载路径时从文件名获取扩展名
					extName = FileUtils.File_Public
							.getFileExtension2(fileName);
					holder.tv_stopOrStart.setText("损坏");
					holder.tv_stopOrStart.setTag(STATE_FILE_DAMAGE);
				} else {
					// Public videos are viewed in place rather than downloaded, so they start in
					// the finished state.
					if (isPubResource(bean) && localPath.endsWith("mp4")) {
						extName = FileUtils.File_Public
								.getFileExtension2(fileName);
						holder.tv_stopOrStart.setText("查看");
						holder.tv_stopOrStart.setTag(STATE_FILE_DOWNLOAD_FINISH);
					} else {
						// 获取文件的扩展名
						extName = FileUtils.File_Public
								.getFileExtension2(localPath);
						isDownloadSucess = setTextStatus(holder, bean,
								localPath);
					}

				}
				// 资源类型图片设置
				FileUtils.setImageByFileType(holder.iv_fileLogo, extName);

				// In the three lesson types, videos and rows whose file is not on disk get no
				// swipe, though tapping still opens details.
				if (lessonType == COURSE_TYPE_IN_CLASS_PREPARE
						|| lessonType == COURSE_TYPE_IN_CLASS_INCLASS
						|| lessonType == COURSE_TYPE_IN_CLASS_AFTER_CLASS) {
					// 新的面板里面不能进行删除操作
					if (isVedio(bean) || !isDownloadSucess) {
						// 点击就可以跳转详情，但是不能删除
						SwipeListView.update2NoneMode(CoursewareListAdp.class,
								position);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A positive numeric source file id marks a public resource; an empty, zero or negative id
	 * does not.
	 */
	private boolean isPubResource(CoursewreBean bean) {
		boolean isPub = false;
		if (bean != null) {
			String sourceId = bean.getSourseFileId();
			if (!TextUtils.isEmpty(sourceId) && Integer.valueOf(sourceId) > 0) {
				isPub = true;
			}
		}
		return isPub;
	}

	/**
	 * 上传时间的要求：2014-10-18
	 * 
	 * @param startTime
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String updateFileUploadTime(String startTime) {
		// parse reads the leading date and minutes and ignores any trailing text such as seconds,
		// and the result is reformatted as a date only. Text that cannot be parsed yields an empty
		// string.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long time;
		Date startDate1;
		try {
			startDate1 = format.parse(startTime);
			format = null;
			time = startDate1.getTime();
			return new SimpleDateFormat("yyyy-MM-dd")
					.format(new Date(time));
		} catch (Exception e) {
		}
		return "";

	}

	private void onClickListener(final ViewHolder holder, final int position,
			final CoursewreBean bean) {

		holder.tv_stopOrStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 如果是视频，那么他要直接跳转
				if (isVedio(bean)) {
					goResourceDetails(bean);
				} else {
					// 文件下载的操作
					downLoadFile(holder, bean, v);
				}
			}
		});
		holder.item_dele.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDeleteOperate(holder, bean, position);
			}
		});
		// A tap on the row body opens details regardless of the download state.
		holder.frontLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goResourceDetails(bean);
			}
		});

	}

	private boolean isVedio(CoursewreBean bean) {
		String fileExtension = FileUtils.File_Public
				.getFileExtension2(bean.getFileName());
		// The extension getFileExtension2 returns for the file name is compared to mp4 ignoring
		// case.
		if (VIDEO_FORMAT.equalsIgnoreCase(fileExtension)) {
			return true;
		}
		return false;
	}

	private void goResourceDetails(CoursewreBean bean) {
		// Fetched from the application on first use and cached in the field; downLoadFile and
		// deleteCallbackOperate fill and reuse the same field.
		if (callBack == null) {
			callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
		}
		// 跳转资源的详情
		callBack.itemOperation(DOCUMENT_PANG_DETAILS, null, 0, bean);
	}

	/**
	 * 删除操作
	 * 
	 * @param holder
	 * @param bean
	 * @param position
	 */
	private void onDeleteOperate(ViewHolder holder, CoursewreBean bean,int position) {
		// Null when the loader had no entity for this row at bind time and none was filled in
		// later.
		FileEntity fileEntity = (FileEntity) holder.item_dele.getTag();// 获取删除按钮的标签中包含的对应的文件实体
		int tag = (Integer) holder.tv_stopOrStart.getTag();// 文件目前的下载状态
		// An active download has to be paused before it can be deleted.
		if (tag == STATE_DOWNLOADING) {
			WidgetTools.WT_Toast.showToast(context, "请先暂停", Toast.LENGTH_SHORT);

		} else if (tag == STATE_PAUSE || tag == STATE_FILE_DOWNLOAD_FINISH || tag == STATE_FILE_DAMAGE) {
			if (fileEntity != null) {
				FileLoaderManager.clearByUrl(fileEntity.getUrl());
			}
			if (mListView != null) {
				mListView.closeOpenedItems();
			}
			if (lessonType == COURSE_TYPE_IN_CLASS_PREPARE
					|| lessonType == COURSE_TYPE_IN_CLASS_INCLASS
					|| lessonType == COURSE_TYPE_IN_CLASS_AFTER_CLASS) {
				// 新的面板里面不能进行删除操作，恢复状态
				restoreView(position);
			}else{
				deleteCallbackOperate(bean);
			}
		} else if (tag == STATE_UNDOWNLOAD ) {
			if (lessonType == COURSE_TYPE_IN_CLASS_PREPARE
					|| lessonType == COURSE_TYPE_IN_CLASS_INCLASS
					|| lessonType == COURSE_TYPE_IN_CLASS_AFTER_CLASS) {
				// 新的面板里面不能进行删除操作
			}else{
				deleteCallbackOperate(bean);
			}
		}
	}


	private void deleteCallbackOperate(CoursewreBean bean) {
		if (callBack == null) {
			callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
		}
		callBack.itemOperation(DOCUMENT_PANG_DELETE, null, 0, bean);
	}

	/**
	 * Returns true only when the loader's file exists with a nonzero length. Every other case
	 * returns false, which onBindView treats as not downloaded.
	 */
	private boolean setTextStatus(ViewHolder holder, CoursewreBean bean, String localPath) {
		FileEntity fileEntity = FileEntity.getEntityByUrl(localPath);
		if (fileEntity != null) {
			// 给删除按钮设置数据
			holder.item_dele.setTag(fileEntity);
			// 检查对应的文件是否存在。
			File downFile = new File(fileEntity.getPath());
			if (downFile.exists() && downFile.length() != 0) {
				// 文件存在并且长度不等于0，表示已经下载完成(或者下载到了一点)
				// 那么有可能：1、下载完成的；2、是暂停的
				if (fileEntity.isSucess() || fileEntity.getLoadedLength() == fileEntity.getLength()) {
					holder.tv_stopOrStart.setText("查看");
					holder.tv_stopOrStart.setTag(STATE_FILE_DOWNLOAD_FINISH);
				} else if (fileEntity.getLoadedLength() < fileEntity
						.getLength()) {
					// 下载到了一半
					holder.tv_stopOrStart.setText("继续");
					holder.tv_stopOrStart.setTag(STATE_PAUSE);
					holder.item_probar.setVisibility(View.VISIBLE);
					// Multiplying before dividing keeps integer division from dropping to zero:
					// 300 of 1200 bytes loaded gives 300*100/1200 = 25.
					int progrssValue = (int) (fileEntity.getLoadedLength()
							* 100 / fileEntity.getLength());
					holder.item_probar.setProgress(progrssValue);
				} else if (fileEntity.getLoadedLength() > fileEntity
						.getLength()) {// 加载的长度大于文件长度
					holder.tv_stopOrStart.setText("下载");
					holder.tv_stopOrStart.setTag(STATE_UNDOWNLOAD);
				}
				return true;

			} else {

				holder.tv_stopOrStart.setText("下载");
				holder.tv_stopOrStart.setTag(STATE_UNDOWNLOAD);
			}
		} else {
			// 是否本地有值
			if (bean.isNativeHave()) {
				holder.tv_stopOrStart.setText("查看");
				holder.tv_stopOrStart.setTag(STATE_FILE_DOWNLOAD_FINISH);
			} else {

				if (isVedio(bean) || (isPubResource(bean) && localPath.endsWith("mp4"))) {
					// 视频或公共资源的视频
					holder.tv_stopOrStart.setText("查看");
					holder.tv_stopOrStart.setTag(STATE_FILE_DOWNLOAD_FINISH);
				} else {
					holder.tv_stopOrStart.setText("下载");
					holder.tv_stopOrStart.setTag(STATE_UNDOWNLOAD);
				}
			}
		}
		return false;
	}

	private synchronized void downLoadFile(ViewHolder holder, final CoursewreBean bean,View view) {
		FileEntity fileEntity = (FileEntity) holder.item_dele.getTag();
		// The clicked view is the status button itself, so its tag is this row's state.
		final int tag = (Integer) view.getTag();
		TextView tvOperate = (TextView) view;
			// The damaged state matches no case, so clicking a damaged row's button does nothing.
			switch (tag) {
			case STATE_UNDOWNLOAD:// 没有下载
				if (callBack == null) {
					callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
				}
				// The tag becomes downloading before the callback, so a second click pauses
				// instead of requesting again. The label is updated later through
				// updateProbarView.
				view.setTag(STATE_DOWNLOADING);
				callBack.itemOperation(DOCUMENT_PANG_DOWNLOAD, null, 0, bean);
				break;
			case STATE_PAUSE:// 暂停
				tvOperate.setText("暂停");
				view.setTag(STATE_DOWNLOADING);
				if (callBack == null) {
					callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
				}
				callBack.itemOperation(DOCUMENT_PANG_DOWNLOAD, null, 0, bean);
				break;

			case STATE_DOWNLOADING:
				// Stopping needs the loader entity's URL; without an entity the state stays as it
				// is.
				if (fileEntity != null) {
					tvOperate.setText("继续");
					view.setTag(STATE_PAUSE);
					FileLoaderManager.stop(fileEntity.getUrl());
				}
				break;
			
			// Opens the locally held path first, otherwise the loader's path. The scan opcode is
			// reported afterwards even when neither path exists.
			case STATE_FILE_DOWNLOAD_FINISH:
				// 已经下载，打开文件
				String path = "";
				if (bean.isNativeHave()) {
					// 是本地资料
					path = bean.getLocalPath();
					openFile(path);
				} else if (fileEntity != null) {
					path = fileEntity.getPath();
					openFile(path);
				}
				if (callBack == null) {
					callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
				}
				callBack.itemOperation(DOCUMENT_PANG_SCAN, null, 0, bean);
				break;
			case STATE_FILE_UPLOAD_FINISH:
				// Only turns off clicks on the button; binding never sets this state.
				view.setClickable(false);
				break;
			}
	}

	private void openFile(String path) {
		// An empty path shows a not-found toast. Otherwise a toast appears when no installed app
		// could open the file.
		if (TextUtils.isEmpty(path)) {
			WidgetTools.WT_Toast.showToast(context, "文件找不到", Toast.LENGTH_SHORT);
		} else {
			if (!Tools.T_Intent.openFileBySystemApp(context, path)) {
				WidgetTools.WT_Toast.showToast(context, "没有安装相关开启应用",
						Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 恢复下载状态
	 * @param position
	 */
	public void restoreView(int position) {
		// A negative offset means the row is above the visible window. Rows below it give an index
		// past the child count, so getChildAt returns null and the null check skips them.
		int listViewOffset = getListViewOffset(position);
		if (listViewOffset < 0) // 不在可见范围内
			return;
		View view = mListView.getChildAt(listViewOffset);
		if (view != null) {
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.item_probar.setVisibility(View.GONE);
			holder.tv_stopOrStart.setText("下载");
			holder.tv_stopOrStart.setTag(STATE_UNDOWNLOAD);
			// Sets the row back to undownloaded with no progress bar and turns its swipe off.
			SwipeListView.update2NoneMode(CoursewareListAdp.class, position);
		}
	}
	
	/**
	 * 暂停下载
	 */
	public void pauseView(int position) {
		int listViewOffset = getListViewOffset(position);
		if (listViewOffset < 0) // 不在可见范围内
			return;
		View view = mListView.getChildAt(listViewOffset);
		if (view != null) {
			ViewHolder holder = (ViewHolder) view.getTag();
			// Marks the row paused and then stops the loader. When the row has no entity, it is
			// looked up by download path here but not stored on the row.
			holder.tv_stopOrStart.setText("继续");
			holder.tv_stopOrStart.setTag(STATE_PAUSE);	
			
			/**
			 * 加上暂停的操作。
			 * 其实也就是需要吧downloader给暂停了。
			 */
			//1、找到实体类
			FileEntity fileEntity = (FileEntity) holder.item_dele.getTag();
			if (fileEntity == null && mList.size()>position) {
				final CoursewreBean bean = mList.get(position);
				if(bean != null){
					String localpath = bean.getDownloadPath();
					if(!TextUtils.isEmpty(localpath)){
						fileEntity = FileEntity.getEntityByUrl(localpath);
					}
				} 
			}
			//2.执行暂停
			if(fileEntity != null){
				String url = fileEntity.getUrl();
				if(!TextUtils.isEmpty(url)){
					FileLoaderManager.stop(url);
				}
			}
			
		}
	}
	

	/**
	 * 更新进度条
	 * 
	 * @param position
	 * @param process
	 */
	public void updateProbarView(int position, int process) {
		int listViewOffset = getListViewOffset(position);
		if (listViewOffset < 0) // 不在可见范围内
			return;
		View view = mListView.getChildAt(listViewOffset);
		if (view != null) {
			ViewHolder holder = (ViewHolder) view.getTag();
			// The bar is shown for any call. Process 100 switches the row to finished, values
			// below 100 switch it to downloading, and values above 100 change only the bar.
			holder.item_probar.setVisibility(View.VISIBLE);
			holder.item_probar.setProgress(process);

			/**
			 * 删除按钮上没有文件实体时，按下载路径补上
			 */
			FileEntity fileEntity = (FileEntity) holder.item_dele.getTag();
			if (fileEntity == null && mList.size()>position) {
				final CoursewreBean bean = mList.get(position);
				if(bean != null){
					String localpath = bean.getDownloadPath();
					if(!TextUtils.isEmpty(localpath)){
						fileEntity = FileEntity.getEntityByUrl(localpath);
						if(fileEntity != null){
							// The entity is stored on the delete icon, so a later delete or pause
							// on this row can reach the loader.
							holder.item_dele.setTag(fileEntity);
						}
					}
				} 
			}
			
			if (process == 100) {
				// 进度完成
				holder.item_probar.setVisibility(View.GONE);
				holder.tv_stopOrStart.setText("查看");
				holder.tv_stopOrStart.setTag(STATE_FILE_DOWNLOAD_FINISH);
				// 下载完成后可以滑动
				if (lessonType == COURSE_TYPE_IN_CLASS_PREPARE
						|| lessonType == COURSE_TYPE_IN_CLASS_INCLASS
						|| lessonType == COURSE_TYPE_IN_CLASS_AFTER_CLASS) {
					// Allows swiping again once the download ends, reversing the none mode that
					// binding set for files not yet on disk.
					SwipeListView.update2LeftMode(CoursewareListAdp.class,
							position);
				}
			} else if (process < 100) {
				holder.tv_stopOrStart.setText("暂停");
				holder.tv_stopOrStart.setTag(STATE_DOWNLOADING);
			}
		}
	}

	/**
	 * 获取ListView中显示的View偏移量。
	 * 
	 * @return
	 */
	private int getListViewOffset(int position) {
		// Maps an adapter position to a child index. For example, position 7 with first visible
		// position 5 gives child 2. If reading the first visible position throws, 0 is returned.
		int firstPosition = 0;
		try { // 这里可能报空指针异常
			firstPosition = mListView.getFirstVisiblePosition();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

		return position - firstPosition;
	}

	/**
	 * Stored as each row's tag. item_dele's own tag also serves as the row's FileEntity slot, and
	 * tv_stopOrStart's tag holds the row's download state.
	 */
	private static class ViewHolder {
		private TextView tv_fileDate;
		private TextView item_course_scan_num;
		private TextView item_course_download_num;
		private TextView tv_fileName;
		private TextView tv_fileSize;
		private TextView tv_stopOrStart;
		private ImageView iv_fileLogo;
		private ImageView iv_pubicon;
		private FrameLayout right_layout;
		public ImageView item_dele;
		public ProgressBar item_probar;
		private RelativeLayout frontLayout;
	}

}
