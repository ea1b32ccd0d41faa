/*
 * Backs a roll-call list with one attendance check per student, showing the name, a colored status
 * label and one icon. getView reuses rows through a HoldyView tag and colors the name from
 * isRegister. firstCheckBind then draws the label and icon from firstCheck. Tapping the icon sends
 * the row's body to the app-wide item callback with -1 as the operation.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.softschedule.bean.CallNameInfoBean;

import java.util.ArrayList;

/**
 * @entity 说明: 点名结果单个adp
 */
public class CallNameInfoSingleAdp extends BaseAdapter {

    /**
     * Kept by reference; a null list makes getCount return 0.
     */
    private ArrayList<CallNameInfoBean.CallNameBody> mList;

    private Context context;

    public CallNameInfoSingleAdp(ArrayList<CallNameInfoBean.CallNameBody> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mList != null) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldyView holder;
        if (convertView == null) {
            holder = new HoldyView();
            // Inflated with a null parent, so the item layout's root params are ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_callnameinfo_single_list, null);
            holder.call_info_single_name = (TextView) convertView.findViewById(R.id.call_info_single_name);
            holder.call_info_single_result = (TextView) convertView.findViewById(R.id.call_info_single_result);
            holder.call_single_tiem = (ImageView) convertView.findViewById(R.id.call_single_tiem);
            convertView.setTag(holder);
        } else {
            holder = (HoldyView) convertView.getTag();
        }
        final CallNameInfoBean.CallNameBody body = mList.get(position);
        if (body != null) {
            holder.call_info_single_name.setText(body.getStudentName());
            //是否注册
            if (!("0").equals(body.getIsRegister())) {
                holder.call_info_single_name.setTextColor(context.getResources().getColor(R.color.rock_greay));
            } else {
                holder.call_info_single_name.setTextColor(context.getResources().getColor(R.color.rock_greay1));
            }
            //第一次是否到堂
            firstCheckBind(holder, body);
        }
        return convertView;
    }

    /**
     * Views are reset only in the empty branch. Code 0 sets its label, color and the no icon. Code
     * 1 sets its label, color and the yes icon. Code 6 sets the unregistered label with its color.
     * Any other integer changes neither label nor icon. Non-numeric text makes parseInt throw.
     */
    private void firstCheckBind(HoldyView holder, final CallNameInfoBean.CallNameBody body) {
        //第一次是否到堂
        if (!TextUtils.isEmpty(body.getFirstCheck())) {
            switch (Integer.parseInt(body.getFirstCheck())) {
                //未到
                case 0:
                    //红框no
                    holder.call_info_single_result.setText("未到");
                    holder.call_info_single_result.setBackgroundColor(Color.parseColor("#f795a4"));
                    holder.call_single_tiem.setImageResource(R.drawable.no);
                    break;
                //已到
                case 1:
                    holder.call_info_single_result.setText("已到");
                    holder.call_info_single_result.setBackgroundColor(Color.parseColor("#4cca9a"));
                    holder.call_single_tiem.setImageResource(R.drawable.yes);

                    break;
                // Code 6 reuses the no drawable, so only its label text and color tell it apart
                // from code 0.
                case 6:
                    //未注册
                    holder.call_info_single_result.setText("未注册");
                    holder.call_info_single_result.setBackgroundColor(Color.parseColor("#d2d2d2"));
                    holder.call_single_tiem.setImageResource(R.drawable.no);

                    break;
                default:
                    break;
            }
            // A listener is attached for every non-empty code. The callback is read from the
            // application singleton at click time and skipped when null.
            holder.call_single_tiem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdapterViewItemCallBack adapterViewItemcallBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
                    if (adapterViewItemcallBack != null) {
                        adapterViewItemcallBack.itemOperation(-1, null, 0, body);
                    }
                }
            });
        } else {
            holder.call_info_single_result.setText("");
            holder.call_info_single_result.setBackgroundColor(Color.TRANSPARENT);
            holder.call_single_tiem.setImageDrawable(null);
            holder.call_single_tiem.setOnClickListener(null);
        }
    }

    public static class HoldyView {
        private TextView call_info_single_name;
        private TextView call_info_single_result;
        private ImageView call_single_tiem;
    }
}
