/*
 * Binds LiveCourseBean records to course rows showing a teacher portrait, name, title, start time,
 * subheading, a price or purchase label and a state drawn from course status. getView inflates a
 * new row and holder on every call, so nothing from an earlier bind can carry over, and each
 * branch only sets what differs from the layout's defaults. The purchase block runs before the
 * course-status block, which may then override text colours and the VIP icon image. refresh
 * replaces mlist with a copy and redraws.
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
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.welrotor.bean.LiveCourseBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 学员安排下的内容adapter
 */
public class StudentArrangeAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, giving zero rows; the constructor keeps the caller's list while refresh stores
     * a copy.
     */
    private List<LiveCourseBean> mlist;
    /**
     * 已付款
     */
    public static final int TYPE_PAY = 1;
    /**
     * 未付款
     */
    private static final int TYPE_NOPAY = 0;

    public StudentArrangeAdapter(Context context, List<LiveCourseBean> list) {
        this.context = context;
        mlist = list;
    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed Integer 0 when there is no list.
        return mlist != null ? mlist.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 每次都重新创建条目视图，不复用convertView
        HoldyView holdyView = new HoldyView();
        convertView = LayoutInflater.from(context).inflate(R.layout.student_arrange_item, null);
        holdyView.imgTeacher = (ImageView) convertView.findViewById(R.id.imgTeacher);
        holdyView.tvName = (TextView) convertView.findViewById(R.id.tvName);
        holdyView.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
        holdyView.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
        holdyView.tvliveStatus = (TextView) convertView.findViewById(R.id.tvliveStatus);
        holdyView.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        holdyView.tvStop = (TextView) convertView.findViewById(R.id.tvStop);
        holdyView.tvCityCenter = (TextView) convertView.findViewById(R.id.tvCityCenter);
        holdyView.tvPayStatus = (TextView) convertView.findViewById(R.id.tvPayStatus);
        holdyView.tvIntegral = (TextView) convertView.findViewById(R.id.tvIntegral);
        holdyView.vipIcon = (ImageView) convertView.findViewById(R.id.vipIcon);
        holdyView.livingImg = (GifImageView) convertView.findViewById(R.id.livingImg);
        // The layout must give livingImg a GifDrawable for this cast; course status starts or
        // stops it below.
        GifDrawable gifDrawable = (GifDrawable) holdyView.livingImg.getDrawable();
        if (mlist != null) {
            LiveCourseBean bean = mlist.get(position);
            NetConfig.getInstance().displayImage(7, bean.getHeadPortrait(), holdyView.imgTeacher);
            holdyView.tvName.setText(bean.getFullName());
            // Prefixing "" turns a null title into the text "null" rather than passing null to
            // setText.
            holdyView.tvContent.setText("" + bean.getCourseTitle());
            // The trailing space is added unconditionally, so an empty start time shows a single
            // space and a null one shows "null ".
            holdyView.tvTime.setText(bean.getStartTime() + " ");
            holdyView.tvCityCenter.setText(bean.getCourse_subheading());
            // An empty purchase status skips this block and leaves the pay label, integral and VIP
            // icon as the layout inflated them.
            if (!TextUtils.isEmpty(bean.getPurchaseStatus())) {
                // "0" marks the course as bought: the bought label replaces the price and the
                // integral is hidden. The VIP icon shows only when getVipIsFree is "0".
                if (bean.getPurchaseStatus().equals("0")) {
                    holdyView.tvPayStatus.setText("已购买");
                    holdyView.tvPayStatus.setTextColor(context.getResources().getColor(R.color.orangeprice));
                    holdyView.tvIntegral.setVisibility(View.GONE);
                    if ("0".equals(bean.getVipIsFree())) {
                        holdyView.vipIcon.setVisibility(View.VISIBLE);
                    } else {
                        holdyView.vipIcon.setVisibility(View.GONE);
                    }
                } else {
                    // The two comparisons together mean price > 0. "12.5" shows the money sign
                    // plus 12.5 and "/<integral>积分", while "0" or "-3" falls through to the free
                    // label. The price must parse as a decimal, because new BigDecimal throws on
                    // null or non-numeric text.
                    if (new BigDecimal(bean.getCoursePrice()).compareTo(BigDecimal.ZERO) != -1 && new BigDecimal(bean.getCoursePrice()).compareTo(BigDecimal.ZERO) != 0) {
                        holdyView.tvPayStatus.setText(Constant.MONEYCODE + bean.getCoursePrice());
                        holdyView.tvIntegral.setVisibility(View.VISIBLE);
                        holdyView.tvIntegral.setText("/" + bean.getIntegral() + "积分");
                        if ("0".equals(bean.getVipIsFree())) {
                            holdyView.vipIcon.setVisibility(View.VISIBLE);
                        } else {
                            holdyView.vipIcon.setVisibility(View.GONE);
                        }
                    } else {
                        holdyView.tvPayStatus.setText("免费");
                        holdyView.tvIntegral.setVisibility(View.GONE);
                        holdyView.vipIcon.setVisibility(View.GONE);
                    }
                    // Both price branches share the orange colour, which status "2" below may
                    // replace with grey.
                    holdyView.tvPayStatus.setTextColor(context.getResources().getColor(R.color.orangeprice));
                }
            }

            if (!TextUtils.isEmpty(bean.getCourseStatus())) {
                // "0" shows the animated live indicator and hides tvStatus and tvStop.
                if (bean.getCourseStatus().equals("0")) {
                    holdyView.livingImg.setVisibility(View.VISIBLE);
                    holdyView.tvliveStatus.setVisibility(View.VISIBLE);
                    holdyView.tvStatus.setVisibility(View.GONE);
                    holdyView.tvStop.setVisibility(View.GONE);

                    gifDrawable.start();
                    holdyView.vipIcon.setImageResource(R.drawable.vipicon);

                } else if (bean.getCourseStatus().equals("1")) {
                    gifDrawable.stop();
                    holdyView.livingImg.setVisibility(View.GONE);
                    holdyView.tvliveStatus.setVisibility(View.GONE);
                    holdyView.tvStatus.setVisibility(View.VISIBLE);
                    holdyView.tvStop.setVisibility(View.GONE);
                    holdyView.vipIcon.setImageResource(R.drawable.vipicon);

                } else if (bean.getCourseStatus().equals("2")) {
                    gifDrawable.stop();
                    holdyView.livingImg.setVisibility(View.GONE);
                    holdyView.tvliveStatus.setVisibility(View.GONE);
                    holdyView.tvStatus.setVisibility(View.GONE);
                    holdyView.tvStop.setVisibility(View.VISIBLE);
                    holdyView.tvPayStatus.setTextColor(context.getResources().getColor(R.color.text_3));
                    holdyView.tvIntegral.setTextColor(context.getResources().getColor(R.color.text_3));
                    holdyView.vipIcon.setImageResource(R.drawable.vipicongrey);
                } else {
                    holdyView.livingImg.setVisibility(View.VISIBLE);
                    holdyView.tvliveStatus.setVisibility(View.VISIBLE);
                    holdyView.tvStatus.setVisibility(View.GONE);
                    holdyView.tvStop.setVisibility(View.GONE);
                    gifDrawable.start();
                    holdyView.vipIcon.setImageResource(R.drawable.vipicon);

                }
            }
        }


        return convertView;
    }


    /**
     * 已付款
     */
    public class HoldPayyView {
        public ImageView imgTeacher;
        public TextView tvName;
        public TextView tvStatus;
        public TextView tvContent;
        public TextView tvTime;
        public TextView tvStop;
        private GifImageView livingImg;
        public TextView tvliveStatus;
        public TextView tvCityCenter;
        public TextView tvPayStatus;


    }

    /**
     * 未付款
     */
    public class HoldyView {
        public ImageView imgTeacher;
        public TextView tvName;
        public TextView tvStatus;
        public TextView tvContent;
        public TextView tvTime;
        public TextView tvStop;
        private GifImageView livingImg;
        public TextView tvliveStatus;
        public TextView tvCityCenter;
        public TextView tvPayStatus;
        public TextView tvIntegral;
        public ImageView vipIcon;

    }

    /**
     * 刷新页面数据
     */
    public void refresh(List<LiveCourseBean> list) {
        // Copies the argument; a null list throws here.
        mlist = new ArrayList<>(list);
        notifyDataSetChanged();
    }

}
