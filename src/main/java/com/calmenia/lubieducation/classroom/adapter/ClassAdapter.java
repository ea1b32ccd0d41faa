/*
 * Renders ClassRoomlBean records as course rows from item_list_class in one of two modes, chosen
 * by isFlag through setType. Both modes show a rounded thumbnail, the course name, the tutor name
 * and a learner count. Classroom mode adds the module and hides the price. Exploration mode adds a
 * price or purchase state, optional points and a slash-joined audience label. setType only stores
 * the flag, so it takes effect the next time getView binds a row.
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
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂列表
 */
public class ClassAdapter extends BaseAdapter {
	private Context context;
	private List<ClassRoomlBean> mlist;
	/**
	 * Defaults to classroom mode until setType passes true.
	 */
	private boolean isFlag = false;// false表示课堂,true表示知识探索

	public ClassAdapter(Context context, List<ClassRoomlBean> list) {
		this.context = context;
		this.mlist = list;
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
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldyView mHoldyView = null;
		// Inflation only for a fresh row, and the holder is kept in the tag so a recycled row
		// hands it back.
		if (convertView == null) {
			mHoldyView = new HoldyView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_class, null);
			convertView.setTag(mHoldyView);
		} else {
			mHoldyView = (HoldyView) convertView.getTag();
		}
		// All seven views are looked up on every call, so the holder matches the row currently
		// being bound.
		mHoldyView.ac_image_teacher = (ImageView) convertView.findViewById(R.id.ac_image_teacher);
		mHoldyView.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
		mHoldyView.tv_classType = (TextView) convertView.findViewById(R.id.tv_classType);
		mHoldyView.tvTurtorName = (TextView) convertView.findViewById(R.id.tvTurtorName);
		mHoldyView.tvStuNum = (TextView) convertView.findViewById(R.id.tvStuNum);
		mHoldyView.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
		mHoldyView.tvIntegral = (TextView) convertView.findViewById(R.id.tvIntegral);

		if (mlist != null) {
			ClassRoomlBean mClassRoomlBean = mlist.get(position);
			NetConfig.getInstance().displayRoundImage(mClassRoomlBean.getThumbnailPath(), mHoldyView.ac_image_teacher);
			/**员工培训课程名称*/
			mHoldyView.tv_className.setText(mClassRoomlBean.getCourseName());

			if (!isFlag) {// 课堂
				/**导师*/
				mHoldyView.tvTurtorName.setText(mClassRoomlBean.getTutorName());
				mHoldyView.tvPrice.setVisibility(View.GONE);

				// An empty or null watch count shows as zero, for example null gives "0人学习" and
				// "35" gives "35人学习".
				if (TextUtils.isEmpty(mClassRoomlBean.getWatchNumber()))
					mHoldyView.tv_classType.setText("0" + "人学习");
				else
					mHoldyView.tv_classType.setText(mClassRoomlBean.getWatchNumber() + "人学习");
				mHoldyView.tvStuNum.setText(mClassRoomlBean.getModule());
			} else {// 知识探索
				mHoldyView.tvTurtorName.setText(mClassRoomlBean.getTutorName());
				mHoldyView.tvPrice.setVisibility(View.VISIBLE);
				// 积分字段，默认隐藏
				mHoldyView.tvIntegral.setVisibility(View.GONE);

				// payType "-1" shows 免费 and "0" shows VIP免费. Any other value shows MONEYCODE
				// followed by the value and reveals the points view, for example value 99 with
				// integral 10 gives the price and "/10积分".
				String moneyString = mClassRoomlBean.getPayType();
				// A non-empty isPayFlag equal to "0" gets the price rules, and any other non-empty
				// value shows 已购买. An empty or null flag gets the same price rules as "0".
				if (!TextUtils.isEmpty(mClassRoomlBean.getIsPayFlag())) {// 是否已购买
					if ("0".equals(mClassRoomlBean.getIsPayFlag())) {// 未购买
						if ("-1".equals(moneyString)) {
							mHoldyView.tvPrice.setText("免费");
						} else if ("0".equals(moneyString)) {
							mHoldyView.tvPrice.setText("VIP免费");
						} else {
							mHoldyView.tvPrice.setText(Constant.MONEYCODE + moneyString);
							// Points appear only with a paid price. Because the view is hidden
							// earlier on every bind, a recycled row never keeps them from a
							// previous item.
							mHoldyView.tvIntegral.setVisibility(View.VISIBLE);
							mHoldyView.tvIntegral.setText("/" + mClassRoomlBean.getIntegral() + "积分");
						}
					} else {
						mHoldyView.tvPrice.setText("已购买");
					}
				} else {
					if ("-1".equals(moneyString)) {
						mHoldyView.tvPrice.setText("免费");
					} else if ("0".equals(moneyString)) {
						mHoldyView.tvPrice.setText("VIP免费");
					} else {
						mHoldyView.tvPrice.setText(Constant.MONEYCODE + moneyString);
						mHoldyView.tvIntegral.setVisibility(View.VISIBLE);
						mHoldyView.tvIntegral.setText("/" + mClassRoomlBean.getIntegral() + "积分");
					}
				}

				// Labels are joined with "/" and the trailing slash is removed, so [A, B] gives
				// "对象：A/B". The size check keeps deleteCharAt from running on an empty builder.
				StringBuilder builder = new StringBuilder();
				if (mClassRoomlBean.getLabels() != null && mClassRoomlBean.getLabels().size() > 0) {
					for (String str : mClassRoomlBean.getLabels()) {
						builder.append(str);
						builder.append("/");
					}
					builder.deleteCharAt(builder.length() - 1);
					mHoldyView.tvStuNum.setText("对象：" + builder.toString());
				} else {
					// The text is cleared so a recycled row does not show the previous item's
					// audience.
					mHoldyView.tvStuNum.setText("");
				}

				if (TextUtils.isEmpty(mClassRoomlBean.getWatchNumber()))
					mHoldyView.tv_classType.setText("0" + "人学习");
				else
					mHoldyView.tv_classType.setText(mClassRoomlBean.getWatchNumber() + "人学习");
			}

		}

		return convertView;
	}

	public class HoldyView {
		private ImageView ac_image_teacher; /* 课程图片 */
		private TextView tv_className;/* 课程名称 */
		private TextView tv_classType;/* 课程分类 */
		private TextView tvTurtorName; /* 导师名称 */
		private TextView tvStuNum; /* 报名人数 */
		private ImageView image_play; /* 是否播放 */
		private TextView tvPrice; /* 价格 */
		private TextView tvIntegral; /* 积分 */
	}

	/**
	 * Copies the new list, so a null argument throws, then triggers a redraw that also applies any
	 * mode set earlier with setType.
	 */
	public void refresh(List<ClassRoomlBean> mlist) {
		this.mlist = new ArrayList<ClassRoomlBean>(mlist);
		this.notifyDataSetChanged();
	}

	/**
	 * Only stores the mode; rows already on screen keep their old layout until the next
	 * notifyDataSetChanged or rebind.
	 */
	public void setType(boolean isFlag) {
		this.isFlag = isFlag;
	}

}
