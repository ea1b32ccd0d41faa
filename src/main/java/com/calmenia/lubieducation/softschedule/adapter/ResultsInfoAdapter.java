/*
 * Shows one student per row with student number, real name and three scores (final, normal and
 * exam), taken as they are from each ScoreBean. It only displays data and handles no taps, holding
 * the caller's list by reference.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.softschedule.bean.ScoreBean;

import java.util.ArrayList;

//成绩列表适配器

public class ResultsInfoAdapter extends BaseAdapter {

    private Context context;
    /**
     * A null list shows no rows, and getItem then returns null.
     */
    private ArrayList<ScoreBean> mList;

    public ResultsInfoAdapter(ArrayList<ScoreBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        HoldyView holdyView;
        // All five text views are looked up once per inflated row and cached in the tag, so a
        // recycled row only needs new text.
        if (convertView == null) {
            holdyView = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_result_info, null);
            holdyView.ac_item_stu_num = (TextView) convertView.findViewById(R.id.ac_item_stu_num);
            holdyView.ac_item_stu_name = (TextView) convertView.findViewById(R.id.ac_item_stu_name);
            holdyView.ac_item_stu_endresult = (TextView) convertView.findViewById(R.id.ac_item_stu_endresult);
            holdyView.ac_item_stu_dayresult = (TextView) convertView.findViewById(R.id.ac_item_stu_dayresult);
            holdyView.ac_item_stu_testresult = (TextView) convertView.findViewById(R.id.ac_item_stu_testresult);
            convertView.setTag(holdyView);
        } else {
            holdyView = (HoldyView) convertView.getTag();
        }

        ScoreBean bean = mList.get(position);
        if (bean != null) {
            // Each value goes to setText exactly as the bean returns it, with no formatting here.
            holdyView.ac_item_stu_num.setText(bean.getStudentNo());
            holdyView.ac_item_stu_name.setText(bean.getRealName());
            holdyView.ac_item_stu_endresult.setText(bean.getScoreFinal());
            holdyView.ac_item_stu_dayresult.setText(bean.getScoreNormal());
            holdyView.ac_item_stu_testresult.setText(bean.getScoreExam());
        }
        return convertView;
    }

    /**
     * The fields are private, but getView can still reach them because this is a nested class of
     * the adapter.
     */
    public static class HoldyView {
        private TextView ac_item_stu_num, ac_item_stu_name, ac_item_stu_endresult, ac_item_stu_dayresult, ac_item_stu_testresult;

    }
}
