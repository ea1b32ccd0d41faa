/*
 * Backs a ListView of roll-call rows, one per student body, each showing the name, a colored
 * result label and first and last attendance icons. getView inflates or reuses a row and caches
 * its views in a HoldyView tag. It then hands the body to three binders, and each binder resets
 * its views before drawing. A tap on either icon sends the row's body to the app-wide item
 * callback, with -1 marking the first check and 1 the last. setNewData swaps the backing list and
 * redraws.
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
 * @entity 说明: 点名结果adp
 */
public class CallNameInfoMoreAdp extends BaseAdapter {

    /**
     * Backing list, kept by reference. It may be null, in which case getCount reports 0 and no row
     * is requested.
     */
    private ArrayList<CallNameInfoBean.CallNameBody> mList;

    private Context context;

    /**
     * Both arguments are stored as given. The context is used to inflate rows and to resolve name
     * colors.
     */
    public CallNameInfoMoreAdp(ArrayList<CallNameInfoBean.CallNameBody> mList, Context context) {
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
        // A null list yields null instead of throwing, but a position outside the list still
        // throws from ArrayList.get.
        if (mList != null) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list reference without copying and triggers a full redraw. Passing null empties
     * the view because getCount then returns 0.
     */
    public void setNewData(ArrayList<CallNameInfoBean.CallNameBody> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldyView holder;
        if (convertView == null) {
            holder = new HoldyView();
            // Inflated with a null parent, so the layout params on the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_callnameinfo_list, null);
            holder.call_info_name = (TextView) convertView.findViewById(R.id.call_info_name);
            holder.call_info_result = (TextView) convertView.findViewById(R.id.call_info_result);
            holder.call_fist_tiem = (ImageView) convertView.findViewById(R.id.call_fist_tiem);
            holder.call_last_time = (ImageView) convertView.findViewById(R.id.call_last_time);
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (HoldyView) convertView.getTag();
        }
        final CallNameInfoBean.CallNameBody body = mList.get(position);
        if (body != null) {
            //学生名字
            holder.call_info_name.setText(body.getStudentName());
            //学生结果
            resultBind(holder, body);
            //第一次是否到堂
            firstCheckBind(holder, body);
            //最后一次是否到堂
            lastCheckBind(holder, body);
        }
        return convertView;
    }

    /**
     * Clears the icon and listener first because rows are recycled; without this, an empty
     * lastCheck would keep the previous student's icon and click target. "0" shows the no drawable
     * and "1" shows yes. Any other integer shows no image but still gets a listener. Non-numeric
     * text throws NumberFormatException from parseInt.
     */
    private void lastCheckBind(HoldyView holder, final CallNameInfoBean.CallNameBody body) {
        holder.call_last_time.setImageDrawable(null);
        holder.call_last_time.setOnClickListener(null);
        //最后一次是否到堂
        if (!TextUtils.isEmpty(body.getLastCheck())) {
            switch (Integer.parseInt(body.getLastCheck())) {
                //未到
                case 0:
                    //红框no
                    holder.call_last_time.setImageResource(R.drawable.no);
                    break;
                //已到
                case 1:
                    holder.call_last_time.setImageResource(R.drawable.yes);
                    break;
                default:
                    break;
            }
            // The callback is read from the application singleton at click time, not at bind time,
            // so a tap does nothing if no callback is registered at that moment.
            holder.call_last_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdapterViewItemCallBack adapterViewItemcallBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
                    if (adapterViewItemcallBack != null) {
                        // The first argument 1 marks the last-check icon; firstCheckBind sends -1
                        // for the first. The position argument is always 0, so the receiver can
                        // tell students apart only by the body.
                        adapterViewItemcallBack.itemOperation(1, null, 0, body);
                    }
                }
            });
        }
    }

    /**
     * Follows the same reset-then-bind steps as lastCheckBind, applied to the first-check icon,
     * and tags its callback with -1.
     */
    private void firstCheckBind(HoldyView holder, final CallNameInfoBean.CallNameBody body) {
        holder.call_fist_tiem.setImageDrawable(null);
        holder.call_fist_tiem.setOnClickListener(null);
        //第一次是否到堂
        if (!TextUtils.isEmpty(body.getFirstCheck())) {
            switch (Integer.parseInt(body.getFirstCheck())) {
                //未到
                case 0:
                    //红框no
                    holder.call_fist_tiem.setImageResource(R.drawable.no);
                    break;
                //已到
                case 1:
                    holder.call_fist_tiem.setImageResource(R.drawable.yes);
                    break;
                default:
                    break;
            }
            holder.call_fist_tiem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdapterViewItemCallBack adapterViewItemcallBack = ThinkCooApp.getInstance().getAdapterViewItemcallBack();
                    if (adapterViewItemcallBack != null) {
                        adapterViewItemcallBack.itemOperation(-1, null, 0, body);
                    }
                }
            });
        }
    }

    /**
     * Clears the text and background first so a recycled row never keeps another student's label.
     * Example: result "2" sets the second label with its color, while result "4" leaves the
     * cleared, transparent state.
     */
    private void resultBind(HoldyView holder, CallNameInfoBean.CallNameBody body) {
        holder.call_info_result.setText(null);
        holder.call_info_result.setBackgroundColor(Color.TRANSPARENT);
        //结果
        if (!TextUtils.isEmpty(body.getResult())) {
            // Codes 1, 2, 3 and 5 have a label. Code 4 and any other number leave the text empty
            // and the background transparent.
            switch (Integer.parseInt(body.getResult())) {
                //已到
                case 1:
                    holder.call_info_result.setText("已到");
                    holder.call_info_result.setBackgroundColor(Color.parseColor("#4cca9a"));
                    break;
                //迟到
                case 2:
                    holder.call_info_result.setText("迟到");
                    holder.call_info_result.setBackgroundColor(Color.parseColor("#f1c972"));
                    break;
                //未到
                case 3:
                    holder.call_info_result.setText("未到");
                    holder.call_info_result.setBackgroundColor(Color.parseColor("#f795a4"));
                    break;
                //早退
                case 5:
                    holder.call_info_result.setText("早退");
                    holder.call_info_result.setBackgroundColor(Color.parseColor("#92c8f6"));
                    break;
                default:
                    break;
            }
        }
        // The name color is set here even when result is empty. Only the exact string "0" gets
        // rock_greay1; null and every other value get rock_greay.
        if (!("0").equals(body.getIsRegister())) {
            holder.call_info_name.setTextColor(context.getResources().getColor(R.color.rock_greay));
        } else {
            holder.call_info_name.setTextColor(context.getResources().getColor(R.color.rock_greay1));
        }
    }

    /**
     * Per-row view cache stored in the row's tag; getView fills it once, when the row is first
     * inflated.
     */
    public static class HoldyView {
        private TextView call_info_name;
        private TextView call_info_result;
        private ImageView call_fist_tiem;
        private ImageView call_last_time;
    }
}
