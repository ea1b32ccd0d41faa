/*
 * Fills the rows of a class file list with each file's name, a type icon and how many have read
 * it. getView reuses a recycled row through its holder tag, re-finds the three views, then decides
 * the icon. Beans with a non-empty activity image list get a file icon on a light background.
 * Other beans get an icon matched against the last three or four characters of the file URL.
 * refresh replaces the data with a copy and redraws.
 */
package com.calmenia.lubieducation.classroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean.FileBean;

import java.util.ArrayList;
import java.util.List;

public class ClassRoomDetailAdapter extends BaseAdapter {
	private Context context;
	private List<FileBean> mlist;
	private int mCornerSize = 6;

	public ClassRoomDetailAdapter(Context context, List<FileBean> mlist) {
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

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldyView holdyView = null;
		if (null == convertView) {
			holdyView = new HoldyView();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_list_classdetail,
					null);
			convertView.setTag(holdyView);
		} else {
			holdyView = (HoldyView) convertView.getTag();
		}

		holdyView.ac_image_teacher =(ImageView) convertView.findViewById(R.id.ac_image_teacher);
		holdyView.tv_className= (TextView) convertView.findViewById(R.id.tv_className);
		holdyView.tvSpecialize= (TextView) convertView.findViewById(R.id.tvSpecialize);

		if (null != mlist) {
			FileBean fileb = mlist.get(position);
					String className = fileb.getFileName();
					String fileUrl =fileb.getFileUrl();
					// Clearing background and image first keeps a recycled row from showing the
					// previous file's icon. An empty activity image list, a null URL or a URL
					// under four characters leaves the image blank.
					holdyView.ac_image_teacher.setBackgroundResource(0);
					holdyView.ac_image_teacher.setImageDrawable(null);
					if(fileb.getActivityImg() != null){
						if (fileb.getActivityImg().size()>0){
							holdyView.ac_image_teacher.setBackgroundColor(context.getResources().getColor(R.color.whitesmoke));
							holdyView.ac_image_teacher.setImageResource(R.drawable.type_file);
						}
					}else{
						// The length check keeps both substrings in range. Three-letter suffixes
						// are tried first, then four-letter ones: for "x/a.pptx", suffix is "ptx",
						// which matches nothing, and suffix2 "pptx" picks the slide icon.
						if (fileUrl!= null && fileUrl.length() >= 4){
							String suffix = fileUrl.substring(fileUrl.toString().length()-3);
							String suffix2 = fileUrl.substring(fileUrl.toString().length()-4);
							if("doc".equalsIgnoreCase(suffix)){
								holdyView.ac_image_teacher.setImageResource(R.drawable.type_word);
							}else if("pdf".equalsIgnoreCase(suffix)){
								holdyView.ac_image_teacher.setImageResource(R.drawable.type_pdf);
							}else if("txt".equalsIgnoreCase(suffix)){
								holdyView.ac_image_teacher.setImageResource(R.drawable.txt);
							}else if("pptx".equalsIgnoreCase(suffix2)){
								holdyView.ac_image_teacher.setImageResource(R.drawable.type_ppt);
							}else if("xlsx".equalsIgnoreCase(suffix2)){
								holdyView.ac_image_teacher.setImageResource(R.drawable.type_excel);
							}else if("docx".equalsIgnoreCase(suffix2)){
								holdyView.ac_image_teacher.setImageResource(R.drawable.type_word);
							}else {
								holdyView.ac_image_teacher.setImageResource(R.drawable.default_no_img_square);
							}
						}
					}
			holdyView.tv_className.setText(className);
			// A null or empty read count is shown as 0; any other string is shown as given, in
			// front of the read label.
			if (fileb.getReadNum()==null ||fileb.getReadNum().equals("")){
				holdyView.tvSpecialize.setText("0人已阅读");
			}else {
				holdyView.tvSpecialize.setText(fileb.getReadNum()+"人已阅读");
			}
		}

		return convertView;
	}
	public class HoldyView {
		private ImageView ac_image_teacher;
		private TextView tv_className;
		private TextView tvSpecialize;
	}
	public void refresh(List<FileBean> list) {
		// Copies the given list, which must not be null, so the adapter stops following changes to
		// the caller's list as it did after the constructor.
		mlist = new ArrayList<ClassRoomlBean.FileBean>(list);
		notifyDataSetChanged();
	}
}
