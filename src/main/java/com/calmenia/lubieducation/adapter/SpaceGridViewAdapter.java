/*
 * Binds a list of Baby items to grid cells, each showing a rounded-corner image, a play count, a
 * praise count and a title. Cells are recycled through a holder stored in the view tag, so the
 * view lookups happen once per inflated cell rather than on every bind.
 */
package com.calmenia.lubieducation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.bean.BabySpceInfo.BabySpaceBean.Space.Baby;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.view.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Package-private, so only classes in the adapter package can create it.
 */
class SpaceGridViewAdapter extends BaseAdapter{
	
	private Context context;
	private List<Baby> list;

	public SpaceGridViewAdapter(Context context,List<Baby> list) {
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Baby getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolde mHolede=null;
		// A null convertView means there is no cell to recycle, so one is inflated and its holder
		// built and tagged.
		if (convertView==null) {
			mHolede=new ViewHolde();
			// Inflated with the application context and no parent view.
			convertView = View.inflate(BaseApplication.getContext(), R.layout.item_baby_sort, null);
			mHolede.coursePic = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_shows_pic);
			mHolede.playLesson = (ImageView) convertView.findViewById(R.id.iv_shows_play);
			mHolede.watchCount = (TextView) convertView.findViewById(R.id.tv_watch_count);
			mHolede.commentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
			mHolede.favorCount = (TextView) convertView.findViewById(R.id.tv_favor_count);
			mHolede.showsTitle = (TextView) convertView.findViewById(R.id.tv_shows_title);
		
			convertView.setTag(mHolede);
		}else{
			mHolede=(ViewHolde) convertView.getTag();
		}
		
		Baby item=getItem(position);
		
		// ImageLoader loads the URL into the reused image view, replacing whatever a recycled cell
		// showed.
		ImageLoader.getInstance().displayImage(item.imageUrl, mHolede.coursePic);
		// Radii are set on every bind: the first two values are 10 and the last two 0.
		mHolede.coursePic.setCornerRadiiDP(10, 10, 0, 0);
		// The play and praise values go straight to the watch and favor count views.
		mHolede.watchCount.setText(item.play);
		mHolede.favorCount.setText(item.praise);
		mHolede.showsTitle.setText(item.title);
		
		return convertView;
	}
	
	/**
	 * Holds the views found in an inflated cell so that recycled cells skip findViewById.
	 */
	class ViewHolde{
		private SelectableRoundedImageView coursePic;
		private ImageView playLesson;
		private TextView watchCount;
		private TextView commentCount;
		private TextView favorCount;
		private TextView showsTitle;
	}

	
}
