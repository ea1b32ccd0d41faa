/*
 * Binds a list of LiveBean records to list rows, each showing a round thumbnail, title,
 * subheading, time and learner count. Each row switches between a time display and an animated
 * live indicator according to class status. getCount, getItem and getView all read the same mlist,
 * which refresh replaces with a copy before asking the widget to redraw. Rows are recycled through
 * the view tag, so on every bind getView sets each text and visibility it touches, and no state
 * from an earlier item survives.
 */
package com.welrotor.adapter;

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
import com.calmenia.lubieducation.common.net.NetConfig;
import com.welrotor.bean.LiveBean;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 直播列表的内容adapter
 */
public class LiveListAdapter extends BaseAdapter {

    /**
     * Used only to inflate row layouts.
     */
    private Context context;
    /**
     * Backing rows; may be null, in which case the adapter reports zero rows. The constructor
     * keeps the caller's list itself, while refresh stores a copy.
     */
    private List<LiveBean> mlist;

    public LiveListAdapter(Context context, List<LiveBean> list) {
        this.context = context;
        mlist = list;
    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns the boxed Integer 0 rather than a bean; with a list, an
        // out-of-range position throws from List.get.
        return mlist != null ? mlist.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so after a refresh a given id can refer to a different
        // bean.
        return position;
    }

    @SuppressLint({"NewApi", "WrongViewCast"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldyView holdyView = null;
        // A new row is inflated without a parent and tagged with a fresh holder; a recycled row
        // hands back the holder stored on it.
        if (convertView == null) {
            holdyView = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_live, null);
            convertView.setTag(holdyView);
        } else {
            holdyView = (HoldyView) convertView.getTag();
        }
        // The holder's references are looked up from the row again on every call, recycled or not.
        holdyView.ac_image_teacher = (ImageView) convertView.findViewById(R.id.ac_image_teacher);
        holdyView.tv_LiveName = (TextView) convertView.findViewById(R.id.tv_LiveName);
        holdyView.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        holdyView.livingImg = (GifImageView) convertView.findViewById(R.id.livingImg);
        holdyView.tvliveStatus = (TextView) convertView.findViewById(R.id.tvliveStatus);
        holdyView.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
        holdyView.tvCityCenter = (TextView) convertView.findViewById(R.id.tvCityCenter);
        // The cast needs the layout to give livingImg a GifDrawable; this same drawable is started
        // or stopped below to match the live state.
        GifDrawable gifDrawable = (GifDrawable) holdyView.livingImg.getDrawable();
        if (mlist != null) {
            LiveBean bean = mlist.get(position);

            NetConfig.getInstance().displayRoundImage(bean.getThumbnailPath(), holdyView.ac_image_teacher);
            holdyView.tv_LiveName.setText(bean.getClassTitle());
            holdyView.tvCityCenter.setText(bean.getClassSubheading());
            // An empty time shows blank. A non-empty time gets a trailing space.
            if (!TextUtils.isEmpty(bean.getTime())) {
                holdyView.tvTime.setText(bean.getTime() + " ");
            } else {
                holdyView.tvTime.setText("");
            }
            // A learner count of "0", or an empty one, leaves the field blank; "25" shows
            // "25人已学习". The text is cleared rather than skipped because recycled rows would
            // otherwise keep their old count.
            if (!TextUtils.isEmpty(bean.getStudyNumber())) {
                if (bean.getStudyNumber().equals("0")) {
                    holdyView.tvNum.setText("");

                } else {
                    holdyView.tvNum.setText(bean.getStudyNumber() + "人已学习");

                }

            } else {
                holdyView.tvNum.setText("");

            }
            // Status "1" hides the live indicator, shows the time and stops the GIF. "0" and any
            // other non-empty value show the indicator, hide the time and start the GIF. An empty
            // status is treated like "1".
            if (!TextUtils.isEmpty(bean.getClassStatus())) {
                if (bean.getClassStatus().equals("1")) {
                    holdyView.livingImg.setVisibility(View.GONE);
                    holdyView.tvliveStatus.setVisibility(View.GONE);
                    holdyView.tvTime.setVisibility(View.VISIBLE);
                    gifDrawable.stop();

                } else if (bean.getClassStatus().equals("0")) {
                    holdyView.livingImg.setVisibility(View.VISIBLE);
                    holdyView.tvliveStatus.setVisibility(View.VISIBLE);
                    holdyView.tvTime.setVisibility(View.GONE);

                    gifDrawable.start();

                } else {
                    holdyView.livingImg.setVisibility(View.VISIBLE);
                    holdyView.tvliveStatus.setVisibility(View.VISIBLE);
                    holdyView.tvTime.setVisibility(View.GONE);
                    gifDrawable.start();
                }
            } else {
                holdyView.livingImg.setVisibility(View.GONE);
                holdyView.tvliveStatus.setVisibility(View.GONE);
                holdyView.tvTime.setVisibility(View.VISIBLE);
                gifDrawable.stop();
            }
        }


        return convertView;
    }

    public class HoldyView {
        private ImageView ac_image_teacher;
        public TextView tv_LiveName;
        public TextView tvTime;
        private GifImageView livingImg;
        public TextView tvliveStatus;
        public TextView tvNum;
        public TextView tvCityCenter;

    }

    /**
     * 刷新页面数据
     */
    public void refresh(List<LiveBean> list) {
        // Copies the argument so later edits to the caller's list do not reach the adapter without
        // another refresh; a null list throws here.
        mlist = new ArrayList<>(list);
        notifyDataSetChanged();
    }
}
