/*
 * Renders a list of HrHonorPraise records. Each row shows a " | "-joined summary line and, when
 * the record carries pictures, a nested GridView of them. getView splits the comma-separated
 * picPath into a list and hands it to a fresh HarvesexperienceImageAdapter, which loads each
 * picture into a grid cell.
 */
package com.calmenia.lubieducation.getjob.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.getjob.bean.HrHonorPraise;

import java.util.ArrayList;
import java.util.List;

/**
 * 手握局 收获经验
 */
public class HarvesexperienceAdapter extends BaseAdapter {
    private Context context;
    private List<HrHonorPraise> list;
    /**
     * This field is overwritten on every getView that has pictures, so it refers only to the image
     * adapter of the row bound most recently.
     */
    private HarvesexperienceImageAdapter adapter;

    public HarvesexperienceAdapter(Context context, List<HrHonorPraise> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodlyView hodly = null;
        if (convertView == null) {
            hodly = new HodlyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_getjob_harvest, null);
            hodly.ac_text_harvest_name = (TextView) convertView.findViewById(R.id
                    .ac_text_harvest_name);
            hodly.ac_gridview_getjob_harvest_image = (GridView) convertView.findViewById(R.id
                    .ac_gridview_getjob_harvest_image);
            // A transparent selector stops the grid from drawing a highlight over pressed images.
            hodly.ac_gridview_getjob_harvest_image.setSelector(new ColorDrawable(Color
                    .TRANSPARENT));
            convertView.setTag(hodly);
        } else {
            hodly = (HodlyView) convertView.getTag();
        }
        HrHonorPraise hrHonorPraise = list.get(position);
        // The grant level is included only when it is neither null nor empty. With time T, name N,
        // level L and units U the text is "T | N | L | U"; without a level it is "T | N | U".
        if (!"".equals(hrHonorPraise.getGrantLevel()) && hrHonorPraise.getGrantLevel() !=
                null) {
            hodly.ac_text_harvest_name.setText(hrHonorPraise.getGrantTime() + " | " +
                    hrHonorPraise.getGrantName() + " | " +
                    hrHonorPraise.getGrantLevel() + " | " + hrHonorPraise.getGrantUnits());
        } else {
            hodly.ac_text_harvest_name.setText(hrHonorPraise.getGrantTime() + " | " +
                    hrHonorPraise.getGrantName() + " | " + hrHonorPraise.getGrantUnits());
        }

        if (!TextUtils.isEmpty(hrHonorPraise.getPicPath())) {
            List<String> imagelist = new ArrayList();
            imagelist.clear();
            hodly.ac_gridview_getjob_harvest_image.setVisibility(View.VISIBLE);
            // Splitting on commas gives one grid cell per path, e.g. "a.jpg,b.jpg" yields two
            // images. The grid is made visible above because a recycled row may have hidden it.
            String[] strs = hrHonorPraise.getPicPath().split(",");
            for (int i = 0; i < strs.length; i++) {
                imagelist.add(strs[i]);
            }
            adapter = new HarvesexperienceImageAdapter(context, imagelist);
            hodly.ac_gridview_getjob_harvest_image.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // Hiding the grid also keeps the pictures of the row this view last showed from
            // appearing here.
            hodly.ac_gridview_getjob_harvest_image.setVisibility(View.GONE);
        }
        return convertView;
    }

    class HodlyView {
        private TextView ac_text_harvest_name;
        private GridView ac_gridview_getjob_harvest_image;

    }
}
