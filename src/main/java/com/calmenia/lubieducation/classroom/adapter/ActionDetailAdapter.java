/*
 * Turns a list of ClassRoomlBean records into tutor rows inflated from item_actiondetail_turtor.
 * Each row shows a portrait, a tutor-name line, an HTML-styled introduction and the tutor's
 * strengths. getView recycles rows through a HoldyView kept in the row's tag. refresh swaps in a
 * copy of new data and triggers a redraw.
 */
package com.calmenia.lubieducation.classroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.common.net.NetConfig;

import java.util.ArrayList;
import java.util.List;

/**
 *  行动课程详情首页
 */
public class ActionDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, in which case getCount reports zero rows and getItem returns 0 instead of a
     * bean.
     */
    private List<ClassRoomlBean> mlist;

    public ActionDetailAdapter(Context context, List<ClassRoomlBean> list) {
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
	// A row is inflated only when nothing is recycled, and its holder goes into the tag so a
	// reused row yields the same holder.
	if (convertView == null) {
	    mHoldyView = new HoldyView();
	    convertView = LayoutInflater.from(context).inflate(R.layout.item_actiondetail_turtor, null);
	    convertView.setTag(mHoldyView);
	} else {
	    mHoldyView = (HoldyView) convertView.getTag();
	}
	// Views are re-found on every call, so the holder is correct whether the row is new or
	// recycled.
	mHoldyView.ac_image_teacher = (ImageView) convertView.findViewById(R.id.ac_image_teacher);
	mHoldyView.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
	mHoldyView.tvIntroduction = (TextView) convertView.findViewById(R.id.tvIntroduction);
	mHoldyView.tvSpecialize = (TextView) convertView.findViewById(R.id.tvSpecialize);
	if (mlist != null) {
	    ClassRoomlBean mClassRoomlBean = mlist.get(position);
	    // The portrait goes through NetConfig's overload that takes an extra leading argument,
	    // unlike the thumbnail loads in the other list adapters.
	    NetConfig.getInstance().displayImage(5,mClassRoomlBean.getTutorImg(), mHoldyView.ac_image_teacher);
	    /**授课老师*/
	    mHoldyView.tv_className.setText("授课老师：" + mClassRoomlBean.getTutorName());
	    // Html.fromHtml turns the two font spans into styled text, so the label prefix and the
	    // introduction get separate colours. The introduction is concatenated unescaped, so any
	    // markup it contains is interpreted too.
	    mHoldyView.tvIntroduction.setText(Html.fromHtml("<font color='#ff999999'>" + "授课老师简介：" + "</font>" + "<font color='#030201'>" + mClassRoomlBean.getTutorIntroduce()+"</font>"));
	    /**擅长领域*/
	    mHoldyView.tvSpecialize.setText(mClassRoomlBean.getAdept_module());
	}

	return convertView;
    }

    public class HoldyView {
	private ImageView ac_image_teacher; /**讲师头像*/
	private TextView tv_className; /** 主讲导师 */
	private TextView tvIntroduction;/** 授课老师简介 */
	private TextView tvSpecialize; /** 擅长领域 */
    }

    /**
     * Copies the incoming list, so a null argument throws, then notifies the list view so every
     * visible row is rebuilt.
     */
    public void refresh(List<ClassRoomlBean> mlist) {
        this.mlist = new ArrayList<ClassRoomlBean>(mlist);
        this.notifyDataSetChanged();
    }

}
