/*
 * Binds a list of task resource records to swipeable rows that show browse and download counts,
 * size, upload date, a file-type icon and an action label, and turns taps into download, pause,
 * open, preview or delete work. Each row's action state is an Integer tag on the action label (0
 * downloading, 1 not downloaded, 2 paused, 3 viewable), and its FileEntity, when found, is the tag
 * of the delete icon; click handlers read these tags rather than the bean. Download, delete and
 * detail requests go to the shared AdapterViewItemCallBack as operation codes. restoreView,
 * pauseView and updateProbarView patch visible rows directly and need setListView called first.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.download.FileEntity;
import com.android.pc.ioc.download.FileLoaderManager;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.common.widget.swipe.SwipeListView;
import com.calmenia.lubieducation.home.ui.WebViewActivity;
import com.calmenia.lubieducation.softschedule.bean.TaskInforSelectBean;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 任务的资源管理列表
 */
public class TaskInfoAdapter extends BaseAdapter {

	private Context context;
	private List<TaskInforSelectBean.TaskListInfor> mList;
	/**
	 * Types 2, 3 and 4 get special handling: swipe mode is reset per row, and the delete path
	 * restores the row to the download state or ignores it instead of calling back with code 0.
	 */
	private int lessonType = -1; //课程类型
	/**
	 * May be null at construction, so each use below fetches it again from the application when
	 * null.
	 */
	private AdapterViewItemCallBack mCallBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
	/**
	 * Read by the delete handlers and by restoreView, pauseView and updateProbarView to close
	 * swipes and find visible children.
	 */
	private SwipeListView listView;//需要打开的父控件

	public TaskInfoAdapter(Context context, List<TaskInforSelectBean.TaskListInfor> taskInforList,int LessType) {
		this.context = context;
		this.mList = taskInforList;
		this.lessonType = LessType;
	}

	/**
	 * Must be called before any delete click or outside row update, since those dereference
	 * listView.
	 */
	public void setListView(SwipeListView listView) {
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row reuses its ViewHolder from the view tag; the visible-row updaters rely on
		// that same tag to reach the widgets.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		onBindView(position, viewHolder);
		return convertView;
	}

	private static class ViewHolder {           //文件名,下载暂停,大小
		private TextView tv_fileDate, tv_fileName, tv_course_fileSize, tv_stopOrStart,item_course_download_num,item_course_scan_num;
		private ImageView iv_fileLogo, iv_pubicon;
		public ImageView task_dele;
		private RelativeLayout frontLayout;//显示 条目布局

		public ProgressBar item_probar;
	}

	/**
	 * 加载 item 布局
	 */
	private View initView(ViewHolder viewHolder) {
		// Inflated without a parent view, so the row gets default layout params from its
		// container.
		View view = LayoutInflater.from(context).inflate(R.layout.item_coursewareinfo, null);
		viewHolder.tv_fileDate = (TextView) view.findViewById(R.id.item_course_filedate);
		viewHolder.item_course_download_num = (TextView) view.findViewById(R.id.item_course_download_num);
		viewHolder.item_course_scan_num = (TextView) view.findViewById(R.id.item_course_scan_num);
		viewHolder.tv_fileName = (TextView) view.findViewById(R.id.item_course_filename);
		viewHolder.tv_course_fileSize = (TextView) view.findViewById(R.id.item_course_filesize);
		viewHolder.tv_stopOrStart = (TextView) view.findViewById(R.id.item_course_op);
		viewHolder.iv_fileLogo = (ImageView) view.findViewById(R.id.item_course_filelogo);
		viewHolder.iv_pubicon = (ImageView) view.findViewById(R.id.item_pubicon);
		viewHolder.task_dele = (ImageView) view.findViewById(R.id.item_couse_dele);
		viewHolder.item_probar = (ProgressBar) view.findViewById(R.id.item_course_progressbar);
		viewHolder.frontLayout = (RelativeLayout) view.findViewById(R.id.item_couseware_show);
		return view;
	}

	/**
	 * 绑定 视图 与 数据
	 */
	private void onBindView(final int position, final ViewHolder viewHolder) {
		// The bean is captured for the click listeners set at the end of this bind; a null entry
		// leaves the row showing the previous item's data.
		final TaskInforSelectBean.TaskListInfor bean = mList.get(position);
		if(bean == null) return;
		//浏览次数
		if(!TextUtils.isEmpty(bean.getBrowseCnt()) && !"null".equals(bean.getBrowseCnt())){
			viewHolder.item_course_scan_num.setText("浏览："+bean.getBrowseCnt());
		}else {
			viewHolder.item_course_scan_num.setText("浏览：0");
		}
		//下载次数
		if(!TextUtils.isEmpty(bean.getDownloadCnt()) && !"null".equals(bean.getDownloadCnt()) && !"0".equals(bean.getDownloadCnt())){
			viewHolder.item_course_download_num.setVisibility(View.VISIBLE);
			viewHolder.item_course_download_num.setText("下载："+bean.getDownloadCnt());
		}else {
			viewHolder.item_course_download_num.setVisibility(View.GONE);
		}
		//文件大小
		String fileSize = bean.getFileSize();
		// Only an all-digit size is treated as a byte count and formatted; any other text is shown
		// as given.
		if (Tools.T_String.IsAllNum(fileSize)) {
			fileSize = FileUtils.File_Public.formatFileSize(Long.parseLong(fileSize));
		}
		viewHolder.tv_course_fileSize.setText(fileSize);

		//上传时间
		try {
			// The source time must match "yyyy-MM-dd HH:mm", and only the date part is shown. On a
			// parse failure or a null value, the date text is cleared.
			long uploadTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(bean.getUploadTime()).getTime();
			String uploadTimeStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(uploadTime));
			viewHolder.tv_fileDate.setText(uploadTimeStr);
		} catch (Exception e) {
			viewHolder.tv_fileDate.setText("");

		}
		//文件名
		final String fileName = bean.getFileName();
		viewHolder.tv_fileName.setText(fileName);
		//最新文件下载路径
		String downLoadPath = bean.getDownLoadPath();
		String netFileType;
		boolean isDamaged = false;
		// Without a download path, the icon type comes from the file name and the label shows the
		// damaged text; for unpublished rows this flag is recomputed below.
		if (TextUtils.isEmpty(downLoadPath)) {
			netFileType = FileUtils.File_Public.getFileExtension2(fileName);
			isDamaged = true;
			viewHolder.tv_stopOrStart.setText("损坏");
		} else {
			netFileType = FileUtils.File_Public.getFileExtension2(downLoadPath);
		}
		//设置文件图标
		FileUtils.setImageByFileType(viewHolder.iv_fileLogo, netFileType);
		String sourseFileId = bean.getSourseFileId();
		// A recycled row drops the last item's entity and state; only the branches below set them.
		viewHolder.task_dele.setTag(null);
		viewHolder.tv_stopOrStart.setTag(null);
		// A positive source file id marks a published resource: only the badge is set, so the
		// state tag stays null and the action and delete handlers that need it return early.
		if (!TextUtils.isEmpty(sourseFileId) && Integer.valueOf(sourseFileId) > 0) { //发布资源显示标识
			viewHolder.iv_pubicon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_pubicon.setVisibility(View.INVISIBLE);
			// In this branch the flag means a non-empty local file exists; it decides below
			// whether swiping stays enabled.
			isDamaged = false;
			FileEntity fileEntity = FileEntity.getEntityByUrl(downLoadPath);
			if (fileEntity != null) {
				// Progress bar visibility and label are only written in some branches. A recycled
				// row keeps whatever the last item left where a branch does not overwrite them.
				viewHolder.task_dele.setTag(fileEntity);
				File file = new File(fileEntity.getPath());
				// A file that is missing or zero bytes counts as not downloaded, even when the
				// loader has an entity for the URL.
				if (file.exists() && file.length() != 0) {
					isDamaged = true;
					if (fileEntity.isSucess()) {
						viewHolder.tv_stopOrStart.setText("查看");
						viewHolder.tv_stopOrStart.setTag(3);
					} else if (fileEntity.getLoadedLength() < fileEntity.getLength()) {
						viewHolder.tv_stopOrStart.setText("暂停");
						viewHolder.tv_stopOrStart.setTag(0);
						viewHolder.item_probar.setVisibility(View.VISIBLE);
						// The 100L keeps the product in long arithmetic, e.g. 512 of 2048 bytes
						// gives 51200 / 2048 = 25 percent.
						int progress = (int) (fileEntity.getLoadedLength() * 100L / fileEntity.getLength());
						viewHolder.item_probar.setProgress(progress);
					}
				} else {
					viewHolder.tv_stopOrStart.setText("下载");
					viewHolder.tv_stopOrStart.setTag(1);
				}
			} else {
				// A video with no loader entity is shown as viewable, because tapping it opens
				// details through the callback instead of downloading.
				if(isVedio(bean)){
					viewHolder.tv_stopOrStart.setText("查看");
					viewHolder.tv_stopOrStart.setTag(3);
				}else {
					viewHolder.tv_stopOrStart.setText("下载");
					viewHolder.tv_stopOrStart.setTag(1);
				}
			}
		}
		//条目操作
		onClickListener(position, viewHolder, bean);
		// For lesson types 2 to 4, swipe delete is turned off for video rows and for rows without
		// a local file; other rows keep their current swipe mode.
		if (lessonType == 2 || lessonType == 3 || lessonType ==4 ) {
			if(isVedio(bean) || !isDamaged)
			SwipeListView.update2NoneMode(TaskInfoAdapter.class, position); //重用时，侧滑删除隐藏
		}
	}

	/**
	 * 条目中 下载、暂停、删除 点击事件响应
	 */
	private void onClickListener(final int position, final ViewHolder holder, final TaskInforSelectBean.TaskListInfor bean) {
		// Listeners are replaced on every bind so that their captured position and bean match the
		// item now in this row.
		holder.tv_stopOrStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isVedio(bean)){ //视频查看 点击文本控件
						goResourceDetails(position);
				}else {
					downLoadFile(position, holder, v);
				}
			}
		});
		holder.task_dele.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For users who are not the creator the decision rests on the label text, so any
				// change to those label strings must be mirrored here.
				if(!ThinkCooApp.mEvent.isCreateAuthor() && holder.tv_stopOrStart.getText().equals("下载")){
					Toast.makeText(context,"请下载后进行删除操作",Toast.LENGTH_SHORT).show();
				}else if(!ThinkCooApp.mEvent.isCreateAuthor() && holder.tv_stopOrStart.getText().equals("查看")){
					FileEntity tag = (FileEntity) holder.task_dele.getTag();
					if(tag == null)return;
					File mFile = new File(tag.getPath());  //删除本地对应文件
					mFile.delete();
					notifyDataSetChanged();
					FileLoaderManager.clearByUrl(tag.getUrl());
					listView.closeOpenedItems();
				}else {
					// Creators, and non-creators whose label shows something else, go through the
					// tag-based delete logic.
					onDeleOp(position, holder);
				}
			}
		});

		holder.frontLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the list at click time using the position captured at bind.
				String downLoadPath = mList.get(position).getDownLoadPath();
				// A non-empty download path whose type passes fileTypeIsSelect opens in the web
				// view with the path appended to the preview prefix, then reports code 3.
				boolean fileTypeIsSelect = !TextUtils.isEmpty(downLoadPath) && FileUtils.File_Public.fileTypeIsSelect(new File(downLoadPath));//可在线浏览的文件类型
				if (fileTypeIsSelect) {
					String imageLink = Constant.URL.URL_SOFTSCHEDULE_SELECT_FILE_HEAD + downLoadPath;
					Bundle bundle = new Bundle();
					bundle.putString("imageLinkUrl", imageLink);
					bundle.putString("title", "在线预览");
					Tools.T_Intent.startActivity(context, WebViewActivity.class, bundle);
					if (mCallBack == null) mCallBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
					mCallBack.itemOperation(3, null, position,"");//回调
				} else {
					String fileType = FileUtils.File_Public.getFileExtension2(mList.get(position).getFileName());
					String sourseFileId = mList.get(position).getSourseFileId();
					// Archives, images and html get a toast; videos open details; any other type
					// that cannot be previewed does nothing.
					if ("zip".equalsIgnoreCase(fileType) || "7z".equalsIgnoreCase(fileType)
							|| "rar".equalsIgnoreCase(fileType) || "jpg".equalsIgnoreCase(fileType)
							|| "png".equalsIgnoreCase(fileType) || "html".equalsIgnoreCase(fileType)) {
						Toast.makeText(context,"此格式暂不支持在线预览",Toast.LENGTH_SHORT).show();
					}else if(isVedio(bean)){ //视频查看点击图片
						goResourceDetails(position);
					}
				}
			}
		});

	}

	/**
	 * 判断是否为视频文件(mp4)
	 */
	private boolean isVedio(TaskInforSelectBean.TaskListInfor taskListInfor){
		String fileName = taskListInfor.getFileName();
		String fileExtension = FileUtils.File_Public.getFileExtension2(fileName);
		// The check uses only the file name's extension, compared case-insensitively, so
		// "clip.MP4" counts but a video with another extension does not.
		if ("mp4".equalsIgnoreCase(fileExtension)) {
			return true;
		}else {
			return false;
		}

	}

	/**
	 * 回调查看资源详情
	 */
	private void goResourceDetails(int position) {
		if(mCallBack == null)  mCallBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
		// Code 2 asks the host to show resource details; the detail payload stays null.
		mCallBack.itemOperation(2,null,position,null);
	}

	/**
	 * 删除资源及本地数据
	 */
	private void onDeleOp(final int position, final ViewHolder holder) {

		FileEntity tag = (FileEntity) holder.task_dele.getTag();
		Object stateTag = holder.tv_stopOrStart.getTag();
		// Rows with no state tag, such as published resources, ignore this delete.
		if (stateTag == null) return;
		int stopOrStart = (int) stateTag;
		// State 0 means a download is running, so deletion is refused until it is paused.
		if (stopOrStart == 0) {//下载中不给删除
			WidgetTools.WT_Toast.showToast(context, "请先暂停", Toast.LENGTH_SHORT);
		} else if (stopOrStart == 2 || stopOrStart == 3) { //暂停或可查看时，可删除
			if(tag == null)return;
			FileLoaderManager.clearByUrl(tag.getUrl());
			listView.closeOpenedItems();
			if (lessonType == 2 || lessonType == 3 || lessonType == 4 ) {
				restoreView(position);
			} else {
				teacherDeleOp(position);
			}
		} else if (stopOrStart == 1 ) {//可删除
			// For lesson types 2 to 4 a row not yet downloaded has nothing local to delete, so the
			// click is ignored.
			if(lessonType == 2 || lessonType == 3 || lessonType ==4 )
			return;
			teacherDeleOp(position);  //删除源文件以及对应的数据
		}
	}

	/**
	 * 删除回调
	 */
	private void teacherDeleOp(int position) {
		if(mCallBack == null) mCallBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
		// Code 0 asks the host to delete the source file and its data.
		mCallBack.itemOperation(0,null,position,"");
	}


	/**
	 * 下载 || 暂停 初始状态应该为  下载
	 */
	private void downLoadFile(final int position, final ViewHolder holder, View v) {
		// The entity comes from the delete icon's tag, set during bind or by updateProbarView.
		FileEntity entity = (FileEntity) holder.task_dele.getTag();
		Object stateTag = v.getTag();
		if (stateTag == null) return;
		int tag = (int) stateTag;
		switch (tag) {
			case 0: //暂停
				((TextView) v).setText("继续");
				// State 0 to 2: label and tag change at once and the loader for the entity's URL
				// is stopped.
				v.setTag(2);
				FileLoaderManager.stop(entity.getUrl());
				break;
			case 1: //下载(初始)
				// The first download and the resume (state 2 to 0) both send code 1; the host
				// decides whether to start or continue.
				onDownOp(position);
				break;
			case 2: //继续
				((TextView) v).setText("暂停");
				v.setTag(0);
				onDownOp(position);
				break;
			case 3: //查看
				if (entity != null) {
					// Opening a viewable file disables further taps on this label; a toast appears
					// if no app can open it, and code 4 is sent either way.
					v.setClickable(false);
					boolean b = Tools.T_Intent.openFileBySystemApp(context, entity.getPath());
					if (!b) {
						WidgetTools.WT_Toast.showToast(context, "没有安装相关开启应用", Toast.LENGTH_LONG);
					}
				}
				if(mCallBack == null) mCallBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
				mCallBack.itemOperation(4,null,position,"");//回调
				break;
			case 4:
				// State 4 only makes the label unclickable.
				v.setClickable(false);
				break;
		}
	}

	/**
	 * 下载相应文件
	 */
	private void onDownOp(int position) {

		//下载--事件回调
		if(mCallBack == null) mCallBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
		// Code 1 asks the host to download the item at this position.
		mCallBack.itemOperation(1,null,position,"");
	}

	/**
	 * 下载 条目的 UI
	 */
	public void restoreView(int position){
		// Only rows on screen are changed; off-screen rows take their state from onBindView when
		// they are bound again.
		int offsetPosition = getListViewOffset(position);
		if(offsetPosition < 0)	return;
		// The child index is relative to the first visible row, so a position scrolled off the
		// bottom gives a null child and nothing happens.
		View offsetChild = listView.getChildAt(offsetPosition);
		if (offsetChild != null) {//当前可见的条目
			ViewHolder tag = (ViewHolder) offsetChild.getTag();
			tag.item_probar.setVisibility(View.GONE);
			tag.tv_stopOrStart.setText("下载");
			tag.tv_stopOrStart.setTag(1);
			SwipeListView.update2NoneMode(TaskInfoAdapter.class, position);
		}
	}

	/**
	 * 下载 条目暂停时的 UI 更改
	 */
	public void pauseView(int position){
		// Sets the paused state before stopping the loader; the stop call happens only when the
		// row is on screen.
		int offsetPosition = getListViewOffset(position);
		if(offsetPosition < 0 )return;
		View offsetChild = listView.getChildAt(offsetPosition);
		if(offsetChild != null){
			ViewHolder tag = (ViewHolder) offsetChild.getTag();
			tag.tv_stopOrStart.setText("继续");
			tag.tv_stopOrStart.setTag(2);
			FileEntity fileEntity = (FileEntity) tag.task_dele.getTag();
			// Falls back to looking up the entity by the item's download path when bind stored
			// none on this row.
			if(fileEntity == null && (mList.size() > position)){
				TaskInforSelectBean.TaskListInfor taskListInfor = mList.get(position);
				if(taskListInfor != null && !TextUtils.isEmpty(taskListInfor.getDownLoadPath())) {
					fileEntity = FileEntity.getEntityByUrl(taskListInfor.getDownLoadPath());
				}
			}
			if(fileEntity != null){
				String url = fileEntity.getUrl();
				if(!TextUtils.isEmpty(url))
				FileLoaderManager.stop(url);

			}
		}
	}

	/**
	 * Shows progress on a visible row and switches its state as a download advances.
	 */
	public void updateProbarView(int position, int progress) {
		int offsetPosition = getListViewOffset(position);
		if(offsetPosition < 0)	return;
		View offsetChild = listView.getChildAt(offsetPosition);
		if (offsetChild == null)return;
		ViewHolder viewHolder = (ViewHolder) offsetChild.getTag();
		viewHolder.item_probar.setVisibility(View.VISIBLE);
		viewHolder.item_probar.setProgress(progress);
		FileEntity fileEntity = (FileEntity) viewHolder.task_dele.getTag();
		// A found entity is cached on the delete icon, so later pause and view clicks on this row
		// can use it.
		if (fileEntity == null && (mList.size() > position)) {
			TaskInforSelectBean.TaskListInfor taskListInfor = mList.get(position);
			if (taskListInfor != null && !TextUtils.isEmpty(taskListInfor.getDownLoadPath())) {
				fileEntity = FileEntity.getEntityByUrl(taskListInfor.getDownLoadPath());
			}
			if (fileEntity != null) {
				viewHolder.task_dele.setTag(fileEntity);
			}
		}
		// At 100 the row becomes viewable, and for lesson types 2 to 4 swiping left to delete is
		// enabled.
		if (progress == 100) { //可查看
			viewHolder.item_probar.setVisibility(View.GONE);
			viewHolder.tv_stopOrStart.setText("查看");
			viewHolder.tv_stopOrStart.setTag(3);
			if (lessonType == 2 || lessonType == 3 || lessonType == 4) {
				SwipeListView.update2LeftMode(TaskInfoAdapter.class, position);
			}
		} else if (progress < 100) {
			viewHolder.tv_stopOrStart.setText("暂停");
			viewHolder.tv_stopOrStart.setTag(0);
		}
	}

	/**
	 * 获取在listview 中的位置
	 */
	private int getListViewOffset(int position){
		// Example: with first visible position 10, position 13 maps to child 3 and position 8
		// gives -2, which callers reject.
		return position - listView.getFirstVisiblePosition();
	}
}
