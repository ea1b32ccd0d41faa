/*
 * Backs a ListView of SystemePushMessage notifications that are shown read-only. Each row shows
 * the built-in default user image and the message text, and hides all four action views of the
 * shared layout. Views are cached in a HolderView that is stored as the row's tag and reused when
 * the ListView passes back a recycled row.
 */
package com.calmenia.lubieducation.qecharts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.response.SystemePushMessage;
import com.calmenia.lubieducation.common.net.NetConfig;

import java.util.List;

/**
 * 消息模块通知
 */
public class MessageNotificationAdapter extends BaseAdapter {
	/**
	 * May be null. getCount then reports 0, so getView is never asked for a row.
	 */
	private List<SystemePushMessage> mlist;
	private Context context;

	public MessageNotificationAdapter(Context context,
			List<SystemePushMessage> mlist) {
		this.mlist = mlist;
		this.context = context;
	}

	/**
	 * Holds the child views of one inflated row so recycled rows skip findViewById.
	 */
	public class HolderView {
		private ImageView view_imageView1other;
		private TextView view_inforother;
		private Button view_butt_agreeother;
		private TextView view_butt_addedother;
		private TextView view_butt_ignoredother;
		private Button view_butt_ignoreother;
	}

	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list this returns the boxed Integer 0 rather than a message.
		return mlist == null ? 0 : mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		HolderView holderView;

		// Only a new row is inflated and tagged. A recycled convertView must carry the HolderView
		// set here.
		if (convertView == null) {
			holderView = new HolderView();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_hint_other, null);

			holderView.view_imageView1other = (ImageView) view
					.findViewById(R.id.view_imageView1other);
			holderView.view_inforother = (TextView) view
					.findViewById(R.id.view_inforother);
			holderView.view_butt_agreeother = (Button) view
					.findViewById(R.id.view_butt_agreeother);
			holderView.view_butt_addedother = (TextView) view
					.findViewById(R.id.view_butt_addedother);
			holderView.view_butt_ignoredother = (TextView) view
					.findViewById(R.id.view_butt_ignoredother);
			holderView.view_butt_ignoreother = (Button) view
					.findViewById(R.id.view_butt_ignoreother);
			view.setTag(holderView);
		} else {
			view = convertView;
			holderView = (HolderView) convertView.getTag();
		}
		NetConfig.getInstance().displayImage(1,
				"drawable://" + R.drawable.default_no_user_image,
				holderView.view_imageView1other);
		holderView.view_inforother.setText(mlist.get(position).getMessageContext());
		// The layout is shared with actionable rows. Hiding all four buttons and labels on every
		// bind keeps recycled rows from showing leftover actions.
		holderView.view_butt_agreeother.setVisibility(View.GONE);
		holderView.view_butt_addedother.setVisibility(View.GONE);
		holderView.view_butt_ignoredother.setVisibility(View.GONE);
		holderView.view_butt_ignoreother.setVisibility(View.GONE);
		return view;
	}
}
