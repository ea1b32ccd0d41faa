/*
 * Supplies the cells of the picture grid inside each harvest-experience row, one ImageView per
 * path string. Each non-empty path is loaded through NetConfig's displayImage into a
 * SmartImageView, and an empty path clears the cell's image.
 */
package com.calmenia.lubieducation.getjob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.net.NetConfig;
import com.calmenia.lubieducation.getjob.ui.SmartImageView;

import java.util.List;

/**
 * 手握局 收获经验 图片
 */
public class HarvesexperienceImageAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public HarvesexperienceImageAdapter(Context context, List<String> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .item_getjob_harvest_image, null);
            hodly.item_getjob_harvest_image = (SmartImageView) convertView.findViewById(R.id
                    .item_getjob_harvest_image);
            ((SmartImageView)hodly.item_getjob_harvest_image).setRatio(2.43f);
            convertView.setTag(hodly);
        } else {
            hodly = (HodlyView) convertView.getTag();
        }

        // Paths come straight from the comma split in HarvesexperienceAdapter, so an empty
        // segment, such as the one in "a,,b", lands here as an empty string.
        String str = list.get(position);
        if (!TextUtils.isEmpty(str)) {
            NetConfig.getInstance().displayImage(0, str, hodly
                    .item_getjob_harvest_image);
        } else {
            // Clearing the drawable keeps a recycled cell from showing the picture for the path it
            // held before.
            hodly.item_getjob_harvest_image.setImageDrawable(null);
        }

        return convertView;
    }

    class HodlyView {
        private ImageView item_getjob_harvest_image;

    }
}
