/*
 * Lists class names for score analysis, one text row per ScoreClassBean; it only displays data and
 * handles no taps.
 */
package com.calmenia.lubieducation.softschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.softschedule.bean.ScoreClassBean;

import java.util.ArrayList;

//成绩分析适配器
public class ResultsAnalysisAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept as given; a null list shows no rows, and getItem then returns null.
     */
    private ArrayList<ScoreClassBean> mList;

    public ResultsAnalysisAdapter(ArrayList<ScoreClassBean> mList, Context context) {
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
        // Only the class-name view is looked up, once per inflated row, and kept in the tag for
        // reuse.
        if (convertView == null) {
            holdyView = new HoldyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_results_analysis, null);
            holdyView.ac_class = (TextView) convertView.findViewById(R.id.ac_class);
            convertView.setTag(holdyView);
        } else {
            holdyView = (HoldyView) convertView.getTag();
        }
        ScoreClassBean bean = mList.get(position);
        if (bean != null) {
            holdyView.ac_class.setText(bean.getClassName());
        }
        return convertView;
    }

    public static class HoldyView {
        private TextView ac_class;
    }
}
