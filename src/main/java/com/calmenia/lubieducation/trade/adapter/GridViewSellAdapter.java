/*
 * Feeds a GridView of picture tiles for a goods-selling form, where the entry at the last index is
 * always drawn as an add button rather than a picture. Tapping the add tile opens a sheet that
 * either asks the host SellGoodsDetailsWrite activity to open the camera or starts
 * ImageGalleryActivity with the picNums value. Picture tiles load a download path when one is
 * present, else a local file path. They open a full-screen viewer on tap and report delete taps
 * through one of two callbacks, chosen by which path is set. The host pushes progress back in
 * through updateProbarView, which needs the grid given to setGridView.
 */
package com.calmenia.lubieducation.trade.adapter;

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
import android.widget.ProgressBar;
import android.widget.Toast;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.CreateBmpFactory;
import com.calmenia.lubieducation.common.widget.jazzypager.NavigationBean;
import com.calmenia.lubieducation.personal.ui.ImageGalleryActivity;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.calmenia.lubieducation.trade.ui.BigImagePhotoViewPage;
import com.calmenia.lubieducation.trade.ui.SellGoodsDetailsWrite;
import com.calmenia.lubieducation.utils.ActionSheetDialog;
import com.calmenia.lubieducation.utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GridViewSellAdapter extends BaseAdapter {

	private ArrayList<FilesBrowseBean> array;
	private Context context;
    /**
     * The context must be a SellGoodsDetailsWrite or the constructor fails on this cast; the add
     * sheet calls openCamera on it.
     */
    private final SellGoodsDetailsWrite activity;
	private CreateBmpFactory mCreateBmpFactory;
	private LayoutInflater inflater;
	private GridView gridView;
	/**
	 * Sent to the gallery as the picNums extra; setPicNums changes it for later taps.
	 */
	private int picNums;

	public GridViewSellAdapter(Context context, ArrayList<FilesBrowseBean> array,
			CreateBmpFactory mCreateBmpFactory,int picNums) {
		super();
		this.activity =(SellGoodsDetailsWrite) context;
		this.context = context;
		this.array = array;
		this.mCreateBmpFactory = mCreateBmpFactory;
		this.picNums = picNums;
	}

	public int getCount() {
		if (array != null) {
			return array.size();
		} else {
			return 0;
		}
	}

	public Object getItem(int position) {
		if (array != null) {
			return array.get(position);
		} else {
			// With no list, getItem returns 0 as an Integer rather than an item.
			return 0;
		}
	}

	public void setPicNums(int picNums) {
		this.picNums = picNums;
	}

	public long getItemId(int position) {
		return position;
	}

	public void setGridView(GridView gridView) {
		this.gridView = gridView;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		// Every call inflates a fresh view and ignores convertView; the last index always becomes
		// the add tile, so n entries show n-1 pictures.
		if (position == array.size() - 1) {
			View view = inflater.inflate(R.layout.gv_item_add, null);
			view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The size counts the add entry too, so a list of 5 means 4 pictures and the
					// limit toast shows.
					if (array.size()==5) {
						Toast.makeText(context, "已达到最多图片数量", Toast.LENGTH_SHORT)
						.show();
					}else {
						new ActionSheetDialog(context).builder()
						.setCancelable(false).setCanceledOnTouchOutside(false)
						.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								activity.openCamera();
							}
						}).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Red,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										Intent intent = new Intent(context, ImageGalleryActivity.class);
										intent.putExtra("froming", "SellGoodsDetailsWrite");
										intent.putExtra("picNums", picNums);
										context.startActivity(intent);
									}
								}).show();
					}
				}
			});
			return view;
		} else {
			ViewHolder holder = new ViewHolder();
			View itemView = inflater.inflate(R.layout.gv_item_pic, null);
			holder.picBtn = (ImageButton) itemView.findViewById(R.id.pic);
			holder.pic = (ImageButton) itemView.findViewById(R.id.delete);
			holder.progressBar = (ProgressBar) itemView.findViewById(R.id.item_image_progressbar);
			itemView.setTag(holder);
			
			
			 final String downLoadPaht = array.get(position).getDownloadPath();
			 final String localPaht = "file://"+array.get(position).getFilePath();
			if(!TextUtils.isEmpty(downLoadPaht)){
				NetConfig.getInstance().displayImage(downLoadPaht, holder.picBtn);
			}else{
				NetConfig.getInstance().displayImage(localPaht, holder.picBtn);
			}
			holder.picBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					List<NavigationBean> imageUrls = new ArrayList<NavigationBean>();
					NavigationBean naviBean = new NavigationBean();
					// The viewer gets a one-item list, with forming set to 1 for a download path
					// or 0 for a local file.
					Bundle bundle = new Bundle();
					if(!TextUtils.isEmpty(downLoadPaht)){
						naviBean.setImgUrl(downLoadPaht);
						bundle.putString("forming", "1");
					}else{
						naviBean.setImgUrl(localPaht);
						bundle.putString("forming", "0");
					}
					imageUrls.add(naviBean);
					bundle.putSerializable("imageList", (Serializable) imageUrls);
					bundle.putInt("position", position);
					Tools.T_Intent
					.startActivity(context, BigImagePhotoViewPage.class, bundle);
					((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}      
			});
			
			holder.pic.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) { 
					// Download-path pictures are reported through httpCallBack and local ones
					// through callBack, so both must be registered before a delete tap.
					if(!TextUtils.isEmpty(downLoadPaht)){
						httpCallBack.getDrawableHttp(position);
					}else{
						callBack.getDrawable(position);
					}
				}
			});
			return itemView;
		}
	}

	private KaiCallBack callBack; 
	private HttpCallBack httpCallBack;
	public interface KaiCallBack {
		void getDrawable(int pos);
	}

	public void getCallBack(KaiCallBack callBack) {
		this.callBack = callBack;
	}
	
	public interface HttpCallBack {
		void getDrawableHttp(int pos);
	}

	public void getCallBackHttp(HttpCallBack callBack) {
		this.httpCallBack = callBack;
	}

	public class ViewHolder {
		ImageButton picBtn;
		ImageButton pic;
		ProgressBar progressBar;
	}

	/**
	 * pos is a child index of the grid's visible rows, not an adapter position, and it must name a
	 * picture tile, since only those carry a ViewHolder tag; positions with no child are ignored.
	 * For example, progress 40 shows the bar at 40 and hides delete, while 100 hides the bar and
	 * shows delete.
	 */
	public void updateProbarView(int pos, int progress) {
		View itemView = gridView.getChildAt(pos);// 取GridView中当前可见的第pos项
		if (itemView == null) {
			return;
		}
		ViewHolder viewholser = (ViewHolder) itemView.getTag();
		viewholser.progressBar.setVisibility(View.VISIBLE);
		viewholser.progressBar.setProgress(progress);
		if(progress == 100){
			viewholser.progressBar.setVisibility(View.GONE);
			viewholser.pic.setVisibility(View.VISIBLE);
		}else{
			viewholser.pic.setVisibility(View.GONE);
		}
	}

}
