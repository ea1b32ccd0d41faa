/*
 * Shows files queued for courseware upload, one row per FilesBrowseBean, with size, today's date,
 * a type icon and a cancel label. getView reuses rows through a ViewHolder tag and hands each row
 * to dataBindView. dataBindView reads any matching FileUpEntity to mark the local file as damaged
 * or to show partial progress. The cancel label and the delete icon both stop the FastHttp task
 * keyed by the bean's dbId, clear its entity and report operation 2 to the app-wide item callback.
 * updateProbarView lets upload code push progress into a visible row, so setListView must be
 * called before it.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.FileUpEntity;
import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.common.widget.swipe.SwipeListView;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.utils.FileUtils;
import com.calmenia.lubieducation.utils.Tools;

import java.io.File;
import java.util.ArrayList;

public class CoursewareUploadListAdp extends BaseAdapter {

    private Context context;
    private ArrayList<FilesBrowseBean> mList;

    private SwipeListView mListView;
	/**
	 * Fetched lazily from ThinkCooApp the first time a row action or a full progress value needs
	 * it, then kept for later calls.
	 */
	private AdapterViewItemCallBack callBack;


    /**
     * 构造方法
     */
    public CoursewareUploadListAdp(Context context, ArrayList<FilesBrowseBean> mList) {
        super();
        this.context = context;
        this.mList = mList;
    }

    /**
     * Must be set before updateProbarView is used, since that method maps data indexes to child
     * views of this list.
     */
    public void setListView(SwipeListView mListView) {
        this.mListView = mListView;
    }

    /**
     * 列表长度
     */
    @Override
    public int getCount() {
        // 如果集合为空 返回0
        return mList != null ? mList.size() : 0;
    }

    /**
     * 根据对应的索引获取集合对应的数据
     */
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * 设置数据集合
     *
     * @param mList
     */
    public void setData(ArrayList<FilesBrowseBean> mList) {
        // Only swaps the reference; the caller still has to call notifyDataSetChanged for the rows
        // to redraw.
        this.mList = mList;
    }

    /**
     * Before binding, each call puts the row for this position back in its closed swipe state
     * through SwipeListView.update2NoneMode.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coursewareinfo, null);
            // 初始化控件
            viewHolder.tv_fileDate = (TextView) convertView.findViewById(R.id.item_course_filedate);
            viewHolder.tv_fileName = (TextView) convertView.findViewById(R.id.item_course_filename);
            viewHolder.tv_fileSize = (TextView) convertView.findViewById(R.id.item_course_filesize);
            viewHolder.tv_stopOrStart = (TextView) convertView.findViewById(R.id.item_course_op);
            viewHolder.iv_fileLogo = (ImageView) convertView.findViewById(R.id.item_course_filelogo);
			viewHolder.item_dele=(ImageView)convertView.findViewById(R.id.item_couse_dele);
			viewHolder.item_probar=(ProgressBar)convertView.findViewById(R.id.item_course_progressbar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //更新item为关闭状态
        SwipeListView.update2NoneMode(CoursewareUploadListAdp.class, position);

        // 填充数据
        dataBindView(viewHolder, position);
        return convertView;
    }

    /**
     * 控件赋值
     *
     * @param vh
     * @param position
     */
    private void dataBindView(ViewHolder vh, final int position) {
        final FilesBrowseBean dbean = mList.get(position);
        if (dbean != null) {
            // 获取文件大小和文件类型
            String fileName = dbean.getFileName();
            // getFileSize must hold a decimal byte count, since Long.parseLong throws
            // NumberFormatException on null or non-numeric text.
            vh.tv_fileSize.setText(FileUtils.File_Public
					.formatFileSize(Long.parseLong(dbean.getFileSize())));

            // 这里的时间没有具体到秒
            String currentTime = Tools.T_Date.getCurrentTime("yyyy-MM-dd");
            // The date column shows the day the row is displayed, not a date stored in the bean.
            vh.tv_fileDate.setText(currentTime);

            if (!TextUtils.isEmpty(fileName)) {
                vh.tv_fileName.setText(fileName);

                String filePath = dbean.getDownloadPath();
                String fileType = null;
                // The extension comes from the download path when one is set, else from the file
                // name, so the name is used only when there is no path.
                if (null != filePath && !"".equals(filePath)) {
                    fileType = FileUtils.File_Public.getFileExtension2(filePath);
                } else {
                    fileType = FileUtils.File_Public.getFileExtension2(fileName);
                }
                FileUtils.setImageByFileType(vh.iv_fileLogo, fileType);
            }
			
			// Label, progress and visibility are reset first because the row may be recycled from
			// another file; the checks below only override them.
			vh.tv_stopOrStart.setText("取消");
			vh.item_probar.setProgress(0);
			vh.item_probar.setVisibility(View.INVISIBLE);
			String mFilePath=dbean.getFilePath();
			if(!TextUtils.isEmpty(mFilePath)){
				// The upload record is looked up by local path, the literal "1" and the bean's
				// module id; without a local path only the reset state is shown.
				FileUpEntity fileUpEntity
		 			= FileUpEntity.getEntityByMutilParams(mFilePath, "1", dbean.getModuleId());
		 		if(fileUpEntity != null) {
                    File file = new File(fileUpEntity.getPath());
                    // A missing or zero-length local file turns the label into the damaged text
                    // and leaves the bar hidden.
                    if(!file.exists() || file.length() == 0) {
						vh.tv_stopOrStart.setText("损坏");
                        
                    } else {
                        if(fileUpEntity.getLoadedLength() < fileUpEntity.getLength()) {
                            // Percent is loaded times 100 over total, truncated: 512 of 2048 gives
                            // 25. The bar is shown only while the upload is incomplete, so a
                            // finished upload stays hidden.
                            int progress = (int)(fileUpEntity.getLoadedLength() * 100 / fileUpEntity.getLength());
							vh.item_probar.setVisibility(View.VISIBLE);
							vh.item_probar.setProgress(progress);
                        }
                    }
                }
			}
		

			vh.tv_stopOrStart.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {

					// Stops the transfer and drops its record under the dbId as a string, then
					// sends operation 2 with this position to the callback; the delete icon below
					// does the same.
					FastHttp.stop(dbean.getDbId()+"");
					FileUpEntity.clearById(dbean.getDbId()+"");
					if (callBack == null) {
						callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
					}
					callBack.itemOperation(2, null, position, "");
					
				}
			});
			

			vh.item_dele.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					FastHttp.stop(dbean.getDbId()+"");
					FileUpEntity.clearById(dbean.getDbId()+"");
					if (callBack == null) {
						callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
					}
					callBack.itemOperation(2, null, position, "");
					
				}
			});
        }
    }
    
    //更新进度条
	public void updateProbarView(int itemIndex, int progress) {
		// itemIndex is a data position; subtracting the first visible position gives the child
		// index, so item 7 with first visible 5 is child 2. A negative value means the row is
		// scrolled above the screen and a null child means it is below, so nothing is drawn.
		int visibleFirstPosi = getListViewOffset(itemIndex);
		if (visibleFirstPosi < 0) {
			return;
		}
		// Get the item view by postiton
		View item = mListView.getChildAt(visibleFirstPosi);
		if (null == item) {
			return;
		}

		// Writes into the child's holder directly, so the change lasts until the row is rebound,
		// when dataBindView recomputes progress from FileUpEntity.
		ViewHolder vh = (ViewHolder) item.getTag();
		vh.item_probar.setVisibility(View.VISIBLE);
		vh.item_probar.setProgress(progress);
		// At exactly 100 the callback gets operation 3 with the data position; values below 100
		// restore the cancel label, for instance over the damaged text.
		if (progress == 100) {

			if (callBack == null) {
				callBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
			}
			callBack.itemOperation(3, null, itemIndex, "");

			
		} else if (progress < 100) {
			vh.tv_stopOrStart.setText("取消");
		}
	}
    
    
	/**
	 * 每一项的view类
	 */
	private static class ViewHolder {
		
		private ImageView iv_fileLogo;
		
		private TextView tv_fileDate;
		private TextView tv_fileName;
		private TextView tv_fileSize;
		
		private TextView tv_stopOrStart;

		public ImageView item_dele;
		public ProgressBar item_probar;
		
	}

    /**
     * listView的偏移
     */
    private int getListViewOffset(int itemIndex) {
        // getFirstVisiblePosition counts data positions, so the difference is the index among the
        // list's children.
        int visibleFirstPosi = mListView.getFirstVisiblePosition();
        return (itemIndex - visibleFirstPosi);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
