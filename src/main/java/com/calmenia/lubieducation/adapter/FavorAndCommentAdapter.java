/*
 * Supplies a list of exactly 20 rows inflated from item_baby_shows. Each row's child views are
 * looked up once into a ViewHolder that is stored as the row's tag.
 */
package com.calmenia.lubieducation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.global.BaseApplication;
import com.calmenia.lubieducation.view.SelectableRoundedImageView;

/**
 * 点赞和评论的Adapter
 */
public class FavorAndCommentAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		// The count is fixed at 20 and does not depend on any data source.
		return 20;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers get no backing object for a row.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHoleder;
		// Only a new row needs inflating and its views looking up; a recycled row already carries
		// its holder as the tag, so the view is returned as it is.
		if (convertView == null) {
			mHoleder = new ViewHolder();
			convertView = View.inflate(BaseApplication.getContext(),
					R.layout.item_baby_shows, null);
			mHoleder.coursePic = (SelectableRoundedImageView) convertView
					.findViewById(R.id.iv_shows_pic);
			mHoleder.playLesson = (ImageView) convertView
					.findViewById(R.id.iv_shows_play);
			mHoleder.watchCount = (TextView) convertView
					.findViewById(R.id.tv_watch_count);
			mHoleder.commentCount = (TextView) convertView
					.findViewById(R.id.tv_comment_count);
			mHoleder.favorCount = (TextView) convertView
					.findViewById(R.id.tv_favor_count);
			mHoleder.showsTitle = (TextView) convertView
					.findViewById(R.id.tv_shows_title);
			convertView.setTag(mHoleder);
		} else {
			ViewHolder tag = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	static class ViewHolder {
		private SelectableRoundedImageView coursePic;// 课程封面图片
		private ImageView playLesson;// 播放按钮
		private TextView watchCount;// 观看次数
		private TextView commentCount;// 评论量
		private TextView favorCount;// 点赞量
		private TextView showsTitle;// 课程标题

	}
}
