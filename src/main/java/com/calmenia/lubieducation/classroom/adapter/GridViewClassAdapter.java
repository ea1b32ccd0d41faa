/*
 * Backs the picture grid of ClassAddResourceActivity: the last entry of array is drawn as an add
 * tile and every earlier entry as a picture with a progress bar and delete button. Tapping add
 * checks the activity's title and content, then offers camera or gallery through the activity.
 * Tapping a picture opens BigImagePhotoViewPage, and tapping delete hands the position to the HTTP
 * or the local callback depending on whether the entry has a download path. updateProbarView
 * reaches a picture's holder through the GridView given to setGridView, so that setter must run
 * before progress updates arrive.
 */
package com.calmenia.lubieducation.classroom.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.classroom.ui.ClassAddResourceActivity;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.CreateBmpFactory;
import com.calmenia.lubieducation.common.widget.jazzypager.NavigationBean;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.trade.ui.BigImagePhotoViewPage;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.Tools;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GridViewClassAdapter extends BaseAdapter {
	private ArrayList<FilesBrowseBean> array;
	private LayoutInflater inflater;
	private CreateBmpFactory mCreateBmpFactory;
	private Context context;
	private int picNums;
	private String mId;
	private final ClassAddResourceActivity activity;
	private GridView gridView;

	public GridViewClassAdapter(Context context,
			ArrayList<FilesBrowseBean> array, CreateBmpFactory mCreateBmpFactory,
			int picNums,String mId) {
		// The context must be a ClassAddResourceActivity, or this cast throws ClassCastException;
		// the add tile calls back into it for title, content, camera and gallery.
		activity = (ClassAddResourceActivity) context;
		this.context = context;
		this.array = array;
		this.mCreateBmpFactory = mCreateBmpFactory;
		this.picNums = picNums;
		this.mId=mId;
	}

	@Override
	public int getCount() {
		return array != null ? array.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return array != null ? array.get(arg0) : 0;
	}

	public void setPicNums(int picNums){
		this.picNums = picNums;
	}
	
	public void setGridView(GridView gridView){
		this.gridView = gridView;
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		ViewHolder holder = null;
		inflater = LayoutInflater.from(context);
		// The final list entry is reserved for the add tile and its own data is never shown, so a
		// list of four entries draws three pictures and one add tile.
		if (position == array.size() - 1) {
			View convertView = inflater.inflate(R.layout.gv_item_add, null);
			convertView.findViewById(R.id.add).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String titleName = activity.getTitleName();
							String contentName = activity.getContentName();
							// Both title and content must be non-empty before pictures can be
							// added; otherwise a toast with addTextMessage is shown and no dialog
							// opens.
							if (titleName == null || titleName.equals("")
									|| contentName == null
									|| contentName.equals("")) {
								WidgetTools.WT_Toast.showToast(context, context.getResources()
										.getString(R.string.addTextMessage), Toast.LENGTH_SHORT);
							} else {
								// The size includes the trailing add entry, so a size of 10 means
								// nine pictures are already in the grid.
								if(array.size() == 10){
									Toast.makeText(context, "已达到最多图片数量", Toast.LENGTH_SHORT).show();
									return;
								}
								new ActionSheetDialog(context).builder()
										.setCancelable(false)
										.setCanceledOnTouchOutside(false)
										.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Red,
												new ActionSheetDialog.OnSheetItemClickListener() {
													@Override
													public void onClick(int which) {
														activity.openCamera(); // 调用Activity的打开照相
													}
												})
										.addSheetItem("从相册选择",
												ActionSheetDialog.SheetItemColor.Red,
												new ActionSheetDialog.OnSheetItemClickListener() {
													@Override
													public void onClick(int which) {
														activity.openGallery(); // 调用Activity的打开相册
													}
												}).show();
							}

						}
					});
			return convertView;
		} else {
			holder = new ViewHolder();
			// Each picture row is inflated anew rather than reusing the recycled view, and its
			// holder is stored in the tag so updateProbarView can find the progress bar and delete
			// button.
			View convertView = inflater.inflate(R.layout.gv_item_pic, null);
			holder.picBtn = (ImageButton) convertView.findViewById(R.id.pic);
			holder.deleteBtn = (ImageButton) convertView.findViewById(R.id.delete);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.item_image_progressbar);
			convertView.setTag(holder);
			final String downLoadPaht = array.get(position).getDownloadPath();
			final String localPaht = "file://" + array.get(position).getFilePath();
			if(!TextUtils.isEmpty(downLoadPaht)){
				NetConfig.getInstance().displayImage(
						downLoadPaht, holder.picBtn);
			}else{
				NetConfig.getInstance().displayImage(localPaht, holder.picBtn);
			}
			holder.picBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					List<NavigationBean> imageList = new ArrayList<NavigationBean>();
					NavigationBean bean = new NavigationBean();
					Bundle bundle = new Bundle();
					if (!TextUtils.isEmpty(downLoadPaht)) {
						bean.setImgUrl(downLoadPaht);
						// The forming flag tells the viewer which source the image came from: "1"
						// for the download URL, "0" for a local file.
						bundle.putString("forming", "1");
					} else {
						bean.setImgUrl(localPaht);
						bundle.putString("forming", "0");
					}
					imageList.add(bean);
					bundle.putSerializable("imageList",
							(Serializable) imageList);
					// The grid position is passed along, while imageList holds only this one
					// image.
					bundle.putInt("position", position);
					Tools.T_Intent.startActivity(context, BigImagePhotoViewPage.class, bundle);
					((Activity) context).overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			});
			holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Server-side pictures go to httpCallBack and local ones to callBack; each
					// must be registered through getCallBackHttp or getCallBack before a delete
					// tap, since the field is read directly here.
					if (!TextUtils.isEmpty(downLoadPaht)) {
						// http请求删除
						httpCallBack.getDrawableHttp(position);
					} else {
						callBack.getDrawable(position);
					}
				}
			});
			return convertView;
		}

	}

	public interface KaiCallBack {
		public void getDrawable(int position);
	}

	public interface HttpCallBack {
		public void getDrawableHttp(int position);
	}

	private KaiCallBack callBack;

	public void getCallBack(KaiCallBack callBack) {
		this.callBack = callBack;
	}
	
	private HttpCallBack httpCallBack;

	public void getCallBackHttp(HttpCallBack httpCallBack) {
		this.httpCallBack = httpCallBack;
	}

	public class ViewHolder {

		ImageButton picBtn;
		ImageButton deleteBtn;
		ProgressBar progressBar;
	}

	public void updateProbarView(int itemPosition, int progress) {
		// itemPosition is used as a child index of the GridView; when no child exists at that
		// index the update is dropped.
		View itemView = gridView.getChildAt(itemPosition);
		if (itemView == null) {
			return;
		}
		ViewHolder holder = (ViewHolder) itemView.getTag();
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.progressBar.setProgress(progress);
		// While progress is below 100 the delete button is hidden; at 100 the bar is hidden and
		// delete is shown again.
		if(progress == 100){
			holder.progressBar.setVisibility(View.GONE);
			holder.deleteBtn.setVisibility(View.VISIBLE);
		}else{
			holder.deleteBtn.setVisibility(View.GONE);
		}
	}
}
