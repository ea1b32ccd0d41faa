/*
 * Backs a photo grid in which the last list entry is a placeholder drawn as an "add" tile, and
 * every earlier entry shows one image from its FilesBrowseBean. The add tile opens an action sheet
 * that either asks the hosting HarvestAdd activity to open the camera or starts
 * ImageGalleryActivity, and it refuses once the list is full. Image tiles load the download path
 * if it is present and the local file otherwise, open BigImagePhotoViewPage on tap, and send
 * delete taps to the HTTP callback or the local callback depending on that same path. When
 * isDelete is set, the add tile and every delete button are hidden. updateProbarView reaches the
 * holders of the tiles on screen through the GridView registered with setGridView.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.CreateBmpFactory;
import com.calmenia.lubieducation.common.widget.jazzypager.NavigationBean;
import com.calmenia.lubieducation.personal.ui.HarvestAdd;
import com.calmenia.lubieducation.personal.ui.ImageGalleryActivity;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.trade.ui.BigImagePhotoViewPage;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GridViewCheckAdapter extends BaseAdapter {

	private ArrayList<FilesBrowseBean> array;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Assigned only when the camera item is chosen and the host is a HarvestAdd.
	 */
	private HarvestAdd activity;
	/**
	 * Receives delete taps for images that have no download path, meaning images that exist only
	 * on the device.
	 */
	private KaiCallBack callBack;
	private CreateBmpFactory mCreateBmpFactory;
	/**
	 * The constructor casts the context to Activity, so a non-Activity context throws
	 * ClassCastException at construction.
	 */
	private final Activity baseActivity;
	private AddPicCallBack addPicCallBack;
	/**
	 * Sent to the gallery screen as the "picNums" extra.
	 */
	private int picNums = 1;//图片页面添加图片数量限制
	/**
	 * Compared with array.size(), which includes the add placeholder, so the default of 6 allows 5
	 * real images.
	 */
	private int picCounts = 6;//最多图片数量
	private boolean isDelete = false;
	/**
	 * Must be set before updateProbarView can have any effect, because that method returns early
	 * while this is null.
	 */
	private GridView gridView = null;
	//http
	private HttpCallBack httpCallBack;

	/**
	 * The LinearLayout argument is not stored. The factory is kept in mCreateBmpFactory.
	 */
	public GridViewCheckAdapter(ArrayList<FilesBrowseBean> array, Context context,
								LinearLayout activity, CreateBmpFactory factory) {
		baseActivity = (Activity) context;
		this.context = context;
		this.array = array;
		mCreateBmpFactory = factory;
	}

	public void setPicNums(int picNums){
		this.picNums = picNums;
	}

	public void setCountLimit(int picCounts){
		this.picCounts = picCounts;
	}

	public void setIsDelete(boolean isDelete){
		this.isDelete = isDelete;
	}

	public void setGridView(GridView gridView){
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		return array != null ? array.size() : 0;// 当结果为true时，取冒号前的值，当结果为false时，取：后的值
	}

	@Override
	public Object getItem(int position) {
		// When the list is null this returns an Integer 0 rather than null.
		return array != null ? array.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// No convertView is reused, so every call inflates a fresh view and builds a fresh holder.
		inflater = LayoutInflater.from(context);
		// The last entry is treated as the add placeholder, and its bean is never read.
		if (position == array.size() - 1) {
			View view = inflater.inflate(R.layout.gv_item_add, null);
			ImageButton imageButton = (ImageButton) view.findViewById(R.id.add);
			imageButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					int count = array.size();
					// The count includes the placeholder. With picCounts 6 and 5 images plus the
					// placeholder, count is 6 and the toast is shown.
					if ( count == picCounts) {
						Toast.makeText(context, "已达到最多图片数量", Toast.LENGTH_SHORT).show();
						return;
					}
					new ActionSheetDialog(context)
							.builder()
							.setCancelable(false)
							.setCanceledOnTouchOutside(false)
							.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Red,
									new ActionSheetDialog.OnSheetItemClickListener() {
										@Override
										 public void onClick(int which) {
											// If the host is not a HarvestAdd, choosing the camera
											// does nothing.
											if (baseActivity instanceof HarvestAdd) {
												activity = (HarvestAdd) baseActivity;
												activity.openCamera();
											}
										}
									})
							.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Red,
									new ActionSheetDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											Intent intent = new Intent(context,
													ImageGalleryActivity.class);
											intent.putExtra("froming", "Identity");
											intent.putExtra("picNums",picNums);
											context.startActivity(intent);
										}
									}).show();
				}
			});
			// The add tile is still returned while hidden, so the grid keeps one view for each
			// position.
			if (isDelete)
				view.setVisibility(View.GONE);
			return view;
		}

		ViewHolder holderView = new ViewHolder();
		View view = inflater.inflate(R.layout.gv_item_pic, null);
		holderView.picBtn = (ImageButton) view.findViewById(R.id.pic);
		holderView.pic = (ImageButton) view.findViewById(R.id.delete);
		holderView.progressBar = (ProgressBar) view.findViewById(R.id.item_image_progressbar);
		// The tag is what lets updateProbarView find this tile's progress bar and delete button
		// later.
		view.setTag(holderView);
		final String downLoadPaht = array.get(position).getDownloadPath();
		final String localPaht = "file://" + array.get(position).getFilePath();

		if (!TextUtils.isEmpty(downLoadPaht)) {
			NetConfig.getInstance().displayImage(downLoadPaht, holderView.picBtn);
		}else {
			NetConfig.getInstance().displayImage(localPaht, holderView.picBtn);
		}

		holderView.picBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<NavigationBean> imageList = new ArrayList<>();
				NavigationBean navigationBean = new NavigationBean();
				Bundle bundle = new Bundle();
				View dlg_view = LayoutInflater.from(context).inflate(R.layout.dlg_view, null);
				ImageView bigPic = (ImageView) dlg_view.findViewById(R.id.bigPic);

				// The "forming" flag tells the viewer whether the single image is remote ("1") or
				// local ("0"). The bundle also carries this tile's grid position.
				if (!TextUtils.isEmpty(downLoadPaht)) {
					navigationBean.setImgUrl(downLoadPaht);
					bundle.putString("forming","1");
				} else{
					navigationBean.setImgUrl(localPaht);
					bundle.putString("forming","0");
				}
				imageList.add(navigationBean);
				bundle.putSerializable("imageList",(Serializable)imageList);
				bundle.putInt("position",position);
				Tools.T_Intent.startActivity(context, BigImagePhotoViewPage.class, bundle);
				((Activity)context).overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
		});

		if (!isDelete) {
			holderView.pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The matching callback must have been registered with getCallBackHttp or
					// getCallBack before this tap.
					if (!TextUtils.isEmpty(downLoadPaht)){
						httpCallBack.getDrawableHttp(position);
					}else {
						callBack.getDrawable(position);
					}

				}
			});
		} else {
			holderView.pic.setVisibility(View.GONE);
		}

		return view;
	}

	public class ViewHolder {
		ImageButton picBtn;
		ImageButton pic;
		ProgressBar progressBar;

	}

	public interface KaiCallBack {
		public void getDrawable(int position);
	}

	public interface AddPicCallBack {
		public void getPicUrl(int position);
	}

	public void getCallBack(KaiCallBack c) {
		this.callBack = c;
	}

	/**
	 * 网络数据
	 */
	public interface HttpCallBack {
		public void getDrawableHttp(int position);
	}

	public void getCallBackHttp(HttpCallBack c) {
		this.httpCallBack = c;
	}

	public void getCallBackPicUrl(AddPicCallBack c) {
		this.addPicCallBack = c;
	}

	/**
	 * 更新进度条的方法
	 *
	 * @param index
	 * @param progressValue
	 */
	public void updateProbarView(int index, int progressValue) {
		if (gridView == null) {
			return;
		}
		// getChildAt indexes the children currently on screen, so index counts from the first
		// visible tile, not from adapter position 0.
		View view = gridView.getChildAt(index);

		if (view == null) {
			return;
		}
		// The add tile carries no tag, so an index that lands on it is skipped.
		ViewHolder tag = (ViewHolder) view.getTag();
		if (tag != null && tag.progressBar != null) {
			tag.progressBar.setVisibility(View.VISIBLE);
			tag.progressBar.setProgress(progressValue);
			// At 100 the bar is hidden and the delete button comes back. Any lower value keeps the
			// delete button hidden while the bar shows.
			if (progressValue == 100) {
				tag.progressBar.setVisibility(View.GONE);
				tag.pic.setVisibility(View.VISIBLE);
			} else {
				tag.pic.setVisibility(View.GONE);
			}
		}
	}
}
