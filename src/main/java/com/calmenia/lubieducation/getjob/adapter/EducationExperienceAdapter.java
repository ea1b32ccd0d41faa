/*
 * Renders a list of background entries as rows for a list view, where each entry is either an
 * education record (category "1") or a career/training record (category "2"). getView inflates
 * item_education_history once per recycled row and caches its text views in a HodlyView stored as
 * the row's tag. Later binds reuse those views. For each entry, each label/value pair is filled
 * when its source string is non-empty and hidden otherwise. Career entries reuse the school and
 * major slots under different labels. The context and list are passed in through the constructor
 * and read on every call.
 */
package com.calmenia.lubieducation.getjob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.getjob.bean.EductionBackgroundTable;

import java.util.List;

/**
 * 教育经历 职业经历 适配器
 */
public class EducationExperienceAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. Any change the caller makes to this list shows up at the next
     * getCount/getView call.
     */
    private List<EductionBackgroundTable> mlist;
    private Context context;

    /**
     * @param context 上下文
     */
    public EducationExperienceAdapter(Context context, List<EductionBackgroundTable> mlist) {
        super();
        this.context = context;
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a position in that case.
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // When mlist is null, the return value is the boxed Integer 0, not an
        // EductionBackgroundTable.
        return mlist != null ? mlist.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same entry gets a new id if earlier rows are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlyView holdly = null;
        View view = convertView;
        // convertView is null only when the list has no recycled row to offer. Only then is the
        // layout inflated and every findViewById lookup done.
        if (view == null) {
            holdly = new HodlyView();
            // A null root means the item layout's own root layout parameters are not resolved
            // against the parent.
            view = LayoutInflater.from(context).inflate(R.layout.item_education_history, null);
            holdly.education_layout_01 = (RelativeLayout) view.findViewById(R.id.education_layout_01);
            holdly.ac_education_text_time = (TextView) view.findViewById(R.id.ac_education_text_time);
            holdly.ac_education_text_time_content = (TextView) view.findViewById(R.id.ac_education_text_time_content);
            holdly.ac_education_text_school = (TextView) view.findViewById(R.id.ac_education_text_school);
            holdly.ac_education_text_school_content = (TextView) view.findViewById(R.id.ac_education_text_school_content);
            holdly.ac_education_text_major = (TextView) view.findViewById(R.id.ac_education_text_major);
            holdly.ac_education_text_major_content = (TextView) view.findViewById(R.id.ac_education_text_major_content);
            holdly.ac_education_text_degree = (TextView) view.findViewById(R.id.ac_education_text_degree);
            holdly.ac_education_text_degree_content = (TextView) view.findViewById(R.id.ac_education_text_degree_content);
            // The tag carries the holder, so a recycled row skips all nine lookups in the else
            // branch below.
            view.setTag(holdly);
        } else {
            holdly = (HodlyView) view.getTag();
        }
        // This assumes position is below mlist.size(), which holds for positions that getCount
        // reported.
        EductionBackgroundTable fq = mlist.get(position);
        // Every pair sets its visibility in both branches because rows are recycled. Without the
        // GONE case, a row reused from an entry with a school would keep showing that school. A
        // category other than "1" or "2" matches neither branch and leaves the row exactly as it
        // was inflated or last bound.
        if ("1".equals(fq.getStatusCategory())) {// 教育经历
            holdly.education_layout_01.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(fq.getBeginTime())) {
                holdly.ac_education_text_time.setVisibility(View.VISIBLE);
                holdly.ac_education_text_time_content.setVisibility(View.VISIBLE);
                holdly.ac_education_text_time.setText("时间:");
                // Shows only the first 10 characters of beginTime. A shorter value is shown
                // whole.
                holdly.ac_education_text_time_content.setText(fq.getBeginTime()
                        .subSequence(0, Math.min(10, fq.getBeginTime().length())));
            } else {
                holdly.ac_education_text_time.setVisibility(View.GONE);
                holdly.ac_education_text_time_content
                        .setVisibility(View.GONE);
            }
            // TextUtils.isEmpty treats both null and "" as empty, so either one hides the school
            // pair.
            if (!TextUtils.isEmpty(fq.getSchool())) {
                holdly.ac_education_text_school.setVisibility(View.VISIBLE);
                holdly.ac_education_text_school_content
                        .setVisibility(View.VISIBLE);
                holdly.ac_education_text_school.setText("学校:");
                holdly.ac_education_text_school_content.setText(fq
                        .getSchool());
            } else {
                holdly.ac_education_text_school.setVisibility(View.GONE);
                holdly.ac_education_text_school_content
                        .setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(fq.getSpecialty())) {
                holdly.ac_education_text_major.setVisibility(View.VISIBLE);
                holdly.ac_education_text_major_content.setVisibility(View.VISIBLE);
                holdly.ac_education_text_major.setText("专业:");
                holdly.ac_education_text_major_content.setText(fq.getSpecialty());
            } else {
                holdly.ac_education_text_major.setVisibility(View.GONE);
                holdly.ac_education_text_major_content
                        .setVisibility(View.GONE);
            }
            // The degree pair shows the entry's evaluation field under the 学历 label.
            if (!TextUtils.isEmpty(fq.getEvaluation())) {
                holdly.ac_education_text_degree.setVisibility(View.VISIBLE);
                holdly.ac_education_text_degree_content.setVisibility(View.VISIBLE);
                holdly.ac_education_text_degree.setText("学历:");
                holdly.ac_education_text_degree_content.setText(fq.getEvaluation());
            } else {
                holdly.ac_education_text_degree.setVisibility(View.GONE);
                holdly.ac_education_text_degree_content
                        .setVisibility(View.GONE);
            }

        } else if ("2".equals(fq.getStatusCategory())) {//职业经历
            // Career entries hide education_layout_01 and never touch the degree pair. That pair
            // therefore keeps whatever visibility the layout or the last bound row left it with.
            holdly.education_layout_01.setVisibility(View.GONE);
            // setBottom writes the view's bottom coordinate (8 pixels) directly. The parent's next
            // layout pass sets it again from its own measurements.
            holdly.ac_education_text_major.setBottom(8);
            if (!TextUtils.isEmpty(fq.getBeginTime())) {
                holdly.ac_education_text_time.setVisibility(View.VISIBLE);
                holdly.ac_education_text_time_content.setVisibility(View.VISIBLE);
                holdly.ac_education_text_time.setText("时间:");
                // Same truncation as the education branch: a 19-character value keeps its first 10
                // characters, and a 7-character value is shown whole.
                holdly.ac_education_text_time_content.setText(fq.getBeginTime()
                        .subSequence(0, Math.min(10, fq.getBeginTime().length())));
            } else {
                holdly.ac_education_text_time.setVisibility(View.GONE);
                holdly.ac_education_text_time_content
                        .setVisibility(View.GONE);
            }
            // The school slot is reused here for positionName, relabelled 机构.
            if (!TextUtils.isEmpty(fq.getPositionName())) {
                holdly.ac_education_text_school.setVisibility(View.VISIBLE);
                holdly.ac_education_text_school_content
                        .setVisibility(View.VISIBLE);
                holdly.ac_education_text_school.setText("机构:");
                holdly.ac_education_text_school_content.setText(fq
                        .getPositionName());
            } else {
                holdly.ac_education_text_school.setVisibility(View.GONE);
                holdly.ac_education_text_school_content
                        .setVisibility(View.GONE);
            }
            // The major slot is reused here for trainContent, relabelled 培训内容.
            if (!TextUtils.isEmpty(fq.getTrainContent())) {
                holdly.ac_education_text_major.setVisibility(View.VISIBLE);
                holdly.ac_education_text_major_content.setVisibility(View.VISIBLE);
                holdly.ac_education_text_major.setText("培训内容:");
                holdly.ac_education_text_major_content.setText(fq.getTrainContent());
            } else {
                holdly.ac_education_text_major.setVisibility(View.GONE);
                holdly.ac_education_text_major_content
                        .setVisibility(View.GONE);
            }
        }
        return view;
    }


    /**
     * Its fields are private, but getView can still read and write them because HodlyView is
     * nested inside the adapter.
     */
    public static class HodlyView {
        private RelativeLayout education_layout_01;
        private TextView ac_education_text_time;
        private TextView ac_education_text_time_content;
        private TextView ac_education_text_school;
        private TextView ac_education_text_school_content;
        private TextView ac_education_text_major;
        private TextView ac_education_text_major_content;
        private TextView ac_education_text_degree;
        private TextView ac_education_text_degree_content;

    }

}
