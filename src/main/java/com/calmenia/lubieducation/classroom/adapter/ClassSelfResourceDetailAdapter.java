/*
 * Shows a class's self-study resources in one list that mixes text notes, image posts and videos.
 * getItemViewType maps each bean's file type string to one of three row kinds. getView binds a
 * single shared row layout by showing only the section for that kind and filling its text views.
 * Image rows also load the picture and open a full-screen viewer on tap. Because getViewTypeCount
 * reports three kinds, the list view recycles rows only among rows of the same kind, and refresh
 * replaces the data with a copy and redraws.
 */
package com.calmenia.lubieducation.classroom.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean.FileBean;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.common.widget.jazzypager.NavigationBean;
import com.calmenia.lubieducation.trade.ui.BigImagePhotoViewPage;
import com.calmenia.lubieducation.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class ClassSelfResourceDetailAdapter extends BaseAdapter {
	private Context context;
	private List<FileBean> mlist;
	private int mCornerSize = 6;
	private static final int TYPE_TXT = 0;
	private static final int TYPE_IMG = 1;
	private static final int TYPE_VIDEO = 2;
	/**
	 * Overwritten on each getView call with the type of the row being bound; it carries nothing
	 * from one row to the next.
	 */
	private int currentType; // 用来记录当前显示的item的类型
	public ClassSelfResourceDetailAdapter(Context context, List<FileBean> mlist) {
		this.context = context;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist != null ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mlist != null ? mlist.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemViewType(int position) {// 进行判断显示类型，来创建或重用convertview
		// Every item needs a non-null file type. An unknown type returns -1, the platform's ignore
		// value, so such rows are not recycled, and getView's switch matches no case and sets none
		// of the row's fields.
		FileBean fileb = mlist.get(position);
		String fileType = fileb.getFileType();
		if (fileType.equals("self_study_course_file")) {
			return TYPE_TXT;
		} else if (fileType.equals("self_study_course_imgs")) {
			return TYPE_IMG;
		} else if (fileType.equals("self_study_course_video")) {
			return TYPE_VIDEO;
		}
		return -1;
	}
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldyView holdyView = null;
		if (null == convertView) {
			holdyView = new HoldyView();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_list_class_selfresourcedetail,
					null);
			convertView.setTag(holdyView);
		} else {
			holdyView = (HoldyView) convertView.getTag();
		}
		// Views are looked up again on every bind, so the holder fields always point into the row
		// being returned.
		holdyView.layout= convertView.findViewById(R.id.layout);
		holdyView.ac_image_teacher =convertView.findViewById(R.id.ac_image_teacher);
		holdyView.tv_className= convertView.findViewById(R.id.tv_className);
		holdyView.tvSize= convertView.findViewById(R.id.tvSize);
		holdyView.tvSpecialize= convertView.findViewById(R.id.tvSpecialize);


		//新建资料显示
		holdyView.img_textRe= convertView.findViewById(R.id.img_textRe);
		holdyView.imgRe= convertView.findViewById(R.id.imgRe);
		holdyView.tvTitle= convertView.findViewById(R.id.tvTitle);
		holdyView.tvContent= convertView.findViewById(R.id.tvContent);
		holdyView.imgContent= convertView.findViewById(R.id.imgContent);
		holdyView.tvTime= convertView.findViewById(R.id.tvTime);
		holdyView.tvtextTitle= convertView.findViewById(R.id.tvtextTitle);
		holdyView.tvtextContent= convertView.findViewById(R.id.tvtextContent);
		holdyView.tvtextTime= convertView.findViewById(R.id.tvtextTime);


		if (null != mlist) {
			FileBean fileb = mlist.get(position);
			String className = fileb.getFileName();
			fileb.getFileType();
			currentType = getItemViewType(position);
					// The text and image cases hide both other sections; the video case shows the
					// video section and hides only the text section.
					switch (currentType) {
						case TYPE_TXT:
							holdyView.layout.setVisibility(View.GONE);
							holdyView.img_textRe.setVisibility(View.VISIBLE);
							holdyView.imgRe.setVisibility(View.GONE);
							holdyView.tvtextTitle.setText(className);
							holdyView.tvtextContent.setText(fileb.getContent());
							holdyView.tvtextTime.setText(fileb.getCreateTime());
							break;
						case TYPE_IMG:
							holdyView.layout.setVisibility(View.GONE);
							holdyView.img_textRe.setVisibility(View.GONE);
							holdyView.imgRe.setVisibility(View.VISIBLE);
							holdyView.tvTitle.setText(className);
							holdyView.tvContent.setText(fileb.getContent());
							holdyView.tvTime.setText(fileb.getCreateTime());
							NetConfig.getInstance().displayImage(fileb.getFileUrl(),holdyView.imgContent);
							final String	fileUrl=fileb.getFileUrl();
							// The listener is set again on each bind, so a recycled image view
							// opens the URL of the row it now shows rather than an earlier one.
							holdyView.imgContent.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The viewer receives a one-element image list holding this
									// row's URL, a forming flag and the row position.
									ArrayList<NavigationBean> imageList = new ArrayList<NavigationBean>();
									NavigationBean bean = new NavigationBean();
									String imgurl =fileUrl;
									bean.setImgUrl(imgurl);
									bean.setStepFlag(null);
									imageList.add(bean);
									Bundle	bundle = new Bundle();// 大图片预览
									bundle.putString("forming", "1");
									bundle.putSerializable("imageList", imageList);
									bundle.putInt("position", position);
									// The cast after starting the viewer requires the adapter to
									// be built with an Activity context; any other context throws
									// ClassCastException on tap.
									Tools.T_Intent.startActivity(context, BigImagePhotoViewPage.class, bundle);
									((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
								}
							});

							break;
						case TYPE_VIDEO:
							holdyView.layout.setVisibility(View.VISIBLE);
							holdyView.img_textRe.setVisibility(View.GONE);
							holdyView.tv_className.setText(className);
							// Video rows put the content text in the size view and the creation
							// time in the specialize view.
							holdyView.tvSize.setText(fileb.getContent());
							holdyView.tvSpecialize.setText(fileb.getCreateTime());
							break;
					}
		}

		return convertView;
	}
	public class HoldyView {
		private ImageView ac_image_teacher ;
		private TextView tv_className;
		private TextView tvSize;
		private TextView tvSpecialize;

		private LinearLayout img_textRe;
		private LinearLayout imgRe;
		private TextView tvTitle;
		private TextView tvContent;
		private ImageView imgContent;
		private TextView tvTime;
		private TextView tvtextTitle;
		private TextView tvtextContent;
		private TextView tvtextTime;
		private RelativeLayout layout;
	}
	public void refresh(List<FileBean> list) {
		// Copies the given list, which must not be null, detaching the adapter from the caller's
		// list that the constructor stored directly.
		mlist = new ArrayList<ClassRoomlBean.FileBean>(list);
		notifyDataSetChanged();
	}
}
