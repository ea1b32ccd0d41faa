/*
 * Shows a work-history timeline, one item_job_histoy row per ExperienceTable entry. Each row holds
 * the start date, company, industry, department, status, post, duties and an optional experience
 * text. The connecting line is hidden on the last row. Before display, replaceBlank and
 * replaceBlank1 turn the line-break tags in the experience text into newlines.
 */
package com.calmenia.lubieducation.getjob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.getjob.bean.ExperienceTable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手握局 经验
 */

public class JobExperienceAdapter extends BaseAdapter {
    private Context context;
    private List<ExperienceTable> mList;

    public JobExperienceAdapter(Context context, List<ExperienceTable> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // each row is inflated anew; recycled views are not reused
        HodlyView hodly = new HodlyView();
        // Because every row is freshly inflated, a field skipped below for an empty value keeps
        // the layout's default text rather than a previous row's.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_job_histoy, null);
        hodly.ac_job_text_time = (TextView) convertView.findViewById(R.id.ac_job_text_time);
        hodly.ac_job_text_monad = (TextView) convertView.findViewById(R.id.ac_job_text_monad);
        hodly.ac_job_text_business = (TextView) convertView.findViewById(R.id
                .ac_job_text_business);
        hodly.ac_job_text_department = (TextView) convertView.findViewById(R.id
                .ac_job_text_department);
        hodly.ac_job_text_type = (TextView) convertView.findViewById(R.id.ac_job_text_type);
        hodly.ac_job_text_post = (TextView) convertView.findViewById(R.id.ac_job_text_post);
        hodly.ac_job_text_post_duty = (TextView) convertView.findViewById(R.id
                .ac_job_text_post_duty);
        hodly.ac_job_text_experience = (TextView) convertView.findViewById(R.id
                .ac_job_text_experience);

        hodly.ac_job_history_line = convertView.findViewById(R.id.ac_job_history_line);

        convertView.setTag(hodly);
        ExperienceTable table = mList.get(position);
        // INVISIBLE rather than GONE keeps the line's space, so the last row lines up with the
        // others without drawing the line.
        if (position == mList.size() - 1) {
            hodly.ac_job_history_line.setVisibility(View.INVISIBLE);
        } else {
            hodly.ac_job_history_line.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(table.getWorktimeBegin())) {
            // Only the first ten characters are shown, which is the yyyy-MM-dd part of a
            // yyyy-MM-dd HH:mm:ss value, so the string must hold at least ten characters.
            hodly.ac_job_text_time.setText(table.getWorktimeBegin().subSequence(0, 10));
        }
        if (!TextUtils.isEmpty(table.getCompany())) {
            hodly.ac_job_text_monad.setText(table.getCompany());
        }
        if (!TextUtils.isEmpty(table.getIndustryDirection())) {
            hodly.ac_job_text_business.setText(table.getIndustryDirection());
        }
        if (!TextUtils.isEmpty(table.getDepartment())) {
            hodly.ac_job_text_department.setText(table.getDepartment());
        }
        if (!TextUtils.isEmpty(table.getStatusCategory())) {
            hodly.ac_job_text_type.setText(table.getStatusCategory());
        }
        if (!TextUtils.isEmpty(table.getPostOffice())) {
            hodly.ac_job_text_post.setText(table.getPostOffice());
        }
        if (!TextUtils.isEmpty(table.getResponsibilities())) {
            hodly.ac_job_text_post_duty.setText(table.getResponsibilities());
        }
        // The experience view is hidden outright when its value is empty, unlike the other fields,
        // which keep their default text.
        if (!TextUtils.isEmpty(table.getExperience())) {
            hodly.ac_job_text_experience.setVisibility(View.VISIBLE);
            // "</br>" tags are replaced first, then "<br/>", and a leading space is added. For
            // example, "a</br>b<br/>c" becomes a space followed by a, b and c on three lines.
            hodly.ac_job_text_experience.setText(" " + replaceBlank1(replaceBlank(table
                    .getExperience())));
        } else {
            hodly.ac_job_text_experience.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Replaces every "</br>" in str with a newline; a null input gives an empty string rather than
     * null.
     */
    public String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("</br>");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("\n");
        }
        return dest;
    }
    /**
     * Works like replaceBlank but for the "<br/>" spelling; chained together, the two cover both
     * forms.
     */
    public String replaceBlank1(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("<br/>");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("\n");
        }
        return dest;
    }

    /**
     * Holds the nine views that getView looks up in each freshly inflated row.
     */
    public class HodlyView {
        private TextView ac_job_text_time;
        private TextView ac_job_text_monad;
        private TextView ac_job_text_business;
        private TextView ac_job_text_department;
        private TextView ac_job_text_type;
        private TextView ac_job_text_post;
        private TextView ac_job_text_post_duty;
        private TextView ac_job_text_experience;

        private View ac_job_history_line;

    }
}
