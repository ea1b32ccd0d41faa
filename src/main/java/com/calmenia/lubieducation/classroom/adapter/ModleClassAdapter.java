/*
 * Shows free and paid courses in a list. Each row carries a thumbnail, course name, tutor, learner
 * count and a price area whose text, colour, points label and VIP badge depend on the bean's
 * isPayFlag, payType and vipIsFree strings. getView first resets the price, points and VIP views
 * to a default state and then switches on those strings, so a recycled row does not keep what it
 * showed for an earlier course. refresh swaps in a copy of a new list and redraws.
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

public class ModleClassAdapter extends BaseAdapter {
    private List<ClassRoomlBean> mlist;
    private Context context;
    public ModleClassAdapter(Context context, List<ClassRoomlBean> mlist) {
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
        HoldyView holder = null;
        if (convertView == null) {
            holder = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_modle_class, null);
            convertView.setTag(holder);
        } else {
            holder = (HoldyView) convertView.getTag();
        }
        // Views are looked up on every call, so the holder always refers to the current row's
        // children.
        holder.ac_image_teacher = (ImageView) convertView.findViewById(R.id.ac_image_teacher);
        holder.vipIcon= (ImageView) convertView.findViewById(R.id.vipIcon);
        holder.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
        holder.tv_classType = (TextView) convertView.findViewById(R.id.tv_classType);
        holder.tvTurtorName = (TextView) convertView.findViewById(R.id.tvTurtorName);
        holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
        holder.tvIntegral = (TextView) convertView.findViewById(R.id.tvIntegral);
        if (mlist != null) {
            ClassRoomlBean team = mlist.get(position);
            NetConfig.getInstance().displayRoundImage(team.getThumbnailPath(),
                    holder.ac_image_teacher);
            holder.tv_className.setText(team.getCourseName());
            holder.tvTurtorName.setText(team.getTutorName());
            // Defaults for every row: price visible, points and VIP badge hidden. The branches
            // below only turn these on or set their text.
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvIntegral.setVisibility(View.GONE);
            holder.vipIcon.setVisibility(View.GONE);
            String payType=team.getPayType();
            String vipIsFree= team.getVipIsFree();
            // An empty or null isPayFlag is treated as unknown purchase state and falls through to
            // the price-only branch further down.
            if(!TextUtils.isEmpty(team.getIsPayFlag())){
                // "0" here means not yet bought, and a payType of "0" marks the course as free,
                // shown in green.
                if("0".equals(team.getIsPayFlag())){
                    // 未购买
                    if("0".equals(payType)){
                        holder.tvPrice.setText("免费");
                        holder.tvPrice.setTextColor(context.getResources().getColor(R.color.color_green));
                    }else{
                        //vip免费
                        if("0".equals(vipIsFree)){
                            holder.vipIcon.setVisibility(View.VISIBLE);
                        }else{
                            holder.vipIcon.setVisibility(View.GONE);
                        }
                        // payType doubles as the price amount: payType "29" with integral 100
                        // shows Constant.MONEYCODE followed by 29, then "/100积分", in the orange
                        // price colour.
                        holder.tvPrice.setText(Constant.MONEYCODE + payType);
                        holder.tvIntegral.setVisibility(View.VISIBLE);
                        holder.tvIntegral.setText("/"+ team.getIntegral()+"积分");
                        holder.tvPrice.setTextColor(context.getResources().getColor(R.color.orangeprice));
                    }
                }
                else {
                    // 已购买
                    //vip免费
                    if("0".equals(vipIsFree)){
                        holder.vipIcon.setVisibility(View.VISIBLE);
                    }else{
                        holder.vipIcon.setVisibility(View.GONE);
                    }
                    // Any isPayFlag other than "0" counts as bought, so the price slot reads 已购买
                    // in green and the points label stays hidden.
                    holder.tvPrice.setText("已购买");
                    holder.tvPrice.setTextColor(context.getResources().getColor(R.color.color_green));
                }
            }else {
                // Applies the same free-or-priced rule as the not-bought case, without a purchased
                // state.
                if("0".equals(payType)) {
                    holder.tvPrice.setText("免费");
                    holder.tvPrice.setTextColor(context.getResources().getColor(R.color.color_green));
                }else{
                    //vip免费
                    if("0".equals(vipIsFree)){
                        holder.vipIcon.setVisibility(View.VISIBLE);
                    }else{
                        holder.vipIcon.setVisibility(View.GONE);
                    }
                    holder.tvPrice.setText(Constant.MONEYCODE + payType);
                    holder.tvIntegral.setVisibility(View.VISIBLE);
                    holder.tvIntegral.setText("/"+ team.getIntegral()+"积分");
                    holder.tvPrice.setTextColor(context.getResources().getColor(R.color.orangeprice));
                }
            }
            // An empty or null watch count reads as 0 learners.
            if(TextUtils.isEmpty(team.getWatchNumber())){
                holder.tv_classType.setText("0人学习");
            }else {
                holder.tv_classType.setText( team.getWatchNumber() + "人学习");
            }
        }
        return convertView;
    }

    public class HoldyView {
        private ImageView vipIcon;
        private TextView tv_className;
        private ImageView ac_image_teacher;
        private ImageView image_play;
        private TextView tv_classType;
        private TextView tvTurtorName;
        private TextView tvIntegral;
        private TextView tvPrice;
    }

    public void refresh(List<ClassRoomlBean> list) {
        // Passing null throws from the ArrayList copy before any redraw is requested.
        mlist = new ArrayList<ClassRoomlBean>(list);
        notifyDataSetChanged();
    }


}
