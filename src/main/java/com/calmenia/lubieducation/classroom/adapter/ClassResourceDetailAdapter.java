/*
 * Binds a list of class resource files to list rows, one row per FileBean. getView inflates a row
 * or reuses a recycled one through its holder tag, then looks up the row's views. It then picks an
 * icon: a file icon when the bean has a non-empty activity image list, otherwise an icon chosen
 * from the end of the file URL, shown with a read or watched count. refresh swaps in a copy of a
 * new list and tells the list view to redraw.
 */
package com.calmenia.lubieducation.classroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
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

public class ClassResourceDetailAdapter extends BaseAdapter {
	private Context context;
	private List<FileBean> mlist;
	private int mCornerSize = 6;

	public ClassResourceDetailAdapter(Context context,
									  List<FileBean> mlist) {
		this.context = context;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist != null ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With no list this returns the Integer 0 instead of a FileBean, so callers that cast the
		// item should check getCount first.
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
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_list_classresourcedetail,
					null);
			convertView.setTag(holdyView);
		} else {
			holdyView = (HoldyView) convertView.getTag();
		}

		holdyView.ac_image_teacher =(ImageView) convertView.findViewById(R.id.ac_image_teacher);
		holdyView.tv_className= (TextView) convertView.findViewById(R.id.tv_className);
		holdyView.tvSize= (TextView) convertView.findViewById(R.id.tvSize);
		holdyView.tvSpecialize= (TextView) convertView.findViewById(R.id.tvSpecialize);
		holdyView.tvNum= (TextView) convertView.findViewById(R.id.tvNum);

		if (null != mlist) {
			FileBean fileb = mlist.get(position);
					String className = fileb.getFileName();
					String size = fileb.getReadNum();
					String fileUrl = fileb.getFileUrl();
			// A missing read count is shown as 0: null or "" becomes "0" before the read label is
			// built.
			if(TextUtils.isEmpty(size)){
				size="0";
			}
				// Both image layers are reset before any branch, so a recycled row never keeps the
				// previous row's background or icon. Every path that sets no other icon shows this
				// placeholder.
				holdyView.ac_image_teacher.setBackgroundResource(0);
				holdyView.ac_image_teacher.setImageResource(R.drawable.default_no_img_square);
				// A non-null image list, even an empty one, hides the count; only a non-empty list
				// swaps in the file icon on a light background.
				if(fileb.getActivityImg() != null){
				if (fileb.getActivityImg().size()>0){
					holdyView.ac_image_teacher.setBackgroundColor(context.getResources().getColor(R.color.whitesmoke));
					holdyView.ac_image_teacher.setImageResource(R.drawable.type_file);
				}
					holdyView.tvNum.setVisibility(View.GONE);
			}else {
					holdyView.tvNum.setVisibility(View.VISIBLE);
					if(fileUrl!= null){
						holdyView.tvNum.setText(size+"人已阅读");
						// Both suffixes are cut before any match; a link shorter than a suffix gives
						// an empty suffix. For "a/b.docx", suffix is "ocx" and suffix2 is "docx",
						// so the three-letter checks never catch the four-letter extensions.
						String suffix = fileUrl.length() >= 3 ? fileUrl.substring(fileUrl.length()-3) : "";
						String suffix2 = fileUrl.length() >= 4 ? fileUrl.substring(fileUrl.length()-4) : "";
					if("doc".equalsIgnoreCase(suffix)){
						holdyView.ac_image_teacher.setImageResource(R.drawable.type_word);
					}else if("pdf".equalsIgnoreCase(suffix)){
						holdyView.ac_image_teacher.setImageResource(R.drawable.type_pdf);
					}else if("mp4".equalsIgnoreCase(suffix)){
						holdyView.ac_image_teacher.setImageResource(R.drawable.type_video);
						// Video links replace the read label set above with a watched label that
						// uses the same count.
						holdyView.tvNum.setText(size+"人已观看");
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
			// The size view is hidden on every row, and the creation time fills the specialize
			// view instead.
			holdyView.tvSize.setVisibility(View.GONE);
			String createTime = fileb.getCreateTime();
			holdyView.tvSpecialize.setText(createTime);
		}

		return convertView;
	}
	public class HoldyView {
		private ImageView ac_image_teacher;
		private TextView tv_className;
		private TextView tvSize;
		private TextView tvSpecialize,tvNum;
	}
	public void refresh(List<FileBean> list) {
		// The incoming list, which must not be null, is copied, so later edits to the caller's
		// list stay hidden until refresh runs again. The constructor, by contrast, keeps the
		// caller's list itself.
		mlist = new ArrayList<ClassRoomlBean.FileBean>(list);
		notifyDataSetChanged();
	}
}
