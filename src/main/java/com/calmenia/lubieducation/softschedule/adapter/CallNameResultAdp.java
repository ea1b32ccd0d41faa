/*
 * Lists roll-call results, one row per student, showing the name, the student number, an
 * unregistered tag and a colored status bar. Rows are reused through a HoldyView tag. getView
 * fills the texts, toggles the tag from isRegister and paints the bar from status. Rows have no
 * click handling.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.softschedule.bean.CallResultBean;

import java.util.ArrayList;

/**
 * @entity 说明: 点名结果adp
 */
public class CallNameResultAdp extends BaseAdapter {

    /**
     * Kept by reference. getCount tolerates null, but getItem and getView call it directly.
     */
    private ArrayList<CallResultBean.CallResBody> mList;

    private Context context;

    public CallNameResultAdp(ArrayList<CallResultBean.CallResBody> mList, Context context) {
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
        return mList.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tocktorockresults_adp, null);
            // Kept as a plain View because only its background color is set.
            holder.ac_rock_color = convertView.findViewById(R.id.ac_rock_color);
            holder.call_name = (TextView) convertView.findViewById(R.id.call_name);
            holder.call_num = (TextView) convertView.findViewById(R.id.call_num);
            holder.call_isregister = (TextView) convertView.findViewById(R.id.call_isregister);
            convertView.setTag(holder);
        } else {
            holder = (HoldyView) convertView.getTag();
        }
        CallResultBean.CallResBody body = mList.get(position);
        if (body != null) {
            //姓名
            holder.call_name.setText(body.getStudentName());
            //学号
            holder.call_num.setText(body.getStudentNo());

            String isRegister = body.getIsRegister();
            //是否注册 0 未注册
            if ("0".equals(isRegister)) {
                holder.call_isregister.setVisibility(View.VISIBLE);
                holder.call_isregister.setText("未注册");
            } else {
                holder.call_isregister.setVisibility(View.GONE);
            }

            //是否点到
            String status = body.getStatus();
            // A non-empty status must be an integer string, or parseInt throws. Status 0 and 1
            // each paint a color. Other integers and an empty status leave the bar's background as
            // it was.
            if (!TextUtils.isEmpty(status)) {
                int parseInt = Integer.parseInt(status);
                switch (parseInt) {
                    case 0://未点到
                        holder.ac_rock_color.setBackgroundColor(Color.parseColor("#f795a4"));
                        break;
                    case 1://已点到
                        holder.ac_rock_color.setBackgroundColor(Color.parseColor("#4cca9a"));
                        break;
                    default:
                        break;
                }
            }
        }
        return convertView;
    }

    public static class HoldyView {
        private View ac_rock_color;
        private TextView call_name;
        private TextView call_num;
        private TextView call_isregister;
    }
}
