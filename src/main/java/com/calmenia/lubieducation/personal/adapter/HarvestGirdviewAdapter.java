/*
 * Fills a grid with drawable resource ids, one ImageView per id. Each new view gets fixed 85 by 85
 * layout params in pixels, centre-crop scaling and 8 pixels of padding. A recycled view keeps
 * those settings and only receives a new image.
 */
package com.calmenia.lubieducation.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class HarvestGirdviewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Integer> list;

    public HarvestGirdviewAdapter(Context context, ArrayList<Integer> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // When the list is null this returns null, unlike the other adapters, which return 0.
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context); //创建ImageView对象

            //为ImageView设置固定大小的参数
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(85, 85);

            //把参数传给ImageView
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }

        // Each list value must be a drawable resource id.
        imageView.setImageResource(list.get(position));
        return imageView;
    }
}
